/*
 * Puts an empty survival.txt in place before the game starts, then opens the survival description
 * from the main menu and checks two things: the leaderboard button reaches GameDriver as a started
 * screen, and the back button returns to the main menu. The game has to survive reading the empty
 * file for any of this to run.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertTrue;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J9/J14: the survival description screen, its leaderboard button and its back button. An empty
 * survival.txt (a write that failed partway) reads as no best score.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SurvivalMenuTest {
	@Test
	public void leaderboardAndBackFromSurvivalDescription() throws Exception {
		// createNewFile returns false when the file already exists, so the assert also makes sure
		// the file is empty and new before the activity is set up.
		assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "survival.txt").createNewFile());
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 25000));
		vGame.tap(628, 290);
		assertTrue(vGame.waitForState(Main.ST_SURVIVAL_DESCRIPTION, 3000));
		// the buttons grow in for about a second before they take taps
		vGame.waitMillis(1500);

		// a press held a little, so the button's focus is drawn before the release
		vGame.drag(752, 46, 752, 46, 300);
		// GameDriver only reports this screen and does not answer it, so the game stays on the
		// description.
		assertTrue(vGame.startedScreens.toString().contains("SHOW_LEADERBOARD"));

		// The back button sits at the top left.
		vGame.tap(70, 45);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));
		vGame.finish(null);
	}
}
