/*
 * Backs a category list with the full list plus a filtered view of it, draws rows showing name and
 * code, and narrows rows by a case-insensitive substring match on name or code. setCategories
 * points both lists at the same list. The Filter from getFilter computes matches in
 * performFiltering, and publishResults swaps filteredCategories and notifies the list. Count, item
 * and row lookups all read filteredCategories, so positions refer to the filtered order.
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
import com.telbeFen.Database.Category;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoryListAdapter extends BaseAdapterEx implements Filterable {

    public static final String CLASS_TAG = CategoryListAdapter.class.getSimpleName();

    /**
     * Source list for filtering; filteredCategories is what the list actually shows.
     */
    private List<Category> categories;
    private List<Category> filteredCategories;
    private LayoutInflater layoutInflater;
    private Filter filter;

    public CategoryListAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.categories = new ArrayList<>();
        this.filteredCategories = new ArrayList<>();
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
        // Both fields share one list until a filter publishes a new one; an empty query publishes
        // the source list itself again.
        this.filteredCategories = categories;
    }

    @Override
    public int getCount() {
        // A null or empty filtered list counts as 0 rows.
        return (filteredCategories == null || filteredCategories.isEmpty())? 0 : filteredCategories.size() ;
    }

    @Override
    public Object getItem(int position) {
        return (filteredCategories == null || filteredCategories.isEmpty())? null : filteredCategories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, not the category's id; callers read
        // getItem(position) to get the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // Each row is inflated once and its holder is cached in the view tag; recycled rows reuse
        // the holder and only rebind text.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_category_list, parent, false);
            setCustomFont(convertView);

            viewHolder = new ViewHolder();
            viewHolder.nameTextView = convertView.findViewById(R.id.name);
            viewHolder.codeTextView = convertView.findViewById(R.id.code);
            viewHolder.rightArrow = convertView.findViewById(R.id.right_arrow);
            // The arrow text view uses the icon font from RemotePayrollHelper.
            viewHolder.rightArrow.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Category category = filteredCategories.get(position);

        viewHolder.nameTextView.setText(category.getName());
        viewHolder.codeTextView.setText(category.getCode());

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // One Filter is built and reused, so a newer search is never overwritten by an older one.
        if (filter != null) {
            return filter;
        }
        // The new Filter is stored and returned in one step, so later calls return this same
        // instance.
        return filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Non-null results replace the shown list and refresh rows; null results mark the
                // data invalid instead.
                if (results != null) {
                    filteredCategories = (List<Category>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filteredResults = new FilterResults();
                List<Category> filterResultsList;

                // An empty query skips matching and returns the unfiltered source list.
                if (!TextUtils.isEmpty(constraint)) {
                    // The query, names and codes are all lowercased with the default locale, so
                    // matching ignores case. Example: the query "Ab" matches the code "XAB1".
                    String text = constraint.toString().toLowerCase(Locale.getDefault());
                    filterResultsList = new ArrayList<>();

                    //Filter down the categories based on text filter applied
                    if (categories != null && !categories.isEmpty()) {
                        for (Category category : categories) {
                            String categoryName = category.getName();
                            String categoryCode = category.getCode();

                            // A category with neither a name nor a code cannot match and is
                            // skipped.
                            if (Utility.isEmpty(categoryName) && Utility.isEmpty(categoryCode)) {
                                continue;
                            }

                            // A null name or code becomes "" so that the contains check never runs
                            // on null.
                            categoryName = categoryName == null ? "" : categoryName.toLowerCase(Locale.getDefault());
                            categoryCode = categoryCode == null ? "" : categoryCode.toLowerCase(Locale.getDefault());

                            if (categoryName.contains(text) || categoryCode.contains(text)) {
                                filterResultsList.add(category);
                            }
                        }
                    }
                } else {
                    filterResultsList = categories;
                }

                filteredResults.values = filterResultsList;
                filteredResults.count = filterResultsList.size();

                return filteredResults;
            }
        };
    }

    private static class ViewHolder {
        AppCompatTextView nameTextView;
        AppCompatTextView codeTextView;
        AppCompatTextView rightArrow;
    }
}
