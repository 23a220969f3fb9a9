/*
 * Serializable song record, so it can be passed in Bundle arguments. Its fields are set once in
 * the constructor and are only read afterwards.
 */
package com.prisario.music.entity;

import java.io.Serializable;

public class Music implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String title;
	private String artist;
	private String album;
	private String genre;
	private int year;
	private int duration;
	private String path;
	private String folder;

	public Music(int id, String title, String artist, String album, String genre, int year, int duration, String path, String folder) {
		this.id = id;
		this.title = title;
		this.artist = artist;
		this.album = album;
		this.genre = genre;
		this.year = year;
		this.duration = duration;
		this.path = path;
		this.folder = folder;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getArtist() {
		return artist;
	}

	public String getAlbum() {
		return album;
	}

	public String getGenre() {
		return genre;
	}

	public int getYear() {
		return year;
	}

	public int getDuration() {
		return duration;
	}

	public String getPath() {
		return path;
	}

	public String getFolder() {
		return folder;
	}

	/**
	 * Two songs are equal when their ids match, whatever their title or path. hashCode returns the
	 * id, so hash-based collections agree with equals.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Music && ((Music) o).id == id;
	}

	@Override
	public int hashCode() {
		return id;
	}
}
