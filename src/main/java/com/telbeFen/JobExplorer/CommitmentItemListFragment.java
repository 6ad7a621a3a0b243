/*
 * Lists the items of one commitment, loaded from the local database in onCreate by commitment id,
 * the commitment's job id and the non-archived flag. The items are shown through
 * CommitmentItemListAdapter, which filters them as the user types in the search box. When no items
 * are stored and the network is available, onStart queues one high-priority
 * DownloadCommitmentItems built from the server keys of the commitment and its job. onSuccess then
 * reloads the items from the database and hands the new list to the adapter. The id and the
 * download flag survive recreation through the saved-state bundle.
 */
package com.telbeFen.JobExplorer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Commitment;
import com.telbeFen.Database.CommitmentItem;
import com.telbeFen.Database.CommitmentItemDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadCommitmentItems;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link CommitmentItemListFragment} to show CommitmentItem record
 *
 * {@link com.telbeFen.Widgets.BaseFragment} class for common user interface function and feature.
 */

public class CommitmentItemListFragment extends BaseFragment {

    public static final String CLASS_TAG = CommitmentItemListFragment.class.getSimpleName();

    /**
     * Local id of the parent commitment, taken from "SelectedEntityId"; 0 means none and gives an
     * empty list.
     */
    private long commitmentId;
    private boolean isDownloadedOnStart;

    /**
     * Loaded in onCreate, before any view exists, so initView can hand it straight to the adapter.
     */
    private List<CommitmentItem> commitmentItems;
    /**
     * Created in initView, so it is null before the view exists; onQueryTextChange checks for
     * that.
     */
    private CommitmentItemListAdapter commitmentItemListAdapter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(null);

        // Enabled the option menu
        setHasOptionsMenu(true);

        // A fresh start reads the arguments; recreation restores the id and download flag saved in
        // onSaveInstanceState.
        if (bundle == null) {
            bundle = getArguments();

            if (bundle != null) {
                commitmentId = bundle.getLong("SelectedEntityId", 0);
            }
        } else {
            // With no default given, a missing key reads as 0, which the load treats as no
            // commitment.
            commitmentId = bundle.getLong("SelectedEntityId");
            isDownloadedOnStart = bundle.getBoolean("IsDownloadedOnStart", false);
        }

        // Runs on every creation, so a recreated fragment shows what is stored at that moment.
        getCommitmentItemsList();
    }

    /**
     * Called to save UI state changes at the Activity.
     *
     * @param outState Bundle in which to place your saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("SelectedEntityId", commitmentId);
        outState.putBoolean("IsDownloadedOnStart", isDownloadedOnStart);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_explorer_entity_list, container, false);

        initView(view);

        return view;
    }

    @Override
    public void initView(final View view) {
        // On tablets the title goes to the container in onStart instead.
        if (!BaseActivity.isTablet) ((AppCompatTextView) view.findViewById(R.id.title)).setText("Commitment Items");

        // Initialize "Search View" and assign its click listener
        final SearchView searchView = view.findViewById(R.id.search_view);

        // Set click listener on SearchView
        searchView.setOnClickListener(this);

        // Set listener on SearchView
        searchView.setOnQueryTextListener(this);

        // Initialize commitment item list adapter and set to ListView
        commitmentItemListAdapter = new CommitmentItemListAdapter(getApplicationContext());

        // Initialize "Commitment Item List" list view and assign its Listener
        final ListView commitmentItemListView = view.findViewById(R.id.item_list);
        commitmentItemListView.setOnItemClickListener(this);
        // The adapter shares the commitmentItems list and does not copy it.
        commitmentItemListView.setAdapter(commitmentItemListAdapter);

        commitmentItemListAdapter.setCommitmentItems(commitmentItems);
        commitmentItemListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (BaseActivity.isTablet) setContainerTitle(getString(R.string.label_commitment_items));

        BackgroundSyncManager.getInstance().registerReceiver(this);

        // Download commitment items once if none are stored locally
        if (commitmentItems.isEmpty() && !isDownloadedOnStart && BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            // Requires a stored commitment that has a job, because both server keys are read from
            // it directly.
            final Commitment commitment = DaoHelper.getInstance().getCommitment(commitmentId);

            final DownloadCommitmentItems downloadCommitmentItems = new DownloadCommitmentItems(getApplicationWeakContext());
            downloadCommitmentItems.setCommitmentServerKey(commitment.getServerKey());
            downloadCommitmentItems.setJobServerKey(commitment.getJob().getServerKey());

            BackgroundSyncManager.getInstance().addWebAPI(downloadCommitmentItems, AppConstants.HttpPriority.High);
            showProgressBar();

            // Set when the request is queued, so an empty result or a failure does not trigger
            // another download on the next start.
            isDownloadedOnStart = true;
        }
    }

    @Override
    public void onDestroyView() {
        if (BaseActivity.isTablet) setTargetAsReceiver();
        super.onDestroyView();
    }

    @Override
    public void onClick(final View view) {
        // If previous web request is in progress then click is disabled
        if (isWebRequestInProgress)
            return;

        // A tap on the search view expands it so it can take input.
        if (view.getId() == R.id.search_view) {
            // Open search view
            ((SearchView) view).onActionViewExpanded();
        }
    }

    /**
     * Row taps only dismiss the keyboard and open nothing.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position,
                            final long id) {
        // Hides soft keyboard if displayed by searchView
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());
    }

    @Override
    public void onSuccess(final WebServiceRequest webRequest, final Object response) {
        if (webRequest instanceof DownloadCommitmentItems) {

            // Mark request as finished
            isWebRequestInProgress = false;

            hideProgressBar();

            // getCommitmentItemsList replaces commitmentItems with a new list, so the adapter must
            // be given that list again before it can show the downloaded items.
            getCommitmentItemsList();
            commitmentItemListAdapter.setCommitmentItems(commitmentItems);
            commitmentItemListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(final WebServiceRequest webRequest, final Object response, final String errorMessage) {
        if (webRequest instanceof DownloadCommitmentItems) {

            // Mark request as finished
            isWebRequestInProgress = false;

            hideProgressBar();
        }
    }

    @Override
    public boolean onQueryTextChange(final String search) {
        // Each text change reruns the shared Filter, and the results arrive later on the UI thread
        // through publishResults.
        if (commitmentItemListAdapter != null)
            commitmentItemListAdapter.getFilter().filter(search);

        return true;
    }

    /**
     * This method will be called to fill commitmentItems list
     */
    private void getCommitmentItemsList() {
        try {
            // clear() also empties the list the adapter holds, since both share this reference,
            // until the new query result is assigned.
            if (commitmentItems == null) commitmentItems = new ArrayList<>();
            else commitmentItems.clear();

            // With no commitment selected, the list stays empty and the database is not queried.
            if (commitmentId == 0)
                return;

            final Commitment commitment = DaoHelper.getInstance().getCommitment(commitmentId);

            // Keeps only rows whose CommitmentId and JobId match the commitment and whose
            // IsArchived is "FALSE"; the result is a new list.
            commitmentItems = DaoHelper.getInstance().getDaoSession().getCommitmentItemDao().queryBuilder()
                    .where(CommitmentItemDao.Properties.CommitmentId.eq(commitmentId), CommitmentItemDao.Properties.JobId.eq(commitment.getJobId()),
                            CommitmentItemDao.Properties.IsArchived.in("FALSE"))
                    .list();
        } catch (Exception e) {
            // On any failure the error is logged and the list stays empty.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }
}
