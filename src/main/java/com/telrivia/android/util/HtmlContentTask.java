/*
 * Builds a pair of base URL and HTML on a background thread and hands it on the main thread to a
 * weakly held ResultCallback. With useCache it serves the exhibitor map HTML kept in the "mapa"
 * preference, seeding it from the mapa.html asset on first use and optionally injecting script
 * that shows only the links of one map class. Without useCache, RemoteFetcher loads JSON from the
 * constructor URL, and the task picks page content, the exhibitor map, a login page or an error
 * page from the keys present.
 */
package com.telrivia.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;

import com.telrivia.android.R;
import com.telrivia.android.ui.ResultCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HtmlContentTask extends AsyncTask<String, Void, Pair> {
    private WeakReference<ResultCallback> viewRef = null;
    private String url;
    Context context = null;

    private Boolean useCache;
    private String mapClass = null;

    public HtmlContentTask(ResultCallback callback, final Context context, String url, Boolean useCache, String mapClass) {
        viewRef = new WeakReference<ResultCallback>(callback);
        this.context = context;
        this.url = url;
        this.useCache = useCache;
        this.mapClass = mapClass;
    }

    protected Pair loadContent(String... url) {
        Pair result = new Pair();
        // This path never contacts the server; its content comes from preferences or assets.
        if (useCache) {
            SharedPreferences prefs = PreferenceManager
                    .getDefaultSharedPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            result.second = prefs.getString("mapa", "");
            if (result.second.equals("")) { // no cached map
                // This error page is used only if mapa.html cannot be read, and its no-connection
                // heading appears only when the device is offline.
                String noContent = "<!-- ERROR -->"
                        + "<H1>" + context.getString(R.string.No_connection) + "</H1>";
                if (AppUtils.isNetworkAvailable(context)) {
                    noContent = "";
                }
                noContent += "<!-- ERROR -->" + "<h2>"
                        + context.getString(R.string.Unavailable_content) + ",<br/>"
                        + context.getString(R.string.Please_try_again_later) + ".</h2>";
                try {
                    InputStream is = context.getAssets().open("mapa.html");
                    Reader reader = new InputStreamReader(is, "UTF-8");
                    char[] buffer = new char[8192];
                    StringBuffer out = new StringBuffer();
                    int read;
                    while ((read = reader.read(buffer, 0, buffer.length)) > 0) {
                        out.append(buffer, 0, read);
                    }
                    reader.close();
                    noContent = out.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                result.second = noContent;
                // Whatever was produced is stored, asset or error page alike, so later calls skip
                // this seeding even when the stored value is the error page.
                editor.putString("mapa", noContent);
                editor.commit();
            }
            if (mapClass != null) {
                // Splices jQuery and a style in before "</head>": they hide every a.map_images
                // link and then show those with class mapClass, so for mapClass "hall2" only the
                // a.hall2 links stay visible. The HTML must contain "</head>", because indexOf
                // returning -1 makes substring throw.
                result.second = result.second.substring(0,
                        result.second.indexOf("</head>"))
                        + "<script src='file:///android_asset/jquery-1.8.2.min.js'></script>\n"
                        + "<style>a.map_images {display:none} body.template-omdexhibitorfolder_view table.exhibitors-list td a { display: none;}</style>\n"
                        + "<script>$(document).ready(function() {"
                        + "$('a.map_images').each(function(){$(this).hide();});\n" // hide all
                        + "$('a." + mapClass
                        + "').each(function(){$(this).show();});"
                        + "});</script>\n"
                        + result.second.substring(result.second
                        .indexOf("</head>"));
            }
            result.first = AppUtils.mapUrl;
        } else {
            RemoteFetcher fetcher = new RemoteFetcher(null, this.url, context);
            JSONObject response = fetcher.fetchWithSavedCredentials();
            if (response != null) {
                // Keys are checked in this order: body with url, or mapa_expositores; then body
                // with title, treated as a login page; anything else gives a no-content error.
                // Within the first case, body takes precedence whenever it is present.
                if ((response.has("body") && response.has("url"))
                        || response.has("mapa_expositores")) {
                    try {
                        if (response.has("body")) {
                            result.second = response.getString("body");
                            result.first = response.getString("url");
                        } else {
                            result.second = response
                                    .getString("mapa_expositores");
                            result.first = AppUtils.exhibitorsUrl;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (response.has("body") && response.has("title")) { // login
                    try {
                        result.second = response.getString("body");
                        result.first = "https://www.congress-app.example/login_form";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    result.second = "<!-- ERROR -->"
                            + "<H1>" + context.getString(R.string.No_content) + "</H1>"
                            + "<h2>" + context.getString(R.string.Please_try_again_later) + "</h2>";
                }
            } else {
                // A null response means the fetch failed; the no-connection heading is added only
                // when the device is offline.
                result.second = "";
                if(!AppUtils.isNetworkAvailable(context))
                    result.second = "<!-- ERROR -->"
                            + "<H1>" + context.getString(R.string.No_connection) + "</H1>";
                result.second += "<!-- ERROR -->"
                        + "<h2>" + context.getString(R.string.Unavailable_content)
                        + ",<br/>" + context.getString(R.string.Please_try_again_later) + ".</h2>";
            }

            // Falls back to the site root, then adds a trailing slash so relative links resolve
            // under the page, turning ".../page" into ".../page/". The cached-map branch does not
            // get this adjustment.
            if (result.first == null)
                result.first = "http://www.congress-app.example/";

            if (!result.first.endsWith("/"))
                result.first += "/";
        }
        return result;
    }

    /**
     * The result is dropped without notice when the callback has been garbage collected.
     */
    protected void deliverResult(Pair result) {
        if ((viewRef == null) || (viewRef.get() == null)) {
        } else {
            viewRef.get().onResult(result);
        }
    }

    @Override
    protected Pair doInBackground(String... params) {
        return loadContent(params);
    }

    @Override
    protected void onPostExecute(Pair pair) {
        deliverResult(pair);
    }
}
