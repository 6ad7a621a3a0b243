/*
 * Fills a list with pay total rows, each drawn in one of two layouts. A MAIN row shows the parent
 * layout with the pay type code and description. Any other row shows the child layout with a name
 * built from class descriptions, falling back to the pay type, plus its rounded units. Every
 * non-null row also gets its rounded count. Pay type descriptions are looked up in the database,
 * and a failed lookup gives an empty string.
 */
package com.telbeFen.ApprovalSignature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.HelperEntities.PayTotalRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter to display list of PAY Totals
 */

public class ASPayTotalAdapter extends BaseAdapterEx {
    private static final String CLASS_TAG = ASPayTotalAdapter.class.getSimpleName();
    /**
     * Starts as an empty list, but the setter can replace it with null, which getCount and getItem
     * both handle.
     */
    private List<PayTotalRow> timeSummaryList;
    private LayoutInflater layoutInflater;

    public ASPayTotalAdapter(Context context) {
        //Initializing LayoutInflater
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //Initializing list
        timeSummaryList = new ArrayList<>();
    }

    //To set time summary list
    public void setTimeSummaryList(List<PayTotalRow> timeSummaryList) {
        // Keeps the caller's list reference without copying it; the list only redraws after the
        // caller calls notifyDataSetChanged.
        this.timeSummaryList = timeSummaryList;
    }

    @Override
    public int getCount() {
        int count = 0;
        // A null or empty list both give a count of 0.
        if (timeSummaryList != null && !timeSummaryList.isEmpty()) {
            count = timeSummaryList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int i) {
        Object object = null;
        if (timeSummaryList != null && !timeSummaryList.isEmpty()) {
            // List.get throws for a position outside the list.
            object = timeSummaryList.get(i);
        }
        return object;
    }

    @Override
    public long getItemId(int i) {
        // The position serves as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //Check view is null
        if (convertView == null) {

            //Load layout for single row;
            convertView = layoutInflater.inflate(R.layout.single_row_pay_total, parent, false);
            // Fonts are applied only when a row is first inflated; recycled rows keep the fonts
            // they already have.
            setCustomFont(convertView);

            //Create view holder object for better performance.
            ViewHolder viewHolder = new ViewHolder();

            //Get view elements
            viewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parent_layout);
            viewHolder.payTypeName = (AppCompatTextView) convertView.findViewById(R.id.pay_type_name);
            viewHolder.unitValue = (AppCompatTextView) convertView.findViewById(R.id.unit_value);
            viewHolder.childLayout = (LinearLayout) convertView.findViewById(R.id.child_layout);
            viewHolder.childPayTypeName = (AppCompatTextView) convertView.findViewById(R.id.child_pay_type_name);
            viewHolder.chidlUnitValue = (AppCompatTextView) convertView.findViewById(R.id.child_unit_value);

            //Set tag to convertView for performance.
            convertView.setTag(viewHolder);
        }

        //Get view holder reference from the row view
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Reads the list directly; the list view only asks for positions below getCount, so the
        // list is non-null here.
        PayTotalRow payTotalRow = timeSummaryList.get(position);

        if (payTotalRow == null) {
            // A null row returns the recycled view unchanged, so it can still show the previous
            // row's text.
            return convertView;
        }

        // Both layout visibilities are set on every call, because a recycled view may last have
        // shown the other row type.
        if (payTotalRow.getSummary_type() == AppConstants.SUMMARY_TYPE.MAIN) {
            viewHolder.parentLayout.setVisibility(View.VISIBLE);
            viewHolder.childLayout.setVisibility(View.GONE);

            if (payTotalRow.getPayType() != null) {
                // Code and description are joined with a bare hyphen; for example code "A1" with
                // description "Base" gives "A1-Base".
                String text = payTotalRow.getPayType().getCode() + "-" + getPayTypeDescription(payTotalRow.getPayType().getId());
                viewHolder.payTypeName.setText(text);
            } else {
                viewHolder.payTypeName.setText("");
            }

        } else {
            viewHolder.parentLayout.setVisibility(View.GONE);
            viewHolder.childLayout.setVisibility(View.VISIBLE);
            TimeSummary timeSummary = payTotalRow.getTimeSummary();
            if (timeSummary != null) {

                String name = null;
                // The name uses the certified class description alone, the labor union description
                // alone, or both joined as "certified - union", depending on which are present.
                if (timeSummary.getCertifiedClass() != null && timeSummary.getCertifiedClass().getDesc() != null) {
                    name = timeSummary.getCertifiedClass().getDesc();
                }

                if (timeSummary.getLaborUnionClass() != null && timeSummary.getLaborUnionClass().getDesc() != null) {
                    if (name != null) {
                        name = name.concat(" - " + timeSummary.getLaborUnionClass().getDesc());
                    } else {
                        name = timeSummary.getLaborUnionClass().getDesc();
                    }
                }

                if (name == null) {
                    // When neither class has a description, the name falls back to the pay type
                    // code and description joined with a spaced " - ". This line needs getPayType
                    // to be non-null.
                    name = timeSummary.getPayType().getCode() + " - " +
                            getPayTypeDescription(timeSummary.getPayType().getId());
                }

                viewHolder.childPayTypeName.setText(name);
                // The child units are passed to Utility.roundOff with 2 as the precision.
                viewHolder.chidlUnitValue.setText(String.valueOf(Utility.roundOff(payTotalRow.getTimeSummary().getUnits(), 2)));
            }


        }

        // Set for both row types, so the count always replaces any value left in a recycled view.
        viewHolder.unitValue.setText(String.valueOf(Utility.roundOff(payTotalRow.getCount(), 2)));

        return convertView;
    }

    //Get pay type from db and return description
    private String getPayTypeDescription(long id) {
        // An empty string is returned whenever the lookup throws. This includes a pay type that is
        // not found and comes back null, since calling getDesc on it throws and the exception is
        // caught.
        String description = "";
        try {
            //Getting the pay type description from the db
            description = DaoHelper.getInstance().getPayType(id).getDesc();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return description;
    }


    //Class to store view
    private static class ViewHolder {
        /**
         * Both layouts and their text views are cached once per inflated row, so getView does no
         * repeated lookups.
         */
        LinearLayout parentLayout, childLayout;
        AppCompatTextView payTypeName, childPayTypeName;
        AppCompatTextView unitValue, chidlUnitValue;
    }
}
