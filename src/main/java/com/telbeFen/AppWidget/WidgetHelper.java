/*
 * Drives a home-screen attendance widget. Broadcast actions from the widget go through
 * onEventListener to handlers that find the current employee and today's attendance record, save a
 * punch or break change locally, redraw every placed widget and, when a network is present, start
 * an upload task. It also works out the daily worked total shown on the widget from shift and
 * break times, minus configured break durations. Settings are read through DaoHelper by fixed ids,
 * and the last location from onLocationChange is cached in shared preferences and attached to each
 * punch and break. The AppPref and RemotePayrollHelper singletons must be set up first;
 * onEventListener and isPunchClickEnabled do this themselves through initialize.
 */
package com.telbeFen.AppWidget;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Setting;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.AttendancePunch;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class WidgetHelper
{
    /**
     * Tag passed to LogUtility for every error logged in this class.
     */
    private static final String CLASS_TAG = "WidgetHelper";

    /**
     * Shared preferences file that holds the cached latitude and longitude written by
     * saveLatitudeLongitude.
     */
    private static final String PREFS_NAME = "com.telbeFen.NewAppWidget";

    /**
     * Each widget action below is this prefix, a dot and a suffix, so ACTION_PUNCH_CLICK is the
     * prefix followed by ".PunchClick"; onEventListener matches intent actions against these exact
     * strings, so senders must build the same names.
     */
    static final String WIDGET_ACTION_PREFIX = "com.hh2RemotePayroll.AppWidget";

    static final String ACTION_FINISH_COUNT_DOWN = String.format("%s.%s", WIDGET_ACTION_PREFIX, "FinishCountDown");
    static final String ACTION_PERIODIC_REFRESH = String.format("%s.%s", WIDGET_ACTION_PREFIX, "PeriodicRefresh");
    static final String ACTION_RELOAD_CLICK = String.format("%s.%s", WIDGET_ACTION_PREFIX, "ReloadClick");
    static final String ACTION_PUNCH_CLICK = String.format("%s.%s", WIDGET_ACTION_PREFIX, "PunchClick");
    static final String ACTION_BREAK_1_CLICK = String.format("%s.%s", WIDGET_ACTION_PREFIX, "Break1Click");
    static final String ACTION_BREAK_2_CLICK = String.format("%s.%s", WIDGET_ACTION_PREFIX, "Break2Click");
    static final String ACTION_BREAK_3_CLICK = String.format("%s.%s", WIDGET_ACTION_PREFIX, "Break3Click");
    static final String ACTION_BREAK_4_CLICK = String.format("%s.%s", WIDGET_ACTION_PREFIX, "Break4Click");
    static final String ACTION_BREAK_5_CLICK = String.format("%s.%s", WIDGET_ACTION_PREFIX, "Break5Click");

    static final boolean USE_LOCATION_MANAGER = true;
    static final String ACTION_RESTART_LOCATION_LISTENER = "RESTART_LOCATION_LISTENER";

    /**
     * Sets up the AppPref and RemotePayrollHelper singletons with the given context; entry points
     * that can run in a fresh process call it before reading any setting.
     */
    public static void initialize(Context context)
    {
        AppPref.getInstance().initialize(context);
        RemotePayrollHelper.getInstance().initialize(context);
    }

    /**
     * Asks for an update by broadcasting ACTION_APPWIDGET_UPDATE to WidgetProvider with the ids of
     * all placed widgets, so the redraw goes through the provider's broadcast path rather than the
     * direct call used by forceRefresh.
     */
    public static void forceUpdate(final Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);

        Intent intent = new Intent(context, WidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
        context.sendBroadcast(intent);
    }

    /**
     * Redraws each placed widget at once by calling WidgetProvider.refreshWidget directly; with no
     * widgets placed the loop does nothing.
     */
    public static void forceRefresh(final Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId: appWidgetIds)
        {
            WidgetProvider.refreshWidget(context, appWidgetManager, appWidgetId);
        }
    }

    /**
     * Redraws each widget in its progress state, showing the given message.
     */
    public static void showProgress(final Context context, final String message)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId: appWidgetIds)
        {
            WidgetProvider.refreshWidget(context, appWidgetManager, appWidgetId, true, message);
        }
    }

    /**
     * Redraws each widget with the progress state off and an empty message.
     */
    public static void hideProgress(final Context context)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId: appWidgetIds)
        {
            WidgetProvider.refreshWidget(context, appWidgetManager, appWidgetId, false, "");
        }
    }

    /**
     * Reads a boolean setting by its fixed id and falls back to false when it is absent;
     * initialize runs first so DaoHelper can read it.
     */
    public static boolean isPunchClickEnabled(final Context context)
    {
        initialize(context);
        return DaoHelper.getInstance().getBooleanValue("28d2380f-ee09-4f56-a86a-a35501172363", false);
    }

    public static boolean hasLocationPermission(Context context)
    {
        // Below Marshmallow, location permission is granted at install, so no runtime check is
        // needed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            /*
             * Permission is granted by default for API levels lower than Marshmallow
             */
            return true;
        }

        int result = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        int permissionState2 = ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        // Either fine or coarse access is enough here, whereas isReadyForPunch checks only fine
        // location.
        return result == PackageManager.PERMISSION_GRANTED || permissionState2 == PackageManager.PERMISSION_GRANTED;
    }

    public static void onLocationChange(Context context, double latitude, double longitude, String formattedAddress)
    {
        // Coordinates are cached before the widgets are told, so any punch or break made after
        // this call picks them up.
        saveLatitudeLongitude(context, latitude, longitude);

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId: appWidgetIds)
        {
            WidgetProvider.onLocationChange(context, appWidgetManager, appWidgetId, latitude, longitude, formattedAddress);
        }
    }

    /**
     * Passes the network state on to each placed widget.
     */
    public static void onNetworkStateChange(Context context, boolean isNetworkAvailable)
    {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisWidget = new ComponentName(context, WidgetProvider.class);

        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
        for (int appWidgetId: appWidgetIds)
        {
            WidgetProvider.onNetworkStateChange(context, appWidgetManager, appWidgetId, isNetworkAvailable);
        }
    }

    /**
     * Splits the day into worked segments from shift start to shift end. A break with paid status
     * "4" and a start or end time closes the open segment at its start and opens a new one at its
     * end. Statuses "2" and "3" leave the segments alone and add that break's configured hours to
     * a deduction. Segment lengths in milliseconds are summed, the deduction is subtracted, and
     * the result is shown as HH:mm; a null record gives "00:00".
     */
    public static String getDailyTotal(Attendance attendance)
    {
        if (attendance == null) return "00:00";

        // totalTime is in milliseconds, while totalBreakTime is in fractional hours from the
        // duration settings.
        long totalTime = 0;
        double totalBreakTime = 0;

        try
        {
            List<AttendancePunch> attendancePunchList = new ArrayList<>();

            // Each break's status setting is read once; a missing setting gives "", which matches
            // no case, so that break is neither split out nor deducted.
            String breakOnePaidStatus = getBreakEffectiveValue("3b0fa337-14f8-e311-8cf0-000c29a46b2e");
            String breakTwoPaidStatus = getBreakEffectiveValue("e9273e68-14f8-e311-8cf0-000c29a46b2e");
            String breakThreePaidStatus = getBreakEffectiveValue("73874196-14f8-e311-8cf0-000c29a46b2e");
            String breakFourPaidStatus = getBreakEffectiveValue("a12becca-14f8-e311-8cf0-000c29a46b2e");
            String breakFivePaidStatus = getBreakEffectiveValue("43ef3af8-14f8-e311-8cf0-000c29a46b2e");

            AttendancePunch attendancePunch = new AttendancePunch();
            attendancePunch.setAttendance(attendance);
            attendancePunch.setFirstEntry(true);

            AttendanceBreak shiftTimeBreak = attendance.getShiftTime();
            if (shiftTimeBreak != null)
            {
                attendancePunch.setPunchInTime(shiftTimeBreak.getStartTime());
            }

            //region break 1
            AttendanceBreak breakOne = attendance.getBreakOne();
            if (breakOne != null)
            {
                // Example: shift starts at 9:00 and break one with status "4" runs 12:00 to 12:30;
                // the segment 9:00 to 12:00 is stored and a new one starts at 12:30, so the half
                // hour is not counted.
                if (breakOnePaidStatus.equalsIgnoreCase("4") && (breakOne.getStartTime() > 0 || breakOne.getEndTime() > 0))
                {
                    attendancePunch.setPunchOutTime(breakOne.getStartTime());
                    attendancePunchList.add(attendancePunch);

                    attendancePunch = new AttendancePunch();
                    attendancePunch.setAttendance(attendance);
                    attendancePunch.setPunchInTime(breakOne.getEndTime());
                }
                else
                {
                    if (breakOnePaidStatus.equalsIgnoreCase("2"))
                    {
                        // Status "2" deducts the break's duration setting only while the break is
                        // marked taken; status "3" deducts it once the break has any start time.
                        if (breakOne.isTaken()) totalBreakTime += getBreakDeductionHour("34766f67-87f3-4565-9757-a78900fb870a");
                    }
                    else if (breakOnePaidStatus.equalsIgnoreCase("3"))
                    {
                        if (breakOne.getStartTime() > 0) totalBreakTime += getBreakDeductionHour("34766f67-87f3-4565-9757-a78900fb870a");
                    }
                }
            }
            //endregion break 1

            //region break 2
            AttendanceBreak breakTwo = attendance.getBreakTwo();
            // Break two follows the same rules as break one, using its own status and duration
            // settings.
            if (breakTwo != null)
            {
                if (breakTwoPaidStatus.equalsIgnoreCase("4") && (breakTwo.getStartTime() > 0 || breakTwo.getEndTime() > 0))
                {
                    attendancePunch.setPunchOutTime(breakTwo.getStartTime());
                    attendancePunchList.add(attendancePunch);

                    attendancePunch = new AttendancePunch();
                    attendancePunch.setAttendance(attendance);
                    attendancePunch.setPunchInTime(breakTwo.getEndTime());
                }
                else
                {
                    if (breakTwoPaidStatus.equalsIgnoreCase("2"))
                    {
                        if (breakTwo.isTaken()) totalBreakTime += getBreakDeductionHour("5fb039f9-1e87-4f56-914d-a78900fba28d");
                    }
                    else if (breakTwoPaidStatus.equalsIgnoreCase("3"))
                    {
                        if (breakTwo.getStartTime() > 0) totalBreakTime += getBreakDeductionHour("5fb039f9-1e87-4f56-914d-a78900fba28d");
                    }
                }
            }
            //endregion break 2

            //region break 3
            AttendanceBreak breakThree = attendance.getBreakThree();
            // Break three follows the same rules as break one, using its own status and duration
            // settings.
            if (breakThree != null)
            {
                if (breakThreePaidStatus.equalsIgnoreCase("4") && (breakThree.getStartTime() > 0 || breakThree.getEndTime() > 0))
                {
                    attendancePunch.setPunchOutTime(breakThree.getStartTime());
                    attendancePunchList.add(attendancePunch);

                    attendancePunch = new AttendancePunch();
                    attendancePunch.setAttendance(attendance);
                    attendancePunch.setPunchInTime(breakThree.getEndTime());
                }
                else
                {
                    if (breakThreePaidStatus.equalsIgnoreCase("2"))
                    {
                        if (breakThree.isTaken()) totalBreakTime += getBreakDeductionHour("2b078d1a-4c1c-49ed-be2e-a78900fbc24c");
                    }
                    else if (breakThreePaidStatus.equalsIgnoreCase("3"))
                    {
                        if (breakThree.getStartTime() > 0) totalBreakTime += getBreakDeductionHour("2b078d1a-4c1c-49ed-be2e-a78900fbc24c");
                    }
                }
            }
            //endregion break 3

            //region break 4
            AttendanceBreak breakFour = attendance.getBreakFour();
            // Break four follows the same rules as break one, using its own status and duration
            // settings.
            if (breakFour != null)
            {
                if (breakFourPaidStatus.equalsIgnoreCase("4") && (breakFour.getStartTime() > 0 || breakFour.getEndTime() > 0))
                {
                    attendancePunch.setPunchOutTime(breakFour.getStartTime());
                    attendancePunchList.add(attendancePunch);

                    attendancePunch = new AttendancePunch();
                    attendancePunch.setAttendance(attendance);
                    attendancePunch.setPunchInTime(breakFour.getEndTime());
                }
                else
                {
                    if (breakFourPaidStatus.equalsIgnoreCase("2"))
                    {
                        if (breakFour.isTaken()) totalBreakTime += getBreakDeductionHour("959048cb-3953-4939-b87c-a78900fbdfbf");
                    }
                    else if (breakFourPaidStatus.equalsIgnoreCase("3"))
                    {
                        if (breakFour.getStartTime() > 0) totalBreakTime += getBreakDeductionHour("959048cb-3953-4939-b87c-a78900fbdfbf");
                    }
                }
            }
            //endregion break 4

            //region break 5
            AttendanceBreak breakFive = attendance.getBreakFive();
            // Break five follows the same rules as break one, using its own status and duration
            // settings.
            if (breakFive != null)
            {
                if (breakFivePaidStatus.equalsIgnoreCase("4") && (breakFive.getStartTime() > 0 || breakFive.getEndTime() > 0))
                {
                    attendancePunch.setPunchOutTime(breakFive.getStartTime());
                    attendancePunchList.add(attendancePunch);

                    attendancePunch = new AttendancePunch();
                    attendancePunch.setAttendance(attendance);
                    attendancePunch.setPunchInTime(breakFive.getEndTime());
                }
                else
                {
                    if (breakFivePaidStatus.equalsIgnoreCase("2"))
                    {
                        if (breakFive.isTaken()) totalBreakTime += getBreakDeductionHour("cdd7dbbd-19b3-4fe0-bb4d-a78900fbf9ae");
                    }
                    else if (breakFivePaidStatus.equalsIgnoreCase("3"))
                    {
                        if (breakFive.getStartTime() > 0) totalBreakTime += getBreakDeductionHour("cdd7dbbd-19b3-4fe0-bb4d-a78900fbf9ae");
                    }
                }
            }
            //endregion break 5

            //region additional break
            AttendanceBreak additionalBreak = attendance.getAdditionalBreak();
            // The additional break has no status setting, so any start or end time on it always
            // splits the open segment.
            if (additionalBreak != null && (additionalBreak.getStartTime() > 0 || additionalBreak.getEndTime() > 0))
            {
                attendancePunch.setPunchOutTime(additionalBreak.getStartTime());
                attendancePunchList.add(attendancePunch);

                attendancePunch = new AttendancePunch();
                attendancePunch.setAttendance(attendance);
                attendancePunch.setPunchInTime(additionalBreak.getEndTime());
            }
            //endregion

            if (shiftTimeBreak != null) attendancePunch.setPunchOutTime(shiftTimeBreak.getEndTime());
            // The open segment is always appended, so the list is never empty; its punch-out is
            // the shift end when a shift exists.
            attendancePunchList.add(attendancePunch);

            // Every segment but the last counts only when both its punch-in and punch-out are set,
            // so a break with only a start time adds nothing for the segment after it.
            for (int i = 0; i < attendancePunchList.size() - 1; i++)
            {
                AttendancePunch attendancePunchTmp = attendancePunchList.get(i);
                if (attendancePunchTmp.getPunchInTime() > 0 && attendancePunchTmp.getPunchOutTime() > 0)
                {
                    totalTime += attendancePunchTmp.getPunchOutTime() - attendancePunchTmp.getPunchInTime();
                }
            }

            if (attendancePunchList.size() > 0)
            {
                AttendancePunch attendancePunchTmp = attendancePunchList.get(attendancePunchList.size() - 1);
                // A last segment with no punch-out is still running, so time up to now counts; for
                // example, punch-in at 9:00 UTC and now at 11:15 adds 2h15m, and a negative
                // difference is skipped.
                if (attendancePunchTmp.getPunchInTime() > 0 && attendancePunchTmp.getPunchOutTime() == 0)
                {
                    long currentTime = DateConversion.getCurrentUtcDate();
                    long punchTime = currentTime - attendancePunchTmp.getPunchInTime();
                    if (punchTime > 0) totalTime += punchTime;
                }
                else
                {
                    // Otherwise the last segment's difference is added without the both-set check.
                    totalTime += attendancePunchTmp.getPunchOutTime() - attendancePunchTmp.getPunchInTime();
                }
            }
        }
        catch (Exception e)
        {
            totalTime = 0;
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        // The deduction is turned from hours into whole minutes (truncated) and then into
        // milliseconds; for example, 0.5 + 0.25 = 0.75 h gives 45 min, or 2,700,000 ms.
        totalTime = totalTime - ((int)(totalBreakTime * 60) * 60 * 1000);

        // A deduction larger than the worked time shows as 00:00 rather than a negative total.
        if (totalTime < 0) totalTime = 0;

        long second = (totalTime / 1000) % 60;
        long minute = (totalTime / (1000 * 60)) % 60;
        // Hours wrap modulo 24, so 25h10m shows as "01:10", and seconds do not appear in the
        // output.
        long hour = (totalTime / (1000 * 60 * 60)) % 24;

        return String.format("%02d:%02d", hour, minute);
    }

    /**
     * Starts from the logged-in user's employee. When the member list has exactly one entry, that
     * member, reloaded by id, is used instead. When it has several, the logged-in employee is kept
     * only if it is one of them, otherwise null is returned. An empty list returns the logged-in
     * employee unchanged, which may be null.
     */
    public static Employee getEmployee()
    {
        Employee employee = RemotePayrollHelper.getInstance().getLoggedInUserEmployee();
        List<Employee> groupEmployeeList = getSelectedGroupMembers();
        if (groupEmployeeList.size() == 1)
        {
            employee = DaoHelper.getInstance().getEmployee(groupEmployeeList.get(0).getId());
        }
        else if (employee != null && groupEmployeeList.size() > 1)
        {
            boolean isExists = false;
            for (Employee empTmp: groupEmployeeList)
            {
                if (empTmp.getId().longValue() == employee.getId().longValue())
                {
                    isExists = true;
                    break;
                }
            }

            if (!isExists) employee = null;
        }

        return employee;
    }

    /**
     * Finds the employee's record whose date falls within the current local day; unique() expects
     * at most one match. If there is none, it builds an unsaved record for today in the currently
     * selected payroll group, attached to the DAO session, with all three absence and tardy flags
     * off. Nothing is written until a handler calls save().
     */
    public static Attendance getAttendance(long employeeId)
    {
        long currentTime = DateConversion.getCurrentDate();
        Attendance attendance = DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder()
                .where(AttendanceDao.Properties.EmployeeId.eq(employeeId),
                        AttendanceDao.Properties.AttendanceDate.between(DateConversion.getDayBeginningTime(currentTime),
                                DateConversion.getDayEndTime(currentTime))).unique();

        if (attendance == null)
        {
            attendance = new Attendance();
            attendance.setGroupId(AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId"));
            attendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            attendance.setEmployeeId(employeeId);
            attendance.setAttendanceDate(currentTime);
            attendance.setTardy(false);
            attendance.setExcusedAbsence(false);
            attendance.setUnexcusedAbsence(false);
        }

        return attendance;
    }

    /**
     * With no selected group, payroll managers get every non-archived employee and other users
     * only active ones. With a group, a raw SQL condition limits the list to that group's members,
     * using the same archived and active filters. Any error is logged and yields an empty list.
     */
    private static List<Employee> getSelectedGroupMembers()
    {
        List<Employee> groupEmployeeList = new ArrayList<>();

        try
        {
            Groups commonGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();

            if (commonGroup == null)
            {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager())
                {
                    groupEmployeeList = employeeDao.queryBuilder()
                            .where(EmployeeDao.Properties.IsArchived.in("FALSE"))
                            .list();
                }
                else
                {
                    groupEmployeeList = employeeDao.queryBuilder()
                            .where(EmployeeDao.Properties.IsArchived.in("FALSE"),
                                    EmployeeDao.Properties.IsActive.in("TRUE"))
                            .list();
                }
            }
            else
            {
                String queryCondition = "WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE " +
                        "GROUP_ID = ?) AND IS_ARCHIVED = 0";

                // Non-managers see only active members; the group id is bound as the query's
                // single parameter.
                if (!RemotePayrollHelper.getInstance().isUserPayrollManager()) queryCondition = queryCondition.concat(" AND IS_ACTIVE = 1");
                groupEmployeeList = employeeDao.queryRaw(queryCondition, String.valueOf(commonGroup.getId()));
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return groupEmployeeList;
    }

    /**
     * Starts as "" and stays so when the setting is missing or the lookup throws.
     */
    private static String getBreakEffectiveValue(String settingId)
    {
        String effectiveValue = "";

        try
        {
            Setting setting = DaoHelper.getInstance().getSetting(settingId);
            if (setting != null) effectiveValue = setting.getEffectiveValue();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return effectiveValue;
    }

    /**
     * Reads the setting as a number of hours, so "0.25" gives 0.25 h, or 15 minutes; a missing,
     * empty or unparsable value gives 0, since the parse error is caught.
     */
    private static double getBreakDeductionHour(String breakDurationSettingId)
    {
        double breakDeductionHour = 0;

        try
        {
            Setting setting = DaoHelper.getInstance().getSetting(breakDurationSettingId);
            if (setting != null)
            {
                String breakDuration = setting.getEffectiveValue();
                if (!Utility.isEmpty(breakDuration)) breakDeductionHour = Double.parseDouble(breakDuration);
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return breakDeductionHour;
    }

    private static void saveLatitudeLongitude(final Context context, double latitude, double longitude)
    {
        // Coordinates are stored as floats, so they keep only float precision; apply() writes the
        // change in the background.
        SharedPreferences.Editor preferences = context.getSharedPreferences(PREFS_NAME, 0).edit();
        preferences.putFloat("Latitude", (float)latitude);
        preferences.putFloat("Longitude", (float)longitude);
        preferences.apply();
    }

    /**
     * Returns 0 when nothing has been cached yet, so punches made before any location update carry
     * 0 for both coordinates.
     */
    private static double getSavedLatitude(final Context context)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
            return preferences.getFloat("Latitude", 0);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return 0;
    }

    private static double getSavedLongitude(final Context context)
    {
        try
        {
            SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, 0);
            return preferences.getFloat("Longitude", 0);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return 0;
    }

    /**
     * Ignores null intents and empty actions, then sets up the singletons and sends the action to
     * its handler. Punch and break clicks first pass through isReadyForPunch, which can prompt the
     * user and drop the click. Actions that match no constant are ignored.
     */
    public static void onEventListener(Context context, Intent intent)
    {
        if (intent == null) return;

        String action = intent.getAction();
        if (Utility.isEmpty(action)) return;

        initialize(context);

        if (ACTION_PERIODIC_REFRESH.equals(action))
        {
            onRefreshTotal(context);
        }
        else if (ACTION_RELOAD_CLICK.equals(action))
        {
            onReloadClick(context);
        }
        else if (ACTION_PUNCH_CLICK.equals(action))
        {
            if (isReadyForPunch(context)) onPunchClick(context);
        }
        else if (ACTION_BREAK_1_CLICK.equals(action))
        {
            if (isReadyForPunch(context)) onBreak1Click(context);
        }
        else if (ACTION_BREAK_2_CLICK.equals(action))
        {
            if (isReadyForPunch(context)) onBreak2Click(context);
        }
        else if (ACTION_BREAK_3_CLICK.equals(action))
        {
            if (isReadyForPunch(context)) onBreak3Click(context);
        }
        else if (ACTION_BREAK_4_CLICK.equals(action))
        {
            if (isReadyForPunch(context)) onBreak4Click(context);
        }
        else if (ACTION_BREAK_5_CLICK.equals(action))
        {
            if (isReadyForPunch(context)) onBreak5Click(context);
        }
        else if (ACTION_FINISH_COUNT_DOWN.equals(action))
        {
            WidgetProvider.stopCountDownTimer(context);
        }
    }

    private static void onRefreshTotal(Context context)
    {
        forceRefresh(context);
    }

    /**
     * Runs only with an employee, a network and a stored sync identifier. GetAttendancePunch is
     * started on the thread pool with the sync identifier and the employee's server key, plus the
     * selected group's server key as a third argument when a group is selected. The context is
     * passed as a WeakReference.
     */
    private static void onReloadClick(Context context)
    {
        try
        {
            Employee employee = getEmployee();
            if (employee == null) return;

            if (Utility.isNetworkAvailable(context))
            {
                String syncIdentifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");
                if (Utility.isEmpty(syncIdentifier)) return;

                GetAttendancePunch getAttendancePunch = new GetAttendancePunch();
                getAttendancePunch.setContext(new WeakReference<Context>(context));

                Groups commonGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                if (commonGroup != null)
                    getAttendancePunch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, syncIdentifier, employee.getServerKey(), commonGroup.getServerKey());
                else getAttendancePunch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, syncIdentifier, employee.getServerKey());
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Rounds the current time by the rounding setting and converts it to UTC. The punch type
     * alternates from the last punch, and a punch too close to the last one is refused with a
     * message. The punch is then saved with the cached location, the widgets are redrawn, the
     * record is uploaded and the widget countdown is started.
     */
    private static void onPunchClick(Context context)
    {
        String message = null;
        Attendance attendance = null;

        long currentTime = DateConversion.getCurrentDate();
        // The default countdown length comes from the same setting: 1 minute without rounding, or
        // 15, 30 or 60 minutes for values 1, 2 or 3.
        int milliSecondForCounter = getRoundingMilliseconds(false);
        try
        {
            Employee employee = getEmployee();
            if (employee == null) return;

            long roundedTime = currentTime;
            Setting setting = DaoHelper.getInstance().getSetting("d28f7f12-1dfd-4c1f-9a40-a76200b6810f");
            if (setting != null)
            {
                String punchRounding = setting.getEffectiveValue();

                // Values "1", "2" and "3" round to 15, 30 and 60 minute steps; any other value
                // keeps the unrounded time.
                if (punchRounding.equalsIgnoreCase("1"))
                {
                    roundedTime = Utility.roundTimeForInterval(currentTime, 15);
                }
                else if (punchRounding.equalsIgnoreCase("2"))
                {
                    roundedTime = Utility.roundTimeForInterval(currentTime, 30);
                }
                else if (punchRounding.equalsIgnoreCase("3"))
                {
                    roundedTime = Utility.roundTimeForInterval(currentTime, 60);
                }
            }
            long punchTime = DateConversion.LocalToUtc(roundedTime);

            attendance = getAttendance(employee.getId());
            List<Attendance.Punch> punchList = attendance.getPunchList();

            Attendance.Punch lastPunch = null;
            boolean isPunchIn = true;
            if(punchList != null && punchList.size() > 0)
            {
                lastPunch = punchList.get(punchList.size() - 1);
                // the next punch is a punch in when the last one was a punch out
                isPunchIn = lastPunch.type == 2;
            }

            if(lastPunch != null)
            {
                // The rounding setting also serves as the interval value and defaults to "0" when
                // missing; a non-numeric value makes Integer.valueOf throw, which the catch below
                // logs before the steps after it run.
                String punchInterval = "0";

                if (setting != null)
                {
                    punchInterval = setting.getEffectiveValue();
                }

                int interval = Integer.valueOf(punchInterval);

                long punchTimeDiff = punchTime - lastPunch.time;
                // Without rounding, a punch less than 60 seconds after the last one is refused.
                // With rounding, the minimum gap is the full interval, such as 15 minutes for
                // value 1, and the message shows that interval.
                if (interval == 0 && punchTimeDiff < (60 * 1000))
                {
                    message = context.getString(R.string.msg_punch_interval_validation);
                    Utility.showMessage(context, message);
                    return;
                }
                else if (interval != 0 && (punchTimeDiff < milliSecondForCounter))
                {
                    Object objects[] = new Object[1];
                    objects[0] = (interval == 1) ? 15 : (interval == 2) ? 30 : 60;

                    message = String.format(context.getString(R.string.msg_punch_rounding_error), objects);
                    Utility.showMessage(context, message);
                    return;
                }
            }

            // The countdown runs to the rounded time plus the shorter break-out length; for
            // example, with value 1, rounded time 9:00 and now 9:03, it is 9:00 + 8 min - 9:03 = 5
            // minutes.
            milliSecondForCounter = (int)(roundedTime + getRoundingMilliseconds(true) - currentTime);

            attendance.addPunch(punchTime, getSavedLatitude(context), getSavedLongitude(context), isPunchIn, null);
            attendance.save();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // These steps run after the try block even if it threw, unless a return was hit first;
        // when attendance is still null, addAttendance does nothing.
        forceRefresh(context);
        addAttendance(context, attendance);
        WidgetProvider.startCountDownTimer(context, milliSecondForCounter);
    }

    /**
     * Uses break one from today's record, or a new break named by the break-one name setting, and
     * passes it with break one's type setting to onBreakClick.
     */
    private static void onBreak1Click(Context context)
    {
        Employee employee = getEmployee();
        if (employee == null) return;

        Attendance attendance = getAttendance(employee.getId());

        AttendanceBreak breakObj = attendance.getBreakOne();
        if(breakObj == null)
        {
            String breakOneName = AttendanceSettingValuesHelper.getBreak1NameSettingValue();
            breakObj = AttendanceBreak.newInstance(breakOneName);
        }

        String paidStatus = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        onBreakClick(context, attendance, breakObj, paidStatus, 1);
    }

    /**
     * Same as onBreak1Click, but for break two and its settings.
     */
    private static void onBreak2Click(Context context)
    {
        Employee employee = getEmployee();
        if (employee == null) return;

        Attendance attendance = getAttendance(employee.getId());

        AttendanceBreak breakObj = attendance.getBreakTwo();
        if(breakObj == null)
        {
            String breakTwoName = AttendanceSettingValuesHelper.getBreak2NameSettingValue();
            breakObj = AttendanceBreak.newInstance(breakTwoName);
        }

        String paidStatus = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        onBreakClick(context, attendance, breakObj, paidStatus, 2);
    }

    /**
     * Same as onBreak1Click, but for break three and its settings.
     */
    private static void onBreak3Click(Context context)
    {
        Employee employee = getEmployee();
        if (employee == null) return;

        Attendance attendance = getAttendance(employee.getId());

        AttendanceBreak breakObj = attendance.getBreakThree();
        if(breakObj == null)
        {
            String breakThreeName = AttendanceSettingValuesHelper.getBreak3NameSettingValue();
            breakObj = AttendanceBreak.newInstance(breakThreeName);
        }

        String paidStatus = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        onBreakClick(context, attendance, breakObj, paidStatus, 3);
    }

    /**
     * Same as onBreak1Click, but for break four and its settings.
     */
    private static void onBreak4Click(Context context)
    {
        Employee employee = getEmployee();
        if (employee == null) return;

        Attendance attendance = getAttendance(employee.getId());

        AttendanceBreak breakObj = attendance.getBreakFour();
        if(breakObj == null)
        {
            String breakFourName = AttendanceSettingValuesHelper.getBreak4NameSettingValue();
            breakObj = AttendanceBreak.newInstance(breakFourName);
        }

        String paidStatus = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        onBreakClick(context, attendance, breakObj, paidStatus, 4);
    }

    /**
     * Same as onBreak1Click, but for break five and its settings.
     */
    private static void onBreak5Click(Context context)
    {
        Employee employee = getEmployee();
        if (employee == null) return;

        Attendance attendance = getAttendance(employee.getId());

        AttendanceBreak breakObj = attendance.getBreakFive();
        if(breakObj == null)
        {
            String breakFiveName = AttendanceSettingValuesHelper.getBreak5NameSettingValue();
            breakObj = AttendanceBreak.newInstance(breakFiveName);
        }

        String paidStatus = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
        onBreakClick(context, attendance, breakObj, paidStatus, 5);
    }

    /**
     * Records the cached location as the break's start location. Status "2" flips the taken flag
     * on each click. Status "3" clears the flag and stamps a new UTC start time on each click. Any
     * other status changes only the location. Saving then runs in order: the attendance record to
     * get its id, the break linked to that id, the break's id in slot breakNumber, and the record
     * again to keep that link.
     */
    private static void onBreakClick(Context context, Attendance attendance, AttendanceBreak breakObj, String paidStatus, int breakNumber)
    {
        if (attendance == null || breakObj == null) return;

        breakObj.setStartTimeLatitudeEx(getSavedLatitude(context));
        breakObj.setStartTimeLongitudeEx(getSavedLongitude(context));

        if(paidStatus.equalsIgnoreCase("2"))
        {
            breakObj.setTaken(!breakObj.isTaken()); //Toggle state.
        }
        else if(paidStatus.equalsIgnoreCase("3"))
        {
            breakObj.setTaken(false);
            breakObj.setStartTime(DateConversion.getCurrentUtcDate());
        }

        try
        {
            long attendanceId = attendance.save();
            breakObj.setAttendanceId(attendanceId);
            long breakId = breakObj.save();
            // A breakNumber outside 1 to 5 links no slot, although the break itself is still
            // saved.
            if(breakNumber == 1)
            {
                attendance.setBreakOneId(breakId);
            }
            else if(breakNumber == 2)
            {
                attendance.setBreakTwoId(breakId);
            }
            else if(breakNumber == 3)
            {
                attendance.setBreakThreeId(breakId);
            }
            else if(breakNumber == 4)
            {
                attendance.setBreakFourId(breakId);
            }
            else if(breakNumber == 5)
            {
                attendance.setBreakFiveId(breakId);
            }
            attendance.save();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // Redraw and upload also happen after a logged save error.
        forceRefresh(context);
        addAttendance(context, attendance);
    }

    /**
     * Uploads only with a record, a network and a stored sync identifier; AddAttendancePunch runs
     * on the thread pool with the sync identifier and the whole record, holding the context as a
     * WeakReference.
     */
    private static void addAttendance(Context context, Attendance attendance)
    {
        if (attendance != null && Utility.isNetworkAvailable(context))
        {
            String syncIdentifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");
            if (Utility.isEmpty(syncIdentifier)) return;

            AddAttendancePunch addAttendancePunch = new AddAttendancePunch();
            addAttendancePunch.setContext(new WeakReference<Context>(context));
            addAttendancePunch.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    syncIdentifier, attendance);
        }
    }

    /**
     * When GPS capture is not required, every punch may proceed. Otherwise, if the location check
     * fails, the user is prompted through WidgetService on Oreo and later or LocationService
     * before that, and false is returned. The click is then dropped, so the user must tap again
     * once location is available.
     */
    private static boolean isReadyForPunch(final Context context)
    {
        if (!RemotePayrollHelper.getInstance().isAllowGpsCapture()) return true;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) || !Utility.isGPSEnabled(context))
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                WidgetService.promptUserPermissions(context);
            else LocationService.promptUserPermissions(context);

            return false;
        }

        return true;
    }

    /**
     * Reads the rounding setting as an int, defaulting to 0, and returns a length in milliseconds:
     * 1 minute by default, 15, 30 or 60 minutes for values 1 to 3, or 8, 16 or 31 minutes for a
     * break-out. For example, value 2 with isBreakOut false gives 30 x 60 x 1000 = 1,800,000 ms.
     */
    public static int getRoundingMilliseconds(boolean isBreakOut)
    {
        int minutesForCounter = 1;
        int intervalValue = DaoHelper.getInstance().getIntValue("d28f7f12-1dfd-4c1f-9a40-a76200b6810f", 0);

        if (intervalValue == 1)
        {
            minutesForCounter = (isBreakOut) ? 8 : 15;
        }
        else if (intervalValue == 2)
        {
            minutesForCounter = (isBreakOut) ? 16 : 30;
        }
        else if (intervalValue == 3)
        {
            minutesForCounter = (isBreakOut) ? 31 : 60;
        }

        return minutesForCounter * 60 * 1000;
    }
}
