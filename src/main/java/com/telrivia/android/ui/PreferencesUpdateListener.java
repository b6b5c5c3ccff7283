/*
 * Preference click handler that starts a manual background sync. When no sync is running and
 * AppUtils.cache is null, it stores "+" under seven feed URLs in the default shared preferences,
 * shows a started toast and launches BackgroundSyncTask. Otherwise it only shows an
 * already-running toast and writes nothing.
 */
package com.telrivia.android.ui;

import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.telrivia.android.R;
import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.BackgroundSyncTask;

class PreferencesUpdateListener implements Preference.OnPreferenceClickListener {
    final Preferences preferences;

    PreferencesUpdateListener(Preferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public boolean onPreferenceClick(Preference aPreference) {
        // Both static fields must be null; if either is set, the else branch only reports an
        // update already running.
        if (AppUtils.currentSync == null && AppUtils.cache == null) {
            SharedPreferences sharedPreferences = PreferenceManager
                    .getDefaultSharedPreferences(preferences
                            .getApplicationContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Each key is a URL. Two come from AppUtils fields and five are read through
            // getPreference under their preference names.
            editor.putString(AppUtils.newsUrl, "+");
            editor.putString(AppUtils.getPreference("url_expo", preferences.getApplicationContext()), "+");
            editor.putString(AppUtils.trainingsUrl, "+");
            editor.putString(AppUtils.getPreference("url_patrocinadores", preferences
                    .getApplicationContext()), "+");
            editor.putString(AppUtils.getPreference("url_apresentacoes", preferences
                    .getApplicationContext()), "+");
            editor.putString(AppUtils.getPreference("url_conferencistas", preferences
                    .getApplicationContext()), "+");
            editor.putString(AppUtils.getPreference("url_programa", preferences
                    .getApplicationContext()), "+");

            // commit writes synchronously, so all seven values are stored before the sync task
            // below is started.
            editor.commit();

            Toast toast = Toast.makeText(preferences
                    .getApplicationContext(),
                    preferences.getString(R.string.Background_update_started) + "...",
                    Toast.LENGTH_LONG);
            toast.show();

            // The task gets null as its first argument, the application context, true, and an
            // empty argument array.
            new BackgroundSyncTask(null, preferences.getApplicationContext(), true).execute(new String[0]);
        } else {
            Toast toast = Toast.makeText(preferences
                    .getApplicationContext(),
                    preferences.getString(R.string.Update_already_running) + "...",
                    Toast.LENGTH_LONG);
            toast.show();
        }
        // The click counts as handled in both branches.
        return true;
    }
}
