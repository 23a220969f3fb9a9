package com.prisario.music.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;

/** ExitDialog's "yes" from a more popup or the More menu: stops playback, the services and the floating lyrics, and closes the app. */
public class ExitListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public ExitListener(BaseMenuPopup popup) {
		this(popup.activity);
	}

	public ExitListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.stopService(new Intent(activity, MusicPlayService.class));
		activity.stopService(new Intent(activity, DeskLrcService.class));
		activity.finish();
	}
}
