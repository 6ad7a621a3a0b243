/*
 * Base class for one web call. It holds the URL parts, headers, UI and status listeners, progress,
 * attempt count and flags, and turns a ServiceResponse into a success or failure callback.
 * initWebRequest and initUploadRequest hand the request to RequestHelper or UploadFileHelper. The
 * result returns through onResponseReceived, which calls the registered IWebServiceRequestCallback
 * only while isServiceDelegateLive holds. Subclasses supply parseResponse and may override the
 * URL, body and HTTP method hooks. Static helpers escape and unescape text for XML bodies.
 */
package com.global.synchronization;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.message.BasicHeader;

public abstract class WebServiceRequest implements IWebServiceRequest, IWebServiceRequestProgressDelegate
{
    private final static String CLASS_TAG = WebServiceRequest.class.getSimpleName();

    /**
     * Maps raw characters to entities. encodeXmlCharacters applies it key to value after
     * Html.escapeHtml, and decodeXmlCharacters applies it value to key. As a HashMap, its entries
     * are visited in no fixed order.
     */
    private final static Map<String, String> specialCharacterMap = new HashMap<String, String>()
    {
        {
            put("<", "&lt;");
            put(">", "&gt;");
            put("\"", "&quot;");
            put("¢", "&#162;");
            put("£", "&#163;");
            put("¥", "&#165;");
            put("§", "&#167;");
            put("©", "&#169;");
            put("®", "&#174;");
            put("°", "&#176;");
            put("¶", "&#182;");
            put("×", "&#215;");
            put("÷", "&#247;");
            put("Δ", "&#916;");
            put("•", "&#8226;");
            put("€", "&#8364;");
            put("™", "&#8482;");
            put("π", "&#960;");
            put("√", "&#8730;");
            put("✓", "&#10004;");
        }
    };

    /**
     * Request-specific headers. The set stays null until addHTTPHeader creates it, so
     * removeHttpHeader, replaceHttpHeader and clearAllHeaders do nothing before then.
     */
    protected HashSet<Header> httpHeaders;
    /**
     * Held weakly, so getApplicationContext returns null once the context has been collected.
     */
    private WeakReference<Context> appWeakContext;
    private IWebServiceRequestCallback webServiceRequestCallback;

    private IUIDelegate uiDelegate;
    private IWebRequestStatusReceiver statusReceiver;
    private WeakReference<View> rowView;
    private String uploadFilePath;
    /**
     * UploadFileHelper copies these headers onto the outgoing upload request.
     */
    private HashSet<Header> addCommonHeader;
    private String status;
    private int position;
    private StatusLine responseCode;
    private int requestProgress = 0;
    private String requestDisplayName = "";

    // boolean value for upload status if file has uploaded or not
    private boolean isAPISuccess = true;

    // request total attempt for upload
    private int totalAttempt = 0;
    private boolean isFromBackground = false;

    // this will for manual upload of request, request will be added in queue and it will not update UI will be updated from activity
    private boolean isSkipFromUIUpdate = false;
    private boolean isZipFileUpload = false;

    // service will work as offline mode
    private boolean isInOfflineMode = false;
    private boolean shouldLogToServer = true;

    // if request is cancel then this will be cancel don't upload on server
    private boolean isCanceled = false;
    private boolean isApiLogDisabled = false;


    public WebServiceRequest(WeakReference<Context> appWeakContext)
    {
        this.appWeakContext = appWeakContext;
    }

    /**
     * Returns null for null input. replaceAll treats each map key as a regular expression, but no
     * key contains a regex metacharacter, so every key matches literally. Any &nbsp; left after
     * escaping becomes a plain space.
     */
    public static String encodeXmlCharacters(String xmlString)
    {
        if(xmlString == null)
            return null;

        String encodedXmlString = Html.escapeHtml(xmlString);

        for (Map.Entry<String, String> entry : specialCharacterMap.entrySet())
            encodedXmlString = encodedXmlString.replaceAll(entry.getKey(), entry.getValue());

        encodedXmlString = encodedXmlString.replaceAll("&nbsp;", " ");
        return encodedXmlString;
    }

    public static String decodeXmlCharacters(String escapedXmlString)
    {
        if(escapedXmlString == null)
            return null;

        // Works on a copy. The loop turns each entity back into its character, so "&#8364;"
        // becomes "€", and "&#160;" and "&nbsp;" both become plain spaces.
        String decodedXmlString = new String(escapedXmlString);

        for (Map.Entry<String, String> entry : specialCharacterMap.entrySet())
            decodedXmlString = decodedXmlString.replaceAll(entry.getValue(), entry.getKey());

        decodedXmlString = decodedXmlString.replaceAll("&#160;", " ");
        // "&amp;" is decoded after the other entities, so "&amp;lt;" becomes "&lt;" and not "<".
        decodedXmlString = decodedXmlString.replaceAll("&amp;", "&");
        decodedXmlString = decodedXmlString.replaceAll("&nbsp;", " ");
        return decodedXmlString;
    }

