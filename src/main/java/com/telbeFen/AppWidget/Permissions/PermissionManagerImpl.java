/*
 * Runs one permission request in two halves joined by serialization. requestPermissions(Context,
 * ...) registers the listener, stores the permissions and starts PermissionProviderActivity with
 * this object as an extra. The activity then calls requestPermissions(AppCompatActivity) on the
 * copy it receives, which splits the permissions into already granted and still required. Required
 * runtime permissions go to the platform dialog with request code 4400, while the
 * GPS_LOCATION_PERMISSION marker starts a location-settings check instead. Each path that reports
 * a result also finishes the activity and removes the registry entry.
 */
package com.telbeFen.AppWidget.Permissions;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.global.utility.LogUtility;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.HashSet;
import java.util.Set;

final class PermissionManagerImpl implements PermissionManager {

    /**
     * Registry key written by PermissionListenerManagerImpl.addListener. It is serialized with the
     * object, which is how the activity's copy finds the listener.
     */
    private String id;
    /**
     * Set before the intent is sent so the activity's copy carries the requested list; null
     * entries in it are skipped later.
     */
    private String[] requiredPermissions;
    /**
     * Collects permissions found granted before the request as well as those granted in the
     * dialog, and is handed to the listener as it is.
     */
    private Set<String> grantedPermission = new HashSet<>();
    private Set<String> rejectedPermissions = new HashSet<>();

    /**
     * Returns a new instance per call, so separate requests keep separate ids and result sets.
     */
    public static PermissionManager getManager() {
        return new PermissionManagerImpl();
    }

