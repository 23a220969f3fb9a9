/*
 * Tests the lyrics page of MusicPlayActivity, the lyrics search dialog and the floating desk
 * lyrics, all driven from MainActivity over the TestSupport library, plus LyricData parsing.
 * pausedAt builds a fixed state: Alpha paused at a given time with one.lrc beside it, and the
 * player page reopened. player() reopens the page by clicking the main screen's album area, and
 * shown() reports which line an LrcView draws at its vertical middle by intercepting
 * Canvas.drawText. The field main is shared by these helpers, so pausedAt or TestSupport.start
 * must run before player() or any click on it.
 */
package com.prisario.music.lyrics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.lrc.LyricData;
import com.prisario.music.util.AppConfig;
import com.prisario.music.view.SeekBar;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** Lyrics page, lyrics search, floating lyrics; the .lrc rules. */
@RunWith(RobolectricTestRunner.class)
public class LyricsTest {
	/**
	 * Set by pausedAt and by TestSupport.start; player() and the menu clicks act on it.
	 */
	private MainActivity main;

	/**
	 * Writes UTF-8 text under external storage, creating parent folders, and rethrows IOException
	 * unchecked so tests need no throws clause.
	 */
	private static void write(String path, String text) {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		try {
			Files.write(file.toPath(), text.getBytes("UTF-8"));
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** Scans (Alpha has its .lrc beside it), plays all from Alpha, pauses, drags it to ms, reopens the player. */
	private Activity pausedAt(int ms) {
		TestSupport.library();
		write("Music/Rock/one.lrc", "[00:00.00]First line\n[00:02.00]Second line\n[00:04.00]Third line\n");
		TestSupport.scan();
		main = TestSupport.start();
		TestSupport.click(main, R.id.main_local_play);
		assertEquals("Alpha", MyApplication.instance.getCurrentMusic().getTitle());
		Activity play = player();
		// Pauses first, then setProgress followed by onStopTrackingTouch stands in for releasing a
		// drag, so the player seeks to exactly ms.
		TestSupport.click(play, R.id.music_play_control_play_pause);
		SeekBar bar = play.findViewById(R.id.music_play_progress);
		bar.setProgress(ms);
		bar.onStopTrackingTouch(bar);
		TestSupport.settle(50);
		assertEquals(ms, MyApplication.instance.getPlayer().getCurrentPosition());
		// The page is finished and reopened so a fresh page loads the lyrics at the paused
		// position.
		play.finish();
		return player();
	}

	private Activity player() {
		TestSupport.click(main, R.id.main_album_layout);
		// Robolectric only records the started intent, so the activity is built from it; the
		// settle and the 400 ms advance let the page lay out and draw.
		Activity play = Robolectric.buildActivity(MusicPlayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		TestSupport.settle(100);
		TestSupport.advance(400);
		return play;
	}

	/** The page's cover, beside the lyrics fragment's container. */
	private static View cover(Activity play) {
		// The lyrics view sits three levels below a container whose first child is the cover, so
		// this depends on that layout nesting.
		return ((ViewGroup) play.findViewById(R.id.music_play_lrc).getParent().getParent().getParent()).getChildAt(0);
	}

	/** The text drawn at the view's middle, where it scrolls the current line. */
	private static String shown(View view) {
		// Keeps the text whose baseline is nearest the middle; it returns null if nothing was
		// drawn. Single-element arrays let the anonymous Canvas update them.
		final float middle = view.getHeight() / 2f;
		final String[] best = new String[1];
		final float[] distance = {Float.MAX_VALUE};
		view.draw(new Canvas() {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				if (Math.abs(y - middle) < distance[0]) {
					distance[0] = Math.abs(y - middle);
					best[0] = text;
				}
			}
		});
		return best[0];
	}

	private static LrcView deskLyrics() {
		// Desk lyrics live in their own window, so the WindowManager shadow's views are searched;
		// null means no floating lyrics are shown.
		ShadowWindowManagerImpl windows = Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE));
		for (View view : windows.getViews())
			if (view instanceof LrcView) return (LrcView) view;
		return null;
	}

