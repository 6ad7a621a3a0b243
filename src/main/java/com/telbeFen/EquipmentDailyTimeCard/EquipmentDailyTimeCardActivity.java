/*
 * Opens the daily equipment time card screen. It logs the feature, sets the title, and then loads
 * either the tablet fragment or the phone fragment depending on isTablet, each under its own class
 * tag.
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.os.Bundle;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

public class EquipmentDailyTimeCardActivity extends BaseActivity {

	private static final String CLASS_ATG = EquipmentDailyTimeCardActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		logAppFeatureToFirebase("Equipment DailyTimeCard");
		setActionBarTitle(getString(R.string.label_daily_time_card));

		if (isTablet) {
			loadTimeCardFragment();
		} else {
			loadTimeCardFragmentForMobile();
		}

	}

	private void loadTimeCardFragment() {
		loadFragment(new TimeCardFragment(), TimeCardFragment.CLASS_TAG, false);
	}

	private void loadTimeCardFragmentForMobile() {
		loadFragment(new TimeCardFragmentPhone(), TimeCardFragmentPhone.CLASS_TAG, false);
	}
}
