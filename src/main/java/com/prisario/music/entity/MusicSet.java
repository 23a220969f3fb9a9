/*
 * Serializable group of songs, identified by its id together with its name, with a song count and
 * a sort value. The same name field doubles as the path of a folder set.
 */
package com.prisario.music.entity;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.MusicUtils;

import java.io.Serializable;

public class MusicSet implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String name;
	private int count;
	private int sort;

	/**
	 * The name defaults to an empty string, not null.
	 */
	public MusicSet(int id) {
		this(id, "");
	}

	public MusicSet(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public MusicSet(int id, String name, int count) {
		this(id, name);
		// The count stays 0 when one of the shorter constructors is used.
		this.count = count;
	}

	public static MusicSet allMusicSet() {
		return MusicUtils.getAllMusicSet(MyApplication.instance);
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/** A folder set (-6) is named by its path. */
	public String getPath() {
		return name;
	}

	public int getCount() {
		return count;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MusicSet)) {
			return false;
		}
		MusicSet s = (MusicSet) o;
		// Both id and name must match, and two null names count as equal, so sets with the same id
		// but different names differ.
		return s.id == id && (name == null ? s.name == null : name.equals(s.name));
	}

	@Override
	public int hashCode() {
		// Mixes id and name the same way equals does; for example, id 2 with a null name hashes to
		// 62.
		return id * 31 + (name == null ? 0 : name.hashCode());
	}
}
