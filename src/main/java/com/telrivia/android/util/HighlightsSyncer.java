/*
 * Rebuilds the HighLights table from the "destaques" array of the news response that DataSyncTask
 * already fetched, one row per entry. On a full sync it also asks ImageCache to load each entry's
 * small and main images that are not cached yet. A JSONException stops the run at that entry,
 * leaving the table cleared and only the earlier rows inserted.
 */
package com.telrivia.android.util;

import android.content.ContentValues;

import com.telrivia.android.R;
import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.Highlight.HighlightProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HighlightsSyncer implements Runnable {
		final DataSyncTask task;
		final JSONObject json;
		final ImageCache helper;

    	HighlightsSyncer(DataSyncTask task, JSONObject json, ImageCache helper) {
    		this.task = task;
    		this.json = json;
    		this.helper = helper;
    	}
    	
    	public void run() {
    		try {
				JSONArray highlights = json.getJSONArray("destaques");
				// An empty array leaves the existing rows in place.
				if(highlights.length() > 0){
					DatabaseHelper.getInstance(task.context).clearTable("HighLights");
					for(int i=0;i < highlights.length();i++){
						JSONObject row = highlights.getJSONObject(i);
						ContentValues values = new ContentValues();
						values.put("body", row.getString("body"));
						values.put("url", row.getString("url"));
						values.put("title", row.getString("title"));
						values.put("image", row.getString("image"));
						values.put("smallimage", row.getString("smallimage"));
						values.put("date", row.getString("date"));


						// The images column lists the main image first, then each other image
						// once, leaving out the small image. For example, image "a.jpg",
						// smallimage "s.jpg" and images ["a.jpg","s.jpg","b.jpg","b.jpg"] give
						// "a.jpg,b.jpg" once the trailing comma is cut.
						JSONArray images = row.getJSONArray("images");
						String imageStr = row.getString("image") + ",";
						ArrayList<String> processed = new ArrayList<String>();
						processed.add(row.getString("image"));
						for(int j=0;j < images.length();j++){
							if(!processed.contains(images.getString(j)) && !images.getString(j).equals(row.getString("smallimage"))){
								imageStr += images.getString(j)+",";
								processed.add(images.getString(j));
							}
						}

						if(task.fullSync){
							if(!row.getString("smallimage").equals("") && !helper.hasCachedFile(row.getString("smallimage"))){
								helper.loadBitmap(row.getString("smallimage"), false, task.context, false, R.id.newsImage);
							}
							if(!row.getString("image").equals("") && !helper.hasCachedFile(row.getString("image"))){
								helper.loadBitmap(row.getString("image"), false, task.context, true, R.id.detailImage);
							}
						}    					values.put("images", imageStr.substring(0, imageStr.length()-1));
						task.context.getContentResolver().insert(HighlightProvider.CONTENT_URI, values);
						values.clear();
					}
				}
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
}
