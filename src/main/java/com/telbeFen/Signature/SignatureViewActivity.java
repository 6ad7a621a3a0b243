/*
 * Hosts SignatureViewFragment for one pay period, whose start and end dates come from the
 * launching intent on first creation and from saved state afterwards.
 */
package com.telbeFen.Signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telbeFen.Widgets.BaseActivity;

public class SignatureViewActivity extends BaseActivity {
    public static final String CLASS_TAG = SignatureViewActivity.class.getSimpleName();

    private long periodStartDate;
    private long periodEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes before the base
        // onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With no saved state the dates come from the intent, defaulting to 0; otherwise the
        // values written in onSaveInstanceState are used.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            periodStartDate = intent.getLongExtra("PeriodStartDate", 0L);
            periodEndDate = intent.getLongExtra("PeriodEndDate", 0L);
        } else {
            periodStartDate = savedInstanceState.getLong("PeriodStartDate");
            periodEndDate = savedInstanceState.getLong("PeriodEndDate");
        }
        // Runs on every creation, including after recreation.
        loadEmployeeSignatureFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("PeriodStartDate", periodStartDate);
        outState.putLong("PeriodEndDate", periodEndDate);
        super.onSaveInstanceState(outState);

    }

    /**
     * Passes the period dates to the fragment under the same keys the activity itself uses.
     */
    private void loadEmployeeSignatureFragment() {
        Bundle bundle = new Bundle();
        bundle.putLong("PeriodStartDate", this.periodStartDate);
        bundle.putLong("PeriodEndDate", this.periodEndDate);

        SignatureViewFragment signatureViewFragment = new SignatureViewFragment();
        signatureViewFragment.setArguments(bundle);
        loadFragment(signatureViewFragment, SignatureViewFragment.CLASS_TAG, false);
    }

}
