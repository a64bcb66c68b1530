/*
 * Stand-in for Google Play services' PendingResult. The stand-in services answer at once, so it
 * already holds its result and hands it to the callback as soon as one is set (on the caller's
 * thread). A result nobody asks for is simply dropped.
 */
package com.google.android.gms.common.api;

public class PendingResult<R>
{
	private final R m_vResult;

	public PendingResult(R _vResult)
	{
		m_vResult = _vResult;
	}

	public void setResultCallback(ResultCallback<? super R> _vCallback)
	{
		// The callback runs inline here; the real class delivers it on the main thread.
		_vCallback.onResult(m_vResult);
	}
}
