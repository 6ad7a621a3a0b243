/*
 * Collects one employee's time entries, attendance and comments and turns them into report rows in
 * two layouts. getReportDataForDates groups the records by start of day into date-sorted
 * ReportDataForDate sections for the record-based layout. getTableBasedData builds a header row
 * plus per-record rows for each section of the table-based layout. The list setters append rather
 * than replace, so repeated calls accumulate records. setColumnList must be called before
 * getTableBasedData whenever time entries exist, and setAttendanceColumnList whenever attendance
 * rows are requested.
 */
package com.telbeFen.ReportSection.LaborDetail;

import android.content.Context;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.ReportSection.LaborDetail.TableBased.AttendanceCell;
import com.telbeFen.ReportSection.LaborDetail.TableBased.CommentCell;
import com.telbeFen.ReportSection.LaborDetail.TableBased.ReportRow;
import com.telbeFen.ReportSection.LaborDetail.TableBased.TimeCell;
import com.pdfjet.Cell;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Point;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ReportDataForEmployee {

    private Context context;
    private Employee employee;
    private EmployeePhoto employeePhoto;
    private List<Time> timeEntryList;
    private List<Comment> commentList;
    private List<Attendance> attendanceList;
    private List<ReportDataForDate> dateSections;
    /**
     * Column ids for the time table, kept as the caller's list object; getTableBasedData removes
     * an entry from it.
     */
    private List<Integer> pdfReportDataColumnList;
    /**
     * Attendance key ids in display order, used to filter and order attendance columns.
     */
    private List<Integer> pdfReportDataAttendanceColumnList;
    public Page startPage;
    public Point tableStartPosition;

    public ReportDataForEmployee(Context context) {
        this.context = context;
    }

    public Employee getEmployee() {
        return employee;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public EmployeePhoto getEmployeePhoto() {
        return employeePhoto;
    }

    public void setEmployeePhoto(EmployeePhoto employeePhoto) {
        this.employeePhoto = employeePhoto;
    }

    public List<Time> getTimeEntryList() {
        return timeEntryList;
    }

    /**
     * Appends to the existing list, creating it on first use; passing null makes addAll throw
     * NullPointerException. The other two setters behave the same.
     */
    public void setTimeEntryList(List<Time> timeEntryList) {

        if (this.timeEntryList == null) {
            this.timeEntryList = new ArrayList<>();
        }

        this.timeEntryList.addAll(timeEntryList);
    }

    public List<Comment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<Comment> commentList) {

        if (this.commentList == null) {
            this.commentList = new ArrayList<>();
        }

        this.commentList.addAll(commentList);
    }

    public List<Attendance> getAttendanceList() {
        return attendanceList;
    }

    public void setAttendanceList(List<Attendance> attendanceList) {

        if (this.attendanceList == null) {
            this.attendanceList = new ArrayList<>();
        }

        this.attendanceList.addAll(attendanceList);
    }

    /**
     * Each record's date is reduced to the start of its day with
     * DateConversion.getDayBeginningTime, so all records on one day share a key. dateList keeps
     * each distinct key once, and the three maps collect records per key in their original order.
     * Attendance and comments are read only when their flag is set, so a day holding only comments
     * gets no section when addComments is false.
     */
    public List<ReportDataForDate> getReportDataForDates(boolean addComments, boolean addAttendance) {
        List<Long> dateList = new ArrayList<>();
        HashMap<Long, List<Time>> dateTimeListMap = new HashMap<>();
        HashMap<Long, List<Attendance>> dateAttendanceListMap = new HashMap<>();
        HashMap<Long, List<Comment>> dateCommentListMap = new HashMap<>();


        if (timeEntryList != null) {
            for (Time time : timeEntryList) {
                long key = DateConversion.getDayBeginningTime(time.getEntryDate());

                if (!dateList.contains(key)) {
                    dateList.add(key);
                }

                List<Time> timeList = dateTimeListMap.get(key);
                if (timeList == null) {
                    timeList = new ArrayList<>();
                }
                timeList.add(time);
                dateTimeListMap.put(key, timeList);
            }
        }


        if (addAttendance) {
            if (attendanceList != null) {
                for (Attendance attendance : attendanceList) {
                    long key = DateConversion.getDayBeginningTime(attendance.getAttendanceDate());

                    if (!dateList.contains(key)) {
                        dateList.add(key);
                    }

                    // This local list shadows the attendanceList field; the enclosing loop still
                    // iterates the field because its header is outside the local's scope.
                    List<Attendance> attendanceList = dateAttendanceListMap.get(key);

                    if (attendanceList == null) {
                        attendanceList = new ArrayList<>();
                    }

                    attendanceList.add(attendance);
                    dateAttendanceListMap.put(key, attendanceList);
                }
            }
        }

        if (addComments) {
            if (commentList != null) {
                for (Comment comment : commentList) {
                    long key = DateConversion.getDayBeginningTime(comment.getCommentDate());

                    if (!dateList.contains(key)) {
                        dateList.add(key);
                    }

                    List<Comment> commentList = dateCommentListMap.get(key);

                    if (commentList == null) {
                        commentList = new ArrayList<>();
                    }

                    commentList.add(comment);
                    dateCommentListMap.put(key, commentList);
                }
            }
        }

        // Sorting the keys puts sections in ascending date order; a day without a given record
        // type passes null for that list, which ReportDataForDate turns into an empty cell list.
        // dateSections is rebuilt on every call.
        dateSections = new ArrayList<>();
        Collections.sort(dateList);
        for (Long key : dateList) {
            ReportDataForDate tmp = new ReportDataForDate(context, key);
            tmp.setTimeEntryList(dateTimeListMap.get(key));

            if (addAttendance) {
                tmp.setAttendanceList(dateAttendanceListMap.get(key));
            }

            if (addComments) {
                tmp.setCommentList(dateCommentListMap.get(key));
            }

            dateSections.add(tmp);

            // Logs each key with its date in the system format, with '-' replaced by '/'.
            LogUtility.printErrorMessage("DATES " + key + " - " + DateConversion.fromLongToString(key, RemotePayrollHelper.getInstance().getSystemDateFormat().replace("-", "/")));
        }

        return dateSections;
    }

    /**
     * Wraps each stored record in its TableBased cell class in list order; a null list gives an
     * empty result. The two methods below do the same for attendance and comments.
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
     * Returns up to three sections in order (time, attendance, comments), each starting with a
     * header row from ReportRow followed by the rows of every record. Time rows are built whenever
     * entries exist; attendance and comments also need their flag.
     */
    public List<List<Cell>> getTableBasedData(PDF pdfObject, Font regularFont, Font boldFont, float rowHeight, boolean addComments, boolean addAttendance) throws Exception {
        List<List<Cell>> dataList = new ArrayList<>();

        List<TimeCell> timeCellList = getTimeCellList();
        List<AttendanceCell> attendanceCellList = getAttendanceCellList();
        List<CommentCell> commentCellList = getCommentsCellList();

        ReportRow reportRow = new ReportRow();

        int recordNumber = 0;

        if (!timeCellList.isEmpty()) {

            List<Integer> timeColumnList = new ArrayList<>();
            // Passing an Integer object selects remove(Object), matching by value rather than by
            // index; it removes the first 22 from the list given to setColumnList, so the caller's
            // list changes too.
            Integer date = 22;
            pdfReportDataColumnList.remove(new Integer(date));
            // Keeps ids in the order of pdfReportDataColumnList, dropping any id for which every
            // entry has an empty value; the header and every record row use this same list, so
            // their columns line up.
            for (Integer keyId : pdfReportDataColumnList) {
                boolean isDataPresentForKey = false;
                for (TimeCell timeCell : timeCellList) {
                    String val = timeCell.getTime().getValueForColumnId(keyId);
                    if (!Utility.isEmpty(val)) {
                        isDataPresentForKey = true;
                        break;
                    }
                }

                if (isDataPresentForKey) {
                    timeColumnList.add(keyId);
                }
            }

            List<com.pdfjet.Cell> timeColumns = reportRow.getColumnsNameRow(regularFont, rowHeight, timeColumnList);

            dataList.add(timeColumns);

            for (TimeCell timeCell : timeCellList) {
                recordNumber++;
                List<List<Cell>> tmpList = timeCell.getData(pdfObject, boldFont, recordNumber, rowHeight, timeColumnList);
                dataList.addAll(tmpList);
            }

        }

        // Record numbering restarts at 1 for each section.
        recordNumber = 0;
        if (addAttendance && !attendanceCellList.isEmpty()) {
            List<Integer> attendanceColOrderList = new ArrayList<>();

            // Same filtering for attendance, in the order given by setAttendanceColumnList.
            for (Integer keyId : pdfReportDataAttendanceColumnList) {
                boolean isDataPresentForKey = false;
                for (AttendanceCell attendanceCell : attendanceCellList) {
                    String val = attendanceCell.getAttendance().getValueForKey(keyId);
                    if (!Utility.isEmpty(val)) {
                        isDataPresentForKey = true;
                        break;
                    }
                }
                if (isDataPresentForKey) {
                    attendanceColOrderList.add(keyId);
                }
            }

            List<com.pdfjet.Cell> cells = reportRow.getColumnsNameRowAttendance(context, regularFont, rowHeight, attendanceColOrderList);

            dataList.add(cells);

            for (AttendanceCell attendanceCell : attendanceCellList) {
                recordNumber++;
                List<List<Cell>> tmpList = attendanceCell.getData(pdfObject, boldFont, recordNumber, rowHeight, attendanceColOrderList);
                dataList.addAll(tmpList);
            }
        }

        recordNumber = 0;
        if (addComments && !commentCellList.isEmpty()) {
            // The comment header is fixed and has no column filtering.
            List<com.pdfjet.Cell> cells = reportRow.getColumnsNameRowForComment(context, regularFont, rowHeight);
            dataList.add(cells);

            for (CommentCell commentCell : commentCellList) {
                recordNumber++;
                List<List<Cell>> tmpList = commentCell.getData(boldFont, recordNumber, rowHeight);
                dataList.addAll(tmpList);
            }
        }

        return dataList;
    }


    //region Helpers
    public void setColumnList(List<Integer> pdfReportDataColumnList) {
        // Stores the caller's list object itself, so the removal in getTableBasedData is visible
        // to the caller.
        this.pdfReportDataColumnList = pdfReportDataColumnList;
    }

    public void setAttendanceColumnList(List<Integer> pdfReportDataAttendanceColumnList) {
        this.pdfReportDataAttendanceColumnList = pdfReportDataAttendanceColumnList;
    }
    //endregion
}
