/*
 * Taps the main menu's store button once online and once offline, then answers the exit question
 * first with No, then with Yes. startedScreens collects one newline-ended line per started screen.
 * The test ends by checking that Yes finished the activity and left no thread named game.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J18 the more-games (store) button and J20 leave the game from the main menu.
 * The store button is at 520,100; the exit question's No/Yes at 618,282 and 618,346.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ExitAndStoreTest {
	@Test
	public void storeLinkThenExit() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 27000));

		// online: the market search of the publisher (a VIEW intent; toUri gives its data alone)
		vGame.waitMillis(500);
		vGame.tap(520, 100);
		vGame.waitMillis(200);
		assertEquals("market://search?q=pub:Example Studio\n", vGame.startedScreens.toString());
		// offline: nothing
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		vGame.tap(520, 100);
		vGame.waitMillis(300);
		// split drops the empty string after the last newline, so one recorded screen gives length
		// 1: the offline tap started nothing.
		assertEquals(1, vGame.startedScreens.toString().split("\n").length);

		// back asks; No returns to the menu
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_EXIT_GAME, 3000));
		vGame.waitMillis(1500);
		vGame.tap(618, 282);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));

		// Yes ends the game loop, which finishes the activity
		vGame.waitMillis(500);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_EXIT_GAME, 3000));
		vGame.waitMillis(1500);
		vGame.tap(618, 346);
		vGame.waitMillis(500);
		assertTrue(Main.ms_bFinishApp);
		assertTrue(vGame.activity.isFinishing());
		// Threads are searched across the whole JVM, so the game loop thread must have ended.
		assertTrue(Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().equals("game")));
		vGame.finish(null);
	}
}
