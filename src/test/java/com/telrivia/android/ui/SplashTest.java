/*
 * Starts the splash screen with empty tables and waits until it finishes itself. It then checks
 * that the splash opened the news list, stored the program and sponsor addresses in preferences,
 * and filled the news, highlight and program tables with the row counts of the served data.
 */
package com.telrivia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telrivia.android.AppTest;
import com.telrivia.android.data.Highlight;
import com.telrivia.android.data.News;
import com.telrivia.android.data.Program;
import com.telrivia.android.util.AppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The start and first sync. */
public class SplashTest extends AppTest {

	@Test
	public void firstSyncFillsTheTablesAndOpensTheLists() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		// The first sync ends asynchronously, so the test polls isFinishing until the splash
		// closes instead of asserting at once.
		until(() -> splash.isFinishing());

		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(NewListActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
		assertTrue(AppUtils.getPreference("url_programa", context).endsWith("/congress/programa"));
		assertTrue(AppUtils.getPreference("url_patrocinadores", context).endsWith("/congress/patrocinadores"));
		assertEquals(3, count(News.NewsProvider.CONTENT_URI));
		assertEquals(3, count(Highlight.HighlightProvider.CONTENT_URI));
		assertEquals(5, count(Program.ProgramsProvider.CONTENT_URI));
	}
}
