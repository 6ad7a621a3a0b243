/*
 * Copies one source employee's time to other employees for chosen days, shown as a dialog on
 * tablets and as a full page with an options menu on phones. initView and initWeekDayNameList
 * build the day strip from either the seven period dates or a single start date. onDaySelect and
 * onItemClick collect the chosen dates and destination employees, and onDoneClick groups
 * consecutive chosen days into ranges and queues one CopyTimeFromEmployee request per range.
 * onSuccess counts those requests down through apiCount, then starts the group downloads and
 * closes the screen when the time download answers. setFromDailyTimeCard and setStartDate must be
 * called before the view is created, because initWeekDayNameList reads both.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.EmployeeListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.CopyTimeFromEmployee;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The click, toggle and list listeners set in initView and the sync receiver registered in onStart
 * are all this instance, so the overridden callbacks below receive every one of those events.
 */
public class CopyTimeFragment extends DialogFragmentEx {
    public static final String CLASS_TAG = "CopyTimeFragment";
    /**
     * All active employees of the current group, sorted, backing the list. Their isActiveEmployee
     * flag is used as the selection mark and is toggled by onItemClick and the select and deselect
     * buttons.
     */
    private List<Employee> employeeList = new ArrayList<>();
    /**
     * Destination employees, kept in step with the isActiveEmployee flags in employeeList.
     * selectAllEmployeeFromList skips entries already present, so select-all never adds an
     * employee twice.
     */
    private List<Employee> selectedEmployeeList = new ArrayList<>();

    private List<AppCompatTextView> weekDayNameTextViewList;
    private List<AppCompatTextView> weekDayDateTextViewList;
    private long startDate;
    /**
     * Source employee id, read from the "SelectedEmployeeId" argument on a fresh start and from
     * the "SelectedEntityId" saved-state key after recreation.
     */
    private long selectedEmployeeId;
    /**
     * Millisecond values of the chosen days as parsed back from the displayed text in onDaySelect.
     * onDoneClick matches them against dateList entries by exact value.
     */
    private List<Long> selectedDate = new ArrayList<>();

    /**
     * Sent with every copy request as the replicate-comments and replicate-attendance flags. Both
     * start true and follow their toggles through onCheckedChanged.
     */
    private boolean copyComments = true;
    private boolean copyAttendance = true;

    /**
     * When true, the day strip holds only startDate instead of the seven period days.
     */
    private boolean isFromDailyTimeCard;
    private String periodEndDateYear;
    /**
     * Copy requests queued but not yet answered with success. Reaching zero in onSuccess triggers
     * the follow-up downloads.
     */
    private int apiCount;
    private AddEmployeeAdapter addEmployeeAdapter;
    private LinearLayoutManager layoutManager;
    private Employee selectedEmployee;
    /**
     * Set when a copy request is queued and cleared only on the DownloadEmployeeTime success.
     * Until then onClick and onCheckedChanged return at once.
     */
    private boolean isApiInProgress;
    /**
     * Dates shown in the day strip; entry i pairs with entry i of weekDayNameTextViewList and
     * weekDayDateTextViewList.
     */
    private List<Long> dateList;


    /**
     * Must be set before onCreateView runs, since initWeekDayNameList chooses between one day and
     * seven from it.
     */
    public void setFromDailyTimeCard(boolean fromDailyTimeCard) {
        isFromDailyTimeCard = fromDailyTimeCard;
    }

