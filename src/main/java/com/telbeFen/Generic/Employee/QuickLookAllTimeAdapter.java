/*
 * Binds a list of TimeEntryDetailRow items to list rows that show a date header, the group, the
 * primary coding, the secondary coding, units and pay type for each time entry. getView reuses row
 * views through a ViewHolder kept in the view tag. Most text comes from the row itself, but the
 * secondary text comes from a database lookup of the Time record by the row's time entry id. The
 * date pattern is taken from RemotePayrollHelper when the adapter is built, with the month spelled
 * out in full. On phones each row also shows the day of month; on tablets that view is skipped.
 */
package com.telbeFen.Generic.Employee;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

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

public class QuickLookAllTimeAdapter extends BaseAdapterEx {
    private static final String CLASS_TAG = QuickLookAllTimeAdapter.class.getSimpleName();
    private List<TimeEntryDetailRow> rowList;
    private LayoutInflater layoutInflater;
    /**
     * The field initializer runs before the constructor body, which always replaces this value, so
     * rows are never formatted with it.
     */
    private String systemDateFormat = "EEEE MMM dd";
    private Context context;

    public QuickLookAllTimeAdapter(Context context) {
        this.context = context;
        layoutInflater = (LayoutInflater) context.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        this.rowList = new ArrayList<>();
        // In date patterns MMM is a short month name and MMMM the full one, so this turns a name
        // such as Jan into January.
        systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, "", "EEEE ").replace("MMM", "MMMM");
    }

    public void setRowList(List<TimeEntryDetailRow> rowList) {
        // The list held until now is emptied before the new one is taken, so any other code still
        // holding that old list object sees it cleared.
        if (this.rowList != null) {
            this.rowList.clear();
        }
        this.rowList = rowList;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        return rowList != null && !rowList.isEmpty() ? rowList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rowList != null && !rowList.isEmpty() ? rowList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Views are looked up once for each inflated row and cached in the tag; recycled rows
            // go straight to being filled.
            convertView = layoutInflater.inflate(R.layout.single_row_all_time_list, parent, false);
            setCustomFont(convertView);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.dateLayout = (LinearLayout) convertView.findViewById(R.id.date_layout);
            if(!BaseActivity.isTablet){
                // Looked up only on phones, so on tablets this field stays null and each use of it
                // needs the same isTablet check, as at the end of the try block.
                viewHolder.weekDayTextView = (AppCompatTextView) convertView.findViewById(R.id.week_day_text_view);
            }
            viewHolder.dateTextView = (AppCompatTextView) convertView.findViewById(R.id.date_text_view);
            viewHolder.groupNameTextView = (AppCompatTextView) convertView.findViewById(R.id.group_name_text_view);
            viewHolder.jobNameTextView = (AppCompatTextView) convertView.findViewById(R.id.job_type_name_text_view);
            viewHolder.costCodeTextView = (AppCompatTextView) convertView.findViewById(R.id.cost_code_name_text_view);
            viewHolder.payTypeTextView = (AppCompatTextView) convertView.findViewById(R.id.pay_type_text_view);
            viewHolder.unitTextView = (AppCompatTextView) convertView.findViewById(R.id.unit_text_view);
            viewHolder.abbreviationTextView = (AppCompatTextView) convertView.findViewById(R.id.abrrevation_text_view);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        try {
            TimeEntryDetailRow row = rowList.get(position);

            // Only the first entry of each date section shows the date header, giving one header
            // per date group; both branches are needed because a recycled row may still have the
            // other visibility.
            viewHolder.dateLayout.setVisibility(row.isSectionFirstEntry() ? View.VISIBLE : View.GONE);
            String dateInString = DateConversion.fromLongToString(row.getTimeEntryDate(), systemDateFormat);
            viewHolder.dateTextView.setText(dateInString);
            viewHolder.groupNameTextView.setText(row.getGroupName());
            String JobCodeName = getTimeEntryPrimaryDescription(row);
            viewHolder.jobNameTextView.setText(JobCodeName);

            String StandardDescription = getSecondaryDescription(row);
            // Descriptions over 60 characters get text size 10 and shorter ones are set back to
            // 14, since a recycled row may still carry the smaller size.
            if (StandardDescription != null && StandardDescription.length() > 60) {
                viewHolder.costCodeTextView.setTextSize(10);
            } else {
                viewHolder.costCodeTextView.setTextSize(14);
            }
            viewHolder.costCodeTextView.setText(StandardDescription);

            viewHolder.unitTextView.setText(Utility.roundOff(row.getTimeUnits()));
            viewHolder.abbreviationTextView.setText(row.getPayTypeAbbreviation());
            viewHolder.payTypeTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            // parseColor throws on a malformed color string; the catch below logs the error and
            // the row is still returned.
            viewHolder.payTypeTextView.setTextColor(Color.parseColor(row.getPayTypeColor()));

            if(!BaseActivity.isTablet){
                viewHolder.weekDayTextView.setText(row.getDayOfMonth());
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return convertView;
    }

    /**
     * Method to get the description for the time entry object (Job/ Department/ Account info)
     *
     * @param dataObject source object
     * @return display name
     */
    private String getTimeEntryPrimaryDescription(TimeEntryDetailRow dataObject) {
        String displayName = context.getString(R.string.label_default_coding);

        String jobName = dataObject.getJobName();
        String jobCode = dataObject.getJobCode();
        String departmentName = dataObject.getDepartmentName();
        String departmentCode = dataObject.getDepartmentCode();
        String accountName = dataObject.getGeneralLedgerAccountName();
        String accountCode = dataObject.getGeneralLedgerAccountCode();

        // Job is checked first, then department, then account, and each is used only when both its
        // code and name are non-empty; if none qualifies, the default coding label stays. Example:
        // jobCode 101 and jobName Roof with no Job object give "(#101) Roof".
        if (!Utility.isEmpty(jobCode) && !Utility.isEmpty(jobName)) {
            Job job = dataObject.getJob();
            if (job != null) {
                displayName = job.displayValue(">");
            } else {
                displayName = "(#" + jobCode + ") " + jobName;
            }
        } else if (!Utility.isEmpty(departmentCode) && !Utility.isEmpty(departmentName)) {
            displayName = departmentName;
        } else if (!Utility.isEmpty(accountCode) && !Utility.isEmpty(accountName)) {
            GeneralLedgerAccount account = dataObject.getAccount();
            if (account != null) {
                displayName = account.displayValue(">");
            } else {
                displayName = "(#" + accountCode + ") " + accountName;
            }
        }
        return displayName;
    }

    /**
     * Builds text from the Time record's coding parts in a fixed order, appending each part only
     * when it is present. Example: cost code 12 named Framing plus shift Night gives "
     * (#12)Framing Night", with a leading space and no space after the ")". A missing Time gives
     * an empty string; on an exception the error is logged and the text built so far is returned.
     */
    private String getSecondaryDescription(TimeEntryDetailRow row) {
        String description = "";

        long timeEntryId = row.getTimeEntryId();
        try {
            // One database lookup each time a row is bound, including when a recycled row is bound
            // again.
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
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return description;
    }

    /**
     * Scans every stored Time entry and returns the first cost code of its standard cost code
     * whose job equals the given job; returns null when nothing matches or when an exception is
     * logged.
     */
    private CostCode getCotCodeFromJob(Job job) {
        CostCode costCode = null;
        try {
            List<Time> timeList = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().list();
            for (Time time : timeList) {
                StandardCostCode standardCostCode = time.getStandardCostCode();
                if (standardCostCode != null) {
                    List<CostCode> timeEntryCostCodeList = standardCostCode.getCostCodeList();
                    for (CostCode tempCostCode : timeEntryCostCodeList) {
                        if (tempCostCode.getJob().equals(job)) {
                            return tempCostCode;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return costCode;
    }

    /**
     * Wrapper class which holds all the views of a time entry row
     */
    private static class ViewHolder {
        /**
         * Header container whose visibility getView switches on isSectionFirstEntry.
         */
        LinearLayout dateLayout;
        AppCompatTextView weekDayTextView;
        AppCompatTextView dateTextView;
        AppCompatTextView groupNameTextView;
        AppCompatTextView jobNameTextView;
        AppCompatTextView costCodeTextView;
        AppCompatTextView payTypeTextView;
        AppCompatTextView unitTextView;
        AppCompatTextView abbreviationTextView;
    }

}
