/*
 * Shows a date picker dialog whose year, zero-based month and day come from the setters or, when
 * unset, from today. They then follow every change the user makes through onDateChanged. When the
 * dialog's view is destroyed, the held date is formatted as text and posted as the fragment result
 * under "DatePickerResult".
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import com.global.utility.DateConversion;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.Calendar;

/**
 * This is fragment to generate the date picker view
 */
public class DatePickerFragment extends DialogFragmentEx implements DatePicker.OnDateChangedListener {

	public static final String CLASS_TAG = DatePickerFragment.class.getSimpleName();

	private int year;
	private int month;
	private int dayOfMonth;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public int getDayOfMonth() {
		return dayOfMonth;
	}

	public void setDayOfMonth(int dayOfMonth) {
		this.dayOfMonth = dayOfMonth;
	}

	@Override
	public void onDestroyView() {
		// The month is zero-based as in Calendar, so 1 is added before parsing with "dd:MM:yyyy";
		// a stored month of 0 becomes 1.
		String date = dayOfMonth + ":" + (month + 1) + ":" + year;
		String fromDatePicker = DateConversion.fromStringToString(date, "dd:MM:yyyy", "MMM dd, yyyy");

		Intent intent = new Intent();
		intent.putExtra("DatePickerResult", fromDatePicker);
		// The result is set each time the view is destroyed, whether or not the date was changed.
		setFragmentResult(Activity.RESULT_OK, intent);

		super.onDestroyView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, R.layout.fragment_custom_date_picker, container, false);

		setStyle(STYLE_NO_TITLE, true);

		initView(view);
		setDialogPosition();
		return view;
	}

	private void initView(View view) {

		// If the year or the day is 0, all three parts are replaced with today's date.
		if (year == 0 || dayOfMonth == 0) {
			final Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH);
			dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
			onDateChanged(null, year, month, dayOfMonth);
		}
		DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
		setDatePickerSpinnerOrder(datePicker);
		// Registering this fragment as the listener keeps the fields in step with the spinner, so
		// onDestroyView reads the last date shown.
		datePicker.init(year, month, dayOfMonth, this);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
		this.year = year;
		this.month = month;
		this.dayOfMonth = dayOfMonth;
	}
}
