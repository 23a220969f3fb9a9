package com.prisario.music;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's part for the tests: files in storage with their tags, started services, the main looper. */
public final class TestSupport {
	private static final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();

	private TestSupport() {
	}

	/** Writes an audio file into storage with its tags; the shadow player plays it for durationMs. */
	public static File song(String relativePath, String title, String artist, String album, String genre, String year, int durationMs) {
		File file = new File(Environment.getExternalStorageDirectory(), relativePath);
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(new byte[] {'I', 'D', '3'});
			out.close();
		} catch (java.io.IOException e) {
			throw new RuntimeException(e);
		}
		String path = file.getAbsolutePath();
		tag(path, MediaMetadataRetriever.METADATA_KEY_TITLE, title);
		tag(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
		tag(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, album);
		tag(path, MediaMetadataRetriever.METADATA_KEY_GENRE, genre);
		tag(path, MediaMetadataRetriever.METADATA_KEY_YEAR, year);
		tag(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
		return file;
	}

	private static void tag(String path, int key, String value) {
		if (value != null) {
			ShadowMediaMetadataRetriever.addMetadata(path, key, value);
		}
	}

	/** The usual library: five songs, three artists, three albums, two genres, two folders. */
	public static void library() {
		song("Music/Rock/one.mp3", "Alpha", "Ann", "First", "Rock", "2001", 180000);
		song("Music/Rock/two.mp3", "Bravo", "Ann", "First", "Rock", "2003", 200000);
		song("Music/Rock/three.mp3", "Charlie", "Bob", "Second", "Rock", "2002", 150000);
		song("Music/Pop/four.mp3", "Delta", "Cid", "Third", "Pop", "1999", 210000);
		song("Music/Pop/five.ogg", "Echo", "Bob", "Second", "Pop", "2005", 120000);
	}

	/** Runs the app's own scan screen to its end. */
	public static void scan() {
		Activity scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
		for (int i = 0; i < 500 && !done(scan); i++) {
			settle(10);
		}
		settle(100);
	}

	private static boolean done(Activity scan) {
		TextView path = scan.findViewById(com.styles9.musicmusique.playermusicmp3.musicgalaxy.R.id.scan_path);
		return path.getText().toString().equals(scan.getString(com.styles9.musicmusique.playermusicmp3.musicgalaxy.R.string.data_scan_done));
	}

	/** Starts the app as its launcher does, with the library scanned. */
	public static MainActivity startWithLibrary() {
		library();
		scan();
		return start();
	}

	public static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle(300);
		return activity;
	}

	/** Lets background work, the main looper and started services run for about the given time. */
	public static void settle(int millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			pumpServices();
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		} while (System.currentTimeMillis() < end);
		for (int i = 0; i < 3; i++) {
			drainLoader();
			drainWorkers();
			pumpServices();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Waits until the background loader has run what was queued so far. */
	private static void drainLoader() {
		final java.util.concurrent.CountDownLatch done = new java.util.concurrent.CountDownLatch(1);
		com.prisario.music.widget.FragmentRefresher.execute(new Runnable() {
			@Override
			public void run() {
				done.countDown();
			}
		});
		try {
			done.await(10, java.util.concurrent.TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Waits for the lyrics' loading and search threads (LrcLoader, LrcSearchDialog) and until the pictures' pool has been idle a few checks in a row. */
	private static void drainWorkers() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().startsWith("com.prisario.music.") && thread.getClass().getName().contains(".Lrc")) {
				try {
					thread.join(10000);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
			}
		}
		java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
		long end = System.currentTimeMillis() + 10000;
		for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end;) {
			quiet = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? quiet + 1 : 0;
			try {
				Thread.sleep(2);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Hands each started-service intent to its service and destroys each stopped service, as the system does. */
	@SuppressWarnings("unchecked")
	public static void pumpServices() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null || controller.get().getApplication() != app) {
				try {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, 0);
			shadowOf(Looper.getMainLooper()).idle();
		}
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
			if (controller != null) controller.destroy();
		}
	}

	/** Advances the main looper's clock, for timers (progress, sleep). */
	public static void advance(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
		settle(20);
	}

	/** The texts of the shown views under the given one, in layout order. */
	public static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), texts);
			}
		}
	}

	/** Clicks the shown view with the given id in the activity. */
	public static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		settle(50);
	}
}