    public abstract String parseResponse(String responseString);

    public IUIDelegate getUiDelegate() {
        return uiDelegate;
    }

    public void setUiDelegate(IUIDelegate uiDelegate)
    {
        this.uiDelegate = uiDelegate;
    }

    public IWebRequestStatusReceiver getStatusReceiver() {
        return statusReceiver;
    }

    public void setStatusReceiver(IWebRequestStatusReceiver statusReceiver)
    {
        this.statusReceiver = statusReceiver;
    }

    public WeakReference<View> getRowView() {
        return rowView;
    }

    public void setRowView(WeakReference<View> rowView)
    {
        this.rowView = rowView;
    }

    public String getUploadFilePath() {
        return uploadFilePath;
    }

    public void setUploadFilePath(String uploadFilePath)
    {
        this.uploadFilePath = uploadFilePath;
    }

    public HashSet<Header> getAddCommonHeader() {
        return addCommonHeader;
    }

    public void setAddCommonHeader(HashSet<Header> addCommonHeader)
    {
        this.addCommonHeader = addCommonHeader;
    }

    /**
     * A status that Utility.isEmpty reports as empty reads as "Downloading..", so callers always
     * get a display string.
     */
    public String getStatus()
    {
        if(Utility.isEmpty(status))
            return "Downloading..";
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position)
    {
        this.position = position;
    }

    public StatusLine getResponseCode() {
        return responseCode;
    }
    public void setResponseCode(StatusLine statusCode) {
        this.responseCode = statusCode;
    }

    public int getRequestProgress() {
        return requestProgress;
    }

    public void setRequestProgress(int requestProgress) {
        this.requestProgress = requestProgress;
    }

    public String getRequestDisplayName() {
        return requestDisplayName;
    }

    public void setRequestDisplayName(String requestDisplayName) {
        this.requestDisplayName = requestDisplayName;
    }

    public boolean isAPISuccess() {
        return isAPISuccess;
    }

    public void setIsAPISuccess(boolean APISuccess) {
        isAPISuccess = APISuccess;
    }

    public int getTotalAttempt() {
        return totalAttempt;
    }

    public void updateAttemptCount() {
        this.totalAttempt++;
    }

    public boolean isFromBackground() {
        return isFromBackground;
    }

    public void setFromBackground(boolean fromBackground) {
        isFromBackground = fromBackground;
    }

    public boolean isSkipFromUIUpdate() {
        return isSkipFromUIUpdate;
    }

    public void setSkipFromUIUpdate(boolean skipFromUIUpdate) {
        isSkipFromUIUpdate = skipFromUIUpdate;
    }

    public boolean isZipFileUpload() {
        return isZipFileUpload;
    }

    public void setZipFileUpload(boolean zipFileUpload) {
        isZipFileUpload = zipFileUpload;
    }

    public boolean isInOfflineMode() {
        return isInOfflineMode;
    }

    public void setInOfflineMode(boolean inOfflineMode) {
        isInOfflineMode = inOfflineMode;
    }

    public boolean isShouldLogToServer() {
        return shouldLogToServer;
    }

    public void setShouldLogToServer(boolean shouldLogToServer) {
        this.shouldLogToServer = shouldLogToServer;
    }

    public boolean isCanceled()
    {
        return isCanceled;
    }

    public void setCanceled(boolean canceled)
    {
        isCanceled = canceled;
        // Cancelling also sets the attempt count to 3. Clearing the flag leaves the count
        // unchanged.
        if(canceled)
            this.totalAttempt = 3;
    }

    public boolean isApiLogDisabled()
    {
        return isApiLogDisabled;
    }

    public void setApiLogDisabled(boolean apiLogDisabled)
    {
        isApiLogDisabled = apiLogDisabled;
    }

    // Callback method once serice is complete
    public void onResponseReceived(ServiceResponse response)
    {
        // Nothing is reported while the callback is missing or its activity is finishing.
        if(!isServiceDelegateLive())
            return;

        IWebServiceRequestCallback delegate = getWebRequestServiceDelegate();
        String errorMessage = response.getErrorMsg();
        // An empty error message means success with a null result. For a 400 or 500 status, the
        // failure message comes from getErrorDetails instead of getErrorMsg, except for
        // IErrorLogServiceRequest requests. For example, a 500 response with error "Timeout"
        // reports the details text.
        if(Utility.isEmpty(errorMessage))
            delegate.onWebRequestSuccess(this, null);
        else if(!(this instanceof IErrorLogServiceRequest) && responseCode != null && (responseCode.getStatusCode() == HttpStatus.SC_BAD_REQUEST ||
                responseCode.getStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR))
            delegate.onWebRequestFailure(this, null, response.getErrorDetails());
        else
            delegate.onWebRequestFailure(this, null, errorMessage);
    }

