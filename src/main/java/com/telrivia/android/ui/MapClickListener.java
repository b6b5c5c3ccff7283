/*
 * On click, opens MyWebView in map mode on the url_expo preference URL, titled with the
 * exhibition-map string and carrying the partner's map target, so fragment.partner must be
 * non-null.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

import com.telrivia.android.R;
import com.telrivia.android.util.AppUtils;

class MapClickListener implements View.OnClickListener {
  final PartnerDetailFragment fragment;

  MapClickListener(PartnerDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent i = new Intent(fragment.getActivity().getApplicationContext(), MyWebView.class);
    i.putExtra("url", AppUtils.getPreference("url_expo", fragment.getActivity()));
    i.putExtra("title", fragment.getString(R.string.Exibition_map));
    i.putExtra("icon", android.R.drawable.ic_menu_mylocation);
    i.putExtra("isMap", true);
    i.putExtra("mapTarget", fragment.partner.getMapTarget());
    // NEW_TASK together with MULTIPLE_TASK starts the map in a new task on each click rather than
    // bringing an existing one forward.
    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    fragment.startActivity(i);
  }
}
