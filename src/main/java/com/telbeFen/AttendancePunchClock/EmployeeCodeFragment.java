/*
 * Dialog that collects an employee code and returns it as a RESULT_OK fragment result under
 * EMPLOYEE_CODE; cancel only dismisses it without setting a result.
 */
package com.telbeFen.AttendancePunchClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.DialogFragment;

import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

public class EmployeeCodeFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = EmployeeCodeFragment.class.getSimpleName();
    public static final String EMPLOYEE_CODE = "EmployeeCode";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_employee_code, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, false);

        initView(view);
        return view;
    }

    private void initView(View view) {
        AppCompatButton button = view.findViewById(R.id.ok_button);
        button.setOnClickListener(this);

        button = view.findViewById(R.id.cancel_button);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.ok_button:
                onOkClick();
                break;

            case R.id.cancel_button:
                getDialog().dismiss();
                break;
        }
    }

    private void onOkClick() {
        AppCompatEditText editText = getView().findViewById(R.id.employee_code_edit_text);
        String employeeCode = editText.getText().toString();
        // Empty input shows a warning and keeps the dialog open for another try; any other text is
        // returned exactly as typed, with no trimming or further checks.
        if (Utility.isEmpty(employeeCode)) {
            showWarningDialog(getString(R.string.msg_please_enter_valid_employee_code));
        } else {
            Intent intent = new Intent();
            intent.putExtra(EMPLOYEE_CODE, employeeCode);
            setFragmentResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
        }
    }
}
