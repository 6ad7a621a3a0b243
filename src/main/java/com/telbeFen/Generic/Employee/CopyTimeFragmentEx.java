/*
 * Copies one source employee's time entries to a chosen set of employees, for chosen days of the
 * current pay-period week or for one day when opened from the daily time card. onCreate reads the
 * source employee and payroll group from the arguments, onCreateView builds the day strip and
 * onActivityCreated loads the sorted active employee list into the adapter. Day taps fill
 * selectedDate and list taps fill selectedEmployeeList. Done splits the selected days into runs of
 * consecutive days and queues one CopyTimeFromEmployee request per run, counted in apiCount. When
 * the last copy succeeds, a time download for the group starts, and its success closes the screen.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.synchronization.GlobalConstants;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.EmployeeListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.CopyTimeFromEmployee;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * onClick, onItemClick, onCheckedChanged, onSuccess and onFailure are overrides. initView
 * registers this instance as the listener on the list and on each button, toggle and day layout.
 */
public class CopyTimeFragmentEx extends DialogFragmentEx {

    public final static String CLASS_TAG = "CopyTimeFragmentEx";
    /**
     * Argument key for the payroll group whose server key is sent with every copy request and with
     * the follow-up time download.
     */
    public final static String PAY_ROLL_GROUP_ID = "PayrollGroupId";

    private AddEmployeeAdapter addEmployeeAdapter;
    /**
     * selectedEmployeeId is the source employee whose time is copied. Both ids come from the
     * arguments in onCreate.
     */
    private long selectedEmployeeId, payRollGroupId;
    /**
     * Filled in onActivityCreated. Each entry's isActiveEmployee flag is used on this screen as
     * its checked state.
     */
    private List<Employee> employeeList = new ArrayList<>();
    /**
     * Destination employees. It is kept in step with the isActiveEmployee flags by onItemClick,
     * selectAllEmployeeFromList and deselectAllEmployeeList.
     */
    private List<Employee> selectedEmployeeList = new ArrayList<>();
    /**
     * Millisecond values parsed back from the day labels in onDaySelect. onDoneClick matches them
     * against dateList with contains, so a day only counts when its parsed value equals its
     * dateList entry.
     */
    private List<Long> selectedDate = new ArrayList<>();
    /**
     * Parallel lists in slot order first to seventh. Index i pairs with dateList entry i.
     */
    private List<AppCompatTextView> weekDayNameTextViewList, weekDayDateTextViewList;
    private String periodEndDateYear;
    /**
     * isAllSelected decides whether Select All or Deselect All is shown. isApiInProgress makes
     * clicks and toggle changes do nothing while copy requests are pending.
     */
    private boolean isAllSelected, isApiInProgress, isFromDailyTimeCard;
    /**
     * Used only in daily time card mode, as the single day offered for copying.
     */
    private long startDate;
    private Employee selectedEmployee;
    /**
     * Copy requests still awaiting success. initCopyTimeFormEmployees raises it and onSuccess
     * lowers it.
     */
    private int apiCount;
    /**
     * Seven consecutive days starting at the period start, or only startDate in daily time card
     * mode.
     */
    private List<Long> dateList;
    private LinearLayoutManager layoutManager;
    /**
     * Both flags start true to match the toggles and are sent with every copy request.
     */
    private boolean copyComments = true;
    private boolean copyAttendance = true;


