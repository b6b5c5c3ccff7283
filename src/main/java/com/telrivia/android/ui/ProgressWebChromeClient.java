/*
 * Forwards page load progress, 0 to 100, to MyWebView's static progressBar, and skips the update
 * while that bar is null.
 */
package com.telrivia.android.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressWebChromeClient extends WebChromeClient {
    final MyWebView webView;

    ProgressWebChromeClient(MyWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (MyWebView.progressBar != null) {
            MyWebView.progressBar.setProgress(newProgress);
        }
    }
}
