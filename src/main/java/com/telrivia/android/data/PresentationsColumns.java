package com.telrivia.android.data;

/**
 * Projection of the Presentations table: _id and the columns the app reads.
 */
public final class PresentationsColumns {

	public static final String[] columns = {
			"_id", "name", "body", "url", "area", "location", "date" };
}
