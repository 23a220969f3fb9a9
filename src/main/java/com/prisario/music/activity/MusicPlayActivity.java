package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.PlayContentFragment;
import com.prisario.music.activity.fragment.PlayControlFragment;
import com.prisario.music.activity.fragment.PlayQueueFragment;
import com.prisario.music.util.Preferences;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** The player screen: the song pages above the controls; the queue opens over the pages. */
public class MusicPlayActivity extends BaseActivity {
	private View dimView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The pages' lyrics live in views made at run time, so fragments are built anew, not restored.
		super.onCreate(null);
		setContentView(R.layout.activity_music_play);
		dimView = findViewById(R.id.music_play_dim);
		getSupportFragmentManager().beginTransaction().add(R.id.music_play_content, new PlayContentFragment(), "content")
				.add(R.id.music_play_control, new PlayControlFragment()).commit();
		refreshPlayPage(true);
	}

	/** The play skin's picture behind the page (re-read when skin is true), dimmed while the pages show lyrics alone. */
	public void refreshPlayPage(boolean skin) {
		if (skin)
			getWindow().setBackgroundDrawable(MyApplication.instance.skin.getPlaySkin().background);
		dimView.setVisibility(Preferences.getInstance().isAlternateView() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void applySkin() {
		refreshPlayPage(true);
	}

	/** Shows the queue in place of the pages; back brings the pages again. */
	public void showExtraMenu() {
		FragmentManager manager = getSupportFragmentManager();
		manager.beginTransaction().hide(manager.findFragmentByTag("content"))
				.add(R.id.music_play_content, new PlayQueueFragment()).addToBackStack(null).commit();
	}
}
