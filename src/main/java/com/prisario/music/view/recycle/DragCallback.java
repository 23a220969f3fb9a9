/*
 * Lets ItemTouchHelper drag rows in all four directions with swiping off. The row's view type
 * decides what can move and where it can drop. Each move goes to an ItemMoveListener before the
 * adapter is told. A holder that implements OnItemSelectListener is told when its drag starts and
 * ends.
 */
package com.prisario.music.view.recycle;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.prisario.music.view.BaseRecyclerAdapter;

/**
 * Drag to re-order: rows of view type 0 move, others (a header, a fixed row) stay. Moves go to the
 * listener, or with none to the list's BaseRecyclerAdapter.
 */
public class DragCallback extends ItemTouchHelper.Callback {
	private final ItemMoveListener listener;
	/**
	 * Long press starts a drag until disableLongPressDrag is called.
	 */
	private boolean longPressDrag = true;

	public DragCallback(ItemMoveListener listener) {
		this.listener = listener;
	}

	/** Dragging then starts only through ItemTouchHelper.startDrag. */
	public void disableLongPressDrag() {
		longPressDrag = false;
	}

	@Override
	public boolean isLongPressDragEnabled() {
		return longPressDrag;
	}

	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		// Sideways moves are included so rows in a grid can move too.
		int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
		// Swipe flags are 0; only view type 0 gets drag flags.
		return makeMovementFlags(holder.getItemViewType() == 0 ? drag : 0, 0);
	}

	@Override
	public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
		// A row never lands on a header (type 1000) or a row of another type.
		return target.getItemViewType() == 0;
	}

	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder holder, RecyclerView.ViewHolder target) {
		// These are adapter positions, counting a header: with a header, the first data row is at
		// position 1.
		int from = holder.getAdapterPosition();
		int to = target.getAdapterPosition();
		RecyclerView.Adapter adapter = recyclerView.getAdapter();
		// With no listener, the adapter must be a BaseRecyclerAdapter.Wrapper whose owner
		// implements ItemMoveListener, or this cast throws.
		ItemMoveListener l = listener != null ? listener : (ItemMoveListener) ((BaseRecyclerAdapter.Wrapper) adapter).getOwner();
		l.onItemMove(from, to);
		// The listener moves the data first, and then the RecyclerView animates the move.
		adapter.notifyItemMoved(from, to);
		return true;
	}

	@Override
	public void onSwiped(RecyclerView.ViewHolder holder, int direction) {
		// swiping is off
	}

	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder holder, int actionState) {
		super.onSelectedChanged(holder, actionState);
		// Any non-idle state, which here means a drag, marks the holder as selected; clearView
		// clears it when the drag ends.
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && holder instanceof OnItemSelectListener) {
			((OnItemSelectListener) holder).onItemSelected();
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
		super.clearView(recyclerView, holder);
		if (holder instanceof OnItemSelectListener) ((OnItemSelectListener) holder).onItemClear();
	}
}
