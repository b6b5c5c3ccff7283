/*
 * Tests the Preferences screen, opened from the main screen's action bar menu. The version row
 * starts a full background update, and a second tap while it runs only reports it; when it ends,
 * each provider holds the stub counts and the exhibition map is stored. Turning notifications off
 * and then leaving the screen cancels the running DataSyncTask, clears AppUtils.cache and removes
 * the scheduled alarm. tap() drains the main looper first so the preference list has rows to
 * click.
 */
package com.telrivia.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.Menu;
import android.widget.ActionMenuView;
import android.widget.ListView;

import com.telrivia.android.AppTest;
import com.telrivia.android.R;
import com.telrivia.android.data.Lecturer;
import com.telrivia.android.data.Partner;
import com.telrivia.android.data.Presentation;
import com.telrivia.android.data.Sponsor;
import com.telrivia.android.data.Training;
import com.telrivia.android.util.AlarmScheduler;
import com.telrivia.android.util.AppUtils;
import com.telrivia.android.util.BackgroundUpdateTest;
import com.telrivia.android.util.DataSyncTask;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The screen from the main screen's menu, the version tap's update, and leaving the screen with notifications off. */
public class PreferencesTest extends AppTest {

	/** Taps the screen's row at pos (0 version, 1 notifications) as the list would. */
	private static void tap(Preferences screen, int pos) {
		// Idling first lets the preference list fill its adapter before a row is built.
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = screen.getListView();
		// Position is also passed as the id, matching how the list would report a click on that
		// row.
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
	}

	@Test
	public void versionTapRunsTheFullUpdateOnce() throws Exception {
		new DataSyncTask(null, context, false).execute(new String[0]);
		// A first sync runs to the end before the screen opens, so the version tap starts a
		// second, full one.
		until(() -> AppUtils.cache == null);
		// The main screen's settings item, in the action bar's menu, and its button open the screen.
		NewListActivity list = Robolectric.buildActivity(NewListActivity.class).setup().get();
		// The menu is reached through the ActionMenuView in the window, found by NewsTest.find's
		// depth-first search.
		Menu menu = ((ActionMenuView) NewsTest.find(list.getWindow().getDecorView(), v -> v instanceof ActionMenuView)).getMenu();
		// Clicking the item's action view and then selecting the item must each start Preferences.
		menu.findItem(R.id.itemPref).getActionView().performClick();
		assertEquals(Preferences.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		menu.performIdentifierAction(R.id.itemPref, 0);
		Intent opened = shadowOf(list).getNextStartedActivity();
		assertEquals(Preferences.class.getName(), opened.getComponent().getClassName());
		Preferences screen = Robolectric.buildActivity(Preferences.class, opened).setup().get();

		tap(screen, 0);
		assertEquals("Background update started...", ShadowToast.getTextOfLatestToast());
		// The second tap comes while the first update still runs, so it only shows the running
		// message.
		tap(screen, 0);
		assertEquals("Update already running...", ShadowToast.getTextOfLatestToast());
		// Both must be null: currentSync once the update has ended, cache once it is cleared.
		until(() -> AppUtils.currentSync == null && AppUtils.cache == null);

		// Counts expected from the stub data: four sponsors, three each of presentations,
		// lecturers and partners, two trainings.
		assertEquals(4, count(Sponsor.SponsorsProvider.CONTENT_URI));
		assertEquals(3, count(Presentation.PresentationsProvider.CONTENT_URI));
		assertEquals(3, count(Lecturer.LecturersProvider.CONTENT_URI));
		assertEquals(3, count(Partner.PartnersProvider.CONTENT_URI));
		assertEquals(2, count(Training.TrainingsProvider.CONTENT_URI));
		assertTrue(AppUtils.getPreference("mapa", context).contains("Mapa da exposi"));
	}

	@Test
	public void leavingWithNotificationsOffCancelsTheRunningSyncAndTheAlarm() throws Exception {
		// The network is switched on first, so the sync below has a connection.
		BackgroundUpdateTest.network(context, true);
		// An alarm is scheduled here so that leaving the screen has one to cancel.
		AlarmScheduler.scheduleUpdates(context, 5);
		ActivityController<Preferences> screen = Robolectric.buildActivity(Preferences.class).setup();
		// Row 1 is the notifications switch; it starts on, so this tap turns it off.
		tap(screen.get(), 1);
		DataSyncTask sync = new DataSyncTask(null, context, false);
		sync.execute(new String[0]);
		// pause() then stop() is the lifecycle of leaving the screen, which triggers the
		// cancellation.
		screen.pause().stop();

		assertTrue(sync.isCancelled());
		assertNull(AppUtils.cache);
		assertNull(shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm());
		// The cancelled task still runs to FINISHED, and the test waits for it before ending.
		until(() -> sync.getStatus() == AsyncTask.Status.FINISHED);
	}
}
