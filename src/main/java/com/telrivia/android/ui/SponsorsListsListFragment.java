/*
 * Shows the partner list from PartnersProvider with a title and an image per row, and filters it
 * by title as the search text changes. onCreate fills the list from a direct query and then starts
 * loader 20, whose results reach updateCursor. While a filter is set, loader results are not shown
 * directly; they make onQueryTextChange query again. Each text change replaces both the cursor and
 * the adapter, and one of three image binders routes the image view to loadImage. The attached
 * activity must implement SearchCallbacks; it supplies the search view and receives item clicks.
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
import android.widget.ImageView;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.widget.SearchView.OnQueryTextListener;
import com.telrivia.android.R;
import com.telrivia.android.data.Partner.PartnersProvider;
import com.telrivia.android.data.PartnersColumns;
import com.telrivia.android.util.AsyncDrawable;
import com.telrivia.android.util.BitmapLoadTask;

/**
 * LoaderCallbacks is used as a raw type, so onCreateLoader returns a raw Loader and onLoadFinished
 * receives an Object that is cast to Cursor.
 */
public class SponsorsListsListFragment extends SherlockListFragment 
implements LoaderCallbacks, OnQueryTextListener {
    /**
     * This is replaced with a new instance on every search text change. Loader results always go
     * to whichever adapter is current.
     */
    private SimpleCursorAdapter adapter;

    /**
     * The loader's latest cursor, which the loader closes itself, and the search text shown.
     */
    private Cursor loaded;
    private String filter;

    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    
    /**
     * Shared by all instances; it serves as the callbacks while no activity is attached.
     */
    private static SearchCallbacks emptyCallbacks = new EmptyFragmentCallbacks();
    
    /**
     * The current activated item position.
     */
    private int activatedPosition = ListView.INVALID_POSITION;

    /**
     * This holds the attached activity between onAttach and onDetach, and emptyCallbacks
     * otherwise.
     */
    private SearchCallbacks callbacks = emptyCallbacks;
    
    /**
     * Binds one row's image. Only when BitmapLoadTask.cancelPreviousLoad returns true for the view
     * does it start a BitmapLoadTask for the row's image column and set an AsyncDrawable wrapping
     * that task. It always returns true, so SimpleCursorAdapter never binds the image column
     * itself.
     */
    boolean loadImage(View aView, Cursor aCursor) {
        ImageView imageView = (ImageView) aView;

        if (BitmapLoadTask.cancelPreviousLoad(R.id.newsImage, imageView)) {
            String imageUrl = aCursor.getString(aCursor
                    .getColumnIndex("image"));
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
     * INVALID_POSITION unchecks the row that was activated before; any other position is checked.
     * Either way the value is kept for onSaveInstanceState.
     */
    public void setActivatedPosition(int position) {
        if (position == ListView.INVALID_POSITION) {
            this.getListView().setItemChecked(activatedPosition, false);
        } else {
            this.getListView().setItemChecked(position, true);
        }
        
        activatedPosition = position;
    }
    
    /**
     * Only loader 20 is handled; cursors from any other id are ignored.
     */
    public void updateCursor(Loader aLoader,
            Cursor aCursor) {
        switch (aLoader.getId()) {
        case 20: {
            // While a search shows, its results are queried again instead.
            loaded = aCursor;
            // With no filter, the loader cursor is shown directly. changeCursor closes the
            // adapter's previous cursor, such as the one queried in onCreate.
            if (TextUtils.isEmpty(filter)) {
                adapter.changeCursor(aCursor);
            } else {
                // For example, with filter "net", new loader data leads to a fresh query for
                // titles like '%net%'.
                onQueryTextChange(filter);
            }
            break;
        }

        default:
            break;
        }

    }

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public SponsorsListsListFragment() {
    }

    /**
     * Throws IllegalStateException unless the activity implements SearchCallbacks, then sets the
     * activity's search mode to 2.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        if (!(activity instanceof SearchCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        
        callbacks = (SearchCallbacks) activity;
        callbacks.setSearchMode(2);
    }

    /**
     * Fills the list at once by calling loadInBackground directly on the calling thread, with rows
     * ordered by _id. It then starts loader 20, whose later results go through updateCursor.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Cursor tProviderCursor = new CursorLoader(
                getSherlockActivity().getApplicationContext(),
                PartnersProvider.CONTENT_URI, PartnersColumns.columns, null,
                null, "_id").loadInBackground();

        // Maps the title column to newsTitle and the image column to newsImage. Flags 0 turn off
        // auto-requery and content observer registration.
        adapter = new SimpleCursorAdapter(getSherlockActivity()
                .getApplicationContext(), R.layout.partner_list_item,
                tProviderCursor, new String[] { "title",
                        "image" }, new int[] { R.id.newsTitle,
                        R.id.newsImage }, 0);

        this.setListAdapter(adapter);
        adapter.setViewBinder(new SponsorsImageBinder(this));

        getSherlockActivity().getSupportLoaderManager().initLoader(20, null,
                this);
    }

    /**
     * Every loader id gets the same unfiltered partner query with no sort order; only id 20 is
     * started in this class.
     */
    @Override
    public Loader onCreateLoader(int aLoaderId,
            Bundle aArguments) {
        return new CursorLoader(getSherlockActivity()
                .getApplicationContext(), PartnersProvider.CONTENT_URI,
                PartnersColumns.columns, null, null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        
        // After detach, calls go to the do-nothing callbacks instead of the old activity.
        callbacks = emptyCallbacks;
    }

    @Override
    public void onListItemClick(android.widget.ListView l, View v,
            int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The id is the row's _id from the cursor adapter, passed as a decimal string with type
        // "sponsor"; for example, 12 becomes "12".
        callbacks.onItemSelected(""+id,"sponsor");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // swapCursor leaves the old cursor open, because the loader owns it.
        adapter.swapCursor(null);

    }

    @Override
    public boolean onQueryTextChange(String aFilterText) {
        // Null or empty text lists all partners. Any other text keeps titles containing it. Every
        // change builds a new cursor and a new adapter, so the old one's cursor is closed unless
        // the loader owns it.
        filter = aFilterText;
        if (adapter.getCursor() != loaded) {
            adapter.changeCursor(null);
        }
        // Null and "" take this branch. Typing it's instead queries title like '%it''s%', which
        // matches any title containing it's.
        if (TextUtils.isEmpty(aFilterText)) {
            Cursor tProviderCursor = new CursorLoader(
                    getSherlockActivity().getApplicationContext(),
                    PartnersProvider.CONTENT_URI, PartnersColumns.columns,
                    null, null, "_id").loadInBackground();

            // This rebuild sorts by _id, while loader 20's query has no sort order.
            adapter = new SimpleCursorAdapter(getSherlockActivity()
                    .getApplicationContext(), R.layout.partner_list_item,
                    tProviderCursor, new String[] { "title",
                            "image" }, new int[] {
                            R.id.newsTitle, R.id.newsImage }, 0);

            this.setListAdapter(adapter);

            adapter.setViewBinder(new SponsorsFilterImageBinder(this));
        } else {
            // quotes are doubled so the filter text stays inside the SQL literal
            Cursor tProviderCursor = new CursorLoader(
                    getSherlockActivity().getApplicationContext(),
                    PartnersProvider.CONTENT_URI, PartnersColumns.columns,
                    "title like '%" + aFilterText.replace("'", "''") + "%'",
                    null, "_id").loadInBackground();

            adapter = new SimpleCursorAdapter(getSherlockActivity()
                    .getApplicationContext(), R.layout.partner_list_item,
                    tProviderCursor, new String[] { "title",
                            "image" }, new int[] {
                            R.id.newsTitle, R.id.newsImage }, 0);

            this.setListAdapter(adapter);

            // Each branch installs its own binder class, and all of them send the image view to
            // loadImage.
            adapter.setViewBinder(new SponsorsSearchImageBinder(this));
        }
        // Returns true to mark the text change as handled.
        return true;
    }

    /**
     * Only hides the keyboard and moves focus to the list; the filtering already happened in
     * onQueryTextChange. callbacks.getSearchView() must be non-null when this runs.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Hide the soft keyboard.
        final InputMethodManager imm = (InputMethodManager) getActivity()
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
            outState.putInt(STATE_ACTIVATED_POSITION, activatedPosition);
        }
    }

    /**
     * First restores the activated row. Then, when the activity has a search view, it resets it
     * for partners: the Partners hint, an empty query that is not submitted, collapsed to its icon
     * and unfocused.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        if (savedInstanceState != null
                && savedInstanceState.containsKey(STATE_ACTIVATED_POSITION)) {
            setActivatedPosition(savedInstanceState
                    .getInt(STATE_ACTIVATED_POSITION));
        }
        
        getListView().setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        
        if (callbacks.getSearchView() != null) {
            // set query hint
            callbacks.getSearchView().setQueryHint(getString(R.string.Partners));

            // reset search query
            callbacks.getSearchView().setQuery("", false);

            // set iconified
            callbacks.getSearchView().setIconified(true);

            callbacks.getSearchView().clearFocus();
            getListView().requestFocus();
            
            // Clears filter and rebuilds the unfiltered list, so later loader 20 results are shown
            // directly.
            onQueryTextChange("");
        }
    }
}
