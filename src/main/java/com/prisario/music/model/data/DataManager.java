/*
 * Wraps the app's SQLite database in one shared instance holding scanned songs, playlists with
 * favourites as row 1, play records, chosen artwork and equalizer presets. Reads go through
 * queryMusics, querySets and count, which build raw SQL and close their cursors; writes use the
 * helper's writable database directly. A set id decides the query: a category id picks a column
 * that the set's name is matched against, a positive id is a playlist, and -2 and -3 are capped
 * recent lists. Sort clauses come from AppConfig and are cached, so reloadMusics, reloadAlbums or
 * reloadArtists must run after a sort setting changes.
 */
package com.prisario.music.model.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.prisario.music.activity.base.MyApplication;
import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.entity.Music;
import com.prisario.music.entity.MusicSet;
import com.prisario.music.model.artwork.ArtworkInfo;
import com.prisario.music.util.AppConfig;
import com.styles9.musicmusique.playermusicmp3.musicgalaxy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's database. Set ids: -1 all, -2 recently played, -3 recently added, -4 artist, -5 album,
 * -6 folder, -8 genre (name = artist, album, folder path, genre), 1 favourites, above 1 a playlist.
 */
public class DataManager {
	/**
	 * Most rows the recently played and recently added lists show, and the cap on their counts
	 * too.
	 */
	private static final int RECENT_LIMIT = 100;
	/**
	 * The order of these columns fixes the cursor indexes queryMusics reads, 0 being the id and 8
	 * the folder path.
	 */
	private static final String COLUMNS = "musictbl._id, title, artist, album, genre, year, duration, path, folder_path";
	private static DataManager instance;
	private final Context context;
	private final SQLiteOpenHelper helper;
	/**
	 * Cached ORDER BY clauses, each built by order() from the sort settings; the constructor fills
	 * them.
	 */
	private String musicOrder;
	private String albumOrder;
	private String artistOrder;

	private DataManager(Context context) {
		this.context = context;
		this.helper = new DbHelper(context);
		reloadMusics();
		reloadAlbums();
		reloadArtists();
	}

	/**
	 * A new instance is built whenever MyApplication.instance is not the context the current one
	 * holds, so a replaced application object gets a fresh helper.
	 */
	public static synchronized DataManager getInstance() {
		if (instance == null || instance.context != MyApplication.instance) {
			instance = new DataManager(MyApplication.instance);
		}
		return instance;
	}

	/**
	 * The helper opens the database once and hands back the same one afterwards; the first open of
	 * a new file runs DbHelper.onCreate.
	 */
	public SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	/** Ends a use of the database: closes the cursor, the database stays open. */
	public void close(Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
	}

	/**
	 * Builds a case-insensitive sort clause: ("title", true) gives "title COLLATE NOCASE DESC".
	 */
	private static String order(String column, boolean reverse) {
		return column + " COLLATE NOCASE" + (reverse ? " DESC" : "");
	}

	public void reloadMusics() {
		musicOrder = order(AppConfig.getInstance().getMusicSort(), AppConfig.getInstance().isMusicSortReverse());
	}

	public void reloadAlbums() {
		albumOrder = order(AppConfig.getInstance().getAlbumSort(), AppConfig.getInstance().isAlbumSortReverse());
	}

	public void reloadArtists() {
		artistOrder = order(AppConfig.getInstance().getArtistSort(), AppConfig.getInstance().isArtistSortReverse());
	}

	/**
	 * Maps a category set id to the musictbl column its name is matched against; any other id
	 * gives null, which callers use to tell categories from playlists and the recent lists.
	 */
	private static String setColumn(int type) {
		switch (type) {
			case -4: return "artist";
			case -5: return "album";
			case -6: return "folder_path";
			case -8: return "genre";
			default: return null;
		}
	}

	/**
	 * Reads the first column of the first row, so it is only used with aggregate queries that
	 * return exactly one row.
	 */
	private int count(String sql, String... args) {
		Cursor cursor = getDatabase().rawQuery(sql, args);
		cursor.moveToFirst();
		int count = cursor.getInt(0);
		cursor.close();
		return count;
	}

