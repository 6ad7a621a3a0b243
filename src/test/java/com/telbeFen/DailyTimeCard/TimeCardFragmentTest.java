package com.telbeFen.DailyTimeCard;

import android.widget.TextView;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.TABLET)
public class TimeCardFragmentTest {
    /** Job 23 on a tablet: hours for the day typed on the keypad are saved and there when the card opens again; a code row is added. */
    @Test
    public void keypadHoursForTheDayAreSaved() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.clickIn("daily_time_card_list", "pay_type_detail_text_view").click("button_6").click("done_button").waitSeconds(3);

            app.back().pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            assertEquals("6", ((TextView) TimeCardSeed.first(app.find("daily_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());

            app.click("add_code_layout").click("job_layout").pick("entity_list", "River Bridge Repair");
            app.click("add_button").waitFor("Time card record was added successfully", 30);
        } finally {
            server.stop();
        }
    }

    /**
     * Job 23 on the phone's legacy card (Home "Employee daily time card" → TimeCardFragmentPhone): hours for the day
     * typed on the keypad reach the stand-in, the employee's day total follows, and they are there when the card opens
     * again.
     */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void legacyPhoneCardSavesTheDaysHours() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Employee daily time card").waitSeconds(3);
            app.clickIn("daily_time_card_list", "pay_type_detail_text_view").click("button_6").click("done_button").waitFor("6.0", 30);
            assertNotNull(TimeCardSeed.times(null).get(0).getServerKey());

            app.back().pick("home_screen_menu_grid", "Employee daily time card").waitSeconds(3);
            assertEquals("6", ((TextView) TimeCardSeed.first(app.find("daily_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());

            app.back().pick("home_screen_menu_grid", "Approval").waitSeconds(3);
            assertTrue(app.screen(), app.shows("Ready") && app.shows("6 R"));
            app.step("longclick Carpenter Casey  (#E003)");
            app.click("approval_daily_time_card").waitSeconds(3);
            assertEquals("6.0", ((TextView) app.find("first_employee_time")).getText().toString());
        } finally {
            server.stop();
        }
    }
}
