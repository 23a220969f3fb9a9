/*
 * Holds the app-wide state: the static instance, the current skin, the player with its queue built
 * from the stored play mode, and the listeners that BaseActivity adds and removes.
 * notifySkinChanged rebuilds the skin and then tells every listener.
 */
package com.prisario.music.activity.base;

import android.app.Application;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayQueue;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {
	/**
	 * Set in onCreate, which the platform runs before any of the app's activities are created.
	 */
	public static MyApplication instance;
	public SkinConfig skin;
	public final List<MusicStateListener> listeners = new ArrayList<MusicStateListener>();
	private MusicPlayer player;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		skin = SkinConfig.create(this);
		player = new MusicPlayer(new PlayQueue(PlayMode.valueOf(AppConfig.getInstance().getPlayMode())));
	}

	public MusicPlayer getPlayer() {
		return player;
	}

	public PlayQueue getPlayQueue() {
		return player.getPlayQueue();
	}

	public Music getCurrentMusic() {
		return player.getPlayQueue().getCurrentMusic();
	}

	public MusicSet getPlayingSet() {
		return player.getPlayQueue().getMusicSet();
	}

	/** Rebuilds the skin from the stored choice, then every open screen re-applies it. */
	public void notifySkinChanged() {
		skin = SkinConfig.create(this);
		// A copy is walked so that a listener may add or remove itself during its callback without
		// breaking the loop.
		for (MusicStateListener listener : new ArrayList<MusicStateListener>(listeners)) {
			listener.onSettingsChanged();
		}
	}
}
