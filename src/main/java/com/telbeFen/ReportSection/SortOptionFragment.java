/*
 * Shows a dialog with four sort choices (employee number or name, job number or name) plus cancel.
 * Choosing a sort returns the pressed button's visible label as the "IsSortByNameSelected" string
 * extra in an OK fragment result, and then closes the dialog. Cancel closes the dialog without
 * setting a result here. On tablets the dialog is placed with setDialogPosition; otherwise it is
 * centred.
 */
package com.telbeFen.ReportSection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class SortOptionFragment extends DialogFragmentEx {

    public final static String CLASS_TAG = SortOptionFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_sort_options_report_selection, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        initView(view);
        // isTablet is a static flag on BaseActivity, read once per view creation to pick the
        // placement.
        if (BaseActivity.isTablet) {
            setDialogPosition();
        } else {
            getDialog().getWindow().setGravity(Gravity.CENTER);
        }
        return view;
    }

    public void initView(View view) {
        ((AppCompatButton) view.findViewById(R.id.sort_by_emp_number)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.sort_by_emp_name)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.sort_by_job_number)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.sort_by_job_name)).setOnClickListener(this);
        ((AppCompatButton) view.findViewById(R.id.cancel_button)).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sort_by_emp_name:
                // The value returned is the button's displayed text, so renaming or translating a
                // label changes what the caller receives and must compare against.
                final AppCompatButton empName = (AppCompatButton) getView().findViewById(R.id.sort_by_emp_name);
                notifyToCaller(empName.getText().toString());
                break;
            case R.id.sort_by_emp_number:
                final AppCompatButton empNumber = (AppCompatButton) getView().findViewById(R.id.sort_by_emp_number);
                notifyToCaller(empNumber.getText().toString());
                break;
            case R.id.sort_by_job_name:
                final AppCompatButton jobName = (AppCompatButton) getView().findViewById(R.id.sort_by_job_name);
                notifyToCaller(jobName.getText().toString());
                break;
            case R.id.sort_by_job_number:
                final AppCompatButton jobNumber = (AppCompatButton) getView().findViewById(R.id.sort_by_job_number);
                notifyToCaller(jobNumber.getText().toString());
                break;
            // No fragment result is set on cancel, so the caller gets nothing from this path.
            case R.id.cancel_button:
                getDialog().dismiss();
                break;
            default:
        }
    }

    /**
     * Despite its name, the parameter holds the label text of the chosen button, not a flag.
     */
    private void notifyToCaller(String isSelected) {
        Intent intent = new Intent();
        intent.putExtra("IsSortByNameSelected", isSelected);
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }
}
