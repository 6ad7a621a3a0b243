/*
 * Migrates a single-account install to a per-account layout, then reports completion to an
 * optional progress delegate. doUpgrade starts a background task that runs upgradeDatabase and
 * publishes progress 100, which is forwarded on the main thread through updateUIProgress.
 * upgradeDatabase copies legacy login and payroll-group preferences into slot 0 and the "Current"
 * keys, and copies the shared database file to a per-account file name. It then rewrites each
 * Setting row's effective value and lock flag from preferences, using the two maps that
 * initSettingMap rebuilds first. The completion flag is written only when that settings pass
 * finishes without an exception.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Manages the database upgrade operation to 7.7.
 *
 */
public class DatabaseUpgradeManager {


    // map : server key - setting preference key
    private Map<String, String> valueMap;

    // map : server key - lock preference key
    private Map<String, String> lockMap;


    /**
     * Used as the log tag; in getDatabaseUsers it is instead concatenated with the exception into
     * a single message argument.
     */
    public static final String CLASS_TAG = "DatabaseUpgradeManager";

    /**
     * Use for updating ui progress, after completion of database upgrade operation.
     */
    private IDemoConfigurationProgress progressDelegate;


    /**
     * Set progress delegate.
     *
     * @param progressDelegate Progress delegate
     */
    public void setProgressDelegate(IDemoConfigurationProgress progressDelegate) {
        // Read on the main thread by updateUIProgress; leaving it null turns progress reporting
        // into a no-op.
        this.progressDelegate = progressDelegate;
    }


