package com.telbeFen.EquipmentTimeEntry;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.DaoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class EquipmentTimeEntryTest {

    /** Home → Eq time entry: add equipment to the group, enter hours for it, and get them back from the server. */
    @Test
    public void addsEquipmentAndHoursThatTheServerKeeps() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Eq time entry");
            assertFalse(app.shows("PICKUP"));

            // the group's equipment: Pickup joins (AssignGroupEquipments), the list shows it
            app.click("edit_button").pick("add_equipment_list_view", "Pickup").click("done_button").waitSeconds(2);
            app.back();
            assertTrue(app.screen(), app.shows("PICKUP (#EQ-03)"));

            // hours for the excavator on Tuesday, job J100
            app.pick("equipment_time_entry_list_view", "EXCAVATOR").click("menu_add");
            app.click("add_button");
            assertTrue(app.shows("Please select date"));
            app.click("ok_button");
            app.click("add_time_date_layout").pick("date_picker_list", "Tue").click("date_picker_done_button");
            app.click("unit_layout").click("button_8").click("button_accept");
            app.click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time record was added successfully", 5).click("ok_button").back();
            assertTrue(app.shows("(#J100) Main Street Office"));

            // what the server kept comes back after the local copy is gone
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().deleteAll();
            app.click("menu_refresh").waitSeconds(2);
            assertTrue(app.screen(), app.shows("(#J100) Main Street Office"));
            assertTrue(app.shows("8"));
        } finally {
            server.stop();
        }
    }
}
