package com.telbeFen.Help;

import android.content.Intent;
import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

/**
 * Hosts a HelpFragment for the screen name passed by the caller.
 */
public class HelpActivity extends BaseActivity {

    private static final String CLASS_ATG = "HelpActivity";
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is restored from saved state, the extra is read again unless
        // screenName already holds what setScreenName set.
        if (savedInstanceState == null || screenName == null) {
            //Read the screen name passed by the caller.
            Intent intent = getIntent();
            screenName = intent.getStringExtra("ScreenName");
        }
        loadHelpFragment();
    }

    /**
     * It would load the help fragment to the activity layout by passing screen name.
     */
    private void loadHelpFragment() {
        HelpFragment fragment = new HelpFragment();
        fragment.setScreenName(screenName);
        loadFragment(fragment, HelpFragment.CLASS_TAG, false);
    }
}
