/*
 * Shows the equipment of one group with each item's total time, tracks which equipment is
 * selected, and passes the selection on to a TimeListFragment. onCreate reads the approval
 * arguments and onActivityCreated loads the group and its active equipment. refreshEquipmentList
 * then rebuilds the adapter rows from activeEquipmentList and RemotePayrollHelper's time entries.
 * onStart may queue a DownloadEquipmentWeeklyTime request: on phones totalRequestInProgress counts
 * it and blocks taps while above zero, and onSuccess rebuilds the rows once the count is zero. On
 * tablets the time list sits beside this fragment and is handed in through
 * onTimeEntryDetailsFragmentCreation, while phones push a new TimeListFragment for each item tap.
 */
package com.telbeFen.EquipmentTimeEntry;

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

import androidx.appcompat.widget.AppCompatButton;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.Groups;
import com.telbeFen.Generic.Employee.EmployeeDetailFragment;
import com.telbeFen.Generic.Equipment.AddEquipmentFragment;
import com.telbeFen.Generic.Equipment.EquipmentDetailFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeEntryRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is used for show the equipment list of the selected group for which user
 * can enter the time, also from this fragment user can navigate to
 * {@link EquipmentDetailFragment}
 */
public class EquipmentListFragment extends BaseFragment {

    /**
     * Log tag, and also the tag the hosting activity uses to place this fragment.
     */
    public static final String CLASS_TAG = EquipmentListFragment.class.getSimpleName();

    /**
     * Rows shown by the adapter. The same list object is handed to the adapter, so it is cleared
     * and refilled in place.
     */
    private List<EquipmentTimeEntryRow> equipmentTimeEntryRow;
    private EquipmentListAdapter equipmentListAdapter;
    /**
     * Position of the selected row, which onEditEmployee uses to re-run the item click.
     */
    private int selectedIndex;

    private Equipment selectedEquipment;
    /**
     * Taken from the arguments in approval mode, otherwise set by updateCacheForSelectedEquipment.
     */
    private long selectedEquipmentId;

