/*
 * A serializable value object for one push message. parse fills its fields from a received
 * message's title, body and data map, and show posts it as a system notification whose tap opens a
 * given activity. Because it is Serializable, it can travel as the "notification" extra in
 * broadcasts and activity intents. Keys missing from the data leave the type and both dates at
 * zero and the two server keys null.
 */
package com.telbeFen.Notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.global.utility.DateConversion;
import com.global.utility.Utility;
import com.telbeFen.R;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

public class Notification implements Serializable {

	private String messageTitle;
	private String messageBody;
	private int messageType;
	private String employeeServerKey;
	private String groupServerKey;
	private long startDate;
	private long endDate;

	public String getMessageTitle() {
		return messageTitle;
	}

	public String getMessageBody() {
		return messageBody;
	}

	public int getMessageType() {
		return messageType;
	}

	public String getEmployeeServerKey() {
		return employeeServerKey;
	}

	public String getGroupServerKey() {
		return groupServerKey;
	}

	public long getStartDate() {
		return startDate;
	}

	public long getEndDate() {
		return endDate;
	}
	
	public void parse(String title, String body, @Nullable Map<String, String> data) {
		messageTitle = title;
		messageBody = body;
		if (data == null) {
			return;
		}
		
		String typeString = data.get("Type");
		// Only all-digit strings are parsed, so a value such as "-1" or "2a" leaves messageType at
		// its previous value.
		if (!Utility.isEmpty(typeString) && typeString.matches("[0-9]+")) {
			messageType = Integer.valueOf(typeString);
		}
		employeeServerKey = data.get("EmployeeId");
		groupServerKey = data.get("PayrollGroupId");
		
		String dateString = data.get("BeginDate");
		if (!Utility.isEmpty(dateString)) {
			// The date string must match the "yyyy-MM-dd" pattern. An absent or empty value keeps
			// startDate at zero, and endDate below behaves the same way.
			startDate = DateConversion.fromStringToLong(dateString, "yyyy-MM-dd");
		}
		
		dateString = data.get("EndDate");
		if (!Utility.isEmpty(dateString)) {
			endDate = DateConversion.fromStringToLong(dateString, "yyyy-MM-dd");
		}
	}
		
	public void show(Context context, Class<?> classReference, boolean forceOpenApp) {
		Intent notificationIntent = new Intent(context, classReference);
		// With forceOpenApp, this object rides along as an extra and an existing target activity
		// is reused (SINGLE_TOP with CLEAR_TOP). Otherwise the intent carries no data and only
		// clears the activities above the target.
		if (forceOpenApp) {
			notificationIntent.putExtra("notification", this);
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		} else {
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		// The random id in the range 0 to 9999 serves as both the PendingIntent request code and
		// the notification id, so different ids keep separate notifications and pending intents.
		int requestCode = generateNotificationId();
		// FLAG_CANCEL_CURRENT replaces any pending intent with the same request code so the new
		// extra is delivered, while FLAG_ONE_SHOT lets the plain intent fire only once.
		PendingIntent contentIntent = PendingIntent.getActivity(context, requestCode, notificationIntent, (forceOpenApp ? PendingIntent.FLAG_CANCEL_CURRENT : PendingIntent.FLAG_ONE_SHOT));
		
		NotificationCompat.Builder notificationBuilder;
		// Every notification shares channel "0", so the channel's name and description stay those
		// of the first message shown on the device.
		String channelId = "0";
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			notificationBuilder = new NotificationCompat.Builder(context, channelId);
	 		notificationBuilder.setDefaults(NotificationCompat.DEFAULT_ALL);
	 		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
	 		notificationBuilder.setLargeIcon(largeIcon);
	 		notificationBuilder.setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL);
	 		notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		} else {
			// Before Android O, the builder is created without a channel and gets only the small
			// icon.
			notificationBuilder = new NotificationCompat.Builder(context);
			notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
		}

		notificationBuilder.setContentTitle(messageTitle)
		.setContentText(messageBody)
		.setAutoCancel(true)
		.setWhen(DateConversion.getCurrentDate())
		.setTicker(context.getString(R.string.app_name))
		.setColor(ContextCompat.getColor(context, R.color.colorPrimary))
		.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
		.setVibrate(new long[]{100,250})
		.setContentIntent(contentIntent);


		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			// Channels are required from Android O on; creating an existing one has no effect.
				NotificationChannel channel = new NotificationChannel(channelId, messageTitle, NotificationManager.IMPORTANCE_HIGH);
				channel.setDescription(messageBody);
				channel.enableVibration(true);
				notificationManager.createNotificationChannel(channel);
		}

		// The same request code is used as the notification id, so a later notification with an
		// equal id replaces this one.
		notificationManager.notify(requestCode, notificationBuilder.build());
	}
	
	/**
	 * A new Random is created on each call and returns a value from 0 to 9999.
	 */
	private static int generateNotificationId() {
        Random r = new Random();
        return r.nextInt(10000);
    }
}
