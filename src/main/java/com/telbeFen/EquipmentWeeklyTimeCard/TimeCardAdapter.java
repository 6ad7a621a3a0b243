/*
 * Binds a list of equipment time card rows to row views and lets the list be narrowed by search
 * text. Each row shows a job header only on the first entry of a section, then cost code and time
 * text, one editable cell per day in up to seven day containers, and an action button whose label
 * follows the row's approval status. setTimeCardRows points the full and filtered lists at the
 * same list, and the Filter later swaps in a narrowed list; getCount, getItem and getView all read
 * the filtered list. Whether a cell can be edited depends on the row's edit flag, its approval
 * status and the locked dates. Positions stored as view tags let the caller's click, focus, touch
 * and text listeners find the row or cell.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * Class to populate the tile(cards) regarding equipment time card details
 */
/* TimeCardAdapter */
public class TimeCardAdapter extends BaseAdapterEx implements Filterable {
    /**
     * Log tag used when getView catches a binding error.
     */
    private static final String CLASS_TAG = TimeCardAdapter.class.getSimpleName();

    /* ViewHolder */
    private static class ViewHolder {

        // Straight line layout
        View topLineLayout;

        // Linear layout
        LinearLayout weekDayLayout;

        // Text View
        AppCompatTextView  jobDetails;
        AppCompatTextView  childJobDetails;
        AppCompatTextView  costCodeDetails;
        AppCompatTextView  timeDetails;

        // Image View
        AppCompatImageView  jobExplorer;

        // Linear Layout
        List<LinearLayout> containerList;

        // Day Name
        List<AppCompatTextView>  dayNameList;

        // Date
        List<AppCompatTextView>  dateNameList;

        LinearLayout actionContainer;
    }

    private LayoutInflater                    layoutInflater;
    private Context                           context;
    private List<EquipmentTimeCardRow> timeCardRows;
    private List<EquipmentTimeCardRow> filteredTimeCardRows;
    private List<Long>                        lockedDateList;
    private View.OnClickListener   onClickListener;
    private OnTextChangedListener  onTextChangedListener;
    private View.OnFocusChangeListener onFocusChangeListener;
    private View.OnTouchListener onTouchListener;
    /**
     * These defaults are replaced in the constructor by string resources and the system date
     * format.
     */
    private String miscCodes       = "Misc Codes";
    private String defaultCoding   = "Default Coding";
    private String systemDateFormat = "MMM dd";

