/*
 * Runs a daily time card screen: for one day and a page of up to seven employees of the selected
 * payroll group, it shows time card rows with one cell per pay type and employee, plus a summary
 * column for each employee. Cell edits come from a custom numeric keyboard, update the cell's Time
 * in memory, and are committed by initAddTimeRequest, which saves locally and queues sync requests
 * on BackgroundSyncManager. Row, global and signature actions queue approval, delete, pre-fill and
 * clear requests. Their results come back through onSuccess, onFailure, updateView and
 * onActivityResult, which reload the views from the local database. The shared state that ties
 * this together is currentDateStart/currentDateEnd, selectedEmployeeIndex paging activeEmployees
 * in sevens, and totalRequestInProgress, which counts outstanding requests, drives the progress
 * bar and blocks clicks.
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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.Dimension;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.GlobalConstants;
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
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.EquipmentRevenue.EquipmentRevenueActivity;
import com.telbeFen.Generic.Employee.AddEmployeeFragment;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.CopyTimeFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.MoveTimeFragment;
import com.telbeFen.Generic.Employee.TimeDescriptionFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Generic.MoreOptionFragment;
import com.telbeFen.Generic.SortOptionFilterFragment;
import com.telbeFen.Generic.SortOptionFragment;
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
import com.telbeFen.WebAPI.ApprovalRequestForAllGroupEmployee;
import com.telbeFen.WebAPI.ClearGroupTime;
import com.telbeFen.WebAPI.DailyTimeCardActionRequest;
import com.telbeFen.WebAPI.DeleteGroupTimeCard;
import com.telbeFen.WebAPI.DeleteGroupTimeCards;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadDailyTimeCardWithTime;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.PreFillTimeForGroup;
import com.telbeFen.WebAPI.SyncTimeDescriptionToServer;
import com.telbeFen.WebAPI.SyncTimeToServer;
import com.telbeFen.WebAPI.UpdateCustomFields;
import com.telbeFen.WebAPI.UpdateEmployeeGroup;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own listener for almost everything it starts: web request callbacks, per-cell sync
 * progress, list scrolling, search text and cell text changes. It also passes itself to the
 * adapter three times, so cell clicks, focus changes and touches all land in onClick,
 * onFocusChange and onTouch below.
 */
