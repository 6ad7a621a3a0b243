/*
 * Lets a type store the ServiceResponse returned for an authentication request.
 */
package com.global.synchronization;

public interface IAuthenticationResponseHandler {

    public void storeAuthenticationResponse(ServiceResponse response);
}
