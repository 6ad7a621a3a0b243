/*
 * Builds the rows of a PDF time card as lists of pdfjet Cell objects, one list per table row. The
 * rows are header rows of dates and day names, job and cost-code coding rows, per-day pay-type
 * totals, attendance presence, shift and five break rows, and single-cell rows for comments, unit
 * details, custom fields and approvals. Most multi-column rows take the page width, subtract 44
 * points of padding and split the rest into eight units, with the label column 70 points wider.
 * Date cells are matched by comparing their labels with entry dates formatted as dd/MM/yyyy by
 * millisToDate. Totals and pay-type details come from raw SQL over the shared DaoSession.
 */
package com.telbeFen.ReportSection.PdfTimeCard;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.ApprovalHistory;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.CertifiedClass;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.DaoSession;
import com.telbeFen.Database.Department;
import com.telbeFen.Database.GeneralLedgerAccount;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.LaborUnion;
import com.telbeFen.Database.LaborUnionClass;
import com.telbeFen.Database.LaborUnionLocal;
import com.telbeFen.Database.PayTypeDao;
import com.telbeFen.Database.Shift;
import com.telbeFen.Database.StandardCategory;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.R;
import com.pdfjet.Align;
import com.pdfjet.Cell;
import com.pdfjet.CompositeTextLine;
import com.pdfjet.Font;
import com.pdfjet.TextLine;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no mutable state beyond the padding constant, so every method builds fresh cells from its
 * arguments and the database, and one instance can serve a whole report in any call order.
 */
public class ReportRow {
    /**
     * Padding taken off the page width twice in every table-width calculation, once per side, and
     * also taken off each date cell and each narrow single-cell row.
     */
    private final float PAGE_PADDING_RIGHT = 10;

    public ReportRow() {

    }

