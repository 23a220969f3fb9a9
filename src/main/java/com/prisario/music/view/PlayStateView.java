/*
 * setPlaying sets whether this row is the playing one and shows or hides the view. onDraw draws
 * three bars, which move only while the row is playing and the app's player is playing. While they
 * move, the view asks to be redrawn every 150 ms.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/** Marks the playing row with three bars, which move while the player plays. */
public class PlayStateView extends View {
	private final Paint paint = new Paint();
	private boolean playing;
	private int phase;

	public PlayStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	public void reset() {
		phase = 0;
		setPlaying(false);
	}

	public void setPlaying(boolean playing) {
		this.playing = playing;
		// INVISIBLE rather than GONE keeps the row's layout the same.
		setVisibility(playing ? VISIBLE : INVISIBLE);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// If either flag is false, the bars stand still at 0.4 of the height.
		boolean moving = playing && MyApplication.instance.getPlayer().isPlaying();
		// The width splits into fifths: the bars fill the first, third and fifth.
		float w = getWidth() / 5f;
		int h = getHeight();
		for (int i = 0; i < 3; i++) {
			// abs((phase + 3i) % 10 - 5) is between 0 and 5, so level is between 0.2 and 1.0. At
			// phase 0 the three bars are 1.0, 0.52 and 0.36 high.
			float level = moving ? 0.2f + 0.16f * Math.abs((phase + i * 3) % 10 - 5) : 0.4f;
			canvas.drawRect(w * 2 * i, h * (1 - level), w * (2 * i + 1), h, paint);
		}
		if (moving) {
			phase++;
			// Redrawing continues only while moving; once it stops, no further redraw is posted.
			postInvalidateDelayed(150);
		}
	}
}
