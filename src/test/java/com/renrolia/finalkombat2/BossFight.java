/*
 * Drives the boss levels from outside the game for the tests. Helpers tap and press keys through
 * the menus to a boss stage. Each beat method then plays a fight by polling the boss's sprite
 * animation and position, read by reflection, and pressing keys when that animation allows. Every
 * wait loops on the wall clock and gives up after a set number of milliseconds, and most callers
 * turn a false into a failed assertion. leaveWonLevel must only follow a fight the boss has lost.
 */
package com.renrolia.finalkombat2;

import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import WelderTools.WeeldSprite;

import com.renrolia.finalkombat2.enemigos.Enemy;
import com.renrolia.finalkombat2.gameObjects.GameObject;
import com.renrolia.finalkombat2.host.GameDriver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/**
 * The player's side of the boss levels for the tests: reaching the stage map, each boss fight
 * played by keys while watching the boss as the screen shows it (its animation and place), and
 * leaving a won level. Boss animations: LittleBad 2 stuck, 4 attack, 5 dead; Spider 5 laser,
 * 7 dead; MadTank 6 charging, 9 stunned, 11 dead; Bazuka 3/6 shooting, 12/13 dead.
 * Stage map boss cells on 800x480: world 1 675,109, world 2 675,200, world 3 675,293, world 4 675,381.
 */
final class BossFight {
	static final int KEY_LEFT = 21;
	static final int KEY_RIGHT = 22;
	static final int KEY_FIRE = 23;
	static final int KEY_JUMP = 97;

	static final int[] BOSS_CELL_Y = { 109, 200, 293, 381 };
	static final int BOSS_CELL_X = 675;

	private BossFight() {
	}

	/** About, 16 taps in its top-right corner switch the cheat on, back to the main menu. */
	static void cheat(GameDriver _vGame) {
		_vGame.tap(588, 60);
		assertTrue(_vGame.waitForState(Main.ST_ABOUT, 3000));
		_vGame.waitMillis(500);
		// sixteen taps; one the game has not taken yet (a busy frame) is made up for
		for (int i = 0; i < 24 && !AndroidMenu.IS_GOD; i++) {
			_vGame.tap(780, 20);
		}
		// The loop above allows up to 24 taps and stops once the flag is set; if the flag is still
		// off, the test fails here rather than in a later fight that depends on the cheat.
		assertTrue(AndroidMenu.IS_GOD);
		// Key 4 is the back key the other tests also use; from About it returns to the main menu,
		// which the next step waits for.
		_vGame.key(4);
		assertTrue(_vGame.waitForState(Main.ST_MAIN_MENU, 3000));
		_vGame.waitMillis(500);
	}

	/** From the main menu: Play (then Continue when there is progress), character, stage map. */
	static void toStageMap(GameDriver _vGame, boolean _bProgress) {
		_vGame.tap(628, 200);
		if (_bProgress) {
			assertTrue(_vGame.waitForState(Main.ST_CONTINUE, 3000));
			_vGame.waitMillis(1500);
			_vGame.tap(618, 282);
		}
		assertTrue(_vGame.waitForState(Main.ST_CHARACTER_SELECTION, 3000));
		_vGame.waitMillis(1500);
		_vGame.tap(400, 447);
		assertTrue(_vGame.waitForState(Main.ST_MAP_SELECTION, 5000));
		_vGame.waitMillis(600);
	}

	/** Taps the boss stage of _iWorld (0..3) on the stage map and waits for the level. */
	static void playBossStage(GameDriver _vGame, int _iWorld) {
		_vGame.tap(BOSS_CELL_X, BOSS_CELL_Y[_iWorld]);
		assertTrue(_vGame.waitForState(Main.ST_GAME, 15000));
		_vGame.waitMillis(300);
	}

	/** The boss of the level being played. */
	static Enemy boss() {
		// The boss is chosen by level number: 3, 7 and 11 have fixed bosses, and every other
		// level, 15 included, gets Bazuka, even outside a boss level.
		switch (Main.ms_iLevel) {
		case 3:
			return Game.littleBad;
		case 7:
			return Game.spider;
		case 11:
			return Game.madTank;
		default:
			return Game.bazuka;
		}
	}

	/** The animation the boss shows. */
	static int bossAnimation() {
		return ((WeeldSprite) field(Enemy.class, "enemySprite", boss())).getAnimation();
	}

	/** The boss's x pivot (the middle of its first tile), as the game measures it. */
	static int bossX() {
		// m_iPosX is declared on GameObject, so the lookup names that class; half a tile width is
		// added, e.g. with a tile width of 32, an m_iPosX of 1000 gives 1016.
		return (Integer) field(GameObject.class, "m_iPosX", boss()) + (Define.TILE_SIZE_X >> 1);
	}

	/**
	 * getDeclaredField finds only fields declared on _vClass itself, not inherited ones, so
	 * callers pass the declaring class; _vObject is null for a static field. Any lookup or access
	 * error becomes an unchecked IllegalStateException.
	 */
	static Object field(Class<?> _vClass, String _zName, Object _vObject) {
		try {
			Field vField = _vClass.getDeclaredField(_zName);
			vField.setAccessible(true);
			return vField.get(_vObject);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	static int playerX() {
		return Player.getX() + (Player.getWidth() >> 1);
	}

	static void press(GameDriver _vGame, int _iKey) {
		// Only the key-down is sent, so the key stays held until release sends its key-up; walkTo
		// and approach rely on this to move continuously.
		_vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, _iKey));
	}

