/*
 * Starts the attendance worksheet screen. On creation it passes the feature name to
 * logAppFeatureToFirebase, clears the action bar title, then shows an AttendanceWorkSheetFragment
 * through the base activity's loadFragment.
 */
package com.telbeFen.AttendanceWorkSheet;

import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

/**
 * AttendanceWorkSheetActivity hosts the AttendanceWorkSheetFragment.
 */
public class AttendanceWorkSheetActivity extends BaseActivity {

    public static final String CLASS_TAG = AttendanceWorkSheetActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Attendance Worksheet");
        setActionBarTitle("");// Assigning empty string to the Action Bar title.

        loadAttendanceWorkSheetFragment();
    }

    /**
     * This method loads the AttendanceWorkSheetFragment.
     */
    private void loadAttendanceWorkSheetFragment() {
        // A new fragment is built on every onCreate, even when savedInstanceState is not null.
        AttendanceWorkSheetFragment workSheetFragment = new AttendanceWorkSheetFragment();
        loadFragment(workSheetFragment, AttendanceWorkSheetFragment.CLASS_TAG, false);
    }
}
