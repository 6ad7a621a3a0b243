/*
 * Shows the payroll groups with totals of time units by approval status, and drives the employee
 * list fragment that shares its activity. When the activity is created it builds one row for each
 * group from RemotePayrollHelper data and moves the highlight to the group saved there. On start
 * it registers with BackgroundSyncManager and queues one DownloadEmployeeTime request. When that
 * request succeeds, the rows are rebuilt and the highlight stays where it was. A click saves the
 * clicked group as the selected one and asks the employee list to refresh its selection. The
 * registration made in onStart is undone in onDestroyView.
 */
package com.telbeFen.Approval;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalGroupRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GroupListFragment extends BaseFragment {

    public static final String CLASS_TAG = GroupListFragment.class.getSimpleName();

    /**
     * Created in initView; refreshGroupList and onPayrollGroupSelection both use it without a null
     * check, so initView must run first.
     */
    private GroupListAdapter groupListAdapter;
    /**
     * Changes only on a click or in a refresh with setSelection true that finds the saved group;
     * background refreshes reuse it, so the highlight does not move.
     */
    private int selectedGroupPosition;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_approval_group_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        groupListAdapter = new GroupListAdapter(getApplicationContext());
        ListView listView = (ListView) view.findViewById(R.id.approval_group_list);
        // The fragment itself handles clicks and forwards them to onItemClick.
        listView.setOnItemClickListener(this);
        listView.setAdapter(groupListAdapter);
        listView.setSelected(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Runs once with setSelection true, so the first highlight matches the group saved in
        // RemotePayrollHelper.
        refreshGroupList(true);
    }

    @Override
    public void onStart() {

        super.onStart();
        // Registration comes before the download is queued on the next line, and onDestroyView
        // undoes it.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        initiateTimeEntriesDownloadForGroups();
    }

    @Override
    public void onDestroyView() {

        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        onPayrollGroupSelection(position);
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object response) {

        // Only DownloadEmployeeTime results rebuild the rows, and false keeps
        // selectedGroupPosition as it is.
        if(webServiceRequest instanceof DownloadEmployeeTime) {
            refreshGroupList(false);
        }
    }

    /**
     * Refreshes the employee list without changing its selection.
     */
    public void onEmployeeListCreated() {
        refreshEmployeeList(false);
    }

    private void onPayrollGroupSelection(int position) {

        try {

            // The highlight is updated first, then the group is saved, and only then is the
            // employee list refreshed with updateSelection true.
            this.selectedGroupPosition = position;
            groupListAdapter.setSelectedItemPosition(position);
            groupListAdapter.notifyDataSetChanged();
            ApprovalGroupRow approvalGroupRow = (ApprovalGroupRow)groupListAdapter.getItem(position);
            RemotePayrollHelper.getInstance().saveSelectedGroupInfo(approvalGroupRow.getGroup());
            refreshEmployeeList(true);
        }
        catch (Exception ex) {
            // Any exception is logged and the click is dropped, including an empty list where
            // getItem returns null and getGroup then fails.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    public void refreshGroupList(boolean setSelection) {

        List<Groups> groups = RemotePayrollHelper.getInstance().getPayrollGroups();
        // With no groups the method returns early and leaves the adapter's current rows as they
        // are.
        if(null == groups || groups.size() == 0) {
            return;
        }

        List<ApprovalGroupRow> groupRowList = new ArrayList<>();
        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();

        // Counts every group in the payroll list, so selectedGroupPosition is an index into
        // groups.
        int position = 0;
        for(Groups group : groups) {

            if(setSelection && Objects.equals(selectedGroup.getId(), group.getId())) {
                selectedGroupPosition = position;
            }

            position++;

            List<Time> timeEntries = RemotePayrollHelper.getInstance().getTimeEntriesForGroup(group.getId());
            // A group without entries keeps its row (zero totals), so rows stay in step with
            // position and the highlight.
            if(null == timeEntries) {
                continue;
            }

            ApprovalGroupRow approvalGroupRow = new ApprovalGroupRow();
            approvalGroupRow.setGroup(group);

            // Adds each entry's units to the total for its status; any other status adds nothing.
            // For example, an unapproved entry of 2.0 and an approved entry of 1.5 give totals of
            // 2.0, 0 and 1.5.
            for(Time time : timeEntries) {

                AppConstants.ApprovalStatus status = RemotePayrollHelper.getInstance().getApprovalStatus(group.getId(), time, false);
                switch (status) {

                    case ApprovalStatusUnapproved:
                        approvalGroupRow.setNoOfUnapprovedTimeEntries(approvalGroupRow.getNoOfUnapprovedTimeEntries() + time.getUnits());
                        break;

                    case ApprovalStatusApproved:
                        approvalGroupRow.setNoOfApprovedTimeEntries(approvalGroupRow.getNoOfApprovedTimeEntries() + time.getUnits());
                        break;

                    case ApprovalStatusReady:
                        approvalGroupRow.setNoOfReadyTimeEntries(approvalGroupRow.getNoOfReadyTimeEntries() + time.getUnits());
                        break;
                }
            }

            groupRowList.add(approvalGroupRow);
        }

        // The list is replaced, the selection applied again, and the adapter notified so the
        // ListView rebinds every visible row.
        groupListAdapter.setApprovalGroupList(groupRowList);
        groupListAdapter.setSelectedItemPosition(selectedGroupPosition);
        groupListAdapter.notifyDataSetChanged();
    }

    private void refreshEmployeeList(boolean updateSelection) {

        // The employee list is found by its tag; if it is not attached, nothing is refreshed.
        EmployeeListFragment employeeListFragment = (EmployeeListFragment) getActivity().getSupportFragmentManager()
                .findFragmentByTag(EmployeeListFragment.CLASS_TAG);
        if (employeeListFragment != null) {
            employeeListFragment.refreshEmployeeTimeDetails(updateSelection);
        }
    }

    public void initiateTimeEntriesDownloadForGroups() {

        // This check returns without a message; the Utility check below shows the connectivity
        // message before returning.
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            return;
        }

        List<Groups> groups = RemotePayrollHelper.getInstance().getPayrollGroups();
        if(null == groups || groups.isEmpty()) {
            return;
        }

        if(!Utility.isNetworkAvailable(getApplicationContext())) {
            Utility.showMessage(getApplicationContext(), getApplicationContext().getString(R.string.network_connectivity_error_message));
            return;
        }
        // A single request covers the helper's period from start date to end date and carries the
        // server key of each group that canDownloadTimeForGroup accepts.
        DownloadEmployeeTime webAPI = new DownloadEmployeeTime(getApplicationWeakContext());

        webAPI.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        webAPI.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        webAPI.setGroupDownload(true);
        webAPI.setFromBackground(true);
        webAPI.setForceRefresh(true);
        for(Groups group : groups) {
            if(RemotePayrollHelper.getInstance().canDownloadTimeForGroup(group.getId(), true)) {
                webAPI.addServerKey(group.getServerKey());
            }
        }

        // The request is queued at Normal priority only when at least one group key was added.
        if(webAPI.getRequestCount() > 0) {
            BackgroundSyncManager.getInstance().addWebAPI(webAPI, AppConstants.HttpPriority.Normal);
        }
    }

}
