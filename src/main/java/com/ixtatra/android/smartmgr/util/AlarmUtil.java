/*
 * Builds the broadcast PendingIntent from only the receiver class and request code 0. As a result,
 * every call for one class yields a matching PendingIntent, and AlarmManager treats them as a
 * single alarm.
 */
package com.ixtatra.android.smartmgr.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Sends a broadcast to the given receiver class through AlarmManager. All calls for one receiver
 * share one PendingIntent, so a new schedule replaces the old one and cancel stops both kinds.
 */
public class AlarmUtil {

	/**
	 * Broadcasts once, now.
	 */
	public static void runOnce(Context context, Class<?> receiver) {
		// RTC alarms do not wake a sleeping device, so the broadcast waits until the device wakes.
		getAlarmManager(context).set(AlarmManager.RTC, System.currentTimeMillis(),
				getPendingIntent(context, receiver));
	}

	/**
	 * Broadcasts every given number of seconds, the first time one interval from now.
	 */
	public static void runRepeat(Context context, Class<?> receiver, int seconds) {
		// Multiplying by 1000L keeps large counts from overflowing int. For example, 3,000,000
		// seconds gives 3,000,000,000 ms.
		long interval = seconds * 1000L;
		getAlarmManager(context).setRepeating(AlarmManager.RTC, System.currentTimeMillis() + interval,
				interval, getPendingIntent(context, receiver));
	}

	public static void cancel(Context context, Class<?> receiver) {
		getAlarmManager(context).cancel(getPendingIntent(context, receiver));
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent getPendingIntent(Context context, Class<?> receiver) {
		Intent intent = new Intent(context, receiver);
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
