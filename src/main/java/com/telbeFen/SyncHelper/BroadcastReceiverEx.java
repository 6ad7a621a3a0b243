/*
 * Listens for broadcasts, logs each intent's action, component and extras, then dispatches on the
 * action. A connectivity change computes whether a connected network exists, pushes that flag into
 * four sync singletons, reports it to RemotePayrollHelper and sends a "CurrentNetworkState"
 * broadcast. The GCM action reads a serialized Notification from the extras and shows it with a
 * target activity chosen by message type. It also toasts the title and body, and the whole step
 * runs while GCMWakeLocker holds a wake lock.
 */
package com.telbeFen.SyncHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Toast;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Approval.ApprovalActivity;
import com.telbeFen.DailyTimeCard.DailyTimeCardActivity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Notification.GCMWakeLocker;
import com.telbeFen.Notification.Notification;
import com.telbeFen.WeeklyTimeCard.WeeklyTimeCardActivity;

public class BroadcastReceiverEx extends BroadcastReceiver {
    private static final String CLASS_TAG = "BroadcastReceiverEx";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Logging runs before dispatch, so intents with unhandled actions still appear in the log.
        logIntent(intent);

        String intentAction = intent.getAction();
        // Actions are compared case-insensitively; any action other than these two is only logged.
        if (intentAction.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
            onNetworkChange(context, intent.getExtras());
        } else if (intentAction.equalsIgnoreCase("com.hh2RemotePayroll.GCM_MESSAGE_RECEIVED")) {
            onGCMMessageReceive(context, intent.getExtras());
        }
    }

    private void onNetworkChange(Context context, Bundle intentExtra) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network yields false, and so does an active network that is not connected.
        boolean isNetworkAvailable = networkInfo != null && networkInfo.isConnected();

        // All four sync components receive the same flag; InCompleteEntityRequestQueue, for
        // example, wakes its waiting sync thread only on a false-to-true change.
        BackgroundSyncManager.getInstance().setNetworkAvailable(isNetworkAvailable);
        MainSyncManager.getInstance().setNetworkAvailable(isNetworkAvailable);
        InCompleteEntityRequestQueue.getInstance().setNetworkAvailable(isNetworkAvailable);
        PhotoRequestQueue.getInstance().setNetworkAvailable(isNetworkAvailable);

        RemotePayrollHelper.logAppFeatureToFirebase(isNetworkAvailable ? "Network is available" : "Network is unavailable");

        // The outgoing broadcast carries no extras, so receivers must query the network state
        // themselves.
        Intent broadCastIntent = new Intent("com.hh2RemotePayroll.CurrentNetworkState");
        context.sendBroadcast(broadCastIntent);
    }

    private void logIntent(Intent intent) {
        LogUtility.printInfoMessage(CLASS_TAG, " Action: " + intent.getAction());
        LogUtility.printInfoMessage(CLASS_TAG, " Component: " + intent.getComponent());

        Bundle extras = intent.getExtras();

        if (extras != null) {
            // Each extra is logged as "[key]: value", using the value's string form.
            for (String key : extras.keySet()) {
                LogUtility.printInfoMessage(CLASS_TAG, "[" + key + "]: " + extras.get(key));
            }
        } else {
            LogUtility.printInfoMessage(CLASS_TAG, " no extras");
        }
    }

    private void onGCMMessageReceive(Context context, Bundle intentExtra) {
        // A message without extras returns early until the first sync has completed; after that it
        // shows nothing.
        if (intentExtra == null) {
            if (!RemotePayrollHelper.getInstance().isFirstSyncCompleted()) {
                return;
            }
        }

        // From here on the wake lock is held, and it is released only after the notification and
        // toast are handled.
        GCMWakeLocker.acquire(context);

        try {
            // Extras without a "notification" entry give null, so nothing is shown and the lock is
            // simply released.
            Notification notification = intentExtra == null ? null : (Notification) intentExtra.getSerializable("notification");

            if (notification != null) {
                // Type 3 opens the weekly time card, 4 the daily time card and 5 approvals; any
                // other type shows no system notification but can still toast.
                switch (notification.getMessageType()) {
                    case 3:
                        notification.show(context, WeeklyTimeCardActivity.class, true);
                        break;
                    case 4:
                        notification.show(context, DailyTimeCardActivity.class, true);
                        break;
                    case 5:
                        notification.show(context, ApprovalActivity.class, true);
                        break;
                }

                // The toast does not depend on the message type: any notification with a non-empty
                // body shows title and body on two lines.
                if (!Utility.isEmpty(notification.getMessageBody())) {
                    Toast toast = Toast.makeText(context, notification.getMessageTitle().concat("\n").concat(notification.getMessageBody()), Toast.LENGTH_SHORT);
                    toast.show();
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }

        // The release sits after the catch, so an Exception from showing is logged without leaving
        // the wake lock held.
        GCMWakeLocker.release();
    }
}
