package com.telbeFen.AttendancePunchClock;

import android.os.Bundle;
import android.os.Looper;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.Generic.AttendanceLocationFragment;
import com.telbeFen.Generic.MapMarkerWindowData;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.HomeScreen.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stub.server.StubServer;

import static com.telbeFen.AppWidget.WidgetTest.serverAttendance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 30–32: the punch clock, its punches and its settings, from Home "Punch clock", against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PunchClockTest {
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
        server.stop();
    }

    /** Turns a capture setting on as Settings › Attendance stores it; the device has a fix. */
    private void capture(boolean gps, boolean photo) throws Exception {
        for (String[] s : new String[][]{{"e4e72afc-c78a-456a-9c79-86a336b921c6", gps ? "1" : "0"},
                {"3f8ab2b5-eb59-4f19-9ba5-03ba2c1357cf", photo ? "1" : "0"}}) {
            Setting setting = DaoHelper.getInstance().getSetting(s[0]);
            setting.setEffectiveValue(s[1]);
            setting.save();
        }
        RemotePayrollHelper.getInstance().setAllowGpsCapture(gps);
        RemotePayrollHelper.getInstance().setAllowPhotoCapture(photo);
        app.location(39.78, -89.65);
    }

    /** A Play services interface as the device answers it: defaults and no-ops, a fresh camera over the whole world; it keeps the markers it is asked to add. */
    @SuppressWarnings("unchecked")
    private static <T> T device(Class<T> type, List<MarkerOptions> drawn) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> answer = method.getReturnType();
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? (Object) System.identityHashCode(proxy) : type.getName();
            }
            if (method.getName().equals("addMarker")) drawn.add((MarkerOptions) args[0]);
            if (answer == CameraPosition.class) return CameraPosition.fromLatLngZoom(new LatLng(0, 0), 0);
            if (answer == VisibleRegion.class) {
                LatLngBounds world = new LatLngBounds(new LatLng(-85, -180), new LatLng(85, 179.9));
                return new VisibleRegion(world.southwest, new LatLng(-85, 179.9), new LatLng(85, -180), world.northeast, world);
            }
            if (answer.isInterface()) return device(answer, drawn);
            return answer.isPrimitive() && answer != void.class ? Array.get(Array.newInstance(answer, 1), 0) : null;
        });
    }

    /** Employees identify themselves by typing their code (Settings › Attendance "Employee Punch Code"). */
    private static void byCode() throws Exception {
        Setting setting = DaoHelper.getInstance().getSetting("0313b329-4d80-4f80-bf08-a75f009769b3");
        setting.setEffectiveValue("1");
        setting.save();
    }

    /** Waits while the screen shows its progress bar (a request of its own is out; taps are ignored meanwhile). */
    private void whileBusy() throws Exception {
        for (int i = 0; i < 10 && app.screen().contains("#progress_bar_layout"); i++) app.waitSeconds(1);
    }

    /**
     * Jobs 30–31 (phone): refused the location, the punch clock closes; allowed it, an employee chosen from the list
     * punches in with the GPS position, which is on the stand-in and is the punch's location in the punch manager.
     */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void punchInWithPositionForAChosenEmployee() throws Exception {
        capture(true, false);
        app.pick("home_screen_menu_grid", "Punch clock").permission("ACCESS_FINE_LOCATION", false);
        assertEquals(HomeActivity.class, app.top().getClass());
        app.pick("home_screen_menu_grid", "Punch clock").permission("ACCESS_FINE_LOCATION", true);
        app.click("employee_info_layout").pick("picker_list", "Wes");
        assertTrue(app.screen(), app.shows("Worker Wes"));
        app.click("punch_in_layout").waitSeconds(2);
        String stored = serverAttendance();
        assertTrue(stored, stored.contains("e0000000-0000-4000-8000-000000000002") && stored.contains("FormattedShiftStart")
                && stored.contains("\"Latitude\":39.7"));

        app.click("menu_punches");
        whileBusy();
        assertTrue(app.screen(), app.find("punch_in_location").isEnabled());
        app.click("punch_in_location");
        Bundle shown = ((FragmentActivity) app.top()).getSupportFragmentManager()
                .findFragmentByTag(AttendanceLocationFragment.CLASS_TAG).requireArguments();
        assertEquals(39.78, shown.getDouble("Latitude"), 1e-4);
        assertEquals(-89.65, shown.getDouble("Longitude"), 1e-4);
    }

    /** Job 30 (tablet): with photo capture on and no face seen by the camera, the punch buttons stay off. */
    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void photoCaptureWaitsForAFace() throws Exception {
        capture(false, true);
        app.pick("home_screen_menu_grid", "Punch clock").permission("ACCESS_FINE_LOCATION", true).permission("CAMERA", true);
        assertTrue(app.screen(), app.shows("Punches"));
        while (app.shows("OK")) app.click("OK"); // the device has no Play services: each modal notice of it goes first
        app.click("employee_info_layout").pick("picker_list", "Casey");
        assertTrue(app.screen(), app.find("camera_layout").isShown());
        assertFalse(app.screen(), app.find("punch_in_layout").isEnabled());
    }

    /** Job 31 (phone): the punch manager lists the day's punches and a deleted one is gone on the stand-in too. */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void deleteAPunchInThePunchManager() throws Exception {
        app.pick("home_screen_menu_grid", "Punch clock");
        app.click("employee_info_layout").pick("picker_list", "Wes");
        app.click("punch_in_layout").waitSeconds(2);
        app.click("menu_punches");
        assertTrue(app.screen(), app.shows("Worker Wes"));
        app.click("delete_punch_in");
        app.click("ok_button").waitSeconds(2);
        assertFalse(serverAttendance(), serverAttendance().contains("FormattedShiftStart"));
    }

    /** Jobs 30–31 (phone): a wrong employee code is refused, the right one punches in; the punch manager edits the in time and adds an out punch, and both come back from the stand-in. */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void punchByCodeThenEditAndAddInThePunchManager() throws Exception {
        byCode();
        app.pick("home_screen_menu_grid", "Punch clock");
        app.click("employee_info_layout").type("employee_code_edit_text", "E999").click("ok_button");
        assertEquals("Employee not found", ShadowToast.getTextOfLatestToast());
        app.click("employee_info_layout").type("employee_code_edit_text", "E002").click("ok_button");
        assertTrue(app.screen(), app.shows("Worker Wes"));
        whileBusy();
        app.click("punch_in_layout");
        whileBusy();

        app.click("menu_punches");
        whileBusy();
        app.click("punch_in_time");
        TimePicker picker = (TimePicker) app.find("time_picker");
        picker.setHour(0);
        picker.setMinute(1);
        app.click("date_time_set").waitSeconds(1);
        app.click("add_punch").click("cancel_button").click("date_time_set").waitSeconds(2);
        String stored = serverAttendance();
        assertTrue(stored, stored.contains("FormattedShiftStart") && stored.contains("FormattedShiftEnd"));

        DaoHelper.getInstance().getDaoSession().getAttendanceBreakDao().deleteAll();
        DaoHelper.getInstance().getDaoSession().getAttendanceDao().deleteAll();
        app.click("menu_refresh").waitSeconds(2);
        assertTrue(app.screen(), app.shows("12:01 AM") && !app.shows("No punch out"));
    }

    /** Jobs 30–31 (tablet): an employee punches in by code; the punch manager adds an out punch to the day's punch; the map of the day's punch locations marks both punches where they were taken, and closes. */
    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void addAPunchAndSeeThePunchLocationsOnTheTablet() throws Exception {
        capture(true, false);
        byCode();
        app.pick("home_screen_menu_grid", "Punch clock").permission("ACCESS_FINE_LOCATION", true);
        app.click("employee_info_layout").type("employee_code_edit_text", "E003").click("ok_button");
        whileBusy();
        app.click("punch_in_layout");
        whileBusy();
        app.click("menu_punches");
        assertEquals(PunchManagerActivity.class, app.top().getClass());
        whileBusy();
        app.click("add_punch").click("cancel_button");
        TimePicker picker = (TimePicker) app.find("time_picker");
        picker.setHour(23);
        picker.setMinute(59);
        app.click("date_time_set").waitSeconds(2);
        String stored = serverAttendance();
        assertTrue(stored, stored.contains("e0000000-0000-4000-8000-000000000003") && stored.contains("FormattedShiftStart")
                && stored.contains("FormattedShiftEnd"));
        assertTrue(app.screen(), app.shows("11:59 PM"));

        app.click("punch_location");
        assertTrue(app.screen(), app.find("map_view").isShown());
        // The device's maps are ready: Play services sets up the factories and hands the fragment its map.
        List<MarkerOptions> drawn = new ArrayList<>();
        CameraUpdateFactory.zza(device(ICameraUpdateFactoryDelegate.class, drawn));
        BitmapDescriptorFactory.zza(device(zze.class, drawn));
        AttendanceLocationFragment map = (AttendanceLocationFragment) ((FragmentActivity) app.top())
                .getSupportFragmentManager().findFragmentByTag(AttendanceLocationFragment.CLASS_TAG);
        map.onMapReady(new GoogleMap(device(IGoogleMapDelegate.class, drawn)));
        for (int i = 0; i < 100 && drawn.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The markers are the punches as stored, both in the shift (green); taken at one fix, they are drawn as one cluster.
        Field clusterManager = AttendanceLocationFragment.class.getDeclaredField("clusterManager");
        clusterManager.setAccessible(true);
        List<String> markers = new ArrayList<>();
        for (ClusterItem item : ((ClusterManager<?>) clusterManager.get(map)).getAlgorithm().getItems()) {
            Method data = item.getClass().getMethod("getMapMarkerWindowData");
            data.setAccessible(true);
            MapMarkerWindowData punch = (MapMarkerWindowData) data.invoke(item);
            markers.add(item.getPosition() + " " + punch.isInPunch() + " " + punch.getPunchTime());
        }
        Attendance attendance = DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder().where(AttendanceDao.Properties
                .EmployeeId.eq(DaoHelper.getInstance().getEmployee("e0000000-0000-4000-8000-000000000003").getId())).unique();
        AttendanceBreak shift = attendance.getShiftTime();
        List<String> punches = Arrays.asList(
                new LatLng(shift.getStartTimeLatitude(), shift.getStartTimeLongitude()) + " true " + shift.getStartTime(),
                new LatLng(shift.getEndTimeLatitude(), shift.getEndTimeLongitude()) + " true " + shift.getEndTime());
        Collections.sort(markers);
        Collections.sort(punches);
        assertEquals(punches, markers);
        assertEquals(1, drawn.size());
        assertEquals(new LatLng(39.78, -89.65), drawn.get(0).getPosition());
        app.click("done_button");
        assertFalse(app.screen(), app.screen().contains("#map_view"));
    }

    /** Job 32: the punch shift picked in the settings reaches the stand-in and shows again after a full sync. */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void aPickedPunchShiftIsSentAndShownAfterASync() throws Exception {
        app.pick("home_screen_menu_grid", "Punch clock");
        app.click("menu_settings").click("punch_shift_name_text_view").pick("picker_list", "Night shift").waitSeconds(2);
        app.back().back().click("setting_button").pick("sync_settings_menu_list", "Sync").click("begin_sync").waitSeconds(15);
        app.back().back().back().pick("home_screen_menu_grid", "Punch clock").click("menu_settings");
        assertTrue(app.screen(), app.shows("(#NGT) Night shift"));
    }

    /** Job 32: settings lock the punch clock; a wrong supervisor password is refused, the right one opens them; the app then opens at the punch clock. */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void lockedPunchClockNeedsTheSupervisor() throws Exception {
        app.pick("home_screen_menu_grid", "Punch clock");
        app.click("menu_settings");
        app.click("locked_to_punch_clock_on").waitSeconds(1);
        app.back();
        app.click("menu_settings");
        app.type("password_edit_text", "wrong").click("ok_button").waitSeconds(1);
        assertFalse(app.screen(), app.shows("locked_to_punch_clock_on"));
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), ShadowToast.getTextOfLatestToast().length() > 0);
        app.click("menu_settings");
        app.type("password_edit_text", "demo123").click("ok_button").waitSeconds(1);
        app.find("locked_to_punch_clock_on");

        AppDriver again = app.relaunch().waitSeconds(4);
        assertEquals(PunchClockActivity.class, again.top().getClass());
    }

    /** Job 30 (phone): an employee whose day has no punch left is offered the punch in, whoever was chosen before. */
    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void anEmployeeWithoutPunchesIsOfferedThePunchIn() throws Exception {
        app.pick("home_screen_menu_grid", "Punch clock");
        choose("Wes");
        whileBusy();
        app.click("punch_in_layout");
        whileBusy();
        app.click("menu_punches");
        whileBusy();
        app.click("delete_punch_in");
        app.click("ok_button").waitSeconds(2);
        app.back();

        choose("Casey");
        whileBusy();
        app.click("punch_in_layout");
        whileBusy();
        choose("Casey");
        whileBusy();
        assertTrue(app.screen(), app.find("punch_out_layout").isSelected());
        choose("Wes");
        whileBusy();
        assertTrue(app.screen(), app.find("punch_in_layout").isSelected());
        assertFalse(app.screen(), app.find("punch_out_layout").isSelected());
    }

    /** Chooses an employee from the list, from the chosen one's row or from "Select employee" after a clear. */
    private void choose(String name) throws Exception {
        app.click(app.screen().contains("#employee_info_layout") && app.find("employee_info_layout").isShown()
                ? "employee_info_layout" : "select_employee_layout").pick("picker_list", name);
    }
}
