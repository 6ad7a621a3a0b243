package com.telbeFen.AppWidget;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.global.utility.DateConversion;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.AppWidget.Permissions.PermissionProviderActivity;
import com.telbeFen.AttendancePunchClock.PunchClockActivity;
import com.telbeFen.HomeScreen.HomeActivity;
import com.telbeFen.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Locale;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget as a launcher hosts it (AppDriver's `widget` step), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class WidgetTest {
    private StubServer server;
    private AppDriver app;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer();
        AppHost.reset();
        app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
    }

    @After
    public void stop() throws Exception {
        // the widget leaves the home screen: the provider stops its service
        new WidgetProvider().onDisabled(RuntimeEnvironment.getApplication());
        app.settle();
        server.stop();
    }

    /** The widget's text as the home screen shows it. */
    private String widget() throws Exception {
        return app.screen().substring(app.screen().indexOf("-- widget"));
    }

    /** The attendance (of a month either side of today) as the stand-in stores it, read as the widget reads it. */
    public static String serverAttendance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        long day = 24L * 60 * 60 * 1000, now = DateConversion.getCurrentDate();
        URL url = new URL(String.format(context.getString(R.string.widget_punch_download_url), "demo")
                + "?start=" + DateConversion.fromLongToString(now - 30 * day, "yyyy-MM-dd")
                + "&end=" + DateConversion.fromLongToString(now + 30 * day, "yyyy-MM-dd"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Cookie", AppPref.getInstance().getValue("Set-Cookie"));
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    /** The manager's punch in of two minutes ago, sent to the stand-in from another of the manager's devices. */
    private static void punchInTwoMinutesAgoElsewhere() throws Exception {
        Instant start = Instant.now().minusSeconds(120).truncatedTo(ChronoUnit.SECONDS);
        submitElsewhere(DateConversion.fromLongToString(start.toEpochMilli(), "yyyy-MM-dd"), "", "<FormattedShiftStart>" + start + "</FormattedShiftStart>");
    }

    /** The manager's day with these breaks and shift times, sent to the stand-in from another of the manager's devices. */
    private static void submitElsewhere(String day, String breaks, String shift) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HttpURLConnection connection = (HttpURLConnection) new URL(String.format(context.getString(R.string.widget_punch_upload_url), "demo")).openConnection();
        connection.setRequestMethod("PUT");
        connection.setRequestProperty("Cookie", AppPref.getInstance().getValue("Set-Cookie"));
        connection.setDoOutput(true);
        connection.getOutputStream().write(("<SubmitAttendanceCommand><EmployeeId>e0000000-0000-4000-8000-000000000001</EmployeeId><Breaks>" + breaks + "</Breaks>"
                + "<FormattedDay>" + day + "</FormattedDay>" + shift
                + "<PayrollGroupId>90000000-0000-4000-8000-000000000001</PayrollGroupId></SubmitAttendanceCommand>").getBytes("UTF-8"));
        assertEquals(200, connection.getResponseCode());
    }

    /** Jobs 58–61: the widget reloads the day's punch from the stand-in, shows status and total, takes a break and punches out. */
    @Test
    public void reloadTakeABreakAndPunchOut() throws Exception {
        app.widget();
        String shown = widget();
        assertTrue(shown, shown.contains("Punch in") && shown.contains("Afternoon break") && shown.contains("Not taken"));

        punchInTwoMinutesAgoElsewhere();
        app.click("reload_button").waitSeconds(2);
        shown = widget();
        assertTrue(shown, shown.contains("\"Punch out\"") && shown.contains("#day_total \"00:02\""));

        app.click("break_3_layout");
        assertTrue(widget(), widget().contains("#break_3_status_text_view \"Taken\""));
        app.click("punch_layout").waitSeconds(2);
        assertTrue(widget(), widget().contains("\"Punch in\""));
        String stored = serverAttendance();
        assertTrue(stored, stored.contains("FormattedShiftEnd") && stored.contains("\"Taken\":true"));
    }

    /** Job 58: after the day changed on the stand-in (a break taken on this device is gone from it), a reload shows its breaks and total. */
    @Test
    public void reloadShowsTheServersBreaksAndTotal() throws Exception {
        app.widget();
        punchInTwoMinutesAgoElsewhere();
        app.click("reload_button").waitSeconds(2).click("break_4_layout").waitSeconds(2);
        String day = DateConversion.fromLongToString(DateConversion.getCurrentDate(), "yyyy-MM-dd");
        submitElsewhere(day, "<ShiftBreakDTO><Label>Afternoon break</Label><Taken>true</Taken></ShiftBreakDTO>",
                "<FormattedShiftStart>" + day + "T06:00:00Z</FormattedShiftStart><FormattedShiftEnd>" + day + "T14:30:00Z</FormattedShiftEnd>");
        app.click("reload_button").waitSeconds(2);
        String shown = widget();
        assertTrue(shown, shown.contains("#break_3_status_text_view \"Taken\"") && shown.contains("#break_4_status_text_view \"Not taken\"")
                && shown.contains("#day_total \"08:30\""));
    }

    /** Job 62: the settings icon opens the app's details in the system settings; "open app" opens the app at the punch clock. */
    @Test
    public void settingsAndOpenAppAtThePunchClock() throws Exception {
        app.widget().click("setting_icon");
        Intent settings = app.systemIntents.get(app.systemIntents.size() - 1);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.telbeFen", settings.getDataString());
        app.click("open_app_button").waitSeconds(4);
        assertEquals(PunchClockActivity.class, app.top().getClass());
    }

    /**
     * Jobs 59 and 63: with GPS capture on, the widget's service asks for the location permission; refused, the
     * widget shows no position and a punch asks again; granted, the widget shows the device's position, follows it,
     * and a punch carries it to the stand-in.
     */
    @Test
    public void locationPermissionAskedThenPositionTrackedAndPunched() throws Exception {
        app.click("setting_button").pick("sync_settings_menu_list", "Attendance").click("attendance_location_on").back().back();
        app.location(39.78, -89.65).widget();
        assertEquals(PermissionProviderActivity.class, app.top().getClass());
        app.permission("ACCESS_FINE_LOCATION", false);
        assertEquals(HomeActivity.class, app.top().getClass());
        assertFalse(widget(), widget().contains("39.78"));

        app.click("punch_layout");
        assertEquals(PermissionProviderActivity.class, app.top().getClass());
        app.permission("ACCESS_FINE_LOCATION", true);
        assertTrue(widget(), widget().contains("#latitude \"39.78\"") && widget().contains("#longitude \"-89.65\""));
        app.location(39.75, -89.5);
        assertTrue(widget(), widget().contains("#latitude \"39.75\"") && widget().contains("#longitude \"-89.5\""));

        app.click("punch_layout").waitSeconds(2);
        String stored = serverAttendance();
        assertTrue(stored, stored.contains("e0000000-0000-4000-8000-000000000001") && stored.contains("\"Latitude\":39.75"));
    }

    /** Job 63: the location permission granted before the widget came (at the punch clock), the widget follows the position. */
    @Test
    public void positionTrackedWithThePermissionGrantedBefore() throws Exception {
        app.click("setting_button").pick("sync_settings_menu_list", "Attendance").click("attendance_location_on").back().back();
        app.location(39.78, -89.65).pick("home_screen_menu_grid", "Punch clock").permission("ACCESS_FINE_LOCATION", true).back();
        app.widget().waitFor("39.78", 10);
        app.location(39.75, -89.5);
        assertTrue(widget(), widget().contains("#latitude \"39.75\"") && widget().contains("#longitude \"-89.5\""));
    }

    /** Job 63 on a device whose language writes a decimal comma: a punch still carries its position to the stand-in. */
    @Test
    public void aPunchCarriesItsPositionOnADeviceWritingADecimalComma() throws Exception {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try {
            app.click("setting_button").pick("sync_settings_menu_list", "Attendance").click("attendance_location_on").back().back();
            app.location(39.75, -89.5).pick("home_screen_menu_grid", "Punch clock").permission("ACCESS_FINE_LOCATION", true).back();
            app.widget().waitFor("39,75", 10);
            app.click("punch_layout").waitSeconds(2);
            String stored = serverAttendance();
            assertTrue(stored, stored.contains("\"Latitude\":39.75") && stored.contains("\"Longitude\":-89.5"));
        } finally {
            Locale.setDefault(locale);
        }
    }

    /** The widget's location service, started on Android 8 and later, runs in the foreground with a notification the system takes. */
    @Test
    public void locationServiceForegroundNotificationHasASmallIcon() throws Exception {
        ServiceController<LocationService> service = Robolectric.buildService(LocationService.class).create();
        try {
            Notification notification = shadowOf(service.get()).getLastForegroundNotification();
            assertNotNull(notification.getSmallIcon());
        } finally {
            service.destroy();
        }
    }
}
