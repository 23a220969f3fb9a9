package com.prisario.music.view.recycle;

/** A row that shows when DragCallback picks it up and puts it down. */
public interface OnItemSelectListener {
	void onItemSelected();

	void onItemClear();
}
