package com.prisario.music.dialog;

import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.service.MusicPlayService;

/** ExitDialog's "yes" from a more popup: stops playback and the service and closes the app. */
public class ExitListener implements DialogInterface.OnClickListener {
	private final MoreMenuPopup2 popup;

	public ExitListener(MoreMenuPopup2 popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		popup.activity.stopService(new Intent(popup.activity, MusicPlayService.class));
		popup.activity.finish();
	}
}
