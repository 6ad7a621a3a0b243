/*
 * Displays and edits one employee's weekly time card within the selected payroll group and pay
 * type group: rows of seven day cells, per-day totals, per-pay-type totals, daily comment markers
 * and a signature status. Changing the week, employee or pay type group updates the shared fields
 * (employee, periodStartDate, periodEndDate, payTypeGroupId) and redraws from the local database.
 * onRefreshClick then queues downloads, and their onSuccess callbacks redraw again. Cell edits
 * arrive through the custom keypad or a custom-fields screen, are saved by initAddTimeRequest and
 * sent as SyncTimeToServer, whose progress updateView paints onto the cell border.
 * totalRequestInProgress counts tracked requests, drives the progress bar and blocks onClick while
 * it is above zero.
 */
package com.telbeFen.WeeklyTimeCardEx;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.telbeFen.DailyTimeCardEx.MoreFragment;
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
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.EquipmentRevenue.EquipmentRevenueActivity;
import com.telbeFen.Generic.DateTimePickerFragment;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.TimeDescriptionFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Helper.WeeklyTimeCardHelper;
import com.telbeFen.HelperEntities.ApprovalRequestData;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.JobExplorer.JobExplorerActivity;
import com.telbeFen.R;
import com.telbeFen.Signature.ApprovalAgreementActivity;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.AddTimeWithCustomFieldsFragment;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.ApprovalRequestForGroupEmployee;
import com.telbeFen.WebAPI.ClearGroupEmployeeTime;
import com.telbeFen.WebAPI.DeleteEmployeeTimeCard;
import com.telbeFen.WebAPI.DeleteTimeCard;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeSignature;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadSignature;
import com.telbeFen.WebAPI.DownloadTimeSummaries;
import com.telbeFen.WebAPI.DownloadWeeklyTimeCardWithTime;
import com.telbeFen.WebAPI.PreFillTimeForEmployee;
import com.telbeFen.WebAPI.SyncTimeDescriptionToServer;
import com.telbeFen.WebAPI.SyncTimeToServer;
import com.telbeFen.WebAPI.UpdateCustomFields;
import com.telbeFen.WeeklyTimeCard.EmployeeListFragment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.CircleTransform;
import com.telbeFen.Widgets.WeekSpinner;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the listener for nearly everything on the screen. BackgroundSyncManager delivers request
 * results to onSuccess and onFailure, the adapter reports cell text changes to onTextChanged and
 * the swipe layout calls onRefresh. SyncTimeToServer reports progress to updateView, and the
 * WeekSpinner calls onWeekChange. Click, touch, focus and search callbacks also arrive here as
 * overrides.
 */
