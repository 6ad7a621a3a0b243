/*
 * Builds a PDF signature report with pdfjet in the app's cache directory on a background thread,
 * then reports the file path or an error text to a status receiver on the main thread.
 * generateReport starts reportGenerationThread, which reads preferences, parses colors, loads two
 * fonts and calls addReportContent; that opens a page through addNewPage (header column,
 * separator, footer) and lays out the filtered signatures. Every drawing helper shares one cursor
 * (currentXPos, currentYPos), the current page and verticalLineXPos, the left edge of the
 * signature column; moveToNextLine advances the cursor and starts a new page on overflow. The
 * date, group and receiver setters must run before generateReport, because the thread reads those
 * fields.
 */
package com.telbeFen.ReportSection.Signature;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.TimeSummary;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ReportSection.IReportStatusReceiver;
import com.pdfjet.Box;
import com.pdfjet.Font;
import com.pdfjet.Image;
import com.pdfjet.Letter;
import com.pdfjet.Line;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ReportGenerator implements ISignatureReportGenerator {

    public static final String CLASS_TAG = "ReportGenerator";

    private final float FONT_SIZE_HEADER_BOLD = 15f;
    private final float FONT_SIZE_HEADER = 10f;
    private final float FONT_SIZE_NORMAL = 10f;
    private final float FONT_SIZE_LAST_EDIT = 8f;
    private final float FONT_SIZE_FOOTER = 4f;

    private final float PAGE_PADDING_LEFT = 30f;
    private final float PAGE_PADDING_TOP = 30f;
    private final float PAGE_PADDING_BOTTOM = 10f;
    private final float PAGE_PADDING_RIGHT = 10f;

    /**
     * Incremented by addNewPage for each page it starts; it is not reset between runs on the same
     * instance.
     */
    private int pageCount = 0;
    private Context context = null;
    private String reportFileName = null;
    private String reportAuthor = null;
    private String companyName = "Demo Company";
    private Signature signature = null;

    /**
     * Drawing colors as 24-bit RGB ints; reportGenerationThread overwrites each one from the
     * matching hex string before anything is drawn.
     */
    private int highlightColor = 0xFFA500;
    private int labelColor = 0x000000;
    private int valueColor = 0xD3D3D3;

    /**
     * Parsed at the start of each run, where a leading "#" is removed and the stripped text is
     * written back, so a second run parses the same digits.
     */
    private String highlightHexColor = "#EFA41F";
    private String labelHexColor = "#3A3A3A";
    private String valueHexColor = "#AAAAAA";

    private boolean addPdfLink = false;

    /**
     * currentPageHeight is the lowest y that content may reach; y grows down the page from
     * PAGE_PADDING_TOP, and moveToNextLine breaks the page once the cursor would pass this limit.
     */
    private float currentPageHeight = 0;
    private float currentPageWidth = 0;
    private float currentXPos = 0;
    private float currentYPos = 0;
    private PDF pdfDocument = null;
    private Page currentPage = null;
    private Font regularFont = null;
    private Font boldFont = null;
    /**
     * Reset to the left padding on each page and widened by addCompanyDetailProperty to fit the
     * widest header line; it then ends 20 points right of that as the left edge of the signature
     * column used by moveToNextLine(…, true), drawSolidLine and the width math.
     */
    private float verticalLineXPos = PAGE_PADDING_LEFT;

    /**
     * imageMargin is the gap on every side between an image and its frame; lineSpacing is added to
     * every moveToNextLine advance.
     */
    private float imageMargin = 5f;
    private float lineSpacing = 3f;
    /**
     * A start or end date of zero or less makes addSignatureDetails drop the date filter; both
     * dates are also printed in the page header.
     */
    private long reportStartDate = 0;
    private long reportEndDate = 0;
    private IReportStatusReceiver reportStatusReceiver = null;
    private String resourceServerUrl = "";

    private long groupId = 0;

    public ReportGenerator() {

    }

    @Override
    public void setReportStartDate(long startDate) {
        reportStartDate = startDate;
    }

    @Override
    public void setReportEndDate(long endDate) {
        reportEndDate = endDate;
    }

    @Override
    public String generateReport(Context mContext) {
        context = mContext;
        // The work runs on a background thread, so it is done after this method returns. The
        // method always returns null, and the outcome reaches the caller only through the status
        // receiver, on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reportGenerationThread();
            }
        }).start();
        return null;
    }

    @Override
    public void setReportStatusReceiver(IReportStatusReceiver statusReceiver) {
        reportStatusReceiver = statusReceiver;
    }

    @Override
    public void setGroupId(long id) {
        groupId = id;
    }

    /**
     * Order matters: getReportPdfDetails supplies the file name, and the colors and both fonts
     * must exist before addReportContent draws. Drawing helpers catch and log their own
     * exceptions, so the failure callback is reached only by errors outside them, such as reading
     * preferences, parsing a color, opening the file or a font, or flushing.
     */
    private void reportGenerationThread() {
        String result = null;
        try {
            getReportPdfDetails();

            // Example: "#3A3A3A" loses its "#" to become "3A3A3A", which parseInt reads in base
            // 16; a non-hex string throws NumberFormatException and the run ends in
            // onReportFailure.
            if(!Utility.isEmpty(highlightHexColor)) {
                if(highlightHexColor.contains("#")) {
                    highlightHexColor = highlightHexColor.substring(1, highlightHexColor.length());
                }
                highlightColor = Integer.parseInt(highlightHexColor, 16);
            }

            if(!Utility.isEmpty(labelHexColor)) {
                if(labelHexColor.contains("#")) {
                    labelHexColor = labelHexColor.substring(1, labelHexColor.length());
                }
                labelColor = Integer.parseInt(labelHexColor, 16);
            }

            if(!Utility.isEmpty(valueHexColor)) {
                if(valueHexColor.contains("#")) {
                    valueHexColor = valueHexColor.substring(1, valueHexColor.length());
                }
                valueColor = Integer.parseInt(valueHexColor, 16);
            }

            // An existing file with the same name is deleted first, so the file holds only this
            // run's document.
            File directory = context.getCacheDir();
            if(!directory.exists()) {
                directory.mkdir();
            }
            File file = new File(directory, reportFileName);
            if(file.exists()) {
                file.delete();
            }
            OutputStream fileOS = new FileOutputStream(file);
            try {
                // The PDF writes into fileOS; flush below completes the document, and the finally
                // closes fileOS whether or not drawing succeeded.
                pdfDocument = new PDF(fileOS);

                AssetManager assetManager = context.getAssets();

                //Get a font. It will be used to create text for the PDF
                InputStream fontInputStream = assetManager.open("myriadproregular.ttf");
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fontInputStream);
                try {
                    // Both fonts must be loaded before addReportContent, because addNewPage draws
                    // the header with them; each asset stream is closed as soon as its Font is
                    // built.
                    regularFont = new Font(pdfDocument, bufferedInputStream, true);
                } finally {
                    bufferedInputStream.close();
                }
                regularFont.setSize(FONT_SIZE_NORMAL);

                fontInputStream = assetManager.open("myriadprobold.ttf");
                bufferedInputStream = new BufferedInputStream(fontInputStream);
                try {
                    boldFont = new Font(pdfDocument, bufferedInputStream, true);
                } finally {
                    bufferedInputStream.close();
                }
                // boldFont keeps 15 points for employee names; the header title sets its own
                // 14-point size on its TextLine.
                boldFont.setSize(FONT_SIZE_HEADER_BOLD);

                addReportContent();

                //Flush and close the PDF file
                pdfDocument.flush();
            } finally {
                fileOS.close();
            }

            // Callbacks are posted to the main looper so the receiver runs on the UI thread;
            // receiver and path are copied into final locals for the anonymous Runnable.
            if(reportStatusReceiver != null) {
                final IReportStatusReceiver receiver = reportStatusReceiver;
                final String reportPath = file.getAbsolutePath();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onReportSuccess(reportPath);
                    }
                });
            }
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);

            // exp.toString() gives the exception class and message, which become the failure text.
            result = exp.toString();

            if(reportStatusReceiver != null) {
                final IReportStatusReceiver receiver = reportStatusReceiver;
                final String message = result;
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
     * reportAuthor is first set from UserName, then the chained assignment replaces it with the
     * Name preference, which also becomes companyName in the header. The file name joins the
     * selected payroll group name, "_", today's date in the system format and ".pdf".
     */
    private void getReportPdfDetails() {
        AppPref appPref = AppPref.getInstance();

        reportAuthor = appPref.getValue("UserName");
        companyName = reportAuthor = appPref.getValue("Name");
        String dateStr = DateConversion.getCurrentDate(RemotePayrollHelper.getInstance().getSystemDateFormat(true));
        reportFileName = appPref.getValue("CurrentSelectedPayRollGroupName") + "_" + dateStr + ".pdf";
    }

    /**
     * Saves the previous page before starting a new Letter portrait page and resets the cursor to
     * the top-left padding, so every page gets its own header and footer. It returns false, after
     * logging, if any step throws. On a 612 by 792 point Letter page, currentPageHeight becomes
     * 772 and the footer sits at y 777.
     */
    private boolean addNewPage() {
        boolean result = false;
        try {
            if(currentPage != null) {
                currentPage.save();
            }

            currentPage = new Page(pdfDocument, Letter.PORTRAIT);
            currentPageHeight = currentPage.getHeight()- 20;
            currentPageWidth = currentPage.getWidth();

            currentXPos = PAGE_PADDING_LEFT;
            currentYPos = PAGE_PADDING_TOP;
            pageCount++;

            // addCompanyInformation leaves the cursor at PAGE_PADDING_TOP in the signature column,
            // so the content on a new page starts at the top, beside the header.
            addCompanyInformation();

            addPageFooter();
            result = true;
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
        return result;
    }

    /**
     * Draws the current time, with a weekday and seconds, in 4-point type 5 points below
     * currentPageHeight, then restores currentYPos so the footer doesn't move the cursor. The font
     * is set back to FONT_SIZE_NORMAL, not to the size it had before the call.
     */
    private void addPageFooter() {
        try {
            float yPos = currentYPos;
            currentYPos = currentPageHeight;
            currentYPos += 5;

            regularFont.setSize(FONT_SIZE_FOOTER);

            String timeStr = DateConversion.getCurrentDate(
                    RemotePayrollHelper.getInstance().
                            getSystemDateFormat(true, " hh:mm:ss a", "EEE, "));
            TextLine footerTextLine = new TextLine(regularFont, timeStr);
            footerTextLine.setColor(labelColor);
            // The first argument is x, so the footer starts 10 points from the left edge.
            footerTextLine.setPosition(PAGE_PADDING_BOTTOM, currentYPos);
            footerTextLine.drawOn(currentPage);

            currentYPos = yPos;

            regularFont.setSize(FONT_SIZE_NORMAL);
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Opens the first page, header included, then lays out the signatures; later pages are opened
     * by moveToNextLine or addSignatureInformation when content runs past the bottom.
     */
    private void addReportContent() {
        try {
            addNewPage();
            addSignatureDetails();
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Draws a horizontal rule across the signature column at the cursor's y, from verticalLineXPos
     * to 10 points short of the right edge, in the value color.
     */
    private void drawSolidLine(float lineWidth) {
        try {
            Line line = new Line();
            line.setWidth(lineWidth);
            line.setColor(valueColor);
            line.setStartPoint(verticalLineXPos, currentYPos);
            line.setEndPoint(currentPageWidth - PAGE_PADDING_RIGHT, currentYPos);
            line.drawOn(currentPage);
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Selects signatures of groupId whose period lies inside the report dates, with no archive
     * check or employee filter, and draws each one with the same width math as
     * addSignatureDetails.
     */
    private void addSignatureDetailsOld() {
        try {
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();
            List<Signature> signatureList = signatureDao.queryBuilder().where(
                    SignatureDao.Properties.StartDate.ge(reportStartDate),
                    SignatureDao.Properties.EndDate.le(reportEndDate),
                    SignatureDao.Properties.GroupId.eq(groupId)).list();

            if((signatureList == null || signatureList.isEmpty())) {
                return;
            }

            float paddedPageWidth = (currentPageWidth-verticalLineXPos-(PAGE_PADDING_RIGHT*2))/2;
            float imageHeight = 30f;

            for (Signature signature : signatureList) {
                addSignatureInformation(signature, paddedPageWidth, imageHeight);
            }
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Picks candidate signatures with one of three queries, then keeps only those of employees
     * active in the group during the period, in employee-list order and without repeats. With no
     * group row, or a start or end date of zero or less, every non-archived signature is a
     * candidate. If the logged-in user manages the group, a raw query limits them by dates and
     * group. Otherwise, non-archived signatures inside the dates qualify whatever their group.
     */
    private void addSignatureDetails() {
        try {
            List<Signature> signatureList = new ArrayList<>();
            Groups group = DaoHelper.getInstance().getGroup(groupId);
            List<Signature> list = null;
            SignatureDao signatureDao = DaoHelper.getInstance().getDaoSession().getSignatureDao();
            if (group == null || reportStartDate <= 0 || reportEndDate <= 0) {
                list = signatureDao.queryBuilder().
                        where(SignatureDao.Properties.IsArchived.in("FALSE")).list();
            } else if (group.isManager(RemotePayrollHelper.getInstance().getLoggedInUser())) {
                // The text is the WHERE clause for queryRaw; its three ? placeholders are bound in
                // order to the start date, end date and group id, passed as strings.
                String sql = "WHERE IS_ARCHIVED = 0 AND START_DATE >= ? AND END_DATE <= ? AND GROUP_ID IN " +
                        "(SELECT GROUP_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID = ?)";
                list = signatureDao.queryRaw(sql, String.valueOf(reportStartDate),
                        String.valueOf(reportEndDate),
                        String.valueOf(group.getId()));
            } else {
                list = signatureDao.queryBuilder().
                        where(SignatureDao.Properties.IsArchived.in("FALSE"),
                                SignatureDao.Properties.StartDate.ge(reportStartDate),
                                SignatureDao.Properties.EndDate.le(reportEndDate)).list();
            }

            // A null or empty employee list leaves signatureList empty, so no signature blocks are
            // drawn.
            List<Employee> employeeList = RemotePayrollHelper.getActiveEmployeeListForGroup(groupId, reportStartDate, reportEndDate);
            if (employeeList != null && employeeList.size() > 0) {
                for (Employee employee: employeeList) {
                    for (Signature signature: list) {
                        if (employee.getId().longValue() == signature.getEmployeeId()) {
                            // Keeps a signature from being added twice when the employee list
                            // repeats an id.
                            if (!signatureList.contains(signature)) {
                                signatureList.add(signature);
                            }
                        }
                    }
                }
            }

            // The right half of the space past verticalLineXPos, after 20 points of right padding,
            // holds the signature image. Example on a 612-point page with a column edge of 210:
            // (612 - 210 - 20) / 2 = 191.
            float paddedPageWidth = (currentPageWidth-verticalLineXPos-(PAGE_PADDING_RIGHT*2))/2;
            float imageHeight = 30f;

            for (Signature signature : signatureList) {
                addSignatureInformation(signature, paddedPageWidth, imageHeight);
            }
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Lays out one signature block: employee heading and rule, the signature image in the right
     * half beside two label rows with checkbox icons, an optional comment line, then the pay type
     * grid. With paddedPageWidth 191 on a 612-point page, xPos is 612 - 191 - 10 = 411, the image
     * is 181 wide, and with 5-point margins its frame spans 411 to 602, ending 10 points from the
     * edge.
     */
    private void addSignatureInformation(Signature signature, float paddedPageWidth, float imageHeight) {
        try {
            addEmployeeInformation(signature.getEmployee());

            moveToNextLine(20, true);

            // Starts a new page when less than the image height is left, so the frame isn't cut
            // off at the bottom.
            if(currentPageHeight - currentYPos < imageHeight) {
                addNewPage();
            }

            float xPos = (currentPageWidth-paddedPageWidth-PAGE_PADDING_RIGHT);

            addImage(signature.getLocalFilePath(), paddedPageWidth - PAGE_PADDING_RIGHT,
                    imageHeight, xPos, currentYPos, null);

            float height2 = drawTextLine("Approved Time:", currentXPos+20, currentYPos, regularFont, labelColor);
            if (signature.getOkTime()) {
                // The 15 by 15 icons sit 70 points left of the image frame; addResourceImage adds
                // the 5-point margin and shifts them up 10, which puts them at currentYPos - 10.
                addResourceImage(R.drawable.checked_checkbox, 15, 15, xPos-60-10, currentYPos-5, null);
            } else{
                addResourceImage(R.drawable.default_checkbox, 15, 15, xPos-60-10, currentYPos-5, null);
            }
            // The row advance is the label height plus 10, and moveToNextLine adds lineSpacing on
            // top.
            height2 += PAGE_PADDING_BOTTOM;
            moveToNextLine(height2, true);

            float height3 = drawTextLine("Approved Agreement:", currentXPos+20, currentYPos, regularFont, labelColor);
            if (signature.getOkAgreement()) {
                addResourceImage(R.drawable.checked_checkbox, 15, 15, xPos-60-10, currentYPos-5, null);
            } else {
                addResourceImage(R.drawable.default_checkbox, 15, 15, xPos-60-10, currentYPos-5, null);
            }
            height3 += PAGE_PADDING_BOTTOM;

            moveToNextLine(height3, true);

            String comment = signature.getComments();
            // A comment stored as the literal text "null" is treated like an empty one and not
            // printed.
            if (!Utility.isEmpty(comment) && !comment.equalsIgnoreCase("null")) {
                float commentHeight = addComment(comment);
                moveToNextLine(commentHeight+PAGE_PADDING_BOTTOM, true);
            }

            addPayTypeDetails(signature.getTimeSummaryList());
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * currentXPos gets 20 added before every entry, including entries with no pay type, while
     * position counts only the entries drawn. An odd position is followed by a jump to the second
     * column, an even one by a new line at verticalLineXPos. With a column edge of 210 on a
     * 612-point page: entry 1 at x 230, then x becomes (612 + 210 - 20) / 2 = 401, entry 2 at 421,
     * and entry 3 returns to 230.
     */
    private void addPayTypeDetails(List<TimeSummary> timeSummaryList) {
        try {
            if(timeSummaryList == null || timeSummaryList.isEmpty()) {
                return;
            }
            // pay types are laid out two per line
            int position = 1;
            for(TimeSummary summary: timeSummaryList) {
                PayType payType = summary.getPayType();
                currentXPos += 20;
                if(payType != null) {
                    float propertyHeight = addProperty(payType.getDesc(), String.valueOf(summary.getUnits()));
                    // After an odd number of entries the last row's height is never added; the
                    // next block's addEmployeeInformation moves down before drawing.
                    if(position%2 == 0) {
                        propertyHeight += lineSpacing;
                        moveToNextLine(propertyHeight, true);
                    } else {
                        currentXPos = (currentPageWidth+verticalLineXPos-(PAGE_PADDING_RIGHT*2))/2;
                    }
                    ++position;
                }
            }
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Skips null employees. Otherwise it moves down 20, draws "name(#code)" in the bold highlight
     * font with its right end 10 points from the page edge, moves down by the text height less 5,
     * and rules a line across the signature column. Example: a 150-point-wide name on a 612-point
     * page starts at x 452.
     */
    private void addEmployeeInformation(Employee employee) {
        if(employee != null) {
            try {
                moveToNextLine(20, true);
                String nameStr =(employee.getName() +
                        "(#" + employee.getCode() + ")");
                TextLine nameLine = new TextLine(boldFont, nameStr);
                nameLine.setColor(highlightColor);
                float xPos = currentPageWidth-nameLine.getWidth()-10;
                nameLine.setPosition(xPos, currentYPos+5);

                nameLine.drawOn(currentPage);

                float height = nameLine.getHeight();
                moveToNextLine(height - 5, true);

                // draw line
                drawSolidLine(0.7f);
            } catch(Exception exp) {
                LogUtility.printErrorMessage(CLASS_TAG, exp);
            }
        }
    }

    /**
     * Returns the drawn line's height, or 0 if drawing throws, so the caller's spacing falls back
     * to its fixed padding.
     */
    private float drawTextLine(String text, float xPos, float yPos, Font font, int color) {
        float height = 0;
        try {
            TextLine textLine = new TextLine(font, text);
            textLine.setColor(color);
            textLine.setPosition(xPos, yPos);
            textLine.drawOn(currentPage);
            height = textLine.getHeight();
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
        return height;
    }

    /**
     * Fills the left column of a page from the top: a 14-point "SIGNATURE" title, company name,
     * address, city/state/zip, phone, report start and end dates, group name, then the print date
     * and time. It finishes by drawing the vertical separator from the top padding to 10 points
     * above currentPageHeight and leaving the cursor at the top of the signature column.
     */
    private void addCompanyInformation() {
        try {
            verticalLineXPos = PAGE_PADDING_LEFT;
            // From y 30 this moves to 30 + 20 + 3 = 53, and the title is drawn 5 lower at 58.
            moveToNextLine(20, false);
            TextLine freecarbonLine = new TextLine(boldFont, "SIGNATURE");
            freecarbonLine.setColor(highlightColor);
            freecarbonLine.setFontSize(14);
            freecarbonLine.setPosition(PAGE_PADDING_LEFT, currentYPos+5);

            freecarbonLine.drawOn(currentPage);

            moveToNextLine(freecarbonLine.getHeight() + lineSpacing + 40, false);

            float propertyHeight = 0f;

            // Company Details
            propertyHeight = addCompanyDetailProperty(companyName);
            moveToNextLine(propertyHeight + lineSpacing, false);

            AppPref appPref = AppPref.getInstance();

            propertyHeight = addCompanyDetailProperty(appPref.getValue("Address"));
            moveToNextLine(propertyHeight, false);


            // City, state and zip share one line, in the form city,state zip.
            propertyHeight = addCompanyDetailProperty(appPref.getValue("City") + "," +
                    appPref.getValue("State") + " " +
                    appPref.getValue("Zip"));
            moveToNextLine(propertyHeight, false);

            propertyHeight = addCompanyDetailProperty(appPref.getValue("PhoneNumber"));

            propertyHeight += 15;
            moveToNextLine(propertyHeight, false);

            // The dates use addProperty, so unlike the company lines they don't widen the column.
            propertyHeight = addProperty("Start Date",
                    DateConversion.fromLongToString(
                            reportStartDate,
                            RemotePayrollHelper.getInstance().getSystemDateFormat(true)));
            moveToNextLine(propertyHeight + lineSpacing, false);

            propertyHeight = addProperty("End Date", DateConversion.fromLongToString(
                    reportEndDate,
                    RemotePayrollHelper.getInstance().getSystemDateFormat(true)));
            propertyHeight += 15;
            moveToNextLine(propertyHeight + lineSpacing, false);

            // If no group row exists for groupId, the group name line is left blank.
            Groups headerGroup = DaoHelper.getInstance().getDaoSession().getGroupsDao().load(groupId);
            propertyHeight = addCompanyDetailProperty(headerGroup != null ? headerGroup.getName() : "");
            moveToNextLine(propertyHeight + lineSpacing, false);

            // Printed date and time
            propertyHeight = addCompanyDetailProperty("Printed: ");
            moveToNextLine(propertyHeight + lineSpacing, false);

            long currentDate = DateConversion.getCurrentDate();
            String date = DateConversion.fromLongToString(currentDate,
                    RemotePayrollHelper.getInstance().getSystemDateFormat().replace("-","/"));
            // The date and time are indented 10 points; the indent is set again after the move
            // because moveToNextLine resets currentXPos to the left padding.
            currentXPos = PAGE_PADDING_LEFT+10;
            propertyHeight = addCompanyDetailProperty(date);
            moveToNextLine(propertyHeight, false);
            currentXPos = PAGE_PADDING_LEFT+10;

            // Prints a 12-hour time with an AM/PM marker and the time zone name.
            String time = DateConversion.fromLongToString(currentDate, "hh:mm a z");
            propertyHeight = addCompanyDetailProperty(time);

            // verticalLineXPos is reset at the start of each page and widened by the company
            // lines. Each call then adds 10 here and 10 more below.
            verticalLineXPos += 10;

            // vertical separator between the company column and the signature details
            currentYPos = PAGE_PADDING_TOP;
            currentXPos = verticalLineXPos;
            Line verticalLine = new Line();
            verticalLine.setWidth(1f);
            verticalLine.setColor(valueColor);
            verticalLine.setStartPoint(currentXPos, currentYPos);
            verticalLine.setEndPoint(currentXPos, currentPageHeight - PAGE_PADDING_RIGHT);
            verticalLine.drawOn(currentPage);
            verticalLineXPos += 10;
            currentXPos = verticalLineXPos;
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Draws text at the cursor in the label color and returns its height. It raises
     * verticalLineXPos to the text width plus 40 when that is larger: a 150-point-wide line gives
     * 190, which the two later 10-point steps turn into a column edge of 210. Only the width is
     * measured, not currentXPos, so the 10-point indent of the date and time lines isn't counted.
     */
    private float addCompanyDetailProperty(String text) {
        float propertyHeight = 0f;
        try {
            TextLine textLine = new TextLine(regularFont, text);
            textLine.setColor(labelColor);

            textLine.setPosition(currentXPos, currentYPos);
            textLine.drawOn(currentPage);
            propertyHeight = textLine.getHeight();

            float textWidth = textLine.getWidth();
            textWidth += PAGE_PADDING_LEFT + PAGE_PADDING_RIGHT;
            if(textWidth > verticalLineXPos) {
                verticalLineXPos = textWidth;
            }
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
        return propertyHeight;
    }

    /**
     * Sets x to the signature column or the left padding, then advances y by height plus
     * lineSpacing. If that would pass currentPageHeight, it opens a new page instead and returns
     * true; the cursor then comes from the new page's header, at the top of the signature column,
     * whatever greaterXPos asked for. Example: y 760 and height 15 give 778, past 772, so the page
     * breaks.
     */
    private boolean moveToNextLine(float height, boolean greaterXPos) {
        boolean result = false;
        if(greaterXPos) {
            currentXPos = verticalLineXPos;
        } else {
            currentXPos = PAGE_PADDING_LEFT;
        }

        height += lineSpacing;
        if(currentYPos + height > currentPageHeight ) {
            addNewPage();
            result = true;
        } else {
            currentYPos = currentYPos+height;
        }
        return result;
    }

    /**
     * Draws a framed image whose top-left is at xPos and 10 points above currentYPos. The image
     * type comes from BitmapFactory's MIME type for the file, keeping the part after the last '/':
     * "image/png" gives "png" and type 1. Any other type returns without drawing.
     */
    private void addImage(String imagePath, float imageWidth, float imageHeight,
                          float xPos, float yPos, String imageUrl) {
        try {
            float boxWidth = imageWidth + (imageMargin * 2);
            float boxHeight = imageHeight + (imageMargin * 2);

            BitmapFactory.Options options = new BitmapFactory.Options();
            // If the file can't be read as a bitmap, outMimeType stays null, lastIndexOf throws,
            // and the catch below logs it, so nothing is drawn.
            BitmapFactory.decodeFile(imagePath, options);
            String fileExtension = options.outMimeType;

            int startIndex = fileExtension.lastIndexOf('/') + 1;
            int endIndex = fileExtension.length();

            fileExtension = fileExtension.substring(startIndex, endIndex);

            // pdfjet image types: 0 = JPG, 1 = PNG, 2 = BMP
            int imageType = -1;
            if(fileExtension != null) {
                if (fileExtension.equalsIgnoreCase("jpg") || fileExtension.equalsIgnoreCase("jpeg")) {
                    imageType = 0;
                } else if (fileExtension.equalsIgnoreCase("png")) {
                    imageType = 1;
                } else if (fileExtension.equalsIgnoreCase("bmp")) {
                    imageType = 2;
                }
            } else {
                imageType = -1;
            }

            if (imageType == -1) {
                return;
            }

            File file = new File(imagePath);
            if(file.exists()) {
                FileInputStream fileInputStream = new FileInputStream(file);
                BufferedInputStream bufferedInputStream = new BufferedInputStream(fileInputStream);
                try {
                    // The frame is imageMargin larger than the image on every side and gets the
                    // same 10-point upward shift, so the image sits centered inside it.
                    Box box = new Box(xPos, currentYPos - 10, boxWidth, boxHeight);
                    box.setLineWidth(1.0f);
                    box.setColor(0x80);
                    box.drawOn(currentPage);

                    Image image = new Image(pdfDocument, bufferedInputStream, imageType);
                    if (addPdfLink && !Utility.isEmpty(imageUrl)) {
                        image.setURIAction(resourceServerUrl + imageUrl);
                    }
                    image.setPosition(xPos + imageMargin, currentYPos + imageMargin - 10);
                    // Separate ratios stretch the image to exactly imageWidth by imageHeight,
                    // whatever its aspect ratio; a 400 by 100 image drawn at 181 by 30 is scaled
                    // by about 0.45 and 0.3.
                    float widthRatio = imageWidth / image.getWidth();
                    float heightRatio = imageHeight / image.getHeight();
                    image.scaleBy(widthRatio, heightRatio);
                    image.drawOn(currentPage);
                } finally {
                    bufferedInputStream.close();
                    fileInputStream.close();
                }
            }
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Works like addImage but reads an app resource, always as PNG, draws no frame and places the
     * image from the yPos argument instead of the cursor. The stream is closed after drawing.
     */
    private void addResourceImage(int resourceId, float imageWidth, float imageHeight,
                          float xPos, float yPos, String imageUrl) {
        try {
            Resources resources = context.getResources();
            InputStream inputStream = resources.openRawResource(resourceId);
            // resource images are PNG
            int imageType = 1;
            if (inputStream != null) {
                try {
                    Image image = new Image(pdfDocument, inputStream, imageType);
                    if (!Utility.isEmpty(imageUrl)) {
                        image.setURIAction(resourceServerUrl + imageUrl);
                    }
                    image.setPosition(xPos + imageMargin, yPos + imageMargin - 10);
                    float widthRatio = imageWidth / image.getWidth();
                    float heightRatio = imageHeight / image.getHeight();
                    image.scaleBy(widthRatio, heightRatio);
                    image.drawOn(currentPage);
                } finally {
                    inputStream.close();
                }
            }
        } catch(Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    /**
     * Draws "key:  " and then the value directly after it, both in the label color, and returns
     * the value's height; it neither moves the cursor nor widens the column. A key 60 points wide
     * at x 30 puts the value at x 90.
     */
    private float addProperty(String key, String value) {
        float propertyHeight = 0f;
        try {
            String keyStr = key.concat(":  ");
            TextLine textLine1 = new TextLine(regularFont, keyStr);
            textLine1.setColor(labelColor);

            textLine1.setPosition(currentXPos, currentYPos);
            textLine1.drawOn(currentPage);

            float xPos = textLine1.getWidth() + currentXPos;
            TextLine textLine2 = new TextLine(regularFont, value);
            textLine2.setColor(labelColor);
            textLine2.setPosition(xPos, currentYPos);
            textLine2.drawOn(currentPage);

            propertyHeight = textLine2.getHeight();
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
        return propertyHeight;
    }

    /**
     * Switches the shared regular font to 6 points, draws "Comments: " and the text 20 points
     * right of the cursor, restores the previous size, and returns the comment's height for the
     * caller's line advance.
     */
    private float addComment(String value) {
        float commentHeight = 0f;
        try {
            float currentFontSize = regularFont.getSize();
            regularFont.setSize(6f);

            String keyStr = "Comments: ";
            TextLine textLine1 = new TextLine(regularFont, keyStr);
            textLine1.setColor(labelColor);

            textLine1.setPosition(currentXPos + 20, currentYPos);
            textLine1.drawOn(currentPage);

            float xPos = textLine1.getWidth() + currentXPos + 20;
            TextLine textLine2 = new TextLine(regularFont, value);
            textLine2.setColor(labelColor);
            textLine2.setPosition(xPos, currentYPos);
            textLine2.drawOn(currentPage);

            regularFont.setSize(currentFontSize);
            commentHeight = textLine2.getHeight();
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
        return commentHeight;
    }
}
