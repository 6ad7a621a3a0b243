/*
 * Drives the labor detail report through the app's screens and checks the text of the PDF it
 * previews. Each test starts a server on a seed and uses ReportsTest.openReport to sign in and
 * reach the report. It then changes options with AppDriver clicks and picks, taps menu_create,
 * waits five seconds and reads the preview through ReportsTest.previewedPdfText. Expected rows and
 * totals are either worked out from the seed by hand or read from the synced local database
 * through ReportsTest.localTimeByEmployee. Each server is stopped in finally so the next test can
 * start its own.
 */
package com.telbeFen.ReportSection;

import android.widget.DatePicker;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import com.global.utility.DateConversion;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.PayType;
import com.telbeFen.Database.Time;
import com.telbeFen.HelperEntities.GenericPikerAdapterData;
import com.telbeFen.ShadowPdfRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The labor detail report's layout choice, its pickers, date range, its message when no time matches, its failure, and its tablet path. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class LaborDetailOptionsTest {

    @Test
    public void recordBasedLayoutListsEachEmployeesRecords() throws Exception {
        StubServer server = ReportsTest.serverWithTime();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport");
            // reportBasedSegment switches to the record-based layout before creating, and the wait
            // gives the report time to be built and previewed before its file is read.
            app.click("reportBasedSegment").click("menu_create").waitSeconds(5);
            String pdf = ReportsTest.previewedPdfText(app);
            assertTrue(pdf, pdf.contains("Labor Detail Report"));
            // Expected rows come from the local database rather than the seed, so only time inside
            // the current period is checked, one employee at a time in code order.
            for (Map.Entry<Employee, List<Time>> entry : ReportsTest.localTimeByEmployee().entrySet()) {
                double total = 0;
                for (Time time : entry.getValue()) {
                    // Each row must show its short date, the group, the job and its hours as
                    // ReportsTest.hours formats them, so 7.5 hours reads as "7.5 R".
                    assertTrue(pdf, pdf.contains(DateConversion.fromLongToString(time.getEntryDate(), "MMM dd")
                            + " Payroll group Field Crew Job Main Street Office " + ReportsTest.hours(time.getUnits()) + " R"));
                    total += time.getUnits();
                }
                // The subtotal line sums that employee's rows: seven rows of 7.5 would give "52.5
                // R".
                Employee employee = entry.getKey();
                assertTrue(pdf, pdf.contains("(#" + employee.getCode() + ") " + employee.getLastName() + "; "
                        + employee.getFirstName() + " " + ReportsTest.hours(total) + " R"));
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void employeePickerLimitsTheReportToThePickedEmployee() throws Exception {
        StubServer server = ReportsTest.serverWithTime();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport");
            // The employee picker is opened, one name picked and confirmed with done_button; that
            // name must then appear on the options screen.
            app.click("valEmployee").pick("picker_list", "Worker Wes").click("done_button");
            assertTrue(app.shows("Worker Wes"));
            String pdf = ReportsTest.previewedPdfText(app.click("menu_create").waitSeconds(5));
            // 52.5 equals seven of the seed's 7.5-hour rows for this employee. The other
            // employee's name must be absent, and the grand total must equal this one subtotal.
            assertTrue(pdf, pdf.contains("(#E002) Worker; Wes 52.5 R"));
            assertFalse(pdf, pdf.contains("Carpenter"));
            assertTrue(pdf, pdf.contains("Grand Totals 52.5 R"));
        } finally {
            server.stop();
        }
    }

    /**
     * Each picker but the employees' lists the local coding and its pick narrows the report, as does the date range:
     * of the time from three days before today to eleven after, only the days of the picked range whose rows carry
     * every picked coding are reported. The cost code list's sort puts it in name order.
     */
    @Test
    public void codingPickersAndDateRangeNarrowTheReport() throws Exception {
        // Each pair is a time field and the other id that day k puts in place of that field's
        // default, with index k - 1 used by day k.
        String[][] coding = {{"JobId", "b0000000-0000-4000-8000-000000000002"},
                {"StandardCostCodeId", "c0000000-0000-4000-8000-000000000002"}, {"DepartmentId", "d2000000-0000-4000-8000-000000000002"},
                {"AccountId", "d0000000-0000-4000-8000-000000000002"}, {"CertifiedClassId", "d1000000-0000-4000-8000-000000000002"},
                {"PayTypeId", "f0000000-0000-4000-8000-000000000002"}};
        // A fresh copy of the shared seed is edited here, so other tests are not affected.
        JsonObject seed = ReportsTest.seed();
        JsonArray times = new JsonArray();
        // Day 0 and days 7 to 11 carry the picked coding; day k from 1 to 6 differs from it in coding k - 1 only.
        for (int day = -3; day <= 11; day++) {
            for (String employee : new String[]{"e0000000-0000-4000-8000-000000000002", "e0000000-0000-4000-8000-000000000003"}) {
                JsonObject t = new JsonObject();
                t.addProperty("EmployeeId", employee);
                t.addProperty("PayrollGroupId", "90000000-0000-4000-8000-000000000001");
                t.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
                t.addProperty("StandardCostCodeId", "c0000000-0000-4000-8000-000000000001");
                t.addProperty("DepartmentId", "d2000000-0000-4000-8000-000000000001");
                t.addProperty("AccountId", "d0000000-0000-4000-8000-000000000001");
                t.addProperty("CertifiedClassId", "d1000000-0000-4000-8000-000000000001");
                t.addProperty("PayTypeId", "f0000000-0000-4000-8000-000000000001");
                if (day >= 1 && day <= 6) t.addProperty(coding[day - 1][0], coding[day - 1][1]);
                // Days are counted from today, so the picked range of today to today plus seven
                // lines up with the rows on any run date.
                t.addProperty("Day", LocalDate.now().plusDays(day).toString());
                t.addProperty("Value", 4.5);
                t.addProperty("Status", 2);
                times.add(t);
            }
        }
        // JsonObject.add replaces any Time array the seed file held, so the report sees only these
        // 30 rows: 15 days for each of two employees.
        seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data").add("Time", times);
        StubServer server = ReportsTest.serve(seed);
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport");
            app.click("valCostCode");
            // Before sorting, the cost code list keeps the order it was given in; pickerNames
            // reads the names straight from the list's adapter.
            assertEquals("[Concrete, Framing, Electrical]", pickerNames(app));
            app.click("sort_button").click("sort_by_name_button");
            assertEquals("[Concrete, Electrical, Framing]", pickerNames(app));
            app.pick("picker_list", "Concrete").click("done_button");
            app.click("valJob").pick("picker_list", "Main Street Office").click("done_button");
            app.click("valDept").pick("picker_list", "Field").click("done_button");
            app.click("valGLAccount").pick("picker_list", "Direct Labor").click("done_button");
            app.click("valCertClass").pick("picker_list", "Laborer").click("done_button");
            app.click("valPayType");
            assertTrue(app.screen(), app.shows("Standard hours"));
            // The pay type picker is a separate list confirmed with done rather than done_button,
            // and it must first list a pay type other than the one picked.
            app.pick("pay_type_list_view", "Regular hours").click("done");
            // Every pick must show on the options screen before the report is made.
            for (String label : new String[]{"Concrete", "Main Street Office", "Field", "Direct Labor", "Laborer", "Regular hours"})
                assertTrue(app.screen(), app.shows(label));
            pickDate(app, "valSelectStartDate", LocalDate.now());
            pickDate(app, "valSelectEndDate", LocalDate.now().plusDays(7));

            String pdf = ReportsTest.previewedPdfText(app.click("menu_create").waitSeconds(5));
            // Only days 0 and 7 are both inside the inclusive range and carry every picked coding.
            // Days 1 to 6 are in range but each differ in one coding, and the remaining days fall
            // outside the range. Each day is checked both ways, so an extra row fails as well as a
            // missing one.
            for (int day = -3; day <= 11; day++) {
                String date = LocalDate.now().plusDays(day).format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"));
                assertEquals(date + "\n" + pdf, day == 0 || day == 7, pdf.contains(date + " Field Crew 4.5 R"));
            }
            // Two days, two employees and 4.5 hours each give 2 × 2 × 4.5 = 18.0.
            assertTrue(pdf, pdf.contains("Grand Totals 18.0 R"));
        } finally {
            server.stop();
        }
    }

    // Joins the adapter's entity names in list order as "[a, b]", adding a separator only once a
    // name is present, so a whole list can be compared in one assertion.
    private static String pickerNames(AppDriver app) {
        ListView list = (ListView) app.find("picker_list");
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.append(names.length() == 0 ? "" : ", ").append(((GenericPikerAdapterData) list.getAdapter().getItem(i)).getEntity().getName());
        return "[" + names + "]";
    }

    // DatePicker months count from zero, hence the minus one; date_time_set confirms the dialog,
    // and the label must then show the date as MM/dd/yyyy.
    private static void pickDate(AppDriver app, String label, LocalDate date) throws Exception {
        app.click(label);
        ((DatePicker) app.find("date_picker")).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        app.click("date_time_set");
        assertTrue(app.screen(), app.shows(date.format(java.time.format.DateTimeFormatter.ofPattern("MM/dd/yyyy"))));
    }

    @Test
    public void reportWithNoTimeShowsTheNoRecordsMessage() throws Exception {
        // The plain server starts without the extra time rows that serverWithTime adds, so the
        // report has no time to list.
        StubServer server = AppHost.startServer();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport").click("menu_create").waitSeconds(5);
            String pdf = ReportsTest.previewedPdfText(app);
            assertTrue(pdf, pdf.contains("NO RECORDS AVAILABLE!!"));
        } finally {
            server.stop();
        }
    }

    /** A pay type colour that the totals cannot draw fails the table-based report instead of previewing it without them. */
    @Test
    public void reportThatCannotBeDrawnShowsNoPreview() throws Exception {
        StubServer server = ReportsTest.serverWithTime();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport");
            // The pay type is changed only after openReport, which resets the host and signs in.
            // It is written back through its DAO so that report creation loads the changed colour.
            PayType regular = DaoHelper.getInstance().getPayType("f0000000-0000-4000-8000-000000000001");
            regular.setColor("");
            DaoHelper.getInstance().getDaoSession().getPayTypeDao().update(regular);
            app.click("menu_create").waitSeconds(5);
            // When creation fails, no fragment may carry the preview's tag; ReportsTest.preview
            // returns null in that case.
            assertNull(ReportsTest.preview(app));
        } finally {
            server.stop();
        }
    }

    // The method-level qualifier overrides the class's phone configuration for this test alone.
    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void tabletCreatesFromTheActionBarAndPreviewsInADialog() throws Exception {
        StubServer server = ReportsTest.serverWithTime();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport");
            app.click("menu_create").waitSeconds(5);
            // On a tablet the preview is a DialogFragment, so its dialog must be showing; its PDF
            // is then read the same way as on a phone.
            assertTrue(((DialogFragment) ReportsTest.preview(app)).getDialog().isShowing());
            String pdf = ReportsTest.previewedPdfText(app);
            assertTrue(pdf, pdf.contains("(#E002) Worker; Wes 52.5 R"));
            // The second employee's 43.75 equals seven of that employee's 6.25-hour rows.
            assertTrue(pdf, pdf.contains("CC (#E003) Carpenter; Casey 43.75 R"));
        } finally {
            server.stop();
        }
    }
}
