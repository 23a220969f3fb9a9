package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.fragment.GuideFragment;
import com.prisario.music.activity.fragment.MainFragment;
import com.prisario.music.activity.fragment.MoreFragment;
import com.prisario.music.activity.fragment.MusicControlFragment;
import com.prisario.music.service.DeskLrcService;
import com.prisario.music.service.MusicPlayService;
import com.prisario.music.util.AppConfig;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** The home screen with the bottom bar; other screens are pushed over the home screen and popped by back. */
public class MainActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		startService(new Intent(this, MusicPlayService.class));
		DeskLrcService.refresh(this);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.main_container, new MainFragment())
					.add(R.id.main_control, new MusicControlFragment()).commit();
			if (!AppConfig.getInstance().isGuideShown()) {
				AppConfig.getInstance().setGuideShown(true);
				// over the home screen, which stays visible under it
				getSupportFragmentManager().beginTransaction().add(R.id.main_container, new GuideFragment()).addToBackStack(null).commit();
			}
		}
	}

	/** Pushes a screen in place of the current one; back pops it and the screen under it reloads. */
	public void showFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).addToBackStack(null).commit();
	}

	public void openMenu() {
		showFragment(new MoreFragment());
	}

	public void goBack() {
		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		if (!getSupportFragmentManager().popBackStackImmediate()) moveTaskToBack(true);
	}

	/** Screens start activities for a result from this activity (MoreFragment: sleep timer): hand the result to them. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode >> 16 != 0) return;
		for (Fragment fragment : getSupportFragmentManager().getFragments()) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
