/*
 * On each broadcast, starts a full BackgroundSyncTask with no listener if AppUtils reports a
 * network. It gives up instead if the "no3gs" preference is on and AppUtils reports no Wi-Fi.
 */
package com.telrivia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telrivia.android.R;

public class UpdateReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		BackgroundSyncTask bgTask = null;
		Log.i(context.getString(R.string.app_name), "checking for updates...");
		if(AppUtils.isNetworkAvailable(context)){
			// The preference defaults to true, so when it was never set, a connection without
			// Wi-Fi skips the sync.
			if(preferences.getBoolean("no3gs", true) && !AppUtils.isWifiAvailable(context)){
				Log.i(context.getString(R.string.app_name), "on 3g, giving up...");
				return;
			}
			bgTask = new BackgroundSyncTask(null, context, true);
			// a String[] keeps the (String[]) cast in doInBackground valid
			bgTask.execute(new String[0]);
		}
	
	}

	
	
	
}
