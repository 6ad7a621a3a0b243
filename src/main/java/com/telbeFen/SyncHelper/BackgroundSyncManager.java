/*
 * Keeps one process-wide queue of web service requests in high, normal and low priority queues,
 * and sends them through an Android bound WebService from a background thread under a cap on how
 * many requests are in flight. Callers enqueue with addWebAPI. startSync binds the service, and
 * onServiceConnected starts the thread that polls the queues and hands each request to the
 * service, with this object as its delegate. Results come back through onSuccess and onFailure,
 * which free a slot, chain follow-up requests, retry or re-authenticate, and post the outcome to
 * the registered UI receiver on the main looper. Queue and counter changes go through methods
 * synchronized on the instance, while the thread's timed sleep and wake-up use a separate lock
 * object. When connectivity returns, rows still unsent in the local database are turned into
 * upload requests.
 */
package com.telbeFen.SyncHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.global.synchronization.IBackgroundSyncManager;
import com.global.synchronization.IUIDelegate;
import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.WebService;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.ApplicationEx;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EquipmentComment;
import com.telbeFen.Database.EquipmentCommentDao;
import com.telbeFen.Database.EquipmentTime;
import com.telbeFen.Database.EquipmentTimeDao;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Database.Signature;
import com.telbeFen.Database.SignatureDao;
import com.telbeFen.Database.Time;
import com.telbeFen.Database.TimeDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Notification.RegistrationIntentService;
import com.telbeFen.WebAPI.AddAttendanceManual;
import com.telbeFen.WebAPI.AddAttendancePunch;
import com.telbeFen.WebAPI.AddEmployeeComments;
import com.telbeFen.WebAPI.AddEmployeeTimes;
import com.telbeFen.WebAPI.AddEquipmentComments;
import com.telbeFen.WebAPI.AddEquipmentTimes;
import com.telbeFen.WebAPI.ApprovalRequestForAllGroupEquipment;
import com.telbeFen.WebAPI.ApprovalRequestForGroupEquipment;
import com.telbeFen.WebAPI.ApprovalTimeCardRequestForEquipment;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.WebAPI.DownloadCostCode;
import com.telbeFen.WebAPI.DownloadJob;
import com.telbeFen.WebAPI.DownloadStandardCostCode;
import com.telbeFen.WebAPI.EquipmentDailyTimeCardActionRequest;
import com.telbeFen.WebAPI.GCMRegistrationAPI;
import com.telbeFen.WebAPI.GetSignatureResourceToken;
import com.telbeFen.WebAPI.InsertSignature;
import com.telbeFen.WebAPI.SyncEquipmentTimeToServer;
import com.telbeFen.WebAPI.SyncTimeToServer;
import com.telbeFen.WebAPI.SyncTimeToServerEx;
import com.telbeFen.WebAPI.UploadSignatureFile;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.List;
import java.util.Queue;

/**
 * Acts as the ServiceConnection for binding WebService, as the IUIDelegate for every request it
 * dispatches so results come back here first, and as an IUpdateUIThread that forwards progress to
 * an optional listener.
 */
public class BackgroundSyncManager implements Serializable, ServiceConnection, IUIDelegate, IBackgroundSyncManager, IUpdateUIThread {
    private static final String CLASS_TAG = BackgroundSyncManager.class.getSimpleName();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a reference to a
     * half-built object under the Java memory model.
     */
    private static volatile BackgroundSyncManager ourInstance = null;

    /**
     * Used only for the sync thread's timed wait and its wake-up, kept apart from the instance
     * monitor that the synchronized queue methods hold.
     */
    private final Object threadLockObj = new Object();

    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected; both the
     * sync loop and handleUserAuthentication send requests through it.
     */
    private WebService webService;

    /**
     * Drained first by the sync thread; normal and low are drained after it, each with a lower
     * ceiling on in-flight requests.
     */
    private Queue<WebServiceRequest> highPriorityQueue;
    private Queue<WebServiceRequest> normalPriorityQueue;
    private Queue<WebServiceRequest> lowPriorityQueue;
    /**
     * Held weakly so the long-lived singleton does not keep the UI object alive; each
     * registerReceiver call replaces the previous receiver.
     */
    private WeakReference<IUIDelegate> externalReceiver;
    /**
     * Replaced by startSync and setNetworkAvailable, and handed to every request this class
     * creates through getApplicationWeakContext.
     */
    private WeakReference<Context> weakContext;
    /**
     * Only recreated in onServiceConnected when it is null or has finished, so a service reconnect
     * does not start a second dispatcher.
     */
    private Thread syncThread = null;
    /**
     * Non-null only between a bind that did not throw and stopSync, which makes stopSync unbind at
     * most once per bind.
     */
    private Context boundContext;
    private IUpdateUIThread iUpdateUIThread;
    /**
     * Requests handed to the service and not yet answered; resetSync marks these canceled so their
     * late results are ignored.
     */
    private Queue<WebServiceRequest> progressRequestQueue;

