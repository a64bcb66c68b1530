/*
 * Plays background music through a single MediaPlayer and short effects through a SoundPool, all
 * held as static state shared across the app. InitSndManager must supply the Context before loadFX
 * or PlayMusic, and loadFX must run before PlayFX can produce sound. Music requests made while
 * enginePaused is set are queued in resumeMusic and resumeMusicLoop, and UnpauseMusic replays
 * them. The volume setters switch isMusic and isFX, which gate playback, and FlushSndManager
 * releases both players. Many steps swallow exceptions, so a failure shows up only as a zero
 * stream ID or as MUSIC_NOSOUND in ms_iCurrentMusicClip.
 */
package com.renrolia.finalkombat2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.Vector;

public class SndManager
{
    /**
     * Music IDs index MUSIC_FILE, so these values must stay in the same order as that array; -1
     * also marks "nothing playing" and "nothing queued".
     */
    public static final byte MUSIC_NOSOUND = -1;
    public static final byte MUSIC_INTRO = 0;
    public static final byte MUSIC_MENU = 1;
    public static final byte MUSIC_GAMEPLAY = 2;
    public static final byte MUSIC_FINPARTIDA = 3;
    public static final byte MUSIC_MUERTE = 4;
    public static final byte MUSIC_BOSS = 5;
    public static final byte MUSIC_ENDING_OLD = 6;

    /**
     * Effect IDs follow FX_FILE's order; PlayFX turns an ID into a pool sound ID by adding one.
     */
    public static final byte FX_NOSOUND = -1;
    public static final byte FX_MENU_SELECT = 0;
    public static final byte FX_MENU_BACK = 1;
    public static final byte FX_MENU_CHANGE_CHAR = 2;

    public static final byte FX_GAME_DISPARO_SPIDER = 3;
    public static final byte FX_GAME_DESARMAR_BOMBA = 4;
    public static final byte FX_GAME_DISPARO = 5;
    public static final byte FX_GAME_HELICOPTERO = 6;
    public static final byte FX_GAME_EXPLOSION = 7;
    public static final byte FX_GAME_GOLPE_MARTILLO = 8;
    public static final byte FX_GAME_MOTO_RALENTI = 9;
    public static final byte FX_GAME_MOTO_DERRAPE = 10;
    public static final byte FX_GAME_MUERTE_ENEMIGO_PUNK = 11;
    public static final byte FX_GAME_MUERTE_CHEMAX = 12;
    public static final byte FX_GAME_MUERTE_ELETRO_LUIX = 13;
    public static final byte FX_GAME_MUERTE_ENEMIGO_ROBOT = 14;
    public static final byte FX_GAME_PATRULLA_SPIDER = 15;
    public static final byte FX_GAME_PUNCH = 16;
    public static final byte FX_GAME_RECUPERAR_VIDA = 17;
    public static final byte FX_GAME_ROMPER_CAJA = 18;
    public static final byte FX_GAME_SIERRA = 19;
    public static final byte FX_GAME_LASER_BUCLE = 20;
    public static final byte FX_GAME_SALTO_ATAQUE = 21;
    public static final byte FX_GAME_LASER = 22;
    public static final byte FX_GAME_MAGIC = 23;
    public static final byte FX_GAME_GUARD = 24;
    public static final byte FX_GAME_CHUTE_RSC = 25;
    public static final byte FX_GAME_GOLPE_MARTILLO_LOW = 26;
    public static final byte FX_GAME_WALK = 27;
    public static final byte FX_GAME_SUPER_PATADA = 28;
    public static final byte FX_GAME_RECHARGE = 29;
    public static final byte FX_GAME_PUNCH_METAL = 30;
    public static final byte FX_GAME_ALERT = 31;

    public static int ms_iSoundVolumeIndex = 0;
    public static final boolean SOUND_SUPPORTED = true;

    /**
     * Holds at most one player at a time; StopMusic releases and nulls it, and PlayMusic creates a
     * fresh one for each new clip.
     */
    private static MediaPlayer ms_vMusicPlayer = null;
    /**
     * While set, PlayMusic only records its request instead of starting playback.
     */
    public static boolean enginePaused = false;
    public static int resumeMusic = -1;
    public static boolean resumeMusicLoop = false;

