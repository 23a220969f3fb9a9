// Stand-in for the maker's utility library com.lb.library: screen size and orientation.
package com.lb.library;

import android.content.Context;

public final class ScreenUtils {
	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static boolean isLandscape(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels > context.getResources().getDisplayMetrics().heightPixels;
	}
}
