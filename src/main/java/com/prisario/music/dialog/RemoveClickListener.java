package com.prisario.music.dialog;

import android.view.View;

import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;

/**
 * A queue row's remove button: drops its song from the play queue.
 */
final class RemoveClickListener implements View.OnClickListener {
	final CurrentListAdapter adapter;
	final Music music;

	RemoveClickListener(CurrentListAdapter adapter, Music music) {
		this.adapter = adapter;
		this.music = music;
	}

	@Override
	public final void onClick(View view) {
		MusicPlayService.removeMusic(adapter.dialog.activity, music);
	}
}
