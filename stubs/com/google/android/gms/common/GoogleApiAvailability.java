/*
 * Stand-in for Google Play services' availability check. The stand-in services are always
 * present, so every check answers ConnectionResult.SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability
{
	private static final GoogleApiAvailability ms_vInstance = new GoogleApiAvailability();

	public static GoogleApiAvailability getInstance()
	{
		return ms_vInstance;
	}

	public int isGooglePlayServicesAvailable(Context _vContext)
	{
		// The context is ignored; the real check inspects the installed Play services.
		return ConnectionResult.SUCCESS;
	}
}
