/*
 * Exercises MainActivity's library screens under Robolectric, mostly on TestSupport's five-song
 * library. Covered are the home counts and banners, song lists and play state, view modes,
 * sorting, folders, search, and a scan started from the More menu. The helpers act on whichever
 * fragment sits in main_container, so after each navigation they follow the new screen. Every tap
 * or back press is followed by sync(), which lets loads and layout finish before assertions run.
 * The tall h1200dp screen lets every row of these short lists be laid out at once.
 */
package com.prisario.music.library;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.ScanMusicActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.*;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.util.AppConfig;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The library screens driven from MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class LibraryJobsTest {
	private MainActivity main;

	@Before
	public void noGuide() {
		// Set before each test builds any activity, so each test starts from the same guide
		// setting.
		AppConfig.getInstance().setGuideShown(true);
	}

	/** Waits for the background loads, their results and a layout pass. */
	static void sync() {
		// settle runs the queued background work and its results. advance then moves the main
		// looper's clock 50 ms, so short delayed posts such as layout passes also run.
		TestSupport.settle(5);
		TestSupport.advance(50);
	}

	private Fragment top() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	private void tap(int id) {
		top().getView().findViewById(id).performClick();
		sync();
	}

	private void back() {
		main.onBackPressed();
		sync();
	}

	private void popup(int id) {
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
		sync();
	}

	private RecyclerView list() {
		return (RecyclerView) top().getView().findViewById(R.id.recyclerview);
	}

	private View row(int i) {
		// findViewHolderForAdapterPosition returns null for a row that is not laid out, and the
		// call then fails with a NullPointerException.
		return list().findViewHolderForAdapterPosition(i).itemView;
	}

	/**
	 * Reads the music_item_title view of each row in adapter order. On album and artist lists that
	 * view holds the album or artist name, which is why "Third" and "Cid" appear in later asserts.
	 */
	private List<String> titles() {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
			t.add(((TextView) row(i).findViewById(R.id.music_item_title)).getText().toString());
		}
		return t;
	}

	private List<String> shown() {
		return TestSupport.texts(top().getView());
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void scanFromMoreMenuFillsEveryList() {
		TestSupport.library();
		// Null tags are skipped by TestSupport, so this file has no title, artist, album, genre or
		// year.
		TestSupport.song("Music/Misc/Untagged Tune.mp3", null, null, null, null, null, 60000);
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		main = c.get();
		sync();
		// Nothing has been scanned yet, so the home count starts at 0.
		assertEquals("0", text(R.id.main_local_count));
		TestSupport.click(main, R.id.main_menu);
		tap(R.id.menu_scan);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ScanMusicActivity.class.getName(), intent.getComponent().getClassName());
		// Pausing and later resuming main mimics leaving for the scan screen and coming back.
		c.pause();
		ScanMusicActivity scan = Robolectric.buildActivity(ScanMusicActivity.class, intent).setup().get();
		TextView path = scan.findViewById(R.id.scan_path);
		for (int i = 0; i < 500 && !path.getText().toString().equals(scan.getString(R.string.data_scan_done)); i++) {
			TestSupport.settle(10);
		}
		// The count view's non-digits are stripped, so only the six songs found are compared.
		assertEquals("6", ((TextView) scan.findViewById(R.id.scan_count)).getText().toString().replaceAll("\\D", ""));
		scan.findViewById(R.id.scan_button).performClick();
		assertTrue(scan.isFinishing());
		c.resume();
		back();
		assertEquals("6", text(R.id.main_local_count));
		int[] banners = {R.id.main_local_banner, R.id.main_album_banner, R.id.main_artist_banner, R.id.main_genre_banner, R.id.main_folder_banner};
		String unknown = main.getString(R.string.data_unknown);
		// Expected texts per banner: the untagged song is listed by its file name without
		// extension, and its album and artist show as unknown. The genre list holds an entry with
		// "3 songs", and the folder list shows Misc. The second expected text is "Alpha" for the
		// song list and "2 songs" elsewhere.
		String[] expect = {"Untagged Tune", unknown, unknown, "3 songs", "Misc"};
		for (int i = 0; i < banners.length; i++) {
			TestSupport.click(main, banners[i]);
			sync();
			assertTrue(shown().containsAll(asList(expect[i], i == 0 ? "Alpha" : "2 songs")));
			back();
		}
	}

	@Test
	public void homeCountsBannersAndPlayAll() {
		main = TestSupport.startWithLibrary();
		// Worked from the library: 5 songs; albums First, Second and Third; artists Ann, Bob and
		// Cid; genres Rock and Pop; folders Rock and Pop.
		assertEquals(asList("5", "3", "3", "2", "2"), asList(text(R.id.main_local_count), text(R.id.main_album_count),
				text(R.id.main_artist_count), text(R.id.main_genre_count), text(R.id.main_folder_count)));
		assertTrue(shown().contains(main.getString(R.string.data_favourite)));
		int[] banners = {R.id.main_album_banner, R.id.main_artist_banner, R.id.main_genre_banner};
		// The set ids each banner passes as "setId": album -5, artist -4, genre -8.
		int[] sets = {-5, -4, -8};
		for (int i = 0; i < banners.length; i++) {
			TestSupport.click(main, banners[i]);
			assertEquals(sets[i], top().getArguments().getInt("setId"));
			back();
		}
		TestSupport.click(main, R.id.main_folder_banner);
		assertTrue(top() instanceof FolderFragment);
		back();
		TestSupport.click(main, R.id.main_list_banner);
		assertTrue(top() instanceof PlaylistFragment);
		back();
		TestSupport.click(main, R.id.main_local_play);
		assertTrue(MyApplication.instance.getPlayer().isPlaying());
		// Play-all plays set -1, queueing all five songs and starting with Alpha.
		assertEquals(-1, MyApplication.instance.getPlayingSet().getId());
		assertEquals(5, MyApplication.instance.getPlayQueue().getMusicList().size());
		assertEquals("Alpha", MyApplication.instance.getCurrentMusic().getTitle());
	}

	@Test
	public void songListTapPlaysWithinSetAndHighlights() {
		main = TestSupport.startWithLibrary();
		TestSupport.click(main, R.id.main_album_banner);
		sync();
		// Row 1 of the album list opens album "Second", which holds Charlie and Echo.
		row(1).performClick();
		sync();
		assertEquals(asList("Charlie", "Echo"), titles());
		row(1).performClick();
		sync();
		// Playing from inside an album makes that album the playing set, so the queue holds only
		// its two songs.
		assertEquals(new MusicSet(-5, "Second"), MyApplication.instance.getPlayingSet());
		assertEquals(2, MyApplication.instance.getPlayQueue().getMusicList().size());
		assertEquals("Echo", MyApplication.instance.getCurrentMusic().getTitle());
		// The playing row is tinted with the skin's theme color and shows its state view; other
		// rows hide it.
		assertEquals(MyApplication.instance.skin.themeColor, ((TextView) row(1).findViewById(R.id.music_item_title)).getCurrentTextColor());
		assertEquals(View.VISIBLE, row(1).findViewById(R.id.music_item_state).getVisibility());
		assertEquals(View.GONE, row(0).findViewById(R.id.music_item_state).getVisibility());
		tap(R.id.music_search);
		assertTrue(top() instanceof SearchFragment);
		back();
		tap(R.id.music_back);
		assertTrue(top() instanceof AlbumFragment);
	}

	@Test
	public void albumsArtistsGenresViewAsAndSort() {
		main = TestSupport.startWithLibrary();
		TestSupport.click(main, R.id.main_album_banner);
		sync();
		assertTrue(shown().containsAll(asList("First", "2 songs", "Third", "1 songs")));
		tap(R.id.album_more);
		popup(R.id.more_view_as);
		popup(R.id.view_as_grid);
		assertTrue(list().getLayoutManager() instanceof GridLayoutManager);
		// View mode is stored per set id, so grid for albums (-5) leaves the artist list linear,
		// as checked below.
		assertEquals(1, AppConfig.getInstance().getViewMode(-5));
		tap(R.id.album_more);
		popup(R.id.more_sort_by);
		// Sorting by song count is ascending: Third has one song, so it comes first; reversing
		// puts it last at index 2.
		popup(R.id.sort_album_music_count);
		assertEquals("Third", titles().get(0));
		tap(R.id.album_more);
		popup(R.id.more_sort_by);
		popup(R.id.sort_reverse);
		assertEquals("Third", titles().get(2));
		back();
		TestSupport.click(main, R.id.main_artist_banner);
		sync();
		assertFalse(list().getLayoutManager() instanceof GridLayoutManager);
		tap(R.id.album_more);
		popup(R.id.more_sort_by);
		popup(R.id.sort_artist_music_count);
		// Cid has one song, fewer than Ann's two and Bob's two, so he sorts first.
		assertEquals("Cid", titles().get(0));
		row(titles().indexOf("Ann")).performClick();
		sync();
		assertTrue(top() instanceof ArtistFragment);
		// Ann's page lists only her songs and album; Delta, by Cid, must not appear.
		assertTrue(shown().containsAll(asList("Alpha", "Bravo", "First")) && !shown().contains("Delta"));
		ViewGroup tabs = top().getView().findViewById(R.id.tabs);
		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) top().getView().findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void foldersWithCountsAndParents() {
		main = TestSupport.startWithLibrary();
		TestSupport.click(main, R.id.main_folder_banner);
		sync();
		String parent = android.os.Environment.getExternalStorageDirectory() + "/Music";
		// The last six shown texts are each folder's name, song count and parent path, Pop then
		// Rock.
		assertEquals(asList("Pop", "2 songs", parent, "Rock", "3 songs", parent), shown().subList(shown().size() - 6, shown().size()));
		row(0).performClick();
		sync();
		assertEquals(asList("Delta", "Echo"), titles());
		assertTrue(shown().contains("Pop"));
	}

	@Test
	public void searchFiltersClearsPlaysAndOpensMenu() {
		main = TestSupport.startWithLibrary();
		TestSupport.click(main, R.id.main_search);
		sync();
		EditText edit = top().getView().findViewById(R.id.main_search_edittext);
		edit.setText("bo");
		sync();
		// "bo" matches no title, but Charlie and Echo are both by Bob, so the search also matches
		// artists.
		assertEquals(asList("Charlie", "Echo"), titles());
		edit.setText("ALP");
		sync();
		// Upper-case "ALP" still finds Alpha, so matching ignores case.
		assertEquals(asList("Alpha"), titles());
		tap(R.id.main_search_cancel);
		// Cancel clears the query, showing all five songs again, and hides itself.
		assertEquals(5, titles().size());
		assertEquals(View.GONE, top().getView().findViewById(R.id.main_search_cancel).getVisibility());
		edit.setText("echo");
		sync();
		row(0).performClick();
		sync();
		assertEquals("Echo", MyApplication.instance.getCurrentMusic().getTitle());
		row(0).findViewById(R.id.music_item_menu).performClick();
		sync();
		// The song menu is found by its class name in the fragment manager's list text.
		assertTrue(main.getSupportFragmentManager().getFragments().toString().contains("MusicMenuDialog"));
	}

	@Test
	public void sortSongsByEachKeyAndReverse() {
		TestSupport.library();
		TestSupport.scan();
		// The clock moves 2000 ms between the two scans, so Foxtrot is added later than the other
		// five.
		TestSupport.advance(2000);
		TestSupport.song("Music/Pop/six.mp3", "Foxtrot", "Abe", "Zulu", "Jazz", "2010", 100000);
		TestSupport.scan();
		main = TestSupport.start();
		TestSupport.click(main, R.id.main_local_banner);
		sync();
		int[] ids = {R.id.sort_music, R.id.sort_artist, R.id.sort_album, R.id.sort_folder, R.id.sort_add_time, R.id.sort_year};
		for (int k = 0; k < ids.length; k++) {
			tap(R.id.music_more);
			popup(R.id.more_sort_by);
			popup(ids[k]);
			List<String> t = titles();
			// Adjacent titles are compared by the key of the sort just chosen, ignoring case;
			// equal keys pass, so ties may come in any order.
			for (int j = 1; j < t.size(); j++) {
				assertTrue(key(k, t.get(j - 1)).compareToIgnoreCase(key(k, t.get(j))) <= 0);
			}
		}
		// The year sort runs last: 1999, 2001, 2002, 2003, 2005, 2010.
		assertEquals(asList("Delta", "Alpha", "Charlie", "Bravo", "Echo", "Foxtrot"), titles());
		tap(R.id.music_more);
		popup(R.id.more_sort_by);
		popup(R.id.sort_reverse);
		assertEquals(asList("Foxtrot", "Echo", "Bravo", "Charlie", "Alpha", "Delta"), titles());
	}

	/**
	 * k follows the order of the ids array. Years are four digits, so comparing them as strings
	 * keeps numeric order. For add time, only Foxtrot gets "1", so the check just requires it to
	 * come after the first five.
	 */
	private static String key(int k, String title) {
		for (com.prisario.music.entity.Music m : DataManager.getInstance().getAllMusic()) {
			if (m.getTitle().equals(title)) {
				String[] keys = {title, m.getArtist(), m.getAlbum(), m.getFolder(), title.equals("Foxtrot") ? "1" : "0", String.valueOf(m.getYear())};
				return keys[k];
			}
		}
		throw new AssertionError(title);
	}
}
