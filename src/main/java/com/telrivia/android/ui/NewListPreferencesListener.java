/*
 * Click handler on the new-list screen that opens the Preferences activity from the application
 * context, with the platform's default transition.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

class NewListPreferencesListener implements View.OnClickListener {
    final NewListActivity activity;

    NewListPreferencesListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                activity.getApplicationContext(), Preferences.class);
        activity.startActivity(intent);                     
    }
}
