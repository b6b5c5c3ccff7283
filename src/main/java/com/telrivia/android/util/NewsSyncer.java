/*
 * Rebuilds the News table from the "noticias" array of the response DataSyncTask fetched, then
 * saves that response's hash through the editor it was given. Each entry becomes one row whose
 * images column joins the main image with every other distinct image except the small image. On a
 * full sync that is not cancelled, it also asks ImageCache to load missing small and main images.
 */
package com.telrivia.android.util;

import android.content.ContentValues;
import android.content.SharedPreferences.Editor;

import com.telrivia.android.R;
import com.telrivia.android.data.DatabaseHelper;
import com.telrivia.android.data.News.NewsProvider;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class NewsSyncer implements Runnable {
		final DataSyncTask task;
		final JSONObject json;
		final ImageCache helper;
		final Editor editor;
		final String md5Sum;
		

    	NewsSyncer(DataSyncTask task, JSONObject json, ImageCache helper, Editor editor, String md5Sum) {
    		this.task = task;
    		this.json = json;
    		this.helper = helper;
    		this.editor = editor;
    		this.md5Sum = md5Sum;
    	}
    	
    	public void run() {
    		try {
    			
    			JSONArray news = json.getJSONArray("noticias");
    			
    			// An empty array keeps the old rows, yet the hash below is still stored, so the
    			// same response is not processed again.
    			if(news.length() > 0){
    				// The table is cleared before inserting, so a failure partway leaves only the
    				// rows inserted so far.
    				DatabaseHelper.getInstance(task.context).clearTable("News");
    				for(int i=0;i < news.length();i++){
    					JSONObject row = news.getJSONObject(i);
    					ContentValues values = new ContentValues();
    					values.put("body", row.getString("body"));
    					values.put("url", row.getString("url"));
    					values.put("title", row.getString("title"));
    					values.put("image", row.getString("image"));
    					values.put("smallimage", row.getString("smallimage"));
    					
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
    					
    					// Checked per entry, so cancelling mid-run stops further image loads while
    					// rows are still inserted.
    					if(!task.isCancelled() && task.fullSync){
    						if(!row.getString("smallimage").equals("") && !helper.hasCachedFile(row.getString("smallimage"))){
    							helper.loadBitmap(row.getString("smallimage"), false, task.context, false, R.id.newsImage);
    						}
    						if(!row.getString("image").equals("") && !helper.hasCachedFile(row.getString("image"))){
        						helper.loadBitmap(row.getString("image"), false, task.context, true, R.id.detailImage);
    						}
    					}           					
    					// imageStr always ends in a comma, so cutting one character drops it. With
    					// an empty image and no other images, "," becomes "".
    					values.put("images", imageStr.substring(0, imageStr.length()-1));
    					task.context.getContentResolver().insert(NewsProvider.CONTENT_URI, values);
    					values.clear();
    				}
    			}
    			// The response hash passed by DataSyncTask. A JSONException skips this store, so the
    			// next run retries.
    			editor.putString(AppUtils.newsUrl, md5Sum);
    			editor.commit();
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    	}
}
