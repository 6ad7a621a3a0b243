/*
 * Backs a ListView of pay types grouped under pay type group headings. Each PayTypeDetailsRow is
 * drawn either as a header showing the group name or as a pay type entry with a coloured glyph,
 * description, code and a check mark when the row is flagged clicked. The owner supplies the rows
 * through setPayTypeDetailsRows, which getCount, getItem and getView then read, and calls
 * notifyDataSetChanged after replacing the list or changing a row. Inflated rows are reused
 * through a ViewHolder kept in the view's tag.
 */
package com.telbeFen.ReportSection.LaborDetail;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetailsRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.List;

public class PayTypeListAdapter extends BaseAdapterEx
{
    /**
     * Holds the caller's list reference, so a row flag changed elsewhere shows on the next redraw;
     * null counts as no rows.
     */
    private List<PayTypeDetailsRow> payTypeDetailsRows;
    private LayoutInflater layoutInflater;

    public PayTypeListAdapter(Context context)
    {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setPayTypeDetailsRows(List<PayTypeDetailsRow> payTypeDetailsRowList)
    {
        this.payTypeDetailsRows = payTypeDetailsRowList;
    }

    /**
     * Caches the child views of one inflated row so a recycled row is rebound without repeated
     * findViewById lookups.
     */
    private static class ViewHolder
    {
        LinearLayout payTypeLayout;
        RelativeLayout emptyRowLayout;
        AppCompatTextView payTypeColorTextView;
        AppCompatTextView payTypeNameTextView;
        AppCompatTextView payTypeCodeTextView;
        AppCompatTextView checkMarkTextView;
        AppCompatTextView payTypeGroupName;
    }

    @Override
    public int getCount()
    {
        // A null list and an empty one both report zero rows, so the ListView never asks getView
        // for a position before data arrives.
        if(payTypeDetailsRows == null || payTypeDetailsRows.isEmpty())
        {
            return 0;
        }

        return payTypeDetailsRows.size();
    }

    @Override
    public Object getItem(int position)
    {
        if(payTypeDetailsRows == null || payTypeDetailsRows.isEmpty())
        {
            return null;
        }

        return payTypeDetailsRows.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The id is just the position, so ids shift whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View customView = convertView;
        ViewHolder viewHolder;

        if(customView == null)
        {
            customView = layoutInflater.inflate(R.layout.single_row_pay_type_group_list, parent, false);
            setCustomFont(customView);
            viewHolder = new ViewHolder();
            viewHolder.payTypeLayout = (LinearLayout) customView.findViewById(R.id.pay_type_layout);
            viewHolder.emptyRowLayout = (RelativeLayout) customView.findViewById(R.id.empty_header_layout);
            viewHolder.payTypeGroupName = (AppCompatTextView) customView.findViewById(R.id.pay_type_group_name_text_view);
            viewHolder.payTypeColorTextView = (AppCompatTextView) customView.findViewById(R.id.pay_type_color_text_view);
            viewHolder.payTypeNameTextView = (AppCompatTextView) customView.findViewById(R.id.item_name_text_view);
            viewHolder.payTypeCodeTextView = (AppCompatTextView) customView.findViewById(R.id.item_code_text_view);
            viewHolder.checkMarkTextView = (AppCompatTextView) customView.findViewById(R.id.check_mark_text_view);
            // Both glyph views get the typeface from getAwesomeFont once, at inflation; the
            // filled_circle text and the check mark view are drawn in it.
            viewHolder.payTypeColorTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            viewHolder.checkMarkTextView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            customView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) customView.getTag();
        }

        // Read straight from the list; getView is only reached for positions below getCount, so
        // the list is non-null here.
        PayTypeDetailsRow payTypeDetailsRow = payTypeDetailsRows.get(position);

        if(payTypeDetailsRow != null)
        {
            // A recycled view may have shown either kind of row, so each branch sets the
            // visibility of both layouts.
            if(payTypeDetailsRow.isSectionHeaderEntry())
            {
                viewHolder.payTypeLayout.setVisibility(View.GONE);
                viewHolder.emptyRowLayout.setVisibility(View.VISIBLE);
                viewHolder.emptyRowLayout.setClickable(false);
                viewHolder.payTypeGroupName.setText(payTypeDetailsRow.getPayTypeGroup().getName());
            }
            else
            {
                viewHolder.payTypeLayout.setVisibility(View.VISIBLE);
                viewHolder.emptyRowLayout.setVisibility(View.GONE);
                viewHolder.payTypeColorTextView.setText(R.string.filled_circle);
                // Color.parseColor throws IllegalArgumentException for a colour string it cannot
                // parse: "#1E88E5" works, a malformed value fails.
                viewHolder.payTypeColorTextView.setTextColor(Color.parseColor(payTypeDetailsRow.getPayType().getColor()));
                viewHolder.payTypeNameTextView.setText(payTypeDetailsRow.getPayType().getDesc());
                viewHolder.payTypeCodeTextView.setText(payTypeDetailsRow.getPayType().getCode());
                // Follows the row's clicked flag, which the fragment toggles on each item click.
                viewHolder.checkMarkTextView.setVisibility(payTypeDetailsRow.getIsClicked() ? View.VISIBLE : View.GONE);
            }
        }

        return customView;
    }
}
