package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Drag on the home screen's playlists: the adapter takes off the header row itself.
 */
final class MainDragListener implements ItemMoveListener {
	final MainFragment fragment;

	MainDragListener(MainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		fragment.adapter.onItemMove(fromPosition, toPosition);
	}
}
