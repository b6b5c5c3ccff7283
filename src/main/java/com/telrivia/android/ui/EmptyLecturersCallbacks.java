/*
 * Empty SearchCallbacks: there is no search view (null is returned) and every mode or selection
 * call is ignored.
 */
package com.telrivia.android.ui;

import com.actionbarsherlock.widget.SearchView;

/**
 * Search callbacks implementation that feeds nothing back.
 */
final class EmptyLecturersCallbacks implements SearchCallbacks {

  @Override
  public SearchView getSearchView() {
    return null;
  }

  @Override
  public void setSearchMode(int mode) {
  }

  @Override
  public void onItemSelected(String id, String type) {
  }
};
