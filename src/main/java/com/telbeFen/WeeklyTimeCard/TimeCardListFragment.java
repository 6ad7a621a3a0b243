/*
 * Shows a searchable list of time card rows for one employee and pay period, built from local
 * data, and returns the chosen row's index to its caller as a fragment result. The caller must set
 * the employee, pay type group, period dates and date list before the view is created, because
 * initView loads the list straight away. Adding a card opens AddTimeCardFragment, and a long press
 * on an empty row opens a delete dialog; both answer through onActivityResult under request codes
 * 1020 and 1005. A queued delete or download request sets requestInProgress, and success reloads
 * the rows from the database.
 */
package com.telbeFen.WeeklyTimeCard;

import android.app.Activity;
import android.content.Context;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Generic.Employee.AddTimeCardFragment;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Help.ScreenShotOptions;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Helper.WeeklyTimeCardHelper;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DeleteTimeCard;
import com.telbeFen.WebAPI.DownloadTimeCardForEmployees;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TimeCardListFragment extends DialogFragmentEx
        implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {
    public static final String CLASS_TAG = "TimeCardListFragment";
    /**
     * Full, unfiltered rows; onItemClick maps a filtered adapter position back to an index in this
     * list.
     */
    private List<TimeCardRow> timeCardRowList;
    private TimeCardListAdapter timeCardListAdapter;
    private long payTypeGroupId;
    private long periodStartDate;
    private long periodEndDate;
    /**
     * True while a delete or download request is queued; onClick and onItemClick do nothing
     * meanwhile, but long press is not blocked.
     */
    private boolean requestInProgress;
    private Employee selectedEmployee;
    private List<Long> dateList;
    /**
     * Last filter text, kept in the fragment so initView can restore the query when the view is
     * rebuilt.
     */
    private String searchString;

    public void setSelectedEmployee(Employee selectedEmployee) {
        this.selectedEmployee = selectedEmployee;
    }

    public void setPayTypeGroupId(long payTypeGroupId) {
        this.payTypeGroupId = payTypeGroupId;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public void setDateList(List<Long> dateList) {
        this.dateList = dateList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts with an empty list so indexOf in onItemClick has a list even if loadTimeCardList
        // fails.
        if (timeCardRowList == null) {
            timeCardRowList = new ArrayList<>();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView wires listeners and loads rows here, so the setters must already have been
        // called.
        View view = super.onCreateView(inflater, R.layout.fragment_weekly_time_card_row_list, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet)
            setActionBarTitle(getString(R.string.label_select_code));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts from start until onDestroyView, which unregisters it.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        showActionBar();
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView; filtering already happens on each keystroke
        // in onQueryTextChange.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Before the adapter exists the text is neither stored nor applied.
        if (timeCardListAdapter != null) {
            searchString = newText;
            timeCardListAdapter.getFilter().filter(searchString);
        }
        return true;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state change, including back to idle, hides the search bar; touching the
        // swipe container shows it again in onTouch.
        LinearLayout searchLayout = getView().findViewById(R.id.search_view_layout);
        searchLayout.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.swipe_container:
                LinearLayout searchLayout = getView().findViewById(R.id.search_view_layout);
                searchLayout.setVisibility(View.VISIBLE);
                break;
        }
         // Returning true consumes every touch, so the touched view's own onTouchEvent is not
         // called.
         return true;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onClick(View view) {
        if(requestInProgress){
            return;
        }
        switch (view.getId()) {
            case R.id.search_view:
                SearchView searchView = (SearchView) view;
                searchView.onActionViewExpanded();
                break;
            case R.id.add_codes_layout:
                onAddTimeCardClick();
                break;
            case R.id.cancel_button:
                onCancelClick();
                break;
            case R.id.job_explorer:
                // Reads the row position stored in the view's tag under the job_explorer key.
                int position = (int) view.getTag(R.id.job_explorer);
                onJobDetailClick(position);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if(requestInProgress){
            return;
        }
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
        TimeCardRow timeCardRow = (TimeCardRow) timeCardListAdapter.getItem(i);
        // The adapter position counts only filtered rows, so indexOf finds the row in the full
        // list; for example, if the filter shows full rows 3 and 7, tapping the second item gives
        // i = 1 and index 7.
        int seletedIndex = timeCardRowList.indexOf(timeCardRow);
        Intent resultData = new Intent();
        resultData.putExtra("SelectedRowIndex", seletedIndex);
        setFragmentResult(Activity.RESULT_OK, resultData);
        // The result is set before popping, so the caller receives it as this fragment leaves.
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        TimeCardRow timeCardRow = (TimeCardRow) timeCardListAdapter.getItem(i);
        if (timeCardRow != null) {
            TimeCard timeEntry = timeCardRow.getTimeCard();
            // Only rows that have a time card and report isEmptyRow open the delete dialog; every
            // long press is consumed, so no click follows it.
            if (timeEntry != null && timeCardRow.isEmptyRow()) {
                onLongPressOnEntry(timeEntry.getId());
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // result of the add time card screen
                case 1020:
                    // Only phones download again after an add; tablets skip the refresh here.
                    boolean isRefresh = data.getBooleanExtra("RefreshList", false);
                    if (isRefresh && !BaseActivity.isTablet) {
                        initDownloadTimeCard();
                    }
                    break;
                // result of the long-press delete option
                case 1005:
                    // A missing extra reads as 0 and is skipped.
                    long timeEntryId = data.getLongExtra("TimeEntryIdForDelete", 0);
                    if (timeEntryId != 0) {
                        try {
                            TimeCard timeEntry = DaoHelper.getInstance().getTimeCard(timeEntryId);

                            // Progress shows only when the entry exists, matching
                            // initDeleteTimeCardRequest, which returns at once on null.
                            if (timeEntry != null) {
                                ((BaseActivity) getActivity()).showProgress(null);
                            }
                            initDeleteTimeCardRequest(timeEntry);
                        } catch (Exception e) {
                            LogUtility.printErrorMessage(CLASS_TAG, e);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object result) {

        // The result object is unused; both request types reload rows from the local database,
        // clear the flag and hide progress.
        if (request instanceof DeleteTimeCard) {
            loadTimeCardList();
            this.requestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }
        if (request instanceof DownloadTimeCardForEmployees) {
            loadTimeCardList();
            this.requestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object errorResult, String errorMessage) {
        // Failure of either request only clears the flag and hides progress; the list is not
        // reloaded.
        this.requestInProgress = false;
        ((BaseActivity) getActivity()).hideProgress();
    }


    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        // Wraps the application context in a new WeakReference on each call.
        return new WeakReference<Context>(getApplicationContext());
    }

    public void initView(View view) {
        SwipeRefreshLayout swipeRefresh = view.findViewById(R.id.swipe_container);
        swipeRefresh.setOnTouchListener(this);

        SearchView searchView = view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);
        // Restores a previous query after the view is rebuilt, expanding the field without giving
        // it focus.
        if (!Utility.isEmpty(searchString)) {
            searchView.onActionViewExpanded();
            searchView.setQuery(searchString, false);
            searchView.clearFocus();
        }

        ListView listView = view.findViewById(R.id.row_list_view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);
        timeCardListAdapter = new TimeCardListAdapter(getApplicationContext(), this);
        listView.setAdapter(timeCardListAdapter);

        LinearLayout addTimeCardLayout = view.findViewById(R.id.add_codes_layout);
        addTimeCardLayout.setOnClickListener(this);
        // First load; adapter filtering then works on these rows.
        loadTimeCardList();
    }


    private void onCancelClick() {
        getFragmentManager().popBackStack();
    }

    private void onAddTimeCardClick() {
        Bundle args = new Bundle();
        args.putBoolean("IsAddTimeCard", true);
        args.putLong("PeriodStartDate", this.periodStartDate);
        args.putLong("PeriodEndDate", this.periodEndDate);
        // selectedEmployee must be set, or this dereference throws.
        args.putLong("SelectedEmployeeId", selectedEmployee.getId());
        AddTimeCardFragment addTimeCardFragment = new AddTimeCardFragment();
        addTimeCardFragment.setArguments(args);
        // 1020 routes the add screen's result to the matching case in onActivityResult.
        addTimeCardFragment.setFragmentResultListener(this, 1020);
        loadFragment(addTimeCardFragment, AddTimeCardFragment.CLASS_TAG, true);
    }

    private void onJobDetailClick(int position) {
        TimeCardRow timeCardRow = (TimeCardRow) timeCardListAdapter.getItem(position);
        TimeCard timeEntry = timeCardRow.getTimeCard();
        showJobExplorer(timeEntry.getJobId());
    }

    private void onLongPressOnEntry(long timeCardId) {
        ScreenShotOptions rowOptionsFragment = new ScreenShotOptions();
        rowOptionsFragment.setForDeleteTimeEntry(true, timeCardId);
        // 1005 routes the dialog's delete choice to onActivityResult.
        rowOptionsFragment.setFragmentResultListener(this, 1005);
        rowOptionsFragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    private void loadTimeCardList() {
        try {
            // Pay types come from the helper's current group, while the group id passed to the row
            // builder is the one set through setPayTypeGroupId.
            long payTypeGroup = RemotePayrollHelper.getInstance().getPayTypeGroupId();
            List<PayType> payTypeList = RemotePayrollHelper.getInstance().getPayTypeListForGroup(payTypeGroup);
           List<TimeCardRow>  timeCardRows = WeeklyTimeCardHelper.getTimeCardRowList(payTypeGroupId, periodStartDate, periodEndDate, selectedEmployee, payTypeList,dateList);
            // If anything throws, the old list and adapter contents stay and the error is only
            // logged.
            this.timeCardRowList = timeCardRows;
            timeCardListAdapter.setRowList(timeCardRows);
            timeCardListAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void deleteTimeCardFromDatabase(TimeCard timeCard) {
        TimeCardDao timeCardDao;
        try {
            timeCardDao = DaoHelper.getInstance().getDaoSession().getTimeCardDao();
            // Deletes the row with this id straight in the database, leaving cached TimeCard
            // objects attached to the session.
            timeCardDao.queryBuilder().where(TimeCardDao.Properties.Id.in(timeCard.getId())).buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG);
        }
    }

    private void initDownloadTimeCard() {
        // Without a network only a message shows; the flag stays clear and no progress appears.
        if (!Utility.isNetworkAvailable(getApplicationWeakContext().get())) {
            Utility.showMessage(getApplicationWeakContext().get(), getString(R.string.network_connectivity_error_message));
            return;
        }

        DownloadTimeCardForEmployees timesheetRequest = new DownloadTimeCardForEmployees(getApplicationWeakContext());
        timesheetRequest.setUiDelegate(this);
        timesheetRequest.addEmployee(selectedEmployee);
        // The request uses the helper's group key and period dates, not this fragment's period
        // fields.
        timesheetRequest.setGroup(RemotePayrollHelper.getInstance().getGroupServerKey());
        timesheetRequest.setPeriodStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
        timesheetRequest.setPeriodEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
        BackgroundSyncManager.getInstance().addWebAPI(timesheetRequest, AppConstants.HttpPriority.High);
        ((BaseActivity) getActivity()).showProgress(null);
        // Set after queuing; onSuccess or onFailure clears it.
        this.requestInProgress = true;
    }

    private void initDeleteTimeCardRequest(TimeCard timeCard) {
        if (timeCard == null) {
            return;
        }
        try {
            DeleteTimeCard deleteTimeCardRequest = new DeleteTimeCard(getApplicationWeakContext());
            deleteTimeCardRequest.setUiDelegate(this);
            deleteTimeCardRequest.addEmployee(selectedEmployee);
            deleteTimeCardRequest.setGroupServerKey(RemotePayrollHelper.getInstance().getSelectedGroup().getServerKey());
            deleteTimeCardRequest.setTimeCard(timeCard);
            ((BaseActivity) getActivity()).showProgress(null);
            this.requestInProgress = true;
            // The local row is removed before the server request is queued, so the reload after
            // success no longer lists it.
            this.deleteTimeCardFromDatabase(timeCard);
            // Queued at Normal priority, while refresh downloads use High.
            BackgroundSyncManager.getInstance().addWebAPI(deleteTimeCardRequest, AppConstants.HttpPriority.Normal);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
