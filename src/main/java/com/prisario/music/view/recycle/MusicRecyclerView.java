/*
 * Watches its adapter with one observer and shows the empty view instead of the list whenever the
 * adapter's item count is 0. The observer moves to each new adapter in setAdapter. setEmptyView
 * and every insert, remove or full change check the count again.
 */
package com.prisario.music.view.recycle;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.music.view.BaseRecyclerAdapter;

/** A RecyclerView that shows its empty view instead of itself while its adapter holds nothing. */
public class MusicRecyclerView extends RecyclerView {
	private View emptyView;
	/**
	 * Only full changes, inserts and removals are observed, since moves and item changes keep the
	 * count the same.
	 */
	private final AdapterDataObserver observer = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public MusicRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setEmptyView(View view) {
		emptyView = view;
		updateEmptyView();
	}

	@Override
	public void setAdapter(Adapter adapter) {
		// Unregistering keeps the old adapter's later changes from toggling this view.
		if (getAdapter() != null) getAdapter().unregisterAdapterDataObserver(observer);
		super.setAdapter(adapter);
		if (adapter != null) adapter.registerAdapterDataObserver(observer);
		updateEmptyView();
	}

	public void setAdapter(BaseRecyclerAdapter adapter) {
		// The wrapper's count includes the header, so a list with a header and no rows counts as
		// not empty.
		setAdapter(adapter.wrapper);
	}

	private void updateEmptyView() {
		// With no empty view set, the list's visibility is left alone.
		if (emptyView == null) return;
		boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
		emptyView.setVisibility(empty ? VISIBLE : GONE);
		setVisibility(empty ? GONE : VISIBLE);
	}
}
