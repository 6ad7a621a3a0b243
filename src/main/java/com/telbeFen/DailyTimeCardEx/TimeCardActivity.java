/*
 * Hosts the time card screen: it hides the action bar and loads the time card fragment under its
 * class tag, then routes back presses through that fragment.
 */
package com.telbeFen.DailyTimeCardEx;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

public class TimeCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        loadFragment(new TimeCardFragment(), TimeCardFragment.CLASS_TAG, false);
    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With no back stack entries, the fragment decides first, and the default back action runs
        // only when its onBackPressed returns false.
        if (fragmentManager.getBackStackEntryCount() == 0) {
            Fragment activeFragment = fragmentManager.findFragmentByTag(TimeCardFragment.CLASS_TAG);
            // If no fragment has that tag, or it is not a BaseFragment, the back press is ignored.
            if (activeFragment != null
                    && activeFragment instanceof BaseFragment)
                if (!((BaseFragment) activeFragment).onBackPressed())
                    super.onBackPressed();
        } else
            super.onBackPressed();
    }
}
