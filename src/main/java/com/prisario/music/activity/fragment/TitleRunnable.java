package com.prisario.music.activity.fragment;

import android.widget.TextView;

/** Sets a home count once the view can take it, while MainFragment is still shown. */
final class TitleRunnable implements Runnable {
	private final MainFragment fragment;
	private final TextView textView;
	private final String text;

	TitleRunnable(MainFragment fragment, TextView textView, String text) {
		this.fragment = fragment;
		this.textView = textView;
		this.text = text;
	}

	@Override
	public void run() {
		if (fragment.isAdded()) textView.setText(text);
	}
}
