/*
 * Runs a daily time card screen for one employee of one payroll group on one selected day. Time
 * units are typed per pay type into list cells through an in-screen numeric keypad, and each
 * changed entry is saved locally and queued for upload. onCreate fixes the group, the pay type
 * group, the selected day and the payroll period around it; onResume restores the employee from
 * stored preferences, draws the header, totals and TimeCardAdapter rows, then queues downloads
 * through onRefreshClick. Each counted request raises totalRequestInProgress, onSuccess and
 * onFailure lower it and hide the progress indicators at zero, and onClick ignores taps while it
 * is above zero. Pickers and child screens answer through onActivityResult, keyed by request code,
 * which changes the employee, day, period or pay type group and redraws through the same steps, so
 * selectedDateStart, the period bounds, employeeIndex and employee must be set before those steps
 * run.
 */
package com.telbeFen.DailyTimeCardEx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.global.synchronization.GlobalConstants;
import com.global.synchronization.IWebRequestStatusReceiver;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.ApprovalSignature.ASApprovalAgreementActivity;
import com.telbeFen.DailyTimeCard.DatePickerFragment;
import com.telbeFen.Database.ApprovalPath;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.EquipmentRevenue.EquipmentRevenueActivity;
import com.telbeFen.Generic.DateTimePickerFragment;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.TimeDescriptionFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Helper.DailyTimeCardHelperEx;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalRequestData;
import com.telbeFen.HelperEntities.DailyTimeCardCell;
import com.telbeFen.HelperEntities.DailyTimeCardRow;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HomeScreen.PayrollGroupFragment;
import com.telbeFen.JobExplorer.JobExplorerActivity;
import com.telbeFen.R;
import com.telbeFen.Signature.ApprovalAgreementActivity;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.AddTimeWithCustomFieldsFragment;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.ApprovalRequestForGroupEmployee;
import com.telbeFen.WebAPI.ClearGroupEmployeeTime;
import com.telbeFen.WebAPI.DeleteGroupTimeCards;
import com.telbeFen.WebAPI.DeleteTimeCard;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeSignature;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.DownloadSignature;
import com.telbeFen.WebAPI.DownloadTimeSummaries;
import com.telbeFen.WebAPI.DownloadWeeklyTimeCardWithTime;
import com.telbeFen.WebAPI.PreFillTimeForEmployee;
import com.telbeFen.WebAPI.SyncTimeDescriptionToServer;
import com.telbeFen.WebAPI.SyncTimeToServerEx;
import com.telbeFen.WebAPI.UpdateCustomFields;
import com.telbeFen.WeeklyTimeCard.EmployeeListFragment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.CircleTransform;
import com.telbeFen.Widgets.SwipeTextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Represents Time card Screen
 */
