/*
 * Rebuilds the Partners table from the "expositores" array fetched with the value
 * AppUtils.getPreference returns for "url_expo". It does so only when the response hash differs
 * from the one saved under that same value. It also saves "mapa_expositores" as the "mapa"
 * preference and, on a full sync that is not cancelled, asks ImageCache to load missing main
 * images. The new hash is stored only after every entry is inserted.
 */
package com.telrivia.android.util;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import com.telrivia.android.R;
import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.Partner.PartnersProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PartnersSyncer implements Runnable {
		final DataSyncTask task;
		final ImageCache helper;
    	
    	
    	PartnersSyncer(DataSyncTask task, ImageCache helper) {
    		this.task = task;
    		this.helper = helper;
    		
    	}
    	
    	public void run() {
    		RemoteFetcher fetcher = new RemoteFetcher(null, AppUtils.getPreference("url_expo", task.context), task.context);
    		JSONObject json = fetcher.fetchWithSavedCredentials();
    		
			SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(task.context);
			Editor editor = preferences.edit();
			
    		// Starting from the stored hash means a missing raw response leaves md5Sum equal to
    		// it, which skips the rebuild below.
    		String md5Sum = preferences.getString(AppUtils.getPreference("url_expo", task.context), "");
    		if(fetcher.getResponse() != null){
    			md5Sum = AppUtils.md5(fetcher.getResponse());
    		}
    		
    		if(json != null && !md5Sum.equals(preferences.getString(AppUtils.getPreference("url_expo", task.context), ""))){
    			try {
    				
    				
    				//call this expo map
    				editor.putString
    				("mapa", json.getString("mapa_expositores"));
    				// The map is committed before the list is parsed, so a later JSONException
    				// keeps the new map but not the new hash, and the next run retries.
    				editor.commit();
    				
    				JSONArray partners = json.getJSONArray("expositores");
    				if(partners.length() > 0){
    					DatabaseHelper.getInstance(task.context).clearTable("Partners");
    					for(int i=0;i < partners.length();i++){
    						JSONObject row = partners.getJSONObject(i);
    						ContentValues values = new ContentValues();
    						values.put("url", row.getString("url"));
    						values.put("title", row.getString("title"));
    						values.put("image", row.getString("image"));
    						String body = row.getString("body");
    						// Only the text between <body> and </body> is kept, so
    						// "<body>Hi</body>" gives "Hi". Without both tags the body is kept whole.
    						int start = body.indexOf("<body>");
    						values.put("body", start >= 0 && body.indexOf("</body>") > start ? body.substring(start+6,body.indexOf("</body>")) : body);
    						values.put("item_id", row.getString("id"));

    						if(!task.isCancelled()){
    							if(task.fullSync && !row.getString("image").equals("") && !helper.hasCachedFile(row.getString("image"))){
    								helper.loadBitmap(row.getString("image"), false, task.context, true, R.id.detailImage);
    							}
    						}

    						task.context.getContentResolver().insert(PartnersProvider.CONTENT_URI, values);
    						values.clear();
    					}
    				}
    				// Stored even for an empty array, which leaves the old rows but stops the same
    				// response from being processed again.
    				editor.putString(AppUtils.getPreference("url_expo", task.context), md5Sum);
    				editor.commit();
    			} catch (JSONException e) {
    				e.printStackTrace();
    			}
    		}
    	}
}
