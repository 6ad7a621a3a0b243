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
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.CostCodeDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadCostCodeHierarchy;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the non-archived cost codes of one job, sorted by code. A download of the job's cost code
 * hierarchy refreshes the list while the screen is started.
 */
public class CostCodeListFragment extends BaseFragment {

    public static final String CLASS_TAG = "CostCodeListFragment";
    private CostCodeListAdapter costCodeListAdapter;
    private List<CostCode> costCodes;
    private long jobId;

    public void onCreate(Bundle bundle) {

        // Passes null to the superclass even when state was saved. The job id is restored by hand
        // from the bundle below.
        super.onCreate(null);
        setHasOptionsMenu(true);

        // On a fresh start the job id comes from the arguments. Otherwise it comes from the state
        // saved in onSaveInstanceState. 0 means no job was given.
        if (bundle == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                jobId = arguments.getLong("SelectedEntityId", 0);
            }
        } else {
            jobId = bundle.getLong("SelectedEntityId");
        }

        // Loads the list before any view exists, so initView can hand it to the adapter at once.
        getCostCodeList();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        // Saves the job id so that recreating the fragment reopens the same job.
        outState.putLong("SelectedEntityId", jobId);
        super.onSaveInstanceState(outState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, R.layout.fragment_cost_code_list, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void initView(View rootView) {

        AppCompatTextView jobInfoTextView = (AppCompatTextView) rootView.findViewById(R.id.job_information);
        jobInfoTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        jobInfoTextView.setOnClickListener(this);

        SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        Job job = DaoHelper.getInstance().getJob(jobId);

        AppCompatTextView jobNameTextView = (AppCompatTextView) rootView.findViewById(R.id.job_name);
        // The job name is shown only when the job row exists locally for jobId.
        if (job != null) {
            jobNameTextView.setText("(#" + job.getCode() + ") " + job.getName());
        }

        costCodeListAdapter = new CostCodeListAdapter(getApplicationContext());
        costCodeListAdapter.setOnClickListener(this);

        //Assign the cost code list
        ListView costCodeListView = (ListView) rootView.findViewById(R.id.item_list);
        costCodeListView.setOnItemClickListener(this);
        costCodeListView.setAdapter(costCodeListAdapter);
        // Hands over the fragment's own list object. getCostCodeList clears that same list, so the
        // adapter must be given the newly loaded list afterwards.
        costCodeListAdapter.setCostCodes(costCodes);
        costCodeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {

        super.onStart();

        hideActionBar();

        // Register this fragment to sync manager as receiver
        BackgroundSyncManager.getInstance().registerReceiver(this);

        // Check if an internet connection available or not
        if (BackgroundSyncManager.getInstance().isNetworkAvailable() && jobId != 0) {

            DownloadCostCodeHierarchy downloadCostCodeHierarchy = new DownloadCostCodeHierarchy(getApplicationWeakContext());

            Job job = DaoHelper.getInstance().getJob(jobId);
            downloadCostCodeHierarchy.addJob(job);

            BackgroundSyncManager.getInstance().addWebAPI(downloadCostCodeHierarchy, AppConstants.HttpPriority.High);

            //Ignore clicks until the cost code hierarchy download finishes
            isWebRequestInProgress = true;
            // The flag set above makes onClick and onItemClick ignore input until onSuccess or
            // onFailure clears it.
            showActivityProgressBar();
        }
    }

    @Override
    public void onClick(View view) {

        if (isWebRequestInProgress) {
            return;
        }

        switch (view.getId()) {

            case R.id.job_information:

                //Open the Job Information tab
                onDetailClick();
                break;

            case R.id.search_view:

                SearchView searchView = (SearchView) view;
                searchView.onActionViewExpanded();
                break;

            case R.id.version_edit_text:

                //Open the Category detail screen for this category
                Long categoryId = (Long) view.getTag();
                onCategoryItemClick(categoryId);

                break;
        }
    }

    /**
     * This event is triggered when user clicks on the item of the list
     *
     * @param arg0     The AdapterView where the click happened
     * @param view     The view within the AdapterView that was clicked
     * @param index    The position of the view in the list
     * @param selected The row id of the item that was clicked
     */
    @Override
    public void onItemClick(AdapterView<?> arg0, View view, int index, long selected) {

        if (isWebRequestInProgress) {
            return;
        }

        //Programmatically hides the soft keyboard
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        Bundle bundle = new Bundle();
        // The index refers to the filtered rows the adapter shows, so getItem is used here rather
        // than the costCodes list.
        CostCode costCode = (CostCode) costCodeListAdapter.getItem(index);
        bundle.putLong("SelectedEntityId", costCode.getId());

        //Check if the device is tablet or not
        if (BaseActivity.isTablet) {

            CostCodeContainerFragment costCodeContainerFragment = new CostCodeContainerFragment();
            costCodeContainerFragment.setFragmentResultListener(this, 1002);
            costCodeContainerFragment.setArguments(bundle);
            costCodeContainerFragment.show(getFragmentManager(), CostCodeContainerFragment.CLASS_TAG);

        } else {

            CostCodeMenuFragment costCodeMenuFragment = new CostCodeMenuFragment();
            costCodeMenuFragment.setArguments(bundle);

            //Open the cost code menu
            loadFragment(costCodeMenuFragment, CostCodeMenuFragment.CLASS_TAG, true);
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object result) {

        if (webServiceRequest instanceof DownloadCostCodeHierarchy) {
            isWebRequestInProgress = false;
            // getCostCodeList assigns a new list, so the adapter is given it again. This also
            // drops any search text still in the SearchView.
            getCostCodeList();
            costCodeListAdapter.setCostCodes(costCodes);
            costCodeListAdapter.notifyDataSetChanged();
            hideActivityProgressBar();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object sender, String errorMessage) {

        if (webServiceRequest instanceof DownloadCostCodeHierarchy) {
            // On failure the list already shown is kept unchanged.
            isWebRequestInProgress = false;
            hideActivityProgressBar();
        }
    }

    /**
     * Callback method to be invoked when the query text is changed. This method provided for completeness
     *
     * @param newText The new content of the query text field
     * @return False if the SearchView should perform the default action of showing any suggestions if
     * available, true if the action was handled by the listener.
     */
    @Override
    public boolean onQueryTextChange(String newText) {

        if (costCodeListAdapter != null) {

            // Filtering is asynchronous. The adapter swaps in the result later, on the UI thread.
            costCodeListAdapter.getFilter().filter(newText);
        }
        // Always reports the change as handled, so the SearchView shows no suggestions.
        return true;
    }

    /**
     * This is a click event listener for the job detail UI element displayed at the top of the screen
     */
    private void onDetailClick() {

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEntityId", jobId);

        //Create the job detail screen
        JobDetailFragment jobDetailFragment = new JobDetailFragment();
        jobDetailFragment.setArguments(bundle);
        jobDetailFragment.setFragmentResultListener(this, 1001);

        //Check if device is tablet
        if (BaseActivity.isTablet) {
            jobDetailFragment.show(getFragmentManager(), JobDetailFragment.CLASS_TAG);
        } else {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            baseActivity.loadFragment(jobDetailFragment, JobDetailFragment.CLASS_TAG, true);
        }
    }

    /**
     * This is a click event listener for the category item UI element
     */
    private void onCategoryItemClick(long id) {

        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEntityId", id);

        //Check if the device is tablet or not
        if (BaseActivity.isTablet) {

            CategoryContainerFragment categoryContainerFragment = new CategoryContainerFragment();
            categoryContainerFragment.setFragmentResultListener(this, 1004);
            categoryContainerFragment.setArguments(bundle);
            categoryContainerFragment.show(getFragmentManager(), CategoryContainerFragment.CLASS_TAG);

        } else {

            CategoryMenuFragment categoryMenuFragment = new CategoryMenuFragment();
            categoryMenuFragment.setArguments(bundle);

            //Open the category menu
            loadFragment(categoryMenuFragment, CategoryMenuFragment.CLASS_TAG, true);
        }
    }

    private void getCostCodeList() {

        try {

            if (costCodes == null) {
                costCodes = new ArrayList<>();
            } else {
                // Empties the same list the adapter was given, so the adapter shows no rows until
                // setCostCodes gets the new list.
                costCodes.clear();
            }

            //Check if job id is not valid
            if (jobId == 0) {
                // Without a job, the list stays empty.
                return;
            }

            //Load the non-archived cost codes of this job
            costCodes = DaoHelper.getInstance().getDaoSession().getCostCodeDao().queryBuilder()
                    .where(
                            CostCodeDao.Properties.JobRelationId.eq(jobId),
                            CostCodeDao.Properties.IsArchived.in("FALSE")
                    ).list();

            // Sorts by code, ignoring case. Codes are compared as text, so "A10" comes before
            // "A2".
            Collections.sort(costCodes, new CostCodeListSort());

        } catch (Exception e) {

            // When the query fails, costCodes still refers to the list that was just cleared
            // above.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Nested inner class used to sort the result in cost code comparator order
     */
    private class CostCodeListSort implements Comparator<CostCode> {

        @Override
        public int compare(CostCode lhs, CostCode rhs) {

            if (lhs.getCode() == null && rhs.getCode() == null) {
                return 0;
            } else if (lhs.getCode() == null) {
                // Cost codes without a code sort before all others. Two null codes count as equal.
                return -1;
            } else if (rhs.getCode() == null) {
                return 1;
            }

            return lhs.getCode().toUpperCase().compareTo(rhs.getCode().toUpperCase());
        }
    }
}
