/*
 * Renders equipment time entry rows, grouped into sections, for a list view. Each row is either an
 * empty section header or an entry showing the weekday, two descriptions, rounded time units and a
 * colored approval status. The static tablet flag decides whether the date view and the left
 * bottom line are looked up and filled. On phones, the weekday appears only on a section's first
 * entry. A status bar colors entries that are not yet on the server, and setRowList replaces the
 * rows wholesale.
 */
package com.telbeFen.EquipmentTimeEntry;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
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
import java.util.Date;
import java.util.List;

public class TimeListAdapter extends BaseAdapterEx {
    private static final String CLASS_TAG = TimeListAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;
    /**
     * Replaced in the constructor by the format from RemotePayrollHelper; used only on tablets for
     * the per-row date text.
     */
    private String systemDateFormat = "MMM dd";
    /**
     * Replaced in the constructor by the localized label and passed to getPrimaryDescription for
     * every entry.
     */
    private String defaultCoding = "Default Coding";
    private List<EquipmentTimeEntryDetailsRow> rowList;
    private Context context;

    public TimeListAdapter(Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowList = new ArrayList<>();
        defaultCoding = context.getString(R.string.label_default_coding);
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
    }

    public void setRowList(List<EquipmentTimeEntryDetailsRow> rowList) {
        // The old list is cleared first unless it is the same instance being passed again,
        // in which case its rows are kept.
        if (this.rowList != null && this.rowList != rowList) {
            // Clearing changes the list the caller handed over earlier, so a caller must not keep
            // using that old list after passing a new one.
            this.rowList.clear();
        }
        this.rowList = rowList;
    }

    private static class ViewHolder {
        RelativeLayout emptyHeaderLayout;
        RelativeLayout timeEntryDescLayout;
        LinearLayout topLineLayout;
        AppCompatTextView weekDayTextView;
        AppCompatTextView weekDayDateTextView;
        AppCompatTextView jobTypeNameTextView;
        AppCompatTextView costCodeNameTextView;
        AppCompatTextView unitTextView;
        LinearLayout bottomLineLayout;
        AppCompatTextView payTypePathTextView;
        View statusIndicator;
        View bottomLineLeft;
    }

    @Override
    public int getCount() {
        // The null check lets setRowList(null) leave the list empty instead of throwing.
        if (rowList == null || rowList.isEmpty()) {
            return 0;
        }
        return rowList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; otherwise an out-of-range position throws from
        // List.get.
        if (rowList == null || rowList.isEmpty()) {
            return null;
        }
        return rowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_equipment_time_entry_details_list, parent, false);
            setCustomFont(convertView);
            viewHolder = new ViewHolder();
            viewHolder.emptyHeaderLayout = convertView.findViewById(R.id.empty_header_layout);
            viewHolder.timeEntryDescLayout = convertView.findViewById(R.id.time_entry_description_layout);
            viewHolder.topLineLayout = convertView.findViewById(R.id.top_line_layout);
            viewHolder.weekDayTextView = convertView.findViewById(R.id.week_day);
            // These two views are looked up only on tablets, and every later use is guarded by the
            // same flag, so phone layouts need not contain them.
            if (BaseActivity.isTablet)
                viewHolder.weekDayDateTextView = convertView.findViewById(R.id.week_day_date_text_view);
            viewHolder.jobTypeNameTextView = convertView.findViewById(R.id.job_type_name_text_view);
            viewHolder.costCodeNameTextView = convertView.findViewById(R.id.cost_code_name_text_view);
            viewHolder.unitTextView = convertView.findViewById(R.id.unit_text_view);
            viewHolder.bottomLineLayout = convertView.findViewById(R.id.bottom_line_layout);
            viewHolder.statusIndicator = convertView.findViewById(R.id.time_entry_color);
            if (BaseActivity.isTablet) viewHolder.bottomLineLeft = convertView.findViewById(R.id.bottom_line_left);
            viewHolder.payTypePathTextView = convertView.findViewById(R.id.pay_type_path_text_view);
            convertView.setTag(viewHolder);
        }
        // For a recycled view, the holder comes from the tag set when that view was first
        // inflated.
        viewHolder = (ViewHolder) convertView.getTag();
        try {
            EquipmentTimeEntryDetailsRow data = rowList.get(position);
            // Gray when the entry neither exists on the server nor has a server key, otherwise
            // orange; this runs before the header check, so header rows are colored too.
            viewHolder.statusIndicator.setBackgroundColor(((!data.isExistsOnServer()) && data.getServerKey() == null) ? Color.GRAY : context.getResources().getColor(R.color.orange));

            if (data.isSectionHeaderEntry()) {
                viewHolder.emptyHeaderLayout.setVisibility(View.VISIBLE);
                viewHolder.timeEntryDescLayout.setVisibility(View.GONE);
                // Header rows return early, so the hidden description views keep whatever a
                // previous row bound into them.
                return convertView;
            }

            viewHolder.emptyHeaderLayout.setVisibility(View.GONE);
            viewHolder.timeEntryDescLayout.setVisibility(View.VISIBLE);
            long workDate = data.getEquipmentTimeEntryDate();
            String weekDay = (String) DateFormat.format("EEE", new Date(workDate));
            if (!BaseActivity.isTablet) {
                // On phones only a section's first entry shows its weekday; the others are set to
                // empty text so a recycled view does not keep an old weekday.
                if (data.isSectionFirstEntry()) {
                    viewHolder.weekDayTextView.setText(weekDay);
                } else {
                    viewHolder.weekDayTextView.setText("");
                }
            } else {
                viewHolder.weekDayTextView.setText(weekDay);
                viewHolder.weekDayDateTextView.setText(DateConversion.fromLongToString(workDate, systemDateFormat));
            }

            // The top separator appears above each section's first entry except at position 0, so
            // the list starts without a line.
            viewHolder.topLineLayout.setVisibility(data.isSectionFirstEntry() && position != 0 ? View.VISIBLE : View.GONE);
            if (BaseActivity.isTablet) {
                viewHolder.bottomLineLeft.setVisibility(data.isSectionLastEntry() ? View.VISIBLE : View.GONE);
            }
            viewHolder.jobTypeNameTextView.setText(data.getPrimaryDescription(defaultCoding));
            String costCodeName = data.getSecondaryDescription();
            // For example, a 61-character description is drawn at size 10 on tablets and 8 on
            // phones, while one of 60 characters or fewer uses 14 or 12.
            if (costCodeName != null && costCodeName.length() > 60) {
                viewHolder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 10f : 8f);
            } else {
                viewHolder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 14f : 12f);
            }
            viewHolder.costCodeNameTextView.setText(costCodeName);
            viewHolder.unitTextView.setText(Utility.roundOff(data.getTimeUnits()));
            viewHolder.payTypePathTextView.setText(data.getNamedApprovalStatus());
            // The status is compared case-insensitively with localized labels: approved is shown
            // dark gray, exported slate gray, ready black, and any other text dark red.
            if (data.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_approved))) {
                viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            } else if (data.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_exported))) {
                viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(R.color.slate_gray));
            } else if (data.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_ready))) {
                viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.black));
            } else {
                viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            }

        } catch (Exception e) {
            // Any exception during binding is logged, and the view is still returned, partly
            // bound, so the list keeps drawing.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return convertView;
    }
}
