/*
 * Adapter that feeds equipment time card rows to an Android list view and narrows them with a text
 * filter. It keeps two lists: the full list given to setTimeCardRows and a filtered list, and
 * getCount, getItem and getView read only the filtered one. getView inflates or reuses a row view,
 * then sets what is shown from the row's flags. It shows the day header for the first entry of a
 * section, the bottom line for the last row and the coding block for ready rows, and it totals
 * units across a ready row and the non-ready rows after it. The filter's background step builds a
 * new list from the full one, and its publish step swaps it in and refreshes the view.
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.content.Context;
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

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Job;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class TimeCardListAdapter extends BaseAdapterEx implements Filterable {

    private static final String CLASS_TAG = TimeCardListAdapter.class.getSimpleName();

    private LayoutInflater layoutInflater;

    /**
     * Full list that the filter searches; filteredTimeCardRows is what the list view displays.
     */
    private List<EquipmentTimeCardRow> timeCardRows;
    private List<EquipmentTimeCardRow> filteredTimeCardRows;

    /**
     * Overwritten by every getView call, so it only ever holds the position of the row being bound
     * and is read only inside that same call.
     */
    private int selectedRowIndex;

    private View.OnClickListener onClickListener;

    /**
     * These English defaults are replaced by string resources in the constructor.
     */
    private String miscCodes = "Misc Codes";

    private String defaultCoding = "Default Coding";

    public TimeCardListAdapter(Context context, View.OnClickListener clickListener) {
        onClickListener = clickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeCardRows = new ArrayList<>();
        filteredTimeCardRows = new ArrayList<>();
        miscCodes = context.getString(R.string.label_misc_codes);
        defaultCoding = context.getString(R.string.label_default_coding);
    }

    @Override
    protected void finalize () throws Throwable {
        super.finalize ();
    }

    /**
     * To set time card list
     *
     * @param timeCardRowList
     */
    public void setTimeCardRows(List<EquipmentTimeCardRow> timeCardRowList) {
        // Both fields point at the same list object, so any filter applied earlier is dropped and
        // later changes to the caller's list show up in both.
        timeCardRows = timeCardRowList;
        filteredTimeCardRows = timeCardRowList;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows, so the view draws nothing.
        if (null == filteredTimeCardRows || filteredTimeCardRows.isEmpty()) {
            return 0;
        }
        return filteredTimeCardRows.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == filteredTimeCardRows || filteredTimeCardRows.isEmpty()) {
            return null;
        }

        // Positions refer to the filtered list and are not range-checked here.
        return filteredTimeCardRows.get(position);
    }

    @Override
    public long getItemId(int index) {
        // The id is just the position, so after filtering the same id can name a different row.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflation, custom fonts and view lookups happen only for new views; recycled views get
        // their holder back from the tag.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.single_row_weekly_equipment_time_card_list, parent,false);
            setCustomFont(convertView);

            viewHolder = new ViewHolder();

            viewHolder.weekDayLayout = convertView.findViewById(R.id.week_day_layout);
            viewHolder.childJobDetailLayout = convertView.findViewById(R.id.child_job_detail_layout);
            viewHolder.topLineLayout = convertView.findViewById(R.id.top_line_layout);
            viewHolder.bottomLineLayout = convertView.findViewById(R.id.bottom_line_layout);
            viewHolder.jobDetails = convertView.findViewById(R.id.job_detail);
            viewHolder.costCodeDetails = convertView.findViewById(R.id.cost_code_detail);
            viewHolder.childJobDetails = convertView.findViewById(R.id.child_job_detail);
            viewHolder.timeDetails = convertView.findViewById(R.id.time_entry_details);
            viewHolder.timeTotal = convertView.findViewById(R.id.time_total);
            viewHolder.jobExplorer = convertView.findViewById(R.id.job_explorer);
            viewHolder.payTypeContainer = convertView.findViewById(R.id.pay_type_layout);
            viewHolder.parentLayout = convertView.findViewById(R.id.cost_code_detail_layout);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        selectedRowIndex = index;

        // A recycled view keeps the visibility and text it had for its last row, so each branch
        // below sets both states.
        EquipmentTimeCardRow timeCard = filteredTimeCardRows.get(index);

        if(timeCard.isCanShowJobExplorer()) {
            // Storing the position under the job_explorer key lets the shared click listener find
            // which filtered row was tapped; rows whose card has job id 0 keep the icon hidden.
            viewHolder.jobExplorer.setVisibility((timeCard.getTimeCard().getJobId() == 0) ? View.INVISIBLE : View.VISIBLE);
            viewHolder.jobExplorer.setTag(R.id.job_explorer, index);
            viewHolder.jobExplorer.setOnClickListener(onClickListener);
        }
        else
            viewHolder.jobExplorer.setVisibility(View.INVISIBLE);

        // The first entry of a section shows the day header instead of the top divider, and only
        // there are the job and sub-job texts filled in.
        if (timeCard.isSectionFirstEntry()) {
            viewHolder.weekDayLayout.setVisibility(View.VISIBLE);
            viewHolder.topLineLayout.setVisibility(View.GONE);

            if(timeCard.getTimeCard() != null) {
                viewHolder.jobDetails.setText(timeCard.getJobDescription(miscCodes));

                String subJobDesc = timeCard.getChildJobDescription();
                viewHolder.childJobDetails.setText(subJobDesc);

                // An empty sub-job description collapses its layout so no blank line is left.
                int visibility = Utility.isEmpty(subJobDesc) ? View.GONE : View.VISIBLE;
                viewHolder.childJobDetailLayout.setVisibility(visibility);
            }
        } else {
            viewHolder.weekDayLayout.setVisibility(View.GONE);
            viewHolder.topLineLayout.setVisibility(View.VISIBLE);
        }

        // Only the last row in the filtered list gets the closing bottom line.
        if (index == filteredTimeCardRows.size() - 1) {
            viewHolder.bottomLineLayout.setVisibility(View.VISIBLE);
        } else {
            viewHolder.bottomLineLayout.setVisibility(View.GONE);
        }

        // Only ready rows show the cost code block; an empty primary description falls back to the
        // default coding label.
        if(timeCard.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
            viewHolder.parentLayout.setVisibility(View.VISIBLE);

            if (Utility.isEmpty(timeCard.getPrimaryDescription())) {
                viewHolder.costCodeDetails.setText(defaultCoding);
            } else {
                viewHolder.costCodeDetails.setText(timeCard.getPrimaryDescription());
            }

            if (Utility.isEmpty(timeCard.getSecondaryDescription())) {
                viewHolder.timeDetails.setText("");
            } else {
                viewHolder.timeDetails.setText(timeCard.getSecondaryDescription());
            }
        } else {
            viewHolder.parentLayout.setVisibility(View.GONE);
        }

        // Total units of this row plus the following rows up to the next ready row
        double timeTotal = 0.0;
        // Cells whose time is null add nothing to the total.
        LinkedHashMap<Long, EquipmentTimeCardCell> timeCardCells = timeCard.getTimeCardCellMap();

        for (Long key : timeCardCells.keySet()) {
            EquipmentTimeCardCell item = timeCardCells.get(key);

            if (null != item.getTime()) {
                timeTotal += item.getTime().getUnits();
            }
        }
        // Example with rows Ready 2.0, A 1.5, B 0.5, Ready 3.0: index 0 adds A here and B in the
        // loop below for 4.0, index 1 adds only B for 2.0, and index 3 shows 3.0.
        if((selectedRowIndex + 1) < filteredTimeCardRows.size()
                && filteredTimeCardRows.get(selectedRowIndex + 1).getApprovalStatus() != AppConstants.ApprovalStatus.ApprovalStatusReady) {
            EquipmentTimeCardRow timeCardUnder = filteredTimeCardRows.get(selectedRowIndex + 1);

            timeCardCells = timeCardUnder.getTimeCardCellMap();

            for (Long key : timeCardCells.keySet()) {
                EquipmentTimeCardCell item = timeCardCells.get(key);

                if (null != item.getTime()) {
                    timeTotal += item.getTime().getUnits();
                }
            }
        }
        // The walk starts two rows ahead, because the next row was added above, and stops at the
        // first ready row it meets.
        if(filteredTimeCardRows.size() > selectedRowIndex + 2
                && filteredTimeCardRows.get(selectedRowIndex + 1).getApprovalStatus() != AppConstants.ApprovalStatus.ApprovalStatusReady) {
            for (int i = selectedRowIndex + 2; i < filteredTimeCardRows.size(); i++) {
                EquipmentTimeCardRow timeCardParent = filteredTimeCardRows.get(i);
                if (timeCardParent.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady) {
                    break;
                } else {
                    timeCardCells = timeCardParent.getTimeCardCellMap();

                    for (Long key : timeCardCells.keySet()) {
                        EquipmentTimeCardCell item = timeCardCells.get(key);

                        if (null != item.getTime()) {
                            timeTotal += item.getTime().getUnits();
                        }
                    }
                }
            }
        }

        // A zero total shows an empty label rather than 0.
        if(timeTotal != 0)
            viewHolder.timeTotal.setText(Utility.roundOff(timeTotal));
        else
            viewHolder.timeTotal.setText("");

        return convertView;
    }

    /**
     * Caches the child views of a row so getView does not look them up again each time the view is
     * reused.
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
        AppCompatTextView timeTotal;
        AppCompatImageView jobExplorer;
        LinearLayout payTypeContainer;
        RelativeLayout parentLayout;
    }

    @Override
    public Filter getFilter() {
        // A new Filter object is built on each call; it reads and writes this adapter's list
        // fields directly.
        return new Filter() {
            @Override
            protected void publishResults(CharSequence filterText, FilterResults results) {
                // On results the filtered list is replaced and the list view is redrawn; without
                // results the adapter tells the view that its data is no longer valid.
                if (results != null) {
                    filteredTimeCardRows = (List<EquipmentTimeCardRow>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence filterText) {
                FilterResults searchResults = new FilterResults();
                List<EquipmentTimeCardRow> result;

                // An empty query returns the full list object itself, which undoes any earlier
                // filtering.
                if (!TextUtils.isEmpty(filterText)) {
                    // The query and every field it is matched against are lowercased with the same
                    // default locale, so the match ignores case.
                    String query = filterText.toString().toLowerCase(Locale.getDefault());
                    result = new ArrayList<>();
                    if ((null != timeCardRows) && (!timeCardRows.isEmpty())) {
                        for (EquipmentTimeCardRow data : timeCardRows) {

                            String jobName;
                            // A card with no job is matched by the misc codes label, so typing
                            // that label finds those rows.
                            Job job = data.getTimeCard().getJob();
                            if(job == null) {
                                jobName = miscCodes;
                            } else {
                                jobName = job.displayValue();
                            }

                            String activity = data.getPrimaryDescription();
                            String location = data.getSecondaryDescription();

                            // A row is checked only if at least one of its three texts is
                            // non-empty.
                            if(!Utility.isEmpty(jobName) || !Utility.isEmpty(activity) || !Utility.isEmpty(location)) {

                                jobName  = jobName.toLowerCase(Locale.getDefault());
                                activity = activity.toLowerCase(Locale.getDefault());
                                location = location.toLowerCase(Locale.getDefault());

                                // A substring match in any one field keeps the row, for example
                                // the query pump matches a job shown as Pump Station.
                                if (jobName.contains(query) || activity.contains(query) || location.contains(query)) {
                                    result.add(data);
                                }
                            }
                        }
                    }
                } else {
                    result = timeCardRows;
                }
                searchResults.values = result;
                // The count is taken from whichever list was chosen, the full one or the matched
                // one.
                searchResults.count = result.size();

                return searchResults;
            }
        };
    }
}
