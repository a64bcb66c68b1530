/*
 * Opens the pause menu in the first stage and walks each of its buttons in turn, waiting on
 * Main.ms_iState after every tap. The volume editor is checked through the volumedata.dat it
 * writes. Controls only opens and closes. Continue and the menu key are checked through Main.pause
 * and the state, and the exit question is answered No and then Yes. Each step starts from the
 * state the previous one left, so the order matters. The 800 ms waits let each panel finish
 * appearing before it is tapped.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J7 pause: the pause button opens the pause menu; Sound sets and saves the volumes, Controls
 * opens the control editor and comes back, Continue resumes, and Exit asks before leaving to the
 * stage map.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class PauseTest {
	@Test
	public void pauseMenu() throws Exception {
		// ArcadeLevelTest's helper brings the game into the first stage; the tap at 760,40 is the
		// pause button.
		GameDriver vGame = ArcadeLevelTest.startFirstStage();
		vGame.waitMillis(500);

		vGame.tap(760, 40);
		assertTrue(vGame.waitForState(Main.ST_PAUSE, 5000));
		// Both the state and the Main.pause flag must show the pause.
		assertTrue(Main.pause);
		vGame.waitMillis(800);

		// Sound: the music knob goes to the middle of its bar, the effects knob near the start.
		vGame.tap(400, 192);
		assertTrue(vGame.waitForState(Main.ST_CONFIG_VOLUME, 5000));
		vGame.waitMillis(800);
		// The drags end at x 400 and 330, and the expected offsets are near 150 and 80, so the bar
		// begins near x 250.
		vGame.drag(550, 192, 400, 192, 600);
		vGame.drag(550, 384, 330, 384, 600);
		// The button at 76,46 leaves the volume editor; the file read right after shows that
		// leaving also saved it.
		vGame.tap(76, 46);
		assertTrue(vGame.waitForState(Main.ST_PAUSE, 5000));
		File vVolumes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "volumedata.dat");
		// One line per knob, its offset along the 300-px bar; the drags end near 150 and 80.
		List<String> vLines = Files.readAllLines(vVolumes.toPath());
		assertEquals(2, vLines.size());
		int iMusic = Integer.parseInt(vLines.get(0));
		int iEffects = Integer.parseInt(vLines.get(1));
		// Each range gives 50 px of slack above the expected offset.
		assertTrue("music " + iMusic, iMusic >= 150 && iMusic < 200);
		assertTrue("effects " + iEffects, iEffects >= 80 && iEffects < 130);
		vGame.waitMillis(800);

		// The Controls button; only the round trip to the editor and back is checked here.
		vGame.tap(400, 288);
		assertTrue(vGame.waitForState(Main.ST_CONFIG_CONTROLS, 5000));
		vGame.waitMillis(800);
		vGame.tap(76, 46);
		assertTrue(vGame.waitForState(Main.ST_PAUSE, 5000));
		vGame.waitMillis(800);

		// Continue sits at 400,96.
		vGame.tap(400, 96);
		assertTrue(vGame.waitForState(Main.ST_GAME, 5000));
		vGame.waitMillis(300);
		// Resuming must clear the flag that the pause button set.
		assertFalse(Main.pause);

		// the menu key is the right soft key, which pauses too
		vGame.key(KeyEvent.KEYCODE_MENU);
		assertTrue(vGame.waitForState(Main.ST_PAUSE, 5000));
		vGame.waitMillis(800);
		vGame.tap(400, 96);
		assertTrue(vGame.waitForState(Main.ST_GAME, 5000));
		vGame.waitMillis(300);

		// Exit asks first: No goes back to the pause menu, Yes to the stage map.
		vGame.tap(760, 40);
		assertTrue(vGame.waitForState(Main.ST_PAUSE, 5000));
		vGame.waitMillis(800);
		// Exit sits at 400,384 and leads to the question, not straight out.
		vGame.tap(400, 384);
		assertTrue(vGame.waitForState(Main.ST_CONFIRM_EXIT, 5000));
		vGame.waitMillis(800);
		// No sits at y 292 of the question.
		vGame.tap(400, 292);
		assertTrue(vGame.waitForState(Main.ST_PAUSE, 5000));
		vGame.waitMillis(800);
		vGame.tap(400, 384);
		assertTrue(vGame.waitForState(Main.ST_CONFIRM_EXIT, 5000));
		vGame.waitMillis(800);
		// Yes sits at y 408.
		vGame.tap(400, 408);
		// The longer timeout covers the stage map's loading, since waitForState also waits while
		// Main.isLoading is set.
		assertTrue(vGame.waitForState(Main.ST_MAP_SELECTION, 15000));
		vGame.finish(null);
	}
}
