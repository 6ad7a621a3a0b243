/*
 * Renders each time-card row as a strip of up to three unit cells, filled in the order of the
 * row's cell map, with no header, descriptions, action button or filtering. The list given to
 * setTimeCardRows is used directly for count, items and views. Each cell's edit text is handed to
 * its cell, and text changes go through TextWatcherEx to the listener from
 * setOnTextChangedListener. Editable cells get the caller's focus and touch listeners, with the
 * cell stored as a tag. Whether a cell accepts input follows the row's canEdit, its approval
 * status and the flag from setDateLocked.
 */
package com.telbeFen.EquipmentDailyTimeCard;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.global.utility.LogUtility;
import com.global.utility.OnTextChangedListener;
import com.global.utility.TextWatcherEx;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.HelperEntities.EquipmentTimeCardCell;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class TimeCardAdapterPhone extends BaseAdapterEx {

    private static final String CLASS_TAG = "TimeCardAdapterPhone";

    private Context context;
    /**
     * Displayed as given; no separate filtered list is kept.
     */
    private List<EquipmentTimeCardRow> timeCardRows;
    private OnTextChangedListener onTextChangedListener;
    private LayoutInflater layoutInflater;
    private View.OnFocusChangeListener onFocusChangeListener;
    private View.OnTouchListener onTouchListener;
    /**
     * When true, every cell is drawn read-only, whatever the row's status.
     */
    private boolean isDateLocked;

    /**
     * Takes no click listener, since no view here is made clickable. All row and cell views are
     * inflated through the LayoutInflater obtained from the context.
     */
    public TimeCardAdapterPhone(Context context, View.OnFocusChangeListener onFocusChangeListener, View.OnTouchListener onTouchListener) {
        this.context = context;
        this.onFocusChangeListener = onFocusChangeListener;
        this.onTouchListener = onTouchListener;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        timeCardRows = new ArrayList<>();
    }

    /**
     * Replaces the list without notifying; the list redraws only once notifyDataSetChanged is
     * called elsewhere.
     */
    public void setTimeCardRows(List<EquipmentTimeCardRow> timeCardRows) {
        this.timeCardRows = timeCardRows;
    }

    public void setDateLocked(boolean isDateLocked) {
        this.isDateLocked = isDateLocked;
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * A null or empty list counts as zero rows.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (timeCardRows != null && !timeCardRows.isEmpty()) {
            count = timeCardRows.size();
        }
        return count;
    }

    /**
     * Returns null when the list is null or empty.
     */
    @Override
    public Object getItem(int position) {
        if (timeCardRows != null && !timeCardRows.isEmpty()) {
            return timeCardRows.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The three cell slots are looked up and cached only for a newly inflated view. Every call
     * then clears and rebuilds the slots from the row at this position. Exceptions are logged, and
     * the view is still returned.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_equipment_time_card_details_phone_list, parent, false);
            setCustomFont(convertView);

            viewHolder = new ViewHolder();
            viewHolder.containerList = new ArrayList<>();
            viewHolder.containerList.add(convertView.findViewById(R.id.first_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.second_pay_type_details_layout));
            viewHolder.containerList.add(convertView.findViewById(R.id.third_pay_type_details_layout));
            convertView.setTag(viewHolder);
        }

        viewHolder = (ViewHolder) convertView.getTag();
        try {
            EquipmentTimeCardRow timeCardRow = timeCardRows.get(position);
            int cellIndex = 0;
            LinkedHashMap<Long, EquipmentTimeCardCell> timeCardCellMap = timeCardRow.getTimeCardCellMap();
            Set<Long> timeCardCellKeys = timeCardCellMap.keySet();
            // Cells fill slots in the map's insertion order. Only three slots exist, so at most
            // three cells fit.
            for (Long timeCardCellKey : timeCardCellKeys) {
                LinearLayout weekEntryLayout = viewHolder.containerList.get(cellIndex);
                weekEntryLayout.removeAllViews();
                weekEntryLayout.setVisibility(View.VISIBLE);
                EquipmentTimeCardCell timeCardCell = timeCardCellMap.get(timeCardCellKey);
                // A fresh horizontal wrapper per cell; removeAllViews above discards the one from
                // any earlier bind.
                LinearLayout containerLayout = new LinearLayout(context);
                containerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                containerLayout.setOrientation(LinearLayout.HORIZONTAL);
                containerLayout.setGravity(Gravity.CENTER_HORIZONTAL);
                weekEntryLayout.addView(containerLayout);
                addTimeCardCell(containerLayout, timeCardCell, timeCardRow.getApprovalStatus(), timeCardRow);
                cellIndex++;
            }
            // Leftover slots are cleared and set INVISIBLE so columns stay aligned across rows.
            // For example, 1 cell leaves slots 1 and 2 empty and hidden.
            for (; cellIndex < 3; cellIndex++) {
                LinearLayout weekEntryLayout = viewHolder.containerList.get(cellIndex);
                weekEntryLayout.removeAllViews();
                weekEntryLayout.setVisibility(View.INVISIBLE);
            }

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return convertView;
    }

    private static class ViewHolder {
        List<LinearLayout> containerList;
    }

    /**
     * Builds a cell the same way as TimeCardAdapter, but zeroes the inflated container's padding.
     * The watcher is attached before the text is set, so the initial value also reaches it.
     */
    private void addTimeCardCell(LinearLayout containerLayout, EquipmentTimeCardCell timeCardCell, AppConstants.ApprovalStatus approvalStatus, EquipmentTimeCardRow timeCardRow) {

        View timeCardCellContainer = layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);
        AppCompatEditText timeDetailsTextView = timeCardCellContainer.findViewById(R.id.pay_type_detail_text_view);
        timeDetailsTextView.setTextIsSelectable(true);
        timeDetailsTextView.setLongClickable(false);
        timeDetailsTextView.addTextChangedListener(new TextWatcherEx(timeDetailsTextView, onTextChangedListener));
        timeCardCell.setEditText(timeDetailsTextView);
        timeCardCellContainer.setPadding(0,0,0,0);
        EquipmentTime time = timeCardCell.getTime();
        timeDetailsTextView.setHintTextColor(Color.LTGRAY);
        // Non-zero stored units show rounded. The border is red for a failed cell or a time not on
        // the server, orange when the time has a description, and plain otherwise.
        if (time != null && time.getUnits().doubleValue() != 0.0) {
            timeDetailsTextView.setText(Utility.roundOff(time.getUnits().floatValue()));

            if (timeCardCell.isFailed() || !time.getExistsOnServer()) {
                timeDetailsTextView.setBackground(context.getResources().getDrawable(R.drawable.red_border_backgorund));
            } else if (!Utility.isEmpty(time.getDesc())) {
                timeDetailsTextView.setBackground(context.getResources().getDrawable(R.drawable.orange_border_backgorund));
            } else {
                timeDetailsTextView.setBackground(context.getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }
        } else if (time == null && timeCardCell.getTimeUnit() != 0) {
            timeDetailsTextView.setText(Utility.roundOff(timeCardCell.getTimeUnit()));
        }
        // mutate keeps the fill colour change on this view's own drawable. The cast requires a
        // GradientDrawable background.
        GradientDrawable shape = (GradientDrawable) timeDetailsTextView.getBackground().mutate();
        // Cells are read-only when the row cannot be edited, when its status is approved,
        // unapproved or exported, or when the date is locked.
        if (!timeCardRow.canEdit()) {
            timeDetailsTextView.setClickable(false);
            timeDetailsTextView.setFocusable(false);
            shape.setColor(Color.parseColor(Utility.shadeHexColor("#" + "C0C0C0", -0.4f)));
        } else if ((approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved || approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved || approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusExported) || isDateLocked) {
            timeDetailsTextView.setClickable(false);
            timeDetailsTextView.setFocusable(false);
            shape.setColor(Color.parseColor(Utility.shadeHexColor("#" + "C0C0C0", -0.4f)));
        } else {
            shape.setColor(Color.parseColor("#FFFFFF"));
            timeDetailsTextView.setOnFocusChangeListener(onFocusChangeListener);
            timeDetailsTextView.setOnTouchListener(onTouchListener);
            // Stores the cell object under this id, so the focus and touch listeners can reach it
            // from the view.
            timeDetailsTextView.setTag(R.id.pay_type_detail_text_view, timeCardCell);
        }
        containerLayout.addView(timeCardCellContainer);
    }
}
