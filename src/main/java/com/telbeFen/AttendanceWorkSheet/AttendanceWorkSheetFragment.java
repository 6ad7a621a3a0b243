/*
 * Shows an attendance worksheet for one payroll group: one row per employee for the chosen day, or
 * seven blocks of rows (one per day from selectedStartDate) in weekly mode, each linked to that
 * employee's local Attendance record for the day if one exists. A header strip holds a shift
 * start/end column and up to five break columns, each laid out by its break type setting: "1"
 * hides the break, "2" shows a checkbox, "3" a start time only, "4" a start and an end time. Apply
 * copies the header values into the Attendance and AttendanceBreak records of every selected row.
 * Tapping a single cell in a row opens a time picker, and the result returns through
 * onActivityResult to onUpdatePunchTime. Both paths save locally and queue an AddAttendanceManual
 * upload when the network is up. Header values can be saved as favourite settings and pushed with
 * UpdateSettings. A refresh downloads the group's attendance, and a request counter blocks clicks
 * while it runs.
 */
package com.telbeFen.AttendanceWorkSheet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.AppWidget.WidgetHelper;
import com.telbeFen.AttendancePunchClock.AuthenticationFragment;
import com.telbeFen.AttendancePunchClock.PunchManagerActivity;
import com.telbeFen.AttendancePunchClock.PunchSettingFragment;
import com.telbeFen.DailyTimeCard.DatePickerFragment;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Setting;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.WorksheetRow;
import com.telbeFen.HomeScreen.PayrollGroupFragment;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddAttendanceManual;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.UpdateSettings;
import com.telbeFen.WeeklyTimeCard.WeeklyTimeCardActivity;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the adapter's listener: the adapter routes taps on row cells to onBreakClick and
 * checkbox changes to onBreakChange, and this fragment writes the records and tells the adapter
 * which row to redraw.
 */
