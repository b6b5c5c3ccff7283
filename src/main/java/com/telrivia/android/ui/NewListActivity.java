/*
 * Hosts the tabbed list screen and turns list selections into a detail view plus share data. Each
 * call to onItemSelected resolves the row id and stores it in selectedId or highlightId. It
 * rebuilds the share intent from those ids when the menu already exists, then shows the detail
 * fragment or starts NewDetailActivity with "news_id" and "news" extras. onCreate runs one
 * selection before the options menu is built. onCreateOptionsMenu later creates the share
 * provider, gives it a first intent and attaches listeners to every action view.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.telrivia.android.R;
import com.telrivia.android.data.Highlight;
import com.telrivia.android.data.HighlightsColumns;
import com.telrivia.android.data.News;
import com.telrivia.android.data.NewsColumns;
import com.telrivia.android.data.Training;
import com.telrivia.android.data.TrainingsColumns;
import com.telrivia.android.util.AlarmScheduler;

/**
 * Main list screen. When the layout has new_detail_container it runs two-pane and shows details in
 * place; otherwise it starts NewDetailActivity. List fragments report a selection through
 * onItemSelected(id, type).
 */
public class NewListActivity extends SherlockFragmentActivity implements
		SearchCallbacks {

	/**
	 * Id of the selected news row, or null when the selection is a highlight or a training; both
	 * share-intent builders read it.
	 */
	private String selectedId;
	/**
	 * Id of the selected highlight row, or null otherwise; after any news, high or train
	 * selection, at most one of the two ids is non-null.
	 */
	private String highlightId;

	private boolean twoPane;
	/**
	 * Filled only in two-pane mode, either from the pager's fragments or with fresh instances.
	 */
	private SherlockListFragment[] fragments = new SherlockListFragment[2];
	/**
	 * Stays null until onCreateOptionsMenu finds the share item, so selections made before then
	 * skip the share update.
	 */
	ShareActionProvider shareProvider = null;

	/**
	 * The tabs are cleared first, so repeated calls replace the set instead of adding to it. false
	 * gives Highlights then News; true gives a single Training tab.
	 */
	void configureTabs(ActionBar actionBar, boolean trainings) {
		if (!trainings) {

			actionBar.removeAllTabs();

			actionBar.addTab(actionBar
					.newTab()
					.setText(R.string.Highlights)
					.setTabListener(
							new FragmentTabListener(this, "article",
									HighlightListFragment.class)));

			actionBar.addTab(actionBar.newTab().setText(R.string.News)
					.setTabListener(new FragmentTabListener(this, "Calendar",
									NewListFragment.class)));
		} else {
			actionBar.removeAllTabs();
			actionBar.addTab(actionBar
					.newTab()
					.setText(R.string.Training)
					.setTabListener(
							new FragmentTabListener(this, "Trainings",
				TrainingsFragment.class)));
		}

	}

	/**
	 * Returns null when the loaded details have no url, so callers must check the result; the
	 * subject is the title and the text is the url.
	 */
	final Intent createShareIntent() {
		NewsDetailData data = new NewsDetailData(selectedId, highlightId,
				getContentResolver());
		data.loadDetails();
		Intent intent = null;
		if (data.getUrl() != null) {
			intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, data
					.getTitle());
			intent.putExtra(android.content.Intent.EXTRA_TEXT, data.getUrl());
		}

		return intent;
	}

	@Override
	public SearchView getSearchView() {
		return null;
	}

	/**
	 * itemId is a row id as text, and "-1" means the first row of that type's table ordered by
	 * _id. An empty table shows a toast and returns before any selection changes.
	 */
	@Override
	public void onItemSelected(String itemId, String type) {
		
		// id stays itemId unless itemId is "-1", in which case it becomes the first row's _id read
		// as an int and turned into text, so 7 becomes "7". An unknown type leaves both share ids
		// as they were.
		String id = itemId;
		if (type.equals("news")) {
			if (itemId.equals("-1")) {
				Cursor newsCursor = getContentResolver().query(
						News.NewsProvider.CONTENT_URI, NewsColumns.columns,
						null, null, "_id");
				if (newsCursor.getCount() == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_connection),
							Toast.LENGTH_LONG).show();
					newsCursor.close();
					return;
				}
				newsCursor.moveToFirst();
				int index = newsCursor.getColumnIndex("_id");
				id = newsCursor.getInt(index) + "";
				newsCursor.close();
			}
			selectedId = id;
			highlightId = null;

		} else if (type.equals("high")) {
			if (itemId.equals("-1")) {
				Cursor newsCursor = getContentResolver().query(
						Highlight.HighlightProvider.CONTENT_URI,
						HighlightsColumns.columns, null, null,
						"_id");
				if (newsCursor.getCount() == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_connection),
							Toast.LENGTH_LONG).show();
					newsCursor.close();
					return;
				}
				newsCursor.moveToFirst();
				int index = newsCursor.getColumnIndex("_id");
				id = newsCursor.getInt(index) + "";
				newsCursor.close();
			}
			highlightId = id;
			selectedId = null;
		}
		else if (type.equals("train")) {
			if (itemId.equals("-1")) {
				Cursor newsCursor = getContentResolver().query(
						Training.TrainingsProvider.CONTENT_URI,
						TrainingsColumns.columns, null, null,
						"_id");
				if (newsCursor.getCount() == 0) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.No_connection),
							Toast.LENGTH_LONG).show();
					newsCursor.close();
					return;
				}
				newsCursor.moveToFirst();
				int index = newsCursor.getColumnIndex("_id");
				id = newsCursor.getInt(index) + "";
				newsCursor.close();
			}
			// Only news and highlights are shared, so a training sets neither id.
			highlightId = null;
			selectedId = null;
		}
		// The share intent is rebuilt from the ids just set; a null intent or a missing provider
		// leaves the provider's previous intent in place.
		Intent intent = createShareIntent();
		if (intent != null && shareProvider != null) {
			shareProvider.setShareIntent(intent);
		}
		// In two-pane mode the detail fragment is replaced rather than added, so one fragment sits
		// in new_detail_container. The argument keys match those NewDetailFragment reads.
		if (twoPane) {
			Bundle arguments = new Bundle();
			arguments.putString("news_id", id);
			arguments.putString("news", type);

			NewDetailFragment fragment = new NewDetailFragment();
			fragment.setArguments(arguments);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.new_detail_container, fragment).commit();

		} else {
			Intent detailIntent = new Intent(this, NewDetailActivity.class);
			detailIntent.putExtra("news_id", id);
			detailIntent.putExtra("news", type);
			startActivity(detailIntent);
		}

	}

	@Override
	public void setSearchMode(int mode) {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_list);
		
		AlarmScheduler.scheduleUpdates(getApplicationContext(),
				21600);

		final ActionBar actionBar = getSupportActionBar();
		if (findViewById(R.id.new_detail_container) != null) {
			twoPane = true;
			getSupportFragmentManager().beginTransaction().replace(R.id.new_list,
					new NewListFragment(), "frag2");
		}
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		setTitle(getString(R.string.app_name)+"   ");
		// In one-pane mode the action bar hides its title, logo and home icon.
		if(!twoPane){
			actionBar.setDisplayShowTitleEnabled(false);
			actionBar.setDisplayUseLogoEnabled(false);
			actionBar.setDisplayShowHomeEnabled(false);
		}

		configureTabs(actionBar, false);
		// Index 0 is the Highlights tab in the set just configured.
		actionBar.setSelectedNavigationItem(0);

		if (twoPane) {

			FragmentManager fm = getSupportFragmentManager();
			// These tags follow the form FragmentPagerAdapter gives its pages,
			// android:switcher:<pager id>:<position>. If either page is missing, both slots get
			// new instances: NewListFragment at 0 and HighlightListFragment at 1.
			fragments[0] = (SherlockListFragment) fm
					.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
			fragments[1] = (SherlockListFragment) fm
					.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
			if (fragments[0] == null || fragments[1] == null) {
				fragments[0] = new NewListFragment();
				fragments[1] = new HighlightListFragment();
			}
			// Selecting the first highlight fills the detail pane at start; an empty highlight
			// table leaves the pane empty after the toast. The menu does not exist yet, so
			// shareProvider is still null and no share intent is set here.
			onItemSelected("-1","high");

		}
		setTitle("");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		getSupportMenuInflater().inflate(R.menu.main_menu, menu);
		MenuItem shareItem = menu.findItem(R.id.menu_share);
		// Without a share item the provider stays null, and onItemSelected skips share updates.
		if (shareItem != null) {
			
			
			shareProvider = (ShareActionProvider) menu.findItem(
					R.id.menu_share).getActionProvider();
			// Update share historyFile
			shareProvider.setShareHistoryFileName("custom_share_history.xml");
			
			// The first share intent is built from selectedId alone, with no highlight id. Unlike
			// createShareIntent's result, it is set even when the url is null.
			NewsDetailData data = new NewsDetailData(selectedId, null,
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
			shareProvider
					.setOnShareTargetSelectedListener(new NewListShareListener(this));
			
		}

		// Each of these menu items must have an action view, because getActionView is used without
		// a null check.
		View button = menu.findItem(R.id.menu_congress).getActionView();
		button
				.setOnClickListener(new NewListCongressListener(this));

		button = menu.findItem(R.id.menu_omd).getActionView();
		button.setOnClickListener(new NewListLoginListener(this));

		// Preferences gets a listener on its action view and a menu-item click listener, so taps
		// on the custom view and selection of the item itself both reach preferences handling.
		MenuItem prefMenuItem = menu.findItem(R.id.itemPref);
		View prefView = prefMenuItem.getActionView();
		prefView
				.setOnClickListener(new NewListPreferencesListener(this));
		prefMenuItem
				.setOnMenuItemClickListener(new NewListPreferencesMenuListener(this));

		
		button = menu.findItem(R.id.menu_trainings).getActionView();
		button.setOnClickListener(new NewListTrainingsListener(
				this));
		
		button = menu.findItem(R.id.menu_news).getActionView();
		button.setOnClickListener(new NewListNewsListener(
				this));
		
	return true;
}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		
	}
}
