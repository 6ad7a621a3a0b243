/*
 * Keeps one process-wide object that reads and writes typed values in a private SharedPreferences
 * file named by the app_name string resource. A caller hands it a Context through
 * initialize(Context), and the object builds the preferences and a single shared editor from it
 * once. It holds that Context only weakly. Every getter and setter is synchronized on the
 * instance. When its handle is still missing, each one first retries setup from the stored weak
 * Context. Each setter commits at once, so the write is on disk before it returns.
 */
package com.telbeFen;

import android.content.Context;
import android.content.SharedPreferences;

import com.global.utility.Utility;

import java.io.Serializable;
import java.lang.ref.WeakReference;

/**
 * Retrieve / Store values in preferences.
 */
public class AppPref implements Serializable {
    /**
     * volatile makes the instance built under the lock visible to threads that read this field in
     * the unlocked first check.
     */
    private static volatile AppPref ourInstance;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Held weakly so this long-lived singleton does not keep an Activity alive; once the Context
     * has been collected, lazy setup can no longer build the preferences.
     */
    private WeakReference<Context> weakContext;

    public static AppPref getInstance()
    {
        if (ourInstance == null)
        {
            synchronized(AppPref.class)
            {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an object.
                if (ourInstance == null)
                    ourInstance = new AppPref();
            }
        }

        return ourInstance;
    }

    private AppPref() {
        // Refuses to build a second object once the singleton exists, for example when the
        // constructor is reached through reflection.
        if(ourInstance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    }

    protected AppPref readResolve() {
        // On deserialization the read copy is replaced by the process singleton, so only one
        // instance stays in use.
        return getInstance();
    }

    public synchronized void initialize(Context context)
    {
        weakContext = new WeakReference<>(context);
        initialize();
    }

    private synchronized void initialize()
    {
        if(weakContext != null)
        {
            Context context = weakContext.get();
            if (context != null)
            {
                // Preferences and editor are made only when null, so a later call with a different
                // Context keeps the file handle from the first successful setup.
                if (preferences == null)
                    preferences = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);

                if (editor == null && preferences != null)
                    editor = preferences.edit();
            }
        }
    }

    //region set & get methods
    /**
     * set string value in preferences
     *
     * @param key   key of value you want to store
     * @param value string value that you want to store
     */
    public synchronized void setValue(String key, String value)
    {
        if (editor == null) initialize();
        // commit() writes synchronously before returning; its boolean result is not checked here
        // or in the other setters.
        editor.putString(key, value).commit();
    }

    /**
     * get string from shared preference with same key
     *
     * @param key : key of value that you want to retrieve
     * @return string value stored in preferences
     */
    public synchronized String getValue(String key)
    {
        if (preferences == null) initialize();
        // A missing key yields the empty string rather than null.
        return preferences.getString(key, "");
    }

    public synchronized String getValue(String key, String defaultValue)
    {
        if (preferences == null) initialize();
        return preferences.getString(key, defaultValue);
    }


    /**
     * set Boolean value in the preference
     *
     * @param key  key of boolean value
     * @param status boolean value to store
     */
    public synchronized void setStatus(String key, boolean status)
    {
        // An empty key is ignored and nothing is written.
        if (Utility.isEmpty(key))
            return;

        if (editor == null) initialize();
        editor.putBoolean(key, status).commit();
    }

    public synchronized boolean getStatus(String key)
    {
        if (preferences == null) initialize();
        return preferences.getBoolean(key, false);
    }

    public synchronized boolean getStatus(String key, boolean defaultValue)
    {
        if (preferences == null) initialize();
        return preferences.getBoolean(key, defaultValue);
    }

    public synchronized void clearValue(String key)
    {
        if (editor == null) initialize();
        editor.remove(key).commit();
    }

    public synchronized void setIntValue(String key, int value) {
        if (editor == null) initialize();
        editor.putInt(key, value).commit();
    }

    public synchronized int getIntValue(String key) {
        if (preferences == null) initialize();
        return preferences.getInt(key, 0);
    }

    public synchronized int getIntValue(String key, int defValue) {
        if (preferences == null) initialize();
        return preferences.getInt(key, defValue);
    }

    public synchronized void setLongValue(String key, long value) {
        if (editor == null) initialize();
        editor.putLong(key, value).commit();
    }

    public synchronized long getLongValue(String key) {
        if (preferences == null) initialize();
        return preferences.getLong(key, 0);
    }

    public synchronized void setFloatValue(String key, float value) {
        if (editor == null) initialize();
        editor.putFloat(key, value).commit();
    }

    public synchronized float getFloatValue(String key) {
        if (preferences == null) initialize();
        return preferences.getFloat(key, 0);
    }
    //endregion
}
