/*
 * Adds the id that keys the listener registry, and the entry point that starts a request from any
 * Context.
 */
package com.telbeFen.AppWidget.Permissions;

import android.content.Context;

interface PermissionManager extends BasePermissionManager {

    void setId(final String pId);

    String getId();

    void requestPermissions(final Context pContext, final PermissionListener pListener,
                            final String ...pPermissions);
}
