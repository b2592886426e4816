/*
 * Shows the current song title, opens the playlist for a result when Playlist is pressed and the
 * equalizer dialog when Equalizer is pressed. A result with code 100 carries a library index,
 * which is looked up in a freshly built SongsManager list and played through the one MediaPlayer
 * the activity keeps.
 */
package com.dorlavik.mp4player;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;
import java.util.HashMap;

public class Player extends Activity {

	MediaPlayer mp = new MediaPlayer();
	TextView songTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player);
		songTitle = (TextView) findViewById(R.id.songTitle);

		findViewById(R.id.button_playlist).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(getApplicationContext(), PlayListActivity.class), 100);
			}
		});

		findViewById(R.id.button_equalizer).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new Equlizer(Player.this).show();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 100) {
			// The index is the library's, also in bookmark mode, so the song comes from the library.
			HashMap<String, String> song = new SongsManager().getPlayList().get(data.getIntExtra("songIndex", 0));
			try {
				// reset() puts the player back to idle, the only state in which setDataSource is
				// allowed, so a second song can replace the first.
				mp.reset();
				mp.setDataSource(song.get("songPath"));
				mp.prepare();
				mp.start();
				songTitle.setText(song.get("songTitle"));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
