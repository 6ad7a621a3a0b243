package com.telbeFen.TimeEntry;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.HelperEntities.TimeEntryEmployeeRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * This Adapter helps to implement listview view in Time list
 */

public class EmployeeListAdapter extends BaseAdapterEx {
    /**
     * Holds the list given by the fragment, not a copy, so rows rebuilt there show up after
     * notifyDataSetChanged.
     */
    private Context context;
    private List<TimeEntryEmployeeRow> timeEntryEmployeeList;
    private LayoutInflater layoutInflater;
    private int selectedItemPosition;
    private View.OnClickListener clickListener;

    /**
     * Constructor to initialize the needed fields
     *
     * @param context       context
     * @param clickListener click Listener object
     */
    public EmployeeListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeEntryEmployeeList = new ArrayList<TimeEntryEmployeeRow>();
    }

    /**
     * Set Employee information list
     *
     * @param list list to be set
     */
    public void setEmployeeInformationList(List<TimeEntryEmployeeRow> list) {
        // Stores the caller's list as is; a null list makes getCount return 0 and getItem return
        // null.
        this.timeEntryEmployeeList = list;
    }

    /**
     * Set selected Item position
     *
     * @param position position
     */
    public void setSelectedItemPosition(int position) {
        this.selectedItemPosition = position;
    }

    @Override
    public int getCount() {
        return ((timeEntryEmployeeList == null || timeEntryEmployeeList.isEmpty()) ? 0 : timeEntryEmployeeList.size());
    }

    @Override
    public Object getItem(int position) {
        return ((timeEntryEmployeeList == null || timeEntryEmployeeList.isEmpty()) ? null : timeEntryEmployeeList.get(position));
    }

    @Override
    public long getItemId(int position) {
        // The row position is used as the id, so ids change whenever rows are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view, and the holder in its tag
        // saves the view lookups on later reuse.
        if (convertView == null) {
            convertView = this.layoutInflater.inflate(R.layout.single_row_time_entry_employee_list, parent, false);
            setCustomFont(convertView);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.employeeImage = convertView.findViewById(R.id.employee_image);
            viewHolder.employeeName = convertView.findViewById(R.id.employee_name);
            viewHolder.payTypeLayout = convertView.findViewById(R.id.pay_type_point_layout);

            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Each branch sets both the text colour and the background, because a recycled row keeps
        // whatever the previous position left on it.
        if (BaseActivity.isTablet) {
            if (position == selectedItemPosition) {
                convertView.setActivated(true);
                holder.employeeName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                convertView.setBackgroundResource(R.drawable.list_view_selector);

            } else {
                convertView.setActivated(false);
                holder.employeeName.setTextColor(Color.WHITE);
                convertView.setBackgroundResource(R.drawable.linear_layout_custom_border);

            }
        } else {
            // Phone rows never show a selected state, whatever selectedItemPosition holds.
            holder.employeeName.setTextColor(Color.BLACK);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        Employee employee = timeEntryEmployeeList.get(position).getEmployee();
        String employeeName = employee.getName();

        // For example, name "Ann" and code 12 show as "ANN (#12)" after the upper-casing below.
        String employeeCodeString = " (#" + employee.getCode() + ")";
        //set the name and code of the employee
        holder.employeeName.setText((employeeName + employeeCodeString).toUpperCase());
        //set the pay points
        showPayTypesForEmployee(convertView, timeEntryEmployeeList.get(position).getPayTypeDetails());

        Drawable drawable = employee.getDrawable(context, AppConstants.PHOTO_SCALE.SMALL);
        holder.employeeImage.setImageDrawable(drawable);
        // Tapping the photo goes to the fragment's click listener, which reads the employee id
        // back from this tag as a Long.
        holder.employeeImage.setOnClickListener(clickListener);
        holder.employeeImage.setTag(R.id.employee_image, employee.getId());

        return convertView;
    }

    /**
     * This Method is used to bind the pay type details to the layout
     *
     * @param convertView row view
     * @param details     pay type details list
     */
    private void showPayTypesForEmployee(View convertView, List<PayTypeDetail> details) {
        List<View> views = new ArrayList<>();
        LinearLayout payPointsLayout = convertView.findViewById(R.id.pay_type_point_layout);
        // Old pay type views are removed first, since a recycled row still holds the previous
        // employee's entries; empty details leave the row cleared.
        payPointsLayout.removeAllViews();
        if (details == null || details.isEmpty()) {
            return;
        }
        //Create different tool tips of colors depending on the number of different paid hours
        int smallHeight = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
        int smallWidth = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);

        for (PayTypeDetail detail : details) {
            // Inflated without a parent; addViews supplies the layout params when it places the
            // view.
            View view = this.layoutInflater.inflate(R.layout.pay_type_layout, null, false);
            AppCompatTextView view1 = view.findViewById(R.id.point_textView);
            view1.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            // Color.parseColor throws IllegalArgumentException if the pay type colour is not a
            // colour string it accepts.
            view1.setTextColor(Color.parseColor(detail.getPayTypeColor()));
            // The point's background must be a GradientDrawable for this cast and the fill colour
            // below.
            GradientDrawable gradientDrawable = (GradientDrawable) view1.getBackground().mutate();
            gradientDrawable.setColor(Color.parseColor(detail.getPayTypeColor()));
            ViewGroup.LayoutParams params = view1.getLayoutParams();
            params.height = smallHeight;
            params.width = smallWidth;
            view1.setLayoutParams(params);
            AppCompatTextView textView = view.findViewById(R.id.textView_value);
            textView.setText(Utility.roundOff(detail.getTimeUnits()) + " " + detail.getPayTypeAbbreviation());
            textView.setTextColor((BaseActivity.isTablet) ? Color.WHITE : Color.BLACK);
            textView.setTextSize(10);
            views.add(view);
        }
        payPointsLayout.setOrientation(LinearLayout.VERTICAL);

        // This fixed dp limit is converted to pixels; addViews compares it with the summed
        // measured widths of the pay type views.
        int screenWidthInDp = (int) (414 * context.getResources().getDisplayMetrics().density);
        addViews(payPointsLayout, views, screenWidthInDp);
    }

    /**
     * This Method is used to add the pay type tools to linear layout passed
     *
     * @param parentLayout  layout it is passed
     * @param views         views list
     * @param screenWidthDp width of screen
     */
    private void addViews(LinearLayout parentLayout, List<View> views, int screenWidthDp) {
        // Packs the views into horizontal rows stacked in the vertical parent, starting a new row
        // once the running width reaches the limit.
        int currentWidth = 0;
        LinearLayout childLayout = new LinearLayout(context);
        {
            ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            childLayout.setLayoutParams(layoutParams2);
            childLayout.setOrientation(LinearLayout.HORIZONTAL);
            childLayout.setGravity(Gravity.LEFT);
        }
        for (View view : views) {
            // measure(0, 0) measures with UNSPECIFIED specs, giving each view its natural size
            // before it has a parent.
            view.measure(0, 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getMeasuredWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(5, 0, 5, 0);
            // The width is added before the check, so the view that crosses the limit opens the
            // next row. The counter then restarts at that view's width. With widths of 150 and a
            // limit of 414, every row holds two views. The 5-pixel
            // side margins are not counted.
            currentWidth += view.getMeasuredWidth();
            // A first view wider than the limit makes an empty row get added ahead of it.
            if (currentWidth >= screenWidthDp) {
                parentLayout.addView(childLayout);
                currentWidth = view.getMeasuredWidth();
                childLayout = new LinearLayout(context);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Rows after the first get a 5-pixel top gap.
                layoutParams2.setMargins(0, 5, 0, 0);
                childLayout.setLayoutParams(layoutParams2);
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                childLayout.setGravity(Gravity.LEFT);
            }
            childLayout.addView(view, params);
        }

        // The last row is added here because the loop only adds a row once it overflows.
        parentLayout.addView(childLayout);
    }

    /**
     * View Holder for ListView
     */
    private static class ViewHolder {
        AppCompatImageView employeeImage;
        AppCompatTextView employeeName;
        LinearLayout payTypeLayout;
    }
}
