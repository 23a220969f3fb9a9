/*
 * Shows a single checkbox for full-screen lyrics, reads its state from AppConfig and writes each
 * change straight back. The title bar takes the skin colour and the status-bar padding, and the
 * back button closes the screen.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.util.AppConfig;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** Settings: the lyrics page style (full screen or at the bottom of the cover). */
public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		View titleLayout = findViewById(R.id.setting_title_layout);
		titleLayout.setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		setActionBarHeight(titleLayout);
		findViewById(R.id.setting_back).setOnClickListener(this);
		CheckBox lrcFullScreen = (CheckBox) findViewById(R.id.setting_lrc_full_screen);
		lrcFullScreen.setTextColor(MyApplication.instance.skin.getTextColor());
		lrcFullScreen.setChecked(AppConfig.getInstance().isLrcFullScreen());
		// Attached after setChecked, so loading the stored value does not write it back to
		// AppConfig.
		lrcFullScreen.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View view) {
		// The back button is the only view registered with this listener.
		finish();
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppConfig.getInstance().setLrcFullScreen(checked);
	}
}
