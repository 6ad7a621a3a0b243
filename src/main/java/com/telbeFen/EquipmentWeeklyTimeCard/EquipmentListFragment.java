/*
 * Shows the group's active equipment as a searchable, sortable list and hands the picked item back
 * to the fragment that started it. initView builds the adapter and onActivityCreated then fills
 * it, so loading must come after the view exists. The query text is kept in searchString, so a
 * rebuilt view restores it and every reload or re-sort applies it again. Sorting and adding
 * equipment run in child fragments whose results return through onActivityResult under request
 * codes 1001 and 1008. A pick or cancel closes this screen by dismissing the dialog on tablets or
 * popping the back stack on phones.
 */
package com.telbeFen.EquipmentWeeklyTimeCard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Comparator.EquipmentListSort;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Generic.Equipment.AddEquipmentFragment;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EquipmentListFragment extends DialogFragmentEx {
	private EquipmentListAdapter equipmentListAdapter;
	/**
	 * Full list as loaded, in the current sort order; the adapter shares this same object, and
	 * selection indexes are reported against it.
	 */
	private List<Equipment> equipmentList;
	private Equipment selectedEquipment;
	/**
	 * Last query typed; it outlives view re-creation within this fragment instance and is applied
	 * again after each reload.
	 */
	private String searchString;

	public static final String CLASS_TAG = "EquipmentListFragment";
	public static final String SELECTED_EQUIPMENT_INDEX = "SelectedEquipmentIndex";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		equipmentList = new ArrayList<>();
	}

	public void setSelectedEquipment(Equipment equipment) {
		this.selectedEquipment = equipment;
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
		View rootView = super.onCreateView(layoutInflater,
				R.layout.fragment_weekly_time_card_equipment_list, viewGroup, false);

		if(BaseActivity.isTablet) {
			setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
		}

		initView(rootView);
		return rootView;
	}

	public void initView(View rootView) {
		ListView equipmentListView = (ListView) rootView.findViewById(R.id.equipment_list_view);
		equipmentListView.setOnItemClickListener(this);

		SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
		searchView.setOnClickListener(this);
		searchView.setOnQueryTextListener(this);

		// Reopens the search field with the saved text without submitting it, then clears focus
		// from it.
		if(!Utility.isEmpty(searchString)) {
			searchView.onActionViewExpanded();
			searchView.setQuery(searchString, false);
			searchView.clearFocus();
		}

		AppCompatButton cancelButton = (AppCompatButton) rootView.findViewById(R.id.cancel_button);
		cancelButton.setOnClickListener(this);

		AppCompatButton addEquipmentButton = (AppCompatButton) rootView.findViewById(R.id.add_equipment_button);
		addEquipmentButton.setOnClickListener(this);
		// Shown only when the helper reports that adding equipment is allowed.
		addEquipmentButton.setVisibility((RemotePayrollHelper.getInstance().canAddEquipmentAllowed())?
				View.VISIBLE : View.GONE);

		AppCompatButton sortButton = (AppCompatButton) rootView.findViewById(R.id.sort_button);
		sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		sortButton.setOnClickListener(this);

		equipmentListAdapter = new EquipmentListAdapter(getApplicationContext());
		equipmentListView.setAdapter(equipmentListAdapter);
		equipmentListView.setSelected(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(!BaseActivity.isTablet) {
			hideActionBar();
		}

		try {
			equipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();
			// When the caller set no selection, the first equipment becomes the default
			// check-marked item.
			if(null == selectedEquipment && null != equipmentList && !equipmentList.isEmpty()) {
				selectedEquipment = equipmentList.get(0);
			}

			loadEquipmentList();
		}
		catch (Exception ex){
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.search_view:
				SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
				searchView.onActionViewExpanded();
				break;

			case R.id.cancel_button:
				onCancelClick();
				break;

			case R.id.add_equipment_button:
				onAddEquipmentClick();
				break;

			case R.id.sort_button:
				onSortClick();
				break;

			default:
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				// sort option dialog
				case 1001: {
					// Request 1001 is the sort dialog; its boolean extra picks name order when
					// true and code order otherwise, and an empty list or missing data is left
					// alone.
					if (null != equipmentList && equipmentList.size() > 0 && null != data) {
						boolean isSortByName = data.getBooleanExtra(
								"IsSortByNameSelected", false);

						AppConstants.SORT_TYPE sortType;
						if (isSortByName) {
							sortType = AppConstants.SORT_TYPE.BY_NAME;
						} else {
							sortType = AppConstants.SORT_TYPE.BY_CODE;
						}

						// Sorts the shared list in place; resetting the adapter clears any filter,
						// so the current query is run again to narrow the rows.
						Collections.sort(equipmentList, new EquipmentListSort(sortType));
						equipmentListAdapter.setEquipmentList(equipmentList);
						equipmentListAdapter.notifyDataSetChanged();

						SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
						String searchString = searchView.getQuery().toString();

						onQueryTextChange(searchString);
					}
				}
				break;

				// add equipment dialog
				case 1008: {
					// Request 1008 is the add dialog; the list is fetched again from the helper.
					loadEquipmentList();
				}
				break;

				default:
					break;
			}
		}
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Returning false leaves submit handling to SearchView; filtering already happens on every
		// text change.
		return false;
	}

	@Override
	public boolean onQueryTextChange(String value) {
		// Text changes that arrive before initView has built the adapter are ignored and not
		// saved.
		if(null != equipmentListAdapter){
			this.searchString = value;
			equipmentListAdapter.getFilter().filter(searchString);
		}

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		Utility.hideSoftKeyboard(getApplicationContext(), view.getWindowToken());

		// position indexes the filtered rows, so the item comes from the adapter, and its index in
		// the full list is looked up separately; indexOf gives -1 if it is not there.
		Equipment equipment = ((Equipment) equipmentListAdapter.getItem(position));
		equipment.setIsActiveEquipment(true);

		equipmentListAdapter.setSelectedId(equipment.getId());
		equipmentListAdapter.notifyDataSetChanged();

		int equipmentIndex = equipmentList.indexOf(equipment);

		Intent intent = new Intent();
		intent.putExtra("GenericEntityId", equipment.getId());
		intent.putExtra(SELECTED_EQUIPMENT_INDEX, equipmentIndex);

		setFragmentResult(Activity.RESULT_OK, intent);

		if (BaseActivity.isTablet) {
			getDialog().dismiss();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	private void onCancelClick() {
		// Tablets report result code 1031 with no data; phones just pop the back stack without
		// setting a result.
		if (BaseActivity.isTablet) {
			setFragmentResult(1031, null);
			getDialog().dismiss();
		} else {
			getFragmentManager().popBackStack();
		}
	}

	private void onAddEquipmentClick() {
		AddEquipmentFragment fragment = new AddEquipmentFragment();
		fragment.setStartDate(RemotePayrollHelper.getInstance().getPeriodStartDate());
		fragment.setEndDate(RemotePayrollHelper.getInstance().getPeriodEndDate());
		// Its result comes back as request 1008, which reloads this list; the current pay period
		// dates are passed in first.
		fragment.setFragmentResultListener(this, 1008);

		if (BaseActivity.isTablet) {
			fragment.show(getFragmentManager(), AddEquipmentFragment.CLASS_TAG);
		} else {
			loadFragment(fragment, AddEquipmentFragment.CLASS_TAG, true);
		}
	}

	private void onSortClick() {
		SortOptionFragment fragment = new SortOptionFragment();
		fragment.setFragmentResultListener(this, 1001);
		fragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
	}

	/**
	 * Needs the adapter from initView; it fetches the list again, marks the remembered selection,
	 * and applies any saved query again because setEquipmentList drops the filter.
	 */
	private void loadEquipmentList() {
		equipmentList.clear();
		equipmentList = RemotePayrollHelper.getInstance().getActiveEquipmentListForGroup();

		if(null != selectedEquipment) {
			equipmentListAdapter.setSelectedId(selectedEquipment.getId());
		}

		equipmentListAdapter.setEquipmentList(equipmentList);
		equipmentListAdapter.notifyDataSetChanged();

		if(!Utility.isEmpty(searchString)) {
			equipmentListAdapter.getFilter().filter(searchString);
		}
	}
}
