/*
 * Drives the home menu screen. It shows the selected payroll group and period end date, builds a
 * grid of feature entries from stored settings, and opens the matching screen when an entry is
 * tapped. Period end dates are kept in prefs as "dd:MM:yyyy" and shown in the system date pattern,
 * and each change converts between the two forms. Changing the group or the date restarts a
 * two-second timer, and when that timer finishes it queues background downloads for the selected
 * group. onStart does the main refresh, and an account switch goes from the account list to
 * authentication, then to a background task, and back through onStart.
 */
package com.telbeFen.HomeScreen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.lanvadex.HH2App;
import com.lanvadex.ModuleCredential;
import com.lanvadex.paystub.PayStubProvider;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Approval.ApprovalActivity;
import com.telbeFen.Attendance.AttendanceActivity;
import com.telbeFen.AttendancePunchClock.PunchClockActivity;
import com.telbeFen.AttendanceWorkSheet.AttendanceWorkSheetActivity;
import com.telbeFen.DailyTimeCard.DailyTimeCardActivity;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.GroupEmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Setting;
import com.telbeFen.EquipmentApproval.EquipmentApprovalActivity;
import com.telbeFen.EquipmentDailyTimeCard.EquipmentDailyTimeCardActivity;
import com.telbeFen.EquipmentTimeEntry.EquipmentTimeEntryActivity;
import com.telbeFen.EquipmentWeeklyTimeCard.EquipmentWeeklyTimeCardActivity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.HomeScreenMenuHelper;
import com.telbeFen.JsonHelperEntity.UserAccount;
import com.telbeFen.LogIn.LogInActivity;
import com.telbeFen.PayrollManager.PayrollManagerActivity;
import com.telbeFen.R;
import com.telbeFen.ReportSection.ReportActivity;
import com.telbeFen.Settings.SettingsMenuActivity;
import com.telbeFen.Settings.SynchronizationProgressFragment;
import com.telbeFen.Signature.SignatureActivity;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.SyncHelper.MainSyncManager;
import com.telbeFen.TimeEntry.TimeEntryActivity;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.WebAPI.DownloadGroupPermission;
import com.telbeFen.WebAPI.DownloadSettings;
import com.telbeFen.WebAPI.DownloadSettingsLock;
import com.telbeFen.WeeklyTimeCard.WeeklyTimeCardActivity;
import com.telbeFen.WeeklyTimeCardEx.TimeCardActivity;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.RoundedImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own switch-user progress receiver, so the background switch task reports its
 * completion straight back to this fragment.
 */
public class HomeFragment extends BaseFragment implements ISwitchUserProgressReceiver {

    public static final String CLASS_TAG = "HomeFragment";
    /**
     * Holds the current period end date as display text in systemDateFormat. The pref
     * CurrentSelectedPeriodEndDate holds the same date as "dd:MM:yyyy", and each change made here
     * is written back in that form.
     */
    private String periodEndDate;
    private AppCompatTextView payrollGroupNameTextView;
    private AppCompatTextView periodEndDateTextView;
    /**
     * Set once the default launch screen or the locked punch clock has been opened, so later
     * onStart calls on the same instance don't open it again.
     */
    private boolean isDefaultScreenLaunched;
    /**
     * False only until the first onStart of this instance; the week-setting block in onStart
     * relies on it.
     */
    private boolean isDefaultWeekSettingInUse;
    private List<HomeScreenMenuHelper> menuList;
    private HomeScreenAdapter homeScreenAdapter;
    /**
     * Set from outside before onStart to have the punch clock opened once the screen is ready.
     * Both onStart and launchPunchClockIfLocked clear it.
     */
    private boolean showPunchClockFromWidget;
    /**
     * Records a switch-user tap made while the fragment was not visible; the next onStart replays
     * it.
     */
    private boolean isSwitchUserPending;
    /**
     * Fallback pattern that onCreate and initView replace. periodEndDate is parsed and written
     * with whatever this holds, so checkDateFormatChange converts the text before swapping the
     * pattern.
     */
    private String systemDateFormat = "EEE, MMM dd, yyyy";
    /**
     * True while a switch-user task runs. onClick and onItemClick return early so no screen opens
     * in the middle of a switch.
     */
    private boolean isSwitchOrResetInProgress;
    /**
     * Created again in each onStart that finds a stored account and null before that, which is why
     * the other callers check it first.
     */
    private CountDownTimerEx countDownTimerEx;

    public void setShowPunchClockFromWidget(boolean showPunchClockFromWidget) {
        this.showPunchClockFromWidget = showPunchClockFromWidget;
    }