    /**
     * Do database upgrade operation to 7.7.
     *
     * @param context Context
     */
    public void doUpgrade(Context context) {
        // This try only covers creating and starting the task; exceptions thrown later inside
        // doInBackground happen on another thread and are not caught here.
        try {
            // A new task is built on every call because an AsyncTask instance can be executed only
            // once.
            UpgradeTask task = new UpgradeTask();
            // From Honeycomb on, execute() runs tasks one at a time on a shared serial thread, so
            // the pool executor is chosen to let the upgrade run in parallel with other tasks;
            // older releases already run execute() on a pool.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, context);
            } else {
                task.execute(context);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }


    /**
     * Async task for database upgrade.
     */
    private class UpgradeTask extends AsyncTask<Context, Integer, Boolean> {

        /**
         * No setup is needed before the background work; this only calls the superclass.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on a worker thread; context[0] is the Context passed to doUpgrade. Progress 100 is
         * published even when upgradeDatabase logged an error and returned early, but an exception
         * escaping upgradeDatabase skips it.
         */
        @Override
        protected Boolean doInBackground(Context... context) {

            // Do database upgrade to 7.7.
            upgradeDatabase(context[0]);

            // Publish progress.
            publishProgress(100);

            // The result is always null, so onPostExecute carries no success information; the
            // "IsVersion77UpgradeCompleted" preference is the only record of success.
            return null;
        }

        /**
         * Runs on the main thread, which is why the delegate is called from here rather than from
         * doInBackground.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // Only one value is ever published, 100, so the delegate sees a single update at the
            // end.
            updateUIProgress(progress[0]);
        }

        /**
         * Nothing happens after completion beyond the superclass call; result is always null here.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
        }
    }


    /**
     * Perform database upgrade to 7.7.
     *
     * @param context Context
     */
    private void upgradeDatabase(Context context) {

        // The maps are rebuilt on every run and must exist before the settings loop below reads
        // them.
        initSettingMap();

        // Previous version user info
        AppPref appPref = AppPref.getInstance();
        String userIdentifier = appPref.getValue("LoginIdentifier");
        String userName = appPref.getValue("LoginUserName");
        String userPassword = appPref.getValue("LoginPassword");
        // Prior to 7.7, cookie is being save in set cookie key
        String cookies = appPref.getValue("Set-Cookie");
        String userServerKey = appPref.getValue("UserServerKey");
        String periodEndDate = appPref.getValue("PeriodEndDate");
        appPref.setValue("CurrentSyncCookies", cookies);


        // Copies the legacy account into slot 0 of the indexed account list; with index 0 the key
        // is "SyncIdentifier_0". The count of 1 records that exactly one account is stored.
        appPref.setValue(String.format("SyncIdentifier_%d", 0), userIdentifier);
        appPref.setValue(String.format("SyncUserName_%d", 0), userName);
        appPref.setValue(String.format("SyncPassword_%d", 0), userPassword);
        appPref.setValue(String.format("SyncCookies_%d", 0), cookies);
        appPref.setValue(String.format("SyncUserServerKey_%d", 0), userServerKey);
        appPref.setIntValue("TotalIdentifierUserPairs", 1);

        // The "Current" keys mirror slot 0, so the migrated account becomes the active one.
        appPref.setValue("CurrentSyncIdentifier", userIdentifier);
        appPref.setValue("CurrentSyncUserName", userName);
        appPref.setValue("CurrentSyncPassword", userPassword);
        appPref.setValue("CurrentSyncCookies", cookies);
        appPref.setValue("CurrentSyncUserServerKey", userServerKey);


        String selectedPayrollGroupServerKey = appPref.getValue("PayRollGroupServerKey");
        long selectedPayrollGroupId = appPref.getLongValue("PayRollGroupId");
        String selectedPayrollGroupName = appPref.getValue("PayRollGroupName");

        // The period end date and payroll group follow the same pattern: indexed slot 0 first,
        // then the matching "Current" keys.
        appPref.setValue(String.format("CurrentSelectedPeriodEndDate_%d", 0), periodEndDate);
        appPref.setLongValue(String.format("CurrentSelectedPayRollGroupId_%d", 0), selectedPayrollGroupId);
        appPref.setValue(String.format("CurrentSelectedPayRollGroupServerKey_%d", 0), selectedPayrollGroupServerKey);
        appPref.setValue(String.format("CurrentSelectedPayRollGroupName_%d", 0), selectedPayrollGroupName);

        appPref.setValue("CurrentSelectedPeriodEndDate", periodEndDate);
        appPref.setLongValue("CurrentSelectedPayRollGroupId", selectedPayrollGroupId);
        appPref.setValue("CurrentSelectedPayRollGroupServerKey", selectedPayrollGroupServerKey);
        appPref.setValue("CurrentSelectedPayRollGroupName", selectedPayrollGroupName);

        // 7.7 database file name
        String dbFileName = String.format("RemotePayroll_%s_%s.sqlite", userIdentifier, userName);

        // Open existing database file.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "RemotePayroll.sqlite", null);
        // The database is opened only to learn its file path, then closed so the file is not held
        // open while it is copied.
        SQLiteDatabase db77 = helper.getWritableDatabase();
        String srcPath = db77.getPath();

        if (db77.isOpen()) {
            db77.close();
        }

        // The copy lands in the same directory with only the file name changed; for identifier
        // "ab" and user name "cd" the destination name is "RemotePayroll_ab_cd.sqlite".
        // String.replace changes every occurrence of the old name in the path.
        String destPath = srcPath.replace("RemotePayroll.sqlite", dbFileName);

        // save database file name for later use.
        appPref.setValue("LastUsedDatabase", dbFileName);

        // If dest file already exists, no need to copy
        if (!(new File(destPath).exists())) {
            // Copying only when the destination is missing means a repeated upgrade keeps whatever
            // the per-account file already holds.
            Utility.copyFile(srcPath, destPath);
        }

        try {

            // The new session is stored on the shared DaoHelper singleton, so later callers of
            // getDaoSession use it as well.
            DaoHelper daoHelper = DaoHelper.getInstance();
            daoHelper.setDaoSession(DaoMaster.getDAOSession(context));

            SettingDao settingDao = daoHelper.getDaoSession().getSettingDao();
            // Every Setting row is loaded and handled one at a time in the loop.
            List<Setting> list = settingDao.loadAll();

            for (Setting setting : list) {

                // A server key missing from a map yields null here; lockMap covers fewer keys than
                // valueMap, so some settings get a new value but keep their lock flag.
                String settingKey = valueMap.get(setting.getServerKey());
                String lockKey = lockMap.get(setting.getServerKey());

                if (setting.getServerKey().equalsIgnoreCase("f7039ff9-12f8-e311-8cf0-000c29a46b2e")) {
                    LogUtility.printErrorMessage(CLASS_TAG, settingKey);
                }
                if (!Utility.isEmpty(settingKey)) {
                    // A missing preference falls back to the string "0".
                    setting.setEffectiveValue(appPref.getValue(settingKey, "0"));
                }

                if (!Utility.isEmpty(lockKey)) {
                    // The lock is set only when the stored string equals "1" ignoring case; any
                    // other value, including the default "0", unlocks the setting.
                    setting.setIsLocked(appPref.getValue(lockKey, "0").equalsIgnoreCase("1") ? true : false);
                }

                // Rows are saved one by one, so an exception partway leaves earlier rows updated
                // and the completion flag unset. A later run rewrites every row from the same
                // preferences.
                setting.save();
            }

            // Being inside the try means a failure here also keeps the completion flag from being
            // set.
            RemotePayrollHelper.getInstance().markFirstSyncCompletedForIdentifier(userIdentifier, userName);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // Returning here skips the completion flag, so the upgrade is not recorded as done.
            return;
        }

        // The completion flag is set only when the settings migration above finished without an
        // exception, so callers see the upgrade as done only in that case.
        appPref.setStatus("IsVersion77UpgradeCompleted", true);
    }


    /**
     * Initialize setting map.
     */
    private void initSettingMap() {
        // Maps each setting's server key string to the preference name that held its value in the
        // old layout. Only keys listed here have their effective value overwritten.
        valueMap = new HashMap<String, String>();
        valueMap.put("bf88bc55-0ef8-e311-8cf0-000c29a46b2e", "AccountingSystem");
        valueMap.put("16bdebe9-b78e-4cf4-807e-a3550118f911", "EnableBatchTime");
        valueMap.put("56c419d8-8c49-4154-9a90-a3550119268f", "EnableLogAllActivity");
        valueMap.put("f4805eaf-7520-4917-b5dc-a3d3012007c9", "EnableTimeEntryWizard");
        valueMap.put("2c967ac5-25b7-43cc-a89a-a37d01572251", "EnableSignatureFrequency");
        valueMap.put("53bc3a39-13f8-e311-8cf0-000c29a46b2e", "WeekEndingDay");
        valueMap.put("f7039ff9-12f8-e311-8cf0-000c29a46b2e", "EnableDefaultWeek");
        valueMap.put("4aa25bd2-172c-45f8-aefa-a49f00d79c92", "CacheTimeSetting");
        valueMap.put("a384dcdf-efca-4784-90c3-a4b900bef0c0", "AllowNegativeTime");
        valueMap.put("6abd053b-b1af-4797-bf93-a4b900be067d", "AllowQuickView");
        valueMap.put("a84a78a9-1838-4e60-9cce-a4b50102fac9", "AllowCodingToCloseJob");
        valueMap.put("bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae", "LaborDetailFormat");
        valueMap.put("e2480836-8575-48e0-a87a-a7160105fcca", "ViewJobCostFinancials");
        valueMap.put("ca4275de-b3e9-4fcf-a565-a4b900a21460", "EquipmentRevenue");
        valueMap.put("751b42cb-17d4-4d37-9a8e-a72400fe176a", "CodesToUnstartedJob");
        valueMap.put("af38ec8c-a1ae-465a-ac57-a76200d4ab2f", "ShowLaborUnionClass");
        valueMap.put("56fbfd20-209e-4c42-983f-a80300b4ba61", "AttendanceFavoritesSettingName");
        valueMap.put("31cc6710-fa24-4d92-82e2-a3550115f09a", "DescriptionForAddTimeEntry");
        valueMap.put("81ff949f-8072-467e-ba56-a4eb00a1e817", "DescriptionLengthForAddTimeEntry");
        valueMap.put("fa92c572-c02b-4ebc-9174-a53e00ea6eb2", "SimultaneousJcGlOrDP");
        valueMap.put("75fde0c0-13f8-e311-8cf0-000c29a46b2e", "EnableAttendanceStartTime");
        valueMap.put("e5eb7fe1-13f8-e311-8cf0-000c29a46b2e", "EnableAttendanceEndTime");
        valueMap.put("1d932619-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak1Name");
        valueMap.put("21955c51-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak2Name");
        valueMap.put("33cca979-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak3Name");
        valueMap.put("b9b840aa-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak4Name");
        valueMap.put("39e323e3-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak5Name");
        valueMap.put("3b0fa337-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak1Type");
        valueMap.put("e9273e68-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak2Type");
        valueMap.put("73874196-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak3Type");
        valueMap.put("a12becca-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak4Type");
        valueMap.put("43ef3af8-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak5Type");
        valueMap.put("807c7006-f2ba-4c46-bad4-a35600e2508e", "EnableMultiDayShift");
        valueMap.put("c4b71e6f-968b-49d9-bed1-a79a00ff64f2", "DefaultShiftStartSettingName");
        valueMap.put("8f484636-46de-461f-bc44-a79a00ff8580", "DefaultShiftEndSettingName");
        valueMap.put("da3982f2-1cde-4b3b-889d-a79a00ffa86d", "DefaultBreak1SettingName");
        valueMap.put("dface919-5396-45d6-9a26-a79a00ffc388", "DefaultBreak2SettingName");
        valueMap.put("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3", "DefaultBreak3SettingName");
        valueMap.put("8684890a-baeb-4f3b-a38f-a79a00fff4e1", "DefaultBreak4SettingName");
        valueMap.put("5f50528d-4f87-46e2-9469-a79a01000d9b", "DefaultBreak5SettingName");
        valueMap.put("9d9f59be-12f8-e311-8cf0-000c29a46b2e", "EnableWeeklyTimeCard");
        valueMap.put("9f83bc1a-e1d2-4d21-a602-a35501164d3e", "EnableDailyTimeCard");
        valueMap.put("506bdab6-575b-4282-a9f1-a3550116b242", "EnableTimeEntry");
        valueMap.put("f7d2cbf5-7623-4fac-97e8-a3550116e231", "EnableAttendance");
        valueMap.put("28d2380f-ee09-4f56-a86a-a35501172363", "EnablePunchClock");
        valueMap.put("4e1af7c9-ff09-401f-a8c2-a355011756d5", "EnableSignature");
        valueMap.put("1d009e4c-acd1-45fd-b55b-a3550118a843", "EnableLaborDetails");
        valueMap.put("f4cd3218-5cea-450c-9ae8-a70500b1502b", "EquipmentWeeklyTimeCardSettingName");
        valueMap.put("387739cf-093b-4dad-953b-a70500b1af87", "EquipmentDailyTimeCardSettingName");
        valueMap.put("4b878081-27af-4c01-bb32-a70500b1805f", "EquipmentTimeEntrySettingName");
        valueMap.put("293259f8-8f5d-4e72-a442-219245e6f050", "EquipmentApprovalSettingName");
        valueMap.put("3a76e8d4-f815-40d4-8373-a7cb00b5565e", "AttendanceWorkSheetSettingName");
        valueMap.put("cc70d4fa-2613-4109-b510-a70500ae77b2", "HomeScreenIconOrderName");
        valueMap.put("7b61ead7-90b6-49cf-847a-a75f00973d14", "IsLockedToPunchClock");
        valueMap.put("0313b329-4d80-4f80-bf08-a75f009769b3", "SelectEmployeeUsingCode");

        valueMap.put("7908635d-f396-4f53-91bb-a43001132b52", "ExportIntegrationFormatName");
        valueMap.put("d34cdb6e-44d4-4d17-9844-a4dc00b987d9", "CustomField1SettingName");
        valueMap.put("cc10cf13-8fe1-4956-a759-a4dc00b9a7cb", "CustomField2SettingName");
        valueMap.put("b4f43240-69b2-4aaa-a4d8-a4dc00b9bd1c", "CustomField3SettingName");
        valueMap.put("e75aa34e-ab8d-4db9-a349-a4dc00b9d683", "CustomField4SettingName");
        valueMap.put("4a914839-04e9-4a21-aa10-a4dc00b9f0eb", "CustomField5SettingName");


        // Maps server keys to the preference name that held the lock flag; entries such as
        // "AccountingSystem", the custom fields and the default shift and break settings are
        // absent here, so those rows keep their current lock state.
        lockMap = new HashMap<String, String>();
        lockMap.put("16bdebe9-b78e-4cf4-807e-a3550118f911", "BatchTimeLock");
        lockMap.put("56c419d8-8c49-4154-9a90-a3550119268f", "LogAllActivityLock");
        lockMap.put("f4805eaf-7520-4917-b5dc-a3d3012007c9", "TimeEntryWizardLock");
        lockMap.put("2c967ac5-25b7-43cc-a89a-a37d01572251", "SignatureFrequencyLock");
        lockMap.put("53bc3a39-13f8-e311-8cf0-000c29a46b2e", "WeekEndingDayLock");
        lockMap.put("f7039ff9-12f8-e311-8cf0-000c29a46b2e", "DefaultWeekLock");
        lockMap.put("4aa25bd2-172c-45f8-aefa-a49f00d79c92", "CacheTimeSettingLock");
        lockMap.put("a384dcdf-efca-4784-90c3-a4b900bef0c0", "AllowNegativeTimeSettingLock");
        lockMap.put("6abd053b-b1af-4797-bf93-a4b900be067d", "AllowQuickViewSettingLock");
        lockMap.put("a84a78a9-1838-4e60-9cce-a4b50102fac9", "AllowCodeToCloseJobSettingLock");
        lockMap.put("bb44f1cb-c0d9-4af8-9d29-a50000b1a3ae", "LaborDetailFormatLock");
        lockMap.put("e2480836-8575-48e0-a87a-a7160105fcca", "ViewJobCostFinancialsLock");
        lockMap.put("ca4275de-b3e9-4fcf-a565-a4b900a21460", "EquipmentRevenueLock");
        lockMap.put("751b42cb-17d4-4d37-9a8e-a72400fe176a", "CodesToUnStartedJobSettingLock");
        lockMap.put("af38ec8c-a1ae-465a-ac57-a76200d4ab2f", "ShowLaborUnionClassLock");
        lockMap.put("56fbfd20-209e-4c42-983f-a80300b4ba61", "AttendanceFavoritesSettingLock");
        lockMap.put("31cc6710-fa24-4d92-82e2-a3550115f09a", "DescriptionForAddTimeEntryLock");
        lockMap.put("81ff949f-8072-467e-ba56-a4eb00a1e817", "DescriptionLengthForAddTimeEntryLock");
        lockMap.put("fa92c572-c02b-4ebc-9174-a53e00ea6eb2", "SimultaneousJcGlOrDPLock");
        lockMap.put("75fde0c0-13f8-e311-8cf0-000c29a46b2e", "AttendanceStartTimeLock");
        lockMap.put("e5eb7fe1-13f8-e311-8cf0-000c29a46b2e", "AttendanceEndTimeLock");
        lockMap.put("1d932619-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak1NameLock");
        lockMap.put("21955c51-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak2NameLock");
        lockMap.put("33cca979-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak3NameLock");
        lockMap.put("b9b840aa-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak4NameLock");
        lockMap.put("39e323e3-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak5NameLock");
        lockMap.put("3b0fa337-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak1TypeLock");
        lockMap.put("e9273e68-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak2TypeLock");
        lockMap.put("73874196-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak3TypeLock");
        lockMap.put("a12becca-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak4TypeLock");
        lockMap.put("43ef3af8-14f8-e311-8cf0-000c29a46b2e", "AttendanceBreak5TypeLock");
        lockMap.put("807c7006-f2ba-4c46-bad4-a35600e2508e", "EnableMultiDayShiftLock");
        lockMap.put("9d9f59be-12f8-e311-8cf0-000c29a46b2e", "WeeklyTimeCardLock");
        lockMap.put("9f83bc1a-e1d2-4d21-a602-a35501164d3e", "DailyTimeCardLock");
        lockMap.put("506bdab6-575b-4282-a9f1-a3550116b242", "TimeEntryLock");
        lockMap.put("f7d2cbf5-7623-4fac-97e8-a3550116e231", "AttendanceLock");
        lockMap.put("28d2380f-ee09-4f56-a86a-a35501172363", "PunchClockLock");
        lockMap.put("4e1af7c9-ff09-401f-a8c2-a355011756d5", "SignatureLock");
        lockMap.put("1d009e4c-acd1-45fd-b55b-a3550118a843", "LaborDetailsLock");
        lockMap.put("f4cd3218-5cea-450c-9ae8-a70500b1502b", "EquipmentWeeklyTimeCardSettingLock");
        lockMap.put("387739cf-093b-4dad-953b-a70500b1af87", "EquipmentDailyTimeCardSettingLock");
        lockMap.put("4b878081-27af-4c01-bb32-a70500b1805f", "EquipmentTimeEntrySettingLock");
        lockMap.put("293259f8-8f5d-4e72-a442-219245e6f050", "EquipmentApprovalSettingLock");
        lockMap.put("3a76e8d4-f815-40d4-8373-a7cb00b5565e", "AttendanceWorkSheetSettingLock");
        lockMap.put("7b61ead7-90b6-49cf-847a-a75f00973d14", "IsLockedToPunchClockLock");
        lockMap.put("0313b329-4d80-4f80-bf08-a75f009769b3", "SelectEmployeeUsingCodeLock");

    }


    /**
     * Get database users.
     *
     * @param db Database which contains data from the previous version.
     * @return List of database users
     */
    private List<User> getDatabaseUsers(SQLiteDatabase db) {
        // Collects the users that appear as SYNC_USER_ID on at least one DOCUMENT row. On failure
        // the error is logged and whatever was read so far is returned, so the result is never
        // null.
        List<User> lstUser = new ArrayList<User>();
        Cursor cursor = null;
        try {
            // The subquery limits the result to users with documents; a user with no documents is
            // left out.
            String sql = "SELECT _id, USER_NAME FROM USER WHERE _id IN (SELECT DISTINCT SYNC_USER_ID FROM DOCUMENT)";
            cursor = db.rawQuery(sql, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    User user = new User();
                    // Columns are read by position, so index 0 is _id and index 1 is USER_NAME, in
                    // the order of the SELECT list.
                    user.setId(cursor.getLong(0));
                    user.setName(cursor.getString(1));
                    lstUser.add(user);
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        } finally {
            if (cursor != null) {
                // Closing in finally releases the cursor whether the loop finished or threw.
                cursor.close();
            }
        }
        return lstUser;
    }


    /**
     * Update ui progress.
     *
     * @param progress progress status
     */
    private void updateUIProgress(int progress) {

        // A null delegate means no one is listening, so the update is dropped.
        if (progressDelegate == null)
            return;

        // A Fragment delegate is notified only while visible and an AppCompatActivity only while
        // not finishing; a delegate that is neither type never receives updates.
        if (progressDelegate instanceof Fragment) {
            if (((Fragment) progressDelegate).isVisible()) {
                progressDelegate.onDemoConfigurationProgressUpdate(progress);
            }
        } else if (progressDelegate instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) progressDelegate;
            if (activity != null && !activity.isFinishing()) {
                progressDelegate.onDemoConfigurationProgressUpdate(progress);
            }
        }
    }


    /**
     * Execute sql on provided database.
     *
     * @param db  Database
     * @param sql Sql query.
     */
    private void executeSQL(SQLiteDatabase db, String sql) {
        // A SQLException is logged and swallowed, so the caller cannot tell whether the statement
        // ran.
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
