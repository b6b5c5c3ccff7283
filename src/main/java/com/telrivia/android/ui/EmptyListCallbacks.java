/*
 * A SearchCallbacks that does nothing: getSearchView returns null, and setSearchMode and
 * onItemSelected ignore their arguments.
 */
package com.telrivia.android.ui;

import com.actionbarsherlock.widget.SearchView;

final class EmptyListCallbacks implements SearchCallbacks {
    @Override
    public SearchView getSearchView() {
        return null;
    }

    @Override
    public void setSearchMode(int priority) {
    }

    @Override
    public void onItemSelected(String id, String type) {
    }
}
