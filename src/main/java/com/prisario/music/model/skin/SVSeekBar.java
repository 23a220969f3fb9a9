package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/** Picks saturation and value of one hue: the left half runs white to the full colour, the right half on to black. */
public class SVSeekBar extends ColorSeekBar
{
	private final float[] hsv = { 0, 1, 1 };

	public SVSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setMax(200);
		setHue(0);
	}

	public void setHue(float hue)
	{
		hsv[0] = hue;
		track.setColors(new int[] { 0xffffffff, Color.HSVToColor(hsv), 0xff000000 });
	}

	public int getColor()
	{
		float f = getProgress() * 2F / getMax();
		return Color.HSVToColor(new float[] { hsv[0], Math.min(f, 1), Math.min(2 - f, 1) });
	}
}
