/*
 * Builds a labor detail PDF report on a background thread, then posts either the file path or an
 * error text to an IReportStatusReceiver on the main looper. The setters store the date range,
 * page size, employee selection and per-employee data before generateReport starts the work, and
 * many interface setters do nothing here. The worker names a file in the app cache and opens a PDF
 * on it. It draws a first page, then one table per employee whose rows come from
 * ReportDataForDate, adding pages as a table grows. Each page made by addNewPage gets the same
 * header and footer, and all drawing shares one mutable cursor (currentXPos, currentYPos), the
 * current page and the font fields, so one instance should run one report at a time.
 */
package com.telbeFen.ReportSection.LaborDetail.RecordBased;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.R;
import com.telbeFen.ReportSection.IReportStatusReceiver;
import com.telbeFen.ReportSection.LaborDetail.ILabourDetailReportGenerator;
import com.telbeFen.ReportSection.LaborDetail.ReportDataForDate;
import com.telbeFen.ReportSection.LaborDetail.ReportDataForEmployee;
import com.pdfjet.Box;
import com.pdfjet.Cell;
import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.Point;
import com.pdfjet.Table;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class ReportGenerator implements ILabourDetailReportGenerator {

    public static final String CLASS_TAG = ReportGenerator.class.getSimpleName();

    /**
     * Sizes are in points. The loaded fonts start at FONT_SIZE_NORMAL - 2 (8), while each TextLine
     * can override its size; footer lines use FONT_SIZE_FOOTER + 5 (9).
     */
    private final float FONT_SIZE_NORMAL = 10f;
    private final float FONT_SIZE_FOOTER = 4f;
    /**
     * Page margins in PDF points; the left and top values also anchor the page number box, the
     * header text and the first table start point (25, 60).
     */
    private final float PAGE_PADDING_LEFT = 30f;
    private final float PAGE_PADDING_TOP = 30f;
    private final float PAGE_PADDING_BOTTOM = 10f;
    private final float PAGE_PADDING_RIGHT = 10f;

    /**
     * pageCount counts the pages made by addNewPage and is printed as the page number, so it is
     * incremented before the header is drawn. topMargin pushes the next employee band and table
     * down: 0 for the first table and 40 after a table ends.
     */
    private int pageCount = 0;
    private float topMargin = 0;

    private Context context = null;
    private String reportFileName = null;
    private String companyName = "";
    private String reportTypeLabel = "Labor Detail Report";
    private String highlightHexColor = "#EFA41F";
    private String labelHexColor = "#3A3A3A";
    private String valueHexColor = "#AAAAAA";
    /**
     * Size of the page in progress, set by addNewPage from the page dimension type.
     */
    private float currentPageHeight = 0;
    private float currentPageWidth = 0;
    /**
     * Drawing cursor shared by the header, footer, centering and line-advance helpers; addNewPage
     * resets it to the top-left padding.
     */
    private float currentXPos = 0;
    private float currentYPos = 0;
    private PDF pdfDocument = null;
    private Page currentPage = null;
    private Font regularFont = null;
    private Font boldFont = null;
    private Font noRecordsFont = null;
    /**
     * Added on each side of an employee photo before scaling, so a 25-point photo fills a 35-point
     * box.
     */
    private float imageMargin = 5;
    private float companyImageWidth = 30;
    private float companyImageHeight = 30;
    private float lineSpacing = 3;

    /**
     * Report range in epoch milliseconds; both ends appear in every page header, and startDate
     * also picks the week used for the weekly totals.
     */
    private long startDate = 0;
    private long endDate = 0;
    private IReportStatusReceiver reportStatusReceiver = null;
    /**
     * Per-employee data drawn as tables; this is the caller's own list, reversed in place by
     * setPDFReportDataList.
     */
    private List<ReportDataForEmployee> reportDataForEmployeeList = null;

    /**
     * Only checked for emptiness: a null or empty selection leaves the report with just its first
     * page of header and footer.
     */
    private List<Long> selectedEmployeeIdList = null;

    /**
     * Must be set before generateReport; addNewPage and initiateTable switch on it, and a null
     * value makes the switch throw.
     */
    private PDFConstants.PageDimensionType pageDimensionType = null;
    private PDFConstants.Comments comments = null;
    private PDFConstants.Attendance attendance = null;

    private float lastDrawTableYPos = 0;

    public ReportGenerator() {

    }

    @Override
    public void setReportStatusReceiver(IReportStatusReceiver reportStatusReceiver) {
        this.reportStatusReceiver = reportStatusReceiver;
    }

    @Override
    public void setReportStartDate(long startDate) {
        this.startDate = startDate;
    }

    @Override
    public void setReportEndDate(long endDate) {
        this.endDate = endDate;
    }

    @Override
    public String generateReport(Context context) {
        // The context is stored before the thread starts because the worker reads assets,
        // resources and the cache directory from it.
        this.context = context;
        // The report is built on a background thread, so the file is written after this method
        // has returned. The return value is always null; the file path only arrives through
        // onReportSuccess, which is posted to the main looper.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportGenerationThread();
            }
        }).start();

        return null;
    }

    @Override
    public void setGroupId(long payrollGroupId) {
        // Not Applicable
    }

    @Override
    public void setGroupIdList(List<Long> payrollGroupIdList) {
        // Not Applicable
    }

    @Override
    public void setPDFReportDataColumnList(List<Integer> pdfReportDataColumnList) {
        // Not Applicable
    }

    @Override
    public void setPDFReportDataList(List<ReportDataForEmployee> reportDataForEmployeeList) {
        // Reverses the given list in place, so employees are drawn in the opposite order and the
        // caller sees its own list reversed; null or empty lists are stored untouched.
        this.reportDataForEmployeeList = reportDataForEmployeeList;
        if (this.reportDataForEmployeeList != null && this.reportDataForEmployeeList.size() > 0) {
            Collections.reverse(this.reportDataForEmployeeList);
        }
    }

    @Override
    public void setJobIdList(List<Long> jobIdList) {
        // Not Applicable
    }

    @Override
    public void setCostCodeIdList(List<Long> costCodeIdList) {
        // Not Applicable
    }

    @Override
    public void setPayTypeIdList(List<Long> payTypeIdList) {
        // Not Applicable
    }

    @Override
    public void setDepartmentIdList(List<Long> departmentIdList) {
        // Not Applicable
    }

    @Override
    public void setCertifiedClassesIdList(List<Long> certifiedClassesIdList) {
        // Not Applicable
    }

    @Override
    public void setEmployeeIdList(List<Long> employeeIdList) {
        // Stored by reference; only its size is read later.
        this.selectedEmployeeIdList = employeeIdList;
    }

    @Override
    public void setGLAccountIdList(List<Long> glAccountIdList) {
        // Not Applicable
    }

    @Override
    public void setPageDimension(PDFConstants.PageDimensionType pageDimensionType) {
        this.pageDimensionType = pageDimensionType;
    }

    @Override
    public void setComments(PDFConstants.Comments comments) {
        this.comments = comments;
    }

    @Override
    public void setAttendance(PDFConstants.Attendance attendance) {
        this.attendance = attendance;
    }

    @Override
    public void setSignature(PDFConstants.Signature signature) {
        // Not Applicable
    }

    @Override
    public void setEmployeePhoto(PDFConstants.EmployeePhoto employeePhoto) {
        // Not Applicable
    }

    @Override
    public void setPageReportType(PDFConstants.ReportType pageReportType) {
        // Not Applicable
    }

    /**
     * Runs the whole report on the worker thread: reads the company name, builds the file name,
     * drops the leading # from the color fields, writes the PDF into the cache directory and posts
     * the outcome. Each receiver is copied into a final local before posting, so the callback goes
     * to the receiver set at that moment.
     */
    private void reportGenerationThread() {
        try {
            companyName = AppPref.getInstance().getValue("Name");
            getReportPdfDetails();

            // A color loses its first character only while it still contains #, so a second run on
            // the same instance keeps "EFA41F" as is instead of cutting it to "FA41F".
            if (!Utility.isEmpty(highlightHexColor) && highlightHexColor.contains("#")) {
                highlightHexColor = highlightHexColor.substring(1, highlightHexColor.length());
            }

            if (!Utility.isEmpty(labelHexColor) && labelHexColor.contains("#")) {
                labelHexColor = labelHexColor.substring(1, labelHexColor.length());
            }

            if (!Utility.isEmpty(valueHexColor) && valueHexColor.contains("#")) {
                valueHexColor = valueHexColor.substring(1, valueHexColor.length());
            }

            // Reports are written to the app's cache directory, which is created if it is missing.
            File appDirectory = this.context.getCacheDir();
            if (!appDirectory.exists()) {
                appDirectory.mkdir();
            }
            File pdfFile = new File(appDirectory, reportFileName);

            // An older file with the same name is deleted first, so when two runs produce the same
            // name the later report replaces the earlier one.
            if (pdfFile.exists()) {
                pdfFile.delete();
            }

            OutputStream outputStream = new FileOutputStream(pdfFile);
            pdfDocument = new PDF(outputStream);
            addReportContent();

            // The PDF is flushed before its stream is closed, and the receiver gets the path only
            // after both. Exceptions that reach this method end in onReportFailure with the
            // exception text. The content methods log their exceptions and pass them on, so they
            // end there too.
            pdfDocument.flush();
            outputStream.close();

            // If no receiver is set, the file is still written but no one is told where it is.
            final IReportStatusReceiver successReceiver = reportStatusReceiver;
            final String pdfFilePath = pdfFile.getAbsolutePath();
            if (successReceiver != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        successReceiver.onReportSuccess(pdfFilePath);
                    }
                });
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            final IReportStatusReceiver failureReceiver = reportStatusReceiver;
            final String failureMessage = e.toString();
            if (failureReceiver != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        failureReceiver.onReportFailure(failureMessage);
                    }
                });
            }
        }
    }

    /**
     * Builds the output name as the selected group name, an underscore, today's date in the system
     * date format, and ".pdf"; it is computed once per run, so every page goes into one file.
     */
    private void getReportPdfDetails() {
        String todaysDateTimeFormatted = DateConversion.getCurrentDate(RemotePayrollHelper.getInstance().
                getSystemDateFormat(true));

        reportFileName = AppPref.getInstance().getValue(
                "CurrentSelectedPayRollGroupName") + "_" + todaysDateTimeFormatted + ".pdf";
    }

    /**
     * Saves the current page and starts a new one sized by pageDimensionType, in points: Letter
     * 612 x 792, Legal 612 x 1008, Tabloid 792 x 1224. It then resets the cursor, increments
     * pageCount, reloads the fonts and draws the header and footer. It returns true on success and
     * false when any step throws; the exception is only logged, and no caller here reads the
     * result.
     */
    private boolean addNewPage() {
        try {
            // The previous page is saved before its reference is replaced; on the first call there
            // is no page yet.
            if (currentPage != null) {
                currentPage.save();
            }

            switch (pageDimensionType) {
                case Letter:
                    currentPageWidth = 612f;
                    currentPageHeight = 792f;
                    break;

                case Legal:
                    currentPageWidth = 612f;
                    currentPageHeight = 1008f;
                    break;

                case Tabloid:
                    currentPageWidth = 792f;
                    currentPageHeight = 1224f;
                    break;
            }

            currentPage = new Page(pdfDocument, new float[] { currentPageWidth, currentPageHeight });

            currentXPos = PAGE_PADDING_LEFT;
            currentYPos = PAGE_PADDING_TOP;
            pageCount++;

            // Fonts are created again against pdfDocument for every page, so later code that reads
            // the font fields gets the ones made for the newest page or by initiateTable.
            InputStream regularInputStream = context.getAssets().open("myriadproregular.ttf");
            regularFont = new Font(pdfDocument, new BufferedInputStream(regularInputStream),
                    true);
            // Header text is drawn with these fonts at size 8; addPageFooter then leaves
            // regularFont at FONT_SIZE_NORMAL (10) until initiateTable sets it back to 8.
            regularFont.setSize(FONT_SIZE_NORMAL - 2);

            InputStream boldInputStream = context.getAssets().open("myriadprobold.ttf");
            boldFont = new Font(pdfDocument, new BufferedInputStream(boldInputStream),
                    true);
            boldFont.setSize(FONT_SIZE_NORMAL - 2);

            InputStream boldInputStreamNoRecord = context.getAssets().open("myriadprobold.ttf");
            noRecordsFont = new Font(pdfDocument, new BufferedInputStream(boldInputStreamNoRecord),
                    true);
            noRecordsFont.setSize(FONT_SIZE_NORMAL + 15);

            // The footer saves and restores currentYPos, so after this pair the cursor is where
            // the header left it.
            addPageHeader();
            addPageFooter();
            return true;
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return false;
    }

    /**
     * Draws two header rows. The first holds the page number box, the date range, the company
     * address in the middle column, the logo and the right-aligned company name; the second holds
     * the report type label and the city, state and zip. An exception is logged and the rest of
     * the header is skipped.
     */
    private void addPageHeader() {
        try {
            currentXPos = PAGE_PADDING_LEFT;
            currentYPos = PAGE_PADDING_TOP;

            // Page Number
            drawPageNumberAtTop();

            Date dateHolder = new Date(startDate);
            String startMonth = (String) DateFormat.format("MMM", dateHolder);
            String startMonthNum = (String) DateFormat.format("dd", dateHolder);
            String startYear = (String) DateFormat.format("yyyy", dateHolder);

            dateHolder = new Date(endDate);
            String endMonth = (String) DateFormat.format("MMM", dateHolder);
            String endMonthNum = (String) DateFormat.format("dd", dateHolder);
            String endYear = (String) DateFormat.format("yyyy", dateHolder);

            // Both ends go through getHeaderDate, which adds an ordinal suffix to the day, and are
            // joined with " - ".
            String dateFormat = getHeaderDate(startDate) + " - " + getHeaderDate(endDate);

            TextLine startDateTl = new TextLine(boldFont, dateFormat);
            startDateTl.setColor(0);
            startDateTl.setFontSize(FONT_SIZE_NORMAL);
            // The text starts 25 points right of the padding to clear the 23-point page number box
            // drawn at x 25.
            startDateTl.setPosition(currentXPos + 25, currentYPos + 5);
            startDateTl.drawOn(currentPage);

            // Company Address
            moveToCenterHorizontally();
            // The call above moved currentXPos from the left padding to the middle column, 316 on
            // a Letter page; the address and logo are placed relative to it.
            AppPref appPref = AppPref.getInstance();
            String address = appPref.getValue("Address");

            TextLine addressTl = new TextLine(regularFont, address);
            addressTl.setColor(13882323);
            addressTl.setFontSize(FONT_SIZE_NORMAL);
            addressTl.setPosition(currentXPos + 8, currentYPos + 5);
            addressTl.drawOn(currentPage);

            String companyLogoPath = appPref.getValue("CompanyLogoFilePath");
            // The logo is aimed 20 points left of the address; addImage shifts it another 10 left
            // and 10 up and scales it to 30 x 30.
            addImage(companyLogoPath, companyImageWidth, companyImageHeight, currentXPos - 20, currentYPos + 5);

            TextLine companyNameTl = new TextLine(regularFont, companyName);
            companyNameTl.setColor(13882323);
            companyNameTl.setFontSize(FONT_SIZE_NORMAL);
            // Right-aligned: x = page width - text width - right padding - 10, so on a Letter page
            // a 100-point name starts at 492.
            companyNameTl.setPosition(currentPageWidth - companyNameTl.getWidth() - PAGE_PADDING_RIGHT
                    - 10, currentYPos + 5);
            companyNameTl.drawOn(currentPage);

            // Moves down by the name's height plus lineSpacing and resets X to the left padding
            // for the second row; if that would pass the page bottom, a new page is added instead.
            moveToNextLine(companyNameTl.getHeight());

            TextLine paychecklistTl = new TextLine(regularFont, reportTypeLabel);
            paychecklistTl.setColor(13882323);
            paychecklistTl.setFontSize(FONT_SIZE_NORMAL);
            paychecklistTl.setPosition(currentXPos + 25, currentYPos + 5);
            paychecklistTl.drawOn(currentPage);

            // X is back at the left padding after moveToNextLine, so this call moves it to the
            // middle column again instead of toggling back to the left.
            moveToCenterHorizontally();

            String cityStateZip = appPref.getValue("City") + ", "
                    + appPref.getValue("State") + " "
                    + appPref.getValue("Zip");

            TextLine cityStateZipTl = new TextLine(regularFont, cityStateZip);
            cityStateZipTl.setColor(13882323);
            cityStateZipTl.setFontSize(FONT_SIZE_NORMAL);
            cityStateZipTl.setPosition(currentXPos + 8, currentYPos + 5);
            cityStateZipTl.drawOn(currentPage);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Draws the version text at the bottom left and the print time with the time zone name at the
     * bottom right, both at page height - 10, which is 782 on Letter. currentYPos is saved first
     * and restored afterwards so the footer does not move the body cursor.
     */
    private void addPageFooter() {
        try {
            float tempYPos = currentYPos;
            // Together with the next line this gives currentPageHeight - PAGE_PADDING_BOTTOM.
            currentYPos = currentPageHeight - PAGE_PADDING_BOTTOM - 10;
            currentYPos += 10;

            // The text lines below set their own size; the font is returned to FONT_SIZE_NORMAL
            // once the footer is done.
            regularFont.setSize(FONT_SIZE_FOOTER);
            String versionString = "hh2RemotePayroll v" + Utility.getAppVersion(context);
            TextLine versionTl = new TextLine(regularFont, versionString);
            versionTl.setColor(13882323);
            versionTl.setFontSize(FONT_SIZE_FOOTER + 5);
            versionTl.setPosition(PAGE_PADDING_LEFT - 10, currentYPos);
            versionTl.drawOn(currentPage);

            // The zone name is taken in the long style, in its daylight form when daylight time is
            // in effect at print time.
            TimeZone tz = Calendar.getInstance().getTimeZone();

            String printedOn = " Printed On "
                    + DateConversion.getCurrentDate(RemotePayrollHelper.getInstance().
                    getSystemDateFormat(true, " - hh:mm a")) + " "
                    + tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG);

            TextLine printedOnTl = new TextLine(regularFont, printedOn);
            printedOnTl.setColor(13882323);
            printedOnTl.setFontSize(FONT_SIZE_FOOTER + 5);
            printedOnTl.setPosition(currentPageWidth - printedOnTl.getWidth() - PAGE_PADDING_RIGHT
                    - 10, currentYPos);
            printedOnTl.drawOn(currentPage);

            currentYPos = tempYPos;
            regularFont.setSize(FONT_SIZE_NORMAL);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Creates the first page, then draws the employee tables. Any exception is logged and rethrown
     * unchecked, so reportGenerationThread reports a failure.
     */
    private void addReportContent() {
        try {
            addNewPage();
            addLaborDetailReportContents();

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws one table per employee. Each table holds all of that employee's date blocks, with a
     * divider row after each block. A table is drawn page by page until it runs out of rows,
     * adding pages as needed, and the point where it ends becomes the start of the next employee's
     * table. Exceptions are rethrown so the whole report fails.
     */
    private void addLaborDetailReportContents() {
        try {
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0) {
                return;
            }

            // Only Tabloid takes the wide layout with eight columns; Letter and Legal use six,
            // matching the column widths set in initiateTable.
            boolean isWidePage = false;
            switch (pageDimensionType) {
                case Tabloid:
                    isWidePage = true;
                    break;
            }

            Font tableHeaderFont = new Font(pdfDocument, CoreFont.HELVETICA_BOLD_OBLIQUE);
            tableHeaderFont.setSize(FONT_SIZE_NORMAL - 2);

            InputStream boldInputStreamNoRecord = context.getAssets().open("myriadprobold.ttf");
            Font tableBoldFont = new Font(pdfDocument, new BufferedInputStream(boldInputStreamNoRecord),
                    true);
            tableBoldFont.setSize(FONT_SIZE_NORMAL);

            InputStream regularInputStream = context.getAssets().open("myriadproregular.ttf");
            Font tableRegularFont = new Font(pdfDocument, new BufferedInputStream(regularInputStream),
                    true);
            tableRegularFont.setSize(FONT_SIZE_NORMAL);

            // The first table starts at (25, 60); initiateTable adds 24 for the employee band plus
            // topMargin.
            Point tableStartPoint = new Point();
            tableStartPoint.setX(PAGE_PADDING_LEFT - 5.0f);
            tableStartPoint.setY(PAGE_PADDING_TOP + 30);

            // With no employee data, a centered message replaces the tables, placed at half the
            // page width minus half its width, plus 8.
            if (reportDataForEmployeeList.size() == 0) {
                moveToNextLine(50);
                moveToCenterHorizontally();
                TextLine msg = new TextLine(noRecordsFont, "NO RECORDS AVAILABLE!! ");
                msg.setColor(16753920);
                currentXPos = (currentPageWidth) / 2 - msg.getWidth() / 2;
                msg.setPosition(currentXPos + 8, currentYPos);
                msg.drawOn(currentPage);

                moveToNextLine(msg.getHeight());
                currentXPos = PAGE_PADDING_LEFT;
            } else {
                // Loops through each employee and populates report row data.
                for (ReportDataForEmployee reportDataForEmployee : reportDataForEmployeeList) {
                    List<List<Cell>> tableContentList = new ArrayList<List<Cell>>();

                    List<ReportDataForDate> reportDataForDateList = reportDataForEmployee.
                            getReportDataForDates(true, true);

                    // Counts down once per block so it reaches 0 exactly at the last date; that
                    // block's divider row gets the end-of-employee color on its edge cells. For
                    // three dates the counter goes 2, 1, 0.
                    int totalDateBlocks = reportDataForDateList.size();

                    // Loops through each date for an employee and populates report row data.
                    for (ReportDataForDate reportDataForDate : reportDataForDateList) {
                        List<List<Cell>> dummyRowList = reportDataForDate.getReportData(pdfDocument,
                                boldFont, regularFont, isWidePage);

                        totalDateBlocks--;
                        dummyRowList.add(getDividerRow(boldFont, isWidePage, totalDateBlocks == 0));

                        tableContentList.addAll(dummyRowList);
                    }

                    // An employee with no date rows gets no table and no band, and the start point
                    // does not move.
                    if (tableContentList.size() == 0) {
                        continue;
                    }

                    // The start point and page are stored on the employee data because addHeader
                    // draws on them after the table is drawn and the local point has moved on.
                    Table table = initiateTable(tableStartPoint, tableContentList);
                    reportDataForEmployee.tableStartPosition = tableStartPoint;
                    reportDataForEmployee.startPage = currentPage;
                    table.getNumberOfPages(currentPage);
                    // True only for the first part of the table, so the employee band is drawn
                    // once, above the part on the starting page.
                    boolean isTableAgainPage = true;

                    do {
                        // The next employee's table starts where this one ends
                        tableStartPoint = table.drawOn(currentPage);
                        lastDrawTableYPos = tableStartPoint.getY();

                        // Draw the employee header only above the first part of the table
                        if (isTableAgainPage) {
                            // addHeader runs after drawOn but before topMargin changes below, so
                            // the band uses the same topMargin that initiateTable used to place
                            // the table; currentPage is still the employee's start page here.
                            addHeader(reportDataForEmployee);
                        }

                        // When rows remain, the next part is placed at (25, 70) and a new page is
                        // added; the employee band is not repeated there.
                        if (table.hasMoreData()) {
                            topMargin = PAGE_PADDING_TOP / 3;
                            tableStartPoint.setY(PAGE_PADDING_TOP + 30);
                            tableStartPoint.setX(PAGE_PADDING_LEFT - 5.0f);
                            table.setPosition(PAGE_PADDING_LEFT - 5.0f, PAGE_PADDING_TOP + 40);
                            addNewPage();
                            isTableAgainPage = false;
                        } else {
                            table.resetRenderedPagesCount();
                            // After a finished table, the next employee's band starts 40 points
                            // below where this table ended and that employee's table starts 64
                            // below it.
                            topMargin = PAGE_PADDING_TOP + 10;
                            break;
                        }
                    } while (true);
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Builds a table from the rows, passing 1 as the header row count, and leaves an 80-point
     * bottom margin. It sets fixed column widths for the page size, wraps cell text and places the
     * table 24 + topMargin below the start point; for example, start y 300 with topMargin 40 gives
     * y 364. It also reloads the bold and no-records fonts into the fields and sets regularFont
     * back to 8.
     */
    private Table initiateTable(Point startPoint, List<List<Cell>> tableContentList) throws Exception {
        Table table = new Table();
        table.setBottomMargin(80.0f);
        table.setData(tableContentList, 1);

        regularFont.setSize(FONT_SIZE_NORMAL - 2);
        InputStream boldInputStream = context.getAssets().open("myriadprobold.ttf");
        boldFont = new Font(pdfDocument, new BufferedInputStream(boldInputStream),
                true);
        boldFont.setSize(FONT_SIZE_NORMAL - 2);

        InputStream boldInputStreamNoRecord = context.getAssets().open("myriadprobold.ttf");
        noRecordsFont = new Font(pdfDocument, new BufferedInputStream(boldInputStreamNoRecord),
                true);
        noRecordsFont.setSize(FONT_SIZE_NORMAL + 15);

        // Columns Width
        switch (pageDimensionType) {
            case Letter:
                table.setColumnWidth(0, 54);
                table.setColumnWidth(1, 80);
                table.setColumnWidth(2, 150);
                table.setColumnWidth(3, 80);
                table.setColumnWidth(4, 150);
                table.setColumnWidth(5, 54);
                break;

            case Legal:
                table.setColumnWidth(0, 54);
                table.setColumnWidth(1, 80);
                table.setColumnWidth(2, 150);
                table.setColumnWidth(3, 80);
                table.setColumnWidth(4, 150);
                table.setColumnWidth(5, 54);
                break;

            case Tabloid:
                table.setColumnWidth(0, 70);
                table.setColumnWidth(1, 80);
                table.setColumnWidth(2, 130);
                table.setColumnWidth(3, 80);
                table.setColumnWidth(4, 120);
                table.setColumnWidth(5, 80);
                table.setColumnWidth(6, 120);
                table.setColumnWidth(7, 70);
                break;
        }

        table.wrapAroundCellText();
        table.setNoCellBorders();
        table.setPosition(startPoint.getX(), startPoint.getY() + 24 + topMargin);

        // 1048576 = center, 2097152 = right
        table.setTextAlignInColumn(0, 1048576);
        table.setTextAlignInColumn(1, 2097152);
        table.setTextAlignInColumn(3, 2097152);
        table.setTextAlignInColumn(5, 1048576);

        return table;
    }

    /**
     * Builds one divider row with one cell per column: an edge cell, 4 middle cells (6 on wide
     * pages) and another edge cell, giving 6 or 8 cells to match the column widths. The middle
     * cells always take the orange color; the edge cells take it only after the employee's last
     * date block and take the divider color otherwise.
     */
    private List<Cell> getDividerRow(Font font, boolean isWidePage, boolean isLastBlockForEmpl) {
        int totalColumn = isWidePage ? 6 : 4;
        List<Cell> rowData = new ArrayList<Cell>();
        Cell dividerCell = new Cell(font);
        dividerCell.setPadding(-4.0f);
        dividerCell.setBgColor(isLastBlockForEmpl ? context.getResources().getColor(R.color.orange) :
                context.getResources().getColor(R.color.time_list_divaider_color)); // Divider color
        rowData.add(dividerCell);

        for (int i = 0; i < totalColumn; i++) {
            dividerCell = new Cell(font);
            dividerCell.setPadding(-3.5f);
            dividerCell.setBgColor(context.getResources().getColor(R.color.orange)); // Orange color
            rowData.add(dividerCell);
        }

        dividerCell = new Cell(font);
        dividerCell.setPadding(-4.0f);
        dividerCell.setBgColor(isLastBlockForEmpl ? context.getResources().getColor(R.color.orange) :
                context.getResources().getColor(R.color.time_list_divaider_color)); // Divider color
        rowData.add(dividerCell);

        return rowData;
    }

    /**
     * Draws the employee band on the page where the table began: a filled 24-point box, a 2-point
     * line under it, the photo or initials, the name and the weekly totals aligned to the right.
     * Everything is placed from the stored start point plus topMargin, so this must run before
     * topMargin changes.
     */
    private void addHeader(ReportDataForEmployee employeeData) throws Exception {
        // On Letter, rectMaxX is 612 - 10 - 12 = 590 and the band width is 590 - 22 = 568,
        // matching the table's column widths.
        float rectMaxX = (currentPageWidth - PAGE_PADDING_RIGHT - 12);

        Box b = new Box();
        b.setPosition(employeeData.tableStartPosition.getX(), employeeData.tableStartPosition.getY() + topMargin);
        b.setFillShape(true);
        b.setColor(context.getResources().getColor(R.color.employee_details_cell_bg_color));

        float rectWidth = (rectMaxX - PAGE_PADDING_RIGHT - 12);
        b.setSize(rectWidth, 24);
        b.drawOn(employeeData.startPage);

        // Orange line
        Box ob = new Box();
        ob.setPosition(employeeData.tableStartPosition.getX(), employeeData.tableStartPosition.getY() + topMargin + 24);
        ob.setFillShape(true);
        ob.setColor(16753920);
        ob.setSize(rectWidth, 2);
        ob.drawOn(employeeData.startPage);

        // Employee photo, or initials when there is none
        if (employeeData.getEmployeePhoto() != null) {
            addEmployeeImage(employeeData.getEmployeePhoto().getLocalFilePath(), 25.0f, 25.0f,
                    employeeData.tableStartPosition.getX() + 24, employeeData.tableStartPosition.getY() + topMargin + 20);
        } else {
            drawCircleWithName(employeeData.tableStartPosition.getX() + 13,
                    employeeData.tableStartPosition.getY() + topMargin + 13,
                    employeeData.getEmployee().getNameAbbreviation());
        }

        String employeeName = getEmployeeName(employeeData.getEmployee());
        TextLine employeeNameTl = new TextLine(boldFont, employeeName);
        employeeNameTl.setColor(16777215);
        employeeNameTl.setFontSize(FONT_SIZE_NORMAL);
        employeeNameTl.setPosition(employeeData.tableStartPosition.getX() + 45,
                employeeData.tableStartPosition.getY() + topMargin + 16);
        employeeNameTl.drawOn(employeeData.startPage);

        // Totals come from the employee's time entries for the week of startDate; a null or empty
        // list draws neither totals nor the label.
        List<PayTypeDetail> payTypeDetailList = RemotePayrollHelper.getWeeklyTotalDetails(
                employeeData.getTimeEntryList(), startDate);

        if (payTypeDetailList != null && !payTypeDetailList.isEmpty()) {
            // Totals are laid out right to left from rectMaxX - 15: each text goes left of the
            // cursor, its circle 10 points further left, then a 10-point gap follows. Walking the
            // list backwards keeps list order from left to right. On Letter, a 30-point text lands
            // at 545, its circle at 535, and the next cursor is 525.
            float totalXPos = rectMaxX - 15;
            for (int index = payTypeDetailList.size() - 1; index >= 0; index--) {
                String totalStr = Utility.roundOff(payTypeDetailList.get(index).getTimeUnits()) + " " +
                        payTypeDetailList.get(index).getPayTypeAbbreviation();

                TextLine totalTl = new TextLine(regularFont, totalStr);
                totalTl.setColor(16777215);
                totalTl.setFont(boldFont);
                totalTl.setFontSize(FONT_SIZE_NORMAL);

                totalXPos -= totalTl.getWidth();
                totalTl.setPosition(totalXPos,
                        employeeData.tableStartPosition.getY() + topMargin + 16);
                totalTl.drawOn(employeeData.startPage);

                // Colored circle
                Point point = new Point(50d, 50d);
                point.setShape(Point.CIRCLE);
                point.setFillShape(true);
                // parseColor throws on a color string it cannot read, and that exception ends the
                // whole report in onReportFailure.
                point.setColor(Color.parseColor(payTypeDetailList.get(index).getPayTypeColor()));

                totalXPos -= 10;

                // Circle Outline
                point.setPosition(totalXPos,
                        employeeData.tableStartPosition.getY() + topMargin + 12);
                point.drawOn(employeeData.startPage);

                // Circle
                point.setRadius(5f);
                point.drawOn(employeeData.startPage);

                totalXPos -= 10;
            }

            // The label sits left of all the totals, so it is drawn last, once the cursor has
            // passed them.
            TextLine totalTl = new TextLine(regularFont, "Weekly Totals");
            totalTl.setColor(16777215);
            totalTl.setFont(boldFont);
            totalTl.setFontSize(FONT_SIZE_NORMAL);

            totalXPos -= totalTl.getWidth();
            totalTl.setPosition(totalXPos,
                    employeeData.tableStartPosition.getY() + topMargin + 16);
            totalTl.drawOn(employeeData.startPage);
        }
    }

    /**
     * Formats the name as "(#code) Last; First Middle" and skips empty parts: code 7 with last
     * name A and first name B gives "(#7) A; B", and with no last name "(#7) B".
     */
    private String getEmployeeName(Employee employee) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("(#").append(employee.getCode()).append(") ");

        if (!Utility.isEmpty(employee.getLastName())) {
            stringBuilder.append(employee.getLastName());
            stringBuilder.append("; ");
        }

        if (!Utility.isEmpty(employee.getFirstName())) {
            stringBuilder.append(employee.getFirstName());
        }

        if (!Utility.isEmpty(employee.getMiddleName())) {
            stringBuilder.append(" ");
            stringBuilder.append(employee.getMiddleName());
        }

        return stringBuilder.toString();
    }

    /**
     * Draws the initials on a disc: a radius 19 disc with a radius 18 disc of another color on top
     * leaves a 1-point ring, then the initials are drawn at size 20, 13 left of the center and 6
     * below it. It always draws on currentPage, and errors are only logged.
     */
    private void drawCircleWithName(float x, float y, String empInitials) {
        try {
            Point p = new Point(x, y);
            p.setShape(Point.CIRCLE);
            p.setFillShape(true);
            p.setColor(0); // Outer radius
            p.setRadius(19f);
            p.drawOn(currentPage);

            p.setRadius(18f);   // Filled radius
            p.setColor(16777215);
            p.drawOn(currentPage);

            TextLine tl = new TextLine(boldFont, empInitials);
            tl.setFontSize(20f);
            tl.setPosition(p.getX() - 13, y + 6);
            tl.drawOn(currentPage);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Toggles the cursor between the middle column and the left padding. The middle is (2 x width
     * + left + right) / 4, which is (1224 + 40) / 4 = 316 on Letter; a cursor at or left of it
     * moves there, and one right of it goes back to 30.
     */
    private void moveToCenterHorizontally() {
        float centerPoint = ((currentPageWidth * 2) + PAGE_PADDING_LEFT + PAGE_PADDING_RIGHT) / 4;
        if (currentXPos <= centerPoint) {
            currentXPos = centerPoint;
        } else {
            currentXPos = PAGE_PADDING_LEFT;
        }
    }

    /**
     * Resets X and moves down by height + lineSpacing. If that would pass the page height, a new
     * page is added instead, the cursor lands at its top, and true is returned.
     */
    private boolean moveToNextLine(float height) {
        currentXPos = PAGE_PADDING_LEFT;
        if (currentYPos + height + lineSpacing > currentPageHeight) {
            addNewPage();
            return true;
        } else {
            currentYPos = currentYPos + height + lineSpacing;
        }

        return false;
    }

    /**
     * Draws pageCount inside a 23 x 23 box at (25, 25), in 12-point Helvetica Bold starting at
     * (33, 41); a new core font object is made on each call.
     */
    private void drawPageNumberAtTop() {
        try {
            Box b = new Box();
            b.setPosition(PAGE_PADDING_LEFT - 5, PAGE_PADDING_TOP - 5);
            b.setFillShape(true);
            b.setColor(context.getResources().getColor(R.color.page_number_bg_color));
            b.setSize(23, 23);
            b.drawOn(currentPage);

            Font regularNumberFont = new Font(pdfDocument, CoreFont.HELVETICA_BOLD);
            TextLine tl = new TextLine(regularFont, String.valueOf(pageCount));
            tl.setColor(16777215);
            tl.setFont(regularNumberFont);
            tl.setFontSize(12);
            tl.setPosition(PAGE_PADDING_LEFT + 3, PAGE_PADDING_TOP + 11);
            tl.drawOn(currentPage);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Draws a JPEG, PNG or BMP file scaled to width x height, with its corner at (xPos - 10, yPos
     * - 10). The type comes from the subtype of the MIME type the decoder reports, so "image/png"
     * gives "png" and type 1. Other types or a missing file draw nothing, and errors are only
     * logged. Scaling divides the target size by the image size, so a 120-point-wide image drawn
     * 30 wide scales by 0.25.
     */
    private void addImage(String filePath, float width, float height, float xPos, float yPos) {
        try {
            Image img = null;

            final BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(filePath, options);
            String mimeType = options.outMimeType;
            mimeType = mimeType.substring(mimeType.lastIndexOf('/') + 1, mimeType.length());

            // Image types: 0 = JPG, 1 = PNG, 2 = BMP
            int type = -1;
            if (mimeType != null) {
                type = (mimeType.equalsIgnoreCase("jpg") || mimeType.equalsIgnoreCase("jpeg")) ? 0 : -1;
                type = (mimeType.equalsIgnoreCase("png")) ? 1 : type;
                type = (mimeType.equalsIgnoreCase("bmp")) ? 2 : type;
            }

            if (type == -1) {
                return;
            }

            File imgFile = new File(filePath);
            if (imgFile.exists()) {
                FileInputStream fis = new FileInputStream(imgFile);
                BufferedInputStream stream = new BufferedInputStream(fis);
                img = new Image(pdfDocument, stream, type);
                img.setPosition(xPos - 10, yPos - 10);
                float scaleByX = (width / img.getWidth());
                float scaleByY = (height / img.getHeight());
                img.scaleBy(scaleByX, scaleByY);
                img.drawOn(currentPage);

                stream.close();
                fis.close();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Works like addImage, but the target box adds imageMargin on each side, so a 25 x 25 request
     * fills 35 x 35, and the image moves 30 left and 25 up from the given point. From addHeader
     * this puts it at start x - 6 and band top - 5, drawn on currentPage.
     */
    private void addEmployeeImage(String filePath, float width, float height, float xPos, float yPos) {
        try {
            Image img = null;
            float imgBoxWidth = width + (imageMargin * 2);
            float imgBoxHeight = height + (imageMargin * 2);

            final BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(filePath, options);
            String mimeType = options.outMimeType;
            mimeType = mimeType.substring(mimeType.lastIndexOf('/') + 1, mimeType.length());

            // Image types: 0 = JPG, 1 = PNG, 2 = BMP
            int type = -1;
            if (mimeType != null) {
                type = (mimeType.equalsIgnoreCase("jpg") || mimeType.equalsIgnoreCase("jpeg")) ? 0 : -1;
                type = (mimeType.equalsIgnoreCase("png")) ? 1 : type;
                type = (mimeType.equalsIgnoreCase("bmp")) ? 2 : type;
            }

            if (type == -1) {
                return;
            }

            File imgFile = new File(filePath);
            if (imgFile.exists()) {
                FileInputStream fis = new FileInputStream(imgFile);
                BufferedInputStream stream = new BufferedInputStream(fis);
                img = new Image(pdfDocument, stream, type);
                img.setPosition(xPos - 30, yPos - 25);
                float scaleByX = (imgBoxWidth / img.getWidth());
                float scaleByY = (imgBoxHeight / img.getHeight());
                img.scaleBy(scaleByX, scaleByY);
                img.drawOn(currentPage);

                stream.close();
                fis.close();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Formats the time with the system date pattern and adds an ordinal suffix to the day. It
     * finds "dd" in the pattern and takes the two characters at that index from the formatted
     * text. This relies on the pattern containing dd and on the text before the day being as long
     * as the pattern before it. With "MM/dd/yyyy" the day sits at index 3, and "02" becomes
     * "02nd".
     */
    private String getHeaderDate(long timeInMiliSeconds) {
        String dataFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true);
        String dateString = DateConversion.fromLongToString(timeInMiliSeconds, dataFormat);
        int dayOfMonth = dataFormat.indexOf("dd");
        String oldManipulatedDateString = dateString.substring(dayOfMonth, dayOfMonth + 2);
        String newManipulatedDateString = String.format("%s%s", oldManipulatedDateString,
                getDaySuffix(oldManipulatedDateString));
        String finalDateString = dateString.substring(0, dayOfMonth) + newManipulatedDateString
                + dateString.substring(dayOfMonth + 2);

        return finalDateString;
    }

    /**
     * Expects a two-digit day. A leading 1 (10 to 19) always gets "th"; otherwise the last digit
     * decides, so "01" gives "st", "22" gives "nd", "13" gives "th" and "30" gives "th".
     */
    private String getDaySuffix(String day) {
        if (day.charAt(0) == '1') {
            return "th";
        }
        switch (day.charAt(1)) {
            case '1':
                return "st";
            case '2':
                return "nd";
            case '3':
                return "rd";
            default:
                return "th";
        }
    }
}