public class AttendanceWorkSheetFragment extends BaseFragment implements IAttendanceWorkSheetListener {
    /**
     * Tag passed to LogUtility when a caught exception is logged, and the tag under which pushed
     * fragments are loaded.
     */
    public static final String CLASS_TAG = "AttendanceWorkSheetFragment";
    /**
     * Pattern of the time text shown in the header cells, for example "09:05 AM";
     * getAttendanceDate parses that same text back, so both must agree.
     */
    private static final String SINGLE_DAY_SHIFT_TIME_FORMAT = "hh:mm a";
    /**
     * 86,340,000 ms is 23 h 59 min, not a full day. It is used only in onPeriodEndDateChange to
     * pull the week start back to the beginning of its day.
     */
    private static long MILLI_SECONDS_IN_DAY = 86340000;
    /**
     * Pattern that getAttendanceDate and the favourite-saving code use to join a "MMM d, yyyy"
     * date and a SINGLE_DAY_SHIFT_TIME_FORMAT time with " - " into one parseable string.
     */
    public static final String TAG_TIME_FORMAT = "MMM d, yyyy - hh:mm a";
    /**
     * Request code under which PunchSettingFragment reports back; onActivityResult has no case for
     * it, so such results are dropped.
     */
    private final int PUNCH_SETTING_FRAGMENT_REQUEST_CODE = 1001;
    /**
     * Request code for the time picker that edits a header cell; its result is written into that
     * cell by updateFavouriteBreakSettingValue.
     */
    private final int UPDATE_FAVOURITE_BREAK_SETTING_REQUEST_CODE = 1002;
    /**
     * Request code for AuthenticationFragment; on success its "IsForPunches" extra decides whether
     * the punch screen or punch settings open.
     */
    private final int AUTHENTICATION_FRAGMENT_REQUEST_CODE = 1003;
    /**
     * Payroll group whose employees are listed; 0 after the group field is cleared, and written
     * into every Attendance this screen saves.
     */
    private long selectedGroupId;
    /**
     * Rows built by refreshEmployeeAttendance; each row's indexInList is its position in this
     * list, starting at 0.
     */
    private List<WorksheetRow> worksheetRowList;
    /**
     * Day shown in daily mode; moved one day at a time by onDateChange or set from the date
     * picker.
     */
    private long currentDate;
    /**
     * True for daily mode (one day of rows), false for weekly mode (seven days of rows); starts
     * true in onCreate.
     */
    private boolean isDaily;
    /**
     * First day of the week shown in weekly mode, derived from periodEndDate each time the week
     * moves.
     */
    private long selectedStartDate;
    private long selectedEndDate;
    /**
     * Anchor for week navigation: each previous or next tap moves it by seven days, and the
     * selected start and end follow it.
     */
    private long periodEndDate;
    private RecyclerView attendanceWorkSheetView;
    private AttendanceWorkSheetAdapter attendanceWorkSheetAdapter;
    /**
     * indexInList values of the selected rows, used by onApplyClick as adapter positions; cleared
     * on every refresh so no stale index survives a rebuilt list.
     */
    private List<Integer> workSheetRowIndexList;
    /**
     * Tracks whether the select-all label currently reads "de-select all"; toggled by
     * onSelectAllClick and by single row taps.
     */
    private boolean isAllSelected;
    /**
     * Layout weight each visible header column receives, computed in initFavouriteSettings and
     * handed to the adapter so row cells line up with the header.
     */
    private float weight;
    private String systemDateFormat = "MMM dd, yyyy";
    private LinearLayoutManager linearLayoutManager;
    /**
     * Downloads started by onRefreshClick and not yet answered; while above 0 onClick ignores
     * every click.
     */
    private int totalRequestInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Sets up dates, lists and date format before the view exists, because initView and
        // onStart read them.
        super.onCreate(savedInstanceState);
        isDaily = true;
        currentDate = DateConversion.getCurrentDate();
        workSheetRowIndexList = new ArrayList<>();
        worksheetRowList = new ArrayList<>();
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true);
        // Weekly mode starts on the current pay period taken from RemotePayrollHelper, with the
        // selected end equal to the period end.
        selectedStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        selectedEndDate = periodEndDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be built first, since initView looks up its children and the location
        // client setup comes after.
        View view = super.onCreateView(inflater, R.layout.fragment_attendance_work_sheet, container, false);
        initView(view);
        // The location client is set up only when photo capture is not allowed; saved times take
        // their coordinates from the inherited currentLatitude/currentLongitude.
        if (!RemotePayrollHelper.getInstance().isAllowPhotoCapture())
            initGoogleClient();
        return view;
    }

    @Override
    public void initView(View view) {
        // Loads the icon font from assets so that the day, week and arrow controls show glyphs.
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "font_awesome_web_font.ttf");
        AppCompatButton dailyButton = (AppCompatButton) view.findViewById(R.id.daily_button);
        dailyButton.setOnClickListener(this);
        dailyButton.setTypeface(typeFace);
        AppCompatButton weeklyButton = (AppCompatButton) view.findViewById(R.id.weekly_button);
        weeklyButton.setOnClickListener(this);
        weeklyButton.setTypeface(typeFace);
        AppCompatTextView previousDay = (AppCompatTextView) view.findViewById(R.id.previous_day);
        previousDay.setOnClickListener(this);
        previousDay.setTypeface(typeFace);
        AppCompatTextView nextDay = (AppCompatTextView) view.findViewById(R.id.next_day);
        nextDay.setOnClickListener(this);
        nextDay.setTypeface(typeFace);
        AppCompatTextView currentDateTextView = (AppCompatTextView) view.findViewById(R.id.current_date_text_view);
        currentDateTextView.setOnClickListener(this);
        AppCompatTextView selectAllTextView = (AppCompatTextView) view.findViewById(R.id.select_all);
        selectAllTextView.setOnClickListener(this);
        AppCompatButton applyButton = (AppCompatButton) view.findViewById(R.id.apply_button);
        applyButton.setOnClickListener(this);
        AppCompatTextView groupName = (AppCompatTextView) view.findViewById(R.id.group_name_text_view);
        groupName.setOnClickListener(this);
        groupName.setText(RemotePayrollHelper.getInstance().getGroupName());
        // The group comes from RemotePayrollHelper at view creation; later changes come from the
        // group picker or the clear option.
        selectedGroupId = RemotePayrollHelper.getInstance().getGroupId();
        // Header columns have to be sized and filled before the adapter is built, because the
        // adapter is given the weight computed there.
        initFavouriteSettings(view);
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        swipeRefreshLayout.setOnTouchListener(this);
        SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        linearLayoutManager = new LinearLayoutManager(getApplicationContext());
        attendanceWorkSheetAdapter = new AttendanceWorkSheetAdapter(getApplicationContext());
        attendanceWorkSheetAdapter.setWeight(weight);
        attendanceWorkSheetAdapter.setAttendanceWorkSheetListener(this);
        attendanceWorkSheetView = (RecyclerView) view.findViewById(R.id.attendance_work_sheet_view);
        attendanceWorkSheetView.setLayoutManager(linearLayoutManager);
        attendanceWorkSheetView.setAdapter(attendanceWorkSheetAdapter);
        // Scroll callbacks hide the search bar once the list is scrolled away from its top and, in
        // weekly mode, keep the week_day label on the day being scrolled through.
        attendanceWorkSheetView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayout searchViewLayout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
                // Despite the variable name, the position is the first partly visible item;
                // NO_POSITION occurs when the list is empty, and the search bar stays visible
                // then.
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition == 0 || firstCompletelyVisibleItemPosition == RecyclerView.NO_POSITION)
                    searchViewLayout.setVisibility(View.VISIBLE);
                else
                    searchViewLayout.setVisibility(View.GONE);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any row may be first on screen; only a header row, which addRowsForDay makes the
                // first row of each day, updates the label, so the label changes exactly when a
                // new day's block reaches the top.
                int firstCompletelyVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                if (firstCompletelyVisibleItemPosition >= 0) {
                    WorksheetRow worksheetRow = attendanceWorkSheetAdapter.getItem(firstCompletelyVisibleItemPosition);
                    if (worksheetRow.isHeaderRow()) {
                        if (!isDaily) {
                            AppCompatTextView weekDayTextView = (AppCompatTextView)getView().findViewById(R.id.week_day);
                            // Formats the row's date with a weekday prefix from
                            // RemotePayrollHelper.getSystemDateFormat; in daily mode the week_day
                            // layout is hidden, so the label is left alone.
                            weekDayTextView.setText(DateConversion.fromLongToString(worksheetRow.getCurrentDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ")));
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.label_attendance_work_sheet));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Builds the menu each time it is created; every item gets its icon font text, and the
        // favourite item is shown or hidden by a setting.
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.work_sheet_menu, menu);
        MenuItem punchClock = menu.findItem(R.id.menu_punches);
        modifyFontAwesomeOptionMenuItem(punchClock, R.string.font_awesome_clock);
        MenuItem favouriteItem = menu.findItem(R.id.menu_favourite);
        // The favourite item appears only when this setting exists and its effective value is "1";
        // the same check gates the favourite pre-fill in initFavouriteSettings and
        // showFavouriteValueForBreak.
        Setting showFavouriteSetting = DaoHelper.getInstance().getSetting("56fbfd20-209e-4c42-983f-a80300b4ba61");
        if (showFavouriteSetting != null && showFavouriteSetting.getEffectiveValue().equalsIgnoreCase("1")) {
            favouriteItem.setVisible(true);
            modifyFontAwesomeOptionMenuItem(favouriteItem, R.string.font_awesome_favourite);
        }
        else
            hideOptionMenuItem(favouriteItem);
        MenuItem sync = menu.findItem(R.id.menu_refresh);
        modifyFontAwesomeOptionMenuItem(sync, R.string.refresh);
        MenuItem setting = menu.findItem(R.id.menu_settings);
        modifyFontAwesomeOptionMenuItem(setting, R.string.icon_settings);
        MenuItem help = menu.findItem(R.id.menu_help);
        modifyHelpOptionMenuItem(help);
    }

    @Override
    public void onStart() {
        // Registers for background sync callbacks and then applies the current mode;
        // onAttendanceFrequencyClick needs getView(), which exists only after onCreateView.
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
        onAttendanceFrequencyClick();
        refreshEmployeeAttendance();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Shows the picture-required warning on every resume while photo capture is allowed, so it
        // reappears each time the user returns to this screen.
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture())
            showWarningDialog(getString(R.string.label_picture_required), getString(R.string.label_picture_required_ex), this);
    }

    @Override
    public void onDestroy() {
        // Unregisters from the sync manager before the base fragment is torn down, pairing the
        // registration made in onStart.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The base class sees every click first; the guard below only blocks this fragment's own
        // handling.
        super.onClick(view);
        // if request is in progress then don't allow clicks
        if (totalRequestInProgress > 0)
            return;

        // Menu items are handled here too, which relies on the base class passing option item
        // clicks on as view ids.
        switch (view.getId()) {
            case R.id.daily_button:
                // Switching mode only sets the flag; onAttendanceFrequencyClick then recolours the
                // toggles, changes the date label and rebuilds the rows.
                isDaily = true;
                onAttendanceFrequencyClick();
                break;

            case R.id.weekly_button:
                isDaily = false;
                onAttendanceFrequencyClick();
                break;

            case R.id.previous_day:
                // Arrows move by one day in daily mode and by a whole week in weekly mode.
                if (isDaily)
                    onDateChange(false);
                else
                    onPeriodEndDateChange(false);
                break;

            case R.id.select_all:
                onSelectAllClick();
                break;

            case R.id.apply_button:
                // Apply needs at least one selected row; otherwise only a warning is shown.
                if (workSheetRowIndexList.size() == 0)
                    showWarningDialog(getString(R.string.msg_please_select_employee));
                else
                    onApplyClick();
                break;

            case R.id.next_day:
                if (isDaily)
                    onDateChange(true);
                else
                    onPeriodEndDateChange(true);
                break;

            case R.id.current_date_text_view:
                // The date label opens a picker only in daily mode; in weekly mode the range label
                // cannot be tapped to change it.
                if (isDaily)
                    onDateClick();
                break;

            case R.id.group_name_text_view:
                onGroupNameClick();
                break;

            case R.id.menu_punches:
                onPunchesClick();
                break;

            case R.id.menu_settings:
                onSettingsClick();
                break;

            case R.id.menu_help:
                onHelpClick(getString(R.string.label_attendance_work_sheet));
                break;

            case R.id.menu_refresh:
                onRefreshClick();
                break;

            // A tap on a header cell edits the favourite or template value shown there, not a
            // stored record; row cells with the same ids go through onBreakClick.
            case R.id.shift_start_time:
            case R.id.shift_end_time:
            case R.id.break_1_start_time:
            case R.id.break_1_end_time:
            case R.id.break_2_start_time:
            case R.id.break_2_end_time:
            case R.id.break_3_start_time:
            case R.id.break_3_end_time:
            case R.id.break_4_start_time:
            case R.id.break_4_end_time:
            case R.id.break_5_start_time:
            case R.id.break_5_end_time:
                onUpdateFavouriteBreakClick(view.getId());
                break;

            case R.id.search_view:
                // Expands the search field on a tap anywhere on the search view, not only on its
                // icon.
                SearchView searchView = (SearchView)getView().findViewById(R.id.search_view);
                searchView.onActionViewExpanded();
                break;

            case R.id.menu_favourite:
                // Saving favourites needs confirmation; the confirmation comes back as a 1000
                // result whose ResourceId equals menu_favourite.
                showConfirmationDialog(getString(R.string.msg_attendance_favourit), R.id.menu_favourite);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // A touch on the swipe container turns its pull-to-refresh off and consumes the touch;
        // touches on other views go on as usual.
        if(view.getId() == R.id.swipe_container) {
            SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
            swipeRefreshLayout.setEnabled(false);
            return true;
        }
        return false;
    }

    /**
     * Handles taps on row cells. The adapter attaches every id as a view tag, and the casts need a
     * Long tag for ids and dates and an Integer tag for the position, or they throw
     * ClassCastException.
     */
    @Override
    public void onBreakClick(View view) {
        // check attendance permission
        if (!RemotePayrollHelper.getInstance().canEditAttendance()) {
            showWarningDialog(getString(R.string.msg_edit_attendance_permission));
            return;
        }

        switch (view.getId()) {
            case R.id.shift_start_time:
            case R.id.shift_end_time:
            case R.id.break_1_start_time:
            case R.id.break_1_end_time:
            case R.id.break_2_start_time:
            case R.id.break_2_end_time:
            case R.id.break_3_start_time:
            case R.id.break_3_end_time:
            case R.id.break_4_start_time:
            case R.id.break_4_end_time:
            case R.id.break_5_start_time:
            case R.id.break_5_end_time:
                long attendanceId = (long)view.getTag(R.id.attendance_id);
                long currentDate = (long)view.getTag(R.id.current_date);
                long employeeId = (long)view.getTag(R.id.employee_id);
                int position = (int)view.getTag(R.id.employee_work_sheet_position);
                onUpdateBreakTime(position, attendanceId, employeeId, currentDate,
                        (AppConstants.BREAK_TYPE)view.getTag(view.getId()));
                break;
            case R.id.employee_details_layout:
                // Toggles the row's selection and keeps workSheetRowIndexList in step;
                // Integer.valueOf makes remove drop the value rather than the element at that
                // position.
                int employeeDetailPosition = (int)view.getTag(R.id.employee_details_layout);
                WorksheetRow worksheetRow = attendanceWorkSheetAdapter.getItem(employeeDetailPosition);
                worksheetRow.setSelected(!worksheetRow.isSelected());
                if(workSheetRowIndexList.contains(worksheetRow.getIndexInList()))
                    workSheetRowIndexList.remove(Integer.valueOf(worksheetRow.getIndexInList()));
                else
                    workSheetRowIndexList.add(worksheetRow.getIndexInList());
                AppCompatTextView selectAllTextView =  (AppCompatTextView)getView().findViewById(R.id.select_all);
                // After a toggle the label is reconciled: if everything was selected, this tap
                // must have deselected a row, so the flag clears; otherwise, once every row is
                // selected the label flips. Example: 3 rows with 2 selected, tapping the third
                // gives sizes 3 == 3 and "de-select all".
                if(isAllSelected) {
                    isAllSelected = false;
                    selectAllTextView.setText(getString(R.string.label_select_all));
                }
                else if(worksheetRowList.size() == workSheetRowIndexList.size()) {
                    selectAllTextView.setText(getString(R.string.label_de_select_all));
                    isAllSelected = true;
                }
                attendanceWorkSheetAdapter.notifyDataSetChanged();
                break;

            case R.id.attendance_total:
                // Tapping a row's total opens that employee's weekly time card.
                long employeeIdForTimeCard = (long)view.getTag(R.id.attendance_total);
                launchWeeklyTimeCard(employeeIdForTimeCard);
                break;

            default:
                break;
        }
    }

    @Override
    public void onBreakChange(CompoundButton view, boolean isChecked, boolean isEditAllowed) {
        // check attendance permission
        if (!isEditAllowed) {
            showWarningDialog(getString(R.string.msg_edit_attendance_permission));
            return;
        }

        switch (view.getId()) {
            case R.id.break_1_check_box:
            case R.id.break_2_check_box:
            case R.id.break_3_check_box:
            case R.id.break_4_check_box:
            case R.id.break_5_check_box:
                long attendanceId = (long)view.getTag(R.id.attendance_id);
                long currentDate = (long)view.getTag(R.id.current_date);
                long employeeId = (long)view.getTag(R.id.employee_id);
                int position = (int)view.getTag(R.id.employee_work_sheet_position);
                // Checkbox changes store no time: time is 0, and isChecked is what
                // getAttendanceBreak writes as the taken flag.
                onUpdatePunchTime(position, 0, attendanceId, currentDate, employeeId,
                        (AppConstants.BREAK_TYPE) view.getTag(view.getId()), isChecked);
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are dispatched by request code; the two custom result codes
        // further down are handled without looking at the request.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    // The group picker reports either a clear request or the chosen
                    // "PayRollGroupId"; -1 is read if the extra is missing.
                    boolean isClear = data.getBooleanExtra("IsClearClick", false);
                    if (isClear)
                        onClearFieldClick(R.id.group_name_text_view);
                    else {
                        selectedGroupId = data.getLongExtra("PayRollGroupId", -1L);
                        AppCompatTextView groupName = (AppCompatTextView) getView().findViewById(R.id.group_name_text_view);
                        // getGroup must return a group for the chosen id; its name replaces the
                        // label before the rows are rebuilt for the new group.
                        groupName.setText(DaoHelper.getInstance().getGroup(selectedGroupId).getName());
                        refreshEmployeeAttendance();
                    }
                    break;

                case 1024:
                    if(isDaily) {
                        // The picker result text is always parsed with "MMM dd, yyyy", whatever
                        // systemDateFormat is, and then shown again in systemDateFormat.
                        currentDate = DateConversion.fromStringToLong(data.getStringExtra("DatePickerResult"), "MMM dd, yyyy");
                        AppCompatTextView currentDateTextView = (AppCompatTextView) getView().findViewById(R.id.current_date_text_view);
                        currentDateTextView.setText(DateConversion.fromLongToString(currentDate, systemDateFormat));
                        refreshEmployeeAttendance();
                    }
                    break;

                case AUTHENTICATION_FRAGMENT_REQUEST_CODE:
                    boolean isForPunches = data.getBooleanExtra("IsForPunches", true);
                    onAuthenticationSuccess(isForPunches);
                    break;

                case UPDATE_FAVOURITE_BREAK_SETTING_REQUEST_CODE:
                    // A view id of 0 means the picker did not say which header cell it edited, so
                    // nothing is written.
                    int viewId = data.getIntExtra("ViewId", 0);
                    long dateTimeResult = data.getLongExtra("DateTimePickerResult", 0);
                    if (viewId > 0)
                        updateFavouriteBreakSettingValue(viewId, dateTimeResult);
                    break;

                case 1035:
                    // Result of the row-cell picker started in onUpdateBreakTime; it carries back
                    // the row position, record ids, day and break type that were handed to the
                    // picker.
                    int position = data.getIntExtra("PunchPosition", 0);
                    long time = data.getLongExtra("DateTimePickerResult", 0);
                    long attendId = data.getLongExtra("AttendanceID", 0);
                    long employeeId = data.getLongExtra("EmployeeID", 0);
                    long currentDate = data.getLongExtra("CurrentDate", 0);
                    AppConstants.BREAK_TYPE breakName = (AppConstants.BREAK_TYPE)data.getSerializableExtra("BreakName");
                    onUpdatePunchTime(position, time, attendId, currentDate, employeeId, breakName, false);
                    break;

                case 1000:
                    // Both the OK flag and the resource id must match, so a confirmation raised
                    // for another purpose cannot send the favourites.
                    if (data.getBooleanExtra("IsOkFromConfirmation", false)
                            && data.getIntExtra("ResourceId", 0) == R.id.menu_favourite)
                        sendFavouriteSettingToServer();
                    break;
                
                case 1038:
                    // Any OK result with this code closes the hosting activity.
                    getActivity().finish();
                    break;
            }
        }
        else if(resultCode == 1019)
            onClearFieldClick(data.getIntExtra("ResourceId", 0));
        else if(resultCode == 1031)
            getActivity().finish();
    }

    @Override
    protected void onPermissionDeny(String permission) {
        // Any denied permission closes the hosting activity rather than leaving the screen half
        // usable.
        getActivity().finish();
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object response) {
        super.onSuccess(webServiceRequest, response);
        // Only DownloadAttendance answers touch the counter; other requests, such as the
        // UpdateSettings calls that also report here, stop at the base class.
        if(webServiceRequest instanceof DownloadAttendance) {
            totalRequestInProgress--;
            // Rebuilds the rows from the local database, which the download has just filled, then
            // hides the progress shown by onRefreshClick.
            refreshEmployeeAttendance();
            ((BaseActivity)getActivity()).hideProgress();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object error, String message) {
        super.onFailure(webServiceRequest, error, message);
        if(webServiceRequest instanceof DownloadAttendance) {
            // A failed download still releases the click lock and hides the progress, but leaves
            // the rows as they were.
            totalRequestInProgress--;
            ((BaseActivity)getActivity()).hideProgress();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        super.onCheckedChanged(buttonView, isChecked);
        // Mirrors the new state onto the first view in the fragment's layout with the same id as
        // the button that changed.
        AppCompatCheckBox checkBoxView = (AppCompatCheckBox)getView().findViewById(buttonView.getId());
        checkBoxView.setChecked(isChecked);
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit action to SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if(attendanceWorkSheetAdapter != null){
            // Removes all whitespace before filtering, so "Ann  Lee" is filtered as "AnnLee".
            newText = newText.replaceAll( "\\s", "" );
            attendanceWorkSheetAdapter.getFilter().filter(newText);
        }
        return true;
    }

    //region private methods
    private void initFavouriteSettings(View view) {
        String break1SettingValue = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
        String break2SettingValue = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
        String break3SettingValue = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
        String break4SettingValue = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
        String break5SettingValue = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
        // Favourite values are stored as "HH:mm" strings, and for type "4" breaks as "start|end";
        // a part written as "(null)" means no value.
        String shiftStartSettingFavouriteValue = DaoHelper.getInstance().getSetting("c4b71e6f-968b-49d9-bed1-a79a00ff64f2").getEffectiveValue();
        String shiftEndSettingFavouriteValue = DaoHelper.getInstance().getSetting("8f484636-46de-461f-bc44-a79a00ff8580").getEffectiveValue();
        String break1SettingFavouriteValue = DaoHelper.getInstance().getSetting("da3982f2-1cde-4b3b-889d-a79a00ffa86d").getEffectiveValue();
        String break2SettingFavouriteValue = DaoHelper.getInstance().getSetting("dface919-5396-45d6-9a26-a79a00ffc388").getEffectiveValue();
        String break3SettingFavouriteValue = DaoHelper.getInstance().getSetting("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3").getEffectiveValue();
        String break4SettingFavouriteValue = DaoHelper.getInstance().getSetting("8684890a-baeb-4f3b-a38f-a79a00fff4e1").getEffectiveValue();
        String break5SettingFavouriteValue = DaoHelper.getInstance().getSetting("5f50528d-4f87-46e2-9469-a79a01000d9b").getEffectiveValue();
        // shift start and end columns plus one column per shown break
        int totalWeight = 2;
        if(!break1SettingValue.equalsIgnoreCase("1"))
            totalWeight++;
        if(!break2SettingValue.equalsIgnoreCase("1"))
            totalWeight++;
        if(!break3SettingValue.equalsIgnoreCase("1"))
            totalWeight++;
        if(!break4SettingValue.equalsIgnoreCase("1"))
            totalWeight++;
        if(!break5SettingValue.equalsIgnoreCase("1"))
            totalWeight++;
        // The header columns share 0.73 of the row's weight; with totalWeight 4 each column gets
        // 0.1825, and with only the shift columns each gets 0.365.
        weight = (float)0.73/totalWeight;
        // One LayoutParams instance, width 0 and height 100 px, is set on every visible column, so
        // any later change to it affects them all.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, 100);
        layoutParams.weight = weight;
        layoutParams.gravity = Gravity.CENTER;
        LinearLayout shiftStartLayout = (LinearLayout) view.findViewById(R.id.shift_start_layout);
        shiftStartLayout.setLayoutParams(layoutParams);
        LinearLayout shiftEndLayout = (LinearLayout) view.findViewById(R.id.shift_end_layout);
        shiftEndLayout.setLayoutParams(layoutParams);
        LinearLayout shiftStartName = (LinearLayout) view.findViewById(R.id.shift_start_name_layout);
        shiftStartName.setLayoutParams(layoutParams);
        LinearLayout shiftEndName = (LinearLayout) view.findViewById(R.id.shift_end_name_layout);
        shiftEndName.setLayoutParams(layoutParams);
        AppCompatTextView shiftStart = (AppCompatTextView) view.findViewById(R.id.shift_start_time);
        shiftStart.setOnClickListener(this);
        Setting setting = DaoHelper.getInstance().getSetting("56fbfd20-209e-4c42-983f-a80300b4ba61");
        if(setting != null && setting.getEffectiveValue().equalsIgnoreCase("1")) {
            // Values containing "null" are skipped, which matches the "(null)" marker that
            // saveFavouriteForBreak writes for an empty part.
            if (!Utility.isEmpty(shiftStartSettingFavouriteValue) && !shiftStartSettingFavouriteValue.contains("null")) {
                // Converts the stored 24-hour text to the display pattern, for example "13:30" to
                // "01:30 PM"; the tag keeps the same text.
                String shiftStartTime = DateConversion.fromStringToString(shiftStartSettingFavouriteValue,
                        "HH:mm", SINGLE_DAY_SHIFT_TIME_FORMAT);
                shiftStart.setTag(shiftStartTime);
                shiftStart.setText(shiftStartTime);
            }
        }
        AppCompatTextView shiftEnd = (AppCompatTextView) view.findViewById(R.id.shift_end_time);
        shiftEnd.setOnClickListener(this);
        if(setting != null && setting.getEffectiveValue().equalsIgnoreCase("1")) {
            if (!Utility.isEmpty(shiftEndSettingFavouriteValue) && !shiftEndSettingFavouriteValue.contains("null")) {
                String shiftEndTime = DateConversion.fromStringToString(shiftEndSettingFavouriteValue,
                        "HH:mm", SINGLE_DAY_SHIFT_TIME_FORMAT);
                shiftEnd.setTag(shiftEndTime);
                shiftEnd.setText(shiftEndTime);
            }
        }

        // Each break block below repeats one pattern: type "1" collapses the column and its name
        // cell; any other type sizes it, wires the start and end cells for editing and shows its
        // favourite value and name.
        if(break1SettingValue.equalsIgnoreCase("1")) {
            LinearLayout breakOneLayout = (LinearLayout) view.findViewById(R.id.break_1_layout);
            breakOneLayout.setVisibility(View.GONE);
            LinearLayout breakOneNameLayout = (LinearLayout) view.findViewById(R.id.break_1_name_layout);
            breakOneNameLayout.setVisibility(View.GONE);
        }
        else {
            LinearLayout breakOneLayout = (LinearLayout) view.findViewById(R.id.break_1_layout);
            breakOneLayout.setLayoutParams(layoutParams);
            AppCompatCheckBox checkBoxOne = (AppCompatCheckBox) view.findViewById(R.id.break_1_check_box);
            AppCompatTextView oneStartTime = (AppCompatTextView) view.findViewById(R.id.break_1_start_time);
            AppCompatTextView oneEndTime = (AppCompatTextView) view.findViewById(R.id.break_1_end_time);
            oneStartTime.setOnClickListener(this);
            oneEndTime.setOnClickListener(this);
            LinearLayout breakOneCheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_1_check_box_layout);
            LinearLayout breakOneStartEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_1_start_end_time_layout);
            // The type setting is read again here rather than reusing break1SettingValue; both
            // come from the same helper.
            showFavouriteValueForBreak(AttendanceSettingValuesHelper.getBreak1TypeSettingValue(), break1SettingFavouriteValue,
                    checkBoxOne, oneStartTime, oneEndTime, breakOneCheckBoxLayout, breakOneStartEndTimeLayout);
            showBreakNameDetails(layoutParams, view, R.id.break_1_name_layout, R.id.break_1_name,
                    AttendanceSettingValuesHelper.getBreak1NameSettingValue());
        }

        if(break2SettingValue.equalsIgnoreCase("1")) {
            LinearLayout layoutTwo = (LinearLayout) view.findViewById(R.id.break_2_layout);
            layoutTwo.setVisibility(View.GONE);
            LinearLayout breakTwoNameLayout = (LinearLayout) view.findViewById(R.id.break_2_name_layout);
            breakTwoNameLayout.setVisibility(View.GONE);
        }
        else {
            LinearLayout layoutTwo = (LinearLayout) view.findViewById(R.id.break_2_layout);
            layoutTwo.setLayoutParams(layoutParams);
            AppCompatCheckBox checkBoxTwo = (AppCompatCheckBox) view.findViewById(R.id.break_2_check_box);
            AppCompatTextView twoStartTime = (AppCompatTextView) view.findViewById(R.id.break_2_start_time);
            AppCompatTextView twoEndTime = (AppCompatTextView) view.findViewById(R.id.break_2_end_time);
            twoStartTime.setOnClickListener(this);
            twoEndTime.setOnClickListener(this);
            LinearLayout breakTwoCheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_2_check_box_layout);
            LinearLayout breakTwoStartEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_2_start_end_time_layout);
            showFavouriteValueForBreak(AttendanceSettingValuesHelper.getBreak2TypeSettingValue(), break2SettingFavouriteValue,
                    checkBoxTwo, twoStartTime, twoEndTime, breakTwoCheckBoxLayout, breakTwoStartEndTimeLayout);
            showBreakNameDetails(layoutParams, view, R.id.break_2_name_layout, R.id.break_2_name,
                    AttendanceSettingValuesHelper.getBreak2NameSettingValue());
        }

        if(break3SettingValue.equalsIgnoreCase("1")) {
            LinearLayout layoutThree = (LinearLayout) view.findViewById(R.id.break_3_layout);
            layoutThree.setVisibility(View.GONE);
            LinearLayout breakThreeNameLayout = (LinearLayout) view.findViewById(R.id.break_3_name_layout);
            breakThreeNameLayout.setVisibility(View.GONE);
        }
        else {
            LinearLayout layoutThree = (LinearLayout) view.findViewById(R.id.break_3_layout);
            layoutThree.setLayoutParams(layoutParams);
            AppCompatCheckBox checkBoxThree = (AppCompatCheckBox) view.findViewById(R.id.break_3_check_box);
            AppCompatTextView threeStartTime = (AppCompatTextView) view.findViewById(R.id.break_3_start_time);
            AppCompatTextView threeEndTime = (AppCompatTextView) view.findViewById(R.id.break_3_end_time);
            threeStartTime.setOnClickListener(this);
            threeEndTime.setOnClickListener(this);
            LinearLayout breakThreeCheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_3_check_box_layout);
            LinearLayout breakThreeStartEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_3_start_end_time_layout);
            showFavouriteValueForBreak(AttendanceSettingValuesHelper.getBreak3TypeSettingValue(), break3SettingFavouriteValue,
                    checkBoxThree, threeStartTime, threeEndTime, breakThreeCheckBoxLayout, breakThreeStartEndTimeLayout);
            showBreakNameDetails(layoutParams, view, R.id.break_3_name_layout, R.id.break_3_name,
                    AttendanceSettingValuesHelper.getBreak3NameSettingValue());
        }

        if(break4SettingValue.equalsIgnoreCase("1")) {
            LinearLayout layoutFour = (LinearLayout) view.findViewById(R.id.break_4_layout);
            layoutFour.setVisibility(View.GONE);
            LinearLayout breakFourNameLayout = (LinearLayout) view.findViewById(R.id.break_4_name_layout);
            breakFourNameLayout.setVisibility(View.GONE);
        }
        else {
            LinearLayout layoutFour = (LinearLayout) view.findViewById(R.id.break_4_layout);
            layoutFour.setLayoutParams(layoutParams);
            AppCompatCheckBox checkBoxFour = (AppCompatCheckBox) view.findViewById(R.id.break_4_check_box);
            AppCompatTextView fourStartTime = (AppCompatTextView) view.findViewById(R.id.break_4_start_time);
            AppCompatTextView fourEndTime = (AppCompatTextView) view.findViewById(R.id.break_4_end_time);
            fourStartTime.setOnClickListener(this);
            fourEndTime.setOnClickListener(this);
            LinearLayout breakFourCheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_4_check_box_layout);
            LinearLayout breakFourStartEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_4_start_end_time_layout);
            showFavouriteValueForBreak(AttendanceSettingValuesHelper.getBreak4TypeSettingValue(), break4SettingFavouriteValue,
                    checkBoxFour, fourStartTime, fourEndTime, breakFourCheckBoxLayout, breakFourStartEndTimeLayout);
            showBreakNameDetails(layoutParams, view, R.id.break_4_name_layout, R.id.break_4_name,
                    AttendanceSettingValuesHelper.getBreak4NameSettingValue());
        }

        if(break5SettingValue.equalsIgnoreCase("1")) {
            LinearLayout layoutFive = (LinearLayout) view.findViewById(R.id.break_5_layout);
            layoutFive.setVisibility(View.GONE);
            LinearLayout breakFiveNameLayout = (LinearLayout) view.findViewById(R.id.break_5_name_layout);
            breakFiveNameLayout.setVisibility(View.GONE);
        }
        else {
            LinearLayout layoutFive = (LinearLayout) view.findViewById(R.id.break_5_layout);
            layoutFive.setLayoutParams(layoutParams);
            AppCompatCheckBox checkBoxFive = (AppCompatCheckBox) view.findViewById(R.id.break_5_check_box);
            AppCompatTextView fiveStartTime = (AppCompatTextView) view.findViewById(R.id.break_5_start_time);
            AppCompatTextView fiveEndTime = (AppCompatTextView) view.findViewById(R.id.break_5_end_time);
            fiveStartTime.setOnClickListener(this);
            fiveEndTime.setOnClickListener(this);
            LinearLayout breakFiveCheckBoxLayout = (LinearLayout) view.findViewById(R.id.break_5_check_box_layout);
            LinearLayout breakFiveStartEndTimeLayout = (LinearLayout) view.findViewById(R.id.break_5_start_end_time_layout);
            showFavouriteValueForBreak(AttendanceSettingValuesHelper.getBreak5TypeSettingValue(), break5SettingFavouriteValue,
                    checkBoxFive, fiveStartTime, fiveEndTime, breakFiveCheckBoxLayout, breakFiveStartEndTimeLayout);
            showBreakNameDetails(layoutParams, view, R.id.break_5_name_layout, R.id.break_5_name,
                    AttendanceSettingValuesHelper.getBreak5NameSettingValue());
        }
    }

    /**
     * Gives a break's name cell the shared column size and shows the configured break name in it.
     */
    private void showBreakNameDetails(LinearLayout.LayoutParams layoutParams, View view,
                                      int layoutId, int viewId, String breakName) {
        LinearLayout breakFiveNameLayout = (LinearLayout) view.findViewById(layoutId);
        breakFiveNameLayout.setLayoutParams(layoutParams);
        AppCompatTextView breakNameView = (AppCompatTextView) view.findViewById(viewId);
        breakNameView.setText(breakName);
    }

    private void showFavouriteValueForBreak(String breakSettingValue, String favouriteSettingValue, AppCompatCheckBox checkBox,
                                            AppCompatTextView startTimeTextView, AppCompatTextView endTimeTextView,
                                            LinearLayout checkBoxLayout, LinearLayout startEndTimeLayout){
        // With the favourite switch missing or empty, nothing is made visible and the checkbox and
        // time layouts keep their layout defaults.
        Setting setting = DaoHelper.getInstance().getSetting("56fbfd20-209e-4c42-983f-a80300b4ba61");
        if(setting == null || Utility.isEmpty(setting.getEffectiveValue()))
            return;

        // Type "2" breaks show only the checkbox, ticked when favourites are on and the stored
        // value is "1"; otherwise it is unticked.
        if(breakSettingValue.equalsIgnoreCase("2")) {
            checkBoxLayout.setVisibility(View.VISIBLE);
            if(setting.getEffectiveValue().equalsIgnoreCase("1")
                    && !Utility.isEmpty(favouriteSettingValue))
                checkBox.setChecked(favouriteSettingValue.equalsIgnoreCase("1"));
            else
                checkBox.setChecked(false);
        }
        else {
            startEndTimeLayout.setVisibility(View.VISIBLE);
            // Type "3" breaks keep just a start time, so the end cell is hidden.
            if(breakSettingValue.equalsIgnoreCase("3")) {
                endTimeTextView.setVisibility(View.GONE);
                if(setting.getEffectiveValue().equalsIgnoreCase("1")
                        && !Utility.isEmpty(favouriteSettingValue)
                        && !favouriteSettingValue.contains("null")) {
                    String startTime = DateConversion.fromStringToString(favouriteSettingValue,
                            "HH:mm", SINGLE_DAY_SHIFT_TIME_FORMAT);
                    startTimeTextView.setTag(startTime);
                    startTimeTextView.setText(startTime);
                }
            }
            else if(breakSettingValue.equalsIgnoreCase("4")) {
                // Splits "start|end" on the pipe, for example "09:00|(null)" gives a start of
                // "09:00 AM" and an empty end; an empty value splits into one empty part, which
                // isEmpty skips.
                List<String> times = Arrays.asList(favouriteSettingValue.split("\\|"));
                if(times.size() > 0) {
                    String value = times.get(0);
                    if(setting.getEffectiveValue().equalsIgnoreCase("1")
                            && !Utility.isEmpty(value)
                            && !value.contains("null")) {
                        String startTime = DateConversion.fromStringToString(value,
                                "HH:mm", SINGLE_DAY_SHIFT_TIME_FORMAT);
                        startTimeTextView.setTag(startTime);
                        startTimeTextView.setText(startTime);
                    }
                }

                if(times.size() > 1) {
                    String value = times.get(1);
                    if(setting.getEffectiveValue().equalsIgnoreCase("1")
                            && !Utility.isEmpty(value)
                            && !value.contains("null")) {
                        String endTime = DateConversion.fromStringToString(value,
                                "HH:mm", SINGLE_DAY_SHIFT_TIME_FORMAT);
                        endTimeTextView.setTag(endTime);
                        endTimeTextView.setText(endTime);
                    }
                }
            }
        }
    }

    /**
     * Applies the current mode to the adapter, the toggle colours and the date label, then
     * rebuilds the rows; both mode buttons and onStart come through here.
     */
    private void onAttendanceFrequencyClick() {
        AppCompatTextView dailyTextView = (AppCompatTextView)getView().findViewById(R.id.daily);
        AppCompatTextView weeklyTextView = (AppCompatTextView)getView().findViewById(R.id.weekly);
        AppCompatButton dailyButton = (AppCompatButton)getView().findViewById(R.id.daily_button);
        AppCompatButton weeklyButton = (AppCompatButton)getView().findViewById(R.id.weekly_button);
        AppCompatTextView currentDateTextView = (AppCompatTextView)getView().findViewById(R.id.current_date_text_view);
        LinearLayout weekDayLayout = (LinearLayout)getView().findViewById(R.id.week_day_layout);
        if(isDaily) {
            attendanceWorkSheetAdapter.setWeeklyAttendance(false);
            dailyTextView.setTextColor(getResources().getColor(R.color.orange));
            dailyButton.setTextColor(getResources().getColor(R.color.orange));
            weeklyTextView.setTextColor(getResources().getColor(R.color.light_gray));
            weeklyButton.setTextColor(getResources().getColor(R.color.light_gray));
            currentDateTextView.setText(DateConversion.fromLongToString(currentDate, systemDateFormat));
            weekDayLayout.setVisibility(View.GONE);
        }
        else {
            attendanceWorkSheetAdapter.setWeeklyAttendance(true);
            weeklyTextView.setTextColor(getResources().getColor(R.color.orange));
            weeklyButton.setTextColor(getResources().getColor(R.color.orange));
            dailyTextView.setTextColor(getResources().getColor(R.color.light_gray));
            dailyButton.setTextColor(getResources().getColor(R.color.light_gray));
            // Weekly label shows the range as "start - end" in systemDateFormat, and the week_day
            // label starts at the first day until scrolling moves it.
            currentDateTextView.setText(DateConversion.fromLongToString(selectedStartDate, systemDateFormat) + " - " +
                    DateConversion.fromLongToString(selectedEndDate, systemDateFormat));
            weekDayLayout.setVisibility(View.VISIBLE);
            AppCompatTextView weekDayTextView = (AppCompatTextView)getView().findViewById(R.id.week_day);
            weekDayTextView.setText(DateConversion.fromLongToString(selectedStartDate, RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ")));
        }
        // Rows are rebuilt on every mode change because daily and weekly lists contain different
        // days.
        refreshEmployeeAttendance();
    }

    private void onDateChange(boolean isNextDate) {
        // getDateForDays with +1 or -1 moves currentDate by one day; the label and the rows
        // follow.
        if(isNextDate)
            currentDate = DateConversion.getDateForDays(currentDate, 1);
        else
            currentDate = DateConversion.getDateForDays(currentDate, -1);
        AppCompatTextView currentDateTextView = (AppCompatTextView)getView().findViewById(R.id.current_date_text_view);
        currentDateTextView.setText(DateConversion.fromLongToString(currentDate, systemDateFormat));
        refreshEmployeeAttendance();
    }

    private void onPeriodEndDateChange(boolean isNextDate) {

        // Week navigation steps from periodEndDate, not from the start; the start is then
        // recomputed from the end, so the two cannot drift apart.
        if(isNextDate)
            periodEndDate = DateConversion.getDateForDays(periodEndDate, 7);
        else
            periodEndDate = DateConversion.getDateForDays(periodEndDate, -7);
        // The selected end follows the moved period end.
        selectedEndDate = periodEndDate;
        selectedStartDate = DateConversion.getDateForDays(periodEndDate, -6);
        // The week start is derived from the end: six days back, then back again by
        // MILLI_SECONDS_IN_DAY (23 h 59 min). The period end is day D at 23:59:00
        // (RemotePayrollHelper), so the start is day D-6 at 00:00, as the helper's period start
        // is, and the range spans seven days ending on the end date.
        selectedStartDate = selectedStartDate - MILLI_SECONDS_IN_DAY;
        AppCompatTextView currentDateTextView = (AppCompatTextView)getView().findViewById(R.id.current_date_text_view);
        currentDateTextView.setText(DateConversion.fromLongToString(selectedStartDate, systemDateFormat) + " - " +
                DateConversion.fromLongToString(selectedEndDate, systemDateFormat));
        refreshEmployeeAttendance();
    }

    private void onGroupNameClick() {
        // open payroll group fragment
        PayrollGroupFragment payrollGroupFragment = new PayrollGroupFragment();
        payrollGroupFragment.setSelectedGroupId(selectedGroupId);
        payrollGroupFragment.setShowClearOption(true);
        payrollGroupFragment.setFragmentResultListener(this, 101);
        // On tablets the picker is a dialog; on phones it replaces this screen in the back stack.
        if(BaseActivity.isTablet)
            payrollGroupFragment.show(getFragmentManager(), PayrollGroupFragment.CLASS_TAG);
        else
            loadFragment(payrollGroupFragment, PayrollGroupFragment.CLASS_TAG, true);
    }

    /**
     * Rebuilds every row from the local database for the current group and mode, and drops any
     * selection, since the old indexes no longer match the new list.
     */
    private void refreshEmployeeAttendance() {
        try{
            worksheetRowList.clear();
            workSheetRowIndexList.clear();
            isAllSelected = false;
            View view = getView();
            if (view != null)
                ((AppCompatTextView) view.findViewById(R.id.select_all)).setText(getString(R.string.label_select_all));
            // With no group members the adapter still gets the cleared list, so an empty worksheet
            // is shown instead of the previous group's rows.
            List<Employee> employeeList = RemotePayrollHelper.getActiveApprovalEmployeeListForGroup(selectedGroupId);
            if(employeeList == null || employeeList.isEmpty()) {
                attendanceWorkSheetAdapter.setWorksheetRowList(worksheetRowList);
                attendanceWorkSheetAdapter.notifyDataSetChanged();
                return;
            }

            // indexInList numbers rows across all days; in weekly mode with 3 employees the rows
            // are numbered 0 to 20, day by day.
            int indexInList = 0;
            if(isDaily) {
                // Daily mode makes a single pass, so the returned next index is not needed.
                addRowsForDay(employeeList, currentDate, indexInList);
            }
            else {
                List<Long> dates = new ArrayList<>();
                // This local currentDate shadows the field; the seven dates start at
                // selectedStartDate and each is the next day after the one before.
                long currentDate = selectedStartDate;
                dates.add(currentDate);
                for (int i = 1; i < 7; i++){
                    currentDate = DateConversion.getNextDate(currentDate);
                    dates.add(currentDate);
                }

                for (long date: dates) {
                    indexInList = addRowsForDay(employeeList, date, indexInList);
                }
            }
            attendanceWorkSheetAdapter.setWorksheetRowList(worksheetRowList);
            attendanceWorkSheetAdapter.notifyDataSetChanged();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Adds one row per employee for one day and returns the next free index; the first employee of
     * each day becomes the header row that the scroll listener reads.
     */
    private int addRowsForDay(List<Employee> employeeList, long currentDate, int indexInList) {
        AttendanceDao attendanceDao;
        boolean isHeaderAdded = false;
        attendanceDao = DaoHelper.getInstance().getDaoSession().getAttendanceDao();
        for (Employee employee : employeeList) {
            WorksheetRow worksheetRow = new WorksheetRow();
            worksheetRow.setWeeklyAttendance(true);
            worksheetRow.setIndexInList(indexInList);
            worksheetRow.setEmployee(employee);

            if(!isHeaderAdded){
                worksheetRow.setHeaderRow(true);
                isHeaderAdded = true;
            }
            worksheetRow.setCurrentDate(currentDate);

            // Finds that employee's attendance between the start and end of the given day; if
            // there are several, only the first found is linked to the row.
            List<Attendance> attendanceList = attendanceDao.queryBuilder()
                    .where(AttendanceDao.Properties.EmployeeId.eq(employee.getId()),
                            AttendanceDao.Properties.AttendanceDate.between(DateConversion.getDayBeginningTime(currentDate),
                                    DateConversion.getDayEndTime(currentDate)))
                    .list();

            // An attendance id of 0 marks a row with no record yet; onApplyClick and
            // onUpdatePunchTime create a new Attendance for such rows.
            if (attendanceList.size() > 0)
                worksheetRow.setAttendanceId(attendanceList.get(0).getId());
            else
                worksheetRow.setAttendanceId(0);

            worksheetRowList.add(worksheetRow);
            indexInList ++;
        }
        return indexInList;
    }

    /**
     * When the device is locked to the punch clock (AppPref "IsLockedToPunchClock" is "1"),
     * settings open only after AuthenticationFragment succeeds, with isForPunches false.
     */
    private void onSettingsClick() {
        String isLocked = AppPref.getInstance().getValue("IsLockedToPunchClock", "0");
        if (isLocked.equalsIgnoreCase("1")) {
            launchAuthenticationFragment(false);
        } else {
            PunchSettingFragment punchSettingFragment = new PunchSettingFragment();
            punchSettingFragment.setFragmentResultListener(this, PUNCH_SETTING_FRAGMENT_REQUEST_CODE);
            if (BaseActivity.isTablet)
                punchSettingFragment.show(getFragmentManager(), PunchSettingFragment.CLASS_TAG);
            else
                loadFragment(punchSettingFragment, PunchSettingFragment.CLASS_TAG, true);
        }
    }

    /**
     * Same lock check as for settings; after authentication onAuthenticationSuccess starts
     * PunchManagerActivity.
     */
    private void onPunchesClick() {
        String isLocked = AppPref.getInstance().getValue("IsLockedToPunchClock", "0");
        if (isLocked.equalsIgnoreCase("1")) {
            launchAuthenticationFragment(true);
        } else {
            Intent intent = new Intent(getApplicationContext(), PunchManagerActivity.class);
            startActivity(intent);
        }
    }

    private void onDateClick() {
        try{
            AppCompatTextView currentDateTextView = (AppCompatTextView)getView().findViewById(R.id.current_date_text_view);
            // Reads day, month and year back out of the label text through systemDateFormat, so
            // the picker opens on the date being shown.
            String date = currentDateTextView.getText().toString();
            int dayOfMonth = 0;
            // month starts at 1 so that an empty label still gives setMonth a value of 0.
            int month = 1;
            int year = 0;

            if(!Utility.isEmpty(date)) {
                dayOfMonth = Integer.parseInt(DateConversion.fromStringToString(date, systemDateFormat, "dd"));
                month = Integer.parseInt(DateConversion.fromStringToString(date, systemDateFormat, "MM"));
                year = Integer.parseInt(DateConversion.fromStringToString(date, systemDateFormat, "yyyy"));
            }

            DatePickerFragment datePickerFragment = new DatePickerFragment();
            datePickerFragment.setDayOfMonth(dayOfMonth);
            // The picker is given the month minus one, so March ("03") is passed as 2.
            datePickerFragment.setMonth(month-1);
            datePickerFragment.setYear(year);
            datePickerFragment.setFragmentResultListener(this, 1024);
            datePickerFragment.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private void onRefreshClick() {
        // Without a stored group there is no server key to download for, so nothing starts and no
        // progress is shown.
        if (DaoHelper.getInstance().getGroup(selectedGroupId) == null)
            return;
        RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(DaoHelper.getInstance().getGroup(selectedGroupId).getServerKey());
        // The counter goes up once per start and comes down in onSuccess or onFailure for
        // DownloadAttendance, which is what unlocks onClick.
        totalRequestInProgress++;
        ((BaseActivity)getActivity()).showProgress(null);
    }

    /**
     * Selects every row, or clears every selection when all are already selected; contains()
     * checks keep each index in the list at most once.
     */
    private void onSelectAllClick() {
        if(!isAllSelected) {
            for (WorksheetRow worksheetRow : worksheetRowList) {
                worksheetRow.setSelected(true);
                if (!workSheetRowIndexList.contains(worksheetRow.getIndexInList()))
                    workSheetRowIndexList.add(worksheetRow.getIndexInList());
            }
            AppCompatTextView selectAllTextView =  (AppCompatTextView)getView().findViewById(R.id.select_all);
            selectAllTextView.setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        }
        else {
            for (WorksheetRow worksheetRow : worksheetRowList) {
                worksheetRow.setSelected(false);
                if(workSheetRowIndexList.contains(worksheetRow.getIndexInList()))
                    workSheetRowIndexList.remove(Integer.valueOf(worksheetRow.getIndexInList()));
            }
            AppCompatTextView selectAllTextView =  (AppCompatTextView)getView().findViewById(R.id.select_all);
            selectAllTextView.setText(getString(R.string.label_select_all));
            isAllSelected = false;
        }
        attendanceWorkSheetAdapter.notifyDataSetChanged();
    }

    /**
     * Writes the header's shift and break values into each selected row's Attendance, creating it
     * for rows with id 0, and queues an upload per row when online. Exceptions are logged, so rows
     * handled before a failure stay saved.
     */
    private void onApplyClick() {
        try{
            Attendance attendance;
            View view = getView();
            AppCompatTextView shiftStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.shift_start_time);
            AppCompatTextView shiftEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.shift_end_time);
            for (int position: workSheetRowIndexList) {
                // Each stored index is used as an adapter position; the index equals the row's
                // place in worksheetRowList as addRowsForDay built it.
                WorksheetRow worksheetRow = attendanceWorkSheetAdapter.getItem(position);
                if(worksheetRow.getAttendanceId() == 0) {
                    attendance = new Attendance();
                    attendance.setEmployeeId(worksheetRow.getEmployee().getId());
                    attendance.setAttendanceDate(worksheetRow.getCurrentDate());
                }
                else
                    attendance = DaoHelper.getInstance().getAttendance(worksheetRow.getAttendanceId());

                // Every save stamps the sync time, attaches the DAO session needed for the
                // related-record getters and setters, clears the tardy and absence flags and marks
                // the entry manual.
                attendance.setLastSyncedOn(DateConversion.getCurrentDate());
                attendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                attendance.setGroupId(selectedGroupId);
                attendance.setTardy(false);
                attendance.setExcusedAbsence(false);
                attendance.setUnexcusedAbsence(false);
                attendance.setIsFromPunchClock(false);
                // Saving first yields the attendance id that a new shift or break record must
                // point to.
                long attendanceId = attendance.save();
                String date = DateConversion.fromLongToString(attendance.getAttendanceDate(), "MMM d, yyyy");
                AttendanceBreak shiftTime = attendance.getShiftTime();
                if(shiftTime == null) {
                    shiftTime = AttendanceBreak.newInstance("");
                    shiftTime.setAttendanceId(attendanceId);
                }
                // An empty header cell stores 0. Otherwise the record's day and the cell text are
                // joined by getAttendanceDate and converted from local time to UTC.
                shiftTime.setStartTime(!Utility.isEmpty(shiftStartTimeTextView.getText().toString()) ?
                        DateConversion.LocalToUtc(getAttendanceDate(date, shiftStartTimeTextView.getText().toString())) : 0);
                // Location is stored only next to a time that is set, so a cleared time carries no
                // coordinates.
                if(shiftTime.getStartTime() > 0) {
                    shiftTime.setStartTimeLatitudeEx(currentLatitude);
                    shiftTime.setStartTimeLongitudeEx(currentLongitude);
                }

                shiftTime.setEndTime(!Utility.isEmpty(shiftEndTimeTextView.getText().toString()) ?
                        DateConversion.LocalToUtc(getAttendanceDate(date, shiftEndTimeTextView.getText().toString())) : 0);
                if(shiftTime.getEndTime() > 0) {
                    shiftTime.setEndTimeLatitudeEx(currentLatitude);
                    shiftTime.setEndTimeLongitudeEx(currentLongitude);
                }
                shiftTime.save();
                attendance.setShiftTime(shiftTime);

                // getAllBreakDetails returns null when the view is gone, and then the second save
                // and the break data are skipped.
                attendance = getAllBreakDetails(attendance);

                if (attendance != null)
                    attendance.save();

                if(BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    AddAttendanceManual addAttendanceManual = new AddAttendanceManual(new WeakReference<Context>(getApplicationContext()));
                    addAttendanceManual.addAttendance(attendance);
                    BackgroundSyncManager.getInstance().addWebAPI(addAttendanceManual, AppConstants.HttpPriority.High);
                }
                // The row now points at the saved record, so a later edit of the same row updates
                // it instead of making another.
                worksheetRow.setAttendanceId(attendanceId);
                attendanceWorkSheetAdapter.setWeight(weight);
                attendanceWorkSheetAdapter.notifyItemChanged(position);
                WidgetHelper.forceRefresh(getApplicationContext());
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Copies the header's five break columns into the attendance, creating any break record it
     * lacks; it returns null when the fragment has no view.
     */
    private Attendance getAllBreakDetails(Attendance attendance) {
        if (getView() == null)
            return null;
        try {
            View view = getView();
            AppCompatTextView breakOneStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_1_start_time);
            AppCompatTextView breakOneEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_1_end_time);
            AppCompatTextView breakTwoStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_2_start_time);
            AppCompatTextView breakTwoEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_2_end_time);
            AppCompatTextView breakThreeStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_3_start_time);
            AppCompatTextView breakThreeEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_3_end_time);
            AppCompatTextView breakFourStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_4_start_time);
            AppCompatTextView breakFourEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_4_end_time);
            AppCompatTextView breakFiveStartTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_5_start_time);
            AppCompatTextView breakFiveEndTimeTextView = (AppCompatTextView) view.findViewById(R.id.break_5_end_time);

            String break1SettingValue = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
            String break2SettingValue = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
            String break3SettingValue = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
            String break4SettingValue = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
            String break5SettingValue = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();
            // All breaks are dated by the attendance's own day, so in weekly mode a break's time
            // lands on its row's day, not the one first shown.
            String attendanceDate = DateConversion.fromLongToString(attendance.getAttendanceDate(), "MMM d, yyyy");

            // A missing break is created with its configured name and tied to the attendance id
            // saved just before; an existing one is updated.
            AttendanceBreak attendanceBreakOne = attendance.getBreakOne();
            if(attendanceBreakOne == null) {
                attendanceBreakOne = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
                attendanceBreakOne.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreakOne, break1SettingValue, AttendanceSettingValuesHelper.getBreak1NameSettingValue(),
                    breakOneStartTimeTextView.getText().toString(), breakOneEndTimeTextView.getText().toString(), R.id.break_1_check_box, attendanceDate);
            attendance.setBreakOne(attendanceBreakOne);

            AttendanceBreak attendanceBreakTwo = attendance.getBreakTwo();
            if(attendanceBreakTwo == null){
                attendanceBreakTwo = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
                attendanceBreakTwo.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreakTwo, break2SettingValue ,AttendanceSettingValuesHelper.getBreak2NameSettingValue(),
                    breakTwoStartTimeTextView.getText().toString(), breakTwoEndTimeTextView.getText().toString(), R.id.break_2_check_box, attendanceDate);
            attendance.setBreakTwo(attendanceBreakTwo);

            AttendanceBreak attendanceBreakThree = attendance.getBreakThree();
            if(attendanceBreakThree == null) {
                attendanceBreakThree = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
                attendanceBreakThree.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreakThree, break3SettingValue ,AttendanceSettingValuesHelper.getBreak3NameSettingValue(),
                    breakThreeStartTimeTextView.getText().toString(), breakThreeEndTimeTextView.getText().toString(), R.id.break_3_check_box, attendanceDate);
            attendance.setBreakThree(attendanceBreakThree);

            AttendanceBreak attendanceBreakFour = attendance.getBreakFour();
            if(attendanceBreakFour == null) {
                attendanceBreakFour = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
                attendanceBreakFour.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreakFour, break4SettingValue, AttendanceSettingValuesHelper.getBreak4NameSettingValue(),
                    breakFourStartTimeTextView.getText().toString(), breakFourEndTimeTextView.getText().toString(), R.id.break_4_check_box, attendanceDate);
            attendance.setBreakFour(attendanceBreakFour);

            AttendanceBreak attendanceBreakFive = attendance.getBreakFive();
            if(attendanceBreakFive == null) {
                attendanceBreakFive = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue());
                attendanceBreakFive.setAttendanceId(attendance.getId());
            }
            initAttendanceBreak(attendanceBreakFive, break5SettingValue, AttendanceSettingValuesHelper.getBreak5NameSettingValue(),
                    breakFiveStartTimeTextView.getText().toString(), breakFiveEndTimeTextView.getText().toString(), R.id.break_5_check_box, attendanceDate);
            attendance.setBreakFive(attendanceBreakFive);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return attendance;
    }

    /**
     * Writes one header column into a break record according to its type, derives the taken flag
     * and saves it; with no view or no record it does nothing.
     */
    public void initAttendanceBreak(AttendanceBreak attendanceBreak, String breakSettingValue, String breakName, String punchInTime,
                                    String punchOutTime, int viewId, String date) {
        View view = getView();
        if (attendanceBreak == null || view == null)
            return;
        try {

            attendanceBreak.setName(breakName);
            // Types "3" and "4" take the start time from the header text and only "4" takes an end
            // time; an empty cell stores 0. For type "1" no time is written.
            if (breakSettingValue.equalsIgnoreCase("3") ||
                    breakSettingValue.equalsIgnoreCase("4")) {

                if (breakSettingValue.equalsIgnoreCase("4"))
                    attendanceBreak.setEndTime(!Utility.isEmpty(punchOutTime) ?
                            DateConversion.LocalToUtc(getAttendanceDate(date, punchOutTime)) : 0);

                attendanceBreak.setStartTime(!Utility.isEmpty(punchInTime) ?
                        DateConversion.LocalToUtc(getAttendanceDate(date, punchInTime)) : 0);
            }

            // A type "2" break is taken when its header checkbox is ticked; any other type counts
            // as taken when it has a start time above 0.
            if (breakSettingValue.equalsIgnoreCase("2")) {
                AppCompatCheckBox checkBox = (AppCompatCheckBox) view.findViewById(viewId);
                attendanceBreak.setTaken(checkBox.isChecked());
            } else
                attendanceBreak.setTaken(attendanceBreak.getStartTime() != null && attendanceBreak.getStartTime() > 0);

            if (attendanceBreak.getStartTime() != null && attendanceBreak.getStartTime() > 0) {
                attendanceBreak.setStartTimeLatitudeEx(currentLatitude);
                attendanceBreak.setStartTimeLongitudeEx(currentLongitude);
            }
            if (attendanceBreak.getEndTime() != null && attendanceBreak.getEndTime() > 0) {
                attendanceBreak.setEndTimeLatitudeEx(currentLatitude);
                attendanceBreak.setEndTimeLongitudeEx(currentLongitude);
            }
            attendanceBreak.save();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Opens the time picker for one row cell and hands it everything onActivityResult needs under
     * code 1035 to find the record and the break again.
     */
    private void onUpdateBreakTime(int position, long attendanceId, long selectedEmployeeId,
                                   long currentDate, AppConstants.BREAK_TYPE breakName) {
        WorkSheetTimePickerFragmentEx workSheetTimePickerFragmentEx = new WorkSheetTimePickerFragmentEx();
        workSheetTimePickerFragmentEx.setFragmentResultListener(this, 1035);
        workSheetTimePickerFragmentEx.setPunchPosition(position);
        workSheetTimePickerFragmentEx.setEmployeeId(selectedEmployeeId);
        workSheetTimePickerFragmentEx.setCurrentDate(currentDate);
        workSheetTimePickerFragmentEx.setAttendanceId(attendanceId);
        workSheetTimePickerFragmentEx.setBreakName(breakName);
        workSheetTimePickerFragmentEx.show(getFragmentManager(), WorkSheetTimePickerFragmentEx.CLASS_TAG);
    }

    /**
     * The header picker gets only the cell's view id; the result under its own request code just
     * changes that cell's text.
     */
    private void onUpdateFavouriteBreakClick(int viewId) {
        WorkSheetTimePickerFragmentEx workSheetTimePickerFragmentEx = new WorkSheetTimePickerFragmentEx();
        workSheetTimePickerFragmentEx.setFragmentResultListener(this, UPDATE_FAVOURITE_BREAK_SETTING_REQUEST_CODE);
        workSheetTimePickerFragmentEx.setViewId(viewId);
        workSheetTimePickerFragmentEx.show(getFragmentManager(), WorkSheetTimePickerFragmentEx.CLASS_TAG);
    }

    /**
     * Stores one edited time or checkbox for one row: creates the attendance if the id is 0, saves
     * it to get an id, updates the one record the break type names, then saves, queues an upload
     * when online and redraws that row.
     */
    private void onUpdatePunchTime(int position, long time, long attendanceId, long currentDate,
                                   long employeeId, AppConstants.BREAK_TYPE breakName, boolean isChecked) {
        try {
            Attendance attendance;
            if(attendanceId == 0) {
                attendance = new Attendance();
                attendance.setEmployeeId(employeeId);
                attendance.setAttendanceDate(currentDate);
            }
            else
                attendance = DaoHelper.getInstance().getAttendance(attendanceId);

            attendance.setLastSyncedOn(DateConversion.getCurrentDate());
            attendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            attendance.setGroupId(selectedGroupId);
            attendance.setTardy(false);
            attendance.setExcusedAbsence(false);
            attendance.setUnexcusedAbsence(false);
            attendance.setIsFromPunchClock(false);
            long savedAttendanceId = attendance.save();

            // Each break has start, end and checkbox cases; start cases pass isStartTime true, end
            // cases false, and checkbox cases pass isCheckBox true so the taken flag comes from
            // isChecked.
            switch (breakName) {
                case ShiftStart:
                    AttendanceBreak shiftTime = attendance.getShiftTime();
                    // The shift is kept as an AttendanceBreak with an empty name and is handled
                    // like a break.
                    shiftTime = getAttendanceBreak(shiftTime, savedAttendanceId, "", time,
                            true, false, false);
                    attendance.setShiftTime(shiftTime);
                    break;
                case Break1StartTime:
                    AttendanceBreak attendanceBreakOne = attendance.getBreakOne();
                    attendanceBreakOne = getAttendanceBreak(attendanceBreakOne, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak1NameSettingValue(), time, true, false, false);
                    attendance.setBreakOne(attendanceBreakOne);
                    break;

                case Break1EndTime:
                    attendanceBreakOne = attendance.getBreakOne();
                    attendanceBreakOne = getAttendanceBreak(attendanceBreakOne, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak1NameSettingValue(), time, false, false, false);
                    attendance.setBreakOne(attendanceBreakOne);
                    break;

                case Break2StartTime:
                    AttendanceBreak attendanceBreakTwo = attendance.getBreakTwo();
                    attendanceBreakTwo = getAttendanceBreak(attendanceBreakTwo, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak2NameSettingValue(), time, true, false, false);
                    attendance.setBreakTwo(attendanceBreakTwo);
                    break;

                case Break2EndTime:
                    attendanceBreakTwo = attendance.getBreakTwo();
                    attendanceBreakTwo = getAttendanceBreak(attendanceBreakTwo, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak2NameSettingValue(), time, false, false, false);
                    attendance.setBreakTwo(attendanceBreakTwo);
                    break;

                case Break3StartTime:
                    AttendanceBreak attendanceBreakThree = attendance.getBreakThree();
                    attendanceBreakThree = getAttendanceBreak(attendanceBreakThree, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak3NameSettingValue(), time, true, false, false);
                    attendance.setBreakThree(attendanceBreakThree);
                    break;

                case Break3EndTime:
                    attendanceBreakThree = attendance.getBreakThree();
                    attendanceBreakThree = getAttendanceBreak(attendanceBreakThree, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak3NameSettingValue(), time, false, false, false);
                    attendance.setBreakThree(attendanceBreakThree);
                    break;

                case Break4StartTime:
                    AttendanceBreak attendanceBreakFour = attendance.getBreakFour();
                    attendanceBreakFour = getAttendanceBreak(attendanceBreakFour, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak4NameSettingValue(), time, true, false, false);
                    attendance.setBreakFour(attendanceBreakFour);
                    break;

                case Break4EndTime:
                    attendanceBreakFour = attendance.getBreakFour();
                    attendanceBreakFour = getAttendanceBreak(attendanceBreakFour, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak4NameSettingValue(), time, false, false, false);
                    attendance.setBreakFour(attendanceBreakFour);
                    break;

                case Break5StartTime:
                    AttendanceBreak attendanceBreakFive = attendance.getBreakFive();
                    attendanceBreakFive = getAttendanceBreak(attendanceBreakFive, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak5NameSettingValue(), time, true, false, false);
                    attendance.setBreakFive(attendanceBreakFive);
                    break;

                case Break5EndTime:
                    attendanceBreakFive = attendance.getBreakFive();
                    attendanceBreakFive = getAttendanceBreak(attendanceBreakFive, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak5NameSettingValue(), time, false, false, false);
                    attendance.setBreakFive(attendanceBreakFive);
                    break;

                case ShiftEnd:
                    shiftTime = attendance.getShiftTime();
                    shiftTime = getAttendanceBreak(shiftTime, savedAttendanceId, "", time,
                            false, false, false);
                    attendance.setShiftTime(shiftTime);
                    break;

                case Break1CheckBox:
                    attendanceBreakOne = attendance.getBreakOne();
                    attendanceBreakOne = getAttendanceBreak(attendanceBreakOne, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak1NameSettingValue(), time, false, true, isChecked);
                    attendance.setBreakOne(attendanceBreakOne);
                    break;

                case Break2CheckBox:
                    attendanceBreakTwo = attendance.getBreakTwo();
                    attendanceBreakTwo = getAttendanceBreak(attendanceBreakTwo, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak2NameSettingValue(), time, false, true, isChecked);
                    attendance.setBreakTwo(attendanceBreakTwo);
                    break;

                case Break3CheckBox:
                    attendanceBreakThree = attendance.getBreakThree();
                    attendanceBreakThree = getAttendanceBreak(attendanceBreakThree, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak3NameSettingValue(), time, false, true, isChecked);
                    attendance.setBreakThree(attendanceBreakThree);
                    break;

                case Break4CheckBox:
                    attendanceBreakFour = attendance.getBreakFour();
                    attendanceBreakFour = getAttendanceBreak(attendanceBreakFour, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak4NameSettingValue(), time, false, true, isChecked);
                    attendance.setBreakFour(attendanceBreakFour);
                    break;

                case Break5CheckBox:
                    attendanceBreakFive = attendance.getBreakFive();
                    attendanceBreakFive = getAttendanceBreak(attendanceBreakFive, savedAttendanceId,
                            AttendanceSettingValuesHelper.getBreak5NameSettingValue(), time, false, true, isChecked);
                    attendance.setBreakFive(attendanceBreakFive);
                    break;
            }
            attendance.save();
            if(BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                AddAttendanceManual addAttendanceManual = new AddAttendanceManual(new WeakReference<Context>(getApplicationContext()));
                addAttendanceManual.addAttendance(attendance);
                BackgroundSyncManager.getInstance().addWebAPI(addAttendanceManual, AppConstants.HttpPriority.High);
            }

            // Adapter position and the row's indexInList match the list built by addRowsForDay;
            // the row is given the saved id and only that item is redrawn.
            WorksheetRow worksheetRow = attendanceWorkSheetAdapter.getItem(position);
            worksheetRow.setAttendanceId(savedAttendanceId);
            attendanceWorkSheetAdapter.setWeight(weight);
            attendanceWorkSheetAdapter.notifyItemChanged(position);
            WidgetHelper.forceRefresh(getApplicationContext());
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Gets or creates a break and applies one change. For a checkbox the taken flag is set first;
     * a start time then sets taken again from whether it is above 0. The time is converted from
     * local to UTC, the break saved and returned, also after a logged failure.
     */
    private AttendanceBreak getAttendanceBreak(AttendanceBreak attendanceBreak, long attendanceId, String breakName,
                                               long punchTime, boolean isStartTime, boolean isCheckBox, boolean isChecked) {
        try {
            if (attendanceBreak == null) {
                attendanceBreak = AttendanceBreak.newInstance(breakName);
                attendanceBreak.setAttendanceId(attendanceId);
            }
            if (isCheckBox)
                attendanceBreak.setTaken(isChecked);
            if (isStartTime) {
                attendanceBreak.setStartTime(DateConversion.LocalToUtc(punchTime));
                attendanceBreak.setTaken(attendanceBreak.getStartTime() != null && attendanceBreak.getStartTime() > 0);

                if (attendanceBreak.getStartTime() != null && attendanceBreak.getStartTime() > 0) {
                    attendanceBreak.setStartTimeLatitudeEx(currentLatitude);
                    attendanceBreak.setStartTimeLongitudeEx(currentLongitude);
                }
            } else {
                attendanceBreak.setEndTime(DateConversion.LocalToUtc(punchTime));
                if (attendanceBreak.getEndTime() != null && attendanceBreak.getEndTime() > 0) {
                    attendanceBreak.setEndTimeLatitudeEx(currentLatitude);
                    attendanceBreak.setEndTimeLongitudeEx(currentLongitude);
                }
            }
            attendanceBreak.save();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return attendanceBreak;
    }

    private void updateFavouriteBreakSettingValue(int viewId, long dateTimeResult) {
        // The picked time replaces the header cell text; a result of 0 or less puts back the
        // label_format placeholder text.
        AppCompatTextView appCompatTextView = (AppCompatTextView)getView().findViewById(viewId);
        if(dateTimeResult > 0)
            appCompatTextView.setText(DateConversion.fromLongToString(dateTimeResult, SINGLE_DAY_SHIFT_TIME_FORMAT));
        else
            appCompatTextView.setText(getString(R.string.label_format));
    }

    private void launchWeeklyTimeCard(long employeeId) {
        Intent intent = new Intent(getActivity(), WeeklyTimeCardActivity.class);
        // The employee goes to the time card through AppPref under "EmployeeForTimeCard", so it
        // has to be written before the activity starts.
        AppPref.getInstance().setLongValue("EmployeeForTimeCard", employeeId);
        startActivity(intent);
    }

    private void launchAuthenticationFragment(boolean isForPunches) {
        Bundle bundle = new Bundle();
        // The flag travels with the authentication dialog and returns in its result, so one
        // request code serves both the punches and the settings paths.
        bundle.putBoolean("IsForPunches", isForPunches);
        AuthenticationFragment authenticationFragment = new AuthenticationFragment();
        authenticationFragment.setArguments(bundle);
        authenticationFragment.setFragmentResultListener(this, AUTHENTICATION_FRAGMENT_REQUEST_CODE);
        authenticationFragment.show(getFragmentManager(), AuthenticationFragment.CLASS_TAG);
    }

    private void onAuthenticationSuccess(boolean isForPunches) {
        if (isForPunches) {
            Intent intent = new Intent(getApplicationContext(), PunchManagerActivity.class);
            startActivity(intent);
        } else {
            PunchSettingFragment punchSettingFragment = new PunchSettingFragment();
            punchSettingFragment.setFragmentResultListener(this, PUNCH_SETTING_FRAGMENT_REQUEST_CODE);
            if (BaseActivity.isTablet)
                punchSettingFragment.show(getFragmentManager(), PunchSettingFragment.CLASS_TAG);
            else
                loadFragment(punchSettingFragment, PunchSettingFragment.CLASS_TAG, true);
        }
    }

    private void onClearFieldClick(int resourceId) {
        if(resourceId == 0)
            return;
        else if(resourceId == R.id.group_name_text_view) {
            // A group id of 0 is passed on to the employee lookup, and the label falls back to the
            // generic group text.
            selectedGroupId = 0;
            AppCompatTextView groupName = (AppCompatTextView) getView().findViewById(R.id.group_name_text_view);
            groupName.setText(getString(R.string.label_group));
            refreshEmployeeAttendance();
        }
    }

    private long getAttendanceDate(String date, String time) {
        // Example: a "MMM d, yyyy" date plus " - " plus "09:00 AM" matches TAG_TIME_FORMAT; a cell
        // with other text cannot be parsed into a time.
        return DateConversion.fromStringToLong(date + " - " + time, TAG_TIME_FORMAT);
    }

    private void sendFavouriteSettingToServer() {
        AppPref appPref = AppPref.getInstance();
        String date;
        // The date only serves to fill TAG_TIME_FORMAT for parsing; only "HH:mm" is kept, so which
        // date is used does not change the saved time.
        if(isDaily)
            date = DateConversion.fromLongToString(currentDate, "MMM d, yyyy");
        else
            date = DateConversion.fromLongToString(selectedStartDate, "MMM d, yyyy");

        View view = getView();
        if(view == null)
            return;
        try {
            // Shift start and end are saved as "HH:mm" under their own settings; a setting that is
            // not stored locally is skipped.
            Setting startTimeSetting = DaoHelper.getInstance().getSetting("c4b71e6f-968b-49d9-bed1-a79a00ff64f2");
            if(startTimeSetting != null) {
                startTimeSetting.setEffectiveValue(DateConversion.fromStringToString(date + " - " +
                        ((AppCompatTextView)view.findViewById(R.id.shift_start_time)).getText().toString(), TAG_TIME_FORMAT, "HH:mm"));
                startTimeSetting.save();
            }

            Setting endTimeSetting = DaoHelper.getInstance().getSetting("8f484636-46de-461f-bc44-a79a00ff8580");
            if(endTimeSetting != null) {
                endTimeSetting.setEffectiveValue(DateConversion.fromStringToString(date + " - " +
                        ((AppCompatTextView)view.findViewById(R.id.shift_end_time)).getText().toString(), TAG_TIME_FORMAT, "HH:mm"));
                endTimeSetting.save();
            }

            AppCompatCheckBox breakOne = (AppCompatCheckBox)view.findViewById(R.id.break_1_check_box);
            AppCompatTextView breakOneStartTime = (AppCompatTextView)view.findViewById(R.id.break_1_start_time);
            AppCompatTextView breakOneEndTime = (AppCompatTextView)view.findViewById(R.id.break_1_end_time);
            if(breakOneStartTime.getText() != null || breakOneEndTime.getText() != null) {
                // Each break goes through saveFavouriteForBreak with its type, its checkbox state
                // and its start and end text already joined with the date.
                saveFavouriteForBreak("da3982f2-1cde-4b3b-889d-a79a00ffa86d", AttendanceSettingValuesHelper.getBreak1TypeSettingValue(), breakOne.isChecked(),
                        date + " - " +breakOneStartTime.getText().toString(), date + " - " +breakOneEndTime.getText().toString());
            }

            AppCompatCheckBox breakTwo = (AppCompatCheckBox)view.findViewById(R.id.break_2_check_box);
            AppCompatTextView breakTwoStartTime = (AppCompatTextView)view.findViewById(R.id.break_2_start_time);
            AppCompatTextView breakTwoEndTime = (AppCompatTextView)view.findViewById(R.id.break_2_end_time);
            if(breakTwoStartTime.getText() != null || breakTwoEndTime.getText() != null) {
                saveFavouriteForBreak("dface919-5396-45d6-9a26-a79a00ffc388", AttendanceSettingValuesHelper.getBreak2TypeSettingValue(), breakTwo.isChecked(),
                        date + " - " +breakTwoStartTime.getText().toString(), date + " - " +breakTwoEndTime.getText().toString());
            }

            AppCompatCheckBox breakThree = (AppCompatCheckBox)view.findViewById(R.id.break_3_check_box);
            AppCompatTextView breakThreeStartTime = (AppCompatTextView)view.findViewById(R.id.break_3_start_time);
            AppCompatTextView breakThreeEndTime = (AppCompatTextView)view.findViewById(R.id.break_3_end_time);
            if(breakThreeStartTime.getText() != null || breakThreeEndTime.getText() != null) {
                saveFavouriteForBreak("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3", AttendanceSettingValuesHelper.getBreak3TypeSettingValue(), breakThree.isChecked(),
                        date + " - " +breakThreeStartTime.getText().toString(), date + " - " +breakThreeEndTime.getText().toString());
            }

            AppCompatCheckBox breakFour = (AppCompatCheckBox)view.findViewById(R.id.break_4_check_box);
            AppCompatTextView breakFourStartTime = (AppCompatTextView)view.findViewById(R.id.break_4_start_time);
            AppCompatTextView breakFourEndTime = (AppCompatTextView)view.findViewById(R.id.break_4_end_time);
            if(breakFourStartTime.getText() != null || breakFourEndTime.getText() != null) {
                saveFavouriteForBreak("8684890a-baeb-4f3b-a38f-a79a00fff4e1", AttendanceSettingValuesHelper.getBreak4TypeSettingValue(), breakFour.isChecked(),
                        date + " - " +breakFourStartTime.getText().toString(), date + " - " +breakFourEndTime.getText().toString());
            }

            AppCompatCheckBox breakFive = (AppCompatCheckBox)view.findViewById(R.id.break_5_check_box);
            AppCompatTextView breakFiveStartTime = (AppCompatTextView)view.findViewById(R.id.break_5_start_time);
            AppCompatTextView breakFiveEndTime = (AppCompatTextView)view.findViewById(R.id.break_5_end_time);
            if(breakFiveStartTime.getText() != null || breakFiveEndTime.getText() != null) {
                saveFavouriteForBreak("5f50528d-4f87-46e2-9469-a79a01000d9b", AttendanceSettingValuesHelper.getBreak5TypeSettingValue(), breakFive.isChecked(),
                        date + " - " +breakFiveStartTime.getText().toString(), date + " - " +breakFiveEndTime.getText().toString());
            }

            // When online, seven UpdateSettings requests are queued, one per setting written
            // above; replies come back to this fragment as UI delegate.
            if(BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                UpdateSettings setting = new UpdateSettings(getApplicationWeakContext());
                setting.setUiDelegate(this);
                setting.setSettingId("c4b71e6f-968b-49d9-bed1-a79a00ff64f2");
                setting.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(setting, AppConstants.HttpPriority.High);

                setting = new UpdateSettings(getApplicationWeakContext());
                setting.setUiDelegate(this);
                setting.setSettingId("8f484636-46de-461f-bc44-a79a00ff8580");
                setting.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(setting, AppConstants.HttpPriority.High);

                setting = new UpdateSettings(getApplicationWeakContext());
                setting.setUiDelegate(this);
                setting.setSettingId("da3982f2-1cde-4b3b-889d-a79a00ffa86d");
                setting.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(setting, AppConstants.HttpPriority.High);

                setting = new UpdateSettings(getApplicationWeakContext());
                setting.setUiDelegate(this);
                setting.setSettingId("dface919-5396-45d6-9a26-a79a00ffc388");
                setting.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(setting, AppConstants.HttpPriority.High);

                setting = new UpdateSettings(getApplicationWeakContext());
                setting.setUiDelegate(this);
                setting.setSettingId("e3b574ea-2bbb-49b9-a710-a79a00ffdcf3");
                setting.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(setting, AppConstants.HttpPriority.High);

                setting = new UpdateSettings(getApplicationWeakContext());
                setting.setUiDelegate(this);
                setting.setSettingId("8684890a-baeb-4f3b-a38f-a79a00fff4e1");
                setting.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(setting, AppConstants.HttpPriority.High);

                setting = new UpdateSettings(getApplicationWeakContext());
                setting.setUiDelegate(this);
                setting.setSettingId("5f50528d-4f87-46e2-9469-a79a01000d9b");
                setting.setUserId(appPref.getValue("UserServerKey"));
                BackgroundSyncManager.getInstance().addWebAPI(setting, AppConstants.HttpPriority.High);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Stores one break's favourite in its setting in the format showFavouriteValueForBreak reads
     * back; for types other than "2", "3" and "4" nothing is written.
     */
    private void saveFavouriteForBreak(String id, String breakSettingValue, boolean isChecked, String startTime, String endTime) {
        try {
            String effectiveValue;
            Setting setting = DaoHelper.getInstance().getSetting(id);
            if (setting == null)
                return;

            if (breakSettingValue.equalsIgnoreCase("2")) {
                // Type "2" stores the checkbox as "1" or "0".
                effectiveValue = isChecked ? "1" : "0";
                setting.setEffectiveValue(effectiveValue);
                setting.save();
            } else if (breakSettingValue.equalsIgnoreCase("3")) {
                // Type "3" keeps only the start time, as "HH:mm"; an empty start leaves the stored
                // value as it was but still saves.
                if (!Utility.isEmpty(startTime))
                    setting.setEffectiveValue(DateConversion.fromStringToString(startTime, TAG_TIME_FORMAT, "HH:mm"));
                setting.save();
            } else if (breakSettingValue.equalsIgnoreCase("4")) {
                // Type "4" builds "start|end" with "(null)" for a missing part, for example
                // "09:00|(null)".
                if (!Utility.isEmpty(startTime))
                    effectiveValue = DateConversion.fromStringToString(startTime, TAG_TIME_FORMAT, "HH:mm");
                else
                    effectiveValue = "(null)";
                effectiveValue += "|";

                if (!Utility.isEmpty(endTime))
                    effectiveValue += DateConversion.fromStringToString(endTime, TAG_TIME_FORMAT, "HH:mm");
                else
                    effectiveValue += "(null)";

                // If both parts are missing the old value is kept rather than saving
                // "(null)|(null)".
                if (!effectiveValue.equalsIgnoreCase("(null)|(null)"))
                    setting.setEffectiveValue(effectiveValue);
                setting.save();
            }
        }
        catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
    //endregion private methods
}
