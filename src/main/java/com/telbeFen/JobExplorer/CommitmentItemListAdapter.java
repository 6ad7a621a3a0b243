/*
 * Backs the commitment item list, where each row shows an item's name and a "#code - $amount" line
 * drawn from filteredCommitmentItems. setCommitmentItems points both the full and the filtered
 * list at the same list. The Filter from getFilter searches the full list case-insensitively on
 * name or code and swaps in the result. getCount, getItem and getView all read only the filtered
 * list, so what the ListView sees follows the latest filter result.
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
import com.telbeFen.Database.CommitmentItem;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CommitmentItemListAdapter extends BaseAdapterEx implements Filterable {

    public static final String CLASS_TAG = CommitmentItemListAdapter.class.getSimpleName();

    /**
     * The full list the filter searches, shared by reference with the caller.
     */
    private List<CommitmentItem> commitmentItems;
    /**
     * The rows shown: the same list as commitmentItems when unfiltered, or a new list built by
     * performFiltering.
     */
    private List<CommitmentItem> filteredCommitmentItems;

    private LayoutInflater layoutInflater;

    private Filter filter;

    /**
     * Static class to hold reference for optimize Listview performance
     */
    private static class ViewHolder {
        AppCompatTextView codeTextView;
        AppCompatTextView nameTextView;
    }

    public CommitmentItemListAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        commitmentItems = new ArrayList<>();
        filteredCommitmentItems = new ArrayList<>();
    }

    /**
     * Resets the visible rows to the full list and drops any earlier filter result until the
     * filter runs again; callers follow this with notifyDataSetChanged.
     */
    public void setCommitmentItems(List<CommitmentItem> commitmentItems) {
        this.commitmentItems = commitmentItems;
        this.filteredCommitmentItems = commitmentItems;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows.
        return filteredCommitmentItems != null && !filteredCommitmentItems.isEmpty() ? filteredCommitmentItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null when there are no rows; otherwise position must fall within the filtered
        // list.
        return filteredCommitmentItems != null && !filteredCommitmentItems.isEmpty() ? filteredCommitmentItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the current filtered list, so the same item gets a different
        // id when the filter changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            // Inflation, font setup and view lookups happen only for new rows; recycled rows get
            // their holder back from the tag.
            view = layoutInflater.inflate(R.layout.single_row_commitment_item_list, viewGroup, false);

            setCustomFont(view);

            // set up the ViewHolder
            viewHolder = new ViewHolder();

            // Assign view reference and hold in static view holder
            viewHolder.nameTextView = view.findViewById(R.id.name);
            viewHolder.codeTextView = view.findViewById(R.id.code);

            view.setTag(viewHolder);
        } else {

            // re-use the ViewHolder
            viewHolder = (ViewHolder) view.getTag();
        }

        // Indexes the filtered list, the same list getCount reads.
        final CommitmentItem commitmentItem = filteredCommitmentItems.get(position);

        viewHolder.nameTextView.setText(commitmentItem.getName());
        // For example, code 12 gives "#12 - $" followed by the amount from
        // Utility.roundOffToString with 2 as the digit argument.
        viewHolder.codeTextView.setText("#" + commitmentItem.getCode() + " - $" + Utility.roundOffToString(commitmentItem.getAmount(), 2));
        return view;
    }

    /**
     * This is a special Filter object you can use to filter data for specific need.
     *
     * @return Returns a filter that matches commitment items by name or code.
     */
    @Override
    public Filter getFilter() {
        // One Filter is built and reused, and the search box calls this on every text change.
        if (filter != null) {
            return filter;
        }
        return filter = new Filter() {

            @Override
            protected void publishResults(CharSequence constraint, FilterResults resultList) {
                // A null result invalidates the list and leaves the data unchanged.
                if (resultList != null) {
                    filteredCommitmentItems = (List<CommitmentItem>) resultList.values;
                    notifyDataSetChanged();
                } else
                    notifyDataSetInvalidated();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                List<CommitmentItem> filteredCommitmentItems;
                final FilterResults oReturn = new FilterResults();

                // Empty text restores the full list itself, not a copy.
                if (!TextUtils.isEmpty(constraint)) {

                    // The query is lowercased with the default locale, like the names and codes
                    // below, so "PIPE" finds an item named "Steel pipe".
                    final String filterString = constraint.toString().toLowerCase(Locale.getDefault());
                    filteredCommitmentItems = new ArrayList<>();

                    // Search by name or code
                    if (commitmentItems != null && !commitmentItems.isEmpty()) {
                        String commitmentItemName;
                        String commitmentItemCode;

                        for (final CommitmentItem commitmentItem : commitmentItems) {
                            commitmentItemName = commitmentItem.getName();
                            commitmentItemCode = commitmentItem.getCode();
                            // Items whose name and code are both empty never match a non-empty
                            // query; a null side is compared as an empty string.
                            if (!Utility.isEmpty(commitmentItemName) || !Utility.isEmpty(commitmentItemCode)) {

                                commitmentItemName = commitmentItemName == null ? "" : commitmentItemName.toLowerCase(Locale.getDefault());
                                commitmentItemCode = commitmentItemCode == null ? "" : commitmentItemCode.toLowerCase(Locale.getDefault());

                                if (commitmentItemName.contains(filterString) || commitmentItemCode.contains(filterString)) {
                                    filteredCommitmentItems.add(commitmentItem);
                                }
                            }
                        }
                    }

                } else {
                    filteredCommitmentItems = commitmentItems;
                }
                oReturn.values = filteredCommitmentItems;
                // performFiltering runs off the UI thread, and publishResults applies these values
                // on it.
                oReturn.count = filteredCommitmentItems.size();

                return oReturn;
            }
        };
    }
}
