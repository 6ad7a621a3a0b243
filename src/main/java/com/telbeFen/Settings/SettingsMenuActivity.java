/*
 * Hosts the settings screens, choosing between a three-pane tablet layout and a single-pane phone
 * flow. On a fresh start, tablets load the menu, sync settings and description panes together.
 * Phones show either the menu or, until the first sync is recorded as completed, the sync settings
 * screen directly. Fragments later call loadFragments to swap the center and right panes in one
 * transaction, and the sync settings fragment calls showSyncSettingDescription to bring the right
 * pane into view. Pane handling throughout depends on the shared isTablet flag of the base
 * activity.
 */
package com.telbeFen.Settings;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

/**
 * Settings Menu activity.
 */
public class SettingsMenuActivity extends BaseActivity {

    public static final String CLASS_TAG = SettingsMenuActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logAppFeatureToFirebase("Settings");

        // Only tablets get the layout with left, center and right containers; on phones each
        // fragment is placed through the base activity's loadFragment.
        if (isTablet) {
            setContentView(R.layout.activity_settings);
        }

        // A non-null bundle means the fragment manager is restoring the previous fragments, so
        // loading is skipped to avoid placing them a second time.
        if (savedInstanceState == null) {
            if (isTablet) {
                loadSettingsFragment();
            } else {
                // The "IsFirstSyncCompleted" flag decides whether a phone user can reach the menu
                // yet or must sync first.
                boolean isFirstSyncCompleted = AppPref.getInstance().getStatus("IsFirstSyncCompleted");

                if (isFirstSyncCompleted) {
                    loadSettingMenuFragment();
                } else {
                    loadSyncSettingFragment();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void loadSettingMenuFragment() {
        SettingsMenuFragment fragment = new SettingsMenuFragment();
        loadFragment(fragment, SettingsMenuFragment.CLASS_TAG, false);
    }

    private void loadSyncSettingFragment() {
        SyncSettingsFragment fragment = new SyncSettingsFragment();
        loadFragment(fragment, SettingsMenuFragment.CLASS_TAG, false);
    }

    private void loadSettingsFragment() {
        SettingsMenuFragment menuFragment = new SettingsMenuFragment();

        // The tablet path fills all three panes in a single transaction, with none of them added
        // to the back stack.
        if (isTablet) {
            Fragment[] fragments = {menuFragment, new SyncSettingsFragment(),
                    new SettingsDescriptionFragment()};
            String[] tags = {SettingsMenuFragment.CLASS_TAG, SyncSettingsFragment.CLASS_TAG,
                    SettingsDescriptionFragment.CLASS_TAG};
            AppConstants.FRAG_POS[] positions = {AppConstants.FRAG_POS.LEFT,
                    AppConstants.FRAG_POS.CENTER, AppConstants.FRAG_POS.RIGHT};
            boolean[] addToBackStackFlags = {false, false, false};

            loadFragments(addToBackStackFlags, fragments, tags, positions);
        } else {
            String settingsName = getString(R.string.name_settings);
            setActionBarTitle(settingsName);

            String tag = SyncSettingsFragment.CLASS_TAG;
            loadFragment(menuFragment, tag, false);
        }

        // Points the description pane at menu entry 0, the same entry the adapter highlights by
        // default.
        menuFragment.loadDescriptionFragment(0);
    }

    /**
     * Replaces each fragment into the container named by the same index in positions, so all four
     * arrays must be at least as long as fragments. A container that is missing or GONE is
     * skipped; for example, after hideSyncSettingDescription the RIGHT entry is dropped while
     * CENTER still loads. Everything is committed once, at the end.
     */
    public void loadFragments(boolean[] addToBackStackFlags, Fragment[] fragments, String[] tags,
                              AppConstants.FRAG_POS[] positions) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        for (int position = 0; position < fragments.length; position++) {
            View containerView = findViewById(getContainerId(positions[position]));

            if (containerView == null) continue;
            if (containerView.getVisibility() == View.GONE) continue;

            transaction.replace(getContainerId(positions[position]), fragments[position],
                    tags[position]);
            if (addToBackStackFlags[position]) transaction.addToBackStack(null);
        }

        transaction.commit();
    }

    /**
     * LEFT, and any value not listed in the switch, map to containerLeft.
     */
    private int getContainerId(AppConstants.FRAG_POS position) {
        int containerId = R.id.containerLeft;

        switch (position) {

            case RIGHT:
                containerId = R.id.containerRight;
                break;
            case CENTER:
                containerId = R.id.containerCenter;
                break;
            default:
                break;
        }

        return containerId;
    }

    /**
     * Zero width lets the weight alone size the center pane; a weight of 5.5 leaves room for the
     * right pane, which is made visible next.
     */
    public void showSyncSettingDescription() {
        View containerCenter = findViewById(R.id.containerCenter);
        if (containerCenter != null) {
            containerCenter.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 5.5f));
        }

        View containerRight = findViewById(R.id.containerRight);
        if (containerRight != null) {
            containerRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Gives the center pane weight 7.5 and removes the right pane from layout, so later
     * loadFragments calls skip that pane.
     */
    public void hideSyncSettingDescription() {
        View containerCenter = findViewById(R.id.containerCenter);
        if (containerCenter != null) {
            containerCenter.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup
                    .LayoutParams.MATCH_PARENT, 7.5f));
        }
        View containerRight = findViewById(R.id.containerRight);
        if (containerRight != null) {
            containerRight.setVisibility(View.GONE);
        }
    }
}
