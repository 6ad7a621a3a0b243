/*
 * Callback contract for one permission request: batch results as granted and rejected sets,
 * failures, and the single result of the GPS settings check. That check also reads the listener's
 * LocationRequest and keeps a prompted flag on the listener.
 */
package com.telbeFen.AppWidget.Permissions;

import com.google.android.gms.location.LocationRequest;

import java.io.Serializable;
import java.util.Set;

public interface PermissionListener extends Serializable {

    void onRequestPermissionsResult(final Set<String> pGrantedPermissions, final Set<String> pRejectedPermissions);

    void onRequestPermissionsFailure(final Exception pError);

    void onSpecialPermissionResult(final String pPermission, boolean pIsGranted);

    LocationRequest getLocationRequest();

    void setGPSPermissionPrompted(boolean pIsGPSPermissionPrompted);

    boolean isGPSPermissionPrompted();
}
