package com.telbeFen.AttendanceWorkSheet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Dialog that lets the user pick a time of day, optionally limited to a lower and upper bound, and
 * returns it joined with currentDate as a fragment result. The caller's setters must run before
 * the view is created, because initView reads them once.
 */
public class WorkSheetTimePickerFragmentEx extends DialogFragmentEx implements TimePicker.OnTimeChangedListener {

    public static final String CLASS_TAG = WorkSheetTimePickerFragmentEx.class.getSimpleName();
    private static final long ONE_MINUTE_MILLISECONDS = 60 * 1000;
    private long attendanceId, employeeId, currentDate, lowerBoundTime = 0, upperBoundTime;
    private AppConstants.BREAK_TYPE breakName;
    /**
     * The defaults give a range of 00:01 to 23:59 when no bound time is set. hour and minutes of 0
     * and 0 mean "no preset time".
     */
    private int lowerBoundHour = 0, lowerBoundMinutes = 1, upperBoundHour = 23, upperBoundMinutes = 59, hour, minutes, viewId;
    private boolean useLowerBound = false, useUpperBound = false;
    private int punchPosition = 0;
    private boolean isInTime = false;

    /**
     * Used to set the date that the picked time is applied to.
     *
     * @param currentDate is the date, in milliseconds.
     */
    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    /**
     * This method is used to set the hour values in the TimePicker.
     *
     * @param hour that's provided by the app, and set in the TimePicker.
     */
    public void setHour(int hour) {
        this.hour = hour;
    }

    /**
     * This method is used to set the minute values in the TimePicker.
     *
     * @param minutes that's provided by the app, and set in the TimePicker.
     */
    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    /**
     * This method is used to enable/disable the lower bound of the selectable time range.
     *
     * @param useLowerBound when true, the TimePicker does not allow a time earlier than the lower bound.
     */
    public void setUseLowerBound(boolean useLowerBound) {
        this.useLowerBound = useLowerBound;
    }

    /**
     * This method is used when the minimum selectable time is in the form of long.
     *
     * @param lowerBoundTime is the UTC time; the lower bound is set to 1 minute after it.
     */
    public void setLowerBoundTime(long lowerBoundTime) {
        // One minute is added so the earliest selectable time is strictly after the given time,
        // e.g. a UTC time that converts to 09:00 local gives a lower bound of 09:01.
        this.lowerBoundTime = DateConversion.UtcToLocal(lowerBoundTime +
                ONE_MINUTE_MILLISECONDS);
        setLowerBoundTime(DateConversion.fromLongToString(this.lowerBoundTime, "hh:mm a"));
    }

    /**
     * This method is used when the minimum selectable time is in the form of a string.
     *
     * @param lowerBoundTime is the time in the "hh:mm a" format.
     */
    public void setLowerBoundTime(String lowerBoundTime) {
        if(Utility.isEmpty(lowerBoundTime))
            return;

        // "hh" yields 01 to 12, so the PM check below converts it to 24-hour form: "03:15 PM"
        // gives hour 15 and minute 15. An empty string keeps the previous bound.
        lowerBoundHour = Integer.parseInt(DateConversion.fromStringToString(lowerBoundTime, "hh:mm a", "hh")) % 12;
        lowerBoundMinutes = Integer.parseInt(DateConversion.fromStringToString(lowerBoundTime, "hh:mm a", "mm"));
        if (DateConversion.fromStringToString(lowerBoundTime, "hh:mm a", "a")
                .equalsIgnoreCase("PM"))
            lowerBoundHour += 12;
    }

    /**
     * This method is used to enable/disable the upper bound of the selectable time range.
     *
     * @param useUpperBound when true, the TimePicker does not allow a time later than the upper bound.
     */
    public void setUseUpperBound(boolean useUpperBound) {
        this.useUpperBound = useUpperBound;
    }

