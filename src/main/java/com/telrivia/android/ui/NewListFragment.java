/*
 * Lists rows from the news provider and reports a tapped row to the host activity. onCreate
 * installs a NewsCursorAdapter with no cursor and starts loader 200; the finished cursor is
 * swapped into the adapter and removed again on reset. A click reads the news id from the row's
 * title tag and passes it with type "news" to callbacks. callbacks holds the attached activity, or
 * EmptyListCallbacks while the fragment is detached. The activated row position survives
 * recreation through the saved state.
 */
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
import com.telrivia.android.data.News;
import com.telrivia.android.data.NewsColumns;
import com.telrivia.android.data.NewsCursorAdapter;

public class NewListFragment extends SherlockListFragment implements
		LoaderManager.LoaderCallbacks {
	/**
	 * Shared no-op target used before attach and after detach, so a click after detach does not
	 * reach the old activity.
	 */
	private static SearchCallbacks DEFAULT_CALLBACKS = new EmptyListCallbacks();
	private SearchCallbacks callbacks = DEFAULT_CALLBACKS;
	private SimpleCursorAdapter adapter;

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
		TextView textView = (TextView) view.findViewById(R.id.newsTitle);
		// The row's news id comes from the title view's tag, which must be an Integer or the cast
		// throws.
		int newsId = (Integer) textView.getTag();
		callbacks.onItemSelected(newsId + "","news");
	}

	@Override
	public Loader onCreateLoader(int id,
			Bundle args) {
		// Queries every news row with no selection and no sort order.
		return new CursorLoader(getSherlockActivity()
				.getApplicationContext(), News.NewsProvider.CONTENT_URI,
				NewsColumns.columns, null, null, null);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Activities containing this fragment must implement its callbacks.
		if (!(activity instanceof SearchCallbacks)) {
			// A host without SearchCallbacks fails at attach time rather than at the first click.
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (SearchCallbacks) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created with no cursor; the empty from and to arrays mean the base class maps no columns
		// to views.
		adapter = new NewsCursorAdapter(getSherlockActivity()
				.getApplicationContext(), R.layout.news_list_item, null,
				new String[] {}, new int[] {},
				SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
		setListAdapter(adapter);

		// Loader 200 is registered on the activity's loader manager, so its id shares a space with
		// the activity's other loaders.
		getSherlockActivity().getSupportLoaderManager().initLoader(
				200, null, this);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		callbacks = DEFAULT_CALLBACKS;
	}

	/**
	 * The serialization (saved instance state) Bundle key representing the
	 * activated item position.
	 */
	private static final String STATE_ACTIVATED_POSITION = "activated_position";

	/**
	 * The current activated item position.
	 */
	private int activatedPosition = ListView.INVALID_POSITION;

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
			setActivatedPosition(savedInstanceState
					.getInt(STATE_ACTIVATED_POSITION));
		}
		getListView()
				.setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_INSET);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Only a valid position is saved, so onViewCreated restores one only after a real
		// selection.
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
		}
	}

	/**
	 * INVALID_POSITION unchecks the previously activated row, so row 3 followed by
	 * INVALID_POSITION leaves row 3 unchecked; any other value checks that row.
	 */
	public void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		activatedPosition = position;
	}

	public void updateCursor(Loader loader, Cursor data) {
		// Only loader 200 feeds the adapter; other ids are ignored.
		switch (loader.getId()) {
		case 200:
			adapter.swapCursor(data);

			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		updateCursor(loader, (Cursor) data);
		
	}

	@Override
	public void onLoaderReset(Loader loader) {
		// Dropping the cursor here keeps the adapter from holding one the loader is releasing.
		adapter.swapCursor(null);
		
	}
}
