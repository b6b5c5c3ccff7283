/*
 * On click, opens CongressListsListActivity with the extra "presentations" set to the text "1";
 * unlike the web-view listeners it passes no URL, title or icon.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

class PresentationsClickListener implements View.OnClickListener {
  final Congress.DummySectionFragment fragment;

  PresentationsClickListener(Congress.DummySectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(fragment.getActivity().getApplicationContext(), CongressListsListActivity.class);
    i.putExtra("presentations", "1");
    fragment.startActivity(i);
  }
}
