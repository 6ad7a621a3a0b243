/*
 * Runs a punch-clock screen where an employee is chosen, optionally confirmed by front-camera face
 * detection, and then records in and out punches and up to five breaks on that employee's
 * attendance record for today. Choosing an employee sets selectedEmployeeId.
 * showSelectedEmployeeInfo then loads or creates today's Attendance, takes lastPunch from the end
 * of its punch list and enables the matching button. A punch tap checks the timing, may take a
 * photo through PictureCallbackEx, adds the punch, saves it and queues an AddAttendancePunch
 * upload. On upload success onSuccess queues a verifying attendance download; on upload failure
 * onFailure removes the punch that was added. Most actions return early while selectedEmployeeId
 * is 0 or while isWebRequestInProgress is set.
 */
package com.telbeFen.AttendancePunchClock;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.fragment.app.FragmentManager;

import com.global.synchronization.GlobalConstants;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.BitmapUtils;
import com.global.utility.DateConversion;
import com.global.utility.LogUtility;
import com.global.utility.Utility;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.vision.CameraSource;
import com.google.android.gms.vision.MultiProcessor;
import com.google.android.gms.vision.face.FaceDetector;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.AppWidget.WidgetHelper;
import com.telbeFen.CameraFaceDetection.CameraSourcePreview;
import com.telbeFen.CameraFaceDetection.GraphicFaceTrackerFactory;
import com.telbeFen.CameraFaceDetection.GraphicOverlay;
import com.telbeFen.CameraFaceDetection.IFaceDetectionCallBack;
import com.telbeFen.Database.Attendance;
import com.telbeFen.Database.AttendanceBreak;
import com.telbeFen.Database.AttendanceDao;
import com.telbeFen.Database.Comment;
import com.telbeFen.Database.CommentDao;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Database.EmployeeDao;
import com.telbeFen.Database.Groups;
import com.telbeFen.Database.Setting;
import com.telbeFen.Generic.Employee.CommentFragment;
import com.telbeFen.Generic.Employee.DailyCommentsFragment;
import com.telbeFen.Generic.EntityPickerFragment;
import com.telbeFen.Helper.AttendanceSettingValuesHelper;
import com.telbeFen.Helper.DatabaseEntity;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.AddAttendancePunch;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeAttendance;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.BaseFragment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the face-detection callback so that the tracker factory built in createCameraSource
 * can report faces appearing and disappearing, which turns the punch buttons on and off through
 * onPhotoChange.
 */
public class PunchClockFragment extends BaseFragment implements IFaceDetectionCallBack {
    //region CONSTANTS
    public static final String CLASS_TAG = "PunchClockFragment";

    /**
     * Request code handed to the Google Play services error dialog that startCameraSource shows
     * when the services are not available.
     */
    private static final int RC_HANDLE_GMS = 9001;
    //endregion

    //region MEMBERS
    private final int EMPLOYEE_PICKER_FRAGMENT_REQUEST_CODE = 1000;
    /**
     * Request codes that onActivityResult matches to route results back from the fragments
     * launched here; each is registered on its fragment with setFragmentResultListener before the
     * fragment is shown.
     */
    private final int AUTHENTICATION_FRAGMENT_REQUEST_CODE = 1001;
    private final int PUNCH_SETTING_FRAGMENT_REQUEST_CODE = 1002;
    private final int EMPLOYEE_CODE_FRAGMENT_REQUEST_CODE = 1003;
    /**
     * Id of the employee whose attendance is on screen; 0, or anything below 1, means no one is
     * selected, and punch, break, comment and info methods return early in that case.
     */
    private long selectedEmployeeId;
    /**
     * Last entry of today's punch list, or null when there is none. Type 1 is treated as an in
     * punch and type 2 as an out punch; it decides which button is enabled and feeds the
     * consecutive-punch checks in onPunchClick.
     */
    private Attendance.Punch lastPunch;
    /**
     * Today's attendance record for the selected employee, loaded or created in
     * showSelectedEmployeeInfo and set back to null by clearSelectedEmployeeInfo and by the reset
     * for result code 1019.
     */
    private Attendance attendance;
    /**
     * Read when click listeners are attached and when punch buttons are enabled; while it is false
     * the punch buttons stay in the view-only state, disabled and unselected.
     */
    private boolean isEditEnabled = true;
    /**
     * Copied from the attendance record in showSelectedEmployeeInfo; while true both punch buttons
     * are disabled.
     */
    private boolean isUsedAllBreaksPunches = false;
    /**
     * Set on phones after an employee is chosen, so that the next onResume keeps that choice
     * instead of resetting the selection; onResume clears it again after reading it.
     */
    private boolean isEmployeeSelectedForPhone;
    /**
     * Set to true at start when photo capture is off, so buttons never wait for a face. With photo
     * capture on it becomes false on each employee change and is then toggled by onPhotoChange.
     */
    private boolean isFaceDetected;
    /**
     * Passed as the force flag to onRefreshClick on the next onResume and then cleared.
     */
    private boolean isForceRefreshOnStart;
    /**
     * True while a takePicture call is outstanding; PictureCallbackEx clears it when the picture
     * is processed or fails.
     */
    private boolean isPhotoCaptured = false;
    /**
     * Blocks onClick and onRefreshClick while a download or upload queued from here is running;
     * onSuccess and onFailure clear it.
     */
    private boolean isWebRequestInProgress;
    /**
     * True while the pending upload carries a newly added in or out punch.
     */
    private boolean isPunchUploadPending;
    /**
     * Built only in createCameraSource, which runs once camera permission is granted; it stays
     * null otherwise and is set to null when the preview fails to start, and captureCameraPhoto
     * then records the punch without a photo.
     */
    private CameraSource cameraSource;
    private CameraSourcePreview cameraSourcePreview;
    private GraphicOverlay graphicOverlay;
    /**
     * Sixty-second timer with one-second ticks whose tick and finish handlers do nothing; it is
     * started on employee change and on clear, and cancelled in onDestroyView.
     */
    private CountDownTimerEx countDownTimerEx;
    //endregion

    //region BASE CLASS METHODS
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onCreateOptionsMenu is called and the punches, refresh, settings and help
        // items appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the punch-clock layout; initView must run right after, because
        // it wires listeners and starts the clock thread on this exact view instance.
        View view = super.onCreateView(inflater, R.layout.fragment_punch_clock_setting_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void initView(View view) {
        // Wires the views, prepares the camera when photo capture is allowed, creates the
        // countdown timer and starts a thread that updates the date and time display once a
        // second.
        super.initView(view);

        //Setting Custom Font for TextView
        ((AppCompatTextView) view.findViewById(R.id.calender_text_view)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) view.findViewById(R.id.select_employee_right_arrow_text_view)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) view.findViewById(R.id.clock_in_clock_text_view)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());
        ((AppCompatTextView) view.findViewById(R.id.clock_out_clock_text_view)).setTypeface(RemotePayrollHelper.getInstance().getAwesomeFont());

        ((LinearLayout) view.findViewById(R.id.select_employee_layout)).setOnClickListener(isEditEnabled ? this : null);
        // The background of the who-you-are banner must be a GradientDrawable for this cast; its
        // color is actionControlColor here, light_dark_gray_3 once an employee is shown and orange
        // after a clear.
        GradientDrawable background = (GradientDrawable) ((LinearLayout) view.findViewById(R.id.select_who_you_are_layout)).getBackground();
        background.setColor(getResources().getColor(R.color.actionControlColor));
        ((LinearLayout) view.findViewById(R.id.employee_info_layout)).setOnClickListener(isEditEnabled ? this : null);
        LinearLayout punch_in_layout = (LinearLayout) view.findViewById(R.id.punch_in_layout);
        // Both punch buttons start disabled; only showSelectedEmployeeInfo and onPhotoChange
        // enable them once an employee and, if needed, a face are present.
        punch_in_layout.setEnabled(false);
        punch_in_layout.setOnClickListener(isEditEnabled ? this : null);
        LinearLayout punch_out_layout = (LinearLayout) view.findViewById(R.id.punch_out_layout);
        punch_out_layout.setEnabled(false);
        punch_out_layout.setOnClickListener(isEditEnabled ? this : null);
        ((LinearLayout) view.findViewById(R.id.break_1_layout)).setOnClickListener(isEditEnabled ? this : null);
        ((LinearLayout) view.findViewById(R.id.break_2_layout)).setOnClickListener(isEditEnabled ? this : null);
        ((LinearLayout) view.findViewById(R.id.break_3_layout)).setOnClickListener(isEditEnabled ? this : null);
        ((LinearLayout) view.findViewById(R.id.break_4_layout)).setOnClickListener(isEditEnabled ? this : null);
        ((LinearLayout) view.findViewById(R.id.break_5_layout)).setOnClickListener(isEditEnabled ? this : null);

        initGoogleClient();

        // With photo capture on, the placeholder image and the camera preview swap on selection.
        // On a first inflate selectedEmployeeId is usually 0, so the image shows; if the view is
        // rebuilt while an employee is still selected, the camera shows instead.
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
            view.findViewById(R.id.punch_attendance_image_view).setVisibility(selectedEmployeeId > 0 ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.camera_layout).setVisibility(selectedEmployeeId > 0 ? View.VISIBLE : View.GONE);
            cameraSourcePreview = (CameraSourcePreview) view.findViewById(R.id.camera_preview);
            cameraSourcePreview.setOnClickListener(null);
            graphicOverlay = (GraphicOverlay) view.findViewById(R.id.face_overlay);

