/*
 * Coordinates downloading one employee's time card and time entries for a pay period as a single
 * operation, and reports one combined success or failure to a UI delegate. Callers configure the
 * shared instance through its setters, and execute then starts up to two downloads through
 * RemotePayrollHelper and registers this object with BackgroundSyncManager to receive their
 * callbacks. Both onSuccess and onFailure count down the requests in progress. When the count
 * reaches zero, the receiver is handed back to the UI delegate and the combined result is
 * forwarded. Callbacks for any other request are passed straight through to the delegate.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBackgroundSyncManager;
import com.global.synchronization.IUIDelegate;
import com.global.synchronization.WebServiceRequest;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.SyncHelper.BackgroundSyncManager;

import java.lang.ref.WeakReference;

public class DownloadWeeklyTimeCardWithTime implements IUIDelegate, IBackgroundSyncManager {

    /**
     * The single instance is created eagerly and shared by every caller, so settings from one use
     * carry over to the next unless they are overwritten or initialize is called again.
     */
    private static DownloadWeeklyTimeCardWithTime ourInstance = new DownloadWeeklyTimeCardWithTime();
    /**
     * Counts downloads that have been started and not yet answered; it returns to zero only once
     * each started request has called back once.
     */
    private int totalRequestInProgress = 0;
    private IUIDelegate uiDelegate;
    private Employee employee;
    private long groupId;
    private long periodStartDate;
    private long periodEndDate;
    private boolean canDownloadTimeCard;
    private boolean canDownloadTime;
    /**
     * Remembers a failure seen while other downloads were still pending, so that the last callback
     * can report the whole operation as failed with this saved message.
     */
    private boolean hasFailedRequest;
    private String failedErrorMessage;

    private DownloadWeeklyTimeCardWithTime() {
        initialize();
    }

    public static DownloadWeeklyTimeCardWithTime getInstance() {
        return ourInstance;
    }

    /**
     * Copies the group and period currently held by RemotePayrollHelper and re-enables both
     * downloads; the constructor calls it once, so later changes there are picked up only by
     * calling it again. It does not reset the counter or the failure flag.
     */
    public void initialize() {
        groupId = RemotePayrollHelper.getInstance().getGroupId();
        periodStartDate = RemotePayrollHelper.getInstance().getPeriodStartDate();
        periodEndDate = RemotePayrollHelper.getInstance().getPeriodEndDate();
        canDownloadTimeCard = true;
        canDownloadTime = true;
    }

    public void setEmployee(Employee employee) {
        this.employee = employee;
    }

    public void setUiDelegate(IUIDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }

    public void setCanDownloadTimeCard(boolean canDownloadTimeCard) {
        this.canDownloadTimeCard = canDownloadTimeCard;
    }

    public void setCanDownloadTime(boolean canDownloadTime) {
        this.canDownloadTime = canDownloadTime;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    /*
        IUIDelegate Method Implementation
     */

    @Override
    public void onSuccess(WebServiceRequest webRequest, Object data) {
        // Only time card and employee time downloads count toward the combined result, and only
        // while an employee is set; anything else goes to the delegate unchanged.
        if (employee != null && (webRequest instanceof DownloadTimeCardForEmployees ||
                webRequest instanceof DownloadEmployeeTime)) {
            // With two downloads started, the first callback brings the counter to 1 and is
            // absorbed, and the second brings it to 0 and triggers the single report. If no
            // delegate is set, the counter still drops but nothing is reported.
            if (--this.totalRequestInProgress == 0 && uiDelegate != null) {
                // All downloads finished: hand the receiver back to the UI delegate
                BackgroundSyncManager.getInstance().registerReceiver(uiDelegate);
                // The combined callback passes null as the request and the employee id as the
                // data.
                if (hasFailedRequest) {
                    uiDelegate.onFailure(null, employee.getId(), failedErrorMessage);
                } else {
                    uiDelegate.onSuccess(null, employee.getId());
                }
            }
        } else {
            if (uiDelegate != null) {
                uiDelegate.onSuccess(webRequest, data);
            }
        }
    }

    @Override
    public void onFailure(WebServiceRequest webRequest, Object data, String errorMessage) {
        if (employee != null && (webRequest instanceof DownloadTimeCardForEmployees || webRequest instanceof DownloadEmployeeTime)) {
            // A failure also counts toward completion. Any failure makes the combined result a
            // failure, reported with the most recent error message.
            if (--this.totalRequestInProgress == 0 && uiDelegate != null) {
                // All downloads finished: hand the receiver back to the UI delegate
                BackgroundSyncManager.getInstance().registerReceiver(uiDelegate);
                // When the last outstanding callback is itself a failure, its own message is
                // reported directly, without consulting the saved flag.
                uiDelegate.onFailure(null, employee.getId(), errorMessage);
            } else {
                // This branch also runs when the counter has reached zero but no delegate is set.
                hasFailedRequest = true;
                failedErrorMessage = errorMessage;
            }
        } else {
            if (uiDelegate != null) {
                uiDelegate.onFailure(webRequest, data, errorMessage);
            }
        }
    }

    /*
        IBackgroundSyncManager Method implementation;
     */
    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        return null;
    }

    /**
     * Returns true when at least one download was started and callbacks are pending, and false
     * when neither was allowed. The employee and the group for groupId must be non-null, because
     * both are dereferenced here.
     */
    public boolean execute(boolean needToPresentSignature) {
        // Receive the download callbacks here while requests are in progress
        BackgroundSyncManager.getInstance().registerReceiver(this);
        // The failure flag is cleared only when no earlier run is still pending, so calling
        // execute mid-run keeps any failure already recorded and adds the new requests to the same
        // count.
        if (totalRequestInProgress == 0) {
            hasFailedRequest = false;
        }
        Groups group = DaoHelper.getInstance().getGroup(groupId);
        // Each download starts only when its own switch is on and RemotePayrollHelper allows it
        // for this group, employee, period and signature flag; the counter is raised once per
        // started download.
        if (canDownloadTimeCard && RemotePayrollHelper.getInstance().canDownloadTimeCardForGroupEmployee(group.getId(), employee.getId(), periodStartDate, periodEndDate, needToPresentSignature)) {
            RemotePayrollHelper.getInstance().initiateTimeCardDownloadForGroupEmployee(group.getServerKey(), employee, periodStartDate, periodEndDate);
            this.totalRequestInProgress++;
        }
        if (canDownloadTime && RemotePayrollHelper.getInstance().canDownloadTimeForGroupEmployee(group.getId(), employee.getId(), periodStartDate, periodEndDate, needToPresentSignature)) {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroupEmployee(group.getServerKey(), employee.getServerKey(), periodStartDate, periodEndDate, needToPresentSignature);
            this.totalRequestInProgress++;
        }
        if (totalRequestInProgress > 0) {
            return true;
        } else {
            // No request was started, so give the receiver straight back to the UI delegate
            BackgroundSyncManager.getInstance().registerReceiver(this.uiDelegate);
            return false;
        }
    }
}
