package com.telrivia.android.ui;

/**
 * A {@link Runnable} that requests layout for a {@link HorizontalListView}.
 */
class RequestLayoutRunnable implements Runnable {
  final HorizontalListView view;

  RequestLayoutRunnable(HorizontalListView view) {
    this.view = view;
  }

  @Override
  public void run() {
    // Requests layout on the held view each time this runs.
    view.requestLayout();
  }
}
