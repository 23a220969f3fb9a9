package com.prisario.music.activity.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.service.MusicPlayService;

/** ExitDialog's "yes" from MoreFragment: stops playback and the service and closes the app. */
final class ExitConfirmListener implements DialogInterface.OnClickListener {
	private final MoreFragment fragment;

	ExitConfirmListener(MoreFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		fragment.activity.stopService(new Intent(fragment.activity, MusicPlayService.class));
		fragment.activity.finish();
	}
}
