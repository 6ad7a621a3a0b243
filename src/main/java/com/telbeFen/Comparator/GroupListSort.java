/*
 * Orders groups by name or by code, chosen at construction, upper-casing both values before
 * comparing. A group whose chosen field is null sorts before the other.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Groups;

import java.util.Comparator;

public class GroupListSort implements Comparator<Groups> {

    /**
     * Name order is the default; anything other than BY_NAME selects code order.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;

    public GroupListSort() {

    }

    public GroupListSort(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(Groups group1, Groups group2) {

        if (sortType == AppConstants.SORT_TYPE.BY_NAME) {

            // A null name in the first argument returns -1 before the second is examined, so two
            // null names do not tie.
            if (group1.getName() == null) {
                return -1;
            }

            if (group2.getName() == null) {
                return 1;
            }

            if (group1.getName() == null && group2.getName() == null) {
                return 0;
            }

            // Example: "crew b" and "Crew B" tie after upper-casing.
            return group1.getName().toUpperCase().compareTo(group2.getName().toUpperCase());
        }
        else {
            // Code order follows the same null and case rules as name order.
            if (group1.getCode() == null) {
                return -1;
            }

            if (group2.getCode() == null) {
                return 1;
            }

            if (group1.getCode() == null && group2.getCode() == null) {
                return 0;
            }

            return group1.getCode().toUpperCase().compareTo(group2.getCode().toUpperCase());
        }
    }
}
