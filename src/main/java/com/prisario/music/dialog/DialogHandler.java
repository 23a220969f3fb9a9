package com.prisario.music.dialog;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/**
 * Finishes a ConfirmDialog delete task on the main thread: hides the progress, tells the player
 * and the lists, and reports the result.
 */
final class DialogHandler extends Handler {
	final ConfirmDialog dialog;

	DialogHandler(ConfirmDialog dialog) {
		super(Looper.getMainLooper());
		this.dialog = dialog;
	}

	@Override
	public final void handleMessage(Message msg) {
		DeleteMusicsTask task = (DeleteMusicsTask) msg.obj;
		dialog.dismissProgress();
		for (Object music : task.deleted) {
			MusicPlayService.onMusicDeleted(task.activity, (Music) music);
		}
		ToastUtils.show(task.activity, task.failed == 0 ? R.string.equize_edit_delete_success : R.string.equize_edit_delete_failed);
		MusicPlayService.notifyDataChanged(task.activity);
		if (task.activity instanceof ActivityEdit) {
			((ActivityEdit) task.activity).refreshData();
		}
	}
}
