/*
 * Holds one folder row's views and handles its taps. Tapping the row opens that folder's song
 * list, and tapping the menu icon opens the playlist menu for it. FolderAdapter sets the folder
 * field on each bind, while the constructor styles the views only once with the owner's skin.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.PlaylistMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class FolderItemHolder extends BaseViewHolder implements OnClickListener {
	
	ImageView albumImage;
	ImageView menuButton;
	TextView titleView;
	TextView artistView;
	TextView pathView;
	MusicSet folder;
	final FolderFragment owner;
	View divider;

	public FolderItemHolder(FolderFragment folderFragment, View parent) {
		super(parent);
		owner = folderFragment;
		
		albumImage = (ImageView) parent.findViewById(R.id.music_item_album);
		menuButton = (ImageView) parent.findViewById(R.id.music_item_menu);
		titleView = (TextView) parent.findViewById(R.id.music_item_title);
		artistView = (TextView) parent.findViewById(R.id.music_item_artist);
		pathView = (TextView) parent.findViewById(R.id.music_item_des);
		// The divider may be absent from the layout, so it is null-checked wherever it is used.
		divider = parent.findViewById(R.id.music_item_splite);
		
		menuButton.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_item_menu :
			R.drawable.ic_item_menu_w);
		if(divider!=null)divider.setBackgroundColor(owner.skin.getDividerColor());
		titleView.setTextColor(owner.skin.getTextColor());
		artistView.setTextColor(owner.skin.getSecondTextColor());
		pathView.setTextColor(owner.skin.getSecondTextColor());
		
		// Taps on the whole row come here; the adapter attaches this same handler to the menu icon
		// on each bind.
		parent.setOnClickListener(this);
		ViewUtils.setBackground(parent, owner.skin.getItemBackground());
	}

	@Override
	public final void onClick(View v) {
		// Compared by identity because one handler serves both the row and the menu icon; any
		// other view counts as a row tap.
		if(v == menuButton){
			PlaylistMenuFragment.newInstance(this.folder).show(owner.getFragmentManager(), null);
			
		}else{
			((MainActivity)owner.activity).showFragment(MusicListFragment.newInstance(this.folder));
		}
	}

}
