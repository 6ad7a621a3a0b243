/*
 * Robolectric UI tests of the equipment approval screen in the phone configuration, each run
 * against a StubServer that is started first and stopped in finally. Each test resets the app,
 * signs in as manager and chooses the Field Crew group and period. It then calls addExcavatorHours
 * to enter 8 hours for the excavator before opening Equipment approval from Home. Statuses are
 * checked after menu_refresh, so they show what the server now holds. The tablet test serves a
 * changed copy of the ReportsTest seed that adds a group with no equipment time.
 */
package com.telbeFen.EquipmentApproval;

import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.EquipmentDailyTimeCard.EquipmentDailyTimeCardActivity;
import com.telbeFen.ReportSection.ReportsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class EquipmentApprovalTest {

    /** Hours entered for the excavator are Ready in Equipment approval, approved on the server, and its row opens its daily card. */
    @Test
    public void approvesEquipmentTimeAndOpensItsDailyCard() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            addExcavatorHours(app);

            app.pick("home_screen_menu_grid", "Equipment approval").waitSeconds(2);
            // app.screen() is the failure message, so a failed check prints what the screen
            // showed.
            assertTrue(app.screen(), app.shows("Ready"));
            app.pick("approval_employee_list", "Excavator");
            // Picking the excavator's row is what makes the approve button available.
            assertTrue(app.find("button_approve").isEnabled());
            app.click("button_approve").waitFor("Time approved for: Excavator 320", 30).click("ok_button");
            // the status comes back from the server
            app.click("menu_refresh").waitSeconds(2);
            assertTrue(app.shows("Approved"));
            assertTrue(app.find("button_reclaim").isEnabled());

            ListView list = (ListView) app.find("approval_employee_list");
            // The long-click listener is called directly with child and position 1, which the
            // following steps expect to open the excavator row's menu holding the daily-card
            // action.
            list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 1);
            // Lets the UI work queued by the long click run before the menu item is clicked.
            app.settle();
            app.click("approval_equipment_daily_time_card");
            assertEquals(app.screen(), EquipmentDailyTimeCardActivity.class, app.top().getClass());
            assertTrue(app.shows("Excavator 320"));
        } finally {
            server.stop();
        }
    }

    /** On a tablet, with a group before the chosen one that has no equipment time and so no row: the chosen group's row is highlighted. */
    @Test
    public void highlightsTheChosenGroupAfterAGroupWithoutEquipmentTime() throws Exception {
        JsonObject seed = ReportsTest.seed();
        JsonArray groups = seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data").getAsJsonArray("Group");
        // A deep copy, so setting the new id and name leaves the original first group untouched.
        JsonObject empty = groups.get(0).getAsJsonObject().deepCopy();
        empty.addProperty("Id", "90000000-0000-4000-8000-000000000002");
        empty.addProperty("Name", "Alpha Crew");
        // The copied approval path gets its own id too, so it does not share the original group's.
        empty.getAsJsonArray("ApprovalPaths").get(0).getAsJsonObject().addProperty("Id", "95000000-0000-4000-8000-000000000006");
        groups.add(empty);
        StubServer server = ReportsTest.serve(seed);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            addExcavatorHours(app);

            // rotate(true) switches to the tablet layout, which shows the group list beside the
            // equipment rows.
            app.rotate(true).pick("home_screen_menu_grid", "Equipment approval").waitSeconds(2);
            ListView list = (ListView) app.find("approval_group_list");
            // Only Field Crew has a row, so it sits at index 0; activation there shows the
            // highlight follows the chosen group rather than a position that counts the group
            // without a row.
            assertEquals(app.screen(), 1, list.getCount());
            assertTrue(app.screen(), list.getChildAt(0).isActivated());
        } finally {
            server.stop();
        }
    }

    /** Equipment approval: deny one piece with a reason, then promote all and reclaim all; each status comes back from the server. */
    @Test
    public void deniesOnePieceThenPromotesAndReclaimsAll() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            addExcavatorHours(app);

            app.pick("home_screen_menu_grid", "Equipment approval").waitSeconds(2);
            app.pick("approval_employee_list", "Excavator").click("button_deny");
            app.type("deny_reason", "Wrong job").click("ok_button").waitFor("Time denied for: Excavator 320", 30).click("ok_button");
            app.click("menu_refresh").waitSeconds(2);
            assertTrue(app.screen(), app.shows("Unapproved"));

            // nothing selected: the action asks for all the group's equipment
            app.click("button_promote").waitFor("Promote all equipment time", 30).click("ok_button").waitSeconds(2);
            // The first ok confirms the action and the second closes the dialog that follows.
            app.click("ok_button").click("menu_refresh").waitSeconds(2);
            assertTrue(app.screen(), app.shows("Approved"));
            // Reclaim likewise acts on all equipment when nothing is picked, and the status
            // returns to Ready.
            app.click("button_reclaim").waitFor("Reclaim all equipment time", 30).click("ok_button").waitSeconds(2);
            app.click("ok_button").click("menu_refresh").waitSeconds(2);
            assertTrue(app.screen(), app.shows("Ready"));
        } finally {
            server.stop();
        }
    }

    /** Equipment time entry: 8 hours on Tuesday for the excavator, on job J100, then back to Home. */
    private static void addExcavatorHours(AppDriver app) throws Exception {
        // The excavator's entry list is opened and menu_add starts a new record on it.
        app.pick("home_screen_menu_grid", "Equipment time entry").pick("equipment_time_entry_list_view", "EXCAVATOR").click("menu_add");
        app.click("add_time_date_layout").pick("date_picker_list", "Tue").click("date_picker_done_button");
        app.click("unit_layout").click("button_8").click("button_accept");
        app.click("job_layout").pick("entity_list", "J100");
        app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button");
        // Three back steps leave the entry form, the excavator's list and the entry screen,
        // landing on Home for the caller's next pick.
        app.back().back().back();
    }
}
