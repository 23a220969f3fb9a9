package com.prisario.music.model.lrc;

import android.os.Handler;
import android.os.Looper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.Preferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Finds a song's lyrics (the file bound by the lyrics search, else the .lrc of the same name beside
 * the song), parses it off the main thread and hands it to the view, unless the view's tag shows
 * that it has moved on to another song meanwhile.
 */
public final class LrcLoader {
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static void load(final Music music, final LrcView view) {
		final String key = music.getPath();
		view.setTag(key);
		view.setLyric(null);
		new Thread() {
			@Override
			public void run() {
				final LyricData data = read(findFile(music));
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (key.equals(view.getTag())) {
							view.setLyric(data);
							if (music.equals(MyApplication.instance.getCurrentMusic())) {
								view.setTime(MyApplication.instance.getPlayer().getCurrentPosition());
							}
						}
					}
				});
			}
		}.start();
	}

	private static File findFile(Music music) {
		String bound = Preferences.getInstance().getLrcPath(music.getPath());
		if (bound != null && new File(bound).isFile()) {
			return new File(bound);
		}
		String path = music.getPath();
		int dot = path.lastIndexOf('.');
		return new File((dot > path.lastIndexOf('/') ? path.substring(0, dot) : path) + ".lrc");
	}

	private static LyricData read(File file) {
		if (!file.isFile()) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				for (String line = reader.readLine(); line != null; line = reader.readLine()) {
					text.append(line).append('\n');
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return new LyricData(text.toString());
	}
}
