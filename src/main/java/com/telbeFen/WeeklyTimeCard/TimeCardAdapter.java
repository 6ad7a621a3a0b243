/*
 * Supplies the rows of a weekly time card list and lets the user narrow them by a text filter.
 * Callers hand in the full row list with setTimeCardRows, and getCount, getItem and getView read a
 * second, filtered list that starts as the same reference. getView draws one TimeCardRow: a job
 * header on the first row of a section, coding and time text, up to seven day columns of editable
 * pay type cells, and an approval action button. addTimeCardCell builds each cell, choosing its
 * colour and editability from the row's approval status, the locked dates and canEdit(). The
 * locked date list, total pay type count and text listener should be set before the list is drawn,
 * because getView and addTimeCardCell read them on every bind.
 */
package com.telbeFen.WeeklyTimeCard;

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
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/**
 * This controller is responsible to provide all the data which is required for showing list of content
 */
public class TimeCardAdapter extends BaseAdapterEx implements Filterable {

    /**
     * Tag passed to LogUtility when getView catches an exception.
     */
    private static final String CLASS_TAG = "TimeCardAdapter";

    private LayoutInflater layoutInflater;
    private Context context;
    private List<TimeCardRow> timeCardRows;
    /**
     * List that getCount, getItem and getView read; setTimeCardRows points it at the full list,
     * and publishResults replaces it with each filter result.
     */
    private List<TimeCardRow> filteredTimeCardRows;
    private View.OnClickListener onClickListener;
    private View.OnTouchListener onTouchListener;
    private View.OnFocusChangeListener onFocusChangeListener;
    /**
     * Label used for rows with no job, both on screen and as the text the filter matches; the
     * constructor replaces this default with the localized string.
     */
    private String miscCodes = "Misc Codes";
    /**
     * Format for the date under each day name; the constructor overwrites this default with the
     * format from RemotePayrollHelper.
     */
    private String systemDateFormat = "MMM dd";
    private OnTextChangedListener onTextChangedListener;
    /**
     * Dates that may not be edited. getView shows the info icon on every row when this holds any
     * entry, and addTimeCardCell disables any cell whose date is in it.
     */
    private List<Long> lockedDateList;
    /**
     * When exactly 1, addTimeCardCell inflates the single pay type layout and stretches it to fill
     * its slot; any other value uses the multi pay type layout.
     */
    private int totalPayTypes;

    /**
     * private instance of view holder that is used to store the data for better performance.
     */
    private static class ViewHolder {
        LinearLayout weekDayLayout;
        View topLineLayout;
        AppCompatTextView jobDetails;
        AppCompatTextView childJobDetails;
        AppCompatTextView costCodeDetails;
        AppCompatTextView timeDetails;
        AppCompatTextView info;
        AppCompatImageView jobExplorer;
        List<LinearLayout> containerList;
        List<AppCompatTextView> dayNameList;
        List<AppCompatTextView> dateNameList;
        LinearLayout actionContainer;
    }