    public static int ms_iCurrentMusicClip = -1;

    private static Context ms_vContext;
    private static SoundPool ms_vFXPool = null;

    public static int ms_iCurrentFXClip = -1;

    /**
     * loadFX loads these in array order, which is what lets PlayFX compute the pool sound ID as
     * index plus one; inserting or reordering entries shifts the sound behind every FX_ constant
     * after that point.
     */
    private static final int[] FX_FILE =
        {
            R.raw.fx_menu_select,
            R.raw.fx_menu_back,
            R.raw.fx_menu_change_char,
            R.raw.fx_game_disparo_spider,
            R.raw.fx_game_desarmar_bomba,
            R.raw.fx_game_disparo,
            R.raw.fx_game_helicoptero,
            R.raw.fx_game_explosion,
            R.raw.fx_game_golpe_martillo,
            R.raw.fx_game_moto_ralenti,
            R.raw.fx_game_motor_derrape,
            R.raw.fx_game_muerte_enemigo_punk,
            R.raw.fx_game_muerte_chemax,
            R.raw.fx_game_muerte_electro_luix,
            R.raw.fx_game_muerte_enemigo_robot,
            R.raw.fx_game_patrulla_spider,
            R.raw.fx_game_punch,
            R.raw.fx_game_recuperar_vida,
            R.raw.fx_game_romper_caja,
            R.raw.fx_game_sierra,
            R.raw.fx_game_laser_bucle,
            R.raw.fx_game_salto_ataque,
            R.raw.fx_game_laser,
            R.raw.fx_game_magic,
            R.raw.fx_game_cubrido,
            R.raw.fx_game_imp,
            R.raw.fx_game_golpe_martillo_low,
            R.raw.fx_game_walk,
            R.raw.fx_game_super_patada,
            R.raw.fx_game_recharge,
            R.raw.fx_game_punch_metal,
            R.raw.fx_game_alert,
        };

    /**
     * Stream IDs of looping effects started by the four-argument PlayFX, so PauseFX, ResumeFX and
     * StopFX() can reach them.
     */
    private static Vector<Integer> ms_vFXID = new Vector<Integer>();
    /**
     * Also sets the SoundPool's limit on simultaneous streams; the byte cast keeps the value right
     * only while FX_FILE holds at most 127 entries.
     */
    public static final int NUM_FXS = (byte) FX_FILE.length;

    private static final int[] MUSIC_FILE =
        {
            R.raw.music_intro,
            R.raw.music_menu,
            R.raw.music_gameplay,
            R.raw.music_end,
            R.raw.music_loss,
            R.raw.music_boss,
            R.raw.music_ending_old,
        };

    /**
     * Counts load requests issued, not sounds finished decoding, since SoundPool loads
     * asynchronously; a throw stops the count at the failing entry.
     */
    public static int iNumberFXLoaded = 0;

    private static float fVoumeMusic;
    private static float fVoumeFX;

    public static boolean isMusic;
    public static boolean isFX;

    public static float getVolumeMusic()
    {
        return fVoumeMusic;
    }

    public static float getVolumeFX()
    {
        return fVoumeFX;
    }

    public static void setVolumeMusic(float _fVolume, int _iClip)
    {
        // While paused, only the stored volume at the end changes; isMusic and the player are left
        // as they are.
        if (!enginePaused)
        {
            // Snaps the edges: 0.03 becomes 0, turning music off and releasing the player, while
            // 0.97 becomes 1.
            if (_fVolume < 0.05)
            {
                _fVolume = 0;
                isMusic = false;
                StopMusic(false);
            }
            else
            {
                if (_fVolume > 0.95)
                    _fVolume = 1;

                if (ms_vMusicPlayer != null)
                    ms_vMusicPlayer.setVolume(_fVolume, _fVolume);

                // Switching music back on restarts a clip only when the caller names one; with
                // _iClip of -1 nothing plays until the next PlayMusic.
                if (!isMusic)
                {
                    isMusic = true;
                    if (_iClip > -1)
                        PlayMusic(_iClip, true, 0);
                }
            }
        }
        // This stored value is what PlayMusic applies to each newly created player.
        fVoumeMusic = _fVolume;
    }

