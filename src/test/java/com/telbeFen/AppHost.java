package com.telbeFen;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.global.synchronization.WebService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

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
            "com.telbeFen.WebAPI.DownloadWeeklyTimeCardWithTime", "com.telbeFen.WebAPI.DownloadDailyTimeCardWithTime",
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

    /** Hands the app's bindService calls the real WebService, as the system would. */
    public static void bindServices() {
        Application application = RuntimeEnvironment.getApplication();
        WebService service = Robolectric.setupService(WebService.class);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, WebService.class), service.onBind(new Intent()));
    }

    /** Forgets the singletons that an earlier Application of this run created, then restarts the app's set-up. */
    public static void reset() throws Exception {
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && !Modifier.isFinal(field.getModifiers())
                        && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        AppPref.getInstance().initialize(RuntimeEnvironment.getApplication());
        bindServices();
    }
}
