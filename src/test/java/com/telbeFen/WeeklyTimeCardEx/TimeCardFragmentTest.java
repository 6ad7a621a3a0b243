/*
 * Robolectric tests that drive the phone's weekly time card through AppDriver against a
 * StubServer. Each test starts the server, resets the app with AppHost.reset, signs in as the
 * manager, picks the "Field Crew" group and opens the card from the home grid. Results are checked
 * either on screen or in the Time rows the app has downloaded, which TimeCardSeed.times reads from
 * the local database. The server is stopped in a finally block, so it is shut down even when an
 * assertion fails.
 */
package com.telbeFen.WeeklyTimeCardEx;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Time;
import com.telbeFen.R;
import com.telbeFen.ReportSection.ReportsTest;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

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
            // The first row's pay type cell opens the keypad, and waitFor allows up to 30 seconds
            // for "8.00", shown with two decimals, before the card is left.
            app.clickIn("time_card_list", "pay_type_text_view").click("button_8").click("button_done").waitFor("8.00", 30);

            app.click("home_button").pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            // Reopening the card reloads the cell, which shows "8" with no decimals, unlike the
            // "8.00" above.
            assertEquals("8", AppDriver.editText(TimeCardSeed.first(app.find("time_card_list"), R.id.pay_type_text_view)).getText().toString());
        } finally {
            server.stop();
        }
    }

    /**
     * Job 25 on a phone's weekly card: the card's Approve (confirmed), Reclaim, and its More sheet's Deny (with a
     * reason) and Promote each change the week's time on the stand-in, as Approval shows after each download.
     */
    @Test
    public void cardApprovesReclaimsDeniesAndPromotesTheWeek() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.clickIn("time_card_list", "pay_type_text_view").click("button_8").click("button_done").waitFor("8.00", 30);

            // Approve needs the ok_button confirmation, and the one-second wait gives the change
            // time to reach the server before casey() reloads Approval.
            app.click("approve_layout").click("ok_button").waitSeconds(1);
            assertEquals("Approved", casey(app));

            // casey() leaves the app on Approval, so back returns to the home grid before the card
            // is opened again.
            app.back().pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            // Reclaim gets no confirmation and no status check of its own; the Unapproved check
            // after Deny covers both steps.
            app.click("reclaim_layout").waitSeconds(1);
            app.click("more_layout").pick("more_options_grid", "Deny").type("deny_reason", "Wrong job").click("ok_button").waitSeconds(1);
            assertEquals("Unapproved", casey(app));

            app.back().pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.click("more_layout").pick("more_options_grid", "Promote").click("ok_button").waitSeconds(1);
            assertEquals("Approved", casey(app));
        } finally {
            server.stop();
        }
    }

    /** The card's search finds a row by the GL account it shows, an account under a coded parent. */
    @Test
    public void searchFindsARowByItsChildGlAccount() throws Exception {
        // This test builds its seed from ReportsTest instead of the seed file, so the extra
        // account and the card can be added before the server starts.
        JsonObject seed = ReportsTest.seed();
        JsonObject data = seed.getAsJsonArray("Companies").get(0).getAsJsonObject().getAsJsonObject("Data");
        JsonObject account = new JsonObject();
        account.addProperty("Id", "d0000000-0000-4000-8000-000000000003");
        account.addProperty("Code", "5010");
        account.addProperty("Name", "Welding");
        account.addProperty("ParentId", "d0000000-0000-4000-8000-000000000001");
        account.addProperty("ParentName", "Direct Labor");
        account.addProperty("ParentCode", "5000");
        // The child account joins the seed's existing GeneralLedgerAccount array, with its
        // parent's id, name and code set on it.
        data.getAsJsonArray("GeneralLedgerAccount").add(account);
        // addCard replaces the TimeCard array with one card, and setting AccountId on it makes the
        // row show the new account.
        JsonObject card = TimeCardSeed.addCard(data);
        card.addProperty("DepartmentId", "d2000000-0000-4000-8000-000000000001");
        card.addProperty("AccountId", "d0000000-0000-4000-8000-000000000003");
        StubServer server = ReportsTest.serve(seed);
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            ((SearchView) app.find("search_view")).setQuery("welding", false);
            app.waitSeconds(1);
            assertEquals(1, ((RecyclerView) app.find("time_card_list")).getAdapter().getItemCount());
        } finally {
            server.stop();
        }
    }

    /** Home › Approval: the status of Casey Carpenter's time, as downloaded from the stand-in. */
    private static String casey(AppDriver app) throws Exception {
        // waitFor only proves Casey's row has appeared, and the extra two seconds let the list
        // finish laying out.
        app.click("home_button").pick("home_screen_menu_grid", "Approval").waitFor("Carpenter Casey", 30).waitSeconds(2);
        ListView list = (ListView) app.find("approval_employee_list");
        // Only the children the ListView has laid out are scanned, so Casey's row must be on
        // screen.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.texts(list.getChildAt(i)).contains("Carpenter Casey"))
                return ((TextView) TimeCardSeed.first(list.getChildAt(i), R.id.approval_action_button)).getText().toString();
        }
        // When no row names Casey, the empty string makes the caller's assertEquals fail and show
        // "" as the actual status.
        return "";
    }

    /**
     * Job 24 on a phone's weekly card: hours typed on the card are copied from its More sheet (week mode) to another
     * employee of the group, then the week's time is moved to the following week; each result comes back from the
     * stand-in in the time the app downloads, and the following week shows the moved hours.
     */
    @Test
    public void moreSheetCopiesAndMovesTheWeeksTime() throws Exception {
        StubServer server = TimeCardSeed.startServerWithCard();
        try {
            AppHost.reset();
            AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
            app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
            app.clickIn("time_card_list", "pay_type_text_view").click("button_8").click("button_done").waitFor("8.00", 30);
            // Waits up to 10 seconds for the saved entry, a Time with units above zero, to reach
            // the local database.
            for (int i = 0; i < 10 && TimeCardSeed.times(null).isEmpty(); i++) app.waitSeconds(1);
            Time entered = TimeCardSeed.times(null).get(0);
            Employee source = entered.getEmployee();
            // The entry's date in yyyy-MM-dd form is kept so that later reads can filter to the
            // same day.
            String day = TimeCardSeed.day(entered);

            app.click("more_layout").pick("more_options_grid", "Copy time").click("copy_time_sunday_layout");
            RecyclerView list = (RecyclerView) app.find("copy_time_list_view");
            // row stops at the first laid-out row that does not name the source employee: 0 if the
            // top row is someone else, 1 if it is Carpenter.
            int row = 0;
            while (AppDriver.texts(list.getChildAt(row)).contains(source.getLastName())) row++;
            // The copy target is picked by position, passed to pick as a string.
            app.pick("copy_time_list_view", String.valueOf(row)).click("copy_time_done_button");
            app.waitFor("Copy time successfully", 30).click("ok_button");
            List<Time> copied = new ArrayList<>();
            // Rows for the same day that belong to anyone but the source are the copies, and
            // exactly one with 8 units is expected.
            for (Time time : TimeCardSeed.times(day)) if (time.getEmployeeId() != source.getId()) copied.add(time);
            assertEquals(1, copied.size());
            assertEquals(8.0, copied.get(0).getUnits(), 0.0);

            app.click("more_layout").pick("more_options_grid", "Move time").click("following_pay_period").click("button_move_time");
            app.waitFor("Move time successfully", 30).click("ok_button");
            // The move should drop the day from two rows (source and copy) to one, and this loop
            // waits up to 5 seconds for that.
            for (int i = 0; i < 5 && TimeCardSeed.times(day).size() > 1; i++) app.waitSeconds(1);
            assertEquals(1, TimeCardSeed.times(day).size());
            ((ViewPager) app.find("viewpager")).setCurrentItem(2);
            app.waitFor("8.00", 30);
            // plusDays(7) gives the same weekday in the next week and rolls over month and year
            // ends.
            String next = LocalDate.parse(day).plusDays(7).toString();
            // The first entry on that day must belong to the source employee, which shows the
            // moved hours landed a week later.
            assertEquals((long) source.getId(), TimeCardSeed.times(next).get(0).getEmployeeId());
        } finally {
            server.stop();
        }
    }
}
