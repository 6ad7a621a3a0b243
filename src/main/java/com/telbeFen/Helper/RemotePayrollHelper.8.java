package com.telbeFen.Helper;

import android.content.Context;
import android.database.Cursor;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Comparator.ApprovalSummaryListSort;
import com.telbeFen.Comparator.EquipmentApprovalSummaryListSort;
import com.telbeFen.Database.ApprovalHistory;
import com.telbeFen.Database.ApprovalHistoryDao;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.DaoSession;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.HelperEntities.ApprovalSummary;
import com.telbeFen.HelperEntities.AttendancePunch;
import com.telbeFen.HelperEntities.EquipmentApprovalSummary;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.GCMRegistrationAPI;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Per-session helper for the selected payroll group and period. It answers permission questions
 * and computes time and attendance totals. The static methods work on explicit ids and dates.
 */
public class RemotePayrollHelper implements Serializable{
    private static final String CLASS_TAG = RemotePayrollHelper.class.getSimpleName();

    //*******Variables********//

    private long groupId = 0;
    private Groups selectedPayrollGroup;
    private Context context;
    /**
     * Period bounds in epoch milliseconds. The instance summary methods use them, and they stay 0
     * until assigned.
     */
    private long periodStartDate = 0;
    private long periodEndDate = 0;

