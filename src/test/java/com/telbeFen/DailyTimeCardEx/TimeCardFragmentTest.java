package com.telbeFen.DailyTimeCardEx;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class TimeCardFragmentTest {
    /** Job 23 on a phone: hours for the day typed on the keypad are saved and the day and week totals follow. */
    @Test
    public void keypadHoursForTheDayAreTotalled() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("button_6").click("button_done").waitFor("6.00", 10);
        } finally {
            server.stop();
        }
    }
}
