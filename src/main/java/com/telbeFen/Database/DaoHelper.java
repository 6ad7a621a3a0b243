/*
 * Acts as the single gateway to the local SQLite database. It opens the per-account database file
 * named in preferences, swaps files when the account identifier or user name changes, and resets
 * login and sync preferences to match. Every query goes through the daoSession field, which
 * getSqLiteDatabase, switchIdentifier or setDaoSession provides; with no session, lookups return
 * null, their default or 0, and getEntityList returns an empty list. Typed readers turn Setting
 * rows into strings, numbers and flags, and per-entity lookups either load by primary key or
 * find-or-create by server key. The list builders behind getEntityList select picker rows by group
 * permission, payroll-manager role and favorite flag, with jobs and ledger accounts arranged as
 * each parent followed by its children.
 */
package com.telbeFen.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants.JobStatus;
import com.telbeFen.AppConstants.SORT_TYPE;
import com.telbeFen.AppConstants.SignatureFrequency;
import com.telbeFen.AppPref;
import com.telbeFen.AppWidget.WidgetHelper;
import com.telbeFen.Comparator.GeneralLedgerAccountListSort;
import com.telbeFen.Comparator.JobListSort;
import com.telbeFen.Comparator.PickerEntityListSort;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.EntityFilter;
import com.telbeFen.Helper.RemotePayrollHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One instance per process, reached through getInstance(). It is Serializable, but readResolve
 * maps any deserialized copy back onto the live instance, so a second helper with its own session
 * never comes out of deserialization.
 */
public class DaoHelper implements Serializable {

    /**
     * Tag passed to LogUtility with each caught exception. Most failures in this class are logged
     * and swallowed rather than thrown, so these log lines are often the only trace of a failed
     * query.
     */
    private static final String CLASS_TAG = DaoHelper.class.getSimpleName();
    /**
     * Session built on top of sqLiteDatabase; every query in this class runs through it. It is
     * transient, so it is not written when the helper is serialized. readResolve returns the live
     * instance, whose session is still set.
     */
    private transient DaoSession daoSession;
    /**
     * Open handle to the current database file. It stays null until getSqLiteDatabase or
     * switchIdentifier opens a file, and switchIdentifier nulls it while it swaps files.
     */
    private SQLiteDatabase sqLiteDatabase;
    /**
     * Middle part of the current database file name. getSqLiteDatabase parses it from the stored
     * name, or sets it to empty when it falls back to the default file; switchIdentifier assigns
     * it directly from its argument.
     */
    private String identifier;
    /**
     * Last part of the current database file name before the extension. It is filled in the same
     * places as identifier and follows the same empty-on-fallback rule.
     */
    private String userName;
    /**
     * Private, so only getInstance creates the object. The guard makes a second construction
     * through reflection throw once the singleton exists; the first construction passes because
     * ourInstance is still null at that point.
     */
    private DaoHelper() {
        //Prevent from the reflection api.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Volatile, so a thread that sees a non-null reference in getInstance's unlocked check also
     * sees a fully constructed object rather than a partly initialized one.
     */
    private static volatile DaoHelper ourInstance;

    /**
     * Double-checked locking. The unlocked test keeps later calls from taking the class lock, and
     * the second test inside the lock stops two threads that both saw null from each creating an
     * instance.
     */
    public static DaoHelper getInstance() {
        if (ourInstance == null) { //if there is no instance available... create new one
            synchronized (DaoHelper.class) {
                if (ourInstance == null) {
                    ourInstance = new DaoHelper();
                }
            }
        }

        return ourInstance;
    }

    /**
     * Java serialization calls this after reading a DaoHelper. Returning getInstance() discards
     * the copy that was read, whose transient daoSession would be null, and hands back the live
     * singleton instead.
     */
    protected DaoHelper readResolve() {
        return getInstance();
    }

    /**
     * Renders an entity code for display: code 104 gives (#104). A null entity yields an empty
     * string. A null code prints as (#null), because %s formats null as that text.
     */
    public static String getFormattedCode(IPickerEntity pickerEntity) {
        if (pickerEntity == null) {
            return "";
        }

        return String.format("(#%s)", pickerEntity.getCode());
    }

    /**
     * Same as the one-argument form, with prefixString placed directly in front and no space
     * added. Prefix Job and code 104 give Job(#104); a null entity still gives an empty string and
     * drops the prefix.
     */
    public static String getFormattedCode(IPickerEntity pickerEntity, String prefixString) {
        if (pickerEntity == null) {
            return "";
        }

        return String.format("%s(#%s)", prefixString, pickerEntity.getCode());
    }

    /**
     * Empty after getSqLiteDatabase fell back to the default file, and null until a database has
     * been opened or switched to.
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Set together with identifier; the same empty and null cases apply.
     */
    public String getUserName() {
        return userName;
    }

    /**
     * Not synchronized. It returns the session stored by the last open, switch or setDaoSession
     * call, or null before any of them has run.
     */
    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Replaces the session that every query here uses. sqLiteDatabase is left unchanged, so the
     * session and the handle point at the same file only if the caller built the session on that
     * handle.
     */
    public synchronized void setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Opens the database lazily. The first call picks the file named by the LastUsedDatabase
     * preference and builds daoSession from it; later calls return the cached handle without
     * reading preferences again. A null context is rejected first, even when a handle is already
     * cached.
     */
    public synchronized SQLiteDatabase getSqLiteDatabase(Context context) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        if (sqLiteDatabase == null) {
            String databaseName = "RemotePayroll.sqlite";
            AppPref objAppPref = AppPref.getInstance();
            // The value is normally written by switchIdentifier, so a valid entry has the form
            // prefix_identifier_userName.sqlite. Anything else is handled by the fallback below.
            String lastUsedDatabaseName = objAppPref.getValue("LastUsedDatabase");
            // A stored name that is empty, shorter than 18 characters or without two underscores
            // falls back to the default file. It also clears identifier and user name, and
            // overwrites the preference so the next start reads the default.
            if (Utility.isEmpty(lastUsedDatabaseName) || lastUsedDatabaseName.length() < 18 || lastUsedDatabaseName.indexOf("_") == lastUsedDatabaseName.lastIndexOf("_")) {
                identifier = "";
                userName = "";
                databaseName = "RemotePayroll.sqlite";
                objAppPref.setValue("LastUsedDatabase", databaseName);
            }
            else {
                // The stored name is reused as the file name. Both identity fields are then cut
                // out of it using the positions of the first and last underscore and the last dot.
                databaseName = lastUsedDatabaseName;
                // Example: Data_ID42_user1.sqlite has underscores at indexes 4 and 9 and its last
                // dot at 15, so identifier is the text from 5 to 8, ID42. Everything between the
                // first and last underscore ends up here, so an identifier that contains
                // underscores survives the split.
                identifier = lastUsedDatabaseName.substring(lastUsedDatabaseName.indexOf("_") + 1, lastUsedDatabaseName.lastIndexOf("_"));
                // userName runs from just after the last underscore up to the last dot, which
                // drops the extension; in the example it is indexes 10 to 14, user1.
                userName = lastUsedDatabaseName.substring(lastUsedDatabaseName.lastIndexOf("_") + 1, lastUsedDatabaseName.lastIndexOf("."));
            }

            // The handle comes from the generated open helper for the chosen file name. A new
            // DaoMaster is built on that handle, and its session becomes daoSession for every
            // query that follows.
            DaoMaster.DevOpenHelper objDevOpenHelper = new DaoMaster.DevOpenHelper(context, databaseName, null);
            sqLiteDatabase = objDevOpenHelper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
            // From here on, the handle and the session refer to the same file. Apart from this
            // method, switchIdentifier and the two setters are the only places that assign these
            // fields.
            daoSession = daoMaster.newSession();
        }

        return sqLiteDatabase;
    }

    /**
     * Assigning a non-null handle makes getSqLiteDatabase skip its open logic and return that
     * handle. Assigning null makes the next getSqLiteDatabase call reopen from preferences and
     * rebuild daoSession.
     */
    public synchronized void setSqLiteDatabase(SQLiteDatabase sqLiteDatabase) {
        this.sqLiteDatabase = sqLiteDatabase;
    }

