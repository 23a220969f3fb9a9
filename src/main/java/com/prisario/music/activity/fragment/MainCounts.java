package com.prisario.music.activity.fragment;

import java.util.List;

/** What MainFragment loads: the library counts and the playlists. */
final class MainCounts {
	int allCount;
	int artistCount;
	int albumCount;
	int folderCount;
	int genreCount;
	List playlists;
}
