/*
 * Binds one music-set row in the main list and routes its clicks. When the owning fragment's
 * target is 0, tapping the row opens the set's song list in MainActivity and tapping the menu icon
 * opens a playlist menu for the same set. Selection callbacks swap the row background between a
 * fixed colour and the skin's item background.
 */
package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.dialog.PlaylistMenuFragment;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.OnItemSelectListener;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

final class MusicItemHolder extends BaseViewHolder implements View.OnClickListener, OnItemSelectListener {
    final MainFragment fragment;
    ImageView albumView;
    ImageView menuButton;
    TextView titleView;
    TextView artistView;
    MusicSet set;
    View splitView;

    public MusicItemHolder(MainFragment fragment, View itemView) {
        super(itemView);
        this.fragment = fragment;
        this.albumView = (ImageView) itemView.findViewById(R.id.music_item_album);
        this.menuButton = (ImageView) itemView.findViewById(R.id.music_item_menu);
        this.titleView = (TextView) itemView.findViewById(R.id.music_item_title);
        this.artistView = (TextView) itemView.findViewById(R.id.music_item_artist);
        this.splitView = itemView.findViewById(R.id.music_item_splite);
        // Listeners are attached only when target is 0; under any other target neither the row nor
        // the menu icon reacts to clicks.
        if (fragment.target == 0) {
            this.itemView.setOnClickListener(this);
            this.menuButton.setOnClickListener(this);
        }
    }

    @Override
    public final void onClick(View v) {
        // Both branches use whatever set holds at click time, so it must be assigned before the
        // row is shown; any view other than the menu icon is treated as a tap on the whole row.
        if (v == this.menuButton) {
            PlaylistMenuFragment.newInstance(this.set).show(this.fragment.getFragmentManager(), null);
        } else {
            ((MainActivity) this.fragment.getActivity()).showFragment(MusicListFragment.newInstance(this.set));
        }
    }

    @Override
    public final void onItemSelected() {
        // This colour lasts only while the row is selected; onItemClear puts back the skin's
        // background.
        this.itemView.setBackgroundColor(-858993460);
    }

    @Override
    public final void onItemClear() {
        // The background comes from the current skin, so rows follow a skin change when they are
        // next cleared.
        ViewUtils.setBackground(this.itemView, this.fragment.skin.getItemBackground());
    }
}
