/*
 * Plays survival mode: level 0 is won by running right and is confirmed through the score sheet.
 * The test then waits for the player to die on the next level and follows the run's total from
 * AndroidMenu.iSurvivalPoints into three places: the survival_leaderboard best score, survival.txt
 * and AndroidMenu.iRecordSurvivalPoints. startRun carries the description screen through the
 * character selection to level 0 and checks survival mode is on.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J9: a survival run. A level won goes on to the next one with its points; dying ends the run
 * on the score sheet, its total goes to the leaderboard and to survival.txt, and the description
 * screen shows it as the best score.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class SurvivalRunTest {
	@Test
	public void levelWonGoesOnAndDeathRecordsTheRun() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 30000));
		vGame.tap(628, 290);
		startRun(vGame);

		// a level won goes on to the next one with its points
		ArcadeLevelTest.runRight(vGame, new int[] { 950, 1760, 2600, 3470, 3600 }, 60000);
		// True once the end of level 0 has been reached.
		assertTrue(Game.isInTheGetho());
		vGame.waitMillis(1500);
		// Key code 23 is KEYCODE_DPAD_CENTER, used to confirm on each screen.
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_GAME_SCORES, 5000));
		vGame.waitMillis(3000);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_GAME, 15000));
		// Level index 1 is the second level, entered in the same run.
		assertEquals(1, Main.ms_iLevel);
		// The points after level 0 are kept to compare with everything the run records after the
		// death.
		final int iRun = AndroidMenu.iSurvivalPoints;
		assertTrue(iRun > 0);

		// on to the second level's first thug; standing by him ends the run: no relive in survival
		vGame.waitMillis(500);
		ArcadeLevelTest.runRight(vGame, new int[0], 1850, 40000);
		// Polls every 50 ms for up to 80 s; if the player is still alive then, the assert below
		// fails.
		long lEnd = System.currentTimeMillis() + 80000;
		while (!Player.isDead() && System.currentTimeMillis() < lEnd) {
			vGame.waitMillis(50);
		}
		assertTrue(Player.isDead());
		vGame.waitMillis(3000);
		vGame.tap(400, 350);
		assertTrue(vGame.waitForState(Main.ST_GAME_SCORES, 8000));
		vGame.waitMillis(3000);
		vGame.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(vGame.waitForState(Main.ST_SURVIVAL_DESCRIPTION, 8000));
		// the submitted score opens the leaderboard
		assertTrue(vGame.startedScreens.toString().contains("SHOW_LEADERBOARD"));

		// The leaderboard must hold exactly the level-0 total, so the death itself adds no points.
		assertEquals(iRun, Games.getBestScore("leaderboard_survival"));
		String zSaved = new String(Files.readAllBytes(new File(vGame.activity.getFilesDir(), "survival.txt").toPath()),
				StandardCharsets.UTF_8);
		assertTrue(zSaved.contains("" + iRun));
		// The in-memory record follows the saved one, and the description screen reads it as the
		// best score.
		assertEquals(iRun, AndroidMenu.iRecordSurvivalPoints);
		vGame.finish(null);
	}

	/** From the survival description: start, pick the character, play level 0. */
	private static void startRun(GameDriver _vGame) {
		// Waits 1.5 s before the first key so the description screen takes input.
		assertTrue(_vGame.waitForState(Main.ST_SURVIVAL_DESCRIPTION, 5000));
		_vGame.waitMillis(1500);
		_vGame.key(23);
		assertTrue(_vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));
		_vGame.waitMillis(800);
		_vGame.key(23);
		assertTrue(_vGame.waitForState(Main.ST_GAME, 15000));
		// The run must be in survival mode and must begin at level 0.
		assertTrue(Game.isModeSurvival);
		assertEquals(0, Main.ms_iLevel);
		_vGame.waitMillis(500);
	}
}
