/*
 * Visits Help, About, its hidden credits and the cheat in one run from the main menu, then checks
 * the cheat's effects. With the cheat on and no progress, Play skips the Continue screen and opens
 * every stage, and the first thug's blows leave life full. Screens are judged from screenshots, by
 * counting white text pixels or sampling one pixel.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J6 read the help, the about screen and its credits, and J16 switch the cheat on there.
 * Main menu buttons on 800x480: About 588,60, Help 656,100, Play 628,200.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class HelpAboutTest {
	@Test
	public void helpAboutCreditsAndCheat() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 27000));

		// Help: while the text types out, back first shows it whole, a second back leaves
		vGame.tap(656, 100);
		assertTrue(vGame.waitForState(Main.ST_HOWTOPLAY, 3000));
		vGame.waitMillis(500);
		vGame.key(4);
		// Still on Help after the first back, since that back only finished the text.
		vGame.waitMillis(300);
		assertEquals(Main.ST_HOWTOPLAY, Main.ms_iState);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));

		// a touch shows the text whole, so one back leaves
		vGame.tap(656, 100);
		assertTrue(vGame.waitForState(Main.ST_HOWTOPLAY, 3000));
		vGame.waitMillis(500);
		vGame.tap(400, 300);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));

		// About: 16 taps in the bottom-left corner roll the credits with music track 2
		vGame.tap(588, 60);
		assertTrue(vGame.waitForState(Main.ST_ABOUT, 3000));
		vGame.waitMillis(500);
		// Exactly 16 taps with no retry, unlike BossFight.cheat, so every tap must be taken; music
		// clip 2 is the credits track.
		for (int i = 0; i < 16; i++) {
			vGame.tap(20, 460);
		}
		assertEquals(2, SndManager.ms_iCurrentMusicClip);
		vGame.waitMillis(6000);
		// the text has scrolled up: lines past the first blank one fill the lower half
		assertTrue(whitePixels(vGame.shot(new File("target/shots/HelpAboutTest-credits.png"))) > 2000);
		vGame.key(4);
		vGame.waitMillis(300);
		// Back during the credits keeps About. The loop below waits up to 70 s for the menu track,
		// clip 1, to come back on its own.
		assertEquals(Main.ST_ABOUT, Main.ms_iState);
		// the credits end by themselves and the menu music comes back
		long lEnd = System.currentTimeMillis() + 70000;
		while (SndManager.ms_iCurrentMusicClip != 1 && System.currentTimeMillis() < lEnd) {
			vGame.waitMillis(500);
		}
		assertEquals(1, SndManager.ms_iCurrentMusicClip);

		// Cheat: 16 taps in the top-right corner
		vGame.waitMillis(300);
		for (int i = 0; i < 16; i++) {
			vGame.tap(780, 20);
		}
		assertTrue(AndroidMenu.IS_GOD);
		// the CHEAT ON box (green) at the bottom centre
		vGame.waitMillis(200);
		int iBox = ImageIO.read(vGame.shot(new File("target/shots/HelpAboutTest-cheat.png"))).getRGB(340, 465);
		// The box counts as green when green is more than twice red; 0x20C040 passes.
		assertTrue((iBox >> 8 & 0xff) > 2 * (iBox >> 16 & 0xff));
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));

		// with no progress, Play opens every stage and goes to the (cheater) character selection
		vGame.tap(628, 200);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 3000));
		assertEquals(48, Game.total_bombs_deactivated);

		// in a level the first thug's blows take no life
		ArcadeLevelTest.playFirstStage(vGame);
		vGame.waitMillis(500);
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		while (Player.posXplayer < 560) {
			vGame.waitMillis(10);
		}
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		// After fifteen seconds by the thug with the cheat on, life must still be at its maximum.
		vGame.waitMillis(15000);
		assertEquals(Player.MAX_LIFE_LEVEL, Player.getLife());
		vGame.finish(null);
	}

	/** Pixels of the lower half that are (nearly) pure white: text drawn in white. */
	private static int whitePixels(File _vShot) throws Exception {
		BufferedImage vImage = ImageIO.read(_vShot);
		int iCount = 0;
		// Rows run from half the height down, 240..479 on a 480-high shot; the 0xf0f0f0 mask
		// counts a pixel only when all three channels are at least 240.
		for (int y = vImage.getHeight() / 2; y < vImage.getHeight(); y++) {
			for (int x = 0; x < vImage.getWidth(); x++) {
				if ((vImage.getRGB(x, y) & 0xf0f0f0) == 0xf0f0f0) {
					iCount++;
				}
			}
		}
		return iCount;
	}
}
