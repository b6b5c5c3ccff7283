package com.telrivia.android.ui;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrivia.android.R;

/**
 * Hosts a PartnerDetailFragment in the congresslists detail container and forwards only the
 * "item_id" extra.
 */
public class PartnerDetailActivity extends SherlockFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congresslists_detail);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			// Create the detail fragment and add it to the activity
			// using a fragment transaction.
			Bundle arguments = new Bundle();
			arguments.putString("item_id", getIntent()
					.getStringExtra("item_id"));
			PartnerDetailFragment fragment = new PartnerDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.congresslists_detail_container,
							fragment).commit();
		}
	}

	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// Up just finishes, returning to whichever screen started this one. NewDetailActivity
		// instead navigates up to a fixed parent.
		case android.R.id.home:
			// This ID represents the Home or Up button; it closes this
			// activity.
			
			this.finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
