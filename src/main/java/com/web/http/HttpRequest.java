/*
 * Describes one HTTP call that HttpRequestQueue schedules and runs, with hooks that subclasses
 * override to shape the call and to handle what comes back. The constructor reads the base URL and
 * files directory from the queue singleton, so the queue must be initialized before any request is
 * built. The queue stores itself as a weak manager reference, then calls execute(), which hands
 * the request to an HttpRequestTask on AsyncTask's thread pool. onRequestPostExecute then reports
 * to the manager: success if no RequestStatus was set, otherwise failure with that status's code
 * and message. The status receiver is also held weakly and is returned only while it counts as
 * live.
 */
package com.web.http;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.lanvadex.logger.Logger;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Subclasses change the call by overriding getRelativeURL, getHttpMethod, getRequestBody and
 * buildHeaders, and react through processHeaders, processResponse, onChunkReceived, onFileSave and
 * logRequest.
 */
@SuppressWarnings({"WeakerAccess", "unused", "CanBeFinal"})
public abstract class HttpRequest
{
    // HTTP method constants.
    protected static final String HTTP_DELETE	= "DELETE";
    protected static final String HTTP_GET		= "GET";
    protected static final String HTTP_HEAD		= "HEAD";
    protected static final String HTTP_POST 	= "POST";
    protected static final String HTTP_PUT 		= "PUT";

    // Tag passed to Logger when getCurrentDate fails.
    private static final String CLASS_NAME = HttpRequest.class.getSimpleName();

    /* Members - Start */
    private int     statusCode = 200;               // HTTP status code of the response.
    // Copied once at construction, so a later setServerBaseUrl on the queue does not change
    // requests that already exist.
    private String  baseUrl;                        // Will be set from HttpRequestQueue. Can be edited if needed.

    // Chooses between a multipart Content-Type with a boundary and a JSON Content-Type in
    // buildHeaders.
    private boolean isFileUpload;
    // Reset to false by execute; while it is true, the queue's onRequestProgress drops progress
    // updates for this request.
    private boolean isSessionExpired;                // True, if the current session is expired

    // Null until the queue calls setHttpRequestManager; if it is null or has been collected,
    // onRequestPostExecute notifies nobody.
    private WeakReference<IHttpRequestManager> httpRequestManager = null;  // Weak reference to HttpRequestQueue.
    // Held weakly so a pending request does not keep a screen or component alive; see
    // getHttpRequestStatusReceiver for the liveness filter.
    private WeakReference<IHttpRequestStatusReceiver> httpRequestStatusReceiver = null; // Weak reference to the object which will be notified back.

    // Insertion-ordered; buildHeaders writes into this same map every time getRequestHeaders is
    // called.
    private LinkedHashMap<String, String> requestHeaders = new LinkedHashMap<>();
    private LinkedHashMap<String, String> requestFormFields = new LinkedHashMap<>();// URL encoded data to be send to server in request.
    private List<String> requestFiles = new ArrayList<>();

    private LinkedHashMap<String, String> responseHeaders = new LinkedHashMap<>();
    private String  responseDirectory; 	// Absolute path of the folder where the response needs to be saved. *Note: it doesn't include the actual file name.
    private String  responseUrl;        // stores urls, that are not always the same.
    // Defaults to a timestamp in the pattern yyyy_MM_dd_HH_mm_ss_SSS; getAbsoluteFileName may
    // append or replace its extension in place.
    private String  responseFileName;	// Filename for the response file. If its not set, Current Date and Time will be used as the file name.
    private String  responseFilePath;	// Absolute path of the response file.

    // getAbsoluteFileName takes the extension from the text after the first slash, so the default
    // gives "html".
    private String contentType = "text/html";
    private int contentLength = 0;
    private int currentProgress = 0;
    // The queue's addRequest takes the priority as its own argument, so this value matters only
    // where a caller passes it there.
    private Priority priority = Priority.HIGH;          // HTTPRequests are prioritized and then executed using Thread Queue behaviour.

    private Entity entity;

