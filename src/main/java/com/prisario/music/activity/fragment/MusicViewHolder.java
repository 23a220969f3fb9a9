/*
 * Holds the views of one song row, paints them with the owner's skin when the holder is created,
 * and turns taps into playback or the song menu. SongListAdapter fills music and the texts on each
 * bind, while drag selection changes only the row background.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.dialog.MusicMenuDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.view.recycle.OnItemSelectListener;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/**
 * 列表项控件
 */
final class MusicViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
        OnItemSelectListener {
    /**
     * This holder plays or opens the menu for the song bound by SongListAdapter, within
     * owner.musicSet.
     */
    final MusicListFragment owner;
    ImageView albumView, menuView;
    TextView titleView, artistView;
    View stateView, splitView;
    /**
     * Song shown in this row, assigned in onBindViewHolder and used by both click actions.
     */
    Music music;

    public MusicViewHolder(MusicListFragment owner, View view) {
        super(view);
        this.owner = owner;
        albumView = (ImageView) view.findViewById(R.id.music_item_album);
        menuView = (ImageView) view.findViewById(R.id.music_item_menu);
        titleView = (TextView) view.findViewById(R.id.music_item_title);
        artistView = (TextView) view.findViewById(R.id.music_item_artist);
        splitView = view.findViewById(R.id.music_item_splite);
        stateView = view.findViewById(R.id.music_item_state);

        menuView.setImageResource(owner.skin.isLightTheme() ? R.drawable.ic_item_menu
                : R.drawable.ic_item_menu_w);
        // The divider is optional in the row layout, hence the null check.
        if (splitView != null)
            splitView.setBackgroundColor(owner.skin.getDividerColor());
        stateView.setBackgroundColor(owner.skin.themeColor);

        itemView.setOnClickListener(this);
        ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
    }

    @Override
    public void onClick(View v) {
        // menuView gets this listener in onBindViewHolder and itemView gets it in the constructor,
        // so any other click is the row itself, which plays the song within the owner's set.
        if (v == menuView)
            MusicMenuDialog
                    .newInstance(music, owner.musicSet)
                    .show(owner.getFragmentManager(), null);
        else
            MusicPlayService.playMusic(owner.activity, owner.musicSet, music);
    }

    @Override
    public void onItemSelected() {
        // A fixed colour marks the row while it is selected for dragging; onItemClear puts back
        // the skin's item background.
        itemView.setBackgroundColor(0xCCCCCCCC);
    }

    @Override
    public void onItemClear() {
        ViewUtils.setBackground(itemView, owner.skin.getItemBackground());
    }
}
