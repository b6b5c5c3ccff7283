/*
 * Start-up screen that prepares a fresh data sync. It clears all notifications, hides the action
 * bar, and schedules updates with 21600 as the argument. It cancels any sync or cache task held in
 * AppUtils, writes "+" under the AppUtils.newsUrl key and starts a DataSyncTask. refresh(), from
 * Refreshable, leaves the splash for NewListActivity.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.telrivia.android.R;
import com.telrivia.android.util.AlarmScheduler;
import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.DataSyncTask;

public class Splash extends SherlockActivity implements
		Refreshable {

	@Override
	public void refresh() {

		Intent intent = new Intent(this,
				NewListActivity.class);

		// CLEAR_TOP removes activities above an existing NewListActivity. Together with finish(),
		// this keeps the splash out of the back stack.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);

		overridePendingTransition(android.R.anim.fade_in, 0);

		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);

		android.app.NotificationManager notificationManager = (android.app.NotificationManager) getApplicationContext()
				.getSystemService(
						android.content.Context.NOTIFICATION_SERVICE);

		notificationManager.cancelAll();

		ActionBar actionBar = getSupportActionBar();
		actionBar.hide();

		AlarmScheduler.scheduleUpdates(
				getApplicationContext(),
				21600);

		// Cancelling with true interrupts a running task. Clearing the static reference keeps
		// later code from seeing a stale task.
		if (AppUtils.currentSync != null) {

			AppUtils.currentSync.cancel(true);
			AppUtils.currentSync = null;
		}

		if (AppUtils.cache != null) {

			AppUtils.cache.cancel(true);
			AppUtils.cache = null;
		}

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		SharedPreferences.Editor editor = sharedPreferences.edit();

		editor.putString(
				AppUtils.newsUrl,
				"+");

		// commit() writes synchronously, so the value is stored before the sync task starts.
		editor.commit();

		// The task gets this activity and the application context, and runs with an empty argument
		// array.
		new DataSyncTask(Splash.this,
				getApplicationContext(), false).execute(new String[0]);
	}

}
