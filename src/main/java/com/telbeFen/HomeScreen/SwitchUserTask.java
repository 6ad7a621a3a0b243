/*
 * Runs an account switch or removal off the main thread and tells a receiver, taken from the
 * config, when it is done. doInBackground first clears pending web request queues and the stored
 * selections. It then either closes the database and marks the user unauthenticated (when deleting
 * the only account) or switches the payroll helper to the chosen user. Next it re-initializes the
 * helper and queues a re-authentication from the stored sync credentials. Progress 100 is
 * published even after a caught exception, so the receiver still hears of completion. The Boolean
 * result is always null, and onPostExecute ignores it.
 */
package com.telbeFen.HomeScreen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AuthenticateUser;

import java.lang.ref.WeakReference;

/**
 * SwitchUserTask - this is a thread to switch the users
 * <br> A async task to clear the queues , sync manager and switch to new user and return update on progressof swits
 */
public class SwitchUserTask extends AsyncTask<SwitchUserConfig, Integer, Boolean> {

    /**
     * Both fields are written on the background thread before any progress is published, so
     * onProgressUpdate reads them already set.
     */
    private ISwitchUserProgressReceiver receiver;
    public static final String CLASS_TAG = SwitchUserTask.class.getSimpleName();
    private int accountIndex;

    public SwitchUserTask() {
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(SwitchUserConfig... switchUserConfigs) {
        try {
            // Only the first config is used. An empty argument array throws here; the outer catch
            // logs it and still posts completion, with accountIndex left at 0.
            SwitchUserConfig switchUserConfig = switchUserConfigs[0];
            receiver = switchUserConfig.getSwitchUserProgressReceiver();
            accountIndex = switchUserConfig.getAccountIndex();

            // 1. clear manager, helper, request queue and database
            RemotePayrollHelper.clearAllWebRequestQueues(switchUserConfig.isForDelete() ? 3000 : 8000);
            // Drops the stored period, payroll group, server key and site version selections, so
            // the next user starts with none of the previous user's choices.
            clearSelectedValues();
            // Starts true, so a normal switch re-authenticates. It also stays true if the inner
            // try throws. Only the path that deletes the last account turns it off.
            boolean hasAuthenticated = true;
            try {
                if (switchUserConfig.isForDelete() &&
                        switchUserConfig.getTotalAccounts() == 1) { // if this is the only account
                    // Deleting the sole account closes the database if it is open and skips
                    // authentication, because there is no account left to sign in.
                    SQLiteDatabase sqLiteDatabase = DaoHelper.getInstance().getSqLiteDatabase(switchUserConfig.getContext());
                    if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                        sqLiteDatabase.close();
                    }
                    hasAuthenticated = false;
                    RemotePayrollHelper.getInstance().setUserAuthenticated(false);
                } else {
                    RemotePayrollHelper.getInstance().switchToUser(switchUserConfig.getIdentifier(),
                            switchUserConfig.getUserName());
                }
            } catch (Exception ex) {
                // Failures in the switch or delete step are only logged. The helper is still
                // re-initialized below, and authentication still runs when the flag is set.
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
            // 2. switch to new user settings
            RemotePayrollHelper.getInstance().initialize(switchUserConfig.getContext());
            // 3. authenticate the new user
            if (hasAuthenticated) {
                authenticationSwitchedUser(switchUserConfig.getContext());
            }
            // 4. post progress to dialogfragment
            publishProgress(100);
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            publishProgress(100);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // Updates are dropped when the receiver is gone, so a closed screen gets no callbacks.
        if (isReceiverAlive()) {
            // The value 100 means completion and hands over the account index instead of a
            // percentage. Any other value would be forwarded as progress, but this task only ever
            // publishes 100.
            if (values[0] == 100) {
                receiver.onSwitchUserComplete(accountIndex);
            } else {
                receiver.onSwitchUserProgress(values[0]);
            }
        }
    }

    /**
     * authenticate the new user
     *
     * @param context the context from which it is called
     */
    public void authenticationSwitchedUser(Context context) {
        // Reads the three stored sync credentials while holding this task's lock. If any of them
        // is empty, no authentication request is queued.
        synchronized (this) {
            String currentSyncIdentifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");
            String currentSyncUserName = AppPref.getInstance().getValue("CurrentSyncUserName");
            String currentSyncPassword = AppPref.getInstance().getValue("CurrentSyncPassword");
            if (!Utility.isEmpty(currentSyncIdentifier) &&
                    !Utility.isEmpty(currentSyncUserName) &&
                    !Utility.isEmpty(currentSyncPassword)) {
                // The request holds the context through a weak reference, so the queued call does
                // not keep the caller from being collected.
                WeakReference<Context> contextWeakReference = new WeakReference<>(context);
                AuthenticateUser authenticateUser = new AuthenticateUser(contextWeakReference);
                authenticateUser.setFromBackground(true);
                authenticateUser.setIdentifier(currentSyncIdentifier);
                authenticateUser.setUserName(currentSyncUserName);
                authenticateUser.setPassword(currentSyncPassword);
                authenticateUser.setSkipFromUIUpdate(true);
                // The request only joins the background sync queue at high priority, with UI
                // updates skipped. This method returns before authentication finishes.
                BackgroundSyncManager.getInstance().addWebAPI(authenticateUser, AppConstants.HttpPriority.High);
            }
        }
    }


    /**
     * check if the receiver is alive
     *
     * @return true if alive
     */
    private boolean isReceiverAlive() {
        // A Fragment receiver counts as alive only while it is visible, and an AppCompatActivity
        // only while it is not finishing. A receiver of any other type never counts as alive, so
        // it receives no callbacks.
        if (receiver == null) {
            return false;
        } else if (receiver instanceof Fragment) {
            if (((Fragment) receiver).isVisible()) {
                return true;
            }
        }
        if (receiver instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) receiver;
            if (activity != null && !activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * clear the selected values
     */
    private void clearSelectedValues() {
        AppPref.getInstance().clearValue("CurrentSelectedPeriodEndDate");
        AppPref.getInstance().clearValue("CurrentSelectedPayRollGroupId");
        AppPref.getInstance().clearValue("CurrentSelectedPayRollGroupServerKey");
        AppPref.getInstance().clearValue("CurrentSelectedPayRollGroupName");
        AppPref.getInstance().clearValue("CurrentSyncUserServerKey");
        AppPref.getInstance().clearValue("CurrentSiteVersion");
    }
}
