/*
 * Shows one artist's page: a header image and name above a two-tab pager whose pages list the
 * artist's songs and albums. newInstance stores the artist in the arguments bundle under "set".
 * onCreateView reads it back, builds the child page fragments, links the tab strip to the pager
 * and restores the last page from saved state. onSaveInstanceState writes that page index,
 * applySkin recolors the tab indicator from the application-wide skin, and onClick routes the back
 * and search buttons.
 */
package com.prisario.music.activity.fragment;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.adapter.ArtistPagerAdapter;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.view.PagerSlidingTabStrip;
import com.lb.library.DensityUtils;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.util.ArrayList;
import java.util.List;

public final class ArtistFragment extends BaseFragment implements View.OnClickListener
{
    private PagerSlidingTabStrip tabStrip;
    private ViewPager pager;
    /**
     * Read from the arguments in onCreateView, with a placeholder set used when the bundle or its
     * entry is missing, so the code below never sees null.
     */
    private MusicSet artist;
    /**
     * Captured at construction and read again in applySkin, so it follows skin changes made after
     * this fragment was created.
     */
    private SkinConfig skinConfig = MyApplication.instance.skin;

    public static ArtistFragment newInstance(MusicSet artist)
    {
        ArtistFragment fragment = new ArtistFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putSerializable("set", artist);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (getArguments() != null)
        {
            artist = (MusicSet) getArguments().getSerializable("set");
        }
        if (artist == null)
        {
            artist = new MusicSet(-4, "");
        }
        View rootView = inflater.inflate(R.layout.fragment_artist, null);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        pager = (ViewPager) rootView.findViewById(R.id.pager);

        // Pages and titles are kept in the same order: index 0 is the song list, and index 1 is
        // the album list filtered by the artist's name.
        List fragments = new ArrayList(2);
        fragments.add(MusicListFragment.newInstance(artist));
        fragments.add(AlbumFragment.newInstanceByArtist(artist.getName()));

        List<String> titles = new ArrayList(2);
        titles.add(activity.getString(R.string.music));
        titles.add(activity.getString(R.string.album));

        // The child manager is used because the pages live inside this fragment rather than
        // directly in the activity.
        FragmentManager fragmentManager = getChildFragmentManager();
        ArtistPagerAdapter adapter = new ArtistPagerAdapter(fragmentManager, fragments, titles);
        pager.setAdapter(adapter);
        tabStrip.setViewPager(pager);

        int artServiceWidth = DensityUtils.dp2px(activity, 200.0F);

        ArtistImageLoader.loadImage((ImageView) rootView.findViewById(R.id.artist_image), artist,
                ScreenUtils.getScreenWidth(activity), artServiceWidth, R.drawable.th_album_large);
        ((TextView) rootView.findViewById(R.id.artist_title)).setText(String.valueOf(artist.getName()));

        rootView.findViewById(R.id.artist_back).setOnClickListener(this);
        rootView.findViewById(R.id.artist_search).setOnClickListener(this);

        View topMask = rootView.findViewById(R.id.main_title_layout);
        ((BaseActivity) activity).setActionBarHeight(topMask);
        // The top and bottom gradients use the same two colors in opposite directions, shading the
        // header from the top and the tab area from the bottom.
        ViewUtils.setBackground(topMask, new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
                new int[] { -872415232, 0 }));

        GradientDrawable bottomDrawable = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
                new int[] { -872415232, 0 });
        ViewUtils.setBackground(rootView.findViewById(R.id.tabs_prarent), bottomDrawable);

        // A saved page exists only when the fragment is being recreated; a fresh fragment opens on
        // the first page.
        if (savedInstanceState != null)
        {
            int index = savedInstanceState.getInt("pager_index");
            pager.setCurrentItem(index);
        }

        // Called last because applySkin uses tabStrip, which is only assigned above.
        applySkin();
        return rootView;
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // pager is null if the state is saved before onCreateView has run; then no index is
        // written, and the restore reads Bundle's default of 0.
        if (pager != null) outState.putInt("pager_index", pager.getCurrentItem());
    }

    @Override
    public final void applySkin()
    {
        skinConfig = MyApplication.instance.skin;
        tabStrip.setIndicatorColor(skinConfig.themeColor);
    }

    @Override
    public final void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.artist_back:
                goBack();
                break;
            case R.id.artist_search:
                ((MainActivity) activity).showFragment(SearchFragment.newInstance());
                break;
        }
    }
}
