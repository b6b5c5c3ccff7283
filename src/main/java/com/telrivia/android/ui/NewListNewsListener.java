package com.telrivia.android.ui;

import android.view.View;

class NewListNewsListener implements View.OnClickListener {
    final NewListActivity activity;

    NewListNewsListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the action bar tabs with the Highlights and News tabs.
        activity.configureTabs(activity.getSupportActionBar(), false);
    }
}