    /**
     * Stores the listeners that are later attached to the explorer icon, info icon, action button
     * and cell edit texts, and starts every list empty so the adapter can report zero rows before
     * data arrives.
     */
    public TimeCardAdapter(Context context, View.OnClickListener onClickListener
            , View.OnFocusChangeListener onFocusChangeListener, View.OnTouchListener onTouchListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        this.onTouchListener = onTouchListener;
        this.onFocusChangeListener = onFocusChangeListener;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.timeCardRows = new ArrayList<>();
        this.filteredTimeCardRows = new ArrayList<>();
        this.lockedDateList = new ArrayList<>();
        this.miscCodes = context.getString(R.string.label_misc_codes);
        this.systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);
    }

    /**
     * This method is used to set data source
     *
     * @param timeCardRows
     */
    public void setTimeCardRows(List<TimeCardRow> timeCardRows) {
        // Both fields share one list reference, so rows added to the caller's list outside the
        // adapter show up in the unfiltered view.
        this.timeCardRows = timeCardRows;
        this.filteredTimeCardRows = timeCardRows;
    }

    /**
     * This method is used to set locked date list
     *
     * @param lockedDateList
     */
    public void setLockedDateList(List<Long> lockedDateList) {
        this.lockedDateList = lockedDateList;
    }

    /**
     * This method is used to set text change listener
     *
     * @param onTextChangedListener
     */
    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * This method is used to set total pay types
     *
     * @param totalPayTypes
     */
    public void setTotalPayTypes(int totalPayTypes) {
        this.totalPayTypes = totalPayTypes;
    }


    @Override
    public int getCount() {
        // A null or empty filtered list both count as zero rows.
        if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
            return filteredTimeCardRows.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
            // An index outside the filtered list throws here; only an empty or null list returns
            // null.
            return filteredTimeCardRows.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable id, so the position is used and changes whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Force Garbage collection
        System.gc();
        // A new row is inflated only when no recycled view is offered; the holder is stored as the
        // view's tag and read back just below.
        if (view == null) {
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.single_row_time_card_details_list, viewGroup, false);
            setCustomFont(view);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.weekDayLayout = (LinearLayout) view.findViewById(R.id.week_day_layout);
            viewHolder.topLineLayout = view.findViewById(R.id.top_line_layout);
            viewHolder.jobDetails = (AppCompatTextView) view.findViewById(R.id.job_detail);
            viewHolder.childJobDetails = (AppCompatTextView) view.findViewById(R.id.child_job_detail);
            viewHolder.costCodeDetails = (AppCompatTextView) view.findViewById(R.id.cost_code_detail);
            viewHolder.timeDetails = (AppCompatTextView) view.findViewById(R.id.time_entry_details);
            viewHolder.jobExplorer = (AppCompatImageView) view.findViewById(R.id.job_explorer);
            viewHolder.containerList = new ArrayList<LinearLayout>();
            viewHolder.containerList.add((LinearLayout) view.findViewById(R.id.first_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) view.findViewById(R.id.second_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) view.findViewById(R.id.third_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) view.findViewById(R.id.fourth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) view.findViewById(R.id.fifth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) view.findViewById(R.id.sixth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) view.findViewById(R.id.seventh_pay_type_details_layout));
            // Set day list
            viewHolder.dayNameList = new ArrayList<AppCompatTextView>();
            viewHolder.dayNameList.add((AppCompatTextView) view.findViewById(R.id.first_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) view.findViewById(R.id.second_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) view.findViewById(R.id.third_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) view.findViewById(R.id.fourth_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) view.findViewById(R.id.fifth_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) view.findViewById(R.id.sixth_day_name));
            viewHolder.dayNameList.add((AppCompatTextView) view.findViewById(R.id.seventh_day_name));
            // Date List
            viewHolder.dateNameList = new ArrayList<AppCompatTextView>();
            viewHolder.dateNameList.add((AppCompatTextView) view.findViewById(R.id.first_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) view.findViewById(R.id.second_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) view.findViewById(R.id.third_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) view.findViewById(R.id.fourth_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) view.findViewById(R.id.fifth_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) view.findViewById(R.id.sixth_day_month_and_date));
            viewHolder.dateNameList.add((AppCompatTextView) view.findViewById(R.id.seventh_day_month_and_date));
            // Rest
            viewHolder.actionContainer = (LinearLayout) view.findViewById(R.id.entry_action_layout_container);

            // Info
            viewHolder.info = (AppCompatTextView) view.findViewById(R.id.info);
            viewHolder.info.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            view.setTag(viewHolder);
        }
        final ViewHolder holder = (ViewHolder) view.getTag();
        try {
            TimeCardRow timeCardRow = this.filteredTimeCardRows.get(position);
            // Set Job explorer
            if (timeCardRow.isCanShowJobExplorer()) {
                // The explorer icon is kept in the layout but hidden when the time card has job id
                // 0. The position tag lets the shared click listener find the row that was tapped.
                holder.jobExplorer.setVisibility(timeCardRow.getTimeCard().getJobId() == 0 ? View.INVISIBLE : View.VISIBLE);
                holder.jobExplorer.setTag(R.id.job_explorer, position);
                holder.jobExplorer.setOnClickListener(onClickListener);
            } else {
                holder.jobExplorer.setVisibility(View.INVISIBLE);
            }
            // Only the first row of a section shows the weekday header and the job name; later
            // rows in the section show a divider line instead.
            if (timeCardRow.isSectionFirstEntry()) {
                holder.weekDayLayout.setVisibility(View.VISIBLE);
                holder.topLineLayout.setVisibility(View.GONE);
                // When the time card is null, the job text keeps whatever a recycled view last
                // held; only the child job line is hidden.
                if (timeCardRow.getTimeCard() != null) {
                    holder.jobDetails.setText(timeCardRow.getJobDescription(miscCodes));
                    holder.childJobDetails.setText(timeCardRow.getChildJobDescription());
                    holder.childJobDetails.setVisibility(Utility.isEmpty(timeCardRow.getChildJobDescription()) ? View.GONE : View.VISIBLE);
                } else {
                    holder.childJobDetails.setVisibility(View.GONE);
                }
            } else {
                holder.weekDayLayout.setVisibility(View.GONE);
                holder.topLineLayout.setVisibility(View.VISIBLE);
            }
            // Set Coding
            String coding = timeCardRow.getPrimaryDescription();
            // An empty primary description shows the default coding label in its place.
            if (Utility.isEmpty(coding)) {
                holder.costCodeDetails.setText(context.getResources().getString(R.string.label_default_coding));
            } else {
                holder.costCodeDetails.setText(coding);
            }
            holder.timeDetails.setText(timeCardRow.getSecondaryDescription());
            // set Info
            holder.info.setVisibility(this.lockedDateList.size() > 0 || !timeCardRow.canEdit() ? View.VISIBLE : View.GONE);
            // The click listener is attached only while the icon is visible, so a hidden icon
            // never passes a click to the shared listener.
            holder.info.setOnClickListener(holder.info.getVisibility() == View.VISIBLE ? onClickListener : null);
            // Set data
            // Get time card cell map
            int position1 = 0;
            // Outer keys are the day dates in insertion order, each mapped to its cells in
            // insertion order. Day n fills container n, so a row may hold at most seven dates; an
            // eighth throws and is caught below.
            LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCellMap = timeCardRow.getTimeCardCellMap();
            for (Long currentDate : timeCardCellMap.keySet()) {
                LinearLayout parentView = holder.containerList.get(position1++);
                // Clears cells left from the last row bound to this recycled view before new ones
                // are added.
                parentView.removeAllViews();
                parentView.setVisibility(View.VISIBLE);
                LinkedHashMap<Long, TimeCardCell> cellMap = timeCardCellMap.get(currentDate);
                // Create child layout
                Iterator<Long> iterator = cellMap.keySet().iterator();
                LinearLayout childLayout = null;
                int position2 = 0;
                // Set Day and Date
                if (timeCardRow.isSectionFirstEntry()) {
                    Date date = new Date(currentDate);
                    CharSequence day = DateFormat.format("EEE", date);
                    CharSequence dateName = DateFormat.format(systemDateFormat, date);
                    // position1 has already been advanced for this container, so position1 - 1 is
                    // the index of the current day column.
                    holder.dayNameList.get(position1 - 1).setText(day);
                    holder.dateNameList.get(position1 - 1).setText(dateName);
                }
                while (iterator.hasNext()) {
                    Long parentKey = iterator.next();
                    TimeCardCell cell = cellMap.get(parentKey);
                    // Two cells per horizontal row
                    if (position2 % 2 == 0) {
                        childLayout = new LinearLayout(context);
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        childLayout.setLayoutParams(layoutParams);
                        childLayout.setOrientation(LinearLayout.HORIZONTAL);
                        childLayout.setGravity(Gravity.LEFT);
                        parentView.addView(childLayout);
                    }
                    addTimeCardCell(childLayout, cell, timeCardRow.getApprovalStatus(), timeCardRow);
                    position2++;
                }
            }
            // Reset
            holder.actionContainer.removeAllViews();
            // Inflate view
            View approvalStatusButtonContainer = layoutInflater.inflate(R.layout.time_card_action_button, null, false);
            AppCompatButton approvalStatus = (AppCompatButton) approvalStatusButtonContainer.findViewById(R.id.entry_action);
            timeCardRow.setApprovalStatusButton(approvalStatus);
            // With a null status the button is still added, but it keeps its layout text and gets
            // no tag or listener.
            if (timeCardRow.getApprovalStatus() != null) {
                switch (timeCardRow.getApprovalStatus()) {
                    case ApprovalStatusUnapproved:
                        approvalStatus.setText(context.getString(R.string.label_promote));
                        break;
                    case ApprovalStatusApproved:
                        approvalStatus.setText(context.getString(R.string.label_reclaim));
                        break;
                    case ApprovalStatusReady:
                        // A ready row with no entries offers delete rather than approve.
                        approvalStatus.setText(timeCardRow.isEmptyRow() ? context.getString(R.string.label_delete) : context.getString(R.string.label_approve));
                        break;
                    case ApprovalStatusExported:
                        approvalStatus.setText(context.getString(R.string.label_exported));
                        break;
                    default:
                        break;
                }
                // The position tag tells the shared click listener which row's action was pressed.
                approvalStatus.setTag(R.id.entry_action, position);
                approvalStatus.setOnClickListener(onClickListener);
            }
            holder.actionContainer.addView(approvalStatusButtonContainer);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return view;
    }

    /**
     * This method is used to add time card cell into computed container layout
     *
     * @param childLayout
     * @param cell
     * @param status
     * @param timeCardRow
     */
    private void addTimeCardCell(LinearLayout childLayout, TimeCardCell cell, AppConstants.ApprovalStatus status, TimeCardRow timeCardRow) {
        // Each call inflates a new cell view and edit text, links the edit text to the cell, and
        // appends it to the given horizontal row. It draws on totalPayTypes, lockedDateList and
        // the stored listeners.
        View view;
        AppCompatEditText editText;
        // With one pay type the cell and its edit text get MATCH_PARENT params so the single cell
        // fills its row.
        if (totalPayTypes == 1) {
            view = layoutInflater.inflate(R.layout.single_row_pay_type_detail_ex, null, false);
            editText = (AppCompatEditText) view.findViewById(R.id.pay_type_detail_text_view);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setLayoutParams(layoutParams);
            editText.setLayoutParams(layoutParams);
        } else {
            view = layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);
            editText = (AppCompatEditText) view.findViewById(R.id.pay_type_detail_text_view);
        }
        // The same padding is set on the shared row once for each cell added to it.
        childLayout.setPadding(10, 5, 10, 5);
        // Each edit text is new, so it gets exactly one watcher, which reports text changes to the
        // adapter's text listener.
        editText.addTextChangedListener(new TextWatcherEx(editText, onTextChangedListener));
        editText.setHintTextColor(Color.LTGRAY);
        // Set edit text
        cell.setEditText(editText);
        // Set data
        PayType payType = cell.getPayType();
        Time time = cell.getTime();
        // A saved time shows its units only when they are non-zero. Not failed and already on the
        // server gives the plain border, or the orange border when a description or any of the
        // five custom fields is set; a failed or unsynced entry gives the red border.
        if (time != null && time.getUnits() != 0) {
            editText.setText(Utility.roundOff(time.getUnits().floatValue()));
            // Failed or not yet synced entries get a red border
            if (!cell.isFailed() && time.getExistsOnServer()) {
                if (Utility.isEmpty(time.getDesc())
                        && Utility.isEmpty(time.getCustomField1())
                        && Utility.isEmpty(time.getCustomField2())
                        && Utility.isEmpty(time.getCustomField3())
                        && Utility.isEmpty(time.getCustomField4())
                        && Utility.isEmpty(time.getCustomField5())) {
                    editText.setBackground(context.getResources().getDrawable(R.drawable.rectangle_edit_text_background));
                } else {
                    editText.setBackground(context.getResources().getDrawable(R.drawable.orange_border_backgorund));
                }
            } else {
                editText.setBackground(context.getResources().getDrawable(R.drawable.red_border_backgorund));
            }
        } else if (time == null && cell.getTimeUnit() != 0) {
            editText.setText(Utility.roundOff(cell.getTimeUnit()));
        }
        // mutate() gives this edit text its own copy of the background drawable, so the colour set
        // below does not change other views that share it. The cast requires the background to be
        // a GradientDrawable.
        GradientDrawable shape = (GradientDrawable) editText.getBackground().mutate();
        // Set status layout
        if (!timeCardRow.canEdit()) {
            editText.setClickable(false);
            editText.setFocusable(false);
            shape.setColor(Color.parseColor(Utility.shadeHexColor("#C0C0C0", -0.4F)));
        } else if (status != AppConstants.ApprovalStatus.ApprovalStatusApproved && status != AppConstants.ApprovalStatus.ApprovalStatusUnapproved
                && status != AppConstants.ApprovalStatus.ApprovalStatusExported && !this.lockedDateList.contains(cell.getCurrentDate())) {
            // Set pay type color
            shape.setColor(Color.parseColor(payType.getColor()));
            editText.setOnFocusChangeListener(onFocusChangeListener);
            editText.setOnTouchListener(onTouchListener);
            editText.setTag(R.id.pay_type_detail_text_view, cell);
        } else {
            // Disable click
            editText.setClickable(false);
            editText.setFocusable(false);
            // Locked, approved, unapproved and exported cells show the pay type colour passed
            // through Utility.shadeHexColor with -0.4F and take no input.
            shape.setColor(Color.parseColor(Utility.shadeHexColor(payType.getColor(), -0.4F)));
        }
        childLayout.addView(view);
    }

    //region Filterable interface methods
    @Override
    public Filter getFilter() {
        // A new Filter is built on each call. Under Android's Filter contract, performFiltering
        // runs off the main thread and publishResults runs on it, and both read and write this
        // adapter's lists.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Null results mark the data set invalid; otherwise the result list becomes the
                // list the adapter shows.
                if (filterResults != null) {
                    List<TimeCardRow> filteredResults = (List<TimeCardRow>) filterResults.values;
                    filteredTimeCardRows = filteredResults;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                List<TimeCardRow> filterList;
                // An empty query returns the full list itself, not a copy, which restores the
                // unfiltered view.
                if (!TextUtils.isEmpty(charSequence)) {
                    // Both the pattern and the row fields are lowercased with the default locale,
                    // so the match ignores case. For example, "Conc" matches a coding of "Concrete
                    // Pour" as "conc".
                    String filterPattern = charSequence.toString().toLowerCase(Locale.getDefault());

                    filterList = new ArrayList<TimeCardRow>();
                    if (timeCardRows != null && !timeCardRows.isEmpty()) {
                        for (TimeCardRow row : timeCardRows) {
                            Job job = row.getTimeCard() == null ? null : row.getTimeCard().getJob();
                            // A row with no time card or no job is matched against the misc codes
                            // label, so typing part of that label finds those rows.
                            String jobDescription = job == null ? miscCodes : job.displayValue();
                            String coding = row.getPrimaryDescription();
                            String timeData = row.getSecondaryDescription();
                            // check if all fields are empty then we are not adding this row
                            if (Utility.isEmpty(jobDescription) && Utility.isEmpty(coding) && Utility.isEmpty(timeData)) {
                                continue;
                            }
                            // Lower JobDescription
                            jobDescription = jobDescription.toLowerCase(Locale.getDefault());
                            coding = coding.toLowerCase(Locale.getDefault());
                            timeData = timeData.toLowerCase(Locale.getDefault());
                            // A row is kept when the pattern appears anywhere in the job, coding
                            // or time text; rows keep their original order.
                            if (jobDescription.contains(filterPattern) || coding.contains(filterPattern) || timeData.contains(filterPattern)) {
                                filterList.add(row);
                            }
                        }
                    }
                } else {
                    filterList = timeCardRows;
                }
                results.values = filterList;
                results.count = filterList.size();
                return results;
            }
        };
    }
    //endregion
}
