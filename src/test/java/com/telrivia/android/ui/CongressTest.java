/*
 * Checks the Congress screen opened from the main screen's Congress button. In portrait its
 * ViewPager has two pages, CONGRESS and INFORMATION, each showing one of the two button groups,
 * and each button on the CONGRESS page starts its list screen, with or without a "1" extra. In
 * landscape a single page shows both groups. Pages are found through the fragment tags the pager
 * adapter gives them, and visible() reduces a page to a two-character string.
 */
package com.telrivia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telrivia.android.AppTest;
import com.telrivia.android.ProgramListActivity;
import com.telrivia.android.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Congress, its pages and the screen each CONGRESS button opens. */
public class CongressTest extends AppTest {

	@Test
	public void congressButtonOpensPagesWhoseButtonsOpenTheirScreens() throws Exception {
		NewListActivity list = Robolectric.buildActivity(NewListActivity.class).setup().get();
		// Congress is reached by a click on the main screen, and its intent is then used to build
		// the screen itself.
		click(list, "Congress");
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(Congress.class.getName(), next.getComponent().getClassName());

		Congress congress = Robolectric.buildActivity(Congress.class, next).setup().get();
		ViewPager pager = (ViewPager) congress.findViewById(R.id.pager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals("CONGRESS", pager.getAdapter().getPageTitle(0));
		assertEquals("INFORMATION", pager.getAdapter().getPageTitle(1));
		// The INFORMATION page shows only its own group ("01"), while the CONGRESS page below
		// shows only the CONGRESS group ("10").
		assertEquals("01", visible(page(congress, 1)));
		View page = page(congress, 0);
		assertEquals("10", visible(page));

		// Each row holds a button id, the activity it must start, and the extra key that must hold
		// "1", or null where the intent must carry no extras.
		Object[][] buttons = { { R.id.btnProgram, ProgramListActivity.class, null },
				{ R.id.btnConferencists, CongressListsListActivity.class, "conferencists" },
				{ R.id.btnPresentations, CongressListsListActivity.class, "presentations" },
				{ R.id.btnExhibitors, CongressListsListActivity.class, null },
				{ R.id.btnSponsors, Sponsers.class, null } };
		for (Object[] button : buttons) {
			page.findViewById((Integer) button[0]).performClick();
			next = shadowOf(congress).getNextStartedActivity();
			assertEquals(((Class<?>) button[1]).getName(), next.getComponent().getClassName());
			if (button[2] != null) {
				assertEquals("1", next.getStringExtra((String) button[2]));
			} else {
				// Null here means no extras bundle at all, not just a missing key.
				assertNull(next.getExtras());
			}
		}
	}

	/** Landscape holds both groups on a single page. */
	@Test
	@Config(qualifiers = "land")
	public void landscapeHasOnePageWithBothGroups() throws Exception {
		Congress congress = Robolectric.buildActivity(Congress.class).setup().get();
		assertEquals(1, ((ViewPager) congress.findViewById(R.id.pager)).getAdapter().getCount());
		// "11": both groups are visible on the single landscape page.
		assertEquals("11", visible(page(congress, 0)));
	}

	private static View page(Congress congress, int position) {
		// "android:switcher:<pager id>:<position>" is the tag the support library's
		// FragmentPagerAdapter gives each page fragment, so this finds the page's view without
		// going through the adapter.
		return congress.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
	}

	/** Which of the CONGRESS and INFORMATION groups show, as "1" or "0" each. */
	private static String visible(View page) {
		// The first character is the CONGRESS group, the second the INFORMATION group, so "10"
		// means only CONGRESS shows.
		return (page.findViewById(R.id.groupCongress).getVisibility() == View.VISIBLE ? "1" : "0")
				+ (page.findViewById(R.id.groupInformation).getVisibility() == View.VISIBLE ? "1" : "0");
	}
}