public class TimeCardFragment extends
        DialogFragmentEx implements IWebRequestStatusReceiver, IUpdateUIThread, SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener, OnTextChangedListener
{

    //region ################## Class Members #################
    public static final String CLASS_TAG = "TimeCardFragment";
    /**
     * Only request code held in a field; it ties onPayTypeGroupClick to the matching case in
     * onActivityResult. Every other request code is written as a literal at both the
     * setFragmentResultListener call and the switch case, so the two must be changed together.
     */
    private final int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 4000;

    private ListView dailyTimeCardListView;
    private TimeCardAdapter rowListAdapter;
    private List<TimeCardRow> timeCardRows;
    /**
     * Sum of the units of all pay types with include-totals set, across the shown employees for
     * the shown day. refreshSelectedEmployeesInformation resets it to zero and
     * refreshPayTypeSummaryForEmployee adds to it. onMoveTimeClick uses it to refuse a move when
     * nothing was entered.
     */
    private float totalTimeValue;
    /**
     * currentDateStart is the beginning of the shown day and currentDateEnd is exactly
     * MILLI_SECONDS_IN_DAY later, giving the half-open window most queries use. The period dates
     * bound the payroll period that contains that day; onDateChange recomputes them only when the
     * day leaves the period.
     */
    private long periodStartDate, periodEndDate, currentDateStart, currentDateEnd;
    /**
     * The visible page of at most seven employees taken from activeEmployees by
     * getCurrentEmployees. Position i here is shown in slot i of every seven-element view list
     * below, so the order must match the header and summary columns.
     */
    private List<Employee> selectedEmployees;
    /**
     * Written on the main thread by showTimeCardsForEmployees and read by the worker thread
     * started there. volatile makes the new list visible to that worker, and the posted UI
     * runnable compares against it to drop results from an older load.
     */
    private volatile List<Employee> employeesToLoad;
    /**
     * Each of these six lists holds seven views filled in slot order, first to seventh, by
     * initEmployeeInformationView and initEmployeeSummaryView. Refresh code indexes them by an
     * employee's position in selectedEmployees.
     */
    private List<LinearLayout> employeeInformationLayoutList;
    private List<AppCompatImageView> employeeImageViewList;
    private List<AppCompatTextView> employeeCodeTextViewList;
    private List<AppCompatTextView> employeeNameTextViewList;
    private List<RelativeLayout> summaryLayoutList;
    private List<LinearLayout> payTypeLayoutList;
    /**
     * totalRequestInProgress rises by one for each request this screen queues and falls in
     * onSuccess or onFailure, with most decrements guarded against going below zero. While it is
     * positive onClick ignores every click, and the progress bar hides when it returns to zero.
     * selectedEmployeeIndex is the position in activeEmployees of the first employee on the page
     * and moves in steps of seven.
     */
    private int totalRequestInProgress, selectedEmployeeIndex;
    /**
     * Shown by showCustomKeyBoard when a cell gains focus and hidden by onKeyBoardDoneClick. Most
     * user actions call onKeyBoardDoneClick first, so it is hidden whenever the screen moves on.
     */
    private LinearLayout customKeyBoardLayout;
    /**
     * Both maps are keyed by employee id for the shown day and rebuilt for the visible page only.
     * A key holding null means the lookup ran and found nothing. The ids of found entries are
     * passed to the comment and attendance dialogs so they open the existing record.
     */
    private HashMap<Long, Comment> employeeCommentMap;
    private HashMap<Long, Attendance> employeeAttendanceMap;
    /**
     * Darkened versions of two base colours made with Utility.shadeHexColor at -0.4. When
     * attendance display is off, attendance buttons get filterColorWithoutData, and a comment or
     * attendance button whose data is not empty gets filterColorWithData.
     */
    private int filterColorWithData, filterColorWithoutData;
    /**
     * The employees available for paging. Normally the group's active employees for the period and
     * day in sortType order. When the "EmployeeForDailyTimeCard" preference holds an id, it is a
     * single employee, and refreshTimeCards may narrow it further by certified class.
     */
    private List<Employee> activeEmployees;
    /**
     * Set fresh on every onEmployeeChange call and true only when the page index actually moved;
     * the refresh steps in that method run only then.
     */
    private boolean isOnEmployeeChange;

    /**
     * Shown in place of the list while onRefreshClick downloads run, and hidden again when rows
     * are bound in refreshSelectedEmployeesTime or retrieveDataFromDatabase.
     */
    private LinearLayout pleaseWaitTextViewLayout;
    /**
     * Set when the job explorer opens so that the next onResume skips its refresh; onResume clears
     * it right after, so only one resume is skipped.
     */
    private boolean isJobExplorerShown;
    /**
     * selectedPayTypeGroupId comes from RemotePayrollHelper, and 0 means none:
     * refreshSelectedEmployeesTime then shows no rows. The server key is resolved from the local
     * PayTypeGroup and passed to every DownloadDailyTimeCardWithTime call.
     */
    private String selectedPayTypeGroupServerKey;
    private long selectedPayTypeGroupId;
    /**
     * The same pattern is used to write the shown date in onDateChange and refreshTimeCards and to
     * parse it back in onDateClick. Both directions must use this field. onCreate replaces the
     * default with the helper's system format.
     */
    private String systemDateFormat = "EEEE, MMM dd, yyyy";
    /**
     * sortedList holds the entries returned by the sort dialog. If it contains "name", sortType
     * becomes BY_NAME, otherwise BY_CODE. refreshTimeCards also matches its other entries against
     * employees' certified class names.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;
    private ArrayList<String> sortedList = new ArrayList<>();
    //endregion

    //region ################## Activity Life Cycle #################

    /**
     * Default Constructor
     */
    public TimeCardFragment() {}

    /**
     * Creates every collection before onCreateView uses them and starts on today's day and payroll
     * period. Re-creation from saved state runs the same setup, so the screen restarts on today.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (savedInstanceState == null)
        {
            getArguments();
        }

        // Parsed once here because the summary buttons are tinted with these colours on each
        // refresh.
        this.filterColorWithData = Color.parseColor(Utility.shadeHexColor("#E8B76D", -0.4F));
        this.filterColorWithoutData = Color.parseColor(Utility.shadeHexColor("#dcdcdc", -0.4F));

        this.timeCardRows = new ArrayList<>();
        this.selectedEmployees = new ArrayList<>();
        this.employeeCommentMap = new HashMap<>();
        this.employeeAttendanceMap = new HashMap<>();
        this.employeeInformationLayoutList = new ArrayList<>();
        this.employeeImageViewList = new ArrayList<>();
        this.employeeCodeTextViewList = new ArrayList<>();
        this.employeeNameTextViewList = new ArrayList<>();
        this.summaryLayoutList = new ArrayList<>();
        this.payTypeLayoutList = new ArrayList<>();

        // The pay type group and system date format come from RemotePayrollHelper. The day window
        // and period are set from the current time before any view exists, so initView can check
        // the lock state for that day.
        this.selectedPayTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
        getPeriodStartAndEndDate(DateConversion.getCurrentDate());
        this.systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "" , "EEEE, ");
    }

    /**
     * Sets the day window to [beginning of the day, beginning + one day) and asks the helper for
     * the payroll period containing the given time. For example, any time during a day gives
     * currentDateEnd equal to the next day's beginning.
     */
    private void getPeriodStartAndEndDate(long currentDate)
    {
        currentDateStart = DateConversion.getDayBeginningTime(currentDate);
        currentDateEnd = currentDateStart + GlobalConstants.MILLI_SECONDS_IN_DAY;
        periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(currentDate);
        periodEndDate = RemotePayrollHelper.getPeriodEndDateForDate(currentDate);
    }

    /**
     * Fills selectedEmployees with up to seven consecutive employees starting at
     * selectedEmployeeIndex, stopping early at the list end. With 20 active employees and index 14
     * it adds positions 14 to 19, six employees, and breaks when 14 + 5 + 1 equals 20. With 7 or
     * more remaining it adds exactly seven.
     */
    private void getCurrentEmployees()
    {
        this.selectedEmployees.clear();
        // An index at or past the list end leaves the page empty instead of throwing;
        // refreshEmployeeData moves such an index back before calling here.
        if((this.activeEmployees == null) || (this.activeEmployees.size() <= selectedEmployeeIndex)) {
            return;
        }
        int index = 0;
        while (index < 7) {
            this.selectedEmployees.add(this.activeEmployees.get(selectedEmployeeIndex + index));
            if (selectedEmployeeIndex + index + 1 == this.activeEmployees.size()) {
                break;
            }
            index++;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_daily_time_card, container, false);

        if (BaseActivity.isTablet) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        }

        initView(view);

        return view;
    }

    /**
     * Wires every clickable control to this fragment, so onClick dispatches purely on view id. It
     * also creates or reuses the adapter and then fills the seven-slot view lists that all refresh
     * methods index.
     */
    private void initView(View view) {
        LinearLayout linearLayout = view.findViewById(R.id.add_employee_layout);
        // The add-employee control may be missing from a layout, hence the null check. INVISIBLE
        // rather than GONE keeps its space when adding employees is not allowed.
        if (linearLayout != null) {
            linearLayout.setOnClickListener(this);
            linearLayout.setVisibility(RemotePayrollHelper.getInstance().canAddEmployeeAllowed() ? View.VISIBLE : View.INVISIBLE);
        }
        ((AppCompatTextView) view.findViewById(R.id.add_employee_plus)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        linearLayout = view.findViewById(R.id.previous_date_layout);
        linearLayout.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.next_date_layout);
        linearLayout.setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.previous_date)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) view.findViewById(R.id.next_date)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        linearLayout = view.findViewById(R.id.current_date_layout);
        linearLayout.setOnClickListener(this);
        AppCompatTextView dateView = view.findViewById(R.id.current_date);
        dateView.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.previous_employee_layout);
        linearLayout.setOnClickListener(this);
        linearLayout = view.findViewById(R.id.next_employee_layout);
        linearLayout.setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.previous_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) view.findViewById(R.id.next_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        AppCompatTextView appCompatTextView = view.findViewById(R.id.menu_pay_type_group);
        if (appCompatTextView != null)
        {
            appCompatTextView.setOnClickListener(this);

            // Only a positive id is looked up. When the group is not found locally, the label
            // keeps its layout text and the server key stays unset for later downloads.
            if (this.selectedPayTypeGroupId > 0) {
                PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(this.selectedPayTypeGroupId);
                if (payTypeGroup != null) {
                    this.selectedPayTypeGroupServerKey = payTypeGroup.getServerKey();

                    appCompatTextView.setText(payTypeGroup.getName());
                }
            } else {
                appCompatTextView.setText(getString(R.string.label_pay_type));
            }

        }
        // onTouch on this container reveals the search bar, and onScrollStateChanged hides it
        // again when the list scrolls.
        SwipeRefreshLayout swipeRefreshLayout = view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnTouchListener(this);

        //set Search view
        SearchView searchView =  view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        AppCompatTextView textView = view.findViewById(R.id.more_options);
        textView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        textView.setOnClickListener(this);

        // Textview for copy time
        textView = view.findViewById(R.id.copy_time_card);
        textView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        textView.setOnClickListener(this);

        // Textview for move time
        textView = view.findViewById(R.id.move_time_card);
        textView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        textView.setOnClickListener(this);

        textView = view.findViewById(R.id.pre_fill_time_card);
        textView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        textView.setOnClickListener(this);

        textView = view.findViewById(R.id.clear_time);
        if (BaseActivity.isTablet)
        {
            textView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }
        textView.setOnClickListener(this);

        ((AppCompatTextView) view.findViewById(R.id.add_code)).setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) view.findViewById(R.id.approve)).setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) view.findViewById(R.id.reclaim)).setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
        ((AppCompatTextView) view.findViewById(R.id.sign)).setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());

        view.findViewById(R.id.add_code_layout).setOnClickListener(this);
        view.findViewById(R.id.approve_layout).setOnClickListener(this);
        view.findViewById(R.id.reclaim_layout).setOnClickListener(this);
        view.findViewById(R.id.sign_layout).setOnClickListener(this);

        //create Time card adapter
        if (this.rowListAdapter == null)
        {
            // Created only once and kept across view re-creation. It receives this fragment as
            // listener for cell clicks, focus and touch events and for text changes.
            this.rowListAdapter = new TimeCardAdapter(getApplicationContext(), this, this, this);
            this.rowListAdapter.setOnTextChangedListener(this);
        }
        //bind listview with adapter
        this.dailyTimeCardListView = view.findViewById(R.id.daily_time_card_list);
        this.dailyTimeCardListView.setAdapter(this.rowListAdapter);
        this.dailyTimeCardListView.setOnScrollListener(this);

        //check if current date is locked or not
        List<Long> lockedDates = RemotePayrollHelper.getLockedDates(this.currentDateStart, 1);
        // A day counts as locked when the helper returns at least one locked date for a one-day
        // range starting at currentDateStart. The adapter gets the flag; onDateChange repeats this
        // check for every new day.
        boolean isDateLocked = lockedDates != null && lockedDates.size() > 0;
        this.rowListAdapter.setDateLocked(isDateLocked);

        this.pleaseWaitTextViewLayout = view.findViewById(R.id.please_wait_time_card_loading_text_view_layout);

        // These must run after the adapter is bound. The employee and summary lists are filled
        // here and indexed later by position, so refresh methods that run before this point would
        // fail on an empty list.
        initEmployeeInformationView(view);
        initEmployeeSummaryView(view);
        initCustomKeyBoard(view);
    }

    /**
     * Appends the seven header slots for image, code and name in slot order. Slot i of each list
     * belongs to selectedEmployees.get(i).
     */
    private void initEmployeeInformationView(View view) {
        this.employeeInformationLayoutList.add((LinearLayout) view.findViewById(R.id.first_employee_information_layout));
        this.employeeInformationLayoutList.add((LinearLayout) view.findViewById(R.id.second_employee_information_layout));
        this.employeeInformationLayoutList.add((LinearLayout) view.findViewById(R.id.third_employee_information_layout));
        this.employeeInformationLayoutList.add((LinearLayout) view.findViewById(R.id.fourth_employee_information_layout));
        this.employeeInformationLayoutList.add((LinearLayout) view.findViewById(R.id.fifth_employee_information_layout));
        this.employeeInformationLayoutList.add((LinearLayout) view.findViewById(R.id.sixth_employee_information_layout));
        this.employeeInformationLayoutList.add((LinearLayout) view.findViewById(R.id.seventh_employee_information_layout));

        this.employeeImageViewList.add((AppCompatImageView) view.findViewById(R.id.first_employee_image));
        this.employeeImageViewList.add((AppCompatImageView) view.findViewById(R.id.second_employee_image));
        this.employeeImageViewList.add((AppCompatImageView) view.findViewById(R.id.third_employee_image));
        this.employeeImageViewList.add((AppCompatImageView) view.findViewById(R.id.fourth_employee_image));
        this.employeeImageViewList.add((AppCompatImageView) view.findViewById(R.id.fifth_employee_image));
        this.employeeImageViewList.add((AppCompatImageView) view.findViewById(R.id.sixth_employee_image));
        this.employeeImageViewList.add((AppCompatImageView) view.findViewById(R.id.seventh_employee_image));

        this.employeeCodeTextViewList.add((AppCompatTextView) view.findViewById(R.id.first_employee_code));
        this.employeeCodeTextViewList.add((AppCompatTextView) view.findViewById(R.id.second_employee_code));
        this.employeeCodeTextViewList.add((AppCompatTextView) view.findViewById(R.id.third_employee_code));
        this.employeeCodeTextViewList.add((AppCompatTextView) view.findViewById(R.id.fourth_employee_code));
        this.employeeCodeTextViewList.add((AppCompatTextView) view.findViewById(R.id.fifth_employee_code));
        this.employeeCodeTextViewList.add((AppCompatTextView) view.findViewById(R.id.sixth_employee_code));
        this.employeeCodeTextViewList.add((AppCompatTextView) view.findViewById(R.id.seventh_employee_code));

        this.employeeNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.first_employee_name));
        this.employeeNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.second_employee_name));
        this.employeeNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.third_employee_name));
        this.employeeNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.fourth_employee_name));
        this.employeeNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.fifth_employee_name));
        this.employeeNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.sixth_employee_name));
        this.employeeNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.seventh_employee_name));
    }

    /**
     * Collects the seven summary containers and pay type chip containers and hooks the seven
     * comment buttons. Their tags are set to an employee id later in
     * refreshCommentOrAttendanceImageBackground, and onCommentClick ignores a click while the tag
     * is still null.
     */
    private void initEmployeeSummaryView(View view) {
        this.summaryLayoutList.add((RelativeLayout) view.findViewById(R.id.first_summary_layout));
        this.summaryLayoutList.add((RelativeLayout) view.findViewById(R.id.second_summary_layout));
        this.summaryLayoutList.add((RelativeLayout) view.findViewById(R.id.third_summary_layout));
        this.summaryLayoutList.add((RelativeLayout) view.findViewById(R.id.fourth_summary_layout));
        this.summaryLayoutList.add((RelativeLayout) view.findViewById(R.id.fifth_summary_layout));
        this.summaryLayoutList.add((RelativeLayout) view.findViewById(R.id.sixth_summary_layout));
        this.summaryLayoutList.add((RelativeLayout) view.findViewById(R.id.seventh_summary_layout));

        this.payTypeLayoutList.add((LinearLayout) view.findViewById(R.id.first_employee_pay_type_layout));
        this.payTypeLayoutList.add((LinearLayout) view.findViewById(R.id.second_employee_pay_type_layout));
        this.payTypeLayoutList.add((LinearLayout) view.findViewById(R.id.third_employee_pay_type_layout));
        this.payTypeLayoutList.add((LinearLayout) view.findViewById(R.id.fourth_employee_pay_type_layout));
        this.payTypeLayoutList.add((LinearLayout) view.findViewById(R.id.fifth_employee_pay_type_layout));
        this.payTypeLayoutList.add((LinearLayout) view.findViewById(R.id.sixth_employee_pay_type_layout));
        this.payTypeLayoutList.add((LinearLayout) view.findViewById(R.id.seventh_employee_pay_type_layout));

        view.findViewById(R.id.first_employee_comment_button).setOnClickListener(this);
        view.findViewById(R.id.second_employee_comment_button).setOnClickListener(this);
        view.findViewById(R.id.third_employee_comment_button).setOnClickListener(this);
        view.findViewById(R.id.fourth_employee_comment_button).setOnClickListener(this);
        view.findViewById(R.id.fifth_employee_comment_button).setOnClickListener(this);
        view.findViewById(R.id.sixth_employee_comment_button).setOnClickListener(this);
        view.findViewById(R.id.seventh_employee_comment_button).setOnClickListener(this);

        AppCompatImageButton imageButton1 = view.findViewById(R.id.first_employee_attendance_button);
        AppCompatImageButton imageButton2 = view.findViewById(R.id.second_employee_attendance_button);
        AppCompatImageButton imageButton3 = view.findViewById(R.id.third_employee_attendance_button);
        AppCompatImageButton imageButton4 = view.findViewById(R.id.fourth_employee_attendance_button);
        AppCompatImageButton imageButton5 = view.findViewById(R.id.fifth_employee_attendance_button);
        AppCompatImageButton imageButton6 = view.findViewById(R.id.sixth_employee_attendance_button);
        AppCompatImageButton imageButton7 = view.findViewById(R.id.seventh_employee_attendance_button);
        // When attendance display is off, the attendance buttons are greyed and get no click
        // listener, so onAttendanceClick cannot be reached from them.
        if (!RemotePayrollHelper.getInstance().canDisplayAttendance())
        {
            imageButton1.setColorFilter(this.filterColorWithoutData);
            imageButton2.setColorFilter(this.filterColorWithoutData);
            imageButton3.setColorFilter(this.filterColorWithoutData);
            imageButton4.setColorFilter(this.filterColorWithoutData);
            imageButton5.setColorFilter(this.filterColorWithoutData);
            imageButton6.setColorFilter(this.filterColorWithoutData);
            imageButton7.setColorFilter(this.filterColorWithoutData);
        }
        else
        {
            imageButton1.setOnClickListener(this);
            imageButton2.setOnClickListener(this);
            imageButton3.setOnClickListener(this);
            imageButton4.setOnClickListener(this);
            imageButton5.setOnClickListener(this);
            imageButton6.setOnClickListener(this);
            imageButton7.setOnClickListener(this);
        }
    }

    /**
     * Every key is routed through onClick, so keys are also ignored while a request is in
     * progress, and then through onCustomKeyboardKeyClick by id.
     */
    private void initCustomKeyBoard(View view) {
        AppCompatButton keyboardButton = view.findViewById(R.id.button_1);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_2);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_3);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_4);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_5);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_6);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_7);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_8);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_9);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_0);
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_decimal);
        keyboardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_delete);
        keyboardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.button_plus_minus);
        keyboardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.done_button);
        keyboardButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        keyboardButton.setOnClickListener(this);

        keyboardButton = view.findViewById(R.id.detail_button);
        keyboardButton.setOnClickListener(this);

        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        // keyboardButton still refers to the detail button here, so this hides Detail when unit
        // descriptions are off and every custom field is disabled. Reordering the assignments above
        // would hide a different key.
        if ((selectedGroup != null) && (!RemotePayrollHelper.getInstance().isUnitDescriptionEnabled(selectedGroup)) &&
                (selectedGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()))
        {
            keyboardButton.setVisibility(View.GONE);
        }


        this.customKeyBoardLayout = view.findViewById(R.id.custom_keyboard_layout);
    }

    /**
     * Adds sort, export, refresh and help items with icon fonts. The menu's pay type group item is
     * hidden because the group is chosen from the in-layout label set up in initView.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.time_card_menu, menu);

        MenuItem sortItem = menu.findItem(R.id.menu_sort);
        modifyFontAwesomeOptionMenuItem(sortItem, R.string.sort_string);

        MenuItem exportItem = menu.findItem(R.id.menu_export);
        modifyDbiFontOptionMenuItem(exportItem, "s");

        MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
        modifyFontAwesomeOptionMenuItem(refreshItem, R.string.refresh);

        MenuItem helpItem = menu.findItem(R.id.menu_help);
        modifyHelpOptionMenuItem(helpItem);

        MenuItem settingsItem = menu.findItem(R.id.menu_pay_type_group);
        hideOptionMenuItem(settingsItem);
    }

    /**
     * Registers this fragment with BackgroundSyncManager so sync results reach onSuccess and
     * onFailure. onDestroyView unregisters it, and onActivityResult and the group approval methods
     * register it again.
     */
    @Override
    public void onStart() {
        super.onStart();

        //register event bus
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    /**
     * Every resume reloads employees and starts background downloads, except the first resume
     * after the job explorer, which keeps the current data.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        //refresh the data
        if (!isJobExplorerShown)
        {
            refreshTimeCards(false);
        }
        isJobExplorerShown = false;
    }

    @Override
    public void onDestroyView()
    {
        //un-register event bus
        BackgroundSyncManager.getInstance().unregisterReceiver();

        super.onDestroyView();
    }

    @Override
    public void onDestroy()
    {
        //clear employee value related to daily timecard; a recreated screen still shows it
        if (getActivity() == null || !getActivity().isChangingConfigurations())
            AppPref.getInstance().clearValue("EmployeeForDailyTimeCard");
        super.onDestroy();
    }

    //region ################## View Events #################

    @Override
    public void onClick(View view)
    {
        // Every click, including keyboard keys and cell actions, is dropped while a request is
        // counted as in progress.
        if (totalRequestInProgress > 0) {
            return;
        }
        // The screen position is used only by the date picker, which opens at the right edge of
        // the clicked view and 50 pixels above its top.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        switch (view.getId())
        {
            // For row controls, the view's tag stored under its own id holds the adapter position
            // of the row.
            case R.id.job_explorer:
                onJobDetailClick((int) view.getTag(R.id.job_explorer));
                break;

            case R.id.entry_action:
                onRowActionClick((int) view.getTag(R.id.entry_action));
                break;

            // Commits any pending cell edit and closes the keyboard before expanding the search
            // field.
            case R.id.search_view:
                onKeyBoardDoneClick();
                ((SearchView) view).onActionViewExpanded();
                break;

            case R.id.menu_sort:
                onSortClick();
                break;

            case R.id.menu_refresh:
                Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
                onRefreshClick(true);
                break;

            case R.id.menu_pay_type_group:
                onPayTypeGroupClick();
                break;

            case R.id.menu_help:
                onKeyBoardDoneClick();
                onHelpClick("Daily time card");
                break;

            case R.id.add_employee_layout:
                onAddEmployeeClick();
                break;

            case R.id.current_date_layout:
            case R.id.current_date:
                onDateClick(location[0] + view.getWidth(), location[1]-50);
                break;

            case R.id.previous_employee_layout:
                onEmployeeChange(false);
                break;

            case R.id.previous_date_layout:
                onDateChange(false);
                break;

            case R.id.next_date_layout:
                onDateChange(true);
                break;

            case R.id.next_employee_layout:
                onEmployeeChange(true);
                break;

            case R.id.first_employee_comment_button:
            case R.id.second_employee_comment_button:
            case R.id.third_employee_comment_button:
            case R.id.fourth_employee_comment_button:
            case R.id.fifth_employee_comment_button:
            case R.id.sixth_employee_comment_button:
            case R.id.seventh_employee_comment_button:
                onCommentClick(view);
                break;

            case R.id.first_employee_attendance_button:
            case R.id.second_employee_attendance_button:
            case R.id.third_employee_attendance_button:
            case R.id.fourth_employee_attendance_button:
            case R.id.fifth_employee_attendance_button:
            case R.id.sixth_employee_attendance_button:
            case R.id.seventh_employee_attendance_button:
                onAttendanceClick(view);
                break;

            case R.id.button_0:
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
            case R.id.button_delete:
            case R.id.button_plus_minus:
            case R.id.detail_button:
            case R.id.done_button:
                onCustomKeyboardKeyClick(view.getId());
                break;

            case R.id.more_options:
                onMoreOptionsClick();
                break;

            case R.id.copy_time_card:
                onCopyTimeClick();
                break;

            case R.id.move_time_card:
                onMoveTimeClick();
                break;

            case R.id.pre_fill_time_card:
                onPreFillTimeClick();
                break;

            case R.id.clear_time:
                onClearTimeClick();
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

            case R.id.sign_layout:
                onSignatureClick();
                break;

            case R.id.info:
                Utility.showMessage(getApplicationContext(), getString(R.string.msg_you_do_not_permission_to_add_edit_time));
                break;

            case R.id.first_employee_image:
            case R.id.second_employee_image:
            case R.id.third_employee_image:
            case R.id.fourth_employee_image:
            case R.id.fifth_employee_image:
            case R.id.sixth_employee_image:
            case R.id.seventh_employee_image:
                onEmployeeImageClick(view);
                break;

            case R.id.menu_export:
                onExportClick();
                break;

            default:
                break;
        }
    }

    /**
     * Three independent checks on resultCode. With RESULT_OK, requestCode picks the dialog that
     * finished; each code matches the one given to setFragmentResultListener or
     * startActivityForResult elsewhere in this class. RESULT_CANCELED handles only add-employee
     * and add-time-card dismissals, and a resultCode of 1031 refreshes employee summaries.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                // Result of the sort dialog opened by onSortClick. A list containing "name" sorts
                // by name, any other list by code, and refreshTimeCards(true) reloads with a
                // user-initiated download.
                case 1001:
                    this.sortedList = intent.getStringArrayListExtra("IsSortByNameSelected");
                    this.sortType = this.sortedList.contains("name") ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE;
                    refreshTimeCards(true);
                    break;

                // Add-employee dialog: reloads the employee list from the database and moves the
                // page index back into range if the list shrank.
                case 1008:
                    refreshEmployeeData(false);
                    break;

                // The picker returns text in "MMM dd, yyyy", parsed to a time. The day changes
                // only when that time differs from currentDateStart, so picking the shown day
                // causes no reload when the parse gives the same day start.
                case 1024:
                    long selectedDate = DateConversion.fromStringToLong(intent.getStringExtra("DatePickerResult"), "MMM dd, yyyy");
                    if (selectedDate != this.currentDateStart){
                        onDateChange(selectedDate);
                    }
                    break;

                // A missing extra yields id 0, which is saved but makes onPayTypeGroupChange do
                // nothing.
                case PAY_TYPE_GROUP_PICKER_REQUEST_CODE:
                    this.selectedPayTypeGroupId = intent.getLongExtra("GenericEntityId", 0);
                    RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(this.selectedPayTypeGroupId);
                    onPayTypeGroupChange();
                    break;

                case 1010:
                    refreshSelectedEmployeesInformation(true);
                    break;

                // The time description screen edited the selected cell's Time in place.
                // initAddTimeRequest saves and syncs it, and the adapter redraws the cell.
                case 1021:
                    initAddTimeRequest(this.selectedTimeCardCell);
                    this.rowListAdapter.notifyDataSetChanged();
                    break;

                // CommentFragment can change both the comment and the attendance, so both maps and
                // their button tints are rebuilt.
                case 1027:
                    refreshSelectedEmployeesComment();
                    refreshSelectedEmployeesAttendance();
                    break;

                case 1012:
                    refreshSelectedEmployeesComment();
                    break;

                // Return from the signature activity started by showSignatureScreen. TimeCardId
                // carries the adapter position given to onApproveClick by onRowActionClick, so the
                // row is looked up by position again here.
                case 1043:
                    if (intent != null) {
                        boolean isForApproveAll = intent.getBooleanExtra("IsForApproveAll", false);
                        int timeCardId = intent.getIntExtra("TimeCardId", 0);
                        if (isForApproveAll) {
                            approveAllRequest();
                        } else {
                            TimeCardRow row = (TimeCardRow) this.rowListAdapter.getItem(timeCardId);
                            TimeCard timeCard = (row != null) ? row.getTimeCard() : null;
                            if (timeCard != null) {
                                initApprovalTimeCardRequest(AppConstants.ApprovalType.Approved, timeCard);
                            }
                        }
                    }
                    break;

                // Only the tablet layout shows employee images that need updating after the detail
                // screen.
                case 1013:
                    long selectedEmployeeId = intent.getLongExtra("SelectedEmployeeId", 0);
                    if (BaseActivity.isTablet) {
                        refreshSelectedEmployeeImage(selectedEmployeeId);
                    }
                    break;

                case 1020:
                    refreshSelectedEmployeesTime();
                    break;

                // Result of the more-options dialog. Promote is checked first, and deny with its
                // reason only when promote was not chosen.
                case 1040:
                    if (intent != null) {
                        boolean canPromote = intent.getBooleanExtra("CanPromoteTime", false);
                        if (canPromote) {
                            onGlobalActionClick(AppConstants.ApprovalType.Promote, null);
                        } else {
                            boolean canDeny = intent.getBooleanExtra("CanDenyTime", false);
                            if (canDeny) {
                                String reason = intent.getStringExtra("DenyReason");
                                onGlobalActionClick(AppConstants.ApprovalType.Deny, reason);
                            }
                        }
                    }
                    break;

                // Confirmation result. ResourceId is compared with the ids passed to
                // showConfirmationDialog by onPreFillTimeClick and onClearTimeClick to decide
                // which request to start.
                case 1000:
                    if (intent.getBooleanExtra("IsOkFromConfirmation", false)) {
                        int resourceId = intent.getIntExtra("ResourceId", 0);
                        switch (resourceId) {
                            case R.id.pre_fill_time_card:
                                initPreFillTimeRequest();
                                break;

                            case R.id.clear_time:
                                initClearTimeRequest();
                                break;
                        }
                    }
                    break;

                case 1030:
                    refreshSelectedEmployeesInformation(true);
                    break;
            }
        }

        // Cancellation is ignored once the view is gone. Otherwise the fragment registers with
        // BackgroundSyncManager again before handling the two codes below.
        if (resultCode == Activity.RESULT_CANCELED) {
            View view = getView();
            if (view == null) {
                return;
            }

            BackgroundSyncManager.getInstance().registerReceiver(this);
            switch (requestCode) {
                case 1008:
                    refreshTimeCards(false);
                    break;

                // Re-enables the add-code control that onAddTimeCardClick disabled before opening
                // its dialog.
                case 1020:
                    view.findViewById(R.id.add_code_layout).setEnabled(true);
                    break;
            }
        }

        if (resultCode == 1031) {
            refreshSelectedEmployeesInformation(false);
        }
    }

    /**
     * Handles two kinds of success. A callback with no request and a Long equal to the first shown
     * employee's id is treated as a finished page download. Otherwise each request-type block
     * below can run; most reload from the database and take one off the request count. Download
     * requests flagged as background return at once without touching the count. At the end the
     * progress bar hides when the count is zero.
     */
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object responseObject)
    {
        // Reached only with a non-empty page, because the id is compared against
        // selectedEmployees.get(0).
        if ((webServiceRequest == null) && (responseObject instanceof Long) && (responseObject.equals(selectedEmployees.get(0).getId())))
        {
            refreshSelectedEmployeesTime();
            refreshSelectedEmployeesInformation(false);

            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }

            if (totalRequestInProgress == 0)
            {
                hideProgressBar();
            }
            return;
        }

        if (webServiceRequest == null)
        {
            return;
        }

        // Refreshes time rows and summaries only for downloads this screen waits on; background
        // ones leave the counter alone.
        if (webServiceRequest instanceof DownloadEmployeeTime)
        {
            if (webServiceRequest.isFromBackground()){
                return;
            }

            refreshSelectedEmployeesTime();
            refreshSelectedEmployeesInformation(false);

            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof DownloadComment)
        {
            if (webServiceRequest.isFromBackground()){
                return;
            }

            refreshSelectedEmployeesComment();

            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof DownloadAttendance)
        {
            if (webServiceRequest.isFromBackground()){
                return;
            }
            refreshSelectedEmployeesAttendance();

            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }
        }

        // No counter change here: employee time additions are not counted when started from this
        // screen's methods.
        if (webServiceRequest instanceof AddEmployeeTimes)
        {
            refreshSelectedEmployeesInformation(false);
            showTimeCardsForEmployees();
        }

        // After pre-fill, only time entries are downloaded again (time cards are not). That
        // download is counted separately in refreshTimeCardAndTimeEntries.
        if (webServiceRequest instanceof PreFillTimeForGroup)
        {
            totalRequestInProgress--;
            refreshTimeCardAndTimeEntries(false, true);
        }

        // Clearing time starts a group time download for the day and returns before the final
        // progress check, so the counter is not reduced here.
        if (webServiceRequest instanceof ClearGroupTime)
        {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(currentDateStart, currentDateEnd, true);
            return;
        }

        if (webServiceRequest instanceof DailyTimeCardActionRequest)
        {
            refreshTimeCardAndTimeEntries(false, true);

            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof ApprovalRequestForAllGroupEmployee)
        {
            refreshTimeCardAndTimeEntries(false, true);

            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }
        }

        // A deleted time card triggers a download of time cards only, since the local rows were
        // already removed by deleteTimeCardFromDatabase.
        if (webServiceRequest instanceof DeleteGroupTimeCard)
        {
            refreshTimeCardAndTimeEntries(true, false);

            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }
        }

        // Group membership changed, so the page is rebuilt from activeEmployees at the same index
        // and the paging arrows are recoloured.
        if (webServiceRequest instanceof UpdateEmployeeGroup)
        {
            getCurrentEmployees();
            refreshSelectedEmployeesInformation(true);
            setEmployeeNextPreviousButtons();
        }

        // Sync results are passed on to onRequestComplete, which refreshes summaries and the
        // keyboard's pay type strip; attendance badges are recomputed as well.
        if ((webServiceRequest instanceof SyncTimeToServer) || (webServiceRequest instanceof SyncTimeDescriptionToServer))
        {
            onRequestComplete(webServiceRequest, true, null);
            refreshSelectedEmployeesAttendance();
        }

        if (webServiceRequest instanceof DownloadPayTypeGroupMembershipEx) {
            refreshSelectedEmployeesTime();
            if (this.totalRequestInProgress > 0) {
                this.totalRequestInProgress--;
            }
        }

        // Reply to the group employee download started in onDateChange when the day left the
        // payroll period. refreshEmployeeData(true) reloads and then starts the day's background
        // downloads.
        if (webServiceRequest instanceof DownloadGroupEmployees) {
            refreshEmployeeData(true);
            if (this.totalRequestInProgress > 0) {
                this.totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof DeleteGroupTimeCards) {
            refreshSelectedEmployeesTime();
            if (this.totalRequestInProgress > 0) {
                this.totalRequestInProgress--;
            }
        }

        // One check after all blocks, so several counted requests finishing in one callback still
        // hide the bar only once the count reaches zero.
        if (this.totalRequestInProgress == 0)
        {
            hideProgressBar();
        }

    }

    /**
     * Failures only do bookkeeping: no view is reloaded. A null request with the first employee's
     * id as a Long mirrors the page signal in onSuccess, and failures of background requests are
     * ignored.
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object responseObject, String message)
    {
        if ((webServiceRequest == null) && (responseObject instanceof Long) && (responseObject.equals(selectedEmployees.get(0).getId())))
        {
            if (totalRequestInProgress > 0)
            {
                totalRequestInProgress--;
            }

            if (totalRequestInProgress == 0)
            {
                hideProgressBar();
            }
            return;
        }

        if (webServiceRequest == null)
        {
            return;
        }

        if (webServiceRequest.isFromBackground()) {
            return;
        }

        if (totalRequestInProgress > 0)
        {
            totalRequestInProgress--;
        }

        if (totalRequestInProgress == 0)
        {
            hideProgressBar();
        }
    }

    /**
     * Paints one cell to show its sync state, keyed by value: 0 in progress, 1 success, 2
     * complete, 3 failed, 4 description check. Employee and equipment time additions are skipped.
     * After any state, the new background is mutated and filled with the pay type colour, so the
     * state shows as a border on the pay type colour without changing other views that share the
     * drawable.
     */
    @Override
    public void updateView(WebServiceRequest webServiceRequest, int value)
    {
        if (!(webServiceRequest instanceof AddEmployeeTimes) && !(webServiceRequest instanceof AddEquipmentTimes))
        {
            SyncTimeToServer syncTimeToServer = (SyncTimeToServer) webServiceRequest;
            if (syncTimeToServer != null)
            {
                TimeCardCell timeCardCell = syncTimeToServer.getTimeCardCell();
                if (timeCardCell != null)
                {
                    AppCompatEditText editTextView = timeCardCell.getEditText();
                    Time time = timeCardCell.getTime();
                    if ((getActivity() != null) && (editTextView != null)) {

                        // Nothing is painted once the fragment is detached or the cell has no edit
                        // text bound.
                        switch (value) {
                            // in progress
                            case 0:
                                // In progress is yellow with a network connection and maroon
                                // without one. initAddTimeRequest sends value 0 directly when
                                // offline, so offline edits show maroon.
                                timeCardCell.setFailed(false);
                                editTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(),  BackgroundSyncManager.getInstance().isNetworkAvailable() ? R.drawable.light_yellow_background_border : R.drawable.maroon_background_border));
                                break;

                            // success
                            case 1:
                                editTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.green_border_background));
                                break;

                            // failed
                            case 3:
                                // Rolls the entry back to its last synced units. For example, with
                                // originalUnits 8 and a failed change to 6, units return to 8 and
                                // the row is unlocked, unarchived and saved. A new entry has
                                // originalUnits 0, so nothing is restored.
                                timeCardCell.setFailed(true);
                                editTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(),R.drawable.red_border_backgorund));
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

                            // complete
                            case 2:
                                // Records the synced units as the new rollback point. For example,
                                // 4.5 becomes originalUnits 4.5. When the units are 0 the cell
                                // drops its Time, so the next edit in that cell builds a new one.
                                editTextView.setBackground(getActivity().getResources().getDrawable(R.drawable.rectangle_edit_text_background));
                                Double quantity = 0.0;
                                if (time != null) {
                                    quantity = time.getUnits();
                                    time.setOriginalUnits(quantity);
                                }

                                if (quantity == 0) {
                                    timeCardCell.setTime(null);
                                }
                                break;

                            // highlight cells that carry a description
                            case 4:
                                timeCardCell.setFailed(false);
                                if ((time != null) && (!Utility.isEmpty(time.getDesc()))) {
                                    editTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.orange_border_backgorund));
                                } else {
                                    editTextView.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle_edit_text_background));
                                }
                                break;
                        }
                        ((GradientDrawable) editTextView.getBackground().mutate()).setColor(Color.parseColor(timeCardCell.getPayType().getColor()));
                    }
                }
            }
        }
    }

    /**
     * On focus, the cell stored in the view's tag becomes selectedTimeCardCell. If any of the five
     * custom fields is required, the custom-field editor opens instead of the keyboard; otherwise
     * the keyboard shows. On focus loss the cell is committed through initAddTimeRequest. Any
     * exception, such as a missing group, is only logged.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        try
        {
            if (hasFocus)
            {
                // The adapter stores the cell under the pay_type_detail_text_view id. Every
                // keyboard method works on this reference until a row action clears it.
                this.selectedTimeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
                AppCompatEditText editTextView = this.selectedTimeCardCell.getEditText();

                Groups selectedGroups = RemotePayrollHelper.getInstance().getSelectedGroup();
                // A single required field is enough to send entry through
                // AddTimeWithCustomFieldsFragment, so the values can be entered with the time.
                if ((selectedGroups.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                        || (selectedGroups.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                        || (selectedGroups.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                        || (selectedGroups.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions())
                        || (selectedGroups.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()))
                {
                    //loading Time Entry Screen
                    this.selectedTimeCardCell.getEditText().clearFocus();
                    //Here we will show AddTimeWithCustomField Fragment, if custom fields are required.
                    AddTimeWithCustomFieldsFragment addTimeWithCustomFieldsFragment = new AddTimeWithCustomFieldsFragment();
                    addTimeWithCustomFieldsFragment.setFragmentResultListener(this, 1009);
                    addTimeWithCustomFieldsFragment.setTimeCardCell(this.selectedTimeCardCell);

                    if (BaseActivity.isTablet) {
                        addTimeWithCustomFieldsFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
                    } else {
                        loadFragment(addTimeWithCustomFieldsFragment, TimeDescriptionFragment.CLASS_TAG, true);
                    }
                } else {
                    // A valid number puts the caret at the start, anything else at the end.
                    // Keyboard digits are appended by onKeyBoardDigitClick regardless of where the
                    // caret is.
                    if (Utility.isValidNumber(editTextView.getText().toString())) {
                        editTextView.setSelection(0);
                    } else {
                        editTextView.setSelection(editTextView.getText().toString().length());
                    }
                    showCustomKeyBoard(getView());
                }
            }
            else
            {
                //check the edit view, what need to be done, depending on the changes
                TimeCardCell timeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_detail_text_view);
                // Commits whatever the cell holds when focus leaves it. This is one of two commit
                // paths; the other is onKeyBoardDoneClick, and the sync lock in initAddTimeRequest
                // stops a second commit from running while the first holds the lock.
                initAddTimeRequest(timeCardCell);

                //refresh the selected attendance count here
                refreshAttendanceCountForEmployee(timeCardCell.getColumnIndex(), timeCardCell.getCurrentDate());
            }
        }
        catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Runs only for time sync and only while a cell is selected. It refreshes summaries and the
     * keyboard strip for that cell's employee, and may offer the rating dialog after a successful
     * sync.
     */
    @Override
    public void onRequestComplete(WebServiceRequest webServiceRequest, boolean status, String message)
    {
        if (webServiceRequest instanceof SyncTimeToServer)
        {
            if (this.selectedTimeCardCell != null)
            {
                refreshSelectedEmployeesInformation(false);
                showPayTypeDetailsOnKeyboard(getView());
                if (status) {
                    RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
                }
            }
        }
    }

    @Override
    public void onRefresh()
    {
    }

    /**
     * Touching a cell sets its input type to none only while the touch is processed, so the caret
     * moves and the cell takes focus without opening the system keyboard. Entry then goes through
     * the custom keyboard.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (view.getId() == R.id.swipe_container)
        {
            LinearLayout searchViewLayout = getView().findViewById(R.id.search_view_layout);
            searchViewLayout.setVisibility(View.VISIBLE);

            return true;
        }
        else if (view.getId() == R.id.pay_type_detail_text_view)
        {
            AppCompatEditText editTextView = (AppCompatEditText) view;

            int input_type = editTextView.getInputType(); // backup the input type
            editTextView.setInputType(InputType.TYPE_NULL); // disable soft input
            editTextView.onTouchEvent(motionEvent); // call native handler
            editTextView.setInputType(input_type); // restore input type
            editTextView.requestFocus(); // ensure the field is focused
            return true;
        }
        return false;
    }

    //endregion

    //region ################### View Events ############################
    @Override
    public boolean onQueryTextSubmit(String newText) {
        return false;
    }

    /**
     * Filters the adapter on every change. retrieveDataFromDatabase calls this again with the
     * current query after new rows are bound, so a filter survives reloads.
     */
    @Override
    public boolean onQueryTextChange(String newText)
    {
        if (this.rowListAdapter != null)
        {
            this.rowListAdapter.getFilter().filter(newText);
        }

        return true;
    }

    /**
     * Any change in scroll state hides the search bar that a touch on the swipe container
     * revealed.
     */
    @Override
    public void onScrollStateChanged(AbsListView absListView, int i)
    {
        LinearLayout searchViewLayout = getView().findViewById(R.id.search_view_layout);
        searchViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i1, int i2){}

    /**
     * Copies typed text into the selected cell's value. It acts only when the changed field is the
     * selected cell and has focus, so text set on other cells during adapter binding does not
     * change data.
     */
    @Override
    public void onTextChanged (AppCompatEditText editText, CharSequence s, int start, int before, int count)
    {
        if(this.selectedTimeCardCell != null) {
            AppCompatEditText editTextView = this.selectedTimeCardCell.getEditText();

            // For example, "7.25" is parsed and passed through Utility.roundOff with 2 to
            // onKeyBoardDigitClick(double). A lone "." is ignored, a lone "-" and empty text count
            // as 0, and parse errors are only logged.
            if ((editTextView == editText) && (editText.isFocused())) {
                String value = s.toString();
                if(value.equalsIgnoreCase(".")) {
                    return;
                }
                if (value.equalsIgnoreCase("-")) {
                    onKeyBoardDigitClick(0);
                    return;
                }
                if ((value.length() > 1) && (value.charAt((value.length()) - 1) == '.')) {
                    value += "0";
                }
                try {
                    if (!Utility.isEmpty(value)) {
                        Double time = Double.parseDouble(s.toString());
                        onKeyBoardDigitClick(Utility.roundOff(time, 2));
                    } else {
                        onKeyBoardDigitClick(0);
                    }
                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }
            }
        }
    }
    //endregion

    //region ################## User Events #################

    private void onRefreshClick(boolean isUserInitiated)
    {
        // Starts the day's downloads for the page and counts each one that actually starts: time
        // cards with time, group comments and group attendance when the helper allows, and pay
        // type group membership for user-initiated refreshes. A background refresh without network
        // returns silently; a user refresh shows a message. If anything started, the list is
        // hidden behind the wait layout until rows are rebound.
        if (isUserInitiated) {
            onKeyBoardDoneClick();
        }
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty())) {
            return;
        }

        //check for network availability
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
        {
            if (isUserInitiated)
            {
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            }
            return;
        }

        Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();

        DownloadDailyTimeCardWithTime downloadDailyTimeCardWithTime = DownloadDailyTimeCardWithTime.getInstance();
        downloadDailyTimeCardWithTime.setUiDelegate(this);
        downloadDailyTimeCardWithTime.setCanDownloadTimeCard(true);
        downloadDailyTimeCardWithTime.setCanDownloadTime(true);
        // execute returns whether a download was started, and only then is it counted. Every shown
        // and active employee is passed, together with the first shown employee.
        if (downloadDailyTimeCardWithTime.execute(this.activeEmployees, this.selectedEmployees.get(0), this.selectedPayTypeGroupServerKey, this.currentDateStart, this.currentDateEnd, isUserInitiated))
        {
            totalRequestInProgress++;
        }

        // Comment and attendance downloads are started through the helper and counted here. Their
        // DownloadComment and DownloadAttendance replies reduce the count in onSuccess.
        if(RemotePayrollHelper.getInstance().canDownloadCommentForGroup(groups.getId(), this.currentDateStart, this.currentDateEnd, isUserInitiated)) {
            //initiate comment downloads for group
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(currentDateStart, currentDateEnd);
            totalRequestInProgress++;
        }

        if(RemotePayrollHelper.getInstance().canDownloadAttendanceForGroup(groups.getId(), this.currentDateStart, this.currentDateEnd, isUserInitiated)) {
            //initiate attendance downloads for group
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(currentDateStart, currentDateEnd);
            totalRequestInProgress++;
        }

        // Membership is refreshed only on a user refresh. Its reply refreshes time rows and
        // reduces the count.
        if (isUserInitiated) {
            RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this);
            this.totalRequestInProgress++;
        }

        if (totalRequestInProgress > 0){
            showProgressBar();
            this.pleaseWaitTextViewLayout.setVisibility(View.VISIBLE);
            this.dailyTimeCardListView.setVisibility(View.GONE);
        }
    }

    /**
     * Commits any pending edit, then opens the pay type group picker for the selected payroll
     * group. It does nothing while the page is empty. The picker is a dialog on tablets and a full
     * fragment on phones, and its result arrives under PAY_TYPE_GROUP_PICKER_REQUEST_CODE.
     */
    private void onPayTypeGroupClick()
    {
        onKeyBoardDoneClick();
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty()))
        {
            return;
        }

        AppCompatTextView appCompatTextView = getView().findViewById(R.id.menu_pay_type_group);

        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        entityPickerFragment.setLayoutResourceIdForClear(R.id.menu_pay_type_group);
        entityPickerFragment.setEntityNameTextView(appCompatTextView);
        entityPickerFragment.setEntityCodeTextView(null);

        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            entityPickerFragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
        }
        Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.PAY_TYPE_GROUP));
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, PAY_TYPE_GROUP_PICKER_REQUEST_CODE);

        if (BaseActivity.isTablet)
        {
            entityPickerFragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        }
        else
        {
            loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true);
        }
    }

    /**
     * The image's tag is the Employee set in refreshSelectedEmployeesInformation. The detail
     * dialog's result, code 1013, updates that employee's image on tablets.
     */
    private void onEmployeeImageClick(View view)
    {
        onKeyBoardDoneClick();
        Object tag = view.getTag();

        if (tag instanceof Employee){
            Employee employee = (Employee) tag;

            if (employee == null)
            {
                return;
            }

            EmployeeDetailFragment employeeDetailFragment = new EmployeeDetailFragment();
            employeeDetailFragment.setFragmentResultListener(this, 1013);
            employeeDetailFragment.setFromDailyTimeCard(true);

            Bundle entityBundle = new Bundle();
            entityBundle.putLong("SelectedEmployeeId", employee.getId());
            employeeDetailFragment.setArguments(entityBundle);
            employeeDetailFragment.show(getFragmentManager(), EmployeeDetailFragment.CLASS_TAG);
        }
    }

    /**
     * Rebuilds the shown day from the date label and opens the date picker there. The label is
     * parsed with systemDateFormat, the same pattern used to write it.
     */
    private void onDateClick(int xPos, int yPos) {
        onKeyBoardDoneClick();
        AppCompatTextView appCompatTextView = getView().findViewById(R.id.current_date);
        String currentDate = appCompatTextView.getText().toString();

        String day = DateConversion.fromStringToString(currentDate, systemDateFormat, "dd");
        String month = DateConversion.fromStringToString(currentDate, systemDateFormat, "MM");
        String year = DateConversion.fromStringToString(currentDate, systemDateFormat, "yyyy");

        DatePickerFragment datePicker = new DatePickerFragment();
        datePicker.setDayOfMonth(Integer.parseInt(day));
        // The month given to the picker is one less than the parsed "MM" value, for example "03"
        // gives 2, a zero-based month.
        datePicker.setMonth(Integer.parseInt(month) - 1);
        datePicker.setYear(Integer.parseInt(year));
        datePicker.setTopXPos(xPos);
        datePicker.setTopYPos(yPos);
        datePicker.setFragmentResultListener(this, 1024);
        datePicker.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
    }

    /**
     * Opens the copy-time dialog for an employee taken from the day's local time entries. It does
     * nothing without a page, without network, or when no entry exists for the day.
     */
    private void onCopyTimeClick()
    {
        onKeyBoardDoneClick();
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty()))
        {
            return;
        }

        //check for network availability
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable())
        {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // between is SQL BETWEEN, so both bounds are included, and an entry exactly at
        // currentDateEnd also matches. The list is sorted by entry date descending, so its last
        // element is the entry with the earliest date.
        Employee employee = null;
        //get last selected employee from database
        try {
            //get employee time list for given start and end date
            List<Time> timeList = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().
                    where(TimeDao.Properties.EntryDate.between(this.currentDateStart, this.currentDateEnd)).orderDesc(TimeDao.Properties.EntryDate).list();

            if (timeList != null && timeList.size() > 0) {
                employee = timeList.get(timeList.size() - 1).getEmployee();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        if (employee == null) {
            return;
        }

        Bundle entityBundle = new Bundle();
        entityBundle.putLong("SelectedEmployeeId", employee.getId());

        CopyTimeFragment copyTimeFragment = new CopyTimeFragment();
        copyTimeFragment.setFragmentResultListener(this, 1010);
        copyTimeFragment.setFromDailyTimeCard(true);
        copyTimeFragment.setStartDate(this.currentDateStart);
        copyTimeFragment.setArguments(entityBundle);
        copyTimeFragment.show(getFragmentManager(), CopyTimeFragment.CLASS_TAG);
    }

    /**
     * Requires a page, network and some counted time for the day. The dialog starts from the
     * employee of the day's entry with the highest id; when no entry or employee is found, nothing
     * opens. The result, code 1030, refreshes summaries.
     */
    private void onMoveTimeClick() {
        onKeyBoardDoneClick();
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty())) {
            return;
        }
        //check for network availability
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // totalTimeValue counts only pay types with include-totals set, so a day holding only
        // other pay types is also reported as having no time to move.
        if (this.totalTimeValue == 0) {
            showWarningDialog(getString(R.string.msg_no_time_to_move));
            return;
        }

        MoveTimeFragment moveTimeFragment = new MoveTimeFragment();
        moveTimeFragment.setStartDate(this.currentDateStart);
        moveTimeFragment.setEndDate(this.currentDateEnd);

        Time lastEditedTime = getLastEditedTime();
        if (lastEditedTime != null) {
            if (lastEditedTime.getEmployee() != null) {
                moveTimeFragment.setSelectedEmployee(lastEditedTime.getEmployee());
                moveTimeFragment.setFragmentResultListener(this, 1030);
                if (BaseActivity.isTablet) {
                    moveTimeFragment.show(getFragmentManager(), MoveTimeFragment.CLASS_TAG);
                } else {
                    loadFragment(moveTimeFragment, MoveTimeFragment.CLASS_TAG, true);
                }
            }
        }
    }

    /**
     * Pre-fill and clear both go through the confirmation dialog. The request starts only when
     * code 1000 returns with the matching ResourceId.
     */
    private void onPreFillTimeClick() {
        onKeyBoardDoneClick();
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty())) {
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        showConfirmationDialog(getString(R.string.msg_pre_fill_time), R.id.pre_fill_time_card);
    }

    private void onClearTimeClick() {
        //check for network availability
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        showConfirmationDialog(getString(R.string.clear_time_message), R.id.clear_time);
    }

    /**
     * The export screen receives the one-day window under its period start and end keys.
     */
    private void onExportClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("PeriodEndDate", this.currentDateEnd);
        bundle.putLong("PeriodStartDate", this.currentDateStart);

        Intent intent = new Intent(getActivity(), EquipmentRevenueActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Commits any pending edit, then runs the action that fits the row's approval status. A Ready
     * row that is empty is deleted if the job or account is editable and the row is not temporary.
     * A Ready row with time is approved when allowed. An Approved row is reclaimed and an
     * Unapproved row promoted when the approval path allows it. Nothing happens offline or on a
     * locked day.
     */
    private void onRowActionClick(int position) {
        onKeyBoardDoneClick();

        // Only when network is available
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            return;
        }

        // If current date is lock date
        if (RemotePayrollHelper.isLockDate(this.currentDateStart)) {
            return;
        }

        if(this.selectedTimeCardCell != null) {
            View view = this.selectedTimeCardCell.getEditText();
            if(view != null) {
                view.clearFocus();
            }
        }
        // Permissions are checked against every Time in the row, across all pay types and the
        // employees on the page.
        List<ApprovalPath> approvalPaths = RemotePayrollHelper.getInstance().getOrderedApprovalPath();

        List<Time> timeList = new ArrayList<>();

        TimeCardRow row = (TimeCardRow) this.rowListAdapter.getItem(position);
        if (row != null) {
            LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap = row.getTimeCardCellMap();
            for (long key : timeCardCellMap.keySet()) {
                HashMap<Long, TimeCardCell> employeeTimeMap = timeCardCellMap.get(key);
                for (long employeeKey : employeeTimeMap.keySet()) {
                    TimeCardCell timeCardCell = employeeTimeMap.get(employeeKey);
                    if ((timeCardCell != null) && (timeCardCell.getTime() != null)) {
                        timeList.add(timeCardCell.getTime());
                    }
                }
            }
        }

        // Clears the selection so keyboard actions after a row action cannot edit a cell the
        // action may have changed.
        this.selectedTimeCardCell = null;
        if (row == null) {
            return;
        }

        AppConstants.ApprovalStatus rowStatus = row.getApprovalStatus();
        AppConstants.ApprovalType actionType = null;

        // Approval can run through onApproveClick, which may first ask for a signature. Reclaim
        // and promote below go straight to initApprovalTimeCardRequest.
        if ((rowStatus == AppConstants.ApprovalStatus.ApprovalStatusReady) && (row.isEmptyRow())) {
            boolean canEdit = RemotePayrollHelper.getInstance().canEditForJob(row.getTimeCard().getJob(), row.getTimeCard().getGeneralLedgerAccount());
            if (canEdit && !row.isTemporaryRow()) {
                initDeleteTimeCardRequest(row.getTimeCard());
            }
        } else if ((rowStatus == AppConstants.ApprovalStatus.ApprovalStatusReady) && (RemotePayrollHelper.getInstance().canApprove(timeList, approvalPaths))) {
            onApproveClick(position, row);
        }

        if ((rowStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved) && (RemotePayrollHelper.getInstance().canReclaim(timeList, approvalPaths))) {
            actionType = AppConstants.ApprovalType.Reclaim;
        }

        if ((rowStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved) && (RemotePayrollHelper.getInstance().canPromote(timeList, approvalPaths))) {
            actionType = AppConstants.ApprovalType.Promote;
        }

        if (actionType != null) {
            initApprovalTimeCardRequest(actionType, row.getTimeCard());
        }

        /*
         * Collapse the search view if it is expanded.
         */
        View view = getView();
        LinearLayout searchViewLayout = view.findViewById(R.id.search_view_layout);
        if (searchViewLayout.getVisibility() == View.VISIBLE) {
            SearchView searchView = view.findViewById(R.id.search_view);
            searchView.setQuery("", false);
            searchView.clearFocus();
            searchViewLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Disables the add-code control so it cannot be tapped twice while the dialog is open.
     * Cancelling re-enables it in onActivityResult; a completed add reloads time rows through code
     * 1020.
     */
    private void onAddTimeCardClick() {
        onKeyBoardDoneClick();
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty())) {
            return;
        }
        // The control is disabled before the dialog opens.
        getView().findViewById(R.id.add_code_layout).setEnabled(false);

        Bundle bundle = new Bundle();
        bundle.putBoolean("IsAddTimeCard", true);
        bundle.putBoolean("IsForDailyTimeCard", true);
        bundle.putLong("PeriodStartDate", this.currentDateStart);
        bundle.putLong("PeriodEndDate", this.currentDateEnd);

        AddTimeCardFragment addTimeCardFragment = new AddTimeCardFragment();
        addTimeCardFragment.setArguments(bundle);
        addTimeCardFragment.setFragmentResultListener(this, 1020);
        addTimeCardFragment.show(getFragmentManager(), AddTimeCardFragment.CLASS_TAG);
    }

    /**
     * The add-employee dialog gets both the payroll period and the day window. Its result, code
     * 1008, reloads employees on success and also on cancel.
     */
    private void onAddEmployeeClick() {

        onKeyBoardDoneClick();

        FragmentManager fragmentManager = getFragmentManager();
        AddEmployeeFragment employeeFragment = new AddEmployeeFragment();
        employeeFragment.setFragmentResultListener(this, 1008);
        employeeFragment.setPeriodStartDate(this.periodStartDate);
        employeeFragment.setPeriodEndDate( this.periodEndDate);
        employeeFragment.setTimeStartDate( this.currentDateStart);
        employeeFragment.setTimeEndDate(this.currentDateEnd);
        employeeFragment.show(fragmentManager, AddEmployeeFragment.CLASS_TAG);
    }

    /**
     * The button's tag is the employee id set in refreshCommentOrAttendanceImageBackground. The
     * dialog opens on the existing comment when employeeCommentMap has one for that employee.
     */
    private void onCommentClick(View view) {
        onKeyBoardDoneClick();
        if (view.getTag() == null) {
            return;
        }
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty())) {
            return;
        }

        // Writing the day start with a date-only pattern and parsing it back gives the start of
        // that day with no time part.
        long dateTime = DateConversion.fromStringToLong(DateConversion.fromLongToString(this.currentDateStart, "EEE, MMM dd, yyyy"), "EEE, MMM dd, yyyy");
        long employeeId = (long) view.getTag();

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employeeId);
        bundle.putLong("AttendanceCommentTime", dateTime);

        Comment comment = this.employeeCommentMap.get(employeeId);
        if (comment != null) {
            bundle.putLong("CommentId", comment.getId());
        }

        DailyCommentsFragment commentsFragment = new DailyCommentsFragment();
        commentsFragment.setArguments(bundle);
        commentsFragment.setFragmentResultListener(this, 1012);
        commentsFragment.show(getFragmentManager(), DailyCommentsFragment.CLASS_TAG);
    }

    /**
     * Same setup as onCommentClick, but CommentFragment also receives the employee's attendance id
     * when one exists. Code 1027 refreshes both comments and attendance.
     */
    private void onAttendanceClick(View view) {
        onKeyBoardDoneClick();
        if (view.getTag() == null) {
            return;
        }
        if ((this.selectedEmployees == null) || (this.selectedEmployees.isEmpty())) {
            return;
        }

        long dateTime = DateConversion.fromStringToLong(DateConversion.fromLongToString(this.currentDateStart, "EEE, MMM dd, yyyy"), "EEE, MMM dd, yyyy");
        long employeeId = (long) view.getTag();

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employeeId);
        bundle.putLong("AttendanceCommentTime", dateTime);

        Comment comment = this.employeeCommentMap.get(employeeId);
        if (comment != null) {
            bundle.putLong("CommentId", comment.getId());
        }
        Attendance attendance = this.employeeAttendanceMap.get(employeeId);
        if (attendance != null) {
            bundle.putLong("AttendanceId", attendance.getId());
        }

        CommentFragment commentFragment = new CommentFragment();
        commentFragment.setArguments(bundle);
        commentFragment.setFragmentResultListener(this, 1027);
        commentFragment.show(getFragmentManager(), CommentFragment.CLASS_TAG);
    }

    /**
     * Marks the job explorer as shown so the following onResume keeps the data instead of
     * reloading.
     */
    private void onJobDetailClick(int position) {
        TimeCardRow row = (TimeCardRow) this.rowListAdapter.getItem(position);
        if (row != null) {
            showJobExplorer(row.getTimeCard().getJobId());
            this.isJobExplorerShown = true;
        }
    }

    /**
     * Passes the current sort entries to the dialog. Its result arrives under code 1001.
     */
    private void onSortClick()
    {
        SortOptionFilterFragment fragment = new SortOptionFilterFragment();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("SortedList", this.sortedList);
        fragment.setArguments(bundle);
        fragment.setFragmentResultListener(this, 1001);
        fragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    /**
     * Moves one day forward or back with DateConversion.getDateForDays, then uses the common date
     * change path.
     */
    private void onDateChange(boolean isNextDate){
        onKeyBoardDoneClick();
        this.currentDateStart = DateConversion.getDateForDays(this.currentDateStart, isNextDate ? 1 : -1);
        onDateChange(this.currentDateStart);
    }

    /**
     * Normalises the time to a day start and sets the window to exactly one day. It then updates
     * the lock flag and the label. If the new day is still inside the payroll period, employees
     * are reloaded locally. Otherwise the period is recomputed and a counted group employee
     * download starts, and its success handler reloads.
     */
    private void onDateChange(long selectedDate){
        onKeyBoardDoneClick();
        this.currentDateStart = DateConversion.getDayBeginningTime(selectedDate);
        this.currentDateEnd = this.currentDateStart + GlobalConstants.MILLI_SECONDS_IN_DAY;
        //check if current date is locked or not
        List<Long> lockedDates = RemotePayrollHelper.getLockedDates(this.currentDateStart, 1);
        boolean isDateLocked = lockedDates != null && lockedDates.size() > 0;
        this.rowListAdapter.setDateLocked(isDateLocked);

        AppCompatTextView appCompatTextView = getView().findViewById(R.id.current_date);
        appCompatTextView.setText(DateConversion.fromLongToString(this.currentDateStart, this.systemDateFormat));

        // For example, stepping past the last day of the period fails this check, so the employee
        // list for the new period is downloaded before anything is shown.
        if (!isCurrentDateBetweenPeriodEndDate()) {
            this.periodStartDate = RemotePayrollHelper.getPeriodStartDateForDate(selectedDate);
            this.periodEndDate = RemotePayrollHelper.getPeriodEndDateForDate(selectedDate);
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, this.periodStartDate, this.periodEndDate);
            this.totalRequestInProgress++;
            showProgressBar();
        } else {
            refreshEmployeeData(true);
        }
    }

    /**
     * Reloads activeEmployees for the period and day and refreshes all panels. From a web reply
     * the page keeps its current employees and then starts background downloads. Otherwise the
     * index is moved back into range and the page is rebuilt.
     */
    private void refreshEmployeeData(boolean isFromWebRequest) {
        this.activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(this.periodStartDate, this.periodEndDate, this.currentDateStart, this.currentDateEnd, this.sortType);
        if (!isFromWebRequest) {
            // With an empty list the expression becomes (0 - 1) / 7, which Java truncates to 0, so
            // the index returns to 0 and the page stays empty.
            if (this.selectedEmployeeIndex >= this.activeEmployees.size()) {
                // Moves an index that is out of range back to the start of the last page. For
                // example, with 15 employees and index 21 the result is ((15 - 1) / 7) * 7 = 14.
                this.selectedEmployeeIndex = ((this.activeEmployees.size() - 1) / 7) * 7;
            }
            getCurrentEmployees();
        }
        refreshSelectedEmployeesInformation(true);
        refreshSelectedEmployeesTime();
        refreshSelectedEmployeesComment();
        refreshSelectedEmployeesAttendance();

        // Only after a web reply is a further background download chained. This is what
        // onDateChange relies on once the group employee download finishes.
        if (isFromWebRequest) {
            onRefreshClick(false);
        }
    }

    /**
     * Pages by seven. Next is allowed only while the index is below size - 7; for example, with 15
     * employees, index 7 becomes 14 (7 < 8), and index 14 stays put. Previous is allowed whenever
     * the index is above 0. A page change commits the pending edit, rebuilds the page and starts
     * background downloads.
     */
    private void onEmployeeChange(boolean isNextEmployee) {
        this.isOnEmployeeChange = false;
        if(isNextEmployee) {
            if((this.activeEmployees != null) && (this.selectedEmployeeIndex < this.activeEmployees.size() - 7)) {
                this.selectedEmployeeIndex += 7;
                this.isOnEmployeeChange = true;
            }
        } else {
            if(this.selectedEmployeeIndex > 0) {
                this.selectedEmployeeIndex -= 7;
                this.isOnEmployeeChange = true;
            }
        }
        if(this.isOnEmployeeChange) {
            onKeyBoardDoneClick();
            getCurrentEmployees();
            refreshSelectedEmployeesInformation(true);
            setEmployeeNextPreviousButtons();
            onRefreshClick(false);
        }
    }

    private void onPayTypeGroupChange() {
        View view = getView();
        if ((this.selectedPayTypeGroupId > 0) && (view != null)) {
            PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(this.selectedPayTypeGroupId);
            if (payTypeGroup != null) {
                RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(payTypeGroup);
                this.selectedPayTypeGroupServerKey = payTypeGroup.getServerKey();

                AppCompatTextView appCompatTextView = view.findViewById(R.id.menu_pay_type_group);
                appCompatTextView.setText(payTypeGroup.getName());
            }
            refreshSelectedEmployeesTime();
        }
    }

    /**
     * Recomputes totalTimeValue and the pay type chips for each shown employee after reloading the
     * entity. With updateViews it also fills header slots 0..n-1 and makes the remaining slots up
     * to seven INVISIBLE, which keeps the columns in place. It then passes the page to the adapter
     * and refreshes time rows, comments and attendance. Any exception is only logged.
     */
    private void refreshSelectedEmployeesInformation(boolean updateViews) {
        if (getView() == null) {
            return;
        }
        try {
            this.totalTimeValue = 0;
            int employeeIndex = 0;
            for (Employee employee : this.selectedEmployees) {

                // refresh() reloads the entity's fields from the database, so names, codes and
                // photos changed by other screens are current.
                employee.refresh();
                if (updateViews) {
                    LinearLayout employeeInformationLayout = this.employeeInformationLayoutList.get(employeeIndex);
                    RelativeLayout summaryLayout = this.summaryLayoutList.get(employeeIndex);
                    employeeInformationLayout.setVisibility(View.VISIBLE);
                    summaryLayout.setVisibility(View.VISIBLE);
                    AppCompatImageView employeeImageView = this.employeeImageViewList.get(employeeIndex);
                    AppCompatTextView employeeCodeTextView = this.employeeCodeTextViewList.get(employeeIndex);
                    AppCompatTextView employeeNameTextView = this.employeeNameTextViewList.get(employeeIndex);

                    employeeImageView.setVisibility(View.VISIBLE);
                    employeeCodeTextView.setVisibility(View.VISIBLE);
                    employeeNameTextView.setVisibility(View.VISIBLE);

                    employeeImageView.setTag(employee);
                    employeeImageView.setOnClickListener(this);
                    employeeImageView.setImageDrawable(employee.getDrawable(getApplicationContext(), AppConstants.PHOTO_SCALE.SMALL));

                    employeeCodeTextView.setText("#" + employee.getCode());
                    employeeNameTextView.setText(employee.getFullName());
                }
                refreshPayTypeSummaryForEmployee(employeeIndex, employee.getId());
                employeeIndex++;
            }
            LogUtility.printInfoMessage(CLASS_TAG, "Total TimeCount :- " + this.totalTimeValue);
            if (updateViews) {
                // Starts at the first slot with no employee. For example, with three employees,
                // slots 3 to 6 are hidden.
                for (; employeeIndex < 7; employeeIndex++) {
                    LinearLayout employeeInformationLayout = this.employeeInformationLayoutList.get(employeeIndex);

                    RelativeLayout summaryLayout = this.summaryLayoutList.get(employeeIndex);

                    employeeInformationLayout.setVisibility(View.INVISIBLE);
                    summaryLayout.setVisibility(View.INVISIBLE);
                }
                // select new list
                this.rowListAdapter.setEmployees(this.selectedEmployees);

                refreshSelectedEmployeesTime();
                refreshSelectedEmployeesComment();
                refreshSelectedEmployeesAttendance();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Rebuilds the time card rows for the page. With no pay type group nothing happens. With a
     * group that has no pay types, an empty list is shown at once. Otherwise
     * showTimeCardsForEmployees loads rows on a worker thread. The rating dialog helper is called
     * after every rebuild, even when loading failed.
     */
    private void refreshSelectedEmployeesTime() {
        if ((this.selectedPayTypeGroupId == 0) || (this.selectedEmployees == null)) {
            return;
        }
        try {
            if (this.timeCardRows != null){
                this.timeCardRows.clear();
                List<PayType> payTypeList = RemotePayrollHelper.getInstance().getPayTypeListForGroup(this.selectedPayTypeGroupId);
                // This early exit also hides the wait layout, because no worker will run to do it.
                if (payTypeList.size()== 0){
                    this.pleaseWaitTextViewLayout.setVisibility(View.GONE);
                    this.dailyTimeCardListView.setVisibility(View.VISIBLE);

                    this.rowListAdapter.setTimeCardRows(this.timeCardRows);
                    this.rowListAdapter.notifyDataSetChanged();
                    return;
                }
            }

            showTimeCardsForEmployees();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /**
     * Rebuilds employeeCommentMap for the page and tints each comment button, using the payroll
     * group id from RemotePayrollHelper. A page with no employees clears the map and changes no
     * button.
     */
    private void refreshSelectedEmployeesComment() {
        if (this.selectedEmployees == null) {
            return;
        }
        try {

            long groupId = RemotePayrollHelper.getInstance().getGroupId();

            CommentDao commentDao = DaoHelper.getInstance().getDaoSession().getCommentDao();

            this.employeeCommentMap.clear();
            int index = 0;
            for (Employee employee : this.selectedEmployees) {
                Comment comment = null;
                try{
                    // The comment window includes the start and excludes the end. A lookup that fails, for example when
                    // more than one row matches, is recorded as no comment for that employee only.
                    comment = commentDao.queryBuilder().
                            where(CommentDao.Properties.EmployeeId.eq(employee.getId()),
                                    CommentDao.Properties.GroupId.eq(groupId),
                                    CommentDao.Properties.CommentDate.ge(this.currentDateStart),
                                    CommentDao.Properties.CommentDate.lt(this.currentDateEnd)).unique();

                    this.employeeCommentMap.put(employee.getId(), comment);
                } catch(Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                    this.employeeCommentMap.put(employee.getId(), null);
                }

                // The loop position is the slot index, so the button tinted belongs to the column
                // showing this employee.
                refreshCommentOrAttendanceImageBackground(index++, employee.getId(), true);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Rebuilds employeeAttendanceMap for the page, with one attendance record per employee within
     * the day window. Tinting each attendance button also refreshes its count badge.
     */
    private void refreshSelectedEmployeesAttendance()
    {
        if (this.selectedEmployees == null)
        {
            return;
        }
        try
        {
            AttendanceDao attendanceDao = DaoHelper.getInstance().getDaoSession().getAttendanceDao();

            this.employeeAttendanceMap.clear();
            int index = 0;
            for(Employee employee : this.selectedEmployees)
            {
                // The window includes the day start and excludes the next day start, the same
                // bounds as the comment query.
                Attendance attendance = attendanceDao.queryBuilder().
                        where(AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
                                AttendanceDao.Properties.AttendanceDate.ge(this.currentDateStart),
                                AttendanceDao.Properties.AttendanceDate.lt(this.currentDateEnd)).unique();

                this.employeeAttendanceMap.put(employee.getId(), attendance);

                refreshCommentOrAttendanceImageBackground(index++, employee.getId(), false);
            }

        }catch (Exception ex)
        {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Replaces one employee's chips with one chip per pay type for the day and adds the pay types
     * with include-totals set to totalTimeValue. For example, entries REG 4, REG 3 and OT 2 give
     * chips REG 7 and OT 2, and add 9 when both pay types have include-totals set.
     */
    private void refreshPayTypeSummaryForEmployee(int employeeIndex, long employeeId)
    {
        List<Time> timeList = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(employeeId, this.currentDateStart, this.currentDateEnd);

        LinearLayout payTypeLayout = this.payTypeLayoutList.get(employeeIndex);
        payTypeLayout.removeAllViews();

        List<PayTypeDetail> timePayTypeList = getPatTypeDetailForWeekDay(timeList);

        Context context = getApplicationContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for(PayTypeDetail payTypeDetail : timePayTypeList)
        {
            // Only pay types flagged for totals feed the move-time check in onMoveTimeClick.
            if (payTypeDetail.getIncludeTotals()) {
                this.totalTimeValue += payTypeDetail.getTimeUnits();
            }

            View payTypeView = layoutInflater.inflate(R.layout.pay_type_layout, null, false);

            AppCompatTextView payTypeIndicator= payTypeView.findViewById(R.id.point_textView);

            ViewGroup.LayoutParams params = payTypeIndicator.getLayoutParams();
            params.height = (int)context.getResources().getDimension(R.dimen.pay_type_text_view_height);
            params.width = (int)context.getResources().getDimension(R.dimen.pay_type_text_view_width);
            payTypeIndicator.setLayoutParams(params);

            payTypeIndicator.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            payTypeIndicator.setTextColor(Color.parseColor(payTypeDetail.getPayTypeColor()));

            AppCompatTextView payTypeValue = payTypeView.findViewById(R.id.textView_value);
            payTypeValue.setText("" +  Utility.roundOff(payTypeDetail.getTimeUnits()));
            payTypeValue.setTextColor(Color.WHITE);
            payTypeValue.setTextSize(10);

            payTypeLayout.addView(payTypeView);
        }
    }

    /**
     * Maps slot 0..6 to that slot's comment or attendance button and stores the employee id in its
     * tag for the click handlers. Non-empty data tints the button: orange when attendance display
     * is on, filterColorWithData when it is off. Empty data sets colour 0, a fully transparent
     * tint. A slot outside 0..6 changes nothing.
     */
    private void refreshCommentOrAttendanceImageBackground(int imageButtonIndex, long employeeId, boolean isComment){
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        int employeeImageId = 0;

        switch (imageButtonIndex){
            case 0:
                employeeImageId = isComment ? R.id.first_employee_comment_button : R.id.first_employee_attendance_button;
                break;

            case 1:
                employeeImageId = isComment ? R.id.second_employee_comment_button : R.id.second_employee_attendance_button;
                break;

            case 2:
                employeeImageId = isComment ? R.id.third_employee_comment_button : R.id.third_employee_attendance_button;
                break;

            case 3:
                employeeImageId = isComment ? R.id.fourth_employee_comment_button : R.id.fourth_employee_attendance_button;
                break;

            case 4:
                employeeImageId = isComment ? R.id.fifth_employee_comment_button : R.id.fifth_employee_attendance_button;
                break;

            case 5:
                employeeImageId = isComment ? R.id.sixth_employee_comment_button : R.id.sixth_employee_attendance_button;
                break;

            case 6:
                employeeImageId = isComment ? R.id.seventh_employee_comment_button : R.id.seventh_employee_attendance_button;
                break;

            default:
                break;
        }

        if(employeeImageId == 0)
        {
            return;
        }

        String data = null;

        if (isComment)
        {
            Comment comment = this.employeeCommentMap.get(employeeId);

            if (comment != null)
            {
                data = comment.getComment();
            }
        }
        else
        {
            Attendance attendance = this.employeeAttendanceMap.get(employeeId);
            if(attendance != null)
            {
                 if(attendance.getAttendanceDate() != null)
                 {
                     data = attendance.getAttendanceDate().toString();
                 }
            }
            refreshAttendanceCountForEmployee(imageButtonIndex, employeeId);
        }

        AppCompatImageButton imageView = rootView.findViewById(employeeImageId);

        // This tag is what onCommentClick and onAttendanceClick read as the employee id, so a
        // button only becomes usable after a refresh has run for its slot.
        imageView.setTag(employeeId);

        if (!Utility.isEmpty(data))
        {
            if (!RemotePayrollHelper.getInstance().canDisplayAttendance())
            {
                imageView.setColorFilter(this.filterColorWithData);
            }
            else
            {
                imageView.setColorFilter(Color.argb(255, 255, 140, 0));
            }
        }
        else
        {
            imageView.setColorFilter(0);
        }
    }

    /**
     * Finds the attendance count badge for slot 0..6 and lets showAttendanceCount fill it. With no
     * attendance record for the employee, it returns early and leaves the badge unchanged.
     */
    private void refreshAttendanceCountForEmployee(int imageButtonIndex, long employeeId){
        if (this.selectedEmployees == null)
        {
            return;
        }
        Attendance attendance = this.employeeAttendanceMap.get(employeeId);
        if (attendance == null)
        {
            return;
        }
        int attendanceCountId = 0;

        switch (imageButtonIndex){
            case 0:
                attendanceCountId = R.id.first_employee_attendance_count;
                break;

            case 1:
                attendanceCountId = R.id.second_employee_attendance_count;
                break;

            case 2:
                attendanceCountId = R.id.third_employee_attendance_count;
                break;

            case 3:
                attendanceCountId = R.id.fourth_employee_attendance_count;
                break;

            case 4:
                attendanceCountId = R.id.fifth_employee_attendance_count;
                break;

            case 5:
                attendanceCountId = R.id.sixth_employee_attendance_count;
                break;

            case 6:
                attendanceCountId = R.id.seventh_employee_attendance_count;
                break;

            default:
                break;
        }

        if(attendanceCountId == 0)
        {
            return;
        }

        showAttendanceCount(attendanceCountId, employeeId);
    }

    /**
     * Shows how the day's attendance total compares with the time entered. A total of 0 shows an
     * orange "?". Otherwise the total is shown, green when the employee's time total for the day
     * equals it exactly and red when it differs; for example attendance 8 with time 8 is green and
     * with 7.5 is red. Only the attendance total is rounded to two places before the comparison.
     */
    private void showAttendanceCount(int attendanceCountId, long employeeId) {
        if (getView() == null) {
            return;
        }
        AppCompatTextView textView = getView().findViewById(attendanceCountId);

        if (textView == null)
        {
            return;
        }
        Attendance attendance = this.employeeAttendanceMap.get(employeeId);
        if ((attendance == null) || (Utility.isEmpty(attendance.getAttendanceDate().toString())))
        {
            textView.setVisibility(View.GONE);
            return;
        }

        textView.setVisibility(View.VISIBLE);

        double employeeTimeTotal = RemotePayrollHelper.getAttendanceTotal(attendance);
        employeeTimeTotal = Utility.roundOff(employeeTimeTotal, 2);

        // set the text view size according to attendance total
        textView.setTextSize(Dimension.SP, employeeTimeTotal == 0 ? 12 : 10);
        // The zero check uses the rounded total, so a total that rounds to 0.00 counts as zero.
        if (employeeTimeTotal == 0)
        {
            textView.setText("?");
            textView.setTextColor(getColor(R.color.white));
            textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_background_orange));
            return;
        }

        textView.setText(Utility.roundOffToString(employeeTimeTotal, 2));

        double employeeTimeCardTotal = RemotePayrollHelper.getInstance().getTimeTotalForEmployee(employeeId, this.currentDateStart);

        textView.setTextColor(getColor(R.color.white));
        int backgroundDrawable = employeeTimeCardTotal == employeeTimeTotal ? R.drawable.rounded_background_green : R.drawable.rounded_background_red;

        textView.setBackgroundDrawable(getResources().getDrawable(backgroundDrawable));
    }
    //endregion

    //region ########################### Server Interaction ###############################
    private void refreshTimeCardAndTimeEntries(boolean canDownloadTimeCard, boolean canDownloadTime) {
        // Redownloads the page's time cards, time entries or both for the day. It is always marked
        // user-initiated and counted only when the download starts. Without network it shows a
        // message; with an empty page it does nothing.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get()))
        {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        if ((this.selectedEmployees == null) || (this.selectedEmployees.size() == 0)) {
            return;
        }

        DownloadDailyTimeCardWithTime downloadDailyTimeCardWithTime = DownloadDailyTimeCardWithTime.getInstance();
        downloadDailyTimeCardWithTime.setUiDelegate(this);
        downloadDailyTimeCardWithTime.setCanDownloadTimeCard(canDownloadTimeCard);
        downloadDailyTimeCardWithTime.setCanDownloadTime(canDownloadTime);
        if (downloadDailyTimeCardWithTime.execute(this.activeEmployees, this.selectedEmployees.get(0), this.selectedPayTypeGroupServerKey, this.currentDateStart, this.currentDateEnd,
                true)){
            this.totalRequestInProgress++;
            showProgressBar();
        }
    }
    //endregion

    //region ######################## Supported Method ###############################
    private List<PayTypeDetail> getPatTypeDetailForWeekDay(List<Time> timeList){
        // Groups entries by pay type abbreviation, or by code when the abbreviation is null,
        // compared without case, so "ot" and "OT" add into one entry. Each group takes the colour
        // of its first entry, while the include-totals flag is copied again from every entry
        // added. An exception stops the loop and returns the groups built so far.
        List<PayTypeDetail> payTypeDetailList = new ArrayList<>();

        try{
            for(Time time: timeList)
            {
                PayType payType = time.getPayType();
                boolean isPayTypeExists = false;

                for(PayTypeDetail item : payTypeDetailList){
                    String payTypeAbbreviation = payType.getAbbrevation() != null ? payType.getAbbrevation() : payType.getCode();
                    if(item.getPayTypeAbbreviation().equalsIgnoreCase(payTypeAbbreviation))
                    {
                        item.setTimeUnits(item.getTimeUnits() + time.getUnits().floatValue());
                        item.setIncludeTotals(payType.getIncludeTotals());
                        isPayTypeExists = true;
                        break;
                    }
                }

                if(!isPayTypeExists)
                {
                    PayTypeDetail payTypeDetail = new PayTypeDetail();
                    payTypeDetail.setTimeUnits(time.getUnits().floatValue());
                    payTypeDetail.setIncludeTotals(payType.getIncludeTotals());
                    if(payType.getAbbrevation() != null)
                    {
                        payTypeDetail.setPayTypeAbbreviation(payType.getAbbrevation());
                    }
                    else
                    {
                        payTypeDetail.setPayTypeAbbreviation(payType.getCode());
                    }
                    payTypeDetail.setPayTypeColor(payType.getColor());

                    payTypeDetailList.add(payTypeDetail);
                }
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payTypeDetailList;
    }

    /**
     * Commits one cell. It builds a Time for a new entry, decides whether units, description or
     * custom fields changed, saves locally, and queues time, description and custom-field sync
     * requests. Time.isLockedForSync guards the whole run, so a second commit of the same Time
     * stops early while the lock is held. Any exception is only logged.
     */
    private void initAddTimeRequest(TimeCardCell timeCardCell) {

        if (timeCardCell == null) {
            LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned due to null cell.");
            return;
        }
        // Returns without saving when the cell has no Time and no typed units; for example an
        // untouched empty cell that loses focus.
        if(timeCardCell != null && (timeCardCell.getTime() != null || timeCardCell.getTimeUnit() != 0)) {
            try {
                boolean newTime = false;
                Time time = timeCardCell.getTime();

                if (time == null) {
                    newTime = true;

                    // A new entry starts from the row's time card with 0 units, so the comparison
                    // below sees the typed units as a change. It is counted in the row total here.
                    time = RemotePayrollHelper.timeFromTimeCard(timeCardCell.getTimeCardRow().getTimeCard());
                    time.setUnits(0.0);
                    time.setOriginalUnits(time.getUnits());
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
                    timeCardCell.getTimeCardRow().updateTotalCount(true);
                }

                // The lock is released on every normal exit below: at the no-change exit and again
                // after the sync requests are queued.
                if (time.isLockedForSync()) {
                    LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned due to locked cell.");
                    return;
                }
                time.setLockedForSync(true);

                //check if quantity is modified or not
                if (time.getUnits() != timeCardCell.getTimeUnit())
                {
                    // For a new entry the typed value moves into the Time, for example 0 → 8. For
                    // an existing entry the Time already holds the edit through
                    // onKeyBoardDigitClick(double), so its units are copied back into the cell;
                    // for example a Time changed from 8 to 6 sets the cell to 6 and marks the Time
                    // dirty.
                    if (newTime)
                    {
                        time.setUnits(timeCardCell.getTimeUnit());
                        LogUtility.printDebugMessage(CLASS_TAG, "Creating new Entry");
                    }
                    else
                    {
                        time.setIsDirty(true);

                        timeCardCell.setTimeUnit(time.getUnits());
                    }
                    time.setTimeChanged(true);
                }
                else
                {
                    time.setTimeChanged(false);
                }

                // A zero value blanks the text and restores the plain border.
                if (time.getUnits() == 0)
                {
                    AppCompatEditText editText = timeCardCell.getEditText();
                    editText.setText("");
                    timeCardCell.getEditText().setBackground(getResources().getDrawable(R.drawable.rectangle_edit_text_background));
                }

                //check anything has been changed or not
                if ((!time.isTimeChanged()) && (!time.isDescriptionChanged()) && (!time.isCustFieldChanged()))
                {
                    //release the lock
                    time.setLockedForSync(false);
                    LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned as time not changed.");
                    return;
                }

                // Rows already in the local database are marked dirty, and saving 0 units marks
                // them archived.
                if (time.getId() != null)
                {
                    time.setIsDirty(true);
                    time.setIsArchived(time.getUnits() == 0 ? true : false);
                }

                // Attaches the DAO session so save() can write a Time created outside a session,
                // such as one built from a time card.
                time.__setDaoSession(DaoHelper .getInstance().getDaoSession());
                time.save();

                // Units are sent when the Time has never received a server key or when its units
                // changed. Offline, the request is not queued and the cell is painted as in
                // progress, which shows maroon.
                if ((Utility.isEmpty(time.getServerKey())) || ((!Utility.isEmpty(time.getServerKey())) && (time.isTimeChanged())))
                {
                    //sync new time to server
                    SyncTimeToServer syncTimeToServer = new SyncTimeToServer(getApplicationWeakContext());
                    syncTimeToServer.setUiDelegate(this);
                    syncTimeToServer.setTime(time);
                    syncTimeToServer.setUiUpdateUIThread(this);
                    if (timeCardCell != null)
                    {
                        syncTimeToServer.setTimeCardCell(timeCardCell);
                    }
                    time.setTimeChanged(false);
                    if(BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                        RemotePayrollHelper.logTimeEventToFirebase(true, true, "Daily TimeCard");
                        BackgroundSyncManager.getInstance().setUpdateUIThread(this);
                        BackgroundSyncManager.getInstance().addWebAPI(syncTimeToServer, AppConstants.HttpPriority.High);
                    } else {
                        updateView(syncTimeToServer, 0);
                    }
                }

                //check the time description has been changed or not
                if (((time.getUnits() != 0) && (time.isDescriptionChanged())) )
                {
                    // A description is sent only for non-zero units and only with network
                    // available.
                    if(BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                        //sync time description request here
                        SyncTimeDescriptionToServer syncTimeDescriptionToServer = new SyncTimeDescriptionToServer(getApplicationWeakContext());
                        syncTimeDescriptionToServer.setUiDelegate(this);
                        syncTimeDescriptionToServer.setTime(time);
                        BackgroundSyncManager.getInstance().addWebAPI(syncTimeDescriptionToServer, AppConstants.HttpPriority.High);
                    }
                }

                // Custom fields are updated only for entries that already have a server key, with
                // non-zero units and network available.
                if (time.getUnits() != 0 && time.isCustFieldChanged() && !Utility.isEmpty(time.getServerKey()) && BackgroundSyncManager.getInstance().isNetworkAvailable())
                {
                    UpdateCustomFields updateCustomFields = new UpdateCustomFields(getApplicationWeakContext());
                    updateCustomFields.setTime(time);
                    BackgroundSyncManager.getInstance().addWebAPI(updateCustomFields, AppConstants.HttpPriority.High);
                }

                // Change flags are reset and the lock released, so the next edit is compared
                // fresh.
                time.setTimeChanged(false);
                time.setDescriptionChanged(false);
                time.setLockedForSync(false);

                // Recomputes the row's approval status display from its cells.
                timeCardCell.getTimeCardRow().updateStatus(getApplicationContext());
            }
            catch(Exception ex)
            {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        } else{
            LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned due to null Time." + "  " +timeCardCell.getTimeUnit());
        }
    }
    /**
     * Queues the server-side delete of a time card for the selected group, then removes the
     * matching local time cards right away for every active employee. The request is counted, and
     * its success handler downloads time cards again.
     */
    private void initDeleteTimeCardRequest(TimeCard timeCard) {
        if (timeCard != null)
        {
            try
            {
                Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
                if(groups == null) {
                    return;
                }
                DeleteGroupTimeCard deleteTimeCardRequest = new DeleteGroupTimeCard(getApplicationWeakContext());
                deleteTimeCardRequest.setGroupServerKey(groups.getServerKey());
                deleteTimeCardRequest.setTimeCard(timeCard);
                BackgroundSyncManager.getInstance().addWebAPI(deleteTimeCardRequest, AppConstants.HttpPriority.Normal);
                // Local rows are deleted before the server answers, so the list no longer shows
                // the row after the redownload in onSuccess.
                deleteTimeCardFromDatabase(timeCard);

                this.totalRequestInProgress++;
                showProgressBar();

            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }
    /**
     * Checks that the group has the right for this approval type and shows the matching permission
     * message if not. Otherwise it queues one DailyTimeCardActionRequest for the time card on the
     * shown day and counts it.
     */
    private void initApprovalTimeCardRequest(AppConstants.ApprovalType approvalType, TimeCard timeCard) {
        try {

            if (!RemotePayrollHelper.getInstance().groupHasRights(approvalType)) {
                String message = "";

                switch (approvalType) {
                    case Approved:

                        message = getString(R.string.msg_permission_to_approve_time);

                        break;

                    case Deny:

                        message = getString(R.string.msg_permission_to_deny_time);
                        break;

                    case Promote:

                        message = getString(R.string.msg_permission_to_promote_time);
                        break;

                    case Reclaim:

                        message = getString(R.string.msg_permission_to_reclaim_time);
                        break;
                }

                showWarningDialog(message);
                return;
            }

            // The action covers the day given by currentDateStart and the group by its server key.
            // Success reloads time entries through refreshTimeCardAndTimeEntries(false, true).
            DailyTimeCardActionRequest dailyTimeCardActionRequest = new DailyTimeCardActionRequest(getApplicationWeakContext());
            dailyTimeCardActionRequest.setApprovalType(approvalType);
            dailyTimeCardActionRequest.setDateForAction(this.currentDateStart);
            dailyTimeCardActionRequest.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
            dailyTimeCardActionRequest.setTimeCard(timeCard);

            BackgroundSyncManager.getInstance().addWebAPI(dailyTimeCardActionRequest, AppConstants.HttpPriority.Normal);

            this.totalRequestInProgress++;
            showProgressBar();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG + ex);
        }
    }
    /**
     * Pre-fills the group's time for the day. Network is checked again because the confirmation
     * dialog may have been open for a while. The request is counted, and its success downloads
     * time entries.
     */
    private void initPreFillTimeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        PreFillTimeForGroup preFillTimeForGroup = new PreFillTimeForGroup(getApplicationWeakContext());
        preFillTimeForGroup.setStartDate(this.currentDateStart);
        preFillTimeForGroup.setEndDate(this.currentDateEnd);
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            preFillTimeForGroup.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        BackgroundSyncManager.getInstance().addWebAPI(preFillTimeForGroup, AppConstants.HttpPriority.High);
        this.totalRequestInProgress++;
        showProgressBar();
    }
    /**
     * Clears the group's time for the day. Its success starts a group time download in onSuccess
     * instead of reducing the counter.
     */
    private void initClearTimeRequest()
    {
        ClearGroupTime groupTime = new ClearGroupTime(getApplicationWeakContext());
        groupTime.setUiDelegate(this);
        groupTime.setStartDate(this.currentDateStart);
        groupTime.setEndTime(this.currentDateEnd);
        groupTime.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        BackgroundSyncManager.getInstance().addWebAPI(groupTime, AppConstants.HttpPriority.High);
        this.totalRequestInProgress ++;
        showProgressBar();
    }

    /**
     * Opens the more-options dialog for the day and group. Its result, code 1040, can start a
     * group promote or deny.
     */
    private void onMoreOptionsClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedPayrollGroupId", RemotePayrollHelper.getInstance().getGroupId());
        bundle.putLong("PeriodStartDate", this.currentDateStart);
        bundle.putLong("PeriodEndDate", this.currentDateEnd);

        MoreOptionFragment moreOptionFragment = new MoreOptionFragment();
        moreOptionFragment.setArguments(bundle);
        moreOptionFragment.setFragmentResultListener(this, 1040);
        moreOptionFragment.show(getFragmentManager(), MoreOptionFragment.CLASS_TAG);
    }

    /**
     * Runs a day-wide approval action for the whole group after checking the approval path against
     * all of the group's entries for the day. Approve moves on to onApproveAllClick, which may ask
     * for a signature. Promote, reclaim and deny queue one ApprovalRequestForAllGroupEmployee,
     * with the reason used only for deny, and show the activity's progress.
     */
    private void onGlobalActionClick(AppConstants.ApprovalType approvalType, String denyReason) {
        //check for network availability
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        try {
            //get approval path list
            List<ApprovalPath> approvalPathList = RemotePayrollHelper.getInstance().getOrderedApprovalPath();

            //get the group's time entries for the current date from the database.
            List<Time> timeList = RemotePayrollHelper.getInstance().getTimeEntriesForGroup(this.currentDateStart, this.currentDateEnd);

            // Each case returns with a warning when the approval path does not allow the action.
            // Any other approval type returns without a request.
            switch (approvalType) {
                case Promote: {
                    //show message if does'nt have permission
                    if (!RemotePayrollHelper.getInstance().canPromote(timeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_promote_time));
                        return;
                    }
                }
                break;

                case Approved: {
                    //show message if does'nt have permission
                    if (!RemotePayrollHelper.getInstance().canApprove(timeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_approve_time));
                        return;
                    }
                    onApproveAllClick(timeList);
                    return;
                }

                case Reclaim: {
                    //show message if does'nt have permission
                    if (!RemotePayrollHelper.getInstance().canReclaim(timeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_reclaim_time));
                        return;
                    }
                }
                break;

                case Deny: {
                    //show message if does'nt have permission
                    if (!RemotePayrollHelper.getInstance().canDeny(timeList, approvalPathList)) {
                        showWarningDialog(getString(R.string.msg_permission_to_deny_time));
                        return;
                    }
                }
                break;
                default:
                    return;
            }
            if (approvalType == AppConstants.ApprovalType.Approved) {
                return;
            }
            // The day window is sent as the request's period start and end.
            ApprovalRequestForAllGroupEmployee request = new ApprovalRequestForAllGroupEmployee(getApplicationWeakContext());
            request.setApprovalType(approvalType);
            request.setPeriodStartDate(this.currentDateStart);
            request.setPeriodEndDate(this.currentDateEnd);
            request.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
            request.setRequestReason(denyReason);
            //register event bus
            BackgroundSyncManager.getInstance().registerReceiver(this);
            BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
            ((BaseActivity) this.getActivity()).showProgress(null);

            this.totalRequestInProgress++;
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Returns the active employees that have at least one local time card with the same group and
     * the same job, cost code, category, shift, department, union, union local, union class, GL
     * account and certified class. In other words, the employees who carry the same coded row.
     * Errors leave the list built so far.
     */
    private List<Employee> getEmployeesForTimeCard(TimeCard timeCard)
    {
        List<Employee> employeeList = new ArrayList<>();
        try {
            TimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getTimeCardDao();

            for (Employee employee : this.activeEmployees) {
                //check if employee has time card or not
                List<TimeCard> timeCardList = timeCardDao.queryBuilder().where(
                        TimeCardDao.Properties.GroupId.in(timeCard.getGroupId()),
                        TimeCardDao.Properties.EmployeeId.in(employee.getId()),
                        TimeCardDao.Properties.JobId.eq(timeCard.getJobId()),
                        TimeCardDao.Properties.StandardCostCodeId.eq(timeCard.getStandardCostCodeId()),
                        TimeCardDao.Properties.StandardCategoryId.eq(timeCard.getStandardCategoryId()),
                        TimeCardDao.Properties.ShiftId.eq(timeCard.getShiftId()),
                        TimeCardDao.Properties.DepartmentId.eq(timeCard.getDepartmentId()),
                        TimeCardDao.Properties.LaborUnionLocalId.eq(timeCard.getLaborUnionLocalId()),
                        TimeCardDao.Properties.LaborUnionClassId.eq(timeCard.getLaborUnionClassId()),
                        TimeCardDao.Properties.GeneralLedgerAccountId.eq(timeCard.getGeneralLedgerAccountId()),
                        TimeCardDao.Properties.CertifiedClassId.eq(timeCard.getCertifiedClassId()),
                        TimeCardDao.Properties.LaborUnionId.eq(timeCard.getLaborUnionId())).list();

                if ((timeCardList == null) || (timeCardList.isEmpty())) {
                    continue;
                }

                employeeList.add(employee);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return employeeList;
    }

    /**
     * Returns the day's entry with the highest local id, using the inclusive BETWEEN bounds, or
     * null when there is none or the query fails.
     */
    private Time getLastEditedTime() {
        try {
            //get employee time list for given start and end date
            List<Time> timeList = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().
                    where(TimeDao.Properties.EntryDate.between(this.currentDateStart, this.currentDateEnd)).orderDesc(TimeDao.Properties.Id).list();

            if (timeList != null && timeList.size() > 0) {
                return timeList.get(0);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return null;
    }

    /**
     * Colours the paging arrows. Previous is disabled at index 0 and next is disabled once index +
     * 7 reaches the employee count; for example with 15 employees and index 14, previous is
     * enabled and next disabled, and with 7 employees both are disabled.
     */
    private void setEmployeeNextPreviousButtons() {
        View rootView = getView();

        if (rootView == null) {
            return;
        }

        int employeeCount = this.activeEmployees.size();

        int enableColor =  getResources().getColor(R.color.actionControlColor);
        int disableColor = getResources().getColor(R.color.button_text_color);
        AppCompatTextView textView = rootView.findViewById(R.id.previous_employee);
        textView.setTextColor((employeeCount == 0) || (this.selectedEmployeeIndex == 0) ? disableColor : enableColor);

        textView = rootView.findViewById(R.id.next_employee);
        textView.setTextColor((employeeCount != 0) && (this.selectedEmployeeIndex + 7) >= employeeCount ? disableColor : enableColor);
    }

    /**
     * Deletes every local time card with the same coding for each employee found by
     * getEmployeesForTimeCard. It uses the same field filter, with eq instead of in for employee
     * and group.
     */
    private void deleteTimeCardFromDatabase(TimeCard timeCard) {
        try {

            List<Employee> empList = getEmployeesForTimeCard(timeCard);
            TimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getTimeCardDao();
            if (empList == null) {
                return;
            }
            for (Employee emp : empList) {
                List<TimeCard> timecards = timeCardDao.queryBuilder().where(
                        TimeCardDao.Properties.EmployeeId.eq(emp.getId()),
                        TimeCardDao.Properties.GroupId.eq(timeCard.getGroupId()),
                        TimeCardDao.Properties.JobId.eq(timeCard.getJobId()),
                        TimeCardDao.Properties.StandardCostCodeId.eq(timeCard.getStandardCostCodeId()),
                        TimeCardDao.Properties.StandardCategoryId.eq(timeCard.getStandardCategoryId()),
                        TimeCardDao.Properties.ShiftId.eq(timeCard.getShiftId()),
                        TimeCardDao.Properties.DepartmentId.eq(timeCard.getDepartmentId()),
                        TimeCardDao.Properties.LaborUnionLocalId.eq(timeCard.getLaborUnionLocalId()),
                        TimeCardDao.Properties.LaborUnionClassId.eq(timeCard.getLaborUnionClassId()),
                        TimeCardDao.Properties.GeneralLedgerAccountId.eq(timeCard.getGeneralLedgerAccountId()),
                        TimeCardDao.Properties.CertifiedClassId.eq(timeCard.getCertifiedClassId()),
                        TimeCardDao.Properties.LaborUnionId.eq(timeCard.getLaborUnionId())).list();

                if (timecards != null) {
                    for (TimeCard card : timecards) {
                        timeCardDao.delete(card);
                    }
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
//endregion

    /**************************************************************
     Time Card Related Methods
     **************************************************************/
    //region ####################### Time Card Related Methods ##################

    private void showTimeCardsForEmployees() {
        // Database reads run on a worker thread. The adapter is then updated on the main thread
        // through the handler below. The worker reads a copy of the page, and only the latest
        // load is shown.
        this.employeesToLoad = new ArrayList<>(this.selectedEmployees);
        Thread dialogThread = new Thread(new Runnable() {
            @Override
            public void run() {
                retrieveDataFromDatabase();
            }
        });
        dialogThread.start();
    }

    /**
     * Runs on the worker thread. It builds all rows for the page, the day and the pay type group
     * from the database, then posts them to the main looper for binding.
     */
    private void retrieveDataFromDatabase() {
        final List<Employee> employees = this.employeesToLoad;
        List<PayType> payTypeList = RemotePayrollHelper.getInstance().getPayTypeListForGroup(this.selectedPayTypeGroupId);
        this.rowListAdapter.setTotalPayTypes(payTypeList.size());
        final List<TimeCardRow> rows = DailyTimeCardHelper.getTimeCardRowList(this.selectedPayTypeGroupId, this.currentDateStart, this.currentDateEnd, employees,
                payTypeList, false, this.sortType);

        Handler UIHandler = new Handler(Looper.getMainLooper());
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Compares references. Each showTimeCardsForEmployees call stores a new ArrayList,
                // so an older worker's list never equals the current one, even when it holds the
                // same employees.
                if (employees != TimeCardFragment.this.employeesToLoad) {
                    return;
                }
                TimeCardFragment.this.timeCardRows = rows;
                TimeCardFragment.this.pleaseWaitTextViewLayout.setVisibility(View.GONE);
                TimeCardFragment.this.dailyTimeCardListView.setVisibility(View.VISIBLE);
                TimeCardFragment.this.rowListAdapter.setTimeCardRows(TimeCardFragment.this.timeCardRows);
                TimeCardFragment.this.rowListAdapter.notifyDataSetChanged();

                // Reapplies the current search text to the new rows.
                if (getView() != null) {
                    SearchView searchView = getView().findViewById(R.id.search_view);
                    if ((searchView != null) && (searchView.getQuery() != null)) {
                        onQueryTextChange(searchView.getQuery().toString());
                    }
                }
            }
        });
    }

    /**************************************************************
     Keyboard Related Methods
     **************************************************************/

    private TimeCardCell selectedTimeCardCell;

    /**
     * Updates the pay type strip for the selected cell's employee, then shows the keyboard.
     */
    private void showCustomKeyBoard(View view) {
        showPayTypeDetailsOnKeyboard(view);
        if (this.customKeyBoardLayout.getVisibility() != View.VISIBLE) {
            this.customKeyBoardLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns a key id into an edit of the selected cell's text. Digit and decimal edits reach the
     * data through onTextChanged. Plus/minus toggles the sign, detail opens the description screen
     * and done commits.
     */
    private void onCustomKeyboardKeyClick(int buttonId) {
        switch (buttonId) {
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
                // A second decimal point is refused, so the text stays parseable.
                if ((this.selectedTimeCardCell != null) &&
                        (this.selectedTimeCardCell.getEditText() != null) && (this.selectedTimeCardCell.getEditText().getText().toString().contains(".") == false)) {
                    onKeyBoardDigitClick(".");
                }
                break;
            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;

            case R.id.button_plus_minus: {
                // The sign key is disabled when the integer setting stored under this fixed key is
                // 0.
                int excludePaySignLock = DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0");
                String excludePaySignLockAsStr = String.valueOf(excludePaySignLock);
                if (excludePaySignLockAsStr.equalsIgnoreCase("0")) {
                    return;
                }
                onKeyBoardSignedClick();
            }
            break;
            case R.id.detail_button:
                onKeyBoardDetailClick();
                break;

            case R.id.done_button:
                onKeyBoardDoneClick();
                break;

            default:
                break;
        }
    }

    /**
     * Commits the selected cell, takes focus away from it and hides the keyboard. Most actions
     * call this first so a pending edit is saved before the screen changes. The selected cell
     * reference is kept.
     */
    private void onKeyBoardDoneClick() {
        if (this.selectedTimeCardCell != null) {
            initAddTimeRequest(this.selectedTimeCardCell);
            AppCompatEditText editText = this.selectedTimeCardCell.getEditText();
            if (editText != null) {
                editText.clearFocus();
            }
        }
        this.customKeyBoardLayout.setVisibility(View.GONE);
    }

    /**
     * Appends a key to the cell text, or replaces the text when it is not numeric or is exactly
     * "0". For example "0" + "5" gives "5", "1.2" + "5" gives "1.25", and empty text gives "5"
     * because the pattern needs at least one character. The caret goes to the end unless the text
     * is a lone "-" or ".".
     */
    private void onKeyBoardDigitClick(String buttonValue) {

        if (this.selectedTimeCardCell != null) {
            AppCompatEditText editText = this.selectedTimeCardCell.getEditText();
            if (editText != null) {
                String text = editText.getText().toString();
                if ((text.matches("[-.0-9]+")) && (!text.equalsIgnoreCase("0"))) {
                    text += buttonValue;
                } else {
                    text = buttonValue + "";
                }

                editText.setText(text);
                if (!Utility.isEmpty(text) && !text.equalsIgnoreCase("-") && !text.equalsIgnoreCase(".")) {
                    editText.setSelection(editText.getText().toString().length());
                }
            }
        }
    }

    /**
     * Puts a parsed value into the selected cell. An existing Time gets the new units and the day
     * start as entry date. The row count drops when a value becomes 0 and rises when it leaves 0;
     * for example 3 → 0 reduces it, 0 → 3 raises it, and 3 → 5 leaves it. Without a Time, the
     * value is kept on the cell for initAddTimeRequest.
     */
    private void onKeyBoardDigitClick(double time) {
        if (this.selectedTimeCardCell != null) {
            Time timeObj = this.selectedTimeCardCell.getTime();
            if ((timeObj != null) && (timeObj.getUnits() != time)) {
                if (time == 0) {
                    this.selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
                } else if (timeObj.getUnits() == 0) {
                    this.selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);
                }
                timeObj.setEntryDate(DateConversion.getDayBeginningTime(this.selectedTimeCardCell.getCurrentDate()));
                timeObj.setUnits(time);
            } else if (timeObj == null) {
                this.selectedTimeCardCell.setTimeUnit(time);
            }
        }
    }

    /**
     * Removes the last character; a single character leaves empty text. For example "7.5" becomes
     * "7." and "7" becomes "". Non-numeric text is not changed.
     */
    private void onKeyBoardDeleteClick() {
        if (this.selectedTimeCardCell != null) {
            AppCompatEditText editText = this.selectedTimeCardCell.getEditText();
            if (editText != null) {
                String text = editText.getText().toString();
                if (text.matches("[-.0-9]+")) {
                    String value = "";
                    if (text.length() > 1) {
                        value = text.substring(0, (text.length() - 1));
                    }
                    editText.setText(value);
                    if ((!Utility.isEmpty(value)) && (!value.equalsIgnoreCase("-") && (!value.equalsIgnoreCase(".")))){
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }
        }
    }

    /**
     * Toggles a leading minus. For example "8" becomes "-8" and "-8" becomes "8", and the parsed
     * value is pushed through onKeyBoardDigitClick(double). Empty text becomes "-", which
     * onTextChanged treats as 0.
     */
    private void onKeyBoardSignedClick() {
        if (this.selectedTimeCardCell != null) {
            AppCompatEditText editText = this.selectedTimeCardCell.getEditText();
            if (editText != null) {
                String text = editText.getText().toString();
                if (!Utility.isEmpty(text)) {
                    if (text.contains("-")) {
                        editText.setText(text.substring(1));
                    } else if (!text.equalsIgnoreCase("0")) {
                        // a zero value is never shown as negative
                        text = "-" + text;
                        editText.setText(text);
                    }
                    String data = editText.getText().toString();
                    if (!Utility.isEmpty(data) && (!data.equalsIgnoreCase("-")) && (!data.equalsIgnoreCase(".")) && (!data.equalsIgnoreCase("-."))) {
                        onKeyBoardDigitClick(Utility.roundOff(Float.parseFloat(editText.getText().toString()), 2));
                    }
                    editText.setSelection(editText.getText().toString().length());
                } else {
                    editText.setText("-");
                }
            }
        }
    }

    /**
     * Commits the cell, then opens the time description screen for it, unless the cell holds 0
     * units. A cell with typed units but no Time gets an unsaved Time built from the row's time
     * card, marked changed, and the cell's unit is reset. The result, code 1021, sends it through
     * initAddTimeRequest to be saved and synced.
     */
    private void onKeyBoardDetailClick() {
        onKeyBoardDoneClick();

        Time time = this.selectedTimeCardCell.getTime();

        // There is no description for an empty cell, either with no Time and no typed units or
        // with a Time of 0 units.
        if( ((time == null) && (this.selectedTimeCardCell.getTimeUnit() == 0))
                || ((time != null) && (time.getUnits() == 0))) {
            return;
        }

        if(time == null) {
            time = RemotePayrollHelper.timeFromTimeCard(this.selectedTimeCardCell.getTimeCardRow().getTimeCard());
            time.setUnits(this.selectedTimeCardCell.getTimeUnit());
            time.setOriginalUnits(0.0);
            time.setPayTypeId(this.selectedTimeCardCell.getPayType().getId());
            time.setPayTypeServerKey(this.selectedTimeCardCell.getPayType().getServerKey());
            time.setEmployeeId(this.selectedTimeCardCell.getEmployeeId());
            time.setEmployeeServerKey(this.selectedTimeCardCell.getEmployeeServerKey());
            time.setEntryDate(DateConversion.getDayBeginningTime(this.selectedTimeCardCell.getCurrentDate()));
            time.setTimeDate(DateConversion.getDayBeginningTime(this.selectedTimeCardCell.getCurrentDate()));
            time.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
            time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(0, time, true));
            time.setExistsOnServer(false);

            this.selectedTimeCardCell.setTime(time);
            time.setTimeChanged(true);
            this.selectedTimeCardCell.setTimeUnit(0.0);
        }

        // The description screen edits the same Time object the cell holds. A dialog is used on
        // tablets and a full fragment on phones.
        TimeDescriptionFragment timeDescriptionFragment = new TimeDescriptionFragment();
        timeDescriptionFragment.setTime(this.selectedTimeCardCell.getTime());
        timeDescriptionFragment.setFragmentResultListener(TimeCardFragment.this, 1021);
        if (BaseActivity.isTablet) {
            timeDescriptionFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
        } else {
            loadFragment(timeDescriptionFragment, TimeDescriptionFragment.CLASS_TAG, true);
        }
    }

    /**
     * Fills the keyboard's strip with the selected employee's day totals per pay type, from
     * RemotePayrollHelper.calculatePayTypeDetails. The strip is cleared first, so an employee with
     * no entries leaves it empty.
     */
    private void showPayTypeDetailsOnKeyboard(View view) {

        if (view == null)
            return;

        LinearLayout layout = view.findViewById(R.id.custom_keyboard_pay_type_container);
        layout.removeAllViews();

        List<Time> timeEntryList = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(this.selectedTimeCardCell.getEmployeeId(), this.currentDateStart, this.currentDateEnd);

        if (timeEntryList.isEmpty()) {
            return;
        }

        List<PayTypeDetail> timePayTypeList = RemotePayrollHelper.calculatePayTypeDetails(timeEntryList);

        if (timePayTypeList.isEmpty()) {
            return;
        }

        Context context = getApplicationContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int height = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
        int width = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);

        for (PayTypeDetail payTypeDetail : timePayTypeList) {

            View payTypeView = layoutInflater.inflate(R.layout.pay_type_layout, null, false);

            AppCompatTextView payTypeIndicator = payTypeView.findViewById(R.id.point_textView);
            payTypeIndicator.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            payTypeIndicator.setTextColor(Color.parseColor(payTypeDetail.getPayTypeColor()));
            ((GradientDrawable)payTypeIndicator.getBackground().mutate()).setColor(Color.parseColor(payTypeDetail.getPayTypeColor()));
            ViewGroup.LayoutParams params = payTypeIndicator.getLayoutParams();
            params.height = height;
            params.width = width;
            payTypeIndicator.setLayoutParams(params);

            AppCompatTextView payTypeValue = payTypeView.findViewById(R.id.textView_value);
            payTypeValue.setText(Utility.roundOff(payTypeDetail.getTimeUnits()) + " " + payTypeDetail.getPayTypeAbbreviation());
            payTypeValue.setTextColor(Color.WHITE);
            payTypeValue.setTextSize(10);

            layout.addView(payTypeView);
            payTypeView.setPadding(5, 0, 5, 0);
        }
    }
    //endregion
//endregion

    private void refreshTimeCards(boolean isUserInitiated) {

        // Full reload used on resume and after sorting. It writes the date label, loads
        // activeEmployees (the single preference employee or the group's sorted list), optionally
        // narrows them by certified class, rebuilds the page and arrows and starts the downloads.
        // Any exception is only logged.
        try {
            AppCompatTextView appCompatTextView = getView().findViewById(R.id.current_date);
            appCompatTextView.setText(DateConversion.fromLongToString(this.currentDateStart, this.systemDateFormat));

            // A non-zero id in this preference limits the screen to that one employee.
            long employeeId = AppPref.getInstance().getLongValue("EmployeeForDailyTimeCard");
            if (employeeId != 0) {
                Employee employee = DaoHelper.getInstance().getEmployee(employeeId);
                if (this.activeEmployees == null) {
                    this.activeEmployees = new ArrayList<>();
                } else {
                    this.activeEmployees.clear();
                }
                this.activeEmployees.add(employee);
            } else {
                this.activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(this.periodStartDate, this.periodEndDate, this.currentDateStart, this.currentDateEnd, this.sortType);
            }

        List<Employee> temp = new ArrayList<>();
        for (int i = 0; i < this.activeEmployees.size(); i++){
            // Keeps employees whose default certified class name appears in any sort entry. An
            // employee is added once, at the first entry that matches.
            if (this.activeEmployees.get(i).getCertifiedClassId() != 0 && this.activeEmployees.get(i).getDefaultCertifiedClass() != null && this.sortedList.size() > 0){
                for (int j = 0; j < this.sortedList.size(); j++) {
                    if (this.sortedList.get(j).contains(this.activeEmployees.get(i).getDefaultCertifiedClass().getName())) {
                        temp.add(this.activeEmployees.get(i));
                        break;
                    }
                }
            }
        }

        // Narrowing applies only when some employee matched and the sort entries are more than a
        // lone "code" or "name". For example, entries "name" and "Electrician II" keep employees
        // whose class name is contained in "Electrician II". When nothing matches, the full list
        // is kept.
        if (temp.size() > 0 && this.sortedList.size() > 0 ){
            if (!(this.sortedList.size() == 1 && (this.sortedList.contains("code") || this.sortedList.contains("name")))){
                this.activeEmployees = temp;
            }
        }

        getCurrentEmployees();
        refreshSelectedEmployeesInformation(true);
        setEmployeeNextPreviousButtons();
        onRefreshClick(isUserInitiated);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Finds the slot of the given employee on the page and reloads that image from the database. A
     * zero id or a missing view does nothing, and errors are only logged.
     */
    private void refreshSelectedEmployeeImage(long selectedEmployeeId) {
        if ((getView() == null) || (selectedEmployeeId == 0)) {
            return;
        }
        try {
            //search for given employee in the list and update image view of the employee
            int employeeIndex = 0;
            for (Employee employee : this.selectedEmployees) {
                if (employee.getId() == selectedEmployeeId) {
                    break;
                }
                employeeIndex++;
            }

            AppCompatImageView employeeImageView = this.employeeImageViewList.get(employeeIndex);

            Employee employee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
            employeeImageView.setImageDrawable(employee.getDrawable(getApplicationContext(), AppConstants.PHOTO_SCALE.SMALL));
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * True when the shown day lies inside the stored payroll period, with the day start at or
     * after the period start and the day end at or before the period end.
     */
    public boolean isCurrentDateBetweenPeriodEndDate() {

        return ((this.currentDateStart >= this.periodStartDate) && (this.currentDateEnd <= this.periodEndDate));
    }

    /**
     * Gathers the local time cards of all active employees for the group that start and end inside
     * the payroll period, and queues one DeleteGroupTimeCards request for them. It is counted, and
     * its success refreshes time rows.
     */
    private void onClearCodesClick() {
        //check for network availability
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        List<TimeCard> timeCardList = new ArrayList<>();

        TimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getTimeCardDao();
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();

        List<TimeCard> timecards;
        for (Employee employee : this.activeEmployees) {
            timecards = timeCardDao.queryBuilder().where(
                    TimeCardDao.Properties.EmployeeId.eq(employee.getId()),
                    TimeCardDao.Properties.GroupId.eq(group.getId()),
                    TimeCardDao.Properties.StartDate.ge(this.periodStartDate),
                    TimeCardDao.Properties.EndDate.le(this.periodEndDate)).list();

            if ((timecards != null) && (timecards.size() > 0)) {
                timeCardList.addAll(timecards);
            }
        }

        DeleteGroupTimeCards deleteGroupTimeCards = new DeleteGroupTimeCards(getApplicationWeakContext());
        deleteGroupTimeCards.setUiDelegate(this);
        deleteGroupTimeCards.initialize(timeCardList, group, this.periodStartDate, this.periodEndDate);
        BackgroundSyncManager.getInstance().addWebAPI(deleteGroupTimeCards, AppConstants.HttpPriority.High);
        showProgressBar();

        this.totalRequestInProgress++;
    }

    /**
     * Approves one row, first asking for a signature when all of these hold: the logged-in
     * employee is on the page, the boolean setting under this key is true, there is no signature
     * yet for the day (daily frequency) or for the period, and that employee has entries for the
     * day with Level equal to 2. Otherwise the row is approved directly.
     */
    private void onApproveClick(int timeCardId, TimeCardRow timeCardRow) {
        ArrayList<Long> timeList = new ArrayList<>();
        boolean isForSignatureLogin = true;

        Employee loggedInEmployee = RemotePayrollHelper.getInstance().getLoggedInUser().getEmployee();
        boolean needSignatureForApproveAll = (DaoHelper.getInstance().getBooleanValue("210af3f9-5785-46fb-8fc1-a77100cba46e", false));

        if ((this.selectedEmployees.contains(loggedInEmployee)) && (needSignatureForApproveAll)) {
            Object signature;
            if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily) {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(loggedInEmployee, this.currentDateStart, this.currentDateEnd);
            } else {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(loggedInEmployee, this.periodStartDate, this.periodEndDate);
            }
            if (signature == null) {
                // The ids of these Level 2 entries are sent to the signature screen; with none
                // found, no signature is requested.
                List<Time> result = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().where(
                        TimeDao.Properties.EmployeeId.eq(loggedInEmployee.getId()),
                        TimeDao.Properties.GroupId.eq(RemotePayrollHelper.getInstance().getGroupId()),
                        TimeDao.Properties.EntryDate.between(this.currentDateStart, this.currentDateEnd),
                        TimeDao.Properties.Level.eq(2)).list();

                if ((result == null) || (result.size() <= 0)) {
                    isForSignatureLogin = false;
                }

                if ((result != null) && (result.size() > 0)) {
                    for (Time time : result) {
                        timeList.add(time.getId());
                    }
                }
            } else {
                isForSignatureLogin = false;
            }
        } else {
            isForSignatureLogin = false;
        }
        if (!isForSignatureLogin) {
            initApprovalTimeCardRequest(AppConstants.ApprovalType.Approved, timeCardRow.getTimeCard());
        } else {
            if (loggedInEmployee != null) {
                showSignatureScreen(loggedInEmployee, timeList, timeCardId, false);
            }
        }
    }

    /**
     * Group-wide version of onApproveClick. When the logged-in employee is on the page and the
     * setting is on, a missing signature for the day or period opens the signature screen with
     * every id in timeList. Otherwise all is approved at once.
     */
    private void onApproveAllClick(List<Time> timeList) {
        Object signature;
        ArrayList<Long> timeIdList = new ArrayList<>();
        boolean isForSignatureLogin = false;

        Employee loggedInEmployee = RemotePayrollHelper.getInstance().getLoggedInUser().getEmployee();
        boolean needSignatureForApproveAll = (DaoHelper.getInstance().getBooleanValue("210af3f9-5785-46fb-8fc1-a77100cba46e", false));

        if ((this.selectedEmployees.contains(loggedInEmployee)) && (needSignatureForApproveAll)) {
            if (DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Daily) {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(loggedInEmployee, this.currentDateStart, this.currentDateEnd);
            } else {
                signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(loggedInEmployee, this.periodStartDate, this.periodEndDate);
            }
            // Unlike the single-row path, no Level filter applies here; a missing signature alone
            // requires signing.
            isForSignatureLogin = (signature == null);

            if ((timeList != null) && (timeList.size() > 0)) {
                for (Time time : timeList) {
                    timeIdList.add(time.getId());
                }
            }
        }
        if (!isForSignatureLogin) {
            approveAllRequest();
        } else {
            showSignatureScreen(loggedInEmployee, timeIdList, 0, true);
        }
    }

    /**
     * Queues the group-wide approval for the day window, registers for its reply, shows the
     * activity's progress and counts the request. Both approval paths reach it, with or without a
     * signature first.
     */
    private void approveAllRequest() {
        ApprovalRequestForAllGroupEmployee request = new ApprovalRequestForAllGroupEmployee(getApplicationWeakContext());
        request.setApprovalType(AppConstants.ApprovalType.Approved);
        request.setPeriodStartDate(this.currentDateStart);
        request.setPeriodEndDate(this.currentDateEnd);
        request.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        request.setRequestReason(null);

        //register event bus
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);

        ((BaseActivity) this.getActivity()).showProgress(null);

        this.totalRequestInProgress++;
    }

	/**
	 * Starts the signature activity for the employee with the entry ids to sign, covering the
	 * payroll period range. The result, code 1043, approves all or the row at timeCardId,
	 * depending on isForApproveAll.
	 */
	private void showSignatureScreen(Employee employee, ArrayList<Long> timeList, int timeCardId, boolean isForApproveAll) {
        ArrayList signaturesList = new ArrayList();
        String employeeFullName = employee.getName() + "(#" + employee.getCode() + ")";
        Intent i = new Intent(getActivity(), ASApprovalAgreementActivity.class);
        i.putExtra("SelectedEmployeeId", employee.getId());
        i.putExtra("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        i.putExtra("SignatureStartDate", this.periodStartDate);
        i.putExtra("SignatureEndDate", this.periodEndDate);
        i.putExtra("SelectedEmployeeFullName", employeeFullName);
        i.putExtra("SelectedEmployeeServerKey", employee.getServerKey());
        i.putExtra("TimeList", timeList);
        i.putExtra("SignatureIdList", signaturesList);
        i.putExtra("IsForViewSignature", false);
        i.putExtra("TimeCardId", timeCardId);
        i.putExtra("IsForApproveAll", isForApproveAll);

        startActivityForResult(i, 1043);
    }

	private void onSignatureClick() {
	}
//
//endregion
}
