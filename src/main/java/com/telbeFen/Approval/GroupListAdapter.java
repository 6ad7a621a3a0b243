/*
 * Supplies the rows of a list that shows, for each group, its name and three totals of time units
 * (unapproved, ready, approved), with one row highlighted at a stored position. The owner hands
 * over a whole new row list and a selected position, then calls notifyDataSetChanged, and getView
 * reads both when it binds each row. Inflated row views are reused, with their text views cached
 * in a ViewHolder kept as the view's tag, so every bind sets again each colour and text it
 * changes.
 */
package com.telbeFen.Approval;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Database.Groups;
import com.telbeFen.HelperEntities.ApprovalGroupRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapterEx {

    public static final String CLASS_TAG = "GroupListAdapter";

    /**
     * Starts as an empty list so the count is zero before the first data arrives;
     * setApprovalGroupList may replace it with null, which getCount and getItem treat as empty.
     */
    private List<ApprovalGroupRow> approvalGroupList;
    private int selectedGroupTextColor;
    private int unSelectedGroupBackgroundColor;

    /**
     * Defaults to 0, so the first row shows as selected until a position is set; a value outside
     * the row range highlights no row.
     */
    private int selectedItemPosition;
    private LayoutInflater layoutInflater;

    public GroupListAdapter(Context context) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        //***** --- Colors ---
        selectedGroupTextColor = context.getResources().getColor(R.color.gray);
        unSelectedGroupBackgroundColor = context.getResources().getColor(R.color.colorPrimaryLight);

        this.approvalGroupList = new ArrayList<>();
    }

    /**
     * Keeps the caller's list reference as it is; the ListView only redraws after the caller calls
     * notifyDataSetChanged.
     */
    public void setApprovalGroupList(List<ApprovalGroupRow> approvalGroupList) {
        this.approvalGroupList = approvalGroupList;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    @Override
    public int getCount() {

        // Null and empty both give zero rows, so the ListView never calls getView on a missing
        // list.
        if(approvalGroupList == null || approvalGroupList.isEmpty()) {
            return 0;
        }

        return approvalGroupList.size();
    }

    @Override
    public Object getItem(int position) {

        // Null only for an empty or null list; any other position goes straight to List.get
        // without a range check.
        if(approvalGroupList == null || approvalGroupList.isEmpty()) {
            return null;
        }

        return approvalGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so after a refresh that reorders rows the same id can
        // point to a different group.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Only a freshly inflated view gets the custom font and a new holder; a reused view
        // already carries both in its tag.
        if (null == convertView) {
            convertView = layoutInflater.inflate(R.layout.single_row_approval_group_list, parent, false);
            setCustomFont(convertView);

            ViewHolder viewHolder = new ViewHolder();

            viewHolder.groupName = (AppCompatTextView) convertView.findViewById(R.id.group_name_text_view);
            viewHolder.unapprovedValue = (AppCompatTextView) convertView.findViewById(R.id.unapproved_value_text_view);
            viewHolder.readyValue = (AppCompatTextView) convertView.findViewById(R.id.ready_value_text_view);
            viewHolder.approvedValue = (AppCompatTextView) convertView.findViewById(R.id.approved_value_text_view);

            convertView.setTag(viewHolder);
        }

        ViewHolder viewHolder = (ViewHolder) convertView.getTag();

        // Both branches set the background, the activated state and the name and ready colours,
        // because a reused view may still carry the other branch's look; the unapproved and
        // approved colours are never touched here and keep the layout's values.
        if(position == selectedItemPosition) {
            convertView.setActivated(true);
            convertView.setBackgroundResource(R.drawable.list_view_selector);
            viewHolder.groupName.setTextColor(selectedGroupTextColor);
            viewHolder.readyValue.setTextColor(Color.BLACK);
        }
        else {
            convertView.setBackgroundColor(unSelectedGroupBackgroundColor);
            convertView.setActivated(false);
            viewHolder.groupName.setTextColor(Color.WHITE);
            viewHolder.readyValue.setTextColor(Color.WHITE);
        }

        ApprovalGroupRow approvalGroupRow = approvalGroupList.get(position);
        Groups group = approvalGroupRow.getGroup();
        // A row without a group shows an empty name, so a recycled view does not keep its last one.
        if(null != group) {
            viewHolder.groupName.setText(group.getName());
        }
        else {
            viewHolder.groupName.setText("");
        }

        // Each total is a sum of units, not a count of entries, and is shown through
        // Utility.roundOffToString with 2 as the second argument.
        viewHolder.unapprovedValue.setText(Utility.roundOffToString(approvalGroupRow.getNoOfUnapprovedTimeEntries(), 2));
        viewHolder.readyValue.setText(Utility.roundOffToString(approvalGroupRow.getNoOfReadyTimeEntries(), 2));
        viewHolder.approvedValue.setText(Utility.roundOffToString(approvalGroupRow.getNoOfApprovedTimeEntries(), 2));
        return convertView;
    }

    /**
     * Holds the four text views, looked up once for each inflated row.
     */
    private static class ViewHolder {
        AppCompatTextView groupName;
        AppCompatTextView unapprovedValue;
        AppCompatTextView readyValue;
        AppCompatTextView approvedValue;
    }

}
