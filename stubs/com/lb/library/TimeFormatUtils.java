// Stand-in for the maker's utility library com.lb.library: time formatting.
package com.lb.library;

import java.util.Locale;

public final class TimeFormatUtils {
	/** Milliseconds as mm:ss, e.g. 185000 gives "03:05". */
	public static String formatDuration(long millis) {
		long seconds = millis / 1000;
		return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
	}
}
