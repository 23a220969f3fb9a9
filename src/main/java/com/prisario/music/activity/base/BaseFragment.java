package com.prisario.music.activity.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.music.entity.Music;
import com.prisario.music.model.skin.SkinConfig;

/** Base of the app's fragments: the hooks BaseActivity and FragmentRefresher call, empty unless a screen needs them. */
public class BaseFragment extends Fragment {
	public FragmentActivity activity;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (FragmentActivity) context;
	}

	public void applySkin() {
	}

	public void onMusicChanged(Music music) {
	}

	public void setPlaying(boolean playing) {
	}

	public void setProgress(int progress) {
	}

	public void onMusicListChanged() {
	}

	public void onPlayModeChanged() {
	}

	/** The library changed (scan, sort, delete): screens that list it reload. */
	public void registerEvents() {
	}

	public void onLrcChanged() {
	}

	/** Runs off the main thread (FragmentRefresher); its result goes to onDataLoaded. */
	protected Object loadData() {
		return null;
	}

	protected void onDataLoaded(Object data) {
	}

	/** For FragmentRefresher: loads on the calling thread and returns the hand-over to run on the main thread. */
	public final Runnable loadTask() {
		final Object data = loadData();
		return new Runnable() {
			@Override
			public void run() {
				if (isAdded()) onDataLoaded(data);
			}
		};
	}

	public void goBack() {
		activity.onBackPressed();
	}

	public void setEmptyViewSkin(View emptyView, SkinConfig skin) {
		ViewGroup group = (ViewGroup) emptyView;
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof TextView) ((TextView) child).setTextColor(skin.getSecondTextColor());
			else if (child instanceof ImageView) ((ImageView) child).setColorFilter(skin.getTintColor());
		}
	}
}
