/*
 * Fills a checkable equipment list from the local table, queues an equipment download, and
 * rebuilds the list when it finishes while keeping marks the user already set. Each check mark is
 * the isActiveEquipment flag of an object in allEquipmentList; groupEquipmentList holds the
 * membership found at load time. When Done is tapped, onDoneClick compares the two, writes the
 * local group links, and queues the requests; pendingRequestCount then holds the screen open until
 * onSuccess or onFailure has seen every answer. The fragment listens to BackgroundSyncManager
 * between onStart and onDestroyView.
 */
package com.telbeFen.Generic.Equipment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.EquipmentListSort;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentDao;
import com.telbeFen.Database.GroupToEquipment;
import com.telbeFen.Database.GroupToEquipmentDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AssignGroupEquipments;
import com.telbeFen.WebAPI.DownloadEquipment;
import com.telbeFen.WebAPI.UnassignGroupEquipments;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Lets the user pick which equipment belongs to the selected group. Checked equipment that is not
 * in the group is assigned to it, unchecked equipment that is in it is removed. The local group
 * links change at once; the server gets one assign and one unassign request. The list is the
 * company's equipment, refreshed from the server when the screen opens. It runs as a dialog
 * on tablets and as a back-stack fragment on phones.
 */
public class AddEquipmentFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "AddEquipmentFragment";

    private EquipmentCopyTimeAdapter equipmentAdapter;
    /**
     * Replaced on every load; the adapter draws the flags of these objects, and onDoneClick reads
     * them.
     */
    private List<Equipment> allEquipmentList = new ArrayList<>();
    /**
     * Membership as loaded; onDoneClick tests it with contains, so Equipment.equals decides what
     * counts as already in the group.
     */
    private List<Equipment> groupEquipmentList = new ArrayList<>();
    /**
     * True only when the list is not empty and every item is checked; it decides whether select
     * all checks or unchecks.
     */
    private boolean isAllSelected;
    /**
     * Assign and unassign requests still running; the screen closes when both are done.
     */
    private int pendingRequestCount;
    /**
     * Period whose equipment time is downloaded once the group has changed.
     */
    private long startDate;
    /**
     * Like startDate, 0 unless the caller sets it before changes are saved.
     */
    private long endDate;

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Add Equipment");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_add_equipment, container, false);
        if (BaseActivity.isTablet) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        // This fragment handles all three buttons in onClick and row taps in onItemClick.
        rootView.findViewById(R.id.done_button).setOnClickListener(this);
        rootView.findViewById(R.id.dismiss_button).setOnClickListener(this);
        rootView.findViewById(R.id.select_all_button).setOnClickListener(this);

        // Starts empty; loadEquipmentList gives it the list once the activity exists.
        equipmentAdapter = new EquipmentCopyTimeAdapter(getApplicationContext());
        ListView equipmentListView = rootView.findViewById(R.id.add_equipment_list_view);
        equipmentListView.setOnItemClickListener(this);
        equipmentListView.setAdapter(equipmentAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On phones the host action bar carries the title that the tablet dialog does not need.
        if (!BaseActivity.isTablet) {
            showActionBar();
            setActionBarTitle(getString(R.string.label_select_equipment));
        }

        // The local list is shown first, so the screen is usable offline; onSuccess rebuilds it
        // after the download.
        loadEquipmentList();
        // Time entry knows only the group's equipment; the company's list comes from the server.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            // The download reports back to this fragment through the UI delegate, in onSuccess or
            // onFailure.
            DownloadEquipment downloadEquipment = new DownloadEquipment(getApplicationWeakContext());
            downloadEquipment.setUiDelegate(this);
            BackgroundSyncManager.getInstance().addWebAPI(downloadEquipment, AppConstants.HttpPriority.High);
        }
    }

    /**
     * Lists the active equipment. A check mark starts as the current membership, matched with
     * Equipment.equals; equipment listed before keeps the mark the user gave it.
     */
    private void loadEquipmentList() {
        try {
            // Ids and marks of the list about to be replaced. On the first load both sets stay
            // empty, so every mark comes from group membership.
            Set<Long> listedIds = new HashSet<>();
            Set<Long> checkedIds = new HashSet<>();
            for (Equipment equipment : allEquipmentList) {
                listedIds.add(equipment.getId());
                if (equipment.getIsActiveEquipment()) {
                    checkedIds.add(equipment.getId());
                }
            }
            EquipmentDao equipmentDao = DaoHelper.getInstance().getDaoSession().getEquipmentDao();
            // Only equipment whose IsActive matches TRUE and whose IsArchived matches FALSE is
            // listed, compared as strings.
            allEquipmentList = equipmentDao.queryBuilder().where(EquipmentDao.Properties.IsActive.in("TRUE"),
                    EquipmentDao.Properties.IsArchived.in("FALSE")).list();
            Collections.sort(allEquipmentList, new EquipmentListSort());

            // If the helper returns null, the previous membership list is kept, which is empty on
            // the first load.
            List<Equipment> currentGroupEquipment = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
            if (currentGroupEquipment != null) {
                groupEquipmentList = currentGroupEquipment;
            }
            // Example: item 7 was listed and the user unchecked it although it is in the group, so
            // it stays unchecked; item 9 is new from the download, so it is checked only if the
            // group holds it.
            for (Equipment equipment : allEquipmentList) {
                equipment.setIsActiveEquipment(listedIds.contains(equipment.getId())
                        ? checkedIds.contains(equipment.getId()) : groupEquipmentList.contains(equipment));
            }
            // Sets the select-all label for the rebuilt marks before the adapter redraws.
            updateSelectAllButton();

            equipmentAdapter.setEquipments(allEquipmentList);
            equipmentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            // Any failure is only logged; the adapter keeps the list it had.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pairs with unregisterReceiver in onDestroyView.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            // Reported on every tablet teardown, including one that follows a successful save.
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done_button:
                onDoneClick();
                break;
            case R.id.dismiss_button:
                onDismissClick();
                break;
            case R.id.select_all_button:
                // Sets every item to the opposite of isAllSelected: if all are checked, all are
                // cleared; if some or none are, all are checked.
                for (Equipment equipment : allEquipmentList) {
                    equipment.setIsActiveEquipment(!isAllSelected);
                }
                updateSelectAllButton();
                equipmentAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Flips the mark of the tapped row; the label is then recounted, for example from Deselect
        // all back to Select all.
        Equipment equipment = (Equipment) equipmentAdapter.getItem(position);
        equipment.setIsActiveEquipment(!equipment.getIsActiveEquipment());
        updateSelectAllButton();
        equipmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        if (request instanceof DownloadEquipment) {
            // The download has refreshed the local table, so the list is rebuilt, keeping the
            // user's marks.
            loadEquipmentList();
        }
        if (request instanceof AssignGroupEquipments || request instanceof UnassignGroupEquipments) {
            // Both requests share this counter, so with both queued the first answer takes it from
            // 2 to 1 and only the second, at 0, closes the screen.
            pendingRequestCount--;
            if (pendingRequestCount == 0) {
                hideProgressBar();
                // Fetches the group's equipment time for the period given through setStartDate and
                // setEndDate.
                RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroup(startDate, endDate);
                setFragmentResult(Activity.RESULT_OK, null);
                onDismissClick();
            }
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String errorMessage) {
        if (request instanceof AssignGroupEquipments || request instanceof UnassignGroupEquipments) {
            // A failed request also lowers the count and leaves the screen open with a warning;
            // the local links were already changed in onDoneClick.
            pendingRequestCount--;
            hideProgressBar();
            showWarningDialog(errorMessage);
        }
    }

    /**
     * Without a change the screen just closes. Offline, only the local links change and the
     * screen closes with RESULT_OK at once.
     */
    private void onDoneClick() {
        // A tap while requests are still running is ignored.
        if (pendingRequestCount > 0) {
            return;
        }
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            GroupToEquipmentDao groupToEquipmentDao = DaoHelper.getInstance().getDaoSession().getGroupToEquipmentDao();
            List<String> assignKeys = new ArrayList<>();
            List<String> unassignKeys = new ArrayList<>();

            for (Equipment equipment : allEquipmentList) {
                // Membership at load time, matched with Equipment.equals.
                boolean isInGroup = groupEquipmentList.contains(equipment);
                if (equipment.getIsActiveEquipment() && !isInGroup) {
                    // The local link is written at once with the current date; the server key goes
                    // into the assign request.
                    new GroupToEquipment(group.getId(), equipment.getId(), DateConversion.getCurrentDate()).save(groupToEquipmentDao);
                    assignKeys.add(equipment.getServerKey());
                } else if (!equipment.getIsActiveEquipment() && isInGroup) {
                    // Deletes every link between this group and this equipment in one statement,
                    // without detaching cached link entities.
                    groupToEquipmentDao.queryBuilder().where(GroupToEquipmentDao.Properties.GroupId.eq(group.getId()),
                            GroupToEquipmentDao.Properties.EquipmentId.eq(equipment.getId()))
                            .buildDelete().executeDeleteWithoutDetachingEntities();
                    unassignKeys.add(equipment.getServerKey());
                }
            }

            // Nothing to assign or unassign.
            if (assignKeys.isEmpty() && unassignKeys.isEmpty()) {
                onDismissClick();
                return;
            }
            // Offline, the server gets no request from this screen.
            if (!BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                setFragmentResult(Activity.RESULT_OK, null);
                onDismissClick();
                return;
            }

            if (!assignKeys.isEmpty()) {
                AssignGroupEquipments assignRequest = new AssignGroupEquipments(getApplicationWeakContext());
                assignRequest.setGroupServerKey(group.getServerKey());
                assignRequest.setEquipmentServerKeys(assignKeys);
                assignRequest.setUiDelegate(this);
                // The count is raised before each request is queued, so every answer's decrement
                // has a matching increment.
                pendingRequestCount++;
                BackgroundSyncManager.getInstance().addWebAPI(assignRequest, AppConstants.HttpPriority.High);
            }
            if (!unassignKeys.isEmpty()) {
                UnassignGroupEquipments unassignRequest = new UnassignGroupEquipments(getApplicationWeakContext());
                unassignRequest.setGroupServerKey(group.getServerKey());
                unassignRequest.setEquipmentServerKeys(unassignKeys);
                unassignRequest.setUiDelegate(this);
                pendingRequestCount++;
                BackgroundSyncManager.getInstance().addWebAPI(unassignRequest, AppConstants.HttpPriority.High);
            }
            // Hidden again by onSuccess when the count reaches 0, or by onFailure.
            showProgressBar();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * On tablets the dialog closes and then reports 1031; phones pop the back stack.
     */
    private void onDismissClick() {
        // closeDialog comes first; the tablet result is sent afterwards.
        closeDialog();
        if (BaseActivity.isTablet) {
            setFragmentResult(1031, null);
        }
    }

    private void updateSelectAllButton() {
        // An empty list never counts as all selected, so select all then tries to check, which
        // changes nothing.
        isAllSelected = !allEquipmentList.isEmpty();
        for (Equipment equipment : allEquipmentList) {
            if (!equipment.getIsActiveEquipment()) {
                isAllSelected = false;
                break;
            }
        }
        // getView is null once the view is gone, for example when a download answers late; the
        // label is then left alone.
        View view = getView();
        if (view != null) {
            ((AppCompatButton) view.findViewById(R.id.select_all_button))
                    .setText(getString(isAllSelected ? R.string.label_de_select_all : R.string.label_select_all));
        }
    }
}
