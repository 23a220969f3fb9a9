/*
 * Builds a full-screen action menu for one track within one track set, both passed as serialized
 * arguments by newInstance. onCreateView lists enqueue, add to playlist, ringtone, artwork and
 * share, then either remove or delete file depending on the set id, and hands them to
 * MusicMenuAdapter in a three-column grid. A tap on the grid dismisses the menu, then dispatches
 * on the cell's view id (the entry's text resource) to the play service, the data manager or
 * another dialog.
 */
package com.prisario.music.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.RingtoneUtil;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;
import java.util.ArrayList;

public final class MusicMenuDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	/**
	 * Both objects travel as Serializable bundle entries under "music" and "set", so they survive
	 * re-creation of the fragment. onCreateView reads them back with the same keys.
	 */
	public static MusicMenuDialog newInstance(Music music,
			MusicSet musicSet) {
		MusicMenuDialog musicMenuDialog = new MusicMenuDialog();
		Bundle args = new Bundle();
		args.putSerializable("music",
				music);
		args.putSerializable("set",
				musicSet);
		musicMenuDialog.setArguments(args);
		return musicMenuDialog;
	}

	Music music;
	private MusicSet musicSet;
	
	@Override
	protected final boolean isFullScreen()
	{
		return true;
	}

	@Override
	public final View onCreateView(
			LayoutInflater layoutInflater, ViewGroup viewGroup,
			Bundle savedInstanceState) {
		if (getArguments() != null) {
			music = (Music) getArguments().getSerializable("music");
			musicSet = (MusicSet) getArguments().getSerializable("set");
		}
		View view =layoutInflater.inflate(R.layout.dialog_music_menu,null);
		GridView gridView = (GridView) view.findViewById(R.id.music_menu_grid);
		ArrayList arrayList = new ArrayList();
		arrayList.add(new MenuItem(
				R.string.operation_enqueue,
				R.drawable.ic_menu_enqueue));
		arrayList.add(new MenuItem(
			R.string.add_to,
			R.drawable.ic_menu_add));
		arrayList.add(new MenuItem(
			R.string.dlg_ringtone,
			R.drawable.ic_menu_ringtone));
		arrayList.add(new MenuItem(
			R.string.dlg_manage_artwork,
			R.drawable.ic_menu_artwork));
		arrayList.add(new MenuItem(
			R.string.dlg_share_music,
			R.drawable.ic_menu_share));
		// Set -2 and playlists (id > 0) only drop the entry; other sets delete the file itself.
		if (musicSet.getId() == -2 || musicSet.getId() > 0) {
			arrayList.add(new MenuItem(
				R.string.dlg_remove,
				R.drawable.ic_menu_remove));
		} else {
			arrayList.add(new MenuItem(
				R.string.dlg_delete_file,
				R.drawable.ic_menu_remove));
		}
		// Six entries in three columns make two rows.
		gridView.setNumColumns(3);
		gridView.setAdapter(new MusicMenuAdapter(this, layoutInflater, arrayList));
		gridView.setOnItemClickListener(this);
		((TextView) view.findViewById(R.id.music_menu_title)).setText(music.getTitle());
		// The detail header has its own listener and is not a grid entry.
		view.findViewById(R.id.music_menu_detail).setOnClickListener(new DetailClickListener(this));
		setWindowHeight(-2);
		return view;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view,
			int i, long l) {
		// dismiss is called first for every entry, including those that then show another dialog
		// through getFragmentManager().
		dismiss();
		switch (view.getId()) {
		case R.string.add_to:
			AddToPlaylistDialog.newInstance(music).show(getFragmentManager(),
					null);
			return;
		case R.string.dlg_share_music:
			Intent intent = new Intent(Intent.ACTION_SEND);
			// The attachment is a file Uri built from the track's path. The generic audio MIME
			// type lets any audio-capable receiver appear in the chooser.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(music.getPath())));
			intent.setType("audio/*");
			startActivity(Intent.createChooser(intent,
					getString(R.string.dlg_share_music)));
			return;
		case R.string.dlg_ringtone:
			boolean success = RingtoneUtil.setRingtone(
					activity,
					music.getId());
			// The message shown depends only on the boolean that RingtoneUtil returns.
			ToastUtils.show(activity,
					success ? R.string.dlg_ringtone_success : R.string.dlg_ringtone_failed);
			return;
		case R.string.dlg_remove:
			// This matches the menu choice: set -2 updates the play record with 0L and -1, and a
			// positive id removes the track from that playlist. For playlist 1 the play service is
			// also told to update the music when this track is the one playing.
			if (musicSet.getId() == -2) {
				DataManager.getInstance().updatePlayRecord(music.getId(), 0L, -1);
			} else if (musicSet.getId() > 0) {
				DataManager.getInstance().removeFromPlaylist(music.getId(),
						musicSet.getId());
				if (musicSet.getId() == 1 && music.equals(MyApplication.instance.getPlayQueue().getCurrentMusic())) {
					MusicPlayService.sendMusicAction(
						activity,
						"opraton_action_update_music",
						null);
				}
			}
			// Runs for both branches, so other screens reload after the change.
			MusicPlayService.notifyDataChanged(activity);
			return;
		case R.string.operation_enqueue:
			MusicPlayService.enqueue(
				activity,
				music);
			return;
		case R.string.dlg_delete_file:
			ConfirmDialog.newMusicDialog(music).show(getFragmentManager(), null);
			return;
		case R.string.dlg_song_detail:
			MusicDetailDialog.newInstance(music).show(getFragmentManager(),
				null);
			return;
		case R.string.dlg_manage_artwork:
			ArtworkInfo artworkItem = new ArtworkInfo(
				0,
				music.getId(), "");
			// The artwork record is keyed by the track id, with the album and artist copied in as
			// its title and artist.
			artworkItem.title = music.getAlbum();
			artworkItem.artist = music.getArtist();
			ManageArtworkDialog.newInstance(artworkItem).show(getFragmentManager(), null);
			return;
		default:
			return;
		}
	}
}
