package com.telrivia.android.data;

/**
 * Projection of the Sponsors table: _id and the columns the app reads.
 */
public final class SponsorsColumns {

	public static final String[] columns = { "_id", "url", "title", "image", "type" };
}
