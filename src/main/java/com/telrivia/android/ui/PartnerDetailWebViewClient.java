package com.telrivia.android.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.telrivia.android.data.Partner;
import com.telrivia.android.data.PartnersColumns;

/**
 * Opens a link tapped in a partner detail body: an exhibitor page found in Partners opens that
 * exhibitor's detail, any other link opens outside the app.
 */
class PartnerDetailWebViewClient extends WebViewClient {
	final PartnerDetailFragment fragment;

	PartnerDetailWebViewClient(PartnerDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Activity activity = fragment.getActivity();
		String itemId = null;

		// Exhibitor urls are stored in their https form, as PartnerDetailFragment matches them.
		Cursor c = activity.getContentResolver().query(
				Partner.PartnersProvider.CONTENT_URI, PartnersColumns.columns,
				"url = ?", new String[] { url.replace("http:/", "https:/") }, null);
		if (c != null) {
			if (c.moveToFirst())
				itemId = c.getString(c.getColumnIndex("_id"));
			c.close();
		}

		if (itemId != null) {
			Intent i = new Intent(activity.getApplicationContext(), PartnerDetailActivity.class);
			i.putExtra("tag", "sponsor");
			i.putExtra("item_id", itemId);
			i.putExtra("sponsor_url", url);
			activity.startActivity(i);
		} else {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		}
		return true;
	}
}
