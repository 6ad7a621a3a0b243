/*
 * Sets up process-wide state when the app starts. It publishes itself in a static field for the
 * resource helpers, forces light night-mode, prepares AppPref with the application Context and
 * starts rate tracking. It also registers one receiver for connectivity changes and a custom
 * message action. The static getColorEx, getStringEx and getDrawableEx read resources through
 * mInstance, so they only work after onCreate has set it. applyTheme maps a theme name to an
 * AppCompat night mode and can be called again later.
 */
package com.telbeFen;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.global.utility.LogUtility;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.SyncHelper.BroadcastReceiverEx;

public class ApplicationEx extends Application {
    private static final String DARK_MODE = "dark";
    private static final String LIGHT_MODE = "light";
    private static final String DEFAULT_MODE = "default";
    private static ApplicationEx mInstance;
    private final BroadcastReceiverEx broadcastReceiver = new BroadcastReceiverEx();

    public static ApplicationEx getInstance()
    {
        return mInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // during startup.
        MultiDex.install(this);
    }

    public static int getColorEx(int resourceID)
    {
        return mInstance.getResources().getColor(resourceID);
    }

    @Override
    public void onTerminate() {
        unregisterReceiver(broadcastReceiver);
        super.onTerminate();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static String getStringEx(int resourceID)
    {
        return mInstance.getResources().getString(resourceID);
    }

    public static Drawable getDrawableEx(int resourceID)
    {
        return mInstance.getResources().getDrawable(resourceID);
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        // Set before initialize and the receiver registration, so code they start can already
        // reach getInstance and the static resource helpers.
        mInstance = this;
        applyTheme(LIGHT_MODE);
        initialize();

        // Register for network availability & when GCM message has been received.
        IntentFilter mStatusIntentFilter = new IntentFilter();
        mStatusIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mStatusIntentFilter.addAction("com.hh2RemotePayroll.GCM_MESSAGE_RECEIVED");
        // The receiver registered here is the one unregistered in onTerminate.
        registerReceiver(broadcastReceiver, mStatusIntentFilter);
    }

    private void initialize()
    {
        try
        {
            // Without a base Context there is nothing to hand to AppPref, so setup is skipped.
            if (getBaseContext() == null)
                return;

            // Initialize AppPref class to retrieve data from shared preferences.
            AppPref.getInstance().initialize(getApplicationContext());
            RemotePayrollHelper.setupRateTracking();
        }
        catch(Exception error)
        {
            // Any failure during setup is logged and swallowed, so the app still starts even if
            // preferences or rate tracking are not ready.
            LogUtility.printErrorMessage("ApplicationEx", error);
            error.printStackTrace();
        }
    }

    public static void applyTheme(String selectedTheme) {
        switch (selectedTheme) {
            case LIGHT_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case DARK_MODE:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
            // Unknown names fall through to this branch, e.g. "system" behaves like "default".
            // That means following the system on Android 10 (API 29) and up, and battery-saver
            // mode below it.
            case DEFAULT_MODE:
            default:
                // Supports Android 10 devices onwards
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
                else
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY);
                break;
        }
    }
}
