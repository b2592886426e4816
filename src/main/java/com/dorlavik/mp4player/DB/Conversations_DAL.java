package com.dorlavik.mp4player.DB;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Favourites (bookmarks) in SQLite. The database opens on the first call after close().
 */
public class Conversations_DAL {

	/**
	 * One connection is shared by all calls; after close() the next call opens a new one.
	 */
	private static SQLiteDatabase db;

	private static SQLiteDatabase open(Context context) {
		if (db == null || !db.isOpen()) {
			db = context.openOrCreateDatabase("mp4player.db", Context.MODE_PRIVATE, null);
			// Runs on every reopen; IF NOT EXISTS keeps the existing rows.
			db.execSQL("CREATE TABLE IF NOT EXISTS bookmarks (songIndex TEXT, songTitle TEXT, songPath TEXT)");
		}
		return db;
	}

	/** data is {song index, song title, song path}. */
	public static void InsertBookMark(Context context, String[] data) {
		// data needs exactly three values, bound in column order. Nothing stops the same song
		// being added twice.
		open(context).execSQL("INSERT INTO bookmarks (songIndex, songTitle, songPath) VALUES (?, ?, ?)", data);
	}

	/** The stored index comes back under "songTitle", the stored path under "songPath". */
	public static ArrayList<HashMap<String, String>> LoadBookMarks(Context context) {
		ArrayList<HashMap<String, String>> bookmarks = new ArrayList<HashMap<String, String>>();
		Cursor cursor = open(context).rawQuery("SELECT songIndex, songPath FROM bookmarks", null);
		while (cursor.moveToNext()) {
			HashMap<String, String> bookmark = new HashMap<String, String>();
			bookmark.put("songTitle", cursor.getString(0));
			bookmark.put("songPath", cursor.getString(1));
			bookmarks.add(bookmark);
		}
		cursor.close();
		return bookmarks;
	}

	public static void DeletBookMark(Context context, String index) {
		// Deletes every row with this index, so duplicates go together.
		open(context).delete("bookmarks", "songIndex = ?", new String[] { index });
	}

	public static void close() {
		// db stays non-null after closing, which is why open() also checks isOpen().
		if (db != null) db.close();
	}
}
