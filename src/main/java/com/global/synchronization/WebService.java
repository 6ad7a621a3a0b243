/*
 * Android bound service that starts web requests and routes each outcome to a UI delegate or a
 * status receiver. initRequest registers the service as the request's callback. It then starts an
 * upload for IBinaryUploader requests and a plain web request for all others. The request later
 * calls back into onWebRequestSuccess or onWebRequestFailure.
 */
package com.global.synchronization;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.global.utility.LogUtility;
import com.global.utility.Utility;

public class WebService extends Service implements IWebServiceRequestCallback
{
    private Binder binder = new WebServiceBinder();

    public void initRequest(WebServiceRequest request)
    {
        // This is set before the request starts. Because the callback is a Service,
        // isServiceDelegateLive returns true and results are delivered.
        request.setWebRequestServiceDelegate(this);
        if(request instanceof IBinaryUploader)
            request.initUploadRequest();
        else
            request.initWebRequest();
    }

    /**
     * Lets clients bound in the same process get this service instance and call initRequest on it
     * directly.
     */
    public class WebServiceBinder extends Binder
    {
        public WebService getService()
        {
            return WebService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent)
    {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }

    public void onWebRequestSuccess(WebServiceRequest request, Object successObject)
    {
        LogUtility.printInfoMessage("WebService - onWebRequestSuccess() - " + request.getServerURL());
        IUIDelegate uiDelegate = request.getUiDelegate();
        // A live UI delegate takes precedence, and the status receiver is told only when the
        // delegate is not live. If neither exists, nothing is reported.
        if(Utility.isUIDelegateLive(uiDelegate))
            uiDelegate.onSuccess(request, successObject);
        else if(request.getStatusReceiver() != null)
            request.getStatusReceiver().onRequestComplete(request, true, null);
    }

    public void onWebRequestFailure(WebServiceRequest request, Object failureObject, String message)
    {
        IUIDelegate uiDelegate = request.getUiDelegate();
        if(Utility.isUIDelegateLive(uiDelegate))
            uiDelegate.onFailure(request, failureObject, message);
        else if(request.getStatusReceiver() != null)
            request.getStatusReceiver().onRequestComplete(request, false, message);
    }
}
