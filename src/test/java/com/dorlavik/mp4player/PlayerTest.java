/*
 * Runs Player and the playlist together: play() starts the playlist from Player's button, taps a
 * row, and hands the finished playlist's result back to Player, after which assertPlaying checks
 * the MediaPlayer's state, data source and shown title. Every test mounts the three sample songs
 * first.
 */
package com.dorlavik.mp4player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.dorlavik.mp4player.PlayListActivityTest.mountSongs;
import static com.dorlavik.mp4player.PlayListActivityTest.path;
import static com.dorlavik.mp4player.PlayListActivityTest.withFavourites;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	@Before
	public void setUp() throws IOException {
		mountSongs();
	}

	/** Presses Playlist, taps a row of the playlist it starts and hands the result back. */
	static Player play(int row, boolean bookmarks) {
		Player player = Robolectric.buildActivity(Player.class).setup().get();
		player.findViewById(R.id.button_playlist).performClick();
		ShadowActivity.IntentForResult started = shadowOf(player).getNextStartedActivityForResult();

		// Built from the intent Player started, so the playlist receives whatever extras Player
		// put in it.
		PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, started.intent).setup().get();
		if (bookmarks) playlist.findViewById(R.id.button_bookmarks).performClick();
		shadowOf(playlist.getListView()).performItemClick(row);
		assertTrue(playlist.isFinishing());
		assertEquals(100, shadowOf(playlist).getResultCode());
		Intent result = shadowOf(playlist).getResultIntent();
		// Delivers the result to Player's onActivityResult as if the playlist had returned it.
		shadowOf(player).receiveResult(started.intent, 100, result);
		return player;
	}

	static void assertPlaying(Player player, String file, String title) {
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player.mp).getState());
		// The shadow stores its source as a DataSource, so the expected path is converted the same
		// way.
		assertEquals(DataSource.toDataSource(path(file)), shadowOf(player.mp).getDataSource());
		assertEquals(title, ((TextView) player.findViewById(R.id.songTitle)).getText().toString());
	}

	@Test
	public void startShowsAnEmptyTitleAndOpensThePlaylist() {
		Player player = Robolectric.buildActivity(Player.class).setup().get();
		assertEquals("", ((TextView) player.findViewById(R.id.songTitle)).getText().toString());
		player.findViewById(R.id.button_playlist).performClick();
		assertEquals(PlayListActivity.class.getName(),
				shadowOf(player).getNextStartedActivityForResult().intent.getComponent().getClassName());
	}

	@Test
	public void tappingASongPlaysIt() {
		Player player = play(1, false);
		// Row 1 is 2 Beta; the title drops the four-character .MP4 extension.
		assertPlaying(player, "2 Beta.MP4", "2 Beta");
	}

	@Test
	public void tappingAFavouritePlaysItsSavedSong() {
		// Adds row 2, 3 Gamma, under index 2; row 0 of the favourites then resolves through the
		// library back to Gamma.
		withFavourites(2);
		Player player = play(0, true);
		assertPlaying(player, "3 Gamma.mp4", "3 Gamma");
	}
}
