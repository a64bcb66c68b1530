/*
 * Plays all four boss levels in one run from a fresh start with the cheat on, in the order world
 * 1, world 4, world 2, world 3, so the last win is the one that completes the three world bosses.
 * Each fight goes through fight, which frames a BossFight beat method with screenshots of the boss
 * bar. Each won level is then checked in memory, in the saved record through savedProgress, and on
 * the stage map through beatenOnMap.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import com.android.vending.billing.BillingStandIn;
import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSoundPool;

/**
 * Issue 7, job 1: each boss level (3, 7, 15, then 11) is played from the cheat's opened stage
 * map; the boss attacks, takes the hits its code allows (the cheat leaves it one point of
 * health), its bar empties, its death ends the level, the win is saved (boss_list, or the bonus
 * boss for level 15 once world 4 is bought), its achievement reaches Play Games, and the map
 * shows it beaten. The third world boss leads first to the game-completed screen, then the map.
 * Bazuka rests between shots; the drone's rotor sounds only while the player is in its area.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BossLevelsTest {
	private static final File SHOTS = new File("target/shots");

	@Test
	public void beatEachBoss() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 27000));
		BossFight.cheat(vGame);
		BossFight.toStageMap(vGame, false);

		// world 1: LittleBad
		BossFight.playBossStage(vGame, 0);
		assertEquals(3, Main.ms_iLevel);
		fight(vGame, "littleBad", () -> BossFight.beatLittleBad(vGame));
		assertTrue(Games.isAchievementUnlocked(vGame.activity.getString(R.string.achievements_defeat_boss_1)));
		BossFight.leaveWonLevel(vGame);
		beatenOnMap(vGame, 0);
		assertEquals("1100", Game.boss_list);
		// Slot 14 of the saved record holds boss_list's digits read as a number.
		assertEquals(1100, BossFight.savedProgress(vGame.activity.getFilesDir(), 14));

		// world 4 (bought from the map's banner): Bazuka, the bonus boss
		((BillingStandIn) vGame.activity.mService).grantForTest("level_4_unlock");
		vGame.tap(400, 425);
		assertEquals(Main.EXTRA_STAGE_UNLOCKED, Main.ms_iExtraStageState);
		vGame.waitMillis(800);
		BossFight.playBossStage(vGame, 3);
		assertEquals(15, Main.ms_iLevel);
		fight(vGame, "bazooka", () -> BossFight.beatBazuka(vGame));
		BossFight.leaveWonLevel(vGame);
		beatenOnMap(vGame, 3);
		// The bonus boss is kept apart from boss_list, in iBonusBossDefeated and slot 16, while
		// boss_list stays 1100.
		assertEquals(1, AndroidMenu.iBonusBossDefeated);
		assertEquals(1, BossFight.savedProgress(vGame.activity.getFilesDir(), 16));
		assertEquals("1100", Game.boss_list);

		// world 2: Spider
		BossFight.playBossStage(vGame, 1);
		assertEquals(7, Main.ms_iLevel);
		// The rotor effect must have played after 1.5 s inside the drone's area. Back at x 700 the
		// played list is cleared, and one more second must pass without it.
		BossFight.walkTo(vGame, 1180);
		vGame.waitMillis(1500);
		// The sound pool is a static field of SndManager, hence the null object; the shadow
		// records which sound resources were played.
		ShadowSoundPool vSounds = shadowOf((SoundPool) BossFight.field(SndManager.class, "ms_vFXPool", null));
		assertTrue(vSounds.wasResourcePlayed(R.raw.fx_game_helicoptero));
		BossFight.walkTo(vGame, 700);
		vGame.waitMillis(300);
		vSounds.clearPlayed();
		vGame.waitMillis(1000);
		assertFalse(vSounds.wasResourcePlayed(R.raw.fx_game_helicoptero));
		fight(vGame, "spider", () -> BossFight.beatSpider(vGame));
		assertTrue(Games.isAchievementUnlocked(vGame.activity.getString(R.string.achievements_defeat_boss_2)));
		BossFight.leaveWonLevel(vGame);
		beatenOnMap(vGame, 1);
		assertEquals("1110", Game.boss_list);

		// world 3: MadTank; the last world boss leads to the game-completed screen
		BossFight.playBossStage(vGame, 2);
		assertEquals(11, Main.ms_iLevel);
		// The achievement is checked before the fight, so the check after it shows that this win
		// unlocked it.
		assertFalse(Games.isAchievementUnlocked(vGame.activity.getString(R.string.achievements_defeat_boss_3)));
		fight(vGame, "tank", () -> BossFight.beatMadTank(vGame));
		assertTrue(Games.isAchievementUnlocked(vGame.activity.getString(R.string.achievements_defeat_boss_3)));
		BossFight.leaveWonLevel(vGame);
		assertTrue(vGame.waitForState(Main.ST_GAME_COMPLETED, 5000));
		assertEquals("1111", Game.boss_list);
		assertEquals(1111, BossFight.savedProgress(vGame.activity.getFilesDir(), 14));
		vGame.waitMillis(500);
		// The first touch shows the ending text whole, as in GameCompletedTest; OK at the bottom
		// left then returns to the menu.
		vGame.tap(400, 300);
		vGame.tap(60, 450);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 5000));
		vGame.waitMillis(500);
		BossFight.toStageMap(vGame, true);
		assertTrue(BossFight.mapShowsBeaten(vGame.shot(new File(SHOTS, "BossLevelsTest-map2.png")), 2));
		vGame.finish(null);
	}

	/** The boss bar is full before the fight and empty soon after the boss's death. */
	private static void fight(GameDriver _vGame, String _zName, Runnable _vFight) throws Exception {
		// More than 200 red pixels out of the 236 scanned means the bar is full. After the fight,
		// 500 ms pass before health and an empty bar are checked.
		assertTrue(BossFight.bossBarRed(_vGame.shot(new File(SHOTS, "BossLevelsTest-" + _zName + "-start.png"))) > 200);
		_vFight.run();
		_vGame.waitMillis(500);
		assertTrue(BossFight.boss().getHealt() <= 0);
		assertEquals(0, BossFight.bossBarRed(_vGame.shot(new File(SHOTS, "BossLevelsTest-" + _zName + "-dead.png"))));
	}

	/** Back on the stage map, the boss cell of _iWorld shows it beaten. */
	private static void beatenOnMap(GameDriver _vGame, int _iWorld) throws Exception {
		assertTrue(_vGame.waitForState(Main.ST_MAP_SELECTION, 8000));
		_vGame.waitMillis(800);
		assertTrue(BossFight.mapShowsBeaten(_vGame.shot(new File(SHOTS, "BossLevelsTest-map" + _iWorld + ".png")), _iWorld));
	}
}
