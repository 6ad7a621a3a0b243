package com.global.synchronization;

/**
 * <p>
 * Generic interface for a client to uploading the binary data. 
 * </p>
 *
 */
public interface IBinaryUploader {
	
	/**
	 * Path of the local file whose contents are uploaded.
	 */
	public String getFilePath();

}
