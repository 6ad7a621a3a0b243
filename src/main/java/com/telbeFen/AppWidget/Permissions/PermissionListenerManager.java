/*
 * Maps a permission manager to its listener by the manager's id, so any copy carrying that id
 * reaches the same listener.
 */
package com.telbeFen.AppWidget.Permissions;

interface PermissionListenerManager {

    void addListener(final PermissionManager manager, final PermissionListener listener);

    void removeListener(final PermissionManager manager);

    PermissionListener getListener(final PermissionManager manager);
}
