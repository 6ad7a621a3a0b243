package com.web.http;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Receives the connectivity broadcasts HttpRequestQueue registers it for, and tells the queue
 * whether a network is now connected.
 */
public class NetworkStateListener extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        HttpRequestQueue.getInstance().setNetworkAvailable(activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }
}
