/*
 * Shows the payroll groups that have equipment time entries as rows with unit totals per approval
 * status, and passes a tapped group on to the equipment list fragment. The list is built once the
 * activity exists, and again each time the background sync manager reports a finished weekly
 * equipment time download. onStart requests that download after registering this fragment as the
 * receiver. selectedGroupPosition carries the highlighted row between rebuilds, and is set either
 * by a tap or by matching the group saved in the payroll helper.
 */
package com.telbeFen.EquipmentApproval;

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
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalGroupRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * This is the fragment to list the payroll groups
 */
public class GroupListFragment extends BaseFragment {

	public static final String CLASS_TAG = GroupListFragment.class.getSimpleName();
	private GroupListAdapter groupListAdapter;
	/**
	 * Row index of the highlighted group; kept as is when a rebuild is asked not to look up the
	 * saved group.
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
		ListView groupListView = (ListView) view.findViewById(R.id.approval_group_list);
		groupListView.setOnItemClickListener(this);
		groupListView.setAdapter(groupListAdapter);
		groupListView.setSelected(true);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Passing true makes the rebuild move the highlight onto the row of the group saved in the
		// payroll helper.
		refreshGroupList(true);

	}

	@Override
	public void onStart() {
		super.onStart();
		// Registered before the download is queued so that the download's onSuccess can reach this
		// fragment; onDestroyView undoes the registration.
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
	public void onSuccess(WebServiceRequest request, Object response) {
		if (request instanceof DownloadEquipmentWeeklyTime) {
			// False keeps the highlight on the row already chosen rather than moving it to the
			// saved group's row.
			refreshGroupList(false);
		}
	}

	public void onEquipmentListCreated() {
		refreshEquipmentList(false);
	}

	private void onPayrollGroupSelection(int position) {
		try {
			selectedGroupPosition = position;
			// The adapter gets the new position and is redrawn before the group is saved, so the
			// highlight moves even if a later step throws and is only logged.
			groupListAdapter.setSelectedItemPosition(position);
			groupListAdapter.notifyDataSetChanged();
			ApprovalGroupRow approvalGroupRow = (ApprovalGroupRow) groupListAdapter.getItem(position);
			// The saved group is what refreshGroupList later matches on and what the equipment
			// list shows when refreshed with true.
			RemotePayrollHelper.getInstance().saveSelectedGroupInfo(approvalGroupRow.getGroup());
			refreshEquipmentList(true);
		} catch (Exception exception) {
			LogUtility.printErrorMessage(CLASS_TAG, exception);
		}
	}

	public void refreshGroupList(boolean highlightSelected) {
		List<Groups> groupList = RemotePayrollHelper.getInstance().getPayrollGroups();

		// With no groups, the method returns early and the adapter keeps its previous rows and
		// position.
		if (groupList == null || groupList.size() == 0) {
			return;
		}
		int i = 0;
		List<ApprovalGroupRow> listApprovalGroup = new ArrayList<ApprovalGroupRow>();

		Groups groupSelected = RemotePayrollHelper.getInstance().getSelectedGroup();
		for (Groups selectedall : groupList) {

			List<EquipmentTime> equipmentTimeEntriesForGroup = RemotePayrollHelper.getInstance()
					.getEquipmentTimeEntriesForGroup(selectedall.getId());

			// Groups with no equipment time entries get no row, so i counts only the rows.
			if (equipmentTimeEntriesForGroup == null || equipmentTimeEntriesForGroup.isEmpty()) {
				continue;
			}

			// Example: group A has no entries, then comes group B, which is saved as selected; A
			// is skipped, so B gets position 0.
			if (highlightSelected && Objects.equals(groupSelected.getId(), selectedall.getId())) {
				selectedGroupPosition = i;
			}
			i++;
			ApprovalGroupRow approvalGroup = new ApprovalGroupRow();
			approvalGroup.setGroup(selectedall);

			// The three totals sum each entry's units, not the number of entries; for entries of 8
			// unapproved units and 4 ready units the row shows 8 and 4. Statuses other than the
			// three below add nothing.
			for (EquipmentTime ewt : equipmentTimeEntriesForGroup) {

				AppConstants.ApprovalStatus approvalStatus = RemotePayrollHelper.getInstance()
						.getApprovalStatus(selectedall.getId(), ewt, false);

				switch (approvalStatus) {
					case ApprovalStatusUnapproved:
						approvalGroup.setNoOfUnapprovedTimeEntries(approvalGroup.getNoOfUnapprovedTimeEntries()
								+ ewt.getUnits());
						break;
					case ApprovalStatusReady:
						approvalGroup.setNoOfReadyTimeEntries(approvalGroup.getNoOfReadyTimeEntries() + ewt.getUnits());
						break;
					case ApprovalStatusApproved:
						approvalGroup.setNoOfApprovedTimeEntries(approvalGroup.getNoOfApprovedTimeEntries()
								+ ewt.getUnits());
						break;
				}
			}
			listApprovalGroup.add(approvalGroup);
		}

		// The position is set again after the new rows, since rows shift when groups gain or lose
		// entries.
		groupListAdapter.setApprovalGroupList(listApprovalGroup);
		groupListAdapter.setSelectedItemPosition(selectedGroupPosition);
		groupListAdapter.notifyDataSetChanged();

	}

	private void refreshEquipmentList(boolean showSelectedGroupDetails) {

		// The equipment list is found by its tag in the activity's fragment manager; if it is not
		// attached, nothing is refreshed.
		EquipmentListFragment equipmentListFragment = (EquipmentListFragment) getActivity().getSupportFragmentManager()
				.findFragmentByTag(EquipmentListFragment.CLASS_TAG);
		if (equipmentListFragment != null) {
			equipmentListFragment.refreshEquipmentTimeDetails(showSelectedGroupDetails);
		}
	}

	/**
	 * Method downloads the latest time entries for the groups
	 */
	public void initiateTimeEntriesDownloadForGroups() {

		// With no network reported by the sync manager the method returns silently; only the later
		// check shows a message.
		if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
			return;
		}
		List<Groups> groupList = RemotePayrollHelper.getInstance().getPayrollGroups();

		if (groupList == null || groupList.isEmpty()) {
			return;
		}
		if (!Utility.isNetworkAvailable(getApplicationContext())) {
			Utility.showMessage(getApplicationContext(),
					getApplicationContext().getString(R.string.network_connectivity_error_message));
			return;
		}

		// A single request carries every qualifying group key together with the current payroll
		// period's start and end.
		DownloadEquipmentWeeklyTime downloadEquipmentWeeklyTimeEntries = new DownloadEquipmentWeeklyTime(
				getApplicationWeakContext());
		downloadEquipmentWeeklyTimeEntries.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
		downloadEquipmentWeeklyTimeEntries.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
		downloadEquipmentWeeklyTimeEntries.setForGroup(true);
		downloadEquipmentWeeklyTimeEntries.setFromBackground(true);

		for (Groups group : groupList) {
			// Groups with no active equipment are not requested.
			if (group.getActiveEquipmentListForGroup().size() <= 0) {
				continue;
			}

			boolean canDownload = RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroup(group.getId(),
					true);
			if (canDownload) {
				downloadEquipmentWeeklyTimeEntries.addGroupKey(group.getServerKey());
			}
		}
		// If no group was added, nothing is queued and no onSuccess refresh follows.
		if (downloadEquipmentWeeklyTimeEntries.getRequestCount() <= 0) {
			return;
		}

		BackgroundSyncManager.getInstance()
				.addWebAPI(downloadEquipmentWeeklyTimeEntries, AppConstants.HttpPriority.High);

	}
}
