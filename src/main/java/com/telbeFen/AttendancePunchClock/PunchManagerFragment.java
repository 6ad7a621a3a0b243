/*
 * Shows and edits one day's attendance punches for the active employees of the current group, one
 * list row per in/out pair. onStart registers for sync broadcasts and calls refreshPunchList. That
 * method reads the day's Attendance rows from the local database and turns each shift and break
 * into AttendancePunch rows for PunchManagerAdapter. onStart then may start a server download, and
 * a successful DownloadAttendance rebuilds the list. Row taps open dialog fragments under request
 * codes, and their results come back through onActivityResult, which edits currentAttendance.
 * saveAttendance then stores it, queues an upload when the network is up and refreshes the
 * home-screen widget. Three fields are shared across these calls: selectedDate (always a day's
 * beginning), currentAttendance (the record being edited) and isWebRequestInProgress (locks the
 * screen while a download runs).
 */
package com.telbeFen.AttendancePunchClock;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppWidget.WidgetHelper;
import com.telbeFen.Comparator.AttendanceListSort;
import com.telbeFen.DailyTimeCard.DatePickerFragment;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Generic.AttendanceLocationFragment;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.AttendancePunch;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddAttendanceManual;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Every click, including those from list rows and menu items, arrives in this fragment's onClick
 * switch, and every dialog result arrives in onActivityResult, so a new control needs a case in
 * one or both.
 */
public class PunchManagerFragment extends BaseFragment {
    /**
     * Tag passed to LogUtility when an exception is caught here.
     */
    public static final String CLASS_TAG = "PunchManagerFragment";
    /**
     * The Attendance the next save acts on. Each handler sets it first: break taps take it from
     * the view tag, and punch edits take it from the adapter row, so saveAttendance and
     * onBreakStartTimeSelect act on the record last touched.
     */
    private Attendance currentAttendance;
    /**
     * Start-of-day timestamp of the day on screen. It is the lower end of the database range in
     * refreshPunchList and is compared against today's start to enable the next-day arrow.
     */
    private long selectedDate;
    /**
     * Pattern used to write the date label and, in onDateClick, to parse that label back into day,
     * month and year, so both uses must stay the same pattern.
     */
    private String systemDateFormat;
    private PunchManagerAdapter punchManagerAdapter;
    /**
     * Set only when a download actually starts in onRefreshClick and cleared only when a
     * DownloadAttendance succeeds. While it is set, onClick ignores every tap and onRefreshClick
     * returns at once.
     */
    private boolean isWebRequestInProgress;
    private static final long ONE_MINUTE_MILLISECONDS = 1000 * 60;

