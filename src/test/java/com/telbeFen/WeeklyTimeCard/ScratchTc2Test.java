package com.telbeFen.WeeklyTimeCard;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.TABLET)
public class ScratchTc2Test {
    @Test
    public void explore() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            TimeCardSeed.first(app.find("weekly_time_card_list"), com.telbeFen.R.id.pay_type_detail_text_view).requestFocus();
            app.settle();
            app.click("button_8").click("done_button").waitSeconds(3);
            System.out.println("SCREEN1 " + app.top() + "\n" + app.screen());
            app.back().pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            TimeCardSeed.first(app.find("daily_time_card_list"), com.telbeFen.R.id.pay_type_detail_text_view).requestFocus();
            app.settle();
            app.click("button_6").click("done_button").waitSeconds(3);
            System.out.println("SCREEN2 " + app.top() + "\n" + app.screen());
            app.click("add_code_layout").waitSeconds(2);
            System.out.println("SCREEN3 " + app.top() + "\n" + app.screen());
        } finally {
            server.stop();
        }
    }
}
