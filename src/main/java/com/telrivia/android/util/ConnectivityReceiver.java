/*
 * Ignores the intent of any broadcast it receives and calls AlarmScheduler.scheduleUpdates with
 * the context and 5.
 */
package com.telrivia.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ConnectivityReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		AlarmScheduler.scheduleUpdates(context, 5);
		
	}

	
	
	
}
