/*
 * View binder that the partner list installs in onCreate for its first rows. It fills the image
 * view through the fragment's loadImage. Returning false for other views, such as the title, lets
 * SimpleCursorAdapter bind them itself.
 */
package com.telrivia.android.ui;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

import com.telrivia.android.R;

class SponsorsImageBinder implements SimpleCursorAdapter.ViewBinder {
    final SponsorsListsListFragment fragment;

    SponsorsImageBinder(SponsorsListsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean setViewValue(View aView, Cursor aCursor,
            int aColumnIndex) {
        switch (aView.getId()) {
        case R.id.newsImage:
            return fragment.loadImage(aView, aCursor);
        default:
            return false;
        }
    }
}
