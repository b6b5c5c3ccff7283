/*
 * Runs as one step of a BackgroundSyncTask. It fetches lecturer JSON from the URL stored in the
 * url_conferencistas preference and rebuilds the Lecturers table when the MD5 of the response
 * differs from the digest saved under that URL, which serves as the preference key. During a full,
 * uncancelled sync it also prefetches each lecturer's images into the shared ImageCache.
 */
package com.telrivia.android.util;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.telrivia.android.R;
import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.Lecturer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class LecturerSyncTask implements Runnable {

	final ImageCache imageLoader;
	final BackgroundSyncTask owner;

	LecturerSyncTask(BackgroundSyncTask owner, ImageCache imageLoader) {
		this.owner = owner;
		this.imageLoader = imageLoader;
	}

	@Override
	public void run() {
		String url = AppUtils.getPreference("url_conferencistas",
				owner.context);
		RemoteFetcher fetcher = new RemoteFetcher(null, url, owner.context);
		JSONObject response = fetcher.fetchWithSavedCredentials();
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(owner.context);
		SharedPreferences.Editor editor = prefs.edit();
		// md5 starts as the stored digest, so when there is no raw response the comparison below
		// matches and nothing is rewritten.
		String md5 = prefs.getString(AppUtils.getPreference("url_conferencistas",
				owner.context), "");
		if(fetcher.getResponse() != null) {
			md5 = AppUtils.md5(fetcher.getResponse());
		}
		if (response != null && !md5.equals(prefs.getString(AppUtils.getPreference("url_conferencistas",
				owner.context), ""))) { // content changed since last sync
			try {
				JSONArray conferencistas = response
						.getJSONArray("conferencistas");
				// An empty array leaves the table as it is, yet the digest is still saved below,
				// so the same empty response is not processed again.
				if (conferencistas.length() > 0) {
					// The table is cleared before any insert. A JSONException partway through
					// leaves it partly filled and skips saving the digest, so the next run
					// retries.
					DatabaseHelper.getInstance(owner.context).clearTable("Lecturers");
					for (int i = 0; i < conferencistas.length(); i++) {
						JSONObject row = conferencistas.getJSONObject(i);
						ContentValues values = new ContentValues();
						values.put("body", row.getString("body"));
						values.put("name", row.getString("name"));
						values.put("url", row.getString("url"));
						values.put("title", row.getString("title"));
						values.put("image", row.getString("image"));
						values.put("smallimage", row.getString("smallimage"));
						values.put("area", row.getString("area"));
						values.put("location", row.getString("location"));
						values.put("date", row.getString("date"));
						// The non-short-circuit | evaluates both operands; either condition skips
						// only the image prefetch, and the row is still inserted.
						if (owner.isCancelled() | !owner.fullSync){
							// skip image download
						} else if (!row.getString("image").equals("")) {
							if (!imageLoader.hasCachedFile(row
									.getString("smallimage"))) {
								imageLoader.loadBitmap(
										row.getString("smallimage"), false,
										owner.context, false, R.id.newsImage);
							}
							if (!imageLoader.hasCachedFile(row
									.getString("image"))) {
								imageLoader.loadBitmap(row.getString("image"),
										false, owner.context, true,
										R.id.detailImage);
							}
						}
						owner.context.getContentResolver().insert(
								Lecturer.LecturersProvider.CONTENT_URI, values);
						values.clear();
					}
				}
				editor.putString(AppUtils.getPreference("url_conferencistas", owner.context), md5);
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

}
