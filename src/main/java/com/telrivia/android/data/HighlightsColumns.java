package com.telrivia.android.data;

/**
 * Projection of the HighLights table: _id and the columns the app reads.
 */
public final class HighlightsColumns {

	public static final String[] columns = {
			"_id", "title", "body", "url", "image", "smallimage", "images", "date" };
}
