package com.telbeFen.WeeklyTimeCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebRequestStatusReceiver;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.ApprovalSignature.ASApprovalAgreementActivity;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.EquipmentRevenue.EquipmentRevenueActivity;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.CopyTimeFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.MoveTimeFragment;
import com.telbeFen.Generic.Employee.QuickLookFragment;
import com.telbeFen.Generic.Employee.TimeDescriptionFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Generic.MoreOptionFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Helper.WeeklyTimeCardHelper;
import com.telbeFen.HelperEntities.ApprovalRequestData;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Signature.ApprovalAgreementActivity;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.AddTimeWithCustomFieldsFragment;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.ApprovalRequestForGroupEmployee;
import com.telbeFen.WebAPI.ApprovalTimeCardRequestForEmployee;
import com.telbeFen.WebAPI.ClearGroupEmployeeTime;
import com.telbeFen.WebAPI.DeleteEmployeeTimeCard;
import com.telbeFen.WebAPI.DeleteTimeCard;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.DownloadSignature;
import com.telbeFen.WebAPI.DownloadTimeSummaries;
import com.telbeFen.WebAPI.DownloadWeeklyTimeCardWithTime;
import com.telbeFen.WebAPI.PreFillTimeForEmployee;
import com.telbeFen.WebAPI.SyncTimeDescriptionToServer;
import com.telbeFen.WebAPI.SyncTimeToServer;
import com.telbeFen.WebAPI.UpdateCustomFields;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * The fragment is the single receiver for web-request callbacks (onSuccess, onFailure,
 * onRequestComplete), sync-status repaints (updateView), list scrolling, search text and cell text
 * changes. Its onClick, onFocusChange and onTouch also serve every button and time cell, so these
 * methods share the fields below.
 */