    /**
     * Returns the permissions still missing and, as a side effect, adds each already granted one
     * to grantedPermission; null entries are dropped. The GPS_LOCATION_PERMISSION marker is not a
     * platform permission, so checkSelfPermission reports it as not granted and it lands in the
     * returned set.
     */
    private Set<String> getRequiredPermissions(final AppCompatActivity pActivity, final String[] pPermissions) {
        final Set<String> requiredPermission = new HashSet<>();

        for (final String permission : pPermissions) {
            if (permission != null) {
                if (ContextCompat.checkSelfPermission(pActivity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    requiredPermission.add(permission);
                }
                else {
                    grantedPermission.add(permission);
                }
            }
        }
        return requiredPermission;
    }

    @Override
    public void setId(final String pId) {
        id = pId;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void onRequestPermissionsResult(final AppCompatActivity pActivity, final int pRequestCode, final String[] pPermissions, final int[] pGranted) {
        // Only results for code 4400, the code passed to ActivityCompat.requestPermissions below,
        // are handled here.
        if (pRequestCode == 4400) {
            int index = 0;
            // index walks pPermissions in step with pGranted, which the platform fills in the same
            // order. For example, permissions {A, B} with results {GRANTED, DENIED} put A in
            // grantedPermission and B in rejectedPermissions. With empty arrays the listener gets
            // only what was granted beforehand.
            for (final int permissionResult : pGranted) {
                if (permissionResult == PackageManager.PERMISSION_GRANTED) {
                    grantedPermission.add(pPermissions[index]);
                }
                else {
                    rejectedPermissions.add(pPermissions[index]);
                }
                index++;
            }

            // Whether or not a listener is still reachable, the activity is finished and the
            // registry entry removed, so the request is always closed.
            PermissionListener listener = PermissionListenerManagerImpl.getManager().getListener(PermissionManagerImpl.this);
            if (listener == null) {
                pActivity.finish();
                PermissionListenerManagerImpl.getManager().removeListener(PermissionManagerImpl.this);
            } else {
                listener.onRequestPermissionsResult(PermissionManagerImpl.this.grantedPermission, PermissionManagerImpl.this.rejectedPermissions);
                pActivity.finish();
                PermissionListenerManagerImpl.getManager().removeListener(PermissionManagerImpl.this);
            }
        }
    }

    @Override
    public void onSpecialPermissionResult(AppCompatActivity pActivity, String pPermission, boolean pIsGranted) {
        // Reached from the activity's onActivityResult after the settings dialog; it reports and
        // closes the request in the same way as the runtime-permission path.
        PermissionListener listener = PermissionListenerManagerImpl.getManager().getListener(this);
        if (listener == null) {
            pActivity.finish();
            PermissionListenerManagerImpl.getManager().removeListener(this);
        } else {
            listener.onSpecialPermissionResult(pPermission, pIsGranted);
            pActivity.finish();
            PermissionListenerManagerImpl.getManager().removeListener(this);
        }
    }

    @Override
    public void requestPermissions(final AppCompatActivity pActivity) {
        // Runs on the deserialized copy inside PermissionProviderActivity and finds the listener
        // through the id that the copy carries.
        final PermissionListener listener = PermissionListenerManagerImpl.getManager().getListener(this);

        if (listener == null) {
            pActivity.finish();
            PermissionListenerManagerImpl.getManager().removeListener(this);
        }
        else {
            if (pActivity == null) {
                listener.onRequestPermissionsFailure(new PermissionException("Production"));
                PermissionListenerManagerImpl.getManager().removeListener(this);
            }
            else {
                // this.requiredPermissions was set before the intent was sent, so the copy still
                // holds the caller's list.
                final Set<String> requiredPermissions = getRequiredPermissions(pActivity, this.requiredPermissions);
                requestPermissions(pActivity, listener, requiredPermissions);
            }
        }
    }

    @Override
    public void requestPermissions(final Context pContext, final PermissionListener pListener,
                                   final String... pPermissions) {

        // A null listener means nothing happens and no activity starts. A null Context, or a null
        // or empty permission list, is reported as a failure without registering anything.
        if (pListener != null) {
            if (pContext == null || pPermissions == null || pPermissions.length == 0) {
                pListener.onRequestPermissionsFailure(new PermissionException("Production"));
            }
            else {
                // Must come before the intent is sent: addListener writes the id into this object,
                // and both the id and the permissions have to be in place for the activity's copy
                // to carry them.
                PermissionListenerManagerImpl.getManager().addListener(this, pListener);
                requiredPermissions = pPermissions;

                final Intent intent = new Intent(pContext, PermissionProviderActivity.class);
                intent.setPackage("com.telbeFen");
                intent.setAction(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Starting an activity from a non-activity Context, such as a service, requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Passed as a Serializable extra; the activity reads it back under the same key
                // and works on a copy, not on this instance.
                intent.putExtra("PERMISSION_LISTENER", this);
                pContext.startActivity(intent);
            }
        }
    }

    private void requestPermissions(final AppCompatActivity pAppCompatActivity, final PermissionListener permissionsListener,
                                    final Set<String> pPermissionSet) {
        // Nothing is left to ask for, so the listener gets grantedPermission, with this empty set
        // as the rejected set.
        if (pPermissionSet.isEmpty()) {
            permissionsListener.onRequestPermissionsResult(this.grantedPermission, pPermissionSet);
            pAppCompatActivity.finish();
            PermissionListenerManagerImpl.getManager().removeListener(PermissionManagerImpl.this);
        }
        else if (pPermissionSet.contains("GPS_LOCATION_PERMISSION")) {
            // The GPS marker takes priority: when it is in the set, only the settings check runs
            // and the other required permissions are not requested here. The listener's
            // LocationRequest defines which location settings the check demands.
            final LocationRequest locationRequest = permissionsListener.getLocationRequest();
            if (locationRequest != null) {
                final LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

                SettingsClient client = LocationServices.getSettingsClient(pAppCompatActivity);
                Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());

                // Both task listeners are bound to the activity, so they are removed once the
                // activity stops.
                task.addOnSuccessListener(pAppCompatActivity, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse pLocationSettingsResponse) {
                        // The current settings already satisfy the request, so the marker is
                        // reported as granted.
                        permissionsListener.onSpecialPermissionResult("GPS_LOCATION_PERMISSION", true);
                        pAppCompatActivity.finish();
                        PermissionListenerManagerImpl.getManager().removeListener(PermissionManagerImpl.this);
                    }
                });

                task.addOnFailureListener(pAppCompatActivity, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception pE) {
                        // The status code decides between showing the system dialog and reporting
                        // refusal.
                        int statusCode = ((ApiException) pE).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    // Show the dialog by calling startResolutionForResult(),
                                    // and check the result in onActivityResult().
                                    final boolean isGPSPermissionPrompted = permissionsListener.isGPSPermissionPrompted();
                                    // The flag lives on the listener, so it persists across
                                    // requests. With the flag false, the dialog is shown and the
                                    // flag is set. If a later check fails while the flag is still
                                    // true, the flag is cleared and refusal is reported without a
                                    // dialog, so the failure after that shows the dialog again.
                                    if (isGPSPermissionPrompted) {
                                        permissionsListener.setGPSPermissionPrompted(false);
                                        permissionsListener.onSpecialPermissionResult("GPS_LOCATION_PERMISSION", false);
                                        pAppCompatActivity.finish();
                                        PermissionListenerManagerImpl.getManager().removeListener(PermissionManagerImpl.this);
                                    } else {
                                        permissionsListener.setGPSPermissionPrompted(true);
                                        ResolvableApiException rae = (ResolvableApiException) pE;
                                        // 254 must match the code that
                                        // PermissionProviderActivity.onActivityResult checks.
                                        rae.startResolutionForResult(pAppCompatActivity, 254);
                                    }
                                }
                                catch (IntentSender.SendIntentException sie) {
                                    // On this path the error is only logged and the listener is
                                    // not called.
                                    LogUtility.printErrorMessage("BaseFragment", "PendingIntent unable to execute request.");
                                }
                                break;
                            // Settings cannot be changed through a dialog, so report refusal.
                            // Other status codes are reported as refusal too.
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                            default:
                                permissionsListener.onSpecialPermissionResult("GPS_LOCATION_PERMISSION", false);
                                pAppCompatActivity.finish();
                                PermissionListenerManagerImpl.getManager().removeListener(PermissionManagerImpl.this);
                                break;
                        }
                    }
                });
            }
        }
        else {
            // Results come back through the activity's onRequestPermissionsResult with code 4400,
            // which the handler above matches.
            ActivityCompat.requestPermissions(pAppCompatActivity,
                    pPermissionSet.toArray(new String[pPermissionSet.size()]), 4400);

        }
    }
}
