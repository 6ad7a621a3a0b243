/*
 * Offers four week-ending dates: the end of the current week, and the three before it at seven-day
 * steps. getPeriodEndDate finds the next day, today included, that falls on the week-ending day
 * from RemotePayrollHelper. onActivityCreated turns that date and the earlier ones into strings in
 * the system date format and fills the list. The current period's raw date is saved to AppPref,
 * and a tapped row returns its display string to the caller through setFragmentResult before the
 * screen closes.
 */
package com.telbeFen.HomeScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PeriodEndDateFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = PeriodEndDateFragment.class.getSimpleName();

    /**
     * Created in initView and filled in onActivityCreated, which runs after the view exists.
     */
    private ArrayAdapter<String> arrayAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, R.layout.fragment_period_end_date, container, false);

        if (BaseActivity.isTablet) {
            setStyle(1, R.drawable.dialog_background_default, false);
        }

        initView(view);
        return view;
    }

    private void initView(View view) {
        arrayAdapter = new ArrayAdapter<>(getApplicationContext(), R.layout.single_row_period_end_date, R.id.emplyee_name_text_view);
        ListView periodEndDateListView = (ListView) view.findViewById(R.id.period_end_date_list);
        periodEndDateListView.setOnItemClickListener(this);
        periodEndDateListView.setAdapter(arrayAdapter);
        if (BaseActivity.isTablet) {
            AppCompatButton dismissButton = (AppCompatButton) view.findViewById(R.id.dismiss_button);
            dismissButton.setOnClickListener(this);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_select_period));
        }

        // Cleared first, so re-running this method does not append a second set of dates.
        arrayAdapter.clear();
        Date date = new Date();
        String endDate = getPeriodEndDate(date);
        // Without an end date there is nothing to list, so a message is shown and the list stays
        // empty.
        if (Utility.isEmpty(endDate)) {
            Utility.showMessage(getApplicationContext(), getString(R.string.label_period_end_date_is_null));
            return;
        }

        String dateString = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
        List<String> listSpinner = new ArrayList<>();
        String firstEndDate = (DateConversion.fromStringToString(endDate, "dd:MM:yyyy", dateString));
        // Only the current period's date is stored, in raw dd:MM:yyyy form, whichever row is
        // picked later.
        AppPref.getInstance().setValue("CurrentSelectedPeriodEndDate", endDate);
        listSpinner.add(firstEndDate);
        // Three more passes each step back seven days from the previous date, giving four rows in
        // newest-first order.
        for (int i = 1; i < 4; i++) {
            endDate = DateConversion.getDateForDays(endDate, "dd:MM:yyyy", -7);
            firstEndDate = DateConversion.fromStringToString(endDate, "dd:MM:yyyy", dateString);
            listSpinner.add(firstEndDate);
        }
        arrayAdapter.addAll(listSpinner);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_button:
                onDismissClick();
                break;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Object item = adapterView.getItemAtPosition(i);
        Intent selectedWorkTemplate = new Intent();
        // The value returned is the displayed string, not the dd:MM:yyyy form.
        selectedWorkTemplate.putExtra("PeriodEndDate", String.valueOf(item));
        setFragmentResult(Activity.RESULT_OK, selectedWorkTemplate);

        if (!BaseActivity.isTablet) {
            getFragmentManager().popBackStack();
        } else {
            dismiss();
        }
    }

    /**
     * On phones this does nothing, and initView wires the button only on tablets.
     */
    private void onDismissClick() {
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        }
    }

    /**
     * Moves forward from the given date to the next day whose DAY_OF_WEEK equals the week-ending
     * day, and stays on the same day when they already match. The result is formatted as
     * dd:MM:yyyy.
     */
    public String getPeriodEndDate(Date date) {
        int lastStartDay = RemotePayrollHelper.getWeekEndingDay();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The time is zeroed, so adding days lands at midnight of the target day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        int currentDate = calendar.get(Calendar.DAY_OF_WEEK);
        int days = 0;
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. With a week-ending day of 7 and a
        // Wednesday (4), days is 3. With a week-ending day of 1 and a Tuesday (3), the next branch
        // gives (7 - 3) + 1 = 5, which is the next Sunday. Equal days give 0.
        if (currentDate < lastStartDay) {
            days = lastStartDay - currentDate;
        } else if (currentDate > lastStartDay) {
            days = (7 - currentDate) + lastStartDay;
        }
        calendar.add(Calendar.DATE, days);
        SimpleDateFormat sdf = new SimpleDateFormat("dd:MM:yyyy");
        return sdf.format(calendar.getTime());
    }
}
