/*
 * Downloads several cost codes from a list, one request at a time. Each request asks for the first
 * code in the list by its server key, and parseResponse saves the single object returned.
 * onResponseReceived then drops the head of the list. It either goes on to the next code or, once
 * the list is empty, reports one overall success or failure to the delegate.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadCostCode extends WebRequest {

    private final static String CLASS_TAG = DownloadCostCode.class.getSimpleName();

    /**
     * Consumed from the front by onResponseReceived; setCostCodeList stores the caller's list
     * itself, so that list is emptied as requests complete.
     */
    private List<CostCode> costCodeList;
    // The first error among the requests, reported once the list is done.
    private String errorMsg;

    public DownloadCostCode(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("InComplete Cost Code");
        costCodeList = new ArrayList<>();
    }

    public void setCostCodeList(List<CostCode> costCodeList) {
        this.costCodeList = costCodeList;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_job_cost_code);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        // With a null or empty list no id parameter is added.
        if (costCodeList != null && costCodeList.size() > 0) {
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), costCodeList.get(0).getServerKey());
        }
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String id = jsonObject.optString("Id");
            CostCode costCode = DaoHelper.getInstance().getCostCode(id);
            costCode.fromJson(jsonObject);
            costCode.setLastSyncedOn(DateConversion.getCurrentDate());
            costCode.save();
        } catch (Exception exception) {
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            return exception.getMessage();
        }
        return null;
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // Only the first non-empty error is kept, so later successes do not erase it and the final
        // report is still a failure.
        if (Utility.isEmpty(errorMsg)) {
            errorMsg = response.getErrorMsg();
        }
        // The head is removed whether the request succeeded or failed, so a failing code is not
        // requested again.
        if (!costCodeList.isEmpty()) {
            costCodeList.remove(0);
        }

        if (costCodeList.isEmpty()) {
            if (Utility.isEmpty(errorMsg)) {
                getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
            } else {
                getWebRequestServiceDelegate().onWebRequestFailure(this, null, errorMsg);
            }
        } else {
            // Called to go on with the remaining cost codes; the next URL built takes its id from
            // the new first entry.
            initWebRequest();
        }
    }
}
