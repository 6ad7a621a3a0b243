/*
 * Builds the rows of the approval employee list from ApprovalSummary items. Each row shows the
 * name and code, a photo, an approval status button, an attendance total, quick look, comment and
 * phone icons, a selection check mark and a strip of pay type totals. One click listener from the
 * caller handles every clickable part of every row; each part carries its row position as a tag
 * under the key R.id.quick_look, so the listener can find the summary through getItem. A new list
 * set through setApprovalSummaryList refreshes the rows at once, and rows are recycled through a
 * view holder kept in each row's tag.
 */
package com.telbeFen.Approval;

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
import com.telbeFen.Database.PayType;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.ApprovalSummary;
import com.telbeFen.HelperEntities.PayTypeSummary;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

public class EmployeeListAdapter extends BaseAdapterEx {

    public static final String CLASS_TAG = EmployeeListAdapter.class.getSimpleName();

    private Context context;
    private LayoutInflater layoutInflater;
    private View.OnClickListener onClickListener;
    private List<ApprovalSummary> approvalSummaryList;

    /**
     * Read once from a stored boolean setting when the adapter is built, so a change takes effect
     * only for a new adapter.
     */
    private boolean isQuickLookEnable;

    /**
     * These colors are resolved once in the constructor and reused for every row.
     */
    private int enabledRowTextColor;
    private int disabledRowTextColor;
    private int whiteTextColor;

    public EmployeeListAdapter(Context context, View.OnClickListener onClickListener) {
        this.context = context;
        this.onClickListener = onClickListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        DaoHelper daoHelper = DaoHelper.getInstance();
        isQuickLookEnable = daoHelper.getBooleanValue("6abd053b-b1af-4797-bf93-a4b900be067d");

        enabledRowTextColor = context.getResources().getColor(R.color.black);
        whiteTextColor = context.getResources().getColor(R.color.white);
        disabledRowTextColor = context.getResources().getColor(R.color.light_dark_gray);

        approvalSummaryList = new ArrayList<>();
    }

    /**
     * Replaces the list and refreshes at once, so callers need no separate notifyDataSetChanged
     * call.
     */
    public void setApprovalSummaryList(List<ApprovalSummary> approvalSummaryList) {
        this.approvalSummaryList = approvalSummaryList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return (approvalSummaryList != null && !approvalSummaryList.isEmpty()) ? approvalSummaryList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list and for any position at or past the end.
        return (approvalSummaryList != null && !approvalSummaryList.isEmpty() && approvalSummaryList.size() > position) ? approvalSummaryList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;
        // Listeners and the icon font are attached only when a row is inflated, so the status
        // button keeps the shared listener for the row's whole life.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_approval_employee_list, parent, false);
            setCustomFont(convertView);

            viewHolder = new ViewHolder();

            viewHolder.employeeImage = (AppCompatImageView) convertView.findViewById(R.id.employee_image);

            viewHolder.employeeName = (AppCompatTextView) convertView.findViewById(R.id.employee_name);

            viewHolder.approvalStatus = (AppCompatButton) convertView.findViewById(R.id.approval_action_button);
            viewHolder.approvalStatus.setOnClickListener(onClickListener);

            viewHolder.attendanceTotal = (AppCompatTextView) convertView.findViewById(R.id.attendance_total);

            viewHolder.quickLook = (AppCompatTextView) convertView.findViewById(R.id.quick_look);
            viewHolder.quickLook.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            viewHolder.comments = (AppCompatTextView) convertView.findViewById(R.id.comments);
            viewHolder.comments.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            viewHolder.phone = (AppCompatTextView) convertView.findViewById(R.id.phone);
            viewHolder.phone.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            viewHolder.checkMark = (AppCompatButton) convertView.findViewById(R.id.check_mark);
            viewHolder.checkMark.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

            viewHolder.payTypeLayout = (LinearLayout) convertView.findViewById(R.id.pay_type_layout);

            convertView.setTag(viewHolder);
        }
        else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field below is set again on each bind because a recycled row still holds the
        // previous employee's values.
        ApprovalSummary approvalSummary = approvalSummaryList.get(position);
        Employee employee = approvalSummary.getEmployee();

        // Name and code are joined, so a name N with code 12 gives "N (#12)"; disabled summaries
        // are drawn in gray.
        viewHolder.employeeName.setText(employee.getName() + " (#" + employee.getCode() + ")");
        viewHolder.employeeName.setTextColor(approvalSummary.isEnabled() ? enabledRowTextColor : disabledRowTextColor);

        viewHolder.employeeImage.setImageDrawable(employee.getDrawable(context, AppConstants.PHOTO_SCALE.SMALL));
        viewHolder.employeeImage.setOnClickListener(onClickListener);
        // The image, status button, quick look, comments and phone views all store the row
        // position under this same key.
        viewHolder.employeeImage.setTag(R.id.quick_look, position);

        setApprovalStatus(viewHolder.approvalStatus, approvalSummary, approvalSummary.getApprovalStatus());

        // A zero total shows no text, and the empty string also clears text left by a recycled
        // row.
        if (approvalSummary.getAttendanceTotal() != 0) {
            viewHolder.attendanceTotal.setText(String.format(context.getString(R.string.label_attendance_total), approvalSummary.getAttendanceTotal()));
        }
        else {
            viewHolder.attendanceTotal.setText("");
        }
        viewHolder.approvalStatus.setTag(R.id.quick_look, position);

        viewHolder.quickLook.setTag(R.id.quick_look, position);
        // The quick look icon is hidden entirely when the setting is off. When no time is
        // available it shows the not-available text and gets no listener, so a tap on it calls
        // nothing.
        viewHolder.quickLook.setVisibility((isQuickLookEnable) ? View.VISIBLE : View.GONE);
        viewHolder.quickLook.setText(context.getString(approvalSummary.isTimeAvailable() ? R.string.quick_look_string : R.string.quick_look_not_available_string));
        viewHolder.quickLook.setOnClickListener(approvalSummary.isTimeAvailable() ? onClickListener : null);

