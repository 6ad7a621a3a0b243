/*
 * Requests the pay-period lock endpoint on a server URL in which the stored sync identifier
 * replaces the text "demo"; the response body is not parsed or stored.
 */
package com.telbeFen.WebAPI;

import android.content.Context;

import com.telbeFen.AppPref;
import com.telbeFen.R;

import java.lang.ref.WeakReference;

public class DownloadLockPayPeriod extends WebRequest {
    private static final String CLASS_TAG = DownloadLockPayPeriod.class.getSimpleName();

    public DownloadLockPayPeriod(WeakReference<Context> dataLayerApp) {
        super(dataLayerApp);
    }

    @Override
    public String getServerURL() {
        String url = super.getServerURL();
        // String.replace swaps every occurrence of "demo" in the URL, not only the first.
        String loginIdentifier = AppPref.getInstance().getValue("CurrentSyncIdentifier");
        url = url.replace("demo", loginIdentifier);
        return url;
    }

    @Override
    public String getBaseURL() {
        return getApplicationContext().getString(R.string.req_download_lock_pay_period);
    }

    @Override
    public String parseResponse(String serverResponse) {
        return null;
    }
}
