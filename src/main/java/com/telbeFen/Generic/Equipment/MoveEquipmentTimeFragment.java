/*
 * Asks the server to move one equipment item's time for a pay period to the previous or following
 * period, then brings local data up to date. Setters and arguments carry the equipment and period
 * bounds, and onCreate reloads the equipment by id. The move button queues a MoveTimeForEquipment
 * request. onSuccess, reached through the BackgroundSyncManager receiver registered in onStart,
 * then starts two follow-up downloads and counts them down. While a request runs, isApiInProgress
 * makes clicks and selection changes do nothing until success or onFailure clears it.
 */
package com.telbeFen.Generic.Equipment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.Utility;
import com.telbeFen.AppConstants;
import com.telbeFen.Database.DaoHelper;
import com.telbeFen.Database.Equipment;
import com.telbeFen.Helper.RemotePayrollHelper;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.DownloadEquipmentComment;
import com.telbeFen.WebAPI.DownloadEquipmentWeeklyTime;
import com.telbeFen.WebAPI.MoveTimeForEquipment;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

public class MoveEquipmentTimeFragment extends DialogFragmentEx {

    public static String CLASS_TAG = "MoveEquipmentTimeFragment";

    //Region variables
    private Equipment equipment;
    private long startDate;
    private long endDate;
    private String direction;
    private boolean shouldMoveDailyComments;
    /**
     * Number of follow-up downloads still open after a successful move; it rises by two when the
     * move succeeds and falls by one for each download that finishes.
     */
    private int apiCount;
    /**
     * Set once the move is queued, and cleared on final success or on any failure.
     */
    private boolean isApiInProgress;

