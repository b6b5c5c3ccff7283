/*
 * Runs as one step of a BackgroundSyncTask. It fetches presentation JSON from the URL in the
 * url_apresentacoes preference and, when the MD5 of the raw response differs from the digest saved
 * under that URL, replaces the Presentations table through its content provider.
 */
package com.telrivia.android.util;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.Presentation;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PresentationSyncTask implements Runnable {

	final BackgroundSyncTask owner;

	PresentationSyncTask(BackgroundSyncTask owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		RemoteFetcher fetcher = new RemoteFetcher(null,
				AppUtils.getPreference("url_apresentacoes", owner.context),
				owner.context);
		JSONObject response = fetcher.fetchWithSavedCredentials();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(owner.context);
		SharedPreferences.Editor editor = prefs.edit();
		// Falls back to the stored digest when there is no raw response, so the change check fails
		// and nothing is touched.
		String md5 = prefs.getString(AppUtils.getPreference("url_apresentacoes",
				owner.context), "");
		if(fetcher.getResponse() != null) {
			md5 = AppUtils.md5(fetcher.getResponse());
		}
		if (response != null && !md5.equals(prefs.getString(AppUtils.getPreference(
				"url_apresentacoes", owner.context), ""))) { // content changed since last sync
			try {
				JSONArray apresentacoes = response
						.getJSONArray("apresentacoes");
				if (apresentacoes.length() > 0) {
					// The table is cleared only for a non-empty array. If a row lacks a key, the
					// JSONException leaves the table partly filled and the digest unsaved, so the
					// next run retries.
					DatabaseHelper.getInstance(owner.context).clearTable("Presentations");
					for (int i = 0; i < apresentacoes.length(); i++) {
						JSONObject row = apresentacoes.getJSONObject(i);
						ContentValues values = new ContentValues();
						values.put("body", row.getString("body"));
						values.put("url", row.getString("url"));
						values.put("area", row.getString("area"));
						values.put("name", row.getString("name"));
						values.put("location", row.getString("location"));
						values.put("date", row.getString("date"));
						owner.context.getContentResolver().insert(
								Presentation.PresentationsProvider.CONTENT_URI, values);
						values.clear();
					}
				}
				// The digest is saved even when the array was empty.
				editor.putString(AppUtils.getPreference("url_apresentacoes", owner.context), md5);
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
