/*
 * Shows a list of equipment as reusable rows of name, code and check mark. The screen hands over
 * its list with setEquipments, and getView then fills one row per position from that list. A row
 * is inflated only when the list view passes no recycled view; its three text views are kept in a
 * ViewHolder stored as the view's tag and looked up again on every later call. The check mark
 * reflects each equipment's getIsActiveEquipment, so a changed flag shows only once getView runs
 * again for that row.
 */
package com.telbeFen.Generic.Equipment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import com.telbeFen.Database.Equipment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Equipment rows (name, code, check mark) for picking several equipment. The check mark follows
 * each equipment's isActiveEquipment flag, which the screen toggles.
 */
public class EquipmentCopyTimeAdapter extends BaseAdapterEx {

    private LayoutInflater layoutInflater;
    private List<Equipment> equipments;

    /**
     * The list starts empty rather than null, so getCount returns 0 before any list is set.
     */
    public EquipmentCopyTimeAdapter(Context context) {
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        equipments = new ArrayList<>();
    }

    /**
     * The list is kept by reference, not copied, so changes the screen makes to it appear on the
     * next redraw; null is accepted and makes getCount return 0.
     */
    public void setEquipments(List<Equipment> equipments) {
        this.equipments = equipments;
    }

    @Override
    public int getCount() {
        return equipments == null ? 0 : equipments.size();
    }

    @Override
    public Object getItem(int position) {
        return equipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an id names a different equipment once the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // attachToRoot is false because the list view adds the returned row itself.
            view = layoutInflater.inflate(R.layout.single_row_add_equipment_list, viewGroup, false);
            // The custom font is applied only here, on a new row; a recycled row keeps the font it
            // got when first inflated.
            setCustomFont(view);

            ViewHolder viewHolder = new ViewHolder();
            viewHolder.equipmentName = view.findViewById(R.id.equipment_name);
            viewHolder.equipmentCode = view.findViewById(R.id.equipment_code);
            viewHolder.checkMark = view.findViewById(R.id.check_mark_text_view);
            viewHolder.checkMark.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
            view.setTag(viewHolder);
        }

        // Runs for new and recycled rows alike and sets all three views, so no text or check mark
        // is left over from the row's previous position.
        ViewHolder viewHolder = (ViewHolder) view.getTag();
        Equipment equipment = equipments.get(position);
        viewHolder.equipmentName.setText(equipment.getName());
        viewHolder.equipmentCode.setText(equipment.getCode());
        // INVISIBLE keeps the check mark's space, so the rows stay aligned.
        viewHolder.checkMark.setVisibility(equipment.getIsActiveEquipment() ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    private static class ViewHolder {
        AppCompatTextView equipmentName;
        AppCompatTextView equipmentCode;
        AppCompatTextView checkMark;
    }
}
