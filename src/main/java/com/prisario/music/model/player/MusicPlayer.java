/*
 * Wraps one MediaPlayer and tracks in prepared whether it holds a loaded song, so that position,
 * seek and playing state give 0 or false instead of calling into a player that has nothing loaded.
 * play resets, loads and starts the song synchronously on the calling thread, and stop resets the
 * player. The queue is only held and handed out.
 */
package com.prisario.music.model.player;

import android.media.MediaPlayer;
import android.util.Log;

import com.prisario.music.entity.Music;

/** The app's one MediaPlayer (one audio session for the app's life) and its queue. */
public class MusicPlayer {
	private final MediaPlayer mediaPlayer = new MediaPlayer();
	private final PlayQueue queue;
	private boolean prepared;

	public MusicPlayer(PlayQueue queue) {
		this.queue = queue;
	}

	public PlayQueue getPlayQueue() {
		return queue;
	}

	/** Loads the song's file and starts it; false when the file cannot be played. */
	public boolean play(Music music) {
		// Cleared first so that a failure anywhere below leaves it false and play returns false.
		prepared = false;
		// Returns the player to idle, which setDataSource needs even when a song is already
		// loaded.
		mediaPlayer.reset();
		try {
			mediaPlayer.setDataSource(music.getPath());
			mediaPlayer.prepare();
			prepared = true;
			mediaPlayer.start();
		} catch (Exception e) {
			Log.e("MusicPlayer", "cannot play " + music.getPath(), e);
		}
		return prepared;
	}

	public boolean isPrepared() {
		return prepared;
	}

	public void start() {
		mediaPlayer.start();
	}

	public void pause() {
		if (isPlaying())
			mediaPlayer.pause();
	}

	public void stop() {
		prepared = false;
		mediaPlayer.reset();
	}

	public void seekTo(int position) {
		if (prepared)
			mediaPlayer.seekTo(position);
	}

	public boolean isPlaying() {
		return prepared && mediaPlayer.isPlaying();
	}

	/**
	 * Gives 0 when nothing is loaded, for example after stop or a failed play.
	 */
	public int getCurrentPosition() {
		return prepared ? mediaPlayer.getCurrentPosition() : 0;
	}

	public int getAudioSessionId() {
		return mediaPlayer.getAudioSessionId();
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		mediaPlayer.setOnCompletionListener(listener);
	}
}
