/*
 * Refreshes a single commitment from the server. setCommitment must be called first, because
 * buildRequestURL sends that commitment's server key as the id parameter. parseResponse then fills
 * the same object from the JSON response, stamps the sync time and saves it. It returns the
 * exception message on failure and null on success.
 */
package com.telbeFen.WebAPI;

import android.content.Context;
import android.net.Uri;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.telbeFen.Database.Commitment;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * DownloadCommitment is used to download a commitment from the server by providing the server key
 */
public class DownloadCommitment extends WebRequest {

    private final static String CLASS_TAG = DownloadCommitment.class.getSimpleName();

    /**
     * Both the source of the request's key and the object overwritten by the response.
     */
    private Commitment commitment;

    public DownloadCommitment(WeakReference<Context> context) {
        super(context);
        setRequestDisplayName("Commitment");
    }

    public void setCommitment(Commitment commitment) {
        this.commitment = commitment;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.web_url_commitment);
    }

    @Override
    public Uri.Builder buildRequestURL() {
        Uri.Builder builder = super.buildRequestURL();
        builder.appendQueryParameter(getApplicationContext().getString(R.string.req_key_id), commitment.getServerKey());
        return builder;
    }

    @Override
    public String parseResponse(String response) {
        try{
            long currentTime = DateConversion.getCurrentDate();
            JSONObject jsonObject = new JSONObject(response);
            // The response is parsed as one JSON object, not an array, and applied to the
            // commitment passed in.
            commitment.fromJson(jsonObject);
            commitment.setLastSyncedOn(currentTime);
            commitment.save();
        }catch (Exception exception){
            LogUtility.printErrorMessage(CLASS_TAG,exception);
            return exception.getMessage();
        }
        return null;
    }

}
