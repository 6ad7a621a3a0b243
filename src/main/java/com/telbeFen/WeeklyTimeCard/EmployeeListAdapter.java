/*
 * Shows the employees for weekly time entry, each row with the employee's name, code and a wrapped
 * set of coloured pay-type markers, and filters that list by text. The adapter keeps a full list
 * and a filtered list. Binding, counting, getItem and clicks all read the filtered list, which the
 * filter replaces and setEmployeeInformationList resets to the full list. For each bound row,
 * showPayTypesForEmployee inflates one view per pay type and addViews lays them out in rows of
 * fixed width. Clicks go to an AdapterView.OnItemClickListener with the row's adapter position.
 */
package com.telbeFen.WeeklyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.Utility;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HelperEntities.TimeEntryEmployeeRow;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Adapter to render the Employee name and pay types assigned.
 */
public class EmployeeListAdapter extends RecyclerView.Adapter implements Filterable {

    private Context context;
    /**
     * Full unfiltered rows. The filter searches this list and returns it whole when the constraint
     * is empty.
     */
    private List<TimeEntryEmployeeRow> timeEntryEmployeeList;
    /**
     * Rows currently shown. Positions passed to bind, getItem and the click listener index this
     * list.
     */
    private List<TimeEntryEmployeeRow> filteredList;
    private LayoutInflater layoutInflater;
    private int selectedItemPosition;
    private AdapterView.OnItemClickListener onItemClickListener;

