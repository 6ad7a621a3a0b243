/*
 * Binds a list of PayTotalRow entries to rows inflated from single_row_pay_total, each holding two
 * layouts of which only one is shown at a time. A MAIN row shows the parent layout with the pay
 * type code and its description. Any other row shows the child layout with a class label and its
 * own units. PayTotalFragment builds the rows, hands them over with setTimeSummaryList and then
 * calls notifyDataSetChanged. Pay type descriptions are read from the local database through
 * DaoHelper on every bind.
 */
package com.telbeFen.Signature;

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

public class PayTotalAdapter extends BaseAdapterEx {
    private final static String CLASS_TAG = PayTotalAdapter.class.getSimpleName();
    private LayoutInflater layoutInflater;
    /**
     * Starts empty so getCount is 0 before any data arrives; setTimeSummaryList later replaces the
     * reference.
     */
    private List<PayTotalRow> timeSummaryList;

    public PayTotalAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeSummaryList = new ArrayList<>();
    }

    /**
     * Keeps the given list itself, so the caller must call notifyDataSetChanged afterwards for the
     * ListView to redraw.
     */
    public void setTimeSummaryList(List<PayTotalRow> timeSummaryList) {
        this.timeSummaryList = timeSummaryList;
    }

    @Override
    public int getCount() {
        // A null or empty list both give a count of 0.
        int count = 0;
        if (timeSummaryList != null && !timeSummaryList.isEmpty()) {
            count = timeSummaryList.size();
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        Object dataObject = null;
        if (timeSummaryList != null && !timeSummaryList.isEmpty()) {
            dataObject = timeSummaryList.get(position);
        }

        return dataObject;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id because rows have no stable key of their own.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final View view;

        // A fresh view is inflated and its child views are looked up once and cached in a
        // ViewHolder tag; a recycled view reuses that holder.
        if (convertView == null) {
            view = layoutInflater.inflate(R.layout.single_row_pay_total, parent, false);
            setCustomFont(view);
            holder = new ViewHolder();
            holder.parentLayout = (LinearLayout) view.findViewById(R.id.parent_layout);
            holder.payTypeName = (AppCompatTextView) view.findViewById(R.id.pay_type_name);
            holder.unitValue = (AppCompatTextView) view.findViewById(R.id.unit_value);
            holder.childLayout = (LinearLayout) view.findViewById(R.id.child_layout);
            holder.childPayTypeName = (AppCompatTextView) view.findViewById(R.id.child_pay_type_name);
            holder.chidlUnitValue = (AppCompatTextView) view.findViewById(R.id.child_unit_value);

            view.setTag(holder);
        } else {
            //get holder back...much faster than inflate
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        PayTotalRow payTotalRow = timeSummaryList.get(position);
        // A null row returns the view as it is, so a recycled view keeps whatever it showed
        // before.
        if (payTotalRow == null) {
            return view;
        }

        if (payTotalRow.getSummary_type() == AppConstants.SUMMARY_TYPE.MAIN) {
            holder.parentLayout.setVisibility(View.VISIBLE);
            holder.childLayout.setVisibility(View.GONE);
            if (payTotalRow.getPayType() != null) {
                // Shows the text as "CODE-Description", with no spaces around the dash.
                holder.payTypeName.setText(payTotalRow.getPayType().getCode() + "-" + getPayTypeDescription(payTotalRow.getPayType().getId()));
            } else {
                holder.payTypeName.setText("");
            }
        } else {
            holder.parentLayout.setVisibility(View.GONE);
            holder.childLayout.setVisibility(View.VISIBLE);
            TimeSummary timeSummary = payTotalRow.getTimeSummary();
            if (timeSummary != null) {
                String labelText = null;
                // The label joins the certified class and the labor union class descriptions with
                // " - ": "A" and "B" give "A - B", and "B" alone gives "B".
                if (timeSummary.getCertifiedClass() != null && timeSummary.getCertifiedClass().getDesc() != null) {
                    labelText = timeSummary.getCertifiedClass().getDesc();
                }

                if (timeSummary.getLaborUnionClass() != null && timeSummary.getLaborUnionClass().getDesc() != null) {
                    if (labelText != null) {
                        labelText = labelText.concat(" - " + timeSummary.getLaborUnionClass().getDesc());
                    } else {
                        labelText = timeSummary.getLaborUnionClass().getDesc();
                    }
                }

                // When neither class has a description, the pay type code and description become
                // the label instead.
                if (labelText == null) {
                    labelText = timeSummary.getPayType().getCode() + " - " + getPayTypeDescription(timeSummary.getPayType().getId());
                }

                holder.childPayTypeName.setText(labelText);
                holder.chidlUnitValue.setText(String.valueOf(Utility.roundOff(payTotalRow.getTimeSummary().getUnits(), 2)));
            } else {
                holder.childPayTypeName.setText("");
                holder.chidlUnitValue.setText("");
            }
        }
        // Set for every row, main or sub; the row's count is rounded through Utility.roundOff to 2
        // places.
        holder.unitValue.setText(String.valueOf(Utility.roundOff(payTotalRow.getCount(), 2)));
        return view;
    }

    /**
     * Any exception during the lookup is logged and an empty description is returned, so a row
     * still renders as "CODE-".
     */
    private String getPayTypeDescription(long payTypeId) {
        String payTypeDescription = "";

        try {
            payTypeDescription = DaoHelper.getInstance().getPayType(payTypeId).getDesc();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }

        return payTypeDescription;
    }

    /**
     * Caches the looked-up child views of one inflated row so that recycled rows skip
     * findViewById.
     */
    private static class ViewHolder {
        LinearLayout parentLayout;
        LinearLayout childLayout;

        AppCompatTextView payTypeName;
        AppCompatTextView unitValue;

        AppCompatTextView childPayTypeName;
        AppCompatTextView chidlUnitValue;
    }


}
