/*
 * Robolectric tests of the app shell: the guide, then the home screen, back navigation, Settings
 * reached from three menus, sharing the app, and the exit dialog. open() starts with the library
 * and passes the guide through its button. started() takes the next started activity and checks
 * its class. popup() opens a screen, taps its more button and clicks an entry in the latest popup
 * window. Activities that main starts are only recorded by the shadow, so tests that need them
 * build them with Robolectric from the captured intent.
 */
package com.prisario.music.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.SettingActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.AlbumFragment;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;
import com.prisario.music.activity.fragment.MusicControlFragment;
import com.prisario.music.activity.fragment.MusicListFragment;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Home, guide and back; settings; share; exit. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	private MainActivity main;

	private void open() {
		main = TestSupport.startWithLibrary();
		TestSupport.click(main, R.id.gide_button);
	}

	private Fragment top() {
		return main.getSupportFragmentManager().findFragmentById(R.id.main_container);
	}

	private void back() {
		main.onBackPressed();
		TestSupport.settle(50);
	}

	private Intent started(Class<?> type) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		// Fails if the next recorded start is a different activity; either way, the start is taken
		// off the shadow's queue.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private void popup(int screen, int more, int entry) {
		TestSupport.click(main, screen);
		TestSupport.click(main, more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
		TestSupport.settle(50);
	}

	private int lyricsSearch() {
		TestSupport.click(main, R.id.main_album_layout);
		// Clicking the album area starts the player, which is then built from that intent. The
		// lyrics search button's visibility reflects the lyrics setting.
		Activity play = Robolectric.buildActivity(MusicPlayActivity.class, started(MusicPlayActivity.class)).setup().get();
		TestSupport.settle(100);
		return play.findViewById(R.id.play_lrc_search).getVisibility();
	}

	private AlertDialog exitDialog(int path) {
		// Path 0 uses the main menu's exit entry. Path 1 uses the local-songs screen's more popup,
		// and path 2 the album screen's more popup.
		if (path == 0) {
			TestSupport.click(main, R.id.main_menu);
			TestSupport.click(main, R.id.menu_exit);
		} else {
			popup(path == 1 ? R.id.main_local_banner : R.id.main_album_banner, path == 1 ? R.id.music_more : R.id.album_more, R.id.more_exit);
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	private boolean playing() {
		return MyApplication.instance.getPlayer().isPlaying();
	}

	@Test
	public void homeMenuBackAndGuideOnce() {
		main = TestSupport.startWithLibrary();
		// A fresh start with the library shows the guide first; only after its button does the
		// home fragment appear, with a count of 5 and the control bar.
		assertTrue(top() instanceof GuideFragment);
		TestSupport.click(main, R.id.gide_button);
		assertTrue(top() instanceof MainFragment);
		assertEquals("5", ((TextView) main.findViewById(R.id.main_local_count)).getText().toString());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.main_control) instanceof MusicControlFragment);
		assertTrue(main.findViewById(R.id.main_control).isShown());
		TestSupport.click(main, R.id.main_menu);
		assertTrue(top() instanceof MoreFragment && top().isVisible());
		back();
		assertTrue(top() instanceof MainFragment && top().isVisible());
		main = TestSupport.start();
		// After a restart the guide is skipped, so it shows only once.
		assertTrue(top() instanceof MainFragment);
	}

	@Test
	public void backPopsOneScreenAndKeepsHome() {
		open();
		TestSupport.click(main, R.id.main_local_banner);
		TestSupport.click(main, R.id.music_search);
		back();
		assertTrue(top() instanceof MusicListFragment && top().isVisible());
		back();
		assertTrue(top() instanceof MainFragment && top().isVisible());
		// Back from a screen pops it; back on home does not leave yet.
		assertFalse(shadowOf(main).isTaskMovedToBack());
		back();
		assertTrue(top() instanceof MainFragment && top().isVisible());
		// A further back on home moves the task to the background without finishing the activity.
		assertTrue(shadowOf(main).isTaskMovedToBack());
		assertFalse(main.isFinishing());
	}

	@Test
	public void settingsFromThreeMenusSetTheLyricsStyle() {
		open();
		TestSupport.click(main, R.id.main_local_play);
		popup(R.id.main_local_banner, R.id.music_more, R.id.more_setting);
		started(SettingActivity.class);
		// The settings activity is only recorded, so back acts on main and returns it to home
		// before the next popup.
		back();
		popup(R.id.main_album_banner, R.id.album_more, R.id.more_setting);
		started(SettingActivity.class);
		back();
		// The lyrics search stays hidden until the full-screen lyrics option is set, and then
		// shows.
		assertEquals(View.GONE, lyricsSearch());
		TestSupport.click(main, R.id.main_menu);
		TestSupport.click(main, R.id.menu_setting);
		Activity setting = Robolectric.buildActivity(SettingActivity.class, started(SettingActivity.class)).setup().get();
		TestSupport.click(setting, R.id.setting_lrc_full_screen);
		assertEquals(View.VISIBLE, lyricsSearch());
	}

	@Test
	public void shareApp() {
		open();
		TestSupport.click(main, R.id.main_menu);
		TestSupport.click(main, R.id.menu_share);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("I listen to my music with Music Galaxy. Get it here: http://market.android.com/details?id="
				+ "com.styles9.musicmusique.playermusicmp3.musicgalaxy", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void exitFromMenuAndBothPopups() {
		for (int path = 0; path < 3; path++) {
			// Later rounds use start(), because the first round has already passed the guide.
			if (path == 0) open();
			else main = TestSupport.start();
			TestSupport.click(main, R.id.main_local_play);
			assertTrue(playing());
			exitDialog(path).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			TestSupport.settle(50);
			assertTrue(main.isFinishing());
			// Confirming exit finishes main and stops playback, on each of the three paths.
			assertFalse(playing());
		}
	}

	@Test
	public void exitAnsweredNoKeepsPlaying() {
		open();
		TestSupport.click(main, R.id.main_local_play);
		AlertDialog dialog = exitDialog(2);
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		TestSupport.settle(50);
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertTrue(playing());
		// Answering no closes the dialog, keeps playback running and leaves the album screen in
		// place.
		assertTrue(top() instanceof AlbumFragment && top().isVisible());
	}
}