public class TimeCardFragment extends DialogFragmentEx implements
        IWebRequestStatusReceiver,
        IUpdateUIThread,
        SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener,
        OnTextChangedListener {

    /**
     * Used as the tag for every LogUtility error message written from the catch blocks in this
     * class.
     */
    public static final String CLASS_TAG = "TimeCardFragment";
    /**
     * Passed to EmployeeListFragment in onEmployeeClick; onActivityResult sends a result with this
     * code to onEmployeeChange(Intent).
     */
    private final int EMPLOYEE_PICKER_REQUEST_CODE = 1001;
    /**
     * Passed to the pay-type-group picker in onPayTypeGroupClick; the result carries the chosen id
     * under "GenericEntityId".
     */
    private final int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 4000;


    //main view
    private TimeCardAdapter listAdapter;
    /**
     * Found in initCustomKeyBoard. It is shown by showCustomKeyBoard when a cell gains focus, and
     * hidden by onKeyBoardDoneClick and after each successful row rebuild. It stays null until the
     * view has been created, so the keyboard handlers need a live view.
     */
    private LinearLayout customKeyBoardLayout;

    /**
     * Period bounds as long timestamps. They are set from RemotePayrollHelper in initView and
     * moved by seven days in onDateChange, and every download, query and request in this class
     * reads them.
     */
    private long periodStartDate;
    private long periodEndDate;
    /**
     * Seven day values, starting at periodStartDate and stepped with DateConversion.getNextDate.
     * Index i is column i of the header lists and of the first to seventh day view ids used
     * throughout.
     */
    private List<Long> dateList;

    // Pay Type Group
    private long selectedPayTypeGroupId;

    /**
     * Reset to 0 in refreshSelectedEmployeeInformation and then added to by
     * refreshPayTypeInSummary, only for positive day totals of pay types that include totals.
     * Example: Monday REG 8 (included) and a 0.5 entry of a pay type without totals give 8.
     * onMoveTimeClick refuses to move time when this is 0.
     */
    private float weeklyTotalCount;

    //current selected employee
    private int selectedEmployeeIndex;
    /**
     * Active employees of the selected group, reloaded in getEmployee and
     * onEmployeeChange(Intent). selectedEmployeeIndex is the position of selectedEmployee within
     * it, and the next and previous arrows step through it.
     */
    private List<Employee> activeEmployees;
    private Employee loggedInUserEmployee;
    /**
     * Null while the group has no employee. onClick then shows msg_select_employee for every view
     * except the employee name, code and help.
     */
    private Employee selectedEmployee;
    private List<TimeCardRow> timeCardRows;

    /**
     * The cell whose edit text last gained focus (onFocusChange). The keyboard keys, onTextChanged
     * and onKeyBoardDoneClick all act on it, and onRowActionClick clears it.
     */
    private TimeCardCell selectedTimeCardCell;

    /**
     * Set only by onEmployeeChange(boolean) to record whether the index actually moved.
     */
    private boolean isOnEmployeeChange;
    /**
     * Incremented when a counted request is queued and decremented, never below zero, in onSuccess
     * and onFailure. While it is above zero, onClick ignores every tap, and the progress bar is
     * hidden when it reaches zero.
     */
    private int totalRequestInProgress;
    /**
     * Seven header views each, filled in initEmployeeSummaryView in the same order as dateList.
     */
    private List<AppCompatTextView> weekDayNameList;
    private List<AppCompatTextView> weekDayDateList;
    private List<LinearLayout> payTypeLayoutList;
    /**
     * Keyed by the day formatted as "EEE, MMM dd, yyyy" (weekday, month abbreviation, two-digit
     * day, four-digit year). refreshSelectedEmployeeComments and refreshSelectedEmployeeAttendance
     * rebuild these maps, and the comment and attendance handlers read them.
     */
    private HashMap<String, Comment> employeeCommentMap;
    private HashMap<String, Attendance> employeeAttendanceMap;
    /**
     * Tints for the comment and attendance buttons. "With data" marks a day that has an entry
     * while attendance display is off, and "without data" greys out the attendance buttons when
     * attendance display is disabled.
     */
    private int filterColorWithData;
    private int filterColorWithoutData;
    /**
     * True from the moment the employee picker opens until onEmployeeChange(Intent) or a 1031
     * result resets it. While it is true, onClick ignores every tap.
     */
    private boolean isAddEmployeeClick;
    /**
     * Replaced in onCreate by the system format from RemotePayrollHelper. It formats the period
     * end label and the seven date labels.
     */
    private String systemDateFormat = "MMM dd";

    /**
     * Creates the containers that the view setup and refresh methods fill. It reads group-wide
     * settings (pay type group, date format, logged-in employee) from RemotePayrollHelper before
     * any view exists.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //access the options menu
        setHasOptionsMenu(true);
        if (savedInstanceState == null) {
            getArguments();
        }
        // Both hex colours go through Utility.shadeHexColor with -0.4 once, and the parsed colour
        // ints are kept for the tint calls below.
        filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.4f));
        filterColorWithoutData = Color.parseColor(Utility.shadeHexColor("#dcdcdc", -0.4f));
        timeCardRows = new ArrayList<TimeCardRow>();
        employeeCommentMap = new HashMap<>();
        employeeAttendanceMap = new HashMap<>();
        timeCardRows = new ArrayList<>();
        dateList = new ArrayList<>();
        activeEmployees = new ArrayList<>();
        weekDayNameList = new ArrayList<>();
        weekDayDateList = new ArrayList<>();
        payTypeLayoutList = new ArrayList<>();
        // Read here and again in initView, so a view rebuilt after the helper's value changes
        // shows the current group.
        selectedPayTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        loggedInUserEmployee = RemotePayrollHelper.getInstance().getLoggedInUserEmployee();
    }

    /**
     * The layout is inflated through the DialogFragmentEx helper, then initView wires every
     * control before the view is returned.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_weekly_time_card,
                container, false);
        initView(rootView);
        return rootView;
    }

    /**
     * Reads the period from RemotePayrollHelper each time the view is built, so a view rebuilt
     * after onDateChange starts again from the helper's period. It styles the icon buttons with
     * the icon fonts and routes the buttons to onClick.
     */
    private void initView(View rootView) {
        periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

        // Only the tablet layout carries the more-options control, hence the null check.
        if (BaseActivity.isTablet) {
            AppCompatTextView more_options = (AppCompatTextView) rootView.findViewById(R.id.more_options);
            if (more_options != null) {
                more_options.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                more_options.setOnClickListener(this);
            }
        }

        AppCompatTextView move_time_card = (AppCompatTextView) rootView.findViewById(R.id.move_time_card);
        move_time_card.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        move_time_card.setOnClickListener(this);

        AppCompatTextView pre_fill_time_card = (AppCompatTextView) rootView.findViewById(R.id.pre_fill_time_card);
        pre_fill_time_card.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        pre_fill_time_card.setOnClickListener(this);

        AppCompatTextView copy_time_card = (AppCompatTextView) rootView.findViewById(R.id.copy_time_card);
        copy_time_card.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        copy_time_card.setOnClickListener(this);

        AppCompatTextView clear_time = (AppCompatTextView) rootView.findViewById(R.id.clear_time);
        if (BaseActivity.isTablet) {
            clear_time.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }
        clear_time.setOnClickListener(this);

        LinearLayout previous_employee_layout = (LinearLayout) rootView.findViewById(R.id.previous_employee_layout);
        LinearLayout next_employee_layout = (LinearLayout) rootView.findViewById(R.id.next_employee_layout);
        previous_employee_layout.setOnClickListener(this);
        next_employee_layout.setOnClickListener(this);

        AppCompatTextView previous_employee = (AppCompatTextView) rootView.findViewById(R.id.previous_employee);
        previous_employee.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        AppCompatTextView next_employee = (AppCompatTextView) rootView.findViewById(R.id.next_employee);
        next_employee.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        AppCompatTextView period_end_date_text_view = (AppCompatTextView) rootView.findViewById(R.id.period_end_date_text_view);
        period_end_date_text_view.setText(DateConversion.fromLongToString(periodEndDate, systemDateFormat));

        // The fragment is handed to the adapter. The row controls handled in onClick
        // (entry_action, job_explorer, info) and the cell handlers onFocusChange and onTouch read
        // their row data from view tags.
        listAdapter = new TimeCardAdapter(getApplicationContext(), this, this, this);
        listAdapter.setOnTextChangedListener(this);

        ListView listView = (ListView) rootView.findViewById(R.id.weekly_time_card_list);
        listView.setAdapter(listAdapter);
        // Any scroll-state change hides the search bar again (onScrollStateChanged).
        listView.setOnScrollListener(this);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        // A touch on the swipe container reveals the search bar in onTouch.
        swipeRefreshLayout.setOnTouchListener(this);

        SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        AppCompatTextView menu_pay_type_group = (AppCompatTextView) rootView.findViewById(R.id.menu_pay_type_group);
        menu_pay_type_group.setOnClickListener(this);

        // The group id is re-read before its name is shown, and onPayTypeGroupChange also stores
        // it back through saveSelectedPayTypeGroupInfo.
        selectedPayTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
        onPayTypeGroupChange(rootView);

        RelativeLayout weekly_total_layout = (RelativeLayout) rootView.findViewById(R.id.weekly_total_layout);
        weekly_total_layout.setOnClickListener(this);

        AppCompatTextView employee_name = (AppCompatTextView) rootView.findViewById(R.id.employee_name);
        employee_name.setOnClickListener(this);
        AppCompatTextView employee_code = (AppCompatTextView) rootView.findViewById(R.id.employee_code);
        employee_code.setOnClickListener(this);

        AppCompatTextView add_code = (AppCompatTextView) rootView.findViewById(R.id.add_code);
        add_code.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());

        AppCompatTextView approve = (AppCompatTextView) rootView.findViewById(R.id.approve);
        approve.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());

        AppCompatTextView reclaim = (AppCompatTextView) rootView.findViewById(R.id.reclaim);
        reclaim.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());

        AppCompatTextView sign = (AppCompatTextView) rootView.findViewById(R.id.sign);
        sign.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());

        AppCompatTextView previous_week = (AppCompatTextView) rootView.findViewById(R.id.previous_week);
        previous_week.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        AppCompatTextView next_week = (AppCompatTextView) rootView.findViewById(R.id.next_week);
        next_week.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        rootView.findViewById(R.id.add_code_layout).setOnClickListener(this);
        rootView.findViewById(R.id.approve_layout).setOnClickListener(this);
        rootView.findViewById(R.id.reclaim_layout).setOnClickListener(this);
        rootView.findViewById(R.id.previous_week_layout).setOnClickListener(this);
        rootView.findViewById(R.id.next_week_layout).setOnClickListener(this);

        LinearLayout sign_layout = (LinearLayout) rootView.findViewById(R.id.sign_layout);

        // A stored boolean setting, read by its id string with false as the default, decides
        // whether the sign control works or is removed from the layout.
        boolean sign_enable = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false);
        if (sign_enable) {
            sign_layout.setOnClickListener(this);
        } else {
            sign_layout.setVisibility(View.GONE);
        }

        // The summary header is set up before the keyboard. Both must exist before onResume runs
        // the refresh methods that use their views.
        initEmployeeSummaryView(rootView);
        initCustomKeyBoard(rootView);
    }

    /**
     * Rebuilds dateList from periodStartDate and collects the seven name, date and pay-type views.
     * The lists are cleared first because onCreateView can run again for the same fragment;
     * without the clear, a second pass would append seven more views and break the index match
     * with dateList.
     */
    private void initEmployeeSummaryView(View rootView) {
        dateList.clear();
        long currentDate = periodStartDate;
        dateList.add(currentDate);
        for (int i = 1; i < 7; i++) {
            currentDate = DateConversion.getNextDate(currentDate);
            dateList.add(currentDate);
        }

        weekDayNameList.clear();
        weekDayDateList.clear();
        payTypeLayoutList.clear();

        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.first_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.second_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.third_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_weekday_name_text_view));
        weekDayNameList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_weekday_name_text_view));

        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.first_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.second_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.third_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.fourth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.fifth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.sixth_weekday_date_text_view));
        weekDayDateList.add((AppCompatTextView) rootView.findViewById(R.id.seventh_weekday_date_text_view));

        payTypeLayoutList.add((LinearLayout) rootView.findViewById(R.id.first_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((LinearLayout) rootView.findViewById(R.id.second_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((LinearLayout) rootView.findViewById(R.id.third_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((LinearLayout) rootView.findViewById(R.id.fourth_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((LinearLayout) rootView.findViewById(R.id.fifth_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((LinearLayout) rootView.findViewById(R.id.sixth_weekday_pay_type_horizontal_scroll_view));
        payTypeLayoutList.add((LinearLayout) rootView.findViewById(R.id.seventh_weekday_pay_type_horizontal_scroll_view));
        rootView.findViewById(R.id.first_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.second_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.third_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.fourth_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.fifth_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.sixth_weekday_comment_button).setOnClickListener(this);
        rootView.findViewById(R.id.seventh_weekday_comment_button).setOnClickListener(this);
        AppCompatImageButton first_weekday_attendance_button = (AppCompatImageButton) rootView.findViewById(R.id.first_weekday_attendance_button);
        AppCompatImageButton second_weekday_attendance_button = (AppCompatImageButton) rootView.findViewById(R.id.second_weekday_attendance_button);
        AppCompatImageButton third_weekday_attendance_button = (AppCompatImageButton) rootView.findViewById(R.id.third_weekday_attendance_button);
        AppCompatImageButton fourth_weekday_attendance_button = (AppCompatImageButton) rootView.findViewById(R.id.fourth_weekday_attendance_button);
        AppCompatImageButton fifth_weekday_attendance_button = (AppCompatImageButton) rootView.findViewById(R.id.fifth_weekday_attendance_button);
        AppCompatImageButton sixth_weekday_attendance_button = (AppCompatImageButton) rootView.findViewById(R.id.sixth_weekday_attendance_button);
        AppCompatImageButton seventh_weekday_attendance_button = (AppCompatImageButton) rootView.findViewById(R.id.seventh_weekday_attendance_button);
        // With attendance display disabled, the seven attendance buttons are greyed and get no
        // click listener, so tapping them does nothing.
        if (!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
            first_weekday_attendance_button.setColorFilter(filterColorWithoutData);
            second_weekday_attendance_button.setColorFilter(filterColorWithoutData);
            third_weekday_attendance_button.setColorFilter(filterColorWithoutData);
            fourth_weekday_attendance_button.setColorFilter(filterColorWithoutData);
            fifth_weekday_attendance_button.setColorFilter(filterColorWithoutData);
            sixth_weekday_attendance_button.setColorFilter(filterColorWithoutData);
            seventh_weekday_attendance_button.setColorFilter(filterColorWithoutData);
        } else {
            first_weekday_attendance_button.setOnClickListener(this);
            second_weekday_attendance_button.setOnClickListener(this);
            third_weekday_attendance_button.setOnClickListener(this);
            fourth_weekday_attendance_button.setOnClickListener(this);
            fifth_weekday_attendance_button.setOnClickListener(this);
            sixth_weekday_attendance_button.setOnClickListener(this);
            seventh_weekday_attendance_button.setOnClickListener(this);
        }
    }

    /**
     * Wires the digits, point, delete, sign, done and detail keys to onClick, which passes them on
     * to onCustomKeyboardKeyClick.
     */
    private void initCustomKeyBoard(View rootView) {
        AppCompatButton button_1 = (AppCompatButton) rootView.findViewById(R.id.button_1);
        button_1.setOnClickListener(this);
        AppCompatButton button_2 = (AppCompatButton) rootView.findViewById(R.id.button_2);
        button_2.setOnClickListener(this);
        AppCompatButton button_3 = (AppCompatButton) rootView.findViewById(R.id.button_3);
        button_3.setOnClickListener(this);
        AppCompatButton button_4 = (AppCompatButton) rootView.findViewById(R.id.button_4);
        button_4.setOnClickListener(this);
        AppCompatButton button_5 = (AppCompatButton) rootView.findViewById(R.id.button_5);
        button_5.setOnClickListener(this);
        AppCompatButton button_6 = (AppCompatButton) rootView.findViewById(R.id.button_6);
        button_6.setOnClickListener(this);
        AppCompatButton button_7 = (AppCompatButton) rootView.findViewById(R.id.button_7);
        button_7.setOnClickListener(this);
        AppCompatButton button_8 = (AppCompatButton) rootView.findViewById(R.id.button_8);
        button_8.setOnClickListener(this);
        AppCompatButton button_9 = (AppCompatButton) rootView.findViewById(R.id.button_9);
        button_9.setOnClickListener(this);
        AppCompatButton button_0 = (AppCompatButton) rootView.findViewById(R.id.button_0);
        button_0.setOnClickListener(this);

        AppCompatButton button_decimal = (AppCompatButton) rootView.findViewById(R.id.button_decimal);
        button_decimal.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        button_decimal.setOnClickListener(this);

        AppCompatButton button_delete = (AppCompatButton) rootView.findViewById(R.id.button_delete);
        button_delete.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        button_delete.setOnClickListener(this);

        AppCompatButton button_plus_minus = (AppCompatButton) rootView.findViewById(R.id.button_plus_minus);
        button_plus_minus.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        button_plus_minus.setOnClickListener(this);

        AppCompatButton done_button = (AppCompatButton) rootView.findViewById(R.id.done_button);
        done_button.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        done_button.setOnClickListener(this);

        AppCompatButton detail_button = (AppCompatButton) rootView.findViewById(R.id.detail_button);
        detail_button.setOnClickListener(this);

        // The detail key is hidden when unit descriptions are off and every custom field has its
        // unit mode disabled.
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (selectedGroup != null) {
            boolean isUnitDescriptionEnabled = RemotePayrollHelper.getInstance().isUnitDescriptionEnabled(selectedGroup);
            if (!isUnitDescriptionEnabled) {
                if ((selectedGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) &&
                        (selectedGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) &&
                        (selectedGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) &&
                        (selectedGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) &&
                        (selectedGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions())) {
                    detail_button.setVisibility(View.GONE);
                }
            }
        }
        customKeyBoardLayout = (LinearLayout) rootView.findViewById(R.id.custom_keyboard_layout);

    }

    /**
     * Styles the export, refresh and help menu items with their icon fonts. Taps on the items
     * reach onClick through their ids.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.time_card_menu, menu);

        MenuItem menu_export = menu.findItem(R.id.menu_export);
        modifyDbiFontOptionMenuItem(menu_export, "s");

        MenuItem refresh = menu.findItem(R.id.menu_refresh);
        modifyFontAwesomeOptionMenuItem(refresh, R.string.refresh);

        MenuItem help = menu.findItem(R.id.menu_help);
        modifyHelpOptionMenuItem(help);

        // The pay-type-group menu item is hidden. The picker is reached through the
        // menu_pay_type_group text view wired in initView, which uses the same id handled in
        // onClick.
        hideOptionMenuItem(menu.findItem(R.id.menu_pay_type_group));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        String title = getString(R.string.label_employee_time_card);
        setActionBarTitle(title);
    }

    /**
     * Registers for BackgroundSyncManager callbacks each time the fragment starts, and
     * onDestroyView unregisters. Several request methods and the cancel path of onActivityResult
     * register again.
     */
    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    /**
     * Runs on every return to the screen. It reselects the employee from preferences, repaints the
     * header, rebuilds the rows, sets the arrow colours and then starts a non-forced download,
     * which stays silent when offline.
     */
    @Override
    public void onResume() {
        super.onResume();
        getEmployee();
        refreshSelectedEmployeeInformation();
        refreshSelectedEmployeeTime();
        handleEmployeeNextPreviousButton();
        onRefreshClick(false);
    }

    /**
     * Unregisters before the view is torn down, so callbacks stop touching views that are about to
     * disappear.
     */
    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    /**
     * Single dispatcher for every button, key, cell control and menu item.
     */
    @Override
    public void onClick(View view) {
        // Every tap is ignored while any counted request is pending or the employee picker is
        // open, including the keyboard keys.
        if (totalRequestInProgress > 0 || isAddEmployeeClick) {
            return;
        }
        // Without an employee, only the name and code (to open the picker) and help are allowed;
        // anything else shows a prompt to select an employee.
        if (selectedEmployee == null &&
                view.getId() != R.id.employee_name &&
                view.getId() != R.id.employee_code &&
                view.getId() != R.id.menu_help) {
            Utility.showMessage(getApplicationContext(), getString(R.string.msg_select_employee));
        } else {
            switch (view.getId()) {
                case R.id.menu_refresh:
                    Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
                    onRefreshClick(true);
                    break;
                case R.id.menu_export:
                    onExportClick();
                    break;
                case R.id.more_options:
                    onMoreOptionsClick();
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
                case R.id.weekly_total_layout:
                    onQuickLookClick();
                    break;
                case R.id.previous_employee_layout:
                    onEmployeeChange(false);
                    break;
                case R.id.next_employee_layout:
                    onEmployeeChange(true);
                    break;
                case R.id.employee_image:
                    onEmployeeImageClick(view);
                    break;
                case R.id.employee_name:
                case R.id.employee_code:
                    onEmployeeClick();
                    break;
                case R.id.entry_action:
                    // Row controls carry the row's adapter position as a tag stored under their
                    // own id, and the handlers pass it to listAdapter.getItem.
                    onRowActionClick((int) view.getTag(R.id.entry_action));
                    break;
                case R.id.job_explorer:
                    onJobDetailClick((int) view.getTag(R.id.job_explorer));
                    break;
                case R.id.add_code_layout:
                    onAddTimeCardClick();
                    break;
                case R.id.approve_layout:
                    onGlobalActionClick(AppConstants.ApprovalType.Approved, null);
                    break;
                case R.id.reclaim_layout:
                    onGlobalActionClick(AppConstants.ApprovalType.Reclaim, null);
                    break;
                case R.id.next_week_layout:
                    onDateChange(true);
                    break;
                case R.id.previous_week_layout:
                    onDateChange(false);
                    break;
                case R.id.sign_layout:
                    onSignatureClick();
                    break;
                case R.id.menu_pay_type_group:
                    onPayTypeGroupClick();
                    break;
                case R.id.first_weekday_comment_button:
                case R.id.second_weekday_comment_button:
                case R.id.third_weekday_comment_button:
                case R.id.fourth_weekday_comment_button:
                case R.id.fifth_weekday_comment_button:
                case R.id.sixth_weekday_comment_button:
                case R.id.seventh_weekday_comment_button:
                    onCommentClick(view.getId());
                    break;
                case R.id.first_weekday_attendance_button:
                case R.id.second_weekday_attendance_button:
                case R.id.third_weekday_attendance_button:
                case R.id.fourth_weekday_attendance_button:
                case R.id.fifth_weekday_attendance_button:
                case R.id.sixth_weekday_attendance_button:
                case R.id.seventh_weekday_attendance_button:
                    onAttendanceClick(view.getId());
                    break;
                case R.id.info:
                    Utility.showMessage(getApplicationContext(), getString(R.string.msg_you_do_not_permission_to_add_edit_time));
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
                case R.id.button_decimal:
                case R.id.button_delete:
                case R.id.button_plus_minus:
                case R.id.done_button:
                case R.id.detail_button:
                    onCustomKeyboardKeyClick(view.getId());
                    break;
                // Tapping the search view first commits any cell being edited, then expands the
                // view.
                case R.id.search_view:
                    onKeyBoardDoneClick();
                    ((SearchView) view).onActionViewExpanded();
                    break;
                case R.id.menu_help:
                    onKeyBoardDoneClick();
                    onHelpClick("Weekly time card");
                    break;
            }
        }
    }

    /**
     * Dispatches the results of the dialogs and activities opened here. Each request code matches
     * the value passed to setFragmentResultListener or startActivityForResult in this class, for
     * example 1012 from DailyCommentsFragment, 1027 from CommentFragment and 1043 from the
     * approval signature activity.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == Activity.RESULT_OK) {

            AppPref.getInstance();
            switch (requestCode) {
                // Confirmation dialog result. ResourceId carries the id passed to
                // showConfirmationDialog, so pre_fill_time_card leads to initPreFillTimeRequest
                // and clear_time to initClearTimeRequest; a dismissal without OK does nothing.
                case 1000:
                    boolean isOkFromConfirmationDialog = intent.getBooleanExtra("IsOkFromConfirmation", false);
                    if (isOkFromConfirmationDialog) {
                        int resourceId = intent.getIntExtra("ResourceId", 0);
                        switch (resourceId) {
                            case R.id.pre_fill_time_card:
                                initPreFillTimeRequest();
                                break;
                            case R.id.clear_time:
                                initClearTimeRequest();
                                break;
                            default:
                                // noop
                                break;
                        }
                    }
                    break;
                // The picker's chosen employee reaches onEmployeeChange(Intent), which also clears
                // isAddEmployeeClick.
                case EMPLOYEE_PICKER_REQUEST_CODE:
                    onEmployeeChange(intent);
                    break;
                case 1012:
                    refreshSelectedEmployeeComments();
                    break;
                // Employee detail dialog result. The entity is refreshed before the header is
                // repainted from it.
                case 1013:
                    selectedEmployee.refresh();
                    refreshSelectedEmployeeInformation();
                    break;
                // Add-time-card result. The rows are rebuilt so the new row shows.
                case 1020:
                    refreshSelectedEmployeeTime();
                    break;
                // Time description result. The edited Time of the selected cell is committed
                // through initAddTimeRequest, then the list redraws.
                case 1021:
                    initAddTimeRequest(selectedTimeCardCell);
                    listAdapter.notifyDataSetChanged();
                    break;
                // The combined comment and attendance dialog can change both, so both maps are
                // rebuilt.
                case 1027:
                    refreshSelectedEmployeeComments();
                    refreshSelectedEmployeeAttendance();
                    break;
                // Move-time result. Rows and header are reloaded for this employee.
                case 1030:
                    refreshSelectedEmployeeTime();
                    refreshSelectedEmployeeInformation();
                    break;
                // More-options result. The flags are checked in order, so promote wins over deny
                // and deny wins over deleting every time card; only deny passes a reason
                // (DenyReason).
                case 1040:
                    if (intent != null) {
                        boolean isRecallTime = intent.getBooleanExtra("CanPromoteTime", false);
                        boolean isDenyTime = intent.getBooleanExtra("CanDenyTime", false);
                        boolean isDeleteTimeCards = intent.getBooleanExtra("CanDeleteAllTimeCards", false);
                        if (isRecallTime) {
                            onGlobalActionClick(AppConstants.ApprovalType.Promote, null);
                        } else if (isDenyTime) {
                            String reason = intent.getStringExtra("DenyReason");
                            onGlobalActionClick(AppConstants.ApprovalType.Deny, reason);
                        } else if (isDeleteTimeCards) {
                            onClearCodesClick();
                        }
                    }
                    break;
                // The picked group id defaults to 0 when absent, and onPayTypeGroupChange and
                // refreshSelectedEmployeeTime both do nothing for 0.
                case PAY_TYPE_GROUP_PICKER_REQUEST_CODE:
                    selectedPayTypeGroupId = intent.getLongExtra("GenericEntityId", 0);
                    RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(selectedPayTypeGroupId);

                    onPayTypeGroupChange(getView());
                    refreshSelectedEmployeeTime();
                    break;
                // Signature activity result. IsForApproveAll approves the whole period; otherwise
                // TimeCardId is the row position given to showSignatureScreen, and that row's time
                // card is approved.
                case 1043:
                    if (intent != null) {
                        boolean approveAll = intent.getBooleanExtra("IsForApproveAll", false);
                        int timeCardId = intent.getIntExtra("TimeCardId", 0);
                        if (approveAll) {
                            approveAllRequest();
                        } else {
                            TimeCardRow timeCardRow = (TimeCardRow) listAdapter.getItem(timeCardId);
                            TimeCard timeCard = timeCardRow.getTimeCard();
                            if (timeCard != null) {
                                initiateApprovalTimeCardRequest(AppConstants.ApprovalType.Approved, timeCard);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        } else if (resultCode == 1) {
            switch (requestCode) {
                case 1009:
                case 1010:
                case 1011:
                case 1030:
                    refreshSelectedEmployeeTime();
                    break;
                default:
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (getView() == null) return;
            BackgroundSyncManager.getInstance().registerReceiver(this);
            if (requestCode == 1020) {
                getView().findViewById(R.id.add_code_layout).setEnabled(true);
            }
        }
        // Checked apart from the chain above for any request code. It clears isAddEmployeeClick
        // and reloads rows and header.
        if (resultCode == 1031) {
            isAddEmployeeClick = false;
            refreshSelectedEmployeeTime();
            refreshSelectedEmployeeInformation();
        }
    }


    /**
     * Starts the downloads for the selected employee and period. A forced call (refresh menu)
     * commits the open edit first and reports being offline; a non-forced call (resume, employee
     * or week change) returns quietly when offline.
     */
    private void onRefreshClick(boolean isForForceDownload) {

        if (isForForceDownload) {
            onKeyBoardDoneClick();
        }
        if (selectedEmployee == null) {
            return;
        }
        final boolean isNetworkAvailable = Utility.isNetworkAvailable(getApplicationWeakContext().get());
        if (!isNetworkAvailable) {
            if (isForForceDownload) {
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            }
            return;
        }

        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

        // The shared DownloadWeeklyTimeCardWithTime instance is reconfigured on each call with
        // this employee, period and both parts enabled.
        DownloadWeeklyTimeCardWithTime downloadTimeAPI = DownloadWeeklyTimeCardWithTime.getInstance();
        downloadTimeAPI.setUiDelegate(this);
        downloadTimeAPI.setEmployee(selectedEmployee);
        downloadTimeAPI.setCanDownloadTimeCard(true);
        downloadTimeAPI.setCanDownloadTime(true);
        downloadTimeAPI.setPeriodStartDate(periodStartDate);
        downloadTimeAPI.setPeriodEndDate(periodEndDate);
        // The counter only grows when execute reports a started download, so a download it
        // declines to run leaves no count pending.
        if (downloadTimeAPI.execute(isForForceDownload)) {
            totalRequestInProgress++;
        }

        // Comment and attendance downloads go through RemotePayrollHelper, which decides whether
        // they are due. They are not counted, which is why onFailure ignores these request types.
        if (RemotePayrollHelper.getInstance().canDownloadCommentForGroup(selectedGroup.getId(), periodStartDate, periodEndDate, isForForceDownload)) {
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(periodStartDate, periodEndDate);
        }

        if (RemotePayrollHelper.getInstance().canDownloadAttendanceForGroupEmployee(selectedGroup.getId(), selectedEmployee.getId(), isForForceDownload)) {
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroupEmployee(selectedGroup.getServerKey(), selectedEmployee.getServerKey(), periodStartDate, periodEndDate);
        }

        // Only a forced refresh also downloads pay-type-group membership, which adds a second
        // count; its success rebuilds the rows.
        if (isForForceDownload) {
            RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this);
            totalRequestInProgress++;
        }

        // Example: a forced refresh whose main download starts leaves 2 pending, and the bar stays
        // up until both callbacks have released their counts.
        if (totalRequestInProgress > 0) {
            showProgressBar();
        }
    }

    /**
     * Handles the action button of one row. An empty ready row is deleted, a ready row is approved
     * (with signature checks), an approved row is reclaimed and an unapproved row is promoted,
     * each subject to the permission checks on the row's entries. A locked period blocks all of
     * these.
     */
    private void onRowActionClick(int timeCardId) {
        onKeyBoardDoneClick();
        boolean locked = RemotePayrollHelper.isLockDate(periodStartDate);
        if (locked) {
            return;
        }

        // Clearing focus on the open cell fires its focus-loss save, so typed units are committed
        // before the row's entries are collected.
        if (selectedTimeCardCell != null) {
            AppCompatEditText appCompatEditText = selectedTimeCardCell.getEditText();
            if (appCompatEditText != null) {
                appCompatEditText.clearFocus();
            }
        }
        List<ApprovalPath> approvalPathList = RemotePayrollHelper.getInstance().getOrderedApprovalPath();
        List<Time> totalTime = new ArrayList<>();
        TimeCardRow timeCardRow = (TimeCardRow) listAdapter.getItem(timeCardId);
        // Gathers every Time of the row across all days and pay types; these entries decide the
        // permission checks below.
        if (timeCardRow != null) {
            LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap = timeCardRow.getTimeCardCellMap();
            Set<Long> dateSet = timeCardCellMap.keySet();
            for (Long date1 : dateSet) {
                HashMap<Long, TimeCardCell> payTypeMap = timeCardCellMap.get(date1);
                Set<Long> payTypeSet = payTypeMap.keySet();
                for (Long payType : payTypeSet) {
                    TimeCardCell timeCardCell = payTypeMap.get(payType);
                    if (timeCardCell != null) {
                        Time time = timeCardCell.getTime();
                        if (time != null) {
                            totalTime.add(time);
                        }
                    }
                }
            }
        }

        // The selected cell is dropped here, after its focus was cleared above, so a later Done
        // does not commit it again.
        selectedTimeCardCell = null;
        if (timeCardRow == null) {
            return;
        }
        AppConstants.ApprovalType selectedApprovalType = null;
        AppConstants.ApprovalStatus selectedApprovalStatus = timeCardRow.getApprovalStatus();

        // A ready row with no time is deleted, but only when the user may edit its job or account
        // and the row is not a temporary one.
        if (selectedApprovalStatus == AppConstants.ApprovalStatus.ApprovalStatusReady && timeCardRow.isEmptyRow()) {
            TimeCard timeCard = timeCardRow.getTimeCard();
            boolean canDelete = RemotePayrollHelper.getInstance().canEditForJob(timeCard.getJob(), timeCard.getGeneralLedgerAccount());
            if (canDelete && !timeCardRow.isTemporaryRow()) {
                initDeleteTimeCardRequest(timeCard);
            }

        } else if (selectedApprovalStatus == AppConstants.ApprovalStatus.ApprovalStatusReady && RemotePayrollHelper.getInstance().canApprove(totalTime, approvalPathList)) {
            onApproveClick(timeCardId, timeCardRow, totalTime);
        }
        // Reclaim and promote are checked apart from the ready branch above and are sent through
        // initiateApprovalTimeCardRequest only when the status and permission match.
        if (selectedApprovalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved && RemotePayrollHelper.getInstance().canReclaim(totalTime, approvalPathList)) {
            selectedApprovalType = AppConstants.ApprovalType.Reclaim;
        }

        if (selectedApprovalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved && RemotePayrollHelper.getInstance().canPromote(totalTime, approvalPathList)) {
            selectedApprovalType = AppConstants.ApprovalType.Promote;
        }
        if (selectedApprovalType != null) {
            initiateApprovalTimeCardRequest(selectedApprovalType, timeCardRow.getTimeCard());
        }

        // Any row action also closes an open search bar and clears its query.
        LinearLayout search_view_layout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
        if (search_view_layout.getVisibility() == View.VISIBLE) {
            SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
            searchView.setQuery("", false);
            searchView.clearFocus();
            search_view_layout.setVisibility(View.GONE);
        }

    }

    /**
     * Opens the picker for pay type groups of the current payroll group. The result returns under
     * PAY_TYPE_GROUP_PICKER_REQUEST_CODE.
     */
    private void onPayTypeGroupClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        AppCompatTextView menu_pay_type_group = (AppCompatTextView) getView().findViewById(R.id.menu_pay_type_group);
        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        entityPickerFragment.setLayoutResourceIdForClear(R.id.menu_pay_type_group);
        entityPickerFragment.setEntityNameTextView(menu_pay_type_group);
        entityPickerFragment.setEntityCodeTextView(null);
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (selectedGroup != null) {
            entityPickerFragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
        }
        Bundle bundle = new Bundle();
        int type = DatabaseEntity.toInteger(DatabaseEntity.PAY_TYPE_GROUP);
        bundle.putInt("GenericEntityPickerType", type);
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, PAY_TYPE_GROUP_PICKER_REQUEST_CODE);
        // Tablets show the picker as a dialog; phones load it as a full fragment on the back
        // stack.
        if (BaseActivity.isTablet) {
            entityPickerFragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        } else {
            loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
        }
    }

    /**
     * The employee comes from the image's tag, set in refreshSelectedEmployeeInformation. If the
     * tag is not an Employee, no dialog opens.
     */
    private void onEmployeeImageClick(View imageView) {
        onKeyBoardDoneClick();
        Employee employee = null;
        Object employeeObject = imageView.getTag();
        if (employeeObject instanceof Employee) {
            employee = (Employee) employeeObject;
        }
        EmployeeDetailFragment detailFragment = new EmployeeDetailFragment();
        detailFragment.setFragmentResultListener(this, 1013);
        if (employee != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("SelectedEmployeeId", employee.getId());
            detailFragment.setArguments(bundle);
            detailFragment.show(getFragmentManager(), EmployeeDetailFragment.CLASS_TAG);
        }
    }

    /**
     * Opens the employee list with the current employee's id, or 0 when none is selected; the
     * choice returns under EMPLOYEE_PICKER_REQUEST_CODE.
     */
    private void onEmployeeClick() {
        onKeyBoardDoneClick();
        Bundle bundle = new Bundle();
        long employeeId = 0L;
        if (selectedEmployee != null) {
            employeeId = selectedEmployee.getId();
        }
        bundle.putLong("SelectedEmployeeId", employeeId);
        EmployeeListFragment employeeListFragment = new EmployeeListFragment();
        employeeListFragment.setArguments(bundle);
        employeeListFragment.setFragmentResultListener(this, EMPLOYEE_PICKER_REQUEST_CODE);
        if (BaseActivity.isTablet) {
            employeeListFragment.show(getFragmentManager(), EmployeeListFragment.CLASS_TAG);
        } else {
            loadFragment(employeeListFragment, EmployeeListFragment.CLASS_TAG, true);
        }
        // Set after the list is shown. From here on, onClick ignores taps until a picker result
        // clears the flag.
        isAddEmployeeClick = true;
    }

    /**
     * Rebuilds the day from the visible labels plus that day's own year, then parses it with
     * "EEE, MMM dd, yyyy". The key only matches map entries while the date label uses "MMM dd".
     */
    private void onCommentClick(int id) {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        int dayNameViewId = 0, dateViewId = 0;
        switch (id) {
            case R.id.first_weekday_comment_button:
                dayNameViewId = R.id.first_weekday_name_text_view;
                dateViewId = R.id.first_weekday_date_text_view;
                break;
            case R.id.second_weekday_comment_button:
                dayNameViewId = R.id.second_weekday_name_text_view;
                dateViewId = R.id.second_weekday_date_text_view;
                break;
            case R.id.third_weekday_comment_button:
                dayNameViewId = R.id.third_weekday_name_text_view;
                dateViewId = R.id.third_weekday_date_text_view;
                break;
            case R.id.fourth_weekday_comment_button:
                dayNameViewId = R.id.fourth_weekday_name_text_view;
                dateViewId = R.id.fourth_weekday_date_text_view;
                break;
            case R.id.fifth_weekday_comment_button:
                dayNameViewId = R.id.fifth_weekday_name_text_view;
                dateViewId = R.id.fifth_weekday_date_text_view;
                break;
            case R.id.sixth_weekday_comment_button:
                dayNameViewId = R.id.sixth_weekday_name_text_view;
                dateViewId = R.id.sixth_weekday_date_text_view;
                break;
            case R.id.seventh_weekday_comment_button:
                dayNameViewId = R.id.seventh_weekday_name_text_view;
                dateViewId = R.id.seventh_weekday_date_text_view;
                break;
        }
        String dayName = ((AppCompatTextView) getView().findViewById(dayNameViewId)).getText().toString();
        String day = ((AppCompatTextView) getView().findViewById(dateViewId)).getText().toString();
        // The year is taken from dateList at the column whose date view was tapped (found with
        // indexOf in weekDayDateList), so a week that crosses a year boundary still gets each
        // day's own year.
        String year = (String) DateFormat.format("yyyy", new Date(dateList.get(weekDayDateList.indexOf(getView().findViewById(dateViewId)))));
        String key = dayName + ", " + day + ", " + year;
        // The parsed timestamp goes to the dialog as the day of the comment, and a comment id is
        // passed only when the map holds a comment under the same key.
        long timeInLong = DateConversion.fromStringToLong(key, "EEE, MMM dd, yyyy");
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        bundle.putLong("AttendanceCommentTime", timeInLong);
        Comment comment = employeeCommentMap.get(key);
        if (comment != null) {
            bundle.putLong("CommentId", comment.getId());
        }
        DailyCommentsFragment commentFragment = new DailyCommentsFragment();
        commentFragment.setArguments(bundle);
        commentFragment.setFragmentResultListener(this, 1012);
        commentFragment.show(getFragmentManager(), DailyCommentsFragment.CLASS_TAG);
    }

    /**
     * Same day-key lookup as onCommentClick. It opens CommentFragment with the day's comment id
     * and attendance id when they exist, and its 1027 result rebuilds both maps.
     */
    private void onAttendanceClick(int id) {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        int dayNameViewId = 0, dateViewId = 0;
        switch (id) {
            case R.id.first_weekday_attendance_button:
                dayNameViewId = R.id.first_weekday_name_text_view;
                dateViewId = R.id.first_weekday_date_text_view;
                break;
            case R.id.second_weekday_attendance_button:
                dayNameViewId = R.id.second_weekday_name_text_view;
                dateViewId = R.id.second_weekday_date_text_view;
                break;
            case R.id.third_weekday_attendance_button:
                dayNameViewId = R.id.third_weekday_name_text_view;
                dateViewId = R.id.third_weekday_date_text_view;
                break;
            case R.id.fourth_weekday_attendance_button:
                dayNameViewId = R.id.fourth_weekday_name_text_view;
                dateViewId = R.id.fourth_weekday_date_text_view;
                break;
            case R.id.fifth_weekday_attendance_button:
                dayNameViewId = R.id.fifth_weekday_name_text_view;
                dateViewId = R.id.fifth_weekday_date_text_view;
                break;
            case R.id.sixth_weekday_attendance_button:
                dayNameViewId = R.id.sixth_weekday_name_text_view;
                dateViewId = R.id.sixth_weekday_date_text_view;
                break;
            case R.id.seventh_weekday_attendance_button:
                dayNameViewId = R.id.seventh_weekday_name_text_view;
                dateViewId = R.id.seventh_weekday_date_text_view;
                break;
        }
        String dayName = ((AppCompatTextView) getView().findViewById(dayNameViewId)).getText().toString();
        String day = ((AppCompatTextView) getView().findViewById(dateViewId)).getText().toString();
        String year = (String) DateFormat.format("yyyy", new Date(dateList.get(weekDayDateList.indexOf(getView().findViewById(dateViewId)))));
        String key = dayName + ", " + day + ", " + year;
        long timeInLong = DateConversion.fromStringToLong(key, "EEE, MMM dd, yyyy");
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        bundle.putLong("AttendanceCommentTime", timeInLong);
        Comment comment = employeeCommentMap.get(key);
        if (comment != null) {
            bundle.putLong("CommentId", comment.getId());
        }
        // Attendance is looked up with the key rebuilt from the labels, the same key used for the
        // comment.
        Attendance attendance = employeeAttendanceMap.get(key);
        if (attendance != null) {
            bundle.putLong("AttendanceId", attendance.getId());
        }
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(bundle);
        commentFragment.setFragmentResultListener(this, 1027);
        commentFragment.show(getFragmentManager(), CommentFragment.CLASS_TAG);
    }

    /**
     * Copying time needs the network and an employee. The 1010 result with code 1 rebuilds the
     * rows.
     */
    private void onCopyTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        final boolean isNetworkAvailable = BackgroundSyncManager.getInstance().isNetworkAvailable();
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        CopyTimeFragment copyTimeFragment = new CopyTimeFragment();
        copyTimeFragment.setFragmentResultListener(this, 1010);
        copyTimeFragment.setArguments(bundle);
        copyTimeFragment.show(getFragmentManager(), CopyTimeFragment.CLASS_TAG);
    }

    /**
     * Opens the move dialog for this period and employee; its 1030 result reloads rows and header.
     */
    private void onMoveTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        final boolean isNetworkAvailable = BackgroundSyncManager.getInstance().isNetworkAvailable();
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // weeklyTotalCount only counts pay types that include totals, so a week holding only other
        // pay types is also reported as having no time to move.
        if (weeklyTotalCount == 0) {
            showWarningDialog(getString(R.string.msg_no_time_to_move));
            return;
        }
        MoveTimeFragment fragment = new MoveTimeFragment();
        fragment.setStartDate(periodStartDate);
        fragment.setEndDate(periodEndDate);
        fragment.setSelectedEmployee(selectedEmployee);
        fragment.setFragmentResultListener(this, 1030);
        if (BaseActivity.isTablet) {
            fragment.show(getFragmentManager(), MoveTimeFragment.CLASS_TAG);
        } else {
            loadFragment(fragment, MoveTimeFragment.CLASS_TAG, true);
        }
    }

    /**
     * Asks for confirmation first; the answer returns as request 1000 with this control's id and
     * leads to initPreFillTimeRequest.
     */
    private void onPreFillTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        final boolean isNetworkAvailable = BackgroundSyncManager.getInstance().isNetworkAvailable();
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.msg_pre_fill_time), R.id.pre_fill_time_card);
        }
    }

    /**
     * Asks for confirmation first; the answer returns as request 1000 with the clear_time id and
     * leads to initClearTimeRequest.
     */
    private void onClearTimeClick() {
        final boolean isNetworkAvailable = BackgroundSyncManager.getInstance().isNetworkAvailable();
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.clear_time_week_message), R.id.clear_time);
        }
    }

    /**
     * Opens the equipment revenue screen for the selected employee, reading the period from
     * RemotePayrollHelper.
     */
    private void onExportClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        bundle.putLong("PeriodStartDate", RemotePayrollHelper.getInstance().getPeriodStartDate());
        bundle.putLong("PeriodEndDate", RemotePayrollHelper.getInstance().getPeriodEndDate());
        Intent intent = new Intent(getActivity(), EquipmentRevenueActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    private void onQuickLookClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) return;
        // Returns when a quick-look dialog is already attached, so a second tap does not stack
        // another one.
        if (getFragmentManager().findFragmentByTag(QuickLookFragment.CLASS_TAG) != null) return;
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        bundle.putLong("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);
        QuickLookFragment quickLookFragment = new QuickLookFragment();
        quickLookFragment.setArguments(bundle);
        quickLookFragment.show(getFragmentManager(), QuickLookFragment.CLASS_TAG);
    }

    /**
     * Opens the add-time-card dialog for this employee and period; the result arrives as request
     * 1020.
     */
    private void onAddTimeCardClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        // The add button stays disabled until the dialog is cancelled, when onActivityResult
        // enables it again.
        getView().findViewById(R.id.add_code_layout).setEnabled(false);
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsAddTimeCard", true);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        AddTimeCardFragment addTimeCardFragment = new AddTimeCardFragment();
        addTimeCardFragment.setArguments(bundle);
        addTimeCardFragment.setFragmentResultListener(this, 1020);
        addTimeCardFragment.show(getFragmentManager(), AddTimeCardFragment.CLASS_TAG);
    }

    /**
     * Opens the job explorer for the job of the row at the tapped position.
     */
    private void onJobDetailClick(int timeCardId) {
        TimeCardRow timeCardRow = (TimeCardRow) listAdapter.getItem(timeCardId);
        TimeCard timeCard = timeCardRow.getTimeCard();
        showJobExplorer(timeCard.getJobId());
    }

    /**
     * Moves to the neighbouring employee in activeEmployees and reloads everything for them.
     */
    private void onEmployeeChange(boolean nextEmployee) {
        isOnEmployeeChange = false;
        if (nextEmployee) {
            int count = 0;
            if (activeEmployees != null) {
                count = activeEmployees.size();
            }
            // Steps one place without wrapping. Example: with 4 employees, next at index 3 and
            // previous at index 0 leave isOnEmployeeChange false, and nothing is refreshed.
            if (count != 0 && selectedEmployeeIndex < count - 1) {
                selectedEmployeeIndex++;
                isOnEmployeeChange = true;
            }
        } else {
            if (selectedEmployeeIndex > 0) {
                selectedEmployeeIndex--;
                isOnEmployeeChange = true;
            }
        }
        if (isOnEmployeeChange) {
            onKeyBoardDoneClick();
            selectedEmployee = activeEmployees.get(selectedEmployeeIndex);
            // Both preference keys receive the employee's id, and getEmployee reads them on the
            // next resume.
            AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex", selectedEmployee.getId());
            AppPref.getInstance().setLongValue("EmployeeForTimeCard", selectedEmployee.getId());
            refreshSelectedEmployeeInformation();
            refreshSelectedEmployeeTime();
            handleEmployeeNextPreviousButton();
            onRefreshClick(false);
        }
    }

    /**
     * Applies the employee picked in EmployeeListFragment, which reports a position in the freshly
     * loaded active list.
     */
    private void onEmployeeChange(Intent intent) {
        activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
        selectedEmployeeIndex = intent.getIntExtra("SelectedEmployeeIndex", 0);
        // An index at or beyond the list size leaves selectedEmployee and the stored preferences
        // unchanged.
        if (selectedEmployeeIndex < activeEmployees.size()) {
            selectedEmployee = activeEmployees.get(selectedEmployeeIndex);
            AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex", selectedEmployee.getId());
            AppPref.getInstance().setLongValue("EmployeeForTimeCard", selectedEmployee.getId());
        }
        refreshSelectedEmployeeInformation();
        refreshSelectedEmployeeTime();
        handleEmployeeNextPreviousButton();
        onRefreshClick(false);
        isAddEmployeeClick = false;
    }

    /**
     * Repaints the header from local data: photo, name, code, the seven day columns with their
     * pay-type chips, the weekly total, the comment and attendance tints, and the signature icon.
     */
    private void refreshSelectedEmployeeInformation() {
        View view = getView();
        if (selectedEmployee == null || view == null) {
            // With a view but no employee, only the name label changes, to the select-employee
            // prompt.
            if (selectedEmployee == null && view != null) {
                AppCompatTextView employeeName = (AppCompatTextView) view.findViewById(R.id.employee_name);
                employeeName.setText(getResources().getString(R.string.label_select_employee));
            }
            return;
        }
        try {
            // refreshPayTypeInSummary only adds to weeklyTotalCount. Without this reset, each
            // repaint would add the week's hours again.
            weeklyTotalCount = 0;
            long employeeId = selectedEmployee.getId();
            List<Time> totalTime = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(employeeId, periodStartDate, periodEndDate);
            AppCompatImageView employeeImageView = (AppCompatImageView) view.findViewById(R.id.employee_image);
            employeeImageView.setTag(selectedEmployee);
            employeeImageView.setOnClickListener(this);

            employeeImageView.setImageDrawable(selectedEmployee.getDrawable(getApplicationContext(), AppConstants.PHOTO_SCALE.SMALL));
            AppCompatTextView employeeName = (AppCompatTextView) view.findViewById(R.id.employee_name);
            employeeName.setText(selectedEmployee.getLastName() + " " + selectedEmployee.getFirstName());

            AppCompatTextView employeeCode = (AppCompatTextView) view.findViewById(R.id.employee_code);
            employeeCode.setText("(#" + selectedEmployee.getCode() + ")");

            // Column i shows dateList[i], with the weekday in "EEE" form and the date in
            // systemDateFormat, and then gets its chips from the same period's time list.
            for (int i = 0; i < 7; i++) {
                AppCompatTextView weekDayName = weekDayNameList.get(i);
                AppCompatTextView weekDayDate = weekDayDateList.get(i);
                LinearLayout layout = payTypeLayoutList.get(i);
                long date = dateList.get(i);
                Date selectedDate = new Date(date);
                String dayOfTheWeek = (String) DateFormat.format("EEE", selectedDate);
                weekDayName.setText(dayOfTheWeek);
                String humanReadbleDate = (String) DateFormat.format(systemDateFormat, new Date(date));
                weekDayDate.setText(humanReadbleDate);


                refreshPayTypeInSummary(layout, totalTime, date);
            }
            AppCompatTextView weeklyTotalCountTextView = (AppCompatTextView) view.findViewById(R.id.weekly_total_count_text_view);
            // A zero total is written as a plain "0" instead of going through Utility.roundOff.
            if (weeklyTotalCount != 0) {
                weeklyTotalCountTextView.setText(Utility.roundOff(weeklyTotalCount));
            } else {
                weeklyTotalCountTextView.setText("0");
            }
            // Comment and attendance maps are rebuilt on every header repaint, so their tints
            // always follow the current employee and period.
            refreshSelectedEmployeeComments();
            refreshSelectedEmployeeAttendance();
            updateSignatureIcon(view);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Rebuilds the list rows for the selected pay type group, employee and week from local data,
     * then re-applies the search filter and locked dates.
     */
    private void refreshSelectedEmployeeTime() {
        View view = getView();
        // Nothing is shown until a pay type group id other than 0, an employee and a view all
        // exist.
        if (selectedPayTypeGroupId == 0 || selectedEmployee == null || view == null) {
            return;
        }
        try {
            List<PayType> payTypeList = RemotePayrollHelper.getInstance().getPayTypeListForGroup(selectedPayTypeGroupId);
            if (timeCardRows != null) {
                timeCardRows.clear();
                // A pay type group with no pay types empties the list and stops here.
                if (payTypeList.size() == 0) {
                    listAdapter.setTimeCardRows(timeCardRows);
                    listAdapter.notifyDataSetChanged();
                    return;
                }
            }
            listAdapter.setTotalPayTypes(payTypeList.size());
            // WeeklyTimeCardHelper builds the rows from the pay types, period and seven dateList
            // days; a null or empty result is not handed to the adapter.
            timeCardRows = WeeklyTimeCardHelper.getTimeCardRowList(selectedPayTypeGroupId, periodStartDate, periodEndDate, selectedEmployee, payTypeList, dateList);
            if (timeCardRows != null && timeCardRows.size() > 0) {
                listAdapter.setTimeCardRows(timeCardRows);
            }
            SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
            // The current search text is applied again, so the list stays filtered after a reload.
            if (searchView != null && searchView.getQuery() != null) {
                onQueryTextChange(searchView.getQuery().toString());
            }
            // Locked dates are requested for the seven days from periodStartDate.
            listAdapter.setLockedDateList(RemotePayrollHelper.getInstance().getLockedDates(periodStartDate, 7));
            listAdapter.notifyDataSetChanged();
            customKeyBoardLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        // Sits after the catch, so it also runs when the rebuild threw.
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /**
     * Loads the employee's comments for the period into employeeCommentMap and tints the seven
     * comment buttons.
     */
    private void refreshSelectedEmployeeComments() {
        if (selectedEmployee == null) return;
        long employeeId = selectedEmployee.getId();
        List<Comment> employeeCommentList = RemotePayrollHelper.getInstance().getCommentsForEmployee(employeeId, periodStartDate, periodEndDate);
        employeeCommentMap.clear();
        // Comments without a date are skipped. Two comments on one day share a key, and the later
        // one in the list replaces the earlier.
        for (Comment item : employeeCommentList) {
            Long timeInLong = item.getCommentDate();
            if (timeInLong != null) {
                String time = DateConversion.fromLongToString(timeInLong, "EEE, MMM dd, yyyy");
                if (!Utility.isEmpty(time)) {
                    employeeCommentMap.put(time, item);
                }
            }
        }
        // Walks the seven days from periodStartDate with getNextDate, formatting each day in the
        // same pattern used for the map keys.
        long currentDate = periodStartDate;
        refreshCommentOrAttendanceImageBackground(R.id.first_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate)), true);
        currentDate = DateConversion.getNextDate(currentDate);
        refreshCommentOrAttendanceImageBackground(R.id.second_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate)), true);
        currentDate = DateConversion.getNextDate(currentDate);
        refreshCommentOrAttendanceImageBackground(R.id.third_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate)), true);
        currentDate = DateConversion.getNextDate(currentDate);
        refreshCommentOrAttendanceImageBackground(R.id.fourth_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate)), true);
        currentDate = DateConversion.getNextDate(currentDate);
        refreshCommentOrAttendanceImageBackground(R.id.fifth_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate)), true);
        currentDate = DateConversion.getNextDate(currentDate);
        refreshCommentOrAttendanceImageBackground(R.id.sixth_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate)), true);
        currentDate = DateConversion.getNextDate(currentDate);
        refreshCommentOrAttendanceImageBackground(R.id.seventh_weekday_comment_button, (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate)), true);
    }

    /**
     * Loads the employee's attendance for the period into employeeAttendanceMap, then tints each
     * day's button and updates its count badge.
     */
    private void refreshSelectedEmployeeAttendance() {
        if (selectedEmployee == null) return;
        long employeeId = selectedEmployee.getId();
        List<Attendance> employeeAttendanceList = RemotePayrollHelper.getAttendanceForEmployee(employeeId, periodStartDate, periodEndDate);
        employeeAttendanceMap.clear();
        for (Attendance item : employeeAttendanceList) {
            Long timeInLong = item.getAttendanceDate();
            if (timeInLong != null) {
                String time = DateConversion.fromLongToString(timeInLong, "EEE, MMM dd, yyyy");
                if (!Utility.isEmpty(time)) {
                    employeeAttendanceMap.put(time, item);
                }
            }
        }
        // For each day, the button tint and the badge use the same key. The seven id pairs follow
        // dateList's order.
        long currentDate = periodStartDate;
        String key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate));
        refreshCommentOrAttendanceImageBackground(R.id.first_weekday_attendance_button, key, false);
        showAttendanceCount(R.id.first_day_attendance_count, currentDate, key);
        currentDate = DateConversion.getNextDate(currentDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate));
        refreshCommentOrAttendanceImageBackground(R.id.second_weekday_attendance_button, key, false);
        showAttendanceCount(R.id.second_day_attendance_count, currentDate, key);
        currentDate = DateConversion.getNextDate(currentDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate));
        refreshCommentOrAttendanceImageBackground(R.id.third_weekday_attendance_button, key, false);
        showAttendanceCount(R.id.third_day_attendance_count, currentDate, key);
        currentDate = DateConversion.getNextDate(currentDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate));
        refreshCommentOrAttendanceImageBackground(R.id.fourth_weekday_attendance_button, key, false);
        showAttendanceCount(R.id.fourth_day_attendance_count, currentDate, key);
        currentDate = DateConversion.getNextDate(currentDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate));
        refreshCommentOrAttendanceImageBackground(R.id.fifth_weekday_attendance_button, key, false);
        showAttendanceCount(R.id.fifth_day_attendance_count, currentDate, key);
        currentDate = DateConversion.getNextDate(currentDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate));
        refreshCommentOrAttendanceImageBackground(R.id.sixth_weekday_attendance_button, key, false);
        showAttendanceCount(R.id.sixth_day_attendance_count, currentDate, key);
        currentDate = DateConversion.getNextDate(currentDate);
        key = (String) DateFormat.format("EEE, MMM dd, yyyy", new Date(currentDate));
        refreshCommentOrAttendanceImageBackground(R.id.seventh_weekday_attendance_button, key, false);
        showAttendanceCount(R.id.seventh_day_attendance_count, currentDate, key);
    }

    /**
     * Updates one day's attendance badge after a cell edit. columnIndex 0 to 6 picks the badge
     * view; a day without an attendance record, or an index outside 0 to 6, changes nothing.
     */
    private void refreshSelectedEmployeeAttendanceForDate(int columnIndex, long date) {
        if (selectedEmployee == null) return;
        String key = DateConversion.fromLongToString(date, "EEE, MMM dd, yyyy");
        Attendance attendance = employeeAttendanceMap.get(key);
        if (attendance == null) return;
        int id = 0;
        switch (columnIndex) {
            case 0:
                id = R.id.first_day_attendance_count;
                break;
            case 1:
                id = R.id.second_day_attendance_count;
                break;
            case 2:
                id = R.id.third_day_attendance_count;
                break;
            case 3:
                id = R.id.fourth_day_attendance_count;
                break;
            case 4:
                id = R.id.fifth_day_attendance_count;
                break;
            case 5:
                id = R.id.sixth_day_attendance_count;
                break;
            case 6:
                id = R.id.seventh_day_attendance_count;
                break;

        }
        if (id == 0) return;
        showAttendanceCount(id, date, key);
    }

    /**
     * Tints one comment or attendance button according to whether its day has content in the
     * matching map.
     */
    private void refreshCommentOrAttendanceImageBackground(int id, String
            date, boolean isComment) {
        View rootView = getView();
        if (rootView == null) return;
        String commentOrAttendanceText = null;
        if (isComment) {
            Comment comment = employeeCommentMap.get(date.toString());
            if (comment != null) {
                commentOrAttendanceText = comment.getComment();
            }
        } else {
            Attendance attendance = employeeAttendanceMap.get(date.toString());
            if (attendance != null) {
                // For attendance, the value tested is the attendance date itself, so any record
                // with a date counts as data.
                if (attendance.getAttendanceDate() != null) {
                    commentOrAttendanceText = attendance.getAttendanceDate().toString();
                }
            }
        }
        AppCompatImageButton commentTextView = (AppCompatImageButton) rootView.findViewById(id);
        // A day with content gets filterColorWithData when attendance display is off, otherwise a
        // fixed opaque colour from Color.argb. An empty day gets colour 0, which is fully
        // transparent.
        if (!Utility.isEmpty(commentOrAttendanceText)) {
            if (!RemotePayrollHelper.getInstance().canDisplayAttendance()) {
                commentTextView.setColorFilter(filterColorWithData);
            } else {
                commentTextView.setColorFilter(Color.argb(255, 255, 140, 0));
            }
        } else {
            commentTextView.setColorFilter(0);
        }

    }

    /**
     * Shows or hides one day's attendance badge, comparing attendance hours with the hours logged
     * for that employee and day.
     */
    private void showAttendanceCount(int id, long date, String key) {
        if (getView() == null) return;
        AppCompatTextView text = (AppCompatTextView) getView().findViewById(id);
        if (text != null) {
            Attendance attendance = employeeAttendanceMap.get(key.toString());
            // The badge shows only for a day with an attendance record; otherwise it is hidden.
            if (attendance != null && !Utility.isEmpty(attendance.getAttendanceDate().toString())) {
                text.setVisibility(View.VISIBLE);
                double attendanceTime = Utility.roundOff(RemotePayrollHelper.getAttendanceTotal(attendance), 2);
                // A total of 0 shows "?" on orange at 12sp. Any other total shows at 10sp with two
                // decimals, on green when it equals the logged time for that date and on red
                // otherwise. Example: attendance 8 and logged 8 give green; attendance 8 and
                // logged 7.5 give red. The values are compared as doubles for exact equality.
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, attendanceTime == 0 ? 12 : 10);
                if (attendanceTime == 0) {
                    text.setText("?");
                    text.setTextColor(getColor(R.color.white));
                    text.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_background_orange));
                } else {
                    text.setText(Utility.roundOffToString(attendanceTime, 2));
                    double time = RemotePayrollHelper.getInstance().getTimeTotalForEmployee(attendance.getEmployeeId(), date);
                    text.setTextColor(getColor(R.color.white));
                    text.setBackgroundDrawable(getResources().getDrawable(time == attendanceTime ?
                            R.drawable.rounded_background_green : R.drawable.rounded_background_red));

                }
            } else {
                text.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills one day's chip row with that day's totals per pay type and adds the included totals to
     * weeklyTotalCount.
     */
    private void refreshPayTypeInSummary(LinearLayout layout, List<Time> totalTime, long date) {
        // Entries are matched to the day by weekday name, not full date. This relies on totalTime
        // holding one seven-day period, where each weekday name occurs once.
        List<PayTypeDetail> payTypeDetailList = getPatTypeDetailForWeekDay((String) DateFormat.format("EEE", new Date(date)), totalTime);
        layout.removeAllViews();
        Context context = getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_height);
        int width = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_width);
        for (PayTypeDetail item : payTypeDetailList) {
            // Only positive day totals get a chip and count toward the week. Example: REG 4 and
            // REG 4 on one day merge into one chip reading 8 and add 8 when REG includes totals; a
            // pay type summing to 0 or less is left out.
            if (item.getTimeUnits() > 0) {
                if (item.getIncludeTotals()) {
                    weeklyTotalCount += item.getTimeUnits();
                }
                View view = inflater.inflate(R.layout.pay_type_layout, null, false);
                AppCompatTextView dot = (AppCompatTextView) view.findViewById(R.id.point_textView);
                dot.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                dot.setTextColor(Color.parseColor(item.getPayTypeColor()));
                // mutate() gives this chip its own drawable state, so colouring it leaves other
                // chips that use the same background alone.
                GradientDrawable dotShape = (GradientDrawable) dot.getBackground().mutate();
                dotShape.setColor((Color.parseColor(item.getPayTypeColor())));
                ViewGroup.LayoutParams params = dot.getLayoutParams();
                params.height = height;
                params.width = width;
                dot.setLayoutParams(params);
                AppCompatTextView timeTextView = (AppCompatTextView) view.findViewById(R.id.textView_value);
                timeTextView.setText("" + Utility.roundOff(item.getTimeUnits()));
                timeTextView.setTextColor(Color.WHITE);
                timeTextView.setTextSize(10);
                layout.addView(view);
            }
        }
    }

    /**
     * Forces a re-download of this employee's period, with the flags choosing time cards, time
     * entries or both; it is used after prefill, approvals and deletes. A count is added and the
     * bar shown only when execute reports that a download started.
     */
    private void refreshTimeCardAndTimeEntries(boolean canDownloadTimeCard, boolean canDownloadTime) {
        final boolean isNetworkAvailable = Utility.isNetworkAvailable(getApplicationWeakContext().get());
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        DownloadWeeklyTimeCardWithTime downloadTimeAPI = DownloadWeeklyTimeCardWithTime.getInstance();
        downloadTimeAPI.setUiDelegate(this);
        downloadTimeAPI.setEmployee(selectedEmployee);
        downloadTimeAPI.setCanDownloadTimeCard(canDownloadTimeCard);
        downloadTimeAPI.setCanDownloadTime(canDownloadTime);
        downloadTimeAPI.setPeriodStartDate(periodStartDate);
        downloadTimeAPI.setPeriodEndDate(periodEndDate);
        if (downloadTimeAPI.execute(true)) {
            totalRequestInProgress++;
            showProgressBar();
        }
    }

    /**
     * Commits one cell. It builds a Time for a first entry, brings the units in line, saves the
     * Time locally and queues the sync, description and custom-field requests it needs. It is
     * reached from Done, from focus loss and from the 1021 description result, sometimes more than
     * once for the same cell, and the lockedForSync flag and the change flags handle these
     * repeats.
     */
    private void initAddTimeRequest(TimeCardCell timeCardCell) {
        if (timeCardCell == null) {
            return;
        }
        // A cell with no Time and no typed units has nothing to save.
        if (timeCardCell.getTime() == null && timeCardCell.getTimeUnit() == 0) {
            return;
        }
        try {
            Time time = timeCardCell.getTime();
            boolean isNewTime = false;
            // A first entry is built from the row's time card with 0 units. The cell's typed units
            // are known to be non-zero here, so the comparison below always differs and copies
            // them in. The Time is attached to the cell and the row's count updated before
            // anything is saved.
            if (time == null) {
                time = RemotePayrollHelper.timeFromTimeCard(timeCardCell.getTimeCardRow().getTimeCard());
                time.setUnits(0d);
                time.setOriginalUnits(0d);
                time.setIsArchived(false);
                time.setPayTypeId(timeCardCell.getPayType().getId());
                time.setPayTypeServerKey(timeCardCell.getPayType().getServerKey());
                time.setEmployeeId(selectedEmployee.getId());
                time.setEmployeeServerKey(selectedEmployee.getServerKey());
                time.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
                time.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
                time.setEntryDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setTimeDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
                time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0L, time, true));
                time.setLastSyncedOn(DateConversion.getCurrentDate());
                time.setExistsOnServer(false);
                isNewTime = true;
                timeCardCell.setTime(time);
                timeCardCell.getTimeCardRow().updateTotalCount(true);
            }
            // A Time already being committed is skipped. The lock is released at the end of this
            // method or at the nothing-changed return below.
            if (time.isLockedForSync()) return;
            time.setLockedForSync(true);
            // For an existing Time, the keyboard already wrote the new units into it
            // (onKeyBoardDigitClick(double)), so the cell's value is brought in line and the entry
            // marked dirty; for a new Time, the cell's typed value is copied in. Example: an
            // existing 8 edited to 6 leaves Time 6 and cell 8, the cell becomes 6 and timeChanged
            // is set.
            if (time.getUnits().doubleValue() != timeCardCell.getTimeUnit()) {
                if (isNewTime) {
                    time.setUnits(timeCardCell.getTimeUnit());
                } else {
                    time.setIsDirty(true);
                    timeCardCell.setTimeUnit(time.getUnits());

                }
                time.setTimeChanged(true);
            } else {
                time.setTimeChanged(false);
            }
            // A zero result empties the cell text and restores the plain background.
            if (time.getUnits() == 0d) {
                timeCardCell.getEditText().setText("");
                timeCardCell.getEditText().setBackground(getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }
            // Nothing changed in units, description or custom fields, so the entry is unlocked and
            // nothing is saved or sent.
            if (!time.isTimeChanged() && !time.isDescriptionChanged() && !time.isCustFieldChanged()) {
                time.setLockedForSync(false);
                return;
            }
            // An entry with a local id is marked dirty and archived when its units are 0, so
            // clearing a cell archives the stored entry.
            if (time.getId() != null) {
                time.setIsDirty(true);
                time.setIsArchived(time.getUnits() == 0d);
            }
            // The DAO session is attached before save(); a greenDAO active entity, including one
            // built above, needs its session to write itself.
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            time.save();
            // Equivalent to: no server key yet, or the units changed. The request carries the
            // cell, so updateView can repaint that cell's border while it syncs.
            if (Utility.isEmpty(time.getServerKey()) || !Utility.isEmpty(time.getServerKey()) && time.isTimeChanged()) {
                SyncTimeToServer syncTimeToServer = new SyncTimeToServer(getApplicationWeakContext());
                syncTimeToServer.setUiDelegate(this);
                syncTimeToServer.setTime(time);
                syncTimeToServer.setUiUpdateUIThread(this);
                if (timeCardCell != null) {
                    syncTimeToServer.setTimeCardCell(timeCardCell);
                }
                time.setTimeChanged(false);
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    RemotePayrollHelper.logTimeEventToFirebase(true, true, "Weekly TimeCard");
                    BackgroundSyncManager.getInstance().setUpdateUIThread(this);
                    BackgroundSyncManager.getInstance().addWebAPI(syncTimeToServer, AppConstants.HttpPriority.High);
                } else {
                    // Offline, nothing is queued. updateView is called with status 0, and because
                    // its network check also fails, the cell gets the maroon border.
                    updateView(syncTimeToServer, 0);
                }
            }
            // Descriptions are sent only online and for non-zero units; custom fields also need
            // the entry to have a server key.
            if (time.getUnits() != 0d && time.isDescriptionChanged()) {
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    SyncTimeDescriptionToServer syncTimeDescriptionToServer = new SyncTimeDescriptionToServer(getApplicationWeakContext());
                    syncTimeDescriptionToServer.setUiDelegate(this);
                    syncTimeDescriptionToServer.setTime(time);
                    BackgroundSyncManager.getInstance().addWebAPI(syncTimeDescriptionToServer, AppConstants.HttpPriority.High);
                }
            }
            if (time.getUnits() != 0d && time.isCustFieldChanged() && !Utility.isEmpty(time.getServerKey())) {
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    UpdateCustomFields updateCustomFields = new UpdateCustomFields(getApplicationWeakContext());
                    updateCustomFields.setTime(time);
                    BackgroundSyncManager.getInstance().addWebAPI(updateCustomFields, AppConstants.HttpPriority.High);
                }
            }
            // Flags are reset and the lock released so the next commit starts clean, then the row
            // recomputes its approval status.
            time.setTimeChanged(false);
            time.setDescriptionChanged(false);
            time.setLockedForSync(false);
            timeCardCell.getTimeCardRow().updateStatus(getApplicationContext());

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Runs after the user confirms (request 1000). It queues PreFillTimeForEmployee for the
     * employee and period, with the group key when a group is selected; its success releases the
     * count and re-downloads the time entries.
     */
    private void initPreFillTimeRequest() {
        if (selectedEmployee == null) {
            return;
        }
        final boolean isNetworkAvailable = BackgroundSyncManager.getInstance().isNetworkAvailable();
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        PreFillTimeForEmployee preFillTimeForEmployee = new PreFillTimeForEmployee(getApplicationWeakContext());
        preFillTimeForEmployee.setStartDate(periodStartDate);
        preFillTimeForEmployee.setEndDate(periodEndDate);
        preFillTimeForEmployee.setEmployeeServerKey(selectedEmployee.getServerKey());
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            preFillTimeForEmployee.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        BackgroundSyncManager.getInstance().addWebAPI(preFillTimeForEmployee, AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Runs after the user confirms. It queues ClearGroupEmployeeTime for the employee and period,
     * and the success handler starts a time download for the employee and returns without
     * releasing this count.
     */
    private void initClearTimeRequest() {
        ClearGroupEmployeeTime clearEmployeeTimes = new ClearGroupEmployeeTime(getApplicationWeakContext());
        clearEmployeeTimes.setUiDelegate(this);
        clearEmployeeTimes.setStartDate(periodStartDate);
        clearEmployeeTimes.setEndTime(periodEndDate);
        clearEmployeeTimes.setEmployeeServerKey(selectedEmployee.getServerKey());
        clearEmployeeTimes.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        BackgroundSyncManager.getInstance().addWebAPI(clearEmployeeTimes, AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Sends one approval action for a single time card of the selected employee. Without network
     * it only shows a message.
     */
    private void initiateApprovalTimeCardRequest(AppConstants.ApprovalType selectedApprovalType, TimeCard timeCard) {
        final boolean isNetworkAvailable = Utility.isNetworkAvailable(getApplicationWeakContext().get());
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        try {
            // When the group lacks the right for this action, the matching warning is shown and
            // nothing is sent.
            boolean groupHasRights = RemotePayrollHelper.getInstance().groupHasRights(selectedApprovalType);
            if (!groupHasRights) {
                String warning = "";
                switch (selectedApprovalType) {
                    case Deny:
                        warning = getString(R.string.msg_permission_to_deny_time);
                        break;
                    case Approved:
                        warning = getString(R.string.msg_permission_to_approve_time);
                        break;
                    case Reclaim:
                        warning = getString(R.string.msg_permission_to_reclaim_time);
                        break;
                    case Promote:
                        warning = getString(R.string.msg_permission_to_promote_time);
                        break;
                }
                showWarningDialog(warning);
                return;
            }
            // The request carries a one-employee list. It goes out at Normal priority, while the
            // whole-period approvals use High; its success re-downloads time entries.
            List<Employee> employeeList = new ArrayList<>();
            employeeList.add(selectedEmployee);
            ApprovalTimeCardRequestForEmployee approvalTimeCardRequest = new ApprovalTimeCardRequestForEmployee(getApplicationWeakContext());
            approvalTimeCardRequest.setUiDelegate(this);
            approvalTimeCardRequest.setApprovalType(selectedApprovalType);
            approvalTimeCardRequest.setTimeCard(timeCard);
            approvalTimeCardRequest.setStartDate(periodStartDate);
            approvalTimeCardRequest.setEndDate(periodEndDate);
            approvalTimeCardRequest.setEmployeeList(employeeList);
            BackgroundSyncManager.getInstance().addWebAPI(approvalTimeCardRequest, AppConstants.HttpPriority.Normal);
            totalRequestInProgress++;
            showProgressBar();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
    }

    /**
     * Deletes one empty time card on the server for the selected employee and group. Success
     * re-downloads time cards only (refreshTimeCardAndTimeEntries(true, false)).
     */
    private void initDeleteTimeCardRequest(TimeCard timeCard) {
        if (timeCard == null) return;
        try {
            DeleteTimeCard deleteTimeCardRequest = new DeleteTimeCard(getApplicationWeakContext());
            deleteTimeCardRequest.setUiDelegate(this);
            deleteTimeCardRequest.addEmployee(selectedEmployee);
            deleteTimeCardRequest.setGroupServerKey(RemotePayrollHelper.getInstance().getSelectedGroup().getServerKey());
            deleteTimeCardRequest.setTimeCard(timeCard);
            BackgroundSyncManager.getInstance().addWebAPI(deleteTimeCardRequest, AppConstants.HttpPriority.Normal);
            totalRequestInProgress++;
            showProgressBar();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Turns typed text in the focused cell into a units value for its Time.
     */
    @Override
    public void onTextChanged(AppCompatEditText editText, final CharSequence s, int start, int before, int count) {
        if (selectedTimeCardCell == null) {
            return;
        }
        AppCompatEditText timeCardEdit = selectedTimeCardCell.getEditText();
        // Only the selected cell's own edit text, while it has focus, is accepted; changes on any
        // other edit text are ignored.
        if (!(timeCardEdit == editText && timeCardEdit.isFocused())) {
            return;
        }
        String inputValue = s.toString();
        // A lone "." is not a number yet, so the Time is left as it is.
        if (inputValue.equalsIgnoreCase(".")) {
            return;
        }
        // A lone "-", as produced by the sign key on an empty cell, counts as 0.
        if (inputValue.equalsIgnoreCase("-")) {
            onKeyBoardDigitClick(0);
            return;
        }
        if (inputValue.length() > 1) {
            char lastValue = inputValue.charAt(inputValue.length() - 1);
            if (lastValue == '.') {
                inputValue += "0";
            }
        }
        try {
            if (!Utility.isEmpty(inputValue)) {
                // The value is rounded to two decimals by Utility.roundOff; "7.5" passes through
                // as 7.5. Text such as "-." fails parseDouble, is logged by the catch and leaves
                // the Time unchanged.
                onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(s.toString()), 2));
            } else {
                onKeyBoardDigitClick(0);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    // No need to implement
    @Override
    public void onRefresh() {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Any scroll-state change hides the search bar that onTouch revealed.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        LinearLayout search_view_layout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
        search_view_layout.setVisibility(View.GONE);
    }

    /**
     * Returning false leaves submit handling to SearchView itself; filtering happens as the text
     * changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    /**
     * Filters the adapter on every change and returns true to mark it handled.
     * refreshSelectedEmployeeTime calls this too, to re-apply the query after a reload.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (listAdapter != null) {
            listAdapter.getFilter().filter(newText);
        }

        return true;
    }

    /**
     * Routes each finished request by type. Downloads and edits refresh the matching parts of the
     * screen from local data, and counted requests release one pending count. The checks are
     * separate ifs, so a branch without a return still reaches the counter check at the end.
     */
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object serverResponse) {
        // A group employee download only matters while no employee is chosen; it then repeats the
        // onResume sequence to pick one.
        if (webServiceRequest instanceof DownloadGroupEmployees) {
            if (selectedEmployee == null) {
                getEmployee();
                refreshSelectedEmployeeInformation();
                refreshSelectedEmployeeTime();
                handleEmployeeNextPreviousButton();
                onRefreshClick(false);
            }
            return;
        }
        // A callback with no request and a Long response equal to the selected employee's id
        // refreshes rows and header and releases one count; it is the only branch that handles a
        // null request.
        if (webServiceRequest == null && serverResponse instanceof Long && ((Long) serverResponse).equals(selectedEmployee.getId())) {
            refreshSelectedEmployeeTime();
            refreshSelectedEmployeeInformation();
            if (totalRequestInProgress > 0) totalRequestInProgress--;
            if (totalRequestInProgress == 0) hideProgressBar();
            return;
        }
        if (webServiceRequest == null) {
            return;
        }
        // Group-wide time downloads return here, so only a download for a single employee
        // refreshes the screen and releases a count.
        if (webServiceRequest instanceof DownloadEmployeeTime) {
            DownloadEmployeeTime downloadEmployeeTime = (DownloadEmployeeTime) webServiceRequest;
            boolean isForAllEmployeesInGroup = downloadEmployeeTime.isGroupDownload();
            if (isForAllEmployeesInGroup) return;
            refreshSelectedEmployeeTime();
            refreshSelectedEmployeeInformation();
            if (totalRequestInProgress > 0) totalRequestInProgress--;
        }
        if (webServiceRequest instanceof DownloadComment) {
            refreshSelectedEmployeeComments();
        }
        if (webServiceRequest instanceof DownloadAttendance) {
            refreshSelectedEmployeeAttendance();
        }
        if (webServiceRequest instanceof AddEmployeeTimes) {
            refreshSelectedEmployeeInformation();
            refreshSelectedEmployeeTime();
        }
        // The prefill's count is released before the re-download adds its own. Example: 1 goes to
        // 0 and back to 1 within this call, so the final check keeps the bar up.
        if (webServiceRequest instanceof PreFillTimeForEmployee) {
            if (totalRequestInProgress > 0) totalRequestInProgress--;
            refreshTimeCardAndTimeEntries(false, true);
        }
        // Starts a time download for the employee and returns before the counter is touched, so
        // the clear's count is still pending when this call ends.
        if (webServiceRequest instanceof ClearGroupEmployeeTime) {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(selectedEmployee.getServerKey(), true);
            return;
        }
        // Both approval kinds re-download time entries first and release their own count
        // afterwards, so the counter does not pass through zero here.
        if (webServiceRequest instanceof ApprovalTimeCardRequestForEmployee) {
            refreshTimeCardAndTimeEntries(false, true);
            if (totalRequestInProgress > 0) totalRequestInProgress--;
        }
        if (webServiceRequest instanceof ApprovalRequestForGroupEmployee) {
            refreshTimeCardAndTimeEntries(false, true);
            if (totalRequestInProgress > 0) totalRequestInProgress--;
        }
        // A single-card delete re-downloads time cards only.
        if (webServiceRequest instanceof DeleteTimeCard) {
            refreshTimeCardAndTimeEntries(true, false);
            if (totalRequestInProgress > 0) totalRequestInProgress--;
        }
        // Sync requests are never counted; they go on to onRequestComplete as successes.
        if (webServiceRequest instanceof SyncTimeToServer ||
                webServiceRequest instanceof SyncTimeDescriptionToServer) {
            onRequestComplete(webServiceRequest, true, null);
        }
        // Signature download: a second signature download is started through RemotePayrollHelper
        // and the icon repainted from local data. With an employee selected, DownloadTimeSummaries
        // is queued with the local signature id (0 when none), and the count from onSignatureClick
        // stays pending until that download ends.
        if (webServiceRequest instanceof DownloadSignature) {
            RemotePayrollHelper.getInstance().initDownloadEmployeeSignature(RemotePayrollHelper.getInstance().getGroupId(), selectedEmployee, periodStartDate, periodEndDate);
            updateSignatureIcon(getView());
            Signature signature = getSignatureDetailsForEmployee();
            long signatureId = 0;
            if (signature != null) {
                signatureId = signature.getId();
            }
            if (selectedEmployee != null) {
                DownloadTimeSummaries downloadTimeSummaries = new DownloadTimeSummaries(getApplicationWeakContext());
                downloadTimeSummaries.setUiDelegate(this);
                downloadTimeSummaries.setEmployeeServerKey(selectedEmployee.getServerKey());
                downloadTimeSummaries.setPeriodStartDate(periodStartDate);
                downloadTimeSummaries.setPeriodEndDate(periodEndDate);
                downloadTimeSummaries.setSignatureId(signatureId);
                BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummaries, AppConstants.HttpPriority.High);
            } else {
                if (totalRequestInProgress > 0) totalRequestInProgress--;
                if (totalRequestInProgress == 0) hideProgressBar();
                showSignatureScreen();
            }
            return;
        }
        // The summaries end the signature chain that onSignatureClick began: the count is released
        // and the signature screen opens.
        if (webServiceRequest instanceof DownloadTimeSummaries) {
            if (totalRequestInProgress > 0) totalRequestInProgress--;
            if (totalRequestInProgress == 0) hideProgressBar();
            showSignatureScreen();
            return;
        }
        // Pay type membership and whole-employee card deletes both rebuild the rows and release
        // one count.
        if (webServiceRequest instanceof DownloadPayTypeGroupMembershipEx) {
            refreshSelectedEmployeeTime();
            if (totalRequestInProgress > 0) totalRequestInProgress--;
        }
        if (webServiceRequest instanceof DeleteEmployeeTimeCard) {
            refreshSelectedEmployeeTime();
            if (totalRequestInProgress > 0) totalRequestInProgress--;
        }
        // Shared end check for the branches above that did not return.
        if (totalRequestInProgress == 0) {
            hideProgressBar();
        }
    }

    /**
     * Any failure of a counted request releases exactly one pending request.
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object errorCode, String error) {
        // SyncTimeToServer, SyncTimeDescriptionToServer, DownloadComment and DownloadAttendance
        // are started in this class without incrementing totalRequestInProgress, so their failures
        // leave the counter alone.
        if (webServiceRequest instanceof SyncTimeToServer || webServiceRequest instanceof SyncTimeDescriptionToServer
                || webServiceRequest instanceof DownloadComment || webServiceRequest instanceof DownloadAttendance) return;
        if (totalRequestInProgress > 0) totalRequestInProgress--;
        if (totalRequestInProgress == 0) hideProgressBar();
    }

    /**
     * onSuccess calls this with true for both sync types, but only SyncTimeToServer passes the
     * check. While a cell is still selected, the header and the keyboard's pay-type totals are
     * repainted.
     */
    @Override
    public void onRequestComplete(WebServiceRequest webServiceRequest, boolean isSuccess, String message) {
        if (webServiceRequest instanceof SyncTimeToServer && selectedTimeCardCell != null) {
            refreshSelectedEmployeeInformation();
            showPayTypeDetailsOnKeyboard(getView());
            if (isSuccess) {
                RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
            }
        }
    }

    /**
     * Reloads the active list and picks the employee to show, then sets its index.
     */
    private void getEmployee() {
        activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();

        AppPref appPref = AppPref.getInstance();
        long employeeId = 0;
        // The id stored under "EmployeeForTimeCard" wins. The other key, which also holds an
        // employee id (see onEmployeeChange), is read only when the first is 0 or below.
        if (appPref.getLongValue("EmployeeForTimeCard") > 0) {
            employeeId = appPref.getLongValue("EmployeeForTimeCard");
        } else {
            if (appPref.getLongValue("WeeklyTimeCardSelectedEmployeeIndex") > 0) {
                employeeId = appPref.getLongValue("WeeklyTimeCardSelectedEmployeeIndex");
            }
        }
        // A stored employee missing from the active list, as judged by List.contains and so by
        // Employee.equals, is replaced by the first active employee, or by null when the list is
        // empty.
        if (employeeId > 0) {
            selectedEmployee = DaoHelper.getInstance().getEmployee(employeeId);
            boolean isSelectedEmployeeBelongsToSelectedGroup = activeEmployees.contains(selectedEmployee);
            if (!isSelectedEmployeeBelongsToSelectedGroup) {
                selectedEmployee = null;
                int size = activeEmployees.size();
                if (size > 0) {
                    selectedEmployee = activeEmployees.get(0);
                }
            }
        } else {
            int size = activeEmployees.size();
            if (size > 0) {
                selectedEmployee = activeEmployees.get(0);
            }
        }
        setEmployeeIndex(selectedEmployee);
    }

    /**
     * Finds selectedEmployee's position in activeEmployees for the next and previous arrows.
     */
    private void setEmployeeIndex(Employee selectedEmployee) {
        if (activeEmployees == null) return;
        for (int i = 0; i < activeEmployees.size(); i++) {
            Employee employee = activeEmployees.get(i);
            if (selectedEmployee != null) {
                // Matches by server key, ignoring case. If several match, the last one wins, and
                // no match leaves selectedEmployeeIndex at its old value.
                if (selectedEmployee.getServerKey().equalsIgnoreCase(employee.getServerKey())) {
                    selectedEmployeeIndex = i;
                }
            }
        }
    }

    /**
     * Colours the previous and next arrows: orange when a step is possible, button_text_color at
     * either end or when the list is empty.
     */
    private void handleEmployeeNextPreviousButton() {

        View view = getView();
        if (view == null) return;
        if (activeEmployees == null) return;
        int size = activeEmployees.size();
        int color1 = getResources().getColor(R.color.orange);
        int color2 = getResources().getColor(R.color.button_text_color);
        AppCompatTextView previous_employee = (AppCompatTextView) view.findViewById(R.id.previous_employee);
        // Example: with 3 employees, index 0 gives a grey previous arrow, and index 2 gives an
        // orange previous arrow.
        previous_employee.setTextColor(size == 0 ? color2 : selectedEmployeeIndex == 0 ? color2 : color1);

        AppCompatTextView next_employee = (AppCompatTextView) view.findViewById(R.id.next_employee);
        // --size only changes the local copy. Example: with 3 employees it becomes 2, so index 2
        // gives a grey next arrow.
        next_employee.setTextColor(size == 0 ? color2 : selectedEmployeeIndex == --size ? color2 : color1);
    }

    /**
     * Returns a new WeakReference to the application context on each call; the web request classes
     * receive it in their constructors.
     */
    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        return new WeakReference<Context>(getApplicationContext());
    }

    /**
     * Repaints one cell's border for the status reported on its SyncTimeToServer request;
     * initAddTimeRequest also calls it with 0 when offline.
     */
    @Override
    public void updateView(WebServiceRequest webServiceRequest, int uiSyncStatus) {

        // Employee and equipment time requests are ignored here; every other request reaching this
        // point is treated as SyncTimeToServer.
        if (webServiceRequest instanceof AddEmployeeTimes || webServiceRequest instanceof AddEquipmentTimes)
            return;

        SyncTimeToServer request = (SyncTimeToServer) webServiceRequest;
        if (request == null) {
            return;
        }
        TimeCardCell cardCell = request.getTimeCardCell();
        if (cardCell == null) {
            return;
        }
        AppCompatEditText cell = cardCell.getEditText();
        Time time = cardCell.getTime();
        if (getActivity() == null || cell == null || time == null) {
            return;
        }
        switch (uiSyncStatus) {
            // Status 0 clears the failed flag and picks the light-yellow border when the network
            // is up, or the maroon one when it is down.
            case 0:
                cardCell.setFailed(false);
                cell.setBackground(ContextCompat.getDrawable(getApplicationContext(),
                        BackgroundSyncManager.getInstance().isNetworkAvailable() ? R.drawable.light_yellow_background_border :
                                R.drawable.maroon_background_border));
                break;
            case 1:
                cell.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_border_background));
                break;
            // Status 2 records the synced units as the original units, which status 3 restores on
            // failure. A Time synced at 0 units is detached from the cell, so the next edit there
            // builds a new Time in initAddTimeRequest.
            case 2:
                cell.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle_edit_text_background));
                time.setOriginalUnits(time.getUnits());
                if (time.getUnits() == 0d) {
                    cardCell.setTime(null);
                }
                break;
            // Status 3 marks the cell failed, shows the red border and rolls the units back to the
            // last recorded original value, unlocking, unarchiving and saving the entry. When the
            // original is 0 the failed units stay.
            case 3:
                cardCell.setFailed(true);
                cell.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_border_backgorund));
                try {
                    if (time.getOriginalUnits() != 0) {
                        time.setLockedForSync(false);
                        time.setIsArchived(false);
                        time.setUnits(time.getOriginalUnits());
                        time.save();
                    }
                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
                break;
            // Status 4 shows the orange border for an entry that has a description and the plain
            // one otherwise.
            case 4:
                cardCell.setFailed(false);
                if (time != null) {
                    if (!Utility.isEmpty(time.getDesc())) {
                        cell.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.orange_border_backgorund));
                    } else {
                        cell.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle_edit_text_background));
                    }
                }
                break;
        }
        // Whatever border was chosen gets the pay type's colour as its fill. mutate() keeps other
        // cells that use the same drawable resource from changing colour.
        GradientDrawable drawable = (GradientDrawable) cell.getBackground().mutate();
        drawable.setColor((Color.parseColor(cardCell.getPayType().getColor())));
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int progress) {
    }

    /**
     * Gaining focus makes the cell the edit target and opens the in-screen keyboard or the
     * custom-field dialog; losing focus commits the cell.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                selectedTimeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
                AppCompatEditText editText = selectedTimeCardCell.getEditText();
                Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                // If any of the five custom fields is REQUIRED for units, inline entry is skipped:
                // focus is dropped and AddTimeWithCustomFieldsFragment edits the cell, reporting
                // 1009, whose result code 1 rebuilds the rows.
                if (!(selectedGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ||
                        selectedGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ||
                        selectedGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ||
                        selectedGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions() ||
                        selectedGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())) {
                    // Text that Utility.isValidNumber accepts gets the caret at the start; other
                    // text gets it at the end.
                    if (Utility.isValidNumber(editText.getText().toString())) {
                        editText.setSelection(0);
                    } else {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    showCustomKeyBoard(getView());
                } else {
                    selectedTimeCardCell.getEditText().clearFocus();
                    selectedTimeCardCell.setEmployeeId(selectedEmployee.getId());
                    AddTimeWithCustomFieldsFragment timeFragment = new AddTimeWithCustomFieldsFragment();
                    timeFragment.setFragmentResultListener(this, 1009);
                    timeFragment.setTimeCardCell(selectedTimeCardCell);
                    if (BaseActivity.isTablet) {
                        timeFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
                    } else {
                        loadFragment(timeFragment, TimeDescriptionFragment.CLASS_TAG, true);
                    }
                }
            } else {
                // Losing focus saves the cell, then repaints that column's attendance badge, whose
                // colour compares attendance with the day's logged time.
                final TimeCardCell timeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
                initAddTimeRequest(timeCardCell);
                refreshSelectedEmployeeAttendanceForDate(timeCardCell.getColumnIndex(), timeCardCell.getCurrentDate());
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Opens the more-options dialog for this group, employee and period; its 1040 result triggers
     * promote, deny or delete-all.
     */
    private void onMoreOptionsClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedPayrollGroupId", RemotePayrollHelper.getInstance().getGroupId());
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);
        MoreOptionFragment moreOptionFragment = new MoreOptionFragment();
        moreOptionFragment.setArguments(bundle);
        moreOptionFragment.setFragmentResultListener(this, 1040);
        moreOptionFragment.show(getFragmentManager(), MoreOptionFragment.CLASS_TAG);
    }

    /**
     * Runs a whole-period approval action for the selected employee after checking the permission
     * for that action.
     */
    private void onGlobalActionClick(AppConstants.ApprovalType selectedApprovalType, String reason) {
        final boolean isNetworkAvailable = Utility.isNetworkAvailable(getApplicationWeakContext().get());
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        try {
            List<ApprovalPath> approvalPathList = RemotePayrollHelper.getInstance().getOrderedApprovalPath();
            // Permissions are checked against all of the employee's entries in the period, not a
            // single row.
            List<Time> totalTime = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedEmployee.getId(), periodStartDate, periodEndDate);
            switch (selectedApprovalType) {
                case Approved:
                    if (!RemotePayrollHelper.getInstance().canApprove(totalTime, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_approve_time));
                        return;
                    }
                    onApproveAllClick(totalTime);
                    break;
                case Reclaim:
                    if (!RemotePayrollHelper.getInstance().canReclaim(totalTime, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_reclaim_time));
                        return;
                    }
                    break;
                case Promote:
                    if (!RemotePayrollHelper.getInstance().canPromote(totalTime, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_promote_time));
                        return;
                    }
                    break;
                case Deny:
                    if (!RemotePayrollHelper.getInstance().canDeny(totalTime, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_deny_time));
                        return;
                    }
                    break;
                default:
                    return;
            }
            // Handle approve all in onApproveAllClick
            if (selectedApprovalType == AppConstants.ApprovalType.Approved) return;

            // Reclaim, Promote and Deny go out as one request for the whole period, with dates
            // written as "MM-dd-yyyy". reason is non-null only for Deny from the more-options
            // result.
            ApprovalRequestData approvalRequestData = new ApprovalRequestData();
            approvalRequestData.setPeriodStartDate(DateConversion.fromLongToString(periodStartDate, "MM-dd-yyyy"));
            approvalRequestData.setPeriodEndDate(DateConversion.fromLongToString(periodEndDate, "MM-dd-yyyy"));
            approvalRequestData.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
            approvalRequestData.setEmployeeServerKey(selectedEmployee.getServerKey());
            approvalRequestData.setRequestReason(reason);

            ApprovalRequestForGroupEmployee approvalRequest = new ApprovalRequestForGroupEmployee(getApplicationWeakContext());
            approvalRequest.setApprovalType(selectedApprovalType);
            approvalRequest.addRecord(approvalRequestData);

            // The fragment registers with BackgroundSyncManager again before queueing. The success
            // handler re-downloads time entries and releases this count.
            BackgroundSyncManager.getInstance().registerReceiver(this);
            BackgroundSyncManager.getInstance().addWebAPI(approvalRequest, AppConstants.HttpPriority.High);
            ((BaseActivity) getActivity()).showProgress(null);
            totalRequestInProgress++;
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Opens the signature screen, first downloading signatures when needed.
     */
    private void onSignatureClick() {
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        Signature signature = getSignatureDetailsForEmployee();
        // When a local signature exists and RemotePayrollHelper reports no download is due, the
        // signature screen opens at once without a request.
        if (signature != null && selectedEmployee != null) {
            boolean canDownloadSignature = RemotePayrollHelper.getInstance().canDownloadSignaturesForGroupEmployee(selectedGroup.getId(), selectedEmployee.getId(), periodStartDate, periodEndDate, true);
            if (!canDownloadSignature) {
                showSignatureScreen();
                return;
            }
        }

        // Otherwise DownloadSignature runs, counted here; its success queues
        // DownloadTimeSummaries, and that success opens the screen.
        DownloadSignature downloadSignature = new DownloadSignature(getApplicationWeakContext());
        downloadSignature.setUiDelegate(this);
        downloadSignature.setPeriodStartDate(periodStartDate);
        downloadSignature.setPeriodEndDate(periodEndDate);
        downloadSignature.setSelectedGroupId(selectedGroup.getId());
        BackgroundSyncManager.getInstance().addWebAPI(downloadSignature, AppConstants.HttpPriority.High);
        ((BaseActivity) getActivity()).showProgress(null);
        totalRequestInProgress++;
    }

    /**
     * Sums the units of one weekday's entries per pay type, keyed by the pay type's abbreviation
     * or, when that is null, by its code, ignoring case. Example: REG 3 and REG 5 on one weekday
     * give a single detail of 8.
     */
    private List<PayTypeDetail> getPatTypeDetailForWeekDay(final String dayOfWeek, List<Time> totalTime) {
        List<PayTypeDetail> payTypeDetailList = new ArrayList<>();
        try {
            for (Time time : totalTime) {
                Long entryDate = time.getEntryDate();
                if (entryDate != null) {
                    Date timeEntryDate = new Date(entryDate);
                    PayType payType = DaoHelper.getInstance().getPayType(time.getPayTypeId());
                    // The entry's weekday is formatted with "EE" and compared, ignoring case, with
                    // the "EEE" text from the caller.
                    String timeDayOfWeek = (String) DateFormat.format("EE", timeEntryDate);
                    if (timeDayOfWeek.toString().equalsIgnoreCase(dayOfWeek)) {
                        boolean isFound = false;
                        for (PayTypeDetail item : payTypeDetailList) {
                            // includeTotals is overwritten by each merged entry, so when two pay
                            // types share an abbreviation, the last entry's pay type decides it.
                            if (item.getPayTypeAbbreviation().equalsIgnoreCase(payType.getAbbrevation() != null ? payType.getAbbrevation() : payType.getCode())) {
                                isFound = true;
                                item.setTimeUnits(item.getTimeUnits() + time.getUnits().floatValue());
                                item.setIncludeTotals(payType.getIncludeTotals());
                                break;
                            }
                        }
                        if (!isFound) {
                            PayTypeDetail payTypeDetail = new PayTypeDetail();
                            payTypeDetail.setTimeUnits(time.getUnits().floatValue());
                            payTypeDetail.setIncludeTotals(payType.getIncludeTotals());
                            if (payType.getAbbrevation() != null) {
                                payTypeDetail.setPayTypeAbbreviation(payType.getAbbrevation());
                            } else {
                                payTypeDetail.setPayTypeAbbreviation(payType.getCode());
                            }
                            payTypeDetail.setPayTypeColor(payType.getColor());
                            payTypeDetailList.add(payTypeDetail);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // On any exception, the details gathered so far are returned.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return payTypeDetailList;
    }

    /**
     * Stores the selected group id through RemotePayrollHelper and shows its name on the picker
     * label. Nothing happens for id 0 or a null view.
     */
    private void onPayTypeGroupChange(View rootView) {
        if (rootView != null && selectedPayTypeGroupId > 0) {
            RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(selectedPayTypeGroupId);
            PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(selectedPayTypeGroupId);
            if (payTypeGroup != null) {
                AppCompatTextView menu_pay_type_group = (AppCompatTextView) rootView.findViewById(R.id.menu_pay_type_group);
                menu_pay_type_group.setText(payTypeGroup.getName());
            }
        }
    }

    /**
     * Membership uses List.contains and so Employee.equals; any exception is logged and reported
     * as false.
     */
    private boolean isSelectedEmployeeBelongsToSelectedGroup(Employee selectedEmployee) {
        boolean isSelectedEmployeeBelongsToSelectedGroup = false;
        try {
            isSelectedEmployeeBelongsToSelectedGroup = activeEmployees.contains(selectedEmployee);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return isSelectedEmployeeBelongsToSelectedGroup;
    }

    /**
     * The keyboard's pay-type totals are rebuilt every time a cell gains focus, then the keyboard
     * is shown.
     */
    private void showCustomKeyBoard(View rootView) {
        showPayTypeDetailsOnKeyboard(rootView);
        if (customKeyBoardLayout.getVisibility() != View.VISIBLE) {
            customKeyBoardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Maps each keyboard key to an edit of the selected cell's text or to Done or detail.
     * onTextChanged turns the changed text into units.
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
                // The point is added only when the text has none, so "7.5" cannot become "7.5.".
                if (selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null && !selectedTimeCardCell.getEditText().getText().toString().contains(".")) {
                    onKeyBoardDigitClick(".");
                }
                break;
            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;
            case R.id.button_plus_minus:
                // The sign key does nothing while a stored integer setting, read by its id string,
                // is 0.
                String allowPlusMinusText = String.valueOf(DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0"));
                if (allowPlusMinusText.equalsIgnoreCase("0")) {
                    break;
                }
                onKeyBoardSignedClick();
                break;
            case R.id.done_button:
                onKeyBoardDoneClick();
                break;
            case R.id.detail_button:
                onKeyBoardDetailClick();
            default:
                break;
        }
    }

    /**
     * Commits the selected cell and hides the keyboard. Most actions call this first so a
     * half-typed value is saved before the screen changes.
     */
    private void onKeyBoardDoneClick() {
        if (selectedTimeCardCell != null) {
            initAddTimeRequest(selectedTimeCardCell);
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                // Clearing focus reaches onFocusChange(false) for the cell, which calls
                // initAddTimeRequest for it again.
                editText.clearFocus();
            }
        }
        customKeyBoardLayout.setVisibility(View.GONE);
    }

    /**
     * Appends a key to the cell text, or replaces the text. Examples: "7." plus "5" gives "7.5",
     * "0" plus "5" gives "5", and empty plus "5" gives "5".
     */
    private void onKeyBoardDigitClick(String inputAmount) {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                String value = editText.getText().toString();
                // Appending happens only when the text is made solely of digits, minus and point
                // and is not exactly "0"; anything else is replaced by the key.
                if (value.matches("[-.0-9]+") && !value.equalsIgnoreCase("0")) {
                    value += inputAmount;
                } else {
                    value = "" + inputAmount;
                }
                editText.setText(value);
                // A lone "-" or "." is not given a caret position; any other non-empty text gets
                // the caret at its end.
                if (!Utility.isEmpty(value) && !value.equalsIgnoreCase("-") && !value.equalsIgnoreCase(".")) {
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        }
    }

    /**
     * Writes a parsed units value into the selected cell. Without a Time, the value is kept on the
     * cell for initAddTimeRequest; with a Time, the Time's units change in memory and are saved
     * later.
     */
    private void onKeyBoardDigitClick(double value) {
        if (selectedTimeCardCell != null) {
            Time time = selectedTimeCardCell.getTime();
            // A value equal to the Time's units changes nothing.
            if (time == null || time.getUnits().doubleValue() == value) {
                if (time == null) {
                    selectedTimeCardCell.setTimeUnit(value);
                }
                return;
            }
            // The row's count is updated with false when a value drops to 0 and with true when a
            // zero entry gets a value. Example: 8 to 0 gives false, 0 to 8 gives true, and 8 to 6
            // gives no call.
            if (value == 0) {
                selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
            } else if (time.getUnits().doubleValue() == 0) {
                selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);
            }
            time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setUnits(value);
        }
    }

    /**
     * Removes the last character: "7.5" becomes "7." and "7" becomes empty. Text holding any other
     * character is left untouched.
     */
    private void onKeyBoardDeleteClick() {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                String value = editText.getText().toString();
                if (value.matches("[-.0-9]+")) {
                    if (value.length() > 1) {
                        value = value.substring(0, value.length() - 1);
                    } else {
                        value = "";
                    }
                    editText.setText(value);
                    if (!Utility.isEmpty(value) && !value.equalsIgnoreCase("-") && !value.equalsIgnoreCase(".")) {
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }
        }
    }

    /**
     * Toggles the sign of the cell text and pushes the new value into the Time.
     */
    private void onKeyBoardSignedClick() {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                String value = editText.getText().toString();
                // Empty text becomes a lone "-", which onTextChanged treats as 0.
                if (Utility.isEmpty(value)) {
                    editText.setText("-");
                    return;
                }
                // The first character is dropped whenever the text holds a "-", which removes a
                // leading sign: "-8" becomes "8". Plain "0" is never negated.
                if (value.contains("-")) {
                    value = value.substring(1);
                    editText.setText(value);
                } else if (!value.equalsIgnoreCase("0")) {
                    value = "-" + value;
                    editText.setText(value);
                }
                value = editText.getText().toString();
                // Text that parses is rounded to two decimals and written into the Time directly.
                // Example: "-8" becomes -8.0.
                if (!Utility.isEmpty(value) && !value.equalsIgnoreCase("-") && !value.equalsIgnoreCase(".") && !value.equalsIgnoreCase("-.")) {
                    onKeyBoardDigitClick(Utility.roundOff(Float.parseFloat(editText.getText().toString()), 2));
                }
                editText.setSelection(editText.getText().toString().length());
            }
        }
    }

    /**
     * Commits the cell, then opens TimeDescriptionFragment for its Time; the 1021 result saves the
     * described entry through initAddTimeRequest.
     */
    private void onKeyBoardDetailClick() {
        onKeyBoardDoneClick();
        Time time = selectedTimeCardCell.getTime();
        // No Time and no typed units, or a Time with 0 units, leaves nothing to describe, so no
        // dialog opens.
        if (time == null && selectedTimeCardCell.getTimeUnit() == 0 || time != null && time.getUnits().doubleValue() == 0) {
            return;
        }
        // Builds an unsaved Time carrying the cell's typed units and marks it changed.
        if (time == null) {
            time = RemotePayrollHelper.timeFromTimeCard(selectedTimeCardCell.getTimeCardRow().getTimeCard());
            time.setUnits(selectedTimeCardCell.getTimeUnit());
            time.setOriginalUnits(0d);
            time.setPayTypeId(selectedTimeCardCell.getPayType().getId());
            time.setPayTypeServerKey(selectedTimeCardCell.getPayType().getServerKey());
            time.setEmployeeId(selectedEmployee.getId());
            time.setEmployeeServerKey(selectedEmployee.getServerKey());
            time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setTimeDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
            time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0L, time, true));
            time.setExistsOnServer(false);
            selectedTimeCardCell.setTime(time);
            time.setTimeChanged(true);
            // The units now live in the Time, so the cell's pending value goes back to 0;
            // initAddTimeRequest later sees the difference and takes the Time's units.
            selectedTimeCardCell.setTimeUnit(0d);
        }
        TimeDescriptionFragment commentFragment = new TimeDescriptionFragment();
        commentFragment.setTime(selectedTimeCardCell.getTime());
        commentFragment.setFragmentResultListener(this, 1021);
        if (BaseActivity.isTablet) {
            commentFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
        } else {
            loadFragment(commentFragment, TimeDescriptionFragment.CLASS_TAG, true);
        }
    }


    /**
     * Shows period-wide totals per pay type (RemotePayrollHelper.calculatePayTypeDetails) above
     * the keyboard, each chip reading value and abbreviation, for example "8 REG". When the period
     * has no entries, the container is left empty.
     */
    private void showPayTypeDetailsOnKeyboard(View rootView) {
        if (rootView == null) return;
        LinearLayout keyboardLayout = (LinearLayout) rootView.findViewById(R.id.custom_keyboard_pay_type_container);
        keyboardLayout.removeAllViews();
        // These totals come from the stored entries, so they show committed values, not the text
        // being typed.
        List<Time> totalTime = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedEmployee.getId(), periodStartDate, periodEndDate);
        if (totalTime.isEmpty()) return;
        List<PayTypeDetail> payTypeDetails = RemotePayrollHelper.calculatePayTypeDetails(totalTime);
        if (payTypeDetails.isEmpty()) {
            return;
        }
        Context context = getApplicationContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
        int width = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);
        for (PayTypeDetail item : payTypeDetails) {
            View view = inflater.inflate(R.layout.pay_type_layout, null, false);
            AppCompatTextView dot = (AppCompatTextView) view.findViewById(R.id.point_textView);
            dot.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            dot.setTextColor(Color.parseColor(item.getPayTypeColor()));
            GradientDrawable dotShape = (GradientDrawable) dot.getBackground().mutate();
            dotShape.setColor((Color.parseColor(item.getPayTypeColor())));
            ViewGroup.LayoutParams params = dot.getLayoutParams();
            params.height = height;
            params.width = width;
            dot.setLayoutParams(params);
            AppCompatTextView timeTextView = (AppCompatTextView) view.findViewById(R.id.textView_value);
            timeTextView.setText("" + Utility.roundOff(item.getTimeUnits()) + " " + item.getPayTypeAbbreviation());
            timeTextView.setTextColor(Color.WHITE);
            timeTextView.setTextSize(10);
            keyboardLayout.addView(view);
            view.setPadding(5, 0, 5, 0);
        }
    }

    /**
     * Handles touches on the list container and on time cells.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the swipe container reveals the search bar and consumes the touch; a scroll
        // hides the bar again.
        if (v.getId() == R.id.swipe_container) {
            LinearLayout search_view_layout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
            search_view_layout.setVisibility(View.VISIBLE);
            return true;
        } else if (v.getId() == R.id.pay_type_detail_text_view) {
            // The input type is cleared only while the native handler runs, so the caret moves
            // without the system keyboard opening. requestFocus then reaches onFocusChange, which
            // shows the in-screen keyboard.
            AppCompatEditText edtText = (AppCompatEditText) v;
            int inType = edtText.getInputType(); // backup the input type
            edtText.setInputType(InputType.TYPE_NULL); // disable
            edtText.onTouchEvent(event); // call native handler
            edtText.setInputType(inType); // restore input type
            edtText.requestFocus();
            return true; // consume touch event
        }
        return false;
    }

    /**
     * Reached from the more-options result (CanDeleteAllTimeCards). It deletes every time card of
     * the employee for the period and counts the request; the success handler rebuilds the rows
     * and releases the count.
     */
    private void onClearCodesClick() {
        final boolean isNetworkAvailable = BackgroundSyncManager.getInstance().isNetworkAvailable();
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        DeleteEmployeeTimeCard deleteEmployeeTimeCard = new DeleteEmployeeTimeCard(getApplicationWeakContext());
        deleteEmployeeTimeCard.setUiDelegate(this);
        deleteEmployeeTimeCard.setEmployee(selectedEmployee);
        deleteEmployeeTimeCard.setGroup(RemotePayrollHelper.getInstance().getSelectedGroup());
        deleteEmployeeTimeCard.setStartDate(periodStartDate);
        deleteEmployeeTimeCard.setEndDate(periodEndDate);
        BackgroundSyncManager.getInstance().addWebAPI(deleteEmployeeTimeCard, AppConstants.HttpPriority.High);
        showProgressBar();
        totalRequestInProgress++;
    }

    /**
     * Moves the screen one week back or forward and reloads everything for the new week.
     */
    private void onDateChange(boolean isForNextDate) {
        periodEndDate = DateConversion.getDateForDays(periodEndDate, isForNextDate ? 7 : -7);
        // Example: moving forward adds 7 days to the end date, and the start is then taken from
        // RemotePayrollHelper.getPeriodStartDateForDate for the new end. Only this fragment's
        // fields change; the helper's own period stays as it is.
        periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(periodEndDate);
        AppCompatTextView period_end_date_text_view = (AppCompatTextView) getView().findViewById(R.id.period_end_date_text_view);
        period_end_date_text_view.setText(DateConversion.fromLongToString(periodEndDate, systemDateFormat));
        dateList.clear();
        long currentDate = periodStartDate;
        dateList.add(currentDate);
        for (int i = 1; i < 7; i++) {
            currentDate = DateConversion.getNextDate(currentDate);
            dateList.add(currentDate);
        }
        refreshSelectedEmployeeInformation();
        refreshSelectedEmployeeTime();
        onRefreshClick(false);
    }

    /**
     * Approves one row, first requiring a signature when the signature rules apply to the
     * logged-in user's own time card.
     */
    private void onApproveClick(int timeCardId, TimeCardRow timeCardRows, List<Time> totalTime) {
        if (selectedEmployee == null || totalTime == null) {
            return;
        }

        // Two stored boolean settings, read by their id strings, plus the selected employee being
        // the logged-in user's employee, must all hold before any signature is looked for;
        // otherwise the row is approved directly.
        boolean signature_enable = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false);
        boolean approve_enable = DaoHelper.getInstance().getBooleanValue("210af3f9-5785-46fb-8fc1-a77100cba46e", false);
        boolean canDisplayApprovalSignature = signature_enable && approve_enable && RemotePayrollHelper.getInstance().getLoggedInUser().getEmployee().equals(selectedEmployee);
        if (!canDisplayApprovalSignature) {
            initiateApprovalTimeCardRequest(AppConstants.ApprovalType.Approved, timeCardRows.getTimeCard());
            return;
        }

        Signature signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(selectedEmployee, periodStartDate, periodEndDate);
        boolean canDisplaySign = approve_enable && RemotePayrollHelper.getInstance().getLoggedInUser().getEmployee().equals(selectedEmployee);
        if (canDisplaySign) {
            AppConstants.SignatureFrequency frequency = DaoHelper.getInstance().getSignatureFrequency();
            // With weekly frequency, any signature RemotePayrollHelper returns for the period is
            // enough to approve.
            if (frequency == AppConstants.SignatureFrequency.Weekly && signature != null) {
                initiateApprovalTimeCardRequest(AppConstants.ApprovalType.Approved, timeCardRows.getTimeCard());
            } else {
                ArrayList<Long> timeIdsList = new ArrayList<Long>();
                for (Time time : totalTime) {
                    timeIdsList.add(time.getId());
                }
                SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();
                boolean isSignatureFound = false;
                Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                // isSignatureFound becomes true as soon as one entry's date is covered. Example:
                // with three entries and one covered date, the row is approved without a new
                // signature.
                for (Time time : totalTime) {
                    // The latest signature that covers the entry's date is taken.
                    signature = signatureDao.queryBuilder()
                            .where(SignatureDao.Properties.EmployeeId.eq(selectedEmployee.getId()),
                                    SignatureDao.Properties.GroupId.eq(selectedGroup.getId()),
                                    SignatureDao.Properties.StartDate.le(time.getEntryDate()),
                                    SignatureDao.Properties.EndDate.ge(time.getEntryDate())).orderDesc(SignatureDao.Properties.LastSyncedOn).limit(1).unique();
                    if (signature != null) {
                        isSignatureFound = true;
                    }
                }
                // With no covering signature, ASApprovalAgreementActivity opens with every entry
                // id and the row position, and its 1043 result approves that row.
                if (!isSignatureFound) {
                    showSignatureScreen(timeIdsList, timeCardId, false);
                } else {
                    initiateApprovalTimeCardRequest(AppConstants.ApprovalType.Approved, timeCardRows.getTimeCard());
                }
            }
        } else {
            initiateApprovalTimeCardRequest(AppConstants.ApprovalType.Approved, timeCardRows.getTimeCard());
        }
    }

    /**
     * Applies the same signature rules as onApproveClick to all entries of the period, ending in
     * approveAllRequest or the signature activity with IsForApproveAll true and row position 0.
     */
    private void onApproveAllClick(List<Time> totalTime) {
        if (selectedEmployee == null || totalTime == null) {
            return;
        }

        boolean signature_enable = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false);
        boolean approve_enable = DaoHelper.getInstance().getBooleanValue("210af3f9-5785-46fb-8fc1-a77100cba46e", false);
        boolean canDisplayApprovalSignature = signature_enable && approve_enable && RemotePayrollHelper.getInstance().getLoggedInUser().getEmployee().equals(selectedEmployee);
        if (!canDisplayApprovalSignature) {
            approveAllRequest();
            return;
        }

        Signature signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(selectedEmployee, periodStartDate, periodEndDate);
        AppConstants.SignatureFrequency frequency = DaoHelper.getInstance().getSignatureFrequency();
        if (frequency == AppConstants.SignatureFrequency.Weekly && signature != null) {
            approveAllRequest();
        } else {
            ArrayList<Long> timeIdsList = new ArrayList<Long>();
            for (Time time : totalTime) {
                timeIdsList.add(time.getId());
            }
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();
            boolean isSignatureFound = false;
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            for (Time time : totalTime) {
                signature = signatureDao.queryBuilder()
                        .where(SignatureDao.Properties.EmployeeId.eq(selectedEmployee.getId()),
                                SignatureDao.Properties.GroupId.eq(selectedGroup.getId()),
                                SignatureDao.Properties.StartDate.le(time.getEntryDate()),
                                SignatureDao.Properties.EndDate.ge(time.getEntryDate())).orderDesc(SignatureDao.Properties.LastSyncedOn).limit(1).unique();
                if (signature != null) {
                    isSignatureFound = true;
                }
            }
            // One covered entry is enough, as in onApproveClick.
            if (isSignatureFound) {
                approveAllRequest();
            } else showSignatureScreen(timeIdsList, 0, true);
        }
    }

    /**
     * Sends one Approved request for the whole period of the selected employee, with dates written
     * as "MM-dd-yyyy" and no reason.
     */
    private void approveAllRequest() {
        ApprovalRequestData data = new ApprovalRequestData();
        data.setPeriodStartDate(DateConversion.fromLongToString(periodStartDate, "MM-dd-yyyy"));
        data.setPeriodEndDate(DateConversion.fromLongToString(periodEndDate, "MM-dd-yyyy"));
        data.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        data.setEmployeeServerKey(selectedEmployee.getServerKey());
        data.setRequestReason(null);

        ApprovalRequestForGroupEmployee requestForGroupEmployee = new ApprovalRequestForGroupEmployee(getApplicationWeakContext());
        requestForGroupEmployee.setApprovalType(AppConstants.ApprovalType.Approved);
        requestForGroupEmployee.addRecord(data);

        // The fragment registers again before queueing. The success handler re-downloads time
        // entries and releases the count added here.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(requestForGroupEmployee, AppConstants.HttpPriority.High);
        ((BaseActivity) getActivity()).showProgress(null);
        totalRequestInProgress++;
    }

    /**
     * Opens the approval signature activity for the given entry ids. Its 1043 result approves
     * either the row at timeCardId or the whole period, depending on isForApproveAll.
     */
    private void showSignatureScreen(ArrayList<Long> timeList, int timeCardId, boolean isForApproveAll) {
        // The signature id list is sent empty.
        ArrayList<Long> signatureIdList = new ArrayList<Long>();
        String name = selectedEmployee.getName();
        String selectEmployeeFullName = name + "(#" + selectedEmployee.getCode() + ")";
        Intent intent = new Intent(getActivity(), ASApprovalAgreementActivity.class);
        intent.putExtra("SelectedEmployeeId", selectedEmployee.getId());
        intent.putExtra("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        intent.putExtra("SignatureStartDate", periodStartDate);
        intent.putExtra("SignatureEndDate", periodEndDate);
        intent.putExtra("SelectedEmployeeFullName", selectEmployeeFullName);
        intent.putExtra("SelectedEmployeeServerKey", selectedEmployee.getServerKey());
        intent.putExtra("TimeList", timeList);
        intent.putExtra("SignatureIdList", signatureIdList);
        intent.putExtra("IsForViewSignature", false);
        intent.putExtra("TimeCardId", timeCardId);
        intent.putExtra("IsForApproveAll", isForApproveAll);
        // Started for a result so that onActivityResult can finish the approval.
        startActivityForResult(intent, 1043);
    }

    /**
     * Opens ApprovalAgreementActivity without waiting for a result. The signature id and local
     * file path are passed when a local signature exists and has a path.
     */
    private void showSignatureScreen() {
        Signature signature = getSignatureDetailsForEmployee();
        long signatureId = 0;
        if (signature != null) {
            signatureId = signature.getId();
        }
        String name = selectedEmployee.getName();
        String selectEmployeeFullName = name + "(#" + selectedEmployee.getCode() + ")";
        Intent intent = new Intent(getActivity(), ApprovalAgreementActivity.class);
        intent.putExtra("SelectedEmployeeId", selectedEmployee.getId());
        if (signature != null) {
            intent.putExtra("SignatureId", signatureId);
            if (!Utility.isEmpty(signature.getLocalFilePath()))
                intent.putExtra("SignatureLocalFilePath", signature.getLocalFilePath());
        }
        intent.putExtra("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        intent.putExtra("SignatureStartDate", periodStartDate);
        intent.putExtra("SignatureEndDate", periodEndDate);
        intent.putExtra("SelectedEmployeeFullName", selectEmployeeFullName);
        intent.putExtra("SelectedEmployeeServerKey", selectedEmployee.getServerKey());
        startActivity(intent);
    }

    /**
     * Finds this employee's local signature for the current period; on any query error it returns
     * null.
     */
    private Signature getSignatureDetailsForEmployee() {
        if (selectedEmployee == null) return null;
        Signature signatureFound = null;
        try {
            // Only signatures lying wholly inside the period match (start on or after
            // periodStartDate, end on or before periodEndDate), for any group, and the earliest
            // CreatedOn comes first. Example: a signature spanning the period plus one extra day
            // does not match here, though the per-entry query in onApproveClick would accept it.
            List<Signature> signatureList = DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder()
                    .where(
                            SignatureDao.Properties.StartDate.ge(periodStartDate),
                            SignatureDao.Properties.EndDate.le(periodEndDate),
                            SignatureDao.Properties.EmployeeId.eq(selectedEmployee.getId()))
                    .orderAsc(SignatureDao.Properties.CreatedOn).list();
            if (signatureList != null && signatureList.size() != 0) {
                signatureFound = signatureList.get(0);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return signatureFound;
    }

    /**
     * Colours the sign icon and label: action colour with the sign label when no signature exists,
     * red when disputed, dark green when signed.
     */
    private void updateSignatureIcon(View rootView) {
        if (rootView == null) return;
        AppCompatTextView sign = (AppCompatTextView) rootView.findViewById(R.id.sign);
        AppCompatTextView signatureName = (AppCompatTextView) rootView.findViewById(R.id.signature_name);
        if (sign == null || signatureName == null) return;
        Signature signature = getSignatureDetailsForEmployee();
        if (signature == null) {
            sign.setTextColor(getApplicationContext().getResources().getColor(R.color.actionControlColor));
            signatureName.setTextColor(getApplicationContext().getResources().getColor(R.color.actionControlColor));
            signatureName.setText(getString(R.string.label_sign_option));
        } else {
            // A signature is disputed when either getOkAgreement or getOkTime is false; only when
            // both are true is it shown as signed.
            boolean isDisputed = !signature.getOkAgreement() || !signature.getOkTime();
            Resources resources = getApplicationContext().getResources();
            sign.setTextColor(isDisputed ? resources.getColor(R.color.red) : resources.getColor(R.color.green_dark));
            resources = getApplicationContext().getResources();
            signatureName.setTextColor(isDisputed ? resources.getColor(R.color.red) : resources.getColor(R.color.green_dark));
            signatureName.setText(isDisputed ? getString(R.string.label_disputed) : getString(R.string.label_signed_option));
        }
    }
}
