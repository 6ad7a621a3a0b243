package com.telbeFen.EquipmentTimeEntry;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import android.view.View;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class EquipmentTimeEntryTest {

    /** Home → Equipment time entry: add equipment to the group, enter hours for it, and get them back from the server. */
    @Test
    public void addsEquipmentAndHoursThatTheServerKeeps() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment time entry");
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
            app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button").back();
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

    /** Home → Equipment weekly time card (phone): a code row, hours on the keypad, the week's total, and the server keeps them. */
    @Test
    public void weeklyCardHoursAreSavedAndTotalled() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment weekly time card").waitSeconds(2);
            app.click("tab_to_add_codes").click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").back();
            app.click("pay_type_detail_text_view").click("button_8").click("done_button");
            for (int i = 0; i < 8 && !"8.0".equals(((TextView) app.find("weekly_total_count_text_view")).getText().toString()); i++) app.waitSeconds(1);
            assertEquals(app.screen(), "8.0", ((TextView) app.find("weekly_total_count_text_view")).getText().toString());

            // SyncEquipmentTimeToServer stored them: they come back after the local copy is gone
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().deleteAll();
            app.click("menu_refresh").waitSeconds(2);
            assertEquals(app.screen(), "8", ((TextView) TimeCardSeed.first(app.find("weekly_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Home → Equipment daily time card (phone): hours in a cell make the equipment's total; copied to the other piece, then moved back a day; the server keeps both. */
    @Test
    public void dailyCardTotalsCopyAndMoveTime() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment daily time card").waitSeconds(1);
            app.click("tab_to_add_codes").click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").back();
            app.click("pay_type_detail_text_view").click("button_5").click("done_button").waitFor("5.0", 30);
            assertEquals(app.screen(), "5.0", ((TextView) app.find("first_equipment_time")).getText().toString());

            // Dump truck's day copied to the excavator (CopyTimeForEquipment)
            app.click("copy_time_card").pick("copy_time_equipment_list_view", "Excavator").click("copy_time_sunday_layout");
            app.click("copy_time_done_button").waitFor("Copy time successfully", 30).click("ok_button");
            assertEquals(app.screen(), "5.0", ((TextView) app.find("second_equipment_time")).getText().toString());

            // the last edited piece (the excavator's copy) moves to the day before (MoveTimeForEquipment)
            app.click("move_time_card").click("button_move_time").waitFor("Move time successfully", 30).click("ok_button").back();
            assertEquals(app.screen(), "0", ((TextView) app.find("second_equipment_time")).getText().toString());

            // what the server kept comes back after the local copy is gone
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().deleteAll();
            app.click("previous_date_layout").waitSeconds(2);
            assertEquals(app.screen(), "0", ((TextView) app.find("first_equipment_time")).getText().toString());
            assertEquals("5.0", ((TextView) app.find("second_equipment_time")).getText().toString());

            // Equipment approval lists each piece once, with the week's hours the server keeps
            app.back().pick("home_screen_menu_grid", "Equipment approval").click("menu_refresh").waitSeconds(2);
            ListView rows = (ListView) app.find("approval_employee_list");
            assertEquals(app.screen(), 2, rows.getAdapter().getCount());
            for (int i = 0; i < rows.getChildCount(); i++)
                assertEquals(app.screen(), "5", ((TextView) rows.getChildAt(i).findViewById(R.id.time_total)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Weekly time card → equipment revenue: added time is listed; a finger on a row's units opens the row's time with
     * its units on the keypad, and the units keyed there reach the server; a split is dropped, the rest saved through
     * the list, and saving again with the rows left as they were leaves the time as it is, here and on the server.
     */
    @Test
    public void revenueTimeIsListedSplitAndSaved() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("export_button").waitSeconds(2).click("add_time");
            app.click("equipment_layout").pick("entity_list", "Excavator");
            app.click("add_time_date_layout").pick("date_picker_list", "Tue").click("date_picker_done_button");
            app.click("unit_layout").click("button_8").click("button_accept");
            app.click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button").back().waitSeconds(2);
            // DownloadEquipmentTimeSummary lists what the server keeps
            assertEquals(app.screen(), "8.0", ((TextView) app.find("time_units")).getText().toString());
            assertTrue(app.shows("(#J100) Main Street Office"));

            // the units take no tap of their own on a phone: the row opens its time, 6 keyed there go to the server
            app.touch("time_units");
            assertEquals(app.screen(), "8.0", ((TextView) app.find("unit_value_text_view")).getText().toString());
            app.click("unit_layout").click("button_6").click("button_accept");
            app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button").back().waitSeconds(2);
            assertEquals(app.screen(), "6.0", ((TextView) app.find("time_units")).getText().toString());

            // 2 of the 6 split off into a row of their own, which is deleted: 4 are left to save
            app.click("split_row").type("amount", "2").click("ok_button");
            assertTrue(app.screen(), app.shows("4.0") && app.shows("2.0"));
            RecyclerView list = (RecyclerView) app.find("time_summary_list");
            AppDriver.tap(list.getChildAt(1).findViewById(R.id.delete_row));
            app.settle();
            app.click("ok_button");
            // saved twice, the second time with the rows left as they were
            ErrorLogDao logs = DaoHelper.getInstance().getDaoSession().getErrorLogDao();
            for (int save = 0; save < 2; save++) {
                long sent = logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("AddEquipmentTimes")).count();
                app.click("save");
                for (int i = 0; i < 30 && logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("AddEquipmentTimes")).count() == sent; i++) app.waitSeconds(1);
                for (int i = 0; i < 12 && app.top().findViewById(R.id.progress_bar_layout).getVisibility() == View.VISIBLE; i++) app.waitSeconds(1);
                assertEquals(app.screen(), 1, list.getAdapter().getItemCount());
            }
            // the time the equipment cards add up holds the 4 once
            double held = 0;
            for (EquipmentTime time : DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().loadAll()) held += time.getUnits();
            assertEquals(4.0, held, 0);

            // what the server kept comes back after the local copy is gone
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeSummaryDao().deleteAll();
            app.click("cancel").click("export_button").waitSeconds(2);
            assertEquals(app.screen(), "4.0", ((TextView) app.find("time_units")).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Weekly time card → equipment revenue, three rows by two splits: the scroll step makes row 1 the first shown row. */
    @Test
    public void revenueListScrollsRowToTheTop() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("export_button").waitSeconds(2).click("add_time");
            app.click("equipment_layout").pick("entity_list", "Excavator").click("unit_layout").click("button_8").click("button_accept");
            app.click("add_time_date_layout").pick("date_picker_list", "Tue").click("date_picker_done_button");
            app.click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button").back().waitSeconds(2);
            app.click("split_row").type("amount", "2").click("ok_button").click("split_row").type("amount", "1").click("ok_button");
            app.scroll("time_summary_list", "1");
            View first = ((RecyclerView) app.find("time_summary_list")).getChildAt(0);
            assertEquals(app.screen(), "1.0", ((TextView) first.findViewById(R.id.time_units)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Home → Equipment weekly time card (tablet): a code row from the add dialog, hours in its cell on the keypad, the week's total, and the server keeps them. */
    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void tabletWeeklyCardCellIsSavedAndTotalled() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment weekly time card").waitSeconds(2);
            app.click("add_cost_code_layout").click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").click("dismiss_button");
            app.click("pay_type_detail_text_view").click("button_7").click("done_button");
            for (int i = 0; i < 8 && !"7".equals(((TextView) app.find("weekly_total_count_text_view")).getText().toString()); i++) app.waitSeconds(1);
            assertEquals(app.screen(), "7", ((TextView) app.find("weekly_total_count_text_view")).getText().toString());

            // SyncEquipmentTimeToServer stored them: they come back after the local copy is gone
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().deleteAll();
            app.click("menu_refresh").waitSeconds(2);
            assertEquals(app.screen(), "7", ((TextView) TimeCardSeed.first(app.find("weekly_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());
            assertEquals(7.0, DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().loadAll().get(0).getUnits(), 0);
            assertEquals("7", ((TextView) app.find("weekly_total_count_text_view")).getText().toString());

            // the row's action approves the week's time on the server; the approved row (after the blank one for new time) reclaims it
            rowAction(app, "weekly_time_card_list", "Approve");
            assertEquals("Approved", equipmentStatus(app, "Dump truck"));
            app.back().pick("home_screen_menu_grid", "Equipment weekly time card").waitSeconds(2);
            rowAction(app, "weekly_time_card_list", "Reclaim");
            assertEquals("Ready", equipmentStatus(app, "Dump truck"));

            // denied in Equipment approval, the time is promoted from the card
            app.pick("approval_employee_list", "Dump truck").click("button_deny");
            app.type("deny_reason", "Wrong job").click("ok_button").waitFor("Time denied for: Dump truck", 30).click("ok_button").back();
            app.pick("home_screen_menu_grid", "Equipment weekly time card").waitSeconds(2);
            rowAction(app, "weekly_time_card_list", "Promote");
            assertEquals("Approved", equipmentStatus(app, "Dump truck"));
        } finally {
            server.stop();
        }
    }

    /** Equipment weekly time card (tablet) › Copy: the hours copied to the excavator show on its card, which was downloaded a moment before (so only the copy's download brings them). */
    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void tabletWeeklyCardShowsCopiedHours() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment weekly time card").waitSeconds(2);
            app.click("next_employee_layout").waitSeconds(2).click("previous_employee_layout").waitSeconds(2);
            app.click("add_cost_code_layout").click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").click("dismiss_button");
            app.click("pay_type_detail_text_view").click("button_7").click("done_button").waitSeconds(3);
            app.click("copy_time_card").pick("copy_time_equipment_list_view", "Excavator").click("copy_time_sunday_layout");
            app.click("copy_time_done_button").waitFor("Copy time successfully", 30).click("ok_button");
            app.click("next_employee_layout").waitSeconds(2);
            assertEquals(app.screen(), "7", ((TextView) app.find("weekly_total_count_text_view")).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Equipment time entry on a phone: the time list has the phone's header, and no week strip (that is the tablet's). */
    @Test
    public void phoneTimeListHasNoWeekStrip() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment time entry").pick("equipment_time_entry_list_view", "EXCAVATOR");
            assertTrue(AppDriver.texts(app.find("employee_name_textView")).contains("(#"));
            assertNull(app.top().findViewById(R.id.weekly_total_layout));
        } finally {
            server.stop();
        }
    }

    /** Home → Equipment daily time card (tablet): a tap on the cell opens the keypad, the hours make the equipment's total, and the server keeps them. */
    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void tabletDailyCardCellIsSavedAndTotalled() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment daily time card").waitSeconds(2);
            app.click("add_cost_code_layout").click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").click("dismiss_button");
            app.click("pay_type_detail_text_view").click("button_6").click("done_button");
            TextView total = (TextView) app.find("first_equipment_time_text_view");
            for (int i = 0; i < 8 && !"6".equals(total.getText().toString()); i++) app.waitSeconds(1);
            assertEquals(app.screen(), "6", total.getText().toString());

            // SyncEquipmentTimeToServer stored them: they come back after the local copy is gone
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().deleteAll();
            app.click("menu_refresh").waitSeconds(2);
            assertEquals(app.screen(), "6", ((TextView) TimeCardSeed.first(app.find("daily_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());
            assertEquals("6", total.getText().toString());

            // the row's action approves the day's time on the server (EquipmentDailyTimeCardActionRequest), then reclaims it
            rowAction(app, "daily_time_card_list", "Approve");
            assertEquals("Approved", equipmentStatus(app, "Dump truck"));
            app.back().pick("home_screen_menu_grid", "Equipment daily time card").waitSeconds(2);
            rowAction(app, "daily_time_card_list", "Reclaim");
            assertEquals("Ready", equipmentStatus(app, "Dump truck"));
        } finally {
            server.stop();
        }
    }

    /** Equipment daily time card (tablet): the move dialog, recreated when the screen turns phone-sized, still moves the day's hours to the day before. */
    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void moveDialogRecreatedByAScreenChangeStillMovesTheHours() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment daily time card").waitSeconds(2);
            app.click("add_cost_code_layout").click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").click("dismiss_button");
            app.click("pay_type_detail_text_view").click("button_6").click("done_button").waitSeconds(3);
            app.back().pick("home_screen_menu_grid", "Equipment daily time card").waitSeconds(2);
            app.click("move_time_card").rotate(false).click("button_move_time").waitSeconds(3);

            // what the server moved comes back on the day before, once the local copy is gone
            DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().deleteAll();
            app.back().click("previous_date_layout").waitSeconds(2);
            assertEquals(app.screen(), "6.0", ((TextView) app.find("first_equipment_time")).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** Scrolls the card's list to the row whose action reads the given label, as a finger does, and taps the action. */
    private static void rowAction(AppDriver app, String list, String label) throws Exception {
        ListView rows = (ListView) app.find(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            app.scroll(list, String.valueOf(i));
            View action = rows.getChildAt(0).findViewById(R.id.entry_action);
            if (label.contentEquals(((TextView) action).getText())) {
                AppDriver.tap(action);
                app.settle();
                app.waitSeconds(2);
                return;
            }
        }
        throw new AssertionError("no row action " + label + " on\n" + app.screen());
    }

    /** Leaves the card for Home › Equipment approval and gives the status that its row for the piece shows, as the server has it. */
    private static String equipmentStatus(AppDriver app, String name) throws Exception {
        app.waitSeconds(2).back().pick("home_screen_menu_grid", "Equipment approval").waitSeconds(2);
        ListView rows = (ListView) app.find("approval_employee_list");
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (AppDriver.texts(rows.getChildAt(i)).contains(name))
                return ((TextView) rows.getChildAt(i).findViewById(R.id.approval_status_text_view)).getText().toString();
        }
        throw new AssertionError("no " + name + " on\n" + app.screen());
    }

    /** Weekly time card → equipment revenue on a phone: after a split is saved with the list, each row the server keeps is listed once. */
    @Test
    public void savedSplitRowIsListedOnce() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("export_button").waitSeconds(2).click("add_time");
            app.click("equipment_layout").pick("entity_list", "Excavator");
            app.click("add_time_date_layout").pick("date_picker_list", "Tue").click("date_picker_done_button");
            app.click("unit_layout").click("button_8").click("button_accept");
            app.click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time record was added successfully", 30).click("ok_button").back().waitSeconds(2);
            app.click("split_row").type("amount", "2").click("ok_button");
            RecyclerView list = (RecyclerView) app.find("time_summary_list");
            assertEquals(app.screen(), 2, list.getAdapter().getItemCount());

            ErrorLogDao logs = DaoHelper.getInstance().getDaoSession().getErrorLogDao();
            long sent = logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("AddEquipmentTimes")).count();
            app.click("save");
            for (int i = 0; i < 30 && logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("AddEquipmentTimes")).count() == sent; i++) app.waitSeconds(1);
            for (int i = 0; i < 12 && app.top().findViewById(R.id.progress_bar_layout).getVisibility() == View.VISIBLE; i++) app.waitSeconds(1);
            // the list holds the rows downloaded after the save, none of them a second time
            int kept = DaoHelper.getInstance().getDaoSession().getEquipmentTimeSummaryDao().loadAll().size();
            assertTrue(app.screen(), kept > 0);
            assertEquals(app.screen(), kept, list.getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    /** Equipment daily time card › Copy: after Select all and Deselect all, only the piece then ticked is sent as a destination. */
    @Test
    public void copyAfterDeselectAllGoesOnlyToTheTickedPiece() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Equipment daily time card").waitSeconds(1);
            app.click("tab_to_add_codes").click("job_layout").pick("entity_list", "J100");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").back();
            app.click("pay_type_detail_text_view").click("button_5").click("done_button").waitFor("5.0", 30);
            app.click("copy_time_card").click("button_select_all").click("deselect_all");
            app.pick("copy_time_equipment_list_view", "Excavator").click("copy_time_sunday_layout");
            app.click("copy_time_done_button").waitFor("Copy time successfully", 30).click("ok_button");
            String body = DaoHelper.getInstance().getDaoSession().getErrorLogDao().queryBuilder()
                    .where(ErrorLogDao.Properties.Name.eq("CopyTimeForEquipment")).orderDesc(ErrorLogDao.Properties.Id).list().get(0).getRequestBody();
            assertEquals(body, 1, body.split("<guid").length - 1);
        } finally {
            server.stop();
        }
    }
}
