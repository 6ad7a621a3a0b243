/*
 * Hosts the equipment time entry screens, using a single fragment on phones and a list-plus-time
 * two-pane layout on tablets. onCreate reads the intent extras only on first creation and routes
 * them. On a phone, approval extras open TimeListFragment directly. Every other case loads
 * EquipmentListFragment, with a TimeListFragment beside it on tablets. The array-based
 * loadFragment replaces each pane in one transaction, mapping FRAG_POS values to container ids
 * through getContainerId.
 */
package com.telbeFen.EquipmentTimeEntry;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

/**
 * <code> EquipmentTimeEntryActivity </code> is the start point of Equipment
 * Time Entry this class contains the {@link EquipmentListFragment} which
 * shows list of equipment for which user can add time of
 * the equipment.
 */
public class EquipmentTimeEntryActivity extends BaseActivity {

    public final static String CLASS_TAG = EquipmentTimeEntryActivity.class.getSimpleName();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Equipment TimeEntry");
        // Only tablets set this layout here.
        if (isTablet) {
            setContentView(R.layout.activity_time_entry);
            setActionBarTitle("");
        }
        Bundle bundle = null;
        // Extras are used only on first creation. After recreation the bundle stays null and the
        // list path is taken with no arguments.
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        if (bundle != null) {
            // Extras without the approval flag load the equipment list with those extras.
            if (bundle.getBoolean("IsTimeEntryFromApproval")) {
                // Only phones in approval mode skip the list and open the time entries directly.
                if (isTablet) {
                    loadEquipmentTimeEntryFragments(bundle);
                } else {
                    loadEquipmentTimeEntryFragment(bundle);
                }
            } else {
                loadEquipmentTimeEntryFragments(bundle);
            }
        } else {
            loadEquipmentTimeEntryFragments(bundle);
        }
    }

    private void loadEquipmentTimeEntryFragment(Bundle bundle) {
        TimeListFragment timeListFragment = new TimeListFragment();
        // The approval extras go straight to TimeListFragment as its arguments.
        timeListFragment.setArguments(bundle);
        loadFragment(timeListFragment, TimeListFragment.CLASS_TAG, false);

    }

    private void loadEquipmentTimeEntryFragments(Bundle bundle) {
        EquipmentListFragment equipmentListFragment = new EquipmentListFragment();
        equipmentListFragment.setArguments(bundle);
        if (isTablet) {
            TimeListFragment timeListFragment = new TimeListFragment();
            Fragment[] fragments = {equipmentListFragment, timeListFragment};
            String[] tags = {EquipmentListFragment.CLASS_TAG, TimeListFragment.CLASS_TAG};
            AppConstants.FRAG_POS[] positions = {AppConstants.FRAG_POS.LEFT, AppConstants.FRAG_POS.CENTER};
            boolean[] needToAddToBackStack = {false, false};
            // Neither pane is added to the back stack, so Back does not step through these panes.
            loadFragment(needToAddToBackStack, fragments, tags, positions);
        } else {
            loadFragment(equipmentListFragment, EquipmentListFragment.CLASS_TAG, false);
        }
    }


    /**
     * The arrays are matched by index and must each be at least as long as fragment. Panes whose
     * container is missing or GONE are skipped. Example: LEFT and CENTER with both containers
     * visible give two replace calls, while a hidden center container leaves only the list pane.
     */
    public void loadFragment(boolean[] addToBackStack, Fragment[] fragment,
                             String[] fragTags, AppConstants.FRAG_POS[] position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for(int i = 0; i <fragment.length; i++){
            View containerView = findViewById(getContainerId(position[i]));
            if(containerView!=null && containerView.getVisibility()!=View.GONE){
                fragmentTransaction.replace(getContainerId(position[i]), fragment[i], fragTags[i]);
                if(addToBackStack[i]){
                    fragmentTransaction.addToBackStack(null);
                }
            }
        }
        // A single commit makes all pane changes appear together.
        fragmentTransaction.commit();
    }

    private int getContainerId(AppConstants.FRAG_POS position){
        int containerId ;
        switch (position){
            case LEFT:
                containerId = R.id.time_entry_employee_list_container;
                break;
            case CENTER:
                containerId = R.id.time_entry_info_container;
                break;
            // Any other position falls back to containerLeft.
            default:
                containerId = R.id.containerLeft;
                break;
        }
        return containerId;
    }
}
