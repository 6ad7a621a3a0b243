/*
 * Dialog that lets the user pick a time of day and returns it as epoch milliseconds on the
 * calendar day of currentDate. Callers set currentDate, an optional hour and minutes, and
 * resourceIdentifier before showing it. initView preloads the picker. The Done button combines the
 * date fields of currentDate with the picked hour and minute, sends the result through
 * setFragmentResult and dismisses the dialog.
 */
package com.telbeFen.AttendancePunchClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.global.utility.DateConversion;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimePickerFragment extends DialogFragmentEx
{
	public static final String CLASS_TAG = "TimePickerFragment";
	
	private long currentDate;
	private int hour;
	private int minutes;

	/**
	 * Returned unchanged under "ResourceIdentifier", so the receiver can match the result to its
	 * request.
	 */
	private int resourceIdentifier;

	public void setCurrentDate(long currentDate)
	{
		this.currentDate = currentDate;
	}

	public void setHour(int hour)
	{
		this.hour = hour;
	}
	
	public void setMinutes(int minutes)
	{
		this.minutes = minutes;
	}

	public void setResourceIdentifier(int resourceIdentifier)
	{
		this.resourceIdentifier = resourceIdentifier;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, R.layout.fragment_time_picker, container, false);

		setStyle(DialogFragment.STYLE_NO_TITLE, false);

		initView(rootView);

		setDialogPosition();

		return rootView;
	}

	private void initView(View rootView)
	{
		AppCompatButton doneButton = (AppCompatButton) rootView.findViewById(R.id.date_time_set);
		doneButton.setOnClickListener(this);

		TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.time_picker);
		timePicker.setIs24HourView(false);
		timePicker.getCurrentHour();
		
		// 0:00 counts as unset, so a preset of midnight opens at the current time instead; for
		// example, at 14:05 the picker starts at 14 and 5.
		if (hour == 0 && minutes == 0)
		{
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new Date(DateConversion.getCurrentDate()));
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minutes = calendar.get(Calendar.MINUTE);
		}

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minutes);		
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.date_time_set)
		{
			onDoneClick();
		}
	}

	private void onDoneClick()
	{
		TimePicker timePicker = (TimePicker) getView().findViewById(R.id.time_picker);

		// Day, month and year come from formatting currentDate as text and parsing it back. "MM"
		// is 1-based while GregorianCalendar months are 0-based, so "03" becomes month 2, which is
		// March; the calendar uses the default time zone.
		int currentDay = Integer.valueOf(DateConversion.fromLongToString(currentDate, "dd"));
		int currentMonth = Integer.valueOf(DateConversion.fromLongToString(currentDate, "MM"));
		int currentYear = Integer.valueOf(DateConversion.fromLongToString(currentDate, "yyyy"));

		GregorianCalendar calendar = new GregorianCalendar(currentYear, (currentMonth - 1), currentDay, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		long timeInMillis = calendar.getTimeInMillis();

		Intent intent = new Intent();
		intent.putExtra("DateTimePickerResult", timeInMillis);
		intent.putExtra("ResourceIdentifier", resourceIdentifier);
		setFragmentResult(Activity.RESULT_OK, intent);
		getDialog().dismiss();
	}
}
