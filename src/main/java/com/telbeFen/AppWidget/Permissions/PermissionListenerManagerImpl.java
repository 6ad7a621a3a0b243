/*
 * Process-wide registry, held in one static instance, that stores each listener behind a weak
 * reference under a random UUID key and writes that key into the manager with setId. Lookups and
 * removals go through the manager's getId, so a deserialized copy of the manager that kept its id
 * finds the same listener. A listener that has been garbage-collected comes back as null.
 */
package com.telbeFen.AppWidget.Permissions;

import com.global.utility.Utility;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class PermissionListenerManagerImpl implements PermissionListenerManager {

    private static final PermissionListenerManager LISTENER_MANAGER = new PermissionListenerManagerImpl();

    private Map<String, WeakReference<PermissionListener>> listenerMap;

    private PermissionListenerManagerImpl() {
        listenerMap = new HashMap<>();
    }

    public static PermissionListenerManager getManager() {
        return LISTENER_MANAGER;
    }

    @Override
    public void addListener(final PermissionManager pManager, final PermissionListener pListener) {
        if (pManager == null || pListener == null) {
            return;
        }

        // Each registration gets its own generated key, so listeners of the same class, or of
        // anonymous and local classes, are all registered separately.
        final String id = UUID.randomUUID().toString();
        if (!Utility.isEmpty(id)) {
            pManager.setId(id);
            listenerMap.put(id, new WeakReference<>(pListener));
        }
    }

    @Override
    public void removeListener(final PermissionManager pManager) {
        if (pManager != null) {
            listenerMap.remove(pManager.getId());
        }
    }

    @Override
    public PermissionListener getListener(final PermissionManager pManager) {
        // A missing entry is removed again, which changes nothing, and yields null. An entry whose
        // listener was collected also yields null but stays in the map.
        final WeakReference<PermissionListener> weakReference = listenerMap.get(pManager.getId());

        if (weakReference == null) {
            removeListener(pManager);
            return null;
        }
        return weakReference.get();
    }
}
