package com.telrivia.android.data;

import android.content.Context;
import android.database.Cursor;

/**
 * List adapter for highlights and trainings; it binds rows exactly as NewsCursorAdapter does.
 */
public class HighlightsCursorAdapter extends NewsCursorAdapter {

	public HighlightsCursorAdapter(Context context, int layout, Cursor c,
			String[] from, int[] to, int flags) {
		super(context, layout, c, from, to, flags);
	}
}
