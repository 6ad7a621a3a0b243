/*
 * Builds a labor detail PDF with the pdfjet library on a worker thread, writes it to the app's
 * cache directory, and reports the file path or an error to a receiver on the main thread. Callers
 * set dates, employee data, columns and layout options, then call generateReport. The worker opens
 * the file and PDF, adds the first page, and draws one paginated table per employee. It then adds
 * an optional signature band and a grand totals band. All drawing methods share the current page,
 * the x and y cursor, the fonts and the last table bottom held in fields, so the order of calls
 * matters. Each employee band adds that employee's weekly totals to a shared list, and the grand
 * totals are summed from that list.
 */
package com.telbeFen.ReportSection.LaborDetail.TableBased;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.PayType;
import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HelperEntities.PayTypeDetail;
import com.telbeFen.R;
import com.telbeFen.ReportSection.IReportStatusReceiver;
import com.telbeFen.ReportSection.LaborDetail.ILabourDetailReportGenerator;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * All drawing state lives in instance fields that the worker thread reads and writes, so two
 * generateReport runs at once on one instance would write the same fields.
 */
public class ReportGenerator implements ILabourDetailReportGenerator {

    public static final String CLASS_TAG = "ReportGenerator";
    /**
     * Used only as the size regularFont is set back to at the end of addPageFooter; text lines
     * here set size 10 directly.
     */
    private final float FONT_SIZE_NORMAL = 10;
    /**
     * Applied to regularFont while the footer is drawn, although each footer text line sets its
     * own size of 9.
     */
    private final float FONT_SIZE_FOOTER = 4;
    /**
     * Paddings are in PDF points, with y growing down the page. The left and top paddings also
     * anchor the page number box, the header text and the first table, which starts at top + 30.
     */
    private final float PAGE_PADDING_LEFT = 30;
    private final float PAGE_PADDING_TOP = 30;
    private final float PAGE_PADDING_BOTTOM = 10;
    private final float PAGE_PADDING_RIGHT = 10;
    /**
     * Bottom y of the last drawn table or message. The grand totals band is placed at +25 and the
     * signature band at +60 from this value.
     */
    private float lastDrawTableYPos;
    private PDF pdfDocument;
    private float currentXPos;
    private float currentYPos;
    private float currentPageWidth;
    private float currentPageHeight;
    private Page currentPage;
    private Font regularFont;
    private Font boldFont;

    /**
     * Incremented by each addNewPage and drawn in the top left box. It is never reset, so it keeps
     * counting across runs of one instance.
     */
    private int pageCount = 0;

    /**
     * Extra vertical offset added to a new table and its employee band. It is 0 before the first
     * table and PAGE_PADDING_TOP after each finished table, so the next employee starts 30 points
     * below the previous table.
     */
    private float topMargin;    // for real time table pagination

    private Context context = null;
    private String reportFileName = null;
    /**
     * The box the company logo is scaled into; both sides are 30 points.
     */
    private float companyImageWidth;
    private float companyImageHeight;
    /**
     * Added to every advance made by moveToNextLine.
     */
    private float lineSpacing;
    /**
     * Added on each side of an employee photo, so a 25 point photo is drawn 35 points square.
     */
    private float imageMargin;

    /**
     * Read from preferences at the start of each run and drawn right-aligned in the header.
     */
    private String companyName = "";
    private String reportTypeLabel = "Labour Detail Report";
    /**
     * The three colors lose their first character when they contain '#' at the start of a run, so
     * "#EFA41F" becomes "EFA41F"; later runs find no '#' and leave them as they are.
     */
    private String highlightHexColor = "#EFA41F";
    private String labelHexColor = "#3A3A3A";
    private String valueHexColor = "#AAAAAA";

    /**
     * Millisecond timestamps, passed to Date and to the weekly totals helper; the header shows
     * them as a range.
     */
    private long startDate = 0;
    private long endDate = 0;

    private IReportStatusReceiver reportStatusReceiver;

    /**
     * One entry per employee table. It must be non-null whenever the employee id list is
     * non-empty, because its size is read.
     */
    private List<ReportDataForEmployee> reportDataForEmployeeList;
    /**
     * Only its null or empty state is checked. When it is empty, no table or "no records" message
     * is drawn.
     */
    private List<Long> selectedEmployeeIdList;
    /**
     * Recreated by addReportContent on each run. addHeader appends each drawn employee's weekly
     * totals, and GrandTotalsOfPayTypes sums them per pay type.
     */
    private List<PayTypeDetail> globalPayTypeDetailList;
    private PDFConstants.PageDimensionType pageDimensionType;
    private PDFConstants.ReportType reportType;
    private PDFConstants.EmployeePhoto employeePhoto;
    private PDFConstants.Signature signature;
    private PDFConstants.Comments comments;
    private PDFConstants.Attendance attendance;
    /**
     * The setter keeps the caller's list, so the reordering done while drawing changes the
     * caller's own list too.
     */
    private List<Integer> pdfReportDataColumnList;
    /**
     * Rebuilt for each employee with the ids 0 through 7 when attendance is on.
     */
    private List<Integer> pdfReportDataAttendanceColumnList;

    /**
     * Only layout defaults are set here. Data and options come from the setters, which must run
     * before generateReport.
     */
    public ReportGenerator() {
        companyImageWidth = 30;
        companyImageHeight = 30;
        lineSpacing = 3;
        topMargin = 0;
        imageMargin = 5;
        currentXPos = 0;
        currentYPos = 0;
        pdfDocument = null;
        currentPage = null;
        regularFont = null;
        boldFont = null;
        reportStatusReceiver = null;
        reportDataForEmployeeList = null;
        pageDimensionType = null;
        reportType = null;
        employeePhoto = null;
        signature = null;
        comments = null;
        attendance = null;
        globalPayTypeDetailList = null;
        selectedEmployeeIdList = null;
        lastDrawTableYPos = 0;
        currentPageWidth = 0;
        currentPageHeight = 0;


    }

    @Override
    public void setReportStatusReceiver(IReportStatusReceiver reportStatusReceiver) {
        this.reportStatusReceiver = reportStatusReceiver;
    }

