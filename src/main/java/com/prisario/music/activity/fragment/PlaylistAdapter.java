/*
 * Binds playlists, held as MusicSet objects, to list rows for PlaylistFragment and lets the user
 * reorder them by dragging. setItems shows the loaded list. onItemMove swaps two entries of the
 * live list in place, then passes a copy of the new order to SaveOrderTask through
 * FragmentRefresher.execute. Because of the copy, later swaps do not change the order being saved.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;
import android.view.View;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.FragmentRefresher;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class PlaylistAdapter extends BaseRecyclerAdapter implements ItemMoveListener {
    private List items;
    private LayoutInflater inflater;
    /**
     * Supplies the skin, allSongsLabel and the fragment manager used by the adapter and its
     * holders.
     */
    final PlaylistFragment owner;

    public PlaylistAdapter(PlaylistFragment playlistFragment, LayoutInflater layoutInflater) {
        this.owner = playlistFragment;
        this.inflater = layoutInflater;
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // Every playlist uses the album list row layout; there is no grid mode here.
        return new PlaylistHolder(this.owner, this.inflater.inflate(R.layout.fragment_album_list_item, null));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        PlaylistHolder holder = (PlaylistHolder) baseViewHolder;
        MusicSet musicSet = (MusicSet) this.items.get(i);
        holder.playlist = musicSet;
        // Unlike MusicSetAdapter, this call passes no image size. The fallback artwork is chosen
        // with 2 and list mode.
        ArtistImageLoader.loadImage(holder.albumImage, musicSet, this.owner.skin.getDefaultArtwork(2, false));
        holder.titleView.setText(musicSet.getName());
        // The song count followed by the fragment's label, for example 7 followed by
        // allSongsLabel.
        holder.artistView.setText(new StringBuilder(String.valueOf(musicSet.getCount())).append(this.owner.allSongsLabel).toString());
        holder.menuButton.setOnClickListener(holder);
        // The first row hides its divider with INVISIBLE rather than GONE, so the divider
        // keeps its space in the layout.
        holder.splitView.setVisibility(i > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    @Override
    public final void onItemMove(int i, int i2) {
        // Ignores moves when no list is loaded or when either position is past the end. With items
        // A, B, C, a move from 0 to 2 swaps only those two entries and gives C, B, A.
        if (this.items != null && i < getItemCount() && i2 < getItemCount()) {
            Collections.swap(this.items, i, i2);
            ArrayList arrayList = new ArrayList(this.items);
            FragmentRefresher.execute(new SaveOrderTask(this, arrayList));
        }
    }
}
