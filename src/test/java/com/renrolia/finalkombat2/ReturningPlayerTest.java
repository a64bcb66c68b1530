/*
 * Seeds a temporary data folder with the files an earlier run would leave and lets GameDriver copy
 * it into the app before the activity starts. The test then checks that each saved value reaches
 * the game's static fields: language, volumes, control positions and bomb total. Play is checked
 * through Continue, through New game answered No, which keeps scores.txt, and through New game
 * answered Yes, which clears scores.txt and resets FK2_REC. recordStore wraps a record the way the
 * record store files are read, and playThen and read are shared steps.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.renrolia.finalkombat2.host.GameDriver;
import com.renrolia.finalkombat2.host.GameTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A returning player: the language (J2), volumes (J4) and controls layout (J5) saved by an
 * earlier run come back, and Play offers Continue or New game (J12), which deletes the progress.
 * Continue/New game and the question's No/Yes buttons sit at 618,282 and 618,346.
 */
@RunWith(GameTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ReturningPlayerTest {
	/** FK2_REC values: stage bomb codes (stage 1 with 3 bombs), total 3, -, boss list, ending flag, bonus boss. */
	private static final int[] PROGRESS = { 11110, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000, 10000,
			3, 0, 1000, -1, 0 };

	@Test
	public void savedSettingsComeBackAndNewGameDeletesProgress() throws Exception {
		// The folder must be complete before GameDriver is built, because its constructor copies
		// it in before the activity is set up.
		Path vData = Files.createTempDirectory("returning");
		Files.createDirectories(vData.resolve("rms"));
		// The single two-byte record must bring the game up in language 1, whose sixth menu text
		// is checked below.
		Files.write(vData.resolve("rms/FK2_SYS"), recordStore(new byte[] { 1, 0 }));
		// Offsets 150 and 60 on the 300-px bars give the volumes 150 / 300 = 0.5 and 60 / 300 =
		// 0.2 asserted below.
		Files.write(vData.resolve("volumedata.dat"), "150\n60\n".getBytes(StandardCharsets.UTF_8));
		// Four groups of three values with x and y first; the DIRECTION pad's group comes first
		// (300,300) and MAGIC's comes last (740,209), as the asserts show.
		Files.write(vData.resolve("CONTROLES"), "300\n300\n2\n607\n326\n2\n486\n420\n2\n740\n209\n2\n".getBytes(StandardCharsets.UTF_8));
		// Sixteen fields, each ending in '@', with 1200 in the first; No must keep it and Yes must
		// zero every field.
		Files.write(vData.resolve("scores.txt"), "1200@0@0@0@0@0@0@0@0@0@0@0@0@0@0@0@".getBytes(StandardCharsets.UTF_8));
		// 17 values times 8 bytes gives a 136-byte record.
		ByteBuffer vRecord = ByteBuffer.allocate(PROGRESS.length * 8);
		for (int iValue : PROGRESS) {
			// SavedData writes each int twice in its 8-byte slot
			vRecord.putInt(iValue).putInt(iValue);
		}
		Files.write(vData.resolve("rms/FK2_REC"), recordStore(vRecord.array()));

		GameDriver vGame = new GameDriver(vData.toFile());
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 27000));
		assertEquals(1, Define.iLanguage);
		assertEquals("Opciones", Main.languageArray[5]);
		assertEquals(150, AndroidMenu.iValueIndexMusic);
		assertEquals(60, AndroidMenu.iValueIndexFX);
		assertEquals(0.5f, SndManager.getVolumeMusic(), 0.001f);
		assertEquals(0.2f, SndManager.getVolumeFX(), 0.001f);

		// Options, Controls: the saved layout
		vGame.tap(724, 60);
		assertTrue(vGame.waitForState(Main.ST_OPTIONS, 3000));
		vGame.waitMillis(1000);
		vGame.tap(590, 280);
		assertTrue(vGame.waitForState(Main.ST_CONFIG_CONTROLS, 3000));
		assertEquals(300, ConfigControl.boton[ConfigControl.DIRECTION].getX());
		assertEquals(300, ConfigControl.boton[ConfigControl.DIRECTION].getY());
		assertEquals(740, ConfigControl.boton[ConfigControl.MAGIC].getX());
		assertEquals(209, ConfigControl.boton[ConfigControl.MAGIC].getY());
		vGame.waitMillis(500);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_OPTIONS, 3000));
		vGame.waitMillis(500);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));

		// Play with progress: Continue goes on to the character selection
		playThen(vGame, 282);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 3000));
		// Continue loads the total of 3 from index 12 of PROGRESS.
		assertEquals(3, Game.total_bombs_deactivated);
		vGame.waitMillis(3000);
		vGame.key(4);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));

		// New game asks; No keeps everything
		playThen(vGame, 346);
		assertTrue(vGame.waitForState(Main.ST_CONFIRM_DELETE, 3000));
		vGame.waitMillis(1500);
		vGame.tap(618, 282);
		assertTrue(vGame.waitForState(Main.ST_MAIN_MENU, 3000));
		// Checking only the first field's prefix is enough to tell the kept scores from the zeroed
		// ones.
		assertEquals("1200@", read("scores.txt").substring(0, 5));

		// Yes deletes the scores and the progress, then goes on to the character selection
		playThen(vGame, 346);
		assertTrue(vGame.waitForState(Main.ST_CONFIRM_DELETE, 3000));
		vGame.waitMillis(1500);
		vGame.tap(618, 346);
		assertTrue(vGame.waitForState(Main.ST_CHARACTER_SELECTION, 3000));
		assertEquals("0@0@0@0@0@0@0@0@0@0@0@0@0@0@0@0@", read("scores.txt"));
		// The file is read raw, so the 8-byte header written by recordStore comes first and value
		// i starts at byte 8 + i * 8.
		ByteBuffer vSaved = ByteBuffer.wrap(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), "rms/FK2_REC").toPath()));
		// stage codes back to their start value 10000 (no bomb found), which the level HUD reads
		assertEquals(10000, vSaved.getInt(8 + 0 * 8));
		// Index 12, the total, goes from 3 to 0.
		assertEquals(0, vSaved.getInt(8 + 12 * 8));
		// Index 14 keeps its 1000, so the reset is not a blanket zeroing.
		assertEquals(1000, vSaved.getInt(8 + 14 * 8));
		vGame.finish(null);
	}

	/** Main menu Play, then (once the buttons have grown) the Continue or New game button. */
	private static void playThen(GameDriver _vGame, int _iButtonY) {
		// Gives the main menu time to settle after the previous return before Play is tapped.
		_vGame.waitMillis(500);
		_vGame.tap(628, 200);
		assertTrue(_vGame.waitForState(Main.ST_CONTINUE, 3000));
		_vGame.waitMillis(1500);
		// y 282 is Continue and y 346 is New game; the delete question puts No and Yes at the same
		// spots.
		_vGame.tap(618, _iButtonY);
	}

	/** A record store file holding one record (javax.microedition.rms.RecordStore's format). */
	private static byte[] recordStore(byte[] _vRecord) throws Exception {
		ByteArrayOutputStream vBytes = new ByteArrayOutputStream();
		DataOutputStream vOut = new DataOutputStream(vBytes);
		// The header is the value 1 and then the record length, eight bytes in all, which the
		// offset 8 used above relies on.
		vOut.writeInt(1);
		vOut.writeInt(_vRecord.length);
		vOut.write(_vRecord);
		return vBytes.toByteArray();
	}

	private static String read(String _zFile) throws Exception {
		// Returns the whole file as one string, since scores.txt holds its fields on a single
		// line.
		return new String(Files.readAllBytes(new File(RuntimeEnvironment.getApplication().getFilesDir(), _zFile).toPath()), StandardCharsets.UTF_8);
	}
}
