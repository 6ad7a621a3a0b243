package com.telbeFen.AttendanceWorkSheet;

import android.view.View;
import android.widget.CompoundButton;

/**
 * This interface is used to handle break clicks and break changes in the attendance worksheet.
 */
public interface IAttendanceWorkSheetListener {
    void onBreakClick(View view);

    /**
     * isChecked is the new toggle state; isDayBreak tells which kind of break changed.
     */
    void onBreakChange(CompoundButton buttonView, boolean isChecked, boolean isDayBreak);
}
