/*
 * Fills group rows from ApprovalGroupRow items with the group name and three values for
 * unapproved, ready and approved time entries. It highlights the row at the selected position.
 * Both setters only store their value and neither notifies the list, so the caller must call
 * notifyDataSetChanged afterwards. The selected position starts at 0, so the first row is
 * highlighted until a position is set.
 */
package com.telbeFen.EquipmentApproval;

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

/**
 * Custom adapter for displaying list of groups.
 */
public class GroupListAdapter extends BaseAdapterEx {
    public static final String CLASS_TAG = "GroupListAdapter";
    /**
     * Selected rows use the gray text color; unselected rows use the light primary color as their
     * background.
     */
    private int selectedGroupTextColor, unSelectedGroupBackgroundColor;
    private LayoutInflater layoutInflater;
    /**
     * Compared with each row's position in getView; a value outside the list highlights no row.
     */
    private int selectedItemPosition;
    private List<ApprovalGroupRow> approvalGroupList;

    /**
     * Constructor of GroupListAdapter class
     *
     * @param context is the reference of application context
     */
    public GroupListAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        selectedGroupTextColor = context.getResources().getColor(R.color.gray);
        unSelectedGroupBackgroundColor = context.getResources().getColor(R.color.colorPrimaryLight);

        approvalGroupList = new ArrayList<>();
    }

    /**
     * Method to set list of approval groups
     *
     * @param approvalGroupList is the list of approval groups
     */
    public void setApprovalGroupList(List<ApprovalGroupRow> approvalGroupList) {
        this.approvalGroupList = approvalGroupList;
    }

    /**
     * Method to set the group list selected position
     *
     * @param selectedItemPosition selected Item position
     */
    public void setSelectedItemPosition(int selectedItemPosition) {
        // Storing the position does not repaint; rows change only on the next getView, for example
        // after notifyDataSetChanged.
        this.selectedItemPosition = selectedItemPosition;
    }

    @Override
    public int getCount() {
        if (approvalGroupList == null || approvalGroupList.isEmpty()) {
            return 0;
        }
        return approvalGroupList.size();
    }

    @Override
    public Object getItem(int position) {
        if (approvalGroupList == null || approvalGroupList.isEmpty()) {
            return null;
        }
        return approvalGroupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.single_row_approval_group_list, parent, false);
            setCustomFont(convertView);
            holder.groupName = convertView.findViewById(R.id.group_name_text_view);
            holder.unapprovedValue = convertView.findViewById(R.id.unapproved_value_text_view);
            holder.readyValue = convertView.findViewById(R.id.ready_value_text_view);
            holder.approvedValue = convertView.findViewById(R.id.approved_value_text_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Highlight the selected group row.
        if (position == selectedItemPosition) {
            // Both branches set activation, background, name color and ready color, because a
            // recycled view still carries the previous row's styling. The selected row gets the
            // selector drawable, a gray name and a black ready value. Other rows get a plain
            // background with a white name and ready value, while the unapproved and approved
            // values keep their layout colors.
            convertView.setActivated(true);
            convertView.setBackgroundResource(R.drawable.list_view_selector);
            holder.groupName.setTextColor(selectedGroupTextColor);
            holder.readyValue.setTextColor(Color.BLACK);
        } else {
            convertView.setBackgroundColor(unSelectedGroupBackgroundColor);
            convertView.setActivated(false);
            holder.groupName.setTextColor(Color.WHITE);
            holder.readyValue.setTextColor(Color.WHITE);
        }

        ApprovalGroupRow groupRow = approvalGroupList.get(position);
        Groups group = groupRow.getGroup();
        // The name is set only when the row has a group.
        if (group != null) {
            holder.groupName.setText(group.getName());
        }
        // All three values go through the same Utility.roundOffToString call with 2 as its second
        // argument, so the columns format alike.
        holder.unapprovedValue.setText(Utility.roundOffToString(groupRow.getNoOfUnapprovedTimeEntries(), 2));
        holder.readyValue.setText(Utility.roundOffToString(groupRow.getNoOfReadyTimeEntries(), 2));
        holder.approvedValue.setText(Utility.roundOffToString(groupRow.getNoOfApprovedTimeEntries(), 2));
        return convertView;
    }

    /**
     * ViewHolder class to hold the view reference for equipment approval group screen
     */
    private static class ViewHolder {
        /**
         * Filled once per inflated row and reused through the view's tag.
         */
        AppCompatTextView groupName, unapprovedValue, readyValue, approvedValue;
    }

}
