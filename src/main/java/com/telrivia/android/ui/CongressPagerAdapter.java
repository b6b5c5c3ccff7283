/*
 * Supplies the Congress screen's pager pages by building a fresh section fragment in getItem and
 * naming it in getPageTitle from the Congress activity's strings. The page count follows the
 * device orientation, so in landscape only position 0 and its Congress title are reached.
 */
package com.telrivia.android.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.actionbarsherlock.app.SherlockFragment;
import com.telrivia.android.R;

/**
 * Every page is a new Congress.DummySectionFragment that is told its section number.
 */
public class CongressPagerAdapter extends FragmentPagerAdapter {
  final Congress congress;

  public CongressPagerAdapter(Congress congress, FragmentManager fm) {
    super(fm);
    this.congress = congress;
  }

  public SherlockFragment createFragment(int i) {
    SherlockFragment fragment = new Congress.DummySectionFragment();
    Bundle args = new Bundle();
    // Section numbers are 1-based: position 0 becomes section 1 and position 1 becomes section 2.
    args.putInt("section_number", i + 1);
    fragment.setArguments(args);
    return fragment;
  }

  // Landscape shows a single page, portrait shows two
  @Override
  public int getCount() {
    // The count is read from the current configuration on every call, not cached, so after a
    // rotation the next call returns the new count.
    return congress.getApplicationContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 1 : 2;
  }

  @Override
  public Fragment getItem(int i) {
    return createFragment(i);
  }

  @Override
  public CharSequence getPageTitle(int i) {
    String title;
    switch (i) {
      case 0:
        title = congress.getString(R.string.Congress).toUpperCase();
        break;
      case 1:
        title = congress.getString(R.string.Information).toUpperCase();
        break;
      // Positions past 1 get a null title; getCount never exceeds 2, so the count never leads the
      // pager to them.
      default:
        title = null;
        break;
    }
    return title;
  }
}
