/*
 * Steps from the main menu through character selection to the first stage. It tells which
 * character is shown by sampling one rendered pixel rather than reading game fields. Each step
 * waits about a second so the selection animation settles before the next input or pixel check.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.flurry.android.FlurryAgent;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import ads.AdStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J7 start: character selection by swipe, arrows and keys, then the stage map, where a locked
 * stage ignores taps and fire, back returns to the characters, and an open stage starts with the
 * loading clock.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ArcadeSelectionTest {
	@Test
	public void charactersAndStageMap() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 30000));
		vGame.tap(628, 200);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));
		assertTrue(FlurryAgent.getLoggedEvents().contains("Character selection"));
		vGame.waitMillis(1000);
		assertTrue(isJaxShown(vGame));

		// Dragging from right to left shows the next character, which is no longer Jax.
		vGame.drag(750, 240, 50, 240, 600);
		vGame.waitMillis(1000);
		assertFalse(isJaxShown(vGame));
		// 21 is DPAD_LEFT and 22 is DPAD_RIGHT; each moves one character.
		vGame.key(21);
		vGame.waitMillis(1000);
		assertTrue(isJaxShown(vGame));
		vGame.key(22);
		vGame.waitMillis(1000);
		assertFalse(isJaxShown(vGame));
		// The arrows at the bottom corners do the same by touch.
		vGame.tap(30, 450);
		vGame.waitMillis(1000);
		assertTrue(isJaxShown(vGame));
		vGame.tap(770, 450);
		vGame.waitMillis(1000);
		assertFalse(isJaxShown(vGame));

		// The name button selects: the character zooms and the stage map follows.
		vGame.tap(400, 450);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		// The last character shown, not Jax, has index 1.
		assertEquals(1, Game.character_selected);
		// One skippable video has been counted by the time the map opens.
		assertEquals(1, AdStandIn.getSkipableVideoCount());
		vGame.waitMillis(800);

		// The second stage needs 2 bombs: neither a tap nor the cursor and fire start it.
		vGame.tap(404, 101);
		vGame.waitMillis(800);
		assertEquals(Main.ST_MAP_SELECTION, Main.ms_iState);
		vGame.key(22);
		vGame.key(23);
		vGame.waitMillis(800);
		assertEquals(Main.ST_MAP_SELECTION, Main.ms_iState);

		// 4 is KEYCODE_BACK.
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));
		vGame.waitMillis(1000);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		vGame.waitMillis(800);

		// Back on the first stage, fire starts it behind the loading clock.
		vGame.key(21);
		vGame.key(23);
		boolean bClock = false;
		long lEnd = System.currentTimeMillis() + 15000;
		// Polls every 10 ms until the game state is reached and loading has finished, noting
		// whether the clock flag was seen at any poll. Fails after 15 seconds.
		while (Main.ms_iState != Main.ST_GAME || Main.isLoading) {
			bClock |= Main.ms_isClock;
			assertTrue(System.currentTimeMillis() < lEnd);
			vGame.waitMillis(10);
		}
		assertTrue(bClock);
		assertEquals(0, Main.ms_iLevel);
		vGame.finish(null);
	}

	/** The character in the middle of the screen is blue (Jax) rather than red (Hal). */
	private static boolean isJaxShown(GameDriver _vGame) {
		View vView = _vGame.gameView();
		Bitmap vBitmap = Bitmap.createBitmap(vView.getWidth(), vView.getHeight(), Bitmap.Config.ARGB_8888);
		vView.draw(new Canvas(vBitmap));
		// The sampled point lies on the centred character in the 800x480 layout, and only whether
		// blue or red is larger is compared.
		int iPixel = vBitmap.getPixel(385, 330);
		return Color.blue(iPixel) > Color.red(iPixel);
	}
}