    /**
     * Gives the pattern a usable value before onCreate swaps in the one from RemotePayrollHelper.
     */
    public PunchManagerFragment() {
        systemDateFormat = "EEE MMM dd, yyyy";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The current time is taken and then cut back to the day's beginning. The range query and
        // the "is today" check both compare against that exact value.
        selectedDate = DateConversion.getCurrentDate();
        selectedDate = DateConversion.getDayBeginningTime(selectedDate);
        // An empty record so that currentAttendance is never null before the first row is touched.
        currentAttendance = new Attendance();
        systemDateFormat = RemotePayrollHelper.getInstance()
                .getSystemDateFormat(true, "", "EEE ");
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // BaseFragment inflates the punch-manager layout, and initView then wires that same view
        // tree before it is returned.
        View mainView = super.onCreateView(layoutInflater, R.layout.fragment_punch_manager, viewGroup, false);
        initView(mainView);
        initGoogleClient();
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On phones this screen owns the action bar and sets its title; on tablets the bar is left
        // as the hosting activity set it.
        if (!BaseActivity.isTablet) {
            showActionBar();
            setActionBarTitle(getString(R.string.label_punch_management));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        menuInflater.inflate(R.menu.refresh_help_menu, menu);
        // The refresh item is drawn with a font glyph; tapping it reaches onClick as menu_refresh
        // and forces a download.
        modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.refresh);

        MenuItem menuItem = menu.findItem(R.id.menu_help);
        // The help item is kept and styled only on tablets and hidden on phones.
        if (BaseActivity.isTablet) {
            modifyHelpOptionMenuItem(menuItem);
        } else {
            hideOptionMenuItem(menuItem);
        }
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        LinearLayout previousDateLayout = (LinearLayout) root.findViewById(R.id.previous_date_layout);
        previousDateLayout.setOnClickListener(this);
        LinearLayout nextDateLayout = (LinearLayout) root.findViewById(R.id.next_date_layout);
        nextDateLayout.setOnClickListener(this);
        nextDateLayout.setEnabled(false);

        final AppCompatTextView previousDate = (AppCompatTextView) root.findViewById(R.id.previous_date);
        previousDate.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        final AppCompatTextView nextDate = (AppCompatTextView) root.findViewById(R.id.next_date);
        nextDate.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        // Grey marks the arrow as unavailable; onDateChange switches it to orange when moving
        // forward is allowed.
        nextDate.setTextColor(getResources().getColor(R.color.light_dark_gray));
        nextDate.setEnabled(false);

        AppCompatTextView currentDate = (AppCompatTextView) root.findViewById(R.id.current_date);
        currentDate.setOnClickListener(this);
        currentDate.setText(DateConversion.fromLongToString(selectedDate, systemDateFormat));

        final AppCompatTextView punchLocation = (AppCompatTextView) root.findViewById(R.id.punch_location);
        punchLocation.setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
        punchLocation.setOnClickListener(this);
        // Shown only when GPS capture is allowed. refreshPunchList may hide it again when none of
        // the day's punches carries coordinates.
        punchLocation.setVisibility(RemotePayrollHelper.getInstance().isAllowGpsCapture() ? View.VISIBLE : View.GONE);

        SearchView searchView = (SearchView) root.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        // Each change of the search text goes to onQueryTextChange, which filters the adapter;
        // refreshPunchList reapplies the same text after each rebuild.
        searchView.setOnQueryTextListener(this);

        // The adapter receives this fragment as well. onClick later reads each row control's list
        // position from the tag stored under that control's own id.
        punchManagerAdapter = new PunchManagerAdapter(getApplicationContext(), this);
        ListView punchListView = (ListView) root.findViewById(R.id.punch_list_view);
        View emptyStateView = root.findViewById(R.id.empty_punch_text_view);
        // With no rows, for example on a day without attendance, the list shows the empty-state
        // text instead.
        punchListView.setEmptyView(emptyStateView);
        punchListView.setAdapter(punchManagerAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered here and unregistered in onDestroyView.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // Local data is shown first so the list fills without waiting for the network. The
        // non-forced refresh after it may then fetch newer data for the same day.
        refreshPunchList();
        onRefreshClick(false);
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object result) {
        // Both uploads and downloads report here. The list is rebuilt from the database after
        // either one, so rows reflect whatever those requests stored.
        super.onSuccess(request, result);
        if (request instanceof DownloadAttendance) {
            // Clearing the flag unlocks onClick and allows the next onRefreshClick; it is cleared
            // only on this success path.
            isWebRequestInProgress = false;
            hideProgressBar();
            refreshPunchList();
        }

        if (request instanceof AddAttendanceManual) {
            refreshPunchList();
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object result, String additionalInfo) {
    }

    @Override
    public void onClick(View view) {
        // While a download runs, every tap is dropped, including refresh, date changes and row
        // edits, until onSuccess clears the flag.
        if (isWebRequestInProgress) {
            return;
        }

        // Screen coordinates are used only to place the date picker. For a label at x=100, y=400
        // with width 200, the picker is anchored at (300, 350): the right edge, 50 pixels higher.
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        Long startTime;
        switch (view.getId()) {
            case R.id.current_date_layout:
            case R.id.current_date:
                onDateClick(location[0] + view.getWidth(), location[1] - 50);
                break;

            case R.id.next_date_layout:
                onDateChange(true);
                break;

            case R.id.previous_date_layout:
                onDateChange(false);
                break;

            case R.id.punch_in_time:
                onUpdatePunchInClick((int) view.getTag(R.id.punch_in_time));
                break;

            case R.id.punch_out_time:
                onUpdatePunchOutClick((int) view.getTag(R.id.punch_out_time));
                break;

            case R.id.add_punch:
                onAddPunchClick((int) view.getTag(R.id.add_punch));
                break;

            case R.id.delete_punch_in:
                onDeletePunchClick((int) view.getTag(R.id.delete_punch_in), true);
                break;

            case R.id.delete_punch_out:
                onDeletePunchClick((int) view.getTag(R.id.delete_punch_out), false);
                break;

            // Both location icons share one handler; the view id tells onLocationMapClick whether
            // to show the in side or the out side of the row.
            case R.id.punch_in_location:
            case R.id.punch_out_location:
                onLocationMapClick((int) view.getTag(view.getId()), view.getId());
                break;

            case R.id.menu_help:
                onHelpClick("Punch Management");
                break;

            case R.id.menu_refresh:
                onRefreshClick(true);
                break;

            case R.id.punch_location:
                onPunchLocationClick();
                break;

            // The tag holds the Attendance itself and is kept in currentAttendance so a later
            // picker result edits the same record. With break-1 type "2" the tap flips the taken
            // flag, first creating the break if it is missing, and saves at once. With "3" it
            // opens a time picker seeded with the existing start time. Any other value does
            // nothing.
            case R.id.break_1_layout:
                currentAttendance = (Attendance) view.getTag(view.getId());
                AttendanceBreak break1 = currentAttendance.getBreakOne();
                if (AttendanceSettingValuesHelper.getBreak1TypeSettingValue().equalsIgnoreCase("2")) {
                    if (break1 == null) {
                        break1 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue(), currentAttendance.getId());
                        currentAttendance.setBreakOne(break1);
                    }
                    break1.setTaken(!break1.isTaken());
                    saveBreak(break1);
                } else if (AttendanceSettingValuesHelper.getBreak1TypeSettingValue().equalsIgnoreCase("3")) {
                    startTime = (break1 != null) ? break1.getStartTime() : null;
                    launchTimePicker(startTime, R.id.break_1_layout);
                }
                break;

            // Same flow as break 1, using the break-2 setting, name and getters.
            case R.id.break_2_layout:
                currentAttendance = (Attendance) view.getTag(view.getId());
                AttendanceBreak break2 = currentAttendance.getBreakTwo();
                if (AttendanceSettingValuesHelper.getBreak2TypeSettingValue().equalsIgnoreCase("2")) {
                    if (break2 == null) {
                        break2 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue(), currentAttendance.getId());
                        currentAttendance.setBreakTwo(break2);
                    }
                    break2.setTaken(!break2.isTaken());
                    saveBreak(break2);
                } else if (AttendanceSettingValuesHelper.getBreak2TypeSettingValue().equalsIgnoreCase("3")) {
                    startTime = (break2 != null) ? break2.getStartTime() : null;
                    launchTimePicker(startTime, R.id.break_2_layout);
                }
                break;

            // Same flow as break 1, using the break-3 setting, name and getters.
            case R.id.break_3_layout:
                currentAttendance = (Attendance) view.getTag(view.getId());
                AttendanceBreak break3 = currentAttendance.getBreakThree();
                if (AttendanceSettingValuesHelper.getBreak3TypeSettingValue().equalsIgnoreCase("2")) {
                    if (break3 == null) {
                        break3 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue(), currentAttendance.getId());
                        currentAttendance.setBreakThree(break3);
                    }
                    break3.setTaken(!break3.isTaken());
                    saveBreak(break3);
                } else if (AttendanceSettingValuesHelper.getBreak3TypeSettingValue().equalsIgnoreCase("3")) {
                    startTime = (break3 != null) ? break3.getStartTime() : null;
                    launchTimePicker(startTime, R.id.break_3_layout);
                }
                break;

            // Same flow as break 1, using the break-4 setting, name and getters.
            case R.id.break_4_layout:
                currentAttendance = (Attendance) view.getTag(view.getId());
                AttendanceBreak break4 = currentAttendance.getBreakFour();
                if (AttendanceSettingValuesHelper.getBreak4TypeSettingValue().equalsIgnoreCase("2")) {
                    if (break4 == null) {
                        break4 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue(), currentAttendance.getId());
                        currentAttendance.setBreakFour(break4);
                    }
                    break4.setTaken(!break4.isTaken());
                    saveBreak(break4);
                } else if (AttendanceSettingValuesHelper.getBreak4TypeSettingValue().equalsIgnoreCase("3")) {
                    startTime = (break4 != null) ? break4.getStartTime() : null;
                    launchTimePicker(startTime, R.id.break_4_layout);
                }
                break;

