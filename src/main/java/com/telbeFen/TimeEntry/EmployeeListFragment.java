/*
 * Shows the employees of one group with their pay type totals and opens the time entries of the
 * tapped employee. Rows are built from local time entries and passed to EmployeeListAdapter. In
 * approval mode the list holds only the employee whose id came in the arguments; otherwise it
 * holds the active employees of the helper's selected group. The selection is kept in fields and
 * in AppPref. On a tablet it drives a TimeListFragment supplied by
 * onTimeEntryDetailsFragmentCreation; on a phone it pushes a new one. Downloads go through
 * BackgroundSyncManager, and on a phone a request counter blocks taps until each download ends.
 */
package com.telbeFen.TimeEntry;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.Employee.AddEmployeeFragment;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeEntryEmployeeRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used to show the list of employees of the selected group with their pay type totals, tapping an
 * employee row opens the time entries of this employee, Note also this file is being used to download the employee
 * time entries for the group through the web Api
 */

public class EmployeeListFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "EmployeeListFragment";
    /**
     * Source of the rows, in display order. It is replaced wholesale in normal mode and after an
     * employee is added.
     */
    private List<Employee> activeEmployeeList;
    /**
     * Built from activeEmployeeList in the same order. The adapter receives this same list object,
     * so clearing and refilling it changes the adapter's data, and notifyDataSetChanged must
     * follow.
     */
    private List<TimeEntryEmployeeRow> timeEntryEmployeeList;
    private EmployeeListAdapter employeeListAdapter;
    private boolean isFromApproval;
    /**
     * Raised only on the phone path of onRefreshClick and lowered for each DownloadEmployeeTime
     * result. While it is above zero, onClick and onItemClick ignore input.
     */
    private int totalRequestInProgress;
    private Groups selectedGroup;
    private long selectedGroupId;
    /**
     * Position of the last tapped row. onEditEmployee reuses it to select a row again after the
     * list is rebuilt.
     */
    private int selectedIndex;
    /**
     * Set only by onTimeEntryDetailsFragmentCreation. The tablet branch of onItemClick uses it, so
     * that call must come first.
     */
    private TimeListFragment timeListFragment;
    private long selectedEmployeeId;
    private Employee selectedEmployee;

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        timeEntryEmployeeList = new ArrayList<>();
        activeEmployeeList = new ArrayList<>();

        // Arguments are read only on first creation. After recreation the saved state wins, and
        // the ids are restored whatever the mode.
        if (savedInstance == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isFromApproval = bundle.getBoolean("IsTimeEntryFromApproval", false);
                // Outside approval mode the ids stay at zero here. onActivityCreated later sets
                // the group id from the helper's selected group.
                if (isFromApproval) {
                    selectedGroupId = bundle.getLong("SelectedGroupId");
                    selectedEmployeeId = bundle.getLong("SelectedEmployeeId");

                }
            }
        } else {
            isFromApproval = savedInstance.getBoolean("IsTimeEntryFromApproval", false);
            selectedGroupId = savedInstance.getLong("SelectedGroupId");
            selectedEmployeeId = savedInstance.getLong("SelectedEmployeeId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("IsTimeEntryFromApproval", isFromApproval);
        outState.putLong("SelectedGroupId", selectedGroupId);
        outState.putLong("SelectedEmployeeId", selectedEmployeeId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fragment is both the adapter's click listener, for photo taps, and the list's item
        // listener. The adapter tags each photo with its employee id, which onClick reads back as
        // a Long.
        View convertView = super.onCreateView(inflater, R.layout.fragment_time_entry_employee_list, container, false);
        initView(convertView);
        return convertView;
    }

    /**
     * Function to initialize the View
     *
     * @param convertView View
     */
    private void initView(View convertView) {

        employeeListAdapter = new EmployeeListAdapter(getApplicationContext(), this);
        ListView listView = convertView.findViewById(R.id.time_entry_employee_list_view);
        listView.setOnItemClickListener(this);
        listView.setAdapter(employeeListAdapter);
        listView.setSelected(true);


        // The add button is looked up and wired only on phones, and it shows only when the helper
        // allows adding employees.
        if (!BaseActivity.isTablet) {
            AppCompatButton addEmployeeButton = convertView.findViewById(R.id.edit_button);
            addEmployeeButton.setVisibility((RemotePayrollHelper.getInstance().canAddEmployeeAllowed() ? View.VISIBLE : View.GONE));
            addEmployeeButton.setOnClickListener(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!BaseActivity.isTablet) {
            inflater.inflate(R.menu.refresh_menu, menu);

            MenuItem item = menu.findItem(R.id.menu_refresh);
            modifyOptionMenuItem(item, R.string.label_refresh);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!BaseActivity.isTablet) {
            showActionBar();
            setActionBarTitle(getString(R.string.label_time_summary));
        }

        try {
            // Approval mode loads the group and the one employee from DaoHelper by the restored
            // ids. Normal mode takes both from the helper and overwrites selectedGroupId.
            if (isFromApproval) {
                selectedGroup = DaoHelper.getInstance().getGroup(selectedGroupId);
                selectedEmployee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
                activeEmployeeList.add(selectedEmployee);
            } else {
                selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                selectedGroupId = selectedGroup.getId();
                activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            }
            // The first employee becomes the selection before the rows are built. That way
            // refreshEmployeeList can find it and highlight position 0. A restored
            // selectedEmployeeId is replaced here.
            if (activeEmployeeList != null && !activeEmployeeList.isEmpty()) {
                updateCacheForSelectedEmployee(activeEmployeeList.get(0));
            }
            if (BaseActivity.isTablet) {
                setActionBarTitle(selectedGroup.getName());
            }
            // Builds rows from local data only. Any exception in this block, such as from a
            // missing group, is logged and not thrown.
            refreshEmployeeList(false);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        if (!BaseActivity.isTablet) {
            // Registered only on phones, matching the unregister in onDestroyView. The refresh is
            // not forced, so canDownloadTimeForGroup decides whether a download starts.
            BackgroundSyncManager.getInstance().registerReceiver(this);
        }
        onRefreshClick(false);
    }

    @Override
    public void onDestroyView() {
        if (!BaseActivity.isTablet) {
            BackgroundSyncManager.getInstance().unregisterReceiver();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {

        // While downloads are pending, refresh, add and photo taps are dropped.
        if (totalRequestInProgress > 0) {
            return;
        }

        switch (view.getId()) {
            case R.id.menu_refresh:
                onRefreshClick(true);
                break;

            case R.id.edit_button:
                onAddEmployeeClick();
                break;

            case R.id.employee_image:
                long employeeId = (Long) view.getTag(R.id.employee_image);
                onEmployeePhotoClick(employeeId);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes match those passed to setFragmentResultListener: 1008 for adding an
        // employee and 1013 for employee detail.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // add employee
                case 1008:
                    // After an add, the active list is reloaded and the tablet add flag is
                    // cleared. onEditEmployee(false) then rebuilds the rows and opens the selected
                    // employee again.
                    activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
                    onAddEmployeeButtonDone();
                    onEditEmployee(false);
                    break;

                // employee detail
                case 1013: {
                    // On return from employee detail, the rows are rebuilt and reselected only on
                    // tablets.
                    if (BaseActivity.isTablet) {
                        onEditEmployee(true);
                    }
                }
                break;
            }

        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On a tablet, a cancel re-registers the time list's receiver and clears its
            // add-employee flag.
            if (BaseActivity.isTablet) {
                if (getFragmentManager() != null) {
                    TimeListFragment timeListFragment = (TimeListFragment) getFragmentManager().findFragmentByTag(TimeListFragment.CLASS_TAG);
                    timeListFragment.registerReceiver();
                    onAddEmployeeButtonDone();
                }
            }
        } else if (resultCode == 1031) {
            // Custom result code 1031 only clears the add-employee flag, and that happens only on
            // tablets.
            onAddEmployeeButtonDone();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view1, int position, long l) {

        // The steps are: record the position, highlight it, cache the employee, then show its
        // entries. onEditEmployee calls this with null views, which is fine because only position
        // is used.
        if (totalRequestInProgress > 0) {
            return;
        }
        selectedIndex = position;
        TimeEntryEmployeeRow employeeRow = (TimeEntryEmployeeRow) employeeListAdapter.getItem(position);
        employeeListAdapter.setSelectedItemPosition(position);
        employeeListAdapter.notifyDataSetChanged();
        updateCacheForSelectedEmployee(employeeRow.getEmployee());

        // The tablet updates the existing detail pane. The phone pushes a new TimeListFragment
        // with the employee and group ids onto the back stack.
        if (BaseActivity.isTablet) {
            timeListFragment.setSelectedEmployeeId(selectedEmployee.getId());
            timeListFragment.refreshTimeEntryDetails(true);
        } else {
            TimeListFragment timeListFragment = new TimeListFragment();
            timeListFragment.setSelectedEmployeeId(selectedEmployee.getId());
            timeListFragment.setSelectedGroupId(selectedGroupId);
            loadFragment(timeListFragment, TimeListFragment.CLASS_TAG, true);
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {

        // Only DownloadEmployeeTime results change the counter. When it reaches zero, the progress
        // is hidden and every row is rebuilt so downloaded entries appear.
        if (request instanceof DownloadEmployeeTime) {
            totalRequestInProgress--;
        }
        if (totalRequestInProgress == 0) {
            ((BaseActivity) getActivity()).hideProgress();
            refreshEmployeeList(false);
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String error) {

        // A failure is counted the same way but leaves the rows as they are.
        if (request instanceof DownloadEmployeeTime) {
            totalRequestInProgress--;
        }
        if (totalRequestInProgress == 0) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Function to initialize the Time list fragment object
     *
     * @param timeListFragment object to initialize
     */
    public void onTimeEntryDetailsFragmentCreation(TimeListFragment timeListFragment) {
        // Gives the detail pane the current group and employee ids and loads its entries at once.
        this.timeListFragment = timeListFragment;
        this.timeListFragment.setSelectedGroupId(selectedGroupId);
        this.timeListFragment.setSelectedEmployeeId(selectedEmployeeId);
        this.timeListFragment.refreshTimeEntryDetails(true);
    }

    /**
     * Function to refresh the employee list
     *
     * @param onlySelected boolean to get only selected items or all
     */
    public void refreshEmployeeList(boolean onlySelected) {

        // A null employee list, as the helper may return, leaves the rows untouched.
        if (activeEmployeeList == null) {
            return;
        }

        // A full rebuild recomputes each employee's pay types from the group's time entries. The
        // highlight goes to the row whose id equals the selection's: for employees A, B, C with B
        // selected, position 1. If the selection is absent, the adapter's position stays as it
        // was.
        if (!onlySelected) {
            timeEntryEmployeeList.clear();
            int index = 0;
            for (Employee employee : activeEmployeeList) {
                TimeEntryEmployeeRow timeEntryEmployeeRow = new TimeEntryEmployeeRow(getApplicationContext());
                timeEntryEmployeeRow.setEmployee(employee);
                timeEntryEmployeeRow.calculatePayTypeDetails(RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedGroup.getId(), employee.getId()));
                timeEntryEmployeeList.add(timeEntryEmployeeRow);

                if (selectedEmployee != null && selectedEmployee.getId().equals(employee.getId())) {
                    employeeListAdapter.setSelectedItemPosition(index);
                }
                index++;
            }
        } else {
            // Recomputes only the selected employee's row. This needs selectedEmployee to be set.
            for (TimeEntryEmployeeRow timeEntryEmployeeRow : timeEntryEmployeeList) {
                if (selectedEmployee.getId().equals(timeEntryEmployeeRow.getEmployee().getId())) {
                    timeEntryEmployeeRow.calculatePayTypeDetails(RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedGroup.getId(), selectedEmployee.getId()));
                }
            }
        }
        employeeListAdapter.setEmployeeInformationList(timeEntryEmployeeList);
        employeeListAdapter.notifyDataSetChanged();
    }

    /**
     * Function to edit the employee from the list
     *
     * @param isComingBack is true when coming back from Employee detail
     */
    public void onEditEmployee(boolean isComingBack) {

        // After an add, a selection missing from the reloaded list, judged by Employee.equals,
        // falls back to row 0. Coming back from detail keeps the last tapped index.
        if (!isComingBack) {
            if (selectedEmployee != null && !activeEmployeeList.contains(selectedEmployee)) {
                selectedIndex = 0;
            }
        }
        int index = 0;
        timeEntryEmployeeList.clear();
        for (Employee employee : activeEmployeeList) {

            TimeEntryEmployeeRow timeEntryEmployeeRow = new TimeEntryEmployeeRow(getApplicationContext());
            timeEntryEmployeeRow.setEmployee(employee);
            timeEntryEmployeeRow.calculatePayTypeDetails(RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(selectedGroup.getId(), employee.getId()));
            timeEntryEmployeeList.add(timeEntryEmployeeRow);

            // A match by id overrides the fallback. For example, if the selected employee moves
            // from position 2 to 3 because of the new entry, selectedIndex becomes 3.
            if (selectedEmployee != null && selectedEmployee.getId().equals(employee.getId())) {
                employeeListAdapter.setSelectedItemPosition(index);
                selectedIndex = index;
            }
            index++;
        }
        employeeListAdapter.setEmployeeInformationList(timeEntryEmployeeList);
        employeeListAdapter.notifyDataSetChanged();
        // Simulates a tap so the detail pane or a new screen shows the reselected employee. It
        // does nothing while downloads are pending.
        onItemClick(null, null, selectedIndex, selectedIndex);
    }

    /**
     * Function triggered when user click to add new employee in the list
     */
    public void onAddEmployeeClick() {
        AddEmployeeFragment addEmployeeFragment = new AddEmployeeFragment();
        // The new employee is limited to the helper's current pay period, and the result comes
        // back to onActivityResult with code 1008.
        addEmployeeFragment.setPeriodStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        addEmployeeFragment.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        addEmployeeFragment.setFragmentResultListener(this, 1008);

        // A tablet shows it as a dialog; a phone pushes it onto the back stack.
        // onEmployeePhotoClick chooses the same way.
        if (BaseActivity.isTablet) {
            addEmployeeFragment.show(getFragmentManager(), AddEmployeeFragment.CLASS_TAG);
        } else {
            loadFragment(addEmployeeFragment, AddEmployeeFragment.CLASS_TAG, true);
        }

    }

    /**
     * Function triggered when user click on the employee image
     */
    private void onEmployeePhotoClick(long employeeId) {
        Bundle bundle = new Bundle();
        // The detail screen gets the employee id in its arguments and reports back with code 1013.
        bundle.putLong("SelectedEmployeeId", employeeId);
        EmployeeDetailFragment employeeDetailFragment = new EmployeeDetailFragment();
        employeeDetailFragment.setFragmentResultListener(this, 1013);
        employeeDetailFragment.setFromDailyTimeCard(true);
        employeeDetailFragment.setArguments(bundle);

        if (BaseActivity.isTablet) {
            employeeDetailFragment.show(getFragmentManager(), EmployeeDetailFragment.CLASS_TAG);
        } else {
            loadFragment(employeeDetailFragment, EmployeeDetailFragment.CLASS_TAG, true);
        }
    }

    /**
     * Function to download the time entries of the selected group
     */
    private void onRefreshClick(boolean isForced) {
        // Without a network, nothing is queued and no progress is shown.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            return;
        }

        // The group is taken from the helper if not yet set. isForced is true from the refresh
        // menu and false from onStart, and canDownloadTimeForGroup may refuse either.
        if (selectedGroup == null) {
            selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        }
        if (selectedGroup == null || !RemotePayrollHelper.getInstance().
                canDownloadTimeForGroup(selectedGroup.getId(), isForced)) {
            return;
        }
        try {
            DownloadEmployeeTime downloadEmployeeTime = new DownloadEmployeeTime(getApplicationWeakContext());
            downloadEmployeeTime.addServerKey(selectedGroup.getServerKey());
            downloadEmployeeTime.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
            downloadEmployeeTime.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
            downloadEmployeeTime.setGroupDownload(true);
            // On a tablet the download runs as a background request with no progress and no
            // counter. On a phone it shows progress and counts the request, so onSuccess and
            // onFailure can close it.
            if (BaseActivity.isTablet) {
                downloadEmployeeTime.setFromBackground(true);
            } else {
                ((BaseActivity) getActivity()).showProgress(null);
                totalRequestInProgress++;
            }
            BackgroundSyncManager.getInstance().addWebAPI(downloadEmployeeTime, AppConstants.HttpPriority.High);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

    }

    /**
     * Function to update the current selected entries
     *
     * @param employee employee object selected
     */
    private void updateCacheForSelectedEmployee(Employee employee) {

        AppPref appPref = AppPref.getInstance();
        // Writes the selection to AppPref under fixed keys before updating the fields. The id
        // field is what onSaveInstanceState stores.
        appPref.setLongValue("SelectedEmployeeId", employee.getId());
        appPref.setValue("SelectedEmployeeFirstName", employee.getFirstName());
        appPref.setValue("SelectedEmployeeMiddleName", employee.getMiddleName());
        appPref.setValue("SelectedEmployeeLastName", employee.getLastName());
        appPref.setValue("SelectedEmployeeFullName", employee.getFullName());
        appPref.setValue("SelectedEmployeeCode", employee.getCode());
        selectedEmployee = employee;
        selectedEmployeeId = employee.getId();
    }

    /**
     * Function to provide some task after adding the employee
     */
    private void onAddEmployeeButtonDone() {
        // Only a tablet shows the time list beside this list, so only then is it looked up by tag
        // and told the add flow ended.
        if (BaseActivity.isTablet) {
            TimeListFragment timeListFragment = (TimeListFragment) getFragmentManager().findFragmentByTag(TimeListFragment.CLASS_TAG);
            timeListFragment.setIsAddEmployeeClick(false);
        }
    }
}
