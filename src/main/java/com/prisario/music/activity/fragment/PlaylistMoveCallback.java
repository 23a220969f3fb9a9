package com.prisario.music.activity.fragment;

import com.prisario.music.view.recycle.ItemMoveListener;

/**
 * Drag on the playlist screen: takes off the header row before the adapter swaps its playlists.
 */
final class PlaylistMoveCallback implements ItemMoveListener {
	final PlaylistFragment fragment;

	PlaylistMoveCallback(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemMove(int fromPosition, int toPosition) {
		fragment.adapter.onItemMove(fromPosition - 1, toPosition - 1);
	}
}
