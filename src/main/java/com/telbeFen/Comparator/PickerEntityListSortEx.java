/*
 * Applies the same name-or-code ordering as the plain picker comparator, but to
 * GenericPikerAdapterData wrappers. It unwraps the IPickerEntity held by each wrapper and compares
 * the two entities. Only BY_NAME selects the name. Any other sort type compares codes, ignoring
 * case, with null keys ahead of non-null ones.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.IPickerEntity;
import com.telbeFen.HelperEntities.GenericPikerAdapterData;

import java.util.Comparator;

public class PickerEntityListSortEx implements Comparator<GenericPikerAdapterData> {
    /**
     * Sort key chosen at construction; BY_NAME unless another value is passed.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;

    public PickerEntityListSortEx() {
    }

    public PickerEntityListSortEx(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(GenericPikerAdapterData lhsData, GenericPikerAdapterData rhsData) {
        // The wrappers are compared only through their entities; any other data they carry does
        // not affect the order.
        IPickerEntity lhs = lhsData.getEntity();
        IPickerEntity rhs = rhsData.getEntity();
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

            // Code ordering is used for every non-BY_NAME type, e.g. codes "a10" and "A2" compare
            // as "A10" versus "A2", putting "a10" first.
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
