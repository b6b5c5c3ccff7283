/*
 * On click, opens MyWebView on the URL from the url_contactos preference, titled with the clicked
 * view's tag and showing the contacts icon; needs the fragment attached to an activity.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

import com.telrivia.android.R;
import com.telrivia.android.util.AppUtils;

class ContactsClickListener implements View.OnClickListener {
  final Congress.DummySectionFragment fragment;

  ContactsClickListener(Congress.DummySectionFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(fragment.getActivity().getApplicationContext(), MyWebView.class);
    i.putExtra("url", AppUtils.getPreference("url_contactos", fragment.getActivity()));
    // A null tag becomes the title "null" through string concatenation rather than failing.
    i.putExtra("title", "" + v.getTag());
    i.putExtra("icon", R.drawable.l_contacts_w);
    fragment.startActivity(i);
  }
}
