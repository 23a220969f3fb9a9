/*
 * Serves a fixed list of fragments as pager pages, each with the title at the same index as its
 * tab label.
 */
package com.prisario.music.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/** ArtistFragment's pages (songs, albums) with their tab titles. */
public class ArtistPagerAdapter extends FragmentPagerAdapter {
	private final List fragments;
	private final List<String> titles;

	public ArtistPagerAdapter(FragmentManager manager, List fragments, List<String> titles) {
		super(manager);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must be at least as long as fragments, because getCount uses the fragment count
		// and this indexes titles with the same position.
		return titles.get(position);
	}
}
