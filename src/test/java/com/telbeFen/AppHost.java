package com.telbeFen;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.SystemClock;

import androidx.core.app.JobIntentService;
import androidx.core.content.FileProvider;

import com.global.synchronization.WebService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.Queue;

import stub.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device does for the app under Robolectric: the stand-in server on the port that server_url names,
 * the bound WebService, and fresh singletons for each new Application (Robolectric keeps static state between
 * tests of one run).
 */
public final class AppHost {
    private static final String[] SINGLETONS = {
            "com.telbeFen.AppPref", "com.telbeFen.Helper.RemotePayrollHelper", "com.telbeFen.Database.DaoHelper",
            "com.telbeFen.SyncHelper.BackgroundSyncManager", "com.telbeFen.SyncHelper.MainSyncManager",
            "com.telbeFen.SyncHelper.PhotoRequestQueue", "com.telbeFen.SyncHelper.InCompleteEntityRequestQueue",
            "com.lanvadex.AppCache", "com.lanvadex.utils.FontManager", "com.web.http.HttpRequestQueue"};

    private AppHost() {
    }

    /** Starts the stand-in server on the loopback port of the app's server_url. */
    public static StubServer startServer() throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        StubServer server = new StubServer(Uri.parse(url).getPort());
        server.start();
        return server;
    }

    /**
     * Does what the system does around the app's start: creates the content providers of the manifest (Firebase's
     * init provider among them) and hands the app's bindService calls the real WebService.
     */
    @SuppressWarnings("unchecked")
    public static void bindServices() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers)
            if (provider.name.startsWith("com.google.firebase"))
                Robolectric.setupContentProvider((Class<? extends ContentProvider>) Class.forName(provider.name), provider.authority);
        WebService service = Robolectric.setupService(WebService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, WebService.class), service.onBind(new Intent()));
    }

    /** Fires the app's alarms whose time has come, as the system's alarm manager does (a repeating one each time). */
    public static void fireAlarms() {
        ShadowAlarmManager alarms = shadowOf(RuntimeEnvironment.getApplication().getSystemService(AlarmManager.class));
        for (boolean fired = true; fired; ) {
            fired = false;
            for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
                boolean wallClock = alarm.getType() == AlarmManager.RTC || alarm.getType() == AlarmManager.RTC_WAKEUP;
                if (alarm.getTriggerAtMs() <= (wallClock ? System.currentTimeMillis() : SystemClock.elapsedRealtime())) {
                    alarms.fireAlarm(alarm);
                    fired = true;
                    break;
                }
            }
        }
    }

    /**
     * Runs the jobs that the app enqueued, as the system's job scheduler does: it creates the job's service, binds
     * it and starts the job; the service then takes the enqueued work in turn (a JobIntentService on its own thread).
     */
    @SuppressWarnings("unchecked")
    public static void runJobs() throws Exception {
        JobScheduler scheduler = RuntimeEnvironment.getApplication().getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            scheduler.cancel(job.getId());
            Queue<JobWorkItem> work = ((ShadowJobQueue) Shadow.extract(scheduler)).work(job.getId());
            IJobCallback system = (IJobCallback) Proxy.newProxyInstance(IJobCallback.class.getClassLoader(),
                    new Class<?>[]{IJobCallback.class}, (proxy, method, args) -> method.getName().equals("dequeueWork")
                            ? work.poll() : method.getReturnType() == boolean.class ? (Object) true : null);
            Binder callback = new Binder();
            callback.attachInterface(system, IJobCallback.class.getName());
            Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(job.getService().getClassName()))
                    .create().get();
            IJobService.Stub.asInterface(service.onBind(new Intent().setComponent(job.getService()))).startJob(new JobParameters(
                    callback, null, job.getId(), job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
        }
    }

    /**
     * Launches the app from the launcher, logs in to the stand-in's demo company as the given user (manager or
     * worker, password demo123) and waits for the first full sync to finish, then goes back to Home.
     */
    public static AppDriver signIn(String user) throws Exception {
        AppDriver app = AppDriver.launch().waitSeconds(4);
        app.type("identifier_edit_text", "demo").type("user_name_edit_text", user)
                .type("password_edit_text", "demo123").click("login");
        app.waitFor("Sync complete", 60).click("ok_button").click("done_button");
        return app;
    }

    /**
     * On Home: picks the payroll group (by its name in the list) and the first period-end date, then lets Home's 2 s
     * debounce run the group downloads (employees, time, comments, attendance …) that the choice queues, so that
     * they don't race with what the test does next.
     */
    public static AppDriver chooseGroupAndPeriod(AppDriver app, String group) throws Exception {
        app.click("pay_roll_group_layout").pick("payroll_group_list", group);
        app.click("period_end_date").pick("period_end_date_list", "0");
        return app.waitSeconds(3);
    }

    /** Forgets the singletons that an earlier Application of this run created, then restarts the app's set-up. */
    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name, false, AppHost.class.getClassLoader());
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field paths = FileProvider.class.getDeclaredField("sCache"); // roots of an earlier test's data directory
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer"); // an earlier test's job scheduler
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        AppPref.getInstance().initialize(RuntimeEnvironment.getApplication());
        ShadowPrintSpooler.jobs.clear(); // an earlier test's print jobs
        // the cards' download counters, made when their classes load: fresh ones, as in a new process
        for (String card : new String[]{"DownloadWeeklyTimeCardWithTime", "DownloadDailyTimeCardWithTime"}) {
            Constructor<?> downloads = Class.forName("com.telbeFen.WebAPI." + card).getDeclaredConstructor();
            downloads.setAccessible(true);
            Field instance = downloads.getDeclaringClass().getDeclaredField("ourInstance");
            instance.setAccessible(true);
            instance.set(null, downloads.newInstance());
        }
        bindServices();
    }
}
