package com.global.synchronization;

import android.net.Uri;

import org.apache.http.StatusLine;

/**
 * <p>
 *  Generic interface to build the request to a server based on the given data with or without query string to execute a request. 
 *  There are 2 ways the data sent to server, One is in the URL and other is in the Body of the URL. 
 * </p>
 *
 */
public interface IWebServiceRequest {
	
	public String getBaseURL();
	/**
	 * URL and body are built separately, since request data can go in either one.
	 */
	public Uri.Builder buildRequestURL();
	public StringBuilder buildRequestBody();
	/**
	 * FileUploader uses this overload with an int status code; the other takes an HTTP StatusLine.
	 */
	public void saveRequestDetails(ServiceRequest request, ServiceResponse response, int statusCode);
	public void saveRequestDetails(ServiceRequest request, ServiceResponse response, StatusLine statusLine);
	public String getServerURL();

}