    /**
     * Returns false for user id 0, when no approval path is found, and when the lookup throws.
     * Otherwise it returns the path's attendance edit flag.
     */
    public boolean canEditAttendance(long userId) {
        boolean returnFlag = false;
        if(userId == 0) {
            return false;
        }
        try {
            ApprovalPath path = getApprovalPath(userId);
            returnFlag =  path != null && (path.getCanEditAttendance());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return returnFlag;
    }

    /**
     * Uses the stored period bounds, widened to whole days.
     */
    public List<ApprovalSummary> getApprovalSummaryListForGroup(long groupId) {
        return getApprovalSummaryListForGroup(groupId, periodStartDate, periodEndDate);
    }

    /**
     * The range is widened from the start of startDate's day to the end of endDate's day. A
     * missing group or an exception gives an empty list. If the group returns null, null is passed
     * back unsorted.
     */
    public static List<ApprovalSummary> getApprovalSummaryListForGroup(long groupId, long startDate, long endDate) {
        List<ApprovalSummary> approvalSummaryList = new ArrayList<>();
        try{
            Groups groups = DaoHelper.getInstance().getDaoSession().getGroupsDao().load(groupId);
            if (groups != null) {
                approvalSummaryList = groups.getApprovalSummaryDetails(DateConversion.getDayBeginningTime(startDate), DateConversion.getDayEndTime(endDate));
                if (approvalSummaryList != null){
                    Collections.sort(approvalSummaryList, new ApprovalSummaryListSort());
                }
            }
        }catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return approvalSummaryList;
    }

    /**
     * Equipment counterpart of the approval summary, using the stored period bounds.
     */
    public List<EquipmentApprovalSummary> getEquipmentApprovalSummaryListForGroup(long groupId) {
        return getEquipmentApprovalSummaryListForGroup(groupId, periodStartDate, periodEndDate);
    }

    /**
     * Same day widening, empty-list and null rules as the approval summary version, with the
     * equipment comparator.
     */
    public static List<EquipmentApprovalSummary> getEquipmentApprovalSummaryListForGroup(long groupId, long startDate, long endDate) {
        List<EquipmentApprovalSummary> equipmentApprovalSummaryList = new ArrayList<>();
        try{
            Groups groups = DaoHelper.getInstance().getDaoSession().getGroupsDao().load(groupId);
            if (groups != null) {
                equipmentApprovalSummaryList = groups.getEquipmentApprovalSummaryDetails(DateConversion.getDayBeginningTime(startDate), DateConversion.getDayEndTime(endDate));
                if (equipmentApprovalSummaryList != null) {
                    Collections.sort(equipmentApprovalSummaryList, new EquipmentApprovalSummaryListSort());
                }
            }
        }catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return equipmentApprovalSummaryList;
    }

    /**
     * Returns the approval history for one employee, restricted to the group's name when the group
     * exists. Otherwise all of the employee's entries are used. Returns an empty list when the
     * employee has no entries at all or on any exception.
     */
    public static List<ApprovalHistory> getApprovalHistory(long groupId, long id) {
        List<ApprovalHistory> approvalHistoryList = new ArrayList<>();
        try{
            ApprovalHistoryDao dao = DaoHelper.getInstance().getDaoSession().getApprovalHistoryDao();
            List<ApprovalHistory> list = dao.queryBuilder().where(ApprovalHistoryDao.Properties.EmployeeId.in(id)).list();
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            if(list == null || list.isEmpty()) {
                return approvalHistoryList;
            }
            // Without a loaded group, this falls back to the unfiltered employee list from the
            // first query.
            List<ApprovalHistory> approvalHistories = group != null ? dao.queryBuilder().where(ApprovalHistoryDao.Properties.GroupName.eq(group.getName()), ApprovalHistoryDao.Properties.EmployeeId.in(id)).list() : list;
            // Skip entries already added with the same approver and approval time
            for(ApprovalHistory approvalHistory: approvalHistories) {
                // Linear search over the entries kept so far, so duplicates cost O(n²). The first
                // entry for each approver and time is the one kept. Approver names are compared
                // ignoring case.
                boolean contains = false;
                Iterator<ApprovalHistory> iterator = approvalHistoryList.iterator();
                while (iterator.hasNext()) {
                    ApprovalHistory approvalHistoryR = iterator.next();
                    if (approvalHistoryR.getApprovedByUserName().equalsIgnoreCase(approvalHistory.getApprovedByUserName()) && approvalHistoryR.getApprovedAt() == approvalHistory.getApprovedAt()) {
                        contains = true;
                        break;
                    }
                }
                if(!contains) {
                    approvalHistoryList.add(approvalHistory);
                }
            }

        }catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return approvalHistoryList;
    }

    /**
     * Returns false whenever the job explorer setting is 0, without touching the group. Otherwise
     * the payroll group is loaded lazily from groupId on first use and cached in the field.
     */
    public boolean canShowJobExplorer(boolean isForEdit){
        boolean canShow = false;
        int showJobExplorer = DaoHelper.getInstance().getIntValue("e2480836-8575-48e0-a87a-a7160105fcca", 0);
        if(showJobExplorer == 0) {
            return false;
        }
        if(selectedPayrollGroup == null){
            selectedPayrollGroup = DaoHelper.getInstance().getGroup(groupId);
        }
        canShow = selectedPayrollGroup.canShowJobExplorer(isForEdit);
        return  canShow;
    }

    /**
     * Returns true when the time card row for this job may be edited. It is true for a null job,
     * for payroll managers, and when either employee-edit setting is on. Otherwise an Unstarted or
     * Closed job blocks editing. If the status fails to parse, the exception is logged and the
     * result stays true.
     */
    public boolean shouldEditEmployeeTimeCardRow(Job job){
        boolean retValue = true;
        if(job == null) {
            return retValue;
        }
        try{
            AppConstants.JobStatus jobStatus = AppConstants.JobStatus.fromInteger(Integer.parseInt(job.getStatus()));

            boolean allowEmployeeToEditAfterOpen = DaoHelper.getInstance().getBooleanValue("a84a78a9-1838-4e60-9cce-a4b50102fac9");
            boolean allowEmployeeToEditAfterClose = DaoHelper.getInstance().getBooleanValue("751b42cb-17d4-4d37-9a8e-a72400fe176a");

            if(isUserPayrollManager() || allowEmployeeToEditAfterOpen || allowEmployeeToEditAfterClose){
                return true;
            }
            if (jobStatus == AppConstants.JobStatus.Unstarted || jobStatus == AppConstants.JobStatus.Closed){
                if(!isUserPayrollManager()){
                    retValue = false;
                }
            }
        }catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return retValue;
    }

    /**
     * Sums UNITS for one employee in the selected payroll group over the whole calendar day
     * containing date. Requires selectedPayrollGroup to be set. Returns 0 when nothing matches or
     * on any error.
     */
    public double getTimeTotalForEmployee(long id, long date){
        Cursor cursor = null;
        double totalHours = 0;
        try{
            long startDate = DateConversion.getDayBeginningTime(date);
            long endDate = DateConversion.getDayEndTime(date);
            String query = "SELECT SUM(UNITS) FROM TIME WHERE GROUP_ID = " + selectedPayrollGroup.getId() + " AND EMPLOYEE_ID = " + id + " AND ENTRY_DATE BETWEEN " + startDate + " AND " + endDate;
            DaoSession daoSession = DaoHelper.getInstance().getDaoSession();
            if(daoSession != null){
                cursor = daoSession.getDatabase().rawQuery(query, null);
                if(cursor != null){
                    boolean isCurDataAvailable = cursor.moveToFirst();
                    int totalRecords = cursor.getCount();
                    // SUM over no rows yields a single NULL row, so the NULL check keeps the total
                    // at 0 in that case.
                    if (isCurDataAvailable && totalRecords == 1 && !cursor.isNull(0)){
                        totalHours= cursor.getDouble(0);
                    }
                }
            }
        }catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        // Closed outside the try so the cursor is released even when the query or a read throws.
        if (cursor != null) {
            cursor.close();
        }
        return  totalHours;
    }

    /**
     * Same as the instance version, but the group id is passed in, so no selected group is needed.
     */
    public static double getTimeTotalForEmployee(long groupId, long id, long date){
        Cursor cursor = null;
        double totalHours = 0;
        try{
            long startDate = DateConversion.getDayBeginningTime(date);
            long endDate = DateConversion.getDayEndTime(date);
            String query = "SELECT SUM(UNITS) FROM TIME WHERE GROUP_ID = " + groupId + " AND EMPLOYEE_ID = " + id + " AND ENTRY_DATE BETWEEN " + startDate + " AND " + endDate;
            DaoSession daoSession = DaoHelper.getInstance().getDaoSession();
            if(daoSession != null){
                cursor = daoSession.getDatabase().rawQuery(query, null);
                if(cursor != null){
                    boolean isCurDataAvailable = cursor.moveToFirst();
                    int totalRecords = cursor.getCount();
                    if (isCurDataAvailable && totalRecords == 1 && !cursor.isNull(0)){
                        totalHours= cursor.getDouble(0);
                    }
                }
            }
        }catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        if (cursor != null) {
            cursor.close();
        }
        return  totalHours;
    }

    /**
     * Returns worked hours for one attendance: the gaps between the shift start, each break and
     * the shift end, minus fixed break deductions. Times are epoch milliseconds. Example: shift
     * 08:00–17:00 with break one of type "4" from 12:00 to 12:30 gives 4 h + 4.5 h = 8.5 h, from 4
     * punches.
     */
    public static double getAttendanceTotal(Attendance attendance) {

        String break1TypeSettingValue = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        String break2TypeSettingValue = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        String break3TypeSettingValue = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        String break4TypeSettingValue = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        String break5TypeSettingValue = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
        double deductionTime = 0;
        long timePeriod = 0;
        long startTime = 0;
        List<AttendancePunch> attendancePunchList = new ArrayList<>();

        // Counts every non-zero punch timestamp (shift start and end, plus both ends of each type
        // "4" break and of the additional break). The total must be even or the method returns 0.
        int punchCount = 0;
        AttendanceBreak shiftTime = attendance.getShiftTime();
        AttendancePunch attendancePunch = new AttendancePunch();
        if (shiftTime != null) {
            attendancePunch.setPunchInTime(shiftTime.getStartTime());
            startTime = shiftTime.getStartTime();
            if (shiftTime.getStartTime() > 0) {
                punchCount++;
            }
        }

        AttendanceBreak breakOne = attendance.getBreakOne();
        if (breakOne != null) {
            // This gap accounting runs for every break type, not only type "4". A break that
            // starts at or before the running start time adds nothing.
            if (breakOne.getStartTime() > startTime) {
                long timeDiffOne = breakOne.getStartTime() - startTime;
                timePeriod += timeDiffOne;
            }
            // An end time of 0 means the break has not ended, so the next gap is still measured
            // from the earlier point.
            if(breakOne.getEndTime() > 0){
                startTime = breakOne.getEndTime();
            }

            // Type "4" breaks split the day into punch pairs. The open pair is closed at the break
            // start and a new one opens at the break end.
            if (break1TypeSettingValue.equalsIgnoreCase("4") && (breakOne.getStartTime() > 0 || breakOne.getEndTime() > 0)) {
                if (attendancePunch.getPunchInTime() > 0 || breakOne.getStartTime() > 0) {
                    attendancePunch.setPunchOutTime(breakOne.getStartTime());
                    attendancePunchList.add(attendancePunch);
                    if (breakOne.getStartTime() > 0) {
                        punchCount++;
                    }
                }
                attendancePunch = new AttendancePunch();
                attendancePunch.setPunchInTime(breakOne.getEndTime());
                if (breakOne.getEndTime() > 0) {
                    punchCount++;
                }
            } else if (break1TypeSettingValue.equalsIgnoreCase("2")) {
                if (breakOne.isTaken()) {
                    deductionTime += AttendanceSettingValuesHelper.break1DeductionHour;
                }
            } else if (break1TypeSettingValue.equalsIgnoreCase("3")) {
                if (breakOne.getStartTime() > 0) {
                    deductionTime += AttendanceSettingValuesHelper.break1DeductionHour;
                }
            }
        }

        AttendanceBreak breakTwo = attendance.getBreakTwo();
        if (breakTwo != null) {
            if (breakTwo.getStartTime() > startTime) {
                long timeDiffTwo = breakTwo.getStartTime() - startTime;
                timePeriod += timeDiffTwo;
            }
            if(breakTwo.getEndTime() > 0){
                startTime = breakTwo.getEndTime();
            }

            if (break2TypeSettingValue.equalsIgnoreCase("4") && (breakTwo.getStartTime() > 0 || breakTwo.getEndTime() > 0)) {
                if (attendancePunch.getPunchInTime() > 0 || breakTwo.getStartTime() > 0) {
                    attendancePunch.setPunchOutTime(breakTwo.getStartTime());
                    attendancePunchList.add(attendancePunch);
                    if (breakTwo.getStartTime() > 0) {
                        punchCount++;
                    }
                }
                attendancePunch = new AttendancePunch();
                attendancePunch.setPunchInTime(breakTwo.getEndTime());
                if (breakTwo.getEndTime() > 0) {
                    punchCount++;
                }
            } else if (break2TypeSettingValue.equalsIgnoreCase("2")) {
                if (breakTwo.isTaken()) {
                    deductionTime += AttendanceSettingValuesHelper.break2DeductionHour;
                }
            } else if (break2TypeSettingValue.equalsIgnoreCase("3")) {
                if (breakTwo.getStartTime() > 0) {
                    deductionTime += AttendanceSettingValuesHelper.break2DeductionHour;
                }
            }
        }

        AttendanceBreak breakThree = attendance.getBreakThree();
        if (breakThree != null) {
            if (breakThree.getStartTime() > startTime) {
                long timeDiffThree = breakThree.getStartTime() - startTime;
                timePeriod += timeDiffThree;
            }
            if(breakThree.getEndTime() > 0){
                startTime = breakThree.getEndTime();
            }

            if (break3TypeSettingValue.equalsIgnoreCase("4") && (breakThree.getStartTime() > 0 || breakThree.getEndTime() > 0)) {
                if (attendancePunch.getPunchInTime() > 0 || breakThree.getStartTime() > 0) {
                    attendancePunch.setPunchOutTime(breakThree.getStartTime());
                    attendancePunchList.add(attendancePunch);
                    if (breakThree.getStartTime() > 0) {
                        punchCount++;
                    }
                }
                attendancePunch = new AttendancePunch();
                attendancePunch.setPunchInTime(breakThree.getEndTime());
                if (breakThree.getEndTime() > 0) {
                    punchCount++;
                }
            } else if (break3TypeSettingValue.equalsIgnoreCase("2")) {
                if (breakThree.isTaken()) {
                    deductionTime += AttendanceSettingValuesHelper.break3DeductionHour;
                }
            } else if (break3TypeSettingValue.equalsIgnoreCase("3")) {
                if (breakThree.getStartTime() > 0) {
                    deductionTime += AttendanceSettingValuesHelper.break3DeductionHour;
                }
            }
        }

        AttendanceBreak breakFour = attendance.getBreakFour();
        if (breakFour != null) {
            if (breakFour.getStartTime() > startTime) {
                long timeDiffFour = breakFour.getStartTime() - startTime;
                timePeriod += timeDiffFour;
            }
            if(breakFour.getEndTime() > 0){
                startTime = breakFour.getEndTime();
            }

            if (break4TypeSettingValue.equalsIgnoreCase("4") && (breakFour.getStartTime() > 0 || breakFour.getEndTime() > 0)) {
                if (attendancePunch.getPunchInTime() > 0 || breakFour.getStartTime() > 0) {
                    attendancePunch.setPunchOutTime(breakFour.getStartTime());
                    attendancePunchList.add(attendancePunch);
                    if (breakFour.getStartTime() > 0) {
                        punchCount++;
                    }
                }
                attendancePunch = new AttendancePunch();
                attendancePunch.setPunchInTime(breakFour.getEndTime());
                if (breakFour.getEndTime() > 0) {
                    punchCount++;
                }
            } else if (break4TypeSettingValue.equalsIgnoreCase("2")) {
                if (breakFour.isTaken()) {
                    deductionTime += AttendanceSettingValuesHelper.break4DeductionHour;
                }
            } else if (break4TypeSettingValue.equalsIgnoreCase("3")) {
                if (breakFour.getStartTime() > 0) {
                    deductionTime += AttendanceSettingValuesHelper.break4DeductionHour;
                }
            }
        }

        AttendanceBreak breakFive = attendance.getBreakFive();
        if (breakFive != null) {
            if (breakFive.getStartTime() > startTime) {
                long timeDiffFive = breakFive.getStartTime() - startTime;
                timePeriod += timeDiffFive;
            }
            if(breakFive.getEndTime() > 0){
                startTime = breakFive.getEndTime();
            }
            if (break5TypeSettingValue.equalsIgnoreCase("4") && (breakFive.getStartTime() > 0 || breakFive.getEndTime() > 0)) {
                if (attendancePunch.getPunchInTime() > 0 || breakFive.getStartTime() > 0) {
                    attendancePunch.setPunchOutTime(breakFive.getStartTime());
                    attendancePunchList.add(attendancePunch);
                    if (breakFive.getStartTime() > 0) {
                        punchCount++;
                    }
                }
                attendancePunch = new AttendancePunch();
                attendancePunch.setPunchInTime(breakFive.getEndTime());
                if (breakFive.getEndTime() > 0) {
                    punchCount++;
                }
            } else if (break5TypeSettingValue.equalsIgnoreCase("2")) {
                if (breakFive.isTaken()) {
                    deductionTime += AttendanceSettingValuesHelper.break5DeductionHour;
                }
            } else if (break5TypeSettingValue.equalsIgnoreCase("3")) {
                if (breakFive.getStartTime() > 0) {
                    deductionTime += AttendanceSettingValuesHelper.break5DeductionHour;
                }
            }
        }

        // The additional break has no type setting and is always handled like a type "4" break.
        AttendanceBreak additionalBreak = attendance.getAdditionalBreak();
        if (additionalBreak != null) {
            if (additionalBreak.getStartTime() > startTime) {
                long timeDiffFive = additionalBreak.getStartTime() - startTime;
                timePeriod += timeDiffFive;
            }
            if(additionalBreak.getEndTime() > 0){
                startTime = additionalBreak.getEndTime();
            }
            if (additionalBreak.getStartTime() > 0 || additionalBreak.getEndTime() > 0) {
                if (attendancePunch.getPunchInTime() > 0 || additionalBreak.getStartTime() > 0) {
                    attendancePunch.setPunchOutTime(additionalBreak.getStartTime());
                    attendancePunchList.add(attendancePunch);
                    if (additionalBreak.getStartTime() > 0) {
                        punchCount++;
                    }
                }
                attendancePunch = new AttendancePunch();
                attendancePunch.setPunchInTime(additionalBreak.getEndTime());
                if (additionalBreak.getEndTime() > 0) {
                    punchCount++;
                }
            }
        }
        // The last gap runs from the most recent break end, or the shift start if no break ended,
        // to the shift end.
        if (shiftTime != null) {
            if (shiftTime.getEndTime() > startTime) {
                long timeDiffFive = shiftTime.getEndTime() - startTime;
                timePeriod += timeDiffFive;
            }
            if (attendancePunch.getPunchInTime() > 0 || shiftTime.getEndTime() > 0) {
                attendancePunch.setPunchOutTime(shiftTime.getEndTime());
                attendancePunchList.add(attendancePunch);
                if (shiftTime.getEndTime() > 0) {
                    punchCount++;
                }
            }

        }

        // An unmatched punch means the attendance is incomplete
        if(punchCount%2 != 0){
            return 0;
        }
        // Converts milliseconds to hours (3,600,000 ms per hour) before subtracting deductions,
        // which are already in hours. The result passes through float precision.
        return (float) (timePeriod/(1000 * 60 * 60f) - deductionTime);
    }
    /**
     * Queues a background, high-priority registration of the stored GCM token. It only runs when a
     * token exists, the server has not yet registered this device, and the network is up.
     */
    public void registerDeviceWithPayroll() {
        AppPref appPref = AppPref.getInstance();
        if (appPref.getStatus("IsRegisteredWithGCM") && !appPref.getStatus("IsRegisteredWithServer") && Utility.isNetworkAvailable(context)) {
            GCMRegistrationAPI webAPI = new GCMRegistrationAPI(new WeakReference<Context>(context));
            webAPI.setToken(appPref.getValue("GCMRegistrationId"), true, true);
            webAPI.setSkipFromUIUpdate(true);
            webAPI.setFromBackground(true);
            BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
        }
    }

    /**
     * Queues the matching unregistration. It only runs when the server side is registered and the
     * network is up.
     */
    public void unregisterDeviceFromPayroll () {
        AppPref appPref = AppPref.getInstance();
        if (appPref.getStatus("IsRegisteredWithGCM") && appPref.getStatus("IsRegisteredWithServer") && Utility.isNetworkAvailable(context)) {
            GCMRegistrationAPI webAPI = new GCMRegistrationAPI(new WeakReference<Context>(context));
            webAPI.setToken(appPref.getValue("GCMRegistrationId"), false, false);
            webAPI.setSkipFromUIUpdate(true);
            webAPI.setFromBackground(true);
            BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
        }
    }

	/**
	 * Makes the stored user whose sync identifier and user name both match, ignoring case, the
	 * current user. The current cookie is backed up first, every per-slot value is then copied
	 * into the "Current..." keys, and DaoHelper is told last, so it switches only after the
	 * preferences already describe the new user. Any exception is logged and the switch stops
	 * wherever it had reached.
	 */
	public void switchToUser(String selectedUserSyncIdentifier, String selectedUserName) {
        try {
            AppPref appPref = AppPref.getInstance();

            // Backup current users values and unregister from GCM.
            final String CookieBackupKey = "Cookie-Backup";
            String currentCookie = appPref.getValue("CurrentSyncCookies");
            appPref.setValue(CookieBackupKey, currentCookie);
            // Empty or "Demo" cookies mean no server session, so no unregister request is sent.
            // The backup is dropped and the device is marked unregistered instead.
            if (!Utility.isEmpty(currentCookie) && !currentCookie.equalsIgnoreCase("Demo")) {
                unregisterDeviceFromPayroll();
            } else {
                appPref.clearValue(CookieBackupKey);
                appPref.setStatus("IsRegisteredWithServer", false);
            }

            // Find the new users key value for quick access of data.
            int totalUsers = appPref.getIntValue("TotalIdentifierUserPairs", 0);
            int keyValue;
            // Slots are indexed 0 to TotalIdentifierUserPairs - 1, and keyValue is the index of
            // the first matching slot.
            for (keyValue = 0; keyValue < totalUsers; keyValue++) {
                String sync_identifier = appPref.getValue(String.format("SyncIdentifier_%d", keyValue));
                String user_name = appPref.getValue(String.format("SyncUserName_%d", keyValue));
                if (sync_identifier.equalsIgnoreCase(selectedUserSyncIdentifier)
                        && user_name.equalsIgnoreCase(selectedUserName)) {
                    break;
                }
            }

            // Set the stored values of the selected user as current.
            appPref.setValue("CurrentSyncIdentifier", appPref.getValue(String.format("SyncIdentifier_%d", keyValue)));
            appPref.setValue("CurrentSyncUserName", appPref.getValue(String.format("SyncUserName_%d", keyValue)));
            appPref.setValue("CurrentSyncPassword", appPref.getValue(String.format("SyncPassword_%d", keyValue)));
            appPref.setValue("CurrentSyncCookies", appPref.getValue(String.format("SyncCookies_%d", keyValue)));
            appPref.setValue("CurrentSyncUserServerKey",
                    appPref.getValue(String.format("SyncUserServerKey_%d", keyValue)));
            appPref.setValue("CurrentSiteVersion", appPref.getValue(String.format("CurrentSiteVersion_%d", keyValue)));
            appPref.setLongValue("CurrentSelectedPayRollGroupId",
                    appPref.getLongValue(String.format("CurrentSelectedPayRollGroupId_%d", keyValue)));
            appPref.setValue("CurrentSelectedPayRollGroupServerKey",
                    appPref.getValue(String.format("CurrentSelectedPayRollGroupServerKey_%d", keyValue)));
            appPref.setValue("CurrentSelectedPayRollGroupName",
                    appPref.getValue(String.format("CurrentSelectedPayRollGroupName_%d", keyValue)));
            appPref.setValue("CurrentSelectedPeriodEndDate",
                    appPref.getValue(String.format("CurrentSelectedPeriodEndDate_%d", keyValue)));
            appPref.setLongValue("CurrentSelectedPayTypeGroupId",
                    appPref.getLongValue(String.format("CurrentSelectedPayTypeGroupId_%d", keyValue)));

            // Notify DaoHelper of the switched user.
            DaoHelper.getInstance().switchIdentifier(context,
                    selectedUserSyncIdentifier, selectedUserName, false);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
	}
}
