/*
 * Displays attendance punch locations as coloured, clustered Google Maps markers. On tablets it
 * appears as a dialog; on phones it fills the screen with the action bar hidden. Its arguments
 * choose what to plot: every active group employee's attendance on one day, one attendance record
 * by id, or a single point with its own time and photo. When the MapView delivers the map,
 * onMapReady builds the ClusterManager and turns each shift or break start and end that has
 * coordinates into a ClusterItemEx carrying a MapMarkerWindowData. It then clusters the items and
 * moves the camera to the last plotted point. The custom renderer colours shift markers green and
 * break markers red, and opens an info window as items render.
 */
package com.telbeFen.Generic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;

import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.util.ArrayList;
import java.util.List;

public class AttendanceLocationFragment extends DialogFragmentEx implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {

    public static final String CLASS_TAG = AttendanceLocationFragment.class.getSimpleName();

    /**
     * Each KEY_ constant names both an argument and the matching saved-state entry, so a recreated
     * fragment rebuilds the same view.
     */
    public static final String KEY_ATTENDANCE_ID = "AttendanceId";
    public static final String KEY_EMPLOYEE_ID = "EmployeeId";
    public static final String KEY_ATTENDANCE_DATE = "AttendanceDate";
    public static final String KEY_PUNCH_TIME = "PunchTime";
    public static final String KEY_LATITUDE = "Latitude";
    public static final String KEY_LONGITUDE = "Longitude";
    public static final String KEY_PHOTO_PATH = "PhotoPath";
    public static final String KEY_IS_IN_PUNCH_TIME = "IsInPunchTime";

    /**
     * When positive, and attendanceDate is not, onMapReady draws only this one record.
     */
    private long attendanceId;
    /**
     * Overwritten by each drawn attendance record and read by createMarker, so every marker
     * carries the employee of the record being drawn at that moment.
     */
    private long employeeId;
    /**
     * When positive, it selects whole-day mode, which queries from this value to
     * DateConversion.getDayEndTime of it.
     */
    private long attendanceDate;
    private long punchTime;
    /**
     * Latitude and longitude start as the argument point and are overwritten by every created
     * marker, so after drawing they hold the last marker's position. Zero for both means no
     * position is known yet.
     */
    private double latitude;
    private double longitude;
    private String photoPath;
    /**
     * Defaults to true when absent, so a single argument point is drawn green unless told
     * otherwise.
     */
    private boolean isInPunchTime;

    private MapView mMapView;
    private GoogleMap googleMap;
    private static int DEFAULT_ZOOM_LEVEL = 9;

