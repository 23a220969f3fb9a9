/*
 * setViewPager builds one tab per adapter page, tagged with the page index, and a tap on a tab
 * opens that page. While the pager scrolls, onPageScrolled stores the page and how far it has
 * scrolled. onDraw then paints a bar one tab wide along the bottom, shifted by that fraction.
 * setViewPager needs the pager to have its adapter already.
 */
package com.prisario.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/** One tab per page of a ViewPager; a tap opens the page, an indicator under the tabs follows the scroll. */
public class PagerSlidingTabStrip extends LinearLayout implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private final Paint paint = new Paint();
	private final int indicatorHeight;
	private ViewPager pager;
	private int position;
	private float offset;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setWillNotDraw(false);
		paint.setColor(0xffffffff);
		// 3 dp in pixels: at density 2 the bar is 6 px high.
		indicatorHeight = (int) (3 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(this);
		removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tab = new TextView(getContext());
			tab.setText(adapter.getPageTitle(i));
			tab.setGravity(Gravity.CENTER);
			tab.setTextColor(0xffffffff);
			tab.setTag(i);
			tab.setOnClickListener(this);
			// Width 0 with weight 1 gives every tab an equal share, which onDraw relies on.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		// Sets the start page so the bar is drawn before any scroll.
		position = pager.getCurrentItem();
		invalidate();
	}

	public void setIndicatorColor(int color) {
		paint.setColor(color);
		invalidate();
	}

	@Override
	public void onClick(View tab) {
		pager.setCurrentItem((Integer) tab.getTag());
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
		// position is the left page of the two in view and offset is 0 to 1 toward the next one.
		// Halfway from page 1 to page 2, the bar starts at tab 1's left edge plus half a tab
		// width.
		this.position = position;
		this.offset = offset;
		invalidate();
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Skips drawing until there is a tab at position.
		if (position >= getChildCount()) return;
		View tab = getChildAt(position);
		// The current tab's width is used as the step because all tabs share one width.
		float left = tab.getLeft() + offset * tab.getWidth();
		canvas.drawRect(left, getHeight() - indicatorHeight, left + tab.getWidth(), getHeight(), paint);
	}
}
