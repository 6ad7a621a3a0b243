/*
 * Backs a list view of time card rows by inflating one row layout per position and filling it from
 * TimeCardRow data. getView shows a day header only on a section's first entry and a bottom line
 * only on the last position. For rows whose approval status is Ready, it sums time units per pay
 * type over that row and the non-Ready rows after it, then draws one colored chip per pay type
 * through showPayTypeDetails. getFilter matches a lower-cased query against each row's job,
 * primary and secondary labels and swaps the list that getCount, getItem and getView read. Data
 * arrives through setTimeCardRows; before that both lists are empty and the count is zero.
 */
package com.telbeFen.DailyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.PayType;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.HelperEntities.TimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class TimeCardListAdapter extends BaseAdapterEx implements Filterable {
    /**
     * Tag passed to the error logger in showPayTypeDetails.
     */
    private static final String CLASS_TAG = "TimeCardListAdapter";
    private Context context;
    /**
     * Shared click listener for every row's job explorer icon; the row position travels in the
     * icon's tag under R.id.job_explorer.
     */
    private View.OnClickListener onClickListener;
    private LayoutInflater layoutInflater;
    /**
     * Full, unfiltered rows and the only source performFiltering searches.
     */
    private List<TimeCardRow> timeCardRows;
    /**
     * Rows actually displayed; it is the same list object as timeCardRows until a filter publishes
     * a different list.
     */
    private List<TimeCardRow> filteredTimeCardRows;
    /**
     * Written on every getView call with the position being bound, and then read as the start of
     * the scan over following rows, so it only holds meaning inside one getView call.
     */
    private int selectedRowIndex;
    /**
     * Fallback label for rows with no job; the constructor replaces this default with the string
     * resource.
     */
    private String miscCodes = "Misc Codes";
    private String defaultCoding = "Default Coding";

    /**
     * Instantiates a new TimeCardRow list adapter
     */
    public TimeCardListAdapter(Context inContext, View.OnClickListener inOnClickListener) {
        context = inContext;
        onClickListener = inOnClickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeCardRows = new ArrayList<>();
        filteredTimeCardRows = new ArrayList<>();
        // Both labels are replaced by localized resource strings before any row is bound.
        miscCodes = inContext.getString(R.string.label_misc_codes);
        defaultCoding = inContext.getString(R.string.label_default_coding);
    }

    /**
     * Only delegates to the superclass and adds no cleanup.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Set all TimeCardRow entries at one time
     */
    public void setTimeCardRows(List<TimeCardRow> inTimeCardRows) {
        // Both fields point at the same list, so a later filter result replaces only
        // filteredTimeCardRows; this method does not notify observers itself.
        timeCardRows = inTimeCardRows;
        filteredTimeCardRows = timeCardRows;
    }

    @Override
    public int getCount() {
        // A null or empty display list counts as zero rows.
        if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
            return filteredTimeCardRows.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no rows; otherwise the position must lie within the filtered
        // list.
        if (filteredTimeCardRows != null && !filteredTimeCardRows.isEmpty()) {
            return filteredTimeCardRows.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same row gets a different id when
        // the filter changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_weekly_time_card_list, parent, false);

            // set custom font as per the layout
            setCustomFont(convertView);

            holder = new ViewHolder();
            holder.weekDayLayout = (RelativeLayout) convertView.findViewById(R.id.week_day_layout);
            holder.childJobDetailLayout = (LinearLayout) convertView.findViewById(R.id.child_job_detail_layout);
            holder.topLineLayout = (LinearLayout) convertView.findViewById(R.id.top_line_layout);
            holder.bottomLineLayout = (LinearLayout) convertView.findViewById(R.id.bottom_line_layout);
            holder.jobDetails = (AppCompatTextView) convertView.findViewById(R.id.job_detail);
            holder.costCodeDetails = (AppCompatTextView) convertView.findViewById(R.id.cost_code_detail);
            holder.childJobDetails = (AppCompatTextView) convertView.findViewById(R.id.child_job_detail);
            holder.timeDetails = (AppCompatTextView) convertView.findViewById(R.id.time_entry_details);
            holder.jobExplorer = (AppCompatImageView) convertView.findViewById(R.id.job_explorer);
            holder.payTypeContainer = (LinearLayout) convertView.findViewById(R.id.pay_type_layout);
            holder.parentLayout = (RelativeLayout) convertView.findViewById(R.id.cost_code_detail_layout);

            // The holder rides on the view so a recycled view skips the findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        selectedRowIndex = position;
        TimeCardRow timeCardRow = filteredTimeCardRows.get(position);
        // The explorer icon shows only when the row allows it and its job id is nonzero; INVISIBLE
        // rather than GONE keeps the row layout aligned.
        if (timeCardRow.isCanShowJobExplorer()) {
            holder.jobExplorer.setVisibility(timeCardRow.getTimeCard().getJobId() != 0 ? View.VISIBLE : View.INVISIBLE);
            holder.jobExplorer.setTag(R.id.job_explorer, Integer.valueOf(position));
            holder.jobExplorer.setOnClickListener(onClickListener);
        } else {
            holder.jobExplorer.setVisibility(View.INVISIBLE);
        }
        // The first entry of a section shows the day header and hides the top divider, while later
        // entries do the reverse.
        if (timeCardRow.isSectionFirstEntry()) {
            holder.weekDayLayout.setVisibility(View.VISIBLE);
            holder.topLineLayout.setVisibility(View.GONE);

            // Days time card entry (TimeCard object)
            if (timeCardRow.getTimeCard() != null) {
                holder.jobDetails.setText(timeCardRow.getJobDescription(miscCodes));
                String childJobDescription = timeCardRow.getChildJobDescription();
                holder.childJobDetails.setText(childJobDescription);
                holder.childJobDetailLayout.setVisibility(Utility.isEmpty(childJobDescription) ? View.GONE : View.VISIBLE);
            }
        } else {
            holder.weekDayLayout.setVisibility(View.GONE);
            holder.topLineLayout.setVisibility(View.VISIBLE);
        }

        // check for last child position
        if (position == filteredTimeCardRows.size() - 1) {
            holder.bottomLineLayout.setVisibility(View.VISIBLE);
        } else {
            holder.bottomLineLayout.setVisibility(View.GONE);
        }

        // Only Ready rows show the coding area. Other rows hide it and their time appears in the
        // totals of the nearest Ready row above them.
        if (timeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
            holder.parentLayout.setVisibility(View.VISIBLE);
            // An empty primary description falls back to the Default Coding label.
            if (Utility.isEmpty(timeCardRow.getPrimaryDescription())) {
                holder.costCodeDetails.setText(defaultCoding);
            } else {
                holder.costCodeDetails.setText(timeCardRow.getPrimaryDescription());
            }
            if (Utility.isEmpty(timeCardRow.getSecondaryDescription())) {
                holder.timeDetails.setText("");
            } else {
                holder.timeDetails.setText(timeCardRow.getSecondaryDescription());
            }

            // Maps pay type id to summed time units. Example: cells holding pay type 1 = 4.0, pay
            // type 1 = 3.5 and pay type 2 = 1.0 give {1: 7.5, 2: 1.0}.
            HashMap<Long, Double> timeUnitsMap = new HashMap<>();
            // sum up time units per pay type
            LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> timeCardCells = timeCardRow.getTimeCardCellMap();
            // The outer key identifies a cell group and the inner key is the pay type id. Cells
            // with zero time units are skipped, so a pay type with no time gets no chip.
            Iterator<Long> timeCardCellIterator = timeCardCells.keySet().iterator();

            while (timeCardCellIterator.hasNext()) {
                long rowCellId = timeCardCellIterator.next();

                HashMap<Long, TimeCardCell> payTypeCellMap = timeCardCells.get(rowCellId);
                Iterator<Long> payTypesIterator = payTypeCellMap.keySet().iterator();

                while (payTypesIterator.hasNext()) {
                    long payTypeId = payTypesIterator.next();
                    TimeCardCell timeCardCell = payTypeCellMap.get(payTypeId);

                    if (timeCardCell != null && timeCardCell.getTimeUnit() != 0) {
                        Double timeUnitValue = timeUnitsMap.get(payTypeId);
                        if (timeUnitValue != null) {
                            timeUnitValue = timeUnitValue + timeCardCell.getTimeUnit();
                            timeUnitsMap.put(payTypeId, timeUnitValue);
                        } else {
                            timeUnitsMap.put(payTypeId, timeCardCell.getTimeUnit());
                        }
                    }
                }
            }

            // add the following rows up to the next ready row
            if (filteredTimeCardRows.size() > selectedRowIndex + 1) {
                for (int i = selectedRowIndex + 1; i < filteredTimeCardRows.size(); i++) {
                    TimeCardRow row = filteredTimeCardRows.get(i);
                    if (row.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                        break;
                    } else {
                        LinkedHashMap<Long, LinkedHashMap<Long, TimeCardCell>> otherCells = row.getTimeCardCellMap();
                        Iterator<Long> otherCellsIterator = otherCells.keySet().iterator();

                        while (otherCellsIterator.hasNext()) {
                            long rowCellId = otherCellsIterator.next();

                            HashMap<Long, TimeCardCell> payTypeCellsMap = otherCells.get(rowCellId);
                            Iterator<Long> payTypeIdIterator = payTypeCellsMap.keySet().iterator();

                            while (payTypeIdIterator.hasNext()) {
                                long payTypeId = payTypeIdIterator.next();
                                TimeCardCell cell = payTypeCellsMap.get(payTypeId);

                                if (cell != null && cell.getTimeUnit() != 0) {
                                    Double existingValue = timeUnitsMap.get(payTypeId);
                                    if (existingValue != null) {
                                        existingValue = existingValue + cell.getTimeUnit();
                                        timeUnitsMap.put(payTypeId, existingValue);
                                    } else {
                                        timeUnitsMap.put(payTypeId, cell.getTimeUnit());
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // With totals present, the time text shows only if a secondary description exists.
            // showPayTypeDetails is still called with an empty map, which just clears the
            // container.
            if (timeUnitsMap.size() > 0) {
                holder.timeDetails.setVisibility(Utility.isEmpty(timeCardRow.getSecondaryDescription()) ? View.GONE : View.VISIBLE);
                holder.payTypeContainer.setVisibility(View.VISIBLE);
            } else {
                holder.payTypeContainer.setVisibility(View.GONE);
            }
            showPayTypeDetails(timeCardRow, timeUnitsMap, holder.payTypeContainer);
        } else {
            holder.parentLayout.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Shows the summed time units of each pay type in the given container.
     */
    private void showPayTypeDetails(final TimeCardRow inTimecardRow, HashMap<Long, Double> inPayTypeSet, LinearLayout inContainer) {
        try {
            // The container may come from a recycled view, so old chips are removed before new
            // ones are added.
            inContainer.removeAllViews();
            Iterator<Long> payTypeIdIterator;

            // Chip dimensions are read once per call and applied to every chip.
            int viewHeight = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
            int viewWidth = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);

            payTypeIdIterator = inPayTypeSet.keySet().iterator();
            while (payTypeIdIterator.hasNext()) {
                long payTypeId = payTypeIdIterator.next();
                Double timeUnits = inPayTypeSet.get(payTypeId);
                // Each pay type is looked up by id for its color and abbreviation.
                // Color.parseColor throws on a malformed color string, which the catch below logs,
                // leaving only the chips added before it.
                PayType payType = DaoHelper.getInstance().getPayType(payTypeId);
                View view = layoutInflater.inflate(R.layout.pay_type_layout, null, false);
                AppCompatTextView pointTextView = (AppCompatTextView) view.findViewById(R.id.point_textView);
                pointTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                pointTextView.setTextColor(Color.parseColor(payType.getColor()));
                ((GradientDrawable) pointTextView.getBackground().mutate()).setColor(Color.parseColor(payType.getColor()));

                ViewGroup.LayoutParams params = pointTextView.getLayoutParams();
                params.height = viewHeight;
                params.width = viewWidth;
                pointTextView.setLayoutParams(params);

                AppCompatTextView timeUnitsTextView = (AppCompatTextView) view.findViewById(R.id.textView_value);
                // The sum prints in Double's default form, so 8 units show as "8.0" followed by a
                // space and the abbreviation.
                timeUnitsTextView.setText(timeUnits + " " + payType.getAbbrevation());
                timeUnitsTextView.setTextColor(Color.BLACK);
                timeUnitsTextView.setTextSize(10);

                inContainer.addView(view);
                view.setPadding(5, 0, 5, 0);
                // Adding at least one chip marks the row as not empty.
                inTimecardRow.setEmptyRow(false);
            }
        } catch (Exception e) {
            // Any failure is logged and stops the loop; chips already added stay in the container.
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter that reads and writes the adapter's fields.
        return new Filter() {

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // On non-null results the display list is replaced and observers are refreshed;
                // performFiltering here always returns non-null results.
                if (results != null) {
                    filteredTimeCardRows = (List<TimeCardRow>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                List<TimeCardRow> filteredResults = null;
                // An empty query shows the full list itself rather than a copy.
                if (!TextUtils.isEmpty(constraint)) {
                    // The query and all three labels are lower-cased with the default locale, so
                    // matching is case-insensitive.
                    constraint = constraint.toString().toLowerCase(Locale.getDefault());

                    filteredResults = new ArrayList<>();
                    // match the job, primary and secondary descriptions of each row
                    if (timeCardRows != null && !timeCardRows.isEmpty()) {
                        for (TimeCardRow timeCardRow : timeCardRows) {
                            Job associatedJob = timeCardRow.getTimeCard().getJob();
                            // A row without a job is matched against the Misc Codes label, the
                            // same text shown for it.
                            String jobLabel = associatedJob == null ? miscCodes : associatedJob.displayValue();
                            String primaryLabel = timeCardRow.getPrimaryDescription();
                            String secondaryLabel = timeCardRow.getSecondaryDescription();
                            // Matching proceeds when at least one label is non-empty, and then all
                            // three labels are lower-cased.
                            if (!Utility.isEmpty(jobLabel) || !Utility.isEmpty(primaryLabel) || !Utility.isEmpty(secondaryLabel)) {
                                String filteredJobLabel = jobLabel.toLowerCase(Locale.getDefault());
                                String filteredPrimaryLabel = primaryLabel.toLowerCase(Locale.getDefault());
                                String filteredSecondryLabel = secondaryLabel.toLowerCase(Locale.getDefault());

                                // Matching is by substring, so the query "conc" matches a primary
                                // description of "Concrete Pour".
                                if (filteredJobLabel.contains(constraint) || filteredPrimaryLabel.contains(constraint) ||
                                        filteredSecondryLabel.contains(constraint)) {
                                    filteredResults.add(timeCardRow);
                                }
                            }
                        }
                    }
                } else {
                    filteredResults = timeCardRows;
                }
                results.values = filteredResults;
                // The count mirrors the returned list size, which is zero when nothing matched.
                results.count = filteredResults.size();
                return results;
            }
        };
    }

    /**
     * Holds the views found once per inflated row so that rebinding a recycled row reuses them.
     */
    private static class ViewHolder {
        RelativeLayout weekDayLayout;
        LinearLayout childJobDetailLayout;
        LinearLayout topLineLayout;
        LinearLayout bottomLineLayout;
        AppCompatTextView jobDetails;
        AppCompatTextView costCodeDetails;
        AppCompatTextView childJobDetails;
        AppCompatTextView timeDetails;
        AppCompatImageView jobExplorer;
        LinearLayout payTypeContainer;
        RelativeLayout parentLayout;
    }
}
