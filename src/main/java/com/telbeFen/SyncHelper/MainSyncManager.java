/*
 * Runs one shared sync session that downloads data from a web service through a queue of requests.
 * A public startSync binds the WebService and fills webApiQueue with one of three starting lists:
 * partial, group-only or full. Once the service connects, a worker thread moves requests into
 * processedWebApiQueue and dispatches them, at most MAX_CONCURRENT_REQUEST_SUPPORTED at a time.
 * onSuccess queues follow-up requests based on the type that finished, and onFailure re-queues
 * retryable ones. The worker waits on threadLockObj, and enqueues, callbacks and a returning
 * network wake it through unlockGeneralSyncThread. When the queue is empty and nothing is in
 * flight, the run completes and the weakly held receiver is told on the main looper.
 */
package com.telbeFen.SyncHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.global.synchronization.IBackgroundSyncManager;
import com.global.synchronization.IUIDelegate;
import com.global.synchronization.IWebServiceRequestProgressDelegate;
import com.global.synchronization.WebService;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.GroupsDao;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.PayTypeGroupDao;
import com.telbeFen.Database.Setting;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.WebAPI.AuthenticateUser;
import com.telbeFen.WebAPI.DownloadAgreement;
import com.telbeFen.WebAPI.DownloadCertifiedClass;
import com.telbeFen.WebAPI.DownloadCompanyInformation;
import com.telbeFen.WebAPI.DownloadContact;
import com.telbeFen.WebAPI.DownloadDepartments;
import com.telbeFen.WebAPI.DownloadEmployee;
import com.telbeFen.WebAPI.DownloadEquipmentStatus;
import com.telbeFen.WebAPI.DownloadEquipmentType;
import com.telbeFen.WebAPI.DownloadExportFormat;
import com.telbeFen.WebAPI.DownloadExportFormatColumn;
import com.telbeFen.WebAPI.DownloadGeneralLedgerAccount;
import com.telbeFen.WebAPI.DownloadGeneralLedgerAccountManager;
import com.telbeFen.WebAPI.DownloadGeneralLedgerAccountManagerType;
import com.telbeFen.WebAPI.DownloadGroupEmployee;
import com.telbeFen.WebAPI.DownloadGroupManager;
import com.telbeFen.WebAPI.DownloadGroupManagerType;
import com.telbeFen.WebAPI.DownloadGroups;
import com.telbeFen.WebAPI.DownloadGroupsDetails;
import com.telbeFen.WebAPI.DownloadJobManageType;
import com.telbeFen.WebAPI.DownloadJobManager;
import com.telbeFen.WebAPI.DownloadJobs;
import com.telbeFen.WebAPI.DownloadLaborUnion;
import com.telbeFen.WebAPI.DownloadLaborUnionClass;
import com.telbeFen.WebAPI.DownloadLaborUnionLocal;
import com.telbeFen.WebAPI.DownloadNewLockPayPeriod;
import com.telbeFen.WebAPI.DownloadPayType;
import com.telbeFen.WebAPI.DownloadPayTypeGroup;
import com.telbeFen.WebAPI.DownloadPayTypeGroupMembership;
import com.telbeFen.WebAPI.DownloadPersonsContactInformation;
import com.telbeFen.WebAPI.DownloadPersonsTechnicianInformation;
import com.telbeFen.WebAPI.DownloadPersonsUserInformation;
import com.telbeFen.WebAPI.DownloadRevenueCode;
import com.telbeFen.WebAPI.DownloadSettings;
import com.telbeFen.WebAPI.DownloadSettingsInfo;
import com.telbeFen.WebAPI.DownloadSettingsLock;
import com.telbeFen.WebAPI.DownloadShifts;
import com.telbeFen.WebAPI.DownloadStandardCategories;
import com.telbeFen.WebAPI.DownloadStandardCostCodes;
import com.telbeFen.WebAPI.DownloadTechnician;
import com.telbeFen.WebAPI.DownloadUser;
import com.telbeFen.WebAPI.DownloadUserInformation;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Plays three roles in one object: ServiceConnection for binding WebService, IUIDelegate so
 * dispatched requests report back to onSuccess and onFailure, and progress delegate so request
 * progress can be forwarded to the registered receiver.
 */
public class MainSyncManager implements Serializable, ServiceConnection, IUIDelegate, IBackgroundSyncManager, IWebServiceRequestProgressDelegate {

  /**
   * Volatile so the double-checked locking in getInstance never hands out a partly constructed
   * instance to another thread.
   */
  private static volatile MainSyncManager ourInstance;
  /**
   * Monitor used only for the worker's wait and notify, separate from the instance monitor that
   * the synchronized callbacks hold.
   */
  private final Object threadLockObj = new Object();
  /**
   * Pending requests in FIFO order. A concurrent queue because build methods and callbacks add to
   * it from several threads while the worker removes from it.
   */
  private Queue<WebServiceRequest> webApiQueue;
  /**
   * Every request dispatched in the current run, kept for the UI list and for resetSync
   * cancelling; the worker's contains check keeps a retried request from appearing twice.
   */
  private Queue<WebServiceRequest> processedWebApiQueue;
  private WebService webService;
  /**
   * Weak, so this process-wide singleton does not keep a closed screen's delegate alive.
   */
  private WeakReference<IUIDelegate> externalReceiver;
  /**
   * Condition of the worker loop and the gate in startSync that decides whether the service must
   * be bound first.
   */
  private boolean isRunning;
  private boolean isNetworkAvailable;
  /**
   * True means the next lockGeneralSyncThread call will wait; unlockGeneralSyncThread sets it
   * false so a pending wake is not lost.
   */
  private boolean isGeneralThreadInSleepMode;
  private Thread syncThread;
  /**
   * Latest group-details request, remembered so onSuccess and onFailure can adjust its concurrency
   * when it is the only request left running.
   */
  private DownloadGroupsDetails downloadGroupsDetails;
  private WeakReference<Context> weakContext;
  /**
   * Chooses the group-only starting list and, on DownloadGroups success, the group employee and
   * manager follow-ups instead of group details.
   */
  private boolean isSyncGroupApiOnly;
  private long syncStartTime;
  private long syncEndTime;
  private static final String CLASS_TAG = "MainSyncManager";
  /**
   * With the value 3, the worker dispatches up to three requests before it sleeps, and group
   * details is handed 3 - 1 = 2 when it runs alone.
   */
  private static int MAX_CONCURRENT_REQUEST_SUPPORTED = 3;
  /**
   * Raised before each dispatch and lowered in each callback; updateRequestProcessCount keeps it
   * from going below zero.
   */
  private int concurrentRequestCount;
  private boolean isFromMainScreen;