    private boolean isGetResponseHeadersOnly = false;   // If set to true, only response headers will be downloaded. By default, response header + body will be downloaded.
    private boolean isOverWriteContent = true;          // if enabled response content will be set and returned in the same request.
    private int startRange = 0;

    // Set only by buildHeaders when isFileUpload is true; stays null for JSON requests.
    private String multiPartBoundary; // Boundary if the content is multi-part.
    private boolean isCompleted;

    private String displayName = "", suffix = ""; // for Logger

    // Reset to an empty string on each execute.
    private String parseError;

    // A null value means success to onRequestPostExecute; nothing in this class sets it back to
    // null after setRequestStatus.
    private RequestStatus requestStatus;

    private int queuePosition;
    // Raised only by onAttemptComplete.
    private int attemptCount = 0;
    /* Members - End */

    public HttpRequest() // Sets the default values. Override the methods to change.
    {
        // Null if the queue has not been initialized with a base URL yet.
        baseUrl = HttpRequestQueue.getInstance().getServerBaseUrl(); // default base url
        // getFilesDir returns null while the queue has no context, so this throws a
        // NullPointerException unless initialize ran first.
        responseDirectory = HttpRequestQueue.getInstance().getFilesDir().getAbsolutePath();
        responseFileName = getCurrentDate("yyyy_MM_dd_HH_mm_ss_SSS"); // default response file name
    }

    public String getResponseUrl()
    {
        return responseUrl;
    }

    public void setResponseUrl(String responseUrl)
    {
        this.responseUrl = responseUrl;
    }

    // Returns an empty string when the pattern is empty, or when formatting throws (for example on
    // a pattern SimpleDateFormat rejects); in that case the error is logged.
    private static String getCurrentDate(String pattern) {
        String dateAsString = "";

        if (StringUtils.isEmpty(pattern))
            return dateAsString;

        try {
            Date now = new Date(System.currentTimeMillis());
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            dateAsString = simpleDateFormat.format(now);
        } catch (Exception e) {
            Logger.printError(CLASS_NAME, e);
        }

        return dateAsString;
    }

    // Decides whether callbacks may still be delivered to a receiver; a null receiver is never
    // live.
    private static boolean isHttpStatusReceiverLive(IHttpRequestStatusReceiver statusReceiver)
    {
        if (statusReceiver == null)
            return false;

        // These receiver kinds count as live whatever their state.
        if ((statusReceiver instanceof ViewModel)
                || (statusReceiver instanceof Service)
                || (statusReceiver instanceof BroadcastReceiver))
            return true;

        // A Fragment must be both visible and resumed; a hidden or paused one gets no callbacks.
        if (statusReceiver instanceof Fragment)
        {
            Fragment fragment = (Fragment) statusReceiver;
            return (fragment.isVisible() && fragment.isResumed());
        }

        // A finishing Activity falls through to the last check, so it stays live only if it also
        // implements IHttpRequestManager.
        if (statusReceiver instanceof Activity)
        {
            Activity activity = (Activity) statusReceiver;
            if (!activity.isFinishing())
                return true;
        }

        return (statusReceiver instanceof IHttpRequestManager);
    }

    // Case-insensitive; for content types such as application/octet-stream the file name is left
    // without an added extension.
    private static boolean isValidExtension(String extension) {
        return !extension.equalsIgnoreCase("msword") && !extension.equalsIgnoreCase("octet-stream");
    }

    /***
     * Please note that this baseUrl will be set from HttpRequestQueue during initial setup.
     * Ensure that the HttpRequestQueue is properly set during initialization.
     */
    protected String getBaseURL()
    {
        return baseUrl;
    }

    // An empty result makes buildRequestURL use the base URL alone.
    protected String getRelativeURL()
    {
        return "";
    }

    // Base and relative parts are joined as plain text with no separator added, so a base ending
    // in a slash plus "users" gives ".../users", while a base without one merges the two segments.
    protected Uri.Builder buildRequestURL()
    {
        String baseUrl = getBaseURL();
        String relativeUrl = getRelativeURL();

        if(StringUtils.isEmpty(relativeUrl)) {
            return Uri.parse(baseUrl).buildUpon();
        }

        return Uri.parse(baseUrl.concat(relativeUrl)).buildUpon();
    }

