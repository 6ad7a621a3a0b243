/*
 * Backs the attendance employee list with one row per employee and a search filter.
 * setEmployeeList stores the full list in employeeList and shows all of it through filterList;
 * getFilter narrows filterList by code or full name and tells the list to redraw. Each row shows
 * the name and code in an order chosen by sortType, the photo with its Employee attached for the
 * click listener, overwrite and active markers, and a seven-day strip. The strip starts at the
 * period start date and highlights each day on which the employee has attendance saved.
 */
package com.telbeFen.Attendance;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppConstants.PHOTO_SCALE;
import com.telbeFen.AppConstants.SORT_TYPE;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Adapter for the AttendanceEmployeeList.
 */
public class EmployeeListAdapter extends BaseAdapterEx implements Filterable {
    
    private static final String CLASS_TAG = "EmployeeListAdapter";
    
    private final Context context;
    
    /**
     * One listener shared by every row's photo; it can find the tapped Employee through the tag
     * set under R.id.employee_image.
     */
    private final android.view.View.OnClickListener onClickListener;
    
    private final LayoutInflater layoutInflater;
    
    /**
     * Full unfiltered list; the filter always searches this list and never filterList, so each new
     * query starts from all employees.
     */
    private List<Employee> employeeList;
    
    /**
     * List currently shown; it is null until setEmployeeList is called, and getCount and getItem
     * treat that as empty.
     */
    private List<Employee> filterList;
    
    /**
     * Chooses whether the name or the code is the main line of each row; it defaults to BY_NAME
     * and takes effect on the next redraw, since setSortType does not notify the list.
     */
    private SORT_TYPE sortType;
    
    /**
     * Constructs the EmployeeList Adapter.
     * 
     * @param context context of the activity.
     * @param onClickListener onClickListener object.
     */
    public EmployeeListAdapter(final Context context, final android.view.View.OnClickListener onClickListener) {
        super();
        this.context = context;
        this.onClickListener = onClickListener;
        
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        employeeList = new ArrayList<>();
        
        sortType = SORT_TYPE.BY_NAME;
    }
    
    /**
     * Updates the SortType.
     * 
     * @param sortType the sorting type.
     */
    public void setSortType(final SORT_TYPE sortType) {
        this.sortType = sortType;
    }
    
    /**
     * Updates the EmployeeList.
     * 
     * @param employeeList the list of employees.
     */
    public void setEmployeeList(final List<Employee> employeeList) {
        this.employeeList = employeeList;
        // Resets any filter by pointing filterList at the same list object, so an earlier search
        // is dropped until the filter runs again.
        filterList = employeeList;
    }
    
    @Override
    public int getCount() {
        return filterList == null ? 0 : filterList.size();
    }
    
    @Override
    public Object getItem(final int position) {
        return filterList == null ? null : filterList.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        // The position serves as the id, so ids change when filtering or a list update moves rows.
        return position;
    }
    
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Rows are inflated and their views looked up only once; recycled rows reuse the
        // ViewHolder stored as the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_attendance_employee_list, parent, false);
            
            setCustomFont(convertView);
            
            final ViewHolder viewHolder = new ViewHolder();
            viewHolder.employeeImageView = (AppCompatImageView) convertView.findViewById(R.id.employee_image);
            viewHolder.employeeNameTextView = (AppCompatTextView) convertView.findViewById(R.id.employee_name);
            viewHolder.employeeCodeTextView = (AppCompatTextView) convertView.findViewById(R.id.employee_code);
            viewHolder.overwriteTextView = (AppCompatTextView) convertView.findViewById(R.id.overwrite_text_view);
            viewHolder.checkMarkTextView = (AppCompatTextView) convertView.findViewById(R.id.check_mark);
            
