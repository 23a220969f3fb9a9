// Stand-in for the maker's utility library com.lb.library: what ImageLoader loads and at which size.
package com.lb.library.image;

import android.graphics.Bitmap;

public class ImageOptions {
	/** A file path, or a path inside the assets when scheme is "assets". */
	public String path;
	public String scheme;
	public int width;
	public int height;
	public Bitmap.Config bitmapConfig;
	public int placeholderResId;
}
