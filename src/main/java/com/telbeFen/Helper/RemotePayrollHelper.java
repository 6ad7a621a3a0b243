/*
 * Keeps one shared object that holds the current account, the selected payroll group and a
 * seven-day period, and gives the app its main set of lookups, rights checks, download starts and
 * totals. initialize fills that state from preferences and the local database, then starts the
 * sync queues. After that, instance overloads fill in any group or dates the caller leaves out and
 * pass them to static forms that query the DAO session. Approval rights flow from
 * getOrderedApprovalPath, which keeps the group's paths the user qualifies for in ascending level,
 * into getApprovalPath and the can* checks, which compare entry levels with path levels. Download
 * requests are queued on BackgroundSyncManager, and the canDownload* methods throttle them through
 * TimeCache rows. Preference keys with an account index mirror the Current* keys, so switchToUser
 * and the save* methods can move one account's state in and out.
 */
package com.telbeFen.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.database.Cursor;
import android.os.Build;
import android.text.format.DateFormat;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import com.global.synchronization.GlobalConstants;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.DaoMaster;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PeriodLock;
import com.telbeFen.Database.PeriodLockDao;
import com.telbeFen.Database.Setting;
import com.telbeFen.Database.User;
import com.telbeFen.Generic.AppRatingDialog;
import com.telbeFen.R;
import com.telbeFen.ReportSection.LaborDetail.ILabourDetailReportGenerator;
import com.telbeFen.ReportSection.PdfTimeCard.IPdfTimeCardReportGenerator;
import com.telbeFen.ReportSection.Signature.ISignatureReportGenerator;
import com.telbeFen.ReportSection.Signature.ReportGenerator;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.SyncHelper.InCompleteEntityRequestQueue;
import com.telbeFen.SyncHelper.PhotoRequestQueue;
import com.telbeFen.Widgets.RoundedImageView;
import com.global.synchronization.IUIDelegate;
import com.lanvadex.logger.error.ErrorLogFactory;
import com.lanvadex.logger.event.EventLogFactory;
import com.telbeFen.Comparator.ApprovalSummaryListSort;
import com.telbeFen.Comparator.EquipmentApprovalSummaryListSort;
import com.telbeFen.Comparator.EquipmentTimeListSort;
import com.telbeFen.Comparator.EquipmentTimeSort;
import com.telbeFen.Comparator.PayTypeDetailListSort;
import com.telbeFen.Comparator.PayTypeGroupMembershipListSort;
import com.telbeFen.Comparator.PickerEntityListSort;
import com.telbeFen.Comparator.TimeListSort;
import com.telbeFen.Database.ApprovalHistory;
import com.telbeFen.Database.ApprovalHistoryDao;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.ApprovalPathDao;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.CostCodeDao;
import com.telbeFen.Database.DaoSession;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.EmployeePhotoDao;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.GeneralLedgerAccountManager;
import com.telbeFen.Database.GeneralLedgerAccountManagerDao;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobDao;
import com.telbeFen.Database.JobManager;
import com.telbeFen.Database.JobManagerDao;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeDao;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.PayTypeGroupAssignment;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCache;
import com.telbeFen.Database.TimeCacheDao;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.HelperEntities.ApprovalSummary;
import com.telbeFen.HelperEntities.AttendancePunch;
import com.telbeFen.HelperEntities.EquipmentApprovalSummary;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadCostCode;
import com.telbeFen.WebAPI.DownloadDailyTimeCard;
import com.telbeFen.WebAPI.DownloadEmployeeSignature;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadEquipmentComment;
import com.telbeFen.WebAPI.DownloadEquipmentDailyTime;
import com.telbeFen.WebAPI.DownloadEquipmentDetails;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadJob;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.DownloadTimeCardForEmployees;
import com.telbeFen.WebAPI.GCMRegistrationAPI;
import com.telbeFen.Widgets.BaseActivity;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * readResolve returns the shared instance, so deserialising never produces a second copy.
 *
 * Per-session payroll state (logged-in user, date format code, pay period, screen density and
 * selected group), plus static lookups over the local database. Instance overloads fill in the
 * stored group and period and then call the static forms.
 *
 * Holds the selected payroll group, the logged-in user and employee, and the current period
 * bounds. Local queries and download requests read these fields when a caller leaves them out.
 * Instance overloads that read selectedPayrollGroup need it set first, or they throw a
 * NullPointerException.
 *
 * This helper queues web API downloads on the BackgroundSyncManager and answers group rights and
 * pay type queries from the local database. Many overloads fall back to the stored selected group,
 * period dates and group id.
 *
 * Helper holding the business logic that decides, as "true" or "false",
 * which actions the logged-in user can or cannot perform.
 *
 * Keeps the selected payroll group and the current period range, and decides whether each kind of
 * data may be fetched again for a group, employee or equipment in that period.
 *
 * Per-session helper for the selected payroll group and period. It answers permission questions
 * and computes time and attendance totals. The static methods work on explicit ids and dates.
 */
public class RemotePayrollHelper implements Serializable {
    /**
     * Tag passed to LogUtility with each caught exception in this class, so log lines name this
     * helper.
     */
    private static final String CLASS_TAG = RemotePayrollHelper.class.getSimpleName();
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     * Without it, another thread could see the reference before the constructor's writes to the
     * field defaults are visible.
     */
    private static volatile RemotePayrollHelper ourInstance;
    private static final boolean NEW_ATTENDANCE_COUNTING = true;

    /**
     * The four typefaces stay null until initialize loads them from the app's assets. Before that,
     * the getters return null. A missing asset throws into initialize's single catch and skips
     * every later step of that method.
     */
    private Typeface awesomeFont;
    private Typeface customFont;
    private Typeface awesomeProFont;
    private Typeface hh2Icons1Font;
    private boolean isUseCustomFont;
    /**
     * Both capture flags start false. initialize sets each one true only when its setting holds
     * the integer 1. The setters change them for the session and leave the stored setting as it
     * is.
     */
    private boolean allowGpsCapture;
    private boolean allowPhotoCapture;

    /**
     * Filled on first use by getDeviceMarketName from Utility.getDeviceName, then kept for the
     * life of the process.
     */
    private String deviceMarketName;
    /**
     * Inclusive ENTRY_DATE bounds used by every overload that takes no dates. Both stay 0 until
     * set.
     *
     * Both bounds stay 0 until assigned. Period-based overloads called before then query or
     * download a 0..0 range.
     *
     * Period bounds in epoch milliseconds. The instance summary methods use them, and they stay 0
     * until assigned.
     */
    private long periodStartDate = 0;
    private long periodEndDate = 0;
    /**
     * Id of the selected payroll group. A value of 0 means not known yet, and getGroupId and
     * getSelectedGroup then reread CurrentSelectedPayRollGroupId from preferences. The download,
     * signature and job explorer methods read this field directly, so they see 0 until initialize,
     * one of those getters or saveSelectedGroupInfo has set it.
     */
    private long groupId = 0;
    /**
     * Key used by getLoggedInUser to reload loggedInUser when that reference is null. It is set
     * only in initialize, from the user found by server key.
     */
    private long loggedInUserId = 0;
    /**
     * Key used by getLoggedInUserEmployee to reload the employee. It stays 0 when the logged-in
     * user has no employee record.
     */
    private long loggedInUserEmployeeId = 0;
    /**
     * Replaced in initialize() by the stored DeviceDensityDpi value.
     *
     * Base size for photo scaling. A value of 0 makes getEmployeePhoto reload it from the
     * "DeviceDensityDpi" preference.
     */
    private int deviceDensityDpi = 160;
    /**
     * Matches the "5" default used when the CacheTimeSetting preference is absent.
     *
     * Minimum number of whole minutes between two allowed downloads of the same cache key.
     */
    private int cacheTimeInterval = 5;
    /**
     * In-memory copy of the IsUserAuthenticated preference. setUserAuthenticated writes both, so
     * the value survives a restart and initialize reads it back.
     */
    private boolean isUserAuthenticated = false;
    /**
     * canApprove and canDeny read this and selectedPayrollGroup without a null check, so both must
     * be set before those calls.
     *
     * Must be set before any can* call. Its employee, id and manager flags are read without a null
     * check.
     */
    private User loggedInUser;
    /**
     * Read directly, without the lazy getter, by getApprovalPath and getOrderedApprovalPath. In
     * getApprovalPath an employee-type path can match only when this is non-null and its id equals
     * an active employee's id.
     */
    private Employee loggedInUserEmployee;
    /**
     * Set by initialize and used for strings, messages, network checks and analytics. Methods that
     * call context.getString throw NullPointerException if they run before initialize. The
     * Firebase forwarders check for null and return instead.
     */
    private Context context;
    /**
     * Overloads that read this field directly need it set, or they throw NullPointerException.
     * Only the no-argument employee and time overloads check getSelectedGroup() and return an
     * empty list instead.
     *
     * Must be set before any can* call. Its id selects the default approval path that every action
     * consults.
     */
    private Groups selectedPayrollGroup;
    /**
     * Site version text from preferences, defaulting to DEFAULT VERSION. canSendUTCDate reads its
     * third dot-separated part.
     */
    private String companySiteVersion;
    /**
     * True when the matching setting's integer value is 0. The setter overrides it for this
     * session only.
     */
    private boolean isApiLogDisabled;
    /**
     * Date layout code read by getSystemDateFormat: 0 picks year-first layouts, 2 day-first, and
     * any other value month-first. The Java default of 0 applies until setSystemDateFormat runs
     * during initialize. After that, a missing setting gives 1.
     */
    private int systemDateFormat;

    protected RemotePayrollHelper readResolve() {
        return getInstance();
    }

    /**
     * The unsynchronized null test keeps later calls lock-free. The second test inside the lock
     * stops two threads that both saw null from each creating an instance. The lock is the class
     * object, the same monitor that the static synchronized rating methods use.
     */
    public static RemotePayrollHelper getInstance() {
        if (ourInstance == null) {
            synchronized (RemotePayrollHelper.class) {
                if (ourInstance == null) {
                    ourInstance = new RemotePayrollHelper();
                }
            }
        }
        return ourInstance;
    }

    /**
     * Private, so only getInstance creates the object. The check throws if reflection tries to
     * build a second one after the singleton exists. The three flags are set to false, which are
     * also their Java defaults.
     */
    private RemotePayrollHelper() {
        super();
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        this.isUseCustomFont = false;
        this.allowGpsCapture = false;
        this.allowPhotoCapture = false;
    }

    /**
     * Each call returns a new generator. Nothing is cached or shared between reports.
     */
    public static ISignatureReportGenerator getSignatureReportGenerator() {
        return new ReportGenerator();
    }

    public static IPdfTimeCardReportGenerator getPdfTimeCardReportGenerator() {
        // Written fully qualified because three classes named ReportGenerator live in different
        // packages, and only the signature one is imported.
        return new com.telbeFen.ReportSection.PdfTimeCard.ReportGenerator();
    }

    /**
     * Both labour detail generators share one interface. Callers choose the record-based or the
     * table-based layout by which factory they call, and each call creates a new object.
     */
    public static ILabourDetailReportGenerator getRecordBasedLabourReportGenerator() {
        return new com.telbeFen.ReportSection.LaborDetail.RecordBased.ReportGenerator();
    }

    public static ILabourDetailReportGenerator getTableBasedLabourReportGenerator() {
        return new com.telbeFen.ReportSection.LaborDetail.TableBased.ReportGenerator();
    }

    /**
     * Steps one MILLI_SECONDS_IN_DAY back from the end that getPeriodEndDateForDate returns, which
     * lands on the week-ending day. It then asks DateConversion.getDateForDays for six days
     * earlier, which gives a seven-day span. With Saturday as the week end, any date in that week
     * gives an end of the following Sunday midnight. The step back gives Saturday, and the start
     * is the Sunday before it.
     */
    public static long getPeriodStartDateForDate(long selectedDate) {

        long dateToFindEndDate = getPeriodEndDateForDate(selectedDate);

        // The guard returns 0 rather than a date when the end is not positive.
        long startDate = (dateToFindEndDate > 0 ? DateConversion.getDateForDays(dateToFindEndDate - GlobalConstants.MILLI_SECONDS_IN_DAY, -6) : 0);

        return startDate;
    }

