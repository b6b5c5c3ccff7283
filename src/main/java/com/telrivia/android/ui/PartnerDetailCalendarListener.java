/*
 * Click handler that adds the fragment's presentation to the device calendar under its name. The
 * event starts at the parsed rawDate, uses the presentation's location, and turns its HTML
 * description into plain text.
 */
package com.telrivia.android.ui;

import android.text.Html;
import android.view.View;

import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.DateUtils;

import java.util.Calendar;

class PartnerDetailCalendarListener implements View.OnClickListener {
    final PartnerDetailFragment fragment;

    PartnerDetailCalendarListener(PartnerDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Calendar startDate = DateUtils.parseDate(fragment.rawDate);
        // The event spans one hour: the end is the start plus 3,600,000 ms (1000*60*60).
        AppUtils.addCalendarEvent(fragment.getActivity().getApplicationContext(), fragment.presentation.getName(),
                startDate.getTimeInMillis(),
                startDate.getTimeInMillis() + 1000 * 60 * 60, Html
                        .fromHtml(fragment.presentation.getDescription()).toString(),
                fragment.presentation.getLocation(), false);

    }
}
