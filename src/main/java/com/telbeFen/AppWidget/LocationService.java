/*
 * A started service that keeps the widget informed of device location, network connectivity and
 * configuration changes. On creation it moves to the foreground on Android O and later, registers
 * one receiver for connectivity, configuration, location-provider and a custom restart action,
 * prepares a LocationRequest, and tries to start location updates. getCurrentLocation is the gate:
 * it stops when GPS capture is disabled, asks PermissionProvider for fine-location permission or
 * for GPS to be turned on, and otherwise calls requestLocationUpdates, which registers this
 * service as a LocationManager listener. Fixes, network state and configuration changes are
 * forwarded to WidgetHelper. isLocationUpdateRequested tracks the listener registration so updates
 * are added once and removed when the provider turns off or the service is destroyed.
 */
package com.telbeFen.AppWidget;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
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
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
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
import com.telbeFen.R;

import java.util.Set;

public class LocationService extends Service implements PermissionListener, LocationListener {
    /**
     * The no-argument Handler binds to the looper of the constructing thread, which for a service
     * is the main thread, so the toasts posted through it show on the UI thread.
     */
    private final Handler mHandler = new Handler();
    private FusedLocationProviderClient mFusedLocationClient;
    private LocationManager mLocationManager;
    private LocationRequest mLocationRequest;
    private LocationCallbackEx mLocationCallback;
    private BroadcastReceiver mBroadcastReceiver;
    /**
     * True while this service is registered with LocationManager. It guards against registering
     * twice and is cleared whenever updates are removed because a provider or GPS turned off.
     */
    private boolean isLocationUpdateRequested;
    /**
     * Stored only for PermissionProvider, through the getter and setter below.
     */
    private boolean isGPSPermissionPrompted;


