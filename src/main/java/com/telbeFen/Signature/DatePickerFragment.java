/*
 * Shows a list of the seven days ending on a period end date and returns the tapped date to the
 * caller. The end date must be set through setPeriodEndDate before the view is created, because
 * initView builds the list from it only once. A tap stores the date as the "SelectedDate" long
 * extra in a RESULT_OK fragment result. The screen then closes by dismissing the dialog on tablets
 * or popping the back stack on phones.
 */
package com.telbeFen.Signature;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.global.utility.DateConversion;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class DatePickerFragment extends DialogFragmentEx {
	public static final String CLASS_TAG = DatePickerFragment.class.getSimpleName();
	/**
	 * Stays zero until setPeriodEndDate is called; initView reads it once while the view is
	 * created.
	 */
	private long periodEndDate;
	private DatePickerAdapter datePickerAdapter;

	public DatePickerFragment() {
	}

	public void setPeriodEndDate(long periodEndDate) {
		this.periodEndDate = periodEndDate;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, R.layout.fragment_signature_date_picker, container, false);

		if (BaseActivity.isTablet) {
			setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, true);
		}
		initView(rootView);
		return rootView;
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!BaseActivity.isTablet) {
			setActionBarTitle(getString(R.string.label_select_date));
		}
	}

	private void initView(View rootView) {
		datePickerAdapter = new DatePickerAdapter(getApplicationContext());
		ListView employeeList = rootView.findViewById(R.id.signature_date_picker_list);
		employeeList.setOnItemClickListener(this);
		employeeList.setAdapter(datePickerAdapter);

		// The seven days ending on the period end date, oldest first
		List<Long> dates = new ArrayList<>();
		// For i from 6 down to 0 the offset is -i days, so an end date on the 14th yields the 8th
		// through the 14th, oldest first.
		for (int i = 6; i >= 0; i--) {
			dates.add(DateConversion.getDateForDays(periodEndDate, (-1 * i)));
		}
		datePickerAdapter.setDates(dates);
		datePickerAdapter.notifyDataSetChanged();
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The adapter returns a boxed Long, which this cast unboxes.
		long selectedDate = (long) datePickerAdapter.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("SelectedDate", selectedDate);
		setFragmentResult(Activity.RESULT_OK, intent);
		// Matches the tablet check in onCreateView: tablets show this fragment as a dialog and
		// dismiss it, and phones pop its back-stack entry.
		if (BaseActivity.isTablet) {
			getDialog().dismiss();
		} else {
			getFragmentManager().popBackStack();
		}
	}
}
