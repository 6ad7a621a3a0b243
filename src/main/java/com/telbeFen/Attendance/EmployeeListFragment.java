/*
 * Lets the user pick employees of the selected group for batch attendance. Each employee can be
 * marked as selected, or as selected with attendance overwrite. That state is kept on the Employee
 * objects themselves through their active and overwrite flags, while selectedEmployeeList collects
 * the selected ones and is exposed through getSelectedEmployeeList. The list is loaded once in
 * onCreate. onStart redisplays it and may start an attendance download, whose success redisplays
 * it again. Sorting goes through a SortOptionFragment whose result returns to onActivityResult
 * under request code 1001, and search text filters the adapter on every change.
 */
package com.telbeFen.Attendance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;

import com.global.synchronization.WebServiceRequest;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.EmployeeListSort;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EmployeeListFragment extends BaseFragment {

    public static final String CLASS_TAG = EmployeeListFragment.class.getSimpleName();
    /**
     * Done and cancel both send RESULT_OK, so a receiver has to read these two extras to tell them
     * apart.
     */
    public static final String IS_EMPLOYEE_SELECTION_DONE = "IsEmployeeSelectionDone";
    public static final String IS_EMPLOYEE_SELECTION_CANCEL = "IsEmployeeSelectionCancel";
    private List<Employee> employeeList;
    private EmployeeListAdapter employeeListAdapter;
    /**
     * Last query, kept so the filter can be reapplied after a re-sort.
     */
    private String searchText;
    /**
     * Tracks the select-all button label: true while it reads de-select all.
     */
    private boolean isAllSelected;
    /**
     * True once overwrite-all is on; onSelectAllClick checks it to also clear overwrite flags when
     * deselecting.
     */
    private boolean isOverwriteAllSelected;
    /**
     * Only moves between unselected and selected change this list, so an employee switched on to
     * overwrite stays in it.
     */
    private List<Employee> selectedEmployeeList;

    public EmployeeListFragment() {
    }

    public List<Employee> getSelectedEmployeeList() {
        return selectedEmployeeList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Fetched once; every later refresh rebinds this same list rather than fetching a new one.
        employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
        selectedEmployeeList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_attendance_employee_list, container, false);

        initView(view);

        return view;
    }

    @Override
    public void initView(View view) {
        // Only tablets show the group name on this button.
        if (BaseActivity.isTablet) {
            AppCompatButton selectGroupButton = view.findViewById(R.id.select_group);
            String groupName = RemotePayrollHelper.getInstance().getGroupName();
            selectGroupButton.setText(groupName);
        }
        // Reused when the view is rebuilt, so the sort type already set on the adapter is kept.
        if (employeeListAdapter == null) {
            employeeListAdapter = new EmployeeListAdapter(getApplicationContext(), this);
        }

        AppCompatButton button = view.findViewById(R.id.select_all);
        button.setOnClickListener(this);

        button = view.findViewById(R.id.overwrite_all_button);
        button.setOnClickListener(this);

        // Done, cancel, search and sort controls are wired only on phones.
        if (!BaseActivity.isTablet) {
            button = view.findViewById(R.id.button_done);
            button.setOnClickListener(this);

            button = view.findViewById(R.id.button_cancel);
            button.setOnClickListener(this);

            SearchView searchView = view.findViewById(R.id.search_view);
            searchView.setOnClickListener(this);
            searchView.setOnQueryTextListener(this);

            button = view.findViewById(R.id.sort_button);
            button.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            button.setOnClickListener(this);
        }

        ListView listView = (ListView) view.findViewById(R.id.attendance_employee_list);
        listView.setOnItemClickListener(this);
        listView.setAdapter(employeeListAdapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActionBarTitle(getString(R.string.label_batch_attendance));
        if (!BaseActivity.isTablet) {
            hideActionBar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        BackgroundSyncManager.getInstance().registerReceiver(this);

        // With no group selected, nothing is refreshed or downloaded, though the receiver stays
        // registered until onDestroyView.
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        if (group == null) {
            return;
        }

        refreshEmployeeList();

        // A download starts only when the helper allows it for this group; its success comes back
        // through onSuccess, which redisplays the list.
        boolean isAttendanceDownloadRequired = RemotePayrollHelper.getInstance().canDownloadAttendanceForGroup(
                group.getId(), false);
        if (isAttendanceDownloadRequired) {
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(
                    RemotePayrollHelper.getInstance().getGroupServerKey());
        }
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration made in onStart.
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Phones hide the action bar, so this menu is inflated only on tablets, with its refresh
        // item hidden.
        if (BaseActivity.isTablet) {
            inflater.inflate(R.menu.refresh_help_menu, menu);
            hideOptionMenuItem(menu.findItem(R.id.menu_refresh));
            modifyHelpOptionMenuItem(menu.findItem(R.id.menu_help));
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_view:
                SearchView searchView = getView().findViewById(R.id.search_view);
                searchView.onActionViewExpanded();
                break;

            case R.id.employee_image:
                // The Employee comes from the image view's tag keyed by this id; a null tag is
                // ignored in onEmployeeImageClick.
                Employee employee = (Employee) view.getTag(R.id.employee_image);
                onEmployeeImageClick(employee);
                break;

            case R.id.select_all:
                onSelectAllClick();
                break;

            case R.id.overwrite_all_button:
                onOverwriteClick();
                break;

            case R.id.sort_button:
                onSortClick();
                break;

            case R.id.button_done:
                onDoneClick();
                break;

            case R.id.menu_help:
                onHelpClick("Batch Attendance");
                break;

            case R.id.button_cancel:
                onCancelClick();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View selectedItemView, int position, long id) {
        Employee employee = (Employee) employeeListAdapter.getItem(position);

        // Each tap cycles: unselected -> selected -> selected with overwrite -> unselected
        if (employee.getIsActiveEmployee() && !employee.isOverWriteAttendance()) {
            employee.setOverWriteAttendance(true);
        } else {
            employee.setIsActiveEmployee(!employee.getIsActiveEmployee());
            employee.setOverWriteAttendance(false);
        }

        // Unselected to selected adds the employee, overwrite to unselected removes it, and
        // selected to overwrite leaves the list as it is.
        if (!employee.isOverWriteAttendance()) {
            if (employee.getIsActiveEmployee()) {
                selectedEmployeeList.add(employee);
            } else {
                selectedEmployeeList.remove(employee);
            }
        }

        AppCompatButton selectAllButton = (AppCompatButton) getView().findViewById(R.id.select_all);
        // An unselect while all were selected turns the label back to select all; otherwise it
        // becomes de-select all once the counts match, for example 5 employees with 5 selected.
        if (isAllSelected && !employee.getIsActiveEmployee() && !employee.isOverWriteAttendance()) {
            isAllSelected = false;
            selectAllButton.setText(getString(R.string.label_select_all));
        } else if (employeeList.size() == selectedEmployeeList.size()) {
            selectAllButton.setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        }

        employeeListAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Before the view exists there is no adapter, so the query is neither applied nor stored.
        if (employeeListAdapter != null) {
            searchText = s;
            employeeListAdapter.getFilter().filter(s);
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Matches the request code registered in onSortClick.
                case 1001:
                    boolean isSortByNameSelected = data.getBooleanExtra("IsSortByNameSelected", false);
                    // Sorts the list in place, so the order holds for later refreshes. The adapter
                    // then gets the same sort type, and the stored search is reapplied so a
                    // filtered view keeps its filter.
                    Collections.sort(employeeList, new EmployeeListSort(isSortByNameSelected ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE));
                    employeeListAdapter.setSortType(isSortByNameSelected ? AppConstants.SORT_TYPE.BY_NAME : AppConstants.SORT_TYPE.BY_CODE);
                    employeeListAdapter.setEmployeeList(employeeList);
                    employeeListAdapter.notifyDataSetChanged();
                    onQueryTextChange(searchText);
                    break;
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        // Only attendance downloads cause a redisplay; other requests reaching this receiver are
        // ignored.
        if (request instanceof DownloadAttendance) {
            refreshEmployeeList();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back behaves like cancel and consumes the event, so a cancel result is reported before
        // the fragment is popped.
        onCancelClick();
        return true;
    }

    /**
     * Branches on isAllSelected. Selecting marks every employee active and adds only those not
     * already listed, so there are no duplicates. Deselecting clears active, clears overwrite only
     * while overwrite-all is on, and removes each employee from the list.
     */
    private void onSelectAllClick() {
        AppCompatButton button = getView().findViewById(R.id.select_all);
        if (!isAllSelected) {
            for (Employee employee : employeeList) {
                employee.setIsActiveEmployee(true);
                if (!selectedEmployeeList.contains(employee)) {
                    selectedEmployeeList.add(employee);
                }
            }
            button.setText(getString(R.string.label_de_select_all));
            isAllSelected = true;
        } else {
            for (Employee employee : employeeList) {
                employee.setIsActiveEmployee(false);
                if (isOverwriteAllSelected) {
                    employee.setOverWriteAttendance(false);
                }
                selectedEmployeeList.remove(employee);
            }
            button.setText(getString(R.string.label_select_all));
            isAllSelected = false;
        }
        employeeListAdapter.setEmployeeList(employeeList);
        employeeListAdapter.notifyDataSetChanged();
    }

    /**
     * Turning it on flags every employee for overwrite, then forces isAllSelected to false so
     * onSelectAllClick selects everyone. Turning it off clears the flags and forces isAllSelected
     * to true so everyone is deselected. The flags must be set before the call because
     * onSelectAllClick branches on them.
     */
    private void onOverwriteClick() {
        if (!isOverwriteAllSelected) {
            for (Employee e : employeeList) {
                e.setOverWriteAttendance(true);
            }
            isOverwriteAllSelected = true;
            isAllSelected = false;
            onSelectAllClick();
        } else {
            for (Employee e : employeeList) {
                e.setOverWriteAttendance(false);
            }
            isOverwriteAllSelected = false;
            isAllSelected = true;
            onSelectAllClick();
        }
    }

    private void onSortClick() {
        SortOptionFragment sortOptionFragment = new SortOptionFragment();
        // 1001 is the only request code onActivityResult handles.
        sortOptionFragment.setFragmentResultListener(this, 1001);
        sortOptionFragment.setX(230);
        sortOptionFragment.setY(245);
        sortOptionFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    private void onDoneClick() {
        // The chosen employees are not put in the intent; they stay available through
        // getSelectedEmployeeList.
        Intent intent = new Intent();
        intent.putExtra(IS_EMPLOYEE_SELECTION_DONE, true);
        intent.putExtra(IS_EMPLOYEE_SELECTION_CANCEL, false);
        setFragmentResult(Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    private void onCancelClick() {
        Intent intent = new Intent();
        intent.putExtra(IS_EMPLOYEE_SELECTION_DONE, false);
        intent.putExtra(IS_EMPLOYEE_SELECTION_CANCEL, true);
        setFragmentResult(Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }

    /**
     * Rebinds the list held since onCreate and does nothing when it is null. The adapter must
     * already exist, since initView creates it.
     */
    public void refreshEmployeeList() {
        if (employeeList != null) {
            employeeListAdapter.setEmployeeList(employeeList);
            employeeListAdapter.notifyDataSetChanged();
        }
    }

    private void onEmployeeImageClick(Employee employee) {
        if (employee == null) {
            return;
        }

        EmployeeDetailFragment employeeDetailFragment = new EmployeeDetailFragment();
        // The employee is passed by id; tablets open the detail as a dialog, phones as a fragment
        // added to the back stack.
        employeeDetailFragment.setFragmentResultListener(this, 1013);

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employee.getId());
        employeeDetailFragment.setArguments(bundle);

        if (BaseActivity.isTablet) {
            employeeDetailFragment.show(getFragmentManager(), EmployeeDetailFragment.CLASS_TAG);
        } else {
            loadFragment(employeeDetailFragment, EmployeeDetailFragment.CLASS_TAG, true);
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView, because filtering already runs
        // on each text change.
        return false;
    }
}
