/*
 * Builds a time-card PDF with the pdfjet library and writes it to the app cache directory. A
 * caller sets the report options through the setters, then generateReport does the work on a new
 * thread. That thread names the file, opens the PDF and splits the period into week slices. For
 * each slice it draws each employee's data, or each job and cost code of each employee, as tables
 * on newly opened pages, with an optional signature row. All drawing methods share the current
 * page, the cursor fields, the last-table positions and the font fields, so they rely on the order
 * in which the content passes call them, on that one thread. The outcome reaches the status
 * receiver on the main thread, as the file path or the exception text.
 */
package com.telbeFen.ReportSection.PdfTimeCard;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.PDFConstants;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.IReportStatusReceiver;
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
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Set the options before generateReport. noOfWeeks and groupingType are read by switch statements
 * inside addReportContent, so leaving either null throws there and the receiver gets
 * onReportFailure. A null reportType makes addNewPage log the error and return false.
 */
public class ReportGenerator implements IPdfTimeCardReportGenerator
{
    /**
     * Tag passed to LogUtility for the errors this class logs.
     */
    public static final String CLASS_TAG = "ReportGenerator";

    /**
     * Size of the header text, and the size regularFont is set back to at the end of
     * addPageFooter.
     */
    private final float FONT_SIZE_NORMAL = 10F;
    /**
     * Set on regularFont only while the footer is drawn; the footer lines then set their own size
     * of 9 on each TextLine.
     */
    private final float FONT_SIZE_FOOTER = 4F;

    /**
     * Left edge of the header cursor; currentXPos returns here after each new page, each
     * moveToNextLine call and the no-records message.
     */
    private final float PAGE_PADDING_LEFT = 30F;
    /**
     * Top of the header; currentYPos is reset to it on each new page and at the start of
     * addPageHeader.
     */
    private final float PAGE_PADDING_TOP = 30F;
    /**
     * Added back after 20 is subtracted from the page height to place the footer baseline.
     * addHeader also subtracts it from the right edge when it right-aligns the employee name.
     */
    private final float PAGE_PADDING_BOTTOM = 10F;
    /**
     * Right margin used when right-aligning the company name and the printed-on line, and in the
     * usable width computed for the lower tables.
     */
    private final float PAGE_PADDING_RIGHT = 10F;

    /**
     * Width shared by the comment, units and approvals tables. It is set after each new content
     * page as currentPageWidth minus 44, so an 11-inch landscape page of 792 points gives 748.
     */
    private float pageWidth = 0f;
    /**
     * Width of each lower table, and the x step added after one is drawn so the next sits to its
     * right. It is kept from one employee to the next and is passed to the first fetch of comment,
     * units and approval rows.
     */
    private float columnsWidth = 0f;
    /**
     * Single-column table reused by the comment, units and approvals drawers; each call replaces
     * it.
     */
    private Table table = null;
    /**
     * Page number shown in the top-left box. Every addNewPage raises it and nothing resets it, so
     * numbering runs through all week slices and employees.
     */
    private int pageCount = 0;

    /**
     * Set by generateReport; used to reach the assets, the cache directory, the resources and the
     * app version.
     */
    private Context context = null;
    /**
     * Built by getReportPdfDetails before the output file is opened.
     */
    private String reportFileName = null;

    /**
     * Read from preferences on the worker thread and drawn right-aligned in each page header.
     */
    private String companyName = "";
    private String reportTypeLabel = "Employee Time Card";
    private String highlightHexColor = "#EFA41F";
    private String labelHexColor = "#3A3A3A";
    private String valueHexColor = "#AAAAAA";

    /**
     * Page size in points, set by addNewPage from reportType and pageDimensionType; it stays 0
     * until the first page exists.
     */
    private float currentPageHeight = 0f;
    private float currentPageWidth = 0f;
    /**
     * Header drawing cursor. moveToNextLine and moveToCenterHorizontally move it, and
     * addPageFooter saves and restores its y value.
     */
    private float currentXPos = 0f;
    private float currentYPos = 0f;

    /**
     * Document built on the output stream; each Font, Page and Image is created against it.
     */
    private PDF pdfDocument = null;
    /**
     * Page that all drawing targets. addNewPage replaces it, so a table that overflows continues
     * on the new page.
     */
    private Page currentPage = null;

    /**
     * Created on the first page by addNewPage, then replaced at the start of each content pass
     * with new fonts at size 8.
     */
    private Font regularFont = null;
    private Font boldFont = null;

    /**
     * 6-point and 7-point bold fonts, created only by the content passes and handed to the time
     * and attendance row builders.
     */
    private Font mediumFont = null;
    private Font boldMediumFont = null;

    /**
     * Applied to row 0 of the time and attendance tables.
     */
    private Font tableFirstColumnFont = null;

    /**
     * Padding added twice to each side of the employee photo, so a 5-point request becomes 15
     * points. The photo is also shifted left by three times 10, that is 30 points.
     */
    private float imageMargin = 5;

    /**
     * Size the company logo is scaled to in each page header.
     */
    private float companyImageWidth = 30;
    private float companyImageHeight = 30;

    /**
     * Extra gap added below each line by moveToNextLine.
     */
    private float lineSpacing = 3;

    /**
     * Added, together with a fixed 24 points, to each table's starting y.
     */
    private float topMargin = 0;

    /**
     * Period bounds in epoch milliseconds, used for the header date range and split into week
     * slices.
     */
    private long startDate = 0, endDate = 0;
    /**
     * Parallel lists of slice bounds; entry i of each list forms one week handed to the content
     * pass.
     */
    private List<Long> startDateList;
    private List<Long> endDateList;


    /**
     * May stay null; the report is then still written, and errors are only logged.
     */
    private IReportStatusReceiver reportStatusReceiver = null;

    /**
     * One entry per employee to draw; an empty list yields the no-records message instead of
     * tables.
     */
    private List<ReportDataForEmployee> pdfReportDataList = null;
    /**
     * Only checked for null or empty, and either case makes the content and table methods return
     * without drawing.
     */
    private List<Long> selectedEmployeeIdList = null;

    private PDFConstants.PageDimensionType pageDimensionType = null;
    private PDFConstants.ReportType reportType = null;
    private PDFConstants.GroupingType groupingType = null;
    private PDFConstants.NoOfWeeks noOfWeeks = null;
    private PDFConstants.Comments comments = null;
    private PDFConstants.Attendance attendance = null;
    private PDFConstants.ShiftTiming shiftTiming = null;
    private PDFConstants.TimeDescription timeDescription = null;
    private PDFConstants.EmployeeSignature employeeSignature = null;
    private PDFConstants.Consolidate consolidate = null;

    private List<Integer> pdfReportDataColumnList;

    /**
     * Where the next table starts; the table drawers update them. The Temp value keeps the bottom
     * of the last table drawn and fixes the height of the signature row.
     */
    private float lastDrawTableYPos = 0f, lastDrawTableXPos = 0f, lastDrawTableYPosTemp = 0f;

    /**
     * Copied from shiftTiming for each employee or cost code and passed to the attendance row
     * builder.
     */
    private boolean shift = true;

    /**
     * Optional listener; both outcomes are posted to it on the main thread.
     */
    @Override
    public void setReportStatusReceiver(IReportStatusReceiver reportStatusReceiver)
    {
        this.reportStatusReceiver = reportStatusReceiver;
    }

    /**
     * Epoch milliseconds. With Week2 to Week4 this value alone fixes every slice, since those
     * cases do not read endDate.
     */
    @Override
    public void setReportStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    /**
     * Used only as the end of the header range and of the single Week1 slice.
     */
    @Override
    public void setReportEndDate(long endDate)
    {
        this.endDate = endDate;
    }

