/*
 * Rebuilds the Trainings table from the "formacoes" array fetched from AppUtils.trainingsUrl,
 * whose value also serves as the preference key for the raw response's hash. The rebuild runs only
 * when the JSON parsed and that hash differs from the stored one. The new hash is saved only after
 * every row is inserted, and no images are loaded here.
 */
package com.telrivia.android.util;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.Training.TrainingsProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TrainingsSyncer implements Runnable {
		final DataSyncTask task;
    	
    	
    	TrainingsSyncer(DataSyncTask task) {
    		this.task = task;
    	}
    	
    	public void run() {
			RemoteFetcher fetcher = new RemoteFetcher(null, AppUtils.trainingsUrl, task.context);
			JSONObject json = fetcher.fetchWithSavedCredentials();
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(task.context);
			Editor editor = preferences.edit();
			// Starting from the stored hash means a missing raw response compares equal and skips
			// the rebuild.
			String md5Sum = preferences.getString(AppUtils.trainingsUrl, "");
			if(fetcher.getResponse() != null){
				md5Sum = AppUtils.md5(fetcher.getResponse());
			}
			
			if(json != null && !md5Sum.equals(preferences.getString(AppUtils.trainingsUrl, ""))){

				try {
				JSONArray trainings = json.getJSONArray("formacoes");
				// An empty array keeps the old rows yet still stores the new hash.
				if(trainings.length() > 0){
					DatabaseHelper.getInstance(task.context).clearTable("Trainings");
					for(int i=0;i < trainings.length();i++){
						JSONObject row = trainings.getJSONObject(i);
						ContentValues values = new ContentValues();
						values.put("body", row.getString("body"));
						values.put("title", row.getString("title"));
						values.put("url", row.getString("url"));
						values.put("image", row.getString("image"));
						values.put("smallimage", row.getString("smallimage"));
						values.put("date", row.getString("date"));
						// location is optional; without it, the column is simply left out of the
						// insert.
						if(row.has("location")){
							values.put("location", row.getString("location"));
						}

						JSONArray images = row.getJSONArray("images");
						String imageStr = row.getString("image") + ",";

						ArrayList<String> processed = new ArrayList<String>();
						processed.add(row.getString("image"));
						for(int j=0;j < images.length();j++){
							// Cancelling only cuts this image scan short; the row is still
							// inserted with the images gathered so far, and the outer loop carries
							// on.
							if(task.isCancelled()){
								break;
							}else{
								if(!processed.contains(images.getString(j)) && !images.getString(j).equals(row.getString("smallimage"))){
									imageStr += images.getString(j)+",";
									processed.add(images.getString(j));
								}
							}
						}
						values.put("images", imageStr);
						task.context.getContentResolver().insert(TrainingsProvider.CONTENT_URI, values);
						values.clear();
					}
				}
				editor.putString(AppUtils.trainingsUrl, md5Sum);
				editor.commit();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
    	}
}