    /**
     * Must be called before the view is created, because initWeekDayNameList and initializeWeek
     * read this flag to choose one day or seven.
     */
    public void setFromDailyTimeCard(boolean isFromDailyTimeCard) {
        this.isFromDailyTimeCard = isFromDailyTimeCard;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Employee Copy Time");

        // Arguments are kept across recreation, so they are read on every creation.
        Bundle args = getArguments();
        // Bundle.getLong returns 0 when a key is missing.
        selectedEmployeeId = args.getLong("SelectedEmployeeId");
        payRollGroupId = args.getLong(PAY_ROLL_GROUP_ID);

        // These lists are created empty here and filled in initWeekDayNameList.
        weekDayNameTextViewList = new ArrayList<>();
        weekDayDateTextViewList = new ArrayList<>();
        dateList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregisterReceiver in onDestroyView.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_copy_time_ex, container, false);
        // On tablets the fragment shows as a dialog with no title.
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            // On tablets every teardown of the view reports RESULT_CANCELED through
            // setFragmentResult.
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    private void initView(View view) {
        long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        // Year of the period end date.
        periodEndDateYear = (String) DateFormat.format("yyyy", new Date(periodEndDate));

        layoutManager = new LinearLayoutManager(getApplicationContext());
        addEmployeeAdapter = new AddEmployeeAdapter(getApplicationContext());
        RecyclerView listView = view.findViewById(R.id.copy_time_list_view);
        // Taps on list rows come back to onItemClick with the adapter position.
        addEmployeeAdapter.setOnItemClickListener(this);
        listView.setAdapter(addEmployeeAdapter);
        listView.setLayoutManager(layoutManager);
        listView.setSelected(true);

        // Each day layout routes to onClick, which maps it to its own name and date labels.
        view.findViewById(R.id.copy_time_sunday_layout).setOnClickListener(this);
        view.findViewById(R.id.copy_time_monday_layout).setOnClickListener(this);
        view.findViewById(R.id.copy_time_tuesday_layout).setOnClickListener(this);
        view.findViewById(R.id.copy_time_wednesday_layout).setOnClickListener(this);
        view.findViewById(R.id.copy_time_thursday_layout).setOnClickListener(this);
        view.findViewById(R.id.copy_time_friday_layout).setOnClickListener(this);
        view.findViewById(R.id.copy_time_saturday_layout).setOnClickListener(this);

        view.findViewById(R.id.cancel_button).setOnClickListener(this);
        view.findViewById(R.id.select_all).setOnClickListener(this);
        view.findViewById(R.id.deselect_all).setOnClickListener(this);
        view.findViewById(R.id.copy_time_done_button).setOnClickListener(this);
        ((ToggleButton) view.findViewById(R.id.copy_attendance)).setOnCheckedChangeListener(this);
        ((ToggleButton) view.findViewById(R.id.copy_comments)).setOnCheckedChangeListener(this);

        // The source employee's name is appended to the title text from the layout. When the
        // employee or the name is missing, the title keeps only the layout text.
        Employee selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
        if (selectedEmployee != null) {
            if (!Utility.isEmpty(selectedEmployee.getFullName())) {
                AppCompatTextView titleTextView = view.findViewById(R.id.select_employee_and_day_textView);
                titleTextView.setText(titleTextView.getText().toString().concat(" " + selectedEmployee.getFullName()));
            }
        }

        initWeekDayNameList(view);
    }

