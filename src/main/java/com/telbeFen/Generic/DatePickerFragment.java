/*
 * Lets the user pick one or more days from the seven-day period that ends on the stored current
 * period end date. Each day is flagged as locked or unlocked. onActivityCreated builds the day
 * list, marks the days that are already chosen by reading the caller's text view, and gives the
 * list to DatePickerAdapter. Each row click toggles a day and rewrites both that text view and the
 * "TimeEntryDay" preference. The done button returns the chosen full date strings as a fragment
 * result. The caller's text view must be set before the fragment's activity is created, or no
 * earlier choice is restored.
 */
package com.telbeFen.Generic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.GlobalConstants;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.PeriodLock;
import com.telbeFen.Database.PeriodLockDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A date picker fragment showing a list of dates that can be selected.
 */
public class DatePickerFragment extends DialogFragmentEx {

    public static final String CLASS_TAG = DatePickerFragment.class.getSimpleName();
    private ListView dateListView;
    private DatePickerAdapter datePickerAdapter;
    private AppCompatTextView dateValueTextView;
    private String systemDateFormat = "EEE, MMM dd, yyyy";
    private ArrayList<String> selectedDateList = new ArrayList<>();

    private List<DatePickerHelper> datePickerHelperList = new ArrayList<>();

    public DatePickerFragment() {
        // Every date string in this fragment is built and parsed with this format. Matching and
        // the conversion to milliseconds depend on all of them using the same one.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
    }

    public void setDateValueTextView(AppCompatTextView dateValueTextView) {
        this.dateValueTextView = dateValueTextView;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = super.onCreateView(inflater, R.layout.fragment_date_picker, container, false);

        if (BaseActivity.isTablet) {
            // Only tablets get the styled dialog background. On phones the fragment sets an action
            // bar title instead in onActivityCreated.
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, true);
        }

        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        datePickerAdapter = new DatePickerAdapter(getApplicationContext());
        dateListView = rootView.findViewById(R.id.date_picker_list);
        dateListView.setOnItemClickListener(this);
        // Multi-select state is tracked by the helpers' own flags and selectedDateList, not by the
        // ListView's checked items.
        dateListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        dateListView.setAdapter(datePickerAdapter);

