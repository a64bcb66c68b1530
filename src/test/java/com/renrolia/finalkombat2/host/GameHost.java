/*
 * Reads the script file line by line and turns each step into a call on one GameDriver, so every
 * step acts in order on the same running game. The driver is built over the data folder before the
 * first step and finished with that same folder after the last one. Shots are written under the
 * shots folder (target/shots by default), named after the step's word, and logged together with
 * the game's state.
 */
package com.renrolia.finalkombat2.host;

import com.renrolia.finalkombat2.Main;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game in Robolectric and plays a script of steps on it (see README):
 * wait MS, tap X Y, drag X1 Y1 X2 Y2 MS, key CODE, back, shot NAME.
 * Properties: script (the script file), data (a folder that keeps the app's private files
 * and record stores between runs), qualifiers (the screen; 800x480 landscape by default).
 * Not part of the test run: started with mvn test -Dtest=GameHost.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameHost {
	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		// An unset or empty property keeps the 800x480 qualifiers from @Config.
		String zQualifiers = System.getProperty("qualifiers", "");
		if (!zQualifiers.isEmpty()) {
			RuntimeEnvironment.setQualifiers(zQualifiers);
		}
		String zData = System.getProperty("data", "");
		File vData = zData.isEmpty() ? null : new File(zData).getAbsoluteFile();
		File vShots = new File(System.getProperty("shots", "target/shots")).getAbsoluteFile();

		GameDriver vDriver = new GameDriver(vData);
		for (String zLine : Files.readAllLines(new File(System.getProperty("script", "scripts/start.txt")).toPath(), StandardCharsets.UTF_8)) {
			// A blank line splits to a single empty word, and a line starting with # is a comment;
			// both are skipped. A step with too few numbers fails with
			// ArrayIndexOutOfBoundsException and a non-number fails with NumberFormatException,
			// either of which ends the run.
			String[] vWords = zLine.trim().split("\\s+");
			if (vWords[0].isEmpty() || vWords[0].startsWith("#")) {
				continue;
			}
			System.out.println("step: " + zLine.trim());
			switch (vWords[0]) {
			case "wait":
				vDriver.waitMillis(Long.parseLong(vWords[1]));
				break;
			case "tap":
				vDriver.tap(Integer.parseInt(vWords[1]), Integer.parseInt(vWords[2]));
				break;
			case "drag":
				vDriver.drag(Integer.parseInt(vWords[1]), Integer.parseInt(vWords[2]), Integer.parseInt(vWords[3]),
						Integer.parseInt(vWords[4]), Long.parseLong(vWords[5]));
				break;
			case "key":
				vDriver.key(Integer.parseInt(vWords[1]));
				break;
			case "back":
				// 4 is Android's KeyEvent.KEYCODE_BACK.
				vDriver.key(4);
				break;
			case "shot":
				File vFile = vDriver.shot(new File(vShots, vWords[1] + ".png"));
				System.out.println("shot: " + vFile + " state=" + Main.ms_iState);
				break;
			default:
				// Step words are matched case-sensitively, so "Tap" is rejected.
				throw new IllegalArgumentException("unknown step: " + zLine);
			}
		}
		vDriver.finish(vData);
	}
}
