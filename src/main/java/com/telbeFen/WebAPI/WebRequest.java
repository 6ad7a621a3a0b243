/*
 * Base request for the app's web calls: it supplies the server URL, the common headers, progress
 * forwarding and a record of each call in the local ErrorLog table. getServerURL builds the host
 * from the stored sync identifier. getAddCommonHeader rebuilds the header set on each call and
 * then lets a subclass edit it through setHTTPHeaders. After a request, the StatusLine overload of
 * saveRequestDetails normalises the status code and passes it to the int overload, which writes
 * the log row. Subclasses override getBaseURL, parseResponse and getHttpMethod, whose defaults
 * here are null, null and GET.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.global.synchronization.IUIDelegate;
import com.global.synchronization.IWebServiceRequestProgressDelegate;
import com.global.synchronization.ServiceRequest;
import com.global.synchronization.ServiceResponse;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.telbeFen.AppPref;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.ErrorLog;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashSet;

import org.apache.http.Header;
import org.apache.http.StatusLine;

public class WebRequest extends WebServiceRequest {
    private static final String CLASS_TAG = WebRequest.class.getSimpleName();

    /**
     * Set by setUiDelegate only when the UI delegate also accepts progress updates. Otherwise it
     * stays null.
     */
    public IWebServiceRequestProgressDelegate requestProgressDelegate = null;
    /**
     * When non-empty, it is appended to the class name in the logged request name, for example
     * "ValidateIdentifier - x".
     */
    protected String classNameSuffix = "";

    public WebRequest(WeakReference<Context> context) {
        super(context);
    }

    @Override
    public String getServerURL() {
        // Every "demo" in the configured URL is replaced by the current sync identifier.
        return getApplicationContext().getString(R.string.server_url).replace("demo", AppPref.getInstance().getValue("CurrentSyncIdentifier"));
    }

    @Override
    public HashSet<Header> getAddCommonHeader() {
        // Headers are cleared and re-added each time so that a cookie updated since the last call
        // is sent. setHTTPHeaders runs last so a subclass can remove or replace the defaults.
        clearAllHeaders();
        addHTTPHeader("Cookie", AppPref.getInstance().getValue("Set-Cookie"));
        addHTTPHeader("Content-Type", "text/xml");
        addHTTPHeader("Accept", "application/json");
        setHTTPHeaders();

        return httpHeaders;
    }

    protected void setHTTPHeaders() {

    }

    @Override
    public void setUiDelegate(IUIDelegate uiDelegate) {
        super.setUiDelegate(uiDelegate);
        // A delegate without progress support leaves any earlier progress delegate in place.
        if (uiDelegate != null && uiDelegate instanceof IWebServiceRequestProgressDelegate) {
            this.requestProgressDelegate = (IWebServiceRequestProgressDelegate) uiDelegate;
        }
    }

    @Override
    public void onWebServiceRequestProgressUpdate(
            WebServiceRequest request, int percentageValue) {
        // Progress updates are dropped when no progress delegate is set.
        if (requestProgressDelegate != null)
            requestProgressDelegate.onWebServiceRequestProgressUpdate(request,
                    percentageValue);
    }

    @Override
    public String getBaseURL() {
        return null;
    }

    @Override
    public String parseResponse(String responseString) {
        return null;
    }

    @Override
    public String getHttpMethod() {
        return "GET";
    }

    private boolean isApiLogDisabled(int statusCode) {
        // True only for a 200 response while the remote helper has API logging turned off.
        if (statusCode == 200 && RemotePayrollHelper.getInstance().isApiLogDisabled()) {
            return true;
        }
        return false;
    }

    @Override
    public void saveRequestDetails(ServiceRequest request, ServiceResponse response,
                                   StatusLine statusLine) {
        // A null status line means no response arrived, so the error message is set here for the
        // log description.
        if (statusLine == null) {
            response.setErrorMsg("No Internet Connection.");
        }

        // Missing status line is logged as a request timeout
        int statusCode = statusLine != null ? statusLine.getStatusCode() : 408;

        // No Content is treated as a successful response
        if (statusCode == 204) {
            statusCode = 200;
        }

        // For example, a null status line is logged as 408 with "Error : No Internet Connection.",
        // and a 204 is logged as 200 with "Download Successful."
        saveRequestDetails(request, response, statusCode);
    }

    @Override
    public void saveRequestDetails(ServiceRequest request, ServiceResponse response,
                                   int statusCode) {

        AppPref appPref = AppPref.getInstance();

        try {
            // Any failure while building or saving the log entry is caught and printed, so logging
            // never interrupts the request flow.
            ErrorLog errorLog = new ErrorLog();
            errorLog.setAppVersion(Utility.getAppVersion(getApplicationContext()));
            errorLog.setDevice(
                    RemotePayrollHelper.getInstance().getDeviceMarketName());
            errorLog.setDeviceIdentifier(Utility.getDeviceId(getApplicationContext()));
            errorLog.setIdentifier(appPref.getValue("CurrentSyncIdentifier"));
            errorLog.setUserName(appPref.getValue("CurrentSyncUserName"));

            if (!Utility.isEmpty(classNameSuffix)) {
                errorLog.setName(getClass().getSimpleName() + " - " + classNameSuffix);
            } else {
                errorLog.setName(getClass().getSimpleName());
            }

            errorLog.setErrorDate(DateConversion.getCurrentDate("yyyy-MM-dd'T'HH:mm:ss"));
            errorLog.setExistsOnServer(true);
            errorLog.setRequestUrl(request.getUrl());
            errorLog.setRequestBody(request.getAdditionalHTTPBody());
            errorLog.setResponseBody(response.getResponseString());
            errorLog.setResponseCode(String.valueOf(statusCode));

            // Any 200 is described as a successful download, uploads included. Otherwise the
            // response's error message is used, with a generic text when that message is empty.
            if (statusCode == 200) {
                errorLog.setDesc("Download Successful.");
            } else if (!Utility.isEmpty(response.getErrorMsg())) {
                errorLog.setDesc("Error : " + response.getErrorMsg());
            } else {
                errorLog.setDesc("Error : Download Failure");
            }

            // The greenDAO entity needs its session attached before save() can persist it.
            errorLog.__setDaoSession(DaoHelper.getInstance().getDaoSession());
            errorLog.save();
        } catch (Exception e) {
            LogUtility.printErrorMessage(this.getClass().getSimpleName(), e);
            e.printStackTrace();
        }
    }

    protected File getPermanentStorageDirectory() {
        File mediaStorageDir = getApplicationContext().getFilesDir();
        // Creates the app's internal files directory if it is missing, and returns it either way.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }

        return mediaStorageDir;
    }

    protected File getTemporaryStorageDirectory() {
        // Same as above, for the cache directory used for temporary files.
        File cacheDir = getApplicationContext().getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        return cacheDir;
    }
}
