package com.telrivia.android.ui;

import com.actionbarsherlock.widget.SearchView;

/**
 * Search callbacks: supplies a {@link SearchView}, takes a search mode and receives query text changes.
 */
public interface SearchCallbacks {
  /**
   * @return A {@link SearchView}, or null.
   */
  SearchView getSearchView();

  /**
   * Sets the search mode.
   *
   * @param value Search mode
   */
  void setSearchMode(int value);

  /**
   * Called with the old and new content of the query text.
   *
   * @param oldQuery The old content of the query text box.
   * @param newQuery The new content of the query text box.
   */
  void onSearchTextChange(String oldQuery, String newQuery);
}
