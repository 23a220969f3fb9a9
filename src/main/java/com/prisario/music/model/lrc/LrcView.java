package com.prisario.music.model.lrc;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/**
 * Draws the lyric lines centred, highlights the one for the time given to setTime and scrolls it
 * to the middle. Without lyrics it draws a "no lyrics" text.
 */
public class LrcView extends View implements ValueAnimator.AnimatorUpdateListener {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Style style;
	private int highlightColor = Color.WHITE;
	private LyricData lyric;
	private int current = -1;
	/** The line index drawn at the middle, moved towards current by the animator. */
	private float scroll = -1;
	private ValueAnimator animator;

	public LrcView(Context context) {
		this(context, null);
	}

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		style = createFullScreenStyle(context);
	}

	/** Fills its view with as many lines as fit. */
	public static Style createFullScreenStyle(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return new Style(16 * density, 14 * density, 0x99FFFFFF, 0);
	}

	/** Three lines high, the current one in the middle. */
	public static Style createBottomStyle(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return new Style(15 * density, 8 * density, 0x99FFFFFF, 3);
	}

	public void setStyle(Style style) {
		this.style = style;
		requestLayout();
		invalidate();
	}

	public void setHighlightColor(int color) {
		highlightColor = color;
		invalidate();
	}

	public void setLyric(LyricData lyric) {
		this.lyric = lyric;
		if (animator != null) {
			animator.cancel();
		}
		current = -1;
		scroll = -1;
		invalidate();
	}

	public void setTime(long time) {
		int index = lyric == null ? -1 : lyric.getLineIndex(time);
		if (index != current) {
			current = index;
			if (animator != null) {
				animator.cancel();
			}
			animator = ValueAnimator.ofFloat(scroll, index);
			animator.setDuration(300);
			animator.addUpdateListener(this);
			animator.start();
		}
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		scroll = (Float) animation.getAnimatedValue();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (style.lines > 0 && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			setMeasuredDimension(getMeasuredWidth(), (int) (style.lines * (style.textSize + style.lineSpacing)));
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		paint.setTextSize(style.textSize);
		float lineHeight = style.textSize + style.lineSpacing;
		float x = getWidth() / 2f;
		// The baseline that centres a line's text on its y.
		float centre = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		if (lyric == null || lyric.size() == 0) {
			paint.setColor(style.textColor);
			canvas.drawText(getContext().getString(R.string.lrc_none), x, centre, paint);
			return;
		}
		for (int i = 0; i < lyric.size(); i++) {
			float y = centre + (i - scroll) * lineHeight;
			if (y > -lineHeight && y < getHeight() + lineHeight) {
				paint.setColor(i == current ? highlightColor : style.textColor);
				canvas.drawText(lyric.getText(i), x, y, paint);
			}
		}
	}

	/** How the lines look: text size and spacing in px, colour, lines high (0 = as the layout gives). */
	public static final class Style {
		final float textSize;
		final float lineSpacing;
		final int textColor;
		final int lines;

		public Style(float textSize, float lineSpacing, int textColor, int lines) {
			this.textSize = textSize;
			this.lineSpacing = lineSpacing;
			this.textColor = textColor;
			this.lines = lines;
		}
	}
}
