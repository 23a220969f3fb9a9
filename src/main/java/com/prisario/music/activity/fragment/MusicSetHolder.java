/*
 * Holds one music set row or tile and routes its clicks. The constructor looks up the views once
 * and colors the menu icon, bottom bar, divider and background from the fragment's skin.
 * MusicSetAdapter then fills the texts and assigns set on each bind, and onClick opens a screen
 * through MainActivity.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.dialog.PlaylistMenuFragment;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.view.BaseViewHolder;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class MusicSetHolder extends BaseViewHolder implements View.OnClickListener {
    final AlbumFragment fragment;
    /**
     * Package-private so MusicSetAdapter can fill these views in onBindViewHolder.
     */
    ImageView albumImage;
    private View bottomView;
    TextView artistView;
    /**
     * Assigned by the adapter on bind. It must be set before any click, because onClick reads its
     * id.
     */
    MusicSet set;
    ImageView menuButton;
    View splitView;
    TextView titleView;

    public MusicSetHolder(AlbumFragment albumFragment, View view) {
        super(view);
        this.fragment = albumFragment;
        this.albumImage = (ImageView) view.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) view.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) view.findViewById(R.id.music_item_title);
        this.artistView = (TextView) view.findViewById(R.id.music_item_artist);
        this.splitView = view.findViewById(R.id.music_item_splite);
        this.bottomView = view.findViewById(R.id.bottom);
        // Light themes get ic_item_menu, and all other themes get ic_item_menu_w.
        this.menuButton.setImageResource(albumFragment.skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
        if (this.bottomView != null) {
            // These skin colors are applied once per holder, not on every bind.
            this.bottomView.setBackgroundColor(albumFragment.skin.getBottomColor());
        }
        if (this.splitView != null) {
            this.splitView.setBackgroundColor(albumFragment.skin.getDividerColor());
        }
        // The whole row opens the set. The menu button gets its own listener on each bind, so
        // onClick tells the two apart by view identity.
        this.itemView.setOnClickListener(this);
        ViewUtils.setBackground(this.itemView, albumFragment.skin.getItemBackground());
    }

    @Override
    public final void onClick(View view) {
        // The menu button opens the set menu. Elsewhere, a set with id -4 opens ArtistFragment and
        // any other set opens its song list. set is assigned on every bind.
        if (view == this.menuButton) {
            // The menu is shown through this fragment's fragment manager with no tag.
            PlaylistMenuFragment.newInstance(this.set).show(this.fragment.getFragmentManager(), null);
        } else if (this.set.getId() == -4) {
            ((MainActivity) this.fragment.activity).showFragment(ArtistFragment.newInstance(this.set));
        } else {
            ((MainActivity) this.fragment.activity).showFragment(MusicListFragment.newInstance(this.set));
        }
    }
}
