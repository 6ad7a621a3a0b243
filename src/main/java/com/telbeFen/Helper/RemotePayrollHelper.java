package com.telbeFen.Helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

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

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * readResolve returns the shared instance, so deserialising never produces a second copy.
 */
public class RemotePayrollHelper implements Serializable {
    private static final String CLASS_TAG = RemotePayrollHelper.class.getSimpleName();
    private static volatile RemotePayrollHelper ourInstance;
    private static final boolean NEW_ATTENDANCE_COUNTING = true;

    private Typeface awesomeFont;
    private Typeface customFont;
    private Typeface awesomeProFont;
    private Typeface hh2Icons1Font;
    private boolean isUseCustomFont;
    private boolean allowGpsCapture;
    private boolean allowPhotoCapture;

    private String deviceMarketName;
    private long periodStartDate = 0;
    private long periodEndDate = 0;
    private long groupId = 0;
    private long loggedInUserId = 0;
    private long loggedInUserEmployeeId = 0;
    /**
     * Replaced in initialize() by the stored DeviceDensityDpi value.
     */
    private int deviceDensityDpi = 160;
    /**
     * Matches the "5" default used when the CacheTimeSetting preference is absent.
     */
    private int cacheTimeInterval = 5;
    private boolean isUserAuthenticated = false;
    private User loggedInUser;
    private Employee loggedInUserEmployee;
    private Context context;
    private Groups selectedPayrollGroup;
    private String companySiteVersion;
    private boolean isApiLogDisabled;
    private int systemDateFormat;

    protected RemotePayrollHelper readResolve() {
        return getInstance();
    }

    /**
     * Double-checked locking; the field is volatile, so other threads never see a partly built
     * instance.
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

    private RemotePayrollHelper() {
        super();
        // Blocks a second construction, for example through reflection, once the instance exists.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
        this.isUseCustomFont = false;
        this.allowGpsCapture = false;
        this.allowPhotoCapture = false;
    }

    /**
     * Each generator getter returns a new instance on every call.
     */
    public static ISignatureReportGenerator getSignatureReportGenerator() {
        return new ReportGenerator();
    }

    public static IPdfTimeCardReportGenerator getPdfTimeCardReportGenerator() {
        return new com.telbeFen.ReportSection.PdfTimeCard.ReportGenerator();
    }

    public static ILabourDetailReportGenerator getRecordBasedLabourReportGenerator() {
        return new com.telbeFen.ReportSection.LaborDetail.RecordBased.ReportGenerator();
    }

    public static ILabourDetailReportGenerator getTableBasedLabourReportGenerator() {
        return new com.telbeFen.ReportSection.LaborDetail.TableBased.ReportGenerator();
    }

    public static long getPeriodStartDateForDate(long selectedDate) {

        long dateToFindEndDate = getPeriodEndDateForDate(selectedDate);

        // Stepping back one day lands on the week-ending day, and six more days back gives the
        // first day of the seven-day period. A non-positive end date yields 0.
        long startDate = (dateToFindEndDate > 0 ? DateConversion.getDateForDays(dateToFindEndDate - GlobalConstants.MILLI_SECONDS_IN_DAY, -6) : 0);

        return startDate;
    }

    public static long getPeriodEndDateForDate(final long selectedDate) {
        final int weekEndDay = getWeekEndingDay();
        Date date = new Date(selectedDate);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int todayDay = c.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers days Sunday=1 to Saturday=7, so the offset is the days forward to the
        // week-ending day, wrapping past Saturday. For example, with ending day 7 and today 4 the
        // offset is 3; with ending day 5 and today 7 it is (7-7)+5 = 5; on the ending day itself
        // it is 0.
        int dayOffset = (todayDay < weekEndDay ? (weekEndDay - todayDay) : (todayDay > weekEndDay ? ((7 - todayDay) + weekEndDay) : 0));
        c.add(Calendar.DATE, dayOffset);
        // The result is midnight at the start of the day after the week-ending day, so the whole
        // ending day falls before it.
        long finalDate = DateConversion.getDayBeginningTime(c.getTimeInMillis()) + GlobalConstants.MILLI_SECONDS_IN_DAY;
        return finalDate;
    }

