/*
 * Acts only when scrolling comes to rest. It compares the song on the pager's page with the
 * application's current song and asks the play service to switch when they differ.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/** When the pager settles on the page of a song that is not playing, that song plays. */
final class ContentScrollListener extends RecyclerView.OnScrollListener {
	private final PlayContentFragment fragment;

	ContentScrollListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		int page = fragment.pager.getCurrentPosition();
		// Any page index outside fragment.songs returns early, so get never sees an out-of-range
		// position.
		if (newState != RecyclerView.SCROLL_STATE_IDLE || page < 0 || page >= fragment.songs.size())
			return;
		Music music = (Music) fragment.songs.get(page);
		// playAt receives the song's index in the play queue, not the page index.
		if (!music.equals(MyApplication.instance.getCurrentMusic()))
			MusicPlayService.playAt(fragment.activity, MyApplication.instance.getPlayQueue().indexOf(music));
	}
}
