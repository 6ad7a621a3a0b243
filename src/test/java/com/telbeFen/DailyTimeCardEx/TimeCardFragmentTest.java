package com.telbeFen.DailyTimeCardEx;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telbeFen.AppConstants;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalFixtures;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Time;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class TimeCardFragmentTest {
    /**
     * Jobs 23 and 25 on a phone: hours for the day typed on the keypad are saved, the day and week totals follow and the
     * hours are there when the card opens again; the card's Approve approves them.
     */
    @Test
    public void keypadHoursForTheDayAreTotalled() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.clickIn("time_card_list", "pay_type_text_view").click("button_6").click("button_done").waitFor("6.00", 30);

            // the hours are kept at the stand-in and come back on a fresh card
            for (int i = 0; i < 10 && TimeCardSeed.times(null).isEmpty(); i++) app.waitSeconds(1);
            assertNotNull(TimeCardSeed.times(null).get(0).getServerKey());
            app.back().pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            assertEquals("6", ((TextView) TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view)).getText().toString());

            // the card's Approve asks first, then approves the day's time at the stand-in, as Approval shows
            app.click("approve_layout").click("ok_button");
            waitForCount(app, AppConstants.ApprovalStatus.ApprovalStatusApproved, 1);
            app.back().pick("home_screen_menu_grid", "Approval").waitFor("Carpenter Casey", 30);
            assertTrue(ApprovalFixtures.row(app, "approval_employee_list", "Carpenter Casey").contains("Approved"));
        } finally {
            server.stop();
        }
    }

    /**
     * Jobs 25 and 26 on a phone: from the card's More sheet the day's ready time is denied with a reason, promoted and
     * reclaimed, each status as the stand-in sets it after the download; then the PDF and Excel reports are built and
     * handed to other apps through the file provider.
     */
    @Test
    public void moreSheetDeniesPromotesReclaimsAndSendsReports() throws Exception {
        StubServer server = ApprovalFixtures.start(false);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            assertEquals(0, count(AppConstants.ApprovalStatus.ApprovalStatusUnapproved));

            app.click("more_layout").pick("more_options_grid", "Deny");
            app.type("deny_reason", "Wrong job").click("ok_button");
            waitForCount(app, AppConstants.ApprovalStatus.ApprovalStatusUnapproved, 1);

            app.click("more_layout").pick("more_options_grid", "Promote").click("ok_button");
            waitForCount(app, AppConstants.ApprovalStatus.ApprovalStatusUnapproved, 0);
            assertTrue(count(AppConstants.ApprovalStatus.ApprovalStatusApproved) > 0);

            app.click("more_layout").pick("more_options_grid", "Reclaim");
            waitForCount(app, AppConstants.ApprovalStatus.ApprovalStatusApproved, 0);

            app.click("more_layout").pick("more_options_grid", "Excel");
            for (int i = 0; i < 10 && app.systemIntents.isEmpty(); i++) app.waitSeconds(1);
            app.back().click("more_layout").pick("more_options_grid", "PDF");
            app.waitFor("Open with", 30).click("send_button");
            assertEquals(app.screen(), 2, app.systemIntents.size());
            Intent excel = app.systemIntents.get(0);
            assertEquals("com.telbeFen.fileprovider", excel.getData().getAuthority());
            assertEquals("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", excel.getType());
            assertEquals("application/pdf", app.systemIntents.get(1).getType());
        } finally {
            server.stop();
        }
    }

    /**
     * Job 24 on a phone: the day's hours typed on the keypad are copied from the card's More sheet to another employee of
     * the group, then moved to the following day; each result comes back from the stand-in in the time the app downloads,
     * and the card's day total no longer shows the moved hours.
     */
    @Test
    public void moreSheetCopiesAndMovesTheDaysTime() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.clickIn("time_card_list", "pay_type_text_view").click("button_8").click("button_done").waitFor("8.00", 30);
            for (int i = 0; i < 10 && TimeCardSeed.times(null).isEmpty(); i++) app.waitSeconds(1);
            Time entered = TimeCardSeed.times(null).get(0);
            Employee source = entered.getEmployee();
            String day = TimeCardSeed.day(entered);

            app.click("more_layout").pick("more_options_grid", "Copy time").click("copy_time_sunday_layout");
            RecyclerView list = (RecyclerView) app.find("copy_time_list_view");
            int row = 0;
            while (AppDriver.texts(list.getChildAt(row)).contains(source.getLastName())) row++;
            app.pick("copy_time_list_view", String.valueOf(row)).click("copy_time_done_button");
            app.waitFor("Copy time successfully", 30).click("ok_button");
            List<Time> copied = new ArrayList<>();
            for (Time time : TimeCardSeed.times(day)) if (time.getEmployeeId() != source.getId()) copied.add(time);
            assertEquals(1, copied.size());
            assertEquals(8.0, copied.get(0).getUnits(), 0.0);

            app.click("more_layout").pick("more_options_grid", "Move time").click("following_pay_period").click("button_move_time");
            app.waitFor("Move time successfully", 30).click("ok_button");
            String next = LocalDate.parse(day).plusDays(1).toString();
            for (int i = 0; i < 10 && TimeCardSeed.times(next).isEmpty(); i++) app.waitSeconds(1);
            assertEquals((long) source.getId(), TimeCardSeed.times(next).get(0).getEmployeeId());
            assertEquals(1, TimeCardSeed.times(day).size());
            for (int i = 0; i < 5 && AppDriver.texts(app.find("pay_type_unit_layout")).contains("8.00"); i++) app.waitSeconds(1);
            assertFalse(app.screen(), AppDriver.texts(app.find("pay_type_unit_layout")).contains("8.00"));
        } finally {
            server.stop();
        }
    }

    /**
     * Job 25's lock on a phone: with today's pay period locked at the stand-in for a user who is not a payroll manager,
     * the card opened from Home shows the day's cells read-only with the info button, so a tap on a cell opens no
     * keypad and no time is saved or sent.
     */
    @Test
    public void lockedPeriodRefusesEdits() throws Exception {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")))).getAsJsonObject();
        JsonObject data = seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data");
        data.getAsJsonArray("User").get(0).getAsJsonObject().addProperty("IsManager", false);
        data.getAsJsonArray("PeriodLock").get(0).getAsJsonObject().getAsJsonObject("LockedFor").addProperty("Value", LocalDate.now().toString());
        JsonObject card = new JsonObject();
        card.addProperty("Id", "97100000-0000-4000-8000-000000000001");
        card.addProperty("EmployeeId", "e0000000-0000-4000-8000-000000000003");
        card.addProperty("PayrollGroupId", "90000000-0000-4000-8000-000000000001");
        card.addProperty("JobId", "b0000000-0000-4000-8000-000000000001");
        card.addProperty("Name", "J100");
        data.add("TimeCard", new JsonArray());
        data.getAsJsonArray("TimeCard").add(card);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes());
        StubServer server = new StubServer(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.server_url)).getPort(), file);
        server.start();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            View list = app.find("time_card_list");
            assertEquals(View.VISIBLE, TimeCardSeed.first(list, R.id.info).getVisibility());
            app.clickIn("time_card_list", "pay_type_text_view");
            assertEquals(View.GONE, TimeCardSeed.first(app.top().getWindow().getDecorView(), R.id.custom_keyboard_layout).getVisibility());
            app.waitSeconds(1);
            assertTrue(TimeCardSeed.times(null).isEmpty());
        } finally {
            server.stop();
        }
    }

    /** Job 23 on a phone: a level leftward swipe across the card's date moves it to the next day. */
    @Test
    public void levelLeftSwipeOnTheDateShowsTheNextDay() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            TextView date = (TextView) app.find("week_date_text_view");
            String before = date.getText().toString();
            long now = android.os.SystemClock.uptimeMillis();
            date.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 300, 10, 0));
            date.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 100, android.view.MotionEvent.ACTION_UP, 100, 10, 0));
            app.waitSeconds(2);
            assertFalse(app.screen(), before.equals(((TextView) app.find("week_date_text_view")).getText().toString()));
        } finally {
            server.stop();
        }
    }

    /** How many of the downloaded time entries are in the status. */
    private static int count(AppConstants.ApprovalStatus status) {
        int n = 0;
        for (Time time : DaoHelper.getInstance().getDaoSession().getTimeDao().loadAll()) if (time.getApprovalStatus() == status) n++;
        return n;
    }

    /** Waits until the downloaded entries in the status are the count (0), or at least it. */
    private static void waitForCount(AppDriver app, AppConstants.ApprovalStatus status, int atLeast) throws Exception {
        for (int i = 0; i < 12 && !(atLeast == 0 ? count(status) == 0 : count(status) >= atLeast); i++) app.waitSeconds(1);
        assertTrue(status + ": " + count(status), atLeast == 0 ? count(status) == 0 : count(status) >= atLeast);
    }

    /**
     * Job 25 on a phone: each hour cell of the card takes its own pay type's colour, so the day's three pay types show
     * three colours and not the last one set on every cell.
     */
    @Test
    public void hourCellsKeepTheirOwnPayTypeColours() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            List<View> cells = new ArrayList<>();
            all(app.find("time_card_list"), R.id.pay_type_text_view, cells);
            java.util.Set<Integer> colours = new java.util.HashSet<>();
            for (View cell : cells) colours.add(((android.graphics.drawable.GradientDrawable) cell.getBackground()).getColor().getDefaultColor());
            assertTrue(app.screen(), cells.size() >= 3);
            assertEquals(cells.size() + " cells: " + colours, 3, colours.size());
        } finally {
            server.stop();
        }
    }

    private static void all(View v, int id, List<View> found) {
        if (v.getId() == id) found.add(v);
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            all(((android.view.ViewGroup) v).getChildAt(i), id, found);
        }
    }
}
