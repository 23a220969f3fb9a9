/*
 * A lazily created singleton over the "app_config" SharedPreferences file. It holds sort orders,
 * view modes, lyric and guide flags, sleep and play-mode settings. Each getter returns the stored
 * value or a fixed default when the key is absent. Each setter writes one key with apply(), which
 * updates memory at once and writes to disk in the background. The keys are independent, so the
 * calls need no order.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

public class AppConfig {
	private static AppConfig instance;
	private final Context context;
	private final SharedPreferences sp;

	private AppConfig(Context context) {
		this.context = context;
		this.sp = context.getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}

	public static synchronized AppConfig getInstance() {
		// Compared by identity: when MyApplication.instance is a different object from the one
		// held, a new instance is built on it.
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new AppConfig(MyApplication.instance);
		}
		return instance;
	}

	public String getMusicSort() {
		return sp.getString("music_sort", "title");
	}

	public void setMusicSort(String sort) {
		sp.edit().putString("music_sort", sort).apply();
	}

	public boolean isMusicSortReverse() {
		return sp.getBoolean("music_sort_reverse", false);
	}

	public void setMusicSortReverse(boolean reverse) {
		sp.edit().putBoolean("music_sort_reverse", reverse).apply();
	}

	public String getAlbumSort() {
		return sp.getString("album_sort", "album");
	}

	public void setAlbumSort(String sort) {
		sp.edit().putString("album_sort", sort).apply();
	}

	public boolean isAlbumSortReverse() {
		return sp.getBoolean("album_sort_reverse", false);
	}

	public void setAlbumSortReverse(boolean reverse) {
		sp.edit().putBoolean("album_sort_reverse", reverse).apply();
	}

	public String getArtistSort() {
		return sp.getString("artist_sort", "artist");
	}

	public void setArtistSort(String sort) {
		sp.edit().putString("artist_sort", sort).apply();
	}

	public boolean isArtistSortReverse() {
		return sp.getBoolean("artist_sort_reverse", false);
	}

	public void setArtistSortReverse(boolean reverse) {
		sp.edit().putBoolean("artist_sort_reverse", reverse).apply();
	}

	/** 0 list, 1 grid, stored per set type. */
	public int getViewMode(int setId) {
		// The id is appended to the key, so set id -4 reads "view_mode-4"; each set type keeps its
		// own mode, 0 when unset.
		return sp.getInt("view_mode" + setId, 0);
	}

	public void setViewMode(int setId, int mode) {
		sp.edit().putInt("view_mode" + setId, mode).apply();
	}

	public void setSleepMinutes(int minutes) {
		sp.edit().putInt("sleep_minutes", minutes).apply();
	}

	/**
	 * 0 when no end time has been stored.
	 */
	public long getSleepEndTime() {
		return sp.getLong("sleep_end_time", 0L);
	}

	public void setSleepEndTime(long time) {
		sp.edit().putLong("sleep_end_time", time).apply();
	}

	public boolean isDeskLrcShown() {
		return sp.getBoolean("desk_lrc_shown", false);
	}

	public void setDeskLrcShown(boolean shown) {
		sp.edit().putBoolean("desk_lrc_shown", shown).apply();
	}

	public boolean isLrcFullScreen() {
		return sp.getBoolean("lrc_full_screen", false);
	}

	public void setLrcFullScreen(boolean fullScreen) {
		sp.edit().putBoolean("lrc_full_screen", fullScreen).apply();
	}

	public boolean isGuideShown() {
		return sp.getBoolean("guide_shown", false);
	}

	public void setGuideShown(boolean shown) {
		sp.edit().putBoolean("guide_shown", shown).apply();
	}

	/**
	 * An int that is 0 until a mode is stored.
	 */
	public int getPlayMode() {
		return sp.getInt("play_mode", 0);
	}

	public void setPlayMode(int mode) {
		sp.edit().putInt("play_mode", mode).apply();
	}
}