    /**
     * Created in setUpMarkerCluster once the map is ready; createMarker adds items to it, so
     * markers can only be added after that.
     */
    private ClusterManager<ClusterItemEx> clusterManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            Bundle arguments = getArguments();
            if (arguments != null) {
                attendanceId = arguments.getLong(KEY_ATTENDANCE_ID, 0);
                employeeId = arguments.getLong(KEY_EMPLOYEE_ID, 0);
                attendanceDate = arguments.getLong(KEY_ATTENDANCE_DATE, 0);
                punchTime = arguments.getLong(KEY_PUNCH_TIME, 0);
                latitude = arguments.getDouble(KEY_LATITUDE, 0);
                longitude = arguments.getDouble(KEY_LONGITUDE, 0);
                photoPath = arguments.getString(KEY_PHOTO_PATH, "");
                isInPunchTime = arguments.getBoolean(KEY_IS_IN_PUNCH_TIME, true);
            }

        } else {
            attendanceId = savedInstanceState.getLong(KEY_ATTENDANCE_ID, 0);
            employeeId = savedInstanceState.getLong(KEY_EMPLOYEE_ID, 0);
            attendanceDate = savedInstanceState.getLong(KEY_ATTENDANCE_DATE, 0);
            punchTime = savedInstanceState.getLong(KEY_PUNCH_TIME, 0);
            latitude = savedInstanceState.getDouble(KEY_LATITUDE, 0);
            longitude = savedInstanceState.getDouble(KEY_LONGITUDE, 0);
            photoPath = savedInstanceState.getString(KEY_PHOTO_PATH, "");
            isInPunchTime = savedInstanceState.getBoolean(KEY_IS_IN_PUNCH_TIME, true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(KEY_ATTENDANCE_ID, attendanceId);
        outState.putLong(KEY_EMPLOYEE_ID, employeeId);
        outState.putLong(KEY_ATTENDANCE_DATE, attendanceDate);
        outState.putLong(KEY_PUNCH_TIME, punchTime);
        outState.putDouble(KEY_LATITUDE, latitude);
        outState.putDouble(KEY_LONGITUDE, longitude);
        outState.putString(KEY_PHOTO_PATH, photoPath);
        outState.putBoolean(KEY_IS_IN_PUNCH_TIME, isInPunchTime);

        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_attendance_location, container, false);

        // Set dialog style if tablet
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(rootView, savedInstanceState);
        return rootView;
    }

    private void initView(View view, Bundle savedInstanceState) {
        // Initialize the views
        try {
            // Set click listeners
            ((AppCompatButton) view.findViewById(R.id.done_button)).setOnClickListener(this);
            ((AppCompatButton) view.findViewById(R.id.cancel_button)).setOnClickListener(this);

            // Initialize map view
            mMapView = (MapView) view.findViewById(R.id.map_view);
            // MapView must receive lifecycle calls from its host. This forwards creation with the
            // saved state, requests the map asynchronously (onMapReady fires later) and resumes it
            // at once; onDestroy and onLowMemory below forward the rest.
            mMapView.onCreate(savedInstanceState);
            mMapView.getMapAsync(this);
            mMapView.onResume();

            // Necessary for map to work
            MapsInitializer.initialize(getApplicationContext());
        } catch (Exception exception) {
            // A failure in map setup is only logged, and initGoogleClient below still runs.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }

        initGoogleClient();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hide action bar for mobile layout
        if (!BaseActivity.isTablet) {
            hideActionBar();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mMapView.onLowMemory();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);

        this.googleMap.setOnMarkerClickListener(this);

        // Draw markers
        setUpMarkerCluster();

        // A day in attendanceDate takes precedence over attendanceId, and the single argument
        // point is drawn only when both are zero. Every branch relies on the cluster manager
        // created just above.
        if (this.attendanceDate > 0) {
            drawMarkersForSelectedDate();
        } else if (this.attendanceId > 0) {
            Attendance attendance = DaoHelper.getInstance().getAttendance(this.attendanceId);
            drawMarkersForAttendance(attendance);
        } else {
            createMarker(new LatLng(latitude, longitude), punchTime, photoPath, isInPunchTime);
        }

        // Items added to the ClusterManager are not drawn until cluster() is called.
        clusterManager.cluster();

        // Because createMarker overwrote latitude and longitude, the camera centres on the last
        // marker drawn; if nothing was drawn, the argument coordinates remain. If either
        // coordinate is zero the camera is not moved here, and when both are zero
        // onLocationChanged may centre it later.
        if (latitude != 0 && longitude != 0) {
            // Move the map to current location
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(DEFAULT_ZOOM_LEVEL)
                    .build();
            this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Both buttons only close the view; nothing is saved.
        if (viewId == R.id.cancel_button || viewId == R.id.done_button) {
            onDoneClick();
        }
    }

    @Override
    protected void onLocationChanged() {
        // Recentres on the device location only while no point is known. Storing it in latitude
        // and longitude means later updates skip this block once a non-zero position is held.
        if (googleMap != null && latitude == 0 && longitude == 0) {
            latitude = currentLatitude;
            longitude = currentLongitude;

            // Current location changed
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(latitude, longitude))
                    .zoom(DEFAULT_ZOOM_LEVEL)
                    .build();
            googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        }
    }

    private void onDoneClick() {
        // Tablets show this screen as a dialog and phones as a back-stack fragment, so closing
        // differs.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    private void drawMarkersForSelectedDate() {
        try {
            // Limits the day view to the ids of active employees in the current group.
            List<Employee> employeeList = RemotePayrollHelper.getInstance().getActiveEmployeeListForGroup();
            List<Long> employeeIdList = new ArrayList<>();
            for(Employee employee: employeeList) {
                employeeIdList.add(employee.getId());
            }

            // The range runs from attendanceDate to the end of that same day, both ends inclusive
            // as with an SQL BETWEEN.
            List<Attendance> attendanceList = DaoHelper.getInstance().getDaoSession().getAttendanceDao()
                    .queryBuilder().where(AttendanceDao.Properties.EmployeeId.in(employeeIdList),
                            AttendanceDao.Properties.AttendanceDate.between(attendanceDate, DateConversion.getDayEndTime(attendanceDate)))
                    .list();

            // Each record sets employeeId before its markers are created.
            for (Attendance attendance : attendanceList) {
                drawMarkersForAttendance(attendance);
            }

        } catch (Exception exception) {
            // Any query or drawing error is only logged; markers already added remain and are
            // still clustered by onMapReady.
            LogUtility.printErrorMessage(CLASS_TAG, exception);
        }
    }

    private void drawMarkersForAttendance(Attendance attendance) {
        // A missing record, such as one for an unknown attendanceId, draws nothing.
        if (attendance == null) {
            return;
        }

        // Must come before the drawMarkersForBreak calls, since createMarker reads this field.
        this.employeeId = attendance.getEmployeeId();

        // Draw the markers on map
        AttendanceBreak attendanceBreak = attendance.getShiftTime();
        // Only the shift time is drawn as an in-punch (green); every break, including the
        // additional one, is drawn red. Each non-null slot adds up to two markers, one for its
        // start and one for its end.
        if (attendanceBreak != null) {
            drawMarkersForBreak(attendanceBreak, true);
        }

        attendanceBreak = attendance.getBreakOne();
        if (attendanceBreak != null) {
            drawMarkersForBreak(attendanceBreak, false);
        }

        attendanceBreak = attendance.getBreakTwo();
        if (attendanceBreak != null) {
            drawMarkersForBreak(attendanceBreak, false);
        }

        attendanceBreak = attendance.getBreakThree();
        if (attendanceBreak != null) {
            drawMarkersForBreak(attendanceBreak, false);
        }

        attendanceBreak = attendance.getBreakFour();
        if (attendanceBreak != null) {
            drawMarkersForBreak(attendanceBreak, false);
        }

        attendanceBreak = attendance.getBreakFive();
        if (attendanceBreak != null) {
            drawMarkersForBreak(attendanceBreak, false);
        }

        attendanceBreak = attendance.getAdditionalBreak();
        if (attendanceBreak != null) {
            drawMarkersForBreak(attendanceBreak, false);
        }
    }

    private void drawMarkersForBreak(AttendanceBreak attendanceBreak, boolean isInPunch) {

        // A point needs both boxed coordinates, so a break whose end has no coordinates yields
        // only its start marker.
        if (attendanceBreak.getStartTimeLatitude() != null
                && attendanceBreak.getStartTimeLongitude() != null) {
            // Load markers for start time
            createMarker(new LatLng(attendanceBreak.getStartTimeLatitude(), attendanceBreak.getStartTimeLongitude()),
                    attendanceBreak.getStartTime(), attendanceBreak.getStartTimePhotoPath(), isInPunch);
        }

        if (attendanceBreak.getEndTimeLatitude() != null
                && attendanceBreak.getEndTimeLongitude() != null) {

            // Draw markers for end time
            createMarker(new LatLng(attendanceBreak.getEndTimeLatitude(), attendanceBreak.getEndTimeLongitude()),
                    attendanceBreak.getEndTime(), attendanceBreak.getEndTimePhotoPath(), isInPunch);
        }
    }

    private void createMarker(LatLng position, long punchTime, String photoPath, boolean isInPunch) {
        // Bundles what the info window needs; the fragment's current employeeId is copied at this
        // moment.
        MapMarkerWindowData mapMarkerWindowData = new MapMarkerWindowData();
        mapMarkerWindowData.setEmployeeId(this.employeeId);
        mapMarkerWindowData.setPunchTime(punchTime);
        mapMarkerWindowData.setLatitude(position.latitude);
        mapMarkerWindowData.setLongitude(position.longitude);
        mapMarkerWindowData.setPunchPhoto(photoPath);
        mapMarkerWindowData.setInPunch(isInPunch);

        // Title and snippet are left empty; the marker's content comes from the attached window
        // data instead.
        clusterManager.addItem(new ClusterItemEx(mapMarkerWindowData, "", "", position, isInPunch));

        // onMapReady later uses this last position to place the camera.
        this.latitude = position.latitude;
        this.longitude = position.longitude;
    }

    private void setUpMarkerCluster() {
        // The renderer shares the map with the manager and is kept final, so the click listener
        // below can look up the drawn marker for an item.
        clusterManager = new ClusterManager<>(getApplicationContext(), googleMap);
        final ClusterRenderer clusterRenderer = new ClusterRenderer(getApplicationContext(), googleMap, clusterManager);

        clusterManager.setRenderer(clusterRenderer);
        clusterManager.setOnClusterItemClickListener(
                new ClusterManager.OnClusterItemClickListener<ClusterItemEx>() {
                    @Override
                    public boolean onClusterItemClick(ClusterItemEx clusterItemEx) {
                        // Pass the data in markers
                        clusterRenderer.getMarker(clusterItemEx).setTag(clusterItemEx.getMapMarkerWindowData());
                        // Returning false leaves the click unconsumed, so the usual marker
                        // behaviour, such as opening the info window, still follows.
                        return false;
                    }
                });

        // Set adapter for the custom view of marker
        clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new MapMarkerWindowAdapter(getActivity()));

        // Info-window clicks, the info-window adapter lookup, marker clicks and camera-idle events
        // all go through the cluster manager. It re-clusters when the camera stops and dispatches
        // to the marker collection whose adapter was set above.
        googleMap.setOnInfoWindowClickListener(clusterManager);
        googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());
        googleMap.setOnMarkerClickListener(clusterManager);
        googleMap.setOnCameraIdleListener(clusterManager);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    private class ClusterRenderer extends DefaultClusterRenderer<ClusterItemEx> {

        public ClusterRenderer(Context context, GoogleMap map, ClusterManager<ClusterItemEx> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster<ClusterItemEx> cluster) {
            // Show as cluster if containing minimum 2 markers
            return cluster.getSize() >= 2;
        }

        @Override
        protected void onBeforeClusterItemRendered(ClusterItemEx clusterItemEx, MarkerOptions markerOptions) {
            // Green marks in-punch items and red marks all others; the empty snippet keeps default
            // text off the marker.
            markerOptions.icon(BitmapDescriptorFactory.defaultMarker(clusterItemEx.getMapMarkerWindowData().isInPunch() ? BitmapDescriptorFactory.HUE_GREEN : BitmapDescriptorFactory.HUE_RED))
                    .snippet("");
        }

        @Override
        protected void onClusterItemRendered(ClusterItemEx clusterItemEx, Marker marker) {
            // Each single marker gets its window data as a tag and opens its info window as soon
            // as it renders. The map shows one info window at a time, so with several markers the
            // one rendered last stays open.
            super.onClusterItemRendered(clusterItemEx, marker);

            // Access your original marker and show its info window
            Marker originalMarker = getMarker(clusterItemEx);
            if (originalMarker != null) {
                marker.setTag(clusterItemEx.getMapMarkerWindowData());
                originalMarker.showInfoWindow();
            }
        }

        @Override
        protected void onClusterRendered(Cluster<ClusterItemEx> cluster, Marker marker) {
            super.onClusterRendered(cluster, marker);

            // Access your original marker and show its info window
            ClusterItemEx lastElement = null;
            // A Collection has no last-item accessor, so the loop walks every item and keeps the
            // final one in iteration order; its data becomes the cluster marker's tag.
            for (ClusterItemEx clusterItemEx : cluster.getItems()) {
                lastElement = clusterItemEx;
            }

            if (lastElement != null) {
                Marker originalMarker = getMarker(lastElement);
                // The info window opens only if the renderer still holds a separate marker for
                // that item.
                if (originalMarker != null) {
                    marker.setTag(lastElement.getMapMarkerWindowData());
                    originalMarker.showInfoWindow();
                }
            }
        }
    }

    /**
     * Map item for the ClusterManager: a fixed position plus the MapMarkerWindowData that the
     * renderer and click handling attach to markers as tags.
     */
    private static class ClusterItemEx implements ClusterItem {
        final MapMarkerWindowData mapMarkerWindowData;
        final String title;
        final String snippet;
        final LatLng latLng;
        /**
         * Stored next to the window data's own in-punch flag; the renderer reads the window data's
         * flag to choose the colour.
         */
        final boolean isInPunch;

        public ClusterItemEx(MapMarkerWindowData mapMarkerWindowData, String title, String snippet, LatLng latLng, boolean isInPunch) {
            this.mapMarkerWindowData = mapMarkerWindowData;
            this.title = title;
            this.snippet = snippet;
            this.latLng = latLng;
            this.isInPunch = isInPunch;
        }

        @Override
        public LatLng getPosition() {
            return latLng;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getSnippet() {
            return snippet;
        }

        public MapMarkerWindowData getMapMarkerWindowData() {
            return mapMarkerWindowData;
        }
    }

}
