package com.telrivia.android.ui;

import android.database.Cursor;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;

import com.telrivia.android.R;

class LecturersFilterImageBinder implements SimpleCursorAdapter.ViewBinder {
  final CongressListsListFragment fragment;

  LecturersFilterImageBinder(CongressListsListFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean setViewValue(View v, Cursor cursor, int columnIndex) {
    int id = v.getId();
    // Only R.id.newsImage is bound by the fragment. Returning false lets SimpleCursorAdapter bind
    // every other view itself.
    if (id == R.id.newsImage) {
      return fragment.loadImage(v, cursor);
    }
    return false;
  }
}
