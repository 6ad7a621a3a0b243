/*
 * Robolectric tests on a tablet screen open the attendance work sheet from Home, with a stub
 * server started before each test and stopped in its finally block. The first test selects every
 * row, applies, and checks that the server's stored attendance names three employees. The second
 * checks that moving to the next day clears the selection.
 */
package com.telbeFen.AttendanceWorkSheet;

import android.widget.TextView;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static com.telbeFen.AppWidget.WidgetTest.serverAttendance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 29: the attendance work sheet (tablet only), from Home, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.TABLET)
public class AttendanceWorkSheetTest {
    @Test
    public void appliesTheHeaderTimesToAllRows() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Attendance work sheet");
            assertTrue(app.screen(), app.shows("Wes"));
            // The two-second wait gives the applied rows time to reach the server before
            // serverAttendance reads them.
            app.click("select_all").click("apply_button").waitSeconds(2);
            String stored = serverAttendance();
            // Each id is checked by containment, so the order and other fields of the stored text
            // do not matter.
            for (String employee : new String[]{"e0000000-0000-4000-8000-000000000001", "e0000000-0000-4000-8000-000000000002",
                    "e0000000-0000-4000-8000-000000000003"})
                assertTrue(stored, stored.contains(employee));
        } finally {
            // Stopping in finally means a failed assertion does not leave the server running.
            server.stop();
        }
    }

    /** Job 29: rows selected on one day are not applied to the next day's rows, which nobody selected. */
    @Test
    public void aSelectionDoesNotCarryOverToAnotherDay() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Attendance work sheet");
            app.click("select_all").click("next_day");
            // The button reading "Select all" again shows that the day change dropped the earlier
            // selection.
            assertEquals(app.screen(), "Select all", ((TextView) app.find("select_all")).getText().toString());
            app.click("apply_button");
            // With no rows selected on the new day, apply is refused with this prompt instead of
            // saving anything.
            assertTrue(app.screen(), app.shows("Please select employee"));
        } finally {
            server.stop();
        }
    }
}
