/*
 * Hosts category browsing as a dialog-style container, with a category menu in one child slot and
 * detail, commitment list, commitment detail or commitment item list fragments swapped into a
 * second slot. Child fragments report back through onActivityResult using the request codes this
 * class registers. The menu reports 1009 with a position, the commitment list reports 1005 with a
 * commitment id, and the commitment detail reports 1006 with an item id. Each handler builds
 * arguments and replaces the center slot through the child fragment manager. categoryId is fixed
 * in onCreate and is handed to every menu-item fragment, and back presses pop the child back stack
 * before closing the dialog.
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

public class CategoryContainerFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = CategoryContainerFragment.class.getSimpleName();

    private BaseFragment centerFragment;
    /**
     * Category shown by this container, read under the "SelectedEntityId" key; it stays 0 when no
     * arguments were supplied.
     */
    private long categoryId;

    @Override
    public void onCreate(Bundle inState) {
        super.onCreate(inState);

        // On first creation the id comes from the arguments; on recreation it comes from the saved
        // state, so a rotated dialog keeps its category.
        if (inState == null) {
            Bundle dataBundle = getArguments();

            if (dataBundle != null) {
                categoryId = dataBundle.getLong("SelectedEntityId", 0);
            }

        } else {
            categoryId = inState.getLong("SelectedEntityId", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onCreate reads back on recreation.
        outState.putLong("SelectedEntityId", categoryId);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater,R.layout.fragment_explorer_container, container, false);

        if (BaseActivity.isTablet) {
            // Only on tablets does the container apply a style with the default dialog background
            // drawable, before its views are initialised.
            setStyle(1, R.drawable.dialog_background_default, false);
        }

        initView(rootView);

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The cases match the codes passed to setFragmentResultListener in this class; any other
        // request code is ignored, and a missing extra yields 0.
        switch (requestCode) {
            case 1005: //Commitment selected in commitment list
                onCommitmentSelect(data.getLongExtra("SelectedEntityId", 0));
                break;

            case 1006: //Commitment item selected in commitment detail
                onCommitmentItemSelect(data.getLongExtra("SelectedEntityId", 0));
                break;

            case 1009: //Menu item selected
                // The menu puts its position as an int under the entity-id key, so it is read with
                // getIntExtra rather than getLongExtra.
                onMenuSelect(data.getIntExtra("SelectedEntityId", 0));
                break;
        }
    }

    /**
     * Initialize user interface components of fragment
     */
    private void initView(View rootView) {

        //Load category menu fragment
        CategoryMenuFragment categoryMenuFragment = new CategoryMenuFragment();
        // Registering with 1009 routes menu clicks back through onActivityResult to onMenuSelect.
        categoryMenuFragment.setFragmentResultListener(CategoryContainerFragment.this, 1009);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // The menu is not added to the back stack, so back-stack entries count only center-slot
        // fragments.
        fragmentTransaction.replace(R.id.menu_container, categoryMenuFragment, CategoryMenuFragment.CLASS_TAG);
        fragmentTransaction.commit();
    }

    @Override
    public void onDialogBackPressed() {
        // With one or no entries the dialog handles back itself. Example: menu then detail gives 1
        // entry, so back closes the dialog. Commitment list then commitment detail gives 2
        // entries, so back returns to the list.
        if (getChildFragmentManager().getBackStackEntryCount() <= 1) {
            super.onDialogBackPressed();
        } else {
            getChildFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //Register for the background sync action
        BackgroundSyncManager.getInstance().registerReceiver(CategoryContainerFragment.this);
    }

    @Override
    public void onDestroyView() {
        if (BaseActivity.isTablet) {
            setTargetAsReceiver();
        }

        super.onDestroyView();
    }

    @Override
    public void setContainerTitle(String title) {
        // The title view is looked up in this container's layout on every call, so the container's
        // view must already exist.
        AppCompatTextView textView = getView().findViewById(R.id.title);
        textView.setText(title);
    }

    /**
     * Called when an item is clicked in MenuFragment of sidebar
     */
    private void onMenuSelect(int selectedItemPosition) {
        //Remove all fragments from back stack
        clearBackStack();

        // Position 0 loads category detail with listener 1004 and position 1 loads commitments
        // with listener 1005; any other position only clears the back stack.
        switch (selectedItemPosition) {
            case 0: //Category detail
                centerFragment = new CategoryDetailFragment();
                centerFragment.setFragmentResultListener(CategoryContainerFragment.this, 1004);
                loadMenuItemFragment(CategoryDetailFragment.CLASS_TAG, true);
                break;

            case 1: //Commitments
                centerFragment = new CommitmentListFragment();
                centerFragment.setFragmentResultListener(CategoryContainerFragment.this, 1005);
                loadMenuItemFragment(CommitmentListFragment.CLASS_TAG, true);
                break;
        }
    }

    private void clearBackStack() {
        int fragmentCount = getChildFragmentManager().getBackStackEntryCount();

        // Queues one pop per entry counted before the loop, so the center slot restarts from an
        // empty stack.
        for (int i = fragmentCount; i > 0; i--) {
            getChildFragmentManager().popBackStack();
        }
    }

    /**
     * Load selected menu item fragment into container
     */
    private void loadMenuItemFragment(String tag, boolean addToBackStack) {
        // centerFragment must be assigned before this call, because its arguments are replaced
        // here with the category id and the category-detail flag.
        Bundle argumentBundle = new Bundle();
        argumentBundle.putLong("SelectedEntityId", categoryId);
        argumentBundle.putBoolean("IsForCategoryDetail", true);
        centerFragment.setArguments(argumentBundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.menu_item_container, centerFragment, tag);

        if (addToBackStack) {
            // Stacking the first menu-item fragment makes it entry 1, which onDialogBackPressed
            // treats as the point where the dialog closes.
            fragmentTransaction.addToBackStack(tag);
        }

        fragmentTransaction.commit();
    }

    /**
     * Called when commitment item is selected from list fragment
     */
    private void onCommitmentSelect(long selectedEntityId) {
        //Pass selected entity id as argument to commitment detail fragment
        Bundle argumentBundle = new Bundle();
        // The commitment detail gets the selected commitment's id, not the category id.
        argumentBundle.putLong("SelectedEntityId", selectedEntityId);
        argumentBundle.putBoolean("IsForCategoryDetail", true);

        centerFragment = new CommitmentDetailFragment();
        centerFragment.setFragmentResultListener(CategoryContainerFragment.this, 1006);
        centerFragment.setArguments(argumentBundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.menu_item_container, centerFragment, CommitmentDetailFragment.CLASS_TAG);
        // It is stacked above the commitment list, so back returns to the list.
        fragmentTransaction.addToBackStack(CommitmentDetailFragment.CLASS_TAG);
        fragmentTransaction.commit();
    }

    /**
     * Called when commitment item is clicked in CommitmentDetailFragment.
     */
    private void onCommitmentItemSelect(long selectedEntityId) {
        //Pass selected entity id as argument to commitment item list fragment
        Bundle argumentBundle = new Bundle();
        // Only the item id is passed here; the category-detail flag is not set for this fragment.
        argumentBundle.putLong("SelectedEntityId", selectedEntityId);

        centerFragment = new CommitmentItemListFragment();
        centerFragment.setFragmentResultListener(CategoryContainerFragment.this, 1007);
        centerFragment.setArguments(argumentBundle);

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.menu_item_container, centerFragment, CommitmentItemListFragment.CLASS_TAG);
        fragmentTransaction.addToBackStack(CommitmentItemListFragment.CLASS_TAG);
        fragmentTransaction.commit();
    }
}
