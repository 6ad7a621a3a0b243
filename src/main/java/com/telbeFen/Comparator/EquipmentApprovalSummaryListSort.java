/*
 * Orders equipment approval summaries by equipment name, ignoring case, placing summaries with no
 * equipment first.
 */
package com.telbeFen.Comparator;

import com.telbeFen.HelperEntities.EquipmentApprovalSummary;

import java.util.Comparator;

public class EquipmentApprovalSummaryListSort implements Comparator<EquipmentApprovalSummary> {

    @Override
    public int compare(EquipmentApprovalSummary equipmentApprovalSummary1, EquipmentApprovalSummary equipmentApprovalSummary2) {

        // A summary with no equipment in the first argument sorts before the other, even when that
        // one also has none.
        if (equipmentApprovalSummary1.getEquipment() == null) {
            return -1;
        }

        if (equipmentApprovalSummary2.getEquipment() == null) {
            return 1;
        }

        if (equipmentApprovalSummary1.getEquipment() == null && equipmentApprovalSummary2.getEquipment() == null) {
            return 0;
        }

        // The equipment's name must be non-null here, since it is upper-cased directly.
        return equipmentApprovalSummary1.getEquipment().getName().toUpperCase().compareTo(equipmentApprovalSummary2.getEquipment().getName().toUpperCase());
    }
}
