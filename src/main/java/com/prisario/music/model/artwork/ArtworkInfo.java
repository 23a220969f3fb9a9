package com.prisario.music.model.artwork;

import java.io.Serializable;

/**
 * What ManageArtworkDialog sets a picture for: type 0 a song (id is the music id), type 1 a set
 * (id and name tell it apart). title and artist are shown in the dialog.
 */
public final class ArtworkInfo implements Serializable {
	public int type;
	public int id;
	public String name;
	public String title;
	public String artist;

	public ArtworkInfo(int type, int id, String name) {
		this.type = type;
		this.id = id;
		this.name = name;
	}
}
