/*
 * Orders equipment by name or by code, chosen at construction, comparing upper-cased values. An
 * item whose chosen field is null sorts before the other.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Equipment;

import java.util.Comparator;

public class EquipmentListSort implements Comparator<Equipment> {

    /**
     * Name order is the default; any other sort type selects code order.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;

    public EquipmentListSort() {

    }

    public EquipmentListSort(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(Equipment equipment1, Equipment equipment2) {

        if (sortType == AppConstants.SORT_TYPE.BY_NAME) {

            // A null name in the first argument returns -1 without checking the second, so two
            // null names never compare as equal.
            if (equipment1.getName() == null) {
                return -1;
            }

            if (equipment2.getName() == null) {
                return 1;
            }

            if (equipment1.getName() == null && equipment2.getName() == null) {
                return 0;
            }

            // Example: "drill" and "DRILL" both become "DRILL" and tie.
            return equipment1.getName().toUpperCase().compareTo(equipment2.getName().toUpperCase());
        }
        else {
            // Code order uses the same null and case handling as name order.
            if (equipment1.getCode() == null) {
                return -1;
            }

            if (equipment2.getCode() == null) {
                return 1;
            }

            if (equipment1.getCode() == null && equipment2.getCode() == null) {
                return 0;
            }

            return equipment1.getCode().toUpperCase().compareTo(equipment2.getCode().toUpperCase());
        }
    }
}
