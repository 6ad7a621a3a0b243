/*
 * Fetches membership lists for several pay type groups, one request per group, working through
 * payTypeGroupList as a queue. Each request names the group at the head of the queue.
 * parseResponse replaces that group's stored memberships. onResponseReceived then removes the head
 * and starts the next request, and signals success once the queue is empty. Progress is reported
 * as the share of groups finished rather than items parsed, and the first failure ends the chain.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.PayTypeGroup;
import com.telbeFen.Database.PayTypeGroupMembership;
import com.telbeFen.Database.PayTypeGroupMembershipDao;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPayTypeGroupMembership extends WebRequest {
    private static final String CLASS_TAG = DownloadPayTypeGroupMembership.class.getSimpleName();

    /**
     * Queue of groups still to fetch, where the head is the group the current request and parse
     * work on. The setter stores the caller's list as is, so the removals in onResponseReceived
     * shrink that same list.
     */
    private List<PayTypeGroup> payTypeGroupList;

    /**
     * Group count captured in the setter and used as the denominator for overall progress; a null
     * list leaves it unchanged.
     */
    private int requestCount = 0;

    public DownloadPayTypeGroupMembership(WeakReference<Context> dataLayerApp) {
        super(dataLayerApp);
        setRequestDisplayName("Pay Type Group Membership");
        payTypeGroupList = new ArrayList<>();
    }

    public void setPayTypeGroupList(List<PayTypeGroup> payTypeGroupList) {
        this.payTypeGroupList = payTypeGroupList;
        if(payTypeGroupList != null) {
            this.requestCount =payTypeGroupList.size();
        }
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_pay_type_group_membership);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        // An empty queue adds no group parameter.
        if(!payTypeGroupList.isEmpty()) {
            builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), payTypeGroupList.get(0).getServerKey());
        }
        return builder;
    }

    @Override
    public void onResponseReceived(ServiceResponse response) {
        // If the delegate is gone, the response is dropped with no callback and no next request.
        if(!isServiceDelegateLive()) return;

        // An expired session is turned into an error message so it takes the failure path below.
        if(isSessionExpire()) {
            response.setErrorMsg("SESSION EXPIRE");
        }
        IWebServiceRequestCallback callbackDelegate = getWebRequestServiceDelegate();
        String errorMessage = response.getErrorMsg();
        if(!Utility.isEmpty(errorMessage)) {
            // Failure stops the chain: the failing group stays at the head and no later group is
            // requested.
            callbackDelegate.onWebRequestFailure(this, null, errorMessage);
        }else {
            if(!payTypeGroupList.isEmpty()) {
                // The finished head group leaves the queue before the code decides whether another
                // request is needed.
                payTypeGroupList.remove(0);
            }

            if(payTypeGroupList.isEmpty()) {
                callbackDelegate.onWebRequestSuccess(this, null);
            }else{
                // Starts the request for the next group; buildRequestURL then reads the new head
                // of the queue.
                initWebRequest();
            }
        }
    }

    @Override
    public String parseResponse(String serverResponse) {
        try {
            // Works on the head group, which onResponseReceived removes only after this parse
            // returns.
            PayTypeGroup payTypeGroup = payTypeGroupList.get(0);
            JSONArray jsonArr = new JSONArray(serverResponse);
            // Removes every stored membership of this group before inserting the downloaded ones,
            // so the group ends up with only the server's list.
            DaoHelper.getInstance().getDaoSession().getPayTypeGroupMembershipDao().queryBuilder().where(PayTypeGroupMembershipDao.Properties.PayTypeGroupId.eq(payTypeGroup.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
            long currentDate = DateConversion.getCurrentDate();
            int totalCount = jsonArr.length();
            int currentCount = 0;
            for(int i = 0; i < jsonArr.length() ; i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);

                PayTypeGroupMembership payTypeGroupMembership = new PayTypeGroupMembership();
                // A newly constructed entity has no DAO session of its own, so one is attached
                // before the group link and save.
                payTypeGroupMembership.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                payTypeGroupMembership.fromJson(jsonObj);
                payTypeGroupMembership.setPayTypeGroup(payTypeGroup);
                payTypeGroupMembership.setLastSyncedOn(currentDate);
                payTypeGroupMembership.save();

                currentCount++;
                int percent = (currentCount*100)/totalCount;
                onWebServiceRequestProgressUpdate(this, percent);
            }

            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception ex) {
            // Errors are logged and returned, so onResponseReceived reports a failure.
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return ex.toString();
        }
        return null;
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest webServiceRequest, int percent) {
        if(payTypeGroupList != null && !payTypeGroupList.isEmpty()) {
            // Whenever the queue is non-empty, the per-item percent is replaced by the share of
            // groups already removed. With requestCount 4 and 3 groups left: (4-3)*100/4 = 25. The
            // head is removed only after parsing, so updates during the last group show 75.
            percent = ((requestCount - payTypeGroupList.size())*100)/requestCount;
        }

        super.onWebServiceRequestProgressUpdate(webServiceRequest, percent);
    }
}
