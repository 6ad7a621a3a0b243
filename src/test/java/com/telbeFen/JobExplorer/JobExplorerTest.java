/*
 * Tests JobExplorerActivity in Robolectric against a server seeded with a time card whose coding
 * row uses job J100. On a phone, the explorer is reached through the job icon on the weekly card's
 * first row. On a tablet, openJob starts the explorer directly with an intent. The tests check
 * cost-code order, search filtering, job information, and the cost code's financials, categories,
 * commitments and commitment items, each waited for because they load from the server.
 */
package com.telbeFen.JobExplorer;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobDao;
import com.telbeFen.R;
import com.telbeFen.WeeklyTimeCardEx.TimeCardSeed;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The job explorer from the phone time card's job icon, and as its intent (extra SelectedEntityId) opens it: the job,
 * its cost codes sorted by code, their financials, categories, commitments and commitment items, as downloaded from
 * the stand-in (with a coding row of job J100 on a card).
 */
@RunWith(RobolectricTestRunner.class)
public class JobExplorerTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server comes from TimeCardSeed instead of AppHost, so a card with job J100 exists
        // for the phone test's job icon.
        server = TimeCardSeed.startServerWithCard();
        AppHost.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Signs in first so the downloaded jobs are in the database. The greenDAO unique() query then
     * needs exactly one job with that code. The job's row id goes in the SelectedEntityId extra,
     * which is how the explorer knows which job to show.
     */
    private static AppDriver openJob(String code) throws Exception {
        AppHost.signIn("manager");
        Job job = DaoHelper.getInstance().getDaoSession().getJobDao().queryBuilder().where(JobDao.Properties.Code.eq(code)).unique();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobExplorerActivity.class).putExtra("SelectedEntityId", job.getId());
        return AppDriver.start(intent).waitSeconds(1);
    }

    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void onAPhoneTheCardsJobIconLeadsToCostCodesFinancialsCategoriesAndCommitmentItems() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        app.pick("home_screen_menu_grid", "Weekly time card").waitSeconds(3);
        // Clicks the job-explorer icon of the card list's first row.
        TimeCardSeed.first(app.find("time_card_list"), R.id.job_explorer).performClick();
        app.waitSeconds(1);
        assertTrue(app.top() instanceof JobExplorerActivity);
        assertTrue(app.shows("(#J100) Main Street Office"));
        String list = AppDriver.texts(app.find("item_list"));
        // Compares positions in the list's joined text, so "(#01-100) Concrete" must come before
        // "(#02-200) Framing", as sorting by code requires. The failure message is the whole list
        // text.
        assertTrue(list, list.indexOf("(#01-100) Concrete") < list.indexOf("(#02-200) Framing"));

        // the search filters the cost codes
        ((androidx.appcompat.widget.SearchView) app.find("search_view")).setQuery("Fram", false);
        app.waitSeconds(1);
        assertFalse(app.shows("(#01-100) Concrete"));
        ((androidx.appcompat.widget.SearchView) app.find("search_view")).setQuery("", false);
        app.waitSeconds(1);

        // The address is loaded from the server, so the test waits up to 30 seconds for it before
        // going back.
        app.click("job_information").waitFor("100 Main Street", 30).back();
        app.pick("item_list", "Concrete").pick("settings_menu_list", "Financials");
        assertTrue(app.shows("Production estimate") && app.shows("100.00"));
        app.back().pick("settings_menu_list", "Categories");
        assertTrue(app.shows("Labor") && app.shows("Equipment"));
        app.back().pick("settings_menu_list", "Commitments").waitFor("Ready-mix concrete", 30);
        app.pick("item_list", "Ready-mix concrete").waitFor("25,000.00", 30);
        assertTrue(app.shows("Purchase Order"));
        app.click("commitment_items").waitFor("Footings", 30);
        // The two items, $15,000.00 and $10,000.00, add up to the commitment's 25,000.00 shown
        // earlier.
        assertTrue(app.shows("#1 - $15,000.00") && app.shows("#2 - $10,000.00"));
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void onATabletACostCodeOpensAsADialogWithItsMenuAndDetail() throws Exception {
        AppDriver app = openJob("J100");
        app.pick("item_list", "Concrete");
        FragmentActivity activity = (FragmentActivity) app.top();
        // On a tablet the cost code opens in a dialog fragment on the same activity, so the test
        // looks it up by tag instead of waiting for a new screen.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(CostCodeContainerFragment.CLASS_TAG));
        // The detail is already visible without a pick from the menu, which shows that the menu
        // and the detail appear together.
        assertTrue(app.shows("Production unit of measure") && app.shows("HR"));
        app.pick("settings_menu_list", "Commitments").waitFor("Ready-mix concrete", 30);
        app.pick("item_list", "Ready-mix concrete").waitFor("25,000.00", 30);
    }
}
