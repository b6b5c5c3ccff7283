/*
 * Reads the fragment's rawDate and presentation at click time and passes them to
 * AppUtils.addCalendarEvent, so presentation must be set before any click.
 */
package com.telrivia.android.ui;

import android.text.Html;
import android.view.View;

import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.DateUtils;

import java.util.Calendar;

class AddToCalendarClickListener implements View.OnClickListener {
  final PartnerDetailFragment fragment;

  AddToCalendarClickListener(PartnerDetailFragment fragment) {
    this.fragment = fragment;
  }

  // Adds a one-hour calendar event starting at the item's date
  @Override
  public void onClick(View v) {
    Calendar date = DateUtils.parseDate(fragment.rawDate);
    // The end time is the start plus 3,600,000 ms, so 09:00 ends at 10:00; the HTML description is
    // reduced to plain text first.
    AppUtils.addCalendarEvent(fragment.getActivity().getApplicationContext(), fragment.presentation.getBody(), date.getTimeInMillis(), 3600000 + date.getTimeInMillis(), Html.fromHtml(fragment.presentation.getDescription()).toString(), fragment.presentation.getLocation(), false);
  }
}
