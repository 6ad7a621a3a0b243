package com.telbeFen.TimeEntry;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Time;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;

/** A time entry's description and custom fields, edited from the phone's weekly time card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class TimeDescriptionTest {
    /** Job 21: the description and custom fields of a saved entry are uploaded and come back with the next download. */
    @Test
    public void descriptionAndCustomFieldsAreUploadedAndDownloadedAgain() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("button_8").click("button_done").waitFor("8.00", 10);
            // the saved entry (now known to the server) gets its description and custom fields
            TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view).requestFocus();
            app.settle();
            app.click("button_detail");
            app.type("description_edit_text", "Poured footings").type("custom_field_1_edit_text", "Gate 4").click("done_button").waitSeconds(2);

            DaoHelper.getInstance().getDaoSession().getTimeDao().deleteAll();
            app.click("home_button").pick("home_screen_menu_grid", "Time entry").pick("time_entry_employee_list_view", "CARPENTER");
            app.click("menu_refresh").waitFor("(#J100) Main Street Office", 10);
            List<Time> times = DaoHelper.getInstance().getDaoSession().getTimeDao().loadAll();
            assertEquals(1, times.size());
            assertEquals("Poured footings", times.get(0).getDesc());
            assertEquals("Gate 4", times.get(0).getCustomField1());
        } finally {
            server.stop();
        }
    }
}
