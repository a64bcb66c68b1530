/*
 * Plays the first stage through GameDriver, sending key events straight to the activity and
 * reading game state from static fields of Player, Game, Main and SndManager. The helpers
 * startFirstStage, playFirstStage and runRight have package access, so other tests can reach the
 * same stage the same way. After the level, the test checks the files the game wrote under the
 * app's files folder, including the RecordStore file in rms.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * J7: a new player plays the first stage by keys from the exit sign to the score sheet; the best
 * score goes to scores.txt, the defused bombs to the record store, and the stage map opens the
 * second stage once two bombs are defused. A jump key held down jumps once; the stage's music
 * player is released when the win jingle takes over.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ArcadeLevelTest {
	@Test
	public void firstStagePlayedToTheScoreSheet() throws Exception {
		GameDriver vGame = startFirstStage();
		assertEquals(0, Main.ms_iLevel);
		// Read by reflection before the level ends, so that this same player object can be checked
		// for release later.
		MediaPlayer vStageMusic = (MediaPlayer) BossFight.field(SndManager.class, "ms_vMusicPlayer", null);

		vGame.waitMillis(500);
		// B stays down for 150 polls of 20 ms, about 3 seconds. iJumps counts only changes from
		// not jumping to jumping, so every repeated jump would add one.
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B));
		int iJumps = 0;
		boolean bJumping = false;
		for (int i = 0; i < 150; i++) {
			vGame.waitMillis(20);
			if (Player.isPlayerJumping() && !bJumping) {
				iJumps++;
			}
			bJumping = Player.isPlayerJumping();
		}
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));
		assertEquals(1, iJumps);

		// Run right, jumping onto the platforms under the bombs and over what blocks the way.
		runRight(vGame, new int[] { 950, 1760, 2600, 3470, 3600 }, 60000);
		assertTrue(Game.isInTheGetho());
		vGame.waitMillis(200);
		// END is the state a MediaPlayer reaches once it has been released.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(vStageMusic).getState());
		final int iCode = Game.bufferBombs;
		// The code is read as a leading digit followed by a binary mask. For example, 1011 drops
		// to "011", which is 3 with two bits set, so it counts 2 bombs.
		final int iBombs = Integer.bitCount(Integer.parseInt(("" + iCode).substring(1), 2));
		assertTrue("bombs " + iCode, iBombs >= 2);

		// After the banner, fire goes to the score sheet and fire again to the stage map.
		vGame.waitMillis(1500);
		// Key code 23 is DPAD_CENTER, used as fire here.
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_GAME_SCORES, 5000));
		vGame.waitMillis(3000);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 8000));
		assertTrue(FlurryAgent.getLoggedEvents().contains("Level completed."));

		File vFiles = RuntimeEnvironment.getApplication().getFilesDir();
		// scores.txt holds one line of 16 fields joined by @. The first field must be a positive
		// score, and the second must still be 0.
		String[] vScores = new String(Files.readAllBytes(new File(vFiles, "scores.txt").toPath()), StandardCharsets.UTF_8).trim().split("@");
		assertEquals(16, vScores.length);
		assertTrue(Integer.parseInt(vScores[0]) > 0);
		assertEquals("0", vScores[1]);
		int[] vRecord = readRecord(new File(vFiles, "rms/FK2_REC"));
		// The first stored int is the bombs code, and the thirteenth is the bomb count.
		assertEquals(iCode, vRecord[0]);
		assertEquals(iBombs, vRecord[12]);

		// The cursor moves to the second stage, now open, and fire starts it.
		vGame.waitMillis(800);
		// 22 is DPAD_RIGHT, which moves the cursor to the second stage.
		vGame.key(22);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_GAME, 15000));
		assertEquals(1, Main.ms_iLevel);
		vGame.finish(null);
	}

	/** A new player: Play, the first character, the first stage. */
	static GameDriver startFirstStage() throws Exception {
		// Unlike AchievementsTest, no save folder is passed here.
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 30000));
		// Screen coordinates are in the 800x480 layout fixed by the Config qualifiers.
		vGame.tap(628, 200);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 5000));
		playFirstStage(vGame);
		return vGame;
	}

	/** From the character selection: the first character, the first stage. */
	static void playFirstStage(GameDriver _vGame) {
		_vGame.waitMillis(800);
		_vGame.key(23);
		assertTrue(_vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		_vGame.waitMillis(800);
		_vGame.tap(218, 100);
		assertTrue(_vGame.waitForState(Main.ST_GAME, 15000));
	}

	/** Holds right until the level ends, jumping at the given x positions and whenever stuck. */
	static void runRight(GameDriver _vGame, int[] _vJumpAt, long _iMillis) {
		runRight(_vGame, _vJumpAt, Integer.MAX_VALUE, _iMillis);
	}

	/** The same, stopping once the player reaches _iStopX. */
	static void runRight(GameDriver _vGame, int[] _vJumpAt, int _iStopX, long _iMillis) {
		// Deadline and stall tracking: iLastX and lLastMove mark the last point where the player
		// had moved more than 8 pixels.
		long lEnd = System.currentTimeMillis() + _iMillis;
		int iNext = 0;
		int iLastX = Player.posXplayer;
		long lLastMove = System.currentTimeMillis();
		_vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// Stops on level end, death, reaching _iStopX or the deadline. Which one happened is not
		// asserted here, so callers must check.
		while (!Game.isInTheGetho() && !Player.isDead() && Player.posXplayer < _iStopX && System.currentTimeMillis() < lEnd) {
			_vGame.waitMillis(20);
			// Each listed position triggers one jump, in order, when it is first passed. The list
			// must be ascending, otherwise later entries wait for earlier ones.
			if (iNext < _vJumpAt.length && Player.posXplayer >= _vJumpAt[iNext]) {
				_vGame.key(KeyEvent.KEYCODE_BUTTON_B, 200);
				iNext++;
			} else if (Math.abs(Player.posXplayer - iLastX) > 8) {
				iLastX = Player.posXplayer;
				lLastMove = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - lLastMove > 400) {
				_vGame.key(KeyEvent.KEYCODE_BUTTON_B, 200);
				lLastMove = System.currentTimeMillis();
			}
		}
		// Right is released however the loop ended, so no key stays down into the next step.
		_vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
	}

	/** The 17 ints of FK2_REC: one record, each int stored twice. */
	static int[] readRecord(File _vFile) throws Exception {
		try (DataInputStream vIn = new DataInputStream(new FileInputStream(_vFile))) {
			// Expects one record of 136 bytes: 17 ints, each written twice, at 4 bytes each gives
			// 17 * 2 * 4 = 136. RecordStore writes the record count and the length before the
			// data.
			assertEquals(1, vIn.readInt());
			assertEquals(136, vIn.readInt());
			int[] vValues = new int[17];
			for (int i = 0; i < 17; i++) {
				vValues[i] = vIn.readInt();
				assertEquals(vValues[i], vIn.readInt());
			}
			return vValues;
		}
	}
}
