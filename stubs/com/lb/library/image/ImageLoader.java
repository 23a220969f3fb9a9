// Stand-in for the maker's utility library com.lb.library: loads pictures into ImageViews off the main thread.
package com.lb.library.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageLoader {
	private static final ImageLoader instance = new ImageLoader();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public static ImageLoader getInstance() {
		return instance;
	}

	/** Shows the placeholder, then the picture once decoded, unless the view was given another picture meanwhile (its tag). */
	public void display(final ImageView view, final ImageOptions options) {
		view.setTag(options.path);
		view.setImageResource(options.placeholderResId);
		final Context context = view.getContext().getApplicationContext();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = decode(context, options);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (bitmap != null && options.path.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
		});
	}

	/** Decodes at the largest power-of-two reduction still at least width x height. */
	static Bitmap decode(Context context, ImageOptions options) {
		try {
			BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
			decodeOptions.inJustDecodeBounds = true;
			InputStream in = open(context, options);
			BitmapFactory.decodeStream(in, null, decodeOptions);
			in.close();
			decodeOptions.inSampleSize = 1;
			while (decodeOptions.outWidth / (decodeOptions.inSampleSize * 2) > options.width
					&& decodeOptions.outHeight / (decodeOptions.inSampleSize * 2) > options.height) {
				decodeOptions.inSampleSize *= 2;
			}
			decodeOptions.inJustDecodeBounds = false;
			decodeOptions.inPreferredConfig = options.bitmapConfig;
			in = open(context, options);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
			in.close();
			return bitmap;
		} catch (IOException e) {
			return null;
		}
	}

	private static InputStream open(Context context, ImageOptions options) throws IOException {
		if ("assets".equals(options.scheme)) {
			return context.getAssets().open(options.path);
		}
		return new FileInputStream(options.path);
	}
}
