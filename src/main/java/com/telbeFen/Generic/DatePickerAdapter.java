/*
 * Binds the seven day rows of the date picker list to a single-row layout, using a view holder
 * kept in each row's tag. Each row shows the date text, a check mark when the row is selected, and
 * a lock icon for locked dates. The lock icon is shown only when the logged-in user is not a
 * payroll manager. The list is handed in by DatePickerFragment, which also flips the selected
 * flags and calls notifyDataSetChanged.
 */
package com.telbeFen.Generic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * A adapter for Date Picker View.
 */
public class DatePickerAdapter extends BaseAdapterEx {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<DatePickerFragment.DatePickerHelper> datePickerHelperList;


    public DatePickerAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        datePickerHelperList = new ArrayList<>();
    }

    public void setDatePickerHelperList(List<DatePickerFragment.DatePickerHelper> datePickerHelperList) {
        // Keeps the caller's list reference rather than a copy. Changes the fragment makes to the
        // helpers show up on the next notifyDataSetChanged.
        this.datePickerHelperList = datePickerHelperList;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so getView is not asked for any position.
        return datePickerHelperList != null && !datePickerHelperList.isEmpty() ? datePickerHelperList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null only when the list is null or empty. Otherwise a position outside the list
        // throws from List.get.
        return datePickerHelperList != null && !datePickerHelperList.isEmpty() ? datePickerHelperList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;

        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.single_row_date_picker, parent, false);
            // The custom font is applied only to newly inflated rows. Recycled rows already carry
            // it.
            setCustomFont(convertView);

            viewHolder = new ViewHolder();
            viewHolder.dateTextView = (AppCompatTextView) convertView.findViewById(R.id.emplyee_name_text_view);

            viewHolder.checkedTextView = (AppCompatTextView) convertView.findViewById(R.id.check_mark_text_view);

            viewHolder.periodLock = (AppCompatButton) convertView.findViewById(R.id.period_lock);

            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        viewHolder.dateTextView.setText(datePickerHelperList.get(position).getDate());
        // Payroll managers never see the lock icon, even on locked dates.
        if (!RemotePayrollHelper.getInstance().getLoggedInUser().isPayRollManager() && datePickerHelperList.get(position).isLockDate()) {
            viewHolder.periodLock.setVisibility(View.VISIBLE);
            viewHolder.periodLock.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        } else {
            viewHolder.periodLock.setVisibility(View.GONE);
        }
        if (datePickerHelperList.get(position).isSelected()) {
            viewHolder.checkedTextView.setVisibility(View.VISIBLE);
            viewHolder.checkedTextView.setText(context.getString(R.string.complete_check_mark));
            viewHolder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        } else {
            // INVISIBLE keeps the check mark's space, so date text stays aligned whether or not a
            // row is selected. The lock icon uses GONE instead.
            viewHolder.checkedTextView.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class ViewHolder {
        AppCompatTextView dateTextView;
        AppCompatTextView checkedTextView;
        AppCompatButton periodLock;
    }
}
