/*
 * Stand-in for the Flurry analytics agent. Each event and its parameters are written to the log
 * (tag "FlurryAgent") instead of being sent; timed events stay open until endTimedEvent ends them,
 * and ending an event that is not open is logged as such. Tests read the logged events and the
 * open timed events back through the static getters.
 */
package com.flurry.android;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class FlurryAgent
{
	private static final String TAG = "FlurryAgent";

	private static final ArrayList<String> ms_vEvents = new ArrayList<String>();
	private static final ArrayList<Map<String, String>> ms_vEventParams = new ArrayList<Map<String, String>>();
	/** Open timed events with the time they were started. */
	private static final HashMap<String, Long> ms_vTimedEvents = new HashMap<String, Long>();

	private FlurryAgent()
	{
	}

	public static void logEvent(String _zEvent, Map<String, String> _vParams)
	{
		logEvent(_zEvent, _vParams, false);
	}

	/**
	 * Nothing caps the parameters here; the real agent keeps at most 10 parameters per event.
	 */
	public static synchronized void logEvent(String _zEvent, Map<String, String> _vParams, boolean _bTimed)
	{
		ms_vEvents.add(_zEvent);
		ms_vEventParams.add(_vParams == null ? null : new HashMap<String, String>(_vParams));
		if (_bTimed)
		{
			ms_vTimedEvents.put(_zEvent, System.currentTimeMillis());
		}
		Log.i(TAG, "event \"" + _zEvent + "\" " + _vParams + (_bTimed ? " (timed, started)" : ""));
	}

	public static synchronized void endTimedEvent(String _zEvent, Map<String, String> _vParams)
	{
		Long vStart = ms_vTimedEvents.remove(_zEvent);
		if (vStart == null)
		{
			Log.i(TAG, "endTimedEvent \"" + _zEvent + "\" " + _vParams + ": no such timed event is open (open: " + ms_vTimedEvents.keySet() + ")");
		}
		else
		{
			Log.i(TAG, "timed event \"" + _zEvent + "\" " + _vParams + " ended after " + (System.currentTimeMillis() - vStart) + " ms");
		}
	}

	// ---- test accessors ----

	/** Names of the logged events (timed ones included), oldest first. */
	public static synchronized List<String> getLoggedEvents()
	{
		return new ArrayList<String>(ms_vEvents);
	}

	/** Parameters of each logged event, in the order of getLoggedEvents (null where none were given). */
	public static synchronized List<Map<String, String>> getLoggedEventParameters()
	{
		return new ArrayList<Map<String, String>>(ms_vEventParams);
	}

	/** Names of the timed events started and not yet ended. */
	public static synchronized Set<String> getOpenTimedEvents()
	{
		return new TreeSet<String>(ms_vTimedEvents.keySet());
	}

	public static synchronized void clearForTest()
	{
		ms_vEvents.clear();
		ms_vEventParams.clear();
		ms_vTimedEvents.clear();
	}
}
