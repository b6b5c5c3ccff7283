/*
 * Refreshes the stored section URLs from an AsyncTask and, when caching is on, rebuilds the news,
 * highlights and program tables, plus the partners and trainings tables on a full sync.
 * onPreExecute stores the task in AppUtils.cache. onSyncFinished clears that field again and
 * refreshes the Refreshable if it is still reachable. The syncers it builds read context, fullSync
 * and isCancelled() from this task, and NewsSyncer shares its preferences Editor. Cancelling
 * overwrites three stored hashes with "+" instead.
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

import org.json.JSONException;
import org.json.JSONObject;

public class DataSyncTask extends AsyncTask{
	private WeakReference listener = null;
	Context context = null; 
	private boolean updating = false;
	boolean fullSync;
	public DataSyncTask(Refreshable listener, Context context, boolean fullSync){
		this.listener = new WeakReference(listener);
		this.context = context;
		this.fullSync = fullSync;
	
	}
	
	
	protected String syncInBackground(String... params) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		

		if(AppUtils.isNetworkAvailable(context)){
			RemoteFetcher fetcher = new RemoteFetcher(null, AppUtils.congressIndexUrl, context);
			JSONObject object = fetcher.fetchWithSavedCredentials();
			
			String[] cacheKeys = new String[]{"apresentacoes", "conferencistas", "social", "programa", "comissoes", "hoteis", "visita", "expo", "inscricao", "contactos", "info", "patrocinadores" };
			
			Log.i("SPLASH", "apresentacoes url: ");
			
			// A null index response leaves all stored URLs as they were. A section missing "url"
			// throws JSONException, which is caught per key, so the remaining sections are still
			// saved under "url_"+key.
			if(object != null) for(String key : cacheKeys){
				try {
					String url = object.getJSONObject(key).getString("url");
					Log.i("URLS", key + "['url'] = " + url);
					editor.putString("url_"+key, url);
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			if(AppUtils.cacheEnabled){
				ImageCache helper = ImageCache.getInstance(context);
				
				// A stored "-" under the news key is swapped for "+" and the whole sync is skipped
				// for this run, so no syncer below is created.
				if(preferences.getString(AppUtils.newsUrl, "").equals("-")){
					editor.putString(AppUtils.newsUrl, "+");
					editor.commit();
				}else{
					fetcher = new RemoteFetcher(null, AppUtils.newsUrl, context);
					JSONObject response = fetcher.fetchWithSavedCredentials();
					// The hash starts as the stored one, so without a raw response it matches and
					// news and highlights are not rebuilt. For example, a stored "abc" and a new
					// response whose md5 is "abc" likewise skip them.
					String md5Sum = preferences.getString(AppUtils.newsUrl, "");
					if(fetcher.getResponse() != null){
						md5Sum = AppUtils.md5(fetcher.getResponse());
					}
					
					
					Thread newsThread = null;
					Thread highlightsThread = null;
					Thread partnersThread = null;
					Thread trainingsThread = null;
					Thread programsThread = null;
					
					
					if(response != null && !md5Sum.equals(preferences.getString(AppUtils.newsUrl, ""))){
						updating = true;
						// Both syncers read the one news response, and only NewsSyncer stores
						// md5Sum, through this shared editor.
						newsThread = new Thread(new NewsSyncer(this, response, helper, editor, md5Sum));
						highlightsThread = new Thread(new HighlightsSyncer(this, response, helper));
					}	
					// Partners, trainings and programs fetch their own data and make their own
					// hash checks, whatever the news result.
					partnersThread = new Thread(new PartnersSyncer(this, helper));
					
					trainingsThread = new Thread(new TrainingsSyncer(this));
					
					
					programsThread = new Thread(new ProgramsSyncer(this, helper));
					
					// run() is called directly, so the syncers execute one after another on this
					// worker thread in the order partners, trainings, programs, news, highlights.
					if(fullSync){
						partnersThread.run();
						if(trainingsThread != null) trainingsThread.run();
					}
					
					
					if(programsThread != null) programsThread.run();
					if(newsThread != null) newsThread.run();
					if(highlightsThread != null) highlightsThread.run();
					
					
					if(newsThread != null){			
						try {
							newsThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}				
					}
					if(highlightsThread != null){
						try {
							highlightsThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if(partnersThread != null){
						try {
							partnersThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if(trainingsThread != null){
						try {
							trainingsThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					if(programsThread != null){
						try {
							programsThread.join();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
					Log.i("SPLASH", "Splash DONE");
				}
			}
		}
		return null;
	}
	
	
	
	
	protected void onSyncFinished(String result) {
		AppUtils.cache = null;
		if(listener != null && listener.get() != null){
			Refreshable refresh = (Refreshable) listener.get();
			refresh.refresh();
		}
		Log.i(context.getString(R.string.app_name), "finished updates...");
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return syncInBackground((String[]) params);
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
		AppUtils.cache = null;
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Editor editor = preferences.edit();
		// These are the same keys the partners, trainings and program syncers keep their hashes
		// under.
		editor.putString(AppUtils.getPreference("url_expo", context), "+");
		editor.putString(AppUtils.trainingsUrl, "+");
		editor.putString(AppUtils.getPreference("url_programa", context), "+");
		
		editor.commit();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onSyncFinished((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		AppUtils.cache = this;
	}
}
