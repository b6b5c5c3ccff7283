/*
 * Click handler that opens a sponsor's web address in a browser, through an ACTION_VIEW intent
 * started from the Sponsers activity.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class SponsorLinkListener implements View.OnClickListener {
    final Sponsers sponsers;
    final String url;

    SponsorLinkListener(Sponsers sponsers, String url) {
        this.sponsers = sponsers;
        this.url = url;
    }

    @Override
    public void onClick(View v) {
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW);
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            launchBrowser.setData(Uri.parse("http://".concat(url)));
        } else {
            launchBrowser.setData(Uri.parse(url));
        }
        sponsers.startActivity(launchBrowser);
    }
}
