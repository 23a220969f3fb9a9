package com.prisario.music.activity.fragment;

/**
 * Reloads the playlist screen after a song change, so the recently played count follows.
 */
final class PlaylistRefreshTask implements Runnable {
	final PlaylistFragment fragment;

	PlaylistRefreshTask(PlaylistFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.onMusicListChanged();
	}
}
