/*
 * Shows a searchable, sortable list of shifts and hands back the id of the chosen shift, or 0 when
 * cleared, through setFragmentResult. onCreateView builds the views and the adapter, and
 * onActivityCreated then loads shifts from the database into entityList and gives that list to the
 * adapter, so the adapter exists before any data arrives. Sorting goes through a
 * SortOptionFragment that reports back with request code 1001. Search text goes to the adapter's
 * filter and is also kept in searchText. On tablets the picker runs as a dialog that is dismissed
 * when done; elsewhere it is popped off the back stack.
 */
package com.telbeFen.AttendancePunchClock;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import com.global.utility.LogUtility;
import com.global.utility.OnFilterResultListener;
import com.global.utility.Utility;
import com.telbeFen.AppConstants.SORT_TYPE;
import com.telbeFen.Comparator.PickerEntityListSortEx;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.GroupPermissionToShifts;
import com.telbeFen.Database.GroupPermissionToShiftsDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.ShiftDao;
import com.telbeFen.Generic.EntityPickerAdapter;
import com.telbeFen.Generic.SortOptionFragment;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.GenericPikerAdapterData;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShiftPickerFragment extends DialogFragmentEx implements OnFilterResultListener
{
	public static final String CLASS_TAG = "ShiftPickerFragment";

	private List<GenericPikerAdapterData> entityList;
	private EntityPickerAdapter entityPickerAdapter;
	/**
	 * Order currently applied to entityList; it starts by code and changes only when the sort
	 * dialog returns a result.
	 */
	private SORT_TYPE sortType = SORT_TYPE.BY_CODE;
	/**
	 * Last query sent to the filter; initView reads it to put the query back into the search field
	 * when the view is rebuilt while this instance survives.
	 */
	private String searchText;
	
	/**
	 * Id of the shift to flag as selected; it must be set before onActivityCreated, because
	 * getActiveShiftList reads it once while building the list.
	 */
	private long selectedShiftId;

	public void setSelectedShiftId(long selectedShiftId)
	{
		this.selectedShiftId = selectedShiftId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView = super.onCreateView(inflater, R.layout.fragment_attendance_shift_picker, container, false);
		
		// Tablet only: the dialog style is applied and the dialog window is shifted right by a
		// fixed 230 from its current x position.
		if(BaseActivity.isTablet)
		{
			setStyle(DialogFragment.STYLE_NO_TITLE, R.drawable.dialog_background_default, true);
			WindowManager.LayoutParams wmlp = getDialog().getWindow().getAttributes();
			wmlp.x += 230;
			getDialog().getWindow().setAttributes(wmlp);
		}
		
		initView(rootView);
		
		return rootView;
	}

	private void initView(View rootView)
	{
		SearchView searchView = (SearchView) rootView.findViewById(R.id.search_view);
		searchView.setOnClickListener(this);
		searchView.setOnQueryTextListener(this);

		// Expands the search field before filling it with the saved query; passing false to
		// setQuery fills the text without submitting it.
		if (!Utility.isEmpty(searchText))
		{
			searchView.onActionViewExpanded();
			searchView.setQuery(searchText, false);
			searchView.clearFocus();
		}
		
		AppCompatButton sortButton  = (AppCompatButton)rootView.findViewById(R.id.sort_button);
		sortButton.setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
		sortButton.setOnClickListener(this);
		
		AppCompatButton clearButton  = (AppCompatButton)rootView.findViewById(R.id.clear_button);
		clearButton.setOnClickListener(this);
				
		// The adapter starts as BY_CODE to match the initial sortType; its entity list is attached
		// later, in onActivityCreated.
		entityPickerAdapter = new EntityPickerAdapter(getApplicationContext(), SORT_TYPE.BY_CODE);
		entityPickerAdapter.setOnFilterResultListener(this);
		entityPickerAdapter.setPickerEntityType(DatabaseEntity.SHIFT);
		
		ListView listView = (ListView) rootView.findViewById(R.id.picker_list);
		listView.setOnItemClickListener(this);
		listView.setAdapter(entityPickerAdapter);		
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		
		if (!BaseActivity.isTablet)
		{
			setActionBarTitle(getString(R.string.label_select_shift));
		}
		
		// A fresh list is made before getActiveShiftList runs because that method only appends, so
		// this step must come first and a repeat call does not duplicate entries.
		entityList = new ArrayList<GenericPikerAdapterData>();
		getActiveShiftList();
		entityPickerAdapter.setEntityList(entityList);
		entityPickerAdapter.notifyDataSetChanged();	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// 1001 is the request code that onSortClick registers; results with any other code are
		// ignored. A true "IsSortByNameSelected" extra gives BY_NAME, while false or a missing
		// extra gives BY_CODE.
		if (resultCode == Activity.RESULT_OK && requestCode == 1001)
		{
			boolean isSortByNameSelected = data.getBooleanExtra("IsSortByNameSelected", false);

			sortType = (isSortByNameSelected) ? SORT_TYPE.BY_NAME : SORT_TYPE.BY_CODE;
			// Sorts entityList in place and hands it to the adapter again, then re-runs the
			// current query so the filtered view follows the new order.
			Collections.sort(entityList, new PickerEntityListSortEx(sortType));
			entityPickerAdapter.setSortType(sortType);
			entityPickerAdapter.setEntityList(entityList);
			entityPickerAdapter.notifyDataSetChanged();
			
			SearchView searchView = (SearchView)getView().findViewById(R.id.search_view);
			String searchText = searchView.getQuery().toString();
			onQueryTextChange(searchText);
		}
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);
		
		int id = v.getId();
		if (id == R.id.sort_button)
		{
			onSortClick();
		}
		else if (id == R.id.clear_button)
		{
			onClearClick();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		super.onItemClick(parent, view, position, id);
		
		// The item is read from the adapter, so position refers to the rows the adapter is
		// showing.
		GenericPikerAdapterData pickerData = (GenericPikerAdapterData)entityPickerAdapter.getItem(position);
		pickerData.getEntity().getId();
		
		Intent intent = new Intent();
		// The shift id is returned under "GenericEntityId", the same key onClearClick uses for 0.
		intent.putExtra("GenericEntityId", pickerData.getEntity().getId());
		setFragmentResult(Activity.RESULT_OK, intent);

		// Closes the picker the same way it was shown: dismiss as a tablet dialog, otherwise pop
		// the back stack.
		if (BaseActivity.isTablet)
		{
			getDialog().dismiss();
		}
		else
		{
			getFragmentManager().popBackStack();
		}
	}

	@Override
	public boolean onQueryTextSubmit(String searchQuery)
	{
		// Submitting only hides the keyboard, because filtering already happens on every text
		// change; returning false leaves the SearchView's default handling in place.
		SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
		Utility.hideSoftKeyboard(getApplicationContext(), searchView.getWindowToken());
		return false;
	}

	@Override
	public boolean onQueryTextChange(String searchQuery)
	{
		// The adapter can still be null if the text changes before initView runs. onActivityResult
		// also calls this method to re-filter after a sort.
		if (entityPickerAdapter != null)
		{
			searchText = searchQuery;
			entityPickerAdapter.getFilter().filter(searchQuery);
		}
		return true;
	}	
	
	private void onClearClick()
	{
		Intent intent = new Intent();
		// 0 means no shift, so the caller's selection is cleared.
		intent.putExtra("GenericEntityId", 0);
		setFragmentResult(Activity.RESULT_OK, intent);

		if (BaseActivity.isTablet)
		{
			getDialog().dismiss();
		}
		else
		{
			getFragmentManager().popBackStack();
		}		
	}	

	private void onSortClick()
	{
		SortOptionFragment fragment = new SortOptionFragment();
		// Registers this fragment for the result under 1001, which onActivityResult handles, and
		// places the popup at fixed x and y values.
		fragment.setFragmentResultListener(this, 1001);
		
		fragment.setX(230);
		fragment.setY(245);
		fragment.show(getFragmentManager(), SortOptionFragment.CLASS_TAG);
	}

	/**
	 * A group with all-shift access gets every shift that is not archived and is active; any other
	 * group gets each shift listed in its permission rows, loaded one by one by id. An exception
	 * is logged, and whatever shiftList already holds is still turned into picker entries.
	 */
	private void getActiveShiftList()
	{
		List<Shift> shiftList = new ArrayList<Shift>();

		try
		{
			Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
			ShiftDao shiftDao = DaoHelper.getInstance().getDaoSession().getShiftDao();
			if (selectedGroup.getCanAccessAllShifts())
			{
				// The IsArchived and IsActive columns are matched against the string values
				// "FALSE" and "TRUE".
				shiftList = shiftDao.queryBuilder().where(ShiftDao.Properties.IsArchived.in("FALSE"), ShiftDao.Properties.IsActive.in("TRUE")).list();
			}
			else
			{
				GroupPermissionToShiftsDao groupPermissionToShiftsDao = DaoHelper.getInstance().getDaoSession().getGroupPermissionToShiftsDao();
				List<GroupPermissionToShifts> groupPermissionToShifts = groupPermissionToShiftsDao.queryBuilder().where(GroupPermissionToShiftsDao.Properties.GroupPermissionId.in(selectedGroup.getId())).list();
				for (GroupPermissionToShifts permissionShift : groupPermissionToShifts)
				{
					long shiftId = permissionShift.getShiftId();
					if (shiftDao != null)
					{
						shiftList.add(shiftDao.load(shiftId));
					}
				}
			}
		}
		catch (Exception ex)
		{
			LogUtility.printErrorMessage(CLASS_TAG, ex);
		}

		for (Shift shift : shiftList)
		{
			GenericPikerAdapterData entityPikerData = new GenericPikerAdapterData();
			
			// Only the entry whose id equals selectedShiftId is flagged selected; when no id was
			// set, the field stays 0.
			if (selectedShiftId == shift.getId())
			{
				entityPikerData.setSelected(true);
			}
			
			entityPikerData.setEntity(shift);
			entityList.add(entityPikerData);
		}
	}

	/**
	 * Needed by OnFilterResultListener; nothing extra runs when filtering completes.
	 */
	@Override
	public void onFilterComplete(String searchQuery)
	{
	}		
}
