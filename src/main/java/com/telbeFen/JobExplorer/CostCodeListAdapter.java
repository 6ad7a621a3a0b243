package com.telbeFen.JobExplorer;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Database.Category;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * CostCodeListAdapter is used to populate cost code list
 */
public class CostCodeListAdapter extends BaseAdapterEx implements Filterable {

    /**
     * Tag used to identify this adapter; it is not referenced inside this class.
     */
    public static final String CLASS_TAG = "CostCodeListAdapter";

    /**
     * A layout inflater for inflating row layout file
     */
    private LayoutInflater layoutInflater;

    /**
     * Current application context
     */
    private Context context;

    /**
     * Stores cost codes and categories that are displayed in the ListView
     */
    private List<CostCode> costCodes;
    /**
     * Rows actually shown. setCostCodes points it at the same list as costCodes, and only a
     * published filter result replaces it with a separate list.
     */
    private List<CostCode> filteredCostCodes;

    /**
     * Holds the reference object of a OnClickListener
     */
    private View.OnClickListener onClickListener;

    /**
     * Stores application theme color
     */
    private int applicationThemeColor = 0;

    private Filter filter;

    /**
     * CostCodeListAdapter constructor
     *
     * @param context current application context
     */
    public CostCodeListAdapter(Context context) {
        super();

        this.context = context;
        // Obtained once here and reused for every row inflated in getView.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Read once, so every category label uses the same color for the adapter's lifetime.
        applicationThemeColor = context.getResources().getColor(R.color.actionControlColorDark);

        costCodes = new ArrayList<>();
        filteredCostCodes = new ArrayList<>();
    }

    /**
     * Assigns cost codes
     *
     * @param costCodes the cost code list
     */
    public void setCostCodes(List<CostCode> costCodes) {
        // The list is kept by reference, not copied, so later changes by the caller show up here.
        // Any active filter result is dropped and all codes are shown again.
        this.costCodes = costCodes;
        filteredCostCodes = costCodes;
    }

    /**
     * Sets the OnClickListener
     *
     * @param onClickListener a click listener (which will handle onClick event)
     */
    public void setOnClickListener(android.view.View.OnClickListener onClickListener) {

        this.onClickListener = onClickListener;
    }

    /**
     * Returns the number of cost codes currently shown
     *
     * @return Number of rows in the list
     */
    @Override
    public int getCount() {

        // A null or empty list both give 0 rows, so the ListView never calls getView on a missing
        // list.
        if (filteredCostCodes != null && !filteredCostCodes.isEmpty()) {
            return filteredCostCodes.size();
        }
        return 0;
    }

    /**
     * Returns reference object for the given index
     *
     * @param position index of the item in the underling list
     * @return Object for the given position
     */
    @Override
    public Object getItem(int position) {

        // Returns null only when the list is null or empty. An index outside a non-empty list
        // still throws from List.get.
        if (filteredCostCodes != null && !filteredCostCodes.isEmpty()) {
            return filteredCostCodes.get(position);
        }
        return null;
    }

