/*
 * Provides the MIDP Display as a single shared instance. setCurrent installs a canvas's Android
 * view as the activity's content on the UI thread, and vibrate drives the system vibrator.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.MIDlet;

/**
 * MIDP display: shows the current canvas as the activity's content and drives the vibrator.
 */
public class Display {
	private static Display ms_vDisplay;

	private Display() {
	}

	public static Display getDisplay(MIDlet _vMidlet) {
		// The MIDlet argument is ignored, so every caller gets the same Display.
		if (ms_vDisplay == null) {
			ms_vDisplay = new Display();
		}
		return ms_vDisplay;
	}

	public void setCurrent(final Canvas _vCanvas) {
		// Content views can only be changed on the UI thread, while setCurrent is called from
		// startApp.
		MIDlet.ms_Activity.runOnUiThread(new Runnable() {
			public void run() {
				MIDlet.ms_Activity.setContentView(_vCanvas.getView());
				// Gives the view focus so that hardware keys reach its onKeyDown and onKeyUp.
				_vCanvas.getView().requestFocus();
			}
		});
	}

	/** Vibrates for the given milliseconds (0 stops); false when the device has no vibrator. */
	public boolean vibrate(int _iDuration) {
		Vibrator vVibrator = (Vibrator) MIDlet.ms_Activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vVibrator == null || !vVibrator.hasVibrator()) {
			return false;
		}
		if (_iDuration > 0) {
			vVibrator.vibrate(_iDuration);
		} else {
			vVibrator.cancel();
		}
		return true;
	}
}
