/*
 * A time picker that limits the choice to a window between optional lower and upper bounds, and
 * returns a punch position and an in/out flag along with the time. Bounds given as epoch millis
 * are moved one minute inward, passed through UtcToLocal, formatted as "hh:mm a" and parsed back
 * into 24-hour hour and minute fields. onTimeChanged snaps the picker back whenever the user moves
 * past an active bound. setUpperBoundTime(long) reads lowerBoundTime, so the lower bound should be
 * set first.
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
import com.global.utility.Utility;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimePickerFragmentEx extends DialogFragmentEx implements TimePicker.OnTimeChangedListener
{
	public static final String CLASS_TAG = "TimePickerFragmentEx";
	
	private static final long ONE_MINUTE_MILLISECONDS = 60000L;
	
	private long currentDate;

	private int hour;
	private int minutes;

	/**
	 * Without a given time the defaults are a lower bound of 00:01 and an upper bound of 23:59;
	 * they only take effect when the matching use flag is true.
	 */
	private long lowerBoundTime = 0L;
	private int lowerBoundHour = 0;
	private int lowerBoundMinutes = 1;

	private int upperBoundHour = 23;
	private int upperBoundMinutes = 59;
	private long upperBoundTime;

	private boolean useLowerBound = false;
	private boolean useUpperBound = false;

	private int punchPosition = 0;
	private boolean isInTime = false;
	
	public TimePickerFragmentEx()
	{		
		lowerBoundHour = 0;
		lowerBoundMinutes = 1;
		
		upperBoundHour = 23;
		upperBoundMinutes = 59;		
	}
	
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
	
	public void setUseLowerBound(boolean useLowerBound)
	{
		this.useLowerBound = useLowerBound;
	}
	
	public void setLowerBoundTime(long lowerBoundTime)
	{
		// Adds one minute, so the earliest allowed pick comes after the given instant; for
		// example, 09:30 becomes 09:31.
		this.lowerBoundTime = lowerBoundTime + ONE_MINUTE_MILLISECONDS;
		this.lowerBoundTime = DateConversion.UtcToLocal(this.lowerBoundTime);
		
		String time = DateConversion.fromLongToString(this.lowerBoundTime, "hh:mm a");
		setLowerBoundTime(time);
	}

	public void setLowerBoundTime(String lowerBoundTime)
	{
		if (Utility.isEmpty(lowerBoundTime))
		{
			return;
		}

		String hour = DateConversion.fromStringToString(lowerBoundTime, "hh:mm a", "hh");
		// Converts 12-hour text to a 24-hour value: "hh" taken modulo 12 turns 12 into 0, then PM
		// adds 12. So "12:15 AM" gives 0:15, "12:15 PM" gives 12:15 and "03:40 PM" gives 15:40.
		this.lowerBoundHour = Integer.parseInt(hour) % 12;

		String minute = DateConversion.fromStringToString(lowerBoundTime, "hh:mm a", "mm");
		this.lowerBoundMinutes = Integer.parseInt(minute);

		String amPM = DateConversion.fromStringToString(lowerBoundTime, "hh:mm a", "a");
		if (amPM.equalsIgnoreCase("PM"))
		{
			this.lowerBoundHour += 12;
		}
	}

	public void setUseUpperBound(boolean useUpperBound)
	{
		this.useUpperBound = useUpperBound;
	}

	public void setUpperBoundTime(long upperBoundTime)
	{		
		// Takes one minute off, so the latest allowed pick comes before the given instant; for
		// example, 17:00 becomes 16:59.
		this.upperBoundTime = upperBoundTime - ONE_MINUTE_MILLISECONDS;		
		this.upperBoundTime = DateConversion.UtcToLocal(this.upperBoundTime);
		
		// lowerBoundTime still carries its added minute, so subtracting one recovers the original
		// lower minute. If that equals the shifted upper minute, the two inward shifts have
		// crossed: lower 10:00 and upper 10:01 become 10:01 and 10:00. Both are then moved back to
		// 10:00 and 10:01.
		String lowerBoundDate = DateConversion.fromLongToString(lowerBoundTime - ONE_MINUTE_MILLISECONDS, "MMM dd, yyyy hh:mm a");
		String upperBoundDate = DateConversion.fromLongToString(this.upperBoundTime, "MMM dd, yyyy hh:mm a");
		if (lowerBoundDate.equalsIgnoreCase(upperBoundDate))
		{
			this.lowerBoundTime -= ONE_MINUTE_MILLISECONDS;
			this.upperBoundTime += ONE_MINUTE_MILLISECONDS;
			
			String lowerBoundTime = DateConversion.fromLongToString(this.lowerBoundTime, "hh:mm a");
			setLowerBoundTime(lowerBoundTime);
		}
		
		String upperBoundTimeText = DateConversion.fromLongToString(this.upperBoundTime, "hh:mm a");
		setUpperBoundTime(upperBoundTimeText);
	}
	
	public void setUpperBoundTime(String upperBoundTime)
	{
		if (Utility.isEmpty(upperBoundTime))
		{
			return;
		}

		String hour = DateConversion.fromStringToString(upperBoundTime, "hh:mm a", "hh");
		this.upperBoundHour = Integer.parseInt(hour) % 12;

		String minute = DateConversion.fromStringToString(upperBoundTime, "hh:mm a", "mm");
		this.upperBoundMinutes = Integer.parseInt(minute);

		String amPM = DateConversion.fromStringToString(upperBoundTime, "hh:mm a", "a");
		if (amPM.equalsIgnoreCase("PM"))
		{
			this.upperBoundHour += 12;
		}
	}	

	public void setPunchPosition(int punchPosition)
	{
		this.punchPosition = punchPosition;
	}

	public void setInTime(boolean isInTime)
	{
		this.isInTime = isInTime;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, R.layout.fragment_time_picker, container, false);

		setStyle(DialogFragment.STYLE_NO_TITLE, true);

		initView(rootView);
	
		if (BaseActivity.isTablet)
		{
			setDialogPosition();
		}

		return rootView;
	}

	private void initView(View rootView)
	{
		AppCompatButton doneButton = (AppCompatButton) rootView.findViewById(R.id.date_time_set);
		doneButton.setOnClickListener(this);
		
		// 0:00 counts as unset, so the start time is the lower bound if it is in use, else the
		// upper bound, else the current time.
		if (hour == 0 && minutes == 0)
		{
			if(useLowerBound)
			{
				hour = lowerBoundHour;
				minutes = lowerBoundMinutes;
			}
			else if(useUpperBound)
			{
				hour = upperBoundHour;
				minutes = upperBoundMinutes;
			}
			else
			{
				Calendar calendar = Calendar.getInstance();
				int amPM = calendar.get(Calendar.AM_PM);
				hour = calendar.get(Calendar.HOUR);
				minutes = calendar.get(Calendar.MINUTE);
					
				// Calendar.HOUR is 0 to 11, so PM adds 12; for example, 3 PM becomes 15.
				if(amPM == Calendar.PM && hour != 12)
				{
					hour = hour + 12;
				}				
			}
		}

		TimePicker timePicker = (TimePicker) rootView.findViewById(R.id.time_picker);
		// The bound check is also run once on the preset values, so a starting time outside the
		// window is snapped back inside.
		timePicker.setOnTimeChangedListener(this);
		timePicker.setIs24HourView(false);

		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minutes);
		
		onTimeChanged(timePicker, this.hour, this.minutes);
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == R.id.date_time_set)
		{
			onDoneClick();
		}
	}

	/**
	 * Works on the picker's 0 to 23 hour. Each call corrects at most one field and returns,
	 * leaving the other to a later change. For example, with a lower bound of 9:31, a pick of 8:45
	 * moves the hour to 9, and a pick of 9:10 moves the minute to 31. The upper bound works the
	 * same way in the other direction.
	 */
	@Override
	public void onTimeChanged(TimePicker timePicker, int hour, int minute)
	{
		if (timePicker == null)
		{
			return;
		}

		if(useLowerBound)
		{
			if(hour < lowerBoundHour)
			{
				timePicker.setCurrentHour(lowerBoundHour);
				return;
			}
			else if(hour == lowerBoundHour && minute < lowerBoundMinutes)
			{
				timePicker.setCurrentMinute(lowerBoundMinutes);
				return;
			}
		}
		
		if(useUpperBound)
		{
			if(hour > upperBoundHour)
			{
				timePicker.setCurrentHour(upperBoundHour);
				return;
			}
			else if(hour == upperBoundHour && minute > upperBoundMinutes)
			{
				timePicker.setCurrentMinute(upperBoundMinutes);
				return;
			}
		}					
	}

	private void onDoneClick()
	{
		// The date comes from currentDate as in the plain picker: the parsed "MM" value minus 1
		// gives GregorianCalendar's 0-based month.
		int currentDay = Integer.valueOf(DateConversion.fromLongToString(currentDate, "dd"));
		int currentMonth = Integer.valueOf(DateConversion.fromLongToString(currentDate, "MM"));
		int currentYear = Integer.valueOf(DateConversion.fromLongToString(currentDate, "yyyy"));

		TimePicker timePicker = (TimePicker) getView().findViewById(R.id.time_picker);
		GregorianCalendar calendar = new GregorianCalendar(currentYear, (currentMonth - 1), currentDay, timePicker.getCurrentHour(), timePicker.getCurrentMinute());

		Intent intent = new Intent();
		// PunchPosition and IsPunchInTime are returned exactly as the setters received them,
		// together with the picked time under "DateTimePickerResult".
		intent.putExtra("PunchPosition", this.punchPosition);
		intent.putExtra("DateTimePickerResult", calendar.getTimeInMillis());
		intent.putExtra("IsPunchInTime", this.isInTime);
		setFragmentResult(Activity.RESULT_OK, intent);
		getDialog().dismiss();
	}
}
