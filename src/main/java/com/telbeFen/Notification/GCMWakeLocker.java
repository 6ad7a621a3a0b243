/*
 * Keeps at most one static wake lock for the process. acquire releases any earlier lock before
 * taking a new full wake lock that turns the screen on, and release drops the lock and clears the
 * reference.
 */
package com.telbeFen.Notification;

import android.content.Context;
import android.os.PowerManager;

public abstract class GCMWakeLocker {
	private static PowerManager.WakeLock wakeLock;

	public static void acquire(Context context) {
		if (GCMWakeLocker.wakeLock != null)
			GCMWakeLocker.wakeLock.release();

		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "RemotePayroll:WakeUpLock");
		wakeLock.acquire();
	}

	public static void release() {
		if (GCMWakeLocker.wakeLock != null) {
			GCMWakeLocker.wakeLock.release();
			GCMWakeLocker.wakeLock = null;
		}
	}
}
