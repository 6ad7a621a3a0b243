/*
 * Binds equipment time card rows for the phone layout. It fills only the per-day cells: seven day
 * containers, each holding one editable, left-aligned cell. There is no filter, header,
 * description text or action button. The row list and locked dates are set from outside, and
 * getCount, getItem and getView read the row list directly. Cells follow the same value, border
 * and lock rules as in TimeCardAdapter, but locked cells get a shaded fill color. The focus, touch
 * and text listeners come from the caller, and each editable cell is tagged with its cell data for
 * them.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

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
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Class to populate the tile(cards) regarding equipment time card details
 */

/* TimeCardAdapterPhone */
public class TimeCardAdapterPhone extends BaseAdapterEx {

    /**
     * Log tag for errors caught in getView.
     */
    private static final String CLASS_TAG = TimeCardAdapterPhone.class.getSimpleName();

    private LayoutInflater                          layoutInflater;

    private Context                                 context;

    private List<EquipmentTimeCardRow>              timeCardRows;

    /**
     * Dates whose cells are locked, compared with each cell's getCurrentDate.
     */
    private List<Long>                              lockedDates;

    private View.OnFocusChangeListener              onFocusChangeListener;
    private View.OnTouchListener                    onTouchListener;
    private OnTextChangedListener                   onTextChangedListener;

    /* ViewHolder */
    private static class ViewHolder {

        // Linear Layout
        List<LinearLayout> containerList;
    }

    /**
     * No click listener is taken, since this layout binds no explorer icon or action button.
     */
    public TimeCardAdapterPhone(final Context context,
                                final View.OnFocusChangeListener eventOnFocusChangeListener,
                                final View.OnTouchListener eventOnTouchListener) {

        // Assign values
        this.context                    = context;
        this.onFocusChangeListener      = eventOnFocusChangeListener;
        this.onTouchListener            = eventOnTouchListener;
        this.layoutInflater             = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Create time card row list
        this.timeCardRows               = new ArrayList<>();

        // Locked Dates list
        this.lockedDates                = new ArrayList<>();
    }

    /**
     * Stores the list that was passed in, and every read goes through it.
     */
    public void setTimeCardRows(final List<EquipmentTimeCardRow> timeCardRows) {
        this.timeCardRows = timeCardRows;
    }

    /**
     * Replaces the lock list used by cells built from now on.
     */
    public void setLockedDates(final List<Long> lockedDates) {
        this.lockedDates = lockedDates;
    }

    /**
     * Must be set before binding, because each new TextWatcherEx receives the current listener.
     */
    public void setOnTextChangedListener(final OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    /**
     * A null or empty list counts as 0 rows.
     */
    @Override
    public int getCount() {

        // Row count
        if (this.timeCardRows != null && !this.timeCardRows.isEmpty()) {
            return this.timeCardRows.size();
        }
        return 0;
    }

    /**
     * Returns null when the list is null or empty; otherwise p indexes the row list.
     */
    @Override
    public Object getItem(int p) {

        // Return row item
        if (this.timeCardRows != null && !this.timeCardRows.isEmpty()) {
            return this.timeCardRows.get(p);
        }
        return null;
    }

    @Override
    public long getItemId(int p) {
        return p;
    }

    /**
     * Uses the shared row layout but caches only the seven day containers, then rebuilds one cell
     * per date for the row at p.
     */
    @Override
    public View getView(final int p, View rowView, final ViewGroup parent) {

        // Create view
        if (rowView == null) {
            // The inflater is fetched again from the context before each new row is inflated.
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            rowView = this.layoutInflater.inflate(R.layout.single_row_time_card_details_list, parent, false);
            setCustomFont(rowView);

            // Create view holder for row view
            final ViewHolder viewHolder = new ViewHolder();


            // Container order, first to seventh, is the order in which the day loop fills them.
            viewHolder.containerList = new ArrayList<>();
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.first_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.second_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.third_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.fourth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.fifth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.sixth_pay_type_details_layout));
            viewHolder.containerList.add((LinearLayout) rowView.findViewById(R.id.seventh_pay_type_details_layout));

            rowView.setTag(viewHolder);
        }

