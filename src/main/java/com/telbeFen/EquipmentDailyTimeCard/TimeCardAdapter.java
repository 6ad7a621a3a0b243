/*
 * Renders each equipment time-card row of a list as one view: a week-day and job header shown only
 * on a section's first entry, cost-code and time descriptions, up to seven editable unit cells
 * taken in the order of the row's cell map, and an action button whose label follows the row's
 * approval status. Rows arrive through setTimeCardRows, which points both the full list and the
 * displayed list at the same object. The filter from getFilter later replaces only the displayed
 * list with rows whose job, primary or secondary description contains the search text. Each cell's
 * edit text is handed back to its cell and each row's button to its row. Clicks, focus, touch and
 * text changes go to caller-supplied listeners, which find the row position or cell through view
 * tags. The row's status and the date lock decide whether cells accept input.
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import com.telbeFen.Database.Equipment;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.Job;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TimeCardAdapter extends BaseAdapterEx implements Filterable {

    private static final String CLASS_TAG = "TimeCardAdapter";

    private Context context;
    private List<EquipmentTimeCardRow> timeCardRows;
    private List<Equipment> employees;
    /**
     * Rows currently displayed. This is the same list object as timeCardRows until a filter
     * publishes a result; count, items and views all come from here.
     */
    private List<EquipmentTimeCardRow> filteredTimeCardRows;
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener;
    private View.OnFocusChangeListener onFocusChangeListener;
    private View.OnTouchListener onTouchListener;
    /**
     * Replaced in the constructor by the localized label. It is used as the job text for a row
     * with no job, both when rendering and when matching the filter.
     */
    private String miscCodes = "Misc Codes";
    /**
     * Replaced in the constructor by the localized label shown when a row has no primary
     * description.
     */
    private String defaultCoding = "Default Coding";
    private OnTextChangedListener onTextChangedListener;
    /**
     * When true, every cell is drawn read-only, whatever the row's approval status.
     */
    private boolean isDateLocked;

    /**
     * The three listeners are stored and attached to every cell or button built later. All row and
     * cell views are inflated through the LayoutInflater obtained here from the context.
     */
    public TimeCardAdapter(Context context, View.OnClickListener onClickListener,
                           View.OnFocusChangeListener onFocusChangeListener,
                           View.OnTouchListener onTouchListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.onFocusChangeListener = onFocusChangeListener;
        this.onTouchListener = onTouchListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeCardRows = new ArrayList<>();
        filteredTimeCardRows = new ArrayList<>();
        employees = new ArrayList<>();
        miscCodes = context.getString(R.string.label_misc_codes);
        defaultCoding = context.getString(R.string.label_default_coding);
    }

    /**
     * Both fields take the same list, so any earlier filter result is dropped. No
     * notifyDataSetChanged is issued here, so the list redraws only when that is called elsewhere.
     */
    public void setTimeCardRows(List<EquipmentTimeCardRow> timeCardRows) {
        this.timeCardRows = timeCardRows;
        this.filteredTimeCardRows = timeCardRows;
    }

    public void setEmployees(List<Equipment> employees) {
        this.employees = employees;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public void setDateLocked(boolean isDateLocked) {
        this.isDateLocked = isDateLocked;
    }

    /**
     * A null or empty displayed list counts as zero rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
            count = filteredTimeCardRows.size();
        }
        return count;
    }

    /**
     * Indexes the displayed list, not the full one, so positions match those used by getView and
     * stored in its tags. Returns null when nothing is displayed.
     */
    @Override
    public Object getItem(int position) {
        if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
            return filteredTimeCardRows.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so a row's id changes when filtering moves it.
        return position;
    }

    /**
     * Row views are inflated and their children cached in a ViewHolder only when no recycled view
     * is supplied. Every call then rebinds all parts from the displayed row at this position,
     * clearing and rebuilding the seven cell slots and the action button. Nothing from a
     * previously bound row is left in those slots. Any exception while binding is logged, and the
     * partly bound view is still returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_equipment_daily_time_card_detail_list, parent, false);
            setCustomFont(convertView);

            viewHolder = new ViewHolder();
            viewHolder.weekDayLayout = convertView.findViewById(R.id.week_day_layout);
            viewHolder.topLineLayout = convertView.findViewById(R.id.top_line_layout);
            viewHolder.jobDetails = convertView.findViewById(R.id.job_detail);
            viewHolder.childJobDetails = convertView.findViewById(R.id.child_job_detail);
            viewHolder.costCodeDetails = convertView.findViewById(R.id.cost_code_detail);
            viewHolder.timeDetails = convertView.findViewById(R.id.time_entry_details);
            viewHolder.jobExplorer = convertView.findViewById(R.id.job_explorer);
            viewHolder.containerList = new ArrayList<>();
            // Seven fixed slots, one per cell column; the cell loop below indexes this list by the
            // cell's order in the row's map.
            viewHolder.containerList.add(convertView.findViewById(R.id.first_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.second_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.third_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.fourth_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.fifth_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.sixth_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.seventh_pay_type_details_layout));


            viewHolder.equipmentNameList = new ArrayList<>();
            viewHolder.equipmentNameList.add(convertView.findViewById(R.id.first_equipment_name));
            viewHolder.equipmentNameList.add(convertView.findViewById(R.id.second_equipment_name));
            viewHolder.equipmentNameList.add(convertView.findViewById(R.id.third_equipment_name));
            viewHolder.equipmentNameList.add(convertView.findViewById(R.id.fourth_equipment_name));
            viewHolder.equipmentNameList.add(convertView.findViewById(R.id.fifth_equipment_name));
            viewHolder.equipmentNameList.add(convertView.findViewById(R.id.sixth_equipment_name));
            viewHolder.equipmentNameList.add(convertView.findViewById(R.id.seventh_equipment_name));
            viewHolder.actionContainer = convertView.findViewById(R.id.entry_action_layout_container);
            convertView.setTag(viewHolder);
        }

        // Read back from the tag in both cases, so fresh and recycled views follow the same
        // binding path.
        viewHolder = (ViewHolder) convertView.getTag();
        try {
            EquipmentTimeCardRow timeCardRow = filteredTimeCardRows.get(position);
            if (timeCardRow.isCanShowJobExplorer()) {
                // A job id of 0 hides the icon with INVISIBLE rather than GONE, so it still takes
                // up its space. The position tag lets the click listener find the row.
                viewHolder.jobExplorer.setVisibility(timeCardRow.getTimeCard().getJobId() == 0 ? View.INVISIBLE : View.VISIBLE);
                viewHolder.jobExplorer.setTag(R.id.job_explorer, position);
                viewHolder.jobExplorer.setOnClickListener(onClickListener);
            } else {
                viewHolder.jobExplorer.setVisibility(View.INVISIBLE);
            }
            // Only a section's first entry shows the week-day header with job details; later
            // entries show the top line in its place.
            if (timeCardRow.isSectionFirstEntry()) {
                viewHolder.weekDayLayout.setVisibility(View.VISIBLE);
                viewHolder.topLineLayout.setVisibility(View.GONE);
                if (timeCardRow.getTimeCard() != null) {
                    viewHolder.jobDetails.setText(timeCardRow.getJobDescription(miscCodes));
                    viewHolder.childJobDetails.setVisibility(Utility.isEmpty(timeCardRow.getChildJobDescription()) ? View.GONE : View.VISIBLE);
                } else {
                    viewHolder.childJobDetails.setVisibility(View.GONE);
                }
            } else {
                viewHolder.weekDayLayout.setVisibility(View.GONE);
                viewHolder.topLineLayout.setVisibility(View.VISIBLE);

            }
            // An empty primary description falls back to the localized default-coding label.
            if (Utility.isEmpty(timeCardRow.getPrimaryDescription())) {
                viewHolder.costCodeDetails.setText(defaultCoding);
            } else {
                viewHolder.costCodeDetails.setText(timeCardRow.getPrimaryDescription());
            }

            viewHolder.timeDetails.setText(timeCardRow.getSecondaryDescription());
            int cellIndex = 0;
            LinkedHashMap<Long, EquipmentTimeCardCell> timeCardCellMap = timeCardRow.getTimeCardCellMap();
            Set<Long> timeCardCellKeys = timeCardCellMap.keySet();
            // Walks the LinkedHashMap in insertion order, so slot 0 gets the first-inserted cell.
            // At most seven cells fit, one per slot in containerList.
            for (Long timeCardCellKey : timeCardCellKeys) {
                LinearLayout weekEntryLayout = viewHolder.containerList.get(cellIndex);
                weekEntryLayout.removeAllViews();
                weekEntryLayout.setVisibility(View.VISIBLE);
                EquipmentTimeCardCell timeCardCell = timeCardCellMap.get(timeCardCellKey);
                // Each cell gets a fresh horizontal wrapper centred in its slot. The
                // removeAllViews call above drops any wrapper left from an earlier bind of a
                // recycled view.
                LinearLayout containerLayout = new LinearLayout(context);
                containerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                containerLayout.setOrientation(LinearLayout.HORIZONTAL);
                containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                weekEntryLayout.addView(containerLayout);
                addTimeCardCell(containerLayout, timeCardCell, timeCardRow.getApprovalStatus(), timeCardRow);
                cellIndex++;
            }
            // Unused slots are cleared and set INVISIBLE, not GONE, so rows with fewer cells keep
            // the same seven columns. For example, 3 cells leave slots 3 to 6 empty and hidden.
            for (; cellIndex < 7; cellIndex++) {
                LinearLayout weekEntryLayout = viewHolder.containerList.get(cellIndex);
                weekEntryLayout.removeAllViews();
                weekEntryLayout.setVisibility(View.INVISIBLE);
            }

            viewHolder.actionContainer.removeAllViews();
            // A new button is inflated on every bind and handed to the row, so the row refers to
            // the button currently on screen.
            View actionBtnView = layoutInflater.inflate(R.layout.time_card_action_button, null, false);
            AppCompatButton actionButton = actionBtnView.findViewById(R.id.entry_action);
            timeCardRow.setApprovalStatusButton(actionButton);
            // With a null status the button is still added, but it gets no label change, no tag
            // and no click listener.
            if (timeCardRow.getApprovalStatus() != null) {
                switch (timeCardRow.getApprovalStatus()) {
                    case ApprovalStatusUnapproved:
                        actionButton.setText(context.getString(R.string.label_promote));
                        break;
                    case ApprovalStatusReady:
                        // A ready row that is empty offers Delete instead of Approve.
                        actionButton.setText(timeCardRow.isEmptyRow() ? context.getString(R.string.label_delete) : context.getString(R.string.label_approve));
                        break;
                    case ApprovalStatusApproved:
                        actionButton.setText(context.getString(R.string.label_reclaim));
                        break;
                    case ApprovalStatusExported:
                        actionButton.setText(context.getString(R.string.label_exported));
                        break;
                }
                // The position tag lets the shared click listener tell which row's button was
                // pressed.
                actionButton.setTag(R.id.entry_action, position);
                actionButton.setOnClickListener(onClickListener);
            }
            viewHolder.actionContainer.addView(actionBtnView);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return convertView;
    }

    /**
     * Builds one unit cell, binds it to timeCardCell through setEditText, and chooses its text,
     * border and fill. The text watcher is attached before any text is set, so the initial setText
     * below already reaches the watcher.
     */
    private void addTimeCardCell(LinearLayout containerLayout, EquipmentTimeCardCell timeCardCell, AppConstants.ApprovalStatus approvalStatus, EquipmentTimeCardRow timeCardRow) {

        View timeCardCellContainer = layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);
        AppCompatEditText timeDetailsTextView = timeCardCellContainer.findViewById(R.id.pay_type_detail_text_view);
        timeDetailsTextView.setTextIsSelectable(true);
        timeDetailsTextView.setLongClickable(false);
        timeDetailsTextView.addTextChangedListener(new TextWatcherEx(timeDetailsTextView, onTextChangedListener));
        timeCardCell.setEditText(timeDetailsTextView);
        EquipmentTime time = timeCardCell.getTime();
        timeDetailsTextView.setHintTextColor(Color.LTGRAY);
        // A stored time with non-zero units shows its rounded value. The border is red when the
        // cell failed or the time does not exist on the server, orange when the time has a
        // description, and the plain rectangle otherwise.
        if (time != null && time.getUnits().doubleValue() != 0.0) {
            timeDetailsTextView.setText(Utility.roundOff(time.getUnits().floatValue()));

            if (timeCardCell.isFailed() || !time.getExistsOnServer()) {
                timeDetailsTextView.setBackground(context.getResources().getDrawable(R.drawable.red_border_backgorund));
            } else if (!Utility.isEmpty(time.getDesc())) {
                timeDetailsTextView.setBackground(context.getResources().getDrawable(R.drawable.orange_border_backgorund));
            } else {
                timeDetailsTextView.setBackground(context.getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }
        } else if (time == null && timeCardCell.getTimeUnit() != 0) {
            timeDetailsTextView.setText(Utility.roundOff(timeCardCell.getTimeUnit()));
        }
        // mutate gives this view its own drawable, so the fill colour set below does not change
        // other views that share the background. The cast requires every background used here to
        // be a GradientDrawable.
        GradientDrawable shape = (GradientDrawable) timeDetailsTextView.getBackground().mutate();
        // Rows that cannot be edited get the read-only treatment: not clickable, not focusable,
        // and a grey fill darkened by shadeHexColor. Editable rows that are approved, unapproved
        // or exported, or that have a locked date, get the same treatment.
        if (!timeCardRow.canEdit()) {
            timeDetailsTextView.setClickable(false);
            timeDetailsTextView.setFocusable(false);
            shape.setColor(Color.parseColor(Utility.shadeHexColor("#" + "C0C0C0", -0.4f)));
        } else if ((approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved || approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved || approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusExported) || isDateLocked) {
            timeDetailsTextView.setClickable(false);
            timeDetailsTextView.setFocusable(false);
            shape.setColor(Color.parseColor(Utility.shadeHexColor("#" + "C0C0C0", -0.4f)));
        } else {
            shape.setColor(Color.parseColor("#FFFFFF"));
            timeDetailsTextView.setOnFocusChangeListener(onFocusChangeListener);
            timeDetailsTextView.setOnTouchListener(onTouchListener);
            // Stores the cell object under this id, so the focus and touch listeners can reach it
            // from the view they receive.
            timeDetailsTextView.setTag(R.id.pay_type_detail_text_view, timeCardCell);
        }
        containerLayout.addView(timeCardCellContainer);
    }

    /**
     * Holds a row's child views, looked up once per inflated row, so rebinding skips findViewById.
     */
    private static class ViewHolder {
        LinearLayout weekDayLayout;
        View topLineLayout;
        AppCompatTextView jobDetails;
        AppCompatTextView childJobDetails;
        AppCompatTextView costCodeDetails;
        AppCompatTextView timeDetails;
        AppCompatImageView jobExplorer;
        List<LinearLayout> containerList;
        List<AppCompatTextView> equipmentNameList;
        LinearLayout actionContainer;

    }

    /**
     * Each call returns a new Filter. By the Filter contract, performFiltering runs on a worker
     * thread and publishResults on the UI thread, where the displayed list is swapped.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {

                if (results != null) {
                    // Replaces only the displayed list; timeCardRows stays intact for the next
                    // search.
                    filteredTimeCardRows = (List<EquipmentTimeCardRow>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<EquipmentTimeCardRow> filteredResults;

                // A null or empty constraint restores the full list object itself, not a copy.
                if (!TextUtils.isEmpty(constraint)) {
                    // The query and every field are lower-cased with the default locale, so
                    // matching ignores case. For example, "EXC" matches the description
                    // "Excavation".
                    constraint = constraint.toString().toLowerCase(Locale.getDefault());
                    filteredResults = new ArrayList<>();
                    if (timeCardRows != null && !timeCardRows.isEmpty()) {
                        for (EquipmentTimeCardRow row : timeCardRows) {
                            Job job = row.getTimeCard().getJob();
                            // A row without a job is matched against the localized misc-codes
                            // label.
                            String jobDescription = job == null ? miscCodes : job.displayValue();
                            String primaryDescription = row.getPrimaryDescription();
                            String secondaryDescription = row.getSecondaryDescription();
                            // Rows whose three texts are all empty are skipped.
                            if (Utility.isEmpty(jobDescription) && Utility.isEmpty(primaryDescription) && Utility.isEmpty(secondaryDescription)) {
                                continue;
                            }
                            jobDescription = jobDescription.toLowerCase(Locale.getDefault());
                            primaryDescription = primaryDescription.toLowerCase(Locale.getDefault());
                            secondaryDescription = secondaryDescription.toLowerCase(Locale.getDefault());
                            // A row matches when any one of the three texts contains the query as
                            // a substring.
                            if (jobDescription.contains(constraint) || primaryDescription.contains(constraint) || secondaryDescription.contains(constraint)) {
                                filteredResults.add(row);
                            }
                        }
                    }
                } else {
                    filteredResults = timeCardRows;
                }
                results.values = filteredResults;
                results.count = filteredResults.size();
                return results;
            }
        };
    }
}
