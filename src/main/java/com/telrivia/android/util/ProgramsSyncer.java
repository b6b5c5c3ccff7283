/*
 * Rebuilds the Programs table from the "programa" array fetched with the value
 * AppUtils.getPreference returns for "url_programa". Changes are tracked with a hash of the raw
 * response saved under that same value. Each entry becomes one row of string fields plus an
 * integer day. On a full sync that is not cancelled, it also asks ImageCache to load missing small
 * and main images. The hash is saved only after all rows are inserted.
 */
package com.telrivia.android.util;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.telrivia.android.R;
import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.Program.ProgramsProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ProgramsSyncer implements Runnable {
		final DataSyncTask task;
		final ImageCache helper;
    	
    	
    	ProgramsSyncer(DataSyncTask task,  ImageCache helper) {
    		this.task = task;    		
    		this.helper = helper;
    	}
    	
    	public void run() {
    		RemoteFetcher fetcher = new RemoteFetcher(null, AppUtils.getPreference("url_programa", task.context), task.context);
    		JSONObject json = fetcher.fetchWithSavedCredentials();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(task.context);
			Editor editor = preferences.edit();
    		String md5Sum = preferences.getString(AppUtils.getPreference("url_programa", task.context), "");
    		if(fetcher.getResponse() != null){
    			md5Sum = AppUtils.md5(fetcher.getResponse());
    		}
    		// An unchanged hash, no response at all, or a response that is not JSON skips the
    		// rebuild.
    		if(json != null && !md5Sum.equals(preferences.getString(AppUtils.getPreference("url_programa", task.context), ""))){
    			try {
					JSONArray programs = json.getJSONArray("programa");
					// An empty array keeps the old rows but still reaches the hash store, so that
					// response is not processed again.
					if(programs.length() > 0){
						// Once the table is cleared, a JSONException from a later entry, such as a
						// "day" that getInt cannot read as a number, leaves only the earlier rows
						// and the old hash, so the next run rebuilds.
						DatabaseHelper.getInstance(task.context).clearTable("Programs");
						for(int i=0;i < programs.length();i++){
							JSONObject row = programs.getJSONObject(i);
							ContentValues values = new ContentValues();
							values.put("body", row.getString("body"));
							values.put("name", row.getString("name"));
							values.put("title", row.getString("title"));
							values.put("url", row.getString("url"));
							values.put("image", row.getString("image"));
							values.put("area", row.getString("area"));
							values.put("smallimage", row.getString("smallimage"));
							values.put("location", row.getString("location"));
							values.put("date", row.getString("date"));
							values.put("day", row.getInt("day"));
							values.put("room", row.getString("room"));
							
							// Checked per entry, so a cancel stops further image loads but not the
							// inserts.
							if(!task.isCancelled() && task.fullSync){
								if(!row.getString("smallimage").equals("") && !helper.hasCachedFile(row.getString("smallimage"))){
									helper.loadBitmap(row.getString("smallimage"), false, task.context, false, R.id.newsImage);
								}
								if(!row.getString("image").equals("") && !helper.hasCachedFile(row.getString("image"))){
									helper.loadBitmap(row.getString("image"), false, task.context, true, R.id.detailImage);
								}								
							}
							task.context.getContentResolver().insert(ProgramsProvider.CONTENT_URI, values);
							values.clear();
						}
					}
					editor.putString(AppUtils.getPreference("url_programa", task.context), md5Sum);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
    		}
    	}
}
