/*
 * Sorts equipment time entries by ascending entry date; a missing date in either argument puts
 * that entry first.
 */
package com.telbeFen.Comparator;

import com.telbeFen.Database.EquipmentTime;

import java.util.Comparator;

public class EquipmentTimeSort implements Comparator<EquipmentTime> {

    @Override
    public int compare(EquipmentTime equipmentTime1, EquipmentTime equipmentTime2) {

        // The first argument is checked before the second, so two null dates yield -1.
        if (equipmentTime1.getEntryDate() == null) {
            return -1;
        }

        if (equipmentTime2.getEntryDate() == null) {
            return 1;
        }

        if (equipmentTime1.getEntryDate() == null && equipmentTime2.getEntryDate() == null) {
            return 0;
        }

        // Long.compare returns the sign directly, e.g. 12 versus 5 gives a positive result.
        return Long.compare(equipmentTime1.getEntryDate(), equipmentTime2.getEntryDate());
    }
}
