/*
 * Click handler that adds the fragment's training to the device calendar. The event starts at the
 * parsed rawDate, uses the training's title and location, and turns its HTML description into
 * plain text.
 */
package com.telrivia.android.ui;

import android.text.Html;
import android.view.View;

import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.DateUtils;

import java.util.Calendar;

class NewDetailCalendarListener implements View.OnClickListener {
    final NewDetailFragment fragment;

    NewDetailCalendarListener(NewDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Calendar startDate = DateUtils.parseDate(fragment.rawDate);
        // The end time is the start plus 1000*60*60 ms, so an event starting at 10:00 ends at
        // 11:00.
        AppUtils.addCalendarEvent(fragment.getActivity().getApplicationContext(), fragment.training.getTitle(), startDate.getTimeInMillis(),
                startDate.getTimeInMillis() + 1000 * 60 * 60, Html
                        .fromHtml(fragment.training.getDescription()).toString(),
                fragment.training.getLocation(), false);
    }
}
