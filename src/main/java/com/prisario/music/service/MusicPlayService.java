/*
 * Turns requests sent as intents into changes to the player and play queue taken from
 * MyApplication, then reports each change to MyApplication's listeners. The static helpers put an
 * action name and extras ("music", "set", "value", "to", "random") into an intent and start this
 * service. onStartCommand hands each action to handle, which changes the player and queue and then
 * calls dispatch. Every change of song, including the automatic one in onCompletion, goes through
 * play(int). changeState keeps a single one-second progress ticker running while the player plays,
 * and a posted sleeper can pause playback after a delay.
 */
package com.prisario.music.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.prisario.music.activity.base.MusicStateListener;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.player.MusicPlayer;
import com.prisario.music.model.player.PlayMode;
import com.prisario.music.model.player.PlayQueue;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Plays the queue of MyApplication's player on the actions it is sent, and tells
 * MyApplication's listeners what changed.
 */
public class MusicPlayService extends Service implements MediaPlayer.OnCompletionListener {
	/**
	 * Five actions are named here; handle matches the others as literal strings, and an action
	 * that matches none of them is ignored.
	 */
	private static final String PLAY = "music_action_play_set", PLAY_AT = "music_action_play_at",
			ENQUEUE = "music_action_enqueue", REMOVE = "music_action_remove", MOVE = "music_action_move";
	/**
	 * Event codes for dispatch: 0 to 4 each pick a listener method, and MODE (5), like any other
	 * value, falls to the default branch.
	 */
	private static final int MUSIC = 0, STATE = 1, PROGRESS = 2, QUEUE = 3, LIST = 4, MODE = 5;
	/**
	 * ticker and sleeper are both posted to this one handler, so onDestroy can cancel all pending
	 * work in one call.
	 */
	private final Handler handler = new Handler();
	private MusicPlayer player;
	private PlayQueue queue;

	/**
	 * Sends a progress update, then posts itself again only while the player plays, so after a
	 * pause one last update goes out and the loop ends.
	 */
	private final Runnable ticker = new Runnable() {
		@Override
		public void run() {
			dispatch(PROGRESS, null);
			if (player.isPlaying())
				handler.postDelayed(this, 1000);
		}
	};

	/**
	 * Pauses without calling changeState, so the ticker is not cancelled here; it stops on its
	 * next run because the player no longer plays.
	 */
	private final Runnable sleeper = new Runnable() {
		@Override
		public void run() {
			player.pause();
			dispatch(STATE, null);
		}
	};

	private static Intent intent(Context context, String action) {
		return new Intent(context, MusicPlayService.class).setAction(action);
	}

	public static void sendAction(Context context, String action) {
		context.startService(intent(context, action));
	}

	/**
	 * handle reads "value" with a default of 0; it is the seek target, the sleep minutes or the
	 * queue index, depending on the action.
	 */
	public static void sendIntAction(Context context, String action, int value) {
		context.startService(intent(context, action).putExtra("value", value));
	}

	public static void sendMusicAction(Context context, String action, Music music) {
		context.startService(intent(context, action).putExtra("music", music));
	}

	/** Plays the set from music (null: its start, a random song in shuffle mode). */
	public static void playMusic(Context context, MusicSet set, Music music) {
		context.startService(intent(context, PLAY).putExtra("set", set).putExtra("music", music));
	}

	/** Plays the set in shuffle mode from a random song. */
	public static void shuffleAll(Context context, MusicSet set) {
		context.startService(intent(context, PLAY).putExtra("set", set).putExtra("random", true));
	}

	public static void enqueue(Context context, Music music) {
		sendMusicAction(context, ENQUEUE, music);
	}

	public static void enqueue(Context context, MusicSet set) {
		// Only the set travels; handle loads its songs from DataManager when the intent arrives.
		context.startService(intent(context, ENQUEUE).putExtra("set", set));
	}

	public static void playAt(Context context, int index) {
		sendIntAction(context, PLAY_AT, index);
	}

	public static void removeMusic(Context context, Music music) {
		sendMusicAction(context, REMOVE, music);
	}

	/** A deleted song leaves the queue. */
	public static void onMusicDeleted(Context context, Music music) {
		removeMusic(context, music);
	}

