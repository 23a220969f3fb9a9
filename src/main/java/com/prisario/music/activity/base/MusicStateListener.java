package com.prisario.music.activity.base;

import com.prisario.music.entity.Music;

/**
 * Told by MusicPlayService and MyApplication about playback, queue, library and skin changes, on
 * the main thread.
 */
public interface MusicStateListener {
	void onPlayModeChanged(int mode);

	void onProgressChanged();

	void onQueueChanged();

	void onListChanged();

	void onMusicChanged(Music music);

	void onStateChanged(boolean playing);

	void updateMode();

	void onSettingsChanged();
}
