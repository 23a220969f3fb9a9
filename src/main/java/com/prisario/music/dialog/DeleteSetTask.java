package com.prisario.music.dialog;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;

/**
 * Deletes every song of an album, artist, folder or genre, with its file.
 */
final class DeleteSetTask extends DeleteMusicsTask {
	private final MusicSet set;

	DeleteSetTask(ConfirmDialog dialog, MusicSet set) {
		super(dialog, null);
		this.set = set;
	}

	@Override
	public final void run() {
		musics = DataManager.getInstance().getMusicList(set);
		super.run();
	}
}
