/*
 * Binds a list of MusicSet objects to list rows or grid tiles for AlbumFragment. It takes image
 * size and grid mode from the fragment's layout choice, and artwork and colors from its skin.
 * AlbumFragment calls setLayoutMode when the layout changes and setItems when data arrives. Each
 * bind gives the holder its set, so clicks open the right screen.
 */
package com.prisario.music.activity.fragment;

import android.view.LayoutInflater;

import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.view.BaseRecyclerAdapter;
import com.prisario.music.view.BaseViewHolder;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.List;

final class MusicSetAdapter extends BaseRecyclerAdapter {
    private List items;
    private LayoutInflater inflater;
    final AlbumFragment fragment;
    /**
     * A space plus the all-music label, appended to each set's song count. A count of 12 shows as
     * 12 followed by a space and the label.
     */
    private String suffix;
    private boolean gridMode;
    private int imageSize;

    public MusicSetAdapter(AlbumFragment albumFragment, LayoutInflater layoutInflater) {
        this.fragment = albumFragment;
        this.inflater = layoutInflater;
        this.suffix = new StringBuilder(" ").append(this.fragment.activity.getString(R.string.des_all_music)).toString();
    }

    @Override
    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    /**
     * RecyclerView reuses holders only within one view type, so after a mode switch a holder
     * inflated for the other layout is not rebound.
     */
    @Override
    public final int getItemViewType(int i) {
        return this.gridMode ? 1 : 2;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder() {
        // Grid mode picks the grid tile and list mode the album row. MusicSetHolder reads both and
        // allows the bottom bar and divider to be absent.
        return new MusicSetHolder(this.fragment, this.inflater.inflate(this.gridMode ? R.layout.fragment_album_grid_item : R.layout.fragment_album_list_item, null));
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder baseViewHolder, int i) {
        MusicSetHolder holder = (MusicSetHolder) baseViewHolder;
        MusicSet musicSet = (MusicSet) this.items.get(i);
        // The fragment's set id and the grid flag choose the fallback artwork. Width and height
        // both use the size given to setLayoutMode.
        ArtistImageLoader.loadImage(holder.albumImage, musicSet, this.imageSize, this.imageSize, this.fragment.skin.getDefaultArtwork(this.fragment.setId, this.gridMode));
        holder.titleView.setText(musicSet.getName());
        holder.titleView.setTextColor(this.fragment.skin.getTextColor());
        holder.artistView.setText(new StringBuilder(String.valueOf(musicSet.getCount())).append(this.suffix).toString());
        holder.artistView.setTextColor(this.fragment.skin.getSecondTextColor());
        holder.set = musicSet;
        holder.menuButton.setOnClickListener(holder);
    }

    /**
     * Keeps the given list itself rather than a copy, then redraws all rows. A null list shows
     * zero items.
     */
    public final void setItems(List list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Does not redraw by itself. In updateLayoutManager this call is followed by setLayoutManager
     * on the recycler view.
     */
    public final void setLayoutMode(boolean gridMode, int imageSize) {
        this.imageSize = imageSize;
        this.gridMode = gridMode;
    }
}
