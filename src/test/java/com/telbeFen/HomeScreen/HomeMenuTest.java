/*
 * Signs in as "manager", picks the "Field Crew" group and period, and then drives Home's module
 * grid in Robolectric. The startedByEachItem helper clicks every grid item in turn and maps each
 * item's setting name to the activity it started. The phone and tablet tests compare that map with
 * the screens they expect, and one test also hides an item through its setting. Other tests store
 * the launch-screen choice, either straight in AppPref or through Settings, and then relaunch to
 * see which activity opens by itself. Each test gets its own StubServer, started in setUp and
 * stopped in tearDown.
 */
package com.telbeFen.HomeScreen;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.FragmentActivity;

import com.lanvadex.paystub.PayStubActivity;
import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.Approval.ApprovalActivity;
import com.telbeFen.Attendance.AttendanceActivity;
import com.telbeFen.AttendancePunchClock.PunchClockActivity;
import com.telbeFen.AttendanceWorkSheet.AttendanceWorkSheetActivity;
import com.telbeFen.DailyTimeCard.DailyTimeCardActivity;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Setting;
import com.telbeFen.EquipmentApproval.EquipmentApprovalActivity;
import com.telbeFen.EquipmentDailyTimeCard.EquipmentDailyTimeCardActivity;
import com.telbeFen.EquipmentTimeEntry.EquipmentTimeEntryActivity;
import com.telbeFen.EquipmentWeeklyTimeCard.EquipmentWeeklyTimeCardActivity;
import com.telbeFen.HelperEntities.HomeScreenMenuHelper;
import com.telbeFen.Signature.SignatureActivity;
import com.telbeFen.TimeEntry.TimeEntryActivity;
import com.telbeFen.WeeklyTimeCard.WeeklyTimeCardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home's module grid (built from the menu-order setting, each item gated by its setting) and the launch screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {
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
    @Config(qualifiers = AppDriver.PHONE)
    public void onAPhoneEachItemStartsItsScreenAndASettingHidesItsItem() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        // Map equality ignores order, so the assertion checks only which labels exist and what
        // each one starts. The LinkedHashMap keeps the listed order readable in a failure message.
        // An extra or missing grid item makes the assertion fail.
        Map<String, Class<?>> expected = new LinkedHashMap<>();
        // Two activities share the simple name TimeCardActivity, so both are written with their
        // full package (WeeklyTimeCardEx and DailyTimeCardEx).
        expected.put("Weekly time card", com.telbeFen.WeeklyTimeCardEx.TimeCardActivity.class);
        expected.put("Time entry", TimeEntryActivity.class);
        expected.put("Daily time card", com.telbeFen.DailyTimeCardEx.TimeCardActivity.class);
        expected.put("Punch clock", PunchClockActivity.class);
        expected.put("Approval", ApprovalActivity.class);
        expected.put("Attendance", AttendanceActivity.class);
        expected.put("Signature", SignatureActivity.class);
        // The helper records null when a click starts no activity. Reports opens a fragment
        // instead of an activity, which the lookup by ReportTypeSelectionFragment.CLASS_TAG then
        // checks.
        expected.put("Reports", null);
        expected.put("Equipment weekly time card", EquipmentWeeklyTimeCardActivity.class);
        expected.put("Equipment time entry", EquipmentTimeEntryActivity.class);
        expected.put("Equipment daily time card", EquipmentDailyTimeCardActivity.class);
        expected.put("Equipment approval", EquipmentApprovalActivity.class);
        expected.put("Employee daily time card", DailyTimeCardActivity.class);
        expected.put("Employee weekly time card", WeeklyTimeCardActivity.class);
        expected.put("Pay stub", PayStubActivity.class);
        assertEquals(expected, startedByEachItem(app));

        // Reports asks for the report type first
        assertNotNull(((FragmentActivity) app.top()).getSupportFragmentManager().findFragmentByTag(ReportTypeSelectionFragment.CLASS_TAG));

        // a setting of "0" hides its item when Home builds the grid again
        Setting timeEntry = DaoHelper.getInstance().getSetting("506bdab6-575b-4282-a9f1-a3550116b242");
        // The setting is saved with save() so that the change is in the database when Home reads
        // it again. The last assertion expects exactly this setting to gate the "Time entry" item.
        timeEntry.setEffectiveValue("0");
        timeEntry.save();
        // Going back and picking period "0" again is the step this test uses to make Home build
        // its grid anew.
        app.back().click("period_end_date").pick("period_end_date_list", "0");
        assertFalse(startedByEachItem(app).containsKey("Time entry"));
    }

    @Test
    @Config(qualifiers = AppDriver.TABLET)
    public void onATabletTheTimeCardsOpenTheirTabletScreens() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        Map<String, Class<?>> started = startedByEachItem(app);

        // On a tablet, the labels that a phone maps to the two *Ex TimeCardActivity classes start
        // WeeklyTimeCardActivity and DailyTimeCardActivity instead. On the phone those two classes
        // are reached through the "Employee" items, which the tablet grid leaves out.
        assertEquals(WeeklyTimeCardActivity.class, started.get("Weekly time card"));
        assertEquals(DailyTimeCardActivity.class, started.get("Daily time card"));
        assertEquals(AttendanceWorkSheetActivity.class, started.get("Attendance work sheet"));
        assertFalse(started.containsKey("Employee daily time card"));
        assertFalse(started.containsKey("Employee weekly time card"));
    }

    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void theLaunchScreenChosenInSettingsOpensByItself() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        // what Settings › General › default screen stores
        AppPref.getInstance().setValue("DefaultScreenOnAppLaunch", "Time Entry");

        // After the relaunch the test waits four seconds so the stored launch screen has time to
        // open without any click.
        AppDriver again = app.relaunch().waitSeconds(4);
        // The screen dump is the failure message, so a mismatch shows what was open instead.
        assertEquals(again.screen(), TimeEntryActivity.class, again.top().getClass());
    }

    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void anEquipmentScreenIsOfferedInSettingsAsOnHomeAndOpensByItself() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        // Unlike the test above, this stores the choice through the Settings UI. It proves that an
        // equipment screen is listed among the launch-screen options.
        app.click("setting_button").pick("sync_settings_menu_list", "General").click("default_screen_name")
                .pick("screen_name_list", "Equipment time entry");

        AppDriver again = app.relaunch().waitSeconds(4);
        assertEquals(again.screen(), EquipmentTimeEntryActivity.class, again.top().getClass());
    }

    @Test
    @Config(qualifiers = AppDriver.PHONE)
    public void turnedIntoATabletHomeListsTheTabletItemsAndOpensThem() throws Exception {
        AppDriver app = AppHost.chooseGroupAndPeriod(AppHost.signIn("manager"), "Field Crew");
        // The test starts with the phone configuration, so the tablet-only "Attendance work sheet"
        // item can appear only if Home rebuilds its list after this call.
        app.rotate(true);
        assertTrue(app.screen(), app.screen().contains("#menu_name_text_view \"Attendance work sheet\""));

        app.pick("home_screen_menu_grid", "Attendance work sheet");
        assertEquals(AttendanceWorkSheetActivity.class, app.top().getClass());
    }

    /** Clicks each grid item in turn; the activity each one starts (null: none), by the item's label. */
    private static Map<String, Class<?>> startedByEachItem(AppDriver app) throws Exception {
        // The map is built from the adapter, not from visible views, so items scrolled out of
        // sight are clicked too.
        GridView grid = (GridView) app.find("home_screen_menu_grid");
        ListAdapter adapter = grid.getAdapter();
        Map<String, Class<?>> started = new LinkedHashMap<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A null view and id 0 are enough, because the item is chosen by its position.
            grid.performItemClick(null, i, 0);
            // Clicks can post work to the main looper. Idling it first makes any startActivity
            // call happen before the intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Robolectric's getNextStartedActivity removes the intent it returns, so one item's
            // intent can't be counted again for the next item.
            Intent next = shadowOf(app.top()).getNextStartedActivity();
            // The key is the item's setting name, not its on-screen text. Two items with the same
            // setting name would leave only the last one in the map.
            started.put(((HomeScreenMenuHelper) adapter.getItem(i)).getSettingName(),
                    next == null ? null : Class.forName(next.getComponent().getClassName()));
        }
        return started;
    }
}
