package com.telrivia.android.data;

/**
 * Projection of the Partners table: _id and the columns the app reads.
 */
public final class PartnersColumns {

	public static final String[] columns = { "_id", "url", "title", "image", "body", "item_id" };
}
