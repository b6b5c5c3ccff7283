package com.telrivia.android.ui;

/**
 * Implemented by components that supply refresh functionality.
 */
public interface Refreshable {
  /**
   * Called to reload the implementer's content on demand.
   */
  public void refresh();
}
