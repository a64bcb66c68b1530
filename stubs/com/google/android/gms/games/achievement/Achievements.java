/*
 * Stand-in for the Play Games achievements API, reached through Games.Achievements; the
 * implementation (and the kept state) is in Games.
 */
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Only three calls are declared; the real API also has increment, reveal, load and the Immediate
 * variants.
 */
public interface Achievements
{
	void unlock(GoogleApiClient _vClient, String _zId);

	void setSteps(GoogleApiClient _vClient, String _zId, int _iSteps);

	Intent getAchievementsIntent(GoogleApiClient _vClient);
}