            // The seven day cells are added in layout order, so index i in the loop below is the
            // i-th day from the period start.
            viewHolder.weekDayList = new ArrayList<>();
            viewHolder.weekDayList.add((AppCompatTextView) convertView.findViewById(R.id.first_day_text_view));
            viewHolder.weekDayList.add((AppCompatTextView) convertView.findViewById(R.id.second_day_text_view));
            viewHolder.weekDayList.add((AppCompatTextView) convertView.findViewById(R.id.third_day_text_view));
            viewHolder.weekDayList.add((AppCompatTextView) convertView.findViewById(R.id.fourth_day_text_view));
            viewHolder.weekDayList.add((AppCompatTextView) convertView.findViewById(R.id.fifth_day_text_view));
            viewHolder.weekDayList.add((AppCompatTextView) convertView.findViewById(R.id.sixth_day_text_view));
            viewHolder.weekDayList.add((AppCompatTextView) convertView.findViewById(R.id.seventh_day_text_view));
            convertView.setTag(viewHolder);
        }
        
        final ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        
        final Employee employee = filterList.get(position);
        
        // The name is last name then first name, and the code is wrapped, e.g. code 42 becomes
        // (#42); for any sort other than BY_NAME the two lines swap.
        String employeeName = employee.getLastName() + " " + employee.getFirstName();
        String employeeCode = "(#" + employee.getCode() + ")";
        
        if (sortType == SORT_TYPE.BY_NAME) {
            viewHolder.employeeNameTextView.setText(employeeName);
            viewHolder.employeeCodeTextView.setText(employeeCode);
        } else {
            viewHolder.employeeNameTextView.setText(employeeCode);
            viewHolder.employeeCodeTextView.setText(employeeName);
        }
        
        viewHolder.employeeImageView.setImageDrawable(employee.getDrawable(context, PHOTO_SCALE.SMALL));
        // The Employee is stored under the view id key, so onClickListener can recover which
        // employee's photo was tapped.
        viewHolder.employeeImageView.setTag(R.id.employee_image, employee);
        viewHolder.employeeImageView.setOnClickListener(onClickListener);
        
        // When this Flag is True,It will overwrite the Saved Attendance
        // Data.
        viewHolder.overwriteTextView.setVisibility(employee.isOverWriteAttendance() ? View.VISIBLE : View.GONE);
        
        // Active employees get a check mark drawn with the icon font from RemotePayrollHelper;
        // recycled rows are reset to GONE when the employee is not active.
        if (employee.getIsActiveEmployee()) {
            viewHolder.checkMarkTextView.setVisibility(View.VISIBLE);
            viewHolder.checkMarkTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        } else {
            viewHolder.checkMarkTextView.setVisibility(View.GONE);
        }
        
        final List<Attendance> attendanceList = employee.getAttendanceListForSelectedGroupAndSelectedEmployee();
        
        // The strip covers the seven dates from the period start, the same for every employee.
        long startDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        
        for (int i = 0; i < 7; i++) {
            final AppCompatTextView textView = viewHolder.weekDayList.get(i);
            
            // The EEEEE pattern gives the narrow, single-letter day name.
            final CharSequence text = DateFormat.format("EEEEE", startDate);
            
            textView.setText(text);
            
            boolean isSelected = false;
            
            // Dates are compared as yyyy-MM-dd strings, so attendance saved at any time of day
            // matches the whole day.
            final String convertedDate = DateConversion.fromLongToString(startDate, "yyyy-MM-dd");
            
            for (final Attendance attendance : attendanceList) {
                // Attendance records without a date cannot match any day and are skipped.
                if (attendance.getAttendanceDate() == null) {
                    continue;
                }
                
                final String savedConvertedDate = DateConversion.fromLongToString(attendance.getAttendanceDate(), "yyyy-MM-dd");
                
                if (savedConvertedDate.equalsIgnoreCase(convertedDate)) {
                    isSelected = true;
                    
                    break;
                }
            }
            
            // Both branches set selection and text color explicitly, because a recycled row may
            // still carry another employee's state.
            if (isSelected) {
                textView.setSelected(true);
                
                textView.setTextColor(context.getResources().getColor(R.color.black));
            } else {
                textView.setSelected(false);
                
                textView.setTextColor(context.getResources().getColor(R.color.white));
            }
            
            // Moves to the next date for the next cell.
            startDate = DateConversion.getNextDate(startDate);
        }
        
        return convertView;
    }
    
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected void publishResults(final CharSequence constraint, final FilterResults results) {
                // Filter runs performFiltering on a worker thread and publishResults on the UI
                // thread, so filterList is only swapped here.
                if (results != null) {
                    filterList = (List<Employee>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
            
            @Override
            protected FilterResults performFiltering(final CharSequence constraint) {
                final FilterResults results = new FilterResults();
                
                List<Employee> list = null;
                
                // Matching is a case-insensitive substring test in the default locale, e.g. typing
                // 12 matches the code A123.
                if (!TextUtils.isEmpty(constraint)) {
                    final String employeeName = constraint.toString().toLowerCase(Locale.getDefault());
                    
                    list = new ArrayList<>();
                    
                    for (final Employee employee : employeeList) {
                        final String fullName = employee.getFullName();
                        final String code = employee.getCode();
                        
                        // The code is tested first and the name only if the code does not match,
                        // so each employee is added at most once.
                        if (!Utility.isEmpty(code) && code.toLowerCase(Locale.getDefault()).contains(employeeName)) {
                            list.add(employee);
                        } else if (!Utility.isEmpty(fullName) && fullName.toLowerCase(Locale.getDefault()).contains(employeeName)) {
                            list.add(employee);
                        }
                    }
                } else {
                    // An empty query shows the full list again, sharing the same list object.
                    list = employeeList;
                }
                
                results.values = list;
                
                results.count = list.size();
                
                return results;
            }
        };
    }
    
    /**
     * Caches a row's views so getView avoids repeated findViewById calls on recycled rows.
     */
    private static class ViewHolder {
        AppCompatImageView employeeImageView;
        
        AppCompatTextView employeeNameTextView;
        
        AppCompatTextView employeeCodeTextView;
        
        AppCompatTextView overwriteTextView;
        
        AppCompatTextView checkMarkTextView;
        
        List<AppCompatTextView> weekDayList;
    }
}