    /**
     * A null context is ignored. Repeated starts reuse the running instance, so onCreate runs only
     * once per instance.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LocationService.class);
            context.startService(intent);
        }
    }

    /**
     * Stopping the service leads to onDestroy, which removes the location listener if one is
     * registered.
     */
    public static void stop(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, LocationService.class);
            context.stopService(intent);
        }
    }

    /**
     * Sends the custom action that the receiver registered in onCreate listens for. It has an
     * effect only while the service is running, in which case it calls getCurrentLocation again.
     */
    public static void promptUserPermissions(Context context){
        Intent intent = new Intent();
        intent.setAction("RESTART_LOCATION_LISTENER");
        context.sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // From O onward a started background service must go foreground. The channel uses
        // IMPORTANCE_NONE, and the notification is posted under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "remote_payroll_01";
            String channelName = "Remote Payroll Widget Service";
            NotificationChannel chan = new NotificationChannel(NOTIFICATION_CHANNEL_ID, channelName, NotificationManager.IMPORTANCE_NONE);

            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);

            // The system rejects a foreground notification without a small icon.
            Notification notification = notificationBuilder.setContentTitle("Remote Payroll")
                    .setContentText("Widget Service is Running")
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setCategory(Notification.CATEGORY_SERVICE).build();
            startForeground(1, notification);
        }

        // Registering only while the field is null keeps each instance to one receiver for all
        // four actions.
        if (mBroadcastReceiver == null) {
            mBroadcastReceiver = new BroadcastReceiverEx();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
            filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
            filter.addAction("RESTART_LOCATION_LISTENER");
            registerReceiver(mBroadcastReceiver, filter);
        }

        mLocationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        // The request is exposed through getLocationRequest; updates in this class are registered
        // directly with LocationManager.
        if (mLocationRequest == null) {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(10 * 1000); // 10 seconds, in milliseconds
            mLocationRequest.setFastestInterval(5 * 1000); // 5 second, in milliseconds
            mLocationRequest.setMaxWaitTime(20 * 1000); // 20 second, in milliseconds
            mLocationRequest.setSmallestDisplacement(1.0f); // Update location every 1 meter
        }
        // The first attempt may only trigger a permission or GPS prompt; the callbacks below retry
        // after the user answers.
        getCurrentLocation();
    }

    @Override
    public void onDestroy() {
        // Removes the listener only if it was registered, since isLocationUpdateRequested tracks
        // that.
        if (mLocationManager != null && isLocationUpdateRequested) {
            mLocationManager.removeUpdates(this);
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onRequestPermissionsResult(Set<String> grantedPermissions, Set<String> deniedPermissions) {
        LogUtility.printInfoMessage(grantedPermissions.toString());
        // Retries only when exactly one permission was granted and it is fine location; any other
        // combination does not restart updates.
        if (grantedPermissions.size() == 1 && grantedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            getCurrentLocation();
        }
    }

    @Override
    public void onRequestPermissionsFailure(Exception exception) {
        LogUtility.printInfoMessage(exception.toString());
    }

    @Override
    public void onSpecialPermissionResult(String permission, boolean passed) {
        // Matches the special name requested in getCurrentLocation when GPS is off, so turning GPS
        // on through the prompt restarts updates.
        if (permission.equalsIgnoreCase("GPS_LOCATION_PERMISSION") && passed) {
            getCurrentLocation();
        }
    }

    @Override
    public LocationRequest getLocationRequest() {
        return mLocationRequest;
    }

    @Override
    public void setGPSPermissionPrompted(boolean isPrompted) {
        isGPSPermissionPrompted = isPrompted;
    }

    @Override
    public boolean isGPSPermissionPrompted() {
        return isGPSPermissionPrompted;
    }

    /**
     * Toasts are posted to the main-thread handler because receivers and location callbacks may
     * call this; display failures are only logged.
     */
    private void showMessage(final CharSequence message) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    Toast.makeText(LocationService.this, message, Toast.LENGTH_SHORT).show();
                } catch (WindowManager.BadTokenException bue) {
                    Log.e("LocationService", bue.getLocalizedMessage());
                } catch (Exception e) {
                    Log.e("LocationService", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Every connectivity broadcast both updates the widget and shows an online or offline toast.
     */
    private void onNetworkStateChange(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
        if (activeInfo != null && activeInfo.isConnected()) {
            WidgetHelper.onNetworkStateChange(context, true);
            showMessage("You are online");
        } else {
            WidgetHelper.onNetworkStateChange(context, false);
            showMessage("You are offline");
        }
    }

    private void onConfigurationChange(Context context) {
        WidgetHelper.forceRefresh(context);
    }

    /**
     * The order of checks is: GPS capture allowed, then fine-location permission, then GPS
     * enabled. Only when all pass does it register updates; otherwise it prompts through
     * PermissionProvider.
     */
    private void getCurrentLocation() {
        if (!RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
            return;
        }

        // Below M, location permission is granted at install time, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            PermissionProvider.requestPermissions(this, this, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            if (Utility.isGPSEnabled(getApplicationContext())) {
                requestLocationUpdates();
            } else {
                PermissionProvider.requestPermissions(this, this, "GPS_LOCATION_PERMISSION");
            }
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
        // Relies on the isLocationUpdateRequested guard inside requestLocationUpdates, so an
        // enable event while already registered does nothing.
        if (mLocationManager != null) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // Clearing the flag lets a later provider-enabled or GPS-on event register again.
        if (mLocationManager != null && isLocationUpdateRequested) {
            mLocationManager.removeUpdates(this);
            isLocationUpdateRequested = false;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Flattens the Location into separate values; onLocationChange forwards only the latitude
        // and longitude.
        onLocationChange(location.getLatitude(), location.getLongitude(), location.getAltitude(),
                location.getProvider(), location.getSpeed(), location.getTime(), location.getAccuracy());
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        // Left blank intentionally
    }

    private void onLocationChange(double latitude, double longitude, double altitude, String provider, float speed, long time, float accuracy) {
        WidgetHelper.onLocationChange(getApplicationContext(), latitude, longitude, "");
    }

    /**
     * Reacts to provider changes. With GPS on but no permission on M and later it returns without
     * prompting, unlike getCurrentLocation. With GPS off it stops updates.
     */
    private void onGpsStatusChanged() {
        if (Utility.isGPSEnabled(getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            getCurrentLocation();
        } else {
            if (mLocationManager != null && isLocationUpdateRequested) {
                mLocationManager.removeUpdates(this);
                isLocationUpdateRequested = false;
            }
        }
    }

    /**
     * Providers are tried in order: GPS when present and enabled, then network, then passive, then
     * the best enabled coarse low-power provider. The minimum interval is 1000 ms and the minimum
     * distance 0 m, so every fix the chosen provider reports is delivered.
     */
    private void requestLocationUpdates() {
        try {
            if (!isLocationUpdateRequested && mLocationManager != null && WidgetHelper.hasLocationPermission(this)) {
                // The flag is set before registering, so a second call while this one proceeds
                // skips registration.
                isLocationUpdateRequested = true;

                Location lastLocation = null;
                if (Utility.hasLocationProvider(this, LocationManager.GPS_PROVIDER) && Utility.isGPSEnabled(this)) {
                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0.0f, this);
                } else if (Utility.hasLocationProvider(this, LocationManager.NETWORK_PROVIDER)) {
                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0.0f, this);
                } else if (Utility.hasLocationProvider(this, LocationManager.PASSIVE_PROVIDER)) {
                    lastLocation = mLocationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
                    mLocationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 1000, 0.0f, this);
                } else {
                    // getBestProvider can return null when no provider is enabled; the calls below
                    // then throw, and the catch only logs.
                    String bestProvider = getBestProvider();
                    lastLocation = mLocationManager.getLastKnownLocation(bestProvider);
                    mLocationManager.requestLocationUpdates(bestProvider, 1000, 0.0f, this);
                }
                // Forwards the last known fix at once, so the widget gets a position before the
                // first live update arrives.
                if (lastLocation != null) {
                    onLocationChanged(lastLocation);
                }
            }
        } catch (SecurityException ex) {
            LogUtility.printErrorMessage("LocationService", ex);
        } catch (Exception ex) {
            LogUtility.printErrorMessage("LocationService", ex);
        }
    }

    private String getBestProvider() {
        Criteria criteria = new Criteria();
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        return mLocationManager.getBestProvider(criteria, true);
    }

    /**
     * Dispatches each registered action to its handler; unknown actions fall through with no
     * effect.
     */
    private class BroadcastReceiverEx extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is ignored, since every branch compares the action
            // string.
            if (action == null) {
                return;
            }
            if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                onNetworkStateChange(context);
            } else if (action.equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                onConfigurationChange(context);
            } else if (action.equals("RESTART_LOCATION_LISTENER")) {
                getCurrentLocation();
            } else if (action.equals(LocationManager.PROVIDERS_CHANGED_ACTION)) {
                onGpsStatusChanged();
            }
        }
    }

    /**
     * Forwards only the most recent location of a batched result; a null result is ignored.
     */
    private class LocationCallbackEx extends LocationCallback {
        @Override
        public void onLocationResult(LocationResult locationResult) {
            if (locationResult == null) {
                return;
            }
            Location location = locationResult.getLastLocation();
            onLocationChanged(location);
        }
    }
}
