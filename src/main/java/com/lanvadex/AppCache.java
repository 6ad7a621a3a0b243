/*
 * Wraps one SharedPreferences file behind a lazily created, process-wide singleton that offers
 * typed get and set calls. A caller passes a Context to initialize(context, prefname), which opens
 * the preferences and their editor. Every getter and setter retries that setup while its field is
 * still null. All public methods lock on the instance, and each write is committed at once.
 */
package com.lanvadex;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanvadex.utils.Utility;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class AppCache implements Serializable {
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;
    /**
     * Held weakly so the cache does not keep the context alive; if the context is collected before
     * setup, initialize() leaves the preferences unset.
     */
    private WeakReference<Context> weakContext;
    /**
     * Default file name, replaced only when initialize is given a non-empty name; once the
     * preferences are open they are never reopened, so a later name change has no effect.
     */
    private String preferenceName = "dbi_preference";

    private static volatile AppCache ourInstance;

    /**
     * Double-checked locking: the volatile field lets the first, unlocked check see a fully built
     * instance, and the second check inside the lock keeps two threads from each creating one.
     */
    public static AppCache getInstance() {
        if (ourInstance == null) {
            synchronized (AppCache.class) {
                if (ourInstance == null)
                    ourInstance = new AppCache();
            }
        }

        return ourInstance;
    }

    /**
     * Refuses a second construction, such as one made through reflection, once the singleton
     * exists.
     */
    private AppCache() {
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }
    }

    /**
     * Java serialization calls this after reading an object, so deserializing hands back the
     * existing singleton rather than a copy.
     */
    protected AppCache readResolve() {
        return getInstance();
    }

    synchronized public void initialize(Context context, String prefname) {
        weakContext = new WeakReference<>(context);
        if (!Utility.isEmpty(prefname))
            preferenceName = prefname;
        initialize();
    }

    private synchronized void initialize() {
        if (weakContext == null) return;

        Context context = weakContext.get();
        if (context == null) return;

        if (preferences == null) {
            preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
        }

        if (editor == null) {
            if (preferences != null) {
                editor = preferences.edit();
            }
        }
    }

    synchronized public void setValue(String key, String value) {
        if (editor == null) initialize();

        // commit writes synchronously, so the value is stored before this method returns.
        editor.putString(key, value).commit();
    }

    synchronized public void setValue(String key, boolean value) {
        // Only the boolean setter ignores an empty key; the other setters pass any key straight to
        // the editor.
        if (Utility.isEmpty(key)) {
            return;
        }

        if (editor == null) initialize();

        editor.putBoolean(key, value).commit();
    }

    synchronized public void setValue(String key, int value) {
        if (editor == null) initialize();

        editor.putInt(key, value).commit();
    }

    synchronized public void setValue(String key, long value) {
        if (editor == null) initialize();

        editor.putLong(key, value).commit();
    }

    synchronized public void setValue(String key, float value) {
        if (editor == null) initialize();

        editor.putFloat(key, value).commit();
    }

    synchronized public String getString(String key) {
        if (preferences == null) initialize();

        // A missing key yields an empty string rather than null.
        return preferences.getString(key, "");
    }

    synchronized public String getString(String key, String def) {
        if (preferences == null) initialize();

        return preferences.getString(key, def);
    }


    synchronized public boolean getBoolean(String key) {
        if (preferences == null) initialize();

        return preferences.getBoolean(key, false);
    }

    synchronized public boolean getBoolean(String key, boolean def) {
        if (preferences == null) initialize();

        return preferences.getBoolean(key, def);
    }

    synchronized public int getInt(String key) {
        if (preferences == null) initialize();

        return preferences.getInt(key, 0);
    }

    synchronized public int getInt(String key, int def) {
        if (preferences == null) initialize();

        return preferences.getInt(key, def);
    }

    synchronized public long getLong(String key) {
        if (preferences == null) initialize();

        return preferences.getLong(key, 0);
    }

    synchronized public long getLong(String key, long def) {
        if (preferences == null) initialize();

        return preferences.getLong(key, def);
    }

    synchronized public float getFloat(String key) {
        if (preferences == null) initialize();

        return preferences.getFloat(key, 0);
    }

    synchronized public float getFloat(String key, float def) {
        if (preferences == null) initialize();

        return preferences.getFloat(key, def);
    }

    synchronized public boolean contains(String key) {
        if (preferences == null) initialize();

        return preferences.contains(key);
    }

    synchronized public void clearValue(String key) {
        if (editor == null) initialize();

        editor.remove(key).commit();
    }

    synchronized public void clearValueAll() {
        if (editor == null) initialize();

        editor.clear().commit();
    }

}