	public static void moveMusic(Context context, int from, int to) {
		// from travels as "value" and to as "to"; each reads as 0 if missing.
		context.startService(intent(context, MOVE).putExtra("value", from).putExtra("to", to));
	}

	/** The library changed: the lists reload. */
	public static void notifyDataChanged(Context context) {
		// Posted to the main looper, so LIST listeners run on the main thread whatever thread
		// calls this; the service is not started.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				dispatch(LIST, null);
			}
		});
	}

	/**
	 * playing is read once before the loop, so every listener in one STATE dispatch gets the same
	 * value; other codes ignore it.
	 */
	private static void dispatch(int what, Music music) {
		boolean playing = MyApplication.instance.getPlayer().isPlaying();
		// Looping over a copy lets a listener add or remove listeners during the callback without
		// disturbing the loop.
		for (MusicStateListener listener : new ArrayList<MusicStateListener>(MyApplication.instance.listeners)) {
			switch (what) {
			case MUSIC:
				listener.onMusicChanged(music);
				break;
			case STATE:
				listener.onStateChanged(playing);
				break;
			case PROGRESS:
				listener.onProgressChanged();
				break;
			case QUEUE:
				listener.onQueueChanged();
				break;
			case LIST:
				listener.onListChanged();
				break;
			default:
				listener.updateMode();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player and queue come from MyApplication rather than being built here; registering
		// as the completion listener makes finished songs advance.
		player = MyApplication.instance.getPlayer();
		queue = player.getPlayQueue();
		player.setOnCompletionListener(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart delivers a null intent, which does nothing here.
		if (intent != null && intent.getAction() != null)
			handle(intent.getAction(), intent);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Drops pending ticker and sleeper runs before the player stops, so neither runs
		// afterwards.
		handler.removeCallbacksAndMessages(null);
		player.stop();
		dispatch(STATE, null);
		super.onDestroy();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// next is called with true here and with false for the user's next action; a negative
		// result makes play stop and report.
		play(queue.next(true));
	}

	private void handle(String action, Intent intent) {
		// Every extra is read up front whatever the action; a missing one gives null or 0.
		Music music = (Music) intent.getSerializableExtra("music");
		MusicSet set = (MusicSet) intent.getSerializableExtra("set");
		int value = intent.getIntExtra("value", 0);
		// Three cases: playing pauses, prepared resumes, otherwise the current song is played from
		// scratch.
		if (action.equals("music_action_play_pause")) {
			if (player.isPlaying())
				player.pause();
			else if (player.isPrepared())
				player.start();
			else {
				// play calls changeState itself, so the return skips a second call; with an empty
				// queue the index is negative and play stops.
				play(queue.getCurrentIndex());
				return;
			}
			changeState();
		} else if (action.equals("music_action_next")) {
			play(queue.next(false));
		} else if (action.equals("music_action_previous")) {
			play(queue.previous());
		} else if (action.equals("music_action_seek")) {
			player.seekTo(value);
			dispatch(PROGRESS, null);
		} else if (action.equals("music_action_clear")) {
			player.stop();
			queue.clear();
			changeQueue();
			changeState();
		} else if (action.equals("music_action_next_with_random")) {
			// Shuffle is set before next, so that choice is made in shuffle mode.
			changeMode(PlayMode.SHUFFLE);
			play(queue.next(false));
		} else if (action.equals("opraton_action_change_mode")) {
			changeMode(queue.getPlayMode().next());
		} else if (action.equals("opraton_action_change_favourite")) {
			// Toggles the song in playlist 1, the id MusicUtils gives favourites; the current song
			// and the lists are then re-sent.
			if (DataManager.getInstance().isFavourite(music.getId()))
				DataManager.getInstance().removeFromPlaylist(music.getId(), 1);
			else
				DataManager.getInstance().addMusicToPlaylist(music.getId(), 1);
			dispatch(MUSIC, queue.getCurrentMusic());
			dispatch(LIST, null);
		} else if (action.equals("opraton_action_sleep")) {
			// Each sleep request cancels the previous one, so a value of 0 or less only cancels.
			// Minutes times 60000L is computed in long: 30 gives 1,800,000 ms.
			handler.removeCallbacks(sleeper);
			if (value > 0)
				handler.postDelayed(sleeper, value * 60000L);
		} else if (action.equals("opraton_action_update_music_queue")) {
			// Reloads the set's songs and keeps current as the current song where possible; if the
			// queue's current song is a different one afterwards, the player stops.
			if (queue.getMusicSet() != null) {
				Music current = queue.getCurrentMusic();
				queue.setMusics(queue.getMusicSet(), DataManager.getInstance().getMusicList(queue.getMusicSet()), current);
				if (!queue.getCurrentMusic().equals(current))
					player.stop();
			}
			changeQueue();
			changeState();
		} else if (action.equals("opraton_action_update_music")) {
			if (music != null)
				queue.replace(music);
			dispatch(MUSIC, queue.getCurrentMusic());
		} else if (action.equals(PLAY)) {
			// The mode is changed before setMusics, so the queue already has SHUFFLE when it picks
			// the starting song.
			if (intent.getBooleanExtra("random", false))
				changeMode(PlayMode.SHUFFLE);
			queue.setMusics(set, DataManager.getInstance().getMusicList(set), music);
			// QUEUE goes out before play, which then sends MUSIC and STATE.
			dispatch(QUEUE, null);
			play(queue.getCurrentIndex());
		} else if (action.equals(PLAY_AT)) {
			play(value);
		} else if (action.equals(ENQUEUE)) {
			// A negative index means no song was current; after the add, MUSIC reports whichever
			// song the queue now has as current.
			boolean empty = queue.getCurrentIndex() < 0;
			queue.add(set != null ? DataManager.getInstance().getMusicList(set) : Collections.singletonList(music));
			dispatch(QUEUE, null);
			if (empty)
				dispatch(MUSIC, queue.getCurrentMusic());
		} else if (action.equals(REMOVE)) {
			// A song not in the queue is ignored and nothing is dispatched.
			int i = queue.indexOf(music);
			if (i < 0)
				return;
			// Both are captured before remove and stop change them.
			boolean current = i == queue.getCurrentIndex(), playing = player.isPlaying();
			queue.remove(i);
			dispatch(QUEUE, null);
			if (current) {
				player.stop();
				// If the removed song was current and playing, the song now at the current index
				// starts. Otherwise the player stays stopped and the new current song, or none, is
				// reported.
				if (playing && queue.getCurrentIndex() >= 0) {
					play(queue.getCurrentIndex());
				} else {
					dispatch(MUSIC, queue.getCurrentMusic());
					changeState();
				}
			}
		} else if (action.equals(MOVE)) {
			// The queue list made the same move itself; a reload would end its drag.
			queue.move(value, intent.getIntExtra("to", 0));
		}
	}

	/** Plays the queue's song at index and records it for recently played; -1 stops and hands the screens the queue's current song (none when the queue is empty). */
	private void play(int index) {
		// A negative index stops the player and reports the queue's current song together with the
		// stopped state.
		if (index < 0) {
			player.stop();
			dispatch(MUSIC, queue.getCurrentMusic());
			changeState();
			return;
		}
		queue.setIndex(index);
		Music music = queue.getCurrentMusic();
		// Screens get MUSIC and STATE even when the player did not start; only a started song is
		// recorded and reloads the lists.
		boolean started = player.play(music);
		dispatch(MUSIC, music);
		changeState();
		if (started) {
			DataManager.getInstance().updatePlayRecord(music.getId(), System.currentTimeMillis(), 1);
			dispatch(LIST, null);
		}
	}

	private void changeQueue() {
		dispatch(QUEUE, null);
		dispatch(MUSIC, queue.getCurrentMusic());
	}

	/**
	 * Removing the ticker before posting it keeps a single chain running. The first progress
	 * update comes 1000 ms after the state update.
	 */
	private void changeState() {
		dispatch(STATE, null);
		handler.removeCallbacks(ticker);
		if (player.isPlaying())
			handler.postDelayed(ticker, 1000);
	}

	/**
	 * The mode is stored in the queue first, so updateMode in each listener reads the new mode.
	 */
	private void changeMode(PlayMode mode) {
		queue.setPlayMode(mode);
		dispatch(MODE, null);
	}
}
