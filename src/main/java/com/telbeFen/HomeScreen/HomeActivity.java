/*
 * Opens the home screen without an action bar, logs the feature visit, and hosts one HomeFragment.
 * A flag asking for the punch clock to be shown is read from the launching intent on first
 * creation, or from saved state after re-creation. The flag is handed to the fragment before the
 * fragment is loaded.
 */
package com.telbeFen.HomeScreen;

import android.os.Bundle;

import com.telbeFen.Widgets.BaseActivity;

public class HomeActivity extends BaseActivity {

    private static final String CLASS_ATG = HomeActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        logAppFeatureToFirebase("Home Screen");
        boolean showPunchClockFromWidget = false;
        // A null bundle means first creation, so the flag can only come from the intent extras,
        // and it defaults to false when the key is absent.
        if (savedInstanceState == null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                showPunchClockFromWidget = bundle.getBoolean("ShowPunchClockFromWidget", false);
            }
        } else {
            showPunchClockFromWidget = savedInstanceState.getBoolean("ShowPunchClockFromWidget", false);
        }

        loadHomeFragment(showPunchClockFromWidget);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a request the home screen has not used yet is kept.
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(HomeFragment.CLASS_TAG);
        // The fragment is found by the same tag used in loadHomeFragment. If it is not attached,
        // false is saved, so re-creation does not ask for the punch clock again.
        outState.putBoolean("ShowPunchClockFromWidget", homeFragment != null && homeFragment.isShowPunchClockFromWidget());
    }

    private void loadHomeFragment(boolean showPunchClockFromWidget) {
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setShowPunchClockFromWidget(showPunchClockFromWidget);
        loadFragment(homeFragment, HomeFragment.CLASS_TAG, false);

    }


}
