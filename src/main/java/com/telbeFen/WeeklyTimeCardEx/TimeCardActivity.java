/*
 * Shows the weekly time card screen: creation hides the action bar and loads the time card
 * fragment without a back-stack entry, and back presses go to that fragment first when the back
 * stack is empty.
 */
package com.telbeFen.WeeklyTimeCardEx;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

public class TimeCardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Hide the action bar
        hideActionBar();

        //Launch the Time Card fragment now
        final boolean addToBackStack = false;
        loadFragment(new TimeCardFragment(), TimeCardFragment.CLASS_TAG, addToBackStack);

    }

    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // With no back-stack entries, the fragment found by its tag may consume the press; default
        // handling runs only when it returns false.
        if( fragmentManager.getBackStackEntryCount() == 0 ) {
            Fragment fragment = fragmentManager.findFragmentByTag(TimeCardFragment.CLASS_TAG);
            if( fragment != null && fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                if( !baseFragment.onBackPressed() ) {
                    super.onBackPressed();
                }
            }
        } else {
            super.onBackPressed();
        }
        
    }
}
