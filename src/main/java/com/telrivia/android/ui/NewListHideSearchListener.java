package com.telrivia.android.ui;

import android.view.View;

class NewListHideSearchListener implements View.OnClickListener {
    final NewListActivity activity;

    NewListHideSearchListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the action bar tabs with the search hidden.
        activity.configureTabs(activity.getSupportActionBar(), false);
    }
}
