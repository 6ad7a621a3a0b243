package com.telbeFen.TimeEntry;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Home › Time entry on a tablet: employee list and time list side by side. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.TABLET)
public class TimeEntryTabletTest {
    /** Job 18 on a tablet: an entry added from the menu's dialog joins the list and the weekly total. */
    @Test
    public void addedEntryCountsInTheWeeklyTotal() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Time entry").pick("time_entry_employee_list_view", "WORKER");
            String monday = TimeEntryTest.shown(TimeEntryTest.SUNDAY.plusDays(1));
            assertTrue(app.shows(monday.substring(0, 3)) && app.shows(monday.substring(5)));
            assertEquals("0", AppDriver.texts(app.find("weekly_total_count_text_view")).trim());
            app.click("menu_add");
            TimeEntryTest.enterEightHoursOnMonday(app);
            app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button");
            app.waitFor("(#J100) Main Street Office", 30);
            assertEquals("8", AppDriver.texts(app.find("weekly_total_count_text_view")).trim());
        } finally {
            server.stop();
        }
    }
}
