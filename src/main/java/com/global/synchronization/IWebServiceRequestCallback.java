package com.global.synchronization;

/**
 * <p>
 *  Generic interface to notify when the request is served and to give the response as set of business objects in the callback method.
 *  </p>
 *
 */
public interface IWebServiceRequestCallback {
	
	/**
	 * Success passes the resulting business objects; failure also passes an error message.
	 */
	public void onWebRequestSuccess(WebServiceRequest webServiceRequest, Object data);
	public void onWebRequestFailure(WebServiceRequest webServiceRequest, Object data, String errorMsg );
}