	private ArrayList<Music> queryMusics(String sql, String... args) {
		ArrayList<Music> list = new ArrayList<Music>();
		Cursor c = getDatabase().rawQuery("SELECT " + COLUMNS + " FROM musictbl" + sql, args);
		while (c.moveToNext()) {
			list.add(new Music(c.getInt(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
					c.getInt(5), c.getInt(6), c.getString(7), c.getString(8)));
		}
		c.close();
		return list;
	}

	/**
	 * For a negative type every set gets that type as its id and is told apart by its name in
	 * column 0; for a positive type (playlists) the id is read from column 2. Column 1 is the song
	 * count in both cases.
	 */
	private ArrayList<MusicSet> querySets(int type, String sql, String... args) {
		ArrayList<MusicSet> list = new ArrayList<MusicSet>();
		Cursor c = getDatabase().rawQuery(sql, args);
		while (c.moveToNext()) {
			list.add(new MusicSet(type < 0 ? type : c.getInt(2), c.getString(0), c.getInt(1)));
		}
		c.close();
		return list;
	}

	public ArrayList<Music> getAllMusic() {
		return queryMusics(" ORDER BY " + musicOrder);
	}

	public Music getMusic(int id) {
		ArrayList<Music> list = queryMusics(" WHERE _id = ?", String.valueOf(id));
		return list.isEmpty() ? null : list.get(0);
	}

	/** The songs of a set, in the order the set shows them. */
	public ArrayList<Music> getMusicList(MusicSet set) {
		int id = set.getId();
		String column = setColumn(id);
		// A playlist, say id 5, reads its songs through music_playlist by their stored sort, ties
		// broken by insertion id. -2 lists played songs newest play first; -3 lists newest date
		// first, and since one scan stamps all its new songs with the same time, the id breaks
		// that tie. Any other id, such as -1, gives all songs.
		if (column != null) {
			return queryMusics(" WHERE " + column + " = ? ORDER BY " + musicOrder, set.getName());
		} else if (id > 0) {
			return queryMusics(" JOIN music_playlist ON music_id = musictbl._id WHERE playlist_id = ? ORDER BY music_playlist.sort, music_playlist._id",
					String.valueOf(id));
		} else if (id == -2) {
			return queryMusics(" WHERE play_time > 0 ORDER BY play_time DESC LIMIT " + RECENT_LIMIT);
		} else if (id == -3) {
			return queryMusics(" ORDER BY date DESC, musictbl._id DESC LIMIT " + RECENT_LIMIT);
		}
		return getAllMusic();
	}

	/** Sets of a category (-4, -5, -6, -8), songs of any other set. */
	public int getCount(int id) {
		String column = setColumn(id);
		if (column != null) {
			return count("SELECT count(DISTINCT " + column + ") FROM musictbl");
		} else if (id > 0) {
			return count("SELECT count(*) FROM music_playlist WHERE playlist_id = ?", String.valueOf(id));
		} else if (id == -2) {
			// The recent counts are capped like their lists: with 250 songs in the table, -3
			// reports 100.
			return Math.min(RECENT_LIMIT, count("SELECT count(*) FROM musictbl WHERE play_time > 0"));
		} else if (id == -3) {
			return Math.min(RECENT_LIMIT, count("SELECT count(*) FROM musictbl"));
		}
		return count("SELECT count(*) FROM musictbl");
	}

	/** The sets of a category with their song counts. */
	public ArrayList<MusicSet> getMusicSets(int type) {
		String column = setColumn(type);
		// Albums and artists follow their own sort settings; folders and genres always sort
		// ascending by name.
		String order = type == -5 ? albumOrder : type == -4 ? artistOrder : order(column, false);
		return querySets(type, "SELECT " + column + ", count(musictbl._id) FROM musictbl GROUP BY " + column + " ORDER BY " + order);
	}

	public ArrayList<MusicSet> getArtistAlbums(String artist) {
		return querySets(-5, "SELECT album, count(musictbl._id) FROM musictbl WHERE artist = ? GROUP BY album ORDER BY " + albumOrder, artist);
	}

	/** The playlists in their stored order, with or without favourites (id 1). */
	public ArrayList<MusicSet> getPlaylists(boolean withFavourite) {
		// Each row's song count is a subquery on music_playlist; type 1 is positive, so querySets
		// reads each playlist's own id from the third column.
		return querySets(1, "SELECT name, (SELECT count(*) FROM music_playlist WHERE playlist_id = playlist._id), _id FROM playlist"
				+ (withFavourite ? "" : " WHERE _id > 1") + " ORDER BY sort, _id");
	}

	public boolean isPlaylistExists(String name) {
		return count("SELECT count(*) FROM playlist WHERE name = ?", name) > 0;
	}

	public MusicSet createPlaylist(String name) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		// The new playlist goes last: the favourites row keeps sort 0, so with no other playlists
		// the first one created gets 1. insert returns -1 on failure, which then becomes the set's
		// id.
		values.put("sort", count("SELECT ifnull(max(sort), 0) + 1 FROM playlist"));
		return new MusicSet((int) getDatabase().insert("playlist", null, values), name);
	}

