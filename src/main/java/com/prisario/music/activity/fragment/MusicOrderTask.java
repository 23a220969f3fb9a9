package com.prisario.music.activity.fragment;

import com.prisario.music.model.data.DataManager;

import java.util.List;

/**
 * Stores the order of the songs dragged in a playlist's song list.
 */
final class MusicOrderTask implements Runnable {
	final SongListAdapter adapter;
	private final List musics;

	MusicOrderTask(SongListAdapter adapter, List musics) {
		this.adapter = adapter;
		this.musics = musics;
	}

	@Override
	public final void run() {
		DataManager.getInstance().savePlaylistOrder(adapter.owner.musicSet.getId(), musics);
	}
}
