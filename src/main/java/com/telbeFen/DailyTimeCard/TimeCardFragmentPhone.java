/*
 * Shows a one-day time card for a page of up to three employees and lets the user enter time units
 * per pay type with an on-screen keypad, then saves and syncs each entry. onResume loads the
 * active employees for the pay period, getCurrentEmployees cuts the page at selectedEmployeeIndex,
 * and refreshSelectedEmployeesInformation fills headers, totals, comments and attendance.
 * showTimeCardsForEmployees then builds the rows on a worker thread for the adapter. Keypad and
 * text edits change the focused cell's Time. Done or focus loss runs initAddTimeRequest, which
 * saves locally and queues a server sync whose status updateView paints on the cell.
 * totalRequestInProgress counts foreground requests: while it is above zero onClick drops every
 * click, and reaching zero hides the progress bar.
 */
package com.telbeFen.DailyTimeCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.global.synchronization.GlobalConstants;
import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebRequestStatusReceiver;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Generic.Employee.AddEmployeeFragment;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.CopyTimeFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.MoveTimeFragment;
import com.telbeFen.Generic.Employee.TimeDescriptionFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Helper.DailyTimeCardHelper;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.AddTimeWithCustomFieldsFragment;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.ClearGroupTime;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadDailyTimeCardWithTime;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.DownloadTimeCardForEmployees;
import com.telbeFen.WebAPI.PreFillTimeForGroup;
import com.telbeFen.WebAPI.SyncTimeDescriptionToServer;
import com.telbeFen.WebAPI.SyncTimeToServer;
import com.telbeFen.WebAPI.UpdateCustomFields;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Serves as its own click, focus, touch and text listener, as the web request receiver and as the
 * UI-thread callback for sync status, so most behaviour here starts from a callback on this class.
 */
public class TimeCardFragmentPhone extends DialogFragmentEx implements IWebRequestStatusReceiver, IUpdateUIThread, OnTextChangedListener{

    /**
     * Used as the log tag for every error logged in this class.
     */
    public static final String CLASS_TAG = TimeCardFragmentPhone.class.getSimpleName();

    /**
     * Rows built for the current page and day. retrieveDataFromDatabase replaces the whole list on
     * the main thread, and refreshSelectedEmployeesTime clears it before a rebuild;
     * totalTimeCardRowCount mirrors its size and must be kept in step with it.
     */
    private List<TimeCardRow> timeCardRows;
    /**
     * Employees active in the group for the pay period and the current day. It is reloaded in
     * onResume, after employees are added and on a date change, and each page of three is cut from
     * it.
     */
    private List<Employee> activeEmployees;
    /**
     * The page currently shown, at most three employees; slot i of each view list below shows
     * selectedEmployees.get(i).
     */
    private List<Employee> selectedEmployees;
    /**
     * The page handed to the row-building thread. It is volatile because the worker reads it while
     * the main thread may replace it, and a posted result is applied only if the same list object
     * is still stored here.
     */
    private volatile List<Employee> employeesToLoad;

    /**
     * The shown day's comment and attendance, keyed by employee id. A key can map to null when
     * nothing exists or the query failed, and both maps are cleared and refilled on every refresh.
     */
    private HashMap<Long, Comment> employeeCommentMap;
    private HashMap<Long, Attendance> employeeAttendanceMap;

    /**
     * Each of these lists holds exactly three views, for the first, second and third slot, so an
     * index here is a position within the page and not within activeEmployees.
     */
    private List<AppCompatImageView>  employeeImageViewList;
    private List<AppCompatTextView> employeeCodeTextViewList;
    private List<AppCompatTextView> employeeLastNameTextViewList;
    private List<LinearLayout> employeeCodeAndTimeLayoutList;
    private List<AppCompatTextView> timeUnitTextViewList;

    /**
     * False until the first onResume, which sets it and runs a silent refresh; later resumes skip
     * that automatic download.
     */
    private boolean isRefreshOnStart;

    /**
     * Bounds of the pay period that contains the shown day. onDateChange reloads the group's
     * employees only when a new day falls outside them.
     */
    private long periodStartDate;
    private long periodEndDate;
    /**
     * This is the index in activeEmployees of the first of the three shown employees. It only
     * moves in steps of 3 and is reset to ((size - 1) / 3) * 3, so it stays 0, 3, 6 and so on.
     */
    private int selectedEmployeeIndex;
    /**
     * Sum of units on the page's time entries whose pay type counts toward totals, recomputed in
     * refreshSelectedEmployeesInformation; onMoveTimeClick refuses to open while it is zero.
     */
    private double totalTimeValue;

    /**
     * Request code under which the pay type group picker returns its choice; it is kept apart from
     * the numeric codes used for the other child screens.
     */
    final private int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 4000;

    private AppCompatTextView pleaseWaitTextView;

    /**
     * totalTimeCardRowCount is the size of timeCardRows, and selectedTimeCardIndex is the row
     * shown first. While rows exist the index is kept between 0 and count - 1, and it is reset to
     * 0 when there are none.
     */
    private int totalTimeCardRowCount;
    private int selectedTimeCardIndex;

    /**
     * Foreground requests still running. Each counted start adds one, each matching success or
     * failure subtracts one without going below zero, and onClick stays blocked until the count is
     * back at 0.
     */
    private int totalRequestInProgress;

    /**
     * Default label format, replaced in onCreate by the helper's system format. onDateClick parses
     * the shown label back with this same pattern, so the label and the pattern must stay in step.
     */
    private String systemDateFormat = "EEEE, " + "MMM dd, yyyy";

    /**
     * Set by onEmployeeChange to record whether the page actually moved.
     * refreshSelectedEmployeesInformation has a parameter of the same name that hides this field.
     */
    private boolean isOnEmployeeChange;

    private ListView timeCardListView;

    /**
     * Tints for the comment and attendance icons when attendance display is off: one for a slot
     * with data and one for a slot without.
     */
    private int filterColorWithData;
    private int filterColorWithoutData;

    /**
     * Pay type group whose pay types become the row columns; a value of 0 stops
     * refreshSelectedEmployeesTime from building rows.
     */
    private long selectedPayTypeGroupId;
    private String selectedPayTypeGroupServerKey;

    /**
     * Result extra key under which the time card list returns the chosen row index.
     */
    public static final String SELECTED_ROW_INDEX = "SelectedRowIndex";

    private TimeCardAdapterPhone rowListAdapter;

    /**
     * Keypad container, shown by showCustomKeyBoard when a cell gains focus and hidden by
     * onKeyBoardDoneClick.
     */
    private LinearLayout customKeyBoardLayout;

    /**
     * These are the bounds of the shown day. The end is exactly MILLI_SECONDS_IN_DAY after the
     * start, and several queries use between on both ends.
     */
    private long currentDateStart;
    private long currentDateEnd;

    /**
     * Cell that last took focus. It stays set after focus leaves, so the keypad, the detail button
     * and the refresh handlers still act on it.
     */
    private TimeCardCell selectedTimeCardCell;

    /**
     * Creates the lists and maps once per fragment instance and starts on today's date; the view
     * lists are filled again each time the view is created.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle args = savedInstanceState;
        if (args == null) {
            args = getArguments();
        }

        // Both tints come from fixed hex colours shaded by -0.4 through Utility.shadeHexColor and
        // are parsed to ARGB ints once here.
        filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.4f));
        filterColorWithoutData = Color.parseColor(Utility.shadeHexColor("#dcdcdc", -0.4f));

        selectedEmployees = new ArrayList<>();
        employeeCommentMap = new HashMap<>();
        employeeAttendanceMap = new HashMap<>();

        employeeImageViewList = new ArrayList<>();
        employeeCodeTextViewList = new ArrayList<>();
        employeeLastNameTextViewList = new ArrayList<>();
        timeUnitTextViewList = new ArrayList<>();
        employeeCodeAndTimeLayoutList = new ArrayList<>();

        selectedPayTypeGroupId =  RemotePayrollHelper.getInstance().getPayTypeGroupId();

        // Sets the day bounds and the pay period for today before any view exists, because
        // initView queries locked dates for currentDateStart.
        getPeriodStartAndEndDate(DateConversion.getCurrentDate());

        systemDateFormat  = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEEE, ") ;
    }

    /**
     * Computes the day as start of day through start plus one day, and the pay period that
     * contains the given time. Both day fields are assigned together so that later queries never
     * see a mix of two days.
     */
    private void getPeriodStartAndEndDate(long currentDate){
        currentDateStart = DateConversion.getDayBeginningTime(currentDate);
        currentDateEnd = currentDateStart + GlobalConstants.MILLI_SECONDS_IN_DAY;

        periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(currentDate);
        periodEndDate = RemotePayrollHelper.getPeriodEndDateForDate(currentDate);
    }

    /**
     * Rebuilds the page in place. It adds employees from selectedEmployeeIndex and stops after
     * three or at the last employee; with 7 employees and index 6 it adds only index 6, because 6
     * + 0 + 1 equals 7. An index at or past the end leaves the page empty.
     */
    private void getCurrentEmployees(){
        if (selectedEmployees == null) {
            selectedEmployees = new ArrayList<>();
        }

        selectedEmployees.clear();

        if (activeEmployees == null || activeEmployees.size() <= selectedEmployeeIndex) {
            return;
        }

        for(int i = 0; i < 3; i++){

            selectedEmployees.add(activeEmployees.get(selectedEmployeeIndex + i));

            if (selectedEmployeeIndex + i + 1 == activeEmployees.size()) {
                break;
            }
        }
    }

