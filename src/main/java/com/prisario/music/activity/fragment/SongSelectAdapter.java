/*
 * Binds each song of the fragment's list to a SelectSongHolder row, showing its title, artist and
 * artist picture. A row's menu button is shown selected when the song is already in the playlist
 * or has been picked. Rows of songs already in the playlist are also disabled. setItems swaps in a
 * new list and redraws every row.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtistImageLoader;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.List;

/**
 * All songs for AddToListFragment, each checked when picked or already in the playlist (those
 * cannot be unchecked).
 */
final class SongSelectAdapter extends RecyclerView.Adapter {
	final AddToListFragment fragment;
	private final LayoutInflater inflater;
	/**
	 * Starts empty, so getItemCount is 0 until setItems is called.
	 */
	List items = new ArrayList();

	SongSelectAdapter(AddToListFragment fragment, LayoutInflater inflater) {
		this.fragment = fragment;
		this.inflater = inflater;
	}

	/**
	 * Keeps the given list itself rather than a copy, and notifyDataSetChanged rebinds every
	 * visible row from it.
	 */
	final void setItems(List items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public final int getItemCount() {
		return items.size();
	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new SelectSongHolder(fragment, inflater.inflate(R.layout.fragment_music_list_item, null));
	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
		SelectSongHolder holder = (SelectSongHolder) viewHolder;
		Music music = (Music) items.get(position);
		holder.song = music;
		holder.titleView.setText(music.getTitle());
		holder.artistView.setText(music.getArtist());
		ArtistImageLoader.loadImage(holder.albumImage, music, fragment.skin.getDefaultArtwork(-1, false));
		// contains relies on Music.equals, which compares ids only, so another Music object with
		// the same id counts as already present.
		boolean existing = fragment.existingMusics.contains(music);
		holder.menuButton.setSelected(existing || fragment.selectedMusics.contains(music));
		// A song already in the playlist is shown selected through the line above, and its row is
		// disabled here.
		holder.itemView.setEnabled(!existing);
	}
}
