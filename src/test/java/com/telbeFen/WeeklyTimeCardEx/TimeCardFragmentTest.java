package com.telbeFen.WeeklyTimeCardEx;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class TimeCardFragmentTest {
    /** Job 22 on a phone: hours typed on the keypad go to the stand-in and come back when the card is opened again. */
    @Test
    public void keypadHoursAreSavedAndTotalled() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("button_8").click("button_done").waitFor("8.00", 10);

            app.click("home_button").pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            assertEquals("8", AppDriver.editText(TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view)).getText().toString());
        } finally {
            server.stop();
        }
    }
}
