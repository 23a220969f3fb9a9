/*
 * Makes a song from DataManager the default ringtone. It finds the song's row in the media store
 * and updates it, or inserts a new row. On Android 10 and later, the new row is filled with a copy
 * of the file. The row's uri is then passed to RingtoneManager. Every failure comes back as false.
 */
package com.prisario.music.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.DataManager;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class RingtoneUtil {

	/** Makes the song the phone's ringtone through the media store; false if that was refused. */
	public static boolean setRingtone(Context context, int musicId) {
		Music music = DataManager.getInstance().getMusic(musicId);
		// The table, internal or external audio, is chosen from the song's path.
		Uri table = MediaStore.Audio.Media.getContentUriForPath(music.getPath());
		ContentValues values = new ContentValues();
		// from Android 10 the media store refuses _data: the song is copied into a new ringtone entry
		if (Build.VERSION.SDK_INT < 29) values.put(MediaStore.MediaColumns.DATA, music.getPath());
		values.put(MediaStore.MediaColumns.TITLE, music.getTitle());
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		try {
			Uri uri = null;
			// The row is matched on the _data path; if a row is found, it is updated in place and
			// its uri is kept.
			Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
					MediaStore.MediaColumns.DATA + " = ?", new String[]{music.getPath()}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					uri = ContentUris.withAppendedId(table, cursor.getLong(0));
					context.getContentResolver().update(uri, values, null, null);
				}
				cursor.close();
			}
			// With no existing row, a new one is inserted; on API 29 and later it goes under the
			// Ringtones directory and then gets the file's bytes.
			if (uri == null) {
				if (Build.VERSION.SDK_INT >= 29) values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_RINGTONES);
				uri = context.getContentResolver().insert(table, values);
				if (uri != null && Build.VERSION.SDK_INT >= 29) copy(context, music.getPath(), uri);
			}
			// insert can return null, and then no default is set.
			if (uri == null) {
				return false;
			}
			// This needs the WRITE_SETTINGS grant; without it a SecurityException ends up in the
			// catch below.
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Copies in 8192-byte chunks until read returns 0 or -1.
	 */
	private static void copy(Context context, String path, Uri uri) throws java.io.IOException {
		InputStream in = new FileInputStream(path);
		OutputStream out = context.getContentResolver().openOutputStream(uri);
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
		in.close();
		out.close();
	}
}
