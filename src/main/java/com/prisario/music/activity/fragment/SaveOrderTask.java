package com.prisario.music.activity.fragment;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;

import java.util.List;

/**
 * Stores the order of the user playlists dragged on the playlist screen. They come after
 * favourites, whose sort is 1.
 */
final class SaveOrderTask implements Runnable {
	private final List playlists;

	SaveOrderTask(PlaylistAdapter adapter, List playlists) {
		this.playlists = playlists;
	}

	@Override
	public final void run() {
		for (int i = 0; i < playlists.size(); i++) {
			((MusicSet) playlists.get(i)).setSort(i + 2);
		}
		DataManager.getInstance().savePlaylistSort(playlists);
	}
}
