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
            TimeCardSeed.first(app.find("daily_time_card_list"), R.id.pay_type_detail_text_view).requestFocus();
            app.settle();
            app.click("button_6").click("done_button").waitSeconds(3);

            app.back().pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            assertEquals("6", ((TextView) TimeCardSeed.first(app.find("daily_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());

            app.click("add_code_layout").click("job_layout").pick("entity_list", "River Bridge Repair");
            app.click("add_button").waitFor("Time card record was added successfully", 30);
        } finally {
            server.stop();
        }
    }
}
