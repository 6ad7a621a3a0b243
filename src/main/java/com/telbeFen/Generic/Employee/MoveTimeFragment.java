/*
 * Lets a user move one employee's time entries to the previous or following period, or by a single
 * day, and optionally move daily comments and attendance with them. The employee, dates and
 * single-day flag come in through setters and are kept in the arguments so that onCreate can
 * restore them. The move button queues a high-priority move request through BackgroundSyncManager.
 * When that request succeeds, time, comment and attendance downloads start for the group and are
 * counted in apiCount. When the last counted download succeeds, the dates shift to the target
 * range, the same three downloads run for it and a success dialog is shown. While isApiInProgress
 * is set, clicks and option changes are ignored.
 */
package com.telbeFen.Generic.Employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.global.synchronization.GlobalConstants;
import com.global.synchronization.WebServiceRequest;
import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Employee;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadAttendance;
import com.telbeFen.WebAPI.DownloadComment;
import com.telbeFen.WebAPI.DownloadEmployeeTime;
import com.telbeFen.WebAPI.MoveTimeForEmployee;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class MoveTimeFragment extends DialogFragmentEx {
    public static String CLASS_TAG = MoveTimeFragment.class.getSimpleName();
    /**
     * Set when a move request is queued and cleared when the counted downloads finish or any
     * request fails; while set, input is ignored and failure messages are shown.
     */
    private boolean isApiInProgress;

    private boolean shouldMoveDailyComments;
    private boolean shouldMoveAttendance;
    private boolean isForSingleDay;

    private Employee selectedEmployee;
    /**
     * Sent to the server as "Backward" or "Forward"; stays null until the previous-period button
     * is found checked in initView or a checked button's label matches one of the two strings.
     */
    private String direction;
    private long startDate;
    private long endDate;

    /**
     * Number of follow-up downloads still outstanding after a move; at zero no move is being
     * tracked, so download successes arriving then change nothing.
     */
    private int apiCount;

    /**
     * Starts with an empty arguments bundle so the setters can write into it before the fragment
     * is attached.
     */
    public MoveTimeFragment() {
        setArguments(new Bundle());
    }

    /**
     * The setters below must be called before the move button is pressed. onMoveClick dereferences
     * selectedEmployee without a null check. The dates are millisecond values, as they are added
     * to MILLI_SECONDS_IN_DAY. Each value is also kept in the arguments, which onCreate reads back.
     */
    public void setSelectedEmployee(Employee selectedEmployee) {
        this.selectedEmployee = selectedEmployee;
        getArguments().putLong("SelectedEmployeeId", selectedEmployee.getId());
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
        getArguments().putLong("PeriodStartDate", startDate);
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
        getArguments().putLong("PeriodEndDate", endDate);
    }

    public void setForSingleDay(boolean forSingleDay) {
        this.isForSingleDay = forSingleDay;
        getArguments().putBoolean("IsForSingleDay", forSingleDay);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Employee Move Time");
        // The arguments survive a recreation, so they are read on every creation.
        selectedEmployee = DaoHelper.getInstance().getEmployee(getArguments().getLong("SelectedEmployeeId"));
        startDate = getArguments().getLong("PeriodStartDate");
        endDate = getArguments().getLong("PeriodEndDate");
        isForSingleDay = getArguments().getBoolean("IsForSingleDay");
        // Phones use the action bar with a cancel menu item; tablets show the fragment as a dialog
        // with its own cancel button instead.
        if (!BaseActivity.isTablet) {
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_move_time, container, false);
        if(BaseActivity.isTablet){
            // 1: dialog without title
            setStyle(1, R.drawable.dialog_background_default, false);
        }
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        if (BaseActivity.isTablet) {
            AppCompatButton cancelButton = rootView.findViewById(R.id.button_cancel);
            cancelButton.setOnClickListener(this);
        }

        AppCompatButton moveButton = rootView.findViewById(R.id.button_move_time);
        moveButton.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.pay_period_segmented_control);
        radioGroup.setOnCheckedChangeListener(this);

        // Only the previous-period case is set here; if the following period is preselected,
        // direction is filled in when onMoveClick re-reads the group.
        int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
        if (checkedRadioButtonId == R.id.previous_pay_period) {
            direction = "Backward";
        }

        ToggleButton dailyCommentsButton = (ToggleButton) rootView.findViewById(R.id.move_daily_comments_toggleButton);
        // Both toggles start checked and their flags are set directly, because the listeners are
        // attached afterwards and do not see this change.
        dailyCommentsButton.setChecked(true);
        shouldMoveDailyComments = true;
        dailyCommentsButton.setOnCheckedChangeListener(this);

        ToggleButton attendanceButton = (ToggleButton) rootView.findViewById(R.id.move_attendance_toggleButton);
        attendanceButton.setChecked(true);
        shouldMoveAttendance = true;
        attendanceButton.setOnCheckedChangeListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the unregister call in onDestroyView rather than in onStop.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        if (BaseActivity.isTablet) {
            // On tablets a cancelled result is set whenever the view is destroyed, including after
            // onSuccess has set RESULT_OK.
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            setActionBarTitle(getString(R.string.label_move_time_menu));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        if (!BaseActivity.isTablet) {
            menuInflater.inflate(R.menu.cancel_menu, menu);
            MenuItem menuItem = menu.findItem(R.id.menu_cancel);
            modifyOptionMenuItem(menuItem);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1038 is handled; resultCode and data are not examined.
        switch (requestCode) {
            case 1038:
                closeDialog();
                break;
        }
    }

    @Override
    public void onSuccess(WebServiceRequest webServiceRequest, Object responseObject) {
        // The move itself succeeded: three group downloads start for the original period and each
        // is counted, so apiCount goes from 0 to 3 here.
        if (webServiceRequest instanceof MoveTimeForEmployee) {
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(RemotePayrollHelper.getInstance().getGroupServerKey(),startDate,endDate,true);
            apiCount++;
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(RemotePayrollHelper.getInstance().getGroupServerKey(),startDate,endDate);
            apiCount++;
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(RemotePayrollHelper.getInstance().getGroupServerKey(),startDate,endDate);
            apiCount++;
        }

        // Captured before the decrements so that the last download (1 to 0) still reaches the
        // completion block, while successes arriving with apiCount at 0 do nothing. Example: the
        // move succeeds (0 to 3), then time, comment and attendance succeed (3 to 2 to 1 to 0),
        // and the last of these runs the block below.
        boolean wasCounting = apiCount > 0;
        if (wasCounting && webServiceRequest instanceof DownloadEmployeeTime) {
            apiCount--;
        }
        if (wasCounting && webServiceRequest instanceof DownloadComment) {
            apiCount--;
        }
        if (wasCounting && webServiceRequest instanceof DownloadAttendance) {
            apiCount--;
        }

        if (wasCounting && apiCount == 0) {
            hideProgressBar();
            RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.pay_period_segmented_control);
            radioGroup.setOnCheckedChangeListener(this);
            int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();
            // The shift is one week for a period move or one day for a single-day move, and it is
            // negated when the previous period is selected; for example, 7 becomes -7 when moving
            // backward.
            int days = !isForSingleDay ? 7 : 1;

            if (checkedRadioButtonId == R.id.previous_pay_period) {
                days = days * -1;
            }

            startDate = DateConversion.getDateForDays(startDate, days);
            // The new range spans one day in milliseconds from the shifted start, whatever the
            // size of the shift.
            endDate = startDate + GlobalConstants.MILLI_SECONDS_IN_DAY;

            // These downloads for the target range are not counted, so apiCount stays at 0 and
            // their successes pass without reaching this block again.
            RemotePayrollHelper.getInstance().initiateTimeDownloadForGroup(RemotePayrollHelper.getInstance().getGroupServerKey(),startDate,endDate,true);
            RemotePayrollHelper.getInstance().initiateCommentDownloadForGroup(RemotePayrollHelper.getInstance().getGroupServerKey(),startDate,endDate);
            RemotePayrollHelper.getInstance().initiateAttendanceDownloadForGroup(RemotePayrollHelper.getInstance().getGroupServerKey(),startDate,endDate);

            setFragmentResult(Activity.RESULT_OK, null);
            showWarningDialog(getString(R.string.msg_move_time_successfully), this);
            // Unlocks input; a failure callback that arrives later no longer shows its message.
            isApiInProgress = false;
        }
    }

    @Override
    public void onFailure(WebServiceRequest webServiceRequest, Object errorObject, String error) {
        // Any failure, of the move or of a follow-up download, ends the wait. The counter is reset
        // and the screen is unlocked. The error is shown while a move is in progress.
        if (isApiInProgress) {
            Utility.showMessage(getApplicationContext(), error);
        }
        apiCount = 0;
        isApiInProgress = false;
        hideProgressBar();
    }

    @Override
    public void onClick(View v) {
        // Ignoring clicks while a move is pending also keeps a second move request from being
        // queued.
        if(isApiInProgress){
            return;
        }

        switch (v.getId()) {
            case R.id.button_cancel:
            case R.id.menu_cancel:
                onCancelClick();
                break;
            case R.id.button_move_time:
                onMoveClick();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if(isApiInProgress){
            return;
        }
        // The direction is chosen by comparing the checked button's label with the localized
        // strings, ignoring case; a label that matches neither leaves direction unchanged.
        if(group.getId() == R.id.pay_period_segmented_control){
            AppCompatRadioButton radioButton  =  group.findViewById(checkedId);
            String text = radioButton.getText().toString();
            if(text.equalsIgnoreCase(getString(R.string.label_previous_pay_period))){
                direction = "Backward";
            }else if(text.equalsIgnoreCase(getString(R.string.label_following_pay_period))){
                direction = "Forward";
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isApiInProgress){
            return;
        }
        ToggleButton dailyCommentsButton = (ToggleButton) getView().findViewById(R.id.move_daily_comments_toggleButton);
        ToggleButton attendanceButton = (ToggleButton) getView().findViewById(R.id.move_attendance_toggleButton);

        // Keeps each flag in step with its toggle; onMoveClick also reads both toggles again
        // before sending.
        switch (buttonView.getId()) {
            case R.id.move_daily_comments_toggleButton:
                if (isChecked) {
                    dailyCommentsButton.setChecked(true);
                    shouldMoveDailyComments = true;
                } else {
                    dailyCommentsButton.setChecked(false);
                    shouldMoveDailyComments = false;
                }
                break;
            case R.id.move_attendance_toggleButton:
                if (isChecked) {
                    attendanceButton.setChecked(true);
                    shouldMoveAttendance = true;
                } else {
                    attendanceButton.setChecked(false);
                    shouldMoveAttendance = false;
                }
                break;
        }
    }

    private void onMoveClick() {
        // Without a network nothing is queued and the screen is not locked.
        if(!BackgroundSyncManager.getInstance().isNetworkAvailable()){
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }
        // Changes made while a previous move was in progress were ignored, so the options are
        // read again from the screen.
        RadioGroup radioGroup = (RadioGroup) getView().findViewById(R.id.pay_period_segmented_control);
        // The NO_ID check skips the handler when no button is checked, because findViewById would
        // then find no radio button to read a label from.
        if (radioGroup.getCheckedRadioButtonId() != View.NO_ID) {
            onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
        }
        shouldMoveDailyComments = ((ToggleButton) getView().findViewById(R.id.move_daily_comments_toggleButton)).isChecked();
        shouldMoveAttendance = ((ToggleButton) getView().findViewById(R.id.move_attendance_toggleButton)).isChecked();
        MoveTimeForEmployee moveTimeForEmployee = new MoveTimeForEmployee(getApplicationWeakContext());
        moveTimeForEmployee.setUiDelegate(this);

        moveTimeForEmployee.setEmployeeServerKey(selectedEmployee.getServerKey());
        // The group key is attached only when a group is selected; otherwise the request is sent
        // without it.
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            moveTimeForEmployee.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        moveTimeForEmployee.setEndDate(endDate);
        moveTimeForEmployee.setStartDate(startDate);
        moveTimeForEmployee.setDirection(direction);
        moveTimeForEmployee.setShouldMoveAttendance(shouldMoveAttendance);
        moveTimeForEmployee.setShouldMoveDailyComments(shouldMoveDailyComments);
        BackgroundSyncManager.getInstance().addWebAPI(moveTimeForEmployee, AppConstants.HttpPriority.High);
        // From here until onSuccess finishes the counted downloads or onFailure runs, the screen
        // shows progress and ignores input.
        isApiInProgress = true;
        showProgressBar();
    }

    private void onCancelClick() {
        if(BaseActivity.isTablet){
            // Tablets show this fragment as a dialog and phones push it on the back stack, so
            // cancel closes it in the matching way.
            getDialog().dismiss();
        }else{
            getFragmentManager().popBackStack();
        }
    }

}
