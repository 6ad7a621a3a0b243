/*
 * Hosts the punch clock screen. Phones show only the punch clock fragment, while tablets place it
 * next to a punch list, both added in a single transaction with no back stack entries.
 */
package com.telbeFen.AttendancePunchClock;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telbeFen.AppConstants;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

public class PunchClockActivity extends BaseActivity {

    public static final String CLASS_TAG = PunchClockActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Punch Clock");
        setContentView(R.layout.activity_punch_clock);
        setActionBarTitle(getString(
                isTablet ? R.string.label_attendance_punch_clock : R.string.label_punch_clock_2));
        loadPunchClockFragments();
    }

    private void loadPunchClockFragments() {
        PunchClockFragment punchClockFragment = new PunchClockFragment();
        if(isTablet) {
            PunchListFragment punchListFragment = new PunchListFragment();
            // Parallel arrays read by the same index: neither fragment goes on the back stack, the
            // clock goes in the LEFT container and the list in CENTER.
            loadFragments(new boolean[]{false, false},
                    new Fragment[]{punchClockFragment, punchListFragment},
                    new String[]{"FRAGMENT_TAG", PunchListFragment.CLASS_TAG},
                    new AppConstants.FRAG_POS[]{AppConstants.FRAG_POS.LEFT, AppConstants.FRAG_POS.CENTER});
        } else {
            loadFragment(punchClockFragment, "FRAGMENT_TAG", false);
        }
    }

    private void loadFragments(boolean[] shouldAddToBackStack, Fragment[] fragments,
                               String[] classNames, AppConstants.FRAG_POS[] positions) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            View view = findViewById(getContainerId(positions[i]));
            // A container that is missing from the current layout or set to GONE is skipped, and
            // its fragment is not added.
            if (view != null && view.getVisibility() != View.GONE) {
                ft.replace(getContainerId(positions[i]), fragments[i], classNames[i]);
                if (shouldAddToBackStack[i]) {
                    ft.addToBackStack(classNames[i]);
                }
            }
        }
        ft.commit();
    }

    private int getContainerId(AppConstants.FRAG_POS position) {
        // Every position except CENTER falls back to the settings container, so LEFT lands there.
        int id = R.id.punch_clock_setting_container;
        switch (position) {
            case CENTER:
                id = R.id.punch_list_container;
                break;
        }
        return id;
    }
}
