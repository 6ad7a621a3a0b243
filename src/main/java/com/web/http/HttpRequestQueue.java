package com.web.http;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.lanvadex.logger.Logger;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Process-wide singleton that keeps pending requests in three FIFO queues. One background thread
 * dispatches them and is woken on new requests, count changes and network recovery.
 */
@SuppressWarnings({"unused", "FieldCanBeLocal"})
public class HttpRequestQueue implements IHttpRequestManager
{
    /* Constants - Start */
    public static final String TOKEN_EXPIRE_BROADCAST = "TOKEN_EXPIRE";

    private static final String CLASS_TAG = com.web.http.HttpRequestQueue.class.getSimpleName();

    // Dispatch limit: 4 processors give (4 * 2) + 1 = 9 parallel requests.
    private static int MAX_CONCURRENT_REQUEST_SUPPORTED = (Runtime.getRuntime().availableProcessors() * 2) + 1;
    /* Constants - End */

    private static volatile HttpRequestQueue ourInstance;  // Singleton HttpRequestQueue instance.

    /* Members - Start */
    private final NetworkStateListener networkStateListener = new NetworkStateListener(); // Listens and receives notifications if there are any updates in network connectivity.
    private final Object threadLockObj = new Object();      // Thread Lock Object, used for synchronization.

    private Context context;                                // Context of the app. Recommended to pass Application Context only.
    private String serverBaseUrl;                           // Provide the default base url for the server.
    private Thread syncThread = null;						// Initially, the thread is null.
    private boolean isThreadRunning = false;				// SyncThread is stopped by default.
    private boolean isThreadInSleepMode = false;			// SyncThread status
    private boolean isNetworkAvailable = false; 			// Get status of the network
    private boolean isWakeUpPending = false;				// Set when the sync thread is notified, cleared when it next waits.

    // Keeps track of the number of requests being executed in parallel.
    // Value >= MAX_CONCURRENT_REQUEST_SUPPORTED means the all request queues may not be processed.
    private int concurrentRequestCount = 0;
    private Queue<HttpRequest> highPriorityQueue;
    private Queue<HttpRequest> normalPriorityQueue;
    private Queue<HttpRequest> lowPriorityQueue;
    /* Members - End*/

    private HttpRequestQueue() // Private constructor to prevent instances of this class from being created.
    {
        // Stops a second instance from being built through reflection once the singleton exists.
        if (ourInstance != null)
            throw new RuntimeException("Use getInstance() method to get the single instance of this class.");

        if (highPriorityQueue == null)
            highPriorityQueue = new ArrayDeque<>();

        if (normalPriorityQueue == null)
            normalPriorityQueue = new ArrayDeque<>();

        if (lowPriorityQueue == null)
            lowPriorityQueue = new ArrayDeque<>();
    }

    public static HttpRequestQueue getInstance() // Get Singleton instance of HttpRequestQueue
    {
        // Double-checked locking relies on ourInstance being volatile, so other threads never see
        // a half-built instance.
        if (ourInstance == null)
        {
            synchronized (HttpRequestQueue.class) // synchronized block.
            {
                if (ourInstance == null)
                    ourInstance = new HttpRequestQueue();
            }
        }

        return ourInstance;
    }

    protected HttpRequestQueue readResolve() {
        return getInstance();
    }	// Recreates the Singleton object if it has been serialized.

    /***
     * <p>Initialize and prepares the HttpRequestQueue for use.</p>
     *
     * @param context  Pass application context of the application. If an Activity Context is passed, there is a possibility of a Context leak.
     *                 Example, if Long Operations such as these are pending, the activity context which is passed to the objects won't be Garbage collected,
     *                 later should be handled to discard the operation and to create a new HttpRequestQueue Object with application context or the App needs to be restarted.
     * @param serverBaseUrl HttpRequest needs to override methods if base url is to be changed
     */
    public synchronized void initialize(Context context, String serverBaseUrl)
    {
        // Context and base URL are replaced on every call, but the sync thread and network
        // listener are set up only once.
        this.context = context;
        this.serverBaseUrl = serverBaseUrl;

        if (isThreadRunning)
            return;

        startSyncThread();
    }

    /***
     * Terminates networkStateListener and stops the syncThread by unlocking sleep mode.
     */
    public synchronized void terminate()
    {
        // The sync thread checks this flag only at the top of its loop, so it finishes its current
        // pass before exiting.
        isThreadRunning = false;                            // Stop the thread
        // Requires initialize() to have registered the receiver first, since unregistering an
        // unknown receiver throws IllegalArgumentException.
        context.unregisterReceiver(networkStateListener);   // Unregister Android Event Listener

        // Waking the thread lets it see the cleared flag now instead of after its wait of up to 60
        // seconds.
        if (isThreadInSleepMode)
            unlockSyncThread();                             // unlock sleep mode(lock) to give freedom for SyncThread to exit gracefully.
    }

