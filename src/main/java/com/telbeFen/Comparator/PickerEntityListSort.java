/*
 * Orders picker entities by name or by code, ignoring case, with null keys placed ahead of
 * non-null ones. The constructor argument selects the key. BY_NAME is the default, and every other
 * sort type uses the code.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.IPickerEntity;

import java.util.Comparator;

public class PickerEntityListSort implements Comparator<IPickerEntity> {
	private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;
	;

	public PickerEntityListSort() {
	}

	public PickerEntityListSort(AppConstants.SORT_TYPE sortType) {
		this.sortType = sortType;
	}

	@Override
	public int compare(IPickerEntity lhs, IPickerEntity rhs) {

		// Only BY_NAME selects the name; any other SORT_TYPE value sorts by code.
		if (this.sortType == AppConstants.SORT_TYPE.BY_NAME) {

			if (lhs.getName() == null)
				return -1;
			else if (rhs.getName() == null)
				return 1;
			else if (lhs.getName() == null && rhs.getName() == null)
				return 0;
			else
				return lhs.getName().toUpperCase().compareTo(rhs.getName().toUpperCase());
		} else {

			if (lhs.getCode() == null)
				return -1;
			else if (rhs.getCode() == null)
				return 1;
			else if (lhs.getCode() == null && rhs.getCode() == null)
				return 0;
			else
				return lhs.getCode().toUpperCase().compareTo(rhs.getCode().toUpperCase());
		}
	}

}
