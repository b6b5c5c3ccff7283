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
    // The icon is a literal resource id, unlike the R.drawable ids passed by the other listeners.
    i.putExtra("icon", 17301575);
    i.putExtra("isMap", true);
    i.putExtra("mapTarget", fragment.partner.getMapTarget());
    // setFlags replaces every flag on the intent rather than adding to them.
    i.setFlags(402653184);
    fragment.startActivity(i);
  }
}