    /**
     * Builds the one-cell header for the daily comments block. The width rules match
     * getDailyCommentsRow, so the header lines up with the comment cells under it when both get
     * the same eachCellWidth.
     */
    public List<Cell> getColumnsNameRowForComment(Context context, Font font, float totalWidth, float eachCellWidth) {
        List<Cell> cellResultList = new ArrayList<>();

        // Usable table width is totalWidth minus 10 + 12 + 10 + 12 = 44 points. A totalWidth of
        // 812 gives 768.
        float leftPadding = 12;
        float rightPadding = 12;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        // Half of the usable width, used to spot a two-column layout. With 768 usable points this
        // is 384.
        float tmpEachCellWidth = tablecolumnWidth / 2;

        Cell noCell = new Cell(font);
        noCell.setText("DAILY COMMENTS");
        // The float comparisons use ==, so only a caller that computes eachCellWidth the same way
        // (usable width / 3 or / 2) gets the 10-point reduction. Any other value, including the
        // full usable width, is used unchanged. For example, 768 / 3 = 256 becomes a 246-point
        // cell.
        if (eachCellWidth == tablecolumnWidth / 3) {
            noCell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
        } else if (eachCellWidth == tmpEachCellWidth) {
            noCell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
        } else {
            noCell.setWidth(eachCellWidth);
        }

        // Header cells use the odd-header background with a white (0xFFFFFF) brush, the same
        // pairing as the first column of the date header rows.
        noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_card_odd_header_color));
        noCell.setBrushColor(0xFFFFFF);
        cellResultList.add(noCell);

        return cellResultList;
    }

    /**
     * Builds the one-cell header for the unit details block. Its width rules match those of
     * getColumnsNameRowForComment and getUnitsDescriptionRow.
     */
    public List<Cell> getColumnsNameRowForUnitsDescription(Context context, Font font, float totalWidth, float eachCellWidth) {
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float tmpEachCellWidth = tablecolumnWidth / 2;

        Cell noCell = new Cell(font);
        noCell.setText("UNIT DETAILS");
        // Same exact-equality width rule as the comment header: a third or a half of the usable
        // width loses 10 points, and any other width is kept as given.
        if (eachCellWidth == tablecolumnWidth / 3) {
            noCell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
        } else if (eachCellWidth == tmpEachCellWidth) {
            noCell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
        } else {
            noCell.setWidth(eachCellWidth);
        }

        noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_card_odd_header_color));
        noCell.setBrushColor(0xFFFFFF);
        cellResultList.add(noCell);

        return cellResultList;
    }

    /**
     * Builds the approvals header as a single cell spanning the whole totalWidth, with no padding
     * taken off, unlike the other block headers.
     */
    public List<Cell> getColumnsNameRowForApprovals(Context context, Font font, float totalWidth) {
        List<Cell> cellResultList = new ArrayList<>();

        Cell noCell = new Cell(font);
        noCell.setText("APPROVALS");
        noCell.setWidth(totalWidth);
        noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_card_odd_header_color));
        noCell.setBrushColor(0xFFFFFF);
        cellResultList.add(noCell);

        return cellResultList;
    }

    /**
     * Defining weekly total row
     */
    public List<Cell> getWeeklyTotalRow(Context context, List<Time> timeListNew, Font font, Font totalFont, float totalWidth, long weekStartDate) throws Exception {
        // Returns two cells of equal width: a right-aligned "Weekly Totals" label and a cell whose
        // composite line lists each pay type's units for the week starting at weekStartDate.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding - PAGE_PADDING_RIGHT - rightPadding;
        // Each of the two cells gets half the usable width. With totalWidth 812, that is (812 -
        // 44) / 2 = 384 points each, so the pair fills the table exactly.
        float eachColumnWidth = tablecolumnWidth / 2;

        Cell weeklyTotalCell = new Cell(font);
        weeklyTotalCell.setText("Weekly Totals");
        weeklyTotalCell.setWidth(eachColumnWidth);
        weeklyTotalCell.setTextAlignment(Align.RIGHT);
        weeklyTotalCell.setBgColor(context.getResources().getColor(R.color.page_number_bg_color));
        weeklyTotalCell.setBrushColor(0xFFFFFF);
        cellResultList.add(weeklyTotalCell);

        Font tableFont = font;
        Cell cell = new Cell(tableFont);
        cell.setTextAlignment(Align.LEFT);
        cell.setWidth(eachColumnWidth);
        cell.setLeftPadding(12);
        cell.setBgColor(context.getResources().getColor(R.color.page_number_bg_color));
        cell.setBrushColor(0xFFFFFF);
        // The plain text is a single space; the visible content is the composite line attached to
        // this cell further down.
        cell.setText(" ");

        // RemotePayrollHelper works out the weekly totals from the given entries and the week
        // start. This method only formats the returned PayTypeDetail list.
        List<PayTypeDetail> payTypeList = RemotePayrollHelper.getWeeklyTotalDetails(timeListNew, weekStartDate);
        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
        compositeTextLine.setFontSize(7);
        // The list is walked from its last element to its first, so the pay types appear in
        // reverse of the order returned by getWeeklyTotalDetails.
        for(int i = payTypeList.size()-1; i>=0; i--) {
            // Each label is the rounded unit count, two spaces and the pay type's abbreviation,
            // followed by two more spaces when added below to separate it from the next pair.
            String value = Utility.roundOff(payTypeList.get(i).getTimeUnits()) + "  " + payTypeList.get(i).getPayTypeAbbreviation();
            String fa_tick = context.getString(R.string.filled_circle);

            // Each pay type adds two components: a filled-circle glyph drawn in totalFont, then
            // the white value text in the table font.
            TextLine tl = new TextLine(totalFont, fa_tick + "  ");
            // Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" strings and throws
            // IllegalArgumentException for anything else; this method declares throws Exception,
            // so that error reaches the caller.
            tl.setColor(Color.parseColor(payTypeList.get(i).getPayTypeColor()));
            compositeTextLine.setFontSize(7);
            compositeTextLine.addComponent(tl);

            TextLine t2 = new TextLine(tableFont, value + "  ");
            // The value text is drawn white (0xFFFFFF) at size 7, while the circle takes the pay
            // type's own color.
            t2.setColor(0xFFFFFF);
            t2.setFont(tableFont);
            t2.setFontSize(7);

            compositeTextLine.addComponent(t2);
        }

        cell.setCompositeTextLine(compositeTextLine);
        cellResultList.add(cell);

        return cellResultList;
    }

    /**
     * Header row with the dates; the first column keeps its label as given
     */
    public List<Cell> getColumnsNameRowForDates(Context context, Font font, float totalWidth, List<String> dates) throws ParseException {
        // Builds the header row from the dates list. Position 1 is a label shown as given, and
        // every later entry must be a dd/MM/yyyy date that is rewritten in the system date format.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        // The usable width is split into eight units. With 768 usable points each unit is 96.
        float eachColumnWidth = tablecolumnWidth / 8;

        // The system date format is looked up once and reused for every date cell in the row.
        String dateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true);

        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            // The label column is found by position (the first entry), whereas the body rows find
            // it by name ("CODING" or "ATTENDANCE").
            if (countCell == 1) {
                noCell.setTextAlignment(Align.LEFT);
                // The label cell is 70 + 96 = 166 points and each date cell 96 - 10 = 86 points.
                // With eight entries the total is 166 + 7 × 86 = 768, exactly the usable width; in
                // general 70 + w + 7(w - 10) = 8w.
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(8);
            } else {
                noCell.setTextAlignment(Align.CENTER);
                noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
            }
            if (countCell != 1) {
                // Converts the dd/MM/yyyy column key into the user's display format. The key
                // itself stays in dd/MM/yyyy form because body rows compare it with millisToDate
                // output.
                String dt = DateConversion.fromStringToString(columnName, "dd/MM/yyyy", dateFormat);
                noCell.setText(dt);
            } else {
                noCell.setText(columnName);
            }
            noCell.setBrushColor(0xFFFFFF);
            // The colors alternate by position: odd positions, including the label at position 1,
            // get the odd-header color and even positions the even-header color.
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_card_odd_header_color));
            }
            cellResultList.add(noCell);
        }

        return cellResultList;
    }


    /**
     * Header row with abbreviated day names
     */
    public List<Cell> getColumnsNameRowForDays(Context context, Font font, float totalWidth, List<String> dates) throws ParseException {
        // Builds a header row of abbreviated weekday names. It uses the same column widths as
        // getColumnsNameRowForDates, so the two rows stack into aligned columns.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            if (countCell == 1) {
                noCell.setTextAlignment(Align.LEFT);
                // Unlike the dates header, the label cell here gets no left padding and no text,
                // so it renders blank above the label column.
                noCell.setWidth(70 + eachColumnWidth);
            } else {
                noCell.setTextAlignment(Align.CENTER);
                noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                // New SimpleDateFormat instances are made per cell, so no formatter is shared
                // between calls.
                SimpleDateFormat parseDateColumn = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat columnDateAndDay = new SimpleDateFormat("MMM dd, yy", Locale.ENGLISH);

                // Parses the dd/MM/yyyy key, formats it as an English "MMM dd, yy" string and
                // parses that back, giving a Date for the same calendar day at local midnight. A
                // key that does not match dd/MM/yyyy throws ParseException out of this method.
                Date dt = columnDateAndDay.parse(columnDateAndDay.format(parseDateColumn.parse(columnName)));
                // "EEE" uses the device's default locale, so the day abbreviation follows the
                // device language while the intermediate format is fixed to English.
                SimpleDateFormat simpledayformate = new SimpleDateFormat("EEE");
                String day1 = simpledayformate.format(dt);
                noCell.setText(day1);
            }

            noCell.setBrushColor(0xFFFFFF);
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_card_odd_header_color));
            }
            cellResultList.add(noCell);
        }

        return cellResultList;
    }

    /**
     * Row describing the job, department or ledger account of a time entry
     */
    public List<Cell> getTimeJobRow(Context context, Font font, float totalWidth, List<String> dates, long selectedDate, Time time, String dateFormat) throws ParseException {
        // Builds the row that names where a time entry is coded (job, department, ledger account
        // or default). The text goes in the "CODING" column, and the other columns stay empty but
        // keep the shared eight-unit widths.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;
        // One eighth of the usable width, as in the header rows. The coding column is 70 points
        // wider and the other cells 10 points narrower, so this row aligns with the headers.
        float secondColumn = tablecolumnWidth / 8;

        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            // The label column is found by the exact name "CODING". The dates list passed here
            // must use that label, or every cell is built as an empty date cell.
            if (columnName.equals("CODING")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + secondColumn);
                noCell.setLeftPadding(8);
                noCell.setText(" ");
                // The dateFormat argument is not used to format anything here; it is passed
                // through and drawn literally as the prefix of the description.
                noCell.setCompositeTextLine(getTimeEntryPrimaryDescription(context, font, time, dateFormat));
            } else {
                noCell.setTextAlignment(Align.CENTER);
                noCell.setWidth(secondColumn - this.PAGE_PADDING_RIGHT);
                noCell.setText(" ");
                // Date cells in this row get a blank composite line at font size 7 and text " ",
                // so they render empty.
                CompositeTextLine emptyTextLine = new CompositeTextLine(0, 0);
                emptyTextLine.setFontSize(7);
                TextLine k = new TextLine(font, "");
                emptyTextLine.addComponent(k);
                noCell.setCompositeTextLine(emptyTextLine);
            }
            noCell.setBrushColor(0xFFFFFF);
            // This row uses the table-header palette rather than the card-header palette,
            // alternating by position as in the header rows.
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_even_table_header_color));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.pdf_time_odd_table_header_color));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Time cost code row
     */
    public List<Cell> getTimeCostCodeRow(Context context, Font font, Font font12, Font font14, float totalWidth, List<String> dates, long payTypeId, long standardCostCodeId, long jobId, int position, List<Time> timeListNew, String abbreviation, String backgroundColor) throws Exception {
        // Builds one cost-code row: the coding cell describes the cost code, and each date cell
        // shows the summed units for this pay type, job and standard cost code on that day, with a
        // colored dot and the abbreviation.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            // For every column the whole entry list is walked, and each step runs one SQL sum.
            // Eight columns and five entries therefore cost 40 queries.
            for(int i = 0; i<timeListNew.size(); i++) {
                // The sum covers every TIME row of that employee, pay type, job and cost code on
                // the entry's date. Two entries from one employee on the same day return the same
                // total, so revisiting them rewrites the same content.
                String total = getTotalForPayTypeByJobs(context, timeListNew.get(i).getEmployeeId(), payTypeId, jobId, standardCostCodeId, timeListNew.get(i).getEntryDate());

                if (columnName.equals("CODING")) {
                    noCell.setTextAlignment(Align.LEFT);
                    noCell.setWidth(eachColumnWidth + 70);
                    noCell.setLeftPadding(12);
                    // Only the first row of a group (position 0) gets coding text. Later rows keep
                    // the coding cell blank but still get its width, alignment and padding.
                    if (position == 0) {
                        // A standardCostCodeId of 0 is treated as "no cost code" and shows a
                        // square glyph followed by the default-coding label.
                        if (standardCostCodeId != 0) {
                            noCell.setText(" ");
                            // The secondary description is rebuilt for each entry visited, so the
                            // coding cell ends up describing the last entry in timeListNew.
                            noCell.setCompositeTextLine(getSecondaryDescription(font12, font14, context, timeListNew.get(i)));
                        } else {
                            String fa_square = context.getString(R.string.fa_square);
                            CompositeTextLine emptyTextLineTwo = new CompositeTextLine(0, 0);
                            emptyTextLineTwo.setFontSize(7);
                            TextLine small = new TextLine(font14, fa_square + "  ");
                            TextLine defaultCodingLine = new TextLine(font12, context.getResources().getString(R.string.label_default_coding));
                            small.setColor(context.getResources().getColor(R.color.pdf_square_background));
                            defaultCodingLine.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color));
                            emptyTextLineTwo.addComponent(small);
                            emptyTextLineTwo.addComponent(defaultCodingLine);
                            noCell.setText(" ");
                            noCell.setCompositeTextLine(emptyTextLineTwo);
                        }
                    }
                    noCell.setFont(font);
                }
                // Date cells are filled only when a total exists and is not "0.0". "0.0" is what
                // the total helpers return for an empty sum, because String.valueOf(0.0) gives
                // that text.
                if (!columnName.equals("CODING") && total != null && !total.equals("0.0")) {
                    String date = millisToDate(timeListNew.get(i).getEntryDate());
                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setFont(font12);
                    // The column key and the entry date are both dd/MM/yyyy strings, so equals
                    // pairs each total with its own day. A total of "7.5" with abbreviation "REG"
                    // is drawn as "7.5 REG" after the dot.
                    if (columnName.equals(date)) {
                        total = total + " " + abbreviation;
                        String fa_tick = context.getString(R.string.filled_circle);

                        TextLine tl = new TextLine(font14, fa_tick + "  ");
                        // backgroundColor must be a string that Color.parseColor accepts;
                        // otherwise IllegalArgumentException leaves the method through its throws
                        // Exception clause.
                        tl.setColor(Color.parseColor(backgroundColor));
                        TextLine t2 = new TextLine(font12, total);
                        t2.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                        t2.setFont(font12);
                        t2.setFontSize(7);
                        noCell.setText("");
                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);
                        compositeTextLine.addComponent(tl);
                        compositeTextLine.addComponent(t2);
                        noCell.setCompositeTextLine(compositeTextLine);
                    }
                }
            }
            // Body rows use a dark-gray brush with the key and value cell backgrounds alternating
            // by column position.
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Setting text for the first column
     */
    private CompositeTextLine getTimeEntryPrimaryDescription(Context context, Font background, Time timeEntry, String dateFormat) {
        // Builds the white description line for getTimeJobRow. It returns an empty composite line
        // when timeEntry is null.
        CompositeTextLine textLine = new CompositeTextLine(0, 0);
        textLine.setFontSize(7);

        if (timeEntry != null) {
            try {
                Job job = timeEntry.getJob();
                Department department = timeEntry.getDepartment();
                GeneralLedgerAccount gla = timeEntry.getGeneralLedgerAccount();

                TextLine tl = null;
                TextLine tl2 = null;
                TextLine tl3 = null;

                // Precedence is job, then department, then general ledger account, then the
                // default-coding label, so an entry with both a job and a department shows only
                // the job.
                if (job != null) {
                    // The passed dateFormat string is drawn as a literal prefix followed by " : ".
                    // A job then shows " (#code) " and its name.
                    tl = new TextLine(background, dateFormat + " : ");
                    tl2 = new TextLine(background, " (#" + job.getCode() + ") ");
                    tl3 = new TextLine(background, job.getName());

                } else if (department != null) {
                    tl = new TextLine(background, dateFormat + " : ");
                    // Departments show no code: the middle component is an empty line, so the name
                    // follows the prefix directly.
                    tl2 = new TextLine(background, "");
                    tl3 = new TextLine(background, department.getName());

                } else if (gla != null) {
                    tl = new TextLine(background, dateFormat + " : ");
                    tl2 = new TextLine(background, " (#" + gla.getCode() + ") ");
                    tl3 = new TextLine(background, gla.getName());

                } else {
                    String defaultCodingLabel = context.getString(R.string.label_default_coding);
                    tl = new TextLine(background, dateFormat + " : ");
                    tl2 = new TextLine(background, "");
                    tl3 = new TextLine(background, defaultCodingLabel);
                }

                // All three parts are drawn white. Each branch assigns all three lines, so none is
                // null when this point is reached.
                tl.setColor(0xFFFFFF);
                textLine.addComponent(tl);

                tl2.setColor(0xFFFFFF);
                textLine.addComponent(tl2);

                tl3.setColor(0xFFFFFF);
                textLine.addComponent(tl3);

            } catch (Exception e) {
                // Any failure while loading related entities is logged, and the line is returned
                // with whatever components were added before the failure.
                LogUtility.printErrorMessage("", e);
            }
        }
        return textLine;
    }


    /**
     * Builds the cost-code and classification description for getTimeCostCodeRow from up to five
     * text pieces. It returns an empty composite line when timeEntry is null.
     */
    private CompositeTextLine getSecondaryDescription(Font background, Font foreground, Context context, Time timeEntry) {
        String fa_square = context.getString(R.string.fa_square);
        CompositeTextLine textLine = new CompositeTextLine(0, 0);
        textLine.setFontSize(7);

        if (timeEntry != null) {
            try {
                Job job = timeEntry.getJob();
                StandardCostCode standardCostCode = timeEntry.getStandardCostCode();
                StandardCategory standardCategory = timeEntry.getStandardCategory();
                CertifiedClass certifiedClass = timeEntry.getCertifiedClass();
                Shift shift = timeEntry.getShift();


                LaborUnion laborUnion = timeEntry.getLaborUnion();
                LaborUnionLocal laborUnionLocal = timeEntry.getLaborUnionLocal();
                LaborUnionClass laborUnionClass = timeEntry.getLaborUnionClass();

                TextLine tl = null;
                TextLine tl2 = null;
                TextLine tl3 = null;
                TextLine tl4 = null;
                TextLine tl5 = null;

                // The cost-code segment appears only when the entry has both a job and a standard
                // cost code; otherwise the line starts with the classification segment.
                if (job != null && standardCostCode != null) {
                    // getCotCodeFromJob scans every time entry in the database, so this lookup
                    // runs once per call whenever the entry has a job and a cost code.
                    CostCode costCode = this.getCotCodeFromJob(job);
                    // A job-specific cost code found by getCotCodeFromJob is preferred over the
                    // entry's standard cost code. Both are shown as "(#code) name" after a square
                    // glyph.
                    if (costCode != null) {
                        tl = new TextLine(foreground, fa_square + "  ");
                        tl2 = new TextLine(background, "(#" + costCode.getCode() + ") ");
                        tl3 = new TextLine(background, costCode.getName());
                    } else {
                        tl = new TextLine(foreground, fa_square + "  ");
                        tl2 = new TextLine(background, " (#" + standardCostCode.getCode() + ") ");
                        tl3 = new TextLine(background, standardCostCode.getName());
                    }


                }
                // The classification segment takes the first non-null of standard category,
                // certified class, shift, labor union, union local and union class. Only one is
                // ever shown.
                if (standardCategory != null) {
                    tl4 = new TextLine(background, " (#" + standardCategory.getCode() + ") ");
                    tl5 = new TextLine(background, standardCategory.getName());
                } else if (certifiedClass != null) {
                    tl4 = new TextLine(background, " (#" + certifiedClass.getCode() + ") ");
                    tl5 = new TextLine(background, certifiedClass.getName());

                } else if (shift != null) {
                    // A shift shows only its name: the code slot is an empty line.
                    tl4 = new TextLine(background, "");
                    tl5 = new TextLine(background, shift.getName());

                } else if (laborUnion != null) {
                    // Labor union, union local and union class show only their code: the name slot
                    // is an empty line.
                    tl4 = new TextLine(background, laborUnion.getCode());
                    tl5 = new TextLine(background, "");
                } else if (laborUnionLocal != null) {
                    tl4 = new TextLine(background, laborUnionLocal.getCode());
                    tl5 = new TextLine(background, "");
                } else if (laborUnionClass != null) {
                    tl4 = new TextLine(background, laborUnionClass.getCode());
                    tl5 = new TextLine(background, "");
                }
                // Each piece is optional because the branches above may leave any of tl to tl5
                // unset. The pieces are added in order: icon, code, name, classification code,
                // classification name.
                if (tl != null) {
                    tl.setColor(context.getResources().getColor(R.color.pdf_square_background));
                    textLine.addComponent(tl);
                }
                if (tl2 != null) {
                    // Codes are drawn orange (0xFFA500) and names in the even-header color, so
                    // codes stand out from names.
                    tl2.setColor(0xFFA500);
                    textLine.addComponent(tl2);
                }
                if (tl3 != null) {
                    tl3.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color));
                    textLine.addComponent(tl3);
                }

                if (tl4 != null) {
                    tl4.setColor(0xFFA500);
                    textLine.addComponent(tl4);
                }
                if (tl5 != null) {
                    tl5.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color));
                    textLine.addComponent(tl5);
                }

            } catch (Exception e) {
                LogUtility.printErrorMessage("", e);
            }
        }
        return textLine;
    }

    /**
     * Daily total row
     */
    public List<Cell> getDailyTotalRow(Context context, Font font, Font font12, Font font14, float totalWidth, List<String> dates, long payTypeId, int position, List<Time> timeListNew, String abbreviation, String backgroundColor) throws Exception {
        // Builds the "daily total" row for one pay type across all jobs. Each date cell shows the
        // employee's summed units for that pay type on that day, with a colored dot and the
        // abbreviation.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;
        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            for(int i = 0; i<timeListNew.size(); i++) {
                // Unlike getDailyTotalRowByJob, this sum is not restricted by job or cost code, so
                // it covers every TIME row of the employee for the pay type on the entry's date.
                String total = getTotalForPayType(context, timeListNew.get(i).getEmployeeId(), payTypeId, timeListNew.get(i).getEntryDate());
                // The coding cell gets its layout only when at least one entry has a non-zero
                // total. The label is written only for the first row of the group (position 0).
                if (columnName.equals("CODING") && !total.equals("0.0")) {
                    noCell.setTextAlignment(Align.LEFT);
                    noCell.setWidth(eachColumnWidth + 70);
                    noCell.setLeftPadding(12);
                    if (position == 0) {
                        noCell.setText(context.getResources().getString(R.string.label_daily_total));
                    }
                    noCell.setFont(font);
                }
                // Width, alignment and font of a date cell are set for every entry visited,
                // whether or not that entry falls on this column's date.
                if (!columnName.equals("CODING")) {
                    String date = millisToDate(timeListNew.get(i).getEntryDate());
                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setFont(font12);

                    // Content is written only when the entry's date equals the column key and its
                    // total is non-zero. Days with no units keep an empty cell.
                    if (columnName.equals(date) && !total.equals("0.0")) {
                        total = total + " " + abbreviation;
                        String fa_tick = context.getString(R.string.filled_circle);
                        TextLine tl = new TextLine(font14, fa_tick + "  ");
                        tl.setColor(Color.parseColor(backgroundColor));

                        TextLine t2 = new TextLine(font12, total);
                        t2.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                        t2.setFont(font12);
                        t2.setFontSize(7);
                        noCell.setText("");
                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);
                        compositeTextLine.addComponent(tl);
                        compositeTextLine.addComponent(t2);

                        noCell.setCompositeTextLine(compositeTextLine);
                    }
                }
            }
            // Same palette as the cost-code rows, so totals blend with the rows above them.
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Same layout as getDailyTotalRow, but each total is limited to one job and one standard cost
     * code through getTotalForPayTypeByJobs, giving a subtotal per coding.
     */
    public List<Cell> getDailyTotalRowByJob(Context context, Font font, Font font12, Font font14, float totalWidth, List<String> dates, long payTypeId, long jobId, long standardCostCodeId, int position, List<Time> timeListNew, String abbreviation, String backgroundColor) throws Exception {
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;
        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            for(int i = 0; i<timeListNew.size(); i++) {
                // jobId is passed into the parameter named jobCode, which the query compares
                // against the JobId column.
                String total = getTotalForPayTypeByJobs(context, timeListNew.get(i).getEmployeeId(), payTypeId, jobId, standardCostCodeId, timeListNew.get(i).getEntryDate());
                // The label column is set up only when some entry has a non-zero subtotal for this
                // job and cost code, and labeled only at position 0.
                if (columnName.equals("CODING") && !total.equals("0.0")) {
                    noCell.setTextAlignment(Align.LEFT);
                    noCell.setWidth(eachColumnWidth + 70);
                    noCell.setLeftPadding(12);
                    if (position == 0) {
                        noCell.setText(context.getResources().getString(R.string.label_daily_total));
                    }
                    noCell.setFont(font);
                }
                if (!columnName.equals("CODING")) {
                    String date = millisToDate(timeListNew.get(i).getEntryDate());
                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setFont(font12);

                    // Each non-zero subtotal lands in the column whose dd/MM/yyyy key equals the
                    // entry's date, drawn as a dot in backgroundColor followed by the total and
                    // abbreviation.
                    if (columnName.equals(date) && !total.equals("0.0")) {
                        total = total + " " + abbreviation;
                        String fa_tick = context.getString(R.string.filled_circle);
                        TextLine tl = new TextLine(font14, fa_tick + "  ");
                        tl.setColor(Color.parseColor(backgroundColor));

                        TextLine t2 = new TextLine(font12, total);
                        t2.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                        t2.setFont(font12);
                        t2.setFontSize(7);
                        noCell.setText("");
                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);
                        compositeTextLine.addComponent(tl);
                        compositeTextLine.addComponent(t2);

                        noCell.setCompositeTextLine(compositeTextLine);
                    }
                }
            }
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Getting total for the time entry based on pay type, date and employee
     */
    public String getTotalForPayType(Context context, long employeeId, long payTypeId, long date) {
        // Returns the summed UNITS for one employee, pay type and exact entry-date timestamp as a
        // string. It returns null when no DaoSession is available or the query fails.
        String value = null;
        Cursor cursor = null;

        try {
            // The ids and the date are longs joined straight into the SQL text. The date matches
            // only rows whose stored EntryDate equals these exact milliseconds.
            String queryStr = "SELECT SUM (UNITS) AS TOTAL FROM TIME WHERE " + TimeDao.Properties.EmployeeId.columnName + " = " + employeeId + " AND " + TimeDao.Properties.PayTypeId.columnName + " = " + payTypeId + " AND " + TimeDao.Properties.EntryDate.columnName + " = " + date;

            DaoSession daoSession = DaoHelper.getInstance().getDaoSession();

            if (daoSession != null) {
                cursor = daoSession.getDatabase().rawQuery(queryStr, null);
                if (cursor != null) {
                    // An aggregate SUM with no GROUP BY always yields one row, so the count == 1
                    // check passes whether or not any TIME rows matched.
                    boolean isFirstColumnPresent = cursor.moveToFirst();
                    int count = cursor.getCount();
                    if (isFirstColumnPresent && count == 1) {
                        boolean isNull = cursor.isNull(0);
                        // SUM is NULL when no rows match, which becomes "0.0". For example, rows
                        // of 3.0 and 4.5 units sum to 7.5, which is passed to Utility.roundOff
                        // with 2 and then turned into text.
                        value = String.valueOf(isNull ? 0.0 : Utility.roundOff(cursor.getDouble(0), 2));

                    }
                }
            }
        } catch (Exception e) {
            String message = "" + e;
            // On any exception only the exception text is logged and value stays null. Callers
            // that call equals on the result get a NullPointerException in that case.
            LogUtility.printErrorMessage(message);
        }
        // The cursor is closed after the try block, so it is released after a successful query and
        // after a caught exception.
        if (cursor != null) {
            cursor.close();
        }

        return value;
    }

    /**
     * Same as getTotalForPayType, with the sum also limited to one job and one standard cost code.
     */
    public String getTotalForPayTypeByJobs(Context context, long employeeId, long payTypeId, long jobCode, long standardCostCode, long date) {
        String value = null;
        Cursor cursor = null;

        try {
            // In SQLite, NULL = 0 is not true, so rows whose JobId or StandardCostCodeId column is
            // NULL are never counted, even when 0 is passed.
            String queryStr = "SELECT SUM (UNITS) AS TOTAL FROM TIME WHERE " + TimeDao.Properties.EmployeeId.columnName + " = " + employeeId + " AND " + TimeDao.Properties.PayTypeId.columnName + " = " + payTypeId + " AND " + TimeDao.Properties.EntryDate.columnName + " = " + date + " AND " + TimeDao.Properties.JobId.columnName + " = " + jobCode + " AND " + TimeDao.Properties.StandardCostCodeId.columnName + " = " + standardCostCode;

            DaoSession daoSession = DaoHelper.getInstance().getDaoSession();

            if (daoSession != null) {
                cursor = daoSession.getDatabase().rawQuery(queryStr, null);
                if (cursor != null) {
                    boolean isFirstColumnPresent = cursor.moveToFirst();
                    int count = cursor.getCount();
                    if (isFirstColumnPresent && count == 1) {
                        boolean isNull = cursor.isNull(0);
                        // An empty match again yields "0.0", which the row builders treat as
                        // "nothing to show".
                        value = String.valueOf(isNull ? 0.0 : Utility.roundOff(cursor.getDouble(0), 2));
                    }
                }
            }
        } catch (Exception e) {
            String message = "" + e;
            LogUtility.printErrorMessage(message);
        }
        if (cursor != null) {
            cursor.close();
        }

        return value;
    }

    /**
     * Looks up a pay type's abbreviation by id. It returns null when the id is not found, the
     * column is NULL, no session exists or the query fails.
     */
    public String getPayType(Context context, long payTypeId) {
        String value = null;
        Cursor cursor = null;

        try {
            // The column name ABBREVATION is written as it appears in the query and must match the
            // PAY_TYPE table exactly.
            String queryStr = "SELECT ABBREVATION FROM PAY_TYPE WHERE " + PayTypeDao.Properties.Id.columnName + " = " + payTypeId;

            DaoSession daoSession = DaoHelper.getInstance().getDaoSession();

            if (daoSession != null) {
                cursor = daoSession.getDatabase().rawQuery(queryStr, null);
                if (cursor != null) {
                    boolean isFirstColumnPresent = cursor.moveToFirst();
                    int count = cursor.getCount();
                    if (isFirstColumnPresent && count == 1) {
                        boolean isNull = cursor.isNull(0);
                        // A NULL column leaves value as null, so the caller cannot tell a missing
                        // row from a missing abbreviation.
                        if (!isNull) {
                            value = cursor.getString(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            String message = "" + e;
            LogUtility.printErrorMessage(message);
        }
        if (cursor != null) {
            cursor.close();
        }

        return value;
    }

    /**
     * Looks up the stored color string of a pay type. The row builders pass such strings to
     * Color.parseColor, which needs "#RRGGBB" or "#AARRGGBB".
     */
    public String getPayTypeColor(Context context, long payTypeId) {
        String value = null;
        Cursor cursor = null;

        try {
            String queryStr = "SELECT COLOR FROM PAY_TYPE WHERE " + PayTypeDao.Properties.Id.columnName + " = " + payTypeId;

            DaoSession daoSession = DaoHelper.getInstance().getDaoSession();

            if (daoSession != null) {
                cursor = daoSession.getDatabase().rawQuery(queryStr, null);
                if (cursor != null) {
                    boolean isFirstColumnPresent = cursor.moveToFirst();
                    int count = cursor.getCount();
                    if (isFirstColumnPresent && count == 1) {
                        boolean isNull = cursor.isNull(0);
                        if (!isNull) {
                            // The color text is returned exactly as stored; no format check
                            // happens here.
                            value = cursor.getString(0);
                        }
                    }
                }
            }
        } catch (Exception e) {
            String message = "" + e;
            LogUtility.printErrorMessage(message);
        }
        if (cursor != null) {
            cursor.close();
        }

        return value;
    }

    /**
     * Presense row
     */
    public List<Cell> getPresenseRow(Context context, Font font, Font font12, Font font14, float totalWidth, List<String> dates, List<Attendance> attendanceList) throws ParseException {
        // Builds the attendance "Presense" row. Each date column shows the status of the
        // attendance record for that day, and the label column is named "ATTENDANCE".
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;
        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            // The label column is found by the name "ATTENDANCE". Rows built by the attendance
            // methods need the labels list to use that exact string.
            if (columnName.equals("ATTENDANCE")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(12);
                // The label text is the literal "Presense", drawn in font14.
                String replace = "Presense";
                noCell.setText(replace);
                noCell.setFont(font14);
            }
            if (!columnName.equals("ATTENDANCE")) {
                // Every attendance record is checked against every date column; only records whose
                // date matches the column key change the text.
                for (int i = 0; i < attendanceList.size(); i++) {
                   String date = millisToDate(attendanceList.get(i).getAttendanceDate());
                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setFont(font12);

                    if (columnName.equals(date)) {
                        // Precedence is unexcused absence, then tardy, then excused absence. A
                        // record with none of these flags shows "On Time".
                        if(attendanceList.get(i).getUnexcusedAbsence()) {
                            noCell.setText("Unexcused");
                        } else if(attendanceList.get(i).getTardy()) {
                            noCell.setText("Tardy");
                        } else if(attendanceList.get(i).getExcusedAbsence()) {
                            noCell.setText("Excused");
                        } else {
                            noCell.setText("On Time");
                        }
                    }
                }
            }
            // White brush with pay-type and page-number backgrounds, a palette no other row in
            // this class uses.
            noCell.setBrushColor(0xFFFFFF);
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.pay_type_cell_bg_color));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.page_number_bg_color));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Shift row
     */
    public List<Cell> getShiftRow(Context context, Font font, Font font12, Font font14, float totalWidth, List<String> dates, List<Attendance> attendanceList) throws ParseException {
        // Builds the shift row. Each day shows the shift's start and end in local time, or "-"
        // when no shift applies.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;
        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : dates) {
            countCell++;
            Cell noCell = new Cell(font);
            if (columnName.equals("ATTENDANCE")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(12);
                String replace = "Shift Start - Shift End";
                noCell.setText(replace);
                noCell.setFont(font14);
            }
            if (!columnName.equals("ATTENDANCE")) {
                for (int i = 0; i < attendanceList.size(); i++) {
                    String date = millisToDate(attendanceList.get(i).getAttendanceDate());
                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setFont(font12);

                    if (columnName.equals(date)) {
                        // When all five breaks exist and none is taken, the day shows "-". If any
                        // break is missing or taken, the shift times are shown instead.
                        if(attendanceList.get(i).getBreakOne() != null && !attendanceList.get(i).getBreakOne().isTaken() && attendanceList.get(i).getBreakTwo() != null && !attendanceList.get(i).getBreakTwo().isTaken() && attendanceList.get(i).getBreakThree() != null && !attendanceList.get(i).getBreakThree().isTaken()
                                && attendanceList.get(i).getBreakFour() != null && !attendanceList.get(i).getBreakFour().isTaken() && attendanceList.get(i).getBreakFive() != null && !attendanceList.get(i).getBreakFive().isTaken()) {
                            noCell.setText("-");
                        } else {
                            if(attendanceList.get(i).getShiftTime() != null) {
                                // Start and end are stored in UTC and converted to local time,
                                // then formatted as "h:mm a", giving text such as "9:00 AM - 5:30
                                // PM".
                                long startTime = DateConversion.UtcToLocal(attendanceList.get(i).getShiftTime().getStartTime());
                                long endTime = DateConversion.UtcToLocal(attendanceList.get(i).getShiftTime().getEndTime());
                                String ep = "-";
                                noCell.setText(DateConversion.fromLongToString(startTime, "h:mm a") + " " + ep + " " + DateConversion.fromLongToString(endTime, "h:mm a"));
                            } else {
                                // A record with no shift time also shows "-".
                                noCell.setText("-");
                            }
                        }
                    }
                }
            }
            // Brush and background differ from the presence row: the even-header brush with
            // value-cell and white backgrounds, as in the break 2 and break 4 rows.
            noCell.setBrushColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color));
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            } else {
                noCell.setBgColor(0xFFFFFF);
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Break1 row
     */
    public List<Cell> getBreak1StartEndRow(Context context, Font font, Font font12, float totalWidth, List<String> labels, List<Attendance> attendanceList) throws Exception {
        // Builds the row for the first break. How each day's cell looks depends on the break-1
        // type setting from AttendanceSettingValuesHelper.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : labels) {
            countCell++;
            Cell noCell = new Cell(font);

            if (columnName.equals("ATTENDANCE")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(12);
                // The label column always reads "Break1 Start - Break1 End", whatever the setting
                // shows in the date cells.
                noCell.setText("Break1 Start - Break1 End");
            }

            if (!columnName.equals("ATTENDANCE")) {
                for (int i = 0; i < attendanceList.size(); i++) {
                    Attendance attendance = attendanceList.get(i);
                    String date = millisToDate(attendance.getAttendanceDate());

                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    // Layout is reapplied and the text cleared for every attendance record
                    // visited, so the last record processed decides the cell's plain text.
                    noCell.setText("");

                    AttendanceBreak break1 = attendance.getBreakOne();
                    // The setting is read once per attendance record; the comparisons below treat
                    // it as a string code "1" to "4".
                    String settingVal = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();

                    // A cell gets content only when this record's date equals the column key and
                    // the record has a first break.
                    if (columnName.equals(date) && break1 != null) {
                        TextLine iconLine = null;
                        TextLine emptyTi = null;
                        // Setting "1" shows only "-" for a recorded break, with an empty icon.
                        if (settingVal.equalsIgnoreCase("1")) {
                            iconLine = new TextLine(font12, "");
                            emptyTi = new TextLine(font, "-");
                        }

                        // Setting "2" shows an orange check-box glyph when the break is taken, or
                        // an empty square when not, followed by " Taken" or " Not Taken".
                        if (settingVal.equalsIgnoreCase("2")) {
                            String fa_sq = context.getString(break1.isTaken() ? R.string.check_box_text : R.string.fa_square_o);
                            iconLine = new TextLine(font12, fa_sq);
                            iconLine.setColor(0xFFA500);
                            String taken = break1.isTaken() ? " Taken" : " Not Taken";
                            emptyTi = new TextLine(font, taken);
                        }

                        // Setting "3" shows only the local start time followed by " - ", for
                        // example "12:00 PM - ".
                        if (settingVal.equalsIgnoreCase("3")) {
                            iconLine = new TextLine(font12, "");
                            long startTime = DateConversion.UtcToLocal(break1.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            emptyTi = new TextLine(font, startTimeText);
                        }

                        // Setting "4" shows start and end times in local "h:mm a".
                        if (settingVal.equalsIgnoreCase("4")) {
                            long startTime = DateConversion.UtcToLocal(break1.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            iconLine = new TextLine(font12, "");
                            long endTime = DateConversion.UtcToLocal(break1.getEndTime());
                            // startTimeText always ends with " - ", so it is never empty and the
                            // result is start and end joined, such as "12:00 PM - 12:30 PM".
                            String breakTimesText = Utility.isEmpty(startTimeText) ? DateConversion.fromLongToString(endTime, "h:mm a") : startTimeText.concat(DateConversion.fromLongToString(endTime, "h:mm a"));
                            emptyTi = new TextLine(font, breakTimesText);
                        }

                        // If the setting is none of "1" to "4", both lines stay null and the cell
                        // gets an empty composite line.
                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);

                        if (iconLine != null) {
                            compositeTextLine.addComponent(iconLine);
                        }

                        if (emptyTi != null) {
                            // Only the text part is recolored dark gray; in setting "2" the icon
                            // keeps its orange color.
                            emptyTi.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                            compositeTextLine.addComponent(emptyTi);
                        }

                        noCell.setCompositeTextLine(compositeTextLine);

                    } else {
                        // Records that do not match this column, or have no first break, set the
                        // text to "-".
                        noCell.setText("-");
                    }
                }
            }
            // Break rows 1, 3 and 5 use the key and value backgrounds, and rows 2 and 4 use value
            // and white, so consecutive break rows differ in shading.
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Defining break 2 row
     */
    public List<Cell> getBreak2StartEndRow(Context context, Font font, Font font12, float totalWidth, List<String> labels, List<Attendance> attendanceList) throws Exception {
        // Builds the row for the second break. It follows getBreak1StartEndRow step by step, using
        // getBreakTwo and the break-2 type setting.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : labels) {

            countCell++;
            Cell noCell = new Cell(font);

            if (columnName.equals("ATTENDANCE")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(12);
                // Fixed label for the second break, shown whatever the setting is.
                noCell.setText("Break2 Start - Break2 End");
            }

            if (!columnName.equals("ATTENDANCE")) {
                for (int i = 0; i < attendanceList.size(); i++) {
                    Attendance attendance = attendanceList.get(i);
                    String date = millisToDate(attendance.getAttendanceDate());

                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setText("");

                    AttendanceBreak break2 = attendance.getBreakTwo();
                    // The second break has its own type setting, so rows for different breaks can
                    // use different display modes.
                    String settingVal = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();

                    if (columnName.equals(date) && break2 != null) {
                        TextLine iconLine = null;
                        TextLine emptyTi = null;
                        String taken = null;
                        if (settingVal.equalsIgnoreCase("1")) {
                            iconLine = new TextLine(font12, "");
                            emptyTi = new TextLine(font, "-");
                        }

                        // Setting "2" shows a check-box glyph and " Taken" or " Not Taken",
                        // depending on isTaken.
                        if (settingVal.equalsIgnoreCase("2")) {
                            String fa_sq = context.getString(break2.isTaken() ? R.string.check_box_text : R.string.fa_square_o);
                            iconLine = new TextLine(font12, fa_sq);
                            iconLine.setColor(0xFFA500);
                            taken = break2.isTaken() ? " Taken" : " Not Taken";
                            emptyTi = new TextLine(font, taken);
                        }

                        if (settingVal.equalsIgnoreCase("3")) {
                            iconLine = new TextLine(font12, "");
                            long startTime = DateConversion.UtcToLocal(break2.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            emptyTi = new TextLine(font, startTimeText);
                        }

                        // Setting "4" joins start and end local times, for example "3:00 PM - 3:15
                        // PM".
                        if (settingVal.equalsIgnoreCase("4")) {
                            long startTime = DateConversion.UtcToLocal(break2.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            iconLine = new TextLine(font12, "");
                            long endTime = DateConversion.UtcToLocal(break2.getEndTime());
                            String breakTimesText = Utility.isEmpty(startTimeText) ? DateConversion.fromLongToString(endTime, "h:mm a") : startTimeText.concat(DateConversion.fromLongToString(endTime, "h:mm a"));
                            emptyTi = new TextLine(font, breakTimesText);
                        }

                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);
                        if (iconLine != null) {
                            compositeTextLine.addComponent(iconLine);
                        }

                        if (emptyTi != null) {
                            emptyTi.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                            compositeTextLine.addComponent(emptyTi);
                        }

                        noCell.setCompositeTextLine(compositeTextLine);
                    } else {
                        // A non-matching record or a missing second break sets "-".
                        noCell.setText("-");
                    }
                }
            }
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                // This row uses the value background and white (0xFFFFFF), unlike the break 1
                // row's key and value pair.
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            } else {
                noCell.setBgColor(0xFFFFFF);
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Defining break 3 row
     */
    public List<Cell> getBreak3StartEndRow(Context context, Font font, Font font12, float totalWidth, List<String> labels, List<Attendance> attendanceList) throws Exception {
        // Builds the row for the third break. It follows getBreak1StartEndRow with getBreakThree
        // and the break-3 type setting.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : labels) {

            countCell++;
            Cell noCell = new Cell(font);

            if (columnName.equals("ATTENDANCE")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(12);
                // Fixed label for the third break.
                noCell.setText("Break3 Start - Break3 End");
            }

            if (!columnName.equals("ATTENDANCE")) {
                for (int i = 0; i < attendanceList.size(); i++) {
                    Attendance attendance = attendanceList.get(i);

                    String date = millisToDate(attendance.getAttendanceDate());

                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setText("");

                    AttendanceBreak break3 = attendance.getBreakThree();
                    // The third break's own setting decides the display mode for all of its day
                    // cells.
                    String settingVal = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();

                    if (columnName.equals(date) && break3 != null) {
                        TextLine iconLine = null;
                        TextLine emptyTi = null;
                        String taken = null;
                        if (settingVal.equalsIgnoreCase("1")) {
                            iconLine = new TextLine(font12, "");
                            emptyTi = new TextLine(font, "-");
                        }

                        if (settingVal.equalsIgnoreCase("2")) {
                            String fa_sq = context.getString(break3.isTaken() ? R.string.check_box_text : R.string.fa_square_o);
                            iconLine = new TextLine(font12, fa_sq);
                            iconLine.setColor(0xFFA500);
                            taken = break3.isTaken() ? " Taken" : " Not Taken";
                            emptyTi = new TextLine(font, taken);
                        }

                        if (settingVal.equalsIgnoreCase("3")) {
                            iconLine = new TextLine(font12, "");
                            // Reads the start time through the list index rather than the break3
                            // local variable; both refer to the same record's third break.
                            long startTime = DateConversion.UtcToLocal(attendanceList.get(i).getBreakThree().getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            emptyTi = new TextLine(font, startTimeText);
                        }

                        // Setting "4" shows start and end in local "h:mm a", joined by " - ".
                        if (settingVal.equalsIgnoreCase("4")) {
                            long startTime = DateConversion.UtcToLocal(break3.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            iconLine = new TextLine(font12, "");
                            long endTime = DateConversion.UtcToLocal(break3.getEndTime());
                            String breakTimesText = Utility.isEmpty(startTimeText) ? DateConversion.fromLongToString(endTime, "h:mm a") : startTimeText.concat(DateConversion.fromLongToString(endTime, "h:mm a"));
                            emptyTi = new TextLine(font, breakTimesText);
                        }

                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);
                        if (iconLine != null) {
                            compositeTextLine.addComponent(iconLine);
                        }

                        if (emptyTi != null) {
                            emptyTi.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                            compositeTextLine.addComponent(emptyTi);
                        }

                        noCell.setCompositeTextLine(compositeTextLine);
                    } else {
                        noCell.setText("-");
                    }
                }
            }
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                // Key and value backgrounds, matching break rows 1 and 5.
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Defining break 4 row
     */
    public List<Cell> getBreak4StartEndRow(Context context, Font font, Font font12, float totalWidth, List<String> labels, List<Attendance> attendanceList) throws Exception {
        // Builds the row for the fourth break. It follows getBreak1StartEndRow with getBreakFour
        // and the break-4 type setting.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : labels) {

            countCell++;
            Cell noCell = new Cell(font);

            if (columnName.equals("ATTENDANCE")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(12);
                // Fixed label for the fourth break.
                noCell.setText("Break4 Start - Break4 End");
            }

            if (!columnName.equals("ATTENDANCE")) {
                for (int i = 0; i < attendanceList.size(); i++) {
                    Attendance attendance = attendanceList.get(i);

                    String date = millisToDate(attendance.getAttendanceDate());

                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setText("");

                    AttendanceBreak break4 = attendance.getBreakFour();
                    // The fourth break's own setting decides the display mode.
                    String settingVal = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();

                    if (columnName.equals(date) && break4 != null) {
                        TextLine iconLine = null;
                        TextLine emptyTi = null;
                        String taken = null;
                        if (settingVal.equalsIgnoreCase("1")) {
                            iconLine = new TextLine(font12, "");
                            emptyTi = new TextLine(font, "-");
                        }

                        if (settingVal.equalsIgnoreCase("2")) {
                            String fa_sq = context.getString(break4.isTaken() ? R.string.check_box_text : R.string.fa_square_o);
                            iconLine = new TextLine(font12, fa_sq);
                            iconLine.setColor(0xFFA500);
                            taken = break4.isTaken() ? " Taken" : " Not Taken";
                            emptyTi = new TextLine(font, taken);
                        }

                        if (settingVal.equalsIgnoreCase("3")) {
                            iconLine = new TextLine(font12, "");
                            long startTime = DateConversion.UtcToLocal(break4.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            emptyTi = new TextLine(font, startTimeText);
                        }

                        // Setting "4" joins local start and end times with " - ".
                        if (settingVal.equalsIgnoreCase("4")) {
                            long startTime = DateConversion.UtcToLocal(break4.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            iconLine = new TextLine(font12, "");
                            long endTime = DateConversion.UtcToLocal(break4.getEndTime());
                            String breakTimesText = Utility.isEmpty(startTimeText) ? DateConversion.fromLongToString(endTime, "h:mm a") : startTimeText.concat(DateConversion.fromLongToString(endTime, "h:mm a"));
                            emptyTi = new TextLine(font, breakTimesText);
                        }

                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);
                        if (iconLine != null) {
                            compositeTextLine.addComponent(iconLine);
                        }

                        if (emptyTi != null) {
                            emptyTi.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                            compositeTextLine.addComponent(emptyTi);
                        }

                        noCell.setCompositeTextLine(compositeTextLine);
                    } else {
                        noCell.setText("-");
                    }
                }
            }
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                // Value background and white, matching break row 2 and the shift row.
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            } else {
                noCell.setBgColor(0xFFFFFF);
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Defining break 5 row
     */
    public List<Cell> getBreak5StartEndRow(Context context, Font font, Font font12, float totalWidth, List<String> labels, List<Attendance> attendanceList) throws Exception {
        // Builds the row for the fifth break. It follows getBreak1StartEndRow with getBreakFive
        // and the break-5 type setting.
        List<Cell> cellResultList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        int countCell = 0;
        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding
                - PAGE_PADDING_RIGHT - rightPadding;

        float eachColumnWidth = tablecolumnWidth / 8;

        for (String columnName : labels) {

            countCell++;
            Cell noCell = new Cell(font);

            if (columnName.equals("ATTENDANCE")) {
                noCell.setTextAlignment(Align.LEFT);
                noCell.setWidth(70 + eachColumnWidth);
                noCell.setLeftPadding(12);
                // Fixed label for the fifth break.
                noCell.setText("Break5 Start - Break5 End");
            }

            if (!columnName.equals("ATTENDANCE")) {
                for (int i = 0; i < attendanceList.size(); i++) {
                    Attendance attendance = attendanceList.get(i);

                    String date = millisToDate(attendance.getAttendanceDate());

                    noCell.setTextAlignment(Align.CENTER);
                    noCell.setWidth(eachColumnWidth - this.PAGE_PADDING_RIGHT);
                    noCell.setText("");

                    AttendanceBreak break5 = attendance.getBreakFive();
                    // The fifth break's own setting decides the display mode.
                    String settingVal = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

                    if (columnName.equals(date) && break5 != null) {
                        TextLine iconLine = null;
                        TextLine emptyTi = null;
                        String taken = null;
                        if (settingVal.equalsIgnoreCase("1")) {
                            iconLine = new TextLine(font12, "");
                            emptyTi = new TextLine(font, "-");
                        }

                        if (settingVal.equalsIgnoreCase("2")) {
                            String fa_sq = context.getString(break5.isTaken() ? R.string.check_box_text : R.string.fa_square_o);
                            iconLine = new TextLine(font12, fa_sq);
                            iconLine.setColor(0xFFA500);
                            taken = break5.isTaken() ? " Taken" : " Not Taken";
                            emptyTi = new TextLine(font, taken);
                        }

                        if (settingVal.equalsIgnoreCase("3")) {
                            iconLine = new TextLine(font12, "");
                            long startTime = DateConversion.UtcToLocal(break5.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            emptyTi = new TextLine(font, startTimeText);
                        }

                        // Setting "4" joins local start and end times with " - ".
                        if (settingVal.equalsIgnoreCase("4")) {
                            long startTime = DateConversion.UtcToLocal(break5.getStartTime());
                            String startTimeText = DateConversion.fromLongToString(startTime, "h:mm a") + " - ";
                            iconLine = new TextLine(font12, "");
                            long endTime = DateConversion.UtcToLocal(break5.getEndTime());
                            String breakTimesText = Utility.isEmpty(startTimeText) ? DateConversion.fromLongToString(endTime, "h:mm a") : startTimeText.concat(DateConversion.fromLongToString(endTime, "h:mm a"));
                            emptyTi = new TextLine(font, breakTimesText);
                        }

                        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
                        compositeTextLine.setFontSize(7);
                        if (iconLine != null) {
                            compositeTextLine.addComponent(iconLine);
                        }

                        if (emptyTi != null) {
                            emptyTi.setColor(context.getResources().getColor(R.color.very_dark_gray_header));
                            compositeTextLine.addComponent(emptyTi);
                        }

                        noCell.setCompositeTextLine(compositeTextLine);
                    } else {
                        noCell.setText("-");
                    }
                }
            }
            noCell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (countCell % 2 == 0) {
                // Key and value backgrounds, matching break rows 1 and 3.
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_key_cell_bg));
            } else {
                noCell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            cellResultList.add(noCell);
        }
        return cellResultList;
    }

    /**
     * Builds one comment cell reading "date - employee (group)  - comment". Parts are dropped from
     * the end when the measured text does not fit a narrow cell.
     */
    public List<Cell> getDailyCommentsRow(Context context, Font font, Font font14, float totalWidth, float eachCellWidth, int position, Comment comment) throws Exception {
        List<Cell> resultCellList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding - PAGE_PADDING_RIGHT - rightPadding;
        float tmpEachCellWidth = tablecolumnWidth / 2;

        Cell cell = new Cell(font14);
        cell.setTextAlignment(Align.LEFT);
        // Same exact-equality width rule as the comment header, so a comment cell and its header
        // get the same width from the same eachCellWidth.
        if (eachCellWidth == tablecolumnWidth / 3) {
            cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
        } else if (eachCellWidth == tmpEachCellWidth) {
            cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
        } else {
            cell.setWidth(eachCellWidth);
        }

        cell.setLeftPadding(3);
        cell.setText("");

        float p1, p2, p3, p4;
        // The comment date is shown in the system date format. The employee and group must be
        // loaded, since their names are read unconditionally below.
        String date = DateConversion.fromLongToString(comment.getCommentDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true));
        String hyphen = " - ";
        String employeeName = hyphen + comment.getEmployee().getName();
        String group = " (" + comment.getGroups().getName() + ")  - ";
        String leftComment = comment.getComment();
        TextLine tlDate = new TextLine(font14, date);
        TextLine tlEmployeeName = new TextLine(font14, employeeName);
        TextLine tlGroup = new TextLine(font14, group);
        TextLine tlLeftComment = new TextLine(font14, leftComment);
        TextLine ellipsisLine = new TextLine(font14, "...");
        // Each part is measured in font14 before any font change. The measured widths drive the
        // truncation ladder, even though the name and group are later drawn in font.
        p1 = tlDate.getWidth();
        p2 = tlEmployeeName.getWidth();
        p3 = tlGroup.getWidth();
        p4 = tlLeftComment.getWidth();
        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
        compositeTextLine.setFontSize(7);

        // Running widths: total is date and name, total1 adds the group, total2 adds the comment
        // text.
        float total = p1 + p2;
        float total1 = total + p3;
        float total2 = total1 + p4;

        // A full-width cell shows every part without checking its measured width.
        if (eachCellWidth == tablecolumnWidth) {
            compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tlGroup.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tlLeftComment.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
        } else {
            // Otherwise the widest prefix that fits within eachCellWidth - 10 is chosen. For a
            // 256-point cell the limit is 246: with date 40, name 60, group 50 and comment 200,
            // total2 is 350 and too wide, while total1 is 150 and fits, so the group branch below
            // is used.
            if (total2 < (eachCellWidth - 10)) {
                TextLine comm = new TextLine(font14, leftComment);
                compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlGroup.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(comm.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            } else if (total1 < (eachCellWidth - 10)) {
                // In that branch the comment is dropped, and the group string is cut to its first
                // 9 characters plus "..."; shorter group strings are kept whole before the "...".
                TextLine comm = new TextLine(font14, group.substring(0, Math.min(9, group.length())).concat("..."));
                compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(comm.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            } else if (total < (eachCellWidth - 10)) {
                compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(ellipsisLine.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            }
        }

        cell.setCompositeTextLine(compositeTextLine);
        cell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
        // The background alternates by the caller's row position: even rows are white and odd rows
        // use the value-cell color.
        if (position % 2 == 0) {
            cell.setBgColor(0xFFFFFF);
        } else {
            cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
        }
        resultCellList.add(cell);

        return resultCellList;
    }

    /**
     * Same truncation ladder as getDailyCommentsRow, applied to a time entry's date and
     * description. It returns an empty list, with no cell, when the entry has no date or no
     * description.
     */
    public List<Cell> getUnitsDescriptionRowOld(Context context, Font font, Font font14, float totalWidth, float eachCellWidth, int position, Time time) throws Exception {
        List<Cell> resultCellList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding - PAGE_PADDING_RIGHT - rightPadding;

        // A third and a half of the usable width are the two widths that lose 10 points. With 768
        // usable points these are 256 and 384.
        float tmpEachCellWidth = tablecolumnWidth / 3;
        float tmpEachCellWidthTwo = tablecolumnWidth / 2;

        if (time.getEntryDate() != null && time.getDesc() != null) {
            Cell cell = new Cell(font14);
            cell.setTextAlignment(Align.LEFT);
            if (eachCellWidth == tmpEachCellWidth) {
                cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
            } else if (eachCellWidth == tmpEachCellWidthTwo) {
                cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
            } else {
                cell.setWidth(eachCellWidth);
            }

            cell.setLeftPadding(3);
            cell.setText("");

            float p1, p2, p3, p4;
            String date = DateConversion.fromLongToString(time.getEntryDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true));
            String hyphen = " - ";
            // Employee and group are read unconditionally, so both must be loaded for the entry.
            String employeeName = hyphen + time.getEmployee().getName();
            String group = " (" + time.getGroups().getName() + ")  - ";
            String leftComment = time.getDesc();
            TextLine tlDate = new TextLine(font14, date);
            TextLine tlEmployeeName = new TextLine(font14, employeeName);
            TextLine tlGroup = new TextLine(font14, group);
            TextLine tlLeftComment = new TextLine(font14, leftComment);
            TextLine ellipsisLine = new TextLine(font14, "...");
            p1 = tlDate.getWidth();
            p2 = tlEmployeeName.getWidth();
            p3 = tlGroup.getWidth();
            p4 = tlLeftComment.getWidth();
            CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
            compositeTextLine.setFontSize(7);

            float total = p1 + p2;
            float total1 = total + p3;
            float total2 = total1 + p4;

            if (eachCellWidth == tablecolumnWidth) {
                compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlGroup.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlLeftComment.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            } else {
                if (total2 < (eachCellWidth - 10)) {
                    // When everything fits but the description is empty, nothing is added and the
                    // cell is left with an empty line.
                    if (!Utility.isEmpty(leftComment)) {
                        TextLine comm = new TextLine(font14, leftComment);
                        compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                        compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                        compositeTextLine.addComponent(tlGroup.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                        compositeTextLine.addComponent(comm.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    }
                } else if (total1 < (eachCellWidth - 10)) {
                    if (!Utility.isEmpty(group)) {
                        // When only date, name and group fit, the group string is cut to its first
                        // 9 characters plus "...". Unlike the comments row, this cut has no length
                        // guard.
                        TextLine comm = new TextLine(font14, group.substring(0, 9).concat("..."));
                        compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                        compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                        compositeTextLine.addComponent(comm.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    }
                } else if (total < (eachCellWidth - 10)) {
                    // If only date and name fit, an ellipsis replaces the rest.
                    compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(tlEmployeeName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(ellipsisLine.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                }
            }

            cell.setCompositeTextLine(compositeTextLine);
            cell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (position % 2 == 0) {
                cell.setBgColor(0xFFFFFF);
            } else {
                cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            resultCellList.add(cell);
        }

        return resultCellList;
    }

    /**
     * Builds one unit-details cell holding "date - description" in a single line, with no width
     * measuring or truncation. It returns an empty list when the entry has no date or no
     * description.
     */
    public List<Cell> getUnitsDescriptionRow(Context context, Font font, float totalWidth, float eachCellWidth, int position, Time time) throws Exception {
        List<Cell> resultCellList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding - PAGE_PADDING_RIGHT - rightPadding;

        float tmpEachCellWidth = tablecolumnWidth / 3;
        float tmpEachCellWidthTwo = tablecolumnWidth / 2;

        if (time.getEntryDate() != null && time.getDesc() != null) {
            Cell cell = new Cell(font);
            cell.setTextAlignment(Align.LEFT);
            // Same exact-equality width rule as the unit details header, so cell and header line
            // up for the same eachCellWidth.
            if (eachCellWidth == tmpEachCellWidth) {
                cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
            } else if (eachCellWidth == tmpEachCellWidthTwo) {
                cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
            } else {
                cell.setWidth(eachCellWidth);
            }

            cell.setLeftPadding(3);
            cell.setText("");
            String date = DateConversion.fromLongToString(time.getEntryDate(), RemotePayrollHelper.getInstance().getSystemDateFormat(true));
            String leftComment = time.getDesc();
            CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
            compositeTextLine.setFontSize(7);
            // The whole text is one TextLine in font, so long descriptions are not shortened here.
            compositeTextLine.addComponent(new TextLine(font,date + " - " + leftComment));
            cell.setCompositeTextLine(compositeTextLine);
            cell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (position % 2 == 0) {
                cell.setBgColor(0xFFFFFF);
            } else {
                cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            resultCellList.add(cell);
        }

        return resultCellList;
    }

    /**
     * Custom Field value row
     */
    public List<Cell> getCustomFieldRow(Context context, Font font, float totalWidth, float eachCellWidth, int position, long dateTime, String customFieldName, String customFieldValue) throws Exception {
        // Builds one custom-field cell reading "date - name - value". It returns an empty list
        // when dateTime is zero or negative.
        List<Cell> resultCellList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding - PAGE_PADDING_RIGHT - rightPadding;

        float tmpEachCellWidth = tablecolumnWidth / 3;
        float tmpEachCellWidthTwo = tablecolumnWidth / 2;

        // A dateTime of 0 or less produces no cell, so the caller gets an empty list for fields
        // without a date.
        if (dateTime > 0) {
            Cell cell = new Cell(font);
            cell.setTextAlignment(Align.LEFT);
            if (eachCellWidth == tmpEachCellWidth) {
                cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
            } else if (eachCellWidth == tmpEachCellWidthTwo) {
                cell.setWidth(eachCellWidth - this.PAGE_PADDING_RIGHT);
            } else {
                cell.setWidth(eachCellWidth);
            }

            cell.setLeftPadding(3);
            cell.setText("");
            String date = DateConversion.fromLongToString(dateTime, RemotePayrollHelper.getInstance().getSystemDateFormat(true));
            CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
            compositeTextLine.setFontSize(7);
            // The name and value are joined as given; a null name or value is turned into the text
            // "null" by string concatenation.
            compositeTextLine.addComponent(new TextLine(font,date + " - " + customFieldName + " - " + customFieldValue));
            cell.setCompositeTextLine(compositeTextLine);
            cell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
            if (position % 2 == 0) {
                cell.setBgColor(0xFFFFFF);
            } else {
                cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
            }
            resultCellList.add(cell);
        }

        return resultCellList;
    }

    /**
     * Defining approval row
     */
    public List<Cell> getApprovalRow(Context context, Font font, Font font14, float totalWidth, float eachCellWidth, int position, ApprovalHistory approvalHistory) throws Exception {
        // Builds one approval cell reading "Level N: pathType - group - first last". How much of
        // it is shown depends on eachCellWidth.
        List<Cell> resultCellList = new ArrayList<>();

        float leftPadding = 12;
        float rightPadding = 12;

        float tablecolumnWidth = totalWidth - PAGE_PADDING_RIGHT - leftPadding - PAGE_PADDING_RIGHT - rightPadding;

        Cell cell = new Cell(font14);
        cell.setTextAlignment(Align.LEFT);
        // The cell takes eachCellWidth as given, with no padding adjustment, unlike the comment
        // and unit cells.
        cell.setWidth(eachCellWidth);
        cell.setLeftPadding(3);
        cell.setText("");
        String pathType = null;
        // The approval level number is parsed as an int and mapped to a path-type enum. The same
        // number also forms the "Level N: " prefix below.
        switch (AppConstants.PathTypeEnum.fromInteger(Integer.parseInt(String.valueOf(approvalHistory.getApprovedAt())))) {

            case PATH_TYPE_UNKNOWN:
                pathType = "unknown";
                break;


            case PATH_TYPE_EMPLOYEE:
                pathType = "employee";
                break;
            case PATH_TYPE_GENERAL_LEDGER_ACCOUNT_MANAGER:
                pathType = "GeneralLedgerAccountManager";
                break;
            case PATH_TYPE_JOB_SITE_MANAGER:
                pathType = "JobsiteManager";
                break;
            case PATH_TYPE_NAMED_USER:
                pathType = "NamedUser";
                break;
            case PATH_TYPE_PAY_ROLL_GROUP_MANAGER:
                pathType = "PayRollGroupManager";
                break;
            case PATH_TYPE_PAY_ROLL_MANAGER:
                pathType = "PayRollManager";
                break;
        }

        float p1, p2, p3, p4, p5;
        // For an approvedAt of 2 the prefix reads "Level 2: ", drawn orange in every branch.
        String level = "Level " + String.valueOf(approvalHistory.getApprovedAt()) + ": ";
        String group = " - " + approvalHistory.getGroupName();
        String firstName = " - " + approvalHistory.getApprovedByFirstName();
        String lastName = " " + approvalHistory.getApprovedByLastName();
        TextLine tlLevel = new TextLine(font14, level);
        TextLine tlPathType = new TextLine(font14, pathType);
        TextLine tlGroup = new TextLine(font14, group);
        TextLine tlFirstName = new TextLine(font14, firstName);
        TextLine tllastName = new TextLine(font14, lastName);
        TextLine ellipsisLine = new TextLine(font14, "...");
        p1 = tlLevel.getWidth();
        p2 = tlPathType.getWidth();
        p3 = tlGroup.getWidth();
        p4 = tlFirstName.getWidth();
        p5 = tllastName.getWidth();
        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
        compositeTextLine.setFontSize(7);

        // Running widths: total is level and path type, total1 adds the group, total2 the first
        // name and total3 the last name. Here the widths are compared with eachCellWidth directly,
        // without the 10-point margin used by the comment rows.
        float total = p1 + p2;
        float total1 = total + p3;
        float total2 = total1 + p4;
        float total3 = total2 + p5;

        if (eachCellWidth == tablecolumnWidth / 3) {
            if (eachCellWidth == tablecolumnWidth) {
                compositeTextLine.addComponent(tlLevel.setColor(0xFFA500));
                compositeTextLine.addComponent(tlPathType.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlGroup.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tlFirstName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                compositeTextLine.addComponent(tllastName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            } else {
                // When the whole text fits, every part is shown; the last name is built again as
                // its own TextLine in font14 before its font is switched.
                if (total3 < eachCellWidth) {
                    TextLine tlLastName = new TextLine(font14, lastName);
                    compositeTextLine.addComponent(tlLevel.setColor(0xFFA500));
                    compositeTextLine.addComponent(tlPathType.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(tlGroup.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(tlFirstName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(tlLastName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                } else if (total2 < eachCellWidth) {
                    // If the last name does not fit, the first name is cut to 5 characters plus
                    // "...". Since firstName starts with " - ", that keeps only its first two
                    // letters.
                    TextLine firName = new TextLine(font14, firstName.substring(0, Math.min(5, firstName.length())).concat("..."));
                    compositeTextLine.addComponent(tlLevel.setColor(0xFFA500));
                    compositeTextLine.addComponent(tlPathType.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(tlGroup.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(firName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                } else if (total1 < eachCellWidth) {
                    // If only the group fits, the group string is cut to 3 characters, which is
                    // exactly its " - " prefix, so it renders as " - ...".
                    TextLine tlShortGroup = new TextLine(font14, group.substring(0, 3).concat("..."));
                    compositeTextLine.addComponent(tlLevel.setColor(0xFFA500));
                    compositeTextLine.addComponent(tlPathType.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(tlShortGroup.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                } else if (total < eachCellWidth) {
                    compositeTextLine.addComponent(tlLevel.setColor(0xFFA500));
                    compositeTextLine.addComponent(tlPathType.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                    compositeTextLine.addComponent(ellipsisLine.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
                }
            }
        } else if (eachCellWidth == tablecolumnWidth / 2) {
            // A half-width cell shows everything, but the last name is cut to 5 characters plus
            // "..."; with its leading space that leaves four letters.
            TextLine lasname = new TextLine(font14, lastName.substring(0, Math.min(5, lastName.length())).concat("..."));
            compositeTextLine.addComponent(tlLevel.setColor(0xFFA500));
            compositeTextLine.addComponent(tlPathType.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tlGroup.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tlFirstName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(lasname.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
        } else {
            // Any other width shows all five parts in full, without measuring.
            compositeTextLine.addComponent(tlLevel.setColor(0xFFA500));
            compositeTextLine.addComponent(tlPathType.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tlGroup.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tlFirstName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
            compositeTextLine.addComponent(tllastName.setFont(font).setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));
        }

        cell.setCompositeTextLine(compositeTextLine);
        cell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
        // Even positions are white and odd positions use the value-cell color, matching the
        // comment and unit rows.
        if (position % 2 == 0) {
            cell.setBgColor(0xFFFFFF);
        } else {
            cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
        }
        resultCellList.add(cell);

        return resultCellList;
    }

    /**
     * Defining approval date row
     */
    public List<Cell> getApprovalDateRow(Context context, Font font, float eachCellWidth, int position, ApprovalHistory approvalHistory) throws Exception {
        // Builds one cell holding the approval timestamp in the system date format followed by "
        // hh:mm a".
        List<Cell> resultCellList = new ArrayList<>();

        Cell cell = new Cell(font);
        cell.setTextAlignment(Align.LEFT);
        cell.setWidth(eachCellWidth);
        cell.setLeftPadding(3);
        cell.setText("");
        String date = DateConversion.fromLongToString(approvalHistory.getApprovedOn(), RemotePayrollHelper.getInstance().getSystemDateFormat(true, true, false, true, " hh:mm a"));
        TextLine tlDate = new TextLine(font, date);
        CompositeTextLine compositeTextLine = new CompositeTextLine(0, 0);
        // This composite line uses font size 4, smaller than the size 7 used by every other row
        // here.
        compositeTextLine.setFontSize(4);
        compositeTextLine.addComponent(tlDate.setColor(context.getResources().getColor(R.color.pdf_time_card_even_header_color)));

        cell.setCompositeTextLine(compositeTextLine);
        cell.setBrushColor(context.getResources().getColor(R.color.very_dark_gray_header));
        if (position % 2 == 0) {
            cell.setBgColor(0xFFFFFF);
        } else {
            cell.setBgColor(context.getResources().getColor(R.color.attendance_details_value_cell_bg));
        }
        resultCellList.add(cell);

        return resultCellList;
    }

    /**
     * Formats milliseconds as dd/MM/yyyy in the device's default time zone. The row builders
     * compare this text with the date column keys, so the keys must use the same pattern.
     */
    private String millisToDate(long millis) {
        String strTime = String.valueOf(millis);
        SimpleDateFormat sdfin = new SimpleDateFormat("dd/MM/yyyy");
        // The string round trip gives back the same long value; the Calendar then carries it into
        // the default time zone before formatting.
        long longValue = Long.parseLong(strTime);
        Calendar mydate = Calendar.getInstance();
        mydate.setTimeInMillis(longValue);
        return sdfin.format(mydate.getTime());
    }

    /**
     * Returns the first cost code, found through any stored time entry's standard cost code, whose
     * job equals the given job. It returns null when none matches or the scan fails.
     */
    private CostCode getCotCodeFromJob(Job job) {
        try {
            // Loads every Time row in the database on each call, so the cost grows with the whole
            // table, not with the time card being printed.
            List<Time> timesList = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder().list();
            for (Time time : timesList) {
                StandardCostCode standardCostCode = time.getStandardCostCode();
                if (standardCostCode != null) {
                    for (CostCode costCode : standardCostCode.getCostCodeList()) {
                        // Matching uses Job.equals, and the first hit in table and list order
                        // wins, so later matching cost codes are never returned.
                        if (costCode.getJob().equals(job)) {
                            return costCode;
                        }
                    }
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            String errorMsg = "";
            LogUtility.printErrorMessage(errorMsg, outOfMemoryError);
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = "";
            LogUtility.printErrorMessage(errorMsg, e);
        }
        return null;
    }
}
