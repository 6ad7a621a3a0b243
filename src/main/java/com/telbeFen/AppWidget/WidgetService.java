/*
 * Background service that feeds device location into the widget and passes network and
 * configuration changes to WidgetHelper. doInBackground registers a receiver for provider changes
 * and restart requests, builds the LocationRequest used for the settings check, and calls
 * getCurrentLocation. That method checks in order the capture switch, the fine-location permission
 * and whether GPS is on. A missing step is requested through PermissionProvider with this service
 * as listener, and a granted result calls getCurrentLocation again. Once every check passes,
 * LocationManager updates are registered once, guarded by isLocationUpdateRequested, and each
 * location goes to WidgetHelper.onLocationChange.
 */
package com.telbeFen.AppWidget;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.telbeFen.AppWidget.Permissions.PermissionListener;
import com.telbeFen.AppWidget.Permissions.PermissionProvider;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.Widgets.BackgroundService;

import java.util.Set;

public class WidgetService extends BackgroundService implements PermissionListener, LocationListener {
    /**
     * Passed to both start and stop, so the two must share this value.
     */
    private final static String SERVICE_STOP_EVENT_ACTION = "STOP_LOCATION_SERVICE";

    /**
     * Read and written by PermissionManagerImpl during the GPS settings check. On repeated failed
     * checks, it makes the settings dialog alternate with a plain refusal.
     */
    private boolean isGPSPermissionPrompted;
    /**
     * True while this service is registered with mLocationManager. It blocks a second registration
     * and is cleared wherever updates are removed.
     */
    private boolean isLocationUpdateRequested;

    private BroadcastReceiver mWidgetServiceBroadcast;
    private LocationManager mLocationManager;
    /**
     * Only handed to the permission code through getLocationRequest for the settings check; the
     * LocationManager updates use their own 1000 ms interval.
     */
    private LocationRequest mLocationRequest;
    private LocationCallbackEx mLocationCallback;
    private FusedLocationProviderClient mFusedLocationClient;

    public static void start(Context context) {
        start(context, Service.START_STICKY, WidgetService.class, true, SERVICE_STOP_EVENT_ACTION);
    }

    public static void stop(Context context) {
        stop(context, SERVICE_STOP_EVENT_ACTION);
    }

    /**
     * Takes effect only while the receiver registered in doInBackground is active; it then reruns
     * getCurrentLocation, which asks for whatever is still missing.
     */
    public static void promptUserPermissions(Context context) {
        Intent mIntent = new Intent();
        mIntent.setAction("RESTART_LOCATION_LISTENER");
        context.sendBroadcast(mIntent);
    }

