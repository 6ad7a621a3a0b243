/*
 * Hosts the pages for one cost code, shown as a dialog, with a menu in one pane and the chosen
 * page in the other. Navigation is driven by results from child fragments. initView places
 * CostCodeMenuFragment, whose result (code 1009) carries a menu index that clears the child back
 * stack and loads the detail, financial, category list or commitment list page. Results from the
 * category list (1003), commitment list (1005) and commitment detail (1006) push the next page
 * onto the child back stack. onDialogBackPressed pops those pages until one is left and then
 * closes the dialog.
 */
package com.telbeFen.JobExplorer;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;
import com.telbeFen.Widgets.DialogFragmentEx;

public class CostCodeContainerFragment extends DialogFragmentEx
{
	public static final String CLASS_TAG = "CostCodeContainerFragment";
	/**
	 * Holds the page built most recently. loadMenuItemFragment reads it, so it must be set before
	 * that call.
	 */
	private BaseFragment centerFragment;
	private long costCodeId;

	public CostCodeContainerFragment()
	{
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if(savedInstanceState == null)
		{
			Bundle bundle = getArguments();
			if(bundle != null)
			{
				costCodeId = bundle.getLong("SelectedEntityId",0);
			}
		}
		else
			costCodeId = savedInstanceState.getLong("SelectedEntityId",0);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		outState.putLong("SelectedEntityId", costCodeId);
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = super.onCreateView(inflater, R.layout.fragment_explorer_container, container, false);
		// On tablets the fragment appears as an untitled dialog with a custom background.
		if (BaseActivity.isTablet)
			setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);

