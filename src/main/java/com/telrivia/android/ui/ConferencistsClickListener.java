/*
 * Each click opens the searchable congress list set to show conferencists.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

/**
 * Opens CongressListsListActivity from the fragment, with extra "conferencists" set to "1".
 */
class ConferencistsClickListener implements View.OnClickListener {
    final Congress.DummySectionFragment fragment;

    ConferencistsClickListener(Congress.DummySectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View aView) {
        Intent intent = new Intent(fragment.getActivity().getApplicationContext(), CongressListsListActivity.class);
        // CongressListsListActivity compares this extra with "1" to pick the conferencists list
        // and its title.
        intent.putExtra("conferencists", "1");
        fragment.startActivity(intent);                
    }
}