    public TimeCardAdapter(final Context context, final View.OnClickListener onClickListener, final View.OnFocusChangeListener onFocusChangeListener, final View.OnTouchListener onTouchListener) {
        this.context             = context;
        this.onClickListener = onClickListener;
        this.onFocusChangeListener = onFocusChangeListener;
        this.onTouchListener = onTouchListener;
        this.layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Create time card row lists
        this.timeCardRows         = new ArrayList<>();
        this.filteredTimeCardRows = new ArrayList<>();

        // Locked Dates list
        this.lockedDateList = new ArrayList<>();

        this.miscCodes = context.getString(R.string.label_misc_codes);
        this.defaultCoding = context.getString(R.string.label_default_coding);

        // Pattern used to format each day's date label in getView; the four flags are passed
        // through to the helper as they stand.
        this.systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true,true,false,true);
    }

    /**
     * Both fields refer to the same list object, so any earlier filter result is dropped and the
     * full list is shown again.
     */
    public void setTimeCardRows(final List<EquipmentTimeCardRow> timeCardRows) {
        this.timeCardRows = timeCardRows;
        this.filteredTimeCardRows = this.timeCardRows;
    }

    /**
     * Each cell's getCurrentDate is checked against this list with contains, so a match locks that
     * cell.
     */
    public void setLockedDateList(final List<Long> lockedDateList) {
        this.lockedDateList = lockedDateList;
    }

    /**
     * Must be set before rows are bound, because addTimeCardCell hands the current listener to
     * each new TextWatcherEx.
     */
    public void setOnTextChangedListener(final OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * Counts the filtered list, so the count shrinks after a search and is 0 when the list is null
     * or empty.
     */
    @Override
    public int getCount() {

        // Row count
        if (this.filteredTimeCardRows != null && !this.filteredTimeCardRows.isEmpty()) {
            return this.filteredTimeCardRows.size();
        }
        return 0;
    }

    /**
     * Returns null when the filtered list is null or empty; otherwise p indexes the filtered list.
     */
    @Override
    public Object getItem(int p) {

        // Return row item
        if (this.filteredTimeCardRows != null && !this.filteredTimeCardRows.isEmpty()) {
            return this.filteredTimeCardRows.get(p);
        }
        return null;
    }

    @Override
    public long getItemId(int p) {
        // The id is only the position, so after filtering the same id can refer to a different
        // row.
        return p;
    }

    @Override
    public View getView(final int p, View rowView, final ViewGroup parent) {

        // Release memory
        System.gc();

        // Create view
        if (rowView == null) {
            // Passing the parent with attachToRoot false lets the inflated root take layout params
            // from the list without being added to it.
            rowView = this.layoutInflater.inflate(R.layout.single_row_time_card_details_list, parent, false);
            setCustomFont(rowView);

            // Create view holder for row view
            final ViewHolder viewHolder = new ViewHolder();

            // Job linear layout
            viewHolder.weekDayLayout = rowView.findViewById(R.id.week_day_layout);

            viewHolder.topLineLayout = rowView.findViewById(R.id.top_line_layout);

            // Job title
            viewHolder.jobDetails = rowView.findViewById(R.id.job_detail);
            viewHolder.childJobDetails = rowView.findViewById(R.id.child_job_detail);

            // Cost code
            viewHolder.costCodeDetails = rowView.findViewById(R.id.cost_code_detail);

            // Time details
            viewHolder.timeDetails = rowView.findViewById(R.id.time_entry_details);

            // Job explorer
            viewHolder.jobExplorer = rowView.findViewById(R.id.job_explorer);

            // The order here, first to seventh, is the order in which the day loop fills
            // containers.
            viewHolder.containerList = new ArrayList<>();
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.first_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.second_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.third_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.fourth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.fifth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.sixth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.seventh_pay_type_details_layout));

            viewHolder.dayNameList = new ArrayList<>();
            viewHolder.dayNameList.add((AppCompatTextView) rowView.findViewById(R.id.first_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) rowView.findViewById(R.id.second_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) rowView.findViewById(R.id.third_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) rowView.findViewById(R.id.fourth_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) rowView.findViewById(R.id.fifth_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) rowView.findViewById(R.id.sixth_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) rowView.findViewById(R.id.seventh_day_name));

            // Date list
            viewHolder.dateNameList = new ArrayList<>();
            viewHolder.dateNameList.add((AppCompatTextView) rowView.findViewById(R.id.first_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) rowView.findViewById(R.id.second_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) rowView.findViewById(R.id.third_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) rowView.findViewById(R.id.fourth_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) rowView.findViewById(R.id.fifth_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) rowView.findViewById(R.id.sixth_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) rowView.findViewById(R.id.seventh_day_month_and_date));

            viewHolder.actionContainer = rowView.findViewById(R.id.entry_action_layout_container);

            // Set view holder
            rowView.setTag(viewHolder);
        }

        // Get view holder
        final ViewHolder viewHolder = (ViewHolder) rowView.getTag();
        // Any exception while binding is logged and the row view is still returned, possibly only
        // partly bound.
        try {
            // Get current row
            final EquipmentTimeCardRow timeCardRow = this.filteredTimeCardRows.get(p);

            // Handle job explorer visibility
            if(timeCardRow.isCanShowJobExplorer()) {
                // The explorer icon stays hidden when jobId is 0. Its tag carries the position p,
                // which indexes the filtered list, for the click listener.
                viewHolder.jobExplorer.setVisibility(timeCardRow.getTimeCard().getJobId() == 0 ? View.INVISIBLE : View.VISIBLE);
                viewHolder.jobExplorer.setTag(R.id.job_explorer, p);
                viewHolder.jobExplorer.setOnClickListener(this.onClickListener);
            } else {
                viewHolder.jobExplorer.setVisibility(View.INVISIBLE);
            }

            // Check first entry for the day
            if (timeCardRow.isSectionFirstEntry()) {

                // Show day name
                viewHolder.weekDayLayout.setVisibility(View.VISIBLE);
                viewHolder.topLineLayout.setVisibility(View.GONE);

                // Setting job title and description
                if (timeCardRow.getTimeCard() != null) {

                    // Set job title and description
                    viewHolder.jobDetails.setText(timeCardRow.getJobDescription(this.miscCodes));
                    viewHolder.childJobDetails.setText(timeCardRow.getChildJobDescription());
                    // The child job line is shown only when its description is not empty.
                    viewHolder.childJobDetails.setVisibility(!Utility.isEmpty(timeCardRow.getChildJobDescription()) ? View.VISIBLE : View.GONE);
                } else {

                    // Hide child job description
                    viewHolder.childJobDetails.setVisibility(View.GONE);
                }
            } else {

                // Hide day name
                viewHolder.weekDayLayout.setVisibility(View.GONE);
                viewHolder.topLineLayout.setVisibility(View.VISIBLE);
            }

            // Setting time card details
            String costCodeDetails = timeCardRow.getPrimaryDescription();

            // Setting cost code and pay type details
            if(Utility.isEmpty(costCodeDetails)) {
                viewHolder.costCodeDetails.setText(this.defaultCoding);
            } else {
                viewHolder.costCodeDetails.setText(costCodeDetails);
            }

            // Setting time details
            viewHolder.timeDetails.setText(timeCardRow.getSecondaryDescription());

            // Setting pay type details
            int                                           d      = 0;
            final LinkedHashMap<Long, EquipmentTimeCardCell> pMap   = timeCardRow.getTimeCardCellMap();
            final Iterator<Long>                             dayIterator = pMap.keySet().iterator();
            while (dayIterator.hasNext()) {

                // Get current container
                final LinearLayout  linearLayout = viewHolder.containerList.get(d);
                // A recycled view still holds the cells of its previous row, so they are cleared
                // first.
                linearLayout.removeAllViews();
                linearLayout.setVisibility(View.VISIBLE);

                // Get date
                final Long  date = dayIterator.next();

                // Pay type details
                final EquipmentTimeCardCell payTypeDetails = pMap.get(date);

                // Show day name and date
                if (timeCardRow.isSectionFirstEntry()) {
                    final Date dateObj = new Date(date);
                    final String dayName = (String) DateFormat.format("EEE", dateObj); // Thu
                    final String dateValue = (String) DateFormat.format(this.systemDateFormat, dateObj);

                    // Show day name and date
                    final AppCompatTextView dayNameText = viewHolder.dayNameList.get(d);
                    dayNameText.setText(dayName);

                    // Show date and month value
                    final AppCompatTextView dateText = viewHolder.dateNameList.get(d);
                    dateText.setText(dateValue);
                }

                // Entry layout
                final LinearLayout entryLayout = new LinearLayout(this.context);
                entryLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                entryLayout.setOrientation(LinearLayout.HORIZONTAL);
                entryLayout.setGravity(Gravity.CENTER);

                // Add entry layout
                linearLayout.addView(entryLayout);

                // Prepare time card cell
                addTimeCardCell(entryLayout, payTypeDetails, timeCardRow.getApprovalStatus(), timeCardRow);

                // Increase day
                d++;
            }

            // Add action button
            viewHolder.actionContainer.removeAllViews();

            // Create view
            final View actionButtonView = this.layoutInflater.inflate(R.layout.time_card_action_button, null, false);

            // Get action button
            final AppCompatButton actionButton = actionButtonView.findViewById(R.id.entry_action);

            // Set action button
            timeCardRow.setApprovalStatusButton(actionButton);

            // Check approval status
            if(timeCardRow.getApprovalStatus() != null) {

                // Adding prefix
                switch (timeCardRow.getApprovalStatus()) {
                    case ApprovalStatusApproved:
                        actionButton.setText(this.context.getString(R.string.label_reclaim));
                        break;
                    case ApprovalStatusReady:
                        // A Ready row offers Delete when it is empty and Approve otherwise.
                        actionButton.setText(timeCardRow.isEmptyRow() ? this.context.getString(R.string.label_delete) : this.context.getString(R.string.label_approve));
                        break;
                    case ApprovalStatusUnapproved:
                        actionButton.setText(this.context.getString(R.string.label_promote));
                        break;
                    case ApprovalStatusExported:
                        actionButton.setText(this.context.getString(R.string.label_exported));
                        break;
                }

                // Set tag index and on click listener
                actionButton.setTag(R.id.entry_action, p);
                actionButton.setOnClickListener(onClickListener);
            }

            // Add to view holder
            viewHolder.actionContainer.addView(actionButtonView);
        } catch (final Exception exObj) {
            LogUtility.printErrorMessage(CLASS_TAG, exObj);
        }

        return rowView;
    }

    /**
     * Inflates one editable cell, hooks its text watcher, and registers the edit text on the cell.
     * It shows the saved or pending units, picks a border, then either locks the cell or wires it
     * for editing, and adds it to the given layout.
     */
    private void addTimeCardCell(final LinearLayout layout, final EquipmentTimeCardCell payTypeDetails, final AppConstants.ApprovalStatus approvalStatus, final EquipmentTimeCardRow timeCardRow) {

        // Entry layout
        final View              entryView         = this.layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);
        final AppCompatEditText edtTextView = entryView.findViewById(R.id.pay_type_detail_text_view);
        // Text can be selected but long click is turned off.
        edtTextView.setTextIsSelectable(true);
        edtTextView.setLongClickable(false);

        edtTextView.addTextChangedListener(new TextWatcherEx(edtTextView, this.onTextChangedListener));

        // The cell keeps a reference to its edit text so the value can be read or changed through
        // the cell.
        payTypeDetails.setEditText(edtTextView);

        // Preparing time card cell
        final EquipmentTime equipmentTime = payTypeDetails.getTime();
        // A saved time with units of 0 leaves the box blank. Any other value is shown after
        // Utility.roundOff.
        if ((equipmentTime != null) && (equipmentTime.getUnits().doubleValue() != 0.0)) {
            edtTextView.setText(Utility.roundOff(equipmentTime.getUnits().floatValue()));

            // Highlighting the text box
            if (payTypeDetails.isFailed() || !equipmentTime.getExistsOnServer()) {
                edtTextView.setBackground(this.context.getResources().getDrawable(R.drawable.red_border_backgorund));
            } else if (!Utility.isEmpty(equipmentTime.getDesc())) {
                edtTextView.setBackground(this.context.getResources().getDrawable(R.drawable.orange_border_backgorund));
            } else {
                edtTextView.setBackground(this.context.getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }
        } else if ((equipmentTime == null) && (payTypeDetails.getTimeUnit() != 0)) {
            edtTextView.setText(Utility.roundOff(payTypeDetails.getTimeUnit()));
        }

        // Checking approval status
        final GradientDrawable  gradientDrawable  = (GradientDrawable) edtTextView.getBackground().mutate();
        // The cell is locked when the row cannot be edited, when the status is Approved,
        // Unapproved or Exported, or when its date is in the locked list. For example, a Ready row
        // with an unlocked date stays editable.
        if ((timeCardRow.canEdit() == false) || (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved) || (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved) || (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusExported) || (this.lockedDateList.contains(payTypeDetails.getCurrentDate()) != false)) {
            edtTextView.setClickable(false);
            edtTextView.setFocusable(false);
            gradientDrawable.setColor(Color.parseColor("#CECECE"));
        } else {
            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
            edtTextView.setOnFocusChangeListener(this.onFocusChangeListener);
            edtTextView.setOnTouchListener(this.onTouchListener);
            // The tag carries the cell itself so the focus and touch listeners can reach its data.
            edtTextView.setTag(R.id.pay_type_detail_text_view, payTypeDetails);
        }

        // Add view
        layout.addView(entryView);
    }

    /**
     * Each call returns a new Filter that reads the full list and writes the filtered list of this
     * adapter.
     */
    @Override
    public Filter getFilter() {

        // Filter for time card rows
        return new Filter() {

            @Override
            protected void publishResults(final CharSequence constraint, final Filter.FilterResults results) {

                // Check result
                if (results != null) {
                    // Replaces the filtered list with the result and redraws the list. Null
                    // results only invalidate the data.
                    TimeCardAdapter.this.filteredTimeCardRows = (List<EquipmentTimeCardRow>) results.values;
                    TimeCardAdapter.this.notifyDataSetChanged();
                } else {
                    TimeCardAdapter.this.notifyDataSetInvalidated();
                }

            }

            @Override
            protected Filter.FilterResults performFiltering(final CharSequence constraint) {
                List<EquipmentTimeCardRow>     filteredList;
                final FilterResults                 results      = new FilterResults();

                // Check filter text
                if (!TextUtils.isEmpty(constraint)) {
                    final String filterString = constraint.toString().toLowerCase(Locale.getDefault());

                    // Filtered list
                    filteredList = new ArrayList<EquipmentTimeCardRow>();

                    // Check time card
                    if ((TimeCardAdapter.this.timeCardRows != null) && (TimeCardAdapter.this.timeCardRows.isEmpty() == false)) {

                        // Time card list
                        for (final EquipmentTimeCardRow jobObj : TimeCardAdapter.this.timeCardRows) {

                            // Get description
                            final String name = jobObj.getTimeCard().getJob() == null ?  TimeCardAdapter.this.miscCodes : jobObj.getTimeCard().getJob().displayValue();
                            final String primaryDesc = jobObj.getPrimaryDescription();
                            final String secondaryDesc = jobObj.getSecondaryDescription();

                            // Check search text
                            if(Utility.isEmpty(name) == false || Utility.isEmpty(primaryDesc) == false || Utility.isEmpty(secondaryDesc) == false) {
                                String filteredName = name.toLowerCase(Locale.getDefault());
                                String filteredPrimaryDesc = primaryDesc == null ? "" : primaryDesc.toLowerCase(Locale.getDefault());
                                String filteredSecondaryDesc = secondaryDesc == null ? "" : secondaryDesc.toLowerCase(Locale.getDefault());
                                if (filteredName.contains(filterString) || filteredPrimaryDesc.contains(filterString) || filteredSecondaryDesc.contains(filterString)) {
                                    filteredList.add(jobObj);
                                }
                            }
                        }
                    }
                } else {

                    // No filter text, use all rows
                    filteredList = TimeCardAdapter.this.timeCardRows;
                }
                results.values = filteredList;
                // The count matches the list that publishResults installs.
                results.count = filteredList.size();

                return results;
            }
        };
    }
}
