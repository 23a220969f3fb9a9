/*
 * Each newInstance overload stores exactly one of a song, a set or a song list under its own key.
 * onCreateView reads all three keys back, so the two absent ones are null. It then lists a "new
 * playlist" row followed by the user's playlists. A click on a playlist adds whichever item is
 * present, checking the song first, then the set, then the list. It shows a toast saying whether
 * the add happened and tells the player service and an ActivityEdit host to refresh.
 */
package com.prisario.music.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prisario.music.activity.ActivityEdit;
import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Adds a song, a set or a list of songs to a user playlist. The first row makes a new playlist
 * (PlaylistEditDialog target 3) and adds them to it.
 */
public final class AddToPlaylistDialog extends BaseDialogFragment implements AdapterView.OnItemClickListener {
	private Music music;
	private MusicSet set;
	private ArrayList musics;
	private ArrayList playlists;

	public static AddToPlaylistDialog newInstance(Music music) {
		return newInstance("music", music);
	}

	public static AddToPlaylistDialog newInstance(MusicSet set) {
		return newInstance("set", set);
	}

	public static AddToPlaylistDialog newInstance(ArrayList musics) {
		return newInstance("musics", musics);
	}

	private static AddToPlaylistDialog newInstance(String key, Serializable value) {
		Bundle bundle = new Bundle();
		bundle.putSerializable(key, value);
		AddToPlaylistDialog dialog = new AddToPlaylistDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		music = (Music) getArguments().getSerializable("music");
		set = (MusicSet) getArguments().getSerializable("set");
		musics = (ArrayList) getArguments().getSerializable("musics");
		// Row 0 is the "new playlist" entry and the playlists follow in this order, so row p maps
		// to playlists index p - 1.
		playlists = DataManager.getInstance().getPlaylists(false);
		ArrayList names = new ArrayList();
		names.add(getString(R.string.playlists_new));
		for (Object playlist : playlists) {
			names.add(((MusicSet) playlist).getName());
		}
		View view = inflater.inflate(R.layout.dialog_add_to_playlist, null);
		ListView listView = (ListView) view.findViewById(R.id.add_to_playlist_list);
		listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		// The dialog closes first, in both the new-playlist path and the add path.
		dismiss();
		if (position == 0) {
			PlaylistEditDialog dialog = PlaylistEditDialog.newInstance(set, music, 3);
			// The song list goes into the new dialog's own arguments because newInstance takes
			// only a set and a song.
			dialog.getArguments().putSerializable("musics", musics);
			dialog.show(getFragmentManager(), null);
			return;
		}
		// For example, clicking row 2 picks playlists.get(1), the second playlist.
		MusicSet playlist = (MusicSet) playlists.get(position - 1);
		boolean added;
		if (music != null) {
			added = DataManager.getInstance().addMusicToPlaylist(music.getId(), playlist.getId());
		} else if (set != null) {
			added = DataManager.getInstance().addSetToPlaylist(set, playlist);
		} else {
			added = DataManager.getInstance().addMusicsToPlaylist(musics, playlist);
		}
		// A false result picks the message that the list already contains the music.
		ToastUtils.show(activity, added ? R.string.set_fav_tips : R.string.list_contains_music);
		MusicPlayService.notifyDataChanged(activity);
		if (activity instanceof ActivityEdit) {
			((ActivityEdit) activity).refreshData();
		}
	}
}
