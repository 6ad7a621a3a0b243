package com.telbeFen.Helper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Comparator.EquipmentTimeListSort;
import com.telbeFen.Comparator.EquipmentTimeSort;
import com.telbeFen.Comparator.PickerEntityListSort;
import com.telbeFen.Comparator.TimeListSort;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.EmployeePhotoDao;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Database.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Per-session payroll state (logged-in user, date format code, pay period, screen density and
 * selected group), plus static lookups over the local database. Instance overloads fill in the
 * stored group and period and then call the static forms.
 */
public class RemotePayrollHelper implements Serializable {

    private static final String CLASS_TAG;

    private User loggedInUser;

    /**
     * Date order code read by getSystemDateFormat: 0 is year first, 2 is day first, and any other
     * value is month first.
     */
    private int systemDateFormat;

    /**
     * Inclusive ENTRY_DATE bounds used by every overload that takes no dates. Both stay 0 until
     * set.
     */
    private long periodStartDate = 0L;

    private long periodEndDate = 0L;

    /**
     * Base size for photo scaling. A value of 0 makes getEmployeePhoto reload it from the
     * "DeviceDensityDpi" preference.
     */
    private int deviceDensityDpi = 160;

    /**
     * Overloads that read this field directly need it set, or they throw NullPointerException.
     * Only the no-argument employee and time overloads check getSelectedGroup() and return an
     * empty list instead.
     */
    private Groups selectedPayrollGroup;


    /**
     * Builds a date pattern wrapped as ssString + pattern + fsString, for example "(" and ")" with
     * code 1 and all parts shown give "(MMM dd, yyyy)". isMonthNameShown picks "MMM" over "MM";
     * when the month is hidden it only picks a space over a hyphen.
     */
    public String getSystemDateFormat(boolean isDateShown, boolean isMonthShown, boolean isYearShown, boolean isMonthNameShown,
                                      String fsString, String ssString) {
        StringBuilder dateFormat = new StringBuilder();

        // Day and month without year: codes 0 and 1 return month first here. Code 2 falls through
        // to the day-first block below and gets "dd MMM" or "dd-MM".
        if (isDateShown && isMonthShown && isYearShown == false) {
            if (this.systemDateFormat == 0) {
                String monthFormatString;

                if (isMonthNameShown) {
                    monthFormatString = "MMM dd";
                } else {
                    monthFormatString = "MM-dd";
                }

                dateFormat.append(String.format("%s%s%s", ssString, monthFormatString, fsString));
                return dateFormat.toString();
            } else if (this.systemDateFormat == 1) {
                String monthFormatString;

                if (isMonthNameShown) {
                    monthFormatString = "MMM dd";
                } else {
                    monthFormatString = "MM-dd";
                }

                dateFormat.append(String.format("%s%s%s", ssString, monthFormatString, fsString));
                return dateFormat.toString();
            }
        } else if (isDateShown == false && isMonthShown && isYearShown) {
            if (this.systemDateFormat == 1) {
                String monthFormatString;

                if (isMonthNameShown) {
                    monthFormatString = "MMM yyyy";
                } else {
                    monthFormatString = "MM-yyyy";
                }

                dateFormat.append(String.format("%s%s%s", ssString, monthFormatString, fsString));
                return dateFormat.toString();
            } else if (this.systemDateFormat == 2) {
                String monthFormatString;

                if (isMonthNameShown) {
                    monthFormatString = "MMM yyyy";
                } else {
                    monthFormatString = "MM-yyyy";
                }

                dateFormat.append(String.format("%s%s%s", ssString, monthFormatString, fsString));
                return dateFormat.toString();
            }
        } else if (isDateShown && isMonthShown == false && isYearShown) {
            if (this.systemDateFormat == 1) {
                String dateFormatString;

                if (isMonthNameShown) {
                    dateFormatString = "dd yyyy";
                } else {
                    dateFormatString = "dd-yyyy";
                }

                dateFormat.append(String.format("%s%s%s", ssString, dateFormatString, fsString));
                return dateFormat.toString();
            } else if (this.systemDateFormat == 2) {
                String dateFormatString;

                if (isMonthNameShown) {
                    dateFormatString = "dd yyyy";
                } else {
                    dateFormatString = "dd-yyyy";
                }

                dateFormat.append(String.format("%s%s%s", ssString, dateFormatString, fsString));
                return dateFormat.toString();
            }
        }

        // 0: year first, 2: day first, anything else: month first
        if (this.systemDateFormat == 0) {
            // Only the two partial cases that code 0 skipped above reach a partial pattern here.
            // Every other flag mix gets the full year-first date.
            String dateFormatString;

            if (isDateShown && isMonthShown == false && isYearShown) {
                if (isMonthNameShown) {
                    dateFormatString = "yyyy dd";
                } else {
                    dateFormatString = "yyyy-dd";
                }
            } else if (isDateShown == false && isMonthShown && isYearShown) {
                if (isMonthNameShown) {
                    dateFormatString = "yyyy MMM";
                } else {
                    dateFormatString = "yyyy-MM";
                }
            } else {
                if (isMonthNameShown) {
                    dateFormatString = "yyyy, MMM dd";
                } else {
                    dateFormatString = "yyyy-MM-dd";
                }
            }

            dateFormat.append(String.format("%s%s%s", ssString, dateFormatString, fsString));
        } else if (this.systemDateFormat == 2) {
            String dateFormatString;

            if (isDateShown && isMonthShown && isYearShown == false) {
                if (isMonthNameShown) {
                    dateFormatString = "dd MMM";
                } else {
                    dateFormatString = "dd-MM";
                }
            } else {
                if (isMonthNameShown) {
                    dateFormatString = "dd MMM, yyyy";
                } else {
                    dateFormatString = "dd-MM-yyyy";
                }
            }

            dateFormat.append(String.format("%s%s%s", ssString, dateFormatString, fsString));
        } else {
            String dateFormatString;

            if (isMonthNameShown) {
                dateFormatString = "MMM dd, yyyy";
            } else {
                dateFormatString = "MM-dd-yyyy";
            }

            dateFormat.append(String.format("%s%s%s", ssString, dateFormatString, fsString));
        }

        return dateFormat.toString();
    }

