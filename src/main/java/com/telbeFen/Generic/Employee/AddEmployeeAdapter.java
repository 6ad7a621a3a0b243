/*
 * Binds a list of Employee rows to a RecyclerView, showing each name, its code as "(#code)" and a
 * check mark for employees flagged active, and narrows the rows with a text filter. The owner
 * hands in the full list through setEmployeeList. Rows are read from filterList, which starts as
 * that same list and is replaced by the filter's result list when filtering publishes. Row taps go
 * to an AdapterView.OnItemClickListener with the adapter position, so callers find the tapped
 * employee through getItem, which indexes the filtered list.
 */
package com.telbeFen.Generic.Employee;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddEmployeeAdapter extends RecyclerView.Adapter implements Filterable {

    /**
     * Receives row taps; while it is null, taps are ignored.
     */
    private AdapterView.OnItemClickListener onItemClickListener;
    private LayoutInflater layoutInflater;
    /**
     * Full, unfiltered source list that the filter searches.
     */
    private List<Employee> employeeList;
    /**
     * Rows currently shown; binding, counting and getItem all use positions in this list.
     */
    private List<Employee> filterList;

    /**
     * Chooses the field the filter matches: codes for BY_CODE, names otherwise. The constructor
     * sets it to BY_NAME.
     */
    private AppConstants.SORT_TYPE sortType;


    public AddEmployeeAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        employeeList = new ArrayList<>();
        filterList = new ArrayList<>();

        sortType = AppConstants.SORT_TYPE.BY_NAME;
    }

    /**
     * Both fields take the caller's list by reference, so any filter result is dropped and later
     * changes to the caller's list appear in the rows. The caller must still call
     * notifyDataSetChanged.
     */
    public void setEmployeeList(List<Employee> employeeList) {
        this.employeeList = employeeList;
        filterList = employeeList;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.single_row_add_employee_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        // The check mark follows the employee's active flag, so changing the flag and notifying
        // the adapter is enough to redraw it.
        Employee employee = filterList.get(position);

        mHolder.employeeName.setText(employee.getName());
        mHolder.employeeCode.setText("(#" + employee.getCode() + ")");

        if (employee.getIsActiveEmployee()) {
            mHolder.selectedEmployee.setVisibility(View.VISIBLE);
            // The check mark glyph is drawn with the icon font held by RemotePayrollHelper.
            mHolder.selectedEmployee.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        }
        else {
            // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
            // shift between checked and unchecked.
            mHolder.selectedEmployee.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty filtered list gives zero rows.
        if (filterList != null && !filterList.isEmpty()) {
            return filterList.size();
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the filter changes the rows.
        return position;
    }

    /**
     * Returns null when the filtered list is null or empty; otherwise an out-of-range position
     * throws from List.get.
     */
    public Employee getItem(int position) {
        if (filterList != null && !filterList.isEmpty()) {
            return filterList.get(position);
        }
        return null;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                if (filterResults != null) {
                    filterList = (List<Employee>) filterResults.values;
                    notifyDataSetChanged();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                List<Employee> tempList;
                FilterResults results = new FilterResults();
                if (!TextUtils.isEmpty(charSequence)) {
                    String charString = charSequence.toString().toLowerCase(Locale.getDefault());

                    tempList = new ArrayList<>();
                    for (Employee employee : employeeList) {
                        if (sortType == AppConstants.SORT_TYPE.BY_CODE) {
                            String code = employee.getCode();
                            // In code mode, employees without a code never match.
                            if (!Utility.isEmpty(code) && code.toLowerCase(Locale.getDefault()).contains(charString)) {
                                tempList.add(employee);
                            }
                        } else {
                            // The name starts as first plus last name, but a non-empty full name
                            // replaces it: semicolons become spaces and then all whitespace is
                            // removed.
                            String employeeName = "";
                            if (!Utility.isEmpty(employee.getFirstName()) || !Utility.isEmpty(employee.getLastName())) {
                                employeeName = employee.getFirstName() + " " + employee.getLastName();
                            }

                            if (!Utility.isEmpty(employee.getFullName())) {
                                employeeName = employee.getFullName().replaceAll(";", " ").replaceAll("\\s", "");
                            }

                            // Whitespace is stripped from both name and query, so spacing does not
                            // matter. For example, query "John Sm" becomes "johnsm", which is
                            // found in "johnsmith" built from the full name "John;Smith".
                            if (!Utility.isEmpty(employeeName) && employeeName.replaceAll("\\s", "").toLowerCase(Locale.getDefault()).contains(charString.replaceAll("\\s", ""))) {
                                tempList.add(employee);
                            }
                        }
                    }
                } else {
                    tempList = employeeList;
                }

                // count holds the number of matches; publishResults reads only values.
                results.values = tempList;
                results.count = tempList.size();
                return results;
            }
        };
    }


    /**
     * Holds the name, code and check mark views for one row and makes the whole row clickable.
     */
    private class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        AppCompatTextView employeeName;
        AppCompatTextView employeeCode;
        AppCompatTextView selectedEmployee;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);

            employeeName = itemView.findViewById(R.id.employee_name_text_view);
            employeeCode = itemView.findViewById(R.id.employee_code_text_view);
            selectedEmployee = itemView.findViewById(R.id.check_mark_text_view);

        }

        @Override
        public void onClick(View view) {
                // Passes null for the AdapterView and uses the position as both position and id.
                if(onItemClickListener != null) {
                    onItemClickListener.onItemClick(null, itemView, getAdapterPosition(), AddEmployeeAdapter.this.getItemId(getAdapterPosition()));
                }
        }
    }


}
