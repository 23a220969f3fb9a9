/*
 * Shows the playlists screen. A header holds three built-in lists from MusicUtils (recent play,
 * recent add, favourite), each with a song count, and a banner with the user playlist count and an
 * add button; below it, a draggable PlaylistAdapter lists the playlists. loadData reads counts and
 * playlists from DataManager, and onDataLoaded writes them into the views. onMusicListChanged
 * hands refreshing to FragmentRefresher, and onMusicChanged posts a delayed PlaylistRefreshTask.
 * applySkin repaints every header view from the global skin, so the views must already have been
 * found.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.dialog.PlaylistMenuFragment;
import com.prisario.music.entity.Music;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.util.MusicUtils;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentRefresher;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public final class PlaylistFragment extends BaseFragment implements View.OnClickListener {
	PlaylistAdapter adapter;
	private TextView recentPlayTitle, recentAddTitle, favouriteTitle, mainListName, recentAddArtist, favouriteArtist, mainListArtist;
	/**
	 * onMusicChanged posts the delayed refresh on this view.
	 */
	TextView recentPlayArtist;
	private ImageView recentPlayImage, recentAddImage, favouriteImage, recentPlayMenu, recentAddMenu, favouriteMenu, mainPlaylistAdd;
	private View recentPlayBanner, recentAddBanner, favouriteBanner, mainListBanner, recentPlaySplitter, recentAddSplitter, favouriteSplitter, mainDivider, titleLayout;
	String allSongsLabel;

	/**
	 * Replaced each time applySkin runs, so it follows the current global skin.
	 */
	SkinConfig skin = MyApplication.instance.skin;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The label starts with a space, so a count of 12 is shown as "12" followed by a space and
		// the label.
		allSongsLabel = " " + activity.getString(R.string.des_all_music);
		View view = inflater.inflate(R.layout.fragment_playlist, null);

		// The header rows are inflated on their own and given to the adapter through setHeaderView
		// before the adapter is attached.
		View header = inflater.inflate(R.layout.fragment_playlist_header, null);
		recentPlayBanner = header.findViewById(R.id.list_recent_play_banner);
		recentPlayImage = (ImageView) recentPlayBanner.findViewById(R.id.list_recent_play_image);
		recentPlayTitle = (TextView) recentPlayBanner.findViewById(R.id.list_recent_play_title);
		recentPlayArtist = (TextView) recentPlayBanner.findViewById(R.id.list_recent_play_artist);
		recentPlayMenu = (ImageView) recentPlayBanner.findViewById(R.id.list_recent_play_menu);
		// Each banner has its own music_item_splite child, so each lookup is done inside that
		// banner rather than in the whole header.
		recentPlaySplitter = recentPlayBanner.findViewById(R.id.music_item_splite);
		recentPlayMenu.setOnClickListener(this);
		recentPlayBanner.setOnClickListener(this);

		recentAddBanner = header.findViewById(R.id.list_recent_add_banner);
		recentAddImage = (ImageView) recentAddBanner.findViewById(R.id.list_recent_add_image);
		recentAddTitle = (TextView) recentAddBanner.findViewById(R.id.list_recent_add_title);
		recentAddArtist = (TextView) recentAddBanner.findViewById(R.id.list_recent_add_artist);
		recentAddMenu = (ImageView) recentAddBanner.findViewById(R.id.list_recent_add_menu);
		recentAddSplitter = recentAddBanner.findViewById(R.id.music_item_splite);
		recentAddMenu.setOnClickListener(this);
		recentAddBanner.setOnClickListener(this);

		favouriteBanner = header.findViewById(R.id.list_favourite_banner);
		favouriteImage = (ImageView) favouriteBanner.findViewById(R.id.list_favourite_image);
		favouriteTitle = (TextView) favouriteBanner.findViewById(R.id.list_favourite_title);
		favouriteArtist = (TextView) favouriteBanner.findViewById(R.id.list_favourite_artist);
		favouriteMenu = (ImageView) favouriteBanner.findViewById(R.id.list_favourite_menu);
		favouriteSplitter = favouriteBanner.findViewById(R.id.music_item_splite);
		favouriteMenu.setOnClickListener(this);
		favouriteBanner.setOnClickListener(this);

		mainListBanner = header.findViewById(R.id.main_list_banner);
		mainListName = (TextView) mainListBanner.findViewById(R.id.main_list_name);
		mainListArtist = (TextView) mainListBanner.findViewById(R.id.main_list_artist);
		mainPlaylistAdd = (ImageView) mainListBanner.findViewById(R.id.main_playlist_add);
		mainDivider = header.findViewById(R.id.main_divider);
		mainPlaylistAdd.setOnClickListener(this);

		MusicRecyclerView recyclerView = (MusicRecyclerView) view.findViewById(R.id.recyclerview);

		adapter = new PlaylistAdapter(this, inflater);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
		adapter.setHeaderView(header);
		recyclerView.setAdapter(adapter);
		// Drag moves are reported through a PlaylistMoveCallback bound to this fragment.
		DragCallback callback = new DragCallback(new PlaylistMoveCallback(this));
		ItemTouchHelper itemTouchHelper = new ItemTouchHelper(callback);
		itemTouchHelper.attachToRecyclerView(recyclerView);

		titleLayout = view.findViewById(R.id.main_title_layout);
		titleLayout.findViewById(R.id.music_back).setOnClickListener(this);
		((MainActivity) activity).setActionBarHeight(titleLayout);
		// The load is started before applySkin, which needs only the views and not the data.
		onMusicListChanged();
		applySkin();
		return view;
	}

	@Override
	public void onMusicChanged(Music music) {
		super.onMusicChanged(music);
		// The field is set only in onCreateView, so no refresh is posted before the view exists.
		// The task runs 500 ms later on the view's UI thread.
		if (recentPlayArtist != null) {
			recentPlayArtist.postDelayed(new PlaylistRefreshTask(this), 500);
		}
	}

	@Override
	protected void onDataLoaded(Object tag) {
		// The tag is the PlaylistData that loadData returns. The adapter check skips all view
		// updates when onCreateView has not run.
		PlaylistData data = (PlaylistData) tag;
		if (adapter != null) {
			recentAddArtist.setText(new StringBuilder(String.valueOf(data.recentAddCount)).append(allSongsLabel).toString());
			recentPlayArtist.setText(new StringBuilder(String.valueOf(data.recentPlayCount)).append(allSongsLabel).toString());
			favouriteArtist.setText(new StringBuilder(String.valueOf(data.favouriteCount)).append(allSongsLabel).toString());
			adapter.setItems(data.playlists);
			// The banner shows the adapter's count after setItems, so a count of 4 gives " ( 4 )".
			mainListArtist.setText(new StringBuilder(" ( ").append(adapter.getItemCount()).append(" )").toString());
		}
	}

	@Override
	public void onMusicListChanged() {
		FragmentRefresher.refresh(this);
	}

	@Override
	protected Object loadData() {
		// Builds a fresh PlaylistData from three DataManager.getCount calls, with the arguments
		// -3, -2 and 1, and the list from getPlaylists(false). onDataLoaded reads these same
		// fields.
		PlaylistData data = new PlaylistData();
		data.recentAddCount = DataManager.getInstance().getCount(-3);
		data.recentPlayCount = DataManager.getInstance().getCount(-2);
		data.favouriteCount = DataManager.getInstance().getCount(1);
		data.playlists = DataManager.getInstance().getPlaylists(false);
		return data;
	}

	@Override
	public void applySkin() {
		// Re-reads the global skin, so a call made after a skin switch uses the new one.
		skin = MyApplication.instance.skin;
		titleLayout.setBackgroundColor(skin.getTitleBarColor());
		ViewUtils.setBackground(recentAddBanner, skin.getItemBackground());
		ViewUtils.setBackground(recentPlayBanner, skin.getItemBackground());
		ViewUtils.setBackground(favouriteBanner, skin.getItemBackground());
		mainListBanner.setBackgroundColor(skin.getHeaderColor());

		recentPlayTitle.setTextColor(skin.getTextColor());
		recentAddTitle.setTextColor(skin.getTextColor());
		favouriteTitle.setTextColor(skin.getTextColor());
		mainListName.setTextColor(skin.getTextColor());
		mainListArtist.setTextColor(skin.getTextColor());

		recentPlayArtist.setTextColor(skin.getSecondTextColor());
		recentAddArtist.setTextColor(skin.getSecondTextColor());
		favouriteArtist.setTextColor(skin.getSecondTextColor());

		recentPlaySplitter.setBackgroundColor(skin.getDividerColor());
		recentAddSplitter.setBackgroundColor(skin.getDividerColor());
		favouriteSplitter.setBackgroundColor(skin.getDividerColor());
		mainDivider.setBackgroundColor(skin.getDividerColor());

		// Each icon has one drawable for light themes and another for all other themes, chosen by
		// isLightTheme.
		recentPlayMenu.setImageResource(skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		recentAddMenu.setImageResource(skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		favouriteMenu.setImageResource(skin.isLightTheme() ? R.drawable.ic_item_menu : R.drawable.ic_item_menu_w);
		mainPlaylistAdd.setImageResource(skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		recentPlayImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_recent_play : R.drawable.ic_recent_play_night);
		recentAddImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_recent_add : R.drawable.ic_recent_add_night);
		favouriteImage.setImageResource(skin.isLightTheme() ? R.drawable.ic_favourite : R.drawable.ic_favourite_night);

		// Makes the adapter rebind its rows after the header has been repainted.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Banner clicks open the matching built-in list in a MusicListFragment through
		// MainActivity.showFragment, and menu icons show a PlaylistMenuFragment for the same list.
		// Each branch builds the list anew from MusicUtils, and the host activity must be a
		// MainActivity for these casts. The add icon opens a PlaylistEditDialog with 0 as its
		// third argument.
		switch (v.getId()) {
		case R.id.music_back:
			goBack();
			break;
		case R.id.main_playlist_add:
			PlaylistEditDialog.newInstance(null, null, 0).show(getFragmentManager(), null);
			break;
		case R.id.list_recent_play_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicUtils.getRecentPlayPlaylist(activity)));
			break;
		case R.id.list_recent_play_menu:
			PlaylistMenuFragment.newInstance(MusicUtils.getRecentPlayPlaylist(activity)).show(getFragmentManager(), null);
			break;
		case R.id.list_recent_add_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicUtils.getRecentAddPlaylist(activity)));
			break;
		case R.id.list_recent_add_menu:
			PlaylistMenuFragment.newInstance(MusicUtils.getRecentAddPlaylist(activity)).show(getFragmentManager(), null);
			break;
		case R.id.list_favourite_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicUtils.getFavouritePlaylist(activity)));
			break;
		case R.id.list_favourite_menu:
			PlaylistMenuFragment.newInstance(MusicUtils.getFavouritePlaylist(activity)).show(getFragmentManager(), null);
			break;
		}
	}

}
