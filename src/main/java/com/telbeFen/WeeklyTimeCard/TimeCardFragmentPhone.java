/*
 * Runs a weekly time card screen for one employee of the selected group, with seven day columns, a
 * list of time card code rows, a numeric keypad and per-day totals. Rows come from
 * WeeklyTimeCardHelper for the current week and pay type group, and a slice of them is shown
 * through TimeCardAdapterPhone. An edited value flows from the keypad or text watcher into the
 * selected cell's Time, then in initAddTimeRequest to the database and the BackgroundSyncManager
 * queue. Web request callbacks redraw rows, totals and cell borders. totalRequestInProgress counts
 * outstanding downloads, drives the progress bar and blocks clicks while it is above zero.
 */
package com.telbeFen.WeeklyTimeCard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.text.format.DateFormat;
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

import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebRequestStatusReceiver;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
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
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.CopyTimeFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Employee.MoveTimeFragment;
import com.telbeFen.Generic.Employee.TimeDescriptionFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Helper.WeeklyTimeCardHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.TimeEntry.AddTimeWithCustomFieldsFragment;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.ClearGroupEmployeeTime;
import com.telbeFen.WebAPI.DeleteTimeCard;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembershipEx;
import com.telbeFen.WebAPI.DownloadTimeCardForEmployees;
import com.telbeFen.WebAPI.DownloadWeeklyTimeCardWithTime;
import com.telbeFen.WebAPI.PreFillTimeForEmployee;
import com.telbeFen.WebAPI.SyncTimeDescriptionToServer;
import com.telbeFen.WebAPI.SyncTimeToServer;
import com.telbeFen.WebAPI.UpdateCustomFields;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;
import com.telbeFen.Widgets.WeekSpinner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimeCardFragmentPhone extends DialogFragmentEx implements IWebRequestStatusReceiver, IUpdateUIThread, OnTextChangedListener, WeekSpinner.OnWeekChangeListener {
    public static final String CLASS_TAG = "TimeCardFragmentPhone";
    public static final String SELECTED_ROW_INDEX = "SelectedRowIndex";
    /**
     * Request code given to the employee list fragment; its result is routed in onActivityResult
     * to onEmployeeChange(Intent), which switches the selected employee.
     */
    private final int EMPLOYEE_PICKER_REQUEST_CODE = 1001;
    /**
     * Request code given to the pay type group picker; the picked group id comes back in the
     * GenericEntityId extra and is saved through RemotePayrollHelper.
     */
    private final int PAY_TYPE_GROUP_PICKER_REQUEST_CODE = 4000;
    /**
     * Day total views for the seven columns; index 0 belongs to periodStartDate. Filled by
     * initEmployeeSummaryView and read by index in refreshSelectedEmployeeInformation, so it must
     * hold seven entries before that method runs.
     */
    private List<AppCompatTextView> payTypeLayoutList;
    private List<AppCompatTextView> dayNameList;
    /**
     * Locked days of the current week as returned by RemotePayrollHelper.getLockedDates; always
     * handed to the adapter together with the rows it should render.
     */
    private List<Long> lockedDates;
    private TimeCardAdapterPhone listAdapter;
    /**
     * Every row for the selected employee, week and pay type group; the adapter only receives the
     * slice built in onTimeCardChange. totalTimeCardRowCount mirrors its size and bounds the row
     * arrows.
     */
    private List<TimeCardRow> timeCardRows;
    private List<Employee> activeEmployees;
    /**
     * Seven consecutive day values starting at periodStartDate; rebuilt whenever the week changes
     * and passed to row building and to TimeCardListFragment.
     */
    private List<Long> dateList;
    private int totalTimeCardRowCount;
    private long periodStartDate, periodEndDate;
    private long selectedPayTypeGroupId;
    /**
     * Sum of the day totals for the week, reset and rebuilt in refreshSelectedEmployeeInformation;
     * a value of 0 makes onMoveTimeClick refuse to open the move screen.
     */
    private float weeklyTotalCount;
    /**
     * Set when the arrow buttons switch employee; read and cleared in refreshSelectedEmployeeTime
     * only when the new employee has no rows, so the previous employee's rows and labels are wiped
     * from the screen.
     */
    private boolean isOnEmployeeChange;
    /**
     * Cell whose edit text last gained focus; keypad keys, onTextChanged, onKeyBoardDoneClick and
     * the custom fields screen all act on this cell.
     */
    private TimeCardCell selectedTimeCardCell;
    /**
     * Position of selectedEmployee inside activeEmployees; drives the previous and next employee
     * arrows and their colours.
     */
    private int selectedEmployeeIndex;
    /**
     * Position of the current row inside timeCardRows; clamped in refreshSelectedEmployeeTime when
     * the row list shrinks.
     */
    private int selectedTimeCardIndex;
    private WeekSpinner weekSpinner;
    /**
     * False until onResume has run its first forced refresh; the employee picker result sets it
     * back to false so the next resume refreshes the newly picked employee.
     */
    private boolean isRefreshOnStart;
    private LinearLayout customKeyBoardLayout;
    private Employee selectedEmployee;
    /**
     * Number of outstanding requests started here; incremented when a request is queued or
     * executed, decremented in the success and failure callbacks, and the progress bar is hidden
     * when it returns to 0.
     */
    private int totalRequestInProgress;

    @Override
    public void onWeekChange(long periodStartDate, long periodEndDate) {
        // Store the new week bounds first, because every refresh below reads them.
        this.periodStartDate = periodStartDate;
        this.periodEndDate = periodEndDate;
        // Rebuilds dateList before rows and summary are refreshed; both read the seven dates, so
        // reversing the order would show the old week's columns.
        initEmployeeSummaryView(getView());
        refreshSelectedEmployeeTime();
        refreshSelectedEmployeeInformation();
        setCodeNextPreviousButton();
        // A non-forced refresh: no keypad flush, no offline message and no pay type group
        // membership download, so arrows through weeks stay light.
        onRefreshClick(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_weekly_time_card, container, false);
        // Relies on periodStartDate having been set in onCreate, which runs before onCreateView,
        // because initView configures the week spinner and builds the date list from it.
        initView(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (savedInstanceState == null) {
            // Only called on a fresh start; the returned bundle is not stored.
            getArguments();
        }
        timeCardRows = new ArrayList<>();
        dateList = new ArrayList<>();
        activeEmployees = new ArrayList<>();
        payTypeLayoutList = new ArrayList<>();
        dayNameList = new ArrayList<>();
        lockedDates = new ArrayList<>();
        // Week bounds and pay type group come from the RemotePayrollHelper singleton, so the
        // screen opens on the period and group already chosen elsewhere in the app.
        periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        selectedPayTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
    }

    private void initView(View view) {
        (view.findViewById(R.id.move_time_card)).setOnClickListener(this);
        (view.findViewById(R.id.pre_fill_time_card)).setOnClickListener(this);

        AppCompatTextView copyTimeCard = view.findViewById(R.id.copy_time_card);
        copyTimeCard.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        copyTimeCard.setOnClickListener(this);

        AppCompatTextView cleaTime = (view.findViewById(R.id.clear_time));
        // The clear time label gets the icon font only on tablets; on phones it keeps its default
        // typeface.
        if (BaseActivity.isTablet) {
            cleaTime.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }
        cleaTime.setOnClickListener(this);

        ((LinearLayout) view.findViewById(R.id.previous_employee_layout)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.next_employee_layout)).setOnClickListener(this);

        ((AppCompatTextView) view.findViewById(R.id.previous_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) view.findViewById(R.id.next_employee)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((LinearLayout) view.findViewById(R.id.previous_row_layout)).setOnClickListener(this);
        ((LinearLayout) view.findViewById(R.id.next_row_layout)).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.previous_row)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) view.findViewById(R.id.next_row)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((LinearLayout) view.findViewById(R.id.employee_information_layout)).setOnClickListener(this);
        LinearLayout codeDescriptionLayout = (LinearLayout) view.findViewById(R.id.code_description_layout);
        codeDescriptionLayout.setOnClickListener(this);
        // A long press on the code description runs onLongClick, which offers to delete the
        // current row only when that row is empty.
        codeDescriptionLayout.setOnLongClickListener(this);
        (view.findViewById(R.id.tab_to_add_codes)).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.employee_name)).setOnClickListener(this);
        ((AppCompatTextView) view.findViewById(R.id.employee_code)).setOnClickListener(this);

        // The fragment is passed as listener so cell focus, touch and text changes in the list all
        // come back to onFocusChange, onTouch and onTextChanged here.
        listAdapter = new TimeCardAdapterPhone(getApplicationContext(), this, this);
        listAdapter.setOnTextChangedListener(this);
        ((ListView) view.findViewById(R.id.weekly_time_card_list)).setAdapter(listAdapter);
        AppCompatTextView payRoll = view.findViewById(R.id.pay_roll_group);

        // The group label keeps its layout text when no group is selected.
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            payRoll.setText(RemotePayrollHelper.getInstance().getGroupName());
        }

        weekSpinner = view.findViewById(R.id.week_spinner);
        weekSpinner.setOnWeekChangeListener(this);
        weekSpinner.setOnClickListener(this);
        // The spinner is pointed at the same week, group and, when known, employee that this
        // screen shows, and reports week changes back through onWeekChange.
        weekSpinner.setIsLegacyTimeCard(true);
        weekSpinner.setWeekStartDate(periodStartDate);
        weekSpinner.setGroupId(RemotePayrollHelper.getInstance().getGroupId());
        // On first creation selectedEmployee is usually still null; onResume sets the spinner's
        // employee again after getEmployee has run.
        if (selectedEmployee != null) {
            weekSpinner.setEmployeeId(selectedEmployee.getId());
        }
        initEmployeeSummaryView(view);
        initCustomKeyBoard(view);
    }

    private void initEmployeeSummaryView(View view) {
        //initializing the dates of the week
        long date;
        // Builds the week's seven dates, e.g. a start day D gives D and the six days returned by
        // repeated DateConversion.getNextDate calls.
        dateList.clear();
        date = periodStartDate;
        dateList.add(date);
        for (int i = 1; i < 7; i++) {
            date = DateConversion.getNextDate(date);
            dateList.add(date);
        }

        // onWeekChange may pass a null view when the fragment has no view yet; the dates above are
        // still rebuilt so later refreshes use the new week.
        if (view == null) {
            return;
        }
        // The views are looked up again on every call, so the lists always point at the current
        // view hierarchy.
        payTypeLayoutList.clear();
        payTypeLayoutList.add((AppCompatTextView) view.findViewById(R.id.first_weekday_date_pay_total_text_view));
        payTypeLayoutList.add((AppCompatTextView) view.findViewById(R.id.second_weekday_date_pay_total_text_view));
        payTypeLayoutList.add((AppCompatTextView) view.findViewById(R.id.third_weekday_date_pay_total_text_view));
        payTypeLayoutList.add((AppCompatTextView) view.findViewById(R.id.fourth_weekday_date_pay_total_text_view));
        payTypeLayoutList.add((AppCompatTextView) view.findViewById(R.id.fifth_weekday_date_pay_total_text_view));
        payTypeLayoutList.add((AppCompatTextView) view.findViewById(R.id.sixth_weekday_date_pay_total_text_view));
        payTypeLayoutList.add((AppCompatTextView) view.findViewById(R.id.seventh_weekday_date_pay_total_text_view));

        dayNameList.clear();
        dayNameList.add((AppCompatTextView) view.findViewById(R.id.first_weekday_name_text_view_bottom));
        dayNameList.add((AppCompatTextView) view.findViewById(R.id.second_weekday_name_text_view_bottom));
        dayNameList.add((AppCompatTextView) view.findViewById(R.id.third_weekday_name_text_view_bottom));
        dayNameList.add((AppCompatTextView) view.findViewById(R.id.fourth_weekday_name_text_view_bottom));
        dayNameList.add((AppCompatTextView) view.findViewById(R.id.fifth_weekday_name_text_view_bottom));
        dayNameList.add((AppCompatTextView) view.findViewById(R.id.sixth_weekday_name_text_view_bottom));
        dayNameList.add((AppCompatTextView) view.findViewById(R.id.seventh_weekday_name_text_view_bottom));
    }

    private void initCustomKeyBoard(View view) {
        (view.findViewById(R.id.button_1)).setOnClickListener(this);
        (view.findViewById(R.id.button_2)).setOnClickListener(this);
        (view.findViewById(R.id.button_3)).setOnClickListener(this);
        (view.findViewById(R.id.button_4)).setOnClickListener(this);
        (view.findViewById(R.id.button_5)).setOnClickListener(this);
        (view.findViewById(R.id.button_6)).setOnClickListener(this);
        (view.findViewById(R.id.button_7)).setOnClickListener(this);
        (view.findViewById(R.id.button_8)).setOnClickListener(this);
        (view.findViewById(R.id.button_9)).setOnClickListener(this);
        (view.findViewById(R.id.button_0)).setOnClickListener(this);

        // Decimal, delete, plus/minus, done and detail keys show icon-font glyphs; the digit keys
        // keep their normal typeface.
        AppCompatButton decimal = view.findViewById(R.id.button_decimal);
        decimal.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        decimal.setOnClickListener(this);

        AppCompatButton delete = view.findViewById(R.id.button_delete);
        delete.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        delete.setOnClickListener(this);

        AppCompatButton plusMinus = view.findViewById(R.id.button_plus_minus);
        plusMinus.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        plusMinus.setOnClickListener(this);

        AppCompatButton done = view.findViewById(R.id.done_button);
        done.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        done.setOnClickListener(this);

        AppCompatButton detail = view.findViewById(R.id.detail_button);
        detail.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        detail.setOnClickListener(this);
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (selectedGroup != null) {
            // The detail key is hidden only when unit descriptions are off and all five custom
            // fields are disabled.
            if (!RemotePayrollHelper.getInstance().isUnitDescriptionEnabled(selectedGroup)) {
                if (selectedGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions() &&
                        selectedGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.DISABLED.getFieldSettingOptions()) {
                    detail.setVisibility(View.GONE);
                }
            }
        }
        // Kept in a field because focus changes, done, employee change and empty rows toggle its
        // visibility without passing the view.
        customKeyBoardLayout = view.findViewById(R.id.custom_keyboard_layout);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Label used when no pay type group is saved or the saved id has no database row.
        String payTypeGroupName = "Pay Type";
        selectedPayTypeGroupId = RemotePayrollHelper.getInstance().getPayTypeGroupId();
        // Re-reads the saved pay type group id so the menu label follows a choice made in the
        // picker.
        if (selectedPayTypeGroupId > 0) {
            PayTypeGroup payTypeGroup = DaoHelper.getInstance().getPayTypeGroup(selectedPayTypeGroupId);
            if (payTypeGroup != null) {
                payTypeGroupName = payTypeGroup.getName();
            }
        }
        inflater.inflate(R.menu.time_card_menu, menu);
        MenuItem exportItem = menu.findItem(R.id.menu_export);
        // Export and help entries are hidden on this screen; refresh and the pay type group name
        // remain visible.
        hideOptionMenuItem(exportItem);
        MenuItem refresh = menu.findItem(R.id.menu_refresh);
        modifyFontAwesomeOptionMenuItem(refresh, R.string.refresh, 20.0F);
        MenuItem helpItem = menu.findItem(R.id.menu_help);
        hideOptionMenuItem(helpItem);
        MenuItem payTypeGroupItem = menu.findItem(R.id.menu_pay_type_group);
        // The pay type group menu item shows the group name as its text.
        modifyOptionMenuItem(payTypeGroupItem, payTypeGroupName, 18.0F, 90);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle("");
        showActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registers this fragment for BackgroundSyncManager callbacks while it is started;
        // onDestroyView removes the registration.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The selected employee is recalculated on every resume from saved preferences and the
        // active employee list, so changes made on other screens are picked up.
        getEmployee();
        if (weekSpinner != null && selectedEmployee != null) {
            weekSpinner.setEmployeeId(selectedEmployee.getId());
        }

        refreshSelectedEmployeeInformation();
        refreshSelectedEmployeeTime();
        setEmployeeNextPreviousButton();
        setCodeNextPreviousButton();
        // Only the first resume runs a forced refresh; later resumes redraw from the local
        // database without network calls.
        if (!isRefreshOnStart) {
            isRefreshOnStart = true;
            onRefreshClick(true);
        }
    }


    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // While any tracked request is still running, every click on this screen is ignored so
        // rows are not edited against data being replaced.
        if (totalRequestInProgress > 0) {
            return;
        }
        switch (v.getId()) {
            case R.id.menu_refresh:
                onRefreshClick(true);
                break;
            case R.id.menu_pay_type_group:
                onPayTypeGroupClick();
                break;
            case R.id.employee_image:
                onEmployeeImageClick(v);
                break;
            case R.id.employee_name:
            case R.id.employee_information_layout:
            case R.id.employee_code:
                onEmployeeClick();
                break;

            case R.id.previous_employee_layout:
                onEmployeeChange(false);
                break;

            case R.id.next_employee_layout:
                onEmployeeChange(true);
                break;
            case R.id.first_comment_button:
            case R.id.second_comment_button:
            case R.id.third_comment_button:
            case R.id.fourth_comment_button:
            case R.id.fifth_comment_button:
            case R.id.sixth_comment_button:
            case R.id.seventh_comment_button:
                onCommentClick(v.getId());
                break;

            case R.id.first_attendance_button:
            case R.id.second_attendance_button:
            case R.id.third_attendance_button:
            case R.id.fourth_attendance_button:
            case R.id.fifth_attendance_button:
            case R.id.sixth_attendance_button:
            case R.id.seventh_attendance_button:
                onAttendanceClick(v.getId());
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
            case R.id.previous_row_layout:
                onTimeCardChange(false);
                break;
            case R.id.next_row_layout:
                onTimeCardChange(true);
                break;

            case R.id.code_description_layout:
                onTimeCardClick();
                break;

            case R.id.tab_to_add_codes:
                onAddTimeCardClick();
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
            case R.id.detail_button:
            case R.id.button_plus_minus:
            case R.id.button_decimal:
            case R.id.button_delete:
            case R.id.done_button:
                onCustomKeyboardKeyClick(v.getId());
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are routed by request code; the 1031 result code below is handled
        // separately.
        if (resultCode == Activity.RESULT_OK) {
            AppPref.getInstance();
            switch (requestCode) {
                // The ResourceId extra is matched against the view ids this fragment passes to
                // showConfirmationDialog, so each confirmed dialog starts its own action.
                case 1000:
                    boolean isOk = data.getBooleanExtra("IsOkFromConfirmation", false);
                    if (isOk) {
                        int resourceId = data.getIntExtra("ResourceId", 0);
                        switch (resourceId) {
                            case R.id.clear_time:
                                initClearTimeRequest();
                                break;

                            case R.id.pre_fill_time_card:
                                initPreFillTimeRequest();
                                break;

                            case R.id.code_description_layout:
                                // Deletes the current row's time card when it already has a
                                // database id, then jumps back to the first row and redraws the
                                // list.
                                TimeCardRow selectedRow = timeCardRows.get(selectedTimeCardIndex);
                                if (selectedRow != null) {
                                    TimeCard timeCard = selectedRow.getTimeCard();
                                    if (timeCard.getId() != null) {
                                        initDeleteTimeCardRequest(timeCard.getId());
                                    }
                                    selectedTimeCardIndex = 0;
                                    onTimeCardChange();
                                }
                                break;
                        }
                    }
                    break;
                case EMPLOYEE_PICKER_REQUEST_CODE:
                    onEmployeeChange(data);
                    break;
                case PAY_TYPE_GROUP_PICKER_REQUEST_CODE:
                    // Falls back to 0 when the extra is missing; refreshSelectedEmployeeTime does
                    // nothing while the id is 0.
                    selectedPayTypeGroupId = data.getLongExtra("GenericEntityId", 0L);
                    RemotePayrollHelper.getInstance().saveSelectedPayTypeGroupInfo(selectedPayTypeGroupId);
                    break;
                case 1021:
                    // Result of the TimeDescriptionFragment opened by the detail key; the edited
                    // Time on the selected cell is saved and synced.
                    initAddTimeRequest(selectedTimeCardCell);
                    listAdapter.notifyDataSetChanged();
                    break;
                case 1012:
                    refreshSelectedEmployeeComments();
                    break;
                case 1022:
                    // TimeCardListFragment returns the chosen row position; the list is redrawn
                    // with it on the next refresh.
                    selectedTimeCardIndex = data.getIntExtra(SELECTED_ROW_INDEX, 0);
                    break;
                case 1013:
                    // The employee detail screen may change the employee, so the entity is
                    // reloaded before it is shown again.
                    selectedEmployee.refresh();
                    break;
                case 1020:
                    data.getBooleanExtra("RefreshList", false);
                    break;
                case 1027:
                    // Comment screen results can change both attendance and comments, so both are
                    // refreshed.
                    refreshSelectedEmployeeAttendance();
                    refreshSelectedEmployeeComments();
                    break;

            }
        } else if (resultCode == 1031) {
            // Restores focusability of the cell that was blocked for the custom fields screen
            // before the list is redrawn.
            if (selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null) {
                selectedTimeCardCell.getEditText().setFocusableInTouchMode(true);
                selectedTimeCardCell.getEditText().setFocusable(true);
            }
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object response) {
        // The group employee list arrived; when no employee could be chosen before, the whole
        // screen is initialised now and the first forced refresh is run.
        if (webServiceRequest instanceof DownloadGroupEmployees) {
            if (selectedEmployee == null) {
                getEmployee();
                refreshSelectedEmployeeInformation();
                refreshSelectedEmployeeTime();
                setEmployeeNextPreviousButton();
                setCodeNextPreviousButton();
                isRefreshOnStart = true;
                onRefreshClick(true);
            }
            return;
        } else if (webServiceRequest == null && response instanceof Long) {
            Long employeeId = (Long) response;
            // Assumes selectedEmployee is set whenever such an id notification arrives.
            if (employeeId.equals(selectedEmployee.getId())) {
                refreshSelectedEmployeeTime();
                refreshSelectedEmployeeInformation();
                setCodeNextPreviousButton();
                if (totalRequestInProgress > 0) {
                    totalRequestInProgress--;
                }
                if (totalRequestInProgress == 0) {
                    hideProgressBar();
                }
                return;
            }
        }

        if (webServiceRequest == null) {
            return;
        }

        if (webServiceRequest instanceof DownloadEmployeeTime) {

            DownloadEmployeeTime downloadTimeRequest = (DownloadEmployeeTime) webServiceRequest;
            // Downloads made for the whole group are skipped here; only this employee's time
            // download redraws and decrements the counter.
            if (downloadTimeRequest.isGroupDownload()) {
                return;
            }
            refreshSelectedEmployeeTime();
            refreshSelectedEmployeeInformation();
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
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

        // After pre-fill, only time entries are downloaded again, not time cards.
        if (webServiceRequest instanceof PreFillTimeForEmployee) {
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
            refreshTimeCardAndTimeEntries(false, true);
        }

        // After clearing, a time download for this employee is started and the method returns at
        // once, so the counter and progress bar are left untouched here.
        if (webServiceRequest instanceof ClearGroupEmployeeTime) {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(selectedEmployee.getServerKey(), true);
            return;
        } else if (webServiceRequest instanceof DeleteTimeCard) {
            // After a card is deleted, only time cards are downloaded again so the row list
            // matches the server.
            refreshTimeCardAndTimeEntries(true, false);
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
        }

        if (webServiceRequest instanceof DownloadPayTypeGroupMembershipEx) {
            refreshSelectedEmployeeTime();
            if (totalRequestInProgress > 0) {
                totalRequestInProgress--;
            }
        }

        // Sync results are forwarded to onRequestComplete, which refreshes totals and the pay type
        // summaries.
        if (webServiceRequest instanceof SyncTimeToServer || webServiceRequest instanceof SyncTimeDescriptionToServer) {
            onRequestComplete(webServiceRequest, true, null);
        }
        // When the last tracked request has finished, the progress bar is hidden and the row
        // arrows recoloured for the current row count.
        if (totalRequestInProgress == 0) {
            hideProgressBar();
            setCodeNextPreviousButton();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object response, String msg) {
        // Any failure counts as one finished request; the counter never drops below 0.
        if (totalRequestInProgress > 0) {
            totalRequestInProgress--;
        }
        if (totalRequestInProgress == 0) {
            hideProgressBar();
        }
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int i) {

    }

    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        // A new weak reference is created on each call, wrapping the application context.
        return new WeakReference<Context>(getApplicationContext());
    }

    /***
     * Updates the background of the time cell according to the sync status of the request.
     * Status 3 is used to revert the time value to its original units.
     * @param webServiceRequest : Web request which is used for syncing
     * @param status            : status of sync
     *                          0 - saved
     *                          1 - syncing to server
     *                          2 - synced to server successfully
     *                          3 - syncing with server failed
     *                          4 - reset the background
     */
    @Override
    public void updateView(WebServiceRequest webServiceRequest, final int status) {
        // Employee and equipment time batch requests do not carry a cell, so they leave the cell
        // borders alone.
        if (webServiceRequest instanceof AddEmployeeTimes ||
                webServiceRequest instanceof AddEquipmentTimes) {
            return;
        }
        // Every other request is treated as SyncTimeToServer; the cell it carries is the one whose
        // border is updated.
        final SyncTimeToServer requestSyncTimeToServer = (SyncTimeToServer) webServiceRequest;
        if (requestSyncTimeToServer == null) {
            return;
        }
        final TimeCardCell denormalisedTimeCard = requestSyncTimeToServer.getTimeCardCell();
        if (denormalisedTimeCard == null)
            return;
        final AppCompatEditText editText = denormalisedTimeCard.getEditText();
        Time time = denormalisedTimeCard.getTime();
        // No update when the fragment is detached or the cell has no edit text.
        if (getActivity() == null || editText == null)
            return;
        switch (status) {
            case 0://save
                denormalisedTimeCard.setFailed(false);
                // A saved but unsent value gets a light yellow border when the network is up and a
                // maroon border when it is down.
                editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), BackgroundSyncManager.getInstance().isNetworkAvailable() ? R.drawable.light_yellow_background_border : R.drawable.maroon_background_border));
                break;
            case 1://sync
                editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.green_border_background));
                break;
            case 2://Success
                editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle_edit_text_background));
                // On success the sent units become the new baseline for a later rollback; an entry
                // synced with 0 units is removed from the cell and the row's count is adjusted.
                time.setOriginalUnits(time.getUnits());
                if (time.getUnits() == 0) {
                    denormalisedTimeCard.setTime(null);
                }
                if (denormalisedTimeCard.getTimeCardRow() != null) {
                    denormalisedTimeCard.getTimeCardRow().updateTotalCount(time.getUnits() != 0);
                }
                break;
            case 3:
                denormalisedTimeCard.setFailed(true);
                editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.red_border_backgorund));
                try {
                    // On failure the units are rolled back to the last synced value and saved;
                    // when that baseline is 0 the failed value is kept.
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
                if (time != null && !Utility.isEmpty(time.getDesc())) {
                    editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.orange_border_backgorund));
                } else {
                    editText.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.rectangle_edit_text_background));
                }
                denormalisedTimeCard.setFailed(false);
                break;

        }
        // The background is mutated before tinting so the pay type colour applies only to this
        // cell's drawable and not to other views sharing the same drawable state.
        GradientDrawable drawable = (GradientDrawable) editText.getBackground().mutate();
        drawable.setColor(Color.parseColor(denormalisedTimeCard.getPayType().getColor()));
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.pay_type_detail_text_view:
                // The input type is switched to TYPE_NULL while the touch is handled, so the touch
                // moves the cursor without asking for the system keyboard; the original type is
                // restored and focus requested, which reaches onFocusChange.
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
            if (hasFocus) {
                // The cell is stored as a view tag under the same id as the edit text.
                selectedTimeCardCell = (TimeCardCell) v.getTag(R.id.pay_type_detail_text_view);
                AppCompatEditText editText = selectedTimeCardCell.getEditText();
                Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                // When the group makes the description or any of the five custom fields required,
                // entry goes through AddTimeWithCustomFieldsFragment instead of the keypad, so
                // those fields cannot be skipped.
                if (selectedGroup.getDescriptionUnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || selectedGroup.getCustomField1UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || selectedGroup.getCustomField2UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || selectedGroup.getCustomField3UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || selectedGroup.getCustomField4UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()
                        || selectedGroup.getCustomField5UnitMode() == AppConstants.FIELD_SETTING_OPTIONS.REQUIRED.getFieldSettingOptions()) {
                    selectedTimeCardCell.getEditText().clearFocus();
                    selectedTimeCardCell.setEmployeeId(selectedEmployee.getId());
                    AddTimeWithCustomFieldsFragment addTimeWithCustomFieldsFragment = new AddTimeWithCustomFieldsFragment();
                    addTimeWithCustomFieldsFragment.setFragmentResultListener(this, 1009);
                    addTimeWithCustomFieldsFragment.setTimeCardCell(selectedTimeCardCell);
                    // Checking the tag avoids opening a second copy when focus arrives twice;
                    // tablets show it as a dialog, phones as a full fragment.
                    if (getFragmentManager().findFragmentByTag(AddTimeWithCustomFieldsFragment.CLASS_TAG) == null) {
                        if (BaseActivity.isTablet)
                            addTimeWithCustomFieldsFragment.show(getFragmentManager(), AddTimeWithCustomFieldsFragment.CLASS_TAG);
                        else {
                            loadFragment(addTimeWithCustomFieldsFragment, AddTimeWithCustomFieldsFragment.CLASS_TAG, true);
                        }
                    }
                } else {
                    // A numeric value puts the cursor at the start, any other text puts it at the
                    // end, before the keypad is shown.
                    if (Utility.isValidNumber(editText.getText().toString())) {
                        editText.setSelection(0);
                    } else {
                        editText.setSelection(editText.getText().toString().length());
                    }
                    showCustomKeyBoard(getView());


                }
            } else {
                // Losing focus saves and syncs the cell's value, then refreshes the attendance
                // markers for that day.
                TimeCardCell cell = (TimeCardCell) v.getTag(R.id.pay_type_detail_text_view);
                initAddTimeRequest(cell);
                refreshSelectedEmployeeAttendanceForDate(cell.getColumnIndex(), cell.getCurrentDate());
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onRequestComplete(WebServiceRequest webServiceRequest, boolean isSuccess, String statusMessage) {
        // Only sync results for time entries trigger a redraw, and only while a cell is selected;
        // both the keypad and weekly pay type summaries are rebuilt.
        if (webServiceRequest instanceof SyncTimeToServer && selectedTimeCardCell != null) {
            refreshSelectedEmployeeInformation();
            refreshPayTypeInCustomKeyBoard(getView(), true);
            refreshPayTypeInCustomKeyBoard(getView(), false);
            if (isSuccess) {
                RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
            }
        }
    }

    @Override
    public void onWeekPageScroll(boolean isNavigatingNext) {

    }

    @Override
    public boolean onLongClick(View v) {
        // With no rows there is nothing to delete, but the long press is still consumed.
        if (timeCardRows.isEmpty()) {
            return true;
        }
        if (v.getId() == R.id.code_description_layout) {
            TimeCardRow row = timeCardRows.get(selectedTimeCardIndex);
            // Only a row without entered time may be deleted; the confirmation result is handled
            // in onActivityResult under the code_description_layout id.
            if (row.isEmptyRow()) {
                showConfirmationDialog(getString(R.string.msg_do_yoy_want_to_delete_time_card), R.id.code_description_layout);
            } else {
                showWarningDialog(getString(R.string.label_you_can_not_delete_time_card));
            }
        }
        return true;
    }

    @Override
    public void onTextChanged(AppCompatEditText editText, CharSequence s, int start, int before, int count) {
        // Text changes are only applied to the selected cell, and only while it has focus, so text
        // set on other cells by the adapter is ignored.
        if (selectedTimeCardCell == null) {
            return;
        }
        AppCompatEditText currentEditText = selectedTimeCardCell.getEditText();
        if (currentEditText == editText) {
            if (currentEditText.isFocused() == false) {
                return;
            }
            LogUtility.printErrorMessage(CLASS_TAG, "onTextChanged - " + s.toString());
            String text = s.toString();
            // A lone decimal point is left as typed; a lone minus sign sets the units to 0.
            if (text.equalsIgnoreCase(".")) {
                return;
            } else if (text.equalsIgnoreCase("-")) {
                onKeyBoardDigitClick(0.0);
                return;
            } else if (text.length() > 1 && text.charAt(text.length() - 1) == '.') {
                text = text.concat("0");
            }
            try {
                if (!Utility.isEmpty(text)) {
                    // Example: "7.5" is parsed to 7.5, passed through Utility.roundOff with 2
                    // places and written into the cell's Time.
                    onKeyBoardDigitClick(Utility.roundOff(Double.parseDouble(s.toString()), 2));
                } else {
                    onKeyBoardDigitClick(0.0);
                }

            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    /**
     * This method is used to get the Employees from database and set it in variable selectedEmployee
     */
    private void getEmployee() {
        // Picks the employee to show: the saved EmployeeForTimeCard id first, then the saved
        // WeeklyTimeCardSelectedEmployeeIndex value; both hold employee ids, as onEmployeeChange
        // writes getId() into each.
        activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
        long index = 0;
        AppPref appPref = AppPref.getInstance();
        if (appPref.getLongValue("EmployeeForTimeCard") > 0) {
            index = appPref.getLongValue("EmployeeForTimeCard");
        } else if (appPref.getLongValue("WeeklyTimeCardSelectedEmployeeIndex") > 0) {
            index = appPref.getLongValue("WeeklyTimeCardSelectedEmployeeIndex");
        }

        if (index > 0) {
            selectedEmployee = DaoHelper.getInstance().getEmployee(index);
            //Checking selected employee belongs to selected group or not
            if (!activeEmployees.contains(selectedEmployee)) {
                selectedEmployee = null;
                if (activeEmployees.size() > 0) {
                    selectedEmployee = activeEmployees.get(0);
                }
            }
        } else {
            if (activeEmployees.size() > 0) {
                selectedEmployee = activeEmployees.get(0);
            }
        }
        // Keeps selectedEmployeeIndex in step with the chosen employee so the arrows start from
        // the right place.
        setEmployeeIndex(selectedEmployee);
    }

    /***
     * Refreshes the time cards, time entries, comments and attendance of the selected employee
     */
    private void onRefreshClick(boolean isRefresh) {
        // A forced refresh first saves any value still being typed and hides the keypad.
        if (isRefresh)
            onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }

        // Offline, a forced refresh shows a message while a silent refresh returns quietly.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            if (isRefresh) {
                Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            }
            return;
        }

        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        //Refresh the selected employee timecard and time entries.
        DownloadWeeklyTimeCardWithTime downloadWeeklyTimeCardWithTime = DownloadWeeklyTimeCardWithTime.getInstance();
        downloadWeeklyTimeCardWithTime.setUiDelegate(this);
        downloadWeeklyTimeCardWithTime.setEmployee(selectedEmployee);
        downloadWeeklyTimeCardWithTime.setCanDownloadTimeCard(true);
        downloadWeeklyTimeCardWithTime.setCanDownloadTime(true);
        downloadWeeklyTimeCardWithTime.setPeriodStartDate(periodStartDate);
        downloadWeeklyTimeCardWithTime.setPeriodEndDate(periodEndDate);
        if (downloadWeeklyTimeCardWithTime.execute(isRefresh)) {
            totalRequestInProgress++;
        }

        // Comments are downloaded for the whole group and attendance for this employee only when
        // RemotePayrollHelper says the period needs it; these are not counted in
        // totalRequestInProgress.
        if (RemotePayrollHelper.getInstance().canDownloadCommentForGroup(selectedGroup.getId(), periodStartDate, periodEndDate, isRefresh)) {
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(periodStartDate, periodEndDate);
        }

        if (RemotePayrollHelper.getInstance().canDownloadAttendanceForGroupEmployee(selectedGroup.getId(), selectedEmployee.getId(), periodStartDate, periodEndDate, isRefresh)) {
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroupEmployee(selectedGroup.getServerKey(), selectedEmployee.getServerKey(), periodStartDate, periodEndDate);
        }

        // Only forced refreshes download pay type group membership; its success callback
        // decrements the counter again.
        if (isRefresh) {
            RemotePayrollHelper.getInstance().initDownloadPayTypeGroupMembership(this);
            totalRequestInProgress++;
        }
        if (totalRequestInProgress > 0) {
            showProgressBar();
        }
    }

    /***
     * Show pay type group list
     */
    private void onPayTypeGroupClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }

        // The picker writes the chosen name into the employee name view it receives.
        AppCompatTextView employeeNameView = getView().findViewById(R.id.employee_name);

        final EntityPickerFragment payTypeGroupPickerFragment = new EntityPickerFragment();
        payTypeGroupPickerFragment.setLayoutResourceIdForClear(R.id.menu_pay_type_group);
        payTypeGroupPickerFragment.setEntityNameTextView(employeeNameView);
        payTypeGroupPickerFragment.setEntityCodeTextView(null);
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            payTypeGroupPickerFragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
        }

        Bundle arguments = new Bundle();
        arguments.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.PAY_TYPE_GROUP));
        payTypeGroupPickerFragment.setArguments(arguments);
        // Phones and tablets get the picker in different containers; the result arrives with
        // PAY_TYPE_GROUP_PICKER_REQUEST_CODE.
        payTypeGroupPickerFragment.setFragmentResultListener(this, PAY_TYPE_GROUP_PICKER_REQUEST_CODE);
        if (BaseActivity.isTablet) {
            payTypeGroupPickerFragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
        } else {
            loadFragment(payTypeGroupPickerFragment, EntityPickerFragment.CLASS_TAG, true);
        }
    }

    /***
     * Show employee details
     *
     * @param view view tagged with the employee
     */
    private void onEmployeeImageClick(View view) {
        onKeyBoardDoneClick();
        Employee employee = null;
        // The employee is read from the image's tag, set in refreshSelectedEmployeeInformation;
        // without it no detail screen is opened.
        Object object = view.getTag();
        if (object instanceof Employee) {
            employee = (Employee) object;
        }
        EmployeeDetailFragment employeeDetailFragment = new EmployeeDetailFragment();
        employeeDetailFragment.setFragmentResultListener(this, 1013);
        if (employee != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("SelectedEmployeeId", employee.getId());
            employeeDetailFragment.setArguments(bundle);
            loadFragment(employeeDetailFragment, EmployeeDetailFragment.CLASS_TAG, true);
        }
    }

    /***
     * Show employee list
     */
    private void onEmployeeClick() {
        onKeyBoardDoneClick();
        Bundle bundle = new Bundle();
        // Passes 0 as the employee id when none is selected.
        bundle.putLong("SelectedEmployeeId", selectedEmployee != null ? selectedEmployee.getId() : 0);
        EmployeeListFragment employeeListFragment = new EmployeeListFragment();
        employeeListFragment.setArguments(bundle);
        employeeListFragment.setFragmentResultListener(this, EMPLOYEE_PICKER_REQUEST_CODE);
        loadFragment(employeeListFragment, EmployeeListFragment.CLASS_TAG, true);
    }

    /***
     * Show comment fragment
     *
     * @param id id of the clicked comment button
     */
    private void onCommentClick(int id) {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        try {
            long currentTimeCardEntryDate = 0;
            String tag = "";
            // The comment buttons carry their day as a tag, "C_" followed by a month-day-year
            // string; a button without a tag does nothing.
            AppCompatImageButton button = getView().findViewById(id);
            if (button != null) {
                tag = (String) button.getTag();
            }

            if (Utility.isEmpty(tag)) {
                return;
            }


            // The prefix is removed and the rest parsed with the MM-dd-yyyy pattern, then widened
            // to the whole day for the comment query.
            tag = tag.contains("C_") ? tag.replace("C_", "") : tag;
            currentTimeCardEntryDate = DateConversion.fromStringToLong(tag, "MM-dd-yyyy");
            long start = DateConversion.getDayBeginningTime(currentTimeCardEntryDate);
            long end = DateConversion.getDayEndTime(currentTimeCardEntryDate);
            Bundle bundle = new Bundle();
            bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
            bundle.putLong("AttendanceCommentTime", start);
            Comment comment = null;
            try {
                Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                // Looks for at most one comment of this group and employee inside that day; the
                // comment screen opens even when none is found.
                comment = DaoHelper.getInstance().getDaoSession().getCommentDao().queryBuilder().where(CommentDao.Properties.GroupId.eq(selectedGroup.getId()), CommentDao.Properties.EmployeeId.eq(selectedEmployee.getId()), CommentDao.Properties.CommentDate.between(start, end)).unique();
                if (comment != null) {
                    bundle.putLong("CommentId", comment.getId());
                }

            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
            DailyCommentsFragment dailyCommentsFragment = new DailyCommentsFragment();
            dailyCommentsFragment.setArguments(bundle);
            dailyCommentsFragment.setFragmentResultListener(this, 1012);
            loadFragment(dailyCommentsFragment, DailyCommentsFragment.CLASS_TAG, true);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /***
     * Show attendance fragment
     *
     * @param id id of the clicked attendance button
     */
    private void onAttendanceClick(int id) {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        long currentTimeCardEntryDate = 0;
        try {
            AppCompatImageButton button = getView().findViewById(id);
            String tag = "";
            if (button != null) {
                tag = (String) button.getTag();
            }
            if (Utility.isEmpty(tag)) {
                return;
            }
            // Attendance buttons use an "A_" prefix on the same day string.
            tag = tag.contains("A_") ? tag.replace("A_", "") : tag;
            currentTimeCardEntryDate = DateConversion.fromStringToLong(tag, "MM-dd-yyyy");
            long start = DateConversion.getDayBeginningTime(currentTimeCardEntryDate);
            long end = DateConversion.getDayEndTime(currentTimeCardEntryDate);

            Bundle bundle = new Bundle();
            bundle.putLong("AttendanceCommentTime", start);
            bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
            Comment comment = null;
            try {
                Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                comment = DaoHelper.getInstance().getDaoSession().getCommentDao().queryBuilder().where(CommentDao.Properties.GroupId.eq(selectedGroup.getId()), CommentDao.Properties.EmployeeId.eq(selectedEmployee.getId()), CommentDao.Properties.CommentDate.between(start, end)).unique();
                if (comment != null) {
                    bundle.putLong("CommentId", comment.getId());
                }
                // Attendance is matched on the exact start of the day, while the comment is
                // matched anywhere inside the day.
                Attendance attendance = DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder().where(AttendanceDao.Properties.EmployeeId.eq(selectedEmployee.getId()), AttendanceDao.Properties.AttendanceDate.eq(start)).unique();
                if (attendance != null) {
                    bundle.putLong("AttendanceId", attendance.getId());
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
            CommentFragment commentFragment = new CommentFragment();
            commentFragment.setArguments(bundle);
            commentFragment.setFragmentResultListener(this, 1027);
            loadFragment(commentFragment, CommentFragment.CLASS_TAG, true);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /***
     * Show Copy Time Fragment
     */
    private void onCopyTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        // Copying needs the network; offline only a message is shown.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        CopyTimeFragment copyTimeFragment = new CopyTimeFragment();
        copyTimeFragment.setArguments(bundle);
        loadFragment(copyTimeFragment, CopyTimeFragment.CLASS_TAG, true);
    }

    /***
     * Show Move Time Fragment
     */
    private void onMoveTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // With no time in the week there is nothing to move, so a warning is shown instead.
        if (weeklyTotalCount == 0) {
            showWarningDialog(getString(R.string.msg_no_time_to_move));
            return;
        }

        MoveTimeFragment moveTimeFragment = new MoveTimeFragment();
        moveTimeFragment.setStartDate(periodStartDate);
        moveTimeFragment.setEndDate(periodEndDate);
        moveTimeFragment.setSelectedEmployee(selectedEmployee);
        moveTimeFragment.setFragmentResultListener(this, 1030);
        loadFragment(moveTimeFragment, MoveTimeFragment.CLASS_TAG, true);
    }

    /***
     * Show Pre fill time card
     */
    private void onPreFillTimeClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            // The confirmation result comes back to onActivityResult, which starts
            // initPreFillTimeRequest.
            showConfirmationDialog(getString(R.string.msg_pre_fill_time), R.id.pre_fill_time_card);
        }
    }

    /***
     * Show confirmation dialog for clear time button
     */
    private void onClearTimeClick() {
        // Offline only a message is shown; otherwise the confirmation result starts
        // initClearTimeRequest.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        } else {
            showConfirmationDialog(getString(R.string.clear_time_week_message), R.id.clear_time);
        }
    }

    /***
     * Show time card list fragment
     */
    private void onTimeCardClick() {
        onKeyBoardDoneClick();
        if (selectedEmployee == null) {
            return;
        }
        TimeCardListFragment fragment = new TimeCardListFragment();
        fragment.setFragmentResultListener(this, 1022);
        fragment.setSelectedEmployee(selectedEmployee);
        fragment.setPeriodStartDate(periodStartDate);
        fragment.setPeriodEndDate(periodEndDate);
        // The list screen gets the same employee, week, pay type group and dates as this screen,
        // and returns the chosen row index.
        fragment.setPayTypeGroupId(selectedPayTypeGroupId);
        fragment.setDateList(dateList);
        loadFragment(fragment, TimeCardListFragment.CLASS_TAG, true);

    }

    /***
     * Show add timecard fragment
     */
    private void onAddTimeCardClick() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsAddTimeCard", true);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);
        // Expects selectedEmployee to be set, as the add button is only shown after rows were
        // built for an employee.
        bundle.putLong("SelectedEmployeeId", selectedEmployee.getId());
        AddTimeCardFragment addTimeCardFragment = new AddTimeCardFragment();
        addTimeCardFragment.setArguments(bundle);
        addTimeCardFragment.setFragmentResultListener(this, 1020);
        loadFragment(addTimeCardFragment, AddTimeCardFragment.CLASS_TAG, true);
    }


    /***
     * Change employee
     * @param isNextEmployee whether need to show next employee of previous employee
     */
    private void onEmployeeChange(boolean isNextEmployee) {
        // Moves one step within activeEmployees; at either end the index stays and nothing else
        // happens.
        if (isNextEmployee) {
            if (activeEmployees != null && selectedEmployeeIndex < activeEmployees.size() - 1) {
                selectedEmployeeIndex += 1;
                isOnEmployeeChange = true;
            }
        } else if (selectedEmployeeIndex > 0) {
            selectedEmployeeIndex -= 1;
            isOnEmployeeChange = true;
        }

        // The pending value is saved before the employee is replaced, so it is written for the
        // employee it was typed for.
        if (isOnEmployeeChange) {
            onKeyBoardDoneClick();
            selectedEmployee = activeEmployees.get(selectedEmployeeIndex);
            if (weekSpinner != null && selectedEmployee != null) {
                weekSpinner.setEmployeeId(selectedEmployee.getId());
            }
            // Both preference keys store the employee id, so getEmployee finds the same employee
            // after a restart.
            AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex", selectedEmployee.getId());
            AppPref.getInstance().setLongValue("EmployeeForTimeCard", selectedEmployee.getId());
            refreshSelectedEmployeeInformation();
            refreshSelectedEmployeeTime();
            setEmployeeNextPreviousButton();
            onRefreshClick(true);
        }
    }

    /**
     * Change selected employee information in UI when user selects employee from the employee list
     *
     * @param data result of the employee list
     */
    private void onEmployeeChange(Intent data) {
        // The list is reloaded so the returned position indexes the same list the picker showed.
        activeEmployees = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
        int employeeIndex = data.getIntExtra("SelectedEmployeeIndex", 0);
        Employee employee = activeEmployees.get(employeeIndex);

        // Picking the employee already shown changes nothing.
        if (selectedEmployee != null && selectedEmployee.equals(employee)) {
            return;
        }
        selectedEmployeeIndex = employeeIndex;
        selectedEmployee = employee;
        if (weekSpinner != null && selectedEmployee != null) {
            weekSpinner.setEmployeeId(selectedEmployee.getId());
        }
        AppPref.getInstance().setLongValue("EmployeeForTimeCard", selectedEmployee.getId());
        AppPref.getInstance().setLongValue("WeeklyTimeCardSelectedEmployeeIndex", selectedEmployee.getId());
        // The next onResume then runs a forced refresh for the new employee.
        isRefreshOnStart = false;
    }

    /**
     * This method will used to set the right or left move
     */
    private void onTimeCardChange(boolean isMoveRight) {
        boolean isChangeTimeCard = false;
        if (isMoveRight) {
            // Moves one row within totalTimeCardRowCount; at either end nothing is redrawn.
            if (timeCardRows != null && selectedTimeCardIndex < totalTimeCardRowCount - 1) {
                selectedTimeCardIndex += 1;
                isChangeTimeCard = true;
            }
        } else {
            if (selectedTimeCardIndex > 0) {
                selectedTimeCardIndex -= 1;
                isChangeTimeCard = true;
            }
        }
        if (isChangeTimeCard) {
            onKeyBoardDoneClick();
            onTimeCardChange();
            setCodeNextPreviousButton();
        }
    }

    /**
     * Shows the selected time card row, followed by the next rows up to the next ready-for-approval row
     */
    private void onTimeCardChange() {
        View view = getView();
        if (view == null) {
            return;
        }


        // Shows the coding preview and hides the add prompt before the rows are checked.
        view.findViewById(R.id.coding_preview_layout).setVisibility(View.VISIBLE);
        view.findViewById(R.id.tab_to_add_codes).setVisibility(View.GONE);
        // An index past the row count leaves the adapter unchanged.
        if (timeCardRows == null || totalTimeCardRowCount <= selectedTimeCardIndex) {
            return;
        }
        List<TimeCardRow> timeCardRowList = new ArrayList<>();
        TimeCardRow selectedRow = timeCardRows.get(selectedTimeCardIndex);
        timeCardRowList.add(selectedRow);
        // Example: statuses [ready, open, open, ready, open] with index 0 show rows 0 to 2 and
        // stop before row 3; with index 3 rows 3 and 4 are shown.
        if (totalTimeCardRowCount > (selectedTimeCardIndex + 1)) {
            for (int i = selectedTimeCardIndex + 1; i < totalTimeCardRowCount; i++) {
                TimeCardRow row = timeCardRows.get(i);
                if (row.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                    break;
                }
                timeCardRowList.add(row);
            }
        }
        listAdapter.setLockedDates(lockedDates);
        listAdapter.setTimeCardRows(timeCardRowList);
        listAdapter.notifyDataSetChanged();

        AppCompatTextView jobDescription = (AppCompatTextView) view.findViewById(R.id.job_description);
        AppCompatTextView jobName = (AppCompatTextView) view.findViewById(R.id.job_name);
        AppCompatTextView primaryDescription = (AppCompatTextView) view.findViewById(R.id.primary_description);
        if (selectedRow == null) {
            jobDescription.setText("");
            jobName.setText("");
            primaryDescription.setText("");
        } else {
            // A row without a job shows the misc codes label; job text is joined with ">".
            Job job = selectedRow.getTimeCard().getJob();
            if (job == null) {
                jobDescription.setText(getString(R.string.label_misc_codes));
            } else {
                jobDescription.setText(job.displayValue(">"));
            }

            if (!Utility.isEmpty(selectedRow.getPrimaryDescription())) {
                jobName.setText(selectedRow.getPrimaryDescription());
            } else {
                jobName.setText(getString(R.string.label_default_coding));
            }

            if (!Utility.isEmpty(selectedRow.getSecondaryDescription())) {
                primaryDescription.setVisibility(View.VISIBLE);
                primaryDescription.setText(selectedRow.getSecondaryDescription());
            } else {
                primaryDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This method set the name of employee to textview
     * it also call the refreshSelectedEmployeeAttendance and refreshSelectedEmployeeComment
     */
    private void refreshSelectedEmployeeInformation() {
        View view = getView();
        // With no employee the name view asks the user to select one; with no view there is
        // nothing to draw.
        if (selectedEmployee == null && view != null) {
            AppCompatTextView employeeName = view.findViewById(R.id.employee_name);
            employeeName.setText(getResources().getString(R.string.label_select_employee));
            return;
        } else if (selectedEmployee == null || view == null) {
            return;
        }
        try {
            // Reset here because refreshPayTypeInSummary adds each day's total to it.
            weeklyTotalCount = 0;
            List<Time> timeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedEmployee.getId(), periodStartDate, periodEndDate);

            AppCompatImageView employeeImage = view.findViewById(R.id.employee_image);
            employeeImage.setTag(selectedEmployee);
            employeeImage.setOnClickListener(this);
            employeeImage.setImageDrawable(selectedEmployee.getDrawable(getApplicationContext(), AppConstants.PHOTO_SCALE.SMALL));
            AppCompatTextView employeeName = view.findViewById(R.id.employee_name);
            employeeName.setText(selectedEmployee.getLastName() + " " + selectedEmployee.getFirstName());

            AppCompatTextView employeeCode = view.findViewById(R.id.employee_code);
            employeeCode.setText("(#" + selectedEmployee.getCode() + ")");
            //Refresh employee pay Type Entries
            for (int i = 0; i < 7; i++) {
                // Each column gets its short day name and the sum of that day's entries for the
                // week.
                AppCompatTextView timeValue = payTypeLayoutList.get(i);
                AppCompatTextView dayName = dayNameList.get(i);
                long currentDate = dateList.get(i);
                CharSequence day = DateFormat.format("EEE", new Date(currentDate));
                dayName.setText(day);
                refreshPayTypeInSummary(timeValue, timeEntries, currentDate);
            }
            //Refresh total count.
            AppCompatTextView weeklyTotalTextView = view.findViewById(R.id.weekly_total_count_text_view);
            // Non-zero totals go through Utility.roundOff with 2 places; zero is shown as "0".
            if (weeklyTotalCount != 0) {
                weeklyTotalTextView.setText(String.valueOf(Utility.roundOff(weeklyTotalCount, 2)));
            } else {
                weeklyTotalTextView.setText("0");
            }

            refreshSelectedEmployeeComments();
            refreshSelectedEmployeeAttendance();

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * This will refresh the contents in listView for the selected employee
     */
    private void refreshSelectedEmployeeTime() {
        // Nothing is built until a pay type group and an employee exist.
        if (selectedPayTypeGroupId == 0 || selectedEmployee == null) {
            return;
        }
        try {
            if (timeCardRows != null) {
                timeCardRows.clear();
                totalTimeCardRowCount = 0;
            }
            //getting the list of locked dates for the week.
            lockedDates = RemotePayrollHelper.getLockedDates(periodStartDate, 7);
            //getting the list of paytype in selected pay type group
            List<PayType> payTypeList = RemotePayrollHelper.getInstance().getPayTypeListForGroup(selectedPayTypeGroupId);
            // Rows are rebuilt from the database for the employee, group, week and pay types; the
            // row count is kept for the arrows.
            timeCardRows = WeeklyTimeCardHelper.getTimeCardRowList(selectedPayTypeGroupId, periodStartDate, periodEndDate, selectedEmployee, payTypeList, dateList);
            this.totalTimeCardRowCount = timeCardRows.size();
            View view = getView();
            if (!timeCardRows.isEmpty()) {
                // Keeps the index valid after the list shrinks, e.g. index 5 with 3 rows becomes
                // 2.
                if (selectedTimeCardIndex > timeCardRows.size() - 1) {
                    selectedTimeCardIndex = timeCardRows.size() - 1;
                }
                onTimeCardChange();
            } else {
                // With no rows the index is reset; only after an arrow-driven employee change is
                // the adapter emptied, the keypad hidden and the row labels cleared.
                selectedTimeCardIndex = 0;
                if (isOnEmployeeChange) {
                    isOnEmployeeChange = false;
                    listAdapter.setLockedDates(lockedDates);
                    listAdapter.setTimeCardRows(timeCardRows);
                    listAdapter.notifyDataSetChanged();
                    customKeyBoardLayout.setVisibility(View.GONE);
                    if (view != null) {
                        setCodeNextPreviousButton();

                        AppCompatTextView jobDescription = view.findViewById(R.id.job_description);
                        AppCompatTextView jobName = view.findViewById(R.id.job_name);
                        AppCompatTextView primaryDescription = view.findViewById(R.id.primary_description);

                        jobDescription.setText("");
                        jobName.setText("");
                        primaryDescription.setText("");
                    }
                }
                // Empty weeks show the add codes prompt instead of the coding preview.
                if (view != null) {
                    view.findViewById(R.id.coding_preview_layout).setVisibility(View.GONE);
                    view.findViewById(R.id.tab_to_add_codes).setVisibility(View.VISIBLE);
                }
            }
            // Rebuilds the weekly pay type summary, not the keypad one.
            refreshPayTypeInCustomKeyBoard(getView(), false);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        RemotePayrollHelper.showAppRatingDialog(getFragmentManager());
    }

    /***
     * Refresh Comments
     */
    private void refreshSelectedEmployeeComments() {
        // Comments and attendance are both shown by the week spinner, so each refresh re-queries
        // its details for the employee.
        if (weekSpinner != null && selectedEmployee != null) {
            weekSpinner.updateDetails(selectedEmployee.getId());
        }

    }

    /***
     * Refresh attendance comment
     */
    private void refreshSelectedEmployeeAttendance() {
        if (weekSpinner != null && selectedEmployee != null) {
            weekSpinner.updateDetails(selectedEmployee.getId());
        }
    }

    /**
     * The position and start time arguments are not used; it does the same spinner update as the
     * other refreshes.
     */
    private void refreshSelectedEmployeeAttendanceForDate(int position, long startTime) {
        if (weekSpinner != null && selectedEmployee != null) {
            weekSpinner.updateDetails(selectedEmployee.getId());
        }

    }

    /**
     * Shows the total units of the day and adds them to the weekly total
     *
     * @param weekDayTextView text view of the day total
     * @param timeEntries     time entries of the week
     * @param date            date of the day
     */
    private void refreshPayTypeInSummary(AppCompatTextView weekDayTextView, List<Time> timeEntries, long date) {

        // Entries are matched by short day name, not by full date; this works because the entries
        // cover one seven-day week, so each name occurs once.
        String dayName = (String) DateFormat.format("EEE", new Date(date));
        double totalValue = getPayTypeUnitValue(dayName, timeEntries);
        if (totalValue != 0) {
            weeklyTotalCount += totalValue;
            weekDayTextView.setText(String.valueOf(Utility.roundOff(totalValue, 2)));
        } else {
            weekDayTextView.setText("-");
        }

    }


    /**
     * This will refresh the timecard and time entry for selected employee
     *
     * @param isTimeCardDownload whether time cards are downloaded
     * @param isTimeDownload     whether time entries are downloaded
     */
    private void refreshTimeCardAndTimeEntries(boolean isTimeCardDownload, boolean isTimeDownload) {
        //Making a request for time card and time entry download.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // Same shared request as onRefreshClick, but the caller chooses whether cards, time or
        // both are downloaded, and it always runs as a forced download.
        DownloadWeeklyTimeCardWithTime downloadWeeklyTimeCardWithTime = DownloadWeeklyTimeCardWithTime.getInstance();
        downloadWeeklyTimeCardWithTime.setUiDelegate(this);
        downloadWeeklyTimeCardWithTime.setEmployee(selectedEmployee);
        downloadWeeklyTimeCardWithTime.setCanDownloadTimeCard(isTimeCardDownload);
        downloadWeeklyTimeCardWithTime.setCanDownloadTime(isTimeDownload);
        downloadWeeklyTimeCardWithTime.setPeriodStartDate(periodStartDate);
        downloadWeeklyTimeCardWithTime.setPeriodEndDate(periodEndDate);
        // Only a request that actually started is counted and shows the progress bar.
        if (downloadWeeklyTimeCardWithTime.execute(true)) {
            totalRequestInProgress++;
            showProgressBar();
        }
    }

    /**
     * Shows the pay type totals of the week in the custom keyboard or in the weekly pay type layout
     *
     * @param view             root view
     * @param isCustomKeyBoard whether the custom keyboard container is filled
     */
    private void refreshPayTypeInCustomKeyBoard(View view, boolean isCustomKeyBoard) {
        if (view == null) {
            return;
        }

        // One method serves two containers: the keypad's pay type strip and the weekly pay type
        // layout; old views are removed first.
        LinearLayout payTypeLayoutContainer = (LinearLayout) view.findViewById(isCustomKeyBoard ? R.id.custom_keyboard_pay_type_container : R.id.weekly_pay_type_layout);
        payTypeLayoutContainer.removeAllViews();

        List<Time> employeeTimeEntries;
        // Uses the employee of the selected cell's Time when there is one, otherwise the selected
        // employee.
        if (selectedTimeCardCell != null && selectedTimeCardCell.getTime() != null) {
            employeeTimeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedTimeCardCell.getTime().getEmployeeId(), periodStartDate, periodEndDate);
        } else {
            employeeTimeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedEmployee.getId(), periodStartDate, periodEndDate);
        }

        if (employeeTimeEntries.isEmpty()) {
            return;
        }

        // Totals per pay type come from RemotePayrollHelper; each becomes one small view with a
        // coloured dot and "units abbreviation" text.
        List<PayTypeDetail> payTypeDetailList = RemotePayrollHelper.calculatePayTypeDetails(employeeTimeEntries);

        if (payTypeDetailList.isEmpty()) {
            return;
        }

        Context context = getApplicationContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        int textViewHeight = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
        int textViewWidth = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);
        for (PayTypeDetail payTypeDetail : payTypeDetailList) {
            View view_pay = layoutInflater.inflate(R.layout.pay_type_layout, null, false);
            AppCompatTextView textView_point = (AppCompatTextView) view_pay.findViewById(R.id.point_textView);
            textView_point.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            textView_point.setTextColor(Color.parseColor(payTypeDetail.getPayTypeColor()));
            // Each dot's background is mutated before its colour is set, so the views do not
            // recolour each other.
            GradientDrawable d = (GradientDrawable) textView_point.getBackground().mutate();
            d.setColor(Color.parseColor(payTypeDetail.getPayTypeColor()));
            ViewGroup.LayoutParams layoutParams = textView_point.getLayoutParams();
            layoutParams.height = textViewHeight;
            layoutParams.width = textViewWidth;

            textView_point.setLayoutParams(layoutParams);
            AppCompatTextView textView_value = (AppCompatTextView) view_pay.findViewById(R.id.textView_value);
            textView_value.setText(Utility.roundOff(payTypeDetail.getTimeUnits()) + " " + payTypeDetail.getPayTypeAbbreviation());
            textView_value.setTextColor(Color.WHITE);
            textView_value.setTextSize(10);
            payTypeLayoutContainer.addView(view_pay);
            view_pay.setPadding(5, 0, 5, 0);

        }
    }

    /**
     * Adds units of entries on the given weekday whose pay type is marked to be included in
     * totals; entries without a pay type are skipped.
     */
    private double getPayTypeUnitValue(String weekName, List<Time> timeEntries) {
        double totalValue = 0;
        try {

            for (Time timeEntry : timeEntries) {
                // Formats each entry's date with the same "EEE" pattern as the caller so the names
                // compare equal.
                String timeEntryWeekday = (String) android.text.format.DateFormat.format("EEE", timeEntry.getEntryDate().longValue());
                if (timeEntryWeekday.equalsIgnoreCase(weekName)) {
                    if (timeEntry.getPayType() != null && timeEntry.getPayType().getIncludeTotals()) {
                        totalValue += timeEntry.getUnits();
                    }
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return totalValue;
    }

    /**
     * Saves the time entry of the cell and syncs it to the server
     * using the SyncTimeToServer, SyncTimeDescriptionToServer and UpdateCustomFields requests
     */
    private void initAddTimeRequest(TimeCardCell timeCardCell) {
        // Nothing to save when the cell has no Time and its pending unit is 0.
        if (timeCardCell == null || (timeCardCell.getTime() == null && timeCardCell.getTimeUnit() == 0)) {
            return;
        }
        try {
            Time time = timeCardCell.getTime();
            boolean isNewTimeEntry = false;
            // A new entry is built from the row's time card with the cell's pay type, the selected
            // employee and group, and the day start as entry and time date; its units start at 0
            // and are filled in below.
            if (time == null) {
                isNewTimeEntry = true;
                time = RemotePayrollHelper.timeFromTimeCard(timeCardCell.getTimeCardRow().getTimeCard());
                time.setUnits(0.0);
                time.setOriginalUnits(0.0);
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
                timeCardCell.setTime(time);
            }

            // The lock stops the same Time from being saved and queued twice, e.g. by done and
            // focus loss in quick succession.
            if (time.isLockedForSync()) {
                return;
            }
            time.setLockedForSync(true);

            // For a new entry the cell's pending unit is copied in; for an existing one the keypad
            // has already written the Time, so the cell takes the Time's units and the entry is
            // marked dirty.
            if (time.getUnits().doubleValue() != timeCardCell.getTimeUnit()) {
                if (isNewTimeEntry) {
                    time.setUnits(timeCardCell.getTimeUnit());
                } else {
                    time.setIsDirty(true);
                    timeCardCell.setTimeUnit(time.getUnits());
                }
                time.setTimeChanged(true);
            } else {
                time.setTimeChanged(false);
            }
            // A zero value empties the cell and restores its plain background.
            if (time.getUnits() == 0) {
                timeCardCell.getEditText().setText("");
                timeCardCell.getEditText().setBackground(getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }


            // When neither units, description nor custom fields changed, the lock is released and
            // nothing is saved or sent.
            if (!time.isTimeChanged() && !time.isDescriptionChanged() && !time.isCustFieldChanged()) {
                time.setLockedForSync(false);
                return;
            }

            // Stored entries are marked dirty, and archived when their units became 0.
            if (time.getId() != null) {
                time.setIsDirty(true);
                time.setIsArchived(time.getUnits() == 0);
            }

            // Attaches the DAO session so save works on Time objects created here.
            time.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            time.save();

            // Units are sent when the entry has no server key yet or its units changed.
            if (Utility.isEmpty(time.getServerKey()) || (!Utility.isEmpty(time.getServerKey()) && time.isTimeChanged())) {
                SyncTimeToServer request = new SyncTimeToServer(getApplicationWeakContext());
                request.setUiDelegate(this);
                request.setTime(time);
                request.setUiUpdateUIThread(this);
                if (timeCardCell != null) {
                    request.setTimeCardCell(timeCardCell);
                }
                time.setTimeChanged(false);
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    RemotePayrollHelper.logTimeEventToFirebase(true, true, "Weekly TimeCard");
                    BackgroundSyncManager.getInstance().setUpdateUIThread(this);
                    BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                } else {
                    // Offline the request is not queued; the cell only gets the saved border
                    // through updateView with status 0.
                    updateView(request, 0);
                }
            }
            // Descriptions are only sent for non-zero entries and only when the network is up.
            if (time.getUnits() != 0 && time.isDescriptionChanged() && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                SyncTimeDescriptionToServer request = new SyncTimeDescriptionToServer(getApplicationWeakContext());
                request.setUiDelegate(this);
                request.setTime(time);
                BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
            }

            // Custom fields additionally need a server key, so they are not sent for entries not
            // yet on the server.
            if (time.getUnits() != 0 && time.isCustFieldChanged() && !Utility.isEmpty(time.getServerKey()) && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                UpdateCustomFields request = new UpdateCustomFields(getApplicationWeakContext());
                request.setTime(time);
                BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
            }
            // Flags are cleared and the lock released after queuing, so the next edit starts from
            // a clean state.
            time.setTimeChanged(false);
            time.setDescriptionChanged(false);
            time.setLockedForSync(false);


            // The row recalculates its status after the cell changed.
            timeCardCell.getTimeCardRow().updateStatus(getApplicationContext());
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

    }

    /**
     * Pre fill the time of the selected employee for the week
     */
    private void initPreFillTimeRequest() {
        if (selectedEmployee == null) {
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // Pre-fill is queued for the current week, employee and, when set, group; the success
        // callback decrements the counter and downloads time again.
        PreFillTimeForEmployee request = new PreFillTimeForEmployee(getApplicationWeakContext());
        request.setStartDate(periodStartDate);
        request.setEndDate(periodEndDate);
        request.setEmployeeServerKey(selectedEmployee.getServerKey());
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            request.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        // Counted so clicks are blocked until the pre-fill result arrives.
        totalRequestInProgress++;
        showProgressBar();
    }

    /***
     * Clear time from server and refresh the time from server
     */
    private void initClearTimeRequest() {
        if (selectedEmployee == null) {
            return;
        }
        // Clears the employee's time for the week on the server; onSuccess then starts a new time
        // download.
        ClearGroupEmployeeTime request = new ClearGroupEmployeeTime(getApplicationWeakContext());
        request.setUiDelegate(this);
        request.setStartDate(periodStartDate);
        request.setEndTime(periodEndDate);
        request.setEmployeeServerKey(selectedEmployee.getServerKey());
        request.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    private void initDeleteTimeCardRequest(long timeCardId) {
        // Ids of 0 or less are ignored.
        if (timeCardId <= 0) {
            return;
        }
        try {
            TimeCard timeCard = DaoHelper.getInstance().getDaoSession().getTimeCardDao().load(timeCardId);
            if (timeCard == null) {
                return;
            }
            DeleteTimeCard request = new DeleteTimeCard(getApplicationWeakContext());
            request.setUiDelegate(this);
            request.addEmployee(selectedEmployee);
            request.setGroupServerKey(RemotePayrollHelper.getInstance().getSelectedGroup().getServerKey());
            request.setTimeCard(timeCard);
            // The local card is deleted before the request is queued, so the row disappears even
            // before the server answers; the request keeps the card loaded above.
            deleteTimeCardFromDatabase(timeCard);
            BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.Normal);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void initDownloadTimeCardRequest() {
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            return;
        }
        DownloadTimeCardForEmployees request = new DownloadTimeCardForEmployees(getApplicationWeakContext());
        request.setUiDelegate(this);
        request.addEmployee(selectedEmployee);
        request.setGroup(RemotePayrollHelper.getInstance().getGroupServerKey());
        // Uses the period stored in RemotePayrollHelper rather than this fragment's
        // periodStartDate and periodEndDate.
        request.setPeriodStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        request.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        totalRequestInProgress++;
        showProgressBar();
    }

    /**
     * Deletes the time card from the local database
     *
     * @param timeCard time card to delete
     */
    private void deleteTimeCardFromDatabase(TimeCard timeCard) {
        try {
            final List<Long> ids = new ArrayList<>();
            ids.add(timeCard.getId());
            // Deletes by id through a bulk delete query; the loaded entity stays attached in the
            // session.
            DaoHelper.getInstance().getDaoSession().getTimeCardDao().queryBuilder()
                    .where(TimeCardDao.Properties.Id.in(ids))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG);
        }
    }

    private void setEmployeeNextPreviousButton() {
        View view = getView();
        if (view == null || activeEmployees == null) {
            return;
        }
        int totalEmployeeCount = activeEmployees.size();
        int themeColor = getResources().getColor(R.color.orange);
        int disableColor = getResources().getColor(R.color.button_text_color);
        AppCompatTextView view1 = view.findViewById(R.id.previous_employee);
        // Example: with 3 employees and index 2 the previous arrow is orange and the next arrow is
        // grey; with no employees both are grey.
        view1.setTextColor(totalEmployeeCount == 0 || selectedEmployeeIndex == 0 ? disableColor : themeColor);

        view1 = view.findViewById(R.id.next_employee);
        view1.setTextColor(totalEmployeeCount == 0 || selectedEmployeeIndex == totalEmployeeCount - 1 ? disableColor : themeColor);
    }

    private void setCodeNextPreviousButton() {
        View view = getView();
        if (view == null) {
            return;
        }
        int themeColor = getResources().getColor(R.color.orange);
        int disableColor = getResources().getColor(R.color.button_text_color);
        AppCompatTextView view1 = view.findViewById(R.id.previous_row);
        // Same colouring for rows: grey at the first and last row or when there are no rows.
        view1.setTextColor(totalTimeCardRowCount == 0 || selectedTimeCardIndex == 0 ? disableColor : themeColor);
        view1 = view.findViewById(R.id.next_row);
        view1.setTextColor(totalTimeCardRowCount == 0 || selectedTimeCardIndex == totalTimeCardRowCount - 1 ? disableColor : themeColor);
    }

    private void setEmployeeIndex(Employee empId) {
        for (int i = 0; i < activeEmployees.size(); i++) {
            Employee mEmployee = activeEmployees.get(i);
            // Matches on server key ignoring case; the last match wins, and the index is left as
            // it was when nothing matches.
            if (empId != null && empId.getServerKey().equalsIgnoreCase(mEmployee.getServerKey())) {
                selectedEmployeeIndex = i;
            }
        }
    }

    private boolean isSelectedEmployeeBelongsToSelectedGroup(Employee selectedEmployee) {
        boolean isTrue = false;
        try {
            // Relies on Employee.equals for the membership test.
            isTrue = activeEmployees.contains(selectedEmployee);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return isTrue;
    }

    private void showCustomKeyBoard(View view) {
        // The keypad's pay type summary is rebuilt each time it is shown.
        refreshPayTypeInCustomKeyBoard(view, true);
        if (customKeyBoardLayout.getVisibility() != View.VISIBLE) {
            customKeyBoardLayout.setVisibility(View.VISIBLE);
        }
    }

    private void onCustomKeyboardKeyClick(int id) {
        switch (id) {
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

            case R.id.button_plus_minus:
                // The plus/minus key only works when the stored integer setting under this key is
                // not 0.
                boolean canAllowNegativeHoursOnUI = !String.valueOf(DaoHelper.getInstance().getIntValue("a384dcdf-efca-4784-90c3-a4b900bef0c0")).equalsIgnoreCase("0");
                if (!canAllowNegativeHoursOnUI)
                    break;
                onKeyBoardSignedClick();
                break;
            case R.id.button_decimal:
                if (selectedTimeCardCell != null && selectedTimeCardCell.getEditText() != null) {
                    String value = selectedTimeCardCell.getEditText().getText().toString();
                    // Only one decimal point is allowed in a value.
                    if (!value.contains(".")) {
                        onKeyBoardDigitClick(".");
                    }
                }
                break;
            case R.id.button_delete:
                onKeyBoardDeleteClick();
                break;

            case R.id.done_button:
                onKeyBoardDoneClick();
                break;
            case R.id.detail_button:
                onKeyBoardDetailClick();
                break;
        }
    }

    private void onKeyBoardDoneClick() {
        if (selectedTimeCardCell != null) {
            // Saves the selected cell's value, clears its focus and hides the keypad.
            initAddTimeRequest(selectedTimeCardCell);
            AppCompatEditText editText = selectedTimeCardCell.getEditText();
            if (editText != null) {
                editText.clearFocus();
            }
        }
        customKeyBoardLayout.setVisibility(View.GONE);
    }

    private void onKeyBoardDigitClick(String digit) {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editTExt = selectedTimeCardCell.getEditText();
            if (editTExt != null) {
                String value = editTExt.getText().toString();
                // Text that is not numeric or is "0" is replaced, e.g. "0" then "5" gives "5",
                // while "1.2" then "5" gives "1.25"; setText then reaches onTextChanged.
                if (!value.matches("[-.0-9]+") || value.equalsIgnoreCase("0")) {
                    value = "";
                }
                value += digit;
                editTExt.setText(value);

                if (!Utility.isEmpty(value) && !value.equalsIgnoreCase("-") && !value.equalsIgnoreCase(".")) {
                    editTExt.setSelection(editTExt.getText().toString().length());
                }
            }
        }
    }

    private void onKeyBoardDigitClick(double doubleValue) {
        if (selectedTimeCardCell != null) {
            Time time = selectedTimeCardCell.getTime();
            // Only an existing Time with a different value is updated; the row count rises when a
            // value goes from 0 to non-zero and falls when it becomes 0, e.g. 0 to 3 counts up, 3
            // to 5 changes nothing.
            if ((time != null) && time.getUnits() != doubleValue) {

                if (doubleValue == 0)
                    selectedTimeCardCell.getTimeCardRow().updateTotalCount(false);
                else if (time.getUnits() == 0)
                    selectedTimeCardCell.getTimeCardRow().updateTotalCount(true);

                time.setEntryDate(DateConversion.getDayBeginningTime(selectedTimeCardCell.getCurrentDate()));
                time.setUnits(doubleValue);

            } else if (time == null)
                selectedTimeCardCell.setTimeUnit(doubleValue);
        }
    }

    private void onKeyBoardDeleteClick() {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editTExt = selectedTimeCardCell.getEditText();
            if (editTExt != null) {
                String value = editTExt.getText().toString();
                // Removes the last character of numeric text, e.g. "12.5" becomes "12." and "7"
                // becomes empty.
                if (value.matches("[-.0-9]+")) {
                    if (value.length() > 1) {
                        value = value.substring(0, value.length() - 1);
                    } else {
                        value = "";
                    }
                    editTExt.setText(value);

                    if (!Utility.isEmpty(value) && !value.equalsIgnoreCase("-") && !value.equalsIgnoreCase(".")) {
                        editTExt.setSelection(editTExt.getText().toString().length());
                    }
                }
            }

        }
    }

    private void onKeyBoardSignedClick() {
        if (selectedTimeCardCell != null) {
            AppCompatEditText editTExt = selectedTimeCardCell.getEditText();
            if (editTExt != null) {
                String value = editTExt.getText().toString();
                // Empty text becomes "-", "-4" becomes "4", "4" becomes "-4", and "0" stays; a
                // parsable result is written into the Time.
                if (Utility.isEmpty(value)) {
                    editTExt.setText("-");
                    return;
                } else if (value.contains("-")) {
                    editTExt.setText(value.substring(1));
                } else if (!value.equalsIgnoreCase("0")) {
                    editTExt.setText("-" + value);
                }
                value = editTExt.getText().toString();
                if (!Utility.isEmpty(value) && !value.equalsIgnoreCase(("-")) && !value.equalsIgnoreCase(".") && !value.equalsIgnoreCase("-.")) {
                    double doubleValue = Utility.roundOff(Float.parseFloat(editTExt.getText().toString()), 2);
                    onKeyBoardDigitClick(doubleValue);
                }
                editTExt.setSelection(editTExt.getText().toString().length());
            }

        }
    }

    private void onKeyBoardDetailClick() {

        // Saves the pending value first so the detail screen edits the latest units.
        onKeyBoardDoneClick();
        Time time = selectedTimeCardCell.getTime();

        // Details are only opened for a cell holding non-zero units.
        if ((time == null && selectedTimeCardCell.getTimeUnit() == 0) || (time != null && time.getUnits() == 0)) {
            return;
        }

        // A cell without a Time gets one built from its row's time card; its pending unit moves
        // into the Time and is reset to 0 on the cell.
        if (time == null) {
            time = RemotePayrollHelper.timeFromTimeCard(selectedTimeCardCell.getTimeCardRow().getTimeCard());
            time.setUnits(selectedTimeCardCell.getTimeUnit());
            time.setOriginalUnits(0.0);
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
            selectedTimeCardCell.setTimeUnit(0.0);
        }
        TimeDescriptionFragment timeDescriptionFragment = new TimeDescriptionFragment();
        timeDescriptionFragment.setTime(selectedTimeCardCell.getTime());
        // The detail screen's result arrives in onActivityResult, which saves and syncs the
        // selected cell through initAddTimeRequest.
        timeDescriptionFragment.setFragmentResultListener(this, 1021);
        if (BaseActivity.isTablet)
            timeDescriptionFragment.show(getFragmentManager(), TimeDescriptionFragment.CLASS_TAG);
        else {
            loadFragment(timeDescriptionFragment, TimeDescriptionFragment.CLASS_TAG, true);
        }
    }
}
