/*
 * Starts the game on a prepared save where every stage is open and only the world-1 boss remains,
 * then wins that fight with the cheat on. The win must show the game-completed screen, save the
 * ending as shown, and log one analytics event. A second win of the same boss must return to the
 * stage map, and the event count staying at one shows the ending is not repeated.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Issue 7, job 2: a returning player has beaten the bosses of worlds 2 and 3 (saved progress,
 * every stage open). Beating the world-1 boss (with the cheat on) completes the three: the score
 * sheet leads to the game-completed screen with its congratulation and ending texts, OK returns
 * to the menu, and beating a boss again leads back to the stage map only.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameCompletedTest {
	@Test
	public void endingShowsOnce() throws Exception {
		Path vData = Files.createTempDirectory("completed");
		// every stage code 11111 (48 bombs), bosses of worlds 2 and 3 beaten, ending not shown yet
		BossFight.writeProgress(vData, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 11111,
				48, 0, 1011, -1, 0);
		GameDriver vGame = new GameDriver(vData.toFile());
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 27000));
		BossFight.cheat(vGame);

		BossFight.toStageMap(vGame, true);
		BossFight.playBossStage(vGame, 0);
		BossFight.beatLittleBad(vGame);
		BossFight.leaveWonLevel(vGame);
		assertTrue(vGame.waitForState(Main.ST_GAME_COMPLETED, 5000));
		assertEquals("1111", Game.boss_list);
		// Slot 15 goes from the -1 written above to 1 once the ending has been reached.
		assertEquals(1, BossFight.savedProgress(vGame.activity.getFilesDir(), 15));
		assertTrue(FlurryAgent.getLoggedEvents().contains("Game Completed"));
		// the title (text 36) at the top and the ending (text 37) typing out; a touch shows it whole
		vGame.waitMillis(1000);
		vGame.tap(400, 300);
		vGame.waitMillis(300);
		BufferedImage vShot = ImageIO.read(vGame.shot(new File("target/shots/GameCompletedTest-ending.png")));
		// Rows 40..99 hold the title and rows 180..299 the ending text; the touch made the text
		// whole, so the thresholds do not depend on typing speed.
		assertTrue(whitePixels(vShot, 40, 100) > 300);
		assertTrue(whitePixels(vShot, 180, 300) > 1000);

		// OK (bottom-left soft key) back to the menu
		vGame.tap(60, 450);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 5000));
		vGame.waitMillis(500);

		// a boss beaten again leads back to the stage map
		BossFight.toStageMap(vGame, true);
		BossFight.playBossStage(vGame, 0);
		BossFight.beatLittleBad(vGame);
		BossFight.leaveWonLevel(vGame);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 8000));
		// The event count, not just its presence, shows the second win logged no new Game
		// Completed.
		assertEquals(1, Collections.frequency(FlurryAgent.getLoggedEvents(), "Game Completed"));
		vGame.finish(null);
	}

	/** White (text) pixels in the rows _iTop.._iBottom. */
	private static int whitePixels(BufferedImage _vImage, int _iTop, int _iBottom) {
		int iCount = 0;
		for (int y = _iTop; y < _iBottom; y++) {
			for (int x = 0; x < _vImage.getWidth(); x++) {
				// The 0xf0f0f0 mask keeps the top four bits of each channel, so a pixel counts
				// only when all three channels are at least 240: 0xF5F2F8 counts, 0xE0FFFF does
				// not.
				if ((_vImage.getRGB(x, y) & 0xf0f0f0) == 0xf0f0f0) {
					iCount++;
				}
			}
		}
		return iCount;
	}
}
