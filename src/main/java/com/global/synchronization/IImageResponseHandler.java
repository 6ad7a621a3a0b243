/*
 * Lets a type store the ServiceResponse returned for an image request.
 */
package com.global.synchronization;

public interface IImageResponseHandler {
	public void storeImage(ServiceResponse response);
}