    /**
     * When false, the sync loop dispatches nothing and waits half the usual period before checking
     * again.
     */
    private boolean isNetworkAvailable;
    /**
     * True while the sync thread is in its timed wait; other threads read it to decide whether a
     * wake-up is needed.
     */
    private boolean isThreadInSleepMode;
    /**
     * Set after a bind that does not throw and cleared by stopSync; it is the loop condition of
     * generalSyncProcedure and stops startSync from binding twice.
     */
    private boolean isThreadRunning;
    /**
     * Number of requests in flight, compared against MAX_CONCURRENT_REQUEST_SUPPORTED minus 0, 1
     * or 2 depending on the queue.
     */
    private int concurrentRequestCount;

    /**
     * Together with the in-progress flag below, this gates handleUserAuthentication so one
     * AuthenticateUser is in flight at a time and none is resent after a success until a failure
     * or a 406 clears it.
     */
    private boolean isAuthenticationExecuted;
    private boolean isAuthenticationIsInProgress;

    /**
     * Static, so the cap of five GCM log rows in logGCmRegistration holds for the whole process,
     * not per instance.
     */
    private static int gcmLogCount = 0;

    private BackgroundSyncManager() {
        // Refuses a second construction, for example through reflection, once the singleton
        // exists.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        this.initQueues();
    }

    public static BackgroundSyncManager getInstance() {
        if (ourInstance == null) {
            synchronized (BackgroundSyncManager.class) {
                if (ourInstance == null) {
                    ourInstance = new BackgroundSyncManager();
                }
            }
        }

        return ourInstance;
    }

    /**
     * Each queue is created only when null, so a repeated call keeps the requests already queued.
     */
    private void initQueues() {
        if (this.highPriorityQueue == null) {
            this.highPriorityQueue = new ArrayDeque<>();
        }
        if (this.normalPriorityQueue == null) {
            this.normalPriorityQueue = new ArrayDeque<>();
        }
        if (this.lowPriorityQueue == null) {
            this.lowPriorityQueue = new ArrayDeque<>();
        }

        if (this.progressRequestQueue == null) {
            this.progressRequestQueue = new ArrayDeque<>();
        }
    }

    /**
     * Java serialization calls readResolve after deserializing, so a deserialized copy is swapped
     * for the existing singleton instead of becoming a second manager.
     */
    protected BackgroundSyncManager readResolve() {
        return getInstance();
    }

    public void setUpdateUIThread(IUpdateUIThread iUpdateUIThread){
        this.iUpdateUIThread = iUpdateUIThread;
    }

