/*
 * Sets up the equipment revenue screen: it records the feature, clears the title and hides the
 * action bar, then on first creation loads a new EquipmentRevenueFragment under its class tag,
 * passing along the launch intent's extras.
 */
package com.telbeFen.EquipmentRevenue;

import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

public class EquipmentRevenueActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs on every onCreate, including after a recreation, because it sits outside the
        // savedInstanceState check.
        logAppFeatureToFirebase("Equipment Revenue");

        setActionBarTitle("");
        hideActionBar();

        Bundle contentArguments;
        // Launch extras go to the fragment only on first creation. After a recreation the
        // restored fragment is kept.
        if (savedInstanceState == null) {
            contentArguments = getIntent().getExtras();
        } else {
            contentArguments = null;
        }

        EquipmentRevenueFragment equipmentRevenueFragment = new EquipmentRevenueFragment();
        equipmentRevenueFragment.setArguments(contentArguments);

        if (savedInstanceState == null) {
            loadFragment(equipmentRevenueFragment, EquipmentRevenueFragment.CLASS_TAG, false);
        }

    }
}
