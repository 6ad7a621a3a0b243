/*
 * Builds the PDF table rows (pdfjet Cell lists) for a single day of a record-based labor report. A
 * caller sets the day's time, attendance and comment lists, then calls getReportData. That method
 * wraps each record in its RecordBased cell class and stacks their rows, with orange divider rows
 * between some of them. It pads the day with blank rows when it has fewer than three data rows,
 * then writes the day name, date and year into the first column of three rows near the middle.
 * Divider rows are recognised later only by their underline flag, so that flag must stay unique to
 * them.
 */
package com.telbeFen.ReportSection.LaborDetail;

import android.content.Context;
import android.util.Log;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.AttendanceCell;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.CommentCell;
import com.telbeFen.ReportSection.LaborDetail.RecordBased.TimeCell;
import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.Color;
import com.pdfjet.Font;
import com.pdfjet.PDF;

import java.io.BufferedInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Equality and hashing use only dateValue, so two instances for the same day match whatever
 * records they hold.
 */
public class ReportDataForDate {

    private Context context;
    /**
     * Date in milliseconds, formatted by addDateToFirstColumn into the day name, date and year
     * lines.
     */
    private long dateValue;
    /**
     * These lists stay null until their setter is called; the get...CellList methods then return
     * an empty list instead of null.
     */
    private List<Time> timeEntryList;
    private List<Comment> commentList;
    private List<Attendance> attendanceList;

    public ReportDataForDate(Context context, long dateValue) {
        this.context = context;
        this.dateValue = dateValue;
    }

    public long getDateValue() {
        return dateValue;
    }

    public void setTimeEntryList(List<Time> timeEntryList) {
        this.timeEntryList = timeEntryList;
    }

    public void setCommentList(List<Comment> commentList) {
        this.commentList = commentList;
    }

