/*
 * Uploads one Time entry as a JSON object and records the server's answer on the local Time. The
 * caller sets the time before the request runs. setHTTPHeaders marks the body as JSON, and
 * buildRequestBody writes the entry's server keys, day, description and units. parseResponse keeps
 * the UnitResultId from the answer, and saveResponse applies it. An archived Time is deleted
 * locally instead of saved; any other is marked as on the server and not dirty, then saved.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IBaseDAO;
import com.global.synchronization.IUpdateUIThread;
import com.global.synchronization.IWebServiceResponseHandler;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Time;
import com.telbeFen.HelperEntities.TimeCardCell;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends one Time edited in a time card cell as a JSON PUT, in the body AddEmployeeTimes sends.
 * The server's UnitResultId becomes the Time's server key; an archived Time is deleted locally
 * once the server has it. Progress goes to the cell's screen through updateView.
 */
public class SyncTimeToServer extends WebRequest implements IWebServiceResponseHandler, IUpdateUIThread {
    private static final String CLASS_TAG = "SyncTimeToServer";
    private static final String UNIT_RESULT_ID = "UnitResultId";

    private Time time;
    private TimeCardCell timeCardCell;
    private IUpdateUIThread uiUpdateUIThread;
    /**
     * Set by parseResponse and read by saveResponse; it stays null when the answer is not valid
     * JSON.
     */
    private String responseServerKey;

    public SyncTimeToServer(WeakReference<Context> weakContext) {
        super(weakContext);
        setRequestDisplayName("Sync Time Entry");
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public TimeCardCell getTimeCardCell() {
        return timeCardCell;
    }

    public void setTimeCardCell(TimeCardCell timeCardCell) {
        this.timeCardCell = timeCardCell;
    }

    public void setUiUpdateUIThread(IUpdateUIThread uiUpdateUIThread) {
        this.uiUpdateUIThread = uiUpdateUIThread;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_add_time);
    }

    @Override
    protected void setHTTPHeaders() {
        // The body built below is JSON, so the content type is set to application/json for this
        // request.
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public String getHttpMethod() {
        return "PUT";
    }

    @Override
    public StringBuilder buildRequestBody() {
        StringBuilder requestBody = new StringBuilder();
        try {
            JSONObject json = new JSONObject();
            // Null or empty server keys are left out of the object, so the server only receives
            // keys the entry actually has.
            putIfSet(json, "AccountId", time.getGeneralLedgerAccountServerKey());
            putIfSet(json, "CategoryId", time.getStandardCategoryServerKey());
            putIfSet(json, "CertifiedClassId", time.getCertifiedClassServerKey());
            putIfSet(json, "CostCodeId", time.getStandardCostCodeServerKey());
            if (time.getEntryDate() != null)
                json.put("FormattedDay", DateConversion.fromLongToString(time.getEntryDate(), "yyyy-MM-dd"));
            putIfSet(json, "DepartmentId", time.getDepartmentServerKey());
            // Description is put without a check; with org.json a null value removes the key, so a
            // null description is simply absent.
            json.put("Description", time.getDesc());
            putIfSet(json, "EmployeeId", time.getEmployeeServerKey());
            putIfSet(json, "GroupId", time.getGroupServerKey());
            putIfSet(json, "PayTypeId", time.getPayTypeServerKey());
            putIfSet(json, "ProjectId", time.getJobServerKey());
            putIfSet(json, "ShiftId", time.getShiftServerKey());
            putIfSet(json, "UnionClassId", time.getLaborUnionClassServerKey());
            putIfSet(json, "UnionId", time.getLaborUnionServerKey());
            putIfSet(json, "UnionLocalId", time.getLaborUnionLocalServerKey());
            if (time.getUnits() != null)
                json.put("Value", time.getUnits());
            // The JSON object is appended as its compact text; if any put throws first, nothing is
            // appended and the body stays empty.
            requestBody.append(json);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
        return requestBody;
    }

    private static void putIfSet(JSONObject json, String key, String value) throws JSONException {
        if (!Utility.isEmpty(value))
            json.put(key, value);
    }

    @Override
    public String parseResponse(String responseString) {
        try {
            // A missing UnitResultId yields an empty string, which saveResponse treats as no new
            // key.
            responseServerKey = new JSONObject(responseString).optString(UNIT_RESULT_ID);
        } catch (JSONException je) {
            LogUtility.printErrorMessage(CLASS_TAG + je);
        }
        return null;
    }

    @Override
    public void saveResponse() {
        try {
            // Boolean.TRUE.equals treats a null archived flag as not archived, so such a Time is
            // saved.
            if (Boolean.TRUE.equals(time.getIsArchived())) {
                time.delete();
            } else {
                // An empty or missing UnitResultId keeps the Time's current server key.
                if (!Utility.isEmpty(responseServerKey))
                    time.setServerKey(responseServerKey);
                // Both flags are set before save so that the stored row records the successful
                // upload.
                time.setExistsOnServer(true);
                time.setIsDirty(false);
                time.save();
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    @Override
    public IBaseDAO getDAO(Context context) throws Exception {
        return null;
    }

    @Override
    public void updateView(WebServiceRequest webServiceRequest, int progress) {
        // Progress is forwarded only while isDelegateLive reports the receiver live; otherwise it
        // is dropped.
        if (Utility.isDelegateLive(uiUpdateUIThread))
            uiUpdateUIThread.updateView(webServiceRequest, progress);
    }
}