    private Groups selectedGroup;
    /**
     * Zero means not yet known, in which case onItemClick takes the group id from
     * RemotePayrollHelper.
     */
    private long selectedGroupId;
    private boolean isFromApproval;
    private List<Equipment> activeEquipmentList;
    /**
     * Tablet side pane. onItemClick uses it on tablets, so onTimeEntryDetailsFragmentCreation must
     * run before the first tablet item tap.
     */
    private TimeListFragment timeListFragment;
    /**
     * Number of downloads started on a phone that have not yet been answered. While it is above
     * zero, clicks and item taps are ignored.
     */
    private int totalRequestInProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        equipmentTimeEntryRow = new ArrayList<>();
        activeEquipmentList = new ArrayList<>();
        // Arguments are read only on first creation. After recreation the approval flag and ids
        // keep their default values of false and 0.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                isFromApproval = bundle.getBoolean("IsTimeEntryFromApproval", false);
                // Ids come from the arguments only in approval mode. Otherwise onActivityCreated
                // takes them from RemotePayrollHelper.
                if (isFromApproval) {
                    selectedGroupId = bundle.getLong("SelectedGroupId");
                    selectedEquipmentId = bundle.getLong("SelectedEquipmentId");
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, R.layout.fragment_equipment_time_entry_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {

        // Set the adapter
        equipmentListAdapter = new EquipmentListAdapter(getApplicationContext(), this);
        ListView listView = ((ListView) view.findViewById(R.id.equipment_time_entry_list_view));
        listView.setOnItemClickListener(this);
        listView.setAdapter(equipmentListAdapter);
        listView.setSelected(true);

        if (!BaseActivity.isTablet) {
            AppCompatButton editButton = (AppCompatButton) view.findViewById(R.id.edit_button);
            // The add button is visible only when RemotePayrollHelper allows adding equipment.
            // Tablets skip this button entirely.
            int visibility = RemotePayrollHelper.getInstance().canAddEquipmentAllowed() ? View.VISIBLE : View.GONE;
            editButton.setVisibility(visibility);
            editButton.setOnClickListener(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!BaseActivity.isTablet) {
            inflater.inflate(R.menu.refresh_menu, menu);
            // Added on phones only. Its id is handled in onClick as a forced refresh.
            modifyFontAwesomeOptionMenuItem(menu.findItem(R.id.menu_refresh), R.string.refresh);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            showActionBar();
            setActionBarTitle(getString(R.string.label_equipment_time_summary));
        }
        try {
            // Approval mode loads the single equipment from the database. Normal mode takes the
            // group and its active equipment from RemotePayrollHelper.
            if (isFromApproval) {
                selectedGroup = DaoHelper.getInstance().getGroup(selectedGroupId);
                selectedEquipment = DaoHelper.getInstance().getEquipment(selectedEquipmentId);
                activeEquipmentList.add(selectedEquipment);
            } else {
                selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
                selectedGroupId = selectedGroup.getId();
                activeEquipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
            }
            if (activeEquipmentList != null && !activeEquipmentList.isEmpty()) {
                // The first equipment becomes the selection and is written to AppPref, so the list
                // starts on its first row.
                updateCacheForSelectedEquipment(activeEquipmentList.get(0));
            }
            if (BaseActivity.isTablet) {
                setActionBarTitle(selectedGroup.getName());
            }
            refreshEquipmentList(false);
        } catch (Exception e) {
            // Any exception is logged, and the rows stay as they were.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (!BaseActivity.isTablet) {
            // Phones register for sync callbacks here and unregister in onDestroyView.
            BackgroundSyncManager.getInstance().registerReceiver(this);
        }
        // Every start attempts a non-forced download, and onRefreshClick decides whether one is
        // actually needed.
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
        // Taps are ignored while a download started from this fragment is still pending.
        if (totalRequestInProgress > 0) {
            return;
        }
        int id = view.getId();
        if (id == R.id.equipment_image) {
            // The equipment id comes from the tag that EquipmentListAdapter put on the photo view.
            onEquipmentPhotoClick((long) (view.getTag(R.id.equipment_image)));
        } else if (id == R.id.edit_button) {
            onAddEquipmentClick();
        } else if (id == R.id.menu_refresh) {
            onRefreshClick(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1008 is the request code set in onAddEquipmentClick. The handler reloads the
                // active equipment, resets the tablet add state, then rebuilds the rows and
                // reselects.
                case 1008:
                    activeEquipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
                    onAddEmployeeButtonDone();
                    onEditEmployee();
                    break;
                // 1033 is the request code set in onEquipmentPhotoClick. Only tablets rebuild the
                // rows here.
                case 1033:
                    if (BaseActivity.isTablet) {
                        onEditEmployee();
                    }
                    break;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // When a tablet dialog is cancelled, the side pane registers its receiver again and
            // leaves add mode.
            if (BaseActivity.isTablet) {
                TimeListFragment timeListFragment = (TimeListFragment) getFragmentManager().findFragmentByTag(TimeListFragment.CLASS_TAG);
                timeListFragment.registerReceiver();
                onAddEmployeeButtonDone();
            }
        } else if (resultCode == 1031) {
            onAddEmployeeButtonDone();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (totalRequestInProgress > 0) {
            return;
        }
        selectedIndex = position;
        EquipmentTimeEntryRow row = (EquipmentTimeEntryRow) equipmentListAdapter.getItem(position);

        // The highlight and the cached selection are updated before the time list is told, so it
        // reads the new selectedEquipment.
        equipmentListAdapter.setSelectedItemPosition(position);
        equipmentListAdapter.notifyDataSetChanged();
        updateCacheForSelectedEquipment(row.getEquipment());
        // Tablets refresh the side pane in place, while phones push a new TimeListFragment onto
        // the back stack.
        if (BaseActivity.isTablet) {
            timeListFragment.setSelectedEquipmentId(selectedEquipment.getId());
            timeListFragment.refreshTimeEntryDetails(true);
        } else {
            TimeListFragment timeListFragment = new TimeListFragment();
            timeListFragment.setSelectedEquipmentId(selectedEquipment.getId());
            if (selectedGroupId == 0) {
                selectedGroupId = RemotePayrollHelper.getInstance().getGroupId();
            }
            timeListFragment.setSelectedGroupId(selectedGroupId);
            loadFragment(timeListFragment, TimeListFragment.CLASS_TAG, true);
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object response) {
        if (webServiceRequest instanceof DownloadEquipmentWeeklyTime) {
            // Only this fragment's download type lowers the count, but every callback still runs
            // the zero check below.
            totalRequestInProgress--;
        }
        // With nothing pending, the progress is hidden and the rows are rebuilt from
        // RemotePayrollHelper's entries.
        if (totalRequestInProgress == 0) {
            ((BaseActivity) getActivity()).hideProgress();
            refreshEquipmentList(false);
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object response, String errorMessage) {
        if (webServiceRequest instanceof DownloadEquipmentWeeklyTime) {
            totalRequestInProgress--;
        }
        // A failure only hides the progress, and the rows keep their old totals.
        if (totalRequestInProgress == 0) {
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    /**
     * Stores the tablet side pane, hands it the current group and equipment ids, and loads its
     * entries.
     */
    public void onTimeEntryDetailsFragmentCreation(TimeListFragment timeEntryDetailsFragment) {
        this.timeListFragment = timeEntryDetailsFragment;
        timeListFragment.setSelectedGroupId(selectedGroupId);
        timeListFragment.setSelectedEquipmentId(selectedEquipmentId);
        timeListFragment.refreshTimeEntryDetails(true);
    }

    /**
     * With onLoadData false, every row is rebuilt from activeEquipmentList and the selected
     * equipment's position is marked again. With true, only the selected equipment's row gets a
     * new total. Example: three equipment with the second one selected gives rows 0 to 2 and a
     * selected position of 1.
     */
    public void refreshEquipmentList(boolean onLoadData) {
        if (activeEquipmentList == null) {
            return;
        }
        if (!onLoadData) {
            equipmentTimeEntryRow.clear();
            int position = 0;
            for (Equipment equipment : activeEquipmentList) {
                EquipmentTimeEntryRow row = new EquipmentTimeEntryRow(getApplicationContext());
                row.setEquipment(equipment);
                row.setEquipmentPhoto(equipment.getPhoto(AppConstants.PHOTO_SCALE.SMALL));
                double totalEquipmentTime = row.calculateEquipmentTime(RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(equipment.getId()));
                // A zero total is not stored on the row in this rebuild path.
                if (totalEquipmentTime != 0) {
                    row.setEquipmentCount(totalEquipmentTime);
                }
                equipmentTimeEntryRow.add(row);
                if (selectedEquipment != null && selectedEquipment.getId().equals(equipment.getId())) {
                    equipmentListAdapter.setSelectedItemPosition(position);
                }
                position++;
            }
        } else {
            for (EquipmentTimeEntryRow row : equipmentTimeEntryRow) {
                // This branch needs selectedEquipment to be set.
                if (row.getEquipment() != null && row.getEquipment().getId().equals(selectedEquipment.getId())) {
                    double totalEquipmentTime = row.calculateEquipmentTime(RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(selectedEquipment.getId()));
                    // Here a zero total is stored, so the adapter shows a dash for that row.
                    row.setEquipmentCount(totalEquipmentTime);
                }
            }
        }
        // The same list is handed over again, so the adapter keeps pointing at this fragment's
        // rows.
        equipmentListAdapter.setEmployeeInformationList(equipmentTimeEntryRow);
        equipmentListAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds every row like refreshEquipmentList(false), also recording the selected index. It
     * then re-runs onItemClick for that index, so the time view follows the selection. If the
     * selected equipment is no longer listed, the previous selectedIndex is reused.
     */
    public void onEditEmployee() {
        equipmentTimeEntryRow.clear();
        int position = 0;
        for (Equipment equipment : activeEquipmentList) {
            EquipmentTimeEntryRow row = new EquipmentTimeEntryRow(getApplicationContext());
            row.setEquipment(equipment);
            row.setEquipmentPhoto(equipment.getPhoto(AppConstants.PHOTO_SCALE.SMALL));
            double totalEquipmentTime = row.calculateEquipmentTime(RemotePayrollHelper.getInstance().getTimeEntriesForGroupEquipment(equipment.getId()));
            if (totalEquipmentTime != 0) {
                row.setEquipmentCount(totalEquipmentTime);
            }
            equipmentTimeEntryRow.add(row);
            if (selectedEquipment != null && selectedEquipment.getId().equals(equipment.getId())) {
                equipmentListAdapter.setSelectedItemPosition(position);
                selectedIndex = position;
            }
            position++;
        }
        equipmentListAdapter.setEmployeeInformationList(equipmentTimeEntryRow);
        equipmentListAdapter.notifyDataSetChanged();
        // Null parent and view are passed because onItemClick reads only the position.
        onItemClick(null, null, selectedIndex, selectedIndex);
    }

    public void onAddEquipmentClick() {

        AddEquipmentFragment addEquipmentFragment = new AddEquipmentFragment();
        addEquipmentFragment.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        addEquipmentFragment.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        // The result comes back to onActivityResult with request code 1008.
        addEquipmentFragment.setFragmentResultListener(this, 1008);
        // Tablets show the fragment as a dialog, while phones push it onto the back stack.
        if (BaseActivity.isTablet) {
            addEquipmentFragment.show(getFragmentManager(), AddEquipmentFragment.CLASS_TAG);
        } else {
            loadFragment(addEquipmentFragment, AddEquipmentFragment.CLASS_TAG, true);
        }
    }

    private void onEquipmentPhotoClick(long selecteId) {
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", selecteId);
        EquipmentDetailFragment detailFragment = new EquipmentDetailFragment();
        // The result comes back to onActivityResult with request code 1033.
        detailFragment.setFragmentResultListener(this, 1033);
        detailFragment.setFromDailyTimeCard(true);
        detailFragment.setArguments(bundle);
        if (BaseActivity.isTablet) {
            detailFragment.show(getFragmentManager(), EquipmentDetailFragment.CLASS_TAG);
        } else {
            loadFragment(detailFragment, EmployeeDetailFragment.CLASS_TAG, true);
        }
    }

    /**
     * This function will request web service to get equipment time of the equipment which
     * are in the selected group.
     */
    private void onRefreshClick(boolean forceRefresh) {
        // Returns without queuing anything when offline, so no progress is shown and the count
        // stays unchanged.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            return;
        }
        if (selectedGroup == null) {
            selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        }
        // RemotePayrollHelper decides whether this group needs a download, and forceRefresh from
        // the menu is passed on to it.
        if (selectedGroup == null || !RemotePayrollHelper.getInstance().canDownloadEquipmentTimeForGroup(selectedGroup.getId(), forceRefresh)) {
            return;
        }
        try {

            // A group with no active equipment has nothing to download.
            if (selectedGroup == null || selectedGroup.getActiveEquipmentListForGroup().size() == 0) {
                return;
            }

            DownloadEquipmentWeeklyTime downloadEquipmentWeeklyTime = new DownloadEquipmentWeeklyTime(getApplicationWeakContext());
            downloadEquipmentWeeklyTime.setForGroup(true);
            downloadEquipmentWeeklyTime.addGroupKey(selectedGroup.getServerKey());
            downloadEquipmentWeeklyTime.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
            downloadEquipmentWeeklyTime.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
            // Tablets run the request in the background without progress or counting. Phones show
            // progress and count the request, so onSuccess or onFailure can hide the progress
            // later.
            if (BaseActivity.isTablet) {
                downloadEquipmentWeeklyTime.setFromBackground(true);
            } else {
                ((BaseActivity) getActivity()).showProgress(null);
                totalRequestInProgress++;
            }
            BackgroundSyncManager.getInstance().addWebAPI(downloadEquipmentWeeklyTime, AppConstants.HttpPriority.High);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

    }

    /**
     * Writes the selection to AppPref under SelectedEquipmentId and SelectedEquipmentCode, then
     * mirrors it in this fragment's fields. The parameter shadows the field of the same name.
     */
    private void updateCacheForSelectedEquipment(Equipment selectedEquipment) {
        AppPref instance = AppPref.getInstance();
        instance.setLongValue("SelectedEquipmentId", selectedEquipment.getId());
        instance.setValue("SelectedEquipmentCode", selectedEquipment.getCode());
        this.selectedEquipment = selectedEquipment;
        selectedEquipmentId = selectedEquipment.getId();
    }

    /**
     * Resets the add equipment state of the time list fragment on tablets.
     */
    private void onAddEmployeeButtonDone() {
        // Expects the tablet side pane to be registered under TimeListFragment.CLASS_TAG.
        if (BaseActivity.isTablet && getFragmentManager() != null) {
            TimeListFragment timeListFragment = (TimeListFragment) getFragmentManager().findFragmentByTag(TimeListFragment.CLASS_TAG);
            timeListFragment.setIsAddEquipmentClick(false);
        }
    }
}
