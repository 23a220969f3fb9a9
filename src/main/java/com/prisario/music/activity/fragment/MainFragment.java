/*
 * Home screen made of a header of banners for all songs, albums, artists, genres, folders and
 * playlists, followed by the playlist rows rendered by MainPlaylistAdapter. loadData collects
 * counts and playlists from DataManager into a MainCounts. onDataLoaded posts each count into its
 * banner and passes the playlists to the adapter. A refresh is requested on view creation, on
 * resume and when the music list changes. The target argument picks the mode: 0 wires up clicks,
 * menu, search and drag reordering, while 1 and 2 only render with a skin built from the default
 * or selected background.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.activity.MainActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.PlaylistEditDialog;
import com.prisario.music.model.data.DataManager;
import com.prisario.music.model.image.ArtistImageLoader;
import com.prisario.music.model.skin.SkinConfig;
import com.prisario.music.model.skin.SkinItem;
import com.prisario.music.model.skin.SkinUtils;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.MusicUtils;
import com.prisario.music.view.recycle.DragCallback;
import com.prisario.music.view.recycle.MusicRecyclerView;
import com.prisario.music.widget.FragmentRefresher;
import com.lb.library.ScreenUtils;
import com.lb.library.ViewUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public class MainFragment extends BaseFragment implements OnClickListener {

	private View rootView;
	private View titleLayout;

	private View localBanner;
	private View albumBanner;
	private View artistBanner;
	private View genreBanner;
	private View folderBanner;
	private View playlistBanner;
	
	private ImageView localImage;
	private ImageView albumImage;
	private ImageView artistImage;
	private ImageView genreImage;
	private ImageView folderImage;
	private ImageView localPlay;
	private ImageView playlistAddButton;
	private ImageView playlistEditButton;
	
	private TextView localNameView;
	private TextView albumNameView;
	private TextView artistNameView;
	private TextView genreNameView;
	private TextView folderNameView;
	private TextView playlistNameView;
	
	private TextView localCountView;
	private TextView albumCountView;
	private TextView artistCountView;
	private TextView genreCountView;
	private TextView folderCountView;
	
	private View dividerView;
	
	MainPlaylistAdapter adapter;
	
	/**
	 * Starts as the global skin and is replaced by applySkin; in target 2 its previous value
	 * decides the theme color.
	 */
	SkinConfig skin;

	/**
	 * Mode taken from the "target" argument; it stays 0 unless newInstance stored another value.
	 */
	int target = 0;
	/**
	 * True in landscape, where the list becomes a 4-column grid.
	 */
	boolean isWideScreen;

	public MainFragment() {
		skin = MyApplication.instance.skin;
	}
	
	/**通过post更新TextView的文本*/
	private void animateText(TextView tv, String s2) {
		// A null TextView is ignored, so callers need no checks of their own.
		if (tv != null) {
			tv.post(new TitleRunnable(this, tv, s2));
		}
	}
	
	
	public static MainFragment newInstance(int target){
		MainFragment instance = new MainFragment();
		Bundle args = new Bundle();
		// Read back in onCreateView with a default of 0, so a fragment built with the plain
		// constructor behaves as target 0.
		args.putInt("target", target);
		instance.setArguments(args);
		return instance;
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if(this.getArguments()!=null){
			// Read before anything else because applySkin and the click wiring below depend on
			// target.
			target = this.getArguments().getInt("target",0);
		}
		rootView = inflater.inflate(R.layout.fragment_main, null);
		// Inflated separately and handed to the adapter as its header, so the banners scroll
		// together with the playlist rows.
		View headerView = inflater.inflate(R.layout.fragment_main_header, null);
		titleLayout = rootView.findViewById(R.id.main_title_layout);
		
		localBanner = headerView.findViewById(R.id.main_local_banner);
		localNameView = (TextView) localBanner.findViewById(R.id.main_local_name);
		localCountView = (TextView) localBanner.findViewById(R.id.main_local_count);
		localPlay = (ImageView) localBanner.findViewById(R.id.main_local_play);
		localImage = (ImageView) localBanner.findViewById(R.id.main_local_image);
		
		albumBanner = headerView.findViewById(R.id.main_album_banner);
		albumNameView = (TextView) albumBanner.findViewById(R.id.main_album_name);
		albumCountView = (TextView) albumBanner.findViewById(R.id.main_album_count);
		albumImage = (ImageView) albumBanner.findViewById(R.id.main_album_image);
		
		artistBanner = headerView.findViewById(R.id.main_artist_banner);
		artistNameView = (TextView) artistBanner.findViewById(R.id.main_artist_name);
		artistCountView = (TextView) artistBanner.findViewById(R.id.main_artist_count);
		artistImage = (ImageView) artistBanner.findViewById(R.id.main_artist_image);
		
		genreBanner = headerView.findViewById(R.id.main_genre_banner);
		genreNameView = (TextView) genreBanner.findViewById(R.id.main_genre_name);
		genreCountView = (TextView) genreBanner.findViewById(R.id.main_genre_count);
		genreImage = (ImageView) genreBanner.findViewById(R.id.main_genre_image);
		
		folderBanner = headerView.findViewById(R.id.main_folder_banner);
		folderNameView = (TextView) folderBanner.findViewById(R.id.main_folder_name);
		folderCountView = (TextView) folderBanner.findViewById(R.id.main_folder_count);
		folderImage = (ImageView) folderBanner.findViewById(R.id.main_folder_image);
		
		playlistBanner = headerView.findViewById(R.id.main_list_banner);
		playlistNameView = (TextView) playlistBanner.findViewById(R.id.main_list_name);
		playlistAddButton = (ImageView) playlistBanner.findViewById(R.id.main_playlist_add);
		playlistEditButton = (ImageView) playlistBanner.findViewById(R.id.main_playlist_edit);
		
		dividerView = headerView.findViewById(R.id.main_divider);

		// The list and its empty layout live in rootView, while every banner lives in headerView.
		MusicRecyclerView recyclerView = (MusicRecyclerView) rootView.findViewById(R.id.recyclerview);
		recyclerView.setEmptyView(rootView.findViewById(R.id.layout_list_empty));
		adapter = new MainPlaylistAdapter(this, inflater);
		isWideScreen = ScreenUtils.isLandscape(activity);
		if (isWideScreen) {
			// A quarter of the screen width fills the 4 grid columns; for example, a 1280 px wide
			// screen gives 320 px covers. In portrait the loader's standard image size is used
			// instead.
			adapter.setCoverSize(ScreenUtils.getScreenWidth(activity) / 4);
			recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));//将LayoutManager 传递 给recyclerView， 用于数据在recyclerview上的排列方式
		} else {
			adapter.setCoverSize(ArtistImageLoader.imageSize);
			recyclerView.setLayoutManager(new LinearLayoutManager(activity));
		}
		adapter.setHeaderView(headerView);//添加recyclerView的header
		recyclerView.setAdapter(adapter);//添加recyclerView的适配器
		// Must run after every view and the adapter exist, since applySkin uses all of them
		// without null checks.
		applySkin();

		// Only the default mode gets the action bar height, click listeners and drag reordering;
		// targets 1 and 2 show a view that reacts to none of these.
		if (target == 0) {
			((MainActivity) activity).setActionBarHeight(titleLayout);

			rootView.findViewById(R.id.main_menu).setOnClickListener(this);
			rootView.findViewById(R.id.main_search).setOnClickListener(this);

			playlistAddButton.setOnClickListener(this);
			playlistBanner.setOnClickListener(this);
			folderBanner.setOnClickListener(this);
			genreBanner.setOnClickListener(this);
			artistBanner.setOnClickListener(this);
			albumBanner.setOnClickListener(this);
			localPlay.setOnClickListener(this);
			localBanner.setOnClickListener(this);
			

			DragCallback callback = new DragCallback(new MainDragListener(this));
			(new ItemTouchHelper(callback)).attachToRecyclerView(recyclerView);
		}

		FragmentRefresher.refresh(this);
		return rootView;
	}

	@Override
	protected final void onDataLoaded(Object data) {
		// Assumes the MainCounts built by loadData. Each count is shown as a decimal string, so an
		// empty library shows "0".
		MainCounts counts = (MainCounts) data;
		animateText(localCountView,String.valueOf(counts.allCount));
		animateText(artistCountView, String.valueOf(counts.artistCount));
		animateText(albumCountView, String.valueOf(counts.albumCount));
		animateText(genreCountView, String.valueOf(counts.genreCount));
		animateText(folderCountView, String.valueOf(counts.folderCount));
		
		// The adapter exists only after onCreateView, hence the guard.
		if(adapter!=null)adapter.setItems(counts.playlists);
	}

	@Override
	public final void onResume() {
		// Reloads on every resume as well as on creation.
		super.onResume(); FragmentRefresher.refresh(this);
	}

	@Override
	public final void onMusicListChanged() {
		// The counts and playlists come from the library, so a library change triggers a fresh
		// load.
		FragmentRefresher.refresh(this);
	}

	@Override
	protected final Object loadData() {
		// -1：全部歌曲，-4：艺术家，-5：专辑，-6：文件夹，-8：流派
		MainCounts counts = new MainCounts();
		counts.allCount = DataManager.getInstance().getCount(-1);
		counts.artistCount = DataManager.getInstance().getCount(-4);
		counts.albumCount = DataManager.getInstance().getCount(-5);
		counts.folderCount = DataManager.getInstance().getCount(-6);
		counts.genreCount = DataManager.getInstance().getCount(-8);
		counts.playlists = DataManager.getInstance().getPlaylists(true);
		return counts;
	}

	@Override
	public final void applySkin() {
		SkinConfig skin;
		// Target 1 builds a fresh SkinConfig holding only the default background and ignores the
		// global skin.
		if(target==1){
			skin = new SkinConfig();
			skin.background = SkinUtils.getDefaultBackground(activity);
		}else if(target==2){
			skin = new SkinConfig();
			skin.background = SkinUtils.getSelectedBackground(activity);
			if(!MyApplication.instance.skin.isLightTheme())skin.themeColor=MyApplication.instance.skin.themeColor;
			else if(this.skin!=null&&!this.skin.isLightTheme()){
				skin.themeColor=SkinUtils.getPictureSkinColor(activity);
			}else{
				SkinItem item = SkinUtils.getCurrentSkinItem(activity);
				skin.themeColor= SkinUtils.getThemeColor(activity, item);
			}
		}else{
			skin = MyApplication.instance.skin;
		}
		// Stored so that later calls, including the target 2 check above, see the skin chosen
		// here.
		this.skin = skin;
		
		// Light skins get an opaque grey page color; every other skin gets 0, which is fully
		// transparent.
		if(this.skin.isLightTheme())rootView.setBackgroundColor(0xfff1f1f1);
		else rootView.setBackgroundColor(0);
		titleLayout.setBackgroundColor(this.skin.getTitleBarColor());
		
		ViewUtils.setBackground(localBanner, this.skin.getItemBackground());
		ViewUtils.setBackground(albumBanner, this.skin.getItemBackground());
		ViewUtils.setBackground(artistBanner, this.skin.getItemBackground());
		ViewUtils.setBackground(genreBanner, this.skin.getItemBackground());
		ViewUtils.setBackground(folderBanner, this.skin.getItemBackground());
		ViewUtils.setBackground(playlistBanner, this.skin.getItemBackground());
		
		// Only the album, artist, genre and folder icons are tinted; the local image and play icon
		// swap drawables instead, further below.
		albumImage.setColorFilter(this.skin.getTintColor());
		artistImage.setColorFilter(this.skin.getTintColor());
		genreImage.setColorFilter(this.skin.getTintColor());
		folderImage.setColorFilter(this.skin.getTintColor());
		
		localNameView.setTextColor(this.skin.getTextColor());
		albumNameView.setTextColor(this.skin.getTextColor());
		artistNameView.setTextColor(this.skin.getTextColor());
		genreNameView.setTextColor(this.skin.getTextColor());
		folderNameView.setTextColor(this.skin.getTextColor());
		playlistNameView.setTextColor(this.skin.getTextColor());
		
		localCountView.setTextColor(this.skin.getSecondTextColor());
		albumCountView.setTextColor(this.skin.getSecondTextColor());
		artistCountView.setTextColor(this.skin.getSecondTextColor());
		genreCountView.setTextColor(this.skin.getSecondTextColor());
		folderCountView.setTextColor(this.skin.getSecondTextColor());
		
		localImage.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_local_image : R.drawable.ic_local_image_night);
		localPlay.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_main_play : R.drawable.ic_main_play_night);
		
		dividerView.setBackgroundColor(this.skin.getDividerColor());
		
		playlistAddButton.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_add : R.drawable.ic_list_add_w);
		playlistEditButton.setImageResource(this.skin.isLightTheme() ? R.drawable.ic_list_arrow : R.drawable.ic_list_arrow_night_2);
		// Rebinds the playlist rows so they restyle along with the header.
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each banner opens its own screen. Album, artist and genre share AlbumFragment and pass
		// the same set ids that loadData counts.
		case R.id.main_menu:
			((MainActivity) activity).openMenu();
			break;
		case R.id.main_search:
			((MainActivity) activity).showFragment(SearchFragment.newInstance());
			break;
		case R.id.main_local_banner:
			((MainActivity) activity).showFragment(MusicListFragment.newInstance(MusicUtils.getAllMusicSet(activity)));
			break;
		case R.id.main_local_play:
			// Starts playback of the whole library without opening its list.
			MusicPlayService.playMusic(activity, MusicUtils.getAllMusicSet(activity), null);
			break;
		case R.id.main_album_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstanceBySet(-5));
			break;
		case R.id.main_artist_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstanceBySet(-4));
			break;
		case R.id.main_genre_banner:
			((MainActivity) activity).showFragment(AlbumFragment.newInstanceBySet(-8));
			break;
		case R.id.main_folder_banner:
			((MainActivity) activity).showFragment(new FolderFragment());
			break;
		case R.id.main_list_banner:
			((MainActivity) activity).showFragment(new PlaylistFragment());
			break;
		case R.id.main_playlist_add:
			PlaylistEditDialog.newInstance(null, null, 0).show(this.getFragmentManager(), null);
			break;

		default:
			break;
		}

	}


}
