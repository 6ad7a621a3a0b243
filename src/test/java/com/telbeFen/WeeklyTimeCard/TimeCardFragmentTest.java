package com.telbeFen.WeeklyTimeCard;

import android.widget.TextView;

import com.telbeFen.AppConstants;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalFixtures;
import com.telbeFen.Database.Time;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.TABLET)
public class TimeCardFragmentTest {
    /**
     * Jobs 22 and 25 on a tablet: hours typed on the keypad are saved to the stand-in, totalled, and there when the card
     * opens again; then the card's Approve and Reclaim, the row's Approve, and More options' Deny (with a reason) and
     * Promote each change the time's status on the stand-in (as the card downloads it), and Approval shows the last.
     */
    @Test
    public void keypadHoursAreSavedThenApprovedReclaimedDeniedAndPromoted() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.clickIn("weekly_time_card_list", "pay_type_detail_text_view").click("button_8").click("done_button");
            waitForText(app, "weekly_total_count_text_view", "8", 10);

            app.back().pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            assertEquals("8", ((TextView) TimeCardSeed.first(app.find("weekly_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());

            app.click("approve_layout");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusApproved);
            app.click("reclaim_layout");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusReady);
            app.clickIn("weekly_time_card_list", "entry_action");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusApproved);
            app.click("reclaim_layout");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusReady);
            app.click("more_options").pick("more_options_grid", "Deny").type("deny_reason", "Wrong job").click("ok_button");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusUnapproved);
            app.click("more_options").pick("more_options_grid", "Promote").click("ok_button");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusApproved);

            app.back().pick("home_screen_menu_grid", "Approval").waitFor("Carpenter Casey", 30).waitSeconds(2);
            assertTrue(ApprovalFixtures.row(app, "approval_employee_list", "Carpenter Casey").contains("Approved"));
        } finally {
            server.stop();
        }
    }

    /** Waits until the employee's time, as downloaded again from the stand-in, has the status. */
    private static void waitForStatus(AppDriver app, AppConstants.ApprovalStatus status) throws Exception {
        for (int i = 0; i < 10 && status != status(); i++) app.waitSeconds(1);
        assertEquals(status, status());
    }

    private static AppConstants.ApprovalStatus status() {
        Time time = TimeCardSeed.times(null).get(0);
        return RemotePayrollHelper.getInstance().getApprovalStatus(time.getGroupId(), time, true);
    }

    /**
     * Job 22's code rows on a tablet: a code added on the add screen shows as an empty row; a tap on the row's Delete
     * while that screen is still up lands on the screen, and after Cancel the Delete takes the code off the stand-in, so
     * it stays gone after a refresh, and the card answers taps again.
     */
    @Test
    public void deletingACodeRowTakesItOffTheStandIn() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("add_code_layout").click("job_layout").pick("entity_list", "J100").click("add_button")
                    .waitFor("Time card record was added successfully", 30).click("ok_button").click("entry_action");
            assertTrue(app.shows("Add time card") && app.shows("(#J100) Main Street Office"));

            app.click("dismiss_button").click("entry_action");
            for (int i = 0; i < 10 && app.shows("(#J100) Main Street Office"); i++) app.waitSeconds(1);
            app.click("more_options");
            assertTrue(app.screen(), app.shows("Excel"));
            app.back().click("menu_refresh").waitSeconds(3);
            assertFalse(app.screen(), app.shows("(#J100) Main Street Office"));
        } finally {
            server.stop();
        }
    }

    /**
     * Job 22 on a tablet: Casey's code row, downloaded by the week and by the day's card, goes off the week with
     * More options' Clear codes, as it goes off the stand-in.
     */
    @Test
    public void clearCodesTakesTheDaysCodeRowOffTheWeek() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.back().pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.back().pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            assertTrue(app.screen(), app.shows("J100"));
            app.click("more_options").pick("more_options_grid", "Clear codes").click("ok_button").waitSeconds(3);
            assertFalse(app.screen(), app.shows("J100"));
        } finally {
            server.stop();
        }
    }

    /**
     * Jobs 22 and 24 on the phone's legacy card (Home "Employee weekly time card" → TimeCardFragmentPhone): hours typed
     * on the keypad are saved, the day and week totals follow, the hours are there when the card opens again, Approval
     * lists them as ready; once approved there, its row opens this card on the same employee, where more hours on the
     * same day and code are saved beside the approved ones, and clearing the week's time takes off all but these.
     */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void legacyPhoneCardSavesHoursAndClearsTheWeek() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Employee weekly time card").waitSeconds(3);
            app.clickIn("weekly_time_card_list", "pay_type_detail_text_view").click("button_8").click("done_button");
            waitForText(app, "weekly_total_count_text_view", "8.0", 10);
            assertEquals("8.0", ((TextView) app.find("first_weekday_date_pay_total_text_view")).getText().toString());

            app.back().pick("home_screen_menu_grid", "Employee weekly time card").waitSeconds(3);
            assertEquals("8", ((TextView) TimeCardSeed.first(app.find("weekly_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());
            // the phone's card answers no approve, reclaim or sign: those are the tablet screen's, not shown here
            assertFalse(app.screen(), app.top().findViewById(R.id.approve_layout).isShown() || app.top().findViewById(R.id.sign_layout).isShown());

            app.back().pick("home_screen_menu_grid", "Approval").waitSeconds(3);
            assertTrue(app.screen(), app.shows("Ready") && app.shows("8 R"));
            app.pick("approval_employee_list", "Carpenter Casey").click("button_approve")
                    .waitFor("Time approved for: Carpenter Casey ", 30).click("ok_button");
            assertTrue(app.screen(), app.shows("Approved"));
            app.step("longclick Carpenter Casey  (#E003)");
            app.click("approval_weekly_time_card").waitSeconds(3);
            assertEquals("Carpenter Casey", ((TextView) app.find("employee_name")).getText().toString());
            app.clickIn("weekly_time_card_list", "pay_type_detail_text_view").click("button_4").click("done_button");
            waitForText(app, "weekly_total_count_text_view", "12.0", 10);
            app.click("clear_time").click("ok_button");
            waitForText(app, "weekly_total_count_text_view", "8.0", 10);
        } finally {
            server.stop();
        }
    }

    /** The phone's legacy card: the point key on an empty cell, then the sign key, leaves "-." in the cell and the card open. */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void legacyPhoneCardTakesTheSignKeyAfterALonePoint() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Employee weekly time card").waitSeconds(3);
            app.clickIn("weekly_time_card_list", "pay_type_detail_text_view").click("button_decimal").click("button_plus_minus");
            assertEquals("-.", ((TextView) TimeCardSeed.first(app.find("weekly_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** The sort dialog of the tablet's employee picker: reopened, it marks the sort chosen before (name), not the other. */
    @Test
    public void pickerSortReopensWithTheChosenSortMarked() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("employee_name").click("sort_button").click("Carpenter").click("sort_by_name").click("done").click("sort_button");
            String screen = app.screen();
            assertTrue(screen, screen.contains("check_mark_text_view_sort_by_name"));
            assertFalse(screen, screen.contains("check_mark_text_view_sort_by_code"));
        } finally {
            server.stop();
        }
    }

    /** Job 22's employee picker on a tablet: Sort opens over the picker, and the classes ticked there order the picker by code. */
    @Test
    public void pickerSortOpensOverThePickerAndSortsIt() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("employee_name").click("sort_button").click("Laborer").click("Carpenter").click("done");
            assertEquals(app.screen(), "MANAGER MORGAN  (#E001)\nWORKER WES  (#E002)\nCARPENTER CASEY  (#E003)\n",
                    AppDriver.texts(app.find("time_entry_employee_list_view")));
            app.pick("time_entry_employee_list_view", "MORGAN").waitSeconds(2);
            assertTrue(app.screen(), ((TextView) app.find("employee_name")).getText().toString().contains("Morgan"));
        } finally {
            server.stop();
        }
    }

    /** Job 22's employee picker on a tablet: Sort by name, Sort by code and Clear, with no class ticked, keep every employee, in that order. */
    @Test
    public void pickerSortByNameCodeOrClearKeepsEveryEmployee() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("employee_name").click("sort_button").click("sort_by_name").click("done");
            assertEquals(app.screen(), "CARPENTER CASEY  (#E003)\nMANAGER MORGAN  (#E001)\nWORKER WES  (#E002)\n",
                    AppDriver.texts(app.find("time_entry_employee_list_view")));
            app.pick("time_entry_employee_list_view", "CASEY").waitSeconds(2);
            assertTrue(app.screen(), ((TextView) app.find("employee_name")).getText().toString().contains("Casey"));
            app.click("employee_name").click("sort_button").click("sort_by_code").click("done");
            assertEquals(app.screen(), "MANAGER MORGAN  (#E001)\nWORKER WES  (#E002)\nCARPENTER CASEY  (#E003)\n",
                    AppDriver.texts(app.find("time_entry_employee_list_view")));
            app.click("sort_button").click("clear").click("done");
            assertEquals(app.screen(), "MANAGER MORGAN  (#E001)\nWORKER WES  (#E002)\nCARPENTER CASEY  (#E003)\n",
                    AppDriver.texts(app.find("time_entry_employee_list_view")));
        } finally {
            server.stop();
        }
    }

    /** Waits until the view of the id name shows exactly the text. */
    static void waitForText(AppDriver app, String name, String text, int seconds) throws Exception {
        for (int i = 0; i < seconds && !text.equals(((TextView) app.find(name)).getText().toString()); i++) app.waitSeconds(1);
        assertEquals(app.screen(), text, ((TextView) app.find(name)).getText().toString());
    }
}
