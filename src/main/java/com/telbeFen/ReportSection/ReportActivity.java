/*
 * Hosts a report screen chosen by the "LaunchReportTypeFragment" extra of the launching intent,
 * with an empty action bar title. It loads either the labour detail fragment or the PDF time card
 * fragment. When the activity is recreated from saved state, it loads no fragment.
 */
package com.telbeFen.ReportSection;

import android.os.Bundle;

import com.global.utility.Utility;
import com.telbeFen.ReportSection.LaborDetail.LabourDetailReportFragment;
import com.telbeFen.ReportSection.PdfTimeCard.PDFTimeCardReportFragment;
import com.telbeFen.Widgets.BaseActivity;

public class ReportActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBarTitle("");
        if (savedInstanceState == null) {
            Bundle bundle = this.getIntent().getExtras();
            String reportType;
            reportType = bundle.getString("LaunchReportTypeFragment");
            // The match ignores case, and an empty or unknown value loads no fragment, so the
            // screen stays blank.
            if (!Utility.isEmpty(reportType) && reportType.equalsIgnoreCase("LabourDetailReport")) {
                launchLabourDetailReportFragment();
            }
            if (!Utility.isEmpty(reportType) && reportType.equalsIgnoreCase("PDFTimeCardReport")) {
                launchPDFTimeCardReportFragment();
            }
        }
    }

    private void launchLabourDetailReportFragment() {
        loadFragment(new LabourDetailReportFragment(), LabourDetailReportFragment.CLASS_TAG, false);
    }

    private void launchPDFTimeCardReportFragment() {
        loadFragment(new PDFTimeCardReportFragment(), PDFTimeCardReportFragment.CLASS_TAG, false);
    }
}
