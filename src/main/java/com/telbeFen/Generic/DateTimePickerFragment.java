/*
 * Shows a combined date and time picker and returns the chosen moment, in milliseconds, as a
 * fragment result. The caller sets the initial date and time, optional minimum and maximum dates,
 * year hiding and a resource identifier through the setters. These must be called before
 * onCreateView, because initView reads them once. Set returns the picked date and time; clear
 * returns 0. Both tag the result with the resource identifier.
 */
package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;

import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.GregorianCalendar;

/**
 * A date time picker fragment.
 */
public class DateTimePickerFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = DateTimePickerFragment.class.getSimpleName();

    private static final long TIME_SPAN = 19842887;

    private DatePicker datePicker;
    private TimePicker timePicker;

    private long upperDate, lowerDate;
    private int dayOfMonth, month, year, hour, minutes, resourceIdentifier;

    private boolean isMultiDayOn, isYearDisable;

    public void setMultiDayOn(boolean multiDayOn) {
        isMultiDayOn = multiDayOn;
    }

    public void setYearDisable(boolean yearDisable) {
        isYearDisable = yearDisable;
    }

    public void setDayOfMonth(int dayOfMonth) {
        this.dayOfMonth = dayOfMonth;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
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
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_date_time_picker, container, false);
        // setDialogPosition is called after initView, once the picker views have been found and
        // set up.
        setStyle(STYLE_NO_TITLE, true);

        initView(rootView);
        setDialogPosition();
        return rootView;
    }

    private void initView(View rootView) {
        rootView.findViewById(R.id.clear_button).setOnClickListener(this);
        AppCompatButton dateTimeSet = (AppCompatButton) rootView.findViewById(R.id.date_time_set);
        dateTimeSet.setOnClickListener(this);

        datePicker = (DatePicker) rootView.findViewById(R.id.date_picker);
        timePicker = (TimePicker) rootView.findViewById(R.id.time_picker);

        setDatePickerSpinnerOrder(datePicker);

        // The bounds and year hiding apply only when multi-day mode is on. Otherwise the date
        // picker keeps the layout's visibility and has no min or max date.
        if (isMultiDayOn) {
            datePicker.setVisibility(View.VISIBLE);
            // A value of zero means the bound was never set, so no limit is applied on that side.
            if (upperDate != 0) {
                datePicker.setMaxDate(upperDate);
            }
            if (lowerDate != 0) {
                datePicker.setMinDate(lowerDate);
            }
            if (datePicker != null && isYearDisable) {
                // Year hiding reaches into the picker's own child views and hides the third child
                // of the inner row. This depends on the picker's internal view structure.
                final ViewGroup parentGroupInner = (ViewGroup) datePicker.getChildAt(0);
                final ViewGroup parentGroupInnerInner = (ViewGroup) parentGroupInner.getChildAt(0);
                final View yearSpinnerView = parentGroupInnerInner.getChildAt(2);
                yearSpinnerView.setVisibility(View.GONE);

            }
            datePicker.init(year, month, dayOfMonth, null);
        }
        // The month passed to DatePicker.init is zero-based, so callers must set month in the
        // range 0 to 11.
        datePicker.init(year, month, dayOfMonth, null);

        // Hour is read by TimePicker in 24-hour form, from 0 to 23, whatever the picker's display
        // mode.
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minutes);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.clear_button) {
            onClearClick();
        } else if (id == R.id.date_time_set) {
            onDoneClick();
        }
    }

    private void onDoneClick() {

        // GregorianCalendar uses the default time zone, and seconds and milliseconds are left at
        // zero. Both pickers' month values are zero-based, so they are passed through unchanged.
        GregorianCalendar calendar = new GregorianCalendar(datePicker.getYear(), datePicker.getMonth(),
                datePicker.getDayOfMonth(), timePicker.getCurrentHour(),
                timePicker.getCurrentMinute());

        long selectedDate = calendar.getTimeInMillis();

        Intent intent = new Intent();
        intent.putExtra("DateTimePickerResult", selectedDate);
        // The resource identifier lets one listener tell apart several fields that share this
        // picker.
        intent.putExtra("ResourceIdentifier", resourceIdentifier);
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }

    private void onClearClick() {
        Intent intent = new Intent();
        // Clearing also reports RESULT_OK, so receivers must treat a value of 0 as "no date".
        intent.putExtra("DateTimePickerResult", 0L);
        intent.putExtra("ResourceIdentifier", resourceIdentifier);
        setFragmentResult(Activity.RESULT_OK, intent);
        getDialog().dismiss();
    }
}