    public void setAttendanceList(List<Attendance> attendanceList) {
        this.attendanceList = attendanceList;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReportDataForDate)) {
            return false;
        }
        ReportDataForDate reportDataForDate = (ReportDataForDate) o;

        return reportDataForDate.dateValue == this.dateValue;
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits into the low 32 bits, the same mixing Long.hashCode uses, which
        // keeps it consistent with equals comparing dateValue alone.
        return (int) (dateValue ^ (dateValue >>> 32));
    }

    /**
     * Wraps each Time in a TimeCell bound to this context, keeping list order; a null list gives
     * an empty result.
     */
    public List<TimeCell> getTimeCellList() {
        List<TimeCell> timeCellList = new ArrayList<>();

        if (timeEntryList == null) {
            return timeCellList;
        }

        for (Time time : timeEntryList) {
            TimeCell timeCell = new TimeCell(context, time);
            timeCellList.add(timeCell);
        }

        return timeCellList;
    }

    /**
     * Same wrapping as getTimeCellList, for attendance records.
     */
    public List<AttendanceCell> getAttendanceCellList() {
        List<AttendanceCell> attendanceCellList = new ArrayList<>();

        if (attendanceList == null) {
            return attendanceCellList;
        }

        for (Attendance attendance : attendanceList) {
            AttendanceCell attendanceCell = new AttendanceCell(context, attendance);
            attendanceCellList.add(attendanceCell);
        }

        return attendanceCellList;
    }

    /**
     * Same wrapping as getTimeCellList, for comment records.
     */
    public List<CommentCell> getCommentsCellList() {
        List<CommentCell> commentCellList = new ArrayList<>();

        if (commentList == null) {
            return commentCellList;
        }

        for (Comment comment : commentList) {
            CommentCell commentCell = new CommentCell(context, comment);
            commentCellList.add(commentCell);
        }

        return commentCellList;
    }

    /**
     * Rows come out in this order: time rows, attendance rows, an optional divider, comment rows,
     * with any padding rows added at the top and bottom; the first cell of each row is the date
     * column. totalDividersAdded counts divider rows so later row counts measure only data rows.
     */
    public List<List<Cell>> getReportData(PDF pdfObject, Font regularFont, Font boldFont, boolean isWeekView) throws Exception {
        List<List<Cell>> dataList = new ArrayList<>();

        List<TimeCell> timeCellList = getTimeCellList();
        List<AttendanceCell> attendanceCellList = getAttendanceCellList();
        List<CommentCell> commentCellList = getCommentsCellList();

        boolean isTimeDataPresent = false, isAttendanceDataPresent = false, isCommentDataPresent = false;
        int totalDividersAdded = 0;

        // Adding time rows, separated by divider rows

        for (TimeCell timeCell : timeCellList) {
            // A divider goes before every time entry except the first, so n entries get n-1
            // dividers, e.g. three entries get two.
            if (isTimeDataPresent) {
                dataList.add(getDividerRow(boldFont, isWeekView, true));
                totalDividersAdded++;
            }

            List<List<Cell>> tmpList = timeCell.getData(pdfObject, regularFont, boldFont, isWeekView);
            dataList.addAll(tmpList);
            isTimeDataPresent = true;
        }


        // Collects, in ascending order, the attendance keys 1 to 7 that hold a non-empty value in
        // at least one record; every attendance row is drawn with this same list, so a key empty
        // for the whole day gets no column.
        List<Integer> attendanceColOrderList = new ArrayList<>();

        for (int keyId = 1; keyId<=7; keyId++){
            boolean isDataPresentForKey = false;
            for (AttendanceCell attendanceCell : attendanceCellList) {
                String val = attendanceCell.getAttendance().getValueForKey(keyId);
                if (!Utility.isEmpty(val)) {
                    isDataPresentForKey = true;
                    break;
                }
            }

            if(isDataPresentForKey) {
                attendanceColOrderList.add(keyId);
            }

        }

        for (AttendanceCell attendanceCell : attendanceCellList) {
            List<List<Cell>> tmpList = attendanceCell.getData(pdfObject, regularFont, boldFont, isWeekView, attendanceColOrderList);
            dataList.addAll(tmpList);
            isAttendanceDataPresent = true;
        }

        // A divider separates time rows from comment rows only when no attendance rows sit between
        // them; it is built with isTimeData false, so its last cell takes the pay-type colour
        // instead of orange.
        if (isTimeDataPresent && !isAttendanceDataPresent && commentCellList.size() > 0) {
            dataList.add(getDividerRow(boldFont, isWeekView, false));
            totalDividersAdded++;
        }

        for (CommentCell commentCell : commentCellList) {
            List<List<Cell>> tmpList = commentCell.getData(regularFont, boldFont, isWeekView);
            dataList.addAll(tmpList);
            isCommentDataPresent = true;
        }

        // Pad short sections so the date column has enough rows
        int totalDataAdded = dataList.size() - totalDividersAdded;
        // The count is taken before padding. Worked: 0 or 1 data rows get one blank row inserted
        // at the top and one appended; 2 rows get one appended, ending with 3; 3 or more get none.
        // Each blank row's kind follows the section at that end of the list (time, attendance or
        // plain), so its colours match the neighbouring rows.
        if (totalDataAdded < 2) {
            if (isTimeDataPresent) {
                dataList.add(0, getTimeDummyRow(pdfObject, isWeekView));
            } else if (isAttendanceDataPresent) {
                dataList.add(0, getAttendanceDummyRow(pdfObject, isWeekView));
            } else {
                dataList.add(0, getDummyRows(pdfObject, isWeekView));
            }
        }

        if (totalDataAdded < 3) {
            if (isCommentDataPresent) {
                dataList.add(getDummyRows(pdfObject, isWeekView));
            } else if (isAttendanceDataPresent) {
                dataList.add(getAttendanceDummyRow(pdfObject, isWeekView));
            } else {
                dataList.add(getTimeDummyRow(pdfObject, isWeekView));
            }
        }

        // This count includes padding rows but still excludes dividers.
        addDateToFirstColumn(pdfObject, dataList, dataList.size() - totalDividersAdded, this);

        return dataList;
    }

    /**
     * Writes three lines into the first cell of three rows: the short day name, the date in the
     * system format, and the four-digit year. The start index is floor(n/2) - 1 for n data rows,
     * e.g. n=3 starts at row 0, n=4 at row 1, n=6 or n=7 at row 2; the index is applied to the
     * full list, which includes divider rows.
     */
    private void addDateToFirstColumn(PDF pdfObject, List<List<Cell>> data, int totalDataAdded, ReportDataForDate reportDataForDate) throws Exception {
        int indexToAddDate;
        Cell middleCell;
        // Both fonts are loaded from the app's assets on each call and replace the row fonts only
        // for the three date cells.
        Font regularFont = new Font(pdfObject, new BufferedInputStream(context.getAssets().open("myriadproregular.ttf")), true);
        Font boldFont = new Font(pdfObject, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);


        if (totalDataAdded < 2) {
            indexToAddDate = 1;
        } else {
            int tmpMiddleValue = (totalDataAdded % 2 == 0) ? (totalDataAdded / 2) : (totalDataAdded - 1) / 2;
            // since index will start from 0
            indexToAddDate = tmpMiddleValue - 1;
        }


        // Nothing is written unless more than two data rows were counted.
        if (totalDataAdded > 2) {

            middleCell = data.get(indexToAddDate).get(0);

            // Skip divider rows, which are marked by an underline
            if (middleCell.getUnderline()) {
                // One divider is skipped per check; because the index itself advances, the later
                // lookups at index+1 and index+2 also shift one row down.
                ++indexToAddDate;
                middleCell = data.get(indexToAddDate).get(0);
            }

            Cell cellBelowMiddleCell = data.get(indexToAddDate + 1).get(0);

            // Skip divider rows, which are marked by an underline
            if (cellBelowMiddleCell.getUnderline()) {
                // If the row below the middle is a divider, the index moves so the date lands on
                // the row after it, while middleCell keeps the row already chosen.
                ++indexToAddDate;
                cellBelowMiddleCell = data.get(indexToAddDate + 1).get(0);
            }

            Cell cellBelowcellBelowMiddleCell = data.get(indexToAddDate + 2).get(0);

            // Skip divider rows, which are marked by an underline
            if (cellBelowcellBelowMiddleCell.getUnderline()) {
                // Same skip for the year row, so none of the three lines is written onto a
                // divider.
                ++indexToAddDate;
                cellBelowcellBelowMiddleCell = data.get(indexToAddDate + 2).get(0);
            }

            Log.e("", "Height " + cellBelowcellBelowMiddleCell.getHeight());

            middleCell.setText(DateConversion.fromLongToString(reportDataForDate.getDateValue(), "EEE"));
            middleCell.setFont(regularFont);
            middleCell.setVerTextAlignment(Align.CENTER);
            middleCell.setFgColor(context.getResources().getColor(R.color.day_name_color));

            // The negative paddings on facing edges (below the day name, above and below the date,
            // above the year) pull the three lines together across row boundaries.
            middleCell.setBottomPadding(-5.5f);

            cellBelowMiddleCell.setText(DateConversion.fromLongToString(reportDataForDate.getDateValue(), RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true)));
            cellBelowMiddleCell.setFont(boldFont);
            cellBelowMiddleCell.setVerTextAlignment(Align.CENTER);
            cellBelowMiddleCell.setFgColor(Color.white);

            cellBelowMiddleCell.setTopPadding(-5.5f);
            cellBelowMiddleCell.setBottomPadding(-5.5f);

            cellBelowcellBelowMiddleCell.setText(DateConversion.fromLongToString(reportDataForDate.getDateValue(), "yyyy"));
            cellBelowcellBelowMiddleCell.setFont(regularFont);
            cellBelowcellBelowMiddleCell.setVerTextAlignment(Align.CENTER);
            cellBelowcellBelowMiddleCell.setFgColor(context.getResources().getColor(R.color.day_name_color));

            cellBelowcellBelowMiddleCell.setTopPadding(-5.5f);

        }
    }

    /**
     * Builds one blank row of 6 cells when isWeekView is false or 8 when true: an orange date
     * cell, white cells for the 4 or 6 data columns, and a pay-type cell, matching the width of
     * the divider rows.
     */
    private List<Cell> getDummyRows(PDF pdfObject, boolean isWeekView) throws Exception {
        int totalDummyColumns;

        if (isWeekView) {
            totalDummyColumns = 6;
        } else {
            totalDummyColumns = 4;
        }

        // Each blank row loads its own bold font from assets at 8 pt.
        Font dummyColumnFont = new Font(pdfObject, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        dummyColumnFont.setSize(8f);

        List<Cell> dummyRowDataList = new ArrayList<>();


        Cell reportDateDataCell = new Cell(dummyColumnFont, "");
        reportDateDataCell.setPadding(2f);
        reportDateDataCell.setBgColor(context.getResources().getColor(R.color.orange));
        dummyRowDataList.add(reportDateDataCell);

        for (int i = 0; i < totalDummyColumns; i++) {
            Cell time = new Cell(dummyColumnFont, "");
            time.setPadding(2f);
            time.setBgColor(Color.white);
            dummyRowDataList.add(time);
        }

        Cell payTypeDataCell = new Cell(dummyColumnFont, "");
        payTypeDataCell.setPadding(2f);
        payTypeDataCell.setBgColor(context.getResources().getColor(R.color.pay_type_cell_bg_color));
        dummyRowDataList.add(payTypeDataCell);

        return dummyRowDataList;
    }

    /**
     * Same width as getDummyRows, but the data columns alternate key-coloured and white cells;
     * stepping by 2 gives 2 key/value pairs when isWeekView is false and 3 when true.
     */
    private List<Cell> getTimeDummyRow(PDF pdfObject, boolean isWeekView) throws Exception {
        int totalDummyColumns;

        if (isWeekView) {
            totalDummyColumns = 6;
        } else {
            totalDummyColumns = 4;
        }

        Font dummyColumnFont = new Font(pdfObject, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        dummyColumnFont.setSize(8f);

        List<Cell> dummyRowDataList = new ArrayList<>();


        Cell reportDateDataCell = new Cell(dummyColumnFont, "");
        reportDateDataCell.setPadding(2f);
        reportDateDataCell.setBgColor(context.getResources().getColor(R.color.orange));
        dummyRowDataList.add(reportDateDataCell);

        for (int i = 0; i < totalDummyColumns; i += 2) {
            Cell key = new Cell(dummyColumnFont, "");
            key.setPadding(2f);
            key.setBgColor(context.getResources().getColor(R.color.time_details_key_cell_bg));
            dummyRowDataList.add(key);

            Cell value = new Cell(dummyColumnFont, "");
            value.setPadding(2f);
            value.setBgColor(Color.white);
            dummyRowDataList.add(value);
        }

        Cell payTypeDataCell = new Cell(dummyColumnFont, "");
        payTypeDataCell.setPadding(2f);
        payTypeDataCell.setBgColor(context.getResources().getColor(R.color.pay_type_cell_bg_color));
        dummyRowDataList.add(payTypeDataCell);

        return dummyRowDataList;
    }


    /**
     * Same key/value layout as getTimeDummyRow, using the attendance key and value colours.
     */
    private List<Cell> getAttendanceDummyRow(PDF pdfObject, boolean isWeekView) throws Exception {
        int totalDummyColumns;

        if (isWeekView) {
            totalDummyColumns = 6;
        } else {
            totalDummyColumns = 4;
        }

        Font dummyColumnFont = new Font(pdfObject, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        dummyColumnFont.setSize(8f);

        List<Cell> dummyRowDataList = new ArrayList<>();


        Cell reportDateDataCell = new Cell(dummyColumnFont, "");
        reportDateDataCell.setPadding(2f);
        reportDateDataCell.setBgColor(context.getResources().getColor(R.color.orange));
        dummyRowDataList.add(reportDateDataCell);

        for (int i = 0; i < totalDummyColumns; i += 2) {
            Cell key = new Cell(dummyColumnFont, "");
            key.setPadding(2f);
            key.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
            dummyRowDataList.add(key);

            Cell value = new Cell(dummyColumnFont, "");
            value.setPadding(2f);
            value.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            dummyRowDataList.add(value);
        }

        Cell payTypeDataCell = new Cell(dummyColumnFont, "");
        payTypeDataCell.setPadding(2f);
        payTypeDataCell.setBgColor(context.getResources().getColor(R.color.pay_type_cell_bg_color));
        dummyRowDataList.add(payTypeDataCell);

        return dummyRowDataList;
    }

    /**
     * Returns a thin orange row of 6 or 8 cells whose negative padding shrinks its height. Every
     * cell has underline set, and addDateToFirstColumn relies on the first cell's flag to tell
     * dividers from data rows. isTimeData true also colours the pay-type cell orange; false gives
     * it the pay-type colour.
     */
    private List<Cell> getDividerRow(Font font, boolean isWeekView, boolean isTimeData) {
        int totalDummyColumns;

        if (isWeekView) {
            totalDummyColumns = 6;
        } else {
            totalDummyColumns = 4;
        }

        List<Cell> dummyRowDataList = new ArrayList<>();

        Cell cell = new Cell(font);
        cell.setPadding(-4.5f);
        cell.setBgColor(context.getResources().getColor(R.color.orange));
        cell.setUnderline(true);
        dummyRowDataList.add(cell);

        for (int i = 0; i < totalDummyColumns; i++) {
            Cell spannedCell = new Cell(font);
            spannedCell.setPadding(-4.5f);
            spannedCell.setBgColor(context.getResources().getColor(R.color.orange));
            spannedCell.setUnderline(true);
            dummyRowDataList.add(spannedCell);
        }

        Cell payTypeCell = new Cell(font);
        payTypeCell.setPadding(-4.5f);
        payTypeCell.setBgColor(context.getResources().getColor(isTimeData ? R.color.orange : R.color.pay_type_cell_bg_color));
        payTypeCell.setUnderline(true);
        dummyRowDataList.add(payTypeCell);


        return dummyRowDataList;

    }
}
