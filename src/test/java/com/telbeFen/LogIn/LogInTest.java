/*
 * Robolectric phone tests of logging in. The identifier is checked with the server when its field
 * loses focus, and a wrong password keeps the user on the login screen with no saved account. A
 * right password saves the account, and its first full sync fills the database. The
 * forgotten-password screen sends a reset and returns to the login with a toast. Fixing a stored
 * password from Settings updates both password keys in AppPref, and the locked account fields stay
 * locked after the screen is recreated.
 */
package com.telbeFen.LogIn;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.DaoSession;
import com.telbeFen.HomeScreen.HomeActivity;
import com.telbeFen.Helper.RemotePayrollHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Logging in from the launcher, the forgotten-password reset and the fix of a stored password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class LogInTest {
    /**
     * Started in setUp and stopped in tearDown for each test.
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
    public void anUnknownIdentifierAndAWrongPasswordShowTheAppsMessages() throws Exception {
        // Waits four seconds after launch so the login screen is up before any field is typed
        // into.
        AppDriver app = AppDriver.launch().waitSeconds(4);
        assertFalse(app.shows("Invalid identifier"));

        // the identifier is checked with the server when its field loses focus
        app.type("identifier_edit_text", "nosuchco");
        AppDriver.editText(app.find("identifier_edit_text")).requestFocus();
        // Focus moves from the identifier to the user name, so the identifier loses focus, which
        // is what triggers its check. settle then lets the server's answer show.
        AppDriver.editText(app.find("user_name_edit_text")).requestFocus();
        app.settle();
        assertTrue(app.shows("Invalid identifier"));

        // The same focus move with the known identifier "demo" must clear the message again.
        app.type("identifier_edit_text", "demo");
        AppDriver.editText(app.find("identifier_edit_text")).requestFocus();
        AppDriver.editText(app.find("user_name_edit_text")).requestFocus();
        app.settle();
        assertFalse(app.shows("Invalid identifier"));

        app.type("user_name_edit_text", "manager").type("password_edit_text", "wrong").click("login");
        assertTrue(app.screen(), app.shows("Authentication error"));
        assertTrue(app.shows("The user name or password is not correct."));
        assertEquals(LogInActivity.class, app.top().getClass());
        // A failed login saves no account, so the pair count stays at its default of 0.
        assertEquals(0, AppPref.getInstance().getIntValue("TotalIdentifierUserPairs", 0));
    }

    @Test
    public void theRightPasswordSavesTheAccountAndTheFirstFullSyncFillsTheDatabase() throws Exception {
        AppDriver app = AppHost.signIn("manager");

        assertEquals(HomeActivity.class, app.top().getClass());
        AppPref pref = AppPref.getInstance();
        assertEquals(1, pref.getIntValue("TotalIdentifierUserPairs", 0));
        // The first saved account goes to slot 0.
        assertEquals("manager", pref.getValue("SyncUserName_0"));
        assertTrue(RemotePayrollHelper.getInstance().isFirstSyncCompleted());
        // the seed of the stand-in is now in the account's own database
        DaoSession session = DaoHelper.getInstance().getDaoSession();
        // These counts match the server's seed data: 4 employees, 3 jobs and 3 pay types. Settings
        // are checked only as a lower bound of 26.
        assertEquals(4, session.getEmployeeDao().count());
        assertEquals(3, session.getJobDao().count());
        assertEquals(3, session.getPayTypeDao().count());
        assertEquals("Field Crew", session.getGroupsDao().loadAll().get(0).getName());
        assertTrue(session.getSettingDao().count() >= 26);
        // signIn alone leaves "Field Crew" selected; no group had to be picked here.
        assertEquals("Field Crew", pref.getValue("CurrentSelectedPayRollGroupName"));
        assertTrue(app.shows("Time entry"));
    }

    @Test
    public void aForgottenPasswordIsResetByEmail() throws Exception {
        AppDriver app = AppDriver.launch().waitSeconds(4);
        app.type("identifier_edit_text", "demo").click("btnOpenForgotPassword");
        // The identifier typed on the login screen is shown on the forgotten-password screen.
        assertTrue(app.screen(), app.shows("demo"));

        app.type("email_edit_text", "morgan@demo.example").click("btnSubmit");
        app.waitSeconds(1);

        // back on the login, which tells how the reset went
        assertTrue(app.screen(), app.shows("Log in"));
        // The toast is compared with the app's own string resource, so a change to its wording
        // does not break the test.
        assertEquals(RuntimeEnvironment.getApplication().getString(com.telbeFen.R.string.msg_password_reset_success),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStoredAccountsPasswordIsFixedAndTheSyncThatFollowsIsReportedAsAfterALogin() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        // the stored password no longer works
        AppPref pref = AppPref.getInstance();
        // Both keys get the wrong value, the current-account key and the account's slot 0. The fix
        // must then overwrite both.
        pref.setValue("CurrentSyncPassword", "old");
        pref.setValue("SyncPassword_0", "old");

        // Settings › Accounts › long press › Fix password
        app.click("setting_button").pick("sync_settings_menu_list", "Accounts");
        app.step("longclick user_name");
        app.click("Fix password");
        // In fix mode the identifier is locked and the password field is filled with the stored
        // value "old".
        assertFalse(AppDriver.editText(app.find("identifier_edit_text")).isEnabled());
        assertEquals("old", AppDriver.editText(app.find("password_edit_text")).getText().toString());

        app.type("password_edit_text", "demo123").click("login");
        app.waitFor("Sync complete", 60).click("ok_button").click("done_button");
        assertEquals("demo123", pref.getValue("CurrentSyncPassword"));
        // the account's own slot, which a switch back to it reads, holds it too
        assertEquals("demo123", pref.getValue("SyncPassword_0"));
        // Still one pair: fixing the password updates the existing account and does not add a
        // second one.
        assertEquals(1, pref.getIntValue("TotalIdentifierUserPairs", 0));
        assertTrue(RemotePayrollHelper.getInstance().isFirstSyncCompleted());
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void aPasswordFixKeepsTheAccountFieldsLockedWhenTheScreenIsRecreated() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("setting_button").pick("sync_settings_menu_list", "Accounts");
        app.step("longclick user_name");
        app.click("Fix password");
        // After rotate(true), both the identifier and the user name must still be disabled.
        app.rotate(true);
        assertFalse(AppDriver.editText(app.find("identifier_edit_text")).isEnabled());
        assertFalse(AppDriver.editText(app.find("user_name_edit_text")).isEnabled());
    }
}