public class TimeCardFragment extends BaseFragment implements IWebRequestStatusReceiver,
        SwipeRefreshLayout.OnRefreshListener, OnTextChangedListener, SwipeTextView.OnSwipeListener {

    /**
     * Tag that every LogUtility call in this class uses to label its error and debug messages.
     */
    public static final String CLASS_TAG = "TimeCardFragment";
    /**
     * Request codes handed to the pay type group picker and the employee list through
     * setFragmentResultListener; onActivityResult matches them to decide which extras to read. The
     * other child screens use plain literals such as 101, 1000, 1020, 1021, 1024, 1040 and 1043,
     * so a new code must not collide with any of them.
     */
    private final int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 11;
    private final int EMPLOYEE_PICKER_REQUEST_CODE = 12;
    /**
     * Warning triangle drawn at the left of a cell's text whenever its Time reports
     * isShowDescriptionIcon, both when focus changes and after initAddTimeRequest has saved the
     * cell.
     */
    private Drawable triangleDrawable;
    /**
     * Also read by the scroll listener and by onRefresh: a first completely visible position of 0,
     * or -1 when no item is fully shown, counts as the list being at its top.
     */
    private LinearLayoutManager linearLayoutManager;
    // Variable for auto swipe refresh.
    private boolean isSwipeRefreshInProgress;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Zero means no payroll group is known; initView then leaves the group name blank and
     * onRefreshClick starts no downloads at all.
     */
    private long payrollGroupId;
    /**
     * While this is zero, showEmployeeTime returns before building rows, so the list keeps
     * whatever it showed before.
     */
    private long payTypeGroupId;
    // Layout of custom key board.
    private LinearLayout customKeyBoardLayout;
    // Variable for hold counter of requested pending.
    private int totalRequestInProgress;
    // Contain list of the all active employee
    private List<Employee> activeEmployeeList;
    // Contain reference of selected employee
    private Employee employee;
    // Variable for current employee index.
    private int employeeIndex;
    // Variable for start of selected day
    private long selectedDateStart;
    // Variable for end of selected day
    private long selectedDateEnd;
    // Variable for start date of selected Payrolll
    private long periodStartDate;
    // Variable for end date of selected Payrolll
    private long periodEndDate;
    // To store current weekly total
    private float weeklyTotal;
    // Backgrounds of focused and normal entry cell
    private Drawable orangePayTypeBackground, defaultPayTypeBackground;
    /**
     * Set when the More sheet opens and cleared only when that sheet returns RESULT_CANCELED; it
     * decides between the white and the primary background of the More button.
     */
    private boolean isMoreOptionSelected;
    // Cell of time card
    private DailyTimeCardCell selectedTimeCardCell;
    // Reference of adapter
    private TimeCardAdapter listAdapter;
    /**
     * Rebuilt by showEmployeeTime for the selected employee and day; the search filter in
     * onQueryTextChange runs only while this list holds rows.
     */
    private List<DailyTimeCardRow> timeCardRows;
    /**
     * Keypad key that opens the time description screen; initCustomKeyBoard hides it unless unit
     * descriptions are enabled, and showCustomKeyBoard paints it orange when the focused cell's
     * time already has a description.
     */
    private AppCompatButton detailButton;
    /**
     * Set to true by onEmployeeChange(boolean) when the employee index moves, and read there to
     * decide whether the redraw sequence runs.
     */
    private boolean isOnEmployeeChange;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The group comes from the helper's currently selected group when there is one, otherwise
        // from the stored "CurrentSelectedPayRollGroupId" preference.
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null)
            payrollGroupId = RemotePayrollHelper.getInstance().getGroupId();
        else
            payrollGroupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
        // Both lists start empty so the size checks in the other methods work before the first
        // load fills them.
        activeEmployeeList = new ArrayList<>();
        timeCardRows = new ArrayList<>();
        // Loaded once per fragment; onFocusChange copies them through
        // getConstantState().newDrawable().mutate() before tinting, so a pay type colour applied
        // to one cell does not recolour the drawable shared by the others.
        orangePayTypeBackground = ContextCompat.getDrawable(getApplicationContext(), R.drawable.orange_border_pay_type_background);
        defaultPayTypeBackground = ContextCompat.getDrawable(getApplicationContext(), R.drawable.pay_type_background);
        triangleDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.triangle);
        payTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
        // Today's date is cut to the beginning of its day and the end lies one
        // MILLI_SECONDS_IN_DAY later; the payroll period bounds are derived from the untruncated
        // moment, and isCurrentDateBetweenPeriodEndDate later compares all four values.
        long selectedTime = DateConversion.getCurrentDate();
        this.selectedDateStart = DateConversion.getDayBeginningTime(selectedTime);
        this.selectedDateEnd = this.selectedDateStart + GlobalConstants.MILLI_SECONDS_IN_DAY;
        this.periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(selectedTime);
        this.periodEndDate = RemotePayrollHelper.getPeriodEndDateForDate(selectedTime);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The phone layout is inflated through the base class, and initView wires every control in
        // it before the view is returned.
        View parentView = super.onCreateView(inflater, R.layout.fragment_layout_daily_time_card_phone, container,
                false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The second call replaces the first, keeping the resize behaviour and adding an
        // always-hidden system keyboard; time units are typed through the custom keypad shown by
        // showCustomKeyBoard instead.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        initView(parentView);
        return parentView;
    }

    @Override
    public void initView(View parentView) {

        // A group name is shown only for a positive id; the group looked up here must exist
        // locally, since its name is read straight away.
        if (payrollGroupId > 0) {
            Groups groups = DaoHelper.getInstance().getGroup(payrollGroupId);
            ((AppCompatTextView) parentView.findViewById(R.id.group_name_text_view)).setText(groups.getName());
        }
        ((AppCompatTextView) parentView.findViewById(R.id.help_button)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.home_button)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.previous_employee)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.next_employee)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.previous_date)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.next_date)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.add_code)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.approve)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.more)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.comment)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) parentView.findViewById(R.id.export_button)).setTypeface(
                RemotePayrollHelper.getInstance().getHh2Icons1Font());
        // Every header control is routed to this fragment's onClick, which switches on the view id
        // to pick the action.
        parentView.findViewById(R.id.help_button).setOnClickListener(this);
        parentView.findViewById(R.id.home_button).setOnClickListener(this);
        parentView.findViewById(R.id.group_name_text_view).setOnClickListener(this);
        parentView.findViewById(R.id.previous_employee_layout).setOnClickListener(this);
        parentView.findViewById(R.id.next_employee_layout).setOnClickListener(this);
        parentView.findViewById(R.id.previous_date_layout).setOnClickListener(this);
        parentView.findViewById(R.id.next_date_layout).setOnClickListener(this);
        parentView.findViewById(R.id.pay_type_group_layout).setOnClickListener(this);
        parentView.findViewById(R.id.add_code_layout).setOnClickListener(this);
        parentView.findViewById(R.id.comment_layout).setOnClickListener(this);
        parentView.findViewById(R.id.attendance_layout).setOnClickListener(this);
        parentView.findViewById(R.id.employee_image_view).setOnClickListener(this);
        parentView.findViewById(R.id.more_layout).setOnClickListener(this);
        parentView.findViewById(R.id.approve_layout).setOnClickListener(this);
        parentView.findViewById(R.id.week_day_details_layout).setOnClickListener(this);
        parentView.findViewById(R.id.export_button).setOnClickListener(this);
        // The employee name and both date labels take swipes and taps: a swipe reaches onSwipe to
        // step the employee or the day, a tap reaches onClick to open the employee list or the
        // date picker.
        SwipeTextView employeeTextView = (SwipeTextView) parentView.findViewById(R.id.employee_name_text_view);
        employeeTextView.setOnSwipeListener(this);
        employeeTextView.setOnClickListener(this);
        SwipeTextView weekDayTextView = (SwipeTextView) parentView.findViewById(R.id.week_day_text_view);
        weekDayTextView.setOnSwipeListener(this);
        weekDayTextView.setOnClickListener(this);
        SwipeTextView weekDateTextView = (SwipeTextView) parentView.findViewById(R.id.week_date_text_view);
        weekDateTextView.setOnSwipeListener(this);
        weekDateTextView.setOnClickListener(this);
        // Its enabled state is switched by the scroll listener below and again by onRefresh,
        // depending on where the list is scrolled.
        swipeRefreshLayout = (SwipeRefreshLayout) parentView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        // The adapter is created only once and so survives recreation of the view; this fragment
        // is passed for each listener argument, so events from row cells come back to the handlers
        // in this class.
        if (listAdapter == null)
            listAdapter = new TimeCardAdapter(getApplicationContext(), this, this, this, this);

        RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.time_card_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(listAdapter);
        // Runs each time scrolling changes state; errors, such as a missing fragment view, are
        // logged and leave the refresh gesture as it was.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    boolean enable = false;
                    // Swipe refresh is allowed only while the list is at its top.
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() ==
                            0 || linearLayoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
                        enable = true;
                    } else {
                        // Scrolling away from the top also hides the search bar that a pull at the
                        // top of the list reveals in onRefresh.
                        getView().findViewById(R.id.search_view_layout).setVisibility(View.GONE);
                        enable = false;
                    }
                    swipeRefreshLayout.setEnabled(enable);
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
            }

        });
        // The keypad is wired last, from the same inflated view.
        initCustomKeyBoard(parentView);
    }

    private void initCustomKeyBoard(View parentView) {
        ((AppCompatButton) parentView.findViewById(R.id.button_1)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_2)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_3)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_4)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_5)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_6)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_7)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_8)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_9)).setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_0)).setOnClickListener(this);
        // The decimal and delete keys use the awesome font from the helper; the digit keys keep
        // the layout's font.
        AppCompatButton decimalButton = (AppCompatButton) parentView.findViewById(R.id.button_decimal);
        decimalButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        decimalButton.setOnClickListener(this);
        AppCompatButton deleteButton = (AppCompatButton) parentView.findViewById(R.id.button_delete);
        deleteButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        deleteButton.setOnClickListener(this);
        ((AppCompatButton) parentView.findViewById(R.id.button_done)).setOnClickListener(this);
        detailButton = (AppCompatButton) parentView.findViewById(R.id.button_detail);
        detailButton.setOnClickListener(this);
        // INVISIBLE rather than GONE keeps the key's slot in the layout, so the other keypad keys
        // stay in place when unit descriptions are off.
        detailButton.setVisibility(RemotePayrollHelper.getInstance().isUnitDescriptionEnabled() ? View.VISIBLE :
                View.INVISIBLE);
        // Kept so showCustomKeyBoard, onKeyBoardDoneClick and onBackPressed can show, hide and
        // test the keypad without looking it up again.
        customKeyBoardLayout = (LinearLayout) parentView.findViewById(R.id.custom_keyboard_layout);
    }

    @Override
    public void onStart() {
        super.onStart();
        hideActionBar();
        // Registering here lets requests queued on BackgroundSyncManager report to onSuccess and
        // onFailure; several request methods below register again right before queuing.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The date header is drawn before the employee check, so it is current even when the group
        // has no active employees.
        showDateDetails();
        // The pay type group name is shown only when the id is positive and the group still exists
        // locally.
        if (payTypeGroupId > 0 && DaoHelper.getInstance().getPayTypeGroup(payTypeGroupId) != null)
            ((AppCompatTextView) getView().findViewById(R.id.pay_type_group_name_text_view)).setText(
                    DaoHelper.getInstance().getPayTypeGroup(payTypeGroupId).getName());
        // getEmployee restores the employee from preferences and sets employeeIndex; the
        // attendance or sign button is then drawn, still before the employee check.
        getEmployee();
        canShowAttendanceButton(getView());
        // Without an employee the rows, totals, navigation arrows, comment badge and downloads are
        // all skipped, and the search view gets no listeners on this resume.
        if (employee == null)
            return;
        showEmployeeDetails();
        showPayTypeWithTime(getView());
        showEmployeeTime();
        setEmployeeNextPreviousButtonEnable();
        refreshEmployeeCommentBadgeIcon();
        // A non-forced refresh leaves it to the helper's canDownload checks whether comments,
        // attendance and signatures are fetched again.
        onRefreshClick(false);
        // The search view's listeners are set on every resume; a tap on it is handled in onClick,
        // which commits any keypad entry before expanding it.
        SearchView sv = (SearchView) getView().findViewById(R.id.search_view);
        sv.setOnClickListener(this);
        sv.setOnQueryTextListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // While a counted request or a pull refresh is running every tap is ignored, keypad keys
        // included, so no employee, day or entry change can start until the counter is back at
        // zero.
        if (isSwipeRefreshInProgress || totalRequestInProgress > 0)
            return;
        switch (view.getId()) {
            case R.id.help_button:
                onHelpClick("Daily time card");
                break;
            case R.id.group_name_text_view:
                break;
            case R.id.home_button:
                // Home closes the whole host activity rather than popping this fragment.
                getActivity().finish();
                break;
            // Previous and next step one place through activeEmployeeList and stop at either end
            // of it.
            case R.id.previous_employee_layout:
                onEmployeeChange(false);
                break;
            case R.id.next_employee_layout:
                onEmployeeChange(true);
                break;
            case R.id.employee_image_view:
                onEmployeeImageClick();
                break;
            case R.id.employee_name_text_view:
                onEmployeeClick();
                break;
            case R.id.previous_date_layout:
                onDateChange(false);
                break;
            case R.id.next_date_layout:
                onDateChange(true);
                break;
            case R.id.week_date_text_view:
            case R.id.week_day_text_view:
            case R.id.week_day_details_layout:
                // The weekday text, the date text and the layout around them all open the same
                // date picker, whose answer arrives as request code 1024.
                onDateClick();
                break;
            case R.id.pay_type_group_layout:
                onPayTypeGroupClick();
                break;
            // Job explorer, info and delete clicks come from row views built by the adapter; the
            // job view must carry the job entity id as its plain tag, while info and delete keep
            // the row position under their own view id as the tag key.
            case R.id.job_explorer:
                onJobIconClick((long) view.getTag());
                break;
            case R.id.add_code_layout:
                onAddTimeCardClick();
                break;
            case R.id.info_button_layout:
                onInfoClick((int) view.getTag(R.id.info_button_layout));
                break;
            case R.id.comment_layout:
                onCommentClick();
                break;
            case R.id.more_layout:
                onMoreOptionClick(view);
                break;
            case R.id.approve_layout:
                // This button always asks for Approved; deny, promote and reclaim reach
                // onApproveClick only through the More sheet's answer.
                onApproveClick(AppConstants.ApprovalType.Approved, null);
                break;
            case R.id.attendance_layout:
                // The same button serves as attendance or as signature depending on the group
                // setting, matching the label drawn by canShowAttendanceButton.
                if (RemotePayrollHelper.canDisplayAttendance(payrollGroupId)) {
                    onAttendanceClick();
                } else {
                    onSignatureClick();
                }
                break;
            case R.id.search_view:
                // Tapping the search view first saves and closes any keypad entry, then expands
                // the view for typing.
                onKeyBoardDoneClick();
                SearchView sv = (SearchView) view;
                sv.onActionViewExpanded();
                break;
            case R.id.delete_button_layout:
                initDeleteTimeCardRequest((int) view.getTag(R.id.delete_button_layout));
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
            case R.id.button_decimal:
            case R.id.button_0:
            case R.id.button_delete:
            case R.id.button_detail:
            case R.id.button_done:
                // Every keypad key goes through one handler keyed by the button id.
                onCustomKeyboardKeyClick(view.getId());
                break;
            case R.id.info:
                // The info view only shows the no-permission message and changes nothing.
                Utility.showMessage(getApplicationContext(), getString(R.string.msg_you_do_not_permission_to_add_edit_time));
                break;
            case R.id.export_button:
                onExportClick();
                break;
            default:
                break;
        }
    }

    /**
     * get called when export button clicked
     */
    private void onExportClick() {
        // The export screen receives the selected day's bounds under the keys "PeriodStartDate"
        // and "PeriodEndDate", not the payroll period held in periodStartDate and periodEndDate.
        Bundle args = new Bundle();
        args.putLong("PeriodStartDate", selectedDateStart);
        args.putLong("PeriodEndDate", selectedDateEnd);
        Intent intent = new Intent(getActivity(), EquipmentRevenueActivity.class);
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK answers are acted on, except a cancelled More sheet, which the else
        // branch handles to clear its highlight.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PAY_TYPE_GROUP_PICKER_REQUEST_CODE:
                    if (data != null) {
                        // A missing id gives 0, which leaves showEmployeeTime returning early
                        // until a pay type group is chosen; the choice is also saved on the helper
                        // so later screens read the same group.
                        payTypeGroupId = data.getLongExtra("GenericEntityId", 0);
                        RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(payTypeGroupId);
                    }
                    break;
                case EMPLOYEE_PICKER_REQUEST_CODE:
                    // The picker's index is applied to a freshly loaded list, and onEmployeeChange
                    // clamps an index outside it to 0 before storing the employee in preferences.
                    employeeIndex = data.getIntExtra("SelectedEmployeeIndex", 0);
                    activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(payrollGroupId);
                    onEmployeeChange();
                    break;

                case 101:
                    // Code 101 is the payroll group picker opened by onPayrollGroupClick; a new
                    // group reloads its active employees and starts again from the first one.
                    payrollGroupId = data.getLongExtra("PayRollGroupId", 0);
                    activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(payrollGroupId);
                    employeeIndex = 0;
                    onEmployeeChange();
                    break;
                case 1000:
                    // Code 1000 carries a confirmation flag; when it is set, the selected day's
                    // entries for the employee go to onApproveAllClick, which may ask for a
                    // signature before approving.
                    if (data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        if (employee != null) {
                            List<Time> unapprovedTimeList = RemotePayrollHelper
                                    .getTimeEntriesForGroupEmployee(payrollGroupId, employee.getId(),
                                            selectedDateStart, selectedDateEnd);
                            onApproveAllClick(unapprovedTimeList);
                        }
                    }
                    break;
                case 1040:
                    if (data != null) {
                        // Code 1040 is the More sheet; several flags can be set in one answer, and
                        // they run in this order: clear time, pre-fill, promote, deny with its
                        // reason, reclaim, then delete all time cards of the period. Each queued
                        // request adds to the counter.
                        if (data.getBooleanExtra("CanClearTime", false))
                            initClearTimeForEmployeeRequest();
                        if (data.getBooleanExtra("CanPre_fill_time", false))
                            initPreFillTimeRequest();
                        if (data.getBooleanExtra("CanPromoteTime", false))
                            onApproveClick(AppConstants.ApprovalType.Promote, null);
                        if (data.getBooleanExtra("CanDenyTime", false)) {
                            String reason = data.getStringExtra("DenyReason");

                            onApproveClick(AppConstants.ApprovalType.Deny, reason);
                        }
                        if (data.getBooleanExtra("CanReclaimTime", false))
                            onApproveClick(AppConstants.ApprovalType.Reclaim, null);

                        if (data.getBooleanExtra("CanDeleteAllTimeCards", false))
                            onClearCodesClick();
                    }
                    // The rows are redrawn after any More option, before the queued requests have
                    // answered.
                    showEmployeeTime();
                    break;
                case 1043:
                    // Code 1043 comes back from the signature screen started by
                    // showSignatureScreen; approval is sent only when it reports IsForApproveAll.
                    if (data != null && data.getBooleanExtra("IsForApproveAll", false))
                        approveAllRequest();
                    break;
                case 1024:
                    // The date picker returns text in the "MMM dd, yyyy" pattern; it is parsed and
                    // cut to the beginning of that day before onDateChange() derives the end of
                    // the day and the period.
                    selectedDateStart = DateConversion.getDayBeginningTime(DateConversion.fromStringToLong(data
                            .getStringExtra("DatePickerResult"), "MMM dd, yyyy"));
                    onDateChange();
                    break;
                case 1020:
                    // Code 1020 is the add time card screen; only the rows are redrawn.
                    showEmployeeTime();
                    break;
                case 1021:
                    // Code 1021 is the time description screen; the cell whose description was
                    // edited is saved and synced, then the whole list is redrawn.
                    initAddTimeRequest(selectedTimeCardCell);
                    listAdapter.notifyDataSetChanged();
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED && requestCode == 1040) {
            // With the flag false the ternary below picks the primary colour, so the More button
            // returns to its normal look.
            isMoreOptionSelected = false;
            if (getView() != null) {
                View moreItemView = getView().findViewById(R.id.more_layout);
                moreItemView.setBackgroundColor(isMoreOptionSelected ? getResources().getColor(R.color.white) :
                        getResources().getColor(R.color.colorPrimary));
            }
        }
    }

    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, final Object reference) {
        // This download is started when a day change leaves the current period.
        // refreshEmployeeData ends with a forced onRefreshClick that may queue new counted
        // requests before this one is released: with a count of 1 and three new requests the count
        // rises to 4 and drops back to 3 here.
        if (webServiceRequest instanceof DownloadGroupEmployees) {// We have received successful response from server.
            // When no employee was selected yet, the new period's active list supplies one.
            if (employee == null)
                getEmployee();
            refreshEmployeeData();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // Every branch below works on the selected employee, so nothing more happens without one.
        if (employee == null)
            return;
        // A callback with no request object but the selected employee's id as reference counts as
        // a finished load for that employee: it redraws and releases one count. An id of another
        // employee falls to the next check and is dropped.
        if (webServiceRequest == null && reference instanceof Long && reference.equals(employee.getId())) {
            showEmployeeTime();
            showPayTypeWithTime(getView());
            showEmployeeDetails();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
            if (totalRequestInProgress == 0)
                hideProgressBar();
            return;
        }
        if (webServiceRequest == null)
            return;
        // A finished employee time download redraws the rows, the period summary and the header
        // with its daily totals.
        if (webServiceRequest instanceof DownloadEmployeeTime) {
            showEmployeeTime();
            showPayTypeWithTime(getView());
            showEmployeeDetails();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // Comment and attendance downloads are not counted, so their answers only redraw the badge
        // or the attendance button.
        if (webServiceRequest instanceof DownloadComment)
            refreshEmployeeCommentBadgeIcon();
        if (webServiceRequest instanceof DownloadAttendance)
            canShowAttendanceButton(getView());
        if (webServiceRequest instanceof ApprovalRequestForGroupEmployee) {
            // After an approval change, time for the whole group and the payroll period is
            // downloaded again with force; that follow-up download is not counted here.
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(DaoHelper
                            .getInstance().getGroup(payrollGroupId).getServerKey(),
                    periodStartDate, periodEndDate, true);
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        if (webServiceRequest instanceof SyncTimeToServerEx) {
            // A finished time sync redraws the totals, may fetch the signature again and asks for
            // the rating dialog, then refreshes attendance. Syncs queued by initAddTimeRequest are
            // not counted, so nothing is released here.
            onRequestComplete(webServiceRequest, true, null);
            refreshSelectedEmployeeAttendance();
            canShowAttendanceButton(getView());
        }
        if (webServiceRequest instanceof AddEmployeeTimes) {
            onRequestComplete(webServiceRequest, true, null);
        }
        if (webServiceRequest instanceof PreFillTimeForEmployee) {
            // Pre-fill and clear both change the employee's time on the server, so that employee's
            // time for the selected day is downloaded again with force.
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(
                    DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey(), employee.getServerKey(),
                    selectedDateStart, selectedDateEnd, true);
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        if (webServiceRequest instanceof ClearGroupEmployeeTime) {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(
                    DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey(), employee.getServerKey(),
                    selectedDateStart, selectedDateEnd, true);
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        if (webServiceRequest instanceof DeleteTimeCard) {
            showEmployeeTime();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        if (webServiceRequest instanceof DownloadTimeSummaries) {
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // The signature download releases its own count, redraws the sign button, and may start
        // the employee signature download, which is counted and keeps the progress bar up.
        if (webServiceRequest instanceof DownloadSignature) {
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
            canShowAttendanceButton(getView());
            boolean flag = RemotePayrollHelper.getInstance().initDownloadEmployeeSignature(payrollGroupId,
                    employee, selectedDateStart, selectedDateEnd);
            if (flag) {
                totalRequestInProgress++;
                showProgressBar();
            }
        }
        if (webServiceRequest instanceof DownloadEmployeeSignature) {
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        if (webServiceRequest instanceof DownloadPayTypeGroupMembershipEx) {
            showEmployeeTime();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        if (webServiceRequest instanceof DeleteGroupTimeCards) {
            showEmployeeTime();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // Reaching zero stops the pull refresh spinner and the progress bar; the guarded
        // decrements above never take the counter below zero, so an extra answer cannot make it
        // negative.
        if (totalRequestInProgress == 0) {
            isSwipeRefreshInProgress = false;
            swipeRefreshLayout.setRefreshing(false);
            hideProgressBar();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object reference, String msg) {
        // With no employee selected, only a failed group-employee download releases a count, and
        // other failures are dropped. Otherwise any failure releases one count, whichever request
        // it came from.
        if (employee == null && !(webServiceRequest instanceof DownloadGroupEmployees))
            return;
        if (totalRequestInProgress > 0)
            totalRequestInProgress--;
        // Same closing step as in onSuccess, so a failed request still lets the screen leave its
        // busy state.
        if (totalRequestInProgress == 0) {
            isSwipeRefreshInProgress = false;
            swipeRefreshLayout.setRefreshing(false);
            hideProgressBar();
        }
    }

    @Override
    public void onRequestComplete(WebServiceRequest request, boolean isShowDialog, String title) {
        // Only time sync and add-time answers change the screen here; other requests pass through
        // without effect.
        if (request instanceof SyncTimeToServerEx || request instanceof AddEmployeeTimes) {
            showPayTypeWithTime(getView());
            showEmployeeDetails();
            // When a signature exists for the day or the period, chosen by signature frequency, it
            // is cleared locally and downloaded again with force after the time change.
            if (getSignatureDetailsForEmployee() != null) {
                clearSignatureDetailsForEmployee();
                downloadSignature(DaoHelper.getInstance().getGroup(payrollGroupId), true);
            }
            // The rating dialog is requested only when the caller asks; onSuccess passes true for
            // both of these request types.
            if (isShowDialog) {
                RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
            }
        }
    }

    @Override
    public void onRefresh() {
        // A pull at the top works in two stages: with the search bar hidden it only reveals the
        // bar and the spinner is stopped at the end; with the bar already shown it runs a forced
        // refresh. Away from the top the bar is hidden and pulls are disabled.
        boolean isRefreshing = false;
        View searchViewLayout = getView().findViewById(R.id.search_view_layout);
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 || linearLayoutManager
                .findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
            if (searchViewLayout.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setEnabled(true);
                isRefreshing = true;
                isSwipeRefreshInProgress = true;
                // If the forced refresh queued nothing, both flags are reset at once, so the
                // spinner is stopped below and taps are accepted again.
                onRefreshClick(true);
                if (totalRequestInProgress == 0) {
                    isSwipeRefreshInProgress = false;
                    isRefreshing = false;
                }
            } else {
                searchViewLayout.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);
            }
        } else {
            searchViewLayout.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        }
        // Any spinner started by the gesture but not backed by a running refresh is stopped here.
        if (!isRefreshing && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // For pay type cells the touch is passed on with the input type briefly set to TYPE_NULL,
        // so the cursor moves without opening the system keyboard; the old type is restored and
        // focus requested, which reaches onFocusChange and the custom keypad. Returning true
        // consumes the touch.
        if (v.getId() == R.id.pay_type_text_view) {
            AppCompatEditText editText = (AppCompatEditText) v;
            int inType = editText.getInputType(); 
            editText.setInputType(InputType.TYPE_NULL); 
            editText.onTouchEvent(event); 
            editText.setInputType(inType); 
            editText.requestFocus();
            return true;
        }
        return false;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        try {
            AppCompatEditText editText;
            String payTypeColor;
            boolean isWarningIconVisible = false;
            // On gaining focus the cell becomes selectedTimeCardCell; on losing focus its value is
            // saved through initAddTimeRequest.
            if (hasFocus) {
                selectedTimeCardCell = (DailyTimeCardCell) v.getTag(R.id.pay_type_text_view);
                Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                // If the selected payroll group marks the description or any of the five custom
                // fields as REQUIRED, typing in the cell is not allowed: focus is dropped and the
                // custom fields form opens, as a dialog on tablets and as a pushed fragment on
                // phones.
                if (selectedGroup.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED
                        .getFieldSettingOptions() || selectedGroup.getCustomField1UnitMode() == AppConstants
                        .FIELD_SETTING_OPTIONS.REQUIRED
                        .getFieldSettingOptions() || selectedGroup.getCustomField2UnitMode() == AppConstants
                        .FIELD_SETTING_OPTIONS.REQUIRED
                        .getFieldSettingOptions() || selectedGroup.getCustomField3UnitMode() == AppConstants
                        .FIELD_SETTING_OPTIONS.REQUIRED
                        .getFieldSettingOptions() || selectedGroup.getCustomField4UnitMode() == AppConstants
                        .FIELD_SETTING_OPTIONS.REQUIRED
                        .getFieldSettingOptions() || selectedGroup.getCustomField5UnitMode() == AppConstants
                        .FIELD_SETTING_OPTIONS.REQUIRED
                        .getFieldSettingOptions()) {
                    selectedTimeCardCell.getEditText().clearFocus();
                    AddTimeWithCustomFieldsFragment fragment = new AddTimeWithCustomFieldsFragment();
                    fragment.setFragmentResultListener(this, 1009);
                    fragment.setDailyTimeCardCell(selectedTimeCardCell);
                    // The tag lookup keeps a second form from opening when focus arrives twice.
                    if (getFragmentManager().findFragmentByTag(AddTimeWithCustomFieldsFragment.CLASS_TAG) == null) {
                        if (BaseActivity.isTablet)
                            fragment.show(getFragmentManager(), AddTimeWithCustomFieldsFragment.CLASS_TAG);
                        else
                            loadFragment(fragment, AddTimeWithCustomFieldsFragment.CLASS_TAG, true);
                    }
                    // Returning here skips the keypad and the recolouring below, so the cell keeps
                    // its earlier look.
                    return;
                }
                editText = selectedTimeCardCell.getEditText();
                payTypeColor = selectedTimeCardCell.getPayType().getColor();
                // A value that Utility.isValidNumber accepts puts the cursor at the start;
                // anything else puts it at the end of the text.
                if (Utility.isValidNumber(editText.getText().toString()))
                    editText.setSelection(0); 
                else
                    editText.setSelection(editText.getText().toString().length()); 
                showCustomKeyBoard();
                Time time = selectedTimeCardCell.getTime();
                if (time != null)
                    isWarningIconVisible = time.isShowDescriptionIcon();
            } else {
                // Losing focus saves the cell, so moving to another cell or pressing done both
                // store the typed units.
                DailyTimeCardCell timeCardCell = (DailyTimeCardCell) v.getTag(R.id.pay_type_text_view);
                editText = timeCardCell.getEditText();
                payTypeColor = timeCardCell.getPayType().getColor();
                initAddTimeRequest(timeCardCell);
                Time time = timeCardCell.getTime();
                if (time != null)
                    isWarningIconVisible = time.isShowDescriptionIcon();
            }
            // A fresh mutable copy is set on each change, so the tint applied below affects only
            // this cell.
            editText.setBackground((hasFocus ? orangePayTypeBackground : defaultPayTypeBackground)
                    .getConstantState().newDrawable().mutate());
            editText.setCompoundDrawablesWithIntrinsicBounds(isWarningIconVisible ? triangleDrawable : null, null,
                    null, null);
            // Color.parseColor throws on a malformed colour string; the catch below logs it and
            // leaves the cell as far as it got.
            GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(payTypeColor));
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onTextChanged(AppCompatEditText view, CharSequence text, int start, int after, int count) {
        // Only changes in the focused edit text of the selected cell reach the model, so text that
        // code sets on other cells is ignored.
        if (selectedTimeCardCell == null)
            return;
        AppCompatEditText editText = selectedTimeCardCell.getEditText();
        if (editText != view || !editText.isFocused())
            return;
        LogUtility.printErrorMessage(CLASS_TAG, "onTextChanged - " + text.toString());
        String keyPress = text.toString();
        // A lone "." is ignored until a digit follows, a lone "-" is stored as 0, and a trailing
        // "." is padded with a zero.
        if (keyPress.equalsIgnoreCase("."))
            return; 
        else if (keyPress.equalsIgnoreCase("-")) {
            onKeyBoardDigitClick(0.0);
            return;
        } else if (keyPress.length() > 1 && keyPress.charAt(keyPress.length() - 1) == '.')
            keyPress = keyPress + "0"; 
        try {
            // The text is parsed with Double.parseDouble, which accepts "4." as 4.0, passed
            // through Utility.roundOff with two places and stored through
            // onKeyBoardDigitClick(double); an empty text stores 0.0, and text that does not parse
            // is logged and changes nothing.
            if (!Utility.isEmpty(keyPress))
                onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(text.toString()), 2));
            else
                onKeyBoardDigitClick(0.0);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public boolean onBackPressed() {
        // While the keypad is shown, back saves the entry and hides the keypad instead of leaving
        // the screen; true tells the host the press was used.
        if (customKeyBoardLayout.getVisibility() == View.VISIBLE) {
            onKeyBoardDoneClick();
            return true;
        }
        return false;
    }

    @Override
    public void onSwipe(View view, boolean isLeft) {
        // A left swipe moves to the next employee or day, a right swipe to the previous one.
        if (view.getId() == R.id.employee_name_text_view)
            onEmployeeChange(isLeft);
        else if (view.getId() == R.id.week_day_text_view || view.getId() == R.id.week_date_text_view)
            onDateChange(isLeft);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        return super.onQueryTextSubmit(s);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering is done by the adapter's filter; before any rows exist the query is ignored,
        // and true marks it handled either way.
        if (listAdapter != null && timeCardRows != null && timeCardRows.size() > 0)
            listAdapter.getFilter().filter(newText);
        return true;
    }

    /**
     * Get called to get employee object
     */
    private void getEmployee() {
        // The preference "EmployeeForTimeCard" wins when positive, then
        // "WeeklyTimeCardSelectedEmployeeIndex"; onEmployeeChange() writes the employee id into
        // both keys.
        AppPref appPref = AppPref.getInstance();
        long employeeId = appPref.getLongValue("EmployeeForTimeCard") > 0
                ? appPref.getLongValue("EmployeeForTimeCard") : appPref.getLongValue
                ("WeeklyTimeCardSelectedEmployeeIndex") > 0
                ? appPref.getLongValue("WeeklyTimeCardSelectedEmployeeIndex")
                : 0;
        // The active list is reloaded for the group on every call, so a stored employee is kept
        // only if still in it; contains relies on Employee.equals.
        activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(payrollGroupId);
        if (employeeId > 0) {
            employee = DaoHelper.getInstance().getEmployee(employeeId);
            // A stored employee who is no longer active is replaced by the first active one, or by
            // none when the list is empty.
            if (!activeEmployeeList.contains(employee)) {
                employee = null;
                if (activeEmployeeList.size() > 0)
                    employee = activeEmployeeList.get(0);
            }
        } else if (activeEmployeeList.size() > 0)
            employee = activeEmployeeList.get(0);
        // employeeIndex follows the chosen employee; with no employee it keeps its previous value.
        getEmployeeIndex(employee);
    }

    /**
     * Get called to show custom key board
     */
    private void showCustomKeyBoard() {
        // The keypad is shown on focus here and hidden only by onKeyBoardDoneClick.
        if (customKeyBoardLayout.getVisibility() != View.VISIBLE)
            customKeyBoardLayout.setVisibility(View.VISIBLE);
        // The detail key turns orange with white text when the focused cell already has a stored
        // description, and returns to its plain look otherwise.
        boolean isTimeDescAdded = false;
        if (selectedTimeCardCell.getTime() != null && !Utility.isEmpty(selectedTimeCardCell.getTime().getDesc())) {
            isTimeDescAdded = true;
        }
        detailButton.setBackgroundResource(isTimeDescAdded ? R.drawable.key_board_button_orange_background : R.drawable
                .key_board_button_background);
        detailButton.setTextColor(getColor(isTimeDescAdded ? R.color.white : R.color.key_board_cell_border_color));
    }

    /**
     * Get called when employee layout clicked.
     */
    private void onEmployeeClick() {
        // The list returns the chosen position as "SelectedEmployeeIndex"; onActivityResult
        // applies it to a freshly loaded list.
        EmployeeListFragment fragment = new EmployeeListFragment();
        Bundle args = new Bundle();
        args.putLong("SelectedGroupId", payrollGroupId);
        args.putLong("SelectedEmployeeId", employee != null ? employee.getId() : 0);
        fragment.setArguments(args);
        fragment.setFragmentResultListener(this, EMPLOYEE_PICKER_REQUEST_CODE);
        loadFragment(fragment, EmployeeListFragment.CLASS_TAG, true);
    }

    /**
     * This method called when user click on Employee Image.
     */
    private void onEmployeeImageClick() {
        // The details screen opens only for a selected employee; the result listener is attached
        // even when nothing opens.
        EmployeeDetailFragment employeeDetailFragment = new EmployeeDetailFragment();
        employeeDetailFragment.setFragmentResultListener(this, 1013);
        if (employee != null) {
            Bundle args = new Bundle();
            args.putLong("SelectedEmployeeId", employee.getId());
            employeeDetailFragment.setArguments(args);
            loadFragment(employeeDetailFragment, EmployeeDetailFragment.CLASS_TAG, true);
        }
    }

    /**
     * Get called when payroll group layout clicked
     */
    private void onPayrollGroupClick() {
        // On tablets the group picker is a dialog, on phones a pushed fragment; its answer arrives
        // as code 101 carrying "PayRollGroupId".
        PayrollGroupFragment payrollGroupFragment = new PayrollGroupFragment();
        payrollGroupFragment.setFragmentResultListener(this, 101);
        payrollGroupFragment.setSelectedGroupId(payrollGroupId);
        if (BaseActivity.isTablet)
            payrollGroupFragment.show(getFragmentManager(), PayrollGroupFragment.CLASS_TAG);
        else
            loadFragment(payrollGroupFragment, PayrollGroupFragment.CLASS_TAG, true);
    }

    private void onAddTimeCardClick() {
        if (employee == null)
            return;
        // The action bar that onStart hides is shown again for the pushed add screen.
        showActionBar();
        Bundle args = new Bundle();
        args.putLong("SelectedEmployeeId", employee.getId());
        args.putBoolean("IsAddTimeCard", true);
        // The add screen gets the payroll period, not the selected day; its answer, code 1020,
        // only redraws the rows.
        args.putLong("PeriodStartDate", periodStartDate);
        args.putLong("PeriodEndDate", periodEndDate);
        AddTimeCardFragment inOutFragment = new AddTimeCardFragment();
        inOutFragment.setArguments(args);
        inOutFragment.setFragmentResultListener(this, 1020);
        loadFragment(inOutFragment, AddTimeCardFragment.CLASS_TAG, true);
    }

    /**
     * Get called when user click on the pay type group layout
     */
    private void onPayTypeGroupClick() {
        AppCompatTextView payTypeGroupTextView = (AppCompatTextView) getView().findViewById(R.id.pay_type_group_name_text_view);
        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        // The picker writes the chosen name straight into the header text view and returns the id
        // as "GenericEntityId" with the picker request code.
        entityPickerFragment.setLayoutResourceIdForClear(R.id.menu_pay_type_group);
        entityPickerFragment.setEntityNameTextView(payTypeGroupTextView);
        entityPickerFragment.setEntityCodeTextView(null);
        // When the helper has a selected group, its id is handed to the picker as the payroll
        // group.
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null)
            entityPickerFragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
        Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.PAY_TYPE_GROUP));
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, PAY_TYPE_GROUP_PICKER_REQUEST_CODE);
        this.loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
        showActionBar();
    }

    /**
     * Get called on employee change.
     *
     * @param isForNext true then shows next employee else shows previous
     */
    private void onEmployeeChange(boolean isForNext) {
        // Next moves only while below the last index and previous only while above zero; with
        // three employees at index 2, a next press leaves the index at 2.
        if (isForNext) {
            if (activeEmployeeList != null && employeeIndex < activeEmployeeList.size() - 1) {
                employeeIndex++;
                isOnEmployeeChange = true;
            }
        } else {
            if (employeeIndex > 0) {
                employeeIndex--; 
                isOnEmployeeChange = true;
            }
        }
        if (isOnEmployeeChange) {
            // The full sequence reselects and stores the employee, redraws every panel, updates
            // the arrows and starts a non-forced refresh.
            onEmployeeChange();
            showEmployeeDetails();
            showEmployeeTime();
            showPayTypeWithTime(getView());
            setEmployeeNextPreviousButtonEnable();
            refreshEmployeeCommentBadgeIcon();
            canShowAttendanceButton(getView());
            onRefreshClick(false);
        }
    }

    /**
     * Get called on Date change.
     *
     * @param isForNext true then shows next date else shows previous
     */
    private void onDateChange(boolean isForNext) {
        // The day moves by one through DateConversion.getDateForDays and its end is recomputed;
        // the period check then uses the new bounds.
        selectedDateStart = DateConversion.getDateForDays(selectedDateStart, isForNext ? 1 : -1);
        selectedDateEnd = selectedDateStart + GlobalConstants.MILLI_SECONDS_IN_DAY;
        // Stepping past either end of the current period, such as from its last day to the next,
        // recomputes the period, redraws from local data, and downloads the group's employees for
        // the new period; that download is counted and its answer redraws again.
        if (!isCurrentDateBetweenPeriodEndDate()) {
            periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(selectedDateStart);
            periodEndDate = RemotePayrollHelper.getPeriodEndDateForDate(selectedDateStart);
            refreshEmployeeData();
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, periodStartDate, periodEndDate);
            totalRequestInProgress++;
            showProgressBar();
        } else {
            // Inside the period a redraw, which ends in a forced refresh, is enough.
            refreshEmployeeData();
        }
    }

    /**
     * Get called on Date Change
     */
    private void onDateChange() {
        // The date picker already set selectedDateStart; the end and the period are derived from
        // it first, and the period check then chooses between downloading employees for the period
        // and a plain redraw.
        selectedDateEnd = selectedDateStart + GlobalConstants.MILLI_SECONDS_IN_DAY;
        periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(selectedDateStart);
        periodEndDate = RemotePayrollHelper.getPeriodEndDateForDate(selectedDateStart);
        if (!isCurrentDateBetweenPeriodEndDate()) {
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, periodStartDate, periodEndDate);
            totalRequestInProgress++;
            showProgressBar();
        } else {
            refreshEmployeeData();
        }
    }

    /**
     * This method got called to refresh UI with new employee data.
     */
    private void refreshEmployeeData() {
        // The order matters: the date header, then the employee taken from the index, then the
        // panels that read that employee and the selected day, and last a forced refresh that may
        // start counted downloads.
        showDateDetails();
        onEmployeeChange();
        showEmployeeDetails();
        showEmployeeTime();
        showPayTypeWithTime(getView());
        refreshEmployeeCommentBadgeIcon();
        canShowAttendanceButton(getView());
        onRefreshClick(true);
    }

    /**
     * Get called to start a sync service to perform total operation.
     *
     * @param isForceRefresh true if user initiated this call
     */
    private void onRefreshClick(boolean isForceRefresh) {
        // A user refresh first saves any keypad entry and hides the keypad.
        if (isForceRefresh)
            onKeyBoardDoneClick();

        // Nothing is fetched without an employee and a group.
        if (employee == null || payrollGroupId == 0)
            return;
        // The context comes from a weak reference; offline, a message is shown only for a user
        // refresh, and automatic refreshes stay silent.
        Context context = getApplicationWeakContext().get();
        if (!Utility.isNetworkAvailable(context)) {
            if (isForceRefresh)
                Utility.showMessage(context, getString(R.string.network_connectivity_error_message));
            return;
        }
        Groups group = DaoHelper.getInstance().getGroup(payrollGroupId);
        // The weekly time card task comes from getInstance() and is reconfigured on every call for
        // this employee and the selected day; it is counted only when execute reports that it
        // started, and the force flag is passed to it.
        DownloadWeeklyTimeCardWithTime timeCardWithTimeAsyncTask = DownloadWeeklyTimeCardWithTime.getInstance();
        timeCardWithTimeAsyncTask.setUiDelegate(this);
        timeCardWithTimeAsyncTask.setEmployee(employee);
        timeCardWithTimeAsyncTask.setGroupId(payrollGroupId);
        timeCardWithTimeAsyncTask.setPeriodStartDate(selectedDateStart);
        timeCardWithTimeAsyncTask.setPeriodEndDate(selectedDateEnd);
        timeCardWithTimeAsyncTask.setCanDownloadTimeCard(true);
        timeCardWithTimeAsyncTask.setCanDownloadTime(true);
        if (timeCardWithTimeAsyncTask.execute(isForceRefresh))
            totalRequestInProgress++;
        // Comment and attendance downloads cover the whole payroll period and are not counted.
        boolean flag = RemotePayrollHelper.getInstance().canDownloadCommentForGroup(group.getId(), isForceRefresh);
        if (flag)
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(group.getServerKey(), periodStartDate,
                    periodEndDate);
        flag = RemotePayrollHelper.getInstance().canDownloadAttendanceForGroupEmployee(group.getId(), employee.getId(),
                isForceRefresh);
        if (flag) {
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroupEmployee(group.getServerKey(),
                    employee.getServerKey(), periodStartDate, periodEndDate);
        }
        // downloadSignature counts its own request when it starts one.
        downloadSignature(group, isForceRefresh);
        // Only a user refresh reloads pay type group membership, and that download is always
        // counted.
        if (isForceRefresh) {
            RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this);
            totalRequestInProgress++;
        }
        flag = RemotePayrollHelper.getInstance().initDownloadEmployeeSignature(payrollGroupId, employee,
                selectedDateStart, selectedDateEnd);
        if (flag)
            totalRequestInProgress++;
        // During a pull refresh the spinner already shows activity, so the progress bar is used
        // only for other refreshes.
        if (!isSwipeRefreshInProgress && totalRequestInProgress > 0)
            showProgressBar();
    }

    /**
     * This method will called on any change in employee.
     */
    private void onEmployeeChange() {
        // An index outside the list falls back to 0: if the list shrank from five employees to
        // three while the index was 4, the first employee is chosen. An empty list clears the
        // employee and both stored preferences.
        if (employeeIndex >= activeEmployeeList.size() || employeeIndex < 0) {
            employeeIndex = 0;
            if (activeEmployeeList.size() > 0) {
                employee = activeEmployeeList.get(employeeIndex);
                AppPref.getInstance().setLongValue("EmployeeForTimeCard", employee.getId());
                AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex",
                        employee
                                .getId());
            } else {
                employee = null;
                AppPref.getInstance().clearValue("EmployeeForTimeCard");
                AppPref.getInstance().clearValue("WeeklyTimeCardSelectedEmployeeIndex");
            }
        } else {
            // Inside the range the employee at the index is taken and stored in both preferences,
            // so getEmployee restores it next time.
            if (activeEmployeeList.size() > 0 && employeeIndex < activeEmployeeList.size()) {
                employee = activeEmployeeList.get(employeeIndex);
                AppPref.getInstance().setLongValue("EmployeeForTimeCard", employee.getId());
                AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex",
                        employee
                                .getId());
            }
        }
    }

    /**
     * Get called to show selected employee details
     */
    private void showEmployeeDetails() {
        View parentView = getView();
        if (parentView == null || employee == null) return;
        try {
            AppCompatTextView nameTextView = (AppCompatTextView) parentView.findViewById(R.id.employee_name_text_view);
            // The name is shown as "(#CODE) full name", or as "(#CODE) LAST; FIRST" when no full
            // name is stored.
            StringBuilder nameBuilder = new StringBuilder();
            nameBuilder.append("(#");
            nameBuilder.append(employee.getCode());
            nameBuilder.append(") ");
            if (!Utility.isEmpty(employee.getFullName())) {
                nameBuilder.append(employee.getFullName());
            } else {
                nameBuilder.append(employee.getLastName());
                nameBuilder.append("; ");
                nameBuilder.append(employee.getFirstName());
            }
            nameTextView.setText(nameBuilder.toString());
            AppCompatImageView employeeImageView = (AppCompatImageView) parentView.findViewById(R.id.employee_image_view);
            // With a photo token the locally stored file is loaded through Glide with full disk
            // caching and a circular crop; a token without a photo record leaves the image as it
            // was, and no token shows the default photo.
            if (!Utility.isEmpty(employee.getPhotoResourceToken())) {
                EmployeePhoto employeePhoto = DaoHelper.getInstance().getEmployeePhoto(employee.getPhotoResourceToken());
                if (employeePhoto != null) {
                    Glide.with(this)
                            .load(employeePhoto.getLocalFilePath())
                            .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.ALL))
                            .apply(RequestOptions.bitmapTransform(new CircleTransform()))
                            .into(employeeImageView);
                }
            } else
                employeeImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_emp_photo_small));  
            // The daily pay type totals are redrawn as part of the employee details, so each
            // caller of this method refreshes them too.
            showDailyTotal();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called to show date details
     */
    private void showDateDetails() {
        View parentView = getView();
        if (parentView == null)
            return;
        AppCompatTextView weekDayTextView = (AppCompatTextView) parentView.findViewById(R.id.week_day_text_view);
        AppCompatTextView weekDateTextView = (AppCompatTextView) parentView.findViewById(R.id.week_date_text_view);
        // "EEE" gives the short weekday name; the date below uses the system date format read from
        // the helper.
        weekDayTextView.setText(DateFormat.format("EEE", new Date(selectedDateStart)).toString());
        weekDateTextView.setText(DateConversion.fromLongToString(selectedDateStart, RemotePayrollHelper.getInstance()
                .getSystemDateFormat(true, true,
                        false, true)));
    }

    /**
     * Get called to show daily total
     */
    private void showDailyTotal() {
        View parentView = getView();
        if (parentView == null || employee == null)
            return;
        try {
            // The grid starts from the pay types of the selected pay type group; without any, the
            // old grid stays in place.
            List<PayType> payTypeList = RemotePayrollHelper.getPayTypeListForGroup(payrollGroupId,
                    payTypeGroupId);
            if (payTypeList == null || payTypeList.size() == 0)
                return; 
            // The pay types are the session's cached entities, so a total left from an earlier day is cleared.
            for (PayType payType : payTypeList) payType.setWeeklyTotal(0);
            // Only the selected day's entries are summed here, unlike showPayTypeWithTime, which
            // covers the whole payroll period.
            List<Time> timeListForEmployee = RemotePayrollHelper.getTimeEntriesForGroupEmployee(payrollGroupId,
                    employee.getId(), selectedDateStart, selectedDateEnd);
            if (timeListForEmployee.size() > 0) {
                List<PayTypeDetail> payTypeDetailList = RemotePayrollHelper.calculatePayTypeDetails
                        (timeListForEmployee);
                if (payTypeDetailList.size() > 0) {
                    for (PayType payType : payTypeList) {
                        for (PayTypeDetail payTypeDetail : payTypeDetailList) {
                            // Totals are matched by pay type id; if the detail list holds the same
                            // id twice, the last one wins.
                            if (payType.getId() == payTypeDetail.getPayTypeId())
                                payType.setWeeklyTotal(payTypeDetail.getTimeUnits());
                        }
                    }
                    for (PayTypeDetail payTypeDetail : payTypeDetailList) {
                        PayType payType = DaoHelper.getInstance().getPayType(payTypeDetail.getPayTypeId());
                        // Pay types that have time on this day but are neither members of the pay
                        // type group nor already listed are appended, with a negative total shown
                        // as 0, so units booked under other pay types still appear.
                        if (!isPayTypeGroupMembersContainsPayType(payType) && !payTypeList.contains(payType)) {
                            payType.setWeeklyTotal(payTypeDetail.getTimeUnits() > 0 ? payTypeDetail.getTimeUnits()
                                    : 0);
                            payTypeList.add(payType);
                        }
                    }
                }
            }
            int payTypeSize = payTypeList.size();
            LinearLayout payTypeUnitLayout = (LinearLayout) parentView.findViewById(R.id.pay_type_unit_layout);
            payTypeUnitLayout.removeAllViews();
            // At most three columns are used; one or two pay types use that many columns.
            int totalColumn = payTypeSize < 3 ? payTypeSize : 3;
            int count = 0;
            LinearLayout linearLayout = null;
            for (PayType noMember : payTypeList) {
                // A new row starts every totalColumn cells: seven pay types give rows of 3, 3 and
                // 1.
                if (count % totalColumn == 0) {
                    linearLayout = new LinearLayout(getApplicationContext());
                    linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                    linearLayout.setGravity(Gravity.LEFT | Gravity.TOP);
                    payTypeUnitLayout.addView(linearLayout);
                }
                showPayTypeTotal(linearLayout, noMember, totalColumn);
                count++;
            }
            // Fill the last row with an invisible cell when exactly one cell is missing.
            int emptyCells = totalColumn - payTypeSize % totalColumn;
            // With five pay types, 5 % 3 is 2 and emptyCells is 1, so one invisible cell is added;
            // with seven, emptyCells is 2 and none is added; with six, 6 % 3 is 0, emptyCells
            // equals totalColumn, and none is added.
            if (emptyCells == 1 && emptyCells != totalColumn)
                showPayTypeTotal(linearLayout, null, totalColumn);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * This method will add one cell with given data.
     *
     * @param layout  reference of layout on which this cell will be added.
     * @param payType reference of payType
     */
    private void showPayTypeTotal(LinearLayout layout, PayType payType, int totalColumn) {
        try {
            // Each cell is 30 converted through Utility.convertDpToPixel tall and takes
            // 1/totalColumn of the row's weight, so cells in a row share its width evenly.
            LinearLayout.LayoutParams paramSpecial = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, (int) Utility.convertDpToPixel(getApplicationContext(), 30), (1 / (float)
                    totalColumn));
            LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context
                    .LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.single_row_employee_daily_time_card_cell, null, false);
            v.setLayoutParams(paramSpecial);
            AppCompatEditText editText = (AppCompatEditText) v.findViewById(R.id.pay_type_text_view);
            editText.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            editText.setHintTextColor(Color.LTGRAY);
            // These cells only display totals; they cannot be clicked or focused.
            editText.setClickable(false);
            editText.setFocusable(false);
            // A null pay type makes an invisible cell that still takes its share of the row.
            if (payType != null) {
                // A positive total is shown as text formatted through Utility.roundOffToString
                // with two places; zero or less shows the pay type abbreviation as a grey hint.
                if (payType.getWeeklyTotal() > 0) {
                    editText.setText(Utility.roundOffToString(payType.getWeeklyTotal(), 2));
                    editText.setTextColor(getResources().getColor(R.color.black));
                } else
                    editText.setHint(payType.getAbbrevation());
                GradientDrawable gradientDrawable = (GradientDrawable) editText.getBackground().mutate();
                gradientDrawable.setColor(Color.parseColor(payType.getColor()));
            } else
                editText.setVisibility(View.INVISIBLE);
            layout.addView(v);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called to show pay type &  time details
     */
    private void showPayTypeWithTime(View parentView) {
        if (parentView == null || employee == null)
            return;
        // weeklyTotal is summed by showPayType as each cell is added, so it is reset here and read
        // only after the loop.
        weeklyTotal = 0;
        AppCompatTextView weeklyTotalTextView = (AppCompatTextView) getView()
                .findViewById(R.id.weekly_total_text_view);
        weeklyTotalTextView.setText("");
        LinearLayout payTypeLayout = (LinearLayout) parentView.findViewById(R.id.weekly_pay_type_layout);
        payTypeLayout.removeAllViews();
        // Getting list of time for selected Employee
        List<Time> timeEntriesForGroupEmployee = RemotePayrollHelper.getTimeEntriesForGroupEmployee
                (payrollGroupId, employee.getId(), periodStartDate, periodEndDate);
        // The summary covers the whole payroll period for the selected employee; with no entries
        // the panel stays empty and the total text blank.
        if (timeEntriesForGroupEmployee.isEmpty()) return;
        List<PayTypeDetail> payTypeDetails = RemotePayrollHelper.calculatePayTypeDetails(timeEntriesForGroupEmployee);
        if (payTypeDetails.isEmpty()) return;
        int payTypeTotal = payTypeDetails.size(), count = 0;
        // Up to three cells per row, centred; two pay types give a single row of two.
        payTypeTotal = payTypeTotal < 3 ? payTypeTotal : 3;
        LinearLayout linearLayout = null;
        for (PayTypeDetail payTypeDetail : payTypeDetails) {
            if (count % payTypeTotal == 0) {
                linearLayout = new LinearLayout(getApplicationContext());
                linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
                payTypeLayout.addView(linearLayout);
            }
            showPayType(linearLayout, payTypeDetail, payTypeTotal);
            count++;
        }
        // A total of zero or less is shown as "0".
        weeklyTotalTextView.setText(weeklyTotal > 0 ? Utility.roundOffToString(weeklyTotal, 2) : "0");
    }

    /**
     * This method will add one cell with given data.
     *
     * @param layout        reference of layout on which this cell will be added.
     * @param payTypeDetail reference of payTypeDetail
     */
    private void showPayType(LinearLayout layout, PayTypeDetail payTypeDetail, int totalCol) {
        try {
            Context context = getApplicationContext();
            LinearLayout.LayoutParams paramSpecial = new LinearLayout.LayoutParams(ViewGroup.LayoutParams
                    .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, (1 / (float) totalCol));
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.paytype_layout, null, false);
            v.setLayoutParams(paramSpecial);
            // Only details with a positive pay type id are filled in; the others still add an
            // empty cell to the row.
            if (payTypeDetail != null && payTypeDetail.getPayTypeId() > 0) {
                AppCompatTextView pointTextView = (AppCompatTextView) v.findViewById(R.id.point_textView);
                AppCompatTextView valueTextView = (AppCompatTextView) v.findViewById(R.id.textView_value);
                AppCompatTextView abbrevationTextView = (AppCompatTextView) v.findViewById(R.id.abbreviation_value);
                pointTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                pointTextView.setTextColor(Color.parseColor(payTypeDetail.getPayTypeColor()));
                GradientDrawable gradientDrawable = (GradientDrawable) pointTextView.getBackground().mutate();
                gradientDrawable.setColor(Color.parseColor(payTypeDetail.getPayTypeColor())); 
                ViewGroup.LayoutParams params = pointTextView.getLayoutParams();
                // These sizes are raw pixels, not converted from density-independent units.
                params.height = 40; 
                params.width = 40; 
                pointTextView.setLayoutParams(params);
                // Only pay types marked to include in totals add to the weekly total: 8 units of
                // an included pay type and 2 of an excluded one give 8.
                if (payTypeDetail.getIncludeTotals())
                    weeklyTotal = weeklyTotal + payTypeDetail.getTimeUnits();
                valueTextView.setText(("" + Utility.roundOffToString(payTypeDetail.getTimeUnits(), 2)));
                valueTextView.setTextColor(Color.WHITE);
                valueTextView.setTextSize(12);
                abbrevationTextView.setText(" " + payTypeDetail.getPayTypeAbbreviation());
                abbrevationTextView.setTextColor(getResources().getColor(R.color.dark_gray));
                abbrevationTextView.setTextSize(12);
                v.setPadding(0, 20, 0, 5);  
            }
            layout.addView(v);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called to show time information for selected employee.
     */
    private void showEmployeeTime() {
        View parentView = getView();
        // Rows need a pay type group, an employee and a view; otherwise the list keeps its current
        // rows.
        if (payTypeGroupId == 0 || employee == null || parentView == null)
            return;
        try {
            List<PayType> payTypeList = RemotePayrollHelper.getPayTypeListForGroup(payrollGroupId,
                    payTypeGroupId);
            if (timeCardRows != null)
                timeCardRows.clear();
            // The adapter is told how many pay types make up each row, 0 when the group has none.
            listAdapter.setTotalPayTypes((payTypeList == null || payTypeList.size() == 0) ? 0 : payTypeList
                    .size());
            // The day counts as locked when getLockedDates, asked with the selected day and 1,
            // returns any date.
            List<Long> dateList = RemotePayrollHelper.getLockedDates(selectedDateStart, 1);
            listAdapter.setDateLocked(dateList.size() > 0);
            // The helper builds the rows for the employee from the payroll period and the selected
            // day; selectedDateStart is passed both as the day's start and as the last argument.
            timeCardRows = DailyTimeCardHelperEx.getTimeCardRowList(payrollGroupId, payTypeGroupId,
                    periodStartDate, periodEndDate, selectedDateStart, selectedDateEnd, employee, payTypeList,
                    selectedDateStart);
            if (timeCardRows != null && timeCardRows.size() > 0)
                listAdapter.setTimeCardRows(timeCardRows);
            // The adapter is redrawn whether or not new rows were set.
            listAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called to know whether a pay type is exists in current pay type group or not.
     *
     * @param payType reference of PayType entity
     * @return true if pay type is present in payTypeGroup as member else false.
     */
    private boolean isPayTypeGroupMembersContainsPayType(PayType payType) {
        try {
            // A membership counts only when the pay type matches, the pay type is not archived,
            // and the pay type group is assigned to the selected payroll group; any matching row
            // returns true, and query errors are logged and give false.
            String query = "WHERE PAY_TYPE_ID = ? AND PAY_TYPE_ID IN (SELECT _id AS ID FROM PAY_TYPE WHERE IS_ARCHIVED = 0) AND " +
                    "PAY_TYPE_GROUP_ID IN (SELECT PAY_TYPE_GROUP_RELATION_ID AS ID FROM PAY_TYPE_GROUP_ASSIGNMENT WHERE " +
                    "PAY_TYPE_GROUP_RELATION_ID = ? AND GROUP_ID = ?) ORDER BY \"ORDER\" ASC";
            return DaoHelper.getInstance().getDaoSession()
                    .getPayTypeGroupMembershipDao().queryRaw(query, String.valueOf(payType.getId()),
                            String.valueOf(payTypeGroupId), String.valueOf
                            (payrollGroupId)).size() > 0;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return false;
    }

    /**
     * Get called to find out the current employee index.
     *
     * @param employee reference of the employee entity
     */
    private void getEmployeeIndex(Employee employee) {
        // With no employee, or one missing from the list, employeeIndex keeps its current value.
        if (employee == null)
            return;
        if (activeEmployeeList.contains(employee)) {
            employeeIndex = activeEmployeeList.indexOf(employee);
        }
    }

    /**
     * Get called to enable or disable previous & next button
     */
    private void setEmployeeNextPreviousButtonEnable() {
        View parentView = getView();
        if (parentView == null || activeEmployeeList == null)
            return;
        int employeeCount = activeEmployeeList.size();
        int enabledColor = getResources().getColor(R.color.actionControlColor);
        int disabledColor = getResources().getColor(R.color.dark_gray);
        AppCompatTextView previousEmployeeTextView = (AppCompatTextView) parentView.findViewById(R.id.previous_employee);
        // The previous arrow is greyed and disabled at index 0, the next arrow at the last index,
        // and both when the list is empty; with one employee at index 0 both are disabled.
        previousEmployeeTextView.setTextColor(employeeCount == 0 || employeeIndex == 0 ?
                disabledColor :
                enabledColor);
        previousEmployeeTextView.setEnabled(!(employeeCount == 0 || employeeIndex == 0));
        AppCompatTextView nextEmployeeTextView = (AppCompatTextView) parentView.findViewById(R.id.next_employee);
        nextEmployeeTextView.setTextColor(employeeCount == 0 || employeeIndex == employeeCount - 1 ?
                disabledColor :
                enabledColor);
        nextEmployeeTextView.setEnabled(!(employeeCount == 0 || employeeIndex == employeeCount - 1));
    }


    /**
     * This method add more option fragment in back stack.
     */
    private void onMoreOptionClick(View moreItemView) {
        if (employee == null)
            return;
        // The flag and white background mark the More button as open until the sheet is cancelled.
        isMoreOptionSelected = true; 
        moreItemView.setBackgroundColor(getResources().getColor(R.color.white));
        Bundle args = new Bundle();
        // The sheet gets both the payroll period and the selected day with the employee; its
        // answer arrives as code 1040.
        args.putLong("SelectedPayrollGroupId", payrollGroupId);
        args.putLong("PeriodStartDate", this.periodStartDate);
        args.putLong("PeriodEndDate", this.periodEndDate);
        args.putLong("SelectedDateStart", selectedDateStart);
        args.putLong("SelectedDateEnd", selectedDateEnd);
        args.putLong("SelectedEmployeeId", employee.getId());
        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setArguments(args);
        moreFragment.setFragmentResultListener(this, 1040);
        // The sheet is shown under DateTimePickerFragment's class tag.
        moreFragment.show(getFragmentManager(), DateTimePickerFragment.CLASS_TAG);
    }


    /**
     * Get called to check whether the selected employee's time of the selected day can be approved, denied,
     * promoted or reclaimed and to send the matching request. Approve asks for confirmation first.
     *
     * @param approvalType        selected approval type.
     * @param deniedComnetReason  this will have valued in denied case
     */
    private void onApproveClick(AppConstants.ApprovalType approvalType, String deniedComnetReason) {

        // The network check comes first, so no dialog or permission warning appears while offline.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string
                    .network_connectivity_error_message));
            return;
        }
        if (employee == null)
            return;

        try {
            // Permission checks use the ordered approval path and the selected day's entries for
            // the employee.
            List<ApprovalPath> approvalPathList = RemotePayrollHelper.getInstance().getOrderedApprovalPath();
            List<Time> unapprovedTimeList = RemotePayrollHelper.getTimeEntriesForGroupEmployee(payrollGroupId,
                    employee.getId(), selectedDateStart, selectedDateEnd);
            final ApprovalRequestData requestData = new ApprovalRequestData();
            // The request covers the selected day, with both bounds written in the "MM-dd-yyyy"
            // pattern.
            requestData.setPeriodStartDate(DateConversion.fromLongToString(selectedDateStart, "MM-dd-yyyy"));
            requestData.setPeriodEndDate(DateConversion.fromLongToString(selectedDateEnd, "MM-dd-yyyy"));
            requestData.setGroupServerKey(DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey());
            requestData.setEmployeeServerKey(employee.getServerKey());
            // The reason is set for every type but holds text only when the More sheet supplies a
            // deny reason.
            requestData.setRequestReason(deniedComnetReason);  

            final ApprovalRequestForGroupEmployee approvalRequestForGroupEmployee = new
                    ApprovalRequestForGroupEmployee(getApplicationWeakContext());

            // The receiver is registered again so the approval answer reaches onSuccess, which
            // then downloads the group's time again.
            BackgroundSyncManager.getInstance().registerReceiver(TimeCardFragment.this);
            switch (approvalType) {
                case Approved:
                    // Approve queues nothing here: after the permission check only a confirmation
                    // dialog is shown, tagged with R.id.approve.
                    if (!RemotePayrollHelper.getInstance().canApprove(unapprovedTimeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_approve_time));
                        return;
                    }
                    showConfirmationDialog(getString(R.string.label_confirmation), getString(R.string
                                    .msg_approve_all_day_time),
                            getString(R.string.label_approval_status_approve),
                            getString(R.string.label_cancel), R.id.approve);
                    break;
                case Deny:
                    // Deny, promote and reclaim each check permission, then queue one high
                    // priority request for the day and count it; a failed check only shows a
                    // warning.
                    if (!RemotePayrollHelper.getInstance().canDeny(unapprovedTimeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_deny_time));
                        return;
                    }
                    approvalRequestForGroupEmployee.setApprovalType(approvalType);
                    approvalRequestForGroupEmployee.addRecord(requestData);
                    showProgressBar();
                    BackgroundSyncManager.getInstance().addWebAPI(approvalRequestForGroupEmployee, AppConstants
                            .HttpPriority.High);
                    totalRequestInProgress++;
                    break;
                case Promote:
                    if (!RemotePayrollHelper.getInstance().canPromote(unapprovedTimeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_promote_time));
                        return;
                    }
                    approvalRequestForGroupEmployee.setApprovalType(approvalType);
                    approvalRequestForGroupEmployee.addRecord(requestData);
                    showProgressBar();
                    BackgroundSyncManager.getInstance().addWebAPI(approvalRequestForGroupEmployee, AppConstants
                            .HttpPriority.High);
                    totalRequestInProgress++;
                    break;
                case Reclaim:
                    if (!RemotePayrollHelper.getInstance().canReclaim(unapprovedTimeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_reclaim_time));
                        return;
                    }
                    approvalRequestForGroupEmployee.setApprovalType(approvalType);
                    approvalRequestForGroupEmployee.addRecord(requestData);
                    showProgressBar();
                    BackgroundSyncManager.getInstance().addWebAPI(approvalRequestForGroupEmployee, AppConstants
                            .HttpPriority.High);
                    totalRequestInProgress++;
                    break;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called when comment layout button clicked
     */
    private void onCommentClick() {
        if (employee == null)
            return;
        Bundle args = new Bundle();
        // The comments screen gets the day start and the employee, plus the id of an existing
        // comment for that day so it opens for editing.
        args.putLong("AttendanceCommentTime", selectedDateStart);
        args.putLong("SelectedEmployeeId", employee.getId());
        try {
            // unique() throws when more than one comment matches; the error is logged and the
            // screen opens without a comment id.
            Comment comment = DaoHelper.getInstance().getDaoSession
                    ().getCommentDao().queryBuilder().where(CommentDao.Properties.GroupId.eq(payrollGroupId),
                    CommentDao.Properties.EmployeeId.eq(employee.getId()),
                    CommentDao.Properties.CommentDate.between(selectedDateStart, selectedDateEnd)).unique();
            if (comment != null)
                args.putLong("CommentId", comment.getId());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        DailyCommentsFragment commentFragment = new DailyCommentsFragment();
        commentFragment.setArguments(args);
        commentFragment.setFragmentResultListener(this, 1012);
        loadFragment(commentFragment, DailyCommentsFragment.CLASS_TAG, true);
    }

    /**
     * Get called when Attendance layout clicked
     */
    private void onAttendanceClick() {
        if (employee == null)
            return;
        Bundle args = new Bundle();
        args.putLong("AttendanceCommentTime", selectedDateStart);
        args.putLong("SelectedEmployeeId", employee.getId());
        try {
            Comment comment = DaoHelper.getInstance().getDaoSession
                    ().getCommentDao().queryBuilder().where(CommentDao.Properties.GroupId.eq(payrollGroupId),
                    CommentDao.Properties.EmployeeId.eq(employee.getId()),
                    CommentDao.Properties.CommentDate.between(selectedDateStart, selectedDateEnd)).unique();
            if (comment != null)
                args.putLong("CommentId", comment.getId());
            // Attendance is matched on the exact day start, while the comment may fall anywhere
            // between the day's bounds.
            Attendance attendance = DaoHelper.getInstance().getDaoSession
                    ().getAttendanceDao().queryBuilder().where(AttendanceDao.Properties.EmployeeId.eq(employee.getId
                            ()), AttendanceDao.Properties.AttendanceDate.eq(selectedDateStart)).unique();
            if (attendance != null)
                args.putLong("AttendanceId", attendance.getId());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(args);
        commentFragment.setFragmentResultListener(this, 1027);
        loadFragment(commentFragment, CommentFragment.CLASS_TAG, true);
    }

    /**
     * Get called when user click on the custom key board key
     */
    private void onCustomKeyboardKeyClick(int viewId) {
        switch (viewId) {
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
            case R.id.button_decimal:
                DailyTimeCardCell timeCardCell = selectedTimeCardCell;
                // A decimal point is added only when the cell's text has none, so "7.5" cannot
                // become "7.5.".
                if (timeCardCell != null && timeCardCell.getEditText() != null &&
                        !timeCardCell.getEditText().getText().toString().contains("."))
                    onKeyBoardDigitClick(".");
                break;
            case R.id.button_0:
                onKeyBoardDigitClick("0");
                break;
            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;
            case R.id.button_detail:
                onKeyBoardDetailClick();
                break;
            case R.id.button_done:
                onKeyBoardDoneClick();
                break;
        }
    }

    /**
     * Get called when keyboard done key clicked.
     */
    private void onKeyBoardDoneClick() {
        // The selected cell is saved before the keypad hides; clearing focus also sends
        // onFocusChange(false), which calls initAddTimeRequest for the same cell again.
        if (selectedTimeCardCell != null) {
            initAddTimeRequest(selectedTimeCardCell);
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) editText.clearFocus();
        }
        // The keypad hides even when no cell is selected.
        customKeyBoardLayout.setVisibility(View.GONE);
    }

    /**
     * Get called when keyboard digit key clicked
     *
     * @param key selected digit
     */
    private void onKeyBoardDigitClick(String key) {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText == null)
                return;
            String text = editText.getText().toString();
            String value = "" + key;
            // A key is appended when the text is a run of digits, '-' and '.' other than "0";
            // otherwise the key replaces the text. "0" then 5 gives "5", "7." then 5 gives "7.5",
            // and an empty cell then 5 gives "5".
            if (text.matches("[-.0-9]+") && !text.equalsIgnoreCase("0"))
                value = text + key; 
            editText.setText(value);
            editText.setGravity(Gravity.RIGHT  | Gravity.CENTER); 
            // The cursor moves to the end unless the text is only "-" or ".".
            if (!Utility.isEmpty(value) && !value.equalsIgnoreCase("-") && !value.equalsIgnoreCase("."))
                editText.setSelection(editText.getText().toString().length());
        }
    }

    /**
     * Get called when keyboard digit key clicked
     *
     * @param key selected digit
     */
    private void onKeyBoardDigitClick(double key) {
        if (selectedTimeCardCell != null) {
            Time time = selectedTimeCardCell.getTime();
            // An existing time takes the new units, and the cell's day as entry date, only when
            // the value differs; a cell without a Time keeps the value as its pending unit until
            // initAddTimeRequest creates one.
            if (time != null && time.getUnits() != key) {
                time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
                time.setUnits(key);
            } else if (time == null)
                selectedTimeCardCell.setTimeUnit(key);
        }
    }

    /**
     * Get called when keyboard delete key clicked
     */
    private void onKeyBoardDeleteClick() {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                String text = editText.getText().toString();
                // Only numeric text is edited: "7.5" becomes "7.", then "7", then empty; text
                // holding other characters is left as it is.
                if (text.matches("[-.0-9]+")) {
                    String value = "";
                    if (text.length() > 1)
                        value = text.substring(0, text.length() - 1);  
                    editText.setText(value);
                    if (!Utility.isEmpty(value) && !value.equalsIgnoreCase("-") && !value.equalsIgnoreCase("."))
                        editText.setSelection(editText.getText().toString().length());
                }
            }
        }
    }

    /**
     * Get called when keyboard detail key clicked
     */
    private void onKeyBoardDetailClick() {
        // The typed value is saved first; the description screen opens only when the cell has
        // units, so an empty or zero cell does nothing.
        onKeyBoardDoneClick();
        if (employee == null)
            return;
        Time time = selectedTimeCardCell.getTime();
        if ((time == null && selectedTimeCardCell.getTimeUnit() == 0
                || (time != null && time.getUnits() == 0)))
            return;
        // For a cell with units but no Time yet, a Time is built from the row's time card with the
        // typed units, employee, day and period, marked changed and not on the server; the cell's
        // pending unit is then reset to 0 because the Time now holds it.
        if (time == null) {
            time = RemotePayrollHelper.timeFromTimeCard(selectedTimeCardCell.getTimeCardRow().getTimeCard());
            time.setUnits(selectedTimeCardCell.getTimeUnit());
            time.setOriginalUnits(0.0d);
            time.setPayTypeId(selectedTimeCardCell.getPayType().getId());
            time.setPayTypeServerKey(selectedTimeCardCell.getPayType().getServerKey());
            time.setEmployeeId(employee.getId());
            time.setEmployeeServerKey(employee.getServerKey());
            time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setTimeDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setPeriodEndDate(periodEndDate);
            int level = RemotePayrollHelper.getInstance().getTimeLevel(payrollGroupId, time, true);
            time.setLevel(level);
            time.setExistsOnServer(false);
            selectedTimeCardCell.setTime(time);
            time.setTimeChanged(true);
            selectedTimeCardCell.setTimeUnit(0.0d);
        }
        TimeDescriptionFragment timeFragment = new TimeDescriptionFragment();
        timeFragment.setTime(selectedTimeCardCell.getTime());
        // The description screen answers with code 1021, which saves and syncs the cell through
        // initAddTimeRequest.
        timeFragment.setFragmentResultListener(this, 1021);
        if (BaseActivity.isTablet)
            timeFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
        else
            loadFragment(timeFragment, TimeDescriptionFragment.CLASS_TAG, true);
    }

    /**
     * Added time
     *
     * @param timeCardCell Reference of DailyTimeCardCell
     */
    private void initAddTimeRequest(DailyTimeCardCell timeCardCell) {
        // Nothing is done for a cell without a Time and with no pending units, so tabbing through
        // empty cells stores nothing.
        if (timeCardCell == null || (timeCardCell.getTime() == null && timeCardCell.getTimeUnit() == 0))
            return;
        try {
            Time time = timeCardCell.getTime() != null ? timeCardCell.getTime() : null;
            boolean isNewTimeEntry = false;
            // A cell without a Time gets a new one built from its row's time card with units 0;
            // the typed units are applied below, once the change check sees them differ.
            if (time == null) {
                time = RemotePayrollHelper.timeFromTimeCard(timeCardCell.getTimeCardRow().getTimeCard());
                time.setUnits(0.0);
                time.setOriginalUnits(0.0);
                time.setIsArchived(false);
                time.setPayTypeId(timeCardCell.getPayType().getId());
                time.setPayTypeServerKey(timeCardCell.getPayType().getServerKey());
                time.setEmployeeId(timeCardCell.getEmployeeId());
                time.setEmployeeServerKey(timeCardCell.getEmployeeServerKey());
                time.setGroupId(payrollGroupId);
                time.setGroupServerKey(DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey());
                time.setEntryDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setTimeDate(DateConversion.getDayBeginningTime(timeCardCell.getCurrentDate()));
                time.setPeriodEndDate(periodEndDate);
                int timeLevel = RemotePayrollHelper.getInstance().getTimeLevel(payrollGroupId, time, true);
                time.setLevel(timeLevel);
                time.setLastSyncedOn(DateConversion.getCurrentDate());
                time.setExistsOnServer(false);
                timeCardCell.setTime(time);
                isNewTimeEntry = true;
            }
            // A Time already locked for sync is left alone; the lock is set here and released at
            // both normal exits below.
            if (time.isLockedForSync()) {
                LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned due to locked cell.");
                return;
            }
            time.setLockedForSync(true);
            // For a new entry the Time starts at 0 and takes the cell's units; for an existing one
            // the Time typically already carries the value written by
            // onKeyBoardDigitClick(double), so it is marked dirty and the cell copies it. Typing 8
            // into an empty cell: 0 against 8 differ, so the new Time becomes 8 and is marked
            // changed.
            if (time.getUnits() == timeCardCell.getTimeUnit()) {
                time.setTimeChanged(false);
            } else {
                if (isNewTimeEntry) {
                    time.setUnits(timeCardCell.getTimeUnit());
                    LogUtility.printDebugMessage(CLASS_TAG, "Creating new Entry");
                } else {
                    time.setIsDirty(true);
                    timeCardCell.setTimeUnit(time.getUnits());
                }
                time.setTimeChanged(true);
            }
            // The cell text is rewritten from the Time: with a description it turns orange with
            // the warning triangle, otherwise a zero value shows as empty text on the default
            // background.
            if (time.isShowDescriptionIcon()) {
                timeCardCell.getEditText().setText(Utility.roundOffToString(time.getUnits()));
                timeCardCell.getEditText().setBackground(orangePayTypeBackground);
                timeCardCell.getEditText().setCompoundDrawablesWithIntrinsicBounds(triangleDrawable, null,
                        null, null);
            } else {
                if (time.getUnits() != 0) 
                    timeCardCell.getEditText().setText(Utility.roundOffToString(time.getUnits()));
                else
                    timeCardCell.getEditText().setText(""); 
                timeCardCell.getEditText().setBackground(defaultPayTypeBackground);
            }
            // With no change to time, description or custom fields, the lock is released and
            // nothing is saved or sent.
            if (!time.isTimeChanged() && !time.isDescriptionChanged() && !time.isCustFieldChanged()) {
                time.setLockedForSync(false);
                LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned as time not changed.");
                return;
            }
            // A Time already stored locally is marked dirty, and units of 0 archive it: changing a
            // stored 8 to 0 archives that entry instead of keeping a zero row.
            if (time.getId() != null) {
                time.setIsDirty(true);
                time.setIsArchived(time.getUnits() != 0 ? false : true);
            }
            // The Time is attached to the current DAO session so that save() can write it.
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            time.save(); 
            // An upload is queued for a Time without a server key or with changed units; the
            // change flag is cleared before queuing, and while offline the Time stays saved
            // locally without an upload.
            if (Utility.isEmpty(time.getServerKey())
                    || (!Utility.isEmpty(time.getServerKey()) && time.isTimeChanged())) {
                SyncTimeToServerEx syncTimeToServer = new SyncTimeToServerEx(getApplicationWeakContext());
                syncTimeToServer.setUiDelegate(this);
                syncTimeToServer.setTime(time);
                if (timeCardCell != null)
                    syncTimeToServer.setTimeCardCell(timeCardCell);
                time.setTimeChanged(false);
                if (BackgroundSyncManager.getInstance().isNetworkAvailable())
                    BackgroundSyncManager.getInstance().addWebAPI(syncTimeToServer, AppConstants.HttpPriority.High);
            }
            // Description and custom field uploads are separate requests sent only for non-zero
            // units; custom fields also need a server key, so a new entry's fields are not sent on
            // this pass.
            if (time.getUnits() != 0 && time.isDescriptionChanged() && BackgroundSyncManager.getInstance()
                    .isNetworkAvailable()) {
                SyncTimeDescriptionToServer syncTimeDescriptionToServer = new SyncTimeDescriptionToServer
                        (getApplicationWeakContext());
                syncTimeDescriptionToServer.setUiDelegate(this);
                syncTimeDescriptionToServer.setTime(time);
                BackgroundSyncManager.getInstance().addWebAPI(syncTimeDescriptionToServer, AppConstants.HttpPriority
                        .High);
            }
            if (time.getUnits() != 0 && time.isCustFieldChanged() && !Utility.isEmpty(time.getServerKey())
                    && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                UpdateCustomFields updateCustomFields = new UpdateCustomFields(getApplicationWeakContext());
                updateCustomFields.setTime(time);
                BackgroundSyncManager.getInstance().addWebAPI(updateCustomFields, AppConstants.HttpPriority.High);
            }
            // The change and description flags and the lock are cleared on this path after the
            // requests are queued.
            time.setTimeChanged(false);
            time.setDescriptionChanged(false);
            time.setLockedForSync(false);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * This method created for download pre filled time for selected employee for selected day.
     */
    private void initPreFillTimeRequest() {
        if (employee == null)
            return;
        // Pre-fill covers the selected day only; while offline a message is shown and nothing is
        // queued.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string
                    .network_connectivity_error_message));
            return;
        }
        PreFillTimeForEmployee preFillTimeForEmployee = new PreFillTimeForEmployee(getApplicationWeakContext());
        preFillTimeForEmployee.setStartDate(selectedDateStart);
        preFillTimeForEmployee.setEndDate(selectedDateEnd);
        preFillTimeForEmployee.setEmployeeServerKey(employee.getServerKey());
        // The group server key is set only when the helper has a selected group.
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null)
            preFillTimeForEmployee.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());

        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(preFillTimeForEmployee, AppConstants.HttpPriority.High);
        // Counted; the answer in onSuccess downloads the employee's time for the day again.
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * This method will clear all time for selected Employee.
     */
    private void initClearTimeForEmployeeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string
                    .network_connectivity_error_message));
            return;
        }
        // Clearing covers the selected day for the selected employee; the answer in onSuccess
        // downloads that time again.
        ClearGroupEmployeeTime clearGroupEmployeeTime =
                new ClearGroupEmployeeTime(getApplicationWeakContext());
        clearGroupEmployeeTime.setUiDelegate(this);
        clearGroupEmployeeTime.setStartDate(selectedDateStart);
        clearGroupEmployeeTime.setEndTime(selectedDateEnd);
        clearGroupEmployeeTime.setEmployeeServerKey(employee.getServerKey());
        clearGroupEmployeeTime.setGroupServerKey(DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey());
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(clearGroupEmployeeTime, AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Get called to set badge icon if required.
     */
    private void refreshEmployeeCommentBadgeIcon() {
        if (employee == null || getView() == null)
            return;
        try {
            // Both bounds are inclusive; the end is 23:59 of the day (MILLI_SECONDS_IN_DAY), so a
            // comment stamped at the start of the next day does not match. unique() throws when
            // more than one comment matches; the error is logged and the badge is left as it was.
            Comment comment = DaoHelper.getInstance().getDaoSession().getCommentDao().queryBuilder()
                    .where(CommentDao.Properties.EmployeeId.eq(employee.getId()),
                            CommentDao.Properties.GroupId.eq(payrollGroupId),
                            CommentDao.Properties.CommentDate.ge(selectedDateStart),
                            CommentDao.Properties.CommentDate.le(selectedDateEnd))
                    .unique();
            // The badge shows only when a comment exists for the day and its text is not empty.
            getView().findViewById(R.id.comment_badge)
                    .setVisibility(comment == null || Utility.isEmpty(comment.getComment()) ? View.GONE
                            : View.VISIBLE);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called as per the payrolll group setting to show  attendance/sign button with details.
     * if flag canDisplayAttendance is true then it will show attendance details else it will show sign button
     * details.
     *
     * @param parentView reference of parent view
     */
    private void canShowAttendanceButton(View parentView) {
        if (parentView == null)
            return;
        boolean canDisplayAttendance = RemotePayrollHelper.canDisplayAttendance(payrollGroupId);
        AppCompatTextView attendanceCountTextView;
        AppCompatTextView attendanceStatusTextView;
        AppCompatTextView attendanceLabelTextView;
        attendanceLabelTextView = (AppCompatTextView) parentView.findViewById(R.id.attendance);
        attendanceStatusTextView = (AppCompatTextView) parentView.findViewById(R.id.attendance_presence_name);
        attendanceCountTextView = (AppCompatTextView) parentView.findViewById(R.id.attendance_count);
        // In signature mode the button shows "S" and the sign label; a stored signature turns it
        // red as disputed when getOkAgreement or getOkTime is false, and green otherwise.
        if (!canDisplayAttendance) {
            attendanceLabelTextView.setText("S");
            attendanceStatusTextView.setText(getString(R.string.label_sign_option));
            attendanceCountTextView.setVisibility(View.GONE);  
            Signature signature = getSignatureDetailsForEmployee();
            if (signature != null) {
                boolean isDisputed = (!signature.getOkAgreement() || !signature.getOkTime());
                attendanceStatusTextView.setText(getString(isDisputed ? R.string.label_disputed : R.string.label_signed_option));
                attendanceLabelTextView.setTextColor(isDisputed ? getApplicationContext().getResources().getColor(R.color.red) :
                        getApplicationContext().getResources().getColor(R.color.green_dark));
                attendanceStatusTextView.setTextColor(isDisputed ? getApplicationContext().getResources().getColor(R.color.red) :
                        getApplicationContext().getResources().getColor(R.color.green_dark));
            } else {
                attendanceLabelTextView.setTextColor(getResources().getColor(R.color.actionControlColor));
                attendanceStatusTextView.setTextColor(getResources().getColor(R.color.actionControlColor));
            }
        } else {
            // In attendance mode the defaults are drawn first, then
            // refreshSelectedEmployeeAttendance replaces them with the day's record if there is
            // one.
            attendanceLabelTextView.setText("--:--");
            attendanceCountTextView.setVisibility(View.VISIBLE);
            attendanceCountTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_warning_gray));
            attendanceLabelTextView.setTextColor(getResources().getColor(R.color.actionControlColor));
            attendanceStatusTextView.setText(getString(R.string.label_attendance));
            refreshSelectedEmployeeAttendance();
        }
    }

    /**
     * Get called to refresh attendance details for selected employee
     */
    private void refreshSelectedEmployeeAttendance() {
        if (employee == null || getView() == null)
            return;
        try {
            AppCompatTextView attendanceTextView = (AppCompatTextView) getView().findViewById(R.id.attendance);
            AppCompatTextView attendanceSummaryTV = (AppCompatTextView) getView().findViewById(R.id.attendance_count);
            AppCompatTextView attendanceLabel = (AppCompatTextView) getView().findViewById(R.id.attendance_presence_name);
            // Only the first attendance record of the day is used.
            List<Attendance> attendances = RemotePayrollHelper.getAttendanceForEmployee(employee.getId(), selectedDateStart, selectedDateEnd);
            int visible = View.VISIBLE;
            String attendanceValue = "--:--";
            String attendanceLabelValue = getString(R.string.label_attendance);
            int attendanceColor = R.color.actionControlColor;
            if (attendances.size() > 0 && attendanceSummaryTV != null) {
                Attendance attendance = attendances.get(0);
                if (attendance != null && !Utility.isEmpty(attendance.getAttendanceDate().toString())) { 
                    int color = R.color.red;
                    // The label follows the first flag set, in the order tardy, excused,
                    // unexcused; with none set the colour stays neutral.
                    if (attendance.getTardy())
                        attendanceLabelValue = getString(R.string.label_tardy);
                    else if (attendance.getExcusedAbsence())
                        attendanceLabelValue = getString(R.string.label_excused);
                    else if (attendance.getUnexcusedAbsence())
                        attendanceLabelValue = getString(R.string.label_absence);
                    else
                        color = R.color.actionControlColor; 
                    double attendanceTotal = Utility.roundOff(RemotePayrollHelper.getAttendanceTotal(attendance), 2);
                    // A non-zero attendance total is compared with the employee's payroll total
                    // for the day: equal totals hide the badge and use the neutral colour, unequal
                    // ones show a red warning and the status colour. With attendance 8 and payroll
                    // 7.5 the red warning shows.
                    if (attendanceTotal != 0) {
                        attendanceValue = Utility.roundOffToString(attendanceTotal, 2);
                        double payrollTotal = RemotePayrollHelper.getTimeTotalForEmployee(payrollGroupId,
                                attendance.getEmployeeId(), selectedDateStart);
                        attendanceColor = payrollTotal == attendanceTotal ? R.color.actionControlColor : color;
                        visible = payrollTotal == attendanceTotal ? View.GONE : View.VISIBLE;
                        attendanceSummaryTV.setBackgroundDrawable(payrollTotal == attendanceTotal ? getResources()
                                .getDrawable(R
                                        .drawable.black_badge_icon_background)
                                : getResources().getDrawable(R.drawable.ic_warning_red));
                    } else {
                        // A zero attendance total shows the grey warning and the status colour.
                        attendanceSummaryTV.setBackgroundDrawable(getResources().getDrawable(R.drawable
                                .ic_warning_gray));
                        attendanceColor = color;
                    }
                }
            }
            attendanceLabel.setText(attendanceLabelValue);
            attendanceLabel.setTextColor(getResources().getColor(attendanceColor));
            attendanceSummaryTV.setVisibility(visible);
            attendanceTextView.setText(attendanceValue);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called to initialize time summary request
     *
     * @param employee employee whose time summary is downloaded
     */
    private void initDownloadTimeSummaryRequest(Employee employee) {
        if (employee == null)
            return;
        // The signature id is sent when one exists, 0 otherwise.
        long signatureId = 0;
        Signature signature = getSignatureDetailsForEmployee();
        if (signature != null)
            signatureId = signature.getId();
        DownloadTimeSummaries downloadTimeSummary = new DownloadTimeSummaries(getApplicationWeakContext());
        downloadTimeSummary.setUiDelegate(this);
        downloadTimeSummary.setEmployeeServerKey(employee.getServerKey());
        // Daily signature frequency uses the selected day, any other frequency the payroll period;
        // this request is not counted.
        if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily) {
            downloadTimeSummary.setPeriodStartDate(selectedDateStart);
            downloadTimeSummary.setPeriodEndDate(selectedDateEnd);
        } else {
            downloadTimeSummary.setPeriodStartDate(periodStartDate);
            downloadTimeSummary.setPeriodEndDate(periodEndDate);
        }
        downloadTimeSummary.setSignatureId(signatureId);
        BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummary, AppConstants.HttpPriority.Normal);
    }

    /**
     * Get called when info button clicked
     *
     * @param index index of the cell
     */
    private void onInfoClick(int index) {
        DailyTimeCardRow timeCardRow = listAdapter.getItem(index);
        // Info opens only for rows that have a time card.
        if (timeCardRow != null && timeCardRow.getTimeCard() != null) {
            TimeCard timeCard = timeCardRow.getTimeCard();
            RowInfoFragment rowInfoFragment = new RowInfoFragment();
            rowInfoFragment.setTimeCard(timeCard);
            loadFragment(rowInfoFragment, RowInfoFragment.CLASS_TAG, true);
        }
    }

    /**
     * Get called when job explorer icon clicked
     *
     * @param jobEntityId selected job entity id
     */
    private void onJobIconClick(long jobEntityId) {
        Intent intent = new Intent(getActivity(), JobExplorerActivity.class);
        intent.putExtra("SelectedEntityId", jobEntityId);
        startActivity(intent);
    }

    /**
     * Start service to delete time card
     */
    private void initDeleteTimeCardRequest(int position) {
        try {
            // The position comes from the delete view's tag; rows without a time card queue
            // nothing.
            DailyTimeCardRow timeCardRow = listAdapter.getItem(position);
            if (timeCardRow == null)
                return;
            TimeCard timeCard = timeCardRow.getTimeCard();
            if (timeCard != null) {
                DeleteTimeCard deleteTimeCard = new DeleteTimeCard(getApplicationWeakContext());
                deleteTimeCard.setUiDelegate(this);
                deleteTimeCard.addEmployee(employee);
                // The group key comes from the helper's selected group, while most requests here
                // use payrollGroupId.
                deleteTimeCard.setGroupServerKey(RemotePayrollHelper.getInstance().getSelectedGroup
                        ().getServerKey());
                deleteTimeCard.setTimeCard(timeCard);
                BackgroundSyncManager.getInstance().addWebAPI(deleteTimeCard, AppConstants.HttpPriority.Normal);
                // Counted; onSuccess redraws the rows when it answers.
                totalRequestInProgress++;
                showProgressBar();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called when user clicked on the date header
     */
    private void onDateClick() {
        // The picker is seeded from the selected day; its month is passed one lower than the "MM"
        // text, so "03" becomes 2.
        int day = Integer.valueOf(DateConversion.fromLongToString(selectedDateStart, "dd"));
        int month = Integer.valueOf(DateConversion.fromLongToString(selectedDateStart, "MM"));
        int year = Integer.valueOf(DateConversion.fromLongToString(selectedDateStart, "yyyy"));
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setDayOfMonth(day);
        datePickerFragment.setMonth(month - 1);
        datePickerFragment.setYear(year);
        datePickerFragment.setFragmentResultListener(this, 1024);
        datePickerFragment.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
    }

    /**
     * This method called when user click on Text View for Agreement Signature.
     */
    private void onSignatureClick() {
        if (employee == null)
            return;
        // The name is sent as the employee name followed by "(#CODE)".
        String employeeFullName = employee.getName() + "(#" + employee.getCode() + ")";
        Intent intent = new Intent(getActivity(), ApprovalAgreementActivity.class);
        intent.putExtra("SelectedEmployeeId", employee.getId());
        // The signature is looked up for the payroll period whatever the signature frequency,
        // unlike getSignatureDetailsForEmployee.
        Signature signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee
                (employee,
                        periodStartDate,
                        periodEndDate);
        if (signature != null) {
            intent.putExtra("SignatureId", signature.getId());
            if (!Utility.isEmpty(signature.getLocalFilePath()))
                intent.putExtra("SignatureLocalFilePath", signature.getLocalFilePath());
        }
        intent.putExtra("SelectedGroupId", payrollGroupId);
        intent.putExtra("SignatureStartDate", periodStartDate);
        intent.putExtra("SignatureEndDate", periodEndDate);
        intent.putExtra("SelectedEmployeeFullName", employeeFullName);
        intent.putExtra("SelectedEmployeeServerKey", employee.getServerKey());
        startActivity(intent);
    }

    /**
     * This method will add delete Time Request to service for delete all codes for period .
     */
    private void onClearCodesClick() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }
        List<TimeCard> timeCardList = new ArrayList<>();
        TimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession()
                .getTimeCardDao();
        // The helper's selected group is used, or the group loaded by id when none is selected.
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (group == null)
            group = DaoHelper.getInstance().getGroup(payrollGroupId);
        // The time cards sent belong to the employee in the group and start on or after the period
        // start and end on or before the period end; the request is queued even when none match.
        List<TimeCard> result = timeCardDao.queryBuilder().where(
                        TimeCardDao.Properties.EmployeeId.eq(employee.getId()),
                        TimeCardDao.Properties.GroupId.eq(group.getId()),
                        TimeCardDao.Properties.StartDate.ge(periodStartDate),
                        TimeCardDao.Properties.EndDate.le(periodEndDate)).
                list();
        if (result != null && result.size() > 0)
            timeCardList.addAll(result);

        DeleteGroupTimeCards deleteTimeCardForGroup = new DeleteGroupTimeCards(getApplicationWeakContext());
        deleteTimeCardForGroup.setUiDelegate(this);
        deleteTimeCardForGroup.initialize(timeCardList, group, periodStartDate, periodEndDate);
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(deleteTimeCardForGroup, AppConstants
                .HttpPriority.High);
        showProgressBar();
        totalRequestInProgress++;
    }

    /**
     * This method returns true if the currently selected date lies between period start date & end date,
     * else returns false.
     */
    public boolean isCurrentDateBetweenPeriodEndDate() {
        // Both bounds are inclusive and selectedDateEnd is one MILLI_SECONDS_IN_DAY after
        // selectedDateStart, so a day counts as inside only when its start plus that amount does
        // not pass periodEndDate.
        return (selectedDateStart >= periodStartDate && selectedDateEnd <= periodEndDate);
    }

    /**
     * Get called to approve all times/pay types for an employee
     *
     * @param unapprovedTimeList time entries of the selected day
     */
    private void onApproveAllClick(List<Time> unapprovedTimeList) {
        ArrayList<Long> timeList = new ArrayList<>();
        Employee loggedInEmployee = RemotePayrollHelper.getInstance().getLoggedInUserEmployee();
        // The signature step applies only when both stored settings read true and the employee
        // shown equals the logged-in user's own employee record.
        boolean signatureFlag = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false)
                && DaoHelper.getInstance().getBooleanValue("210af3f9-5785-46fb-8fc1-a77100cba46e", false);
        if (signatureFlag && (loggedInEmployee != null && loggedInEmployee.equals(employee))) {
            boolean isShowSignature = getSignatureDetailsForEmployee() == null ? false : true;
            // Without a stored signature, the entries whose approval status is ready are
            // collected.
            if (!isShowSignature && unapprovedTimeList != null) {
                for (Time time : unapprovedTimeList) {
                    if (RemotePayrollHelper.getInstance().getApprovalStatus(payrollGroupId, time, true) == AppConstants.ApprovalStatus.ApprovalStatusReady)
                        timeList.add(time.getId());
                }
            }
            // An existing signature lets approval go straight through; otherwise the signature
            // screen opens for the ready entries, and with none ready nothing happens.
            if (isShowSignature) {
                approveAllRequest();
            } else {
                if (timeList != null && timeList.size() > 0)
                    showSignatureScreen(employee, timeList, 0, true);
            }
        } else
            approveAllRequest();
    }

    private void approveAllRequest() {
        // Sends one Approved request for the selected day with no reason and counts it; onSuccess
        // then downloads the group's time again.
        final ApprovalRequestData requestData = new ApprovalRequestData();
        requestData.setPeriodStartDate(DateConversion.fromLongToString(selectedDateStart, "MM-dd-yyyy"));
        requestData.setPeriodEndDate(DateConversion.fromLongToString(selectedDateEnd, "MM-dd-yyyy"));
        requestData.setGroupServerKey(DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey());
        requestData.setEmployeeServerKey(employee.getServerKey());
        requestData.setRequestReason(null);  
        final ApprovalRequestForGroupEmployee approvalRequestForGroupEmployee = new
                ApprovalRequestForGroupEmployee(getApplicationWeakContext());
        BackgroundSyncManager.getInstance().registerReceiver(TimeCardFragment.this);
        approvalRequestForGroupEmployee.setApprovalType(AppConstants.ApprovalType.Approved);
        approvalRequestForGroupEmployee.addRecord(requestData);
        showProgressBar();
        BackgroundSyncManager.getInstance().addWebAPI(approvalRequestForGroupEmployee, AppConstants
                .HttpPriority.High);
        totalRequestInProgress++;
    }

    private void showSignatureScreen(Employee employee, ArrayList<Long> timeList, int timeCardId, boolean isForApproveAll) {
        ArrayList<Long> signatureList = new ArrayList<>();
        String employeeFullName = employee.getName() + "(#" + employee.getCode() + ")";
        Intent intent = new Intent(getActivity(), ASApprovalAgreementActivity.class);
        intent.putExtra("SelectedEmployeeId", employee.getId());
        intent.putExtra("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        // Weekly signature frequency signs the payroll period, any other frequency signs the
        // selected day.
        if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Weekly) {
            intent.putExtra("SignatureStartDate", periodStartDate);
            intent.putExtra("SignatureEndDate", periodEndDate);
        } else {
            intent.putExtra("SignatureStartDate", selectedDateStart);
            intent.putExtra("SignatureEndDate", selectedDateEnd);
        }
        intent.putExtra("SelectedEmployeeFullName", employeeFullName);
        intent.putExtra("SelectedEmployeeServerKey", employee.getServerKey());
        intent.putExtra("TimeList", timeList);
        intent.putExtra("SignatureIdList", signatureList);
        intent.putExtra("IsForViewSignature", false);
        intent.putExtra("TimeCardId", timeCardId);
        intent.putExtra("IsForApproveAll", isForApproveAll);
        // The answer comes back to onActivityResult as code 1043.
        startActivityForResult(intent, 1043);
    }

    /**
     * This method will download signature of selected employee for the selected group.
     */
    private void downloadSignature(Groups group, boolean isForceRefresh) {
        if (group == null || employee == null)
            return;
        AppConstants.SignatureFrequency signatureFrequency = DaoHelper.getInstance().getSignatureFrequency();
        // The helper decides whether a download is due for the day or the period, following the
        // signature frequency, and receives the force flag.
        boolean flag = signatureFrequency == AppConstants.SignatureFrequency.Daily ?
                RemotePayrollHelper.getInstance().canDownloadSignaturesForGroupEmployee(group.getId(),
                        employee.getId(), selectedDateStart, selectedDateEnd, isForceRefresh) :
                RemotePayrollHelper.getInstance().canDownloadSignaturesForGroupEmployee(group.getId(),
                        employee.getId(), periodStartDate, periodEndDate, isForceRefresh);
        if (!flag)
            return;
        try {
            DownloadSignature downloadSignature = new DownloadSignature(getApplicationWeakContext());
            downloadSignature.setUiDelegate(this);
            if (signatureFrequency == AppConstants.SignatureFrequency.Daily) {
                downloadSignature.setPeriodStartDate(selectedDateStart);
                downloadSignature.setPeriodEndDate(selectedDateEnd);
            } else {
                downloadSignature.setPeriodStartDate(periodStartDate);
                downloadSignature.setPeriodEndDate(periodEndDate);
            }
            downloadSignature.setSelectedGroupId(group.getId());
            BackgroundSyncManager.getInstance().addWebAPI(downloadSignature, AppConstants.HttpPriority.Normal);
            // Each started download is counted; its answer may start the employee signature
            // download.
            totalRequestInProgress++;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Get called to get signature details for selected group and employee
     *
     * @return Signature details for employee for current payroll.
     */
    private Signature getSignatureDetailsForEmployee() {
        Signature signature = null;
        try {
            // Daily frequency reads the day's signature, any other frequency the period's; errors
            // are logged and give null.
            signature = DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily ?
                    RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, selectedDateStart,
                            selectedDateEnd) :
                    RemotePayrollHelper.getInstance()
                            .getSignatureDetailsForEmployee(employee, periodStartDate, periodEndDate);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return signature;
    }

    /**
     * This method will clear signature details of selected employee.
     */
    private void clearSignatureDetailsForEmployee() {
        try {
            // Clears the same day or period range that getSignatureDetailsForEmployee reads.
            if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily)
                RemotePayrollHelper.getInstance().clearSignatureDetailsForEmployee(employee, selectedDateStart,
                        selectedDateEnd);
            else RemotePayrollHelper.getInstance().clearSignatureDetailsForEmployee(employee, periodStartDate,
                    periodEndDate);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

}
