/*
 * Feeds a list view with weekly equipment time card rows and lets a search narrow them. setRowList
 * points both the full list and the shown list at the same rows. The filter builds a new shown
 * list from the full list and swaps it in when it publishes. getView binds one row at a time from
 * the shown list, showing or hiding header, divider and coding sections from the row's flags and
 * approval status. It also sums units for the row and the rows after it, up to the next ready row.
 * The click listener passed in is attached to each row's job explorer icon, which is tagged with
 * its position in the shown list.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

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

public class TimeCardListAdapter extends BaseAdapterEx implements Filterable
{
    private static final String CLASS_TAG = TimeCardListAdapter.class.getSimpleName();

    private View.OnClickListener onClickListener;
    private LayoutInflater layoutInflater;
    /**
     * Full set of rows that every filter pass searches; filtering reads it but never changes it.
     */
    private List<EquipmentTimeCardRow> timeCardRows;
    /**
     * Rows currently on screen; getCount, getItem and getView all read this list, so every
     * position here is a position in the filtered view.
     */
    private List<EquipmentTimeCardRow> filteredTimeCardRows;
    /**
     * Set in getView to the position being bound and used as the start point of that row's unit
     * total.
     */
    private int selectedRowIndex;
    /**
     * Job name shown and searched for rows without a job; the constructor replaces this literal
     * with the localized label.
     */
    private String miscCodes = "Misc Codes";
    /**
     * Shown in the coding line when a ready row has no primary description; the constructor also
     * replaces it with the localized label.
     */
    private String defaultCoding = "Default Coding";

    public TimeCardListAdapter(Context context, View.OnClickListener onClickListener)
    {
        super();
        this.onClickListener = onClickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeCardRows = new ArrayList<>();
        filteredTimeCardRows = new ArrayList<>();

        miscCodes = context.getString(R.string.label_misc_codes);
        defaultCoding = context.getString(R.string.label_default_coding);
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
    }

    /**
     * Stores one list as both source and shown list, so any earlier filter result is dropped and
     * every row shows until the next filter pass; the caller must call notifyDataSetChanged
     * afterwards.
     */
    public void setRowList(List<EquipmentTimeCardRow> timeCardRows)
    {
        this.timeCardRows = timeCardRows;
        this.filteredTimeCardRows = timeCardRows;
    }

    @Override
    public int getCount()
    {
        // A null or empty list counts as zero rows, so the list view can be bound before any rows
        // arrive.
        if (filteredTimeCardRows == null || filteredTimeCardRows.isEmpty())
        {
            return 0;
        }

        return filteredTimeCardRows.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns null when there are no rows; otherwise the position indexes the shown list, not
        // the full one.
        if (filteredTimeCardRows == null || filteredTimeCardRows.isEmpty())
        {
            return null;
        }

        return filteredTimeCardRows.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever filtering changes the shown list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;

        View view = convertView;

        // Inflates only when there is no recycled view; the ViewHolder in the view's tag saves
        // repeating the lookups on reuse.
        if (view == null)
        {
            view = layoutInflater.inflate(R.layout.single_row_weekly_equipment_time_card_list, parent, false);
            setCustomFont(view);

            viewHolder = new ViewHolder();
            viewHolder.weekDayLayout = (RelativeLayout) view.findViewById(R.id.week_day_layout);
            viewHolder.childJobDetailLayout = (LinearLayout) view.findViewById(R.id.child_job_detail_layout);
            viewHolder.topLineLayout = (LinearLayout) view.findViewById(R.id.top_line_layout);
            viewHolder.bottomLineLayout = (LinearLayout) view.findViewById(R.id.bottom_line_layout);
            viewHolder.jobDetails = (AppCompatTextView) view.findViewById(R.id.job_detail);
            viewHolder.costCodeDetails = (AppCompatTextView) view.findViewById(R.id.cost_code_detail);
            viewHolder.childJobDetails = (AppCompatTextView) view.findViewById(R.id.child_job_detail);
            viewHolder.timeDetails = (AppCompatTextView) view.findViewById(R.id.time_entry_details);
            viewHolder.timeTotal = (AppCompatTextView) view.findViewById(R.id.time_total);
            viewHolder.jobExplorer = (AppCompatImageView) view.findViewById(R.id.job_explorer);
            viewHolder.payTypeContainer = (LinearLayout) view.findViewById(R.id.pay_type_layout);
            viewHolder.parentLayout = (RelativeLayout) view.findViewById(R.id.cost_code_detail_layout);
            view.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) view.getTag();
        }

        selectedRowIndex = position;
        EquipmentTimeCardRow timeCardRow = filteredTimeCardRows.get(selectedRowIndex);
        // The explorer icon shows only when the row allows it and its time card has a nonzero job
        // id; otherwise it is made INVISIBLE rather than GONE, so the row keeps its layout space.
        if (timeCardRow.isCanShowJobExplorer())
        {
            viewHolder.jobExplorer.setVisibility(timeCardRow.getTimeCard().getJobId() != 0 ? View.VISIBLE : View.INVISIBLE);
            // The tag carries this row's position in the shown list, which the fragment's click
            // handler reads back to find the row.
            viewHolder.jobExplorer.setTag(R.id.job_explorer, position);
            viewHolder.jobExplorer.setOnClickListener(onClickListener);
        }
        else
        {
            viewHolder.jobExplorer.setVisibility(View.INVISIBLE);
        }

        // The first entry of a section shows the week-day header and hides the top divider; other
        // rows do the reverse. Job text is set only when the row has a time card.
        if (timeCardRow.isSectionFirstEntry())
        {
            viewHolder.weekDayLayout.setVisibility(View.VISIBLE);
            viewHolder.topLineLayout.setVisibility(View.GONE);

            if (timeCardRow.getTimeCard() != null)
            {
                viewHolder.jobDetails.setText(timeCardRow.getJobDescription(miscCodes));
                String childJobDescription = timeCardRow.getChildJobDescription();
                viewHolder.childJobDetails.setText(childJobDescription);
                // The child job line collapses entirely when the row has no child job description.
                viewHolder.childJobDetailLayout.setVisibility(Utility.isEmpty(childJobDescription) ? View.GONE : View.VISIBLE);
            }
        }
        else
        {
            viewHolder.weekDayLayout.setVisibility(View.GONE);
            viewHolder.topLineLayout.setVisibility(View.VISIBLE);
        }

        // Only the last shown row draws the bottom line.
        if (position == filteredTimeCardRows.size() - 1)
        {
            viewHolder.bottomLineLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            viewHolder.bottomLineLayout.setVisibility(View.GONE);
        }

        // Only ready rows show the coding block. It shows the primary description or the
        // default-coding label, and the secondary description or blank text.
        if (timeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady)
        {
            viewHolder.parentLayout.setVisibility(View.VISIBLE);

            if (Utility.isEmpty(timeCardRow.getPrimaryDescription()))
            {
                viewHolder.costCodeDetails.setText(defaultCoding);
            }
            else
            {
                viewHolder.costCodeDetails.setText(timeCardRow.getPrimaryDescription());
            }

            if (Utility.isEmpty(timeCardRow.getSecondaryDescription()))
            {
                // Cleared explicitly because views are recycled and would otherwise keep the
                // previous row's text.
                viewHolder.timeDetails.setText("");
            }
            else
            {
                viewHolder.timeDetails.setText(timeCardRow.getSecondaryDescription());
            }
        }
        else
        {
            viewHolder.parentLayout.setVisibility(View.GONE);
        }

        // Sums units over every cell in this row's map, skipping cells with no time entry.
        double timeTotal = 0;
        LinkedHashMap<Long, EquipmentTimeCardCell> timeCardCellMap = timeCardRow.getTimeCardCellMap();
        for (long key : timeCardCellMap.keySet())
        {
            EquipmentTimeCardCell timeCardCell = timeCardCellMap.get(key);
            if (timeCardCell.getTime() != null)
            {
                timeTotal += timeCardCell.getTime().getUnits();
            }
        }

        // Add the units of the following rows up to the next ready row
        if (filteredTimeCardRows.size() > selectedRowIndex + 1)
        {
            // Example: shown rows [ready 2, other 3, other 1, ready 4] give totals 6, 4, 1 and 4.
            // The first row adds 3 and 1 and stops at the ready row at index 3.
            int rowIndex = selectedRowIndex + 1;
            while (rowIndex < filteredTimeCardRows.size())
            {
                // Reuses the timeCardRow variable; the row being bound is not read again after
                // this point.
                timeCardRow = filteredTimeCardRows.get(rowIndex);
                if (timeCardRow.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusReady)
                {
                    break;
                }
                timeCardCellMap = timeCardRow.getTimeCardCellMap();

                for (long key : timeCardCellMap.keySet())
                {
                    EquipmentTimeCardCell timeCardCell = timeCardCellMap.get(key);
                    if (timeCardCell.getTime() != null)
                    {
                        timeTotal += timeCardCell.getTime().getUnits();
                    }
                }

                rowIndex++;
            }
        }

        // A zero total shows as blank rather than 0; any other total is rounded by
        // Utility.roundOff before display.
        if (timeTotal != 0)
        {
            viewHolder.timeTotal.setText(Utility.roundOff(timeTotal));
        }
        else
        {
            viewHolder.timeTotal.setText("");
        }
        return view;
    }

    @Override
    public Filter getFilter()
    {
        // A new Filter is built on every call, and the fragment calls this for every change to the
        // query text.
        return new Filter()
        {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results)
            {
                // Swaps the shown list for the result and redraws; a null result only invalidates
                // the current data.
                if (results != null)
                {
                    filteredTimeCardRows = (List<EquipmentTimeCardRow>) results.values;
                    notifyDataSetChanged();
                }
                else
                {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint)
            {
                Filter.FilterResults filterResults = new Filter.FilterResults();
                List<EquipmentTimeCardRow> filteredList;
                // Matching is a case-insensitive substring test in the default locale. For
                // example, "pump" matches a row whose job name is "North Pump Station".
                if (!TextUtils.isEmpty(constraint))
                {
                    String searchString = constraint.toString().toLowerCase(Locale.getDefault());
                    filteredList = new ArrayList<>();

                    String jobName;
                    String primaryDesc;
                    String secondaryDesc;

                    if (timeCardRows != null && !timeCardRows.isEmpty())
                    {
                        for (EquipmentTimeCardRow timeCardRow : timeCardRows)
                        {
                            Job job = timeCardRow.getTimeCard().getJob();
                            // Rows without a job are matched on the misc-codes label, so searching
                            // that label finds them.
                            jobName = job == null ? miscCodes : job.displayValue();
                            primaryDesc = timeCardRow.getPrimaryDescription();
                            secondaryDesc = timeCardRow.getSecondaryDescription();

                            // Rows whose job name and both descriptions are all empty can never
                            // match and are skipped.
                            if (Utility.isEmpty(jobName) && Utility.isEmpty(primaryDesc) && Utility.isEmpty(secondaryDesc))
                            {
                                continue;
                            }

                            jobName = jobName.toLowerCase(Locale.getDefault());
                            primaryDesc = primaryDesc.toLowerCase(Locale.getDefault());
                            secondaryDesc = secondaryDesc.toLowerCase(Locale.getDefault());

                            if (jobName.contains(searchString) || primaryDesc.contains(searchString) || secondaryDesc.contains(searchString))
                            {
                                filteredList.add(timeCardRow);
                            }
                        }
                    }
                }
                else
                {
                    // An empty query returns the full list itself, not a copy, so clearing the
                    // search shows every row again.
                    filteredList = timeCardRows;
                }

                filterResults.values = filteredList;
                filterResults.count = filteredList.size();
                return filterResults;
            }
        };
    }

    /**
     * Caches one inflated row's child views so getView does not look them up again on reuse.
     */
    private static class ViewHolder
    {
        AppCompatTextView jobDetails;
        AppCompatTextView costCodeDetails;
        AppCompatTextView childJobDetails;
        AppCompatTextView timeDetails;
        AppCompatTextView timeTotal;
        RelativeLayout weekDayLayout;
        LinearLayout childJobDetailLayout;
        LinearLayout topLineLayout;
        LinearLayout bottomLineLayout;
        LinearLayout payTypeContainer;
        AppCompatImageView jobExplorer;
        RelativeLayout parentLayout;
    }
}
