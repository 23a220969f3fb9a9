/*
 * Walks external storage on a background thread, turns each audio file it finds into a Music built
 * from its tags, and saves the list through DataManager when the walk ends. Progress and the final
 * state go back to the main thread through a Handler. While scanning, the button and back open a
 * confirm dialog that can call interruptScan; the stop request reaches the worker through the
 * volatile interrupted flag. Once the scan is done, the button and back close the screen.
 */
package com.prisario.music.activity;

import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;
import java.util.ArrayList;

/** Finds the audio files in storage, reads their tags and stores them; starts on opening. */
public class ScanMusicActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Matched against the lower-cased file name, so ".MP3" counts too.
	 */
	private static final String[] EXTENSIONS = {".mp3", ".m4a", ".wav", ".ogg", ".flac", ".aac", ".wma", ".amr", ".ape", ".mid"};
	/**
	 * Created with the activity on the main thread, so posted work runs there and may touch views.
	 */
	private final Handler handler = new Handler();
	private TextView countView;
	private TextView pathView;
	private Button button;
	/**
	 * Read and written only on the main thread; it decides what the button and back do.
	 */
	private boolean scanning;
	/**
	 * Volatile because the main thread sets it while the worker reads it between files.
	 */
	private volatile boolean interrupted;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan);
		countView = (TextView) findViewById(R.id.scan_count);
		pathView = (TextView) findViewById(R.id.scan_path);
		button = (Button) findViewById(R.id.scan_button);
		button.setOnClickListener(this);
		button.setText(R.string.data_scan_stop);
		countView.setText(getString(R.string.data_scan_found, 0));
		scanning = true;
		new ScanThread().start();
	}

	@Override
	public void onClick(View v) {
		if (scanning) {
			onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		if (scanning) {
			ConfirmDialog.newModeDialog(2).show(getSupportFragmentManager(), null);
		} else {
			super.onBackPressed();
		}
	}

	/** Stops the scan (the songs found so far are kept) and closes the screen. */
	public void interruptScan() {
		interrupted = true;
		finish();
	}

	private static boolean isAudio(String name) {
		String lower = name.toLowerCase();
		for (String extension : EXTENSIONS) {
			if (lower.endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	private static int toInt(String value) {
		try {
			// A date such as "2004-05-12" keeps its first four characters and gives 2004, and
			// "215000" gives 215000. A null value or text that is not a number throws a
			// RuntimeException here, which yields 0.
			return Integer.parseInt(value.length() > 4 && value.charAt(4) == '-' ? value.substring(0, 4) : value.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private String orUnknown(String value) {
		// Null, empty or blank tags show as the unknown string; other tags lose their surrounding
		// spaces.
		return value == null || value.trim().length() == 0 ? getString(R.string.data_unknown) : value.trim();
	}

	private Music readMusic(File file) {
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		String[] tags = new String[6];
		int[] keys = {MediaMetadataRetriever.METADATA_KEY_TITLE, MediaMetadataRetriever.METADATA_KEY_ARTIST,
				MediaMetadataRetriever.METADATA_KEY_ALBUM, MediaMetadataRetriever.METADATA_KEY_GENRE,
				MediaMetadataRetriever.METADATA_KEY_YEAR, MediaMetadataRetriever.METADATA_KEY_DURATION};
		try {
			retriever.setDataSource(file.getAbsolutePath());
			for (int i = 0; i < keys.length; i++) {
				// Tags land in the slots matching keys: title, artist, album, genre, year,
				// duration.
				tags[i] = retriever.extractMetadata(keys[i]);
			}
			retriever.release();
		} catch (Exception e) {
			// no readable tags: the file name and "unknown" stand in
		}
		String name = file.getName();
		// Without a title tag, the file name minus its extension is used; isAudio already matched
		// an extension, so a dot is present.
		String title = tags[0] == null || tags[0].trim().length() == 0 ? name.substring(0, name.lastIndexOf('.')) : tags[0].trim();
		return new Music(0, title, orUnknown(tags[1]), orUnknown(tags[2]), orUnknown(tags[3]), toInt(tags[4]), toInt(tags[5]),
				file.getAbsolutePath(), file.getParent());
	}

	private final class ScanThread extends Thread {
		/**
		 * Used only by the worker thread; the UI receives a captured count, never the list itself.
		 */
		final ArrayList<Music> found = new ArrayList<Music>();

		@Override
		public void run() {
			scan(Environment.getExternalStorageDirectory());
			// Also runs after an interrupted walk, so the songs found up to that point are stored.
			DataManager.getInstance().saveScannedMusics(found);
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Posted after saving, so the done state appears only once the data is stored,
					// and the play service is then told to reload.
					scanning = false;
					pathView.setText(R.string.data_scan_done);
					button.setText(R.string.ok);
					MusicPlayService.notifyDataChanged(getApplicationContext());
				}
			});
		}

		private void scan(File dir) {
			File[] files = dir.listFiles();
			// listFiles returns null for folders that cannot be read, so they are skipped.
			if (files == null) {
				return;
			}
			for (File file : files) {
				// Checked once per entry at every depth, so a stop unwinds the whole recursion
				// without finishing any folder.
				if (interrupted) {
					return;
				}
				// Hidden files and folders, whose names start with a dot, are skipped.
				if (file.getName().startsWith(".")) {
					continue;
				}
				if (file.isDirectory()) {
					scan(file);
				} else if (isAudio(file.getName())) {
					found.add(readMusic(file));
					final String path = file.getAbsolutePath();
					// The size is captured now because found keeps growing before the posted task
					// runs.
					final int count = found.size();
					handler.post(new Runnable() {
						@Override
						public void run() {
							pathView.setText(path);
							countView.setText(getString(R.string.data_scan_found, count));
						}
					});
				}
			}
		}
	}
}