            // Below API 23 there are no runtime permissions, so the camera counts as granted. When
            // the permission is missing, no source is built here and onCameraPermissionGranted
            // builds it later.
            int rc = Build.VERSION.SDK_INT < Build.VERSION_CODES.M ?
                    PackageManager.PERMISSION_GRANTED :
                    ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA);

            if (rc == PackageManager.PERMISSION_GRANTED) {
                createCameraSource();
            }
        } else {
            // Without photo capture no face is ever reported, so the flag is preset to true to let
            // showSelectedEmployeeInfo enable the buttons directly.
            isFaceDetected = true;
            view.findViewById(R.id.camera_layout).setVisibility(View.GONE);
            view.findViewById(R.id.punch_attendance_image_view).setVisibility(View.VISIBLE);
        }

        // 60000 ms total with a 1000 ms tick, so one minute.
        countDownTimerEx = new CountDownTimerEx(60000L, 1000L);

        //Start the Clock
        Thread clockThread = new Thread() {
            @Override
            public void run() {
                // Catching InterruptedException clears the interrupt flag. In practice the loop
                // therefore ends when the fragment has no activity or no longer shows this view,
                // which is checked after each one-second sleep.
                while (!isInterrupted()) {
                    try {
                        Thread.sleep(1000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Each initView starts a new thread. A thread left from an earlier view
                    // returns here once getView() no longer returns the view it was started with,
                    // so only the current view keeps being updated.
                    if (getActivity() == null || getView() != view) {
                        return;
                    }
                    // updateTime writes to TextViews, so it is posted to the UI thread instead of
                    // running on this background thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateTime(view);
                        }
                    });
                }
            }
        };
        clockThread.start();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.punch_clock_menu, menu);
        MenuItem item;
        //Modify Font Awesome Icon
        item = menu.findItem(R.id.menu_punches);
        // The clock icon is given an explicit 24f size; the other icons use the helper's default
        // size.
        modifyFontAwesomeOptionMenuItem(item, R.string.font_awesome_clock, 24f);
        item = menu.findItem(R.id.menu_refresh);
        modifyFontAwesomeOptionMenuItem(item, R.string.refresh);
        item = menu.findItem(R.id.menu_settings);
        modifyFontAwesomeOptionMenuItem(item, R.string.icon_settings);
        item = menu.findItem(R.id.menu_help);
        // The help item is set up only on tablets and hidden on phones.
        if (BaseActivity.isTablet) {
            modifyHelpOptionMenuItem(item);
        } else {
            hideOptionMenuItem(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Only the phone layout needs the action bar shown explicitly here.
        if (!BaseActivity.isTablet) {
            showActionBar();
        }
        // Keeps the screen on while the clock is visible; onDestroyView clears this flag again.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers this fragment with the sync manager that later requests are queued on;
        // onDestroyView unregisters it, and onActivityResult registers again after some child
        // screens return.
        BackgroundSyncManager.getInstance().registerReceiver(this);
        setActionBarTitle(getString(BaseActivity.isTablet ? R.string.label_attendance_punch_clock : R.string.label_punch_clock_2));
    }

    @Override
    public void onResume() {
        // Selects an employee if one can be chosen automatically, shows that employee and triggers
        // a refresh, but only after the camera preview is restarted and the GPS and camera
        // requirements pass.
        super.onResume();

        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
            // The preview is stopped in onPause, so it is started again on every resume.
            startCameraSource();
        }

        // When location or camera requirements are not met, the method stops here: no selection
        // reset, no info update and no refresh.
        if (!isReadyForPunch(getApplicationContext())) {
            return;
        }

        // Reset the selection unless an employee was just picked on the phone layout
        if (!isEmployeeSelectedForPhone) {
            // Auto-selection rules: a group of exactly one member selects that member; a larger
            // group selects the logged-in user only if that user is a member; otherwise nobody is
            // selected. For example, members with ids 3, 7 and 9 and logged-in user 7 give
            // selectedEmployeeId 7.
            selectedEmployeeId = 0;
            clearSelectedEmployeeInfo();

            Employee loggedInUser = RemotePayrollHelper.getInstance().getLoggedInUserEmployee();
            List<Employee> employees = getSelectedGroupMembers();
            if (employees.size() == 1) {
                selectedEmployeeId = employees.get(0).getId();
            } else if (loggedInUser != null && employees.size() > 1) {
                for (Employee employee : employees) {
                    if (employee.getId().longValue() == loggedInUser.getId().longValue()) {
                        selectedEmployeeId = employee.getId();
                        break;
                    }
                }
            }
        }

        // The phone flag is consumed once, so a later resume resets the selection again unless the
        // flag is set anew.
        isEmployeeSelectedForPhone = false;
        showSelectedEmployeeInfo();
        onRefreshClick(isForceRefreshOnStart);
        isForceRefreshOnStart = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // cameraSourcePreview is assigned only in the photo-capture branch of initView, hence the
        // null guard.
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture() && cameraSourcePreview != null) {
            cameraSourcePreview.stop();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the timer, releases the camera, clears keep-screen-on and unregisters from the
        // sync manager before the base class tears the view down.
        if (countDownTimerEx != null) {
            countDownTimerEx.cancelTimer();
        }
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture() && cameraSource != null) {
            cameraSource.release();
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        BackgroundSyncManager.getInstance().unregisterReceiver();
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns the stored boolean setting read under this key; the same key decides whether
        // punches and settings need authentication first and whether a selection survives
        // verification in onSuccess.
        return DaoHelper.getInstance().getBooleanValue("7b61ead7-90b6-49cf-847a-a75f00973d14");
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // While a request is in progress every click is ignored, including the menu items handled
        // below.
        if (isWebRequestInProgress) {
            return;
        }
        switch (view.getId()) {
            case R.id.menu_punches:
                onPunchesClick();
                break;
            case R.id.menu_settings:
                onSettingsClick();
                break;
            case R.id.menu_refresh:
                onRefreshClick(true);
                break;
            case R.id.menu_help:
                onHelpClick("Punch Clock");//Don't change the name
                break;
            case R.id.punch_in_layout:
                onPunchClick(false);
                break;
            case R.id.punch_out_layout:
                onPunchClick(true);
                break;
            case R.id.select_employee_layout:
            case R.id.employee_info_layout:
                launchEmployeePickerFragment();
                break;
            case R.id.break_1_layout:
                onBreak1Click();
                break;
            case R.id.break_2_layout:
                onBreak2Click();
                break;
            case R.id.break_3_layout:
                onBreak3Click();
                break;
            case R.id.break_4_layout:
                onBreak4Click();
                break;
            case R.id.break_5_layout:
                onBreak5Click();
                break;
            case R.id.punch_clock_comment_layout:
                onPunchClockCommentClick();
                break;
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object result) {
        super.onSuccess(webServiceRequest, result);

        if (webServiceRequest instanceof DownloadEmployeeAttendance) {
            DownloadEmployeeAttendance downloadEmployeeAttendance = (DownloadEmployeeAttendance) webServiceRequest;
            // Verifying downloads come only from the AddAttendancePunch success branch below;
            // other downloads take the else branch.
            if (downloadEmployeeAttendance.isForVerify()) {
                if (downloadEmployeeAttendance.isValidAttendance()) {
                    isWebRequestInProgress = false;
                    hideProgressBar();
                    Employee loggedInEmployee = RemotePayrollHelper.getInstance().getLoggedInUserEmployee();
                    // When the selected employee is the logged-in user, the selection is kept and
                    // simply re-shown.
                    if (loggedInEmployee != null && loggedInEmployee.getId() == selectedEmployeeId) {
                        showSelectedEmployeeInfo();
                        return;
                    }
                    // The selection is cleared, which does nothing in a single-member group, and
                    // is then restored and re-shown only when the boolean setting is true.
                    long savedEmployeeId = selectedEmployeeId;
                    clearSelectedEmployeeInfo();
                    if (DaoHelper.getInstance().getBooleanValue("7b61ead7-90b6-49cf-847a-a75f00973d14")) {
                        this.selectedEmployeeId = savedEmployeeId;
                        showSelectedEmployeeInfo();
                    }
                }
            } else {
                isWebRequestInProgress = false;
                hideProgressBar();
                // Re-reads today's attendance from the database and updates the buttons and punch
                // list.
                showSelectedEmployeeInfo();
            }
        }

        if (webServiceRequest instanceof DownloadComment) {
            // Comment is downloaded; Current layout need to be update to reflect it
            showPunchClockCommentLayout(getView());
        }

        // A verifying download for the same employee is queued first, then the pending flag and
        // the in-progress state are cleared.
        if (webServiceRequest instanceof AddAttendancePunch) {
            downloadEmployeeAttendance(true);
            isPunchUploadPending = false;
            isWebRequestInProgress = false;
            hideProgressBar();
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object result, String errorMessage) {
        isWebRequestInProgress = false;
        hideProgressBar();
        Utility.showMessage(getApplicationContext(), errorMessage);

        // Case: Employee have entered the punch but web request is failed to add attendance
        // We will revert the last punch.
        if (webServiceRequest instanceof AddAttendancePunch) {
            isWebRequestInProgress = false;
            hideProgressBar();
            try {
                // When the upload carried a punch, it is the last in the list. Removing the
                // last entry and saving rolls the local record back to how it was before the tap.
                // With an empty list nothing is removed.
                List<Attendance.Punch> punches = attendance.getPunchList();
                // isPunchUploadPending is set only by onPunchClick, so a failed break-only upload
                // leaves the punch list untouched. For example, with punches [in, out] and a
                // failed out upload, the out entry is deleted and the record is saved as [in].
                if (isPunchUploadPending && punches.size() > 0) {
                    lastPunch = punches.get(punches.size() - 1);
                    attendance.deletePunch(lastPunch.name);//Remove newly added punch
                    attendance.save();
                }
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
            isPunchUploadPending = false;
            // Falls back to the generic punch-failed text when the error message is empty.
            showWarningDialog(Utility.isEmpty(errorMessage) ? getResources().getString(R.string.msg_error_punch_failed) : errorMessage);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK results are dispatched by request code; 1019 and RESULT_CANCELED are handled
        // by result code whatever the request was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case EMPLOYEE_CODE_FRAGMENT_REQUEST_CODE:
                    // Employee-code entry returns the typed code, which is looked up in the local
                    // employee table.
                    onEmployeeChange(data.getStringExtra("EmployeeCode"));
                    break;
                case EMPLOYEE_PICKER_FRAGMENT_REQUEST_CODE:
                    // Registers with the sync manager again before selecting the picked employee;
                    // attendance is downloaded immediately only on tablets, where the second
                    // argument is true.
                    BackgroundSyncManager.getInstance().registerReceiver(this);
                    onEmployeeChange(data.getLongExtra("GenericEntityId", 0L), BaseActivity.isTablet);
                    break;
                case AUTHENTICATION_FRAGMENT_REQUEST_CODE:
                    onAuthenticationSuccess(data.getBooleanExtra("IsForPunches", true));
                    break;
                // 1012 is the request code given to the daily comments fragment in
                // onPunchClockCommentClick.
                case 1012:
                    if (BaseActivity.isTablet) {
                        showPunchClockCommentLayout(getView());//Refresh comment view layout
                    }
                    break;
            }
        } else if (resultCode == 1019) {
            // In a group with more than one member the selection and today's attendance state are
            // reset; in a single-member group they are kept.
            if (getSelectedGroupMembers().size() > 1) {
                // reset state
                selectedEmployeeId = 0;
                lastPunch = null;
                attendance = null;
                isUsedAllBreaksPunches = false;
            }
            if (BaseActivity.isTablet) {
                clearSelectedEmployeeInfo();//Reset views and refresh punches.
            } else {
                // On phones the view is not cleared here. The flag makes the next onResume skip
                // its reset; with the id already 0, showSelectedEmployeeInfo then returns at once
                // and nobody is selected.
                isEmployeeSelectedForPhone = true;
            }
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (BaseActivity.isTablet) {
                showPunchClockCommentLayout(getView());//Refresh comment view layout
            }
            BackgroundSyncManager.getInstance().registerReceiver(this);
        }
    }

    @Override
    protected void onPermissionDeny(String permission) {
        // Close the hosting activity
        getActivity().finish();
    }
    //endregion

    //region MENU ACTION
    private void onRefreshClick(boolean forceRefresh) {
        // Downloads are skipped while another request runs or the network is down, and the network
        // case shows a message.
        if (isWebRequestInProgress) {
            return;
        }
        if (Utility.isNetworkAvailable(getApplicationContext()) == false) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
        // The pay period around today is given to the helper, which decides whether the group's
        // comments need downloading.
        long currentDate = DateConversion.getCurrentDate();
        long startDate = RemotePayrollHelper.getPeriodStartDateForDate(currentDate);
        long endDate = RemotePayrollHelper.getPeriodEndDateForDate(currentDate);

        //Downloading the comments if allowed
        if (selectedGroup != null && RemotePayrollHelper.getInstance().canDownloadCommentForGroup(selectedGroup.getId(), startDate, endDate, forceRefresh)) {
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(selectedGroup.getServerKey());
        }

        // With an employee selected, only that employee's attendance for today is downloaded. With
        // none selected, downloadEmployeeAttendance sends no employee key, which requests the
        // whole group.
        if (selectedEmployeeId > 0) {
            if (RemotePayrollHelper.getInstance().canDownloadAttendanceForSelectedGroupEmployee(selectedEmployeeId, forceRefresh)) {
                downloadEmployeeAttendance(false);
                isWebRequestInProgress = true;
                showProgressBar();
            }
        } else {
            if (RemotePayrollHelper.getInstance().canDownloadAttendanceForSelectedGroup(forceRefresh)) {
                downloadEmployeeAttendance(false);
                isWebRequestInProgress = true;
                showProgressBar();
            }
        }
    }

    private void onPunchesClick() {
        // When the setting is true, authentication comes first, and after it
        // onAuthenticationSuccess starts PunchManagerActivity on both layouts; without it, tablets
        // start the activity and phones load the fragment.
        if (DaoHelper.getInstance().getBooleanValue("7b61ead7-90b6-49cf-847a-a75f00973d14")) {
            launchAuthenticationFragment(true);
        } else {
            if (BaseActivity.isTablet) {
                startActivity(new Intent(getApplicationContext(), PunchManagerActivity.class));
            } else {
                loadFragment(new PunchManagerFragment(), PunchManagerFragment.CLASS_TAG, true);
            }
        }
    }

    private void onSettingsClick() {
        // Same gate as onPunchesClick: authentication first when the setting is true, otherwise
        // the settings screen opens as a dialog on tablets or as a full fragment on phones.
        if (DaoHelper.getInstance().getBooleanValue("7b61ead7-90b6-49cf-847a-a75f00973d14")) {
            launchAuthenticationFragment(false);
        } else {
            PunchSettingFragment fragment = new PunchSettingFragment();
            fragment.setFragmentResultListener(this, PUNCH_SETTING_FRAGMENT_REQUEST_CODE);
            if (BaseActivity.isTablet) {
                fragment.show(getFragmentManager(), PunchSettingFragment.CLASS_TAG);
            } else {
                loadFragment(fragment, PunchSettingFragment.CLASS_TAG, true);
            }
        }
    }
    //endregion

    //region ACTION
    private void onPunchClick(boolean out) {
        // Checks the tap, rounds its time and turns it to UTC, then hands over to photo capture or
        // straight to the punch overload. attendance is null until showSelectedEmployeeInfo runs
        // for a selected employee, so taps before that do nothing.
        if (attendance == null) {
            return;
        }
        boolean isCameraPermissionGranted = true;

        long currentDate = DateConversion.getCurrentDate();

        // Rounding setting values: "1" rounds to 15 minutes, "2" to 30 and "3" to 60; any other
        // value, including "0", keeps the exact time.
        Setting setting = DaoHelper.getInstance().getSetting("d28f7f12-1dfd-4c1f-9a40-a76200b6810f");
        if (setting != null) {
            String roundingTo = setting.getEffectiveValue();
            if (roundingTo.equalsIgnoreCase("1")) {//Round 15 Minutes
                currentDate = Utility.roundTimeForInterval(currentDate, 15);
            } else if (roundingTo.equalsIgnoreCase("2")) {//Round 30 Minutes
                currentDate = Utility.roundTimeForInterval(currentDate, 30);
            } else if (roundingTo.equalsIgnoreCase("3")) {//Round 60 Minutes
                currentDate = Utility.roundTimeForInterval(currentDate, 60);
            }
        }

        // Punch times are stored in UTC, so the rounded local time is converted before it is
        // compared with lastPunch.time and stored.
        long utcDate = DateConversion.LocalToUtc(currentDate);
        if (lastPunch != null) {
            //If last punch was in-punch and this punch is also intended to be an in-punch and time difference between current time and time of last punch is less than 2min then reject it
            if (lastPunch.type == 1 && !out && (utcDate - lastPunch.time) < 120000L) {
                if (setting != null && !setting.getEffectiveValue().equalsIgnoreCase("0")) {
                    String timeIntervalSetting = setting.getEffectiveValue();
                    int timeInterval = 60;//1 Hours
                    if (timeIntervalSetting.equalsIgnoreCase("1")) { //15 Minutes
                        timeInterval = 15;
                    } else if (timeIntervalSetting.equalsIgnoreCase("2")) {//30 Minutes
                        timeInterval = 30;
                    }
                    Utility.showMessage(getApplicationContext(), String.format(getString(R.string.msg_punch_rounding_error), timeInterval));
                } else {
                    Utility.showMessage(getApplicationContext(), getString(R.string.msg_you_can_not_record_a_consecutive_in_punch_within_2_min));
                }
                return;
            }
            //If last punch was out-punch and this punch is also intended to be an out-punch and time difference between current time and time of last punch is less than 2min then reject it
            if (lastPunch.type == 2 && out && (utcDate - lastPunch.time) < 120000L) {
                if (setting != null && !setting.getEffectiveValue().equalsIgnoreCase("0")) {
                    String timeIntervalSetting = setting.getEffectiveValue();
                    int timeInterval = 60;//1 Hours
                    if (timeIntervalSetting.equalsIgnoreCase("1")) { //15 Minutes
                        timeInterval = 15;
                    } else if (timeIntervalSetting.equalsIgnoreCase("2")) {//30 Minutes
                        timeInterval = 30;
                    }
                    Utility.showMessage(getApplicationContext(), String.format(getString(R.string.msg_punch_rounding_error), timeInterval));
                } else {
                    Utility.showMessage(getApplicationContext(), getString(R.string.msg_you_can_not_record_a_consecutive_out_punch_within_2_min));
                }
                return;
            }
            //If time difference between current time and time of last punch is less than 1min then prompt user to be more than 1min difference between entries
            if ((utcDate - lastPunch.time) < 60000L) {
                if (setting != null && !setting.getEffectiveValue().equalsIgnoreCase("0")) {
                    String timeIntervalSetting = setting.getEffectiveValue();
                    int timeInterval = 60;//1 Hours
                    if (timeIntervalSetting.equalsIgnoreCase("1")) { //15 Minutes
                        timeInterval = 15;
                    } else if (timeIntervalSetting.equalsIgnoreCase("2")) {//30 Minutes
                        timeInterval = 30;
                    }
                    Utility.showMessage(getApplicationContext(), String.format(getString(R.string.msg_punch_rounding_error), timeInterval));
                } else {
                    Utility.showMessage(getApplicationContext(), getString(R.string.msg_punch_interval_validation));
                }
                return;
            }
        }

        // captureCameraPhoto returns false only when a capture is already in flight; that tap is
        // dropped and is not logged. Without photo capture the punch is recorded at once with no
        // photo path.
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
            isCameraPermissionGranted = captureCameraPhoto(utcDate, out);
        } else {
            onPunchClick(utcDate, out, null);
        }
        if (isCameraPermissionGranted) {
            // Logs true for an in punch and false for an out punch.
            RemotePayrollHelper.logPunchEventToFirebase(!out);
        }
    }

    private void onPunchClick(long clockedInOrOutDateTime, boolean out, String photoLocalPath) {
        // Adds the punch with the tap time and location, saves it and queues the upload, then
        // refreshes lastPunch, the buttons and the punch list. While an upload is queued both
        // buttons stay disabled; offline the selection is cleared.
        if (selectedEmployeeId == 0) {
            return;
        }
        // Creates today's record for the selected employee and current group when none is loaded.
        if (attendance == null) {
            long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            attendance = Attendance.getInstance(selectedEmployeeId, groupId);
        }

        // The fourth argument is true for an in punch, which gives type 1 entries for in and type
        // 2 for out.
        attendance.addPunch(clockedInOrOutDateTime, currentLatitude, currentLongitude, !out, photoLocalPath);
        // Must be set before addAttendanceRecord queues the upload, so that onFailure knows this
        // upload carries a new punch to roll back. It is set only when the upload will be queued.
        isPunchUploadPending = BackgroundSyncManager.getInstance().isNetworkAvailable();
        addAttendanceRecord();

        // An id is present only once the record has been saved; otherwise lastPunch is reset.
        if (attendance.getId() != null) {
            List<Attendance.Punch> punches = attendance.getPunchList();
            if (punches.size() > 0) {
                lastPunch = punches.get(punches.size() - 1);
            }
        } else {
            lastPunch = null;
        }

        LinearLayout punchInLayout = (LinearLayout) getView().findViewById(R.id.punch_in_layout);
        punchInLayout.setSelected(lastPunch == null || lastPunch.type == 2);
        LinearLayout punchOutLayout = (LinearLayout) getView().findViewById(R.id.punch_out_layout);
        punchOutLayout.setSelected(lastPunch != null && lastPunch.type == 1);

        // Update the punch list using fragment's reference
        PunchListFragment punchListFragment = (PunchListFragment) getFragmentManager().findFragmentByTag(PunchListFragment.CLASS_TAG);
        if (punchListFragment != null) {
            punchListFragment.refreshPunchList(attendance.getId() != null ? attendance.getId() : 0);
        }
        // Re-reads today's record from the database. The buttons are disabled after this call so
        // they stay off until the upload result arrives.
        showSelectedEmployeeInfo();

        if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
            punchInLayout.setEnabled(false);
            punchOutLayout.setEnabled(false);
            showProgressBar();
        } else {
            // Offline, the punch stays saved locally and the screen is cleared for the next
            // person, except in a single-member group.
            clearSelectedEmployeeInfo();
        }
    }

    private void onAuthenticationSuccess(boolean isForPunches) {
        // Called after authentication; the flag picks the punch manager activity or the settings
        // screen.
        if (isForPunches) {
            startActivity(new Intent(getApplicationContext(), PunchManagerActivity.class));
        } else {
            PunchSettingFragment fragment = new PunchSettingFragment();
            fragment.setFragmentResultListener(this, PUNCH_SETTING_FRAGMENT_REQUEST_CODE);
            if (BaseActivity.isTablet) {
                fragment.show(getFragmentManager(), PunchSettingFragment.CLASS_TAG);
            } else {
                loadFragment(fragment, PunchSettingFragment.CLASS_TAG, true);
            }
        }
    }

    private void onEmployeeChange(String employeeCode) {
        try {
            // Looks up the single local employee with this code. An exception, such as more than
            // one matching row, is logged and leaves the selection unchanged.
            Employee employee = DaoHelper.getInstance().getDaoSession().getEmployeeDao().queryBuilder().where(EmployeeDao.Properties.Code.eq(employeeCode)).unique();
            if (employee != null) {
                onEmployeeChange(employee.getId(), true);
                // Overrides the true value the called overload sets on phones, so the next
                // onResume resets the selection as usual.
                isEmployeeSelectedForPhone = false;
            } else {
                Utility.showMessage(getApplicationContext(), getString(R.string.msg_employee_not_found));
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private void onEmployeeChange(long employeeId, boolean downloadAttendance) {
        // With photo capture on, the face flag is reset so the buttons stay disabled until a face
        // is detected for the new person.
        selectedEmployeeId = employeeId;
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
            isFaceDetected = false;
        }
        showSelectedEmployeeInfo();
        if (!BaseActivity.isTablet) {
            isEmployeeSelectedForPhone = true;
        }

        // A forced download of this employee's attendance and of the group's comments runs only
        // when asked for and the network is up.
        if (downloadAttendance && Utility.isNetworkAvailable(getApplicationContext())) {
            boolean initiateDownload;
            //Downloading the attendance if allowed
            initiateDownload = RemotePayrollHelper.getInstance().canDownloadAttendanceForSelectedGroupEmployee(selectedEmployeeId, true);
            if (initiateDownload) {
                downloadEmployeeAttendance(false);
                isWebRequestInProgress = true;
                showProgressBar();
            }
            //Downloading the comments if allowed
            Groups selectedGroup = RemotePayrollHelper.getInstance().getSelectedGroup();
            if (selectedGroup != null && RemotePayrollHelper.getInstance().canDownloadCommentForGroup(selectedGroup.getId(), true)) {
                RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(selectedGroup.getServerKey());
            }
        }
        // The timer restarts on every employee change.
        countDownTimerEx.startTimer();
    }
    //endregion

    //region PRIVATE METHODS
    private void updateTime(View view) {
        // Example: at 14:05:09 on a Monday the views read "Monday", "02:05", "09" and the locale's
        // PM marker, because "hh" is the 12-hour field.
        try {
            Calendar calendar = Calendar.getInstance();
            long currTimeMilli = calendar.getTimeInMillis();
            ((AppCompatTextView) view.findViewById(R.id.date_text_view)).setText(DateFormat.format("dd", currTimeMilli));
            ((AppCompatTextView) view.findViewById(R.id.week_day_text_view)).setText(DateFormat.format("EEEE", currTimeMilli));
            ((AppCompatTextView) view.findViewById(R.id.month_text_view)).setText(DateFormat.format("MMMM yyyy", currTimeMilli));
            ((AppCompatTextView) view.findViewById(R.id.current_time_text_view)).setText(DateFormat.format("hh:mm", currTimeMilli));
            ((AppCompatTextView) view.findViewById(R.id.seconds_text_view)).setText(DateFormat.format("ss", currTimeMilli));
            ((AppCompatTextView) view.findViewById(R.id.am_pm_text_view)).setText(DateFormat.format("a", currTimeMilli));
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private void showSelectedEmployeeInfo() {

        // Loads today's attendance for the selected employee from the database, or creates an
        // unsaved one, then updates the header, breaks, punch list, punch buttons, comment button
        // and, on phones, the last-punch summary. Any exception is logged.
        if (selectedEmployeeId < 1) {
            return;
        }

        try {
            View view = getView();
            if (view == null) {
                return;
            }
            if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
                view.findViewById(R.id.punch_attendance_image_view).setVisibility(View.GONE);
                view.findViewById(R.id.camera_layout).setVisibility(View.VISIBLE);
            }
            GradientDrawable background = (GradientDrawable) ((LinearLayout) view.findViewById(R.id.select_who_you_are_layout)).getBackground();
            background.setColor(getResources().getColor(R.color.light_dark_gray_3));

            ((LinearLayout) view.findViewById(R.id.select_employee_layout)).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.employee_info_layout)).setVisibility(View.VISIBLE);

            AppCompatTextView employeeNameTextView = (AppCompatTextView) view.findViewById(R.id.employee_name_text_view);
            AppCompatTextView employeeCodeTextView = (AppCompatTextView) view.findViewById(R.id.employee_code_text_view);

            // Shows the name as last name then first name, and the code as "(#" code ")".
            Employee employee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
            if (employee != null) {
                employeeCodeTextView.setText("(#" + employee.getCode() + ")");
                employeeNameTextView.setText(employee.getLastName() + " " + employee.getFirstName());

                AppCompatImageView imageView = (AppCompatImageView) view.findViewById(R.id.punch_attendance_image_view);
                Drawable drawable = employee.getDrawable(getApplicationContext(), AppConstants.PHOTO_SCALE.SMALL);
                imageView.setImageDrawable(drawable);
            }

            long currentDate = DateConversion.getCurrentDate();
            // Finds the single record for this employee between the start and end of today;
            // unique() gives null when there is none.
            attendance = DaoHelper.getInstance().getDaoSession().getAttendanceDao().queryBuilder()
                    .where(
                            AttendanceDao.Properties.EmployeeId.eq(selectedEmployeeId),
                            AttendanceDao.Properties.AttendanceDate.between(DateConversion.getDayBeginningTime(currentDate), DateConversion.getDayEndTime(currentDate)))
                    .unique();

            if (attendance == null) {
                long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
                // A new instance has a null id until saved, so lastPunch is null below and the
                // punch list is refreshed with id 0.
                attendance = Attendance.getInstance(selectedEmployeeId, groupId);
            }

            isUsedAllBreaksPunches = attendance.hasUsedAllBreaksRequiringPunches();

            displayBreakSetting();
            // Update the punch list using fragment's reference
            PunchListFragment punchListFragment = (PunchListFragment) getFragmentManager().findFragmentByTag(PunchListFragment.CLASS_TAG);
            if (punchListFragment != null) {
                punchListFragment.refreshPunchList(attendance.getId() != null ? attendance.getId() : 0);
            }

            if (attendance.getId() != null) {
                List<Attendance.Punch> punches = attendance.getPunchList();
                lastPunch = punches.size() > 0 ? punches.get(punches.size() - 1) : null;
            } else {
                lastPunch = null;
            }
            LinearLayout punchInLayout = (LinearLayout) view.findViewById(R.id.punch_in_layout);
            LinearLayout punchOutLayout = (LinearLayout) view.findViewById(R.id.punch_out_layout);
            // Example: punches [in 09:00, out 12:00] end with type 2, so in is enabled and
            // selected and out is disabled. With no punches, in is likewise the only choice.
            if (isEditEnabled && !isUsedAllBreaksPunches && isFaceDetected) {
                punchInLayout.setSelected(lastPunch == null || lastPunch.type == 2);
                punchOutLayout.setSelected(lastPunch != null && lastPunch.type == 1);
                punchInLayout.setEnabled(lastPunch == null || lastPunch.type == 2);
                punchOutLayout.setEnabled(lastPunch != null && lastPunch.type == 1);
            } else {//view only mode
                punchInLayout.setSelected(false);
                punchOutLayout.setSelected(false);
                punchInLayout.setEnabled(false);
                punchOutLayout.setEnabled(false);
            }

            //To show/hide the comment button
            showPunchClockCommentLayout(view);
            // The last-punch summary exists only on phones: a green circle for in, red for out,
            // and the local time in "hh:mm a".
            if (!BaseActivity.isTablet) {
                view.findViewById(R.id.last_punch_layout).setVisibility(View.VISIBLE);
                LinearLayout punchLayout = (LinearLayout) view.findViewById(R.id.punch_type_layout);
                AppCompatTextView lastPunchTextView = (AppCompatTextView) view.findViewById(R.id.punch_time);
                if (lastPunch != null) {
                    punchLayout.setVisibility(View.VISIBLE);
                    punchLayout.setBackgroundResource(lastPunch.type == 1 ? R.drawable.circle_background_green : R.drawable.circle_background_red);
                    ((AppCompatTextView) view.findViewById(R.id.punch_type)).setText(getString(lastPunch.type == 1 ? R.string.label_in : R.string.label_out));
                    lastPunchTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(lastPunch.time), "hh:mm a"));
                } else {
                    punchLayout.setVisibility(View.GONE);
                    lastPunchTextView.setText(getString(R.string.label_no_punch));
                }
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    private void clearSelectedEmployeeInfo() {
        // A single-member group never loses its selection, and the view is left as it is.
        if (getSelectedGroupMembers().size() == 1) {
            return;
        }
        // State is reset before the view check, so it is cleared even when the view is gone.
        selectedEmployeeId = 0;
        lastPunch = null;
        attendance = null;
        isUsedAllBreaksPunches = false;
        View view = getView();
        if (view == null) {
            return;
        }
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture()) {
            view.findViewById(R.id.punch_attendance_image_view).setVisibility(View.VISIBLE);
            view.findViewById(R.id.camera_layout).setVisibility(View.GONE);
        }
        GradientDrawable background = (GradientDrawable) ((LinearLayout) view.findViewById(R.id.select_who_you_are_layout)).getBackground();
        background.setColor(getResources().getColor(R.color.orange));

        // INVISIBLE keeps the comment button's space in the layout.
        view.findViewById(R.id.punch_clock_comment_layout).setVisibility(View.INVISIBLE);

        ((LinearLayout) view.findViewById(R.id.select_employee_layout)).setVisibility(View.VISIBLE);
        ((AppCompatImageView) view.findViewById(R.id.punch_attendance_image_view)).setImageResource(R.drawable.default_emp_photo_small);
        ((LinearLayout) view.findViewById(R.id.employee_info_layout)).setVisibility(View.GONE);
        ((AppCompatTextView) view.findViewById(R.id.employee_name_text_view)).setText("");
        ((AppCompatTextView) view.findViewById(R.id.employee_code_text_view)).setText("");

        LinearLayout punchInLayout = (LinearLayout) view.findViewById(R.id.punch_in_layout);
        punchInLayout.setEnabled(false);
        punchInLayout.setSelected(false);
        LinearLayout punchOutLayout = (LinearLayout) view.findViewById(R.id.punch_out_layout);
        punchOutLayout.setEnabled(false);
        punchOutLayout.setSelected(false);

        ((LinearLayout) view.findViewById(R.id.break_1_layout)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.break_2_layout)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.break_3_layout)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.break_4_layout)).setVisibility(View.GONE);
        ((LinearLayout) view.findViewById(R.id.break_5_layout)).setVisibility(View.GONE);
        // Update the punch list using fragment's reference
        PunchListFragment punchListFragment = (PunchListFragment) getFragmentManager().findFragmentByTag(PunchListFragment.CLASS_TAG);
        if (punchListFragment != null) {
            punchListFragment.refreshPunchList(0);
        }
        // Restarts the timer each time the screen is cleared.
        if (countDownTimerEx != null) {
            countDownTimerEx.startTimer();
        }
        if (!BaseActivity.isTablet) {
            view.findViewById(R.id.last_punch_layout).setVisibility(View.GONE);
            ((LinearLayout) view.findViewById(R.id.punch_type_layout)).setVisibility(View.GONE);
            ((AppCompatTextView) view.findViewById(R.id.punch_time)).setText(getString(R.string.label_no_punch));
        }
    }

    /**
     * Per-break type setting: "1" or "4" hides the break, "2" shows it as a taken or not-taken
     * toggle, "3" shows its start time. Any other value leaves the layout's visibility as it was,
     * GONE after a clear. A null view throws inside the try and is only logged.
     */
    private void displayBreakSetting() {
        try {
            View view = getView();
            LinearLayout breakLayout = (LinearLayout) view.findViewById(R.id.breaks_layout);
            LinearLayout break1Layout = (LinearLayout) view.findViewById(R.id.break_1_layout);
            LinearLayout break2Layout = (LinearLayout) view.findViewById(R.id.break_2_layout);
            LinearLayout break3Layout = (LinearLayout) view.findViewById(R.id.break_3_layout);
            LinearLayout break4Layout = (LinearLayout) view.findViewById(R.id.break_4_layout);
            LinearLayout break5Layout = (LinearLayout) view.findViewById(R.id.break_5_layout);
            breakLayout.setVisibility(View.VISIBLE);
            ((AppCompatTextView) view.findViewById(R.id.break_1_name_text_view)).setText(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
            ((AppCompatTextView) view.findViewById(R.id.break_2_name_text_view)).setText(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
            ((AppCompatTextView) view.findViewById(R.id.break_3_name_text_view)).setText(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
            ((AppCompatTextView) view.findViewById(R.id.break_4_name_text_view)).setText(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
            ((AppCompatTextView) view.findViewById(R.id.break_5_name_text_view)).setText(AttendanceSettingValuesHelper.getBreak5NameSettingValue());

            String breakInOutName1Value = AttendanceSettingValuesHelper.getBreak1TypeSettingValue();
            String breakInOutName2Value = AttendanceSettingValuesHelper.getBreak2TypeSettingValue();
            String breakInOutName3Value = AttendanceSettingValuesHelper.getBreak3TypeSettingValue();
            String breakInOutName4Value = AttendanceSettingValuesHelper.getBreak4TypeSettingValue();
            String breakInOutName5Value = AttendanceSettingValuesHelper.getBreak5TypeSettingValue();

            Resources resources = getResources();
            //Break 1
            if (breakInOutName1Value.equalsIgnoreCase("1") || breakInOutName1Value.equalsIgnoreCase("4")) {
                break1Layout.setVisibility(View.GONE);
            } else if (breakInOutName1Value.equalsIgnoreCase("2")) {//CheckBox
                ((AppCompatImageView) view.findViewById(R.id.break_1_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
                showBreakInformation(view, break1Layout, resources, R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1CheckBox);
            } else if (breakInOutName1Value.equalsIgnoreCase("3")) {//Start Time
                ((AppCompatImageView) view.findViewById(R.id.break_1_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
                showBreakInformation(view, break1Layout, resources, R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1StartTime);
            }
            //Break 2
            if (breakInOutName2Value.equalsIgnoreCase("1") || breakInOutName2Value.equalsIgnoreCase("4")) {
                break2Layout.setVisibility(View.GONE);
            } else if (breakInOutName2Value.equalsIgnoreCase("2")) {//CheckBox
                ((AppCompatImageView) view.findViewById(R.id.break_2_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
                showBreakInformation(view, break2Layout, resources, R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2CheckBox);
            } else if (breakInOutName2Value.equalsIgnoreCase("3")) {//Start Time
                ((AppCompatImageView) view.findViewById(R.id.break_2_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
                showBreakInformation(view, break2Layout, resources, R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2StartTime);
            }
            //Break 3
            if (breakInOutName3Value.equalsIgnoreCase("1") || breakInOutName3Value.equalsIgnoreCase("4")) {
                break3Layout.setVisibility(View.GONE);
            } else if (breakInOutName3Value.equalsIgnoreCase("2")) {//CheckBox
                ((AppCompatImageView) view.findViewById(R.id.break_3_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
                showBreakInformation(view, break3Layout, resources, R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3CheckBox);
            } else if (breakInOutName3Value.equalsIgnoreCase("3")) {//Start Time
                ((AppCompatImageView) view.findViewById(R.id.break_3_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
                showBreakInformation(view, break3Layout, resources, R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3StartTime);
            }
            //Break 4
            if (breakInOutName4Value.equalsIgnoreCase("1") || breakInOutName4Value.equalsIgnoreCase("4")) {
                break4Layout.setVisibility(View.GONE);
            } else if (breakInOutName4Value.equalsIgnoreCase("2")) {//CheckBox
                ((AppCompatImageView) view.findViewById(R.id.break_4_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
                showBreakInformation(view, break4Layout, resources, R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4CheckBox);
            } else if (breakInOutName4Value.equalsIgnoreCase("3")) {//Start Time
                ((AppCompatImageView) view.findViewById(R.id.break_4_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
                showBreakInformation(view, break4Layout, resources, R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4StartTime);
            }

            //Break 5
            if (breakInOutName5Value.equalsIgnoreCase("1") || breakInOutName5Value.equalsIgnoreCase("4")) {
                break5Layout.setVisibility(View.GONE);
            } else if (breakInOutName5Value.equalsIgnoreCase("2")) {//CheckBox
                ((AppCompatImageView) view.findViewById(R.id.break_5_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
                showBreakInformation(view, break5Layout, resources, R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5CheckBox);
            } else if (breakInOutName5Value.equalsIgnoreCase("3")) {//Start Time
                ((AppCompatImageView) view.findViewById(R.id.break_5_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
                showBreakInformation(view, break5Layout, resources, R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5StartTime);
            }
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }

    /**
     * Reads the break from attendance, so it must not be null here. Checkbox breaks count as
     * selected when marked taken; start-time breaks when the start time is above 0, shown as local
     * "hh:mm a". The background shows the selected state.
     */
    private void showBreakInformation(View view, LinearLayout breakLayout, Resources resources, int breakStatusTextViewId, AppConstants.BREAK_TYPE breakType) {
        AppCompatTextView holdAppCompatTextView = (AppCompatTextView) view.findViewById(breakStatusTextViewId);

        breakLayout.setVisibility(View.VISIBLE);
        boolean isBreakSelected = false;
        switch (breakType) {
            case Break1CheckBox: {
                isBreakSelected = (attendance.getBreakOne() != null && attendance.getBreakOne().isTaken());
                holdAppCompatTextView.setText(isBreakSelected ? getString(R.string.label_taken) : getString(R.string.label_not_taken));
                break;
            }
            case Break2CheckBox: {
                isBreakSelected = (attendance.getBreakTwo() != null && attendance.getBreakTwo().isTaken());
                holdAppCompatTextView.setText(isBreakSelected ? getString(R.string.label_taken) : getString(R.string.label_not_taken));
                break;
            }
            case Break3CheckBox: {
                isBreakSelected = (attendance.getBreakThree() != null && attendance.getBreakThree().isTaken());
                holdAppCompatTextView.setText(isBreakSelected ? getString(R.string.label_taken) : getString(R.string.label_not_taken));
                break;
            }
            case Break4CheckBox: {
                isBreakSelected = (attendance.getBreakFour() != null && attendance.getBreakFour().isTaken());
                holdAppCompatTextView.setText(isBreakSelected ? getString(R.string.label_taken) : getString(R.string.label_not_taken));
                break;
            }
            case Break5CheckBox: {
                isBreakSelected = (attendance.getBreakFive() != null && attendance.getBreakFive().isTaken());
                holdAppCompatTextView.setText(isBreakSelected ? getString(R.string.label_taken) : getString(R.string.label_not_taken));
                break;
            }
            case Break1StartTime: {
                isBreakSelected = (attendance.getBreakOne() != null && attendance.getBreakOne().getStartTime() != null && attendance.getBreakOne().getStartTime() > 0);
                if (isBreakSelected) {
                    holdAppCompatTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakOne().getStartTime()), "hh:mm a"));
                } else {
                    holdAppCompatTextView.setText(getString(R.string.label_not_taken));
                }
                break;
            }
            case Break2StartTime: {
                isBreakSelected = (attendance.getBreakTwo() != null && attendance.getBreakTwo().getStartTime() != null && attendance.getBreakTwo().getStartTime() > 0);
                if (isBreakSelected) {
                    holdAppCompatTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakTwo().getStartTime()), "hh:mm a"));
                } else {
                    holdAppCompatTextView.setText(getString(R.string.label_not_taken));
                }
                break;
            }
            case Break3StartTime: {
                isBreakSelected = (attendance.getBreakThree() != null && attendance.getBreakThree().getStartTime() != null && attendance.getBreakThree().getStartTime() > 0);
                if (isBreakSelected) {
                    holdAppCompatTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakThree().getStartTime()), "hh:mm a"));
                } else {
                    holdAppCompatTextView.setText(getString(R.string.label_not_taken));
                }
                break;
            }
            case Break4StartTime: {
                isBreakSelected = (attendance.getBreakFour() != null && attendance.getBreakFour().getStartTime() != null && attendance.getBreakFour().getStartTime() > 0);
                if (isBreakSelected) {
                    holdAppCompatTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakFour().getStartTime()), "hh:mm a"));
                } else {
                    holdAppCompatTextView.setText(getString(R.string.label_not_taken));
                }
                break;
            }
            case Break5StartTime: {
                isBreakSelected = (attendance.getBreakFive() != null && attendance.getBreakFive().getStartTime() != null && attendance.getBreakFive().getStartTime() > 0);
                if (isBreakSelected) {
                    holdAppCompatTextView.setText(DateConversion.fromLongToString(DateConversion.UtcToLocal(attendance.getBreakFive().getStartTime()), "hh:mm a"));
                } else {
                    holdAppCompatTextView.setText(getString(R.string.label_not_taken));
                }
                break;
            }
        }
        //Set Background Color
        breakLayout.setBackground(resources.getDrawable(isBreakSelected ? R.drawable.break_background_selected : R.drawable.break_background));
    }

    /**
     * The result handler reads "IsForPunches" from the returned data and defaults to true when it
     * is missing.
     */
    private void launchAuthenticationFragment(boolean isForPunches) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("IsForPunches", isForPunches);

        AuthenticationFragment fragment = new AuthenticationFragment();
        fragment.setArguments(bundle);
        fragment.setFragmentResultListener(this, AUTHENTICATION_FRAGMENT_REQUEST_CODE);
        fragment.show(getFragmentManager(), AuthenticationFragment.CLASS_TAG);
    }

    private void launchEmployeePickerFragment() {
        // The boolean setting, default false, picks the code-entry dialog over the list picker.
        if (DaoHelper.getInstance().getBooleanValue("0313b329-4d80-4f80-bf08-a75f009769b3", false)) {
            EmployeeCodeFragment fragment = new EmployeeCodeFragment();
            fragment.setFragmentResultListener(this, EMPLOYEE_CODE_FRAGMENT_REQUEST_CODE);
            fragment.show(getFragmentManager(), EmployeeCodeFragment.CLASS_TAG);
        } else {
            View view = getView();
            // The picker writes into the name and code views directly and returns the chosen id as
            // "GenericEntityId".
            AppCompatTextView employeeNameTextView = (AppCompatTextView) view.findViewById(R.id.employee_name_text_view);
            AppCompatTextView employeeCodeTextView = (AppCompatTextView) view.findViewById(R.id.employee_code_text_view);

            Bundle bundle = new Bundle();
            bundle.putInt("GenericEntityPickerType", DatabaseEntity.toInteger(DatabaseEntity.EMPLOYEE));

            EntityPickerFragment fragment = new EntityPickerFragment();
            fragment.setLayoutResourceIdForClear(0);
            fragment.setEntityNameTextView(employeeNameTextView);
            fragment.setEntityCodeTextView(employeeCodeTextView);
            fragment.setFromCopyTimeFragment(false);
            fragment.setFromPunchSettingFragment(true);
            fragment.setSelectedPayrollGroupId(RemotePayrollHelper.getInstance().getGroupId());
            fragment.setArguments(bundle);
            fragment.setFragmentResultListener(this, EMPLOYEE_PICKER_FRAGMENT_REQUEST_CODE);

            if (BaseActivity.isTablet) {
                fragment.show(getFragmentManager(), EntityPickerFragment.CLASS_TAG);
            } else {
                loadFragment(fragment, EntityPickerFragment.CLASS_TAG, true);
            }
        }
    }

    /**
     * The record is saved locally whenever it exists, and an upload is queued only when the
     * network is up. The widget refresh runs even if saving throws.
     */
    private void addAttendanceRecord() {
        try {
            //Adding attendance to database and server.
            if (attendance != null) {
                saveAttendanceAndBreaks();
                if (BackgroundSyncManager.getInstance().isNetworkAvailable()) {
                    //Call the web service to send the attendance.
                    AddAttendancePunch request = new AddAttendancePunch(getApplicationWeakContext());
                    request.setAttendance(attendance);
                    BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
                    isWebRequestInProgress = true;
                    showProgressBar();
                }
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        WidgetHelper.forceRefresh(getApplicationContext());
    }

    private void onBreak1Click() {
        // A checkbox break flips its taken flag on each tap; a start-time break records now, in
        // UTC, as its start and stays unselected. The start location is written on every tap.
        if (selectedEmployeeId == 0) {
            return;
        }

        if (attendance == null) {
            long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            attendance = Attendance.getInstance(selectedEmployeeId, groupId);
        }

        Resources resources = getResources();
        View view = getView();

        LinearLayout break1Layout = (LinearLayout) view.findViewById(R.id.break_1_layout);
        AttendanceBreak attendanceBreak1 = attendance.getBreakOne();
        if (attendanceBreak1 == null) {
            attendanceBreak1 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak1NameSettingValue());
        }
        attendanceBreak1.setStartTimeLatitudeEx(currentLatitude);
        attendanceBreak1.setStartTimeLongitudeEx(currentLongitude);

        if (AttendanceSettingValuesHelper.getBreak1TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            attendanceBreak1.setTaken(!attendanceBreak1.isTaken());
        } else if (AttendanceSettingValuesHelper.getBreak1TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            attendanceBreak1.setTaken(false);//Don't show this break as selected.
            attendanceBreak1.setStartTime(DateConversion.getCurrentUtcDate());
        }
        try {
            // The attendance is saved first so its id can be set on the break. The break id set on
            // the attendance afterwards is saved by the next save in addAttendanceRecord.
            long attendanceId = attendance.save();
            attendanceBreak1.setAttendanceId(attendanceId);
            long breakId = attendanceBreak1.save();
            attendance.setBreakOneId(breakId);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        addAttendanceRecord();

        if (AttendanceSettingValuesHelper.getBreak1TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            ((AppCompatImageView) view.findViewById(R.id.break_1_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
            showBreakInformation(view, break1Layout, resources, R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1CheckBox);
        } else if (AttendanceSettingValuesHelper.getBreak1TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            ((AppCompatImageView) view.findViewById(R.id.break_1_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
            showBreakInformation(view, break1Layout, resources, R.id.break_1_status_text_view, AppConstants.BREAK_TYPE.Break1StartTime);
        }
    }

    private void onBreak2Click() {
        // Same steps as onBreak1Click, applied to the second break and its setting values.
        if (selectedEmployeeId == 0) {
            return;
        }

        if (attendance == null) {
            long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            attendance = Attendance.getInstance(selectedEmployeeId, groupId);
        }
        Resources resources = getResources();
        View view = getView();

        LinearLayout break2Layout = (LinearLayout) view.findViewById(R.id.break_2_layout);
        AttendanceBreak attendanceBreak2 = attendance.getBreakTwo();
        if (attendanceBreak2 == null) {
            attendanceBreak2 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak2NameSettingValue());
        }
        attendanceBreak2.setStartTimeLatitudeEx(currentLatitude);
        attendanceBreak2.setStartTimeLongitudeEx(currentLongitude);

        if (AttendanceSettingValuesHelper.getBreak2TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            attendanceBreak2.setTaken(!attendanceBreak2.isTaken());
        } else if (AttendanceSettingValuesHelper.getBreak2TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            attendanceBreak2.setTaken(false);//Don't show this break as selected.
            attendanceBreak2.setStartTime(DateConversion.getCurrentUtcDate());
        }
        try {
            long attendanceId = attendance.save();
            attendanceBreak2.setAttendanceId(attendanceId);
            long break2Id = attendanceBreak2.save();
            attendance.setBreakTwoId(break2Id);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        addAttendanceRecord();
        if (AttendanceSettingValuesHelper.getBreak2TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            ((AppCompatImageView) view.findViewById(R.id.break_2_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
            showBreakInformation(view, break2Layout, resources, R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2CheckBox);
        } else if (AttendanceSettingValuesHelper.getBreak2TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            ((AppCompatImageView) view.findViewById(R.id.break_2_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
            showBreakInformation(view, break2Layout, resources, R.id.break_2_status_text_view, AppConstants.BREAK_TYPE.Break2StartTime);
        }
    }

    private void onBreak3Click() {
        // Same steps as onBreak1Click, applied to the third break.
        if (selectedEmployeeId == 0) {
            return;
        }
        if (attendance == null) {
            long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            attendance = Attendance.getInstance(selectedEmployeeId, groupId);
        }
        Resources resources = getResources();
        View view = getView();

        LinearLayout break3Layout = (LinearLayout) view.findViewById(R.id.break_3_layout);
        AttendanceBreak attendanceBreak3 = attendance.getBreakThree();
        if (attendanceBreak3 == null) {
            attendanceBreak3 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak3NameSettingValue());
        }
        attendanceBreak3.setStartTimeLatitudeEx(currentLatitude);
        attendanceBreak3.setStartTimeLongitudeEx(currentLongitude);

        if (AttendanceSettingValuesHelper.getBreak3TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            attendanceBreak3.setTaken(!attendanceBreak3.isTaken());
        } else if (AttendanceSettingValuesHelper.getBreak3TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            attendanceBreak3.setTaken(false);//Don't show this break as selected.
            attendanceBreak3.setStartTime(DateConversion.getCurrentUtcDate());
        }
        try {
            long attendanceId = attendance.save();
            attendanceBreak3.setAttendanceId(attendanceId);
            long breakId = attendanceBreak3.save();
            attendance.setBreakThreeId(breakId);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        addAttendanceRecord();
        if (AttendanceSettingValuesHelper.getBreak3TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            ((AppCompatImageView) view.findViewById(R.id.break_3_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
            showBreakInformation(view, break3Layout, resources, R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3CheckBox);
        } else if (AttendanceSettingValuesHelper.getBreak3TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            ((AppCompatImageView) view.findViewById(R.id.break_3_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
            showBreakInformation(view, break3Layout, resources, R.id.break_3_status_text_view, AppConstants.BREAK_TYPE.Break3StartTime);
        }
    }

    private void onBreak4Click() {
        // Same steps as onBreak1Click, applied to the fourth break.
        if (selectedEmployeeId == 0) {
            return;
        }

        if (attendance == null) {
            long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            attendance = Attendance.getInstance(selectedEmployeeId, groupId);
        }
        Resources resources = getResources();
        View view = getView();

        LinearLayout break4Layout = (LinearLayout) view.findViewById(R.id.break_4_layout);
        AttendanceBreak attendanceBreak4 = attendance.getBreakFour();
        if (attendanceBreak4 == null) {
            attendanceBreak4 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak4NameSettingValue());
        }
        attendanceBreak4.setStartTimeLatitudeEx(currentLatitude);
        attendanceBreak4.setStartTimeLongitudeEx(currentLongitude);

        if (AttendanceSettingValuesHelper.getBreak4TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            attendanceBreak4.setTaken(!attendanceBreak4.isTaken());
        } else if (AttendanceSettingValuesHelper.getBreak4TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            attendanceBreak4.setTaken(false);//Don't show this break as selected.
            attendanceBreak4.setStartTime(DateConversion.getCurrentUtcDate());
        }
        try {
            long attendanceId = attendance.save();
            attendanceBreak4.setAttendanceId(attendanceId);
            long breakId = attendanceBreak4.save();
            attendance.setBreakFourId(breakId);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        addAttendanceRecord();
        if (AttendanceSettingValuesHelper.getBreak4TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            ((AppCompatImageView) view.findViewById(R.id.break_4_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
            showBreakInformation(view, break4Layout, resources, R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4CheckBox);
        } else if (AttendanceSettingValuesHelper.getBreak4TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            ((AppCompatImageView) view.findViewById(R.id.break_4_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
            showBreakInformation(view, break4Layout, resources, R.id.break_4_status_text_view, AppConstants.BREAK_TYPE.Break4StartTime);
        }
    }

    private void onBreak5Click() {
        // Same steps as onBreak1Click, applied to the fifth break.
        if (selectedEmployeeId == 0) {
            return;
        }
        if (attendance == null) {
            long groupId = AppPref.getInstance().getLongValue("CurrentSelectedPayRollGroupId");
            attendance = Attendance.getInstance(selectedEmployeeId, groupId);
        }
        Resources resources = getResources();
        View view = getView();

        LinearLayout break5Layout = (LinearLayout) view.findViewById(R.id.break_5_layout);
        AttendanceBreak attendanceBreak5 = attendance.getBreakFive();
        if (attendanceBreak5 == null) {
            attendanceBreak5 = AttendanceBreak.newInstance(AttendanceSettingValuesHelper.getBreak5NameSettingValue());
        }
        attendanceBreak5.setStartTimeLatitudeEx(currentLatitude);
        attendanceBreak5.setStartTimeLongitudeEx(currentLongitude);

        if (AttendanceSettingValuesHelper.getBreak5TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            attendanceBreak5.setTaken(!attendanceBreak5.isTaken());
        } else if (AttendanceSettingValuesHelper.getBreak5TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            attendanceBreak5.setTaken(false);//Don't show this break as selected.
            attendanceBreak5.setStartTime(DateConversion.getCurrentUtcDate());
        }
        try {
            long attendanceId = attendance.save();
            attendanceBreak5.setAttendanceId(attendanceId);
            long breakId = attendanceBreak5.save();
            attendance.setBreakFiveId(breakId);
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        addAttendanceRecord();
        if (AttendanceSettingValuesHelper.getBreak5TypeSettingValue().equalsIgnoreCase("2")) {//CheckBox
            ((AppCompatImageView) view.findViewById(R.id.break_5_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.check_mark_sign));
            showBreakInformation(view, break5Layout, resources, R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5CheckBox);
        } else if (AttendanceSettingValuesHelper.getBreak5TypeSettingValue().equalsIgnoreCase("3")) {//Start Time
            ((AppCompatImageView) view.findViewById(R.id.break_5_type_text_view)).setImageDrawable(resources.getDrawable(R.drawable.clock));
            showBreakInformation(view, break5Layout, resources, R.id.break_5_status_text_view, AppConstants.BREAK_TYPE.Break5StartTime);
        }
    }

    private void saveAttendanceAndBreaks() {
        try {
            // Marks the record as changed and as coming from the punch clock, and stamps the
            // current local time as its last-synced time before saving; failures are only logged.
            attendance.setIsDirty(true);
            attendance.setIsFromPunchClock(true);
            attendance.setLastSyncedOn(DateConversion.getCurrentDate());
            attendance.save();
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private List<Employee> getSelectedGroupMembers() {
        // Without a selected group, every non-archived employee is returned, and only active ones
        // for users who are not payroll managers. With a group, a raw SQL filter limits the result
        // to that group's members. Any exception yields an empty list.
        List<Employee> employees = new ArrayList<>();
        try {
            Groups group = RemotePayrollHelper.getInstance().getSelectedGroup();
            EmployeeDao employeeDao = DaoHelper.getInstance().getDaoSession().getEmployeeDao();
            if (group == null) {
                if (RemotePayrollHelper.getInstance().isUserPayrollManager()) {
                    employees = employeeDao
                            .queryBuilder()
                            .where(EmployeeDao.Properties.IsArchived.in("FALSE"))
                            .list();
                } else {
                    employees = employeeDao
                            .queryBuilder()
                            .where(EmployeeDao.Properties.IsArchived.in("FALSE"), EmployeeDao.Properties.IsActive.in("TRUE"))
                            .list();
                }
            } else {
                StringBuilder stringBuilder = new StringBuilder();
                // The subquery maps GROUP_TO_EMPLOYEE rows for the group id, bound to the "?",
                // onto employee _id values.
                stringBuilder.append("WHERE _id IN (SELECT EMPLOYEE_ID AS _id FROM GROUP_TO_EMPLOYEE WHERE GROUP_ID = ?) ");
                stringBuilder.append("AND IS_ARCHIVED = 0");
                if (RemotePayrollHelper.getInstance().isUserPayrollManager() == false) {
                    stringBuilder.append(" AND IS_ACTIVE = 1");
                }
                employees = employeeDao
                        .queryRaw(stringBuilder.toString(), String.valueOf(group.getId()));
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
        return employees;
    }
    //endregion

    private void createCameraSource() {
        // Builds a face detector with all classifications. Its multi-processor gets a tracker
        // factory with this fragment as callback, and it feeds a front-camera source asking for
        // 512x384 preview at 30 fps.
        Context context = getApplicationContext();
        FaceDetector detector = new FaceDetector.Builder(context)
                .setClassificationType(FaceDetector.ALL_CLASSIFICATIONS)
                .build();

        detector.setProcessor(
                new MultiProcessor.Builder<>(new GraphicFaceTrackerFactory(graphicOverlay, this))
                        .build());
        // A detector that is not yet operational only logs a warning; the camera source is built
        // anyway.
        if (!detector.isOperational()) {
            Log.w(CLASS_TAG, "Face detector dependencies are not yet available.");
        }

        cameraSource = new CameraSource.Builder(context, detector)
                .setRequestedPreviewSize(512, 384)
                .setFacing(CameraSource.CAMERA_FACING_FRONT)
                .setRequestedFps(30.0f)
                .build();
    }

    private void startCameraSource() {
        // The error dialog is shown, but the method still goes on to try the preview.
        int code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getApplicationContext());
        if (code != ConnectionResult.SUCCESS) {
            Dialog dialog = GoogleApiAvailability.getInstance().getErrorDialog(getActivity(), code, RC_HANDLE_GMS);
            dialog.show();
        }

        if (cameraSource != null) {
            try {
                // A preview that cannot start releases and drops the source, so later punches go
                // without a photo.
                cameraSourcePreview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    @Override
    protected void onCameraPermissionGranted() {
        // The source is built here; startCameraSource, called from onResume, starts its preview.
        createCameraSource();
    }

    @Override
    public void onFaceDetect() {
        // onPhotoChange touches views, so the change is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPhotoChange(true);
            }
        });
    }

    @Override
    public void onFaceMissing() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPhotoChange(false);
            }
        });
    }

    /**
     * Ignores reports while nobody is selected or when the state has not changed. A face enables
     * both buttons, with selection following lastPunch, and colors the camera ring orange; losing
     * the face disables both and turns the ring gray.
     */
    private synchronized void onPhotoChange(boolean isFaceDetected) {
        if (selectedEmployeeId == 0) {
            return;
        }
        if (this.isFaceDetected == isFaceDetected) {
            return;
        }
        this.isFaceDetected = isFaceDetected;
        View view = getView();

        if (isEditEnabled && view != null) {
            LinearLayout punchInLayout = (LinearLayout) view.findViewById(R.id.punch_in_layout);
            LinearLayout punchOutLayout = (LinearLayout) view.findViewById(R.id.punch_out_layout);
            View cameraLayout = view.findViewById(R.id.camera_layout);
            cameraLayout.setBackgroundResource(this.isFaceDetected ? R.drawable.circle_shape_orange : R.drawable.circle_background_gray);

            punchInLayout.setEnabled(this.isFaceDetected);
            punchOutLayout.setEnabled(this.isFaceDetected);
            if (this.isFaceDetected) {
                punchInLayout.setSelected(lastPunch == null || lastPunch.type == 2);
                punchOutLayout.setSelected(lastPunch != null && lastPunch.type == 1);
            } else {
                punchInLayout.setSelected(false);
                punchOutLayout.setSelected(false);
            }
        }
    }

    /**
     * Returns false only when a capture is already pending. With no camera source the punch is
     * recorded at once without a photo.
     */
    private boolean captureCameraPhoto(long clockedInOrOutDateTime, boolean out) {
        if (cameraSource != null) {
            // Only one capture may be in flight at a time. The flag is cleared in the picture
            // callback when the capture is done, so repeated taps before then are ignored.
            if (isPhotoCaptured) {
                return false;
            }
            // The flag is set right after the request, so any tap that arrives before the picture
            // is processed is ignored.
            cameraSource.takePicture(null, new PictureCallbackEx(clockedInOrOutDateTime, out));
            isPhotoCaptured = true;
        } else {
            //Adding an attendance punch if image couldn't be captured
            onPunchClick(clockedInOrOutDateTime, out, null);
        }
        return true;
    }

    /**
     * Before API 23 only the GPS switch matters, and only when GPS capture is on. From API 23, GPS
     * capture needs fine-location permission and GPS enabled, and photo capture needs camera
     * permission. Example: GPS capture on, permission granted, GPS off gives false.
     */
    private static boolean isReadyForPunch(Context context) {
        //1. Check for location permission and location service availability
        //2. Check for Camera permission
        boolean status = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (RemotePayrollHelper.getInstance().isAllowGpsCapture() && Utility.isGPSEnabled(context) == false) {
                status = false;
            }
            return status;
        }
        if (RemotePayrollHelper.getInstance().isAllowGpsCapture()) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && Utility.isGPSEnabled(context)) {
                status = true;
            } else {
                return false;
            }
        }
        if (RemotePayrollHelper.getInstance().isAllowPhotoCapture() && ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            status = false;
        }
        return status;
    }

    /**
     * Carries the tap's time and direction, so the punch gets the time of the tap rather than the
     * time the picture is processed.
     */
    private class PictureCallbackEx implements CameraSource.PictureCallback {
        private long clockedInOrOutDateTime;
        private boolean out;

        PictureCallbackEx(long clockedInOrOutDateTime, boolean out) {
            this.clockedInOrOutDateTime = clockedInOrOutDateTime;
            this.out = out;
        }

        @Override
        public void onPictureTaken(byte[] bytes) {
            try {
                Employee employee = DaoHelper.getInstance().getEmployee(selectedEmployeeId);
                // Empty data or an unknown employee just clears the pending flag; no punch is
                // recorded for that tap.
                if (bytes == null || bytes.length == 0 || employee == null) {
                    isPhotoCaptured = false;
                    return;
                }

                InputStream inputStream = new ByteArrayInputStream(bytes);
                // Orientation is read from the bytes the camera returned, before they are
                // compressed to PNG.
                ExifInterface exif = new ExifInterface(inputStream);
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // Compressed to a 160 by 160 PNG; orientation values above ORIENTATION_NORMAL need
                // a transform.
                bytes = BitmapUtils.getCompressedBitmap(bytes, Bitmap.CompressFormat.PNG, 160, 160);
                Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                if (orientation > ExifInterface.ORIENTATION_NORMAL) {
                    bitmap = rotateBitmap(bitmap, orientation);
                }

                // The name is "(#" plus the employee code and ")" followed by the capture time in
                // yyyy_MM_dd_HH_mm_ss form and ".png".
                String fileName = String.format("(#%s)%s.png", employee.getCode(), new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault()).format(new Date()));
                String localFilePath = saveBitmap(bitmap, fileName);

                // The flag is cleared before the punch, so a failure inside onPunchClick does not
                // make onPictureFailed record the punch a second time. A null path from saveBitmap
                // still records the punch, without a photo.
                isPhotoCaptured = false;
                onPunchClick(clockedInOrOutDateTime, out, localFilePath);
            } catch (NoSuchMethodError noSuchMethodError) {
                noSuchMethodError.printStackTrace();
                onPictureFailed();
            } catch (Exception e) {
                e.printStackTrace();
                onPictureFailed();
            }
        }

        /**
         * Records the punch without a photo when the picture could not be processed.
         */
        private void onPictureFailed() {
            // Records the punch only if the capture is still marked pending, so each tap gives at
            // most one punch.
            if (isPhotoCaptured) {
                isPhotoCaptured = false;
                onPunchClick(clockedInOrOutDateTime, out, null);
            }
        }

        /**
         * Rotations use 90, 180 and -90 degrees; flips add a horizontal mirror after the rotation.
         * Unknown orientations and errors return the source bitmap unchanged.
         */
        private Bitmap rotateBitmap(Bitmap sourceBitmap, int orientation) {
            Bitmap finalBitmap = sourceBitmap;
            try {
                Matrix matrix = new Matrix();
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        matrix.setRotate(90);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        matrix.setRotate(180);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        matrix.setRotate(-90);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        matrix.setScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        matrix.setRotate(180);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        matrix.setRotate(90);
                        matrix.postScale(-1, 1);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        matrix.setRotate(-90);
                        matrix.postScale(-1, 1);
                        break;
                    default:
                        return sourceBitmap;
                }
                finalBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), matrix, true);
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
            }
            return finalBitmap;
        }

        /**
         * Writes into the app's private files directory, replacing any file with the same name,
         * and returns the absolute path, or null when the bitmap is null or writing fails.
         */
        private String saveBitmap(Bitmap bitmap, String fileName) {
            if (bitmap == null) {
                return null;
            }
            try {
                File path = getApplicationContext().getFilesDir();
                if (!path.exists()) {
                    path.mkdir();
                }
                File file = new File(path, fileName);
                if (file.exists()) {
                    file.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                outputStream.flush();
                outputStream.close();
                return file.getAbsolutePath();
            } catch (Exception e) {
                LogUtility.printErrorMessage(CLASS_TAG, e);
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Countdown whose tick and finish handlers do nothing; isStarted lets cancelTimer cancel only
     * a timer that was started.
     */
    private class CountDownTimerEx extends CountDownTimer {
        private boolean isStarted;

        public CountDownTimerEx(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        public CountDownTimerEx startTimer() {
            isStarted = true;
            start();
            return this;
        }

        public void cancelTimer() {
            if (isStarted) {
                cancel();
                isStarted = false;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {

        }
    }

    //region COMMENT METHODS - STARTS
    private void showPunchClockCommentLayout(View view) {
        // The button shows only when the setting under this key reads "1". It appears selected
        // when the employee has a non-empty comment for today; otherwise it is kept INVISIBLE.
        if (view == null || selectedEmployeeId == 0) {
            return;
        }

        try {
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.punch_clock_comment_layout);

            Setting setting = DaoHelper.getInstance().getSetting("0ddd5729-c8f5-4058-892d-a96700dd76aa");
            if (setting != null && setting.getEffectiveValue().equalsIgnoreCase("1")) {
                layout.setVisibility(View.VISIBLE);
                ((AppCompatTextView) view.findViewById(R.id.comment)).setTypeface(RemotePayrollHelper.getInstance().getHh2Icons1Font());
                layout.setOnClickListener(this);

                //Checking comment for selected employee
                Comment comment = getCommentForSelectedEmployee();
                layout.setSelected(comment != null && !Utility.isEmpty(comment.getComment()));
            } else {
                layout.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            LogUtility.printErrorMessage(CLASS_TAG, e);
        }
    }

    private void onPunchClockCommentClick() {
        // Opens the daily comments screen for today and the selected employee, passing the comment
        // id when one exists. Request code 1012 is matched in onActivityResult.
        if (selectedEmployeeId == 0) {
            return;
        }
        isForceRefreshOnStart = false;//Don't refresh on comment screen back click
        Comment comment = getCommentForSelectedEmployee();
        Bundle bundle = new Bundle();

        bundle.putLong("AttendanceCommentTime", DateConversion.getCurrentDate());
        bundle.putLong("SelectedEmployeeId", selectedEmployeeId);
        if (comment != null) {
            bundle.putLong("CommentId", comment.getId());
        }

        FragmentManager fragmentManager = getFragmentManager();
        DailyCommentsFragment commentFragment = new DailyCommentsFragment();
        commentFragment.setArguments(bundle);
        commentFragment.setFragmentResultListener(PunchClockFragment.this, 1012);
        if (BaseActivity.isTablet) {
            commentFragment.show(fragmentManager, CommentFragment.CLASS_TAG);
        } else {
            loadFragment(commentFragment, CommentFragment.CLASS_TAG, true);
        }
    }

    private Comment getCommentForSelectedEmployee() {
        // Today's window runs from the start of the day plus one day's milliseconds. Only comments
        // that are not dirty, in the current group, are matched; none, or an exception such as
        // several matches, gives null.
        try {
            Comment comment;
            long currentDate = DateConversion.getCurrentDate();
            long fromDate = DateConversion.getDayBeginningTime(currentDate);
            long toDate = fromDate + GlobalConstants.MILLI_SECONDS_IN_DAY;

            comment = DaoHelper.getInstance().getDaoSession().getCommentDao().queryBuilder()
                    .where(CommentDao.Properties.EmployeeId.eq(selectedEmployeeId),
                            CommentDao.Properties.GroupId.eq(RemotePayrollHelper.getInstance().getGroupId()),
                            CommentDao.Properties.CommentDate.between(fromDate, toDate),
                            CommentDao.Properties.IsDirty.eq("FALSE"))
                    .unique();
            return comment;
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
            return null;
        }
    }

    //endregion

    //region - DOWNLOADING ATTENDANCE - STARTS
    private void downloadEmployeeAttendance(boolean forVerify) {
        // Queues a high-priority download of today's attendance, with the same date as start and
        // end in yyyy-MM-dd. It covers one employee when one is selected, otherwise the group.
        // forVerify sends the result down the verify branch of onSuccess.
        if (BackgroundSyncManager.getInstance().isNetworkAvailable() == false) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        try {
            String startDateStr = DateConversion.getCurrentDate("yyyy-MM-dd");
            String endDateStr = DateConversion.getCurrentDate("yyyy-MM-dd");

            DownloadEmployeeAttendance request = new DownloadEmployeeAttendance(getApplicationWeakContext());
            request.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
            request.setForVerify(forVerify);
            if (selectedEmployeeId > 0) {
                request.setEmployeeServerKey(DaoHelper.getInstance().getEmployee(selectedEmployeeId).getServerKey());
            }
            request.setStartDate(startDateStr);
            request.setEndDate(endDateStr);
            BackgroundSyncManager.getInstance().addWebAPI(request, AppConstants.HttpPriority.High);
        } catch (Exception ex) {
            LogUtility.printErrorMessage(CLASS_TAG, ex);
        }
    }
    //endregion
}
