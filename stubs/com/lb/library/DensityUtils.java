// Stand-in for the maker's utility library com.lb.library: dp to pixels.
package com.lb.library;

import android.content.Context;

public final class DensityUtils {
	public static int dp2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
