/*
 * Hosts the signature flow for one employee and pay period. It reads the ids, period bounds, name
 * and signature path from the launching Intent, or from saved state after recreation, and repacks
 * them as fragment arguments under the same keys AgreementDetailFragment reads. On tablets it also
 * shows the period range and places PayTotalFragment in the left container and
 * AgreementDetailFragment in the center one in a single transaction; on phones it loads only
 * PayTotalFragment.
 */
package com.telbeFen.Signature;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;

/**
 * Activity class which shows the agreement details.
 */
public class ApprovalAgreementActivity extends BaseActivity {
    public static final String CLASS_TAG = "ApprovalAgreementActivity";
    private long employeeId, selectedGroupId, signatureId, periodStartDate, periodEndDate;
    private String employeeName, employeeServerKey, filePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing long extras default to 0; the saved-state branch reads the same keys that
        // onSaveInstanceState writes.
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            employeeId = intent.getLongExtra("SelectedEmployeeId", 0);
            signatureId = intent.getLongExtra("SignatureId", 0);
            periodStartDate = intent.getLongExtra("SignatureStartDate", 0);
            periodEndDate = intent.getLongExtra("SignatureEndDate", 0);
            employeeName = intent.getStringExtra("SelectedEmployeeFullName");
            employeeServerKey = intent.getStringExtra("SelectedEmployeeServerKey");
            filePath = intent.getStringExtra("SignatureLocalFilePath");
            selectedGroupId = intent.getLongExtra("SelectedGroupId", 0);
        } else {
            employeeId = savedInstanceState.getLong("SelectedEmployeeId");
            signatureId = savedInstanceState.getLong("SignatureId");
            periodStartDate = savedInstanceState.getLong("SignatureStartDate");
            periodEndDate = savedInstanceState.getLong("SignatureEndDate");
            employeeName = savedInstanceState.getString("SelectedEmployeeFullName");
            employeeServerKey = savedInstanceState.getString("SelectedEmployeeServerKey");
            filePath = savedInstanceState.getString("SignatureLocalFilePath");
            selectedGroupId = savedInstanceState.getLong("SelectedGroupId");
        }
        // Only tablets inflate this layout and fill the period header; phones skip initView
        // entirely.
        if (isTablet) {
            setContentView(R.layout.activity_approval_agreement);
            setActionBarTitle("");
            initView();
        }
        // Runs on every creation, including after a restore, so the containers receive new
        // fragment instances built from the restored values.
        loadApprovalFragments();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putLong("SelectedEmployeeId", employeeId);
        outState.putLong("SignatureId", signatureId);
        outState.putLong("SignatureStartDate", periodStartDate);
        outState.putLong("SignatureEndDate", periodEndDate);
        outState.putString("SelectedEmployeeFullName", employeeName);
        outState.putString("SelectedEmployeeServerKey", employeeServerKey);
        outState.putString("SignatureLocalFilePath", filePath);
        outState.putLong("SelectedGroupId", selectedGroupId);
        super.onSaveInstanceState(outState);
    }

    private void initView() {
        // One format is applied to both bounds, so the header compares the formatted strings.
        String dateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEE, ");
        String startDate = DateConversion.fromLongToString(periodStartDate, dateFormat);
        String endDate = DateConversion.fromLongToString(periodEndDate, dateFormat);
        AppCompatTextView period_text_view = (AppCompatTextView) findViewById(R.id.period_date_range_textView);
        // Matching formatted dates show once, e.g. a one-day period; otherwise they are joined
        // with " - ".
        if (startDate.equalsIgnoreCase(endDate)) {
            period_text_view.setText(startDate);
        } else {
            period_text_view.setText(startDate + " - " + endDate);
        }
    }

    private void loadApprovalFragments() {
        Bundle bundle = new Bundle();
        bundle.putLong("SelectedEmployeeId", employeeId);
        bundle.putLong("SignatureId", signatureId);
        bundle.putLong("SignatureStartDate", periodStartDate);
        bundle.putLong("SignatureEndDate", periodEndDate);
        bundle.putString("SelectedEmployeeServerKey", employeeServerKey);
        bundle.putLong("SelectedGroupId", selectedGroupId);
        // Name and path are added only when non-empty; AgreementDetailFragment treats a missing
        // path as an unsigned summary.
        if (!Utility.isEmpty(employeeName))
            bundle.putString("SelectedEmployeeFullName", employeeName);
        if (!Utility.isEmpty(filePath))
            bundle.putString("SignatureLocalFilePath", filePath);
        PayTotalFragment summaryDetailFragment = new PayTotalFragment();
        summaryDetailFragment.setArguments(bundle);
        if (isTablet) {
            AgreementDetailFragment agreementDetailFragment = new AgreementDetailFragment();
            agreementDetailFragment.setArguments(bundle);
            // The two fragments share one argument bundle, and the arrays are matched by index
            // with the tags and container positions.
            Fragment[] frag = {summaryDetailFragment, agreementDetailFragment};
            String[] tags = {PayTotalFragment.CLASS_TAG, AgreementDetailFragment.CLASS_TAG};
            AppConstants.FRAG_POS[] fragContainerPos = {AppConstants.FRAG_POS.LEFT, AppConstants.FRAG_POS.CENTER};
            // The flag array has three entries but only the first two are read for the two
            // fragments; none is added to the back stack.
            loadFragments(new boolean[]{false, false, false}, frag, tags, fragContainerPos);
        } else {
            loadFragment(summaryDetailFragment, PayTotalFragment.CLASS_TAG, false);
        }
    }

    private void loadFragments(boolean[] addToBackStack, Fragment[] fragments, String[] fragTags, AppConstants.FRAG_POS[] containerPos) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            View containerView = findViewById(getContainerId(containerPos[i]));
            // A fragment is skipped when its container is missing or GONE, yet the transaction is
            // still committed with whatever was added.
            if (containerView != null && containerView.getVisibility() != View.GONE) {
                transaction.replace(getContainerId(containerPos[i]), fragments[i], fragTags[i]);
                if (addToBackStack[i]) {
                    transaction.addToBackStack(null);
                }
            }
        }
        transaction.commit();
    }

    private int getContainerId(AppConstants.FRAG_POS containerPos) {
        // Every position except CENTER resolves to the left container.
        int containerId = R.id.containerLeft;
        switch (containerPos) {
            case CENTER:
                containerId = R.id.containerCenter;
                break;
        }
        return containerId;
    }
}
