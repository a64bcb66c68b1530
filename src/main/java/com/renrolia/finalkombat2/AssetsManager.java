/*
 * Loads sound effects once on a background thread through SndManager.loadFX, and exposes a
 * volatile progress state for other threads to poll.
 */
package com.renrolia.finalkombat2;

public class AssetsManager
{
	public static final int ST_NO_STARTED = 0;
	public static final int ST_LOADING = 1;
	public static final int ST_LOADED = 2;

	private volatile int iState;

	private Thread vThread = new Thread()
	{
		@Override
		public synchronized void run()
		{
			iState = ST_LOADING;

			SndManager.loadFX();

			iState = ST_LOADED;
		}
	};

	public AssetsManager()
	{
		iState = ST_NO_STARTED;
	}

	public void loadAssets()
	{
		// A Thread can be started only once, so a second call throws IllegalThreadStateException.
		vThread.start();
	}

	public int getState()
	{
		return iState;
	}
}
