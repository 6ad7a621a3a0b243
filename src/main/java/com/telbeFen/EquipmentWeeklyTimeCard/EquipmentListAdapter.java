/*
 * Backs a list of equipment rows, each showing name, code and a check mark on the row whose id
 * matches the selected id. The caller hands over the full list with setEquipmentList, and
 * getFilter narrows it by a case-insensitive substring match on name or code into filterList.
 * Every count, item and row lookup reads filterList rather than the full list.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.appcompat.widget.AppCompatTextView;

import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseAdapterEx;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class EquipmentListAdapter extends BaseAdapterEx implements Filterable {
	private LayoutInflater layoutInflater;
	private List<Equipment> equipmentList;
	/**
	 * Rows actually shown; after setEquipmentList or an empty query it is the very same list
	 * object as equipmentList, not a copy.
	 */
	private List<Equipment> filterList;
	/**
	 * Starts at -1, so no row shows the check mark until a selection is set, unless some equipment
	 * id is itself -1.
	 */
	private long selectedId;
	private AppConstants.SORT_TYPE sortType;

	public EquipmentListAdapter(Context context) {
		this.layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		this.equipmentList = new ArrayList<>();
		this.filterList = new ArrayList<>();
		this.sortType = AppConstants.SORT_TYPE.BY_NAME;
		this.selectedId = -1;
	}

	/**
	 * Also resets the shown rows to the whole list, dropping any earlier filter result until the
	 * filter runs again.
	 */
	public void setEquipmentList(List<Equipment> equipmentList) {
		this.equipmentList = equipmentList;
		filterList = this.equipmentList;
	}

	public void setSelectedId(long selectedId) {
		this.selectedId = selectedId;
	}

	@Override
	public int getCount() {
		return (null != filterList && !filterList.isEmpty()) ? filterList.size() : 0;
	}

	@Override
	public Object getItem(int index) {
		// Returns null when nothing is shown; otherwise index must lie within filterList.
		return (null != filterList && !filterList.isEmpty()) ? filterList.get(index) : null;
	}

	@Override
	public long getItemId(int index) {
		// Returns the row position, not the equipment id, so callers that need the equipment go
		// through getItem.
		return index;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		// Only a freshly inflated row gets the font setup and a new ViewHolder; recycled rows
		// reuse the holder kept in the tag.
		if (null == view) {
			view  = layoutInflater.inflate(R.layout.single_row_add_equipment_list, viewGroup, false);
			setCustomFont(view);

			viewHolder = new ViewHolder();
			viewHolder.equipmentName = (AppCompatTextView) view.findViewById(
					R.id.equipment_name);
			viewHolder.equipmentCode = (AppCompatTextView) view.findViewById(
					R.id.equipment_code);
			viewHolder.selectedEquipment = (AppCompatTextView) view.findViewById(
					R.id.check_mark_text_view);
			viewHolder.selectedEquipment.setTypeface(
					RemotePayrollHelper.getInstance().getAwesomeFont());

			view.setTag(viewHolder);
		}

		viewHolder = (ViewHolder) view.getTag();
		Equipment equipment = filterList.get(position);

		viewHolder.equipmentName.setText(equipment.getName());
		viewHolder.equipmentCode.setText(equipment.getCode());

		// Set on every bind because a recycled row would otherwise keep an old check mark;
		// INVISIBLE keeps the row's layout space.
		int visibility = (equipment.getId() != selectedId) ? View.INVISIBLE : View.VISIBLE;
		viewHolder.selectedEquipment.setVisibility(visibility);

		return view;
	}

	@Override
	public Filter getFilter() {
		return new Filter() {
			@Override
			protected FilterResults performFiltering(CharSequence charSequence) {
				FilterResults filterResults = new FilterResults();

				List<Equipment> tempList = null;
				if(!TextUtils.isEmpty(charSequence)) {
					String searchString = charSequence.toString().toLowerCase(Locale.getDefault());

					tempList = new ArrayList<>();
					String equipmentName = null, equipmentCode = null;
					for(Equipment equipment : equipmentList) {
						equipmentName = equipment.getName();
						equipmentCode = equipment.getCode();

						if(!Utility.isEmpty(equipmentName)) {
							if(equipmentName.toLowerCase(Locale.getDefault()).contains(searchString)) {
								tempList.add(equipment);
							}
							else if(!Utility.isEmpty(equipmentCode)) {
								if (equipmentCode.toLowerCase(Locale.getDefault()).contains(searchString)) {
									tempList.add(equipment);
								}
							}
						}
						else if(!Utility.isEmpty(equipmentCode)) {
							if(equipmentCode.toLowerCase(Locale.getDefault()).contains(searchString)) {
								tempList.add(equipment);
							}
						}
					}
				}
				else {
					// An empty or null query shows the full list itself, not a copy.
					tempList = equipmentList;
				}

				filterResults.values = tempList;
				filterResults.count = tempList.size();
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
				// Runs on the UI thread; the results replace filterList and the rows refresh.
				if(null != filterResults) {
					filterList = (List<Equipment>) filterResults.values;

					notifyDataSetChanged();
				}
				else {
					notifyDataSetInvalidated();
				}
			}
		};
	}

	private static class ViewHolder {
		AppCompatTextView equipmentName;
		AppCompatTextView equipmentCode;
		AppCompatTextView selectedEquipment;
	}
}
