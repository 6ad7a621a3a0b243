package com.global.synchronization;

/**
 * <p>
 * Generic interface for updating UI in UI thread. 
 * </p>
 *
 */
public interface IUpdateUIThread extends IWebServiceRequestProgressDelegate {
		
	/**
	 * Adds a view update with a record count to the inherited progress callback.
	 */
	public void updateView(WebServiceRequest webServiceRequest, int recordCount);
}