    /**
     * Moves forward to the next week-ending day, or stays if the date already falls on it. It
     * returns the start of the day after, so the value is an exclusive upper bound. Calendar
     * numbers the days Sunday 1 through Saturday 7, the same scale that getWeekEndingDay returns.
     */
    public static long getPeriodEndDateForDate(final long selectedDate) {
        final int weekEndDay = getWeekEndingDay();
        Date date = new Date(selectedDate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The time fields are zeroed first, so DAY_OF_WEEK and the day arithmetic work on local
        // midnight of the selected date.
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int todayDay = c.get(Calendar.DAY_OF_WEEK);
        // Forward distance in days to the week-ending day, always 0 to 6. With week end 7
        // (Saturday), Wednesday (4) gives 3 and Saturday gives 0. With week end 1 (Sunday),
        // Saturday (7) gives (7 - 7) + 1 = 1, and Monday (2) gives (7 - 2) + 1 = 6.
        int dayOffset = (todayDay < weekEndDay ? (weekEndDay - todayDay) : (todayDay > weekEndDay ? ((7 - todayDay) + weekEndDay) : 0));
        c.add(Calendar.DATE, dayOffset);
        // Adding one MILLI_SECONDS_IN_DAY to the beginning of the week-ending day makes the result
        // the midnight that ends that day.
        return DateConversion.getDayBeginningTime(c.getTimeInMillis()) + GlobalConstants.MILLI_SECONDS_IN_DAY;
    }

    /**
     * Reads the week-ending day from a stored setting. It falls back to 7 when the setting is
     * missing, empty, or its lookup throws. The value is expected in Calendar's 1 to 7 range. A
     * non-numeric value reaches Integer.parseInt outside the try, so its NumberFormatException
     * goes to the caller.
     */
    public static int getWeekEndingDay() {
        int weekEndDay = 7;
        String dayNumberString = "";

        Setting setting;
        try {
            setting = DaoHelper.getInstance().getSetting("53bc3a39-13f8-e311-8cf0-000c29a46b2e");
            if (setting != null) {
                dayNumberString = setting.getEffectiveValue();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // An empty string here covers both a missing row and a failed lookup, which the catch
        // above only logs.
        if (Utility.isEmpty(dayNumberString)) {
            dayNumberString = weekEndDay + "";
        }
        weekEndDay = Integer.parseInt(dayNumberString);
        return weekEndDay;
    }

    /**
     * Starts the rating reminder clock for the current account. The preference keys embed the sync
     * identifier and the user name, so each account on the device keeps its own rating state.
     * Holds the class lock, as checkIfNeedsRating and showAppRatingDialog do, so the three never
     * interleave their reads and writes.
     */
    public static synchronized void setupRateTracking() {
        AppPref appPref = AppPref.getInstance();
        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String name = appPref.getValue("CurrentSyncUserName");

        // Without both parts of the account key there is no state to track, so the method does
        // nothing.
        if (Utility.isEmpty(identifier) || Utility.isEmpty(name)) {
            return;
        }
        // Once IsAppRated is true, this method no longer changes the reminder date or
        // IsRatingNeeded for the account.
        boolean isRated = appPref.getStatus(String.format("IsAppRated_%s_%s", identifier, name));

        if (isRated) {
            return;
        }
        long remindedDate = appPref.getLongValue(String.format("ReminderSetOnDate_%s_%s", identifier, name));

        // A value of 0 means no reminder date was stored yet. Later calls keep the first date, so
        // the wait in checkIfNeedsRating is measured from the first tracking call.
        if (remindedDate == 0) {
            remindedDate = DateConversion.getCurrentDateBeginningTime();
            appPref.setLongValue(String.format("ReminderSetOnDate_%s_%s", identifier, name), remindedDate);
        }

        // Clears the need flag each time tracking starts, so the dialog waits until
        // checkIfNeedsRating sets it again.
        appPref.setStatus(String.format("IsRatingNeeded_%s_%s", identifier, name), false);
    }

    /**
     * Turns IsRatingNeeded on once more than 14 days have passed since the stored reminder date.
     * This method never turns the flag off; setupRateTracking does that.
     */
    public static synchronized void checkIfNeedsRating() {
        AppPref appPref = AppPref.getInstance();
        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String name = appPref.getValue("CurrentSyncUserName");

        if (Utility.isEmpty(identifier) || Utility.isEmpty(name)) {
            return;
        }
        boolean isRated = appPref.getStatus(String.format("IsAppRated_%s_%s", identifier, name));

        if (isRated) {
            return;
        }
        long remindedDate = appPref.getLongValue(String.format("ReminderSetOnDate_%s_%s", identifier, name));

        long today = DateConversion.getCurrentDateBeginningTime();

        // Both values are day beginnings, and dividing by the milliseconds in a day counts the
        // days between them. For a reminder set on day D, a check on D + 14 gives 14, which is not
        // enough, and D + 15 gives 15 and sets the flag. A stored value of 0 gives a very large
        // count, so the flag is set.
        long daysBetween = (today - remindedDate) / 86400000L;

        if (daysBetween > 14L) {
            appPref.setStatus(String.format("IsRatingNeeded_%s_%s", identifier, name), true);
        }
    }

    /**
     * A fragment already registered under the dialog's tag means the dialog is showing or pending,
     * so a second show is skipped. The dialog appears only when IsRatingNeeded is set and
     * IsAppRated is not.
     */
    public static synchronized void showAppRatingDialog(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(AppRatingDialog.CLASS_TAG);

        if (fragment != null) {
            return;
        }
        AppPref appPref = AppPref.getInstance();
        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String name = appPref.getValue("CurrentSyncUserName");

        if (Utility.isEmpty(identifier) || Utility.isEmpty(name)) {
            return;
        }
        boolean isRated = appPref.getStatus(String.format("IsAppRated_%s_%s", identifier, name));
        boolean isRatingNeeded = appPref.getStatus(String.format("IsRatingNeeded_%s_%s", identifier, name));

        if (isRatingNeeded && !isRated) {
            new AppRatingDialog().show(fm, AppRatingDialog.CLASS_TAG);
        }
    }

    /**
     * Lists each day, starting at startDate and running for daysToRead days, that isLockDate
     * reports as locked. Payroll managers get an empty list. getLoggedInUser().isPayRollManager()
     * is called without a null check, so a user must be loaded. With startDate on day D and
     * daysToRead 7, days D through D + 6 are checked.
     */
    public static List<Long> getLockedDates(long startDate, int daysToRead) {
        List<Long> lockedDates = new ArrayList<>();

        if (!getInstance().getLoggedInUser().isPayRollManager()) {
            for (int i = 0; i < daysToRead; i++) {
                if (isLockDate(startDate)) {
                    lockedDates.add(Long.valueOf(startDate));
                }
                // The cursor is the parameter itself, so each pass tests the next day, and the
                // caller's value is unchanged.
                startDate = DateConversion.getNextDate(startDate);
            }
        }
        return lockedDates;
    }


    /**
     * Three checks in order, stopping at the first hit: the 90-day age rule, a lock row of the
     * older kind, then an unarchived lock row of the newer kind. A date in the future gives a
     * negative difference, so only a lock row can lock it.
     */
    public static boolean isLockDate(long date) {
        // Dates older than 90 days are always locked.
        long diffMills = DateConversion.getCurrentDate() - date;
        // The 90L operand makes the multiplication long, so the product cannot overflow int.
        long maxMills = GlobalConstants.MILLI_SECONDS_IN_DAY * 90L;
        if (diffMills >= maxMills) {
            return true;
        }
        // The older-kind query does not filter on IsArchived, so an archived older-kind row still
        // locks the date.
        if (getPeriodLock(date, false) != null) {
            return true;
        }
        return getPeriodLock(date, true) != null;
    }

    /**
     * Returns the matching lock row, null when none exists, or a built PeriodLock when the query
     * fails. isLockDate treats any non-null result as locked.
     */
    private static PeriodLock getPeriodLock(long periodDate, boolean isForNewVersion) {
        PeriodLock periodLock = null;

        try {
            if (isForNewVersion) {
                // The match is exact equality on LockDate, so the caller must pass the same day
                // value that is stored. unique() throws if more than one row matches; that
                // exception is caught here and the date is then treated as locked.
                periodLock = DaoHelper.getInstance().getDaoSession().getPeriodLockDao().queryBuilder()
                        .where(PeriodLockDao.Properties.LockDate.in(Long.valueOf(periodDate)),
                                PeriodLockDao.Properties.IsForNewVersion.in("TRUE"),
                                PeriodLockDao.Properties.IsArchived.in("FALSE"))
                        .unique();
            } else {
                periodLock = DaoHelper.getInstance().getDaoSession().getPeriodLockDao().queryBuilder()
                        .where(PeriodLockDao.Properties.LockDate.in(Long.valueOf(periodDate)),
                                PeriodLockDao.Properties.IsForNewVersion.in("FALSE"))
                        .unique();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // The lock state is unknown, so the date counts as locked.
            periodLock = new PeriodLock(periodDate, false, isForNewVersion);
        }
        return periodLock;
    }

    /**
     * Decodes the file and scales it to a square whose side comes from the stored density. A blank
     * path or a file that will not decode returns null. If scaling fails, the inner catch keeps
     * the decoded bitmap, so the unscaled image is returned. Scaling does not keep the source
     * aspect ratio.
     */
    public static Bitmap getPhoto(String filePath, AppConstants.PHOTO_SCALE photoScale) {
        Bitmap bitmap = null;

        try {
            if (Utility.isEmpty(filePath)) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            bitmap = BitmapFactory.decodeFile(filePath, options);
            if (bitmap == null) {
                return bitmap;
            }
            try {
                int scaleFactor;
                int targetWidth;
                int targetHeight;
                // Uses the instance's deviceDensityDpi, which is 160 before initialize and the
                // DeviceDensityDpi preference after. With 160, SMALL gives 160 / 4 = 40 and then
                // 40 + (24 - 16) = 48. MEDIUM gives 80. LARGE and any other scale keep 160.
                scaleFactor = getInstance().getDeviceDensityDpi();
                switch (photoScale) {
                    case SMALL:
                        // Quarter size, rounded up to the next multiple of 24.
                        scaleFactor = scaleFactor / 4;
                        // The step always adds between 1 and 24, so an exact multiple moves up a
                        // full step: 96 dpi gives 24, then 24 + 24 = 48.
                        scaleFactor = scaleFactor + (24 - scaleFactor % 24);
                        break;
                    case MEDIUM:
                        scaleFactor = (scaleFactor / 2);
                        break;
                    default:
                        break;
                }
                targetWidth = scaleFactor;
                targetHeight = scaleFactor;

                // A filter argument of false turns off bilinear filtering. The decoded bitmap is
                // replaced by the scaled copy.
                bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, false);

            } catch (OutOfMemoryError e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
                e.printStackTrace();
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            e.printStackTrace();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return bitmap;
    }

    /**
     * Wraps the scaled photo in a RoundedImageView drawable, or uses the default small employee
     * photo when getPhoto returns null. It returns null only when wrapping or loading the fallback
     * throws, including OutOfMemoryError and NoSuchMethodError.
     */
    public static Drawable getRoundedPhoto(Context context, String filePath, AppConstants.PHOTO_SCALE photoScale) {
        Drawable roundedDrawable = null;

        try {
            Bitmap bitmap = getPhoto(filePath, photoScale);

            if (bitmap != null) {
                roundedDrawable = new RoundedImageView(bitmap);
            } else {
                roundedDrawable = context.getResources().getDrawable(R.drawable.default_emp_photo_small);
            }
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            e.printStackTrace();
        } catch (NoSuchMethodError e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return roundedDrawable;
    }

    /**
     * All steps sit in one try, so the first exception is logged and every later step is skipped,
     * leaving the fields at their earlier values. The order matters: the DAO session is installed
     * before the user, group and setting lookups that need it, and the period is computed only
     * from the stored end date.
     */
    public void initialize(Context context) {
        this.context = context;

        try {
            awesomeFont = Typeface.createFromAsset(context.getAssets(), "font_awesome_web_font.ttf");
            awesomeProFont = Typeface.createFromAsset(context.getAssets(), "font_awesome_pro.ttf");
            customFont = Typeface.createFromAsset(context.getAssets(), "font_liberation_serif_regular.ttf");
            hh2Icons1Font = Typeface.createFromAsset(context.getAssets(), "font_hh2_icons_1.ttf");
            AppPref appPref = AppPref.getInstance();
            isUserAuthenticated = appPref.getStatus("IsUserAuthenticated", false);

            // The session must exist before the first-sync check below and every DaoHelper query
            // that follows.
            DaoHelper.getInstance().setDaoSession(DaoMaster.getDAOSession(context));

            // The main queue always starts. The incomplete-entity and photo queues start only
            // after the first full sync has been marked complete.
            BackgroundSyncManager.getInstance().startSync(context);

            if (RemotePayrollHelper.getInstance().isFirstSyncCompleted()) {
                InCompleteEntityRequestQueue.getInstance().startSync(context);
                PhotoRequestQueue.getInstance().startSync(context);
            }
            cleanup();

            // Integer.valueOf throws on a non-numeric stored value. That jumps to the catch and
            // skips the user, group, period and setting steps.
            cacheTimeInterval = Integer.valueOf(appPref.getValue("CacheTimeSetting", "5"));
            deviceDensityDpi = appPref.getIntValue("DeviceDensityDpi");

            companySiteVersion = appPref.getValue("CurrentSiteVersion", "DEFAULT VERSION");
            String currentUserServerKey = appPref.getValue("CurrentSyncUserServerKey");
            // The user, employee and group are restored only when a server key for the current
            // account is stored. Otherwise they stay null until the lazy getters or
            // saveSelectedGroupInfo fill them.
            if (!Utility.isEmpty(currentUserServerKey)) {
                loggedInUser = DaoHelper.getInstance().getUser(currentUserServerKey);

                if (loggedInUser != null) {
                    loggedInUserId = loggedInUser.getId();

                    loggedInUserEmployee = loggedInUser.getEmployee();
                    if (loggedInUserEmployee != null) {
                        loggedInUserEmployeeId = loggedInUserEmployee.getId();
                    }
                    // Crashlytics receives the user name and sync identifier joined by a slash,
                    // with -- for a missing part. For name N and identifier I, the id is N/I.
                    String userIdentifier = String.format("%s/%s", appPref.getValue("CurrentSyncUserName", "--"), appPref.getValue("CurrentSyncIdentifier", "--"));
                    FirebaseCrashlytics.getInstance().setUserId(userIdentifier);
                }
                // Runs outside the loggedInUser check, so the group is restored from its stored id
                // even when the user lookup found nothing.
                groupId = appPref.getLongValue("CurrentSelectedPayRollGroupId");
                selectedPayrollGroup = DaoHelper.getInstance().getGroup(groupId);
            }

            // The stored end date is text in dd:MM:yyyy form. Adding 23:59:00 and stepping six
            // days back, as resetPeriodDates also does, puts periodStartDate at 23:59:00 six days
            // before the end day and periodEndDate at 23:59:00 on the end day.
            String currentSelectedPeriodEndDate = appPref.getValue("CurrentSelectedPeriodEndDate");
            if (!Utility.isEmpty(currentSelectedPeriodEndDate)) {
                currentSelectedPeriodEndDate = currentSelectedPeriodEndDate + " 23:59:00";
                String fromDateStr = DateConversion.getDateForDays(currentSelectedPeriodEndDate, "dd:MM:yyyy HH:mm:ss", -6);
                periodStartDate = DateConversion.fromStringToLong(fromDateStr, "dd:MM:yyyy HH:mm:ss");
                periodEndDate = DateConversion.fromStringToLong(currentSelectedPeriodEndDate, "dd:MM:yyyy HH:mm:ss");
            }
            Setting setting;

            // Each of these settings is applied only when it is present and non-empty.
            // Integer.parseInt on a non-numeric value throws into the outer catch, which skips the
            // remaining settings and the attendance helper's initialize.
            setting = DaoHelper.getInstance().getSetting("56c419d8-8c49-4154-9a90-a3550119268f");
            if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
                // Logging is disabled when the stored integer is 0. Any other number enables it.
                isApiLogDisabled = (Integer.parseInt(setting.getEffectiveValue()) == 0);
            }
            setting = DaoHelper.getInstance().getSetting("e4e72afc-c78a-456a-9c79-86a336b921c6");
            if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
                // Only the integer 1 turns capture on. Any other number leaves the flag as the
                // constructor or a setter call left it.
                allowGpsCapture = (Integer.parseInt(setting.getEffectiveValue()) == 1);
            }
            setting = DaoHelper.getInstance().getSetting("3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf");
            if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
                allowPhotoCapture = (Integer.parseInt(setting.getEffectiveValue()) == 1);
            }
            setting = DaoHelper.getInstance().getSetting("64cb6032-cbfc-40a4-b2e2-a8b800bcfc71");
            // Passed through even when null; setSystemDateFormat then falls back to code 1.
            setSystemDateFormat(setting);

            // Last step. Because of the shared try, it runs only when every step above succeeded.
            new AttendanceSettingValuesHelper().initialize();
        } catch (Exception e) {
            LogUtility.printErrorMessage((CLASS_TAG + e));
        }
    }

    public boolean isUseCustomFont() {
        return isUseCustomFont;
    }

    public Typeface getAwesomeFont() {
        return awesomeFont;
    }

    public Typeface getAwesomeProFont() {
        return awesomeProFont;
    }

    public Typeface getCustomFont() {
        return customFont;
    }

    public Typeface getHh2Icons1Font() {
        return hh2Icons1Font;
    }

    public boolean isUserAuthenticated() {
        return isUserAuthenticated;
    }

    /**
     * Updates memory and the IsUserAuthenticated preference together, so initialize sees the same
     * value on the next start.
     */
    public void setUserAuthenticated(boolean userAuthenticated) {
        isUserAuthenticated = userAuthenticated;
        AppPref appPref = AppPref.getInstance();
        appPref.setStatus("IsUserAuthenticated", isUserAuthenticated);
    }

    /**
     * Returns false when no user is loaded. It also returns false, after logging, if the user's
     * flag getter throws. isUserEquipmentManager follows the same rule.
     */
    public boolean isUserPayrollManager() {
        try {
            if ((loggedInUser != null) && loggedInUser.isPayRollManager()) {
                return true;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return false;
    }

    public boolean isUserEquipmentManager() {
        try {
            if ((loggedInUser != null) && loggedInUser.isEquipmentManager()) {
                return true;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return false;
    }

    /**
     * Each call wraps the context in a new WeakReference, so the reference handed to request
     * objects does not itself keep the context alive. get() returns null when initialize has not
     * run.
     */
    public WeakReference<Context> getAppContext() {
        return new WeakReference<Context>(context);
    }

    @Override
    public void finalize() throws Throwable {
        cleanup();
    }

    /**
     * Rereads CacheTimeSetting with the same default of 5 as initialize, so a changed setting
     * affects later canDownload* checks without a restart. There is no catch here, so a
     * non-numeric value throws NumberFormatException to the caller.
     */
    public void reSetCacheTimeInterval() {
        AppPref appPref = AppPref.getInstance();
        this.cacheTimeInterval = Integer.valueOf(appPref.getValue("CacheTimeSetting", "5"));
    }

    public int getDeviceDensityDpi() {
        return deviceDensityDpi;
    }

    /**
     * Reloads the user by loggedInUserId when the cached reference is null. The result can still
     * be null if no such user exists.
     */
    public User getLoggedInUser() {
        if (loggedInUser == null) {
            loggedInUser = DaoHelper.getInstance().getUser(loggedInUserId);
        }
        return loggedInUser;
    }

    /**
     * Reads only the global flag. The per-account flag written by
     * markFirstSyncCompletedForIdentifier is not read here.
     */
    public boolean isFirstSyncCompleted() {
        AppPref appPref = AppPref.getInstance();
        return appPref.getStatus("IsFirstSyncCompleted", false);
    }

    public void markFirstSyncCompleted() {
        markFirstSyncCompletedForIdentifier(DaoHelper.getInstance().getIdentifier(), DaoHelper.getInstance().getUserName());
    }

    public void markFirstSyncCompletedForIdentifier(String identifier, String userName) {
        AppPref appPref = AppPref.getInstance();
        appPref.setStatus(String.format("IsFirstSyncCompleted_%s_%s", (identifier == null ? "" : identifier), (userName == null ? "" : userName)), true);
        appPref.setStatus("IsFirstSyncCompleted", true);
    }

    /**
     * Computed once from Utility.getDeviceName and then cached. It needs context, so it should run
     * after initialize.
     */
    public String getDeviceMarketName() {
        if (deviceMarketName == null) {
            deviceMarketName = Utility.getDeviceName(context);
        }
        return deviceMarketName;
    }

    public Employee getLoggedInUserEmployee() {
        if (loggedInUserEmployee == null) {
            loggedInUserEmployee = DaoHelper.getInstance().getEmployee(loggedInUserEmployeeId);
        }
        return loggedInUserEmployee;
    }

    /**
     * Synchronized with getGroupId, so the two lazy loads do not race on groupId. When groupId is
     * 0, it first reads the stored id. A lookup that returns null is not cached, so the next call
     * queries again.
     */
    public synchronized Groups getSelectedGroup() {
        if (selectedPayrollGroup == null) {
            if (groupId == 0) {
                groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            }
            selectedPayrollGroup = DaoHelper.getInstance().getGroup(groupId);
        }
        return selectedPayrollGroup;
    }

    public synchronized long getGroupId() {
        if (groupId == 0) {
            groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
        }
        return groupId;
    }

    /**
     * Returns an empty string, not null, when no group can be resolved. getGroupName follows the
     * same rule.
     */
    public synchronized String getGroupServerKey() {
        Groups group = getSelectedGroup();

        return (group == null ? "" : group.getServerKey());
    }

    public synchronized String getGroupName() {
        Groups group = getSelectedGroup();

        return (group == null ? "" : group.getName());
    }

    /**
     * False when no group is selected; otherwise the group's own permission decides.
     * canAddEquipmentAllowed follows the same rule.
     */
    public boolean canAddEmployeeAllowed() {
        Groups group = getSelectedGroup();

        return (group == null ? false : group.canAddEmployeeAllowed());
    }

    public boolean canAddEquipmentAllowed() {
        Groups group = getSelectedGroup();

        return (group == null ? false : group.canAddEquipmentAllowed());
    }

    public long getPeriodStartDate() {
        return periodStartDate;
    }

    public long getPeriodEndDate() {
        return periodEndDate;
    }

    public boolean isApiLogDisabled() {
        return isApiLogDisabled;
    }

    public void setApiLogDisabled(boolean apiLogDisabled) {
        isApiLogDisabled = apiLogDisabled;
    }

    public boolean isAllowGpsCapture() {
        return allowGpsCapture;
    }

    public void setAllowGpsCapture(boolean allowGpsCapture) {
        this.allowGpsCapture = allowGpsCapture;
    }

    public boolean isAllowPhotoCapture() {
        return allowPhotoCapture;
    }

    public void setAllowPhotoCapture(boolean allowPhotoCapture) {
        this.allowPhotoCapture = allowPhotoCapture;
    }

    /**
     * Resets the code to 1 before reading the setting, so a null setting or an empty value gives
     * month-first layouts. A non-numeric value throws NumberFormatException after the reset, which
     * leaves code 1.
     */
    public void setSystemDateFormat(Setting setting) {
        this.systemDateFormat = 1;
        if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
            systemDateFormat = Integer.parseInt(setting.getEffectiveValue());
        }
    }

    /**
     * The overloads here fill defaults and call the six-argument form. An argument named withTime
     * lands in the isMonthNameShown position, so true selects patterns with abbreviated month
     * names and adds no time fields. leadSepSymbol lands in fsString, which goes after the
     * pattern. multiSepSymbol lands in ssString, which goes before it.
     */
    public String getSystemDateFormat() {
        return getSystemDateFormat(true, true, true, false, "", "");
    }

    public String getSystemDateFormat(boolean withTime) {
        return getSystemDateFormat(true, true, true, withTime, "", "");
    }

    public String getSystemDateFormat(String multiSepSymbol) {
        return getSystemDateFormat(true, true, true, false, "", multiSepSymbol);
    }

    public String getSystemDateFormat(String leadSepSymbol, String multiSepSymbol) {
        return getSystemDateFormat(true, true, true, false, leadSepSymbol, multiSepSymbol);
    }

    public String getSystemDateFormat(boolean withTime, String leadSepSymbol) {
        return getSystemDateFormat(true, true, true, withTime, leadSepSymbol, "");
    }

    public String getSystemDateFormat(boolean withTime, String leadSepSymbol, String multiSepSymbol) {
        return getSystemDateFormat(true, true, true, withTime, leadSepSymbol, multiSepSymbol);
    }

    public String getSystemDateFormat(boolean withDay, boolean withMonth, boolean withYear) {
        return getSystemDateFormat(withDay, withMonth, withYear, false, "", "");
    }

    public String getSystemDateFormat(boolean withDay, boolean withMonth, boolean withYear, boolean withTime) {
        return getSystemDateFormat(withDay, withMonth, withYear, withTime, "", "");
    }

    public String getSystemDateFormat(boolean withDay, boolean withMonth, boolean withYear, boolean withTime, String leadSepSymbol) {
        return getSystemDateFormat(withDay, withMonth, withYear, withTime, leadSepSymbol, "");
    }

    /**
     * Builds a date pattern from the current code and from which of day, month and year are shown.
     * Three partial layouts return early for certain codes. Every other combination, including any
     * with fewer than two fields, falls to the full-pattern block at the end. For example, code 2
     * with all fields, no month names, ssString "(" and fsString ")" gives "(dd-MM-yyyy)".
     */
    public String getSystemDateFormat(boolean isDateShown, boolean isMonthShown, boolean isYearShown, boolean isMonthNameShown,
                                      String fsString, String ssString) {
        StringBuilder dateFormat = new StringBuilder();

        // Day and month without year: codes 0 and 1 return MM-dd or MMM dd here. Code 2 falls
        // through and gets dd-MM or dd MMM below. Any other code falls through to the month-first
        // full pattern, which includes the year.
        if (isDateShown && isMonthShown && isYearShown == false) {
            if (this.systemDateFormat == 0) {
                String monthFormatString;

                if (isMonthNameShown) {
                    monthFormatString = "MMM dd";
                } else {
                    monthFormatString = "MM-dd";
                }

                // In every branch the separators wrap the pattern: ssString before it and fsString
                // after it.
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
                // Full year-first pattern. It is also used for any field combination not handled
                // above, such as day only.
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

            // The month-first layout does not depend on which fields are shown. Code 1 with all
            // fields and month names gives MMM dd, yyyy. Code 3 with day and month only also gives
            // the full MM-dd-yyyy.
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
     * Loads the stored photo row whose server key equals the employee's photo token and whose
     * employee id matches. It decodes the row and scales it to a square. It returns null when the
     * token is null, when no row matches (get(0) on an empty list throws and is caught), when the
     * bytes are empty, or when decoding fails. An OutOfMemoryError while scaling keeps the
     * unscaled bitmap.
     */
    public Bitmap getEmployeePhoto (Employee employee, AppConstants.PHOTO_SCALE photoScale) {
        Bitmap bitmap = null;

        try {
            if (employee.getPhotoResourceToken() != null) {

                String selectRawQuery = "WHERE " + EmployeePhotoDao.Properties.ServerKey.columnName + " = ? AND " +
                        EmployeePhotoDao.Properties.EmployeeId.columnName + " = ?";
                String[] selectionArray = new String[]{employee.getPhotoResourceToken(), String.valueOf(employee.getId())};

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

                bitmap = BitmapFactory.decodeByteArray(fileByteArray, 0, fileByteArray.length);

                if (bitmap != null) {
                    try {
                        if (this.deviceDensityDpi == 0) {
                            this.deviceDensityDpi = AppPref.getInstance().getIntValue("DeviceDensityDpi");
                        }

                        // This preference value is used only for a scale outside the three cases;
                        // SMALL, MEDIUM and LARGE all use the field. With 320 dpi, SMALL gives 80
                        // and then 80 + (24 - 8) = 96, MEDIUM gives 160, and LARGE gives 320.
                        int widthAndHeight = AppPref.getInstance().getIntValue("DeviceDensityDpi");

                        switch (photoScale) {
                            case SMALL:
                                // round up to the next multiple of 24
                                widthAndHeight = this.deviceDensityDpi / 4;
                                widthAndHeight += 24 - widthAndHeight % 24;
                                break;
                            case MEDIUM:
                                widthAndHeight = this.deviceDensityDpi / 2;
                                break;
                            case LARGE:
                                widthAndHeight = this.deviceDensityDpi;
                                break;
                        }

                        bitmap = Bitmap.createScaledBitmap(bitmap, widthAndHeight, widthAndHeight, false);

                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Lists every active, unarchived group sorted by name. It does not filter by the user's
     * membership; the user field only decides whether the query runs. It returns null, not an
     * empty list, when no user is loaded or the query throws.
     */
    public List<Groups> getPayrollGroups () {
        List<Groups> payrollGroups = null;

        try {
            // Reads the field directly, so a user that getLoggedInUser could still reload does not
            // count here.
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

    public List<Employee> getActiveEmployeeListForGroup() {
        return getActiveEmployeeListForGroup(AppConstants.SORT_TYPE.BY_NAME);
    }

    /**
     * The stored period bounds are passed as both the period range and the certification range, as
     * the static three-date overload also does.
     */
    public List<Employee> getActiveEmployeeListForGroup(AppConstants.SORT_TYPE sortType) {
        Groups selectedPayrollGroup = getSelectedGroup();

        if (selectedPayrollGroup == null) {
            return new ArrayList<Employee>();
        }

        return getActiveEmployeeListForGroup(selectedPayrollGroup.getId(), this.periodStartDate, this.periodEndDate,
                this.periodStartDate, this.periodEndDate, sortType);
    }

    /**
     * Takes the group id from the caller and the dates from the stored period. It calls the static
     * three-date form, which reuses the period as the certification range.
     */
    public List<Employee> getActiveEmployeeListForGroup (long groupId) {

        return getActiveEmployeeListForGroup(groupId, this.periodStartDate, this.periodEndDate);
    }

    public List<Employee> getActiveEmployeeListForGroup (long periodStartDate, long periodEndDate) {

        // Takes the dates from the caller and the group from selectedPayrollGroup. The static form
        // reuses the dates as the certification range.
        return getActiveEmployeeListForGroup(this.selectedPayrollGroup.getId(), periodStartDate, periodEndDate);
    }

    public static List<Employee> getActiveEmployeeListForGroup(long groupId, long periodStartDate, long periodEndDate) {

        return getActiveEmployeeListForGroup(groupId, periodStartDate, periodEndDate,
                periodStartDate, periodEndDate, AppConstants.SORT_TYPE.BY_NAME);
    }

    /**
     * Lets the certification range differ from the period range. The group comes from
     * selectedPayrollGroup and the sort is by name.
     */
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
     * Groups.getEmployeeListForGroup does the filtering; this method only sorts. A null list from
     * it is returned as null, so callers of every overload need a null check.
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
     * Returns an empty list when the group is missing or the load throws. A null list from Groups
     * is passed through as null.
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
     * Unlike the equipment and approval-employee lookups, this one and the pay type, cost code,
     * department, certified class and general ledger lookups below return null, not an empty list,
     * when the group does not exist or the query throws.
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

    /**
     * Delegates to the loaded group and passes the id to it again. As with jobs, a missing group
     * gives null.
     */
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
     * Starts from an empty list, so a missing group gives an empty result. A null list from Groups
     * is returned as null and left unsorted.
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
     * The time queries here share one shape: a raw WHERE clause with ? placeholders bound from
     * strings, an inclusive ENTRY_DATE range, IS_ARCHIVED = 0, and SQL ordering by entry date that
     * TimeListSort then reorders in memory. If the query throws, the empty list created first is
     * returned.
     */
    public static List<Time> getTimeEntriesForEmployee (long employeeId, long periodStartDate, long periodEndDate) {
        List<Time> timeList = new ArrayList<Time>();

        try {
            String selectRawQuery = "WHERE " + TimeDao.Properties.EmployeeId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0 ORDER BY ENTRY_DATE ASC";
            // Values are bound as text with no affinity, and SQLite applies the column's numeric
            // affinity when comparing them, so the numeric range and id tests work.
            String[] selectionArray = new String[]{String.valueOf(employeeId), String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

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

    public List<Time> getTimeEntriesForGroupEmployee (long groupId, long employeeId) {
        return getTimeEntriesForGroupEmployee(groupId, employeeId, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Narrows the group query to one employee. The bind order must stay group, employee, start,
     * end to match the four placeholders.
     */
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
     * Keeps only entries whose pay type belongs to the given pay type group. The inner query picks
     * PAY_TYPE_IDs from PAY_TYPE_GROUP_MEMBERSHIP for that group, and the middle query maps them
     * back through PAY_TYPE ids. The pay type group id is the fifth bound value because its
     * placeholder comes last in the SQL.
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
            // The argument order follows the placeholder order. Moving the membership clause would
            // mean moving payTypeGroupId with it.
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
     * Same filter as the employee time query, run on the equipment time table and sorted with
     * EquipmentTimeSort.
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

    public List<EquipmentTime> getEquipmentTimeEntriesForGroup () {
        return getEquipmentTimeEntriesForGroup(this.selectedPayrollGroup.getId(), this.periodStartDate, this.periodEndDate);
    }

    public List<EquipmentTime> getEquipmentTimeEntriesForGroup (long groupId) {

        return getEquipmentTimeEntriesForGroup(groupId, this.periodStartDate, this.periodEndDate);
    }

    public List<EquipmentTime> getEquipmentTimeEntriesForGroup (long periodStartDate, long periodEndDate) {

        return getEquipmentTimeEntriesForGroup(this.selectedPayrollGroup.getId(), periodStartDate, periodEndDate);
    }

    /**
     * Sorted with EquipmentTimeListSort rather than the EquipmentTimeSort used by the
     * per-equipment queries.
     */
    public static List<EquipmentTime> getEquipmentTimeEntriesForGroup(long groupId, long periodStartDate, long periodEndDate) {
        List<EquipmentTime> equipmentTimeList = new ArrayList<EquipmentTime>();

        try {
            String selectRawQuery = "WHERE " + EquipmentTimeDao.Properties.GroupId.columnName + " = ? AND ENTRY_DATE >= ? AND ENTRY_DATE <= ? AND IS_ARCHIVED = 0 ORDER BY ENTRY_DATE ASC";
            String[] selectionArray = new String[]{String.valueOf(groupId), String.valueOf(periodStartDate), String.valueOf(periodEndDate)};

            equipmentTimeList = DaoHelper.getInstance().getDaoSession().
                    getEquipmentTimeDao().queryRaw(selectRawQuery, selectionArray);

            if (equipmentTimeList != null) {
                Collections.sort(equipmentTimeList, new EquipmentTimeListSort());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }

        return equipmentTimeList;
    }

    public List<EquipmentTime> getTimeEntriesForGroupEquipment (long equipmentId) {
        return getTimeEntriesForGroupEquipment(this.selectedPayrollGroup.getId(), equipmentId, this.periodStartDate, this.periodEndDate);
    }

    public List<EquipmentTime> getTimeEntriesForGroupEquipment (long equipmentId, long periodStartDate, long periodEndDate) {
        return getTimeEntriesForGroupEquipment(this.selectedPayrollGroup.getId(), equipmentId, periodStartDate, periodEndDate);
    }

    /**
     * Filters on group and equipment. The placeholders bind group, equipment, start and end, in
     * that order.
     */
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
     * These three overloads take the group from selectedPayrollGroup or the dates from the stored
     * period, then call the static query.
     */
    public List<Comment> getCommentsForEmployee (long employeeId) {
        return getCommentsForEmployee(this.selectedPayrollGroup.getId(), employeeId,
                this.periodStartDate, this.periodEndDate);
    }

    public List<Comment> getCommentsForEmployee (long employeeId, long periodStartDate, long periodEndDate) {
        return getCommentsForEmployee(this.selectedPayrollGroup.getId(), employeeId,
                periodStartDate, periodEndDate);
    }

    public List<Comment> getCommentsForEmployee (long groupId, long employeeId) {
        return getCommentsForEmployee(groupId, employeeId,
                this.periodStartDate, this.periodEndDate);
    }

    // Comments
    public static List<Comment> getCommentsForEmployee(long groupID, long employeeID, long startDate, long endDate)
    {
        // Returns comment rows for one employee in one group with COMMENT_DATE inside the
        // inclusive range. Unlike the time queries, there is no archive filter and no in-memory
        // sort. An exception leaves the empty list created here.
        List<Comment> activeCommentList = new ArrayList<>();
        try
        {
            String rawQuery = "WHERE " + CommentDao.Properties.GroupId.columnName + " = ? AND " + CommentDao.Properties.EmployeeId.columnName + " = ? AND COMMENT_DATE >= ? AND COMMENT_DATE <= ?";
            String[] selectionArgs = new String[] { String.valueOf(groupID), String.valueOf(employeeID), String.valueOf(startDate), String.valueOf(endDate) };
            activeCommentList = DaoHelper.getInstance().getDaoSession().getCommentDao().queryRaw(rawQuery, selectionArgs);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return activeCommentList;
    }

    public List<EquipmentComment> getCommentsForEquipment(long equipmentID)
    {
        return getCommentsForEquipment(selectedPayrollGroup.getId(), equipmentID);
    }

    /**
     * An instance method because the date range always comes from periodStartDate and
     * periodEndDate. Only the group and the equipment come from the arguments.
     */
    public List<EquipmentComment> getCommentsForEquipment(long groupID, long equipmentID)
    {
        List<EquipmentComment> activeCommentList = new ArrayList<>();
        try
        {
            String rawQuery = "WHERE " + EquipmentCommentDao.Properties.GroupId.columnName + " = ? AND " + EquipmentCommentDao.Properties.EquipmentId.columnName + " = ? AND COMMENT_DATE >= ? AND COMMENT_DATE <= ?";
            String[] selectionArgs = new String[] { String.valueOf(groupID), String.valueOf(equipmentID), String.valueOf(periodStartDate), String.valueOf(periodEndDate) };
            activeCommentList = DaoHelper.getInstance().getDaoSession().getEquipmentCommentDao().queryRaw(rawQuery, selectionArgs);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return activeCommentList;
    }

    public List<Attendance> getAttendanceForEmployee(long employeeID)
    {
        return getAttendanceForEmployee(employeeID, this.periodStartDate, this.periodEndDate);
    }

    /**
     * between is inclusive at both ends, so a record dated exactly at endDate is returned. There
     * is no group filter, so the employee's attendance from every group comes back.
     */
    public static List<Attendance> getAttendanceForEmployee(long employeeID, long startDate, long endDate)
    {
        List<Attendance> activeAttendanceList = new ArrayList<>();
        try
        {
            activeAttendanceList = DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder()
                    .where(AttendanceDao.Properties.EmployeeId.in(employeeID), AttendanceDao.Properties.AttendanceDate.between(startDate, endDate))
                    .list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return activeAttendanceList;
    }

    /**
     * Adds getAttendanceTotal for each row in the range. A row with an unmatched punch contributes
     * 0, so an incomplete day lowers the total instead of failing it. Break types and deductions
     * are read at call time.
     */
    public static double getAttendanceWeeklyTotal(long employeeID, long startDate, long endDate)
    {
        double weeklyTotal = 0.0;
        List<Attendance> attendanceList = RemotePayrollHelper.getAttendanceForEmployee(employeeID, startDate, endDate);
        for(Attendance attendance : attendanceList)
        {
            weeklyTotal += RemotePayrollHelper.getAttendanceTotal(attendance);
        }
        return weeklyTotal;
    }

    // Time Cards
    public List<TimeCard> getTimeCardsForEmployee(long employeeID, long startDate, long endDate)
    {
        // The static four-argument form below does the filtering; this form supplies the selected
        // group's id.
        return getTimeCardsForEmployee(selectedPayrollGroup.getId(), employeeID, startDate, endDate);
    }

    /**
     * Returns all time cards for the group and employee, regardless of dates, ordered by job id.
     * It returns an empty list on error.
     */
    public static List<TimeCard> getTimeCardsForEmployee(long groupID, long employeeID)
    {
        List<TimeCard> activeTimeCardsList = new ArrayList<>();
        try
        {
            activeTimeCardsList = DaoHelper.getInstance().getDaoSession().getTimeCardDao().queryBuilder()
                    .where(TimeCardDao.Properties.GroupId.eq(groupID), TimeCardDao.Properties.EmployeeId.eq(employeeID))
                    .orderAsc(TimeCardDao.Properties.JobId).list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        return activeTimeCardsList;
    }

    /**
     * Keeps only cards that lie wholly inside the range: StartDate >= startDate and EndDate <=
     * endDate. A card that starts before the range or ends after it is excluded even if it
     * overlaps.
     */
    public static List<TimeCard> getTimeCardsForEmployee(long groupID, long employeeID, long startDate, long endDate)
    {
        List<TimeCard> activeTimeCardsList = new ArrayList<>();
        try
        {
            activeTimeCardsList = DaoHelper.getInstance().getDaoSession().getTimeCardDao().queryBuilder()
                    .where(TimeCardDao.Properties.GroupId.eq(groupID), TimeCardDao.Properties.EmployeeId.eq(employeeID), TimeCardDao.Properties.StartDate.ge(startDate), TimeCardDao.Properties.EndDate.le(endDate))
                    .orderAsc(TimeCardDao.Properties.JobId).list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        return activeTimeCardsList;
    }

    public List<EquipmentTimeCard> getTimeCardsForEquipment(long equipmentID)
    {
        return getTimeCardsForEquipment(selectedPayrollGroup.getId(), equipmentID);
    }

    /**
     * Returns equipment time cards for one group and one equipment item, with no date filter,
     * ordered by job id. It returns an empty list on error.
     */
    public static List<EquipmentTimeCard> getTimeCardsForEquipment(long groupID, long equipmentID)
    {
        List<EquipmentTimeCard> activeTimeCardsList = new ArrayList<>();
        try
        {
            activeTimeCardsList = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao().queryBuilder()
                    .where(EquipmentTimeCardDao.Properties.GroupId.eq(groupID), EquipmentTimeCardDao.Properties.EquipmentId.eq(equipmentID))
                    .orderAsc(EquipmentTimeCardDao.Properties.JobId).list();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG + e);
        }
        return activeTimeCardsList;
    }

    /**
     * Returns a localized label for an approval status from the context's string resources. Any
     * value outside the four named cases, including ApprovalStatusNone, gets the none label. It
     * reads context, so it throws before initialize.
     */
    public String getNamedApprovalStatus(AppConstants.ApprovalStatus status)
    {
        switch(status)
        {
            case ApprovalStatusUnapproved:
                return context.getString(R.string.label_approval_status_unapproved);
            case ApprovalStatusReady:
                return context.getString(R.string.label_approval_status_ready);
            case ApprovalStatusExported:
                return context.getString(R.string.label_approval_status_exported);
            case ApprovalStatusApproved:
                return context.getString(R.string.label_approval_status_approved);
            default:
                break;
        }

        return context.getString(R.string.label_approval_status_none);
    }

    /**
     * Returns English labels chosen only by the entry's level: 1 Unapproved, 2 Ready, 3 Approved,
     * 4 Exported, anything else None. getNamedApprovalStatusForEquipment applies the same table to
     * equipment time.
     */
    public String getNamedApprovalStatus(long groupID, Time time, boolean isPayrollGroup)
    {
        switch(time.getLevel())
        {
            case 1:
                return "Unapproved";
            case 2:
                return "Ready";
            case 3:
                return "Approved";
            case 4:
                return "Exported";
            default:
                break;
        }

        return "None";
    }
    public String getNamedApprovalStatusForEquipment(long groupID, EquipmentTime time, boolean isPayrollGroup)
    {
        switch(time.getLevel())
        {
            case 1:
                return "Unapproved";
            case 2:
                return "Ready";
            case 3:
                return "Approved";
            case 4:
                return "Exported";
            default:
                break;
        }

        return "None";
    }
    /**
     * Returns null when no group resolves; otherwise runs the path search for the selected group.
     */
    public ApprovalPath getApprovalPath()
    {
        Groups activeGroup = getSelectedGroup();
        if(activeGroup == null)
        {
            return null;
        }

        return getApprovalPath(activeGroup.getId());
    }

    /**
     * @return the last approval path in order that the logged-in user may act on, or null if none matches
     */
    public ApprovalPath getApprovalPath(long approvalGroupID)
    {
        ApprovalPath activeApprovalPath = null;

        // The candidates arrive already filtered to paths the user qualifies for and ordered by
        // ascending Level. Each later match overwrites the earlier one, so the result is the match
        // with the highest level.
        List<ApprovalPath> approvalPathList = getOrderedApprovalPath(approvalGroupID);
        Iterator<ApprovalPath> iterator = approvalPathList.iterator();
        while (iterator.hasNext())
        {
            ApprovalPath tempApprovalPath = iterator.next();

            String approvalPathTypeString = tempApprovalPath.getPathType();
            if(Utility.isEmpty(approvalPathTypeString))
            {
                continue;
            }

            AppConstants.PathTypeEnum approvalPathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(approvalPathTypeString));
            switch(approvalPathType)
            {
                case PATH_TYPE_EMPLOYEE:
                {
                    // Runs the instance employee query with the stored period bounds, once for
                    // each employee-type path, and matches the user's employee by id. The break
                    // below leaves only the employee loop, so the outer loop still visits
                    // higher-level paths.
                    List<Employee> employeeList = getActiveEmployeeListForGroup(approvalGroupID);
                    Iterator<Employee> employeeIterator = employeeList.iterator();
                    while (employeeIterator.hasNext())
                    {
                        Employee activeEmployee = employeeIterator.next();
                        if (activeEmployee != null && loggedInUserEmployee != null && activeEmployee.getId().longValue() == loggedInUserEmployee.getId().longValue())
                        {
                            if (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim())
                            {
                                activeApprovalPath = tempApprovalPath;
                                break;
                            }
                        }
                    }
                    break;
                }
                case PATH_TYPE_JOB_SITE_MANAGER:
                {
                    // Job, group manager, general ledger and named-user paths need the matching
                    // role plus at least one right. A payroll manager path needs only the role.
                    if (loggedInUser.isJobManagerForType(tempApprovalPath.getJobManagerType()) && (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim()))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                case PATH_TYPE_PAY_ROLL_GROUP_MANAGER:
                {
                    if (loggedInUser.isGroupManagerForType(tempApprovalPath.getGroupManagerType(), DaoHelper.getInstance().getGroup(approvalGroupID)) && (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim()))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                case PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER:
                {
                    if (loggedInUser.isGeneralLedgerAccountManagerManagerForType(tempApprovalPath.getGeneralLedgerAccountManagerType()) && (tempApprovalPath.getCanEdit() || tempApprovalPath.getCanApprove() || tempApprovalPath.getCanDeny() || tempApprovalPath.getCanPromote() || tempApprovalPath.getCanReclaim()))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                case PATH_TYPE_PAY_ROLL_MANAGER:
                {
                    if (loggedInUser.isPayRollManager())
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
                case PATH_TYPE_NAMED_USER:
                {
                    // Matching uses User.equals against the cached loggedInUser.
                    if (tempApprovalPath.getNamedUser() != null && tempApprovalPath.getNamedUser().equals(loggedInUser))
                    {
                        activeApprovalPath = tempApprovalPath;
                    }
                    break;
                }
            }
        }

        return activeApprovalPath;
    }

    /**
     * Maps level 1 to 4 onto Unapproved, Ready, Approved and Exported. Level 0, a negative level
     * or a level above 4 gives ApprovalStatusNone. Only the entry's level decides, and the
     * equipment overload below uses the same table.
     */
    public AppConstants.ApprovalStatus getApprovalStatus(long groupID, Time time, boolean isPayrollGroup)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        switch(time.getLevel())
        {
            case 1:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
                break;
            case 2:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
                break;
            case 3:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
                break;
            case 4:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
                break;
            default:
                break;
        }

       return approvalStatus;
    }

    private AppConstants.ApprovalStatus getApprovalStatusWithPath(Time time, ApprovalPath approvalPath)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        if (time.getLevel() < approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
        }
        else if (time.getLevel().intValue() == approvalPath.getLevel().intValue())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
        }
        else if (time.getLevel() > approvalPath.getLevel() + 1)
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
        }
        else if (time.getLevel() > approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
        }
        return approvalStatus;
    }

    public AppConstants.ApprovalStatus getApprovalStatus(long groupID, EquipmentTime time, boolean isPayrollGroup)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        switch(time.getLevel())
        {
            case 1:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
                break;
            case 2:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
                break;
            case 3:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
                break;
            case 4:
                approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
                break;
            default:
                break;
        }

        return approvalStatus;
    }

    private AppConstants.ApprovalStatus getApprovalStatusWithPath(EquipmentTime time, ApprovalPath approvalPath)
    {
        AppConstants.ApprovalStatus approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusNone;

        if (time.getLevel() < approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusUnapproved;
        }
        else if (time.getLevel().intValue() == approvalPath.getLevel().intValue())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusReady;
        }
        else if (time.getLevel() > approvalPath.getLevel() + 1)
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusExported;
        }
        else if (time.getLevel() > approvalPath.getLevel())
        {
            approvalStatus = AppConstants.ApprovalStatus.ApprovalStatusApproved;
        }
        return approvalStatus;
    }

    // Web API
    public void initiateTimeDownloadForGroup(boolean forceRefresh)
    {
        initiateTimeDownloadForGroup(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    public void initiateTimeDownloadForGroup(long startDate, long endDate, boolean forceRefresh)
    {
        initiateTimeDownloadForGroup(selectedPayrollGroup.getServerKey(), startDate, endDate, forceRefresh);
    }

    public void initiateTimeDownloadForGroup(String groupServerKey, boolean forceRefresh)
    {
        initiateTimeDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    /**
     * Queues one DownloadEmployeeTime request for the whole group, or shows the connectivity
     * message and returns when BackgroundSyncManager reports no network. No TimeCache check is
     * made here; the canDownload* methods are separate calls.
     */
    public void initiateTimeDownloadForGroup(String groupServerKey, long startDate, long endDate, boolean forceRefresh)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            // When offline, the user sees the message and nothing is queued or kept for later.
            Utility.showMessage(context, context.getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadEmployeeTime downloadEmployeeTime = new DownloadEmployeeTime(getAppContext());
        downloadEmployeeTime.addServerKey(groupServerKey);
        downloadEmployeeTime.setStartDate(startDate);
        downloadEmployeeTime.setEndDate(endDate);
        downloadEmployeeTime.setGroupDownload(true);
        downloadEmployeeTime.setForceRefresh(forceRefresh);
        // These download requests use High priority. The incomplete job and cost code fills use
        // Low, and the signature download uses Normal.
        BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeeTime, AppConstants.HttpPriority.High);
    }

    public void initiateTimeDownloadForGroupEmployee(String employeeServerKey, boolean forceRefresh)
    {
        initiateTimeDownloadForGroupEmployee(selectedPayrollGroup.getServerKey(), employeeServerKey, this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    public void initiateTimeDownloadForGroupEmployee(String groupServerKey, String employeeServerKey, boolean forceRefresh)
    {
        initiateTimeDownloadForGroupEmployee(groupServerKey, employeeServerKey, this.periodStartDate, this.periodEndDate, forceRefresh);
    }

    /**
     * The employee form of the time download: the employee's server key is the request key, the
     * group key is passed separately, and setGroupDownload(false) marks it as a single-employee
     * request.
     */
    public void initiateTimeDownloadForGroupEmployee(String groupServerKey, String employeeServerKey, long startDate, long endDate, boolean forceRefresh)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(context, context.getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadEmployeeTime downloadEmployeeTime = new DownloadEmployeeTime(getAppContext());
        downloadEmployeeTime.addServerKey(employeeServerKey);
        downloadEmployeeTime.setGroupServerKey(groupServerKey);
        downloadEmployeeTime.setStartDate(startDate);
        downloadEmployeeTime.setEndDate(endDate);
        downloadEmployeeTime.setGroupDownload(false);
        downloadEmployeeTime.setForceRefresh(forceRefresh);
        BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeeTime, AppConstants.HttpPriority.High);
    }

    public void initiateCommentDownloadForGroup()
    {
        initiateCommentDownloadForGroup(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
    }

    public void initiateCommentDownloadForGroup(long startDate, long endDate)
    {
        initiateCommentDownloadForGroup(selectedPayrollGroup.getServerKey(), startDate, endDate);
    }

    public void initiateCommentDownloadForGroup(String groupServerKey)
    {
        initiateCommentDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Comment downloads send dates as yyyy-MM-dd strings, so only the calendar day of each bound
     * reaches the request; a period end at 23:59 becomes that day. Formatting and queuing sit in a
     * try, so an error is logged and nothing is queued.
     */
    public void initiateCommentDownloadForGroup(String groupServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");

            DownloadComment downloadComment = new DownloadComment(getAppContext());
            downloadComment.setGroupServerKey(groupServerKey);
            downloadComment.setStartDate(startDateString);
            downloadComment.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadComment, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void initiateAttendanceDownloadForGroup()
    {
        initiateAttendanceDownloadForGroup(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
    }

    public void initiateAttendanceDownloadForGroup(long startDate, long endDate)
    {
        initiateAttendanceDownloadForGroup(selectedPayrollGroup.getServerKey(), startDate, endDate);
    }

    public void initiateAttendanceDownloadForGroup(String groupServerKey)
    {
        initiateAttendanceDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Group-wide attendance download. It uses the same day-only date strings as the comment
     * download and sets no employee key.
     */
    public void initiateAttendanceDownloadForGroup(String groupServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");

            DownloadAttendance downloadAttendance = new DownloadAttendance(getAppContext());
            downloadAttendance.setGroupServerKey(groupServerKey);
            downloadAttendance.setStartDate(startDateString);
            downloadAttendance.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadAttendance, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void initiateAttendanceDownloadForGroupEmployee(String employeeServerKey)
    {
        initiateAttendanceDownloadForGroupEmployee(selectedPayrollGroup.getServerKey(), employeeServerKey, this.periodStartDate, this.periodEndDate);
    }

    public void initiateAttendanceDownloadForGroupEmployee(String employeeServerKey, long startDate, long endDate)
    {
        initiateAttendanceDownloadForGroupEmployee(selectedPayrollGroup.getServerKey(), employeeServerKey, startDate, endDate);
    }

    public void initiateAttendanceDownloadForGroupEmployee(String groupServerKey, String employeeServerKey)
    {
        initiateAttendanceDownloadForGroupEmployee(groupServerKey, employeeServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Adds the employee key, so the request covers one employee within the group.
     */
    public void initiateAttendanceDownloadForGroupEmployee(String groupServerKey, String employeeServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd");

            DownloadAttendance downloadAttendance = new DownloadAttendance(getAppContext());
            downloadAttendance.setGroupServerKey(groupServerKey);
            downloadAttendance.setEmployeeServerKey(employeeServerKey);
            downloadAttendance.setStartDate(startDateString);
            downloadAttendance.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadAttendance, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void initiateEquipmentCommentDownload()
    {
        initiateEquipmentCommentDownload(selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
    }

    public void initiateEquipmentCommentDownload(long startDate, long endDate)
    {
        initiateEquipmentCommentDownload(selectedPayrollGroup.getServerKey(), startDate, endDate);
    }

    public void initiateEquipmentCommentDownload(String groupServerKey)
    {
        initiateEquipmentCommentDownload(groupServerKey, this.periodStartDate, this.periodEndDate);
    }

    /**
     * Equipment comments send full date-time strings in yyyy-MM-dd'T'HH:mm:ss form, so the time of
     * day in each bound is kept, unlike the day-only comment and attendance requests.
     */
    public void initiateEquipmentCommentDownload(String groupServerKey, long startDate, long endDate)
    {
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try
        {
            String startDateString = DateConversion.fromLongToString(startDate, "yyyy-MM-dd'T'HH:mm:ss");
            String endDateString = DateConversion.fromLongToString(endDate, "yyyy-MM-dd'T'HH:mm:ss");

            DownloadEquipmentComment downloadEquipmentComment = new DownloadEquipmentComment(getAppContext());
            downloadEquipmentComment.setGroupServerKey(groupServerKey);
            downloadEquipmentComment.setStartDate(startDateString);
            downloadEquipmentComment.setEndDate(endDateString);
            BackgroundSyncManager.getInstance().addWebAPI(downloadEquipmentComment, AppConstants.HttpPriority.High);
        }
        catch(Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Queues a time card request for one employee. serverKey is passed to setGroup as the group's
     * key, and the dates are passed as longs.
     */
    public void initiateTimeCardDownloadForGroupEmployee(String serverKey, Employee employee, long periodStartDate, long periodEndDate) {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
            return;
        }

        try {
            DownloadTimeCardForEmployees obj = new DownloadTimeCardForEmployees(getAppContext());

            obj.setGroup(serverKey);
            obj.setPeriodStartDate(periodStartDate);
            obj.setPeriodEndDate(periodEndDate);
            obj.addEmployee(employee);

            BackgroundSyncManager.getInstance().addWebAPI(obj, AppConstants.HttpPriority.High);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

	public void initiateDailyTimeCardDownloadForGroupEmployees(String payTypeGroupServerKey, List<Employee> employees, long periodStartDate, long periodEndDate) {

		initiateDailyTimeCardDownloadForGroupEmployees(selectedPayrollGroup.getServerKey(), payTypeGroupServerKey, employees, periodStartDate, periodEndDate);
	}

	/**
	 * Adds every employee to one request. A null employee list throws inside the try, which logs
	 * it and queues nothing.
	 */
	public void initiateDailyTimeCardDownloadForGroupEmployees(String groupServerKey, String payTypeGroupServerKey, List<Employee> employees, long periodStartDate, long periodEndDate) {

		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(getAppContext().get(), context.getString(R.string.network_connectivity_error_message));
			return;
		}

		try {
			DownloadDailyTimeCard obj = new DownloadDailyTimeCard(getAppContext());
			obj.setGroup(groupServerKey);
			obj.setPayTypeGroupServerKey(payTypeGroupServerKey);
			obj.setPeriodStartDate(periodStartDate);
			obj.setPeriodEndDate(periodEndDate);

			for (Employee employee : employees) {
				obj.addEmployee(employee);
			}

			BackgroundSyncManager.getInstance().addWebAPI(obj, AppConstants.HttpPriority.High);

		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroup() {
		initiateEquipmentWeeklyTimeDownloadForGroup(this.selectedPayrollGroup.getServerKey(), this.periodStartDate, this.periodEndDate);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroup(long periodStartDate, long periodEndDate) {
		initiateEquipmentWeeklyTimeDownloadForGroup(this.selectedPayrollGroup.getServerKey(), periodStartDate, periodEndDate);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroup(String groupServerKey) {
		initiateEquipmentWeeklyTimeDownloadForGroup(groupServerKey, this.periodStartDate, this.periodEndDate);
	}

	/**
	 * After the network check, returns without queuing when the key is empty, the group is not in
	 * the local database, or the group has no active equipment, so no request is built for a group
	 * without equipment.
	 */
	public void initiateEquipmentWeeklyTimeDownloadForGroup(String groupServerKey, long periodStartDate, long periodEndDate) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));

			return;
		}

		if (Utility.isEmpty(groupServerKey))
			return;

		// The local group row is found by server key so its active equipment can be checked before
		// any request is built.
		Groups group = DaoHelper.getInstance().getGroup(groupServerKey);

		if (group == null || group.getActiveEquipmentListForGroup().size() == 0)
			return;

		DownloadEquipmentWeeklyTime webApi = new DownloadEquipmentWeeklyTime(this.getAppContext());
		webApi.setForGroup(true);
		webApi.addGroupKey(groupServerKey);
		webApi.setStartDate(periodStartDate);
		webApi.setEndDate(periodEndDate);
		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String equipmentServerKey, boolean saveTimeCard) {
		initiateEquipmentWeeklyTimeDownloadForGroupEquipment(this.selectedPayrollGroup.getServerKey(), equipmentServerKey, this.periodStartDate, this.periodEndDate, saveTimeCard);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String groupServerKey, String equipmentServerKey) {
		initiateEquipmentWeeklyTimeDownloadForGroupEquipment(groupServerKey, equipmentServerKey, this.periodStartDate, this.periodEndDate, false);
	}

	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String groupServerKey, String equipmentServerKey, boolean saveTimeCard) {
		initiateEquipmentWeeklyTimeDownloadForGroupEquipment(groupServerKey, equipmentServerKey, this.periodStartDate, this.periodEndDate, saveTimeCard);
	}

	/**
	 * Single-equipment weekly download. An empty group key or equipment key returns before a
	 * request is built.
	 */
	public void initiateEquipmentWeeklyTimeDownloadForGroupEquipment(String groupServerKey, String equipmentServerKey, long periodStartDate, long periodEndDate, boolean saveTimeCard) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));

			return;
		}

		if (Utility.isEmpty(groupServerKey) || Utility.isEmpty(equipmentServerKey))
			return;

		DownloadEquipmentWeeklyTime webApi = new DownloadEquipmentWeeklyTime(this.getAppContext());
		webApi.setEquipmentServerKey(equipmentServerKey);
		webApi.addGroupKey(groupServerKey);
		webApi.setStartDate(periodStartDate);
		webApi.setEndDate(periodEndDate);
		// The early return above ensures a non-empty equipment key, so this passes false.
		webApi.setForGroup(Utility.isEmpty(equipmentServerKey));
		webApi.setSaveTimeCard(saveTimeCard);
		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	public void initiateEquipmentDailyTimeDownloadForGroup(List<Equipment> equipmentList, long day) {
		initiateEquipmentDailyTimeDownloadForGroup(this.selectedPayrollGroup.getServerKey(), equipmentList, day);
	}

	/**
	 * Builds one request for the listed equipment and one day. There is no try here, so a null
	 * list throws to the caller.
	 */
	public void initiateEquipmentDailyTimeDownloadForGroup(String serverKey, List<Equipment> equipmentList, long day) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		DownloadEquipmentDailyTime webApi = new DownloadEquipmentDailyTime(this.getAppContext());
		webApi.setGroupServerKey(serverKey);
		for (Equipment equipment : equipmentList) {
			webApi.addEquipment(equipment);
		}
		webApi.setDay(day);

		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	/**
	 * Uses selectedPayrollGroup and the stored period directly, and passes whatever group object
	 * is there, including null.
	 */
	public void initiateGroupEquipmentsDetailsDownload() {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		DownloadEquipmentDetails webApi = new DownloadEquipmentDetails(this.getAppContext());
		webApi.setGroup(this.selectedPayrollGroup);
		webApi.setStartDate(this.periodStartDate);
		webApi.setEndDate(this.periodEndDate);

		BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.High);
	}

	public void initDownloadGroupEmployees() {
		initDownloadGroupEmployees(null, this.periodStartDate, this.periodEndDate, this.groupId);
	}

	public void initDownloadGroupEmployees(IUIDelegate uiDelegate) {
		initDownloadGroupEmployees(uiDelegate, this.periodStartDate, this.periodEndDate, this.groupId);
	}

	public void initDownloadGroupEmployees(IUIDelegate uiDelegate, long periodStartDate, long periodEndDate) {
		this.initDownloadGroupEmployees(uiDelegate, periodStartDate, periodEndDate, this.groupId);
	}

	/**
	 * A null delegate means no UI receives results, so the request is marked to skip UI updates. A
	 * non-null delegate is attached and UI updates stay on. The convenience overloads pass the
	 * groupId field as it is, including 0 before it has been resolved.
	 */
	public void initDownloadGroupEmployees(IUIDelegate uiDelegate, long periodStartDate, long periodEndDate, long groupId) {
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			Utility.showMessage(this.context, this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		DownloadGroupEmployees webapi = new DownloadGroupEmployees(this.getAppContext());

		if (uiDelegate != null)
			webapi.setUiDelegate(uiDelegate);

		boolean skipUIUpdate = (uiDelegate == null) ? true : false;
		webapi.setSkipFromUIUpdate(skipUIUpdate);

		webapi.setGroupId(groupId);
		webapi.setStartDate(periodStartDate);
		webapi.setEndDate(periodEndDate);

		BackgroundSyncManager.getInstance().addWebAPI(webapi, AppConstants.HttpPriority.High);
	}

	public void initDownloadPayTypeGroupMembership(IUIDelegate uiDelegate) {
		this.initDownloadPayTypeGroupMembership(uiDelegate, this.selectedPayrollGroup, false);
	}

	/**
	 * Builds the list of pay type groups assigned to the group and queues one membership request
	 * for them. Network is checked with Utility.isNetworkAvailable instead of
	 * BackgroundSyncManager. Unless onPayTypeSelected is true, the currently selected pay type
	 * group is moved to the front: assignments with ids 5, 7 and 9 and a current id of 7 give the
	 * order 7, 5, 9, while onPayTypeSelected keeps 5, 7, 9.
	 */
	public void initDownloadPayTypeGroupMembership(IUIDelegate uiDelegate, Groups group, boolean onPayTypeSelected) {
		if (!Utility.isNetworkAvailable(this.context)) {
			Utility.showMessage(this.getAppContext().get(), this.context.getString(R.string.network_connectivity_error_message));
			return;
		}

		if (group == null)
			return;

		try {
			List<PayTypeGroup> payTypeGroupList = new ArrayList<>();
			List<PayTypeGroupAssignment> payTypeGroupAssignmentList = group.getPayTypeGroupAssignmentList();
			// getPayTypeGroupId may itself pick and save the first pay type group of the selected
			// group when none is stored.
			long currentGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();

			//When the user selected pay type group is part of the group pay type group assignment we should use that group to download
			if (payTypeGroupAssignmentList != null && payTypeGroupAssignmentList.size() != 0) {
				if (currentGroupId != 0L && !onPayTypeSelected) {
					PayTypeGroup payTypeGroup = null;

					for (PayTypeGroupAssignment payTypeGroupAssignment : payTypeGroupAssignmentList) {
						payTypeGroup = payTypeGroupAssignment.getPayTypeGroup();

						if (payTypeGroup.getId().longValue() == currentGroupId) {
							payTypeGroupList.add(0, payTypeGroup);
							// The break right after remove stops the loop before the iterator can
							// detect the change to the list.
							payTypeGroupAssignmentList.remove(payTypeGroupAssignment);
							break;
						}
					}
				}

				for (PayTypeGroupAssignment payTypeGroupAssignment : payTypeGroupAssignmentList) {
					PayTypeGroup payTypeGroup = payTypeGroupAssignment.getPayTypeGroup();

                    // Assignments without a pay type group are skipped.
                    if (payTypeGroup != null)
                        payTypeGroupList.add(payTypeGroup);
				}
			}

			// With no assignments, or only null pay type groups, there is nothing to download. The
			// method returns before queuing and before resetting the group's list.
			if (payTypeGroupList.size() == 0)
				return;

			DownloadPayTypeGroupMembershipEx webapi = new DownloadPayTypeGroupMembershipEx(this.getAppContext());
			webapi.setUiDelegate(uiDelegate);
			// onPayTypeSelected is passed to the request as setFromTimeEntry.
			webapi.setFromTimeEntry(onPayTypeSelected);
			webapi.setPayTypeGroupList(payTypeGroupList);

			BackgroundSyncManager.getInstance().addWebAPI(webapi, AppConstants.HttpPriority.High);

			// This runs only after a download has been queued. An empty list or an exception
			// leaves the group's assignment list as it is, even though the loop above may
			// have removed an entry from the list it returned.
			group.resetPayTypeGroupAssignmentList();
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}
	}

	/**
	 * Queues a download for the most recent unarchived signature that lies wholly within the
	 * range, and only when that signature has no local file and is not marked downloaded. It
	 * returns true only when a request was queued. There is no network check, and the request runs
	 * at Normal priority.
	 */
	public boolean initDownloadEmployeeSignature(long groupId, Employee employee, long startDate, long endDate) {
		if (employee == null)
			return false;

		try {
			DaoSession session = DaoHelper.getInstance().getDaoSession();
			List<Signature> signatureList = session.getSignatureDao().queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"), SignatureDao.Properties.EmployeeId.eq(employee.getId()), SignatureDao.Properties.GroupId.eq(groupId), SignatureDao.Properties.StartDate.ge(startDate), SignatureDao.Properties.EndDate.le(endDate)).orderDesc(SignatureDao.Properties.CreatedOn).list();
			Signature employeeSignature = (signatureList == null || signatureList.size() == 0) ? null : signatureList.get(0);

			if (employeeSignature != null && Utility.isEmpty(employeeSignature.getLocalFilePath()) && !employeeSignature.getIsDownloaded()) {
				DownloadEmployeeSignature webApi = new DownloadEmployeeSignature(this.getAppContext());
				webApi.setDeviceDensity(AppPref.getInstance().getIntValue("DeviceDensityDpi"));
				webApi.addResourceToken(employeeSignature.getResourceToken());

				BackgroundSyncManager.getInstance().addWebAPI(webApi, AppConstants.HttpPriority.Normal);
				return true;
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return false;
	}

	/**
	 * Queues one Low-priority request per job whose Code is null, each with UI updates skipped.
	 * There is no try, so a missing session throws to the caller.
	 */
	public void downloadInCompleteJobInformation() {
		List<Job> jobList;
		DaoSession session;

		session = DaoHelper.getInstance().getDaoSession();
		jobList = session.getJobDao().queryBuilder().where(JobDao.Properties.Code.isNull()).list();

		for (Job job : jobList) {
			DownloadJob downloadJob = new DownloadJob(this.getAppContext());
			downloadJob.addJob(job);
			downloadJob.setSkipFromUIUpdate(true);
			BackgroundSyncManager.getInstance().addWebAPI(downloadJob, AppConstants.HttpPriority.Low);
		}
	}

	/**
	 * Unlike the job version, all incomplete cost codes (those missing Code, Name or Version) go
	 * into a single background request, and none is queued when the list is empty.
	 */
	public void downloadInCompleteCostCodeInformation() {
		List<CostCode> costCodeList = null;
		DaoSession session = null;

		session = DaoHelper.getInstance().getDaoSession();
		costCodeList = session.getCostCodeDao().queryBuilder().whereOr(CostCodeDao.Properties.Code.isNull(), CostCodeDao.Properties.Name.isNull(), CostCodeDao.Properties.Version.isNull()).list();

		if (costCodeList.size() > 0) {
			DownloadCostCode downloadCostCodeAPI = new DownloadCostCode(this.getAppContext());
			downloadCostCodeAPI.setCostCodeList(costCodeList);
			downloadCostCodeAPI.setFromBackground(true);
			downloadCostCodeAPI.setSkipFromUIUpdate(true);
			BackgroundSyncManager.getInstance().addWebAPI(downloadCostCodeAPI, AppConstants.HttpPriority.Low);
		}
	}

	/**
	 * With isCurrentGroup true, the groupId argument is not used and the selected group's id is
	 * read instead, so the selected group must be set. Rights come from the highest-level path
	 * that getApprovalPath returns. Approval types outside the four listed leave the result false.
	 */
	public boolean groupHasRights(AppConstants.ApprovalType approvalType, long groupId, boolean isCurrentGroup) {
		ApprovalPath path = this.getApprovalPath((isCurrentGroup) ? this.selectedPayrollGroup.getId().longValue() : groupId);
		boolean rightsGranted = false;

		if (path != null) {
			switch (approvalType) {
				case Approved:
					rightsGranted = path.getCanApprove();
					break;
				case Deny:
					rightsGranted = path.getCanDeny();
					break;
				case Promote:
					rightsGranted = path.getCanPromote();
					break;
				case Reclaim:
					rightsGranted = path.getCanReclaim();
					break;
			}
		}

		return rightsGranted;
	}

	/**
	 * Resolves the group lazily, so with no selection it simply returns false.
	 */
	public boolean groupHasRights(AppConstants.ApprovalType approvalType) {
		Groups group = this.getSelectedGroup();

		if (group == null)
			return false;

		return this.groupHasRights(approvalType, group.getId().longValue());
	}

	public boolean groupHasRights(AppConstants.ApprovalType approvalType, long groupId) {
		// Same switch as the three-argument overload, always applied to the given group id.
		ApprovalPath path = this.getApprovalPath(groupId);
		boolean rightsGranted = false;

		if (path != null) {
			switch (approvalType) {
				case Approved:
					rightsGranted = path.getCanApprove();
					break;
				case Deny:
					rightsGranted = path.getCanDeny();
					break;
				case Promote:
					rightsGranted = path.getCanPromote();
					break;
				case Reclaim:
					rightsGranted = path.getCanReclaim();
					break;
			}
		}

		return rightsGranted;
	}

	public List<PayType> getPayTypeListForGroup(long payTypeGroupId) {
		return getPayTypeListForGroup(this.selectedPayrollGroup.getId().longValue(), payTypeGroupId);
	}

	/**
	 * Returns pay types from memberships whose pay type is active and unarchived and whose pay
	 * type group equals payTypeGroupId, but only when that pay type group is assigned to groupId;
	 * otherwise the inner query is empty and so is the result. ORDER is quoted because it is an
	 * SQL keyword. The comparator then reorders the memberships before their pay types are
	 * collected.
	 */
	public static List<PayType> getPayTypeListForGroup(long groupId, long payTypeGroupId) {
		String payTypeQuery = "WHERE PAY_TYPE_ID IN (SELECT _id AS ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0 AND IS_ACTIVE = 1)";
		String assignmentQuery = " AND PAY_TYPE_GROUP_ID IN (SELECT PAY_TYPE_GROUP_RELATION_ID AS ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE PAY_TYPE_GROUP_RELATION_ID = ? AND GROUP_ID = ?)";
        List<PayTypeGroupMembership> membershipsList;
        List<PayType> payTypeList;

        payTypeList = new ArrayList<>();

        try {
            DaoSession session = DaoHelper.getInstance().getDaoSession();
            // The bind order is payTypeGroupId, then groupId, matching the two placeholders in
            // assignmentQuery.
            membershipsList = session.getPayTypeGroupMembershipDao().queryRaw(payTypeQuery + assignmentQuery + " ORDER BY \"ORDER\" ASC", String.valueOf(payTypeGroupId), String.valueOf(groupId));

            if (membershipsList != null && membershipsList.size() > 0) {
                Collections.sort(membershipsList, new PayTypeGroupMembershipListSort());

                for (PayTypeGroupMembership membership : membershipsList) {
                    // Each pay type is resolved through the membership's relation. The list
                    // follows the comparator's order.
                    payTypeList.add(membership.getPayType());
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return payTypeList;
	}

	/**
	 * Reads the largest VERSION in the named table, or 0 when the table is empty, the maximum is
	 * NULL, the session is missing, or the query throws. tableName is joined into the SQL, so it
	 * must be a table name known to the schema. The cursor is closed after the try, so it is
	 * released on both paths.
	 */
	public static int getMaxVersion(String tableName) {
		String sql;
		int maxTimeStamp = 0;
		Cursor c = null;
		DaoSession session = null;

		try {
			sql = "SELECT MAX(VERSION) FROM " + tableName;
			session = DaoHelper.getInstance().getDaoSession();

			if (session != null) {
				c = session.getDatabase().rawQuery(sql, null);

				if (c != null) {
					boolean hasData = c.moveToFirst();
					int size = c.getCount();

					if ((hasData) && (size == 1) && !c.isNull(0)) {
						maxTimeStamp = c.getInt(0);
					}
				}
			}
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG + e);
		}

		if (c != null) {
			c.close();
		}

		return maxTimeStamp;
	}

	/**
	 * Totals units per pay type across the given entries. The key is the abbreviation, or the code
	 * when there is no abbreviation, compared ignoring case. Entries REG 8, OT 2 and reg 4 give
	 * REG 12 and OT 2, keeping the first spelling. A matched row takes the includeTotals flag of
	 * the latest entry added to it. An exception, such as an entry with no pay type, is logged and
	 * the rows built so far are returned without the final sort.
	 */
	public static List<PayTypeDetail> calculatePayTypeDetails(List<Time> payTypeDetailList) {
		boolean payTypeFound = false;
		List<PayTypeDetail> finalList = new ArrayList<>();

		if (payTypeDetailList == null)
			return finalList;

		try {
			for (Time timeCard : payTypeDetailList) {
				PayType payType = timeCard.getPayType();

				payTypeFound = false;

				if (!finalList.isEmpty()) {
					for (PayTypeDetail result : finalList) {
						// A merge needs both the same key and non-null units. An entry with null
						// units does not merge and reaches the creation branch below.
						if (!result.getPayTypeAbbreviation().equalsIgnoreCase(payType.getAbbrevation() != null ? payType.getAbbrevation() : payType.getCode()) || timeCard.getUnits() == null)
							continue;

						result.setTimeUnits(result.getTimeUnits() + timeCard.getUnits().floatValue());
						result.setIncludeTotals(payType.getIncludeTotals());
						payTypeFound = true;

						break;
					}
				}

				if (!payTypeFound) {
					PayTypeDetail payTypeDetail = new PayTypeDetail();
					payTypeDetail.setPayTypeId(payType.getId());
					payTypeDetail.setIncludeTotals(payType.getIncludeTotals());

					if (timeCard.getUnits() != null)
						payTypeDetail.setTimeUnits(timeCard.getUnits().floatValue());

					if (payType.getAbbrevation() != null)
						payTypeDetail.setPayTypeAbbreviation(payType.getAbbrevation());
					else
						payTypeDetail.setPayTypeAbbreviation(payType.getCode());

					payTypeDetail.setPayTypeColor(payType.getColor());
					finalList.add(payTypeDetail);
				}
			}

			Collections.sort(finalList, new PayTypeDetailListSort());
		} catch (Exception e) {
			LogUtility.printErrorMessage(CLASS_TAG, e);
		}

		return finalList;
	}

    /**
     * Builds an unsaved Time that carries the card's dimension ids and, for each id above 0, the
     * server key read through the entity's relation getter. The DAO session is attached first
     * because those getters need it. Dates, units and pay type are not copied. If a referenced row
     * is missing, the getter's null result throws and the method returns null.
     */
    public static Time timeFromTimeCard(TimeCard tc) {
        Time time = null;

        try {
            time = new Time();
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            time.setGroupId(tc.getGroupId());
            if (tc.getGroupId() > 0) {
                time.setGroupServerKey(time.getGroups().getServerKey());
            }
            time.setEmployeeId(tc.getEmloyeeId());
            if (tc.getEmloyeeId() > 0) {
                time.setEmployeeServerKey(time.getEmployee().getServerKey());
            }
            time.setJobId(tc.getJobId());
            if (tc.getJobId() > 0) {
                time.setJobServerKey(time.getJob().getServerKey());
            }
            time.setStandardCostCodeId(tc.getStandardCostCodeId());
            if (tc.getStandardCostCodeId() > 0) {
                time.setStandardCostCodeServerKey(time.getStandardCostCode().getServerKey());
            }
            time.setStandardCategoryId(tc.getStandardCategoryId());
            if (tc.getStandardCategoryId() > 0) {
                time.setStandardCategoryServerKey(time.getStandardCategory().getServerKey());
            }
            time.setGeneralLedgerAccountId(tc.getGeneralLedgerAccountId());
            if (tc.getGeneralLedgerAccountId() > 0) {
                time.setGeneralLedgerAccountServerKey(time.getGeneralLedgerAccount().getServerKey());
            }
            time.setDepartmentId(tc.getDepartmentId());
            if (tc.getDepartmentId() > 0) {
                time.setDepartmentServerKey(time.getDepartment().getServerKey());
            }
            time.setCertifiedClassId(tc.getCertifiedClassId());
            if (tc.getCertifiedClassId() > 0 ) {
                time.setCertifiedClassServerKey(time.getCertifiedClass().getServerKey());
            }
            time.setShiftId(tc.getShiftId());
            if (tc.getShiftId() > 0) {
                time.setShiftServerKey(time.getShift().getServerKey());
            }
            time.setLaborUnionId(tc.getLaborUnionId());
            if (tc.getLaborUnionId() > 0) {
                time.setLaborUnionServerKey(time.getLaborUnion().getServerKey());
            }
            time.setLaborUnionClassId(tc.getLaborUnionClassId());
            if (tc.getLaborUnionClassId() > 0) {
                time.setLaborUnionClassServerKey(time.getLaborUnionClass().getServerKey());
            }
            time.setLaborUnionLocalId(tc.getLaborUnionLocalId());
            if (tc.getLaborUnionLocalId() > 0) {
                time.setLaborUnionLocalServerKey(time.getLaborUnionLocal().getServerKey());
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            time = null;
        }
        return time;
    }

    /**
     * Same copy as timeFromTimeCard, except the employee comes from empId. Its server key is
     * loaded through DaoHelper, and an id that finds no employee makes the method return null.
     */
    public static Time timeFromTimeCardForEmployee(TimeCard tc, long empId) {
        Time time = null;

        try {
            time = new Time();
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            time.setGroupId(tc.getGroupId());
            if (tc.getGroupId() > 0) {
                time.setGroupServerKey(time.getGroups().getServerKey());
            }
            time.setEmployeeId(empId);
            if (empId > 0) {
                Employee emp = DaoHelper.getInstance().getEmployee(empId);
                time.setEmployeeServerKey(emp.getServerKey());
            }
            time.setJobId(tc.getJobId());
            if (tc.getJobId() > 0) {
                time.setJobServerKey(time.getJob().getServerKey());
            }
            time.setStandardCostCodeId(tc.getStandardCostCodeId());
            if (tc.getStandardCostCodeId() > 0) {
                time.setStandardCostCodeServerKey(time.getStandardCostCode().getServerKey());
            }
            time.setStandardCategoryId(tc.getStandardCategoryId());
            if (tc.getStandardCategoryId() > 0) {
                time.setStandardCategoryServerKey(time.getStandardCategory().getServerKey());
            }
            time.setGeneralLedgerAccountId(tc.getGeneralLedgerAccountId());
            if (tc.getGeneralLedgerAccountId() > 0) {
                time.setGeneralLedgerAccountServerKey(time.getGeneralLedgerAccount().getServerKey());
            }
            time.setDepartmentId(tc.getDepartmentId());
            if (tc.getDepartmentId() > 0) {
                time.setDepartmentServerKey(time.getDepartment().getServerKey());
            }
            time.setCertifiedClassId(tc.getCertifiedClassId());
            if (tc.getCertifiedClassId() > 0 ) {
                time.setCertifiedClassServerKey(time.getCertifiedClass().getServerKey());
            }
            time.setShiftId(tc.getShiftId());
            if (tc.getShiftId() > 0) {
                time.setShiftServerKey(time.getShift().getServerKey());
            }
            time.setLaborUnionId(tc.getLaborUnionId());
            if (tc.getLaborUnionId() > 0) {
                time.setLaborUnionServerKey(time.getLaborUnion().getServerKey());
            }
            time.setLaborUnionClassId(tc.getLaborUnionClassId());
            if (tc.getLaborUnionClassId() > 0) {
                time.setLaborUnionClassServerKey(time.getLaborUnionClass().getServerKey());
            }
            time.setLaborUnionLocalId(tc.getLaborUnionLocalId());
            if (tc.getLaborUnionLocalId() > 0) {
                time.setLaborUnionLocalServerKey(time.getLaborUnionLocal().getServerKey());
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            time = null;
        }
        return time;
    }

    /**
     * Reverse mapping: copies only the dimension ids into a new TimeCard with the session
     * attached, without server keys, dates or units.
     */
    public static TimeCard timeCardFromTime(Time time) {

        TimeCard tc= null;
        try {
            tc = new TimeCard();
            tc.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            tc.setGroupId(time.getGroupId());
            tc.setEmloyeeId(time.getEmployeeId());
            tc.setJobId(time.getJobId());
            tc.setStandardCostCodeId(time.getStandardCostCodeId());
            tc.setStandardCategoryId(time.getStandardCategoryId());
            tc.setGeneralLedgerAccountId(time.getGeneralLedgerAccountId());
            tc.setDepartmentId(time.getDepartmentId());
            tc.setCertifiedClassId(time.getCertifiedClassId());
            tc.setShiftId(time.getShiftId());
            tc.setLaborUnionId(time.getLaborUnionId());
            tc.setLaborUnionClassId(time.getLaborUnionClassId());
            tc.setLaborUnionLocalId(time.getLaborUnionLocalId());
        } catch (Exception ex) {
             LogUtility.printErrorMessage(CLASS_TAG, ex);
            tc = null;
        }
        return tc;
    }

    /**
     * Copies the group, job, cost code, category, general ledger account and revenue code ids. The
     * equipment id is not set here.
     */
    public static EquipmentTime equipmentTimeFromEquipmentTimeCard(EquipmentTimeCard etc) {
        EquipmentTime equipmentTime = null;
        try {
            equipmentTime = new EquipmentTime();
            equipmentTime.__setDaoSession(DaoHelper.getInstance().getDaoSession());

            equipmentTime.setGroupId(etc.getGroupId());
            equipmentTime.setJobId(etc.getJobId());
            equipmentTime.setStandardCostCodeId(etc.getStandardCostCodeId());
            equipmentTime.setStandardCategoryId(etc.getStandardCategoryId());
            equipmentTime.setGeneralLedgerAccountId(etc.getGeneralLedgerAccountId());
            equipmentTime.setRevenueCodeId(etc.getRevenueCodeId());

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            equipmentTime = null;
        }
        return equipmentTime;
    }

    /**
     * Reverse of the conversion above, copying the same six ids into a new equipment time card.
     */
    public static EquipmentTimeCard equipmentTimeCardFromEquipmentTime(EquipmentTime equipmentTime) {
        EquipmentTimeCard equipmentTimeCard = null;
        try {
            equipmentTimeCard = new EquipmentTimeCard();
            equipmentTimeCard.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            equipmentTimeCard.setGroupId(equipmentTime.getGroupId());
            equipmentTimeCard.setJobId(equipmentTime.getJobId());
            equipmentTimeCard.setStandardCostCodeId(equipmentTime.getStandardCostCodeId());
            equipmentTimeCard.setStandardCategoryId(equipmentTime.getStandardCategoryId());
            equipmentTimeCard.setGeneralLedgerAccountId(equipmentTime.getGeneralLedgerAccountId());
            equipmentTimeCard.setRevenueCodeId(equipmentTime.getRevenueCodeId());

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            equipmentTimeCard = null;
        }
        return equipmentTimeCard;
    }

    /**
     * Decides whether the user may approve at least one of the given entries, trying these steps
     * in order. First, a quick exit when no supplied path can approve. Second, the user's own
     * entries under an employee path. Third, the highest-level path being a group manager path
     * that can approve. Last, a level comparison over the entries, narrowed to the user's jobs and
     * general ledger accounts. A null or empty path list skips the first exit.
     */
    public boolean canApprove(List<Time> timeList, List<ApprovalPath> loggedInUserApprovalPath) {
        boolean blnCanApprove = false;

        // At least one path must have can Approve set
        if (null != loggedInUserApprovalPath && loggedInUserApprovalPath.size() != 0) {
            blnCanApprove = false;
            for (ApprovalPath ap : loggedInUserApprovalPath) {
                if (ap.getCanApprove()) {
                    blnCanApprove = true;
                }
            }
            if (!blnCanApprove)
                return false;
        }

        // Employee path with can Approve true for the logged in user's own time
        List<ApprovalPath> employeeApprovalPath = getEmployeeApprovalPathList(loggedInUserApprovalPath);
        // Only the first employee path is consulted.
        if (employeeApprovalPath.size() > 0) {
            List<Time> timeForEmployee = new ArrayList<Time>();
            for (Time time: timeList) {
                Employee emp = time.getEmployee();
                // Compares, with Employee.equals, against the employee loaded through the user
                // relation, not the cached loggedInUserEmployee field.
                if (emp.equals(loggedInUser.getEmployee())) {
                    timeForEmployee.add(time);
                }
            }
            if (timeForEmployee.size() > 0) {
                ApprovalPath approvalPath = employeeApprovalPath.get(0);
                if (approvalPath.getCanApprove()) {
                    return true;
                }
            }
        }

        // The group's max level path is a payroll group manager path with can Approve true
        ApprovalPath maxApprovalPath = getApprovalPath(selectedPayrollGroup.getId());
        if (null == maxApprovalPath)
            return false;
        AppConstants.PathTypeEnum maxapType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(maxApprovalPath.getPathType()));
        // A group manager path at the top that can approve allows approval of every entry, without
        // looking at levels.
        if (maxapType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && maxApprovalPath.getCanApprove()) {
            return true;
        }

        List<ApprovalPath> jmPath = getJobApprovalPathList(loggedInUserApprovalPath);
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(loggedInUserApprovalPath);

        // Narrowing applies only to job or ledger managers who hold such a path in the supplied
        // list. The new list holds ledger matches first, then job matches, so an entry that
        // matches both appears twice. That only affects the non-empty test below.
        if (((loggedInUser.isJobManager() && jmPath.size() > 0) ||
                (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0)) &&
                maxapType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER ) {

            List<Time> jttimes = new ArrayList<Time>();
            if (jmPath.size() > 0) {
                List<Job> jlist = getJobList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getJob() && jlist.contains(time.getJob())) {
                        jttimes.add(time);
                    }
                }
            }
            List<Time> gltimes = new ArrayList<Time>();
            if (glPath.size() > 0) {
                List<GeneralLedgerAccount> gllist = getGeneralLedgerAccountList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getGeneralLedgerAccount() && gllist.contains(time.getGeneralLedgerAccount())) {
                        gltimes.add(time);
                    }
                }
            }

            // The parameter is reassigned, so the caller's list is not changed.
            timeList = new ArrayList<Time>();
            if (gltimes.size() > 0) {
                timeList.addAll(gltimes);
            }
            if (jttimes.size() > 0) {
                timeList.addAll(jttimes);
            }
        }

        // A path that can approve allows approval of times below its level;
        // an approve right found above stays set
        List<Time> pathTimes = new ArrayList<Time>();
        for (ApprovalPath path : loggedInUserApprovalPath) {
            for (Time time : timeList) {
                // level + 1 <= path level means the entry sits below the path. With paths at
                // levels 2 and 3 and an entry at level 2, the level-2 path gives 3 <= 2, which is
                // false, and the level-3 path gives 3 <= 3, which is true, so approval is allowed
                // if that path can approve.
                if ((time.getLevel() + 1) <= path.getLevel()) {
                    pathTimes.add(time);
                }
            }
            if((pathTimes.size() > 0) && path.getCanApprove()) {
                blnCanApprove = path.getCanApprove();
            }
            pathTimes.clear();
            // Returns at the first path that qualifies, checking paths in the order supplied.
            if(blnCanApprove)
                return true;
        }
        return blnCanApprove;
    }

    /**
     * Same sequence as canApprove without the employee-path step, so the user's own entries get no
     * shortcut for denial.
     */
    public boolean canDeny(List<Time> timeList, List<ApprovalPath> loggedInUserApprovalPath) {
        boolean blnCanDeny = false;

        // At least one path must have can Deny set
        if (null != loggedInUserApprovalPath && loggedInUserApprovalPath.size() != 0) {
            blnCanDeny = false;
            for (ApprovalPath ap : loggedInUserApprovalPath) {
                if (ap.getCanDeny()) {
                    blnCanDeny = true;
                }
            }
            if (!blnCanDeny)
                return false;
        }

        // The group's max level path is a payroll group manager path with can Deny true
        ApprovalPath maxApprovalPath = getApprovalPath(selectedPayrollGroup.getId());
        if (null == maxApprovalPath)
            return false;
        AppConstants.PathTypeEnum maxapType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(maxApprovalPath.getPathType()));
        // A group manager path at the top that can deny allows denial of every entry, without
        // looking at levels.
        if (maxapType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && maxApprovalPath.getCanDeny()) {
            return true;
        }

        List<ApprovalPath> jmPath = getJobApprovalPathList(loggedInUserApprovalPath);
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(loggedInUserApprovalPath);

        if (((loggedInUser.isJobManager() && jmPath.size() > 0) ||
                      (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0)) &&
                maxapType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER ){

            List<Time> jttimes = new ArrayList<Time>();
            if (null != jmPath && jmPath.size() > 0) {
                List<Job> jlist = getJobList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getJob() && jlist.contains(time.getJob())) {
                        jttimes.add(time);
                    }
                }
            }
            List<Time> gltimes = new ArrayList<Time>();
            if (null != glPath && glPath.size() > 0) {
                List<GeneralLedgerAccount> gllist = getGeneralLedgerAccountList(loggedInUser);
                for (Time time : timeList) {
                    if (null != time.getGeneralLedgerAccount() && gllist.contains(time.getGeneralLedgerAccount())) {
                        gltimes.add(time);
                    }
                }
            }

            timeList = new ArrayList<Time>();
            if (gltimes.size() > 0) {
                timeList.addAll(gltimes);
            }
            if (jttimes.size() > 0) {
                timeList.addAll(jttimes);
            }
        }

        // A path that can deny allows denial of times below its level;
        // a deny right found above stays set
        List<Time> timeForPath = new ArrayList<Time>();
        for (ApprovalPath path : loggedInUserApprovalPath) {
            for (Time time : timeList) {
                // Same below-level rule as approval: an entry at level 1 against a level-2 path
                // gives 2 <= 2 and counts, while an entry at level 2 does not.
                if ((time.getLevel() + 1) <= path.getLevel()) {
                    timeForPath.add(time);
                }
            }
            if((timeForPath.size() > 0) && path.getCanDeny()) {
                blnCanDeny = path.getCanDeny();
            }
            timeForPath.clear();
            if(blnCanDeny)
                return true;
        }
        return blnCanDeny;
    }

    /**
     * Collects the selected group's paths, in ascending Level, that the user qualifies for. The
     * type codes are: 1 employee, which needs the user's employee among the group's active
     * employees; 5 group manager; 3 job manager; 2 ledger manager; 4 named user; 6 payroll
     * manager. Every type except 6 also needs at least one right. An exception, such as a
     * non-numeric type or a type-4 path without a named user, stops the scan and returns the paths
     * accepted so far.
     */
    public List<ApprovalPath>  getOrderedApprovalPath() {
        List<ApprovalPath> validPathList = new ArrayList<ApprovalPath>();
        try
        {
            List<ApprovalPath> pathList = DaoHelper.getInstance().getDaoSession().getApprovalPathDao().queryBuilder().where(
                    ApprovalPathDao.Properties.GroupId.eq(this.selectedPayrollGroup.getId())).orderAsc(
                    ApprovalPathDao.Properties.Level).list();
            // The group's active employees are loaded once per call. The type-1 test uses
            // contains, which relies on Employee.equals.
            List<Employee> groupActiveEmployees = this.selectedPayrollGroup.getActiveEmployeeListForGroup();

            for(ApprovalPath path: pathList)
            {
                int pathType = Integer.parseInt(path.getPathType());
                if (1 == pathType && groupActiveEmployees.contains(loggedInUserEmployee) &&
                        (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (5 == pathType && loggedInUser.isGroupManagerForType(
                        path.getGroupManagerType(), selectedPayrollGroup) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (3 == pathType && loggedInUser.isJobManagerForType(path.getJobManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (2 == pathType && loggedInUser.isGeneralLedgerAccountManagerManagerForType(
                        path.getGeneralLedgerAccountManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (4 == pathType && path.getNamedUser().equals(loggedInUser) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else  if (6 == pathType && loggedInUser.isPayRollManager()) {
                    validPathList.add(path);
                }
            }
        }
        catch ( Exception ex )
        {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
        return validPathList;
    }

    /**
     * Same filter for any group id. An unknown group id throws when its active employees are read,
     * and the empty list is returned.
     */
    public List<ApprovalPath>  getOrderedApprovalPath(long time_groupId) {
        List<ApprovalPath> validPathList = new ArrayList<ApprovalPath>();
        try
        {
            Groups payrollgroup = DaoHelper.getInstance().getGroup(time_groupId);

            List<ApprovalPath> pathList = DaoHelper.getInstance().getDaoSession().getApprovalPathDao().queryBuilder().where(
                ApprovalPathDao.Properties.GroupId.eq(time_groupId)).orderAsc(
                ApprovalPathDao.Properties.Level).list();
            List<Employee> groupActiveEmployees = payrollgroup.getActiveEmployeeListForGroup();

            for(ApprovalPath path: pathList)
            {
                int pathType = Integer.parseInt(path.getPathType());
                if (1 == pathType && groupActiveEmployees.contains(loggedInUserEmployee) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (5 == pathType && loggedInUser.isGroupManagerForType(
                        path.getGroupManagerType(), payrollgroup) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (3 == pathType && loggedInUser.isJobManagerForType(path.getJobManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (2 == pathType && loggedInUser.isGeneralLedgerAccountManagerManagerForType(
                        path.getGeneralLedgerAccountManagerType()) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else if (4 == pathType && path.getNamedUser().equals(loggedInUser) &&
                            (path.getCanEdit() || path.getCanApprove() || path.getCanDeny() ||
                                    path.getCanPromote() || path.getCanReclaim()))
                {
                    validPathList.add(path);
                }
                else  if (6 == pathType && loggedInUser.isPayRollManager()) {
                    validPathList.add(path);
                }
            }
        }
        catch ( Exception ex )
        {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
        return validPathList;
    }

    /**
     * Decides edit rights for a job and a ledger account on the selected group's qualifying paths,
     * and returns false when no path can edit. Each path, in ascending level, can then change the
     * running result. A job path (type 3) for a job manager returns true at once when a job is
     * given that is in the user's managed jobs, or that list is empty. A ledger path (type 2) for
     * a ledger manager sets true under the same test for gl, and sets false when gl is outside a
     * non-empty managed list. Any other path sets true if it can edit.
     */
    public boolean canEditForJob(Job job, GeneralLedgerAccount gl) {
        boolean retVal = false;
        try {

            List<ApprovalPath> pathList = getOrderedApprovalPath();

            if (pathList.size() != 0) {

                boolean blnCanEdit = false;
                for (ApprovalPath ap : pathList) {
                    if (ap.getCanEdit())
                        blnCanEdit = true;
                }
                // Can Edit is false in all paths then edit is not allowed
                if (!blnCanEdit) {

                    return false;
                }

                for (ApprovalPath ap : pathList) {

                    // Type 3 and type 2 paths take these branches only when the user has the
                    // matching role. Otherwise they fall to the generic branch and count through
                    // their edit flag alone. The codes are the same ones getOrderedApprovalPath
                    // checks.
                    if (loggedInUser.isJobManager() && ap.getPathType().equalsIgnoreCase("3")) {

                        List<Job> jmJobs = new ArrayList<Job>();
                        // Collects the distinct jobs from the user's JobManager relations.
                        // contains relies on Job.equals.
                        List <JobManager> managers = loggedInUser.getJobManagerList();
                        for (JobManager jmanager : managers) {

                            if (!jmJobs.contains(jmanager.getJob())) {
                                jmJobs.add(jmanager.getJob());
                            }
                        }
                        if (job == null || jmJobs.isEmpty() || jmJobs.contains(job)) {
                            // Edit is enabled if a job is given and it is found in the manager list or that list is empty
                            if (job != null && ap.getCanEdit()) {

                                return true;
                            }
                        }
                    }
                    else if (loggedInUser.isGeneralLedgerAccountManager() && ap.getPathType().equalsIgnoreCase("2")) {

                        List<GeneralLedgerAccount> glAccounts = new ArrayList<GeneralLedgerAccount>();
                        List <GeneralLedgerAccountManager> managers = loggedInUser.getGeneralLedgerAccountManagerList();
                        for (GeneralLedgerAccountManager glmanager : managers) {

                            if (!glAccounts.contains(glmanager.getGeneralLedgerAccount())) {
                                glAccounts.add(glmanager.getGeneralLedgerAccount());
                            }
                        }
                        if (gl == null || glAccounts.isEmpty() || glAccounts.contains(gl)) {
                            // Edit is enabled if a gl account is given and it is found in the manager list or that list is empty
                            if (gl != null && ap.getCanEdit()) {

                                // retVal is not returned here, so a later path can still change
                                // it. With paths [employee with edit, ledger with edit] and a gl
                                // outside the user's list, the result goes true, then false.
                                retVal = true;
                            }
                        }
                        else {
                            // A gl account outside the manager list clears an edit right found so far
                            retVal = false;
                        }

                    }
                    else {

                        // Reached by every path that is neither a job path for a job manager nor a
                        // ledger path for a ledger manager.
                        if (ap.getCanEdit()) {

                            retVal = true;
                        }
                    }
                }

                // Reaching here means at least one path can edit and no job path returned early.
                // The value is whatever the last deciding path set.
                return retVal;
            }
            else
                return false;
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return retVal;
    }

    /**
     * This method will be called to check the users can perform promote action on selected Time Entries.
     *
     * @param timeList     List of selected TimeEntries for promoting.
     * @param approvalPath {@link ApprovalPath}
     * @return {@link Boolean}
     */
    public boolean canPromote(List<Time> timeList, List<ApprovalPath> approvalPath) {

        /**
         * Check to logged in user have the permission to perform promote operation
         */
        boolean canPromoteTime = false;

        if (approvalPath != null && approvalPath.size() != 0) {

            for (ApprovalPath path : approvalPath) {

                if (path.getCanPromote())
                    canPromoteTime = true;

            }//for

            if (!canPromoteTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can promote only those time entries whose level plus one is below the level of an approval path
         * 2. If no permission for promotion for any of approvalPath, then return false
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(approvalPath);
        if (employeeApproval.size() > 0) {
            /**
             * 1. Collect the time entries of the logged in user's employee.
             * 2. If there are any and the employee path allows the action, return true.
             */
            List<Time> periodList = new ArrayList<>();

            for (Time time : timeList) {

                if (time.getEmployee().equals(loggedInUser.getEmployee()))
                    periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can promote action.
                 */
                if (employeeApproval.get(0).getCanPromote()) {
                    return true;
                }

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // As in canApprove, a group manager path at the top that can promote allows promotion of
        // every entry, without looking at levels.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanPromote()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(approvalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(approvalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<Time> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (Time timeEntry : timeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<Time> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (Time timeEntry : timeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            // Reassigning the parameter leaves the caller's list unchanged. Ledger matches come
            // first, then job matches.
            timeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                timeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                timeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<Time> lstTimes = new ArrayList<>();

        for (ApprovalPath path : approvalPath) {

            for (Time timeEntry : timeList) {

                // Promotion needs room for two steps: level + 1 < path level. Against a level-3
                // path, an entry at level 1 gives 2 < 3 and counts; an entry at level 2 gives 3 <
                // 3 and does not.
                if ((timeEntry.getLevel() + 1) < path.getLevel()) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanPromote()) {
                    canPromoteTime = path.getCanPromote();
                }

            }

            lstTimes.clear();

            // Stops at the first qualifying path, in the order supplied.
            if (canPromoteTime) {
                break;
            }

        }

        return canPromoteTime;
    }//promote

    /**
     * This method will be called to check the users can perform reclaim action on selected Time Entries.
     *
     * @param timeList     List of selected TimeEntries for reclaiming.
     * @param approvalPath {@link ApprovalPath}
     * @return {@link Boolean}
     */
    public boolean canReclaim(List<Time> timeList, List<ApprovalPath> approvalPath) {

        /**
         * Check to logged in user have the permission to perform reclaim operation
         */
        boolean canReclaim = false;

        if (approvalPath != null && approvalPath.size() != 0) {

            for (ApprovalPath path : approvalPath) {

                if (path.getCanReclaim()) {
                    canReclaim = true;
                }//if

            }//for

            if (!canReclaim)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can reclaim only those time entries whose level is not above the level of an approval path
         * 2. If no permission for reclaim for any of approvalPath, then return false
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(approvalPath);
        if (employeeApproval.size() > 0) {
            /**
             * 1. Collect the time entries of the logged in user's employee.
             * 2. If there are any and the employee path allows the action, return true.
             */
            List<Time> periodList = new ArrayList<>();

            for (Time time : timeList) {

                if (time.getEmployee().equals(loggedInUser.getEmployee()))
                    periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can reclaim action.
                 */
                if (employeeApproval.get(0).getCanReclaim()) {
                    return true;
                }//if

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A group manager path at the top that can reclaim allows reclaiming every entry, without
        // looking at levels.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanReclaim()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(approvalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(approvalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<Time> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (Time timeEntry : timeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<Time> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (Time timeEntry : timeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            timeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                timeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                timeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<Time> lstTimes = new ArrayList<>();
        for (ApprovalPath path : approvalPath) {

            for (Time timeEntry : timeList) {

                // The test reduces to level <= path level. Against a level-3 path, entries at
                // levels 1, 2 and 3 count and an entry at level 4 does not.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel() + 1)) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanReclaim()) {
                    canReclaim = path.getCanReclaim();
                }

            }

            lstTimes.clear();

            if (canReclaim) {

                break;

            }

        }

        return canReclaim;
    }//reclaim

    /**
     * This method is used to check for the approval permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canApproveTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform approve operation
         */
        boolean canApproveTime = false;

        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanApprove()) {
                    canApproveTime = true;
                }//if

            }//for

            if (!canApproveTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can approve.
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(listApprovalPath);
        if (employeeApproval.size() > 0) {
            /**
             * If there are any time entries and the employee path allows the action, return true.
             */
            List<EquipmentTime> periodList = new ArrayList<>();

            // Every equipment entry is collected without an ownership test, so any non-empty list
            // is approved here when the first employee path can approve.
            for (EquipmentTime time : equipmentTimeList) {

                periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can approval action.
                 */
                if (employeeApproval.get(0).getCanApprove()) {
                    return true;
                }//if

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A group manager path at the top that can approve allows approval of every equipment
        // entry.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanApprove()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();

        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // Same below-level test as labour approval: level + 1 <= path level, so a level-1
                // entry counts under a level-2 path.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel())) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanApprove()) {
                    canApproveTime = path.getCanApprove();
                }

            }

            lstTimes.clear();

            if (canApproveTime) {
                break;
            }

        }

        return canApproveTime;
    }

    /**
     * This method is used to check for the denial permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canDenyTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform deny operation
         */
        boolean canDeny = false;

        // Equipment denial has no employee-path step, matching canDeny.
        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanDeny()) {
                    canDeny = true;
                }//if

            }//for

            if (!canDeny)
                return false;

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A group manager path at the top that can deny allows denial of every equipment entry.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanDeny()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();
        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // An entry at level 1 against a level-2 path passes with 2 <= 2; an entry at level
                // 2 against a level-2 path fails.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel())) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanDeny()) {
                    canDeny = path.getCanDeny();
                }

            }

            lstTimes.clear();

            if (canDeny) {
                break;
            }

        }

        return canDeny;
    }

    /**
     * This method is used to check for the promotion permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canPromoteTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform promote operation
         */
        boolean canPromoteTime = false;

        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanPromote()) {
                    canPromoteTime = true;
                }//if

            }//for

            if (!canPromoteTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can promote.
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(listApprovalPath);
        if (employeeApproval.size() > 0) {
            /**
             * If there are any time entries and the employee path allows the action, return true.
             */
            List<EquipmentTime> periodList = new ArrayList<>();

            // No ownership test here either: any non-empty list returns true when the first
            // employee path can promote.
            for (EquipmentTime time : equipmentTimeList) {

                periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can promote action.
                 */
                if (employeeApproval.get(0).getCanPromote()) {
                    return true;
                }

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A group manager path at the top that can promote allows promotion of every equipment
        // entry.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanPromote()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();
        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // Strict comparison, as in canPromote: level + 1 < path level, so a level-2 entry
                // needs a path at level 4 or above.
                if ((timeEntry.getLevel() + 1) < (path.getLevel())) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanPromote()) {
                    canPromoteTime = path.getCanPromote();
                }

            }

            lstTimes.clear();

            if (canPromoteTime) {
                break;
            }

        }

        return canPromoteTime;
    }

    /**
     * This method is used to check for the reclaim permission for equipment time.
     *
     * @param equipmentTimeList {@link EquipmentTime}
     * @param listApprovalPath  {@link ApprovalPath}
     * @return {@link Boolean}.
     */
    public boolean canReclaimTime(List<EquipmentTime> equipmentTimeList, List<ApprovalPath> listApprovalPath) {
        /**
         * Check to logged in user have the permission to perform reclaim operation
         */
        boolean canReclaimTime = false;

        if (listApprovalPath != null && listApprovalPath.size() != 0) {

            for (ApprovalPath path : listApprovalPath) {

                if (path.getCanReclaim()) {
                    canReclaimTime = true;
                }//if

            }//for

            if (!canReclaimTime)
                return false;

        }//if

        /**
         * The rules are as follows:
         * 1. User can reclaim.
         */

        List<ApprovalPath> employeeApproval = getEmployeeApprovalPathList(listApprovalPath);
        if (employeeApproval.size() > 0) {
            /**
             * If there are any time entries and the employee path allows the action, return true.
             */
            List<EquipmentTime> periodList = new ArrayList<>();

            // Collects all entries, so only whether the list is empty matters for the
            // employee-path shortcut.
            for (EquipmentTime time : equipmentTimeList) {

                periodList.add(time);

            }//for

            if (periodList.size() > 0) {

                /**
                 * check for the can reclaim action.
                 */
                if (employeeApproval.get(0).getCanReclaim()) {
                    return true;
                }//if

            }//if

        }//if

        /**
         * Checking TimeEntry's Payroll Group Manager
         */
        ApprovalPath defaultPath = getApprovalPath(selectedPayrollGroup.getId());
        if (defaultPath == null) {

            //If no default path found, then return false
            return false;

        }//if

        /**
         * Getting the current enum
         */
        AppConstants.PathTypeEnum pathType = AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(defaultPath.getPathType()));

        // A group manager path at the top that can reclaim allows reclaiming every equipment
        // entry.
        if (pathType == AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER && defaultPath.getCanReclaim()) {

            //If user group is the selected payroll group, then return true
            return true;

        }//if

        /**
         * Checking TimeEntry's Job Site Manager
         */
        List<ApprovalPath> jobPath = getJobApprovalPathList(listApprovalPath);

        /**
         * Checking TimeEntry's GeneralLedgerAccount GL Account Manager
         */
        List<ApprovalPath> glPath = getGlManagerApprovalPathList(listApprovalPath);

        /**
         * Check logged in user is Job Site Manager or GL Account Manager
         */
        if (((loggedInUser.isJobManager() && jobPath.size() > 0) || (loggedInUser.isGeneralLedgerAccountManager() && glPath.size() > 0))
                && pathType != AppConstants.PathTypeEnum.PATH_TYPE_PAY_ROLL_GROUP_MANAGER) {

            List<EquipmentTime> jobTimeEntries = new ArrayList<>();

            if (jobPath != null && jobPath.size() > 0) {
                //Get job list for logged User
                List<Job> managerJobList = getJobList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getJob() != null && managerJobList.contains(timeEntry.getJob())) {
                        jobTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            List<EquipmentTime> glTimeEntries = new ArrayList<>();

            if (glPath != null && glPath.size() > 0) {

                //Get GL account list for logged User
                List<GeneralLedgerAccount> managerGlList = getGeneralLedgerAccountList(loggedInUser);

                for (EquipmentTime timeEntry : equipmentTimeList) {

                    if (timeEntry.getGeneralLedgerAccount() != null && managerGlList.contains(timeEntry.getGeneralLedgerAccount())) {
                        glTimeEntries.add(timeEntry);
                    }//if

                }//for

            }//if

            equipmentTimeList = new ArrayList<>();
            if (glTimeEntries.size() > 0) {
                //Adding Gl Time Entries for the Gl Account Manager
                equipmentTimeList.addAll(glTimeEntries);
            }//if

            if (jobTimeEntries.size() > 0) {
                //Adding Job Time Entries for the Job Site Manager
                equipmentTimeList.addAll(jobTimeEntries);
            }//if

        }//if

        List<EquipmentTime> lstTimes = new ArrayList<>();
        for (ApprovalPath path : listApprovalPath) {

            for (EquipmentTime timeEntry : equipmentTimeList) {

                // Reduces to level <= path level, so an entry at level 3 under a level-3 path
                // qualifies and one at level 4 does not.
                if ((timeEntry.getLevel() + 1) <= (path.getLevel() + 1)) {
                    lstTimes.add(timeEntry);
                }

            }//for

            if (lstTimes.size() > 0) {
                if (path.getCanReclaim()) {
                    canReclaimTime = path.getCanReclaim();
                }

            }

            lstTimes.clear();

            if (canReclaimTime) {
                break;
            }

        }

        return canReclaimTime;
    }

    /**
     * This method is used to get the approval paths of the employee path type.
     *
     * @param lstIndex {@link ApprovalPath}
     * @return list of employee {@link ApprovalPath}
     */
    private static List<ApprovalPath> getEmployeeApprovalPathList(List<ApprovalPath> lstIndex) {
        /**
         * Initialize the empl list;
         */
        List<ApprovalPath> employeePathList = new ArrayList<>();

        // A non-numeric path type throws inside the try. The paths found before it are returned
        // and the rest are dropped. The job and ledger filters below behave the same way.
        if (lstIndex != null) {

            try {
                /**
                 * Looping up for the empl approval paths and adding in the list.
                 */

                for (ApprovalPath path : lstIndex) {

                    if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_EMPLOYEE) {

                        employeePathList.add(path);

                    }//if

                }//for
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }

        }//if

        return employeePathList;
    }//getEmployeeApprovalPathList

    /**
     * This method is used to get the approval paths of the job site manager path type.
     *
     * @param lstIndex {@link ApprovalPath}
     * @return list of job site manager {@link ApprovalPath}
     */
    private static List<ApprovalPath> getJobApprovalPathList(List<ApprovalPath> lstIndex) {
        /**
         * Initialize the job list;
         */
        List<ApprovalPath> jobPathList = new ArrayList<>();

        // Same parse and catch behaviour, applied to job site manager paths.
        if (lstIndex != null) {

            try {
                /**
                 * Looping up for the job approval paths and adding in the list.
                 */

                for (ApprovalPath path : lstIndex) {

                    if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_JOB_SITE_MANAGER) {

                        jobPathList.add(path);

                    }//if

                }//for
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }

        }//if

        return jobPathList;
    }//getJobApprovalPathList

    /**
     * This method is used to get the approval paths of the GL account manager path type.
     *
     * @param lstIndex {@link ApprovalPath}
     * @return list of GL account manager {@link ApprovalPath}
     */
    private static List<ApprovalPath> getGlManagerApprovalPathList(List<ApprovalPath> lstIndex) {
        /**
         * Initialize the GL manager list;
         */
        List<ApprovalPath> glManagerPathList = new ArrayList<>();

        // Same parse and catch behaviour, applied to general ledger account manager paths.
        if (lstIndex != null) {

            try {
                /**
                 * Looping up for the GL manager approval paths and adding in the list.
                 */

                for (ApprovalPath path : lstIndex) {

                    if (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(path.getPathType())) == AppConstants.PathTypeEnum.PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER) {

                        glManagerPathList.add(path);

                    }//if

                }//for
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }

        }//if

        return glManagerPathList;
    }//getGlManagerApprovalPathList

    /**
     * This method will return the Jobs from the logged in user Job Site Manager
     *
     * @param manager {@link User}.
     * @return {@link List<Job>}.
     */
    private static List<Job> getJobList(User manager) {
        // Returns the distinct jobs from JobManager rows whose UserRelationId equals the user's
        // id; contains relies on Job.equals. A null user or a query error gives an empty list.
        List<Job> jobList = new ArrayList<>();

        try {
            //get job list for logged In Manager
            List<JobManager> lstJobManager = DaoHelper
                    .getInstance()
                    .getDaoSession()
                    .getJobManagerDao()
                    .queryBuilder()
                    .where(JobManagerDao.Properties.UserRelationId.in(manager.getId()))
                    .list();

            for (JobManager jobManager : lstJobManager) {

                //Add job to the list
                if (!jobList.contains(jobManager.getJob()))
                    jobList.add(jobManager.getJob());

            }//for
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return jobList;
    }//getJobList

    /**
     * This method will return the General Ledger Accounts from the logged in user General Ledger Manager
     *
     * @param manager {@link User}.
     * @return {@link List<GeneralLedgerAccount>}.
     */
    private static List<GeneralLedgerAccount> getGeneralLedgerAccountList(User manager) {
        // Ledger accounts built the same way from GeneralLedgerAccountManager rows. A null user or
        // an error gives an empty list.
        List<GeneralLedgerAccount> glList = new ArrayList<>();

        try {
            //get GL account manager list for logged In Manager
            List<GeneralLedgerAccountManager> lstGLAccountManager = DaoHelper
                    .getInstance()
                    .getDaoSession()
                    .getGeneralLedgerAccountManagerDao()
                    .queryBuilder()
                    .where(GeneralLedgerAccountManagerDao.Properties.UserRelationId.in(manager.getId()))
                    .list();

            for (GeneralLedgerAccountManager glAccountManager : lstGLAccountManager) {

                //Add GL account to the list
                if (!glList.contains(glAccountManager.getGeneralLedgerAccount()))
                    glList.add(glAccountManager.getGeneralLedgerAccount());

            }//for
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return glList;
    }//getGeneralLedgerAccountList

    /**
     * Totals units per pay type across all entries, not per day. Each of the seven passes takes
     * the abbreviated weekday name of one day from startDate and adds every entry whose date has
     * that weekday name. Each entry is therefore counted once, on the pass for its weekday, and
     * its date is not checked against the range. Null or empty input returns null, unlike the
     * empty list of calculatePayTypeDetails.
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
                    // Entries without a date are skipped. An entry with null units or a pay type
                    // that does not load throws, and the catch returns the rows built so far,
                    // unsorted.
                    if (entryDate == null)
                        continue;
                    Date date = new Date(entryDate);
                    PayType payType = payTypeDao.load(time.getPayTypeId());

                    if (android.text.format.DateFormat.format("EE", date).
                            toString().equalsIgnoreCase(dayName)) {
                        boolean isTimeExists = false;
                        for (PayTypeDetail payTypeDetail : payTypeDetailList) {

                            // Merging is by abbreviation or code, ignoring case, so entries of one
                            // pay type from different days add up in one row.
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
                startDate = DateConversion.getNextDate(startDate);
            }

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
     * Throttles time downloads. A TimeCache row, keyed by entity name, group, employee id and the
     * exact period bounds, records the last allowed request. The first call for a key creates the
     * row and returns true. Later calls return true and restamp the row when forceRefresh is set
     * or at least cacheTimeInterval whole minutes have passed, and return false otherwise. Any
     * exception, including unique() finding duplicate rows, returns true.
     */
    public boolean canDownloadTimeForGroupEmployee(long groupId, long employeeId, long startDate, long endDate, boolean forceRefresh) {
        boolean returnValue = true;
        try {
            long currentDate = DateConversion.getCurrentDate();
            TimeCacheDao cacheDao = DaoHelper.getInstance().getDaoSession().getTimeCacheDao();
            // like without wildcards matches the whole name, ignoring ASCII case in SQLite, so
            // Time does not match TimeCard or TimeSummary rows. The group-level overloads pass
            // employee id 0, which gives them a key of their own.
            TimeCache cache = cacheDao.queryBuilder()
                    .where(TimeCacheDao.Properties.EntityName.like("Time"), TimeCacheDao.Properties.GroupId.eq(groupId),
                            TimeCacheDao.Properties.EmployeeId.eq(employeeId),TimeCacheDao.Properties.PeriodStartDate.eq(startDate),
                            TimeCacheDao.Properties.PeriodEndDate.eq(endDate))
                    .unique();
            // A new row both records the first request and allows it.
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
                // toMinutes truncates. With the default interval of 5, a gap of 4 minutes 59
                // seconds gives 4 and returns false, while exactly 5 minutes returns true. A clock
                // set backwards gives a negative gap, which returns false until forceRefresh is
                // used.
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
     * Comment throttle on the same table, under the entity name Comment and always with employee
     * id 0, so comments are tracked per group and period only.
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
     * Equipment comment throttle, under the entity name EquipmentComment, group level only, with
     * the same interval rule.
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
        // Resolves the group lazily and returns false when none is selected. Otherwise it checks
        // the group-level Attendance key with the stored period.
        Groups group = getSelectedGroup();
        if (group == null)
            return false;
        else
            return canDownloadAttendanceForGroupEmployee(group.getId(), 0, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Reads selectedPayrollGroup directly, unlike the overload above.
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
     * Attendance throttle keyed by group, employee id and period; the group-level overloads pass 0
     * as the employee id. Same rules as the time check.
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
     * Time card throttle under the entity name TimeCard. There are no shorter overloads, so
     * callers always pass explicit dates.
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
     * Equipment time card throttle. The equipment id is stored in the EmployeeId column, and the
     * separate entity name keeps it apart from employee rows with the same number.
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
        return canDownloadEquipmentTimeForGroupEquipment(groupId, 0, periodStartDate, periodEndDate, forceRefresh);
    }

    public boolean canDownloadEquipmentTimeForGroupEquipment(long groupId, long equipmentId, boolean forceRefresh) {
        return canDownloadEquipmentTimeForGroupEquipment(groupId, equipmentId, periodStartDate, periodEndDate, forceRefresh);
    }

    /**
     * Equipment time throttle, with the equipment id in the EmployeeId column. The group-level
     * form passes 0.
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
     * Signature throttle. canDownloadSignatureForGroup passes employee id 0 for the group-level
     * key.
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
     * TimeSummary throttle with explicit dates only. A group and employee keep separate Time and
     * TimeSummary windows because the entity names differ.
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
     * Recomputes the stored period from CurrentSelectedPeriodEndDate, which savePeriodEndDateInfo
     * writes. That method does not touch the in-memory bounds, so this call is what makes a new
     * end date take effect. An empty preference leaves the current bounds as they are.
     */
    public void resetPeriodDates() {
        String periodEndDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
        if ((periodEndDate != null) && (periodEndDate.length() != 0)) {
            periodEndDate = periodEndDate + " 23:59:00";
            //Start Date 6 days before the End Date
            String newStartDate = DateConversion.getDateForDays(periodEndDate, "dd:MM:yyyy HH:mm:ss", -6);

            this.periodStartDate = DateConversion.fromStringToLong(newStartDate, "dd:MM:yyyy HH:mm:ss");
            this.periodEndDate = DateConversion.fromStringToLong(periodEndDate, "dd:MM:yyyy HH:mm:ss");

        }
    }

    public boolean canDisplayAttendance() {
        Groups group = getSelectedGroup();
        if (group == null)
            return false;
        return canDisplayAttendance(group.getId());
    }

    /**
     * Returns true when the group is not found. Otherwise it returns true when shift times or
     * attendance are enabled, either one being enough.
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
     * False for a group that is not found; otherwise the group's shift-times flag.
     */
    public static boolean canDisplayShiftStartEndTime(long groupId) {
        Groups group = DaoHelper.getInstance().getGroup(groupId);
        if (group == null)
            return false;
        else
            return group.getAreShiftTimesEnabled();
    }

    /**
     * Returns the edit right of the highest-level qualifying path for the selected group. It is
     * false without a group, without a path, or on error.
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

    //*******Variables********//

    public boolean canEditAttendance(long userId) {
        // The argument is passed to getApprovalPath as a group id, and canEditAttendance()
        // supplies the selected group's id. 0 returns false at once. Otherwise the result is the
        // attendance-edit flag of the highest-level qualifying path.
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

    public List<ApprovalSummary> getApprovalSummaryListForGroup(long groupId) {
        return getApprovalSummaryListForGroup(groupId, periodStartDate, periodEndDate);
    }

    /**
     * Widens the range to whole days, moving the start to its day's beginning and the end to its
     * day's end, before Groups computes the summaries, then sorts them. A missing group or an
     * error gives an empty list; a null list from Groups is returned as null.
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

    public List<EquipmentApprovalSummary> getEquipmentApprovalSummaryListForGroup(long groupId) {
        return getEquipmentApprovalSummaryListForGroup(groupId, periodStartDate, periodEndDate);
    }

    /**
     * Equipment counterpart, with the same day widening and sorting.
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
     * Returns history rows for one employee, restricted to the group's name when the group is
     * found, and otherwise all of the employee's rows. A row with the same approver name (ignoring
     * case) and approval time as a row already kept is dropped, so the first of each pair stays,
     * in query order. It returns empty when the employee has no rows at all.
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
            // The group filter compares GroupName with the group's current name, so rows stored
            // under another name do not match.
            List<ApprovalHistory> approvalHistories = group != null ? dao.queryBuilder().where(ApprovalHistoryDao.Properties.GroupName.eq(group.getName()), ApprovalHistoryDao.Properties.EmployeeId.in(id)).list() : list;
            // Skip entries already added with the same approver and approval time
            for(ApprovalHistory approvalHistory: approvalHistories) {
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
     * Returns false unless the setting read here holds a non-zero integer. When the group is not
     * cached it is loaded by the groupId field. If it still cannot be found, selectedPayrollGroup
     * is null and the call below throws NullPointerException to the caller.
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
     * Decides whether a time card row for the job may be edited. It is true for no job, for
     * payroll managers, and when either of the two settings read below is on. Otherwise it is
     * false when the job's status is Unstarted or Closed, and true for other statuses. A
     * non-numeric status throws, is logged, and leaves true.
     */
    public boolean shouldEditEmployeeTimeCardRow(Job job){
        boolean retValue = true;
        if(job == null) {
            return retValue;
        }
        try{
            // The status text is parsed before the role test, so every call with a job reads both
            // settings.
            AppConstants.JobStatus jobStatus = AppConstants.JobStatus.fromInteger(Integer.parseInt(job.getStatus()));

            boolean allowEmployeeToEditAfterOpen = DaoHelper.getInstance().getBooleanValue("a84a78a9-1838-4e60-9cce-a4b50102fac9");
            boolean allowEmployeeToEditAfterClose = DaoHelper.getInstance().getBooleanValue("751b42cb-17d4-4d37-9a8e-a72400fe176a");

            // Any one of these three grants edit whatever the job's status.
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
     * Sums UNITS for one employee in the selected group over one calendar day, from the day's
     * beginning to its end. SUM over no rows is NULL, and the isNull check turns that into 0. The
     * ids and times are numbers, so joining them into the SQL does not change its structure.
     * Archived rows are not excluded here, unlike getTimeUnitsForGroupEmployee.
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
     * Static form with an explicit group id, with the same single-day SUM and the same default of
     * 0.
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
     * Computes worked hours for one attendance record from its shift, up to five configured breaks
     * and one additional break. A cursor, startTime, walks from the shift start through each
     * break: the gap from the cursor to a break's start is worked time, and a break's end moves
     * the cursor. Type-4 breaks and the additional break are punch breaks, whose times are counted
     * as punches. A type-2 break deducts a fixed number of hours when taken, and a type-3 break
     * when it has a start time.
     */
    public static double getAttendanceTotal(Attendance attendance) {

        // Break types are read from AttendanceSettingValuesHelper at call time and compared,
        // ignoring case, with 2, 3 and 4. Any other value only affects the worked-time gaps.
        String break1TypeSettingValue = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        String break2TypeSettingValue = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        String break3TypeSettingValue = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        String break4TypeSettingValue = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        String break5TypeSettingValue = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
        double deductionTime = 0;
        long timePeriod = 0;
        long startTime = 0;
        List<AttendancePunch> attendancePunchList = new ArrayList<>();

        int punchCount = 0;
        AttendanceBreak shiftTime = attendance.getShiftTime();
        AttendancePunch attendancePunch = new AttendancePunch();
        // A shift start above 0 counts as the first punch, and the cursor starts there.
        if (shiftTime != null) {
            attendancePunch.setPunchInTime(shiftTime.getStartTime());
            startTime = shiftTime.getStartTime();
            if (shiftTime.getStartTime() > 0) {
                punchCount++;
            }
        }

        AttendanceBreak breakOne = attendance.getBreakOne();
        if (breakOne != null) {
            // Only a start after the cursor adds time, so an unset start of 0 adds nothing.
            if (breakOne.getStartTime() > startTime) {
                long timeDiffOne = breakOne.getStartTime() - startTime;
                timePeriod += timeDiffOne;
            }
            // An unset end keeps the cursor where it is, so the next gap is measured from the
            // previous point.
            if(breakOne.getEndTime() > 0){
                startTime = breakOne.getEndTime();
            }

            // Punch handling closes the open punch at the break start and opens a new one at the
            // break end. Each non-zero time adds one to punchCount.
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
                // Deduction hours are subtracted directly from the final hour total.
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

        // The additional break is always handled as a punch break, whatever the break settings
        // say.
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
        // The last gap runs from the cursor to the shift end, and the shift end closes the open
        // punch.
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
        // Milliseconds divided by 3,600,000 give hours; deductions are subtracted and the result
        // is cast to float. A shift from 08:00 to 17:00 with a type-4 break from 12:00 to 12:30
        // gives 4 h plus 4.5 h = 8.5 h, with four punches. The same shift with a taken type-2
        // break that has no times and a 0.5 h deduction gives 9 - 0.5 = 8.5.
        return (float) (timePeriod/(1000 * 60 * 60f) - deductionTime);
    }
    /**
     * Queues a background, High-priority registration of the stored push token only when the
     * device holds a token registration, is not yet registered with the server, and has network.
     * unregisterDeviceFromPayroll mirrors it for the registered case.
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
	 * Makes another stored account current by copying its indexed preference values into the
	 * Current* keys, then tells DaoHelper to switch identifiers. This method does not reload the
	 * user, group or period fields of this helper.
	 */
	public void switchToUser(String selectedUserSyncIdentifier, String selectedUserName) {
        try {
            AppPref appPref = AppPref.getInstance();

            // Backup current users values and unregister from GCM.
            final String CookieBackupKey = "Cookie-Backup";
            // The outgoing cookie is kept under Cookie-Backup before anything else changes. For an
            // empty or Demo cookie, the backup is cleared and the server registration flag is
            // reset instead of unregistering.
            String currentCookie = appPref.getValue("CurrentSyncCookies");
            appPref.setValue(CookieBackupKey, currentCookie);
            if (!Utility.isEmpty(currentCookie) && !currentCookie.equalsIgnoreCase("Demo")) {
                unregisterDeviceFromPayroll();
            } else {
                appPref.clearValue(CookieBackupKey);
                appPref.setStatus("IsRegisteredWithServer", false);
            }

            // Find the new users key value for quick access of data.
            int totalUsers = appPref.getIntValue("TotalIdentifierUserPairs", 0);
            int keyValue;
            // Linear search over the stored pairs, matching identifier and name while ignoring
            // case. If none matches, keyValue ends equal to the pair count, and the values copied
            // below are read under that index. A null stored identifier throws, and the catch
            // skips the copy.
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
            // The group id and pay type group id are stored as long preferences; the other values
            // are strings.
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

    /******************************************************************************************************************/

    public static void clearAllWebRequestQueues(int delayInMS) {
        // Resets the three request queues, then blocks the calling thread for delayInMS
        // milliseconds. A negative delay throws IllegalArgumentException, which is logged after
        // the resets have already run.
        try {
            // Reset the webservice request queues
            BackgroundSyncManager.getInstance().resetSync();
            InCompleteEntityRequestQueue.getInstance().resetSync();
            PhotoRequestQueue.getInstance().resetSync();

            Thread.sleep(delayInMS);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /********************** Selected Pay Roll Group ********************/

    public void saveSelectedGroupInfo(Groups groups) {
        // A null group does nothing. The period bounds are not changed here.
        if(groups == null)
            return;

        try {
            selectedPayrollGroup = groups;
            groupId = groups.getId();
            // Runs before the preference writes, with the new group already in the fields.
            resetPayTypeGroupId(groups);

            AppPref prefs = AppPref.getInstance();

            int totalPairs = prefs.getIntValue("TotalIdentifierUserPairs", 0);
            String currentIdentifier = prefs.getValue("CurrentSyncIdentifier");
            String currentUserName =  prefs.getValue("CurrentSyncUserName");

            // Writes under the index of the pair that matches the current identifier and name, so
            // a later switchToUser restores this group. With no match, only the global keys are
            // written. A null stored identifier or name throws, and the catch also skips the
            // global writes.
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

    /**
     * Stores the pay type group id under the current account's index and under the global key. A
     * null group does nothing.
     */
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

    /**
     * Looks the id up first, so an id that DaoHelper cannot resolve stores nothing.
     */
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

    /**
     * Stores the end date text for the current account and under the global key; an empty value is
     * ignored. The in-memory period is recomputed only by resetPeriodDates or initialize.
     */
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

    /**
     * Returns the stored pay type group id. When it is 0, it picks the selected group's first pay
     * type group, saves it and returns its id. With no selected group, the NullPointerException is
     * caught and 0 is returned.
     */
    public long getPayTypeGroupId() {
        AppPref prefs = AppPref.getInstance();
        long payTypeGroupId = prefs.getLongValue("CurrentSelectedPayTypeGroupId");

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

    /**
     * Keeps the stored pay type group when it belongs to the new group; otherwise it saves the
     * group's first one. A group without pay type groups leaves the stored id unchanged.
     */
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
        // Splits ErrorLog rows into three views, newest id first. Error has a non-empty
        // description and a response code other than 200 or 408. Success has a non-empty
        // description and code 200. Information has an empty or null description, or code 408. A
        // row with a description and a NULL response code matches none of them, because SQL
        // comparisons with NULL are not true.
        List<ErrorLog> errorLogList = new ArrayList<>();

        try {
            ErrorLogDao errorLogDao = DaoHelper.getInstance().getDaoSession().getErrorLogDao();
            if (errorLogDao == null)
                return errorLogList;

            if (appLogType == AppConstants.AppLogType.Error) {
                errorLogList = errorLogDao.queryBuilder().where(ErrorLogDao.Properties.Desc.isNotNull(),
                        ErrorLogDao.Properties.Desc.notEq(""),
                        ErrorLogDao.Properties.ResponseCode.notEq("200"),
                        ErrorLogDao.Properties.ResponseCode.notEq("408")).orderDesc(ErrorLogDao.Properties.Id).list();
            } else if (appLogType == AppConstants.AppLogType.Success) {
                errorLogList = errorLogDao.queryBuilder().where(ErrorLogDao.Properties.Desc.isNotNull(),
                        ErrorLogDao.Properties.Desc.notEq(""),
                        ErrorLogDao.Properties.ResponseCode.eq("200")).orderDesc(ErrorLogDao.Properties.Id).list();
            } else if (appLogType == AppConstants.AppLogType.Information) {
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

    /**
     * The rows come from getAppLogs, which catches its own errors and then returns an empty list,
     * so a failed read deletes nothing. deleteInTx removes the rows in one transaction.
     */
    public static void clearAppLogs(AppConstants.AppLogType appLogType) {
        try {
            ErrorLogDao errorLogDao = DaoHelper.getInstance().getDaoSession().getErrorLogDao();
            if (errorLogDao == null)
                return;

            // Only the rows that getAppLogs returns for appLogType are deleted.
            errorLogDao.deleteInTx(getAppLogs(appLogType));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            e.printStackTrace();
        }
    }

    /********************** Sync UTC Value ********************/

    public boolean canSendUTCDate() {
        // True when no site version is known, or when the third dot-separated part of the version
        // is above 233. A version with fewer than three parts counts as 233 and gives false, and a
        // non-numeric part gives false through the catch. A third part of 234 gives true; 233
        // gives false.
        try {
            if (Utility.isEmpty(companySiteVersion) || companySiteVersion.equalsIgnoreCase("DEFAULT VERSION"))
                return true;

            // split takes a regular expression, so the dot is escaped.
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
        // Feature names containing Network are not logged, and nothing is logged before an account
        // is current. The event name joins the device class and the feature with spaces turned
        // into underscores: Time Entry on a phone becomes Phone_Time_Entry, sent with a User
        // parameter of identifier_username.
        if(featureName.contains("Network"))
            return;

        String identifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");
        String username = AppPref.getInstance().getValue("CurrentSyncUserName");
        if(Utility.isEmpty(identifier) || Utility.isEmpty(username)) {
            return;
        }

        String key = String.format("%s_%s", identifier, username);
        String value = String.format("%s_%s", (BaseActivity.isTablet ? "Tablet" : "Phone"),featureName.replace(" ","_"));
        String prefix = "User";
        logCustomEventToFirebase(value, prefix, key);
    }

    /**
     * The event name combines the action and the kind, for example AddLaborTime or
     * EditEquipmentTime. The TimeUser parameter carries the account and the module name.
     */
    public static void logTimeEventToFirebase(boolean isLabor, boolean isAdd,String moduleName) {
        AppPref appPref = AppPref.getInstance();
        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String username = appPref.getValue("CurrentSyncUserName");

        String key = String.format("%s_%s - Module:%s", identifier, username, moduleName);
        String value = String.format("%s%sTime", isAdd ? "Add" : "Edit", isLabor ? "Labor" : "Equipment");
        String prefix = "TimeUser";

        logCustomEventToFirebase(value, prefix, key);
    }

    /**
     * Logs PunchIn or PunchOut, with the account under PunchUser.
     */
    public static void logPunchEventToFirebase(boolean isPunchIn) {
        AppPref appPref = AppPref.getInstance();

        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String username = appPref.getValue("CurrentSyncUserName");

        String key = String.format("%s_%s", identifier, username);
        String value = isPunchIn ? "PunchIn" : "PunchOut";
        String prefix = "PunchUser";

        logCustomEventToFirebase(value, prefix, key);
    }

    /**
     * Logs LaborDetailReport or TimeSheetReport, with the account and the report format under
     * ReportUser.
     */
    public static void logReportEventToFirebase(boolean isLaborDetailed, String formatName) {
        AppPref appPref = AppPref.getInstance();
        String identifier = appPref.getValue("CurrentSyncIdentifier");
        String username = appPref.getValue("CurrentSyncUserName");

        String key = String.format("%s_%s - Format:%s", identifier, username, formatName);
        String value = isLaborDetailed ? "LaborDetailReport" : "TimeSheetReport";
        String prefix = "ReportUser";

        logCustomEventToFirebase(value, prefix, key);
    }

    /**
     * Adds a Device parameter to every custom event, then sends it through the singleton's
     * logEventToFirebase, which does nothing before initialize.
     */
    private static void logCustomEventToFirebase(String value, String prefix, String key) {
        // Manufacturer, model and SDK level, formatted with the default locale.
        String deviceInfo = String.format(Locale.getDefault(), "%s %s (Android %d)",
                Build.MANUFACTURER, Build.MODEL, Build.VERSION.SDK_INT);

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(prefix, key);
        hashMap.put("Device", deviceInfo);

        RemotePayrollHelper.getInstance().logEventToFirebase(value, hashMap);
    }

    /**
     * This method and the log and error forwarders below return without doing anything when
     * initialize has not supplied a context.
     */
    public void logScreenToFirebase(String screenName) {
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
        // Finds the single attendance record for the employee on the day that contains time. The
        // range runs from the day's beginning through 86,340,000 ms later, which is 23 h 59 min.
        // More than one match makes unique() throw; that is logged and returns null, the same as
        // no match.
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
        // Sums UNITS for one employee in a group over an inclusive range, leaving out archived
        // rows and using bound parameters. The ORDER BY has no effect on a single aggregate row.
        // No rows give a NULL sum and a result of 0.
        Cursor cursor = null;
        double totalUnits = 0;
        try {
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

        if(cursor != null){
            cursor.close();
        }

        return totalUnits;
    }

    public Signature getSignatureDetailsForEmployee(Employee employee, long startDate, long endDate) {
        return getSignatureDetailsForEmployee(employee, startDate, endDate, true);
    }

    /**
     * Returns the latest unarchived signature, by CreatedOn, for the employee in the group held in
     * the groupId field, which is not a parameter. With canPickFullRangeData, the signature must
     * lie wholly within the range; otherwise it must start on the range's first day and end on its
     * last day. It returns null for a null employee, no match, or an error.
     */
    public Signature getSignatureDetailsForEmployee(Employee employee, long startDate, long endDate, boolean canPickFullRangeData) {
        if(employee == null)
            return null;

        try {
            Signature signature = null;
            List<Signature> signatures;
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();

            if(canPickFullRangeData) {
                signatures = signatureDao.queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"), SignatureDao.Properties.EmployeeId.eq(employee.getId()), SignatureDao.Properties.GroupId.eq(groupId),
                        SignatureDao.Properties.StartDate.ge(startDate), SignatureDao.Properties.EndDate.le(endDate)).orderDesc(SignatureDao.Properties.CreatedOn).list();
            }
            else {
                // Narrow mode: the start must fall between startDate and the end of that day, and
                // the end between the beginning of endDate's day and endDate. For a Monday 00:00
                // to Sunday 23:59 range, a signature from Monday through Sunday matches, and one
                // from Tuesday through Sunday does not.
                long periodEndTime = DateConversion.getDayEndTime(startDate);

                long endBeginningTime = DateConversion.getDayBeginningTime(endDate);

                signatures = signatureDao.queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"), SignatureDao.Properties.EmployeeId.eq(employee.getId()), SignatureDao.Properties.GroupId.eq(groupId),
                        SignatureDao.Properties.StartDate.ge(startDate), SignatureDao.Properties.StartDate.le(periodEndTime),
                        SignatureDao.Properties.EndDate.ge(endBeginningTime), SignatureDao.Properties.EndDate.le(endDate)).orderDesc(SignatureDao.Properties.CreatedOn).list();
            }

            if(signatures == null || signatures.size() == 0)
                return signature;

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

    /**
     * Deletes every signature row, archived or not, for the employee and the groupId field that
     * lies wholly within the range. The delete runs in SQL without detaching entities, so objects
     * already loaded stay cached in the session.
     */
    public void clearSignatureDetailsForEmployee(Employee employee, long startDate, long endDate) {
        if(employee == null)
            return;

        try {
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();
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

    /**
     * Enabled unless there is no group or its description unit mode equals the DISABLED option.
     * The no-argument form passes selectedPayrollGroup, which may be null.
     */
    public boolean isUnitDescriptionEnabled(Groups groupObj) {
        return !(groupObj == null || groupObj.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions());
    }

    public boolean isUnitDescriptionRequired() {
        return isUnitDescriptionRequired(selectedPayrollGroup);
    }

    /**
     * Required only when the mode equals the REQUIRED option; a null group gives false.
     */
    public boolean isUnitDescriptionRequired(Groups groupObj) {
        return !(groupObj == null || groupObj.getDescriptionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions());
    }

    /**
     * Treats the session as expired unless the stored Set-Cookie value has an expiry after the
     * current time. For a cookie such as name=value; expires=<date>; path=/, the text after the
     * equals sign of the second attribute is parsed. Only ParseException is caught, so a cookie
     * with fewer than two attributes throws to the caller.
     */
    public static boolean isSessionExpire() {
        String sessionCookie = AppPref.getInstance().getValue("Set-Cookie");
        if(sessionCookie != null && !Utility.isEmpty(sessionCookie)) {
            // Expiry date is the value of the second cookie attribute
            String sessionExpiryTime = sessionCookie.split(";")[1].trim().split("=")[1].trim();

            // The pattern and the current time both use GMT. The trailing space in the pattern
            // matches the space before any trailing text, such as a zone name, and parse ignores
            // the rest. The current time is formatted and parsed back, so both dates have
            // whole-second precision.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd-MMM-yyyy HH:mm:ss ");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            try {
                Date sessionExpiryDate = simpleDateFormat.parse(sessionExpiryTime);
                LogUtility.printDebugMessage("WebRequest sessionExpiryDate : " + sessionExpiryDate.toString());

                String currentDateStr = simpleDateFormat.format(Calendar.getInstance().getTime());

                Date currentIstTime = simpleDateFormat.parse(currentDateStr);

                // Only an expiry strictly after now counts as valid; an expiry equal to the
                // current second counts as expired.
                if (sessionExpiryDate.after(currentIstTime))
                    return false;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    private void cleanup()
    {
    }

    public int getTimeLevel(long employeeId, Time timeObj, boolean isAdmin) {
        return 2;
    }

    public int getTimeLevel(long employeeId, EquipmentTime timeObj, boolean isAdmin) {
        return 2;
    }
}
