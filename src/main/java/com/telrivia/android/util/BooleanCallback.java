/*
 * Receives the single Boolean outcome that RequestCheckTask delivers on the main thread.
 */
package com.telrivia.android.util;

public interface BooleanCallback {
    public void onResult(Boolean result);
}
