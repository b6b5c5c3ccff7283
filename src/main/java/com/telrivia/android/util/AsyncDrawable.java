package com.telrivia.android.util;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

/**
 * A {@link BitmapDrawable} subclass that keeps a reference to a BitmapLoadTask
 */
public class AsyncDrawable extends BitmapDrawable {
    /**
     * Held weakly so the drawable does not keep a finished task alive.
     */
    private final WeakReference taskRef;

    public AsyncDrawable(Resources res, BitmapLoadTask task) {
        super(res);
        taskRef = new WeakReference(task);
    }

    /**
     * Returns null once the task has been collected.
     */
    public BitmapLoadTask getTask() {
        return (BitmapLoadTask)taskRef.get();
    }
}