    /**
     * Returns the stored photo for the employee's current resource token, scaled to a square.
     * Returns null when the employee has no token, no matching row exists, the file is empty or
     * undecodable, or an error occurs.
     */
    public Bitmap getEmployeePhoto (Employee employee, AppConstants.PHOTO_SCALE photoScale) {
        Bitmap bitmap = null;

        try {
            if (employee.getPhotoResourceToken() != null) {

                String selectRawQuery = "WHERE " + EmployeePhotoDao.Properties.ServerKey.columnName + " = ? AND " +
                        EmployeePhotoDao.Properties.EmployeeId.columnName + " = ?";
                String[] selectionArray = new String[]{employee.getPhotoResourceToken(), String.valueOf(employee.getId())};

                // With no matching row, get(0) throws. The outer catch logs it, and null is
                // returned because bitmap is still unset.
                EmployeePhoto employeePhoto = DaoHelper.getInstance().getDaoSession().
                        getEmployeePhotoDao().queryRaw(selectRawQuery, selectionArray).get(0);

                if (employeePhoto == null) {
                    return null;
                }

                byte[] fileByteArray = employeePhoto.getFile();

                if (fileByteArray == null) {
                    return null;
                } else if (fileByteArray.length <= 0) {
                    return null;
                }

                // Returns null for bytes that are not an image, which skips scaling.
                bitmap = BitmapFactory.decodeByteArray(fileByteArray, 0, fileByteArray.length);

                if (bitmap != null) {
                    try {
                        if (this.deviceDensityDpi == 0) {
                            this.deviceDensityDpi = AppPref.getInstance().getIntValue("DeviceDensityDpi");
                        }

                        // This value survives only if photoScale matches no case below.
                        int widthAndHeight = AppPref.getInstance().getIntValue("DeviceDensityDpi");

                        switch (photoScale) {
                            case SMALL:
                                // round up to the next multiple of 24
                                widthAndHeight = this.deviceDensityDpi / 4;
                                // Worked numbers: 160 dpi gives 40, and 40 % 24 = 16, so 40 + 8 =
                                // 48. An exact multiple still moves up: 480 dpi gives 120, and 120
                                // % 24 = 0, so the result is 144.
                                widthAndHeight += 24 - widthAndHeight % 24;
                                break;
                            case MEDIUM:
                                // At 160 dpi this gives 80 pixels, and LARGE gives 160.
                                widthAndHeight = this.deviceDensityDpi / 2;
                                break;
                            case LARGE:
                                widthAndHeight = this.deviceDensityDpi;
                                break;
                        }

                        // Width and height are equal, so non-square photos are stretched.
                        bitmap = Bitmap.createScaledBitmap(bitmap, widthAndHeight, widthAndHeight, false);

                    } catch (OutOfMemoryError e) {
                        // The decoded, unscaled bitmap is still returned.
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        } catch (OutOfMemoryError e) {
            // An OOM during decoding leaves bitmap null.
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Returns null when no user is logged in or the query fails. Otherwise it returns active,
     * non-archived groups sorted by name.
     */
    public List<Groups> getPayrollGroups () {
        List<Groups> payrollGroups = null;

        try {
            if (this.loggedInUser != null) {
                payrollGroups = DaoHelper.getInstance().getDaoSession().
                        getGroupsDao().queryBuilder().
                        where(GroupsDao.Properties.IsActive.eq(1),
                                GroupsDao.Properties.IsArchived.eq(0)).
                        list();

                Collections.sort(payrollGroups, new PickerEntityListSort(AppConstants.SORT_TYPE.BY_NAME));
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        return payrollGroups;
    }

    /**
     * Uses the stored group and period, and the period also serves as the certification range.
     */
    public List<Employee> getActiveEmployeeListForGroup() {
        return getActiveEmployeeListForGroup(AppConstants.SORT_TYPE.BY_NAME);
    }

    public List<Employee> getActiveEmployeeListForGroup(AppConstants.SORT_TYPE sortType) {
        Groups selectedPayrollGroup = getSelectedGroup();

        // An empty list, not null, when no group is selected.
        if (selectedPayrollGroup == null) {
            return new ArrayList<Employee>();
        }

        return getActiveEmployeeListForGroup(selectedPayrollGroup.getId(), this.periodStartDate, this.periodEndDate,
                this.periodStartDate, this.periodEndDate, sortType);
    }

    /**
     * A single long here is a group id, while two longs are a period for the stored group.
     */
    public List<Employee> getActiveEmployeeListForGroup (long groupId) {

        return getActiveEmployeeListForGroup(groupId, this.periodStartDate, this.periodEndDate);
    }

    public List<Employee> getActiveEmployeeListForGroup (long periodStartDate, long periodEndDate) {

        return getActiveEmployeeListForGroup(this.selectedPayrollGroup.getId(), periodStartDate, periodEndDate);
    }

    /**
     * The certification range defaults to the pay period.
     */
    public static List<Employee> getActiveEmployeeListForGroup(long groupId, long periodStartDate, long periodEndDate) {

        return getActiveEmployeeListForGroup(groupId, periodStartDate, periodEndDate,
                periodStartDate, periodEndDate, AppConstants.SORT_TYPE.BY_NAME);
    }

    public List<Employee> getActiveEmployeeListForGroup (long periodStartDate, long periodEndDate,
                                                         long certStartDate, long certEndDate) {

        return getActiveEmployeeListForGroup(this.selectedPayrollGroup.getId(), periodStartDate, periodEndDate,
                certStartDate, certEndDate, AppConstants.SORT_TYPE.BY_NAME);
    }

    public List<Employee> getActiveEmployeeListForGroup (long periodStartDate, long periodEndDate, long certStartDate,
                                                         long certEndDate, AppConstants.SORT_TYPE sortType) {

        return getActiveEmployeeListForGroup(this.selectedPayrollGroup.getId(), periodStartDate, periodEndDate,
                certStartDate, certEndDate, sortType);
    }

    /**
     * This has no try/catch, so database errors reach the caller. A null list from Groups is
     * returned unsorted, as null.
     */
    public static List<Employee> getActiveEmployeeListForGroup(long groupId, long periodStartDate, long periodEndDate,
                                                               long certStartDate, long certEndDate, AppConstants.SORT_TYPE sortType) {
        List<Employee> employeeList;

        employeeList = Groups.getEmployeeListForGroup(groupId, periodStartDate, periodEndDate, certStartDate, certEndDate);

        if (employeeList != null) {
            Collections.sort(employeeList, new PickerEntityListSort(sortType));
        }

        return employeeList;
    }

    public List<Equipment> getActiveEquipmentListForGroup () {
        return getActiveEquipmentListForGroup(this.selectedPayrollGroup.getId());
    }

    /**
     * An unknown group id or a failed lookup gives an empty list. A null from the group itself is
     * passed through as null.
     */
    public static List<Equipment> getActiveEquipmentListForGroup(long groupId) {
        List<Equipment> equipmentList = new ArrayList<Equipment>();

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().
                    getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                equipmentList = payrollGroup.getActiveEquipmentListForGroup();

                if (equipmentList != null) {
                    Collections.sort(equipmentList, new PickerEntityListSort(AppConstants.SORT_TYPE.BY_NAME));
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return equipmentList;
    }

    /**
     * This and the lookups below return null, not an empty list, for an unknown group id or an
     * error.
     */
    public static List<Job> getActiveJobListForGroup(long groupId) {
        List<Job> jobList = null;

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().
                    getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                jobList = payrollGroup.getActiveJobList(groupId);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return jobList;
    }

    public static List<PayTypeGroupMembership> getActivePayTypeListForGroup(long groupId) {
        List<PayTypeGroupMembership> payTypeList = null;

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().
                    getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                payTypeList = payrollGroup.getActivePayTypeList(groupId);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return payTypeList;
    }

    public static List<StandardCostCode> getActiveStandardCostCodeList(long groupId) {
        List<StandardCostCode> standardCostCodes = null;

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                standardCostCodes = payrollGroup.getCostCodeList();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return standardCostCodes;
    }

    public static List<Department> getActiveDepartmentList(long groupId) {
        List<Department> departmentList = null;

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                departmentList = payrollGroup.getActiveDepartmentList();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return departmentList;
    }

    public static List<CertifiedClass> getActiveCertClassesList(long groupId) {
        List<CertifiedClass> certifiedClassList = null;

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().
                    getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                certifiedClassList = payrollGroup.getActiveCertifiedClassList(groupId);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return certifiedClassList;
    }

    public static List<GeneralLedgerAccount> getActiveGeneralLedgerAccountList(long groupId) {
        List<GeneralLedgerAccount> generalLedgerAccountList = null;

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().
                    getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                generalLedgerAccountList = payrollGroup.getActiveGeneralLedgerAccountList(groupId);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return generalLedgerAccountList;
    }

    /**
     * An empty list when the group is not found. The list comes from the group itself and is
     * sorted by name.
     */
    public static List<Employee> getActiveApprovalEmployeeListForGroup (long groupId) {
        List<Employee> employeeList = new ArrayList<Employee>();

        try {
            Groups payrollGroup = DaoHelper.getInstance().getDaoSession().
                    getGroupsDao().load(groupId);

            if (payrollGroup != null) {
                employeeList = payrollGroup.getApprovalEmployeeListForGroup();
                if (employeeList != null) {
                    Collections.sort(employeeList, new PickerEntityListSort(AppConstants.SORT_TYPE.BY_NAME));
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return employeeList;
    }

    /**
     * Both date bounds are inclusive, and archived rows are excluded. The order of selectionArray
     * must match the order of the ? marks.
     */
    public static List<Time> getTimeEntriesForEmployee (long employeeId, long periodStartDate, long periodEndDate) {
        List<Time> timeList = new ArrayList<Time>();

        try {
            String selectRawQuery = "WHERE " + TimeDao.Properties.EmployeeId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0 ORDER BY ENTRY_DATE ASC";
            String[] selectionArray = new String[]{String.valueOf(employeeId), String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

            timeList = DaoHelper.getInstance().getDaoSession().
                    getTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (timeList != null) {
                // The Java sort runs after the SQL ORDER BY, so TimeListSort decides the final
                // order.
                Collections.sort(timeList, new TimeListSort());
            }
        } catch (Exception e) {
            // A failed query returns the initial empty list.
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return timeList;
    }

    /**
     * An empty list when no group is selected. The other instance overloads skip this check.
     */
    public List<Time> getTimeEntriesForGroup () {
        Groups selectedPayrollGroup = getSelectedGroup();

        if (selectedPayrollGroup == null) {
            return new ArrayList<Time>();
        }

        return getTimeEntriesForGroup(selectedPayrollGroup.getId(), this.periodStartDate, this.periodEndDate);
    }

    public List<Time> getTimeEntriesForGroup (long groupId) {

        return getTimeEntriesForGroup(groupId, this.periodStartDate, this.periodEndDate);
    }

    public List<Time> getTimeEntriesForGroup (long periodStartDate, long periodEndDate) {

        return getTimeEntriesForGroup(this.selectedPayrollGroup.getId(), periodStartDate, periodEndDate);
    }

    public static List<Time> getTimeEntriesForGroup(long groupId, long periodStartDate, long periodEndDate) {
        List<Time> timeList = new ArrayList<Time>();

        try {
            String selectRawQuery = "WHERE " + TimeDao.Properties.GroupId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0 ORDER BY ENTRY_DATE ASC";
            String[] selectionArray = new String[]{String.valueOf(groupId), String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

            timeList = DaoHelper.getInstance().getDaoSession().
                    getTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (timeList != null) {
                Collections.sort(timeList, new TimeListSort());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return timeList;
    }

    public List<Time> getTimeEntriesForGroupEmployee (long employeeId, long periodStartDate, long periodEndDate) {
        return getTimeEntriesForGroupEmployee(this.selectedPayrollGroup.getId(), employeeId, periodStartDate, periodEndDate);
    }

    /**
     * The two-argument form takes the group id first, whereas the three-argument form takes the
     * employee id first and uses the stored group.
     */
    public List<Time> getTimeEntriesForGroupEmployee (long groupId, long employeeId) {
        return getTimeEntriesForGroupEmployee(groupId, employeeId, this.periodStartDate, this.periodEndDate);
    }

    public static List<Time> getTimeEntriesForGroupEmployee(long groupId, long employeeId,
                                                            long periodStartDate, long periodEndDate) {
        List<Time> timeList = new ArrayList<Time>();

        try {
            String selectRawQuery = "WHERE " + TimeDao.Properties.GroupId.columnName + " = ? AND " +
                    TimeDao.Properties.EmployeeId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0" +
                    " ORDER BY ENTRY_DATE ASC";
            String[] selectionArray = new String[]{String.valueOf(groupId), String.valueOf(employeeId),
                    String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

            timeList = DaoHelper.getInstance().getDaoSession().
                    getTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (timeList != null) {
                Collections.sort(timeList, new TimeListSort());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return timeList;
    }

    public List<Time> getTimeEntriesForGroupEmployeeForPayTypeGroup (long employeeId, long payTypeGroupId,
                                                            long periodStartDate, long periodEndDate) {
        return getTimeEntriesForGroupEmployeeForPayTypeGroup(this.selectedPayrollGroup.getId(),
                employeeId, payTypeGroupId, periodStartDate, periodEndDate);
    }

    /**
     * Only entries whose pay type belongs to payTypeGroupId are kept.
     */
    public static List<Time> getTimeEntriesForGroupEmployeeForPayTypeGroup(long groupId, long employeeId, long payTypeGroupId,
                                                            long periodStartDate, long periodEndDate) {
        List<Time> timeList = new ArrayList<Time>();

        try {
            String selectRawQuery = "WHERE " + TimeDao.Properties.GroupId.columnName + " = ? AND " +
                    TimeDao.Properties.EmployeeId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0" +
                    " AND PAY_TYPE_ID IN (SELECT _id AS PAY_TYPE_ID FROM PAY_TYPE" +
                    " WHERE _id IN (SELECT PAY_TYPE_ID AS _id FROM PAY_TYPE_GROUP_MEMBERSHIP WHERE PAY_TYPE_GROUP_ID = ?))" +
                    " ORDER BY ENTRY_DATE ASC";
            // payTypeGroupId is bound last because its ? comes last, inside the nested subquery.
            String[] selectionArray = new String[]{String.valueOf(groupId), String.valueOf(employeeId),
                    String.valueOf(periodStartDate), String.valueOf(periodEndDate), String.valueOf(payTypeGroupId)};

            timeList = DaoHelper.getInstance().getDaoSession().
                    getTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (timeList != null) {
                Collections.sort(timeList, new TimeListSort());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return timeList;
    }

    /**
     * Sorted with EquipmentTimeSort. The group-wide query below uses EquipmentTimeListSort
     * instead.
     */
    public static List<EquipmentTime> getTimeEntriesForEquipment(long equipmentId, long periodStartDate, long periodEndDate) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<EquipmentTime>();

        try {
            String selectRawQuery = "WHERE " + EquipmentTimeDao.Properties.EquipmentId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0 ORDER BY ENTRY_DATE ASC";
            String[] selectionArray = new String[]{String.valueOf(equipmentId), String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

            equipmentTimeList = DaoHelper.getInstance().getDaoSession().
                    getEquipmentTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (equipmentTimeList != null) {
                Collections.sort(equipmentTimeList, new EquipmentTimeSort());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return equipmentTimeList;
    }

    /**
     * This reads selectedPayrollGroup with no check, so it needs a selected group.
     */
    public List<EquipmentTime> getEquipmentTimeEntriesForGroup () {
        return getEquipmentTimeEntriesForGroup(this.selectedPayrollGroup.getId(), this.periodStartDate, this.periodEndDate);
    }

    public List<EquipmentTime> getEquipmentTimeEntriesForGroup (long groupId) {

        return getEquipmentTimeEntriesForGroup(groupId, this.periodStartDate, this.periodEndDate);
    }

    public List<EquipmentTime> getEquipmentTimeEntriesForGroup (long periodStartDate, long periodEndDate) {

        return getEquipmentTimeEntriesForGroup(this.selectedPayrollGroup.getId(), periodStartDate, periodEndDate);
    }

    public static List<EquipmentTime> getEquipmentTimeEntriesForGroup(long groupId, long periodStartDate, long periodEndDate) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<EquipmentTime>();

        try {
            String selectRawQuery = "WHERE " + EquipmentTimeDao.Properties.GroupId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0 ORDER BY ENTRY_DATE ASC";
            String[] selectionArray = new String[]{String.valueOf(groupId), String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

            equipmentTimeList = DaoHelper.getInstance().getDaoSession().
                    getEquipmentTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (equipmentTimeList != null) {
                // This comparator differs from the per-equipment queries, which use
                // EquipmentTimeSort.
                Collections.sort(equipmentTimeList, new EquipmentTimeListSort());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return equipmentTimeList;
    }

    /**
     * Uses the stored group and period.
     */
    public List<EquipmentTime> getTimeEntriesForGroupEquipment (long equipmentId) {
        return getTimeEntriesForGroupEquipment(this.selectedPayrollGroup.getId(), equipmentId, this.periodStartDate, this.periodEndDate);
    }

    public List<EquipmentTime> getTimeEntriesForGroupEquipment (long equipmentId, long periodStartDate, long periodEndDate) {
        return getTimeEntriesForGroupEquipment(this.selectedPayrollGroup.getId(), equipmentId, periodStartDate, periodEndDate);
    }

    public static List<EquipmentTime> getTimeEntriesForGroupEquipment(long groupId, long equipmentId,
                                                                      long periodStartDate, long periodEndDate) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<EquipmentTime>();

        try {
            String selectRawQuery = "WHERE " + EquipmentTimeDao.Properties.GroupId.columnName + " = ? AND " +
                    EquipmentTimeDao.Properties.EquipmentId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0" +
                    " ORDER BY ENTRY_DATE ASC";
            String[] selectionArray = new String[]{String.valueOf(groupId), String.valueOf(equipmentId),
                    String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

            equipmentTimeList = DaoHelper.getInstance().getDaoSession().
                    getEquipmentTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (equipmentTimeList != null) {
                Collections.sort(equipmentTimeList, new EquipmentTimeSort());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return equipmentTimeList;
    }

    /**
     * With one argument this is the employee id, for the stored group and period.
     */
    public List<Comment> getCommentsForEmployee (long employeeId) {
        return getCommentsForEmployee(this.selectedPayrollGroup.getId(), employeeId,
                this.periodStartDate, this.periodEndDate);
    }

    public List<Comment> getCommentsForEmployee (long employeeId, long periodStartDate, long periodEndDate) {
        return getCommentsForEmployee(this.selectedPayrollGroup.getId(), employeeId,
                periodStartDate, periodEndDate);
    }

    /**
     * The group id comes first here, unlike the one- and three-argument forms, which start with
     * the employee id.
     */
    public List<Comment> getCommentsForEmployee (long groupId, long employeeId) {
        return getCommentsForEmployee(groupId, employeeId,
                this.periodStartDate, this.periodEndDate);
    }
}