    public boolean isShowPunchClockFromWidget() {
        return showPunchClockFromWidget;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // Created here so the list exists before initView and onStart fill it.
        menuList = new ArrayList<>();
        // Reads the system pattern with the "EEE, " weekday prefix. For example, with that prefix
        // a stored "dd:MM:yyyy" date is shown with its weekday name in front.
        systemDateFormat = RemotePayrollHelper.getInstance()
                .getSystemDateFormat(true, "", "EEE, ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_main_menu, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {

        systemDateFormat = RemotePayrollHelper.getInstance()
                .getSystemDateFormat(true, "", "EEE, ");

        // Event
        ((LinearLayout) view.findViewById(R.id.pay_roll_group_layout)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.period_end_date)).setOnClickListener(this);

        // The previous and next arrows step the period end date back or forward by one week
        // through onPeriodEndDateChange.
        LinearLayout prevDayLayout = (LinearLayout) view.findViewById(R.id.prev_day_layout);
        LinearLayout nextDayLayout = (LinearLayout) view.findViewById(R.id.next_day_layout);

        prevDayLayout.setOnClickListener(this);
        nextDayLayout.setOnClickListener(this);

        AppCompatTextView prevDayTextView = (AppCompatTextView) view.findViewById(R.id.prev_day);
        AppCompatTextView nextDayTextView = (AppCompatTextView) view.findViewById(R.id.next_day);

        prevDayTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        nextDayTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        // These two labels are what isReadyToUse reads, so their text decides whether the screens
        // can open.
        payrollGroupNameTextView = (AppCompatTextView) view.findViewById(R.id.payroll_group_text_view_value);
        periodEndDateTextView = (AppCompatTextView) view.findViewById(R.id.end_date_text_view);

        AppPref appPref = AppPref.getInstance();

        // Prefs store the date as "dd:MM:yyyy". It is converted to the display pattern before it
        // is shown and kept in periodEndDate.
        if (!Utility.isEmpty(appPref.getValue("CurrentSelectedPeriodEndDate"))) {
            periodEndDate = DateConversion.fromStringToString(appPref.getValue("CurrentSelectedPeriodEndDate"), "dd:MM:yyyy", systemDateFormat);
            periodEndDateTextView.setText(periodEndDate);
        }

        if (!Utility.isEmpty(appPref.getValue("CurrentSelectedPayRollGroupName"))) {
            payrollGroupNameTextView.setText(appPref.getValue("CurrentSelectedPayRollGroupName"));
        }

        final GridView gridview = (GridView) view.findViewById(R.id.home_screen_menu_grid);
        // The adapter starts empty. setModules fills it from onStart, and taps reach onItemClick
        // through the listener set next.
        gridview.setAdapter(homeScreenAdapter = new HomeScreenAdapter(getApplicationContext()));
        gridview.setOnItemClickListener(this);

        AppCompatButton questionMarkButton = (AppCompatButton) view.findViewById(R.id.question_mark_button);
        AppCompatButton syncButton = (AppCompatButton) view.findViewById(R.id.sync_button);
        AppCompatButton labourDetailButton = (AppCompatButton) view.findViewById(R.id.setting_button);

        questionMarkButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        syncButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        labourDetailButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        questionMarkButton.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        labourDetailButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The registration made here is undone in onDestroyView. onSwitchUserComplete calls
        // onStart again, which registers once more.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // Runs before the account check, so a sole payroll group is selected automatically. Its
        // result later decides whether group downloads start.
        boolean isDefaultPayrollGroup = showDefaultGroupSelected();

        RemotePayrollHelper.getInstance().initialize(getApplicationContext());
        AppPref appPref = AppPref.getInstance();

        // A stored pair count of zero means no account is set up. After a two-second pause the
        // login screen opens and the rest of the refresh is skipped.
        if (appPref.getIntValue("TotalIdentifierUserPairs", 0) == 0) {
            try {
                Thread.sleep(2000);

            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }

            Intent intent = new Intent(getApplicationContext(), LogInActivity.class);
            startActivity(intent);

        } else {

            // Converts periodEndDate to a newly chosen system pattern before anything below parses
            // it with systemDateFormat.
            checkDateFormatChange();

            // Rebuilds the menu first, then queues an employee download if the selected group has
            // no employee rows for the current period.
            setModules();
            checkGroupEmployees();

            // The group label is refreshed from prefs and cleared when no group name is stored.
            if (!Utility.isEmpty(appPref.getValue("CurrentSelectedPayRollGroupName")))
                payrollGroupNameTextView.setText(appPref
                        .getValue("CurrentSelectedPayRollGroupName"));
            else
                payrollGroupNameTextView.setText("");

            try {
                // On the first onStart of an instance the flag is false, so the pref is forced
                // true and then used up just below. The period end date is therefore worked out
                // from today on that first start, and later starts read it back from prefs.
                if (!isDefaultWeekSettingInUse) {
                    appPref.setStatus("UseDefaultWeekSetting", true);
                    isDefaultWeekSettingInUse = true;
                }

                if (appPref.getStatus("UseDefaultWeekSetting")) {
                    appPref.setStatus("UseDefaultWeekSetting", false);

                    // Example: with Saturday as the week ending day and today a Wednesday, endDate
                    // is the coming Saturday at midnight. Unless the setting checked next holds
                    // "1", the Saturday seven days earlier is used instead.
                    long endDate = getCurrentWeekEndDate();
                    periodEndDate = DateConversion.fromLongToString(endDate, systemDateFormat);
                    Setting setting = DaoHelper.getInstance().getSetting("f7039ff9-12f8-e311-8cf0-000c29a46b2e");

                    // A missing setting takes the same path as any value other than "1", giving
                    // the previous week's end date.
                    if (setting == null || !setting.getEffectiveValue().equalsIgnoreCase("1")) {
                        periodEndDate = DateConversion.fromLongToString(DateConversion.getDateForDays(endDate, -7), systemDateFormat);
                    }

                    periodEndDateTextView.setText(periodEndDate);
                    // The display text is converted back to "dd:MM:yyyy" so that prefs and the
                    // helper both get the storage form.
                    String value = DateConversion.fromStringToString(periodEndDate, systemDateFormat, "dd:MM:yyyy");
                    appPref.setValue("CurrentSelectedPeriodEndDate", value);
                    RemotePayrollHelper.getInstance().savePeriodEndDateInfo(value);

                } else {
                    String value = appPref.getValue("CurrentSelectedPeriodEndDate");
                    if (!Utility.isEmpty(value)) {
                        periodEndDate = DateConversion.fromStringToString(value, "dd:MM:yyyy", systemDateFormat);
                        periodEndDateTextView.setText(periodEndDate);
                    }
                }

            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }

            // Two-second countdown with one-second ticks. Only its finish does any work, so
            // restarting it puts off the group downloads until two seconds after the last change.
            countDownTimerEx = new CountDownTimerEx(2000, 1000);

            // Downloads start here only when showDefaultGroupSelected has just picked the sole
            // group. A group that was already selected waits for a later change.
            if (isDefaultPayrollGroup) {
                RemotePayrollHelper.getInstance().initialize(getApplicationContext());
                countDownTimerEx.cancelTimer();
                countDownTimerEx.start("On Payroll Group Changed - Start Time Download");
            }

            // The locked punch clock, a widget request and the default screen are all skipped
            // until the first sync is done and both a group and a period end date are shown.
            if (RemotePayrollHelper.getInstance().isFirstSyncCompleted()) {
                if (isReadyToUse()) {

                    // Runs first so that a locked punch clock takes priority. It sets
                    // isDefaultScreenLaunched and clears the widget flag, which turns both
                    // branches below into no-ops.
                    launchPunchClockIfLocked();

                    // The widget flag is cleared before opening, so each widget request opens the
                    // punch clock only once.
                    if (showPunchClockFromWidget) {
                        showPunchClockFromWidget = false;
                        Intent intent = new Intent(getApplicationContext(), PunchClockActivity.class);
                        startActivity(intent);

                    } else if (!isDefaultScreenLaunched) {
                        // The flag is set before launching, so later onStart calls, such as the
                        // one after a user switch or on returning from the opened screen, don't
                        // launch the screen again.
                        isDefaultScreenLaunched = true;
                        launchDefaultScreen();
                    }
                }
            }

            // The account area is shown on each start that passes the account check, with a small
            // photo plus the current identifier and user name from prefs.
            LinearLayout switchUserLayout = (LinearLayout) getView().findViewById(R.id.switch_user_layout);
            switchUserLayout.setVisibility(View.VISIBLE);

            if (switchUserLayout.getVisibility() == View.VISIBLE) {
                switchUserLayout.setOnClickListener(this);
                String userName = appPref.getValue("CurrentSyncUserName");
                String identifier = appPref.getValue("CurrentSyncIdentifier");

                AppCompatImageView switchUser = (AppCompatImageView) getView().findViewById(R.id.switch_user);
                // Falls back to the default small photo when no stored photo exists. getDrawable
                // returns null after an error.
                switchUser.setImageDrawable(getDrawable(getContext(), AppConstants.PHOTO_SCALE.SMALL, userName, identifier));

                UserAccount.getAccounts(getApplicationContext());
                AppCompatTextView switchUserName = (AppCompatTextView) getView().findViewById(R.id.switch_user_name);
                switchUserName.setText(userName);
                AppCompatTextView switchIdentifierName = (AppCompatTextView) getView().findViewById(R.id.switch_identifier_name);
                switchIdentifierName.setText(identifier);
            }

            // Replays a switch-user tap made while the fragment was hidden, now that it is
            // starting.
            if (isSwitchUserPending) {
                isSwitchUserPending = false;
                onSwitchUserClick();
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view goes away, which matches the registration in onStart.
        // Cancelling the timer keeps a pending download batch from starting after the view is
        // destroyed.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();

        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }
    }

    /**
     * Returns today at midnight, moved forward to the week ending day. It compares
     * Calendar.DAY_OF_WEEK values, from Sunday 1 to Saturday 7, with the day returned by
     * RemotePayrollHelper.
     */
    private long getCurrentWeekEndDate() {
        int weekEndingDay = RemotePayrollHelper.getWeekEndingDay();
        Date dt = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dt);
        // Time fields are zeroed so the result is midnight and the day arithmetic lands on whole
        // days.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        int currentWeekDay = calendar.get(Calendar.DAY_OF_WEEK);
        int daysToAdd = 0;

        // Ending day later in the same week: today Wednesday 4 with ending day Saturday 7 adds 3
        // days.
        if (currentWeekDay < weekEndingDay) {
            daysToAdd = weekEndingDay - currentWeekDay;

        } else if (currentWeekDay > weekEndingDay) {
            // Ending day already passed, so the date wraps into next week. Saturday 7 with ending
            // day Sunday 1 adds (7 - 7) + 1 = 1, and Monday 2 adds (7 - 2) + 1 = 6. On the ending
            // day itself daysToAdd stays 0 and today is returned.
            daysToAdd = (7 - currentWeekDay) + weekEndingDay;
        }

        calendar.add(Calendar.DATE, daysToAdd);
        return (calendar.getTime().getTime());
    }

