package com.telrivia.android.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.text.InputType;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.telrivia.android.R;

public final class SearchMenuHelper {
    /**
     * Sets up and returns the actionbar search view, or null when it is not
     * available; the menu item then only shows a placeholder message.
     */
    @SuppressLint("NewApi")
    public static SearchView setupSearchMenu(Menu menu, Context context) {
        MenuItem searchItem = menu.findItem(R.id.menu_search);

        // From API 5, the item is always shown in the action bar and its action view is used as
        // the search view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {

            searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            final SearchView searchView = (SearchView) searchItem.getActionView();

            if (searchView != null) {
                // Plain text input with the person-name variation.
                searchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
                return searchView;
            } else {
                // With no action view the item is hidden. Control then falls through to the
                // placeholder listener and null.
                searchItem.setVisible(false);
            }
        }

        searchItem.setOnMenuItemClickListener(new SearchPlaceholderListener(context));

        return null;
    }
}
