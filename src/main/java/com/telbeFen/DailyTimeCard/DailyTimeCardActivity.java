/*
 * Hosts the daily time card screen. It logs the feature, sets the title, and on first creation
 * loads either a tablet or a phone time card fragment. The intent extras are passed to that
 * fragment as its arguments.
 */
package com.telbeFen.DailyTimeCard;

import android.os.Bundle;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

public class DailyTimeCardActivity extends BaseActivity {

    private static final String CLASS_ATG = DailyTimeCardActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are forwarded only on first creation. On recreation the restored fragment is kept,
        // so no new fragment is loaded.
        Bundle bundle = null;
        logAppFeatureToFirebase("Daily TimeCard");
        if (savedInstanceState == null) {
            bundle = getIntent().getExtras();
        }
        setActionBarTitle(getString(R.string.label_daily_time_card));

        // BaseActivity's isTablet flag picks the fragment variant; both get the same extras
        // bundle, which may be null.
        if (savedInstanceState == null && isTablet) {
            loadTimeCardFragment(bundle);
        } else if (savedInstanceState == null) {
            loadTimeCardFragmentForMobile(bundle);
        }
    }

    private void loadTimeCardFragment(Bundle bundle) {
        TimeCardFragment timeCardFragment = new TimeCardFragment();
        timeCardFragment.setArguments(bundle);
        loadFragment(timeCardFragment, TimeCardFragment.CLASS_TAG, false);
    }

    private void loadTimeCardFragmentForMobile(Bundle bundle) {
        TimeCardFragmentPhone timeCardFragmentPhone = new TimeCardFragmentPhone();
        timeCardFragmentPhone.setArguments(bundle);
        loadFragment(timeCardFragmentPhone, TimeCardFragmentPhone.CLASS_TAG, false);
    }
}
