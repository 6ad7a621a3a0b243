/*
 * Finds employee and equipment photo records in the database that have no local file path yet,
 * turns them into background download requests, and hands those to a bound WebService from a
 * single worker thread. startSync(Context) binds the service and fills the pending queue, but the
 * worker thread is created only in onServiceConnected, so nothing is sent before binding
 * completes. The worker moves requests into the in-progress queue while the running count is below
 * AppConstants.MIN_CONCURRENT_REQUEST_SUPPORTED. It then waits on threadLockObj for up to a
 * minute, or half that while offline. Completion callbacks and the network flag turning true wake
 * it early.
 */
package com.telbeFen.SyncHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ReceiverCallNotAllowedException;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.global.synchronization.IBackgroundSyncManager;
import com.global.synchronization.IUIDelegate;
import com.global.synchronization.IWebServiceRequestProgressDelegate;
import com.global.synchronization.WebService;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.EmployeePhoto;
import com.telbeFen.Database.EmployeePhotoDao;
import com.telbeFen.Database.EquipmentPhoto;
import com.telbeFen.Database.EquipmentPhotoDao;
import com.telbeFen.WebAPI.DownloadEmployeePhoto;
import com.telbeFen.WebAPI.DownloadEquipmentPhoto;
import com.telbeFen.WebAPI.WebRequest;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One instance per process; it also acts as delegate for its requests, so completion and progress
 * reports come back here.
 */
public class PhotoRequestQueue implements Serializable, ServiceConnection, IUIDelegate, IBackgroundSyncManager, IWebServiceRequestProgressDelegate {

    private final static String CLASS_TAG = "InCompleteEntityRequestQueue";

    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed instance.
     */
    private static volatile PhotoRequestQueue ourInstance;
    private boolean isNetworkAvailable;

    private WebService webService;
    private Thread syncThread;
    /**
     * Set just before the worker waits and cleared only by unlockGeneralSyncThread; other methods
     * read it to decide whether a wake-up is worth sending.
     */
    private boolean isThreadInSleepMode;
    /**
     * Requests built but not yet sent; a concurrent queue because it is filled on the caller's
     * thread and drained on the worker thread.
     */
    private Queue<WebRequest> webRequestQueue;
    /**
     * Requests handed to the service and not yet reported back; the callbacks remove them and
     * resetSync cancels them.
     */
    private Queue<WebServiceRequest> progressRequestQueue;
    private final Object threadLockObj = new Object();
    /**
     * Number of sent requests still awaiting onSuccess or onFailure, changed under this instance's
     * monitor.
     */
    private int concurrentRequestCount = 0;
    /**
     * Set when binding starts and never cleared here, so the worker loop keeps running and a
     * second startSync call does not bind again.
     */
    private boolean isRunning;
    private WeakReference<Context> weakContext;

