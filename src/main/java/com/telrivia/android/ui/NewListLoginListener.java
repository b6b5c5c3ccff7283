/*
 * Click handler on the new-list screen that starts the Login activity, with the same transition as
 * the Congress button.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

import com.telrivia.android.Login;

class NewListLoginListener implements View.OnClickListener {
    final NewListActivity activity;

    NewListLoginListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(),
                Login.class);
        activity.startActivity(intent);
        // An enter animation of 0 means none; the list screen slides out to the right.
        activity.overridePendingTransition(0, android.R.anim.slide_out_right);
    }
}
