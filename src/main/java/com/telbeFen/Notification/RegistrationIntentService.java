/*
 * Runs on the IntentService worker thread and fetches the current Firebase instance ID token. It
 * only logs the token; this class neither stores it nor sends it anywhere.
 */
package com.telbeFen.Notification;

import android.app.IntentService;
import android.content.Intent;

import com.global.utility.LogUtility;
import com.google.firebase.iid.FirebaseInstanceId;

public class RegistrationIntentService extends IntentService {
	private static final String CLASS_TAG = RegistrationIntentService.class.getSimpleName();

	public RegistrationIntentService() {
		super(CLASS_TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		FirebaseInstanceId fInstanceId = FirebaseInstanceId.getInstance();
		String token = fInstanceId.getToken();
		LogUtility.printInfoMessage(CLASS_TAG, "onHandleIntent - FCM Token:" + token);
	}
}