    public static void setVolumeFX(float _fVolume)
    {
        // Same thresholds as music, but going silent only sets isFX false; effects already playing
        // keep running.
        if (_fVolume < 0.05f)
        {
            _fVolume = 0;
            isFX = false;
        }
        else
        {
            isFX = true;
            if (_fVolume > 0.95f)
                _fVolume = 1;
        }
        fVoumeFX = _fVolume;
    }

    public static void InitSndManager(Context _vContext)
    {
        ms_vContext = _vContext;
    }

    public static void loadFX()
    {

        try
        {
            // Allows up to NUM_FXS streams at once, on the music stream; the last argument is the
            // sample-rate converter quality.
            ms_vFXPool = new SoundPool(NUM_FXS, AudioManager.STREAM_MUSIC, 0);

            for (int i = 0; i < FX_FILE.length; i++)
            {
                // The returned sound IDs are not kept; PlayFX derives them from the index instead.
                ms_vFXPool.load(ms_vContext, FX_FILE[i], 1);
                iNumberFXLoaded++;
            }
        }
        catch (Exception e)
        {
        }

    }

    public static void PlayMusic(int _iMusicID, boolean _bLoop, int _iDelay)
    {
        if (enginePaused == true)
        {
            resumeMusic = _iMusicID;
            resumeMusicLoop = _bLoop;
        }
        else
        {
            // With music switched off, the request is dropped, not queued.
            if (!isMusic)
                return;
            try
            {

                if (ms_vMusicPlayer != null)
                {
                    // Asking for the clip that is already playing returns without restarting it,
                    // so repeated requests leave it running; a finished or different clip is
                    // stopped and replaced.
                    if (ms_iCurrentMusicClip != _iMusicID || ms_vMusicPlayer.isPlaying() == false)
                        StopMusic(false);
                    else
                        return;
                }
                // An out-of-range ID throws here after the old player has already been released,
                // leaving no music and, through the catch, MUSIC_NOSOUND as the current clip.
                ms_vMusicPlayer = MediaPlayer.create(ms_vContext, MUSIC_FILE[_iMusicID]);

                ms_vMusicPlayer.setLooping(_bLoop);
                ms_vMusicPlayer.setVolume(fVoumeMusic, fVoumeMusic);
                ms_vMusicPlayer.start();

                ms_iCurrentMusicClip = _iMusicID;
            }
            catch (Exception e)
            {
                ms_iCurrentMusicClip = MUSIC_NOSOUND;
            }
        }


    }

    public static void UpdateMusic()
    {

    }


    public static void PauseMusic()
    {
        try
        {
            // Set before pausing so that PlayMusic calls made during the pause are queued rather
            // than started.
            enginePaused = true;
            if (ms_vMusicPlayer != null)
            {
                ms_vMusicPlayer.pause();

            }
        }
        catch (Exception e)
        {
        }
    }

    public static void UnpauseMusic()
    {

        try
        {
            enginePaused = false;
            // A queued request wins over resuming the paused player; because a paused MediaPlayer
            // reports that it is not playing, PlayMusic replaces it even when the queued clip is
            // the same one, starting it from the beginning.
            if (resumeMusic != MUSIC_NOSOUND)
            {
                PlayMusic(resumeMusic, resumeMusicLoop, 0);
                // Cleared after the call; enginePaused is already false, so PlayMusic plays
                // instead of re-queuing.
                resumeMusic = MUSIC_NOSOUND;
            }
            else
            {
                if (ms_vMusicPlayer != null)
                    ms_vMusicPlayer.start();
            }
        }
        catch (Exception e)
        {
        }

    }

