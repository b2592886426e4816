/*
 * Checks the equalizer dialog that Player's Equalizer button opens: band labels and levels, a
 * slider moving its band, a six-band device, the enable checkbox, the bass dial and preset saving.
 * The dialog's effect objects and widgets are read through static fields of Equlizer, so each
 * assertion sees whichever dialog opened last. Each test opens the dialog through open(), which
 * settles the main looper so the spinner's first selection is applied before anything is checked.
 */
package com.dorlavik.mp4player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EqulizerTest {

	static {
		// Else Robolectric's spinner reports setSelection itself, on top of the real spinner's report.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
	}

	/** Opens the dialog from Player's Equalizer button and lets the spinner report its first item. */
	static Equlizer open() {
		Player player = Robolectric.buildActivity(Player.class).setup().get();
		player.findViewById(R.id.button_equalizer).performClick();
		// Runs work queued on the main looper, where the spinner reports its selection; without it
		// the first preset's levels would not yet be set.
		shadowOf(Looper.getMainLooper()).idle();
		return (Equlizer) ShadowDialog.getLatestDialog();
	}

	static void assertLevels(int... levels) {
		// Compares levels from band 0 upward; bands past the given count, such as a sixth, go
		// unchecked.
		for (int i = 0; i < levels.length; i++) assertEquals(levels[i], Equlizer.equalizer.getBandLevel((short) i));
	}

	static void choose(Equlizer dialog, String preset) {
		Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner1);
		for (int i = 0; i < spinner.getCount(); i++)
			if (spinner.getItemAtPosition(i).equals(preset)) spinner.setSelection(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void eachBandHasALabelledSlider() {
		Equlizer dialog = open();
		String[] labels = {"30Hz-120Hz", "120Hz-460Hz", "460Hz-1kHz", "1kHz-7kHz", "7kHz-20kHz"};
		// The spinner's first item, Normal, is applied on opening.
		int[] levels = {600, 180, 0, 180, 600};
		for (int i = 0; i < 5; i++) assertEquals(labels[i] + "    " + levels[i], dialog.slider_labels[i].getText().toString());

		Equlizer.sliders[2].setProgress(80);
		assertEquals(900, Equlizer.equalizer.getBandLevel((short) 2));
		assertEquals("460Hz-1kHz    900", dialog.slider_labels[2].getText().toString());
	}

	@Test
	public void aDeviceWithSixBandsShowsAndSetsTheFirstFive() {
		// Read by ShadowDeviceEqualizer when the band count is queried; being JVM-wide, it is
		// cleared in finally so later tests see five bands.
		System.setProperty("equalizer.bands", "6");
		try {
			Equlizer dialog = open();
			assertEquals(6, Equlizer.equalizer.getNumberOfBands());
			choose(dialog, "Rock");
			assertLevels(1080, 600, -180, 600, 1080);
		} finally {
			System.clearProperty("equalizer.bands");
		}
	}

	@Test
	public void theCheckboxTurnsTheEqualizerOnAndOff() {
		open();
		assertTrue(Equlizer.equalizer.getEnabled());
		Equlizer.enabled.setChecked(false);
		assertFalse(Equlizer.equalizer.getEnabled());
	}

	@Test
	public void theDialSetsBassBoost() {
		Equlizer dialog = open();
		CircularSeekBar dial = Equlizer.bass_boost;
		// A touch straight below the centre is half a turn: 500 of 1000.
		long now = SystemClock.uptimeMillis();
		// dx is 0 and centreY - y is -10, so atan2 gives 180 degrees and 180 * 1000 / 360 = 500.
		dial.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, dial.getWidth() / 2f, dial.getHeight() / 2f + 10, 0));
		assertEquals(500, Equlizer.bassBoost.getRoundedStrength());
		assertTrue(Equlizer.bassBoost.getEnabled());
		assertEquals("Bass  500", dialog.bass_boost_label.getText().toString());

		dial.setProgress(0);
		assertFalse(Equlizer.bassBoost.getEnabled());
	}

	@Test
	public void aChosenPresetIsAppliedSavedAndShownFirst() {
		Equlizer dialog = open();
		// Bass is set first so the checks below can show that picking a preset turns it off and
		// back to 0.
		Equlizer.bass_boost.setProgress(500);
		choose(dialog, "Rock");
		// Levels as the sliders round them.
		assertLevels(1080, 600, -180, 600, 1080);
		assertFalse(Equlizer.bassBoost.getEnabled());
		assertEquals(0, Equlizer.bassBoost.getRoundedStrength());
		assertEquals(2, dialog.getContext().getSharedPreferences("mp4", Context.MODE_PRIVATE).getInt("slt", -1));

		dialog = open();
		assertEquals("Rock", ((Spinner) dialog.findViewById(R.id.spinner1)).getSelectedItem());
		assertLevels(1080, 600, -180, 600, 1080);
		// Normal now stands where Rock stood; picking it applies and saves Normal.
		choose(dialog, "Normal");
		assertLevels(600, 180, 0, 180, 600);
		assertEquals(0, dialog.getContext().getSharedPreferences("mp4", Context.MODE_PRIVATE).getInt("slt", -1));
	}
}
