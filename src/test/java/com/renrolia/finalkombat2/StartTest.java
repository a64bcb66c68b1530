/*
 * Starts the game with no seeded files and checks that it goes through the intro to the main menu.
 * On the way it must log the "Main Menu" event to FlurryAgent, and it must keep world 4 locked
 * because BillingStandIn owns nothing.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.flurry.android.FlurryAgent;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J1: the app starts, shows the logo and the intro, and reaches the main menu. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class StartTest {
	@Test
	public void startReachesMainMenu() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_INTRO, 12000));
		// The second wait starts once the intro has been reached, so the whole start may take up
		// to 27 s.
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 15000));
		assertTrue(FlurryAgent.getLoggedEvents().contains("Main Menu"));
		// the billing stand-in owns nothing: world 4 stays locked
		assertEquals(Main.EXTRA_STAGE_LOCKED, Main.ms_iExtraStageState);
		vGame.finish(null);
	}
}
