/*
 * Reaches the stage map through Play and the character selection, then taps the unlock banner
 * twice. The first time BillingStandIn owns nothing, GameDriver answers the purchase screen with
 * its unpaid result, and world 4 stays locked. After grantForTest, the same tap unlocks it and
 * writes rms/FK2_SYS. A screenshot of the result is kept under target/shots.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.vending.billing.BillingStandIn;
import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J15: buying world 4 from the stage map's unlock banner. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PurchaseTest {
	@Test
	public void unlockBannerBuysWorld4OnlyWhenPaid() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 25000));
		vGame.tap(628, 200);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 3000));
		vGame.waitMillis(1500);
		vGame.tap(400, 447);
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		vGame.waitMillis(500);

		// the stand-in answers unpaid: the purchase comes back cancelled
		vGame.tap(400, 425);
		// Asserted straight after the tap, because GameDriver.tap idles through waitMillis, which
		// answers the purchase screen before returning.
		assertEquals(Main.EXTRA_STAGE_LOCKED, Main.ms_iExtraStageState);

		((BillingStandIn) vGame.activity.mService).grantForTest("level_4_unlock");
		vGame.tap(400, 425);
		assertEquals(Main.EXTRA_STAGE_UNLOCKED, Main.ms_iExtraStageState);
		// The unlock is saved in the system record store file.
		assertTrue(new File(vGame.activity.getFilesDir(), "rms/FK2_SYS").exists());
		vGame.shot(new File("target/shots/purchase.png"));
		vGame.finish(null);
	}
}
