/*
 * Adapts a View click into a call on a Listener, passing along a fixed source id so that one
 * listener can tell several clicked views apart.
 */
package com.lanvadex.widgets.generated.callback;

public final class OnClickListener implements android.view.View.OnClickListener{
    final Listener mListener;
    final int mSourceId;
    public OnClickListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }
    @Override
    public void onClick(android.view.View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }
    public static interface Listener {
        public void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0);
    }
}
