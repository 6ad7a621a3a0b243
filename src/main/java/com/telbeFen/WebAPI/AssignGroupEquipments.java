/*
 * Assigns equipment to a group on the server with one PUT request per equipment key. Keys are
 * queued with addServerKey or handed over as a whole list, and the group key is set once. Each
 * request carries the group key and the first queued key as query parameters, and this class adds
 * no request body. Each error-free response removes the first key and starts another round until
 * the queue is empty, when success is reported; an error ends the run.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.synchronization.IWebServiceRequestCallback;
import com.global.synchronization.ServiceResponse;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class AssignGroupEquipments extends WebRequest
{
    private static final String CLASS_TAG = AssignGroupEquipments.class.getSimpleName();

    private List<String> equipmentServerKeys;
    private String groupServerKey;

    public AssignGroupEquipments(WeakReference<Context> context)
    {
        super(context);

        setRequestDisplayName("Assign Group Equipment");
        equipmentServerKeys = new ArrayList<String>();
    }

    public void setGroupServerKey(String groupServerKey)
    {
        this.groupServerKey = groupServerKey;
    }

    public void setEquipmentServerKeys(List<String> equipmentServerKeys)
    {
        // The list passed in replaces the queue and is used directly, so later addServerKey calls
        // and removals change the caller's list. Duplicates already in it are kept.
        this.equipmentServerKeys = equipmentServerKeys;
    }

    public void addServerKey(String serverKey)
    {

        // A key already queued is skipped, so each distinct key is sent once.
        if (!equipmentServerKeys.contains(serverKey))
        {
            equipmentServerKeys.add(serverKey);
        }
    }

    @Override
    public String getBaseURL()
    {
        return getApplicationContext().getString(R.string.reg_unassigned_group_equipment);
    }

    @Override
    public Uri.Builder buildRequestURL()
    {
        Uri.Builder urlBuilder = super.buildRequestURL();

        // The group key is appended on every round, including when no equipment key is queued.
        urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_group), groupServerKey);
        // With an empty queue, only the group parameter is sent.
        if (!equipmentServerKeys.isEmpty())
        {
            urlBuilder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_equipment),
                    equipmentServerKeys.get(0));
        }
        return urlBuilder;
    }

    @Override
    public String getHttpMethod()
    {
        return "PUT";
    }

    @Override
    public void onResponseReceived(ServiceResponse serviceResponse)
    {
        // A missing delegate means no callback, and the queue is left unchanged.
        if (!isServiceDelegateLive())
        {
            return;
        }

        if (isSessionExpire())
        {
            // Expiry is reported through the failure path.
            serviceResponse.setErrorMsg("SESSION EXPIRE");
        }

        IWebServiceRequestCallback webServiceDelegate = getWebRequestServiceDelegate();
        String errorMsg = serviceResponse.getErrorMsg();

        if (!Utility.isEmpty(errorMsg))
        {
            webServiceDelegate.onWebRequestFailure(this, null, errorMsg);
        }
        else
        {
            // One equipment key is sent per request; resend until the list is empty
            if (!equipmentServerKeys.isEmpty())
            {
                // This drops the key just sent. For example, two keys produce two PUT requests,
                // then success.
                equipmentServerKeys.remove(0);
            }

            if (equipmentServerKeys.isEmpty())
            {
                webServiceDelegate.onWebRequestSuccess(this, null);
            } else
            {
                // The next round sends the key that is now first in the queue.
                initWebRequest();
            }
        }
    }

}
