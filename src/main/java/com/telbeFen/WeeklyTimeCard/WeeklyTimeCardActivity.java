/*
 * Hosts the weekly time card screen: on creation it logs the feature, clears the title,
 * initializes the DownloadWeeklyTimeCardWithTime singleton, then loads a tablet or phone fragment
 * with the launching intent's extras as arguments.
 */
package com.telbeFen.WeeklyTimeCard;

import android.os.Bundle;

import com.telbeFen.WebAPI.DownloadWeeklyTimeCardWithTime;
import com.telbeFen.Widgets.BaseActivity;

public class WeeklyTimeCardActivity extends BaseActivity {
    private static final String CLASS_ATG = "WeeklyTimeCardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Employee WeeklyTimeCard");
        setActionBarTitle("");
        // Intent extras are passed on every creation, so a recreated fragment gets the same
        // arguments.
        Bundle args = getIntent().getExtras();
        // Runs before either fragment is created and given the extras.
        DownloadWeeklyTimeCardWithTime.getInstance().initialize();
        if(BaseActivity.isTablet) {
            loadTimeCardFragment(args);
        }else{
            loadTimeCardFragmentForMobile(args);
        }
    }

    /**
     * Both loaders pass the same extras bundle; only the fragment class and tag differ.
     */
    private void loadTimeCardFragment(Bundle args){
        TimeCardFragment timeCardFragment = new TimeCardFragment();
        timeCardFragment.setArguments(args);
        loadFragment(timeCardFragment,TimeCardFragment.CLASS_TAG,false);
    }
    private void loadTimeCardFragmentForMobile(Bundle args){
        TimeCardFragmentPhone timeCardFragment = new TimeCardFragmentPhone();
        timeCardFragment.setArguments(args);
        loadFragment(timeCardFragment,TimeCardFragmentPhone.CLASS_TAG,false);
    }
}
