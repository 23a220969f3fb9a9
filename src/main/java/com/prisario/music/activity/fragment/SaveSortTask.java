package com.prisario.music.activity.fragment;

import com.prisario.music.model.data.DataManager;

import java.util.List;

/**
 * Stores the order of the playlists dragged on the home screen (their sorts are already set).
 */
final class SaveSortTask implements Runnable {
	private final List playlists;

	SaveSortTask(MainPlaylistAdapter adapter, List playlists) {
		this.playlists = playlists;
	}

	@Override
	public final void run() {
		DataManager.getInstance().savePlaylistSort(playlists);
	}
}
