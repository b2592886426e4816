package com.dorlavik.mp4player;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class SongsManager {

	/**
	 * One map per .mp4 file at the top of external storage, in file-name order, so a song's
	 * position in the list is the index that bookmarks store.
	 */
	public ArrayList<HashMap<String, String>> getPlayList() {
		ArrayList<HashMap<String, String>> songs = new ArrayList<HashMap<String, String>>();
		File[] files = Environment.getExternalStorageDirectory().listFiles();
		// listFiles gives null when the directory is missing or unreadable; the playlist is then
		// empty.
		if (files == null) return songs;
		// Files sort by path, so "1 Alpha.mp4" comes before "2 Beta.MP4".
		Arrays.sort(files);
		for (File file : files) {
			String name = file.getName();
			if (file.isFile() && name.toLowerCase().endsWith(".mp4")) {
				HashMap<String, String> song = new HashMap<String, String>();
				// Drops the four characters of the extension, in any case: "2 Beta.MP4" gives "2
				// Beta".
				song.put("songTitle", name.substring(0, name.length() - 4));
				song.put("songPath", file.getAbsolutePath());
				songs.add(song);
			}
		}
		return songs;
	}
}
