/*
 * Downloads contacts for a given version and saves each one locally. buildRequestURL sends the
 * version, which is 0 by default. parseResponse loads each contact by its server Id, overwrites it
 * from the JSON, stamps one sync time and saves it. It records progress both on the request itself
 * through setRequestProgress and through the progress callback.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.Contact;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadContact extends WebRequest {

    private int version = 0;
    private final static String CLASS_TAG = DownloadContact.class.getSimpleName();

    public DownloadContact(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Contacts");
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_contacts);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_version), String.valueOf(version));
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try {

            // One stamp for the whole batch, so all contacts saved here share the same
            // LastSyncedOn.
            long currentTime = DateConversion.getCurrentDate();

            JSONArray jsonArray = new JSONArray(response);
            int totalCount = jsonArray.length();
            for (int i = 0, completeCount = 1; i < jsonArray.length(); i++, completeCount++) {
                JSONObject temp = jsonArray.getJSONObject(i);
                String contactId = temp.optString("Id");
                Contact contact = DaoHelper.getInstance().getContact(contactId);
                contact.fromJson(temp);
                contact.setLastSyncedOn(currentTime);
                contact.save();
                // Integer percent: with 8 contacts the first reports 12 and the last 100. An empty
                // array never enters the loop, so there is no division by zero.
                int progress = completeCount * 100 / totalCount;
                setRequestProgress(progress);
                onWebServiceRequestProgressUpdate(this, progress);
            }

            // Repeated after the loop so that completion is signalled even when the array was
            // empty.
            onWebServiceRequestProgressUpdate(this, 100);
        } catch (Exception exception) {
            // The first failing contact stops the loop; contacts before it remain saved, and the
            // message is returned as the failure.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
            return exception.getMessage();
        }

        return null;
    }
}