    /***
     * Gets the status of the network on the device.
     * @return boolean isNetworkAvailable - true if network is available, false otherwise.
     */
    public boolean isNetworkAvailable()
    {
        return isNetworkAvailable;
    }

    /***
     * Handles internal enabling or disabling of network availability.
     */
    synchronized void setNetworkAvailable(boolean networkAvailable)
    {
        try
        {
            // Only an off-to-on change wakes the sync thread, so queued requests go out at once.
            // Losing the network just updates the flag.
            if (!isNetworkAvailable && networkAvailable)
            {
                isNetworkAvailable = true;

                if (isThreadInSleepMode)// if network status changes from disabled to enabled, send notification to syncThread
                    unlockSyncThread();
            }
            else
                isNetworkAvailable = networkAvailable;
        }
        catch (Exception e)
        {
            Logger.printError(CLASS_TAG, e);
        }
    }

    /***
     * Adds the HttpRequest to proper PriorityQueue based on priority and notifies syncThread.
     * @param httpRequest Http Request object to be pushed for processing.
     * @param priority    Priority for the request.
     */
    public synchronized void addRequest(HttpRequest httpRequest, HttpRequest.Priority priority)
    {
        // The priority argument picks the queue; the request's own getPriority() is not consulted
        // here. Every add wakes the sync thread, even when no slot is free yet.
        switch (priority)
        {
            case HIGH:
                highPriorityQueue.add(httpRequest);
                break;

            case NORMAL:
                normalPriorityQueue.add(httpRequest);
                break;

            case LOW:
                lowPriorityQueue.add(httpRequest);
                break;
        }

        // notify SyncThread if sleeping.
        unlockSyncThread();
    }

