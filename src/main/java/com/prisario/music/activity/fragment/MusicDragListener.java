package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Drag in a playlist's song list (no header row).
 */
final class MusicDragListener implements ItemMoveListener {
	final MusicListFragment fragment;

	MusicDragListener(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		fragment.adapter.onItemMove(fromPosition, toPosition);
	}
}
