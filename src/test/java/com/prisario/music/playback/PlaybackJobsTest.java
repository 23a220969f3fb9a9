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
import java.util.List;

/** B1-B8, each driven from MainActivity on the scanned library. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackJobsTest {
	static MusicPlayer player() {
		return MyApplication.instance.getPlayer();
	}

	static PlayQueue queue() {
		return MyApplication.instance.getPlayQueue();
	}

	static Music song(int i) {
		return (Music) queue().getMusicList().get(i);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
		for (Fragment f : fm.getFragments())
			if (type.isInstance(f) && f.isAdded())
				return type.cast(f);
		return null;
	}

	static <T extends Fragment> T find(FragmentActivity a, Class<T> type) {
		return find(a.getSupportFragmentManager(), type);
	}

	/** Taps row i of a list or grid as the framework does. */
	static View item(AdapterView<?> list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		list.performItemClick(row, i, i);
		settle(50);
		return row;
	}

	static View row(View root, int i) {
		RecyclerView list = root.findViewById(R.id.recyclerview);
		list.scrollToPosition(i);
		advance(50);
		return list.findViewHolderForAdapterPosition(i).itemView;
	}

	static void ok(Fragment dialog) {
		dialog.getView().findViewById(R.id.dialog_button_ok).performClick();
		settle(100);
	}

	static MainActivity allSongs() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_banner);
		return main;
	}

	static View songRow(MainActivity main, int i) {
		return row(find(main, MusicListFragment.class).getView(), i);
	}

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
	public void b1PlayPauseNextPreviousSeek() {
		MainActivity main = allSongs();
		songRow(main, 1).performClick();
		settle(100);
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
		advance(30000);
		assertEquals(30000, ((android.widget.ProgressBar) main.findViewById(R.id.main_music_progress)).getProgress(), 1000);

		MusicPlayActivity play = openPlayer(main);
		assertEquals(song(2).getTitle(), text(play, R.id.music_play_title));
		click(play, R.id.music_play_control_previous);
		assertEquals(1, queue().getCurrentIndex());
		assertEquals(song(1).getTitle(), text(play, R.id.music_play_title));
		assertEquals(song(1).getTitle(), text(main, R.id.main_music_title));
		View seek = play.findViewById(R.id.music_play_progress);
		long t = SystemClock.uptimeMillis();
		float x = seek.getWidth() / 2F, y = seek.getHeight() / 2F;
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		seek.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle(50);
		int half = song(1).getDuration() / 2;
		assertEquals(half, player().getCurrentPosition(), half / 10);
		click(play, R.id.music_play_control_play_pause);
		assertFalse(player().isPlaying());
		assertFalse(play.findViewById(R.id.music_play_control_play_pause).isSelected());
	}

	@Test
	public void b2ModesAndShuffleAll() {
		MainActivity main = allSongs();
		click(main, R.id.music_more);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.more_shuffle_all).performClick();
		settle(100);
		assertEquals(PlayMode.SHUFFLE, queue().getPlayMode());
		assertEquals(MusicUtils.getAllMusicSet(main), queue().getMusicSet());
		assertEquals(5, queue().getMusicList().size());
		assertTrue(player().isPlaying());
		MusicPlayActivity play = openPlayer(main);
		ImageView mode = play.findViewById(R.id.music_play_control_model);
		for (PlayMode next : new PlayMode[] {PlayMode.IN_ORDER, PlayMode.REPEAT_ALL, PlayMode.REPEAT_ONE, PlayMode.SHUFFLE}) {
			mode.performClick();
			settle(50);
			assertEquals(next, queue().getPlayMode());
			assertEquals(next.getValue(), AppConfig.getInstance().getPlayMode());
			assertEquals(next.getIconRes(), shadowOf(mode.getDrawable()).getCreatedFromResId());
		}
	}

	@Test
	public void b3QueueDialog() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		click(main, R.id.main_list);
		CurrentListDialog dialog = find(main, CurrentListDialog.class);
		AdapterView<?> list = dialog.getView().findViewById(R.id.current_list_listview);
		assertEquals(5, list.getAdapter().getCount());
		int theme = MyApplication.instance.skin.themeColor;
		assertEquals(theme, ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.current_list_music_title)).getCurrentTextColor());
		assertTrue(theme != ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.current_list_music_title)).getCurrentTextColor());
		item(list, 3);
		Music third = song(3);
		assertEquals(3, queue().getCurrentIndex());
		list.getAdapter().getView(0, null, list).findViewById(R.id.current_list_remove).performClick();
		settle(100);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals(third, queue().getCurrentMusic());
		dialog.getView().findViewById(R.id.current_list_mode).performClick();
		settle(50);
		assertEquals(PlayMode.REPEAT_ONE, queue().getPlayMode());
		assertTrue(((TextView) dialog.getView().findViewById(R.id.current_list_title)).getText().toString().startsWith(main.getString(R.string.mode_repeat_one)));
		dialog.getView().findViewById(R.id.current_list_delete).performClick();
		settle(50);
		ok(find(dialog.getChildFragmentManager(), ConfirmDialog.class));
		assertEquals(-1, queue().getCurrentIndex());
		assertFalse(player().isPlaying());
		assertNull(find(main, CurrentListDialog.class));
	}

	@Test
	public void b4PlayerScreenAndQueue() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		MusicPlayActivity play = openPlayer(main);
		assertEquals(song(0).getArtist(), text(play, R.id.music_play_artist));
		RecyclerView pager = play.findViewById(R.id.recycler_viewpager);
		pager.smoothScrollToPosition(2);
		advance(2000);
		assertEquals(2, queue().getCurrentIndex());
		assertEquals(song(2).getTitle(), text(play, R.id.music_play_title));

		click(play, R.id.music_play_extra);
		View queueView = find(play, PlayQueueFragment.class).getView();
		assertEquals(play.getString(R.string.now_playing) + "(3/5)", ((TextView) queueView.findViewById(R.id.music_play_now_playing)).getText().toString());
		row(queueView, 3).performClick();
		settle(100);
		assertEquals(3, queue().getCurrentIndex());
		Music first = song(0), second = song(1);
		View handle = row(queueView, 0).findViewById(R.id.music_item_album), list = queueView.findViewById(R.id.recyclerview);
		int[] a = new int[2], b = new int[2];
		list.getLocationInWindow(a);
		handle.getLocationInWindow(b);
		float x = b[0] - a[0] + 5, y = b[1] - a[1] + 5, dy = ((View) handle.getParent()).getHeight() * 1.3F;
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 5, 0));
			advance(20);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
		settle(50);
		assertEquals(play.getString(R.string.now_playing) + "(4/5)", ((TextView) queueView.findViewById(R.id.music_play_now_playing)).getText().toString());
		assertEquals(second, song(0));
		assertEquals(first, song(1));
		row(queueView, 0).findViewById(R.id.music_item_menu).performClick();
		settle(100);
		assertEquals(4, queue().getMusicList().size());
		assertFalse(queue().getMusicList().contains(second));

		queueView.findViewById(R.id.music_play_save).performClick();
		settle(50);
		PlaylistEditDialog edit = find(play, PlaylistEditDialog.class);
		((TextView) edit.getView().findViewById(R.id.new_playlist_edittext)).setText("Saved");
		ok(edit);
		assertTrue(DataManager.getInstance().isPlaylistExists("Saved"));
		queueView.findViewById(R.id.music_play_clear).performClick();
		settle(50);
		ok(find(play, ConfirmDialog.class));
		assertEquals(0, queue().getMusicList().size());
		assertEquals(play.getString(R.string.now_playing) + "(0/0)", ((TextView) queueView.findViewById(R.id.music_play_now_playing)).getText().toString());
		queueView.findViewById(R.id.music_play_back).performClick();
		settle(50);
		assertNull(find(play, PlayQueueFragment.class));
		click(play, R.id.music_play_back);
		assertTrue(play.isFinishing());
	}

	@Test
	public void b5PlayerControls() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		MusicPlayActivity play = openPlayer(main);
		Music music = queue().getCurrentMusic();
		click(play, R.id.music_play_control_favourite);
		assertTrue(DataManager.getInstance().isFavourite(music.getId()));
		assertTrue(play.findViewById(R.id.music_play_control_favourite).isSelected());
		click(play, R.id.music_play_control_favourite);
		assertFalse(DataManager.getInstance().isFavourite(music.getId()));
		click(play, R.id.music_play_control_add);
		assertNotNull(find(play, AddToPlaylistDialog.class));
		click(play, R.id.music_play_control_detail);
		assertTrue(TestSupport.texts(find(play, MusicDetailDialog.class).getDialog().getWindow().getDecorView()).toString().contains(music.getPath()));
		click(play, R.id.music_play_control_share);
		Intent share = shadowOf(play).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("audio/*", ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		click(play, R.id.music_play_control_equalizer);
		assertEquals(ActivityEqualizer.class.getName(), shadowOf(play).getNextStartedActivity().getComponent().getClassName());
		click(play, R.id.music_play_control_remove);
		ok(find(play, ConfirmDialog.class));
		assertFalse(new File(music.getPath()).exists());
		assertFalse(queue().getMusicList().contains(music));
		assertEquals(4, DataManager.getInstance().getAllMusic().size());
	}

	@Test
	public void b6Enqueue() {
		MainActivity main = allSongs();
		songRow(main, 0).performClick();
		settle(100);
		songRow(main, 2).findViewById(R.id.music_item_menu).performClick();
		settle(50);
		item((AdapterView<?>) find(main, MusicMenuDialog.class).getView().findViewById(R.id.music_menu_grid), 0);
		assertEquals(6, queue().getMusicList().size());
		assertEquals(song(2), song(5));
		main.onBackPressed();
		click(main, R.id.main_list_banner);
		click(main, R.id.list_recent_add_menu);
		item((AdapterView<?>) find(main, PlaylistMenuFragment.class).getView().findViewById(R.id.music_menu_grid), 1);
		assertEquals(11, queue().getMusicList().size());
		assertEquals(0, queue().getCurrentIndex());
	}

	@Test
	public void b7RecentlyPlayed() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		List<String> played = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			played.add(0, queue().getCurrentMusic().getTitle());
			advance(1000);
			if (i < 2)
				click(main, R.id.main_next);
		}
		click(main, R.id.main_list_banner);
		click(main, R.id.list_recent_play_banner);
		View list = find(main, MusicListFragment.class).getView();
		for (int i = 0; i < 3; i++)
			assertEquals(played.get(i), ((TextView) row(list, i).findViewById(R.id.music_item_title)).getText().toString());
		row(list, 0).findViewById(R.id.music_item_menu).performClick();
		settle(50);
		item((AdapterView<?>) find(main, MusicMenuDialog.class).getView().findViewById(R.id.music_menu_grid), 5);
		settle(200);
		assertEquals(2, ((RecyclerView) list.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
		assertEquals(played.get(1), ((TextView) row(list, 0).findViewById(R.id.music_item_title)).getText().toString());
	}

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
	public void b8SleepTimer() {
		MainActivity main = TestSupport.startWithLibrary();
		click(main, R.id.main_local_play);
		click(main, R.id.main_menu);
		sleepChoice(main, 1);
		assertEquals(main.getString(R.string.sleep_mode_tips, 15), ShadowToast.getTextOfLatestToast());
		assertTrue(text(main, R.id.menu_sleep_time).matches("1[45]:\\d\\d"));
		advance(14 * 60000);
		assertTrue(player().isPlaying());
		advance(61000);
		assertFalse(player().isPlaying());
		sleepChoice(main, 0);
		assertEquals(main.getString(R.string.sleep_close), ShadowToast.getTextOfLatestToast());
		advance(1000);
		assertEquals(main.getString(R.string.close), text(main, R.id.menu_sleep_time));
	}
}