    /***
     * Starts the Sync Thread.
     */
    private void startSyncThread()
    {
        try
        {
            // Seeds the flag before the listener reports any change.
            isNetworkAvailable = isNetworkAvailable(context);

            // start listening for network events
            IntentFilter intent = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkStateListener, intent);
            isThreadRunning = true;

            // A new thread is created only when none is alive; otherwise later starts only
            // re-register the listener and set the running flag.
            if (syncThread == null || !syncThread.isAlive())
            {
                syncThread = new Thread(new Runnable()
                {
                    public void run()
                    {
                        syncThreadProcedure(); // start the sync thread.
                    }
                });
                syncThread.start();
            }
        }
        catch (OutOfMemoryError e)
        {
            Logger.printError(CLASS_TAG, e);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Logger.printError(CLASS_TAG, e);
        }
    }

    /***
     * While running, dequeues and executes pending requests by priority if the network is available.
     * Sleeps for 1 minute (30 seconds without network) or until notified.
     */
    private void syncThreadProcedure()
    {
        while (isThreadRunning)
        {
            try
            {
                System.gc();		// ask JVM to run garbage collection.
                HttpRequest httpRequest;

                // The thresholds reserve headroom for more urgent work. With a limit of 9, HIGH
                // dispatches while fewer than 9 run, NORMAL while fewer than 8 and LOW while fewer
                // than 7, so one slot is kept for HIGH and a second for HIGH or NORMAL.
                if (isNetworkAvailable)
                {
                    //Server Requests are Prioritized - Start
                    //Process High Priority Requests - Start
                    while (concurrentRequestCount < MAX_CONCURRENT_REQUEST_SUPPORTED)
                    {
                        //dequeue the request if high priority queue is not empty.
                        synchronized (this)
                        {
                            if (!highPriorityQueue.isEmpty())
                            {
                                httpRequest = highPriorityQueue.remove();
                            }
                            else
                                break;
                        }

                        // The queue becomes the request's manager before execute, so the request
                        // can report back through onRequestPostExecute.
                        httpRequest.setHttpRequestManager(this);
                        //increment concurrent request count
                        updateConcurrentRequestCount(false, true);
                        httpRequest.execute();
                    }
                    //Process High Priority Requests - End

                    //Process Normal Priority Requests - Start
                    while (concurrentRequestCount < (MAX_CONCURRENT_REQUEST_SUPPORTED - 1))
                    {
                        //dequeue the request if Normal priority queue is not empty.
                        synchronized (this)
                        {
                            if (!normalPriorityQueue.isEmpty())
                            {
                                httpRequest = normalPriorityQueue.remove();
                            }
                            else
                                break;
                        }

                        httpRequest.setHttpRequestManager(this);
                        //increment concurrent request count
                        updateConcurrentRequestCount(false, true);
                        httpRequest.execute();
                    }
                    //Process Normal Priority Requests - END

                    //Process Low Priority Requests - Start
                    while (concurrentRequestCount < (MAX_CONCURRENT_REQUEST_SUPPORTED - 2))
                    {
                        //dequeue the request if Low priority queue is not empty.
                        synchronized (this)
                        {
                            if (!lowPriorityQueue.isEmpty())
                            {
                                httpRequest = lowPriorityQueue.remove();
                            }
                            else
                                break;
                        }

                        httpRequest.setHttpRequestManager(this);
                        //increment concurrent request count
                        updateConcurrentRequestCount(false, true);
                        httpRequest.execute();
                    }
                    //Process Low Priority Requests - END
                    //Server Requests are Prioritized - End

                    lockSyncThread((long) 60000);
                }
                else
                {
                    // Without network nothing is dispatched; the pass repeats every 30 seconds or
                    // as soon as setNetworkAvailable wakes it.
                    lockSyncThread((long) 30000);
                }
            }
            catch (Exception e)
            {
                Logger.printError(CLASS_TAG, e);
            }
        }
    }

    /***
     * Pauses syncThread for the specified amount of time or until notify() occurs.
     * @param timeout - timeout in milliseconds
     */
    private void lockSyncThread(long timeout)
    {
        // The wait can end early through unlockSyncThread (new request, count change, network
        // back, terminate) or spuriously; the outer loop re-checks everything either way. An
        // interrupt is logged and the loop carries on.
        synchronized (threadLockObj)
        {
            try
            {
                isThreadInSleepMode = true;
                if (!isWakeUpPending)
                    threadLockObj.wait(timeout);
                isWakeUpPending = false;
            }
            catch (InterruptedException e)
            {
                Logger.printError(CLASS_TAG, e);
            }
        }
    }

    private void unlockSyncThread()
    {
        synchronized (threadLockObj)
        {
            isThreadInSleepMode = false;
            isWakeUpPending = true;
            threadLockObj.notify();
        }
    }

    /***
     * Updates current concurrentRequestCount and notifies sync thread if its asleep.
     *
     * @param reset 		- Whether to reset the count to zero, Ignores other parameter if true.
     * @param increment    - true - increment request count; false - decrement request count.
     */
    private synchronized void updateConcurrentRequestCount(boolean reset, boolean increment)
    {
        // A reset ignores increment and does not wake the thread. A decrement never goes below
        // zero, and any other change wakes a sleeping sync thread so freed slots can be filled.
        if (reset)
        {
            concurrentRequestCount = 0;
        }
        else
        {
            if (increment)
                ++concurrentRequestCount;
            else if (concurrentRequestCount > 0)
                --concurrentRequestCount;

            // notify syncThread
            if (isThreadInSleepMode)
                unlockSyncThread();
        }
    }

    @Override
    public void onRequestSuccess(final HttpRequest httpRequest) {
        updateConcurrentRequestCount(false, false);
        // Callbacks are posted to the main thread. The receiver's liveness is checked there at
        // delivery time, not when the request finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                IHttpRequestStatusReceiver statusReceiver = httpRequest.getHttpRequestStatusReceiver();
                if (statusReceiver != null)
                    statusReceiver.onRequestSuccess(httpRequest);
            }
        });
    }

    @Override
    public void onRequestFailure(final HttpRequest httpRequest, final int errorCode, final String errorMsg)
    {
        updateConcurrentRequestCount(false, false);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run()
            {
                IHttpRequestStatusReceiver statusReceiver = httpRequest.getHttpRequestStatusReceiver();
                if (statusReceiver != null) {
                    // A 401 is not passed to the receiver. The app gets a TOKEN_EXPIRE broadcast
                    // instead, and only while a live receiver exists.
                    if (errorCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
                        Intent intent = new Intent();
                        intent.setAction(TOKEN_EXPIRE_BROADCAST);
                        getContext().sendBroadcast(intent);
                    } else {
                        statusReceiver.onRequestFailure(httpRequest, errorCode, errorMsg);
                    }
                }
            }
        });
    }

    @Override
    public void onRequestProgress(final HttpRequest httpRequest, final int progress)
    {
        // Progress is dropped once the session is marked expired.
        if (httpRequest.isSessionExpired())
            return;

        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run() {
                IHttpRequestStatusReceiver statusReceiver = httpRequest.getHttpRequestStatusReceiver();

                if (statusReceiver != null)
                    statusReceiver.onRequestProgress(httpRequest, progress);
            }
        });
    }

    Context getContext() {
        return context;
    }

    String getServerBaseUrl() {
        return serverBaseUrl;
    }

    public void setServerBaseUrl(String serverBaseUrl) {
        this.serverBaseUrl = serverBaseUrl;
    }

    File getFilesDir() {
        // Null until initialize() has supplied a context.
        if(context == null) return null;

        return context.getFilesDir();
    }

    private static boolean isNetworkAvailable(Context context)
    {
        try
        {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            // Only a fully CONNECTED active network counts. CONNECTING, no active network, or any
            // exception reads as offline.
            return activeNetworkInfo != null && (activeNetworkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
        }
        catch (Exception e)
        {
            Logger.printError(CLASS_TAG, e);
        }

        return false;
    }
}
