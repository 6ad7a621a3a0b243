/*
 * Static helpers that each push one value into an Android widget, mostly with a single forwarding
 * call. Fonts are looked up through the FontManager singleton using the widget's own context, and
 * images are loaded from a URL with Glide. The DatePicker helpers that change only some of year,
 * month and day read the missing fields back from the picker, then call one of the two setDate
 * overloads.
 */
package com.lanvadex.utils;

import android.graphics.Bitmap;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;

import com.bumptech.glide.Glide;
import com.lanvadex.logger.Logger;
import com.lanvadex.widgets.RecyclerAdapter;
import com.lanvadex.widgets.RecyclerGridView;
import com.lanvadex.widgets.RecyclerListView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;

public class CustomBinding {
    public static void setFont(MaterialTextView materialTextView, String fontType){
        materialTextView.setTypeface(FontManager.getInstance().getFont(materialTextView.getContext(), fontType));
    }

    public static void setFont(MaterialButton materialButton, String fontType){
        materialButton.setTypeface(FontManager.getInstance().getFont(materialButton.getContext(), fontType));
    }

    public static void setAdapter(final RecyclerListView recyclerListView, final RecyclerAdapter<?> adapter) {
        recyclerListView.setAdapter(adapter);
    }

    public static void setAdapter(final RecyclerGridView recyclerGridView, final RecyclerAdapter<?> adapter) {
        recyclerGridView.setAdapter(adapter);
    }

    public static void setAdapter(final ExpandableListView expandableListView, final ExpandableListAdapter adapter) {
        expandableListView.setAdapter(adapter);
    }

    public static void setImageBitmap(AppCompatImageView imageView, Bitmap bitmap){
        imageView.setImageBitmap(bitmap);
    }

    /**
     * Any exception thrown while Glide starts the load is logged under the simple name of
     * RecyclerAdapter.ViewHolder, and the view keeps whatever image it already had.
     */
    public static void setImageUrl(AppCompatImageView imageView, String url){
        try{
            Glide.with(imageView.getContext()).load(url).into(imageView);
        } catch(Exception ex){
            Logger.printError(RecyclerAdapter.ViewHolder.class.getSimpleName(), ex);
        }
    }

    public static void setOnQueryTextListener(SearchView searchView, SearchView.OnQueryTextListener onQueryTextListener){
        searchView.setOnQueryTextListener(onQueryTextListener);
    }

    /**
     * DatePicker.init sets the date and installs the listener in one call. The overload below uses
     * updateDate instead and leaves the picker's current listener as it is.
     */
    public static void setDate(DatePicker datePicker, int setYear, int setMonth, int setDay, DatePicker.OnDateChangedListener onDateChangedListener){
        datePicker.init(setYear,setMonth,setDay, onDateChangedListener);
    }

    public static void setDate(DatePicker datePicker, int setYear, int setMonth, int setDay){
        datePicker.updateDate(setYear,setMonth,setDay);
    }

    /**
     * Keeps the picker's current day of month. Month numbers follow DatePicker and count from 0,
     * so 0 is January.
     */
    public static void setYearMonth(DatePicker datePicker, int setYear, int setMonth){
        setDate(datePicker,setYear, setMonth, datePicker.getDayOfMonth());
    }

    public static void setMonthDay(DatePicker datePicker, int setMonth, int setDay){
        setDate(datePicker,datePicker.getYear(),setMonth, setDay);
    }

    /**
     * Keeps the picker's current month and goes through init again, so the given listener replaces
     * any earlier one.
     */
    public static void setYearDay(DatePicker datePicker, int setYear, int setDay, DatePicker.OnDateChangedListener onDateChangedListener){
        setDate(datePicker,setYear,datePicker.getMonth(), setDay,onDateChangedListener);
    }

    public static void setYearMonth(DatePicker datePicker, int setYear, int setMonth, DatePicker.OnDateChangedListener onDateChangedListener){
        setDate(datePicker,setYear, setMonth, datePicker.getDayOfMonth(),onDateChangedListener);
    }

    public static void setMonthDay(DatePicker datePicker, int setMonth, int setDay, DatePicker.OnDateChangedListener onDateChangedListener){
        setDate(datePicker,datePicker.getYear(), setMonth, setDay,onDateChangedListener);
    }

    /**
     * A value of 0 is taken as no limit and leaves the picker's existing minimum in place, so the
     * epoch itself cannot be set as the minimum through this method.
     */
    public static void setMinDate(DatePicker datePicker, long minDate){
        if(minDate != 0) {
            datePicker.setMinDate(minDate);
        }
    }

    /**
     * Follows the same rule as setMinDate: 0 leaves the existing maximum untouched.
     */
    public static void setMaxDate(DatePicker datePicker, long maxDate){
        if(maxDate != 0) {
            datePicker.setMaxDate(maxDate);
        }
    }
}
