/*
 * Seeds a save with world 1 done except its boss, continues to the stage map and picks world 2's
 * first stage, level 4. The test then holds right into the train's front and checks that the
 * player is alive and stopped inside column 24. Next it walks back left and climbs the stairs with
 * five hopRight jumps, checking that the player's feet end on row 6. Keys go straight to the
 * activity's dispatchKeyEvent so they can be held for as long as the player's position requires.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * World 2, first stage: running into the front of the train stops the player without hurting
 * him, and the stairs beside it lead up onto the roof.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class TrainHeadTest {
	/**
	 * A fresh folder for each test; the record is written into it before GameDriver copies it into
	 * the app.
	 */
	@Rule
	public TemporaryFolder m_vData = new TemporaryFolder();

	@Test
	public void trainFrontStopsAndStairsLeadOntoTheRoof() throws Exception {
		// A returning player with world 1 done except its boss: 9 bombs open world 2.
		MapCursorTest.writeRecord(new File(m_vData.getRoot(), "rms/FK2_REC"), 11111, 11111, 11100);
		GameDriver vGame = new GameDriver(m_vData.getRoot());
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 30000));
		vGame.tap(628, 200);
		assertTrue(vGame.waitForState(Main.ST_CONTINUE, 5000));
		vGame.waitMillis(800);
		// Continue sits at 616,282 on the continue screen.
		vGame.tap(616, 282);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));
		vGame.waitMillis(800);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		vGame.waitMillis(800);
		// The world 2 stage on the map; the level check below confirms the tap hit it.
		vGame.tap(277, 178);
		assertTrue(vGame.waitForState(Main.ST_GAME, 15000));
		assertEquals(4, Main.ms_iLevel);
		vGame.waitMillis(500);

		// The train's front is at column 26; the player walks into it and stands there.
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		long lEnd = System.currentTimeMillis() + 20000;
		// 24 * 64 = 1536 px; the loop gives up after 20 s.
		while (Player.getX() < 24 * 64 && System.currentTimeMillis() < lEnd) {
			vGame.waitMillis(10);
		}
		// Right stays held 3 s longer, so the player keeps pushing against the train.
		vGame.waitMillis(3000);
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		vGame.waitMillis(500);
		assertFalse(Player.isDead());
		// x > 1536 with the right edge at most 1600 means the player stopped within column 24
		// despite the held key.
		assertTrue("x " + Player.getX(), Player.getX() > 24 * 64 && Player.getX() + Player.getWidth() <= 25 * 64);

		// Back to the foot of the stairs, then five hops up them onto the roof (row 6).
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
		// Right is released only once the player's x has dropped to 1110 or less.
		while (Player.getX() > 1110) {
			vGame.waitMillis(10);
		}
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT));
		vGame.waitMillis(300);
		// One hop per stair step.
		for (int i = 0; i < 5; i++) {
			hopRight(vGame);
		}
		assertFalse(Player.isDead());
		// Feet on row 6 means the bottom edge is at 6 * 64 = 384.
		assertEquals(6 * 64, Player.getY() + Player.getHeight());
		vGame.finish(null);
	}

	/** Jumps straight up and, once above the next step, leans right for about two tiles. */
	private static void hopRight(GameDriver _vGame) {
		// The start position is the reference for both the rise and the sideways drift.
		final int iY0 = Player.getY();
		final int iX0 = Player.getX();
		boolean bRight = false;
		_vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		final long lStart = System.currentTimeMillis();
		_vGame.waitMillis(60);
		while (System.currentTimeMillis() - lStart < 3000) {
			// B is held for the first 200 ms, then released.
			if (System.currentTimeMillis() - lStart > 200) {
				_vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
			}
			// The player leans right only while at least 72 px above the start and less than 110
			// px to the right of it, which is short of two 64-px tiles.
			boolean bWant = Player.getY() < iY0 - 72 && Player.getX() - iX0 < 110;
			// A key event goes out only when the wanted state changes, so presses and releases of
			// right alternate.
			if (bWant != bRight) {
				_vGame.activity.dispatchKeyEvent(new KeyEvent(bWant ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
				bRight = bWant;
			}
			_vGame.waitMillis(10);
			// Landing means collision with no acceleration; the first 300 ms are excluded so the
			// take-off does not count as one. The 3 s limit ends a hop that never lands.
			if (System.currentTimeMillis() - lStart > 300 && Player.isCollision && Player.getAceleration() == 0) {
				break;
			}
		}
		// Releases right if it was still held when the loop ended, so the next hop starts clean.
		if (bRight) {
			_vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		}
		_vGame.waitMillis(150);
	}
}
