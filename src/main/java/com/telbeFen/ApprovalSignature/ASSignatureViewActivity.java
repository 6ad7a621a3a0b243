/*
 * Hosts ASSignatureViewFragment in a screen without a title bar and passes it the period start and
 * end dates. The dates come from the launching intent on first creation and from saved state after
 * recreation, defaulting to 0 when absent.
 */
package com.telbeFen.ApprovalSignature;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.telbeFen.Widgets.BaseActivity;

public class ASSignatureViewActivity extends BaseActivity {

    public static final String CLASS_TAG = ASSignatureViewActivity.class.getSimpleName();

    private long periodStartDate;

    private long periodEndDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The title feature is requested before super.onCreate, so it comes ahead of any content
        // BaseActivity may set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        if(savedInstanceState == null){
            Intent intent = this.getIntent();
            this.periodStartDate = intent.getLongExtra("PeriodStartDate", 0);
            this.periodEndDate = intent.getLongExtra("PeriodEndDate", 0);
        } else {
            this.periodStartDate = savedInstanceState.getLong("PeriodStartDate");
            this.periodEndDate = savedInstanceState.getLong("PeriodEndDate");
        }

        // Runs on every creation, including recreation, passing the restored dates.
        this.loadEmployeeSignatureFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Saved so that recreation restores the dates instead of reading the intent again.
        outState.putLong("PeriodStartDate", this.periodStartDate);
        outState.putLong("PeriodEndDate", this.periodEndDate);

        super.onSaveInstanceState(outState);
    }

    private void loadEmployeeSignatureFragment() {

        Bundle bundle = new Bundle();
        bundle.putLong("PeriodStartDate", this.periodStartDate);
        bundle.putLong("PeriodEndDate", this.periodEndDate);

        ASSignatureViewFragment asSignatureViewFragment = new ASSignatureViewFragment();
        asSignatureViewFragment.setArguments(bundle);
        this.loadFragment(asSignatureViewFragment, ASSignatureViewFragment.CLASS_TAG, false);
    }

}
