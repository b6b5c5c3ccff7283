/*
 * Lists trainings from TrainingsProvider through a HighlightsCursorAdapter that starts with no
 * cursor and receives one from loader 10000. The attached activity must implement SearchCallbacks.
 * When a row is tapped, its training id is read from the title view's tag and passed to the
 * activity with type "train". The activated row position survives recreation through the saved
 * state bundle, and after detach a shared empty callbacks object replaces the activity.
 */
package com.telrivia.android.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager.LoaderCallbacks;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockListFragment;
import com.telrivia.android.R;
import com.telrivia.android.data.HighlightsCursorAdapter;
import com.telrivia.android.data.Training.TrainingsProvider;
import com.telrivia.android.data.TrainingsColumns;

/**
 * LoaderCallbacks is used as a raw type, so onLoadFinished receives an Object that is cast to
 * Cursor.
 */
public class TrainingsFragment extends SherlockListFragment implements LoaderCallbacks{

    /**
     * Created once in onCreate and kept; only its cursor changes afterwards.
     */
    private SimpleCursorAdapter adapter;
    
    /**
     * The serialization (saved instance state) Bundle key representing the
     * activated item position.
     */
    private static final String STATE_ACTIVATED_POSITION = "activated_position";
    
    /**
     * Shared by all instances; it is used whenever no activity is attached.
     */
    private static SearchCallbacks emptyCallbacks = new EmptyTrainingsCallbacks();
    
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
     * INVALID_POSITION unchecks the row that was activated before; any other position is checked.
     * The value is kept for onSaveInstanceState.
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
     * Only loader 10000 is handled. swapCursor leaves the old cursor open, because the loader owns
     * it.
     */
    public void updateCursor(Loader aLoader,
            Cursor aCursor) {
        switch (aLoader.getId()) {
        case 10000: {
            adapter.swapCursor(aCursor);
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
    public TrainingsFragment() {
        super();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        // Throws IllegalStateException unless the activity implements SearchCallbacks. Unlike the
        // partner list, no search mode is set here.
        if (!(activity instanceof SearchCallbacks)) {
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }
        
        callbacks = (SearchCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // It starts with no cursor and empty from/to arrays, so nothing is mapped by column here;
        // any row binding is left to HighlightsCursorAdapter.
        adapter = new HighlightsCursorAdapter(
                this.getSherlockActivity().getApplicationContext(),
                R.layout.trainings_list_item, null, new String[] {}, new int[] {}, 0);

        this.setListAdapter(adapter);

        // Id 10000 must match the case in updateCursor, or the loaded cursor is ignored.
        getSherlockActivity().getSupportLoaderManager().initLoader(10000, null,
                this);
    }

    @Override
    public Loader onCreateLoader(int aLoaderId,
            Bundle aArguments) {
        // An unfiltered query over all training columns, with no sort order.
        return new CursorLoader(getSherlockActivity()
                .getApplicationContext(), TrainingsProvider.CONTENT_URI,
                TrainingsColumns.columns, null, null, null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        
        // After detach, clicks reach the do-nothing callbacks instead of the old activity.
        callbacks = emptyCallbacks;
    }

    @Override
    public void onListItemClick(android.widget.ListView l, View v,
            int position, long id) {
        super.onListItemClick(l, v, position, id);

        // The row's newsTitle view must carry an Integer tag. A tag of another type throws
        // ClassCastException, and a missing tag throws NullPointerException on unboxing.
        TextView textView = (TextView) v
                .findViewById(R.id.newsTitle);
        int trainingId = (Integer) textView
                .getTag();

        // Sends the id as a decimal string with type "train"; for example, 42 becomes "42".
        callbacks.onItemSelected(""+trainingId,"train");
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateCursor(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Detaches the cursor without closing it, which leaves the list with no rows.
        adapter.swapCursor(null);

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
     * Restores the activated row when the bundle holds one, then places the scrollbars at the
     * list's edge over its content.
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
    }
}
