/*
 * Shows the weekly time card rows for one equipment item and pay period as a searchable list, and
 * returns the chosen row to the fragment that opened it. Equipment, period dates and date list are
 * set first; initView wires the search box, list and add button, then loadEquipmentTimeCardList
 * builds rows through EquipmentWeeklyTimeCardHelper and hands them to the adapter. Picking a row
 * pops the fragment with that row's index in the full list. Long-pressing an eligible row opens a
 * delete option, whose result deletes the card locally and queues a delete request on the
 * background sync manager. requestInProgress blocks clicks from the confirmed delete until a
 * success or failure callback arrives.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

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
import com.telbeFen.Helper.EquipmentWeeklyTimeCardHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DeleteEquipmentTimeCard;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTimeCard;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TimeCardListFragment extends DialogFragmentEx implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener
{
    public static final String CLASS_TAG = TimeCardListFragment.class.getSimpleName();

    private TimeCardListAdapter timeCardListAdapter;
    /**
     * Full row list from the helper; onItemClick reports indexes into this list, not into the
     * filtered one.
     */
    private List<EquipmentTimeCardRow> timeCardRowList;
    /**
     * Last query text, kept on the fragment so initView can restore the search box when the view
     * is recreated.
     */
    private String searchString;
    private Equipment selectedEquipment;
    private long periodEndDate;
    private long periodStartDate;
    /**
     * True from the delete confirmation until a request callback or a missing-card check clears
     * it; click handlers return early while it is set.
     */
    private boolean requestInProgress;
    private List<Long> dateList;

    /**
     * These setters must run before the view is created, because initView loads the list from
     * their values.
     */
    public void setSelectedEquipment(Equipment selectedEquipment)
    {
        this.selectedEquipment = selectedEquipment;
    }

    public void setPeriodEndDate(long periodEndDate)
    {
        this.periodEndDate = periodEndDate;
    }

    public void setPeriodStartDate(long periodStartDate)
    {
        this.periodStartDate = periodStartDate;
    }

    public void setDateList(List<Long> dateList)
    {
        this.dateList = dateList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The list is created only once, so a fragment kept across view recreation keeps its rows.
        if (timeCardRowList == null)
        {
            timeCardRowList = new ArrayList<>();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, R.layout.fragment_weekly_time_card_row_list, container, false);
        initView(view);
        return view;
    }

    public void initView(View view)
    {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_container);
        // Touching the swipe container shows the search bar again after scrolling hid it; see
        // onTouch.
        swipeRefreshLayout.setOnTouchListener(this);

        SearchView searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        // Restores the saved query by expanding the view and setting the text without submitting,
        // then drops focus so the keyboard stays closed.
        if (!Utility.isEmpty(searchString))
        {
            searchView.onActionViewExpanded();
            searchView.setQuery(searchString, false);
            searchView.clearFocus();
        }

        ListView listView = (ListView) view.findViewById(R.id.row_list_view);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        listView.setOnScrollListener(this);

        // The fragment is the adapter's click listener, so job explorer taps arrive in onClick.
        timeCardListAdapter = new TimeCardListAdapter(getApplicationContext(), this);
        listView.setAdapter(timeCardListAdapter);

        LinearLayout addLayout = (LinearLayout) view.findViewById(R.id.add_codes_layout);
        addLayout.setOnClickListener(this);

        // Must run after the adapter is created, since loading hands the rows straight to it.
        loadEquipmentTimeCardList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // The title is set only on phones.
        if (!BaseActivity.isTablet)
        {
            setActionBarTitle(getString(R.string.label_select_code));
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registered here and unregistered in onDestroyView, so sync callbacks reach the fragment
        // only while its view exists.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        showActionBar();
    }

    @Override
    public void onDestroyView()
    {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public void onClick(View view)
    {
        // Ignores every click while a delete is pending.
        if (requestInProgress)
        {
            return;
        }

        switch (view.getId())
        {
            case R.id.cancel_button:
                onCancelClick();
                break;

            case R.id.job_explorer:
                // The tag holds the row's position in the filtered list, set by the adapter.
                onJobDetailClick((int) view.getTag(R.id.job_explorer));
                break;

            case R.id.add_codes_layout:
                onAddTimeCardClick();
                break;

            case R.id.search_view:
                ((SearchView) view).onActionViewExpanded();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        if (requestInProgress)
        {
            return;
        }

        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        EquipmentTimeCardRow timeCardRow = (EquipmentTimeCardRow) timeCardListAdapter.getItem(position);
        // Maps the filtered position back to the full list; List.indexOf gives -1 if the row is
        // absent. Example: if a search leaves two rows and the first is row 5 of the full list, 5
        // is returned.
        int rowIndex = timeCardRowList.indexOf(timeCardRow);

        Intent intent = new Intent();
        intent.putExtra("SelectedRowIndex", rowIndex);
        setFragmentResult(Activity.RESULT_OK, intent);

        // Closes the fragment after the result is set, so the caller receives the chosen index.
        getFragmentManager().popBackStack();
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id)
    {
        long timeCardEntryId = 0;
        EquipmentTimeCardRow timeCardRow = (EquipmentTimeCardRow) timeCardListAdapter.getItem(position);

        // Delete is offered only for rows that have a time card and report isEmptyRow. Returning
        // true consumes the long press, so no item click follows.
        if (timeCardRow != null && timeCardRow.getTimeCard() != null && timeCardRow.isEmptyRow())
        {
            timeCardEntryId = timeCardRow.getTimeCard().getId();
            onLongPressOnEntry(timeCardEntryId);
        }

        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK)
        {
            // 1005 matches the code registered in onLongPressOnEntry. Results for other codes,
            // including 1020 from the add screen, are not acted on here.
            if (requestCode == 1005)
            {
                // An id of zero means the result carried no entry to delete.
                long timeCardEntryId = data.getLongExtra("TimeEntryIdForDelete", 0);

                if (timeCardEntryId != 0)
                {
                    try
                    {
                        // The flag and the progress indicator are set before the request starts,
                        // so taps are blocked while it runs.
                        requestInProgress = true;
                        ((BaseActivity) getActivity()).showProgress(null);
                        initDeleteTimeCardRequest(timeCardEntryId);
                    }
                    catch (Exception e)
                    {
                        LogUtility.printErrorMessage(CLASS_TAG, e);
                    }
                }
            }
        }
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response)
    {
        // A delete or download success reloads the rows from the database and clears the busy
        // state.
        if (request instanceof DeleteEquipmentTimeCard)
        {
            loadEquipmentTimeCardList();
            requestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }

        if (request instanceof DownloadEquipmentWeeklyTimeCard)
        {
            loadEquipmentTimeCardList();
            requestInProgress = false;
            ((BaseActivity) getActivity()).hideProgress();
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String errorMessage)
    {
        // Any failure clears the busy state without reloading the list.
        requestInProgress = false;
        ((BaseActivity) getActivity()).hideProgress();
    }

    @Override
    public WeakReference<Context> getApplicationWeakContext()
    {
        // Builds a new weak reference on each call, so request objects do not hold the context
        // strongly.
        return new WeakReference<Context>(getApplicationContext());
    }

    @Override
    public boolean onQueryTextSubmit(String s)
    {
        // Returning false leaves submit handling to the SearchView itself.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String searchString)
    {
        // Filtering runs asynchronously through the adapter's Filter. The query is saved only once
        // the adapter exists.
        if (timeCardListAdapter != null)
        {
            this.searchString = searchString;
            timeCardListAdapter.getFilter().filter(this.searchString);
        }

        return true;
    }

    @Override
    public void onRefresh()
    {

    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i)
    {
        // Any scroll state change hides the search bar; touching the swipe container shows it
        // again.
        LinearLayout searchViewLayout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
        searchViewLayout.setVisibility(View.GONE);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
    {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        switch (view.getId())
        {
            case R.id.swipe_container:
                LinearLayout searchViewLayout = (LinearLayout) getView().findViewById(R.id.search_view_layout);
                searchViewLayout.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }

        // Returns true for every view, so each touch passed here is reported as consumed.
        return true;
    }

    private void onCancelClick()
    {
        getFragmentManager().popBackStack();
    }

    private void onAddTimeCardClick()
    {
        // Without a selected equipment item, adding a card does nothing.
        if (selectedEquipment == null)
        {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEquipmentId", selectedEquipment.getId());
        bundle.putBoolean("IsAddTimeCard", true);
        bundle.putLong("PeriodStartDate", periodStartDate);
        bundle.putLong("PeriodEndDate", periodEndDate);

        AddEquipmentTimeCardFragment addTimeCardFragment = new AddEquipmentTimeCardFragment();
        addTimeCardFragment.setArguments(bundle);
        // The add screen reports back under code 1020.
        addTimeCardFragment.setFragmentResultListener(this, 1020);
        loadFragment(addTimeCardFragment, AddEquipmentTimeCardFragment.CLASS_TAG, true);
    }

    private void onJobDetailClick(int rowIndex)
    {
        EquipmentTimeCardRow timeCardRow = (EquipmentTimeCardRow) timeCardListAdapter.getItem(rowIndex);
        // getItem reads the filtered list, which matches the position stored in the icon's tag.
        showJobExplorer(timeCardRow.getTimeCard().getJobId());
    }

    private void loadEquipmentTimeCardList()
    {
        try
        {
            // Rebuilds rows from the database for the current equipment and period. setRowList
            // resets the adapter to the full list, and an exception only logs, leaving the
            // previous rows shown.
            timeCardRowList = EquipmentWeeklyTimeCardHelper.getTimeCardRowList(periodStartDate, periodEndDate, selectedEquipment, dateList);
            timeCardListAdapter.setRowList(timeCardRowList);
            timeCardListAdapter.notifyDataSetChanged();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onLongPressOnEntry(long timeCardEntryId)
    {
        ScreenShotOptions screenShotOptions = new ScreenShotOptions();
        long timeEntryId = timeCardEntryId;
        // The dialog is given the entry id, and onActivityResult reads an id back from the 1005
        // result under "TimeEntryIdForDelete".
        screenShotOptions.setForDeleteTimeEntry(true, timeEntryId);
        screenShotOptions.setFragmentResultListener(this, 1005);
        screenShotOptions.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
    }

    private void initDeleteTimeCardRequest(long timeCardEntryId)
    {
        // Only positive ids are processed.
        if (timeCardEntryId > 0)
        {
            try
            {
                EquipmentTimeCard timeCard = DaoHelper.getInstance().getDaoSession().getEquipmentTimeCardDao().load(timeCardEntryId);
                // If the card no longer exists locally, the busy state is cleared and no request
                // is sent.
                if (timeCard == null)
                {
                    requestInProgress = false;
                    ((BaseActivity) getActivity()).hideProgress();
                    return;
                }

                DeleteEquipmentTimeCard deleteEquipmentTimeCard = new DeleteEquipmentTimeCard(getApplicationWeakContext());
                deleteEquipmentTimeCard.setUiDelegate(this);
                deleteEquipmentTimeCard.addEquipment(selectedEquipment);
                deleteEquipmentTimeCard.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
                deleteEquipmentTimeCard.setTimeCard(timeCard);
                // The local row is deleted before the request is queued. The request keeps the
                // loaded entity, and the list is reloaded only in onSuccess.
                deleteTimeCardFromDatabase(timeCard);
                BackgroundSyncManager.getInstance().addWebAPI(deleteEquipmentTimeCard, AppConstants.HttpPriority.Normal);
            }
            catch (Exception e)
            {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    private void deleteTimeCardFromDatabase(EquipmentTimeCard timeCard)
    {
        try
        {
            // Deletes by id through a query; executeDeleteWithoutDetachingEntities leaves any
            // cached entity objects attached to the session.
            DaoHelper.getInstance().getDaoSession()
                    .getEquipmentTimeCardDao()
                    .queryBuilder()
                    .where(EquipmentTimeCardDao.Properties.Id.in(timeCard.getId()))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG);
        }
    }
}
