/*
 * Refills the title and artist text views from the song at the new page index and ignores the old
 * index.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** The title bar shows the song of the page the user moved to. */
final class ContentPageChangeListener implements RecyclerViewPager.OnPageChangedListener {
	private final PlayContentFragment fragment;

	ContentPageChangeListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void OnPageChanged(int oldPosition, int newPosition) {
		View view = fragment.getView();
		// newPosition indexes fragment.songs directly, so pages and songs must keep the same
		// order, and getView must be non-null while pages change.
		Music music = (Music) fragment.songs.get(newPosition);
		((TextView) view.findViewById(R.id.music_play_title)).setText(music.getTitle());
		((TextView) view.findViewById(R.id.music_play_artist)).setText(music.getArtist());
	}
}
