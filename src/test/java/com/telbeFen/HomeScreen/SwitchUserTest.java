/*
 * Covers saved accounts on a phone with two Robolectric tests. Each test signs in as "manager" and
 * adds "worker" from Home's switch-user panel: LogInActivity opens, and a full sync runs before
 * the app returns to Home. The first test switches back to manager and then deletes the current
 * account. The second test cancels a switch and then deletes the other account. Results are read
 * from Home's name label and from the AppPref account keys, with waitUntil polling wherever a
 * switch or delete finishes later.
 */
package com.telbeFen.HomeScreen;

import android.widget.ListView;
import android.widget.TextView;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.LogIn.LogInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saved accounts: adding a second one from Home, switching back to the first, and deleting the current one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class SwitchUserTest {
    /**
     * Each test gets a new server in setUp, and tearDown stops it.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.reset();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void aSecondAccountIsAddedFromHomeSwitchedBetweenAndDeleted() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("switch_user_layout").click("add_user_layout");
        assertEquals(LogInActivity.class, app.top().getClass());
        app.type("identifier_edit_text", "demo").type("user_name_edit_text", "worker")
                .type("password_edit_text", "demo123").click("login");
        // The sync may take up to 60 seconds. "ok_button" and then "done_button" close the sync
        // dialog and return to Home.
        app.waitFor("Sync complete", 60).click("ok_button").click("done_button");
        assertEquals(HomeActivity.class, app.top().getClass());
        assertEquals("worker", name(app));
        // Manager was saved at sign-in and worker was saved here, so the pair count goes from 1 to
        // 2.
        assertEquals(2, AppPref.getInstance().getIntValue("TotalIdentifierUserPairs", 0));

        // the list offers the other account; picking it logs in again and switches the database
        app.click("switch_user_layout");
        assertEquals(1, ((ListView) app.find("entity_list")).getCount());
        app.pick("entity_list", "manager");
        // The switch logs in again and syncs before the label changes, so the test polls for up to
        // 20 seconds instead of checking once.
        waitUntil(app, 20, () -> "manager".equals(name(app)));
        assertEquals("manager", AppPref.getInstance().getValue("CurrentSyncUserName"));
        // "Morgan" is the manager's first name in the server data. It shows that the logged-in
        // user was reloaded, not only that the label changed.
        assertEquals("Morgan", RemotePayrollHelper.getInstance().getLoggedInUser().getFirstName());

        // Settings › Accounts › long-press › delete: the current account goes; the app switches to the other one first
        app.click("setting_button").pick("sync_settings_menu_list", "Accounts");
        // getChildAt indexes only the rows laid out on screen, so the loop relies on the account
        // list being short enough to show every row. Every visible row whose text contains
        // "manager" gets the long-press.
        ListView accounts = (ListView) app.find("setting_list");
        for (int i = 0; i < accounts.getCount(); i++) {
            if (AppDriver.texts(accounts.getChildAt(i)).contains("manager")) accounts.getChildAt(i).performLongClick();
        }
        app.settle();
        app.click("delete_account_option").click("ok_button");
        waitUntil(app, 20, () -> app.top() instanceof HomeActivity);
        assertEquals("worker", name(app));
        assertEquals(1, AppPref.getInstance().getIntValue("TotalIdentifierUserPairs", 0));
        // Manager was saved first, in slot 0, and worker was added after it. Once manager is
        // deleted, worker reads from slot 0, so the remaining pairs are renumbered from 0.
        assertEquals("worker", AppPref.getInstance().getValue("SyncUserName_0"));
    }

    @Test
    public void aDeleteConfirmedAfterACancelledSwitchDeletesTheAccount() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("switch_user_layout").click("add_user_layout");
        app.type("identifier_edit_text", "demo").type("user_name_edit_text", "worker")
                .type("password_edit_text", "demo123").click("login");
        app.waitFor("Sync complete", 60).click("ok_button").click("done_button");

        // Settings › Accounts: a tap on the other account asks to switch, and the user cancels; then deletes that account
        app.click("setting_button").pick("sync_settings_menu_list", "Accounts");
        // Tapping the other account asks whether to switch. The cancel keeps worker as the current
        // account, so the delete below targets an account that is not in use.
        app.pick("setting_list", "manager").click("cancel_button");
        ListView accounts = (ListView) app.find("setting_list");
        for (int i = 0; i < accounts.getCount(); i++) {
            if (AppDriver.texts(accounts.getChildAt(i)).contains("manager")) accounts.getChildAt(i).performLongClick();
        }
        app.settle();
        app.click("delete_account_option").click("ok_button");
        // No switch takes place here, so the test waits on the stored pair count instead of on
        // Home.
        waitUntil(app, 20, () -> AppPref.getInstance().getIntValue("TotalIdentifierUserPairs", 0) == 1);
        assertEquals("worker", AppPref.getInstance().getValue("SyncUserName_0"));
    }

    private static String name(AppDriver app) {
        return ((TextView) app.find("switch_user_name")).getText().toString();
    }

    /**
     * Checks the condition before each one-second wait and stops early once it holds. For example,
     * with seconds = 20 and the condition true after 3 seconds, the loop waits three times. The
     * final assertion checks the condition once more and adds the screen dump to the failure
     * message.
     */
    private static void waitUntil(AppDriver app, int seconds, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < seconds && !condition.getAsBoolean(); i++) app.waitSeconds(1);
        assertTrue("condition not met in " + seconds + " s:\n" + app.screen(), condition.getAsBoolean());
    }
}