    /**
     * Returns item id for the given index
     *
     * @param position index of the item in the underling list
     * @return Key attribute for the given position
     */
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids change whenever filtering changes the visible
        // rows.
        return position;
    }

    /**
     * Returns the row view for the given position
     *
     * @param position index of the item in the list
     * @param view     the old view to reuse, if possible
     * @param parent   the parent that this view will be attached to
     * @return view object for the given position
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        if (view == null) {
            // Inflate only when there is no recycled row. The holder is attached as the tag so
            // later calls skip the findViewById lookups.
            view = layoutInflater.inflate(R.layout.single_row_cost_code_list, parent, false);
            setCustomFont(view);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.headerLayout = (LinearLayout) view.findViewById(R.id.header_layout);
            viewHolder.childLayout = (LinearLayout) view.findViewById(R.id.child_layout);
            viewHolder.headerBulletTextView = (AppCompatTextView) view.findViewById(R.id.header_bullet);
            viewHolder.headerCostCodeNameTextView = (AppCompatTextView) view.findViewById(R.id.header_cost_code_name);
            viewHolder.childBulletTextView = (AppCompatTextView) view.findViewById(R.id.child_bullet);
            viewHolder.childCostCodeNameTextView = (AppCompatTextView) view.findViewById(R.id.child_cost_code_name);
            viewHolder.categoryContainer = (LinearLayout) view.findViewById(R.id.category_container);
            viewHolder.costCodeDeliminator = view.findViewById(R.id.cost_code_deliminator);

            //Assign font awesome to the TextView
            viewHolder.headerBulletTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            viewHolder.childBulletTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            view.setTag(viewHolder);
        }

        //Retrieve ViewHolder from saved tag
        final ViewHolder viewHolder = (ViewHolder) view.getTag();
        // Recycled rows still hold the category labels of the row they last showed, so the
        // container is emptied before labels are added again.
        viewHolder.categoryContainer.removeAllViews();

        //Retrieve the cost code record from the cost code list
        final CostCode costCode = filteredCostCodes.get(position);

        // If it is a header then cost code name and bullet will be treated as one and will take the header layout width
        if (costCode.getIsGroupCode() != null && costCode.getIsGroupCode()) {

            //Show the head group layout
            viewHolder.headerLayout.setVisibility(View.VISIBLE);

            //Hide the group child layout
            viewHolder.childLayout.setVisibility(View.GONE);

            //display the cost code name
            String costCodeName = "(#" + costCode.getCode() + ") " + costCode.getName();
            viewHolder.headerCostCodeNameTextView.setText(costCodeName);

        } else {

            /* Create category text
             * First character in the category will be an open parentheses "("
             * If there are more categories then after first open parentheses subsequent characters will be comma and whitespace
             * The last character will be closing parentheses
             * Example ( 002, 003, 004 ) (category 002, 003, 004 assigned to cost code)
             */
            List<Category> categoryList = costCode.getCategoryList();

            if (categoryList.isEmpty()) {

                AppCompatTextView versionTextView = new AppCompatTextView(context);
                versionTextView.setTextColor(applicationThemeColor);
                versionTextView.setText("( No Category )");

                // Add the text view to   the container in parent view
                viewHolder.categoryContainer.addView(versionTextView);

            } else {

                // Builds one label per category so each can be clicked on its own. For codes 002,
                // 003, 004 the labels are "( 002", ", 003" and ", 004 )". A single code 002 gives
                // "( 002 )".
                int uptoIndex = 0;
                int recordCount = categoryList.size();
                boolean isFirstItem = true;

                for (Category category : categoryList) {

                    uptoIndex++;

                    String categoryString = isFirstItem ? "( " : ", ";
                    categoryString = categoryString + category.getCode();

                    if (uptoIndex == recordCount) {
                        categoryString = categoryString + " )";
                    }

                    AppCompatTextView versionTextView = new AppCompatTextView(context);
                    // Every category label shares this id so the click listener can route it. The
                    // category id travels in the tag and is read back as a Long.
                    versionTextView.setId(R.id.version_edit_text);
                    versionTextView.setTextColor(applicationThemeColor);
                    versionTextView.setText(categoryString);
                    versionTextView.setTag(category.getId());
                    versionTextView.setOnClickListener(onClickListener);

                    // Add the text view to the container in parent view
                    viewHolder.categoryContainer.addView(versionTextView);

                    //Set flag to false. This flag will determines whether to add comma and whitespace
                    isFirstItem = false;
                }
            }

            //Hide the head group layout
            viewHolder.headerLayout.setVisibility(View.GONE);

            //Show the group child layout
            viewHolder.childLayout.setVisibility(View.VISIBLE);

            //Set Cost Code name
            String costCodeName = "(#" + costCode.getCode() + ") " + costCode.getName();
            viewHolder.childCostCodeNameTextView.setText(costCodeName);

            // The separator is hidden when the next row is a group header, because the header
            // already starts a new block.
            if (position < filteredCostCodes.size() - 1 && filteredCostCodes.get(position + 1).getIsGroupCode() != null && filteredCostCodes.get(position + 1).getIsGroupCode()) {
                viewHolder.costCodeDeliminator.setVisibility(View.GONE);
            } else {
                viewHolder.costCodeDeliminator.setVisibility(View.VISIBLE);
            }


            // The last row never shows a separator. This runs after the check above so it
            // overrides that result.
            if (position >= filteredCostCodes.size() - 1) {
                viewHolder.costCodeDeliminator.setVisibility(View.GONE);
            }
        }

        return view;
    }

    /**
     * One Filter is built on the first call and reused afterwards. Filtering always starts from
     * costCodes, never from the current filtered rows.
     */
    @Override
    public Filter getFilter() {

        if (filter == null) filter = new Filter() {
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // If there are no results to publish, invalidate data set (i.e. no items)
                // Otherwise, have the adapter update the displayed results
                if (results != null) {
                    // Swaps in the rows built in performFiltering. Filter calls this method on the
                    // UI thread, so the adapter is refreshed there.
                    filteredCostCodes = (List<CostCode>) results.values;
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }

            // Runs on a worker thread and only reads costCodes. The visible list is changed later,
            // in publishResults.
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                //Invoked in a worker thread to filter the data according to the constraint.
                FilterResults filterResults = new FilterResults();

                // Apply the filter according to the search text
                if (!TextUtils.isEmpty(constraint)) {

                    // The query and each name and code are lowercased with the same default
                    // locale, so the match ignores case. "ab" matches code "AB-10".
                    String filterSequenceLower = constraint.toString().toLowerCase(Locale.getDefault());

                    ArrayList<CostCode> filteredLocalCategories = new ArrayList<>();

                    if (costCodes != null && !costCodes.isEmpty()) {

                        for (CostCode costCode : costCodes) {
                            String costCodeName = costCode.getName();
                            String costCodeCode = costCode.getCode();

                            // Rows whose name and code are both empty can never match, so they are
                            // skipped.
                            if (Utility.isEmpty(costCodeName) && Utility.isEmpty(costCodeCode)) {
                                continue;
                            }

                            String costCodeNameLower = costCodeName == null ? "" : costCodeName.toLowerCase(Locale.getDefault());
                            String costCodeCodeLower = costCodeCode == null ? "" : costCodeCode.toLowerCase(Locale.getDefault());

                            if (costCodeNameLower.contains(filterSequenceLower) || costCodeCodeLower.contains(filterSequenceLower)) {
                                filteredLocalCategories.add(costCode);
                            }
                        }
                    }

                    filterResults.values = filteredLocalCategories;
                    filterResults.count = filteredLocalCategories.size();
                } else {
                    // An empty query returns the full list itself, not a copy.
                    filterResults.values = costCodes;
                    filterResults.count = costCodes.size();
                }

                return filterResults;
            }
        };
        return filter;
    }

    /**
     * The ViewHolder pattern is used to open each row of the list at one time for that a
     * static class ViewHolder shall be created which shall contain the objects of the widgets
     */
    private static class ViewHolder {
        /**
         * Holds group header layout
         */
        private LinearLayout headerLayout;
        /**
         * Holds group header bullet TextView
         */
        private AppCompatTextView headerBulletTextView;
        /**
         * Holds group header title TextView
         */
        private AppCompatTextView headerCostCodeNameTextView;
        /**
         * Holds child(list) layout
         */
        private LinearLayout childLayout;
        /**
         * Holds group child bullet TextView
         */
        private AppCompatTextView childBulletTextView;
        /**
         * Holds group child title TextView
         */
        private AppCompatTextView childCostCodeNameTextView;
        /**
         * A container UI element that is used to all category text view for this cost code
         */
        private LinearLayout categoryContainer;
        /**
         * An UI element that is used to separate each cost code
         */
        private View costCodeDeliminator;
    }
}
