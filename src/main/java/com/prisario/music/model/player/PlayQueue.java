package com.prisario.music.model.player;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.util.AppConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * The songs being played, the current one, the play mode and the shuffle order (queue indexes,
 * the current song first).
 */
public class PlayQueue {
	private static final Music NONE = new Music(0, "", "", "", "", 0, 0, "", "");
	private final ArrayList<Music> musics = new ArrayList<Music>();
	private final ArrayList<Integer> shuffleOrder = new ArrayList<Integer>();
	private final Random random = new Random();
	private int index = -1;
	private MusicSet set;
	private PlayMode mode;

	public PlayQueue(PlayMode mode) {
		this.mode = mode;
	}

	/** A copy: callers may re-order theirs. */
	public ArrayList getMusicList() {
		return new ArrayList<Music>(musics);
	}

	public int getCurrentIndex() {
		return index;
	}

	/** With an empty queue, a song with id 0. */
	public Music getCurrentMusic() {
		return index >= 0 ? musics.get(index) : NONE;
	}

	public MusicSet getMusicSet() {
		return set;
	}

	public PlayMode getPlayMode() {
		return mode;
	}

	public ArrayList getShuffleOrder() {
		return new ArrayList<Integer>(shuffleOrder);
	}

	public int indexOf(Music music) {
		return musics.indexOf(music);
	}

	public void setPlayMode(PlayMode mode) {
		this.mode = mode;
		AppConfig.getInstance().setPlayMode(mode.getValue());
		shuffle();
	}

	/** Plays the given set; a null music starts at the first song, or a random one in shuffle. */
	public void setMusics(MusicSet set, List<Music> list, Music music) {
		this.set = set;
		musics.clear();
		musics.addAll(list);
		index = musics.isEmpty() ? -1 : music != null ? Math.max(0, musics.indexOf(music))
				: mode.isShuffle() ? random.nextInt(musics.size()) : 0;
		shuffle();
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void add(List<Music> list) {
		for (Music music : list) {
			shuffleOrder.add(musics.size());
			musics.add(music);
		}
		if (index < 0 && !musics.isEmpty())
			index = 0;
	}

	public void remove(int i) {
		musics.remove(i);
		shuffleOrder.remove(Integer.valueOf(i));
		for (int k = 0; k < shuffleOrder.size(); k++) {
			if (shuffleOrder.get(k) > i)
				shuffleOrder.set(k, shuffleOrder.get(k) - 1);
		}
		if (i < index || index == musics.size())
			index--;
		if (musics.isEmpty())
			index = -1;
	}

	/** Swaps two songs, as the queue list's drag does. */
	public void move(int from, int to) {
		Collections.swap(musics, from, to);
		Collections.swap(shuffleOrder, shuffleOrder.indexOf(from), shuffleOrder.indexOf(to));
		index = index == from ? to : index == to ? from : index;
	}

	public void replace(Music music) {
		int i = musics.indexOf(music);
		if (i >= 0)
			musics.set(i, music);
	}

	public void clear() {
		musics.clear();
		shuffleOrder.clear();
		index = -1;
		set = null;
	}

	/** A new random order, starting with the current song. */
	private void shuffle() {
		shuffleOrder.clear();
		for (int i = 0; i < musics.size(); i++)
			shuffleOrder.add(i);
		Collections.shuffle(shuffleOrder, random);
		if (index >= 0) {
			shuffleOrder.remove(Integer.valueOf(index));
			shuffleOrder.add(0, index);
		}
	}

	/** The index to play next; at the end of a song (auto) repeat one repeats and in order stops (-1). */
	public int next(boolean auto) {
		int size = musics.size();
		if (size == 0)
			return -1;
		if (auto && mode == PlayMode.REPEAT_ONE)
			return index;
		if (mode.isShuffle())
			return shuffleOrder.get((shuffleOrder.indexOf(index) + 1) % size);
		if (auto && mode == PlayMode.IN_ORDER && index == size - 1)
			return -1;
		return (index + 1) % size;
	}

	public int previous() {
		int size = musics.size();
		if (size == 0)
			return -1;
		if (mode.isShuffle())
			return shuffleOrder.get((shuffleOrder.indexOf(index) - 1 + size) % size);
		return (index - 1 + size) % size;
	}
}
