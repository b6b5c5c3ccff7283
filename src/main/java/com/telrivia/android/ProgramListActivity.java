package com.telrivia.android;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.telrivia.android.data.Program;
import com.telrivia.android.ui.HorizontalListView;
import com.telrivia.android.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The congress program: its days in a row on top, the sessions of the chosen day below. The first
 * day is chosen on start.
 */
public class ProgramListActivity extends SherlockActivity
		implements AdapterView.OnItemClickListener, SimpleCursorAdapter.ViewBinder {

	/**
	 * The "day" values, in the order of the labels shown.
	 */
	private final List<Integer> days = new ArrayList<Integer>();

	private SimpleCursorAdapter sessions;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_program_list);

		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setTitle(R.string.Congress);

		// Sorted by day and date, the first row of each day holds its earliest date.
		List<String> labels = new ArrayList<String>();
		Cursor c = getContentResolver().query(Program.ProgramsProvider.CONTENT_URI,
				new String[] { "_id", "day", "date" }, null, null, "day, date");
		if (c != null) {
			while (c.moveToNext()) {
				int day = c.getInt(c.getColumnIndex("day"));
				if (days.contains(day)) {
					continue;
				}
				String date = c.getString(c.getColumnIndex("date"));
				String label = date == null ? "" : AppUtils.formatDate(date, this, true).trim();
				days.add(day);
				labels.add(label.length() > 0 ? label : "Day " + day);
			}
			c.close();
		}

		HorizontalListView dayList = (HorizontalListView) findViewById(R.id.program_days);
		dayList.setAdapter(new ArrayAdapter<String>(this, R.layout.program_day_item,
				R.id.program_day_label, labels));
		dayList.setOnItemClickListener(this);

		sessions = new SimpleCursorAdapter(this, R.layout.program_list_item, null,
				new String[] { "title", "date", "room" },
				new int[] { R.id.program_title, R.id.program_time, R.id.program_room }, 0);
		sessions.setViewBinder(this);
		((ListView) findViewById(R.id.program_list)).setAdapter(sessions);

		if (!days.isEmpty()) {
			showDay(days.get(0));
		}
	}

	/**
	 * Lists the sessions of the given day by time; the previous day's cursor is closed.
	 */
	void showDay(int day) {
		Cursor c = getContentResolver().query(Program.ProgramsProvider.CONTENT_URI,
				new String[] { "_id", "title", "date", "room", "location" }, "day = ?",
				new String[] { String.valueOf(day) }, "date");
		sessions.changeCursor(c);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		showDay(days.get(position));
	}

	/**
	 * Shows the time of "date" (its "HH:mm" part) and the room followed by the location.
	 */
	@Override
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		if (view.getId() == R.id.program_time) {
			String date = cursor.getString(columnIndex);
			((TextView) view).setText(date != null && date.length() >= 16 ? date.substring(11, 16) : "");
			return true;
		}
		if (view.getId() == R.id.program_room) {
			String room = cursor.getString(columnIndex);
			String location = cursor.getString(cursor.getColumnIndex("location"));
			String text = room == null ? "" : room;
			if (location != null && location.length() > 0) {
				text = text.length() > 0 ? text + " - " + location : location;
			}
			((TextView) view).setText(text);
			return true;
		}
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		sessions.changeCursor(null);
		super.onDestroy();
	}
}
