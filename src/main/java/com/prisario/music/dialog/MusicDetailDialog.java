/*
 * Builds a plain AlertDialog from the song stored in the arguments, listing its tags, length and
 * file; the OK button only closes it.
 */
package com.prisario.music.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.lb.library.TimeFormatUtils;
import com.prisario.music.entity.Music;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** Shows a song's tags, length and file. */
public class MusicDetailDialog extends DialogFragment {

	public static MusicDetailDialog newInstance(Music music) {
		MusicDetailDialog dialog = new MusicDetailDialog();
		Bundle args = new Bundle();
		args.putSerializable("music", music);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Music m = (Music) getArguments().getSerializable("music");
		// The music_detail string takes seven arguments in this order: title, artist, album,
		// genre, year, formatted duration and path.
		return new AlertDialog.Builder(getActivity()).setTitle(R.string.dlg_song_detail)
				.setMessage(getString(R.string.music_detail, m.getTitle(), m.getArtist(), m.getAlbum(), m.getGenre(),
						m.getYear(), TimeFormatUtils.formatDuration(m.getDuration()), m.getPath()))
				.setPositiveButton(android.R.string.ok, null).create();
	}
}
