/*
 * Fetches full details for a queue of standard cost codes, one request per code. buildRequestURL
 * takes the head of the list as the current code and sends its server key. parseResponse fills
 * that code from the single JSON object returned and saves it. onResponseReceived then drops the
 * head and either starts the next request or reports success to the delegate once the list is
 * empty.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.StandardCostCode;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DownloadStandardCostCode extends WebRequest {
    private static final String CLASS_TAG = DownloadStandardCostCode.class.getSimpleName();
    private List<StandardCostCode> standardCostCodeList;

    /**
     * This holds the code whose request is in flight. buildRequestURL sets it, and parseResponse
     * relies on it, so the URL must be built before the response is parsed.
     */
    private StandardCostCode currentStandardCostCode;


    public DownloadStandardCostCode(WeakReference<Context> weakReference) {
        super(weakReference);
        setRequestDisplayName("InComplete Std. Cost Code");
        standardCostCodeList = new ArrayList<>();
    }

    public void setStandardCostCodeList(List<StandardCostCode> standardCostCodeList) {
        // The list reference is kept as given rather than copied, so removals in
        // onResponseReceived also shrink the caller's list.
        this.standardCostCodeList = standardCostCodeList;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_standard_cost_code);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();

        // With an empty list no id parameter is added, and currentStandardCostCode keeps its
        // earlier value, which is null before any request.
        if ( standardCostCodeList != null && standardCostCodeList.size() > 0 ) {
            currentStandardCostCode = standardCostCodeList.get(0);
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), currentStandardCostCode.getServerKey());
        }

        return builder;
    }

    @Override
    public String parseResponse(String response) {
        String errorMessage = null;
        try {

            JSONObject jsonObject = new JSONObject(response);
            // The response is a single JSON object, not an array, and it updates the code chosen
            // in buildRequestURL.
            currentStandardCostCode.fromJson(jsonObject);
            currentStandardCostCode.setLastSyncedOn(DateConversion.getCurrentDate());
            currentStandardCostCode.save();

        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            errorMessage = ex.getMessage();
        }

        return errorMessage;
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // The head is removed whether or not parsing succeeded, so a failed code is not retried
        // and the queue always advances.
        if ( !standardCostCodeList.isEmpty() ) {
            standardCostCodeList.remove(0);
        }

        // Success is reported straight to the delegate with null, bypassing the base class
        // handler; for example, a list of 3 codes makes 3 requests and reports success once.
        if ( standardCostCodeList.isEmpty() )
            getWebRequestServiceDelegate().onWebRequestSuccess(this, null);

        else
            initWebRequest();
    }
}
