/*
 * Adapts Toolbar menu item clicks into a Listener call that carries a fixed source id. The
 * listener's boolean is returned unchanged, so the listener decides whether the click counts as
 * handled.
 */
package com.lanvadex.widgets.generated.callback;

import android.view.MenuItem;

public final class OnMenuItemClickListener implements androidx.appcompat.widget.Toolbar.OnMenuItemClickListener{
    final Listener mListener;
    final int mSourceId;
    public OnMenuItemClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public boolean onMenuItemClick(MenuItem callbackArg_0) {
        boolean result = mListener._internalCallbackOnMenuItemClick(mSourceId, callbackArg_0);
        return result;
    }
    public static interface Listener {
        public boolean _internalCallbackOnMenuItemClick(int sourceId, MenuItem callbackArg_0);
    }
}