    public Uri.Builder getRequestURL() {
        return buildRequestURL();
    }

    // Default empty body; subclasses that send data override it.
    public StringBuilder getRequestBody() {
        return new StringBuilder();
    }

    public Priority getPriority()
    {
        return priority;
    }

    public void setPriority(Priority priority)
    {
        this.priority = priority;
    }

    public Entity getEntity()
    {
        return entity;
    }

    public boolean isGetResponseHeadersOnly()
    {
        return isGetResponseHeadersOnly;
    }

    public void setGetResponseHeadersOnly(boolean getResponseHeadersOnly)
    {
        isGetResponseHeadersOnly = getResponseHeadersOnly;
    }

    public String getResponseDirectory()
    {
        return responseDirectory;
    }

    public void setResponseDirectory(String responseDirectory)
    {
        this.responseDirectory = responseDirectory;
    }

    public String getResponseFileName()
    {
        return responseFileName;
    }

    public void setResponseFileName(String responseFileName)
    {
        this.responseFileName = responseFileName;
    }

    public String getResponseFilePath()
    {
        return responseFilePath;
    }

    public void setResponseFilePath(String responseFilePath)
    {
        this.responseFilePath = responseFilePath;
    }

    public int getStatusCode()
    {
        return statusCode;
    }

    // Package-private so that only the queue-side code in this package records the response code.
    void setStatusCode(int statusCode)
    {
        this.statusCode = statusCode;
    }

    public boolean isOverWriteContent()
    {
        return isOverWriteContent;
    }

    // set whether response content should be returned in the same request or not.
    public void setOverWriteContent(boolean overWriteContent)
    {
        this.isOverWriteContent = overWriteContent;
    }

    boolean isFileUpload()
    {
        return isFileUpload;
    }

