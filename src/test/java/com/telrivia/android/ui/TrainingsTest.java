/*
 * After a full sync, switches the news list to trainings through the Trainings action and checks
 * its single tab and two rows. It opens each training's detail and presses its calendar button,
 * checking the calendar intent built from the first training and that the second one carries no
 * location. Switching back with News must restore the two tabs and three rows.
 */
package com.telrivia.android.ui;

import static com.telrivia.android.ui.NewsTest.open;
import static com.telrivia.android.ui.NewsTest.shown;
import static com.telrivia.android.ui.NewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.actionbarsherlock.app.ActionBar;
import com.telrivia.android.AppTest;
import com.telrivia.android.R;

import java.util.GregorianCalendar;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The trainings, their detail and the calendar event. */
public class TrainingsTest extends AppTest {

	/** "trainings" swaps in the trainings tab, "news" swaps back; the detail and the calendar. */
	@Test
	public void trainingsTabDetailAndCalendarEvent() throws Exception {
		syncAll();
		NewListActivity list = Robolectric.buildActivity(NewListActivity.class).setup().get();
		ActionBar bar = list.getSupportActionBar();
		click(list, "Trainings");
		assertEquals(1, bar.getTabCount());
		assertEquals("Training", bar.getTabAt(0).getText());
		assertEquals(2, shown(list));

		Activity detail = open(list, 0);
		assertEquals("Curso prático de endodontia", text(detail, R.id.detailTitle));
		assertEquals("Porto, Sala Douro - 09:00, March 14, 2026", text(detail, R.id.detailDate));
		detail.findViewById(R.id.calButton).performClick();
		// The calendar intent is read from the application's started activities, not the detail
		// activity's.
		Intent event = shadowOf((Application) context).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, event.getAction());
		assertEquals("vnd.android.cursor.item/event", event.getType());
		assertEquals("Curso prático de endodontia", event.getStringExtra("title"));
		long begin = event.getLongExtra("beginTime", 0);
		// Only whole seconds are compared, so begin's milliseconds are ignored. Month 2 is March,
		// since GregorianCalendar counts months from zero, which matches the 09:00, March 14, 2026
		// shown.
		assertEquals(new GregorianCalendar(2026, 2, 14, 9, 0).getTimeInMillis() / 1000, begin / 1000);
		// The event must last exactly one hour: endTime is begin plus 3,600,000 ms.
		assertEquals(begin + 3600000, event.getLongExtra("endTime", 0));
		assertEquals("Curso prático de um dia, com exercícios em modelos. Máximo de 20 participantes.",
				event.getStringExtra("description").trim());
		assertEquals("Porto, Sala Douro", event.getStringExtra("eventLocation"));

		detail = open(list, 1);
		assertEquals("18:00, May 20, 2026", text(detail, R.id.detailDate));
		detail.findViewById(R.id.calButton).performClick();
		// The second training's date line has no place before the time, and its event must carry
		// no eventLocation extra at all.
		assertNull(shadowOf((Application) context).getNextStartedActivity().getStringExtra("eventLocation"));

		click(list, "News");
		assertEquals(2, bar.getTabCount());
		assertEquals("Highlights", bar.getTabAt(0).getText());
		assertEquals(3, shown(list));
	}
}
