package com.telrivia.android.data;

/**
 * Projection of the Trainings table: _id and the columns the app reads.
 */
public final class TrainingsColumns {

	public static final String[] columns = {
			"_id", "title", "body", "url", "image", "smallimage", "images", "date", "location" };
}
