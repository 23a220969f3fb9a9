/*
 * Draws the latest waveform a VisualizerModel hands in as a line across the view; setModel
 * registers the view with the model, which then pushes each capture through setWaveform.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Draws the last waveform captured from the playing session. */
public class VisualizerView extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private byte[] waveform;

	public VisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setStrokeWidth(2f);
	}

	public void setModel(VisualizerModel model) {
		model.setView(this);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	void setWaveform(byte[] waveform) {
		// Keeps its own copy, so later changes to the caller's array don't reach onDraw;
		// postInvalidate may be called from any thread.
		this.waveform = waveform.clone();
		postInvalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (waveform == null)
			return;
		// 256 samples give 255 segments across the width; a sample of 128 sits at h / 2, one of
		// 255 near the bottom.
		float w = getWidth(), h = getHeight(), n = waveform.length - 1;
		for (int i = 0; i < n; i++) {
			// Samples are unsigned 8-bit, 128 being silence.
			canvas.drawLine(w * i / n, h / 2 + ((waveform[i] & 0xff) - 128) * h / 256,
					w * (i + 1) / n, h / 2 + ((waveform[i + 1] & 0xff) - 128) * h / 256, paint);
		}
	}
}
