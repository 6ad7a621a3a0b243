package com.telbeFen.DailyTimeCard;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.telbeFen.AppConstants;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalFixtures;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.TABLET)
public class TimeCardFragmentTest {
    /**
     * Jobs 23 and 25 on a tablet: hours for the day typed on the keypad are saved and there when the card opens again;
     * a code row is added; the row's action approves and reclaims them, and the card's Approve and Reclaim and its More
     * sheet's Deny and Promote change their status at the stand-in, which the card downloads and Approval shows.
     */
    @Test
    public void keypadHoursForTheDayAreSaved() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.clickIn("daily_time_card_list", "pay_type_detail_text_view").click("button_6").click("done_button").waitSeconds(3);

            app.back().pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            assertEquals("6", ((TextView) TimeCardSeed.first(app.find("daily_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());

            app.click("add_code_layout").click("job_layout").pick("entity_list", "River Bridge Repair");
            app.click("add_button").waitFor("Time card record was added successfully", 30).click("ok_button").click("dismiss_button");

            // the row's action approves the day's time of its coding; the approved hours move to a row of their own
            ListView list = (ListView) app.find("daily_time_card_list");
            app.clickIn("daily_time_card_list", "entry_action");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusApproved);
            list.setSelection(1);
            app.settle();
            TextView reclaim = (TextView) TimeCardSeed.first(list.getChildAt(0), R.id.entry_action);
            assertEquals("Reclaim", reclaim.getText().toString());
            AppDriver.tap(reclaim);
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusReady);

            // the card's own buttons act on the whole day: approve, reclaim, then from More deny with a reason and promote
            app.click("approve_layout");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusApproved);
            app.click("reclaim_layout");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusReady);
            app.click("more_options").pick("more_options_grid", "Deny").type("deny_reason", "Wrong job").click("ok_button");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusUnapproved);
            app.click("more_options").pick("more_options_grid", "Promote").click("ok_button");
            waitForStatus(app, AppConstants.ApprovalStatus.ApprovalStatusApproved);
            app.back().pick("home_screen_menu_grid", "Approval").waitFor("Carpenter Casey", 30);
            assertTrue(ApprovalFixtures.row(app, "approval_employee_list", "Carpenter Casey").contains("Approved"));
        } finally {
            server.stop();
        }
    }

    /** The card's More sheet, recreated when the tablet turns into a phone-sized screen, still makes the group's PDF report. */
    @Test
    public void moreSheetRecreatedByAScreenChangeStillMakesThePdf() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.click("more_options").rotate(false).pick("more_options_grid", "PDF");
            for (int i = 0; i < 15 && preview(app) == null; i++) app.waitSeconds(1);
            assertNotNull(app.screen(), preview(app));
        } finally {
            server.stop();
        }
    }

    /** The Move time dialog, recreated when the tablet turns into a phone-sized screen, still moves the day's hours to the day before. */
    @Test
    public void moveTimeRecreatedByAScreenChangeStillMovesTheHours() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.clickIn("daily_time_card_list", "pay_type_detail_text_view").click("button_6").click("done_button").waitSeconds(3);
            String day = TimeCardSeed.day(TimeCardSeed.times(null).get(0));
            app.back().pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            app.click("move_time_card").rotate(false).click("button_move_time").waitSeconds(3);

            // what the server moved comes back on the day before, once the local copy is gone
            DaoHelper.getInstance().getDaoSession().getTimeDao().deleteAll();
            app.back().click("previous_date_layout").waitSeconds(3);
            assertEquals(app.screen(), 1, TimeCardSeed.times(LocalDate.parse(day).minusDays(1).toString()).size());
        } finally {
            server.stop();
        }
    }

    /** On a tablet: a second tap on the More sheet's PDF while the report is made starts no second report. */
    @Test
    public void secondTapOnPdfWhileItIsMadeStartsNoSecondReport() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            View pdf = ((RecyclerView) app.click("more_options").find("more_options_grid")).getChildAt(0);
            AppDriver.tap(pdf);
            AppDriver.tap(pdf);
            for (int i = 0; i < 15 && preview(app) == null; i++) app.waitSeconds(1);
            app.waitSeconds(3);
            assertEquals(1, DaoHelper.getInstance().getDaoSession().getErrorLogDao().queryBuilder()
                    .where(ErrorLogDao.Properties.Name.eq("DownloadReport")).count());
        } finally {
            server.stop();
        }
    }

    private static Fragment preview(AppDriver app) {
        return ((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag("ReportPreviewFragment");
    }

    /** Waits until the time keyed in comes back from the stand-in in the status and the card has done loading. */
    private static void waitForStatus(AppDriver app, AppConstants.ApprovalStatus status) throws Exception {
        for (int i = 0; i < 12 && (TimeCardSeed.times(null).get(0).getApprovalStatus() != status
                || app.top().findViewById(R.id.progress_bar_layout).getVisibility() == View.VISIBLE); i++) app.waitSeconds(1);
        assertEquals(app.screen(), status, TimeCardSeed.times(null).get(0).getApprovalStatus());
    }

    /**
     * Job 23 on the phone's legacy card (Home "Employee daily time card" → TimeCardFragmentPhone): hours for the day
     * typed on the keypad reach the stand-in, the employee's day total follows, and they are there when the card opens
     * again.
     */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void legacyPhoneCardSavesTheDaysHours() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Employee daily time card").waitSeconds(3);
            app.clickIn("daily_time_card_list", "pay_type_detail_text_view").click("button_6").click("done_button").waitFor("6.0", 30);
            assertNotNull(TimeCardSeed.times(null).get(0).getServerKey());

            app.back().pick("home_screen_menu_grid", "Employee daily time card").waitSeconds(3);
            assertEquals("6", ((TextView) TimeCardSeed.first(app.find("daily_time_card_list"), R.id.pay_type_detail_text_view)).getText().toString());
            // the phone's card answers no approve, reclaim or sign: those are the tablet screen's, not shown here
            assertFalse(app.screen(), app.top().findViewById(R.id.approve_layout).isShown() || app.top().findViewById(R.id.sign_layout).isShown());

            app.back().pick("home_screen_menu_grid", "Approval").waitSeconds(3);
            assertTrue(app.screen(), app.shows("Ready") && app.shows("6 R"));
            app.step("longclick Carpenter Casey  (#E003)");
            app.click("approval_daily_time_card").waitSeconds(3);
            assertEquals("6.0", ((TextView) app.find("first_employee_time")).getText().toString());
        } finally {
            server.stop();
        }
    }

    /** On a tablet: on a fresh sort dialog the first tap on Sort by name chooses it, and Done sorts the card by name. */
    @Test
    public void firstTapOnSortByNameSortsByName() throws Exception {
        StubServer server = AppHost.startServer();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Daily time card").waitSeconds(3);
            View dialog = app.click("menu_sort").click("sort_by_name").find("sort_by_name").getRootView();
            assertTrue(app.screen(), dialog.findViewById(R.id.check_mark_text_view_sort_by_name).isShown()
                    && !dialog.findViewById(R.id.check_mark_text_view_sort_by_code).isShown());
            app.click("done").waitSeconds(3);
            assertEquals(app.screen(), "Casey Carpenter, Morgan Manager, Wes Worker", ((TextView) app.find("first_employee_name")).getText()
                    + ", " + ((TextView) app.find("second_employee_name")).getText() + ", " + ((TextView) app.find("third_employee_name")).getText());
        } finally {
            server.stop();
        }
    }
}
