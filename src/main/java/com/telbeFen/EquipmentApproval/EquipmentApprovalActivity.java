package com.telbeFen.EquipmentApproval;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

/**
 * Activity for approval by contractor
 */
public class EquipmentApprovalActivity extends BaseActivity {
    public static final String CLASS_TAG = "EquipmentApprovalActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Equipment Time Approval");
        // Only tablets set a layout here. On phones the single list fragment is placed by
        // loadFragment.
        if (isTablet) {
            setContentView(R.layout.activity_approval);
            setActionBarTitle("");
        }
        loadApprovalFragment();
    }

    /**
     * Load fragments
     */
    private void loadApprovalFragment() {
        EquipmentListFragment equipmentListFragment = new EquipmentListFragment();
        if (isTablet) {
            // On tablets the groups show on the left and the equipment in the centre at once. The
            // equipment fragment gets no arguments here, and neither fragment goes on the back
            // stack.
            Fragment[] fragments = {new GroupListFragment(), equipmentListFragment};
            String[] tags = {GroupListFragment.CLASS_TAG, EquipmentListFragment.CLASS_TAG};
            AppConstants.FRAG_POS[] positions = {AppConstants.FRAG_POS.LEFT, AppConstants.FRAG_POS.CENTER};

            boolean[] addToBackStack = {false, false};
            loadFragments(addToBackStack, fragments, tags, positions);

        } else {
            // Load equipment list fragment
            AppPref appPref = AppPref.getInstance();

            // Phones have no group list, so the group comes from saved preferences. It is passed
            // under the same argument keys the equipment fragment reads.
            long groupLocalId = appPref.getLongValue("CurrentSelectedPayRollGroupId");
            String groupServerKey = appPref.getValue("CurrentSelectedPayRollGroupServerKey");

            Bundle bundle = new Bundle();
            bundle.putLong("SelectedGroupId", groupLocalId);
            bundle.putString("SelectedGroupServerKey", groupServerKey);
            equipmentListFragment.setArguments(bundle);
            loadFragment(equipmentListFragment, EquipmentListFragment.CLASS_TAG, false);
        }
    }

    /**
     * Method to load multiple fragment with the parameters passed.
     *
     * @param addToBackStack List of fragments to add it to back stack.
     * @param fragments      List of fragments to attach.
     * @param tags           Tags of fragment.
     * @param fragPositions  Array of fragment position like {FRAG_POS.Left, FRAG_POS.CENTER}.
     */
    public void loadFragments(boolean[] addToBackStack, Fragment[] fragments, String[] tags, AppConstants.FRAG_POS[] fragPositions) {
        // The four arrays are indexed together. Any array shorter than fragments throws
        // ArrayIndexOutOfBoundsException.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        int len = fragments.length;

        for (int i = 0; i < len; i++) {
            View view = findViewById(getContainerId(fragPositions[i]));
            // A container missing from the current layout, or set to GONE, is skipped, so its
            // fragment is not added and no error is raised.
            if (view != null && view.getVisibility() != View.GONE) {
                fragmentTransaction.replace(getContainerId(fragPositions[i]), fragments[i], tags[i]);
                if (addToBackStack[i]) {
                    fragmentTransaction.addToBackStack(tags[i]);
                }
            }
        }
        // All replacements are committed together in one transaction.
        fragmentTransaction.commit();
    }

    /**
     * Method to get the container by position.
     *
     * @param position Latest position of fragment
     * @return id of the container.
     */
    private int getContainerId(AppConstants.FRAG_POS position) {
        int id;
        switch (position) {
            case LEFT:
                id = R.id.approval_group_container;
                break;
            case CENTER:
                id = R.id.approval_employee_container;
                break;
            // Any position other than LEFT or CENTER maps to containerLeft. If that id is not in
            // the approval layout, loadFragments skips it.
            default:
                id = R.id.containerLeft;
                break;
        }
        return id;
    }
}
