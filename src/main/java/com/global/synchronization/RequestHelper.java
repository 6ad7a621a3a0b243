package com.global.synchronization;

import android.os.AsyncTask;

import com.global.utility.Utility;

import java.util.HashSet;

import org.apache.http.Header;

/**
 * Turns a WebServiceRequest into a ServiceRequest (URL, method, headers, body), sends it with
 * RequestOperation, and hands the response back to the request.
 */
public class RequestHelper implements IServiceDelegate
{
    public WebServiceRequest webRequest;

    public RequestHelper(WebServiceRequest webRequest)
    {
        this.webRequest = webRequest;
    }

    /**
     * The Content-Type header also becomes the content type of the body.
     */
    private ServiceRequest buildRequestObject(WebServiceRequest request)
    {
        ServiceRequest serviceRequest = new ServiceRequest();
        serviceRequest.setDelegate(this);
        serviceRequest.setUrl(request.buildRequestURL().build().toString());
        serviceRequest.setHTTPMethod(request.getHttpMethod());

        HashSet<Header> headers = request.getAddCommonHeader();
        if(headers != null)
        {
            for(Header header : headers)
            {
                serviceRequest.addAdditionHttpHeader(header.getName(), header.getValue());
                if(header.getName().equalsIgnoreCase(GlobalConstants.CONTENT_TYPE))
                    serviceRequest.setContentType(header.getValue());
            }
        }

        StringBuilder body = request.buildRequestBody();
        if(body != null && !Utility.isEmpty(body.toString()))
            serviceRequest.setAdditionalHTTPBody(body.toString());

        serviceRequest.setWebRequest(request);
        return serviceRequest;
    }

    @Override
    public void invoke()
    {
        ServiceRequest request = buildRequestObject(webRequest);
        // Requests run side by side, as uploads do in UploadFileHelper.
        new RequestOperation().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, request);
    }

    @Override
    public void onComplete(ServiceResponse response)
    {
        if(webRequest != null)
            webRequest.onResponseReceived(response);
    }
}
