/*
 * Inert SearchCallbacks whose getSearchView gives null and whose setSearchMode and onItemSelected
 * do nothing.
 */
package com.telrivia.android.ui;

import com.actionbarsherlock.widget.SearchView;

/**
 * Search callbacks implementation that feeds nothing back.
 */
final class EmptyTrainingsCallbacks implements SearchCallbacks {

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