	static void release(GameDriver _vGame, int _iKey) {
		_vGame.activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, _iKey));
	}

	/** Runs until the boss shows one of _iAnims; false when _iMillis pass first. */
	static boolean waitForBoss(GameDriver _vGame, long _iMillis, int... _iAnims) {
		// Polls every 15 ms; a timeout of zero or less returns false without reading the boss, and
		// an empty _iAnims can only time out.
		long lEnd = System.currentTimeMillis() + _iMillis;
		while (System.currentTimeMillis() < lEnd) {
			int iAnim = bossAnimation();
			for (int i : _iAnims) {
				if (i == iAnim) {
					return true;
				}
			}
			_vGame.waitMillis(15);
		}
		return false;
	}

	/** Walks right (or left) until the player's left side passes _iX. */
	static void walkTo(GameDriver _vGame, int _iX) {
		// The direction is fixed once, from the player's starting place; after 10 seconds the walk
		// ends without failing, so a later wait is what catches a stuck player.
		int iKey = _iX > Player.getX() ? KEY_RIGHT : KEY_LEFT;
		press(_vGame, iKey);
		long lEnd = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < lEnd && (iKey == KEY_RIGHT ? Player.getX() < _iX : Player.getX() > _iX)) {
			_vGame.waitMillis(10);
		}
		release(_vGame, iKey);
		_vGame.waitMillis(100);
	}

	/** Short steps toward the boss until the player's middle is within _iDistance of its pivot. */
	static void approach(GameDriver _vGame, int _iDistance) {
		long lEnd = System.currentTimeMillis() + 10000;
		// Both positions and the direction are re-read each round, so an overshoot is walked back
		// with further 30 ms taps; after 10 seconds it gives up silently.
		while (System.currentTimeMillis() < lEnd && Math.abs(bossX() - playerX()) >= _iDistance) {
			int iKey = bossX() > playerX() ? KEY_RIGHT : KEY_LEFT;
			press(_vGame, iKey);
			_vGame.waitMillis(30);
			release(_vGame, iKey);
		}
	}

	/** Punches (fire) until the boss shows one of _iDead; false after _iMillis. */
	static boolean punchUntil(GameDriver _vGame, long _iMillis, int... _iDead) {
		long lEnd = System.currentTimeMillis() + _iMillis;
		while (System.currentTimeMillis() < lEnd) {
			// One round is a 100 ms fire press plus up to 350 ms of watching, so 2500 ms gives
			// roughly five or six punches.
			_vGame.key(KEY_FIRE, 100);
			if (waitForBoss(_vGame, 350, _iDead)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Level 3: the brute walks up and swings (animation 4); jumping clear of the blow leaves it
	 * stuck (2), and only then do punches hurt it.
	 */
	static void beatLittleBad(GameDriver _vGame) {
		press(_vGame, KEY_RIGHT);
		boolean bAttack = waitForBoss(_vGame, 15000, 4);
		release(_vGame, KEY_RIGHT);
		assertTrue("LittleBad attacks", bAttack);
		long lEnd = System.currentTimeMillis() + 30000;
		// Each round jumps over the swing, punches for up to 2.5 s if the boss shows stuck within
		// 1.5 s, then waits up to 8 s for the next swing or the death; the rounds end at zero
		// health or after 30 s.
		while (boss().getHealt() > 0 && System.currentTimeMillis() < lEnd) {
			_vGame.key(KEY_JUMP, 100);
			if (waitForBoss(_vGame, 1500, 2)) {
				// landed beside the stuck boss
				_vGame.waitMillis(900);
				punchUntil(_vGame, 2500, 5);
			}
			waitForBoss(_vGame, 8000, 4, 5);
		}
		assertTrue("LittleBad dies", waitForBoss(_vGame, 1000, 5));
	}

	/** Level 7: the drone only takes an air kick while it fires its laser (animation 5). */
	static void beatSpider(GameDriver _vGame) {
		walkTo(_vGame, 1180);
		long lEnd = System.currentTimeMillis() + 120000;
		while (boss().getHealt() > 0 && System.currentTimeMillis() < lEnd) {
			// The remaining budget is passed on, so once the 120 s are spent waitForBoss returns
			// false at once and this assertion fails.
			assertTrue("Spider fires its laser", waitForBoss(_vGame, lEnd - System.currentTimeMillis(), 5));
			// The player gets within 40 pixels, jumps, and fires 200 ms later, so the blow lands
			// in the air; up to 1.2 s is then given for the death animation.
			approach(_vGame, 40);
			_vGame.key(KEY_JUMP, 100);
			_vGame.waitMillis(200);
			_vGame.key(KEY_FIRE, 100);
			waitForBoss(_vGame, 1200, 7);
		}
		assertTrue("Spider dies", waitForBoss(_vGame, 1000, 7));
	}

	/**
	 * Level 11: standing behind the tank (right of it), it shoots and fires its laser, then
	 * charges left into the wall; only stunned (9) does it take punches.
	 */
	static void beatMadTank(GameDriver _vGame) {
		walkTo(_vGame, 2110);
		assertTrue("MadTank shoots", waitForBoss(_vGame, 15000, 1));
		// The waits are ordered: a shot, then the charge within 45 s, then the stun once it hits
		// the wall; the approach and punches come only after the stun.
		assertTrue("MadTank charges", waitForBoss(_vGame, 45000, 6));
		assertTrue("MadTank hits the wall", waitForBoss(_vGame, 5000, 9));
		approach(_vGame, 80);
		assertTrue("MadTank dies", punchUntil(_vGame, 5000, 11));
	}

	/** Level 15: the soldier shoots (3 or 6), rests, aims (1 or 4) and takes punches at close range. */
	static void beatBazuka(GameDriver _vGame) {
		walkTo(_vGame, 1150);
		assertTrue("Bazuka shoots", waitForBoss(_vGame, 15000, 3, 6));
		// Animation 0 starts the rest, and the time is taken right after it, so the gap until the
		// aim (1 or 4) measures the rest.
		assertTrue(waitForBoss(_vGame, 3000, 0));
		long lRest = System.currentTimeMillis();
		assertTrue(waitForBoss(_vGame, 5000, 1, 4));
		assertTrue("Bazuka rests between shots", System.currentTimeMillis() - lRest > 800);
		approach(_vGame, 110);
		assertTrue("Bazuka dies", punchUntil(_vGame, 8000, 12, 13));
	}

	/** Red pixels left in the boss bar (x 312..552, y 24 on 800x480). */
	static int bossBarRed(File _vShot) throws Exception {
		// Scans row 24 from x 314 to 549, 236 pixels in all. A pixel counts as red when red is
		// above 180 and green below 150: 0xE03020 counts, 0x808080 does not. A full bar thus gives
		// at most 236.
		BufferedImage vImage = ImageIO.read(_vShot);
		int iCount = 0;
		for (int x = 314; x < 550; x++) {
			int iRgb = vImage.getRGB(x, 24);
			if ((iRgb >> 16 & 0xff) > 180 && (iRgb >> 8 & 0xff) < 150) {
				iCount++;
			}
		}
		return iCount;
	}

	/** Once the boss has died: the level-complete touch, then the score sheet's button. */
	static void leaveWonLevel(GameDriver _vGame) {
		long lEnd = System.currentTimeMillis() + 5000;
		while (!Game.isInTheGetho() && System.currentTimeMillis() < lEnd) {
			_vGame.waitMillis(50);
		}
		assertTrue("the level ends", Game.isInTheGetho());
		_vGame.waitMillis(1400);
		_vGame.tap(400, 240);
		assertTrue(_vGame.waitForState(Main.ST_GAME_SCORES, 5000));
		_vGame.waitMillis(2500);
		_vGame.tap(400, 428);
	}

	/** True when the stage map shows world _iWorld's boss cell as beaten (the green DONE disc). */
	static boolean mapShowsBeaten(File _vShot, int _iWorld) throws Exception {
		// One pixel 26 below the cell's centre is taken as the disc when green is above 100 and
		// more than twice red: 0x30A020 passes (green 160, red 48), 0xA0A020 fails.
		int iRgb = ImageIO.read(_vShot).getRGB(BOSS_CELL_X, BOSS_CELL_Y[_iWorld] + 26);
		return (iRgb >> 8 & 0xff) > 100 && (iRgb >> 8 & 0xff) > 2 * (iRgb >> 16 & 0xff);
	}

	/** FK2_REC as the game writes it: 17 ints, each twice in its 8-byte slot, in a one-record store. */
	static void writeProgress(Path _vData, int... _iValues) throws Exception {
		// Each value takes 8 bytes, so 17 values give 136. The file then holds the record count 1,
		// that length, and the record.
		ByteBuffer vRecord = ByteBuffer.allocate(_iValues.length * 8);
		for (int iValue : _iValues) {
			vRecord.putInt(iValue).putInt(iValue);
		}
		ByteArrayOutputStream vBytes = new ByteArrayOutputStream();
		DataOutputStream vOut = new DataOutputStream(vBytes);
		vOut.writeInt(1);
		vOut.writeInt(vRecord.capacity());
		vOut.write(vRecord.array());
		Files.createDirectories(_vData.resolve("rms"));
		Files.write(_vData.resolve("rms/FK2_REC"), vBytes.toByteArray());
	}

	/** Slot _iSlot of the FK2_REC record the game saved. */
	static int savedProgress(File _vFilesDir, int _iSlot) throws Exception {
		ByteBuffer vStore = ByteBuffer.wrap(Files.readAllBytes(new File(_vFilesDir, "rms/FK2_REC").toPath()));
		// Skips the 4-byte count and the 4-byte length, then reads the slot's first copy; slot 14
		// is at byte 8 + 112 = 120.
		return vStore.getInt(8 + _iSlot * 8);
	}
}
