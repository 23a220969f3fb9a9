/*
 * Builds the fixed MusicSet objects from a numeric id and a localized title, and maps category ids
 * to their titles. Each call returns a new MusicSet.
 */
package com.prisario.music.util;

import android.content.Context;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.MusicSet;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** The fixed sets: -1 all, -2 recently played, -3 recently added, 1 favourites. */
public class MusicUtils {

	public static MusicSet getAllMusicSet(Context context) {
		return new MusicSet(-1, context.getString(R.string.data_all_songs));
	}

	/**
	 * The default set is the all-songs set with id -1.
	 */
	public static MusicSet getDefaultMusicSet(Context context) {
		return getAllMusicSet(context);
	}

	public static MusicSet getRecentPlayPlaylist(Context context) {
		return new MusicSet(-2, context.getString(R.string.data_recent_play));
	}

	public static MusicSet getRecentAddPlaylist(Context context) {
		return new MusicSet(-3, context.getString(R.string.data_recent_add));
	}

	public static MusicSet getFavouritePlaylist(Context context) {
		return new MusicSet(1, context.getString(R.string.data_favourite));
	}

	/** The title of a category: -4, -5, -6, else -8. */
	public static String getSetName(int setId) {
		// Any id other than -4, -5 or -6 falls to the genres title; -7 and 0, for example, both
		// give data_genres.
		int res;
		switch (setId) {
			case -4: res = R.string.data_artists; break;
			case -5: res = R.string.album; break;
			case -6: res = R.string.data_folders; break;
			default: res = R.string.data_genres; break;
		}
		// The title is read through MyApplication.instance, so no caller context is needed.
		return MyApplication.instance.getString(res);
	}
}
