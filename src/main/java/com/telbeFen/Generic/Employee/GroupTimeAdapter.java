/*
 * Binds a list of TimeEntryDetailRow items to list rows, one time entry per row, grouped into day
 * sections with empty header rows between them. The caller passes a prepared list through
 * setRowList. getView then reads each row's section flags to show the weekday only on a section's
 * first row and to place the separator lines. Each row's text comes from two helpers:
 * getTimeEntryPrimaryDescription picks job, department or ledger account coding from the row, and
 * getSecondaryDescription loads the stored Time record and joins its coding. The quick-look flag
 * and the shared tablet flag choose the layout and which views are used, so the quick-look flag
 * must be set before the first row is drawn.
 */
package com.telbeFen.Generic.Employee;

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

public class GroupTimeAdapter extends BaseAdapterEx {
    private static final String CLASS_TAG = "GroupTimeAdapter";
    private Context context;
    private LayoutInflater layoutInflater;
    private List<TimeEntryDetailRow> rowList;
    /**
     * The constructor replaces this with the system date format; it is used only for the date
     * beside the weekday on tablets.
     */
    private String systemDateFormat = "MMM dd";

    public GroupTimeAdapter(final Context context) {
        this.context = context;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.rowList = new ArrayList<>();
        this.systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
    }

    /**
     * The current list is emptied before the new one is taken, so callers must pass a fresh list
     * rather than the one already held, or its rows would be cleared. Callers must also call
     * notifyDataSetChanged afterwards, because this method does not.
     */
    public void setRowList(List<TimeEntryDetailRow> rowList) {
        if (this.rowList != null) this.rowList.clear();
        this.rowList = rowList;
    }

    // Set when the adapter is shown in the group quick look
    private boolean isCalledFromQuickLook;