    /**
     * The network flag and weak context are refreshed on every call, but the service is bound only
     * while the manager is not already running; the thread itself starts later, in
     * onServiceConnected.
     */
    public void startSync(Context context) {
        this.isNetworkAvailable = Utility.isNetworkAvailable(context);
        this.weakContext = new WeakReference<>(context);

        if (!this.isThreadRunning) {
            try {
                Intent intent = new Intent(context,WebService.class);
                Context appContext = context.getApplicationContext();
                // Binding through the application context keeps the binding from being tied to the
                // lifetime of an activity that called startSync.
                appContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
                this.boundContext = appContext;
                // Set only if bindService did not throw; after a ReceiverCallNotAllowedException,
                // which Android raises when binding from a broadcast receiver context, the flag
                // stays false and a later call tries again.
                this.isThreadRunning = true;
            } catch (ReceiverCallNotAllowedException ex) {
                // Ignore
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }

    /**
     * Clearing the running flag first makes the loop exit at its next check, and waking a sleeping
     * thread makes that check happen now instead of after up to a minute.
     */
    public void stopSync() {
        this.isThreadRunning = false;
        if (this.boundContext != null) {
            try {
                this.boundContext.unbindService(this);
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
            // Cleared even when unbinding threw, so the next startSync binds afresh.
            this.boundContext = null;
        }
        if (this.isThreadInSleepMode) {
            this.unlockGeneralSyncThread();
        }
    }

    /**
     * Drops every queued request and marks in-flight ones canceled; onSuccess and onFailure return
     * early for canceled requests and never decrement the counter, so it is zeroed here directly.
     * Always returns true.
     */
    public synchronized boolean resetSync() {
        this.highPriorityQueue.clear();
        this.lowPriorityQueue.clear();
        this.normalPriorityQueue.clear();

        for (WebServiceRequest webServiceRequest : this.progressRequestQueue) {
            webServiceRequest.setCanceled(true);
        }

        this.progressRequestQueue.clear();

        this.updateRequestCounter(true, false);
        return true;
    }

    public boolean isNetworkAvailable() {
        return this.isNetworkAvailable;
    }

    /**
     * Writes a network-state log row on every call; only a change from disconnected to connected
     * wakes the thread and re-queues unsent database rows, and only when the thread is running and
     * asleep at that moment.
     */
    public void setNetworkAvailable(boolean isConnected) {
        try {
            // logNetworkState needs a context, so the weak reference is pointed at the application
            // context before logging.
            this.weakContext = new WeakReference<>(ApplicationEx.getInstance().getApplicationContext());

            this.logNetworkState(isConnected);
            if (!this.isNetworkAvailable && isConnected) {
                this.isNetworkAvailable = true;

                if (this.isThreadRunning && this.isThreadInSleepMode) {
                    this.unlockGeneralSyncThread();
                    this.syncOfflineDataToServer();
                }
            } else {
                this.isNetworkAvailable = isConnected;
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    public void registerReceiver(IUIDelegate uiDelegate) {
        this.externalReceiver = new WeakReference<>(uiDelegate);
    }

    public void unregisterReceiver() {

    }

    /**
     * Any priority other than High or Normal goes to the low queue. Synchronized because
     * ArrayDeque is not thread-safe and this runs alongside pollRequest and resetSync; the wake-up
     * at the end lets new work go out without waiting for the timeout.
     */
    public synchronized void addWebAPI(WebServiceRequest request, AppConstants.HttpPriority priority) {
        switch (priority) {
            case High:
                this.highPriorityQueue.add(request);
                break;
            case Normal:
                this.normalPriorityQueue.add(request);
                break;
            default:
                this.lowPriorityQueue.add(request);
                break;
        }

        this.unlockGeneralSyncThread();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        LogUtility.printInfoMessage(CLASS_TAG + " - onServiceConnected()");

        // Bound to WebService, get its instance from the binder
        WebService.WebServiceBinder binder = (WebService.WebServiceBinder) service;
        // The cast holds only when the bound service returns a WebServiceBinder from onBind.
        this.webService = binder.getService();

        // Recomputed here because the binding may finish long after startSync; without a context
        // the manager is treated as offline.
        this.isNetworkAvailable = this.weakContext != null && Utility.isNetworkAvailable(this.weakContext.get());

        try {
            // A sync thread is created only when none is alive. Otherwise a reconnection only
            // swaps in the new webService instance.
            if (this.syncThread == null || !this.syncThread.isAlive()) {
                syncThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        generalSyncProcedure();
                    }
                });

                syncThread.start();
            }
        } catch (OutOfMemoryError ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Posts to the main looper so the receiver runs on the UI thread; the receiver is read when
     * the runnable runs, and the call is dropped when none is registered or
     * Utility.isUIDelegateLive rejects it.
     */
    private void notifyApiSuccessToUI(final WebServiceRequest webRequest, final Object tag) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (BackgroundSyncManager.this.externalReceiver != null && Utility.isUIDelegateLive(BackgroundSyncManager.this.externalReceiver.get())) {
                    BackgroundSyncManager.this.externalReceiver.get().onSuccess(webRequest, tag);
                }
            }
        });
    }

    /**
     * Same main-thread delivery and liveness check as notifyApiSuccessToUI, carrying the error
     * message.
     */
    private void notifyApiFailureToUI(final WebServiceRequest webRequest, final Object tag, final String errorMessage) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (BackgroundSyncManager.this.externalReceiver != null && Utility.isUIDelegateLive(BackgroundSyncManager.this.externalReceiver.get())) {
                    BackgroundSyncManager.this.externalReceiver.get().onFailure(webRequest, tag, errorMessage);
                }
            }
        });
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
        LogUtility.printInfoMessage(CLASS_TAG + " - onServiceDisconnected()");
        // Stays null until a new onServiceConnected supplies an instance.
        this.webService = null;
    }

    @Override
    public void onSuccess(final WebServiceRequest webRequest, Object tag) {
        if (webRequest.isCanceled()) {
            return;
        }

        this.updateProgressQueue(webRequest, false);
        this.updateRequestCounter(false, false);

        if (webRequest instanceof AuthenticateUser) {
            AuthenticateUser authUser = (AuthenticateUser) webRequest;

            if (!authUser.isForSwitchUser()) {
                this.isAuthenticationIsInProgress = false;
                this.isAuthenticationExecuted = true;
            }

            RemotePayrollHelper.getInstance().setUserAuthenticated(true);

            // Persists the credentials that just worked and makes them current, so
            // handleUserAuthentication reuses them for later re-authentication.
            this.saveCredentials(authUser.getIdentifier(), authUser.getUserName(), authUser.getPassword(), authUser.getCookies());

            this.isAuthenticationIsInProgress = false;
            this.isAuthenticationExecuted = true;

            if (!RemotePayrollHelper.getInstance().isUserAuthenticated()) {
                Utility.showMessage(this.weakContext.get(), "RemotePayroll: User authentication failure, please check credentials and try again");
            }
        }

        // Skip-flagged requests also skip the rating check and the follow-up requests below, not
        // only the UI callback.
        if (webRequest.isSkipFromUIUpdate()) {
            return;
        }

        this.checkIfNeedsRating(webRequest);

        this.notifyApiSuccessToUI(webRequest, tag);


        // A successful comment upload triggers an attendance download for the group.
        if (webRequest instanceof AddEmployeeComments){
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup();
        }


        // Signatures go through a chain of requests: a resource token, then the file upload, then
        // the insert; each success here queues the next step at high priority.
        if (webRequest instanceof GetSignatureResourceToken) {
            GetSignatureResourceToken getSignatureResourceTokenAPI = (GetSignatureResourceToken) webRequest;
            this.initiateUploadSignatureRequest(getSignatureResourceTokenAPI.getSignature());
        }

        if (webRequest instanceof UploadSignatureFile) {
            UploadSignatureFile uploadSignatureFile = (UploadSignatureFile) webRequest;
            this.initInsertSignatureRequest(uploadSignatureFile.getSignature());
        }

    }

    @Override
    public void onFailure(WebServiceRequest webRequest, Object tag, String errorMessage) {
        if (webRequest.isCanceled()) {
            return;
        }

        this.updateProgressQueue(webRequest, false);
        this.updateRequestCounter(false, false);

        if (webRequest instanceof DownloadJob || webRequest instanceof DownloadCostCode || webRequest instanceof DownloadStandardCostCode) {
            return;
        }

        // Clearing both flags lets the next handleUserAuthentication call send a fresh
        // AuthenticateUser.
        if (webRequest instanceof AuthenticateUser) {
            this.isAuthenticationIsInProgress = false;
            this.isAuthenticationExecuted = false;
        }

        // A 406 is treated as an expired session: the same request is queued again at normal
        // priority and authentication is started. Because the user is now marked unauthenticated,
        // the sync loop holds all queues until an AuthenticateUser success sets it back. No UI
        // failure is reported.
        if (webRequest.getResponseCode() != null && webRequest.getResponseCode().getStatusCode() == 406) {
            RemotePayrollHelper.getInstance().setUserAuthenticated(false);
            this.isAuthenticationExecuted = false;
            this.addWebAPI(webRequest, AppConstants.HttpPriority.Normal);
            this.handleUserAuthentication();
            return;
        }

        if (webRequest.isSkipFromUIUpdate()) {
            return;
        }

        this.notifyApiFailureToUI(webRequest, tag, errorMessage);

        // Background requests are queued again at low priority after the UI has been told of the
        // failure, so the receiver can see a failure for a request that is still being retried.
        // There is no retry when there is no response code, on a 400, or once getTotalAttempt
        // reaches 3; with attempts 0, 1 and 2 it is requeued.
        if (webRequest.isFromBackground()) {
            if (webRequest.getResponseCode() != null && webRequest.getResponseCode().getStatusCode() != 400 && webRequest.getTotalAttempt() < 3) {
                this.addWebAPI(webRequest, AppConstants.HttpPriority.Low);
            }
        }
    }

    /*
     * Returns the weak reference to Context used by the APIs.
     * */
    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        return this.weakContext;
    }

    /*
     * General Synchronization procedure.
     *
     * Runs on the sync thread while syncing is active and sends the queued
     * requests to the web service by priority.
     * */
    private void generalSyncProcedure() {
        // Each pass fills free slots from the queues in priority order, then waits until the
        // timeout or a notify from addWebAPI, a counter change, a network change or stopSync.
        // Exceptions are logged and the loop goes on.
        while (this.isThreadRunning) {
            try {
                System.gc();

                if (this.isNetworkAvailable) {
                    // Process highest priority queue.
                    while (this.concurrentRequestCount < AppConstants.MAX_CONCURRENT_REQUEST_SUPPORTED) {
                        if (!this.highPriorityQueue.isEmpty()) {
                            // Without an authenticated user, nothing from this queue is sent;
                            // authentication is started instead and the queue keeps its requests
                            // for a later pass.
                            if (RemotePayrollHelper.getInstance().isUserAuthenticated()) {
                                WebServiceRequest request = this.pollRequest(this.highPriorityQueue);
                                // The isEmpty check is not synchronized, so resetSync can empty
                                // the queue before the poll; the null check stops a null from
                                // reaching the service.
                                if (request == null) {
                                    break;
                                }
                                // The delegate is set to this manager so the result reaches
                                // onSuccess or onFailure, which do the bookkeeping before the UI
                                // hears of it.
                                request.setUiDelegate(this);
                                this.webService.initRequest(request);

                                // The request counts as in flight until its onSuccess or onFailure
                                // decrements the counter.
                                this.updateRequestCounter(false, true);
                                this.updateProgressQueue(request, true);
                            } else {
                                this.handleUserAuthentication();
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    // Process normal priority queue.
                    while (this.concurrentRequestCount < (AppConstants.MAX_CONCURRENT_REQUEST_SUPPORTED - 1)) {
                        if (!this.normalPriorityQueue.isEmpty()) {
                            if (RemotePayrollHelper.getInstance().isUserAuthenticated()) {
                                WebServiceRequest request = this.pollRequest(this.normalPriorityQueue);
                                if (request == null) {
                                    break;
                                }
                                request.setUiDelegate(this);
                                this.webService.initRequest(request);

                                this.updateRequestCounter(false, true);
                                this.updateProgressQueue(request, true);
                            } else {
                                this.handleUserAuthentication();
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    // Process low priority queue.
                    while (this.concurrentRequestCount < (AppConstants.MAX_CONCURRENT_REQUEST_SUPPORTED - 2)) {
                        if (!this.lowPriorityQueue.isEmpty()) {
                            if (RemotePayrollHelper.getInstance().isUserAuthenticated()) {
                                WebServiceRequest request = this.pollRequest(this.lowPriorityQueue);
                                if (request == null) {
                                    break;
                                }
                                request.setUiDelegate(this);
                                this.webService.initRequest(request);

                                this.updateRequestCounter(false, true);
                                this.updateProgressQueue(request, true);
                            } else {
                                this.handleUserAuthentication();
                                break;
                            }
                        } else {
                            break;
                        }
                    }

                    // Wait for a minute.
                    this.lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE);
                } else {
                    // Wait for half a minute.
                    this.lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE / 2);
                }
            } catch (Exception ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }

    /**
     * Works in three modes: reset zeroes the counter and returns without waking the thread,
     * increase adds one, and otherwise one is subtracted, never going below zero (0 stays 0).
     * After a change, a sleeping thread is woken while online, so a freed slot is refilled at
     * once.
     */
    private synchronized void updateRequestCounter(boolean reset, boolean increase) {
        if (reset) {
            this.concurrentRequestCount = 0;
            return;
        } else if (increase) {
            this.concurrentRequestCount++;
        } else if (this.concurrentRequestCount > 0) {
            this.concurrentRequestCount--;
        }

        if (this.isThreadInSleepMode && this.isNetworkAvailable) {
            this.unlockGeneralSyncThread();
        }
    }

    /**
     * Synchronized on the instance so polling is serialized with addWebAPI and resetSync on the
     * same monitor.
     */
    private synchronized WebServiceRequest pollRequest(Queue<WebServiceRequest> queue) {
        return queue.poll();
    }

    /**
     * Adding happens on dispatch and removal on completion; remove drops the first element equal
     * to the request.
     */
    private synchronized void updateProgressQueue(WebServiceRequest webServiceRequest, boolean flag) {
        try {
            if (flag) {
                this.progressRequestQueue.add(webServiceRequest);
            } else {
                this.progressRequestQueue.remove(webServiceRequest);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * The flag is set inside the lock before waiting, and Object.wait releases the lock, so a
     * notifier that takes the lock afterwards either sees the flag or finds the thread already
     * waiting.
     */
    private void lockGeneralSyncThread(long milliSeconds) {
        synchronized (this.threadLockObj) {
            try {
                this.isThreadInSleepMode = true;
                this.threadLockObj.wait(milliSeconds);
            } catch (InterruptedException ex) {
                LogUtility.printErrorMessage(CLASS_TAG, ex);
            }
        }
    }

    private void unlockGeneralSyncThread() {
        synchronized (this.threadLockObj) {
            this.isThreadInSleepMode = false;
            // Only the sync thread waits on this monitor, because lockGeneralSyncThread is called
            // only from its loop, so waking a single waiter is enough.
            this.threadLockObj.notify();
        }
    }

    /**
     * Each step queues its requests at normal priority, and the queue is first-in first-out, so
     * employee data goes out before equipment data and signatures last, limited by the
     * normal-queue ceiling.
     */
    private void syncOfflineDataToServer() {
        // Employee Time, Comments and Attendance related APIs

        this.executePendingEmployeeTimeRequests();

        this.executePendingEmployeeCommentRequests();

        this.executePendingEmployeeAttendanceRequests();

        // Equipment Time and Comments related APIs

        this.executePendingEquipmentTimeRequests();

        this.executePendingEquipmentCommentRequests();

        // Signature APIs

        this.executePendingSignatureRequests();
    }

    /**
     * Picks rows that have no server key or are flagged dirty with the string TRUE, and batches
     * all of them into one AddEmployeeTimes request; nothing is queued when none match. The
     * request is marked as background so onFailure may retry it.
     */
    private void executePendingEmployeeTimeRequests() {
        try {
            QueryBuilder<Time> qb = DaoHelper.getInstance().getDaoSession().getTimeDao().queryBuilder();
            List<Time> times = qb.whereOr(TimeDao.Properties.ServerKey.isNull(), TimeDao.Properties.IsDirty.eq("TRUE")).list();

            if (times != null && times.size() > 0) {
                AddEmployeeTimes addEmployeeTimes = new AddEmployeeTimes(this.getApplicationWeakContext());

                for (Time time : times) {
                    addEmployeeTimes.addTime(time);
                }

                addEmployeeTimes.setUiDelegate(this);
                addEmployeeTimes.setFromBackground(true);
                this.addWebAPI(addEmployeeTimes, AppConstants.HttpPriority.Normal);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Uses the same selection and batching as employee times; once this batch succeeds, onSuccess
     * starts an attendance download.
     */
    private void executePendingEmployeeCommentRequests() {
        try {
            QueryBuilder<Comment> qb = DaoHelper.getInstance().getDaoSession().getCommentDao().queryBuilder();
            List<Comment> comments = qb.whereOr(CommentDao.Properties.ServerKey.isNull(), CommentDao.Properties.IsDirty.eq("TRUE")).list();

            if (comments != null && comments.size() > 0) {
                AddEmployeeComments addEmployeeComments = new AddEmployeeComments(this.getApplicationWeakContext());

                for (Comment comment : comments) {
                    addEmployeeComments.addComment(comment);
                }

                addEmployeeComments.setUiDelegate(this);
                addEmployeeComments.setFromBackground(true);
                this.addWebAPI(addEmployeeComments, AppConstants.HttpPriority.Normal);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Punch-clock rows each get their own AddAttendancePunch request, while the other rows share
     * one manual request, queued only if at least one such row exists. For example, two punch rows
     * and one manual row give three requests. Punch requests get their delegate when the sync loop
     * dispatches them and are not marked as background, so onFailure does not retry them.
     */
    private void executePendingEmployeeAttendanceRequests() {
        try {
            QueryBuilder<Attendance> qb = DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder();
            List<Attendance> attendances = qb.whereOr(AttendanceDao.Properties.ServerKey.isNull(), AttendanceDao.Properties.IsDirty.eq("TRUE")).list();

            boolean isAvailableManualAttendance = false;

            if (attendances != null && attendances.size() > 0) {
                AddAttendanceManual addAttendanceManual = new AddAttendanceManual(this.getApplicationWeakContext());

                for (Attendance attendance : attendances) {
                    if (attendance.getIsFromPunchClock()) {
                        AddAttendancePunch addAttendancePunch = new AddAttendancePunch(this.getApplicationWeakContext());
                        addAttendancePunch.setAttendance(attendance);
                        this.addWebAPI(addAttendancePunch, AppConstants.HttpPriority.Normal);

                    } else {
                        addAttendanceManual.addAttendance(attendance);
                        isAvailableManualAttendance = true;
                    }
                }

                if (isAvailableManualAttendance) {
                    addAttendanceManual.setUiDelegate(this);
                    addAttendanceManual.setFromBackground(true);
                    this.addWebAPI(addAttendanceManual, AppConstants.HttpPriority.Normal);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Equipment rows count as unsent when ExistsOnServer is the string FALSE, rather than when
     * they lack a server key, or when they are dirty; all of them go into one batch.
     */
    private void executePendingEquipmentTimeRequests() {
        try {
            QueryBuilder<EquipmentTime> uncommittedQb = DaoHelper.getInstance().getDaoSession().getEquipmentTimeDao().queryBuilder();
            List<EquipmentTime> equipmentTimes = uncommittedQb.whereOr(EquipmentTimeDao.Properties.ExistsOnServer.eq("FALSE"), EquipmentTimeDao.Properties.IsDirty.eq("TRUE")).list();

            if (equipmentTimes != null && equipmentTimes.size() > 0) {
                AddEquipmentTimes addEquipmentTimes = new AddEquipmentTimes(this.getApplicationWeakContext());

                for (EquipmentTime equipmentTime : equipmentTimes) {
                    addEquipmentTimes.addEquipmentTime(equipmentTime);
                }

                addEquipmentTimes.setUiDelegate(this);
                addEquipmentTimes.setFromBackground(true);
                this.addWebAPI(addEquipmentTimes, AppConstants.HttpPriority.Normal);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Same selection and single-batch approach as equipment times, for equipment comments.
     */
    private void executePendingEquipmentCommentRequests() {
        try {
            QueryBuilder<EquipmentComment> uncommittedQb = DaoHelper.getInstance().getDaoSession().getEquipmentCommentDao().queryBuilder();
            List<EquipmentComment> equipmentComments = uncommittedQb.whereOr(EquipmentCommentDao.Properties.ExistsOnServer.eq("FALSE"), EquipmentCommentDao.Properties.IsDirty.eq("TRUE")).list();

            if (equipmentComments != null && equipmentComments.size() > 0) {
                AddEquipmentComments addEquipmentComments = new AddEquipmentComments(this.getApplicationWeakContext());

                for (EquipmentComment equipmentComment : equipmentComments) {
                    addEquipmentComments.addEquipmentComment(equipmentComment);
                }

                addEquipmentComments.setUiDelegate(this);
                addEquipmentComments.setFromBackground(true);
                this.addWebAPI(addEquipmentComments, AppConstants.HttpPriority.Normal);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * One token request per signature, not a batch, because each signature then goes through its
     * own upload and insert chain in onSuccess.
     */
    private void executePendingSignatureRequests() {
        try {
            QueryBuilder<Signature> qb = DaoHelper.getInstance().getDaoSession().getSignatureDao().queryBuilder();
            List<Signature> signatures = qb.whereOr(SignatureDao.Properties.ServerKey.isNull(), SignatureDao.Properties.IsDirty.eq("TRUE")).list();

            if (signatures != null && signatures.size() > 0) {
                for (Signature signature : signatures) {
                    GetSignatureResourceToken getSignatureResourceTokenRequest = new GetSignatureResourceToken(this.getApplicationWeakContext());
                    getSignatureResourceTokenRequest.setSignature(signature);
                    getSignatureResourceTokenRequest.setUiDelegate(this);
                    getSignatureResourceTokenRequest.setFromBackground(true);
                    this.addWebAPI(getSignatureResourceTokenRequest, AppConstants.HttpPriority.Normal);
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int totalPercentage) {

    }

    @Override
    public void updateView(WebServiceRequest request, int progress) {
        // Read into a local once, so a concurrent setUpdateUIThread(null) between the check and
        // the call cannot cause a null dereference.
        IUpdateUIThread iUpdateUIThread = this.iUpdateUIThread;
        if (iUpdateUIThread != null) {
            iUpdateUIThread.updateView(request, progress);
        }
    }

    /**
     * Runs only when online, not already authenticating and not yet authenticated, and only if the
     * current identifier, user name and password are all non-empty; otherwise nothing is sent and
     * the queues stay held.
     */
    private void handleUserAuthentication() {
        if (this.isNetworkAvailable && !this.isAuthenticationIsInProgress && !this.isAuthenticationExecuted) {
            AppPref appPref = AppPref.getInstance();

            String identifier = appPref.getValue("CurrentSyncIdentifier");
            String userName = appPref.getValue("CurrentSyncUserName");
            String password = appPref.getValue("CurrentSyncPassword");

            if (!Utility.isEmpty(identifier) && !Utility.isEmpty(userName) && !Utility.isEmpty(password)) {
                AuthenticateUser authenticateUser = new AuthenticateUser(this.getApplicationWeakContext());
                authenticateUser.setIdentifier(identifier);
                authenticateUser.setUserName(userName);
                authenticateUser.setPassword(password);

                authenticateUser.setUiDelegate(this);
                // Sent straight to the service rather than queued, because the dispatch loop sends
                // nothing from the queues until authentication has succeeded.
                this.webService.initRequest(authenticateUser);

                this.isAuthenticationIsInProgress = true;

                // Counts against the same concurrency ceiling as queued requests and is released
                // in onSuccess or onFailure.
                this.updateRequestCounter(false, true);
                this.updateProgressQueue(authenticateUser, true);
            }
        }
    }

    /**
     * Chooses one of four paths: when not registered with GCM, it logs and starts the registration
     * service; when not authenticated, it does nothing; when registered with both GCM and the
     * server, it only logs; otherwise it queues a high-priority request that sends the stored
     * token to the server.
     */
    public void registerDeviceWithRemotePayroll(Context context) {
        if (!AppPref.getInstance().getStatus("IsRegisteredWithGCM")) {
            // Not Registered with Google GCM.
            this.logGCmRegistration(true);
            context.startService(new Intent(context, RegistrationIntentService.class));
        } else if (!RemotePayrollHelper.getInstance().isUserAuthenticated()) {
            // For device registration authentication is a must.
            return;
        } else if (AppPref.getInstance().getStatus("IsRegisteredWithServer")) {
            // Already Registered with Google GCM and RemotePayroll server.
            this.logGCmRegistration(false);
        } else {
            // Registered with Google GCM, but need to notify server.
            GCMRegistrationAPI gcmRegistrationAPI = new GCMRegistrationAPI(new WeakReference<>(context));
            gcmRegistrationAPI.setToken(AppPref.getInstance().getValue("GCMRegistrationId"), true, false);
            gcmRegistrationAPI.setFromBackground(true);
            this.addWebAPI(gcmRegistrationAPI, AppConstants.HttpPriority.High);
        }
    }

    /**
     * Queues a high-priority request that withdraws the token, only when it is registered with
     * both GCM and the server and a non-empty Cookie-Backup value exists; the UI is not notified
     * of its result.
     */
    public void unregisterDeviceFromRemotePayroll(boolean withAuthentication) {
        AppPref appPref = AppPref.getInstance();

        if (appPref.getStatus("IsRegisteredWithGCM") && appPref.getStatus("IsRegisteredWithServer") && appPref.getValue("Cookie-Backup", "").length() > 0) {
            GCMRegistrationAPI gcmRegistrationAPI = new GCMRegistrationAPI(this.weakContext);
            gcmRegistrationAPI.setToken(appPref.getValue("GCMRegistrationId"), false, withAuthentication);
            gcmRegistrationAPI.setSkipFromUIUpdate(true);
            gcmRegistrationAPI.setFromBackground(true);
            this.addWebAPI(gcmRegistrationAPI, AppConstants.HttpPriority.High);
        }
    }

    /**
     * Writes at most five log rows per process, and the count rises only after a save succeeds, so
     * failed saves do not use up the cap. It needs the weak context for the app version and device
     * id.
     */
    private void logGCmRegistration(boolean isInitiateRegistration) {
        if (gcmLogCount == 5 || this.weakContext == null) {
            return;
        }

        try {
            AppPref appPref = AppPref.getInstance();

            ErrorLog errorLog = new ErrorLog();
            if (isInitiateRegistration) {
                errorLog.setRequestUrl("Trying to register with Google GCM.");
            } else {
                errorLog.setRequestUrl("GCM token already registered with hh2 server.");
                errorLog.setRequestBody(appPref.getValue("GCMRegistrationId"));
            }
            errorLog.setDesc("");
            errorLog.setResponseCode("");
            errorLog.setAppVersion(Utility.getAppVersion(this.weakContext.get()));
            errorLog.setDevice(Build.MANUFACTURER + Build.MODEL);
            errorLog.setDeviceIdentifier(Utility.getDeviceId(this.weakContext.get()));
            errorLog.setIdentifier(appPref.getValue("CurrentSyncIdentifier"));
            errorLog.setUserName(appPref.getValue("CurrentSyncUserName"));
            errorLog.setName("GCM Log");
            errorLog.setErrorDate(DateConversion.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss"));
            errorLog.setExistsOnServer(true);

            errorLog.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            errorLog.save();

            gcmLogCount++;
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Called after a token request succeeds: if the signature now holds a resource token, the file
     * upload is queued; otherwise another token request is. Neither is marked as background, so
     * onFailure does not retry them.
     */
    private void initiateUploadSignatureRequest(Signature signature) {
        if (signature == null) {
            return;
        }

        if (!Utility.isEmpty(signature.getResourceToken())) {
            UploadSignatureFile uploadSignatureFile = new UploadSignatureFile(this.getApplicationWeakContext());
            uploadSignatureFile.setUiDelegate(this);
            uploadSignatureFile.setSignature(signature);
            this.addWebAPI(uploadSignatureFile, AppConstants.HttpPriority.High);
        } else {
            GetSignatureResourceToken getSignatureResourceToken = new GetSignatureResourceToken(this.getApplicationWeakContext());
            getSignatureResourceToken.setSignature(signature);
            getSignatureResourceToken.setUiDelegate(this);
            this.addWebAPI(getSignatureResourceToken, AppConstants.HttpPriority.High);
        }
    }

    /**
     * Called after an upload succeeds; the insert goes out only with a resource token present, and
     * otherwise the chain starts again from a token request.
     */
    private void initInsertSignatureRequest(Signature signature) {
        if (signature == null) {
            return;
        }

        try {
            if (!Utility.isEmpty(signature.getResourceToken())) {
                InsertSignature insertSignature = new InsertSignature(this.getApplicationWeakContext());
                insertSignature.setUiDelegate(this);
                insertSignature.setSignature(signature);
                this.addWebAPI(insertSignature, AppConstants.HttpPriority.High);
            } else {
                GetSignatureResourceToken getSignatureResourceToken = new GetSignatureResourceToken(this.getApplicationWeakContext());
                getSignatureResourceToken.setSignature(signature);
                getSignatureResourceToken.setUiDelegate(this);
                this.addWebAPI(getSignatureResourceToken, AppConstants.HttpPriority.High);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Does nothing without a database session or a weak context; otherwise it saves one log row
     * named after the connected or disconnected state.
     */
    private void logNetworkState(boolean isConnected) {
        if (DaoHelper.getInstance().getDaoSession() == null || this.weakContext == null) {
            return;
        }

        try {
            AppPref appPref = AppPref.getInstance();

            ErrorLog errorLog = new ErrorLog();
            errorLog.setAppVersion(Utility.getAppVersion(this.weakContext.get()));
            errorLog.setDevice(RemotePayrollHelper.getInstance().getDeviceMarketName());
            errorLog.setDeviceIdentifier(Utility.getDeviceId(this.weakContext.get()));
            errorLog.setIdentifier(appPref.getValue("CurrentSyncIdentifier"));
            errorLog.setUserName(appPref.getValue("CurrentSyncUserName"));
            errorLog.setName("Network State - " + (isConnected ? "Connected" : "Disconnected"));
            errorLog.setErrorDate(DateConversion.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss"));
            errorLog.setExistsOnServer(true);
            errorLog.setRequestUrl("");
            errorLog.setRequestBody("");
            errorLog.setResponseBody("");
            errorLog.setDesc("");
            errorLog.setResponseCode("Unknown");

            errorLog.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            errorLog.save();
        } catch (Exception ex) {
            LogUtility.printErrorMessage(this.getClass().getSimpleName(), ex);
            ex.printStackTrace();
        }
    }

    /**
     * Pairs are kept in slots 0 to TotalIdentifierUserPairs minus one and matched without regard
     * to case. A new pair is written at index total and the count is raised, so with 2 stored
     * pairs and no match, slot 2 is written and the total becomes 3. A matched slot keeps its old
     * password and cookies, while the current keys are always overwritten.
     */
    private void saveCredentials(String identifier, String userName, String password, String cookies) {
        AppPref appPref = AppPref.getInstance();

        int totalPairs = appPref.getIntValue("TotalIdentifierUserPairs", 0);

        int i;
        for (i = 0; i < totalPairs; i++) {
            String identifierIn = appPref.getValue(String.format("SyncIdentifier_%d", i));
            String userNameIn = appPref.getValue(String.format("SyncUserName_%d", i));

            if (identifierIn.equalsIgnoreCase(identifier) && userNameIn.equalsIgnoreCase(userName)) {
                break;
            }
        }

        if (i == totalPairs) {
            appPref.setValue(String.format("SyncIdentifier_%d", i), identifier);
            appPref.setValue(String.format("SyncUserName_%d", i), userName);
            appPref.setValue(String.format("SyncPassword_%d", i), password);
            appPref.setValue(String.format("SyncCookies_%d", i), cookies);

            appPref.setIntValue("TotalIdentifierUserPairs", ++totalPairs);
        }

        appPref.setValue("CurrentSyncIdentifier", identifier);
        appPref.setValue("CurrentSyncUserName", userName);
        appPref.setValue("CurrentSyncPassword", password);
        appPref.setValue("CurrentSyncCookies", cookies);
    }

    /**
     * Only reached after a success that is not skip-flagged; time and approval uploads then
     * trigger the rating check.
     */
    private void checkIfNeedsRating(WebServiceRequest webRequest) {
        if (webRequest instanceof ApprovalRequestForGroupEquipment ||
                webRequest instanceof AddEmployeeTimes ||
                webRequest instanceof AddEquipmentTimes ||
                webRequest instanceof SyncTimeToServer ||
                webRequest instanceof SyncTimeToServerEx ||
                webRequest instanceof SyncEquipmentTimeToServer ||
                webRequest instanceof ApprovalRequestForAllGroupEquipment ||
                webRequest instanceof ApprovalTimeCardRequestForEquipment ||
                webRequest instanceof EquipmentDailyTimeCardActionRequest) {
            RemotePayrollHelper.checkIfNeedsRating();
        }
    }
}