    public EmployeeListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.timeEntryEmployeeList = new ArrayList<>();
        this.filteredList = new ArrayList<>();
    }

    public void setEmployeeInformationList(List<TimeEntryEmployeeRow> timeEntryEmployeeList) {
        this.timeEntryEmployeeList = timeEntryEmployeeList;
        // Both fields point to the same list until a filter publishes a new one. No notify call is
        // made here, so the view changes only after a notify call or a filter run.
        this.filteredList = timeEntryEmployeeList;
    }

    public void setSelectedItemPosition(int position) {
        this.selectedItemPosition = position;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int viewType) {
        View view = layoutInflater.inflate(R.layout
                .single_row_weekly_entry_employee_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                 int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Employee employee = filteredList.get(position).getEmployee();
        String epmName = employee.getName();
        String numberSR = " (#" + employee.getCode() + ")";
        // For name "abc" and code "42" the row reads "ABC (#42)".
        viewHolder.employeeName.setText((epmName + numberSR).toUpperCase());
        showPayTypesForEmployee(viewHolder.payTypeLayout, filteredList.get(position).getPayTypeDetails());
    }

    @Override
    public int getItemCount() {
        // Returning zero for a null list keeps the RecyclerView usable before data is set.
        if (filteredList == null || filteredList.isEmpty()) {
            return 0;
        }
        return filteredList.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public TimeEntryEmployeeRow getItem(int position) {
        if (filteredList == null || filteredList.isEmpty()) {
            // Returns null when there are no rows. An out-of-range position still throws.
            return null;
        }
        return filteredList.get(position);
    }

    private void showPayTypesForEmployee(View view, List<PayTypeDetail> payTypeDetails) {
        // The passed view is already the holder's pay_type_point_layout, and findViewById returns
        // the view itself when its id matches.
        LinearLayout employeeStatusLayout = (LinearLayout) view
                .findViewById(R.id.pay_type_point_layout);
        // Holders are recycled, so the previous row's markers are cleared first. Without this they
        // would pile up.
        employeeStatusLayout.removeAllViews();
        if (payTypeDetails == null || payTypeDetails.isEmpty()) {
            return;
        }
        PayTypeDetail payTypeInfo;
        View payTypeLayoutView;
        List<View> pointViewList = new ArrayList<View>();
        Iterator<PayTypeDetail> payTypeIterator = payTypeDetails.iterator();
        while (payTypeIterator.hasNext()) {
            payTypeInfo = payTypeIterator.next();

            // Inflated without a parent because addViews attaches each view to a row container
            // later.
            payTypeLayoutView = layoutInflater.inflate(R.layout.pay_type_layout, null, false);
            AppCompatTextView pointTextView = (AppCompatTextView) payTypeLayoutView.findViewById(R.id.point_textView);

            pointTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            // The colour string is parsed twice: once for the text and once for the background.
            pointTextView.setTextColor(Color.parseColor(payTypeInfo.getPayTypeColor()));

            ViewGroup.LayoutParams layoutParams = pointTextView.getLayoutParams();
            layoutParams.height = (int) context.getResources()
                    .getDimension(R.dimen.pay_type_text_view_medium_height);
            layoutParams.width = (int) context.getResources()
                    .getDimension(R.dimen.pay_type_text_view_medium_width);
            pointTextView.setLayoutParams(layoutParams);

            ((GradientDrawable) pointTextView.getBackground().mutate()).setColor(Color.parseColor(payTypeInfo.getPayTypeColor()));

            AppCompatTextView valueTextView = (AppCompatTextView) payTypeLayoutView.findViewById(R.id.textView_value);
            // The rounded time units, a space, then the pay type abbreviation.
            String payType = Utility.roundOff(payTypeInfo.getTimeUnits()) + " " + payTypeInfo.getPayTypeAbbreviation();
            valueTextView.setText(payType);
            valueTextView.setTextColor(Color.BLACK);
            valueTextView.setTextSize(10.0f);

            pointViewList.add(payTypeLayoutView);
        }
        employeeStatusLayout.setOrientation(LinearLayout.VERTICAL);
        // Rows wrap at a fixed 414 dp, converted to pixels, not at the width the layout actually gets.
        addViews(employeeStatusLayout, pointViewList, (int) (414 * context.getResources().getDisplayMetrics().density));
    }

    /**
     * Places children in horizontal rows and opens a new row when the running width reaches
     * parentWidth. With parentWidth 414 and children 150 px wide, the sums are 150, 300 and 450,
     * so the third child starts the second row, which counts it: every row holds two.
     */
    private void addViews(LinearLayout parentLayout, List<View> childViewList, int parentWidth) {
        // First row. Later rows are created in the loop with a 5 px top margin.
        LinearLayout containerLayout = new LinearLayout(context);
        // The linear layout will set the LayoutParams of its children, therefore the layout params should
        // also be of type LinearLayout.LayoutParams, otherwise it will throw error, if other type.
        // makes the row. the size depends on the children views. therefore the height would be WRAP_CONTENT
        containerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // it will be a horizontal linear layout with children aligned to the left
        containerLayout.setOrientation(LinearLayout.HORIZONTAL);
        containerLayout.setGravity(Gravity.LEFT);
        // keeps track of the current width, i.e. the width used by the views
        int currentWidth = 0;

        // measure(0, 0) passes an UNSPECIFIED spec, so each child reports its natural width with
        // no limit from the parent.
        for (View view : childViewList) {
            // measures the child view
            view.measure(0, 0);
            // creates the layout params from the view's width
            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    view.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            // The 5 px side margins are not part of currentWidth. Only measured widths are summed.
            lParams.setMargins(5, 0, 5, 0);

            // starts a new row once the row is full
            currentWidth = currentWidth + view.getMeasuredWidth();
            // If the very first child alone reaches parentWidth, the still-empty first container
            // is added as an empty row before the new one.
            if (currentWidth >= parentWidth) {
                parentLayout.addView(containerLayout);
                // create a new container layout
                containerLayout = new LinearLayout(context);
                LinearLayout.LayoutParams lParams1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lParams1.setMargins(0, 5, 0, 0);
                containerLayout.setLayoutParams(lParams1);
                containerLayout.setOrientation(LinearLayout.HORIZONTAL);
                containerLayout.setGravity(Gravity.LEFT);
                // the new row starts with the width of the child that opens it
                currentWidth = view.getMeasuredWidth();
            }
            // inserts the child into the layout
            containerLayout.addView(view, lParams);
        }
        // Adds the last row, which holds at least the child that opened it whenever the list is
        // non-empty.
        parentLayout.addView(containerLayout);
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. The framework runs performFiltering off the main
        // thread and publishResults on it.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults result = new FilterResults();
                List<TimeEntryEmployeeRow> resultList;
                // A null or empty constraint returns the full list itself, not a copy.
                if (!TextUtils.isEmpty(constraint)) {
                    // Matching is a case-insensitive substring test in the default locale. For
                    // example, "42" matches code "1042", and "an" matches name "Diana".
                    String constraintLC = constraint.toString().toLowerCase(Locale.getDefault());
                    resultList = new ArrayList<>();
                    if (timeEntryEmployeeList != null && !timeEntryEmployeeList.isEmpty()) {
                        String name, empNo;
                        for (TimeEntryEmployeeRow item : timeEntryEmployeeList) {
                            name = item.getEmployee().getName();
                            empNo = item.getEmployee().getCode();
                            if (!Utility.isEmpty(name)) {
                                // The else-if chain adds each item at most once, even when both
                                // name and code match. A row with an empty name is matched on its
                                // code alone.
                                if (name.toLowerCase(Locale.getDefault()).contains(constraintLC)) {
                                    resultList.add(item);

                                } else if (!Utility.isEmpty(empNo) && empNo.toLowerCase(Locale.getDefault()).contains(constraintLC)) {
                                    resultList.add(item);
                                }
                            } else if (!Utility.isEmpty(empNo) && empNo.toLowerCase(Locale.getDefault()).contains(constraintLC)) {
                                resultList.add(item);
                            }
                        }
                    }
                } else {
                    resultList = timeEntryEmployeeList;
                }
                result.values = resultList;
                result.count = resultList.size();
                return result;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                if (results != null) {
                    // Swapping filteredList and notifying makes the RecyclerView show the matches,
                    // and positions are now relative to this list.
                    filteredList = (List<TimeEntryEmployeeRow>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        AppCompatTextView employeeName;
        LinearLayout payTypeLayout;

        public ViewHolder(View view) {
            super(view);

            // The whole row is clickable.
            view.setOnClickListener(this);

            employeeName = view.findViewById(R.id.employee_name);
            payTypeLayout = view.findViewById(R.id.pay_type_point_layout);
        }

        @Override
        public void onClick(View v) {
            if(onItemClickListener != null) {
                // The AdapterView argument is null because there is no AdapterView here.
                // getAdapterPosition gives the row's index in filteredList.
                onItemClickListener.onItemClick(null, itemView, getAdapterPosition(), getItemId());
            }
        }
    }
}
