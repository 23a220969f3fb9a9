/*
 * Reports a progress value and whether the user caused it.
 */
package com.prisario.music.view;

public interface OnProgressChangeListener {
	void onProgressChanged(int progress, boolean fromUser);
}
