/*
 * Click handler on the new-list screen that starts the Congress activity.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

class NewListCongressListener implements View.OnClickListener {
    final NewListActivity activity;

    NewListCongressListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(
                activity.getApplicationContext(), Congress.class);
        
        activity.startActivity(intent);
        // An enter animation of 0 means none; the list screen slides out to the right.
        activity.overridePendingTransition(0, android.R.anim.slide_out_right);
    }
}
