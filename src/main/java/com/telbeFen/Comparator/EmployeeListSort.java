/*
 * Orders employees by name or by code, chosen at construction. Upper-cased values are compared,
 * and employees whose chosen field is null are placed first.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Employee;

import java.util.Comparator;

public class EmployeeListSort implements Comparator<Employee> {

    /**
     * Name order is the default; any other sort type, including null, selects code order.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;

    public EmployeeListSort() {

    }

    public EmployeeListSort(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(Employee employee1, Employee employee2) {

        if (sortType == AppConstants.SORT_TYPE.BY_NAME) {

            // A null name sorts first, and two null names tie.
            if (employee1.getName() == null) {
                return employee2.getName() == null ? 0 : -1;
            }

            if (employee2.getName() == null) {
                return 1;
            }

            if (employee1.getName() == null && employee2.getName() == null) {
                return 0;
            }

            // Upper-casing both sides makes "lee" and "Lee" tie.
            return employee1.getName().toUpperCase().compareTo(employee2.getName().toUpperCase());
        }
        else {

            // Code order applies the same rules: null codes first, two nulls tie, and case is
            // ignored.
            if (employee1.getCode() == null) {
                return employee2.getCode() == null ? 0 : -1;
            }

            if (employee2.getCode() == null) {
                return 1;
            }

            if (employee1.getCode() == null && employee2.getCode() == null) {
                return 0;
            }

            return employee1.getCode().toUpperCase().compareTo(employee2.getCode().toUpperCase());
        }
    }
}
