/*
 * Lists the non-archived categories of one cost code, sorted by name, with a search box that
 * filters through CategoryListAdapter. onCreate reads the cost code id and loads the categories
 * before any view exists, and initView hands that list to the adapter. On tablets a tap reports
 * the category id back as a fragment result; on phones it opens CategoryDetailFragment in the
 * container.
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

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Category;
import com.telbeFen.Database.CategoryDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CategoryListFragment extends BaseFragment {

    public static final String CLASS_TAG = CategoryListFragment.class.getSimpleName();

    /**
     * Filled in onCreate and handed to the adapter, whose filtering reads this list without
     * changing it.
     */
    private List<Category> jobCategories;

    private CategoryListAdapter categoryListAdapter;

    private long costCodeId;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(null);

        setHasOptionsMenu(true);

        if (inState == null) {
            Bundle dataBundle = getArguments();

            if (dataBundle != null) {
                costCodeId = dataBundle.getLong("SelectedEntityId", 0);
            }

        } else {
            // With no default given, getLong returns 0 when the key is missing.
            costCodeId = inState.getLong("SelectedEntityId");
        }

        // Loading happens on every onCreate, including recreation, so jobCategories is ready
        // before onCreateView runs.
        getCategoryList();// Get categories
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong("SelectedEntityId", costCodeId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,R.layout.fragment_explorer_entity_list, container, false);

        initView(rootView);

        return rootView;
    }

    @Override
    public void initView(View rootView) {

        // On tablets the title comes from the container in onStart instead.
        if (!BaseActivity.isTablet) {
            AppCompatTextView titleTextView = rootView.findViewById(R.id.title);
            titleTextView.setText("Categories");
        }

        // Search box
        SearchView searchView = rootView.findViewById(R.id.search_view);
        // A click on the search box expands it through onClick.
        searchView.setOnClickListener(this);
        searchView.setOnQueryTextListener(this);

        categoryListAdapter = new CategoryListAdapter(getApplicationContext());

        // Configure listview to show categories
        ListView listView = rootView.findViewById(R.id.item_list);
        listView.setOnItemClickListener(CategoryListFragment.this);
        listView.setAdapter(categoryListAdapter);

        categoryListAdapter.setCategories(jobCategories);
        categoryListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (BaseActivity.isTablet) {
            setContainerTitle(getString(R.string.label_categories));
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while a web request is in progress.
        if (isWebRequestInProgress) {
            return;
        }

        if (v.getId() == R.id.search_view) {
            SearchView searchView = (SearchView) v;
            searchView.onActionViewExpanded();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The keyboard is hidden first so it does not stay over the next screen.
        Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

        if (BaseActivity.isTablet) {
            Intent resultIntent = new Intent();
            // getItem reads the filtered list, so the id belongs to the tapped row even after a
            // search.
            resultIntent.putExtra("SelectedEntityId", ((Category) categoryListAdapter.getItem(position)).getId());
            setFragmentResult(Activity.RESULT_OK, resultIntent);

        } else {

            //Pass entity id as argument to category details
            Bundle dataBundle = new Bundle();
            dataBundle.putLong("SelectedEntityId", ((Category) categoryListAdapter.getItem(position)).getId());

            //Load fragment into container
            BaseFragment categoryDetailFragment = new CategoryDetailFragment();
            categoryDetailFragment.setArguments(dataBundle);
            // Added to the back stack so back returns to this list.
            loadFragment(categoryDetailFragment, CategoryDetailFragment.CLASS_TAG, true);
        }
    }

    @Override
    public boolean onQueryTextChange(String query) {
        if (categoryListAdapter != null) {
            // Every query change refilters the adapter; the adapter is null only before initView
            // has run.
            categoryListAdapter.getFilter().filter(query);
        }

        return true;
    }

    private void getCategoryList() {
        try {
            //Get category list from database
            if (jobCategories == null) {
                jobCategories = new ArrayList<>();

            } else {
                jobCategories.clear();
            }

            // An id of 0 means no cost code was supplied, and the list stays empty.
            if (costCodeId == 0)
                return;

            // IsArchived is compared as the string "FALSE", so only rows holding exactly that
            // value are kept. The query result replaces the list object.
            jobCategories = DaoHelper.getInstance().getDaoSession().getCategoryDao()
                    .queryBuilder()
                    .where(CategoryDao.Properties.CostCodeId.eq(costCodeId),
                           CategoryDao.Properties.IsArchived.in("FALSE"))
                    .list();
            Collections.sort(jobCategories, new JobCategoryListSort());

        } catch (Exception ex) {
            // On an exception the error is logged and the list as it stood before the failure
            // remains.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Null names sort first, and the rest compare by their uppercased form. Example: null, "alpha"
     * and "Beta" sort as null, then "alpha", then "Beta".
     */
    private class JobCategoryListSort implements Comparator<Category> {
        @Override
        public int compare(Category category1, Category category2) {
            if (category1.getName() == null && category2.getName() == null) {
                return 0;
            }

            if (category1.getName() == null) {
                return -1;
            }

            if (category2.getName() == null) {
                return 1;
            }

            return category1.getName().toUpperCase().compareTo(category2.getName().toUpperCase());
        }
    }
}
