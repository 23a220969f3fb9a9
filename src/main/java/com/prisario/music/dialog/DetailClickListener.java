package com.prisario.music.dialog;

import android.view.View;

/**
 * The song menu's detail button: closes the menu and shows the song's details.
 */
final class DetailClickListener implements View.OnClickListener {
	final MusicMenuDialog dialog;

	DetailClickListener(MusicMenuDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		MusicDetailDialog.newInstance(dialog.music).show(dialog.getFragmentManager(), null);
	}
}
