/*
 * Prepares a save with the first two stages done, then drives the menus by key and touch. Extra
 * right presses must leave the map cursor on the boss stage, and fire starts it; the pause menu
 * leads back out. New game then wipes the record, which the test reads from the files directory.
 * Last, the first stage's HUD is checked in a bitmap drawn straight from the game view.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A returning player with the first two stages done (8 bombs): the map cursor stops at the boss
 * stage and fire starts it; then New game clears the progress, and the first stage again draws
 * its HUD with four unlit bomb icons.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MapCursorTest {
	@Rule
	public TemporaryFolder m_vData = new TemporaryFolder();

	@Test
	public void bossCursorThenNewGame() throws Exception {
		File vDir = m_vData.getRoot();
		writeRecord(new File(vDir, "rms/FK2_REC"), 11111, 11111);
		// Sixteen scores separated by @, the first two nonzero to go with the two stages done.
		Files.write(new File(vDir, "scores.txt").toPath(), "9000@8000@0@0@0@0@0@0@0@0@0@0@0@0@0@0@".getBytes());

		GameDriver vGame = new GameDriver(vDir);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 30000));
		assertEquals(8, Game.total_bombs_deactivated);
		vGame.tap(628, 200);
		assertTrue(vGame.waitForState(Main.ST_CONTINUE, 5000));
		vGame.waitMillis(800);
		vGame.tap(616, 282);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));
		vGame.waitMillis(800);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		vGame.waitMillis(800);

		// Four steps right: the cursor stays on the boss stage, which 8 bombs open.
		for (int i = 0; i < 4; i++) {
			// Level 3 afterwards confirms which stage fire started.
			vGame.key(22);
		}
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_GAME, 15000));
		assertEquals(3, Main.ms_iLevel);

		// Leave through the pause menu, back to the main menu, and start a new game.
		vGame.waitMillis(500);
		vGame.tap(760, 40);
		assertTrue(vGame.waitForState(Main.ST_PAUSE, 5000));
		vGame.waitMillis(800);
		vGame.tap(400, 384);
		assertTrue(vGame.waitForState(Main.ST_CONFIRM_EXIT, 5000));
		vGame.waitMillis(800);
		vGame.tap(400, 408);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 15000));
		vGame.waitMillis(800);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));
		vGame.waitMillis(800);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 5000));
		vGame.waitMillis(800);
		vGame.tap(628, 200);
		assertTrue(vGame.waitForState(Main.ST_CONTINUE, 5000));
		vGame.waitMillis(800);
		vGame.tap(616, 344);
		assertTrue(vGame.waitForState(Main.ST_CONFIRM_DELETE, 5000));
		vGame.waitMillis(800);
		vGame.tap(616, 345);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));

		int[] vRecord = ArcadeLevelTest.readRecord(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms/FK2_REC"));
		for (int i = 0; i < 12; i++) {
			// After New game, each stage code is 10000 and the bomb total 0, as writeRecord would
			// write with no codes given.
			assertEquals(10000, vRecord[i]);
		}
		assertEquals(0, vRecord[12]);

		vGame.waitMillis(800);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		vGame.waitMillis(800);
		vGame.tap(218, 100);
		assertTrue(vGame.waitForState(Main.ST_GAME, 15000));
		assertEquals(0, Main.ms_iLevel);
		vGame.waitMillis(800);
		Bitmap vScreen = screen(vGame);
		for (int iX : new int[] { 556, 600, 648, 694 }) {
			// Row 68 is sampled at four x positions, one per bomb icon; each must have red above
			// 180 and green under 100.
			int iPixel = vScreen.getPixel(iX, 68);
			assertTrue("bomb icon at " + iX, Color.red(iPixel) > 180 && Color.green(iPixel) < 100);
		}
		vGame.finish(null);
	}

	/** FK2_REC as the game writes it: one record of 17 ints, each stored twice. */
	static void writeRecord(File _vFile, int... _vCodes) throws Exception {
		int[] vSlots = new int[17];
		int iTotal = 0;
		for (int i = 0; i < 12; i++) {
			vSlots[i] = i < _vCodes.length ? _vCodes[i] : 10000;
			// A code's first digit is dropped and the rest read in binary; its set bits are the
			// stage's bombs. For example, 11111 gives 1111, which is 15, so 4 bombs, and 10000
			// gives 0. Two 11111 codes total the 8 that the test expects.
			iTotal += Integer.bitCount(Integer.parseInt(("" + vSlots[i]).substring(1), 2));
		}
		vSlots[12] = iTotal;
		// Slots 13 and 16 stay 0, and the 136 written below is 17 slots of 8 bytes.
		vSlots[14] = 1000;
		vSlots[15] = -1;
		_vFile.getParentFile().mkdirs();
		try (DataOutputStream vOut = new DataOutputStream(new FileOutputStream(_vFile))) {
			vOut.writeInt(1);
			vOut.writeInt(136);
			for (int iValue : vSlots) {
				vOut.writeInt(iValue);
				vOut.writeInt(iValue);
			}
		}
	}

	private static Bitmap screen(GameDriver _vGame) {
		View vView = _vGame.gameView();
		// Draws the game view into a bitmap of its own size rather than a screenshot file, so
		// pixels are read in the view's coordinates.
		Bitmap vBitmap = Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888);
		vView.draw(new Canvas(vBitmap));
		return vBitmap;
	}
}
