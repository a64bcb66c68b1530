/*
 * Drives the game from a written save through the main menu, the stage map, one boss stage and the
 * return to the map. After each step it checks what the Play Games client has recorded. Progress
 * is written into a temporary folder before GameDriver starts, and each step depends on the state
 * the previous one left. Achievement ids are the string resources the game uses, looked up through
 * the running activity.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * Issue 7, job 3: with Play Games connected, the main menu's achievements button opens the
 * achievements screen (request 1003); the stage map sends the saved boss wins again; a boss's
 * death unlocks its achievement; the save at the level end sends the bomb total to the four
 * bomb-count achievements and unlocks every line whose stages have all their bombs defused.
 * The returning player has defused every bomb of worlds 1 to 3 (36) and beaten the world-2 boss.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class AchievementsTest {
	@Test
	public void achievementsReachPlayGames() throws Exception {
		// Save data goes into a fresh temporary folder handed to GameDriver, so the run starts
		// from exactly this progress.
		Path vData = Files.createTempDirectory("achievements");
		BossFight.writeProgress(vData, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 11111, 10000, 10000, 10000,
				36, 0, 1010, -1, 0);
		GameDriver vGame = new GameDriver(vData.toFile());
		// Allows up to 27 seconds for startup. The client must already be connected for the menu
		// button to reach Play Games.
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 27000));
		assertTrue(vGame.activity.mGoogleApiClient.isConnected());

		// the achievements button (green, left of the round buttons)
		vGame.waitMillis(500);
		vGame.tap(452, 60);
		ShadowActivity.IntentForResult vShown = shadowOf(vGame.activity).getNextStartedActivityForResult();
		// The screen is started from the game loop, not during tap, so the test polls for it for
		// up to 50 * 20 ms = 1 second.
		for (int i = 0; i < 50 && vShown == null; i++) {
			vGame.waitMillis(20);
			vShown = shadowOf(vGame.activity).getNextStartedActivityForResult();
		}
		assertEquals(Games.ACTION_SHOW_ACHIEVEMENTS, vShown.intent.getAction());
		assertEquals(1003, vShown.requestCode);
		// Showing the screen leaves the game's own state unchanged.
		assertEquals(Main.ST_MAIN_MENU, Main.ms_iState);

		// entering the stage map sends the saved boss wins
		BossFight.cheat(vGame);
		// Checked before the map is entered, so the unlock below can only come from the map.
		assertFalse(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defeat_boss_2)));
		BossFight.toStageMap(vGame, true);
		assertTrue(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defeat_boss_2)));
		// Boss 1 stays locked because the map sends only wins that are already saved.
		assertFalse(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defeat_boss_1)));

		// the boss's death sends its own
		BossFight.playBossStage(vGame, 0);
		BossFight.beatLittleBad(vGame);
		assertTrue(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defeat_boss_1)));
		// Only the boss just killed is sent; boss 3 is untouched.
		assertFalse(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defeat_boss_3)));

		// the save at the level end sends the bombs
		assertEquals(0, Games.getAchievementSteps(id(vGame, R.string.achievements_get_36_bombs)));
		BossFight.leaveWonLevel(vGame);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 8000));
		for (int iStepsId : new int[] { R.string.achievements_get_5_bombs, R.string.achievements_get_10_bombs,
				R.string.achievements_get_20_bombs, R.string.achievements_get_36_bombs }) {
			// All four achievements get the same 36 steps, the full total, whatever count each one
			// names.
			assertEquals(36, Games.getAchievementSteps(id(vGame, iStepsId)));
		}
		assertTrue(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defuse_bombs_line1)));
		assertTrue(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defuse_bombs_line2)));
		assertTrue(Games.isAchievementUnlocked(id(vGame, R.string.achievements_defuse_bombs_line3)));
		vGame.finish(null);
	}

	/**
	 * Achievement ids are read from string resources through the live activity.
	 */
	private static String id(GameDriver _vGame, int _iString) {
		return _vGame.activity.getString(_iString);
	}
}
