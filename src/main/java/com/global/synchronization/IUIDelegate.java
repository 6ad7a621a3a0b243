/*
 * Screen callbacks for a web request's success or failure, plus a weak reference to the
 * application context.
 */
package com.global.synchronization;

import android.content.Context;

import java.lang.ref.WeakReference;

public interface IUIDelegate {

    public void onSuccess(WebServiceRequest requestObj, Object businessObj);
    public void onFailure(WebServiceRequest requestObj, Object businessObj, String errorMsg );
    public WeakReference<Context> getApplicationWeakContext();
}
