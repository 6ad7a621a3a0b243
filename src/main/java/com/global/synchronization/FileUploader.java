/*
 * Uploads form fields and files as one multipart request on a background thread and hands the
 * outcome back on the main thread. Callers set the field and file maps, then execute the task with
 * a ServiceRequest. doInBackground builds the body through MultipartUtility and fills a
 * ServiceResponse with the body text, status code and any error, then lets the web request parse
 * and save the reply. Progress sent through updateProgressFromUIThread reaches the progress
 * delegate with repeats removed. onPostExecute passes a non-canceled result to the request's
 * delegate and then records the request details.
 */
package com.global.synchronization;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.global.utility.LogUtility;
import com.global.utility.Utility;

import java.io.File;
import java.util.HashMap;

public class FileUploader extends AsyncTask<ServiceRequest, Integer, ServiceResponse> {
    private String TAG = "FileUploader";
    /**
     * May be null, in which case progress values are only logged.
     */
    private IFileUploadProgressUpdateDelegate uploadProgressDelegate = null;
    /**
     * Passed unchanged to MultipartUtility as its timeout.
     */
    private int requestTimeout;
    /**
     * Last percentage seen by onProgressUpdate; it starts at 0, so a first report of 0 is not
     * forwarded.
     */
    private int prevProgress;
    /**
     * Set in doInBackground and read again in onPostExecute to reach the delegate and the web
     * request.
     */
    private ServiceRequest serviceRequest = null;
    private HashMap<String,String> fieldMap;
    private HashMap<String,String> fileMap;
    /**
     * Null until an upload error or the text returned by parseResponse sets it; a null or empty
     * value is treated as success.
     */
    private String errorMsg = null;
    public FileUploader(IFileUploadProgressUpdateDelegate delegate, int requestTimeout) {
        uploadProgressDelegate = delegate;
        this.requestTimeout = requestTimeout;
    }

    @Override
    protected ServiceResponse doInBackground(ServiceRequest... arg0) {
        String response = null;
        ServiceResponse responseObject = new ServiceResponse();
        // Only the first request passed to execute is used; a null one yields an empty
        // ServiceResponse with no status code set.
        serviceRequest = arg0[0];
        if (serviceRequest == null) {
            return responseObject;
        }
        printRequestDetails();
        try {
            MultipartUtility multipart = new MultipartUtility(serviceRequest.getUrl(), "UTF-8",this.requestTimeout, serviceRequest);
            multipart.setZipFile(serviceRequest.getWebRequest().isZipFileUpload());
            if (fieldMap != null && fieldMap.size() > 0) {
                for (String key : fieldMap.keySet()) {
                    String value = fieldMap.get(key);
                    // Pairs with an empty key or value are skipped rather than sent as empty
                    // fields.
                    if (Utility.isEmpty(key) || Utility.isEmpty(value)) {
                        continue;
                    }
                    multipart.addFormField(key, value);
                    LogUtility.printInfoMessage("Body param = " + key + ":" + value);
                }
            }

            if (fileMap != null && fileMap.size() > 0) {
                for (String key : fileMap.keySet()) {
                    String filePath = fileMap.get(key);
                    if (TextUtils.isEmpty(key) || filePath == null || filePath.isEmpty()) {
                        LogUtility.printDebugMessage(TAG + ":doInBackground - key or value is null");
                        continue;
                    }
                    File sourceFile = new File(filePath);
                    // A missing or zero-length file is logged and left out, and the request is
                    // still sent with the remaining parts.
                    if (!sourceFile.exists() || sourceFile.length() <=0) {
                        LogUtility.printDebugMessage(TAG + ":doInBackground - file not found " + filePath);
                    } else {
                        multipart.addFilePart(key, sourceFile, sourceFile.getName(),this);
                        LogUtility.printDebugMessage(TAG + ":doInBackground - file name " + filePath);
                    }
                }
            }
            // finish returns the reply body; any exception while building or sending the request
            // lands in the catches below.
            response = multipart.finish();
            LogUtility.printInfoMessage("Response : " + response);
            // 200 is recorded whenever finish returns without throwing, whatever the body
            // contains.
            responseObject.setResponseStatusCode(200);
        } catch (MultipartUtility.UploadException exception) {
            errorMsg = exception.getMessage();

            if(TextUtils.isEmpty(errorMsg)) {
                errorMsg = "Network is not available or weak, try again";
            }
            LogUtility.printErrorMessage(TAG+" - doInBackground : Exception occured "+errorMsg);
            responseObject.setErrorMsg(errorMsg);
            responseObject.setResponseStatusCode(exception.getStatusCode());
            exception.printStackTrace();
        } catch (Exception exception) {
            errorMsg = exception.getMessage();

            if(TextUtils.isEmpty(errorMsg)) {
                errorMsg = "Network is not available or weak, try again";
            }
            LogUtility.printErrorMessage(TAG+" - doInBackground : Exception occured "+errorMsg);
            responseObject.setErrorMsg(errorMsg);
            responseObject.setResponseStatusCode(502);
            exception.printStackTrace();
        }
        // On success errorMsg is still null here, so the response carries no error.
        responseObject.setErrorMsg(errorMsg);
        responseObject.setResponseString(response);
        LogUtility.printDebugMessage("RequestTask:doInBackground response - "+response);
        WebServiceRequest mRquest = serviceRequest.getWebRequest();
        responseObject.setRequestCanceled(mRquest.isCanceled());
        // A canceled request stops here: there is no parsing or saving, and onPostExecute will
        // skip the delegate.
        if (mRquest.isCanceled()) {
            return responseObject;
        }
        if (!mRquest.isCanceled()) {
            if (Utility.isEmpty(errorMsg)) {
                if (!Utility.isEmpty(response)) {
                    // parseResponse runs only for a non-empty body with no upload error. Its
                    // return value becomes the error, so a null or empty return means the reply
                    // was accepted.
                    errorMsg = mRquest.parseResponse(response);
                    responseObject.setErrorMsg(errorMsg);
                }
            }
        }
        // Saving runs only when parsing left no error and the web request implements
        // IWebServiceResponseHandler; for example, a parse returning "bad data" skips
        // saveResponse.
        if (!mRquest.isCanceled() && Utility.isEmpty(errorMsg) && mRquest instanceof IWebServiceResponseHandler) {
            IWebServiceResponseHandler handler = (IWebServiceResponseHandler) mRquest;
            handler.saveResponse();
        }
        mRquest.isCanceled();
        // The flag is read again because cancellation may have happened during parsing or saving,
        // and onPostExecute decides on this value.
        responseObject.setRequestCanceled(mRquest.isCanceled());
        return responseObject;
    }

