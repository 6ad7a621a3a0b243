/*
 * Opens the labor time approval screen and fills it with fragments. On tablets it inflates a
 * two-pane layout, then places a group list in the left pane and an employee list in the center
 * pane in one transaction through loadFragments, which maps each pane position to a container id
 * with getContainerId. On phones it shows only the employee list and hands it the group last
 * stored in app preferences.
 */
package com.telbeFen.Approval;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

public class ApprovalActivity extends BaseActivity {

	public static final String CLASS_TAG = ApprovalActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logAppFeatureToFirebase("Labor Time Approval");

		// Extras are taken only on a fresh start; after recreation this is null.
		Bundle extras = savedInstanceState == null ? getIntent().getExtras() : null;

		if (isTablet) {
			// setting main view
			setContentView(R.layout.activity_approval);
			setActionBarTitle("");
		}

		// This runs on every creation, including recreation, so the panes always get new fragment
		// instances.
		loadApprovalFragment(extras);
	}

	private void loadApprovalFragment(Bundle extras) {

		Fragment employeesListFragment = new EmployeeListFragment();

		if (isTablet) {
			Fragment employeeGroupFragment = new GroupListFragment();
			Fragment employeeFragment = employeesListFragment;

			Fragment[] fragments = { employeeGroupFragment, employeeFragment };
			String[] fragmentClassTag = { GroupListFragment.CLASS_TAG, EmployeeListFragment.CLASS_TAG };
			AppConstants.FRAG_POS[] fragmentPositions = { AppConstants.FRAG_POS.LEFT, AppConstants.FRAG_POS.CENTER };
			boolean[] addToBackStacks = { false, false };

			loadFragments(addToBackStacks, fragments, fragmentClassTag, fragmentPositions);

		} else {

			// Phones have no group pane, so the group comes from the preferences saved under these
			// keys and reaches the list as the "SelectedGroupId" and "SelectedGroupServerKey"
			// arguments.
			AppPref appPref = AppPref.getInstance();
			long selectedGroupId = appPref.getLongValue("CurrentSelectedPayRollGroupId");
			String selectedGroupServerKey = appPref.getValue("CurrentSelectedPayRollGroupServerKey");

			Bundle bundle = new Bundle();
			bundle.putLong("SelectedGroupId", selectedGroupId);
			bundle.putString("SelectedGroupServerKey", selectedGroupServerKey);

			employeesListFragment.setArguments(bundle);

			loadFragment(employeesListFragment, EmployeeListFragment.CLASS_TAG, false);

		}
	}
	/**
	 * The four arrays are read in parallel by index, so each must hold at least fragments.length
	 * entries. Every replacement joins one transaction, which is committed once at the end.
	 */
	public void loadFragments(boolean[] addToBackStacks, Fragment[] fragments, String[] fragmentClassTag, AppConstants.FRAG_POS[] fragmentPositions) {
		FragmentManager fm;
		FragmentTransaction ft;

		Fragment fragment;
		boolean addToBackStack;
		String fragClassTag;
		AppConstants.FRAG_POS position;

		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();

		for (int i = 0; i < fragments.length; i++) {
			fragment = fragments[i];
			fragClassTag = fragmentClassTag[i];
			addToBackStack = addToBackStacks[i];
			position = fragmentPositions[i];

			View containerView = findViewById(getContainerId(position));
			// A fragment whose container is absent from the current layout or set to GONE is
			// skipped instead of failing, so the same call works whatever panes the layout shows.
			if ((containerView != null) && (containerView.getVisibility() != View.GONE)) {
				ft.replace(getContainerId(position), fragment, fragClassTag);
				if (addToBackStack) {
					ft.addToBackStack(fragClassTag);
				}
			}
		}
		ft.commit();
	}

	/**
	 * LEFT maps to the group container and CENTER to the employee container; any other position
	 * falls back to containerLeft.
	 */
	private int getContainerId(AppConstants.FRAG_POS position) {
		int containerId;
		switch (position) {
			case LEFT:
				containerId = R.id.approval_group_container;
				break;

			case CENTER:
				containerId = R.id.approval_employee_container;
				break;

			default:
				containerId = R.id.containerLeft;
				break;
		}
		return containerId;
	}
}
