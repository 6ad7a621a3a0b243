/*
 * Fills equipment approval rows from EquipmentApprovalSummary items. Each row shows the name with
 * its code, a photo, the status, quick-look and comment icons, the total time and a check mark.
 * The host's click listener is shared by the photo, quick-look and comment views, and each of
 * these is tagged with its row position under the key R.id.quick_look so the listener can find the
 * summary. The listener must tell those views apart by view id. Whether quick look is shown comes
 * from a stored boolean setting read once in the constructor, and the text colors are resolved
 * there too. setApprovalSummaryList swaps the data and refreshes at once.
 */
package com.telbeFen.EquipmentApproval;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.EquipmentApprovalSummary;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom adapter for list of equipments with their approval status with the actions i.e Comment add, Quick look.
 */
public class EquipmentListAdapter extends BaseAdapterEx {
    public static final String CLASS_TAG = "EquipmentListAdapter";
    /**
     * Read only in the constructor, so a later change of the setting is seen only by a new
     * adapter.
     */
    private boolean isQuickLookEnable = false;
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener;
    private int enabledRowTextColor, disabledRowTextColor;
    private Context context;
    private List<EquipmentApprovalSummary> approvalSummaryList;

    /**
     * Constructor of EquipmentListAdapter class
     *
     * @param context is the reference of application context
     */
    public EquipmentListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.onClickListener = clickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Quick look setting is looked up by its key
        isQuickLookEnable = DaoHelper.getInstance().getBooleanValue("6abd053b-b1af-4797-bf93-a4b900be067d");
        enabledRowTextColor = context.getResources().getColor(R.color.black);
        disabledRowTextColor = context.getResources().getColor(R.color.light_dark_gray);

        approvalSummaryList = new ArrayList<>();
    }

    /**
     * Method to set list of equipment approval summaries
     *
     * @param approvalSummaryList is the list of equipment approval summaries
     */
    public void setApprovalSummaryList(List<EquipmentApprovalSummary> approvalSummaryList) {
        this.approvalSummaryList = approvalSummaryList;
        // Unlike the setters of the comment and group adapters, this one notifies the list itself.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as zero rows.
        if (approvalSummaryList == null || approvalSummaryList.isEmpty())
            return 0;
        return approvalSummaryList.size();
    }

    @Override
    public Object getItem(int position) {
        if (approvalSummaryList == null || approvalSummaryList.isEmpty())
            return null;
        return approvalSummaryList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Children are looked up and the icon typeface is set only when a new row is inflated; a
        // recycled row keeps both through its ViewHolder tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.single_row_approval_equipment_list, parent, false);
            setCustomFont(convertView);
            holder.employeeImage = convertView.findViewById(R.id.employee_image);
            holder.employeeName = convertView.findViewById(R.id.employee_name);
            holder.approvalStatus = convertView.findViewById(R.id.approval_status_text_view);
            holder.quickLook = convertView.findViewById(R.id.quick_look);
            holder.quickLook.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            holder.comments = convertView.findViewById(R.id.comments);
            holder.comments.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            holder.checkMark = convertView.findViewById(R.id.check_mark);
            holder.checkMark.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            holder.timeTotal = convertView.findViewById(R.id.time_total);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        EquipmentApprovalSummary summary = approvalSummaryList.get(position);
        // The name shows as name plus code, so name Loader and code 12 give "Loader (#12)".
        // Disabled rows draw both the name and the status in the gray color.
        Equipment equipment = summary.getEquipment();

        // Name.
        holder.employeeName.setText(equipment.getName() + " (#" + equipment.getCode() + ")");
        holder.employeeName.setTextColor(summary.isEnabled() ? enabledRowTextColor : disabledRowTextColor);

        // Image view.
        holder.employeeImage.setImageDrawable(equipment.getDrawable(context, AppConstants.PHOTO_SCALE.SMALL));
        holder.employeeImage.setOnClickListener(onClickListener);
        holder.employeeImage.setTag(R.id.quick_look, position);

        // Approved/Not Approved status.
        holder.approvalStatus.setText(AppConstants.ApprovalStatus.toString(context, summary.getApprovalStatus()));

        holder.approvalStatus.setTextColor(summary.isEnabled() ? enabledRowTextColor : disabledRowTextColor);
        // The red for unapproved rows is applied after the enabled or disabled color, so it wins
        // even on a disabled row.
        if (summary.getApprovalStatus() == AppConstants.ApprovalStatus.ApprovalStatusUnapproved) {
            holder.approvalStatus.setTextColor(Color.RED);
        }

        // Quick Look.
        holder.quickLook.setTag(R.id.quick_look, position);
        // INVISIBLE rather than GONE keeps the view's space in the row when quick look is off.
        holder.quickLook.setVisibility(isQuickLookEnable ? View.VISIBLE : View.INVISIBLE);
        holder.quickLook.setText(context.getString(summary.isTimeAvailable() ? R.string.quick_look_string : R.string.quick_look_not_available_string));

        // The listener is set to null when no time is available, so a recycled row cannot keep a
        // previous row's click handler; the comments view below follows the same rule.
        holder.quickLook.setOnClickListener(summary.isTimeAvailable() ? onClickListener : null);

        // Comments.
        holder.comments.setTag(R.id.quick_look, position);
        holder.comments.setText(context.getString(summary.isCommentAvailable() ? R.string.available_comment_string : R.string.default_comment_string));
        holder.comments.setOnClickListener(summary.isCommentAvailable() ? onClickListener : null);

        // A total of exactly 0 shows as blank text rather than as a formatted zero.
        if (summary.getTotalTimeUnits() == 0) {
            holder.timeTotal.setText("");
        } else {
            holder.timeTotal.setText(Utility.roundOff(summary.getTotalTimeUnits()));
        }

        // Show check mark only for selected clickable rows.
        holder.checkMark.setVisibility(summary.isClickable() && summary.isSelected() ? View.VISIBLE : View.INVISIBLE);
        // Every part of the row is written on each call, so recycled views carry no state from the
        // row they showed before. The check mark shows only when a row is both clickable and
        // selected.
        return convertView;
    }

    /**
     * ViewHolder class to hold the view reference for equipment approval list screen
     */
    private static class ViewHolder {
        /**
         * The employee-named fields show the equipment's photo and name.
         */
        AppCompatImageView employeeImage;
        AppCompatTextView employeeName, approvalStatus, comments, quickLook, timeTotal;
        AppCompatButton checkMark;
    }
}
