package com.prisario.music.view.recycle;

/** Told by DragCallback when a dragged row passes another: adapter positions. */
public interface ItemMoveListener {
	void onItemMove(int fromPosition, int toPosition);
}
