/*
 * Runs the sponsors, presentations and, on a full sync, lecturers syncers from an AsyncTask, then
 * tells a Refreshable to reload. onPreExecute records the task in AppUtils.currentSync and
 * doInBackground hands the params to syncBackground. onPostExecute clears that field, refreshes
 * the listener and, for a full sync, starts a full DataSyncTask. The syncers read context and
 * fullSync straight off this task. A cancelled task instead writes "+" under three preference
 * keys, one of them the key where SponsorsSyncer keeps its hash.
 */
package com.telrivia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.telrivia.android.R;
import com.telrivia.android.ui.Refreshable;

import java.lang.ref.WeakReference;

public class BackgroundSyncTask extends AsyncTask{
	/**
	 * Held weakly so a pending sync does not keep the Refreshable alive; the Refreshable is only
	 * refreshed if it is still reachable when the task finishes.
	 */
	private WeakReference listener = null;
	Context context = null;
	boolean fullSync;
	
	public BackgroundSyncTask(Refreshable listener, Context context, boolean fullSync){
		this.listener = new WeakReference(listener);
		this.context = context;
		this.fullSync = fullSync;
	}
	
	
	/**
	 * Does nothing when AppUtils.cacheEnabled is false, and the result is always null.
	 */
	protected String syncBackground(String... params) {
		if(AppUtils.cacheEnabled){
			ImageCache helper = ImageCache.getInstance(context);
			Thread sponsorsThread = null;
			Thread presentationThread = null;
			Thread lecturerThread = null;
			

			sponsorsThread = new Thread(new SponsorsSyncer(this, helper));
			presentationThread = new Thread(new PresentationSyncTask(this));
			lecturerThread = new Thread(new LecturerSyncTask(this, helper));

			// Thread.run() is called directly, so each syncer executes on this worker thread and
			// finishes before the next one starts, in the order sponsors, presentations,
			// lecturers.
			sponsorsThread.run();
			presentationThread.run();
			
			
			if(fullSync) {
					lecturerThread.run();
				
			}
			
				
				if(fullSync) {
					
					if(sponsorsThread != null){
						try {
							sponsorsThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if(presentationThread != null){
						try {
							presentationThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if(lecturerThread != null){
						try {
							lecturerThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			
		}
			
		return null;
	}
	
	
	protected void onBackgroundSyncFinished(String result) {
		AppUtils.currentSync = null;
		if(listener != null && listener.get() != null){
			Refreshable refresh = (Refreshable) listener.get();
			refresh.refresh();
		}
		Log.i(context.getString(R.string.app_name), "finished updatesBg...");
		if(fullSync){
			// a String[] keeps the (String[]) cast in doInBackground valid
			new DataSyncTask(null, context, true).execute(new String[0]);
		}	
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return syncBackground((String[]) params);
	}
	

	@Override
	protected void onCancelled() {
		super.onCancelled();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		editor.putString(AppUtils.getPreference("url_patrocinadores", context), "+");		
		editor.putString(AppUtils.getPreference("url_apresentacoes", context), "+");
		editor.putString(AppUtils.getPreference("url_conferencistas", context), "+");
		editor.commit();
		AppUtils.cache = null;
	
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onBackgroundSyncFinished((String) result);
	}
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppUtils.currentSync = this;
	}
}