            // Same flow as break 1, using the break-5 setting, name and getters.
            case R.id.break_5_layout:
                currentAttendance = (Attendance) view.getTag(view.getId());
                AttendanceBreak break5 = currentAttendance.getBreakFive();
                if (AttendanceSettingValuesHelper.getBreak5TypeSettingValue().equalsIgnoreCase("2")) {
                    if (break5 == null) {
                        break5 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue(), currentAttendance.getId());
                        currentAttendance.setBreakFive(break5);
                    }
                    break5.setTaken(!break5.isTaken());
                    saveBreak(break5);
                } else if (AttendanceSettingValuesHelper.getBreak5TypeSettingValue().equalsIgnoreCase("3")) {
                    startTime = (break5 != null) ? break5.getStartTime() : null;
                    launchTimePicker(startTime, R.id.break_5_layout);
                }
                break;

            case R.id.search_view:
                // A tap anywhere on the collapsed search view expands it for typing.
                SearchView searchView = (SearchView) view;
                searchView.onActionViewExpanded();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent has no extras to read, so nothing changes.
        if (data == null) {
            return;
        }

        int punchPosition;
        long timePickerResult;
        boolean isInPunchTime;
        switch (requestCode) {
            // From the PunchTypeFragment opened by onAddPunchClick. It carries the row and whether
            // an in or out punch is to be added, and leads on to a time picker.
            case 1036:
                punchPosition = data.getIntExtra("PunchPosition", 0);
                isInPunchTime = data.getBooleanExtra("IsInPunch", true);
                onPunchTypeSelection(punchPosition, isInPunchTime);
                break;

            // From the time pickers opened by onUpdatePunchInClick and onUpdatePunchOutClick. The
            // picked time is still local here; onUpdatePunchTime converts it to UTC.
            case 1035:
                punchPosition = data.getIntExtra("PunchPosition", 0);
                timePickerResult = data.getLongExtra("DateTimePickerResult", 0);
                isInPunchTime = data.getBooleanExtra("IsPunchInTime", false);
                onUpdatePunchTime(punchPosition, timePickerResult, isInPunchTime);
                break;

            // From the time picker opened by onPunchTypeSelection for a new punch.
            case 1034:
                punchPosition = data.getIntExtra("PunchPosition", 0);
                timePickerResult = data.getLongExtra("DateTimePickerResult", 0);
                isInPunchTime = data.getBooleanExtra("IsPunchInTime", false);
                onAddPunchTime(punchPosition, timePickerResult, isInPunchTime);
                break;

            case 1024:
                // The date picker returns a formatted string, not a timestamp, so it is parsed
                // with "MMM dd, yyyy". The screen reloads only when the parsed value differs from
                // selectedDate.
                timePickerResult = DateConversion.fromStringToLong(data.getStringExtra("DatePickerResult"), "MMM dd, yyyy");
                if (timePickerResult != selectedDate) {
                    onDateChange(timePickerResult);
                }
                break;

            case 1026:
                // From launchTimePicker. ResourceIdentifier is the break layout id that was
                // tapped, and it selects which break gets the start time.
                timePickerResult = data.getLongExtra("DateTimePickerResult", 0);
                onBreakStartTimeSelect(data.getIntExtra("ResourceIdentifier", 0), timePickerResult);
                break;

            case 1000:
                // From the delete confirmation. The punch is removed only when the user confirmed,
                // and the punch name travels through the dialog from onDeletePunchClick.
                boolean isOk = data.getBooleanExtra("IsOkFromConfirmation", false);
                if (isOk) {
                    punchPosition = data.getIntExtra("PunchPosition", 0);
                    String punchName = data.getStringExtra("PunchName");
                    onDeletePunchTime(punchPosition, punchName);
                }
                break;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String newText) {
        // Returning false leaves submit handling to the SearchView; filtering already happens on
        // each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filtering runs on every keystroke against the adapter's current rows; the null check
        // covers calls that arrive before initView.
        if (punchManagerAdapter != null) {
            punchManagerAdapter.getFilter().filter(newText);
        }
        return true;
    }

    /**
     * Maps the tapped break layout id to the matching break of currentAttendance, creating and
     * attaching a break named from settings if none exists. An id outside the five layouts leaves
     * the break null, so nothing is saved.
     */
    private void onBreakStartTimeSelect(int breakId, long breakStartTime) {
        AttendanceBreak attendanceBreak = null;
        switch (breakId) {
            case R.id.break_1_layout:
                attendanceBreak = currentAttendance.getBreakOne();
                if (attendanceBreak == null) {
                    attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue(), currentAttendance.getId());
                    currentAttendance.setBreakOne(attendanceBreak);
                }
                break;

            case R.id.break_2_layout:
                attendanceBreak = currentAttendance.getBreakTwo();
                if (attendanceBreak == null) {
                    attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue(), currentAttendance.getId());
                    currentAttendance.setBreakTwo(attendanceBreak);
                }
                break;

            case R.id.break_3_layout:
                attendanceBreak = currentAttendance.getBreakThree();
                if (attendanceBreak == null) {
                    attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue(), currentAttendance.getId());
                    currentAttendance.setBreakThree(attendanceBreak);
                }
                break;

            case R.id.break_4_layout:
                attendanceBreak = currentAttendance.getBreakFour();
                if (attendanceBreak == null) {
                    attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue(), currentAttendance.getId());
                    currentAttendance.setBreakFour(attendanceBreak);
                }
                break;

            case R.id.break_5_layout:
                attendanceBreak = currentAttendance.getBreakFive();
                if (attendanceBreak == null) {
                    attendanceBreak = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue(), currentAttendance.getId());
                    currentAttendance.setBreakFive(attendanceBreak);
                }
                break;
        }

        if (attendanceBreak != null) {
            // The picker works in local time while stored times are UTC; launchTimePicker applies
            // UtcToLocal to show the value again.
            breakStartTime = DateConversion.LocalToUtc(breakStartTime);
            attendanceBreak.setStartTime(breakStartTime);
            saveBreak(attendanceBreak);
        }
    }

    /**
     * Asks RemotePayrollHelper to download the selected day's attendance for the group. isForced
     * is true only from the refresh menu item; onStart and date changes pass false and leave the
     * choice to canDownloadAttendanceForSelectedGroup.
     */
    private void onRefreshClick(boolean isForced) {
        if (isWebRequestInProgress) {
            return;
        }
        if (Utility.isNetworkAvailable(getApplicationContext())) {
            long beginningDate = DateConversion.getDayBeginningTime(selectedDate);
            long endDate = DateConversion.getDayEndTime(selectedDate);
            // The flag and progress bar are set only when a download is actually started, so a
            // declined request leaves the screen unlocked.
            if (RemotePayrollHelper.getInstance().canDownloadAttendanceForSelectedGroup(beginningDate, endDate, isForced)) {
                RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(beginningDate, endDate);
                isWebRequestInProgress = true;
                showProgressBar();
            }
        } else {
            // With no network the message appears on automatic calls too, such as on each onStart
            // or date change.
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
        }
    }

    /**
     * Opens the punch-type dialog for a row. The result comes back as code 1036 with the same
     * position, then goes through onPunchTypeSelection and a time picker, then code 1034 and
     * onAddPunchTime.
     */
    private void onAddPunchClick(int punchPosition) {
        Bundle bundle = new Bundle();
        bundle.putInt("PunchPosition", punchPosition);

        PunchTypeFragment punchTypeFragment = new PunchTypeFragment();
        punchTypeFragment.setFragmentResultListener(this, 1036);
        punchTypeFragment.setArguments(bundle);
        // The dialog is shown under PunchDeleteConfirmationFragment's tag.
        punchTypeFragment.show(getFragmentManager(), PunchDeleteConfirmationFragment.CLASS_TAG);
    }

    /**
     * The confirmation carries the name of the in or out punch of that row. The name returns with
     * code 1000 and is what Attendance.deletePunch receives.
     */
    private void onDeletePunchClick(int punchPosition, boolean isInPunch) {
        AttendancePunch attendancePunch = punchManagerAdapter.getPositionItem(punchPosition);
        Bundle bundle = new Bundle();
        bundle.putInt("PunchPosition", punchPosition);
        bundle.putString("PunchName", isInPunch ? attendancePunch.getInPunchName() : attendancePunch.getOutPunchName());

        PunchDeleteConfirmationFragment fragment = new PunchDeleteConfirmationFragment();
        fragment.setFragmentResultListener(this, 1000);
        fragment.setArguments(bundle);
        fragment.show(getFragmentManager(), PunchDeleteConfirmationFragment.CLASS_TAG);
    }

    /**
     * Opens a time picker for a row's in time, limited so it cannot cross the neighbouring punches
     * of the same attendance. Bounds are the stored UTC punch values, while the preset hour and
     * minute are converted to local.
     */
    private void onUpdatePunchInClick(int punchPosition) {
        AttendancePunch attendancePunch = punchManagerAdapter.getPositionItem(punchPosition);
        TimePickerFragmentEx timePickerFragment = new TimePickerFragmentEx();
        timePickerFragment.setFragmentResultListener(this, 1035);
        timePickerFragment.setPunchPosition(punchPosition);
        timePickerFragment.setInTime(true);
        timePickerFragment.setCurrentDate(attendancePunch.getAttendance().getAttendanceDate());

        AttendancePunch adjacentPunch;
        // A zero time means the punch is empty, so the picker keeps its own default instead of
        // showing midnight.
        if (attendancePunch.getPunchInTime() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(DateConversion.UtcToLocal(attendancePunch.getPunchInTime())));
            timePickerFragment.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePickerFragment.setMinutes(calendar.get(Calendar.MINUTE));
        }

        // Get the Punch UP position above, to set it as lower bound.
        for (int position = punchPosition - 1; position >= 0; position--) {
            adjacentPunch = punchManagerAdapter.getPositionItem(position);
            if (adjacentPunch == null || adjacentPunch.isLastEntry()) {
                break;
            }
            // The nearest later time in the row above is taken first, its out time before its in
            // time.
            if (adjacentPunch != null) {
                if (adjacentPunch.getPunchOutTime() > 0) {
                    timePickerFragment.setUseLowerBound(true);
                    timePickerFragment.setLowerBoundTime(adjacentPunch.getPunchOutTime());
                    break;
                }

                if (adjacentPunch.getPunchInTime() > 0) {
                    timePickerFragment.setUseLowerBound(true);
                    timePickerFragment.setLowerBoundTime(adjacentPunch.getPunchInTime());
                    break;
                }
            }
        }

        // Get the Punch DOWN position below, to set it as upper bound
        if (attendancePunch.getPunchOutTime() > 0) {
            timePickerFragment.setUseUpperBound(true);
            timePickerFragment.setUpperBoundTime(attendancePunch.getPunchOutTime());
        } else {
            // Walks down until the list ends or a first-entry row starts another attendance. The
            // first nonzero in time, then out time, of a lower row becomes the limit.
            for (int position = punchPosition + 1; position != punchManagerAdapter.getCount(); position++) {
                adjacentPunch = punchManagerAdapter.getPositionItem(position);
                if (adjacentPunch == null || adjacentPunch.isFirstEntry()) {
                    break;
                }

                if (adjacentPunch.getPunchInTime() > 0) {
                    timePickerFragment.setUseUpperBound(true);
                    timePickerFragment.setUpperBoundTime(adjacentPunch.getPunchInTime());
                    break;

                }

                if (adjacentPunch.getPunchOutTime() > 0) {
                    timePickerFragment.setUseUpperBound(true);
                    timePickerFragment.setUpperBoundTime(adjacentPunch.getPunchOutTime());
                    break;
                }
            }
        }

        timePickerFragment.show(getFragmentManager(), TimePickerFragment.CLASS_TAG);
    }

    /**
     * The mirror of onUpdatePunchInClick for the out time. The row's own in time is the lower
     * limit when set, otherwise the nearest earlier time above; the upper limit is always searched
     * in the rows below.
     */
    private void onUpdatePunchOutClick(int punchPosition) {
        AttendancePunch attendancePunch = punchManagerAdapter.getPositionItem(punchPosition);
        TimePickerFragmentEx timePickerFragment = new TimePickerFragmentEx();
        timePickerFragment.setFragmentResultListener(this, 1035);
        timePickerFragment.setPunchPosition(punchPosition);
        timePickerFragment.setCurrentDate(attendancePunch.getAttendance().getAttendanceDate());

        AttendancePunch adjacentPunch;
        if (attendancePunch.getPunchOutTime() > 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date(DateConversion.UtcToLocal(attendancePunch.getPunchOutTime())));
            timePickerFragment.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePickerFragment.setMinutes(calendar.get(Calendar.MINUTE));
        }

        // Get lower bound time from the above Punch Out 
        if (attendancePunch.getPunchInTime() > 0) {
            timePickerFragment.setUseLowerBound(true);
            timePickerFragment.setLowerBoundTime(attendancePunch.getPunchInTime());
        } else {
            for (int position = punchPosition - 1; position >= 0; position--) {
                adjacentPunch = punchManagerAdapter.getPositionItem(position);
                if (adjacentPunch == null || adjacentPunch.isLastEntry()) {
                    break;
                }

                if (adjacentPunch != null) {
                    if (adjacentPunch.getPunchOutTime() > 0) {
                        timePickerFragment.setUseLowerBound(true);
                        timePickerFragment.setLowerBoundTime(adjacentPunch.getPunchOutTime());
                        break;
                    }

                    if (adjacentPunch.getPunchInTime() > 0) {
                        timePickerFragment.setUseLowerBound(true);
                        timePickerFragment.setLowerBoundTime(adjacentPunch.getPunchInTime());
                        break;
                    }
                }
            }
        }

        // Get upper bound time from the Punch IN below
        for (int position = punchPosition + 1; position != punchManagerAdapter.getCount(); position++) {
            adjacentPunch = punchManagerAdapter.getPositionItem(position);
            if (adjacentPunch == null || adjacentPunch.isFirstEntry()) {
                break;
            }

            if (adjacentPunch.getPunchInTime() > 0) {
                timePickerFragment.setUseUpperBound(true);
                timePickerFragment.setUpperBoundTime(adjacentPunch.getPunchInTime());
                break;
            }

            if (adjacentPunch.getPunchOutTime() > 0) {
                timePickerFragment.setUseUpperBound(true);
                timePickerFragment.setUpperBoundTime(adjacentPunch.getPunchOutTime());
                break;
            }
        }

        timePickerFragment.show(getFragmentManager(), TimePickerFragment.CLASS_TAG);
    }

    /**
     * Opens an unbounded time picker for adding a punch of the chosen side to the row's
     * attendance; its result returns as code 1034.
     */
    private void onPunchTypeSelection(int punchPosition, boolean isInPunchSelected) {
        AttendancePunch attendancePunch = punchManagerAdapter.getPositionItem(punchPosition);
        TimePickerFragmentEx timePickerFragment = new TimePickerFragmentEx();
        timePickerFragment.setFragmentResultListener(this, 1034);
        timePickerFragment.setPunchPosition(punchPosition);
        timePickerFragment.setInTime(isInPunchSelected);
        timePickerFragment.setCurrentDate(attendancePunch.getAttendance().getAttendanceDate());
        timePickerFragment.show(getFragmentManager(), TimePickerFragment.CLASS_TAG);
    }

    /**
     * Adds the punch to the row's attendance in UTC, using the fragment's current coordinates and
     * that row's existing photo path for the chosen side. The row list itself is rebuilt only by
     * refreshPunchList, which runs after an AddAttendanceManual success or the next reload.
     */
    private void onAddPunchTime(int punchPosition, long punchTime, boolean isInTimeSelected) {
        AttendancePunch punch = punchManagerAdapter.getPositionItem(punchPosition);
        currentAttendance = punch.getAttendance();
        punchTime = DateConversion.LocalToUtc(punchTime);
        currentAttendance.addPunch(punchTime, currentLatitude, currentLongitude, isInTimeSelected,
                isInTimeSelected ? punch.getInTimePhotoPath() : punch.getOutTimePhotoPath());
        saveAttendance();
    }

    private void onUpdatePunchTime(int punchPosition, long punchTime, boolean isPunchInTime) {
        // Shows the picked local time as a short message before it is converted.
        Utility.showMessage(getApplicationContext(), DateConversion.fromLongToString(punchTime, "dd:MM:yyyy hh:mm:ss a"));

        try {
            // The row object is updated as well as the Attendance, so notifyDataSetChanged shows
            // the new time without a rebuild. Any failure is only logged and leaves the row as it
            // was drawn.
            punchTime = DateConversion.LocalToUtc(punchTime);
            AttendancePunch punch = punchManagerAdapter.getPositionItem(punchPosition);
            currentAttendance = punch.getAttendance();

            if (isPunchInTime) {
                currentAttendance.updatePunch(punch.getInPunchName(), currentLatitude, currentLongitude, punchTime);
                punch.setPunchInTime(punchTime);
            } else {
                punch.setPunchOutTime(punchTime);
                currentAttendance.updatePunch(punch.getOutPunchName(), currentLatitude, currentLongitude, punchTime);
            }

            punchManagerAdapter.notifyDataSetChanged();
            currentAttendance.setLastSyncedOn(DateConversion.getCurrentDate());
            currentAttendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            currentAttendance.setIsFromPunchClock(true);
            currentAttendance.save();
            saveAttendance();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Removes the named punch from the row's attendance and saves. As with adding, the list
     * changes shape only after refreshPunchList runs again.
     */
    private void onDeletePunchTime(int punchPosition, String punchName) {
        try {
            AttendancePunch punch = punchManagerAdapter.getPositionItem(punchPosition);
            currentAttendance = punch.getAttendance();
            currentAttendance.deletePunch(punchName);
            currentAttendance.setLastSyncedOn(DateConversion.getCurrentDate());
            currentAttendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            currentAttendance.setIsFromPunchClock(true);
            currentAttendance.save();
            saveAttendance();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Rebuilds every row for selectedDate from the database, then reapplies the current search
     * text. Any exception is logged and leaves the previous rows in place.
     */
    private void refreshPunchList() {
        try {
            List<Employee> employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            List<Long> employeeIds = new ArrayList<>();
            for (Employee employee : employeeList) {
                employeeIds.add(employee.getId());
            }

            // Keeps attendance records of the listed employees whose date falls between the start
            // and the end of the selected day.
            List<Attendance> attendanceList = DaoHelper.getInstance().getDaoSession().getAttendanceDao()
                    .queryBuilder()
                    .where(AttendanceDao.Properties.EmployeeId.in(employeeIds),
                            AttendanceDao.Properties.AttendanceDate.between(selectedDate, DateConversion.getDayEndTime(selectedDate)))
                    .list();

            List<AttendancePunch> punchList = new ArrayList<>();
            // With no records the location button is hidden, but only where GPS capture could have
            // shown it, and the adapter is emptied.
            if (attendanceList == null || attendanceList.isEmpty()) {
                if (RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
                    ((AppCompatTextView) getView().findViewById(R.id.punch_location)).setVisibility(View.GONE);
                }
                punchManagerAdapter.setAttendancePunchList(punchList);
                punchManagerAdapter.notifyDataSetChanged();
                return;
            }

            // Records are ordered by employee name, and the running position below follows that
            // order.
            Collections.sort(attendanceList, new AttendanceListSort(AppConstants.SORT_TYPE.BY_NAME));
            // The break types are read once per rebuild. Only breaks whose type is "4" become
            // punch rows, while the additional break is included whenever it has a time.
            String break1Type = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
            String break2HelperType = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
            String break3HelperType = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
            String break4HelperType = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
            String break5HelperType = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

            AttendancePunch punch;
            // position runs across all employees' rows and gives each row its list index;
            // locationPresent records whether any shown punch has a nonzero coordinate.
            int position = 0;
            boolean locationPresent = false;

            // Generate List<AttendancePunch> for multi-punch
            for (Attendance attendance : attendanceList) {
                punch = new AttendancePunch();
                punch.setAttendance(attendance);
                // The first-entry flag is where the downward bound search in the time editors
                // stops.
                punch.setFirstEntry(true);
                punch.setInPunchName("ShiftStart");
                AttendanceBreak shiftTime = attendance.getShiftTime();
                if (shiftTime != null) {
                    punch.setPunchInTime(shiftTime.getStartTime());
                    punch.setInTimeLatitude(shiftTime.getStartTimeLatitude());
                    punch.setInTimeLongitude(shiftTime.getStartTimeLongitude());
                    punch.setInTimePhotoPath(shiftTime.getStartTimePhotoPath());
                    // A latitude and longitude of exactly zero count as no location.
                    if (!locationPresent && (shiftTime.getStartTimeLatitude() != 0 || shiftTime.getStartTimeLongitude() != 0)) {
                        locationPresent = true;
                    }
                }

                // Counts the rows added for this record; the last-entry row takes the count as its
                // index.
                int attendanceIndex = 0;
                AttendanceBreak break1 = attendance.getBreakOne();
                if (break1 != null && break1Type.equalsIgnoreCase("4")
                        && (break1.getStartTime() > 0 || break1.getEndTime() > 0)) {
                    // The pending row is kept only if it has an in time or the break has a start.
                    // Otherwise it is dropped, so with no shift start and only a 12:30 break end,
                    // the first row shown opens at 12:30 and no first-entry row exists.
                    if (punch.getPunchInTime() > 0 || break1.getStartTime() > 0) {
                        punch.setOutPunchName("Break1Start");
                        punch.setPunchOutTime(break1.getStartTime());
                        punch.setOutTimeLatitude(break1.getStartTimeLatitude());
                        punch.setOutTimeLongitude(break1.getStartTimeLongitude());
                        punch.setOutTimePhotoPath(break1.getStartTimePhotoPath());
                        punch.setPosition(position++);
                        punch.setAttendanceIndex(attendanceIndex++);
                        punchList.add(punch);
                    }

                    // A new pending row starts at the break end; the next break or the shift end
                    // fills its out side.
                    punch = new AttendancePunch();
                    punch.setBreakName(break1.getName());
                    punch.setAttendance(attendance);
                    punch.setInPunchName("Break1End");
                    punch.setPunchInTime(break1.getEndTime());
                    punch.setInTimeLatitude(break1.getEndTimeLatitude());
                    punch.setInTimeLongitude(break1.getEndTimeLongitude());
                    punch.setInTimePhotoPath(break1.getEndTimePhotoPath());

                    if (!locationPresent && (break1.getStartTimeLatitude() != 0 || break1.getStartTimeLongitude() != 0
                            || break1.getEndTimeLatitude() != 0 || break1.getEndTimeLongitude() != 0)) {
                        locationPresent = true;
                    }
                }

                // Break 2 follows the same pattern as break 1, with its own type setting and punch
                // names.
                AttendanceBreak break2 = attendance.getBreakTwo();
                if (break2 != null && break2HelperType.equalsIgnoreCase("4")
                        && (break2.getStartTime() > 0 || break2.getEndTime() > 0)) {
                    if (punch.getPunchInTime() > 0 || break2.getStartTime() > 0) {
                        punch.setOutPunchName("Break2Start");
                        punch.setPunchOutTime(break2.getStartTime());
                        punch.setOutTimeLatitude(break2.getStartTimeLatitude());
                        punch.setOutTimeLongitude(break2.getStartTimeLongitude());
                        punch.setOutTimePhotoPath(break2.getStartTimePhotoPath());
                        punch.setPosition(position++);
                        punch.setAttendanceIndex(attendanceIndex++);
                        punchList.add(punch);
                    }

                    punch = new AttendancePunch();
                    punch.setBreakName(break2.getName());
                    punch.setAttendance(attendance);
                    punch.setInPunchName("Break2End");
                    punch.setPunchInTime(break2.getEndTime());
                    punch.setInTimeLatitude(break2.getEndTimeLatitude());
                    punch.setInTimeLongitude(break2.getEndTimeLongitude());
                    punch.setInTimePhotoPath(break2.getEndTimePhotoPath());

                    if (!locationPresent && (break2.getStartTimeLatitude() != 0 || break2.getStartTimeLongitude() != 0
                            || break2.getEndTimeLatitude() != 0 || break2.getEndTimeLongitude() != 0)) {
                        locationPresent = true;
                    }
                }

                // Break 3 follows the same pattern, with its own type setting and punch names.
                AttendanceBreak break3 = attendance.getBreakThree();
                if (break3 != null && break3HelperType.equalsIgnoreCase("4")
                        && (break3.getStartTime() > 0 || break3.getEndTime() > 0)) {
                    if (punch.getPunchInTime() > 0 || break3.getStartTime() > 0) {
                        punch.setOutPunchName("Break3Start");
                        punch.setPunchOutTime(break3.getStartTime());
                        punch.setOutTimeLatitude(break3.getStartTimeLatitude());
                        punch.setOutTimeLongitude(break3.getStartTimeLongitude());
                        punch.setOutTimePhotoPath(break3.getStartTimePhotoPath());
                        punch.setPosition(position++);
                        punch.setAttendanceIndex(attendanceIndex++);
                        punchList.add(punch);
                    }

                    punch = new AttendancePunch();
                    punch.setBreakName(break3.getName());
                    punch.setAttendance(attendance);
                    punch.setInPunchName("Break3End");
                    punch.setPunchInTime(break3.getEndTime());
                    punch.setInTimeLatitude(break3.getEndTimeLatitude());
                    punch.setInTimeLongitude(break3.getEndTimeLongitude());
                    punch.setInTimePhotoPath(break3.getEndTimePhotoPath());

                    if (!locationPresent && (break3.getStartTimeLatitude() != 0 || break3.getStartTimeLongitude() != 0
                            || break3.getEndTimeLatitude() != 0 || break3.getEndTimeLongitude() != 0)) {
                        locationPresent = true;
                    }
                }

                // Break 4 follows the same pattern, with its own type setting and punch names.
                AttendanceBreak break4 = attendance.getBreakFour();
                if (break4 != null && break4HelperType.equalsIgnoreCase("4")
                        && (break4.getStartTime() > 0 || break4.getEndTime() > 0)) {
                    if (punch.getPunchInTime() > 0 || break4.getStartTime() > 0) {
                        punch.setOutPunchName("Break4Start");
                        punch.setPunchOutTime(break4.getStartTime());
                        punch.setOutTimeLatitude(break4.getStartTimeLatitude());
                        punch.setOutTimeLongitude(break4.getStartTimeLongitude());
                        punch.setOutTimePhotoPath(break4.getStartTimePhotoPath());
                        punch.setPosition(position++);
                        punch.setAttendanceIndex(attendanceIndex++);
                        punchList.add(punch);
                    }

                    punch = new AttendancePunch();
                    punch.setBreakName(break4.getName());
                    punch.setAttendance(attendance);
                    punch.setInPunchName("Break4End");
                    punch.setPunchInTime(break4.getEndTime());
                    punch.setInTimeLatitude(break4.getEndTimeLatitude());
                    punch.setInTimeLongitude(break4.getEndTimeLongitude());
                    punch.setInTimePhotoPath(break4.getEndTimePhotoPath());

                    if (!locationPresent && break4.getStartTimeLatitude() != 0 || break4.getStartTimeLongitude() != 0
                            || break4.getEndTimeLatitude() != 0 || break4.getEndTimeLongitude() != 0) {
                        locationPresent = true;
                    }
                }

                // Break 5 follows the same pattern, with its own type setting and punch names.
                AttendanceBreak break5 = attendance.getBreakFive();
                if (break5 != null && break5HelperType.equalsIgnoreCase("4")
                        && (break5.getStartTime() > 0 || break5.getEndTime() > 0)) {
                    if (punch.getPunchInTime() > 0 || break5.getStartTime() > 0) {
                        punch.setOutPunchName("Break5Start");
                        punch.setPunchOutTime(break5.getStartTime());
                        punch.setOutTimeLatitude(break5.getStartTimeLatitude());
                        punch.setOutTimeLongitude(break5.getStartTimeLongitude());
                        punch.setOutTimePhotoPath(break5.getStartTimePhotoPath());
                        punch.setPosition(position++);
                        punch.setAttendanceIndex(attendanceIndex++);
                        punchList.add(punch);
                    }

                    punch = new AttendancePunch();
                    punch.setBreakName(break5.getName());
                    punch.setAttendance(attendance);
                    punch.setInPunchName("Break5End");
                    punch.setPunchInTime(break5.getEndTime());
                    punch.setInTimeLatitude(break5.getEndTimeLatitude());
                    punch.setInTimeLongitude(break5.getEndTimeLongitude());
                    punch.setInTimePhotoPath(break5.getEndTimePhotoPath());

                    if (!locationPresent && break5.getStartTimeLatitude() != 0 || break5.getStartTimeLongitude() != 0
                            || break5.getEndTimeLatitude() != 0 || break5.getEndTimeLongitude() != 0) {
                        locationPresent = true;
                    }
                }

                // The additional break has no type setting; any start or end time above zero puts
                // it in the chain.
                AttendanceBreak extraBreak = attendance.getAdditionalBreak();
                if (extraBreak != null && (extraBreak.getStartTime() > 0 || extraBreak.getEndTime() > 0)) {
                    if (punch.getPunchInTime() > 0 || extraBreak.getStartTime() > 0) {
                        punch.setOutPunchName("ExtraBreakStart");
                        punch.setPunchOutTime(extraBreak.getStartTime());
                        punch.setOutTimeLatitude(extraBreak.getStartTimeLatitude());
                        punch.setOutTimeLongitude(extraBreak.getStartTimeLongitude());
                        punch.setOutTimePhotoPath(extraBreak.getStartTimePhotoPath());
                        punch.setPosition(position++);
                        punch.setAttendanceIndex(attendanceIndex++);
                        punchList.add(punch);
                    }

                    punch = new AttendancePunch();
                    punch.setBreakName(extraBreak.getName());
                    punch.setAttendance(attendance);
                    punch.setInPunchName("ExtraBreakEnd");
                    punch.setPunchInTime(extraBreak.getEndTime());
                    punch.setInTimeLatitude(extraBreak.getEndTimeLatitude());
                    punch.setInTimeLongitude(extraBreak.getEndTimeLongitude());
                    punch.setInTimePhotoPath(extraBreak.getEndTimePhotoPath());

                    if (!locationPresent && extraBreak.getStartTimeLatitude() != 0 || extraBreak.getStartTimeLongitude() != 0
                            || extraBreak.getEndTimeLatitude() != 0 || extraBreak.getEndTimeLongitude() != 0) {
                        locationPresent = true;
                    }
                }

                // Handle the ShiftEnd
                if (shiftTime != null && (punch.getPunchInTime() > 0 || shiftTime.getEndTime() > 0)) {
                    punch.setOutPunchName("ShiftEnd");
                    punch.setPunchOutTime(shiftTime.getEndTime());
                    punch.setOutTimeLatitude(shiftTime.getEndTimeLatitude());
                    punch.setOutTimeLongitude(shiftTime.getEndTimeLongitude());
                    punch.setOutTimePhotoPath(shiftTime.getEndTimePhotoPath());
                    punch.setPosition(position++);
                    punch.setAttendanceIndex(attendanceIndex++);
                    punchList.add(punch);

                    if (!locationPresent && shiftTime.getEndTimeLatitude() != 0 || shiftTime.getEndTimeLongitude() != 0) {
                        locationPresent = true;
                    }
                }

                // A last-entry row follows each record that produced at least one row; it marks
                // where the upward bound search stops.
                if (attendanceIndex > 0) {
                    punch = new AttendancePunch();
                    punch.setAttendance(attendance);
                    punch.setLastEntry(true);
                    punch.setPosition(position++);
                    punch.setAttendanceIndex(attendanceIndex);
                    punchList.add(punch);
                }
            }

            // With GPS capture allowed, the location button is visible only when some punch of the
            // day has coordinates.
            if (RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
                ((AppCompatTextView) getView().findViewById(R.id.punch_location)).setVisibility(locationPresent ? View.VISIBLE : View.GONE);
            }

            punchManagerAdapter.setAttendancePunchList(punchList);
            punchManagerAdapter.notifyDataSetChanged();

            // Applying the query text again keeps the rebuilt list filtered the same way as before
            // the rebuild.
            SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
            punchManagerAdapter.getFilter().filter(searchView.getQuery().toString());
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Steps one day forward or back. For example, from a Wednesday start-of-day the previous arrow
     * gives Tuesday, which the other overload then normalises and loads.
     */
    private void onDateChange(boolean isNextDateClick) {
        long newDate = DateConversion.getDateForDays(selectedDate, isNextDateClick ? 1 : -1);
        onDateChange(newDate);
    }

    /**
     * Sets the new day, updates the label and the next-day arrow, then reloads from the database
     * and tries a non-forced download.
     */
    private void onDateChange(long newDate) {
        selectedDate = newDate;
        // Normalising again keeps the equality test below and the range query exact, whatever time
        // of day the caller passed.
        selectedDate = DateConversion.getDayBeginningTime(selectedDate);

        final AppCompatTextView currentDate = (AppCompatTextView) getView().findViewById(R.id.current_date);
        currentDate.setText(DateConversion.fromLongToString(selectedDate, systemDateFormat));

        final LinearLayout nextDateLayout = (LinearLayout) getView().findViewById(R.id.next_date_layout);
        nextDateLayout.setEnabled(false);

        final AppCompatTextView nextDate = (AppCompatTextView) getView().findViewById(R.id.next_date);
        // Moving forward is allowed only when the shown day is before today, so the arrow is
        // enabled and orange for past days and disabled and grey for today.
        if (selectedDate == DateConversion.getDayBeginningTime(DateConversion.getCurrentDate())) {
            nextDate.setEnabled(false);
            nextDate.setTextColor(getResources().getColor(R.color.light_dark_gray));
            nextDateLayout.setEnabled(false);
        } else {
            nextDate.setEnabled(true);
            nextDate.setTextColor(getResources().getColor(R.color.orange));
            nextDateLayout.setEnabled(true);
        }
        refreshPunchList();
        onRefreshClick(false);
    }

    /**
     * Opens a date picker at the given screen position, preset to the shown day and limited above
     * by the current date; its result returns as code 1024.
     */
    private void onDateClick(int xPosition, int yPosition) {
        String currentDateText = ((AppCompatTextView) getView().findViewById(R.id.current_date)).getText().toString();
        // Day, month and year come from parsing the label text with systemDateFormat, so the label
        // must have been written with that same pattern.
        int day = Integer.parseInt(DateConversion.fromStringToString(currentDateText, systemDateFormat, "dd"));
        int month = Integer.parseInt(DateConversion.fromStringToString(currentDateText, systemDateFormat, "MM"));
        int year = Integer.parseInt(DateConversion.fromStringToString(currentDateText, systemDateFormat, "yyyy"));

        DatePickerFragment datePickerFragment = new DatePickerFragment();
        datePickerFragment.setUpperDate(DateConversion.getCurrentDate());
        datePickerFragment.setDayOfMonth(day);
        // The month is passed one lower, matching the zero-based months of Calendar.
        datePickerFragment.setMonth(month - 1);
        datePickerFragment.setYear(year);
        datePickerFragment.setTopXPos(xPosition);
        datePickerFragment.setTopYPos(yPosition);
        datePickerFragment.setFragmentResultListener(this, 1024);
        datePickerFragment.show(getFragmentManager(), DatePickerFragment.CLASS_TAG);
    }

    /**
     * Opens the plain time picker for a break start. The result returns as code 1026 together with
     * resourceId, and the day is taken from currentAttendance, which the break tap has just set.
     */
    private void launchTimePicker(Long startTime, int resourceId) {
        try {
            TimePickerFragment timePickerFragment = new TimePickerFragment();
            timePickerFragment.setFragmentResultListener(this, 1026);
            timePickerFragment.setResourceIdentifier(resourceId);
            timePickerFragment.setCurrentDate(currentAttendance.getAttendanceDate());
            // A null or zero start leaves the picker at its default; a stored UTC start is
            // converted to local hour and minute.
            if (startTime != null && startTime > 0) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(DateConversion.UtcToLocal(startTime)));
                timePickerFragment.setHour(calendar.get(Calendar.HOUR_OF_DAY));
                timePickerFragment.setMinutes(calendar.get(Calendar.MINUTE));
            }
            timePickerFragment.show(getFragmentManager(), TimePickerFragment.CLASS_TAG);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Stamps the fragment's current coordinates onto the break's start before the whole attendance
     * is saved.
     */
    private void saveBreak(AttendanceBreak userUiBreak) {
        userUiBreak.setStartTimeLatitudeEx(currentLatitude);
        userUiBreak.setStartTimeLongitudeEx(currentLongitude);
        saveAttendance();
    }

    /**
     * Saves currentAttendance locally, redraws the list, uploads it when the network is up and
     * refreshes the home-screen widget. Exceptions are logged, and the in-memory edits stay in
     * place.
     */
    private void saveAttendance() {
        if (currentAttendance == null) {
            return;
        }

        try {
            currentAttendance.setLastSyncedOn(DateConversion.getCurrentDate());
            // The entity must be given the database session before save() can write it to the
            // database.
            currentAttendance.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            currentAttendance.setIsFromPunchClock(true);
            currentAttendance.save();
            punchManagerAdapter.notifyDataSetChanged();
            // With no network no upload is queued here. Because this fragment is the UI delegate,
            // a successful upload calls onSuccess, which rebuilds the list.
            if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                // If Network is available, post the values to add attendance
                AddAttendanceManual addAttendanceManual = new AddAttendanceManual(new WeakReference<>(getApplicationContext()));
                addAttendanceManual.setUiDelegate(this);
                addAttendanceManual.addAttendance(currentAttendance);
                BackgroundSyncManager.getInstance().addWebAPI(addAttendanceManual, AppConstants.HttpPriority.High);
            }
            WidgetHelper.forceRefresh(getApplicationContext());
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Opens the location view for one side of a row, passing its employee, time, coordinates and
     * photo path. It opens as a dialog on tablets and through loadFragment on phones.
     */
    private void onLocationMapClick(int punchPosition, int viewId) {
        // Only the in-location icon counts as the in side; any other id shows the out side.
        boolean isInPunchTime = (R.id.punch_in_location == viewId);
        AttendancePunch attendancePunch = punchManagerAdapter.getPositionItem(punchPosition);
        Bundle bundle = new Bundle();
        bundle.putLong("EmployeeId", attendancePunch.getAttendance().getEmployeeId());
        bundle.putBoolean("IsInPunchTime", isInPunchTime);
        bundle.putLong("PunchTime", (isInPunchTime ? attendancePunch.getPunchInTime() : attendancePunch.getPunchOutTime()));
        bundle.putDouble("Latitude", (isInPunchTime ? attendancePunch.getInTimeLatitude() : attendancePunch.getOutTimeLatitude()));
        bundle.putDouble("Longitude", isInPunchTime ? attendancePunch.getInTimeLongitude() : attendancePunch.getOutTimeLongitude());
        bundle.putString("PhotoPath", isInPunchTime ? attendancePunch.getInTimePhotoPath() : attendancePunch.getOutTimePhotoPath());

        AttendanceLocationFragment attendanceLocationFragment = new AttendanceLocationFragment();
        attendanceLocationFragment.setArguments(bundle);
        if (BaseActivity.isTablet) {
            attendanceLocationFragment.show(getFragmentManager(), AttendanceLocationFragment.CLASS_TAG);
        } else {
            loadFragment(attendanceLocationFragment, AttendanceLocationFragment.CLASS_TAG, true);
        }
    }

    /**
     * Opens the location view for the whole selected day; only the date is passed, unlike the
     * per-punch view.
     */
    private void onPunchLocationClick() {
        Bundle bundle = new Bundle();
        bundle.putLong("AttendanceDate", selectedDate);
        AttendanceLocationFragment attendanceLocationFragment = new AttendanceLocationFragment();
        attendanceLocationFragment.setArguments(bundle);
        if (BaseActivity.isTablet) {
            attendanceLocationFragment.show(getFragmentManager(), AttendanceLocationFragment.CLASS_TAG);
        } else {
            loadFragment(attendanceLocationFragment, AttendanceLocationFragment.CLASS_TAG, true);
        }
    }
}
