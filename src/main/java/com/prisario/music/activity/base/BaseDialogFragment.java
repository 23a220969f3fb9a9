package com.prisario.music.activity.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

/** Base of the app's dialogs: a full-width window or a centred dialog, without a title unless hasTitleBar(). */
public class BaseDialogFragment extends DialogFragment {
	public FragmentActivity activity;
	private int windowHeight;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		activity = (FragmentActivity) context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(hasTitleBar() ? STYLE_NORMAL : STYLE_NO_TITLE, 0);
		windowHeight = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
	}

	protected boolean isFullScreen() {
		return false;
	}

	protected boolean hasTitleBar() {
		return false;
	}

	public void setWindowHeight(int height) {
		windowHeight = height;
	}

	@Override
	public void onStart() {
		super.onStart();
		int width = isFullScreen() ? ViewGroup.LayoutParams.MATCH_PARENT : getResources().getDisplayMetrics().widthPixels * 9 / 10;
		getDialog().getWindow().setLayout(width, windowHeight);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		onDismissed();
	}

	/** Called once the dialog is dismissed. */
	public void onDismissed() {
	}

	/** Called when background work started by the dialog ends. */
	public void dismissProgress() {
	}
}