    public static int getWeekEndingDay() {
        int weekEndDay = 7;
        String dayNumberString = "";

        Setting setting;
        try {
            // The effective value must be a Calendar.DAY_OF_WEEK number (1 to 7), because it is
            // compared directly with DAY_OF_WEEK above.
            setting = (Setting) DaoHelper.getInstance().getSetting("53bc3a39-13f8-e311-8cf0-000c29a46b2e");
            if (setting != null) {
                dayNumberString = setting.getEffectiveValue();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        if (Utility.isEmpty(dayNumberString)) {
            dayNumberString = weekEndDay + "";
        }
        // The parse sits outside the try, so a non-numeric setting value throws to the caller. An
        // empty or missing value falls back to 7.
        weekEndDay = Integer.parseInt(dayNumberString);
        return weekEndDay;
    }

    public static synchronized void setupRateTracking() {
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

        // The date is stored only the first time, so later calls do not restart the 14-day count.
        if (remindedDate == 0) {
            remindedDate = DateConversion.getCurrentDateBeginningTime();
            appPref.setLongValue(String.format("ReminderSetOnDate_%s_%s", identifier, name), remindedDate);
        }

        // All rating keys include the sync identifier and user name, so each account on the device
        // is tracked separately.
        appPref.setStatus(String.format("IsRatingNeeded_%s_%s", identifier, name), false);
    }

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

        // 86400000 is the number of milliseconds in a day. The test is strictly greater than 14,
        // so a reminder set 15 days ago flags the rating and one set 14 days ago does not. A
        // reminder date of 0 gives a very large gap, which flags it at once.
        long daysBetween = (today - remindedDate) / 86400000L;

        if (daysBetween > 14L) {
            appPref.setStatus(String.format("IsRatingNeeded_%s_%s", identifier, name), true);
        }
    }

    public static synchronized void showAppRatingDialog(FragmentManager fm) {
        if (fm == null) {
            return;
        }
        Fragment fragment = fm.findFragmentByTag(AppRatingDialog.CLASS_TAG);

        // A dialog already attached under the same tag means it is showing, so a second one is
        // never added.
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

    public static List<Long> getLockedDates(long startDate, int daysToRead) {
        List<Long> lockedDates = new ArrayList<>();

        // Payroll managers always get an empty list, so no date is locked for them.
        if (!getInstance().getLoggedInUser().isPayRollManager()) {
            for (int i = 0; i < daysToRead; i++) {
                if (isLockDate(startDate)) {
                    lockedDates.add(Long.valueOf(startDate));
                }
                // Only the local copy of startDate advances, one day per pass, so daysToRead
                // consecutive days are checked.
                startDate = DateConversion.getNextDate(startDate);
            }
        }
        return lockedDates;
    }


    public static boolean isLockDate(long date) {
        // Dates older than 90 days are always locked.
        long diffMills = DateConversion.getCurrentDate() - date;
        long maxMills = GlobalConstants.MILLI_SECONDS_IN_DAY * 90L;
        if (diffMills >= maxMills) {
            return true;
        }
        // Either kind of lock record locks the date. Old-format records count even when archived,
        // while new-format records count only when not archived.
        if (getPeriodLock(date, false) != null) {
            return true;
        }
        return getPeriodLock(date, true) != null;
    }

    private static PeriodLock getPeriodLock(long periodDate, boolean isForNewVersion) {
        PeriodLock periodLock = null;

        try {
            if (isForNewVersion) {
                // The match is exact equality on LockDate, so the caller must pass the same day
                // value that is stored. unique() throws if more than one row matches; that
                // exception is caught here and the date is then treated as not locked.
                periodLock = (PeriodLock) DaoHelper.getInstance().getDaoSession().getPeriodLockDao().queryBuilder()
                        .where(PeriodLockDao.Properties.LockDate.in(Long.valueOf(periodDate)),
                                PeriodLockDao.Properties.IsForNewVersion.in("TRUE"),
                                PeriodLockDao.Properties.IsArchived.in("FALSE"))
                        .unique();
            } else {
                periodLock = (PeriodLock) DaoHelper.getInstance().getDaoSession().getPeriodLockDao().queryBuilder()
                        .where(PeriodLockDao.Properties.LockDate.in(Long.valueOf(periodDate)),
                                PeriodLockDao.Properties.IsForNewVersion.in("FALSE"))
                        .unique();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return periodLock;
    }

    /**
     * Returns null for an empty path or a file that cannot be decoded.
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
                scaleFactor = getInstance().getDeviceDensityDpi();
                switch (photoScale) {
                    case SMALL:
                        // Quarter size, rounded up to the next multiple of 24.
                        scaleFactor = scaleFactor / 4;
                        // For example, 160 dpi gives 40, then 40 + (24 - 16) = 48. An exact
                        // multiple still moves up: 480 dpi gives 120, then 144.
                        scaleFactor = scaleFactor + (24 - scaleFactor % 24);
                        break;
                    case MEDIUM:
                        // For example, 160 dpi gives 80. The default case keeps the full dpi
                        // value.
                        scaleFactor = (scaleFactor / 2);
                        break;
                    default:
                        break;
                }
                targetWidth = scaleFactor;
                targetHeight = scaleFactor;

                // Both sides use the same value, so the result is always square whatever the
                // source aspect ratio. If scaling fails, the unscaled decoded bitmap is returned.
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

    public static Drawable getRoundedPhoto(Context context, String filePath, AppConstants.PHOTO_SCALE photoScale) {
        Drawable roundedDrawable = null;

        try {
            Bitmap bitmap = getPhoto(filePath, photoScale);

            if (bitmap != null) {
                roundedDrawable = new RoundedImageView(bitmap);
            } else {
                // Callers get the default photo when there is no usable bitmap, and null only if
                // something throws.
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

    public void initialize(Context context) {
        this.context = context;

        try {
            awesomeFont = Typeface.createFromAsset(context.getAssets(), "font_awesome_web_font.ttf");
            awesomeProFont = Typeface.createFromAsset(context.getAssets(), "font_awesome_pro.ttf");
            customFont = Typeface.createFromAsset(context.getAssets(), "font_liberation_serif_regular.ttf");
            hh2Icons1Font = Typeface.createFromAsset(context.getAssets(), "font_hh2_icons_1.ttf");
            AppPref appPref = AppPref.getInstance();
            isUserAuthenticated = appPref.getStatus("IsUserAuthenticated", false);

            // The DAO session must be set before the sync managers start and before any of the DAO
            // lookups below.
            DaoHelper.getInstance().setDaoSession(DaoMaster.getDAOSession(context));

            BackgroundSyncManager.getInstance().startSync(context);

            // The entity and photo queues start only after a first sync has been recorded.
            if (RemotePayrollHelper.getInstance().isFirstSyncCompleted()) {
                InCompleteEntityRequestQueue.getInstance().startSync(context);
                PhotoRequestQueue.getInstance().startSync(context);
            }
            cleanup();

            // Everything runs inside one try, so a non-numeric cache setting or any earlier
            // failure skips every step after it. The fields left behind keep their defaults.
            cacheTimeInterval = Integer.valueOf(appPref.getValue("CacheTimeSetting", "5"));
            deviceDensityDpi = appPref.getIntValue("DeviceDensityDpi");

            companySiteVersion = appPref.getValue("CurrentSiteVersion", "DEFAULT VERSION");
            String currentUserServerKey = appPref.getValue("CurrentSyncUserServerKey");
            if (!Utility.isEmpty(currentUserServerKey)) {
                loggedInUser = DaoHelper.getInstance().getUser(currentUserServerKey);

                if (loggedInUser != null) {
                    loggedInUserId = loggedInUser.getId();

                    loggedInUserEmployee = loggedInUser.getEmployee();
                    if (loggedInUserEmployee != null) {
                        loggedInUserEmployeeId = loggedInUserEmployee.getId();
                    }
                    // Crash reports are tagged with "name/identifier", using "--" for a missing
                    // part.
                    String userIdentifier = String.format("%s/%s", appPref.getValue("CurrentSyncUserName", "--"), appPref.getValue("CurrentSyncIdentifier", "--"));
                    FirebaseCrashlytics.getInstance().setUserId(userIdentifier);
                }
                // The group is loaded here only when a current user key exists; otherwise it is
                // loaded lazily by getSelectedGroup().
                groupId = appPref.getLongValue("CurrentSelectedPayRollGroupId");
                selectedPayrollGroup = DaoHelper.getInstance().getGroup(groupId);
            }

            String currentSelectedPeriodEndDate = appPref.getValue("CurrentSelectedPeriodEndDate");
            if (!Utility.isEmpty(currentSelectedPeriodEndDate)) {
                // Both ends are set to 23:59:00, with the start six days before the stored end
                // date, which is read in dd:MM:yyyy form.
                currentSelectedPeriodEndDate = currentSelectedPeriodEndDate + " 23:59:00";
                String fromDateStr = DateConversion.getDateForDays(currentSelectedPeriodEndDate, "dd:MM:yyyy HH:mm:ss", -6);
                periodStartDate = DateConversion.fromStringToLong(fromDateStr, "dd:MM:yyyy HH:mm:ss");
                periodEndDate = DateConversion.fromStringToLong(currentSelectedPeriodEndDate, "dd:MM:yyyy HH:mm:ss");
            }
            Setting setting;

            setting = (Setting) DaoHelper.getInstance().getSetting("56c419d8-8c49-4154-9a90-a3550119268f");
            if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
                // A value of 0 disables the API log and any other number enables it. For the two
                // capture flags below, only 1 enables.
                isApiLogDisabled = (Integer.parseInt(setting.getEffectiveValue()) == 0);
            }
            setting = DaoHelper.getInstance().getSetting("e4e72afc-c78a-456a-9c79-86a336b921c6");
            if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
                allowGpsCapture = (Integer.parseInt(setting.getEffectiveValue()) == 1);
            }
            setting = DaoHelper.getInstance().getSetting("3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf");
            if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
                allowPhotoCapture = (Integer.parseInt(setting.getEffectiveValue()) == 1);
            }
            setting = DaoHelper.getInstance().getSetting("64cb6032-cbfc-40a4-b2e2-a8b800bcfc71");
            // This is called even when the setting is null, which leaves the format at 1.
            setSystemDateFormat(setting);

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

    public void setUserAuthenticated(boolean userAuthenticated) {
        isUserAuthenticated = userAuthenticated;
        AppPref appPref = AppPref.getInstance();
        appPref.setStatus("IsUserAuthenticated", isUserAuthenticated);
    }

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
     * Returns a new weak wrapper around the stored context on every call.
     */
    public WeakReference<Context> getAppContext() {
        return new WeakReference<Context>(context);
    }

    @Override
    public void finalize() throws Throwable {
        cleanup();
    }

    public void reSetCacheTimeInterval() {
        AppPref appPref = AppPref.getInstance();
        this.cacheTimeInterval = Integer.valueOf(appPref.getValue("CacheTimeSetting", "5"));
    }

    public int getDeviceDensityDpi() {
        return deviceDensityDpi;
    }

    /**
     * Reloads by id when no user is cached. The id stays 0 if initialize() found no user.
     */
    public User getLoggedInUser() {
        if (loggedInUser == null) {
            loggedInUser = DaoHelper.getInstance().getUser(loggedInUserId);
        }
        return loggedInUser;
    }

    public boolean isFirstSyncCompleted() {
        AppPref appPref = AppPref.getInstance();
        return appPref.getStatus("IsFirstSyncCompleted", false);
    }

    public void markFirstSyncCompleted() {
        markFirstSyncCompletedForIdentifier(DaoHelper.getInstance().getIdentifier(), DaoHelper.getInstance().getUserName());
    }

    public void markFirstSyncCompletedForIdentifier(String identifier, String userName) {
        AppPref appPref = AppPref.getInstance();
        // Writes both a per-account flag and a global one, with null parts becoming empty.
        // isFirstSyncCompleted() reads only the global flag.
        appPref.setStatus(String.format("IsFirstSyncCompleted_%s_%s", (identifier == null ? "" : identifier), (userName == null ? "" : userName)), true);
        appPref.setStatus("IsFirstSyncCompleted", true);
    }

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
     * A groupId of 0 means not yet read, so the stored preference is read again.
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

    public synchronized String getGroupServerKey() {
        Groups group = getSelectedGroup();

        return (group == null ? "" : group.getServerKey());
    }

    public synchronized String getGroupName() {
        Groups group = getSelectedGroup();

        return (group == null ? "" : group.getName());
    }

    /**
     * Returns false when no group is selected.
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

    public void setSystemDateFormat(Setting setting) {
        // Resets to 1 first, so a null or empty setting always gives 1. A non-numeric value
        // throws.
        this.systemDateFormat = 1;
        if ((setting != null) && !Utility.isEmpty(setting.getEffectiveValue())) {
            systemDateFormat = Integer.parseInt(setting.getEffectiveValue());
        }
    }

    /**
     * Every overload forwards to the six-argument form. The defaults are day, month and year on,
     * no time, and empty separators.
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
}
