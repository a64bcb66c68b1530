/*
 * Stand-in for Google Play Games (achievements and leaderboards) of the one local player signed
 * in by the GoogleApiClient stand-in. It keeps each achievement's state (unlocked / steps) and
 * each leaderboard's best score in memory, writes every change to the log (tag "Games") and
 * answers at once through PendingResult. Calls through a client that is not connected throw
 * IllegalStateException, as the real service does. The static getters let tests read the kept
 * state back.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.games.leaderboard.LeaderboardScore;

import java.util.HashMap;
import java.util.HashSet;

public final class Games
{
	private static final String TAG = "Games";

	/** Action of the Intent that opens the achievements screen. */
	public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	/** Action of the Intent that opens a leaderboard screen; its id is in EXTRA_LEADERBOARD_ID. */
	public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	/** getBestScore's answer for a leaderboard that has no score yet. */
	public static final long NO_SCORE = -1;

	private static final HashSet<String> ms_vUnlocked = new HashSet<String>();
	private static final HashMap<String, Integer> ms_vSteps = new HashMap<String, Integer>();
	private static final HashMap<String, Long> ms_vBestScores = new HashMap<String, Long>();

	public static final com.google.android.gms.games.achievement.Achievements Achievements = new AchievementsStandIn();
	public static final com.google.android.gms.games.leaderboard.Leaderboards Leaderboards = new LeaderboardsStandIn();

	private Games()
	{
	}

	// ---- test accessors ----

	public static synchronized boolean isAchievementUnlocked(String _zId)
	{
		return ms_vUnlocked.contains(_zId);
	}

	/** Steps set on an incremental achievement, 0 if none were set. */
	public static synchronized int getAchievementSteps(String _zId)
	{
		Integer vSteps = ms_vSteps.get(_zId);
		return vSteps != null ? vSteps : 0;
	}

	/** The player's best score on a leaderboard, NO_SCORE before the first submit. */
	public static synchronized long getBestScore(String _zLeaderboardId)
	{
		Long vScore = ms_vBestScores.get(_zLeaderboardId);
		return vScore != null ? vScore : NO_SCORE;
	}

	/** Forgets every achievement and score. */
	public static synchronized void clearForTest()
	{
		ms_vUnlocked.clear();
		ms_vSteps.clear();
		ms_vBestScores.clear();
	}

	// ---- the stand-in services ----

	private static void checkConnected(GoogleApiClient _vClient)
	{
		if (!_vClient.isConnected())
		{
			throw new IllegalStateException("GoogleApiClient is not connected yet.");
		}
	}

	private static class AchievementsStandIn implements com.google.android.gms.games.achievement.Achievements
	{
		public void unlock(GoogleApiClient _vClient, String _zId)
		{
			checkConnected(_vClient);
			synchronized (Games.class)
			{
				// Any id is stored as unlocked; the real service rejects ids that are not defined
				// for the game.
				ms_vUnlocked.add(_zId);
			}
			Log.i(TAG, "achievement " + _zId + ": unlocked");
		}

		/** Like the real service, the steps only go up: a lower count leaves them as they are. */
		public void setSteps(GoogleApiClient _vClient, String _zId, int _iSteps)
		{
			checkConnected(_vClient);
			int iSteps;
			synchronized (Games.class)
			{
				iSteps = Math.max(getAchievementSteps(_zId), _iSteps);
				ms_vSteps.put(_zId, iSteps);
			}
			Log.i(TAG, "achievement " + _zId + ": steps " + iSteps + " (set " + _iSteps + ")");
		}

		public Intent getAchievementsIntent(GoogleApiClient _vClient)
		{
			checkConnected(_vClient);
			return new Intent(ACTION_SHOW_ACHIEVEMENTS);
		}
	}

	private static class LeaderboardsStandIn implements com.google.android.gms.games.leaderboard.Leaderboards
	{
		public Intent getLeaderboardIntent(GoogleApiClient _vClient, String _zLeaderboardId)
		{
			checkConnected(_vClient);
			return new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, _zLeaderboardId);
		}

		/** There is one player, so the span and collection do not change the answer. */
		public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient _vClient,
				String _zLeaderboardId, int _iSpan, int _iCollection)
		{
			checkConnected(_vClient);
			// Span and collection are ignored, whereas the real service answers per time span, so
			// a daily best there can differ from the all-time best.
			long lScore = getBestScore(_zLeaderboardId);
			Log.i(TAG, "leaderboard " + _zLeaderboardId + ": load player score -> " + (lScore == NO_SCORE ? "none" : "" + lScore));
			final LeaderboardScore vScore = lScore == NO_SCORE ? null : new ScoreStandIn(lScore);
			return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult()
			{
				public LeaderboardScore getScore()
				{
					return vScore;
				}
			});
		}

		/** Keeps the higher of the submitted and the best score. */
		public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient _vClient, String _zLeaderboardId, long _lScore)
		{
			checkConnected(_vClient);
			long lBest;
			synchronized (Games.class)
			{
				lBest = Math.max(getBestScore(_zLeaderboardId), _lScore);
				ms_vBestScores.put(_zLeaderboardId, lBest);
			}
			Log.i(TAG, "leaderboard " + _zLeaderboardId + ": submitted " + _lScore + ", best " + lBest);
			// The result carries nothing here; the real SubmitScoreResult also holds a status and
			// the score submission data.
			return new PendingResult<SubmitScoreResult>(new SubmitScoreResult()
			{
			});
		}
	}

	/** The local player's entry; being the only player, it is always rank 1. */
	private static class ScoreStandIn implements LeaderboardScore
	{
		private final long m_lScore;

		ScoreStandIn(long _lScore)
		{
			m_lScore = _lScore;
		}

		public long getRawScore()
		{
			return m_lScore;
		}

		public String getDisplayRank()
		{
			// Always "1", whereas the real entry gives the player's formatted rank among all
			// players.
			return "1";
		}

		public String getDisplayScore()
		{
			// A plain number here; the real display score is formatted by the leaderboard's score
			// format, for example as a time or with digit grouping.
			return String.valueOf(m_lScore);
		}

		public String getScoreHolderDisplayName()
		{
			return GoogleApiClient.PLAYER_NAME;
		}
	}
}
