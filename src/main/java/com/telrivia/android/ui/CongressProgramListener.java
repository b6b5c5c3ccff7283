/*
 * Click handler that opens ProgramListActivity from a Congress section fragment. It builds the
 * intent with the application context of the fragment's activity and starts it through the
 * fragment itself.
 */
package com.telrivia.android.ui;

import android.content.Intent;
import android.view.View;

import com.telrivia.android.ProgramListActivity;

class CongressProgramListener implements View.OnClickListener {
    final Congress.DummySectionFragment fragment;

    CongressProgramListener(Congress.DummySectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View aView) {
        Intent intent = new Intent(
                fragment.getActivity().getApplicationContext(),
                ProgramListActivity.class);

        fragment.startActivity(intent);
    }
}
