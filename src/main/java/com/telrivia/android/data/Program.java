package com.telrivia.android.data;

import android.net.Uri;

/**
 * A program session; holds only the provider of the Programs table.
 */
public class Program {

	/**
	 * Provider of the Programs table.
	 */
	public static class ProgramsProvider extends TableProvider {

		public static final Uri CONTENT_URI = Uri
				.parse("content://com.telrivia.android.programs/Programs");

		public ProgramsProvider() {
			super("Programs", CONTENT_URI);
		}
	}
}
