package com.prisario.music.playback;

import static com.prisario.music.TestSupport.advance;
import static com.prisario.music.TestSupport.settle;
import static com.prisario.music.playback.PlaybackJobsTest.player;
import static com.prisario.music.playback.PlaybackJobsTest.queue;
import static com.prisario.music.playback.PlaybackJobsTest.song;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prisario.music.TestSupport;
import com.prisario.music.entity.Music;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The queue's rules as the service applies them on its actions. */
@RunWith(RobolectricTestRunner.class)
public class PlayRulesTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private void act(String action) {
		MusicPlayService.sendAction(app, action);
		settle(20);
	}

	private void act(String action, int value) {
		MusicPlayService.sendIntAction(app, action, value);
		settle(20);
	}

	private void mode(PlayMode mode) {
		while (queue().getPlayMode() != mode)
			act("opraton_action_change_mode");
	}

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
		playAll(0);
		step("music_action_next", 1);
		step("music_action_previous", 0);
		step("music_action_previous", 4);
		step("music_action_next", 0);
		mode(PlayMode.REPEAT_ONE);
		step("music_action_next", 1);
		step("music_action_previous", 0);
		mode(PlayMode.IN_ORDER);
		step("music_action_next", 1);
		step("music_action_previous", 0);
		mode(PlayMode.SHUFFLE);
		assertEquals(0, shuffled(0));
		step("music_action_next", shuffled(1));
		step("music_action_next", shuffled(2));
		step("music_action_previous", shuffled(1));
		step("music_action_previous", shuffled(0));
		step("music_action_previous", shuffled(4));
	}

	private Set<Music> walk(int n) {
		Set<Music> seen = new HashSet<Music>();
		Music first = queue().getCurrentMusic();
		for (int i = 0; i < n; i++) {
			seen.add(queue().getCurrentMusic());
			act("music_action_next");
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
		act("music_action_next_with_random");
		assertFalse(current.equals(queue().getCurrentMusic()));
		Music other = song((queue().getCurrentIndex() + 2) % 5);
		MusicPlayService.removeMusic(app, other);
		settle(20);
		assertEquals(4, walk(4).size());
		MusicPlayService.enqueue(app, other);
		settle(20);
		assertEquals(5, walk(5).size());
	}

	@Test
	public void removingKeepsTheRightSong() {
		playAll(2);
		Music current = song(2), after = song(3), last = song(4);
		MusicPlayService.removeMusic(app, song(0));
		settle(20);
		assertEquals(current, queue().getCurrentMusic());
		assertEquals(1, queue().getCurrentIndex());
		MusicPlayService.removeMusic(app, current);
		settle(20);
		assertEquals(after, queue().getCurrentMusic());
		assertTrue(player().isPlaying());
		act("music_action_play_at", 2);
		MusicPlayService.removeMusic(app, last);
		settle(20);
		assertEquals(after, queue().getCurrentMusic());
		assertTrue(player().isPlaying());
		act("music_action_play_pause");
		MusicPlayService.removeMusic(app, after);
		settle(20);
		assertEquals(1, queue().getMusicList().size());
		assertEquals(song(0), queue().getCurrentMusic());
		assertFalse(player().isPlaying());
		MusicPlayService.removeMusic(app, song(0));
		settle(20);
		assertEquals(-1, queue().getCurrentIndex());
	}

	@Test
	public void movingKeepsTheCurrentSong() {
		playAll(1);
		Music a = song(0), b = song(1), c = song(2);
		MusicPlayService.moveMusic(app, 1, 2);
		settle(20);
		assertEquals(c, song(1));
		assertEquals(b, song(2));
		assertEquals(2, queue().getCurrentIndex());
		MusicPlayService.moveMusic(app, 0, 1);
		settle(20);
		assertEquals(c, song(0));
		assertEquals(a, song(1));
		assertEquals(b, queue().getCurrentMusic());
		mode(PlayMode.SHUFFLE);
		List<Music> before = inShuffleOrder();
		MusicPlayService.moveMusic(app, 3, 4);
		settle(20);
		assertEquals(before, inShuffleOrder());
		step("music_action_next", queue().indexOf(before.get(1)));
	}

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
		advance(1000);
		assertEquals(61000, player().getCurrentPosition(), 50);
		act("music_action_play_pause");
		act("music_action_seek", 30000);
		assertEquals(30000, player().getCurrentPosition());
		assertFalse(player().isPlaying());
	}

	@Test
	public void emptyQueue() {
		TestSupport.library();
		TestSupport.scan();
		MusicPlayService.playMusic(app, MusicUtils.getFavouritePlaylist(app), null);
		settle(20);
		for (String action : new String[] {"music_action_play_pause", "music_action_next", "music_action_previous"}) {
			act(action);
			assertEquals(-1, queue().getCurrentIndex());
			assertFalse(player().isPlaying());
		}
		MusicPlayService.enqueue(app, MusicUtils.getAllMusicSet(app));
		settle(20);
		assertEquals(0, queue().getCurrentIndex());
		step("music_action_play_pause", 0);
		act("music_action_clear");
		assertEquals(-1, queue().getCurrentIndex());
		assertFalse(player().isPlaying());
	}

	private void complete(int expected) {
		advance(queue().getCurrentMusic().getDuration() - player().getCurrentPosition() + 100);
		assertEquals(expected, queue().getCurrentIndex());
	}

	@Test
	public void completionMovesOnByMode() {
		playAll(4);
		complete(0);
		assertTrue(player().isPlaying());
		mode(PlayMode.REPEAT_ONE);
		complete(0);
		assertTrue(player().isPlaying());
		assertTrue(player().getCurrentPosition() < 1000);
		mode(PlayMode.SHUFFLE);
		complete(shuffled(1));
		mode(PlayMode.IN_ORDER);
		act("music_action_play_at", 3);
		complete(4);
		assertTrue(player().isPlaying());
		complete(4);
		assertFalse(player().isPlaying());
	}

	@Test
	public void sleepTimerStopsAndZeroTurnsItOff() {
		playAll(0);
		act("opraton_action_sleep", 1);
		act("opraton_action_sleep", 0);
		advance(120000);
		assertTrue(player().isPlaying());
		act("opraton_action_sleep", 1);
		act("opraton_action_sleep", 2);
		advance(61000);
		assertTrue(player().isPlaying());
		advance(60000);
		assertFalse(player().isPlaying());
	}
}
