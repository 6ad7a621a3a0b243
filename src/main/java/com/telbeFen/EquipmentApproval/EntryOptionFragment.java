/*
 * Offers three ways to open equipment time for a chosen row: weekly time card, daily time card or
 * time entry. The row position arrives in the arguments under SELECTION_POSITION and survives
 * recreation through the saved state. A tap on any of the three buttons sends back, as a RESULT_OK
 * fragment result, the tapped button's view id and that same position, then closes the dialog.
 */
package com.telbeFen.EquipmentApproval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

/**
 * Dialog fragment to hold the options of time entry screens for the equipment time approval screen on contractor side
 */
public class EntryOptionFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = "EntryOptionFragment";
    /**
     * Position of the row the options apply to; it is never changed here, only returned with the
     * result so the caller can match the choice to its row.
     */
    private int timeEntryPosition;
    /**
     * The same key names the position in the arguments, in the saved state and in the result
     * intent.
     */
    public static final String SELECTION_POSITION = "SelectionPosition";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            timeEntryPosition = getArguments().getInt(SELECTION_POSITION);
        } else {
            timeEntryPosition = savedInstanceState.getInt(SELECTION_POSITION);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTION_POSITION, timeEntryPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_equipment_approval_entry_options, container, false);
        setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
        initView(view);
        return view;
    }

    /**
     * Method to initialize the UI elements.
     *
     * @param view is the reference instance of the inflated UI.
     */
    public void initView(View view) {
        AppCompatButton entryOptionWeekly = (AppCompatButton) view.findViewById(R.id.approval_equipment_weekly_time_card);
        entryOptionWeekly.setOnClickListener(this);

        AppCompatButton entryOptionDaily = (AppCompatButton) view.findViewById(R.id.approval_equipment_daily_time_card);
        entryOptionDaily.setOnClickListener(this);

        AppCompatButton entryOptionSimple = (AppCompatButton) view.findViewById(R.id.approval_equipment_time_entry);
        entryOptionSimple.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each case passes its own view id through unchanged; clicks from any other view do
        // nothing.
        switch (view.getId()) {
            case R.id.approval_equipment_weekly_time_card:
                onOptionSelection(R.id.approval_equipment_weekly_time_card);
                break;
            case R.id.approval_equipment_daily_time_card:
                onOptionSelection(R.id.approval_equipment_daily_time_card);
                break;
            case R.id.approval_equipment_time_entry:
                onOptionSelection(R.id.approval_equipment_time_entry);
                break;
        }
    }

    /**
     * Method is used to identify the option that user has selected
     *
     * @param viewId is the id reference of the selected option to view equipment time approval screen
     */
    private void onOptionSelection(int viewId) {
        Intent intent = new Intent();
        // The option is sent as a raw resource id, so the receiver must compare it with these same
        // three R.id constants.
        intent.putExtra("SelectedApprovalOption", viewId);
        intent.putExtra(SELECTION_POSITION, timeEntryPosition);
        setFragmentResult(Activity.RESULT_OK, intent);
        // The result is set before the dialog closes. Tablets dismiss the dialog while phones
        // cancel it, and cancelling also notifies the dialog's cancel listener before it
        // dismisses.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getDialog().cancel();
        }
    }
}
