/*
 * Tests DataManager's set queries, the folder scan and its rescan, and what stays in the library
 * after a scan is stopped. Each test first calls TestSupport.library() and TestSupport.scan(),
 * then reads results back through the DataManager singleton using the helpers titles, sets and id.
 * The last test holds the application's AssetManager monitor so the scan thread blocks at a known
 * song. It then presses back, confirms, releases the monitor and checks that exactly one of the
 * two new songs was saved.
 */
package com.prisario.music.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.media.MediaMetadataRetriever;
import android.os.Environment;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The data rules the library screens rest on: set ids, counts, rescans, an interrupted scan. */
@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {
	private static DataManager db() {
		return DataManager.getInstance();
	}

	/**
	 * Wraps the id and name in a MusicSet and lists titles in the order getMusicList returns them,
	 * so assertions check order as well as content.
	 */
	private static List<String> titles(int id, String name) {
		List<String> t = new ArrayList<String>();
		for (Music m : db().getMusicList(new MusicSet(id, name))) {
			t.add(m.getTitle());
		}
		return t;
	}

	/**
	 * Renders each set as "name count" joined by List.toString, for example "[Ann 2, Bob 2, Cid
	 * 1]".
	 */
	private static String sets(List<MusicSet> sets) {
		List<String> t = new ArrayList<String>();
		for (MusicSet s : sets) {
			t.add(s.getName() + " " + s.getCount());
		}
		return t.toString();
	}

	/**
	 * Linear search by exact title; the first match wins, and -1 means no song has that title,
	 * which the rescan test relies on.
	 */
	private static int id(String title) {
		for (Music m : db().getAllMusic()) {
			if (m.getTitle().equals(title)) return m.getId();
		}
		return -1;
	}

	/**
	 * Folder sets are named by absolute paths, so expected folder names and song paths are built
	 * under external storage here.
	 */
	private static String path(String relative) {
		return Environment.getExternalStorageDirectory() + "/" + relative;
	}

	@Test
	public void eachSetIdYieldsItsSongsAndCounts() {
		TestSupport.library();
		TestSupport.scan();
		// Charlie and Alpha get play records, so set -2 later yields exactly these two songs.
		db().updatePlayRecord(id("Charlie"), 1000, 1);
		db().updatePlayRecord(id("Alpha"), 2000, 1);
		// Playlist 1 gets Echo then Bravo; titles(1, "") keeps that insertion order, unlike set
		// -1, which is sorted by title.
		db().addMusicToPlaylist(id("Echo"), 1);
		db().addMusicToPlaylist(id("Bravo"), 1);
		MusicSet mine = db().createPlaylist("Mine");
		db().addMusicToPlaylist(id("Delta"), mine.getId());
		db().addMusicToPlaylist(id("Alpha"), mine.getId());
		// Negative ids select the built-in sets. Going by the expected titles, -1 is all songs, -2
		// is the played ones, -4 filters by artist, -5 by album, -6 by folder path and -8 by
		// genre. Positive ids are playlists.
		assertEquals(asList("Alpha", "Bravo", "Charlie", "Delta", "Echo"), titles(-1, ""));
		assertEquals(asList("Alpha", "Charlie"), titles(-2, ""));
		assertEquals(5, titles(-3, "").size());
		assertEquals(asList("Charlie", "Echo"), titles(-4, "Bob"));
		assertEquals(asList("Alpha", "Bravo"), titles(-5, "First"));
		assertEquals(asList("Delta", "Echo"), titles(-6, path("Music/Pop")));
		assertEquals(asList("Alpha", "Bravo", "Charlie"), titles(-8, "Rock"));
		assertEquals(asList("Echo", "Bravo"), titles(1, ""));
		assertEquals(asList("Delta", "Alpha"), titles(mine.getId(), "Mine"));
		// For the grouped ids getCount gives the number of groups, not songs. For example, -4 has
		// three artists (Ann, Bob, Cid), so it counts 3, and -8 has two genres, so it counts 2.
		int[] ids = {-1, -2, -3, -4, -5, -6, -8, 1, mine.getId()};
		int[] counts = {5, 2, 5, 3, 3, 2, 2, 2, 2};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(counts[i], db().getCount(ids[i]));
		}
		assertEquals("[Ann 2, Bob 2, Cid 1]", sets(db().getMusicSets(-4)));
		assertEquals("[First 2, Second 2, Third 1]", sets(db().getMusicSets(-5)));
		assertEquals("[" + path("Music/Pop") + " 2, " + path("Music/Rock") + " 3]", sets(db().getMusicSets(-6)));
		assertEquals("[Pop 2, Rock 3]", sets(db().getMusicSets(-8)));
		assertEquals("[Second 2]", sets(db().getArtistAlbums("Bob")));
		// Id 1 is Favourites here, and passing true to getPlaylists adds it ahead of user
		// playlists.
		assertEquals("[Favourites 2, Mine 2]", sets(db().getPlaylists(true)));
		assertEquals("[Mine 2]", sets(db().getPlaylists(false)));
	}

	@Test
	public void scanReadsTagsAndRescanUpdatesChangedAndDropsDeleted() {
		TestSupport.library();
		// This song covers several cases at once. Its padded title must be trimmed to "Spaced" and
		// its blank or null tags must fall back to data_unknown. The year 2004 must come from the
		// full date, and the uppercase .MP3 extension must still be scanned.
		TestSupport.song("Music/Odd/LOUD.MP3", "  Spaced  ", " ", null, null, "2004-05-06", 1000);
		// Neither the hidden-folder song nor the .txt file may be counted: 6 is the five library
		// songs plus LOUD.MP3.
		TestSupport.song("Music/.hidden/h.mp3", "Hidden", "X", "X", "X", "2000", 1000);
		TestSupport.song("Music/notes.txt", "Notes", "X", "X", "X", "2000", 1000);
		TestSupport.scan();
		assertEquals(6, db().getCount(-1));
		String unknown = RuntimeEnvironment.getApplication().getString(R.string.data_unknown);
		Music odd = db().getMusic(id("Spaced"));
		assertEquals(asList(unknown, unknown, unknown, 2004, 1000, path("Music/Odd")),
				asList(odd.getArtist(), odd.getAlbum(), odd.getGenre(), odd.getYear(), odd.getDuration(), odd.getFolder()));
		Music alpha = db().getMusic(id("Alpha"));
		assertEquals(asList("Ann", "First", "Rock", 2001, 180000, path("Music/Rock/one.mp3")),
				asList(alpha.getArtist(), alpha.getAlbum(), alpha.getGenre(), alpha.getYear(), alpha.getDuration(), alpha.getPath()));
		int echo = id("Echo");
		db().addMusicToPlaylist(echo, 1);
		// The rescan has two changes to handle: Alpha's title is retagged and Echo's file
		// (five.ogg) is deleted. The clock is moved 2000 ms before Foxtrot is added.
		ShadowMediaMetadataRetriever.addMetadata(path("Music/Rock/one.mp3"), MediaMetadataRetriever.METADATA_KEY_TITLE, "Alpha Two");
		assertTrue(new File(path("Music/Pop/five.ogg")).delete());
		TestSupport.advance(2000);
		TestSupport.song("Music/Pop/six.mp3", "Foxtrot", "Ann", "First", "Rock", "2010", 1000);
		TestSupport.scan();
		// A retagged file keeps its row id, so the rescan updates the song in place.
		assertEquals(alpha.getId(), id("Alpha Two"));
		assertEquals(-1, id("Echo"));
		assertNull(db().getMusic(echo));
		// Echo was playlist 1's only song in this test, so dropping it empties the playlist too.
		assertEquals(0, db().getCount(1));
		// The count stays at 6: one deletion (Echo) and one addition (Foxtrot).
		assertEquals(6, db().getCount(-1));
		// Set -3 lists Foxtrot, the song added after the clock moved, first.
		assertEquals("Foxtrot", titles(-3, "").get(0));
		assertEquals(asList("Alpha Two", "Bravo", "Foxtrot"), titles(-5, "First"));
	}

	/** The scan reads the text "unknown" for an untagged song under the assets' lock: holding it holds the scan. */
	@Test
	public void backWhileScanningAsksAndInterruptKeepsWhatWasFound() throws Exception {
		// Both new files have no tags, so scanning either one reads the unknown text under the
		// assets lock.
		TestSupport.library();
		TestSupport.scan();
		TestSupport.song("Music/New/a.mp3", null, null, null, null, null, 1000);
		TestSupport.song("Music/New/b.mp3", null, null, null, null, null, 1000);
		ScanMusicActivity scan;
		// While this monitor is held, the scan thread blocks at the first untagged song, so back
		// is pressed with the scan stopped part way.
		synchronized (RuntimeEnvironment.getApplication().getAssets()) {
			scan = Robolectric.buildActivity(ScanMusicActivity.class).setup().get();
			waitForBlockedScan();
			scan.onBackPressed();
			TestSupport.settle(50);
			ConfirmDialog dialog = (ConfirmDialog) scan.getSupportFragmentManager().getFragments().get(0);
			// The dialog shown for back during a scan carries mode 2, and confirming it finishes
			// the activity.
			assertEquals(2, dialog.getArguments().getInt("mode"));
			dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
			assertTrue(scan.isFinishing());
		}
		// With the lock released, poll up to 500 times 10 ms for the count to reach 6: the five
		// old songs plus the one the blocked thread was on.
		for (int i = 0; i < 500 && db().getCount(-1) < 6; i++) {
			TestSupport.settle(10);
		}
		TestSupport.settle(100);
		assertEquals(6, db().getCount(-1));
		// The untagged songs appear under the titles "a" and "b"; the XOR asserts exactly one of
		// them was saved.
		assertTrue(id("a") > 0 ^ id("b") > 0);
	}

	/**
	 * Polls every thread's stack up to 1000 times 10 ms for a BLOCKED thread inside
	 * ScanMusicActivity, and fails if none appears.
	 */
	private static void waitForBlockedScan() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			for (Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
				if (e.getKey().getState() == Thread.State.BLOCKED && Arrays.toString(e.getValue()).contains("ScanMusicActivity")) return;
			}
			Thread.sleep(10);
		}
		fail("the scan never reached the untagged song");
	}
}
