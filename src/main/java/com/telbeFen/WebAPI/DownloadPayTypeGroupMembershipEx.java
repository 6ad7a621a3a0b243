/*
 * Downloads pay type group memberships one group at a time and replaces each group's local
 * memberships with the server's list. The caller hands over the pending groups with
 * setPayTypeGroupList. buildRequestURL puts the head group's server key in the query, and
 * parseResponse deletes and re-inserts that group's memberships. onResponseReceived then drops the
 * head group and starts the next request, until the list is empty. currentIndex and
 * isFromTimeEntry decide whether the base response handling runs and whether the UI-update skip
 * flag is set.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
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

public class DownloadPayTypeGroupMembershipEx extends WebRequest {
    private static final String CLASS_TAG = DownloadPayTypeGroupMembershipEx.class.getSimpleName();

    /**
     * Counts the groups finished in this chain. It only advances when the chain was not started
     * from time entry, so there it stays 0.
     */
    private int currentIndex = 0;
    private List<PayTypeGroup> payTypeGroupList;
    private boolean isFromTimeEntry;

    // region Constructors
    public DownloadPayTypeGroupMembershipEx(WeakReference<Context> context) {
        super(context);
        this.setRequestDisplayName("Pay Type Group Membership");
        payTypeGroupList = new ArrayList<>();
    }
    // endregion

    // region Public Methods
    public void setPayTypeGroupList(List<PayTypeGroup> list) {
        // The list is stored by reference, not copied. onResponseReceived removes entries from
        // this same list, so the caller's list shrinks as groups finish.
        payTypeGroupList = list;
    }

    public void setFromTimeEntry(boolean fromTimeEntry) {
        isFromTimeEntry = fromTimeEntry;
    }
    // endregion

    // region Overrides
    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_pay_type_group_membership);
    }


    @Override
    public Uri.Builder buildRequestURL()  {
        Uri.Builder urlBuilder;

        String strKeyGroup;

        urlBuilder =  super.buildRequestURL();//Build base

        // Add the server key of the first pending pay type group
        if(!payTypeGroupList.isEmpty()) {
            PayTypeGroup payTypeGroup = payTypeGroupList.get(0);
            strKeyGroup = payTypeGroup.getServerKey();
            urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), strKeyGroup);
        }

        return urlBuilder;
    }


    @Override
    public String parseResponse(String strResponse) {
        try {
            // The head of the list is the group this response belongs to. An empty list throws
            // here, and the exception text is returned.
            PayTypeGroup payTypeGroup = payTypeGroupList.get(0);
            JSONArray dataArray = new JSONArray(strResponse);
            DaoHelper sessionHelper = DaoHelper.getInstance();

            // first remove all memberships of this pay type group
            sessionHelper.getDaoSession().getPayTypeGroupMembershipDao().queryBuilder()
                         .where(PayTypeGroupMembershipDao.Properties.PayTypeGroupId.eq(payTypeGroup.getId()))
                         .buildDelete()
                         .executeDeleteWithoutDetachingEntities();

            // One timestamp is taken for the whole batch, so every membership of this group gets
            // the same last-synced value.
            long syncDateTime = DateConversion.getCurrentDate();
            // Save each pay type group membership of the current pay type group
            for (int i = 0; i < dataArray.length(); i++) {
                JSONObject data = dataArray.getJSONObject(i);

                PayTypeGroupMembership payTypeGroupMembership = new PayTypeGroupMembership();
                // Attaching the DAO session first lets the entity's own save() reach the database.
                payTypeGroupMembership.__setDaoSession(DaoHelper.getInstance().getDaoSession());
                payTypeGroupMembership.fromJson(data);
                payTypeGroupMembership.setPayTypeGroup(payTypeGroup);
                payTypeGroupMembership.setLastSyncedOn(syncDateTime);
                payTypeGroupMembership.save();
            }

            onWebServiceRequestProgressUpdate(this, 100);

        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
            return e.toString();
        }
        return null;
    }


    @Override
    public void onResponseReceived(ServiceResponse response) {
        if(!isServiceDelegateLive()) return;

        IWebServiceRequestCallback callback = getWebRequestServiceDelegate();
        String strErrorMsg = response.getErrorMsg();

        if(Utility.isEmpty(strErrorMsg)) {
            // Base handling runs only for the first group of a chain not started from time entry.
            // Example with three groups: the first success calls super, removes group 1, sets
            // currentIndex to 1 and sets the skip flag. The second and third successes skip super.
            // After the third removal the list is empty, so success is reported.
            if(currentIndex == 0 && !isFromTimeEntry)
                super.onResponseReceived(response);

            if(!payTypeGroupList.isEmpty())
                payTypeGroupList.remove(0);

            if(!isFromTimeEntry) {
                currentIndex++;
                setSkipFromUIUpdate(true);
            }

            // initWebRequest runs the request again, so buildRequestURL now reads the next head
            // group.
            if(!payTypeGroupList.isEmpty())
                initWebRequest();
            else
                callback.onWebRequestSuccess(this, null);

        } else {
            // On error the failed group stays at the head of the list, and no further groups are
            // requested.
            callback.onWebRequestFailure(this, null, strErrorMsg);
        }
    }
    // endregion
}
