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
import androidx.fragment.app.Fragment;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu for one cost code. On phones a choice opens its screen. On tablets the chosen position
 * is only reported to the parent fragment.
 */
public class CostCodeMenuFragment extends BaseFragment {

    public static final String CLASS_TAG = "CostCodeMenuFragment";
    /**
     * Holds menu list adapter
     */
    private MenuAdapter menuListAdapter;
    /**
     * Stores the selected menu item position
     */
    private int selectedItemPosition;
    /**
     * Holds currently selected cost code id
     */
    private long costCodeId;

    /**
     * Holds center sub fragment
     */
    private Fragment centerFragment;

    /**
     * Restores the selected cost code id and menu position
     *
     * @param savedInstanceState save Bundle Instance (If previously existed)
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // On a fresh start the cost code id comes from the arguments and the first item is
        // selected. After recreation both the id and the selected position are restored.
        if (savedInstanceState == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                costCodeId = bundle.getLong("SelectedEntityId", 0);
            }
        } else {
            costCodeId = savedInstanceState.getLong("SelectedEntityId", 0);
            selectedItemPosition = savedInstanceState.getInt("SelectedItemPosition");
        }
    }

    /**
     * Called to retrieve per-instance state from an activity before being killed so that the state can be restored in onCreate
     *
     * @param outState Bundle in which place your saved state
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        outState.putLong("SelectedEntityId", costCodeId);
        outState.putInt("SelectedItemPosition", selectedItemPosition);
    }

    /**
     * This event fires when the fragment is ready to draw your user interface
     *
     * @param layoutInflater     LayoutInflater object that can be used to inflate any views in the fragment
     * @param containerViewGroup If non-null, this is the parent view that the fragment's UI should be attached to
     * @param savedInstanceState If non-null, this fragment is being re-constructed from a previous saved state as given here.
     * @return View Returns the View for the fragment's UI, or null.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup containerViewGroup, Bundle savedInstanceState) {

        View rootView = super.onCreateView(layoutInflater, R.layout.fragment_job_explorer_menu, containerViewGroup, false);
        initView(rootView);
        return rootView;
    }

    /**
     * This function is used to access the widget and add the event listener to it on the screen
     *
     * @param rootView The root view of the Fragment
     */
    @Override
    public void initView(View rootView) {

        //Check if device version is not tablet
        if (!BaseActivity.isTablet) {
            AppCompatTextView titleTextView = (AppCompatTextView) rootView.findViewById(R.id.title);
            titleTextView.setText(getString(R.string.label_cost_code_details));
        }

        //Create list of items to display as sub menu options
        List<String> menuItemList = new ArrayList<>();
        // The order of these items must match the cases in onItemClick: 0 details, 1 financials, 2
        // categories, 3 commitments.
        menuItemList.add(getString(R.string.label_cost_code_details));
        menuItemList.add(getString(R.string.label_financials));
        menuItemList.add(getString(R.string.label_categories));
        menuItemList.add(getString(R.string.label_commitments));

        //Assigns menu item list to the adapter
        menuListAdapter = new MenuAdapter(getApplicationContext());
        menuListAdapter.setMenuItems(menuItemList);
        menuListAdapter.setSelectedItemPosition(selectedItemPosition);
        menuListAdapter.notifyDataSetChanged();

        //Assign adapter to the list view
        ListView settingsMenuListView = (ListView) rootView.findViewById(R.id.settings_menu_list);
        settingsMenuListView.setAdapter(menuListAdapter);
        settingsMenuListView.setOnItemClickListener(this);

        //Check if the device is tablet or not
        if (BaseActivity.isTablet) {
            // On tablets the current item (the first on a fresh start) is selected automatically
            // so the detail pane is never empty. The parent is null and the root view stands in
            // for the row.
            onItemClick(null, rootView, selectedItemPosition, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        //Assign the position
        selectedItemPosition = position;

        //Refresh the list so the selected row can be highlighted
        menuListAdapter.setSelectedItemPosition(selectedItemPosition);
        menuListAdapter.notifyDataSetChanged();

        switch (position) {
            case 0:

                centerFragment = new CostCodeDetailFragment();
                loadFragment(position, centerFragment, CostCodeDetailFragment.CLASS_TAG);
                break;

            case 1:

                centerFragment = new FinancialDetailFragment();
                loadFragment(position, centerFragment, FinancialDetailFragment.CLASS_TAG);
                break;

            case 2:

                centerFragment = new CategoryListFragment();
                loadFragment(position, centerFragment, CategoryListFragment.CLASS_TAG);
                break;

            case 3:

                centerFragment = new CommitmentListFragment();
                loadFragment(position, centerFragment, CommitmentListFragment.CLASS_TAG);
                break;
        }
    }

    /**
     * This function will open the menu sub fragment to be loaded with data of the sub menu
     */
    private void loadFragment(int position, Fragment fragment, String fragmentClassTag) {

        // Pass the database id to sub fragment or result code to the parent fragment (used by tablet device)
        Bundle bundle = new Bundle();
        // The arguments are set on both paths. On tablets the fragment itself is not shown from
        // here.
        bundle.putLong("SelectedEntityId", costCodeId);
        fragment.setArguments(bundle);

        //Check if the device is tablet or not
        if (BaseActivity.isTablet) {

            // Pass the result code to the parent using set fragment result
            Intent intent = new Intent();
            // On tablets the menu position, not the cost code id, is sent under the
            // "SelectedEntityId" key.
            intent.putExtra("SelectedEntityId", position);
            setFragmentResult(Activity.RESULT_OK, intent);

        } else {
            loadFragment(fragment, fragmentClassTag, true);
        }
    }
}
