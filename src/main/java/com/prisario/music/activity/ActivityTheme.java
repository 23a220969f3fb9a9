/*
 * Switches between three skin tabs, showing a picture-skin fragment for the middle tab and a
 * colour fragment for the other two, and highlights the selected tab's label. The tab index is
 * saved with the instance state, while the fragment manager restores the shown fragment itself, so
 * only the index is read back.
 */
package com.prisario.music.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.prisario.music.activity.base.BaseActivity;
import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.activity.fragment.ColorThemeFragment;
import com.prisario.music.activity.fragment.ThemeDrawableFragment;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

/** Skins: tabs for the theme colour, the picture skins and the picture skin's colour. */
public class ActivityTheme extends BaseActivity implements View.OnClickListener
{
	/**
	 * Index order matters: index 1 gets the picture fragment, and indexes 0 and 2 are passed to
	 * ColorThemeFragment.newInstance.
	 */
	private static final int[] TABS = { R.id.theme_tab_color, R.id.theme_tab_picture, R.id.theme_tab_picture_color };
	private int tab;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_theme);
		for (int id : TABS)
		{
			findViewById(id).setOnClickListener(this);
		}
		if (savedInstanceState == null)
		{
			showTab(0);
		} else
		{
			// showTab is not called here because the container's fragment comes back on its own,
			// and replacing it would rebuild it.
			tab = savedInstanceState.getInt("tab");
		}
		applySkin();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		outState.putInt("tab", tab);
	}

	@Override
	public void onClick(View v)
	{
		for (int i = 0; i < TABS.length; i++)
		{
			// Clicking the tab that is already shown does nothing.
			if (TABS[i] == v.getId() && i != tab)
			{
				showTab(i);
				applySkin();
			}
		}
	}

	private void showTab(int index)
	{
		tab = index;
		Fragment fragment = index == 1 ? new ThemeDrawableFragment() : ColorThemeFragment.newInstance(index);
		getSupportFragmentManager().beginTransaction().replace(R.id.theme_container, fragment).commit();
	}

	@Override
	public void applySkin()
	{
		findViewById(R.id.theme_title_layout).setBackgroundColor(MyApplication.instance.skin.getTitleBarColor());
		for (int i = 0; i < TABS.length; i++)
		{
			((TextView) findViewById(TABS[i])).setTextColor(i == tab ? 0xffffffff : 0x99ffffff);
		}
	}
}
