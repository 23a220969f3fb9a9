/*
 * Holds one playlist row, colors it from PlaylistFragment's skin, and reacts to taps and drag
 * selection. PlaylistAdapter assigns playlist and the texts on each bind. onClick opens either the
 * playlist's menu or its song list. onItemSelected and onItemClear switch the row background while
 * the row is being dragged.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.PlaylistMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.OnItemSelectListener;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class PlaylistHolder extends BaseViewHolder implements View.OnClickListener, OnItemSelectListener {
    final PlaylistFragment fragment;
    ImageView albumImage;
    TextView artistView;
    /**
     * Assigned on every bind by PlaylistAdapter and read by onClick.
     */
    MusicSet playlist;
    ImageView menuButton;
    View splitView;
    TextView titleView;

    public PlaylistHolder(PlaylistFragment playlistFragment, View view) {
        super(view);
        this.fragment = playlistFragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        this.itemView.setOnClickListener(this);
        // Background, icon and text colors are set only here, once per holder. PlaylistAdapter
        // changes only the texts, image and divider visibility on bind.
        ViewUtils.setBackground(this.itemView, playlistFragment.skin.getItemBackground());
        this.menuButton.setImageResource(playlistFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        // The divider is colored only when the layout provides it.
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(playlistFragment.skin.getDividerColor());
        }
        this.titleView.setTextColor(playlistFragment.skin.getTextColor());
        this.artistView.setTextColor(playlistFragment.skin.getSecondTextColor());
    }

    @Override
    public final void onClick(View view) {
        // The menu button opens the set's menu. A click anywhere else on the row opens the set's
        // song list. Both read the playlist from the last bind.
        if (view == this.menuButton) {
            PlaylistMenuFragment.newInstance(this.playlist).show(this.fragment.getFragmentManager(), null);
        } else {
            ((MainActivity) this.fragment.activity).showFragment(MusicListFragment.newInstance(this.playlist));
        }
    }

    @Override
    public final void onItemClear() {
        // Restores the skin's item background, replacing the fixed color set by onItemSelected.
        ViewUtils.setBackground(this.itemView, this.fragment.skin.getItemBackground());
    }

    @Override
    public final void onItemSelected() {
        // highlight the selected item
        this.itemView.setBackgroundColor(-858993460);
    }
}
