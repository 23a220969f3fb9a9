package com.prisario.music.activity.fragment;

import java.util.List;

/**
 * What PlaylistFragment.loadData gathers for onDataLoaded.
 */
final class PlaylistData {
	int recentAddCount;
	int recentPlayCount;
	int favouriteCount;
	List playlists;
}