    /**
     * The framework needs a public no-argument constructor. Values set through the setters are
     * also kept in the arguments, so a recreated instance reads them back in onCreate.
     */
    public MoveEquipmentTimeFragment() {
        setArguments(new Bundle());
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
        // equipment must be non-null; only its id is kept in the arguments, and onCreate reloads
        // the record from the database.
        getArguments().putLong("SelectedEquipmentId", equipment.getId());
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
        getArguments().putLong("PeriodStartDate", startDate);
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
        getArguments().putLong("PeriodEndDate", endDate);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logAppFeatureToFirebase("Equipment Move Time");
        // The arguments survive a recreation, so they are read on every creation.
        equipment = DaoHelper.getInstance().getEquipment(getArguments().getLong("SelectedEquipmentId"));
        startDate = getArguments().getLong("PeriodStartDate");
        endDate = getArguments().getLong("PeriodEndDate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, R.layout.fragment_move_equipment_time, container, false);

        // Only tablets show this as a dialog without a title; phones show it as a page with the
        // action bar hidden in onActivityCreated.
        if (BaseActivity.isTablet) {
            setStyle(STYLE_NO_TITLE, R.drawable.dialog_background_default, false);
        }

        initView(rootView);
        return rootView;
    }

    @SuppressWarnings("ConstantConditions")
    private void initView(View rootView) {

        AppCompatButton cancelButton = (AppCompatButton) rootView.findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(this);

        AppCompatButton moveTimeButton = (AppCompatButton) rootView.findViewById(R.id.button_move_time);
        moveTimeButton.setOnClickListener(this);

        RadioGroup radioGroup = (RadioGroup) rootView.findViewById(R.id.pay_period_segmented_control);
        radioGroup.setOnCheckedChangeListener(this);

        // Only the backward case is set here. The checked button is read again in onMoveClick
        // before sending, so the direction sent matches the control.
        int id = radioGroup.getCheckedRadioButtonId();
        if (id == R.id.previous_pay_period) {
            direction = "Backward";
        }

        ToggleButton moveDailyCommentsToggleButton = (ToggleButton) rootView.findViewById(R.id.move_daily_comments_toggleButton);
        // Moving daily comments starts on, and the field mirrors the toggle.
        moveDailyCommentsToggleButton.setChecked(true);
        shouldMoveDailyComments = true;
        moveDailyCommentsToggleButton.setOnCheckedChangeListener(this);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!BaseActivity.isTablet) {
            hideActionBar();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering with the sync manager is how onSuccess and onFailure get called for queued
        // requests; onDestroyView undoes it.
        BackgroundSyncManager.getInstance().registerReceiver(this);
    }

    @Override
    public void onDestroyView() {
        BackgroundSyncManager.getInstance().unregisterReceiver();
        // On tablets a cancelled result is reported as the view is torn down.
        if (BaseActivity.isTablet) {
            setFragmentResult(Activity.RESULT_CANCELED, null);
        }
        super.onDestroyView();
    }

    // Region Network handling methods
    @Override
    public void onSuccess(WebServiceRequest clientServiceRequest, Object apiResult) {
        // A successful move starts two downloads for the selected group and period, each counted
        // in apiCount so the finish waits for both. Trace: the move succeeds and the count is 2,
        // weekly time finishes and it is 1, comments finish and it is 0, so the success message
        // shows.
        if (clientServiceRequest instanceof MoveTimeForEquipment) {
            RemotePayrollHelper.getInstance().initiateEquipmentWeeklyTimeDownloadForGroup(RemotePayrollHelper.getInstance().getGroupServerKey(), startDate, endDate);
            apiCount = apiCount + 1;
            RemotePayrollHelper.getInstance().initiateEquipmentCommentDownload(RemotePayrollHelper.getInstance().getGroupServerKey(), startDate, endDate);
            apiCount = apiCount + 1;
        }

        if (clientServiceRequest instanceof DownloadEquipmentWeeklyTime) {
            apiCount = apiCount - 1;
        }

        if (clientServiceRequest instanceof DownloadEquipmentComment) {
            apiCount = apiCount - 1;
        }

        // This check also runs right after the move itself, when the count is already 2, so
        // nothing finishes there.
        if (apiCount == 0) {
            hideProgressBar();
            setFragmentResult(Activity.RESULT_OK, null);
            showWarningDialog(getString(R.string.msg_move_time_successfully));
            isApiInProgress = false;
        }
    }

    @Override
    public void onFailure(WebServiceRequest clientServiceRequest, Object apiResult, String errorMessage) {
        // A failure of the move or of either download ends the whole operation and reopens the
        // controls.
        apiCount = 0;
        isApiInProgress = false;
        hideProgressBar();
        showWarningDialog(errorMessage);
    }

    // Region User Event methods

    @Override
    public void onClick(View view) {
        if(isApiInProgress)
          return;

        switch (view.getId()) {
            case R.id.button_cancel: {
                onCancelClick();
                break;
            }

            case R.id.button_move_time: {
                onMoveClick();
                break;
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        if (isApiInProgress)
            return;

        if (radioGroup.getId() == R.id.pay_period_segmented_control) {
            AppCompatRadioButton radioButton = (AppCompatRadioButton) radioGroup.findViewById(checkedId);
            String buttonText = radioButton.getText().toString();
            // Direction comes from the checked button's label, compared case-insensitively with
            // the string resources; a label that matches neither leaves direction unchanged.
            if (buttonText.equalsIgnoreCase(getString(R.string.label_previous_pay_period))) {
                direction = "Backward";
            } else if (buttonText.equalsIgnoreCase(getString(R.string.label_following_pay_period))) {
                direction = "Forward";
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
      if(isApiInProgress)
        return;

        View mRootView = getView();
        ToggleButton moveDailyCommentsToggleButton = (ToggleButton) mRootView.findViewById(R.id.move_daily_comments_toggleButton);
        // Keeps the field in step with the toggle; changes ignored during a run are read again in
        // onMoveClick.
        if (compoundButton.getId() == R.id.move_daily_comments_toggleButton) {
            if (b) {
                moveDailyCommentsToggleButton.setChecked(true);
                shouldMoveDailyComments = true;
            } else {
                moveDailyCommentsToggleButton.setChecked(false);
                shouldMoveDailyComments = false;
            }
        }
    }

    private void onMoveClick() {

        // With no network the user gets a message, and nothing is queued or marked in progress.
        boolean isNetworkAvailable = BackgroundSyncManager.getInstance().isNetworkAvailable();
        if (!isNetworkAvailable) {
            Utility.showMessage(getApplicationContext(), getString(R.string.network_connectivity_error_message));
            return;
        }

        MoveTimeForEquipment moveTimeForEquipmentRequest = new MoveTimeForEquipment(getApplicationWeakContext());
        moveTimeForEquipmentRequest.setUiDelegate(this);

        moveTimeForEquipmentRequest.setEquipmentServerKey(equipment.getServerKey());
        // The group key is sent only when a group is selected; the downloads in onSuccess use the
        // same helper key.
        if (RemotePayrollHelper.getInstance().getSelectedGroup() != null) {
            moveTimeForEquipmentRequest.setGroupServerKey(RemotePayrollHelper.getInstance().getGroupServerKey());
        }
        moveTimeForEquipmentRequest.setEndDate(endDate);
        moveTimeForEquipmentRequest.setStartDate(startDate);
        // Read the current selections, since changes made while a move was running were ignored.
        View mRootView = getView();
        RadioGroup radioGroup = (RadioGroup) mRootView.findViewById(R.id.pay_period_segmented_control);
        if (radioGroup.getCheckedRadioButtonId() != View.NO_ID) {
            onCheckedChanged(radioGroup, radioGroup.getCheckedRadioButtonId());
        }
        ToggleButton moveDailyCommentsToggleButton = (ToggleButton) mRootView.findViewById(R.id.move_daily_comments_toggleButton);
        shouldMoveDailyComments = moveDailyCommentsToggleButton.isChecked();
        moveTimeForEquipmentRequest.setDirection(direction);
        moveTimeForEquipmentRequest.setShouldMoveDailyComments(shouldMoveDailyComments);

        BackgroundSyncManager.getInstance().addWebAPI(moveTimeForEquipmentRequest, AppConstants.HttpPriority.High);

        // Set after queueing, so later taps and selection changes are ignored until a result
        // arrives.
        isApiInProgress=true;
        showProgressBar();
    }

    private void onCancelClick() {
        // Tablets close the dialog; phones pop the back stack entry that shows this page.
        if (BaseActivity.isTablet) {
            getDialog().dismiss();
        } else {
            getFragmentManager().popBackStack();
        }
    }
}
