/*
 * Runs the in-level gameplay state of a tile-based side-scroller. init loads the game-over art,
 * builds the cached gradient sky, lays out the touch pad, snaps the camera, marks shadowed tiles
 * and picks the music. Each frame, update advances the player, then logicMap (camera easing plus
 * the tile collision pass), then nearby enemies, traps and bosses, then looping sounds, and
 * finally drives the death and level-end screens. draw paints the sky, the tile buffers filled by
 * logicMap, the actors and the HUD, in that order. All state is static and shared with Player,
 * Main, Gfx and the enemy classes, so init must run before update or draw. Per-level bomb progress
 * lives in decimal-digit values that bufferBombs copies into a working value and saveBomb writes
 * back.
 */
package com.renrolia.finalkombat2;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.renrolia.finalkombat2.boss.Bazuka;
import com.renrolia.finalkombat2.boss.LittleBad;
import com.renrolia.finalkombat2.boss.MadTank;
import com.renrolia.finalkombat2.boss.Spider;
import com.renrolia.finalkombat2.enemigos.Basico;
import com.renrolia.finalkombat2.enemigos.Basico2;
import com.renrolia.finalkombat2.enemigos.Bomba;
import com.renrolia.finalkombat2.enemigos.Enemy;
import com.renrolia.finalkombat2.enemigos.Obstaculo;
import com.renrolia.finalkombat2.points.GamePoints;
import com.renrolia.finalkombat2.resources.SavedData;
import com.renrolia.finalkombat2.tool.Math2D;
import com.renrolia.finalkombat2.trampas.Laser;
import com.renrolia.finalkombat2.trampas.Mina;
import com.renrolia.finalkombat2.trampas.Patrulla;
import com.renrolia.finalkombat2.trampas.Sierra;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.microedition.ActivityMain;
import javax.microedition.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class Game
{

    /**
     * When true, bombs are neither updated, drawn, shown in the HUD nor counted on the level-end
     * panel, and finishing a boss level does not touch boss_list.
     */
    public static boolean isModeSurvival = false ;
    public static int iSurvivalLevel = 0;
    public static int iSurvivalWorld = 0;
    /**
     * Width of one frame of the boss icon strip, a quarter of the image width; drawBossBar shifts
     * the strip by whole multiples of it to select the current boss.
     */
    private static int iEnemyIconW;
    private static int iEnemyIconH;
    /**
     * Angle in degrees, 0 to 360, from the pad centre to the current d-pad touch; screen y grows
     * downward, so 90 points straight down and 270 straight up.
     */
    private static float anglePad;
    public static LittleBad littleBad;
    public static Spider spider;
    public static MadTank madTank;
    public static Bazuka bazuka;
    /**
     * Boss health shifted left by 8 (times 256) at boss-bar init; used as the full-width reference
     * when drawBossBar scales the bar.
     */
    private static int iTotalLive;
    /**
     * Eased displayed boss health in the same times-256 units, so the bar can close the gap in
     * steps smaller than one health point.
     */
    private static int iShowLive;
    /**
     * Left x of the boss icon-plus-frame group, chosen so that the whole group is centred on the
     * screen.
     */
    public static int iTotalComposeX;
    public static int iTotalComposeY;
    public static int iBarX;
    public static int iBarY;
    /**
     * Screen x where the red health fill starts: just right of the boss icon.
     */
    public static int iInitToDrawLive;
    private static Image vImgMarcBar;
    private static Image vImgEnemyIcon;
    /**
     * Points at whichever of the four boss objects belongs to the current boss level; the bar
     * reads only its health.
     */
    private static Enemy vClonBoss;
    /**
     * Camera x beyond which logicMap stops scrolling right: the pixel width of 80 tiles less one
     * screen width.
     */
    private static final int limitMapRight = (Define.TILE_SIZE_X * 80) - Define.SCR_WIDTH;
    /**
     * Scratch tile value shared by logicMap and getShadows; it is only meaningful within a single
     * loop step.
     */
    private static int getTile;
    public static Basico[] eBasico;
    public static Basico2[] eBasico2;
    public static Patrulla[] ePatrulla;
    public static Obstaculo[] eObstaculo;
    public static Sierra[] eSierra;
    /**
     * Milliseconds since the saw loop last restarted; sounds sets it to 1000 while no saw is
     * active, so the next saw plays on its first frame.
     */
    private static int timeSierra;
    public static Laser[] eLaser;
    public static Bomba[] eBomba;
    public static Mina[] eMina;
    public static Container[] containers;
    public static int numberBombs = 0;
    /**
     * World position of the level exit; draw converts it to screen space by subtracting the camera
     * position and draws the exit image bottom-centred there.
     */
    public static int metaX;
    public static int metaY;
    public static boolean pressTouchUp = false;
    public static boolean isInPause = false;
    private static int getXtile;
    private static int getYtile;
    /**
     * True while a screen shake runs; setQuake refuses to start a new one until quake or quake2
     * clears it.
     */
    private static boolean isQuake;
    /**
     * Alternates every shake step so that successive offsets swing in opposite directions.
     */
    private static boolean isQuakeUp;
    private static boolean isQuakeHorizontal;
    /**
     * Screen position of the pad ball. touchControlLogic clamps it to the pad rim along anglePad,
     * and update reads it to detect a ball resting at the centre.
     */
    public static int xpad, ypad;
    public static boolean pressingAction;
    /**
     * Count of shake steps done; the swing size at each step is quakeStr minus this count, so the
     * shake decays to nothing.
     */
    private static int temblorPhase;
    /**
     * Horizontal pixel offset that draw applies through g.translate while the player is alive;
     * quake writes it each frame.
     */
    private static int temblor;
    private static int quakeStr;
    /**
     * When true the level-end state runs: simulation halts, the player freezes, end music plays
     * and update waits for a fire press to save and leave.
     */
    private static boolean isInTheGetho;
    /**
     * Set for LEVEL41 to LEVEL43; in those levels the exit image sits half a tile right of metaX
     * instead of a full tile.
     */
    private static boolean isWorld4;
    /**
     * camaraXfinal and camaraYfinal are the target camera position (set by putCamara) that
     * logicMap eases toward. timeSound and timeSound2 accumulate milliseconds between restarts of
     * looping sounds.
     */
    private static int camaraXfinal, camaraYfinal, timeSound, timeSound2;
    private static int speedCamX, speedCamY;
    /**
     * scrollX and scrollY hold the pixel offset inside the current tile, and nextTileScroll the
     * tileMapMatrix index one row above and one column left of the top-left visible tile. Each
     * time an offset reaches a whole tile, it moves into nextTileScroll.
     */
    private static int scrollX, scrollY, nextTileScroll;
    /**
     * Left x of the bomb counter; on screens taller than 130 pixels it is pushed left by the pause
     * button width as well.
     */
    private static int XbombHud;
    /**
     * Width of the horizontally scrolling background layer; paintMap uses it to wrap the two
     * copies it draws side by side.
     */
    public static int capa1Width;
    /**
     * Animated fill colours that animateColor rewrites on a nine-step cycle; paintMap paints them
     * behind certain tiles.
     */
    public static int COLOR_ANIMATED_NORMAL = 0xff0000;
    public static int COLOR_ANIMATED_FLASH = 0xffff00;
    public static int COLOR_ADVERT = 0xe6e6e6;
    public static int bufferTimeColor = 0;
    /**
     * Step of the colour cycle, 0 to 8; animateColor advances it after each 100 ms and wraps it
     * after 8.
     */
    public static int nextLapColor = 0;
    /**
     * Bomb count shown on the level-end panel, derived from the current level's stored bomb value
     * by SavedData.getBombsLevel.
     */
    private static int iShowBooms;
    /**
     * LIVE_WIDTH times 1024, divided by 100: gauge pixels per percent in fixed point with 10
     * fraction bits. With LIVE_WIDTH 200, this is 2048, i.e. 2.0 pixels per percent.
     */
    private static int long_pixel_simple_magic;
    /**
     * Milliseconds after ms_iTimeMillis before the death overlay appears and taps or fire presses
     * on the end screens are accepted.
     */
    public final static int END_DELAY = 1200;
    /**
     * Sound requests that traps raise during a frame; sounds consumes them and clears each one, so
     * a loop keeps playing only while something keeps setting its flag.
     */
    public static boolean sierraSound = false,  helicopteroSound = false,
            laserSound = false, laserSound2 = false;
    /**
     * Working copy of the current level's bomb value. bufferBombs() loads it from the per-map
     * field, saveBomb writes it back, and the HUD reads its digits.
     */
    public static int bufferBombs;
    /**
     * Sized to hold one slot for each of the 17 index constants declared below it.
     */
    public static int[] dataToSave = new int[17];
    public final static int MAP11_BOMBS_DEACTIVATED = 0,
            MAP12_BOMBS_DEACTIVATED = 1,
            MAP13_BOMBS_DEACTIVATED = 2,
            MAP21_BOMBS_DEACTIVATED = 3,
            MAP22_BOMBS_DEACTIVATED = 4,
            MAP23_BOMBS_DEACTIVATED = 5,
            MAP31_BOMBS_DEACTIVATED = 6,
            MAP32_BOMBS_DEACTIVATED = 7,
            MAP33_BOMBS_DEACTIVATED = 8,
            MAPBONUS1_BOMBS_DEACTIVATED = 9,
            MAPBONUS2_BOMBS_DEACTIVATED = 10,
            MAPBONUS3_BOMBS_DEACTIVATED = 11,
            TOTAL_BOMBS_DEACTIVATED = 12,
            EXTRA_STAGE_UNLOCKED = 13,
            BOSSES_DEFEATED = 14,
            GAME_COMPLETED_MESSAGE = 15,
            BONUS_BOSS_DEFEATED = 16;
    public final static int BLACK = 0x000000;
    public final static int WHITE = 0xe6e6e6;
    public final static int RED = 0xff0000;
    public final static int GREEN = 0x00ff00;
    public final static int YELLOW = 0xffff00;
    /**
     * Sector edges, in degrees, for the touch pad: right above 320 or below 50, down 50 to 130,
     * left 130 to 220, up-left 220 to 270, up-right 270 to 320.
     */
    private final static int ANGLE_A = 320;
    private final static int ANGLE_B = 270;
    private final static int ANGLE_C = 220;
    private final static int ANGLE_D = 130;
    private final static int ANGLE_E = 50;
    public static int character_selected = 0;
    /**
     * Per-map bomb values. The HUD and saveBomb read the four decimal digits after the leading
     * one, so 10000 means four zero digits.
     */
    public static int map11_bombs_deactivated = 10000,
            map12_bombs_deactivated = 10000,
            map13_bombs_deactivated = 10000,
            map21_bombs_deactivated = 10000,
            map22_bombs_deactivated = 10000,
            map23_bombs_deactivated = 10000,
            map31_bombs_deactivated = 10000,
            map32_bombs_deactivated = 10000,
            map33_bombs_deactivated = 10000,
            mapbonus1_bombs_deactivated = 10000,
            mapbonus2_bombs_deactivated = 10000,
            mapbonus3_bombs_deactivated = 10000,
            total_bombs_deactivated = 0;
    /**
     * Four characters, each '1' or '0'. Beating the first three boss levels sets index 1, 2 or 3,
     * always with index 0, and "1111" triggers the completion screen once.
     */
    public static String boss_list = "1000";
    /**
     * Remains -1 until the game-completed screen has been shown; update then sets it to 1 and
     * saves, so the screen appears only once.
     */
    public static int msg_game_completed_showed = -1;

    /**
     * Returns the stored bomb value for a world and stage. Stages other than 0 and 1 fall to the
     * third map, and worlds other than 1 to 3 map onto the bonus maps; for example, WORLD2 with
     * stage 0 gives map21_bombs_deactivated.
     */
    public static int getBombsTOCompleted(int _iWorld, int _iStage)
    {
        int iBombsData = 0;

        switch (_iWorld)
        {
            case Main.WORLD1:
                switch (_iStage)
                {
                    case 0:
                        iBombsData = Game.map11_bombs_deactivated;
                        break;
                    case 1:
                        iBombsData = Game.map12_bombs_deactivated;
                        break;
                    default:
                        iBombsData = Game.map13_bombs_deactivated;
                        break;
                }
                break;
            case Main.WORLD2:
                switch (_iStage)
                {
                    case 0:
                        iBombsData = Game.map21_bombs_deactivated;
                        break;
                    case 1:
                        iBombsData = Game.map22_bombs_deactivated;
                        break;
                    default:
                        iBombsData = Game.map23_bombs_deactivated;
                        break;
                }
                break;
            case Main.WORLD3:
                switch (_iStage)
                {
                    case 0:
                        iBombsData = Game.map31_bombs_deactivated;
                        break;
                    case 1:
                        iBombsData = Game.map32_bombs_deactivated;
                        break;
                    default:
                        iBombsData = Game.map33_bombs_deactivated;
                        break;
                }
                break;
            default:
                switch (_iStage)
                {
                    case 0:
                        iBombsData = Game.mapbonus1_bombs_deactivated;
                        break;
                    case 1:
                        iBombsData = Game.mapbonus2_bombs_deactivated;
                        break;
                    default:
                        iBombsData = Game.mapbonus3_bombs_deactivated;
                        break;
                }
                break;
        }

        return iBombsData;
    }
    /**
     * Top and bottom gradient colours, one pair per world, indexed by Main.ms_iWorld in
     * drawGradientBackground, so that index must stay within 0 to 3.
     */
    public final static int[][] STAGE_COLORS =
    {
        {0xFFFFF7, 0xB5B5BD},
        {0x010105, 0x013C58},
        {0x040C05, 0x8BBA53},
        {0x4CB1F2, 0x320E07}
    };

    /**
     * Prepares a level. The ST_GAME branch loads the game-over buttons and caches the sky
     * gradient; all states then reset shake, camera and HUD flags, size the paint buffers, snap
     * the camera, shadow the map and fill the first paint buffers.
     */
    public static void init( int _iState )
    {
        switch ( _iState )
        {
            case Main.ST_GAME:
                // A new level may offer the revive video again, and it starts without a game-over
                // layout.
                ms_bVideoWatched = false;
                ms_bInitGameOver = false;

                try
                {
                    Gfx.vImgButtonYouLose = Image.createImage( "/box_youlose.png" );
                    Gfx.vImgButtonContinue = Image.createImage( "/box_defeat.png" );
                    Gfx.vImgButtonWatchVideo = Image.createImage( "/box_relive.png" );
                }
                catch ( IOException ex )
                {
                    Logger.getLogger( Game.class.getName() ).log( Level.SEVERE, null, ex );
                }

                // Both game-over buttons are drawn centred on these x values, one half-width plus
                // SIZEX64 left and right of screen centre, so the pair sits side by side with a
                // gap.
                ms_iButtonGameOverNoContinueX = ( Define.SIZEX2 - Gfx.vImgButtonContinue.getWidthHalf() ) - Define.SIZEX64;
                ms_iButtonGameOverWatchVideoX = ( Define.SIZEX2 + Gfx.vImgButtonWatchVideo.getWidthHalf() ) + Define.SIZEX64;
                // Puts each button's centre half its height above the bottom of the lose panel,
                // which is centred at PANEL_GAMEOVER, so the bottom edges line up.
                ms_iButtonsGameOverY = PANEL_GAMEOVER + Gfx.vImgButtonYouLose.getHeightHalf() - Gfx.vImgButtonContinue.getHeightHalf();

                // Gameplay runs at 30 FPS; PauseGame switches to Settings.setFrames() and
                // UnpauseGame restores 30.
                Define.FPS = 30;

                gPoints = new GamePoints();

                // The sky gradient is built once and kept in Gfx; both background halves reference
                // the same image, which paintMap draws at x 0 and at SCR_WIDTH2.
                if ( Gfx.fondoFijo == null )
                {
                    Image img = Image.createImage( Define.SCR_WIDTH2, Define.SCR_HEIGHT );
                    drawGradientBackground( img.getGraphics() );
                    Gfx.fondoFijo = img;
                    Gfx.fondoFijoMirror = img;
                }
                // Reference time that update and draw compare against END_DELAY. It is truncated
                // to int, but subtracting two such values still gives the right elapsed time while
                // the gap stays under about 24 days.
                ms_iTimeMillis = ( int )System.currentTimeMillis();

                musicChanged = false;

                Player.init();

                ms_iGaugeLifeDelta = 0;
                ms_iGaugeMagicDelta = 0;

                break;
        }

        // Loads the current level's saved bomb value into the working copy before play starts.
        bufferBombs();
        isQuake = false;
        setIsInTheGetho( false );
        stopCamera = false;
        camaraXinicial = 0;
        camaraYinicial = 0;

        if ( Gfx.fondoScroll != null )
        {
            capa1Width = Gfx.fondoScroll.getWidth();
        }

        // One extra row and column over the visible tile count, because logicMap fills from one
        // tile before the top-left edge to cover partially scrolled tiles.
        matrixPaint = new byte[( Define.TILES_FOR_X + 1 ) * ( Define.TILES_FOR_Y + 1 )];
        matrixPaintAtrezzo = new byte[matrixPaint.length];
        // With both camera values at 0, this gives -MAP_SIZE_H - 1: one row up and one column left
        // of the camera tile, which logicMap's loops, starting at -1, expect.
        nextTileScroll = ( ( camaraXinicial / Define.TILE_SIZE_X ) + ( ( camaraYinicial / Define.TILE_SIZE_Y ) * Define.MAP_SIZE_H ) - Define.MAP_SIZE_H ) - 1;
        // Computed before Player.bufferLife is set from it on the next lines.
        long_pixel_simple_magic = ( Define.LIVE_WIDTH << 10 ) / 100;

        // In survival mode, life carries over between levels; it is reset to full only outside
        // survival or on the first survival level counted in AndroidMenu.
        if ( !isModeSurvival || AndroidMenu.iSurvivalLevel == 0 )
        {
            Player.bufferLife = getLongMagixPixels() * 101;
        }

        if ( Define.SCR_HEIGHT > 130 )
        {
            XbombHud = Define.SCR_WIDTH - Gfx.hudCountBombs.getWidth() - Gfx.btn_pause.getWidth();
        }
        else
        {
            XbombHud = Define.SCR_WIDTH - Gfx.hudCountBombs.getWidth();
        }

        // The bomb counter is hidden on the four boss levels.
        showHud = true;
        switch ( Main.ms_iLevel )
        {
            case Main.LEVEL14BOSS:
            case Main.LEVEL24BOSS:
            case Main.LEVEL34BOSS:
            case Main.LEVEL44BOSS:
                showHud = false;
                break;
        }

        if ( Main.TouchDevice )
        {
            initTouchButtons();
        }

        scrollX = 0;
        scrollY = 0;

        // initCamera runs logicMap and Player.update itself, then snaps the camera. getShadows
        // must run before the logicMap call below it so that the first paint buffers already hold
        // the negated shadow tiles.
        initCamera();
        getShadows();

        musicChanged = false;

        Main.ms_bShowPad = true;
        // Fills matrixPaint and matrixPaintAtrezzo so that the first draw has tiles to paint.
        logicMap();

        isInited = true;

        // Reads the boss fields, so the boss object for a boss level must already be assigned when
        // init runs.
        initBossBar();

        switch ( Main.ms_iLevel )
        {
            case Main.LEVEL41:
            case Main.LEVEL42:
            case Main.LEVEL43:
                isWorld4 = true;
                break;
            default:
                isWorld4 = false;
                break;
        }

        helicopteroSound = false;
        laserSound = false;
        laserSound2 = false;
        sierraSound = false;
        temblor = 0;

        // Boss levels start the boss theme and all other levels the gameplay theme; both loop.
        if ( ( Main.ms_iLevel == Main.LEVEL14BOSS ) || ( Main.ms_iLevel == Main.LEVEL24BOSS ) || ( Main.ms_iLevel == Main.LEVEL34BOSS ) || ( Main.ms_iLevel == Main.LEVEL44BOSS ) )
        {
            SndManager.PlayMusic( SndManager.MUSIC_BOSS, true, 0 );
        }
        else
        {
            SndManager.PlayMusic( SndManager.MUSIC_GAMEPLAY, true, 0 );
        }
    }

    /**
     * Loads the saved control layout, falling back to ConfigControl's defaults, then derives each
     * button's width and position and the dead zone used to detect upward swipes.
     */
    public static void initTouchButtons()
    {

        SavedData.readFile( "CONTROLES" );

        // Buttons are always laid out at full size
        int iSize = 2;

        // With no saved layout, ConfigControl supplies default positions and sizeDirectionSaved
        // records the full-size index.
        if ( !ConfigControl.isSavedConfigControl )
        {
            ConfigControl.initButtonsGame();

            sizeDirectionSaved = iSize;
        }

        // Index 0 gives half width and 1 gives three-quarter width, matching the scales getSize
        // returns for the same indices; iSize is fixed at 2, so each width equals its image width.
        switch ( iSize )
        {
            case 0:
                touchDirectionWidth = Gfx.touchDirection.getWidth() - ( Gfx.touchDirection.getWidth() / 2 );
                break;
            case 1:
                touchDirectionWidth = Gfx.touchDirection.getWidth() - ( Gfx.touchDirection.getWidth() / 4 );
                break;
            case 2:
                touchDirectionWidth = Gfx.touchDirection.getWidth();
                break;
        }

        switch ( iSize )
        {
            case 0:
                touchButtomWidhtFist = Gfx.touchFist.getWidth() - ( Gfx.touchFist.getWidth() / 2 );
                break;
            case 1:
                touchButtomWidhtFist = Gfx.touchFist.getWidth() - ( Gfx.touchFist.getWidth() / 4 );
                break;
            case 2:
                touchButtomWidhtFist = Gfx.touchFist.getWidth();
                break;
        }

        switch ( iSize )
        {
            case 0:
                touchButtomWidhtJump = Gfx.touchJump.getWidth() - ( Gfx.touchJump.getWidth() / 2 );
                break;
            case 1:
                touchButtomWidhtJump = Gfx.touchJump.getWidth() - ( Gfx.touchJump.getWidth() / 4 );
                break;
            case 2:
                touchButtomWidhtJump = Gfx.touchJump.getWidth();
                break;
        }

        switch ( iSize )
        {
            case 0:
                touchButtomWidhtMagic = Gfx.touchMagic.getWidth() - ( Gfx.touchMagic.getWidth() / 2 );
                break;
            case 1:
                touchButtomWidhtMagic = Gfx.touchMagic.getWidth() - ( Gfx.touchMagic.getWidth() / 4 );
                break;
            case 2:
                touchButtomWidhtMagic = Gfx.touchMagic.getWidth();
                break;
        }

        // The pad is kept by its top-left corner, derived from the saved centre. The fist, jump
        // and magic positions stay as centres, which drawHud and the hit tests both treat as
        // centres.
        touchDirectionX = posXDirectionSaved - ( touchDirectionWidth >> 1 );
        touchDirectionY = posYDirectionSaved - ( touchDirectionWidth >> 1 );
        touchFistX = posXFistSaved;
        touchFistY = posYFistSaved;
        touchJumpX = posXJumpSaved;
        touchJumpY = posYJumpSaved;
        touchMagicX = posXMagicSaved;
        touchMagicY = posYMagicSaved;

        pressTouchUp = false;
        distanceBallPad = 0;
        // A touch counts as an upward swipe only above this y: the pad top plus a third of its
        // width. With a width of 150 and a top of 400, it is 450.
        deadZone = touchDirectionY + ( touchDirectionWidth / 3 );
    }

    /**
     * Advances one frame. Simulation runs only while the player is alive and the level isn't over;
     * sounds and the boss bar update always, and the death and level-end screens then poll for
     * input.
     */
    public static void update( int _iState )
    {

        switch ( _iState )
        {

            case Main.ST_GAME:

                if ( !isInTheGetho && !Player.yesNowPlayerIsDead )
                {
                    // The screen shake runs only on devices flagged as fast; elsewhere it is
                    // cancelled and the offset held at zero.
                    if ( Main.isFastDevice )
                    {
                        quake();
                    }
                    else
                    {
                        isQuake = false;
                        temblor = 0;
                    }

                    // A ball resting exactly at the pad centre releases left, right and down, so
                    // no direction sticks after the pad is let go.
                    if ( ( xpad == touchDirectionX + ( touchDirectionWidth >> 1 ) ) &&
                            ( ypad == touchDirectionY + ( touchDirectionWidth >> 1 ) ) )
                    {
                        pressingDirection = false;

                        Main.pressLeft = false;
                        Main.pressRight = false;
                        Main.pressDown = false;
                    }

                    // The player moves first so that logicMap's collision pass tests the new
                    // position, and the camera eases toward the target the player set.
                    Player.update();
                    logicMap();

                    gPoints.update( Main.deltaTime );

                    animateColor();

                    if ( littleBad != null )
                    {
                        littleBad.UpdateIA();
                    }

                    if ( spider != null )
                    {
                        spider.UpdateIA();
                    }

                    if ( madTank != null )
                    {
                        madTank.UpdateIA();
                    }

                    if ( bazuka != null )
                    {
                        bazuka.UpdateIA();
                    }

                    // Enemies and traps think only when near the player, which keeps off-screen
                    // actors frozen.
                    if ( eBasico.length > 0 )
                    {
                        for ( Basico eBasico1 : eBasico )
                        {
                            if ( eBasico1.isNearPlayer() )
                            {
                                eBasico1.updateIA();
                            }
                        }
                    }

                    if ( containers.length > 0 )
                    {
                        for ( Container container : containers )
                        {
                            if ( container.isNearPlayer() )
                            {
                                container.Update();
                            }
                        }
                    }

                    if ( eBasico2.length > 0 )
                    {
                        for ( Basico2 eBasico21 : eBasico2 )
                        {
                            if ( eBasico21.isNearPlayer() )
                            {
                                eBasico21.updateIA();
                            }

                            // Bullets of Basico2 enemies are updated even when their shooter is
                            // far away, so shots already fired keep flying.
                            eBasico21.updateBullet();
                        }
                    }

                    if ( ePatrulla.length > 0 )
                    {

                        for ( Patrulla ePatrulla1 : ePatrulla )
                        {
                            if ( ePatrulla1.isNearPlayer() )
                            {
                                ePatrulla1.updateIA();
                            }
                        }
                    }

                    // Cleared every frame before the obstacle pass. Once an obstacle's update sets
                    // it, the remaining obstacles are skipped for that frame.
                    Player.isInOtherCar = false;

                    if ( eObstaculo.length > 0 )
                    {

                        for ( Obstaculo eObstaculo1 : eObstaculo )
                        {
                            if ( eObstaculo1.isNearPlayer() && ( !Player.isInOtherCar ) )
                            {
                                eObstaculo1.update();
                            }
                        }

                    }

                    if ( eSierra.length > 0 )
                    {
                        for ( Sierra eSierra1 : eSierra )
                        {
                            if ( eSierra1.isNearPlayer() )
                            {
                                eSierra1.updateIA();
                            }
                        }
                    }

                    if ( eLaser.length > 0 )
                    {

                        // Each laser is guarded on its own, so an exception in one is logged and
                        // the rest still update.
                        for ( int i = 0;i < eLaser.length;i++ )
                        {

                            try
                            {
                                if ( eLaser[i].isNearPlayer() )
                                {
                                    eLaser[i].updateIA();
                                }
                            }
                            catch ( Exception e )
                            {
                                Log.e( "test", "Fallo en laser " + i + " de tipo " + e );
                            }
                        }

                    }

                    if ( eMina.length > 0 )
                    {

                        for ( Mina eMina1 : eMina )
                        {
                            if ( eMina1.isNearPlayer() )
                            {
                                eMina1.updateIA();
                            }
                        }
                    }

                    // Bombs are skipped entirely in survival mode.
                    if ( ( !isModeSurvival ) && ( eBomba.length > 0 ) )
                    {
                        for ( Bomba eBomba1 : eBomba )
                        {
                            if ( eBomba1.isNearPlayer() )
                            {
                                eBomba1.updateIA();
                            }
                        }
                    }

                }
                // Sound loops and the boss bar keep updating during death and level end, so
                // stopped sources go quiet and the bar settles.
                sounds();

                updateBossBar();

                break;
        }

        if ( Player.isDead() || isInTheGetho )
        {

            if ( ActivityMain.ms_vMain.isOnline() )
            {
            }

            // The death screen. The first pass sets the button layout and music, and after
            // END_DELAY, taps on the two buttons are checked.
            if ( Player.isDead() )
            {
                if ( !ms_bInitGameOver )
                {
                    if ( !musicChanged )
                    {
                        musicChanged = true;
                        SndManager.StopMusic( false );
                        SndManager.PlayMusic( SndManager.MUSIC_MUERTE, false, 0 );
                    }

                    // The revive button is offered only when online, outside survival mode, with a
                    // safe relive point found, no video watched yet this level and not in debug.
                    // Otherwise, the continue button is centred and the video button is moved
                    // off-screen to twice the screen width.
                    if ( ( ActivityMain.ms_vMain.isOnline() ) &&
                            isModeSurvival == false &&
                            Player.isSafeReliveFound() &&
                            !ms_bVideoWatched &&
                            !Main.isDebug )
                    {
                        ms_iButtonGameOverNoContinueX = ( Define.SIZEX2 - Gfx.vImgButtonContinue.getWidthHalf() ) - Define.SIZEX64;
                        ms_iButtonGameOverWatchVideoX = ( Define.SIZEX2 + Gfx.vImgButtonWatchVideo.getWidthHalf() ) + Define.SIZEX64;
                    }
                    else
                    {
                        ms_iButtonGameOverNoContinueX = Define.SIZEX2;
                        ms_iButtonGameOverWatchVideoX = Define.SIZEX * 2;
                    }

                    ms_bInitGameOver = true;
                }

                // Taps count only after END_DELAY, so a touch still held at the moment of death
                // cannot skip the screen.
                if ( ( ( int )System.currentTimeMillis() - ms_iTimeMillis ) > END_DELAY )
                {
                    if ( Main.GameScreenTouched( ms_iButtonGameOverNoContinueX - Gfx.vImgButtonContinue.getWidthHalf(), ms_iButtonsGameOverY - Gfx.vImgButtonContinue.getHeightHalf(), ms_iButtonGameOverNoContinueX + Gfx.vImgButtonContinue.getWidthHalf(), ms_iButtonsGameOverY + Gfx.vImgButtonContinue.getHeightHalf(), true, false ) )
                    {

                        // Counts declined revives: every ninth shows a rewarded video and every
                        // other third shows an interstitial. For counts 3 and 6 an interstitial
                        // plays, for 9 a rewarded video, for 12 an interstitial again.
                        ms_iVideoNotWatchedTime++;

                        if ( ( ms_iVideoNotWatchedTime % 9 ) == 0 )
                        {
                            ActivityMain.ms_vMain.showRewardedVideo( null );
                        }
                        else if ( ( ms_iVideoNotWatchedTime % 3 ) == 0 )
                        {
                            ActivityMain.ms_vMain.showInterstitial();
                        }

                        // Reloading the working copy from the saved value drops any bombs defused
                        // during the failed attempt.
                        bufferBombs();
                        Main.pressFire = false;
                        ms_bInitGameOver = false;
                        Main.changeState( Main.ST_GAME_SCORES, true, true );
                    }
                    else if ( Main.GameScreenTouched( ms_iButtonGameOverWatchVideoX - Gfx.vImgButtonWatchVideo.getWidthHalf(), ms_iButtonsGameOverY - Gfx.vImgButtonContinue.getHeightHalf(), ms_iButtonGameOverWatchVideoX + Gfx.vImgButtonWatchVideo.getWidthHalf(), ms_iButtonsGameOverY + Gfx.vImgButtonContinue.getHeightHalf(), true, false ) )
                    {
                        // The callback runs only when the reward is granted. It returns the player
                        // to the safe point with full life and magic and 3000 ms of
                        // invulnerability, and ms_bVideoWatched stops the offer from repeating
                        // this level.
                        ActivityMain.ms_vMain.showRewardedVideo(new ActivityMain.HandlerReward()
                        {

                            @Override
                            public void execute()
                            {
                                Log.i( "Game", "resurection!!!!" );
                                Player.setPosition( Player.getSafeRelivePositionX(), Player.getSafeRelivePositionY() );
                                Player.setState( Player.ST_IDLE );
                                Player.initState();

                                Player.setIsDeadInFloor( false );
                                Player.setIsDeadFalling( false );
                                Player.setIsDamaged( false );
                                Player.setInvulnerable( 3000 );
                                Player.yesNowPlayerIsDead = false;
                                Player.youMustDie = false;
                                Player.addLife( 100 );
                                Player.addMagic( 100 );

                                Player.stopJumping();

                                Main.pressFire = false;
                                Main.pressJump = false;

                                ms_iVideoNotWatchedTime = 0;
                                ms_bVideoWatched = true;

                                // Cleared so that a later death in the same level lays the buttons
                                // out again, this time without the video offer.
                                ms_bInitGameOver = false;
                            }
                        } );
                    }
                }
            }
            else if ( isInTheGetho )
            {
                if ( ActivityMain.ms_vMain.isOnline() )
                {
                }

                if ( !musicChanged )
                {
                    SndManager.StopMusic( false );
                    SndManager.PlayMusic( SndManager.MUSIC_FINPARTIDA, false, 0 );
                    musicChanged = true;
                }

                // The level is over: the player is frozen and the panel waits for a fire press
                // after END_DELAY.
                Player.setFreeze( true );

                // Boss levels match no case and keep the count at 0; the end panel does not show
                // it for them.
                iShowBooms = 0;
                switch ( Main.ms_iLevel )
                {
                    case Main.LEVEL11:
                        iShowBooms = SavedData.getBombsLevel( map11_bombs_deactivated );
                        break;
                    case Main.LEVEL12:
                        iShowBooms = SavedData.getBombsLevel( map12_bombs_deactivated );
                        break;
                    case Main.LEVEL13:
                        iShowBooms = SavedData.getBombsLevel( map13_bombs_deactivated );
                        break;
                    case Main.LEVEL21:
                        iShowBooms = SavedData.getBombsLevel( map21_bombs_deactivated );
                        break;
                    case Main.LEVEL22:
                        iShowBooms = SavedData.getBombsLevel( map22_bombs_deactivated );
                        break;
                    case Main.LEVEL23:
                        iShowBooms = SavedData.getBombsLevel( map23_bombs_deactivated );
                        break;
                    case Main.LEVEL31:
                        iShowBooms = SavedData.getBombsLevel( map31_bombs_deactivated );
                        break;
                    case Main.LEVEL32:
                        iShowBooms = SavedData.getBombsLevel( map32_bombs_deactivated );
                        break;
                    case Main.LEVEL33:
                        iShowBooms = SavedData.getBombsLevel( map33_bombs_deactivated );
                        break;
                    case Main.LEVEL41:
                        iShowBooms = SavedData.getBombsLevel( mapbonus1_bombs_deactivated );
                        break;
                    case Main.LEVEL42:
                        iShowBooms = SavedData.getBombsLevel( mapbonus2_bombs_deactivated );
                        break;
                    case Main.LEVEL43:
                        iShowBooms = SavedData.getBombsLevel( mapbonus3_bombs_deactivated );
                        break;
                }

                // Both branches record boss progress, save and reload the bomb value. The
                // key-driven branch may route to the completion screen; the touch branch always
                // goes to the scores screen and also marks pointer 0 as pressed.
                if ( !Main.TouchDevice )
                {
                    if ( ( ( ( int )System.currentTimeMillis() - ms_iTimeMillis ) > END_DELAY ) && ( Main.pressFire ) )
                    {
                        if ( !isModeSurvival )
                        {
                            switch ( Main.ms_iLevel )
                            {
                                case Main.LEVEL14BOSS:
                                    // Rebuilds the four-character string, setting index 0 and this
                                    // boss's index to '1' and keeping the other characters; "1000"
                                    // becomes "1100" here.
                                    boss_list = "11" + boss_list.charAt( 2 ) + boss_list.charAt( 3 );
                                    break;
                                case Main.LEVEL24BOSS:
                                    boss_list = "1" + boss_list.charAt( 1 ) + "1" + boss_list.charAt( 3 );
                                    break;
                                case Main.LEVEL34BOSS:
                                    boss_list = "1" + boss_list.charAt( 1 ) + boss_list.charAt( 2 ) + "1";
                                    break;
                                case Main.LEVEL44BOSS:
                                    // The bonus boss is recorded in AndroidMenu instead of
                                    // boss_list.
                                    AndroidMenu.iBonusBossDefeated = 1;
                                    break;
                            }
                        }

                        // Saved before the state change so that the progress just recorded
                        // survives.
                        SavedData.SaveData( SavedData.SAVE_REC );

                        bufferBombs();
                        Main.pressFire = false;
                        // Shown only once all four characters are '1' and the screen has never
                        // been shown; the flag is saved at once so the screen does not return.
                        if ( boss_list.equals( "1111" ) && ( msg_game_completed_showed == -1 ) )
                        {
                            msg_game_completed_showed = 1;
                            SavedData.SaveData( SavedData.SAVE_REC );
                            Main.changeState( Main.ST_GAME_COMPLETED, true, true );
                        }
                        else
                        {
                            Main.changeState( Main.ST_GAME_SCORES, true, true );
                        }
                    }
                }
                else
                {
                    if ( ( ( ( int )System.currentTimeMillis() - ms_iTimeMillis ) > END_DELAY ) && ( Main.pressFire ) )
                    {
                        if ( !isModeSurvival )
                        {
                            switch ( Main.ms_iLevel )
                            {
                                case Main.LEVEL14BOSS:
                                    boss_list = "11" + boss_list.charAt( 2 ) + boss_list.charAt( 3 );
                                    break;
                                case Main.LEVEL24BOSS:
                                    boss_list = "1" + boss_list.charAt( 1 ) + "1" + boss_list.charAt( 3 );
                                    break;
                                case Main.LEVEL34BOSS:
                                    boss_list = "1" + boss_list.charAt( 1 ) + boss_list.charAt( 2 ) + "1";
                                    break;
                                case Main.LEVEL44BOSS:
                                    AndroidMenu.iBonusBossDefeated = 1;
                                    break;
                            }
                        }

                        SavedData.SaveData( SavedData.SAVE_REC );

                        bufferBombs();
                        Main.pressFire = false;
                        // Marks pointer 0 as pressed on leaving, presumably so the scores screen
                        // sees the touch that ended the level.
                        Main.ms_iScreenTouched_Map[0] = Main.ACTION_DOWN;

                        Main.changeState( Main.ST_GAME_SCORES, true, true );
                    }
                }
            }
        }
    }

    /**
     * Turns the per-frame sound flags into throttled restarts of looping effects. Each flag is
     * cleared after use, so a source must raise it every frame to keep its sound alive; any
     * exception is logged and swallowed.
     */
    public static void sounds()
    {
        try
        {

            // The laser and the helicopter share timeSound, so when both are active each one's
            // time adds to the same timer.
            if ( laserSound )
            {
                timeSound += Main.deltaTime;
                if ( timeSound > 250 )
                {
                    SndManager.PlayFX( SndManager.FX_GAME_LASER );
                    timeSound = 0;

                }
            }
            laserSound = false;


            // The helicopter stream is stopped before it is restarted, so only one copy plays; the
            // handle is kept so that draw and PauseGame can stop it.
            if ( helicopteroSound )
            {
                timeSound += Main.deltaTime;
                if ( timeSound > 250 )
                {
                    SndManager.StopFX( iHelipStreamSound );
                    iHelipStreamSound = SndManager.PlayFX( SndManager.FX_GAME_HELICOPTERO );
                    timeSound = 0;
                }
            }
            helicopteroSound = false;

            if ( laserSound2 )
            {
                timeSound2 += Main.deltaTime;
                if ( timeSound2 > 150 )
                {
                    SndManager.StopFX( iLaserStreamSound );
                    iLaserStreamSound = SndManager.PlayFX( SndManager.FX_GAME_LASER_BUCLE );
                    // Reset to 1 rather than 0 after a restart, while an idle frame resets it to
                    // 0; either way, the loop restarts after more than 150 ms of continuous use.
                    timeSound2 = 1;
                }
            }
            else
            {
                timeSound2 = 0;
            }
            laserSound2 = false;


            if ( sierraSound )
            {
                timeSierra += Main.deltaTime;
                if ( timeSierra > 100 )
                {
                    SndManager.StopFX( iSierraStreamSound );
                    iSierraStreamSound = SndManager.PlayFX( SndManager.FX_GAME_SIERRA );
                    timeSierra = 0;
                }
            }
            else
            {
                // Preloaded high, so that a saw appearing after a quiet frame plays at once (1000
                // plus the delta exceeds 100), instead of waiting 100 ms.
                timeSierra = 1000;
            }
            sierraSound = false;

        }
        catch ( Exception e )
        {
            Log.e( "test", "El sonido ha muerto de tipo ", e );
        }
    }

    /**
     * Fills the screen with 30 horizontal bands that blend from the current world's top colour to
     * its bottom colour.
     */
    public static void drawGradientBackground( Graphics g )
    {

        int step = 30;

        int color1 = STAGE_COLORS[Main.ms_iWorld][0];
        int color2 = STAGE_COLORS[Main.ms_iWorld][1];

        int width = Define.SCR_WIDTH;
        int height = Define.SCR_HEIGHT;

        int x = 0;
        int y = 0;

        // The band height is truncated, so 30 bands may fall short of the screen; the last band is
        // stretched to cover the remainder.
        int tall = height / step;

        int R1G1B1[] = new int[3];
        int R2G2B2[] = new int[3];

        R1G1B1[0] = ( color1 >> 16 ) & 0xff;
        R1G1B1[1] = ( color1 >> 8 ) & 0xff;
        R1G1B1[2] = ( color1 ) & 0xff;
        R2G2B2[0] = ( color2 >> 16 ) & 0xff;
        R2G2B2[1] = ( color2 >> 8 ) & 0xff;
        R2G2B2[2] = ( color2 ) & 0xff;

        // Per-step channel increments in 16.16 fixed point
        int sRsGsB[] =
        {
            ( ( R2G2B2[0] - R1G1B1[0] ) << 16 ) / step,
            ( ( R2G2B2[1] - R1G1B1[1] ) << 16 ) / step,
            ( ( R2G2B2[2] - R1G1B1[2] ) << 16 ) / step
        };

        // Worked example with the first world's red channel, 255 to 181: the step is -74 shifted
        // left 16, divided by 30, which is -161655. In band 29, that times 29, shifted right 16,
        // floors to -72, giving red 183.
        for ( int i = 0; i < step; i++ )
        {
            g.setColor(
                ( ( R1G1B1[0] + ( ( sRsGsB[0] * i ) >> 16 ) ) << 16 ) |
                ( ( R1G1B1[1] + ( ( sRsGsB[1] * i ) >> 16 ) ) << 8 ) |
                ( ( R1G1B1[2] + ( ( sRsGsB[2] * i ) >> 16 ) ) ) );

            // Band 29 is the last of the 30 steps and is drawn 30 pixels taller. With height 500,
            // bands are 16 tall, 30 of them reach 480, and the last one runs to 510, covering the
            // gap.
            if ( i != 29 )
            {
                g.fillRect( x, i * tall + y, width, tall );
            }
            else
            {
                g.fillRect( x, ( i * tall ) + y, width, tall + 30 );
            }
        }

    }

    /**
     * Paints one frame back to front: sky and tiles, containers, traps and enemies, exit, player,
     * bosses, bombs, then either the HUD or the death or level-end overlay, then the magic flash
     * and the cheat marker.
     */
    public static void draw( Graphics g, int _iState )
    {

        g.setClip( 0, 0, Define.SIZEX, Define.SIZEY );


        // While alive, the whole scene is shifted horizontally by the current shake offset.
        if ( !Player.isDead() )
        {
            g.translate( temblor, 0 );
        }

        switch ( _iState )
        {
            case Main.ST_GAME:

                paintMap( g );

                if ( containers.length > 0 )
                {
                    for ( Container container : containers )
                    {
                        if ( container.isNearPlayer() )
                        {
                            container.Paint( g );
                        }
                    }
                }

                // The shared saw animation advances once per frame, so every saw shows the same
                // frame.
                Gfx.sierra.nextFrame();

                for ( Sierra eSierra1 : eSierra )
                {
                    if ( eSierra1.getNear() )
                    {
                        eSierra1.paint( g );
                    }
                }

                if ( eBasico.length > 0 )
                {
                    for ( Basico eBasico1 : eBasico )
                    {
                        if ( eBasico1.getNear() )
                        {
                            eBasico1.paint( g );
                        }
                    }
                }

                if ( eBasico2.length > 0 )
                {
                    for ( Basico2 eBasico21 : eBasico2 )
                    {
                        if ( eBasico21.getNear() )
                        {
                            eBasico21.paint( g );
                        }
                        // Bullets are painted even when their shooter is off-screen, matching
                        // update.
                        eBasico21.paintBullet( g );
                    }
                }

                if ( ePatrulla.length > 0 )
                {
                    for ( Patrulla ePatrulla1 : ePatrulla )
                    {
                        if ( ePatrulla1.getNear() )
                        {
                            ePatrulla1.paint( g );
                        }
                    }
                }

                if ( eObstaculo.length > 0 )
                {
                    for ( Obstaculo eObstaculo1 : eObstaculo )
                    {
                        if ( eObstaculo1.getNear() )
                        {
                            eObstaculo1.paint( g );
                        }
                    }
                }

                if ( eLaser.length > 0 )
                {
                    for ( int i = 0;i < eLaser.length;i++ )
                    {
                        try
                        {
                            if ( eLaser[i].getNear() )
                            {
                                eLaser[i].paint( g );
                            }
                        }
                        catch ( Exception e )
                        {
                            Log.e( "test", "Error en el pintado de Laser " + i );
                        }
                    }
                }

                if ( eMina.length > 0 )
                {
                    for ( Mina eMina1 : eMina )
                    {
                        if ( eMina1.getNear() )
                        {
                            eMina1.paint( g );
                        }
                    }
                }

                // Anchor 33 is HCENTER plus BOTTOM, so the exit image is centred one tile right of
                // metaX (half a tile in world 4) with its bottom at metaY.
                if ( Player.checkMeta )
                {
                    if ( !isWorld4 )
                    {
                        g.drawImage( Gfx.exit, ( metaX - getScrollX() ) + Define.TILE_SIZE_X, metaY - getScrollY(), 33 );
                    }
                    else
                    {
                        g.drawImage( Gfx.exit, ( metaX - getScrollX() ) + ( Define.TILE_SIZE_X >> 1 ), metaY - getScrollY(), 33 );
                    }
                }

                // The player is drawn above tiles, traps and ordinary enemies, but below the
                // bosses and bombs.
                Player.paint( g );

                if ( littleBad != null )
                {
                    littleBad.Paint( g );
                }

                if ( spider != null )
                {
                    spider.Paint( g );
                }

                if ( madTank != null )
                {
                    madTank.Paint( g );
                }

                if ( bazuka != null )
                {
                    bazuka.Paint( g );
                }

                if ( ( !isModeSurvival ) && ( eBomba.length > 0 ) )
                {
                    for ( Bomba eBomba1 : eBomba )
                    {
                        if ( eBomba1.getNear() )
                        {
                            eBomba1.paint( g );
                        }
                    }
                }

                if ( !Player.isDead() && !isInTheGetho )
                {
                    drawHud( g );

                }
                else
                {
                    // The helicopter loop is cut as soon as the play HUD is no longer drawn, so it
                    // does not drone over the end screens.
                    if ( helicopteroSound )
                    {
                        SndManager.StopFX( iHelipStreamSound );
                        helicopteroSound = false;

                    }

                    if ( ( Player.isDead() ) )
                    {
                        int iCurrentMillis = ( int )System.currentTimeMillis();

                        if ( iCurrentMillis - ms_iTimeMillis > END_DELAY )
                        {
                            int iAlpha = 255;
                            int iExtraX = 0;
                            int iExtraY = 0;

                            // Slide-in: during the END_MOVE_DELAY ms after END_DELAY, alpha ramps
                            // from 0 to 255 and the offsets shrink to zero. At 125 ms in, alpha is
                            // 127 and the offsets are half their full size.
                            if ( iCurrentMillis - ms_iTimeMillis < END_DELAY + END_MOVE_DELAY )
                            {
                                int iMoveTime = ( iCurrentMillis - ms_iTimeMillis ) - END_DELAY;

                                iAlpha = iMoveTime * 255 / END_MOVE_DELAY;
                                iExtraX = END_MOVE_EXTRA_X - END_MOVE_EXTRA_X * iMoveTime / END_MOVE_DELAY;
                                iExtraY = END_MOVE_EXTRA_Y - END_MOVE_EXTRA_Y * iMoveTime / END_MOVE_DELAY;
                            }

                            // Darkens the scene at half the panel alpha before the lose panel and
                            // its text.
                            g.setColor( iAlpha >> 1, 0, 0, 0 );
                            g.fillRect( 0, 0, Define.SIZEX, Define.SIZEY );

                            g.setAlpha( iAlpha );

                            g.drawImage( Gfx.vImgButtonYouLose, Define.SIZEX2+ iExtraX , PANEL_GAMEOVER - iExtraY, 3 );
                            FntManager.DrawFont( g, 2, Main.languageArray[34],
                                                 Define.SIZEX2+ iExtraX, Define.SIZEY2 - iExtraY - ( Gfx.vImgButtonYouLose.getHeight() >> 3 ),
                                                 3, -1 );

                            // Heartbeat for the revive button: every WATCH_VIDEO_SCALE_END ms, the
                            // scale jumps to 256 + 16 (256 means 1.0) and both pulse timers
                            // restart. The timer starts at half a period, so the first beat comes
                            // 750 ms in.
                            ms_iWatchVideoScaleMillis += Main.ms_lDeltaTime;

                            if ( ms_iWatchVideoScaleMillis > WATCH_VIDEO_SCALE_END )
                            {
                                ms_iWatchVideoScaleScale = 256 + WATCH_VIDEO_EXTRA_SCALE;
                                ms_iWatchVideoScaleBeatUpSpeed = WATCH_VIDEO_BEAT_UP_SPEED;
                                ms_iWatchVideoScaleBeatDownSpeed = WATCH_VIDEO_BEAT_DOWN_SPEED;
                                ms_iWatchVideoScaleMillis -= WATCH_VIDEO_SCALE_END;
                            }

                            if ( ms_iWatchVideoScaleBeatUpSpeed > 0 )
                            {
                                ms_iWatchVideoScaleBeatUpSpeed -= Main.ms_lDeltaTime;
                                if ( ms_iWatchVideoScaleBeatUpSpeed < 0 )
                                {
                                    ms_iWatchVideoScaleBeatUpSpeed = 0;
                                }

                                // Expanding ghost: as the timer falls from 1000 to 0, the scale
                                // grows from 256 to 384 and the alpha drops from 128 to 0.
                                int iScale = 384 - ( ms_iWatchVideoScaleBeatUpSpeed << 7 ) / 1000;
                                iAlpha = ( ms_iWatchVideoScaleBeatUpSpeed << 7 ) / 1000;

                                g.setImageSize( iScale, iScale );
                                g.setAlpha( iAlpha );
                                g.drawImage( Gfx.vImgButtonWatchVideo, ms_iButtonGameOverWatchVideoX - iExtraX, ms_iButtonsGameOverY + iExtraY, 3 );
                                g.setImageSize( 256, 256 );
                                g.setAlpha( 255 );
                            }

                            if ( ms_iWatchVideoScaleBeatDownSpeed > 0 )
                            {
                                ms_iWatchVideoScaleBeatDownSpeed -= Main.ms_lDeltaTime;
                                if ( ms_iWatchVideoScaleBeatDownSpeed < 0 )
                                {
                                    ms_iWatchVideoScaleBeatDownSpeed = 0;
                                }

                                // The main button shrinks from 272 back to 256 over the 200 ms
                                // down-beat.
                                ms_iWatchVideoScaleScale = 256 + ( ( ms_iWatchVideoScaleBeatDownSpeed * WATCH_VIDEO_EXTRA_SCALE ) / WATCH_VIDEO_BEAT_DOWN_SPEED );
                            }

                            g.setImageSize( ms_iWatchVideoScaleScale, ms_iWatchVideoScaleScale );
                            g.drawImage( Gfx.vImgButtonWatchVideo, ms_iButtonGameOverWatchVideoX - iExtraX,
ms_iButtonsGameOverY + iExtraY, 3 );
                            g.setImageSize( 256, 256 );

                            FntManager.DrawFont( g, 1, Main.languageArray[66],
                                                 ( ( ms_iButtonGameOverWatchVideoX ) - iExtraX )
                                                 + ( Gfx.vImgButtonWatchVideo.getWidth() >> 4 ), ms_iButtonsGameOverY
                                                 + iExtraY, 3, -1 );

                            g.setAlpha( 255 );
                            g.drawImage( Gfx.vImgButtonContinue, ms_iButtonGameOverNoContinueX - iExtraX, ms_iButtonsGameOverY + iExtraY, 3 );

                            // A centred continue button means no revive offer, so it shows the
                            // plain continue text instead of the decline text.
                            FntManager.DrawFont( g, 1, ms_iButtonGameOverNoContinueX == Define.SIZEX2 ? Main.languageArray[30] : Main.languageArray[65] ,
                                                 ms_iButtonGameOverNoContinueX - iExtraX, ms_iButtonsGameOverY + iExtraY, 3, -1 );
                        }
                    }
                    else if ( isInTheGetho )
                    {

                        // Level-end panel: a box made of a left cap, centre pieces tiled until the
                        // text width is covered, and a right cap. Anchor 10 puts the left cap's
                        // right edge at the text start, and anchor 6 starts the other pieces at
                        // their x.
                        g.setColor( 0xf9da65 );

                        txtWidth = FntManager.StringWidth( 2, Main.languageArray[33] );
                        int posY;

                        if ( isModeSurvival )
                        {
                            // Survival mode shows no bomb line, so its title sits at mid-screen.
                            posY = Define.SIZEY2;
                        }
                        else
                        {
                            posY = Define.SCR_HEIGHT5 + Define.SCR_HEIGHT6;
                        }

                        g.drawImage( Gfx.green_box_left, ( Define.SCR_WIDTH2 - ( txtWidth >> 1 ) ), posY, 10 );

                        for ( int i = 0; ( Gfx.green_box_center.getWidth() * i ) < ( txtWidth ); i++ )
                        {
                            g.drawImage( Gfx.green_box_center, ( Define.SCR_WIDTH2 - ( txtWidth >> 1 ) ) + ( Gfx.green_box_center.getWidth() * i ), posY, 6 );
                        }

                        g.drawImage( Gfx.green_box_right, ( Define.SCR_WIDTH2 + ( txtWidth >> 1 ) ), posY, 6 );

                        FntManager.DrawFont( g, 2, Main.languageArray[33], Define.SCR_WIDTH2, posY, 3, -1 );


                        // The bomb tally is shown only outside survival mode and boss levels: a
                        // red box below 4 bombs and a green box at 4.
                        if ( ( !isModeSurvival ) && ( Main.ms_iLevel != Main.LEVEL14BOSS ) && ( Main.ms_iLevel != Main.LEVEL24BOSS ) && ( Main.ms_iLevel != Main.LEVEL34BOSS ) && ( Main.ms_iLevel != Main.LEVEL44BOSS ) )
                        {


                            txtWidth = FntManager.StringWidth( 2, Main.languageArray[35] + "  " + iShowBooms + " / 4" );
                            if ( iShowBooms < 4 )
                            {

                                g.drawImage( Gfx.red_box_left, ( Define.SCR_WIDTH2 - ( txtWidth >> 1 ) ),
                                             Define.SCR_HEIGHT2 + Define.SCR_HEIGHT6, 10 );

                                for ( int i = 0; ( Gfx.red_box_center.getWidth() * i ) < ( txtWidth ); i++ )
                                {
                                    g.drawImage( Gfx.red_box_center, ( Define.SCR_WIDTH2 - ( txtWidth >> 1 ) ) + ( Gfx.red_box_center.getWidth() * i ),
                                                 Define.SCR_HEIGHT2 + Define.SCR_HEIGHT6, 6 );

                                }

                                g.drawImage( Gfx.red_box_right, ( Define.SCR_WIDTH2 + ( txtWidth >> 1 ) ),
                                             Define.SCR_HEIGHT2 + Define.SCR_HEIGHT6, 6 );

                            }
                            else
                            {

                                g.drawImage( Gfx.green_box_left, ( Define.SCR_WIDTH2 - ( txtWidth >> 1 ) ), Define.SCR_HEIGHT2 + Define.SCR_HEIGHT6, 10 );

                                for ( int i = 0; ( Gfx.green_box_center.getWidth() * i ) < ( txtWidth ); i++ )
                                {
                                    g.drawImage( Gfx.green_box_center, ( Define.SCR_WIDTH2 - ( txtWidth >> 1 ) ) + ( Gfx.green_box_center.getWidth() * i ), Define.SCR_HEIGHT2 + Define.SCR_HEIGHT6, 6 );

                                }

                                g.drawImage( Gfx.green_box_right, ( Define.SCR_WIDTH2 + ( txtWidth >> 1 ) ), Define.SCR_HEIGHT2 + Define.SCR_HEIGHT6, 6 );

                            }

                            FntManager.DrawFont( g, 2, Main.languageArray[35] + "  " + iShowBooms + " / 4",
                                                 Define.SCR_WIDTH2 , Define.SCR_HEIGHT2 + Define.SCR_HEIGHT6, 3, -1 );

                        }

                    }
                }


                if ( !isInTheGetho )
                {
                    // During the late frames of the magic attack, the screen flashes white on
                    // frames where Main.isModule holds; setColor(-1) sets every colour bit.
                    if ( ( Player.getAnimation() == Player.ANIM_MAGIC_ATTACK ) && ( Player.getFrame() > 16 ) && ( Main.isModule( Main.iFrame ) ) )
                    {
                        g.setClip( 0, 0, Define.SIZEX, Define.SIZEY );
                        g.setColor( -1 );
                        g.fillRect( 0, 0, Define.SIZEX, Define.SIZEY );
                    }
                }

                break;
        }

        g.setClip( 0, 0, Define.SIZEX, Define.SIZEY );
        // The god-mode marker blinks at the interval given by Main.isIntervalTwo and is drawn even
        // on end screens.
        if ( AndroidMenu.IS_GOD && Main.isIntervalTwo( 80 ) )
        {
            FntManager.DrawFont( g, 2, "CHEATER!", Define.SIZEX2, Define.SIZEY2, 3, -1 );
        }
    }

    /**
     * Draws the life and magic gauges with eased fills, the bomb counter, the touch controls or
     * key hints, and the score, plus the boss bar on boss levels.
     */
    private static void drawHud( Graphics g )
    {
        int XHud = 0;

        // Toggles the blink phase every 250 ms. The leftover milliseconds, shifted left 8 and
        // divided by 250, give a blend weight of 0 to 256 within the phase.
        ms_iGaugeChangeColorMillis += Main.ms_lDeltaTime;

        if ( ms_iGaugeChangeColorMillis > GAUGE_CHANGE_COLOR_TIME )
        {
            ms_iGaugeChangeColorCycle = 1 - ms_iGaugeChangeColorCycle;
            ms_iGaugeChangeColorMillis -= GAUGE_CHANGE_COLOR_TIME;
        }

        // Below 25 life, the gauge background pulses between black and dark red; otherwise it is
        // plain black.
        if ( Player.getLife() < 25 )
        {
            if ( ms_iGaugeChangeColorCycle == 0 )
            {
                g.setBlendedColor( 0xff000000, 0xffaa0000, ( ms_iGaugeChangeColorMillis << 8 ) / GAUGE_CHANGE_COLOR_TIME );
            }
            else
            {
                g.setBlendedColor( 0xffaa0000, 0xff000000, ( ms_iGaugeChangeColorMillis << 8 ) / GAUGE_CHANGE_COLOR_TIME );
            }
        }
        else
        {
            g.setColor( 0xff000000 );
        }

        g.setAlpha( GAUGE_BACKGROUND_ALPHA_LEVEL );
        g.fillRect( Define.LIVE_X + XHud, Define.LIVE_Y + XHud, Define.LIVE_WIDTH, Define.LIVE_HEIGHT );
        g.setAlpha( 255 );

        final int iPlayerLifeDelta = Player.getLifeDelta();

        // The shown fill closes an eighth of the gap plus one pixel per frame and never
        // overshoots. Going from 0 to 80, it reads 11, then 20, then 28.
        if ( ms_iGaugeLifeDelta < iPlayerLifeDelta )
        {
            ms_iGaugeLifeDelta += ( ( iPlayerLifeDelta - ms_iGaugeLifeDelta ) / 8 ) + 1;
        }
        else if ( ms_iGaugeLifeDelta > iPlayerLifeDelta )
        {
            ms_iGaugeLifeDelta -= ( ( ms_iGaugeLifeDelta - iPlayerLifeDelta ) / 8 ) + 1;
        }

        // The gradient shader is set on the shared paint only for this fill and cleared right
        // after; otherwise later fills would pick it up.
        g.m_vPaint.setShader( new LinearGradient( Define.LIVE_X + XHud, Define.LIVE_Y + XHud, Define.LIVE_X + XHud, ( Define.LIVE_Y + XHud ) + Define.LIVE_HEIGHT,
                new int[]
                {
                    0xffff9900, 0xffffff99, 0xff996600, 0xffffcc33
                }, null, Shader.TileMode.CLAMP ) );
        g.fillRect( Define.LIVE_X + XHud, Define.LIVE_Y + XHud, ms_iGaugeLifeDelta, Define.LIVE_HEIGHT );
        g.m_vPaint.setShader( null );

        g.setColor( 0x000000 );
        g.setAlpha( GAUGE_BACKGROUND_ALPHA_LEVEL );
        g.fillRect( Define.MAGIC_X + XHud, Define.MAGIC_Y + XHud, Define.LIVE_WIDTH, Define.MAGIC_HEIGHT );
        g.setAlpha( 255 );

        final int iPlayerMagicDelta = Player.getMagicDelta();

        if ( ms_iGaugeMagicDelta < iPlayerMagicDelta )
        {
            ms_iGaugeMagicDelta += ( ( iPlayerMagicDelta - ms_iGaugeMagicDelta ) / 8 ) + 1;
        }
        else if ( ms_iGaugeMagicDelta > iPlayerMagicDelta )
        {
            ms_iGaugeMagicDelta -= ( ( ms_iGaugeMagicDelta - iPlayerMagicDelta ) / 8 ) + 1;
        }

        g.m_vPaint.setShader( new LinearGradient( Define.MAGIC_X + XHud, Define.MAGIC_Y + XHud, Define.MAGIC_X + XHud, ( Define.MAGIC_Y + XHud ) + Define.MAGIC_HEIGHT,
                new int[]
                {
                    0xff33ff66, 0xff99ffff, 0xff009933, 0xff66ff99
                }, null, Shader.TileMode.CLAMP ) );
        g.fillRect( ( Define.MAGIC_X ) + XHud, Define.MAGIC_Y + XHud, ms_iGaugeMagicDelta, Define.MAGIC_HEIGHT );
        g.m_vPaint.setShader( null );

        // While magic can be cast, a translucent white-black pulse is laid over the magic gauge in
        // the same blink phase.
        if ( Player.ms_bMagicAvailable )
        {
            if ( ms_iGaugeChangeColorCycle == 0 )
            {
                g.setBlendedColor( 0x44000000, 0x88ffffff, ( ms_iGaugeChangeColorMillis << 8 ) / GAUGE_CHANGE_COLOR_TIME );
            }
            else
            {
                g.setBlendedColor( 0x88ffffff, 0x44000000, ( ms_iGaugeChangeColorMillis << 8 ) / GAUGE_CHANGE_COLOR_TIME );
            }

            g.fillRect( Define.MAGIC_X + XHud, Define.MAGIC_Y + XHud, Define.LIVE_WIDTH, Define.MAGIC_HEIGHT );
            g.setAlpha( 255 );
        }

        g.drawImage( Gfx.hudLife, XHud, XHud, 0 );


        // Bombs are tallied only outside survival mode, and the counter also hides on boss levels.
        if ( showHud && !isModeSurvival )
        {

            g.drawImage( Gfx.hudCountBombs, XbombHud, XHud, 20 );
            // Each slot shows one decimal digit of bufferBombs; the char minus 48 ('0') gives the
            // frame. If the level's BOMB_REORDER row were {1,2,3,4}, then 10110 would show frames
            // 0, 1, 1, 0.
            final String num = "" + bufferBombs;

            Gfx.sBotonBomb.setFrame( ( ( int )num.charAt( Define.BOMB_REORDER[Main.ms_iLevel][0] ) ) - 48 );
            Gfx.sBotonBomb.setPosition( XbombHud + Define.BOT1_X, Define.BOT_Y + XHud );
            Gfx.sBotonBomb.paint( g );
            Gfx.sBotonBomb.setFrame( ( ( int )num.charAt( Define.BOMB_REORDER[Main.ms_iLevel][1] ) ) - 48 );
            Gfx.sBotonBomb.setPosition( XbombHud + Define.BOT2_X, Define.BOT_Y + XHud );
            Gfx.sBotonBomb.paint( g );
            Gfx.sBotonBomb.setFrame( ( ( int )num.charAt( Define.BOMB_REORDER[Main.ms_iLevel][2] ) ) - 48 );
            Gfx.sBotonBomb.setPosition( XbombHud + Define.BOT3_X, Define.BOT_Y + XHud );
            Gfx.sBotonBomb.paint( g );
            Gfx.sBotonBomb.setFrame( ( ( int )num.charAt( Define.BOMB_REORDER[Main.ms_iLevel][3] ) ) - 48 );
            Gfx.sBotonBomb.setPosition( XbombHud + Define.BOT4_X, Define.BOT_Y + XHud );
            Gfx.sBotonBomb.paint( g );
        }

        if ( Main.TouchDevice )
        {
            if ( !Player.isDead() && !isInTheGetho )
            {

                if ( Main.ms_bShowPad )
                {
                    // After SHOW_PAD_FADE_TIME, the pad alpha falls by 255 over each 1500 ms as
                    // ms_iShowPadTime rises, reaching 0 at SHOW_PAD_TIME.
                    if ( Main.ms_iShowPadTime > Main.SHOW_PAD_FADE_TIME )
                    {
                        g.setAlpha( ( ( ( Main.ms_iShowPadTime - Main.SHOW_PAD_TIME ) * 255 ) / -1500 ) );
                    }

                    g.setImageSize( getSize( sizeDirectionSaved ), getSize( sizeDirectionSaved ) );
                    g.drawImage( Gfx.touchDirection, touchDirectionX + ( touchDirectionWidth >> 1 ), touchDirectionY + ( touchDirectionWidth >> 1 ), 3 );

                    // Inside the rim, the ball follows the finger while dragging or sits at the
                    // touch origin otherwise. Past the rim, it sits at the clamped xpad, ypad, and
                    // with no touch it rests at the pad centre.
                    if ( ( Main.ms_iScreenTouched_Map[ms_iDPadPointer] != Main.ACTION_UP ) && ( pressingDirection ) )
                    {
                        if ( distanceBallPad < ( touchDirectionWidth >> 1 ) )
                        {
                            if ( Main.ms_iScreenTouched_Map[ms_iDPadPointer] == Main.ACTION_DRAG )
                            {
                                g.drawImage( Gfx.padBall, Main.ms_iScreenTouched_X[ms_iDPadPointer], Main.ms_iScreenTouched_Y[ms_iDPadPointer], 3 );
                            }
                            else
                            {
                                g.drawImage( Gfx.padBall, Main.ms_iScreenOrigin_X[ms_iDPadPointer], Main.ms_iScreenOrigin_Y[ms_iDPadPointer], 3 );
                            }
                        }
                        else
                        {
                            g.drawImage( Gfx.padBall, xpad, ypad, 3 );
                        }
                    }
                    else
                    {
                        g.drawImage( Gfx.padBall, touchDirectionX + ( touchDirectionWidth >> 1 ), touchDirectionY + ( touchDirectionWidth >> 1 ), 3 );
                    }

                    g.setImageSize( getSize( sizeFistSaved ), getSize( sizeFistSaved ) );

                    // The idle sprite is drawn top-left at the centre minus half its width, and
                    // the pressed one with anchor 3 at the centre, so both share the same centre.
                    if ( !isPressingFist )
                    {
                        g.drawImage( Gfx.touchFist, touchFistX - ( touchButtomWidhtFist >> 1 ), touchFistY - ( touchButtomWidhtFist >> 1 ), 0 );
                    }
                    else
                    {
                        g.drawImage( Gfx.touchFistOn, touchFistX, touchFistY, 3 );
                    }

                    g.setImageSize( getSize( sizeJumpSaved ), getSize( sizeJumpSaved ) );

                    if ( !isPressingJump )
                    {
                        g.drawImage( Gfx.touchJump, touchJumpX - ( touchButtomWidhtJump >> 1 ), touchJumpY - ( touchButtomWidhtJump >> 1 ), 0 );
                    }
                    else
                    {
                        g.drawImage( Gfx.touchJumpOn, touchJumpX, touchJumpY, 3 );
                    }
                    
                    if ( Player.ms_bMagicAvailable )
                    {
                        g.setImageSize( getSize( sizeMagicSaved ), getSize( sizeMagicSaved ) );

                        if ( !isPressingMagic )
                        {
                            g.drawImage( Gfx.touchMagic, touchMagicX - ( touchButtomWidhtMagic >> 1 ), touchMagicY - ( touchButtomWidhtMagic >> 1 ), 0 );
                        }
                        else
                        {
                            g.drawImage( Gfx.touchMagicOn, touchMagicX, touchMagicY, 3 );
                        }
                    }

                    g.setAlpha( 255 );
                }

                // The touch pause button is anchored top-right (anchor 24), which is the area
                // touchControlLogic tests for a pause tap.
                g.drawImage( Gfx.btn_pause, Define.SCR_WIDTH, 0, 24 );

            }

        }
        else
        {
            // Without touch, pause is drawn bottom-right and the magic hint bottom-left.
            g.drawImage( Gfx.btn_pause, Define.SCR_WIDTH, Define.SCR_HEIGHT, 40 );

            if ( Player.ms_bMagicAvailable )
            {
                g.drawImage( Gfx.btn_magic,
                             0, Define.SCR_HEIGHT, 36 );
            }

        }


        // The score is centred at the top on normal levels. On boss levels, the boss bar takes the
        // centre and the score is centred in the gap between the bar's right side and the pause
        // button.
        if ( ( Main.ms_iLevel != Main.LEVEL14BOSS ) && ( Main.ms_iLevel != Main.LEVEL24BOSS ) && ( Main.ms_iLevel != Main.LEVEL34BOSS ) && ( Main.ms_iLevel != Main.LEVEL44BOSS ) )
        {
            gPoints.draw( g, Define.SIZEX2, Define.SIZEY64 , Define.SCR_MIDLE / 64, Gfx.hudLife.getHeight() - ( Define.SCR_MIDLE / 64 ) );
        }
        else
        {
            drawBossBar( g );
            int w = Define.SIZEX - Gfx.btn_pause.getWidth() - ( Define.SIZEX2 + ( iTotalComposeX / 2 ) );

            gPoints.draw( g, ( Define.SIZEX2 + ( iTotalComposeX >> 1 ) ) + ( w >> 1 ), Define.SIZEY64, Define.SCR_MIDLE / 96, Gfx.hudLife.getHeight() - ( Define.SCR_MIDLE / 64 ) );
        }


    }

    /**
     * Maps the saved size index to an image scale: 0 to 0.5, 1 to 0.75, 2 or anything else to 1.0.
     */
    private static float getSize( int _valor )
    {
        float size = 1.f;
        switch ( _valor )
        {
            case 0:
                size = 0.5f;
                break;
            case 1:
                size = 0.75f;
                break;
            case 2:
                size = 1f;
                break;
        }

        return size;
    }

    /**
     * Eases the camera toward its target, moves whole tiles into nextTileScroll, then walks every
     * visible tile. For each one it records its image in the paint buffers and runs the player's
     * block or platform collision against its screen position.
     */
    public static void logicMap()
    {

        if ( !stopCamera )
        {
            // While jumping, the horizontal follow speed is the jump speed and the vertical one
            // the acceleration, doubled in the dead-fall animation.
            if ( Player.isPlayerJumping() )
            {
                speedCamX = Player.getSpeedJumping();

                speedCamY = Player.getAceleration();

                if ( Player.getAnimation() == Player.ANIM_DEAD_FALLING )
                {
                    speedCamY = Player.getSpeed() << 1;
                }

                // A player more than a screen height below the camera has fallen out. The camera
                // stops and the player is marked to die with 150 damage, which is applied only
                // once because of the isDead check.
                if ( Player.getY() - getScrollY() > Define.SCR_HEIGHT )
                {
                    stopCamera( true );
                    Player.stopSpeedPLayer();
                    if ( !Player.isDead() )
                    {
                        Player.playerMustDie();
                        Player.substractLife( 150, Player.getOrientation(), false );
                    }
                }

                // Near the top edge, the vertical follow speed doubles so the camera catches up.
                if ( Player.getY() - getScrollY() < Player.getHeight() )
                {
                    speedCamY = Player.getSpeed() << 1;
                }
            }
            else
            {
                speedCamX = Player.getSpeed();
                if ( Player.getY() - getScrollY() > Define.SCR_HEIGHT - Define.SCR_HEIGHT3 )
                {
                    speedCamY = -Player.getAceleration();
                }
                else
                {
                    speedCamY = Player.getSpeed() << 1;
                }
            }

            // In the bottom third of the screen, the negated acceleration is added straight to
            // scrollY and the camera y this frame, on top of the eased move below.
            if ( Player.getY() - getScrollY() > Define.SCR_HEIGHT - Define.SCR_HEIGHT3 )
            {
                speedCamY = -Player.getAceleration();
                scrollY += speedCamY;
                camaraYinicial += speedCamY;
            }

            // Look-ahead offset: -DELTA_PLUSCAM when getOrientation() is true, +DELTA_PLUSCAM
            // otherwise, and 0 during the hitting-fall animation.
            if ( Player.getAnimation() != Player.ANIM_HITTING_FALLING )
            {
                if ( Player.getOrientation() )
                {
                    plusCam = -DELTA_PLUSCAM;
                }
                else
                {
                    plusCam = DELTA_PLUSCAM;
                }
            }
            else
            {
                plusCam = 0;
            }
        }
        else
        {
            speedCamX = Player.getSpeed();
            speedCamY = Player.getSpeed();

            // With the camera stopped, the look-ahead decays by one pixel per frame toward zero.
            if ( plusCam > 0 )
            {
                plusCam--;
            }
            if ( plusCam < 0 )
            {
                plusCam++;
            }
        }

        // Horizontal easing in three tiers: a step of twice the speed while more than that far
        // from camaraXfinal minus plusCam, one speed while more than one speed away, else one
        // pixel. With speed 4, from 100 toward 80: 92, 84, 83, 82, 81, 80.
        if ( camaraXinicial > Define.TILE_SIZE_X )
        {
            if ( camaraXinicial > ( camaraXfinal + ( speedCamX << 1 ) ) - plusCam )
            {
                scrollX -= ( speedCamX << 1 );
                camaraXinicial -= ( speedCamX << 1 );
            }
            else if ( camaraXinicial > ( camaraXfinal + speedCamX ) - plusCam )
            {
                scrollX -= speedCamX;
                camaraXinicial -= speedCamX;
            }
            else if ( camaraXinicial > ( camaraXfinal ) - plusCam )
            {
                camaraXinicial--;

                scrollX--;
            }
        }
        // Rightward moves stop at limitMapRight, and leftward moves (above) once the camera is
        // within one tile of x 0.
        if ( camaraXinicial < limitMapRight )
        {
            if ( camaraXinicial < ( camaraXfinal - ( speedCamX << 1 ) ) - plusCam )
            {
                scrollX += ( speedCamX << 1 );
                camaraXinicial += ( speedCamX << 1 );
            }
            else if ( camaraXinicial < ( camaraXfinal - speedCamX ) - plusCam )
            {
                scrollX += speedCamX;
                camaraXinicial += speedCamX;
            }
            else if ( camaraXinicial < ( camaraXfinal ) - plusCam )
            {
                camaraXinicial++;

                scrollX++;
            }
        }

        // Decreasing camera y uses a step of one speed while more than two speeds away, then
        // single pixels.
        if ( camaraYinicial > ( camaraYfinal + ( speedCamY << 1 ) ) )
        {

            scrollY -= speedCamY;
            camaraYinicial -= speedCamY;
        }
        else if ( camaraYinicial > camaraYfinal )
        {
            camaraYinicial--;

            scrollY--;
        }


        // Increasing camera y is only allowed while the player is on the ground or dead-falling,
        // so a jump does not drag the view along vertically.
        if ( !Player.isPlayerJumping() || Player.getAnimation() == Player.ANIM_DEAD_FALLING )
        {
            if ( camaraYinicial < ( camaraYfinal - ( speedCamY << 1 ) ) )
            {

                scrollY += speedCamY;
                camaraYinicial += speedCamY;
            }
            else if ( camaraYinicial <= camaraYfinal )
            {
                camaraYinicial++;

                scrollY++;
            }
        }

        // Only one axis can wrap per call, and by one tile only, because of the else-if chain. A
        // larger jump spreads over later frames; initCamera uses loops for bulk moves.
        if ( scrollX >= Define.TILE_SIZE_X )
        {
            nextTileScroll = nextTileScroll + 1;
            scrollX -= Define.TILE_SIZE_X;

        }
        else if ( scrollX <= -Define.TILE_SIZE_X )
        {
            nextTileScroll = nextTileScroll - 1;
            scrollX += Define.TILE_SIZE_X;

        }
        else if ( scrollY >= Define.TILE_SIZE_Y )
        {
            nextTileScroll = nextTileScroll + Define.MAP_SIZE_H;
            scrollY -= Define.TILE_SIZE_Y;
        }
        else if ( scrollY <= -Define.TILE_SIZE_Y )
        {
            nextTileScroll = nextTileScroll - Define.MAP_SIZE_H;
            scrollY += Define.TILE_SIZE_Y;
        }

        int nextTile = 0;
        int nextColumna = 0;
        int nextMatrixPaint = 0;

        // getXtile and getYtile are screen coordinates of the tile being visited, starting one
        // tile before the top-left edge.
        getYtile = ( -Define.TILE_SIZE_Y - scrollY );
        for ( int fila = -1;fila < Define.TILES_FOR_Y;fila++ )
        {
            int columna = -1;
            try
            {
                getXtile = ( -Define.TILE_SIZE_X - scrollX );
                for ( int col = -1; col < Define.TILES_FOR_X;col++ )
                {
                    getTile = Gfx.tileMapMatrix[nextTileScroll + nextTile];

                    // Stored as tile + 1 in a byte, so tile ids must fit a signed byte. paintMap
                    // subtracts 2, giving image index tile - 1, and shadow-negated tiles land
                    // below -2.
                    matrixPaint[nextMatrixPaint] = ( byte )( getTile + 1 );

                    // Solid-block tiles get full block collision; floor and platform tiles get
                    // platform collision only.
                    if ( getTile != Define.TILE_EMPTY )
                    {
                        switch ( getTile )
                        {
                            case Define.TILE_COLUMN_DOWN1:
                            case Define.TILE_COLUMN1:
                            case Define.TILE_COLUMN2:
                            case Define.TILE_BOX_MIDLE:
                            case Define.TILE_BOX:
                            case Define.TILE_BLOCK:
                            case Define.TILE_BLOCK_IZQ:
                            case Define.TILE_BLOCK_DER:
                            case Define.TILE_TOP_VAGON:
                            case Define.TILE_FLOOR_VAGON:
                                Player.checkCollisionBlock( getXtile, getYtile );
                                break;
                            case Define.TILE_PLAT:
                            case Define.TILE_FLOOR:
                            case Define.TILE_FLOOR_IZQ:
                            case Define.TILE_FLOOR_DER:
                                Player.checkCollisionPlatform( getXtile, getYtile );
                                break;
                        }
                    }

                    // The decoration layer can also carry platform-type tiles, which add platform
                    // collision on top of the base layer.
                    getTile = Gfx.tileMapMatrixAtrezzo[( nextTileScroll + nextTile )];

                    try
                    {
                        switch ( getTile )
                        {
                            case Define.TILE_COLUMN2:
                            case Define.TILE_PLAT:
                            case Define.TILE_BLOCK:
                            case Define.TILE_BLOCK_IZQ:
                            case Define.TILE_BLOCK_DER:
                            case Define.TILE_FLOOR:
                            case Define.TILE_FLOOR_IZQ:
                            case Define.TILE_FLOOR_DER:
                                Player.checkCollisionPlatform( getXtile, getYtile );
                                break;
                        }

                        matrixPaintAtrezzo[nextMatrixPaint] = ( byte )( getTile + 1 );

                    }
                    catch ( Exception e )
                    {
                    }

                    getXtile += Define.TILE_SIZE_X;
                    nextMatrixPaint++;
                    nextTile++;
                    nextColumna++;
                }
            }
            catch ( Exception e )
            {
                // Outside the map: fill with empty tiles
                try
                {
                    for ( ; columna < Define.TILES_FOR_X;columna++ )
                    {
                        // Off-map entries become 0 in matrixPaint and -1 in the decoration buffer;
                        // paintMap skips both values.
                        getTile = -1;

                        matrixPaint[nextMatrixPaint] = ( byte )( getTile + 1 );
                        matrixPaintAtrezzo[nextMatrixPaint] = ( byte )getTile;
                        nextMatrixPaint++;
                        nextTile++;
                        nextColumna++;
                    }

                }
                catch ( Exception f )
                {
                }
            }
            getYtile += Define.TILE_SIZE_Y;
            // Moves to the same column of the next map row: the map row width minus the columns
            // already consumed.
            nextTile += Define.MAP_SIZE_H - nextColumna;
            nextColumna = 0;
        }
    }

    public static void getCollision( int _iX0, int _iY0, int _iX1, int _iY1 )
    {
        int playerBottomY = Player.posYplayer + Player.getHeight() - camaraYinicial;

        int tilesW = ( _iX1 - _iX0 ) / Define.TILE_SIZE_X;
        int tilesH = ( _iY1 - _iY0 ) / Define.TILE_SIZE_Y;

        int offsetX = scrollX % Define.TILE_SIZE_X;
        int offsetY = scrollY % Define.TILE_SIZE_Y;

        int tileX0 = ( _iX0 - scrollX ) / Define.TILE_SIZE_X;
        int tileY0 = ( _iY0 - scrollY ) / Define.TILE_SIZE_Y;
    }

    /**
     * Paints the world's two backdrop colours, the fixed sky and the parallax layer. It then draws
     * the base tiles (with shadows and animated fills) and the decoration tiles from the paint
     * buffers, and finally a second pass of lamp lights.
     */
    public static void paintMap( Graphics g )
    {
        // The sky moves at an eighth of the camera's vertical movement, relative to camera y 890;
        // the unary minus applies before the shift. At camera y 970, the offset is -80 shifted
        // right 3, which is -10.
        int scrollYfondo = -( camaraYinicial - 890 ) >> 3;
        int fillRectY = scrollYfondo + ( Gfx.fondoFijo.getHeight() >> 1 );
        // The colours fill above and below the middle of the fixed sky image, so its edges never
        // show a gap when the sky is offset.
        switch ( Main.ms_iWorld )
        {
            case Main.WORLD1:
                g.setColor( 0xFFFFF7 );
                g.fillRect( 0, 0, Define.SCR_WIDTH, fillRectY );
                g.setColor( 0xB5B5BD );
                g.fillRect( 0, fillRectY, Define.SCR_WIDTH, Define.SCR_HEIGHT - scrollYfondo );
                break;
            case Main.WORLD2:
                g.setColor( 0, 0, 0 );
                g.fillRect( 0, 0, Define.SCR_WIDTH, fillRectY );
                g.setColor( 0x013C58 );
                g.fillRect( 0, fillRectY, Define.SCR_WIDTH, Define.SCR_HEIGHT - scrollYfondo );
                break;
            case Main.WORLD3:
                g.setColor( 0x040C05 );
                g.fillRect( 0, 0, Define.SCR_WIDTH, fillRectY );
                g.setColor( 0x8BBA53 );
                g.fillRect( 0, fillRectY, Define.SCR_WIDTH, Define.SCR_HEIGHT - scrollYfondo );
                break;
            case Main.WORLD4BONUS:
                g.setColor( 0x4CB1F2 );
                g.fillRect( 0, 0, Define.SCR_WIDTH, fillRectY );
                g.setColor( 0x320E07 );
                g.fillRect( 0, fillRectY, Define.SCR_WIDTH, Define.SCR_HEIGHT - scrollYfondo );
                break;
        }

        if ( Gfx.fondoFijo != null )
        {
            g.drawSimpleImage( Gfx.fondoFijo, 0, scrollYfondo, 0 );
            g.drawSimpleImage( Gfx.fondoFijoMirror, Define.SCR_WIDTH2, scrollYfondo, 0 );
            if ( Gfx.fondoScroll != null )
            {
                // The scroll layer moves at a quarter of the camera x, and two copies are drawn
                // one layer-width apart. With width 400 and camera 1000, the first copy sits at
                // -250 and the second at 150, so together they cover the screen.
                g.drawSimpleImage( Gfx.fondoScroll, ( -camaraXinicial >> 2 ) % ( -capa1Width ), -( camaraYinicial - 890 ) >> 3, 0 );
                g.drawSimpleImage( Gfx.fondoScroll, capa1Width + ( ( -camaraXinicial >> 2 ) % capa1Width ), -( camaraYinicial - 890 ) >> 3, 0 );
            }
        }


        try
        {
            int tilePaint, nextPaint = 0, nextPaintAtrezzo = 0;
            int fila, columna, tilePaintAtrezzo;
            for ( fila = 0; fila < Define.TILES_FOR_Y + 1; fila++ )
            {
                for ( columna = 0; columna < Define.TILES_FOR_X + 1; columna++ )
                {
                    // Value tile + 1 minus 2 gives image index tile - 1; -2 and -1 mean empty.
                    tilePaint = matrixPaint[nextPaint] - 2;
                    // In world 1, two tile indices get a cycling colour filled behind them before
                    // the tile image is drawn, so their transparent parts appear to animate.
                    if ( Main.ms_iWorld == Main.WORLD1 )
                    {
                        if ( tilePaint == 34 )
                        {
                            g.setColor( COLOR_ANIMATED_NORMAL );
                            g.fillRect( ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ), ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), Define.TILE_SIZE_X, Define.TILE_SIZE_Y );
                        }
                        if ( tilePaint == 29 )
                        {
                            g.setColor( COLOR_ANIMATED_FLASH );
                            g.fillRect( ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ), ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), Define.TILE_SIZE_X, Define.TILE_SIZE_Y );
                        }
                    }
                    if ( tilePaint >= 0 )
                    {
                        // A negative tile below -2 came from getShadows. Its image index
                        // -tilePaint - 2 equals the plain tile's index, and the shadow image is
                        // then laid over it.
                        g.drawSimpleImage( Gfx.tile[tilePaint], ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ) , ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), 0 );
                    }
                    else if ( tilePaint < -2 )
                    {
                        // Negative tile: shadowed version of the tile
                        g.drawSimpleImage( Gfx.tile[-tilePaint - 2], ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ), ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), 0 );
                        g.drawSimpleImage( Gfx.shadow, ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ), ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), 0 );
                    }
                    tilePaintAtrezzo = matrixPaintAtrezzo[nextPaintAtrezzo] - 2;

                    if ( tilePaintAtrezzo >= 0 )
                    {
                        if ( Main.ms_iWorld == Main.WORLD2 )
                        {
                            // In world 2, two decoration tiles get the COLOR_ADVERT fill behind
                            // them.
                            if ( ( tilePaintAtrezzo == 32 ) || ( tilePaintAtrezzo == 33 ) )
                            {
                                g.setColor( COLOR_ADVERT );
                                g.fillRect( ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ), ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), Define.TILE_SIZE_X, Define.TILE_SIZE_Y );
                            }
                        }

                        int moreDown = 0;

                        // In the bonus world, one decoration tile is drawn BOX_MORE_DOWN pixels
                        // lower than its cell.
                        if ( Main.ms_iWorld == Main.WORLD4BONUS )
                        {
                            if ( tilePaintAtrezzo == 17 )
                            {
                                moreDown = Define.BOX_MORE_DOWN;
                            }
                        }


                        g.drawSimpleImage( Gfx.tile[tilePaintAtrezzo], ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ) , ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ) + moreDown, 0 );
                    }
                    nextPaintAtrezzo++;
                    nextPaint++;
                }

            }

            // Lights are drawn in a separate pass after all tiles, so a light overlaps the
            // neighbouring tiles instead of being covered by them.
            nextPaintAtrezzo = 0;
            for ( fila = 0; fila < Define.TILES_FOR_Y + 1; fila++ )
            {
                for ( columna = 0; columna < Define.TILES_FOR_X + 1; columna++ )
                {

                    // Subtracting 1 here recovers the raw tile id, so it can be compared with the
                    // TILE_LAMP constants directly.
                    tilePaintAtrezzo = matrixPaintAtrezzo[nextPaintAtrezzo] - 1;

                    if ( tilePaintAtrezzo > 0 )
                    {

                        switch ( tilePaintAtrezzo )
                        {
                            case Define.TILE_LAMP2:
                                g.drawSimpleImage( Gfx.light2, ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ) , ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), 0 );
                                break;
                            case Define.TILE_LAMP1:
                                g.drawSimpleImage( Gfx.light1, ( ( ( Define.TILE_SIZE_X * columna ) - scrollX ) - Define.TILE_SIZE_X ) , ( ( ( Define.TILE_SIZE_Y * fila ) - scrollY ) - Define.TILE_SIZE_Y ), 0 );
                                break;
                        }
                    }
                    nextPaintAtrezzo++;
                }

            }
        }
        catch ( Exception e )
        {
        }
    }

    /**
     * Counts tiles straight down from the row below _y, at the column of the object's horizontal
     * centre, up to and including the first floor, block, wagon, box or column tile. From row 3
     * with a floor at row 6, it returns 3. It stops only on such a tile, so one must lie below
     * inside the map.
     */
    public static int getLimitLaserY( int _x, int _y, int _w )
    {

        int distantLaser = 0;
        int tile = 0;
        int numTile = 0;

        int tileY = ( _y / Define.TILE_SIZE_Y );

        while ( tile != Define.TILE_FLOOR && tile != Define.TILE_FLOOR_DER && tile != Define.TILE_FLOOR_IZQ
                && tile != Define.TILE_BLOCK && tile != Define.TILE_BLOCK_DER && tile != Define.TILE_BLOCK_IZQ
                && tile != Define.TILE_FLOOR_VAGON && tile != Define.TILE_TOP_VAGON && tile != Define.TILE_BOX && tile != Define.TILE_COLUMN1 && tile != Define.TILE_COLUMN2 )
        {
            numTile = ( ( ( ( _w >> 1 ) + _x ) / Define.TILE_SIZE_X ) + ( ( tileY + 1 ) * Define.MAP_SIZE_H ) );
            tile = Gfx.tileMapMatrix[numTile];

            tileY++;

            distantLaser++;

        }

        return distantLaser;
    }

    /**
     * Counts tiles rightward from the column after _x, along the row of the object's vertical
     * centre, up to and including the first column, block or box tile; floor tiles do not stop it.
     * As with getLimitLaserY, a stopping tile must exist in that row.
     */
    public static int getLimitLaserX( int _x, int _y, int _h )
    {

        int distantLaser = 0;
        int tile = 0;
        int numTile = 0;

        int tileX = ( _x / Define.TILE_SIZE_X );

        while ( tile != Define.TILE_COLUMN1 && tile != Define.TILE_COLUMN2 && tile != Define.TILE_BLOCK && tile != Define.TILE_BLOCK_DER && tile != Define.TILE_BLOCK_IZQ && tile != Define.TILE_BOX && tile != Define.TILE_BOX_MIDLE )
        {

            numTile = ( ( ( ( _h >> 1 ) + _y ) / Define.TILE_SIZE_Y ) * Define.MAP_SIZE_H ) + tileX + 1;
            tile = Gfx.tileMapMatrix[numTile];

            tileX++;

            distantLaser++;
        }
        return distantLaser;
    }

    /**
     * Sets only the target; logicMap moves the camera toward it gradually and initCamera snaps to
     * it.
     */
    public static void putCamara( int x, int y )
    {
        camaraXfinal = x;
        camaraYfinal = y;
    }

    public static int getLongMagixPixels()
    {
        return long_pixel_simple_magic;
    }

    /**
     * Returns the eased camera position in world pixels, not the sub-tile scrollX. Callers
     * subtract it from world x to get screen x, as draw does with metaX.
     */
    public static int getScrollX()
    {
        return ( camaraXinicial );
    }

    public static int getScrollY()
    {
        return ( camaraYinicial );
    }

    public static void moveCameraX( int _iDistanceX )
    {

    }

    public static void moveCameraY( int _iDistanceY )
    {

    }

    /**
     * Returns the camera target, which may differ from getScrollX while the camera is still
     * easing.
     */
    public static int getCameraX()
    {
        return camaraXfinal;
    }

    public static int getCameraY()
    {
        return camaraYfinal;
    }

    /**
     * Returns the tile at the object's foot row, beside its right edge when moving right or at its
     * left x otherwise. For anything but a saw, TILE_COLUMN1 reads as empty, and so does any tile
     * whose upper neighbour is a column or box.
     */
    public static int getTileX( int _x, int _y, int _w, int _h, boolean _direccionDerecha, boolean _isSierra )
    {
        int tile = 0;
        int numTile = 0;
        int tileY = ( ( _y + _h ) / Define.TILE_SIZE_Y );

        if ( _direccionDerecha )
        {

            numTile = ( ( ( ( _x + ( _w ) ) / Define.TILE_SIZE_X ) ) + ( tileY * Define.MAP_SIZE_H ) );
        }
        else
        {
            numTile = ( ( ( _x ) / Define.TILE_SIZE_X ) + ( tileY * Define.MAP_SIZE_H ) );
        }

        tile = Gfx.tileMapMatrix[numTile];

        int tilePiso = 0;
        // One map row earlier, i.e. the tile directly above the probed one.
        tilePiso = Gfx.tileMapMatrix[numTile - Define.MAP_SIZE_H];


        if ( !_isSierra && tile == Define.TILE_COLUMN1 )
        {
            tile = Define.TILE_EMPTY;
        }

        switch ( tilePiso )
        {
            case Define.TILE_COLUMN1:
            case Define.TILE_BOX_MIDLE:
            case Define.TILE_BOX:
                if ( !_isSierra )
                {
                    tile = Define.TILE_EMPTY;
                }
                break;
        }

        return tile;
    }

    /**
     * Same probe position as getTileX but with no filtering, so shadow-negated entries come back
     * negative.
     */
    public static int getTileXSierraUp( int _x, int _y, int _w, int _h, boolean _direccionDerecha )
    {
        int numTile = 0;
        int tileY = ( ( _y + _h ) / Define.TILE_SIZE_Y );

        if ( _direccionDerecha )
        {

            numTile = ( ( ( ( _x + ( _w ) ) / Define.TILE_SIZE_X ) ) + ( tileY * Define.MAP_SIZE_H ) );
        }
        else
        {
            numTile = ( ( ( _x ) / Define.TILE_SIZE_X ) + ( tileY * Define.MAP_SIZE_H ) );
        }

        return Gfx.tileMapMatrix[numTile];
    }

    /**
     * Probes the tile one row above or below the row holding the object's vertical centre, at its
     * horizontal centre. Math.abs turns a shadow-negated entry back into its plain tile id.
     */
    public static int getTileY( int _x, int _y, int _w, int _h, boolean _direccionArriba )
    {
        int numTile = 0;
        int tileY = ( ( ( _h >> 1 ) + _y ) / Define.TILE_SIZE_Y );

        if ( _direccionArriba )
        {

            numTile = ( ( ( ( ( _w ) >> 1 ) + _x ) / Define.TILE_SIZE_X ) + ( ( tileY - 1 ) * Define.MAP_SIZE_H ) );
        }
        else
        {
            numTile = ( ( ( ( ( _w ) >> 1 ) + _x ) / Define.TILE_SIZE_X ) + ( ( tileY + 1 ) * Define.MAP_SIZE_H ) );
        }

        return Math.abs( Gfx.tileMapMatrix[numTile] );
    }

    /**
     * Walks the row holding the object's lowest tile, toward the player, one tile per step of the
     * x distance. It goes right from the object's right edge or left from its left x, and reports
     * whether any column or box lies in between.
     */
    public static boolean checkWallBetweenPLayer( int _x, int _y, int _h, int _w )
    {
        boolean thereIsWall = false;
        int tileY = ( ( _y + _h ) - Define.TILE_SIZE_Y ) / Define.TILE_SIZE_Y;
        int numTilesBetween = ( ( Player.getX() - _x ) / Define.TILE_SIZE_Y );
        int numTile;
        int tile;
        for ( int i = 0; i < Math.abs( numTilesBetween );i++ )
        {
            if ( numTilesBetween > 0 )
            {
                numTile = ( ( ( ( ( _x ) + ( _w ) ) / Define.TILE_SIZE_X ) ) + ( tileY * Define.MAP_SIZE_H ) ) + i;
            }
            else
            {
                numTile = ( ( ( _x / Define.TILE_SIZE_X ) ) + ( tileY * Define.MAP_SIZE_H ) ) - i;
            }

            tile = Gfx.tileMapMatrix[numTile];

            switch ( tile )
            {
                case Define.TILE_COLUMN1:
                case Define.TILE_BOX_MIDLE:
                case Define.TILE_BOX:
                    thereIsWall = true;
                    break;
            }

        }

        return thereIsWall;
    }

    /**
     * Checks a single tile at _x, in the row derived from _y + 4 * _h less one tile, and reports a
     * column or box there.
     */
    public static boolean chechWallBullet( boolean _direction, int _x, int _y, int _w, int _h )
    {
        boolean thereIsWall = false;
        int tileY = ( ( ( _h << 2 ) + _y ) - Define.TILE_SIZE_Y ) / Define.TILE_SIZE_Y;
        int numTile = ( ( ( _x / Define.TILE_SIZE_X ) ) + ( tileY * Define.MAP_SIZE_H ) );
        int tile = Gfx.tileMapMatrix[numTile];
        switch ( tile )
        {
            case Define.TILE_COLUMN1:
            case Define.TILE_BOX_MIDLE:
            case Define.TILE_BOX:
                thereIsWall = true;
                break;
        }

        return thereIsWall;
    }

    /**
     * Inclusive box overlap: edges that touch count as a hit, so (0,0,10,10) and (10,0,5,5)
     * collide.
     */
    public static boolean colision( int _x1, int _y1, int _w1, int _h1,
									int _x2, int _y2, int _w2, int _h2 )
    {
        return ( _x2 + _w2 ) >= _x1 && _x2 <= ( _x1 + _w1 ) && ( _y2 + _h2 ) >= _y1 && _y2 <= ( _y1 + _h1 );
    }

    /**
     * Starts a shake unless one is already running, god mode is on or the player is invulnerable.
     * With TILE_SIZE_X 32 and strength 16, (8 * 16) shifted right 4 gives 8. Anything above
     * TILE_SIZE_Y is capped at TILE_SIZE_Y - 2.
     */
    public static void setQuake( int _quakeStr )
    {
        if ( !isQuake && !( AndroidMenu.IS_GOD ) && !Player.isInvulnerable() )
        {
            isQuake = true;
            quakeStr = ( ( Define.TILE_SIZE_X >> 2 ) * _quakeStr ) >> 4;
            if ( quakeStr > Define.TILE_SIZE_Y )
            {
                quakeStr = Define.TILE_SIZE_Y - 2;
            }
            temblorPhase = 0;
            // Starts half an amplitude to one side so that the first swing crosses centre.
            temblor = -( quakeStr >> 1 );

            // A dead player never shakes; the request is dropped right away.
            if ( Player.isDead() )
            {
                isQuake = false;
            }
        }
    }

    public static boolean isQuake()
    {
        return isQuake;
    }

    /**
     * Steps the screen offset once per call, alternately adding and subtracting the shrinking
     * swing quakeStr - phase. With quakeStr 4, the offset goes -2, then 2, -1, 1, 0, and then the
     * shake ends with the offset at 0.
     */
    public static void quake()
    {
        if ( isQuake )
        {
            if ( temblorPhase < quakeStr )
            {
                if ( !isQuakeUp )
                {
                    temblor += quakeStr - temblorPhase;
                }
                else
                {
                    temblor += ( -quakeStr + temblorPhase );
                }
                temblorPhase++;
                isQuakeUp = !isQuakeUp ? true : false;
            }
            else
            {
                temblor = 0;
                isQuake = false;
                isQuakeUp = false;
            }
        }
        else
        {
            temblor = 0;
        }
    }

    /**
     * Shake variant that moves the camera and the player instead of translating the canvas. An air
     * kick bounces the player (the acceleration is halved and reversed) and ends it; a magic
     * attack turns it into a horizontal shake.
     */
    public static void quake2()
    {
        if ( isQuake )
        {
            if ( Player.getAnimation() == Player.ANIM_AIR_KICK )
            {
                Player.setAceleration( -Player.getAceleration() >> 1 );
                isQuake = false;
                return;
            }
            if ( Player.getAnimation() == Player.ANIM_MAGIC_ATTACK )
            {
                if ( quakeStr > Define.TILE_SIZE_Y )
                {
                    quakeStr = Define.TILE_SIZE_Y - 1;
                }
                isQuake = false;
                isQuakeHorizontal = true;
                return;
            }
            if ( temblorPhase < quakeStr )
            {
                // While jumping, scroll, camera and player move together by the swing. On the
                // ground, only the camera target shifts and logicMap eases toward it.
                if ( Player.isPlayerJumping() )
                {
                    if ( !isQuakeUp )
                    {
                        scrollY += ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                        Player.setPosition( Player.getX(), Player.getY() - ( quakeStr - temblorPhase ) );
                        camaraYinicial += ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                    }
                    else
                    {
                        scrollY -= ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                        Player.setPosition( Player.getX(), Player.getY() + ( quakeStr - temblorPhase ) );
                        camaraYinicial -= ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                    }
                }
                else
                {
                    if ( !isQuakeUp )
                    {
                        camaraYfinal += ( speedCamY + ( quakeStr - temblorPhase ) );
                    }
                    else
                    {
                        camaraYfinal -= ( speedCamY + ( quakeStr - temblorPhase ) );
                    }
                }
                isQuakeUp = !isQuakeUp;
                temblorPhase++;
            }
            else
            {
                // When either shake mode ends, Player.setColision(false) is called.
                isQuake = false;
                isQuakeUp = false;
                Player.setColision( false );
            }
        }
        if ( isQuakeHorizontal )
        {
            if ( temblorPhase < quakeStr )
            {
                if ( !isQuakeUp )
                {
                    scrollX += ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                    Player.setPosition( Player.getX() + ( quakeStr - temblorPhase ), Player.getY() );
                    camaraXinicial += ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                }
                else
                {
                    scrollX -= ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                    Player.setPosition( Player.getX() - ( quakeStr - temblorPhase ), Player.getY() );
                    camaraXinicial -= ( Player.getSpeed() + ( quakeStr - temblorPhase ) );
                }
                isQuakeUp = isQuakeUp ? false : true;
                temblorPhase++;
            }
            else
            {
                isQuakeHorizontal = false;
                isQuakeUp = false;
                Player.setColision( false );
            }
        }
    }

    /**
     * Handles one pointer event: capturing and steering the d-pad, the pause tap, the fist, magic
     * and jump buttons, and fire on the end screens. It then applies the sticky up-jump direction.
     */
    public static void touchControlLogic( int _iPointerID, int _iPointerX, int _iPointerY, int _iPointerMap )
    {

        // Cleared on every event and set again only if this event hits the magic button or any
        // action button.
        Main.sk_left = false;
        pressingAction = false;
        if ( !Player.isDead() )
        {
            if ( !isInTheGetho )
            {

                // The first pointer to land inside the pad square owns the pad, and its id is
                // kept, so other fingers on the pad cannot steer it.
                if ( !pressingDirection )
                {
                    if ( ( ( _iPointerX > touchDirectionX ) && ( _iPointerX < touchDirectionX + touchDirectionWidth ) ) && ( ( _iPointerY > touchDirectionY ) && ( _iPointerY < touchDirectionY + touchDirectionWidth ) ) )
                    {

                        ms_iDPadPointer = _iPointerID;
                        pressingDirection = true;
                    }

                }
                else if ( ms_iDPadPointer == _iPointerID )
                {

                    // Event codes above Main.ACTION_UP are treated as the finger still being down;
                    // anything else releases the pad.
                    if ( _iPointerMap > Main.ACTION_UP )
                    {
                        anglePad = ( float )Math.toDegrees( Math.atan2( ( _iPointerY - ( touchDirectionY + ( touchDirectionWidth >> 1 ) ) ), ( _iPointerX - ( touchDirectionX + ( touchDirectionWidth >> 1 ) ) ) ) );
                        if ( anglePad < 0.0f )
                        {
                            anglePad += 360.0f;
                        }

                        // The doubled squares make this √2 times the straight-line distance: dx
                        // 30, dy 40 gives √5000, about 70.7, rather than 50. The rim and threshold
                        // tests below compare against that value.
                        distanceBallPad = Math2D.sqrt( ( Math2D.pow2( ( touchDirectionX + ( touchDirectionWidth >> 1 ) ) - _iPointerX ) << 1 ) +
                                                              ( Math2D.pow2( ( touchDirectionY + ( touchDirectionWidth >> 1 ) ) - _iPointerY ) << 1 ) );


                        if ( distanceBallPad < ( touchDirectionWidth >> 1 ) )
                        {
                            pressingDirection = true;
                        }


                        // The ball is placed on the rim along the touch angle, whatever the touch
                        // distance.
                        xpad = ( int )( Math.cos( Math.toRadians( anglePad ) ) * ( touchDirectionWidth >> 1 ) );
                        xpad += ( touchDirectionX + ( touchDirectionWidth >> 1 ) );

                        ypad = ( int )( Math.sin( Math.toRadians( anglePad ) ) * ( touchDirectionWidth >> 1 ) );
                        ypad += ( touchDirectionY + ( touchDirectionWidth >> 1 ) );

                    }
                    else
                    {
                        pressingDirection = false;

                        Main.pressLeft = false;
                        Main.pressRight = false;
                        Main.pressDown = false;

                        xpad = ( touchDirectionX + ( touchDirectionWidth >> 1 ) );
                        ypad = ( touchDirectionY + ( touchDirectionWidth >> 1 ) );

                        Log.i( "touchControlLogic()", "2290" );
                    }

                }


                // Pause fires on release inside the pause button's box at the top-right corner.
                if ( ( ( _iPointerX > Define.SCR_WIDTH - Gfx.btn_pause.getWidth() ) && ( _iPointerY < Gfx.btn_pause.getHeight() ) ) && _iPointerMap == Main.ACTION_UP )
                {
                    PauseGame();
                }

                // During the magic attack, pad and buttons are ignored, so the cast cannot be
                // steered or cancelled.
                if ( Player.getAnimation() != Player.ANIM_MAGIC_ATTACK )
                {
                    if ( ms_iDPadPointer == _iPointerID )
                    {
                        if ( _iPointerMap == Main.ACTION_UP )
                        {
                            Main.pressLeft = false;
                            Main.pressRight = false;
                        }
                        Main.num1 = false;
                        Main.num3 = false;

                        if ( pressingDirection )
                        {

                            // Exact boundary angles, such as 130.0, fall in no sector because
                            // every comparison is strict.
                            if ( anglePad > ANGLE_A || anglePad < ANGLE_E )
                            {
                                Main.pressRight = true;
                                Main.pressLeft = false;
                                Main.pressDown = false;

                                pressingDirection = true;

                                if ( touchPressUpLeft )
                                {
                                    touchPressUpLeft = false;
                                    Main.num1 = false;
                                }
                                Log.i( "touchControlLogic()", "Right; 2348" );
                            }
                            else if ( ( ( anglePad < ANGLE_C ) && ( anglePad > ANGLE_D ) ) )
                            {

                                Main.pressLeft = true;
                                Main.pressRight = false;
                                Main.pressDown = false;

                                pressingDirection = true;

                                if ( touchPressUpRight )
                                {
                                    touchPressUpRight = false;
                                    Main.num3 = false;
                                }

                            }
                            else
                            {
                                if ( anglePad < ANGLE_D && anglePad > ANGLE_E )
                                {
                                    // Down needs the ball past the radius less a fifth of the
                                    // width: with width 150, past 75 - 30 = 45.
                                    if ( distanceBallPad > ( touchDirectionWidth / 2 ) - ( touchDirectionWidth / 5 ) )
                                    {
                                        Main.pressDown = true;
                                        Main.pressLeft = false;
                                        Main.pressRight = false;

                                        pressingDirection = true;
                                    }

                                }
                                else if ( ( anglePad < ANGLE_A && anglePad > ANGLE_B ) && ( !Player.isPlayerJumping() ) )
                                {
                                    // Up-right and up-left count only on the ground, above
                                    // deadZone and beyond a quarter width from the centre. They
                                    // set sticky flags that keep pushing that way after the finger
                                    // moves.
                                    if ( _iPointerY < deadZone && distanceBallPad > (touchDirectionWidth / 4) )
                                    {
                                        pressTouchUp = true;
                                        touchPressUpRight = true;
                                        Main.num3 = true;

                                        pressingDirection = true;

                                    }

                                }

                                else if ( ( anglePad < ANGLE_B && anglePad > ANGLE_C ) && ( !Player.isPlayerJumping() ) )
                                {
                                    if ( _iPointerY < deadZone && distanceBallPad > ( touchDirectionWidth / 4 ) )
                                    {
                                        pressTouchUp = true;
                                        touchPressUpLeft = true;
                                        Main.num1 = true;

                                        pressingDirection = true;

                                    }

                                }
                            }

                        }

                    }

                    // The button states are rebuilt on every event; the first matching button
                    // wins, in the order fist, magic, jump.
                    isPressingFist = false;
                    isPressingMagic = false;
                    isPressingJump = false;

                    if ( _iPointerMap == Main.ACTION_UP )
                    {
                        Main.resetTouch( _iPointerID );
                    }

                    if ( Main.GameScreenTouched( _iPointerID, touchFistX - ( touchButtomWidhtFist >> 1 ), touchFistY - ( touchButtomWidhtFist >> 1 ), touchFistX + ( touchButtomWidhtFist >> 1 ), touchFistY + ( touchButtomWidhtFist >> 1 ), false, true ) )
                    {
                        pressingAction = true;
                        isPressingFist = true;
                    }
                    else if ( Main.GameScreenTouched( _iPointerID, touchMagicX - ( touchButtomWidhtMagic >> 1 ), touchMagicY - ( touchButtomWidhtMagic >> 1 ), touchMagicX + ( touchButtomWidhtMagic >> 1 ), touchMagicY + ( touchButtomWidhtMagic >> 1 ), false, true ) )
                    {
                        Main.sk_left = true;
                        pressingAction = true;
                        isPressingMagic = true;
                    }
                    else if ( Main.GameScreenTouched( _iPointerID, touchJumpX - ( touchButtomWidhtJump >> 1 ), touchJumpY - ( touchButtomWidhtJump >> 1 ), touchJumpX + ( touchButtomWidhtJump >> 1 ), touchJumpY + ( touchButtomWidhtJump >> 1 ), false, true ) )
                    {
                        pressingAction = true;
                        isPressingJump = true;
                    }
                }
            }
            else
            {

                // On the end screens, any touch becomes pressFire, which update consumes after
                // END_DELAY.
                if ( Main.ms_isTouchingScreen )
                {
                    Main.pressFire = true;
                }
                pressingDirection = false;
                pressingAction = false;
            }

        }
        else
        {
            if ( Main.ms_isTouchingScreen )
            {
                Main.pressFire = true;
            }
            pressingDirection = false;
            pressingAction = false;
        }

        // A collision reported by the player cancels the sticky up-jump direction.
        if ( Player.isCollision )
        {
            touchPressUpLeft = false;
            touchPressUpRight = false;

        }

        // A sticky up-jump direction overrides the pad's left and right until it is cleared.
        if ( touchPressUpLeft )
        {
            Main.pressLeft = true;
            Main.pressRight = false;
            touchPressUpRight = false;
        }
        else if ( touchPressUpRight )
        {
            Main.pressRight = true;
            Main.pressLeft = false;
            touchPressUpLeft = false;
            Log.i( "touchControlLogic()", "Right; 2470" );

        }

    }

    /**
     * Snaps the camera straight onto its target pixel by pixel, then moves whole tiles of scroll
     * into nextTileScroll. Unlike logicMap, it uses loops, so any distance is settled in one call.
     */
    private static void initCamera()
    {

        if ( Player.getOrientation() )
        {
            plusCam = DELTA_PLUSCAM;
        }
        else
        {
            plusCam = -DELTA_PLUSCAM;
        }

        // logicMap recomputes plusCam while the camera isn't stopped, and Player.update then sets
        // the camera target that the loops below snap to.
        logicMap();
        Player.update();

        // With no positive scroll after the first pass, the target x is forced to one tile, which
        // keeps the camera off the left edge.
        if ( scrollX <= 0 )
        {
            camaraXfinal = Define.TILE_SIZE_X;
        }

        while ( camaraXinicial > camaraXfinal - plusCam )
        {
            camaraXinicial--;
            scrollX--;
        }

        while ( camaraXinicial < camaraXfinal - plusCam )
        {
            camaraXinicial++;
            scrollX++;
        }

        while ( camaraYinicial > camaraYfinal )
        {
            camaraYinicial--;
            scrollY--;
        }

        while ( camaraYinicial < camaraYfinal )
        {
            camaraYinicial++;
            scrollY++;
        }

        // Loops here, unlike logicMap's single step, because snapping can move the camera many
        // tiles at once.
        while ( scrollX >= Define.TILE_SIZE_X )
        {
            nextTileScroll = nextTileScroll + 1;
            scrollX -= Define.TILE_SIZE_X;
        }

        while ( scrollX <= -Define.TILE_SIZE_X )
        {
            nextTileScroll = nextTileScroll - 1;
            scrollX += Define.TILE_SIZE_X;
        }
        while ( scrollY >= Define.TILE_SIZE_Y )
        {
            nextTileScroll = nextTileScroll + Define.MAP_SIZE_H;
            scrollY -= Define.TILE_SIZE_Y;
        }
        while ( scrollY <= -Define.TILE_SIZE_Y )
        {
            nextTileScroll = nextTileScroll - Define.MAP_SIZE_H;
            scrollY += Define.TILE_SIZE_Y;
        }

    }

    /**
     * Silences effects and the helicopter loop, pauses the music, switches to the pause state and
     * clears all input so that no key stays held. The start time is stored for UnpauseGame.
     */
    public static void PauseGame()
    {
        SndManager.StopFX();
        SndManager.StopFX( iHelipStreamSound );

        Main.pause = true;

        Define.FPS = Settings.setFrames();

        SndManager.StopMusic( true );

        Main.changeState( Main.ST_PAUSE, false, false );

        Main.resetControls();
        Main.resetTouch();
        pressingDirection = false;

        paused_time = ( int )System.currentTimeMillis();

    }

    /**
     * Restores the music for the level type and the 30 FPS rate; paused_time becomes the pause
     * length in milliseconds.
     */
    public static void UnpauseGame()
    {
        Main.vMenu.deleteMenuGFX();

        Main.pause = false;

        SndManager.StopMusic( false );

        if ( ( Main.ms_iLevel != Main.LEVEL14BOSS ) && ( Main.ms_iLevel != Main.LEVEL24BOSS ) && ( Main.ms_iLevel != Main.LEVEL34BOSS ) && ( Main.ms_iLevel != Main.LEVEL44BOSS ) )
        {
            SndManager.PlayMusic( SndManager.MUSIC_GAMEPLAY, true, 0 );
        }
        else
        {
            SndManager.PlayMusic( SndManager.MUSIC_BOSS, true, 0 );
        }

        paused_time = ( int )System.currentTimeMillis() - paused_time;

        Main.ms_iState = Main.ST_GAME;
        Define.FPS = 30;
    }

    public static void stopCamera( boolean _b )
    {
        stopCamera = _b;
    }

    public static boolean isStopCamera()
    {
        return stopCamera;
    }

    /**
     * Advances the colour cycle one step after more than 100 ms of frame time; any leftover
     * milliseconds are dropped. Steps 0 and 4 swap the normal and advert colours, and every step
     * sets the flash colour.
     */
    public static void animateColor()
    {
        bufferTimeColor += Main.deltaTime;
        if ( bufferTimeColor > 100 )
        {
            nextLapColor++;
            bufferTimeColor = 0;
        }
        if ( nextLapColor > 8 )
        {
            nextLapColor = 0;
        }

        switch ( nextLapColor )
        {
            case 0:
                COLOR_ANIMATED_NORMAL = 0xff0000;
                COLOR_ANIMATED_FLASH = 0xff0000;
                COLOR_ADVERT = 0xe6e6e6;
                break;
            case 1:
                COLOR_ANIMATED_FLASH = 0x000000;
                break;
            case 2:
                COLOR_ANIMATED_FLASH = 0xffff00;
                break;
            case 3:
                COLOR_ANIMATED_FLASH = 0x00ff00;
                break;
            case 4:
                COLOR_ANIMATED_NORMAL = 0x000000;
                COLOR_ANIMATED_FLASH = 0x000000;
                COLOR_ADVERT = 0xff0000;
                break;
            case 5:
                COLOR_ANIMATED_FLASH = 0xff0000;
                break;
            case 6:
                COLOR_ANIMATED_FLASH = 0x000000;
                break;
            case 7:
                COLOR_ANIMATED_FLASH = 0xffff00;
                break;
            case 8:
                COLOR_ANIMATED_FLASH = 0x000000;
                break;
        }

    }

    /**
     * True for tiles that can be stood on; the block, column and box types count as well as floors
     * and platforms.
     */
    public static boolean isPlattform( int _tile )
    {
        boolean result = false;

        switch ( _tile )
        {
            case Define.TILE_PLAT:
            case Define.TILE_FLOOR:
            case Define.TILE_FLOOR_IZQ:
            case Define.TILE_FLOOR_DER:
            case Define.TILE_TOP_VAGON:
            case Define.TILE_FLOOR_VAGON:
            case Define.TILE_BLOCK:
            case Define.TILE_BLOCK_IZQ:
            case Define.TILE_BLOCK_DER:
            case Define.TILE_COLUMN1:
            case Define.TILE_BOX:
            case Define.TILE_COLUMN2: return true;
        }

        return result;
    }

    /**
     * True for tiles that block sideways movement; every case falls through to the same
     * assignment.
     */
    public static boolean isWall( int _tile )
    {
        boolean result = false;

        switch ( _tile )
        {
            case Define.TILE_COLUMN1:
            case Define.TILE_COLUMN2:
            case Define.TILE_BOX_MIDLE:
            case Define.TILE_BOX:
            case Define.TILE_BLOCK:
                result = true;
        }

        return result;
    }


    /**
     * Loads the current level's stored bomb value into the working copy; boss levels match no case
     * and leave it unchanged.
     */
    public static void bufferBombs()
    {
        switch ( Main.ms_iLevel )
        {
            case Main.LEVEL11:
                bufferBombs = map11_bombs_deactivated;
                break;
            case Main.LEVEL12:
                bufferBombs = map12_bombs_deactivated;
                break;
            case Main.LEVEL13:
                bufferBombs = map13_bombs_deactivated;
                break;
            case Main.LEVEL21:
                bufferBombs = map21_bombs_deactivated;
                break;
            case Main.LEVEL22:
                bufferBombs = map22_bombs_deactivated;
                break;
            case Main.LEVEL23:
                bufferBombs = map23_bombs_deactivated;
                break;
            case Main.LEVEL31:
                bufferBombs = map31_bombs_deactivated;
                break;
            case Main.LEVEL32:
                bufferBombs = map32_bombs_deactivated;
                break;
            case Main.LEVEL33:
                bufferBombs = map33_bombs_deactivated;
                break;
            case Main.LEVEL41:
                bufferBombs = mapbonus1_bombs_deactivated;
                break;
            case Main.LEVEL42:
                bufferBombs = mapbonus2_bombs_deactivated;
                break;
            case Main.LEVEL43:
                bufferBombs = mapbonus3_bombs_deactivated;
                break;
        }
    }

    // Marks tiles lying under solid tiles as shadowed (negated tile index)
    public static void getShadows()
    {
        // Scans the whole map row by row and negates wall tiles that sit below solid tiles.
        // Lookups before the first row throw and are swallowed by the inner try; if the map array
        // ends early, the outer catch returns.
        int nextTile = 0;
        for ( int fila = 0; fila < Define.MAP_SIZE_V; fila++ )
        {
            for ( int columna = 0; columna < Define.MAP_SIZE_H; columna++ )
            {
                try
                {
                    getTile = Gfx.tileMapMatrix[nextTile];

                    try
                    {
                        switch ( getTile )
                        {
                            case Define.TILE_WALL1:
                            case Define.TILE_WALL2:
                            case Define.TILE_WALL3:
                                switch ( Gfx.tileMapMatrix[nextTile - Define.MAP_SIZE_H] )
                                {

                                    case Define.TILE_COLUMN1:
                                    case Define.TILE_COLUMN2:
                                    case Define.TILE_BOX_DOWN:
                                    case Define.TILE_BLOCK:
                                    case Define.TILE_BLOCK_IZQ:
                                    case Define.TILE_BLOCK_DER:
                                    case Define.TILE_FLOOR:
                                    case Define.TILE_FLOOR_IZQ:
                                    case Define.TILE_FLOOR_DER:
                                    case Define.TILE_CAJERO1:
                                    case Define.TILE_CAJERO2:

                                        // The negated value is what paintMap and logicMap's
                                        // buffers read as a shadowed tile; the byte cast keeps it
                                        // in the array type.
                                        Gfx.tileMapMatrix[nextTile] = ( byte )-Gfx.tileMapMatrix[nextTile];
                                        break;
                                }
                        }
                    }
                    catch ( Exception e )
                    {
                    }

                    nextTile++;
                }
                catch ( Exception e )
                {
                    return;
                }
            }
        }
    }

    /**
     * Writes the working bomb value back to the current level's field; 0 means nothing to save.
     * The value needs at least five digits, because the four after the leading one are summed.
     */
    public static void saveBomb()
    {
        if ( bufferBombs != 0 )
        {
            switch ( Main.ms_iLevel )
            {
                case Main.LEVEL11:
                    map11_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL12:
                    map12_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL13:
                    map13_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL21:
                    map21_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL22:
                    map22_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL23:
                    map23_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL31:
                    map31_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL32:
                    map32_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL33:
                    map33_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL41:
                    mapbonus1_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL42:
                    mapbonus2_bombs_deactivated = bufferBombs;
                    break;
                case Main.LEVEL43:
                    mapbonus3_bombs_deactivated = bufferBombs;
                    break;

            }

            System.out.println( "-----------GUARDADO FINAL-------------)" );
            System.out.println( "Valor de bomba: " + bufferBombs );
            final String num = "" + bufferBombs;
            System.out.println( "Valor de bomba nº0 = " + num.charAt( 1 ) );
            System.out.println( "Valor de bomba nº1 = " + num.charAt( 2 ) );
            System.out.println( "Valor de bomba nº2 = " + num.charAt( 3 ) );
            System.out.println( "Valor de bomba nº2 = " + num.charAt( 4 ) );


            // Each digit char minus 48 ('0') is its value, so 192 removes four offsets. For 10110:
            // 48 + 49 + 49 + 48 - 192 = 2.
            int numBombasTotales = ( ( num.charAt( 1 ) + num.charAt( 2 ) + num.charAt( 3 ) + num.charAt( 4 ) - 192 ) );


            System.out.println( "TOTAL DE BOMBAS DE LA FASE: " + numBombasTotales );

        }
    }

    /**
     * On boss levels only, picks the boss object, loads the four-frame icon strip and the bar
     * frame, and centres the icon-plus-frame group. With SIZEX2 240, icon frame 50 and frame 300,
     * the group starts at x 65 and the fill at 115.
     */
    private static void initBossBar()
    {

        if ( ( Main.ms_iLevel == Main.LEVEL14BOSS ) || ( Main.ms_iLevel == Main.LEVEL24BOSS ) || ( Main.ms_iLevel == Main.LEVEL34BOSS ) || ( Main.ms_iLevel == Main.LEVEL44BOSS ) )
        {

            try
            {
                switch ( Main.ms_iLevel )
                {
                    case Main.LEVEL14BOSS:
                        vClonBoss = littleBad;
                        break;
                    case Main.LEVEL24BOSS:
                        vClonBoss = spider;
                        break;
                    case Main.LEVEL34BOSS:
                        vClonBoss = madTank;
                        break;
                    case Main.LEVEL44BOSS:
                        vClonBoss = bazuka;
                        break;
                }

                vImgEnemyIcon = Image.createImage( "/boss_icon.png" );
                vImgMarcBar = Image.createImage( "/marcohud.png" );
            }
            catch ( IOException ex )
            {
                Log.e( "game.java", "initBossBar() - No found graphics to load bar!", ex );
            }


            iEnemyIconW = vImgEnemyIcon.getWidth() / 4;
            iEnemyIconH = vImgEnemyIcon.getHeight();

            // Health is shifted left 8 so that the eased display can move in fractions of a point.
            iTotalLive = vClonBoss.getHealt() << 8;
            iShowLive = iTotalLive;

            iTotalComposeX = Define.SIZEX2 - ( iEnemyIconW + vImgMarcBar.getWidth() ) / 2;
            iTotalComposeY = 0;

            iBarX = vImgMarcBar.getWidth();
            iBarY = vImgMarcBar.getHeight();

            iInitToDrawLive = iTotalComposeX + iEnemyIconW;


        }

    }

    /**
     * Moves the shown value toward the boss's health: downward by gap/4 + 1, upward by
     * gap/4 + 256, both clamped at the target.
     */
    private static void updateBossBar()
    {
        if ( ( Main.ms_iLevel == Main.LEVEL14BOSS ) || ( Main.ms_iLevel == Main.LEVEL24BOSS ) || ( Main.ms_iLevel == Main.LEVEL34BOSS ) || ( Main.ms_iLevel == Main.LEVEL44BOSS ) )
        {

            // Example: with health 100 (shown 25600) dropping to 80 (20480), the gap is 5120 and
            // the first step is 1281, so the bar shows 24319, then 23359 on the next frame.
            int dif = Math.abs( iShowLive - ( vClonBoss.getHealt() << 8 ) );

            if ( iShowLive > vClonBoss.getHealt() << 8 )
            {
                iShowLive -= ( dif / 4 ) + 1;

                if ( iShowLive < vClonBoss.getHealt() << 8 )
                {
                    iShowLive = vClonBoss.getHealt() << 8;
                }
            }
            else if ( iShowLive < vClonBoss.getHealt() << 8 )
            {
                iShowLive += ( dif / 4 ) + 256;
                if ( iShowLive > vClonBoss.getHealt() << 8 )
                {
                    iShowLive = vClonBoss.getHealt() << 8;
                }

            }
        }

    }

    /**
     * Draws the black bar background, the red fill scaled to the eased health, the boss icon frame
     * and then the bar frame on top.
     */
    private static void drawBossBar( Graphics _g )
    {
        int spriteMod = 0;

        // Each later boss selects the next frame of the icon strip by shifting the image one frame
        // width further left under the clip.
        if ( Main.ms_iLevel == Main.LEVEL24BOSS )
        {
            spriteMod = iEnemyIconW;
        }
        else if ( Main.ms_iLevel == Main.LEVEL34BOSS )
        {
            spriteMod = iEnemyIconW * 2;
        }
        else if ( Main.ms_iLevel == Main.LEVEL44BOSS )
        {
            spriteMod = iEnemyIconW * 3;
        }


        _g.setColor( 0x000000 );
        _g.fillRect( iInitToDrawLive, iTotalComposeY + ( vImgEnemyIcon.getHeight() >> 1 ) - ( vImgMarcBar.getHeight() >> 1 ), vImgMarcBar.getWidth(), vImgMarcBar.getHeight() );

        // The blink period comes from FRAME_SPEED_DEC, with a floor of 2. The fill is solid once
        // the shown health has settled, and blinks while it is still catching up.
        int blinkPeriod = 6 / Define.FRAME_SPEED_DEC;
        if ( blinkPeriod <= 1 )
        {
            blinkPeriod = 2;
        }

        if ( ( iShowLive == ( vClonBoss.getHealt() << 8 ) ) || ( Main.iFrame % blinkPeriod ) < ( blinkPeriod / 2 ) )
        {
            _g.m_vPaint.setShader( new LinearGradient( iInitToDrawLive, iTotalComposeY + ( vImgEnemyIcon.getHeight() >> 1 ) - ( vImgMarcBar.getHeight() >> 1 ), iInitToDrawLive, iTotalComposeY + ( vImgEnemyIcon.getHeight() >> 1 ) - ( vImgMarcBar.getHeight() >> 1 ) + vImgMarcBar.getHeight(),
                                                       new int[]
                    {
                        0xfffb0505, 0xffffffff, 0xfffb0505
                    }, null, Shader.TileMode.CLAMP ) );
            // The fill width is the shown health as a share of the initial total; at half health,
            // it is half the frame width.
            _g.fillRect( iInitToDrawLive, iTotalComposeY + ( vImgEnemyIcon.getHeight() >> 1 ) - ( vImgMarcBar.getHeight() >> 1 ), ( ( iShowLive * vImgMarcBar.getWidth() ) / iTotalLive ), vImgMarcBar.getHeight() );
            _g.m_vPaint.setShader( null );
        }

        _g.setClip( iTotalComposeX, iTotalComposeY, iEnemyIconW, iEnemyIconH );
        _g.drawImage( vImgEnemyIcon, ( iTotalComposeX - spriteMod ), iTotalComposeY, 0 );

        _g.setClip( 0, 0, Define.SIZEX, Define.SIZEY );
        _g.drawImage( vImgMarcBar, iInitToDrawLive, iTotalComposeY + ( vImgEnemyIcon.getHeight() >> 1 ) - ( vImgMarcBar.getHeight() >> 1 ), 0 );


    }

    /**
     * Asks the system connectivity service for the active network; true when it exists and is
     * connected or connecting.
     */
    public static boolean isOnline()
    {
        ConnectivityManager cm = ( ConnectivityManager )MIDlet.ms_Activity.getSystemService( "connectivity" );
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return ( netInfo != null ) && ( netInfo.isConnectedOrConnecting() );
    }

    public static boolean isInTheGetho()
    {
        return isInTheGetho;
    }

    public static void setIsInTheGetho( final boolean state )
    {
        isInTheGetho = state;
    }
    /**
     * Handle of the current helicopter loop, or -1 before one starts; it is kept so the loop can
     * be stopped before a restart, on the end screens or on pause.
     */
    private static int iHelipStreamSound = -1;
    private static int txtWidth = 0;
    /**
     * Integer division gives the whole-number height-to-width ratio times one tile. A 1280-by-720
     * screen gives 1 tile, and any screen wider than it is tall gives 0.
     */
    private final static int DELTA_PLUSCAM = ( Define.SIZEY / Define.SIZEX ) * Define.TILE_SIZE_X;
    private static int plusCam = 0;
    /**
     * Ensures that the death or level-end music is switched only once per level; init clears it.
     */
    private static boolean musicChanged = false;
    /**
     * Blink phase, 0 or 1, flipped every GAUGE_CHANGE_COLOR_TIME ms; the gauge and magic pulses
     * use it to pick their blend direction.
     */
    private static int ms_iGaugeChangeColorCycle;
    private static int ms_iGaugeChangeColorMillis;
    /**
     * Eased gauge fill widths in pixels; drawHud moves them toward the player's values each frame,
     * and init resets them to 0.
     */
    private static int ms_iGaugeLifeDelta;
    private static int ms_iGaugeMagicDelta;
    /**
     * Set once the death screen has chosen its button layout, and cleared on continue or revive.
     */
    private static boolean ms_bInitGameOver;
    public static int ms_iTimeMillis;
    private static int touchDirectionX;
    private static int touchDirectionY;
    private static int touchFistX;
    private static int touchFistY;
    private static int touchJumpX;
    private static int touchJumpY;
    private static int touchMagicX;
    private static int touchMagicY;

    public static int touchButtomWidhtFist;
    public static int touchButtomWidhtJump;
    public static int touchButtomWidhtMagic;
    public static int touchDirectionWidth;

    /**
     * Screen y above which an upward pad swipe may trigger an up-jump; set in initTouchButtons.
     */
    private static int deadZone;

    /**
     * Pad-ball distance from centre as computed in touchControlLogic, compared against the pad
     * radius and thresholds.
     */
    public static int distanceBallPad;
    /**
     * Count of declined revives; it picks when a rewarded video or an interstitial is shown and
     * resets on a successful revive.
     */
    private static int ms_iVideoNotWatchedTime;
    private static boolean ms_bVideoWatched;

    private static int ms_iButtonsGameOverY;
    private static int ms_iButtonGameOverNoContinueX;
    private static int ms_iButtonGameOverWatchVideoX;

    private final static int WATCH_VIDEO_BEAT_UP_SPEED = 1000;
    private final static int WATCH_VIDEO_BEAT_DOWN_SPEED = 200;
    private final static int WATCH_VIDEO_EXTRA_SCALE = 16;
    private final static int WATCH_VIDEO_SCALE_END = 1500;
    /**
     * Current scale of the revive button in units where 256 is 1.0.
     */
    private static int ms_iWatchVideoScaleScale = 256;

    private final static int PANEL_GAMEOVER = Define.SIZEY2;
    private final static int GAUGE_CHANGE_COLOR_TIME = 250;
    private final static int GAUGE_BACKGROUND_ALPHA_LEVEL = 208;
    /**
     * Starts at half the beat period, so the first heartbeat comes sooner.
     */
    private static int ms_iWatchVideoScaleMillis = WATCH_VIDEO_SCALE_END / 2;
    private static int ms_iWatchVideoScaleBeatUpSpeed;
    private static int ms_iWatchVideoScaleBeatDownSpeed;
    public static int iSierraStreamSound = -1, iLaserStreamSound = -1, iChargingStreamSound = -1;
    private final static int END_MOVE_DELAY = 250;
    private final static int END_MOVE_EXTRA_X = Define.SIZEX8;
    private final static int END_MOVE_EXTRA_Y = Define.SIZEY16;

    public static boolean isInited;
    public static GamePoints gPoints;
    private static boolean showHud;
    private static boolean stopCamera;
    /**
     * Current eased camera position in world pixels; getScrollX and getScrollY return these, and
     * logicMap and initCamera move them toward the target.
     */
    private static int camaraXinicial, camaraYinicial;
    /**
     * Tile image codes for the visible window plus one extra row and column, written by logicMap
     * and read by paintMap.
     */
    private static byte[] matrixPaint;
    private static byte[] matrixPaintAtrezzo;
    public static boolean pressingDirection;
    /**
     * Id of the pointer that captured the pad; only that pointer's events steer it.
     */
    private static int ms_iDPadPointer;
    /**
     * Sticky up-jump flags: while set, touchControlLogic keeps Main.pressLeft or Main.pressRight
     * on until a collision clears them.
     */
    public static boolean touchPressUpLeft;
    public static boolean touchPressUpRight;
    public static boolean isPressingFist;
    public static boolean isPressingJump;
    public static boolean isPressingMagic;
    /**
     * Saved centre positions of the pad and buttons, read by initTouchButtons.
     */
    public static int posXDirectionSaved, posYDirectionSaved;
    public static int posXFistSaved, posYFistSaved;
    public static int posXJumpSaved, posYJumpSaved;
    public static int posXMagicSaved, posYMagicSaved;
    public static int sizeDirectionSaved, sizeFistSaved, sizeJumpSaved, sizeMagicSaved;
    /**
     * Holds the pause start time while paused; UnpauseGame turns it into the length of the pause.
     */
    public static int paused_time;
}