	/**
	 * Writes each set's sort value by its id in one transaction, so either every new order is
	 * stored or none.
	 */
	public void savePlaylistSort(List sets) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (Object o : sets) {
				MusicSet set = (MusicSet) o;
				ContentValues values = new ContentValues();
				values.put("sort", set.getSort());
				db.update("playlist", values, "_id = ?", new String[]{String.valueOf(set.getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** Adds a song at the end of a playlist; false if it is there already. */
	public boolean addMusicToPlaylist(int musicId, int playlistId) {
		String[] args = {String.valueOf(playlistId), String.valueOf(musicId)};
		if (count("SELECT count(*) FROM music_playlist WHERE playlist_id = ? AND music_id = ?", args) > 0) {
			return false;
		}
		ContentValues values = new ContentValues();
		values.put("playlist_id", playlistId);
		values.put("music_id", musicId);
		// New entries go after the current last one: with sorts 1 to 3 the next gets 4, and an
		// empty playlist starts at 1.
		values.put("sort", count("SELECT ifnull(max(sort), 0) + 1 FROM music_playlist WHERE playlist_id = ?", args[0]));
		getDatabase().insert("music_playlist", null, values);
		return true;
	}

	/** True if at least one song was added. */
	public boolean addMusicListToPlaylist(List musics, int playlistId) {
		boolean added = false;
		SQLiteDatabase db = getDatabase();
		// One transaction around the loop; the inserts addMusicToPlaylist makes on the same
		// database join it and commit together.
		db.beginTransaction();
		try {
			for (Object music : musics) {
				added |= addMusicToPlaylist(((Music) music).getId(), playlistId);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return added;
	}

	public boolean addMusicsToPlaylist(List musics, MusicSet playlist) {
		return addMusicListToPlaylist(musics, playlist.getId());
	}

	public boolean addSetToPlaylist(MusicSet set, MusicSet playlist) {
		// The set's songs are resolved in the set's own order first; songs already in the playlist
		// are skipped one by one.
		return addMusicListToPlaylist(getMusicList(set), playlist.getId());
	}

	public void removeFromPlaylist(int musicId, int playlistId) {
		getDatabase().delete("music_playlist", "playlist_id = ? AND music_id = ?",
				new String[]{String.valueOf(playlistId), String.valueOf(musicId)});
	}

	/** Stores the order of a playlist's songs as listed. */
	public void savePlaylistOrder(int playlistId, List musics) {
		SQLiteDatabase db = getDatabase();
		db.beginTransaction();
		try {
			for (int i = 0; i < musics.size(); i++) {
				ContentValues values = new ContentValues();
				// Positions are stored 1-based by list index, so getMusicList returns the playlist
				// in exactly this order.
				values.put("sort", i + 1);
				db.update("music_playlist", values, "playlist_id = ? AND music_id = ?",
						new String[]{String.valueOf(playlistId), String.valueOf(((Music) musics.get(i)).getId())});
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Favourites are playlist 1, the row DbHelper.onCreate creates.
	 */
	public boolean isFavourite(int musicId) {
		return count("SELECT count(*) FROM music_playlist WHERE playlist_id = 1 AND music_id = ?", String.valueOf(musicId)) > 0;
	}

	/** Sets a song's last play time (0 drops it from recently played); count adds plays, below 0 resets them. */
	public void updatePlayRecord(int musicId, long time, int count) {
		playRecord("_id = ?", musicId, time, count);
	}

	/** updatePlayRecord for every song played after playedAfter. */
	public void clearDefaultList(int playedAfter, long time, int count) {
		// Matches on play_time, so playedAfter 0 touches every song that was ever played.
		playRecord("play_time > ?", playedAfter, time, count);
	}

	private void playRecord(String where, int arg, long time, int count) {
		// count is bound twice, once for the test and once for the addition: count 1 turns 4 plays
		// into 5, count -1 sets them to 0. arg goes last, to the placeholder inside where.
		getDatabase().execSQL("UPDATE musictbl SET play_time = ?, play_count = CASE WHEN ? < 0 THEN 0 ELSE play_count + ? END WHERE " + where,
				new Object[]{time, count, count, arg});
	}

	/** Removes a song's rows: the song, its playlist entries and its artwork. */
	public void deleteMusic(int id) {
		SQLiteDatabase db = getDatabase();
		String[] args = {String.valueOf(id)};
		// Playlist entries and a song's artwork refer to its id, so they go with it; set artwork
		// rows (s_type 1) stay.
		db.delete("musictbl", "_id = ?", args);
		db.delete("music_playlist", "music_id = ?", args);
		db.delete("album_picture", "s_type = 0 AND s_id = ?", args);
	}

	/** Stores scanned songs: new paths are added, known ones updated, rows whose file is gone dropped. */
	public void saveScannedMusics(List<Music> musics) {
		SQLiteDatabase db = getDatabase();
		// Maps each stored path to its row id; entries are removed as this list meets their path,
		// so what remains afterwards are songs the list did not contain.
		HashMap<String, Integer> known = new HashMap<String, Integer>();
		Cursor c = db.rawQuery("SELECT path, _id FROM musictbl", null);
		while (c.moveToNext()) {
			known.put(c.getString(0), c.getInt(1));
		}
		c.close();
		long now = System.currentTimeMillis();
		db.beginTransaction();
		try {
			for (Music music : musics) {
				ContentValues values = new ContentValues();
				values.put("title", music.getTitle());
				values.put("artist", music.getArtist());
				values.put("album", music.getAlbum());
				values.put("genre", music.getGenre());
				values.put("year", music.getYear());
				values.put("duration", music.getDuration());
				values.put("path", music.getPath());
				values.put("folder_path", music.getFolder());
				Integer id = known.remove(music.getPath());
				if (id == null) {
					// Only new rows get the date, which keeps the recently added order stable
					// across rescans.
					values.put("date", now);
					db.insert("musictbl", null, values);
				} else {
					db.update("musictbl", values, "_id = ?", new String[]{String.valueOf(id)});
				}
			}
			for (String path : known.keySet()) {
				// A song left out of the list is dropped only if its file is gone, so one still on
				// disk keeps its row.
				if (!new File(path).exists()) {
					deleteMusic(known.get(path));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * A song's artwork key is its id alone; a set's needs the name too, because category sets
	 * share one id per category (every artist is -4) and only the name tells them apart.
	 */
	private static String artworkWhere(int type) {
		return type == 0 ? "s_type = 0 AND s_id = ?" : "s_type = 1 AND s_id = ? AND s_name = ?";
	}

	private static String[] artworkArgs(int type, long id, String name) {
		return type == 0 ? new String[]{String.valueOf(id)} : new String[]{String.valueOf(id), name};
	}

	/** The picture chosen for a song (type 0, its id) or a set (type 1, its id and name), or null. */
	public String getArtwork(int type, long id, String name) {
		Cursor c = getDatabase().rawQuery("SELECT path FROM album_picture WHERE " + artworkWhere(type), artworkArgs(type, id, name));
		String path = c.moveToFirst() ? c.getString(0) : null;
		c.close();
		return path;
	}

	/** Stores the picture for a song or a set; null goes back to the default. */
	public void setArtwork(ArtworkInfo info, String path) {
		SQLiteDatabase db = getDatabase();
		// Deleting first leaves at most one row per key, and a null path simply leaves it deleted.
		db.delete("album_picture", artworkWhere(info.type), artworkArgs(info.type, info.id, info.name));
		if (path != null) {
			ContentValues values = new ContentValues();
			values.put("s_type", info.type);
			values.put("s_id", info.id);
			values.put("s_name", info.name);
			values.put("path", path);
			db.insert("album_picture", null, values);
		}
	}

	private ArrayList<EqualizerPreset> queryPresets(String where) {
		ArrayList<EqualizerPreset> list = new ArrayList<EqualizerPreset>();
		// ORDER BY user lists built-in presets (0) before the user's (1).
		Cursor c = getDatabase().rawQuery("SELECT _id, name, levels, user FROM equalizer_preset" + where + " ORDER BY user, _id", null);
		while (c.moveToNext()) {
			// Levels are stored as comma-joined integers: "300,0,-200" becomes {300, 0, -200}.
			String[] parts = c.getString(2).split(",");
			int[] levels = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				levels[i] = Integer.parseInt(parts[i]);
			}
			EqualizerPreset preset = new EqualizerPreset(c.getString(1), levels, c.getInt(3) == 1);
			preset.id = c.getLong(0);
			list.add(preset);
		}
		c.close();
		return list;
	}

	/** Built-in presets first, then the user's. */
	public ArrayList<EqualizerPreset> getAllPresets() {
		return queryPresets("");
	}

	public ArrayList<EqualizerPreset> getUserPresets() {
		return queryPresets(" WHERE user = 1");
	}

	public boolean containsPresetName(String name) {
		return count("SELECT count(*) FROM equalizer_preset WHERE name = ?", name) > 0;
	}

	/**
	 * Inverse of the parsing in queryPresets; user is stored as 1 or 0.
	 */
	private static ContentValues presetValues(EqualizerPreset preset) {
		StringBuilder levels = new StringBuilder();
		for (int i = 0; i < preset.levels.length; i++) {
			levels.append(i == 0 ? "" : ",").append(preset.levels[i]);
		}
		ContentValues values = new ContentValues();
		values.put("name", preset.name);
		values.put("levels", levels.toString());
		values.put("user", preset.user ? 1 : 0);
		return values;
	}

	public long insertPreset(EqualizerPreset preset) {
		// The new row id is written back into the preset so updatePreset and deletePreset can find
		// its row.
		preset.id = getDatabase().insert("equalizer_preset", null, presetValues(preset));
		return preset.id;
	}

	public void updatePreset(EqualizerPreset preset) {
		getDatabase().update("equalizer_preset", presetValues(preset), "_id = ?", new String[]{String.valueOf(preset.id)});
	}

	public void deletePreset(EqualizerPreset preset) {
		getDatabase().delete("equalizer_preset", "_id = ?", new String[]{String.valueOf(preset.id)});
	}

	private static final class DbHelper extends SQLiteOpenHelper {
		private final Context context;

		DbHelper(Context context) {
			super(context, "music.db", null, 1);
			this.context = context;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE musictbl (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, artist TEXT, album TEXT, genre TEXT,"
					+ " year INTEGER, duration INTEGER, path TEXT UNIQUE, folder_path TEXT, date INTEGER,"
					+ " play_time INTEGER DEFAULT 0, play_count INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, sort INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE music_playlist (_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_id INTEGER, music_id INTEGER, sort INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE album_picture (_id INTEGER PRIMARY KEY AUTOINCREMENT, s_type INTEGER, s_id INTEGER, s_name TEXT, path TEXT)");
			db.execSQL("CREATE TABLE equalizer_preset (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, levels TEXT, user INTEGER)");
			// The favourites row is forced to _id 1 so the playlist_id = 1 checks find it, under
			// the localized name; AUTOINCREMENT then gives later playlists ids above 1, which
			// getPlaylists(false) relies on.
			ContentValues values = new ContentValues();
			values.put("_id", 1);
			values.put("name", context.getString(R.string.data_favourite));
			db.insert("playlist", null, values);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
