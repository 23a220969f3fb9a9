/*
 * Runs the playlist insert on a worker thread, then moves to the UI thread to close the progress
 * dialog, show one of two messages, notify the play service and leave the screen.
 */
package com.prisario.music.activity.fragment;

import android.app.Activity;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;
import com.lb.library.progress.ProgressDialogHelper;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/**
 * Saves the songs picked in AddToListFragment into its playlist off the main thread, then goes
 * back to the list.
 */
final class AddToListTask extends Thread {
	final AddToListFragment fragment;

	AddToListTask(AddToListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		// The fragment's selected songs and playlist are read on this worker thread, so both must
		// be set before the thread starts.
		final boolean added = DataManager.getInstance().addMusicsToPlaylist(fragment.selectedMusics, fragment.playlist);
		final Activity activity = fragment.activity;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ProgressDialogHelper.dismiss();
				// True from addMusicsToPlaylist shows set_fav_tips, and false shows
				// list_contains_music.
				ToastUtils.show(activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
				MusicPlayService.notifyDataChanged(activity);
				((MainActivity) activity).goBack();
			}
		});
	}
}
