/*
 * Orders attendance records by their employee's name or code, chosen once at construction. Values
 * are compared case-insensitively, and records whose chosen field is null are placed first.
 */
package com.telbeFen.Comparator;

import com.telbeFen.AppConstants;
import com.telbeFen.Database.Attendance;

import java.util.Comparator;

public class AttendanceListSort implements Comparator<Attendance> {

    /**
     * Name order is the default when the no-argument constructor is used; any value other than
     * BY_NAME selects code order.
     */
    private AppConstants.SORT_TYPE sortType = AppConstants.SORT_TYPE.BY_NAME;

    public AttendanceListSort() {

    }

    public AttendanceListSort(AppConstants.SORT_TYPE sortType) {
        this.sortType = sortType;
    }

    @Override
    public int compare(Attendance attendance1, Attendance attendance2) {

        if (sortType == AppConstants.SORT_TYPE.BY_NAME) {
            // Each record must have an employee, since it is dereferenced directly; only the name
            // itself may be null.
            String fullName1 = attendance1.getEmployee().getName();
            String fullName2 = attendance2.getEmployee().getName();

            // A null name sorts before any non-null name, and two null names tie.
            if (fullName1 == null) {
                return fullName2 == null ? 0 : -1;
            }

            if (fullName2 == null) {
                return 1;
            }

            if (fullName1 == null && fullName2 == null) {
                return 0;
            }

            // Example: "smith" and "Smith" both become "SMITH" and tie, while "ADAMS" sorts before
            // "SMITH".
            return fullName1.toUpperCase().compareTo(fullName2.toUpperCase());
        }
        else {
            // Any sort type other than BY_NAME lands here and compares employee codes with the
            // same null and case rules.
            String code1 = attendance1.getEmployee().getCode();
            String code2 = attendance2.getEmployee().getCode();

            if (code1 == null) {
                return code2 == null ? 0 : -1;
            }

            if (code2 == null) {
                return 1;
            }

            if (code1 == null && code2 == null) {
                return 0;
            }

            return code1.toUpperCase().compareTo(code2.toUpperCase());
        }
    }
}
