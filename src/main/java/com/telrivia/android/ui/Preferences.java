/*
 * Settings screen built from the R.layout.preferences resource. It shows the installed app's
 * version name as the summary of the "version" preference and gives that entry a
 * PreferencesUpdateListener. Each time the screen stops, background updates are scheduled again
 * with 600 as the argument.
 */
package com.telrivia.android.ui;

import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.telrivia.android.R;
import com.telrivia.android.util.AlarmScheduler;

public class Preferences extends
		PreferenceActivity {

	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.layout.preferences);

		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		// The code expects the resource to define a "version" preference, since it is used below
		// without a null check.
		Preference version = findPreference("version");

		PackageInfo pInfo;
		try {
			pInfo = getPackageManager()
					.getPackageInfo(getPackageName(), 0);

			version.setSummary(pInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// If the package lookup fails, the summary stays unset, but the click listener is
			// still attached.
			e.printStackTrace();
		}

		version.setOnPreferenceClickListener(new PreferencesUpdateListener(this));
	}

	@Override
	protected void onStop() {

		super.onStop();

		// This runs on every stop and passes 600, while Splash passes 21600.
		AlarmScheduler.scheduleUpdates(
				getApplicationContext(), 600);

	}
}
