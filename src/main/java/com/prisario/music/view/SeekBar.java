/*
 * Registers itself as the platform seek bar's change listener and forwards changes to an
 * OnProgressChangeListener, holding back changes made while a finger drags.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.ColorFilter;
import android.util.AttributeSet;

/** A seek bar that reports a user's move once, when the finger lifts. */
public class SeekBar extends android.widget.SeekBar implements android.widget.SeekBar.OnSeekBarChangeListener {
	private OnProgressChangeListener listener;
	private boolean tracking;

	public SeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnSeekBarChangeListener(this);
	}

	public void setOnProgressChangeListener(OnProgressChangeListener listener) {
		this.listener = listener;
	}

	public void setColorFilter(ColorFilter filter) {
		// Tints only the thumb.
		getThumb().setColorFilter(filter);
	}

	@Override
	public void onProgressChanged(android.widget.SeekBar seekBar, int progress, boolean fromUser) {
		// Outside a drag, every change is forwarded with the platform's fromUser flag; during a
		// drag, nothing is forwarded.
		if (listener != null && !tracking)
			listener.onProgressChanged(progress, fromUser);
	}

	@Override
	public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
		tracking = true;
	}

	@Override
	public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
		tracking = false;
		// When the drag ends, exactly one report goes out, with the final progress and fromUser
		// true.
		if (listener != null)
			listener.onProgressChanged(getProgress(), true);
	}
}
