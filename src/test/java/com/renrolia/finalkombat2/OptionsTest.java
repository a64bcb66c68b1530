/*
 * Drives the main menu's Options screen on an 800x480 landscape screen with GameDriver taps and
 * drags, then checks the game's static state and the files it writes into the app's files folder.
 * The sliders are checked against SndManager and volumedata.dat, and the controls editor against
 * ConfigControl.boton and CONTROLES; read returns a saved file's lines. The steps must run in this
 * order, because the second visit to the editor relies on the layout saved in the first and on the
 * pad position read there.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J4 set the volume and J5 place the on-screen controls, from the main menu's Options.
 * Options panel rows on 800x480: sound y 162-240, controls 240-318 (x 420-764).
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OptionsTest {
	@Test
	public void soundSlidersAndControlsLayout() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 27000));
		vGame.tap(724, 60);
		assertTrue(vGame.waitForState(Main.ST_OPTIONS, 3000));
		// the panel slides in
		vGame.waitMillis(1000);

		// Sound: the bars run from x 442 to 742, knobs start at the full end
		vGame.tap(590, 200);
		vGame.waitMillis(300);
		// The knob starts at the full end and stops at x 592, which is 592 - 442 = 150 px along
		// the 300-px bar, so the music volume should be 150 / 300 = 0.5.
		vGame.drag(740, 208, 592, 208, 600);
		assertEquals(0.5f, SndManager.getVolumeMusic(), 0.1f);
		vGame.drag(740, 332, 500, 332, 600);
		assertTrue(SndManager.getVolumeFX() < 0.5f);
		// The music volume is the knob's offset divided by the 300-px bar length, and that offset
		// is the number volumedata.dat stores.
		assertEquals(SndManager.getVolumeMusic(), AndroidMenu.iValueIndexMusic / 300f, 0.01f);

		// one back press leaves the sliders only, and saves them
		vGame.key(4);
		vGame.waitMillis(500);
		assertEquals(Main.ST_OPTIONS, Main.ms_iState);
		// The file holds two lines: the music offset first, then the effects offset.
		assertEquals(Arrays.asList("" + AndroidMenu.iValueIndexMusic, "" + AndroidMenu.iValueIndexFX), read("volumedata.dat"));

		// Controls: drag the pad (default centre 142,338) and save
		vGame.tap(590, 280);
		assertTrue(vGame.waitForState(Main.ST_CONFIG_CONTROLS, 3000));
		vGame.waitMillis(500);
		vGame.drag(142, 338, 300, 300, 800);
		// The position is read back from the game instead of computed, since the editor decides
		// where the drag leaves the pad; only the direction of the move is asserted.
		int iPadX = ConfigControl.boton[ConfigControl.DIRECTION].getX();
		int iPadY = ConfigControl.boton[ConfigControl.DIRECTION].getY();
		assertTrue(iPadX > 250 && iPadY < 320);
		// The tap at the top of the editor saves the layout and returns to Options.
		vGame.tap(400, 32);
		assertTrue(vGame.waitForState(Main.ST_OPTIONS, 3000));
		List<String> vSaved = read("CONTROLES");
		// Twelve lines in all, and the pad's x and y are the first two.
		assertEquals(12, vSaved.size());
		assertEquals(Arrays.asList("" + iPadX, "" + iPadY), vSaved.subList(0, 2));

		// again: the saved layout comes back; Default puts the pad back, back does not save
		vGame.waitMillis(500);
		vGame.tap(590, 280);
		assertTrue(vGame.waitForState(Main.ST_CONFIG_CONTROLS, 3000));
		vGame.waitMillis(500);
		assertEquals(iPadX, ConfigControl.boton[ConfigControl.DIRECTION].getX());
		vGame.tap(400, 96);
		assertEquals(142, ConfigControl.boton[ConfigControl.DIRECTION].getX());
		assertEquals(338, ConfigControl.boton[ConfigControl.DIRECTION].getY());
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_OPTIONS, 3000));
		// Comparing with vSaved from the first round shows that the Default reset, left by Back,
		// never reached CONTROLES.
		assertEquals(vSaved, read("CONTROLES"));
		vGame.finish(null);
	}

	private static List<String> read(String _zFile) throws Exception {
		// Reads from the application's files folder, where GameDriver copies seeded files and
		// where the game saves its own.
		return Files.readAllLines(new File(RuntimeEnvironment.getApplication().getFilesDir(), _zFile).toPath());
	}
}
