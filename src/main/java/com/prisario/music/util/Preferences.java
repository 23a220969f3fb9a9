/*
 * The same lazy singleton as AppConfig, over a separate "preferences" file, holding the view flag
 * and the lyric file chosen for each song.
 */
package com.prisario.music.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.prisario.music.activity.base.MyApplication;

public class Preferences {
	private static Preferences instance;
	private final Context context;
	private final SharedPreferences sp;

	private Preferences(Context context) {
		this.context = context;
		this.sp = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
	}

	public static synchronized Preferences getInstance() {
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new Preferences(MyApplication.instance);
		}
		return instance;
	}

	public boolean isAlternateView() {
		return sp.getBoolean("alternate_view", false);
	}

	public void setAlternateView(boolean alternate) {
		sp.edit().putBoolean("alternate_view", alternate).apply();
	}

	/** The .lrc file bound to the song at musicPath, or null. */
	public String getLrcPath(String musicPath) {
		// Each song has its own key: a song at /music/a.mp3 is stored under "lrc:/music/a.mp3".
		return sp.getString("lrc:" + musicPath, null);
	}

	public void setLrcPath(String musicPath, String lrcPath) {
		// SharedPreferences treats putString with null as a removal, so passing null unbinds the
		// lyric file.
		sp.edit().putString("lrc:" + musicPath, lrcPath).apply();
	}
}
