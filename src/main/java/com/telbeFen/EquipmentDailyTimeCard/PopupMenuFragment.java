/*
 * Shows a menu dialog anchored at the bottom of the screen with Add Equipment and Cancel. Add
 * Equipment posts RESULT_OK with the boolean extra IS_ADD_EQUIPMENT_SELECTED set to true and then
 * dismisses. Cancel dismisses without setting any result, so a caller can tell the two apart by
 * the result.
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

/**
 * This is dialog fragment class to generate the daily time card menu. The add employee option is hidden, so the menu
 * shows 1. Add Equipment 2. Cancel
 */
public class PopupMenuFragment extends DialogFragmentEx {

	public static final String CLASS_TAG = PopupMenuFragment.class.getSimpleName();
	/**
	 * Extra keys that the caller reads as boolean flags from the result intent.
	 */
	public static final String IS_ADD_EMPLOYEE_SELECTED = "IsAddEmployeeSelected";
	public static final String IS_ADD_EQUIPMENT_SELECTED = "IsAddEquipmentSelected";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View view = super.onCreateView(inflater, R.layout.fragment_daily_time_card_menu, container, false);
		setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_white, true);
		// Anchors the dialog at the bottom of the screen, centred horizontally.
		getDialog().getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		initView(view);

		return view;
	}

	public void initView(View view) {

		// The add employee button and its view are hidden, and no click listener is attached to
		// that button, so only Add Equipment and Cancel reach onClick.
		AppCompatButton menuAddEmployeeButton = (AppCompatButton) view.findViewById(R.id.menu_add_employee);
		menuAddEmployeeButton.setVisibility(View.GONE);
		view.findViewById(R.id.add_employee_view).setVisibility(View.GONE);

		AppCompatButton menuAddEquipmentButton = (AppCompatButton) view.findViewById(R.id.add_equipment);
		menuAddEquipmentButton.setVisibility(View.VISIBLE);
		menuAddEquipmentButton.setOnClickListener(this);
		AppCompatButton cancelButton = (AppCompatButton) view.findViewById(R.id.cancel_menu);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks on any other view fall to the default case and do nothing.
		switch (v.getId()) {
			case R.id.menu_add_employee:
				onAddEmployeeSelection();
				break;

			case R.id.add_equipment:
				onAddEquipmentSelection();
				break;

			case R.id.cancel_menu:
				onCancelClick();
				break;

			default:
				break;
		}

	}

	private void onAddEmployeeSelection() {
		Intent intent = new Intent();
		intent.putExtra(IS_ADD_EMPLOYEE_SELECTED, true);
		setFragmentResult(Activity.RESULT_OK, intent);
		getDialog().dismiss();
	}

	private void onAddEquipmentSelection() {
		Intent intent = new Intent();
		intent.putExtra(IS_ADD_EQUIPMENT_SELECTED, true);
		setFragmentResult(Activity.RESULT_OK, intent);
		getDialog().dismiss();
	}

	private void onCancelClick() {
		getDialog().dismiss();
	}
}
