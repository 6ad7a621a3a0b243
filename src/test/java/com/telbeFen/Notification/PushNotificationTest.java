package com.telbeFen.Notification;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Approval.ApprovalActivity;
import com.telbeFen.DailyTimeCard.DailyTimeCardActivity;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.HomeScreen.HomeActivity;
import com.telbeFen.WeeklyTimeCard.WeeklyTimeCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Push: the messaging service's token goes to the server, a data message shows a notification that opens its screen, the test push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class PushNotificationTest {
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

    /** The request log's last row of a request class (every WebRequest writes one). */
    private static ErrorLog lastLog(String requestClass) {
        List<ErrorLog> rows = DaoHelper.getInstance().getDaoSession().getErrorLogDao().queryBuilder()
                .where(ErrorLogDao.Properties.Name.like(requestClass + "%")).orderDesc(ErrorLogDao.Properties.Id).list();
        assertTrue("no " + requestClass + " in the request log", rows.size() > 0);
        return rows.get(0);
    }

    @Test
    public void aNewTokenIsRegisteredAndEachPushTypeOpensItsScreen() throws Exception {
        AppDriver app = AppHost.signIn("manager");

        // the messaging service hands the app a token: it is kept and sent to the server
        app.token("fcm-token-15").waitSeconds(2);
        ErrorLog registration = lastLog("GCMRegistrationAPI");
        assertEquals("200", registration.getResponseCode());
        assertTrue(registration.getRequestBody(), registration.getRequestBody().contains("fcm-token-15"));

        // a data message of type 3, 4, 5 shows a notification whose tap opens the weekly, daily card, approval
        String[][] types = {{"3", WeeklyTimeCardActivity.class.getName()}, {"4", DailyTimeCardActivity.class.getName()},
                {"5", ApprovalActivity.class.getName()}};
        for (String[] type : types) {
            app.push("Type=" + type[0] + " EmployeeId=e1");
            assertEquals(1, app.notifications().size());
            app.notification(0);
            assertEquals("type " + type[0], type[1], app.top().getClass().getName());
            assertEquals(0, app.notifications().size());
            app.back();
        }

        // a data message of another type shows none; a message with a notification and no data opens Home
        app.push("Type=7");
        assertEquals(0, app.notifications().size());
        app.push("gcm.n.e=1 gcm.notification.title=Payroll gcm.notification.body=Closed");
        assertTrue(app.screen(), app.screen().contains("-- notification 0: \"Payroll\" \"Closed\""));
        app.notification(0);
        assertEquals(HomeActivity.class, app.top().getClass());
    }

    @Test
    public void aRefreshedTokenIsRegisteredToo() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.token("fcm-token-A").waitSeconds(2);
        app.token("fcm-token-B").waitSeconds(2);
        ErrorLog registration = lastLog("GCMRegistrationAPI");
        assertTrue(registration.getRequestBody(), registration.getRequestBody().contains("fcm-token-B"));
    }

    @Test
    @Config(shadows = DeviceSpinnerShadow.class)
    public void theTestPushFromSyncSettingsGoesToTheServer() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.token("fcm-token-17").waitSeconds(2);

        app.click("setting_button").pick("sync_settings_menu_list", "Sync").click("test_notification");
        app.pick("action_type", "3").type("notification_title", "Card ready").type("notification_body", "Please sign")
                .click("send_notification").waitSeconds(2);

        ErrorLog sent = lastLog("SendGCMNotification");
        assertEquals("200", sent.getResponseCode());
        String body = sent.getRequestBody();
        assertTrue(body, body.contains("<Title>Card ready</Title>") && body.contains("<Type>3</Type>")
                && body.contains("<Token>fcm-token-17</Token>"));
    }
}
