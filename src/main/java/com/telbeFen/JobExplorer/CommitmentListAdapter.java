/*
 * Backs a list of commitments with one row per commitment, showing its name, code and an icon-font
 * arrow read from filteredCommitments. setCommitments points the full and the filtered list at the
 * same list. The Filter from getFilter matches the lowercased query against the names and codes of
 * the full list and swaps in the matches. Counts, items and rows all come from the filtered list,
 * so the ListView reflects the latest filter result.
 */
package com.telbeFen.JobExplorer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Database.Commitment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommitmentListAdapter extends BaseAdapterEx implements Filterable {

    public static final String CLASS_TAG = "CategoryListAdapter";

    /**
     * The full list the filter searches, kept as the caller's reference.
     */
    private List<Commitment> commitments;
    /**
     * The rows shown: the full list when unfiltered, or the list performFiltering built.
     */
    private List<Commitment> filteredCommitments;

    private LayoutInflater layoutInflater;

    private Filter filter;

    /**
     * Static class to hold reference for optimize Listview performance
     */
    private static class ViewHolder {
        AppCompatTextView nameTextView;
        AppCompatTextView codeTextView;
        AppCompatTextView rightArrow;
    }

    public CommitmentListAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        commitments = new ArrayList<>();
        filteredCommitments = new ArrayList<>();
    }

    /**
     * Resets the visible rows to the full list; any earlier filter result is dropped until the
     * filter runs again.
     */
    public void setCommitments(List<Commitment> commitments) {
        this.commitments = commitments;
        this.filteredCommitments = commitments;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give 0 rows.
        return filteredCommitments != null && !filteredCommitments.isEmpty() ? filteredCommitments.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when empty; otherwise position must fall within the filtered list.
        return filteredCommitments != null && !filteredCommitments.isEmpty() ? filteredCommitments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is position-based, so it shifts when the filter changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            // Only new rows are inflated, given fonts and have their three views cached in a
            // holder stored as the tag.
            view = layoutInflater.inflate(R.layout.single_row_commitment_list, viewGroup, false);

            setCustomFont(view);

            // set up the ViewHolder
            viewHolder = new ViewHolder();

            // Assign view reference and hold in static view holder
            viewHolder.nameTextView = view.findViewById(R.id.name);
            viewHolder.codeTextView = view.findViewById(R.id.code);
            viewHolder.rightArrow = view.findViewById(R.id.right_arrow);
            // The arrow font is set once per inflated row, because recycled rows keep their
            // typeface.
            viewHolder.rightArrow.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            view.setTag(viewHolder);
        } else {

            // re-use the ViewHolder
            viewHolder = (ViewHolder) view.getTag();
        }

        // Reads the same list getCount uses, so position is in range.
        final Commitment commitment = filteredCommitments.get(position);

        viewHolder.nameTextView.setText(commitment.getName());
        // Name and code are shown as stored, with no empty check.
        viewHolder.codeTextView.setText(commitment.getCode());

        return view;
    }

    /**
     * This is a special Filter object you can use to filter data for specific need.
     *
     * @return Returns a filter that matches commitments by name or code.
     */
    @Override
    public Filter getFilter() {
        // One Filter is built on the first call and reused afterwards.
        if (filter == null) filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults resultList) {
                // A null result invalidates the list and leaves the data unchanged.
                if (resultList != null) {
                    filteredCommitments = (List<Commitment>) resultList.values;
                    notifyDataSetChanged();
                } else
                    notifyDataSetInvalidated();

            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<Commitment> filteredCommitments;
                final FilterResults oReturn = new FilterResults();

                // An empty query returns the full list itself; otherwise a new list is built.
                if (!TextUtils.isEmpty(constraint)) {

                    // Query, names and codes are all lowercased with the default locale, so "ab"
                    // matches a commitment named "Slab Pour".
                    final String filterString = constraint.toString().toLowerCase(Locale.getDefault());
                    filteredCommitments = new ArrayList<>();

                    // Search by name or code
                    if (commitments != null && !commitments.isEmpty()) {
                        String commitmentName;
                        String commitmentCode;

                        for (final Commitment commitment : commitments) {
                            commitmentName = commitment.getName();
                            commitmentCode = commitment.getCode();
                            // Commitments whose name and code are both empty are never matched; a
                            // null side is compared as an empty string.
                            if (!Utility.isEmpty(commitmentName) || !Utility.isEmpty(commitmentCode)) {

                                commitmentName = commitmentName == null ? "" : commitmentName.toLowerCase(Locale.getDefault());
                                commitmentCode = commitmentCode == null ? "" : commitmentCode.toLowerCase(Locale.getDefault());

                                if (commitmentName.contains(filterString) || commitmentCode.contains(filterString)) {
                                    filteredCommitments.add(commitment);
                                }
                            }
                        }
                    }

                } else {
                    filteredCommitments = commitments;
                }
                oReturn.values = filteredCommitments;
                // performFiltering runs off the UI thread, and publishResults applies these values
                // on it.
                oReturn.count = filteredCommitments.size();

                return oReturn;
            }
        };
        return filter;
    }
}
