/*
 * Uploads local time entries to the server as JSON PUT requests, one entry per round trip. Entries
 * are queued with addTime. initWebRequest pops the head into the time field, skips entries already
 * on the server and unchanged, and starts the request. buildRequestBody serializes that field.
 * parseResponse stores the returned server key, or deletes the entry if it is archived.
 * onResponseReceived queues a custom-field update for the entry, then either fails the batch or
 * moves on, reporting success when the queue is drained. updateView forwards UI updates to the
 * request's UI delegate.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.Time;
import com.telbeFen.HelperEntities.DailyTimeCardCell;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddEmployeeTimes extends WebRequest implements IUpdateUIThread {


    private DailyTimeCardCell dailyTimeCardCell;
    private TimeCardCell timeCardCell;
    private List<Time> timeList;
    /**
     * Entry currently being sent. It is set by initWebRequest and read by the body builder and the
     * response handlers.
     */
    private Time time;
    /**
     * Error from the most recent parseResponse call, or null; onResponseReceived merges it into
     * the response error.
     */
    private String parseError;
    private static final String UNIT_RESULT_ID = "UnitResultId";
    private static final String CLASS_TAG = "AddEmployeeTimes";

    public AddEmployeeTimes(WeakReference<Context> weakContext) {
        super(weakContext);
        setRequestDisplayName("Add Time Entry");
        timeList = new ArrayList<>();
    }

    public TimeCardCell getTimeCardCell() {
        return timeCardCell;
    }

    public void setTimeCardCell(TimeCardCell timeCardCell) {
        this.timeCardCell = timeCardCell;
    }

    public DailyTimeCardCell getDailyTimeCardCell() {
        return dailyTimeCardCell;
    }

    public void setDailyTimeCardCell(DailyTimeCardCell dailyTimeCardCell) {
        this.dailyTimeCardCell = dailyTimeCardCell;
    }

    /**
     * Counts entries still queued, not the one in flight, because initWebRequest removes that one
     * from the list.
     */
    public int getCount() {
        return timeList.size();
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_time);
    }

    @Override
    protected void setHTTPHeaders() {
        // The body is a JSON object, so the content type header is replaced to match.
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    public void addTime(Time timeParam) {
        // Duplicates by equals are ignored, so queuing the same entry twice sends it at most once.
        if (!timeList.contains(timeParam))
            timeList.add(timeParam);
    }

    @Override
    public StringBuilder buildRequestBody() {

        // With no current entry, an empty body is returned instead of null.
        if (time == null)
            return new StringBuilder();

        StringBuilder requestBody = new StringBuilder();


        try {

            JSONObject postDataParams = new JSONObject();
            // Each id below is added only when its server key is non-empty, so absent codes are
            // left out of the JSON rather than sent as empty strings.
            if (!Utility.isEmpty(time.getGeneralLedgerAccountServerKey()))
                postDataParams.put("AccountId", time.getGeneralLedgerAccountServerKey());

            if (!Utility.isEmpty(time.getStandardCategoryServerKey()))
                postDataParams.put("CategoryId", time.getStandardCategoryServerKey());

            if (!Utility.isEmpty(time.getCertifiedClassServerKey()))
                postDataParams.put("CertifiedClassId", time.getCertifiedClassServerKey());

            if (!Utility.isEmpty(time.getStandardCostCodeServerKey()))
                postDataParams.put("CostCodeId", time.getStandardCostCodeServerKey());


            // The entry date is held as a long and sent as a yyyy-MM-dd string.
            if (time.getEntryDate() != null)
                postDataParams.put("FormattedDay", DateConversion.fromLongToString(time.getEntryDate(), "yyyy-MM-dd"));

            if (!Utility.isEmpty(time.getDepartmentServerKey()))
                postDataParams.put("DepartmentId", time.getDepartmentServerKey());


            // Description is put unconditionally. JSONObject.put with a null value removes the
            // key, so a null description is simply omitted.
            postDataParams.put("Description", time.getDesc());


            if (!Utility.isEmpty(time.getEmployeeServerKey()))
                postDataParams.put("EmployeeId", time.getEmployeeServerKey());

            if (!Utility.isEmpty(time.getGroupServerKey()))
                postDataParams.put("GroupId", time.getGroupServerKey());

            if (!Utility.isEmpty(time.getPayTypeServerKey()))
                postDataParams.put("PayTypeId", time.getPayTypeServerKey());


            // The job's server key is sent under the ProjectId name.
            if (!Utility.isEmpty(time.getJobServerKey()))
                postDataParams.put("ProjectId", time.getJobServerKey());


            if (!Utility.isEmpty(time.getShiftServerKey()))
                postDataParams.put("ShiftId", time.getShiftServerKey());


            if (!Utility.isEmpty(time.getLaborUnionClassServerKey()))
                postDataParams.put("UnionClassId", time.getLaborUnionClassServerKey());


            if (!Utility.isEmpty(time.getLaborUnionServerKey()))
                postDataParams.put("UnionId", time.getLaborUnionServerKey());


            if (!Utility.isEmpty(time.getLaborUnionLocalServerKey()))
                postDataParams.put("UnionLocalId", time.getLaborUnionLocalServerKey());


            if (time.getUnits() != null)
                postDataParams.put("Value", time.getUnits());


            // Appending the JSONObject writes its compact JSON text.
            requestBody.append(postDataParams);


        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }


        return requestBody;
    }

    @Override
    public String parseResponse(String responseData) {

        // Reset first so an error from an earlier entry does not carry over to this one.
        parseError = null;
        try {
            // An archived entry is deleted locally once the server answers. Otherwise, the reply's
            // UnitResultId becomes the entry's server key and the entry is marked as existing and
            // clean.
            if (time.getIsArchived()) {
                time.delete();
            } else {
                JSONObject jsonResponse = new JSONObject(responseData);
                // optString returns an empty string when the key is missing, so a reply without an
                // id leaves the server key empty.
                String unitServerKey = jsonResponse.optString(UNIT_RESULT_ID);
                time.setServerKey(unitServerKey);
                time.setExistsOnServer(true);
                time.setIsDirty(false);
                time.save();
            }
        } catch (JSONException je) {
            // Parse and storage errors are logged and kept so the batch reports a failure. The
            // method returns null either way.
            LogUtility.printErrorMessage(CLASS_TAG + je);
            parseError = "Unable to process the time entry response";
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG + e);
            parseError = "Unable to process the time entry response";
        }


        return null;
    }

    @Override
    public void onResponseReceived(ServiceResponse requestState) {

        if (!isServiceDelegateLive()) {
            return;
        }

        if (isSessionExpire())
            requestState.setErrorMsg("SESSION EXPIRE");

        // A parse error only fills in the message when none is set yet, so a transport or session
        // error takes precedence.
        if (parseError != null && Utility.isEmpty(requestState.getErrorMsg()))
            requestState.setErrorMsg(parseError);

        // This runs before the error check below. The custom-field update is queued at high
        // priority whenever the entry has a server key, even when this round trip ends the batch
        // with a failure.
        if (!Utility.isEmpty(time.getServerKey())) {
            UpdateCustomFields updateCustomFields = new UpdateCustomFields(getApplicationWeakContext());
            updateCustomFields.setTime(time);
            BackgroundSyncManager.getInstance().addWebAPI(updateCustomFields, AppConstants.HttpPriority.High);
        }

        IWebServiceRequestCallback webRequestServiceDelegate = getWebRequestServiceDelegate();

        String errorMsg = requestState.getErrorMsg();
        if (!Utility.isEmpty(errorMsg)) {
            webRequestServiceDelegate.onWebRequestFailure(this, null, errorMsg);
            return;
        }


        // Success is reported only when no entries remain; otherwise the next one is started.
        if (timeList.isEmpty()) {
            webRequestServiceDelegate.onWebRequestSuccess(this, null);
        } else {
            initWebRequest();
        }
    }

    @Override
    public void initWebRequest() {

        if (!timeList.isEmpty()) {
            time = timeList.remove(0);
            // Refreshed before the skip test below reads its flags.
            time.refresh();
            // skip entries that are already on the server and not modified
            if ((time.getExistsOnServer() == null || time.getExistsOnServer()) && (time.getIsDirty() == null || !time.getIsDirty())) {
                // A null existence flag counts as already on the server, and a null dirty flag
                // counts as clean, so an entry with both unset is skipped. Each skipped entry adds
                // one recursive call.
                initWebRequest();
            } else {
                super.initWebRequest();
            }
        } else {
            IWebServiceRequestCallback webServiceCallback = getWebRequestServiceDelegate();
            // Reached when the queue is empty, including when every remaining entry was skipped.
            webServiceCallback.onWebRequestSuccess(this, null);
        }

    }

    @Override
    public void updateView(WebServiceRequest req, int functionId) {
        // The request's UI delegate is cast to IUpdateUIThread and called only while it is still
        // live.
        IUpdateUIThread updateUIThread = (IUpdateUIThread) req.getUiDelegate();
        if (Utility.isDelegateLive(updateUIThread))
            updateUIThread.updateView(req, functionId);
    }
}
