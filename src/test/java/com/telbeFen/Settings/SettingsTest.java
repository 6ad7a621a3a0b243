/*
 * Robolectric tests that drive the app's Settings screens against a stub server, mostly on a phone
 * and once on a tablet. Each test then checks the screen, the stored settings and preferences, and
 * the ErrorLog rows that record each request. Each test signs in as "manager" through AppHost,
 * taps setting_button on Home and picks a row of sync_settings_menu_list before it acts. setUp
 * starts a new server and resets the app, and tearDown stops that server. The log helper returns
 * the request log newest first, so the assertions read the latest request of a kind at index 0.
 */
package com.telbeFen.Settings;

import android.content.Intent;
import android.widget.ListView;
import android.widget.GridView;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.Helper.RemotePayrollHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Settings (Home setting_button): a setting change goes to the server and is there after a sync; deleting the cookies; the activity log; rating the app. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class SettingsTest {
    /**
     * Server of the current test; each setUp replaces it and tearDown stops it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.reset();
    }

    @After
    public void tearDown() throws Exception {
        // JUnit runs @After after a failing test too, so the server is stopped on every outcome.
        server.stop();
    }

    /**
     * Matches Name with LIKE requestClass + "%", so any name that starts with the given text
     * counts, and orders by descending Id. Example: log("UpdateSettings").get(0) is the latest
     * UpdateSettings row. An empty result makes get(0) throw.
     */
    private static List<ErrorLog> log(String requestClass) {
        return DaoHelper.getInstance().getDaoSession().getErrorLogDao().queryBuilder()
                .where(ErrorLogDao.Properties.Name.like(requestClass + "%")).orderDesc(ErrorLogDao.Properties.Id).list();
    }

    @Test
    public void anAttendanceSettingChangeIsSentAndStillThereAfterASync() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "Attendance");
        // The starting state must be Off, so the click below is a real change.
        assertTrue(app.screen().contains("#attendance_location_off \"Off\" checked"));

        // The two seconds let the UpdateSettings request finish before the log is read.
        app.click("attendance_location_on").waitSeconds(2);
        // HTTP 200 on the newest UpdateSettings row shows that the server took the change.
        assertEquals("200", log("UpdateSettings").get(0).getResponseCode());

        // Sync settings › Begin sync downloads the settings again
        app.back().pick("sync_settings_menu_list", "Sync").click("begin_sync").waitSeconds(15).back();
        // After backing out of the sync screen the app may not be on the Home Menu pane yet; one
        // more back gets it there before Attendance is picked.
        if (!app.shows("Home Menu")) app.back();
        app.pick("sync_settings_menu_list", "Attendance");
        // Still On after Begin sync has downloaded the settings again, so the value came back from
        // the server. The screen dump is the failure message.
        assertTrue(app.screen(), app.screen().contains("#attendance_location_on \"On\" checked"));
    }

    @Test
    public void turningLogAllActivityOnEnablesTheApiLog() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "General");
        // Clicking Off first makes the On click a change, whatever the starting value was.
        app.click("log_all_off").click("log_all_on").waitSeconds(2);
        // The setting stored under this key must now hold "1".
        assertEquals("1", DaoHelper.getInstance().getSetting("56c419d8-8c49-4154-9a90-a3550119268f").getEffectiveValue());
        // the same rule as at load: only "0" disables it
        assertFalse(RemotePayrollHelper.getInstance().isApiLogDisabled());
    }

    @Test
    public void deletedCookiesMakeTheNextRequestSignInAgain() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        AppPref pref = AppPref.getInstance();
        // The session cookie before the delete, which is compared with the renewed one at the end.
        String session = pref.getValue("Set-Cookie");

        app.click("setting_button").pick("sync_settings_menu_list", "Sync").click("delete_cookies");
        // The delete asks for confirmation before anything is removed.
        assertTrue(app.screen(), app.shows("Do you want to delete the stored cookies?"));
        app.click("ok_button");
        // Java turns a null operand into "null" in a string concatenation, so this single
        // comparison passes only when all three values are empty strings.
        assertEquals("", pref.getValue("Set-Cookie") + pref.getValue("CurrentSyncCookies") + pref.getValue("SyncCookies_0"));

        // without a session the next sync signs in again before its downloads
        app.click("begin_sync").waitFor("Finished", 30);
        String renewed = pref.getValue("Set-Cookie");
        // Fails when the new cookie is empty or still equal to the old one, and shows its value.
        assertFalse(renewed, renewed.isEmpty() || renewed.equals(session));
    }

    @Test
    public void theCookieQuestionIsStillAskedAfterARotation() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "Sync").click("delete_cookies");
        // Rotating recreates the activity, so the question must outlive that recreation.
        app.rotate(true);
        assertTrue(app.screen(), app.shows("Do you want to delete the stored cookies?"));
    }

    @Test
    public void aMenuRowDraggedToTheTopIsSentAndLeadsTheHomeGrid() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "Menu");
        // Dropping Approval onto Weekly Timecard moves it above that row; the wait lets the
        // settings update go out.
        app.drag("setting_scroll_button", "Approval", "Weekly Timecard").waitSeconds(2);
        // Compares where the two quoted labels first appear in the screen dump.
        assertTrue(app.screen(), app.screen().indexOf("\"Approval\"") < app.screen().indexOf("\"Weekly Timecard\""));
        ErrorLog update = log("UpdateSettings").get(0);
        assertEquals("200", update.getResponseCode());
        String order = DaoHelper.getInstance().getSetting("cc70d4fa-2613-4109-b510-a70500ae77b2").getEffectiveValue();
        // The request body must carry the locally stored order in a <Value> element, so what was
        // sent matches what was saved.
        assertTrue(update.getRequestBody(), update.getRequestBody().contains("<Value>" + order + "</Value>"));

        app.back().back();
        // Back on Home, the first two grid cells follow the new order; the Home label is spelled
        // "Weekly time card".
        GridView grid = (GridView) app.find("home_screen_menu_grid");
        assertTrue(AppDriver.texts(grid.getChildAt(0)).contains("Approval"));
        assertTrue(AppDriver.texts(grid.getChildAt(1)).contains("Weekly time card"));
    }

    @Test
    public void theActivityLogListsTheRequestsOfTheChosenTypeAndShowsTheirDetails() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "Log activity");

        // errors first: a clean sign-in and sync have none
        assertTrue(app.screen().contains("#log_type_error \"Error\" checked"));
        // A clean sign-in and sync leave no error rows, so no success message is listed yet.
        assertFalse(app.screen(), app.shows("Download Successful."));

        app.click("log_type_success");
        assertTrue(app.screen(), app.shows("Download Successful."));

        // Opens the first row of the success list.
        app.pick("log_list_view", "0");
        // On a phone the details show as LogDetailsFragment inside SettingsMenuActivity, not in a
        // new activity.
        assertTrue(app.screen(), app.top().getClass() == SettingsMenuActivity.class && app.screen().contains("LogDetailsFragment"));
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void onATabletTheAppIsRatedAndItsRequestLogEntryMailed() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button");
        // three panes: the menu, the chosen screen and its description
        assertTrue(app.screen(), app.screen().contains("#begin_sync") && app.screen().contains("#description_text_view"));

        app.pick("sync_settings_menu_list", "About").click("rate_hh2_payroll_button");
        app.type("app_rating", "5").click("rate_now").waitSeconds(2);
        ErrorLog rating = log("ApplicationRating").get(0);
        assertEquals("200", rating.getResponseCode());
        // The rating goes out as a JSON number, not a quoted string.
        assertTrue(rating.getRequestBody(), rating.getRequestBody().contains("\"Rating\":5"));

        app.pick("sync_settings_menu_list", "Log activity").click("log_type_success");
        ListView entries = (ListView) app.find("log_list_view");
        // Other successful requests are listed too, so the loop finds the position of the first
        // ApplicationRating row.
        int row = 0;
        while (!"ApplicationRating".equals(((ErrorLog) entries.getItemAtPosition(row)).getName())) row++;
        app.pick("log_list_view", String.valueOf(row));
        app.click("edit_log");
        // The last intent sent to the system carries the mail intent in its EXTRA_INTENT extra, as
        // a chooser intent does.
        Intent mail = app.systemIntents.get(app.systemIntents.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("Error Log(ApplicationRating)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Rating.svc/ratings"));
    }

    @Test
    public void aMenuRowDraggedOfflineIsKeptForTheHomeGrid() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "Menu");
        // With the network off, the drag can only be stored locally.
        app.network(false).drag("setting_scroll_button", "Approval", "Weekly Timecard").waitSeconds(2);
        String order = DaoHelper.getInstance().getSetting("cc70d4fa-2613-4109-b510-a70500ae77b2").getEffectiveValue();
        // The local order already starts with 4,1 although nothing reached the server.
        assertTrue(order, order.startsWith("4,1,"));

        app.back().back();
        GridView grid = (GridView) app.find("home_screen_menu_grid");
        assertTrue(AppDriver.texts(grid.getChildAt(0)).contains("Approval"));
    }

    @Test
    public void clearingTheErrorLogKeepsTheSuccessfulRequests() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "Log activity");
        // Clears the error log after confirming.
        app.click("menu_clear_log").click("ok_button");

        app.click("log_type_success");
        // Successful entries survive the clearing.
        assertTrue(app.screen(), app.shows("Download Successful."));
    }
}