    /**
     * This method is used when the maximum selectable time is in the form of long.
     *
     * @param upperBoundTime is the UTC time; the upper bound is set to 1 minute before it.
     */
    public void setUpperBoundTime(long upperBoundTime) {
        // Call setLowerBoundTime(long) first, because this comparison reads the stored
        // lowerBoundTime.
        this.upperBoundTime = DateConversion.UtcToLocal(upperBoundTime - ONE_MINUTE_MILLISECONDS);
        // If the two bounds are exactly one minute apart, shifting both by a minute would cross
        // them. For example, lower 09:00 and upper 09:01 would become 09:01 and 09:00. In that
        // case both shifts are undone, and the range becomes 09:00 to 09:01.
        if(DateConversion.fromLongToString(lowerBoundTime - ONE_MINUTE_MILLISECONDS, "MMM dd, yyyy hh:mm a"
        ).equalsIgnoreCase(DateConversion.fromLongToString(this.upperBoundTime, "MMM dd, yyyy hh:mm a"))){
            this.lowerBoundTime -= ONE_MINUTE_MILLISECONDS;
            this.upperBoundTime += ONE_MINUTE_MILLISECONDS;
            this.setLowerBoundTime(DateConversion.fromLongToString(lowerBoundTime, "hh:mm a"));
        }
        setUpperBoundTime(DateConversion.fromLongToString(this.upperBoundTime, "hh:mm a"));
    }

    /**
     * This method is used when the maximum selectable time is in the form of a string.
     *
     * @param upperBoundTime is the time in the "hh:mm a" format.
     */
    public void setUpperBoundTime(String upperBoundTime) {
        if(Utility.isEmpty(upperBoundTime))
            return;

        // This uses the same 12-hour to 24-hour conversion as the lower bound; an empty string
        // keeps 23:59 or the last value.
        upperBoundHour = Integer.parseInt(DateConversion.fromStringToString(upperBoundTime, "hh:mm a", "hh")) % 12;
        upperBoundMinutes = Integer.parseInt(DateConversion.fromStringToString(upperBoundTime, "hh:mm a", "mm"));
        if (DateConversion.fromStringToString(upperBoundTime, "hh:mm a", "a")
                .equalsIgnoreCase("PM"))
            upperBoundHour += 12;
    }

    public void setPunchPosition(int punchPosition) {
        this.punchPosition = punchPosition;
    }

    /**
     * This method is used by the WorkSheetTimePickerFragmentEx's consumer, to mark whether the selected time is In Time.
     *
     * @param inTime is returned as the "IsPunchInTime" extra of the result.
     */
    public void setInTime(boolean inTime) {
        isInTime = inTime;
    }

    public long getAttendanceId() {
        return attendanceId;
    }

    /**
     * This method is used by the WorkSheetTimePickerFragmentEx's consumer, to identify the attendance record in the result.
     *
     * @param attendanceId is the record ID of the attendance object, whose entry/exit time is to be changed.
     */
    public void setAttendanceId(long attendanceId) {
        this.attendanceId = attendanceId;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    /**
     * This method is used by the WorkSheetTimePickerFragmentEx's consumer, to identify the employee in the result.
     *
     * @param employeeId is the employee ID of the employee whose entry/exit time is to be changed.
     */
    public void setEmployeeId(long employeeId) {
        this.employeeId = employeeId;
    }

    public AppConstants.BREAK_TYPE getBreakName() {
        return breakName;
    }

    /**
     * This method is used by the WorkSheetTimePickerFragmentEx's consumer, to identify which break's time is being changed.
     *
     * @param name is the break name.
     */
    public void setBreakName(AppConstants.BREAK_TYPE name) {
        breakName = name;
    }

    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setStyle runs after the view is inflated and before initView.
        View view = super.onCreateView(inflater, R.layout.fragment_time_picker, container, false);

        setStyle(STYLE_NO_TITLE, true);

        initView(view);

        if (BaseActivity.isTablet)
            setDialogPosition();

        return view;
    }

    /**
     * This method initializes the Fragment's UI.
     *
     * @param view The Time picker's View object. (Which contains all the UI Elements that make
     *             up the dialog).
     */
    private void initView(View view) {
        AppCompatButton doneBtn = view.findViewById(R.id.date_time_set);
        doneBtn.setOnClickListener(this);

        Calendar calendar;

        // If the time is not provided by the Consumer Fragment, a default time will be chosen.
        if (hour == 0 && minutes == 0) {
            if (useLowerBound) { // If the Minimum setting is enabled, then the minimum time permissible in TimePicker will be chosen as default.
                hour = lowerBoundHour;
                minutes = lowerBoundMinutes;
            } else if (useUpperBound) { // If the Maximum settings is enabled, then the maximum time permissible in TimePicker will be chosen as default.
                hour = upperBoundHour;
                minutes = upperBoundMinutes;
            } else { // If there are no settings enabled, then current system time will be chosen as default.
                calendar = Calendar.getInstance();
                int mode = calendar.get(Calendar.AM_PM);
                // Calendar.HOUR is 0 to 11, so adding 12 for PM gives the 24-hour value: 3 PM
                // becomes 15.
                hour = calendar.get(Calendar.HOUR);
                minutes = calendar.get(Calendar.MINUTE);

                if (mode == Calendar.PM && hour != 12)
                    hour += 12;
            }
        }

        TimePicker timer = view.findViewById(R.id.time_picker);
        timer.setOnTimeChangedListener(this);
        // The picker shows 12-hour mode, but it is always set and read in 24-hour values.
        timer.setIs24HourView(false);
        timer.setCurrentHour(hour);
        timer.setCurrentMinute(minutes);
        onTimeChanged(timer, hour, minutes);

        if (BaseActivity.isTablet) { // If it's a tablet, then show the Clear button, so that user can clear the existing time.
            AppCompatButton clearBtn = view.findViewById(R.id.clear_button);
            clearBtn.setVisibility(View.VISIBLE);
            clearBtn.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_time_set:
                onDoneClick();
                break;
            case R.id.clear_button:
                onClearClick();
        }
    }

