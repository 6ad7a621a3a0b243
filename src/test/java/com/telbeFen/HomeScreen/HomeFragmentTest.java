package com.telbeFen.HomeScreen;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.telbeFen.AppDriver;
import com.telbeFen.AppHost;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.ErrorLogDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.TimeCache;
import com.telbeFen.Database.TimeCacheDao;
import com.telbeFen.Helper.RemotePayrollHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import stub.server.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Home's context: the payroll group and the period-end date that every module works on. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppDriver.PHONE)
public class HomeFragmentTest {
    private static final DateTimeFormatter PREF_DATE = DateTimeFormatter.ofPattern("dd:MM:yyyy");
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
    public void choosingThePayrollGroupQueuesItsDownloads() throws Exception {
        AppDriver app = AppHost.signIn("manager").waitSeconds(3);
        app.click("pay_roll_group_layout");
        assertTrue(app.screen(), app.shows("Field Crew"));

        long chosenAt = System.currentTimeMillis();
        app.pick("payroll_group_list", "Field Crew");
        assertEquals("Field Crew", ((TextView) app.find("payroll_group_text_view_value")).getText().toString());
        assertEquals("Field Crew", AppPref.getInstance().getValue("CurrentSelectedPayRollGroupName"));

        // 2 s after the choice Home queues the group's downloads; the group's time is fetched anew
        app.waitSeconds(3);
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        TimeCache cache = DaoHelper.getInstance().getDaoSession().getTimeCacheDao().queryBuilder()
                .where(TimeCacheDao.Properties.EntityName.eq("Time"), TimeCacheDao.Properties.GroupId.eq(group.getId()),
                        TimeCacheDao.Properties.EmployeeId.eq(0L),
                        TimeCacheDao.Properties.PeriodEndDate.eq(RemotePayrollHelper.getInstance().getPeriodEndDate())).unique();
        assertTrue(cache.getLastSyncedOn() >= chosenAt);
    }

    @Test
    public void thePeriodEndDateIsChosenFromTheListAndSteppedByAWeek() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        AppPref pref = AppPref.getInstance();
        LocalDate current = LocalDate.parse(pref.getValue("CurrentSelectedPeriodEndDate"), PREF_DATE);
        String currentLabel = label(app);

        app.click("period_end_date").pick("period_end_date_list", "1");
        assertEquals(current.minusDays(7), LocalDate.parse(pref.getValue("CurrentSelectedPeriodEndDate"), PREF_DATE));
        assertNotEquals(currentLabel, label(app));

        app.click("next_day_layout");
        assertEquals(currentLabel, label(app));
        assertEquals(current, LocalDate.parse(pref.getValue("CurrentSelectedPeriodEndDate"), PREF_DATE));

        app.click("prev_day_layout").click("prev_day_layout");
        assertEquals(current.minusDays(14), LocalDate.parse(pref.getValue("CurrentSelectedPeriodEndDate"), PREF_DATE));
        // the period the modules use follows: the seven days ending on that date, to its 23:59
        long end = RemotePayrollHelper.getInstance().getPeriodEndDate();
        long start = RemotePayrollHelper.getInstance().getPeriodStartDate();
        assertEquals(7L * 24 * 3600 * 1000 - 60 * 1000, end - start);
    }

    @Test
    public void theGroupListsRefreshRunsTheGroupSyncAgainstTheServer() throws Exception {
        AppDriver app = AppHost.signIn("manager");
        app.click("pay_roll_group_layout");
        ErrorLogDao logs = DaoHelper.getInstance().getDaoSession().getErrorLogDao();
        long before = logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("DownloadGroups")).count();
        long locks = logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("DownloadNewLockPayPeriod")).count();

        // A progress row is added when the start notice, posted to the main thread, still finds the request's
        // progress at 0; the request's parse on a worker raises it. The main looper runs here only when the test idles
        // it, so the requests set off now start once it has run what was posted before them, as on a device.
        Handler main = new Handler(Looper.getMainLooper());
        ShadowPausedAsyncTask.overrideExecutor(task -> main.post(() -> AsyncTask.THREAD_POOL_EXECUTOR.execute(task)));
        app.click("refresh_button");
        for (int i = 0; i < 40 && (logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("DownloadNewLockPayPeriod")).count() == locks
                || logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("DownloadGroups")).count() == before
                || !app.screen().contains("\"Groups\"")); i++) {
            app.waitSeconds(1);
        }
        // only the group requests run, not a full sync
        assertTrue(app.screen(), app.screen().contains("\"Groups\"") && !app.screen().contains("Departments"));
        ErrorLog groups = logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("DownloadGroups"))
                .orderDesc(ErrorLogDao.Properties.Id).limit(1).unique();
        assertEquals(before + 1, logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("DownloadGroups")).count());
        assertEquals(locks + 1, logs.queryBuilder().where(ErrorLogDao.Properties.Name.eq("DownloadNewLockPayPeriod")).count());
        assertEquals("200", groups.getResponseCode());

        // Done goes back to the group list, reloaded from what the sync stored
        app.click("done_button");
        assertTrue(app.screen(), app.screen().contains("PayrollGroupFragment") && app.shows("Field Crew"));
    }

    private static String label(AppDriver app) {
        return ((TextView) app.find("end_date_text_view")).getText().toString();
    }
}
