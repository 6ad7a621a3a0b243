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
@Config(qualifiers = AppDriver.PHONE)
public class ScratchTc2Test {
    @Test
    public void explore() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Employee weekly time card").waitSeconds(3);
            System.out.println("LEGACYW " + app.top() + "\n" + app.screen());
            app.back().pick("home_screen_menu_grid", "Employee daily time card").waitSeconds(3);
            System.out.println("LEGACYD " + app.top() + "\n" + app.screen());
        } finally {
            server.stop();
        }
    }
}
