/*
 * Binds a list of EquipmentTimeEntryRow objects to recycled list rows, each showing a rounded
 * photo, an uppercased name with its code, and a time total. The owning fragment supplies the rows
 * through setEmployeeInformationList and the highlighted index through setSelectedItemPosition,
 * then calls notifyDataSetChanged. getView reads both values on every bind. Tablet rows highlight
 * the selected item, while phone rows are drawn black on white. Photo taps go to the listener
 * passed to the constructor, and the equipment id is stored as a keyed tag on the image view.
 */
package com.telbeFen.EquipmentTimeEntry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.Database.Equipment;
import com.telbeFen.HelperEntities.EquipmentTimeEntryRow;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseAdapterEx;
import com.telbeFen.Widgets.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class EquipmentListAdapter extends BaseAdapterEx {

    private LayoutInflater layoutInflater;
    private View.OnClickListener clickListener;
    private Context context;
    /**
     * Row data. setEmployeeInformationList assigns the caller's list by reference, so later
     * changes to that list show up after notifyDataSetChanged.
     */
    private List<EquipmentTimeEntryRow> equipmentTimeEntryRow;
    /**
     * Index drawn as selected on tablets. It starts at 0, so the first row is highlighted until a
     * caller sets another position.
     */
    private int selectedItemPosition;

    public EquipmentListAdapter(Context context, View.OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.equipmentTimeEntryRow = new ArrayList<>();
    }

    public void setEmployeeInformationList(List<EquipmentTimeEntryRow> equipmentTimeEntryRow) {
        this.equipmentTimeEntryRow = equipmentTimeEntryRow;
    }

    public void setSelectedItemPosition(int selectedItemPosition) {
        this.selectedItemPosition = selectedItemPosition;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero rows, so the ListView draws nothing.
        if (equipmentTimeEntryRow == null || equipmentTimeEntryRow.isEmpty()) {
            return 0;
        }
        return equipmentTimeEntryRow.size();
    }

    @Override
    public Object getItem(int position) {
        if (equipmentTimeEntryRow == null || equipmentTimeEntryRow.isEmpty()) {
            return null;
        }
        return equipmentTimeEntryRow.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        // A ViewHolder keeps references to children views to avoid uneccessary calls
        // to findViewById() on each row.
        final ViewHolder holder;

        // When convertView is not null, we can reuse it directly, there is no need
        // to re-inflate it. We only inflate a new View when the convertView supplied
        // by ListView is null.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.single_row_equipment_time_entry_list, parent, false);
            // Fonts are applied once per inflated view, and recycled views keep them.
            setCustomFont(convertView);
            // Creates a ViewHolder and store references to the children views
            holder = new ViewHolder();
            holder.equipmentImage = (AppCompatImageView) convertView.findViewById(R.id.equipment_image);
            holder.equipmentName = (AppCompatTextView) convertView.findViewById(R.id.equipment_name_text_view);
            holder.equipmentUnit = (AppCompatTextView) convertView.findViewById(R.id.equipment_unit_text_view);
            convertView.setTag(holder);
        } else {
            // Get the ViewHolder back to get fast access to the TextViews.
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the text colour and background on every bind, because a recycled view
        // still carries the previous row's highlight.
        if (BaseActivity.isTablet) {
            if (position == selectedItemPosition) {
                convertView.setActivated(true);
                holder.equipmentName.setTextColor(context.getResources().getColor(R.color.colorPrimary));
                convertView.setBackgroundResource(R.drawable.list_view_selector);
            } else {
                convertView.setActivated(false);
                holder.equipmentName.setTextColor(Color.WHITE);
                convertView.setBackgroundResource(R.drawable.linear_layout_custom_border);
            }
        } else {
            holder.equipmentName.setTextColor(Color.BLACK);
            convertView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
        // Bind the data efficiently with the holder.
        EquipmentTimeEntryRow row = equipmentTimeEntryRow.get(position);
        Equipment equipment = row.getEquipment();
        String name = equipment.getName();
        // Example: name "Loader" with code 12 becomes "LOADER (#12)" after uppercasing.
        name += " (#" + equipment.getCode() + ")";
        holder.equipmentName.setText(name.toUpperCase());
        Bitmap equipmentPhoto = row.getEquipmentPhoto();
        if (equipmentPhoto != null) {
            holder.equipmentImage.setImageBitmap(equipmentPhoto);
            // The rounded drawable replaces the bitmap set on the line above, so the rounded
            // version is what shows.
            RoundedImageView roundedImage = new RoundedImageView(equipmentPhoto);
            holder.equipmentImage.setImageDrawable(roundedImage);
        } else {
            holder.equipmentImage.setImageDrawable(context.getResources().getDrawable(R.drawable.default_emp_photo_small));
        }
        holder.equipmentImage.setOnClickListener(clickListener);
        // The id is stored under the image's own view id as the key, and
        // EquipmentListFragment.onClick reads it back with the same key.
        holder.equipmentImage.setTag(R.id.equipment_image, equipment.getId());

        double equipmentCount = row.getEquipmentCount();
        // A zero total shows a dash. Any other total is rounded to two places by
        // Utility.roundOffToString.
        if (equipmentCount != 0) {
            holder.equipmentUnit.setText(Utility.roundOffToString(equipmentCount, 2));
        } else {
            holder.equipmentUnit.setText("-");
        }
        return convertView;
    }


    /**
     * Child views cached in the row's tag, so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {
        AppCompatImageView equipmentImage;
        AppCompatTextView equipmentName;
        AppCompatTextView equipmentUnit;
    }
}