public class TimeCardFragment extends BaseFragment implements IWebRequestStatusReceiver, OnTextChangedListener, SwipeRefreshLayout.OnRefreshListener, IUpdateUIThread
        , WeekSpinner.OnWeekChangeListener{

    /**
     * Log tag passed to LogUtility in every catch block of this class.
     */
    public static final String CLASS_TAG = TimeCardFragment.class.getSimpleName();
    /**
     * Request codes handed to setFragmentResultListener by the pay type group picker and the
     * employee picker, and matched in onActivityResult. The other child screens use literal codes
     * such as 1020, 1021 and 1040.
     */
    private final int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 11;
    private final int EMPLOYEE_PICKER_REQUEST_CODE = 12;

    /**
     * Id of the payroll group whose time is shown; while it is 0, onRefreshClick queues nothing.
     * It comes from RemotePayrollHelper's selected group when there is one, otherwise from the
     * saved preference.
     */
    private long payrollGroupId;
    private PayTypeGroup payTypeGroup;
    /**
     * Employee currently displayed. It is null when the active employee list is empty, and almost
     * every action and redraw method returns early in that case.
     */
    private Employee employee;
    /**
     * Active employees of the payroll group, in the order the previous and next arrows step
     * through; getEmployee and the employee picker result reload it.
     */
    private List<Employee> activeEmployeeList;
    /**
     * Rows built by showEmployeeTime for the current employee, week and pay type group. It is
     * replaced on each redraw, and onQueryTextChange only checks it to see whether there is
     * anything to filter.
     */
    private List<TimeCardRow> timeCardRows;
    private TimeCardAdapter listAdapter ;
    private LinearLayoutManager linearLayoutManager;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Employee loggedInUserEmployee;
    private LinearLayout customKeyBoardLayout;
    /**
     * Cell the keypad and the text watcher currently act on. It is set when a cell is touched or
     * gains focus and stays set after the keypad closes, so the 1021 result and the detail key can
     * still use it.
     */
    private TimeCardCell selectedTimeCardCell;
    /**
     * Running sum for the weekly total label: showPayTypeWithTime zeroes it, and showPayType adds
     * the units of each pay type marked to be included in totals.
     */
    private float weeklyTotal;
    /**
     * Bounds of the displayed week in milliseconds; queries, downloads and approval requests use
     * this pair, and onWeekChange replaces it.
     */
    private long periodStartDate;
    private long periodEndDate;
    /**
     * Pay type group whose pay types become rows; while it is 0, showEmployeeTime draws nothing.
     */
    private long payTypeGroupId;
    /**
     * Count of tracked requests still outstanding. Queueing code increments it, and onSuccess and
     * onFailure decrement it without going below zero; reaching zero hides the progress bar.
     * Comment downloads, attendance downloads and time syncs are queued without being counted.
     */
    private int totalRequestInProgress;
    /**
     * Set by a pull-to-refresh that counted requests and cleared when the count returns to zero;
     * like the count, it blocks onClick.
     */
    private boolean isSwipeRefreshInProgress;

    private WeekSpinner weekSpinner;

    /**
     * Called by the WeekSpinner with the new week's bounds. The local redraw needs a view, but the
     * download request is made even when there is none.
     */
    @Override
    public void onWeekChange(long startDate, long endDate) {
        this.periodStartDate = startDate;
        this.periodEndDate = endDate;
        View view = getView();
        if(view != null){
            showEmployeeTime();
            showPayTypeWithTime(view);
            showTimeUnitsForWeek(view);
            refreshEmployeeSignature();
            // setUpCommentView must come before refreshEmployeeComments. It re-tags the seven
            // comment views with the new week's dates and resets their text, and
            // refreshEmployeeComments finds the views by those tags.
            setUpCommentView(view);
            refreshEmployeeComments();
        }
        // Not user initiated, so the keypad is left as it is and no offline message is shown;
        // RemotePayrollHelper's can-download checks receive false.
        onRefreshClick(false);
    }

    /**
     * Keeps pull-to-refresh off while the week spinner pages horizontally and turns it back on
     * when paging stops.
     */
    @Override
    public void onWeekPageScroll(boolean isPageScrolling) {
        if(swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(!isPageScrolling);
        }
    }

    /**
     * Public no-argument constructor, which Android needs to recreate the fragment.
     */
    public TimeCardFragment(){

    }


    /**
     * Resolves the payroll group, week bounds and pay type group from RemotePayrollHelper once per
     * fragment instance, before any view exists; the view code reads these fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(RemotePayrollHelper.getInstance().getSelectedGroup()!=null) {
            payrollGroupId = RemotePayrollHelper.getInstance().getGroupId();
        } else {
            payrollGroupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
        }

        // The helper's period bounds are passed through getDayBeginningTime and getDayEndTime, so
        // the stored range starts at the first day's beginning and ends at the last day's end.
        this.periodStartDate =DateConversion.getDayBeginningTime(RemotePayrollHelper.getInstance().getPeriodStartDate());
        this.periodEndDate = DateConversion.getDayEndTime(RemotePayrollHelper.getInstance().getPeriodEndDate());

        this.payTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
        // With no positive id the pay type group stays null, and onPayTypeGroupChange then steps
        // from index 0.
        if(this.payTypeGroupId > 0) {
            this.payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(payTypeGroupId);
        }
        // Starts empty so the first showEmployeeTime can clear it.
        timeCardRows = new ArrayList<>();
        // Compared with the shown employee in onApproveAllClick to decide whether a signature is
        // needed before approving.
        loggedInUserEmployee = RemotePayrollHelper.getInstance().getLoggedInUserEmployee();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, R.layout.fragment_layout_weekly_time_card_phone, container, false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Resizes the window for input and keeps the system keyboard hidden; cells take their
        // numbers from the in-layout keypad instead.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Chooses the employee before initView, because initView hands the employee id to the week
        // spinner.
        getEmployee();
        initView(view);
        return view;

    }

    /**
     * Wires the list, search, swipe refresh, buttons and week spinner to this fragment; it runs
     * from onCreateView each time the view is created.
     */
    @Override
    public void initView(View view) {

        // Shows the payroll group name only when the group id is positive and the group exists
        // locally.
        if(payrollGroupId > 0){
            Groups groups = DaoHelper.getInstance().getGroup(payrollGroupId);
            if(groups != null){
                ((AppCompatTextView) view.findViewById(R.id.group_name_text_view))
                        .setText(groups.getName());
            }
        }
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());

        // The adapter is kept in a field and only created when missing, so it and its listeners
        // survive the view being recreated.
        if(listAdapter == null) {
            listAdapter = new TimeCardAdapter(getApplicationContext(),this, this, this);
            listAdapter.setOnTextChangedListener(this);
        }

        RecyclerView recyclerView = view.findViewById(R.id.time_card_list);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(listAdapter);

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);

        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        // Pull-to-refresh works only while the first row is fully visible. Scrolling away from it
        // also hides the search bar, which onRefresh can reveal again. Failures here, for example
        // when getView returns null, are only logged.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        getView().findViewById(R.id.search_view_layout).setVisibility(View.GONE);
                        swipeRefreshLayout.setEnabled(false);
                    }
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
            }
        });
        // Sets up the icons, buttons and keypad, and assigns customKeyBoardLayout, which
        // onBackPressed and onKeyBoardDoneClick read.
        initializeViews(view);

        weekSpinner = view.findViewById(R.id.week_spinner);
        weekSpinner.setOnWeekChangeListener(this);
        weekSpinner.setOnClickListener(this);

        // The spinner only gets an employee id when one was found; later employee changes pass the
        // new id to it.
        if(employee != null) {
            weekSpinner.setEmployeeId(employee.getId());
        }
        // The spinner starts at the week resolved in onCreate and reports later changes through
        // onWeekChange.
        weekSpinner.setWeekStartDate(periodStartDate);
        weekSpinner.setGroupId(payrollGroupId);




    }

    /**
     * Registers with BackgroundSyncManager so request results reach onSuccess and onFailure.
     */
    @Override
    public void onStart() {
        super.onStart();

        hideActionBar();
        BackgroundSyncManager.getInstance().registerReceiver(this);

    }


    /**
     * Queues the downloads first, then redraws everything from the local database, so cached data
     * shows while the requests run; the callbacks redraw again as data arrives.
     */
    @Override
    public void onResume() {
        super.onResume();


        // The pay type group name label is only set when that group exists locally.
        if(DaoHelper.getInstance().getPayTypeGroup(payTypeGroupId) != null) {
            ((AppCompatTextView) getView().findViewById(R.id.pay_type_group_name))
                    .setText(DaoHelper.getInstance().getPayTypeGroup(payTypeGroupId).getName());
        }



        onRefreshClick(false);
        showEmployeeDetails();
        showEmployeeTime();
        showPayTypeWithTime(getView());
        showTimeUnitsForWeek(getView());
        refreshEmployeeComments();
        refreshEmployeeAttendance();
        refreshEmployeeSignature();


    }

    /**
     * Back first closes an open keypad, committing the edited cell, and consumes the press;
     * otherwise it returns false and leaves the press unhandled.
     */
    @Override
    public boolean onBackPressed() {
        if(customKeyBoardLayout.getVisibility() == View.VISIBLE) {
            onKeyBoardDoneClick();
            return true;
        }
        return false;
    }

    /**
     * Routes every click by view id. While a swipe refresh or any counted request is running, all
     * clicks, including keypad keys and the home button, are ignored.
     */
    @Override
    public void onClick(View view) {
        if(isSwipeRefreshInProgress || totalRequestInProgress > 0) {
            return;
        }
        int viewId = view.getId();
        switch (viewId) {
            case R.id.home_button:
                getActivity().finish();
                break;
            case R.id.help_button:
                super.onHelpClick("Employee Weekly time card");
                break;
            case R.id.previous_employee_layout:
                onEmployeeChange(false);
                break;
            case  R.id.next_employee_layout:
                onEmployeeChange(true);
                break;
            case R.id.employee_image_view:
                onEmployeeImageClick();
                break;
            case R.id.employee_name_text_view:
                onEmployeeClick();
                break;
            case R.id.first_comment:
            case R.id.second_comment:
            case R.id.third_comment:
            case R.id.fourth_comment:
            case R.id.fifth_comment:
            case R.id.sixth_comment:
            case R.id.seventh_comment:
                onCommentClick(view.getId());
                break;
            case R.id.first_attendance:
            case R.id.second_attendance:
            case R.id.third_attendance:
            case R.id.fourth_attendance:
            case R.id.fifth_attendance:
            case R.id.sixth_attendance:
            case R.id.seventh_attendance:
                onAttendanceClick(view.getId());
                break;
            case R.id.delete_button_layout:
                // The delete button carries its row's adapter position as a tag stored under its
                // own id.
                Integer position  = (Integer) view.getTag(R.id.delete_button_layout);
                onDeleteTimeCardClick(position.intValue());
                break;
            case R.id.job_explorer:
                // The job icon's plain tag holds the job id as a Long.
                onJobIconClick((Long) view.getTag());
                break;
            case R.id.add_code_layout:
                onAddTimeCardClick();
                break;
            case R.id.approve_layout:
                onApproveClick(AppConstants.ApprovalType.Approved, null);
                break;
            case R.id.pay_type_group_layout:
                onPayTypeGroupClick();
                break;
            case R.id.previous_pay_type_group_layout:
                onPayTypeGroupChange(false);
                break;
            case R.id.next_pay_type_group_layout:
                onPayTypeGroupChange(true);
                break;
            case R.id.more_layout:
                onMoreOptionClick(view);
                break;
            case R.id.info:
                Utility.showMessage(getApplicationContext(), getString(R.string.msg_you_do_not_permission_to_add_edit_time));
                break;
            case R.id.reclaim_layout:
                onApproveClick(AppConstants.ApprovalType.Reclaim, null);
                break;
            case R.id.sign_layout:
                onSignatureClick();
                break;
            case R.id.search_view:
                // Commits and closes the keypad before the search field expands, so a pending cell
                // edit is saved first.
                onKeyBoardDoneClick();
                ((SearchView) view).onActionViewExpanded();
                break;
            case R.id.export_button:
                onExportClick();
                break;
            // All keypad keys share one handler, which maps the id to a digit or an action.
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
            case R.id.button_detail:
            case R.id.button_done:
                onCustomKeyboardKeyClick(view.getId());
                break;

        }
    }

    /**
     * Opens equipment revenue for the shown employee. Its period bounds come from
     * RemotePayrollHelper rather than from the week chosen in the spinner.
     */
    private void onExportClick() {
        if (employee == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId",employee.getId());
        bundle.putLong("PeriodStartDate",RemotePayrollHelper.getInstance().getPeriodStartDate());
        bundle.putLong("PeriodEndDate",RemotePayrollHelper.getInstance().getPeriodEndDate());

        Intent intent = new Intent(getActivity(), EquipmentRevenueActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * Handles touches on time cells. The input type is set to TYPE_NULL while the event is passed
     * to the edit text, so the touch moves focus and cursor without opening the system keyboard.
     * The type is then restored so the field still accepts text. The cursor goes to the end, and
     * returning true consumes the event.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        try {
            if (view.getId() == R.id.pay_type_text_view) {
                selectedTimeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_text_view);
                AppCompatEditText editText = (AppCompatEditText) view;
                int inType = editText.getInputType();
                editText.setInputType(InputType.TYPE_NULL);
                editText.onTouchEvent(event);
                editText.setInputType(inType);
                editText.requestFocus();
                editText.setSelection(editText.getText().toString().length());
                return true;
            }
        }catch (Exception t){
            LogUtility.printErrorMessage(CLASS_TAG, t);
        }
        return false;
    }

    /**
     * On gaining focus, the cell becomes selected and gets the shown employee if it has none. When
     * none of the group's six unit modes is REQUIRED, the keypad opens. Otherwise focus is dropped
     * and the custom-fields screen opens with result code 1009: as a dialog on tablets, as a
     * pushed fragment on phones. On losing focus, the cell is committed through
     * initAddTimeRequest.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        try {
            if (hasFocus) {
                selectedTimeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_text_view);

                // A cell with employee id 0 gets the shown employee here, because
                // initAddTimeRequest copies the cell's employee into any new Time it builds.
                if(selectedTimeCardCell.getEmployeeId() ==0L){
                    selectedTimeCardCell.setEmployeeId(employee.getId());
                    selectedTimeCardCell.setEmployeeServerKey(employee.getServerKey());
                }

                Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
                // A single REQUIRED mode among the description and the five custom fields is
                // enough to send the edit to the custom-fields screen instead of the keypad.
                if(groups.getDescriptionUnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                && groups.getCustomField1UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                && groups.getCustomField2UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                && groups.getCustomField3UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                && groups.getCustomField4UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                && groups.getCustomField5UnitMode() != AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                    selectedTimeCardCell.setGravity(true);
                    showCustomKeyBoard();

                } else {

                    selectedTimeCardCell.getEditText().clearFocus();
                    AddTimeWithCustomFieldsFragment addTimeWithCustomFieldsFragment
                            = new AddTimeWithCustomFieldsFragment();
                    addTimeWithCustomFieldsFragment.setFragmentResultListener(this, 1009);
                    addTimeWithCustomFieldsFragment.setTimeCardCell(selectedTimeCardCell);

                    // Does not open a second custom-fields screen when one is already showing
                    // under its tag.
                    if(getFragmentManager().findFragmentByTag(AddTimeWithCustomFieldsFragment.CLASS_TAG) == null) {
                        if (BaseActivity.isTablet) {
                            addTimeWithCustomFieldsFragment.show(getFragmentManager(), AddTimeWithCustomFieldsFragment.CLASS_TAG);
                        } else {
                            loadFragment(addTimeWithCustomFieldsFragment, AddTimeWithCustomFieldsFragment.CLASS_TAG, true);
                        }
                    }
                }
            } else {
                TimeCardCell timeCardCell = (TimeCardCell) view.getTag(R.id.pay_type_text_view);
                timeCardCell.setGravity(false);
                initAddTimeRequest(timeCardCell);
            }
        } catch (Exception t) {
            LogUtility.printErrorMessage(CLASS_TAG, t);
        }
    }

    // On pull down refresh.
    @Override
    public void onRefresh() {
        // A pull at the top works in two steps. While the search bar is hidden, the first pull
        // only reveals it; a pull with the bar visible starts a user refresh. Position -1 also
        // counts as the top, which covers a list with no fully visible row. A pull anywhere else
        // hides the bar and turns pull-to-refresh off.
        boolean isTop = false;
        View view = getView().findViewById(R.id.search_view_layout);
        if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0 || linearLayoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
            if (view.getVisibility() == View.VISIBLE) {
                swipeRefreshLayout.setEnabled(true);
                isSwipeRefreshInProgress = true;
                isTop = true;
                // isTop stays true only if requests were counted; the spinner then keeps turning
                // until onSuccess or onFailure bring the count to zero.
                onRefreshClick(true);
                // When nothing was queued, no response will end the refresh, so it ends here.
                if (totalRequestInProgress == 0) {
                    isSwipeRefreshInProgress = false;
                    isTop = false;
                }
            } else {
                view.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setEnabled(true);
            }

        } else {
            view.setVisibility(View.GONE);
            swipeRefreshLayout.setEnabled(false);
        }

        // Stops the spinner the gesture started unless a counted refresh is under way.
        if (!isTop) {
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Child screens report back through setFragmentResultListener or startActivityForResult.
        // Only RESULT_OK is acted on, apart from restoring the More button after a cancelled 1040.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PAY_TYPE_GROUP_PICKER_REQUEST_CODE:
                    // The chosen pay type group is also saved through RemotePayrollHelper. The
                    // picker writes the name into the label itself through setEntityNameTextView.
                    this.payTypeGroupId = data.getLongExtra("GenericEntityId", 0);
                    RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(payTypeGroupId);
                    this.payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(payTypeGroupId);
                    break;
                case EMPLOYEE_PICKER_REQUEST_CODE:
                    // The picked employee id is saved in the preference that getEmployee restores
                    // from, and the spinner switches to the new employee.
                    long employeeId = data.getLongExtra("GenericEntityId", 0);
                    this.employee = DaoHelper.getInstance().getEmployee(employeeId);
                    AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex", employeeId);
                    this.activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(payrollGroupId);
                    if(weekSpinner != null && employee != null){
                        weekSpinner.setEmployeeId(employee.getId());
                    }
                    break;
                // 1020 comes back from AddTimeCardFragment; the rows are rebuilt to show the added
                // time card.
                case 1020:
                    showEmployeeTime();
                    break;
                // 1021 comes back from TimeDescriptionFragment; the selected cell is committed, so
                // a changed description is synced, and then the list is rebound.
                case 1021:
                    initAddTimeRequest(selectedTimeCardCell);
                    listAdapter.notifyDataSetChanged();
                    break;
                // 1040 comes back from MoreFragment with one flag per action. The flags are
                // checked independently, so several actions may run, in this order: clear,
                // pre-fill, promote, deny, delete all time cards. The rows are redrawn afterwards
                // even when data is null.
                case 1040:
                    if (data != null) {
                        boolean canClearTime = data.getBooleanExtra("CanClearTime", false);
                        if (canClearTime) {
                            initClearTimeForEmployeeRequest();
                        }
                        boolean canPreFillTime = data.getBooleanExtra("CanPre_fill_time", false);
                        if (canPreFillTime) {
                            initPreFillTimeRequest();
                        }
                        boolean canPromoteTime = data.getBooleanExtra("CanPromoteTime", false);
                        if (canPromoteTime) {
                            onApproveClick(AppConstants.ApprovalType.Promote,null);
                        }
                        boolean canDenyTime = data.getBooleanExtra("CanDenyTime", false);
                        if (canDenyTime) {
                            String denyReason = data.getStringExtra("DenyReason");
                            onApproveClick(AppConstants.ApprovalType.Deny, denyReason);
                        }
                        boolean canDeleteAllTimeCard = data.getBooleanExtra("CanDeleteAllTimeCards", false);
                        if(canDeleteAllTimeCard) {
                            onClearCodesClick();
                        }
                    }
                    showEmployeeTime();
                    break;
                // 1043 comes back from the screen opened by showSignatureScreen; only a returned
                // IsForApproveAll sends the approve-all request.
                case 1043:
                    if(data != null && data.getBooleanExtra("IsForApproveAll", false)) {
                        approveAllRequest();
                    }
                    break;
                // On a confirmed dialog, the shown employee's times for the week go through
                // onApproveAllClick, which may ask for a signature before approving.
                case 1000:
                    if(data.getBooleanExtra("IsOkFromConfirmation", false)) {
                        if (employee != null) {
                            List<Time> times = RemotePayrollHelper.getTimeEntriesForGroupEmployee(payrollGroupId, employee.getId(), periodStartDate, periodEndDate);
                            onApproveAllClick(times);
                        }
                    }
                    break;
            }
        } else if(resultCode == Activity.RESULT_CANCELED){
            switch (requestCode) {
                // onMoreOptionClick turns the More button white while its menu is open; cancelling
                // restores the primary color.
                case 1040:
                    if(getView() != null) {
                        getView().findViewById(R.id.more_layout).setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    }
                    break;
            }
        }
    }

    /**
     * Requests are recognised by type, and the checks are not chained with else, so every matching
     * branch runs. Most branches redraw and decrement the counter, and the final block ends the
     * refresh when the counter reaches zero.
     */
    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        // Runs before the employee null check, so a screen opened with an empty employee list can
        // choose an employee, draw it and start its refresh once the list arrives. This branch
        // returns without touching the counter.
        if (request instanceof DownloadGroupEmployees) {
            if (employee == null) {
                // No employee could be selected before the employee list was downloaded.
                getEmployee();
                showEmployeeTime();
                showPayTypeWithTime(getView());
                showTimeUnitsForWeek(getView());
                showEmployeeDetails();
                onRefreshClick(false);
            }
            return;
        }
        if (employee == null) {
            return;
        }
        // A null request with a Long response is a completion signal carrying an employee id, and
        // it is acted on only for the shown employee. It returns before the final block, so at
        // zero only the progress bar is hidden and the swipe state is left as it is.
        if (request == null && response instanceof Long) {
            Long empId = (Long) response;
            if (empId.equals(employee.getId())) {
                // All data has been downloaded.
                showEmployeeTime();
                showPayTypeWithTime(getView());
                showEmployeeDetails();
                if (totalRequestInProgress > 0)
                    totalRequestInProgress--;
                if (totalRequestInProgress == 0)
                    hideProgressBar();
                return;
            }
        }
        if (request == null) {
            return;
        }
        // Fresh employee time changes the rows, the per-pay-type totals, the day totals and the
        // header, so all four are redrawn.
        if (request instanceof DownloadEmployeeTime) {
            showEmployeeTime();
            showPayTypeWithTime(getView());
            showTimeUnitsForWeek(getView());
            showEmployeeDetails();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // Comment and attendance downloads are not counted, so they redraw without decrementing.
        if (request instanceof DownloadComment) {
            refreshEmployeeComments();
        }
        if (request instanceof DownloadAttendance) {
            refreshEmployeeAttendance();
        }
        if (request instanceof DeleteTimeCard) {

            showEmployeeTime();

            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // After an approval action succeeds, the whole group's time for the week is downloaded
        // again with the final argument true, so the new approval states reach the local database.
        if (request instanceof ApprovalRequestForGroupEmployee) {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey(),
                    periodStartDate, periodEndDate, true);
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // Clearing and pre-filling change time on the server, so the shown employee's time for the
        // week is downloaded again.
        if (request instanceof ClearGroupEmployeeTime || request instanceof PreFillTimeForEmployee) {
            Groups groups = DaoHelper.getInstance().getGroup(payrollGroupId);
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(groups.getServerKey(),
                    employee.getServerKey(), periodStartDate, periodEndDate, true);
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }
        // Time syncs are queued by initAddTimeRequest without being counted, so there is no
        // decrement here. onRequestComplete redraws the totals and handles the week's signature,
        // then attendance and signature status are redrawn.
        if (request instanceof SyncTimeToServer) {
            onRequestComplete(request, true, null);
            refreshEmployeeAttendance();
            refreshEmployeeSignature();
        }
        if (request instanceof AddEmployeeTimes) {
            onRequestComplete(request, true, null);
        }
        if (request instanceof DownloadTimeSummaries) {
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }

        // A finished signature download may start the employee signature download, so the count
        // goes down and then up again, keeping the progress bar up across the chain. Example:
        // count 1, the download finishes, 0, the follow-up starts, 1; the bar is hidden only after
        // the follow-up finishes too.
        if (request instanceof DownloadSignature) {
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
            refreshEmployeeSignature();
            if (RemotePayrollHelper.getInstance().initDownloadEmployeeSignature(payrollGroupId, employee, periodStartDate, periodEndDate)) {
                totalRequestInProgress++;
                showProgressBar();
            }
        }

        if(request instanceof  DownloadEmployeeSignature && totalRequestInProgress > 0){
            --totalRequestInProgress;
        }

        if(request instanceof DeleteEmployeeTimeCard){
            showEmployeeTime();
            if (totalRequestInProgress > 0)
                totalRequestInProgress--;
        }

        // Ends a swipe refresh and hides the progress bar once the last counted request has
        // answered. Example: a user refresh that counted three requests keeps the spinner until
        // the third response.
        if (totalRequestInProgress == 0) {
            isSwipeRefreshInProgress = false;
            swipeRefreshLayout.setRefreshing(false);
            hideProgressBar();
        }
    }

    /**
     * A failure of any request type counts as one finished request; nothing is redrawn and no
     * message is shown. When no employee is shown, the call is ignored, counter included.
     */
    @Override
    public void onFailure(WebServiceRequest request, Object response, String message) {
        if (employee == null) {
            return;
        }
        if (totalRequestInProgress > 0)
            totalRequestInProgress--;
        if (totalRequestInProgress == 0) {
            isSwipeRefreshInProgress = false;
            swipeRefreshLayout.setRefreshing(false);
            hideProgressBar();
        }
    }

    /**
     * Runs after a time sync or an add of employee times. It redraws the totals. If a signature
     * exists for the week, its local record is cleared and signatures are downloaded again as a
     * user-initiated request. On success, showAppRatingDialog is called.
     */
    @Override
    public void onRequestComplete(WebServiceRequest request, boolean success, String encryptedServerKey) {

        if ((request instanceof SyncTimeToServer) || (request instanceof AddEmployeeTimes)) {
            showPayTypeWithTime(getView());
            showTimeUnitsForWeek(getView());
            Signature signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, periodStartDate, periodEndDate);
            if (signature != null) {
                RemotePayrollHelper.getInstance().clearSignatureDetailsForEmployee(employee, periodStartDate, periodEndDate);
                downloadSignature(DaoHelper.getInstance().getGroup(payrollGroupId), true);
            }
            if(success) {
                RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
            }
        }
    }

    /**
     * Reacts only to the focused edit text of the selected cell. The text becomes a number stored
     * through onKeyBoardDigitClick(double): a lone "." is skipped until a digit follows, a lone
     * "-" or empty text stores 0, and anything else is parsed and rounded to two places. Text that
     * fails to parse is logged and the stored value is unchanged. Example: typing 4, then ., then
     * 5 stores 4, 4 and then 4.5.
     */
    @Override
    public void onTextChanged(AppCompatEditText editText, CharSequence charSequence, int i, int i1, int i2) {
        if(selectedTimeCardCell == null){
            return;
        }
        AppCompatEditText editText1 = selectedTimeCardCell.getEditText();
        if (editText1 != editText || !editText1.isFocused()) {
            return;
        }
        LogUtility.printErrorMessage(CLASS_TAG,  "onTextChanged - " + charSequence.toString());
        try {
            String value = charSequence.toString();

            if(value.equalsIgnoreCase(".")){
                return;
            }

            if(value.equalsIgnoreCase("-")){
                onKeyBoardDigitClick(0.0);
                return;
            }

            if(value.length() > 1 && value.charAt(value.length()-1) == '.'){
                value += 0;
            }

            if(!Utility.isEmpty(value)) {
                onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(charSequence.toString()), 2));
            } else {
                onKeyBoardDigitClick(0);
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {



        return super.onQueryTextSubmit(query);
    }

    /**
     * Filters the adapter by the search text only when rows exist; returning true marks the change
     * as handled.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        if(listAdapter != null && timeCardRows != null  && timeCardRows.size()> 0){
           listAdapter.getFilter().filter(newText);
        }

        return true;
    }


    /**
     * Paints a cell's sync state as SyncTimeToServer reports event types 0 to 4. Add-times
     * requests are ignored, and calls that arrive after the fragment has left its activity are
     * dropped.
     */
    @Override
    public void updateView(WebServiceRequest request, int eventType) {
        if (getActivity() == null) {
            return;
        }
        if((request instanceof AddEmployeeTimes) || (request instanceof AddEquipmentTimes)){
            return;
        }
        SyncTimeToServer syncTimeToServer = (SyncTimeToServer) request;
        if(syncTimeToServer == null){
            return;
        }

        TimeCardCell timeCardCell  = syncTimeToServer.getTimeCardCell();

        if(timeCardCell == null){
            return;
        }

        Time time = timeCardCell.getTime();

        switch (eventType) {
            // Event 0 clears the failed flag and uses hh2Gold while a network is available, maroon
            // without one.
            case 0:
                timeCardCell.setFailed(false);
                timeCardCell.setBorderColor(ContextCompat.getColor(getApplicationContext(),
                        BackgroundSyncManager.getInstance().isNetworkAvailable() ?R.color.hh2Gold : R.color.maroon));
                break;
            // Event 1 gives the cell a green border.
            case 1:
                timeCardCell.setBorderColor(ContextCompat.getColor(getApplicationContext(),R.color.green));
                break;
            // Event 3 marks the cell failed. When the Time has non-zero original units, it
            // restores those units, unlocks the Time and saves it. Example: an edit from 8 to 6
            // that fails puts 8 back. A Time with original units 0, such as one just built by
            // initAddTimeRequest, keeps the failed value.
            case 3:
                timeCardCell.setFailed(true);
                timeCardCell.setBorderColor(ContextCompat.getColor(getApplicationContext(),R.color.maroon));
                try{
                    if(time.getOriginalUnits() !=0) {
                        time.setLockedForSync(false);
                        time.setIsArchived(false);
                        time.setUnits(time.getOriginalUnits());
                        time.save();
                    }
                }catch (Exception e){
                    LogUtility.printErrorMessage(CLASS_TAG,e);
                }
                break;

            // Event 4 gives a gold border when the Time has a description and a dark gray one
            // otherwise.
            case 4:
                timeCardCell.setFailed(false);
                if(time != null && !Utility.isEmpty(time.getDesc())){
                    timeCardCell.setBorderColor(ContextCompat.getColor(getApplicationContext(), R.color.hh2Gold));
                } else {
                    timeCardCell.setBorderColor(Color.DKGRAY);
                }
                break;
            // Event 2 makes the current units the original units that event 3 rolls back to. Zero
            // units detach the Time so the cell shows as empty, and the row's count is told
            // whether the cell still holds time. Example: units 8 set originalUnits to 8 and pass
            // true to updateTotalCount; units 0 clear the Time and pass false.
            case 2:
                double originalUnits = 0;
                timeCardCell.setBorderColor(Color.DKGRAY);
                if(time != null) {
                    originalUnits = time.getUnits();
                    time.setOriginalUnits(originalUnits);
                }
                if(originalUnits == 0){
                    timeCardCell.setTime(null);
                }
                if(timeCardCell.getTimeCardRow() != null) {
                    timeCardCell.getTimeCardRow().updateTotalCount(originalUnits != 0);
                }
                break;
        }
    }



    /**
     * Restores the employee saved in preferences if that employee is still in the active list;
     * otherwise it takes the first active employee. Example: a saved id 7 with an active list of
     * ids 3 and 5 picks 3, and an empty list gives null. With no saved id and an empty list, the
     * previous employee is kept.
     */
    private void getEmployee() {


        this.activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(payrollGroupId);


        long employeeId =  AppPref.getInstance().getLongValue("WeeklyTimeCardSelectedEmployeeIndex");
        if(employeeId > 0){
            this.employee = DaoHelper.getInstance().getEmployee(employeeId);
            // contains relies on Employee.equals, so the instance loaded by id must compare equal
            // to its list entry to be kept.
            if(!this.activeEmployeeList.contains(employee)){
                this.employee = null;
                if(this.activeEmployeeList.size() > 0) {
                    this.employee = activeEmployeeList.get(0);
                }
            }
        } else if(activeEmployeeList.size() > 0) {
            employee = this.activeEmployeeList.get(0);
        }
    }
    
    /**
     * Applies the icon font to the text icons, tags the comment row, attaches the click listeners
     * and builds the keypad.
     */
    private void initializeViews(View view) {

        Typeface hh2Icons1Font = RemotePayrollHelper.getInstance().getHh2Icons1Font();


        ((AppCompatTextView) view.findViewById(R.id.home_button)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.help_button)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.previous_employee)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.next_employee)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.add_code)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.approve)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.more)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.reclaim)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.sign)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.previous_pay_type_group)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.next_pay_type_group)).setTypeface(hh2Icons1Font);
        ((AppCompatTextView) view.findViewById(R.id.export_button)).setTypeface(hh2Icons1Font);

        setUpCommentView(view);

        view.findViewById(R.id.home_button).setOnClickListener(this);
        view.findViewById(R.id.help_button).setOnClickListener(this);
        view.findViewById(R.id.group_name_text_view).setOnClickListener(this);
        view.findViewById(R.id.previous_employee_layout).setOnClickListener(this);
        view.findViewById(R.id.next_employee_layout).setOnClickListener(this);
        view.findViewById(R.id.employee_image_view).setOnClickListener(this);
        view.findViewById(R.id.employee_name_text_view).setOnClickListener(this);
        view.findViewById(R.id.add_code_layout).setOnClickListener(this);
        view.findViewById(R.id.reclaim_layout).setOnClickListener(this);
        view.findViewById(R.id.more_layout).setOnClickListener(this);
        view.findViewById(R.id.approve_layout).setOnClickListener(this);
        view.findViewById(R.id.pay_type_group_layout).setOnClickListener(this);
        view.findViewById(R.id.previous_pay_type_group_layout).setOnClickListener(this);
        view.findViewById(R.id.next_pay_type_group_layout).setOnClickListener(this);
        view.findViewById(R.id.export_button).setOnClickListener(this);

        // The sign option depends on a stored boolean read with a fixed key that defaults to
        // false; when it is false, the option is hidden and never gets a click listener.
        LinearLayout signLayout = (LinearLayout)view.findViewById(R.id.sign_layout);
        boolean setting = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false);
        if(setting){
            signLayout.setOnClickListener(this);
        } else {
            signLayout.setVisibility(View.GONE);
        }

        initCustomKeyBoard(view);
    }
    
    /**
     * Every keypad button routes to onClick, which passes it to onCustomKeyboardKeyClick. The
     * decimal and delete keys use getAwesomeFont's typeface for their glyphs.
     */
    private void initCustomKeyBoard(View view){
        AppCompatButton button1 = (AppCompatButton) view.findViewById(R.id.button_1);
        button1.setOnClickListener(this);

        AppCompatButton button2 = (AppCompatButton) view.findViewById(R.id.button_2);
        button2.setOnClickListener(this);

        AppCompatButton button3 = (AppCompatButton) view.findViewById(R.id.button_3);
        button3.setOnClickListener(this);

        AppCompatButton button4 = (AppCompatButton) view.findViewById(R.id.button_4);
        button4.setOnClickListener(this);

        AppCompatButton button5 = (AppCompatButton) view.findViewById(R.id.button_5);
        button5.setOnClickListener(this);

        AppCompatButton button6 = (AppCompatButton) view.findViewById(R.id.button_6);
        button6.setOnClickListener(this);

        AppCompatButton button7 = (AppCompatButton) view.findViewById(R.id.button_7);
        button7.setOnClickListener(this);

        AppCompatButton button8 = (AppCompatButton) view.findViewById(R.id.button_8);
        button8.setOnClickListener(this);

        AppCompatButton button9 = (AppCompatButton) view.findViewById(R.id.button_9);
        button9.setOnClickListener(this);

        AppCompatButton button0 = (AppCompatButton) view.findViewById(R.id.button_0);
        button0.setOnClickListener(this);

        AppCompatButton dot = (AppCompatButton)view.findViewById(R.id.button_decimal);
        dot.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        dot.setOnClickListener(this);

        AppCompatButton delete = (AppCompatButton)view.findViewById(R.id.button_delete);
        delete.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        delete.setOnClickListener(this);

        AppCompatButton done = (AppCompatButton)view.findViewById(R.id.button_done);
        done.setOnClickListener(this);

        AppCompatButton detail = (AppCompatButton)view.findViewById(R.id.button_detail);
        detail.setOnClickListener(this);
        // The detail key is shown only when unit descriptions are enabled; INVISIBLE keeps its
        // space, so the other keys stay where they are.
        detail.setVisibility(RemotePayrollHelper.getInstance().isUnitDescriptionEnabled() ? View.VISIBLE : View.INVISIBLE);

        // Assigned last. onBackPressed, onKeyBoardDoneClick and showCustomKeyBoard read it, so
        // they rely on initView having run.
        customKeyBoardLayout =(LinearLayout) view.findViewById(R.id.custom_keyboard_layout);
    }

    /**
     * Tags the seven comment views with C_ plus the date of each day from periodStartDate,
     * formatted MM-dd-yyyy, and resets them to the default text. A week starting on day D gets
     * tags for D through D+6; refreshEmployeeComments, onCommentClick and onAttendanceClick depend
     * on this format.
     */
    private void setUpCommentView(View view){
        List<Integer> componentIds = new ArrayList<>();
        componentIds.add(R.id.first_comment);
        componentIds.add(R.id.second_comment);
        componentIds.add(R.id.third_comment);
        componentIds.add(R.id.fourth_comment);
        componentIds.add(R.id.fifth_comment);
        componentIds.add(R.id.sixth_comment);
        componentIds.add(R.id.seventh_comment);

        Typeface newFont = RemotePayrollHelper.getInstance().getAwesomeFont();
        long startDate = periodStartDate;
        for(int i =0; i < componentIds.size(); i++) {
            // Find the TextView.
            AppCompatTextView textView = (AppCompatTextView)
                    view.findViewById(componentIds.get(i));
            textView.setOnClickListener(this);
            String date = DateConversion.fromLongToString(startDate, "MM-dd-yyyy");
            textView.setTag("C_"+date);
            textView.setText(getString(R.string.default_comment_string));
            textView.setTypeface(newFont);
            startDate = DateConversion.getNextDate(startDate);
        }
    }

    /**
     * Draws the employee header. The name shows as "(#code) full name", or as "(#code) last;
     * first" when there is no full name; for example, code 42 with no full name shows "(#42)
     * <last>; <first>". A photo token with a local photo record loads that file as a circle
     * through Glide with full disk caching. A token without a record leaves the image as it was,
     * and no token shows the default photo.
     */
    private void showEmployeeDetails() {

        View view = getView();

        if (view == null) {
            return;
        }
        if (employee == null) {
            return;
        }

        try{
        AppCompatTextView employeeName = (AppCompatTextView) view.findViewById(R.id.employee_name_text_view);
        StringBuilder nameCodeBuilder = new StringBuilder();
        nameCodeBuilder.append("(#").append(employee.getCode()).append(") ");
        if(!Utility.isEmpty(employee.getFullName())){
            nameCodeBuilder.append(employee.getFullName());
        } else {
            nameCodeBuilder.append(employee.getLastName()).append("; ").append(employee.getFirstName());
        }
        employeeName.setText(nameCodeBuilder.toString());

        AppCompatImageView employeeImageView = (AppCompatImageView) view.findViewById(R.id.employee_image_view);
        if (!Utility.isEmpty(employee.getPhotoResourceToken())) {
            EmployeePhoto employeePhoto = DaoHelper.getInstance().getEmployeePhoto(employee.getPhotoResourceToken());
            if (employeePhoto != null) {
                Glide.with(this).load(employeePhoto.getLocalFilePath()).apply(RequestOptions.diskCacheStrategyOf
                        (DiskCacheStrategy.ALL)).apply(RequestOptions.bitmapTransform(new CircleTransform())).into(employeeImageView);
            }
        } else {
            employeeImageView.setImageDrawable(getResources().getDrawable(R.drawable.default_emp_photo_small));
        }
        }catch(Exception e){
            LogUtility.printErrorMessage(CLASS_TAG,e);
        }

    }

    /**
     * Steps through the active list with wrap-around. Example with three employees: forward from
     * index 2 goes to 0, and back from 0 goes to 2. An employee not found in the list has index
     * -1, so forward lands on 0 and back on the last. The new id is saved to preferences, and
     * everything is redrawn and refreshed.
     */
    private void onEmployeeChange(boolean isForward) {

        if(activeEmployeeList == null || activeEmployeeList.isEmpty()){
            return;
        }
        int currentIndex = 0;

        if(employee != null){
            currentIndex = activeEmployeeList.indexOf(employee);
        }
        int lastIndex = activeEmployeeList.size() -1;

        if(isForward){
            if(currentIndex < lastIndex){
                currentIndex++;
            } else {
                currentIndex = 0;
            }
        } else {
            if(currentIndex > 0){
                currentIndex--;
            } else {
                currentIndex = lastIndex;
            }
        }

        employee = activeEmployeeList.get(currentIndex);
        AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex", employee.getId());

        if(weekSpinner != null && employee != null){
            weekSpinner.setEmployeeId(employee.getId());
        }


        View view = getView();
        if (view == null) {
            return;
        }

        showEmployeeDetails();
        showEmployeeTime();
        // resetFields clears the previous employee's comment markers and day totals before the new
        // ones are drawn.
        resetFields(view);
        showPayTypeWithTime(view);
        showTimeUnitsForWeek(view);
        refreshEmployeeComments();
        refreshEmployeeAttendance();
        refreshEmployeeSignature();
        onRefreshClick(false);

    }

    /**
     * Steps through the selected group's pay type groups with the same wrap-around as
     * onEmployeeChange, saves the choice through RemotePayrollHelper and rebuilds the rows. The
     * totals are not redrawn, since showPayTypeWithTime reads all of the week's time regardless of
     * pay type group.
     */
    private void onPayTypeGroupChange(boolean isForward) {
        List<PayTypeGroup> payTypeGroups = RemotePayrollHelper.getInstance().getSelectedGroup().getPayTypeGroups();

        if(payTypeGroups == null || payTypeGroups.isEmpty()){
            return;
        }
        int currentIndex = 0;
        if(payTypeGroup != null){
            currentIndex = payTypeGroups.indexOf(payTypeGroup);
        }
        int lastIndex = payTypeGroups.size() -1;

        if(isForward){
            if(currentIndex < lastIndex){
                currentIndex++;
            } else {
                currentIndex = 0;
            }
        } else {
            if(currentIndex > 0){
                currentIndex--;
            } else {
                currentIndex = lastIndex;
            }
        }
        payTypeGroup = payTypeGroups.get(currentIndex);
        payTypeGroupId = payTypeGroup.getId();

        RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(payTypeGroup);
        
        View view = getView();
        if (view == null) {
            return;
        }
        ((AppCompatTextView)view.findViewById(R.id.pay_type_group_name)).setText(payTypeGroup.getName());
        showEmployeeTime();
    }

    /**
     * Queues the downloads for the shown employee and week. It does nothing without an employee or
     * a group, and offline it shows a message only when the user asked. Counted requests: the
     * weekly time card task when it was added, a signature download, pay type group membership on
     * a user refresh, and an employee signature download. Comments and attendance are fetched
     * uncounted when the helper allows. Example: a user refresh with every gate open counts 4.
     */
    private void onRefreshClick(boolean isUserInitiated) {
        if(isUserInitiated){
            // A user refresh first commits any open keypad edit and closes the keypad.
            onKeyBoardDoneClick();
        }
        if(employee == null || payrollGroupId == 0 ){
            return;
        }
        if(!Utility.isNetworkAvailable(getApplicationWeakContext().get())){
            if(isUserInitiated){
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            }
            return;
        }
        Groups groups = DaoHelper.getInstance().getGroup(payrollGroupId);
        // DownloadWeeklyTimeCardWithTime is a shared instance, so each call sets it up again for
        // the current employee and week before executing; execute reports whether a task was
        // added.
        DownloadWeeklyTimeCardWithTime downloadWeeklyTimeCardWithTime
                = DownloadWeeklyTimeCardWithTime.getInstance();
        downloadWeeklyTimeCardWithTime.setUiDelegate(this);
        downloadWeeklyTimeCardWithTime.setEmployee(employee);
        downloadWeeklyTimeCardWithTime.setGroupId(payrollGroupId);
        downloadWeeklyTimeCardWithTime.setCanDownloadTimeCard(true);
        downloadWeeklyTimeCardWithTime.setCanDownloadTime(true);
        downloadWeeklyTimeCardWithTime.setPeriodStartDate(periodStartDate);
        downloadWeeklyTimeCardWithTime.setPeriodEndDate(periodEndDate);
        boolean isTaskAdded = downloadWeeklyTimeCardWithTime.execute(isUserInitiated);
        if(isTaskAdded){
            totalRequestInProgress++;
        }

        if(RemotePayrollHelper.getInstance().canDownloadCommentForGroup(groups.getId(), periodStartDate, periodEndDate, isUserInitiated)) {
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(groups.getServerKey(), periodStartDate, periodEndDate);
        }

        if(RemotePayrollHelper.getInstance().canDownloadAttendanceForGroupEmployee(groups.getId(),
                employee.getId(), periodStartDate, periodEndDate, isUserInitiated)){
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroupEmployee(groups.getServerKey(),
                    employee.getServerKey(), periodStartDate, periodEndDate);
        }

        downloadSignature(groups, isUserInitiated);
        if(isUserInitiated) {
            RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this);
            totalRequestInProgress++;
        }

        if(RemotePayrollHelper.getInstance().initDownloadEmployeeSignature(payrollGroupId, employee, periodStartDate, periodEndDate)) {
            totalRequestInProgress++;
        }

        if(totalRequestInProgress > 0)
            showProgressBar();

    }

    /**
     * Maps keypad ids to actions. The decimal key is ignored once the cell's text contains a
     * point, so at most one point is typed.
     */
    private void onCustomKeyboardKeyClick(int viewId){
        switch (viewId){
            case R.id.button_0:
                onKeyBoardDigitClick("0");
                break;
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
            case R.id.button_detail:
                onKeyBoardDetailClick();
                break;
            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;
            case R.id.button_decimal:
                if(selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null
                        && !selectedTimeCardCell.getEditText().getText().toString().contains(".")) {
                    onKeyBoardDigitClick(".");
                }
                break;
            case R.id.button_done:
                onKeyBoardDoneClick();
                break;
        }
    }

    /**
     * Commits the selected cell, drops its focus and hides the keypad; the cell stays selected
     * afterwards.
     */
    private void onKeyBoardDoneClick(){
        if(selectedTimeCardCell != null ) {
            initAddTimeRequest(selectedTimeCardCell);
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if(editText != null) {
                editText.clearFocus();
            }
        }
        customKeyBoardLayout.setVisibility(View.GONE);
    }

    /**
     * Builds the cell's text from a key. The key is appended when the current text holds only
     * digits, points and minus signs and is not exactly "0"; otherwise the key replaces the text.
     * Example: "0" then 5 gives "5", "7" then . gives "7.", and empty text then 3 gives "3". The
     * cursor moves to the end unless the text is a lone "-" or ".".
     */
    private void onKeyBoardDigitClick(String keyValue) {
        if(selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if(editText != null) {
                String text = editText.getText().toString();
                if (text.matches("[-.0-9]+") && !text.equalsIgnoreCase("0")){
                    text += keyValue;
                } else {
                    text = "" + keyValue;
                }
                editText.setText(text);
                selectedTimeCardCell.setGravity(true);
                if(!Utility.isEmpty(text) && !text.equalsIgnoreCase("-") && !text.equalsIgnoreCase(".")){
                    editText.setSelection(text.length());
                }
            }
        }
    }

    /**
     * Stores a value in the cell's Time, resetting the entry date to the start of the cell's day.
     * When the cell has no Time yet, the value goes into the cell's pending units instead. An
     * existing Time that already holds the value is left alone.
     */
    private void onKeyBoardDigitClick(double value) {
        if(selectedTimeCardCell == null ) {
            return;
        }
        Time time = selectedTimeCardCell.getTime();
        if(time == null || time.getUnits() != value) {
            if(time != null) {
                time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
                time.setUnits(value);
            } else {
                selectedTimeCardCell.setTimeUnit(value);
            }
        }
    }

    /**
     * Deletes the last character of numeric text, and a single character leaves empty text; text
     * with any other character is left as it is.
     */
    private void onKeyBoardDeleteClick() {
        if(selectedTimeCardCell != null) {
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if(editText != null) {
                String text = editText.getText().toString();
                if (text.matches("[-.0-9]+")){
                    if (text.length() > 1) {
                        text = text.substring(0, text.length() - 1);
                    } else {
                        text = "";
                    }
                    editText.setText(text);
                    selectedTimeCardCell.setGravity(true);
                    if(!Utility.isEmpty(text) && !text.equalsIgnoreCase("-") && !text.equalsIgnoreCase(".")){
                        editText.setSelection(editText.getText().toString().length());
                    }
                }
            }
        }
    }
    
    /**
     * Commits the cell, then opens the description screen for it with result code 1021; cells
     * without units do not open it. A cell that still has no Time gets one built in memory from
     * its row's time card. The new Time carries the pending units, which are then zeroed on the
     * cell.
     */
    private void onKeyBoardDetailClick(){


        onKeyBoardDoneClick();
        if(employee == null) {
            return;
        }

        Time time = selectedTimeCardCell.getTime();
        // Zero units leave nothing to describe: both an empty new cell and an existing Time at 0
        // stop here.
        if((time == null && selectedTimeCardCell.getTimeUnit() == 0) ||
                (time != null && time.getUnits() == 0)){
            return;
        }
        if(time == null){
            time = RemotePayrollHelper.timeFromTimeCard(selectedTimeCardCell.getTimeCardRow().getTimeCard());
            time.setUnits(selectedTimeCardCell.getTimeUnit());
            time.setOriginalUnits(0d);
            time.setPayTypeId(selectedTimeCardCell.getPayType().getId());
            time.setPayTypeServerKey(selectedTimeCardCell.getPayType().getServerKey());
            time.setEmployeeId(employee.getId());
            time.setEmployeeServerKey(employee.getServerKey());
            time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setTimeDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
            time.setPeriodEndDate(periodEndDate);
            time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(payrollGroupId, time, true));
            time.setExistsOnServer(false);
            selectedTimeCardCell.setTime(time);
            time.setTimeChanged(true);
            selectedTimeCardCell.setTimeUnit(0);
        }
        TimeDescriptionFragment timeDescriptionFragment = new TimeDescriptionFragment();
        timeDescriptionFragment.setTime(selectedTimeCardCell.getTime());
        timeDescriptionFragment.setFragmentResultListener(this, 1021);
        if(BaseActivity.isTablet) {
            timeDescriptionFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
        } else {
            loadFragment(timeDescriptionFragment, TimeDescriptionFragment.CLASS_TAG, true);
        }
    }

    /**
     * Queues a time summary download for the shown employee and week, passing the week's signature
     * id, or 0 when there is no signature.
     */
    private void initDownloadTimeSummaryRequest() {
        if (employee == null) {
            return;
        }
        Signature signature = RemotePayrollHelper.getInstance()
                .getSignatureDetailsForEmployee(employee,
                        periodStartDate, periodEndDate);
        long signatureId = 0;
        if (signature != null) {
            signatureId = signature.getId();
        }
        DownloadTimeSummaries downloadTimeSummaries = new DownloadTimeSummaries(getApplicationWeakContext());
        downloadTimeSummaries.setUiDelegate(this);
        downloadTimeSummaries.setEmployeeServerKey(employee.getServerKey());
        downloadTimeSummaries.setPeriodStartDate(periodStartDate);
        downloadTimeSummaries.setPeriodEndDate(periodEndDate);
        downloadTimeSummaries.setSignatureId(signatureId);
        BackgroundSyncManager.getInstance().addWebAPI(downloadTimeSummaries,
                AppConstants.HttpPriority.Normal);
    }

    /**
     * Opens the employee list preselected with the shown employee, or with 0 when there is none;
     * the pick comes back as EMPLOYEE_PICKER_REQUEST_CODE.
     */
    private void onEmployeeClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedGroupId",payrollGroupId);
        bundle.putLong("SelectedEmployeeId", employee != null ? employee.getId() : 0);
        EmployeeListFragment employeeListFragment = new EmployeeListFragment();
        employeeListFragment.setArguments(bundle);
        employeeListFragment.setFragmentResultListener(this, EMPLOYEE_PICKER_REQUEST_CODE);
        loadFragment(employeeListFragment, EmployeeListFragment.CLASS_TAG, true );
    }

    /**
     * Opens the shown employee's details with result code 1013.
     */
    private void onEmployeeImageClick() {
        if (employee == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employee.getId());
        EmployeeDetailFragment employeeDetailFragment = new EmployeeDetailFragment();
        employeeDetailFragment.setArguments(bundle);
        employeeDetailFragment.setFragmentResultListener(this, 1013);
        loadFragment(employeeDetailFragment, EmployeeDetailFragment.CLASS_TAG, true);
    }

    /**
     * Opens the daily comments screen for the day in the clicked view's tag. It passes the
     * existing comment id when one is stored for the group, employee and day.
     */
    private void onCommentClick(int viewId) {
        if(employee == null ) {
            return;
        }
        View view = getView();

        if (view == null) {
            return;
        }
        switch (viewId) {
            case R.id.first_comment:
            case R.id.second_comment:
            case R.id.third_comment:
            case R.id.fourth_comment:
            case R.id.fifth_comment:
            case R.id.sixth_comment:
            case R.id.seventh_comment:
                // Daily comment.
                try {
                    String tag = "";
                    AppCompatTextView textView = (AppCompatTextView) view.findViewById(viewId);
                    if(textView != null){
                        tag = (String) textView.getTag();
                    }
                    if(Utility.isEmpty(tag)){
                        return;
                    }
                    // Strips the C_ prefix from a tag such as C_<MM-dd-yyyy>, leaving the date
                    // that is parsed back into the day's time range.
                    tag = (tag.contains("C_")) ? tag.replace("C_","") : tag;
                    long commentDate = DateConversion.fromStringToLong
                            (tag, "MM-dd-yyyy");
                    long entryBeginTime = DateConversion.getDayBeginningTime(commentDate);

                    long entryEndDate = DateConversion.getDayEndTime(commentDate);
                    Bundle bundle = new Bundle();

                    bundle.putLong("AttendanceCommentTime",  DateConversion.getDayBeginningTime(commentDate));
                    bundle.putLong("SelectedEmployeeId", employee.getId());
                    try{
                        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
                        // unique() fails when more than one comment matches; the inner catch logs
                        // that and the screen still opens, without a CommentId.
                        Comment existingComment
                                = DaoHelper.getInstance().getDaoSession()
                                .getCommentDao().queryBuilder().
                                        where(CommentDao.Properties.GroupId.eq(group.getId()),
                                                CommentDao.Properties.EmployeeId.eq(employee.getId()),
                                                CommentDao.Properties.CommentDate.between(
                                                        entryBeginTime, entryEndDate)
                                        ).unique();
                        if(existingComment != null){
                            bundle.putLong("CommentId", existingComment.getId());
                        }
                    } catch (Exception e){
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    DailyCommentsFragment dailyCommentsFragment = new DailyCommentsFragment();
                    dailyCommentsFragment.setArguments(bundle);
                    dailyCommentsFragment.setFragmentResultListener(this, 1012);
                    loadFragment(dailyCommentsFragment, CommentFragment.CLASS_TAG, true);
                } catch(Exception e){
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
                break;
        }
    }

    /**
     * Opens the attendance comment screen with result code 1027 for the clicked day. It passes the
     * id of an existing comment on that day and the id of attendance dated exactly at the day's
     * start.
     */
    private void onAttendanceClick(int viewId) {
        if(employee == null ) {
            return;
        }
        View view = getView();

        if (view == null) {
            return;
        }
        switch (viewId) {
            case R.id.first_attendance:
            case R.id.second_attendance:
            case R.id.third_attendance:
            case R.id.fourth_attendance:
            case R.id.fifth_attendance:
            case R.id.sixth_attendance:
            case R.id.seventh_attendance:
                // Attendance comment.
                try {
                    String tag = "";
                    AppCompatTextView textView = (AppCompatTextView) view.findViewById(viewId);
                    if(textView != null){
                        tag = (String) textView.getTag();
                    }
                    if(Utility.isEmpty(tag)){
                        return;
                    }

                    // Tags with either a C_ or an A_ prefix are accepted; both prefixes are
                    // stripped before parsing.
                    tag = (tag.contains("C_")) ? tag.replace("C_","") : tag;

                    tag = (tag.contains("A_")) ? tag.replace("A_","") : tag;

                    long commentDate = DateConversion.fromStringToLong
                            (tag, "MM-dd-yyyy");

                    long entryBeginTime = DateConversion.getDayBeginningTime(commentDate);
                    long entryEndDate = DateConversion.getDayEndTime(commentDate);

                    Bundle bundle = new Bundle();

                    bundle.putLong("AttendanceCommentTime", entryBeginTime);
                    bundle.putLong("SelectedEmployeeId", employee.getId());

                    try{
                        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
                        Comment existingComment
                                = DaoHelper.getInstance().getDaoSession()
                                .getCommentDao().queryBuilder().
                                        where(CommentDao.Properties.GroupId.eq(group.getId()),
                                                CommentDao.Properties.EmployeeId.eq(employee.getId()),
                                                CommentDao.Properties.CommentDate.between(
                                                        entryBeginTime, entryEndDate)
                                        ).unique();
                        if(existingComment != null){
                            bundle.putLong("CommentId", existingComment.getId());
                        }

                        Attendance existingAttendance
                                = DaoHelper.getInstance().getDaoSession()
                                .getAttendanceDao().queryBuilder()
                                .where(AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
                                        AttendanceDao.Properties.AttendanceDate.eq(entryBeginTime))
                                .unique();
                        if(existingAttendance != null){
                            bundle.putLong("AttendanceId", existingAttendance.getId());
                        }
                    } catch (Exception e){
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                    CommentFragment commentFragment = new CommentFragment();
                    commentFragment.setArguments(bundle);
                    commentFragment.setFragmentResultListener(this, 1027);
                    loadFragment(commentFragment, CommentFragment.CLASS_TAG, true);
                } catch(Exception e){
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
                break;
        }
    }

    /**
     * Marks each day that has a comment for the shown employee and group within the week. Markers
     * are only set here, never cleared; resetFields and setUpCommentView reset them.
     */
    private void refreshEmployeeComments() {

        if(employee == null || getView() == null) {
            return ;
        }
        try {
            List<Comment> comments = DaoHelper.getInstance().getDaoSession().getCommentDao()
                    .queryBuilder().where(CommentDao.Properties.EmployeeId.eq(employee.getId()),
                            CommentDao.Properties.GroupId.eq(payrollGroupId),
                            CommentDao.Properties.CommentDate.ge(periodStartDate),
                            CommentDao.Properties.CommentDate.le(periodEndDate)
                    ).list();

            if (getView() == null || comments == null) {
                return;
            }
            for (Comment comment : comments) {
                // Mark the day that has a comment.
                String date = DateConversion
                        .fromLongToString(comment.getCommentDate(), "MM-dd-yyyy");
                // A comment whose date has no tagged view on screen finds no view and is skipped.
                AppCompatTextView textView = getView().findViewWithTag("C_" + date);
                if (textView != null) {
                    textView.setText(getString(R.string.available_comment_string));
                }
            }
        }catch (Exception t){

            LogUtility.printErrorMessage(CLASS_TAG, t);

        }
    }

    /**
     * Attendance display is delegated to the week spinner, which updates its details for the shown
     * employee.
     */
    private void refreshEmployeeAttendance() {

        if (weekSpinner != null && employee != null) {
            weekSpinner.updateDetails(employee.getId());
        }




    }

    /**
     * Redraws the weekly total and the per-pay-type labels on the UI thread from the local times
     * of the shown employee and week. Labels are laid out in rows of up to three. Example: five
     * pay types give a row of three and a row of two, each label taking a third of its row. Two
     * pay types give one row, split in halves.
     */
    private void showPayTypeWithTime(final View updatedView) {
        if (updatedView == null) {
            return;
        }
        if (employee == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // Zeroed before posting; showPayType adds to it inside the posted loop, and the label is
        // set after the loop.
        weeklyTotal = 0.0f;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppCompatTextView weeklyTotalEdit = (AppCompatTextView) updatedView.findViewById(R.id.weekly_total_text_view);
                weeklyTotalEdit.setText("0");
                LinearLayout weeklyPayTypeTotalLayout = (LinearLayout) updatedView.findViewById(R.id.weekly_pay_type_layout);
                weeklyPayTypeTotalLayout.removeAllViews();
                List<Time> times = RemotePayrollHelper.getTimeEntriesForGroupEmployee(payrollGroupId, employee.getId(), periodStartDate, periodEndDate);

                // With no time, the total stays "0" and no labels are drawn.
                if (times.isEmpty())
                    return;

                List<PayTypeDetail> labels = RemotePayrollHelper.calculatePayTypeDetails(times);
                if (labels.isEmpty()) {
                    return;
                }
                LinearLayout horizontalLayout = null;
                int maxLabelsPerLayout = labels.size() >= 3 ? 3 : labels.size();
                int position = 0;
                for (PayTypeDetail detail : labels) {
                    if (position % maxLabelsPerLayout == 0) {
                        horizontalLayout = new LinearLayout(getApplicationContext());
                        horizontalLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontalLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                        weeklyPayTypeTotalLayout.addView(horizontalLayout);
                    }
                    showPayType(horizontalLayout, detail, maxLabelsPerLayout);
                    position++;
                }
                weeklyTotalEdit.setText
                        (weeklyTotal > 0 ? Utility.roundOff(weeklyTotal) : "0");
            }
        });
    }

    /**
     * Rebuilds the rows for the shown employee, week and pay type group from the local database,
     * passing the adapter the locked dates across seven days. It shows the list when rows exist
     * and the empty message otherwise. It needs a pay type group, an employee and a view.
     */
    private void showEmployeeTime() {
        final View view = getView();
        if(payTypeGroupId == 0 || employee == null || view == null) {
            return;
        }
        try {
            listAdapter.setLockedDates(RemotePayrollHelper.getLockedDates(periodStartDate, 7));
            List<PayType> payTypes = RemotePayrollHelper.getPayTypeListForGroup(payrollGroupId, payTypeGroupId);
            if (timeCardRows != null) {
                timeCardRows.clear();
            }
            List<Long> sortedDateStartTimes = new ArrayList<>();

            long currentWeekStartTime = periodStartDate;
            // Collects the start of each of the seven days from periodStartDate and passes them to
            // the row helper.
            for (int dayCount = 0; dayCount < 7; dayCount++) {
                sortedDateStartTimes.add(currentWeekStartTime);
                currentWeekStartTime = DateConversion.getNextDate(currentWeekStartTime);
            }

            timeCardRows = WeeklyTimeCardHelper.getTimeCardRowList(payTypeGroupId, periodStartDate,
                    periodEndDate, employee, payTypes, sortedDateStartTimes);

            AppCompatTextView appCompatTextView = (AppCompatTextView) view.findViewById(R.id.empty_time_card_text_view);

            if (timeCardRows != null && timeCardRows.size() > 0) {
                view.findViewById(R.id.time_card_list).setVisibility(View.VISIBLE);
                appCompatTextView.setVisibility(View.GONE);
                listAdapter.setTimeCardRows(timeCardRows);
                SearchView searchView = view.findViewById(R.id.search_view);
                // The current search text is applied again so the new rows stay filtered.
                if (searchView != null && searchView.getQuery() != null) {
                    onQueryTextChange(searchView.getQuery().toString());
                }
                listAdapter.notifyDataSetChanged();
            } else {
                view.findViewById(R.id.time_card_list).setVisibility(View.GONE);
                appCompatTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Shows the keypad and colors the detail key orange with white text when the selected cell's
     * Time has a description.
     */
    private void showCustomKeyBoard(){
        if(customKeyBoardLayout.getVisibility() != View.VISIBLE) {
            customKeyBoardLayout.setVisibility(View.VISIBLE);
        }
        boolean isDescription = false;
        if(getView() != null) {
            if(selectedTimeCardCell.getTime() != null && !Utility.isEmpty(selectedTimeCardCell.getTime().getDesc())){
                isDescription = true;
            }
            ((AppCompatButton)getView().findViewById(R.id.button_detail))
                    .setBackgroundResource(isDescription ? R.drawable.key_board_button_orange_background :
                    R.drawable.key_board_button_background);
            ((AppCompatButton)getView().findViewById(R.id.button_detail)).setTextColor(getColor(isDescription ? R.color.white :
                    R.color.key_board_cell_border_color));
        }
    }

    /**
     * Adds one pay type label to a row, weighted 1/totalLabels. A detail with a positive pay type
     * id gets a colored dot, its units to two places and its abbreviation; anything else is added
     * as a blank label. An invalid color string makes Color.parseColor throw, and that label is
     * skipped with the error logged.
     */
    private void showPayType(LinearLayout horizontalLayout, PayTypeDetail detail, int totalLabels) {
        try {
            Context context = getApplicationContext();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1.0f / totalLabels);

            LayoutInflater vi = (LayoutInflater) context.getSystemService
                    (Context.LAYOUT_INFLATER_SERVICE);

            View view = vi.inflate(R.layout.paytype_layout, null, false);
            view.setLayoutParams(layoutParams);

            if (detail != null && detail.getPayTypeId() > 0) {

                AppCompatTextView point = view.findViewById(R.id.point_textView);
                AppCompatTextView unit = view.findViewById(R.id.textView_value);
                AppCompatTextView abbr = view.findViewById(R.id.abbreviation_value);


                point.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                point.setTextColor(Color.parseColor(detail.getPayTypeColor()));
                GradientDrawable drawable = (GradientDrawable) point.getBackground().mutate();
                drawable.setColor(Color.parseColor(detail.getPayTypeColor()));
                ViewGroup.LayoutParams layoutparams1 = point.getLayoutParams();
                layoutparams1.height = 40;
                layoutparams1.width = 40;
                point.setLayoutParams(layoutparams1);

                // Only pay types marked to be included count toward the weekly total, but the
                // label still shows their units.
                if(detail.getIncludeTotals()) {
                    weeklyTotal = weeklyTotal + detail.getTimeUnits();
                }
                unit.setText(""+ Utility.roundOffToString(detail.getTimeUnits(), 2));
                unit.setTextColor(Color.WHITE);
                unit.setTextSize(12);

                abbr.setText(" "+detail.getPayTypeAbbreviation());
                abbr.setTextColor(getResources().getColor(R.color.dark_gray));
                abbr.setTextSize(12);

                view.setPadding(0,20,0,5);
            }
            

            horizontalLayout.addView(view);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Opens the add time card screen for the shown employee and week; result 1020 rebuilds the
     * rows.
     */
    private void onAddTimeCardClick() {
        if (employee == null) {
            return ;
        }
        showActionBar();
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employee.getId());
        bundle.putBoolean("IsAddTimeCard", true);
        bundle.putLong("PeriodStartDate",periodStartDate);
        bundle.putLong("PeriodEndDate",periodEndDate);
        AddTimeCardFragment addTimeCardFragment = new AddTimeCardFragment();
        addTimeCardFragment.setArguments(bundle);
        addTimeCardFragment.setFragmentResultListener(this, 1020);
        loadFragment(addTimeCardFragment, AddTimeCardFragment.CLASS_TAG, true );
    }

    /**
     * Fills the seven day totals with the shown employee's units for each day of the week,
     * starting at periodStartDate. A day with no time shows empty text rather than 0.
     */
    private void showTimeUnitsForWeek(View updatedView) {
        if (updatedView == null) {
            return;
        }
        try {
            List<TextView> textViews = new ArrayList<>();

            textViews.add((TextView)updatedView.findViewById(R.id.first_day_time_unit_edit_text));
            textViews.add((TextView)updatedView.findViewById(R.id.second_day_time_unit_edit_text));
            textViews.add((TextView)updatedView.findViewById(R.id.third_day_time_unit_edit_text));
            textViews.add((TextView)updatedView.findViewById(R.id.fourth_day_time_unit_edit_text));
            textViews.add((TextView)updatedView.findViewById(R.id.fifth_day_time_unit_edit_text));
            textViews.add((TextView)updatedView.findViewById(R.id.sixth_day_time_unit_edit_text));
            textViews.add((TextView)updatedView.findViewById(R.id.seventh_day_time_unit_edit_text));
            long rowStartTime = periodStartDate;

            for(int i = 0; i < textViews.size(); i++){

                TextView textView = textViews.get(i);

                double totalTimeUnitsPerCell = RemotePayrollHelper.getTimeUnitsForGroupEmployee
                        (payrollGroupId, employee.getId(), DateConversion.getDayBeginningTime
                                        (rowStartTime), DateConversion.getDayEndTime(rowStartTime));
                textView.setText(totalTimeUnitsPerCell > 0 ? Utility.roundOff(totalTimeUnitsPerCell) : "");
                rowStartTime = DateConversion.getNextDate(rowStartTime);
            }
        }  catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception.toString());
        }
    }

    /**
     * Opens the pay type group picker, which writes the chosen name straight into the label; the
     * id comes back as PAY_TYPE_GROUP_PICKER_REQUEST_CODE.
     */
    private void onPayTypeGroupClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("GenericEntityPickerType", DatabaseEntity
                .toInteger(DatabaseEntity.PAY_TYPE_GROUP));
        AppCompatTextView entityNameTextView = getView().findViewById(R.id.pay_type_group_name);

        EntityPickerFragment entityPickerFragment = new EntityPickerFragment();
        entityPickerFragment.setArguments(bundle);
        entityPickerFragment.setFragmentResultListener(this, PAY_TYPE_GROUP_PICKER_REQUEST_CODE);
        entityPickerFragment.setEntityNameTextView(entityNameTextView);
        entityPickerFragment.setEntityCodeTextView(null);
        if(RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            entityPickerFragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
        }
        loadFragment(entityPickerFragment, EntityPickerFragment.CLASS_TAG, true );
        showActionBar();
    }

    /**
     * Opens the More menu as a dialog for the shown employee and the whole week, with result code
     * 1040. The button turns white, and a cancelled result restores its color.
     */
    private void onMoreOptionClick(View view) {
        if(employee == null) {
            return ;
        }
        view.setBackgroundColor(getResources().getColor(R.color.white));
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedPayrollGroupId", payrollGroupId);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);
        bundle.putLong("SelectedDateStart", periodStartDate);
        bundle.putLong("SelectedDateEnd", periodEndDate);
        bundle.putLong("SelectedEmployeeId", employee.getId());
        bundle.putBoolean("IsForEmployeeWeeklyTimeCard", true);
        MoreFragment moreFragment = new MoreFragment();
        moreFragment.setArguments(bundle);
        moreFragment.setFragmentResultListener(this, 1040);
        moreFragment.show(getFragmentManager(), DateTimePickerFragment.CLASS_TAG);
    }

    /**
     * Finds the row at the adapter position from the delete button's tag and deletes its time card
     * on the server; a row without a time card is ignored.
     */
    private void onDeleteTimeCardClick(int position) {
        try {
            TimeCardRow timeCardRow = listAdapter
                    .getItem(position);
            if (timeCardRow == null) {
                return;
            }
            TimeCard timeCard = timeCardRow.getTimeCard();
            if (timeCard != null) {
                removeTimeCard(timeCard);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Queues a counted DeleteTimeCard for the shown employee in this group; its success redraws
     * the rows.
     */
    private void removeTimeCard(TimeCard timeCard) {
        DeleteTimeCard deleteTimeCard = new DeleteTimeCard(getApplicationWeakContext());
        deleteTimeCard.setUiDelegate(this);
        deleteTimeCard.addEmployee(employee);
        Groups groups = DaoHelper.getInstance().getGroup(payrollGroupId);
        deleteTimeCard.setGroupServerKey(groups.getServerKey());
        deleteTimeCard.setTimeCard(timeCard);
        BackgroundSyncManager.getInstance().addWebAPI(deleteTimeCard,
                AppConstants.HttpPriority.Normal);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Handles approval actions for the shown employee's week. It needs a network, the ordered
     * approval path and the week's times. Approve only asks for confirmation here. Reclaim, deny
     * and promote check permission through RemotePayrollHelper, then either queue a counted
     * high-priority request or show a warning.
     */
    private void onApproveClick(AppConstants.ApprovalType type, String reason) {
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }
        if (employee == null) {
            return;
        }
        try {

            List<ApprovalPath> paths = RemotePayrollHelper.getInstance().getOrderedApprovalPath();
            List<Time> times = RemotePayrollHelper.getTimeEntriesForGroupEmployee(payrollGroupId,
                    employee.getId(), periodStartDate, periodEndDate);


            // These locals hold the week as MM-dd-yyyy strings and hide the long fields, which are
            // reached through this.
            String periodStartDate = DateConversion.fromLongToString(this.periodStartDate, "MM-dd-yyyy");
            String periodEndDate = DateConversion.fromLongToString(this.periodEndDate, "MM-dd-yyyy");

            ApprovalRequestData requestData = new ApprovalRequestData();
            requestData.setPeriodStartDate(periodStartDate);
            requestData.setPeriodEndDate(periodEndDate);
            requestData.setGroupServerKey(DaoHelper.getInstance().getGroup(payrollGroupId).getServerKey());
            requestData.setEmployeeServerKey(employee.getServerKey());
            requestData.setRequestReason(reason);

            ApprovalRequestForGroupEmployee request
                    = new ApprovalRequestForGroupEmployee(getApplicationWeakContext());
            BackgroundSyncManager.getInstance().registerReceiver(this);

            switch (type) {
                // No request is queued for Approve here; the confirmation dialog is shown instead.
                case Approved:
                    if(RemotePayrollHelper.getInstance().canApprove(times, paths)) {
                        showConfirmationDialog(getString(R.string.label_confirmation),
                                getString(R.string.msg_approve_all_week_time),
                                getString(R.string.label_approval_status_approve),
                                getString(R.string.label_cancel), R.id.approve);
                    }else{
                        showWarningDialog(getString(R.string.msg_permission_to_approve_time));
                    }
                    break;
                case Reclaim:
                    if(RemotePayrollHelper.getInstance().canReclaim(times, paths)) {
                        request.setApprovalType(AppConstants.ApprovalType.Reclaim);
                        request.addRecord(requestData);
                        showProgressBar();
                        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                        totalRequestInProgress++;
                    }else{
                        showWarningDialog(getString(R.string.msg_permission_to_reclaim_time));
                    }
                    break;
                case Deny:
                    if(RemotePayrollHelper.getInstance().canDeny(times, paths)) {
                        request.setApprovalType(AppConstants.ApprovalType.Deny);
                        request.addRecord(requestData);
                        showProgressBar();
                        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                        totalRequestInProgress++;
                    }else{
                        showWarningDialog(getString(R.string.msg_permission_to_deny_time));
                    }
                    break;
                case Promote:
                    if(RemotePayrollHelper.getInstance().canPromote(times, paths)) {
                        request.setApprovalType(AppConstants.ApprovalType.Promote);
                        request.addRecord(requestData);
                        showProgressBar();
                        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                        totalRequestInProgress++;
                    }else{
                        showWarningDialog(getString(R.string.msg_permission_to_promote_time));
                    }
                    break;
            }
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    /**
     * Commits a cell: it saves the cell's Time locally and queues the sync requests. A missing
     * cell and a new cell with 0 units are skipped. A missing Time is built from the row's time
     * card for the cell's employee, the group and the cell's day. A Time that changed in neither
     * units, description nor custom fields is unlocked and left unsaved.
     */
    private void initAddTimeRequest(TimeCardCell timeCardCell) {

        if(timeCardCell == null || ((timeCardCell.getTime() == null) && (timeCardCell.getTimeUnit() == 0))) {
            return;
        }
        try {
            boolean isNew = false;
            Time time = timeCardCell.getTime();
            if(time == null ) {
                isNew = true;
                time = RemotePayrollHelper.timeFromTimeCard(timeCardCell.getTimeCardRow().getTimeCard());
                time.setUnits(0d);
                time.setOriginalUnits(0d);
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
                time.setLevel(RemotePayrollHelper.getInstance().getTimeLevel(payrollGroupId, time, true));
                time.setLastSyncedOn(DateConversion.getCurrentDate());
                time.setExistsOnServer(false);
                timeCardCell.setTime(time);
            }
            // A Time still locked for sync is skipped; the lock is taken here and released at the
            // end of this method.
            if(time.isLockedForSync()){
                LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned due to locked cell.");
                return;
            }
            time.setLockedForSync(true);
            // For a new Time, the cell's pending units are copied in. An existing Time already
            // holds the typed value from onKeyBoardDigitClick(double), so the cell's units are
            // updated from the Time instead and the Time is marked dirty. Example: editing 8 to 0
            // finds Time 0 and cell 8, so the cell becomes 0 and the change is flagged.
            if(time.getUnits() != timeCardCell.getTimeUnit()) {
                if(isNew) {
                    time.setUnits(timeCardCell.getTimeUnit());
                    LogUtility.printDebugMessage(CLASS_TAG, "Creating new Entry");
                } else {
                    time.setIsDirty(true);
                    timeCardCell.setTimeUnit(time.getUnits());
                }
                time.setTimeChanged(true);
            } else {
                time.setTimeChanged(false);
            }

            // Zero units show empty text, unless the description icon is shown, in which case the
            // number is written out.
            if(time.isShowDescriptionIcon()){
                timeCardCell.getEditText().setText(Utility.roundOffToString(time.getUnits()));
            } else if(time.getUnits() == 0) {
                timeCardCell.getEditText().setText("");
            } else {
                timeCardCell.getEditText().setText(Utility.roundOffToString(time.getUnits()));
            }

            if (!time.isTimeChanged() && !time.isDescriptionChanged() && !time.isCustFieldChanged()) {
                time.setLockedForSync(false);
                LogUtility.printDebugMessage(CLASS_TAG, "Add time abundned as time not changed.");
                return;
            }

            // Only a Time already stored with an id is marked dirty here, and it is archived when
            // its units are 0.
            if(time.getId() != null) {
                time.setIsDirty(true);
                time.setIsArchived((time.getUnits() != 0) ? false : true);
            }
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            time.save();

            // A sync is queued when the Time has no server key yet or its units changed. The cell
            // is handed to the request so updateView can color it. Offline, the Time is only saved
            // locally here.
            if(Utility.isEmpty(time.getServerKey()) || (!Utility.isEmpty(time.getServerKey()) && time.isTimeChanged())) {
                SyncTimeToServer syncTimeToServer = new SyncTimeToServer(getApplicationWeakContext());
                syncTimeToServer.setUiDelegate(this);
                syncTimeToServer.setTime(time);
                syncTimeToServer.setUiUpdateUIThread(this);
                if(timeCardCell != null){
                    syncTimeToServer.setTimeCardCell(timeCardCell);
                }
                time.setTimeChanged(false);

                if(BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    BackgroundSyncManager.getInstance().setUpdateUIThread(this);
                    BackgroundSyncManager.getInstance().addWebAPI(syncTimeToServer, AppConstants.HttpPriority.High);
                }
            }
            // Description and custom field updates are sent only for non-zero units with a
            // network; custom fields also need a server key.
            if((time.getUnits() != 0) && time.isDescriptionChanged() && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                SyncTimeDescriptionToServer syncTimeDescriptionToServer = new SyncTimeDescriptionToServer(getApplicationWeakContext());
                syncTimeDescriptionToServer.setUiDelegate(this);
                syncTimeDescriptionToServer.setTime(time);
                BackgroundSyncManager.getInstance().addWebAPI(syncTimeDescriptionToServer, AppConstants.HttpPriority.High);

            }

            if((time.getUnits() != 0) && time.isCustFieldChanged() && !Utility.isEmpty(time.getServerKey()) && BackgroundSyncManager.getInstance().isNetworkAvailable()){
                UpdateCustomFields customFields = new UpdateCustomFields(getApplicationWeakContext())   ;
                customFields.setTime(time);
                BackgroundSyncManager.getInstance().addWebAPI(customFields, AppConstants.HttpPriority.High);
            }
            // The change flags and the lock are reset after the requests are queued, so the next
            // commit starts clean.
            time.setTimeChanged(false);
            time.setDescriptionChanged(false);
            time.setLockedForSync(false);
        } catch (Exception t) {
            LogUtility.printErrorMessage(CLASS_TAG, t);
        }
    }

    /**
     * Asks the server to clear the shown employee's time for the week. The request is counted, and
     * its success downloads the employee's time again.
     */
    private void initClearTimeForEmployeeRequest() {
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }
        ClearGroupEmployeeTime clearGroupEmployeeTime
                = new ClearGroupEmployeeTime(getApplicationWeakContext());
        clearGroupEmployeeTime.setUiDelegate(this);
        clearGroupEmployeeTime.setStartDate(periodStartDate);
        clearGroupEmployeeTime.setEndTime(periodEndDate);
        clearGroupEmployeeTime.setEmployeeServerKey(employee.getServerKey());
        Groups groups = DaoHelper.getInstance().getGroup(payrollGroupId);
        clearGroupEmployeeTime.setGroupServerKey(groups.getServerKey());
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(clearGroupEmployeeTime,
                AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Asks the server to pre-fill the shown employee's time for the week; the group key is set
     * only when a group is selected. The request is counted, and its success downloads the
     * employee's time again.
     */
    private void initPreFillTimeRequest() {
        if (employee == null) {
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(),
                    getString(R.string.network_connectivity_error_message));
            return;
        }
        PreFillTimeForEmployee preFillTimeForEmployee
                = new PreFillTimeForEmployee(getApplicationWeakContext());
        preFillTimeForEmployee.setStartDate(periodStartDate);
        preFillTimeForEmployee.setEndDate(periodEndDate);
        preFillTimeForEmployee.setEmployeeServerKey(employee.getServerKey());
        if(RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            preFillTimeForEmployee.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(preFillTimeForEmployee,
                AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Shows the week's signature state. A signature missing either the agreement or the time
     * confirmation reads as disputed in red, and one with both reads as signed in dark green. With
     * no signature, the plain sign option shows, with the text S in the icon font.
     */
    private void refreshEmployeeSignature(){
        if(getView() == null){
            return;
        }
        try{
            View view = getView();
            AppCompatTextView signatureName = view.findViewById(R.id.signature_name);
            AppCompatTextView signIcon = view.findViewById(R.id.sign);
            Signature signature = RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, periodStartDate, periodEndDate);
            if(signature != null){
                // Example: okAgreement true with okTime false is disputed; both true is signed.
                boolean isDisputed = !(signature.getOkAgreement() && signature.getOkTime());
                signatureName.setText(isDisputed ? getString(R.string.label_disputed) : getString(R.string.label_signed_option));
                signIcon.setTextColor(isDisputed ? getApplicationContext().getResources().getColor(R.color.red) :
                        getApplicationContext().getResources().getColor(R.color.green_dark));
                signatureName.setTextColor(isDisputed ? getApplicationContext().getResources().getColor(R.color.red) :
                        getApplicationContext().getResources().getColor(R.color.green_dark));
            } else {
                signatureName.setText(getString(R.string.label_sign_option));
                signatureName.setTextColor(getResources().getColor(R.color.actionControlColor));
                signIcon.setText("S");
                signIcon.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
                signIcon.setTextColor(getResources().getColor(R.color.actionControlColor));
            }
        } catch (Exception e){
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Opens the signature screen for the shown employee and week, labelled "name(#code)". It
     * passes the existing signature id and its local file path when there is one.
     */
    private void onSignatureClick() {
        if (employee == null) {
            return;
        }
        String employeeFullName = employee.getName() + "(#" + employee.getCode() +")";
        Intent intent = new Intent(getActivity(), ApprovalAgreementActivity.class);
        intent.putExtra("SelectedEmployeeId",employee.getId());
        intent.putExtra("SelectedGroupId", payrollGroupId);
        intent.putExtra("SignatureStartDate", periodStartDate);
        intent.putExtra("SignatureEndDate", periodEndDate);
        intent.putExtra("SelectedEmployeeFullName", employeeFullName);
        intent.putExtra("SelectedEmployeeServerKey", employee.getServerKey());
        Signature signature = RemotePayrollHelper.getInstance()
                .getSignatureDetailsForEmployee(employee, periodStartDate,periodEndDate);
        if(signature != null){
            intent.putExtra("SignatureId", signature.getId());
            if(!Utility.isEmpty(signature.getLocalFilePath())) {
                intent.putExtra("SignatureLocalFilePath", signature.getLocalFilePath());
            }
        }
        startActivity(intent);
    }

    /**
     * Opens the job explorer for the job id taken from the tapped row.
     */
    private void onJobIconClick(long jobId){
        Intent intent = new Intent(getActivity(), JobExplorerActivity.class);
        intent.putExtra("SelectedEntityId", jobId);
        startActivity(intent);
    }

    /**
     * Deletes all of the shown employee's time cards for the week in the selected group on the
     * server. The request is counted, and its success rebuilds the rows.
     */
    private void onClearCodesClick() {

        if(!BackgroundSyncManager.getInstance().isNetworkAvailable()){
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        DeleteEmployeeTimeCard deleteEmployeeTimeCard = new DeleteEmployeeTimeCard(getApplicationWeakContext());
        deleteEmployeeTimeCard.setUiDelegate(this);
        deleteEmployeeTimeCard.setEmployee(employee);
        deleteEmployeeTimeCard.setGroup(RemotePayrollHelper.getInstance().getSelectedGroup());
        deleteEmployeeTimeCard.setStartDate(periodStartDate);
        deleteEmployeeTimeCard.setEndDate(periodEndDate);
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(deleteEmployeeTimeCard, AppConstants.HttpPriority.High);
        showProgressBar();
        totalRequestInProgress++;
    }

    /**
     * Resets the seven comment markers to the default text and blanks the seven day totals before
     * another employee is drawn.
     */
    private void resetFields(View view) {
        if(view == null){
            return;
        }
        ((AppCompatTextView) view.findViewById(R.id.first_comment)).setText(getString(R.string.default_comment_string));
        ((AppCompatTextView)view.findViewById(R.id.second_comment)).setText(getString(R.string.default_comment_string));
        ((AppCompatTextView)view.findViewById(R.id.third_comment)).setText(getString(R.string.default_comment_string));
        ((AppCompatTextView)view.findViewById(R.id.fourth_comment)).setText(getString(R.string.default_comment_string));
        ((AppCompatTextView)view.findViewById(R.id.fifth_comment)).setText(getString(R.string.default_comment_string));
        ((AppCompatTextView)view.findViewById(R.id.sixth_comment)).setText(getString(R.string.default_comment_string));
        ((AppCompatTextView)view.findViewById(R.id.seventh_comment)).setText(getString(R.string.default_comment_string));

        ((AppCompatEditText) view.findViewById(R.id.first_day_time_unit_edit_text)).setText("");
        ((AppCompatEditText) view.findViewById(R.id.second_day_time_unit_edit_text)).setText("");
        ((AppCompatEditText) view.findViewById(R.id.third_day_time_unit_edit_text)).setText("");
        ((AppCompatEditText) view.findViewById(R.id.fourth_day_time_unit_edit_text)).setText("");
        ((AppCompatEditText) view.findViewById(R.id.fifth_day_time_unit_edit_text)).setText("");
        ((AppCompatEditText) view.findViewById(R.id.sixth_day_time_unit_edit_text)).setText("");
        ((AppCompatEditText) view.findViewById(R.id.seventh_day_time_unit_edit_text)).setText("");
    }


    /**
     * Decides whether approving the week needs a signature first. A signature is needed only when
     * two stored boolean settings read with fixed keys are both true and the shown employee is the
     * logged-in user's employee; otherwise the approval is sent at once.
     */
    private void onApproveAllClick(List<Time> times) {

        if(employee == null ){
            return;
        }
        boolean isEmployeeSignatureAllowed = DaoHelper.getInstance().getBooleanValue("4e1af7c9-ff09-401f-a8c2-a355011756d5", false);
        boolean isForceEmployeeSignature = DaoHelper.getInstance().getBooleanValue("210af3f9-5785-46fb-8fc1-a77100cba46e", false);

        if(isEmployeeSignatureAllowed && isForceEmployeeSignature && loggedInUserEmployee != null && loggedInUserEmployee.equals(employee)) {
            // With weekly signature frequency, an existing signature for the week lets the
            // approval go ahead.
            Signature signature = DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Weekly ?
                    RemotePayrollHelper.getInstance().getSignatureDetailsForEmployee(employee, periodStartDate, periodEndDate) : null;
            if(signature != null){
                approveAllRequest();
            } else {

                ArrayList<Long> timeEntryIds = new ArrayList<>();
                boolean isSignatureId = true;
                // Weekly frequency without a signature: every time entry in Ready status needs
                // signing. Example: three entries, two of them Ready, send two ids to the
                // signature screen. No Ready entries means the approval goes ahead.
                if(DaoHelper.getInstance().getSignatureFrequency() == AppConstants.SignatureFrequency.Weekly) {
                    if (times != null && !times.isEmpty()) {
                        for (Time time : times) {
                            if (RemotePayrollHelper.getInstance().getApprovalStatus(payrollGroupId, time, true)
                                    == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                                isSignatureId = false;
                                timeEntryIds.add(time.getId());
                            }
                        }
                    }
                } else {
                    // Other frequencies: a Ready entry needs signing only when no non-archived
                    // signature for this employee and group spans its entry date; the newest by
                    // LastSyncedOn is the one checked.
                    SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();
                    Groups groups = RemotePayrollHelper.getInstance().getSelectedGroup();
                    for (Time time : times) {
                        AppConstants.ApprovalStatus status = RemotePayrollHelper.getInstance().getApprovalStatus(payrollGroupId, time, true);
                        if(status == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                            Signature signature1 = signatureDao.queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"),
                                    SignatureDao.Properties.EmployeeId.eq(employee.getId()),
                                    SignatureDao.Properties.GroupId.eq(groups.getId()),
                                    SignatureDao.Properties.StartDate.le(time.getEntryDate()),
                                    SignatureDao.Properties.EndDate.ge(time.getEntryDate()))
                                    .orderDesc(SignatureDao.Properties.LastSyncedOn).limit(1).unique();
                            if(signature1 == null){
                                isSignatureId = false;
                                timeEntryIds.add(time.getId());
                            }
                        }
                    }
                }

                // isSignatureId stays true only when no entry needed signing, so the id list is
                // non-empty whenever the signature screen opens.
                if(isSignatureId){
                    approveAllRequest();
                } else if(timeEntryIds.size() > 0){
                    showSignatureScreen(timeEntryIds, 0, true);
                }
            }
        } else {
            approveAllRequest();
        }


    }

    /**
     * Queues a counted approve request for the shown employee's whole week, with the dates as
     * MM-dd-yyyy strings; its success downloads the group's time again.
     */
    private void approveAllRequest() {
        String periodStartDate = DateConversion.fromLongToString(this.periodStartDate, "MM-dd-yyyy");
        String periodEndDate = DateConversion.fromLongToString(this.periodEndDate, "MM-dd-yyyy");
        ApprovalRequestData requestData = new ApprovalRequestData();
        requestData.setPeriodStartDate(periodStartDate);
        requestData.setPeriodEndDate(periodEndDate);
        requestData.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        requestData.setEmployeeServerKey(employee.getServerKey());
        requestData.setRequestReason(null);
        ApprovalRequestForGroupEmployee request
                = new ApprovalRequestForGroupEmployee(getApplicationWeakContext());
        request.setApprovalType(AppConstants.ApprovalType.Approved);
        request.addRecord(requestData);
        BackgroundSyncManager.getInstance().registerReceiver(this);
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        showProgressBar();
        totalRequestInProgress++;
    }

    /**
     * Opens the approval signature screen with result code 1043. It passes the time entry ids to
     * sign, any existing signature id and file path, the time card id and the approve-all flag.
     */
    private void showSignatureScreen(ArrayList<Long> timeEntryIds, long timeCardIds, boolean isApproveAll) {
        Signature signature = RemotePayrollHelper.getInstance()
                .getSignatureDetailsForEmployee(employee,
                        periodStartDate, periodEndDate, false);
        ArrayList<Long> signatureIds = new ArrayList<>();
        String employeeFullName = employee.getName()+"(#"+employee.getCode()+")";
        Intent intent = new Intent(getActivity(), ASApprovalAgreementActivity.class);
        intent.putExtra("SelectedEmployeeId", employee.getId());
        if(signature != null){
            signatureIds.add(signature.getId());
            intent.putExtra("SignatureId", signature.getId());
            if(!Utility.isEmpty(signature.getLocalFilePath())) {
                intent.putExtra("SignatureLocalFilePath", signature.getLocalFilePath());
            }
        }
        intent.putExtra("SelectedGroupId", RemotePayrollHelper.getInstance().getGroupId());
        intent.putExtra("SignatureStartDate", periodStartDate);
        intent.putExtra("SignatureEndDate", periodEndDate);
        intent.putExtra("SelectedEmployeeFullName", employeeFullName);
        intent.putExtra("SelectedEmployeeServerKey", employee.getServerKey());
        intent.putExtra("TimeList", timeEntryIds);
        intent.putExtra("SignatureIdList", signatureIds);
        intent.putExtra("TimeCardId", timeCardIds);
        intent.putExtra("IsForApproveAll", isApproveAll);
        startActivityForResult(intent, 1043);
    }

    /**
     * Returns the newest non-archived signature, by CreatedOn, that lies fully inside the week for
     * the shown employee; it returns null when there is none or the query fails.
     */
    private Signature getSignatureDetailsForEmployee() {
        Signature signature = null;
        try {
            List<Signature> signatureList = DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder().where(SignatureDao.Properties.IsArchived.eq("FALSE"),
                    SignatureDao.Properties.StartDate.ge(periodStartDate),
                    SignatureDao.Properties.EndDate.le(periodEndDate),
                    SignatureDao.Properties.EmployeeId.eq(employee.getId())).orderDesc(SignatureDao.Properties.CreatedOn).list();
            if (signatureList != null && signatureList.size() != 0) {
                signature = signatureList.get(0);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return  signature;
    }

    /**
     * Queues a counted signature download for the group and week when the helper allows it for
     * this employee; without a group or an employee, nothing happens.
     */
    private void downloadSignature(Groups groups, boolean isUserInitiated) {
        if(groups == null || employee == null || !RemotePayrollHelper.getInstance().canDownloadSignaturesForGroupEmployee(
                groups.getId(), employee.getId(), periodStartDate, periodEndDate, isUserInitiated)){
            return;
        }
        try {
            DownloadSignature downloadSignature = new DownloadSignature(getApplicationWeakContext());
            downloadSignature.setUiDelegate(this);
            downloadSignature.setPeriodStartDate(periodStartDate);
            downloadSignature.setPeriodEndDate(periodEndDate);
            downloadSignature.setSelectedGroupId(groups.getId());
            BackgroundSyncManager.getInstance().addWebAPI(downloadSignature, AppConstants.HttpPriority.Normal);
            totalRequestInProgress++;
        }catch (Exception t){
            LogUtility.printErrorMessage(CLASS_TAG, t);
        }
    }

    /**
     * Progress updates are not used by this screen.
     */
    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest request, int receiverToken) {

    }
}
