/*
 * Turns a list of ApprovalEmployeeRow entries into list rows, each showing the employee photo, a
 * name-and-code label, the approval status, a strip of coloured pay-type pills and icon buttons
 * for quick look, comments, phone and a check mark. The whole list is swapped in through
 * setApprovalEmployeeRowList. getCount, getItem and getView all read that one field, and a null or
 * empty list gives zero rows. getView reuses recycled row views through a ViewHolder kept as the
 * view tag. It sets every per-row state on each call so nothing carries over from a previous row.
 * The photo, quick-look, phone and comments views carry the row position under the R.id.quick_look
 * tag key, and their clicks go to the single listener given to the constructor.
 */
package com.telbeFen.PayrollManager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalEmployeeRow;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListAdapter extends BaseAdapterEx {
    private Context context;
    private LayoutInflater layoutInflater;
    private List<ApprovalEmployeeRow> approvalEmployeeRowList;
    /**
     * One listener serves every clickable control in every row; the position each view carries
     * under R.id.quick_look is what tells rows apart for it.
     */
    private View.OnClickListener clickListener;

    public EmployeeListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        approvalEmployeeRowList = new ArrayList<>();
    }

    public void setApprovalEmployeeRowList(List<ApprovalEmployeeRow> employeeRowList) {
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear on the next redraw; null is accepted and reads as an empty adapter.
        this.approvalEmployeeRowList = employeeRowList;
    }

    @Override
    public int getCount() {
        // Null and empty are treated alike, both giving zero rows.
        if(approvalEmployeeRowList != null && !approvalEmployeeRowList.isEmpty()) {
            return approvalEmployeeRowList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if(approvalEmployeeRowList != null && !approvalEmployeeRowList.isEmpty()) {
            // With data present, position must be inside the list bounds or List.get throws; with
            // no data the result is null.
            return approvalEmployeeRowList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it names a slot in the list, not a particular employee.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Child lookups happen only when a new row is inflated; recycled rows get their holder
        // back from the tag set below.
        if(convertView == null) {
            convertView = layoutInflater.inflate(com.telbeFen.R.layout.single_row_payroll_manager_employee_list, parent, false);
            setCustomFont(convertView);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.employeeImage = (AppCompatImageView) convertView.findViewById(com.telbeFen.R.id.employee_image);
            viewHolder.employeeName = (AppCompatTextView) convertView.findViewById(com.telbeFen.R.id.employee_name);
            viewHolder.approvalStatus = (AppCompatTextView) convertView.findViewById(com.telbeFen.R.id.approval_status_text_view);
            viewHolder.quickLook = (AppCompatButton) convertView.findViewById(com.telbeFen.R.id.quick_look);
            viewHolder.comments = (AppCompatButton) convertView.findViewById(com.telbeFen.R.id.comments);
            viewHolder.phone = (AppCompatButton) convertView.findViewById(com.telbeFen.R.id.phone);
            viewHolder.checkMark = (AppCompatButton) convertView.findViewById(com.telbeFen.R.id.check_mark);
            viewHolder.payTypeLayout = (LinearLayout) convertView.findViewById(com.telbeFen.R.id.pay_type_layout);
            convertView.setTag(viewHolder);
        }
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // Without data the recycled view is returned unchanged.
        if(approvalEmployeeRowList != null && !approvalEmployeeRowList.isEmpty()) {
            ApprovalEmployeeRow approvalEmployeeRow = approvalEmployeeRowList.get(position);
            Employee employee = approvalEmployeeRow.getEmployeeRow().getEmployee();
            // For example, name A and code 42 give the label "A (#42)".
            viewHolder.employeeName.setText(employee.getName() + " " + "(" + '#' + employee.getCode() + ")");
            // Recycled rows still hold the pills of the row they showed before, so they are
            // cleared before new ones are added.
            viewHolder.payTypeLayout.removeAllViews();
            showPayTypeForEmployee(viewHolder.payTypeLayout, approvalEmployeeRowList.get(position).getEmployeeRow().getPayTypeDetails());
            viewHolder.approvalStatus.setText(approvalEmployeeRow.getApproveStatus());

            viewHolder.employeeImage.setImageDrawable(employee.getDrawable(context, AppConstants.PHOTO_SCALE.SMALL));
            viewHolder.employeeImage.setOnClickListener(clickListener);
            // The position is stored under the quick_look id key on every clickable view, not
            // under a per-view key.
            viewHolder.employeeImage.setTag(com.telbeFen.R.id.quick_look, position);


            //For Quick Look
            if(DaoHelper.getInstance().getBooleanValue("6abd053b-b1af-4797-bf93-a4b900be067d")) {
                viewHolder.quickLook.setVisibility(View.VISIBLE);
                viewHolder.quickLook.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                viewHolder.quickLook.setTag(com.telbeFen.R.id.quick_look, position);
            } else {
                viewHolder.quickLook.setVisibility(View.GONE);
            }

            //For Phone
            //Is implemented as fontAwesome Icon
            viewHolder.phone.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            viewHolder.phone.setTag(com.telbeFen.R.id.quick_look, position);
            // Phone always gets the listener, unlike quick look and comments, which depend on the
            // row's data.
            viewHolder.phone.setOnClickListener(clickListener);

            //For Comments
            //Is implemented as fontAwesome Icon
            viewHolder.comments.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            viewHolder.comments.setTag(com.telbeFen.R.id.quick_look, position);

            //Quick Look button status
            if(!approvalEmployeeRow.isTimeEntriesAvailable()) {
                viewHolder.quickLook.setText(context.getString(com.telbeFen.R.string.quick_look_not_available_string));
                viewHolder.quickLook.setOnClickListener(null);
            } else {
                viewHolder.quickLook.setText(context.getString(com.telbeFen.R.string.quick_look_string));
                viewHolder.quickLook.setOnClickListener(clickListener);
            }

            //Comments button status
            if(!approvalEmployeeRow.isCommentAvailable()) {
                viewHolder.comments.setText(context.getString(com.telbeFen.R.string.default_comment_string));
                viewHolder.comments.setOnClickListener(null);
            } else {
                viewHolder.comments.setText(context.getString(com.telbeFen.R.string.available_comment_string));
                viewHolder.comments.setOnClickListener(clickListener);
            }

            // Only the text colour reflects enabled state; the buttons keep their listeners either
            // way.
            if (approvalEmployeeRow.isEnabled()) {
                viewHolder.employeeName.setTextColor(context.getResources().getColor(android.R.color.black));
                viewHolder.approvalStatus.setTextColor(context.getResources().getColor(android.R.color.black));
            } else {
                viewHolder.employeeName.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
                viewHolder.approvalStatus.setTextColor(context.getResources().getColor(android.R.color.darker_gray));
            }
            //Clickable Row
            if(approvalEmployeeRow.isClickable()) {
                if (approvalEmployeeRow.isSelected()) {
                    viewHolder.checkMark.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                    viewHolder.checkMark.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.checkMark.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.checkMark.setVisibility(View.INVISIBLE);
            }
        }
        return convertView;
    }

    /**
     * Appends one pill per pay type, in list order; an empty list adds nothing. Each payTypeColor
     * must be a string Color.parseColor accepts, or it throws IllegalArgumentException.
     */
    private void showPayTypeForEmployee(LinearLayout linearLayout, List<PayTypeDetail> payTypeDetails) {
        if(payTypeDetails.isEmpty()) {
            return;
        }
        // Read once per call; the casts truncate the pixel sizes to whole numbers.
        int height = (int) context.getResources().getDimension(com.telbeFen.R.dimen.pay_type_text_view_medium_height);
        int width = (int) context.getResources().getDimension(com.telbeFen.R.dimen.pay_type_text_view_medium_width);

        for(PayTypeDetail payTypeDetail: payTypeDetails) {
            View payTypeView = layoutInflater.inflate(com.telbeFen.R.layout.pay_type_layout, null, false);
            AppCompatTextView pointView = (AppCompatTextView) payTypeView.findViewById(com.telbeFen.R.id.point_textView);
            pointView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            pointView.setTextColor(Color.parseColor(payTypeDetail.getPayTypeColor()));
            // mutate() gives this dot its own drawable state, so recolouring it does not also
            // recolour other dots built from the same background resource.
            GradientDrawable mDrawable = (GradientDrawable) pointView.getBackground().mutate();
            mDrawable.setColor(Color.parseColor(payTypeDetail.getPayTypeColor()));


            ViewGroup.LayoutParams layoutParams = pointView.getLayoutParams();
            layoutParams.height = height;
            layoutParams.width = width;
            pointView.setLayoutParams(layoutParams);


            AppCompatTextView textView = (AppCompatTextView) payTypeView.findViewById(com.telbeFen.R.id.textView_value);


            //Set time and pay type detail
            textView.setText(Utility.roundOff(payTypeDetail.getTimeUnits()) + " " + payTypeDetail.getPayTypeAbbreviation());
            textView.setTextColor(Color.BLACK);
            // This setTextSize overload takes scaled pixels.
            textView.setTextSize(10);
            linearLayout.addView(payTypeView);
            // Adds 5 pixels of horizontal padding on each side to separate neighbouring pills.
            payTypeView.setPadding(5,0,5,0);
        }
    }

    /**
     * Holds the child views found once at inflation so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        AppCompatImageView employeeImage;
        AppCompatTextView employeeName;
        AppCompatTextView approvalStatus;
        AppCompatButton quickLook;
        AppCompatButton comments;
        AppCompatButton phone;
        AppCompatButton checkMark;
        LinearLayout payTypeLayout;
    }
}
