/*
 * Stand-in for com.chauthai.swipereveallayout.ViewBinderHelper (swipe-reveal-layout), which no
 * served repository has. Written from this app's calls only.
 */
package com.chauthai.swipereveallayout;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the open state and the swipe lock of list rows by an id, so a recycled row view shows the
 * state of the item it is bound to. With setOpenOnlyOne, opening a row closes the others.
 */
public class ViewBinderHelper {

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Map<String, SwipeRevealLayout> layouts = new HashMap<>();
    private final Set<String> lockedIds = new HashSet<>();
    private boolean openOnlyOne;

    public void setOpenOnlyOne(boolean openOnlyOne) {
        this.openOnlyOne = openOnlyOne;
    }

    public void bind(final SwipeRevealLayout swipeLayout, final String id) {
        // A recycled view drops the id it was bound to before.
        layouts.values().remove(swipeLayout);
        layouts.put(id, swipeLayout);
        swipeLayout.setStateChangeListener(null);
        if (Boolean.TRUE.equals(openStates.get(id))) {
            swipeLayout.open(false);
        } else {
            swipeLayout.close(false);
        }
        swipeLayout.setLockDrag(lockedIds.contains(id));
        swipeLayout.setStateChangeListener(new SwipeRevealLayout.StateChangeListener() {
            @Override
            public void onStateChanged(SwipeRevealLayout view, boolean opened) {
                openStates.put(id, opened);
                if (opened && openOnlyOne) {
                    closeOthers(id);
                }
            }
        });
    }

    public void closeLayout(String id) {
        openStates.put(id, false);
        SwipeRevealLayout layout = layouts.get(id);
        if (layout != null) {
            layout.close(true);
        }
    }

    public void lockSwipe(String... ids) {
        setLock(true, ids);
    }

    public void unlockSwipe(String... ids) {
        setLock(false, ids);
    }

    private void setLock(boolean lock, String... ids) {
        for (String id : ids) {
            if (lock) {
                lockedIds.add(id);
            } else {
                lockedIds.remove(id);
            }
            SwipeRevealLayout layout = layouts.get(id);
            if (layout != null) {
                layout.setLockDrag(lock);
            }
        }
    }

    private void closeOthers(String openedId) {
        for (Map.Entry<String, SwipeRevealLayout> entry : layouts.entrySet()) {
            if (!entry.getKey().equals(openedId) && entry.getValue().isOpened()) {
                openStates.put(entry.getKey(), false);
                entry.getValue().close(true);
            }
        }
        for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
            if (!entry.getKey().equals(openedId)) {
                entry.setValue(false);
            }
        }
    }
}
