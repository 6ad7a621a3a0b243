/*
 * Receives percentage progress reports for a given web service request.
 */
package com.global.synchronization;

public interface IWebServiceRequestProgressDelegate {
	public void onWebServiceRequestProgressUpdate(WebServiceRequest request, int percentageCompleted);
}
