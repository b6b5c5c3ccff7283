package com.telrivia.android.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.telrivia.android.R;

/**
 * Searchable congress list: the conferencists (extra "conferencists" = "1"), the presentations
 * (extra "presentations" = "1") or else the exhibitors. The search view's text goes to the shown
 * fragment, and a picked row opens PartnerDetailActivity with "item_id" and "tag".
 */
public class CongressListsListActivity extends SherlockFragmentActivity
		implements SearchCallbacks {

	private SearchView searchView;
	private Fragment listFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_congresslists_list);
		// Show the Up button in the action bar.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		boolean conferencists = "1".equals(getIntent().getStringExtra(
				"conferencists"));
		boolean presentations = "1".equals(getIntent().getStringExtra(
				"presentations"));

		if (conferencists) {
			setTitle(R.string.Conferencists);
		} else if (presentations) {
			setTitle(R.string.Apresentacoes);
		} else {
			setTitle(R.string.Partners);
		}

		// After a configuration change the fragment manager has already put the list back.
		if (savedInstanceState == null) {
			if (conferencists) {
				listFragment = new CongressListsListFragment();
			} else if (presentations) {
				listFragment = new PresentationsListFragment();
			} else {
				listFragment = new SponsorsListsListFragment();
			}
			getSupportFragmentManager().beginTransaction()
					.add(R.id.congresslists_list, listFragment).commit();
		} else {
			listFragment = getSupportFragmentManager().findFragmentById(
					R.id.congresslists_list);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.menu_search, menu);
		searchView = SearchMenuHelper.setupSearchMenu(menu, this);
		// All three list fragments filter on the query text.
		if (searchView != null && listFragment instanceof OnQueryTextListener) {
			searchView.setOnQueryTextListener((OnQueryTextListener) listFragment);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Up closes this screen, returning to the one that opened it.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Null until the options menu is created.
	 */
	@Override
	public SearchView getSearchView() {
		return searchView;
	}

	@Override
	public void setSearchMode(int mode) {
		// Nothing here depends on the mode.
	}

	/**
	 * id is the picked row's _id as text; type is "lecturer", "presentation" or "sponsor".
	 */
	@Override
	public void onItemSelected(String id, String type) {
		Intent detailIntent = new Intent(this, PartnerDetailActivity.class);
		detailIntent.putExtra("item_id", id);
		detailIntent.putExtra("tag", type);
		startActivity(detailIntent);
	}
}