    /**
     * Rebuilds menuList in the order given by the menu order setting and passes it to the adapter;
     * with no such setting the list is left as it is. Each code maps to one entry, gated by its
     * own setting, and the "0" fallback in getSettingValue hides entries whose setting is missing.
     * An exception is logged and skips the adapter update.
     */
    private void setModules() {
        try {
            Setting setting = DaoHelper.getInstance().getSetting("cc70d4fa-2613-4109-b510-a70500ae77b2");
            if (setting == null) {
                return;
            }

            String menuOrder = setting.getMenuOrder();
            // If either code is absent from the order string, both are appended; for example
            // "1,2,3" becomes "1,2,3,14,15". The check is a substring match on the whole string.
            if (!menuOrder.contains("14")
                    || !menuOrder.contains("15")) {
                menuOrder += ",14,15";
            }

            String menuItems[] = menuOrder.split(",");
            // These flags record which codes appeared in the order, whether or not their setting
            // enabled them. That keeps the fallbacks after the loop from adding an entry the order
            // already covered.
            boolean isAttendanceFound, isPunchClockFound, isAttendanceWorkSheetFound, isPayStubFound;
            isAttendanceFound = isPunchClockFound = isAttendanceWorkSheetFound = isPayStubFound = false;

            // The equipment codes 9 to 13 need a selected group and the revenue setting read below
            // to equal "1".
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            menuList.clear();

            // These values are read once before the loop because several equipment cases share
            // them.
            String eqRevenueEnabled = getSettingValue("ca4275de-b3e9-4fcf-a565-a4b900a21460");

            String enableEquipmentWeeklyTimeCardSetting = getSettingValue("f4cd3218-5cea-450c-9ae8-a70500b1502b");
            String enableEquipmentDailyTimeCardSetting = getSettingValue("387739cf-093b-4dad-953b-a70500b1af87");
            String enableEquipmentTimeEntrySetting = getSettingValue("4b878081-27af-4c01-bb32-a70500b1805f");

            for (String option : menuItems) {

                // Codes not handled here are ignored. Each helper's id is the R.integer resource
                // id that handleSubMenuClick switches on.
                switch (option) {
                    case "1":

                        String weeklyTimeCardEnabled = getSettingValue("9d9f59be-12f8-e311-8cf0-000c29a46b2e");
                        if (!weeklyTimeCardEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_weekly_time_card_id);
                            helper.setSettingName(getString(R.string.label_weekly_time_card));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_time_card));
                            menuList.add(helper);
                        }
                        break;

                    case "2":

                        String timeEntryEnabled = getSettingValue("506bdab6-575b-4282-a9f1-a3550116b242");
                        if (!timeEntryEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_time_entry_id);
                            helper.setSettingName(getString(R.string.label_time_entry));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_time_entry));
                            menuList.add(helper);
                        }
                        break;

                    case "3":

                        String dailyTimeCardEnabled = getSettingValue("9f83bc1a-e1d2-4d21-a602-a35501164d3e");
                        if (!dailyTimeCardEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_daily_time_card_id);
                            helper.setSettingName(getString(R.string.label_daily_time_card));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_daily_time_card));
                            menuList.add(helper);
                        }
                        break;

                    case "3.1":

                        // The flag is set even when the setting hides the entry, so the fallback
                        // after the loop won't add the punch clock back.
                        isPunchClockFound = true;
                        String punchClockEnabled = getSettingValue("28d2380f-ee09-4f56-a86a-a35501172363");
                        if (!punchClockEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_punch_clock);
                            helper.setSettingName(getString(R.string.label_punch_clock_2));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_punch_clock));
                            menuList.add(helper);
                        }
                        break;

                    case "3.2":

                        isAttendanceWorkSheetFound = true;
                        // Tablet only; on phones code 3.2 adds nothing.
                        if (BaseActivity.isTablet) {
                            String attendanceWorkShetEnabled = getSettingValue("3a76e8d4-f815-40d4-8373-a7cb00b5565e");
                            if (!attendanceWorkShetEnabled.equalsIgnoreCase("0")) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_attendance_work_sheet);
                                helper.setSettingName(getString(R.string.label_attendance_work_sheet));
                                helper.setDrawable(getResources().getDrawable(R.drawable.icon_attendance));
                                menuList.add(helper);
                            }
                        }
                        break;

                    case "4":

                        // Unlike the getSettingValue checks, this reads through getIntValue with 1
                        // as its second argument, and any nonzero result shows the entry.
                        boolean approvalEnabled = (DaoHelper.getInstance().getIntValue("0d208426-9f6a-4590-9637-bfaf24b0584b", 1) != 0);
                        if (approvalEnabled) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_approval_id);
                            helper.setSettingName(getString(R.string.label_approval));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_approval));
                            menuList.add(helper);
                        }
                        break;

                    case "5":

                        isAttendanceFound = true;
                        String attendanceEnabled = getSettingValue("f7d2cbf5-7623-4fac-97e8-a3550116e231");
                        if (!attendanceEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_attendance_id);
                            helper.setSettingName(getString(R.string.label_attendance));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_attendance));
                            menuList.add(helper);
                        }
                        break;

                    case "6":
                        String signatureEnabled = getSettingValue("4e1af7c9-ff09-401f-a8c2-a355011756d5");
                        if (!signatureEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_signature_id);
                            helper.setSettingName(getString(R.string.label_signature));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_signature));
                            menuList.add(helper);
                        }
                        break;

                    case "7":

                        String laborDetailReportEnabled = getSettingValue("1d009e4c-acd1-45fd-b55b-a3550118a843");
                        if (!laborDetailReportEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_labor_detail_report_id);
                            helper.setSettingName(getString(R.string.label_report_section));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_report_section));
                            menuList.add(helper);
                        }
                        break;

                    case "8":
                        // The payroll manager entry is built but not added to the menu
                        boolean payrollManager = (DaoHelper.getInstance().getIntValue("7f8fdc88-40f3-44a8-9652-17ebab29a156", 1) != 0);
                        if (payrollManager) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_pay_roll_manager_id);
                            helper.setSettingName(getString(R.string.label_pay_roll_manager));
                            helper.setDrawable(getResources().getDrawable(R.drawable.icon_pay_roll_manager));
                        }
                        break;

                    case "9":
                        // Each equipment case shows its entry only with a selected group, the
                        // revenue setting at "1" and its own setting not "0".
                        if (selectedGroup != null && eqRevenueEnabled.equalsIgnoreCase("1")) {

                            if (!enableEquipmentWeeklyTimeCardSetting.equalsIgnoreCase("0")) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_eq_weekly_time_card_id);
                                helper.setSettingName(getString(R.string.label_eq_weekly_time_card));
                                helper.setDrawable(getResources().getDrawable(R.drawable.icon_equipment_weekly_time_card));
                                menuList.add(helper);
                            }
                        }
                        break;

                    case "10":
                        if (selectedGroup != null && eqRevenueEnabled.equalsIgnoreCase("1")) {

                            if (!enableEquipmentTimeEntrySetting.equalsIgnoreCase("0")) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_eq_time_entry_id);
                                helper.setSettingName(getString(R.string.label_eq_time_entry));
                                helper.setDrawable(getResources().getDrawable(R.drawable.icon_equipment_time_entry));
                                menuList.add(helper);
                            }
                        }
                        break;

                    case "11":
                        if (selectedGroup != null && eqRevenueEnabled.equalsIgnoreCase("1")) {

                            if (!enableEquipmentDailyTimeCardSetting.equalsIgnoreCase("0")) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_time_eq_daily_time_card_id);
                                helper.setSettingName(getString(R.string.label_eq_daily_time_card));
                                helper.setDrawable(getResources().getDrawable(R.drawable.icon_equipment_daily_time_card));
                                menuList.add(helper);
                            }
                        }
                        break;

                    case "12":

                        if (selectedGroup != null && eqRevenueEnabled.equalsIgnoreCase("1")) {
                            boolean approval = (DaoHelper.getInstance().getIntValue("293259f8-8f5d-4e72-a442-219245e6f050", 1) != 0);
                            if (approval) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_eq_approval_id);
                                helper.setSettingName(getString(R.string.label_eq_approval));
                                helper.setDrawable(getResources().getDrawable(R.drawable.icon_equipment_approval));
                                menuList.add(helper);
                            }
                        }
                        break;

                    case "13":
                        // The equipment manager entry is built but not added to the menu
                        if (selectedGroup != null && eqRevenueEnabled.equalsIgnoreCase("1")) {
                            boolean equipmentManager = (DaoHelper.getInstance().getIntValue("6932f195-1281-4ce0-a0ad-a35bc7449436", 1) != 0);
                            if (equipmentManager) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_eq_manager_id);
                                helper.setSettingName(getString(R.string.label_eq_manager));
                                helper.setDrawable(getResources().getDrawable(R.drawable.icon_equipment_approval));
                            }
                        }
                        break;

                    case "14":
                        // Codes 14 and 15 add entries only on phones, and they set no drawable.
                        if (!BaseActivity.isTablet) {
                            String legacyDailyTimeCardEnabled = getSettingValue("cdc58101-c1e9-4314-b830-98225c8c0de2");
                            if (!legacyDailyTimeCardEnabled.equalsIgnoreCase("0")) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_employee_daily_time_card);
                                helper.setSettingName(getString(R.string.label_employee_daily_time_card));
                                menuList.add(helper);
                            }
                        }
                        break;

                    case "15":
                        if (!BaseActivity.isTablet) {
                            String legacyWeeklyTimeCardEnabled = getSettingValue("3dd992ce-9690-4770-b676-8b264992f1da");
                            if (!legacyWeeklyTimeCardEnabled.equalsIgnoreCase("0")) {
                                HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                                helper.setId(R.integer.home_employee_weekly_time_card);
                                helper.setSettingName(getString(R.string.label_employee_weekly_time_card));
                                menuList.add(helper);
                            }
                        }
                        break;

                    // Pay stub entries set no drawable, both here and in the fallback below.
                    case "16":
                        isPayStubFound = true;
                        String payStubEnabled = getSettingValue("e05a23bb-6dc9-4f3d-b0a9-a6c7009b9ada");
                        if (!payStubEnabled.equalsIgnoreCase("0")) {
                            HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                            helper.setId(R.integer.home_pay_stub);
                            helper.setSettingName(getString(R.string.label_pay_stub));
                            menuList.add(helper);
                        }
                        break;
                }
            }

            // Entries whose codes were missing from the order are added after all ordered entries,
            // in this fixed order: punch clock, attendance worksheet on tablets, attendance, pay
            // stub.
            if (!isPunchClockFound) {
                String punchClockEnabled = getSettingValue("28d2380f-ee09-4f56-a86a-a35501172363");
                if (!punchClockEnabled.equalsIgnoreCase("0")) {
                    HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                    helper.setId(R.integer.home_punch_clock);
                    helper.setSettingName(getString(R.string.label_punch_clock_2));
                    helper.setDrawable(getResources().getDrawable(R.drawable.icon_punch_clock));
                    menuList.add(helper);
                }
            }

            if (BaseActivity.isTablet && !isAttendanceWorkSheetFound) {
                String attendanceWorkShetEnabled = getSettingValue("3a76e8d4-f815-40d4-8373-a7cb00b5565e");
                if (!attendanceWorkShetEnabled.equalsIgnoreCase("0")) {
                    HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                    helper.setId(R.integer.home_attendance_work_sheet);
                    helper.setSettingName(getString(R.string.label_attendance_work_sheet));
                    helper.setDrawable(getResources().getDrawable(R.drawable.icon_attendance));
                    menuList.add(helper);
                }
            }

            if (!isAttendanceFound) {
                String attendanceEnabled = getSettingValue("f7d2cbf5-7623-4fac-97e8-a3550116e231");
                if (!attendanceEnabled.equalsIgnoreCase("0")) {
                    HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                    helper.setId(R.integer.home_attendance_id);
                    helper.setSettingName(getString(R.string.label_attendance));
                    helper.setDrawable(getResources().getDrawable(R.drawable.icon_attendance));
                    menuList.add(helper);
                }
            }

            if (!isPayStubFound) {
                String payStubEnabled = getSettingValue("e05a23bb-6dc9-4f3d-b0a9-a6c7009b9ada");
                if (!payStubEnabled.equalsIgnoreCase("0")) {
                    HomeScreenMenuHelper helper = new HomeScreenMenuHelper();
                    helper.setId(R.integer.home_pay_stub);
                    helper.setSettingName(getString(R.string.label_pay_stub));
                    menuList.add(helper);
                }
            }

            // notifyDataSetChanged makes the grid redraw from the rebuilt list.
            homeScreenAdapter.setMenuList(menuList);
            homeScreenAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Returns the setting's effective value, or "0" when the setting is missing or the lookup
     * throws. Callers treat "0" as disabled, so a setting that can't be read hides its feature.
     */
    private String getSettingValue(String applicationId) {
        String value = "0";

        try {
            Setting setting = DaoHelper.getInstance().getSetting(applicationId);

            if (setting != null) {
                value = setting.getEffectiveValue();
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return value;
    }

    /**
     * Steps the period end date one week forward or back from the text in periodEndDate. An empty
     * date label shows a message instead, and an empty conversion result changes nothing.
     */
    private void onPeriodEndDateChange(boolean isForwardDate) {
        AppCompatTextView periodEndDateText = (AppCompatTextView) getView().findViewById(R.id.end_date_text_view);

        if (Utility.isEmpty(periodEndDateText.getText().toString())) {
            Utility.showMessage(getApplicationContext(), getString(R.string.msg_select_period_date_from_period_end_date_picker));

        } else {
            String newPeriodEndDate = DateConversion.getDateForDays(periodEndDate, systemDateFormat, isForwardDate ? 7 : -7);

            if (!Utility.isEmpty(newPeriodEndDate)) {
                periodEndDateText.setText(newPeriodEndDate);
                periodEndDate = newPeriodEndDate;

                // The new date is stored as "dd:MM:yyyy", the helper's period dates are reset, and
                // the timer restarts. Several quick taps therefore lead to one download batch, two
                // seconds after the last tap.
                newPeriodEndDate = DateConversion.fromStringToString(newPeriodEndDate, systemDateFormat, "dd:MM:yyyy");
                AppPref appPref = AppPref.getInstance();
                appPref.setValue("CurrentSelectedPeriodEndDate", newPeriodEndDate);
                RemotePayrollHelper.getInstance().savePeriodEndDateInfo(newPeriodEndDate);
                RemotePayrollHelper.getInstance().resetPeriodDates();

                if (countDownTimerEx != null) {
                    countDownTimerEx.cancelTimer();
                    countDownTimerEx.start("On Payroll Group Changed - Start Time Download");
                }
            }
        }
    }

    @Override
    public void onClick(View view) {

        if (isSwitchOrResetInProgress) {
            return;
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);

        RemotePayrollHelper.getInstance().initialize(getApplicationContext());

        switch (view.getId()) {
            case R.id.pay_roll_group_layout:
                onPayrollGroupClick();
                break;

            case R.id.period_end_date:
                onPeriodEndDateClick();
                break;

            case R.id.prev_day_layout:
                onPeriodEndDateChange(false);
                break;

            case R.id.next_day_layout:
                onPeriodEndDateChange(true);
                break;

            case R.id.question_mark_button:
                onHelpClick();
                break;

            case R.id.sync_button:
                onSyncClick();
                break;

            case R.id.time_entry_layout:
                onTimeEntryClick();
                break;

            case R.id.setting_button:
                onSettingsClick();
                break;

            case R.id.switch_user_layout:
                onSwitchUserClick();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes match the result listeners registered in this class: 100 for the period
        // end date picker, 101 for the payroll group list, 102 for sync progress and 1039 for the
        // account list.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 102:

                    // After a successful sync on a tablet, the date pattern and the menu are
                    // refreshed from the newly synced settings.
                    if (BaseActivity.isTablet) {
                        checkDateFormatChange();
                        setModules();
                    }
                    break;

                case 101:
                    // The chosen group is saved and shown, and the download timer restarts.
                    // Tablets also rebuild the menu, since the equipment entries depend on a
                    // selected group, and recheck the punch clock lock.
                    long payRollGroupId = data.getLongExtra("PayRollGroupId", -1);
                    String payRollGroupName = data.getStringExtra("PayRollGroupName");
                    RemotePayrollHelper.getInstance().saveSelectedGroupInfo(payRollGroupId);
                    payrollGroupNameTextView.setText(payRollGroupName);

                    if (countDownTimerEx != null) {
                        countDownTimerEx.cancelTimer();
                        countDownTimerEx.start("On Payroll Group Changed - Start Time Download");
                    }

                    if (BaseActivity.isTablet) {
                        setModules();
                        launchPunchClockIfLocked();
                    }
                    break;

                case 100:
                    // The returned date is parsed with systemDateFormat. It is stored in
                    // "dd:MM:yyyy" form only when prefs already held a period end date; otherwise
                    // only the label and periodEndDate change.
                    periodEndDate = data.getStringExtra("PeriodEndDate");
                    AppPref appPref = AppPref.getInstance();
                    if (!Utility.isEmpty(appPref.getValue("CurrentSelectedPeriodEndDate"))) {
                        appPref.clearValue("CurrentSelectedPeriodEndDate");

                        String newPeriodEndDate = DateConversion.fromStringToString(periodEndDate, systemDateFormat, "dd:MM:yyyy");

                        appPref.setValue("CurrentSelectedPeriodEndDate", newPeriodEndDate);
                        RemotePayrollHelper.getInstance().savePeriodEndDateInfo(newPeriodEndDate);
                    }

                    periodEndDateTextView.setText(periodEndDate);
                    RemotePayrollHelper.getInstance().resetPeriodDates();

                    if (countDownTimerEx != null) {
                        countDownTimerEx.cancelTimer();
                        countDownTimerEx.start("On Payroll Group Changed - Start Time Download");
                    }
                    break;

                case 1039:
                    // The account list returns the chosen credentials. authenticateUser takes them
                    // and starts the switch-user chain.
                    authenticateUser(data.getIntExtra("TotalAccounts", 0),
                            data.getIntExtra("AccountIndex", 0),
                            data.getStringExtra("Identifier"),
                            data.getStringExtra("UserName"),
                            data.getStringExtra("Password"));
                    break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            switch (requestCode) {
                // A cancelled sync is reported as an authentication error, and the sync state is
                // reset.
                case 102:
                    showWarningDialog(getString(R.string.label_authentication_error), getString(R.string.msg_authentication_error));
                    MainSyncManager.getInstance().resetSync(true);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        super.onItemClick(parent, v, position, id);

        if (isSwitchOrResetInProgress) {
            return;
        }

        // The tapped position is looked up in the adapter, and the entry's resource id picks the
        // screen to open.
        HomeScreenMenuHelper menu = (HomeScreenMenuHelper) homeScreenAdapter.getItem(position);

        if (menu != null) {
            handleSubMenuClick(menu.getId());
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object result) {
        super.onSuccess(request, result);

        // Any AuthenticateUser result hides the progress bar that authenticateUser showed, but
        // only switch-user requests go on further.
        if (request instanceof AuthenticateUser) {
            hideActivityProgressBar();
            AuthenticateUser authenticateUser = (AuthenticateUser) request;

            // On success the background switch task starts, using the account details carried on
            // the request.
            if (authenticateUser.isForSwitchUser()) {
                switchToUser(authenticateUser.getTotalAccounts(),
                        authenticateUser.getAccountIndex(),
                        authenticateUser.getIdentifier(),
                        authenticateUser.getUserName());
            }
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object sender, String error) {
        super.onFailure(request, sender, error);

        if (request instanceof AuthenticateUser) {
            hideActivityProgressBar();
            AuthenticateUser authenticateUser = (AuthenticateUser) request;

            // Only switch-user failures show this warning. authenticateUser shows the same text
            // when there is no network.
            if (authenticateUser.isForSwitchUser()) {
                showWarningDialog("Failed to authenticate user");
            }
        }
    }

    /**
     * Compares the current system pattern with systemDateFormat. When they differ, the shown
     * period end date is parsed with the old pattern and formatted with the new one before the
     * field is updated, because later code parses periodEndDate with systemDateFormat.
     */
    private void checkDateFormatChange() {
        String newFormat = RemotePayrollHelper.getInstance()
                .getSystemDateFormat(true, "", "EEE, ");

        if (!newFormat.equalsIgnoreCase(systemDateFormat)) {
            String newEndDate = DateConversion.fromStringToString(periodEndDate, systemDateFormat, newFormat);

            periodEndDate = newEndDate;
            periodEndDateTextView.setText(newEndDate);
            systemDateFormat = newFormat;
        }
    }

    /**
     * Maps a menu entry id to its launcher. Each call is wrapped so that a failure, such as a
     * non-numeric date format setting in onPayStubClick, is logged and does not escape the tap
     * handler.
     */
    private void handleSubMenuClick(int id) {
        switch (id) {
            case R.integer.home_time_entry_id:
                try {
                    onTimeEntryClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_weekly_time_card_id:
                try {
                    onWeeklyTimeCardClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_daily_time_card_id:
                try {
                    onDailyTimeCardClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_attendance_id:
                try {
                    onAttendanceClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_approval_id:
                try {
                    onApprovalClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_signature_id:
                try {
                    onSignatureClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_labor_detail_report_id:
                try {
                    // The two values are passed to the report type dialog as its top position.
                    onReportSectionClick(-30, -30);

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_pay_stub:
                try {
                    onPayStubClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_punch_clock:
                try {
                    onPunchClockClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_attendance_work_sheet:
                try {
                    onAttendanceWorkSheetClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_employee_weekly_time_card:
                try {
                    onLegacyWeeklyTimeCardClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_employee_daily_time_card:
                try {
                    onLegacyDailyTimeCardClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_eq_time_entry_id:
                try {
                    onEquipmentTimeEntryClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_eq_weekly_time_card_id:
                try {
                    onEquipmentWeeklyTimeCardClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_eq_approval_id:
                try {
                    onEquipmentApprovalClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;

            case R.integer.home_time_eq_daily_time_card_id:
                try {
                    onEquipmentDailyTimeCardClick();

                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;
        }
    }

    /**
     * Opens the group list with the saved group id preselected; the result comes back through
     * onActivityResult as request 101.
     */
    private void onPayrollGroupClick() {
        PayrollGroupFragment fragment = new PayrollGroupFragment();
        fragment.setFragmentResultListener(this, 101);

        long selectedPayRollGroupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
        fragment.setSelectedGroupId(selectedPayRollGroupId);

        // Tablets show it as a dialog, and phones load it through loadFragment.
        if (BaseActivity.isTablet) {
            fragment.show(getFragmentManager(), PayrollGroupFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, PayrollGroupFragment.CLASS_TAG, true);
        }
    }

    /**
     * Opens the date picker; the chosen date comes back as request 100.
     */
    private void onPeriodEndDateClick() {

        PeriodEndDateFragment fragment = new PeriodEndDateFragment();
        fragment.setFragmentResultListener(this, 100);

        if (BaseActivity.isTablet) {
            fragment.show(getFragmentManager(), PeriodEndDateFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, PeriodEndDateFragment.CLASS_TAG, true);
        }
    }

    /**
     * Opens its screen only after isReadyToUse confirms that a group and a period end date are
     * shown. Otherwise that method shows a message and nothing opens; most launchers below follow
     * the same pattern.
     */
    private void onWeeklyTimeCardClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), BaseActivity.isTablet ? WeeklyTimeCardActivity.class : TimeCardActivity.class);
            startActivity(intent);
        }
    }

    private void onTimeEntryClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), TimeEntryActivity.class);
            startActivity(intent);
        }
    }

    private void onDailyTimeCardClick() {
        if (isReadyToUse()) {
            // Phones get the time card activity from the DailyTimeCardEx package instead of
            // DailyTimeCardActivity.
            Intent intent = new Intent(getActivity(), (BaseActivity.isTablet ? DailyTimeCardActivity.class : com.telbeFen.DailyTimeCardEx.TimeCardActivity.class));
            startActivity(intent);
        }
    }

    /**
     * Opens DailyTimeCardActivity on any device, unlike onDailyTimeCardClick, which picks by
     * device type.
     */
    private void onLegacyDailyTimeCardClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), DailyTimeCardActivity.class);
            startActivity(intent);
        }
    }

    private void onAttendanceClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), AttendanceActivity.class);
            startActivity(intent);
        }
    }

    private void onApprovalClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), ApprovalActivity.class);
            startActivity(intent);
        }
    }

    private void onSignatureClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), SignatureActivity.class);
            startActivity(intent);
        }
    }

    private void onReportSectionClick(int x, int y) {

        if (isReadyToUse()) {
            ReportTypeSelectionFragment fragment = new ReportTypeSelectionFragment();
            fragment.setTopXPos(x);
            fragment.setTopYPos(y);
            fragment.show(getFragmentManager(), ReportTypeSelectionFragment.CLASS_TAG);
        }
    }

    /**
     * Fills a credential object from prefs and settings and passes it to the pay stub module,
     * without checking the group or the date.
     */
    private void onPayStubClick() {
        ModuleCredential moduleCredential = new ModuleCredential();
        moduleCredential.appInfo.appId = HH2App.REMOTE_PAYROLL;
        moduleCredential.appInfo.packageId = "com.telbeFen";
        moduleCredential.appInfo.name = getString(R.string.app_name);
        moduleCredential.appInfo.version = Utility.getAppVersion(getApplicationContext());
        // The date format code defaults to 1 and is replaced by the setting's integer when the
        // setting exists and is non-empty. A non-numeric value makes parseInt throw, which
        // handleSubMenuClick logs, and the pay stub does not open.
        moduleCredential.appInfo.dateFormat = 1;

        Setting setting = DaoHelper.getInstance().getSetting("64cb6032-cbfc-40a4-b2e2-a8b800bcfc71");
        if (setting != null && !Utility.isEmpty(setting.getEffectiveValue())) {
            moduleCredential.appInfo.dateFormat = Integer.parseInt(setting.getEffectiveValue());
        }

        moduleCredential.loginInfo.identifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");
        moduleCredential.loginInfo.userName = AppPref.getInstance().getValue("CurrentSyncUserName");
        moduleCredential.loginInfo.authToken = AppPref.getInstance().getValue("Set-Cookie");

        Employee employee = RemotePayrollHelper.getInstance().getLoggedInUserEmployee();
        // Prefers the server key of the logged-in employee record and falls back to the stored
        // user server key.
        moduleCredential.userInfo.employeeKey = employee != null ?
                employee.getServerKey() :
                AppPref.getInstance().getValue("CurrentSyncUserServerKey");

        moduleCredential.userInfo.firstName = AppPref.getInstance().getValue("FirstName");
        moduleCredential.userInfo.lastName = AppPref.getInstance().getValue("LastName");
        moduleCredential.userInfo.emailAddress = AppPref.getInstance().getValue("EmailAddress");
        moduleCredential.userInfo.phoneNumber = AppPref.getInstance().getValue("PhoneNumber");
        moduleCredential.userInfo.cellNumber = AppPref.getInstance().getValue("CellNumber");

        moduleCredential.adminInfo.companyName = AppPref.getInstance().getValue("Name");
        moduleCredential.adminInfo.fullName = AppPref.getInstance().getValue("AdministratorName");
        moduleCredential.adminInfo.emailAddress = AppPref.getInstance().getValue("AdministratorEmail");
        moduleCredential.adminInfo.phoneNumber = AppPref.getInstance().getValue("AdministratorPhone");

        // With neither pref set this gives "PayrollGroup:None, PeriodEndDate:None". The date part
        // is the stored "dd:MM:yyyy" form, not the display text.
        moduleCredential.helpInfo = String.format("PayrollGroup:%s, PeriodEndDate:%s",
                AppPref.getInstance().getValue("CurrentSelectedPayRollGroupName", "None"),
                AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate", "None")
        );

        PayStubProvider.launchPayStub(this, moduleCredential);
    }

    private void onHelpClick() {
        onHelpClick("Main Screen");
    }

    private void onPayrollManagerClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), PayrollManagerActivity.class);
            startActivity(intent);
        }
    }

    /**
     * The authenticate flag is the negation of isSessionExpire, so authentication is asked for
     * only while the session has not expired. The result comes back as request 102.
     */
    private void onSyncClick() {
        Bundle args = new Bundle();
        args.putBoolean("IsFromMainScreen", true);
        args.putBoolean("IsAuthenticateUser", !RemotePayrollHelper.isSessionExpire());

        SynchronizationProgressFragment fragment = new SynchronizationProgressFragment();
        fragment.setArguments(args);
        fragment.setFragmentResultListener(this, 102);

        if (BaseActivity.isTablet) {
            fragment.show(getFragmentManager(), SynchronizationProgressFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, SynchronizationProgressFragment.CLASS_TAG, true);
        }
    }

    /**
     * Settings open without the readiness check, so they stay reachable before a group or date is
     * chosen.
     */
    private void onSettingsClick() {
        Intent intent = new Intent(getApplicationContext(), SettingsMenuActivity.class);
        startActivity(intent);
    }

    private void onPunchClockClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getApplicationContext(), PunchClockActivity.class);
            startActivity(intent);
        }
    }

    private void onAttendanceWorkSheetClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getApplicationContext(), AttendanceWorkSheetActivity.class);
            startActivity(intent);
        }
    }

    private void onLegacyWeeklyTimeCardClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), WeeklyTimeCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Selects a payroll group only when none is selected and exactly one exists; it then saves it,
     * shows its name and returns true. Zero or several groups, a null list or an error return
     * false.
     */
    private boolean showDefaultGroupSelected() {
        boolean showDefaultPayRollGroup = false;

        try {
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

            if (selectedGroup == null) {
                List<Groups> list = RemotePayrollHelper.getInstance().getPayrollGroups();

                if (list != null && list.size() == 1) {
                    RemotePayrollHelper.getInstance().saveSelectedGroupInfo(list.get(0));
                    payrollGroupNameTextView.setText(list.get(0).getName());
                    showDefaultPayRollGroup = true;
                }
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return showDefaultPayRollGroup;
    }

    /**
     * Reads the labels rather than the fields, so the shown text decides. The group is checked
     * first, so when both are empty only the group message appears. A destroyed view or an error
     * returns false without a message.
     */
    private boolean isReadyToUse() {
        boolean readyToUse = false;
        View view = getView();

        if (view == null) {
            return false;
        }

        try {
            AppCompatTextView payrollGroupNameText = (AppCompatTextView) view.findViewById(R.id.payroll_group_text_view_value);
            AppCompatTextView periodEndDateText = (AppCompatTextView) view.findViewById(R.id.end_date_text_view);

            if (Utility.isEmpty(payrollGroupNameText.getText().toString())) {
                Utility.showMessage(getApplicationContext(), getString(R.string.msg_select_payroll_group));

            } else if (Utility.isEmpty(periodEndDateText.getText().toString())) {
                Utility.showMessage(getApplicationContext(), getString(R.string.msg_select_period_date_from_period_end_date_picker));

            } else {
                readyToUse = true;
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return readyToUse;
    }

    /**
     * Runs when the timer finishes. It queues the downloads for the selected group; offline, or
     * when no stored group matches the saved id, nothing is queued.
     */
    private void initWebRequestsForSelectedGroup() {

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            return;
        }

        long selectedGroupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
        Groups group = DaoHelper.getInstance().getGroup(selectedGroupId);

        if (group != null) {
            // Employees and equipment details are always requested. Time, equipment time,
            // comments, equipment comments and attendance each need their own can-download check
            // to pass.
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees();

            if (RemotePayrollHelper.getInstance().canDownloadTimeForGroup(group.getId(), true)) {
                RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(true);
            }

            if (RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroup(group.getId(), true)) {
                RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroup();
            }

            if (RemotePayrollHelper.getInstance().canDownloadCommentForGroup(group.getId(), true)) {
                RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(group.getServerKey());
            }

            if (RemotePayrollHelper.getInstance().canDownloadEquipmentCommentForGroup(group.getId(), true)) {
                RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload();
            }

            if (RemotePayrollHelper.getInstance().canDownloadAttendanceForGroup(group.getId(), true)) {
                RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(group.getServerKey());
            }

            RemotePayrollHelper.getInstance().initiateGroupEquipmentsDetailsDownload();

            // Group permissions are queued last at normal priority and marked to skip the UI
            // update.
            DownloadGroupPermission webAPI = new DownloadGroupPermission(getApplicationWeakContext());
            webAPI.setGroupServerKey(group.getServerKey());
            webAPI.setSkipFromUIUpdate(true);
            BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.Normal);
        }
    }

    private void onEquipmentTimeEntryClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), EquipmentTimeEntryActivity.class);
            startActivity(intent);
        }
    }

    private void onEquipmentWeeklyTimeCardClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), EquipmentWeeklyTimeCardActivity.class);
            startActivity(intent);
        }
    }

    private void onEquipmentApprovalClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), EquipmentApprovalActivity.class);
            startActivity(intent);
        }
    }

    private void onEquipmentDailyTimeCardClick() {
        if (isReadyToUse()) {
            Intent intent = new Intent(getActivity(), EquipmentDailyTimeCardActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Opens the screen named by the DefaultScreenOnAppLaunch pref, matched by exact text. "Main
     * Menu" or an unknown value stays on this screen. Each target is also gated by its own setting
     * not being "0", and each launcher still checks isReadyToUse.
     */
    private void launchDefaultScreen() {
        AppPref appPref = AppPref.getInstance();
        String forceLaunchToScreen = appPref.getValue("DefaultScreenOnAppLaunch", "Main Menu");

        switch (forceLaunchToScreen) {
            case "Main Menu":
                break;

            // Approval opens without a setting check here.
            case "Approval":
                onApprovalClick();
                break;

            case "Attendance":
                if (!getSettingValue("f7d2cbf5-7623-4fac-97e8-a3550116e231").equalsIgnoreCase("0")) {
                    onAttendanceClick();
                }
                break;

            case "Equ. Approval":

                // Equipment targets need the equipment revenue setting equal to "1" as well as their
                // own setting not being "0".
                if (getSettingValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1")) {

                    if (!getSettingValue(
                            "293259f8-8f5d-4e72-a442-219245e6f050").equalsIgnoreCase("0")) {
                        onEquipmentApprovalClick();
                    }
                }
                break;

            case "Equ. Daily Timecard":

                if (getSettingValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1")) {

                    if (!getSettingValue(
                            "387739cf-093b-4dad-953b-a70500b1af87").equalsIgnoreCase("0")) {
                        onEquipmentDailyTimeCardClick();
                    }
                }
                break;

            case "Equ. Time Entry":

                if (getSettingValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1")) {

                    if (!getSettingValue(
                            "4b878081-27af-4c01-bb32-a70500b1805f").equalsIgnoreCase("0")) {
                        onEquipmentTimeEntryClick();
                    }
                }
                break;

            case "Equ. Weekly Timecard":

                if (getSettingValue("ca4275de-b3e9-4fcf-a565-a4b900a21460").equalsIgnoreCase("1")) {

                    if (!getSettingValue("f4cd3218-5cea-450c-9ae8-a70500b1502b").equalsIgnoreCase("0")) {
                        onEquipmentWeeklyTimeCardClick();
                    }
                }
                break;

            case "Time Entry":
                if (!getSettingValue("506bdab6-575b-4282-a9f1-a3550116b242").equalsIgnoreCase("0")) {
                    onTimeEntryClick();
                }
                break;

            case "Weekly Timecard":
                if (!getSettingValue("9d9f59be-12f8-e311-8cf0-000c29a46b2e").equalsIgnoreCase("0")) {
                    onWeeklyTimeCardClick();
                }
                break;

            case "Daily Timecard":
                if (!getSettingValue("9f83bc1a-e1d2-4d21-a602-a35501164d3e").equalsIgnoreCase("0")) {
                    onDailyTimeCardClick();
                }
                break;

            case "Signature":
                if (!getSettingValue("4e1af7c9-ff09-401f-a8c2-a355011756d5").equalsIgnoreCase("0")) {
                    onSignatureClick();
                }
                break;

            case "Punch Clock":
                if (!getSettingValue("28d2380f-ee09-4f56-a86a-a35501172363").equalsIgnoreCase("0")) {
                    onPunchClockClick();
                }
                break;

            case "Labor Detail Report":
                if (!getSettingValue("1d009e4c-acd1-45fd-b55b-a3550118a843").equalsIgnoreCase("0")) {
                    // The report shortcuts open ReportActivity directly through onReportSelected,
                    // naming the report to show.
                    onReportSelected("LabourDetailReport");
                }
                break;

            case "Pdf Timecard":
                // The PDF time card uses the same setting gate as the labor detail report.
                if (!getSettingValue("1d009e4c-acd1-45fd-b55b-a3550118a843").equalsIgnoreCase("0")) {
                    onReportSelected("PDFTimeCardReport");
                }
                break;
        }
    }

    /**
     * ReportActivity gets the report key in the LaunchReportTypeFragment extra.
     */
    private void onReportSelected(String name) {
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra("LaunchReportTypeFragment", name);
        startActivity(intent);
    }

    /**
     * Shows the account list only while the fragment is visible; otherwise the tap is saved and
     * onStart replays it. The chosen account comes back as request 1039.
     */
    private void onSwitchUserClick() {
        if (!isVisible()) {
            isSwitchUserPending = true;
            return;
        }

        UserAccount.getAccounts(getApplicationContext());
        UserAccountListFragment fragment = new UserAccountListFragment();
        fragment.setFragmentResultListener(this, 1039);
        fragment.show(getFragmentManager(), UserAccountListFragment.CLASS_TAG);
    }

    /**
     * Marks a switch as in progress and shows an overlay whose message is the switching label
     * followed by 'identifier - userName'. It then starts SwitchUserTask with the chosen account,
     * and completion comes back through this fragment as the receiver.
     */
    private void switchToUser(int totalAccounts, int accountIndex, String identifier, String userName) {
        try {
            isSwitchOrResetInProgress = true;
            RelativeLayout switchOrResetLayout = (RelativeLayout) getView().findViewById(R.id.reset_or_switch_layout);
            switchOrResetLayout.setVisibility(View.VISIBLE);
            AppCompatTextView switchOrResetMessage = (AppCompatTextView) getView().findViewById(R.id.reset_or_switch_message);
            switchOrResetMessage.setText(getString(R.string.label_switching_to) + " '" + identifier + " - " + userName + "'");

            SwitchUserConfig config = new SwitchUserConfig();
            config.setContext(getApplicationContext());
            config.setSwitchUserProgressReceiver(this);
            config.setAccountIndex(accountIndex);
            config.setIdentifier(identifier);
            config.setUserName(userName);
            config.setTotalAccounts(totalAccounts);
            config.setForDelete(false);

            SwitchUserTask switchUserTask = new SwitchUserTask();

            // From Honeycomb on, AsyncTask.execute runs tasks one at a time, so the thread pool
            // executor is used to let the switch run alongside other tasks.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                switchUserTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, config);
            } else {
                switchUserTask.execute(config);
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    @Override
    public void onSwitchUserProgress(int lastSyncProgress) {
    }

    /**
     * Queues settings and setting-lock downloads for the new user, hides the overlay, allows taps
     * again, and reruns onStart to rebuild the screen for the new account.
     */
    @Override
    public void onSwitchUserComplete(int status) {
        addSettingValueRequest();
        addSettingLockRequest();
        RelativeLayout switchOrResetLayout = (RelativeLayout) getView().findViewById(R.id.reset_or_switch_layout);
        switchOrResetLayout.setVisibility(View.GONE);
        isSwitchOrResetInProgress = false;
        onStart();
    }

    /**
     * Requests settings newer than the stored SettingValueMaxVersion for the user in
     * UserServerKey, ancestors included. The results reach this fragment as UI delegate.
     */
    private void addSettingValueRequest() {
        String currentSyncUserId = AppPref.getInstance().getValue("UserServerKey");
        int settingValueMaxVersion = AppPref.getInstance().getIntValue("SettingValueMaxVersion");
        DownloadSettings webAPI = new DownloadSettings(getApplicationWeakContext());
        webAPI.setApplicationId("cf220715-0df8-e311-8cf0-000c29a46b2e");
        webAPI.setUserId(currentSyncUserId);
        webAPI.setIncludeAncestors(true);
        webAPI.setVersion(settingValueMaxVersion);
        webAPI.setUiDelegate(this);
        BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.Normal);
    }

    /**
     * Builds the same request for setting locks, versioned by SettingLockMaxVersion.
     */
    private void addSettingLockRequest() {
        String currentSyncUserId = AppPref.getInstance().getValue("UserServerKey");
        int settingLockMaxVersion = AppPref.getInstance().getIntValue("SettingLockMaxVersion");
        DownloadSettingsLock webAPI = new DownloadSettingsLock(getApplicationWeakContext());
        webAPI.setApplicationId("cf220715-0df8-e311-8cf0-000c29a46b2e");
        webAPI.setUserId(currentSyncUserId);
        webAPI.setIncludeAncestors(true);
        webAPI.setVersion(settingLockMaxVersion);
        webAPI.setUiDelegate(this);
        BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.Normal);
    }

    /**
     * Offline, the warning shows at once and nothing is queued. Otherwise a high-priority
     * switch-user authentication is queued, and the progress bar stays up until onSuccess or
     * onFailure.
     */
    private void authenticateUser(int totalAccounts, int accountIndex, String identifier, String userName, String password) {

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            showWarningDialog("Failed to authenticate user");
            return;
        }

        AuthenticateUser webAPI = new AuthenticateUser(getApplicationWeakContext());
        webAPI.setUiDelegate(this);
        webAPI.setIdentifier(identifier);
        webAPI.setUserName(userName);
        webAPI.setPassword(password);
        webAPI.setForSwitchUser(true);
        webAPI.setTotalAccounts(totalAccounts);
        webAPI.setAccountIndex(accountIndex);
        BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.High);
        showActivityProgressBar();
    }

    /**
     * Queues a group employee download when the selected group has no rows that start on or after
     * the period start and end on or before the period end. With no selected group, or on an
     * error, nothing happens.
     */
    private void checkGroupEmployees() {
        try {
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

            if (selectedGroup == null) {
                return;
            }

            long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

            boolean noGroupEmployees = DaoHelper.getInstance().getDaoSession()
                    .getGroupEmployeeDao()
                    .queryBuilder()
                    .where(  GroupEmployeeDao.Properties.GroupId.eq(selectedGroup.getId())
                           , GroupEmployeeDao.Properties.StartDate.ge(startDate)
                           , GroupEmployeeDao.Properties.EndDate.le(endDate)
                    )
                    .list()
                    .isEmpty();

            if (noGroupEmployees) {
                RemotePayrollHelper.getInstance().initDownloadGroupEmployees();
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * When this boolean setting holds, the punch clock becomes the only screen opened at start.
     * Default-screen and widget launches are turned off, and the punch clock opens if a group and
     * date are shown.
     */
    private void launchPunchClockIfLocked() {
        if (DaoHelper.getInstance().getBooleanValue("7b61ead7-90b6-49cf-847a-a75f00973d14")) {
            isDefaultScreenLaunched = true;
            showPunchClockFromWidget = false;

            if (isReadyToUse()) {
                Intent intent = new Intent(getApplicationContext(), PunchClockActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Returns the stored photo as a RoundedImageView drawable, or else a default photo. LARGE
     * picks the large default and every other scale the small one. Errors, including
     * OutOfMemoryError and NoSuchMethodError, are logged and give null.
     */
    public Drawable getDrawable(Context context, AppConstants.PHOTO_SCALE photoScale, String userName, String identifier) {

        try {
            Bitmap bitmap = getPhoto(photoScale, userName, identifier);

            if (bitmap != null) {
                return new RoundedImageView(bitmap);
            }

            return photoScale == AppConstants.PHOTO_SCALE.LARGE ?
                    context.getResources().getDrawable(R.drawable.default_emp_photo_large) :
                    context.getResources().getDrawable(R.drawable.default_emp_photo_small);

        } catch (OutOfMemoryError ex) {
            LogUtility.printErrorMessage("Employee", ex);
            ex.printStackTrace();

        } catch (NoSuchMethodError ex) {
            LogUtility.printErrorMessage("Employee", ex);

        } catch (Exception ex) {
            LogUtility.printErrorMessage("Employee", ex);
        }

        return null;
    }

    /**
     * Loads the photo whose path is stored under "<identifier>_<userName>_profile_photo" and
     * scales it to a square sized from the device density. A missing path or a file that won't
     * decode returns null.
     */
    public Bitmap getPhoto(AppConstants.PHOTO_SCALE photoScale, String userName, String identifier) {
        Bitmap bitmap = null;

        try {
            String emp_photoPath = AppPref.getInstance().getValue(String.format("%s_%s_profile_photo", identifier, userName));
            if (Utility.isEmpty(emp_photoPath)) {
                return null;
            }

            File imageFile = new File(AppPref.getInstance().getValue(String.format("%s_%s_profile_photo", identifier, userName)));

            if (AppPref.getInstance().getValue(String.format("%s_%s_profile_photo", identifier, userName)) == null || Utility.isEmpty(imageFile.getAbsolutePath())) {
                return null;
            }

            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bm = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), o);

            if (bm == null)
                return null;

            // Falls back to the unscaled photo if scaling fails
            bitmap = bm;

            // Side length: LARGE uses the density, MEDIUM half of it, and SMALL a quarter rounded
            // up to the next multiple of 24.
            int density = RemotePayrollHelper.getInstance().getDeviceDensityDpi();
            int scalePixel = density;

            switch (photoScale) {
                case LARGE:
                    break;

                case MEDIUM:
                    scalePixel = density / 2;
                    break;

                case SMALL:
                    scalePixel = density / 4;
                    // Example: density 320 gives 80, and 80 % 24 = 8, so 80 + 16 = 96. Density 480
                    // gives 120, which already divides by 24, so a full 24 is added, giving 144.
                    scalePixel += 24 - scalePixel % 24;
                    break;
            }

            // Width and height are the same, so a non-square photo is stretched to a square, with
            // filtering off.
            bitmap = Bitmap.createScaledBitmap(bm, scalePixel, scalePixel, false);

        } catch (OutOfMemoryError ex) {
            LogUtility.printErrorMessage("Employee", ex);
            ex.printStackTrace();

        } catch (Exception ex) {
            LogUtility.printErrorMessage("Employee", ex);
        }

        return bitmap;
    }

    /**
     * Countdown that puts off the group downloads. isStarted lets cancelTimer skip a timer that
     * was never started.
     */
    private class CountDownTimerEx extends CountDownTimer {

        private boolean isStarted;

        public CountDownTimerEx(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Logs the reason, marks the timer started, and starts the countdown. Callers cancel
         * first, so each restart begins a fresh two seconds.
         */
        public CountDownTimerEx start(String message) {
            LogUtility.printInfoMessage(CLASS_TAG, message);
            isStarted = true;
            start();
            return this;
        }

        public void cancelTimer() {
            if (isStarted) {
                this.cancel();
                isStarted = false;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Only the finish does any work: it queues downloads for whichever group is selected
            // at that moment.
            initWebRequestsForSelectedGroup();
        }
    }
}
