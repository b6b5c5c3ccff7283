/*
 * Click handler for a NewDetailFragment button. It reads the fragment's url field only at click
 * time, so it opens whatever link the fragment holds then.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the shown item's link outside the app.
 */
class OriginalArticleListener implements View.OnClickListener {
    final NewDetailFragment fragment;

    OriginalArticleListener(NewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fragment.url)));
    }
}