        viewHolder.comments.setTag(R.id.quick_look, position);
        // Comments follow the same rule: the listener is attached only when a comment exists.
        viewHolder.comments.setText(context.getString(approvalSummary.isCommentAvailable() ? R.string.available_comment_string : R.string.default_comment_string));
        viewHolder.comments.setOnClickListener(approvalSummary.isCommentAvailable() ? onClickListener : null);

        viewHolder.phone.setTag(R.id.quick_look, position);
        viewHolder.phone.setOnClickListener(onClickListener);

        // INVISIBLE rather than GONE keeps the check mark's space, so the row layout does not
        // shift with selection. The mark shows only when the summary is both clickable and
        // selected.
        viewHolder.checkMark.setVisibility(approvalSummary.isClickable() && approvalSummary.isSelected() ? View.VISIBLE : View.INVISIBLE);

        // Removes the pay type views added by the row's previous binding before the current ones
        // are added.
        viewHolder.payTypeLayout.removeAllViews();

        showPayTypeDetails(viewHolder.payTypeLayout, approvalSummary.getPayTypeSummaries());

        return convertView;
    }

    /**
     * Adds one small view per pay type summary: a dot tinted with the pay type's color and a label
     * with the rounded units and the pay type's short name. A null or empty list leaves the layout
     * empty.
     */
    private void showPayTypeDetails(LinearLayout payTypeLayout, List<PayTypeSummary> payTypeList) {
        if (payTypeList != null && !payTypeList.isEmpty()) {

            View dynamicView;
            // Dimensions come back in pixels, and the cast truncates them to whole pixels.
            int payTypeTextViewheight = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_height);
            int payTypeTextViewWidth = (int) context.getResources().getDimension(R.dimen.pay_type_text_view_medium_width);

            // These paddings are raw pixels, not density-independent units.
            int leftPadding = 5;
            int topPadding = 0;
            int rightPadding = 5;
            int bottomPadding = 0;

            GradientDrawable drawable;
            for (PayTypeSummary paytypesummary : payTypeList) {
                // The view is inflated without a parent, so the root layout params from the layout
                // file are not applied; it is added to payTypeLayout at the end of the loop.
                dynamicView = layoutInflater.inflate(R.layout.pay_type_layout, null, false);
                dynamicView.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);

                PayType payType = paytypesummary.getPayType();

                AppCompatTextView pointView = (AppCompatTextView) dynamicView.findViewById(R.id.point_textView);
                pointView.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
                pointView.setTextColor(Color.parseColor(payType.getColor()));

                // mutate() gives this view its own drawable state, so the recoloring does not
                // change the same background shared by other views built from that resource.
                drawable = (GradientDrawable) pointView.getBackground().mutate();
                drawable.setColor(Color.parseColor(payType.getColor()));

                ViewGroup.LayoutParams layoutParams = pointView.getLayoutParams();
                layoutParams.height = payTypeTextViewheight;
                layoutParams.width = payTypeTextViewWidth;
                pointView.setLayoutParams(layoutParams);

                AppCompatTextView textView_value = (AppCompatTextView) dynamicView.findViewById(R.id.textView_value);
                // The label is the rounded units, a space, then the abbreviation, or the code when
                // the abbreviation is empty; with code "REG" and no abbreviation it ends in "
                // REG".
                textView_value.setText("" + Utility.roundOff(paytypesummary.getUnits()) + " " + (Utility.isEmpty(payType.getAbbrevation()) ? payType.getCode() : payType.getAbbrevation()));
                textView_value.setTextColor(Color.BLACK);
                // The size is ten scaled pixels, because setTextSize with one argument uses sp.
                textView_value.setTextSize(10);
                payTypeLayout.addView(dynamicView);
            }
        }
    }

    private static class ViewHolder {
        AppCompatImageView employeeImage;
        AppCompatTextView employeeName;
        AppCompatButton approvalStatus;
        AppCompatTextView attendanceTotal;
        AppCompatTextView quickLook;
        AppCompatTextView comments;
        AppCompatTextView phone;
        AppCompatButton checkMark;
        LinearLayout payTypeLayout;
    }

    /**
     * Sets the status text and its color and applies the default button background; the switch
     * then replaces that background by status. None removes it, unapproved is red, ready is
     * orange, approved is green and exported keeps the default. A null button or summary leaves
     * the view unchanged.
     */
    private void setApprovalStatus(AppCompatButton textView, ApprovalSummary approvalSummary, AppConstants.ApprovalStatus approvalStatus) {
        if (textView == null || approvalSummary == null) return;

        textView.setText(AppConstants.ApprovalStatus.toStringStatus(context, approvalStatus));
        textView.setTextColor(approvalSummary.isEnabled() ? whiteTextColor : disabledRowTextColor);
        textView.setBackground(context.getResources().getDrawable(R.drawable.button_background));

        switch (approvalStatus) {
            case ApprovalStatusNone:
                textView.setBackground(null);
                break;

            case ApprovalStatusUnapproved:
                textView.setBackground(context.getResources().getDrawable(R.drawable.button_background_red));
                break;

            case ApprovalStatusReady:
                textView.setBackground(context.getResources().getDrawable(R.drawable.button_background_orange));
                break;

            case ApprovalStatusApproved:
                textView.setBackground(context.getResources().getDrawable(R.drawable.button_background_green));
                break;

            case ApprovalStatusExported:
                textView.setBackground(context.getResources().getDrawable(R.drawable.button_background));
                break;
        }
    }
}
