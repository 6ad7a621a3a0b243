/*
 * Binds time-entry detail rows to list items, drawing section headers, weekday labels, divider
 * lines, a sync-status colour strip and each entry's coding, units, pay type and approval status.
 * The row list comes in through setRowList. getView inflates views, caches them in a ViewHolder,
 * then fills them from the row. The primary text is built from the row's own job, department or
 * account fields. The secondary text comes from the Time record fetched from the database by entry
 * id. Tablet layouts carry extra views, so lookups and updates for those are guarded by
 * BaseActivity.isTablet.
 */
package com.telbeFen.TimeEntry;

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
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeEntryDetailRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class TimeListAdapter extends BaseAdapterEx {

    private final static String CLASS_TAG = TimeListAdapter.class.getSimpleName();

    private List<TimeEntryDetailRow> rowList;
    private LayoutInflater layoutInflater;
    /**
     * The initial pattern is replaced in the constructor by the helper's system format; it is used
     * only for the tablet date label.
     */
    private String systemDateFormat = "MMM dd";
    private Context context;

    public TimeListAdapter(Context Context) {
        context = Context;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rowList = new ArrayList<>();
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
    }

    /**
     * The previously held list is cleared in place before the reference is swapped, so a list
     * passed in an earlier call ends up empty; the new list is kept by reference, and nothing here
     * refreshes the attached view.
     */
    public void setRowList(List<TimeEntryDetailRow> list) {
        if (rowList != null) {
            rowList.clear();
        }
        this.rowList = list;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return (rowList != null && !rowList.isEmpty()) ? rowList.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        // Returns null for a null or empty list; an out-of-range index on a non-empty list still
        // reaches List.get.
        return (rowList != null && !rowList.isEmpty()) ? rowList.get(index) : null;
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Views are inflated and looked up once per new row view, then reused through the tag; the
        // tablet-only views stay null on phones, and every later use of them is guarded by the
        // same isTablet check.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_time_entry_details_list, viewGroup, false);
            setCustomFont(convertView);
            viewHolder = new ViewHolder();
            viewHolder.emptyHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.empty_header_layout);
            viewHolder.timeEntryDescLayout = (RelativeLayout) convertView.findViewById(R.id.time_entry_description_layout);
            viewHolder.topLineLayout = (LinearLayout) convertView.findViewById(R.id.top_line_layout);
            viewHolder.weekDayTextView = (AppCompatTextView) convertView.findViewById(R.id.week_day);
            if (BaseActivity.isTablet) {
                viewHolder.weekDayDateTextView = (AppCompatTextView) convertView.findViewById(R.id.week_day_date_text_view);
            }

            viewHolder.jobTypeNameTextView = (AppCompatTextView) convertView.findViewById(R.id.job_type_name_text_view);
            viewHolder.costCodeNameTextView = (AppCompatTextView) convertView.findViewById(R.id.cost_code_name_text_view);
            viewHolder.payTypeTextView = (AppCompatTextView) convertView.findViewById(R.id.pay_type_text_view);
            // The pay-type glyph uses the helper's icon font, set once at inflation since recycled
            // views keep it.
            viewHolder.payTypeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            viewHolder.unitTextView = (AppCompatTextView) convertView.findViewById(R.id.unit_text_view);
            viewHolder.payTypeNameTextView = (AppCompatTextView) convertView.findViewById(R.id.pay_type_name_text_view);
            viewHolder.bottomLineLayout = (LinearLayout) convertView.findViewById(R.id.bottom_line_layout);
            viewHolder.statusIndicator = convertView.findViewById(R.id.time_entry_color);
            if (BaseActivity.isTablet) {
                viewHolder.bottomLineLeft = convertView.findViewById(R.id.bottom_line_left);
            }
            viewHolder.payTypePathTextView = (AppCompatTextView) convertView.findViewById(R.id.pay_type_path_text_view);

            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();

        // Any exception while binding is logged and the view is returned as filled so far, so one
        // bad row does not stop the list from drawing.
        try {

            TimeEntryDetailRow timeEntryDetailRow = rowList.get(index);

            // Reset to orange on every bind because a recycled view may still carry the grey from
            // an earlier row.
            viewHolder.statusIndicator.setBackgroundColor(context.getResources().getColor(R.color.orange));

            // Header rows show only the empty header layout, so none of the text fields below are
            // updated for them.
            if (timeEntryDetailRow.isSectionHeaderEntry()) {
                viewHolder.emptyHeaderLayout.setVisibility(View.VISIBLE);
                viewHolder.timeEntryDescLayout.setVisibility(View.GONE);
            }
            else {
                viewHolder.emptyHeaderLayout.setVisibility(View.GONE);
                viewHolder.timeEntryDescLayout.setVisibility(View.VISIBLE);

                // Grey marks an entry that has no server key yet or has local changes.
                if (timeEntryDetailRow.getServerKey() == null || timeEntryDetailRow.isDirty()) {
                    viewHolder.statusIndicator.setBackgroundColor(Color.GRAY);
                }

                if (timeEntryDetailRow.isSectionFirstEntry()) {
                    if (BaseActivity.isTablet) {
                        viewHolder.weekDayDateTextView.setText(DateConversion.fromLongToString(timeEntryDetailRow.getTimeEntryDate(), systemDateFormat));
                        viewHolder.weekDayTextView.setText(timeEntryDetailRow.getWeekday().toUpperCase());
                    }
                    else {
                        viewHolder.weekDayTextView.setText(timeEntryDetailRow.getWeekday());
                    }
                }
                else {
                    // Cleared rather than left alone because a recycled view may still show the
                    // weekday of another section.
                    viewHolder.weekDayTextView.setText("");
                    if (BaseActivity.isTablet) {
                        viewHolder.weekDayDateTextView.setText("");
                    }
                }

                // The top divider shows only above the first entry of a section, and never above
                // the list's first row, index 0.
                viewHolder.topLineLayout.setVisibility((!timeEntryDetailRow.isSectionFirstEntry() || index == 0) ? View.GONE : View.VISIBLE);
                if (BaseActivity.isTablet) {
                    viewHolder.bottomLineLeft.setVisibility(timeEntryDetailRow.isSectionLastEntry() ? View.VISIBLE : View.GONE);
                }

                viewHolder.jobTypeNameTextView.setText(getPrimaryDescription(timeEntryDetailRow));
                String secondaryDescription = getSecondaryDescription(timeEntryDetailRow);
                //noinspection ConstantConditions
                if (secondaryDescription != null && secondaryDescription.length() > 60) {
                    viewHolder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 10f : 8f);
                } else {
                    viewHolder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 14f : 12f);
                }
                viewHolder.costCodeNameTextView.setText(secondaryDescription);

                viewHolder.unitTextView.setText(Utility.roundOff(timeEntryDetailRow.getTimeUnits()));
                viewHolder.payTypeNameTextView.setText(timeEntryDetailRow.getPayTypeAbbreviation());
                // parseColor throws on a missing or malformed colour string; it is logged here so
                // the later fields are still set for this row.
                try {
                    viewHolder.payTypeTextView.setTextColor(Color.parseColor(timeEntryDetailRow.getPayTypeColor()));
                } catch (Exception ex) {
                    LogUtility.printErrorMessage(CLASS_TAG, ex);
                }

                viewHolder.payTypePathTextView.setText(timeEntryDetailRow.getNamedApprovalStatus());
                // The status text colour is picked by a case-insensitive match against localized
                // labels: approved, exported and ready each have their own colour, and any other
                // status is drawn in dark red.
                if (timeEntryDetailRow.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_approved))) {
                    viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                } else if (timeEntryDetailRow.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_exported))) {
                    viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(R.color.slate_gray));
                } else if (timeEntryDetailRow.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_ready))) {
                    viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.black));
                } else {
                    viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                }
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return convertView;
    }

    /**
     * Coding is chosen in the order job, department, general ledger account, each needing both
     * code and name non-empty; if none qualifies the default-coding label is returned. For
     * example, job code 12 and name Main with no linked Job gives "(#12) Main".
     */
    private String getPrimaryDescription(TimeEntryDetailRow timeEntryDetailRow) {

        String description = context.getString(R.string.label_default_coding);

        String jobName = timeEntryDetailRow.getJobName();
        String jobCode = timeEntryDetailRow.getJobCode();

        String departmentName = timeEntryDetailRow.getDepartmentName();
        String depertmentCode = timeEntryDetailRow.getDepartmentCode();


        String generalLedgerAccountName = timeEntryDetailRow.getGeneralLedgerAccountName();
        String generalLedgerAccountCode = timeEntryDetailRow.getGeneralLedgerAccountCode();


        if (!Utility.isEmpty(jobCode) && !Utility.isEmpty(jobName)) {

            Job job = timeEntryDetailRow.getJob();
            if (job != null) {
                description = job.displayValue(">");
            } else {
                description = "(#" + jobCode + ") " + jobName;
            }

        } else if (!Utility.isEmpty(depertmentCode) && !Utility.isEmpty(departmentName)) {

            // Departments show only their name, without the code.
            description = departmentName;

        } else if (!Utility.isEmpty(generalLedgerAccountCode) && !Utility.isEmpty(generalLedgerAccountName)) {

            GeneralLedgerAccount account = timeEntryDetailRow.getAccount();
            if (account != null) {
                description = account.displayValue(">");
            } else {
                description = "(#" + generalLedgerAccountCode + ") " + generalLedgerAccountName;
            }
        }

        return description;
    }

    /**
     * Each call queries the database for the Time record by entry id, so this runs once per bound
     * row.
     */
    private String getSecondaryDescription(TimeEntryDetailRow timeEntryDetailRow) {

        String description = "";
        long timeEntryId = timeEntryDetailRow.getTimeEntryId();
        try {
            Time time = DaoHelper.getInstance().getTime(timeEntryId);
            if (time == null) {
                // A missing Time record yields an empty description; an exception instead returns
                // whatever was built before it.
                return "";
            }

            StandardCostCode standardCostCode = time.getStandardCostCode();
            if (standardCostCode != null) {
                // The cost code part has no space after its code and no leading space, while every
                // later part is prefixed with a space; cost code 100 named Labor with shift Day
                // gives "(#100)Labor Day". Without a cost code the result starts with a space.
                description = "(#" + standardCostCode.getCode() + ")" + standardCostCode.getName();
            }

            StandardCategory standardCategory = time.getStandardCategory();
            if (standardCategory != null) {
                description = description + " (#" + standardCategory.getCode() + ")" + standardCategory.getName();
            }

            CertifiedClass certifiedClass = time.getCertifiedClass();
            if (certifiedClass != null) {
                description = description + " (#" + certifiedClass.getCode() + ")" + certifiedClass.getName();
            }

            Shift shift = time.getShift();
            if (shift != null) {
                description = description + " " + shift.getName();
            }


            LaborUnion laborUnion = time.getLaborUnion();
            if (laborUnion != null) {
                description = description + " " + laborUnion.getCode();
            }

            LaborUnionLocal laborUnionLocal = time.getLaborUnionLocal();
            if (laborUnionLocal != null) {
                description = description + " " + laborUnionLocal.getCode();
            }

            LaborUnionClass laborUnionClass = time.getLaborUnionClass();
            if (laborUnionClass != null) {
                description = description + " " + laborUnionClass.getCode();
            }

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return description;
    }

    /**
     * Loads every Time row and returns the first cost code, from any row's standard cost code
     * list, whose job equals the given one; returns null when none matches or when loading fails,
     * including on running out of memory.
     */
    private CostCode getCotCodeFromJob(Job job) {
        Time timeCard;
        try {

            List<Time> timeList = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().list();
            for (int index = 0; index < timeList.size(); index++) {
                timeCard = timeList.get(index);
                StandardCostCode cost = timeCard.getStandardCostCode();
                if (cost != null) {
                    List<CostCode> list = cost.getCostCodeList();
                    for (int costIndex = 0; costIndex < list.size(); costIndex++) {
                        if (list.get(costIndex).getJob().equals(job)) {
                            return list.get(costIndex);
                        }
                    }
                }
            }
        } catch (OutOfMemoryError ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return null;
    }

    /**
     * Caches the row's view lookups; weekDayDateTextView and bottomLineLeft are set only on
     * tablets.
     */
    private static class ViewHolder {
        AppCompatTextView jobTypeNameTextView;
        AppCompatTextView costCodeNameTextView;
        AppCompatTextView payTypeTextView;
        AppCompatTextView unitTextView;
        AppCompatTextView payTypeNameTextView;
        AppCompatTextView payTypePathTextView;

        LinearLayout bottomLineLayout;
        LinearLayout topLineLayout;
        AppCompatTextView weekDayTextView;
        AppCompatTextView weekDayDateTextView;
        RelativeLayout timeEntryDescLayout;
        RelativeLayout emptyHeaderLayout;

        View statusIndicator;
        View bottomLineLeft;
    }
}
