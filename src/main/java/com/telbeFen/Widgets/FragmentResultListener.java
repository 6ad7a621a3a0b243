package com.telbeFen.Widgets;

import android.content.Intent;

/**
 * Interface definition for a callback to be invoked when a result is returned from a Fragment .
 */
public interface FragmentResultListener {

    /**
     * Called to set the Fragment result listener in which the callback is to be sent.
     * @param fragmentResultListener The Fragment result listener in which the callback is to be sent.
     * @param requestCode The requestCode to identify the task which fetches the data.
     */
    void setFragmentResultListener(FragmentResultListener fragmentResultListener, int requestCode);

    /**
     * Called when a Fragment result must be reported.
     * @param requestCode The requestCode to identify the task which fetches the data.
     * @param resultCode The resultCode to identify the result state of the task which requested the data.
     * @param data Intent containing the result data.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
