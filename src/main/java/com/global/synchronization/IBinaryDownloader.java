package com.global.synchronization;

/**
 * <p>
 * Generic interface for a client to receive mutliple state for when a binary download to be performed. 
 * 
 * </p>
 *
 */
public interface IBinaryDownloader {
	
	/**
	 * Stores the binary from the response under the given file name.
	 */
	public void saveFile(ServiceResponse response, String fileName);   

}
