package com.prisario.music.activity.fragment;

import android.view.MotionEvent;
import android.view.View;

/** Touches on the colour screen's free area stay there; a tap goes back from the picker to the colour list. */
final class ColorTouchListener implements View.OnTouchListener
{
	private final ColorThemeFragment fragment;

	ColorTouchListener(ColorThemeFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			fragment.onClick(v);
		}
		return true;
	}
}