    /**
     * Moves the helper to the database of another identifier and user name, or just refreshes
     * login state for the current one. An Exception raised while opening the file reaches the
     * caller; failures in the preference reset afterwards are only logged.
     */
    public synchronized void switchIdentifier(Context context, String identifier, String userName, boolean isServerSwitched) throws Exception {
        if (context == null) {
            throw new IllegalArgumentException("Invalid context");
        }
        // Reopens when either name differs, ignoring case, when no name is stored yet, or when the
        // handle is missing or closed. Example: with ID42 and user1 current and an open handle, a
        // call with id42 and USER1 takes the else branch and keeps the file.
        if (this.identifier == null || !this.identifier.equalsIgnoreCase(identifier) || this.userName == null ||!this.userName.equalsIgnoreCase(userName) || sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            this.identifier = identifier;
            this.userName = userName;
            // An open handle is closed and nulled before the new file is opened. If that later
            // open fails, the next getSqLiteDatabase call opens from the LastUsedDatabase
            // preference instead of returning the closed handle.
            if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                sqLiteDatabase.close();
                sqLiteDatabase = null;
            }

            // Per-account preference key: identifier ID42 and user user1 give ID42_user1_database.
            // A null argument is concatenated as the text null.
            String key = identifier + "_" + userName + "_database";
            String databaseName = "";
            AppPref objAppPref = AppPref.getInstance();
            databaseName = objAppPref.getValue(key);
            // On the first switch to an account, the file name is built from the two values and
            // stored under the key, so every later switch to that account opens the same file. For
            // ID42 and user1 the name is the default file's base name followed by
            // _ID42_user1.sqlite.
            if (Utility.isEmpty(databaseName)) {
                databaseName = "RemotePayroll_" + identifier + "_" + userName + ".sqlite";
                objAppPref.setValue(key, databaseName);

            }

            // Recorded before the file is opened, so the next getSqLiteDatabase call after a
            // restart opens this file and parses identifier and user name back out of its name.
            objAppPref.setValue("LastUsedDatabase", databaseName);

            DaoMaster.DevOpenHelper objDevOpenHelper = new DaoMaster.DevOpenHelper(context, databaseName, null);
            sqLiteDatabase = objDevOpenHelper.getWritableDatabase();
            DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
            daoSession = daoMaster.newSession();
            // Runs only after daoSession points at the new file, because onSwitchDatabase reads
            // the User table of the selected database through getUser.
            onSwitchDatabase(context, isServerSwitched);
        }
        else {
            // Same account with an open handle: the file stays, but preferences are still reset
            // with isServerSwitched treated as false. IsUserAuthenticated therefore starts false
            // and IsFirstSyncCompleted true, before any restore from a sync user.
            onSwitchDatabase(context, false);
        }
    }

    /**
     * Rewrites the login-related preferences to match the database just selected, then
     * reinitializes the state that depends on them. Any Exception is logged and swallowed, so none
     * from this step reaches switchIdentifier.
     */
    private synchronized void onSwitchDatabase(Context context, boolean isServerSwitched) {
        try {
            AppPref objAppPref = AppPref.getInstance();
            // The previous user's cached profile is cleared first, so nothing from the old account
            // is left if no sync user is found below.
            objAppPref.setValue("UserServerKey", "");
            objAppPref.setValue("UserName", "");
            objAppPref.setValue("FirstName", "");
            objAppPref.setValue("LastName", "");
            objAppPref.setValue("EmailAddress", "");
            // The two flags are set opposite to each other. After a server switch the user counts
            // as authenticated but not yet synced; otherwise the reverse holds. The per-account
            // sync flag on the line after is cleared in both cases.
            objAppPref.setStatus("IsUserAuthenticated", isServerSwitched);
            objAppPref.setStatus("IsFirstSyncCompleted", !isServerSwitched);
            // Per-account key, for example IsFirstSyncCompleted_ID42_user1. A null name becomes an
            // empty part, so two nulls give IsFirstSyncCompleted__.
            objAppPref.setStatus(String.format("IsFirstSyncCompleted_%s_%s", identifier == null ? "" : identifier, userName == null ? "" : userName), false);
            // When a sync user key is remembered, that user's profile is copied from the newly
            // selected database, and all three flags are set true, overriding the values just
            // written. getUser inserts a blank User row when the key is unknown, so the copied
            // fields can then be unset.
            if (!Utility.isEmpty(objAppPref.getValue("CurrentSyncUserServerKey"))) {
                User user = getUser(objAppPref.getValue("CurrentSyncUserServerKey"));
                objAppPref.setValue("UserServerKey", user.getServerKey());
                objAppPref.setValue("UserName", user.getName());
                objAppPref.setValue("FirstName", user.getFirstName());
                objAppPref.setValue("LastName", user.getLastName());
                objAppPref.setValue("EmailAddress", user.getEmail());
                objAppPref.setStatus("IsUserAuthenticated", true);
                objAppPref.setStatus("IsFirstSyncCompleted", true);
                objAppPref.setStatus(String.format("IsFirstSyncCompleted_%s_%s", identifier == null ? "" : identifier, userName == null ? "" : userName), true);
            }

            // Runs after every preference write above, so the helper initializes from the new
            // account's values. The widget refresh comes last, after both the database and the
            // helper have changed.
            RemotePayrollHelper.getInstance().initialize(context);
            WidgetHelper.forceRefresh(context);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * The empty string is the fallback whenever the setting is missing, blank or unreadable.
     */
    public synchronized String getStringValue(String serverKey) {
        return getStringValue(serverKey, "");
    }

    /**
     * Looks up the Setting row whose ServerKey matches and returns its effective value. The
     * default comes back when there is no session, the key is empty, the query throws, no row
     * matches, or the value is empty. Example: a row holding an empty value, read with default
     * N/A, returns N/A.
     */
    public synchronized String getStringValue(String serverKey, String defaultValue) {
        if (daoSession == null || Utility.isEmpty(serverKey)) {
            return defaultValue;
        }
        Setting objSetting = null;
        try {
            objSetting = daoSession.getSettingDao().queryBuilder()
                    .where(SettingDao.Properties.ServerKey.eq(serverKey))
                    .unique();
        }
        catch (Exception ex) {
            // The key is logged on its own line before the exception, so a failed lookup can be
            // traced to the setting that caused it.
            LogUtility.printErrorMessage("ServerKey:" + serverKey);
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return objSetting != null && !Utility.isEmpty(objSetting.getEffectiveValue()) ? objSetting.getEffectiveValue() : defaultValue;
    }

    /**
     * Zero is the fallback for a missing, blank or unreadable setting.
     */
    public synchronized int getIntValue(String serverKey) {
        return getIntValue(serverKey, 0);
    }

    /**
     * Same lookup as getStringValue, followed by Integer.parseInt on the effective value: 15 gives
     * 15, and an empty value gives the default.
     */
    public synchronized int getIntValue(String serverKey, int defaultValue) {
        if (daoSession == null || Utility.isEmpty(serverKey)) {
            return defaultValue;
        }
        Setting objSetting = null;
        try {
            objSetting = daoSession.getSettingDao().queryBuilder()
                    .where(SettingDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (objSetting == null) {
                return defaultValue;
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage("ServerKey:" + serverKey);
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return defaultValue;
        }

        // Parsing sits after the try block, so a stored value such as 1.5 or abc throws
        // NumberFormatException to the caller instead of falling back to the default.
        return !Utility.isEmpty(objSetting.getEffectiveValue()) ? Integer.parseInt(objSetting.getEffectiveValue()) : defaultValue;
    }

    /**
     * False is the fallback for a missing, blank or unreadable setting.
     */
    public synchronized boolean getBooleanValue(String serverKey) {
        return getBooleanValue(serverKey, false);
    }

    /**
     * Reads a setting as a flag. The lookup and the fallback cases are the same as in the other
     * value readers.
     */
    public synchronized boolean getBooleanValue(String serverKey, boolean defaultValue) {
        if (daoSession == null || Utility.isEmpty(serverKey)) {
            return defaultValue;
        }
        Setting objSetting = null;
        try {
            objSetting = daoSession.getSettingDao().queryBuilder()
                    .where(SettingDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (objSetting == null) {
                return defaultValue;
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage("ServerKey:" + serverKey);
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return defaultValue;
        }

        // Only the text 1 counts as true: 1 gives true, while 0, true or yes give false. The
        // default applies only when the value is empty or the row is unavailable.
        return !Utility.isEmpty(objSetting.getEffectiveValue()) ? objSetting.getEffectiveValue().equalsIgnoreCase("1") : defaultValue;
    }

    /**
     * Zero is the fallback for a missing, blank or unreadable setting.
     */
    public synchronized double getDoubleValue(String serverKey) {
        return getDoubleValue(serverKey, 0.0);
    }

    /**
     * Maps an integer setting onto SignatureFrequency: 1 is Daily, 2 is Weekly, and anything else
     * is Unknown, including a missing or empty setting that falls back to 0. The method is not
     * synchronized itself, but getIntValue is, and a non-numeric stored value throws from there.
     */
    public SignatureFrequency getSignatureFrequency() {
        int signatureFrequency = getIntValue("2c967ac5-25b7-43cc-a89a-a37d01572251", 0);
        if (signatureFrequency == 1) {
            return SignatureFrequency.Daily;
        }
        else if (signatureFrequency == 2) {
            return SignatureFrequency.Weekly;
        }
        else {
            return SignatureFrequency.Unknown;
        }
    }

    /**
     * Same pattern as getIntValue but uses Double.parseDouble: 7.5 gives 7.5. A non-numeric value
     * throws NumberFormatException to the caller, because parsing is outside the try.
     */
    public synchronized double getDoubleValue(String serverKey, double defaultValue) {
        if (daoSession == null || Utility.isEmpty(serverKey)) {
            return defaultValue;
        }
        Setting objSetting = null;
        try {
            objSetting = daoSession.getSettingDao().queryBuilder()
                    .where(SettingDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (objSetting == null) {
                return defaultValue;
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage("ServerKey:" + serverKey);
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return defaultValue;
        }

        return !Utility.isEmpty(objSetting.getEffectiveValue()) ? Double.parseDouble(objSetting.getEffectiveValue()) : defaultValue;
    }

    /**
     * Unlike the value readers, this creates a missing Setting: a row holding only the server key
     * is inserted and returned. Its effective value is empty, so the value readers keep returning
     * their defaults for that key. It returns null for no session or an empty key; if the query
     * throws the result is null, and if save throws it is the unsaved new object.
     */
    public synchronized Setting getSetting(String serverKey) {
        Setting objSetting = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            objSetting = daoSession.getSettingDao().queryBuilder()
                    .where(SettingDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            // The new entity is given the key, attached to the current session and saved through
            // it. A later call with the same key then finds this row instead of inserting another.
            if (objSetting == null) {
                objSetting = new Setting();
                objSetting.setServerKey(serverKey);
                objSetting.__setDaoSession(daoSession);
                objSetting.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage("ServerKey:" + serverKey);
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return objSetting;
    }

    /**
     * Find-or-create by server key. An unknown key inserts a User holding only that key, so
     * onSwitchDatabase gets a row back even for a user who has not been synced into this file. It
     * returns null without a session or with an empty key.
     */
    public synchronized User getUser(String serverKey) {
        User user = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            user = daoSession.getUserDao().queryBuilder()
                    .where(UserDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (user == null) {
                user = new User();
                user.setServerKey(serverKey);
                user.__setDaoSession(daoSession);
                user.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return user;
    }

    /**
     * Loads by primary key and never creates a row. Ids of 0 or below return null without touching
     * the database, and an id with no row gives null.
     */
    public synchronized User getUser(long userId) {
        User user = null;
        try {
            if (daoSession == null || userId <= 0) {
                return null;
            }

            user = daoSession.getUserDao().load(userId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return user;
    }

    /**
     * Find-or-create by server key. The match uses in() with a single value, which selects the
     * same rows as an equality test; an unknown key inserts a Time holding only that key.
     */
    public synchronized Time getTime(String serverKey) {
        Time time = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            time = daoSession.getTimeDao().queryBuilder()
                    .where(TimeDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (time == null) {
                time = new Time();
                time.setServerKey(serverKey);
                time.__setDaoSession(daoSession);
                time.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return time;
    }

    /**
     * By-id lookup for Time. Nothing is created, and a non-positive id short-circuits to null.
     */
    public synchronized Time getTime(long timeId) {
        Time time = null;
        try {
            if (daoSession == null || timeId <= 0) {
                return null;
            }

            time = daoSession.getTimeDao().load(timeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return time;
    }

    /**
     * Finds a comment by server key. When none exists, a new Comment carrying the key and the
     * session is returned, but it is not saved here, so it has no row until something saves it.
     */
    public synchronized Comment getComment(String serverKey) {
        Comment comment = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            comment = daoSession.getCommentDao().queryBuilder()
                    .where(CommentDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (comment == null) {
                comment = new Comment();
                comment.setServerKey(serverKey);
                comment.__setDaoSession(daoSession);
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return comment;
    }

    /**
     * Loads a comment by primary key. Ids of 0 or below short-circuit to null, and any query error
     * is logged and yields null.
     */
    public synchronized Comment getComment(long commentId) {
        Comment comment = null;
        try {
            if (daoSession == null || commentId <= 0) {
                return null;
            }

            comment = daoSession.getCommentDao().load(commentId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return comment;
    }

    /**
     * Find-or-create for Attendance. An unknown non-empty key inserts a row holding only the key,
     * so repeated calls with that key return the same stored row.
     */
    public synchronized Attendance getAttendance(String serverKey) {
        Attendance attendance = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            attendance = daoSession.getAttendanceDao().queryBuilder()
                    .where(AttendanceDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (attendance == null) {
                attendance = new Attendance();
                attendance.setServerKey(serverKey);
                attendance.__setDaoSession(daoSession);
                attendance.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return attendance;
    }

    /**
     * Loads an Attendance by primary key. There is no insert on this path, and a non-positive id
     * returns null immediately.
     */
    public synchronized Attendance getAttendance(long attendanceId) {
        Attendance attendance = null;
        try {
            if (daoSession == null || attendanceId <= 0) {
                return null;
            }

            attendance = daoSession.getAttendanceDao().load(attendanceId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return attendance;
    }

    /**
     * Find-or-create for TimeCard by server key, matched with a single-value in(). An unknown key
     * becomes a new row holding nothing but the key.
     */
    public synchronized TimeCard getTimeCard(String serverKey) {
        TimeCard timeCard = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            timeCard = daoSession.getTimeCardDao().queryBuilder()
                    .where(TimeCardDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (timeCard == null) {
                timeCard = new TimeCard();
                timeCard.setServerKey(serverKey);
                timeCard.__setDaoSession(daoSession);
                timeCard.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return timeCard;
    }

    /**
     * Loads a TimeCard by primary key; an id of 0 or less returns null without a query.
     */
    public synchronized TimeCard getTimeCard(long timeCardId) {
        TimeCard timeCard = null;
        try {
            if (daoSession == null || timeCardId <= 0) {
                return null;
            }

            timeCard = daoSession.getTimeCardDao().load(timeCardId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return timeCard;
    }

    /**
     * Find-or-create for PayTypeGroup by server key. A bare row is inserted for an unknown key,
     * and null is returned without a session or with an empty key.
     */
    public synchronized PayTypeGroup getPayTypeGroup(String serverKey) {
        PayTypeGroup payTypeGroup = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            payTypeGroup = daoSession.getPayTypeGroupDao().queryBuilder()
                    .where(PayTypeGroupDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (payTypeGroup == null) {
                payTypeGroup = new PayTypeGroup();
                payTypeGroup.setServerKey(serverKey);
                payTypeGroup.__setDaoSession(daoSession);
                payTypeGroup.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payTypeGroup;
    }

    /**
     * Loads a PayTypeGroup by primary key. Nothing is created, and a missing row gives null.
     */
    public synchronized PayTypeGroup getPayTypeGroup(long payTypeGroupId) {
        PayTypeGroup payTypeGroup = null;
        try {
            if (daoSession == null || payTypeGroupId <= 0) {
                return null;
            }

            payTypeGroup = daoSession.getPayTypeGroupDao().load(payTypeGroupId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payTypeGroup;
    }

    /**
     * Find-or-create for Employee. A key the database does not know yet is saved as a new Employee
     * holding only that key; a failed save still returns the unsaved object.
     */
    public synchronized Employee getEmployee(String serverKey) {
        Employee employee = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            employee = daoSession.getEmployeeDao().queryBuilder()
                    .where(EmployeeDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (employee == null) {
                employee = new Employee();
                employee.setServerKey(serverKey);
                employee.__setDaoSession(daoSession);
                employee.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return employee;
    }

    /**
     * Loads an Employee by primary key. A non-positive id or an absent row yields null.
     */
    public synchronized Employee getEmployee(long employeeId) {
        Employee employee = null;
        try {
            if (daoSession == null || employeeId <= 0) {
                return null;
            }

            employee = daoSession.getEmployeeDao().load(employeeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return employee;
    }

    /**
     * Find-or-create for Groups by server key. An unknown key inserts a bare group row, which then
     * carries none of the access flags a synced group would have.
     */
    public synchronized Groups getGroup(String serverKey) {
        Groups group = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            group = daoSession.getGroupsDao().queryBuilder()
                    .where(GroupsDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (group == null) {
                group = new Groups();
                group.setServerKey(serverKey);
                group.__setDaoSession(daoSession);
                group.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return group;
    }

    /**
     * Used by every list builder below to resolve groupId. An id of 0 or less yields null here,
     * which getEmployeeList treats as having no group.
     */
    public synchronized Groups getGroup(long groupId) {
        Groups group = null;
        try {
            if (daoSession == null || groupId <= 0) {
                return null;
            }

            group = daoSession.getGroupsDao().load(groupId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return group;
    }

    /**
     * Loads a Job by primary key; the string overload further down is the find-or-create variant.
     */
    public synchronized Job getJob(long jobId) {
        Job job = null;
        try {
            if (daoSession == null || jobId <= 0) {
                return null;
            }

            job = daoSession.getJobDao().load(jobId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return job;
    }

    /**
     * Loads a CostCode by primary key. Ids of 0 or below return null before any query.
     */
    public synchronized CostCode getCostCode(long costCodeId) {
        CostCode costCode = null;
        try {
            if (daoSession == null || costCodeId <= 0) {
                return null;
            }

            costCode = daoSession.getCostCodeDao().load(costCodeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return costCode;
    }

    /**
     * Find-or-create for CostCode, matched on ServerKey with eq(). An unknown key is inserted as a
     * row holding only that key.
     */
    public synchronized CostCode getCostCode(String serverKey) {
        CostCode costCode = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            costCode = daoSession.getCostCodeDao().queryBuilder()
                    .where(CostCodeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (costCode == null) {
                costCode = new CostCode();
                costCode.setServerKey(serverKey);
                costCode.__setDaoSession(daoSession);
                costCode.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return costCode;
    }

    /**
     * Loads a StandardCostCode by primary key, creating nothing.
     */
    public synchronized StandardCostCode getStandardCostCode(long costCodeId) {
        StandardCostCode costCode = null;
        try {
            if (daoSession == null || costCodeId <= 0) {
                return null;
            }

            costCode = daoSession.getStandardCostCodeDao().load(costCodeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return costCode;
    }

    /**
     * Loads a Category by primary key. A missing session or a non-positive id returns null.
     */
    public synchronized Category getCategory(long categoryId) {
        Category category = null;
        try {
            if (daoSession == null || categoryId <= 0) {
                return null;
            }

            category = daoSession.getCategoryDao().load(categoryId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return category;
    }

    /**
     * Find-or-create for Category by server key. The new row has only the key set, so its cost
     * code link is empty until other code fills it in.
     */
    public synchronized Category getCategory(String serverKey) {
        Category category = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            category = daoSession.getCategoryDao().queryBuilder()
                    .where(CategoryDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (category == null) {
                category = new Category();
                category.setServerKey(serverKey);
                category.__setDaoSession(daoSession);
                category.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return category;
    }

    /**
     * Loads a StandardCategory by primary key; a non-positive id short-circuits to null.
     */
    public synchronized StandardCategory getStandardCategory(long categoryId) {
        StandardCategory category = null;
        try {
            if (daoSession == null || categoryId <= 0) {
                return null;
            }

            category = daoSession.getStandardCategoryDao().load(categoryId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return category;
    }

    /**
     * Loads a GeneralLedgerAccount by primary key. Nothing is inserted here, unlike the string
     * overload and getGeneralLedgerAccountId.
     */
    public synchronized GeneralLedgerAccount getGeneralLedgerAccount(long accountId) {
        GeneralLedgerAccount generalLedgerAccount = null;
        try {
            if (daoSession == null || accountId <= 0) {
                return null;
            }

            generalLedgerAccount = daoSession.getGeneralLedgerAccountDao().load(accountId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return generalLedgerAccount;
    }

    /**
     * Loads a CertifiedClass by primary key. An absent row or a non-positive id gives null.
     */
    public synchronized CertifiedClass getCertifiedClass(long certifiedClassId) {
        CertifiedClass certifiedClass = null;
        try {
            if (daoSession == null || certifiedClassId <= 0) {
                return null;
            }

            certifiedClass = daoSession.getCertifiedClassDao().load(certifiedClassId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return certifiedClass;
    }

    /**
     * Loads a Department by primary key and does not create one.
     */
    public synchronized Department getDepartment(long departmentId) {
        Department department = null;
        try {
            if (daoSession == null || departmentId <= 0) {
                return null;
            }

            department = daoSession.getDepartmentDao().load(departmentId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return department;
    }

    /**
     * Loads a Shift by primary key. Ids of 0 or below return null without a query.
     */
    public synchronized Shift getShift(long shiftId) {
        Shift shift = null;
        try {
            if (daoSession == null || shiftId <= 0) {
                return null;
            }

            shift = daoSession.getShiftDao().load(shiftId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return shift;
    }

    /**
     * Loads a LaborUnion by primary key; any query error is logged and yields null.
     */
    public synchronized LaborUnion getLaborUnion(long laborUnionId) {
        LaborUnion laborUnion = null;
        try {
            if (daoSession == null || laborUnionId <= 0) {
                return null;
            }

            laborUnion = daoSession.getLaborUnionDao().load(laborUnionId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return laborUnion;
    }

    /**
     * Loads a LaborUnionClass by primary key, creating nothing.
     */
    public synchronized LaborUnionClass getLaborUnionClass(long laborUnionClassId) {
        LaborUnionClass laborUnionClass = null;
        try {
            if (daoSession == null || laborUnionClassId <= 0) {
                return null;
            }

            laborUnionClass = daoSession.getLaborUnionClassDao().load(laborUnionClassId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return laborUnionClass;
    }

    /**
     * Loads a LaborUnionLocal by primary key. A non-positive id or a missing session gives null.
     */
    public synchronized LaborUnionLocal getLaborUnionLocal(long laborUnionLocalId) {
        LaborUnionLocal local = null;
        try {
            if (daoSession == null || laborUnionLocalId <= 0) {
                return null;
            }

            local = daoSession.getLaborUnionLocalDao().load(laborUnionLocalId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return local;
    }

    /**
     * Loads a PayType by primary key; the string overload is the find-or-create variant.
     */
    public synchronized PayType getPayType(long payTypeId) {
        PayType payType = null;
        try {
            if (daoSession == null || payTypeId <= 0) {
                return null;
            }

            payType = daoSession.getPayTypeDao().load(payTypeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payType;
    }

    /**
     * Loads an EmployeePhoto by its own primary key. To find a photo through its employee, use
     * getEmployeePhotoForEmployee.
     */
    public synchronized EmployeePhoto getEmployeePhoto(long employeePhotoId) {
        EmployeePhoto photo = null;
        try {
            if (daoSession == null || employeePhotoId <= 0) {
                return null;
            }

            photo = daoSession.getEmployeePhotoDao().load(employeePhotoId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return photo;
    }

    /**
     * Find-or-create for EmployeePhoto by server key. An unknown key inserts a photo row holding
     * only the key, with no employee link.
     */
    public synchronized EmployeePhoto getEmployeePhoto(String serverKey) {
        EmployeePhoto photo = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            photo = daoSession.getEmployeePhotoDao().queryBuilder()
                    .where(EmployeePhotoDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (photo == null) {
                photo = new EmployeePhoto();
                photo.__setDaoSession(daoSession);
                photo.setServerKey(serverKey);
                photo.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return photo;
    }

    /**
     * Finds the photo linked to an employee through its EmployeeId column. Nothing is created: an
     * employee without a photo, or a non-positive id, gives null.
     */
    public synchronized EmployeePhoto getEmployeePhotoForEmployee(long employeeId) {
        EmployeePhoto photo = null;
        try {
            if (daoSession == null || employeeId <= 0) {
                return null;
            }

            photo = daoSession.getEmployeePhotoDao().queryBuilder()
                    .where(EmployeePhotoDao.Properties.EmployeeId.eq(employeeId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return photo;
    }

    /**
     * Loads a Signature by primary key. Ids of 0 or below return null.
     */
    public synchronized Signature getSignature(long signatureId) {
        Signature signature = null;
        try {
            if (daoSession == null || signatureId <= 0) {
                return null;
            }

            signature = daoSession.getSignatureDao().load(signatureId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return signature;
    }

    /**
     * Unlike most server-key lookups, a missing signature is not created; the result is then null.
     */
    public synchronized Signature getSignature(String serverKey) {
        Signature signature = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            signature = daoSession.getSignatureDao().queryBuilder()
                    .where(SignatureDao.Properties.ServerKey.eq(serverKey))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return signature;
    }

    /**
     * Loads an Agreement by primary key without creating one.
     */
    public synchronized Agreement getAgreement(long agreementId) {
        Agreement agreement = null;
        try {
            if (daoSession == null || agreementId <= 0) {
                return null;
            }

            agreement = daoSession.getAgreementDao().load(agreementId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return agreement;
    }

    /**
     * Find-or-create for Agreement. The session is attached before the key is set, and both happen
     * before save(); an unknown key yields a new row holding only the key.
     */
    public synchronized Agreement getAgreement(String serverKey) {
        Agreement agreement = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            agreement = daoSession.getAgreementDao().queryBuilder()
                    .where(AgreementDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (agreement == null) {
                agreement = new Agreement();
                agreement.__setDaoSession(daoSession);
                agreement.setServerKey(serverKey);
                agreement.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return agreement;
    }

    /**
     * Find-or-create for CertifiedClass by server key. getCertifiedClassId does the same with code
     * and name filled in, and returns the row id instead of the entity.
     */
    public synchronized CertifiedClass getCertifiedClass(String serverKey) {
        CertifiedClass certifiedClass = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            certifiedClass = daoSession.getCertifiedClassDao().queryBuilder()
                    .where(CertifiedClassDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (certifiedClass == null) {
                certifiedClass = new CertifiedClass();
                certifiedClass.__setDaoSession(daoSession);
                certifiedClass.setServerKey(serverKey);
                certifiedClass.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return certifiedClass;
    }

    /**
     * Find-or-create for LaborUnionClass by server key; the new row carries only the key and no
     * local link.
     */
    public synchronized LaborUnionClass getLaborUnionClass(String serverKey) {
        LaborUnionClass laborUnionClass = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            laborUnionClass = daoSession.getLaborUnionClassDao().queryBuilder()
                    .where(LaborUnionClassDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (laborUnionClass == null) {
                laborUnionClass = new LaborUnionClass();
                laborUnionClass.__setDaoSession(daoSession);
                laborUnionClass.setServerKey(serverKey);
                laborUnionClass.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return laborUnionClass;
    }

    /**
     * Find-or-create for Equipment by server key, matched with a single-value in(). An unknown key
     * is inserted as bare equipment.
     */
    public synchronized Equipment getEquipment(String serverKey) {
        Equipment equipment = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            equipment = daoSession.getEquipmentDao().queryBuilder()
                    .where(EquipmentDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (equipment == null) {
                equipment = new Equipment();
                equipment.setServerKey(serverKey);
                equipment.__setDaoSession(daoSession);
                equipment.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return equipment;
    }

    /**
     * Loads Equipment by primary key. A non-positive id or a missing session short-circuits to
     * null.
     */
    public synchronized Equipment getEquipment(long equipmentId) {
        Equipment equipment = null;
        try {
            if (daoSession == null || equipmentId <= 0) {
                return null;
            }

            equipment = daoSession.getEquipmentDao().load(equipmentId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return equipment;
    }

    /**
     * Loads an EquipmentPhoto by primary key; no row is created on this path.
     */
    public synchronized EquipmentPhoto getEquipmentPhoto(long equipmentPhotoId) {
        EquipmentPhoto photo = null;
        try {
            if (daoSession == null || equipmentPhotoId <= 0) {
                return null;
            }

            photo = daoSession.getEquipmentPhotoDao().load(equipmentPhotoId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return photo;
    }

    /**
     * Find-or-create for EquipmentPhoto by server key. The inserted row holds only the key.
     */
    public synchronized EquipmentPhoto getEquipmentPhoto(String serverKey) {
        EquipmentPhoto photo = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            photo = daoSession.getEquipmentPhotoDao().queryBuilder()
                    .where(EquipmentPhotoDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (photo == null) {
                photo = new EquipmentPhoto();
                photo.__setDaoSession(daoSession);
                photo.setServerKey(serverKey);
                photo.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return photo;
    }

    /**
     * Find-or-create for RevenueCode by server key. getRevenueCodeId covers the same lookup when
     * code and name are known and only the id is needed.
     */
    public synchronized RevenueCode getRevenueCode(String serverKey) {
        RevenueCode revenueCode = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            revenueCode = daoSession.getRevenueCodeDao().queryBuilder()
                    .where(RevenueCodeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (revenueCode == null) {
                revenueCode = new RevenueCode();
                revenueCode.__setDaoSession(daoSession);
                revenueCode.setServerKey(serverKey);
                revenueCode.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return revenueCode;
    }

    /**
     * Loads a RevenueCode by primary key and returns null for a non-positive id.
     */
    public synchronized RevenueCode getRevenueCode(long revenueCodeId) {
        RevenueCode code = null;
        try {
            if (daoSession == null || revenueCodeId <= 0) {
                return null;
            }

            code = daoSession.getRevenueCodeDao().load(revenueCodeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return code;
    }

    /**
     * Find-or-create for Job by server key. The new row has no code, name, parent or status;
     * getJobList leaves out any job whose status is null, so such a row does not appear in job
     * pickers.
     */
    public synchronized Job getJob(String serverKey) {
        Job job = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            job = daoSession.getJobDao().queryBuilder()
                    .where(JobDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (job == null) {
                job = new Job();
                job.__setDaoSession(daoSession);
                job.setServerKey(serverKey);
                job.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return job;
    }

    /**
     * Find-or-create for StandardCostCode by server key. The new row holds only the key.
     */
    public synchronized StandardCostCode getStandardCostCode(String serverKey) {
        StandardCostCode standardCostCode = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            standardCostCode = daoSession.getStandardCostCodeDao().queryBuilder()
                    .where(StandardCostCodeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (standardCostCode == null) {
                standardCostCode = new StandardCostCode();
                standardCostCode.__setDaoSession(daoSession);
                standardCostCode.setServerKey(serverKey);
                standardCostCode.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return standardCostCode;
    }

    /**
     * Find-or-create for EquipmentStatus. An unknown non-empty key is saved at once, so a second
     * call with that key finds it.
     */
    public synchronized EquipmentStatus getEquipmentStatus(String serverKey) {
        EquipmentStatus equipmentStatus = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            equipmentStatus = daoSession.getEquipmentStatusDao().queryBuilder()
                    .where(EquipmentStatusDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (equipmentStatus == null) {
                equipmentStatus = new EquipmentStatus();
                equipmentStatus.__setDaoSession(daoSession);
                equipmentStatus.setServerKey(serverKey);
                equipmentStatus.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return equipmentStatus;
    }

    /**
     * Find-or-create for EquipmentType by server key, following the same null rules as the other
     * lookups.
     */
    public synchronized EquipmentType getEquipmentType(String serverKey) {
        EquipmentType type = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            type = daoSession.getEquipmentTypeDao().queryBuilder()
                    .where(EquipmentTypeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (type == null) {
                type = new EquipmentType();
                type.__setDaoSession(daoSession);
                type.setServerKey(serverKey);
                type.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return type;
    }

    /**
     * Find-or-create for EquipmentTime by server key. A save that throws still returns the new,
     * unsaved object after logging.
     */
    public synchronized EquipmentTime getEquipmentTime(String serverKey) {
        EquipmentTime equipmentTime = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            equipmentTime = daoSession.getEquipmentTimeDao().queryBuilder()
                    .where(EquipmentTimeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (equipmentTime == null) {
                equipmentTime = new EquipmentTime();
                equipmentTime.__setDaoSession(daoSession);
                equipmentTime.setServerKey(serverKey);
                equipmentTime.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return equipmentTime;
    }

    /**
     * Loads an EquipmentTime by primary key. Nothing is created here.
     */
    public synchronized EquipmentTime getEquipmentTime(long equipmentTimeId) {
        EquipmentTime equipmentTime = null;
        try {
            if (daoSession == null || equipmentTimeId <= 0) {
                return null;
            }

            equipmentTime = daoSession.getEquipmentTimeDao().load(equipmentTimeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return equipmentTime;
    }

    /**
     * Loads an EquipmentComment by primary key. Unlike getComment(String), the string overload of
     * this type does save new rows.
     */
    public synchronized EquipmentComment getEquipmentComment(long equipmentCommentId) {
        EquipmentComment comment = null;
        try {
            if (daoSession == null || equipmentCommentId <= 0) {
                return null;
            }

            comment = daoSession.getEquipmentCommentDao().load(equipmentCommentId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return comment;
    }

    /**
     * Find-or-create for EquipmentComment. The new comment is saved immediately with only its key
     * set.
     */
    public synchronized EquipmentComment getEquipmentComment(String serverKey) {
        EquipmentComment comment = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            comment = daoSession.getEquipmentCommentDao().queryBuilder()
                    .where(EquipmentCommentDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (comment == null) {
                comment = new EquipmentComment();
                comment.__setDaoSession(daoSession);
                comment.setServerKey(serverKey);
                comment.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return comment;
    }

    /**
     * Find-or-create for GeneralLedgerAccount by server key. The inserted row has no parent, so it
     * counts as a root in getGeneralLedgerAccountList only if its parent id reads as 0.
     */
    public synchronized GeneralLedgerAccount getGeneralLedgerAccount(String serverKey) {
        GeneralLedgerAccount account = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            account = daoSession.getGeneralLedgerAccountDao().queryBuilder()
                    .where(GeneralLedgerAccountDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (account == null) {
                account = new GeneralLedgerAccount();
                account.__setDaoSession(daoSession);
                account.setServerKey(serverKey);
                account.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return account;
    }

    /**
     * Find-or-create for PayType by server key. The new row holds just the key until other code
     * fills it in.
     */
    public synchronized PayType getPayType(String serverKey) {
        PayType payType = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            payType = daoSession.getPayTypeDao().queryBuilder()
                    .where(PayTypeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (payType == null) {
                payType = new PayType();
                payType.__setDaoSession(daoSession);
                payType.setServerKey(serverKey);
                payType.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payType;
    }

    /**
     * Find-or-create for StandardCategory by server key.
     */
    public synchronized StandardCategory getStandardCategory(String serverKey) {
        StandardCategory standardCategory = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            standardCategory = daoSession.getStandardCategoryDao().queryBuilder()
                    .where(StandardCategoryDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (standardCategory == null) {
                standardCategory = new StandardCategory();
                standardCategory.__setDaoSession(daoSession);
                standardCategory.setServerKey(serverKey);
                standardCategory.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return standardCategory;
    }

    /**
     * Find-or-create for Department by server key. A null return means there was no session or the
     * key was empty.
     */
    public synchronized Department getDepartment(String serverKey) {
        Department department = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            department = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (department == null) {
                department = new Department();
                department.__setDaoSession(daoSession);
                department.setServerKey(serverKey);
                department.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return department;
    }

    /**
     * Find-or-create for Shift by server key; the inserted row carries only the key.
     */
    public synchronized Shift getShift(String serverKey) {
        Shift shift = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            shift = daoSession.getShiftDao().queryBuilder()
                    .where(ShiftDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (shift == null) {
                shift = new Shift();
                shift.__setDaoSession(daoSession);
                shift.setServerKey(serverKey);
                shift.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return shift;
    }

    /**
     * Find-or-create for LaborUnion by server key. The new union has no locals until rows link to
     * it.
     */
    public synchronized LaborUnion getLaborUnion(String serverKey) {
        LaborUnion union = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            union = daoSession.getLaborUnionDao().queryBuilder()
                    .where(LaborUnionDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (union == null) {
                union = new LaborUnion();
                union.__setDaoSession(daoSession);
                union.setServerKey(serverKey);
                union.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return union;
    }

    /**
     * Find-or-create for LaborUnionLocal by server key. The new local has no union link, so a list
     * filtered by union id does not include it.
     */
    public synchronized LaborUnionLocal getLaborUnionLocal(String serverKey) {
        LaborUnionLocal local = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            local = daoSession.getLaborUnionLocalDao().queryBuilder()
                    .where(LaborUnionLocalDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (local == null) {
                local = new LaborUnionLocal();
                local.__setDaoSession(daoSession);
                local.setServerKey(serverKey);
                local.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return local;
    }

    /**
     * Find-or-create for Commitment. Here the key is set before the session is attached; both
     * happen before save(), so the order makes no difference to the result.
     */
    public synchronized Commitment getCommitment(String serverKey) {
        Commitment commitment = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            commitment = daoSession.getCommitmentDao().queryBuilder()
                    .where(CommitmentDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (commitment == null) {
                commitment = new Commitment();
                commitment.setServerKey(serverKey);
                commitment.__setDaoSession(daoSession);
                commitment.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return commitment;
    }

    /**
     * Loads a Commitment by primary key; a non-positive id returns null.
     */
    public synchronized Commitment getCommitment(long commitmentId) {
        Commitment commitment = null;
        try {
            if (daoSession == null || commitmentId <= 0) {
                return null;
            }

            commitment = daoSession.getCommitmentDao().load(commitmentId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return commitment;
    }

    /**
     * Find-or-create for CommitmentItem by server key. An unknown key creates an item with no
     * commitment link.
     */
    public synchronized CommitmentItem getCommitmentItem(String serverKey) {
        CommitmentItem commitmentItem = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }

            commitmentItem = daoSession.getCommitmentItemDao().queryBuilder()
                    .where(CommitmentItemDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (commitmentItem == null) {
                commitmentItem = new CommitmentItem();
                commitmentItem.setServerKey(serverKey);
                commitmentItem.__setDaoSession(daoSession);
                commitmentItem.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return commitmentItem;
    }

    /**
     * Loads a CommitmentItem by primary key without inserting anything.
     */
    public synchronized CommitmentItem getCommitmentItem(long commitmentItemId) {
        CommitmentItem commitmentItem = null;
        try {
            if (daoSession == null || commitmentItemId <= 0) {
                return null;
            }

            commitmentItem = daoSession.getCommitmentItemDao().load(commitmentItemId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return commitmentItem;
    }

    /**
     * Find-or-create for Vendor, matched with a single-value in(). A bare vendor row is saved for
     * an unknown key.
     */
    public synchronized Vendor getVendor(String serverKey) {
        Vendor vendor = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            vendor = daoSession.getVendorDao().queryBuilder()
                    .where(VendorDao.Properties.ServerKey.in(serverKey))
                    .unique();
            if (vendor == null) {
                vendor = new Vendor();
                vendor.setServerKey(serverKey);
                vendor.__setDaoSession(daoSession);
                vendor.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return vendor;
    }

    /**
     * Loads a Vendor by primary key. Ids of 0 or below short-circuit to null.
     */
    public synchronized Vendor getVendor(long vendorId) {
        Vendor vendor = null;
        try {
            if (daoSession == null || vendorId <= 0) {
                return null;
            }

            vendor = daoSession.getVendorDao().load(vendorId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return vendor;
    }

    /**
     * Find-or-create for VendorType by server key.
     */
    public synchronized VendorType getVendorType(String serverKey) {
        VendorType vendorType = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            vendorType = daoSession.getVendorTypeDao().queryBuilder()
                    .where(VendorTypeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (vendorType == null) {
                vendorType = new VendorType();
                vendorType.setServerKey(serverKey);
                vendorType.__setDaoSession(daoSession);
                vendorType.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return vendorType;
    }

    /**
     * Loads a VendorType by primary key, creating nothing.
     */
    public synchronized VendorType getVendorType(long vendorTypeId) {
        VendorType vendorType = null;
        try {
            if (daoSession == null || vendorTypeId <= 0) {
                return null;
            }

            vendorType = daoSession.getVendorTypeDao().load(vendorTypeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return vendorType;
    }

    /**
     * Find-or-create for ApprovalPath by server key. There is no by-id overload for this type in
     * the class.
     */
    public synchronized ApprovalPath getApprovalPath(String serverKey) {
        ApprovalPath approvalPath = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            approvalPath = daoSession.getApprovalPathDao().queryBuilder()
                    .where(ApprovalPathDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (approvalPath == null) {
                approvalPath = new ApprovalPath();
                approvalPath.setServerKey(serverKey);
                approvalPath.__setDaoSession(daoSession);
                approvalPath.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return approvalPath;
    }

    /**
     * Find-or-create for GroupManagerType by server key. Its row id is what getGroupManager
     * expects as groupManagerTypeId.
     */
    public synchronized GroupManagerType getGroupManagerType(String serverKey) {
        GroupManagerType groupManagerType = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            groupManagerType = daoSession.getGroupManagerTypeDao().queryBuilder()
                    .where(GroupManagerTypeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (groupManagerType == null) {
                groupManagerType = new GroupManagerType();
                groupManagerType.__setDaoSession(daoSession);
                groupManagerType.setServerKey(serverKey);
                groupManagerType.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupManagerType;
    }

    /**
     * Find-or-create for JobManagerType by server key. Its row id is what getJobManager expects as
     * jobManagerTypeId.
     */
    public synchronized JobManagerType getJobManagerType(String serverKey) {
        JobManagerType jobManagerType = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            jobManagerType = daoSession.getJobManagerTypeDao().queryBuilder()
                    .where(JobManagerTypeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (jobManagerType == null) {
                jobManagerType = new JobManagerType();
                jobManagerType.__setDaoSession(daoSession);
                jobManagerType.setServerKey(serverKey);
                jobManagerType.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return jobManagerType;
    }

    /**
     * Finds the link row joining one group to one employee, matching both columns. Nothing is
     * created: an absent link, or either id at 0 or below, gives null.
     */
    public synchronized GroupToEmployee getGroupEmployee(long groupId, long employeeId) {
        GroupToEmployee groupToEmployee = null;
        try {
            if (daoSession == null || groupId <= 0 || employeeId <= 0) {
                return null;
            }
            groupToEmployee = daoSession.getGroupToEmployeeDao().queryBuilder()
                    .where(GroupToEmployeeDao.Properties.GroupId.eq(groupId), GroupToEmployeeDao.Properties.EmployeeId.eq(employeeId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupToEmployee;
    }

    /**
     * Finds the link row between a group and a piece of equipment. Both ids must be positive, and
     * a missing link returns null rather than being inserted.
     */
    public synchronized GroupToEquipment getGroupEquipment(long groupId, long equipmentId) {
        GroupToEquipment groupToEquipment = null;
        try {
            if (daoSession == null || groupId <= 0 || equipmentId <= 0) {
                return null;
            }
            groupToEquipment = daoSession.getGroupToEquipmentDao().queryBuilder()
                    .where(GroupToEquipmentDao.Properties.GroupId.eq(groupId), GroupToEquipmentDao.Properties.EquipmentId.eq(equipmentId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupToEquipment;
    }

    /**
     * Finds the row that grants a group permission access to one job. getJobList's restricted path
     * reads the same table through raw SQL, matching GROUP_PERMISSION_ID to the group's own id.
     */
    public synchronized GroupPermissionToJob getGroupJob(long groupPermissionId, long jobId) {
        GroupPermissionToJob groupPermissionToJob = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || jobId <= 0) {
                return null;
            }
            groupPermissionToJob = daoSession.getGroupPermissionToJobDao().queryBuilder()
                    .where(GroupPermissionToJobDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToJobDao.Properties.JobId.eq(jobId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToJob;
    }

    /**
     * Finds the permission row linking a group permission to a standard cost code. The lookup is
     * read-only and returns null when the pair is not linked.
     */
    public synchronized GroupPermissionToStandardCostCode getGroupStandardCostCode(long groupPermissionId, long standardCostCodeId) {
        GroupPermissionToStandardCostCode groupPermissionToStandardCostCode = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || standardCostCodeId <= 0) {
                return null;
            }
            groupPermissionToStandardCostCode = daoSession.getGroupPermissionToStandardCostCodeDao().queryBuilder()
                    .where(GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToStandardCostCodeDao.Properties.StandardCostCodeId.eq(standardCostCodeId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToStandardCostCode;
    }

    /**
     * Finds the permission row linking a group permission to a standard category; both ids must be
     * above 0.
     */
    public synchronized GroupPermissionToStandardCategory getGroupStandardCategory(long groupPermissionId, long standardCategoryId) {
        GroupPermissionToStandardCategory groupPermissionToStandardCategory = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || standardCategoryId <= 0) {
                return null;
            }
            groupPermissionToStandardCategory = daoSession.getGroupPermissionToStandardCategoryDao().queryBuilder()
                    .where(GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToStandardCategoryDao.Properties.StandardCategoryId.eq(standardCategoryId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToStandardCategory;
    }

    /**
     * Finds the permission row linking a group permission to a general ledger account. No row is
     * inserted when the pair is missing.
     */
    public synchronized GroupPermissionToGeneralLedgerAccount getGroupGeneralLedgerAccount(long groupPermissionId, long generalLedgerAccountId) {
        GroupPermissionToGeneralLedgerAccount groupPermissionToGeneralLedgerAccount = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || generalLedgerAccountId <= 0) {
                return null;
            }
            groupPermissionToGeneralLedgerAccount = daoSession.getGroupPermissionToGeneralLedgerAccountDao().queryBuilder()
                    .where(GroupPermissionToGeneralLedgerAccountDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToGeneralLedgerAccountDao.Properties.GeneralLedgerAccountId.eq(generalLedgerAccountId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToGeneralLedgerAccount;
    }

    /**
     * Finds the permission row linking a group permission to a certified class, or null when there
     * is none.
     */
    public synchronized GroupPermissionToCertifiedClasses getGroupCertifiedClass(long groupPermissionId, long certifiedClassId) {
        GroupPermissionToCertifiedClasses groupPermissionToCertifiedClasses = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || certifiedClassId <= 0) {
                return null;
            }
            groupPermissionToCertifiedClasses = daoSession.getGroupPermissionToCertifiedClassesDao().queryBuilder()
                    .where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToCertifiedClassesDao.Properties.CertifiedClassId.eq(certifiedClassId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToCertifiedClasses;
    }

    /**
     * Finds the permission row linking a group permission to a department. Non-positive ids return
     * null before any query.
     */
    public synchronized GroupPermissionToDepartments getGroupDepartment(long groupPermissionId, long departmentId) {
        GroupPermissionToDepartments groupPermissionToDepartments = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || departmentId <= 0) {
                return null;
            }
            groupPermissionToDepartments = daoSession.getGroupPermissionToDepartmentsDao().queryBuilder()
                    .where(GroupPermissionToDepartmentsDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToDepartmentsDao.Properties.DepartmentId.eq(departmentId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToDepartments;
    }

    /**
     * Finds the permission row linking a group permission to a shift; it is read-only.
     */
    public synchronized GroupPermissionToShifts getGroupShift(long groupPermissionId, long shiftId) {
        GroupPermissionToShifts groupPermissionToShifts = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || shiftId <= 0) {
                return null;
            }
            groupPermissionToShifts = daoSession.getGroupPermissionToShiftsDao().queryBuilder()
                    .where(GroupPermissionToShiftsDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToShiftsDao.Properties.ShiftId.eq(shiftId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToShifts;
    }

    /**
     * Finds the permission row linking a group permission to a labor union, or null.
     */
    public synchronized GroupPermissionToLaborUnion getGroupLaborUnion(long groupPermissionId, long laborUnionId) {
        GroupPermissionToLaborUnion groupPermissionToLaborUnion = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || laborUnionId <= 0) {
                return null;
            }
            groupPermissionToLaborUnion = daoSession.getGroupPermissionToLaborUnionDao().queryBuilder()
                    .where(GroupPermissionToLaborUnionDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToLaborUnionDao.Properties.LaborUnionId.eq(laborUnionId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToLaborUnion;
    }

    /**
     * Finds the permission row linking a group permission to a union local. Both ids must be
     * positive.
     */
    public synchronized GroupPermissionToLaborUnionLocal getGroupLaborUnionLocal(long groupPermissionId, long laborUnionLocalId) {
        GroupPermissionToLaborUnionLocal groupPermissionToLaborUnionLocal = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || laborUnionLocalId <= 0) {
                return null;
            }
            groupPermissionToLaborUnionLocal = daoSession.getGroupPermissionToLaborUnionLocalDao().queryBuilder()
                    .where(GroupPermissionToLaborUnionLocalDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToLaborUnionLocalDao.Properties.LaborUnionLocalId.eq(laborUnionLocalId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToLaborUnionLocal;
    }

    /**
     * Finds the permission row linking a group permission to a union class; a missing link gives
     * null.
     */
    public synchronized GroupPermissionToLaborUnionClass getGroupLaborUnionClass(long groupPermissionId, long laborUnionClassId) {
        GroupPermissionToLaborUnionClass groupPermissionToLaborUnionClass = null;
        try {
            if (daoSession == null || groupPermissionId <= 0 || laborUnionClassId <= 0) {
                return null;
            }
            groupPermissionToLaborUnionClass = daoSession.getGroupPermissionToLaborUnionClassDao().queryBuilder()
                    .where(GroupPermissionToLaborUnionClassDao.Properties.GroupPermissionId.eq(groupPermissionId), GroupPermissionToLaborUnionClassDao.Properties.LaborUnionClassId.eq(laborUnionClassId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupPermissionToLaborUnionClass;
    }

    /**
     * Finds the assignment of a pay type group to a group. The second id is matched against
     * PayTypeGroupRelationId; getPayTypeList relies on the same table.
     */
    public synchronized PayTypeGroupAssignment getGroupPayTypeGroup(long groupId, long payTypeGroupId) {
        PayTypeGroupAssignment payTypeGroupAssignment = null;
        try {
            if (daoSession == null || groupId <= 0 || payTypeGroupId <= 0) {
                return null;
            }
            payTypeGroupAssignment = daoSession.getPayTypeGroupAssignmentDao().queryBuilder()
                    .where(PayTypeGroupAssignmentDao.Properties.GroupId.eq(groupId), PayTypeGroupAssignmentDao.Properties.PayTypeGroupRelationId.eq(payTypeGroupId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payTypeGroupAssignment;
    }

    /**
     * Finds the manager row for one group, manager type and user, with all three ids required to
     * be positive. It returns null when that exact combination is absent.
     */
    public synchronized GroupManager getGroupManager(long groupId, long groupManagerTypeId, long userId) {
        GroupManager groupManager = null;
        try {
            if (daoSession == null || groupId <= 0 || groupManagerTypeId <= 0 || userId <= 0) {
                return null;
            }
            groupManager = daoSession.getGroupManagerDao().queryBuilder()
                    .where(GroupManagerDao.Properties.GroupRelationId.eq(groupId), GroupManagerDao.Properties.GroupManagerTypeRelationId.eq(groupManagerTypeId), GroupManagerDao.Properties.UserRelationId.eq(userId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return groupManager;
    }

    /**
     * Resolves a job server key to its row id, creating the job with the given code and name when
     * it is missing. Unlike getJob(String), the new row gets a code and a name, not just the key.
     */
    public synchronized long getJobId(String jobServerKey, String jobCode, String jobName) {
        Job objJob = null;
        long id = 0;
        // A null or empty key returns 0 before any query. 0 is also the result when the lookup or
        // save fails, so callers cannot tell the two cases apart.
        if (jobServerKey == null || jobServerKey.length() == 0) {
            return 0;
        }

        try {
            objJob = daoSession.getJobDao().queryBuilder()
                    .where(JobDao.Properties.ServerKey.in(jobServerKey))
                    .unique();
            if (objJob != null) {
                id = objJob.getId();
            }
            else {
                objJob = new Job();
                objJob.__setDaoSession(daoSession);
                objJob.setServerKey(jobServerKey);
                objJob.setCode(jobCode);
                objJob.setName(jobName);
                // The value returned by save() is taken as the new row's id.
                id = objJob.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a standard cost code server key to its row id, inserting the code with the given
     * code and name when it is unknown. It returns 0 for an empty key or a failed lookup.
     */
    public synchronized long getStandardCostCodeId(String standardCostCodeServerKey, String standardCostCodeCode, String standardCostCodeName) {
        StandardCostCode objStandardCostCode = null;
        long id = 0;
        if (standardCostCodeServerKey == null || standardCostCodeServerKey.length() == 0) {
            return 0;
        }

        try {
            objStandardCostCode = daoSession.getStandardCostCodeDao().queryBuilder()
                    .where(StandardCostCodeDao.Properties.ServerKey.in(standardCostCodeServerKey))
                    .unique();
            if (objStandardCostCode != null) {
                id = objStandardCostCode.getId();
            }
            else {
                objStandardCostCode = new StandardCostCode();
                objStandardCostCode.__setDaoSession(daoSession);
                objStandardCostCode.setServerKey(standardCostCodeServerKey);
                objStandardCostCode.setCode(standardCostCodeCode);
                objStandardCostCode.setName(standardCostCodeName);
                id = objStandardCostCode.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }


    /**
     * Resolves a standard category server key to its id, creating the row with code and name on a
     * miss. An empty key gives 0.
     */
    public synchronized long getStandardCategoryId(String standardCategoryServerKey, String standardCategoryCode, String standardCategoryName) {
        StandardCategory objStandardCategory = null;
        long id = 0;
        if (standardCategoryServerKey == null || standardCategoryServerKey.length() == 0) {
            return 0;
        }

        try {
            objStandardCategory = daoSession.getStandardCategoryDao().queryBuilder()
                    .where(StandardCategoryDao.Properties.ServerKey.in(standardCategoryServerKey))
                    .unique();
            if (objStandardCategory != null) {
                id = objStandardCategory.getId();
            }
            else {
                objStandardCategory = new StandardCategory();
                objStandardCategory.__setDaoSession(daoSession);
                objStandardCategory.setServerKey(standardCategoryServerKey);
                objStandardCategory.setCode(standardCategoryCode);
                objStandardCategory.setName(standardCategoryName);
                id = objStandardCategory.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a general ledger account server key to its id, inserting the account with the given
     * code and name when it is missing. Any exception is logged and 0 is returned.
     */
    public synchronized long getGeneralLedgerAccountId(String generalLedgerAccountServerKey, String generalLedgerAccountCode, String generalLedgerAccountName) {
        GeneralLedgerAccount objGeneralLedgerAccount = null;
        long id = 0;
        try {
            objGeneralLedgerAccount = daoSession.getGeneralLedgerAccountDao().queryBuilder()
                    .where(GeneralLedgerAccountDao.Properties.ServerKey.in(generalLedgerAccountServerKey))
                    .unique();
            if (objGeneralLedgerAccount != null) {
                id = objGeneralLedgerAccount.getId();
            }
            else {
                objGeneralLedgerAccount = new GeneralLedgerAccount();
                objGeneralLedgerAccount.__setDaoSession(daoSession);
                objGeneralLedgerAccount.setServerKey(generalLedgerAccountServerKey);
                objGeneralLedgerAccount.setCode(generalLedgerAccountCode);
                objGeneralLedgerAccount.setName(generalLedgerAccountName);
                id = objGeneralLedgerAccount.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a department server key to its id, creating the department with code and name when
     * it is unknown. A null or empty key gives 0.
     */
    public synchronized long getDepartmentId(String departmentServerKey, String departmentCode, String departmentName) {
        Department objDepartment = null;
        long id = 0;
        if (departmentServerKey == null || departmentServerKey.length() == 0) {
            return 0;
        }

        try {
            objDepartment = daoSession.getDepartmentDao().queryBuilder()
                    .where(DepartmentDao.Properties.ServerKey.in(departmentServerKey))
                    .unique();
            if (objDepartment != null) {
                id = objDepartment.getId();
            }
            else {
                objDepartment = new Department();
                objDepartment.__setDaoSession(daoSession);
                objDepartment.setServerKey(departmentServerKey);
                objDepartment.setCode(departmentCode);
                objDepartment.setName(departmentName);
                id = objDepartment.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a certified class server key to its id, inserting it with code and name on a miss;
     * 0 signals an empty key or a failure.
     */
    public synchronized long getCertifiedClassId(String certifiedClassServerKey, String certifiedClassCode, String certifiedClassName) {
        CertifiedClass objCertifiedClass = null;
        long id = 0;
        if (certifiedClassServerKey == null || certifiedClassServerKey.length() == 0) {
            return 0;
        }

        try {
            objCertifiedClass = daoSession.getCertifiedClassDao().queryBuilder()
                    .where(CertifiedClassDao.Properties.ServerKey.in(certifiedClassServerKey))
                    .unique();
            if (objCertifiedClass != null) {
                id = objCertifiedClass.getId();
            }
            else {
                objCertifiedClass = new CertifiedClass();
                objCertifiedClass.__setDaoSession(daoSession);
                objCertifiedClass.setServerKey(certifiedClassServerKey);
                objCertifiedClass.setCode(certifiedClassCode);
                objCertifiedClass.setName(certifiedClassName);
                id = objCertifiedClass.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a shift server key to its id. An unknown key creates a shift with the supplied code
     * and name, and save()'s result becomes the id.
     */
    public synchronized long getShiftId(String shiftServerKey, String shiftCode, String shiftName) {
        Shift objShift = null;
        long id = 0;
        if (shiftServerKey == null || shiftServerKey.length() == 0) {
            return 0;
        }

        try {
            objShift = daoSession.getShiftDao().queryBuilder()
                    .where(ShiftDao.Properties.ServerKey.in(shiftServerKey))
                    .unique();
            if (objShift != null) {
                id = objShift.getId();
            }
            else {
                objShift = new Shift();
                objShift.__setDaoSession(daoSession);
                objShift.setServerKey(shiftServerKey);
                objShift.setCode(shiftCode);
                objShift.setName(shiftName);
                id = objShift.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a labor union server key to its id, inserting the union with code and name when it
     * is absent. An empty key returns 0.
     */
    public synchronized long getLaborUnionId(String laborUnionServerKey, String laborUnionCode, String laborUnionName) {
        LaborUnion objLaborUnion = null;
        long id = 0;
        if (laborUnionServerKey == null || laborUnionServerKey.length() == 0) {
            return 0;
        }

        try {
            objLaborUnion = daoSession.getLaborUnionDao().queryBuilder()
                    .where(LaborUnionDao.Properties.ServerKey.in(laborUnionServerKey))
                    .unique();
            if (objLaborUnion != null) {
                id = objLaborUnion.getId();
            }
            else {
                objLaborUnion = new LaborUnion();
                objLaborUnion.__setDaoSession(daoSession);
                objLaborUnion.setServerKey(laborUnionServerKey);
                objLaborUnion.setCode(laborUnionCode);
                objLaborUnion.setName(laborUnionName);
                id = objLaborUnion.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }


    /**
     * Resolves a union local server key to its id, creating the local with code and name on a
     * miss. The new local has no union link.
     */
    public synchronized long getLaborUnionLocalId(String laborUnionLocalServerKey, String laborUnionLocalCode, String laborUnionLocalName) {
        LaborUnionLocal objLaborUnionLocal = null;
        long id = 0;
        if (laborUnionLocalServerKey == null || laborUnionLocalServerKey.length() == 0) {
            return 0;
        }

        try {
            objLaborUnionLocal = daoSession.getLaborUnionLocalDao().queryBuilder()
                    .where(LaborUnionLocalDao.Properties.ServerKey.in(laborUnionLocalServerKey))
                    .unique();
            if (objLaborUnionLocal != null) {
                id = objLaborUnionLocal.getId();
            }
            else {
                objLaborUnionLocal = new LaborUnionLocal();
                objLaborUnionLocal.__setDaoSession(daoSession);
                objLaborUnionLocal.setServerKey(laborUnionLocalServerKey);
                objLaborUnionLocal.setCode(laborUnionLocalCode);
                objLaborUnionLocal.setName(laborUnionLocalName);
                id = objLaborUnionLocal.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a union class server key to its id. An unknown key inserts the class with the given
     * code and name, without a local link.
     */
    public synchronized long getLaborUnionClassId(String laborUnionClassServerKey, String laborUnionClassCode, String laborUnionClassName) {
        LaborUnionClass objLaborUnionClass = null;
        long id = 0;
        if (laborUnionClassServerKey == null || laborUnionClassServerKey.length() == 0) {
            return 0;
        }

        try {
            objLaborUnionClass = daoSession.getLaborUnionClassDao().queryBuilder()
                    .where(LaborUnionClassDao.Properties.ServerKey.in(laborUnionClassServerKey))
                    .unique();
            if (objLaborUnionClass != null) {
                id = objLaborUnionClass.getId();
            }
            else {
                objLaborUnionClass = new LaborUnionClass();
                objLaborUnionClass.__setDaoSession(daoSession);
                objLaborUnionClass.setServerKey(laborUnionClassServerKey);
                objLaborUnionClass.setCode(laborUnionClassCode);
                objLaborUnionClass.setName(laborUnionClassName);
                id = objLaborUnionClass.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Resolves a revenue code server key to its id, creating the code with the given code and name
     * when it is missing. Failures are logged and give 0.
     */
    public synchronized long getRevenueCodeId(String revenueCodeServerKey, String revenueCode, String revenueCodeName) {
        RevenueCode objRevenueCode = null;
        long id = 0;
        try {
            objRevenueCode = daoSession.getRevenueCodeDao().queryBuilder()
                    .where(RevenueCodeDao.Properties.ServerKey.in(revenueCodeServerKey))
                    .unique();
            if (objRevenueCode != null) {
                id = objRevenueCode.getId();
            }
            else {
                objRevenueCode = new RevenueCode();
                objRevenueCode.__setDaoSession(daoSession);
                objRevenueCode.setServerKey(revenueCodeServerKey);
                objRevenueCode.setCode(revenueCode);
                objRevenueCode.setName(revenueCodeName);
                id = objRevenueCode.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return id;
    }

    /**
     * Find-or-create for Contact by server key. The saved row holds only the key.
     */
    public synchronized Contact getContact(String serverKey) {
        Contact contact = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            contact = daoSession.getContactDao().queryBuilder()
                    .where(ContactDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (contact == null) {
                contact = new Contact();
                contact.setServerKey(serverKey);
                contact.__setDaoSession(daoSession);
                contact.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return contact;
    }

    /**
     * Find-or-create for Technician by server key. It returns null without a session or with an
     * empty key.
     */
    public synchronized Technician getTechnician(String serverKey) {
        Technician technician = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            technician = daoSession.getTechnicianDao().queryBuilder()
                    .where(TechnicianDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (technician == null) {
                technician = new Technician();
                technician.setServerKey(serverKey);
                technician.__setDaoSession(daoSession);
                technician.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return technician;
    }

    /**
     * Find-or-create for ExportFormat by server key; an unknown key inserts a bare format row.
     */
    public synchronized ExportFormat getExportFormat(String serverKey) {
        ExportFormat exportFormat = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            exportFormat = daoSession.getExportFormatDao().queryBuilder()
                    .where(ExportFormatDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (exportFormat == null) {
                exportFormat = new ExportFormat();
                exportFormat.setServerKey(serverKey);
                exportFormat.__setDaoSession(daoSession);
                exportFormat.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return exportFormat;
    }

    /**
     * Loads an ExportFormat by primary key without creating anything.
     */
    public synchronized ExportFormat getExportFormat(long exportFormatId) {
        ExportFormat exportFormat = null;
        try {
            if (daoSession == null || exportFormatId <= 0) {
                return null;
            }

            exportFormat = daoSession.getExportFormatDao().load(exportFormatId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return exportFormat;
    }

    /**
     * Find-or-create for GeneralLedgerAccountManager by server key. The triple-id overload below
     * looks up the same table by its links instead.
     */
    public synchronized GeneralLedgerAccountManager getGeneralLedgerAccountManager(String serverKey) {
        GeneralLedgerAccountManager generalLedgerAccountManager = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            generalLedgerAccountManager = daoSession.getGeneralLedgerAccountManagerDao().queryBuilder()
                    .where(GeneralLedgerAccountManagerDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (generalLedgerAccountManager == null) {
                generalLedgerAccountManager = new GeneralLedgerAccountManager();
                generalLedgerAccountManager.__setDaoSession(daoSession);
                generalLedgerAccountManager.setServerKey(serverKey);
                generalLedgerAccountManager.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return generalLedgerAccountManager;
    }

    /**
     * Loads a GeneralLedgerAccountManager by primary key. A non-positive id short-circuits to
     * null.
     */
    public synchronized GeneralLedgerAccountManager getGeneralLedgerAccountManager(long generalLedgerAccountManagerId) {
        GeneralLedgerAccountManager generalLedgerAccountManager = null;
        try {
            if (daoSession == null || generalLedgerAccountManagerId <= 0) {
                return null;
            }

            generalLedgerAccountManager = daoSession.getGeneralLedgerAccountManagerDao().load(generalLedgerAccountManagerId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return generalLedgerAccountManager;
    }

    /**
     * Finds the manager row for one ledger account, manager type and user, with all three matched
     * on their relation columns. It does not create one, so a missing combination gives null.
     */
    public synchronized GeneralLedgerAccountManager getGeneralLedgerAccountManager(long generalLedgerAccountId, long generalLedgerAccountManagerTypeId, long userId) {
        GeneralLedgerAccountManager generalLedgerAccountManager = null;
        try {
            if (daoSession == null || generalLedgerAccountId <= 0 || generalLedgerAccountManagerTypeId <= 0 || userId <= 0) {
                return null;
            }
            generalLedgerAccountManager = daoSession.getGeneralLedgerAccountManagerDao().queryBuilder()
                    .where(GeneralLedgerAccountManagerDao.Properties.GeneralLedgerAccountRelationId.eq(generalLedgerAccountId), GeneralLedgerAccountManagerDao.Properties.GeneralLedgerAccountManagerTypeRelationId.eq(generalLedgerAccountManagerTypeId), GeneralLedgerAccountManagerDao.Properties.UserRelationId.eq(userId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return generalLedgerAccountManager;
    }

    /**
     * Find-or-create for GeneralLedgerAccountManagerType by server key.
     */
    public synchronized GeneralLedgerAccountManagerType getGeneralLedgerAccountManagerType(String serverKey) {
        GeneralLedgerAccountManagerType generalLedgerAccountManagerType = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            generalLedgerAccountManagerType = daoSession.getGeneralLedgerAccountManagerTypeDao().queryBuilder()
                    .where(GeneralLedgerAccountManagerTypeDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (generalLedgerAccountManagerType == null) {
                generalLedgerAccountManagerType = new GeneralLedgerAccountManagerType();
                generalLedgerAccountManagerType.__setDaoSession(daoSession);
                generalLedgerAccountManagerType.setServerKey(serverKey);
                generalLedgerAccountManagerType.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return generalLedgerAccountManagerType;
    }

    /**
     * Loads a GeneralLedgerAccountManagerType by primary key; nothing is inserted.
     */
    public synchronized GeneralLedgerAccountManagerType getGeneralLedgerAccountManagerType(long generalLedgerAccountManagerTypeId) {
        GeneralLedgerAccountManagerType generalLedgerAccountManagerType = null;
        try {
            if (daoSession == null || generalLedgerAccountManagerTypeId <= 0) {
                return null;
            }

            generalLedgerAccountManagerType = daoSession.getGeneralLedgerAccountManagerTypeDao().load(generalLedgerAccountManagerTypeId);
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return generalLedgerAccountManagerType;
    }

    /**
     * Finds the manager row for one job, manager type and user. It is read-only, and any id at 0
     * or below returns null at once.
     */
    public synchronized JobManager getJobManager(long jobId, long jobManagerTypeId, long userId) {
        JobManager jobManager = null;
        try {
            if (daoSession == null || jobId <= 0 || jobManagerTypeId <= 0 || userId <= 0) {
                return null;
            }
            jobManager = daoSession.getJobManagerDao().queryBuilder()
                    .where(JobManagerDao.Properties.JobRelationId.eq(jobId), JobManagerDao.Properties.JobManagerTypeId.eq(jobManagerTypeId), JobManagerDao.Properties.UserRelationId.eq(userId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return jobManager;
    }

    /**
     * Find-or-create for PayTypeGroupMembership by server key. The new membership links no pay
     * type or group, so getPayTypeList does not pick it up.
     */
    public synchronized PayTypeGroupMembership getPayTypeGroupMembership(String serverKey) {
        PayTypeGroupMembership payTypeGroupMembership = null;
        try {
            if (daoSession == null || Utility.isEmpty(serverKey)) {
                return null;
            }
            payTypeGroupMembership = daoSession.getPayTypeGroupMembershipDao().queryBuilder()
                    .where(PayTypeGroupMembershipDao.Properties.ServerKey.eq(serverKey))
                    .unique();
            if (payTypeGroupMembership == null) {
                payTypeGroupMembership = new PayTypeGroupMembership();
                payTypeGroupMembership.__setDaoSession(daoSession);
                payTypeGroupMembership.setServerKey(serverKey);
                payTypeGroupMembership.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payTypeGroupMembership;
    }

    /**
     * Finds the membership joining one pay type to one pay type group, or null when they are not
     * linked.
     */
    public synchronized PayTypeGroupMembership getPayTypeGroupMembership(long payTypeId, long payTypeGroupId) {
        PayTypeGroupMembership payTypeGroupMembership = null;
        try {
            if (daoSession == null || payTypeId <= 0 || payTypeGroupId <= 0) {
                return null;
            }
            payTypeGroupMembership = daoSession.getPayTypeGroupMembershipDao().queryBuilder()
                    .where(PayTypeGroupMembershipDao.Properties.PayTypeId.eq(payTypeId), PayTypeGroupMembershipDao.Properties.PayTypeGroupId.eq(payTypeGroupId))
                    .unique();
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payTypeGroupMembership;
    }


    /**
     * Single-selection form with no favorite filtering; it delegates with EntityFilter.ALL.
     */
    public List<IPickerEntity> getEntityList(DatabaseEntity databaseEntity, SORT_TYPE listSortType, long parentRelationId, long groupId, long relationId) {
        return getEntityList(databaseEntity, listSortType, parentRelationId, groupId, relationId, EntityFilter.ALL);
    }
    /**
     * Builds the picker list for one entity kind and marks the entry whose id equals relationId.
     * parentRelationId holds the job for COST_CODE, the cost code for CATEGORY, the union for
     * UNION_LOCAL and the local for UNION_CLASS; other kinds ignore it. A kind with no branch
     * below yields an empty list.
     */
    public List<IPickerEntity> getEntityList(DatabaseEntity databaseEntity, SORT_TYPE listSortType, long parentRelationId, long groupId, long relationId, EntityFilter entityFilter) {
        List<IPickerEntity> pickerEntityList = new ArrayList<>();
        if (daoSession == null) {
            return pickerEntityList;
        }

        // A groupId of 0 means the group currently held by RemotePayrollHelper. Every group-scoped
        // builder below therefore receives a concrete id unless that helper also returns 0.
        if (groupId == 0) {
            groupId = RemotePayrollHelper.getInstance().getGroupId();
        }

        if (databaseEntity == DatabaseEntity.PAY_ROLL_GROUP) {
            pickerEntityList = getPayrollGroupList(listSortType, entityFilter);
        }
        else if (databaseEntity == DatabaseEntity.EMPLOYEE) {
            pickerEntityList = getEmployeeList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.EQUIPMENT) {
            pickerEntityList = getEquipmentList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) {
            pickerEntityList = getPayTypeGroupList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.PAY_TYPE) {
            pickerEntityList = getPayTypeList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.JOB) {
            pickerEntityList = getJobList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.COST_CODE) {
            pickerEntityList = getCostCodeList(listSortType, entityFilter, parentRelationId);
        }
        else if (databaseEntity == DatabaseEntity.CATEGORY) {
            pickerEntityList = getCategoryList(listSortType, entityFilter, parentRelationId);
        }
        else if (databaseEntity == DatabaseEntity.STANDARD_COST_CODE) {
            pickerEntityList = getStandardCostCodeList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.STANDARD_CATEGORY) {
            pickerEntityList = getStandardCategoryList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.CERTIFIED_CLASS) {
            pickerEntityList = getCertifiedClassList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            pickerEntityList = getGeneralLedgerAccountList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.DEPARTMENT) {
            pickerEntityList = getDepartmentList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.SHIFT) {
            pickerEntityList = getShiftList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION) {
            pickerEntityList = getLaborUnionList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION_LOCAL) {
            pickerEntityList = getLaborUnionLocalList(listSortType, entityFilter, parentRelationId, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION_CLASS) {
            pickerEntityList = getLaborUnionClassList(listSortType, entityFilter, parentRelationId, groupId);
        }
        else if (databaseEntity == DatabaseEntity.REVENUE_CODE) {
            pickerEntityList = getRevenueCodeList(listSortType, entityFilter);
        }

        // With relationId set, each entry is written explicitly: true for the id that matches and
        // false for every other one, so selection flags left over from an earlier call are
        // cleared. Example: with relationId 7, only the entry with id 7 ends up selected. A
        // relationId of 0 leaves every flag as the builder returned it.
        if (relationId != 0) {
            for (int index = 0; index < pickerEntityList.size(); index++) {
                IPickerEntity pickerEntity = pickerEntityList.get(index);
                pickerEntity.setSelected(relationId == pickerEntity.getId());
            }
        }

        return pickerEntityList;
    }

    /**
     * Multi-selection form with no favorite filtering; it delegates with EntityFilter.ALL.
     */
    public List<IPickerEntity> getEntityList(DatabaseEntity databaseEntity, SORT_TYPE listSortType, long parentRelationId, long groupId, List<Long> selectedIdList) {
        return getEntityList(databaseEntity, listSortType, parentRelationId, groupId, selectedIdList, EntityFilter.ALL);
    }

    /**
     * Builds the same lists as the single-selection form, then marks every entry whose id appears
     * in selectedIdList. The parentRelationId meanings and the groupId-0 default are the same.
     */
    public List<IPickerEntity> getEntityList(DatabaseEntity databaseEntity, SORT_TYPE listSortType, long parentRelationId, long groupId, List<Long> selectedIdList, EntityFilter entityFilter) {
        List<IPickerEntity> pickerEntityList = new ArrayList<>();
        if (daoSession == null) {
            return pickerEntityList;
        }

        if (groupId == 0) {
            groupId = RemotePayrollHelper.getInstance().getGroupId();
        }

        if (databaseEntity == DatabaseEntity.PAY_ROLL_GROUP) {
            pickerEntityList = getPayrollGroupList(listSortType, entityFilter);
        }
        else if (databaseEntity == DatabaseEntity.EMPLOYEE) {
            pickerEntityList = getEmployeeList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.EQUIPMENT) {
            pickerEntityList = getEquipmentList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) {
            pickerEntityList = getPayTypeGroupList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.PAY_TYPE) {
            pickerEntityList = getPayTypeList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.JOB) {
            pickerEntityList = getJobList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.COST_CODE) {
            pickerEntityList = getCostCodeList(listSortType, entityFilter, parentRelationId);
        }
        else if (databaseEntity == DatabaseEntity.CATEGORY) {
            pickerEntityList = getCategoryList(listSortType, entityFilter, parentRelationId);
        }
        else if (databaseEntity == DatabaseEntity.STANDARD_COST_CODE) {
            pickerEntityList = getStandardCostCodeList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.STANDARD_CATEGORY) {
            pickerEntityList = getStandardCategoryList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.CERTIFIED_CLASS) {
            pickerEntityList = getCertifiedClassList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            pickerEntityList = getGeneralLedgerAccountList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.DEPARTMENT) {
            pickerEntityList = getDepartmentList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.SHIFT) {
            pickerEntityList = getShiftList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION) {
            pickerEntityList = getLaborUnionList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION_LOCAL) {
            pickerEntityList = getLaborUnionLocalList(listSortType, entityFilter, parentRelationId, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION_CLASS) {
            pickerEntityList = getLaborUnionClassList(listSortType, entityFilter, parentRelationId, groupId);
        }
        else if (databaseEntity == DatabaseEntity.REVENUE_CODE) {
            pickerEntityList = getRevenueCodeList(listSortType, entityFilter);
        }

        // A null or empty list leaves all flags untouched. Otherwise each entry is set true or
        // false, so an entry missing from the list is explicitly deselected. Example: ids 3 and 5
        // mark exactly those two entries.
        if (selectedIdList != null && !selectedIdList.isEmpty()) {
            for (int index = 0; index < pickerEntityList.size(); index++) {
                IPickerEntity pickerEntity = pickerEntityList.get(index);
                pickerEntity.setSelected(selectedIdList.contains(pickerEntity.getId()));
            }
        }

        return pickerEntityList;
    }

    /**
     * Plain form that applies no selection; it delegates with EntityFilter.ALL.
     */
    public List<IPickerEntity> getEntityList(DatabaseEntity databaseEntity, SORT_TYPE listSortType, long parentRelationId, long groupId) {
        return getEntityList(databaseEntity, listSortType, parentRelationId, groupId, EntityFilter.ALL);
    }

    /**
     * Same dispatch as the other overloads, but it returns the builder's list without touching any
     * selection flag.
     */
    public List<IPickerEntity> getEntityList(DatabaseEntity databaseEntity, SORT_TYPE listSortType, long parentRelationId, long groupId, EntityFilter entityFilter) {
        if (daoSession == null) {
            return new ArrayList<>();
        }
        if (groupId == 0) {
            groupId = RemotePayrollHelper.getInstance().getGroupId();
        }

        List<IPickerEntity> pickerEntityList = new ArrayList<>();
        if (databaseEntity == DatabaseEntity.PAY_ROLL_GROUP) {
            pickerEntityList = getPayrollGroupList(listSortType, entityFilter);
        }
        else if (databaseEntity == DatabaseEntity.EMPLOYEE) {
            pickerEntityList = getEmployeeList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.EQUIPMENT) {
            pickerEntityList = getEquipmentList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.PAY_TYPE_GROUP) {
            pickerEntityList = getPayTypeGroupList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.PAY_TYPE) {
            pickerEntityList = getPayTypeList(listSortType, groupId);
        }
        else if (databaseEntity == DatabaseEntity.JOB) {
            pickerEntityList = getJobList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.COST_CODE) {
            pickerEntityList = getCostCodeList(listSortType, entityFilter, parentRelationId);
        }
        else if (databaseEntity == DatabaseEntity.CATEGORY) {
            pickerEntityList = getCategoryList(listSortType, entityFilter, parentRelationId);
        }
        else if (databaseEntity == DatabaseEntity.STANDARD_COST_CODE) {
            pickerEntityList = getStandardCostCodeList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.STANDARD_CATEGORY) {
            pickerEntityList = getStandardCategoryList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.CERTIFIED_CLASS) {
            pickerEntityList = getCertifiedClassList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.GENERAL_LEDGER_ACCOUNT) {
            pickerEntityList = getGeneralLedgerAccountList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.DEPARTMENT) {
            pickerEntityList = getDepartmentList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.SHIFT) {
            pickerEntityList = getShiftList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION) {
            pickerEntityList = getLaborUnionList(listSortType, entityFilter, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION_LOCAL) {
            pickerEntityList = getLaborUnionLocalList(listSortType, entityFilter, parentRelationId, groupId);
        }
        else if (databaseEntity == DatabaseEntity.UNION_CLASS) {
            pickerEntityList = getLaborUnionClassList(listSortType, entityFilter, parentRelationId, groupId);
        }
        else if (databaseEntity == DatabaseEntity.REVENUE_CODE) {
            pickerEntityList = getRevenueCodeList(listSortType, entityFilter);
        }

        return pickerEntityList;
    }

    /**
     * Lists the groups that are active and not archived. A non-ALL filter also requires IsFavorite
     * to equal whether FAVORITE was asked for, so UN_FAVORITE keeps only non-favorites. The
     * groupId is not used, since the groups themselves are listed.
     */
    public List<IPickerEntity> getPayrollGroupList(SORT_TYPE listSortType, EntityFilter entityFilter) {
        List<Groups> groupsList = new ArrayList<Groups>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            if (entityFilter == EntityFilter.ALL) {
                groupsList = daoSession.getGroupsDao().queryBuilder()
                        .where(GroupsDao.Properties.IsArchived.eq(false), GroupsDao.Properties.IsActive.eq(true))
                        .list();
            }
            else {
                groupsList = daoSession.getGroupsDao().queryBuilder()
                        .where(GroupsDao.Properties.IsArchived.eq(false), GroupsDao.Properties.IsActive.eq(true), GroupsDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                        .list();
            }

            if (groupsList != null && groupsList.size() > 0) {
                selectableItems.addAll(groupsList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        // Sorting sits outside the try, so a failed query still returns an empty list in the
        // requested order.
        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists employees for a picker. Payroll managers see inactive but not archived employees;
     * other users see only active ones. With no resolvable group the whole table is used;
     * otherwise the list is limited to the group.
     */
    public List<IPickerEntity> getEmployeeList(SORT_TYPE listSortType, long groupId) {
        List<Employee> employeeList = new ArrayList<Employee>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            EmployeeDao employeeDao = daoSession.getEmployeeDao();
            // getGroup returns null for a non-positive id or a missing session, which sends the
            // method down the table-wide branch.
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            if (group == null) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    employeeList = employeeDao.queryBuilder()
                            .where(EmployeeDao.Properties.IsArchived.eq(false))
                            .list();
                }
                else {
                    employeeList = employeeDao.queryBuilder()
                            .where(EmployeeDao.Properties.IsArchived.eq(false), EmployeeDao.Properties.IsActive.eq(true))
                            .list();
                }
            }
            else {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    // The raw clause keeps employees linked to the group through GROUP_TO_EMPLOYEE
                    // and not archived. Inactive members are included, matching the
                    // payroll-manager rule.
                    employeeList = employeeDao.queryRaw("WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID = ?) AND IS_ARCHIVED = 0", String.valueOf(group.getId()));
                }
                else {
                    // For other users the list comes from RemotePayrollHelper's active-employee
                    // list rather than from a query on the group resolved here.
                    employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
                }
            }

            if (employeeList != null && employeeList.size() > 0) {
                selectableItems.addAll(employeeList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists the group's active equipment through Groups.getActiveEquipmentListForGroup. With no
     * group found, the list is empty and no other query runs.
     */
    public List<IPickerEntity> getEquipmentList(SORT_TYPE listSortType, long groupId) {
        List<Equipment> equipmentList = new ArrayList<Equipment>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            if (group != null) {
                equipmentList = group.getActiveEquipmentListForGroup();
            }

            if (equipmentList != null && equipmentList.size() > 0) {
                selectableItems.addAll(equipmentList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists the pay type groups reachable from the group through its getPayTypeGroups relation. A
     * group that is not found yields an empty list.
     */
    public List<IPickerEntity> getPayTypeGroupList(SORT_TYPE listSortType, long groupId) {
        List<PayTypeGroup> payTypeGroupList = new ArrayList<PayTypeGroup>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            if (group != null) {
                payTypeGroupList = group.getPayTypeGroups();
            }

            if (payTypeGroupList != null && payTypeGroupList.size() > 0) {
                selectableItems.addAll(payTypeGroupList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists the pay types offered to a group. A pay type qualifies when it is not archived and
     * belongs to a pay type group assigned to this group; the entities come from the memberships
     * that match.
     */
    public List<IPickerEntity> getPayTypeList(SORT_TYPE listSortType, long groupId) {
        List<PayTypeGroupMembership> payTypeGroupMembershipList = new ArrayList<PayTypeGroupMembership>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // A missing group binds 0 as the parameter, so only assignments whose group id is 0
            // could match.
            String[] parameters = {String.valueOf(group == null ? 0 : group.getId()) };
            // T is the membership table's alias in the raw clause. GROUP BY PAY_TYPE_ID keeps one
            // membership per pay type, so a pay type reachable through two of the group's pay type
            // groups appears once.
            payTypeGroupMembershipList = daoSession.getPayTypeGroupMembershipDao()
                    .queryRawCreate("WHERE T.PAY_TYPE_ID IN (SELECT _id AS PAY_TYPE_ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0) AND ? IN (SELECT GROUP_ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE PAY_TYPE_GROUP_RELATION_ID = T.PAY_TYPE_GROUP_ID) GROUP BY PAY_TYPE_ID", parameters)
                    .list();

            if (payTypeGroupMembershipList != null && payTypeGroupMembershipList.size() > 0) {
                for (PayTypeGroupMembership eachMembership: payTypeGroupMembershipList) {
                    // Each membership contributes its linked PayType, not the membership itself,
                    // so the picker shows pay types.
                    selectableItems.add(eachMembership.getPayType());
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Builds the job picker. It gathers root jobs (ParentId 0) and child jobs permitted to the
     * group, sorts each set, interleaves children under their roots according to the selected
     * group's hierarchy mode, and finally drops jobs by status according to two settings.
     */
    public List<IPickerEntity> getJobList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<IPickerEntity> jobList = new ArrayList<IPickerEntity>();
        List<Job> jobsRootList = new ArrayList<Job>();
        List<Job> jobsChildList = new ArrayList<Job>();
        try {
            JobDao jobDao = daoSession.getJobDao();
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // A group allowed all jobs reads the Job table directly, and on this path only active,
            // non-archived jobs are read for every user. Otherwise the raw queries below read
            // through GROUP_PERMISSION_TO_JOB, where payroll managers also see inactive jobs.
            if (group.getCanAccessAllJobs()) {
                if (entityFilter == EntityFilter.ALL) {
                    jobsRootList = jobDao.queryBuilder()
                            .where(JobDao.Properties.IsArchived.eq(false), JobDao.Properties.IsActive.eq(true), JobDao.Properties.ParentId.eq(0))
                            .list();
                }
                else {
                    jobsRootList = jobDao.queryBuilder()
                            .where(JobDao.Properties.IsArchived.eq(false), JobDao.Properties.IsActive.eq(true), JobDao.Properties.ParentId.eq(0), JobDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                            .list();
                }

                if (entityFilter == EntityFilter.ALL) {
                    jobsChildList = jobDao.queryBuilder()
                            .where(JobDao.Properties.IsArchived.eq(false), JobDao.Properties.IsActive.eq(true), JobDao.Properties.ParentId.notEq(0))
                            .list();
                }
                else {
                    jobsChildList = jobDao.queryBuilder()
                            .where(JobDao.Properties.IsArchived.eq(false), JobDao.Properties.IsActive.eq(true), JobDao.Properties.ParentId.notEq(0), JobDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                            .list();
                }
            }
            else {
                // Root jobs the group may use: listed in GROUP_PERMISSION_TO_JOB under the group's
                // own id, not archived, and with no parent. The conditions below are appended as
                // fixed text, and only the group id is bound as a parameter.
                String rootJobQuery = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    rootJobQuery = rootJobQuery.concat(" AND IS_ACTIVE = 1");
                }

                if (entityFilter == EntityFilter.FAVORITE) {
                    rootJobQuery = rootJobQuery.concat(" AND IS_FAVORITE = 1");
                }
                else if (entityFilter == EntityFilter.UN_FAVORITE) {
                    rootJobQuery = rootJobQuery.concat(" AND IS_FAVORITE = 0");
                }

                // The same single parameter array serves both the root query and the child query.
                String[] parameters = {String.valueOf(group.getId()) };
                jobsRootList = jobDao.queryRaw(rootJobQuery, parameters);

                // Child jobs use PARENT_ID > 0 in this raw clause, while the table-wide branch
                // above uses ParentId not equal to 0.
                String childJobQuery = "WHERE _id IN (SELECT JOB_ID AS _id FROM GROUP_PERMISSION_TO_JOB WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    childJobQuery = childJobQuery.concat(" AND IS_ACTIVE = 1");
                }

                if (entityFilter == EntityFilter.FAVORITE) {
                    childJobQuery = childJobQuery.concat(" AND IS_FAVORITE = 1");
                }
                else if (entityFilter == EntityFilter.UN_FAVORITE) {
                    childJobQuery = childJobQuery.concat(" AND IS_FAVORITE = 0");
                }

                jobsChildList = jobDao.queryRaw(childJobQuery, parameters);
            }

            // Roots follow the requested sort, and that order becomes the order of root blocks in
            // the result.
            Collections.sort(jobsRootList, new JobListSort(listSortType));
            // Children use BY_PARENT_CODE when code ordering is requested; every other sort type
            // is applied unchanged. This order holds for the children listed under each root and
            // for the leftover children appended at the end.
            Collections.sort(jobsChildList, new JobListSort(listSortType != SORT_TYPE.BY_CODE ? listSortType : SORT_TYPE.BY_PARENT_CODE));
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        List<Job> tempList = new ArrayList<Job>();
        List<Job> combineJobList = new ArrayList<Job>();
        // Hierarchy mode: 0 = root and child jobs, 1 = root jobs only, 2 = child jobs only
        int hierarchyMode = RemotePayrollHelper.getInstance().getSelectedGroup().getJobHierarchyMode();
        // The hierarchy mode comes from RemotePayrollHelper's selected group, not from the group
        // passed in. Example in mode 0: roots A (id 1) and B (id 2), with children c under 2 and d
        // under 9, give A, B, c, d. Mode 2 gives c, d, and mode 1 gives A, B.
        for (Job eachRootJob : jobsRootList) {
            if (hierarchyMode == 0 || hierarchyMode == 1) {
                combineJobList.add(eachRootJob);
            }

            // Children are matched to a root by comparing their parent id with the root's id. Each
            // child placed here is also recorded in tempList, so the pass below does not add it a
            // second time.
            if (hierarchyMode == 0 || hierarchyMode == 2) {
                for (Job eachAddedChildJob : jobsChildList) {
                    if (eachAddedChildJob.getParentId() == eachRootJob.getId()) {
                        combineJobList.add(eachAddedChildJob);
                        tempList.add(eachAddedChildJob);
                    }
                }
            }
        }

        // Children whose parent is not among the listed roots are appended after all root blocks,
        // still in child sort order. Mode 1 skips them along with every other child.
        if (hierarchyMode == 0 || hierarchyMode == 2) {
            for (Job eachChildJob : jobsChildList) {
                if (!tempList.contains(eachChildJob)) {
                    combineJobList.add(eachChildJob);
                }
            }
        }

        // Two flag settings read through getBooleanValue: only the text 1 counts as set, and a
        // missing setting counts as unset. Together they choose which job statuses pass the filter
        // below.
        boolean isActive = DaoHelper.getInstance().getBooleanValue("a84a78a9-1838-4e60-9cce-a4b50102fac9");
        boolean isCompleted = DaoHelper.getInstance().getBooleanValue("751b42cb-17d4-4d37-9a8e-a72400fe176a");

        for (Job eachJob : combineJobList) {
            // A job with no status is left out, whatever the two settings say.
            if (eachJob.getStatus() != null) {
                // The status is stored as text and parsed as an integer before it is mapped to
                // JobStatus. A non-numeric value throws NumberFormatException here, outside the
                // try.
                JobStatus jobStatus = JobStatus.fromInteger(Integer.parseInt(eachJob.getStatus()));
                // Both flags set keeps every status. isActive alone drops Unstarted, isCompleted
                // alone drops Closed and Complete, and neither drops all three. Example: with both
                // flags unset, an Unstarted or Complete job is dropped and a job with any other
                // status is kept.
                if ((isActive && isCompleted) || (isActive && !isCompleted && jobStatus != JobStatus.Unstarted) || (!isActive && isCompleted && jobStatus != JobStatus.Closed && jobStatus != JobStatus.Complete) || (!isActive && !isCompleted && jobStatus != JobStatus.Closed && jobStatus != JobStatus.Complete && jobStatus != JobStatus.Unstarted)) {
                    jobList.add(eachJob);
                }
            }
        }

        // The result keeps the hierarchy order built above; it is not sorted again as a whole.
        return jobList;
    }

    /**
     * Lists the active, non-archived cost codes of one job. jobId arrives as parentRelationId from
     * getEntityList, and 0 returns an empty list without a query.
     */
    public List<IPickerEntity> getCostCodeList(SORT_TYPE listSortType, EntityFilter entityFilter, long jobId) {
        List<CostCode> costCodeList = new ArrayList<CostCode>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();

        if (jobId == 0) {
            return selectableItems;
        }

        try {
            if (entityFilter == EntityFilter.ALL) {
                costCodeList = daoSession.getCostCodeDao().queryBuilder()
                        .where(CostCodeDao.Properties.JobRelationId.eq(jobId), CostCodeDao.Properties.IsArchived.eq(false), CostCodeDao.Properties.IsActive.eq(true))
                        .list();
            }
            else {
                costCodeList = daoSession.getCostCodeDao().queryBuilder()
                        .where(CostCodeDao.Properties.JobRelationId.eq(jobId), CostCodeDao.Properties.IsArchived.eq(false), CostCodeDao.Properties.IsActive.eq(true), CostCodeDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                        .list();
            }

            if (costCodeList != null && costCodeList.size() > 0) {
                selectableItems.addAll(costCodeList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists the active, non-archived categories under one cost code. A costCodeId of 0 returns an
     * empty list at once; the favorite filter works as in the other builders.
     */
    public List<IPickerEntity> getCategoryList(SORT_TYPE listSortType, EntityFilter entityFilter, long costCodeId) {
        List<Category> categoryList = new ArrayList<Category>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();

        if (costCodeId == 0) {
            return selectableItems;
        }

        try {
            if (entityFilter == EntityFilter.ALL) {
                categoryList = daoSession.getCategoryDao().queryBuilder()
                        .where(CategoryDao.Properties.CostCodeId.eq(costCodeId), CategoryDao.Properties.IsArchived.eq(false), CategoryDao.Properties.IsActive.eq(true))
                        .list();
            }
            else {
                categoryList = daoSession.getCategoryDao().queryBuilder()
                        .where(CategoryDao.Properties.CostCodeId.eq(costCodeId), CategoryDao.Properties.IsArchived.eq(false), CategoryDao.Properties.IsActive.eq(true), CategoryDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                        .list();
            }

            if (categoryList != null && categoryList.size() > 0) {
                selectableItems.addAll(categoryList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Same as the single cost code form, but it matches categories under any cost code in the list
     * through in(). An empty list returns at once with no query.
     */
    public List<IPickerEntity> getCategoryList(SORT_TYPE listSortType, EntityFilter entityFilter, List<Long> costCodeIdList) {
        List<Category> categoryList = new ArrayList<>();
        List<IPickerEntity> selectableItems = new ArrayList<>();

        if (costCodeIdList.isEmpty()) {
            return selectableItems;
        }

        try {
            if (entityFilter == EntityFilter.ALL) {
                categoryList = daoSession.getCategoryDao().queryBuilder()
                        .where(CategoryDao.Properties.CostCodeId.in(costCodeIdList), CategoryDao.Properties.IsArchived.eq(false), CategoryDao.Properties.IsActive.eq(true))
                        .list();
            }
            else {
                categoryList = daoSession.getCategoryDao().queryBuilder()
                        .where(CategoryDao.Properties.CostCodeId.in(costCodeIdList), CategoryDao.Properties.IsArchived.eq(false), CategoryDao.Properties.IsActive.eq(true), CategoryDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                        .list();
            }

            if (categoryList != null && categoryList.size() > 0) {
                selectableItems.addAll(categoryList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists standard cost codes for a group, either straight from the table or through the group's
     * permission rows, then sorts them for the picker.
     */
    public List<IPickerEntity> getStandardCostCodeList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<StandardCostCode> standardCostCodeList = new ArrayList<StandardCostCode>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // A group allowed all codes reads the table directly and leaves out rows flagged
            // IsGroupCode. Payroll managers also see inactive codes; other users need IsActive.
            if (group.getCanAccessAllCostCodes()) {
                StandardCostCodeDao standardCostCodeDao = daoSession.getStandardCostCodeDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        standardCostCodeList = standardCostCodeDao.queryBuilder()
                                .where(StandardCostCodeDao.Properties.IsArchived.eq(false), StandardCostCodeDao.Properties.IsGroupCode.eq(false))
                                .list();
                    }
                    else {
                        standardCostCodeList = standardCostCodeDao.queryBuilder()
                                .where(StandardCostCodeDao.Properties.IsArchived.eq(false), StandardCostCodeDao.Properties.IsGroupCode.eq(false), StandardCostCodeDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        standardCostCodeList = standardCostCodeDao.queryBuilder()
                                .where(StandardCostCodeDao.Properties.IsArchived.eq(false), StandardCostCodeDao.Properties.IsActive.eq(true), StandardCostCodeDao.Properties.IsGroupCode.eq(false))
                                .list();
                    }
                    else {
                        standardCostCodeList = standardCostCodeDao.queryBuilder()
                                .where(StandardCostCodeDao.Properties.IsArchived.eq(false), StandardCostCodeDao.Properties.IsActive.eq(true), StandardCostCodeDao.Properties.IsGroupCode.eq(false), StandardCostCodeDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
            }
            else {
                // Restricted group: permission rows are matched on the group's own id, and each
                // linked code is filtered in memory with the archived, active and favorite rules
                // the queries above use.
                List<GroupPermissionToStandardCostCode> groupPermissionToStandardCostCodeList = daoSession.getGroupPermissionToStandardCostCodeDao().queryBuilder().where(GroupPermissionToStandardCostCodeDao.Properties.GroupPermissionId.eq(group.getId())).list();
                for (GroupPermissionToStandardCostCode eachGroupPermission : groupPermissionToStandardCostCodeList) {
                    StandardCostCode eachStandardCostCode = eachGroupPermission.getStandardCostCode();
                    // Archived codes are dropped. Inactive ones are kept only for payroll
                    // managers. The favorite checks mirror the query filter, so UN_FAVORITE keeps
                    // only codes whose isFavorite is false.
                    if (!eachStandardCostCode.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachStandardCostCode.getIsActive())) {
                        if (entityFilter == EntityFilter.ALL) {
                            standardCostCodeList.add(eachStandardCostCode);
                        }
                        else if (entityFilter == EntityFilter.FAVORITE && eachStandardCostCode.isFavorite()) {
                            standardCostCodeList.add(eachStandardCostCode);
                        }
                        else if (entityFilter == EntityFilter.UN_FAVORITE && !eachStandardCostCode.isFavorite()) {
                            standardCostCodeList.add(eachStandardCostCode);
                        }
                    }
                }
            }

            if (standardCostCodeList != null && standardCostCodeList.size() > 0) {
                selectableItems.addAll(standardCostCodeList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists standard categories for a group. A group allowed all categories is served from the
     * table; otherwise its permission rows decide which categories appear.
     */
    public List<IPickerEntity> getStandardCategoryList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<StandardCategory> categoryList = new ArrayList<StandardCategory>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // On the table path payroll managers see inactive but not archived categories, and
            // everyone else sees only active ones; a non-ALL filter adds the IsFavorite test.
            if (group.getCanAccessAllCategories()) {
                StandardCategoryDao standardCategoryDao = daoSession.getStandardCategoryDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        categoryList = standardCategoryDao.queryBuilder()
                                .where(StandardCategoryDao.Properties.IsArchived.eq(false))
                                .list();
                    }
                    else {
                        categoryList = standardCategoryDao.queryBuilder()
                                .where(StandardCategoryDao.Properties.IsArchived.eq(false), StandardCategoryDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        categoryList = standardCategoryDao.queryBuilder()
                                .where(StandardCategoryDao.Properties.IsArchived.eq(false), StandardCategoryDao.Properties.IsActive.eq(true))
                                .list();
                    }
                    else {
                        categoryList = standardCategoryDao.queryBuilder()
                                .where(StandardCategoryDao.Properties.IsArchived.eq(false), StandardCategoryDao.Properties.IsActive.eq(true), StandardCategoryDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
            }
            else {
                // The permission rows are matched with a single-value in() on the group's id. The
                // null-or-empty check skips the loop when the group has no permitted categories.
                List<GroupPermissionToStandardCategory> groupPermissionToStandardCategoryList = daoSession.getGroupPermissionToStandardCategoryDao().queryBuilder().where(GroupPermissionToStandardCategoryDao.Properties.GroupPermissionId.in(group.getId())).list();
                if (groupPermissionToStandardCategoryList != null && !groupPermissionToStandardCategoryList.isEmpty()) {
                    for (GroupPermissionToStandardCategory eachGroupPermission : groupPermissionToStandardCategoryList) {
                        StandardCategory eachStandardCategory = eachGroupPermission.getStandardCategory();
                        if (!eachStandardCategory.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachStandardCategory.getIsActive())) {
                            if (entityFilter == EntityFilter.ALL) {
                                categoryList.add(eachStandardCategory);
                            }
                            else if (entityFilter == EntityFilter.FAVORITE && eachStandardCategory.isFavorite()) {
                                categoryList.add(eachStandardCategory);
                            }
                            else if (entityFilter == EntityFilter.UN_FAVORITE && !eachStandardCategory.isFavorite()) {
                                categoryList.add(eachStandardCategory);
                            }
                        }
                    }
                }
            }

            if (categoryList != null && categoryList.size() > 0) {
                selectableItems.addAll(categoryList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists certified classes for a group. It follows the same two paths as the standard lists:
     * the whole table when the group may use all classes, otherwise the classes named in its
     * permission rows.
     */
    public List<IPickerEntity> getCertifiedClassList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<CertifiedClass> certifiedClassList = new ArrayList<CertifiedClass>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // On the table path archived classes are always excluded, and inactive ones are shown
            // only to payroll managers.
            if (group.getCanAccessAllCertifiedClasses()) {
                CertifiedClassDao certifiedClassDao = daoSession.getCertifiedClassDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        certifiedClassList = certifiedClassDao.queryBuilder()
                                .where(CertifiedClassDao.Properties.IsArchived.eq(false))
                                .list();
                    }
                    else {
                        certifiedClassList = certifiedClassDao.queryBuilder()
                                .where(CertifiedClassDao.Properties.IsArchived.eq(false), CertifiedClassDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        certifiedClassList = certifiedClassDao.queryBuilder()
                                .where(CertifiedClassDao.Properties.IsArchived.eq(false), CertifiedClassDao.Properties.IsActive.eq(true))
                                .list();
                    }
                    else {
                        certifiedClassList = certifiedClassDao.queryBuilder()
                                .where(CertifiedClassDao.Properties.IsArchived.eq(false), CertifiedClassDao.Properties.IsActive.eq(true), CertifiedClassDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
            }
            else {
                // Permission rows for the group are fetched and each linked class is checked in
                // memory. A class passes when it is not archived, is active or the user is a
                // payroll manager, and matches the favorite filter.
                List<GroupPermissionToCertifiedClasses> groupPermissionToCertifiedClassesList = daoSession.getGroupPermissionToCertifiedClassesDao().queryBuilder().where(GroupPermissionToCertifiedClassesDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToCertifiedClasses eachGroupPermission : groupPermissionToCertifiedClassesList) {
                    CertifiedClass eachCertifiedClass = eachGroupPermission.getCertifiedClass();
                    if (!eachCertifiedClass.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachCertifiedClass.getIsActive())) {
                        if (entityFilter == EntityFilter.ALL) {
                            certifiedClassList.add(eachCertifiedClass);
                        }
                        else if (entityFilter == EntityFilter.FAVORITE && eachCertifiedClass.isFavorite()) {
                            certifiedClassList.add(eachCertifiedClass);
                        }
                        else if (entityFilter == EntityFilter.UN_FAVORITE && !eachCertifiedClass.isFavorite()) {
                            certifiedClassList.add(eachCertifiedClass);
                        }
                    }
                }
            }

            if (certifiedClassList != null && certifiedClassList.size() > 0) {
                selectableItems.addAll(certifiedClassList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Builds the ledger account picker: root accounts (ParentId 0) and child accounts, each set
     * sorted, with children placed under their roots. Unlike getJobList, there is no hierarchy
     * mode and no status filter.
     */
    public List<IPickerEntity> getGeneralLedgerAccountList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<IPickerEntity> generalLedgerAccountList = new ArrayList<IPickerEntity>();
        List<GeneralLedgerAccount> generalLedgerAccountRootList = new ArrayList<GeneralLedgerAccount>();
        List<GeneralLedgerAccount> generalLedgerAccountChildList = new ArrayList<GeneralLedgerAccount>();
        try {
            GeneralLedgerAccountDao generalLedgerAccountDao = daoSession.getGeneralLedgerAccountDao();
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // A group allowed all accounts reads the table directly, and payroll managers also see
            // inactive accounts there. Otherwise the raw queries below read through the group's
            // permission table.
            if (group.getCanAccessAllGeneralLedgerAccounts()) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        generalLedgerAccountRootList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.ParentId.eq(0))
                                .list();
                    }
                    else {
                        generalLedgerAccountRootList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.ParentId.eq(0), GeneralLedgerAccountDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        generalLedgerAccountRootList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.IsActive.eq(true), GeneralLedgerAccountDao.Properties.ParentId.eq(0))
                                .list();
                    }
                    else {
                        generalLedgerAccountRootList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.IsActive.eq(true), GeneralLedgerAccountDao.Properties.ParentId.eq(0), GeneralLedgerAccountDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }

                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        generalLedgerAccountChildList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.ParentId.notEq(0))
                                .list();
                    }
                    else {
                        generalLedgerAccountChildList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.ParentId.notEq(0), GeneralLedgerAccountDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        generalLedgerAccountChildList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.IsActive.eq(true), GeneralLedgerAccountDao.Properties.ParentId.notEq(0))
                                .list();
                    }
                    else {
                        generalLedgerAccountChildList = generalLedgerAccountDao.queryBuilder()
                                .where(GeneralLedgerAccountDao.Properties.IsArchived.eq(false), GeneralLedgerAccountDao.Properties.IsActive.eq(true), GeneralLedgerAccountDao.Properties.ParentId.notEq(0), GeneralLedgerAccountDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
            }
            else {
                // Root accounts the group may use: listed under the group's id in
                // GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT, not archived, and with no parent.
                // Active and favorite conditions are appended as fixed text.
                String rootJobQuery = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID = 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    rootJobQuery = rootJobQuery.concat(" AND IS_ACTIVE = 1");
                }

                if (entityFilter == EntityFilter.FAVORITE) {
                    rootJobQuery = rootJobQuery.concat(" AND IS_FAVORITE = 1");
                }
                else if (entityFilter == EntityFilter.UN_FAVORITE) {
                    rootJobQuery = rootJobQuery.concat(" AND IS_FAVORITE = 0");
                }

                String[] parameters = {String.valueOf(group.getId()) };
                generalLedgerAccountRootList = generalLedgerAccountDao.queryRaw(rootJobQuery, parameters);


                // The child query differs from the root query only in PARENT_ID > 0; it reuses the
                // same parameter array.
                String childJobQuery = "WHERE _id IN (SELECT GENERAL_LEDGER_ACCOUNT_ID AS _id FROM GROUP_PERMISSION_TO_GENERAL_LEDGER_ACCOUNT WHERE GROUP_PERMISSION_ID = ?) AND IS_ARCHIVED = 0 AND PARENT_ID > 0";
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    childJobQuery = childJobQuery.concat(" AND IS_ACTIVE = 1");
                }

                if (entityFilter == EntityFilter.FAVORITE) {
                    childJobQuery = childJobQuery.concat(" AND IS_FAVORITE = 1");
                }
                else if (entityFilter == EntityFilter.UN_FAVORITE) {
                    childJobQuery = childJobQuery.concat(" AND IS_FAVORITE = 0");
                }
                generalLedgerAccountChildList = generalLedgerAccountDao.queryRaw(childJobQuery, parameters);
            }

            // Roots and children both use the requested sort; unlike jobs, children do not switch
            // to BY_PARENT_CODE.
            Collections.sort(generalLedgerAccountRootList, new GeneralLedgerAccountListSort(listSortType));
            Collections.sort(generalLedgerAccountChildList, new GeneralLedgerAccountListSort(listSortType));
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        List<GeneralLedgerAccount> tempList = new ArrayList<GeneralLedgerAccount>();
        List<GeneralLedgerAccount> combineGeneralLedgerAccountList = new ArrayList<GeneralLedgerAccount>();
        // Each root is followed by its children in child sort order, and every child placed this
        // way is recorded in tempList.
        for (GeneralLedgerAccount eachGeneralLedgerAccountRoot : generalLedgerAccountRootList) {
            combineGeneralLedgerAccountList.add(eachGeneralLedgerAccountRoot);

            for (GeneralLedgerAccount eachAddedGeneralLedgerAccountChild : generalLedgerAccountChildList) {
                if (eachAddedGeneralLedgerAccountChild.getParentId() == eachGeneralLedgerAccountRoot.getId()) {
                    combineGeneralLedgerAccountList.add(eachAddedGeneralLedgerAccountChild);
                    tempList.add(eachAddedGeneralLedgerAccountChild);
                }
            }
        }

        // Children already placed are removed, leaving only those whose parent is not a listed
        // root, and these are appended at the end. Example: roots R1 (id 1) and R2 (id 2) with
        // children sorted x under 2, y under 9, z under 1 give R1, z, R2, x, y.
        generalLedgerAccountChildList.removeAll(tempList);
        combineGeneralLedgerAccountList.addAll(generalLedgerAccountChildList);

        if (combineGeneralLedgerAccountList.size() > 0) {
            generalLedgerAccountList.addAll(combineGeneralLedgerAccountList);
        }

        return generalLedgerAccountList;
    }

    /**
     * Lists departments for a group. The table is used when the group may use all departments;
     * otherwise the group's permission rows decide.
     */
    public List<IPickerEntity> getDepartmentList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<Department> departmentList = new ArrayList<Department>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // On the table path payroll managers see inactive departments and other users see only
            // active ones; archived rows are always excluded.
            if (group.getCanAccessAllDepartments()) {
                DepartmentDao departmentDao = daoSession.getDepartmentDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        departmentList = departmentDao.queryBuilder()
                                .where(DepartmentDao.Properties.IsArchived.eq(false))
                                .list();
                    }
                    else {
                        departmentList = departmentDao.queryBuilder()
                                .where(DepartmentDao.Properties.IsArchived.eq(false), DepartmentDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        departmentList = departmentDao.queryBuilder()
                                .where(DepartmentDao.Properties.IsArchived.eq(false), DepartmentDao.Properties.IsActive.eq(true))
                                .list();
                    }
                    else {
                        departmentList = departmentDao.queryBuilder()
                                .where(DepartmentDao.Properties.IsArchived.eq(false), DepartmentDao.Properties.IsActive.eq(true), DepartmentDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
            }
            else {
                // Permission rows are matched on the group's id with a single-value in(), and each
                // linked department is then filtered in memory.
                List<GroupPermissionToDepartments> groupPermissionToDepartmentsList = daoSession.getGroupPermissionToDepartmentsDao().queryBuilder().where(GroupPermissionToDepartmentsDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToDepartments eachGroupPermission : groupPermissionToDepartmentsList) {
                    Department eachDepartment = eachGroupPermission.getDepartment();
                    if (!eachDepartment.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachDepartment.getIsActive())) {
                        if (entityFilter == EntityFilter.ALL) {
                            departmentList.add(eachDepartment);
                        }
                        else if (entityFilter == EntityFilter.FAVORITE && eachDepartment.isFavorite()) {
                            departmentList.add(eachDepartment);
                        }
                        else if (entityFilter == EntityFilter.UN_FAVORITE && !eachDepartment.isFavorite()) {
                            departmentList.add(eachDepartment);
                        }
                    }
                }
            }

            if (departmentList != null && departmentList.size() > 0) {
                selectableItems.addAll(departmentList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists shifts for a group. It uses the table when the group may use all shifts, and the
     * group's permission rows otherwise.
     */
    public List<IPickerEntity> getShiftList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<Shift> shiftList = new ArrayList<Shift>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // Table path: archived shifts are excluded, inactive ones are kept only for payroll
            // managers, and a non-ALL filter adds the favorite test.
            if (group.getCanAccessAllShifts()) {
                ShiftDao shiftDao = daoSession.getShiftDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        shiftList = shiftDao.queryBuilder()
                                .where(ShiftDao.Properties.IsArchived.eq(false))
                                .list();
                    }
                    else {
                        shiftList = shiftDao.queryBuilder()
                                .where(ShiftDao.Properties.IsArchived.eq(false), ShiftDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        shiftList = shiftDao.queryBuilder()
                                .where(ShiftDao.Properties.IsArchived.eq(false), ShiftDao.Properties.IsActive.eq(true))
                                .list();
                    }
                    else {
                        shiftList = shiftDao.queryBuilder()
                                .where(ShiftDao.Properties.IsArchived.eq(false), ShiftDao.Properties.IsActive.eq(true), ShiftDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
            }
            else {
                // Restricted path: each shift linked to the group's permission rows passes the
                // same archived, active and favorite checks in memory.
                List<GroupPermissionToShifts> groupPermissionToShiftsList = daoSession.getGroupPermissionToShiftsDao().queryBuilder().where(GroupPermissionToShiftsDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToShifts eachGroupPermission : groupPermissionToShiftsList) {
                    Shift eachShift = eachGroupPermission.getShift();
                    if (!eachShift.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachShift.getIsActive())) {
                        if (entityFilter == EntityFilter.ALL) {
                            shiftList.add(eachShift);
                        }
                        else if (entityFilter == EntityFilter.FAVORITE && eachShift.isFavorite()) {
                            shiftList.add(eachShift);
                        }
                        else if (entityFilter == EntityFilter.UN_FAVORITE && !eachShift.isFavorite()) {
                            shiftList.add(eachShift);
                        }
                    }
                }
            }

            if (shiftList != null && shiftList.size() > 0) {
                selectableItems.addAll(shiftList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists labor unions for a group, reading the table or the group's permission rows with the
     * same role and favorite rules as the other group-scoped builders.
     */
    public List<IPickerEntity> getLaborUnionList(SORT_TYPE listSortType, EntityFilter entityFilter, long groupId) {
        List<LaborUnion> laborUnionList = new ArrayList<LaborUnion>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            // A group allowed all unions reads the table; payroll managers then also see inactive
            // unions.
            if (group.getCanAccessAllUnions()) {
                LaborUnionDao laborUnionDao = daoSession.getLaborUnionDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        laborUnionList = laborUnionDao.queryBuilder()
                                .where(LaborUnionDao.Properties.IsArchived.eq(false))
                                .list();
                    }
                    else {
                        laborUnionList = laborUnionDao.queryBuilder()
                                .where(LaborUnionDao.Properties.IsArchived.eq(false), LaborUnionDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        laborUnionList = laborUnionDao.queryBuilder()
                                .where(LaborUnionDao.Properties.IsArchived.eq(false), LaborUnionDao.Properties.IsActive.eq(true))
                                .list();
                    }
                    else {
                        laborUnionList = laborUnionDao.queryBuilder()
                                .where(LaborUnionDao.Properties.IsArchived.eq(false), LaborUnionDao.Properties.IsActive.eq(true), LaborUnionDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list();
                    }
                }
            }
            else {
                // Otherwise each union linked through the group's permission rows is checked in
                // memory for archived, active and favorite state.
                List<GroupPermissionToLaborUnion> groupPermissionToLaborUnionList = daoSession.getGroupPermissionToLaborUnionDao().queryBuilder().where(GroupPermissionToLaborUnionDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToLaborUnion eachGroupPermission : groupPermissionToLaborUnionList) {
                    LaborUnion eachLaborUnion = eachGroupPermission.getLaborUnion();
                    if (!eachLaborUnion.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachLaborUnion.getIsActive())) {
                        if (entityFilter == EntityFilter.ALL) {
                            laborUnionList.add(eachLaborUnion);
                        }
                        else if (entityFilter == EntityFilter.FAVORITE && eachLaborUnion.isFavorite()) {
                            laborUnionList.add(eachLaborUnion);
                        }
                        else if (entityFilter == EntityFilter.UN_FAVORITE && !eachLaborUnion.isFavorite()) {
                            laborUnionList.add(eachLaborUnion);
                        }
                    }
                }
            }

            if (laborUnionList != null && laborUnionList.size() > 0) {
                selectableItems.addAll(laborUnionList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists union locals for a group, optionally narrowed to one union. laborUnionId arrives as
     * parentRelationId from getEntityList.
     */
    public List<IPickerEntity> getLaborUnionLocalList(SORT_TYPE listSortType, EntityFilter entityFilter, long laborUnionId, long groupId) {
        List<LaborUnionLocal> laborUnionLocalList = new ArrayList<LaborUnionLocal>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            if (group.getCanAccessAllUnionLocals()) {
                LaborUnionLocalDao laborUnionLocalDao = daoSession.getLaborUnionLocalDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        // A laborUnionId of 0 lists the locals of every union; any other value
                        // keeps only locals whose LaborUnionRelationId equals it. The same switch
                        // repeats in each branch below.
                        laborUnionLocalList = laborUnionId == 0 ? laborUnionLocalDao.queryBuilder()
                                    .where(LaborUnionLocalDao.Properties.IsArchived.eq(false))
                                    .list() :
                                laborUnionLocalDao.queryBuilder()
                                    .where(LaborUnionLocalDao.Properties.IsArchived.eq(false), LaborUnionLocalDao.Properties.LaborUnionRelationId.eq(laborUnionId))
                                    .list();
                    }
                    else {
                        laborUnionLocalList = laborUnionId == 0 ? laborUnionLocalDao.queryBuilder()
                                .where(LaborUnionLocalDao.Properties.IsArchived.eq(false), LaborUnionLocalDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                .list() :
                                laborUnionLocalDao.queryBuilder()
                                    .where(LaborUnionLocalDao.Properties.IsArchived.eq(false), LaborUnionLocalDao.Properties.LaborUnionRelationId.eq(laborUnionId), LaborUnionLocalDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                    .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        laborUnionLocalList = laborUnionId == 0 ? laborUnionLocalDao.queryBuilder()
                                    .where(LaborUnionLocalDao.Properties.IsArchived.eq(false), LaborUnionLocalDao.Properties.IsActive.eq(true))
                                    .list() :
                                laborUnionLocalDao.queryBuilder()
                                    .where(LaborUnionLocalDao.Properties.IsArchived.eq(false), LaborUnionLocalDao.Properties.LaborUnionRelationId.eq(laborUnionId), LaborUnionLocalDao.Properties.IsActive.eq(true))
                                    .list();
                    }
                    else {
                        laborUnionLocalList = laborUnionId == 0 ? laborUnionLocalDao.queryBuilder()
                                    .where(LaborUnionLocalDao.Properties.IsArchived.eq(false), LaborUnionLocalDao.Properties.IsActive.eq(true), LaborUnionLocalDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                    .list() :
                                laborUnionLocalDao.queryBuilder()
                                    .where(LaborUnionLocalDao.Properties.IsArchived.eq(false), LaborUnionLocalDao.Properties.LaborUnionRelationId.eq(laborUnionId), LaborUnionLocalDao.Properties.IsActive.eq(true), LaborUnionLocalDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                    .list();
                    }
                }
            }
            else {
                // Restricted path: the locals linked to the group's permission rows are filtered
                // in memory.
                List<GroupPermissionToLaborUnionLocal> groupPermissionToLaborUnionLocalList = daoSession.getGroupPermissionToLaborUnionLocalDao().queryBuilder().where(GroupPermissionToLaborUnionLocalDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToLaborUnionLocal eachGroupPermission : groupPermissionToLaborUnionLocalList) {
                    LaborUnionLocal eachLaborUnionLocal = eachGroupPermission.getLaborUnionLocal();
                    // Same union restriction in memory: 0 keeps every local, and otherwise only
                    // locals of that union pass, before the archived, active and favorite checks.
                    if ((laborUnionId == 0 || (laborUnionId != 0 && laborUnionId == eachLaborUnionLocal.getLaborUnionRelationId())) && !eachLaborUnionLocal.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachLaborUnionLocal.getIsActive())) {
                        if (entityFilter == EntityFilter.ALL) {
                            laborUnionLocalList.add(eachLaborUnionLocal);
                        }
                        else if (entityFilter == EntityFilter.FAVORITE && eachLaborUnionLocal.isFavorite()) {
                            laborUnionLocalList.add(eachLaborUnionLocal);
                        }
                        else if (entityFilter == EntityFilter.UN_FAVORITE && !eachLaborUnionLocal.isFavorite()) {
                            laborUnionLocalList.add(eachLaborUnionLocal);
                        }
                    }
                }
            }

            if (laborUnionLocalList != null && laborUnionLocalList.size() > 0) {
                selectableItems.addAll(laborUnionLocalList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Lists union classes for a group, optionally narrowed to one union local. laborUnionLocalId
     * arrives as parentRelationId from getEntityList.
     */
    public List<IPickerEntity> getLaborUnionClassList(SORT_TYPE listSortType, EntityFilter entityFilter, long laborUnionLocalId, long groupId) {
        List<LaborUnionClass> laborUnionClassList = new ArrayList<LaborUnionClass>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            if (group.getCanAccessAllUnionClasses()) {
                LaborUnionClassDao laborUnionClassDao = daoSession.getLaborUnionClassDao();
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    if (entityFilter == EntityFilter.ALL) {
                        // A laborUnionLocalId of 0 lists classes under every local; otherwise only
                        // classes whose LaborUnionLocalRelationId matches are kept.
                        laborUnionClassList = laborUnionLocalId == 0 ? laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false))
                                    .list() :
                                laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false), LaborUnionClassDao.Properties.LaborUnionLocalRelationId.eq(laborUnionLocalId))
                                    .list();
                    }
                    else {
                        laborUnionClassList = laborUnionLocalId == 0 ? laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false), LaborUnionClassDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                    .list() :
                                laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false), LaborUnionClassDao.Properties.LaborUnionLocalRelationId.eq(laborUnionLocalId), LaborUnionClassDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                    .list();
                    }
                }
                else {
                    if (entityFilter == EntityFilter.ALL) {
                        laborUnionClassList = laborUnionLocalId == 0 ? laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false), LaborUnionClassDao.Properties.IsActive.eq(true))
                                    .list() :
                                laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false), LaborUnionClassDao.Properties.LaborUnionLocalRelationId.eq(laborUnionLocalId), LaborUnionClassDao.Properties.IsActive.eq(true))
                                    .list();
                    }
                    else {
                        laborUnionClassList = laborUnionLocalId == 0 ? laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false), LaborUnionClassDao.Properties.IsActive.eq(true), LaborUnionClassDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                    .list() :
                                laborUnionClassDao.queryBuilder()
                                    .where(LaborUnionClassDao.Properties.IsArchived.eq(false), LaborUnionClassDao.Properties.LaborUnionLocalRelationId.eq(laborUnionLocalId), LaborUnionClassDao.Properties.IsActive.eq(true), LaborUnionClassDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                                    .list();
                    }
                }
            }
            else {
                // Restricted path: the classes linked to the group's permission rows are fetched
                // and then filtered in memory.
                List<GroupPermissionToLaborUnionClass> groupPermissionToLaborUnionClassList = daoSession.getGroupPermissionToLaborUnionClassDao().queryBuilder().where(GroupPermissionToLaborUnionClassDao.Properties.GroupPermissionId.in(group.getId())).list();
                for (GroupPermissionToLaborUnionClass eachGroupPermission : groupPermissionToLaborUnionClassList) {
                    LaborUnionClass eachLaborUnionClass = eachGroupPermission.getLaborUnionClass();
                    // The local restriction is applied in memory the same way: 0 keeps every
                    // class, and otherwise only classes of that local pass, followed by the
                    // archived, active and favorite checks.
                    if ((laborUnionLocalId == 0 || (laborUnionLocalId != 0 && laborUnionLocalId == eachLaborUnionClass.getLaborUnionLocalRelationId())) && !eachLaborUnionClass.getIsArchived() && (RemotePayrollHelper.getInstance().isUserPayrollManager() || eachLaborUnionClass.getIsActive())) {
                        if (entityFilter == EntityFilter.ALL) {
                            laborUnionClassList.add(eachLaborUnionClass);
                        }
                        else if (entityFilter == EntityFilter.FAVORITE && eachLaborUnionClass.isFavorite()) {
                            laborUnionClassList.add(eachLaborUnionClass);
                        }
                        else if (entityFilter == EntityFilter.UN_FAVORITE && !eachLaborUnionClass.isFavorite()) {
                            laborUnionClassList.add(eachLaborUnionClass);
                        }
                    }
                }
            }

            if (laborUnionClassList != null && laborUnionClassList.size() > 0) {
                selectableItems.addAll(laborUnionClassList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }

    /**
     * Not tied to any group: it lists every non-archived revenue code, active or not, narrowed
     * only by the favorite filter.
     */
    public List<IPickerEntity> getRevenueCodeList(SORT_TYPE listSortType, EntityFilter entityFilter) {
        List<RevenueCode> revenueCodeList = new ArrayList<RevenueCode>();
        List<IPickerEntity> selectableItems = new ArrayList<IPickerEntity>();
        try {
            if (entityFilter == EntityFilter.ALL) {
                revenueCodeList = daoSession.getRevenueCodeDao().queryBuilder()
                        .where(RevenueCodeDao.Properties.IsArchived.eq(false))
                        .list();
            }
            else {
                revenueCodeList = daoSession.getRevenueCodeDao().queryBuilder()
                        .where(RevenueCodeDao.Properties.IsArchived.eq(false), RevenueCodeDao.Properties.IsFavorite.eq(entityFilter == EntityFilter.FAVORITE))
                        .list();
            }

            if (revenueCodeList != null && revenueCodeList.size() > 0) {
                selectableItems.addAll(revenueCodeList);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        // As in the other flat builders, sorting happens after the try, so an empty or partly
        // failed result is still returned sorted.
        Collections.sort(selectableItems, new PickerEntityListSort(listSortType));
        return selectableItems;
    }
}
