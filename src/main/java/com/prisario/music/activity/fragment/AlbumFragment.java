/*
 * Shows a list or grid of music sets, either the sets for one numeric set id or the albums of one
 * artist. The two factory methods store the set id and optional artist as arguments. onCreateView
 * reads them, builds the title bar only outside artist mode, creates MusicSetAdapter, picks the
 * layout from the stored view mode and asks FragmentRefresher to refresh. loadData chooses the
 * DataManager query, and onDataLoaded hands the resulting list to the adapter. The adapter and its
 * holders read setId and skin directly from this fragment, so applySkin refreshes skin before it
 * redraws the rows.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.BaseMenuPopup;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.AppConfig;
import com.prisario.music.util.MusicUtils;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentRefresher;
import com.lb.library.ScreenUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.List;

public class AlbumFragment extends BaseFragment implements View.OnClickListener {
    private MusicSetAdapter adapter;
    private String artist;
    private MusicRecyclerView recyclerView;
    /**
     * Package-private because MusicSetAdapter passes it to the skin when it picks default artwork.
     * The value -5 combined with a non-null artist selects artist mode.
     */
    int setId;
    private View titleLayout;
    /**
     * Read by the adapter and the holders for colors and artwork. applySkin reassigns it from the
     * application, so rows bound after a theme change use the new skin.
     */
    SkinConfig skin = MyApplication.instance.skin;
    private View emptyView;

    /**
     * With no artist argument the fragment stays in set mode, so the title bar is shown with the
     * set's name.
     */
    public static AlbumFragment newInstanceBySet(int i) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("setId", i);
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    /**
     * Stores -5 as the set id. Together with the artist, this makes onCreateView hide the title
     * bar and makes loadData ask for that artist's albums.
     */
    public static AlbumFragment newInstanceByArtist(String str) {
        AlbumFragment albumFragment = new AlbumFragment();
        Bundle bundle = new Bundle();
        bundle.putString("artist", str);
        bundle.putInt("setId", -5);
        albumFragment.setArguments(bundle);
        return albumFragment;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // If there are no arguments, the set id falls back to -5 and the artist stays null. That
        // still counts as set mode, because artist mode needs both.
        if (getArguments() != null) {
            this.setId = getArguments().getInt("setId", -5);
            this.artist = getArguments().getString("artist", null);
        } else {
            this.setId = -5;
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_album, null);
        this.emptyView = inflate.findViewById(R.id.layout_list_empty);
        this.titleLayout = inflate.findViewById(R.id.main_title_layout);
        // In artist mode the bar is hidden, so its buttons get no listeners and no title. The view
        // is still kept because applySkin colors it.
        if (this.setId == -5 && this.artist != null) {
            this.titleLayout.setVisibility(View.GONE);
        } else {
            this.titleLayout.findViewById(R.id.album_back).setOnClickListener(this);
            this.titleLayout.findViewById(R.id.album_search).setOnClickListener(this);
            this.titleLayout.findViewById(R.id.album_more).setOnClickListener(this);
            ((TextView) this.titleLayout.findViewById(R.id.album_title)).setText(MusicUtils.getSetName(this.setId));
            ((BaseActivity) this.activity).setActionBarHeight(this.titleLayout);
        }
        this.recyclerView = (MusicRecyclerView) inflate.findViewById(R.id.recyclerview);
        // The adapter must exist before updateLayoutManager, which sets its layout mode, and
        // before applySkin, which redraws it.
        this.adapter = new MusicSetAdapter(this, layoutInflater);
        updateLayoutManager(AppConfig.getInstance().getViewMode(this.setId));
        this.recyclerView.setEmptyView(this.emptyView);
        this.recyclerView.setAdapter(this.adapter);
        FragmentRefresher.refresh(this);
        applySkin();
        return inflate;
    }

    @Override
    protected final void onDataLoaded(Object obj) {
        if (this.adapter != null) {
            this.adapter.setItems((List) obj);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.album_back:
                goBack();
                return;
            case R.id.album_more:
                new BaseMenuPopup(this.activity, this.setId).show(view);
                return;
            case R.id.album_search:
                ((MainActivity) this.activity).showFragment(SearchFragment.newInstance());
                return;
            default:
                return;
        }
    }

    @Override
    protected final Object loadData() {
        // Any set id other than -5, or -5 without an artist, loads music sets by id. Only -5
        // together with an artist loads that artist's albums.
        if (this.setId != -5 || this.artist == null) {
            return DataManager.getInstance().getMusicSets(this.setId);
        }
        return DataManager.getInstance().getArtistAlbums(this.artist);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void registerEvents() {
        FragmentRefresher.refresh(this);
    }

    /**
     * Mode 0 gives a vertical list with artwork at ArtistImageLoader.imageSize. Any other value
     * gives a grid with 3 columns in landscape or 2 in portrait, and each image is one column
     * wide. For example, a 1080 pixel wide portrait screen gives 2 columns and 540 pixel images.
     * Nothing happens before onCreateView has set recyclerView.
     */
    public final void updateLayoutManager(int i) {
        if (this.recyclerView != null) {
            LinearLayoutManager linearLayoutManager;
            if (i == 0) {
                linearLayoutManager = new LinearLayoutManager(this.activity, LinearLayoutManager.VERTICAL, false);
                this.adapter.setLayoutMode(false, ArtistImageLoader.imageSize);
            } else {
                int i2 = ScreenUtils.isLandscape(this.activity) ? 3 : 2;
                linearLayoutManager = new GridLayoutManager(this.activity, i2);
                this.adapter.setLayoutMode(true, ScreenUtils.getScreenWidth(this.activity) / i2);
            }
            this.recyclerView.setLayoutManager(linearLayoutManager);
        }
    }

    @Override
    public final void applySkin() {
        this.skin = MyApplication.instance.skin;
        setEmptyViewSkin(this.emptyView, this.skin);
        this.titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
        this.adapter.notifyDataSetChanged();
    }
}
