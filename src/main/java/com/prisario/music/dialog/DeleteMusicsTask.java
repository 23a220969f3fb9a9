package com.prisario.music.dialog;

import android.app.Activity;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.util.MusicFileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Deletes the files of the given songs and their library rows off the main thread, then hands
 * itself to the dialog's handler, which finishes on the main thread.
 */
class DeleteMusicsTask extends Thread {
	final ConfirmDialog dialog;
	final Activity activity;
	List musics;
	final ArrayList deleted = new ArrayList();
	int failed;

	DeleteMusicsTask(ConfirmDialog dialog, List musics) {
		this.dialog = dialog;
		this.activity = dialog.getActivity();
		this.musics = musics;
	}

	@Override
	public void run() {
		for (Object item : musics) {
			Music music = (Music) item;
			int result = MusicFileUtil.deleteFile(activity, music.getPath());
			if (result == 1) {
				DataManager.getInstance().deleteMusic(music.getId());
				deleted.add(music);
			} else {
				failed++;
			}
		}
		dialog.handler.obtainMessage(0, this).sendToTarget();
	}
}
