/*
 * Shows the time card rows for a pay period, built from the group's active equipment, and lets the
 * user filter them, pick one, add a time card, open a job, or delete a group of cards by long
 * press. A picked row goes back to the caller as its index in the full row list, and then the
 * fragment pops itself. A delete runs in three steps: the option dialog returns request code 1005,
 * matching cards are removed from the local database, and a delete request is queued with the
 * background sync manager. The sync callbacks reload the list and clear requestInProgress, which
 * blocks clicks while a delete is pending. Callers set the period dates before the view is
 * created, because initView loads the list at once.
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.Database.EquipmentTimeCardDao;
import com.telbeFen.Generic.Equipment.AddEquipmentTimeCardFragment;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Help.ScreenShotOptions;
import com.telbeFen.Helper.EquipmentDailyTimeCardHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DeleteEquipmentGroupTimeCard;
import com.telbeFen.WebAPI.DownloadEquipmentDailyTimeCard;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Only the refresh and scroll listeners are declared here, so the click, touch, query-text and
 * item listener roles that initView passes as this come through DialogFragmentEx.
 */
public class TimeCardListFragment extends DialogFragmentEx implements SwipeRefreshLayout.OnRefreshListener,
        AbsListView.OnScrollListener {

    public static final String CLASS_TAG = "TimeCardListFragment";

    /**
     * Holds the latest query text that was handed to the adapter's filter.
     */
    private String searchString;
    /**
     * The period start and end bound both the row list and the add-time-card screen, and they stay
     * 0 if their setters are not called before initView.
     */
    private long periodStartDate;
    private long periodEndDate;
    /**
     * Set to true once a delete request is queued and cleared in onSuccess or onFailure; while it
     * is true, onClick and onItemClick return at once.
     */
    private boolean requestInProgress;
    /**
     * loadTimeCardList overwrites this with the group's active equipment, so whatever
     * setSelectedEmployees stored is replaced on every load.
     */
    private List<Equipment> selectedEquipment;
    /**
     * The full, unfiltered row list, which the adapter also receives; item clicks map filtered
     * positions back into it with indexOf.
     */
    private List<EquipmentTimeCardRow> timeCardRowList;
    private TimeCardListAdapter timeCardListAdapter;


    public void setSelectedEmployees(List<Equipment> selectedEquipment) {
        this.selectedEquipment = selectedEquipment;
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A list is created only if this instance has none yet, so an existing list is kept.
        if (timeCardRowList == null)
            timeCardRowList = new ArrayList<>();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, R.layout.fragment_weekly_time_card_row_list, container, false);

        initView(root);
        return root;
    }


    public void initView(View root) {

        SwipeRefreshLayout swipeContainer = root.findViewById(R.id.swipe_container);
        swipeContainer.setOnTouchListener(this);

        SearchView searchView = root.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        ListView listView = root.findViewById(R.id.row_list_view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);

        // loadTimeCardList calls methods on the adapter, so the adapter must exist before the load
        // below; otherwise the load would fail inside its catch block and show nothing.
        timeCardListAdapter = new TimeCardListAdapter(getApplicationContext(), this);
        listView.setAdapter(timeCardListAdapter);

        LinearLayout addEmployeeLayout = root.findViewById(R.id.add_codes_layout);
        addEmployeeLayout.setOnClickListener(this);

        // Builds the rows at once from local data; it makes no server call.
        loadTimeCardList();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // The title is set only on non-tablet layouts.
        if (!BaseActivity.isTablet) {
            String title = getString(R.string.label_select_code);
            setActionBarTitle(title);
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Registration happens on every start, and removal happens in onDestroyView.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        showActionBar();
    }


    @Override
    public void onDestroyView() {

        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }


    @Override
    public void onClick(View view) {

        // Ignores every button while a delete request is pending.
        if (requestInProgress)
            return;

        int id = view.getId();
        switch (id) {
            case R.id.job_explorer:
                // Reads the row position that the row view carries as a tag under the job_explorer
                // id; it is an adapter position, so it indexes the filtered list.
                Integer position = (Integer) view.getTag(R.id.job_explorer);
                onJobDetailClick(position);
                break;
            case R.id.add_codes_layout:
                onAddTimeCardClick();
                break;
            case R.id.search_view:
                SearchView searchView = (SearchView) view;
                searchView.onActionViewExpanded();
                break;
            case R.id.cancel_button:
                onCancelClick();
                break;
        }
    }


    @Override
    public void onRefresh() {
    }


    @Override
    public boolean onQueryTextSubmit(String query) {

        // Returning false leaves submit handling to the SearchView, since filtering already
        // happens as the text changes.
        return false;
    }


    @Override
    public boolean onQueryTextChange(String newText) {

        if (timeCardListAdapter != null) {

            searchString = newText;
            // An Android Filter runs its work asynchronously, so the list updates after this
            // returns.
            timeCardListAdapter.getFilter().filter(searchString);
        }

        return true;
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long l) {

        if (requestInProgress)
            return;

        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        // The index is a position in the filtered adapter, so indexOf maps the row back into the
        // full list: a filtered row at position 0 may be index 3 there, and a row not found gives
        // -1.
        EquipmentTimeCardRow row = (EquipmentTimeCardRow) timeCardListAdapter.getItem(index);
        int selectedRowIndex = timeCardRowList.indexOf(row);

        Intent intent = new Intent();
        intent.putExtra("SelectedRowIndex", selectedRowIndex);
        // The caller's result listener receives the full-list index, and then the fragment pops
        // itself off the back stack.
        setFragmentResult(Activity.RESULT_OK, intent);
        getFragmentManager().popBackStack();
    }


    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int index, long l) {

        EquipmentTimeCardRow row = (EquipmentTimeCardRow) timeCardListAdapter.getItem(index);
        // Only rows that have a stored id and report isEmptyRow open the delete dialog; returning
        // true consumes the long press, so onItemClick does not also fire.
        if (row != null && row.getTimeCard().getId() != null && row.isEmptyRow()) {
            onLongPressOnEntry(row.getTimeCard().getId());
        }

        return true;
    }


    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {

        // Any scroll state change hides the search bar, and touching the swipe container shows it
        // again.
        LinearLayout searchLayout = getView().findViewById(R.id.search_view_layout);
        searchLayout.setVisibility(View.GONE);
    }


    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {

        int id = view.getId();
        switch (id) {
            case R.id.swipe_container:
                LinearLayout searchLayout = getView().findViewById(R.id.search_view_layout);
                searchLayout.setVisibility(View.VISIBLE);
                break;
        }

        // Returning true reports the touch as consumed.
        return true;
    }


    @Override
    public void onDestroy() {

        super.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {

            // 1005: result of the delete option dialog
            if (requestCode == 1005) {

                // A default of 0 stands for no id, and the check below then skips the delete.
                long timeEntryId = data.getLongExtra("TimeEntryIdForDelete", 0);
                if (timeEntryId != 0) {

                    try {
                        ((BaseActivity) getActivity()).showProgress(null);
                        initDeleteTimeCardRequest(timeEntryId);

                    } catch (Exception ex) {
                        LogUtility.printErrorMessage(CLASS_TAG, ex);
                    }
                }
            }
        }
    }


    //region Server request callback methods
    //---------------------------------------------------------------------------------------------

    @Override
    public void onSuccess(WebServiceRequest webRequest, Object successResponse) {

        // Both request types are handled the same way: the rows are rebuilt from the database, the
        // pending flag is cleared, and the progress indicator is hidden.
        if (webRequest instanceof DeleteEquipmentGroupTimeCard) {

            loadTimeCardList();
            requestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }

        if (webRequest instanceof DownloadEquipmentDailyTimeCard) {

            loadTimeCardList();
            requestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }
    }


    @Override
    public void onFailure(WebServiceRequest webRequest, Object errorResponse, String message) {

        // A failure clears the pending flag and the progress indicator but does not reload the
        // list.
        requestInProgress = false;
        ((BaseActivity) getActivity()).hideProgress();
    }

    //---------------------------------------------------------------------------------------------
    //endregion


    //region Action button click
    //---------------------------------------------------------------------------------------------

    private void onAddTimeCardClick() {

        // Opens the add screen in daily mode for the current period, with its result routed back
        // under request code 1020.
        Bundle args = new Bundle();
        args.putBoolean("IsAddTimeCard", true);
        args.putBoolean("IsForDailyTimeCard", true);
        args.putLong("PeriodStartDate", periodStartDate);
        args.putLong("PeriodEndDate", periodEndDate);

        AddEquipmentTimeCardFragment fragment = new AddEquipmentTimeCardFragment();
        fragment.setArguments(args);
        fragment.setFragmentResultListener(this, 1020);
        loadFragment(fragment, AddEquipmentTimeCardFragment.CLASS_TAG, true);
    }


    private void onCancelClick() {

        this.getFragmentManager().popBackStack();
    }


    private void onJobDetailClick(int selectedRowIndex) {

        // selectedRowIndex is an adapter position, so the row comes from the filtered view and not
        // from timeCardRowList.
        EquipmentTimeCardRow timeCardRow = (EquipmentTimeCardRow) timeCardListAdapter.getItem(selectedRowIndex);
        long jobId = timeCardRow.getTimeCard().getJobId();
        showJobExplorer(jobId);
    }


    private void onLongPressOnEntry(long timeCardId) {

        // Opens the option dialog in delete mode for this card id; its choice comes back to
        // onActivityResult under request code 1005.
        ScreenShotOptions screenShotOptions = new ScreenShotOptions();
        screenShotOptions.setForDeleteTimeEntry(true, timeCardId);
        screenShotOptions.setFragmentResultListener(this, 1005);
        screenShotOptions.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }
    //---------------------------------------------------------------------------------------------
    //endregion


    //region Internal use methods
    //---------------------------------------------------------------------------------------------

    private void loadTimeCardList() {

        try {

            // The current rows are cleared first, so if no active equipment is found, the adapter
            // receives this emptied list and shows nothing.
            if (timeCardRowList != null)
                timeCardRowList.clear();

            RemotePayrollHelper payrollHelper = RemotePayrollHelper.getInstance();
            selectedEquipment = payrollHelper.getActiveEquipmentListForGroup();

            // Replaces the list instance rather than filling the cleared one, and the adapter is
            // then pointed at the new list.
            if (selectedEquipment != null)
                timeCardRowList = EquipmentDailyTimeCardHelper.getTimeCardRowList(periodStartDate, periodEndDate, selectedEquipment, true);

            timeCardListAdapter.setTimeCardRows(timeCardRowList);
            timeCardListAdapter.notifyDataSetChanged();

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }


    private void initDeleteTimeCardRequest(long timeEntryId) {

        if (timeEntryId > 0) {

            try {

                // The card is loaded locally by id; if it is missing, progress is hidden and no
                // request is queued.
                EquipmentTimeCardDao equipmentTimeCardDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao();
                EquipmentTimeCard equipmentTimeCard = equipmentTimeCardDao.load(timeEntryId);
                if (equipmentTimeCard == null) {
                    ((BaseActivity) getActivity()).hideProgress();
                    return;
                }

                DeleteEquipmentGroupTimeCard deleteRowRequest = new DeleteEquipmentGroupTimeCard(getApplicationWeakContext());
                deleteRowRequest.setUiDelegate(this);
                deleteRowRequest.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
                deleteRowRequest.setTimeCard(equipmentTimeCard);

                // The local rows are deleted before the request is queued, and the list only
                // reflects this once a sync callback calls loadTimeCardList.
                deleteTimeCardFromDatabase(equipmentTimeCard);
                BackgroundSyncManager.getInstance().addWebAPI(deleteRowRequest, AppConstants.HttpPriority.Normal);

                // The flag is raised only after queueing succeeds, so an exception above leaves
                // input enabled.
                requestInProgress = true;

            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
                ((BaseActivity) getActivity()).hideProgress();
            }
        }
    }


    private void deleteTimeCardFromDatabase(EquipmentTimeCard selectedTimeCard) {

        try {

            // Finds the active equipment that has a card with the same group, job, cost code,
            // category, ledger account and revenue code; every matching card for that equipment is
            // then removed, so one delete clears the whole group row.
            List<Equipment> timeCardEmployees = getEmployeesForTimeCard(selectedTimeCard);
            EquipmentTimeCardDao equipmentTimeCardDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao();
            if (timeCardEmployees == null)
                return;

            for (Equipment equipment : timeCardEmployees) {

                // The query matches the same six fields as the selected card, plus this
                // equipment's id.
                List<EquipmentTimeCard> timeCardList = equipmentTimeCardDao.queryBuilder()
                        .where(EquipmentTimeCardDao.Properties.EquipmentId.eq(equipment.getId()),
                                EquipmentTimeCardDao.Properties.GroupId.eq(selectedTimeCard.getGroupId()),
                                EquipmentTimeCardDao.Properties.JobId.eq(selectedTimeCard.getJobId()),
                                EquipmentTimeCardDao.Properties.StandardCostCodeId.eq(selectedTimeCard.getStandardCostCodeId()),
                                EquipmentTimeCardDao.Properties.StandardCategoryId.eq(selectedTimeCard.getStandardCategoryId()),
                                EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.eq(selectedTimeCard.getGeneralLedgerAccountId()),
                                EquipmentTimeCardDao.Properties.RevenueCodeId.eq(selectedTimeCard.getRevenueCodeId()))
                        .list();


                if (timeCardList != null) {

                    for (EquipmentTimeCard equipmentTimeCard : timeCardList) {
                        // Each matching card is deleted one at a time through the DAO.
                        equipmentTimeCardDao.delete(equipmentTimeCard);
                    }
                }

            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }


    private List<Equipment> getEmployeesForTimeCard(EquipmentTimeCard selectedTimeCard) {

        // The list starts empty and is returned even if an exception stops the loop, so a failure
        // part way yields the equipment found so far.
        List<Equipment> timeCardEmployees = new ArrayList<>();

        try {

            EquipmentTimeCardDao equipmentTimeCardDao = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao();
            List<Equipment> activeEquipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();

            for (Equipment activeEquipment : activeEquipmentList) {

                // Each in() call receives a single value, so it matches the same way eq() would.
                List<EquipmentTimeCard> timeCardList = equipmentTimeCardDao.queryBuilder()
                        .where(EquipmentTimeCardDao.Properties.GroupId.in(selectedTimeCard.getGroupId()),
                                EquipmentTimeCardDao.Properties.EquipmentId.in(activeEquipment.getId()),
                                EquipmentTimeCardDao.Properties.JobId.in(selectedTimeCard.getJobId()),
                                EquipmentTimeCardDao.Properties.StandardCostCodeId.in(selectedTimeCard.getStandardCostCodeId()),
                                EquipmentTimeCardDao.Properties.StandardCategoryId.in(selectedTimeCard.getStandardCategoryId()),
                                EquipmentTimeCardDao.Properties.GeneralLedgerAccountId.in(selectedTimeCard.getGeneralLedgerAccountId()),
                                EquipmentTimeCardDao.Properties.RevenueCodeId.in(selectedTimeCard.getRevenueCodeId()))
                        .list();

                // Each active equipment is added once at most, however many cards match it.
                if (timeCardList != null && !timeCardList.isEmpty())
                    timeCardEmployees.add(activeEquipment);
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return timeCardEmployees;
    }
    //---------------------------------------------------------------------------------------------
    //endregion

}
