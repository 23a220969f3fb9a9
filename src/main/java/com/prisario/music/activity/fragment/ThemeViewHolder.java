package com.prisario.music.activity.fragment;

import android.view.View;
import android.widget.ImageView;

/** The views of one tile of ThemeDrawableAdapter, kept as the tile's tag. */
final class ThemeViewHolder
{
	final ThemeDrawableAdapter adapter;
	ImageView imageView;
	View addView;
	ImageView checkView;
	int position;

	ThemeViewHolder(ThemeDrawableAdapter adapter)
	{
		this.adapter = adapter;
	}
}