        AppCompatButton datePickerDoneButton = (AppCompatButton) rootView.findViewById(R.id.date_picker_done_button);
        datePickerDoneButton.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_select_date));
        }

        String currentPeriodEndDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
        // The list starts six days before the period end and has seven entries, so the last row is
        // the end date itself. For example, if the period ends on a Saturday, the rows run from
        // the Sunday before through that Saturday.
        String startDate = DateConversion.getDateForDays(currentPeriodEndDate, "dd:MM:yyyy", -6);
        DatePickerHelper datePickerHelper = new DatePickerHelper();
        datePickerHelper.setDate(DateConversion.fromStringToString(startDate, "dd:MM:yyyy", systemDateFormat));
        // The lock check parses the display string back to milliseconds with the same format, so
        // the lock test sees the day as it was displayed.
        datePickerHelper.setLockDate(isLockDate(DateConversion.fromStringToLong(datePickerHelper.getDate(), systemDateFormat)));
        datePickerHelper.setSelected(false);
        datePickerHelperList.add(datePickerHelper);

        for (int index = 1; index < 7; index++) {
            startDate = DateConversion.getNextDate(startDate, "dd:MM:yyyy");
            String displayDate = DateConversion.fromStringToString(startDate, "dd:MM:yyyy", systemDateFormat);
            datePickerHelper = new DatePickerHelper();
            datePickerHelper.setDate(displayDate);
            datePickerHelper.setLockDate(isLockDate(DateConversion.fromStringToLong(displayDate, systemDateFormat)));
            datePickerHelper.setSelected(false);
            datePickerHelperList.add(datePickerHelper);
        }

        // The text view holds either "-" for nothing chosen, one full date, or space-separated
        // weekday abbreviations. These are the three forms onItemClick writes.
        String selectedDate = dateValueTextView != null ? dateValueTextView.getText().toString() : "";

        if (!Utility.isEmpty(selectedDate) && !selectedDate.equalsIgnoreCase("-")) {
            // A comma means a single full date, since the format starts with "EEE, ". It is
            // matched against row dates exactly, ignoring case.
            if (selectedDate.contains(",")) {
                selectedDateList.add(selectedDate);
                for (DatePickerHelper datePickerHelper1 : datePickerHelperList) {
                    if (datePickerHelper1.getDate().equalsIgnoreCase(selectedDate)) {
                        datePickerHelper1.setSelected(true);
                    }
                }
            } else {
                // Otherwise each space-separated token is a weekday abbreviation, and every row
                // whose date contains it is selected. For example, "Mon Wed " selects the Monday
                // and Wednesday rows.
                String[] dateText = selectedDate.split(" ");
                for (DatePickerHelper datePickerHelper1 : datePickerHelperList) {
                    for (String selectedDateText : dateText) {
                        if (datePickerHelper1.getDate().contains(selectedDateText)) {
                            datePickerHelper1.setSelected(true);
                            selectedDateList.add(datePickerHelper1.getDate());
                        }
                    }
                }
            }
        }

        datePickerAdapter.setDatePickerHelperList(datePickerHelperList);
        datePickerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DatePickerHelper selectedDate = (DatePickerHelper) datePickerAdapter.getItem(position);
        // The selection flag is toggled first, so the branch below sees the new state and keeps
        // selectedDateList in step with the flags.
        selectedDate.setSelected(!selectedDate.isSelected());
        AppPref prefHelper = AppPref.getInstance();
        datePickerAdapter.notifyDataSetChanged();
        if (selectedDate.isSelected()) {
            selectedDateList.add(selectedDate.getDate());
        } else {
            selectedDateList.remove(selectedDate.getDate());
        }
        // The text view and the "TimeEntryDay" preference are always written with the same value.
        // The one exception is the empty case, where the view shows "-" and the preference is "".
        if (selectedDateList.isEmpty()) {
            if (dateValueTextView != null) dateValueTextView.setText("-");
            prefHelper.setValue("TimeEntryDay", "");
        } else if (selectedDateList.size() == 1) {
            if (dateValueTextView != null) dateValueTextView.setText(selectedDateList.get(0));
            prefHelper.setValue("TimeEntryDay", selectedDateList.get(0));
        } else {
            StringBuilder dateText = new StringBuilder();
            for (String s : selectedDateList) {
                // Parses with systemDateFormat, the format the list dates were built with.
                long dateInMillis = DateConversion.fromStringToLong(s, systemDateFormat);
                // With more than one day chosen, each is shortened to its weekday abbreviation
                // plus a space, in click order. These tokens are the ones the split branch in
                // onActivityCreated reads back.
                dateText.append(DateFormat.format("EE", new Date(dateInMillis)).toString()).append(" ");
            }
            prefHelper.setValue("TimeEntryDay", dateText.toString());
            if (dateValueTextView != null) dateValueTextView.setText(dateText.toString());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.date_picker_done_button) {
            onDoneClick();
        }
    }

    private void onDoneClick() {
        Intent intent = new Intent();
        // The result carries the full display-format strings, in the order the days were chosen,
        // not the abbreviations.
        intent.putStringArrayListExtra("SelectedDates", selectedDateList);
        setFragmentResult(Activity.RESULT_OK, intent);
        closeDialog();
    }

    /**
     * Method to check whether a date is locked or not.
     *
     * @param date Check the lock status of this date.
     * @return {@code true} if date is locked else {@code false}.
     */
    private boolean isLockDate(long date) {
        //Check if period date is 90 days or more before the current date
        long diffTime = DateConversion.getCurrentDate() - date;
        // A day 90 or more days before now is locked without any database query. For example, a
        // day 100 days back gives a difference of at least 90 days times MILLI_SECONDS_IN_DAY, so
        // it returns true.
        if (diffTime >= GlobalConstants.MILLI_SECONDS_IN_DAY * 90L) {
            return true;
        }

        // An old-style lock row is checked first. Only if none is found is a non-archived
        // new-version lock row looked up.
        boolean isPeriodLock = getPeriodLock(date, false) != null;
        if (!isPeriodLock) {
            isPeriodLock = getPeriodLock(date, true) != null;
        }
        return isPeriodLock;
    }

    private PeriodLock getPeriodLock(long date, boolean isForNewVersion) {
        // Any exception, such as unique() finding more than one row, is logged and treated as a
        // lock, since the lock state is unknown.
        try {
            PeriodLockDao periodLockDao = DaoHelper.getInstance().getDaoSession().getPeriodLockDao();
            // The new-version query also requires IsArchived to be "FALSE". The old-version query
            // has no archive filter. Both return null when no row matches.
            return isForNewVersion ? periodLockDao.queryBuilder().where(PeriodLockDao.Properties.LockDate.in(date),
                    PeriodLockDao.Properties.IsForNewVersion.in("TRUE"),
                    PeriodLockDao.Properties.IsArchived.in("FALSE")).unique() :
                    periodLockDao.queryBuilder()
                            .where(PeriodLockDao.Properties.LockDate.in(date),
                                    PeriodLockDao.Properties.IsForNewVersion.in("FALSE"))
                            .unique();
        } catch (Exception exc) {
            LogUtility.printErrorMessage(CLASS_TAG, exc);
            return new PeriodLock(date, false, isForNewVersion);
        }
    }

    /**
     * Helper class which hold date data for adapter.
     */
    public class DatePickerHelper {

        /**
         * The date is stored already formatted with the fragment's system format. It serves as
         * display text, as the entry in selectedDateList and as the key for matching.
         */
        private String date;

        /**
         * isSelected is flipped by the fragment on each click. isLockDate is fixed when the list
         * is built.
         */
        private boolean isSelected, isLockDate;

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public boolean isLockDate() {
            return isLockDate;
        }

        public void setLockDate(boolean lockDate) {
            isLockDate = lockDate;
        }
    }
}