  private MainSyncManager() {
    // Stops a second instance, for example one made by reflection, once the singleton exists.
    if (ourInstance != null) throw new RuntimeException("Use getInstance() method to get the single instance of this class.");
    if (webApiQueue == null) webApiQueue = new ConcurrentLinkedQueue<WebServiceRequest>();
    if (processedWebApiQueue == null) processedWebApiQueue = new ConcurrentLinkedQueue<WebServiceRequest>();
  }

  /**
   * Double-checked locking: the class lock is taken only while the instance is still null, so
   * later calls return without locking.
   */
  public static MainSyncManager getInstance() {
    if (ourInstance == null) {
      synchronized (MainSyncManager.class) {
        if (ourInstance == null) ourInstance = new MainSyncManager();
      }
    }
    return ourInstance;
  }

  /**
   * Keeps the single instance when the object is deserialized.
   * @return instance
   */
  protected MainSyncManager readResolve() {
    // Any deserialized copy is replaced by the process singleton, so its own queues are never
    // used.
    return getInstance();
  }


  /**
   * On the first call it stores the context, binds the service and builds the list; the worker
   * starts only later, in onServiceConnected. On later calls while running, an empty queue
   * triggers a fresh list, and a non-empty queue only wakes a sleeping worker. The new flags are
   * stored in both cases, so they also steer the follow-ups that onSuccess adds for requests
   * already queued.
   */
  public void startSync(Context context, boolean isSyncGroupApiOnly, boolean isFromMainScreen) {
      this.isSyncGroupApiOnly = isSyncGroupApiOnly;
      this.isFromMainScreen = isFromMainScreen;
      weakContext = new WeakReference<Context>(context);
      if (isRunning == false) {
        isRunning = true;
        syncEndTime = 0;
        Intent intent = new Intent(context, WebService.class);
        // Bound through the application context so the binding does not depend on the calling
        // screen; BIND_AUTO_CREATE creates the service when it is not running.
        context.getApplicationContext().bindService(intent, this,Context.BIND_AUTO_CREATE);
        // Fills the queue before the service is connected; nothing is dispatched until
        // onServiceConnected starts the worker.
        startSync();
      } else {
        if(webApiQueue.isEmpty()) {
          processedWebApiQueue.clear();
          startSync();
        } else if (isGeneralThreadInSleepMode) unlockGeneralSyncThread();
      }
  }

  /**
   * isFromMainScreen takes priority over isSyncGroupApiOnly, and the full list is the fallback.
   * Synchronized with the callbacks, so a list is never built while a callback is adding
   * follow-ups.
   */
  private synchronized void startSync(){
    processedWebApiQueue.clear();
    syncStartTime = DateConversion.getCurrentDate();
    // Persisted because addPayTypeGroupMembershipRequest reads it back to select only the pay type
    // groups stored during this run.
    AppPref.getInstance().setLongValue("SyncStartUpTime",syncStartTime);
    if(isFromMainScreen) buildRequestListForPartialSync();
    else if (isSyncGroupApiOnly) buildRequestListForGroupSync();
    else buildRequestListForFullSync();
    // Wakes the worker so the new list is dispatched at once rather than after its current timed
    // wait.
    unlockGeneralSyncThread();
  }
  public void stopSync() {
    // Unbinds only while running and while the context is still reachable through the weak
    // reference.
    if (isRunning && weakContext != null && weakContext.get() != null) weakContext.get().getApplicationContext().unbindService(this);
    isRunning = false;
    // Wakes a waiting worker so its loop re-checks isRunning, which is now false, and exits
    // instead of sleeping out its timeout.
    if (isGeneralThreadInSleepMode) {
        unlockGeneralSyncThread();
        isGeneralThreadInSleepMode = true;
    }
  }

  /**
   * Cancels the processed requests and clears the queues.
   * @param isAbort also clears pending requests
   * @return true when no request is running
   */
  public boolean resetSync(boolean isAbort){
    // Marks every processed request as cancelled, including ones that already finished.
    for (WebServiceRequest wr : processedWebApiQueue) {
      wr.setCanceled(true);
    }
    if(isAbort) {
      webApiQueue.clear();
      processedWebApiQueue.clear();
    } else if (webApiQueue.size() == 0) processedWebApiQueue.clear();
    // Lowers the in-flight count by one, so the result is true only when at most one request was
    // running: with one running the count goes 1 to 0 and true is returned, with two it goes 2 to
    // 1 and false is returned.
    updateRequestProcessCount(true,false);

    return concurrentRequestCount == 0;
  }