	@Test
	public void lyricsPageFollowsTheTimeTapSwitchesStyleFollowsTheSetting() {
		Activity play = pausedAt(2500);
		View lrc = play.findViewById(R.id.music_play_lrc);
		// With full screen off, the lyrics and the cover show together.
		assertTrue(lrc.isShown() && cover(play).isShown());
		assertEquals("Second line", shown(lrc));
		TestSupport.click(play, R.id.music_play_control_play_pause);
		TestSupport.advance(2400);
		// Playback resumes at 2500 ms, and after another 2400 ms the clock is past the 4000 ms
		// line.
		assertEquals("Third line", shown(lrc));
		// In this mode the lyrics wrap their content, the search button is hidden, and tapping the
		// lyrics hides the cover.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, lrc.getLayoutParams().height);
		assertFalse(play.findViewById(R.id.play_lrc_search).isShown());
		lrc.performClick();
		TestSupport.settle(50);
		assertFalse(cover(play).isShown());
		assertTrue(play.findViewById(R.id.music_play_lrc).isShown());
		TestSupport.click(main, R.id.main_menu);
		TestSupport.click(main, R.id.menu_setting);
		Activity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Toggling the full-screen setting changes what the next page shows: full-height lyrics
		// with the search button, and a tap that swaps to the cover instead.
		TestSupport.click(setting, R.id.setting_lrc_full_screen);
		play = player();
		lrc = play.findViewById(R.id.music_play_lrc);
		assertTrue(lrc.isShown() && play.findViewById(R.id.play_lrc_search).isShown());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, lrc.getLayoutParams().height);
		assertEquals("Third line", shown(lrc));
		lrc.performClick();
		TestSupport.settle(50);
		assertTrue(cover(play).isShown());
		assertFalse(play.findViewById(R.id.music_play_lrc).isShown());
	}

	/** Opens the lyrics search from the full-screen lyrics page and waits for its hits. */
	private static LrcSearchDialog search(Activity play) {
		// Returns null if no LrcSearchDialog was added; the 200 ms settle gives the dialog time to
		// list its hits.
		cover(play).performClick();
		TestSupport.settle(50);
		TestSupport.click(play, R.id.play_lrc_search);
		LrcSearchDialog search = null;
		for (Fragment f : ((MusicPlayActivity) play).getSupportFragmentManager().getFragments())
			if (f instanceof LrcSearchDialog) search = (LrcSearchDialog) f;
		TestSupport.settle(200);
		return search;
	}

	@Test
	public void lyricsSearchBindsTheChosenFile() {
		// Two files match the title Alpha regardless of case, while bravo.lrc must not be listed.
		write("Lyrics/Alpha.lrc", "[00:00.00]Studio\n");
		write("Lyrics/alpha live.lrc", "[00:00.00]Live one\n[00:01.00]Live two\n");
		write("Lyrics/bravo.lrc", "[00:00.00]Other\n");
		AppConfig.getInstance().setLrcFullScreen(true);
		Activity play = pausedAt(1500);
		LrcSearchDialog search = search(play);
		ListView list = search.getView().findViewById(R.id.lrc_search_list);
		File dir = new File(Environment.getExternalStorageDirectory(), "Lyrics");
		List<Object> found = Arrays.asList(list.getItemAtPosition(0), list.getItemAtPosition(1));
		assertTrue(list.getCount() == 2 && found.contains(new File(dir, "Alpha.lrc").getPath()));
		// The hit order is not fixed, so the live file's row is looked up before clicking it.
		int live = found.indexOf(new File(dir, "alpha live.lrc").getPath());
		list.performItemClick(null, live, live);
		TestSupport.settle(100);
		TestSupport.advance(400);
		// Choosing a hit closes the dialog and binds the file: at 1500 ms, "Live two" (1000 ms) is
		// current.
		assertFalse(search.isAdded());
		assertEquals("Live two", shown(play.findViewById(R.id.music_play_lrc)));
	}

	/** The toggle shows the floating line; it loads a file bound by the search, leaves with exit, returns at start. */
	@Test
	public void deskLyricsFollowTheToggleASearchExitAndStart() {
		// Here "Live two" starts at 2000 ms, so at the paused 2500 ms it is current once this file
		// is bound.
		write("Lyrics/alpha live.lrc", "[00:00.00]Live one\n[00:02.00]Live two\n");
		AppConfig.getInstance().setLrcFullScreen(true);
		Activity play = pausedAt(2500);
		TestSupport.click(main, R.id.main_menu);
		// The menu toggle turns on the floating window, shows a toast and starts from Alpha's own
		// one.lrc.
		TestSupport.click(main, R.id.menu_desk_lrc_image);
		assertTrue(main.findViewById(R.id.menu_desk_lrc_image).isSelected());
		assertEquals(main.getString(R.string.desk_lrc_show_tip), ShadowToast.getTextOfLatestToast());
		TestSupport.advance(1000);
		assertEquals("Second line", shown(deskLyrics()));
		((ListView) search(play).getView().findViewById(R.id.lrc_search_list)).performItemClick(null, 0, 0);
		TestSupport.settle(100);
		TestSupport.advance(1000);
		assertEquals("Live two", shown(deskLyrics()));
		// Confirming exit removes the floating window.
		TestSupport.click(main, R.id.menu_exit);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.settle(50);
		assertNull(deskLyrics());
		// After a fresh start the floating lyrics return without a toggle, still using the bound
		// file, at a time before 2000 ms.
		main = TestSupport.start();
		TestSupport.advance(1000);
		assertEquals("Live one", shown(deskLyrics()));
		TestSupport.click(main, R.id.main_menu);
		// Toggling again removes the window and deselects the menu item.
		TestSupport.click(main, R.id.menu_desk_lrc_image);
		assertFalse(main.findViewById(R.id.menu_desk_lrc_image).isSelected());
		assertNull(deskLyrics());
	}

	@Test
	public void lrcTagsOffsetOrderAndTheLineForATime() {
		// The input covers several rules. The BOM and the ti tag are skipped and the 500 ms offset
		// is subtracted: 00:10.50 becomes 10000 and 00:30:123 becomes 29623. A line with two tags
		// yields two entries, text is trimmed, untagged text is dropped, and entries are sorted by
		// time.
		LyricData lyric = new LyricData("\uFEFF[ti:Song]\n[offset:500]\n[00:10.50][01:00.5]Chorus\n[00:05.00]Verse\r\n"
				+ "[00:20]Bare\n[00:30:123] Millis \nplain text\n");
		StringBuilder lines = new StringBuilder();
		for (int i = 0; i < lyric.size(); i++) lines.append(lyric.getTime(i)).append('=').append(lyric.getText(i)).append(' ');
		assertEquals("4500=Verse 10000=Chorus 19500=Bare 29623=Millis 60000=Chorus ", lines.toString());
		// getLineIndex gives the last line whose time is at or before t, and -1 before the first
		// line. For example, 4499 gives -1, 9999 gives 0 and 99999 gives 4.
		int[] at = {lyric.getLineIndex(4499), lyric.getLineIndex(4500), lyric.getLineIndex(9999), lyric.getLineIndex(10000), lyric.getLineIndex(99999)};
		assertEquals("[-1, 0, 0, 1, 4]", Arrays.toString(at));
		LrcView none = new LrcView(RuntimeEnvironment.getApplication());
		// Text without any time tag leaves no lines, so the view draws the lrc_none text.
		none.setLyric(new LyricData("no time tags here"));
		none.setTime(1000);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.lrc_none), shown(none));
	}
}
