/*
 * Lets the user choose which employees belong to the selected group for the current pay period,
 * then saves the changes locally and sends them to the server. onActivityCreated loads active,
 * unarchived employees that have first and last names, sorts them and checks those already in the
 * group. Taps and the select-all button flip each employee's active flag and record the flip in
 * selectedEmployeeList. On done, the flips are split into additions and removals, GroupEmployee
 * rows are written or deleted, and an UpdateEmployeeGroup request is queued. onSuccess follows
 * that request with a group employee download, then closes the screen. Tablets show it as a dialog
 * with done and dismiss buttons; phones use the action bar and a done menu item.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.EmployeeListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.GroupEmployee;
import com.telbeFen.Database.GroupEmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.WebAPI.UpdateEmployeeGroup;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AddEmployeeFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "AddEmployeeFragment";

    private LinearLayoutManager layoutManager;
    private AddEmployeeAdapter addEmployeeAdapter;

    /**
     * Every employee shown. The adapter holds this same list object, so flag changes made here
     * appear in the rows.
     */
    private List<Employee> allEmployeeList;
    /**
     * Employees whose checked state has been flipped an odd number of times, that is, differs from
     * how the screen opened. A second flip removes them again.
     */
    private List<Employee> selectedEmployeeList;
    /**
     * This list and deleteEmployeeList are rebuilt from selectedEmployeeList on each done tap.
     */
    private List<Employee> addEmployeeList;
    private List<Employee> deleteEmployeeList;

    /**
     * True while every employee in allEmployeeList is checked; it also sets the select-all button
     * label.
     */
    private boolean isAllSelected;

    /**
     * Sent with the update request. groupServerKey is read in onActivityCreated and groupId on
     * done.
     */
    private String groupServerKey;
    private long groupId;
    private long periodStartDate;
    private long periodEndDate;
    private long timeStartDate;
    private long timeEndDate;


    public AddEmployeeFragment() {
        allEmployeeList = new ArrayList<>();
        selectedEmployeeList = new ArrayList<>();
        addEmployeeList = new ArrayList<>();
        deleteEmployeeList = new ArrayList<>();
    }


    /**
     * Also resets the time start date, so call setTimeStartDate after this one when the two must
     * differ.
     */
    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
        timeStartDate = periodStartDate;
    }

    /**
     * Also resets the time end date, so set a different time end date after this call.
     */
    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
        timeEndDate = periodEndDate;
    }

    public void setTimeStartDate(long timeStartDate) {
        this.timeStartDate = timeStartDate;
    }

    public void setTimeEndDate(long timeEndDate) {
        this.timeEndDate = timeEndDate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logAppFeatureToFirebase("Add Employee");
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_add_employee, container, false);

        // Tablets show the fragment as an untitled dialog with the default dialog background.
        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE,
                    R.drawable.dialog_background_default, false);
        }

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        SearchView addEmployeeSearchView = rootView.findViewById(R.id.add_employee_search_view);
        addEmployeeSearchView.setOnClickListener(this);
        addEmployeeSearchView.setOnQueryTextListener(this);

        // Only tablets wire the done and dismiss buttons.
        if (BaseActivity.isTablet) {
            AppCompatButton doneButton = rootView.findViewById(R.id.done_button);
            doneButton.setOnClickListener(this);

            AppCompatButton dismissButton = rootView.findViewById(R.id.dismiss_button);
            dismissButton.setOnClickListener(this);
        }

        AppCompatButton selectAllButton = rootView.findViewById(R.id.select_all_button);
        selectAllButton.setOnClickListener(this);

        // The adapter starts empty; onActivityCreated fills it from the database.
        addEmployeeAdapter = new AddEmployeeAdapter(getApplicationContext());
        layoutManager = new LinearLayoutManager(getApplicationContext());


        RecyclerView addEmployeeList = rootView.findViewById(R.id.add_employee_list);
        addEmployeeAdapter.setOnItemClickListener(this);
        addEmployeeList.setAdapter(addEmployeeAdapter);
        addEmployeeList.setLayoutManager(layoutManager);

    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

       // Phones show the action bar with the screen title.
       if (!BaseActivity.isTablet) {
           showActionBar();
           setActionBarTitle(getString(R.string.label_select_employees));
       }

        try {
            // Any exception while loading is logged and leaves the list empty with nothing
            // checked.
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            if (employeeDao != null) {

                allEmployeeList = employeeDao.queryBuilder().where(EmployeeDao.Properties.FirstName.isNotNull(),
                                EmployeeDao.Properties.LastName.isNotNull(),
                                EmployeeDao.Properties.IsActive.in("TRUE"),
                                EmployeeDao.Properties.IsArchived.in("FALSE"))
                        .list();
                // Sorted with EmployeeListSort before binding, so adapter positions follow that
                // order.
                Collections.sort(allEmployeeList, new EmployeeListSort());

                // Members of the selected group for the pay period; these start checked.
                List<Employee> listForAttendanceGroup = RemotePayrollHelper.getInstance().getSelectedGroup().getActiveEmployeeListForGroup(periodStartDate, periodEndDate);
                groupServerKey = RemotePayrollHelper.getInstance().getGroupServerKey();

                // Each load starts with no pending changes.
                selectedEmployeeList.clear();
                int activeEmployeeCount = 0;

                for (Employee employee : listForAttendanceGroup) {
                    for (Employee employee1 : allEmployeeList) {

                        // Matches by id rather than by object. Each member that is found checks
                        // its row and is counted once, then the inner loop stops.
                        if (employee.getId().equals(employee1.getId())) {
                            employee1.setIsActiveEmployee(true);
                            activeEmployeeCount++;
                            break;
                        }
                    }
                }

                // Equal counts, for example 3 members found among 3 listed employees, open the
                // screen in the all-selected state with a de-select-all label.
                if (allEmployeeList.size() == activeEmployeeCount) {
                    AppCompatButton selectAllButton = getView().findViewById(R.id.select_all_button);
                    selectAllButton.setText(getString(R.string.label_de_select_all));
                    isAllSelected = true;
                }

                addEmployeeAdapter.setEmployeeList(allEmployeeList);
                addEmployeeAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Sync callbacks reach this fragment from here until onDestroyView removes the receiver.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }


    @Override
    public void onDestroyView() {

        BackgroundSyncManager.getInstance().unregisterReceiver();

        // Report a cancelled result on tablets.
        if (BaseActivity.isTablet) {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }

        super.onDestroyView();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Only phones inflate the done menu.
        if (!BaseActivity.isTablet) {
            inflater.inflate(R.menu.done_menu, menu);

            MenuItem doneItem = menu.findItem(R.id.menu_done);
            modifyOptionMenuItem(doneItem);
        }
    }


    @Override
    public boolean onQueryTextSubmit(String query) {
        // Submitting adds nothing, because filtering already runs on each text change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (addEmployeeAdapter != null) {
            String filter = query.replaceAll("\\s", ""); // Remove all white spaces
            // The adapter filters asynchronously and redraws when the results publish.
            addEmployeeAdapter.getFilter().filter(filter);
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_employee_search_view:
                // Tapping the search view expands it for typing.
                SearchView searchView = getView().findViewById(R.id.add_employee_search_view);
                searchView.onActionViewExpanded();
                break;

            case R.id.done_button:
            // The tablet done button and the phone done menu item share one handler.
            case R.id.menu_done:
                onDoneClick();
                break;

            case R.id.dismiss_button:
                onDismissClick();
                break;

            case R.id.select_all_button:
                onSelectAllClick();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // position refers to the filtered rows, so the employee is looked up through the adapter
        // and not in allEmployeeList.
        Employee selectedEmployee = addEmployeeAdapter.getItem(position);

        // Flips the check and records the flip; tapping the same employee twice leaves no pending
        // change.
        selectedEmployee.setIsActiveEmployee(!selectedEmployee.getIsActiveEmployee());
        if (selectedEmployeeList.contains(selectedEmployee)) {
            selectedEmployeeList.remove(selectedEmployee);
        } else {
            selectedEmployeeList.add(selectedEmployee);
        }

        // Any toggle while everything is selected clears the all-selected state; otherwise the
        // state is set once every employee is checked.
        if (isAllSelected) {
            // Every row was checked, so this tap can only have unchecked one.
            isAllSelected = false;
            AppCompatButton selectAllButton = getView().findViewById(R.id.select_all_button);
            selectAllButton.setText(getString(R.string.label_select_all));
        } else {
            // Scans every employee, not only the filtered rows, before reporting that all are
            // selected.
            boolean isEveryEmployeeActive = true;
            for (Employee employee : allEmployeeList) {
                isEveryEmployeeActive &= employee.getIsActiveEmployee();
            }

            if (isEveryEmployeeActive) {
                AppCompatButton selectAllButton = getView().findViewById(R.id.select_all_button);
                selectAllButton.setText(getString(R.string.label_de_select_all));
                isAllSelected = true;
            }
        }

        // Redraws the rows so each check mark follows its flag.
        addEmployeeAdapter.notifyDataSetChanged();
    }


    @Override
    public void onSuccess(WebServiceRequest wsRequest, Object response) {
        // A finished group update triggers a new download of the group's employees for the period.
        if (wsRequest instanceof UpdateEmployeeGroup) {
            RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this, periodStartDate, periodEndDate);
        }

        // Only after that download does the screen report success on tablets and close.
        if (wsRequest instanceof DownloadGroupEmployees) {
            hideProgressBar();

            if (BaseActivity.isTablet) {
                setFragmentResult(Activity.RESULT_OK, null);
            }

            onDismissClick();
        }
    }


    private void onDoneClick() {

        // Turns the pending flips into add and remove lists; if both are empty, the screen simply
        // closes.
        getAddAndDeleteEmployeeList();
        if (addEmployeeList.isEmpty() && deleteEmployeeList.isEmpty()) {
            onDismissClick();
        } else {
            // Local rows change before the network check, so edits made offline are kept locally.
            initAddEmployeeRequest();

            // Offline, no request is queued, so the screen closes at once. Online, closing waits
            // for onSuccess.
            if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                if (BaseActivity.isTablet) {
                    setFragmentResult(Activity.RESULT_OK, null);
                }
                onDismissClick();
            }
        }
    }

    private void onDismissClick() {
        // Tablets dismiss the dialog and report result code 1031; phones pop the back stack.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();

            setFragmentResult(1031, null);
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void onSelectAllClick() {
        // Select all checks every unchecked employee; de-select all unchecks every checked one.
        if (!isAllSelected) {
            for (Employee employee : allEmployeeList) {
                if (!employee.getIsActiveEmployee()) {
                    employee.setIsActiveEmployee(true);
                    // Each flip toggles membership in selectedEmployeeList, so the list still
                    // holds only differences from the opening state. For example, a member the
                    // user unchecked drops out of the list when select all rechecks them.
                    if (selectedEmployeeList.contains(employee)) {
                        selectedEmployeeList.remove(employee);
                    } else {
                        selectedEmployeeList.add(employee);
                    }
                }
            }

            AppCompatButton selectAllButton = getView().findViewById(R.id.select_all_button);
            selectAllButton.setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        } else {

            for (Employee employee : allEmployeeList) {
                if (employee.getIsActiveEmployee()) {
                    employee.setIsActiveEmployee(false);
                    if (selectedEmployeeList.contains(employee)) {
                        selectedEmployeeList.remove(employee);
                    } else {
                        selectedEmployeeList.add(employee);
                    }
                }
            }

            AppCompatButton selectAllButton = getView().findViewById(R.id.select_all_button);
            selectAllButton.setText(getString(R.string.label_select_all));
            isAllSelected = false;
        }

        // Resetting the adapter's list also drops any search filter, so every employee is shown
        // again.
        addEmployeeAdapter.setEmployeeList(allEmployeeList);
        addEmployeeAdapter.notifyDataSetChanged();
    }



    private void getAddAndDeleteEmployeeList() {
        try {
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            groupId = selectedGroup.getId();
            // The group's current members for the period decide whether each flipped employee is
            // added or removed.
            List<Employee> oldEmployeeLists = selectedGroup.getActiveEmployeeListForGroup(periodStartDate, periodEndDate);

            addEmployeeList.clear();
            deleteEmployeeList.clear();

            for (Employee employee: selectedEmployeeList) {
                // Membership is tested with contains, that is, Employee.equals. A flipped employee
                // already in the group is removed and any other is added. Each flag is set to
                // match, so a member the user unchecked stays unchecked and goes to
                // deleteEmployeeList.
                if (oldEmployeeLists.contains(employee)) {
                    employee.setIsActiveEmployee(false);
                    deleteEmployeeList.add(employee);
                } else {
                    employee.setIsActiveEmployee(true);
                    addEmployeeList.add(employee);
                }
            }
        } catch (Exception e) {
            // On failure the error is logged and the lists keep whatever was filled so far.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void initAddEmployeeRequest() {
        try {
            GroupEmployeeDao groupEmployeeDao = DaoHelper.getInstance().getDaoSession().getGroupEmployeeDao();

            UpdateEmployeeGroup addEmployeeRequest = new UpdateEmployeeGroup(getApplicationWeakContext(), groupServerKey, groupId, true);
            addEmployeeRequest.setUiDelegate(this);

            for(Employee employee: addEmployeeList) {
                    addEmployeeRequest.addEmployee(employee);
                    // Each addition gets a local GroupEmployee row that spans the pay period.
                    GroupEmployee groupEmployee = new GroupEmployee();

                    groupEmployee.setEmployeeId(employee.getId());
                    groupEmployee.setGroupId(groupId);
                    groupEmployee.setStartDate(periodStartDate);
                    groupEmployee.setEndDate(periodEndDate);

                    groupEmployee.save(groupEmployeeDao);
            }

            for(Employee employee: deleteEmployeeList) {
                    try {
                        // Matches only rows lying wholly inside the pay period: starting on or
                        // after its start and ending on or before its end.
                        List<GroupEmployee> groupEmployeeList = groupEmployeeDao.queryBuilder().
                                where(GroupEmployeeDao.Properties.GroupId.eq(groupId),
                                        GroupEmployeeDao.Properties.EmployeeId.eq(employee.getId()),
                                        GroupEmployeeDao.Properties.StartDate.ge(periodStartDate),
                                        GroupEmployeeDao.Properties.EndDate.le(periodEndDate)).list();

                        // A removal goes into the request only when matching rows existed and were
                        // deleted. A failure for one employee is logged and the loop continues.
                        if (groupEmployeeList.size() > 0) {
                            groupEmployeeDao.queryBuilder().
                                    where(GroupEmployeeDao.Properties.GroupId.eq(groupId),
                                            GroupEmployeeDao.Properties.EmployeeId.eq(employee.getId()),
                                            GroupEmployeeDao.Properties.StartDate.ge(periodStartDate),
                                            GroupEmployeeDao.Properties.EndDate.le(periodEndDate)).buildDelete().executeDeleteWithoutDetachingEntities();

                            addEmployeeRequest.addEmployee(employee);
                        }
                    } catch (Exception e) {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }

            }

            // With something to send and a network, the request is queued at high priority and a
            // progress bar shows until onSuccess. With nothing to send and a network, the screen
            // closes. Offline, onDoneClick closes it.
            if (addEmployeeRequest.getTotalEmployees() > 0) {
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    BackgroundSyncManager.getInstance().addWebAPI(addEmployeeRequest, AppConstants.HttpPriority.High);
                    showProgressBar();
                }
            } else if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                onDismissClick();
            }
        } catch (Exception e) {
            // After an error here the screen stays open only when a network is available, because
            // onDoneClick closes it when offline.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
