/*
 * Downloads time cards for a queue of employees, one request per employee, and replaces the cards
 * stored locally for each of them. Callers add employees and set the group server key and period
 * bounds. buildRequestURL reads the head of employeeList, sends its server key with the group key,
 * and records its id in selectedEmployeeId. parseResponse deletes that employee's saved cards for
 * the group within the period and saves one TimeCard per JSON element. onResponseReceived drops
 * the head and starts another request until the list is empty, then queues the incomplete job and
 * cost code downloads and reports success.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.TimeCard;
import com.telbeFen.Database.TimeCardDao;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadTimeCardForEmployees extends WebRequest {

    private static final String CLASS_TAG = DownloadTimeCardForEmployees.class.getSimpleName();
    private int version = 0;

    /**
     * The period bounds serve two purposes: they limit which saved cards are deleted, and they are
     * stamped onto each new card.
     */
    private long periodStartDate = 0L;
    private long periodEndDate = 0L;

    private String groupServerKey;
    /**
     * Acts as a queue: index 0 is the employee whose request is in flight, and it is removed only
     * in onResponseReceived.
     */
    private List<Employee> employeeList;

    /**
     * Set when the URL is built and read by parseResponse, so the URL must be built for an
     * employee before that employee's response is parsed.
     */
    private long selectedEmployeeId = 0L;

    public DownloadTimeCardForEmployees(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Download Time Card");
        employeeList = new ArrayList<>();
    }

    public String getGroup() {
        return groupServerKey;
    }

    public void setGroup(String aGroupServerKey) {
        groupServerKey = aGroupServerKey;
    }

    public long getSelectedEmployeeId() {
        return selectedEmployeeId;
    }

    public void addEmployee(Employee aEmployee) {
        // Duplicates are skipped using Employee equality, so each employee is requested only once
        // per run.
        if (!employeeList.contains(aEmployee)) {
            employeeList.add(aEmployee);
        }
    }

    public void removeEmployee(Employee aEmployee) {
        if (!employeeList.isEmpty()) {
            employeeList.remove(aEmployee);
        }
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getPeriodStartDate() {
        return periodStartDate;
    }

    public void setPeriodStartDate(long periodStartDate) {
        this.periodStartDate = periodStartDate;
    }

    public long getPeriodEndDate() {
        return periodEndDate;
    }

    public void setPeriodEndDate(long periodEndDate) {
        this.periodEndDate = periodEndDate;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_time_card);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        // At least one employee must have been added first, or get(0) throws
        // IndexOutOfBoundsException.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_employee), employeeList.get(0).getServerKey());
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
        // The id is captured here because onResponseReceived removes the head, and parseResponse
        // still needs the id to tag and clear the cards.
        selectedEmployeeId = employeeList.get(0).getId();
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {
            long lastSyncedOn = DateConversion.getCurrentDate();

            //get the group
            DaoHelper daoHelper = DaoHelper.getInstance();
            Groups group = daoHelper.getGroup(groupServerKey);

            // The response is parsed before anything is cleared, so an error body or malformed
            // JSON throws here and leaves the saved cards in place.
            JSONArray array = new JSONArray(response);

            //remove already saved time cards for given group, employee and period
            TimeCardDao timeCardDao = DaoHelper.getInstance().getDaoSession().getTimeCardDao();

            // Cards are deleted only if they lie fully inside the period; with a period of
            // 100..200, a card spanning 100..200 is removed and one spanning 50..200 stays. If no
            // group is stored for the key, group.getId() throws and the catch returns the error.
            timeCardDao.queryBuilder().where(TimeCardDao.Properties.GroupId.eq(group.getId()),
                    TimeCardDao.Properties.EmployeeId.eq(selectedEmployeeId),
                    TimeCardDao.Properties.StartDate.ge(periodStartDate),
                    TimeCardDao.Properties.EndDate.le(periodEndDate)
            ).buildDelete().executeDeleteWithoutDetachingEntities();

            for (int i = 0; i < array.length(); i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                TimeCard entity = new TimeCard();
                // Attaching the session is what allows entity.save() to write the card.
                entity.__setDaoSession(daoHelper.getDaoSession());
                entity.setStartDate(periodStartDate);
                entity.setEndDate(periodEndDate);
                entity.setGroupId(group.getId());
                entity.setEmloyeeId(selectedEmployeeId);
                entity.fromJson(jsonObject);
                // A single timestamp is taken before the loop and set after fromJson, so every
                // card in one response shares the same sync time.
                entity.setLastSyncedOn(lastSyncedOn);
                entity.save();
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            // A non-null return is treated as the error text, and null means the parse succeeded.
            return e.getMessage();
        }

        return null;
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        if (!isServiceDelegateLive()) return;
        // When the session has expired, the whole run fails and the head stays in the list.
        if (isSessionExpire()) {
            response.setErrorMsg("SESSION EXPIRE");
            getWebRequestServiceDelegate().onWebRequestFailure(this, null, "SESSION EXPIRE");
            return;
        }

        if (!employeeList.isEmpty()) {
            // Dropping the head makes the next buildRequestURL pick the following employee.
            removeEmployee(employeeList.get(0));
        }

        if (employeeList.isEmpty()) {
            //all employees processed, fetch incomplete job and cost code information
            RemotePayrollHelper.getInstance().downloadInCompleteJobInformation();
            RemotePayrollHelper.getInstance().downloadInCompleteCostCodeInformation();
            getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
        } else {
            // initWebRequest is called again on this same instance, and the next URL it builds
            // reads the new head of the list.
            initWebRequest();
        }
    }
}
