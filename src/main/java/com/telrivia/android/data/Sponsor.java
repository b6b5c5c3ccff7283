package com.telrivia.android.data;

import android.net.Uri;

/**
 * A sponsor; holds only the provider of the Sponsors table.
 */
public class Sponsor {

	/**
	 * Provider of the Sponsors table.
	 */
	public static class SponsorsProvider extends TableProvider {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.sponsors/Sponsors");

		public SponsorsProvider() {
			super("Sponsors", CONTENT_URI);
		}
	}
}
