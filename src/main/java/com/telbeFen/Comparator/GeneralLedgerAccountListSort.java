/*
 * Orders general ledger accounts by name, by code, or by a third mode for any other sort type,
 * comparing upper-cased values. An account whose checked field is null sorts before the other. In
 * the third mode the parent code is checked for null, while the final ordering uses the account
 * codes.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.GeneralLedgerAccount;

import java.util.Comparator;

public class GeneralLedgerAccountListSort implements Comparator<GeneralLedgerAccount> {

    /**
     * Name order is the default; BY_CODE selects code order, and every other value, including
     * null, falls to the parent-code branch.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;

    public GeneralLedgerAccountListSort() {

    }

    public GeneralLedgerAccountListSort(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(GeneralLedgerAccount generalLedgerAccount1, GeneralLedgerAccount generalLedgerAccount2) {

        if (sortType == AppConstants.SORT_TYPE.BY_NAME) {
            // A null name in the first argument returns -1 without looking at the second.
            if (generalLedgerAccount1.getName() == null) {
                return -1;
            }

            if (generalLedgerAccount2.getName() == null) {
                return 1;
            }

            if (generalLedgerAccount1.getName() == null && generalLedgerAccount2.getName() == null) {
                return 0;
            }

            // Example: "cash" and "Cash" both become "CASH" and tie.
            return generalLedgerAccount1.getName().toUpperCase().compareTo(generalLedgerAccount2.getName().toUpperCase());
        }
        else if (sortType == AppConstants.SORT_TYPE.BY_CODE) {
            // Code order uses the same rule, in which a null in the first argument is checked
            // first.
            if (generalLedgerAccount1.getCode() == null) {
                return -1;
            }

            if (generalLedgerAccount2.getCode() == null) {
                return 1;
            }

            if (generalLedgerAccount1.getCode() == null && generalLedgerAccount2.getCode() == null) {
                return 0;
            }

            return generalLedgerAccount1.getCode().toUpperCase().compareTo(generalLedgerAccount2.getCode().toUpperCase());
        }
        else {
            // Reached for any sort type other than BY_NAME and BY_CODE. Only parent codes are
            // null-checked here, so the codes compared below must be non-null.
            if (generalLedgerAccount1.getParentCode() == null) {
                return -1;
            }

            if (generalLedgerAccount2.getParentCode() == null) {
                return 1;
            }

            if (generalLedgerAccount1.getParentCode() == null && generalLedgerAccount2.getParentCode() == null) {
                return 0;
            }

            return generalLedgerAccount1.getCode().toUpperCase().compareTo(generalLedgerAccount2.getCode().toUpperCase());
        }
    }
}
