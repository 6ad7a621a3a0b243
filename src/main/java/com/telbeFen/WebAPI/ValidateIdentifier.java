/*
 * Asks the global server whether a sync identifier exists by formatting the identifier into the
 * request path, and records the answer in a flag. Only a response of "0" sets the flag to true.
 * Any other reply, or an empty one, leaves it false.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.ServiceRequest;
import com.global.synchronization.ServiceResponse;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class ValidateIdentifier extends WebRequest {
    private static final String CLASS_TAG = ValidateIdentifier.class.getSimpleName();

    private String identifier;
    private boolean isValidIdentifier;

    public ValidateIdentifier(WeakReference<Context> context) {
        super(context);
        setShouldLogToServer(false);
        setRequestDisplayName("Validate Identifier");
        isValidIdentifier = false;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public boolean isValidIdentifier() {
        return isValidIdentifier;
    }

    @Override
    public String getServerURL() {
        // Uses the global server rather than the identifier-specific server URL built by
        // WebRequest.
        return getApplicationContext().getString(R.string.global_server_url);
    }

    @Override
    public String getBaseURL() {
        return String.format(getApplicationContext().getString(R.string.req_validate_identifier_status), this.identifier);
    }

    @Override
    protected void setHTTPHeaders() {
        removeHttpHeader("Content-Type");
        removeHttpHeader("Accept");
    }

    @Override
    public String parseResponse(String responseString) {
        if(!Utility.isEmpty(responseString) && responseString.equalsIgnoreCase("0")) {
            isValidIdentifier = true;
        }
        return null;
    }

    @Override
    public void saveRequestDetails(ServiceRequest request, ServiceResponse response, int statusCode) {

    }
}