    private void initWeekDayNameList(View view) {
        // Cleared first so that building the view again does not append a second set of labels.
        // The slots are named by weekday, but each one shows its dateList entry, so the first slot
        // shows whatever day the period starts on.
        weekDayNameTextViewList.clear();
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.sunday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.monday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.tuesday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.wednesday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.thursday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.friday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.saturday_text_view));

        weekDayDateTextViewList.clear();
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.first_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.second_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.third_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.fourth_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.fifth_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.sixth_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.seventh_weekday_date_text_view));

        dateList.clear();

        // Pay-period mode builds seven days from the period start using getNextDate. For example,
        // a start on a Monday gives Monday through the following Sunday.
        if (!isFromDailyTimeCard) {
            long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            dateList.add(startDate);

            for (int i = 1; i < 7; i++) {
                startDate = DateConversion.getNextDate(startDate);
                dateList.add(startDate);
            }

        } else {
            // Daily mode offers only the date given through setStartDate, so that setter must run
            // before the view is built.
            dateList.add(startDate);
        }

        initializeWeek(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On phones the title goes in the action bar, since the tablet dialog has no title.
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_copy_time));
        }

        try {
            // Any exception here is only logged, which leaves the list empty and the screen with
            // nothing to select.
            employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            Collections.sort(employeeList, new EmployeeListSort());
            // This field, unlike the local variable in initView, is what initCopyTimeFormEmployees
            // reads. While it is null, no copy request is sent.
            selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);

            addEmployeeAdapter.setEmployeeList(employeeList);
            addEmployeeAdapter.notifyDataSetChanged();

        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap flips the employee's isActiveEmployee flag, which works as the checkbox state, and
        // mirrors the change in selectedEmployeeList.
        Employee employee = addEmployeeAdapter.getItem(position);

        boolean isEmployeeSelected = employee.getIsActiveEmployee();
        employee.setIsActiveEmployee(!isEmployeeSelected);

        if (employee.getIsActiveEmployee()) {
            selectedEmployeeList.add(employee);
        } else {
            // Removal goes by equals on Employee.
            selectedEmployeeList.remove(employee);
        }

        AppCompatButton selectAllButton = getView().findViewById(R.id.select_all);
        AppCompatButton deSelectAllButton = getView().findViewById(R.id.deselect_all);

        // Unchecking anyone while all are selected switches back to Select All. Otherwise equal
        // counts mean everyone is checked; for example, checking the fifth of five employees gives
        // 5 == 5 and shows Deselect All.
        if (isAllSelected && !employee.getIsActiveEmployee()) {
            isAllSelected = false;
            selectAllButton.setVisibility(View.VISIBLE);
            deSelectAllButton.setVisibility(View.GONE);
        } else {
            if (employeeList.size() == selectedEmployeeList.size()) {
                deSelectAllButton.setVisibility(View.VISIBLE);
                selectAllButton.setVisibility(View.GONE);
                isAllSelected = true;
            }
        }

        addEmployeeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onClick(View view) {
        // While copy requests are pending, every click is ignored, Cancel included.
        if (isApiInProgress) {
            return;
        }

        switch (view.getId()) {
            case R.id.cancel_button: {
                closeDialog();
                break;
            }

            case R.id.copy_time_done_button: {
                onDoneClick();
                break;
            }

            case R.id.copy_time_sunday_layout: {
                // Each day passes its layout, its name label and its date label. The first to
                // seventh date labels match dateList indices 0 to 6.
                onDaySelect(R.id.copy_time_sunday_layout, R.id.sunday_text_view, R.id.first_weekday_date_text_view);
                break;
            }

            case R.id.copy_time_monday_layout: {
                onDaySelect(R.id.copy_time_monday_layout, R.id.monday_text_view, R.id.second_weekday_date_text_view);
                break;
            }

            case R.id.copy_time_tuesday_layout: {
                onDaySelect(R.id.copy_time_tuesday_layout, R.id.tuesday_text_view, R.id.third_weekday_date_text_view);
                break;
            }

            case R.id.copy_time_wednesday_layout: {
                onDaySelect(R.id.copy_time_wednesday_layout, R.id.wednesday_text_view, R.id.fourth_weekday_date_text_view);
                break;
            }

            case R.id.copy_time_thursday_layout: {
                onDaySelect(R.id.copy_time_thursday_layout, R.id.thursday_text_view, R.id.fifth_weekday_date_text_view);
                break;
            }

            case R.id.copy_time_friday_layout: {
                onDaySelect(R.id.copy_time_friday_layout, R.id.friday_text_view, R.id.sixth_weekday_date_text_view);
                break;
            }

            case R.id.copy_time_saturday_layout: {
                onDaySelect(R.id.copy_time_saturday_layout, R.id.saturday_text_view, R.id.seventh_weekday_date_text_view);
                break;
            }

            case R.id.select_all: {
                onSelectAllClick();
                break;
            }

            case R.id.deselect_all: {
                onDeSelectAllClick();
                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isApiInProgress || getView() == null) {
            return;
        }

        // oneDayButton holds the attendance toggle and multiDayButton holds the comments toggle.
        ToggleButton oneDayButton = getView().findViewById(R.id.copy_attendance);
        ToggleButton multiDayButton = getView().findViewById(R.id.copy_comments);

        switch (compoundButton.getId()) {
            case R.id.copy_attendance: {
                // setChecked with the value just reported fires no second callback, because
                // CompoundButton only notifies on a real change.
                if (isChecked) {
                    oneDayButton.setChecked(true);
                    copyAttendance = true;
                } else {
                    oneDayButton.setChecked(false);
                    copyAttendance = false;
                }

                break;
            }

            case R.id.copy_comments: {
                if (isChecked) {
                    multiDayButton.setChecked(true);
                    copyComments = true;
                } else {
                    multiDayButton.setChecked(false);
                    copyComments = false;
                }

                break;
            }

            default: {
                break;
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object outputObject) {
        if (webServiceRequest instanceof AddEmployeeTimes) {
            // A null response code or a status other than 200 leaves the result unchanged.
            if (webServiceRequest.getResponseCode() != null) {
                if (webServiceRequest.getResponseCode().getStatusCode() == 200) {
                    setFragmentResult(Activity.RESULT_OK, null);
                }
            }
        }

        // The pre-decrement means only the success that brings apiCount to zero starts the
        // download. For example, three queued runs give a count of 3, and the third success
        // reaches 0.
        if ((webServiceRequest instanceof CopyTimeFromEmployee) && --apiCount == 0) {
            long payrollStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            long payrollEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();

            // Without this branch, the download would use the current pay period.
            if (isFromDailyTimeCard) {
                // Use the pay period of the copied date.
                long copiedDate = dateList.get(0);
                payrollStartDate = RemotePayrollHelper.getPeriodStartDateForDate(copiedDate);
                payrollEndDate = RemotePayrollHelper.getPeriodEndDateForDate(copiedDate);
            }

            // The group is fetched again by payRollGroupId to get its server key for the download.
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(
                    DaoHelper.getInstance().getGroup(payRollGroupId).getServerKey(),
                    payrollStartDate, payrollEndDate, true);
        }

        // The download's success ends the flow: it shows the success message, hides progress,
        // clears the in-progress flag and closes the dialog or pops the back stack.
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

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object outputObject, String errorMessage) {
        // Any failure closes the screen with no message and leaves apiCount and isApiInProgress as
        // they are.
        hideProgressBar();
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void onDoneClick() {
        // The checks run in order: days first, then employees, then the network, and each stops
        // the flow with its own message.
        if (selectedDate.size() == 0) {
            showWarningDialog(getString(R.string.msg_please_select_date));
        } else {
            if (selectedEmployeeList.size() == 0) {
                showWarningDialog(getString(R.string.msg_please_select_employee));
            } else {
                if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
                    return;
                }

                // Sends one copy request per run of consecutive selected days.
                long currentSequentialDate = 0, lastSequentialDate = 0;
                // referenceCheckDate is the index that continues the open run. For example, with
                // indices 0, 1, 3, 4 and 6 selected, index 2 sends days 0 to 1, index 5 sends days
                // 3 to 4, and the tail after the loop sends day 6 to 6, which makes three
                // requests.
                for (int index = 0, referenceCheckDate = 0; index < dateList.size(); index++) {
                    long currentDate = dateList.get(index);
                    if (selectedDate.contains(currentDate)) {
                        // A selected day at the expected index extends the run. Otherwise a new
                        // run starts here and the expected index moves to the next day.
                        if ((index - referenceCheckDate) == 0) {
                            if (currentSequentialDate == 0) {
                                currentSequentialDate = currentDate;
                            }
                            referenceCheckDate++;
                            lastSequentialDate = currentDate;

                        } else {
                            referenceCheckDate = index + 1;//started reference index again for next sequence.
                            currentSequentialDate = currentDate;
                            lastSequentialDate = currentDate;
                        }
                    } else {
                        // An unselected day closes the open run, sends it and resets both ends. A
                        // value of 0 means no run is open.
                        if (currentSequentialDate > 0 && lastSequentialDate > 0) {
                            initCopyTimeFormEmployees(currentSequentialDate, lastSequentialDate);
                            currentSequentialDate = 0;
                            lastSequentialDate = 0;
                        }
                    }
                }

                // A run that reaches the last day is still open after the loop and is sent here.
                // In daily mode dateList has one entry, so at most one request is sent.
                if (currentSequentialDate > 0) {
                    initCopyTimeFormEmployees(currentSequentialDate,
                            (lastSequentialDate == 0 ? currentSequentialDate : lastSequentialDate));
                }
            }
        }
    }

    private void onSelectAllClick() {
        selectAllEmployeeFromList();
        // Only the button swaps here. selectAllEmployeeFromList updates the employees and the
        // adapter.
        getView().findViewById(R.id.select_all).setVisibility(View.GONE);
        getView().findViewById(R.id.deselect_all).setVisibility(View.VISIBLE);
    }

    private void onDeSelectAllClick() {
        deselectAllEmployeeList();
        getView().findViewById(R.id.select_all).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.deselect_all).setVisibility(View.GONE);
    }

    private void onDaySelect(int layoutId, int nameTextViewId, int dateTextViewId) {
        View view = getView();
        if (view == null) {
            return;
        }

        // The date is rebuilt from the texts shown in the labels, not read from dateList directly.
        // Only its year comes from dateList.
        RelativeLayout layout = view.findViewById(layoutId);
        AppCompatTextView nameTextView = view.findViewById(nameTextViewId);
        String nameTextViewString = nameTextView.getText().toString();

        AppCompatTextView dateTextView = view.findViewById(dateTextViewId);
        String dateString = dateTextView.getText().toString();

        //System date Format to DateConversion compatible date format.
        String systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        // The day labels show no year, so the year of that day's dateList entry is appended before
        // parsing. The pattern mirrors how initializeWeek formatted the two labels: the day name
        // as EEE, then the system date format.
        String dayYear = (String) DateFormat.format("yyyy",
                new Date(dateList.get(weekDayDateTextViewList.indexOf(dateTextView))));
        String fullDatePlusYearWithDayName = nameTextViewString + ", " + dateString + ", " + dayYear;
        long dateInLong = DateConversion.fromStringToLong(fullDatePlusYearWithDayName, String.format("EEE, %s, yyyy", systemDateFormat));

        // The layout's selected state decides whether the day is added or removed, so each day
        // sits in selectedDate at most once.
        if (layout.isSelected()) {
            layout.setSelected(false);
            nameTextView.setTextColor(getResources().getColor(R.color.white));
            dateTextView.setTextColor(getResources().getColor(R.color.white));
            // The long argument boxes to Long, so this call removes by value, not by index.
            selectedDate.remove(dateInLong);
        } else {
            layout.setSelected(true);
            nameTextView.setTextColor(getResources().getColor(R.color.black));
            dateTextView.setTextColor(getResources().getColor(R.color.black));
            selectedDate.add(dateInLong);
        }
    }

    private void initializeWeek(View view) {
        AppCompatTextView dayNameTextView, dayTextView;

        long totalMillisecond;
        Date date;
        String formattedDate, systemDateFormat;

        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
        int dayCount;
        // dayCount matches the size of dateList, so index never goes past it.
        if (!isFromDailyTimeCard) {
            dayCount = 7;
        } else {
            dayCount = 1;
        }

        for (int index = 0; index < dayCount; index++) {
            dayNameTextView = weekDayNameTextViewList.get(index);
            dayTextView = weekDayDateTextViewList.get(index);

            totalMillisecond = dateList.get(index);
            date = new Date(totalMillisecond);

            // The name label gets the abbreviated weekday and the date label gets the system date
            // format. onDaySelect parses these texts back with the same two patterns.
            formattedDate = (String) DateFormat.format("EEE", date);
            dayNameTextView.setText(formattedDate);
            formattedDate = (String) DateFormat.format(systemDateFormat, date);
            dayTextView.setText(formattedDate);
        }

        // In daily mode only the first slot is filled, so the other six layouts are hidden.
        if (isFromDailyTimeCard) {
            hideOtherWeekDayLayouts(view);
        }
    }

    private void selectAllEmployeeFromList() {
        for (Employee employee : employeeList) {
            employee.setIsActiveEmployee(true);

            // The contains check keeps employees already checked by tapping from being added
            // twice.
            if (!selectedEmployeeList.contains(employee)) {
                selectedEmployeeList.add(employee);
            }
        }

        isAllSelected = true;

        addEmployeeAdapter.setEmployeeList(employeeList);
        addEmployeeAdapter.notifyDataSetChanged();
    }

    private void deselectAllEmployeeList() {
        for (Employee employee : employeeList) {
            employee.setIsActiveEmployee(false);
        }
        // Cleared in one step because every flag was just reset.
        selectedEmployeeList.clear();

        isAllSelected = false;

        addEmployeeAdapter.setEmployeeList(employeeList);
        addEmployeeAdapter.notifyDataSetChanged();
    }

    private void hideOtherWeekDayLayouts(View view) {
        // The first day layout stays visible because it holds the single daily date.
        view.findViewById(R.id.copy_time_monday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_tuesday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_wednesday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_thursday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_friday_layout).setVisibility(View.GONE);
        view.findViewById(R.id.copy_time_saturday_layout).setVisibility(View.GONE);
    }

    private void initCopyTimeFormEmployees(long startDate, long endDate) {
        // With no source employee nothing is queued: apiCount is not raised and no progress is
        // shown.
        if (selectedEmployee == null)
            return;

        CopyTimeFromEmployee copyTimeFromEmployee = new CopyTimeFromEmployee(getApplicationWeakContext());
        List<String> strings = new ArrayList<>();
        // Every checked employee's server key is sent as a destination.
        for (Employee employee : selectedEmployeeList) {
            strings.add(employee.getServerKey());
        }
        copyTimeFromEmployee.setDestinationEmployeeServerKeyList(strings);
        copyTimeFromEmployee.setStartDate(startDate);
        copyTimeFromEmployee.setEndDate(endDate);
        copyTimeFromEmployee.setSelectedGroupServerKey(DaoHelper.getInstance().getGroup(payRollGroupId).getServerKey());
        copyTimeFromEmployee.setShouldReplicateAttendance(copyAttendance);
        copyTimeFromEmployee.setShouldReplicateComments(copyComments);
        copyTimeFromEmployee.setSourceEmployeeServerKey(selectedEmployee.getServerKey());
        // Each call queues its own request, so several runs give several requests that run
        // independently.
        BackgroundSyncManager.getInstance().addWebAPI(copyTimeFromEmployee, AppConstants.HttpPriority.High);
        // Set as soon as the first request is queued, so later input is ignored. It is cleared
        // only when the download succeeds.
        isApiInProgress = true;
        apiCount++;
        showProgressBar();
    }
}
