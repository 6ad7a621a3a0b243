/*
 * Sets up the punch manager screen: it logs the feature visit, sets the layout and action bar
 * title, then loads a PunchManagerFragment under its class tag.
 */
package com.telbeFen.AttendancePunchClock;

import android.os.Bundle;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

public class PunchManagerActivity extends BaseActivity {

    public static final String CLASS_TAG = "PunchManagerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Punch Manager");
        setContentView(R.layout.activity_punch_manager);
        setActionBarTitle(getString(R.string.label_punch_management));
        loadFragment(new PunchManagerFragment(), PunchManagerFragment.CLASS_TAG, false);
    }
}
