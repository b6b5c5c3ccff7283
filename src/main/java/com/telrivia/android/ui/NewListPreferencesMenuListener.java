/*
 * Menu-item handler on the new-list screen that opens the Preferences activity, the menu
 * counterpart of the preferences button listener.
 */
package com.telrivia.android.ui;

import android.content.Intent;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

class NewListPreferencesMenuListener implements OnMenuItemClickListener {
    final NewListActivity activity;

    NewListPreferencesMenuListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Intent intent = new Intent(
                activity.getApplicationContext(), Preferences.class);
        
        activity.startActivity(intent);
        
        // Returning true marks the click as handled, so no further handling runs for it.
        return true;
    }
}
