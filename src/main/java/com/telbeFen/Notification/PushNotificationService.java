/*
 * Handles Firebase Cloud Messaging callbacks. A new token is saved and triggers registration of
 * the device with the backend. Each incoming message becomes a Notification object: one with a
 * data payload is broadcast inside the app, and one without is shown at once as a system
 * notification that opens HomeActivity.
 */
package com.telbeFen.Notification;

import android.content.Intent;

import com.global.utility.LogUtility;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.telbeFen.AppPref;
import com.telbeFen.ApplicationEx;
import com.telbeFen.HomeScreen.HomeActivity;
import com.telbeFen.SyncHelper.BackgroundSyncManager;

import java.util.Map;

public class PushNotificationService extends FirebaseMessagingService {

	private static final String CLASS_TAG = PushNotificationService.class.getSimpleName();

	/**
	 * Stores the token under the key that GCMTestFragment addresses, marks the device as
	 * registered with GCM but not yet with the server, and then registers it with the backend.
	 */
	@Override
	public void onNewToken(final String token) {
		final String id = token;
		LogUtility.printInfoMessage(CLASS_TAG, "onNewToken - FCM Token:" + id);
		AppPref.getInstance().setValue("GCMRegistrationId", id);
		AppPref.getInstance().setStatus("IsRegisteredWithGCM", true);
		AppPref.getInstance().setStatus("IsRegisteredWithServer", false);

		BackgroundSyncManager.getInstance().registerDeviceWithRemotePayroll(ApplicationEx.getInstance().getApplicationContext());
	}

	@Override
	public void onMessageReceived(RemoteMessage message) {
		// Both values stay empty strings when the message has no notification part, so a data-only
		// message is parsed with "" for the title and body.
		String body = "", title = "";
		RemoteMessage.Notification notification = message.getNotification();
		if (notification != null) {
			title = notification.getTitle();
			body = notification.getBody();
		}

		Map<String, String> data = message.getData();
		// Any data entry at all routes the message to the broadcast, and nothing is displayed here
		// in that case.
		if (data.size() > 0) {
			Notification notificationObject = new Notification();
			notificationObject.parse(title, body, data);

			Intent intent = new Intent();
			intent.setAction("com.hh2RemotePayroll.GCM_MESSAGE_RECEIVED");
			// setPackage limits the broadcast to receivers inside this app.
			intent.setPackage(getPackageName());
			intent.putExtra("notification", notificationObject);
			sendBroadcast(intent);
		} else {
			Notification notificationObject = new Notification();
			notificationObject.parse(title, body, null);
			// Passing false means the tap intent carries no notification extra.
			notificationObject.show(this, HomeActivity.class, false);
		}
	}
}
