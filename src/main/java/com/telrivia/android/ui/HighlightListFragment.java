package com.telrivia.android.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.telrivia.android.R;
import com.telrivia.android.data.Highlight;
import com.telrivia.android.data.HighlightsColumns;
import com.telrivia.android.data.HighlightsCursorAdapter;

/**
 * Highlights list. It loads every row from the Highlight provider under loader id 100, and a click
 * reports the row id with type "high".
 */
public class HighlightListFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks {
	private static SearchCallbacks DEFAULT_CALLBACKS = new EmptyHighlightsCallbacks();
	/**
	 * callbacks falls back to DEFAULT_CALLBACKS outside onAttach/onDetach, so a detached fragment
	 * never calls into its old activity.
	 */
	private SearchCallbacks callbacks = DEFAULT_CALLBACKS;
	private SimpleCursorAdapter adapter;

	/**
	 * Empty constructor for SherlockListFragment.instantiate (FragmentTabListener).
	 */
	public HighlightListFragment() {
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		TextView textView = (TextView) view.findViewById(R.id.newsTitle);
		// The row id is the Integer tag that HighlightsCursorAdapter puts on the title view.
		int highlightId = (Integer) textView.getTag();
		callbacks.onItemSelected(highlightId + "", "high");
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		return new CursorLoader(getSherlockActivity()
				.getApplicationContext(), Highlight.HighlightProvider.CONTENT_URI,
				HighlightsColumns.columns, null, null, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof SearchCallbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (SearchCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The adapter starts without a cursor and is filled when loader 100 finishes.
		adapter = new HighlightsCursorAdapter(getSherlockActivity()
				.getApplicationContext(), R.layout.news_list_item, null,
				new String[] {}, new int[] {}, 0);
		setListAdapter(adapter);

		getSherlockActivity().getSupportLoaderManager().initLoader(
				100, null, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		callbacks = DEFAULT_CALLBACKS;
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		// Only loader 100 feeds this adapter.
		if (loader.getId() == 100) {
			adapter.swapCursor((Cursor) data);
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Drops the adapter's cursor so it is no longer used once the loader resets.
		adapter.swapCursor(null);
	}
}
