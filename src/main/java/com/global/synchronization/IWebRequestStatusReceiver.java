/*
 * One callback for a finished web request, with its success flag and error text.
 */
package com.global.synchronization;

public interface IWebRequestStatusReceiver {
    public void onRequestComplete(WebServiceRequest webServiceRequest, boolean isRequestSuccessful, String errorMsg);
}
