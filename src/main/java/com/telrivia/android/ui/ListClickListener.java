package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

class ListClickListener implements View.OnClickListener {
  final Congress.DummySectionFragment fragment;

  ListClickListener(Congress.DummySectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    // No "presentations" extra is set, unlike the presentations listener.
    Intent i = new Intent(fragment.getActivity().getApplicationContext(), CongressListsListActivity.class);
    fragment.startActivity(i);
  }
}
