package com.telrivia.android.ui;

import android.view.View;

class NewListTrainingsListener implements View.OnClickListener {
    final NewListActivity activity;

    NewListTrainingsListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Rebuilds the action bar tabs with only the Training tab.
        activity.configureTabs(activity.getSupportActionBar(), true);
    }
}
