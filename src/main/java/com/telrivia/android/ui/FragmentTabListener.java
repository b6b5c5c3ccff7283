package com.telrivia.android.ui;

import android.support.v4.app.FragmentTransaction;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.TabListener;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.app.SherlockListFragment;
import com.telrivia.android.R;

/**
 * Creates the tab's fragment on first selection, then attaches and detaches that same instance as
 * the tab is selected and unselected.
 */
public class FragmentTabListener implements TabListener {
    private SherlockListFragment fragment;
    private final SherlockFragmentActivity activity;
    private final String tag;
    private final Class fragmentClass;

    public FragmentTabListener(SherlockFragmentActivity activity, String tag, Class fragmentClass) {
        this.activity = activity;
        this.tag = tag;
        this.fragmentClass = fragmentClass;
    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // User selected the already selected tab. Usually do nothing.
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Check if the fragment is already initialized
        if (fragment == null) {
            // If not, instantiate and add it to the activity
            String name = fragmentClass.getName();
            // Built from the class name, so fragmentClass must extend SherlockListFragment or the
            // cast fails. It goes into R.id.new_list under the tab's tag.
            fragment = (SherlockListFragment) SherlockListFragment.instantiate(activity, name);
            ft.add(R.id.new_list, fragment, tag);
        } else {
            // If it exists, simply attach it in order to show it
            ft.attach(fragment);
        }
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
        // Detaching rather than removing keeps the fragment instance for the next attach.
        if (fragment != null) {
            // Detach the fragment, because another one is being attached
            ft.detach(fragment);
        }
    }
}