        // Get view holder
        final ViewHolder viewHolder = (ViewHolder) rowView.getTag();
        try {
            final EquipmentTimeCardRow timeCardRow = this.timeCardRows.get(p);

            // Creating pay type details
            int                                             d      = 0;
            final LinkedHashMap<Long, EquipmentTimeCardCell> pMap   = timeCardRow.getTimeCardCellMap();
            final Iterator<Long>                            dayIterator = pMap.keySet().iterator();
            while (dayIterator.hasNext()) {

                // Get pay type container
                final LinearLayout paytypeDetailsContainer = viewHolder.containerList.get(d);
                // Clears cells left over from the row this view showed before it was recycled.
                paytypeDetailsContainer.removeAllViews();
                paytypeDetailsContainer.setVisibility(View.VISIBLE);

                // Get date
                final Long currentDate = dayIterator.next();

                // Cell for the date
                final EquipmentTimeCardCell equipmentTimeCardCell   = pMap.get(currentDate);

                // Entry layout
                final LinearLayout entryLayout = new LinearLayout(this.context);
                entryLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                entryLayout.setOrientation(LinearLayout.HORIZONTAL);
                entryLayout.setGravity(Gravity.LEFT);

                // Add entry layout
                paytypeDetailsContainer.addView(entryLayout);

                // Prepare time card cell
                addTimeCardCell(entryLayout, equipmentTimeCardCell, timeCardRow.getApprovalStatus(), timeCardRow);

                // Increase day
                d++;
            }
        } catch (Exception exObj) {
            // A binding error is logged and the possibly half-filled row is still returned.
            LogUtility.printErrorMessage(CLASS_TAG, exObj);
        }

        return rowView;
    }

    /**
     * Builds and adds one day cell. Value display, border choice and lock conditions match
     * TimeCardAdapter.addTimeCardCell; only the locked fill differs.
     */
    private void addTimeCardCell(final LinearLayout layout, final EquipmentTimeCardCell payTypeDetails, final AppConstants.ApprovalStatus approvalStatus, final EquipmentTimeCardRow timeCardRow) {

        // Entry layout
        final View              entryView         = this.layoutInflater.inflate(R.layout.single_row_time_card_pay_type_deatil, null, false);
        final AppCompatEditText edtTextView = entryView.findViewById(R.id.pay_type_detail_text_view);
        edtTextView.setTextIsSelectable(true);
        edtTextView.setLongClickable(false);

        edtTextView.addTextChangedListener(new TextWatcherEx(edtTextView, this.onTextChangedListener));

        payTypeDetails.setEditText(edtTextView);

        // Preparing time card cell
        final EquipmentTime equipmentTime = payTypeDetails.getTime();
        // Units of 0 leave the box blank; other values are shown after Utility.roundOff.
        if ((equipmentTime != null) && (equipmentTime.getUnits().doubleValue() != 0.0)) {
            edtTextView.setText(Utility.roundOff(equipmentTime.getUnits().floatValue()));

            // Highlighting the text box
            if (payTypeDetails.isFailed() || !equipmentTime.getExistsOnServer()) {
                edtTextView.setBackground(this.context.getResources().getDrawable(R.drawable.red_border_backgorund));
            } else if (!Utility.isEmpty(equipmentTime.getDesc())) {
                edtTextView.setBackground(this.context.getResources().getDrawable(R.drawable.orange_border_backgorund));
            } else {
                edtTextView.setBackground(this.context.getResources().getDrawable(R.drawable.rectangle_edit_text_background));
            }
        } else if ((equipmentTime == null) && (payTypeDetails.getTimeUnit() != 0)) {
            edtTextView.setText(Utility.roundOff(payTypeDetails.getTimeUnit()));
        }

        // Checking approval status
        final GradientDrawable gradientDrawable = (GradientDrawable) edtTextView.getBackground().mutate();
        // The cell is locked when the row cannot be edited, when the status is Approved,
        // Unapproved or Exported, or when the date is locked.
        if ((timeCardRow.canEdit() == false) || (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusApproved) || (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusUnapproved) || (approvalStatus == AppConstants.ApprovalStatus.ApprovalStatusExported) || (this.lockedDates.contains(payTypeDetails.getCurrentDate()) != false)) {
            edtTextView.setClickable(false);
            edtTextView.setFocusable(false);
            // The fill is the hex string that Utility.shadeHexColor returns for the base color
            // with a factor of -0.4.
            gradientDrawable.setColor(Color.parseColor(Utility.shadeHexColor("#C0C0C0", -0.4f)));
        } else {
            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
            edtTextView.setOnFocusChangeListener(this.onFocusChangeListener);
            edtTextView.setOnTouchListener(this.onTouchListener);
            // Editable cells carry their cell data as a tag for the focus and touch listeners.
            edtTextView.setTag(R.id.pay_type_detail_text_view, payTypeDetails);
        }

        // Add view
        layout.addView(entryView);
    }
}
