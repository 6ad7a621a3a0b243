/*
 * Static entry points for permission requests and for reading which of the app's declared
 * permissions are granted. Both requestPermissions variants report a null Context to the listener
 * as a failure and otherwise go through promptPermissions. promptPermissions answers at once below
 * API 23 and otherwise hands the request to a fresh PermissionManagerImpl. Every method
 * synchronizes on the class, but the actual request continues asynchronously after the lock is
 * released.
 */
package com.telbeFen.AppWidget.Permissions;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.global.utility.LogUtility;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class PermissionProvider {

    private PermissionProvider() {
    }

    /**
     * Callers have already checked the listener for null. Runtime permissions begin at API 23, so
     * on older releases every requested permission is reported as granted and none as rejected. A
     * null list produces no callback at all.
     */
    private static synchronized void promptPermissions(final Context pContext, final PermissionListener pListener, final String... pPermissions) {

        if (pPermissions != null) {
            if (Build.VERSION.SDK_INT < 23) {
                pListener.onRequestPermissionsResult(new HashSet<>(Arrays.asList(pPermissions)), new HashSet<>());
            } else {
                PermissionManagerImpl.getManager().requestPermissions(pContext, pListener, pPermissions);
            }
        }
    }

    public static synchronized Set<String> getGrantedPermissions(final Context pContext) {
        final HashSet<String> grantedPermission = new HashSet<>();

        if (pContext == null) {
            return grantedPermission;
        }

        try {
            PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_PERMISSIONS);
            // requestedPermissions and requestedPermissionsFlags are parallel arrays; a permission
            // counts as granted when its REQUESTED_PERMISSION_GRANTED bit is set.
            for (int index = 0; index < info.requestedPermissions.length; index++) {
                if ((info.requestedPermissionsFlags[index] & PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0) {
                    grantedPermission.add(info.requestedPermissions[index]);
                }
            }
        }
        catch (Exception e) {
            // Any failure, including a package that declares no permissions (requestedPermissions
            // is then null), is logged, and the set built so far is returned.
            LogUtility.printErrorMessage("PermissionProvider", e);
        }
        return grantedPermission;
    }

    /**
     * Requests every permission the app declares in its manifest.
     */
    public static synchronized void requestPermissions(final Context pContext, final PermissionListener pListener) {
        if (pListener != null) {
            if (pContext == null) {
                pListener.onRequestPermissionsFailure(new PermissionException("Context is null"));
            } else {
                try {
                    PackageInfo info = pContext.getPackageManager().getPackageInfo(pContext.getPackageName(), PackageManager.GET_PERMISSIONS);
                    PermissionProvider.promptPermissions(pContext, pListener, info.requestedPermissions);
                } catch (PackageManager.NameNotFoundException pE) {
                    LogUtility.printErrorMessage("PermissionProvider", pE);
                    pListener.onRequestPermissionsFailure(new PermissionException("PackageManager name not found"));
                }
            }
        }
    }

    public static synchronized void requestPermissions(final Context pContext, final PermissionListener pListener, final String... pPermissions) {

        if (pListener != null) {
            if (pContext == null) {
                pListener.onRequestPermissionsFailure(new PermissionException("Context is null"));
            } else {
                PermissionProvider.promptPermissions(pContext, pListener, pPermissions);
            }
        }
    }
}
