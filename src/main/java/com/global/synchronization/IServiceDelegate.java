package com.global.synchronization;

/**
 * <p>
 * Generic interface for a client to receive callback when a task to be performed on
 * a remote server with given data is complete.
 * 
 * </p>
 *
 */
public interface IServiceDelegate {
	
	public void invoke();   

	/**
	 * FileUploader calls this on the UI thread unless the request was cancelled.
	 */
	public void onComplete(ServiceResponse response);

}
