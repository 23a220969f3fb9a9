// Stand-in for the maker's utility library com.lb.library: items and look of a list dialog.
package com.lb.library.dialog;

import android.graphics.drawable.Drawable;
import android.widget.AdapterView;

import java.util.List;

public class ListDialogParams extends DialogParams {
	public List<String> items;
	/** Row shown checked; -1 shows plain rows without a check mark. */
	public int checkedIndex = -1;
	public AdapterView.OnItemClickListener onItemClickListener;
	public int itemTextSize;
	public int itemTextColor;
	public int itemPadding;
	public Drawable itemBackground;
	public int checkedColor;
	public int checkedTextColor;
	public int dividerHeight;
	public Drawable cancelBackground;
	public int cancelTextColor;
}
