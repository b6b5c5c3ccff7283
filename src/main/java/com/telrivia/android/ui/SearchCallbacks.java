package com.telrivia.android.ui;

import com.actionbarsherlock.widget.SearchView;

/**
 * Search callbacks: supplies a {@link SearchView}, takes a search mode and receives the picked row.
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
   * Called when a list row is picked.
   *
   * @param id The picked row's _id as text.
   * @param type The kind of row: "news", "high", "train", "lecturer", "presentation" or
   *        "sponsor".
   */
  void onItemSelected(String id, String type);
}
