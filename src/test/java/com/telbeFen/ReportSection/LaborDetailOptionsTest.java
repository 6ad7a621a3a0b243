package com.telbeFen.ReportSection;

import androidx.fragment.app.DialogFragment;

import com.global.utility.DateConversion;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Time;
import com.telbeFen.ShadowPdfRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The labor detail report's layout choice, its employee picker, its message when no time matches, and its tablet path. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE, shadows = {ShadowPdfRenderer.class, ShadowPdfRenderer.ShadowPage.class})
public class LaborDetailOptionsTest {

    @Test
    public void recordBasedLayoutListsEachEmployeesRecords() throws Exception {
        StubServer server = ReportsTest.serverWithTime();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport");
            app.click("reportBasedSegment").click("menu_create").waitSeconds(5);
            String pdf = ReportsTest.previewedPdfText(app);
            assertTrue(pdf, pdf.contains("Labor Detail Report"));
            for (Map.Entry<Employee, List<Time>> entry : ReportsTest.localTimeByEmployee().entrySet()) {
                double total = 0;
                for (Time time : entry.getValue()) {
                    assertTrue(pdf, pdf.contains(DateConversion.fromLongToString(time.getEntryDate(), "MMM dd")
                            + " Payroll group Field Crew Job Main Street Office " + ReportsTest.hours(time.getUnits()) + " R"));
                    total += time.getUnits();
                }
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
            app.click("valEmployee").waitSeconds(1).pick("picker_list", "Worker Wes").click("done_button");
            assertTrue(app.shows("Worker Wes"));
            String pdf = ReportsTest.previewedPdfText(app.click("menu_create").waitSeconds(5));
            assertTrue(pdf, pdf.contains("(#E002) Worker; Wes 52.5 R"));
            assertFalse(pdf, pdf.contains("Carpenter"));
            assertTrue(pdf, pdf.contains("Grand Totals 52.5 R"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void reportWithNoTimeShowsTheNoRecordsMessage() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport").click("menu_create").waitSeconds(5);
            String pdf = ReportsTest.previewedPdfText(app);
            assertTrue(pdf, pdf.contains("NO RECORDS AVAILABLE!!"));
        } finally {
            server.stop();
        }
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void tabletCreatesFromTheActionBarAndPreviewsInADialog() throws Exception {
        StubServer server = ReportsTest.serverWithTime();
        try {
            AppDriver app = ReportsTest.openReport("textViewLaborDetailReport");
            app.click("menu_create").waitSeconds(5);
            assertTrue(((DialogFragment) ReportsTest.preview(app)).getDialog().isShowing());
            String pdf = ReportsTest.previewedPdfText(app);
            assertTrue(pdf, pdf.contains("WW(#E002) Worker; Wes 52.5 R"));
            assertTrue(pdf, pdf.contains("CC (#E003) Carpenter; Casey 43.75 R"));
        } finally {
            server.stop();
        }
    }
}
