/*
 * Base for the colour seek bars: it draws the shared gradient track that subclasses recolour,
 * listens to its own changes and passes only changes the user made to one ColorChangeListener.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/** A seek bar over a colour gradient; a drag by the user reports to its ColorChangeListener. */
public abstract class ColorSeekBar extends SeekBar implements SeekBar.OnSeekBarChangeListener
{
	protected final GradientDrawable track = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[] { 0, 0 });
	private ColorChangeListener listener;

	public ColorSeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setProgressDrawable(track);
		// The bar is its own listener, so a later setOnSeekBarChangeListener by a caller would
		// replace it and stop the colour reports.
		setOnSeekBarChangeListener(this);
	}

	public void setOnColorChangeListener(ColorChangeListener listener)
	{
		this.listener = listener;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress set from code is not reported; setOnColorChangeListener must be called before
		// the user can drag, as listener is used without a null check.
		if (fromUser)
		{
			listener.onColorChanged(this);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{
	}
}
