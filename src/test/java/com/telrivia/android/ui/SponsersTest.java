/*
 * After a full sync, opens the sponsors screen and reads its container's children as one line:
 * each TextView shows its text and any other child becomes a star. The expected string therefore
 * fixes the order of type headers and sponsor entries. The test then clicks two entries and checks
 * their browser intents, and finally presses Home to check that Up starts Congress and closes the
 * screen.
 */
package com.telrivia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrivia.android.AppTest;
import com.telrivia.android.R;
import com.telrivia.android.data.Sponsor;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The sponsors under a header per type, with their cursor closed, a sponsor's site, Up to Congress. */
public class SponsersTest extends AppTest {

	@Test
	public void sponsorsByTypeOpenTheirSitesAndUpLeadsToCongress() throws Exception {
		syncAll();
		List<Cursor> kept = keepCursors("Sponsors", Sponsor.SponsorsProvider.CONTENT_URI);
		Sponsers sponsers = Robolectric.buildActivity(Sponsers.class).setup().get();
		untilOpen(kept, 0);
		ViewGroup list = (ViewGroup) sponsers.findViewById(R.id.rel1);
		String rows = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			rows += list.getChildAt(i) instanceof TextView ? ((TextView) list.getChildAt(i)).getText() + " " : "* ";
		}
		assertEquals("Apoio * Ouro * Prata * * ", rows);

		// In "Apoio * Ouro * Prata * * " the children are 0 Apoio, 1 *, 2 Ouro, 3 *, 4 Prata, 5 *,
		// 6 *. Child 3 is therefore the entry under Ouro, and child 5, clicked below, is the first
		// under Prata.
		list.getChildAt(3).performClick();
		Intent browser = shadowOf(sponsers).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.sponsor-one.example", browser.getDataString());
		list.getChildAt(5).performClick();
		assertEquals("https://www.radiomar.example/", shadowOf(sponsers).getNextStartedActivity().getDataString());

		shadowOf(sponsers).clickMenuItem(android.R.id.home);
		Intent up = shadowOf(sponsers).getNextStartedActivity();
		assertEquals(Congress.class.getName(), up == null ? null : up.getComponent().getClassName());
		assertTrue(sponsers.isFinishing());
	}
}
