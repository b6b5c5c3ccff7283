/*
 * Sends data to a URL on a background thread and tells a weakly held BooleanCallback whether
 * RemoteFetcher.fetch returned a non-null result.
 */
package com.telrivia.android.util;

import android.content.Context;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public class RequestCheckTask extends AsyncTask<String, Void, Boolean> {
    private WeakReference<BooleanCallback> callbackRef = null;
    Context context = null;
    String url = "";
    String data = "";

    public RequestCheckTask(BooleanCallback callback, Context context, String url, String data) {
        callbackRef = new WeakReference<BooleanCallback>(callback);
        this.context = context;
        this.url = url;
        this.data = data;
    }

    protected Boolean request(String... url) {
        RemoteFetcher fetcher = new RemoteFetcher(null, AppUtils.pendingPaymentsUrl, context);
        // The request goes to the url and data fields; the execute arguments are not used.
        if(fetcher.fetch(this.url, this.data) == null) return false;
        else return true;
    }

    /**
     * The outcome is dropped when the callback has been garbage collected.
     */
    protected void notifyResult(Boolean bool) {
        if ((callbackRef == null) || (callbackRef.get() == null)) {
        } else {
            callbackRef.get().onResult(bool);
        }
    }

    @Override
    protected Boolean doInBackground(String... params) {
        return request(params);
    }

    @Override
    protected void onPostExecute(Boolean bool) {
        notifyResult(bool);
    }
}
