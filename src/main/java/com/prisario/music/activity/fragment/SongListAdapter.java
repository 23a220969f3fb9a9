/*
 * Binds a list of Music into MusicViewHolder rows and keeps one highlighted row for the song now
 * playing. MusicListFragment feeds it through setData and selectSong, and the highlight also
 * depends on the fragment's isCurrentSet. Drag moves arrive through onItemMove, which swaps rows
 * and hands a copy of the new order to MusicOrderTask.
 */
package com.prisario.music.activity.fragment;

import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.view.recycle.ItemMoveListener;
import com.prisario.music.widget.FragmentRefresher;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 音乐列表适配器
 */
final class SongListAdapter extends Adapter implements ItemMoveListener {
    final MusicListFragment owner;
    private LayoutInflater inflater;
    private List musicList;
    /**
     * Index of the playing song in musicList, or -1 for none, which includes the case where
     * indexOf finds no match.
     */
    private int selectedPosition = -1;

    public SongListAdapter(MusicListFragment owner, LayoutInflater inflater) {
        this.owner = owner;
        this.inflater = inflater;
    }

    private void setSelectedPosition(int position) {
        // Example: a move from 3 to 5 rebinds rows 3 and 5 only; an old or new index outside the
        // list is not notified.
        if (selectedPosition == position) return;
        int oldSelectedPosition = selectedPosition;
        selectedPosition = position;
        if (oldSelectedPosition >= 0 && oldSelectedPosition < getItemCount()) {
            notifyItemChanged(oldSelectedPosition);
        }
        if (position >= 0 && position < getItemCount()) {
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return musicList != null ? musicList.size() : 0;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.fragment_music_list_item, null);
        return new MusicViewHolder(owner, view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MusicViewHolder mh = (MusicViewHolder) holder;
        Music music = (Music) musicList.get(position);
        ArtistImageLoader.loadImage(mh.albumView, music, owner.skin.getDefaultArtwork(-1, false));
        mh.titleView.setText(music.getTitle());
        mh.artistView.setText(music.getArtist());
        // Both checks are needed: a selectedPosition left over from an earlier load shows nothing
        // once isCurrentSet is false.
        if (owner.isCurrentSet && position == selectedPosition) {
            mh.titleView.setTextColor(owner.skin.themeColor);
            mh.artistView.setTextColor(owner.skin.themeColor);
            mh.stateView.setVisibility(View.VISIBLE);
        } else {
            mh.titleView.setTextColor(owner.skin.getTextColor());
            mh.artistView.setTextColor(owner.skin.getSecondTextColor());
            mh.stateView.setVisibility(View.GONE);
        }

        // The holder's song is rebound on every bind, because holders are reused for other
        // positions.
        mh.music = music;
        // The menu button's listener is set here, not in the holder constructor.
        mh.menuView.setOnClickListener(mh);
    }

    public void selectSong(Music music) {
        // With no list yet, any selection is cleared.
        if (musicList == null)
            setSelectedPosition(-1);
        else
            setSelectedPosition(musicList.indexOf(music));
    }

    /**
     * selectedPosition survives new data. Callers must reselect afterwards, as onDataLoaded
     * does.
     */
    public void setData(List list) {
        musicList = list;
        notifyDataSetChanged();
    }

    @Override
    public void onItemMove(int fromIndex, int toIndex) {
        // Indices at or past the end are ignored.
        if (musicList == null || fromIndex >= getItemCount()
                || toIndex >= getItemCount())
            return;
        // Swaps the two entries of musicList in place.
        Collections.swap(musicList, fromIndex, toIndex);
        // The task gets a snapshot, so later swaps during the same drag do not change the list it
        // works on.
        final List listCopy = new ArrayList(musicList);
        FragmentRefresher.execute(new MusicOrderTask(this, listCopy));
    }
}
