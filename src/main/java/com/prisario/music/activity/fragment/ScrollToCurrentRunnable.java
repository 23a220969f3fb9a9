package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** Brings the playing song into view in the recently played list: newest first, so the first row. */
final class ScrollToCurrentRunnable implements Runnable {
	private final MusicListFragment fragment;

	ScrollToCurrentRunnable(MusicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.getView() != null)
			((RecyclerView) fragment.getView().findViewById(R.id.recyclerview)).scrollToPosition(0);
	}
}
