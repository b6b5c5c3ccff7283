/*
 * Menu-item handler that only shows a short placeholder toast where search would go.
 */
package com.telrivia.android.ui;

import android.content.Context;
import android.widget.Toast;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class SearchPlaceholderListener implements OnMenuItemClickListener {
    final Context context;

    SearchPlaceholderListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Toast.makeText(context, "PUT SEARCH HERE!", Toast.LENGTH_SHORT)
                .show();

        // Returning false leaves the click unconsumed, so normal menu handling continues.
        return false;
    }
}
