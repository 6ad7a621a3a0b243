/*
 * A dialog fragment for sending a test push notification to this device. The user picks a numeric
 * type in a spinner, fills in the title, body and key fields, and taps send. Sending builds a
 * SendGCMNotification addressed to the registration id stored in AppPref and queues it on
 * BackgroundSyncManager at high priority. The fragment registers itself with that manager in
 * onStart and unregisters in onDestroyView. While a request is pending, an in-progress flag blocks
 * further clicks; onSuccess and onFailure clear it for this request type.
 */
package com.telbeFen.Notification;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;

import com.global.synchronization.WebServiceRequest;
import com.global.utility.LogUtility;
import com.telbeFen.AppConstants;
import com.telbeFen.AppPref;
import com.telbeFen.R;
import com.telbeFen.SyncHelper.BackgroundSyncManager;
import com.telbeFen.WebAPI.SendGCMNotification;
import com.telbeFen.Widgets.BaseActivity;
import com.telbeFen.Widgets.DialogFragmentEx;

import java.lang.ref.WeakReference;

public class GCMTestFragment extends DialogFragmentEx implements AdapterView.OnItemSelectedListener {

	public static final String CLASS_TAG = GCMTestFragment.class.getSimpleName();

	/**
	 * Set just before the request is queued and cleared only when a SendGCMNotification result
	 * arrives. While it is set, onClick ignores every click.
	 */
	private boolean isWebRequestIsInProgress = false;
	/**
	 * Holds the spinner's text value, which is parsed with Integer.valueOf at send time, so every
	 * entry in types must be a numeric string.
	 */
	private String selectedType = "0";
	private AppCompatSpinner spinnerType = null;
	private String[] types = new String[] { "0", "1", "2", "3" };

	public GCMTestFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtility.printInfoMessage(CLASS_TAG);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, R.layout.fragment_gcm_test, container, false);

		// On tablets, setStyle applies the default dialog background drawable.
		if (BaseActivity.isTablet) {
			setStyle(1, R.drawable.dialog_background_default, false);
		}
		
		initView(view);
		return view;
	}

	private void initView(View view) {
		spinnerType = view.findViewById(R.id.action_type);
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_item, types);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerType.setAdapter(dataAdapter);
		spinnerType.setOnItemSelectedListener(this);
		AppCompatButton btnSendNotification = view.findViewById(R.id.send_notification);
		// The fragment itself handles the click, and onClick routes it by view id.
		btnSendNotification.setOnClickListener(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		// This registration is paired with unregisterReceiver in onDestroyView, so the fragment
		// gets request results only while its view exists.
		BackgroundSyncManager.getInstance().registerReceiver(this);
	}

	@Override
	public void onDestroyView() {
		BackgroundSyncManager.getInstance().unregisterReceiver();
		super.onDestroyView();
	}

	@Override
	public void onClick(View v) {
		if (isWebRequestIsInProgress) {
			return;
		}
		if (v.getId() == R.id.send_notification) {
			onSendNotification();
		}
	}

	@Override
	public void onSuccess(WebServiceRequest webRequest, Object response) {
		// Results for other requests queued on the shared manager are ignored here.
		if (webRequest instanceof SendGCMNotification) {
			isWebRequestIsInProgress = false;
		}
	}

	@Override
	public void onFailure(WebServiceRequest webRequest, Object extra, String message) {
		if (webRequest instanceof SendGCMNotification) {
			isWebRequestIsInProgress = false;
			showWarningDialog("Failed to send GCM notification");
		}
	}

	@Override
	public WeakReference<Context> getApplicationWeakContext() {
		return new WeakReference<>(getApplicationContext());
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View itemView, int position, long id) {
		spinnerType.setSelection(position);
		// The value is read from the adapter; for example, position 2 yields "2".
		selectedType = (String) parent.getSelectedItem();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	private void onSendNotification() {
		View view = getView();
		AppCompatEditText editTitle = view.findViewById(R.id.notification_title);
		String title = null;
		// An empty field becomes null rather than "", so the request receives null for any title,
		// body or key left blank.
		if (editTitle.getText().length() > 0) {
			title = editTitle.getText().toString();
		}

		// The same local variable is reused for the body field and then for the key field.
		editTitle = view.findViewById(R.id.notification_body);
		String body = null;
		if (editTitle.getText().length() > 0) {
			body = editTitle.getText().toString();
		}

		editTitle = view.findViewById(R.id.time_server_key);
		String key = null;
		if (editTitle.getText().length() > 0) {
			key = editTitle.getText().toString();
		}

		// The flag is raised before queuing, so a second tap while this request is pending is
		// dropped by onClick.
		isWebRequestIsInProgress = true;

		SendGCMNotification gcmNotification = new SendGCMNotification(getApplicationWeakContext());
		gcmNotification.setFromBackground(false);
		gcmNotification.setNotificationInformation(title, body, null);
		// For example, choosing "3" passes the integer 3 together with the key text, or null if
		// the key field is blank.
		gcmNotification.setCustomData(Integer.valueOf(selectedType), key);
		// The receiver is the token that PushNotificationService.onNewToken saves under
		// "GCMRegistrationId", so the test message targets this same device.
		gcmNotification.addReceiver(AppPref.getInstance().getValue("GCMRegistrationId"));
		BackgroundSyncManager.getInstance().addWebAPI(gcmNotification, AppConstants.HttpPriority.High);
	}
}
