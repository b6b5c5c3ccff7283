package com.telrivia.android.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Internal memory-related utility methods.
 */
public final class MemoryUtil {

	/**
	 * Computes one eighth of the memory class available, in bytes.
	 * 
	 * @param context
	 * @return an eighth of the memory class bytes available
	 */
	final static int getCacheSize(final Context context) {
		final ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		final int result = activityManager.getMemoryClass();
		return 1024 * 1024 * result / 8;
	}
}
