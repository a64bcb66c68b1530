/*
 * Starts a new player with the world-4 product already granted by the billing service. It checks
 * that the first start unlocks the extra stage and saves that in the FK2_SYS record store.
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

/** J15: restoring the bought world 4 on a first start. */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class BillingTest {
	@Test
	public void firstStartRestoresOwnedWorld4() throws Exception {
		GameDriver vGame = new GameDriver(null);
		((BillingStandIn) vGame.activity.mService).grantForTest("level_4_unlock");
		assertTrue(vGame.waitForState(Main.ST_INTRO, 12000));
		assertEquals(Main.EXTRA_STAGE_UNLOCKED, Main.ms_iExtraStageState);
		// This file is where RecordStore keeps the store named FK2_SYS.
		assertTrue(new File(vGame.activity.getFilesDir(), "rms/FK2_SYS").exists());
		vGame.finish(null);
	}
}
