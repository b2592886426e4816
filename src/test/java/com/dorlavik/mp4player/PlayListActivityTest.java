/*
 * Tests the playlist screen on a mounted storage of three empty .mp4 files and a text file:
 * listing songs, switching to favourites, the alert shown without storage, and adding and deleting
 * favourites through the long-press dialog. mountSongs, path and withFavourites are static so
 * PlayerTest can reuse them. Each test closes the shared database handle first, so the next
 * bookmark call reopens it.
 */
package com.dorlavik.mp4player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.dorlavik.mp4player.DB.Conversations_DAL;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlayListActivityTest {

	/**
	 * Static so path() resolves against the directory the latest mountSongs read, including from
	 * PlayerTest.
	 */
	static File songsDir;

	@Before
	public void setUp() throws IOException {
		mountSongs();
	}

	/** Mounts external storage holding three songs and one other file; the songs decode. */
	static void mountSongs() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		songsDir = Environment.getExternalStorageDirectory();
		// Created out of order so sorting shows: the list expected is 1 Alpha, 2 Beta, 3 Gamma,
		// with notes.txt left out and the upper-case .MP4 kept.
		for (String name : new String[] {"3 Gamma.mp4", "1 Alpha.mp4", "notes.txt", "2 Beta.MP4"})
			new File(songsDir, name).createNewFile();
		// Each file reports a 1000 ms duration, so preparing an empty file succeeds.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		Conversations_DAL.close();
	}

	static String path(String name) {
		return new File(songsDir, name).getAbsolutePath();
	}

	static List<String> rows(PlayListActivity activity) {
		ListView list = activity.getListView();
		// Makes the shadow list build its row views; the loop below reads them as children.
		shadowOf(list).populateItems();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) rows.add(((TextView) list.getChildAt(i)).getText().toString());
		return rows;
	}

	/** Long-presses a row, checks the one option offered and chooses it. */
	static void longPress(PlayListActivity activity, int position, String option) {
		// Calls the listener directly with a null view and the position as row id.
		activity.getListView().getOnItemLongClickListener().onItemLongClick(activity.getListView(), null, position, position);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertArrayEquals(new CharSequence[] {option}, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
	}

	static PlayListActivity withFavourites(int... positions) {
		PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		// Positions are rows of the all-songs list, added in the order given, before switching to
		// the favourites view.
		for (int position : positions) longPress(activity, position, "Add to Favourites");
		activity.findViewById(R.id.button_bookmarks).performClick();
		return activity;
	}

	@Test
	public void allSongsListsTheMp4FilesByName() {
		PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		assertEquals(Arrays.asList("1 Alpha", "2 Beta", "3 Gamma"), rows(activity));

		activity.findViewById(R.id.button_bookmarks).performClick();
		assertEquals(0, rows(activity).size());
		activity.findViewById(R.id.button_allsongs).performClick();
		assertEquals(Arrays.asList("1 Alpha", "2 Beta", "3 Gamma"), rows(activity));
	}

	@Test
	public void withoutSdCardTheAlertClosesThePlaylist() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("SD Card is unavailable ,please insert memory card", shadowOf(alert).getMessage());
		assertEquals(0, rows(activity).size());

		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs any work the button's click queued before checking that the activity is finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void addingAFavouriteStoresIndexAndPath() {
		PlayListActivity activity = Robolectric.buildActivity(PlayListActivity.class).setup().get();
		longPress(activity, 1, "Add to Favourites");

		assertEquals("Song added to favourites", ShadowToast.getTextOfLatestToast());
		Map<String, String> bookmark = Conversations_DAL.LoadBookMarks(activity).get(0);
		// Row 1 of the sorted list is 2 Beta, so its index comes back as the string 1.
		assertEquals("1", bookmark.get("songTitle"));
		assertEquals(path("2 Beta.MP4"), bookmark.get("songPath"));
	}

	@Test
	public void bookmarksListsFavouritesByPath() {
		// Favourites from rows 2 and 0 are expected in the order added: Gamma's path, then
		// Alpha's.
		assertEquals(Arrays.asList(path("3 Gamma.mp4"), path("1 Alpha.mp4")), rows(withFavourites(2, 0)));
	}

	@Test
	public void deletingAFavouriteReloadsTheRest() {
		PlayListActivity activity = withFavourites(2, 0);
		// Row 0 of the favourites is Gamma, stored under index 2, so Alpha alone remains both on
		// screen and in the table.
		longPress(activity, 0, "Delete from Favourites");

		assertEquals(Arrays.asList(path("1 Alpha.mp4")), rows(activity));
		assertEquals(1, Conversations_DAL.LoadBookMarks(activity).size());
	}
}
