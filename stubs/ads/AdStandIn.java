/*
 * Stand-in for the ad network (none is named in the game's code). Showing an ad only writes it to
 * the log (tag "Ads") and counts it per kind; a rewarded video counts as watched to the end, so its
 * reward runs at once. Tests read the counts through the static getters.
 */
package ads;

import android.util.Log;

public final class AdStandIn
{
	private static final String TAG = "Ads";

	private static int ms_iInterstitials;
	private static int ms_iSkipableVideos;
	private static int ms_iRewardedVideos;

	private AdStandIn()
	{
	}

	public static synchronized void showInterstitial()
	{
		ms_iInterstitials++;
		Log.i(TAG, "interstitial shown (" + ms_iInterstitials + ")");
	}

	public static synchronized void showSkipableVideo()
	{
		ms_iSkipableVideos++;
		Log.i(TAG, "skipable video shown (" + ms_iSkipableVideos + ")");
	}

	/** The video is watched to the end: _vOnRewarded (if any) runs before this returns. */
	public static void showRewardedVideo(Runnable _vOnRewarded)
	{
		synchronized (AdStandIn.class)
		{
			ms_iRewardedVideos++;
			Log.i(TAG, "rewarded video shown and watched to the end (" + ms_iRewardedVideos + ")"
					+ (_vOnRewarded == null ? ", no reward handler" : ", granting reward"));
		}
		if (_vOnRewarded != null)
		{
			_vOnRewarded.run();
		}
	}

	// ---- test accessors ----

	public static synchronized int getInterstitialCount()
	{
		return ms_iInterstitials;
	}

	public static synchronized int getSkipableVideoCount()
	{
		return ms_iSkipableVideos;
	}

	public static synchronized int getRewardedVideoCount()
	{
		return ms_iRewardedVideos;
	}

	public static synchronized void clearForTest()
	{
		ms_iInterstitials = 0;
		ms_iSkipableVideos = 0;
		ms_iRewardedVideos = 0;
	}
}
