/*
 * Checks under Robolectric that the application's start-up makes it the shared instance, fixes the
 * default theme to light mode and registers receivers for connectivity changes and for the app's
 * pushed-message broadcast.
 */
package com.telbeFen;

import android.content.Intent;
import android.net.ConnectivityManager;

import androidx.appcompat.app.AppCompatDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationExTest {

    @Test
    public void onCreateSetsUpTheApplication() {
        // Robolectric has already built the application named in the manifest and run its
        // onCreate, so the cast succeeds only when that class is ApplicationEx.
        ApplicationEx application = (ApplicationEx) RuntimeEnvironment.getApplication();

        // Compares by identity: the singleton must be this very object, not an equal copy.
        assertSame(application, ApplicationEx.getInstance());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // Only receivers registered at run time whose filter matches the intent's action count
        // here.
        assertTrue(shadowOf(application).hasReceiverForIntent(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)));
        assertTrue(shadowOf(application).hasReceiverForIntent(new Intent("com.hh2RemotePayroll.GCM_MESSAGE_RECEIVED")));
    }
}
