/*
 * Builds each page in code as a full-size FrameLayout holding a cover ImageView and a lyrics
 * container. Binding sets both visibilities from two settings and loads the cover. Attaching a
 * page adds a LyricsFragment for its song through the given manager, and detaching removes it.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.Music;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.util.AppConfig;
import com.prisario.music.util.Preferences;

/**
 * One page per song of PlayContentFragment: the cover, and a LyricsFragment in the fragment's
 * child manager while the page is on screen. The alternate view shows the lyrics alone.
 */
final class PlayPagerAdapter extends RecyclerView.Adapter<PlayPagerAdapter.PageHolder> {
	private final PlayContentFragment fragment;
	private final FragmentManager manager;

	PlayPagerAdapter(PlayContentFragment fragment, FragmentManager manager) {
		this.fragment = fragment;
		this.manager = manager;
	}

	@Override
	public int getItemCount() {
		return fragment.songs.size();
	}

	@Override
	public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		FrameLayout page = new FrameLayout(parent.getContext());
		page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
		return new PageHolder(page);
	}

	@Override
	public void onBindViewHolder(PageHolder holder, int position) {
		holder.music = (Music) fragment.songs.get(position);
		boolean lyricsOnly = Preferences.getInstance().isAlternateView();
		holder.cover.setVisibility(lyricsOnly ? View.GONE : View.VISIBLE);
		// In alternate view only the container shows. Otherwise the cover shows, and the container
		// shows too unless lyrics are full screen. For example, alternate off and full screen on
		// gives the cover alone.
		holder.container.setVisibility(lyricsOnly || !AppConfig.getInstance().isLrcFullScreen() ? View.VISIBLE : View.GONE);
		ArtistImageLoader.loadImage(holder.cover, holder.music, MyApplication.instance.skin.getDefaultArtwork(-1, true));
	}

	@Override
	public void onViewAttachedToWindow(PageHolder holder) {
		Bundle args = new Bundle();
		// holder.music comes from the last bind, so the page must be bound before it attaches.
		args.putSerializable("music", holder.music);
		holder.lyrics = new LyricsFragment();
		holder.lyrics.setArguments(args);
		// commitNow applies the add at once, so the fragment exists when detach removes it.
		// Allowing state loss stops the commit from throwing after state is saved.
		manager.beginTransaction().add(holder.container.getId(), holder.lyrics).commitNowAllowingStateLoss();
	}

	@Override
	public void onViewDetachedFromWindow(PageHolder holder) {
		manager.beginTransaction().remove(holder.lyrics).commitNowAllowingStateLoss();
		holder.lyrics = null;
	}

	final class PageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		final ImageView cover;
		final FrameLayout container;
		Music music;
		LyricsFragment lyrics;

		PageHolder(FrameLayout page) {
			super(page);
			cover = new ImageView(page.getContext());
			cover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			cover.setOnClickListener(this);
			page.addView(cover, -1, -1);
			container = new FrameLayout(page.getContext());
			// Each container gets its own generated id, which the transaction uses to find where
			// to add that page's lyrics.
			container.setId(ViewCompat.generateViewId());
			page.addView(container, -1, -1);
		}

		@Override
		public void onClick(View v) {
			fragment.toggleMode();
		}
	}
}
