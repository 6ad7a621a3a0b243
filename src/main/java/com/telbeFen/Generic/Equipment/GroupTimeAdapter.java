/*
 * Binds equipment time entry rows to list items in a time list grouped by day. Rows flagged as
 * section headers render as an empty spacer. The first row of each section shows the weekday, plus
 * the date on tablets, and later rows in the section blank those labels. Each item also gets a
 * sync status color, description text sized by its length, and the rounded time units. Tablet-only
 * views are looked up and set only when BaseActivity.isTablet is true.
 */
package com.telbeFen.Generic.Equipment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeEntryDetailsRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class GroupTimeAdapter extends BaseAdapterEx {
    private static final String CLASS_TAG = "GroupTimeAdapter";

    private Context context;
    private LayoutInflater layoutInflater;
    private List<EquipmentTimeEntryDetailsRow> rowList;

    /**
     * Placeholder values; the constructor replaces both from resources and from the payroll
     * helper's system date format.
     */
    private String defaultCoding = "Default Coding";
    private String systemDateFormat = "MMM dd";

    public GroupTimeAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowList = new ArrayList<>();
        defaultCoding = context.getString(R.string.label_default_coding);
        // Format for the tablet date label shown under the weekday.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
    }

    /**
     * Clears the list currently held, then keeps the given one by reference. It does not notify
     * the view, so the caller has to.
     */
    public void setRowList(List<EquipmentTimeEntryDetailsRow> rowList) {
        if(this.rowList != null) {
            this.rowList.clear();
            this.rowList = null;
        }
        this.rowList = rowList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return ((rowList == null || rowList.isEmpty()) ? 0 : rowList.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns null for an empty list; otherwise the position must be in range.
        return ((rowList == null || rowList.isEmpty()) ? null : rowList.get(position));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a freshly inflated view gets a new holder; recycled views reuse the one stored in
        // their tag.
        if(convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_group_equipment_time_list, parent, false);
            setCustomFont(convertView);

            holder = new ViewHolder();
            holder.emptyHeaderLayout = convertView.findViewById(R.id.empty_header_layout);
            holder.timeEntryDescLayout = convertView.findViewById(R.id.time_entry_description_layout);
            holder.topLineLayout = convertView.findViewById(R.id.top_line_layout);
            holder.weekDayTextView = convertView.findViewById(R.id.week_day);
            // The date label and the left bottom line exist only in the tablet layout, so on
            // phones these holder fields stay null.
            if(BaseActivity.isTablet) {
                holder.weekDayDateTextView = convertView.findViewById(R.id.week_day_date_text_view);
            }
            holder.jobTypeNameTextView = convertView.findViewById(R.id.job_type_name_text_view);
            holder.costCodeNameTextView = convertView.findViewById(R.id.cost_code_name_text_view);
            holder.unitTextView = convertView.findViewById(R.id.unit_text_view);
            holder.bottomLineLayout = convertView.findViewById(R.id.bottom_line_layout);
            holder.statusIndicator = convertView.findViewById(R.id.time_entry_color);
            if(BaseActivity.isTablet) {
                holder.bottomLineLeft = convertView.findViewById(R.id.bottom_line_left);
            }
            convertView.setTag(holder);
        }
        holder = (ViewHolder)convertView.getTag();

        try {
            EquipmentTimeEntryDetailsRow timeEntryDetailsRow = rowList.get(position);

            // The color is reset to orange on every bind because views are recycled. Rows with no
            // server key or with unsaved changes turn gray.
            holder.statusIndicator.setBackgroundColor(context.getResources().getColor(R.color.orange));
            if(timeEntryDetailsRow.getServerKey() == null ||
                (timeEntryDetailsRow.isDirty() == true)) {
                holder.statusIndicator.setBackgroundColor(Color.GRAY);
            }

            // Header rows return early with the description hidden, so their other fields keep
            // values from the recycled view but are not visible.
            if(timeEntryDetailsRow.isSectionHeaderEntry()) {
                holder.emptyHeaderLayout.setVisibility(View.VISIBLE);
                holder.timeEntryDescLayout.setVisibility(View.GONE);
                return convertView;
            } else {
                holder.emptyHeaderLayout.setVisibility(View.GONE);
                holder.timeEntryDescLayout.setVisibility(View.VISIBLE);
            }

            if(timeEntryDetailsRow.isSectionFirstEntry()) {
                if(BaseActivity.isTablet) {
                    holder.weekDayDateTextView.setText(DateConversion.fromLongToString(
                            timeEntryDetailsRow.getEquipmentTimeEntryDate(), systemDateFormat));
                    holder.weekDayTextView.setText(timeEntryDetailsRow.getWeekday().toUpperCase());
                } else {
                    holder.weekDayTextView.setText(timeEntryDetailsRow.getWeekday());
                }
            } else {
                // Rows that don't start a section clear the labels, so a recycled view never shows
                // another section's weekday.
                holder.weekDayTextView.setText("");
                if(BaseActivity.isTablet) {
                    holder.weekDayDateTextView.setText("");
                }
            }
            // A line is drawn above each new section except at the first row of the list.
            holder.topLineLayout.setVisibility(
                    (timeEntryDetailsRow.isSectionFirstEntry() && position != 0) ? View.VISIBLE : View.GONE);
            if(BaseActivity.isTablet) {
                // On tablets, the last row of each section gets a left bottom line.
                holder.bottomLineLeft.setVisibility(timeEntryDetailsRow.isSectionLastEntry() ? View.VISIBLE : View.GONE);
            }
            // defaultCoding is passed in as the fallback text.
            holder.jobTypeNameTextView.setText(timeEntryDetailsRow.getPrimaryDescription(defaultCoding));

            final String secondaryDesc = timeEntryDetailsRow.getSecondaryDescription();
            // Long descriptions get a smaller font. A 61 character text gives size 8 on a phone
            // and 10 on a tablet; 60 characters or fewer give 12 and 14.
            if (secondaryDesc != null && secondaryDesc.length() > 60) {
                holder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 10 : 8);
            } else {
                holder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 14 : 12);
            }
            holder.costCodeNameTextView.setText(secondaryDesc);
            holder.unitTextView.setText(Utility.roundOff(timeEntryDetailsRow.getTimeUnits()));
        }
        catch (Exception exp) {
            // A failure while binding is logged, and the partly filled view is still returned.
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }

        return convertView;
    }

    /**
     * Keeps each item's looked-up views in its tag so recycled views skip findViewById.
     */
    private static class ViewHolder {
        RelativeLayout emptyHeaderLayout, timeEntryDescLayout;
        LinearLayout topLineLayout, bottomLineLayout;
        AppCompatTextView weekDayTextView, weekDayDateTextView,
                jobTypeNameTextView, costCodeNameTextView,
                unitTextView;
        View statusIndicator, bottomLineLeft;
    }
}
