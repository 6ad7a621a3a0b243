/*
 * Batch attendance tests: before each test a fresh stub server starts, the app is reset, the
 * manager signs in, chooses the group and period and opens Attendance from Home. Each test then
 * picks days and employees through AppDriver and checks, through WidgetTest.serverAttendance, what
 * the server stored; the break test checks only the screen. The server is stopped after each test.
 */
package com.telbeFen.Attendance;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static com.telbeFen.AppWidget.WidgetTest.serverAttendance;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 28: batch attendance for chosen employees, from Home "Attendance", against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BatchAttendanceTest {
    /**
     * Started anew for every test, so stored attendance never leaks between tests.
     */
    private StubServer server;
    private AppDriver app;

    @Before
    public void open() throws Exception {
        // The server starts before reset and sign-in, which talk to it.
        server = AppHost.startServer();
        AppHost.reset();
        app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        app.pick("home_screen_menu_grid", "Attendance\n");
    }

    @After
    public void stop() throws Exception {
        // Frees the server's port for the next test.
        server.stop();
    }

    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void appliesShiftToChosenEmployeesOnPhone() throws Exception {
        // no day chosen yet: refused
        app.click("apply_to_selected_employees");
        assertTrue(app.screen(), app.shows("Please select dates"));
        // Closes the refusal so the screen is back in its starting state.
        app.back();

        // On a phone, applying opens the employee list; Done sends the batch.
        app.click("first_week_day_layout").click("apply_to_selected_employees");
        app.pick("attendance_employee_list", "Wes").click("button_done");
        app.waitFor("Batch attendance done", 30);
        String stored = serverAttendance();
        // The stored attendance must name the chosen employee's id and carry a shift start.
        assertTrue(stored, stored.contains("e0000000-0000-4000-8000-000000000002") && stored.contains("FormattedShiftStart"));
    }

    /** With the shift times cleared, a break still takes its start and its end. */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void breakIsTakenWithoutAShiftEnd() throws Exception {
        // Both shift times are cleared first, so there is no shift end left to check the break
        // against.
        app.click("shift_start_time").click("clear_button").click("shift_end_time").click("clear_button");
        // Clearing and then setting the break start takes the time picker's current value.
        app.click("break1_start_time").click("clear_button").click("break1_start_time").click("date_time_set");
        app.click("break_1_end_time").click("clear_button").click("break_1_end_time").click("date_time_set");
        // With no shift end, the later-than-shift-end rule must not reject the break.
        assertFalse(app.screen(), app.shows("A break cannot be later than the shift end."));
        assertTrue(app.screen(), AppDriver.texts(app.find("break1_start_time")).contains("07:00"));
        // Both break ends hold the value set, rather than being cleared by a refusal.
        assertTrue(app.screen(), AppDriver.texts(app.find("break_1_end_time")).contains("07:00"));
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void appliesShiftToChosenEmployeesOnTablet() throws Exception {
        // On a tablet the list sits beside the days, so the employee is picked before applying and
        // no Done step follows.
        app.click("first_week_day_layout").pick("attendance_employee_list", "Casey").click("apply_to_selected_employees");
        app.waitFor("Batch attendance done", 30);
        String stored = serverAttendance();
        // The third crew member's id reached the server.
        assertTrue(stored, stored.contains("e0000000-0000-4000-8000-000000000003"));
    }
}
