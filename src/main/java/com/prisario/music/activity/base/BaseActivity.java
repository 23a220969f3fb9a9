package com.prisario.music.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.WindowManager;

import com.prisario.music.entity.Music;
import com.prisario.music.service.DeskLrcService;

/** Base of the app's activities: listens to the player while alive and hands its events to the fragments shown. */
public class BaseActivity extends FragmentActivity implements MusicStateListener {
	private static final int MUSIC = 0, STATE = 1, PROGRESS = 2, QUEUE = 3, MODE = 4, SKIN = 5, LIST = 6, LRC = 7;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(MyApplication.instance.skin.background);
		MyApplication.instance.listeners.add(this);
	}

	/** A screen opened while a song plays shows it at once. */
	@Override
	protected void onStart() {
		super.onStart();
		onMusicChanged(MyApplication.instance.getCurrentMusic());
		onStateChanged(MyApplication.instance.getPlayer().isPlaying());
	}

	@Override
	protected void onDestroy() {
		MyApplication.instance.listeners.remove(this);
		super.onDestroy();
	}

	/** Pads a screen's title bar by the status bar height when the window draws under the status bar. */
	public void setActionBarHeight(View titleBar) {
		int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0 && id > 0) {
			titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + getResources().getDimensionPixelSize(id),
					titleBar.getPaddingRight(), titleBar.getPaddingBottom());
		}
	}

	private void dispatch(FragmentManager manager, int what, Object arg) {
		for (Fragment fragment : manager.getFragments()) {
			if (fragment == null || !fragment.isAdded()) continue;
			if (fragment instanceof BaseFragment && fragment.getView() != null) {
				BaseFragment f = (BaseFragment) fragment;
				switch (what) {
				case MUSIC: f.onMusicChanged((Music) arg); break;
				case STATE: f.setPlaying((Boolean) arg); break;
				case PROGRESS: f.setProgress((Integer) arg); break;
				case QUEUE: f.onMusicListChanged(); break;
				case MODE: f.onPlayModeChanged(); break;
				case SKIN: f.applySkin(); break;
				case LIST: f.onMusicListChanged(); f.registerEvents(); break;
				case LRC: f.onLrcChanged(); break;
				}
			}
			dispatch(fragment.getChildFragmentManager(), what, arg);
		}
	}

	@Override
	public void onPlayModeChanged(int mode) {
		dispatch(getSupportFragmentManager(), MODE, null);
	}

	@Override
	public void onProgressChanged() {
		dispatch(getSupportFragmentManager(), PROGRESS, MyApplication.instance.getPlayer().getCurrentPosition());
	}

	@Override
	public void onQueueChanged() {
		dispatch(getSupportFragmentManager(), QUEUE, null);
	}

	@Override
	public void onListChanged() {
		dispatch(getSupportFragmentManager(), LIST, null);
	}

	@Override
	public void onMusicChanged(Music music) {
		dispatch(getSupportFragmentManager(), MUSIC, music);
	}

	@Override
	public void onStateChanged(boolean playing) {
		dispatch(getSupportFragmentManager(), STATE, playing);
	}

	@Override
	public void updateMode() {
		dispatch(getSupportFragmentManager(), MODE, null);
	}

	/** The lyrics bound to a song changed (LrcSearchDialog): every lyrics page and the floating lyrics reload. */
	public void onLrcChanged() {
		dispatch(getSupportFragmentManager(), LRC, null);
		DeskLrcService.refresh(this);
	}

	/** The skin changed (MyApplication.notifySkinChanged): the window, the activity and every fragment follow it. */
	@Override
	public void onSettingsChanged() {
		getWindow().setBackgroundDrawable(MyApplication.instance.skin.background);
		applySkin();
		dispatch(getSupportFragmentManager(), SKIN, null);
	}

	/** The activity's own views follow the skin (ActivityTheme). */
	public void applySkin() {
	}
}
