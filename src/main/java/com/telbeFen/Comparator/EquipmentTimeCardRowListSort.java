/*
 * Orders equipment time card rows by job code, then by primary description, then by secondary
 * description. Rows whose time card has no job sort before rows that have one. Between two
 * job-less rows, only the descriptions decide.
 */
package com.telbeFen.Comparator;

import com.telbeFen.Database.EquipmentTimeCard;
import com.telbeFen.HelperEntities.EquipmentTimeCardRow;

import java.util.Comparator;

public class EquipmentTimeCardRowListSort implements Comparator<EquipmentTimeCardRow> {

    @Override
    public int compare(EquipmentTimeCardRow equipmentTimeCardRow1, EquipmentTimeCardRow equipmentTimeCardRow2) {

        // The time card and both descriptions are dereferenced without null checks, so each must
        // be non-null wherever it is reached.
        EquipmentTimeCard timeCard1 = equipmentTimeCardRow1.getTimeCard();
        EquipmentTimeCard timeCard2 = equipmentTimeCardRow2.getTimeCard();

        if (timeCard1.getJob() == null && timeCard2.getJob() == null) {
            String primaryDescription1 = equipmentTimeCardRow1.getPrimaryDescription();
            String primaryDescription2 = equipmentTimeCardRow2.getPrimaryDescription();
            // A case-only difference in primary descriptions, such as "Crane" and "crane", passes
            // the decision to the secondary description.
            if (primaryDescription1.equalsIgnoreCase(primaryDescription2)) {
                String secondaryDescription1 = equipmentTimeCardRow1.getSecondaryDescription();
                String secondaryDescription2 = equipmentTimeCardRow2.getSecondaryDescription();

                // This comparison is case-sensitive, so "Z" sorts before "a".
                return secondaryDescription1.compareTo(secondaryDescription2);
            }

            return primaryDescription1.compareTo(primaryDescription2);
        }
        else {
            // At least one card has a job by this point, so the job-less one goes first.
            if (timeCard1.getJob() == null) {
                return -1;
            }

            if (timeCard2.getJob() == null) {
                return 1;
            }

            if (timeCard1.getJob() == null && timeCard2.getJob() == null) {
                return 0;
            }

            String code1 = timeCard1.getJob().getCode();
            String code2 = timeCard2.getJob().getCode();

            // A null job code sorts first; two null codes tie without looking at the descriptions.
            if (code1 == null) {
                return code2 == null ? 0 : -1;
            }

            if (code2 == null) {
                return 1;
            }

            if (code1 == null && code2 == null) {
                return 0;
            }

            // Codes equal apart from case repeat the same description tie-breaks.
            if (code1.equalsIgnoreCase(code2)) {
                String primaryDescription1 = equipmentTimeCardRow1.getPrimaryDescription();
                String primaryDescription2 = equipmentTimeCardRow2.getPrimaryDescription();
                if (primaryDescription1.equalsIgnoreCase(primaryDescription2)) {
                    String secondaryDescription1 = equipmentTimeCardRow1.getSecondaryDescription();
                    String secondaryDescription2 = equipmentTimeCardRow2.getSecondaryDescription();

                    return secondaryDescription1.compareTo(secondaryDescription2);
                }

                return primaryDescription1.compareTo(primaryDescription2);
            }

            // Differing codes are ordered case-sensitively, e.g. "Z1" before "a1".
            return code1.compareTo(code2);
        }
    }

}
