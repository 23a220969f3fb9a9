/*
 * Shows the play queue as a horizontal pager, with the current song's title and artist above it.
 * onMusicListChanged rebuilds songs from the queue, in shuffle order when the play mode shuffles,
 * and scrolls to the current song. onPlayModeChanged reruns that rebuild only when shuffle flips,
 * and onHiddenChanged reruns it when the page is shown again. Scroll, layout and page listeners
 * built with this fragment are attached to the pager, which PlayPagerAdapter fills.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MusicPlayActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.util.Preferences;
import com.prisario.music.view.recycle.RecyclerViewPager;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;

/**
 * 播放页面 内容区域
 */
public class PlayContentFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Queue songs in display order; onMusicListChanged clears and refills this list in place, and
     * it is never reassigned.
     */
    final ArrayList songs = new ArrayList();
    RecyclerViewPager pager;
    private TextView titleView;
    private TextView artistView;
    private PlayPagerAdapter adapter;
    /**
     * Shuffle state that the current order of songs was built with; onPlayModeChanged compares
     * against it to skip needless rebuilds.
     */
    private boolean shuffle;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_play_content, null);
        titleView = (TextView) view.findViewById(R.id.music_play_title);
        artistView = (TextView) view.findViewById(R.id.music_play_artist);
        view.findViewById(R.id.music_play_back).setOnClickListener(this);
        view.findViewById(R.id.music_play_extra).setOnClickListener(this);

        View titleLayout = view.findViewById(R.id.main_title_layout);
        ViewUtils.setBackground(titleLayout, new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                        0xcc000000, 0x00000000}));
        ((BaseActivity) activity).setActionBarHeight(titleLayout);

        pager = (RecyclerViewPager) view
                .findViewById(R.id.recycler_viewpager);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);


        pager.setLayoutManager(layoutManager);
        adapter = new PlayPagerAdapter(PlayContentFragment.this, getChildFragmentManager());

        pager.setAdapter(adapter);
        pager.setLongClickable(true);

        pager.addOnScrollListener(new ContentScrollListener(this));
        pager.addOnLayoutChangeListener(new ContentLayoutChangeListener(this));
        pager.addOnPageChangedListener(new ContentPageChangeListener(this));
        // Read before the first fill so that onMusicListChanged uses the right order.
        shuffle = MyApplication.instance.getPlayQueue().getPlayMode()
                .isShuffle();
        onMusicListChanged();
        return view;
    }

    @Override
    public void onMusicChanged(Music music) {
        // The texts update first, then the pager jumps to the song's index in songs.
        titleView.setText(music.getTitle());
        artistView.setText(music.getArtist());
        if (songs != null)
            pager.scrollToPosition(songs.indexOf(music));
    }

    @Override
    public void onMusicListChanged() {
        songs.clear();
        ArrayList list = MyApplication.instance.getPlayQueue().getMusicList();
        // Example: a queue of 3 songs with shuffle order [2, 0, 5, 1] gives songs queue[2],
        // queue[0], queue[1], and index 5 is skipped.
        if (shuffle) {
            // 按下标顺序取出歌曲，跳过越界的下标
            for (Integer integer : (ArrayList<Integer>) MyApplication.instance.getPlayQueue()
                    .getShuffleOrder()) {
                if (integer < list.size())
                    songs.add(list.get(integer));
            }
        } else
            songs.addAll(list);
        if (adapter != null)
            adapter.notifyDataSetChanged();
        if (songs != null)
            pager.scrollToPosition(songs.indexOf(MyApplication.instance.getPlayQueue()
                    .getCurrentMusic()));
    }

    public void toggleMode() {
        // Flips the stored alternate-view flag, rebinds the pages and asks MusicPlayActivity to
        // refresh the play page.
        Preferences.getInstance().setAlternateView(!Preferences.getInstance().isAlternateView());
        if (adapter != null)
            adapter.notifyDataSetChanged();
        ((MusicPlayActivity) activity).refreshPlayPage(false);
    }

    /** Shown again when the queue page is left: the pages take the order a drag there gave the queue. */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden)
            onMusicListChanged();
    }

    @Override
    public void onPlayModeChanged() {
        boolean isShuffle = MyApplication.instance.getPlayQueue().getPlayMode()
                .isShuffle();
        // A change between two non-shuffle modes, or between two shuffle modes, leaves songs as it
        // is.
        if (shuffle != isShuffle) {
            shuffle = isShuffle;
            onMusicListChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.music_play_back:
                activity.onBackPressed();
                break;
            case R.id.music_play_extra:
                ((MusicPlayActivity) activity).showExtraMenu();
                break;
        }
    }
}
