/*
 * Tests where the app's launch leads. With no saved account, the splash screen ends on the login
 * screen and still records the one-time database upgrade as done. With an authenticated login
 * stored under the old preference keys, it passes through the upgrade to Home and moves that login
 * into the indexed keys. Each test gets a new stub server and a reset app.
 */
package com.telbeFen;

import com.telbeFen.HomeScreen.HomeActivity;
import com.telbeFen.LogIn.LogInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The launcher's start: the splash screen routes to Home, the login or the one-time database upgrade. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class SplashActivityTest {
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
    public void withoutASavedAccountTheSplashLeadsThroughHomeToTheLogIn() throws Exception {
        // Right after the launch, the splash is the top activity.
        AppDriver app = AppDriver.launch();
        assertEquals(SplashActivity.class, app.top().getClass());

        // Four seconds let the splash hand over to the next screen.
        app.waitSeconds(4);
        assertEquals(LogInActivity.class, app.top().getClass());
        assertTrue(app.shows("Log in"));
        // The upgrade is marked complete even when there is no account to move.
        assertTrue(AppPref.getInstance().getStatus("IsVersion77UpgradeCompleted", false));
    }

    @Test
    public void anAuthenticatedPre77LoginIsUpgradedOnceThenHomeOpens() throws Exception {
        AppPref pref = AppPref.getInstance();
        // An authenticated login kept under the keys used before the upgrade.
        pref.setStatus("IsUserAuthenticated", true);
        pref.setValue("LoginIdentifier", "demo");
        pref.setValue("LoginUserName", "manager");
        pref.setValue("LoginPassword", "demo123");

        // the splash opens the upgrade screen, which opens Home when it is done
        AppDriver app = AppDriver.launch().waitSeconds(4);

        assertEquals(HomeActivity.class, app.top().getClass());
        assertTrue(pref.getStatus("IsVersion77UpgradeCompleted", false));
        // The single identifier-user pair is stored under index 0.
        assertEquals(1, pref.getIntValue("TotalIdentifierUserPairs", 0));
        assertEquals("demo", pref.getValue("SyncIdentifier_0"));
        assertEquals("manager", pref.getValue("CurrentSyncUserName"));
        assertEquals("demo123", pref.getValue("SyncPassword_0"));
        // Built from the identifier and the user: "RemotePayroll_" + "demo" + "_" + "manager" +
        // ".sqlite".
        assertEquals("RemotePayroll_demo_manager.sqlite", pref.getValue("LastUsedDatabase"));
    }
}
