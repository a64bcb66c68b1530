/*
 * Base class through which the app's activity is reached statically. RecordStore uses ms_Activity
 * to find its storage folder, so ms_Activity must be set before any store is opened.
 */
package javax.microedition.midlet;

import android.app.Activity;

/**
 * MIDP application base over Android: ms_Activity is the running activity that hosts it.
 */
public abstract class MIDlet {
	public static Activity ms_Activity;

	protected abstract void startApp();

	/** The MIDlet's JAD/manifest attribute; an Android build carries none. */
	public String getAppProperty(String _zKey) {
		return null;
	}
}
