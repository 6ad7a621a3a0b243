/*
 * Shows the non-archived commitments of the job that owns one cost code, read from the local
 * database, with a search box that filters the list. onCreate works out the cost code id and runs
 * the query before any view exists, and initView hands that list to the adapter. When the list is
 * empty, onStart queues a high-priority DownloadCommitments request, and onSuccess then queries
 * again and refreshes the adapter. A tapped row goes back as a fragment result on tablets, or
 * opens CommitmentDetailFragment on phones.
 */
package com.telbeFen.JobExplorer;

import android.app.Activity;
import android.content.Intent;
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
import com.telbeFen.Database.CommitmentDao;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadCommitments;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CommitmentListFragment extends BaseFragment
{
	public static final String CLASS_TAG = "CommitmentListFragment";
	/**
	 * Filled in getCommitmentList, which runs in onCreate before onStart calls isEmpty() on it. It
	 * is an empty list when the id is 0 or the query throws.
	 */
	private List<Commitment> commitments;
	private CommitmentListAdapter commitmentListAdapter;
	/**
	 * A value of 0 means no cost code was supplied, and getCommitmentList then leaves the list
	 * empty.
	 */
	private long costCodeId;
	/**
	 * Saved and restored with the instance state, so a recreated fragment does not queue the
	 * start-up download again.
	 */
	private boolean isDownloadedOnStart;

	public CommitmentListFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// The base class gets null rather than the saved bundle; this class restores its own two
		// fields from savedInstanceState below.
		super.onCreate(null);
		setHasOptionsMenu(true);

		if (savedInstanceState == null)
		{
			Bundle bundle = getArguments();
			if (bundle != null)
			{
				costCodeId = bundle.getLong("SelectedEntityId",0);
				// Opened from a category detail, the bundle holds a category id, so it is swapped
				// for that category's cost code id.
				if (bundle.getBoolean("IsForCategoryDetail",false))
					costCodeId = DaoHelper.getInstance().getCategory(costCodeId).getCostCodeId();
			}
		}
		else
		{
			costCodeId = savedInstanceState.getLong("SelectedEntityId");
			isDownloadedOnStart = savedInstanceState.getBoolean("IsDownloadedOnStart",false);
		}

		// Loading here means the list is ready when initView attaches the adapter.
		getCommitmentList();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putLong("SelectedEntityId", costCodeId);
		outState.putBoolean("IsDownloadedOnStart", isDownloadedOnStart);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, R.layout.fragment_explorer_entity_list, container, false);
		initView(view);
		return view;
	}

	@Override
	public void initView(View view)
	{
		if(!BaseActivity.isTablet)
		{
			AppCompatTextView title = view.findViewById(R.id.title);
			title.setText(getString(R.string.label_commitments));
		}

		SearchView searchView = view.findViewById(R.id.search_view);
		searchView.setOnClickListener(this);
		searchView.setOnQueryTextListener(this);

		commitmentListAdapter = new CommitmentListAdapter(getApplicationContext());
		ListView commitmentListView = view.findViewById(R.id.item_list);
		commitmentListView.setOnItemClickListener(this);
		commitmentListView.setAdapter(commitmentListAdapter);

		commitmentListAdapter.setCommitments(commitments);
		commitmentListAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		BackgroundSyncManager.getInstance().registerReceiver(this);

		//updating custom tool bar title
		if(BaseActivity.isTablet)
			setContainerTitle(getString(R.string.label_commitments));

		// Example: on the first start with no local commitments, one download is queued and the
		// flag becomes true. After rotation the flag is restored as true, so no second request is
		// sent even if the list is still empty.
		if(commitments.isEmpty() && !isDownloadedOnStart)
		{
			if(BackgroundSyncManager.getInstance().isNetworkAvailable())
			{
				CostCode costCode = DaoHelper.getInstance().getCostCode(costCodeId);
				// Returning here leaves the flag false, so a later onStart tries again.
				if(costCode == null)
					return;
				DownloadCommitments downloadCommitments = new DownloadCommitments(getApplicationWeakContext());
				downloadCommitments.setJobServerKey(costCode.getJob().getServerKey());

				BackgroundSyncManager.getInstance().addWebAPI(downloadCommitments, AppConstants.HttpPriority.High);
				showProgressBar();
				isDownloadedOnStart = true;
			}
		}
	}

	@Override
	public void onDestroyView()
	{
		if (BaseActivity.isTablet)
			setTargetAsReceiver();
		super.onDestroyView();
	}

	@Override
	public void onClick(View view)
	{
		// Clicks are ignored while a web request is in flight.
		if(isWebRequestInProgress)
			return;

		switch (view.getId())
		{
			case R.id.search_view:
				{
					((SearchView) view).onActionViewExpanded();
				}
				break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

		if(BaseActivity.isTablet)
		{
			Intent intent = new Intent();
			// CostCodeContainerFragment registers this fragment with request code 1005 and opens
			// the commitment detail when this result arrives.
			intent.putExtra("SelectedEntityId",((Commitment)commitmentListAdapter.getItem(position)).getId());
			setFragmentResult(Activity.RESULT_OK, intent);
		}
		else
		{
			Bundle bundle = new Bundle();
			bundle.putLong("SelectedEntityId",((Commitment)commitmentListAdapter.getItem(position)).getId());

			CommitmentDetailFragment commitmentDetailFragment = new CommitmentDetailFragment();
			commitmentDetailFragment.setArguments(bundle);
			loadFragment(commitmentDetailFragment, CommitmentDetailFragment.CLASS_TAG, true);
		}
	}

	@Override
	public void onSuccess(WebServiceRequest request, Object result)
	{
		if(request instanceof DownloadCommitments)
		{
			isWebRequestInProgress = false;
			hideProgressBar();

			// getCommitmentList replaces the list with a new query result, so the adapter must be
			// given the new list or it would keep showing the old one.
			getCommitmentList();
			commitmentListAdapter.setCommitments(commitments);
			commitmentListAdapter.notifyDataSetChanged();

			hideActivityProgressBar();
		}
	}

	@Override
	public void onFailure(WebServiceRequest request, Object result, String errorMessage)
	{
		if(request instanceof DownloadCommitments)
		{
			// On failure the current list stays as it is, and because isDownloadedOnStart is
			// already true, no automatic retry happens in this instance.
			isWebRequestInProgress = false;
			hideProgressBar();
			hideActivityProgressBar();
		}
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// The adapter is null until onCreateView has run.
		if(commitmentListAdapter != null)
			commitmentListAdapter.getFilter().filter(newText);

		return true;
	}

	private void getCommitmentList()
	{
		try
		{
			if(commitments == null)
				commitments = new ArrayList<>();
			else
				commitments.clear();

			// With no cost code the method returns with the empty list prepared above.
			if(costCodeId == 0)
				return;

			CostCode costCode = DaoHelper.getInstance().getCostCode(costCodeId);
			// Commitments belong to the cost code's job, not to the cost code itself, and the
			// archived flag is compared as the string "FALSE". If the cost code is not found, the
			// exception is logged below and the list stays empty.
			commitments = DaoHelper.getInstance().getDaoSession().getCommitmentDao().queryBuilder()
					.where(CommitmentDao.Properties.JobId.eq(costCode.getJobRelationId()),
							CommitmentDao.Properties.IsArchived.in("FALSE"))
					.list();
		}
		catch (Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}
}
