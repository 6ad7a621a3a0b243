package com.telbeFen.Notification;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the FCM token goes to the server, a push shows a notification that opens its screen, the test push. */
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

    /** The screen that a tap on the newest notification opens. */
    private static String tapTarget() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        List<android.app.Notification> shown = shadowOf(manager).getAllNotifications();
        assertTrue("no notification shown", shown.size() > 0);
        android.app.Notification newest = shown.get(0);
        for (android.app.Notification n : shown) if (n.when >= newest.when) newest = n;
        Intent tap = shadowOf(newest.contentIntent).getSavedIntent();
        return tap.getComponent().getClassName();
    }

    private static void push(AppDriver app, RemoteMessage message) throws Exception {
        ((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .cancelAll();
        Robolectric.setupService(PushNotificationService.class).onMessageReceived(message);
        app.settle();
    }

    @Test
    public void aNewTokenIsRegisteredAndEachPushTypeOpensItsScreen() throws Exception {
        AppDriver app = AppHost.signIn("manager");

        // FCM hands the app a token: it is kept and sent to the server
        Robolectric.setupService(PushNotificationService.class).onNewToken("fcm-token-15");
        app.waitSeconds(2);
        ErrorLog registration = lastLog("GCMRegistrationAPI");
        assertEquals("200", registration.getResponseCode());
        assertTrue(registration.getRequestBody(), registration.getRequestBody().contains("fcm-token-15"));

        // a data push of type 3, 4, 5 shows a notification whose tap opens the weekly, daily card, approval
        String[][] types = {{"3", WeeklyTimeCardActivity.class.getName()}, {"4", DailyTimeCardActivity.class.getName()},
                {"5", ApprovalActivity.class.getName()}};
        for (String[] type : types) {
            push(app, new RemoteMessage.Builder("server@fcm.googleapis.com").addData("Type", type[0])
                    .addData("EmployeeId", "e1").build());
            assertEquals("type " + type[0], type[1], tapTarget());
        }

        // a push without data opens Home
        push(app, new RemoteMessage.Builder("server@fcm.googleapis.com").build());
        assertEquals(HomeActivity.class.getName(), tapTarget());
    }

    @Test
    @Config(shadows = DeviceSpinnerShadow.class)
    public void theTestPushFromSyncSettingsGoesToTheServer() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        Robolectric.setupService(PushNotificationService.class).onNewToken("fcm-token-17");
        app.waitSeconds(2);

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