    public void onRequestFailure(int errorCode, String errorMessage)
    {

    }

    /**
     * Each call adds a new BasicHeader alongside any existing header of that name. Use
     * replaceHttpHeader to swap a header instead.
     */
    public void addHTTPHeader(String key, String value)
    {
        if(httpHeaders == null)
            httpHeaders = new HashSet<>();
        httpHeaders.add(new BasicHeader(key, value));
    }

    /**
     * Removes only the first header whose name matches case-insensitively. If several headers
     * share the name, which one goes depends on HashSet iteration order.
     */
    public void removeHttpHeader(String key) {
        if(httpHeaders == null)
            return;

        Iterator<Header> iterator = httpHeaders.iterator();
        while(iterator.hasNext())
        {
            if(iterator.next().getName().equalsIgnoreCase(key))
            {
                iterator.remove();
                break;
            }
        }
    }

    /**
     * Removes at most one header matching by case-insensitive name, then always adds the new
     * header, even when nothing matched. Does nothing while the set is null.
     */
    public void replaceHttpHeader(String key, String value)
    {
        if(httpHeaders == null)
            return;

        Iterator<Header> iterator = httpHeaders.iterator();
        while(iterator.hasNext())
        {
            if(iterator.next().getName().equalsIgnoreCase(key))
            {
                iterator.remove();
                break;
            }
        }
        httpHeaders.add(new BasicHeader(key, value));
    }

    public void clearAllHeaders()
    {
        if(httpHeaders != null)
            httpHeaders.clear();
    }

    /**
     * A Service or BroadcastReceiver callback counts as live. A Fragment is live while its
     * activity exists and is not finishing. Any other callback must be a FragmentActivity, or the
     * cast throws ClassCastException.
     */
    public boolean isServiceDelegateLive()
    {
        if(webServiceRequestCallback == null)
            return false;

        // if service or receiver call into this method then it will return true
        if(webServiceRequestCallback instanceof Service || webServiceRequestCallback instanceof BroadcastReceiver)
            return true;

        FragmentActivity activity;
        if(webServiceRequestCallback instanceof Fragment)
            activity = ((Fragment) webServiceRequestCallback).getActivity();
        else
            activity = (FragmentActivity) webServiceRequestCallback;

        return !(activity == null || activity.isFinishing());

    }

    public boolean isSessionExpire()
    {
        return false;
    }

    @Override
    public void onWebServiceRequestProgressUpdate(WebServiceRequest request, int progress)
    {

    }

    public void onUploadComplete(ServiceResponse response)
    {

    }

    @Override
    public void saveRequestDetails(ServiceRequest serviceRequest, ServiceResponse serviceResponse, int additionalInfo)
    {

    }

    @Override
    public void saveRequestDetails(ServiceRequest serviceRequest, ServiceResponse serviceResponse, StatusLine additionalInfo)
    {

    }

    @Override
    public Uri.Builder buildRequestURL()
    {
        String serverURL = getServerURL();
        String baseURL = getBaseURL();
        Uri.Builder builder;
        if (Utility.isEmpty(baseURL))
            builder = Uri.parse(serverURL + "").buildUpon();
        else
            builder = Uri.parse(serverURL + baseURL).buildUpon();
        return builder;

    }

    /**
     * The null default means UploadFileHelper sets no body from it.
     */
    @Override
    public StringBuilder buildRequestBody()
    {
        return null;
    }

    @Override
    public String getServerURL()
    {
        return "http://new.demo.example";
    }

    public String getHttpMethod()
    {
        return "GET";
    }

    public void initWebRequest()
    {
        new RequestHelper(this).invoke();
    }

    /**
     * Passes GlobalConstants.UPLOAD_TIMEOUT, which replaces the 60000 default in UploadFileHelper.
     */
    public void initUploadRequest()
    {
        new UploadFileHelper(this, GlobalConstants.UPLOAD_TIMEOUT).invoke();
    }

    public IWebServiceRequestCallback getWebRequestServiceDelegate()
    {
        return webServiceRequestCallback;
    }

    public void setWebRequestServiceDelegate(IWebServiceRequestCallback serviceDelegate)
    {
        this.webServiceRequestCallback = serviceDelegate;
    }

    public WeakReference<Context> getApplicationWeakContext() {
        return appWeakContext;
    }
    /**
     * Returns null when no reference was given or when the context has been collected.
     */
    public Context getApplicationContext()
    {
        if(appWeakContext == null || appWeakContext.get() == null)
            return null;

        return appWeakContext.get();
    }
    public void setAppWeakContext(WeakReference<Context> appWeakContext) {
        this.appWeakContext = appWeakContext;
    }
}
