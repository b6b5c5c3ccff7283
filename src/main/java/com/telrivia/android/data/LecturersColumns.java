package com.telrivia.android.data;

/**
 * Projection of the Lecturers table: _id and the columns the app reads.
 */
public final class LecturersColumns {

	public static final String[] columns = {
			"_id", "name", "title", "body", "url", "image", "smallimage", "area", "location",
			"date" };
}
