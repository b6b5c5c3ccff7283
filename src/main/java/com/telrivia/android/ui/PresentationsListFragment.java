/*
 * Lists presentations from the presentations content provider and filters them by name as the user
 * types in the host activity's search view. The host must implement SearchCallbacks (onAttach
 * throws otherwise). It supplies the search view and receives item clicks. onCreate fills the
 * adapter with a direct query and starts loader 120. Later loader results replace the adapter's
 * cursor only while no search text is set; otherwise the search query runs again. Every text
 * change builds a new adapter from a new query.
 */
package com.telrivia.android.ui;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.telrivia.android.R;
import com.telrivia.android.data.Presentation;
import com.telrivia.android.data.PresentationsColumns;

public class PresentationsListFragment extends SherlockListFragment
		implements LoaderCallbacks, OnQueryTextListener {

	private int activatedPosition = ListView.INVALID_POSITION;

	/**
	 * INVALID_POSITION unchecks the previously activated row; any other position is checked. The
	 * position is kept for onSaveInstanceState.
	 */
	public void setActivatedPosition(int position) {
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}

		activatedPosition = position;
	}

	/**
	 * A shared EmptySearchCallbacks instance stands in before attach and after detach, so callback
	 * calls never reach a detached activity.
	 */
	private static SearchCallbacks dummyCallbacks = new EmptySearchCallbacks();

	private SearchCallbacks callbacks = dummyCallbacks;

	private SimpleCursorAdapter adapter;

	// The loader's latest cursor, which the loader closes itself, and the search text shown.
	private Cursor loaded;
	private String filter;

	public void swapCursor(Loader loader, Cursor rcursor) {

		switch (loader.getId()) {

		// Only loader 120, started in onCreate, feeds this adapter. While a search shows, its
		// results are queried again instead.
		case 120:
			loaded = rcursor;
			if (TextUtils.isEmpty(filter)) {
				adapter.changeCursor(rcursor);
			} else {
				onQueryTextChange(filter);
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		if (!(activity instanceof SearchCallbacks)) {
			throw new IllegalStateException(
					"Activity must implement fragment's callbacks.");
		}

		callbacks = (SearchCallbacks) activity;

		callbacks.setSearchMode(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		CursorLoader loader;
		Cursor c;

		loader = new CursorLoader(getSherlockActivity()
				.getApplicationContext(),
				Presentation.PresentationsProvider.CONTENT_URI,
				PresentationsColumns.columns, null, null,
				"_id");

		// Calling loadInBackground directly runs the query on the calling thread, so the list has
		// rows before loader 120 delivers.
		c = loader.loadInBackground();

		// Only the "name" column is bound, and it goes into the view with id presentation_area.
		adapter = new SimpleCursorAdapter(getSherlockActivity().getApplicationContext(),
				R.layout.presentation_list_item, c, new String[] {
						"name", }, new int[] { R.id.presentation_area },
				0);

		setListAdapter(adapter);

		getSherlockActivity().getSupportLoaderManager().initLoader(120,
				null, this);
	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// Ignores id and args and sets no sort order, unlike the "_id" ordering used for the
		// direct queries.
		return new CursorLoader(getSherlockActivity()
				.getApplicationContext(),
				Presentation.PresentationsProvider.CONTENT_URI,
				PresentationsColumns.columns,

				null,

				null,

				null);
	}

	@Override
	public void onDetach() {
		super.onDetach();

		callbacks = dummyCallbacks;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position,
			long id) {
		super.onListItemClick(listView, view, position, id);
				
		// The row id becomes a string, so id 42 is sent as "42", paired with the "presentation"
		// type that PartnerDetailFragment checks.
		callbacks.onItemSelected(id + "", "presentation");

	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		swapCursor(loader, (Cursor) data);
	}

	@Override
	public void onLoaderReset(Loader arg0) {
		// Detaches the loader's cursor without closing it, because the loader owns it.
		adapter.swapCursor(null);
	}

	@Override
	public boolean onQueryTextChange(String newText) {

		CursorLoader loader;
		Cursor c;

		// Stored first so that later loader deliveries to swapCursor know a search is active.
		filter = newText;
		// Each branch builds a new adapter, so the old one's cursor is closed unless the loader owns it.
		if (adapter.getCursor() != loaded) {
			adapter.changeCursor(null);
		}
		// Empty text shows the full list sorted by _id.
		if (TextUtils.isEmpty(newText)) {

			loader = new CursorLoader(getSherlockActivity()
					.getApplicationContext(),
					Presentation.PresentationsProvider.CONTENT_URI,
					PresentationsColumns.columns, null, null,
					"_id");

			c = loader.loadInBackground();

			adapter = new SimpleCursorAdapter(getSherlockActivity().getApplicationContext(),
					R.layout.presentation_list_item, c, new String[] {
							"name", },
					new int[] { R.id.presentation_area }, 0);
			setListAdapter(adapter);

		} else {

			// The text is also handed to the list view's own text filter.
			getListView().setFilterText(newText.toString());

			// The search text is passed as an argument, not spliced into the SQL
			loader = new CursorLoader(getSherlockActivity()
					.getApplicationContext(),
					Presentation.PresentationsProvider.CONTENT_URI,
					PresentationsColumns.columns,

					"name like ?",

					new String[] { "%" + newText + "%" },

					"_id");

			c = loader.loadInBackground();

			adapter = new SimpleCursorAdapter(getSherlockActivity().getApplicationContext(),
					R.layout.presentation_list_item, c, new String[] {
							"name", },
					new int[] { R.id.presentation_area }, 0);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		}
		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String query) {
		// Submitting only hides the keyboard and moves focus to the list. The results already
		// follow each text change, and returning true marks the submit as handled.
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(callbacks.getSearchView()
				.getWindowToken(), 0);
		getListView().requestFocus();
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (activatedPosition != ListView.INVALID_POSITION) {
			// Serialize and persist the activated item position.
			outState.putInt("activated_position", activatedPosition);
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Restore the previously serialized activated item position.
		if (savedInstanceState != null
				&& savedInstanceState
						.containsKey("activated_position")) {
			setActivatedPosition(savedInstanceState
					.getInt("activated_position"));
		}

		getListView().setScrollBarStyle(ListView.SCROLLBARS_OUTSIDE_OVERLAY);

		// When a search view exists, it is reset to empty and collapsed, and onQueryTextChange("")
		// reloads the full list sorted by _id.
		if (callbacks.getSearchView() != null) {

			callbacks.getSearchView().setQueryHint(
					getString(R.string.Apresentacoes_cientificas));
			callbacks.getSearchView().setQuery("", false);
			callbacks.getSearchView().setIconified(true);
			callbacks.getSearchView().clearFocus();

			getListView().requestFocus();
			onQueryTextChange("");


		}
	}

}
