package com.telrivia.android.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.telrivia.android.R;

/**
 * Hosts one NewDetailFragment on single-pane screens. The "news_id" and "news" intent extras are
 * copied unchanged into the fragment's arguments.
 */
public class NewDetailActivity extends SherlockFragmentActivity {

	private String newsId = null;
	private String highlightId = null;
	private ShareActionProvider shareProvider;

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_detail);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// The "news" extra must be present, or equals throws here. Only "news" and "high" set an id.
		// Any other type, such as "train", leaves both ids null for the share menu. Recreation sets
		// them again from the same intent.
		if (getIntent().getStringExtra("news").equals(
				"news")) {
			newsId = getIntent().getStringExtra("news_id");
			highlightId = null;
		} else if (getIntent().getStringExtra("news").equals(
				"high")) {
			newsId = null;
			highlightId = getIntent().getStringExtra("news_id");
		}
		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("news_id",
					getIntent().getStringExtra("news_id"));
			arguments.putString("news",
					getIntent().getStringExtra("news"));
			NewDetailFragment fragment = new NewDetailFragment();
			fragment.setArguments(arguments);

			getSupportFragmentManager().beginTransaction()
					.add(R.id.new_detail_container, fragment).commit();

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getSupportMenuInflater().inflate(R.menu.details_menu_phone, menu);

		MenuItem shareItem = menu.findItem(R.id.menu_share);
		if (shareItem != null) {
			shareProvider = (ShareActionProvider) menu.findItem(
					R.id.menu_share).getActionProvider();
			// Update share historyFile
			shareProvider.setShareHistoryFileName("custom_share_history.xml");

			// Only newsId and highlightId select the item to share, so the share intent reflects
			// whatever this block set.
			NewsDetailData data = new NewsDetailData(newsId, highlightId,
					getContentResolver());
			data.loadDetails();

			Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent
					.putExtra(android.content.Intent.EXTRA_SUBJECT, data
							.getTitle());
			shareIntent.putExtra(android.content.Intent.EXTRA_TEXT,
					data.getUrl());
			shareProvider.setShareIntent(shareIntent);

		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Navigates up to NewListActivity explicitly instead of finishing, so Up lands on the list
		// even if this screen was started from elsewhere.
		case android.R.id.home:
			// This ID represents the Home or Up button. In the case of this
			// activity, the Up button is shown. Use NavUtils to allow users
			// to navigate up one level in the application structure.
			NavUtils.navigateUpTo(this, new Intent(this, NewListActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
