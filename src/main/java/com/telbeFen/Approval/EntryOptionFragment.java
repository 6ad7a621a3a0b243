/*
 * Shows a small dialog offering a weekly time card, a daily time card or a time entry for one
 * selected row. The row position arrives in the arguments and survives recreation through the
 * saved state. When a button is pressed, the position and that button's resource id are sent back
 * as the fragment result, and the dialog then closes itself.
 */
package com.telbeFen.Approval;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class EntryOptionFragment extends DialogFragmentEx {

	public static final String CLASS_TAG = EntryOptionFragment.class.getSimpleName();

	/**
	 * Key for the row position in the arguments, in the saved state and in the result intent.
	 */
	public static final String SELECTION_POSITION = "SelectionPosition";

	private int timeEntryPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The arguments must hold an int under SELECTION_POSITION. They are read on first
		// creation; after recreation the position comes from the saved state.
		if (savedInstanceState == null) {
			Bundle bundle = getArguments();
			timeEntryPosition = bundle.getInt(SELECTION_POSITION);
		}
		else {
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

		View fragmentView;

		fragmentView = super.onCreateView(inflater, R.layout.fragment_approval_entry_options, container, false);

		setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_white, true);

		initView(fragmentView);

		return fragmentView;
	}

	public void initView(View view) {
		AppCompatButton weeklyCardButton = (AppCompatButton) view.findViewById(R.id.approval_weekly_time_card);
		weeklyCardButton.setOnClickListener(this);

		AppCompatButton dailyCardButton = (AppCompatButton) view.findViewById(R.id.approval_daily_time_card);
		dailyCardButton.setOnClickListener(this);

		AppCompatButton timeEntry = (AppCompatButton) view.findViewById(R.id.approval_time_entry);
		timeEntry.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Each button passes its own id through, so a receiver compares "SelectedApprovalOption"
		// with these three button ids.
		switch (view.getId()) {
			case R.id.approval_weekly_time_card:
				onOptionSelection(R.id.approval_weekly_time_card);
				break;

			case R.id.approval_daily_time_card:
				onOptionSelection(R.id.approval_daily_time_card);
				break;

			case R.id.approval_time_entry:
				onOptionSelection(R.id.approval_time_entry);
				break;
		}
	}

	private void onOptionSelection(int resourceButtonId) {
		Intent intent = new Intent();

		// The extra names are fixed strings; "SelectionPosition" matches SELECTION_POSITION, so a
		// receiver can read it with either.
		intent.putExtra("SelectedApprovalOption", resourceButtonId);
		intent.putExtra("SelectionPosition", timeEntryPosition);

		setFragmentResult(Activity.RESULT_OK, intent);

		// Tablets dismiss the dialog while phones cancel it, and in Android a cancel also notifies
		// any cancel listener before dismissing.
		if (BaseActivity.isTablet) {
			getDialog().dismiss();
		}
		else {
			getDialog().cancel();
		}
	}
}
