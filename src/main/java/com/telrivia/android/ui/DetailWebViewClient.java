package com.telrivia.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Opens a link tapped in a news detail body outside the app.
 */
class DetailWebViewClient extends WebViewClient {
	final NewDetailFragment fragment;

	DetailWebViewClient(NewDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		fragment.getActivity().startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		return true;
	}
}
