/*
 * Holds static device values for the port. ActivityMain calls setScreenSize before the MIDlet
 * exists, so every later reader sees the screen dimensions and size class. The other methods
 * return fixed values or pass through to the class loader or to Main's finish flag.
 */
package javax.microedition;

import com.renrolia.finalkombat2.Main;

import java.io.InputStream;

/**
 * Device settings of the port, filled by ActivityMain before any game class loads: the screen
 * size, the art size class ms_iSize (0..3, the index of every Define *_SET table) and the frame
 * rate.
 */
public class Settings {
	public static int ms_iScreenWidth;
	public static int ms_iScreenHeight;
	/**
	 * 0, 1, 2 or 3, set only by setScreenSize.
	 */
	public static int ms_iSize;
	/** Row of the billing item tables (HttpManager.ITEM_ID): 0 for this Android build. */
	public static int ms_iDeviceOS = 0;

	/**
	 * Returned to the game through setFrames, which is a getter despite its name.
	 */
	private static final int FPS = 25;

	/** Sets the screen and picks the size class from its shorter side: 240, 320, 480 or more. */
	public static void setScreenSize(int _iWidth, int _iHeight) {
		ms_iScreenWidth = _iWidth;
		ms_iScreenHeight = _iHeight;
		int iSide = Math.min(_iWidth, _iHeight);
		// For example, an 800x480 screen has a shorter side of 480, which gives class 2. A
		// 1920x1080 screen gives class 3.
		ms_iSize = iSide <= 240 ? 0 : iSide <= 320 ? 1 : iSide <= 540 ? 2 : 3;
	}

	public static int getWidth() {
		return ms_iScreenWidth;
	}

	public static int getHeight() {
		return ms_iScreenHeight;
	}

	public static int setFrames() {
		return FPS;
	}

	/** Opens a data file shipped with the game by its "/name" path. */
	public static InputStream getResourceAsStream(String _zName) {
		return Settings.class.getResourceAsStream(_zName);
	}

	/** Ends the game loop; the MIDlet then quits and the activity finishes. */
	public static void closeApp() {
		// The game thread notices the flag and ends its loop, then quitApp finishes the activity.
		Main.ms_bFinishApp = true;
	}
}
