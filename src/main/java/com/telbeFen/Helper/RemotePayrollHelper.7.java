package com.telbeFen.Helper;

import android.text.format.DateFormat;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.AppPref;
import com.telbeFen.Comparator.PayTypeDetailListSort;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCache;
import com.telbeFen.Database.TimeCacheDao;
import com.telbeFen.HelperEntities.PayTypeDetail;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the selected payroll group and the current period range, and decides whether each kind of
 * data may be fetched again for a group, employee or equipment in that period.
 */
public class RemotePayrollHelper implements Serializable {

    private static final String CLASS_TAG;

    private Groups selectedPayrollGroup;

    private long periodStartDate = 0;

    private long periodEndDate = 0;

    /**
     * Minimum number of whole minutes between two allowed downloads of the same cache key.
     */
    private int cacheTimeInterval = 5;


    /**
     * Builds one total per pay type over the seven days starting at startDate. Entries are keyed
     * by abbreviation only, not by day, so units for the same pay type on different days add into
     * one entry. Returns null for a null or empty list. Returns an empty list when nothing
     * matches.
     */
    public static List<PayTypeDetail> getWeeklyTotalDetails(List<Time> times, long startDate) {
        if ((times == null) || (times.isEmpty()))
            return null;
        List<PayTypeDetail> payTypeDetailList = new ArrayList<>();
        try {

            PayTypeDao payTypeDao = DaoHelper.getInstance().getDaoSession().getPayTypeDao();

            for (int i = 0; i < 7; i++) {
                String dayName = (String) android.text.format.DateFormat.format("EEE", startDate);
                for (Time time : times) {
                    Long entryDate = time.getEntryDate();
                    if (entryDate == null)
                        continue;
                    Date date = new Date(entryDate);
                    // The pay type is read for every time on every pass of the day loop. A null
                    // pay type throws inside the loop, and the catch then returns whatever was
                    // collected so far.
                    PayType payType = payTypeDao.load(time.getPayTypeId());

                    // Both patterns give the abbreviated weekday name in the device locale,
                    // compared case-insensitively. Matching is by weekday name alone; the calendar
                    // date of the entry is not compared.
                    if (android.text.format.DateFormat.format("EE", date).
                            toString().equalsIgnoreCase(dayName)) {
                        boolean isTimeExists = false;
                        for (PayTypeDetail payTypeDetail : payTypeDetailList) {

                            // The key is the abbreviation, or the code when the abbreviation is
                            // null. Matching ignores case, so two pay types whose keys differ only
                            // in case share one entry.
                            if (payTypeDetail.getPayTypeAbbreviation().equalsIgnoreCase((payType.getAbbrevation() != null ? payType.getAbbrevation() : payType.getCode()))) {
                                payTypeDetail.setTimeUnits(payTypeDetail.getTimeUnits() + time.getUnits().floatValue());
                                isTimeExists = true;
                                break;
                            }
                        }

                        if (!isTimeExists) {
                            PayTypeDetail payTypeDetail = new PayTypeDetail();
                            payTypeDetail.setTimeUnits(time.getUnits().floatValue());
                            if (payType.getAbbrevation() != null)
                                payTypeDetail.setPayTypeAbbreviation(payType.getAbbrevation());
                            else
                                payTypeDetail.setPayTypeAbbreviation(payType.getCode());
                            payTypeDetail.setPayTypeId(payType.getId());
                            payTypeDetail.setPayTypeColor(payType.getColor());
                            payTypeDetailList.add(payTypeDetail);
                        }
                    }
                }
                // startDate is reassigned here, so each pass of the outer loop compares against
                // the next day's name.
                startDate = DateConversion.getNextDate(startDate);
            }

            // The sort runs only when the loop finishes. After an exception the list comes back in
            // insertion order.
            Collections.sort(payTypeDetailList, new PayTypeDetailListSort());
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return payTypeDetailList;
    }

    /**
     * Used for finding if the time is latest time for the group
     *
     * @param groupId
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadTimeForGroup(long groupId, boolean forceRefresh) {
        // Uses employee 0 as the group-wide key and the period set by resetPeriodDates; both dates
        // are 0 if that was never called.
        return canDownloadTimeForGroupEmployee(groupId, 0, periodStartDate, periodEndDate, forceRefresh);
    }

    public boolean canDownloadTimeForGroup(long groupId, long startDate, long endDate, boolean forceRefresh) {
        return canDownloadTimeForGroupEmployee(groupId, 0, startDate, endDate, forceRefresh);
    }

    /**
     * Used for finding if the time is latest time for the group
     *
     * @param groupId
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadTimeForGroupEmployee(long groupId, long employeeId, boolean forceRefresh) {
        return canDownloadTimeForGroupEmployee(groupId, employeeId, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Throttle shared by every canDownload… method. The row is keyed by entity name, group,
     * employee (0 for group-wide), period start and period end. With no row, a row stamped now is
     * saved and true is returned. With a row, true is returned only when forceRefresh is set or at
     * least cacheTimeInterval whole minutes have passed, and the stamp is moved to now. Otherwise
     * the result is false. The stamp is written before any download happens, so a download that
     * later fails still blocks retries until the interval runs out.
     */
    public boolean canDownloadTimeForGroupEmployee(long groupId, long employeeId, long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            // The pattern has no wildcards, so like() matches only this exact entity name.
            // unique() expects at most one row for the key.
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("Time"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(employeeId),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("Time");
                cache.setGroupId(groupId);
                cache.setEmployeeId(employeeId);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                // toMinutes truncates. With the interval at 5, a row stamped 4 min 59 s ago gives
                // 4 and returns false, while 5 min 0 s gives 5 and returns true. If the clock has
                // moved back, the difference is negative and stays false unless forced.
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /**
     * Checks if the comment needs to be downloaded for the group
     *
     * @param groupId
     * @param forceRefresh
     * @return
     */

    public boolean canDownloadCommentForGroup(long groupId, boolean forceRefresh) {
        return canDownloadCommentForGroup(groupId, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Same throttle as the time check, using the entity "Comment". Rows are always group-wide with
     * employee 0.
     */
    public boolean canDownloadCommentForGroup(long groupId, long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();

            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("Comment"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(0),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("Comment");
                cache.setGroupId(groupId);
                cache.setEmployeeId(0L);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /**
     * Used for finding if the equiment comment is latest for the group
     *
     * @param groupId
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadEquipmentCommentForGroup(long groupId, boolean forceRefresh) {
        return canDownloadEquipmentCommentForGroup(groupId, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Same throttle using the entity "EquipmentComment". Rows are always group-wide with employee
     * 0.
     */
    public boolean canDownloadEquipmentCommentForGroup(long groupId, long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();

            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("EquipmentComment"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(0),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("EquipmentComment");
                cache.setGroupId(groupId);
                cache.setEmployeeId(0L);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /**
     * Checks if the attendance records for current payroll group should be downloaded
     *
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadAttendanceForSelectedGroup(boolean forceRefresh) {
        Groups group = getSelectedGroup();
        if (group == null)
            return false;
        else
            return canDownloadAttendanceForGroupEmployee(group.getId(), 0, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Requires a selected group, because selectedPayrollGroup is used directly here with no null
     * check. The overload above returns false instead.
     */
    public boolean canDownloadAttendanceForSelectedGroup(long startDate, long endDate, boolean forceRefresh) {
        return canDownloadAttendanceForGroupEmployee(selectedPayrollGroup.getId(), 0, startDate, endDate, forceRefresh);
    }


    /**
     * Checks if the attendance records for the payroll group should be downloaded
     *
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadAttendanceForGroup(long groupId, boolean forceRefresh) {
        return canDownloadAttendanceForGroupEmployee(groupId, 0, periodStartDate, periodEndDate, forceRefresh);
    }

    public boolean canDownloadAttendanceForGroup(long groupId, long startDate, long endDate, boolean forceRefresh) {
        return canDownloadAttendanceForGroupEmployee(groupId, 0, startDate, endDate, forceRefresh);
    }

    /**
     * Checks if the attendance records for current payroll group for employee should be downloaded
     *
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadAttendanceForSelectedGroupEmployee(long employeeId, boolean forceRefresh) {
        // Requires a selected group, because selectedPayrollGroup is used directly here.
        return canDownloadAttendanceForGroupEmployee(selectedPayrollGroup.getId(), employeeId, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Checks if the attendance records for payroll group for employee should be downloaded
     *
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadAttendanceForGroupEmployee(long groupId, long employeeId, boolean forceRefresh) {
        return canDownloadAttendanceForGroupEmployee(groupId, employeeId, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Same throttle using the entity "Attendance". Employee 0 means the whole group.
     */
    public boolean canDownloadAttendanceForGroupEmployee(long groupId, long employeeId, long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("Attendance"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(employeeId),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("Attendance");
                cache.setGroupId(groupId);
                cache.setEmployeeId(employeeId);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /**
     * Same throttle using the entity "TimeCard". There is no overload that takes the stored
     * period, so callers pass the dates.
     */
    public boolean canDownloadTimeCardForGroupEmployee(long groupId, long employeeId,
                                                       long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("TimeCard"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(employeeId), TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("TimeCard");
                cache.setGroupId(groupId);
                cache.setEmployeeId(employeeId);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /**
     * The equipment id is stored in the EmployeeId column. Only the entity name keeps equipment
     * rows apart from employee rows that have the same number.
     */
    public boolean canDownloadEquipmentTimeCardForGroupEquipment(long groupId, long equipmentId,
                                                                 long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("EquipmentTimeCard"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(equipmentId), TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("EquipmentTimeCard");
                cache.setGroupId(groupId);
                cache.setEmployeeId(equipmentId);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /***
     * Used for checking if the equipment time is already synced
     *
     * @param groupId
     * @param forceRefresh
     * @return
     */
    public boolean canDownloadEquipmentTimeForGroup(long groupId, boolean forceRefresh) {
        // Group-wide check: equipment 0 over the stored period.
        return canDownloadEquipmentTimeForGroupEquipment(groupId, 0, periodStartDate, periodEndDate, forceRefresh);
    }

    public boolean canDownloadEquipmentTimeForGroupEquipment(long groupId, long equipmentId, boolean forceRefresh) {
        return canDownloadEquipmentTimeForGroupEquipment(groupId, equipmentId, periodStartDate, periodEndDate, forceRefresh);
    }


    /**
     * Same throttle using the entity "EquipmentTime". Equipment 0 means the whole group.
     */
    public boolean canDownloadEquipmentTimeForGroupEquipment(long groupId, long equipmentId, long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("EquipmentTime"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(equipmentId),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("EquipmentTime");
                cache.setGroupId(groupId);
                cache.setEmployeeId(equipmentId);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    public boolean canDownloadSignatureForGroup(long groupId, long startDate, long endDate, boolean forceRefresh) {
        return canDownloadSignaturesForGroupEmployee(groupId, 0, startDate, endDate, forceRefresh);
    }

    /**
     * Same throttle using the entity "Signature". Employee 0 means the whole group.
     */
    public boolean canDownloadSignaturesForGroupEmployee(long groupId, long employeeId, long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("Signature"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(employeeId),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("Signature");
                cache.setGroupId(groupId);
                cache.setEmployeeId(employeeId);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /**
     * Same throttle using the entity "TimeSummary".
     */
    public boolean canDownloadTimeSummaryForGroupEmployee(long groupId, long employeeId, long startDate, long endDate,
                                                          boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("TimeSummary"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(employeeId),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            if (cache == null) {
                cache = new TimeCache();
                cache.setEntityName("TimeSummary");
                cache.setGroupId(groupId);
                cache.setEmployeeId(employeeId);
                cache.setPeriodStartDate(startDate);
                cache.setPeriodEndDate(endDate);
                cache.setLastSyncedOn(currentDate);
                cache.save(cacheDao);
            } else {
                long diff = currentDate - cache.getLastSyncedOn();
                long diffInMinutes = TimeUnit.MILLISECONDS.toMinutes(diff);
                if (forceRefresh || (diffInMinutes >= cacheTimeInterval)) {
                    cache.setLastSyncedOn(currentDate);
                    cache.save();
                } else
                    returnValue = false;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return returnValue;
    }

    /**
     * Reads the period end as a "dd:MM:yyyy" string and sets both period fields. The end is day D
     * at 23:59:00, and the start is D minus 6 days, also at 23:59:00. If the preference is null or
     * empty, both fields keep their earlier values, which are 0 until first set.
     */
    public void resetPeriodDates() {
        String periodEndDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
        if ((periodEndDate != null) && (periodEndDate.length() != 0)) {
            // The stored value must be a date with no time part, because the time is appended here
            // to match the parse pattern.
            periodEndDate = periodEndDate + " 23:59:00";
            //Start Date 6 days before the End Date
            String newStartDate = DateConversion.getDateForDays(periodEndDate, "dd:MM:yyyy HH:mm:ss", -6);

            // These values become cache keys in the TimeCache rows. Changing the time of day or
            // the offset makes every earlier row unreachable and starts fresh throttling.
            this.periodStartDate = DateConversion.fromStringToLong(newStartDate, "dd:MM:yyyy HH:mm:ss");
            this.periodEndDate = DateConversion.fromStringToLong(periodEndDate, "dd:MM:yyyy HH:mm:ss");

        }
    }

    /**
     * With no selected group this returns false, unlike the static overload, which returns true
     * for an id it cannot find.
     */
    public boolean canDisplayAttendance() {
        Groups group = getSelectedGroup();
        if (group == null)
            return false;
        return canDisplayAttendance(group.getId());
    }

    /**
     * Returns true when no group is found for the id. Otherwise the result reduces to shift times
     * enabled or attendance enabled; the first conjunction adds nothing beyond the other two
     * terms.
     */
    public static boolean canDisplayAttendance(long groupId) {
        Groups group = DaoHelper.getInstance().getGroup(groupId);
        return (group == null) || (group.getAreShiftTimesEnabled() && group.getIsAttendanceEnabled())
                || (group.getAreShiftTimesEnabled()) || (group.getIsAttendanceEnabled());
    }

    public boolean canDisplayShiftStartEndTime() {
        Groups group = getSelectedGroup();
        if (group == null)
            return false;
        return canDisplayShiftStartEndTime(group.getId());
    }

    /**
     * Returns false when no group is found, unlike canDisplayAttendance(long), which returns true
     * in that case.
     */
    public static boolean canDisplayShiftStartEndTime(long groupId) {
        Groups group = DaoHelper.getInstance().getGroup(groupId);
        if (group == null)
            return false;
        else
            return group.getAreShiftTimesEnabled();
    }

    /**
     * Returns false when no group is selected, when the group has no approval path, or when any
     * step throws. Otherwise the approval path's edit flag decides.
     */
    public boolean canEditTimeCard() {
        boolean retVal = false;
        try {
            Groups group = getSelectedGroup();
            if (group == null)
                return false;
            ApprovalPath approvalPath = getApprovalPath(group.getId());
            if (approvalPath != null)
                retVal = approvalPath.getCanEdit();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return retVal;
    }

    /**
     * Returns false when no group is selected or when the check throws.
     */
    public boolean canEditAttendance() {
        try {
            Groups group = getSelectedGroup();
            if (group == null)
                return false;
            return canEditAttendance(group.getId());
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return false;
        }
    }

}
