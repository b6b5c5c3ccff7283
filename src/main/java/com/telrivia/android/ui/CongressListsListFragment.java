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
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.telrivia.android.R;
import com.telrivia.android.data.Lecturer.LecturersProvider;
import com.telrivia.android.data.LecturersColumns;
import com.telrivia.android.util.AsyncDrawable;
import com.telrivia.android.util.BitmapLoadTask;

/**
 * Lists the conferencists from LecturersProvider with their photos and filters them by name from
 * the host's search view. The host activity must implement SearchCallbacks, or onAttach throws.
 */
public class CongressListsListFragment extends SherlockListFragment
implements LoaderCallbacks, OnQueryTextListener {
    private SimpleCursorAdapter adapter;

    /**
     * The loader's latest cursor, which the loader closes itself, and the search text shown.
     */
    private Cursor loaded;
    private String filter;

    /**
     * Shared no-op callbacks used while the fragment is detached, so calls through callbacks never
     * meet null.
     */
    private static SearchCallbacks emptyCallbacks = new EmptyLecturersCallbacks();

    private SearchCallbacks callbacks = emptyCallbacks;

    /**
     * Binds the row's "smallimage" URL into the image view through a BitmapLoadTask, as
     * SponsorsListsListFragment does with "image". It always returns true, so the adapter never
     * also binds the URL text itself.
     */
    boolean loadImage(View aView, Cursor aCursor) {
        ImageView imageView = (ImageView) aView;

        if (BitmapLoadTask.cancelPreviousLoad(R.id.newsImage, imageView)) {
            String imageUrl = aCursor.getString(aCursor
                    .getColumnIndex("smallimage"));
            BitmapLoadTask task = new BitmapLoadTask(imageUrl, imageView,
                    R.drawable.ic_launcher, this.getActivity()
                            .getApplicationContext(), false,
                    R.id.newsImage);
            imageView.setImageDrawable(new AsyncDrawable(this
                    .getActivity().getApplicationContext().getResources(),
                    task));
            task.execute();
        }
        return true;
    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public CongressListsListFragment() {
    }

    /**
     * Builds a fresh adapter over the lecturers whose name contains the filter text (all of them
     * when it is null), sorted by _id.
     */
    private SimpleCursorAdapter createAdapter(String aFilterText) {
        String selection = null;
        String[] selectionArgs = null;
        if (aFilterText != null) {
            // The search text is passed as an argument, not spliced into the SQL.
            selection = "name like ?";
            selectionArgs = new String[] { "%" + aFilterText + "%" };
        }
        Cursor tProviderCursor = new CursorLoader(
                getSherlockActivity().getApplicationContext(),
                LecturersProvider.CONTENT_URI, LecturersColumns.columns,
                selection, selectionArgs, "_id").loadInBackground();

        return new SimpleCursorAdapter(getSherlockActivity()
                .getApplicationContext(), R.layout.partner_list_item,
                tProviderCursor, new String[] { "name", "smallimage" },
                new int[] { R.id.newsTitle, R.id.newsImage }, 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        if (!(activity instanceof SearchCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (SearchCallbacks) activity;
        callbacks.setSearchMode(1);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Queries directly, so the list has rows before loader 30 delivers its cursor.
        adapter = createAdapter(null);
        this.setListAdapter(adapter);
        // Only the image column goes through the binder. The adapter binds the name itself.
        adapter.setViewBinder(new LecturersImageBinder(this));

        // Results from loader 30 reach the adapter through onLoadFinished.
        getSherlockActivity().getSupportLoaderManager().initLoader(30, null,
                this);
    }

    @Override
    public Loader onCreateLoader(int aLoaderId,
            Bundle aArguments) {
        return new CursorLoader(getSherlockActivity()
                .getApplicationContext(), LecturersProvider.CONTENT_URI,
                LecturersColumns.columns, null, null, "_id");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callbacks = emptyCallbacks;
    }

    @Override
    public void onListItemClick(ListView l, View v,
            int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The list row id is the lecturer's _id. It goes to the host with type "lecturer".
        callbacks.onItemSelected(id + "", "lecturer");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // Only loader 30 feeds the adapter. While a search shows, its results are queried again
        // instead.
        if (loader.getId() == 30) {
            loaded = (Cursor) data;
            if (TextUtils.isEmpty(filter)) {
                adapter.changeCursor(loaded);
            } else {
                onQueryTextChange(filter);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {
        adapter.swapCursor(null);
    }

    @Override
    public boolean onQueryTextChange(String aFilterText) {
        // Empty text lists all lecturers; any other text keeps the names containing it. Every
        // change builds a new cursor and a new adapter, so the old one's cursor is closed unless
        // the loader owns it.
        filter = aFilterText;
        if (adapter.getCursor() != loaded) {
            adapter.changeCursor(null);
        }
        if (TextUtils.isEmpty(aFilterText)) {
            adapter = createAdapter(null);
            this.setListAdapter(adapter);
            adapter.setViewBinder(new LecturersFilterImageBinder(this));
        } else {
            adapter = createAdapter(aFilterText);
            this.setListAdapter(adapter);
            adapter.setViewBinder(new LecturersSearchImageBinder(this));
        }
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Hide the soft keyboard.
        if (callbacks.getSearchView() != null) {
            final InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(callbacks.getSearchView()
                    .getWindowToken(), 0);
        }

        getListView().requestFocus();

        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // Runs only when the host already has a search view. It resets hint and query, collapses
        // the view and shows the full list.
        if (callbacks.getSearchView() != null) {
            callbacks.getSearchView().setQueryHint(getString(R.string.Conferencists));
            callbacks.getSearchView().setQuery("", false);
            callbacks.getSearchView().setIconified(true);
            callbacks.getSearchView().clearFocus();
            getListView().requestFocus();

            onQueryTextChange("");
        }
    }
}
