/*
 * Seek bar whose progress, 0 to 360, is a hue, drawn over seven fully saturated colours.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Picks a hue, 0 to 360 degrees, over a rainbow. */
public class HueSeekBar extends ColorSeekBar
{
	public HueSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setMax(360);
		int[] colors = new int[7];
		float[] hsv = { 0, 1, 1 };
		for (int i = 0; i < colors.length; i++)
		{
			// Stops every 60 degrees from 0 to 360, so the track ends on the red it starts with.
			hsv[0] = i * 60;
			colors[i] = Color.HSVToColor(hsv);
		}
		track.setColors(colors);
	}

	public float getHue()
	{
		// With max 360 this is the progress itself, e.g. 180 gives 180 degrees.
		return getProgress() * 360F / getMax();
	}
}
