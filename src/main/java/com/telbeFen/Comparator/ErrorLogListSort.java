/*
 * Orders error logs by their date text in descending string order, with logs that have no date
 * placed last.
 */
package com.telbeFen.Comparator;

import com.telbeFen.Database.ErrorLog;

import java.util.Comparator;

public class ErrorLogListSort implements Comparator<ErrorLog> {

    @Override
    public int compare(ErrorLog errorLog1, ErrorLog errorLog2) {

        // A null date sorts after the other log, the reverse of the null handling used for entry
        // dates.
        if (errorLog1.getErrorDate() == null) {
            return 1;
        }

        if (errorLog2.getErrorDate() == null) {
            return -1;
        }

        if (errorLog1.getErrorDate() == null && errorLog2.getErrorDate() == null) {
            return 0;
        }

        String errorDate1 = errorLog1.getErrorDate().toUpperCase();
        String errorDate2 = errorLog2.getErrorDate().toUpperCase();

        // The arguments are swapped to sort in descending order: "B" comes before "A".
        return errorDate2.compareTo(errorDate1);
    }
}
