/*
 * Tests playback in two halves, both on TestSupport's five-song library and checking the queue and
 * player held by MyApplication. The first half starts MainActivity and taps rows, buttons, menus,
 * dialogs and the MusicPlayActivity screen. The second half sends actions through
 * MusicPlayService's static helpers and checks the queue's rules for next and previous in each
 * mode, shuffle coverage, removal, moving, seeking, an empty queue, song completion and the sleep
 * timer. Every helper that acts settles the main looper before returning, so assertions see the
 * service's result. Most helpers are static and package-visible; the service half shares the app
 * field.
 */
package com.prisario.music.playback;

import static com.prisario.music.TestSupport.advance;
import static com.prisario.music.TestSupport.click;
import static com.prisario.music.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.TestSupport;
import com.prisario.music.activity.ActivityEqualizer;
import com.prisario.music.activity.ActivitySleep;
import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.MusicListFragment;
import com.prisario.music.activity.fragment.PlayQueueFragment;
import com.prisario.music.dialog.AddToPlaylistDialog;
import com.prisario.music.dialog.ConfirmDialog;
import com.prisario.music.dialog.CurrentListDialog;
import com.prisario.music.dialog.MusicDetailDialog;
import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.dialog.PlaylistMenuFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayQueue;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppConfig;
import com.prisario.music.util.MusicUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Playback, each part driven from MainActivity on the scanned library, then the queue's rules. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
	static MusicPlayer player() {
		return MyApplication.instance.getPlayer();
	}

	static PlayQueue queue() {
		return MyApplication.instance.getPlayQueue();
	}

	/**
	 * The queue's list is untyped, so each entry is cast to Music.
	 */
	static Music song(int i) {
		return (Music) queue().getMusicList().get(i);
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Settles 100 ms after the click so the service and views catch up.
	 */
	static void tap(View view) {
		view.performClick();
		settle(100);
	}

	/**
	 * Sends one MotionEvent stamped with the current uptime for both its down time and event time,
	 * with no meta state.
	 */
	static void touch(View view, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	/**
	 * Returns the first added fragment of the type, or null; a closed dialog therefore gives null,
	 * which tests use to assert it left.
	 */
	static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments())
			if (type.isInstance(f) && f.isAdded())
				return type.cast(f);
		return null;
	}

	static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
		return find(a.getSupportFragmentManager(), type);
	}

	/**
	 * Builds a row view from the adapter and clicks it with the position as the id.
	 */
	static void item(AdapterView<?> list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		settle(50);
	}

	/**
	 * RecyclerView only binds visible rows, so this scrolls to i and advances up to 40 times 50 ms
	 * until the holder exists; if it never binds, the last line throws.
	 */
	static View row(View root, int i) {
		RecyclerView list = root.findViewById(R.id.recyclerview);
		list.scrollToPosition(i);
		for (int k = 0; k < 40 && list.findViewHolderForAdapterPosition(i) == null; k++)
			advance(50);
		return list.findViewHolderForAdapterPosition(i).itemView;
	}

	static void ok(Fragment dialog) {
		tap(dialog.getView().findViewById(R.id.dialog_button_ok));
	}

	static void menu(Fragment menu, int i) {
		item((AdapterView<?>) menu.getView().findViewById(R.id.music_menu_grid), i);
	}

	/**
	 * The local banner opens the all-songs MusicListFragment.
	 */
	static MainActivity allSongs() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_banner);
		return main;
	}

	static View songRow(MainActivity main, int i) {
		return row(find(main, MusicListFragment.class).getView(), i);
	}

	/**
	 * Checks that the album click targets MusicPlayActivity, then builds that activity from the
	 * recorded intent.
	 */
	static MusicPlayActivity openPlayer(MainActivity main) {
		main.findViewById(R.id.main_album_layout).performClick();
		advance(400);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(MusicPlayActivity.class.getName(), intent.getComponent().getClassName());
		MusicPlayActivity play = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().get();
		settle(100);
		return play;
	}

	@Test
	public void playPauseNextPreviousSeek() {
		MainActivity main = allSongs();
		// Tapping row 1 plays from index 1 and selects the play/pause button.
		tap(songRow(main, 1));
		assertEquals(1, queue().getCurrentIndex());
		assertTrue(player().isPlaying());
		assertEquals(song(1).getTitle(), text(main, R.id.main_music_title));
		assertTrue(main.findViewById(R.id.main_play_pause).isSelected());
		click(main, R.id.main_play_pause);
		assertFalse(player().isPlaying());
		assertFalse(main.findViewById(R.id.main_play_pause).isSelected());
		click(main, R.id.main_play_pause);
		click(main, R.id.main_next);
		assertEquals(2, queue().getCurrentIndex());
		assertEquals(song(2).getTitle(), text(main, R.id.main_music_title));
		// After 30 s the mini progress bar must read 30000 within 1000.
		advance(30000);
		assertEquals(30000, ((android.widget.ProgressBar) main.findViewById(R.id.main_music_progress)).getProgress(), 1000);

		MusicPlayActivity play = openPlayer(main);
		click(play, R.id.music_play_control_previous);
		assertEquals(1, queue().getCurrentIndex());
		assertEquals(song(1).getTitle(), text(play, R.id.music_play_title));
		assertEquals(song(1).getTitle(), text(main, R.id.main_music_title));
		View seek = play.findViewById(R.id.music_play_progress);
		// A tap at half the bar's width seeks to half the song, within 10 %.
		touch(seek, MotionEvent.ACTION_DOWN, seek.getWidth() / 2F, 5);
		touch(seek, MotionEvent.ACTION_UP, seek.getWidth() / 2F, 5);
		settle(50);
		int half = song(1).getDuration() / 2;
		assertEquals(half, player().getCurrentPosition(), half / 10);
		click(play, R.id.music_play_control_play_pause);
		assertFalse(player().isPlaying());
		assertFalse(play.findViewById(R.id.music_play_control_play_pause).isSelected());
	}

	@Test
	public void modesAndShuffleAll() {
		MainActivity main = allSongs();
		click(main, R.id.music_more);
		// Shuffle all sets the SHUFFLE mode, loads the all-songs set and starts playing.
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_shuffle_all));
		assertEquals(PlayMode.SHUFFLE, queue().getPlayMode());
		assertEquals(MusicUtils.getAllMusicSet(main), queue().getMusicSet());
		assertTrue(player().isPlaying());
		MusicPlayActivity play = openPlayer(main);
		ImageView mode = play.findViewById(R.id.music_play_control_model);
		// Each tap advances the cycle IN_ORDER, REPEAT_ALL, REPEAT_ONE, SHUFFLE; every step is
		// saved to AppConfig and changes the icon.
		for (PlayMode next : new PlayMode[] {PlayMode.IN_ORDER, PlayMode.REPEAT_ALL, PlayMode.REPEAT_ONE, PlayMode.SHUFFLE}) {
			tap(mode);
			assertEquals(next, queue().getPlayMode());
			assertEquals(next.getValue(), AppConfig.getInstance().getPlayMode());
			assertEquals(next.getIconRes(), shadowOf(mode.getDrawable()).getCreatedFromResId());
		}
		main.onBackPressed();
		settle(100);
		// Shuffle all on the Favourites list, which is empty here, empties the queue: the index
		// becomes -1 and both titles go blank.
		click(main, R.id.main_list_banner);
		click(main, R.id.list_favourite_banner);
		click(main, R.id.music_more);
		tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_shuffle_all));
		assertEquals(-1, queue().getCurrentIndex());
		assertEquals("", text(main, R.id.main_music_title));
		assertEquals("", text(play, R.id.music_play_title));
	}

	@Test
	public void queueDialog() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		click(main, R.id.main_list);
		CurrentListDialog dialog = find(main, CurrentListDialog.class);
		AdapterView<?> list = dialog.getView().findViewById(R.id.current_list_listview);
		assertEquals(5, list.getAdapter().getCount());
		int theme = MyApplication.instance.skin.themeColor;
		// Only the current song's row (index 0) has its title in the theme colour.
		for (int i = 0; i < 2; i++)
			assertEquals(i == 0, theme == ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.current_list_music_title)).getCurrentTextColor());
		item(list, 3);
		Music third = song(3);
		assertEquals(3, queue().getCurrentIndex());
		// Removing row 0 shifts the indexes but keeps the same current song.
		tap(list.getAdapter().getView(0, null, list).findViewById(R.id.current_list_remove));
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(third, queue().getCurrentMusic());
		// One tap gives REPEAT_ONE, the mode after REPEAT_ALL in the cycle, and the title text
		// starts with that mode's name.
		tap(dialog.getView().findViewById(R.id.current_list_mode));
		assertEquals(PlayMode.REPEAT_ONE, queue().getPlayMode());
		assertTrue(text(dialog.getView(), R.id.current_list_title).startsWith(main.getString(R.string.mode_repeat_one)));
		tap(dialog.getView().findViewById(R.id.current_list_delete));
		// The confirmation lives in the dialog's child fragment manager; accepting it empties the
		// queue, stops playback and closes the dialog.
		ok(find(dialog.getChildFragmentManager(), ConfirmDialog.class));
		assertEquals(-1, queue().getCurrentIndex());
		assertFalse(player().isPlaying());
		assertNull(find(main, CurrentListDialog.class));
	}

	@Test
	public void playerScreenAndQueue() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		MusicPlayActivity play = openPlayer(main);
		assertEquals(song(0).getArtist(), text(play, R.id.music_play_artist));
		RecyclerView pager = play.findViewById(R.id.recycler_viewpager);
		// Scrolling the pager to page 2 plays song 2.
		pager.smoothScrollToPosition(2);
		advance(2000);
		assertEquals(2, queue().getCurrentIndex());
		assertEquals(song(2).getTitle(), text(play, R.id.music_play_title));

		click(play, R.id.music_play_extra);
		View queueView = find(play, PlayQueueFragment.class).getView();
		String now = play.getString(R.string.now_playing);
		// The count is one-based: index 2 of 5 shows (3/5).
		assertEquals(now + "(3/5)", text(queueView, R.id.music_play_now_playing));
		tap(row(queueView, 3));
		assertEquals(3, queue().getCurrentIndex());
		Music first = song(0), second = song(1);
		View row = row(queueView, 0), list = queueView.findViewById(R.id.recyclerview), handle = row.findViewById(R.id.music_item_album);
		// The drag starts on row 0's album handle and moves 1.3 rows down in five steps, swapping
		// the first two songs.
		float x = handle.getLeft() + 5, y = row.getTop() + handle.getTop() + 5, dy = row.getHeight() * 1.3F;
		touch(list, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 5; i++) {
			touch(list, MotionEvent.ACTION_MOVE, x, y + dy * i / 5);
			advance(20);
		}
		touch(list, MotionEvent.ACTION_UP, x, y + dy);
		settle(50);
		// The current song at index 3 is below the swap, so the count still shows (4/5).
		assertEquals(now + "(4/5)", text(queueView, R.id.music_play_now_playing));
		assertEquals(second, song(0));
		assertEquals(first, song(1));
		play.onBackPressed();
		settle(100);
		pager.smoothScrollToPosition(0);
		advance(2000);
		assertEquals(second, queue().getCurrentMusic());
		click(play, R.id.music_play_extra);
		queueView = find(play, PlayQueueFragment.class).getView();
		// The row menu in the queue removes the song at once, with no dialog.
		tap(row(queueView, 0).findViewById(R.id.music_item_menu));
		assertEquals(4, queue().getMusicList().size());
		assertFalse(queue().getMusicList().contains(second));

		// Saving the queue creates a playlist named "Saved"; clearing it with confirmation leaves
		// (0/0).
		tap(queueView.findViewById(R.id.music_play_save));
		PlaylistEditDialog edit = find(play, PlaylistEditDialog.class);
		((TextView) edit.getView().findViewById(R.id.new_playlist_edittext)).setText("Saved");
		ok(edit);
		assertTrue(DataManager.getInstance().isPlaylistExists("Saved"));
		tap(queueView.findViewById(R.id.music_play_clear));
		ok(find(play, ConfirmDialog.class));
		assertEquals(0, queue().getMusicList().size());
		assertEquals(now + "(0/0)", text(queueView, R.id.music_play_now_playing));
		tap(queueView.findViewById(R.id.music_play_back));
		assertNull(find(play, PlayQueueFragment.class));
		click(play, R.id.music_play_back);
		assertTrue(play.isFinishing());
	}

	@Test
	public void playerControls() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		MusicPlayActivity play = openPlayer(main);
		Music music = queue().getCurrentMusic();
		// The favourite button toggles both the database flag and its own selected state.
		click(play, R.id.music_play_control_favourite);
		assertTrue(DataManager.getInstance().isFavourite(music.getId()));
		assertTrue(play.findViewById(R.id.music_play_control_favourite).isSelected());
		click(play, R.id.music_play_control_favourite);
		assertFalse(DataManager.getInstance().isFavourite(music.getId()));
		click(play, R.id.music_play_control_add);
		assertNotNull(find(play, AddToPlaylistDialog.class));
		click(play, R.id.music_play_control_detail);
		// The detail dialog's texts include the song path.
		assertTrue(TestSupport.texts(find(play, MusicDetailDialog.class).getDialog().getWindow().getDecorView()).toString().contains(music.getPath()));
		click(play, R.id.music_play_control_share);
		Intent share = shadowOf(play).getNextStartedActivity();
		assertEquals("audio/*", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		click(play, R.id.music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		// Confirming remove deletes the file, drops the song from the queue and leaves 4 songs in
		// the library.
		click(play, R.id.music_play_control_remove);
		ok(find(play, ConfirmDialog.class));
		assertFalse(new File(music.getPath()).exists());
		assertFalse(queue().getMusicList().contains(music));
		assertEquals(4, DataManager.getInstance().getAllMusic().size());
	}

	@Test
	public void enqueue() {
		MainActivity main = allSongs();
		tap(songRow(main, 0));
		// Row menu item 0 appends song 2 at the end, so the queue of 5 grows to 6 with song 2 at
		// index 5.
		tap(songRow(main, 2).findViewById(R.id.music_item_menu));
		menu(find(main, MusicMenuDialog.class), 0);
		assertEquals(6, queue().getMusicList().size());
		assertEquals(song(2), song(5));
		main.onBackPressed();
		settle(300);
		click(main, R.id.main_list_banner);
		click(main, R.id.list_recent_add_menu);
		// Recently-added menu item 1 appends all five songs, giving 11.
		menu(find(main, PlaylistMenuFragment.class), 1);
		assertEquals(11, queue().getMusicList().size());
	}

	@Test
	public void recentlyPlayed() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		// Three songs play for about a second each, at indexes 0, 1 and 2.
		for (int i = 0; i < 2; i++) {
			advance(1000);
			click(main, R.id.main_next);
		}
		click(main, R.id.main_list_banner);
		click(main, R.id.list_recent_play_banner);
		View list = find(main, MusicListFragment.class).getView();
		// The recent list is newest first: songs 2, 1, 0.
		for (int i = 0; i < 3; i++)
			assertEquals(song(2 - i).getTitle(), text(row(list, i), R.id.music_item_title));
		tap(row(list, 0).findViewById(R.id.music_item_menu));
		// Menu item 5 removes the row from the recent list, leaving 2 rows headed by song 1.
		menu(find(main, MusicMenuDialog.class), 5);
		settle(200);
		assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
		assertEquals(song(1).getTitle(), text(row(list, 0), R.id.music_item_title));
	}

	/**
	 * ActivitySleep is started for a result, so it is built from that intent, a row is clicked,
	 * and its result is fed back to main.
	 */
	private static void sleepChoice(MainActivity main, int row) {
		click(main, R.id.menu_sleep);
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		ActivitySleep sleep = Robolectric.buildActivity(ActivitySleep.class, intent).setup().get();
		item((AdapterView<?>) sleep.findViewById(R.id.sleep_list), row);
		assertTrue(sleep.isFinishing());
		shadowOf(main).receiveResult(intent, shadowOf(sleep).getResultCode(), shadowOf(sleep).getResultIntent());
		settle(50);
	}

	@Test
	public void sleepTimer() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		click(main, R.id.main_menu);
		sleepChoice(main, 1);
		// Row 1 is 15 minutes; the countdown reads 14 or 15 minutes depending on timing.
		assertEquals(main.getString(R.string.sleep_mode_tips, 15), ShadowToast.getTextOfLatestToast());
		assertTrue(text(main, R.id.menu_sleep_time).matches("1[45]:\\d\\d"));
		// Playback continues at 14 minutes and has stopped at 15:01.
		advance(14 * 60000);
		assertTrue(player().isPlaying());
		advance(61000);
		assertFalse(player().isPlaying());
		// Row 0 turns the timer off and the countdown text becomes the close label.
		sleepChoice(main, 0);
		assertEquals(main.getString(R.string.sleep_close), ShadowToast.getTextOfLatestToast());
		advance(1000);
		assertEquals(main.getString(R.string.close), text(main, R.id.menu_sleep_time));
	}

	// The queue's rules as the service applies them on its actions.
	private static final String NEXT = "music_action_next", PREVIOUS = "music_action_previous";
	/**
	 * Every service call below goes through this application context.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private void act(String action) {
		MusicPlayService.sendAction(app, action);
		settle(20);
	}

	private void act(String action, int value) {
		MusicPlayService.sendIntAction(app, action, value);
		settle(20);
	}

	private void remove(Music music) {
		MusicPlayService.removeMusic(app, music);
		settle(20);
	}

	private void move(int from, int to) {
		MusicPlayService.moveMusic(app, from, to);
		settle(20);
	}

	/**
	 * Sends change-mode actions until the wanted mode is reached, relying on the mode cycle to
	 * include it.
	 */
	private void mode(PlayMode mode) {
		while (queue().getPlayMode() != mode)
			act("opraton_action_change_mode");
	}

	/**
	 * Plays the all-songs set from an empty selection, then jumps to index via play_at.
	 */
	private void playAll(int index) {
		TestSupport.library();
		TestSupport.scan();
		MusicPlayService.playMusic(app, MusicUtils.getAllMusicSet(app), null);
		settle(50);
		act("music_action_play_at", index);
		assertEquals(index, queue().getCurrentIndex());
		assertTrue(player().isPlaying());
	}

	private void step(String action, int expected) {
		act(action);
		assertEquals(expected, queue().getCurrentIndex());
		assertTrue(player().isPlaying());
	}

	private int shuffled(int k) {
		return (Integer) queue().getShuffleOrder().get(k);
	}

	@Test
	public void nextAndPreviousInEachMode() {
		// The starting mode, REPEAT_ALL, wraps around: previous from 0 goes to 4, and next from 4
		// goes to 0.
		playAll(0);
		step(NEXT, 1);
		step(PREVIOUS, 0);
		step(PREVIOUS, 4);
		step(NEXT, 0);
		// REPEAT_ONE and IN_ORDER only affect completion; manual next and previous still move one
		// song.
		mode(PlayMode.REPEAT_ONE);
		step(NEXT, 1);
		step(PREVIOUS, 0);
		mode(PlayMode.IN_ORDER);
		step(NEXT, 1);
		step(PREVIOUS, 0);
		mode(PlayMode.SHUFFLE);
		// Shuffle order starts at the current song. Next and previous follow that order, and
		// previous from its first entry wraps to its fifth.
		assertEquals(0, shuffled(0));
		step(NEXT, shuffled(1));
		step(NEXT, shuffled(2));
		step(PREVIOUS, shuffled(1));
		step(PREVIOUS, shuffled(0));
		step(PREVIOUS, shuffled(4));
	}

	/**
	 * Records the current song and then steps next n times. It asserts a return to the start after
	 * n steps, so with a set of size n every song came up exactly once.
	 */
	private Set<Music> walk(int n) {
		Set<Music> seen = new HashSet<Music>();
		Music first = queue().getCurrentMusic();
		for (int i = 0; i < n; i++) {
			seen.add(queue().getCurrentMusic());
			act(NEXT);
		}
		assertEquals(first, queue().getCurrentMusic());
		return seen;
	}

	@Test
	public void shuffleCoversEverySongOnce() {
		TestSupport.library();
		TestSupport.scan();
		MusicPlayService.shuffleAll(app, MusicUtils.getAllMusicSet(app));
		settle(50);
		assertEquals(PlayMode.SHUFFLE, queue().getPlayMode());
		assertEquals(5, walk(5).size());
		Music current = queue().getCurrentMusic();
		// The random-next action must leave the current song.
		act("music_action_next_with_random");
		assertFalse(current.equals(queue().getCurrentMusic()));
		// The song two places after the current one is removed, then enqueued again; each time the
		// shuffle must cover the queue without repeats.
		Music other = song((queue().getCurrentIndex() + 2) % 5);
		remove(other);
		assertEquals(4, walk(4).size());
		MusicPlayService.enqueue(app, other);
		settle(20);
		assertEquals(5, walk(5).size());
	}

	@Test
	public void removingKeepsTheRightSong() {
		playAll(2);
		Music current = song(2), after = song(3), last = song(4);
		// Removing a song before the current one keeps the current song.
		remove(song(0));
		assertEquals(current, queue().getCurrentMusic());
		// Removing the playing song moves to the next one and keeps playing.
		remove(current);
		assertEquals(after, queue().getCurrentMusic());
		assertTrue(player().isPlaying());
		// The queue is now [1, 3, 4] by original index; play_at 2 selects last. Removing it leaves
		// [1, 3], and the new last song, after, keeps playing.
		act("music_action_play_at", 2);
		remove(last);
		assertEquals(after, queue().getCurrentMusic());
		assertTrue(player().isPlaying());
		// After pausing, removing the current song selects the remaining song without starting it.
		act("music_action_play_pause");
		remove(after);
		assertEquals(song(0), queue().getCurrentMusic());
		assertFalse(player().isPlaying());
		remove(song(0));
		// Removing the only song leaves index -1.
		assertEquals(-1, queue().getCurrentIndex());
	}

	@Test
	public void movingKeepsTheCurrentSong() {
		playAll(1);
		Music a = song(0), b = song(1), c = song(2);
		// Moves shift indexes but not the current song. From [a, b, c], move(1, 2) gives [a, c, b]
		// and move(0, 1) gives [c, a, b], with b still current.
		move(1, 2);
		assertEquals(c, song(1));
		assertEquals(b, song(2));
		move(0, 1);
		assertEquals(c, song(0));
		assertEquals(a, song(1));
		assertEquals(b, queue().getCurrentMusic());
		mode(PlayMode.SHUFFLE);
		List<Music> before = inShuffleOrder();
		// In shuffle mode, moving songs keeps the shuffle order by song, and next goes to the
		// second song in it.
		move(3, 4);
		assertEquals(before, inShuffleOrder());
		step(NEXT, queue().indexOf(before.get(1)));
	}

	/**
	 * Maps shuffle positions to songs so orders can be compared across index changes.
	 */
	private List<Music> inShuffleOrder() {
		List<Music> songs = new ArrayList<Music>();
		for (int k = 0; k < 5; k++)
			songs.add(song(shuffled(k)));
		return songs;
	}

	@Test
	public void seekWhilePlayingAndPaused() {
		playAll(0);
		act("music_action_seek", 60000);
		assertEquals(60000, player().getCurrentPosition());
		act("music_action_play_pause");
		// Seeking while paused moves the position but leaves playback paused.
		act("music_action_seek", 30000);
		assertEquals(30000, player().getCurrentPosition());
		assertFalse(player().isPlaying());
	}

	@Test
	public void emptyQueue() {
		TestSupport.library();
		TestSupport.scan();
		// Favourites is empty here, so play/pause, next and previous each leave index -1 and
		// silence.
		MusicPlayService.playMusic(app, MusicUtils.getFavouritePlaylist(app), null);
		settle(20);
		for (String action : new String[] {"music_action_play_pause", NEXT, PREVIOUS}) {
			act(action);
			assertEquals(-1, queue().getCurrentIndex());
			assertFalse(player().isPlaying());
		}
		// Enqueuing into an empty queue selects index 0 without playing; play/pause then starts
		// it.
		MusicPlayService.enqueue(app, MusicUtils.getAllMusicSet(app));
		settle(20);
		assertEquals(0, queue().getCurrentIndex());
		step("music_action_play_pause", 0);
		act("music_action_clear");
		assertEquals(-1, queue().getCurrentIndex());
		assertFalse(player().isPlaying());
	}

	private void complete(int expected, boolean playing) {
		// Advances the clock to 100 ms past the end of the current song.
		advance(queue().getCurrentMusic().getDuration() - player().getCurrentPosition() + 100);
		assertEquals(expected, queue().getCurrentIndex());
		assertEquals(playing, player().isPlaying());
	}

	@Test
	public void completionMovesOnByMode() {
		playAll(4);
		// Under REPEAT_ALL the last song (4) completes into 0.
		complete(0, true);
		mode(PlayMode.REPEAT_ONE);
		// REPEAT_ONE restarts the same song from the beginning.
		complete(0, true);
		assertTrue(player().getCurrentPosition() < 1000);
		mode(PlayMode.SHUFFLE);
		// Under SHUFFLE, completion moves to the next song in the shuffle order.
		complete(shuffled(1), true);
		mode(PlayMode.IN_ORDER);
		act("music_action_play_at", 3);
		// Under IN_ORDER, 3 completes into 4, and the end of 4 stays on 4 and stops.
		complete(4, true);
		complete(4, false);
	}

	@Test
	public void sleepTimerStopsAndZeroTurnsItOff() {
		playAll(0);
		// The value is in minutes; a later value replaces the earlier one, and 0 cancels the
		// timer, so nothing stops within 120 s.
		act("opraton_action_sleep", 1);
		act("opraton_action_sleep", 0);
		advance(120000);
		assertTrue(player().isPlaying());
		act("opraton_action_sleep", 1);
		// The 2-minute setting replaces the 1-minute one: playback continues at 61 s and stops by
		// 121 s.
		act("opraton_action_sleep", 2);
		advance(61000);
		assertTrue(player().isPlaying());
		advance(60000);
		assertFalse(player().isPlaying());
	}
}