  public long getSyncTime(){
    // Difference of two DateConversion.getCurrentDate values; syncEndTime is set only when a run
    // completes with an empty queue and nothing in flight.
    return (syncEndTime - syncStartTime);
  }

  public boolean isNetworkAvailable() {
    return isNetworkAvailable;
  }

  public void setNetworkAvailable(boolean isNetAvailable) {
    try {
      // Only a change from unavailable to available wakes the worker. Losing the network just
      // stores false, and the worker then falls into half-minute waits.
      if (isNetworkAvailable == false && isNetAvailable == true) {
        isNetworkAvailable = true;
        if (isGeneralThreadInSleepMode) unlockGeneralSyncThread();
      } else isNetworkAvailable = isNetAvailable;
    } catch(Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG,ex);
    }
  }

  public void registerReceiver(IUIDelegate receiver) {
    // Replaces any earlier receiver; only one is notified at a time.
    externalReceiver = new WeakReference<>(receiver);
  }

  public void unregisterReceiver() {
  }

  public void clearProcessedQueue() {
    // Leaves the list intact while requests are still pending, so a screen cannot empty it
    // mid-run.
    if (webApiQueue.isEmpty()) processedWebApiQueue.clear();
  }

  /**
   * Used by the retry path in onFailure; the wake makes the worker pick up the request without
   * waiting for its timeout.
   */
  private void addWebAPI(WebServiceRequest wsRequest) {
    webApiQueue.add(wsRequest);
    unlockGeneralSyncThread();
  }

  /**
   * Hands out the live queue itself, so callers see requests being added during the run.
   */
  public Queue<WebServiceRequest> getProcessedWebApiQueue() { return processedWebApiQueue; }

  @Override
  public void onServiceConnected(ComponentName name, IBinder binder) {
    // Casts the binder to WebService's own binder type; the connected service is what the worker
    // dispatches through.
    webService = ((WebService.WebServiceBinder) binder).getService();
    // Takes a first network reading at connect time; afterwards only setNetworkAvailable changes
    // it.
    isNetworkAvailable = weakContext != null && Utility.isNetworkAvailable(weakContext.get());
    startSyncThread();
  }

  @Override
  public void onServiceDisconnected(ComponentName componentName) {
    webService = null;
  }

  private void notifyApiStartToUI(final WebServiceRequest webRequest) {
    // Progress 0 together with an onSuccess call carrying a null tag signals to the receiver that
    // the request has started.
    webRequest.setRequestProgress(0);
    Handler mainThread = new Handler(Looper.getMainLooper());
    // Posted to the main looper because the receiver is a UI object. Whether it is live is checked
    // when the runnable runs, not when it is posted.
    mainThread.post(new Runnable() {
      @Override
      public void run() {
        if (externalReceiver != null && Utility.isUIDelegateLive(externalReceiver.get()))
          externalReceiver.get().onSuccess(webRequest, null);
      }
    });
  }

  private void notifyApiSuccessToUI(final WebServiceRequest webRequest, final Object tag) {
    Handler mainThread = new Handler(Looper.getMainLooper());
    mainThread.post(new Runnable() {
      @Override
      public void run() {
        if (externalReceiver != null && Utility.isUIDelegateLive(externalReceiver.get()))
          externalReceiver.get().onSuccess(webRequest, tag);
      }
    });
  }

  private void notifyApiFailureToUI(final WebServiceRequest webRequest, final Object tag, final String errorMessage) {
    Handler mainThread = new Handler(Looper.getMainLooper());
    mainThread.post(new Runnable() {
      @Override
      public void run() {
        if (externalReceiver != null && Utility.isUIDelegateLive(externalReceiver.get()))
          externalReceiver.get().onFailure(webRequest, tag, errorMessage);
      }
    });
  }

  /**
   * Progress reaches only receivers that also implement IWebServiceRequestProgressDelegate; others
   * get start, success and failure calls only.
   */
  private void notifyApiProgressToUI(final WebServiceRequest webRequest, final int requestProgress) {
    Handler mainThread = new Handler(Looper.getMainLooper());
    mainThread.post(new Runnable() {
      @Override
      public void run() {
        if (externalReceiver != null && Utility.isUIDelegateLive(externalReceiver.get()) && externalReceiver.get() instanceof IWebServiceRequestProgressDelegate) {
          ((IWebServiceRequestProgressDelegate) externalReceiver.get()).onWebServiceRequestProgressUpdate(webRequest, requestProgress);
        }
      }
    });
  }

  @Override
  public synchronized void onSuccess(WebServiceRequest request, Object passThroughData) {
    if (request instanceof AuthenticateUser) {
      try {
        // Re-registers the device with remote payroll after a successful login, then stores the
        // credentials for later reuse.
        BackgroundSyncManager.getInstance().unregisterDeviceFromRemotePayroll(true);
        BackgroundSyncManager.getInstance().registerDeviceWithRemotePayroll(weakContext.get());
        saveCredentials((AuthenticateUser) request);
      } catch (Exception ex) {
        LogUtility.printErrorMessage(CLASS_TAG,ex);
      }
      return;
    }
    if (!request.isFromBackground() && !request.isSkipFromUIUpdate()) notifyApiSuccessToUI(request, passThroughData);
    request.setStatus("Finished");
    request.setRequestProgress(100);
    // Follow-up chain: user information leads to settings info, which leads to setting values and
    // setting locks; setting values lead to export formats, which lead to export format columns.
    if (request instanceof DownloadUserInformation) {
      addSettingInfoRequest();
    }
    if (request instanceof DownloadSettingsInfo) {
      addSettingValueRequest();
      addSettingLockRequest();
    }
    // Follow-ups are added straight to the queue without a wake; the unlock at the end of this
    // method covers them because the queue is then non-empty.
    if (request instanceof DownloadSettings) {
      DownloadExportFormat downloadExportFormat = new DownloadExportFormat(getApplicationWeakContext());
      webApiQueue.add(downloadExportFormat);
    }
    if (request instanceof DownloadExportFormat) {
      // The export format key is kept in this setting, and the column request is skipped when the
      // setting is missing or its value is empty.
      Setting setting = DaoHelper.getInstance().getSetting("7908635d-f396-4f53-91bb-a43001132b52");
      if(setting != null && !Utility.isEmpty(setting.getEffectiveValue())){
        DownloadExportFormatColumn downloadExportFormatColumn = new DownloadExportFormatColumn(getApplicationWeakContext());
        downloadExportFormatColumn.setExportFormatServerKey(setting.getEffectiveValue());
        webApiQueue.add(downloadExportFormatColumn);
      }
    }
    // User leads to employee. Employee leads to person, contact and technician downloads, and
    // those lead to the matching persons-information downloads.
    if (request instanceof DownloadUser) {
      addEmployeeRequest();
    }
    if (request instanceof DownloadEmployee) {
      // A main-screen partial run also queues employees, but this branch keeps it from fanning out
      // into person, contact and technician downloads.
      if (!isFromMainScreen) {
        DownloadPersonsUserInformation downloadPersonsUserInformation = new DownloadPersonsUserInformation(getApplicationWeakContext());
        downloadPersonsUserInformation.setTake(10000);
        webApiQueue.add(downloadPersonsUserInformation);

        DownloadContact downloadContact = new DownloadContact(getApplicationWeakContext());
        downloadContact.setVersion(RemotePayrollHelper.getMaxVersion("CONTACT"));
        webApiQueue.add(downloadContact);

        DownloadTechnician downloadTechnician = new DownloadTechnician(getApplicationWeakContext());
        downloadTechnician.setVersion(RemotePayrollHelper.getMaxVersion("TECHNICIAN"));
        webApiQueue.add(downloadTechnician);
      }
    }
    if (request instanceof DownloadContact) {
      DownloadPersonsContactInformation downloadPersonsContactInformation = new DownloadPersonsContactInformation(getApplicationWeakContext());
      downloadPersonsContactInformation.setTake(10000);
      webApiQueue.add(downloadPersonsContactInformation);
    }
    if (request instanceof DownloadTechnician) {
      DownloadPersonsTechnicianInformation downloadPersonsTechnicianInformation = new DownloadPersonsTechnicianInformation(getApplicationWeakContext());
      downloadPersonsTechnicianInformation.setTake(10000);
      webApiQueue.add(downloadPersonsTechnicianInformation);
    }

    // Pay type leads to pay type group, which leads to membership. Jobs and general ledger
    // accounts each lead to a manager type and then a manager. Labor union leads to local and then
    // class.
    if (request instanceof DownloadPayType) {

      DownloadPayTypeGroup downloadPayTypeGroup = new DownloadPayTypeGroup(getApplicationWeakContext());
      webApiQueue.add(downloadPayTypeGroup);

    }
    if (request instanceof DownloadPayTypeGroup) {
      addPayTypeGroupMembershipRequest();
    }
    if(request instanceof DownloadJobs){
      DownloadJobManageType downloadJobManageType = new DownloadJobManageType(getApplicationWeakContext());
      webApiQueue.add(downloadJobManageType);
    }
    if(request instanceof DownloadJobManageType){
      DownloadJobManager downloadJobManager = new DownloadJobManager(getApplicationWeakContext());
      webApiQueue.add(downloadJobManager);
    }
    if(request instanceof DownloadGeneralLedgerAccount){
      DownloadGeneralLedgerAccountManagerType downloadGeneralLedgerAccountManagerType = new DownloadGeneralLedgerAccountManagerType(getApplicationWeakContext());
      webApiQueue.add(downloadGeneralLedgerAccountManagerType);
    }
    if(request instanceof DownloadGeneralLedgerAccountManagerType){
      DownloadGeneralLedgerAccountManager DownloadGeneralLedgerAccountManager = new DownloadGeneralLedgerAccountManager(getApplicationWeakContext());
      webApiQueue.add(DownloadGeneralLedgerAccountManager);
    }
    if(request instanceof DownloadLaborUnion){
      DownloadLaborUnionLocal downloadLaborUnionLocal = new DownloadLaborUnionLocal(getApplicationWeakContext());
      downloadLaborUnionLocal.setVersion(RemotePayrollHelper.getMaxVersion("LABOR_UNION_LOCAL"));
      webApiQueue.add(downloadLaborUnionLocal);
    }
    if(request instanceof DownloadLaborUnionLocal){
      DownloadLaborUnionClass DownloadLaborUnionClass = new DownloadLaborUnionClass(getApplicationWeakContext());
      DownloadLaborUnionClass.setVersion(RemotePayrollHelper.getMaxVersion("LABOR_UNION_CLASS"));
      webApiQueue.add(DownloadLaborUnionClass);
    }
    // Group-only runs fetch group employees and managers; the other runs fetch group details for
    // the locally stored groups.
    if (request instanceof DownloadGroups) {
      if (isSyncGroupApiOnly) {
        addGroupEmployeeRequest();
        addGroupManagerRequest();
      } else addGroupInformationRequest();
    }
    // Lowered only after the follow-ups are queued, so the empty-queue check below cannot declare
    // the run complete while a chain still has work.
    updateRequestProcessCount(false,false);
    if (webApiQueue.isEmpty()) {
      // If group details is the single request still in flight and nothing is queued, it receives
      // 3 - 1 = 2. This count already excludes the request that just finished.
      if(concurrentRequestCount == 1 && downloadGroupsDetails != null) {
        downloadGroupsDetails.setConcurrentRequestCount(MAX_CONCURRENT_REQUEST_SUPPORTED - 1);
      }
      // The run completes only when no request is queued and none is in flight. Without a live
      // receiver the processed list is cleared, the first sync is marked and a toast is shown
      // through the stored context.
      if(concurrentRequestCount == 0) {
        syncEndTime = DateConversion.getCurrentDate();
        onSyncComplete();
        if(externalReceiver == null || !Utility.isUIDelegateLive(externalReceiver.get())) {
          processedWebApiQueue.clear();
          RemotePayrollHelper.getInstance().markFirstSyncCompleted();
          Utility.showMessage(weakContext.get(), weakContext.get().getString(R.string.sync_complete_msg));
        }
      }
    } else if (isGeneralThreadInSleepMode) unlockGeneralSyncThread();
  }

  @Override
  public synchronized void onFailure(WebServiceRequest request, Object passThroughData, String errorMessage) {
    // Authentication failures are ignored here and leave the in-flight count unchanged, matching
    // the success path.
    if (request instanceof AuthenticateUser) return;
    if (!request.isFromBackground() && !request.isSkipFromUIUpdate()) notifyApiFailureToUI(request, passThroughData, errorMessage);
    // Retried only when a response code exists, it is not 400 and fewer than three attempts were
    // made. For example, a 500 on attempt 2 is re-queued, while a 400 or a missing code fails at
    // once.
    if (request.getResponseCode() != null && request.getResponseCode().getStatusCode() != 400 && request.getTotalAttempt()  < 3) {
      // The re-queued request is already in processedWebApiQueue, so the worker does not list it
      // again or send a second start notice.
      addWebAPI(request);
    } else {
      request.setRequestProgress(100);
      request.setStatus("Failed");
      request.setIsAPISuccess(false);
    }

    updateRequestProcessCount(false,false);

    // Same completion test as onSuccess, except that the processed list is always cleared and no
    // toast is shown.
    if (webApiQueue.isEmpty()) {
      if(concurrentRequestCount == 1 && downloadGroupsDetails != null) {
        downloadGroupsDetails.setConcurrentRequestCount(MAX_CONCURRENT_REQUEST_SUPPORTED - 1);
      }
      if(concurrentRequestCount == 0) {
        syncEndTime = DateConversion.getCurrentDate();
        onSyncComplete();
        processedWebApiQueue.clear();
      }
    } else if (isGeneralThreadInSleepMode) unlockGeneralSyncThread();
  }

  @Override
  public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int requestProgress) {
    // Stores the value on the request first, so a UI that reads the processed queue sees it even
    // when no receiver is registered.
    webServiceRequest.setRequestProgress(requestProgress);
    notifyApiProgressToUI(webServiceRequest, requestProgress);
  }

  @Override
  public WeakReference<Context> getApplicationWeakContext() {
    return weakContext;
  }

  /**
   * A thread is created only when none is alive. While syncThread is alive, later calls start no
   * new thread.
   */
  private void startSyncThread() {
    try {
      // Set here as well, because the worker loop exits at once if the flag is false.
      isRunning = true;
      // Reconnecting the service while the worker is alive starts no second thread.
      if (syncThread == null || !syncThread.isAlive()) {
        syncThread = new Thread(new Runnable() {
          @Override
          public void run() {
            generalSyncProcedure();
          }
        });
        syncThread.start();
      }
    } catch (OutOfMemoryError e) {
      LogUtility.printErrorMessage(CLASS_TAG, e);
    } catch (Exception e) {
      e.printStackTrace();
      LogUtility.printErrorMessage(CLASS_TAG, e);
    }
  }

  /**
   * Runs until isRunning is false. With the network up it dispatches until three requests are in
   * flight or the queue is empty, then waits up to a minute. With the network down it waits half a
   * minute. Exceptions are logged and the loop goes on.
   */
  private void generalSyncProcedure() {
    while (isRunning) {
      try {
        System.gc();
        if (isNetworkAvailable) {
          while (concurrentRequestCount < MAX_CONCURRENT_REQUEST_SUPPORTED && !webApiQueue.isEmpty()) {
            WebServiceRequest wsRequest = webApiQueue.remove();
            if(!processedWebApiQueue.contains(wsRequest)) {
              processedWebApiQueue.add(wsRequest);
              notifyApiStartToUI(wsRequest);
            }
            // Points the request's callbacks at this manager so its outcome reaches onSuccess or
            // onFailure, including after a retry.
            wsRequest.setUiDelegate(this);
            // Raised before dispatch: a request may finish, and its callback lower it, before this thread runs on.
            updateRequestProcessCount(false,true);
            // Group details is started through its own startGroupSync with the service attached at
            // dispatch time, rather than through initRequest.
            if(wsRequest instanceof DownloadGroupsDetails) {
              ((DownloadGroupsDetails)wsRequest).setWebService(webService);
              ((DownloadGroupsDetails)wsRequest).startGroupSync();
            }
            else {
              webService.initRequest(wsRequest);
            }
          }
          lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE);
        } else {
          lockGeneralSyncThread(AppConstants.MILLI_SECONDS_FOR_A_MINUTE / 2);
        }
      } catch (Exception ex) {
        LogUtility.printErrorMessage(CLASS_TAG,ex);
      }
    }
  }

  /**
   * Synchronized on the instance, the same monitor as the callbacks; a decrement at zero leaves
   * the count at zero, so extra callbacks cannot make it negative.
   */
  private synchronized void updateRequestProcessCount(boolean isReset, boolean isAdd){
    if(isAdd) concurrentRequestCount++;
    else if (concurrentRequestCount > 0) concurrentRequestCount--;
  }

  private void lockGeneralSyncThread(long milliSec) {
    synchronized (threadLockObj) {
      try {
        // The wait has a timeout, so the loop re-checks the network flag and the queue even when
        // no notify arrives. A notify sent while the thread was not waiting skips the next wait.
        if (isGeneralThreadInSleepMode) threadLockObj.wait(milliSec);
        // Set after every wait or skipped wait, so the next pass waits unless an unlock arrives
        // first.
        isGeneralThreadInSleepMode = true;
      } catch (InterruptedException e) {
        LogUtility.printErrorMessage(CLASS_TAG,e);
      }
    }
  }

  private void unlockGeneralSyncThread() {
    synchronized (threadLockObj) {
      isGeneralThreadInSleepMode = false;
      // notify wakes the one worker thread if it is waiting; otherwise the cleared flag makes its
      // next wait be skipped.
      threadLockObj.notify();
    }
  }

  //region request preparation and completion
  private void initAuthRequest() {
    // Reads the credentials that saveCredentials stored under the same keys, and sends the login
    // directly through webService, outside the queue and the in-flight count, so the service must
    // already be connected.
    AppPref appPref = AppPref.getInstance();
    String identifier = appPref.getValue("CurrentSyncIdentifier");
    String userName = appPref.getValue("CurrentSyncUserName");
    String password = appPref.getValue("CurrentSyncPassword");
    AuthenticateUser authenticateUserRequest = new AuthenticateUser(getApplicationWeakContext());
    authenticateUserRequest.setIdentifier(identifier);
    authenticateUserRequest.setUserName(userName);
    authenticateUserRequest.setPassword(password);
    authenticateUserRequest.setUiDelegate(this);
    webService.initRequest(authenticateUserRequest);
  }

  /**
   * Queue order is dispatch order, three at a time. Each versioned request carries the highest
   * version stored locally for its entity key, read through RemotePayrollHelper.getMaxVersion.
   */
  private void buildRequestListForFullSync() {
    // startSync has already set the start time, so this assignment runs only when that value is 0.
    if (syncStartTime == 0) syncStartTime = DateConversion.getCurrentDate();

    DownloadUserInformation downloadUserInformation = new DownloadUserInformation(getApplicationWeakContext());
    webApiQueue.add(downloadUserInformation);

    DownloadCompanyInformation downloadCompanyInformation = new DownloadCompanyInformation(getApplicationWeakContext());
    webApiQueue.add(downloadCompanyInformation);

    addPayPeriodLockRequest();

    DownloadUser downloadUser = new DownloadUser(getApplicationWeakContext());
    downloadUser.setVersion(RemotePayrollHelper.getMaxVersion("USER"));
    webApiQueue.add(downloadUser);

    DownloadGroupManagerType downloadGroupManagerType = new DownloadGroupManagerType(getApplicationWeakContext());
    webApiQueue.add(downloadGroupManagerType);

    DownloadPayType downloadPayType = new DownloadPayType(getApplicationWeakContext());
    downloadPayType.setVersion(RemotePayrollHelper.getMaxVersion("PAY_TYPE"));
    webApiQueue.add(downloadPayType);

    DownloadJobs downloadJobs = new DownloadJobs(getApplicationWeakContext());
    downloadJobs.setAccessibleOnly(false);
    downloadJobs.setVersion(RemotePayrollHelper.getMaxVersion("JOB"));
    webApiQueue.add(downloadJobs);

    DownloadGeneralLedgerAccount downloadGeneralLedgerAccount = new DownloadGeneralLedgerAccount(getApplicationWeakContext());
    downloadGeneralLedgerAccount.setVersion(RemotePayrollHelper.getMaxVersion("GENERAL_LEDGER_ACCOUNT"));
    webApiQueue.add(downloadGeneralLedgerAccount);

    DownloadLaborUnion downloadLaborUnion = new DownloadLaborUnion(getApplicationWeakContext());
    downloadLaborUnion.setVersion(RemotePayrollHelper.getMaxVersion("LABOR_UNION"));
    webApiQueue.add(downloadLaborUnion);

    DownloadStandardCostCodes downloadStandardCostCodes = new DownloadStandardCostCodes(getApplicationWeakContext());
    downloadStandardCostCodes.setVersion(RemotePayrollHelper.getMaxVersion("STANDARD_COST_CODE"));
    webApiQueue.add(downloadStandardCostCodes);

    DownloadStandardCategories downloadStandardCategories = new DownloadStandardCategories(getApplicationWeakContext());
    downloadStandardCategories.setVersion(RemotePayrollHelper.getMaxVersion("STANDARD_CATEGORY"));
    webApiQueue.add(downloadStandardCategories);

    DownloadCertifiedClass downloadCertifiedClass = new DownloadCertifiedClass(getApplicationWeakContext());
    downloadCertifiedClass.setVersion(RemotePayrollHelper.getMaxVersion("CERTIFIED_CLASS"));
    webApiQueue.add(downloadCertifiedClass);

    DownloadDepartments downloadDepartments = new DownloadDepartments(getApplicationWeakContext());
    downloadDepartments.setVersion(RemotePayrollHelper.getMaxVersion("DEPARTMENT"));
    webApiQueue.add(downloadDepartments);

    DownloadShifts downloadShifts = new DownloadShifts(getApplicationWeakContext());
    downloadShifts.setVersion(RemotePayrollHelper.getMaxVersion("SHIFT"));
    webApiQueue.add(downloadShifts);

    DownloadRevenueCode downloadRevenueCode = new DownloadRevenueCode(getApplicationWeakContext());
    downloadRevenueCode.setVersion(RemotePayrollHelper.getMaxVersion("REVENUE_CODE"));
    webApiQueue.add(downloadRevenueCode);

    DownloadEquipmentType downloadEquipmentType = new DownloadEquipmentType(getApplicationWeakContext());
    downloadEquipmentType.setVersion(RemotePayrollHelper.getMaxVersion("EQUIPMENT_TYPE"));
    webApiQueue.add(downloadEquipmentType);

    DownloadEquipmentStatus downloadEquipmentStatus = new DownloadEquipmentStatus(getApplicationWeakContext());
    downloadEquipmentStatus.setVersion(RemotePayrollHelper.getMaxVersion("EQUIPMENT_STATUS"));
    webApiQueue.add(downloadEquipmentStatus);

    DownloadAgreement downloadAgreement = new DownloadAgreement(getApplicationWeakContext());
    downloadAgreement.setVersion(RemotePayrollHelper.getMaxVersion("AGREEMENT"));
    webApiQueue.add(downloadAgreement);

    // Queued last; its success adds the group-details request, which is built from the groups
    // stored locally at that moment.
    DownloadGroups downloadGroups = new DownloadGroups(getApplicationWeakContext());
    downloadGroups.setVersion(RemotePayrollHelper.getMaxVersion("GROUPS"));
    webApiQueue.add(downloadGroups);
  }

  /**
   * Only groups and the pay period lock are queued up front; DownloadGroups success then adds
   * group employees and group managers, because isSyncGroupApiOnly is set.
   */
  private void buildRequestListForGroupSync() {
    if (syncStartTime == 0)
      syncStartTime = DateConversion.getCurrentDate();

    DownloadGroups downloadGroups = new DownloadGroups(getApplicationWeakContext());
    downloadGroups.setVersion(RemotePayrollHelper.getMaxVersion("GROUPS"));
    webApiQueue.add(downloadGroups);

    addPayPeriodLockRequest();
  }

  /**
   * A smaller list for the main screen: settings (which chain further), employees without person
   * fan-out, the pay period lock, job and ledger managers, and group details from stored groups.
   */
  private void buildRequestListForPartialSync() {
    addSettingInfoRequest();
    addEmployeeRequest();
    addPayPeriodLockRequest();

    DownloadJobManager downloadJobManager = new DownloadJobManager(getApplicationWeakContext());
    webApiQueue.add(downloadJobManager);

    DownloadGeneralLedgerAccountManager DownloadGeneralLedgerAccountManager = new DownloadGeneralLedgerAccountManager(getApplicationWeakContext());
    webApiQueue.add(DownloadGeneralLedgerAccountManager);

    addGroupInformationRequest();
  }

  private void onSyncComplete() {
    try {
      // A success call with a null request is the completion signal sent to the receiver.
      notifyApiSuccessToUI(null, null);
      RemotePayrollHelper.getInstance().registerDeviceWithPayroll();
      // Without a live receiver, the first sync is marked here, since no screen is present to do
      // it.
      if((externalReceiver == null || !Utility.isUIDelegateLive(externalReceiver.get())) && !RemotePayrollHelper.getInstance().isFirstSyncCompleted()) {
        RemotePayrollHelper.getInstance().markFirstSyncCompleted();
      }
      // Uses the weakly held context, which may already be cleared; any exception in these steps
      // is logged and completion still counts as done.
      RemotePayrollHelper.getInstance().initialize(weakContext.get());
    } catch (Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG,ex);
    }
  }

  private void saveCredentials(AuthenticateUser authenticateUserRequest) {
    AppPref appPref = AppPref.getInstance();
    // Uses the same three keys initAuthRequest reads, so the next authentication reuses these
    // values.
    appPref.setValue("CurrentSyncIdentifier", authenticateUserRequest.getIdentifier());
    appPref.setValue("CurrentSyncUserName", authenticateUserRequest.getUserName());
    appPref.setValue("CurrentSyncPassword", authenticateUserRequest.getPassword());
  }

  //endregion

  //region Request Preparation For Sync Temp
  private void addSettingInfoRequest() {
    // The user key comes from preferences, and the settings-info version comes from the local
    // maximum stored for SETTING.
    String userServerKey = AppPref.getInstance().getValue("UserServerKey");
    DownloadSettingsInfo downloadSettingsInfo = new DownloadSettingsInfo(getApplicationWeakContext());
    downloadSettingsInfo.setApplicationId("cf220715-0df8-e311-8cf0-000c29a46b2e");
    downloadSettingsInfo.setUserId(userServerKey);
    downloadSettingsInfo.setIncludeAncestors(true);
    downloadSettingsInfo.setVersion(RemotePayrollHelper.getMaxVersion("SETTING"));
    webApiQueue.add(downloadSettingsInfo);
  }

  private void addSettingValueRequest() {
    String userServerKey = AppPref.getInstance().getValue("UserServerKey");
    // Unlike most requests, the version for setting values comes from a value kept in preferences,
    // not from getMaxVersion.
    int maxVersion = AppPref.getInstance().getIntValue("SettingValueMaxVersion");
    DownloadSettings downloadSettings = new DownloadSettings(getApplicationWeakContext());
    downloadSettings.setApplicationId("cf220715-0df8-e311-8cf0-000c29a46b2e");
    downloadSettings.setUserId(userServerKey);
    downloadSettings.setIncludeAncestors(true);
    downloadSettings.setVersion(maxVersion);
    webApiQueue.add(downloadSettings);
  }

  private void addSettingLockRequest() {
    String userServerKey = AppPref.getInstance().getValue("UserServerKey");
    int maxVersion = AppPref.getInstance().getIntValue("SettingLockMaxVersion");
    DownloadSettingsLock downloadSettingsLock = new DownloadSettingsLock(getApplicationWeakContext());
    downloadSettingsLock.setApplicationId("cf220715-0df8-e311-8cf0-000c29a46b2e");
    downloadSettingsLock.setUserId(userServerKey);
    downloadSettingsLock.setIncludeAncestors(true);
    downloadSettingsLock.setVersion(maxVersion);
    webApiQueue.add(downloadSettingsLock);
  }

  private void addPayPeriodLockRequest() {
    DownloadNewLockPayPeriod downloadNewLockPayPeriod = new DownloadNewLockPayPeriod(getApplicationWeakContext());
    long startDate;
    long endDate;
    String tempEndDate = AppPref.getInstance().getValue("CurrentSelectedPeriodEndDate");
    // With no selected period stored, the window ends at the end of the day returned as the
    // current period's end date; otherwise it ends at RemotePayrollHelper's period end.
    if(Utility.isEmpty(tempEndDate)) {
      startDate = DateConversion.getCurrentDate();
      endDate = DateConversion.getPeriodEndDate(startDate);
      endDate = DateConversion.getDayEndTime(endDate);
    } else {
      endDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
    }
    // The start value computed above is replaced here. For an end date E, the start is E shifted
    // by -100 days and then one more day earlier, about 101 days back when getDateForDays shifts
    // by whole days.
    startDate = DateConversion.getDateForDays(endDate, -100) - AppConstants.MILLI_SECONDS_FOR_A_DAY;
    downloadNewLockPayPeriod.setStartDate(startDate);
    downloadNewLockPayPeriod.setEndDate(endDate);
    webApiQueue.add(downloadNewLockPayPeriod);
  }

  private void addEmployeeRequest() {
    DownloadEmployee downloadEmployee = new DownloadEmployee(getApplicationWeakContext());
    downloadEmployee.setVersion(RemotePayrollHelper.getMaxVersion("EMPLOYEE"));
    webApiQueue.add(downloadEmployee);
  }

  private void addPayTypeGroupMembershipRequest() {
    try {
      // Reads the start time that startSync persisted, so only active, unarchived groups whose
      // LastSyncedOn is after this run began are included.
      long startTime = AppPref.getInstance().getLongValue("SyncStartUpTime");
      List<PayTypeGroup> payTypeGroupList = DaoHelper.getInstance().getDaoSession().getPayTypeGroupDao().queryBuilder()
              .where(PayTypeGroupDao.Properties.IsActive.eq("TRUE"),
                      PayTypeGroupDao.Properties.IsArchived.eq("FALSE"),
                    PayTypeGroupDao.Properties.LastSyncedOn.gt(startTime)).list();
      // No membership request is queued when no group matches, and a query exception is logged, so
      // the pay type chain simply ends there.
      if (payTypeGroupList != null && !payTypeGroupList.isEmpty()) {
        DownloadPayTypeGroupMembership downloadPayTypeGroupMembership = new DownloadPayTypeGroupMembership(getApplicationWeakContext());
        downloadPayTypeGroupMembership.setPayTypeGroupList(payTypeGroupList);
        webApiQueue.add(downloadPayTypeGroupMembership);
      }
    } catch(Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG,ex);
    }
  }

  private void addGroupInformationRequest() {
    try {
      // Only active, unarchived groups are sent; with none found, no group-details request is
      // queued and the field keeps its earlier value.
      List<Groups> groupsList = DaoHelper.getInstance().getDaoSession().getGroupsDao().queryBuilder()
              .where(GroupsDao.Properties.IsActive.eq("TRUE"),
                      GroupsDao.Properties.IsArchived.eq("FALSE")).list();
      if (groupsList != null && !groupsList.isEmpty()) {
        downloadGroupsDetails = new DownloadGroupsDetails(getApplicationWeakContext());
        // The service may still be null when the list is built before binding completes; the
        // worker attaches the current service again just before dispatch.
        downloadGroupsDetails.setWebService(webService);
        downloadGroupsDetails.setGroupList(groupsList);
        webApiQueue.add(downloadGroupsDetails);
      }
    } catch(Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG,ex);
    }
  }

  private void addGroupEmployeeRequest() {
    try {
      List<Groups> groupsList = DaoHelper.getInstance().getDaoSession().getGroupsDao().queryBuilder()
              .where(GroupsDao.Properties.IsActive.eq("TRUE"),
                      GroupsDao.Properties.IsArchived.eq("FALSE")).list();
      // Group employees are fetched only for the active, unarchived groups stored locally, and no
      // request is queued when there are none.
      if (groupsList != null && !groupsList.isEmpty()) {
        DownloadGroupEmployee downloadGroupEmployee = new DownloadGroupEmployee(getApplicationWeakContext());
        downloadGroupEmployee.setGroupsList(groupsList);
        webApiQueue.add(downloadGroupEmployee);
      }
    } catch(Exception ex) {
      LogUtility.printErrorMessage(CLASS_TAG,ex);
    }
  }

  private void addGroupManagerRequest() {
    // Queued on every DownloadGroups success in group-only mode, with no version or group filter.
    DownloadGroupManager downloadGroupManager = new DownloadGroupManager(getApplicationWeakContext());
    webApiQueue.add(downloadGroupManager);
  }

  //endregion
}
