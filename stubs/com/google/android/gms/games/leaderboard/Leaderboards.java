/*
 * Stand-in for the Play Games leaderboards API, reached through Games.Leaderboards; the
 * implementation (and the kept best scores) is in Games.
 */
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * These result interfaces lack the real ones' Result base and getStatus, so no call can report a
 * failure.
 */
public interface Leaderboards
{
	/** Result of loadCurrentPlayerLeaderboardScore: the player's entry, null if none yet. */
	interface LoadPlayerScoreResult
	{
		LeaderboardScore getScore();
	}

	/** Result of submitScoreImmediate; the game reads nothing from it. */
	interface SubmitScoreResult
	{
	}

	Intent getLeaderboardIntent(GoogleApiClient _vClient, String _zLeaderboardId);

	PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient _vClient,
			String _zLeaderboardId, int _iSpan, int _iCollection);

	PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient _vClient, String _zLeaderboardId, long _lScore);
}