    private PhotoRequestQueue() {
        // Stops reflection from creating a second instance once the singleton exists.
        if (ourInstance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");

        if (webRequestQueue == null)
            webRequestQueue = new ConcurrentLinkedQueue<>();

        if (progressRequestQueue == null)
            progressRequestQueue = new ConcurrentLinkedQueue<>();
    }

    public static PhotoRequestQueue getInstance() {
        if (ourInstance == null) {
            synchronized (PhotoRequestQueue.class) {
                if (ourInstance == null)
                    ourInstance = new PhotoRequestQueue();
            }
        }
        return ourInstance;
    }

    /**
     * Deserialization yields the existing singleton rather than a separate copy.
     */
    protected PhotoRequestQueue readResolve() {
        return getInstance();
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public void setNetworkAvailable(boolean isNetworkAvailable) {
        try {
            // Only a change from false to true wakes the worker, so it sends at once instead of
            // finishing its offline wait; any other value is just stored.
            if (!this.isNetworkAvailable && isNetworkAvailable) {
                this.isNetworkAvailable = true;
                if (isThreadInSleepMode)
                    unlockGeneralSyncThread();
            } else
                this.isNetworkAvailable = isNetworkAvailable;
        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }


    public void startSync(final Context context) {

        // Network state and context are refreshed on every call, even when the queue is already
        // running.
        isNetworkAvailable = Utility.isNetworkAvailable(context);
        weakContext = new WeakReference<>(context);
        if (!isRunning) {
            try {
                Intent i = new Intent(context, WebService.class);
                // Binding is asynchronous; the worker thread starts later in onServiceConnected.
                context.bindService(i, this, Context.BIND_AUTO_CREATE);
                isRunning = true;
                // Queues the pending downloads now; on the first call no worker is waiting yet, so
                // the notify has no effect and the requests wait for the thread to start.
                startSync();
            } catch (ReceiverCallNotAllowedException e) {
                // Binding is not allowed from this context; ignored
            } catch (Exception exp) {
                LogUtility.printErrorMessage(CLASS_TAG, exp);
            }
        }
    }

    private void startSync() {
        buildRequestList();
        unlockGeneralSyncThread();
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder serviceBinder) {
        // Bound to WebService, cast the IBinder and get the WebService instance
        WebService.WebServiceBinder binder = (WebService.WebServiceBinder) serviceBinder;
        webService = binder.getService();
        // Checked again because the connection can arrive well after startSync; a null weakContext
        // counts as offline.
        isNetworkAvailable = weakContext != null && Utility.isNetworkAvailable(weakContext.get());
        startSyncThread();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        webService = null;
    }


    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object data) {
        // Success and failure free the slot the same way, so a failed download is not put back in
        // the queue here.
        progressRequestQueue.remove(webServiceRequest);
        decrementRequestProcessCount();
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object data, String error) {
        progressRequestQueue.remove(webServiceRequest);
        decrementRequestProcessCount();
    }

    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        return weakContext;
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest request, int progress) {
        // Progress is stored on the request object itself.
        request.setRequestProgress(progress);
    }

    private void startSyncThread() {
        try {
            isRunning = true;
            // Stops a repeated service connection from starting a second worker.
            if (syncThread == null) {
                syncThread = new Thread(new Runnable() {

                    @Override
                    public void run() {
                        generalSyncProcedure();
                    }
                });
                syncThread.start();
            }

        } catch (OutOfMemoryError exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);

        } catch (Exception exp) {
            exp.printStackTrace();
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }

    private void generalSyncProcedure() {

        while (isRunning) {
            try {

                System.gc();

                if (isNetworkAvailable) {
                    // Example: with a limit of 2 and one request running, one more is sent and the
                    // loop ends; an empty queue sends nothing.
                    while (concurrentRequestCount < AppConstants.MIN_CONCURRENT_REQUEST_SUPPORTED && !webRequestQueue.isEmpty()) {
                        WebRequest request = webRequestQueue.poll();
                        // The poll can still return null if the queue emptied after the isEmpty
                        // check.
                        if (request == null)
                            break;
                        progressRequestQueue.add(request);
                        // Registering this object as delegate is what routes results back to
                        // onSuccess and onFailure.
                        request.setUiDelegate(PhotoRequestQueue.this);
                        request.setInOfflineMode(false);
                        webService.initRequest(request);
                        incrementRequestProcessCount();
                    }
                    // A full-minute wait while online; a completion callback or network change can
                    // end it early.
                    lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE);
                } else
                    lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE / 2);
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    private void incrementRequestProcessCount() {
        synchronized (this) {
            concurrentRequestCount++;
        }
    }

    private void decrementRequestProcessCount() {
        synchronized (this) {
            concurrentRequestCount--;
            // Wakes the worker only if it is waiting and online, so the freed slot is reused right
            // away.
            if (isThreadInSleepMode && isNetworkAvailable) {
                unlockGeneralSyncThread();
            }
        }
    }

    private void lockGeneralSyncThread(long timeout) {

        synchronized (threadLockObj) {
            try {
                isThreadInSleepMode = true;
                // wait releases threadLockObj until notify or timeout; after a timeout the flag
                // stays true until the next unlock.
                threadLockObj.wait(timeout);
            } catch (InterruptedException exp) {
                LogUtility.printErrorMessage(CLASS_TAG, exp);
            }
        }
    }

    private void unlockGeneralSyncThread() {
        synchronized (threadLockObj) {
            isThreadInSleepMode = false;
            // notify wakes the one worker thread that waits on this lock.
            threadLockObj.notify();
        }
    }

    private void buildRequestList() {
        try {
            // Density is read from preferences under "DeviceDensityDpi", with 0 if it was never
            // stored.
            int deviceDensity = AppPref.getInstance().getIntValue("DeviceDensityDpi", 0);
            // A null LocalFilePath marks a photo not yet downloaded; all such employee photos are
            // batched into one request.
            List<EmployeePhoto> incompleteRequest = DaoHelper.getInstance().getDaoSession().getEmployeePhotoDao().queryBuilder().
                    where(EmployeePhotoDao.Properties.LocalFilePath.isNull()).list();
            if (incompleteRequest != null && !incompleteRequest.isEmpty()) {
                DownloadEmployeePhoto webRequest = new DownloadEmployeePhoto(getApplicationWeakContext());
                webRequest.setDeviceDensity(deviceDensity);
                webRequest.setFromBackground(true);
                for (EmployeePhoto employeePhoto : incompleteRequest) {
                    // Photos with an empty server key are left out, but the request is queued even
                    // when none were added.
                    if (!Utility.isEmpty(employeePhoto.getServerKey()))
                        webRequest.addPhotoId(employeePhoto.getServerKey());
                }
                webRequestQueue.add(webRequest);
            }
            List<EquipmentPhoto> equipmentRequest = DaoHelper.getInstance().getDaoSession().getEquipmentPhotoDao().queryBuilder().
                    where(EquipmentPhotoDao.Properties.LocalFilePath.isNull()).list();

            if (equipmentRequest != null && !equipmentRequest.isEmpty()){
                DownloadEquipmentPhoto webRequest = new DownloadEquipmentPhoto(getApplicationWeakContext());
                webRequest.setDeviceDensity(deviceDensity);
                webRequest.setFromBackground(true);
                for (EquipmentPhoto equipmentPhoto : equipmentRequest) {
                    // Only a null key is skipped here, and the whole entity is added rather than
                    // its key.
                    if (equipmentPhoto.getServerKey() != null)
                        webRequest.addEquipment(equipmentPhoto);
                }
                webRequestQueue.add(webRequest);
            }

        } catch (Exception exp) {
            LogUtility.printErrorMessage(CLASS_TAG, exp);
        }
    }


    public boolean resetSync() {
        // Drops requests not yet sent and marks sent ones as canceled; those leave the in-progress
        // queue only through their callbacks.
        webRequestQueue.clear();
        for (WebServiceRequest requestItem : progressRequestQueue) {
            requestItem.setCanceled(true);
        }

        // True only if nothing is in flight right now; canceled requests still count until their
        // callback arrives.
        return concurrentRequestCount == 0;
    }
}
