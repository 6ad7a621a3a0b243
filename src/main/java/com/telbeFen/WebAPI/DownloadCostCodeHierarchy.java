/*
 * Downloads cost codes and their categories one job at a time, working through a queue of jobs
 * held in jobList. buildRequestURL adds the server key of the job at the head of the queue,
 * parseResponse stores the returned cost codes and categories, and onResponseReceived drops that
 * head job and calls initWebRequest again until the queue is empty. Only then is the delegate told
 * of success. A non-empty error message stops the chain at once and leaves the failing job at the
 * head.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.Category;
import com.telbeFen.Database.CostCode;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Job;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadCostCodeHierarchy extends WebRequest {
    private static final String CLASS_TAG = DownloadCostCodeHierarchy.class.getSimpleName();

    /**
     * Queue of jobs still to fetch; index 0 is the job whose server key goes into the current
     * request.
     */
    private List<Job> jobList = new ArrayList<>();

    public DownloadCostCodeHierarchy(WeakReference<Context> applicationWeakContext) {
        super(applicationWeakContext);
    }

    public void setJobList(List<Job> jobList) {
        this.jobList = jobList;
    }

    /**
     * Recreates the list if setJobList stored null, so jobs can still be queued afterwards.
     */
    public void addJob(Job job) {
        if (jobList == null) {
            jobList = new ArrayList<>();
        }

        jobList.add(job);
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_cost_code_hierarchy);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder requestBuilder = super.buildRequestURL();
        // With an empty queue the request goes out without a job parameter.
        if(!jobList.isEmpty()) {
            requestBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_job), jobList.get(0).getServerKey());
        }

        return requestBuilder;
    }

    @Override
    public void onResponseReceived(ServiceResponse responseCode) {
        if(!isServiceDelegateLive()) return;

        IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
        String errorResponse = responseCode.getErrorMsg();

        if(!Utility.isEmpty(errorResponse)) {
            delegate.onWebRequestFailure(this, null, errorResponse);
        } else {
            // The head is removed only after a response without an error, so the next
            // buildRequestURL picks the following job. For example, with jobs [A, B], A's reply
            // leaves [B] and starts a new request for B. B's reply empties the list and reports
            // success.
            if(!jobList.isEmpty()) {
                jobList.remove(0);
            }

            if(jobList.isEmpty()) {
                delegate.onWebRequestSuccess(this, null);
            } else {
                initWebRequest();
            }
        }
    }

    @Override
    public String parseResponse(String inputStream) {
        try {
            long dateNow = DateConversion.getCurrentDate();

            JSONArray jsonArray = new JSONArray(inputStream);

            for(int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);

                // Each array element may carry one CostCode object and a Categories array. The row
                // id returned by saving the cost code links the categories to it, and that id
                // stays 0 when the element has no CostCode.
                JSONObject itemJsonObject = jsonObject.optJSONObject("CostCode");
                long costCodeId = 0;
                if(itemJsonObject != null) {
                    String id = itemJsonObject.optString("Id");

                    // The record DaoHelper returns for this Id is filled from the JSON, stamped
                    // with the shared sync time and saved; save() returns the row id used for the
                    // categories.
                    CostCode costCode = DaoHelper.getInstance().getCostCode(id);
                    costCode.fromJson(itemJsonObject);
                    costCode.setLastSyncedOn(dateNow);
                    costCodeId = costCode.save();
                }

                JSONArray jsonSubArray = jsonObject.optJSONArray("Categories");
                if(jsonSubArray != null) {
                    for(int b = 0; b < jsonSubArray.length(); b++) {
                        itemJsonObject = jsonSubArray.getJSONObject(b);

                        String id = itemJsonObject.optString("Id");
                        // Each category gets the same treatment, plus the cost code row id taken
                        // from the same array element.
                        Category category = DaoHelper.getInstance().getCategory(id);
                        category.fromJson(itemJsonObject);
                        category.setCostCodeId(costCodeId);
                        category.setLastSyncedOn(dateNow);
                        category.save();
                    }
                }
            }
        } catch (Exception ex) {
            // Any parse or save failure returns the exception message instead of null; rows saved
            // before the failure stay saved.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return ex.getMessage();
        }

        return null;
    }
}
