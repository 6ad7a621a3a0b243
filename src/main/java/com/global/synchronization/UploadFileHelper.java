/*
 * Turns a WebServiceRequest into a ServiceRequest, hands it to a FileUploader on the thread-pool
 * executor, and reports the result back to the same request. invoke builds the request and skips
 * the upload for a submit.axd URL that has no token. Otherwise it attaches the file path and
 * starts the upload. onComplete then fires the request's upload, response and success-or-failure
 * callbacks in that order.
 */
package com.global.synchronization;

import android.os.AsyncTask;

import com.global.utility.Utility;

import java.util.HashMap;
import java.util.HashSet;

import org.apache.http.Header;

public class UploadFileHelper implements IServiceDelegate
{
    public WebServiceRequest webRequest;
    public Integer timeOut = 60000;

    public UploadFileHelper(WebServiceRequest webRequest, Integer timeOut)
    {
        this.webRequest = webRequest;
        this.timeOut = timeOut;
    }

    /**
     * Returns null for a null request. It copies headers from getAddCommonHeader, not from the
     * request's own httpHeaders set. It registers this helper as the delegate, whose onComplete
     * receives the result.
     */
    private ServiceRequest buildUploadFileRequestObject(WebServiceRequest request)
    {
        if(request == null)
            return null;

        ServiceRequest serviceRequest = new ServiceRequest();
        serviceRequest.setDelegate(this);
        serviceRequest.setUrl(request.buildRequestURL().build().toString());

        HashSet<Header> headers = request.getAddCommonHeader();
        if(headers != null)
        {
            for(Header header : headers)
                serviceRequest.addAdditionHttpHeader(header.getName(), header.getValue());
        }

        StringBuilder body = request.buildRequestBody();
        if(body != null)
        {
            String bodyString = body.toString();
            // An empty body string leaves the body unset, and invoke overwrites the body with the
            // file path in any case.
            if(!Utility.isEmpty(bodyString))
                serviceRequest.setAdditionalHTTPBody(bodyString);
        }
        serviceRequest.setWebRequest(request);
        return serviceRequest;
    }

    @Override
    public void invoke()
    {
        ServiceRequest request = buildUploadFileRequestObject(webRequest);
        String url = request.getUrl();
        // A submit.axd URL without a token is never uploaded. The request instead receives an
        // empty ServiceResponse through onResponseReceived, as if the call had finished.
        if(url.contains("submit.axd") && !url.contains("?Token="))
        {
            if(webRequest != null)
                webRequest.onResponseReceived(new ServiceResponse());
            return;
        }

        // From here on webRequest must implement IBinaryUploader. Progress callbacks are optional
        // and stay null when the request does not implement them.
        IBinaryUploader binaryUploader = (IBinaryUploader) webRequest;
        IFileUploadProgressUpdateDelegate progressUpdateDelegate = null;
        if(webRequest instanceof IFileUploadProgressUpdateDelegate)
            progressUpdateDelegate = (IFileUploadProgressUpdateDelegate) webRequest;

        request.setAdditionalHTTPBody(binaryUploader.getFilePath());
        HashMap<String, String> hashMap = new HashMap<>();
        // The same file path goes out both as the body and in the file map under the "ScreenShot"
        // key.
        hashMap.put("ScreenShot", binaryUploader.getFilePath());

        FileUploader uploader = new FileUploader(progressUpdateDelegate, timeOut);
        uploader.setFileMap(hashMap);
        uploader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }


    @Override
    public void onComplete(ServiceResponse response)
    {
        if(webRequest != null)
        {
            webRequest.onUploadComplete(response);
            webRequest.onResponseReceived(response);
        }
        // The progress delegate gets success when the error message is empty, and failure with
        // that message otherwise.
        if(webRequest != null && webRequest instanceof IFileUploadProgressUpdateDelegate)
        {
            if(Utility.isEmpty(response.getErrorMsg()))
                ((IFileUploadProgressUpdateDelegate)webRequest).onFileUploadSuccess(webRequest);
            else
                ((IFileUploadProgressUpdateDelegate)webRequest).onFileUploadFailure(webRequest, response.getErrorMsg());
        }
    }
}
