/*
 * Stand-in for the Google Play services client (Play Games sign-in). connect() signs in one local
 * player at once and logs it; isConnected() tells whether that has happened. The Games stand-in
 * refuses calls made through a client that is not connected, like the real service.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.util.Log;

public class GoogleApiClient
{
	/** Name of the one local player; the leaderboard stand-in shows it as the score holder. */
	public static final String PLAYER_NAME = "Local Player";

	private boolean m_bConnected;

	public GoogleApiClient(Context _vContext)
	{
	}

	public void connect()
	{
		// This connects at once, while the real connect() is asynchronous and reports through
		// connection callbacks.
		m_bConnected = true;
		Log.i("GoogleApiClient", "connect(): signed in " + PLAYER_NAME);
	}

	public boolean isConnected()
	{
		return m_bConnected;
	}
}
