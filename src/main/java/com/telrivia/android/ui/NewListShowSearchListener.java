package com.telrivia.android.ui;

import android.view.View;

class NewListShowSearchListener implements View.OnClickListener {
    final NewListActivity activity;

    NewListShowSearchListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the action bar tabs with the search shown.
        activity.configureTabs(activity.getSupportActionBar(), true);
    }
}
