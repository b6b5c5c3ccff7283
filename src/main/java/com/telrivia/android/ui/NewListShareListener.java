/*
 * Refreshes the share action's intent each time a share target is picked, by asking the activity's
 * createShareIntent for a new one.
 */
package com.telrivia.android.ui;

import android.content.Intent;

import com.actionbarsherlock.widget.ShareActionProvider;
import com.actionbarsherlock.widget.ShareActionProvider.OnShareTargetSelectedListener;

class NewListShareListener implements OnShareTargetSelectedListener {
    final NewListActivity activity;

    NewListShareListener(NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onShareTargetSelected(ShareActionProvider source,
            android.content.Intent intent) {
        Intent shareIntent = activity.createShareIntent();
                        
        // When there is an intent, it is set on the activity's shareProvider and false is
        // returned. When createShareIntent gives null, the provider keeps its old intent and true
        // is returned.
        if (shareIntent != null) {
            activity.shareProvider.setShareIntent(shareIntent);
            return false;
        }
        return true;
    }
}
