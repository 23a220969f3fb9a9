/*
 * Shows the lyrics of one Music in a player screen, either filling the fragment with a search
 * button or as a strip at its bottom, as AppConfig says when the view is built. On first creation
 * the music comes from the arguments, and after recreation from the saved state, under the same
 * "music" key that onSaveInstanceState writes. onLrcChanged loads lyrics into the LrcView through
 * LrcLoader, and setProgress moves the lyric time only while this music is the one playing. Clicks
 * either open a lyric search dialog or ask the parent PlayContentFragment to toggle its mode.
 */
package com.prisario.music.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.BaseFragment;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.dialog.LrcSearchDialog;
import com.prisario.music.entity.Music;
import com.prisario.music.model.lrc.LrcLoader;
import com.prisario.music.model.lrc.LrcView;
import com.prisario.music.model.lrc.LyricData;
import com.prisario.music.util.AppConfig;
import com.lb.library.DensityUtils;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

public final class LyricsFragment extends BaseFragment implements View.OnClickListener {
	private LrcView lrcView;
	private View searchButton;
	private Music music;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_play_lrc, null);
		searchButton = view.findViewById(R.id.play_lrc_search);
		lrcView = (LrcView) view.findViewById(R.id.music_play_lrc);
		searchButton.setOnClickListener(this);
		lrcView.setOnClickListener(this);
		// The skin's theme color is read once, when the view is created.
		lrcView.setHighlightColor(MyApplication.instance.skin.themeColor);
		if (savedInstanceState == null) {
			music = (Music) getArguments().getSerializable("music");
		} else {
			music = (Music) savedInstanceState.getSerializable("music");
		}
		// Runs after music is set so that LrcLoader receives it; with a null music the view gets
		// an empty tag and a null lyric instead.
		onLrcChanged();

		boolean fullScreen = AppConfig.getInstance().isLrcFullScreen();

		if (lrcView != null) {
			// Full screen: the view fills the parent less 20dp top and bottom margins, and the
			// search button is shown. Otherwise the view wraps its height against the parent's
			// bottom edge, and the button is hidden.
			if (fullScreen) {
				// The margins are set after setLayoutParams, which still works because the view
				// holds this same params object.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				lrcView.setLayoutParams(params);
				params.topMargin = DensityUtils.dp2px(activity, 20f);
				params.bottomMargin = params.topMargin;
				lrcView.setStyle(LrcView.createFullScreenStyle(activity));
				searchButton.setVisibility(View.VISIBLE);
			} else {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				lrcView.setLayoutParams(params);
				lrcView.setStyle(LrcView.createBottomStyle(activity));
				searchButton.setVisibility(View.GONE);
			}
		}
		return view;
	}

	@Override
	public void setProgress(int current) {
		super.setProgress(current);
		// A progress update can belong to another track, so comparing with the current music keeps
		// these lyrics from jumping to another song's time.
		if (music != null && lrcView != null && music.equals(MyApplication.instance.getCurrentMusic())) {
			lrcView.setTime((long) current);
		}
	}

	@Override
	public void onLrcChanged() {
		if (lrcView != null) {
			if (music != null) {
				LrcLoader.load(music, lrcView);
			} else {
				lrcView.setTag("");
				lrcView.setLyric((LyricData) null);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("music", music);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.play_lrc_search) {
			// Search is offered only for a non-null music whose id is not 0.
			if (music != null && music.getId() != 0) {
				LrcSearchDialog.newInstance(music).show(((BaseActivity) activity).getSupportFragmentManager(), null);
			}
		} else {
			// Any other click, which comes from the lyric view, calls toggleMode when the result
			// of getParentFragment() is not null. The cast fails if that fragment is another type.
			PlayContentFragment fragment = (PlayContentFragment) getParentFragment();
			if (fragment != null)
				fragment.toggleMode();
		}
	}
}
