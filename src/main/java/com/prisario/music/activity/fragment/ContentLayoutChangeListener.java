package com.prisario.music.activity.fragment;

import android.view.View;

import com.prisario.music.activity.base.MyApplication;

/** When the pager's width changes (first layout, rotation) it is put back on the playing song's page. */
final class ContentLayoutChangeListener implements View.OnLayoutChangeListener, Runnable {
	private final PlayContentFragment fragment;

	ContentLayoutChangeListener(PlayContentFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
			int oldRight, int oldBottom) {
		if (right - left != oldRight - oldLeft)
			v.post(this);
	}

	@Override
	public void run() {
		fragment.pager.scrollToPosition(fragment.songs.indexOf(MyApplication.instance.getCurrentMusic()));
	}
}
