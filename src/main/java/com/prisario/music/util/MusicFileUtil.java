package com.prisario.music.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class MusicFileUtil {

	/** Deletes a song's file and tells the media scanner: 1 deleted (or already gone), 2 failed. */
	public static int deleteFile(Context context, String path) {
		File file = new File(path);
		if (file.exists() && !file.delete()) {
			return 2;
		}
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return 1;
	}
}
