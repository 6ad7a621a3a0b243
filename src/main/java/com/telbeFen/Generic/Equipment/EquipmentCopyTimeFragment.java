/*
 * Lets the user copy one source equipment's time entries to other equipment for chosen days, shown
 * as a dialog on tablets and as a back-stack screen on phones. onCreate reads the source id,
 * initView builds the day strip and list adapter, and onActivityCreated loads and sorts the
 * group's active equipment. Day clicks fill selectedDate and list clicks fill
 * selectedEquipmentList. onDoneClick splits the chosen days into consecutive runs and queues one
 * CopyTimeForEquipment request per run. onSuccess then starts weekly time and comment downloads,
 * and closes the screen once the weekly time download succeeds.
 */
package com.telbeFen.Generic.Equipment;

import android.app.Activity;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.EquipmentListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.CopyTimeForEquipment;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EquipmentCopyTimeFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "EquipmentCopyTimeFragment";
    /**
     * Source equipment id taken from the "SelectedEquipmentId" argument; stays 0 when no arguments
     * were supplied.
     */
    private long selectedEquipmentId;
    /**
     * Source equipment loaded in onActivityCreated; while it is null, initCopyTimeFormEmployees
     * sends nothing.
     */
    private Equipment selectedEquipment;
    private List<Equipment> equipmentList = new ArrayList<>();
    /**
     * Destination equipment, kept in step with each item's isActiveEquipment flag, which doubles
     * as the list's selection mark.
     */
    private List<Equipment> selectedEquipmentList = new ArrayList<>();
    /**
     * Chosen days as millisecond values parsed back from the day labels; onDoneClick matches them
     * against dateList by exact equality.
     */
    private List<Long> selectedDate = new ArrayList<>();
    private List<AppCompatTextView> weekDayNameTextViewList, weekDayDateTextViewList;
    /**
     * One date per visible day slot: seven in pay-period mode, one in daily mode; slot order
     * matches the two TextView lists.
     */
    private List<Long> dateList;
    private EquipmentCopyTimeAdapter equipmentCopyTimeAdapter;
    private boolean isAllSelected, isFromDailyTimeCard;
    /**
     * Set by the caller through the setters and used only when onSuccess starts the follow-up
     * downloads; onDoneClick shadows these names with locals.
     */
    private long startDate, endDate;
    private String periodEndDateYear;
    private boolean shouldIncludeComments;

    /**
     * Must be called before the view is created, because initWeekDayNameList reads the flag to
     * decide between seven slots and one.
     */
    public void setFromDailyTimeCard(boolean fromDailyTimeCard) {
        isFromDailyTimeCard = fromDailyTimeCard;
    }

    /**
     * In daily mode this is the single date shown, so it must also be set before the view is
     * created.
     */
    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    // ********************* LIFECYCLE METHODS ****************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The three lists are created here because initView, run from onCreateView, fills them
        // right away.
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Equipment Copy Time");
        if (getArguments() != null) {
            selectedEquipmentId = getArguments().getLong("SelectedEquipmentId");
        }
        weekDayNameTextViewList = new ArrayList<>();
        weekDayDateTextViewList = new ArrayList<>();
        dateList = new ArrayList<>();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered on start and unregistered in onDestroyView, so web request callbacks reach
        // this fragment only while its view exists.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_equipment_copy_time, container, false);
        if (BaseActivity.isTablet) {
            // On tablets the fragment is restyled to look like a dialog; phones keep the plain
            // full-screen layout.
            setStyle(1, R.drawable.dialog_background_default, false);
        }
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            // On tablets the host receives a cancelled result whenever the view is torn down,
            // including after a successful copy.
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    // ********************* PRIVATE METHODS ****************************
    private void initView(View view) {
        // The period end date is only turned into its four-digit year here.
        long periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        periodEndDateYear = (String) DateFormat.format("yyyy", new Date(periodEndDate));

        equipmentCopyTimeAdapter = new EquipmentCopyTimeAdapter(getApplicationContext());
        ListView equipmentListView = view.findViewById(R.id.copy_time_equipment_list_view);
        // The fragment itself handles list item clicks, the day layouts, the four buttons and the
        // toggle through its listener overrides.
        equipmentListView.setOnItemClickListener(this);
        equipmentListView.setAdapter(equipmentCopyTimeAdapter);
        equipmentListView.setSelected(true);

        RelativeLayout sundayLayout = view.findViewById(R.id.copy_time_sunday_layout);
        RelativeLayout mondayLayout = view.findViewById(R.id.copy_time_monday_layout);
        RelativeLayout tuesdayLayout = view.findViewById(R.id.copy_time_tuesday_layout);
        RelativeLayout wednesdayLayout = view.findViewById(R.id.copy_time_wednesday_layout);
        RelativeLayout thursdayLayout = view.findViewById(R.id.copy_time_thursday_layout);
        RelativeLayout fridayLayout = view.findViewById(R.id.copy_time_friday_layout);
        RelativeLayout saturdayLayout = view.findViewById(R.id.copy_time_saturday_layout);

        sundayLayout.setOnClickListener(this);
        mondayLayout.setOnClickListener(this);
        tuesdayLayout.setOnClickListener(this);
        wednesdayLayout.setOnClickListener(this);
        thursdayLayout.setOnClickListener(this);
        fridayLayout.setOnClickListener(this);
        saturdayLayout.setOnClickListener(this);

        AppCompatButton dismissButton = view.findViewById(R.id.copy_time_dismiss_button);
        dismissButton.setOnClickListener(this);

        AppCompatButton selectAllButton = view.findViewById(R.id.button_select_all);
        selectAllButton.setOnClickListener(this);

        AppCompatButton deselectAllButton = view.findViewById(R.id.deselect_all);
        deselectAllButton.setOnClickListener(this);

        AppCompatButton doneButton = view.findViewById(R.id.copy_time_done_button);
        doneButton.setOnClickListener(this);
        final ToggleButton includeCommentsToggleButton = view.findViewById(R.id.include_comments_toggleButton);
        includeCommentsToggleButton.setOnCheckedChangeListener(this);
        // Reads the toggle's initial state from the layout; onCheckedChanged keeps the flag
        // current after that.
        if (includeCommentsToggleButton.isChecked()) {
            shouldIncludeComments = true;
        } else {
            shouldIncludeComments = false;
        }

        // Append the source equipment name to the label
        Equipment equipment = DaoHelper.getInstance().getEquipment(selectedEquipmentId);
        // The source name is appended only when the record exists and has a non-empty name;
        // otherwise the label keeps its layout text.
        if (equipment != null && !Utility.isEmpty(equipment.getName())) {
            AppCompatTextView textView = view.findViewById(R.id.select_employee_and_day_textView);
            String labelText = textView.getText().toString();
            labelText = labelText.concat(" " + equipment.getName());
            textView.setText(labelText);
        }

        initWeekDayNameList(view);
    }

    private void initWeekDayNameList(View view) {

        // Week day name list
        weekDayNameTextViewList.clear();
        // The views are added in a fixed order so that index i of both TextView lists and of
        // dateList refer to the same day slot.
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.sunday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.monday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.tuesday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.wednesday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.thursday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.friday_text_view));
        weekDayNameTextViewList.add((AppCompatTextView) view.findViewById(R.id.saturday_text_view));

        // Week day date list
        weekDayDateTextViewList.clear();
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.first_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.second_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.third_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.fourth_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.fifth_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.sixth_weekday_date_text_view));
        weekDayDateTextViewList.add((AppCompatTextView) view.findViewById(R.id.seventh_weekday_date_text_view));


        dateList.clear();
        // List of 7 days of pay period
        if (!isFromDailyTimeCard) {
            // Slot 0 is the pay-period start date, whatever weekday it falls on; each later slot
            // comes from getNextDate on the previous one, giving seven dates in a row.
            long periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
            dateList.add(periodStartDate);
            for (int weekIndex = 1; weekIndex < 7; weekIndex++) {
                long nextDate = DateConversion.getNextDate(periodStartDate);
                dateList.add(nextDate);
                periodStartDate = nextDate;
            }
        } else {
            // Daily mode uses only the caller's start date, so dateList has a single entry and
            // only the first slot is used.
            dateList.add(startDate);
        }
        initializeWeek(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Phones hide the action bar so the copy screen fills the whole screen.
        if (!BaseActivity.isTablet) {
            hideActionBar();// Hide action bar
        }

        try {
            // Loads and sorts the equipment; any exception is only logged, leaving the list empty
            // so nothing can be selected.
            equipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
            // Sort equipment list
            Collections.sort(equipmentList, new EquipmentListSort());

            selectedEquipment = DaoHelper.getInstance().getEquipment(selectedEquipmentId);
            equipmentCopyTimeAdapter.setEquipments(equipmentList);
            equipmentCopyTimeAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    // ********************* ADAPTER CLICK METHODS ****************************

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Each tap flips the item's flag and adds or removes the same object, so the flag and
        // selectedEquipmentList stay in step.
        Equipment equipment = (Equipment) equipmentCopyTimeAdapter.getItem(position);
        equipment.setIsActiveEquipment(!equipment.getIsActiveEquipment());

        if (equipment.getIsActiveEquipment()) {
            selectedEquipmentList.add(equipment);
        } else {
            selectedEquipmentList.remove(equipment);
        }

        AppCompatButton selectAllButton = getView().findViewById(R.id.button_select_all);
        AppCompatButton deSelectAllButton = getView().findViewById(R.id.deselect_all);
        // Unticking any item while all were selected brings back Select All; once the selected
        // count reaches the list size, Deselect All is shown instead.
        if (isAllSelected && !equipment.getIsActiveEquipment()) {
            isAllSelected = false;
            selectAllButton.setVisibility(View.VISIBLE);
            deSelectAllButton.setVisibility(View.GONE);
        } else if (equipmentList.size() == selectedEquipmentList.size()) {
            deSelectAllButton.setVisibility(View.VISIBLE);
            selectAllButton.setVisibility(View.GONE);
            isAllSelected = true;
        }

        equipmentCopyTimeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

        // Every click is ignored while a copy request is running, so the user cannot change the
        // selection or submit twice.
        if (isWebRequestInProgress) {
            return;
        }

        switch (view.getId()) {
            // Each weekday layout is paired with its own name view and the date view for the same
            // slot, for example Sunday with the first slot and Saturday with the seventh.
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
            case R.id.copy_time_sunday_layout:
                onDaySelect(R.id.copy_time_sunday_layout, R.id.sunday_text_view, R.id.first_weekday_date_text_view);
                break;
            case R.id.copy_time_dismiss_button:
                onDismissClick();
                break;
            case R.id.button_select_all:
                onSelectAllClick();
                break;
            case R.id.deselect_all:
                onDeSelectAllClick();
                break;
            case R.id.copy_time_done_button:
                onDoneClick();
                break;
        }
    }

    @Override
    public void onSuccess(WebServiceRequest context, Object data) {

        // A tablet host is told of success as soon as an AddEquipmentTimes request returns HTTP
        // 200.
        if (BaseActivity.isTablet && context instanceof AddEquipmentTimes) {
            if (context.getResponseCode() != null && context.getResponseCode().getStatusCode() == HttpURLConnection.HTTP_OK) {
                setFragmentResult(Activity.RESULT_OK, null);
            }
        }
        // Every finished copy request starts a weekly time and comment download using the
        // caller-supplied startDate and endDate fields.
        if (context instanceof CopyTimeForEquipment) {
            RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroup(startDate, endDate);
            RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload(startDate, endDate);
        }

        // The first weekly time download to succeed clears the busy flag, shows the success
        // message and closes the screen, either as a dialog or by popping the back stack.
        if (context instanceof DownloadEquipmentWeeklyTime) {

            if (BaseActivity.isTablet) {
                setFragmentResult(Activity.RESULT_OK, null);
            }

            hideProgressBar();
            isWebRequestInProgress = false;
            showWarningDialog(getString(R.string.msg_copy_time_successfully));
            if (BaseActivity.isTablet) {
                getDialog().dismiss();
            } else {
                getFragmentManager().popBackStack();
            }
        }
    }

    @Override
    public void onFailure(WebServiceRequest context, Object data, String Message) {
        // On failure the progress bar is hidden and the screen is closed the same way as on
        // success, without a success message.
        hideProgressBar();
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == R.id.include_comments_toggleButton) {
            shouldIncludeComments = isChecked;
        }
    }

    private void onDoneClick() {

        // If selected date list is empty
        if (selectedDate.size() == 0) {
            showWarningDialog(getString(R.string.msg_please_select_date));
            return;
        }

        // If selected equipment list is empty
        if (selectedEquipmentList.size() == 0) {
            showWarningDialog(getString(R.string.msg_please_select_equipments));
            return;
        }

        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        // Send one copy request per run of consecutive selected dates
        long startDate = 0, endDate = 0;
        // previousPosition holds one past the last selected slot, so diff is 0 exactly when the
        // current slot directly follows a selected one.
        int previousPosition = 0, currentPosition;
        boolean isDateListEnd = false;
        // Example: with slots 1, 2 and 4 selected, slot 1 starts a run, slot 2 extends it, slot 3
        // sends the range slot1–slot2, slot 4 starts a new run and slot 5 sends slot4–slot4.
        for (int index = 0; index < dateList.size(); index++) {
            long date = dateList.get(index);
            if (selectedDate.contains(date)) {
                currentPosition = index + 1;
                int diff = index - previousPosition;
                if (diff == 0) {
                    if (startDate == 0) {
                        startDate = date;
                    }
                    endDate = date;
                } else {
                    startDate = date;
                    endDate = date;
                }
                previousPosition = currentPosition;
            } else if ((startDate > 0) && (endDate > 0)) {
                initCopyTimeFormEmployees(startDate, endDate);
                isDateListEnd = true;
                startDate = 0;
                endDate = 0;
            }
        }

        // A run that reaches the last slot is sent here. If no selected date equals any dateList
        // entry, nothing is sent and the screen is simply closed.
        if (startDate > 0) {
            if (endDate == 0) {
                endDate = startDate;
            }
            initCopyTimeFormEmployees(startDate, endDate);
        } else if (!isDateListEnd) {
            onDismissClick();
        }
    }

    private void onSelectAllClick() {
        // Selection is updated before the buttons are swapped, so only one of Select All and
        // Deselect All is visible at a time.
        selectAllEmployeeFromList();
        getView().findViewById(R.id.button_select_all).setVisibility(View.GONE);
        getView().findViewById(R.id.deselect_all).setVisibility(View.VISIBLE);
    }

    private void onDeSelectAllClick() {
        deselectAllEmployeeList();
        getView().findViewById(R.id.button_select_all).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.deselect_all).setVisibility(View.GONE);
    }

    private void onDismissClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * Select the day from the layout selected
     *
     * @param layoutId       select week layout
     * @param weekDayId      week day text view id
     * @param weekDayDateTxt week day date text view id
     */
    private void onDaySelect(int layoutId, int weekDayId, int weekDayDateTxt) {
        // Returns early when the view is already gone, since the method needs to look up the
        // slot's views.
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        // Week day layout
        RelativeLayout dayLayout = rootView.findViewById(layoutId);

        // Week day name
        AppCompatTextView weekDayTextView = rootView.findViewById(weekDayId);
        // The name view holds the slot date's real weekday abbreviation, set by initializeWeek,
        // not the fixed weekday of its layout.
        String weekDayName = weekDayTextView.getText().toString();

        // Week day date
        AppCompatTextView weekDayDateTextView = rootView.findViewById(weekDayDateTxt);

        // Week day date string
        StringBuilder weekDayDateTxt1 = new StringBuilder();
        // Rebuilds a full date from the label text. Parsing with "EEE, MMM dd, yyyy" only works if
        // the date label reads as month and day. The year comes from that slot's date in dateList.
        weekDayDateTxt1.append(weekDayName).append(", ")
                .append(weekDayDateTextView.getText().toString())
                .append(", ").append(DateFormat.format("yyyy", new Date(dateList.get(weekDayDateTextViewList.indexOf(weekDayDateTextView)))));

        // Convert string date to long
        long selectedDateLongValue = DateConversion.fromStringToLong(weekDayDateTxt1.toString(), "EEE, MMM dd, yyyy");

        // The layout's selected state is the toggle: selecting adds the parsed date and turns the
        // text black, deselecting removes it and turns the text white.
        if (dayLayout.isSelected()) {
            dayLayout.setSelected(false);
            weekDayTextView.setTextColor(getResources().getColor(R.color.white));
            weekDayDateTextView.setTextColor(getResources().getColor(R.color.white));
            // The long value is boxed, so List.remove(Object) removes the matching date rather
            // than treating the value as an index.
            selectedDate.remove(selectedDateLongValue);
        } else {
            dayLayout.setSelected(true);
            weekDayTextView.setTextColor(getResources().getColor(R.color.black));
            weekDayDateTextView.setTextColor(getResources().getColor(R.color.black));
            selectedDate.add(selectedDateLongValue);
        }
    }

    private void initializeWeek(View rootView) {

        // The same system date format writes each slot's date text; onDaySelect later has to parse
        // that text back into a date.
        String formatString = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);

        if (!isFromDailyTimeCard) {
            // Pay-period mode writes the weekday name and date text for all seven slots from
            // dateList.
            for (int index = 0, n = 7; index < n; index++) {

                AppCompatTextView dateName = weekDayNameTextViewList.get(index);
                AppCompatTextView dateTxt = weekDayDateTextViewList.get(index);
                long date = dateList.get(index);
                Date weekDayDate = new Date(date);
                dateName.setText(DateFormat.format("EEE", weekDayDate));
                dateTxt.setText(DateFormat.format(formatString, weekDayDate));
            }
        } else {
            // Daily mode fills only the first slot, matching the single dateList entry.
            for (int index = 0, n = 1; index < n; index++) {

                AppCompatTextView dateName = weekDayNameTextViewList.get(index);
                AppCompatTextView dateTxt = weekDayDateTextViewList.get(index);
                long date = dateList.get(index);
                Date weekDayDate = new Date(date);
                dateName.setText(DateFormat.format("EEE", weekDayDate));
                dateTxt.setText(DateFormat.format(formatString, weekDayDate));
            }
            // Hide the other date layout
            hideOtherWeekDayLayouts(rootView);
        }
    }

    /**
     * Select all equipment from the list
     */
    private void selectAllEmployeeFromList() {
        // Adding only items that are missing keeps selectedEquipmentList free of duplicates when
        // some items were already chosen by tapping.
        for (Equipment equipment : equipmentList) {
            equipment.setIsActiveEquipment(true);
            if (!selectedEquipmentList.contains(equipment)) {
                selectedEquipmentList.add(equipment);
            }
        }
        isAllSelected = true;
        equipmentCopyTimeAdapter.setEquipments(equipmentList);
        equipmentCopyTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Deselect all equipment in the list
     */
    private void deselectAllEmployeeList() {
        // Clears the flags shown in the list and empties selectedEquipmentList.
        for (Equipment equipment : equipmentList) {
            // Clears the flag shown in the list and empties selectedEquipmentList, so both stay in
            // step for the next tap.
            equipment.setIsActiveEquipment(false);
        }
        selectedEquipmentList.clear();
        isAllSelected = false;
        equipmentCopyTimeAdapter.setEquipments(equipmentList);
        equipmentCopyTimeAdapter.notifyDataSetChanged();
    }

    /**
     * Hide all week day layouts except the first one
     *
     * @param rootView view
     */
    private void hideOtherWeekDayLayouts(View rootView) {
        // Sunday's layout stays visible because it holds the first slot, the only one filled in
        // daily mode.
        rootView.findViewById(R.id.copy_time_monday_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.copy_time_tuesday_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.copy_time_wednesday_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.copy_time_thursday_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.copy_time_friday_layout).setVisibility(View.GONE);
        rootView.findViewById(R.id.copy_time_saturday_layout).setVisibility(View.GONE);
    }

    /**
     * Copy time of the source equipment to the selected equipment
     *
     * @param startDate start date
     * @param endDate   end date
     */
    private void initCopyTimeFormEmployees(long startDate, long endDate) {

        // With no source equipment loaded the call does nothing, and no progress bar or busy flag
        // is set.
        if (selectedEquipment == null)
            return;

        CopyTimeForEquipment copyRequest = new CopyTimeForEquipment(getApplicationWeakContext());
        // Destination equipment
        List<String> destinationEmployee = new ArrayList<>();
        for (Equipment equipment : selectedEquipmentList) {
            // Destinations are sent as server keys, taken from the current selectedEquipmentList
            // in its order.
            destinationEmployee.add(equipment.getServerKey());
        }
        copyRequest.setDestinationEquipmentServerKeyList(destinationEmployee);
        copyRequest.setStartDate(startDate);
        copyRequest.setEndDate(endDate);
        copyRequest.setSelectedGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        copyRequest.setShouldReplicateComments(shouldIncludeComments);
        copyRequest.setSourceEquipmentServerKey(selectedEquipment.getServerKey());

        // Queued at high priority through the sync manager; the result comes back to onSuccess or
        // onFailure.
        BackgroundSyncManager.getInstance().addWebAPI(copyRequest, AppConstants.HttpPriority.High);

        // Set after each queued run, so all clicks stay blocked until the follow-up download
        // succeeds.
        isWebRequestInProgress = true;
        showProgressBar();
    }
}
