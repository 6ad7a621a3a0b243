package com.telbeFen.AppWidget;

import android.Manifest;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.global.utility.DateConversion;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.AppWidget.Permissions.PermissionProviderActivity;
import com.telbeFen.AttendancePunchClock.PunchClockActivity;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SplashActivity;
import com.telbeFen.Widgets.BackgroundService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget, hosted by Robolectric's AppWidgetManager, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class WidgetTest {
    private StubServer server;
    private AppDriver app;
    private ShadowAppWidgetManager host;
    private int widget;

    @Before
    public void signIn() throws Exception {
        server = AppHost.startServer();
        AppHost.reset();
        app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        host = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
    }

    @After
    public void stop() throws Exception {
        server.stop();
    }

    private String widgetText() throws Exception {
        app.settle();
        return AppDriver.texts(host.getViewFor(widget));
    }

    private void tap(int id) throws Exception {
        host.getViewFor(widget).findViewById(id).performClick();
        app.waitSeconds(1);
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

    /** Jobs 58–61: status, a break, a punch in going to the stand-in, and reload bringing them back. */
    @Test
    public void punchAndBreakAreUploadedAndReloaded() throws Exception {
        widget = host.createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        String shown = widgetText();
        assertTrue(shown, shown.contains("Punch in") && shown.contains("Afternoon break") && shown.contains("Not taken"));

        tap(R.id.break_3_layout);
        assertTrue(widgetText(), widgetText().contains("Taken\n"));
        tap(R.id.punch_layout);
        shown = widgetText();
        assertTrue(shown, shown.contains("Punch out") && shown.contains(":"));
        String stored = serverAttendance();
        assertTrue(stored, stored.contains("e0000000-0000-4000-8000-000000000001") && stored.contains("FormattedShiftStart")
                && stored.contains("\"Taken\":true"));

        // another device's view: nothing stored here, the widget reloads today's punches from the stand-in
        DaoHelper.getInstance().getDaoSession().getAttendanceBreakDao().deleteAll();
        DaoHelper.getInstance().getDaoSession().getAttendanceDao().deleteAll();
        WidgetHelper.forceRefresh(RuntimeEnvironment.getApplication());
        assertTrue(widgetText(), widgetText().contains("Punch in"));
        tap(R.id.reload_button);
        app.waitSeconds(2);
        shown = widgetText();
        assertTrue(shown, shown.contains("Punch out") && shown.contains("Taken\n"));
    }

    /** Job 62: "open app" starts the app with the widget's extra, and Home hands over to the punch clock. */
    @Test
    public void openAppGoesToThePunchClock() throws Exception {
        widget = host.createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).clearNextStartedActivities();
        host.getViewFor(widget).findViewById(R.id.open_app_button).performClick();
        Intent open = shadowOf(application).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        AppDriver opened = AppDriver.start(open).waitSeconds(4);
        assertEquals(PunchClockActivity.class, opened.top().getClass());
    }

    /** Job 63: the widget's location service asks for the permission, then shows and keeps the device's position. */
    @Test
    public void locationServiceAsksForPermissionAndTracksPosition() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // GPS capture on, as Settings › Attendance stores it
        Setting gps = DaoHelper.getInstance().getSetting("e4e72afc-c78a-456a-9c79-86a336b921c6");
        gps.setEffectiveValue("1");
        gps.save();
        RemotePayrollHelper.getInstance().setAllowGpsCapture(true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.78);
        fix.setLongitude(-89.65);
        LocationManager locationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(application).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);

        widget = host.createWidget(WidgetProvider.class, R.layout.app_widget_layout);
        // the job the widget enqueued, run as the system runs it (without staying alive)
        WidgetService service = Robolectric.buildService(WidgetService.class).create().get();
        Method work = BackgroundService.class.getDeclaredMethod("onHandleWork", Intent.class);
        work.setAccessible(true);
        work.invoke(service, new Intent(application, WidgetService.class));

        Intent ask = shadowOf(application).getNextStartedActivity();
        assertEquals(PermissionProviderActivity.class.getName(), ask.getComponent().getClassName());
        AppDriver prompt = AppDriver.start(ask);
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        prompt.top().onRequestPermissionsResult(4400, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        app.settle();
        String shown = widgetText();
        assertTrue(shown, shown.contains("39.78") && shown.contains("-89.65"));

        tap(R.id.punch_layout);
        String stored = serverAttendance();
        assertTrue(stored, stored.contains("\"Latitude\":39.7") && stored.contains("\"Longitude\":-89.6"));
    }
}
