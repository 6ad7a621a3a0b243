/*
 * Shows a date picker dialog whose year, month and day can be set before showing, and otherwise
 * default to today. Optional minimum and maximum dates can be set too. The picker reports each
 * change back into the fields. When the view is destroyed, by any kind of close, the current
 * fields are formatted and sent as a RESULT_OK result under "DatePickerResult".
 */
package com.telbeFen.DailyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.global.utility.DateConversion;
import com.telbeFen.R;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragmentEx implements DatePicker.OnDateChangedListener {

    public static final String CLASS_TAG = DatePickerFragment.class.getSimpleName();

    /**
     * Month is zero-based like Calendar and DatePicker; these fields are the one source for the
     * returned date.
     */
    private int year, month, dayOfMonth;
    /**
     * Bounds in epoch milliseconds, where 0 means no bound.
     */
    private long lowerDate;
    private long upperDate;

    @Override
    public void onDestroyView() {
        // Builds "d:M:yyyy" with month shifted to one-based, so month 11 is written as 12, then
        // reformats it to the "MMM dd, yyyy" display form.
        String dateString = DateConversion.fromStringToString(dayOfMonth + ":" + (month + 1) + ":" + year, "dd:MM:yyyy", "MMM dd, yyyy");

        Intent intent = new Intent();
        intent.putExtra("DatePickerResult", dateString);
        // Set before super.onDestroyView so the result is recorded while the fragment is still
        // attached.
        this.setFragmentResult(Activity.RESULT_OK, intent);
        super.onDestroyView();
    }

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

    public void setLowerDate(long lowerDate) {
        this.lowerDate = lowerDate;
    }

    public void setUpperDate(long upperDate) {
        this.upperDate = upperDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_custom_date_picker, container, false);
        setStyle(DialogFragment.STYLE_NO_TITLE, true);
        initView(rootView);
        setDialogPosition();
        return rootView;
    }

    private void initView(View view) {
        // Month is zero-based, so only year and day mark an unset date
        if (year == 0 || dayOfMonth == 0) {
            Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
            onDateChanged(null, year, month, dayOfMonth);
        }
        DatePicker datePicker = (DatePicker) view.findViewById(R.id.date_picker);
        setDatePickerSpinnerOrder(datePicker);
        // Bounds are applied before init, and a zero bound is skipped.
        if (upperDate != 0) {
            datePicker.setMaxDate(upperDate);
        }
        if (lowerDate != 0) {
            datePicker.setMinDate(lowerDate);
        }
        // Loads the fields into the picker and registers this fragment so later changes update the
        // fields.
        datePicker.init(year, month, dayOfMonth, this);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }
}
