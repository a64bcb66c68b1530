/*
 * Starts the game. It creates the Main canvas, shows it through Display, and runs Main as a
 * Runnable on a thread named "game". The static fields expose the running instance, the display,
 * and the app's name and version to the rest of the game.
 */
package com.renrolia.finalkombat2;

import android.content.pm.PackageManager;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The game's MIDlet: builds the Main canvas, makes it current and runs the game loop on its own
 * thread; quits the activity when the loop ends.
 */
public class MidletPBSP extends MIDlet {
	public static MidletPBSP ms_vInstance;
	public static Display ms_vDisplay;
	public static String ms_zMIDletName;
	public static String ms_zMIDletVersion;

	private Main m_vMain;

	public MidletPBSP() {
		ms_vInstance = this;
		// Reads ms_Activity, so the activity must be stored in MIDlet before this constructor
		// runs.
		ms_zMIDletName = ms_Activity.getString(R.string.app_name);
		try {
			ms_zMIDletVersion = ms_Activity.getPackageManager().getPackageInfo(ms_Activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty version string stands in when the package lookup fails.
			ms_zMIDletVersion = "";
		}
	}

	@Override
	public void startApp() {
		// Clears the flag that ActivityMain.onDestroy and Settings.closeApp set, so a fresh start
		// does not end its loop at once.
		Main.ms_bFinishApp = false;
		ms_vDisplay = Display.getDisplay(this);
		m_vMain = new Main(this);
		ms_vDisplay.setCurrent(m_vMain);
		new Thread(m_vMain, "game").start();
	}

	public Canvas getCanvas() {
		return m_vMain;
	}

	public void quitApp() {
		// finish is posted to the UI thread, so quitApp can be called from the game thread.
		ms_Activity.runOnUiThread(new Runnable() {
			public void run() {
				ms_Activity.finish();
			}
		});
	}
}
