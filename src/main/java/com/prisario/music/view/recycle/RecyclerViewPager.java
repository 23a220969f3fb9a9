/*
 * Pages a RecyclerView one item at a time with a PagerSnapHelper and reports which page the user
 * lands on. When scrolling goes idle, onScrollStateChanged asks the snap helper for the snapped
 * view and reads its adapter position. If that position is new, it updates currentPosition and
 * then calls every listener with the old and new positions. scrollToPosition updates
 * currentPosition itself, so a later idle settle on that page reports nothing.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView that pages one item at a time (with a horizontal LinearLayoutManager) and tells when the user settles on another page. */
public class RecyclerViewPager extends RecyclerView {
	public interface OnPageChangedListener {
		void OnPageChanged(int oldPosition, int newPosition);
	}

	private final PagerSnapHelper snapHelper = new PagerSnapHelper();
	private final List<OnPageChangedListener> listeners = new ArrayList<OnPageChangedListener>();
	/**
	 * Stays NO_POSITION until the first settle or scrollToPosition, so the first page settled on
	 * reaches listeners with NO_POSITION as its old position.
	 */
	private int currentPosition = NO_POSITION;

	public RecyclerViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		snapHelper.attachToRecyclerView(this);
	}

	public void addOnPageChangedListener(OnPageChangedListener listener) {
		listeners.add(listener);
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/** Shows the page without telling the listeners. */
	@Override
	public void scrollToPosition(int position) {
		currentPosition = position;
		super.scrollToPosition(position);
	}

	@Override
	public void onScrollStateChanged(int state) {
		super.onScrollStateChanged(state);
		if (state != SCROLL_STATE_IDLE) return;
		View page = snapHelper.findSnapView(getLayoutManager());
		// A null snap view, or a view with no adapter position, gives NO_POSITION and is ignored
		// by the next check.
		int position = page == null ? NO_POSITION : getChildAdapterPosition(page);
		if (position == NO_POSITION || position == currentPosition) return;
		int old = currentPosition;
		currentPosition = position;
		for (OnPageChangedListener listener : listeners) listener.OnPageChanged(old, position);
	}
}
