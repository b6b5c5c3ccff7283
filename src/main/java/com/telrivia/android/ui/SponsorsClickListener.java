/*
 * On click, starts the Sponsers activity from the fragment's application context with no extras,
 * so the fragment must still be attached to an activity.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

class SponsorsClickListener implements View.OnClickListener {
  final Congress.DummySectionFragment fragment;

  SponsorsClickListener(Congress.DummySectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(fragment.getActivity().getApplicationContext(), Sponsers.class);
    fragment.startActivity(i);
  }
}
