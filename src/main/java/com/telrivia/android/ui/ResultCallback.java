package com.telrivia.android.ui;

import com.telrivia.android.util.Pair;

/**
 * A callback interface that receives a result.
 */
public interface ResultCallback {
  /**
   * Receives both values of a result together as one Pair.
   */
  void onResult(Pair results);
}
