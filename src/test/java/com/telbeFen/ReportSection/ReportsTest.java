/*
 * Shared helpers and end-to-end tests for the report section. serverWithTime or serve builds a
 * server from the seed file and starts it, and openReport signs in and reaches one report. preview
 * and previewedPdfText find the preview fragment and read the PDF file named in its arguments.
 * localTimeByEmployee and hours turn the synced local database into expected rows and numbers.
 * LaborDetailOptionsTest reuses all of these helpers, so changing their output changes the
 * assertions of both classes.
 */
package com.telbeFen.ReportSection;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.utility.DateConversion;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.ShadowPdfRenderer;
import com.telbeFen.ShadowPrintSpooler;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The report section: labor detail and PDF time card reports made from the synced time, and their preview. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class ReportsTest {
    // One payroll group id shared by every time row and by the denial record.
    private static final String GROUP = "90000000-0000-4000-8000-000000000001";

    /**
     * The stand-in server, its seed given daily time around today for two of the group's employees (7.5 and 6.25
     * hours) and, for the first one, a denial by the manager as the server records one.
     */
    static StubServer serverWithTime() throws Exception {
        // Builds rows for 27 days, from 13 days before today to 13 after, so time lies on both
        // sides of today; localTimeByEmployee later keeps only the rows of the current period.
        JsonObject seed = seed();
        JsonObject data = seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data");
        JsonArray times = new JsonArray();
        String[] employees = {"e0000000-0000-4000-8000-000000000002", "e0000000-0000-4000-8000-000000000003"};
        for (int d = -13; d <= 13; d++) {
            for (int e = 0; e < employees.length; e++) {
                JsonObject t = new JsonObject();
                t.addProperty("EmployeeId", employees[e]);
                t.addProperty("PayrollGroupId", GROUP);
                t.addProperty("PayTypeId", "f0000000-0000-4000-8000-000000000001");
                t.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
                t.addProperty("Day", LocalDate.now().plusDays(d).toString());
                // The first employee gets 7.5 hours a day and the second 6.25, which keeps their
                // subtotals apart.
                t.addProperty("Value", e == 0 ? 7.5 : 6.25);
                t.addProperty("Status", 2);
                times.add(t);
            }
        }
        data.add("Time", times);
        JsonObject denial = new JsonObject();
        denial.addProperty("EmployeeId", employees[0]);
        denial.addProperty("PayrollGroupId", GROUP);
        denial.addProperty("Action", "deny");
        denial.addProperty("Status", 1);
        denial.addProperty("Reason", "Missing lunch break");
        denial.addProperty("UserName", "Morgan Manager");
        // StartDate and EndDate are each an object holding a format and a value, spanning the same
        // 27 days as the time rows.
        for (String[] range : new String[][]{{"StartDate", LocalDate.now().minusDays(13).toString()},
                {"EndDate", LocalDate.now().plusDays(13).toString()}}) {
            JsonObject date = new JsonObject();
            date.addProperty("Format", "yyyy-MM-dd");
            date.addProperty("Value", range[1]);
            denial.add(range[0], date);
        }
        // CreatedOn and ApprovedOn use the /Date(milliseconds)/ form, set to the current time.
        denial.addProperty("CreatedOn", "/Date(" + System.currentTimeMillis() + ")/");
        denial.addProperty("ApprovedAt", 1);
        denial.addProperty("ApprovedByFirstName", "Morgan");
        denial.addProperty("ApprovedByLastName", "Manager");
        denial.addProperty("ApprovedByUserName", "manager");
        denial.addProperty("GroupName", "Field Crew");
        denial.addProperty("ApprovedOn", "/Date(" + System.currentTimeMillis() + ")/");
        JsonArray history = new JsonArray();
        history.add(denial);
        data.add("ApprovalHistory", history);
        return serve(seed);
    }

    // Reads stubs/server/seed.json relative to the working directory and parses it anew on each
    // call, so a caller can edit the result without touching other tests.
    public static JsonObject seed() throws Exception {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The stand-in server, started on the given seed. */
    public static StubServer serve(JsonObject seed) throws Exception {
        // The seed is written to a new temp file because the server is built from a file path. The
        // port is taken from the app's server_url string so the app's requests reach this server.
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        StubServer server = new StubServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort(), file);
        server.start();
        return server;
    }

    /** Signs in, picks the group and the current period, opens Home's Reports and the given report. */
    static AppDriver openReport(String report) throws Exception {
        // The host is reset before signing in, and the group and period are chosen before Home's
        // grid is used. The final one-second wait lets the report's options screen open before the
        // caller clicks on it.
        AppHost.reset();
        AppDriver app = AppHost.signIn("manager");
        AppHost.chooseGroupAndPeriod(app, "Field Crew");
        app.pick("home_screen_menu_grid", "Reports");
        return app.click(report).waitSeconds(1);
    }

    static Fragment preview(AppDriver app) {
        // FragmentManager.findFragmentByTag returns null when no fragment has the tag, which the
        // failed-report test relies on.
        return ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("ReportPreviewFragment");
    }

    /** The text of the PDF that the preview shows, its icon glyphs left out and its runs of spaces made one. */
    static String previewedPdfText(AppDriver app) throws Exception {
        // The file path is the preview fragment's SignatureReportFilePath argument, and
        // try-with-resources closes the document once its text is taken.
        try (PDDocument document = PDDocument.load(new File(preview(app).getArguments().getString("SignatureReportFilePath")))) {
            // U+E000 to U+F8FF is Unicode's private use area. Collapsing spaces lets the
            // assertions' single-spaced strings match whatever spacing the layout produced.
            return new PDFTextStripper().getText(document).replaceAll("[\\uE000-\\uF8FF]", "").replaceAll(" +", " ");
        }
    }

    /** The text of the preview's first page that its picture does not show: glyphs drawn over one colour alone. */
    static String unseenText(AppDriver app) throws Exception {
        // This is the bitmap the ImageView shows, the rendered first page that each glyph's box is
        // compared against.
        Bitmap page = ((BitmapDrawable) ((ImageView) app.find("pdf_viewer")).getDrawable()).getBitmap();
        StringBuilder unseen = new StringBuilder();
        try (PDDocument document = PDDocument.load(new File(preview(app).getArguments().getString("SignatureReportFilePath")))) {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void processTextPosition(TextPosition glyph) {
                    Set<Integer> colours = new HashSet<>();
                    // Glyph positions in PDF units are used directly as pixel coordinates, so the
                    // check assumes the page was rendered at one pixel per unit. The box runs from
                    // the glyph's baseline up by its height, with the upper bounds clamped to the
                    // bitmap's last column and row.
                    for (int x = (int) glyph.getXDirAdj(); x <= Math.min(glyph.getXDirAdj() + glyph.getWidthDirAdj(), page.getWidth() - 1); x++)
                        for (int y = (int) (glyph.getYDirAdj() - glyph.getHeightDir()); y <= Math.min(glyph.getYDirAdj(), page.getHeight() - 1); y++)
                            colours.add(page.getPixel(x, y));
                    // A box of a single colour means the glyph left no visible mark on its
                    // background. Blank glyphs such as spaces are skipped, since they always look
                    // that way.
                    if (colours.size() == 1 && !glyph.getUnicode().trim().isEmpty()) unseen.append(glyph.getUnicode());
                }
            };
            // Only page one is stripped, to match the single bitmap being shown.
            stripper.setEndPage(1);
            stripper.getText(document);
        }
        return unseen.toString();
    }

    /** The local time of the current period, by employee, in date order. */
    static Map<Employee, List<Time>> localTimeByEmployee() {
        // Both ends of the period are widened to whole days, and a time counts when its entry date
        // falls between them, ends included.
        long start = DateConversion.getDayBeginningTime(RemotePayrollHelper.getInstance().getPeriodStartDate());
        long end = DateConversion.getDayEndTime(RemotePayrollHelper.getInstance().getPeriodEndDate());
        // Keys are ordered and matched by employee code alone. Employee objects loaded separately
        // for each time row therefore share one entry, and iteration runs in code order.
        Map<Employee, List<Time>> byEmployee = new TreeMap<>((a, b) -> a.getCode().compareTo(b.getCode()));
        for (Time time : DaoHelper.getInstance().getDaoSession().getTimeDao().loadAll()) {
            if (time.getEntryDate() >= start && time.getEntryDate() <= end) {
                Employee employee = DaoHelper.getInstance().getDaoSession().getEmployeeDao().load(time.getEmployeeId());
                byEmployee.computeIfAbsent(employee, e -> new ArrayList<>()).add(time);
            }
        }
        // Each employee's times are sorted by entry date so the expected rows follow the report's
        // date order.
        for (List<Time> times : byEmployee.values()) times.sort((a, b) -> a.getEntryDate().compareTo(b.getEntryDate()));
        return byEmployee;
    }

    // Keeps up to two decimals and drops trailing zeros: 7.5 gives "7.5", 6.25 gives "6.25" and
    // 18.0 gives "18".
    static String hours(double units) {
        return new DecimalFormat("0.##").format(units);
    }

    @Test
    public void laborDetailReportHoldsEachEmployeesDatesAndHours() throws Exception {
        StubServer server = serverWithTime();
        try {
            AppDriver app = openReport("textViewLaborDetailReport").click("menu_create").waitSeconds(5);
            String pdf = previewedPdfText(app);
            Map<Employee, List<Time>> local = localTimeByEmployee();
            // Exactly the two employees the seed gives time to must have time in the period.
            assertEquals(2, local.size());
            double grandTotal = 0;
            for (Map.Entry<Employee, List<Time>> entry : local.entrySet()) {
                Employee employee = entry.getKey();
                double total = 0;
                for (Time time : entry.getValue()) {
                    String date = DateConversion.fromLongToString(time.getEntryDate(), "MM/dd/yyyy");
                    // Each row reads date, group, hours and job with its code, in that order.
                    assertTrue(pdf, pdf.contains(date + " Field Crew " + hours(time.getUnits()) + " R Main Street Office(#J100)"));
                    total += time.getUnits();
                }
                assertTrue(pdf, pdf.contains("(#" + employee.getCode() + ") " + employee.getLastName() + "; "
                        + employee.getFirstName() + " " + hours(total) + " R"));
                grandTotal += total;
            }
            // The grand total is the sum of the employee subtotals, formatted the same way.
            assertTrue(pdf, pdf.contains("Grand Totals " + hours(grandTotal) + " R"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pdfTimeCardHoldsEachEmployeesWeekAndApprovalHistory() throws Exception {
        StubServer server = serverWithTime();
        try {
            AppDriver app = openReport("textViewPdfTimeCard").click("menu_create").waitSeconds(5);
            String pdf = previewedPdfText(app);
            for (Map.Entry<Employee, List<Time>> entry : localTimeByEmployee().entrySet()) {
                Employee employee = entry.getKey();
                double total = 0;
                // The expected header row lists each day's short date after CODING, and the totals
                // row lists each day's hours, both in the sorted order of the times.
                StringBuilder days = new StringBuilder("CODING");
                StringBuilder units = new StringBuilder("Daily total");
                for (Time time : entry.getValue()) {
                    days.append(' ').append(DateConversion.fromLongToString(time.getEntryDate(), "MMM dd"));
                    units.append(' ').append(hours(time.getUnits())).append(" R");
                    total += time.getUnits();
                }
                // The search is limited to text from this employee's heading onward. If the
                // heading is absent, indexOf gives -1 and substring throws instead of failing an
                // assertion.
                String card = pdf.substring(pdf.indexOf("(#" + employee.getCode() + ") " + employee.getLastName() + "; " + employee.getFirstName()));
                assertTrue(card, card.contains(days.toString()));
                assertTrue(card, card.contains(units.toString()));
                assertTrue(card, card.contains("Weekly Totals " + hours(total) + " R"));
            }
            // The approval history line built from the seeded denial must appear in the card.
            assertTrue(pdf, pdf.contains("Level 1: employee - Field Crew - Morgan Manager"));
            // Every non-blank glyph on page one must stand out from what is drawn under it.
            assertEquals("", unseenText(app));
        } finally {
            server.stop();
        }
    }

    @Test
    public void previewPagesThroughTheReportAndSendsItToOtherApps() throws Exception {
        StubServer server = serverWithTime();
        try {
            AppDriver app = openReport("textViewPdfTimeCard").click("menu_create").waitSeconds(5);
            ImageView page = (ImageView) app.find("pdf_viewer");
            Bitmap first = ((BitmapDrawable) page.getDrawable()).getBitmap();
            assertEquals(792, first.getWidth());
            // The drawable's bounds are mapped through the view's image matrix, and the result
            // must lie wholly inside the view, so no part of the page is cut off.
            RectF shown = new RectF(page.getDrawable().getBounds());
            page.getImageMatrix().mapRect(shown);
            assertTrue(shown.toString(), new RectF(0, 0, page.getWidth(), page.getHeight()).contains(shown));
            // The next page must give a different bitmap, and going back must restore one equal,
            // pixel for pixel, to the first.
            app.click("next_pdf_page");
            assertFalse(first.sameAs(((BitmapDrawable) page.getDrawable()).getBitmap()));
            app.click("previous_pdf_page");
            assertTrue(first.sameAs(((BitmapDrawable) page.getDrawable()).getBitmap()));

            app.click("print_button");
            // ShadowPrintSpooler records each job as an array holding its name and its adapter.
            assertEquals(1, ShadowPrintSpooler.jobs.size());
            assertEquals("Field Report", ShadowPrintSpooler.jobs.get(0)[0]);
            // The app's screen text must report the job as sent to the system with two pages.
            assertTrue(app.screen(), app.screen().contains("-- sent to the system: print job \"Field Report\", pages: 2\n"));
            PrintDocumentAdapter adapter = (PrintDocumentAdapter) ShadowPrintSpooler.jobs.get(0)[1];
            List<Object> printed = new ArrayList<>();
            // The adapter is driven by hand, first a layout for US letter and then a write of all
            // pages into a temp file. The callbacks record the content type and the written range,
            // so the list must hold them in that order.
            adapter.onLayout(null, new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.NA_LETTER).build(),
                    new CancellationSignal(), new PrintDocumentAdapter.LayoutResultCallback() {
                        @Override
                        public void onLayoutFinished(PrintDocumentInfo info, boolean changed) {
                            printed.add(info.getContentType());
                        }
                    }, null);
            File out = File.createTempFile("print", ".pdf");
            try (ParcelFileDescriptor destination = ParcelFileDescriptor.open(out, ParcelFileDescriptor.MODE_WRITE_ONLY)) {
                adapter.onWrite(new PageRange[]{PageRange.ALL_PAGES}, destination, new CancellationSignal(),
                        new PrintDocumentAdapter.WriteResultCallback() {
                            @Override
                            public void onWriteFinished(PageRange[] pages) {
                                printed.add(pages[0]);
                            }
                        });
            }
            assertEquals(Arrays.asList(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT, PageRange.ALL_PAGES), printed);
            // The printed bytes must equal the preview's PDF file byte for byte.
            assertArrayEquals(Files.readAllBytes(Paths.get(preview(app).getArguments().getString("SignatureReportFilePath"))),
                    Files.readAllBytes(out.toPath()));

            // Mail then send must emit two system intents: a chooser wrapping a send of the PDF as
            // a content URI from the app's file provider, then a view of that same URI.
            app.click("mail_button").click("send_button");
            Intent chooser = app.systemIntents.get(0);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, mail.getAction());
            assertEquals("application/pdf", mail.getType());
            Uri attached = mail.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals("com.telbeFen.fileprovider", attached.getAuthority());
            Intent view = app.systemIntents.get(1);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(attached, view.getData());
            assertEquals("application/pdf", view.getType());
            // done must lead back to a screen that shows Create.
            assertTrue(app.click("done").shows("Create"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void twoWeeksShowTheEndDateTheTimeCardIsMadeFor() throws Exception {
        StubServer server = serverWithTime();
        try {
            AppDriver app = openReport("textViewPdfTimeCard").click("segmentWeek2");
            // The second week ends at the period start plus 13 days, the fourteenth day of the
            // period.
            long end = DateConversion.getDateForDays(RemotePayrollHelper.getInstance().getPeriodStartDate(), 13);
            // Dashes in the system date format are replaced with slashes, the form in which the
            // screen shows the date.
            String format = RemotePayrollHelper.getInstance().getSystemDateFormat().replace("-", "/");
            assertTrue(app.screen(), app.shows(DateConversion.fromLongToString(end, format)));
        } finally {
            server.stop();
        }
    }
}
