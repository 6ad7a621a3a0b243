package com.telbeFen.Helper;

import android.content.Context;
import android.database.Cursor;
import android.os.Build;

import com.lanvadex.logger.error.ErrorLogFactory;
import com.lanvadex.logger.event.EventLogFactory;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.DaoSession;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.SyncHelper.InCompleteEntityRequestQueue;
import com.telbeFen.SyncHelper.PhotoRequestQueue;
import com.telbeFen.Widgets.BaseActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class RemotePayrollHelper implements Serializable
{
    private static final String CLASS_TAG      = RemotePayrollHelper.class.getSimpleName();

    private long            groupId             = 0;
    private Groups selectedPayrollGroup;

    private Context context;

    private String companySiteVersion;

    /******************************************************************************************************************/

    public static void clearAllWebRequestQueues(int delayInMS) {
        // The three queues are reset in order. If one reset throws, the later resets and the sleep
        // are skipped.
        try {
            // Reset the webservice request queues
            BackgroundSyncManager.getInstance().resetSync();
            InCompleteEntityRequestQueue.getInstance().resetSync();
            PhotoRequestQueue.getInstance().resetSync();

            // Blocks the calling thread for delayInMS. A negative value throws and is only logged.
            Thread.sleep(delayInMS);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }


    /********************** Selected Pay Roll Group ********************/

    public void saveSelectedGroupInfo(Groups groups) {
        if(groups == null)
            return;

        try {
            selectedPayrollGroup = groups;
            groupId = groups.getId();
            // Runs before the prefs writes below, so the stored pay type id is checked against
            // this group's list. If that list is empty, the old id is left in place.
            resetPayTypeGroupId(groups);

            AppPref prefs = AppPref.getInstance();

            int totalPairs = prefs.getIntValue("TotalIdentifierUserPairs", 0);
            String currentIdentifier = prefs.getValue("CurrentSyncIdentifier");
            String currentUserName =  prefs.getValue("CurrentSyncUserName");

            // Each sync identifier and user name pair has its own numbered slot; the slot matching
            // the current pair gets a copy. If no pair matches, only the global keys below are
            // written. If reading a pair throws, the global keys are skipped as well.
            for (int i = 0; i < totalPairs; i++) {
                String pairIdentifier = prefs.getValue(String.format("SyncIdentifier_%d", i));
                String pairUserName = prefs.getValue(String.format("SyncUserName_%d", i));

                if (pairIdentifier.equalsIgnoreCase(currentIdentifier) && pairUserName.equalsIgnoreCase(currentUserName)) {
                    prefs.setLongValue(String.format("CurrentSelectedPayRollGroupId_%d", i), groups.getId());
                    prefs.setValue(String.format("CurrentSelectedPayRollGroupServerKey_%d", i), groups.getServerKey());
                    prefs.setValue(String.format("CurrentSelectedPayRollGroupName_%d", i), groups.getName());
                    break;
                }
            }

            prefs.setLongValue("CurrentSelectedPayRollGroupId", groups.getId());
            prefs.setValue("CurrentSelectedPayRollGroupServerKey", groups.getServerKey());
            prefs.setValue("CurrentSelectedPayRollGroupName", groups.getName());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void saveSelectedGroupInfo(long groupId) {
        try {
            Groups groups = DaoHelper.getInstance().getGroup(groupId);
            if(groups == null)
                return;

            saveSelectedGroupInfo(groups);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void saveSelectedPayTypeGroupInfo(PayTypeGroup payTypeGroup) {
        if(payTypeGroup == null)
            return;

        try {
            AppPref prefs = AppPref.getInstance();

            int totalPairs = prefs.getIntValue("TotalIdentifierUserPairs", 0);
            String currentIdentifier = prefs.getValue("CurrentSyncIdentifier");
            String currentUserName =  prefs.getValue("CurrentSyncUserName");

            for (int i = 0; i < totalPairs; i++) {
                String pairIdentifier = prefs.getValue(String.format("SyncIdentifier_%d", i));
                String pairUserName = prefs.getValue(String.format("SyncUserName_%d", i));

                if (pairIdentifier.equalsIgnoreCase(currentIdentifier) && pairUserName.equalsIgnoreCase(currentUserName)) {
                    prefs.setLongValue(String.format("CurrentSelectedPayTypeGroupId_%d", i), payTypeGroup.getId());
                    break;
                }
            }

            prefs.setLongValue("CurrentSelectedPayTypeGroupId", payTypeGroup.getId());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void saveSelectedPayTypeGroupInfo(long payTypeGroupId) {
        try {
            PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(payTypeGroupId);
            if(payTypeGroup == null)
                return;

            saveSelectedPayTypeGroupInfo(payTypeGroup);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void savePeriodEndDateInfo(String endDate) {
        try {
            AppPref prefs = AppPref.getInstance();

            if(Utility.isEmpty(endDate))
                return;

            int totalPairs = prefs.getIntValue("TotalIdentifierUserPairs", 0);
            String currentIdentifier = prefs.getValue("CurrentSyncIdentifier");
            String currentUserName =  prefs.getValue("CurrentSyncUserName");

            for (int i = 0; i < totalPairs; i++) {
                String pairIdentifier = prefs.getValue(String.format("SyncIdentifier_%d", i));
                String pairUserName = prefs.getValue(String.format("SyncUserName_%d", i));

                if (pairIdentifier.equalsIgnoreCase(currentIdentifier) && pairUserName.equalsIgnoreCase(currentUserName)) {
                    prefs.setValue(String.format("CurrentSelectedPeriodEndDate_%d", i), endDate);
                    break;
                }
            }

            prefs.setValue("CurrentSelectedPeriodEndDate", endDate);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public long getPayTypeGroupId() {
        AppPref prefs = AppPref.getInstance();
        long payTypeGroupId = prefs.getLongValue("CurrentSelectedPayTypeGroupId");

        // 0 means no pay type group is stored. In that case the selected group's first pay type
        // group is stored and returned. If the group has none, or the lookup throws, the result
        // stays 0.
        if(payTypeGroupId == 0) {
            try {
                List<PayTypeGroup> payTypeGroups = getSelectedGroup().getPayTypeGroups();
                if(payTypeGroups != null && !payTypeGroups.isEmpty()) {
                    PayTypeGroup payTypeGroupObj = payTypeGroups.get(0);
                    saveSelectedPayTypeGroupInfo(payTypeGroupObj);
                    payTypeGroupId = payTypeGroupObj.getId();
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }

        return payTypeGroupId;
    }

    private void resetPayTypeGroupId(Groups groups) {
        try {
            if(groups == null) {
                saveSelectedPayTypeGroupInfo(0L);
                return;
            }

            List<PayTypeGroup> payTypeGroups = groups.getPayTypeGroups();
            AppPref prefs = AppPref.getInstance();
            long payTypeGroupId = prefs.getLongValue("CurrentSelectedPayTypeGroupId");

            boolean isPayTypeGroupIdValid = false;
            // A stored id counts as valid only if it is in this group's list; otherwise the first
            // entry replaces it.
            if(payTypeGroupId != 0) {
                for(PayTypeGroup payTypeGroup : payTypeGroups) {
                    if(payTypeGroupId == payTypeGroup.getId()) {
                        isPayTypeGroupIdValid = true;
                        break;
                    }
                }
            }

            if(!isPayTypeGroupIdValid && !payTypeGroups.isEmpty()) {
                saveSelectedPayTypeGroupInfo(payTypeGroups.get(0));
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /********************** App Logs ********************/

    public static List<ErrorLog> getAppLogs(AppConstants.AppLogType appLogType) {
        List<ErrorLog> errorLogList = new ArrayList<>();

        try {
            ErrorLogDao errorLogDao = DaoHelper.getInstance().getDaoSession().getErrorLogDao();
            if (errorLogDao == null)
                return errorLogList;

            if (appLogType == AppConstants.AppLogType.Error) {
                // Error rows have a non-empty description and a response code other than 200 or
                // 408. A row with a description but a NULL response code matches none of the three
                // types, because SQL comparisons with NULL are never true.
                errorLogList = errorLogDao.queryBuilder().where(ErrorLogDao.Properties.Desc.isNotNull(),
                        ErrorLogDao.Properties.Desc.notEq(""),
                        ErrorLogDao.Properties.ResponseCode.notEq("200"),
                        ErrorLogDao.Properties.ResponseCode.notEq("408")).orderDesc(ErrorLogDao.Properties.Id).list();
            } else if (appLogType == AppConstants.AppLogType.Success) {
                errorLogList = errorLogDao.queryBuilder().where(ErrorLogDao.Properties.Desc.isNotNull(),
                        ErrorLogDao.Properties.Desc.notEq(""),
                        ErrorLogDao.Properties.ResponseCode.eq("200")).orderDesc(ErrorLogDao.Properties.Id).list();
            } else if (appLogType == AppConstants.AppLogType.Information) {
                // Information takes every row whose description is missing or empty, whatever its
                // code, plus every 408 row. An empty-description 200 row therefore shows here, not
                // under Success.
                errorLogList = errorLogDao.queryBuilder().whereOr(ErrorLogDao.Properties.Desc.isNull(),
                        ErrorLogDao.Properties.Desc.eq(""),
                        ErrorLogDao.Properties.ResponseCode.eq("408")).orderDesc(ErrorLogDao.Properties.Id).list();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            e.printStackTrace();
        }

        return errorLogList;
    }

    public static void clearAppLogs(AppConstants.AppLogType appLogType) {
        try {
            ErrorLogDao errorLogDao = DaoHelper.getInstance().getDaoSession().getErrorLogDao();
            if (errorLogDao == null)
                return;

            // Every log row is deleted, whatever appLogType is passed.
            errorLogDao.deleteAll();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            e.printStackTrace();
        }
    }

    /********************** Sync UTC Value ********************/

    public boolean canSendUTCDate() {
        try {
            if (Utility.isEmpty(companySiteVersion) || companySiteVersion.equalsIgnoreCase("DEFAULT VERSION"))
                return true;

            // Only the third dot-separated part is compared with 233, and the check passes only
            // when that part is strictly greater. For example, "5.1.234" gives true, while
            // "5.1.233", "9.0.100" and "5.1" give false. A non-numeric third part throws, which
            // lands in the catch and also gives false.
            String[] companySiteArray = companySiteVersion.split("\\.");
            int builderMinorVersion = 233;
            int currentCompanySiteMinorVersion = builderMinorVersion;

            if (companySiteArray.length >= 3)
                currentCompanySiteMinorVersion = Integer.parseInt(companySiteArray[2]);

            if (currentCompanySiteMinorVersion > builderMinorVersion)
                return true;
            else
                return false;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return false;
        }
    }

    /********************** Firebase Analytic ********************/

    public static void logAppFeatureToFirebase(String featureName) {
        // featureName must not be null, since this call is outside any try. Feature names
        // containing "Network" are never logged.
        if(featureName.contains("Network"))
            return;

        String identifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");
        String username = AppPref.getInstance().getValue("CurrentSyncUserName");
        if(Utility.isEmpty(identifier) || Utility.isEmpty(username)) {
            return;
        }

        String key = String.format("%s_%s", identifier, username);
        // Spaces become underscores, so "Time Entry" on a phone becomes "Phone_Time_Entry". The
        // key has the form identifier_username.
        String value = String.format("%s_%s", (BaseActivity.isTablet ? "Tablet" : "Phone"),featureName.replace(" ","_"));
        String prefix = "User";
        logCustomEventToFirebase(value, prefix, key);
    }

    public static void logTimeEventToFirebase(boolean isLabor, boolean isAdd,String moduleName) {
        AppPref appPref = AppPref.getInstance();
        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String username = appPref.getValue("CurrentSyncUserName");

        // Unlike logAppFeatureToFirebase, the methods below do not check for an empty identifier
        // or user name. A missing value is formatted as "null".
        String key = String.format("%s_%s - Module:%s", identifier, username, moduleName);
        String value = String.format("%s%sTime", isAdd ? "Add" : "Edit", isLabor ? "Labor" : "Equipment");
        String prefix = "TimeUser";

        logCustomEventToFirebase(value, prefix, key);
    }

    public static void logPunchEventToFirebase(boolean isPunchIn) {
        AppPref appPref = AppPref.getInstance();

        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String username = appPref.getValue("CurrentSyncUserName");

        String key = String.format("%s_%s", identifier, username);
        String value = isPunchIn ? "PunchIn" : "PunchOut";
        String prefix = "PunchUser";

        logCustomEventToFirebase(value, prefix, key);
    }

    public static void logReportEventToFirebase(boolean isLaborDetailed, String formatName) {
        AppPref appPref = AppPref.getInstance();
        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String username = appPref.getValue("CurrentSyncUserName");

        String key = String.format("%s_%s - Format:%s", identifier, username, formatName);
        String value = isLaborDetailed ? "LaborDetailReport" : "TimeSheetReport";
        String prefix = "ReportUser";

        logCustomEventToFirebase(value, prefix, key);
    }

    private static void logCustomEventToFirebase(String value, String prefix, String key) {
        // Gives "<manufacturer> <model> (Android 33)" on an SDK 33 device. The map carries this
        // text under "Device" and the caller's key under its prefix, and value becomes the event
        // name.
        String deviceInfo = String.format(Locale.getDefault(), "%s %s (Android %d)",
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(prefix, key);
        hashMap.put("Device", deviceInfo);

        RemotePayrollHelper.getInstance().logEventToFirebase(value, hashMap);
    }

    public void logScreenToFirebase(String screenName) {
        // Without a context, screens, events and errors are dropped silently. The same holds for
        // the methods below.
        if(context == null)
            return;

        EventLogFactory.getLogService(context).logScreen(screenName);
    }

    public void logEventToFirebase(String eventName, HashMap<String, String> hashMap) {
        if(context == null)
            return;

        EventLogFactory.getLogService(context).logEvent(eventName, hashMap);
    }

    public void recordErrorToFirebase(String tag, int errorCode, String errorMessage) {
        if(context == null)
            return;

        ErrorLogFactory.getLogService(context).recordError(tag, errorCode, errorMessage);
    }

    public void recordErrorToFirebase(String tag, int errorCode, HashMap<String, String> hashMap) {
        if(context == null)
            return;

        ErrorLogFactory.getLogService(context).recordError(tag, errorCode, hashMap);
    }

    public void recordExceptionToFirebase(Exception ex, HashMap<String, String> hashMap) {
        if(context == null)
            return;

        ErrorLogFactory.getLogService(context).recordException(ex, hashMap);
    }

    /********************** Other Details ********************/

    public static Attendance getAttendance(long employeeId, long time) {
        try {
            time = DateConversion.getDayBeginningTime(time);
            // Range covers the day up to 23:59
            return DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder().where(
                    AttendanceDao.Properties.EmployeeId.eq(employeeId),
                    AttendanceDao.Properties.AttendanceDate.between(time, time + 86340000L))
                    .unique();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return null;
    }


    public static double getTimeUnitsForGroupEmployee(long groupId, long employeeId, long startDate, long endDate)
    {
        Cursor cursor = null;
        double totalUnits = 0;
        try {
            // SUM yields one row, and that row is NULL when nothing matches, so totalUnits stays
            // 0. Both date bounds are inclusive and archived rows are left out.
            String sql = " SELECT SUM ("+ TimeDao.Properties.Units.columnName +") " +
                    "FROM TIME WHERE "+ TimeDao.Properties.GroupId.columnName +" = ? AND "+ TimeDao.Properties.EmployeeId.columnName +
                    " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0 ORDER BY ENTRY_DATE ASC";

            String[] queryParams = new String[] {String.valueOf(groupId), String.valueOf(employeeId), String.valueOf(startDate), String.valueOf(endDate) };

            DaoSession daoObject = DaoHelper.getInstance().getDaoSession();

            if (daoObject != null) {
                cursor = daoObject.getDatabase().rawQuery(sql, queryParams);

                if (cursor != null) {
                    boolean isCursorMoved = cursor.moveToFirst();
                    int totalData = cursor.getCount();

                    if (isCursorMoved && totalData == 1 && !cursor.isNull(0))
                        totalUnits = cursor.getDouble(0);
                }
            }

        }catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        // Closed outside the try so the cursor is released even when the query throws.
        if(cursor != null){
            cursor.close();
        }

        return totalUnits;
    }

    public Signature getSignatureDetailsForEmployee(Employee employee, long startDate, long endDate) {
        return getSignatureDetailsForEmployee(employee, startDate, endDate, true);
    }

    public Signature getSignatureDetailsForEmployee(Employee employee, long startDate, long endDate, boolean canPickFullRangeData) {
        if(employee == null)
            return null;

        try {
            Signature signature = null;
            List<Signature> signatures;
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();

            // Both queries filter on the instance groupId, which stays 0 until
            // saveSelectedGroupInfo runs. The full-range query keeps signatures lying wholly
            // inside startDate..endDate. The other query keeps only signatures that start on
            // startDate's day and end on endDate's day, no later than endDate.
            if(canPickFullRangeData) {
                signatures = signatureDao.queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"), SignatureDao.Properties.EmployeeId.eq(employee.getId()), SignatureDao.Properties.GroupId.eq(groupId),
                        SignatureDao.Properties.StartDate.ge(startDate), SignatureDao.Properties.EndDate.le(endDate)).orderDesc(SignatureDao.Properties.CreatedOn).list();
            }
            else {
                long periodEndTime = DateConversion.getDayEndTime(startDate);

                long endBeginningTime = DateConversion.getDayBeginningTime(endDate);

                signatures = signatureDao.queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"), SignatureDao.Properties.EmployeeId.eq(employee.getId()), SignatureDao.Properties.GroupId.eq(groupId),
                        SignatureDao.Properties.StartDate.ge(startDate), SignatureDao.Properties.StartDate.le(periodEndTime),
                        SignatureDao.Properties.EndDate.ge(endBeginningTime), SignatureDao.Properties.EndDate.le(endDate)).orderDesc(SignatureDao.Properties.CreatedOn).list();
            }


            if(signatures == null || signatures.size() == 0)
                return signature;

            // Lists are ordered by CreatedOn descending, so this is the newest matching signature.
            signature = signatures.get(0);
            return signature;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return null;
    }

    public Signature getSignatureDetailsForEmployee(long startDate, long endDate) {
        return getSignatureDetailsForEmployee(getLoggedInUserEmployee(), startDate, endDate);
    }

    public void clearSignatureDetailsForEmployee(Employee employee, long startDate, long endDate) {
        if(employee == null)
            return;

        try {
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();
            // Unlike the lookup, this delete ignores IsArchived. Entities already loaded stay in
            // the session cache after the rows are removed.
            signatureDao.queryBuilder().where(SignatureDao.Properties.EmployeeId.eq(employee.getId()), SignatureDao.Properties.GroupId.eq(groupId), SignatureDao.Properties.StartDate.ge(startDate), SignatureDao.Properties.EndDate.le(endDate)).buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void clearSignatureDetailsForEmployee(long startDate, long endDate) {
        clearSignatureDetailsForEmployee(getLoggedInUserEmployee(), startDate, endDate);
    }

    public boolean isUnitDescriptionEnabled() {
        return isUnitDescriptionEnabled(selectedPayrollGroup);
    }

    public boolean isUnitDescriptionEnabled(Groups groupObj) {
        // Any mode other than DISABLED counts as enabled. A null group counts as disabled.
        return !(groupObj == null || groupObj.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions());
    }

    public boolean isUnitDescriptionRequired() {
        return isUnitDescriptionRequired(selectedPayrollGroup);
    }

    public boolean isUnitDescriptionRequired(Groups groupObj) {
        // Only REQUIRED mode makes the description required, so required implies enabled. A null
        // group is never required.
        return !(groupObj == null || groupObj.getDescriptionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions());
    }

    public static boolean isSessionExpire() {
        String sessionCookie = AppPref.getInstance().getValue("Set-Cookie");
        if(sessionCookie != null && !Utility.isEmpty(sessionCookie)) {
            // Expiry date is the value of the second cookie attribute
            String sessionExpiryTime = sessionCookie.split(";")[1].trim().split("=")[1].trim();

            // The pattern ends with a space, so the expiry text must have one after the seconds;
            // any trailing text such as a zone name is ignored. Day and month names parse in the
            // default locale, and text that fails to parse counts as expired.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd-MMM-yyyy HH:mm:ss ");
            try {
                Date sessionExpiryDate = simpleDateFormat.parse(sessionExpiryTime);
                LogUtility.printDebugMessage("WebRequest sessionExpiryDate : " + sessionExpiryDate.toString());

                // Formatting the current time and parsing it back puts both dates in the same zone
                // and drops the milliseconds, so the two dates can be compared directly.
                String currentDateStr = simpleDateFormat.format(Calendar.getInstance().getTime());

                Date currentIstTime = simpleDateFormat.parse(currentDateStr);

                if (sessionExpiryDate.after(currentIstTime))
                    return false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Reached when there is no cookie, when parsing fails, or when the expiry is not after
        // now, so every one of these counts as expired.
        return true;
    }

    private void cleanup()
    {
    }

    /**
     * Returns 2 whatever the arguments are, and so does the EquipmentTime overload.
     */
    public int getTimeLevel(long employeeId, Time timeObj, boolean isAdmin) {
        return 2;
    }

    public int getTimeLevel(long employeeId, EquipmentTime timeObj, boolean isAdmin) {
        return 2;
    }

}
