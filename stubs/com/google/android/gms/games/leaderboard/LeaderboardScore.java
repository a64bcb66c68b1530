/*
 * Stand-in for a Play Games leaderboard entry: the player's score as a number and as the strings
 * the score screen draws.
 */
package com.google.android.gms.games.leaderboard;

/**
 * The real entry also has getRank, getScoreTag and getTimestampMillis.
 */
public interface LeaderboardScore
{
	long getRawScore();

	String getDisplayRank();

	String getDisplayScore();

	String getScoreHolderDisplayName();
}
