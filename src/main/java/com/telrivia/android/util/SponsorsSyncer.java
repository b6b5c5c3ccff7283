/*
 * Rebuilds the Sponsors table for BackgroundSyncTask from a "sponsors" array of groups, each with
 * a "type" and a "list". Every list entry becomes one row tagged with its group's type. It fetches
 * with the value AppUtils.getPreference returns for "url_patrocinadores" and skips the work when
 * the raw response hashes to the stored value. On a full sync that is not cancelled, it also asks
 * ImageCache to load missing images.
 */
package com.telrivia.android.util;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.telrivia.android.R;
import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.Sponsor.SponsorsProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SponsorsSyncer implements Runnable {
		final BackgroundSyncTask task;
		final ImageCache helper;
    	
    	
    	SponsorsSyncer(BackgroundSyncTask task, ImageCache helper) {
    		this.task = task;
    		this.helper = helper;

    	}
    	
    	public void run() {
    		try {
    			RemoteFetcher fetcher = new RemoteFetcher(null, AppUtils.getPreference("url_patrocinadores", task.context), task.context);
    			JSONObject sponsorsJson = fetcher.fetchWithSavedCredentials();
    			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(task.context);
    			Editor editor = preferences.edit();

    			// md5Sum starts as the stored hash, so without a raw response the check below sees
    			// no change.
    			String md5Sum = preferences.getString(AppUtils.getPreference("url_patrocinadores", task.context), "");
    			if(fetcher.getResponse() != null){
    				md5Sum = AppUtils.md5(fetcher.getResponse());
    			}
				if(sponsorsJson != null && !md5Sum.equals(preferences.getString(AppUtils.getPreference("url_patrocinadores", task.context), ""))){

					JSONArray sponsors = sponsorsJson.getJSONArray("sponsors");
					if(sponsors.length() > 0){

						DatabaseHelper.getInstance(task.context).clearTable("Sponsors");
						for(int i=0;i < sponsors.length();i++){
							JSONObject row = sponsors.getJSONObject(i);
							// For example, [{type "gold", list [A, B]}, {type "silver", list [C]}]
							// yields three rows: A and B tagged "gold", and C tagged "silver".
							String type = row.getString("type");

							JSONArray sponsorList = row.getJSONArray("list");
							for(int j=0;j < sponsorList.length();j++){
								JSONObject sponsor = sponsorList.getJSONObject(j);
								ContentValues values = new ContentValues();
								values.put("url", sponsor.getString("url"));
								values.put("title", sponsor.getString("title"));
								values.put("image", sponsor.getString("image"));
								values.put("type", type);

								
								if(!task.isCancelled() & task.fullSync){
									if(!sponsor.getString("image").equals("") && !helper.hasCachedFile(sponsor.getString("image"))){
										helper.loadBitmap(sponsor.getString("image"), false, task.context, true, R.id.detailImage);
									}
								}  
								
								task.context.getContentResolver().insert(SponsorsProvider.CONTENT_URI, values);
								values.clear();
							}
						}
						// Stored only when the outer array has groups, so an empty array is
						// fetched and compared again on every run.
						editor.putString(AppUtils.getPreference("url_patrocinadores", task.context), md5Sum);
						editor.commit();
					}
				}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
}
