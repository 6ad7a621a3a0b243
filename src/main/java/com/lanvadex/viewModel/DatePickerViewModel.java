package com.lanvadex.viewModel;

import android.view.View;
import android.widget.DatePicker;

import com.lanvadex.widgets.ViewModel;

import java.util.Calendar;

/**
 * Date shown by the date picker dialogs. The layout reads the public fields; month is zero-based,
 * as DatePicker takes it. A min or max date of 0 means no limit.
 */
public class DatePickerViewModel extends ViewModel {
    public int year;
    public int month;
    public int day;
    public String title;
    private long minDate;
    private long maxDate;
    private ActionListener actionListener;

    public void init(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getMinDate() {
        return minDate;
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The picked date at local midnight, in milliseconds.
     */
    public long getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTimeInMillis();
    }

    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        this.year = year;
        this.month = monthOfYear;
        this.day = dayOfMonth;
    }

    public void onDoneClick(View view) {
        if (actionListener != null) actionListener.onDoneClick(view);
    }

    public interface ActionListener {
        void onDoneClick(View view);
    }
}
