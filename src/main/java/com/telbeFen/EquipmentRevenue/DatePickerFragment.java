package com.telbeFen.EquipmentRevenue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.synchronization.GlobalConstants;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.PeriodLock;
import com.telbeFen.Database.PeriodLockDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * DatePickerFragment is used to display a date picker.
 * <p/>
 * Uses passed start and end epoch to display list of date periods.
 */
public class DatePickerFragment extends DialogFragmentEx {
    public static final String CLASS_TAG = "DatePickerFragment";

    private long periodStartDate;
    private long periodEndDate;
    private DatePickerAdapter datePickerAdapter;

    // Holds the selected date periods.
    private List<Long> selectionList = new ArrayList<>();

    /**
     * Both bounds must be set before the view is created, because initView reads them only once to
     * build the rows.
     */
    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_signature_date_picker, container, false);
        if (BaseActivity.isTablet) {
            setStyle(1, R.drawable.dialog_background_default, true);
        }
        initView(rootView);
        return rootView;
    }

    /**
     * Initialize the views
     *
     * @param rootView the layout
     */
    private void initView(final View rootView) {
        // Initialize the date picker adapter.
        datePickerAdapter = new DatePickerAdapter(getApplicationContext());

        ListView datePickerListView = (ListView) rootView.findViewById(R.id.signature_date_picker_list);
        datePickerListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        datePickerListView.setOnItemClickListener(this);
        datePickerListView.setAdapter(datePickerAdapter);

        // Generate date periods.
        // The 'EEE, ' argument adds the day to the displayed dates.
        final String displayFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, "", "EEE, ");
        List<Date> dateList = new ArrayList<>();
        // Half-open range, so periodEndDate itself gets no row, and a start at or after the end
        // yields an empty list. Each row's value is exactly what getNextDate returned, which the
        // lock lookup matches against.
        for (long labelDate = periodStartDate; labelDate < periodEndDate; labelDate = DateConversion.getNextDate(labelDate)) {
            Date date = new Date();
            date.setValue(labelDate);
            date.setDisplayValue(DateConversion.fromLongToString(labelDate, displayFormat));
            date.setLocked(isLockedDate(labelDate));
            dateList.add(date);
        }

        datePickerAdapter.setDateList(dateList);
        datePickerAdapter.notifyDataSetChanged();

        // Only tablets get the done button. In this class onClick is the only place that posts a
        // result, so without the button no selection is returned.
        if (BaseActivity.isTablet) {
            rootView.findViewById(R.id.done).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.done).setOnClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Locked rows ignore clicks, so their values never reach selectionList.
        Date date = (Date) datePickerAdapter.getItem(position);

        // Don't select locked date period.
        if (date.isLocked()) {
            return;
        }

        date.setSelected(!date.isSelected());

        if (date.isSelected()) {
            selectionList.add(date.getValue());
        } else {
            // The long is boxed to Long, so remove(Object) runs rather than remove(int index).
            // Toggling keeps at most one entry per date in the list.
            selectionList.remove(date.getValue());
        }

        datePickerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.done:
                // Values come out in click order, not date order. With nothing selected, an empty
                // array is returned.
                long[] selectedList = new long[selectionList.size()];
                int i = 0;
                Iterator<Long> iterator = selectionList.iterator();
                while (iterator.hasNext()) {
                    selectedList[i++] = iterator.next();
                }

                Intent intent = new Intent();
                // The result carries the selected epoch values as a long[] under
                // "SelectedEntityId".
                intent.putExtra("SelectedEntityId", selectedList);

                setFragmentResult(Activity.RESULT_OK, intent);

                closeDialog();
                break;
        }
    }

    /**
     * Date picker adapter
     */
    private class DatePickerAdapter extends BaseAdapterEx {
        private List<Date> dateList;
        private LayoutInflater layoutInflater;

        DatePickerAdapter(Context context) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dateList = new ArrayList<>();
        }

        public void setDateList(List<Date> dateList) {
            this.dateList = dateList;
        }

        @Override
        public int getCount() {
            // Returns 0 for a null or empty list. getView and onItemClick rely on positions
            // staying below this count.
            return (dateList != null && !dateList.isEmpty()) ? dateList.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return (dateList != null && !dateList.isEmpty()) ? dateList.get(position) : null;
        }

        @Override
        public View getView(int position, View recycledView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            if (recycledView == null) {
                recycledView = layoutInflater.inflate(R.layout.single_row_date_picker, viewGroup, false);
                setCustomFont(recycledView);

                viewHolder = new ViewHolder();
                viewHolder.dateTextView = (AppCompatTextView) recycledView.findViewById(R.id.emplyee_name_text_view);
                viewHolder.checkedTextView = (AppCompatTextView) recycledView.findViewById(R.id.check_mark_text_view);
                viewHolder.periodLock = (AppCompatButton) recycledView.findViewById(R.id.period_lock);

                // Initialize custom fonts.
                viewHolder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                viewHolder.periodLock.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

                recycledView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) recycledView.getTag();
            }

            // Lock and check visibility are set on every bind, so a recycled row carries no state
            // from its previous date.
            Date date = dateList.get(position);
            viewHolder.dateTextView.setText(date.getDisplayValue());
            viewHolder.periodLock.setVisibility(date.isLocked() ? View.VISIBLE : View.GONE);
            viewHolder.checkedTextView.setVisibility(date.isSelected() ? View.VISIBLE : View.GONE);

            return recycledView;
        }
    }

    /**
     * ViewHolder for a single date row.
     */
    private class ViewHolder {
        AppCompatTextView dateTextView;
        AppCompatTextView checkedTextView;
        AppCompatButton periodLock;
    }

    /**
     * Date model.
     */
    private class Date {
        private long value;
        private String displayValue;
        private boolean isSelected;
        private boolean isLocked;

        public long getValue() {
            return value;
        }

        public void setValue(long value) {
            this.value = value;
        }

        public String getDisplayValue() {
            return displayValue;
        }

        public void setDisplayValue(String displayValue) {
            this.displayValue = displayValue;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            this.isSelected = selected;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public void setLocked(boolean locked) {
            this.isLocked = locked;
        }
    }

    /**
     * Check if you can pick this date period.
     *
     * @param date the date to check.
     * @return true if the date is 90 or more days in the past, a matching period lock exists or the lock lookup fails.
     */
    private static boolean isLockedDate(long date) {
        // Dates 90 or more days in the past are locked.
        if (DateConversion.getCurrentDate() - date >= GlobalConstants.MILLI_SECONDS_IN_DAY * 90L) {
            return true;
        }

        PeriodLock periodLock;
        try {
            // First check period locks not for the new version.
            periodLock = getPeriodLock(date, false);

            // Then check non-archived period locks for the new version.
            if (periodLock == null) {
                periodLock = getPeriodLock(date, true);
            }
        } catch (IllegalStateException e) {
            // The lock state is unknown, so treat the date as locked.
            return true;
        }

        return (periodLock != null);
    }

    /**
     * Retrieve a PeriodLock object to check if the period is locked or not.
     *
     * @param forTheDate       the date to check.
     * @param includeNewVersion true or false if will get non-archived locks of a newer version.
     * @return the PeriodLock object. If null, then the requested period [targeting epoch] is not locked.
     */
    private static PeriodLock getPeriodLock(long forTheDate, boolean includeNewVersion) {
        try {
            PeriodLockDao periodLockDao = DaoHelper.getInstance().getDaoSession().getPeriodLockDao();
            if (includeNewVersion) {
                // Lookups need an exact LockDate match on the epoch. unique() throws when more
                // than one row matches; that and any other failure is logged and rethrown, so
                // the date shows as locked.
                return periodLockDao.queryBuilder().where(PeriodLockDao.Properties.LockDate.eq(forTheDate),
                        PeriodLockDao.Properties.IsForNewVersion.eq("TRUE"),
                        PeriodLockDao.Properties.IsArchived.eq("FALSE"))
                        .unique();
            } else {
                return periodLockDao.queryBuilder().where(PeriodLockDao.Properties.LockDate.eq(forTheDate),
                        PeriodLockDao.Properties.IsForNewVersion.eq("FALSE"))
                        .unique();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            throw new IllegalStateException(e);
        }
    }
}
