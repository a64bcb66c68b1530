/*
 * Tracks the game's eleven Google Play Games achievements. Each one is an index into a state table
 * and into a string resource whose text is passed to Play Games as the achievement ID. unlock and
 * setSteps report one achievement at a time while the client is connected. checkBombAchievements
 * works out bomb-count and map-level achievements from Game counters. checkUnsentAchievements runs
 * that check and then retries pending boss and survivor entries. Each entry goes from locked to
 * unsent to sent, and the check methods never report a sent entry again.
 */
package com.renrolia.finalkombat2;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.resources.SavedData;

import javax.microedition.ActivityMain;

public class AchievementsManager
{
	/**
	 * These IDs index both achievementToSave and STRING_VALUES, so they must stay 0 to 10 in this
	 * order.
	 */
	public static final int ACHIEVEMENT_GET_5_BOMBS = 0;
	public static final int ACHIEVEMENT_GET_10_BOMBS = 1;
	public static final int ACHIEVEMENT_GET_20_BOMBS = 2;
	public static final int ACHIEVEMENT_GET_36_BOMBS = 3;
	public static final int ACHIEVEMENT_DEFEAT_BOSS_1 = 4;
	public static final int ACHIEVEMENT_DEFEAT_BOSS_2 = 5;
	public static final int ACHIEVEMENT_DEFEAT_BOSS_3 = 6;
	public static final int ACHIEVEMENT_DEFUSE_BOMBS_1 = 7;
	public static final int ACHIEVEMENT_DEFUSE_BOMBS_2 = 8;
	public static final int ACHIEVEMENT_DEFUSE_BOMBS_3 = 9;
	public static final int ACHIEVEMENT_COMPLETE_SURVIVOR = 10;

    /**
     * Per-entry states: LOCKED is never reported, UNSENT was requested but not yet delivered, and
     * SENT was delivered.
     */
    private static final int STATE_LOCKED =0;
    private static final int STATE_UNSENT =1;
    private static final int STATE_SENT =2;

    /**
     * One state byte per ID, sized to the eleven IDs; Java zero-fills it, so every entry starts as
     * STATE_LOCKED.
     */
    public static byte[] achievementToSave = new byte[11];

    /**
     * Resource IDs in the same order as the ACHIEVEMENT constants; the resolved text is the ID
     * handed to Games.Achievements.
     */
    private static final int [] STRING_VALUES =
    {
            R.string.achievements_get_5_bombs,
            R.string.achievements_get_10_bombs,
            R.string.achievements_get_20_bombs,
            R.string.achievements_get_36_bombs,
            R.string.achievements_defeat_boss_1,
            R.string.achievements_defeat_boss_2,
            R.string.achievements_defeat_boss_3,
            R.string.achievements_defuse_bombs_line1,
            R.string.achievements_defuse_bombs_line2,
            R.string.achievements_defuse_bombs_line3,
            R.string.achievements_complete_survivor
    };

