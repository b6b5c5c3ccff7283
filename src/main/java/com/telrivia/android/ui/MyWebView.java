/*
 * Loads a page's HTML in the background and shows it in a web view. onCreate reads the intent
 * extras, sets up the action bar and the web view, and starts HtmlContentTask with this activity
 * as its ResultCallback. When the task reports back through onResult, the returned pair is loaded
 * into the web view and the progress bar is hidden. Tapping the up button finishes the activity.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrivia.android.R;
import com.telrivia.android.util.HtmlContentTask;
import com.telrivia.android.util.Pair;

/**
 * Shows the page of the "url" extra (or the cached exhibition map when "isMap" is set) with the
 * "title" and "icon" extras in the action bar.
 */
public class MyWebView extends SherlockActivity implements ResultCallback {

	/**
	 * Public and static, and set again in each onCreate, so it points at the progress bar of the
	 * most recently created instance.
	 */
	public static ProgressBar progressBar;

	private WebView webView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_web_view);

		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		String title = intent.getStringExtra("title");
		int icon = intent.getIntExtra("icon", R.drawable.logo);
		boolean isMap = intent.getBooleanExtra("isMap", false);
		String mapTarget = intent.getStringExtra("mapTarget");

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		if (title != null)
			actionBar.setTitle(title);
		actionBar.setIcon(icon);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new ProgressWebChromeClient(this));

		new HtmlContentTask(this, getApplicationContext(), url, isMap, mapTarget)
				.execute(url);
	}

	@Override
	public void onResult(Pair result) {
		// result.first becomes the base URL that relative links resolve against, and result.second
		// is the HTML itself. No history URL is given.
		webView.loadDataWithBaseURL(result.first, result.second, "text/html",
				"UTF-8", null);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