		initView(view);
		return view;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		super.onActivityResult(requestCode, resultCode, intent);
		// The other codes given to children here (1002, 1004, 1007, 1008) reach no case and are
		// ignored.
		switch(requestCode)
		{
			// category list
			case 1003:
				onCategorySelect(intent.getLongExtra("SelectedEntityId",0));
				break;

			// cost code menu
			case 1009:
				// The menu sends an int index, while the other results carry long entity ids.
				onMenuSelect(intent.getIntExtra("SelectedEntityId",0));
				break;

			// commitment list
			case 1005:
				onCommitmentSelect(intent.getLongExtra("SelectedEntityId",0));
				break;

			// commitment detail
			case 1006:
				onCommitmentItemSelect(intent.getLongExtra("SelectedEntityId",0));
				break;
		}
	}

	private void initView(View view)
	{
		CostCodeMenuFragment costCodeMenuFragment = new CostCodeMenuFragment();
		// The menu reports each pick to this fragment with code 1009.
		costCodeMenuFragment.setFragmentResultListener(this, 1009);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.menu_container, costCodeMenuFragment, CostCodeMenuFragment.CLASS_TAG);
		// The menu is not added to the back stack, so popping pages never removes it.
		ft.commit();
	}

	@Override
	public void onDialogBackPressed()
	{
		// The menu itself is never on the back stack. A count of 1 or 0 means at most the first
		// content page is showing, so back closes the dialog; otherwise back steps back one page.
		if (getChildFragmentManager().getBackStackEntryCount() <= 1)
			super.onDialogBackPressed();
		else
			getChildFragmentManager().popBackStack();
	}

	@Override
	public void onStart()
	{
		super.onStart();
		BackgroundSyncManager.getInstance().registerReceiver(this);
	}

	@Override
	public void onDestroyView()
	{
		if (BaseActivity.isTablet)
			setTargetAsReceiver();
		super.onDestroyView();
	}

	@Override
	public void setContainerTitle(String title)
	{
		// Writes to the title view in this container's layout, so it works only while getView() is
		// non-null.
		AppCompatTextView containerTitle = getView().findViewById(R.id.title);
		containerTitle.setText(title);
	}

	private void onMenuSelect(int index)
	{
		// Each menu pick starts from an empty stack and adds one entry. Example: commitments
		// (count 1), then a commitment's detail (2), then its item list (3); back pops to 2, then
		// to 1, and the next back closes the dialog.
		clearBackStack();
		// An index outside 0 to 3 only clears the stack and loads nothing.
		switch (index)
		{
			case 0:
				{
					centerFragment = new CostCodeDetailFragment();
					centerFragment.setFragmentResultListener(this, 1002);
					loadMenuItemFragment(CostCodeDetailFragment.CLASS_TAG, true);
				}
				break;

			case 1:
				{
					centerFragment = new FinancialDetailFragment();
					centerFragment.setFragmentResultListener(this, 1008);
					loadMenuItemFragment(FinancialDetailFragment.CLASS_TAG, true);
				}
				break;

			case 2:
				{
					centerFragment = new CategoryListFragment();
					centerFragment.setFragmentResultListener(this, 1003);
					loadMenuItemFragment(CategoryListFragment.CLASS_TAG, true);
				}
				break;

			case 3:
				{
					centerFragment = new CommitmentListFragment();
					centerFragment.setFragmentResultListener(this, 1005);
					loadMenuItemFragment(CommitmentListFragment.CLASS_TAG, true);
				}
				break;
		}
	}

	private void clearBackStack()
	{
		// The count is read once before the loop. Each popBackStack call queues one asynchronous
		// pop, so a count of 3 queues three pops.
		for(int i = getChildFragmentManager().getBackStackEntryCount(); i > 0; i--)
			getChildFragmentManager().popBackStack();
	}

	private void loadMenuItemFragment(String className, boolean shouldAddToBackStack)
	{
		Bundle bundle = new Bundle();
		// Every menu page receives the cost code id under the same key.
		bundle.putLong("SelectedEntityId", costCodeId);
		centerFragment.setArguments(bundle);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.menu_item_container, centerFragment, className);
		// Every caller passes true, so each menu page becomes a back stack entry.
		if (shouldAddToBackStack)
			ft.addToBackStack(className);
		ft.commit();
	}

	private void onCategorySelect(long categoryId)
	{
		Bundle bundle = new Bundle();
		bundle.putLong("SelectedEntityId", categoryId);

		// The category id comes from the category list result (1003); the new detail page reports
		// with code 1004.
		centerFragment = new CategoryDetailFragment();
		centerFragment.setFragmentResultListener(this, 1004);
		centerFragment.setArguments(bundle);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.menu_item_container, centerFragment, CategoryDetailFragment.CLASS_TAG);
		ft.addToBackStack(CategoryDetailFragment.CLASS_TAG);
		ft.commit();
	}

	private void onCommitmentSelect(long commitmentId)
	{
		Bundle bundle = new Bundle();
		bundle.putLong("SelectedEntityId", commitmentId);

		// The commitment id comes from the list result (1005), and the detail page reports back
		// with 1006.
		centerFragment = new CommitmentDetailFragment();
		centerFragment.setFragmentResultListener(this, 1006);
		centerFragment.setArguments(bundle);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.menu_item_container, centerFragment, CommitmentDetailFragment.CLASS_TAG);
		ft.addToBackStack(CommitmentDetailFragment.CLASS_TAG);
		ft.commit();
	}

	private void onCommitmentItemSelect(long commitmentId)
	{
		Bundle bundle = new Bundle();
		bundle.putLong("SelectedEntityId", commitmentId);

		// Reached from a commitment detail result (1006). The id passed on is a commitment id, and
		// the item list reports with 1007.
		centerFragment = new CommitmentItemListFragment();
		centerFragment.setFragmentResultListener(this, 1007);
		centerFragment.setArguments(bundle);

		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.replace(R.id.menu_item_container, centerFragment, CommitmentItemListFragment.CLASS_TAG);
		ft.addToBackStack(CommitmentItemListFragment.CLASS_TAG);
		ft.commit();
	}
}
