/*
 * Walks the player into the first thug and waits for each defeat, then uses the defeat panel
 * twice. The first tap at 522,350 spends the one relive. The same tap after the second defeat
 * changes nothing, which shows the relive is gone. Ad counts, player state and analytics events
 * are read from AdStandIn, FlurryAgent and static game fields.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.flurry.android.FlurryAgent;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import ads.AdStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J8: the player stands by the first thug until his life is gone. The defeat panel offers Relive,
 * which plays a rewarded video and puts him back at the safe point with life and magic restored;
 * after the second defeat only Continue is offered, and it leads to the score sheet.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameOverTest {
	@Test
	public void reliveOnceThenContinue() throws Exception {
		GameDriver vGame = ArcadeLevelTest.startFirstStage();
		vGame.waitMillis(500);

		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
		// Right stays held until the player reaches x 560, next to the first thug, and is then
		// released, so he stands there taking blows.
		while (Player.posXplayer < 560) {
			vGame.waitMillis(10);
		}
		vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
		assertTrue(waitForDeath(vGame));
		vGame.waitMillis(3000);

		// The relive button sits right of centre; the video is watched to the end.
		vGame.tap(522, 350);
		vGame.waitMillis(500);
		assertEquals(1, AdStandIn.getRewardedVideoCount());
		assertFalse(Player.isDead());
		assertEquals(Player.MAX_LIFE_LEVEL, Player.getLife());
		assertTrue(Player.isMagicAvailable());
		assertEquals(Main.ST_GAME, Main.ms_iState);

		// Second defeat: no relive any more, the continue button is centred.
		assertTrue(waitForDeath(vGame));
		vGame.waitMillis(3000);
		vGame.tap(522, 350);
		vGame.waitMillis(500);
		// The count still at 1 and the state still in play show the tap found no relive button;
		// only then is Continue tapped at the centre.
		assertEquals(1, AdStandIn.getRewardedVideoCount());
		assertEquals(Main.ST_GAME, Main.ms_iState);
		vGame.tap(400, 350);
		assertTrue(vGame.waitForState(Main.ST_GAME_SCORES, 8000));
		// Continuing this way shows no interstitial ad.
		assertEquals(0, AdStandIn.getInterstitialCount());
		assertTrue(FlurryAgent.getLoggedEvents().contains("Level failed."));
		// the timed gameplay event ends under the name it was started with
		assertFalse(FlurryAgent.getOpenTimedEvents().contains("Gameplay Level-Arcade"));
		vGame.waitMillis(3000);
		vGame.key(23);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 8000));
		vGame.finish(null);
	}

	private static boolean waitForDeath(GameDriver _vGame) {
		long lEnd = System.currentTimeMillis() + 70000;
		// Polls every 50 ms and returns false once 70 seconds pass with the player alive; the
		// caller asserts on the result.
		while (!Player.isDead()) {
			if (System.currentTimeMillis() > lEnd) {
				return false;
			}
			_vGame.waitMillis(50);
		}
		return true;
	}
}
