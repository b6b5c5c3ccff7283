/*
 * Schedules or cancels a repeating broadcast to UpdateReceiver, based on saved preferences and
 * current connectivity. With notifications on and a network present, it sets a six-hour wakeup
 * alarm and delays the first run only when wifi is up. If wifi is down and the wifi-only
 * preference is set, it cancels the alarm instead. With notifications off or no network, it
 * cancels the alarm and any running sync or cache task held in AppUtils.
 */
package com.telrivia.android.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telrivia.android.R;

public class AlarmScheduler {
	private static Context appContext;

	public static void scheduleUpdates(Context context, int ensureDelay) {

		appContext = context;
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(appContext);

		AlarmManager alarms = (AlarmManager) appContext
				.getSystemService(Context.ALARM_SERVICE);
		Intent receiver = new Intent(appContext, UpdateReceiver.class);
		// Request code 0 and the same Intent give a PendingIntent equal to earlier ones, so cancel
		// matches the alarm set before.
		PendingIntent alarmIntent = PendingIntent.getBroadcast(appContext, 0,
				receiver, 0);

		if ((alarms != null)) {
			if ((prefs.getBoolean("notifications", true))
					&& (AppUtils.isNetworkAvailable(appContext))) {
				long initialAlarm = SystemClock.elapsedRealtime();
				// true if updates should be downloaded only on wifi
				boolean wifiOnly = prefs.getBoolean("no3gs", true);
				if (AppUtils.isWifiAvailable(appContext)) {
					// ensureDelay counts tens of seconds, so a value of 3 puts the first run 30 s
					// from now.
					initialAlarm = initialAlarm + (ensureDelay * 10 * 1000);
				} else if (wifiOnly) { 
					alarms.cancel(alarmIntent);
		    		return;	
				}

				alarms.cancel(alarmIntent);

				if (AppUtils.isNetworkAvailable(context)) {

					alarms.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
							initialAlarm, 1000 * 60 * 60 * 6, // every 6 hours
							alarmIntent);
				}

			} else {
				Log.i(appContext.getString(R.string.app_name),
						"Turning off alarm...");
				alarms.cancel(alarmIntent);
				// Cancel tasks
				if (AppUtils.currentSync != null) {
					AppUtils.currentSync.cancel(true);
					AppUtils.currentSync = null;
				}
				if (AppUtils.cache != null) {
					AppUtils.cache.cancel(true);
					AppUtils.cache = null;
				}

			}
		}
	}

}
