/*
 * Shows the item's title and artist with two buttons. The gallery button starts an image picker
 * with request code 1, and onActivityResult turns the returned Uri into a file path and saves it.
 * The other button saves null, which restores the default picture. save stores the path through
 * DataManager, shows a toast for the case, tells the player service the data changed and closes
 * the dialog.
 */
package com.prisario.music.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseDialogFragment;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.StringUtil;
import com.lb.library.ToastUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/**
 * Sets the picture of a song or a set from the gallery, or puts back the default one. The path
 * is stored through DataManager and the lists show it through ArtistImageLoader.
 */
public final class ManageArtworkDialog extends BaseDialogFragment implements View.OnClickListener {
	private ArtworkInfo info;

	public static ManageArtworkDialog newInstance(ArtworkInfo info) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("info", info);
		ManageArtworkDialog dialog = new ManageArtworkDialog();
		dialog.setArguments(bundle);
		return dialog;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		info = (ArtworkInfo) getArguments().getSerializable("info");
		View view = inflater.inflate(R.layout.dialog_manage_artwork, null);
		((TextView) view.findViewById(R.id.artwork_title)).setText(info.title);
		((TextView) view.findViewById(R.id.artwork_artist)).setText(info.artist);
		view.findViewById(R.id.artwork_gallery).setOnClickListener(this);
		view.findViewById(R.id.artwork_default).setOnClickListener(this);
		return view;
	}

	@Override
	public final void onClick(View view) {
		// Any other click, which here is the default button, resets the picture.
		if (view.getId() == R.id.artwork_gallery) {
			startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1);
		} else {
			save(null);
		}
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked. A cancelled pick or a missing Intent does nothing and
		// leaves the dialog open.
		if (resultCode == Activity.RESULT_OK && data != null) {
			String path = StringUtil.getPathFromUri(activity, data.getData());
			// A Uri that StringUtil cannot resolve to a path is ignored, and the dialog stays
			// open.
			if (path != null) {
				save(path);
			}
		}
	}

	private void save(String path) {
		DataManager.getInstance().setArtwork(info, path);
		// A null path picks the "default set" message and a real path picks "saved".
		ToastUtils.show(activity, path == null ? R.string.playlists_artwork_default_set : R.string.playlists_artwork_saved);
		MusicPlayService.notifyDataChanged(activity);
		dismiss();
	}
}
