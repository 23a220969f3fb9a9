/*
 * Feeds the folder list's RecyclerView. FolderFragment hands it a list of MusicSet folders through
 * setItems, and onBindViewHolder fills one FolderItemHolder from each entry, reading colors from
 * the fragment's current skin on every bind.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;
import java.util.List;

final class FolderAdapter extends BaseRecyclerAdapter {
	
	final FolderFragment fragment;
	private List items;
	private LayoutInflater inflater;
	/**
	 * Built once from a string resource with a leading space, so a folder holding 12 songs shows
	 * "12" followed by that text.
	 */
	private String countSuffix;
	public FolderAdapter(FolderFragment folderFragment, LayoutInflater inflater) {
		fragment = folderFragment;
		this.inflater = inflater;
		countSuffix = " " + fragment.activity.getString(R.string.des_all_music);
	}

	@Override
	public final int getItemCount() {
		// Items stay null until setItems runs, so the list reports zero rows instead of failing.
		return items == null ? 0 : items.size();
	}

	@Override
	public final void onBindViewHolder(BaseViewHolder holder, int position) {
		FolderItemHolder h = (FolderItemHolder) holder;
		MusicSet folder = (MusicSet) items.get(position);
		// -6：文件夹
		ArtistImageLoader.loadImage(h.albumImage, folder,fragment.skin.getDefaultArtwork(-6, false));
		// The title is the last path segment and the second line is the parent directory, so
		// "/sdcard/Music/Rock" shows "Rock" over "/sdcard/Music".
		File f = new File(folder.getPath());
		h.titleView.setText(f.getName());
		h.artistView.setText(folder.getCount() + countSuffix);
		h.pathView.setText(f.getParent());
		// Colors are reapplied on every bind, so recycled rows pick up a skin change once
		// applySkin calls notifyDataSetChanged.
		h.titleView.setTextColor(fragment.skin.getTextColor());
		h.artistView.setTextColor(fragment.skin.getSecondTextColor());
		h.pathView.setTextColor(fragment.skin.getSecondTextColor());
		h.menuButton.setImageResource(fragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		if (h.divider != null) h.divider.setBackgroundColor(fragment.skin.getDividerColor());
		ViewUtils.setBackground(h.itemView, fragment.skin.getItemBackground());
		// The holder's click handler reads this field, so it must be set on every bind before a
		// tap can reach it.
		h.folder = folder;
		h.menuButton.setOnClickListener(h);
	}

	public final void setItems(List data) {
		this.items = data;
		// Keeps the caller's list reference as it is and rebinds every row.
		notifyDataSetChanged();
	}

	@Override
	public final BaseViewHolder onCreateViewHolder() {
		View holderView = inflater.inflate(R.layout.fragment_folder_list_item, null);
		return new FolderItemHolder(fragment, holderView);
	}

}
