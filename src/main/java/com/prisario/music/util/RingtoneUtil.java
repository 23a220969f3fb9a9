package com.prisario.music.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.prisario.music.entity.Music;
import com.prisario.music.model.data.DataManager;

public class RingtoneUtil {

	/** Makes the song the phone's ringtone through the media store; false if that was refused. */
	public static boolean setRingtone(Context context, int musicId) {
		Music music = DataManager.getInstance().getMusic(musicId);
		Uri table = MediaStore.Audio.Media.getContentUriForPath(music.getPath());
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA, music.getPath());
		values.put(MediaStore.MediaColumns.TITLE, music.getTitle());
		values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true);
		try {
			Uri uri = null;
			Cursor cursor = context.getContentResolver().query(table, new String[]{MediaStore.MediaColumns._ID},
					MediaStore.MediaColumns.DATA + " = ?", new String[]{music.getPath()}, null);
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					uri = ContentUris.withAppendedId(table, cursor.getLong(0));
					context.getContentResolver().update(uri, values, null, null);
				}
				cursor.close();
			}
			if (uri == null) {
				uri = context.getContentResolver().insert(table, values);
			}
			if (uri == null) {
				return false;
			}
			RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, uri);
			return true;
		} catch (RuntimeException e) {
			return false;
		}
	}
}
