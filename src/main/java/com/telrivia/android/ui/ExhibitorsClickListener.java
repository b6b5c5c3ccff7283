/*
 * Click handler for a Congress.DummySectionFragment button: it builds an intent for
 * CongressListsListActivity from the application context and starts it through the fragment.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

class ExhibitorsClickListener implements View.OnClickListener {
  final Congress.DummySectionFragment fragment;

  ExhibitorsClickListener(Congress.DummySectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // With neither extra set, the list activity shows the exhibitors.
    Intent i = new Intent(fragment.getActivity().getApplicationContext(), CongressListsListActivity.class);
    fragment.startActivity(i);
  }
}