    /**
     * Inflates the daily time card layout through the base class and wires every control before
     * returning it.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = super.onCreateView(inflater, R.layout.fragment_daily_time_card, container, false);
        initView(view);
        return view;
    }

    /**
     * Registers this fragment as the click listener of the navigation, action and summary controls
     * and puts the icon font on the arrow labels. It must run after onCreate, because it fills the
     * view lists created there and reads currentDateStart for the lock state.
     */
    private void initView(View view){

        ((LinearLayout)view.findViewById(R.id.previous_date_layout)).setOnClickListener(this);

        ((LinearLayout)view.findViewById(R.id.next_date_layout)).setOnClickListener(this);

        ((AppCompatTextView)view.findViewById(R.id.previous_date)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((AppCompatTextView)view.findViewById(R.id.next_date)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((LinearLayout)view.findViewById(R.id.current_date_layout)).setOnClickListener(this);

        ((LinearLayout)view.findViewById(R.id.previous_employee_layout)).setOnClickListener(this);

        ((LinearLayout)view.findViewById(R.id.next_employee_layout)).setOnClickListener(this);

        ((AppCompatTextView)view.findViewById(R.id.previous_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((AppCompatTextView)view.findViewById(R.id.next_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((LinearLayout)view.findViewById(R.id.previous_code_layout)).setOnClickListener(this);

        ((LinearLayout)view.findViewById(R.id.next_code_layout)).setOnClickListener(this);

        ((AppCompatTextView)view.findViewById(R.id.previous_code)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((AppCompatTextView)view.findViewById(R.id.next_code)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((LinearLayout)view.findViewById(R.id.code_description_layout)).setOnClickListener(this);

        view.findViewById(R.id.tab_to_add_codes).setOnClickListener(this);

        ((AppCompatTextView) view.findViewById(R.id.move_time_card)).setOnClickListener(this);

        ((AppCompatTextView) view.findViewById(R.id.pre_fill_time_card)).setOnClickListener(this);

        ((AppCompatTextView) view.findViewById(R.id.copy_time_card)).setOnClickListener(this);

        // The clear time label uses the icon font only on tablets.
        final AppCompatTextView clearTimeTextView = (AppCompatTextView) view.findViewById(R.id.clear_time);
        if (BaseActivity.isTablet) {
            clearTimeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }
        clearTimeTextView.setOnClickListener(this);

        // The adapter is built with this fragment in two of its arguments, and its text changes
        // are routed to onTextChanged.
        rowListAdapter = new TimeCardAdapterPhone(getApplicationContext(), this, this);

        rowListAdapter.setOnTextChangedListener(this);

        timeCardListView = (ListView) view.findViewById(R.id.daily_time_card_list);
        timeCardListView.setAdapter(rowListAdapter);

        // Asks for locked dates over one day starting at currentDateStart, and any returned date
        // puts the adapter in locked mode; onDateChange repeats this for each new day.
        List<Long> lockedDates = RemotePayrollHelper.getLockedDates(currentDateStart, 1);
        rowListAdapter.setDateLocked(lockedDates != null && lockedDates.size() > 0);

        pleaseWaitTextView = (AppCompatTextView) view.findViewById(R.id.please_wait_time_card_loading_text_view);

        initEmployeeInformationView(view);

        initEmployeeSummaryView(view);

        initCustomKeyBoard(view);
    }

    /**
     * The lists are cleared before adding because they outlive the view. A view recreated after a
     * back-stack return would otherwise push them past three entries, and the slot indexes would
     * point at stale views.
     */
    private void initEmployeeInformationView(View rootView){

        employeeImageViewList.clear();
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.first_employee_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.second_employee_image));
        employeeImageViewList.add((AppCompatImageView) rootView.findViewById(R.id.third_employee_image));

        employeeCodeTextViewList.clear();
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.first_employee_code_text_view));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.second_employee_code_text_view));
        employeeCodeTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.third_employee_code_text_view));

        employeeLastNameTextViewList.clear();
        employeeLastNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.first_employee_last_name));
        employeeLastNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.second_employee_last_name));
        employeeLastNameTextViewList.add((AppCompatTextView) rootView.findViewById(R.id.third_employee_last_name));
    }

    /**
     * When attendance cannot be shown, the three attendance buttons get the no-data tint and no
     * click listener, so tapping them does nothing; otherwise they open the attendance screen. The
     * code and time layouts and the time labels are stored per slot in the same order as the
     * header lists.
     */
    private void initEmployeeSummaryView(View rootView){

        rootView.findViewById(R.id.first_employee_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.second_employee_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.third_employee_comment_button).setOnClickListener(this);

        AppCompatImageButton attendanceButton1 = (AppCompatImageButton) rootView.findViewById(R.id.first_employee_attendance_button);
        AppCompatImageButton attendanceButton2 = (AppCompatImageButton) rootView.findViewById(R.id.second_employee_attendance_button);
        AppCompatImageButton attendanceButton3 = (AppCompatImageButton) rootView.findViewById(R.id.third_employee_attendance_button);

        if (!RemotePayrollHelper.getInstance().canDisplayAttendance()){
            attendanceButton1.setColorFilter(filterColorWithoutData);
            attendanceButton2.setColorFilter(filterColorWithoutData);
            attendanceButton3.setColorFilter(filterColorWithoutData);
        }
        else {
            attendanceButton1.setOnClickListener(this);
            attendanceButton2.setOnClickListener(this);
            attendanceButton3.setOnClickListener(this);
        }

        employeeCodeAndTimeLayoutList.clear();
        employeeCodeAndTimeLayoutList.add((LinearLayout)rootView.findViewById(R.id.first_employee_code_and_time_layout));
        employeeCodeAndTimeLayoutList.add((LinearLayout)rootView.findViewById(R.id.second_employee_code_and_time_layout));
        employeeCodeAndTimeLayoutList.add((LinearLayout)rootView.findViewById(R.id.third_employee_code_and_time_layout));

        timeUnitTextViewList.clear();
        timeUnitTextViewList.add((AppCompatTextView)rootView.findViewById(R.id.first_employee_time));
        timeUnitTextViewList.add((AppCompatTextView)rootView.findViewById(R.id.second_employee_time));
        timeUnitTextViewList.add((AppCompatTextView)rootView.findViewById(R.id.third_employee_time));
    }

    /**
     * Every keypad button reports to onClick, which passes its id on to onCustomKeyboardKeyClick,
     * so all number entry goes through this class rather than the system keyboard.
     */
    private void initCustomKeyBoard(View view){
        ((AppCompatButton)view.findViewById(R.id.button_1)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_2)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_3)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_4)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_5)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_6)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_7)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_8)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_9)).setOnClickListener(this);

        ((AppCompatButton)view.findViewById(R.id.button_0)).setOnClickListener(this);

        AppCompatButton decimalButton = (AppCompatButton)view.findViewById(R.id.button_decimal);
        decimalButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        decimalButton.setOnClickListener(this);

        AppCompatButton deleteButton = (AppCompatButton)view.findViewById(R.id.button_delete);
        deleteButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        deleteButton.setOnClickListener(this);

        AppCompatButton signedButton = (AppCompatButton)view.findViewById(R.id.button_plus_minus);
        signedButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        signedButton.setOnClickListener(this);

        AppCompatButton doneButton = (AppCompatButton)view.findViewById(R.id.done_button);
        doneButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        doneButton.setOnClickListener(this);

        AppCompatButton detailButton = (AppCompatButton)view.findViewById(R.id.detail_button);
        detailButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        detailButton.setOnClickListener(this);

        // The detail button is hidden when the group has unit description turned off and every
        // custom field unit mode is DISABLED. With no selected group it stays visible.
        Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (groups != null && !RemotePayrollHelper.getInstance().isUnitDescriptionEnabled(groups) &&
                (groups.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()
                        && groups.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()
                        && groups.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()
                        && groups.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()
                        && groups.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())) {
            detailButton.setVisibility(View.GONE);
        }

        // Kept in a field so the keypad can be shown and hidden without looking it up again.
        customKeyBoardLayout = (LinearLayout) view.findViewById(R.id.custom_keyboard_layout);
    }

    /**
     * Rereads the saved pay type group id so the menu label matches a selection just made in the
     * picker. The label falls back to "Pay Type" when the id is not positive or no group is found.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        String payTypeGroupName = "Pay Type";

        selectedPayTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();

        if (selectedPayTypeGroupId > 0) {
            PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(selectedPayTypeGroupId);
            if (payTypeGroup != null) {
                payTypeGroupName = payTypeGroup.getName();
            }
        }

        inflater.inflate(R.menu.time_card_menu, menu);

        // Export and help are hidden on this screen, and refresh is shown as an icon font glyph.
        hideOptionMenuItem(menu.findItem(R.id.menu_export));
        modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.refresh, 18);
        hideOptionMenuItem(menu.findItem(R.id.menu_help));
        modifyOptionMenuItem(menu.findItem(R.id.menu_pay_type_group), payTypeGroupName, 15, 70);

    }

    /**
     * Only the home button is handled here, by opening the popup menu; every item is still passed
     * on to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        if(item.getItemId() == android.R.id.home){
            onHomeButtonClick();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showActionBar();
        setActionBarTitle(getString(R.string.label_daily_time_card));
        setHomeButtonEnabled(true);
    }

    /**
     * Registers this fragment as the sync manager's receiver until onDestroyView. On the first
     * start activeEmployees is still null, so the page is built in onResume instead; later starts
     * rebuild it here.
     */
    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);

        setActionBarTitle(getString(R.string.label_daily_time_card));

        if (!BaseActivity.isTablet) {
            showActionBar();
        }

        if (selectedEmployees != null && activeEmployees != null) {
            getCurrentEmployees();
            refreshSelectedEmployeesInformation(true);
            setEmployeeNextPreviousButtons();
        }
    }

    /**
     * Sets the date label, reloads the active employees for the stored period and day, rebuilds
     * the page and both arrow colours, and runs the silent first refresh only once.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppCompatTextView currentDateTextView = (AppCompatTextView) getView().findViewById(R.id.current_date);
        currentDateTextView.setText(DateConversion.fromLongToString(currentDateStart, systemDateFormat));

        activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(periodStartDate, periodEndDate, currentDateStart, currentDateEnd);

        getCurrentEmployees();
        refreshSelectedEmployeesInformation(true);
        setEmployeeNextPreviousButtons();

        setCodeNextPreviousButton();

        if (!isRefreshOnStart) {
            isRefreshOnStart = true;
            onRefreshClick(false);
        }
    }

    /**
     * Disables the home button and unregisters from the sync manager before the view is destroyed,
     * matching the registration in onStart.
     */
    @Override
    public void onDestroyView() {
        setHomeButtonEnabled(false);
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    /**
     * Dispatches every click by view id. While any counted request is running, all clicks, keypad
     * keys included, are dropped so the page cannot change under a download.
     */
    public void onClick(View view) {
        if (totalRequestInProgress > 0){
            return;
        }

        switch (view.getId()) {
            case R.id.menu_refresh:
                onRefreshClick(true);
                break;
            case R.id.menu_pay_type_group:
                onPayTypeGroupClick();
                break;
            case R.id.first_employee_image:
            case R.id.second_employee_image:
            case R.id.third_employee_image:
                onEmployeeImageClick(view);
                break;
            case R.id.previous_date_layout:
                onDateChange(false);
                break;
            case R.id.next_date_layout:
                onDateChange(true);
                break;
            case R.id.current_date_layout:
                onDateClick();
                break;
            case R.id.next_employee_layout:
                onEmployeeChange(true);
                break;
            case R.id.previous_employee_layout:
                onEmployeeChange(false);
                break;
            case R.id.previous_code_layout:
                onTimeCardChange(false);
                break;
            case R.id.next_code_layout:
                onTimeCardChange(true);
                break;
            case R.id.code_description_layout:
                onTimeCardClick();
                break;
            case R.id.tab_to_add_codes:
                onAddTimeCardClick();
                break;
            case R.id.move_time_card:
               onMoveTimeClick();
                break;
            case R.id.pre_fill_time_card:
                onPreFillTimeClick();
                break;
            case R.id.copy_time_card:
                onCopyTimeClick();
                break;
            case R.id.clear_time:
                onClearTimeClick();
                break;
            case R.id.button_1:
            case R.id.button_2:
            case R.id.button_3:
            case R.id.button_4:
            case R.id.button_5:
            case R.id.button_6:
            case R.id.button_7:
            case R.id.button_8:
            case R.id.button_9:
            case R.id.button_0:
            case R.id.button_delete:
            case R.id.button_decimal:
            case R.id.button_plus_minus:
            case R.id.detail_button:
            case R.id.done_button:
                onCustomKeyboardKeyClick(view.getId());
                break;
            case R.id.first_employee_comment_button:
            case R.id.second_employee_comment_button:
            case R.id.third_employee_comment_button:
                onCommentClick(view);
                break;
            case R.id.first_employee_attendance_button:
            case R.id.second_employee_attendance_button:
            case R.id.third_employee_attendance_button:
                onAttendanceClick(view);
                break;
            default:
                break;
        }
    }

    /**
     * A result other than RESULT_OK makes the selected cell's edit text focusable again and
     * redraws the list. OK results are routed by request code: 1000 confirmation, 1008 added
     * employees, 1024 date picker, 1025 chosen row, 1010 and 1030 refresh, 1032 from the popup
     * menu, the picker code for the pay type group and 1021 from time details. Codes 1009, 1012,
     * 1013 and 1027 reach the default branch and do nothing here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            if (selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null) {
                selectedTimeCardCell.getEditText().setFocusableInTouchMode(true);
                selectedTimeCardCell.getEditText().setFocusable(true);
            }
            rowListAdapter.notifyDataSetChanged();
            return;
        }

        switch (requestCode) {
            case 1000:
                // The confirmation returns the resource id that was given to
                // showConfirmationDialog, which tells pre-fill apart from clear time.
                boolean isOkFromConfirmation = data.getBooleanExtra("IsOkFromConfirmation", false);
                if (isOkFromConfirmation) {
                    int resourceId = data.getIntExtra("ResourceId", 0);
                    switch (resourceId){
                        case R.id.pre_fill_time_card:
                            initPreFillTimeRequest();
                            break;
                        case R.id.clear_time:
                            initClearTimeRequest();
                            break;
                        default:
                            break;
                    }

                }
                break;
            // After employees are added the list is reloaded. An index beyond the new list jumps
            // to the start of the last page; for example, 7 employees gives ((7 - 1) / 3) * 3 = 6.
            case 1008:
                List<Employee> newAddedEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(periodStartDate, periodEndDate, currentDateStart, currentDateEnd);
                activeEmployees = newAddedEmployees;
                if (selectedEmployeeIndex >= newAddedEmployees.size()) {
                    selectedEmployeeIndex = ((activeEmployees.size() - 1) / 3) * 3;
                }
                getCurrentEmployees();
                break;
            case 1024:
                String selectedDate = data.getStringExtra("DatePickerResult");
                // The picker returns a string in "MMM dd, yyyy". Parsing it gives the start of
                // that day, which is compared with currentDateStart so that picking the shown day
                // again does nothing.
                final long manuallySelectedDate = DateConversion.fromStringToLong(selectedDate, "MMM dd, yyyy");
                if (manuallySelectedDate != currentDateStart) {
                    onDateChange(manuallySelectedDate);
                }
                break;
            case 1020:
                data.getBooleanExtra("RefreshList", false);
                break;
            case 1025:
                // Only the index is stored here; the rows show it on the next rebuild, when
                // retrieveDataFromDatabase clamps it and calls onTimeCardChange.
                selectedTimeCardIndex = data.getIntExtra(SELECTED_ROW_INDEX, 0);
                break;
            case 1010:
            case 1030:
                refreshSelectedEmployeesInformation(true);
                break;

            case 1032: {
                // Opened from the popup menu's result. The add-employee screen gets the page's pay
                // period and day as limits, and its result comes back as 1008.
                AddEmployeeFragment addEmployeeFragment = new AddEmployeeFragment();
                addEmployeeFragment.setFragmentResultListener(this, 1008);
                addEmployeeFragment.setPeriodStartDate(periodStartDate);
                addEmployeeFragment.setPeriodEndDate(periodEndDate);
                addEmployeeFragment.setTimeStartDate(currentDateStart);
                addEmployeeFragment.setTimeEndDate(currentDateEnd);

                loadFragment(addEmployeeFragment, AddEmployeeFragment.CLASS_TAG, true);
            }
            break;
            case PAY_TYPE_GROUP_PICKER_REQUEST_CODE:

                // A missing extra yields 0, which later stops row building in
                // refreshSelectedEmployeesTime. The id is saved so that onCreateOptionsMenu can
                // show the group's name.
                selectedPayTypeGroupId = data.getLongExtra("GenericEntityId", 0);

                RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(selectedPayTypeGroupId);

                break;
            case 1021: {
                // The details screen returns here, so the edited Time is saved and synced in the
                // same way as a keypad entry.
                initAddTimeRequest(selectedTimeCardCell);
            }
            break;
            default:
                break;
        }
    }

    /**
     * A null request carrying a Long equal to the first shown employee's id rebuilds rows and
     * totals and releases one counted request. For real requests the checks below are separate
     * ifs. Background downloads return early, and each counted type releases one slot.
     * AddEmployeeTimes and sync results refresh without touching the counter. Clear time starts a
     * group time download and returns before the zero check.
     */
    public void onSuccess(WebServiceRequest webServiceRequest, Object responseObject) {

        if (webServiceRequest == null && responseObject instanceof Long && ((Long) responseObject).equals(selectedEmployees.get(0).getId())){
            refreshSelectedEmployeesTime();
            refreshSelectedEmployeesInformation(false);

            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
            if (totalRequestInProgress == 0) {
                hideProgressBar();
            }
            return;
        }

        if (webServiceRequest == null) {
            return;
        }

        if (webServiceRequest instanceof DownloadEmployeeTime) {
            if (webServiceRequest.isFromBackground()) {
                return;
            }

            // Foreground time downloads rebuild the rows and header totals from local data before
            // releasing their slot.
            refreshSelectedEmployeesTime();
            refreshSelectedEmployeesInformation(false);

            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof DownloadComment) {
            if (webServiceRequest.isFromBackground()) {
                return;
            }

            refreshSelectedEmployeesComment();

            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof DownloadAttendance) {
            if (webServiceRequest.isFromBackground()) {
                return;
            }

            refreshSelectedEmployeesAttendance();

            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof AddEmployeeTimes) {
            refreshSelectedEmployeesInformation(false);
            showTimeCardsForEmployees();
        }

        if (webServiceRequest instanceof PreFillTimeForGroup) {
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
            // After a pre-fill only the time entries are downloaded again, not the time cards, and
            // that download adds its own count.
            refreshTimeCardAndTimeEntries(false, true);
        }

        if (webServiceRequest instanceof ClearGroupTime) {
            // A successful clear time starts a fresh download of the group's time for the shown
            // day and returns before the progress check.
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(currentDateStart, currentDateEnd, true);
            return;
        }

        if (webServiceRequest instanceof SyncTimeToServer || webServiceRequest instanceof SyncTimeDescriptionToServer) {
            // Sync results go through onRequestComplete as a success, which refreshes the totals
            // and the keypad summary.
            onRequestComplete(webServiceRequest, true, null);
        }

        if (webServiceRequest instanceof DownloadPayTypeGroupMembershipEx) {
            refreshSelectedEmployeesTime();
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof DownloadGroupEmployees) {
            refreshEmployeeData();
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
        }

        // When the last counted request ends, the progress bar goes away and the row arrows are
        // recoloured for the new row count.
        if (totalRequestInProgress == 0) {
            hideProgressBar();

            setCodeNextPreviousButton();
        }
    }

    /**
     * Mirrors onSuccess for the counter. The employee-id signal and any foreground failure release
     * one slot and hide the progress bar at zero, while background failures and null requests
     * change nothing; no message is shown here.
     */
    public void onFailure(WebServiceRequest webServiceRequest, Object responseObject, String errorMessage) {
        if (webServiceRequest == null && responseObject instanceof Long && ((Long) responseObject).equals(selectedEmployees.get(0).getId())) {
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
            if (totalRequestInProgress == 0) {
                hideProgressBar();
            }
            return;
        }

        if (webServiceRequest == null) {
            return;
        }

        if (webServiceRequest.isFromBackground()) {
            return;
        }

        if (totalRequestInProgress > 0) {
            totalRequestInProgress--;
        }

        if (totalRequestInProgress == 0) {
            hideProgressBar();
        }
    }

    /**
     * Wraps the application context in a new weak reference on every call, so the requests that
     * receive it do not hold the context strongly.
     */
    public WeakReference<Context> getApplicationWeakContext() {
        return new WeakReference<Context>(getApplicationContext());
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int progress) {

    }

    /**
     * Paints a cell by its sync status. Add-time requests are ignored, other requests are cast to
     * SyncTimeToServer, and nothing happens without a cell, an edit text or an activity. Status 0
     * shows light yellow when online and maroon when offline, 1 shows green, 2 shows plain and
     * records the saved units, 3 shows red and rolls back, and 4 shows orange only when the Time
     * has a description.
     */
    public void updateView(WebServiceRequest webServiceRequest, int status) {

        if (webServiceRequest instanceof AddEmployeeTimes || webServiceRequest instanceof AddEquipmentTimes) {
            return;
        }

        SyncTimeToServer syncTimeToServer = (SyncTimeToServer) webServiceRequest;
        if (syncTimeToServer != null) {
            TimeCardCell timeCardCell = syncTimeToServer.getTimeCardCell();
            if (timeCardCell == null) {
                return;
            }

            AppCompatEditText editText = timeCardCell.getEditText();

            Time time = timeCardCell.getTime();

            if (getActivity() == null || editText == null) {
                return;
            }

            switch (status) {
                case 0:
                    timeCardCell.setFailed(false);
                    editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), BackgroundSyncManager.getInstance().isNetworkAvailable() ? R.drawable.light_yellow_background_border : R.drawable.maroon_background_border));
                    break;
                case 1:
                    editText.setBackground(getActivity().getResources().getDrawable(R.drawable.green_border_background));
                    break;
                case 2:
                    editText.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_edit_text_background));

                    // The saved units become the new baseline. A zero entry drops the Time from
                    // the cell, and the row's total count is told whether the entry still has
                    // units.
                    time.setOriginalUnits(time.getUnits());
                    if (time.getUnits() == 0.0){
                        timeCardCell.setTime(null);
                    }
                    if (timeCardCell.getTimeCardRow() != null) {
                        timeCardCell.getTimeCardRow().updateTotalCount(time.getUnits() != 0.0);
                    }
                    break;
                case 3:
                    timeCardCell.setFailed(true);

                    editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_border_backgorund));

                    // Rolls the local Time back to its last saved units and unlocks and unarchives
                    // it so the entry can be tried again. An entry that never had saved units,
                    // with original units of 0, is left as typed.
                    try {
                        if (time.getOriginalUnits() != 0) {
                            time.setLockedForSync(false);
                            time.setIsArchived(false);
                            time.setUnits(time.getOriginalUnits());
                            time.save();
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    break;

                case 4:
                    timeCardCell.setFailed(false);
                    if (time != null && !Utility.isEmpty(time.getDesc())) {
                        editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.orange_border_backgorund));
                    } else {
                        editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle_edit_text_background));
                    }
                    break;
                default:
                    break;
            }

            // mutate() gives this edit text its own copy of the drawable, so setting the pay type
            // colour does not tint other views that share the same background.
            GradientDrawable backgroundSquareView = (GradientDrawable) editText.getBackground().mutate();
            backgroundSquareView.setColor(Color.parseColor(timeCardCell.getPayType().getColor()));
        }
    }

    /**
     * For a cell's edit text the touch is handled with input turned off, so the cursor moves but
     * the system keyboard stays closed. Returning true consumes the event, and requestFocus leads
     * to onFocusChange, which shows the custom keypad.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {

        switch (view.getId()) {
            case R.id.pay_type_detail_text_view:
                AppCompatEditText editText = (AppCompatEditText) view;

                int inType = editText.getInputType(); // backup the input type
                editText.setInputType(android.text.InputType.TYPE_NULL); // disable soft input
                editText.onTouchEvent(event); // call native handler
                editText.setInputType(inType); // restore input type

                editText.requestFocus();
                return true;
            default:
                return false;
        }
    }

    /**
     * The edit text's tag under the pay_type_detail id holds its TimeCardCell. On gaining focus, a
     * group with the description or any custom field set to REQUIRED sends the user to the
     * custom-fields screen instead of the keypad. On losing focus the cell is saved and synced and
     * its attendance badge is refreshed. Any exception is logged and swallowed.
     */
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                selectedTimeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_detail_text_view);

                AppCompatEditText editText = selectedTimeCardCell.getEditText();

                Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
                if ( groups.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || groups.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || groups.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || groups.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || groups.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || groups.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                    // Clearing focus first sends the cell through the save path. The custom-fields
                    // screen is added only if none with the same tag is already showing, as a
                    // dialog on tablets and as a pushed fragment on phones.
                    selectedTimeCardCell.getEditText().clearFocus();

                    AddTimeWithCustomFieldsFragment addTimeWithCustomFieldsFragment = new AddTimeWithCustomFieldsFragment();
                    addTimeWithCustomFieldsFragment.setFragmentResultListener(this, 1009);
                    addTimeWithCustomFieldsFragment.setTimeCardCell(selectedTimeCardCell);
                    if (getFragmentManager().findFragmentByTag(AddTimeWithCustomFieldsFragment.CLASS_TAG) == null) {
                        if (BaseActivity.isTablet) {
                            addTimeWithCustomFieldsFragment.show(getFragmentManager(), AddTimeWithCustomFieldsFragment.CLASS_TAG);
                        } else {
                            loadFragment(addTimeWithCustomFieldsFragment, AddTimeWithCustomFieldsFragment.CLASS_TAG, true);
                        }
                    }
                } else {
                    // Text that is a valid number puts the cursor at the start; any other text
                    // puts it at the end.
                    if (Utility.isValidNumber(editText.getText().toString())) {
                        editText.setSelection(0);
                    } else {
                        editText.setSelection(editText.getText().toString().length());
                    }

                    showCustomKeyBoard(getView());
                }
            }
            else {
                TimeCardCell timeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
                initAddTimeRequest(timeCardCell);
                refreshAttendanceCountForEmployee(timeCardCell.getColumnIndex(), timeCardCell.getCurrentDate());
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Only time sync results matter, and only while a cell is selected. The totals are
     * recalculated without redrawing the headers, the keypad's pay type summary is redrawn, and a
     * success may bring up the app rating dialog.
     */
    @Override
    public void onRequestComplete(WebServiceRequest webServiceRequest, boolean isSuccess, String message) {

        if (!(webServiceRequest instanceof SyncTimeToServer) || selectedTimeCardCell == null) {
            return;
        }

        refreshSelectedEmployeesInformation(false);
        showPayTypeDetailsOnKeyboard(getView());

        if (isSuccess) {
            RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
        }
    }

    /**
     * Mirrors typed text into the selected cell's Time, but only when the change comes from that
     * cell's focused edit text. A lone "." waits for digits, while a lone "-" and empty text both
     * count as 0. Other text is parsed and rounded to two places, so "7.456" becomes 7.46. Text
     * that does not parse, such as "-.", is logged and ignored.
     */
    public void onTextChanged(AppCompatEditText editText, CharSequence s, int start, int before, int count) {
        if (selectedTimeCardCell != null) {

            AppCompatEditText applicationEditText = selectedTimeCardCell.getEditText();

            if (applicationEditText == editText && applicationEditText.isFocused()) {
                LogUtility.printErrorMessage(CLASS_TAG, "onTextChanged - " + s.toString());

                String changedText =  s.toString();

                if (changedText.equalsIgnoreCase(".")) {
                    return;
                } else if (changedText.equalsIgnoreCase("-")) {
                    onKeyBoardDigitClick(0);
                } else {
                    if (changedText.length() > 1 && changedText.charAt(changedText.length() - 1) == '.') {
                        changedText += "0";
                    }
                    try {
                        if (!Utility.isEmpty(changedText)) {
                            onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(s.toString()), 2));
                        } else {
                            onKeyBoardDigitClick(0);
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
            }
        }
    }

    /**
     * Downloads the page's time cards and time for the shown day. A manual refresh first saves the
     * open cell, warns when offline and also downloads pay type group membership; the automatic
     * refresh stays silent offline. The time card download counts only when execute reports that
     * it started. Comment and attendance downloads start only when the helper allows them and are
     * not counted.
     */
    private void onRefreshClick(boolean isFromRefreshOption){

        if (isFromRefreshOption) {
            onKeyBoardDoneClick();
        }

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }

        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            if (isFromRefreshOption) {
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            }
            return;
        }

        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

        DownloadDailyTimeCardWithTime downloadDailyTimeCardWithTime = DownloadDailyTimeCardWithTime.getInstance();

        downloadDailyTimeCardWithTime.setUiDelegate(this);
        downloadDailyTimeCardWithTime.setCanDownloadTimeCard(true);
        downloadDailyTimeCardWithTime.setCanDownloadTime(true);
        if (downloadDailyTimeCardWithTime.execute(activeEmployees, selectedEmployees.get(0), selectedPayTypeGroupServerKey, currentDateStart, currentDateEnd, isFromRefreshOption)) {
            totalRequestInProgress = totalRequestInProgress + 1;
        }

        if (RemotePayrollHelper.getInstance().canDownloadCommentForGroup(selectedGroup.getId(), currentDateStart, currentDateEnd, isFromRefreshOption)) {
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(currentDateStart, currentDateEnd);
        }

        if (RemotePayrollHelper.getInstance().canDownloadAttendanceForGroup(selectedGroup.getId(), currentDateStart, currentDateEnd, isFromRefreshOption)) {
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(currentDateStart, currentDateEnd);
        }

        if (isFromRefreshOption) {
            RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this);
            totalRequestInProgress = totalRequestInProgress + 1;
        }

        if (totalRequestInProgress > 0) {
            showProgressBar();
            // The list stays hidden until retrieveDataFromDatabase posts new rows, which also
            // hides the wait text.
            pleaseWaitTextView.setVisibility(View.VISIBLE);
            timeCardListView.setVisibility(View.GONE);
        }
    }

    /**
     * The popup's result arrives as 1032, which opens the add-employee screen.
     */
    private void onHomeButtonClick(){
        PopupMenuFragment popupMenuFragment = new PopupMenuFragment();
        popupMenuFragment.setFragmentResultListener(this, 1032);
        popupMenuFragment.show(getFragmentManager(), PopupMenuFragment.CLASS_TAG);
    }

    /**
     * Saves the open cell, then opens the picker for pay type groups, limited to the selected
     * payroll group; the choice returns under PAY_TYPE_GROUP_PICKER_REQUEST_CODE.
     */
    private void onPayTypeGroupClick(){
        onKeyBoardDoneClick();

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }

        AppCompatTextView payTypeGroupSelected = (AppCompatTextView) getView().findViewById(R.id.current_date);

        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        entityPickerFragment.setLayoutResourceIdForClear(R.id.menu_pay_type_group);
        entityPickerFragment.setEntityNameTextView(payTypeGroupSelected);
        entityPickerFragment.setEntityCodeTextView(null);

        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            entityPickerFragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
        }

        Bundle args = new Bundle();
        args.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.PAY_TYPE_GROUP));

        entityPickerFragment.setArguments(args);
        entityPickerFragment.setFragmentResultListener(this, PAY_TYPE_GROUP_PICKER_REQUEST_CODE);
        loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
    }

    /**
     * The image's tag holds the Employee stored when the headers were filled, and without one
     * nothing opens; results from the details screen come back as 1013.
     */
    private void onEmployeeImageClick(View v){

        onKeyBoardDoneClick();

        Object object = v.getTag();
        Employee employee = null;
        if (object instanceof Employee) {
            employee = (Employee) object;
        }

        EmployeeDetailFragment employeeDetailFragment = new EmployeeDetailFragment();
        employeeDetailFragment.setFragmentResultListener(this, 1013);
        employeeDetailFragment.setFromDailyTimeCard(true);

        if (employee != null) {
            Bundle args = new Bundle();
            args.putLong("SelectedEmployeeId", employee.getId());
            employeeDetailFragment.setArguments(args);
            loadFragment(employeeDetailFragment, EmployeeDetailFragment.CLASS_TAG, true);
        }
    }

    /**
     * Reads the day, month and year back from the date label using systemDateFormat, so the label
     * and that pattern must match. The month is lowered by one because the picker takes zero-based
     * months, so an "MM" of 03 becomes 2.
     */
    private void onDateClick(){
        View rootView = getView();

        AppCompatTextView currentDateTextView = (AppCompatTextView) rootView.findViewById(R.id.current_date);

        String currentDateString = currentDateTextView.getText().toString();

        int currentDay = Integer.parseInt(DateConversion.fromStringToString(currentDateString, systemDateFormat, "dd"));
        int currentMonth = Integer.parseInt(DateConversion.fromStringToString(currentDateString, systemDateFormat, "MM"));
        int currentYear = Integer.parseInt(DateConversion.fromStringToString(currentDateString, systemDateFormat, "yyyy"));

        DatePickerFragment dp = new DatePickerFragment();
        dp.setDayOfMonth(currentDay);
        dp.setMonth(currentMonth - 1);
        dp.setYear(currentYear);

        dp.setFragmentResultListener(this, 1024);
        dp.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
    }

    /**
     * Saves the open cell and needs a network. The employee to copy from comes from the day's time
     * entries sorted by entry date descending. The last element is used, so the entry with the
     * earliest entry date wins. between includes both bounds, so an entry at the next day's
     * midnight also matches. With no entry on the day, nothing opens.
     */
    private void onCopyTimeClick(){

        onKeyBoardDoneClick();

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        Employee employee = null;
        try {
            TimeDao timeDao = DaoHelper.getInstance().getDaoSession().getTimeDao();
            List<Time> timeList = timeDao.queryBuilder().where(TimeDao.Properties.EntryDate.between(currentDateStart, currentDateEnd))
                    .orderDesc(TimeDao.Properties.EntryDate).list();
            if (timeList.size() > 0) {
                Time time = timeList.get(timeList.size() - 1);
                employee = time.getEmployee();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        if (employee == null) {
           return;
        }

        Bundle args = new Bundle();
        args.putLong("SelectedEmployeeId", employee.getId());

        CopyTimeFragment copyTimeFragment = new CopyTimeFragment();
        copyTimeFragment.setFromDailyTimeCard(true);
        copyTimeFragment.setStartDate(currentDateStart);
        copyTimeFragment.setArguments(args);
        loadFragment(copyTimeFragment, CopyTimeFragment.CLASS_TAG, true);
    }

    /**
     * Needs a page, a network and non-zero counted units on the page, and warns when there are
     * none. The employee comes from getLastEditedTime, the entry with the highest id on the day,
     * and result 1030 refreshes the headers.
     */
    private void onMoveTimeClick(){
        onKeyBoardDoneClick();

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        if (totalTimeValue == 0) {
            showWarningDialog(getString(R.string.msg_no_time_to_move));
            return;
        }

        MoveTimeFragment moveTimeFragment = new MoveTimeFragment();
        moveTimeFragment.setStartDate(currentDateStart);
        moveTimeFragment.setEndDate(currentDateEnd);

        Time lastEditedTime = getLastEditedTime();
        if (lastEditedTime == null || lastEditedTime.getEmployee() == null) {
            return;
        }

        moveTimeFragment.setSelectedEmployee(lastEditedTime.getEmployee());
        moveTimeFragment.setFragmentResultListener(this, 1030);
        loadFragment(moveTimeFragment, MoveTimeFragment.CLASS_TAG, true);
    }

    /**
     * Asks for confirmation. An OK result arrives as 1000 with the pre-fill id and runs
     * initPreFillTimeRequest.
     */
    private void onPreFillTimeClick(){
        onKeyBoardDoneClick();

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
           Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        showConfirmationDialog(getString(R.string.msg_pre_fill_time), R.id.pre_fill_time_card);
    }

    /**
     * Needs only a network. The confirmation returns as 1000 with the clear-time id and runs
     * initClearTimeRequest.
     */
    private void onClearTimeClick(){
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        showConfirmationDialog(getString(R.string.clear_time_message), R.id.clear_time);
    }

    /**
     * The button's tag is the employee id set by refreshCommentOrAttendanceImageBackground, and an
     * untagged button does nothing. The day's start is formatted and parsed back with "EEE, MMM
     * dd, yyyy", which keeps only the calendar day. An existing comment for the employee is passed
     * on by its id.
     */
    private void onCommentClick(View view){
        onKeyBoardDoneClick();

        if (view.getTag() == null ) {
            return;
        }

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }


        String selectedDateString = DateConversion.fromLongToString(currentDateStart, "EEE, MMM dd, yyyy");
        long commentDate = DateConversion.fromStringToLong(selectedDateString, "EEE, MMM dd, yyyy");

        long employeeId = (long) view.getTag();

        Bundle args = new Bundle();
        args.putLong("SelectedEmployeeId", employeeId);
        args.putLong("AttendanceCommentTime", commentDate);

        Comment comment = employeeCommentMap.get(employeeId);
        if (comment != null) {
            args.putLong("CommentId", comment.getId());
        }

        DailyCommentsFragment commentFragment = new DailyCommentsFragment();
        commentFragment.setArguments(args);
        commentFragment.setFragmentResultListener(this, 1012);
        loadFragment(commentFragment, DailyCommentsFragment.CLASS_TAG, true);
    }

    /**
     * Uses the same tag and date handling as onCommentClick, but passes both the comment id and
     * the attendance id when they exist and opens CommentFragment with request code 1027.
     */
    private void onAttendanceClick(View view ){
        onKeyBoardDoneClick();

        if (view.getTag() == null ) {
            return;
        }

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }

        String selectedDateString = DateConversion.fromLongToString(currentDateStart, "EEE, MMM dd, yyyy");
        long commentDate = DateConversion.fromStringToLong(selectedDateString, "EEE, MMM dd, yyyy");

        long employeeId = (long) view.getTag();

        Bundle args = new Bundle();
        args.putLong("SelectedEmployeeId", employeeId);
        args.putLong("AttendanceCommentTime", commentDate);

        Comment comment = employeeCommentMap.get(employeeId);
        if (comment != null) {
            args.putLong("CommentId", comment.getId());
        }

        Attendance attendance = employeeAttendanceMap.get(employeeId);
        if (attendance != null) {
            args.putLong("AttendanceId", attendance.getId());
        }

        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(args);
        commentFragment.setFragmentResultListener(this, 1027);
        loadFragment(commentFragment, CommentFragment.CLASS_TAG, true);
    }

    /**
     * Lists the time cards for the day and the page in the selected pay type group; the chosen row
     * comes back as 1025.
     */
    private void onTimeCardClick(){
        onKeyBoardDoneClick();

        if (selectedEmployees == null || selectedEmployees.isEmpty()) {
            return;
        }

        TimeCardListFragment timeCardListFragment = new TimeCardListFragment();
        timeCardListFragment.setFragmentResultListener(this, 1025);

        timeCardListFragment.setPeriodStartDate(currentDateStart);
        timeCardListFragment.setPeriodEndDate(currentDateEnd);
        timeCardListFragment.setSelectedEmployees(selectedEmployees);
        timeCardListFragment.setPayTypeGroupId(selectedPayTypeGroupId);

        loadFragment(timeCardListFragment, TimeCardListFragment.CLASS_TAG, true);
    }

    /**
     * Opens the add-time-card screen in daily mode, limited to the shown day.
     */
    private void onAddTimeCardClick(){

        Bundle args = new Bundle();
        args.putBoolean("IsAddTimeCard", true);
        args.putBoolean("IsForDailyTimeCard", true);
        args.putLong("PeriodStartDate", currentDateStart);
        args.putLong("PeriodEndDate", currentDateEnd);

        AddTimeCardFragment fragment = new AddTimeCardFragment();
        fragment.setArguments(args);
        fragment.setFragmentResultListener(this, 1020);
        loadFragment(fragment, AddTimeCardFragment.CLASS_TAG, true);
    }

    /**
     * Moves one day forward or back from the current start, then normalizes through
     * onDateChange(long), which saves the open cell again and recomputes the end of the day.
     */
    private void onDateChange(boolean isNext){
        onKeyBoardDoneClick();

        currentDateStart = DateConversion.getDateForDays(currentDateStart, isNext ? 1 : -1);

        onDateChange(currentDateStart);
    }

    /**
     * Sets the new day, its lock state and its label. If the day is still inside the stored pay
     * period, the page is refreshed from local data. Otherwise the period is recomputed and the
     * group's employees are downloaded as a counted request, and refreshEmployeeData runs when
     * that download succeeds.
     */
    private void onDateChange(long date){

        onKeyBoardDoneClick();

        currentDateStart = DateConversion.getDayBeginningTime(date);
        currentDateEnd = currentDateStart + GlobalConstants.MILLI_SECONDS_IN_DAY;

        List<Long> lockedDates = RemotePayrollHelper.getLockedDates(currentDateStart, 1);
        rowListAdapter.setDateLocked(lockedDates != null && lockedDates.size() > 0);

        ((AppCompatTextView) getView().findViewById(R.id.current_date)).setText(DateConversion.fromLongToString(currentDateStart, systemDateFormat));

        if (!isCurrentDateBetweenPeriodEndDate()) {
            periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(date);
            periodEndDate = RemotePayrollHelper.getPeriodEndDateForDate(date);

            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, periodStartDate, periodEndDate);

            totalRequestInProgress = totalRequestInProgress + 1;
            showProgressBar();
        }
        else {
            refreshEmployeeData();
        }
    }

    /**
     * Reloads the active employees while keeping selectedEmployeeIndex as it is. It redraws the
     * page with its rows, comments and attendance, then starts a silent refresh for the day.
     */
    private void refreshEmployeeData(){
        activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(periodStartDate, periodEndDate, currentDateStart, currentDateEnd);

        getCurrentEmployees();

        refreshSelectedEmployeesInformation(true);
        refreshSelectedEmployeesTime();
        refreshSelectedEmployeesComment();
        refreshSelectedEmployeesAttendance();
        onRefreshClick(false);
    }

    /**
     * Moves the page by three only when another page exists. With 7 employees, index 3 goes to 6
     * because 3 < 4, while index 6 stays because 6 < 4 fails; with 6 employees, index 3 is already
     * the last page. Going back stops at 0. Only a real move saves the open cell, rebuilds the
     * page and starts a silent refresh.
     */
    private void onEmployeeChange(boolean isNext){
        isOnEmployeeChange = false;
        if (isNext) {
            if (activeEmployees != null && selectedEmployeeIndex < activeEmployees.size() - 3) {
                selectedEmployeeIndex = selectedEmployeeIndex + 3;
                isOnEmployeeChange = true;
            }
        }
        else {
           if (selectedEmployeeIndex > 0) {
               selectedEmployeeIndex = selectedEmployeeIndex - 3;
               isOnEmployeeChange = true;
           }

        }
        if (isOnEmployeeChange) {

            onKeyBoardDoneClick();

            getCurrentEmployees();
            refreshSelectedEmployeesInformation(true);
            setEmployeeNextPreviousButtons();
            onRefreshClick(false);
        }
    }

    /**
     * Steps the selected row by one, staying between 0 and count - 1. An actual step saves the
     * open cell, redraws the rows and recolours the arrows.
     */
    private void onTimeCardChange(boolean isNext){
        boolean recalculateLayout = false;
        if (isNext) {
            if (timeCardRows != null && selectedTimeCardIndex < totalTimeCardRowCount - 1) {
                selectedTimeCardIndex = selectedTimeCardIndex + 1;
                recalculateLayout = true;
            }
        }
        else {
            if (selectedTimeCardIndex > 0) {
                selectedTimeCardIndex = selectedTimeCardIndex - 1;
                recalculateLayout = true;
            }
        }
        if (recalculateLayout) {
            onKeyBoardDoneClick();
            onTimeCardChange();
            setCodeNextPreviousButton();
        }
    }

    /**
     * With no rows, or an index past the end, shows the prompt to add codes instead of the rows.
     * Otherwise the adapter gets the selected row and each following row up to the first one whose
     * approval status is Ready; with row 2 selected and row 5 the next Ready row, rows 2, 3 and 4
     * are shown. The header shows that first row's job or the misc label, and its primary
     * description or the default label.
     */
    private void onTimeCardChange(){
        View view = getView();
        if (view == null) {
            return;
        }

        if (timeCardRows == null || totalTimeCardRowCount <= selectedTimeCardIndex) {
            view.findViewById(R.id.coding_preview_layout).setVisibility(View.GONE);
            view.findViewById(R.id.tab_to_add_codes).setVisibility(View.VISIBLE);
            return;
        }

        view.findViewById(R.id.coding_preview_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tab_to_add_codes).setVisibility(View.GONE);

        List<TimeCardRow> rowSubList = new ArrayList<>();
        TimeCardRow timeCardRow = timeCardRows.get(selectedTimeCardIndex);
        rowSubList.add(timeCardRow);

        if (totalTimeCardRowCount > selectedTimeCardIndex + 1) {

            for (int i = selectedTimeCardIndex + 1; i < totalTimeCardRowCount; i++) {
                TimeCardRow row = timeCardRows.get(i);
                if (row.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                    break;
                }
                rowSubList.add(row);
            }
        }

        rowListAdapter.setTimeCardRows(rowSubList);
        rowListAdapter.notifyDataSetChanged();

        final AppCompatTextView jobTextView = (AppCompatTextView) view.findViewById(R.id.job_name);
        final AppCompatTextView primaryDescriptionTextView = (AppCompatTextView) view.findViewById(R.id.primary_description);

        if (timeCardRow == null) {
            jobTextView.setText("");
            primaryDescriptionTextView.setText("");
            return;
        }

        Job job = timeCardRow.getTimeCard().getJob();

        if (job == null) {
            jobTextView.setText(getString(R.string.label_misc_codes));
        } else {
            jobTextView.setText(job.displayValue(">"));
        }

        if (!Utility.isEmpty(timeCardRow.getPrimaryDescription())) {
            primaryDescriptionTextView.setText(timeCardRow.getPrimaryDescription());
        } else {
            primaryDescriptionTextView.setText(getString(R.string.label_default_coding));
        }
    }

    /**
     * Recomputes each shown employee's day total and totalTimeValue. When the parameter, which
     * hides the field of the same name, is true, it also redraws image, code and name, hides
     * unused slots and reloads rows, comments and attendance. Totals use an entry date of at least
     * the start and below the end, so an entry at the next midnight is left out. An exception is
     * logged and stops the pass at that employee.
     */
    private void refreshSelectedEmployeesInformation(boolean isOnEmployeeChange) {

        if (getView() == null) {
            return;
        }

        try {
            totalTimeValue = 0.0;
            TimeDao timeDao = DaoHelper.getInstance().getDaoSession().getTimeDao();

            int totalEmployee = 0;

            for (Employee employee : selectedEmployees) {

                if (isOnEmployeeChange) {
                    AppCompatImageView employeeImageView = employeeImageViewList.get(totalEmployee);
                    AppCompatTextView employeeCodeTextView = employeeCodeTextViewList.get(totalEmployee);
                    AppCompatTextView employeeNameTextView = employeeLastNameTextViewList.get(totalEmployee);

                    employeeImageView.setVisibility(View.VISIBLE);
                    employeeCodeTextView.setVisibility(View.VISIBLE);
                    employeeNameTextView.setVisibility(View.VISIBLE);

                    employeeImageView.setTag(employee);
                    employeeImageView.setOnClickListener(this);

                    employeeImageView.setImageDrawable(employee.getDrawable(getApplicationContext(), AppConstants.PHOTO_SCALE.SMALL));

                    employeeCodeTextView.setText("#" + employee.getCode());
                    employeeNameTextView.setText(employee.getLastName() + " " + employee.getFirstName());

                }

                AppCompatTextView timeUnitTextView = timeUnitTextViewList.get(totalEmployee);
                LinearLayout parentLayout = employeeCodeAndTimeLayoutList.get(totalEmployee);
                parentLayout.setVisibility(View.VISIBLE);
                timeUnitTextView.setVisibility(View.VISIBLE);

                // Time for this employee in the selected group on the shown day. Only entries
                // whose pay type includes totals and whose units are set are summed, so 4 and 2.5
                // units on counted pay types show 6.5.
                List<Time> timeEntries = timeDao.queryBuilder().where(TimeDao.Properties.EmployeeId.in(employee.getId()),
                        TimeDao.Properties.GroupId.in(RemotePayrollHelper.getInstance().getGroupId()),
                        TimeDao.Properties.EntryDate.ge(currentDateStart), TimeDao.Properties.EntryDate.lt(currentDateEnd)).list();

                if (timeEntries != null && timeEntries.size() > 0) {
                    double totalTimeUnit = 0.0;
                    for (Time time : timeEntries) {
                        if (time.getPayType() != null && time.getPayType().getIncludeTotals() && time.getUnits() != null) {
                            totalTimeUnit = totalTimeUnit + time.getUnits();
                        }
                    }
                    totalTimeValue += totalTimeUnit;
                    timeUnitTextView.setText(String.valueOf(Utility.roundOff(totalTimeUnit, 2)));
                } else {
                    timeUnitTextView.setText("0");
                }

                totalEmployee++;
            }

            if (isOnEmployeeChange) {
                // Unused slots become INVISIBLE rather than GONE, so the remaining slots keep
                // their positions.
                while (totalEmployee < 3) {
                    AppCompatImageView employeeImageView = employeeImageViewList.get(totalEmployee);
                    AppCompatTextView employeeCodeTextView = employeeCodeTextViewList.get(totalEmployee);
                    AppCompatTextView employeeNameTextView = employeeLastNameTextViewList.get(totalEmployee);
                    AppCompatTextView timeUnitTextView = timeUnitTextViewList.get(totalEmployee);

                    employeeImageView.setVisibility(View.INVISIBLE);
                    employeeCodeTextView.setVisibility(View.INVISIBLE);
                    employeeNameTextView.setVisibility(View.INVISIBLE);
                    timeUnitTextView.setVisibility(View.INVISIBLE);

                    totalEmployee++;
                }

                refreshSelectedEmployeesTime();
                refreshSelectedEmployeesComment();
                refreshSelectedEmployeesAttendance();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Needs a pay type group. It empties the rows and the count first so nothing stale stays
     * counted, starts the background rebuild, then asks the helper for the app rating dialog.
     */
    private void refreshSelectedEmployeesTime(){

        if (selectedPayTypeGroupId == 0 || selectedEmployees == null) {
            return;
        }

        try {
            if (timeCardRows != null) {
                timeCardRows.clear();
                totalTimeCardRowCount = 0;
            }
            showTimeCardsForEmployees();

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());

    }

    /**
     * Looks up one comment per shown employee in the current group and day with unique(). A
     * failing query for one employee is logged and stored as null so the others still load. Each
     * slot's button is tinted and shown, and the buttons of unused slots are hidden.
     */
    private void refreshSelectedEmployeesComment(){

        if (selectedEmployees == null) {
            return;
        }

        try {
            long currentGroupId = RemotePayrollHelper.getInstance().getGroupId();
            int employeeCount = 0;

            CommentDao commentDao = DaoHelper.getInstance().getDaoSession().getCommentDao();

            employeeCommentMap.clear();

            for (Employee employee : selectedEmployees) {

                try {

                    Comment comment = commentDao.queryBuilder().where(CommentDao.Properties.EmployeeId.eq(employee.getId()),
                            CommentDao.Properties.GroupId.eq(currentGroupId),
                            CommentDao.Properties.CommentDate.ge(currentDateStart),
                            CommentDao.Properties.CommentDate.lt(currentDateEnd)).unique();

                    employeeCommentMap.put(employee.getId(), comment);

                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                    employeeCommentMap.put(employee.getId(), null);
                }

                refreshCommentOrAttendanceImageBackground(employeeCount, employee.getId(), true);

                hideCommentAndAttendanceImage(employeeCount, true, false);

                employeeCount++;
            }


            while (employeeCount < 3) {

                hideCommentAndAttendanceImage(employeeCount, true, true);
                employeeCount++;
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

    }

    /**
     * Works like the comment pass, but the lookup is not filtered by group and has no catch per
     * employee, so one failing query ends the pass.
     */
    private void refreshSelectedEmployeesAttendance(){

        if (selectedEmployees == null) {
            return;
        }

        try {
            AttendanceDao attendanceDao = DaoHelper.getInstance().getDaoSession().getAttendanceDao();

            employeeAttendanceMap.clear();

            int employeeCount = 0;
            for (Employee employee : selectedEmployees) {
                Attendance attendance = attendanceDao.queryBuilder().where(AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
                        AttendanceDao.Properties.AttendanceDate.ge(currentDateStart), AttendanceDao.Properties.AttendanceDate.lt(currentDateEnd)).unique();
                employeeAttendanceMap.put(employee.getId(), attendance);

                refreshCommentOrAttendanceImageBackground(employeeCount, employee.getId(), false);
                hideCommentAndAttendanceImage(employeeCount, false, false);
                employeeCount++;
            }

            while (employeeCount < 3) {
                hideCommentAndAttendanceImage(employeeCount, false, true);
                employeeCount++;
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Slots 0 to 2 select the comment or attendance button, and other slots are ignored. The
     * button is tagged with the employee id for the click handlers. Non-empty data gives a dark
     * orange tint of 255, 140, 0 when attendance is displayable and the shaded tint otherwise, and
     * no data clears the filter. The attendance branch also refreshes the count badge.
     */
    private void refreshCommentOrAttendanceImageBackground(int employee, long employeeId, boolean isComment){
        View view = getView();
        if (view == null) {
            return;
        }

        int resourceId = 0;
        switch (employee) {
            case 0:
                resourceId = isComment ? R.id.first_employee_comment_button : R.id.first_employee_attendance_button;
                break;
            case 1:
                resourceId = isComment ? R.id.second_employee_comment_button : R.id.second_employee_attendance_button;
                break;
            case 2:
                resourceId = isComment ? R.id.third_employee_comment_button : R.id.third_employee_attendance_button;
                break;
            default:
                break;
        }

        if (resourceId == 0) {
            return;
        }

        String data = null;
        if (isComment) {
            Comment comment = employeeCommentMap.get(employeeId);
            if (comment != null) {
                data = comment.getComment();
            }
        } else {
            Attendance attendance  = employeeAttendanceMap.get(employeeId);
            if (attendance != null && attendance.getAttendanceDate() != null) {
                data = attendance.getAttendanceDate().toString();
            }
           refreshAttendanceCountForEmployee(employee, employeeId);
        }

        AppCompatImageButton imageButton = (AppCompatImageButton) view.findViewById(resourceId);
        imageButton.setTag(employeeId);

        if (!Utility.isEmpty(data)) {
            if (!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
                imageButton.setColorFilter(filterColorWithData);
            } else {
                imageButton.setColorFilter(Color.argb(255, 255, 140, 0));
            }
        } else {
            imageButton.setColorFilter(0);
        }
    }

    /**
     * Maps positions 0 to 6 to badge view ids and draws that badge. A missing attendance record,
     * or any other position, leaves the badge unchanged.
     */
    private void refreshAttendanceCountForEmployee(int position, long employeeId) {

        if (selectedEmployees == null) {
            return;
        }

        Attendance attendance  = employeeAttendanceMap.get(employeeId);

        if (attendance == null) {
            return;
        }

        int resourceId = 0;
        switch (position) {
            case 0:
                resourceId = R.id.first_employee_attendance_count;
                break;
            case 1:
                resourceId = R.id.second_employee_attendance_count;
                break;
            case 2:
                resourceId = R.id.third_employee_attendance_count;
                break;
            case 3:
                resourceId = R.id.fourth_employee_attendance_count;
                break;
            case 4:
                resourceId = R.id.fifth_employee_attendance_count;
                break;
            case 5:
                resourceId = R.id.sixth_employee_attendance_count;
                break;
            case 6:
                resourceId = R.id.seventh_employee_attendance_count;
                break;
            default:
                break;
        }

        if (resourceId == 0) {
            return;
        }

        showAttendanceCount(resourceId, employeeId);
    }

    /**
     * Draws the badge only if the layout has that id. A recorded total of zero shows "?" on orange
     * at 12sp. Any other total shows, rounded to two places, at 10sp, green when the employee's
     * time total for the day equals it exactly and red otherwise; attendance of 8 with 8 units of
     * time is green, with 7.5 units red. Without attendance the badge is set to GONE.
     */
    private void showAttendanceCount(int resourceId, long employeeId){

        if (getView() == null) {
            return;
        }

        AppCompatTextView attendanceCountTextView = (AppCompatTextView) getView().findViewById(resourceId);
        if (attendanceCountTextView != null) {

            Attendance attendance = employeeAttendanceMap.get(employeeId);

            if (attendance != null && !Utility.isEmpty(attendance.getAttendanceDate().toString())) {

                attendanceCountTextView.setVisibility(View.VISIBLE);

                double attendanceTotal = Utility.roundOff(RemotePayrollHelper.getAttendanceTotal(attendance), 2);

                attendanceCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, attendanceTotal == 0 ? 12 : 10);

                if (attendanceTotal == 0) {
                    attendanceCountTextView.setText("?");
                    attendanceCountTextView.setBackgroundResource(R.drawable.rounded_background_orange);
                } else {
                    attendanceCountTextView.setText(Utility.roundOffToString(attendanceTotal, 2));
                    double actualTimeTotal = RemotePayrollHelper.getInstance().getTimeTotalForEmployee(employeeId, currentDateStart);
                    attendanceCountTextView.setBackgroundResource(actualTimeTotal == attendanceTotal ? R.drawable.rounded_background_green : R.drawable.rounded_background_red);
                }
            }
            else {
                attendanceCountTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Starts a forced page download in which the caller chooses whether time cards and time
     * entries are fetched. It counts only when execute reports a start, and warns when offline.
     */
    private void refreshTimeCardAndTimeEntries(boolean canDownloadTimeCard, boolean canDownloadTimeEntries){
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadDailyTimeCardWithTime downloadDailyTimeCardWithTime = DownloadDailyTimeCardWithTime.getInstance();

        downloadDailyTimeCardWithTime.setUiDelegate(this);
        downloadDailyTimeCardWithTime.setCanDownloadTimeCard(canDownloadTimeCard);
        downloadDailyTimeCardWithTime.setCanDownloadTime(canDownloadTimeEntries);
        if (downloadDailyTimeCardWithTime.execute(activeEmployees, selectedEmployees.get(0), selectedPayTypeGroupServerKey, currentDateStart, currentDateEnd, true)) {
            totalRequestInProgress = totalRequestInProgress + 1;
            showProgressBar();
        }
    }

    /**
     * INVISIBLE keeps the slot's space in the layout, and positions outside 0 to 2 are ignored.
     */
    private void hideCommentAndAttendanceImage(int position, boolean isComment, boolean hide){
        View view = getView();
        if (view == null) {
            return;
        }

        int resourceId = 0;
        switch (position) {
            case 0:
                resourceId = isComment ? R.id.first_employee_comment_button : R.id.first_employee_attendance_button;
                break;
            case 1:
                resourceId = isComment ? R.id.second_employee_comment_button : R.id.second_employee_attendance_button;
                break;
            case 2:
                resourceId = isComment ? R.id.third_employee_comment_button : R.id.third_employee_attendance_button;
                break;
            default:
                break;
        }
        if (resourceId == 0) {
            return;
        }
        view.findViewById(resourceId).setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * Saves a cell and queues its sync. A cell with no Time and zero units has nothing to save. A
     * new Time is built from the row's time card with units and original units at 0 and with keys
     * for pay type, employee, group and day, then attached to the cell. lockedForSync stops a
     * second call, from Done and focus loss, from saving the same Time twice, and each normal exit
     * releases it.
     */
    private void initAddTimeRequest(TimeCardCell timeCardCell) {

        if (timeCardCell == null) {
            return;
        }

        if (timeCardCell.getTime() == null && timeCardCell.getTimeUnit() == 0.0) {
            return;
        }

        try {
            Time time = timeCardCell.getTime();

            boolean isNew = false;

            if (time == null) {
                isNew = true;

                time = RemotePayrollHelper.timeFromTimeCard(timeCardCell.getTimeCardRow().getTimeCard());

                time.setUnits(0.0);
                time.setOriginalUnits(0.0);
                time.setIsArchived(false);
                time.setPayTypeId(timeCardCell.getPayType().getId());
                time.setPayTypeServerKey(timeCardCell.getPayType().getServerKey());
                time.setEmployeeId(timeCardCell.getEmployeeId());
                time.setEmployeeServerKey(timeCardCell.getEmployeeServerKey());
                time.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                time.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
                time.setEntryDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setTimeDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());

                time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0, time, true));
                time.setLastSyncedOn(DateConversion.getCurrentDate());
                time.setExistsOnServer(false);

                timeCardCell.setTime(time);
            }

            if (time.isLockedForSync()) {
                return;
            }

            time.setLockedForSync(true);

            // A new Time takes the cell's units. For an existing Time the keypad has already
            // written the units into the Time, so the cell follows: a cell at 4 whose Time now
            // holds 6 becomes 6, and the Time is marked dirty and changed.
            if (time.getUnits() != timeCardCell.getTimeUnit()) {
                if (isNew) {
                    time.setUnits(timeCardCell.getTimeUnit());
                } else {
                    time.setIsDirty(true);
                    timeCardCell.setTimeUnit(time.getUnits());
                }

                time.setTimeChanged(true);

            } else {
                time.setTimeChanged(false);
            }

            // A zero entry clears the text and the coloured background, so an empty cell looks
            // unused.
            if (time.getUnits() == 0.0) {
                timeCardCell.getEditText().setText("");
                timeCardCell.getEditText().setBackground(getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }

            // Only a change to units, description or custom fields is saved. A stored Time is
            // marked dirty and archived when its units are zero. The DAO session is attached
            // before save so that a Time built here can be saved.
            if ((time.isTimeChanged() || time.isDescriptionChanged() || time.isCustFieldChanged())) {
                if (time.getId() != null) {
                    time.setIsDirty(true);
                    time.setIsArchived(time.getUnits() == 0.0);
                }

                time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                time.save();

                // The unit sync is queued for a Time with no server key or with changed units.
                // Online it goes on the high-priority queue with this fragment as the status
                // callback; offline, updateView paints the cell with status 0 at once.
                if (Utility.isEmpty(time.getServerKey()) || (!Utility.isEmpty(time.getServerKey()) && time.isTimeChanged())) {
                    SyncTimeToServer syncTimeToServer = new SyncTimeToServer(getApplicationWeakContext());
                    syncTimeToServer.setUiDelegate(this);
                    syncTimeToServer.setTime(time);
                    syncTimeToServer.setUiUpdateUIThread(this);
                    if (timeCardCell != null) {
                        syncTimeToServer.setTimeCardCell(timeCardCell);
                    }

                    time.setTimeChanged(false);

                    if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                        RemotePayrollHelper.logTimeEventToFirebase(true, true, "Daily TimeCard");
                        BackgroundSyncManager.getInstance().setUpdateUIThread(this);
                        BackgroundSyncManager.getInstance().addWebAPI(syncTimeToServer, AppConstants.HttpPriority.High);
                    } else {
                        this.updateView(syncTimeToServer, 0);
                    }
                }

                // Description and custom field syncs are sent only for non-zero units while
                // online, and custom fields only once the Time has a server key.
                if (time.getUnits() != 0.0 && time.isDescriptionChanged()) {
                    if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                        SyncTimeDescriptionToServer syncTimeDescriptionToServer = new SyncTimeDescriptionToServer(getApplicationWeakContext());
                        syncTimeDescriptionToServer.setUiDelegate(this);
                        syncTimeDescriptionToServer.setTime(time);
                        BackgroundSyncManager.getInstance().addWebAPI(syncTimeDescriptionToServer, AppConstants.HttpPriority.High);
                    }
                }


                if (time.getUnits() != 0.0 && time.isCustFieldChanged()) {
                    if (Utility.isEmpty(time.getServerKey())) {
                    }
                    else if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                        UpdateCustomFields updateCustomFields = new UpdateCustomFields(getApplicationWeakContext());
                        updateCustomFields.setTime(time);
                        BackgroundSyncManager.getInstance().addWebAPI(updateCustomFields, AppConstants.HttpPriority.High);
                    }
                }

                // The flags are cleared after queueing so the next call sees no change, and the
                // row's status is recomputed.
                time.setTimeChanged(false);
                time.setDescriptionChanged(false);
                time.setLockedForSync(false);

                timeCardCell.getTimeCardRow().updateStatus(getApplicationContext());
            } else {
                time.setLockedForSync(false);
            }
        } catch (Exception e) {
           LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Asks the server to pre-fill time for the group on the shown day and counts the request; its
     * success downloads the time entries again. When offline, only a message is shown.
     */
    private void initPreFillTimeRequest(){
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        PreFillTimeForGroup preFillTimeForGroup = new PreFillTimeForGroup(getApplicationWeakContext());
        preFillTimeForGroup.setStartDate(currentDateStart);
        preFillTimeForGroup.setEndDate(currentDateEnd);
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            preFillTimeForGroup.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }

        BackgroundSyncManager.getInstance().addWebAPI(preFillTimeForGroup, AppConstants.HttpPriority.High);

        totalRequestInProgress = totalRequestInProgress + 1;
        showProgressBar();

    }

    /**
     * Queues clearing the group's time for the shown day and counts the request; its success
     * starts a group time download.
     */
    private void initClearTimeRequest() {
        ClearGroupTime clearGroupTime = new ClearGroupTime(getApplicationWeakContext());
        clearGroupTime.setUiDelegate(this);
        clearGroupTime.setStartDate(currentDateStart);
        clearGroupTime.setEndTime(currentDateEnd);
        clearGroupTime.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        BackgroundSyncManager.getInstance().addWebAPI(clearGroupTime, AppConstants.HttpPriority.High);

        totalRequestInProgress = totalRequestInProgress + 1;
        showProgressBar();
    }

    /**
     * Downloads time cards for the shown employees over the helper's stored pay period, not this
     * fragment's period fields, and counts the request.
     */
    private void initDownloadTimeCardRequest(){
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadTimeCardForEmployees downloadTimeCardForEmployees = new DownloadTimeCardForEmployees(getApplicationWeakContext());
        downloadTimeCardForEmployees.setUiDelegate(this);
        for (Employee employee : selectedEmployees) {
            downloadTimeCardForEmployees.addEmployee((employee));
        }
        downloadTimeCardForEmployees.setGroup(RemotePayrollHelper.getInstance().getGroupServerKey());
        downloadTimeCardForEmployees.setPeriodStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        downloadTimeCardForEmployees.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());

        BackgroundSyncManager.getInstance().addWebAPI(downloadTimeCardForEmployees, AppConstants.HttpPriority.High);
        totalRequestInProgress = totalRequestInProgress + 1;
        showProgressBar();
    }

    /**
     * Only colours the arrows, because onEmployeeChange enforces the bounds itself. Previous is
     * dimmed on the first page. Next is dimmed when no further page exists, as at index 6 with 7
     * employees, since 6 + 3 >= 7.
     */
    private void setEmployeeNextPreviousButtons(){
        View view = getView();
        if (view == null) {
            return;
        }

        if (activeEmployees == null) {
            return;
        }

        int totalActiveEmployees = activeEmployees.size();

        int enabledTextColor =  getResources().getColor(R.color.orange);
        int disabledTextColor = getResources().getColor(R.color.button_text_color);

        AppCompatTextView previousEmployeeTextView = (AppCompatTextView) view.findViewById(R.id.previous_employee);
        previousEmployeeTextView.setTextColor((totalActiveEmployees == 0  || selectedEmployeeIndex == 0) ? disabledTextColor : enabledTextColor);

        AppCompatTextView nextEmployeeTextView = (AppCompatTextView) view.findViewById(R.id.next_employee);
        nextEmployeeTextView.setTextColor((totalActiveEmployees != 0 && selectedEmployeeIndex + 3 >= totalActiveEmployees) ? disabledTextColor : enabledTextColor);

    }

    /**
     * Previous is dimmed with no rows or at row 0. Next is dimmed with no rows or at the last row,
     * such as index 4 of 5.
     */
    private void setCodeNextPreviousButton(){
        View view = getView();
        if (view == null) {
            return;
        }

        int enabledTextColor =  getResources().getColor(R.color.orange);
        int disabledTextColor = getResources().getColor(R.color.button_text_color);

        AppCompatTextView previousCodeTextView = (AppCompatTextView) view.findViewById(R.id.previous_code);
        previousCodeTextView.setTextColor((totalTimeCardRowCount == 0 || selectedTimeCardIndex == 0) ? disabledTextColor : enabledTextColor);

        AppCompatTextView nextCodeTextView = (AppCompatTextView) view.findViewById(R.id.next_code);
        nextCodeTextView.setTextColor(totalTimeCardRowCount == 0 ? disabledTextColor : (selectedTimeCardIndex == totalTimeCardRowCount - 1) ? disabledTextColor : enabledTextColor);

    }

    /**
     * Takes the day's entry with the highest id, so the most recently inserted row counts as the
     * last edited; between also includes the next midnight. Query errors are logged and give null.
     */
    private Time getLastEditedTime() {
        try {
            TimeDao timeDao = DaoHelper.getInstance().getDaoSession().getTimeDao();
            List<Time> timeList = timeDao.queryBuilder().where(TimeDao.Properties.EntryDate.between(currentDateStart, currentDateEnd)).orderDesc(TimeDao.Properties.Id).list();
            if (timeList != null && timeList.size() > 0) {
                return  timeList.get(0);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return null;
    }

    /**
     * Builds the rows off the main thread. timeCardRows is assigned on the main thread inside the
     * posted runnable. The worker reads a copy of the page, and only the latest load is shown.
     */
    private void showTimeCardsForEmployees(){
        employeesToLoad = new ArrayList<>(selectedEmployees);
        Thread databaseTask = new Thread(new Runnable() {
            public void run() {
                retrieveDataFromDatabase();
            }
        });
        databaseTask.start();
    }

    private void retrieveDataFromDatabase(){
        // Captures the page list once, so the check after posting compares the same object the
        // rows were built from.
        final List<Employee> employees = employeesToLoad;
        List<PayType> payTypeList = RemotePayrollHelper.getInstance().getPayTypeListForGroup(selectedPayTypeGroupId);

        // Runs on the worker thread and gives the adapter the pay type count before the rows are
        // built from the group's pay types.
        rowListAdapter.setTotalPayTypes(payTypeList.size());

        final List<TimeCardRow> builtRows = DailyTimeCardHelper.getTimeCardRowList(selectedPayTypeGroupId, currentDateStart, currentDateEnd, employees, payTypeList, false);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A later showTimeCardsForEmployees replaces employeesToLoad, so rows built for a
                // page the user has already left fail this identity check and are dropped.
                if (employees != employeesToLoad) {
                    return;
                }
                timeCardRows = builtRows;
                pleaseWaitTextView.setVisibility(View.GONE);
                timeCardListView.setVisibility(View.VISIBLE);
                totalTimeCardRowCount = timeCardRows.size();

                if (!timeCardRows.isEmpty()) {
                    // Clamps the row index after the row count changes: with 5 rows an index of 7
                    // becomes 4, and with no rows it is reset to 0 so the add-codes prompt
                    // appears.
                    if (selectedTimeCardIndex > timeCardRows.size() - 1) {
                        selectedTimeCardIndex = timeCardRows.size() - 1;
                    }
                    onTimeCardChange();
                }
                else {
                    selectedTimeCardIndex = 0;
                    onTimeCardChange();

                }
            }
        });
    }

    /**
     * Redraws the pay type summary for the selected cell's employee before showing the keypad.
     */
    private void showCustomKeyBoard(View view) {
        showPayTypeDetailsOnKeyboard(view);
        if (customKeyBoardLayout.getVisibility() != View.VISIBLE) {
            customKeyBoardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Digit keys append to the edit text, and the adapter's text listener passes the new text to
     * onTextChanged, which updates the Time. The decimal key is ignored when the text already
     * contains a point.
     */
    private void onCustomKeyboardKeyClick(int id) {
        switch (id) {
            case R.id.button_1:
                onKeyBoardDigitClick("1");
                break;
            case R.id.button_2:
                onKeyBoardDigitClick("2");
                break;
            case R.id.button_3:
                onKeyBoardDigitClick("3");
                break;
            case R.id.button_4:
                onKeyBoardDigitClick("4");
                break;
            case R.id.button_5:
                onKeyBoardDigitClick("5");
                break;
            case R.id.button_6:
                onKeyBoardDigitClick("6");
                break;
            case R.id.button_7:
                onKeyBoardDigitClick("7");
                break;
            case R.id.button_8:
                onKeyBoardDigitClick("8");
                break;
            case R.id.button_9:
                onKeyBoardDigitClick("9");
                break;
            case R.id.button_0:
                onKeyBoardDigitClick("0");
                break;
            case R.id.button_decimal:
                {
                    if (selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null
                            && !selectedTimeCardCell.getEditText().getText().toString().contains(".")) {
                        onKeyBoardDigitClick(".");
                    }
                }
                break;
            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;
            case R.id.button_plus_minus:
                // setting value "0" means negative times are not allowed
                String negativeTimeFlag = String.valueOf(DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0"));
                if (negativeTimeFlag.equalsIgnoreCase("0")) {
                    return;
                }
                onKeyBoardSignedClick();
                break;
            case R.id.done_button:
                onKeyBoardDoneClick();
                break;
            case R.id.detail_button:
                onKeyBoardDetailClick();
                break;
            default:
                break;
        }
    }

    /**
     * Saves the open cell, drops its focus and hides the keypad. Most actions call it first so
     * that a half-typed entry is saved before the page, day or screen changes. Clearing focus runs
     * onFocusChange, whose second save finds nothing changed.
     */
    private void onKeyBoardDoneClick(){
        if (selectedTimeCardCell != null ) {
            initAddTimeRequest(selectedTimeCardCell);
            AppCompatEditText appCompatEditText = selectedTimeCardCell.getEditText();
            if (appCompatEditText != null) {
                appCompatEditText.clearFocus();
            }
        }
        customKeyBoardLayout.setVisibility(View.GONE);
    }

    /**
     * Appends the key when the text holds only digits, '-' and '.' and is not "0"; otherwise the
     * key replaces the text. So "1.2" plus "5" gives "1.25", "0" plus "5" gives "5", and empty
     * text becomes the key. The cursor goes to the end except after a lone "-" or ".".
     */
    private void onKeyBoardDigitClick(String key){

        if (selectedTimeCardCell == null ) {
            return;
        }

        AppCompatEditText appCompatEditText = selectedTimeCardCell.getEditText();
        if (appCompatEditText == null) {
            return;
        }

        String currentText = appCompatEditText.getText().toString();
        if (currentText.matches("[-.0-9]+") && !currentText.equalsIgnoreCase("0")) {
            currentText += key;
        }
        else {
            currentText = key + "";
        }

        appCompatEditText.setText(currentText);

        if (!Utility.isEmpty(currentText) && !currentText.equalsIgnoreCase("-") && !currentText.equalsIgnoreCase(".")) {
            appCompatEditText.setSelection(appCompatEditText.getText().toString().length());
        }
    }

    /**
     * Writes parsed units into the selected cell's Time without saving. With no Time yet, the
     * units are kept in the cell for initAddTimeRequest to use, and equal units change nothing. A
     * move between zero and non-zero is passed to the row through updateTotalCount, and the entry
     * date is reset to the start of the day.
     */
    private void onKeyBoardDigitClick(double units){
        if (selectedTimeCardCell == null ) {
            return;
        }

        Time time = selectedTimeCardCell.getTime();
        if (time == null || time.getUnits() == units) {
            if (time == null) {
                selectedTimeCardCell.setTimeUnit(units);
            }
            return;
        }

        if (units == 0.0) {
            selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
        } else {
            if (time.getUnits() == 0.0) {
                selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);
            }
        }

        time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));

        time.setUnits(units);

    }

    /**
     * Removes the last character of numeric text, so "12.5" becomes "12." and then "12", and a
     * single character leaves the text empty. Text containing other characters is left alone.
     */
    private void onKeyBoardDeleteClick(){

        if (selectedTimeCardCell == null ) {
            return;
        }

        AppCompatEditText appCompatEditText = selectedTimeCardCell.getEditText();
        if (appCompatEditText == null) {
            return;
        }

        String currentText = appCompatEditText.getText().toString();
        if (!currentText.matches("[-.0-9]+")) {
            return;
        }
        if (currentText.length() > 1) {
            currentText =  currentText.substring(0, currentText.length() - 1);
        }
        else {
            currentText = "";
        }

        appCompatEditText.setText(currentText);

        if (!Utility.isEmpty(currentText) && !currentText.equalsIgnoreCase("-") && !currentText.equalsIgnoreCase(".")) {
            appCompatEditText.setSelection(appCompatEditText.getText().toString().length());
        }
    }

    /**
     * Empty text becomes "-". Text with a minus loses its first character, and any other text
     * except "0" gains a leading minus, so "3.5" becomes "-3.5" and then back again.
     */
    private void onKeyBoardSignedClick(){
        if (selectedTimeCardCell == null ) {
            return;
        }

        AppCompatEditText appCompatEditText = selectedTimeCardCell.getEditText();
        if (appCompatEditText == null) {
            return;
        }

        String currentText = appCompatEditText.getText().toString();
        if (Utility.isEmpty(currentText)) {
            appCompatEditText.setText("-");
            return;
        }
        if (currentText.contains("-")) {
            appCompatEditText.setText(currentText.substring(1));
        }
        else if (!currentText.equalsIgnoreCase("0")) {
            appCompatEditText.setText("-" + currentText);
        }

        // The value is parsed as a float and rounded to two places. It is pushed to the Time
        // unless the text is empty, a lone "-" or a point without digits.
        String lastText = appCompatEditText.getText().toString();
        if (!Utility.isEmpty(lastText) && !lastText.equalsIgnoreCase("-") && !lastText.equalsIgnoreCase(".") && !lastText.equalsIgnoreCase("-.")) {
            onKeyBoardDigitClick(Utility.roundOff(Float.parseFloat(appCompatEditText.getText().toString()), 2));
        }

        appCompatEditText.setSelection(appCompatEditText.getText().toString().length());
    }

    /**
     * Saves the open cell, then opens the time details screen if the cell has units. A cell still
     * without a Time gets one built from the time card with the cell's units and marked changed.
     * The cell's unit is then set to 0, so the save after result 1021 finds the Time and the cell
     * different and marks the Time dirty.
     */
    private void onKeyBoardDetailClick() {
        onKeyBoardDoneClick();

        Time time = selectedTimeCardCell.getTime();

        if ((time == null && selectedTimeCardCell.getTimeUnit() == 0.0) || (time != null && time.getUnits() == 0.0)) {
            return;
        }

        if (time == null) {

            time = RemotePayrollHelper.timeFromTimeCard(selectedTimeCardCell.getTimeCardRow().getTimeCard());

            time.setUnits(selectedTimeCardCell.getTimeUnit());
            time.setOriginalUnits(0.0);
            time.setPayTypeId(selectedTimeCardCell.getPayType().getId());
            time.setPayTypeServerKey(selectedTimeCardCell.getPayType().getServerKey());
            time.setEmployeeId(selectedTimeCardCell.getEmployeeId());
            time.setEmployeeServerKey(selectedTimeCardCell.getEmployeeServerKey());
            time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setTimeDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
            time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0, time, true));
            time.setExistsOnServer(false);

            selectedTimeCardCell.setTime(time);
            time.setTimeChanged(true);

            selectedTimeCardCell.setTimeUnit(0.0);
        }

        TimeDescriptionFragment timeDescriptionFragment = new TimeDescriptionFragment();
        timeDescriptionFragment.setTime(selectedTimeCardCell.getTime());
        timeDescriptionFragment.setFragmentResultListener(this, 1021);

        // Shown as a dialog on tablets and as a pushed fragment on phones, as with the
        // custom-fields screen.
        if (BaseActivity.isTablet) {
            timeDescriptionFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
        } else {
            loadFragment(timeDescriptionFragment, TimeDescriptionFragment.CLASS_TAG, true);
        }
    }

    /**
     * Rebuilds the keypad's summary for the selected cell's employee on the shown day, with one
     * chip per pay type detail from calculatePayTypeDetails. With no time entries or no details
     * the container stays empty.
     */
    private void showPayTypeDetailsOnKeyboard(View view) {
        if (view == null) {
            return;
        }

        LinearLayout payTypeLayout = (LinearLayout) view.findViewById(R.id.custom_keyboard_pay_type_container);
        payTypeLayout.removeAllViews();

        List<Time> timeList = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedTimeCardCell.getEmployeeId(),
                currentDateStart, currentDateEnd);

        if (timeList.isEmpty()) {
            return;
        }

        List<PayTypeDetail> payTypeDetailList =  RemotePayrollHelper.calculatePayTypeDetails(timeList);
        if (payTypeDetailList.isEmpty()) {
            return;
        }

        Context rowContext = getApplicationContext();
        LayoutInflater mInflater = (LayoutInflater) rowContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int pointHeight = (int) rowContext.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
        int pointWidth = (int) rowContext.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);

        for (PayTypeDetail payTypeDetail : payTypeDetailList) {

            // Each chip is inflated without a parent. Its dot drawable is mutated so the pay type
            // colour stays on this chip, and the text shows the rounded units with the pay type's
            // abbreviation.
            View rowView = mInflater.inflate(R.layout.pay_type_layout, null, false);
            AppCompatTextView pointTextView = (AppCompatTextView) rowView.findViewById(R.id.point_textView);
            pointTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            pointTextView.setTextColor(Color.parseColor(payTypeDetail.getPayTypeColor()));
            GradientDrawable pointDrawable = (GradientDrawable) pointTextView.getBackground().mutate();
            pointDrawable.setColor(Color.parseColor(payTypeDetail.getPayTypeColor()));

            ViewGroup.LayoutParams params = pointTextView.getLayoutParams();
            params.height = pointHeight;
            params.width = pointWidth;
            pointTextView.setLayoutParams(params);

            AppCompatTextView valueTextView = (AppCompatTextView) rowView.findViewById(R.id.textView_value);
            valueTextView.setText(Utility.roundOff(payTypeDetail.getTimeUnits()) +" "+ payTypeDetail.getPayTypeAbbreviation());
            valueTextView.setTextColor(Color.WHITE);
            valueTextView.setTextSize(10);

            payTypeLayout.addView((rowView));
            rowView.setPadding(5,0, 5, 0);
        }
    }

    /**
     * Both bounds are inclusive, so a day whose end equals periodEndDate counts as inside;
     * onDateChange treats false as the cue to reload the period and its employees.
     */
    public boolean isCurrentDateBetweenPeriodEndDate() {
        return currentDateStart >= periodStartDate && currentDateEnd <= periodEndDate;
    }
}
