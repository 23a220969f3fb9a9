/*
 * Reads and writes the skin settings in the private "skin" SharedPreferences and manages picture
 * skins, which are the bundled asset images plus pictures the user copied into the files dir. A
 * picture skin is named by a SkinItem: its colour is stored under a key built from its type and
 * path, and the current one under skin_path and skin_item_type. Loading a picture decodes it
 * twice, first for its size only, to choose a power-of-two downsampling near the screen size.
 */
package com.prisario.music.model.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The stored skin: type (0 colour, 1 picture), theme colour, picture skins (assets "skin/", files dir "skin/") and their colours. */
public class SkinUtils
{
	private static final String ASSET_DIR = "skin";
	/**
	 * Used when no colour is stored, both for the colour skin and for each picture skin.
	 */
	private static final int DEFAULT_COLOR = 0xffe62f17;

	private static SharedPreferences prefs(Context context)
	{
		return context.getSharedPreferences("skin", Context.MODE_PRIVATE);
	}

	public static int getSkinType(Context context)
	{
		return prefs(context).getInt("skin_type", 0);
	}

	public static void setSkinType(Context context, int type)
	{
		prefs(context).edit().putInt("skin_type", type).apply();
	}

	public static int getThemeColor(Context context)
	{
		return prefs(context).getInt("theme_color", DEFAULT_COLOR);
	}

	public static void setThemeColor(Context context, int color)
	{
		prefs(context).edit().putInt("theme_color", color).apply();
	}

	/** The theme colour that goes with a picture skin. */
	public static int getThemeColor(Context context, SkinItem item)
	{
		// Type and path are joined with no separator, e.g. type 1 and path "/f/skin/5.img" give
		// "color_1/f/skin/5.img".
		return prefs(context).getInt("color_" + item.type + item.path, DEFAULT_COLOR);
	}

	public static int getPictureSkinColor(Context context)
	{
		// Colour of whichever picture skin is current, even while the colour skin is in use.
		return getThemeColor(context, getCurrentSkinItem(context));
	}

	public static void setPictureSkinColor(Context context, int color)
	{
		SkinItem item = getCurrentSkinItem(context);
		prefs(context).edit().putInt("color_" + item.type + item.path, color).apply();
	}

	public static List<SkinItem> getSkinItems(Context context)
	{
		List<SkinItem> items = new ArrayList<SkinItem>();
		try
		{
			String[] names = context.getAssets().list(ASSET_DIR);
			// Sorted so the order, and the first item used as the fallback skin, is fixed by name.
			Arrays.sort(names);
			for (String name : names)
			{
				items.add(new SkinItem(0, ASSET_DIR + "/" + name));
			}
		} catch (IOException e)
		{
		}
		// Null when the directory does not exist yet, as before any picture has been added.
		File[] files = getSkinDir(context).listFiles();
		if (files != null)
		{
			// addSkinItem names files by millisecond time, so sorting by path lists them in the
			// order they were added.
			Arrays.sort(files);
			for (File file : files)
			{
				items.add(new SkinItem(1, file.getPath()));
			}
		}
		return items;
	}

	public static SkinItem getCurrentSkinItem(Context context)
	{
		SharedPreferences sp = prefs(context);
		String path = sp.getString("skin_path", null);
		// With no stored path the first listed skin is used; if there are no skins at all, get(0)
		// throws IndexOutOfBoundsException.
		return path == null ? getSkinItems(context).get(0) : new SkinItem(sp.getInt("skin_item_type", 0), path);
	}

	public static void setCurrentSkinItem(Context context, SkinItem item)
	{
		prefs(context).edit().putInt("skin_item_type", item.type).putString("skin_path", item.path).apply();
	}

	/** Copies the picture into the files dir and makes it the current skin. */
	public static void addSkinItem(Context context, SkinItem item)
	{
		File dir = getSkinDir(context);
		dir.mkdirs();
		// A name from the current time, so each added picture gets its own file.
		File file = new File(dir, System.currentTimeMillis() + ".img");
		try
		{
			InputStream in = new FileInputStream(item.path);
			OutputStream out = new FileOutputStream(file);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;)
			{
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
		} catch (IOException e)
		{
			// A partly written copy is removed and the current skin stays as it was.
			file.delete();
			return;
		}
		// The caller's item is changed in place to name the copy, which is what gets stored as
		// current.
		item.path = file.getPath();
		setCurrentSkinItem(context, item);
	}

	/** Deletes a picture the user added; if it was the current skin, the first skin takes its place. */
	public static void deleteSkin(Context context, SkinItem item)
	{
		new File(item.path).delete();
		// The colour key uses the path the item had, so the item must be the stored one, not a
		// fresh copy.
		SharedPreferences.Editor editor = prefs(context).edit().remove("color_" + item.type + item.path);
		// Compared against the stored current item; removing skin_path makes getCurrentSkinItem
		// fall back to the first skin.
		if (item.equals(getCurrentSkinItem(context)))
		{
			editor.remove("skin_path");
		}
		editor.apply();
	}

	public static Drawable loadSkinDrawable(Context context, SkinItem item)
	{
		try
		{
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only width and height, with no pixels decoded.
			options.inJustDecodeBounds = true;
			decode(context, item, options);
			options.inSampleSize = 1;
			// Doubles while the next halving still covers the screen both ways, e.g. 4320x7680 on
			// a 1080x1920 screen: 2 gives 2160x3840, 4 gives 1080x1920, 8 gives 540, which is too
			// small, so 4 is used.
			while (options.outWidth / (options.inSampleSize * 2) >= dm.widthPixels
					&& options.outHeight / (options.inSampleSize * 2) >= dm.heightPixels)
			{
				options.inSampleSize *= 2;
			}
			options.inJustDecodeBounds = false;
			Bitmap bitmap = decode(context, item, options);
			// decodeStream gives null when the data cannot be decoded, and the caller gets null
			// too.
			return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
		} catch (IOException e)
		{
			return null;
		}
	}

	private static Bitmap decode(Context context, SkinItem item, BitmapFactory.Options options) throws IOException
	{
		// Type 0 is opened from assets and any other type as a file path.
		InputStream in = item.type == 0 ? context.getAssets().open(item.path) : new FileInputStream(item.path);
		try
		{
			return BitmapFactory.decodeStream(in, null, options);
		} finally
		{
			// Closed in finally, so the stream is released even when decoding throws.
			in.close();
		}
	}

	/** The background of the plain colour skin. */
	public static Drawable getDefaultBackground(Context context)
	{
		return new ColorDrawable(0xfff1f1f1);
	}

	public static Drawable getSelectedBackground(Context context)
	{
		return loadSkinDrawable(context, getCurrentSkinItem(context));
	}

	private static File getSkinDir(Context context)
	{
		// The same directory addSkinItem writes to and getSkinItems lists.
		return new File(context.getFilesDir(), "skin");
	}
}
