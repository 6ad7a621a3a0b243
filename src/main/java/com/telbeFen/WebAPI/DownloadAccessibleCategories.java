/*
 * Downloads the categories available for one group and a queue of cost codes, one request per cost
 * code. initWebRequest takes the next cost code off costCodeList into costCode and starts a
 * request whose URL carries the group and that cost code. parseResponse stores each returned
 * category linked to costCode, and onResponseReceived, when there is no error, calls
 * initWebRequest again for the next entry. When the queue is empty the delegate is told of
 * success, and an error ends the chain with the rest still queued.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.ServiceResponse;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Category;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Web request to get accessible categories for the specified group and cost code.
 */
public class DownloadAccessibleCategories extends WebRequest {

    private static final String CLASS_TAG = DownloadAccessibleCategories.class.getSimpleName();
    private String groupServerKey;
    private CostCode costCode;
    /**
     * Pending cost codes; each is removed when its request starts, and costCode holds the one
     * currently in flight.
     */
    private List<CostCode> costCodeList;

    public DownloadAccessibleCategories(WeakReference<Context> contextWeakReference) {
        super(contextWeakReference);
        setRequestDisplayName("Download AccessibleCategories");
        costCodeList = new ArrayList<>();
    }

    public void setGroupServerKey(String groupServerKey) {
        this.groupServerKey = groupServerKey;
    }

    public void addServerKey(CostCode serverKey) {
        // Null entries and entries already queued (by equals) are ignored.
        if (serverKey != null && !costCodeList.contains(serverKey)) {
            costCodeList.add(serverKey);
        }
    }

    /**
     * Counts only cost codes not yet started, so it falls as the chain runs; zero before starting
     * means success is reported with no request at all.
     */
    public int requestSize() {
        return costCodeList.size();
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_accessible_cost_code_categories);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
        // costCode is set only in initWebRequest, so this URL must not be built before that call.
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_cost_code),
                costCode.getServerKey());
        return builder;
    }

    @Override
    protected void setHTTPHeaders() {
        replaceHttpHeader("Content-Type", "application/json");
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        String errorMsg = response.getErrorMsg();
        // On error no further cost codes are requested and no success is reported.
        if (!Utility.isEmpty(errorMsg)) {
            if (isServiceDelegateLive()) {
                getWebRequestServiceDelegate().onWebRequestFailure(this, null, errorMsg);
            }
        } else {
            // Moves on to the next queued cost code, or reports success if none remain.
            initWebRequest();
        }
    }

    @Override
    public String parseResponse(String response) {
        try {
            DaoHelper daoHelper = DaoHelper.getInstance();
            // Expects a top-level JSON array; entries that are not objects are skipped.
            JSONArray rootArray = new JSONArray(response);
            JSONObject jsonObject;
            String serverKey;
            Category accessibleCategory;
            for (int i = 0; i < rootArray.length(); i++) {
                jsonObject = rootArray.optJSONObject(i);
                if (jsonObject != null) {
                    serverKey = jsonObject.optString("Id");
                    // Each category is looked up by its "Id" and then overwritten from the JSON.
                    accessibleCategory = daoHelper.getCategory(serverKey);
                    accessibleCategory.fromJson(jsonObject);
                    // Set after fromJson so that the link to the requested cost code wins over
                    // anything fromJson wrote.
                    accessibleCategory.setCostCodeId(costCode.getId());
                    accessibleCategory.setCostCodeServerKey(costCode.getServerKey());
                    accessibleCategory.save();
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            // Any exception stops the loop; categories saved before it stay stored, and the
            // exception text is returned as the error.
            return ex.toString();
        }
        return null;
    }

    @Override
    public void initWebRequest() {
        // Example: with [C1, C2], the first call sends C1, its successful response sends C2, and
        // the next call finds the queue empty and reports success.
        if (!costCodeList.isEmpty()) {
            costCode = costCodeList.remove(0);
            super.initWebRequest();
        } else {
            if (isServiceDelegateLive()) {
                getWebRequestServiceDelegate().onWebRequestSuccess(this, null);
            }
        }
    }
}
