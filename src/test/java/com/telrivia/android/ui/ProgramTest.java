/*
 * Drives the program screen under Robolectric after a full sync. It first checks the row of days
 * and the first day's sessions. It then taps the second day with a synthetic press and release,
 * and checks that the session list now shows that day's rows, reading title, time and room back
 * through the text helper.
 */
package com.telrivia.android.ui;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telrivia.android.AppTest;
import com.telrivia.android.ProgramListActivity;
import com.telrivia.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The program's days in a row, the first day's sessions, then those of the day tapped. */
public class ProgramTest extends AppTest {

	@Test
	public void daysInARowAndTheSessionsOfTheDayTapped() throws Exception {
		// The activity is built only after syncAll, so its lists are filled from the synced rows.
		syncAll();
		ProgramListActivity program = Robolectric.buildActivity(ProgramListActivity.class).setup().visible().get();
		HorizontalListView days = (HorizontalListView) program.findViewById(R.id.program_days);
		ListView sessions = (ListView) program.findViewById(R.id.program_list);
		assertEquals(3, days.getChildCount());
		assertEquals("14", ((TextView) days.getChildAt(2)).getText().toString());
		assertEquals(2, sessions.getAdapter().getCount());
		assertEquals("Sessão de abertura", text(sessions, 0, R.id.program_title));

		View day2 = days.getChildAt(1);
		// The tap lands at the horizontal centre of the second day's child, so it falls inside
		// that view whatever its width; y is a fixed 10.
		float x = (day2.getLeft() + day2.getRight()) / 2f;
		days.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
		// The release comes 50 ms after the press at the same point, which makes a tap rather than
		// a move.
		days.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, 10, 0));
		assertEquals(2, sessions.getAdapter().getCount());
		assertEquals("Ortodontia com alinhadores", text(sessions, 0, R.id.program_title));
		assertEquals("10:00", text(sessions, 0, R.id.program_time));
		assertEquals("Auditório 1 - Centro de Congressos da Ribeira", text(sessions, 0, R.id.program_room));
		assertEquals("Mesa-redonda: a clínica do futuro", text(sessions, 1, R.id.program_title));
	}

	/**
	 * Builds a fresh row from the adapter, with a null convertView, instead of reading the list's
	 * children, so the check does not depend on which rows are laid out.
	 */
	private static String text(ListView list, int position, int id) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
