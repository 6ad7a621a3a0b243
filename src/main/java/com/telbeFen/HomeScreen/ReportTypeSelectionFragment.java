/*
 * Shows a small untitled dialog offering two reports; tapping one starts ReportActivity with the
 * chosen report key as an extra and then dismisses the dialog. A caller may pass window offsets
 * through setTopXPos and setTopYPos before the view is built. onCreateView then inflates the
 * layout, wires both options to this fragment's onClick and calls setDialogPosition, which pins
 * the window to the bottom edge using those offsets. onClick maps the tapped view id to one of the
 * two report keys.
 */
package com.telbeFen.HomeScreen;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import com.telbeFen.R;
import com.telbeFen.ReportSection.ReportActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

/**
 * Report Type Launch Screen
 */
public class ReportTypeSelectionFragment extends DialogFragmentEx {

    /**
     * Window offsets in pixels, copied into the window's layout params. Both stay 0 unless a
     * setter is called, and with both at 0 the dialog keeps its default placement.
     */
    private int xPos, yPos;
    public static final String CLASS_TAG = ReportTypeSelectionFragment.class.getSimpleName();
    /**
     * Extra key under which ReportActivity receives the selected report.
     * LABOUR_DETAIL_REPORT_FRAGMENT and PDF_TIME_CARD_REPORT_FRAGMENT are the only values this
     * class sends.
     */
    public static final String LAUNCH_REPORT_TYPE_FRAGMENT = "LaunchReportTypeFragment";
    public static final String LABOUR_DETAIL_REPORT_FRAGMENT = "LabourDetailReport";
    public static final String PDF_TIME_CARD_REPORT_FRAGMENT = "PDFTimeCardReport";


    /**
     * method to set top x Position
     * @param offset int param of the value
     */
    @Override
    public void setTopXPos(int offset) {
        xPos = offset;
    }

    /**
     * method to set top y pos
     *
     * @param offSet int param of offset value
     */
    @Override
    public void setTopYPos(int offSet) {
        yPos = offSet;
    }

    /**
     * oncreatemethod callback
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_report_section_option, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        initView(view);
        // Runs after initView and uses whatever offsets were set before the view was created.
        // Offsets set later take effect only if this method is called again.
        setDialogPosition();
        return view;
    }

    /**
     * initview method
     * @param view
     */
    private void initView(View view){
        AppCompatTextView tvLabourDetailsReport, tvTimeCardReport;
        tvLabourDetailsReport = view.findViewById(R.id.textViewLaborDetailReport);
        tvTimeCardReport = view.findViewById(R.id.textViewPdfTimeCard);
        // Both options report to the same listener, so onClick tells them apart by view id.
        tvLabourDetailsReport.setOnClickListener(this);
        tvTimeCardReport.setOnClickListener(this);

    }

    /**
     * onclick method callback
     * @param v
     */
    @Override
    public void onClick(View v) {

        // Each handled id launches its report and then closes the dialog. A click from any other
        // view matches no case, does nothing, and leaves the dialog open.
        switch (v.getId()) {
            case R.id.textViewLaborDetailReport: {
                onReportSelected(LABOUR_DETAIL_REPORT_FRAGMENT);
                getDialog().dismiss();
            }break;
            case R.id.textViewPdfTimeCard:{
                onReportSelected(PDF_TIME_CARD_REPORT_FRAGMENT);
                getDialog().dismiss();
            }break;


        }//switch ends
    }

    /**
     * method for report selected
     * @param reportType string param of report type
     */
    private void onReportSelected(String reportType){
        Intent intent = new Intent(getActivity(), ReportActivity.class);
        intent.putExtra(LAUNCH_REPORT_TYPE_FRAGMENT, reportType);
        startActivity(intent);
    }

    /**
     * method for set dialog position
     */
    @Override
    protected void setDialogPosition() {
        // Repositions the window only when at least one offset is positive. For example, x=0 and
        // y=120 places the dialog at the bottom edge, raised by 120 pixels. With zero or negative
        // offsets, gravity and attributes are left untouched.
        if (xPos > 0 || yPos > 0) {
            Window window = getDialog().getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.x = xPos;
            wlp.y = yPos;
            window.setAttributes(wlp);
        }
    }//method ends
}
