/*
 * Runs queued work on a background worker and can keep that worker busy until a named stop
 * broadcast arrives. start enqueues an intent carrying a keep-alive flag and a stop action name.
 * onHandleWork registers a receiver on the first item, calls the subclass's doInBackground, then,
 * when keep-alive is set, waits on a shared lock until stop broadcasts that action. The receiver
 * sends connectivity and configuration broadcasts to overridable hooks and the stop action to
 * onServiceStopEvent, which clears the running flag and wakes the waiting worker; onDestroy
 * unregisters the receiver.
 */
package com.telbeFen.Widgets;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.global.utility.LogUtility;

public abstract class BackgroundService extends JobIntentService {

    private static final String CLASS_TAG = "BackgroundService";

    private static final String KEEP_SERVICE_ALIVE = "KeepServiceAlive";
    private static final String SERVICE_STOP_EVENT = "ServiceStopEvent";

    private BroadcastReceiver mServiceBroadcast;
    private boolean mServiceRunning;
    /**
     * Action the receiver treats as the stop signal; stays null unless keep-alive was requested.
     */
    private String mServiceStopEvent;

    private final Object mWaitLockObj = new Object();
    private final Handler mHandler = new Handler();

    protected abstract void doInBackground(Intent intent);

    protected void onConfigurationChange(Context context) {
    }

    protected void onNetworkStateChange(Context context) {
    }

    protected void onStop() {
    }

    protected static void start(Context context, int jobID, Class<?> className) {
        start(context, jobID, className, false, "");
    }

    protected static void start(final Context context, final int jobID, final Class<?> className, boolean keepServiceAlive, String stopEvent) {
        final Intent intent = new Intent(context, className);
        intent.putExtra(KEEP_SERVICE_ALIVE, keepServiceAlive);
        intent.putExtra(SERVICE_STOP_EVENT, stopEvent);
        enqueueWork(context, className, jobID, intent);
    }

    protected static void stop(Context context, String stopEvent) {
        final Intent intent = new Intent();
        // The broadcast carries only an action, and a running instance reacts only if it equals
        // the stop event it registered, so callers must pass the same string they gave to start.
        intent.setAction(stopEvent);
        context.sendBroadcast(intent);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {

        // Only the first work item handled by this instance registers the receiver and reads the
        // keep-alive flag and stop action; later items reuse them unchanged.
        if (mServiceBroadcast == null) {
            mServiceBroadcast = new BroadcastReceiverEx();
            final IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            if (mServiceRunning = intent.getBooleanExtra(KEEP_SERVICE_ALIVE, false)) {
                mServiceStopEvent = intent.getStringExtra(SERVICE_STOP_EVENT);
                filter.addAction(mServiceStopEvent);
            }
            registerReceiver(mServiceBroadcast, filter);
        }

        doInBackground(intent);

        // keep the work alive until the stop event arrives
        try {
            // Each lock call returns after a notify or a 60-second timeout, so the flag is
            // rechecked at least once a minute until the stop event clears it.
            while (mServiceRunning) {
                lock();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(CLASS_TAG, e.getLocalizedMessage());
        }

    }

    @Override
    public void onDestroy() {
        if (mServiceBroadcast != null) {
            unregisterReceiver(mServiceBroadcast);
            mServiceBroadcast = null;
        }
        super.onDestroy();
    }

    private class BroadcastReceiverEx extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            final String action = intent.getAction();

            // Broadcasts without an action are ignored; a null stop event never matches below
            // because equals on null returns false.
            if (action == null) {
                return;
            }

            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkStateChange(context);
            } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                onConfigurationChange(context);
            } else if (action.equals(mServiceStopEvent)) {
                onServiceStopEvent();
            }

        }

    }

    protected void showMessage(final Context context, final CharSequence message) {
        // A toast needs a thread with a looper, so the message is posted to the handler instead of
        // shown from the worker thread.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException e) {
                    Log.e(CLASS_TAG, e.getLocalizedMessage());
                } catch (Exception e) {
                    Log.e(CLASS_TAG, e.getLocalizedMessage());
                }
            }
        });
    }

    private void lock() {
        synchronized (mWaitLockObj) {
            try {
                mWaitLockObj.wait(60 * 1000);
            } catch (InterruptedException e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    private void unlock() {
        synchronized (mWaitLockObj) {
            mWaitLockObj.notifyAll();
        }
    }

    private void onServiceStopEvent() {
        // Order matters: the subclass hook runs first, then the flag is cleared before notifyAll,
        // so the woken worker sees false and leaves its loop.
        onStop();
        mServiceRunning = false;
        unlock();
    }

}