    /**
     * Reports one achievement as unlocked. Offline, or if the call throws, a locked entry is left
     * as UNSENT so checkUnsentAchievements can retry it. An entry that is already SENT keeps that
     * state. An ID outside 0 to 10 throws from the state check after the try, because that check
     * is not guarded.
     */
    public static void unlock(int _iAchievementID)
    {
        try
        {
            if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
            {
                String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[_iAchievementID]);

                Log.i("Send Achievement", zStringValue);

                Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue);
                // Set only when the unlock call returned without throwing.
                achievementToSave[_iAchievementID] = STATE_SENT;
            }
        }
        catch (Exception e)
        {
            Log.e("Send Achievement","Exception",e);
        }

        // Not sent yet: keep it pending for checkUnsentAchievements
        if(achievementToSave[_iAchievementID] == STATE_LOCKED)
        {
            achievementToSave[_iAchievementID] = STATE_UNSENT;
            Log.i("Achievements","STATE_UNSENT");
        }
    }

    /**
     * Sends _iValue as the step count for an incremental achievement, with the same offline
     * fallback as unlock.
     */
    public static void setSteps(int _iAchievementID, int _iValue)
    {
        try
        {
            if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
            {
                String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[_iAchievementID]);

                Log.i("Send Achievement", zStringValue);

                Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue, _iValue);

                // Any step count, even partial progress, marks the entry SENT, so
                // checkBombAchievements will skip it from then on.
                achievementToSave[_iAchievementID] = STATE_SENT;
            }
        }
        catch (Exception e)
        {
            Log.e("Send Achievement","Exception",e);
        }


        if(achievementToSave[_iAchievementID] == STATE_LOCKED)
        {
            achievementToSave[_iAchievementID] = STATE_UNSENT;
        }
    }

	/**
	 * Reports the four bomb-count achievements (thresholds 5, 10, 20, 36 on
	 * Game.total_bombs_deactivated) and the three map-level ones. It only looks at entries not yet
	 * SENT. An entry is reported when its condition holds or it is already UNSENT. Example: a
	 * total of 12 while connected sends the 5 and 10 entries with 12 steps each, and leaves 20 and
	 * 36 untouched unless they were UNSENT.
	 */
	public static void checkBombAchievements()
	{
        try
        {
            int iStringID;

            iStringID = ACHIEVEMENT_GET_5_BOMBS;

            if (achievementToSave[iStringID] != STATE_SENT )
            {
                // An UNSENT entry is resent even when the current count is below its threshold.
                if(Game.total_bombs_deactivated>=5 || achievementToSave[iStringID] == STATE_UNSENT )
                {
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);

                        Log.i("Send Achievement", zStringValue);

                        // Sends the full current total as steps, not the threshold value.
                        Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue, Game.total_bombs_deactivated);
                        achievementToSave[iStringID] = STATE_SENT;
                    }
                    else
                    {
                        // Offline, the entry is marked for the next call to retry;
                        // checkUnsentAchievements does that by calling this method.
                        achievementToSave[iStringID] = STATE_UNSENT;
                    }

                }
            }

            iStringID = ACHIEVEMENT_GET_10_BOMBS;

            if (achievementToSave[iStringID] != STATE_SENT )
            {
                if(Game.total_bombs_deactivated>=10 || achievementToSave[iStringID] == STATE_UNSENT )
                {
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);

                        Log.i("Send Achievement", zStringValue);

                        Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue, Game.total_bombs_deactivated);
                        achievementToSave[iStringID] = STATE_SENT;
                    }
                    else
                    {
                        achievementToSave[iStringID] = STATE_UNSENT;
                    }
                }
            }

            iStringID = ACHIEVEMENT_GET_20_BOMBS;

            if (achievementToSave[iStringID] != STATE_SENT )
            {
                if(Game.total_bombs_deactivated>=20 || achievementToSave[iStringID] == STATE_UNSENT )
                {
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);

                        Log.i("Send Achievement", zStringValue);

                        Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue, Game.total_bombs_deactivated);
                        achievementToSave[iStringID] = STATE_SENT;
                    }
                    else
                    {
                        achievementToSave[iStringID] = STATE_UNSENT;
                    }
                }
            }

            // Same pattern as the entries above, with a threshold of 36.
            iStringID = ACHIEVEMENT_GET_36_BOMBS;

            if (achievementToSave[iStringID] != STATE_SENT )
            {
                if(Game.total_bombs_deactivated>=36 || achievementToSave[iStringID] == STATE_UNSENT )
                {
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);

                        Log.i("Send Achievement", zStringValue);

                        Games.Achievements.setSteps(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue, Game.total_bombs_deactivated);
                        achievementToSave[iStringID] = STATE_SENT;
                    }
                    else
                    {
                        achievementToSave[iStringID] = STATE_UNSENT;
                    }
                }
            }

            // Map-level achievements: each one needs all three maps of its group to report level 4
            // from SavedData.getBombsLevel.
            iStringID = ACHIEVEMENT_DEFUSE_BOMBS_1;

            if (achievementToSave[iStringID] != STATE_SENT )
            {
                // && binds tighter than ||, so this reads as (all three maps at level 4) or
                // already UNSENT.
                if(SavedData.getBombsLevel(Game.map11_bombs_deactivated) == 4
                        && SavedData.getBombsLevel(Game.map12_bombs_deactivated) == 4
                        && SavedData.getBombsLevel(Game.map13_bombs_deactivated) == 4
                        || achievementToSave[iStringID] == STATE_UNSENT )
                {
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);

                        Log.i("Send Achievement", zStringValue);

                        // These entries are unlocked outright rather than given steps.
                        Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue);
                        achievementToSave[iStringID] = STATE_SENT;
                    }
                    else
                    {
                        achievementToSave[iStringID] = STATE_UNSENT;
                    }
                }
            }

            iStringID = ACHIEVEMENT_DEFUSE_BOMBS_2;

            if (achievementToSave[iStringID] != STATE_SENT )
            {
                if(SavedData.getBombsLevel(Game.map21_bombs_deactivated) == 4
                        && SavedData.getBombsLevel(Game.map22_bombs_deactivated) == 4
                        && SavedData.getBombsLevel(Game.map23_bombs_deactivated) == 4
                        || achievementToSave[iStringID] == STATE_UNSENT )
                {
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);

                        Log.i("Send Achievement", zStringValue);

                        Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue);
                        achievementToSave[iStringID] = STATE_SENT;
                    }
                    else
                    {
                        achievementToSave[iStringID] = STATE_UNSENT;
                    }
                }
            }

            iStringID = ACHIEVEMENT_DEFUSE_BOMBS_3;

            if (achievementToSave[iStringID] != STATE_SENT )
            {
                if(SavedData.getBombsLevel(Game.map31_bombs_deactivated) == 4
                        && SavedData.getBombsLevel(Game.map32_bombs_deactivated) == 4
                        && SavedData.getBombsLevel(Game.map33_bombs_deactivated) == 4
                        || achievementToSave[iStringID] == STATE_UNSENT )
                {
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);

                        Log.i("Send Achievement", zStringValue);

                        Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue);
                        achievementToSave[iStringID] = STATE_SENT;
                    }
                    else
                    {
                        achievementToSave[iStringID] = STATE_UNSENT;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // One try covers every check, so an exception skips all later entries in this call;
            // entries handled before it keep their new state.
            Log.e("Send Achievement","Exception",e);
        }
	}

	/**
	 * Retries pending reports, e.g. after the client connects. Bomb and map entries are retried
	 * through checkBombAchievements. The boss and survivor entries are sent here only when already
	 * UNSENT, since nothing here can derive them.
	 */
	public static void checkUnsentAchievements()
    {
        checkBombAchievements();

        try
        {
            // Covers IDs 4, 5 and 6, the three boss achievements.
            for(int iI=ACHIEVEMENT_DEFEAT_BOSS_1 ; iI<ACHIEVEMENT_DEFEAT_BOSS_1+3 ; iI++ )
            {
                if( achievementToSave[iI] == STATE_UNSENT )
                {
                    // Offline, the entry stays UNSENT for a later call.
                    if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iI]);
                        Log.i("Send Achievement", zStringValue);

                        Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue);

                        achievementToSave[iI] = STATE_SENT;
                    }
                }
            }

            int iStringID;

            // The survivor achievement is handled the same way as the boss ones.
            iStringID = ACHIEVEMENT_COMPLETE_SURVIVOR;

            if( achievementToSave[iStringID] == STATE_UNSENT )
            {
                if (ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                {
                    String zStringValue = ActivityMain.ms_vMain.getString(STRING_VALUES[iStringID]);
                    Log.i("Send Achievement", zStringValue);

                    Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, zStringValue);

                    achievementToSave[iStringID] = STATE_SENT;
                }
            }
        }
        catch (Exception e)
        {
            Log.e("Send Achievement","Exception",e);
        }
    }
}
