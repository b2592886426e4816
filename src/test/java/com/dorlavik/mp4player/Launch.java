/*
 * Builds and shows Player once under Robolectric, with every data source decoding as a 180-second
 * clip, then walks the window's views depth-first, printing each text view's text in brackets in
 * child order.
 */
package com.dorlavik.mp4player;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: mounts external storage on -Dsongs, stands in the device's decoder, starts
 * Player and prints its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A relative -Dsongs path is resolved against the working directory; without the property
		// the default storage directory stays.
		if (System.getProperty("songs") != null) ShadowEnvironment.setExternalStorageDirectory(Paths.get(System.getProperty("songs")).toAbsolutePath());
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(180000, 0));
		Player player = Robolectric.buildActivity(Player.class).setup().get();
		print(player.getWindow().getDecorView());
	}

	static void print(View view) {
		// Buttons extend TextView, so their captions print too.
		if (view instanceof TextView) System.out.println("[" + ((TextView) view).getText() + "]");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
