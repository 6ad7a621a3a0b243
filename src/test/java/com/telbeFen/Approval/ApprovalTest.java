/*
 * End-to-end approval tests run against a stub server that setUp starts from ApprovalFixtures for
 * every test, so each test begins with all three crew members' time Ready. Each test signs in as
 * the manager, chooses the group and period, opens Approval and drives the screen through
 * AppDriver, reading list rows back with ApprovalFixtures.row. Tests named with a "tablet" prefix
 * also switch on the approver-signature setting, so their approve-all passes through the signature
 * screens. tearDown stops the server so the next test can bind the same port.
 */
package com.telbeFen.Approval;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.ApprovalSignature.ASApprovalAgreementActivity;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Notification.PushNotificationService;
import com.telbeFen.WeeklyTimeCard.WeeklyTimeCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stub.server.StubServer;

import static com.telbeFen.Approval.ApprovalFixtures.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 33: a manager approves, denies (with a reason), promotes and reclaims the crew's time; the ways to the screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class ApprovalTest {
    /**
     * JUnit fills this public rule before setUp, which is how setUp learns the running test's
     * name.
     */
    @Rule
    public final TestName name = new TestName();
    /**
     * A new server per test; it listens on the port of the app's configured server URL.
     */
    private StubServer server;

    /**
     * Runs before every test, so the Ready statuses the tests start from never carry over from a
     * previous test's approvals.
     */
    @Before
    public void setUp() throws Exception {
        // the tablet test approves with the setting that makes approvers sign their own time (job 34)
        server = ApprovalFixtures.start(name.getMethodName().startsWith("tablet"));
        // Clears the app's own state so sign-in starts over against the freshly seeded server.
        AppHost.reset();
    }

    /**
     * Runs even when a test fails, releasing the port for the next test's server.
     */
    @After
    public void tearDown() throws Exception {
        // Without this the next start on the same port would fail.
        server.stop();
    }

    /**
     * Shared path to the approval screen; the worker's row appears only once the list has been
     * downloaded, hence the wait of up to 30 seconds.
     */
    private static AppDriver openApproval() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        app.pick("home_screen_menu_grid", "Approval").waitFor("Worker Wes", 30);
        return app;
    }

    /**
     * One flow across all the list actions, since each step depends on the statuses the previous
     * one left.
     */
    @Test
    public void approveOneDenyAllWithAReasonPromoteAndReclaim() throws Exception {
        AppDriver app = openApproval();
        // Every row starts Ready because the fixtures seed Status 2 for every day.
        assertTrue(row(app, "approval_employee_list", "Worker Wes").contains("Ready"));
        assertTrue(app.shows("Approve all"));
        // Reclaim is off while nothing is approved yet.
        assertFalse(app.find("button_reclaim").isEnabled());

        // one employee: the buttons turn to the selection, and the status comes back with the next download
        app.pick("approval_employee_list", "Worker Wes");
        // With a row selected, the label loses "all", showing the action now applies to the
        // selection only.
        assertTrue(app.shows("Approve") && !app.shows("Approve all"));
        app.click("button_approve").waitFor("Time approved for: Worker Wes", 30).click("ok_button");
        // Only the selected employee changes; the others stay Ready.
        assertTrue(row(app, "approval_employee_list", "Worker Wes").contains("Approved"));
        assertTrue(row(app, "approval_employee_list", "Carpenter Casey").contains("Ready"));
        // Once some time is approved, reclaim becomes available.
        assertTrue(app.find("button_reclaim").isEnabled());

        // deny all: refused without a reason, sent with one
        app.click("button_deny").click("ok_button");
        // The empty reason is refused before anything is sent.
        assertTrue(app.shows("Enter a reason for denying the time."));
        app.type("deny_reason", "Wrong job").click("ok_button").waitFor("All eligible time has been denied.", 30).click("ok_button");
        assertTrue(row(app, "approval_employee_list", "Carpenter Casey").contains("Unapproved"));
        assertTrue(row(app, "approval_employee_list", "Manager Morgan").contains("Unapproved"));
        // Deny all leaves the already approved worker alone; only the Ready time was eligible.
        assertTrue(row(app, "approval_employee_list", "Worker Wes").contains("Approved"));
        // After the deny, approve is expected off.
        assertFalse(app.find("button_approve").isEnabled());

        // promote all, then reclaim one; a refresh downloads what the server keeps
        app.click("button_promote").click("ok_button").waitFor("All eligible time has been promote", 30).click("ok_button");
        // Promote all turns the denied time into Approved.
        assertTrue(row(app, "approval_employee_list", "Carpenter Casey").contains("Approved"));
        app.pick("approval_employee_list", "Carpenter Casey").click("button_reclaim")
                .waitFor("Time reclaimed for: Carpenter Casey", 30).click("ok_button");
        // The refresh downloads the server's own statuses, so the next checks show what it stored
        // rather than what the screen assumed.
        app.click("menu_refresh").waitSeconds(2);
        assertTrue(row(app, "approval_employee_list", "Carpenter Casey").contains("Ready"));
        // The manager's time, promoted earlier, is still approved on the server.
        assertTrue(row(app, "approval_employee_list", "Manager Morgan").contains("Approved"));

        // a long press offers the employee's cards
        ((android.widget.ListView) app.find("approval_employee_list")).getChildAt(2).performLongClick();
        // Lets the long press open its menu before the item is clicked.
        app.settle();
        app.click("approval_weekly_time_card").waitSeconds(2);
        assertTrue(app.top() instanceof WeeklyTimeCardActivity);
        // The weekly card opens on the long-pressed employee.
        assertTrue(app.shows("Worker Wes"));
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void tabletShowsTheGroupTotalsBesideTheEmployees() throws Exception {
        AppDriver app = openApproval();
        // 168.00 fits 3 employees × 8 hours × 7 days of the chosen period, all still Ready.
        assertTrue(row(app, "approval_group_list", "Field Crew").contains("168.00"));
        // With nothing selected, approve acts on every eligible row, including the approver's own
        // time, which triggers the signature.
        app.click("button_approve").click("ok_button").waitSeconds(1);

        // the approver's own time asks for the signature: totals and agreement side by side, then the pad
        assertTrue(app.top() instanceof ASApprovalAgreementActivity);
        // On a tablet the totals and the agreement show together rather than on separate pages.
        assertTrue(app.shows("Pay totals") && app.shows("I agree to the above"));
        app.click("correct_totals_check_box").click("correct_above_totals_check_box").click("agreement_signature_view");
        // The approval goes out only after the signature is saved and finished.
        app.draw("paint_layout").click("save_signature").click("finished_button").waitFor("All eligible time has been approve", 30).click("ok_button");
        assertTrue(row(app, "approval_employee_list", "Worker Wes").contains("Approved"));
        String group = row(app, "approval_group_list", "Field Crew");
        // (?s) lets the pattern span the line breaks between the row's joined texts; all 168 hours
        // move from Ready to Approved.
        assertTrue(group, group.matches("(?s).*Ready:\\s*0\\.00.*Approved:?\\s*168\\.00.*"));
        // A clean signature means it reached the server.
        assertFalse(DaoHelper.getInstance().getDaoSession().getSignatureDao().loadAll().get(0).getIsDirty());
    }

    @Test
    public void opensAsTheLaunchScreenChosenInSettingsAndFromAnApprovalPush() throws Exception {
        // Starts at Home rather than Approval to set the launch screen first.
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        app.click("setting_button").pick("sync_settings_menu_list", "General").click("default_screen_name")
                .pick("screen_name_list", "Approval");
        // The setting's label shows the choice at once.
        assertEquals("Approval", ((android.widget.TextView) app.find("default_screen_name")).getText().toString());

        // the next start of the app goes from Home straight to the approval of the chosen group
        AppDriver again = app.relaunch().waitSeconds(4);
        assertTrue(again.screen(), again.top() instanceof ApprovalActivity);
        assertTrue(row(again, "approval_employee_list", "Worker Wes").contains("Ready"));

        // a push of type 5 shows a notification; its tap opens the approval screen
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears earlier notifications so that index 0 below is the one this push creates.
        notifications.cancelAll();
        // setupService creates the service and runs its onCreate; the message is then delivered by
        // calling the callback directly, as a push would.
        Robolectric.setupService(PushNotificationService.class).onMessageReceived(new RemoteMessage.Builder("server@fcm.googleapis.com")
                .addData("Type", "5").addData("PayrollGroupId", ApprovalFixtures.GROUP).build());
        again.settle();
        // Reads the intent wrapped in the notification's PendingIntent, which is what a tap would
        // send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        // Starting from that intent proves the tap alone reaches the approval screen.
        AppDriver fromPush = AppDriver.start(tap).waitSeconds(1);
        assertTrue(fromPush.top() instanceof ApprovalActivity);
        assertTrue(row(fromPush, "approval_employee_list", "Carpenter Casey").contains("Ready"));
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void tabletCancelledSignatureLeavesTheNextApprovalToTheSelection() throws Exception {
        // Tablet prefix: setUp seeded the approver-signature setting.
        AppDriver app = openApproval();
        // approve all asks for the approver's signature; cancelled, nothing is approved
        app.click("button_approve").click("ok_button").waitSeconds(1);
        assertTrue(app.top() instanceof ASApprovalAgreementActivity);
        // Cancelling must return to the list without sending any approval.
        app.click("cancel_button").waitSeconds(1);
        assertTrue(app.screen(), app.top() instanceof ApprovalActivity);

        // the next approval is for the one employee chosen, not for all
        app.pick("approval_employee_list", "Carpenter Casey").click("button_approve")
                .waitFor("Time approved for: Carpenter Casey", 30).click("ok_button");
        // Only the chosen employee was approved; the worker stays Ready.
        assertTrue(row(app, "approval_employee_list", "Worker Wes").contains("Ready"));
    }
}
