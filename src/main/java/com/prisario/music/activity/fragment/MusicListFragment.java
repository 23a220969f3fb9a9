/*
 * Shows the songs of one MusicSet as a vertical list and keeps that list in step with playback and
 * skin changes. onCreateView takes the set from the arguments or falls back to a default set, then
 * builds the list around a SongListAdapter. For sets with a positive id it also adds an empty-list
 * button and drag reordering. Songs come from DataManager through loadData and arrive in
 * onDataLoaded, which also records whether this set is the one playing; onMusicChanged then moves
 * the highlight as the song changes. The adapter and its row holders read musicSet, isCurrentSet
 * and skin directly from this fragment.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.MoreMenuPopup;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicUtils;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentRefresher;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;
import java.util.ArrayList;

/**
 * 音乐列表页面
 */
public final class MusicListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set whose songs are listed; fixed in onCreateView and read by the adapter and row holders
     * when playing a song or opening its menu.
     */
    MusicSet musicSet;
    /**
     * True when this set equalled the application's playing set at the last load; SongListAdapter
     * highlights a row only while it holds.
     */
    boolean isCurrentSet;
    /**
     * Skin the rows are painted with; applySkin replaces it with the application's current skin
     * before repainting.
     */
    SkinConfig skin = MyApplication.instance.skin;
    private View emptyLayout;
    private MusicRecyclerView recyclerView;
    SongListAdapter adapter;
    private View titleLayout;
    private LinearLayoutManager layoutManager;

    /**
     * The set travels as a Serializable argument under "set", which onCreateView reads back.
     */
    public static MusicListFragment newInstance(MusicSet musicSet) {
        MusicListFragment newFragment = new MusicListFragment();
        Bundle args = new Bundle();
        args.putSerializable("set", musicSet);
        newFragment.setArguments(args);
        return newFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        Bundle arg = getArguments();
        MusicSet ms = null;
        if (arg != null)
            ms = (MusicSet) arg.getSerializable("set");
        // A missing bundle or a missing "set" entry falls back to the set from
        // MusicUtils.getDefaultMusicSet.
        musicSet = ms != null ? ms : MusicUtils.getDefaultMusicSet(activity);

        View view = inflater.inflate(R.layout.fragment_music, null);

        emptyLayout = view.findViewById(R.id.layout_list_empty);
        // Only sets with a positive id get the add button on the empty view and, further down,
        // drag reordering; ids of zero or below get neither.
        if (musicSet.getId() > 0) {
            View v = emptyLayout.findViewById(R.id.empty_button);
            v.setVisibility(View.VISIBLE);
            v.setOnClickListener(this);
        }

        recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setEmptyView(emptyLayout);
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new SongListAdapter(this, inflater);
        recyclerView.setAdapter(adapter);
        if (musicSet.getId() > 0) {
            // Drags on the list go through DragCallback to a MusicDragListener bound to this
            // fragment.
            DragCallback dragCallback = new DragCallback(new MusicDragListener(this));
            new ItemTouchHelper(dragCallback).attachToRecyclerView(recyclerView);
        }

        titleLayout = view.findViewById(R.id.main_title_layout);
        // For set id -4 the whole title bar is hidden: findViewById on a view also matches the
        // view's own id, so this call returns titleLayout itself.
        if (musicSet.getId() == -4) {
            titleLayout.findViewById(R.id.main_title_layout).setVisibility(View.GONE);
        } else {
            titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_search).setOnClickListener(this);
            titleLayout.findViewById(R.id.music_more).setOnClickListener(this);

            TextView title = (TextView) titleLayout.findViewById(R.id.music_title);
            if (musicSet.getId() == -6) {
                // 名称为路径，标题只显示最后一级
                String folder = musicSet.getName();
                title.setText(new File(folder).getName());
            } else {
                title.setText(musicSet.getName());
            }
        }
        ((BaseActivity) activity).setActionBarHeight(titleLayout);

        // Loading runs last, after the adapter and title layout exist, because onDataLoaded and
        // applySkin both use them.
        onMusicListChanged();
        applySkin();
        return view;
    }

    @Override
    public void onMusicChanged(Music music) {
        // isCurrentSet is only set in onDataLoaded, so no row is highlighted before the first
        // load ends.
        if (isCurrentSet)
            adapter.selectSong(music);
        // For set -2 the list scrolls to the current song half a second later. The null check comes
        // first, so a call made before the view exists does nothing and reads no set.
        if (recyclerView != null && musicSet.getId() == -2)
            recyclerView.postDelayed(new ScrollToCurrentRunnable(this), 500);
    }

    @Override
    protected void onDataLoaded(Object data) {
        // Example: if the playing set equals this one, the current song is looked up in the new
        // list and its row highlighted; otherwise no row shows the highlight, because
        // onBindViewHolder also checks isCurrentSet.
        isCurrentSet = musicSet.equals(MyApplication.instance.getPlayingSet());
        // The data must be an ArrayList; null is also accepted and leaves the adapter with zero
        // rows.
        adapter.setData((ArrayList) data);
        if (isCurrentSet)
            adapter.selectSong(MyApplication.instance.getCurrentMusic());
    }

    @Override
    public void onMusicListChanged() {
        // Hands this fragment to FragmentRefresher to reload; it runs on creation and whenever the
        // list content changes.
        FragmentRefresher.refresh(this);
    }

    @Override
    protected Object loadData() {
        // The list for musicSet as DataManager returns it; onDataLoaded casts the result to
        // ArrayList.
        return DataManager.getInstance().getMusicList(musicSet);
    }

    @Override
    public void applySkin() {
        // The skin is refreshed before repainting because rows read owner.skin; binding resets
        // only text colours and state visibility, while the menu icon, divider and item background
        // are set when a holder is created.
        skin = MyApplication.instance.skin;
        setEmptyViewSkin(emptyLayout, skin);
        titleLayout.setBackgroundColor(skin.getTitleBarColor());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // The search and empty-list actions both assume the host is MainActivity.
        switch (v.getId()) {
            case R.id.music_back:
                goBack();
                break;
            case R.id.music_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
            case R.id.music_more:
                new MoreMenuPopup(activity, musicSet).show(v);
                break;
            // empty_button gets a listener only for sets with a positive id, so this branch opens
            // AddToListFragment only for those sets.
            case R.id.empty_button:
                ((MainActivity) activity).showFragment(AddToListFragment.newInstance(musicSet));
                break;
        }
    }

}