    /**
     * Read only when a row view is inflated, so changing it after rows exist leaves recycled views
     * with the old layout and holder.
     */
    public void setCalledFromQuickLook(boolean isCalledFromQuickLook) {
        this.isCalledFromQuickLook = isCalledFromQuickLook;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, giving zero rows.
        if (rowList == null || rowList.isEmpty())
            return 0;
        return rowList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no rows; otherwise an out-of-range position throws from the
        // list.
        if (rowList == null || rowList.isEmpty())
            return null;

        return rowList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they do not follow a row when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view is built only when there is none to recycle; a recycled view keeps the holder and
        // layout chosen when it was inflated.
        if (convertView == null) {

            if (isCalledFromQuickLook) {
                convertView = layoutInflater.inflate(R.layout.single_row_group_time_list, parent, false);
            } else {
                convertView = layoutInflater.inflate(R.layout.single_row_time_entry_details_list, parent, false);
            }

            setCustomFont(convertView);

            viewHolder = new ViewHolder();
            viewHolder.emptyHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.empty_header_layout);
            viewHolder.timeEntryDescLayout = (RelativeLayout) convertView.findViewById(R.id.time_entry_description_layout);
            viewHolder.topLineLayout = (LinearLayout) convertView.findViewById(R.id.top_line_layout);
            viewHolder.weekDayTextView = (AppCompatTextView) convertView.findViewById(R.id.week_day);
            // The date view is looked up only on tablets; on phones this holder field stays null,
            // so every use below is guarded by the same flag.
            if (BaseActivity.isTablet) {
                viewHolder.weekDayDateTextView = (AppCompatTextView) convertView.findViewById(R.id.week_day_date_text_view);
            }
            viewHolder.jobTypeNameTextView = (AppCompatTextView) convertView.findViewById(R.id.job_type_name_text_view);
            viewHolder.costCodeNameTextView = (AppCompatTextView) convertView.findViewById(R.id.cost_code_name_text_view);
            viewHolder.payTypeTextView = (AppCompatTextView) convertView.findViewById(R.id.pay_type_text_view);
            viewHolder.unitTextView = (AppCompatTextView) convertView.findViewById(R.id.unit_text_view);
            viewHolder.payTypeNameTextView = (AppCompatTextView) convertView.findViewById(R.id.pay_type_name_text_view);
            viewHolder.bottomLineLayout = (LinearLayout) convertView.findViewById(R.id.bottom_line_layout);
            viewHolder.statusIndicator = convertView.findViewById(R.id.time_entry_color);

            if (BaseActivity.isTablet) {
                viewHolder.bottomLineLeft = convertView.findViewById(R.id.bottom_line_left);
            }
            // The approval status view exists only in the non-quick-look layout.
            if (!isCalledFromQuickLook) {
                viewHolder.payTypePathTextView = (AppCompatTextView) convertView.findViewById(R.id.pay_type_path_text_view);
            }
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        // Any failure while binding is logged, and the partly bound view is still returned.
        try {
            TimeEntryDetailRow rowDetail = rowList.get(position);
            // Orange by default; rows with no server key or with local changes turn gray. The
            // color is reset on every bind because views are recycled.
            viewHolder.statusIndicator.setBackgroundColor(context.getResources().
                    getColor(R.color.orange));

            if (rowDetail.getServerKey() == null || rowDetail.isDirty()) {
                viewHolder.statusIndicator.setBackgroundColor(Color.GRAY);
            }

            // Header rows are blank separators between days: only the empty layout shows, and no
            // other field is bound.
            if (rowDetail.isSectionHeaderEntry()) {
                viewHolder.emptyHeaderLayout.setVisibility(View.VISIBLE);
                viewHolder.timeEntryDescLayout.setVisibility(View.GONE);
                return convertView;
            } else {
                viewHolder.emptyHeaderLayout.setVisibility(View.GONE);
                viewHolder.timeEntryDescLayout.setVisibility(View.VISIBLE);
            }
            // Only a day's first row shows the weekday; other rows clear it explicitly, since a
            // recycled view may still hold text from an earlier first row.
            if (rowDetail.isSectionFirstEntry()) {
                if (BaseActivity.isTablet) {
                    viewHolder.weekDayDateTextView.setText(DateConversion.fromLongToString(rowDetail.getTimeEntryDate(), systemDateFormat));
                    viewHolder.weekDayTextView.setText(rowDetail.getWeekday().toUpperCase());
                } else {
                    viewHolder.weekDayTextView.setText(rowDetail.getWeekday());
                }
            } else {
                viewHolder.weekDayTextView.setText("");
                if (BaseActivity.isTablet) {
                    viewHolder.weekDayDateTextView.setText("");
                }
            }

            // The top line separates days, so it is hidden on the very first row of the list even
            // though that row starts a section.
            viewHolder.topLineLayout.setVisibility(rowDetail.isSectionFirstEntry() && position != 0 ? View.VISIBLE : View.GONE);
            if (BaseActivity.isTablet) {
                // On tablets a left line closes each day's last row.
                viewHolder.bottomLineLeft.setVisibility(rowDetail.isSectionLastEntry() ? View.VISIBLE : View.GONE);
            }

            viewHolder.jobTypeNameTextView.setText(getTimeEntryPrimaryDescription(rowDetail));
            // The threshold is strictly over 60 characters: 61 characters gives size 8 on phones,
            // and exactly 60 keeps 12.
            String secondaryDesc = getSecondaryDescription(rowDetail);
            // Long descriptions get a smaller font
            if (secondaryDesc != null && secondaryDesc.length() > 60)
                viewHolder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 10 : 8);
            else
                viewHolder.costCodeNameTextView.setTextSize(BaseActivity.isTablet ? 14 : 12);
            viewHolder.costCodeNameTextView.setText(secondaryDesc);

            if (!isCalledFromQuickLook) {
                // The status text is compared with the localized approved and ready labels:
                // approved shows gray, ready shows black, and anything else shows dark red.
                viewHolder.payTypePathTextView.setText(rowDetail.getNamedApprovalStatus());

                if (rowDetail.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_approved))) {
                    viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.darker_gray));

                } else if (rowDetail.getNamedApprovalStatus().equalsIgnoreCase(context.getString(R.string.label_ready))) {
                    viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.black));

                } else {
                    viewHolder.payTypePathTextView.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                }
            }

            viewHolder.unitTextView.setText(Utility.roundOff(rowDetail.getTimeUnits()));
            viewHolder.payTypeNameTextView.setText(rowDetail.getPayTypeAbbreviation());

            // The pay type view draws a glyph from the icon font, tinted by the pay type's color
            // string; a missing or malformed color makes parseColor throw, which the surrounding
            // catch logs.
            viewHolder.payTypeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            viewHolder.payTypeTextView.setTextColor(Color.parseColor(rowDetail.getPayTypeColor()));

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return convertView;
    }

    /**
     * Chooses coding in a fixed order: job first, then department, then general ledger account,
     * each used only when both its code and name are non-empty; if none qualifies, the
     * default-coding label is returned. A job or account object, when present, supplies its own
     * display value joined with '>'. Otherwise code and name are combined, so job code 12 with
     * name Site gives '(#12) Site'.
     */
    private String getTimeEntryPrimaryDescription(TimeEntryDetailRow timeEntry) {
        String description = context.getString(R.string.label_default_coding);
        String jobName = timeEntry.getJobName();
        String jobCode = timeEntry.getJobCode();
        String departmentName = timeEntry.getDepartmentName();
        String departmentCode = timeEntry.getDepartmentCode();
        String generalLedgerAccountName = timeEntry.getGeneralLedgerAccountName();
        String generalLedgerAccountCode = timeEntry.getGeneralLedgerAccountCode();

        if (!Utility.isEmpty(jobCode) && !Utility.isEmpty(jobName)) {
            Job job = timeEntry.getJob();
            if (job != null) {
                description = job.displayValue(">");
            } else {
                description = "(#" + jobCode + ") " + jobName;
            }
        } else if (!Utility.isEmpty(departmentCode) && !Utility.isEmpty(departmentName)) {
            // A department shows its name only, without the code.
            description = departmentName;
        } else if (!Utility.isEmpty(generalLedgerAccountCode) && !Utility.isEmpty(generalLedgerAccountName)) {
            GeneralLedgerAccount account = timeEntry.getAccount();
            if (account != null) {
                description = account.displayValue(">");
            } else {
                description = "(#" + generalLedgerAccountCode + ") " + generalLedgerAccountName;
            }
        }
        return description;
    }

    /**
     * Builds the text from the stored Time record, looked up by the row's time entry id, not from
     * the row itself; a missing record or any failure gives an empty string. Coded parts are
     * written as ' (#code)name', and the shift and union parts as a space plus a name or code, in
     * a fixed order. Cost code 100 'Labor' with shift 'Night' gives ' (#100)Labor Night', leading
     * space included.
     */
    private String getSecondaryDescription(TimeEntryDetailRow timeEntry) {
        String description = "";
        long timeEntryId = timeEntry.getTimeEntryId();
        try {
            Time time = DaoHelper.getInstance().getTime(timeEntryId);
            if (time != null) {
                StandardCostCode standardCostCode = time.getStandardCostCode();
                if (standardCostCode != null) {
                    description = " (#" + standardCostCode.getCode() + ")" + standardCostCode.getName();
                }
                StandardCategory standardCategory = time.getStandardCategory();
                if (standardCategory != null) {
                    description += " (#" + standardCategory.getCode() + ")" + standardCategory.getName();
                }

                CertifiedClass certifiedClass = time.getCertifiedClass();
                if (certifiedClass != null) {
                    description += " (#" + certifiedClass.getCode() + ")" + certifiedClass.getName();
                }

                Shift shift = time.getShift();
                if (shift != null) {
                    description += " " + shift.getName();
                }

                LaborUnion laborUnion = time.getLaborUnion();
                if (laborUnion != null) {
                    description += " " + laborUnion.getCode();
                }

                LaborUnionLocal laborUnionLocal = time.getLaborUnionLocal();
                if (laborUnionLocal != null) {
                    description += " " + laborUnionLocal.getCode();
                }

                LaborUnionClass laborUnionClass = time.getLaborUnionClass();
                if (laborUnionClass != null) {
                    description += " " + laborUnionClass.getCode();
                }
            }


        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return description;
    }

    /**
     * Scans every stored Time record, and for each one with a standard cost code checks that
     * code's cost codes. It returns the first cost code whose job equals the given job, or null
     * when none matches or the scan fails; an out-of-memory error is caught as well.
     */
    private CostCode getCotCodeFromJob(Job job) {
        try {
            List<Time> timeList = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().list();

            for (Time time : timeList) {
                StandardCostCode standardCostCode = time.getStandardCostCode();
                if (standardCostCode != null) {
                    List<CostCode> list = standardCostCode.getCostCodeList();
                    for (CostCode costCode : list) {
                        if (costCode.getJob().equals(job))
                            return costCode;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return null;
    }

    /**
     * Holds the views of one inflated row so getView skips repeated lookups; fields for views
     * absent from the chosen layout or device type stay null.
     */
    private static class ViewHolder {
        View statusIndicator;
        RelativeLayout emptyHeaderLayout;
        RelativeLayout timeEntryDescLayout;
        LinearLayout topLineLayout;
        AppCompatTextView weekDayTextView;
        AppCompatTextView weekDayDateTextView;
        AppCompatTextView jobTypeNameTextView;
        AppCompatTextView costCodeNameTextView;
        AppCompatTextView payTypeTextView;
        AppCompatTextView unitTextView;
        AppCompatTextView payTypeNameTextView;
        AppCompatTextView payTypePathTextView;
        LinearLayout bottomLineLayout;
        View bottomLineLeft;
    }
}
