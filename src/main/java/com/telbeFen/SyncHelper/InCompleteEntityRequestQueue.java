/*
 * Runs a process-wide singleton that finds locally stored jobs, cost codes and standard cost codes
 * with null fields and queues one download request per type to fill them. On its first build it
 * also queues a lock pay period download and, if a logo token is stored, a company logo download.
 * startSync(Context) binds WebService, and onServiceConnected then starts a single thread that,
 * while the network is up, hands queued requests to the service up to
 * MIN_CONCURRENT_REQUEST_SUPPORTED at a time. Between rounds the thread waits up to five minutes
 * or until a completion callback or a network change wakes it, then rebuilds the list. The sync
 * thread and the callback threads share the two concurrent queues, a counter guarded by this, and
 * the sleep and wake flags guarded by threadLockObj.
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
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.CostCodeDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.Database.JobDao;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.Database.StandardCostCodeDao;
import com.telbeFen.WebAPI.DownloadCompanyLogo;
import com.telbeFen.WebAPI.DownloadCostCode;
import com.telbeFen.WebAPI.DownloadJob;
import com.telbeFen.WebAPI.DownloadLockPayPeriod;
import com.telbeFen.WebAPI.DownloadStandardCostCode;
import com.telbeFen.WebAPI.WebRequest;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class InCompleteEntityRequestQueue implements Serializable, ServiceConnection, IUIDelegate, IBackgroundSyncManager, IWebServiceRequestProgressDelegate {
    private static final String CLASS_TAG = "InCompleteEntityRequestQueue";

    /**
     * Double-checked locking in getInstance relies on volatile so that other threads never see a
     * partly built instance.
     */
    private static volatile InCompleteEntityRequestQueue ourInstance;

    /**
     * Monitor for the sync thread's timed wait and its wake-ups, kept apart from the counter's
     * lock on this.
     */
    private final Object threadLockObj = new Object();

    private boolean isNetworkAvailable;
    /**
     * Set on the first bind in startSync and never cleared, so it both stops later rebinds and
     * keeps the sync loop running.
     */
    private boolean isRunning;
    private boolean isThreadInSleepMode;
    private boolean isExecutedOnStart;
    /**
     * Records a wake-up requested while the thread was not waiting, so the next
     * lockGeneralSyncThread returns at once instead of missing the notify.
     */
    private boolean isWakeUpPending;

    private WebService webService;
    private Thread syncThread;
    private WeakReference<Context> weakContext;

    /**
     * Number of requests handed to the service whose callbacks have not yet arrived; it is changed
     * only under the lock on this.
     */
    private int concurrentRequestCount = 0;

    /**
     * Requests built but not yet dispatched; they move to progressRequestQueue when sent, and
     * resetSync can cancel them there.
     */
    private Queue<WebRequest> webRequestQueue;
    private Queue<WebServiceRequest> progressRequestQueue;

    private InCompleteEntityRequestQueue() {
        // Blocks a second construction once the singleton exists.
        if (ourInstance != null) {
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
        }

        if (webRequestQueue == null) {
            webRequestQueue = new ConcurrentLinkedQueue<>();
        }

        if (progressRequestQueue == null) {
            progressRequestQueue = new ConcurrentLinkedQueue<>();
        }
    }

    public static InCompleteEntityRequestQueue getInstance() {
        if (ourInstance == null) {
            synchronized (InCompleteEntityRequestQueue.class) {
                if (ourInstance == null) {
                    ourInstance = new InCompleteEntityRequestQueue();
                }
            }
        }

        return ourInstance;
    }

    /**
     * Java serialization calls readResolve, so a deserialized copy is replaced by the live
     * singleton.
     */
    protected InCompleteEntityRequestQueue readResolve() {
        return getInstance();
    }

    public boolean isNetworkAvailable() {
        return isNetworkAvailable;
    }

    public void setNetworkAvailable(boolean networkAvailable) {
        try {
            // Only a false-to-true change wakes a sleeping thread, so queued work starts at once
            // instead of after the timeout; every other change just stores the flag.
            if (!isNetworkAvailable && networkAvailable) {
                isNetworkAvailable = true;
                if (isThreadInSleepMode) {
                    unlockGeneralSyncThread();
                }
            } else {
                isNetworkAvailable = networkAvailable;
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public void startSync(Context context) {
        // Only a weak reference is kept; requests and the network check in onServiceConnected read
        // the context through it.
        weakContext = new WeakReference<>(context);
        isNetworkAvailable = Utility.isNetworkAvailable(context);

        // If bindService throws, isRunning stays false, so a later call tries to bind again.
        if (!isRunning) {
            try {
                Intent intent = new Intent(context, WebService.class);
                context.bindService(intent, this, Context.BIND_AUTO_CREATE);
                isRunning = true;

                // This runs before the service connects: it queues the first requests and marks a
                // wake-up pending, so the thread's first wait returns immediately.
                startSync();
            } catch (ReceiverCallNotAllowedException rce) {
                //Thrown when binding is attempted from a broadcast receiver.
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    private void startSync() {
        buildRequestList();
        unlockGeneralSyncThread();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The binder must be WebService's own WebServiceBinder, which means the service has to be
        // in this process.
        WebService.WebServiceBinder binder = (WebService.WebServiceBinder) service;
        webService = binder.getService();
        isNetworkAvailable = weakContext != null && Utility.isNetworkAvailable(weakContext.get());
        // A reconnect after a disconnect only refreshes webService, because startSyncThread
        // creates a thread only when none exists.
        startSyncThread();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // The sync thread keeps running; only the service reference is cleared.
        webService = null;
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object response) {
        // Success and failure are handled alike with no retry here; entities still missing fields
        // are found again by the next buildRequestList query.
        progressRequestQueue.remove(request);

        decrementRequestProcessCount();
    }

    @Override
    public void onFailure(WebServiceRequest request, Object response, String error) {
        progressRequestQueue.remove(request);

        decrementRequestProcessCount();
    }

    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        return weakContext;
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int progress) {
        webServiceRequest.setRequestProgress(progress);
    }

    private void startSyncThread() {
        try {
            if (!isRunning) {
                isRunning = true;
            }

            if (syncThread == null) {
                // Only one thread is ever created for this instance, and it loops for as long as
                // isRunning is true.
                syncThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        generalSyncProcedure();
                    }
                });

                syncThread.start();
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            LogUtility.printErrorMessage(CLASS_TAG, outOfMemoryError);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void generalSyncProcedure() {
        while (isRunning) {
            try {
                System.gc();

                if (isNetworkAvailable) {
                    // The slot check and the queue check together cap the number in flight. If the
                    // limit were 2 with one request running and five queued, one is dispatched and
                    // four wait for a completion.
                    while (concurrentRequestCount < AppConstants.MIN_CONCURRENT_REQUEST_SUPPORTED && !webRequestQueue.isEmpty()) {
                        WebRequest webRequest = webRequestQueue.remove();

                        // The request enters the in-progress queue before dispatch so that
                        // resetSync can mark it canceled, and it receives this as UI delegate so
                        // its callbacks release the slot.
                        progressRequestQueue.add(webRequest);
                        webRequest.setUiDelegate(this);
                        webRequest.setInOfflineMode(false);
                        webService.initRequest(webRequest);
                        incrementRequestProcessCount();
                    }

                    // The wait lasts five times MILLI_SECONDS_FOR_A_MINUTE unless a completion or
                    // a network change ends it sooner; the rebuild that follows adds work only
                    // once everything has drained.
                    lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE * 5);
                    buildRequestList();
                } else {
                    // While offline nothing is rebuilt; the thread only waits for a timeout or for
                    // setNetworkAvailable to wake it.
                    lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE * 5);
                }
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
            // Freeing a slot wakes the thread while online, so the next queued request is sent
            // without waiting for the timeout.
            if (isNetworkAvailable) {
                unlockGeneralSyncThread();
            }
        }
    }

    private void lockGeneralSyncThread(long timeout) {
        synchronized (threadLockObj) {
            try {
                // Set before waiting so a network change knows a notify is needed.
                if (!isWakeUpPending) {
                    isThreadInSleepMode = true;
                    threadLockObj.wait(timeout);
                }
                // Clearing the flag after either path means each pending wake-up skips exactly one
                // wait.
                isWakeUpPending = false;
            } catch (InterruptedException e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
        }
    }

    private void unlockGeneralSyncThread() {
        synchronized (threadLockObj) {
            isThreadInSleepMode = false;
            isWakeUpPending = true;
            // notify wakes only one waiter, which is enough because the sync thread is the only
            // one that waits on this monitor.
            threadLockObj.notify();
        }
    }

    private void buildRequestList() {
        List<Job> jobList;
        List<CostCode> costCodeList;
        List<StandardCostCode> standardCostCodeList;
        WebRequest webRequest;

        try {
            // Requests are built only when nothing is queued or in flight, so a pending request
            // is not duplicated.
            if (webRequestQueue.isEmpty() && concurrentRequestCount == 0) {
                // The lock pay period and company logo requests are queued only on the first build
                // after the singleton is created.
                if (!isExecutedOnStart) {
                    webRequest = new DownloadLockPayPeriod(getApplicationWeakContext());
                    webRequest.setUiDelegate(this);
                    webRequest.setFromBackground(true);
                    webRequest.setSkipFromUIUpdate(true);
                    webRequestQueue.add(webRequest);

                    String logoResourceToken = AppPref.getInstance().getValue("LogoResourceToken");
                    // The logo download is added only when a non-empty "LogoResourceToken" is
                    // stored in AppPref.
                    if (!Utility.isEmpty(logoResourceToken)) {
                        webRequest = new DownloadCompanyLogo(getApplicationWeakContext());
                        ((DownloadCompanyLogo) webRequest).setCompanyLogoResourceToken(logoResourceToken);
                        webRequest.setFromBackground(true);
                        webRequest.setSkipFromUIUpdate(true);
                        webRequestQueue.add(webRequest);
                    }

                    isExecutedOnStart = true;
                }

                // Selects every job in which any of Code, Name, Status or Version is null; one
                // DownloadJob request carries the whole list.
                jobList = DaoHelper.getInstance().getDaoSession().getJobDao().queryBuilder().
                        whereOr(JobDao.Properties.Code.isNull(),
                                JobDao.Properties.Name.isNull(),
                                JobDao.Properties.Status.isNull(),
                                JobDao.Properties.Version.isNull()).list();
                if (jobList.size() > 0) {
                    webRequest = new DownloadJob(weakContext);
                    ((DownloadJob) webRequest).setJobList(jobList);
                    webRequest.setFromBackground(true);
                    webRequest.setSkipFromUIUpdate(true);
                    webRequestQueue.add(webRequest);
                }

                // Cost codes are checked on Code, Name and Version only, and all matches go into a
                // single DownloadCostCode request.
                costCodeList = DaoHelper.getInstance().getDaoSession().getCostCodeDao().queryBuilder().
                        whereOr(CostCodeDao.Properties.Code.isNull(),
                                CostCodeDao.Properties.Name.isNull(),
                                CostCodeDao.Properties.Version.isNull()).list();
                if (costCodeList.size() > 0) {
                    webRequest = new DownloadCostCode(weakContext);
                    ((DownloadCostCode) webRequest).setCostCodeList(costCodeList);
                    webRequest.setFromBackground(true);
                    webRequest.setSkipFromUIUpdate(true);
                    webRequestQueue.add(webRequest);
                }

                // Standard cost codes use the same three null checks, with all matches sent in one
                // DownloadStandardCostCode request.
                standardCostCodeList = DaoHelper.getInstance().getDaoSession().getStandardCostCodeDao().queryBuilder().
                        whereOr(StandardCostCodeDao.Properties.Code.isNull(),
                                StandardCostCodeDao.Properties.Name.isNull(),
                                StandardCostCodeDao.Properties.Version.isNull()).list();
                if (standardCostCodeList.size() > 0) {
                    webRequest = new DownloadStandardCostCode(weakContext);
                    ((DownloadStandardCostCode) webRequest).setStandardCostCodeList(standardCostCodeList);
                    webRequest.setFromBackground(true);
                    webRequest.setSkipFromUIUpdate(true);
                    webRequestQueue.add(webRequest);
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    public boolean resetSync() {
        boolean response = true;

        // Undispatched requests are dropped, while in-flight ones are only marked canceled; they
        // leave progressRequestQueue and the counter only through onSuccess or onFailure.
        webRequestQueue.clear();
        for (WebServiceRequest item : progressRequestQueue) {
            item.setCanceled(true);
        }

        // Returns false while any request is still counted as in flight; for example, with two
        // outstanding it reports false even though both are now marked canceled.
        if(concurrentRequestCount != 0){
            response = false;
        }

        return response;
    }
}
