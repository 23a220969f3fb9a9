package com.prisario.music.dialog;

import android.view.View;
import android.widget.TextView;

/** The views of one CurrentListAdapter row. */
final class CurrentListHolder {
	TextView title, artist;
	View removeButton;

	CurrentListHolder(CurrentListAdapter adapter) {
	}
}
