/*
 * Coordinates a combined download of daily time cards and time for a group, and tells one UI
 * delegate when both have finished. execute registers this object as the BackgroundSyncManager
 * receiver, starts whichever downloads are allowed and needed, and counts them in
 * totalRequestInProgress. Callbacks for those requests count down. When the count reaches zero,
 * the UI delegate is registered again and gets a single callback carrying the employee id.
 * Callbacks for any other request are passed straight through to the UI delegate.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBackgroundSyncManager;
import com.global.synchronization.IUIDelegate;
import com.global.synchronization.WebServiceRequest;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.SyncHelper.BackgroundSyncManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadDailyTimeCardWithTime implements IUIDelegate, IBackgroundSyncManager {
    /**
     * Single shared instance, so the counter, flags and employee field are shared by every caller
     * of execute.
     */
    private static DownloadDailyTimeCardWithTime ourInstance = new DownloadDailyTimeCardWithTime();
    public static DownloadDailyTimeCardWithTime getInstance() {
        return ourInstance;
    }

    private IUIDelegate uiDelegate;
    private boolean canDownloadTimeCard = true;
    private boolean canDownloadTime = true;
    /**
     * Number of downloads started by execute whose result has not yet arrived.
     */
    private int totalRequestInProgress;
    /**
     * Employee whose id is reported when the combined download ends; while it is non-null, time
     * card and time callbacks are counted instead of forwarded.
     */
    private Employee employee;

    private DownloadDailyTimeCardWithTime() {
    }

    public void setUiDelegate(IUIDelegate uiDelegate) {
        this.uiDelegate = uiDelegate;
    }

    public void setCanDownloadTimeCard(boolean isTrue) {
        canDownloadTimeCard = isTrue;
    }

    public void setCanDownloadTime(boolean isTrue) {
        canDownloadTime = isTrue;
    }

    @Override
    public WeakReference<Context> getApplicationWeakContext() {
        return null;
    }

    @Override
    public void onSuccess(WebServiceRequest request, Object data) {
        // The outcome reported is that of the last request to finish. If the time card download
        // fails first and the time download then succeeds, the count goes from 2 to 1 in onFailure
        // without a report, then from 1 to 0 here, so the delegate sees success.
        if(employee != null &&
                (request instanceof DownloadDailyTimeCard
                        || request instanceof DownloadEmployeeTime)) {

            totalRequestInProgress--;

            if(totalRequestInProgress == 0 && uiDelegate != null) {
                BackgroundSyncManager.getInstance().registerReceiver(uiDelegate);
                uiDelegate.onSuccess(null, employee.getId());
            }
        } else if(uiDelegate != null) {
            uiDelegate.onSuccess(request, data);
        }
    }

    @Override
    public void onFailure(WebServiceRequest request, Object data, String error) {
        if (employee != null &&
                (request instanceof DownloadDailyTimeCard ||
                    request instanceof DownloadEmployeeTime)) {

            totalRequestInProgress--;
            if (totalRequestInProgress == 0 && uiDelegate != null) {
                BackgroundSyncManager.getInstance().registerReceiver(uiDelegate);
                uiDelegate.onFailure(null, employee.getId(), error);
            }
        } else if(uiDelegate != null) {
            uiDelegate.onFailure(request, data, error);
        }
    }

    public boolean execute(List<Employee> employeeList, Employee employee, String groupServerKey,
                           long startDate, long endDate, boolean isWeeklyDownload)
    {
        // Registering this object first makes it the receiver for the callbacks of the downloads
        // started below.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
        this.employee = employee;

        if(canDownloadTimeCard) {
            // Only employees the helper reports as downloadable for this group and date range are
            // kept, and a single request covers all of them.
            List<Employee> tempEmployeeList = new ArrayList<Employee>();
            for(Employee employee1 : employeeList) {
                if(RemotePayrollHelper.getInstance().canDownloadTimeCardForGroupEmployee(group.getId(),
                        employee1.getId(), startDate, endDate, isWeeklyDownload)) {
                    tempEmployeeList.add(employee1);
                }
            }

            if(tempEmployeeList.size() > 0) {
                RemotePayrollHelper.getInstance().initiateDailyTimeCardDownloadForGroupEmployees(groupServerKey,
                        tempEmployeeList, startDate, endDate);
                tempEmployeeList.clear();
                totalRequestInProgress++;
            }
        }

        // The time download runs only when it is enabled and the helper accepts the group and date
        // range; each started download adds one to the count.
        if(canDownloadTime && RemotePayrollHelper.getInstance().canDownloadTimeForGroup(group.getId(),
                startDate, endDate, isWeeklyDownload)) {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(startDate, endDate, isWeeklyDownload);
            totalRequestInProgress++;
        }

        // If nothing was started, no callback will arrive. So the employee is cleared, the UI
        // delegate is registered again and false is returned.
        if(totalRequestInProgress > 0) {
            return true;
        }

        this.employee = null;
        BackgroundSyncManager.getInstance().registerReceiver(uiDelegate);
        return false;
    }
}
