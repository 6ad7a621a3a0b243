/*
 * Shows a dialog with a date picker and a time picker and returns the chosen moment to the caller.
 * The day, month, year, resource identifier and date limits are read by initView when the view is
 * created, so the setters must be called before the dialog is shown. Pressing the set button joins
 * the picked date with the picked hour and minute into epoch milliseconds. That value and the
 * resource identifier are sent back as an OK fragment result, and then the dialog is dismissed.
 */
package com.telbeFen.ReportSection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.GregorianCalendar;

/**
 * Use to select a date and time.
 * It returns the selected date and time in milliseconds as the fragment result.
 *
 */
public class DatePickerFragment extends DialogFragmentEx {

    public final static String CLASS_TAG = DatePickerFragment.class.getSimpleName();

    private DatePicker datePicker;
    private TimePicker timePicker;
    private int dayOfMonth, month, year;
    /**
     * Opaque value returned unchanged in the result, so a caller with several date fields can tell
     * which one asked.
     */
    private int resourceIdentifier;
    /**
     * Epoch milliseconds passed to the picker's limits; zero means no limit.
     */
    private long lowerDate, upperDate;
    private static final long TIME_SPAN = 19842887;

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setResourceIdentifier(int resourceIdentifier) {
        this.resourceIdentifier = resourceIdentifier;
    }

    public void setLowerDate(long lowerDate) {
        this.lowerDate = lowerDate;
    }

    public void setUpperDate(long upperDate) {
        this.upperDate = upperDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_date_picker_with_done, container, false);
        setStyle(STYLE_NO_TITLE, true);
        initView(view);
        setDialogPosition();
        return view;
    }

    private void initView(View view) {
        AppCompatButton setButton = (AppCompatButton) view.findViewById(R.id.date_time_set);
        setButton.setOnClickListener(this);

        datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        timePicker = (TimePicker) view.findViewById(R.id.time_picker);

        setDatePickerSpinnerOrder(datePicker);

        // Only one limit is ever applied: when both are set, the upper one wins and lowerDate is
        // ignored.
        if (upperDate != 0) {
            datePicker.setMaxDate(upperDate);
        } else if (lowerDate != 0) {
            datePicker.setMinDate(lowerDate);
        }
        // Month is zero-based here, as in java.util.Calendar, and the null listener means no
        // callback on changes while the user scrolls.
        datePicker.init(year, month, dayOfMonth, null);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.date_time_set) {
            // Seconds and milliseconds are left at zero, and the fields are read in the device's
            // default time zone, so 2024-03-05 14:30 becomes the millis of that local minute.
            GregorianCalendar calendar = new GregorianCalendar(datePicker.getYear(),
                    datePicker.getMonth(),
                    datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(),timePicker.getCurrentMinute());
            long time = calendar.getTimeInMillis();

            Intent intent = new Intent();
            intent.putExtra("DatePickerResult", time);
            intent.putExtra("ResourceIdentifier", resourceIdentifier);
            setFragmentResult(Activity.RESULT_OK, intent);
            getDialog().dismiss();
        }
    }
}
