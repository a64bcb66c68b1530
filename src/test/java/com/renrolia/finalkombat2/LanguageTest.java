/*
 * Starts on a French device, so the game asks for a language first. The test picks the second
 * button, then cycles the language once in Options. After each change it checks the language
 * index, a translated menu label and the byte saved in FK2_SYS, read straight from the file. After
 * the cycle it also compares the flag pixel with its earlier value.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.File;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J2 choose the language: a first start on a French device (a language the game does not have)
 * asks for the language, then Options cycles it; the choice is kept in record store FK2_SYS.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "fr-w800dp-h480dp-land-mdpi")
public class LanguageTest {
	@Test
	public void firstStartAsksLanguageAndOptionsCycleIt() throws Exception {
		GameDriver vGame = new GameDriver(null);
		assertTrue(vGame.waitForState(Main.ST_SELECT_LANGUAGE, 12000));

		// the second of the six language buttons (SIZEY/7 apart)
		vGame.waitMillis(500);
		// Buttons are SIZEY/7 apart, about 68.6 on a 480 height, so the second sits near 2 × 68.6
		// = 137.
		vGame.tap(400, 137);
		vGame.waitMillis(200);
		assertEquals(1, Define.iLanguage);
		assertEquals("Opciones", Main.languageArray[5]);
		assertEquals(1, savedLanguage());
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 15000));

		// Options, then the language row: the next language, its texts and its flag
		vGame.tap(724, 60);
		assertTrue(vGame.waitForState(Main.ST_OPTIONS, 3000));
		vGame.waitMillis(1000);
		int iFlagBefore = pixel(vGame, "language-es", 648, 339);
		vGame.tap(590, 357);
		vGame.waitMillis(200);
		assertEquals(2, Define.iLanguage);
		assertEquals("Opções", Main.languageArray[5]);
		assertNotEquals(iFlagBefore, pixel(vGame, "language-pt", 648, 339));
		// The language is saved as soon as it changes, and is checked again after leaving Options
		// below.
		assertEquals(2, savedLanguage());

		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));
		assertEquals(2, savedLanguage());
		vGame.finish(null);
	}

	/** Byte 0 of the one record of FK2_SYS (after the record count and the record length). */
	private static int savedLanguage() throws Exception {
		return Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms/FK2_SYS").toPath())[8];
	}

	private static int pixel(GameDriver _vGame, String _zShot, int _iX, int _iY) throws Exception {
		// Each call writes its own screenshot, so the before and after flags come from separate
		// images.
		File vFile = _vGame.shot(new File("target/shots/LanguageTest-" + _zShot + ".png"));
		return ImageIO.read(vFile).getRGB(_iX, _iY);
	}
}