    /**
     * Read only when isFromDailyTimeCard is true, as the single date of the strip.
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }
    /**
     * The options menu is requested only on phones; tablets get a cancel button instead. The
     * source id comes from arguments on a fresh start, or from saved state on recreation, where it
     * defaults to 0. The view lists are created here so initView can fill them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Employee Copy Time");
        if (!BaseActivity.isTablet) {
            setHasOptionsMenu(true);
        }
        if (savedInstanceState == null) {
            selectedEmployeeId = getArguments().getLong("SelectedEmployeeId");
        } else {
            selectedEmployeeId = savedInstanceState.getLong("SelectedEntityId", 0);
        }
        weekDayNameTextViewList = new ArrayList<>();
        weekDayDateTextViewList = new ArrayList<>();
        dateList = new ArrayList<>();
    }
    /**
     * Registers this fragment with the sync manager for the web request callbacks; onDestroyView
     * undoes it.
     */
    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }
    /**
     * On tablets the dialog is restyled without a title before initView wires the views.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_copy_time, container, false);
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        initView(view);
        return view;
    }
    /**
     * Saves the source id under "SelectedEntityId", the key onCreate reads back. When the field is
     * still 0, it falls back to the loaded employee's id, or stays 0 if none was loaded.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        long selectedEmployeeId = this.selectedEmployeeId;
        if (selectedEmployeeId == 0) {
            if (selectedEmployee == null) {
                selectedEmployeeId = 0;
            } else {
                selectedEmployeeId = selectedEmployee.getId();
            }
        }
        outState.putLong("SelectedEntityId", selectedEmployeeId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Undoes the registration from onStart. On tablets it also sets a cancelled result before the
     * view is torn down.
     */
    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    /**
     * Reads the period end date's year and wires every day layout, button and toggle to this
     * fragment. When the source employee exists and has a full name, that name is appended to the
     * heading. initWeekDayNameList then fills the day strip.
     */
    private void initView(View view) {
        long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        periodEndDateYear = (String) DateFormat.format("yyyy", new Date(periodEndDate));
        layoutManager = new LinearLayoutManager(getApplicationContext());
        addEmployeeAdapter = new AddEmployeeAdapter(getApplicationContext());
        RecyclerView listView = view.findViewById(R.id.copy_time_list_view);
        // Taps come back through onItemClick with the adapter position.
        addEmployeeAdapter.setOnItemClickListener(this);
        listView.setAdapter(addEmployeeAdapter);
        listView.setLayoutManager(layoutManager);
        listView.setSelected(true);

        RelativeLayout sundayLayout = view.findViewById(R.id.copy_time_sunday_layout);
        sundayLayout.setOnClickListener(this);

        RelativeLayout mondayLayout = view.findViewById(R.id.copy_time_monday_layout);
        mondayLayout.setOnClickListener(this);

        RelativeLayout tuesdayLayout = view.findViewById(R.id.copy_time_tuesday_layout);
        tuesdayLayout.setOnClickListener(this);

        RelativeLayout wednesdayLayout = view.findViewById(R.id.copy_time_wednesday_layout);
        wednesdayLayout.setOnClickListener(this);

        RelativeLayout thursdayLayout = view.findViewById(R.id.copy_time_thursday_layout);
        thursdayLayout.setOnClickListener(this);

        RelativeLayout fridayLayout = view.findViewById(R.id.copy_time_friday_layout);
        fridayLayout.setOnClickListener(this);

        RelativeLayout saturdayLayout = view.findViewById(R.id.copy_time_saturday_layout);
        saturdayLayout.setOnClickListener(this);

        // The cancel button is wired only on tablets; on phones the menu_cancel item serves that
        // role.
        if (BaseActivity.isTablet) {
            AppCompatButton cancelButton = view.findViewById(R.id.cancel_button);
            cancelButton.setOnClickListener(this);
        }
        AppCompatButton selectAll = view.findViewById(R.id.select_all);
        selectAll.setOnClickListener(this);

        AppCompatButton deselectAll = view.findViewById(R.id.deselect_all);
        deselectAll.setOnClickListener(this);

        AppCompatButton doneButton = view.findViewById(R.id.copy_time_done_button);
        doneButton.setOnClickListener(this);

        ToggleButton copyAttendance = view.findViewById(R.id.copy_attendance);
        copyAttendance.setOnCheckedChangeListener(this);

        ToggleButton copyComments = view.findViewById(R.id.copy_comments);
        copyComments.setOnCheckedChangeListener(this);

        // Looked up here so the heading can show the name. onActivityCreated and
        // initCopyTimeFormEmployees look it up again.
        selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
        if (selectedEmployee != null && !Utility.isEmpty(selectedEmployee.getFullName())) {
            AppCompatTextView textView = view.findViewById(R.id.select_employee_and_day_textView);
            textView.setText(textView.getText().toString().concat(" " + selectedEmployee.getFullName()));
        }
        initWeekDayNameList(view);
    }

    /**
     * Collects the seven name views and the seven date views in Sunday-to-Saturday order, then
     * builds dateList. Outside the daily time card, dateList gets the period start date followed
     * by six dates, each from DateConversion.getNextDate on the one before. initializeWeek and
     * onDaySelect pair views and dates by index, so the three lists must keep the same order.
     */
    private void initWeekDayNameList(View view) {
        // Cleared first because onCreateView can run again for the same fragment; without this,
        // views from an earlier layout would stay at the front and break index pairing.
        weekDayNameTextViewList.clear();
        AppCompatTextView sundayTextView = view.findViewById(R.id.sunday_text_view);
        weekDayNameTextViewList.add(sundayTextView);

        AppCompatTextView mondayTextView = view.findViewById(R.id.monday_text_view);
        weekDayNameTextViewList.add(mondayTextView);

        AppCompatTextView tuesdayTextView = view.findViewById(R.id.tuesday_text_view);
        weekDayNameTextViewList.add(tuesdayTextView);

        AppCompatTextView wednesdayTextView = view.findViewById(R.id.wednesday_text_view);
        weekDayNameTextViewList.add(wednesdayTextView);

        AppCompatTextView thursdayTextView = view.findViewById(R.id.thursday_text_view);
        weekDayNameTextViewList.add(thursdayTextView);

        AppCompatTextView fridayTextView = view.findViewById(R.id.friday_text_view);
        weekDayNameTextViewList.add(fridayTextView);

        AppCompatTextView saturdayTextView = view.findViewById(R.id.saturday_text_view);
        weekDayNameTextViewList.add(saturdayTextView);


        weekDayDateTextViewList.clear();

        AppCompatTextView firstWeekDay = view.findViewById(R.id.first_weekday_date_text_view);
        weekDayDateTextViewList.add(firstWeekDay);

        AppCompatTextView secondWeekDay = view.findViewById(R.id.second_weekday_date_text_view);
        weekDayDateTextViewList.add(secondWeekDay);

        AppCompatTextView thirdWeekDay = view.findViewById(R.id.third_weekday_date_text_view);
        weekDayDateTextViewList.add(thirdWeekDay);

        AppCompatTextView fourthWeekDay = view.findViewById(R.id.fourth_weekday_date_text_view);
        weekDayDateTextViewList.add(fourthWeekDay);

        AppCompatTextView fifthWeekDay = view.findViewById(R.id.fifth_weekday_date_text_view);
        weekDayDateTextViewList.add(fifthWeekDay);

        AppCompatTextView sixthWeekDay = view.findViewById(R.id.sixth_weekday_date_text_view);
        weekDayDateTextViewList.add(sixthWeekDay);

        AppCompatTextView seventhWeekDay = view.findViewById(R.id.seventh_weekday_date_text_view);
        weekDayDateTextViewList.add(seventhWeekDay);

        // Cleared for the same reason, so a rebuilt view does not gain a second week of dates.
        dateList.clear();
        if (!isFromDailyTimeCard) {
            long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            dateList.add(periodStartDate);
            for (int i = 1; i < 7; i++) {
                periodStartDate = DateConversion.getNextDate(periodStartDate);
                dateList.add(periodStartDate);
            }
        }else {
            // A single entry: initializeWeek fills only index 0 and hides the other six layouts.
            dateList.add(startDate);
        }

        initializeWeek(view);
    }

    /**
     * Loads and sorts the group's active employees here, after initView has created
     * addEmployeeAdapter. Any exception in the block is only logged, so the adapter may be left
     * without employees.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_copy_time));
        }
        try {
            employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            Collections.sort(employeeList, new EmployeeListSort());
            selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);

            addEmployeeAdapter.setEmployeeList(employeeList);
            addEmployeeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
    /**
     * Phones only: adds the cancel item, whose menu_cancel id onClick handles by closing the
     * screen.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!BaseActivity.isTablet) {
            inflater.inflate(R.menu.cancel_menu, menu);
            modifyOptionMenuItem(menu.findItem(R.id.menu_cancel));
        }
    }

    /**
     * Flips the tapped employee's flag and adds or removes it in selectedEmployeeList to match, so
     * a second tap undoes the first. Removal finds the entry through Employee.equals.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Employee employee = addEmployeeAdapter.getItem(position);
        employee.setIsActiveEmployee(!employee.getIsActiveEmployee());
        if (employee.getIsActiveEmployee()) {
            selectedEmployeeList.add(employee);
        } else {
            selectedEmployeeList.remove(employee);
        }
        addEmployeeAdapter.notifyDataSetChanged();
    }

    /**
     * Ignored entirely while a copy is in progress. Each day layout passes its own layout, name
     * view and date view ids, with Sunday mapped to the first date view and Saturday to the
     * seventh.
     */
    @Override
    public void onClick(View view) {
        if (isApiInProgress) {
            return;
        }
        switch (view.getId()) {
            case R.id.select_all:
                onSelectAllClick();
                break;

            case R.id.deselect_all:
                onDeSelectAllClick();
                break;

            case R.id.copy_time_sunday_layout:
                onDaySelect(R.id.copy_time_sunday_layout, R.id.sunday_text_view, R.id.first_weekday_date_text_view);
                break;

            case R.id.copy_time_monday_layout:
                onDaySelect(R.id.copy_time_monday_layout, R.id.monday_text_view, R.id.second_weekday_date_text_view);
                break;

            case R.id.copy_time_tuesday_layout:
                onDaySelect(R.id.copy_time_tuesday_layout, R.id.tuesday_text_view, R.id.third_weekday_date_text_view);
                break;

            case R.id.copy_time_wednesday_layout:
                onDaySelect(R.id.copy_time_wednesday_layout, R.id.wednesday_text_view, R.id.fourth_weekday_date_text_view);
                break;

            case R.id.copy_time_thursday_layout:
                onDaySelect(R.id.copy_time_thursday_layout, R.id.thursday_text_view, R.id.fifth_weekday_date_text_view);
                break;

            case R.id.copy_time_friday_layout:
                onDaySelect(R.id.copy_time_friday_layout, R.id.friday_text_view, R.id.sixth_weekday_date_text_view);
                break;

            case R.id.copy_time_saturday_layout:
                onDaySelect(R.id.copy_time_saturday_layout, R.id.saturday_text_view, R.id.seventh_weekday_date_text_view);
                break;

            case R.id.copy_time_done_button:
                onDoneClick();
                break;

            case R.id.cancel_button:
                onDismissClick();
                break;

            case R.id.menu_cancel:
                onCancelClick();
                break;
        }
    }

    /**
     * Copies the new state into copyAttendance or copyComments. Calling setChecked with the value
     * the button already holds does not fire this listener again, because CompoundButton notifies
     * only on a real change.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isApiInProgress) {
            return;
        }
        // The toggles are looked up from the view, so nothing is recorded once the view is gone.
        if (getView() == null) {
            return;
        }
        ToggleButton copyAttendance = getView().findViewById(R.id.copy_attendance);
        ToggleButton copyComment = getView().findViewById(R.id.copy_comments);

        switch (compoundButton.getId()) {
            case R.id.copy_attendance:
                copyAttendance.setChecked(isChecked);
                this.copyAttendance = isChecked;
                break;

            case R.id.copy_comments:
                copyComment.setChecked(isChecked);
                copyComments = isChecked;
                break;

            default:
                break;
        }
    }

    /**
     * Handles three request types. An AddEmployeeTimes reply with HTTP 200 sets an OK result. Each
     * CopyTimeFromEmployee success lowers apiCount, and only the reply that brings it to 0 acts;
     * with three ranges queued, the count goes 3, 2, 1, 0. A DownloadEmployeeTime reply shows the
     * success message, clears isApiInProgress and closes the screen.
     */
    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object serverResponse) {
        if (webServiceRequest instanceof AddEmployeeTimes) {
            if (webServiceRequest.getResponseCode() != null && webServiceRequest.getResponseCode().getStatusCode() ==
                    HttpURLConnection.HTTP_OK) {
                setFragmentResult(Activity.RESULT_OK, null);
            }
        }
        if (webServiceRequest instanceof CopyTimeFromEmployee) {
            apiCount--;
            // once every copy request has finished, refresh the group's data
            if (apiCount == 0) {
                // Started once per batch, after the last copy request succeeds, so the time
                // download reflects every copied range.
                RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(true);
                Groups currentGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                // The comment and attendance downloads need the selected group's server key and
                // read the live toggle states. They are skipped if no group is selected or the
                // view is gone.
                if (currentGroup != null && getView() != null) {
                    ToggleButton commentToggle = getView().findViewById(R.id.copy_comments);
                    if (commentToggle.isChecked()) {
                        RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(currentGroup.getServerKey());
                    }
                    ToggleButton attendanceToggle = getView().findViewById(R.id.copy_attendance);
                    if (attendanceToggle.isChecked()) {
                        RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(currentGroup.getServerKey());
                    }
                }
            }
        }
        // On tablets an OK result is set before the dialog is dismissed.
        if (webServiceRequest instanceof DownloadEmployeeTime) {
            if (BaseActivity.isTablet) {
                setFragmentResult(Activity.RESULT_OK, null);
            }
            showWarningDialog(getString(R.string.msg_copy_time_successfully));
            hideProgressBar();
            isApiInProgress = false;
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }


    }

    /**
     * Any failed request hides the progress bar and closes the screen at once, even while other
     * copy requests are still outstanding.
     */
    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object value, String message) {
        hideProgressBar();
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Checks dates, then employees, then network, and stops with a message at the first check that
     * fails.
     */
    private void onDoneClick() {
        if (selectedDate.size() == 0) {
            showWarningDialog(getString(R.string.msg_please_select_date));
            return;
        }
        if (selectedEmployeeList.size() == 0) {
            showWarningDialog(getString(R.string.msg_please_select_employee));
            return;
        }
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // sends one copy request per run of consecutive selected days
        long rangeStartDate = 0;
        long rangeEndDate = 0;
        int nextIndex = 0;
        // Walks dateList in display order. nextIndex is one past the last selected index, so when
        // index equals nextIndex the day continues the current run. Example with days 1, 2 and 4
        // of 0 to 6 selected: index 1 opens a run, index 2 moves its end to day 2, index 3 sends
        // (day 1, day 2), index 4 opens a new run, and index 5 sends (day 4, day 4).
        for (int index = 0; index < dateList.size(); index++) {
            long date = dateList.get(index);
            if (selectedDate.contains(date)) {
                // This day continues a run, or opens one at index 0. The start is kept once set,
                // and only the end moves.
                if (index - nextIndex == 0) {
                    if (rangeStartDate == 0) {
                        rangeStartDate = date;
                    }
                    nextIndex = index + 1;
                    rangeEndDate = date;
                    continue;
                }
                // A selected day after a gap starts a new run; the assignment after the branch
                // sets its end to the same day.
                nextIndex = index + 1;
                rangeStartDate = date;
            } else {
                // An unselected day with no open run is skipped, which also skips the end reset
                // below.
                if (rangeStartDate <= 0 || rangeEndDate <= 0) {
                    continue;
                }
                // An unselected day closes the open run and queues it.
                initCopyTimeFormEmployees(rangeStartDate, rangeEndDate);
                rangeStartDate = 0;
            }
            // After a closed run, both values return to 0. After a newly opened run, the end
            // equals its start.
            rangeEndDate = rangeStartDate;
        }
        // Queues a run still open at the last entry, for example when Saturday is selected, or the
        // single day of the daily time card.
        if (rangeStartDate > 0) {
            initCopyTimeFormEmployees(rangeStartDate, rangeEndDate == 0 ? rangeStartDate : rangeEndDate);
        }
    }

    /**
     * Closes the dialog on tablets, or pops this page off the back stack on phones.
     */
    private void onCancelClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Also swaps which of the two buttons is visible, so only the opposite action is offered.
     */
    private void onSelectAllClick() {
        selectAllEmployeeFromList();
        getView().findViewById(R.id.select_all).setVisibility(View.GONE);
        getView().findViewById(R.id.deselect_all).setVisibility(View.VISIBLE);
    }

    private void onDeSelectAllClick() {
        deselectAllEmployeeList();
        getView().findViewById(R.id.select_all).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.deselect_all).setVisibility(View.GONE);
    }
    /**
     * Tablet path; the cancel button is wired only when isTablet is set.
     */
    private void onDismissClick() {
        getDialog().dismiss();
    }

    /**
     * Toggles one day. The day's millisecond value is rebuilt by parsing its displayed name and
     * date together with the year of the matching dateList entry. The layout's selected state and
     * text colour are then flipped, black for chosen and white for not, and the value is added to
     * or removed from selectedDate.
     */
    private void onDaySelect(int weekLayoutId, int weekNameTextViewId, int weekDateTextViewId) {
        View view = getView();
        if (view == null) {
            return;
        }
        RelativeLayout weekLayout = view.findViewById(weekLayoutId);
        AppCompatTextView weekDayNameTextView = view.findViewById(weekNameTextViewId);
        String weekName = weekDayNameTextView.getText().toString();

        AppCompatTextView weekDayDateTextView = view.findViewById(weekDateTextViewId);
        String weekDayDateString = weekDayDateTextView.getText().toString();

        String systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        // The date view's position in weekDayDateTextViewList is also its index in dateList, since
        // both were built in the same order.
        int dayIndex = weekDayDateTextViewList.indexOf(weekDayDateTextView);
        String dayYear = (String) DateFormat.format("yyyy", new Date(dateList.get(dayIndex)));
        String dateString = weekName + ", " + weekDayDateString + ", " + dayYear;
        // The pattern must match the string built above and the formats used in initializeWeek.
        // Every day is parsed in the year of its own dateList entry.
        long dateLong = DateConversion.fromStringToLong(dateString, String.format("EEE, %s, yyyy", systemDateFormat));
        if (weekLayout.isSelected()) {
            weekLayout.setSelected(false);
            weekDayNameTextView.setTextColor(getResources().getColor(R.color.white));
            weekDayDateTextView.setTextColor(getResources().getColor(R.color.white));
            // Boxed as a Long so List.remove(Object) runs, not remove(int index), which would
            // treat the date as a position.
            selectedDate.remove(Long.valueOf(dateLong));
        } else {
            weekLayout.setSelected(true);
            weekDayNameTextView.setTextColor(getResources().getColor(R.color.black));
            weekDayDateTextView.setTextColor(getResources().getColor(R.color.black));
            selectedDate.add(dateLong);
        }
    }
    /**
     * Writes each dateList entry's short day name and its date in the system format into the
     * paired text views. In daily mode only index 0 is written and the other six layouts are
     * hidden, so only the first layout can be tapped.
     */
    private void initializeWeek(View view) {
        String systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        if (!isFromDailyTimeCard) {
            for (int i = 0; i < 7; i++) {
                AppCompatTextView weekNameTextView = weekDayNameTextViewList.get(i);
                AppCompatTextView weekDateTextView = weekDayDateTextViewList.get(i);

                long date = dateList.get(i);
                Date dateInMillis = new Date(date);

                weekNameTextView.setText(DateFormat.format("EEE", dateInMillis));
                weekDateTextView.setText(DateFormat.format(systemDateFormat, dateInMillis));
            }
        }else {
            for (int i = 0; i < 1; i++) {
                AppCompatTextView weekNameTextView = weekDayNameTextViewList.get(i);
                AppCompatTextView weekDateTextView = weekDayDateTextViewList.get(i);

                long date = dateList.get(i);
                Date dateInMillis = new Date(date);

                weekNameTextView.setText(DateFormat.format("EEE", dateInMillis));
                weekDateTextView.setText(DateFormat.format(systemDateFormat, dateInMillis));
            }
            hideOtherWeekDayLayouts(view);
        }
    }
    /**
     * Marks every employee, adds those not yet selected, and hands the same list back to the
     * adapter to redraw.
     */
    private void selectAllEmployeeFromList() {
        for (Employee employee : employeeList) {
            employee.setIsActiveEmployee(true);
            if (!selectedEmployeeList.contains(employee)) {
                selectedEmployeeList.add(employee);
            }
        }
        addEmployeeAdapter.setEmployeeList(employeeList);
        addEmployeeAdapter.notifyDataSetChanged();
    }
    /**
     * Clears every flag and the whole selection, then redraws.
     */
    private void deselectAllEmployeeList() {
        for (Employee employee : employeeList) {
            employee.setIsActiveEmployee(false);
        }
        selectedEmployeeList.clear();
        addEmployeeAdapter.setEmployeeList(employeeList);
        addEmployeeAdapter.notifyDataSetChanged();
    }
    /**
     * Used only in daily mode; the Sunday layout stays visible and shows startDate.
     */
    private void hideOtherWeekDayLayouts(View view) {
        view.findViewById(R.id.copy_time_monday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_tuesday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_wednesday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_thursday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_friday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_saturday_layout).setVisibility(View.GONE);
    }
    /**
     * Queues one copy request from the source employee to every selected employee for the given
     * range. Both ends come from onDoneClick, and a single-day run has equal ends. If the source
     * employee cannot be found, nothing is queued and no progress bar is shown.
     */
    private void initCopyTimeFormEmployees(long startDate, long endDate) {
        if (selectedEmployee == null) {
            selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
        }
        if (selectedEmployee == null) {
            return;
        }
        CopyTimeFromEmployee request = new CopyTimeFromEmployee(getApplicationWeakContext());
        List<String> destinationEmployeeServerKeyList = new ArrayList<>();
        // Builds the server key list fresh on each call, so every range carries the current
        // selection.
        for (Employee employee : selectedEmployeeList) {
            destinationEmployeeServerKeyList.add(employee.getServerKey());
        }
        request.setDestinationEmployeeServerKeyList(destinationEmployeeServerKeyList);
        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setSelectedGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        request.setShouldReplicateAttendance(copyAttendance);
        request.setShouldReplicateComments(copyComments);
        request.setSourceEmployeeServerKey(selectedEmployee.getServerKey());
        BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        // Set only after a request is queued, so a missing source employee leaves the screen
        // usable.
        isApiInProgress = true;
        // Each queued range adds one, and onSuccess counts back down to 0.
        apiCount++;
        showProgressBar();
    }
}
