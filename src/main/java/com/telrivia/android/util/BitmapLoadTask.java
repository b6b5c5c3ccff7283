/*
 * Loads a bitmap through ImageCache on a background thread and sets it on an ImageView only if the
 * view's AsyncDrawable still points to this task, which keeps recycled views from showing a stale
 * image. The view is held weakly, so a pending load does not keep a discarded view alive. imageId
 * lets cancelPreviousLoad tell whether a new request matches the load already running.
 */
package com.telrivia.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class BitmapLoadTask extends AsyncTask<Integer, Void, Bitmap> {
    public int imageId = 0;
    private final WeakReference imageViewRef;
    private Context context;
    private String url;
    private int size;
    private boolean cacheable;

    public BitmapLoadTask(String url, ImageView view, int id, Context context, boolean cacheable, int size) {
        imageViewRef = new WeakReference(view);
        this.imageId = id;
        this.url = url;
        this.context = context;
        this.cacheable = cacheable;
        this.size = size;
    }

    // returns the load task attached to the view's drawable, if any
    private static BitmapLoadTask getTaskFromView(ImageView view) {
        if (view != null) {
            final Drawable drawable = view.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                return ((AsyncDrawable)drawable).getTask();
            }
        }
        return null;
    }

    // cancels the view's previous task if it loads another image; returns false if the same image is already loading
    public static boolean cancelPreviousLoad(int nextloadid, ImageView imageView) {
        // Also returns true when the view has no running task, which tells the caller to start a
        // new load.
        boolean cancelled = true;
        BitmapLoadTask previousTask = getTaskFromView(imageView);
        if (previousTask != null) {
            if (previousTask.imageId != nextloadid) {
                previousTask.cancel(true);
            } else {  // same file loading, do nothing
                cancelled = false;
            }
        }
        return cancelled;
    }

    /**
     * The execute arguments are ignored; the URL, cacheability and size all come from the
     * constructor.
     */
    protected Bitmap loadBitmap(Integer... id) {
        return ImageCache.getInstance(context).loadBitmap(url, true, context, cacheable, size);
    }

    protected void setImage(Bitmap bitmap) {
        // A cancelled task discards its result, so it never overwrites a newer image.
        if (isCancelled()) {
            bitmap = null;
        }

        if (imageViewRef != null && bitmap != null) {
            final ImageView imageView = (ImageView)imageViewRef.get();
            final BitmapLoadTask loadTask = getTaskFromView(imageView);

            if (this == loadTask && imageView != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    protected Bitmap doInBackground(Integer... params) {
        return loadBitmap(params);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        setImage(bitmap);
    }
}
