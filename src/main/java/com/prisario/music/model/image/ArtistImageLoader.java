/*
 * Loads song and set pictures into views off the UI thread. loadImage shows the default at once
 * and tags the view with the item, a pool thread picks and decodes the picture, and the result is
 * posted to the main thread only if the view's tag still equals that item. Pictures are scaled
 * down by powers of two while one more halving still stays at or above the requested size.
 */
package com.prisario.music.model.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.data.DataManager;

import java.util.List;

/**
 * Shows the picture of a song or a set: the artwork chosen for it, else the embedded picture of the
 * (first) song's file, else the default. The view's tag holds the item, so a view bound to another
 * item meanwhile keeps its new picture.
 */
public class ArtistImageLoader {
	/** Side in px of a list row's picture. */
	public static int imageSize = (int) (Resources.getSystem().getDisplayMetrics().density * 56);

	public static void loadImage(ImageView view, Object item, int defaultRes) {
		loadImage(view, item, imageSize, imageSize, defaultRes);
	}

	public static void loadImage(final ImageView view, final Object item, final int width, final int height, int defaultRes) {
		// Setting the tag before starting the work lets a later bind of this view win over an
		// earlier, slower load.
		view.setTag(item);
		view.setImageResource(defaultRes);
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(item, width, height);
				if (bitmap != null) {
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							if (item.equals(view.getTag())) {
								view.setImageBitmap(bitmap);
							}
						}
					});
				}
			}
		});
	}

	private static Bitmap decode(Object item, int width, int height) {
		DataManager dataManager = DataManager.getInstance();
		String artwork;
		String path = null;
		if (item instanceof Music) {
			artwork = dataManager.getArtwork(0, ((Music) item).getId(), "");
			path = ((Music) item).getPath();
		} else {
			MusicSet set = (MusicSet) item;
			artwork = dataManager.getArtwork(1, set.getId(), set.getName());
			// Only without chosen artwork is the set's song list read; its first song's embedded
			// picture is the fallback.
			if (artwork == null) {
				List<Music> musics = dataManager.getMusicList(set);
				path = musics.isEmpty() ? null : musics.get(0).getPath();
			}
		}
		// A chosen file that fails to decode also falls through to the embedded picture.
		Bitmap bitmap = artwork != null ? decode(null, artwork, width, height) : null;
		if (bitmap == null && path != null) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				retriever.setDataSource(path);
				byte[] picture = retriever.getEmbeddedPicture();
				bitmap = picture != null ? decode(picture, null, width, height) : null;
				retriever.release();
			} catch (Exception e) {
				// unreadable file: the default stays
			}
		}
		return bitmap;
	}

	private static Bitmap decode(byte[] data, String file, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// First pass reads only the dimensions into outWidth and outHeight.
		options.inJustDecodeBounds = true;
		options.inSampleSize = 1;
		decode(data, file, options);
		// For a 1000x1000 picture and 112 px asked: 500, 250 and 125 are still at least 112, so
		// the sample size grows to 8; 62 is not, so it stops and the bitmap comes out about 125
		// px. A size of 0 skips scaling.
		while (width > 0 && height > 0 && options.outWidth / (options.inSampleSize * 2) >= width
				&& options.outHeight / (options.inSampleSize * 2) >= height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return decode(data, file, options);
	}

	private static Bitmap decode(byte[] data, String file, BitmapFactory.Options options) {
		return data != null ? BitmapFactory.decodeByteArray(data, 0, data.length, options) : BitmapFactory.decodeFile(file, options);
	}
}