    public void setFileUpload(boolean fileUpload)
    {
        isFileUpload = fileUpload;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    protected final Context getApplicationContext()
    {
        return HttpRequestQueue.getInstance().getContext();
    }

    protected final String getString(int resourceId)
    {
        return HttpRequestQueue.getInstance().getContext().getString(resourceId);
    }

    public void processHeaders()
    {
        // to be overridden.
    }

    public void processResponse(String response) {
        // do nothing, to be overridden
    }

    // Counts finished attempts; getAttemptCount exposes the total.
    void onAttemptComplete() {
        ++attemptCount; // increment attemptCount
    }

    public void onFileSave(String absoluteFilePath)
    {
        // do-nothing

        // to be overridden.
    }

    public void onChunkReceived(int bytesReceived)
    {
        // to be overriden.
    }

    public void logRequest(HttpLog httpLog) {
        // to be overriden.
    }

    // Runs on every getRequestHeaders call, and put overwrites, so Content-Type and Accept values
    // added earlier by addRequestHeader are replaced before sending; overwritten keys keep their
    // original position in the map.
    public void buildHeaders()
    {
        if (isFileUpload)
        {
            // A fixed boundary, reused for every upload request; getMultiPartBoundary hands it to
            // the body writer.
            multiPartBoundary = "---------------------------acebdf13572468";        // Max length is 70 bytes
            requestHeaders.put("Content-Type", "multipart/form-data; boundary=" + multiPartBoundary);
        }
        else
            requestHeaders.put("Content-Type", "application/json");

        requestHeaders.put("Accept","application/json");
    }

    public String getHttpMethod()
    {
        return HTTP_GET;
    }

    // Headers are rebuilt here rather than in the constructor, so an isFileUpload change made
    // after construction still selects the right Content-Type.
    LinkedHashMap<String, String> getRequestHeaders()
    {
        buildHeaders();     // build the custom headers before sending it to server.
        return requestHeaders;
    }

    public void addRequestHeader(String header, String value)
    {
        requestHeaders.put(header, value);
    }

    // Remove-then-put moves the header to the end of the insertion order; a plain put on an
    // existing key would keep its old position.
    public void replaceRequestHeader(String header, String value)
    {
        if (requestHeaders == null)
            return;

        requestHeaders.remove(header);
        requestHeaders.put(header, value);
    }

    public void removeRequestHeader(String header)
    {
        if (requestHeaders == null)
            return;

        requestHeaders.remove(header);
    }

    public void clearRequestHeaders()
    {
        if (requestHeaders != null)
            requestHeaders.clear();
    }

    String getMultiPartBoundary()
    {
        return multiPartBoundary;
    }

    LinkedHashMap<String, String> getRequestFormFields()
    {
        return requestFormFields;
    }

    //Used only when Request is File Upload
    public void addRequestFormField(String fieldName, String fieldValue)
    {
        requestFormFields.put(fieldName, fieldValue);
    }

    List<String> getRequestFiles()
    {
        return requestFiles;
    }

    //Used only when Request is File Upload
    public void addRequestFile(String absoluteFilePath)
    {
        requestFiles.add(absoluteFilePath);
    }

    public LinkedHashMap<String, String> getResponseHeaders()
    {
        return responseHeaders;
    }

    // Returns null when the header is absent; lookup is an exact, case-sensitive key match.
    public String getResponseHeader(String header)
    {
        return responseHeaders.get(header);
    }

    void addResponseHeader(String header, String value)
    {
        responseHeaders.put(header, value);
    }

    // Null when no manager was set or it has been garbage-collected.
    IHttpRequestManager getHttpRequestManager()
    {
        if (httpRequestManager != null)
            return httpRequestManager.get();

        return null;
    }

    void setHttpRequestManager(IHttpRequestManager httpRequestManager)
    {
        this.httpRequestManager = new WeakReference<>(httpRequestManager);
    }

    // Returns null when the receiver was never set, was collected, or fails
    // isHttpStatusReceiverLive; the queue's callbacks skip delivery in those cases.
    IHttpRequestStatusReceiver getHttpRequestStatusReceiver()
    {
        if (httpRequestStatusReceiver != null && isHttpStatusReceiverLive(httpRequestStatusReceiver.get()))
            return httpRequestStatusReceiver.get();

        return null;
    }

    // Passing null stores an empty reference, so the getter returns null and callbacks are
    // dropped.
    public void setHttpRequestStatusReceiver(IHttpRequestStatusReceiver httpRequestStatusReceiver)
    {
        this.httpRequestStatusReceiver = new WeakReference<>(httpRequestStatusReceiver);
    }

    public int getContentLength() {
        return contentLength;
    }

    void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getContentType() {
        return contentType;
    }

    void setContentType(String contentType)
    {
        this.contentType = contentType;
    }

    public int getCurrentProgress()
    {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
    }

    public boolean isSessionExpired()
    {
        return isSessionExpired;
    }

    public int getStartRange() {
        return startRange;
    }

    public void setStartRange(int startRange) {
        this.startRange = startRange;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setCompleted(boolean completed) {
        this.isCompleted = completed;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String  displayName) {
        this.displayName = displayName;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    protected void setEntity(String action, String entityName) {
        entity = new Entity(action, entityName);
    }

    protected void setEntity(String action, String entityName, String entityData) {
        entity = new Entity(action, entityName, entityData);
    }

    public String getParseError() {
        return parseError;
    }

    public void setParseError(String parseError) {
        this.parseError = parseError;
    }

    // Takes everything after the first slash: "application/json" gives "json", a type with no
    // slash yields the whole string, and "text/html; charset=utf-8" yields "html; charset=utf-8".
    public String getAbsoluteFileName() {
        String extension = contentType.substring(contentType.indexOf("/") + 1);
        return getAbsoluteFileName(extension);
    }

    // Falls back to the queue's files directory, replaces the name's last extension, deletes any
    // existing file there and returns the absolute path.
    public String getAbsoluteFileName(String extension) {
        if (StringUtils.isEmpty(responseDirectory)) {
            this.responseDirectory = HttpRequestQueue.getInstance().getFilesDir().getAbsolutePath();
        }

        if(isValidExtension(extension)) {
            // Strips from the last dot, so "report.txt" with extension "pdf" becomes "report.pdf",
            // and a name with no dot just gets ".pdf" appended; because the field is updated,
            // repeated calls do not stack extensions.
            if(!StringUtils.isEmpty(responseFileName) && responseFileName.lastIndexOf(".") > -1) {
                responseFileName = responseFileName.substring(0, responseFileName.lastIndexOf("."));
            }
            responseFileName = responseFileName.concat("." + extension);
        }

        // An existing file at the target path is deleted so the next write starts from an empty
        // file.
        File file = new File(responseDirectory, responseFileName);
        if (file.exists()) {
            file.delete();
        }

        return file.getAbsolutePath();
    }

    // Failure details that onRequestPostExecute passes to the manager's onRequestFailure.
    public static class RequestStatus {
        private int httpCode;
        private String errorMessage;

        public RequestStatus(int httpCode, String errorMessage) {
            this.httpCode = httpCode;
            this.errorMessage = errorMessage;
        }

        public int getHttpCode() {
            return httpCode;
        }

        public String getError() {
            return errorMessage;
        }
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    public void setQueuePosition(int position) {
        this.queuePosition = position;
    }

    // Calling this marks the request as failed for onRequestPostExecute.
    public void setRequestStatus(int code, String message) {
        this.requestStatus = new RequestStatus(code, message); // prepare request status
    }

    /**
     * Notifies the HttpRequestManager of the success or failure of this request.
     */
    public void onRequestPostExecute() {
        // notify HttpRequestManager
        if (httpRequestManager != null && httpRequestManager.get() != null) {
            // Absence of a status is what signals success; no code value is checked.
            if(requestStatus == null) {
                httpRequestManager.get().onRequestSuccess(this);
            } else {
                // For code 401 the queue sends the TOKEN_EXPIRE broadcast instead of calling the
                // receiver's onRequestFailure.
                httpRequestManager.get().onRequestFailure(this, requestStatus.getHttpCode(), requestStatus.getError());
            }
        }
    }

    // Clears per-run state and starts a fresh task each time; the queue raises its running count
    // before calling this, and onRequestSuccess or onRequestFailure lowers it.
    protected void execute()
    {
        isSessionExpired = false;
        parseError = "";

        HttpRequestTask httpRequestTask = new HttpRequestTask(this);
        httpRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    // The queue starts HIGH requests while fewer than its maximum are running, NORMAL below one
    // less and LOW below two less; with 4 processors the maximum is 9, so LOW runs only while 6 or
    // fewer are running.
    public enum Priority
    {
        HIGH,
        NORMAL,
        LOW
    }

    // Describes the action and target the request works on; the two-argument constructor sets the
    // data to "All".
    public static class Entity
    {
        String requestAction;
        String entityName;
        String entityData;

        public Entity() {
        }

        public Entity(String requestAction, String entityName) {
            this.requestAction = requestAction;
            this.entityName = entityName;
            this.entityData = "All";        // set by default
        }

        public Entity(String requestAction, String entityName, String entityData) {
            this.requestAction = requestAction;
            this.entityName = entityName;
            this.entityData = entityData;
        }

        public String getRequestAction() {
            return requestAction;
        }

        public void setRequestAction(String requestAction) {
            this.requestAction = requestAction;
        }

        public String getEntityName() {
            return entityName;
        }

        public void setEntityName(String entityName) {
            this.entityName = entityName;
        }

        public String getEntityData() {
            return entityData;
        }

        public void setEntityData(String entityData) {
            this.entityData = entityData;
        }

        @Override
        public String toString() {
            // For example, action "GET", name "User" and the default data give "[GET User - All]".
            return String.format("[%s %s - %s]", requestAction, entityName, entityData);
        }
    }

    // Plain holder of call details that is passed to the logRequest hook; it has no behaviour of
    // its own.
    public static class HttpLog {
        private String url, body, response, suffix, error;
        private int statusCode;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public String getResponse() {
            return response;
        }

        public void setResponse(String response) {
            this.response = response;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }

        public String getError() {
            return error;
        }

        public void setError(String error) {
            this.error = error;
        }
    }
}
