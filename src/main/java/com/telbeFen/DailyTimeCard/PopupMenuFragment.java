/*
 * Shows a small menu dialog at the bottom of the screen with add-employee and cancel actions; the
 * add-equipment entry is hidden. Add-employee sends a RESULT_OK result with
 * IS_ADD_EMPLOYEE_SELECTED set to true and closes the dialog. Cancel only closes it.
 */
package com.telbeFen.DailyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

public class PopupMenuFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = PopupMenuFragment.class.getSimpleName();
    public static final String IS_ADD_EMPLOYEE_SELECTED = "IsAddEmployeeSelected";

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_daily_time_card_menu, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        // Relies on the fragment being shown as a dialog, since it changes the dialog window's
        // gravity.
        getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        initView(rootView);
        return rootView;
    }

    public void initView(View view) {
        AppCompatButton button = (AppCompatButton) view.findViewById(R.id.menu_add_employee);
        button.setOnClickListener(this);

        // Both the equipment button and its add_equipment_view are hidden, and the button gets no
        // listener.
        button = (AppCompatButton) view.findViewById(R.id.add_equipment);
        button.setVisibility(View.GONE);
        view.findViewById(R.id.add_equipment_view).setVisibility(View.GONE);

        button = (AppCompatButton) view.findViewById(R.id.cancel_menu);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the two buttons registered in initView reach this switch; other ids are ignored.
        switch (v.getId()) {
            case R.id.cancel_menu:
                this.onCancelClick();
                break;
            case R.id.menu_add_employee:
                this.onAddEmployeeSelection();
                break;
        }
    }

    private void onAddEmployeeSelection() {
        Intent intent = new Intent();
        intent.putExtra(IS_ADD_EMPLOYEE_SELECTED, true);
        // The result is set before dismissing, so it is available to the caller when the dialog
        // closes.
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }

    private void onCancelClick() {
        // Closes without setting a result, so the caller sees no selection.
        getDialog().dismiss();
    }
}