    /**
     * This setter and the group, job, cost code, GL account, department, certified class and pay
     * type list setters store nothing. Only the employee ids, dates, data and layout options
     * affect the output.
     */
    @Override
    public void setGroupId(long groupId) {
        return;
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
    public void setEmployeeIdList(List<Long> employeeIdList) {

        this.selectedEmployeeIdList = employeeIdList;
        return;
    }

    @Override
    public void setGroupIdList(List<Long> groupIdList) {
        return;
    }

    @Override
    public void setJobIdList(List<Long> jobIdList) {
        return;
    }

    @Override
    public void setCostCodeIdList(List<Long> costCodeIdList) {
        return;
    }

    @Override
    public void setGLAccountIdList(List<Long> GLAccountIdList) {
        return;
    }

    @Override
    public void setDepartmentIdList(List<Long> departmentIdList) {
        return;
    }

    @Override
    public void setCertifiedClassesIdList(List<Long> certifiedClassesIdList) {
        return;
    }

    @Override
    public void setPayTypeIdList(List<Long> payTypeIdList) {
        return;
    }

    /**
     * Returns null in every case. The context is kept for asset, resource and cache directory
     * access on the worker.
     */
    @Override
    public String generateReport(Context context) {
        this.context = context;

        // Report generation runs on a worker thread
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                reportGenerationThread();
            }
        });
        // The work runs later on a worker thread. generateReport returns before the file exists,
        // and the result arrives only through onReportSuccess or onReportFailure, on the main thread.
        worker.start();

        return null;
    }

    @Override
    public void setPDFReportDataList(List<ReportDataForEmployee> pdfReportDataList) {
        this.reportDataForEmployeeList = pdfReportDataList;
    }

    @Override
    public void setPDFReportDataColumnList(List<Integer> pdfReportDataColumnList) {
        this.pdfReportDataColumnList = pdfReportDataColumnList;
    }

    /**
     * Read by addNewPage together with the report type to choose the page width and height.
     */
    @Override
    public void setPageDimension(PDFConstants.PageDimensionType pageDimensionType) {
        this.pageDimensionType = pageDimensionType;
    }

    @Override
    public void setPageReportType(PDFConstants.ReportType reportType) {
        this.reportType = reportType;
    }

    /**
     * Switched on in addHeader, so a null value there throws and the report fails.
     */
    @Override
    public void setEmployeePhoto(PDFConstants.EmployeePhoto employeePhoto) {
        this.employeePhoto = employeePhoto;
    }

    @Override
    public void setSignature(PDFConstants.Signature signature) {
        this.signature = signature;
    }

    /**
     * Compared with ==, so a null value behaves like False.
     */
    @Override
    public void setComments(PDFConstants.Comments comments) {
        this.comments = comments;
    }

    /**
     * Compared with ==, so a null value behaves like False.
     */
    @Override
    public void setAttendance(PDFConstants.Attendance attendance) {
        this.attendance = attendance;
    }

    /**
     * Body of the worker thread. It builds the file name, opens the cache file, draws everything
     * through addReportContent, then flushes and closes. Any exception, including the
     * RuntimeException that addReportContent rethrows, is logged and sent to the receiver as its
     * toString text.
     */
    private void reportGenerationThread() {

        try {

            // Read once per run; every page header draws this value.
            companyName = AppPref.getInstance().getValue("Name");

            getReportPdfDetails();

            // Only the first character is removed, whether or not it is the '#'.
            if (!Utility.isEmpty(highlightHexColor) && highlightHexColor.contains("#")) {

                highlightHexColor = highlightHexColor.substring(1, highlightHexColor.length());
            }

            if (!Utility.isEmpty(labelHexColor) && labelHexColor.contains("#")) {

                labelHexColor = labelHexColor.substring(1, labelHexColor.length());
            }

            if (!Utility.isEmpty(valueHexColor) && valueHexColor.contains("#")) {

                valueHexColor = valueHexColor.substring(1, valueHexColor.length());
            }

            // The report is always written under the app's cache directory, which is created if it
            // is absent.
            File reportDirectory = context.getCacheDir();
            if (!reportDirectory.exists()) {

                reportDirectory.mkdir();
            }

            File reportFile = new File(reportDirectory, reportFileName);
            // A file left with the same name by an earlier run is removed before writing.
            if (reportFile.exists()) {

                reportFile.delete();
            }

            OutputStream out = new FileOutputStream(reportFile);
            pdfDocument = new PDF(out);

            addReportContent();

            // The PDF data is written to the stream here, so this must come before the stream is
            // closed.
            pdfDocument.flush();

            out.close();

            if (null != reportStatusReceiver) {

                // The receiver is copied into a final local so the posted Runnable can capture it.
                final IReportStatusReceiver receiver = reportStatusReceiver;
                final String reportPath = reportFile.getAbsolutePath();
                // Posting to the main looper makes onReportSuccess run on the UI thread, after the
                // file has been closed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReportSuccess(reportPath);
                    }
                });
            }

        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);

            if (null != reportStatusReceiver) {

                final IReportStatusReceiver receiver = reportStatusReceiver;
                final String message = e.toString();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReportFailure(message);
                    }
                });
            }
        }
    }

    /**
     * The file name is the preference value for the selected payroll group, an underscore, the
     * current date in the system format and ".pdf", for example "<group>_<date>.pdf".
     */
    private void getReportPdfDetails() {

        String currentDateString = DateConversion.getCurrentDate(RemotePayrollHelper.getInstance().getSystemDateFormat(true));

        reportFileName = AppPref.getInstance().getValue("CurrentSelectedPayRollGroupName") + "_" + currentDateString + ".pdf";
    }

    /**
     * Starts a page sized by orientation and paper type, puts the cursor back at the top left
     * padding, reloads both fonts, and draws the header and footer. It returns false if anything
     * throws, after logging.
     */
    private boolean addNewPage() {

        boolean isSuccess = false;

        try {

            if (currentPage != null) {

                currentPage.save();
            }

            // Sizes are in points at 72 per inch: Letter is 612 by 792, Legal 612 by 1008 and
            // Tabloid 792 by 1224. Landscape swaps width and height.
            switch (reportType) {
                case Landscape:

                    switch (pageDimensionType) {
                        case Letter:
                            currentPageWidth = 792.00f;
                            currentPageHeight = 612.00f;
                            break;

                        case Legal:
                            currentPageWidth = 1008.00f;
                            currentPageHeight = 612.00f;
                            break;

                        case Tabloid:
                            currentPageWidth = 1224.00f;
                            currentPageHeight = 792.00f;
                            break;
                    }

                    break;

                case Portrait:

                    switch (pageDimensionType) {
                        case Letter:
                            currentPageWidth = 612.00f;
                            currentPageHeight = 792.00f;
                            break;

                        case Legal:
                            currentPageWidth = 612.00f;
                            currentPageHeight = 1008.00f;
                            break;

                        case Tabloid:
                            currentPageWidth = 792.00f;
                            currentPageHeight = 1224.00f;
                            break;
                    }

                    break;
            }

            currentPage = new Page(pdfDocument, new float[]{currentPageWidth, currentPageHeight});

            currentXPos = PAGE_PADDING_LEFT;
            currentYPos = PAGE_PADDING_TOP;

            // Increment the current page count
            pageCount++;

            // Both fonts are read from assets again for each page, replacing the fields with new
            // size 8 fonts.
            InputStream inputFont = null;

            inputFont = new BufferedInputStream(context.getAssets().open("myriadproregular.ttf"));
            regularFont = new Font(pdfDocument, inputFont, true);
            inputFont.close();
            regularFont.setSize(8.0f);

            inputFont = new BufferedInputStream(context.getAssets().open("myriadprobold.ttf"));
            boldFont = new Font(pdfDocument, inputFont, true);
            inputFont.close();
            boldFont.setSize(8.0f);

            addPageHeader();

            addPageFooter();

            isSuccess = true;

        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        return isSuccess;
    }

    /**
     * Lays out two header rows. The first holds the date range at x + 25, the address in the
     * center column with the logo to its left, and the company name flush right. The second holds
     * the report label and the city, state and zip. A failure stops the rest of the header, but
     * the page stays.
     */
    private void addPageHeader() {

        try {

            currentXPos = PAGE_PADDING_LEFT + 0;
            currentYPos = PAGE_PADDING_TOP + 0;

            // Draw page number on top
            drawPageNumberAtTop();

            Date d = new Date(startDate);
            String monthName = (String) android.text.format.DateFormat.format("MMM", d);
            String day = (String) android.text.format.DateFormat.format("dd", d);
            String year = (String) android.text.format.DateFormat.format("yyyy", d);

            d = new Date(endDate);
            String sMonthName = (String) android.text.format.DateFormat.format("MMM", d);
            String eDay = (String) android.text.format.DateFormat.format("dd", d);
            String sYear = (String) android.text.format.DateFormat.format("yyyy", d);

            // The drawn range uses getHeaderDate for both ends, giving start - end with ordinal
            // days.
            year = getHeaderDate(startDate) + " - " + getHeaderDate(endDate);

            TextLine textLine = new TextLine(boldFont, year);
            textLine.setColor(0x000000);
            textLine.setFontSize(10);  //FONT_SIZE_NORMAL
            textLine.setPosition(currentXPos + 25, currentYPos + 5);
            textLine.drawOn(currentPage);

            // Moves x to about half the page width. For 612 wide, (30 + 1224 + 10) / 4 = 316, so
            // the address starts at 324.
            moveToCenterHorizontally();

            AppPref appPref = AppPref.getInstance();

            String empAddress = appPref.getValue("Address");

            textLine = new TextLine(regularFont, empAddress);
            textLine.setColor(0xD3D3D3);
            textLine.setFontSize(10);  //FONT_SIZE_NORMAL
            textLine.setPosition(currentXPos + 8, currentYPos + 5);
            textLine.drawOn(currentPage);

            String companyLogoFilePath = appPref.getValue("CompanyLogoFilePath");

            // With x at 316 and y at 30, the start point is (296, 35), and addImage subtracts 10
            // more, so the logo's corner is at (286, 25), scaled to 30 by 30.
            addImage(companyLogoFilePath, companyImageWidth, companyImageHeight, currentXPos - 20, currentYPos + 5);

            textLine = new TextLine(regularFont, companyName);
            textLine.setColor(0xD3D3D3);
            textLine.setFontSize(10);  //FONT_SIZE_NORMAL
            // Right alignment: for a 612 wide page and a 100 point wide name, x = 612 - 100 - 10 -
            // 10 = 492.
            float x = currentPageWidth - textLine.getWidth() - 10 - PAGE_PADDING_RIGHT;
            textLine.setPosition(x, currentYPos + 5);
            textLine.drawOn(currentPage);
            // Resets x to the left padding and moves y down by the text height plus lineSpacing
            // for the second header row.
            moveToNextLine(textLine.getHeight());

            textLine = new TextLine(regularFont, reportTypeLabel);
            textLine.setColor(0xD3D3D3);
            textLine.setFontSize(10);  //FONT_SIZE_NORMAL
            textLine.setPosition(currentXPos + 25, currentYPos + 5);
            textLine.drawOn(currentPage);

            moveToCenterHorizontally();

            String city = appPref.getValue("City");
            String state = appPref.getValue("State");
            String zip = appPref.getValue("Zip");

            String cityStateZip = city + ", " + state + " " + zip;

            textLine = new TextLine(regularFont, cityStateZip);
            textLine.setColor(0xD3D3D3);
            textLine.setFontSize(10);  //FONT_SIZE_NORMAL
            textLine.setPosition(currentXPos + 8, currentYPos + 5);
            textLine.drawOn(currentPage);

        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Draws the version text at the bottom left and the printed-on time at the bottom right. The
     * cursor y is saved and restored, so drawing continues where the header left it.
     */
    private void addPageFooter() {

        try {

            float previousY = currentYPos;

            // With the two steps, the footer's y is the page height minus 10, for example 782 on a
            // 792 tall page.
            currentYPos = currentPageHeight - PAGE_PADDING_BOTTOM - 10;

            currentYPos = currentYPos + 10;

            float defaultFontSize = FONT_SIZE_NORMAL;

            regularFont.setSize(FONT_SIZE_FOOTER);

            String footerText = "hh2RemotePayroll v" + Utility.getAppVersion(context);

            TextLine textLine = new TextLine(regularFont, footerText);
            textLine.setColor(0xD3D3D3);
            textLine.setFontSize(9);
            textLine.setPosition(PAGE_PADDING_LEFT - 10, currentYPos);
            textLine.drawOn(currentPage);

            TimeZone tz = Calendar.getInstance().getTimeZone();
            // The zone name is the long form of the device's default zone, daylight or standard as
            // now in effect.
            footerText = " Printed On " + DateConversion.getCurrentDate(RemotePayrollHelper.getInstance().getSystemDateFormat(true, " - hh:mm a")) + " " + tz.getDisplayName(tz.inDaylightTime(new Date()), TimeZone.LONG);

            textLine = new TextLine(regularFont, footerText);
            textLine.setColor(0xD3D3D3);
            textLine.setFontSize(9);
            // Right alignment like the company name: page width minus text width minus 20.
            float footerXCoord = currentPageWidth - textLine.getWidth() - PAGE_PADDING_RIGHT - 10 - 0;
            textLine.setPosition(footerXCoord, currentYPos);
            textLine.drawOn(currentPage);

            currentYPos = previousY;

            // After this, regularFont has size 10 instead of the 8 set in addNewPage, until fonts
            // are next reloaded.
            regularFont.setSize(defaultFontSize);
        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Runs the content phases in a fixed order: a fresh totals list, the first page, the employee
     * tables, the signature band and the grand totals. Any failure is rethrown so the worker
     * reports it.
     */
    private void addReportContent() {

        try {

            globalPayTypeDetailList = new ArrayList<>();

            addNewPage();

            addLaborDetailReportContents();

            // The signature and grand total bands are both placed relative to lastDrawTableYPos on
            // the current page. If signature is null this switch throws and the report fails.
            switch (signature) {

                case True:
                    addSignatureLabel();
                    break;
                case False:
                    break;
            }

            // Called on every run, so a report with no totals still shows the "Grand Totals" band
            // with no entries.
            GrandTotalsOfPayTypes();

        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Draws one table per employee, continuing each over new pages, and leaves lastDrawTableYPos
     * at the bottom of the last table. With no employee ids it returns at once, and the later
     * bands are placed under the header.
     */
    private void addLaborDetailReportContents() {

        try {

            lastDrawTableYPos = currentYPos;

            if (null == selectedEmployeeIdList || selectedEmployeeIdList.size() == 0) {

                return;
            }

            // First table's origin is (25, 60). With topMargin 0, initiateTable puts the rows at y
            // 84, just under the 24 point employee band that spans 60 to 84.
            Point startPos = new Point();
            startPos.setX(PAGE_PADDING_LEFT - 5);
            startPos.setY(PAGE_PADDING_TOP + 30);

            if (reportDataForEmployeeList.size() == 0) {

                moveToNextLine(50);
                moveToCenterHorizontally();

                TextLine textLine = new TextLine(regularFont, "NO RECORDS AVAILABLE!! ");
                textLine.setColor(0xFFA500);
                // Centers the message: for a 612 wide page and a 120 point wide text, x = 306 - 60
                // = 246, then 8 more.
                float xCoord = currentPageWidth / 2 - textLine.getWidth() / 2;
                textLine.setPosition(xCoord + 8, currentYPos);
                textLine.drawOn(currentPage);

                moveToNextLine(textLine.getHeight());

                currentXPos = PAGE_PADDING_LEFT;

                lastDrawTableYPos = currentYPos;

            } else {

                // Remove duplicate column-ids
                Set<Integer> set = new HashSet<>();
                set.addAll(pdfReportDataColumnList);

                pdfReportDataColumnList.clear();
                pdfReportDataColumnList.addAll(set);

                // Sort list
                Collections.sort(pdfReportDataColumnList);

                // Take these three columns out of the list and add them at the beginning, to ensure order
                List<Integer> excludeList = new ArrayList<>();
                excludeList.add(19);
                excludeList.add(27);
                excludeList.add(25);

                pdfReportDataColumnList.removeAll(excludeList);

                // Remove column 18 from the list, if exists
                if (pdfReportDataColumnList.contains(18)) {

                    // Passing an Integer object selects remove(Object), so the value 18 is removed
                    // rather than the element at index 18.
                    pdfReportDataColumnList.remove(new Integer(18));
                }

                // Add exclude list
                pdfReportDataColumnList.addAll(0, excludeList);

                for (ReportDataForEmployee employeeData : reportDataForEmployeeList) {

                    // Every employee gets the same list object, so all tables share one column
                    // order.
                    employeeData.setColumnList(pdfReportDataColumnList);

                    // Add list of attendance-columns, if needed
                    if (attendance == PDFConstants.Attendance.True) {

                        pdfReportDataAttendanceColumnList = new ArrayList<>();
                        pdfReportDataAttendanceColumnList.add(0);
                        pdfReportDataAttendanceColumnList.add(1);
                        pdfReportDataAttendanceColumnList.add(2);
                        pdfReportDataAttendanceColumnList.add(3);
                        pdfReportDataAttendanceColumnList.add(4);
                        pdfReportDataAttendanceColumnList.add(5);
                        pdfReportDataAttendanceColumnList.add(6);
                        pdfReportDataAttendanceColumnList.add(7);

                        employeeData.setAttendanceColumnList(pdfReportDataAttendanceColumnList);
                    }

                    List<List<Cell>> tableList = new ArrayList<>();

                    boolean isComment = false;
                    boolean isAttendance = false;

                    if (comments == PDFConstants.Comments.True) {

                        isComment = true;
                    }

                    if (attendance == PDFConstants.Attendance.True) {

                        isAttendance = true;
                    }


                    // The cells are built with the current fonts and page width. An employee with
                    // no rows is skipped, so no band is drawn and that employee adds nothing to
                    // the grand totals.
                    tableList.addAll(employeeData.getTableBasedData(pdfDocument, boldFont, regularFont, currentPageWidth,
                            isComment, isAttendance));

                    if (tableList.size() == 0) {

                        continue;
                    }

                    Table table = initiateTable(startPos, tableList);

                    // Store table-start-position & current page in which the table starts
                    employeeData.tableStartPosition = startPos;
                    // Kept so addHeader can draw the band on the page where this table began,
                    // after the first drawOn has shown where the rows ended.
                    employeeData.startPage = currentPage;

                    boolean isFirstPage = true;

                    while (true) {

                        // Draws the rows that fit on this page and returns the point where drawing
                        // stopped. After the last page, that point becomes the next employee's
                        // start.
                        startPos = table.drawOn(currentPage);

                        lastDrawTableYPos = startPos.getY();

                        // For a 612 wide page, drawTableWidth is 590, and the rule below the rows
                        // runs from x 25 for 568 points.
                        float drawTableWidth = currentPageWidth - PAGE_PADDING_RIGHT - 12;

                        // Draw line below table
                        Box box = new Box();
                        box.setPosition(PAGE_PADDING_LEFT - 5, lastDrawTableYPos);
                        box.setFillShape(true);
                        box.setColor(0xFFA500);

                        box.setSize(drawTableWidth - 10 - 12, 2);
                        box.drawOn(currentPage);

                        // add header on first table-page, after drawing the table
                        if (isFirstPage) {

                            // Runs before any addNewPage for this table, so the current page is
                            // still the start page when the photo or initials are drawn.
                            addHeader(employeeData);
                        }

                        // If finished drawing, exit loop
                        if (!table.hasMoreData()) {

                            table.resetRenderedPagesCount();

                            topMargin = PAGE_PADDING_TOP;

                            break;
                        } else {

                            topMargin = PAGE_PADDING_BOTTOM;

                            startPos.setY(PAGE_PADDING_TOP + 30);
                            startPos.setX(PAGE_PADDING_LEFT - 5);

                            // Continuation rows start at (25, 70) on the next page, below its
                            // header; no band is drawn there.
                            table.setPosition(PAGE_PADDING_LEFT - 5, PAGE_PADDING_TOP + 40);

                            addNewPage();
                        }

                        isFirstPage = false;
                    }
                }
            }
        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Wraps the rows in a borderless, text-wrapping table with no header rows, so nothing repeats
     * on continuation pages. A bottom margin of 80 keeps each page's rows clear of the footer
     * drawn at the page height minus 10.
     */
    private Table initiateTable(Point startPos, List<List<Cell>> tableList) throws Exception {

        Table table = new Table();

        table.setBottomMargin(80);

        table.setData(tableList, 0);

        // Font size within table is 8
        InputStream input = new BufferedInputStream(context.getAssets().open("myriadproregular.ttf"));
        regularFont = new Font(pdfDocument, input, true);
        input.close();
        regularFont.setSize(8);

        input = new BufferedInputStream(context.getAssets().open("myriadprobold.ttf"));
        boldFont = new Font(pdfDocument, input, true);
        input.close();
        boldFont.setSize(8);

        table.setNoCellBorders();
        table.wrapAroundCellText();
        // The 24 point gap above the rows is where addHeader draws the employee band.
        table.setPosition(startPos.getX(), startPos.getY() + 24 + topMargin);

        return table;
    }

    /**
     * Draws the 24 point employee band above the table: a photo or initials when photos are on,
     * the employee name, and the weekly totals flush right. The totals are also added to the
     * shared list used for the grand totals. Exceptions, such as an unparsable pay type color,
     * reach the caller and fail the report.
     */
    private void addHeader(ReportDataForEmployee employeeData) throws Exception {

        float drawTableWidth = currentPageWidth - PAGE_PADDING_RIGHT - 12;

        // Draw header box
        Box box = new Box();
        box.setPosition(employeeData.tableStartPosition.getX(), employeeData.tableStartPosition.getY() + topMargin);
        box.setFillShape(true);
        int fillColor = context.getResources().getColor(R.color.employee_details_cell_bg_color);
        box.setColor(fillColor);

        box.setSize(drawTableWidth - 10 - 12, 24);
        box.drawOn(employeeData.startPage);

        String employeeName = getEmployeeName(employeeData.getEmployee());
        TextLine textLine = new TextLine(boldFont, employeeName);
        textLine.setColor(0xFFFFFF);
        switch (employeePhoto) {
            case True:
                if (employeeData.getEmployeePhoto() != null) {
                    // The photo's corner is 30 left and 25 up from the given point, which is (x -
                    // 6, y - 5) relative to the band, drawn 35 points square.
                    addEmployeeImage(employeeData.getEmployeePhoto().getLocalFilePath(), 25, 25, employeeData.tableStartPosition.getX() + 24, employeeData.tableStartPosition.getY() + topMargin + 20);
                } else {
                    // Initials circle centered 13 points in from the band's top left corner.
                    drawCircleWithName(employeeData.tableStartPosition.getX() + 12 + 1, employeeData.tableStartPosition.getY() + topMargin + 12 + 1, employeeData.getEmployee().getNameAbbreviation());
                }
                textLine.setFontSize(10);  //FONT_SIZE_NORMAL
                textLine.setPosition(employeeData.tableStartPosition.getX() + 25 + 12, employeeData.tableStartPosition.getY() + topMargin + 16);
                textLine.drawOn(employeeData.startPage);
                break;

            case False:
                textLine.setFontSize(10);  //FONT_SIZE_NORMAL
                textLine.setPosition(employeeData.tableStartPosition.getX() + 10, employeeData.tableStartPosition.getY() + topMargin + 16);
                textLine.drawOn(employeeData.startPage);

                break;
        }

        List<PayTypeDetail> payTypeDetailList = RemotePayrollHelper.getWeeklyTotalDetails(employeeData.getTimeEntryList(), startDate);

        if (null == payTypeDetailList || payTypeDetailList.isEmpty()) {

            return;
        }

        globalPayTypeDetailList.addAll(payTypeDetailList);

        // Totals are laid out right to left, starting from the last entry. Example with
        // drawTableWidth 590: start 575; a 40 wide text gives 535, so the text is at 545, its dot
        // at 535, and the cursor moves to 515. A 30 wide text then lands at 495 with its dot at
        // 485.
        float totalWidth = drawTableWidth - 15;    // TextBox 10 && Circle 5

        for (int i = payTypeDetailList.size() - 1; i >= 0; i--) {

            String timeUnits = Utility.roundOff(payTypeDetailList.get(i).getTimeUnits()) + " " + payTypeDetailList.get(i).getPayTypeAbbreviation();
            textLine = new TextLine(regularFont, timeUnits);
            textLine.setColor(0xFFFFFF);
            textLine.setFont(boldFont);

            textLine.setFontSize(10);  //FONT_SIZE_NORMAL
            totalWidth = totalWidth - textLine.getWidth();

            textLine.setPosition(totalWidth + 10, employeeData.tableStartPosition.getY() + topMargin + 16);
            textLine.drawOn(employeeData.startPage);

            // The dot is drawn once with the Point's default radius and again at radius 5, both on
            // the start page.
            Point circle = new Point(50.0, 50.0);
            circle.setShape(Point.CIRCLE);
            circle.setFillShape(true);
            // parseColor accepts "#RRGGBB" or "#AARRGGBB" and throws IllegalArgumentException on
            // any other text.
            fillColor = Color.parseColor(payTypeDetailList.get(i).getPayTypeColor());
            circle.setColor(fillColor);

            totalWidth = totalWidth - 10;
            circle.setPosition(totalWidth + 10, employeeData.tableStartPosition.getY() + topMargin + 12);
            circle.drawOn(employeeData.startPage);

            circle.setRadius(5.0f);
            circle.drawOn(employeeData.startPage);

            totalWidth = totalWidth - 10;
        }

        textLine = new TextLine(regularFont, "Weekly Totals");
        textLine.setColor(0xFFFFFF);
        textLine.setFont(boldFont);

        textLine.setFontSize(10);  //FONT_SIZE_NORMAL
        // The label ends 10 points before the leftmost dot. In the example above, a 60 wide label
        // gives 405 and is drawn at 415.
        totalWidth = totalWidth - textLine.getWidth();

        textLine.setPosition(totalWidth + 10, employeeData.tableStartPosition.getY() + topMargin + 16);
        textLine.drawOn(employeeData.startPage);
    }

    /**
     * Draws the grand totals band 25 points below the last table, with the label at x 35. Pairs
     * are drawn left to right in reverse list order. Both lists come from GrandTotalsOfPayTypes at
     * the same indices, and the loop stops at the shorter one.
     */
    private void addGrandTotalHeader(ArrayList<String> totalPayTypeTimeUnitList, ArrayList<PayType> payTypeDatabaseList) throws Exception {

        float drawTableWidth = currentPageWidth - PAGE_PADDING_RIGHT - 12;

        // Draw header box
        Box box = new Box();
        box.setPosition(PAGE_PADDING_LEFT - 5, (lastDrawTableYPos + 25));
        box.setFillShape(true);
        int fillColor = context.getResources().getColor(R.color.employee_details_cell_bg_color);
        box.setColor(fillColor);

        box.setSize(drawTableWidth - 10 - 12, 24);
        box.drawOn(currentPage);


        TextLine textLine = new TextLine(regularFont, "Grand Totals");
        textLine.setColor(0xFFFFFF);
        textLine.setFont(boldFont);

        textLine.setFontSize(10);  //FONT_SIZE_NORMAL


        float totalWidth = PAGE_PADDING_LEFT + 5;

        textLine.setPosition(totalWidth, (lastDrawTableYPos + 40));
        textLine.drawOn(currentPage);

        totalWidth = totalWidth + textLine.getWidth();

        int timeUnitListIndex = totalPayTypeTimeUnitList.size() - 1;
        int payTypeDatabaseIndex = payTypeDatabaseList.size() - 1;

        for (; timeUnitListIndex >= 0 && payTypeDatabaseIndex >= 0; timeUnitListIndex--, payTypeDatabaseIndex--) {

            String timeUnits = totalPayTypeTimeUnitList.get(timeUnitListIndex) + " " + payTypeDatabaseList.get(payTypeDatabaseIndex).getAbbrevation();
            textLine = new TextLine(regularFont, timeUnits);
            textLine.setColor(0xFFFFFF);
            textLine.setFont(boldFont);

            textLine.setFontSize(10);  //FONT_SIZE_NORMAL
            // Each entry is 10 after the previous one. Example: a 60 wide label ends at 95, so the
            // text is at 105; a 40 wide text puts its dot at 155, and the next entry starts at
            // 175.
            totalWidth = totalWidth + 10;

            textLine.setPosition(totalWidth, (lastDrawTableYPos + 40));
            textLine.drawOn(currentPage);

            Point circle = new Point(50.0, 50.0);
            circle.setShape(Point.CIRCLE);
            circle.setFillShape(true);
            fillColor = Color.parseColor(payTypeDatabaseList.get(payTypeDatabaseIndex).getColor());
            circle.setColor(fillColor);

            totalWidth = totalWidth + textLine.getWidth() + 10;
            circle.setPosition(totalWidth, (lastDrawTableYPos + 37));
            circle.drawOn(currentPage);

            totalWidth = totalWidth + 5;

            circle.setRadius(5.0f);
            circle.drawOn(currentPage);

            totalWidth = totalWidth + 5;
        }
    }

    /**
     * Draws a white band 60 points below the last table, with "Signature" and "Date" labels each
     * followed by a size 5 underscore line at y + 75. The band sits below the grand totals band,
     * which spans +25 to +49, so the two do not overlap.
     */
    private void addSignatureLabel() throws Exception {

        float drawTableWidth = currentPageWidth - PAGE_PADDING_RIGHT - 12;

        // Draw signature box
        Box box = new Box();
        box.setPosition(PAGE_PADDING_LEFT - 5, (lastDrawTableYPos + 60));
        box.setFillShape(true);
        int fillColor = 0xFFFFFF;
        box.setColor(fillColor);

        box.setSize(drawTableWidth - 10 - 12, 24);
        box.drawOn(currentPage);


        float drawingWidth = drawTableWidth;
        // The labels start about a quarter of the way across: for drawTableWidth 590, 590 / 3.8 ≈
        // 155.3.
        float totalWidth = (float) (drawingWidth / 3.8);

        TextLine textLine = new TextLine(regularFont, "Signature");
        textLine.setColor(0x808080);
        textLine.setFont(boldFont);

        textLine.setFontSize(10);  //FONT_SIZE_NORMAL

        textLine.setPosition(totalWidth, (lastDrawTableYPos + 75));
        textLine.drawOn(currentPage);

        totalWidth = totalWidth + textLine.getWidth() + 5;

        textLine = new TextLine(regularFont, "______________________________________________________________________");
        textLine.setColor(0x000000);
        textLine.setFont(regularFont);

        textLine.setFontSize(5);

        textLine.setPosition(totalWidth, (lastDrawTableYPos + 75));
        textLine.drawOn(currentPage);

        totalWidth = totalWidth + textLine.getWidth() + 10;

        textLine = new TextLine(regularFont, "Date");
        textLine.setColor(0x808080);
        textLine.setFont(boldFont);

        textLine.setFontSize(10);  //FONT_SIZE_NORMAL

        textLine.setPosition(totalWidth, (lastDrawTableYPos + 75));
        textLine.drawOn(currentPage);

        totalWidth = totalWidth + textLine.getWidth() + 5;

        textLine = new TextLine(regularFont, "_________________________________");
        textLine.setColor(0x000000);
        textLine.setFont(regularFont);

        textLine.setFontSize(5);

        textLine.setPosition(totalWidth, (lastDrawTableYPos + 75));
        textLine.drawOn(currentPage);


    }

    /**
     * Returns "(#code) Last; First Middle". Empty parts are left out with their separators, so an
     * employee with only a code and a first name gives "(#code) First".
     */
    private String getEmployeeName(Employee employee) {

        StringBuilder builder = new StringBuilder();

        builder.append("(#").append(employee.getCode()).append(") ");

        if (!Utility.isEmpty(employee.getLastName())) {

            builder.append(employee.getLastName()).append("; ");
        }

        if (!Utility.isEmpty(employee.getFirstName())) {

            builder.append(employee.getFirstName());
        }

        if (!Utility.isEmpty(employee.getMiddleName())) {

            builder.append(" ").append(employee.getMiddleName());
        }

        return builder.toString();
    }

    /**
     * Switches x between the center column and the left padding. The center is (30 + 2W + 10) / 4,
     * which is W / 2 + 10, so it is 316 for a 612 wide page. A cursor already past it goes back to
     * 30.
     */
    private void moveToCenterHorizontally() {

        float nextXCoord = (PAGE_PADDING_LEFT + currentPageWidth * 2 + PAGE_PADDING_RIGHT) / 4;

        if (currentXPos <= nextXCoord) {

            currentXPos = nextXCoord;
        } else {

            currentXPos = PAGE_PADDING_LEFT;
        }
    }

    /**
     * Returns true when a new page was started instead. In that case y is whatever the new page's
     * header leaves, not advanced by the requested space.
     */
    private boolean moveToNextLine(float spaceAfterEnding) {

        boolean pageAdded = false;
        currentXPos = PAGE_PADDING_LEFT;

        // Example: at y 770 on a 792 tall page, a 20 point request needs 770 + 20 + 3 = 793, which
        // is over, so a page is added.
        if (currentYPos + spaceAfterEnding + lineSpacing > (currentPageHeight)) {

            addNewPage();

            pageAdded = true;

        } else {

            currentYPos = currentYPos + (spaceAfterEnding + lineSpacing);
        }

        return pageAdded;
    }

    /**
     * Draws a 23 point square at (25, 25) with the page count in built-in Helvetica Bold at size
     * 12, starting at (33, 41).
     */
    private void drawPageNumberAtTop() {

        try {

            Box imageBox = new Box();
            imageBox.setPosition(PAGE_PADDING_LEFT - 5, PAGE_PADDING_TOP - 5);
            imageBox.setFillShape(true);

            int fillColor = context.getResources().getColor(R.color.page_number_bg_color);
            imageBox.setColor(fillColor);

            imageBox.setSize(23, 23);
            imageBox.drawOn(currentPage);

            Font normalFont = new Font(pdfDocument, CoreFont.HELVETICA_BOLD);
            TextLine textLine = new TextLine(regularFont, String.valueOf(pageCount));
            textLine.setColor(0xFFFFFF);
            textLine.setFont(normalFont);
            textLine.setFontSize(12.0f);
            textLine.setPosition(PAGE_PADDING_LEFT + 3, PAGE_PADDING_TOP + 11);
            textLine.drawOn(currentPage);

        } catch (Exception ex) {

            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * A black disk of radius 19 under a white disk of radius 18 leaves a 1 point ring. The size 20
     * initials start 13 left of the center, with the baseline 6 below it.
     */
    private void drawCircleWithName(float centerXCoord, float centerYCoord, String name) {

        try {

            Point circle = new Point(centerXCoord, centerYCoord);
            circle.setShape(Point.CIRCLE);
            circle.setFillShape(true);
            circle.setColor(0x000000);
            circle.setRadius(19.0f);
            circle.drawOn(currentPage);

            circle.setRadius(18.0f);
            circle.setColor(0xFFFFFF);
            circle.drawOn(currentPage);

            TextLine textLine = new TextLine(boldFont, name);
            textLine.setFontSize(20);
            textLine.setPosition(circle.getX() - 13, centerYCoord + 6);
            textLine.drawOn(currentPage);

        } catch (Exception ex) {

            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Draws an image file scaled to exactly imageWidth by imageHeight, ignoring its aspect ratio,
     * with its corner 10 left and 10 up from the given point. The format comes from the MIME type
     * that BitmapFactory reports; types other than JPEG, PNG or BMP draw nothing.
     */
    private void addImage(String imagePath, float imageWidth, float imageHeight, float startXPos, float startYPos) {

        try {

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Only outMimeType is read. If the file cannot be decoded it stays null, the next
            // lines throw, and the catch logs it, so no logo is drawn.
            BitmapFactory.decodeFile(imagePath, bmOptions);

            String mimeTypeName = bmOptions.outMimeType;
            int imageType = -1;

            int dotIndex = mimeTypeName.lastIndexOf((int) '/');
            // For "image/png" the text after the last '/' is "png", which selects type 1.
            String extension = mimeTypeName.substring(dotIndex + 1, mimeTypeName.length());

            if (extension != null) {

                if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {

                    imageType = 0;

                } else if (extension.equalsIgnoreCase("png")) {

                    imageType = 1;

                } else if (extension.equalsIgnoreCase("bmp")) {

                    imageType = 2;
                }
            }

            if (imageType == -1) {

                return;
            }

            File imageFile = new File(imagePath);

            if (imageFile.exists()) {

                InputStream fis = new FileInputStream(imageFile);
                InputStream bis = new BufferedInputStream(fis);

                try {
                    Image companyLogo = new Image(pdfDocument, bis, imageType);
                    companyLogo.setPosition(startXPos - 10, startYPos - 10);

                    // Example: a 300 by 150 logo scaled by 0.1 and 0.2 becomes 30 by 30.
                    companyLogo.scaleBy((imageWidth / companyLogo.getWidth()), (imageHeight / companyLogo.getHeight()));

                    companyLogo.drawOn(currentPage);
                } finally {
                    bis.close();
                    fis.close();
                }
            }

        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Same format check as addImage, but the photo's corner is 30 left and 25 up from the given
     * point, and it is scaled to the size plus imageMargin on each side: 25 becomes 35.
     */
    private void addEmployeeImage(String imagePath, float imageWidth, float imageHeight, float startXPos, float startYPos) {

        try {

            float imageWidthWithMargin = imageWidth + imageMargin * 2;
            float imageHeightWithMargin = imageHeight + imageMargin * 2;

            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            BitmapFactory.decodeFile(imagePath, bmOptions);

            String mimeTypeName = bmOptions.outMimeType;
            int imageType = -1;

            int dotIndex = mimeTypeName.lastIndexOf((int) '/');
            String extension = mimeTypeName.substring(dotIndex + 1, mimeTypeName.length());

            if (null != extension) {

                if (extension.equalsIgnoreCase("jpg") || extension.equalsIgnoreCase("jpeg")) {

                    imageType = 0;

                } else if (extension.equalsIgnoreCase("png")) {

                    imageType = 1;

                } else if (extension.equalsIgnoreCase("bmp")) {

                    imageType = 2;
                }
            }

            if (imageType == -1) {

                return;
            }

            File imageFile = new File(imagePath);

            if (imageFile.exists()) {

                InputStream fis = new FileInputStream(imageFile);
                InputStream bis = new BufferedInputStream(fis);

                Image companyLogo = new Image(pdfDocument, bis, imageType);
                companyLogo.setPosition(startXPos - 30, startYPos - 25);

                companyLogo.scaleBy((imageWidthWithMargin / companyLogo.getWidth()), (imageHeightWithMargin / companyLogo.getHeight()));

                companyLogo.drawOn(currentPage);

                bis.close();
                fis.close();
            }

        } catch (Exception e) {

            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Sums the collected weekly totals for each pay type from the database, in the order the DAO
     * returns them. Types whose sum is exactly 0 are skipped, and the others are rounded to two
     * places. Example: 8.0 and 4.5 hours for one type across two employees give "12.5".
     */
    private void GrandTotalsOfPayTypes() throws Exception {

        ArrayList<String> totalPayTypeTimeUnitList = new ArrayList<>();
        ArrayList<PayType> payTypeDatabaseList = new ArrayList<>();


        List<PayType> payTypeDatabaseListAll = DaoHelper.getInstance().getDaoSession().getPayTypeDao().loadAll();

        for (PayType payTypeDatabase : payTypeDatabaseListAll) {

            double totalPayTypeStartStop = 0.00;

            for (PayTypeDetail payTypeDetail : globalPayTypeDetailList) {

                if (payTypeDetail.getPayTypeId() == payTypeDatabase.getId()) {

                    totalPayTypeStartStop = totalPayTypeStartStop + payTypeDetail.getTimeUnits();
                }
            }

            if (totalPayTypeStartStop == (double) 0) {

                continue;
            }

            totalPayTypeTimeUnitList.add(String.valueOf(Utility.roundOff(totalPayTypeStartStop, 2)));

            payTypeDatabaseList.add(payTypeDatabase);
        }

        addGrandTotalHeader(totalPayTypeTimeUnitList, payTypeDatabaseList);
    }

    /**
     * Formats a millisecond time with the system date format, then adds an ordinal suffix to the
     * two day digits.
     */
    private String getHeaderDate(long milliseconds) {

        String systemDateFormat = RemotePayrollHelper.getInstance().getSystemDateFormat(true);
        String date = DateConversion.fromLongToString(milliseconds, systemDateFormat);

        // The index is taken from the format string and applied to the formatted date, so the
        // date's prefix must have the same length as the format's. The format must contain "dd";
        // otherwise substring throws and addPageHeader's catch abandons the rest of the header.
        // The suffix is the day's ordinal ("st", "nd", "rd" or "th"). Example: with "MM/dd/yyyy"
        // the index is 3, and day 07 becomes "07th".
        int index = systemDateFormat.indexOf("dd");
        String toReplace = date.substring(index, index + 2);
        // Suffix only the day digits, not other parts of the date that contain the same digits
        date = date.substring(0, index) + String.format("%s%s", toReplace, getDaySuffix(Integer.parseInt(toReplace))) + date.substring(index + 2);
        return date;
    }

    /**
     * Days 11, 12 and 13 take "th". Other days follow their last digit: 1 becomes "st", 22 becomes
     * "nd", 23 becomes "rd", and 30 becomes "th".
     */
    private String getDaySuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

}
