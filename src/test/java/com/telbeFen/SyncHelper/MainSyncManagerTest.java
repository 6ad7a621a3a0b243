/*
 * Drives Home's sync button against a stub server and checks that a partial sync ran. Each test
 * starts a server, resets app state and signs in as a manager, then waits until the
 * MainSyncManager singleton reports a non-negative sync time. The processed requests must include
 * four named lists, must leave out pay types and jobs, and Done must return to Home.
 */
package com.telbeFen.SyncHelper;

import com.global.synchronization.WebServiceRequest;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.HomeScreen.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The sync button of Home: a partial sync with its progress list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class MainSyncManagerTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.reset();
    }

    @After
    public void tearDown() throws Exception {
        // This runs after each test even when it fails, so every server started in setUp is
        // stopped.
        server.stop();
    }

    @Test
    public void homesSyncButtonRunsThePartialSync() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("sync_button");
        // Polls once a second, for at most 30 seconds, while the sync time stays negative; if it
        // is still negative, the next assertion fails and shows the current screen.
        for (int i = 0; i < 30 && MainSyncManager.getInstance().getSyncTime() < 0; i++) app.waitSeconds(1);
        assertTrue(app.screen(), MainSyncManager.getInstance().getSyncTime() >= 0);

        // settings, employees, locks and groups again; not the full lists (pay types, jobs …)
        List<String> names = new ArrayList<>();
        // The check uses display names, so renaming a request changes its outcome.
        for (WebServiceRequest request : MainSyncManager.getInstance().getProcessedWebApiQueue())
            names.add(request.getRequestDisplayName());
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Setting Info", "Employees", "Period Locks", "Groups Details")));
        assertFalse(names.contains("Pay Type"));
        assertFalse(names.contains("Jobs"));
        app.click("done_button");
        assertEquals(HomeActivity.class, app.top().getClass());
        assertTrue(app.shows("Time entry"));
    }
}
