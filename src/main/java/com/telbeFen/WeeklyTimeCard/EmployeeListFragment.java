/*
 * Shows the active employees of one payroll group as a selectable list that can be searched,
 * sorted by name or code, filtered by certified class, refreshed by swipe and extended with a new
 * employee, and reports the picked employee back as a fragment result. onActivityCreated loads the
 * group's active employees through RemotePayrollHelper, and loadEmployeeList turns each one into a
 * TimeEntryEmployeeRow holding its pay type details. The sort dialog's result re-sorts and filters
 * those rows, and the search text then filters the adapter on top of that. A swipe downloads the
 * group's employees, and its success or failure callback ends the refresh and, on success,
 * rebuilds the list. Tapping a row, or closing the view when the stored selection is no longer
 * active, sends the employee id and its index in the active list to the caller; on tablets the
 * screen is a dialog that is dismissed, and on phones it is popped from the back stack.
 */
package com.telbeFen.WeeklyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants.SORT_TYPE;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.Employee.AddEmployeeFragment;
import com.telbeFen.Generic.SortOptionFilterFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeEntryEmployeeRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadGroupEmployees;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Clicks, search queries, item clicks and web service callbacks all arrive through overrides of
 * DialogFragmentEx. The rows are shown through EmployeeListAdapter, and onClick and onItemClick do
 * nothing while a swipe refresh is running.
 */
public class EmployeeListFragment extends DialogFragmentEx implements SwipeRefreshLayout.OnRefreshListener {
    public static final String CLASS_TAG = EmployeeListFragment.class.getSimpleName();
    public static final String SELECTED_GROUP_ID = "SelectedGroupId";
    public static final String SELECTED_EMPLOYEE_ID = "SelectedEmployeeId";
    public static final String SELECTED_EMPLOYEE_INDEX = "SelectedEmployeeIndex";

    /**
     * The request codes tell apart the results of the sort dialog and the add employee screen in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_SORT_SEARCH_OPTION = 1001;
    private static final int REQUEST_CODE_ADD_EMPLOYEE = 1008;
    /**
     * Result code sent on tablets when the user cancels, so the caller can tell it apart from
     * RESULT_OK.
     */
    private static final int CANCEL = 1031;

    private long payRollGroupId;
    private long employeeId;
    private Employee selectedEmployee;
    private String searchString;