    @Override
    protected void doInBackground(Intent rawIntent) {
        try {
            // The null check makes repeated runs of doInBackground register the receiver only
            // once.
            if (mWidgetServiceBroadcast == null) {
                mWidgetServiceBroadcast = new WidgetServiceBroadcast();
                IntentFilter filter = new IntentFilter();
                filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
                filter.addAction("RESTART_LOCATION_LISTENER");
                this.registerReceiver(mWidgetServiceBroadcast, filter);
            }
            mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            if (mLocationRequest == null) {
                // High accuracy, a 10 s interval, a 5 s fastest interval, a 20 s maximum batching
                // wait and a 1 m minimum displacement; built once and reused.
                mLocationRequest = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                        .setInterval(10 * 1000)
                        .setFastestInterval(5 * 1000)
                        .setMaxWaitTime(20 * 1000)
                        .setSmallestDisplacement(1);
            }
            getCurrentLocation();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WidgetService", e.getLocalizedMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Updates are removed before super.onDestroy so the LocationManager stops holding this
        // service as a listener.
        if (mLocationManager != null && isLocationUpdateRequested) {
            mLocationManager.removeUpdates(this);
            isLocationUpdateRequested = false;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(Set<String> pGrantedPermissions, Set<String> pRejectedPermissions) {
        LogUtility.printInfoMessage(pGrantedPermissions.toString());
        // Only a granted set of exactly ACCESS_FINE_LOCATION retries. For example, granted
        // {ACCESS_FINE_LOCATION} reruns getCurrentLocation, which now moves on to the GPS check,
        // while granted {} with rejected {ACCESS_FINE_LOCATION} does nothing.
        if (pGrantedPermissions.size() == 1 && pGrantedPermissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            getCurrentLocation();
        }
    }

    @Override
    public void onRequestPermissionsFailure(Exception pError) {
        LogUtility.printInfoMessage(pError.toString());
    }

    @Override
    public void onSpecialPermissionResult(String pPermission, boolean pIsGranted) {
        // Only a granted GPS settings result retries; a refusal leaves location off until the next
        // restart broadcast or provider change.
        if (pPermission.equalsIgnoreCase("GPS_LOCATION_PERMISSION") && pIsGranted) {
            getCurrentLocation();
        }
    }

    @Override
    public LocationRequest getLocationRequest() {
        return mLocationRequest;
    }

    @Override
    public void setGPSPermissionPrompted(boolean pIsGPSPermissionPrompted) {
        isGPSPermissionPrompted = pIsGPSPermissionPrompted;
    }

    @Override
    public boolean isGPSPermissionPrompted() {
        return isGPSPermissionPrompted;
    }

    @Override
    protected void onNetworkStateChange(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        // An active, connected network counts as online; anything else, including no active
        // network, counts as offline.
        if (activeNetwork != null && activeNetwork.isConnected()) {
            WidgetHelper.onNetworkStateChange(context, true);
            showMessage(context, "You are online");
        } else {
            WidgetHelper.onNetworkStateChange(context, false);
            showMessage(context, "You are offline");
        }
    }

    @Override
    protected void onConfigurationChange(Context context) {
        WidgetHelper.forceRefresh(context);
    }

    private void getCurrentLocation() {
        // Nothing is requested or registered when the helper's isAllowGpsCapture returns false.
        if (!RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
            return;
        }
        // From API 23 the fine-location permission is checked first; a granted answer comes back
        // through onRequestPermissionsResult and re-enters here.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                PermissionProvider.requestPermissions(this, this, "android.permission.ACCESS_FINE_LOCATION");
            }
            else {
                // With the permission held, GPS must also be on. Otherwise the
                // GPS_LOCATION_PERMISSION marker asks for the settings check, whose granted result
                // re-enters through onSpecialPermissionResult.
                if (Utility.isGPSEnabled(getApplicationContext())) {
                    requestLocationUpdates();
                }
                else {
                    PermissionProvider.requestPermissions(this, this, "GPS_LOCATION_PERMISSION");
                }
            }
        }
        else {
            // Below API 23 permissions are granted at install time, so only the GPS setting is
            // checked.
            if (Utility.isGPSEnabled(getApplicationContext())) {
                requestLocationUpdates();
            }
            else {
                PermissionProvider.requestPermissions(this, this, "GPS_LOCATION_PERMISSION");
            }
        }
    }

    @Override
    public void onStatusChanged(String pProvider, int pStatus, Bundle pExtras) {

    }

    @Override
    public void onProviderEnabled(String provider) {
        // requestLocationUpdates does nothing while already registered, so this only registers
        // again after updates were removed.
        if (mLocationManager != null) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Clearing the flag lets a later enable or restart register again.
        if (mLocationManager != null && isLocationUpdateRequested) {
            mLocationManager.removeUpdates(this);
            isLocationUpdateRequested = false;
        }
    }

    @Override
    public void onLocationChanged(Location pLastKnownLocation) {
        onLocationChange(pLastKnownLocation.getLatitude(), pLastKnownLocation.getLongitude(), pLastKnownLocation.getAltitude(),
                pLastKnownLocation.getProvider(), pLastKnownLocation.getSpeed(), pLastKnownLocation.getTime(), pLastKnownLocation.getAccuracy());
    }

    private void onLocationChange(double pLatitude, double pLongitude, double pAltitude, String pProvider, float pSpeed, long pTime, float pAccuracy) {
        // Latitude and longitude are passed on, with an empty string as the third value.
        WidgetHelper.onLocationChange(getApplicationContext(), pLatitude, pLongitude, "");
    }

    /**
     * Handles PROVIDERS_CHANGED. When GPS is on and the permission is held, it reruns
     * getCurrentLocation; otherwise it drops the registration so the next enable registers afresh.
     */
    private void onGpsStatusChanged() {
        if (Utility.isGPSEnabled(getApplicationContext())) {
            if (Build.VERSION.SDK_INT < 23 || ContextCompat.checkSelfPermission(getApplicationContext(), "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
                getCurrentLocation();
            }
        }
        else {
            if (mLocationManager != null && isLocationUpdateRequested) {
                mLocationManager.removeUpdates(this);
                isLocationUpdateRequested = false;
            }
        }
    }

    /**
     * Registers one listener on the first usable provider: GPS (only if enabled), then network,
     * then passive, then whatever getBestProvider picks. Updates come at most every 1000 ms, with
     * no minimum distance, on the main thread (the job's worker thread waits for the stop event).
     */
    private void requestLocationUpdates() {
        try {
            // Registration needs all three conditions: not yet registered, a LocationManager set
            // by doInBackground, and location permission as judged by WidgetHelper.
            if (!isLocationUpdateRequested && this.mLocationManager != null && WidgetHelper.hasLocationPermission(this)) {
                isLocationUpdateRequested = true;
                Location lastKnownLocation = null;
                if (Utility.hasLocationProvider(WidgetService.this, LocationManager.GPS_PROVIDER) && Utility.isGPSEnabled(WidgetService.this)) {
                    lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0, this, Looper.getMainLooper());
                }
                else if (Utility.hasLocationProvider(WidgetService.this, LocationManager.NETWORK_PROVIDER)) {
                    lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 0, this, Looper.getMainLooper());
                }
                else if (Utility.hasLocationProvider(WidgetService.this, LocationManager.PASSIVE_PROVIDER)) {
                    lastKnownLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000L, 0, this, Looper.getMainLooper());
                }
                else {
                    String provider = getBestProvider();
                    lastKnownLocation = mLocationManager.getLastKnownLocation(provider);
                    mLocationManager.requestLocationUpdates(provider, 1000L, 0, this, Looper.getMainLooper());
                }
                // The cached location from the chosen provider is delivered at once, so the widget
                // has a position before the first update arrives.
                if (lastKnownLocation != null) {
                    onLocationChanged(lastKnownLocation);
                }
            }
        }
        catch (SecurityException e) {
            LogUtility.printErrorMessage("LocationService", e);
        }
        catch (Exception e) {
            LogUtility.printErrorMessage("LocationService", e);
        }
    }

    private String getBestProvider() {
        // Coarse accuracy, low power, cost allowed and no bearing; the true argument makes
        // getBestProvider consider only enabled providers.
        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);

        return mLocationManager.getBestProvider(criteria, true);
    }

    private class WidgetServiceBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }
            if (action.equals("RESTART_LOCATION_LISTENER")) {
                getCurrentLocation();
            }
            else if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                onGpsStatusChanged();
            }
        }
    }

    private class LocationCallbackEx extends LocationCallback {

        @Override
        public void onLocationResult(LocationResult pLocationResult) {
            if (pLocationResult == null) {
                return;
            }
            // Takes the newest location of the result and handles it like a LocationManager
            // update.
            Location mLastKnownLocation = pLocationResult.getLastLocation();
            onLocationChanged(mLastKnownLocation);
        }
    }
}