    /**
     * The context is kept and used while the thread runs, to read assets, resources and the cache
     * directory.
     */
    @Override
    public String generateReport(Context context)
    {
        this.context = context;
        // The work runs on a background thread, so the report is built after this method returns;
        // results are delivered on the main thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                reportGenerationThread();
            }
        }).start();
        // Nothing is returned here; callers get the file path only through onReportSuccess.
        return null;
    }

    @Override
    public void setPDFReportDataList(List<ReportDataForEmployee> pdfReportDataList)
    {
        this.pdfReportDataList = pdfReportDataList;
    }

    @Override
    public void setEmployeeIdList(List<Long> employeeIdList)
    {
        this.selectedEmployeeIdList = employeeIdList;
    }

    @Override
    public void setPDFReportDataColumnList(List<Integer> pdfReportDataColumnList)
    {
        this.pdfReportDataColumnList = pdfReportDataColumnList;
    }

    @Override
    public void setPageDimension(PDFConstants.PageDimensionType pageDimensionType) {

        this.pageDimensionType = pageDimensionType;
    }

    @Override
    public void setPageReportType(PDFConstants.ReportType reportType) {

        this.reportType = reportType;
    }

    @Override
    public void setEmployeePhoto(PDFConstants.EmployeePhoto employeePhoto) {


    }

    @Override
    public void setGroupingType(PDFConstants.GroupingType groupingType) {

        this.groupingType = groupingType;
    }

    @Override
    public void setNoOfWeeks(PDFConstants.NoOfWeeks noOfWeeks) {

        this.noOfWeeks = noOfWeeks;
    }

    @Override
    public void setGroupId(long groupId) {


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
    public void setShiftTiming(PDFConstants.ShiftTiming shiftTiming) {

        this.shiftTiming = shiftTiming;
    }

    @Override
    public void setTimeDescription(PDFConstants.TimeDescription timeDescription) {

        this.timeDescription = timeDescription;
    }

    @Override
    public void setEmployeeSignature(PDFConstants.EmployeeSignature employeeSignature) {

        this.employeeSignature = employeeSignature;
    }

    @Override
    public void setSignature(PDFConstants.Signature signature) {


    }

    @Override
    public void setConsolidate(PDFConstants.Consolidate consolidate) {

        this.consolidate = consolidate;
    }

    /**
     * Runs on the worker thread: it loads the company name, names the file, writes the PDF and
     * reports the outcome. Any exception that reaches this level, including the one
     * addReportContent rethrows, ends in onReportFailure.
     */
    private void reportGenerationThread()
    {
        try
        {
            AppPref appPref = AppPref.getInstance();
            companyName = appPref.getValue("Name");

            // Must run before the File is built, since it sets reportFileName.
            getReportPdfDetails();

            // Drops the first character when a "#" is present, so "#EFA41F" becomes "EFA41F"; a
            // value without "#" is kept unchanged.
            if (!Utility.isEmpty(highlightHexColor) && highlightHexColor.contains("#"))
            {
                highlightHexColor = highlightHexColor.substring(1, highlightHexColor.length());
            }

            if (!Utility.isEmpty(labelHexColor) && labelHexColor.contains("#"))
            {
                labelHexColor = labelHexColor.substring(1, labelHexColor.length());
            }

            if (!Utility.isEmpty(valueHexColor) && valueHexColor.contains("#"))
            {
                valueHexColor = valueHexColor.substring(1, valueHexColor.length());
            }

            // The output goes to the app's cache directory; mkdir covers the case where that
            // directory is absent.
            File directory = context.getCacheDir();
            if (!directory.exists())
            {
                directory.mkdir();
            }
            File outputFile = new File(directory, this.reportFileName);
            // A report for the same group on the same day gets the same name, so the older file is
            // removed first.
            if (outputFile.exists())
                outputFile.delete();

            OutputStream folderOutStream = new FileOutputStream(outputFile);

            // Each Page, Font and Image created later is bound to this document.
            pdfDocument = new PDF(folderOutStream);

            // Draws all pages. Drawing failures are rethrown, so the success branch below is
            // skipped.
            addReportContent();

            // Writes the finished document to the stream and has to come before close.
            pdfDocument.flush();

            folderOutStream.close();

            if (reportStatusReceiver != null)
            {
                // Copies into finals so the posted Runnable can read them after this method has
                // moved on.
                final IReportStatusReceiver receiver = reportStatusReceiver;
                final String outputPath = outputFile.getAbsolutePath();
                // Posting to the main looper runs onReportSuccess on the main thread, possibly
                // after this worker thread has ended.
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        receiver.onReportSuccess(outputPath);
                    }
                });
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            if (reportStatusReceiver != null)
            {
                final IReportStatusReceiver receiver = reportStatusReceiver;
                // toString gives the exception's class name followed by its message, if it has
                // one.
                final String message = e.toString();
                new Handler(Looper.getMainLooper()).post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        receiver.onReportFailure(message);
                    }
                });
            }
        }
    }

    /**
     * Sets the file name to the payroll group name from preferences, an underscore, the current
     * date in the system date pattern, and ".pdf".
     */
    private void getReportPdfDetails()
    {
        String currentDate = DateConversion.getCurrentDate(RemotePayrollHelper.getInstance().getSystemDateFormat(true));
        final String payrollGroupName = AppPref.getInstance().getValue("CurrentSelectedPayRollGroupName");
        this.reportFileName = payrollGroupName + "_" + currentDate + ".pdf";
    }

    /**
     * Finishes with the current page and opens a new one sized by orientation and paper. It then
     * resets the cursor and the table origin, makes sure the two base fonts exist, and draws the
     * header and footer. Any exception is logged and the method returns false.
     */
    private boolean addNewPage()
    {
        try
        {
            if (currentPage != null)
            {
                // Skipped on the first call, when no page exists yet.
                currentPage.save();
            }

            // Same origin as the start point set in the content passes.
            lastDrawTableYPos = 40f;
            lastDrawTableXPos = 25f;

            // Sizes are in PDF points at 72 per inch, so 11 inches is 792. Landscape swaps the
            // width and height of the portrait size.
            switch (reportType)
            {
                case Landscape:
                    switch (pageDimensionType)
                    {
                        case Legal:
                            currentPageWidth = 1008; //14 inches
                            currentPageHeight = 612;  //8.5 inches
                            break;
                        case Letter:
                            currentPageWidth = 792; //11 inches
                            currentPageHeight = 612;  //8.5 inches
                            break;
                        case Tabloid:
                            currentPageWidth = 1224;  //17 inches
                            currentPageHeight = 792;  //11 inches
                            break;
                    }
                    break;
                case Portrait:
                    switch (pageDimensionType)
                    {
                        case Legal:
                            currentPageWidth = 612; //8.5 inches
                            currentPageHeight = 1008;  //14 inches
                            break;
                        case Letter:
                            currentPageWidth = 612; //8.5 inches
                            currentPageHeight = 792;  //11 inches
                            break;
                        case Tabloid:
                            currentPageWidth = 792;  //11 inches
                            currentPageHeight = 1224;  //17 inches
                            break;
                    }
                    break;
            }

            // Width comes first in the size array handed to the page.
            currentPage = new Page(pdfDocument, new float[]{currentPageWidth, currentPageHeight});
            currentXPos = PAGE_PADDING_LEFT;
            currentYPos = PAGE_PADDING_TOP;
            // Counted before the header is drawn, so the first page shows 1.
            pageCount++;

            // The header needs regularFont and boldFont, so for the first page they are created
            // here; the content passes later replace them.
            if (regularFont == null)
            {
                regularFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadproregular.ttf")), true);
                regularFont.setSize(8f);
            }

            if (boldFont == null)
            {
                boldFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
                boldFont.setSize(8f);
            }

            // Header comes before footer. The footer saves and restores currentYPos, so the cursor
            // stays where the header left it.
            addPageHeader();
            addPageFooter();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return false;
        }
        return true;
    }

    /**
     * Draws the page-number box, the period range, the address lines, the logo, the company name
     * and the report label on the current page. An error stops the header at that point and is
     * only logged.
     */
    private void addPageHeader()
    {
        try
        {
            TextLine textLine;

            // Header positions are fixed offsets from the top-left padding, whatever the cursor
            // held before.
            currentXPos = PAGE_PADDING_LEFT;
            currentYPos = PAGE_PADDING_TOP;

            drawPageNumberAtTop();

            Date startDateTime = new Date(startDate);
            String monthStart = (String) DateFormat.format("MMM", startDateTime);
            String dateStart = (String) DateFormat.format("dd", startDateTime);
            String yearStart = (String) DateFormat.format("yyyy", startDateTime);

            Date endDateTime = new Date(endDate);
            String monthEnd = (String) DateFormat.format("MMM", endDateTime);
            String dateEnd = (String) DateFormat.format("dd", endDateTime);
            String yearEnd = (String) DateFormat.format("yyyy", endDateTime);

            // Each end of the range goes through getHeaderDate, so a day of 22 appears as "22nd".
            String dateText = getHeaderDate(this.startDate) + " - " + getHeaderDate(this.endDate);

            textLine = new TextLine(boldFont, dateText);
            textLine.setColor(0);
            textLine.setFontSize(FONT_SIZE_NORMAL);
            // Text starts at 55, 35, just right of the 23-point page-number box at x 25.
            textLine.setPosition(currentXPos + 25, currentYPos + 5);
            textLine.drawOn(currentPage);

            // From x 30 this jumps to the centre column; for a 792-point page that is (1584 + 40)
            // / 4 = 406.
            moveToCenterHorizontally();

            AppPref appPref = AppPref.getInstance();

            String addressLine1 = appPref.getValue("Address");
            textLine = new TextLine(regularFont, addressLine1);
            textLine.setColor(0xd3d3d3);
            textLine.setFontSize(FONT_SIZE_NORMAL);
            textLine.setPosition(currentXPos + 8, currentYPos + 5);
            textLine.drawOn(currentPage);

            String companyLogoFilePath = appPref.getValue("CompanyLogoFilePath");
            // The logo sits 20 points left of the address, and addImage moves it another 10 left
            // and up.
            addImage(companyLogoFilePath, companyImageWidth, companyImageHeight, currentXPos - 20, currentYPos + 7);

            textLine = new TextLine(regularFont, companyName);
            textLine.setColor(0xd3d3d3);
            textLine.setFontSize(FONT_SIZE_NORMAL);
            // Right-aligned so that it ends 20 points (10 plus the right padding) before the page
            // edge.
            textLine.setPosition(currentPageWidth - textLine.getWidth() - 10 - PAGE_PADDING_RIGHT, currentYPos + 7);
            textLine.drawOn(currentPage);

            // Steps down by this line's height plus lineSpacing and returns x to 30, or opens a
            // new page if the line would pass the bottom.
            moveToNextLine(textLine.getHeight());

            textLine = new TextLine(regularFont, reportTypeLabel);
            textLine.setColor(0xd3d3d3);
            textLine.setFontSize(FONT_SIZE_NORMAL);
            textLine.setPosition(currentXPos + 25, currentYPos + 5);
            textLine.drawOn(currentPage);

            // After moveToNextLine the cursor is back at 30, so this moves it to the centre column
            // again.
            moveToCenterHorizontally();

            // Forms "City, State Zip" from three separate preference values.
            String zipLine = appPref.getValue("City") + ", "
                    + appPref.getValue("State") + " "
                    + appPref.getValue("Zip");
            textLine = new TextLine(regularFont, zipLine);
            textLine.setColor(0xd3d3d3);
            textLine.setFontSize(FONT_SIZE_NORMAL);
            textLine.setPosition(currentXPos + 8, currentYPos + 7);
            textLine.drawOn(currentPage);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }


    /**
     * Draws the app version at the bottom left and a printed-on stamp with the time zone at the
     * bottom right, and leaves the cursor where it was.
     */
    private void addPageFooter()
    {
        try
        {
            TextLine textLine;
            float tmpY = currentYPos;

            // Baseline sits 10 points above the page bottom: on a 612-point page, 612 - 20 + 10 =
            // 602.
            currentYPos = (this.currentPageHeight - 20) + PAGE_PADDING_BOTTOM;
            this.regularFont.setSize(FONT_SIZE_FOOTER);
            String generatedLine = "WorkLog" + " v"
                    + Utility.getAppVersion(context);
            textLine = new TextLine(regularFont, generatedLine);
            textLine.setColor(0xd3d3d3);
            textLine.setFontSize(9);
            textLine.setPosition(PAGE_PADDING_LEFT - 10, currentYPos);
            textLine.drawOn(currentPage);

            // Long zone name, in its daylight form when daylight time is in effect at this moment.
            TimeZone timeZone = Calendar.getInstance().getTimeZone();
            String printedOnLine = " Printed On " + DateConversion.getCurrentDate(RemotePayrollHelper.getInstance()
                    .getSystemDateFormat(true, " - hh:mm a"))
                    + " " + timeZone.getDisplayName(timeZone.inDaylightTime(new Date()), TimeZone.LONG);
            textLine = new TextLine(regularFont, printedOnLine);
            textLine.setColor(0xd3d3d3);
            textLine.setFontSize(9);
            // Right-aligned against the right padding plus 10.
            textLine.setPosition(currentPageWidth - textLine.getWidth() - PAGE_PADDING_RIGHT - 10, currentYPos);
            textLine.drawOn(currentPage);

            currentYPos = tmpY;
            // Leaves regularFont at 10 rather than the 8 it was created with; initiateTable and
            // initiateTable2 set it back to 8 before each table.
            this.regularFont.setSize(FONT_SIZE_NORMAL);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Splits the period into one to four week slices and runs the content pass chosen by
     * groupingType once per slice, in order, so each week's pages follow the pages of the week
     * before.
     */
    private void addReportContent()
    {
        try
        {
            startDateList = new ArrayList<>();
            endDateList = new ArrayList<>();
            // Week1 uses startDate and endDate as given. Week2 to Week4 build each slice from
            // startDate alone, passing day offsets 0 to 6, 7 to 13, 14 to 20 and 21 to 27 to
            // DateConversion.getDateForDays; Week3 yields the first three of these.
            switch (noOfWeeks) {
                case Week1:
                    startDateList.add(startDate);
                    endDateList.add(endDate);
                    break;

                case Week2:
                    startDateList.add(startDate);
                    endDateList.add(DateConversion.getDateForDays(startDate, 6));

                    startDateList.add(DateConversion.getDateForDays(startDate, 7));
                    endDateList.add(DateConversion.getDateForDays(startDate, 13));
                    break;

                case Week3:
                    startDateList.add(startDate);
                    endDateList.add(DateConversion.getDateForDays(startDate, 6));

                    startDateList.add(DateConversion.getDateForDays(startDate, 7));
                    endDateList.add(DateConversion.getDateForDays(startDate, 13));

                    startDateList.add(DateConversion.getDateForDays(startDate, 14));
                    endDateList.add(DateConversion.getDateForDays(startDate, 20));
                    break;

                case Week4:
                    startDateList.add(startDate);
                    endDateList.add(DateConversion.getDateForDays(startDate, 6));

                    startDateList.add(DateConversion.getDateForDays(startDate, 7));
                    endDateList.add(DateConversion.getDateForDays(startDate, 13));

                    startDateList.add(DateConversion.getDateForDays(startDate, 14));
                    endDateList.add(DateConversion.getDateForDays(startDate, 20));

                    startDateList.add(DateConversion.getDateForDays(startDate, 21));
                    endDateList.add(DateConversion.getDateForDays(startDate, 27));
                    break;
            }

            switch (groupingType) {

                case EmployeeGroup:
                    // Loops over endDateList's size; the cases above always add the same number of
                    // entries to both lists.
                    for (int i = 0; i < endDateList.size(); i++) {
                        addTimeCardDetailReportContentsGroupByEmployee(startDateList.get(i), endDateList.get(i));
                    }
                    break;

                case JobGroup:
                    for (int i = 0; i < endDateList.size(); i++) {
                        addTimeCardDetailReportContentsGroupByJob(startDateList.get(i), endDateList.get(i));
                    }
                    break;
            }

        }
        catch (Exception e)
        {
            // Failures while drawing content are logged and passed on, so the caller reports
            // failure instead of success.
            LogUtility.printErrorMessage(CLASS_TAG, e);
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs one content pass for one week slice. For each employee it gathers table rows and opens
     * a page if there is anything to show. It then fetches the rows again at the widths now known,
     * draws the name header and up to five tables, and adds the signature row when enabled. Errors
     * inside the try are logged and the next slice still runs; only a font that fails to load
     * escapes, since font loading sits outside the try.
     */
    private void addTimeCardDetailReportContentsGroupByEmployee(Long startDate, Long endDate) throws Exception
    {
        TextLine textLine;

        // Each call replaces the font fields with new fonts registered on the document, at 8, 8,
        // 6, 7 and 8 points.
        regularFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadproregular.ttf")), true);
        regularFont.setSize(8f);

        boldFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        boldFont.setSize(8f);

        mediumFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        mediumFont.setSize(6f);

        boldMediumFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        boldMediumFont.setSize(7f);

        tableFirstColumnFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadproregular.ttf")), true);
        tableFirstColumnFont.setSize(8f);

        try
        {
            // Nothing is drawn for this slice when no employees were selected, even if data rows
            // exist.
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0)
            {
                return;
            }

            // Matches the table origin that addNewPage sets.
            Point startPoint = new Point();
            startPoint.setX(25f);
            startPoint.setY(40f);

            // An empty data list draws one centred message on the current page instead of any
            // tables.
            if (pdfReportDataList.size() == 0)
            {
                moveToNextLine(50);
                moveToCenterHorizontally();
                textLine = new TextLine(regularFont, "NO RECORDS AVAILABLE!! ");
                textLine.setColor(0xffa500);
                // Centred by its width: on a 792-point page a 100-point line starts at 396 - 50 =
                // 346, and the next line shifts it 8 to the right.
                currentXPos = currentPageWidth / 2 - textLine.getWidth() / 2;
                textLine.setPosition(currentXPos + 8, currentYPos);
                textLine.drawOn(currentPage);
                moveToNextLine(textLine.getHeight());
                currentXPos = PAGE_PADDING_LEFT;
                return;
            }

            for (ReportDataForEmployee reportDataForEmployee : pdfReportDataList)
            {
                // Created fresh for each employee, so one employee's rows never end up in another
                // employee's tables.
                List<List<Cell>> timeCardTimeCellList = new ArrayList<>();
                List<List<Cell>> timeCardAttendanceCellList = new ArrayList<>();
                List<List<Cell>> timeCardCommentCellList = new ArrayList<>();
                List<List<Cell>> timeCardUnitsCellList = new ArrayList<>();
                List<List<Cell>> timeCardApprovalsCellList = new ArrayList<>();

                // This first fetch only shows whether anything is to be drawn; the widths it uses
                // may come from the previous page or still be 0.
                List<List<Cell>> timeCardTimeData = reportDataForEmployee.getTimeCardTimeData(pdfDocument, boldFont, mediumFont, currentPageWidth, startDate, endDate);
                if (timeCardTimeData != null)
                {
                    timeCardTimeCellList.addAll(timeCardTimeData);
                }

                // A null option here throws out of the loop, which skips the remaining employees
                // of this slice, because the outer catch only logs.
                switch (shiftTiming) {

                    case True:
                        shift = true;
                        break;

                    case False:
                        shift = false;
                        break;
                }


                switch (attendance) {

                    case True:

                        List<List<Cell>> timeCardAttendanceData = reportDataForEmployee.getTimeCardAttendanceData(pdfDocument, boldFont, regularFont, mediumFont, boldMediumFont, currentPageWidth, startDate, endDate, shift);
                        if (timeCardAttendanceData != null) {
                            timeCardAttendanceCellList.addAll(timeCardAttendanceData);
                        }
                        break;

                    case False:
                        break;
                }

                switch (comments) {

                    case True:

                        List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                        if (timeCardCommentData != null) {
                            timeCardCommentCellList.addAll(timeCardCommentData);
                        }
                        break;

                    case False:
                        break;
                }

                switch (timeDescription) {

                    case True:

                        List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                        if (timeCardUnitsData != null) {
                            timeCardUnitsCellList.addAll(timeCardUnitsData);
                        }
                        break;

                    case False:
                        break;
                }


                // Approval rows are fetched whatever the options say; an empty result simply
                // leaves that table out.
                List<List<Cell>> timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                if (timeCardApprovalsData != null) {
                    timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                }


                // Each employee with any rows gets a new page, and pageWidth is recomputed from
                // that page.
                if (!timeCardTimeCellList.isEmpty() || !timeCardAttendanceCellList.isEmpty() ||
                        !timeCardCommentCellList.isEmpty() || !timeCardUnitsCellList.isEmpty()
                        || !timeCardApprovalsCellList.isEmpty()) {

                    addNewPage();
                    pageWidth = currentPageWidth - 10 - 12 - PAGE_PADDING_RIGHT - 12;
                }

                // Saved so addHeader draws the name on the employee's first page even after a
                // table has overflowed onto later pages.
                reportDataForEmployee.startPage = currentPage;

                // Each employee's tables start at 25, 40 on the new page.
                lastDrawTableXPos = startPoint.getX();
                lastDrawTableYPos = startPoint.getY();


                // Fetched again now that currentPageWidth belongs to the page just opened.
                if (!timeCardTimeCellList.isEmpty() || !timeCardAttendanceCellList.isEmpty()){

                    timeCardTimeCellList.clear();
                    timeCardAttendanceCellList.clear();

                    timeCardTimeData = reportDataForEmployee.getTimeCardTimeData(pdfDocument, boldFont, mediumFont, currentPageWidth, startDate, endDate);
                    if (timeCardTimeData != null)
                    {
                        timeCardTimeCellList.addAll(timeCardTimeData);
                    }

                    // The attendance option is checked again here, since the option switch above
                    // does not run a second time.
                    List<List<Cell>> timeCardAttendanceData = attendance == PDFConstants.Attendance.True ? reportDataForEmployee.getTimeCardAttendanceData(pdfDocument, boldFont, regularFont, mediumFont, boldMediumFont, currentPageWidth, startDate, endDate, shift) : null;
                    if (timeCardAttendanceData != null)
                    {
                        timeCardAttendanceCellList.addAll(timeCardAttendanceData);
                    }
                }

                // Picks the lower-table layout from which of comment, units and approvals have
                // rows, then refetches those rows at the matching width. All three share thirds
                // (748 / 3, about 249 points, on an 11-inch landscape page), any two share halves
                // (374), and a single table gets the full width. When all three are empty, the
                // second branch runs and refetches comments at full width.
                if (!timeCardApprovalsCellList.isEmpty() && !timeCardUnitsCellList.isEmpty() && !timeCardCommentCellList.isEmpty())
                {
                    columnsWidth = pageWidth / 3;

                    timeCardCommentCellList.clear();
                    timeCardUnitsCellList.clear();
                    timeCardApprovalsCellList.clear();

                    List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardCommentData != null)
                    {
                        timeCardCommentCellList.addAll(timeCardCommentData);
                    }

                    List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardUnitsData != null)
                    {
                        timeCardUnitsCellList.addAll(timeCardUnitsData);
                    }

                    timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardApprovalsData != null)
                    {
                        timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                    }
                }

                else if (timeCardApprovalsCellList.isEmpty() && timeCardUnitsCellList.isEmpty())
                {
                    columnsWidth = pageWidth;

                    timeCardCommentCellList.clear();

                    List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardCommentData != null)
                    {
                        timeCardCommentCellList.addAll(timeCardCommentData);
                    }
                }

                else if (timeCardCommentCellList.isEmpty() && timeCardUnitsCellList.isEmpty())
                {
                    columnsWidth = pageWidth;

                    timeCardApprovalsCellList.clear();

                    timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardApprovalsData != null)
                    {
                        timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                    }
                }

                else if (timeCardApprovalsCellList.isEmpty() && timeCardCommentCellList.isEmpty())
                {
                    columnsWidth = pageWidth;

                    timeCardUnitsCellList.clear();

                    List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardUnitsData != null)
                    {
                        timeCardUnitsCellList.addAll(timeCardUnitsData);
                    }
                }

                else if (timeCardApprovalsCellList.isEmpty())
                {
                    columnsWidth = pageWidth/2;

                    timeCardCommentCellList.clear();
                    timeCardUnitsCellList.clear();

                    List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardCommentData != null)
                    {
                        timeCardCommentCellList.addAll(timeCardCommentData);
                    }

                    List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardUnitsData != null)
                    {
                        timeCardUnitsCellList.addAll(timeCardUnitsData);
                    }
                }

                else if (timeCardUnitsCellList.isEmpty())
                {
                    columnsWidth = pageWidth/2;

                    timeCardCommentCellList.clear();
                    timeCardApprovalsCellList.clear();

                    List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardCommentData != null)
                    {
                        timeCardCommentCellList.addAll(timeCardCommentData);
                    }

                    timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardApprovalsData != null)
                    {
                        timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                    }
                }

                else if (timeCardCommentCellList.isEmpty())
                {
                    columnsWidth = pageWidth/2;

                    timeCardUnitsCellList.clear();
                    timeCardApprovalsCellList.clear();

                    List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardUnitsData != null)
                    {
                        timeCardUnitsCellList.addAll(timeCardUnitsData);
                    }

                    timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                    if (timeCardApprovalsData != null)
                    {
                        timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                    }
                }

                // Draw the collected tables for this employee

                if (timeCardTimeCellList.size() > 0 || timeCardAttendanceCellList.size() > 0 ||
                        timeCardCommentCellList.size() > 0 || timeCardUnitsCellList.size() > 0 ||
                        timeCardApprovalsCellList.size() > 0) {

                    // Draw order sets the layout: the time table, then attendance below it, then
                    // comment, units and approvals side by side below that. The time and
                    // attendance drawers move lastDrawTableYPos down to where drawOn ended. The
                    // other three only shift lastDrawTableXPos by columnsWidth, so all three start
                    // at the same height.
                    addHeader(reportDataForEmployee);
                    addTimeDetailsReportContents(timeCardTimeCellList, lastDrawTableYPos, lastDrawTableXPos);
                    addAttendanceDetailsReportContents(timeCardAttendanceCellList, lastDrawTableYPos, lastDrawTableXPos);
                    addCommentDetailsReportContents(timeCardCommentCellList, columnsWidth, lastDrawTableYPos, lastDrawTableXPos);
                    addUnitsDetailsReportContents(timeCardUnitsCellList, columnsWidth, lastDrawTableYPos, lastDrawTableXPos);
                    addApprovalsDetailsReportContents(timeCardApprovalsCellList, columnsWidth, lastDrawTableYPos, lastDrawTableXPos);
                }

                // When enabled and the employee had rows, the first stored signature for that
                // employee is drawn below the last table. In this grouping no signature row
                // appears when none is stored.
                switch (employeeSignature) {

                    case True:

                        if (timeCardTimeCellList.isEmpty() && timeCardAttendanceCellList.isEmpty() && timeCardCommentCellList.isEmpty() && timeCardUnitsCellList.isEmpty() && timeCardApprovalsCellList.isEmpty()) {
                            break;

                        } else {

                            // Looks up signatures by the employee's id through the shared DAO
                            // session; only the first match is used.
                            List<Signature> signatureList = DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder().where(SignatureDao.Properties.EmployeeId.eq(reportDataForEmployee.getEmployee().getId())).list();
                            if (signatureList != null && signatureList.size() > 0) {
                                addSignatureLabel(lastDrawTableYPosTemp + 10, signatureList.get(0));
                            }

                        }

                    case False:

                        break;
                }
            }

        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Same pass as the employee grouping, but it runs once for each job and cost code of each
     * employee rather than once per employee. Each combination with rows opens its own page and
     * gets its own name header, tables and signature row. Attendance, comment, units and approval
     * rows are requested with the same arguments for every combination of the employee.
     */
    private void addTimeCardDetailReportContentsGroupByJob(Long startDate, Long endDate) throws Exception {

        TextLine textLine;

        regularFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadproregular.ttf")), true);
        regularFont.setSize(8f);

        boldFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        boldFont.setSize(8f);

        mediumFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        mediumFont.setSize(6f);

        boldMediumFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadprobold.ttf")), true);
        boldMediumFont.setSize(7f);

        tableFirstColumnFont = new Font(pdfDocument, new BufferedInputStream(context.getAssets().open("myriadproregular.ttf")), true);
        tableFirstColumnFont.setSize(8f);

        try
        {
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0)
            {
                return;
            }

            Point startPoint = new Point();
            startPoint.setX(25f);
            startPoint.setY(40f);

            if (pdfReportDataList.size() == 0)
            {
                moveToNextLine(50);
                moveToCenterHorizontally();
                textLine = new TextLine(regularFont, "NO RECORDS AVAILABLE!! ");
                textLine.setColor(0xffa500);
                currentXPos = currentPageWidth / 2 - textLine.getWidth() / 2;
                textLine.setPosition(currentXPos + 8, currentYPos);
                textLine.drawOn(currentPage);
                moveToNextLine(textLine.getHeight());
                currentXPos = PAGE_PADDING_LEFT;
                return;
            }

            for (ReportDataForEmployee reportDataForEmployee : pdfReportDataList)
            {
                //For each Employee
                List<List<Cell>> timeCardTimeCellList = new ArrayList<>();
                // These lists live across all of an employee's jobs and cost codes; each branch
                // below clears a list before refetching it.
                List<List<Cell>> timeCardAttendanceCellList = new ArrayList<>();
                List<List<Cell>> timeCardCommentCellList = new ArrayList<>();
                List<List<Cell>> timeCardUnitsCellList = new ArrayList<>();
                List<List<Cell>> timeCardApprovalsCellList = new ArrayList<>();

                // Get the Job IDs, CostCode, Time for each Job, CostCode
                List<Long> employeeJobList = reportDataForEmployee.getJobList(reportDataForEmployee.getEmployee().getId());

                for (int h =0; h<employeeJobList.size(); h++){

                    List<Long> costCodeList = reportDataForEmployee.getCostCodeList(reportDataForEmployee.getEmployee().getId(),employeeJobList.get(h));
                    // The Time object is looked up once per job and passed to every cost code's
                    // row builder.
                    Time jobTime = reportDataForEmployee.getTimeObject(reportDataForEmployee.getEmployee().getId(),employeeJobList.get(h));

                    for (int k =0; k<costCodeList.size(); k++){

                        // Time rows narrowed to this job and cost code.
                        List<List<Cell>> timeCardJobTimeData = reportDataForEmployee.getTimeCardJobTimeData(pdfDocument, boldFont, mediumFont, currentPageWidth, startDate, endDate,
                                employeeJobList.get(h),
                                costCodeList.get(k),
                                reportDataForEmployee.getEmployee().getId(),
                                jobTime);
                        if (timeCardJobTimeData != null){
                            timeCardTimeCellList.addAll(timeCardJobTimeData);
                        }

                        switch (shiftTiming) {

                            case True:
                                shift = true;
                                break;

                            case False:
                                shift = false;
                                break;
                        }


                        switch (attendance) {

                            case True:

                                List<List<Cell>> timeCardAttendanceData = reportDataForEmployee.getTimeCardAttendanceData(pdfDocument, boldFont, regularFont, mediumFont, boldMediumFont, currentPageWidth, startDate, endDate, shift);
                                if (timeCardAttendanceData != null) {
                                    timeCardAttendanceCellList.addAll(timeCardAttendanceData);
                                }
                                break;

                            case False:
                                break;
                        }

                        switch (comments) {

                            case True:

                                List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                                if (timeCardCommentData != null) {
                                    timeCardCommentCellList.addAll(timeCardCommentData);
                                }
                                break;

                            case False:
                                break;
                        }

                        switch (timeDescription) {

                            case True:

                                List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                                if (timeCardUnitsData != null) {
                                    timeCardUnitsCellList.addAll(timeCardUnitsData);
                                }
                                break;

                            case False:
                                break;
                        }


                        List<List<Cell>> timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                        if (timeCardApprovalsData != null) {
                            timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                        }


                        if (!timeCardTimeCellList.isEmpty() || !timeCardAttendanceCellList.isEmpty() ||
                                !timeCardCommentCellList.isEmpty() || !timeCardUnitsCellList.isEmpty()
                                || !timeCardApprovalsCellList.isEmpty()) {

                            // Every job and cost code combination with rows gets its own page.
                            addNewPage();
                            pageWidth = currentPageWidth - 10 - 12 - PAGE_PADDING_RIGHT - 12;
                        }

                        reportDataForEmployee.startPage = currentPage;

                        lastDrawTableXPos = startPoint.getX();
                        lastDrawTableYPos = startPoint.getY();

                        // Refetches rows for the current job and cost code only, dropping those
                        // added for earlier cost codes.
                        if (!timeCardTimeCellList.isEmpty() || !timeCardAttendanceCellList.isEmpty()){

                            timeCardTimeCellList.clear();
                            timeCardAttendanceCellList.clear();

                            timeCardJobTimeData = reportDataForEmployee.getTimeCardJobTimeData(pdfDocument, boldFont, mediumFont, currentPageWidth, startDate, endDate,
                                    employeeJobList.get(h),
                                    costCodeList.get(k),
                                    reportDataForEmployee.getEmployee().getId(),
                                    jobTime);
                            if (timeCardJobTimeData != null)
                            {
                                timeCardTimeCellList.addAll(timeCardJobTimeData);
                            }

                            List<List<Cell>> timeCardAttendanceData = attendance == PDFConstants.Attendance.True ? reportDataForEmployee.getTimeCardAttendanceData(pdfDocument, boldFont, regularFont, mediumFont, boldMediumFont, currentPageWidth, startDate, endDate, shift) : null;
                            if (timeCardAttendanceData != null)
                            {
                                timeCardAttendanceCellList.addAll(timeCardAttendanceData);
                            }
                        }

                        if (!timeCardApprovalsCellList.isEmpty() && !timeCardUnitsCellList.isEmpty() && !timeCardCommentCellList.isEmpty())
                        {
                            columnsWidth = pageWidth / 3;

                            timeCardCommentCellList.clear();
                            timeCardUnitsCellList.clear();
                            timeCardApprovalsCellList.clear();

                            List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardCommentData != null)
                            {
                                timeCardCommentCellList.addAll(timeCardCommentData);
                            }

                            List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardUnitsData != null)
                            {
                                timeCardUnitsCellList.addAll(timeCardUnitsData);
                            }

                            timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardApprovalsData != null)
                            {
                                timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                            }
                        }

                        else if (timeCardApprovalsCellList.isEmpty() && timeCardUnitsCellList.isEmpty())
                        {
                            columnsWidth = pageWidth;

                            timeCardCommentCellList.clear();

                            List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardCommentData != null)
                            {
                                timeCardCommentCellList.addAll(timeCardCommentData);
                            }
                        }

                        else if (timeCardCommentCellList.isEmpty() && timeCardUnitsCellList.isEmpty())
                        {
                            columnsWidth = pageWidth;

                            timeCardApprovalsCellList.clear();

                            timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardApprovalsData != null)
                            {
                                timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                            }
                        }

                        else if (timeCardApprovalsCellList.isEmpty() && timeCardCommentCellList.isEmpty())
                        {
                            columnsWidth = pageWidth;

                            timeCardUnitsCellList.clear();

                            List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardUnitsData != null)
                            {
                                timeCardUnitsCellList.addAll(timeCardUnitsData);
                            }
                        }

                        else if (timeCardApprovalsCellList.isEmpty())
                        {
                            columnsWidth = pageWidth/2;

                            timeCardCommentCellList.clear();
                            timeCardUnitsCellList.clear();

                            List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardCommentData != null)
                            {
                                timeCardCommentCellList.addAll(timeCardCommentData);
                            }

                            List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardUnitsData != null)
                            {
                                timeCardUnitsCellList.addAll(timeCardUnitsData);
                            }
                        }

                        else if (timeCardUnitsCellList.isEmpty())
                        {
                            columnsWidth = pageWidth/2;

                            timeCardCommentCellList.clear();
                            timeCardApprovalsCellList.clear();

                            List<List<Cell>> timeCardCommentData = reportDataForEmployee.getTimeCardCommentData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardCommentData != null)
                            {
                                timeCardCommentCellList.addAll(timeCardCommentData);
                            }

                            timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardApprovalsData != null)
                            {
                                timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                            }
                        }

                        else if (timeCardCommentCellList.isEmpty())
                        {
                            columnsWidth = pageWidth/2;

                            timeCardUnitsCellList.clear();
                            timeCardApprovalsCellList.clear();

                            List<List<Cell>> timeCardUnitsData = reportDataForEmployee.getTimeCardUnitsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardUnitsData != null)
                            {
                                timeCardUnitsCellList.addAll(timeCardUnitsData);
                            }

                            timeCardApprovalsData = reportDataForEmployee.getTimeCardApprovalsData(boldFont, regularFont, currentPageWidth, startDate, endDate, columnsWidth);
                            if (timeCardApprovalsData != null)
                            {
                                timeCardApprovalsCellList.addAll(timeCardApprovalsData);
                            }
                        }

                        // Draw the collected tables for this job and cost code

                        if (timeCardTimeCellList.size() > 0 || timeCardAttendanceCellList.size() > 0 ||
                                timeCardCommentCellList.size() > 0 || timeCardUnitsCellList.size() > 0 ||
                                timeCardApprovalsCellList.size() > 0) {

                            addHeader(reportDataForEmployee);
                            addTimeDetailsReportContents(timeCardTimeCellList, lastDrawTableYPos, lastDrawTableXPos);
                            addAttendanceDetailsReportContents(timeCardAttendanceCellList, lastDrawTableYPos, lastDrawTableXPos);
                            addCommentDetailsReportContents(timeCardCommentCellList, columnsWidth, lastDrawTableYPos, lastDrawTableXPos);
                            addUnitsDetailsReportContents(timeCardUnitsCellList, columnsWidth, lastDrawTableYPos, lastDrawTableXPos);
                            addApprovalsDetailsReportContents(timeCardApprovalsCellList, columnsWidth, lastDrawTableYPos, lastDrawTableXPos);
                        }

                        switch (employeeSignature) {

                            case True:

                                if (timeCardTimeCellList.isEmpty() && timeCardAttendanceCellList.isEmpty() && timeCardCommentCellList.isEmpty() && timeCardUnitsCellList.isEmpty() && timeCardApprovalsCellList.isEmpty()) {
                                    break;

                                } else {

                                    List<Signature> signatureList = DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder().where(SignatureDao.Properties.EmployeeId.eq(reportDataForEmployee.getEmployee().getId())).list();
                                    if (signatureList != null && signatureList.size() > 0) {
                                        // Unlike the employee grouping, a blank line to sign on is
                                        // drawn when no signature is stored.
                                        addSignatureLabel(lastDrawTableYPosTemp + 10, signatureList.get(0));
                                    } else {
                                        addSignatureLabel(lastDrawTableYPosTemp + 10, null);
                                    }

                                }

                            case False:

                                break;
                        }

                    } //End Cost Code Loop

                } // End Employee Job List Loop

            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }


    }

    /**
     * Draws the time rows from the given point, carries overflow onto new pages, and leaves the
     * final position in the fields for the next table. The parameters share the fields' names, so
     * only the assignments written with "this." change the fields.
     */
    private void addTimeDetailsReportContents(List<List<Cell>> timeCardTimeCellList, float lastDrawTableYPos, float lastDrawTableXPos)
    {
        try
        {
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0)
            {
                return;
            }

            Table timeDetailsTable;
            Point startPoint = new Point();
            startPoint.setX(lastDrawTableXPos);
            startPoint.setY(lastDrawTableYPos);
            // Two header rows, which pdfjet repeats at the top of each page the table continues
            // on.
            timeDetailsTable = initiateTable(startPoint, timeCardTimeCellList);
            // Puts row 0 in the regular 8-point font.
            timeDetailsTable.setFontInRow(0, tableFirstColumnFont);
            while (true)
            {
                // drawOn draws as many rows as fit on the page and returns the point where the
                // table ended.
                Point p = timeDetailsTable.drawOn(currentPage);
                this.lastDrawTableXPos = p.getX();
                this.lastDrawTableYPos = p.getY();

                // Bottom of this table, kept to place the signature row.
                lastDrawTableYPosTemp = p.getY();

                timeDetailsTable.setPosition(lastDrawTableXPos, lastDrawTableYPos);
                // hasMoreData stays true while rows remain, and the loop ends once every row is on
                // a page.
                if (!timeDetailsTable.hasMoreData())
                {
                    break;
                }
                p.setY(60f);

                p.setX(25f);
                // Remaining rows continue at 25, 60 on the page opened next, below its header.
                timeDetailsTable.setPosition(25f, 60f);
                addNewPage();
            }
            // Resets pdfjet's rendered-page counter for this table after its last page.
            timeDetailsTable.resetRenderedPagesCount();
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }


    /**
     * Same flow as the time table, for attendance rows, starting where the time table ended.
     */
    private void addAttendanceDetailsReportContents(List<List<Cell>> timeCardAttendanceCellList, float lastDrawTableYPos, float lastDrawTableXPos)
    {
        try
        {
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0)
            {
                return;
            }

            Table attendanceDetailsTable;
            Point startPoint = new Point();
            startPoint.setX(lastDrawTableXPos);
            startPoint.setY(lastDrawTableYPos);
            attendanceDetailsTable = initiateTable(startPoint, timeCardAttendanceCellList);
            attendanceDetailsTable.setFontInRow(0, tableFirstColumnFont);
            while (true) {
                Point p = attendanceDetailsTable.drawOn(currentPage);
                this.lastDrawTableXPos = p.getX();
                this.lastDrawTableYPos = p.getY();

                lastDrawTableYPosTemp = p.getY();

                attendanceDetailsTable.setPosition(lastDrawTableXPos, lastDrawTableYPos);
                if (!attendanceDetailsTable.hasMoreData()) {
                    break;
                }
                p.setY(60f);

                p.setX(25f);
                attendanceDetailsTable.setPosition(25f, 60f);
                addNewPage();

            }
            attendanceDetailsTable.resetRenderedPagesCount();

        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }


    }

    /**
     * Draws the comment rows as a table with one header row, then moves the x position one
     * columnsWidth to the right for the next lower table. An empty list draws nothing and leaves
     * the positions unchanged.
     */
    private void addCommentDetailsReportContents(List<List<Cell>> timeCardCommentCellList, float columnsWidth, float lastDrawTableYPos, float lastDrawTableXPos)
    {
        try
        {
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0)
            {
                return;
            }

            else if (timeCardCommentCellList.size() == 0){
                return;
            }

            else {

                Point startPoint = new Point();
                startPoint.setX(lastDrawTableXPos);
                startPoint.setY(lastDrawTableYPos);
                table = initiateTable2(startPoint, timeCardCommentCellList);
                while (true) {
                    Point p = table.drawOn(currentPage);
                    this.lastDrawTableXPos = p.getX();
                    // The next lower table starts one column to the right, and y is left alone so
                    // the columns line up at the top.
                    this.lastDrawTableXPos += columnsWidth;
                    lastDrawTableYPosTemp = p.getY();

                    table.setPosition(lastDrawTableXPos, lastDrawTableYPos);
                    if (!table.hasMoreData()) {
                        break;
                    }
                    p.setY(60f);

                    p.setX(25f);
                    table.setPosition(25f, 60f);
                    addNewPage();
                }
                table.resetRenderedPagesCount();

            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }


    }

    /**
     * Same as the comment table, for units rows, placed one column further right.
     */
    private void addUnitsDetailsReportContents(List<List<Cell>> timeCardUnitsCellList, float columnsWidth, float lastDrawTableYPos, float lastDrawTableXPos)
    {
        try
        {
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0)
            {
                return;
            }

            else if (timeCardUnitsCellList.size() == 0){
                return;
            }

            else {

                Point startPoint = new Point();
                startPoint.setX(lastDrawTableXPos);
                startPoint.setY(lastDrawTableYPos);
                table = initiateTable2(startPoint, timeCardUnitsCellList);
                while (true) {
                    Point p = table.drawOn(currentPage);
                    this.lastDrawTableXPos = p.getX();
                    this.lastDrawTableXPos += columnsWidth;
                    lastDrawTableYPosTemp = p.getY();

                    table.setPosition(lastDrawTableXPos, lastDrawTableYPos);
                    if (!table.hasMoreData()) {
                        break;
                    }
                    p.setY(60f);

                    p.setX(25f);
                    table.setPosition(25f, 60f);
                    addNewPage();
                }
                table.resetRenderedPagesCount();

            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }


    }

    /**
     * Same again for approval rows, the rightmost lower column.
     */
    private void addApprovalsDetailsReportContents(List<List<Cell>> timeCardApprovalsCellList, float columnsWidth, float lastDrawTableYPos, float lastDrawTableXPos)
    {
        try
        {
            if (selectedEmployeeIdList == null || selectedEmployeeIdList.size() == 0)
            {
                return;
            }

            else if (timeCardApprovalsCellList.size() == 0){
                return;
            }

            else {

                Point startPoint = new Point();
                startPoint.setX(lastDrawTableXPos);
                startPoint.setY(lastDrawTableYPos);
                table = initiateTable2(startPoint, timeCardApprovalsCellList);
                while (true) {
                    Point p = table.drawOn(currentPage);
                    this.lastDrawTableXPos = p.getX();
                    this.lastDrawTableXPos += columnsWidth;
                    lastDrawTableYPosTemp = p.getY();

                    table.setPosition(lastDrawTableXPos, lastDrawTableYPos);
                    if (!table.hasMoreData()) {
                        break;
                    }
                    p.setY(60f);

                    p.setX(25f);
                    table.setPosition(25f, 60f);
                    addNewPage();
                }
                table.resetRenderedPagesCount();

            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Builds a borderless table from the rows and places it 24 points plus topMargin below the
     * start point, so a start at y 40 gives 64.
     */
    private Table initiateTable(Point startPoint, List<List<Cell>> timeCarTimeCellList) throws Exception
    {
        Table reportTable = new Table();
        reportTable.setData(timeCarTimeCellList, 2);
        // Resets the shared fonts to 8 points, since the footer left regularFont at 10.
        regularFont.setSize(8f);
        boldFont.setSize(8f);
        reportTable.setNoCellBorders();
        reportTable.setPosition(startPoint.getX(), startPoint.getY()+24f + topMargin);
        return reportTable;
    }



    /**
     * Like initiateTable but with a single header row, for the lower single-column tables.
     */
    private Table initiateTable2(Point startPoint, List<List<Cell>> attendanceCellList) throws Exception
    {
        Table reportTable = new Table();
        reportTable.setData(attendanceCellList, 1);
        regularFont.setSize(8f);
        boldFont.setSize(8f);
        reportTable.setNoCellBorders();
        reportTable.setPosition(startPoint.getX(), startPoint.getY()+24f + topMargin);
        return reportTable;
    }



    /**
     * Draws the employee's name right-aligned near the top of the employee's first page, then,
     * under the name's left end, either the photo or a circle with initials. The y comes from
     * currentYPos as the header methods last left it.
     */
    private void addHeader(ReportDataForEmployee reportDataForEmployee) throws Exception
    {
        TextLine textLine;

        String fullName = getEmployeeName(reportDataForEmployee.getEmployee());
        textLine = new TextLine(boldFont, fullName);
        textLine.setColor(0);
        textLine.setFontSize(FONT_SIZE_NORMAL);
        // The name ends 20 points before the right edge, so it starts 20 points plus its own width
        // before the edge.
        textLine.setPosition(currentPageWidth - PAGE_PADDING_BOTTOM - 10 - textLine.getWidth(), currentYPos + 7);
        textLine.drawOn(reportDataForEmployee.startPage);

          // With no photo record, initials are drawn instead; a photo record whose file can't be
          // read leaves that spot empty.
          if (reportDataForEmployee.getEmployeePhoto() != null)
          {
              String imagePath = reportDataForEmployee.getEmployeePhoto().getLocalFilePath();
              // A 5-point request becomes 15 points after the margin in addEmployeeImage, which
              // also shifts the photo 30 left and 25 up. The photo and the initials circle go to
              // currentPage, while the name above goes to startPage.
              addEmployeeImage(imagePath, 5f, 5f, currentPageWidth - PAGE_PADDING_BOTTOM - 10 - textLine.getWidth() +  10, currentYPos + 20);
          }
          else
          {
              drawCircleWithName(currentPageWidth - PAGE_PADDING_BOTTOM - 10 - textLine.getWidth()+10, currentYPos + 20, reportDataForEmployee.getEmployee().getNameAbbreviation());
          }



    }

    /**
     * Draws the signature row below the last table: a filled box 60 points down, a "Signature:"
     * label, then either the stored signature image or a blank line, and finally a "Date:" label
     * followed by the upload date or a blank line.
     */
    private void addSignatureLabel(float lastDrawTableYPos, Signature employeeSignature) throws Exception
    {
        TextLine textLine;
        float imageXPos = 0, imageYPos = 0;

        // This local width hides the field: it is the page width less 22, so 770 on a 792-point
        // page.
        float pageWidth = currentPageWidth - PAGE_PADDING_RIGHT - 12;

        Box boxForSignature = new Box();
        boxForSignature.setPosition(25f, lastDrawTableYPos + 60f);
        boxForSignature.setFillShape(true);
        boxForSignature.setColor(16777215);
        // 24 points tall and 22 narrower than the local width, which makes it 748 on that page.
        boxForSignature.setSize(pageWidth - PAGE_PADDING_RIGHT - 12, 24);
        boxForSignature.drawOn(currentPage);

        float startPointx;

        // The label starts about a quarter of the way across, since 770 / 3.8 is about 202.6.
        startPointx = (float) (pageWidth / 3.8);

        textLine = new TextLine(regularFont, "Signature:");
        textLine.setColor(0x808080);
        textLine.setFont(boldFont);
        textLine.setFontSize(10f);
        textLine.setPosition(startPointx, lastDrawTableYPos + 75);
        textLine.drawOn(currentPage);

        TextLine textLine2 = null;

        if (employeeSignature == null)
        {
            // No stored signature: draw an empty line to sign on
            textLine2 = new TextLine(regularFont, "______________________________________________________________________");
            textLine2.setColor(0);
            textLine2.setFont(regularFont);
            textLine2.setFontSize(5f);
            textLine2.setPosition(startPointx + textLine.getWidth() + 5, lastDrawTableYPos + 75);
            textLine2.drawOn(currentPage);
        }
        else
        {
            // The image is placed 20 points past the label and 10 above it; addImage shifts it 10
            // more left and up and scales it to 50 by 20.
            imageXPos = startPointx + textLine.getWidth() + 20;
            imageYPos = lastDrawTableYPos + 65;

            String imagePath = employeeSignature.getLocalFilePath();
            addImage(imagePath, 50, 20, imageXPos, imageYPos);
        }

        TextLine dateLine = new TextLine(regularFont, "Date:");
        dateLine.setColor(0x808080);
        dateLine.setFont(boldFont);
        dateLine.setFontSize(10f);

        // With an image, the date label sits 45 past the image's x; with a blank line, it follows
        // that line's width.
        if (textLine2 == null)
        {
            dateLine.setPosition(imageXPos + 45, imageYPos + 10);
        }
        else
        {
            dateLine.setPosition(startPointx + textLine.getWidth() + textLine2.getWidth() + 15, lastDrawTableYPos + 75);
        }

        dateLine.drawOn(currentPage);

        String dateText = "_________________________________";
        // The upload date is shown only when it is positive; null or 0 leaves the blank line.
        if (employeeSignature != null && employeeSignature.getBinaryUploadDate() != null && employeeSignature.getBinaryUploadDate() > 0)
        {
            dateText = DateConversion.fromLongToString(employeeSignature.getBinaryUploadDate(),
                    RemotePayrollHelper.getInstance().getSystemDateFormat(true));
        }
        TextLine textLine3 = new TextLine(regularFont, dateText);

        // Date text is 10 points next to an image and 5 points after the blank signature line.
        if (textLine2 == null)
        {
            textLine3.setPosition(imageXPos + 45 + dateLine.getWidth() + 5, lastDrawTableYPos + 75);

            textLine3.setFontSize(10f);
        }
        else
        {
            textLine3.setPosition(startPointx + textLine.getWidth() + textLine2.getWidth() + dateLine.getWidth() + 20, lastDrawTableYPos + 75);
            textLine3.setFontSize(5f);
        }

        textLine3.setFont(regularFont);
        textLine3.setColor(0);

        textLine3.drawOn(currentPage);
    }


    /**
     * Formats "(#code) Last; First Middle" and drops each empty name part with its separator, so
     * with no last name the result is "(#code) First".
     */
    private String getEmployeeName(Employee employee){

        StringBuilder employeeNameBuilder = new StringBuilder();
        employeeNameBuilder.append("(#");
        employeeNameBuilder.append(employee.getCode());
        employeeNameBuilder.append(") ");

        if (!Utility.isEmpty(employee.getLastName()))
        {
            employeeNameBuilder.append(employee.getLastName());
            employeeNameBuilder.append("; ");
        }

        if (!Utility.isEmpty(employee.getFirstName()))
        {
            employeeNameBuilder.append(employee.getFirstName());
        }

        if (!Utility.isEmpty(employee.getMiddleName()))
        {
            employeeNameBuilder.append(" ");
            employeeNameBuilder.append(employee.getMiddleName());
        }

        return employeeNameBuilder.toString();
    }

    /**
     * Toggles between the centre column and the left padding: a cursor at or left of the centre
     * moves to it, and one past it goes back to 30.
     */
    private void moveToCenterHorizontally()
    {
        float centerXPos = ((2 * currentPageWidth) + PAGE_PADDING_LEFT + PAGE_PADDING_RIGHT) / 4;
        if (currentXPos <= centerXPos)
            currentXPos = centerXPos;
        else
            currentXPos = PAGE_PADDING_LEFT;
    }

    /**
     * Returns true when the line would pass the page height and a new page was opened instead,
     * leaving the cursor at that page's top padding. For example, y 30 with a height of 10 moves
     * the cursor to 43.
     */
    private boolean moveToNextLine(float labelHeight)
    {
        currentXPos = PAGE_PADDING_LEFT;
        if ((currentYPos + labelHeight + lineSpacing) > currentPageHeight)
        {
            addNewPage();
            return true;
        }
        else
        {
            currentYPos += labelHeight + lineSpacing;
        }
        return false;
    }


    /**
     * Draws the current page count in bold Helvetica at 12 points inside a 23-point square at 25,
     * 25, filled with the resource color.
     */
    private void drawPageNumberAtTop()
    {
        try
        {
            Box pageNumberBox = new Box();
            pageNumberBox.setPosition(25, 25);
            pageNumberBox.setFillShape(true);
            pageNumberBox.setColor(context.getResources().getColor(R.color.page_number_bg_color));
            pageNumberBox.setSize(23, 23);
            pageNumberBox.drawOn(currentPage);

            // A core font, so this text needs no font file from the assets.
            Font pdfFont = new Font(pdfDocument, CoreFont.HELVETICA_BOLD);
            TextLine textLine = new TextLine(regularFont, String.valueOf(pageCount));
            textLine.setColor(0xffffff);
            textLine.setFont(pdfFont);
            textLine.setFontSize(12);
            textLine.setPosition(33, 41);
            textLine.drawOn(currentPage);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }


    /**
     * Draws an initials badge: a radius-9 disc covered by a radius-8 disc in another color leaves
     * a 1-point ring, and the name is placed over it at 11 points. The centre is 25 left of and 16
     * above the given point.
     */
    private void drawCircleWithName(float xcoordinate, float ycoordinate, String name)
    {
        try
        {
            Point circle = new Point(xcoordinate-25, ycoordinate-16);
            circle.setShape(0); // circle
            circle.setFillShape(true);
            circle.setColor(0);
            circle.setRadius(9);
            circle.drawOn(currentPage);

            circle.setRadius(8);
            circle.setColor(16777215);
            circle.drawOn(currentPage);

            TextLine circleName = new TextLine(boldFont, name);
            circleName.setFontSize(11f);
            circleName.setPosition(xcoordinate - 31, ycoordinate - 12);
            circleName.drawOn(currentPage);
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Reads the image type from the file, embeds the image with pdfjet and scales it to the
     * requested size, drawing it 10 left of and 10 above the given point. Any other type, or an
     * unreadable file, draws nothing.
     */
    private void addImage(String imagePath, float imageWidth, float imageHeight, float xCoordinate, float yCoordinate)
    {
        try
        {
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            // Decoding fills outMimeType, for example "image/png". If the file can't be decoded it
            // stays null, the substring call throws, and the catch logs the exception.
            BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
            String imageMimeType = bmpFactoryOptions.outMimeType;
            // Keeps the part after the last slash, so "image/jpeg" gives "jpeg".
            String imageExt = imageMimeType.substring(imageMimeType.lastIndexOf("/") + 1, imageMimeType.length());
            int imageType = -1;

            if (!Utility.isEmpty(imageExt))
            {
                if (imageExt.equalsIgnoreCase("jpg") || imageExt.equalsIgnoreCase("jpeg"))
                    imageType = 0; // JPG

                if (imageExt.equalsIgnoreCase("png"))
                    imageType = 1; // PNG

                if (imageExt.equalsIgnoreCase("bmp"))
                    imageType = 2; // BMP
            }


            if (imageType == -1)
                return;

            File imageFile = new File(imagePath);
            if (imageFile.exists())
            {
                FileInputStream bi = new FileInputStream(imageFile);
                BufferedInputStream bis = new BufferedInputStream(bi);
                Image image = new Image(pdfDocument, bis, imageType);
                image.setPosition(xCoordinate - 10, yCoordinate - 10);
                // The scale factors map the source size to the target size: a 300-point-wide image
                // drawn at width 30 gets 0.1.
                image.scaleBy(imageWidth / image.getWidth(), imageHeight / image.getHeight());
                image.drawOn(currentPage);
                bis.close();
                bi.close();

            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Works like addImage but for the employee photo: both sides grow by twice imageMargin and the
     * image moves 30 left and 25 up.
     */
    private void addEmployeeImage(String imagePath, float imageWidth, float imageHeight, float xCoordinate, float yCoordinate)
    {
        try
        {
            float widthMargin = imageMargin*2;
            imageWidth = imageWidth + widthMargin;
            imageHeight = imageHeight + widthMargin;
            BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
            BitmapFactory.decodeFile(imagePath, bmpFactoryOptions);
            String imageMimeType = bmpFactoryOptions.outMimeType;
            String imageExt = imageMimeType.substring(imageMimeType.lastIndexOf("/") + 1, imageMimeType.length());
            int imageType = -1;
            if (imageExt != null)
            {
                if (imageExt.equalsIgnoreCase("jpg") || imageExt.equalsIgnoreCase("jpeg"))
                    imageType = 0; // JPG

                if (imageExt.equalsIgnoreCase("png"))
                    imageType = 1; // PNG

                if (imageExt.equalsIgnoreCase("bmp"))
                    imageType = 2; // BMP
            }

            if (imageType == -1)
                return;

            File imageFile = new File(imagePath);
            if (imageFile.exists())
            {
                FileInputStream bi = new FileInputStream(imageFile);
                BufferedInputStream bis = new BufferedInputStream(bi);
                Image image = new Image(pdfDocument, bis, imageType);
                // With the default margin, widthMargin * 3 is 30.
                image.setPosition(xCoordinate - widthMargin*3, yCoordinate - 25);

                image.scaleBy(imageWidth / image.getWidth(), imageHeight / image.getHeight());
                image.drawOn(currentPage);
                bis.close();
                bi.close();
            }
        }
        catch (Exception e)
        {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    /**
     * Formats the date with the system date pattern and adds the ordinal suffix after the day, for
     * example a day of 12 becomes "12th" and 01 becomes "01st". The pattern must contain "dd" and
     * keep the day at the same index in
     * the formatted text; if "dd" is absent, indexOf returns -1 and substring throws.
     */
    private String getHeaderDate(long date){

        String pattern = RemotePayrollHelper.getInstance().getSystemDateFormat(true);
        String shortDate = DateConversion.fromLongToString(date,pattern);

        String shortSubPattern = "";

        //Appending the suffix after the day of month
        int ddStartIndex = pattern.indexOf("dd");

        // The two day digits, for example "03".
        String substring = shortDate.substring(ddStartIndex,ddStartIndex+2);

        int day = Integer.parseInt(substring);
        // 11, 12 and 13 take "th"; otherwise the last digit decides, so 22 gives "nd", 3 gives
        // "rd" and 30 gives "th".
        String suffix = (day >= 11 && day <= 13) ? "th" : (day % 10 == 1) ? "st" : (day % 10 == 2) ? "nd" : (day % 10 == 3) ? "rd" : "th";
        shortSubPattern = String.format("%s%s",substring,suffix);

        // Puts the suffixed day back in place of the two digits and keeps the text on both sides.
        String superscriptDate = shortDate.substring(0, ddStartIndex) + shortSubPattern + shortDate.substring(ddStartIndex + 2);

        return superscriptDate;
    }
}