    private EmployeeListAdapter employeeListAdapter;
    private LinearLayoutManager layoutManager;
    private boolean isSwipeRefreshInProgress;
    /**
     * Every active employee as a row, rebuilt by loadEmployeeList and reordered in place by a
     * sort.
     */
    private List<TimeEntryEmployeeRow> timeEntryEmployeeList;
    /**
     * Stays null until the sort dialog first returns, and loadEmployeeList only applies class
     * filtering once it is set.
     */
    private List<TimeEntryEmployeeRow> cacheTimeEntryEmployeeList;
    /**
     * Kept in the group's own order, so indexes sent to the caller refer to this list and not to
     * the shown order.
     */
    private List<Employee> activeEmployeeList;
    /**
     * Employees are only ever added here on row clicks and nothing in this class reads the list.
     */
    private List<Employee> selectedEmployeeList;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Options returned by the sort dialog: "name" or "code" plus any selected certified class
     * names; an empty list means nothing was chosen.
     */
    private ArrayList<String> sortedList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read only on first creation. A recreated instance keeps both ids at zero,
        // so it falls back to the helper's current group and has no selected employee.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            if (args != null) {
                payRollGroupId = args.getLong(SELECTED_GROUP_ID, 0);
                employeeId = args.getLong(SELECTED_EMPLOYEE_ID, 0);
            }
        }
        if (payRollGroupId == 0) {
            payRollGroupId = RemotePayrollHelper.getInstance().getGroupId();
        }
        if (employeeId != 0) {
            selectedEmployee = DaoHelper.getInstance().getEmployee(employeeId);
        }
        timeEntryEmployeeList = new ArrayList<>();
        activeEmployeeList = new ArrayList<>();
        selectedEmployeeList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_weekly_time_card_employee_list, container, false);
        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }
        initView(view);
        return view;
    }

    public void initView(View view) {
        SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        // searchString outlives the view, so a view rebuilt on returning from the back stack
        // restores the earlier query without taking focus.
        if (!Utility.isEmpty(searchString)) {
            searchView.onActionViewExpanded();
            searchView.setQuery(searchString, false);
            searchView.clearFocus();
        }
        AppCompatButton cancelButton = (AppCompatButton) view.findViewById(R.id.cancel_button);
        cancelButton.setOnClickListener(this);
        AppCompatButton addEmployeeButton = (AppCompatButton) view.findViewById(R.id.add_employee_button);
        addEmployeeButton.setOnClickListener(this);
        // Adding employees is offered only when RemotePayrollHelper allows it; otherwise the
        // button takes up no space.
        addEmployeeButton.setVisibility(RemotePayrollHelper.getInstance().canAddEmployeeAllowed() ? View.VISIBLE : View.GONE);
        AppCompatButton sortOptionButton = (AppCompatButton) view.findViewById(R.id.sort_button);
        sortOptionButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        sortOptionButton.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        employeeListAdapter = new EmployeeListAdapter(getApplicationContext());
        layoutManager = new LinearLayoutManager(getApplicationContext());
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.time_entry_employee_list_view);
        employeeListAdapter.setOnItemClickListener(this);
        recyclerView.setAdapter(employeeListAdapter);
        recyclerView.setSelected(true);
        recyclerView.setLayoutManager(layoutManager);

        //Scroll Listener to enable swipe refresh only when the list is at the top//
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                try {
                    // -1 is returned when no item is fully visible, for example in an empty list,
                    // so refresh stays possible then as well.
                    if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0 ||
                            layoutManager.findFirstCompletelyVisibleItemPosition() == -1) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);
                    }
                } catch (Exception e) {
                    LogUtility.printErrorMessage(CLASS_TAG, e);
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // Any exception in this setup, including from the group lookup or the list load, is
            // only logged and leaves the list as it is.
            Groups payRollGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(payRollGroupId);
            //If no employee is selected and there is at least one active employee,
            // store the first one as the selected employee in app preferences//
            if (selectedEmployee == null && activeEmployeeList != null && !activeEmployeeList.isEmpty()) {
                // This also sets selectedEmployee, so the first active employee is highlighted and
                // onDestroyView treats it as the current choice.
                updateSelectedEmployeeInAppPreference(activeEmployeeList.get(0));
            }
            if (BaseActivity.isTablet) {
                setActionBarTitle(payRollGroup.getName());
            } else {
                hideActionBar();
            }
            loadEmployeeList();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onClick(View view) {
        // Every button is ignored until the download started by a swipe has succeeded or failed.
        if (isSwipeRefreshInProgress) {
            return;
        }
        switch (view.getId()) {
            case R.id.cancel_button:
                onCancelClick();
                break;
            case R.id.add_employee_button:
                onAddEmployeeClick();
                break;
            case R.id.sort_button:
                onSortClick();
                break;
            // After expanding, this case falls through to default, which only breaks.
            case R.id.search_view:
                SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
                searchView.onActionViewExpanded();
            default:
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. A sort result arriving while the list is empty does not
        // update sortedList, so the next sort dialog still shows the earlier choices.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SORT_SEARCH_OPTION:
                    if (timeEntryEmployeeList != null && timeEntryEmployeeList.size() > 0 && data != null) {
                        sortedList = data.getStringArrayListExtra("IsSortByNameSelected");
                        // For example options ["name", "Welder"] sort by upper-cased name and then
                        // keep only employees whose default class name is contained in one of the
                        // options, such as "Welder".
                        boolean isSortByName = sortedList.contains("name");
                        // This is added to sort the employees by code or name based on the sort type selected//
                        Collections.sort(timeEntryEmployeeList, new TimeEntryEmployeeListSort(isSortByName ?
                                SORT_TYPE.BY_NAME : SORT_TYPE.BY_CODE));
                        cacheTimeEntryEmployeeList = new ArrayList<>();
                        //Only employees whose default certified class is among the selected options are kept in it
                        for (int i = 0; i < timeEntryEmployeeList.size(); i++) {
                            // Employees with class id 0 or no default class are dropped whenever
                            // class filtering applies.
                            if (timeEntryEmployeeList.get(i).getEmployee().getCertifiedClassId() != 0 &&
                                    timeEntryEmployeeList.get(i).getEmployee().getDefaultCertifiedClass() != null) {
                                if (sortedList.size() > 0) {
                                    for (int j = 0; j < sortedList.size(); j++) {
                                        if (sortedList.get(j).contains(timeEntryEmployeeList.get(i).getEmployee().getDefaultCertifiedClass().getName())) {
                                            cacheTimeEntryEmployeeList.add(timeEntryEmployeeList.get(i));
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                        // As in loadEmployeeList, only code or name (or nothing) chosen shows the full sorted list
                        employeeListAdapter.setEmployeeInformationList(sortedList.isEmpty() || (sortedList.size() == 1 &&
                                (sortedList.contains("code") || sortedList.contains("name"))) ? timeEntryEmployeeList : cacheTimeEntryEmployeeList);
                        employeeListAdapter.notifyDataSetChanged();
                        // Reapplying the query keeps the search box and the new list consistent,
                        // because the adapter's filter works on the list it was just given.
                        if (getView()!= null) {
                            SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
                            String queryText = searchView.getQuery().toString();
                            onQueryTextChange(queryText);
                        }
                    }
                    break;
                case REQUEST_CODE_ADD_EMPLOYEE:
                    loadEmployeeList();
                    break;
            }
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        if (employeeListAdapter != null) {
            // The adapter null check covers calls made before initView has created it, and storing
            // the text lets initView restore it later.
            searchString = newText;
            employeeListAdapter.getFilter().filter(searchString);
        }
        return true;
    }

    @Override
    public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, long id) {
        if (isSwipeRefreshInProgress) {
            return;
        }
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        // position is taken from the adapter, so with a search or class filter active it refers to
        // the shown rows.
        TimeEntryEmployeeRow timeEntryEmployeeRow = employeeListAdapter.getItem(position);
        timeEntryEmployeeRow.getEmployee().setIsActiveEmployee(true);
        if (timeEntryEmployeeRow.getEmployee().getIsActiveEmployee()) {
            selectedEmployeeList.add(timeEntryEmployeeRow.getEmployee());
        } else {
            selectedEmployeeList.remove(timeEntryEmployeeRow.getEmployee());
        }
        employeeListAdapter.setSelectedItemPosition(position);
        employeeListAdapter.notifyDataSetChanged();
        // The caller resolves the index in the group's active list, which a sort leaves in its order
        int index = activeEmployeeList.indexOf(timeEntryEmployeeRow.getEmployee());
        Intent intent = new Intent();
        intent.putExtra("GenericEntityId", timeEntryEmployeeRow.getEmployee().getId());
        intent.putExtra(SELECTED_EMPLOYEE_INDEX, index);
        // The extras are the employee id under "GenericEntityId" and its index in the active list.
        setFragmentResult(Activity.RESULT_OK, intent);
        // On tablets the screen is a dialog; on phones it sits on the back stack, so the matching
        // way of closing it is used.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // A reload can drop the stored employee from the active list; the caller is then told to
        // use the first active employee at index 0. Membership uses the Employee's own equals.
        if (selectedEmployee != null && !activeEmployeeList.isEmpty() && !activeEmployeeList.contains(selectedEmployee)) {
            Intent intent = new Intent();
            intent.putExtra("GenericEntityId", activeEmployeeList.get(0).getId());
            intent.putExtra(SELECTED_EMPLOYEE_INDEX, 0);
            setFragmentResult(Activity.RESULT_OK, intent);
        }
        super.onDestroyView();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves the submit to the SearchView's default handling, since filtering
        // already happens on each text change.
        return false;
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest,  Object response) {
        super.onSuccess(webServiceRequest, response);
        // Only responses for the employee download touch the list; other requests are left to the
        // base class.
        if (webServiceRequest instanceof DownloadGroupEmployees) {
            hideProgressBar();
            isSwipeRefreshInProgress = false;
            swipeRefreshLayout.setRefreshing(false);
            // The reload reads the active employees again, so downloaded changes appear and the
            // selected row is marked again.
            loadEmployeeList();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object resultObject, String message) {
        super.onFailure(webServiceRequest, resultObject, message);
        // On failure the refresh ends but the list stays as it was before the swipe.
        if (webServiceRequest instanceof DownloadGroupEmployees) {
            hideProgressBar();
            isSwipeRefreshInProgress = false;
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    private void onCancelClick() {
        if (BaseActivity.isTablet) {
            // Only tablets send a CANCEL result; on phones the screen is popped and no result is
            // set.
            setFragmentResult(CANCEL, null);
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void onAddEmployeeClick() {
        AddEmployeeFragment addEmployeeFragment = new AddEmployeeFragment();
        // The new employee is created for the current pay period, and its result code makes
        // onActivityResult reload the list.
        addEmployeeFragment.setPeriodStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        addEmployeeFragment.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        addEmployeeFragment.setFragmentResultListener(this, REQUEST_CODE_ADD_EMPLOYEE);
        if (BaseActivity.isTablet) {
            addEmployeeFragment.show(getFragmentManager(), AddEmployeeFragment.CLASS_TAG);
        } else {
            loadFragment(addEmployeeFragment, AddEmployeeFragment.CLASS_TAG, true);
        }
    }

    private void onSortClick() {
        SortOptionFilterFragment sortOptionFragment = new SortOptionFilterFragment();
        Bundle bundle = new Bundle();
        // The current options go to the dialog so that it can show the earlier choices.
        bundle.putStringArrayList("SortedList", sortedList);
        sortOptionFragment.setArguments(bundle);
        sortOptionFragment.setFragmentResultListener(this, REQUEST_CODE_SORT_SEARCH_OPTION);
        if (BaseActivity.isTablet) {
            sortOptionFragment.show(getFragmentManager(), SortOptionFilterFragment.CLASS_TAG);
        } else {
            loadFragment(sortOptionFragment, SortOptionFilterFragment.CLASS_TAG, true);
        }
    }

    private void loadEmployeeList() {
        // Rows follow the order of the active employee list, and pay type details come from this
        // group's time entries for each employee.
        timeEntryEmployeeList.clear();
        activeEmployeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup(payRollGroupId);
        int index = 0;
        for (Employee employee : activeEmployeeList) {
            TimeEntryEmployeeRow timeEntryEmployeeRow = new TimeEntryEmployeeRow(getApplicationContext());
            timeEntryEmployeeRow.setEmployee(employee);
            //Call to calculate payType details for list item//
            timeEntryEmployeeRow.calculatePayTypeDetails(RemotePayrollHelper.getInstance().getTimeEntriesForGroupEmployee(payRollGroupId, employee.getId()));
            timeEntryEmployeeList.add(timeEntryEmployeeRow);

            // index counts positions in the unfiltered list, and the row of the employee whose id
            // matches is marked as selected.
            if (selectedEmployee != null && Objects.equals(selectedEmployee.getId(), employee.getId())) {
                employeeListAdapter.setSelectedItemPosition(index);
            }
            index++;
        }
        //If cacheTimeEntryEmployeeList not null and sortedList size > 0 then we,
        //check if size of list is 1 and have selected either code or name//

        if (cacheTimeEntryEmployeeList != null && sortedList.size() > 0) {
            if (sortedList.size() == 1 && (sortedList.contains("code") || sortedList.contains("name"))) {
                employeeListAdapter.setEmployeeInformationList(timeEntryEmployeeList);
            } else {
                // The cache is rebuilt from the new rows, so a reload after a refresh or an added
                // employee keeps the same class filter.
                cacheTimeEntryEmployeeList = getClassFilteredList();
                employeeListAdapter.setEmployeeInformationList(cacheTimeEntryEmployeeList);
            }
        } else {
            employeeListAdapter.setEmployeeInformationList(timeEntryEmployeeList);

        }
        employeeListAdapter.notifyDataSetChanged();
    }

    /**
     * Builds the class filtered list from the current full list and the selected options.
     */
    private List<TimeEntryEmployeeRow> getClassFilteredList() {
        // An option matches when its text contains the class name, so the result keeps the order
        // of timeEntryEmployeeList and each row is added once at most.
        List<TimeEntryEmployeeRow> filteredList = new ArrayList<>();
        for (TimeEntryEmployeeRow row : timeEntryEmployeeList) {
            Employee employee = row.getEmployee();
            if (employee.getCertifiedClassId() != 0 && employee.getDefaultCertifiedClass() != null) {
                for (String option : sortedList) {
                    if (option.contains(employee.getDefaultCertifiedClass().getName())) {
                        filteredList.add(row);
                        break;
                    }
                }
            }
        }
        return filteredList;
    }

    private void updateSelectedEmployeeInAppPreference(Employee employee) {
        AppPref appPref = AppPref.getInstance();
        // The pref key is the same string as the argument key for the employee id, and the name
        // parts and code are stored next to it.
        appPref.setLongValue(SELECTED_EMPLOYEE_ID, employee.getId());
        appPref.setValue("SelectedEmployeeFirstName", employee.getFirstName());
        appPref.setValue("SelectedEmployeeMiddleName", employee.getMiddleName());
        appPref.setValue("SelectedEmployeeLastName", employee.getLastName());
        appPref.setValue("SelectedEmployeeFullName", employee.getFullName());
        appPref.setValue("SelectedEmployeeCode", employee.getCode());
        selectedEmployee = employee;
    }


    //this method is called when the swipe refresh is done on the screen//
    @Override
    public void onRefresh() {
        // The flag is set before the download starts so clicks are blocked. It is cleared in
        // onSuccess or onFailure, or here when nothing was queued.
        isSwipeRefreshInProgress = true;
        // This queues the employee download with this fragment as listener, and the response ends
        // the refresh in onSuccess or onFailure.
        RemotePayrollHelper.getInstance().initDownloadGroupEmployees(this);
        // Offline nothing is queued and no response will end the refresh, so it ends here.
        if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            isSwipeRefreshInProgress = false;
        }
        // The spinner follows the flag, so when offline it stops straight away.
        swipeRefreshLayout.setRefreshing(isSwipeRefreshInProgress);
    }


    // This class is used to sort the list according to code and name//
    private class TimeEntryEmployeeListSort implements Comparator<TimeEntryEmployeeRow> {
        private SORT_TYPE sortType = SORT_TYPE.BY_NAME;

        public TimeEntryEmployeeListSort(SORT_TYPE sort_type) {
            sortType = sort_type;
        }


        @Override
        public int compare(TimeEntryEmployeeRow lhs, TimeEntryEmployeeRow rhs) {
            // Missing values sort first: a null name against "Adams" returns -1, two nulls return
            // 0, and "adams" against "Baker" compares "ADAMS" with "BAKER" and so comes first.
            if (sortType == SORT_TYPE.BY_NAME) {
                if (lhs.getEmployee().getName() == null) {
                    {
                        return rhs.getEmployee().getName() == null ? 0 : -1;
                    }
                } else if (rhs.getEmployee().getName() == null) {
                    return 1;
                } else if (lhs.getEmployee().getName() == null && rhs.getEmployee().getName() == null) {
                    return 0;
                } else {
                    return lhs.getEmployee().getName().toUpperCase().compareTo(rhs.getEmployee().getName().toUpperCase());
                }
            } else {
                // Codes follow the same rule: null codes go first and the rest are compared
                // upper-cased.
                if (lhs.getEmployee().getCode() == null) {
                    return rhs.getEmployee().getCode() == null ? 0 : -1;
                } else if (rhs.getEmployee().getCode() == null) {
                    return 1;
                } else if (lhs.getEmployee().getCode() == null && rhs.getEmployee().getId() == null) {
                    return 0;
                } else {
                    return lhs.getEmployee().getCode().toUpperCase().compareTo(rhs.getEmployee().getCode().toUpperCase());
                }
            }
        }
    }
}
