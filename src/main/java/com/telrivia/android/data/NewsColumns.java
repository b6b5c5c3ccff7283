package com.telrivia.android.data;

/**
 * Projection of the News table, also used for single HighLights rows: _id and the columns the
 * app reads.
 */
public final class NewsColumns {

	public static final String[] columns = { "_id", "title", "body", "url", "image", "smallimage", "images" };
}