    private void printRequestDetails() {
        LogUtility.printInfoMessage("Request URL : "+serviceRequest.getUrl());
        LogUtility.printDebugMessage("Body : " + serviceRequest.getAdditionalHTTPBody());
    }

    /**
     * Runs on the main thread for each publishProgress call and logs every value, even those later
     * dropped as repeats.
     */
    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        LogUtility.printInfoMessage("File Upload Progress : "+progress[0]);
        // A value is forwarded only when it differs from the previous one, so repeats are
        // dropped; e.g. 12, 12, 40 forwards 12 and 40.
        if (uploadProgressDelegate != null && prevProgress != progress[0]) {
            uploadProgressDelegate.onFileUploadProgressUpdate(progress[0]);
        }
        prevProgress = progress[0];
    }

    /**
     * Error text is logged even for canceled results. Only non-canceled results reach the
     * delegate, and the delegate gets the result before saveRequestDetails stores the request with
     * its status code.
     */
    @Override
    protected void onPostExecute(ServiceResponse result) {
        super.onPostExecute(result);
        if(!TextUtils.isEmpty(result.getErrorMsg())) {
            LogUtility.printErrorMessage("FileUploader:onPostExecute - "+result.getErrorMsg());
        }
        if (! result.isRequestCanceled()) {
            serviceRequest.getDelegate().onComplete(result);
            WebServiceRequest mRquest = serviceRequest.getWebRequest();
            if(mRquest!= null) {
                mRquest.saveRequestDetails(serviceRequest,result,result.getResponseStatusCode());
            }
        }
    }

    /**
     * Boxes the percentage and hands it to publishProgress, which AsyncTask delivers to
     * onProgressUpdate on the main thread.
     */
    public void updateProgressFromUIThread(int progress) {
        publishProgress(new Integer[]{progress});
    }

    /**
     * Must be set before execute, because doInBackground reads it; a null or empty map sends no
     * form fields.
     */
    public void setFieldMap(HashMap<String, String> fieldMap) {
        this.fieldMap = fieldMap;
    }

    /**
     * Keys become part names and values are file paths; it must be set before execute, and a null
     * or empty map sends no files.
     */
    public void setFileMap(HashMap<String, String> fileMap) {
        this.fileMap = fileMap;
    }
}