    public static void StopMusic(boolean keepLastMusic)
    {
        try
        {

            // A pause-time stop with keepLastMusic false also cancels any queued request, so
            // UnpauseMusic will not start it.
            if (enginePaused && !keepLastMusic)
                resumeMusic = MUSIC_NOSOUND;

            if (ms_vMusicPlayer != null)
            {
                // The player is stopped and released. PlayMusic creates a new one for the next
                // clip.
                ms_vMusicPlayer.stop();
                ms_vMusicPlayer.release();
                ms_vMusicPlayer = null;
            }

            ms_iCurrentMusicClip = MUSIC_NOSOUND;
        }
        catch (Exception e)
        {
        }

    }

    public static int PlayFX(int _iFXID)
    {

        int iStreamID = 0;
        ms_iCurrentFXClip = _iFXID;

        if (isFX)
        {
            if (_iFXID > -1)
            {
                try
                {
                    // Priority 1, no loop, normal rate; returns 0 when effects are off, the ID is
                    // negative, or the pool throws, for example before loadFX.
                    iStreamID = ms_vFXPool.play(_iFXID + 1, fVoumeFX, fVoumeFX, 1, 0, 1.0f);
                }
                catch (Exception e)
                {
                }
            }
        }

        return iStreamID;
    }

    public static int PlayFX(int _iFXID, boolean _bLoop)
    {

        int iStreamID = 0;
        ms_iCurrentFXClip = _iFXID;
        if (isFX)
        {
            if (_iFXID > -1)
            {
                try
                {
                    // A loop of -1 repeats forever; these streams are not added to ms_vFXID, so
                    // only StopFX(int) with the returned ID, or FlushSndManager, ends them.
                    iStreamID = ms_vFXPool.play(_iFXID + 1, fVoumeFX, fVoumeFX, 1, (!_bLoop) ? 0 : -1, 1.0f);
                }
                catch (Exception e)
                {
                }
            }
        }

        return iStreamID;
    }

    public static int PlayFX(int _iFXID, float _fLeftVolume, float _fRightVolume, boolean _bLoop)
    {
        int iStreamID = 0;

        ms_iCurrentFXClip = _iFXID;
        if (isFX)
        {
            if (_iFXID > -1)
            {
                try
                {
                    // Explicit channel volumes replace fVoumeFX here, though isFX still gates
                    // playback.
                    iStreamID = ms_vFXPool.play(_iFXID + 1, _fLeftVolume, _fRightVolume, 1, (!_bLoop) ? 0 : -1, 1.0f);
                    // Only looping streams are tracked, since one-shot effects end on their own.
                    if (_bLoop)
                        ms_vFXID.add(iStreamID);
                }
                catch (Exception e)
                {
                }
            }
        }

        return iStreamID;
    }

    public static void PauseFX()
    {
        for (int i = 0; i < ms_vFXID.size(); i++)
        {
            ms_vFXPool.pause(ms_vFXID.elementAt(i));

        }
    }

    public static void ResumeFX()
    {
        for (int i = 0; i < ms_vFXID.size(); i++)
        {
            ms_vFXPool.resume(ms_vFXID.elementAt(i));

        }
    }

    public static void StopFX()
    {
        for (int i = 0; i < ms_vFXID.size(); i++)
        {
            ms_vFXPool.stop(ms_vFXID.elementAt(i));

        }
        // Emptied after stopping so later PauseFX or ResumeFX calls do not touch stale stream IDs.
        ms_vFXID.removeAllElements();

        // Clears three flags on Game together with the tracked streams.
        Game.helicopteroSound = false;
        Game.laserSound = false;
        Game.laserSound2 = false;
    }

    public static void StopFX(int _iStreamID)
    {
        // Only -1 is skipped; a 0 that PlayFX returned when nothing played is still passed to
        // stop.
        if (_iStreamID != -1)
        {
            ms_vFXPool.stop(_iStreamID);

        }
    }

    public static void FlushSndManager()
    {
        try
        {
            // Music stops first; the pool is then released and nulled, so loadFX must run again
            // before effects can play.
            StopMusic(false);
            ms_vFXPool.release();
            ms_vFXPool = null;

        }
        catch (Exception e)
        {
        }
    }


}
