/*
 * Entry screen for the equipment weekly time card: it logs the feature visit, blanks the action
 * bar title and loads the tablet or phone time card fragment.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

public class EquipmentWeeklyTimeCardActivity extends BaseActivity {
    private static final String CLASS_ATG = "EquipmentWeeklyTimeCardActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        logAppFeatureToFirebase("Equipment WeeklyTimeCard");

        setActionBarTitle("");
        // Tablet and phone layouts use separate fragment classes, chosen by the shared isTablet
        // flag.
        if(BaseActivity.isTablet) {
            loadTimeCardFragment();
        }
        else {
            loadTimeCardFragmentForMobile();
        }
    }

    private void loadTimeCardFragment() {
        TimeCardFragment fragment = new TimeCardFragment();
        loadFragment(fragment, TimeCardFragment.CLASS_TAG, false);
    }

    private void loadTimeCardFragmentForMobile() {
        TimeCardFragmentPhone fragment = new TimeCardFragmentPhone();
        loadFragment(fragment, TimeCardFragmentPhone.CLASS_TAG, false);
    }
}
