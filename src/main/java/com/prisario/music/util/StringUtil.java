package com.prisario.music.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class StringUtil {

	/** True for null, empty or blank text. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** The file path of a picked file: a file uri's path, or the _data column of a content uri. */
	public static String getPathFromUri(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String path = null;
		Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				path = cursor.getString(0);
			}
			cursor.close();
		}
		return path;
	}
}
