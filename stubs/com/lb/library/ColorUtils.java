// Stand-in for the maker's utility library com.lb.library: pressed-state colour drawables.
package com.lb.library;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public final class ColorUtils {
	/** Normal colour, and pressedColor while pressed or selected. */
	public static Drawable createStateDrawable(int normalColor, int pressedColor) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
		drawable.addState(new int[]{android.R.attr.state_selected}, new ColorDrawable(pressedColor));
		drawable.addState(new int[0], new ColorDrawable(normalColor));
		return drawable;
	}

	public static Drawable createSelector(int normalColor, int pressedColor) {
		return createStateDrawable(normalColor, pressedColor);
	}
}
