/*
 * Backs a searchable list of payroll groups and puts a check mark on the selected group. It keeps
 * the full list and a separately held shown list; getCount, getItem and getView all read the shown
 * list, which starts as the same object as the full one. The Filter matches group names against
 * the full list as a case-insensitive substring and swaps its result into the shown list before
 * the redraw. Callers set the list, the selected id and the sort type, then notify the adapter.
 */
package com.telbeFen.HomeScreen;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PayrollGroupAdapter extends BaseAdapterEx implements Filterable{

    /**
     * Holds a row's name view and check mark view, and is kept on the row's tag for reuse.
     */
    private static class ViewHolder {

        AppCompatTextView textView;
        AppCompatTextView checkedTextView;

    }

    private LayoutInflater layoutInflater;

    /**
     * Full, unfiltered source that every filter pass searches.
     */
    private List<Groups> payrollGroupList;
    /**
     * Rows the list view shows: either the same object as the full list, or a new list built by
     * the filter.
     */
    private List<Groups> filterList;

    /**
     * Id of the group that gets the check mark; it is -1 until set.
     */
    private long lastSelectedGroupId;

    private AppConstants.SORT_TYPE sortType;

    public PayrollGroupAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        payrollGroupList = new ArrayList<>();
        filterList=new ArrayList<>();
        lastSelectedGroupId = -1;
        sortType = AppConstants.SORT_TYPE.BY_CODE;
    }

    /**
     * Both fields point at the same list, which drops any earlier filter result until the filter
     * runs again.
     */
    public void setPayrollGroupList(List<Groups> payrollGroupList) {
        this.payrollGroupList = payrollGroupList;
        this.filterList= payrollGroupList;
    }

    public void setSortType(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    public void setLastSelectedGroupId(long lastSelectedGroupId) {
        this.lastSelectedGroupId = lastSelectedGroupId;
    }

    @Override
    public int getCount() {
        if (filterList != null && !filterList.isEmpty()) {
            return filterList.size();
        }

        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions within the shown list, so they change whenever the filter result
        // changes.
        return position;
    }

    @Override
    public Object getItem(int position) {
        if (filterList != null && !filterList.isEmpty()) {
            return filterList.get(position);
        }

        return null;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.single_row_payroll_group_list, parent, false);
            setCustomFont(view);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.textView = (AppCompatTextView) view.findViewById(R.id.payroll_group_text_text_view);
            viewHolder.checkedTextView = (AppCompatTextView) view.findViewById(R.id.check_mark_text_view);
            viewHolder.checkedTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            view.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Groups payrollGroup;
        if (sortType== AppConstants.SORT_TYPE.BY_CODE) {
            viewHolder.textView.setText(filterList.get(position).getCode());
        }
        else {
            viewHolder.textView.setText(filterList.get(position).getName());
        }

        if (filterList != null && !filterList.isEmpty()) {
            payrollGroup = filterList.get(position);
            viewHolder.textView.setText(payrollGroup.getName());
            // The mark is shown only on the row whose group id equals the selected id. Setting it
            // on every bind clears marks left on recycled rows.
            viewHolder.checkedTextView.setVisibility((lastSelectedGroupId == payrollGroup.getId() ? View.VISIBLE : View.GONE));
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    filterList= (List<Groups>) results.values;
                    notifyDataSetChanged();
                }else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                List<Groups> tempFilteredList;
                if (!TextUtils.isEmpty(constraint)) {
                    // The query and each name are lowercased with the default locale, so the match
                    // ignores case.
                    String searchString = constraint.toString().toLowerCase(Locale.getDefault());
                    tempFilteredList=new ArrayList<>();

                    if (payrollGroupList != null && !payrollGroupList.isEmpty()) {
                       for(Groups tempPayrollGroup : payrollGroupList) {
                           String employeeName=tempPayrollGroup.getName();
                           if (!Utility.isEmpty(employeeName) && employeeName.toLowerCase(Locale.getDefault()).contains(searchString)) {
                               tempFilteredList.add(tempPayrollGroup);
                           }
                       }
                    }
                }
                else {
                    tempFilteredList= payrollGroupList;
                }
                filterResults.values = tempFilteredList;
                filterResults.count = tempFilteredList.size();
                return filterResults;
            }
        };
    }
}
