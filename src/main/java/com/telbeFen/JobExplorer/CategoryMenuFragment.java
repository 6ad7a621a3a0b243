/*
 * Sidebar menu with two entries, category details and commitments, that keeps the selected
 * position across recreation. On tablets a click sends the position back as a fragment result,
 * which the container receives under 1009. initView also selects entry 0 at once, so the detail
 * opens without a tap. On phones the chosen fragment gets the category id and is loaded with the
 * base class's loadFragment.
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
import androidx.fragment.app.Fragment;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryMenuFragment extends BaseFragment {

    public static final String CLASS_TAG = CategoryMenuFragment.class.getSimpleName();

    private MenuAdapter menuListAdapter;

    private Fragment centerFragment;
    private long categoryId;
    /**
     * Restored from the saved state; it is 0 on first creation, so the first entry is highlighted.
     */
    private int selectedItemPosition;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        if (inState == null) {
            Bundle dataBundle = getArguments();

            if (dataBundle != null) {
                categoryId = dataBundle.getLong("SelectedEntityId", 0);
            }

        } else {
            categoryId = inState.getLong("SelectedEntityId", 0);
            selectedItemPosition = inState.getInt("SelectedItemPosition");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putLong("SelectedEntityId", categoryId);
        outState.putInt("SelectedItemPosition", selectedItemPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,R.layout.fragment_job_explorer_menu, container, false);

        initView(rootView);

        return rootView;
    }

    @Override
    public void initView(View rootView) {

        if (!BaseActivity.isTablet) {

            //Set title of fragment
            AppCompatTextView titleTextView = rootView.findViewById(R.id.title);
            titleTextView.setText(getString(R.string.label_category_details));
        }

        // The order of entries defines the positions used here and in the container: 0 is details
        // and 1 is commitments.
        List<String> menuItems = new ArrayList<>();
        menuItems.add(getString(R.string.label_category_details));
        menuItems.add(getString(R.string.label_commitments));

        menuListAdapter = new MenuAdapter(getApplicationContext());
        menuListAdapter.setMenuItems(menuItems);
        menuListAdapter.setSelectedItemPosition(selectedItemPosition);
        menuListAdapter.notifyDataSetChanged();

        ListView menuListView = rootView.findViewById(R.id.settings_menu_list);
        menuListView.setAdapter(menuListAdapter);
        menuListView.setOnItemClickListener(CategoryMenuFragment.this);

        //Pre-select the category detail option
        if (BaseActivity.isTablet) {
            // This runs with position 0 on every view creation, so a restored position of 1 is
            // reset to 0 on tablets. The null parent is never read by onItemClick.
            onItemClick(null, rootView, 0, 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stored so that onSaveInstanceState can keep the highlight across recreation.
        selectedItemPosition = position;

        menuListAdapter.setSelectedItemPosition(position);
        menuListAdapter.notifyDataSetChanged();

        switch (position) {
            case 0: //Category detail
                centerFragment = new CategoryDetailFragment();
                loadFragment(position, CategoryDetailFragment.CLASS_TAG);
                break;

            case 1: //Commitments
                centerFragment = new CommitmentListFragment();
                loadFragment(position, CommitmentListFragment.CLASS_TAG);
                break;
        }
    }

    /**
     * Differs from the base class's loadFragment(Fragment, String, boolean) only by its
     * parameters; it attaches the category arguments and then either reports or loads.
     */
    private void loadFragment(int selectedItemPosition, String fragmentTag) {
        //Pass entity id as argument to the selected menu item fragment
        Bundle argumentsBundle = new Bundle();
        argumentsBundle.putLong("SelectedEntityId", categoryId);
        argumentsBundle.putBoolean("IsForCategoryDetail", true);
        centerFragment.setArguments(argumentsBundle);

        if (BaseActivity.isTablet) {
            Intent resultIntent = new Intent();
            // The position goes out as an int under the entity-id key, which is why the container
            // reads it with getIntExtra.
            resultIntent.putExtra("SelectedEntityId", selectedItemPosition);
            setFragmentResult(Activity.RESULT_OK, resultIntent);

        } else {
            //Load selected fragment into container
            loadFragment(centerFragment, fragmentTag, true);
        }
    }
}