    @Override
    public void onTimeChanged(TimePicker timePicker, int hourOfDay, int minute) {
        // Clamping applies to changes made in the picker and to the preset time shown at start.
        if (timePicker == null)
            return;
        // The lower bound is checked first, so if the bounds cross, the lower bound wins. Only the
        // offending field is reset.
        if (useLowerBound) { // If Minimum time is set, then user selected time cannot be earlier than minimum.
            if (hourOfDay < lowerBoundHour) {
                timePicker.setCurrentHour(lowerBoundHour);
                return;
            } else if (hourOfDay == lowerBoundHour && minute < lowerBoundMinutes) {
                timePicker.setCurrentMinute(lowerBoundMinutes);
                return;
            }
        }
        if (useUpperBound) { // If Maximum time is set, then user selected time cannot be later than maximum.
            if (hourOfDay > upperBoundHour) {
                timePicker.setCurrentHour(upperBoundHour);
                return;
            } else if (hourOfDay == upperBoundHour && minute > upperBoundMinutes) {
                timePicker.setCurrentMinute(upperBoundMinutes);
            }
        }
    }

    private void onDoneClick() {
        // Only the date part of currentDate is kept; the time comes from the picker.
        int day = Integer.valueOf(DateConversion.fromLongToString(currentDate, "dd"));
        int month = Integer.valueOf(DateConversion.fromLongToString(currentDate, "MM"));
        int year = Integer.valueOf(DateConversion.fromLongToString(currentDate, "yyyy"));
        TimePicker timer = getView().findViewById(R.id.time_picker);
        // GregorianCalendar months are zero-based, so 1 is subtracted from the "MM" value.
        GregorianCalendar gregorianCalendar = new GregorianCalendar(year, month - 1, day,
                timer.getCurrentHour(), timer.getCurrentMinute());

        Intent dataIntent = new Intent();
        // These extra keys must match the names the consumer reads.
        dataIntent.putExtra("PunchPosition", punchPosition);
        dataIntent.putExtra("DateTimePickerResult", gregorianCalendar.getTimeInMillis());
        dataIntent.putExtra("IsPunchInTime", isInTime);
        dataIntent.putExtra("AttendanceID", attendanceId);
        dataIntent.putExtra("EmployeeID", employeeId);
        dataIntent.putExtra("CurrentDate", currentDate);
        dataIntent.putExtra("BreakName", breakName);
        // ViewId is only added when positive, so the consumer sees it as absent otherwise.
        if(viewId > 0)
            dataIntent.putExtra("ViewId", viewId);

        setFragmentResult(Activity.RESULT_OK, dataIntent);
        getDialog().dismiss();
    }

    private void onClearClick() {
        Intent dataIntent = new Intent();
        dataIntent.putExtra("PunchPosition", punchPosition);
        // A result of 0 tells the consumer that the time was cleared. All other extras match
        // onDoneClick so the consumer can find the same record.
        dataIntent.putExtra("DateTimePickerResult", 0);
        dataIntent.putExtra("IsPunchInTime", isInTime);
        dataIntent.putExtra("AttendanceID", attendanceId);
        dataIntent.putExtra("EmployeeID", employeeId);
        dataIntent.putExtra("CurrentDate", currentDate);
        dataIntent.putExtra("BreakName", breakName);
        if(viewId > 0)
            dataIntent.putExtra("ViewId", viewId);

        setFragmentResult(Activity.RESULT_OK, dataIntent);
        getDialog().dismiss();
    }
}
