/*
 * Drives every menu screen of the game: init prepares a state, and update and draw then run for it
 * every frame, each switching on the state to load images, read touch and key input, animate and
 * render that screen. Touch handling is split into focus checks, which react while a finger is
 * down and play a select sound when the focused target changes, and press checks, which fire on
 * release; update and draw both call them and share the iSelectOp focus code. Progress lives in
 * static fields and small private files holding the per-stage best scores, the survival record and
 * two volume values, which are written back when they change. A screen change sets fFlashAlpha to
 * 1, and runFlashToChangeState then blocks input for about 300 ms while drawFlashToChangeState
 * fades a flash overlay. Achievements, the survival leaderboard and the store search use the
 * activity's online state and its Play Games client.
 */
package com.renrolia.finalkombat2;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.renrolia.finalkombat2.points.GamePoints;
import com.renrolia.finalkombat2.resources.RscManager;
import com.renrolia.finalkombat2.resources.SavedData;
import com.renrolia.finalkombat2.resources.StreamReader;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;
import javax.microedition.ActivityMain;
import javax.microedition.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Image fields are mostly static, so a screen that finds one already loaded skips the load;
 * deleteMenuGFX only drops references, and each init reloads what it needs behind null checks.
 * Instance fields hold the per-screen animation state that init resets.
 */
public class AndroidMenu extends Menu {
	/**
	 * When set, starting a new arcade game from the main menu or the delete confirmation writes
	 * 11111 into all twelve map bomb values and 48 into the total, which opens every stage;
	 * updateCheat sets it.
	 */
	public static boolean IS_HACK_STAGES = false;
	/**
	 * Toggled together with IS_HACK_STAGES by sixteen taps in the about screen; in this class it
	 * only adds "CHEATER" to the character name drawn on the selection screen.
	 */
	public static boolean IS_GOD = false;

	/**
	 * Flash and character animation states
	 */
	private static final int ST_FLASH_ON		= 0;
	private static final int ST_CHAR_APPEARING	= 1;
	private static final int ST_CHAR_TO_MINE	= 2;
	private static final int ST_CHAR_WAIT		= 3;
	private static final int ST_CHAR_DISAPPEARING 	= 4;
	private static final int ST_FLASH_OFF 		= 5;
	
	/**
	 * The total bombs counter on the map screen pulses on a 1500 ms cycle: for the first 1000 ms a
	 * scaled, fading copy is drawn over it, and for the remaining 500 ms only the plain counter
	 * shows.
	 */
	private final static int TOTAL_BOMBS_EFFECT_TIME = 1000;
	private final static int TOTAL_BOMBS_TIME = 1500;
	
	/**
	 * Init screen states
	 */
	private static final int ST_INIT_TO_BLACK 	= 0;	
	private static final int ST_INIT_TO_TITLE 	= 1;
	private static final int ST_INIT_RUN_TITLE 	= 2;

	/**
	 * Phases of the hidden credits roll run by updateCredits: fade a black layer in, scroll the
	 * text up, then fade the layer out and return to the about screen.
	 */
	public static final int ST_CREDITS_TO_BLACK = 0;
	public static final int ST_CREDITS_RUN		= 1;
	public static final int ST_CREDITS_TO_BG	= 2;

	
	/**
	 * Stage centres on the map screen, designed for an 800 pixel wide layout and scaled to the
	 * real width; rows are worlds and columns are stages, column 3 being the boss. With a 1280
	 * wide screen the factor is 1.6, so row 0 column 1 lands at 404 * 1.6 = 646.4.
	 */
	public static final float[][] fStagePositionsX = { 	
		{218 * (Define.SIZEX / 800.f), 404 * (Define.SIZEX/ 800.f), 535 * (Define.SIZEX/ 800.f),  675 * (Define.SIZEX/ 800.f) },
		{277 * (Define.SIZEX/ 800.f), 440 * (Define.SIZEX/ 800.f), 567 * (Define.SIZEX/ 800.f), 675 * (Define.SIZEX/ 800.f) },
		{191 * (Define.SIZEX/ 800.f), 327 * (Define.SIZEX/ 800.f), 506 * (Define.SIZEX/ 800.f), 675 * (Define.SIZEX/ 800.f) },
		{255 * (Define.SIZEX/ 800.f), 415 * (Define.SIZEX/ 800.f), 563 * (Define.SIZEX/ 800.f), 675 * (Define.SIZEX/ 800.f) } };

	/**
	 * Matching stage centres on a 480 pixel high layout; with a 720 high screen the factor is 1.5,
	 * so row 0 column 0 sits at 100 * 1.5 = 150. Touch tests and the cursor both cast these to
	 * int.
	 */
	public static final float[][] fStagePositionsY = { 	
		{100 * (Define.SIZEY/ 480.f), 101 * (Define.SIZEY/ 480.f), 110* (Define.SIZEY/ 480.f),  109* (Define.SIZEY/ 480.f) },
		{173 * (Define.SIZEY/ 480.f), 173 * (Define.SIZEY / 480.f), 184 * (Define.SIZEY/ 480.f),  200* (Define.SIZEY/ 480.f) },
		{273 * (Define.SIZEY/ 480.f), 288 * (Define.SIZEY/ 480.f), 288 * (Define.SIZEY/ 480.f), 293* (Define.SIZEY/ 480.f) },
		{361 * (Define.SIZEY/ 480.f), 357 * (Define.SIZEY/ 480.f), 357 * (Define.SIZEY/ 480.f), 381* (Define.SIZEY/ 480.f) } };


	/**
	 * Milliseconds spent on the survival end screen while a score request is flagged as waiting;
	 * reset to 0 when that screen opens online.
	 */
	public static int iConnectionWait = 0;
	public static final int CONECTION_WAIT = 10000; 

	
	/**
	 * Centre of the score panel image on the scores screen, x then y; all line, total and button
	 * positions there are computed from it.
	 */
	private int[] iLinesScoresPosition;
	
	/**
	 * The map cursor is static so it keeps its stage when the map screen is left and reopened;
	 * resetData moves it back to row 0, column 0.
	 */
	private static int iSelectPosX = (int)fStagePositionsX[0][0];
	private static int iSelectPosY = (int)fStagePositionsY[0][0];
	private static int iSelectIndexX  = 0;
	private static int iSelectIndexY  = 0;

	/**
	 * Extra pixels added on each side of the highlighted options row, indexed by
	 * Settings.ms_iSize; size index 1 widens the bar by 8 pixels left and right.
	 */
	private final static int[] MAGIC_ADJUST = new int[] { 5 , 8 , 10 , 12};
	
	/**
	 * Six character portraits that the animated menu background cycles through; changeChar wraps
	 * from the last back to the first.
	 */
	private static final String[] CHARS_PATH = { "/p1.png", "/p2.png", "/p3.png", "/p4.png", "/p5.png", "/p6.png" };

	/**
	 * Fields ending in REND belong only to the animated menu background, runRenderBG and
	 * drawRenderBG, and are reset by initRenderDataBG.
	 */
	private float fCharZoomREND;
	private float fCharAlphaREND;
	/**
	 * Milliseconds the play arrows have been paused after completing a loop; at 800 ms the
	 * animation restarts.
	 */
	private long lCountPauseArrows;
	
	/**
	 * Index into CHARS_PATH of the portrait currently shown behind the menus.
	 */
	private int iCharRender = 0;
	public int iStCredits ;
	private int iStRender ;
	private int iStateInit ;
	private int iStScore ;
	
	/**
	 * Number of characters of the help or ending text revealed so far; it rises by one per frame
	 * and 999 stands in for showing everything at once.
	 */
	private int iNumbersCharsHelp = 0;
	
	private long lInitTimes;
	private long lInitCharTimeREND;
	
	private float fDistZoomREND;
	
	/**
	 * Intro fade values between 0 and 1; the title alpha pulses between 0.4 and 1 once it has
	 * first reached full brightness.
	 */
	private float fAlphaTitle ;
	private float fAlphaScreen ;
	private float fIcrAlphaScreen ;
	/**
	 * The options panel is drawn at fPosElement - fDistElement, so fDistElement is the remaining
	 * slide distance; it shrinks to 0 as the panel moves in from the left.
	 */
	private float fPosElement ;
	private float fDistElement ;
	private int iPosCreditsY ;
	private float fPosScreenX ;
	/**
	 * Runs from 1 down to 0 as menu buttons grow in; drawing uses 1 - fButtonsSize as the
	 * horizontal scale, and the start button only takes touches once it reaches exactly 0.
	 */
	private float fButtonsSize ;
	public int iAlhaCredits ;
	private float fAlphaBGInit ;
	private float fAlphaTitleInc ;
	private float fFlashAlpha ;
	private float fFlashAlphaREND ;
	/**
	 * Set when the title alpha first reaches 1, so the lower bound of 0.4 only reverses the pulse
	 * after that first climb from 0.
	 */
	private boolean isFirstClimax ;
	private boolean isDrawCredits ;
	/**
	 * Guards the loading bar so the count of effects still to load and the count already loaded
	 * are captured once, on its first drawn frame.
	 */
	private boolean isFirstShow = false;

	private SpriteImage vAnimRain;

	private static Image vImgTitle;
	private static Image vImgCharSelect;
	private static Image vImgTitleBG;
	private static Image vImgTrans;
	private Image vImgMenuBG; 
	private Image vImgRain;
	private Image vImgCharacterMenu;
	
	private static Image vImgButtonArcade;
	private static Image vImgButtonSurvival;
	private static Image vImgPlayArrowsArcade;
	private static Image vImgPlayArrowsSurvival;
	private  SpriteImage vAnimArrowsArcade;
	private  SpriteImage vAnimArrowsSurvival;
	private static Image vImgLogo;

	/**
	 * Raw first line of the scores file, split by mountPoints.
	 */
	private static String allPoints = "";
	/**
	 * Indexed by Main.ms_iLevel, which is world * 4 + stage (see getIndexLevel), and written to
	 * the scores file whenever a stage record improves.
	 */
	private static final int[] iLevelPoints = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};	// 0 points for each of 16 stages
	/**
	 * Survival totals: the best score kept on the device, the running total of the current run and
	 * the number of survival stages cleared.
	 */
	public static int iRecordSurvivalPoints;
	public static int iSurvivalPoints;
	public static int iSurvivalLevel;
	/**
	 * Only the fourth map row reads it: 0 shows that row's boss box as open, anything else as
	 * completed.
	 */
	public static int iBonusBossDefeated;
	/**
	 * Baseline for the intro loading bar: effects already loaded on its first frame and how many
	 * were still left then.
	 */
	private int		iFXLoadedInPass;
	private int		iTotalFX;
	
	private static SpriteImage vAnimChar;

	
	/**
	 * Starting scale of the new record badge, which shrinks from 8 to 1 in arcade or 0.6 in
	 * survival.
	 */
	private static final float MAX_SIZE_RECORD = 8.0f;
	/**
	 * Size of the question box in drawQuestionMenu; only BOX_H enters the button spacing there.
	 */
	private static final int BOX_W = Define.SIZEX2;
	private static final int BOX_H = Define.SIZEY4;

	/**
	 * Margins used to place the play, survival and small top buttons away from the right and top
	 * edges.
	 */
	private static final int MRG_PLAY_LEFT		= Define.SIZEX64;
	private static final int MRG_PLAY_UP		= Define.SIZEY12;

	/**
	 * Gap between the screen edge and the back, leaderboard and counter panel graphics.
	 */
	private static final int MARGIN_BUTTON = Define.SCR_MIDLE / 86;
	

	private boolean isFirstDraw;
	/**
	 * Options row shown highlighted: 0 volume, 1 controls, 2 language; the row under the finger
	 * updates it.
	 */
	private int iMenuOption;
	private int iSubStateOptions;
	
	public int iScrollTextY ;
	public int iTotalScrollTextY ;
	
	/**
	 * Character selection zoom: iSelectZoom is the draw scale and iSelectZoomInc the remaining
	 * step, which also drives the white flash alpha.
	 */
	private boolean isActiveZoomSelect ;
	private float iSelectZoom ;
	private float iSelectZoomInc ;
	/**
	 * Alpha pulses for the cell overlay and the stage cursor; each value climbs and falls between
	 * limits set in update.
	 */
	private int iAlphaSelect ;
	private int iIcrAlphaSelect ;
	private int iAlphaCelda ;
	private int iIcrAlphaCelda ;
	private int iAlphaNewRecord ;
	private float fSizeNewRecord ;
	/**
	 * Code of the target currently under the finger; focus checks compare it with iLastSelectOp so
	 * the select sound only plays when it changes, and each finger release resets it to -1.
	 */
	private int iSelectOp ;
	private int iLastSelectOp ;
	
	/**
	 * Taps counted on the bottom left corner of the about screen; the credits start at 16.
	 */
	private int iCreditsCount;

	private static SpriteImage vAnimEarth;
	private static SpriteImage vAnimTrans;
	
	/**
	 * Anchor points on the score panel for the total label and value, and for the running survival
	 * total label and value.
	 */
	private float[][] fTotalPosition;
	private float[][] fLevelPosition;
	/**
	 * Start button anchor shared by several screens: [0] is its left edge and [1] its bottom edge,
	 * so the hit box runs from x to x + width and from y - height to y.
	 */
	private static int[] iPosBottonStartGame;
	private static int iPosScoreButtonX;
	private static int iPosScoreButtonY;
	
	/**
	 * Number of lines read from the credits text file.
	 */
	public static final int NUMBER_LINES = 26;

	/**
	 * True when the cursor is on the boss column, which swaps the cursor for the boss variant.
	 */
	private static boolean isTouchBoss;
	
	/**
	 * isNewRecord is decided when the scores screen opens; isDrawRecord flips on once every line
	 * has slid in, starting the badge animation.
	 */
	private boolean isNewRecord = false;
	private boolean isDrawRecord = false;
	

	/**
	 * Options Screen
	 */
	private static final int SUB_ST_GENERAL = 0;
	private static final int SUB_ST_VOLUME = 1;


	private static Image vImgBGUnder;
	private static Image vImgCelda;
	private static Image vImgLines;
	private static Image vImgBluePanel;
	private static Image vImgCercles;
	private static Image vImgBoomBox;
	private static Image vImgSelectStage;
	private static Image vImgMystEquis;
	private static Image vImgSelectStageBoss;
	private static Image vImgDinamiteOn;
	private static Image vImgDinamiteOff;
	private static Image vImgDinamite;
	private static Image vImgEarth;
	private static Image vImgNewRecord;
	private static Image vImgScores;
	private static Image vImgScoresSur;
	private static Image vImgGlobalBox;
	private Image vImgFlash;
	private static Image vImgFlashBlack;
	private static Image vImgUnlockedSelect;
	
	private static Image vImgPanel;
	private static Image vImgFlags;
	private static Image[] vImgButtonsMenu;
	private static Image vImgMenuArrows;
	private static Image vImgSoftkeys;
	private static Image vImgBarVol;
	private static Image vImgBarVolTrans;
	private static Image vImgIndexVol;
	private static Image vImgButtonsMore;
	private static Image vImgButtonsGps;
	private static Image vImgButtonBack;
	private static Image vImgButtonCancel;

	private String[] sLanguages;
	private byte iSaveLanguage;
	private int[] iPositionLanguage;
	
	/**
	 * Widths in pixels of the volume bar and of its surrounding box for the three screen size
	 * classes: 300/392 for size 2, 210/265 for size 1 and 150/196 otherwise.
	 */
	private int iSizeVolumeBar;
	private int iSizeVolumeBox;
	/**
	 * Screen x of the two volume knobs, recomputed from the stored values whenever a volume screen
	 * opens.
	 */
	private int iPosIndexMusic;
	private int iPosIndexFX;
	/**
	 * Volume stored as a pixel offset along the bar, from 0 to the bar width; dividing by the
	 * width gives the level passed to SndManager, so 105 on a 210 bar is 0.5.
	 */
	public static int iValueIndexMusic = 0;
	public static int iValueIndexFX = 0;
	
	/**
	 * isLastMusicPreference saves SndManager.isMusic when the pause volume screen opens; it is
	 * restored on leaving unless the music knob was moved.
	 */
	private boolean isTouchedMusicBar ;
	private boolean isLastMusicPreference ;

	/**
	 * Starts at the three always available languages and grows by one for each extra font the
	 * device supports.
	 */
	private int iNumberLanguges = 3;

	/**
	 * Credits lines, read from the text file the first time the credits start and kept afterwards.
	 */
	public static String[] sTextCredits = null;
	
	/**
	 * Leaderboard RequestScore
	 */
	private static boolean ms_bScoreSubmitted;
	/**
	 * The survival end screen draws a waiting animation while ms_bRequestScoreWaiting is true and
	 * a result screen otherwise.
	 */
	private static boolean ms_bRequestScoreWaiting = false;
	private static int ms_iRequestScoreResult; 

	/**
	 * Leaderboard Scores
	 */
	private final float[] fScoresModX = { Define.SIZEX,Define.SIZEX,Define.SIZEX,Define.SIZEX,Define.SIZEX };
	/**
	 * Resting position of each score line, x then y, computed when the scores screen opens.
	 */
	private static float[][] fScoresPositions;
	private static LeaderboardScore ms_iLeaderboardScore;
	/**
	 * Set when the finger is seen over the leaderboard icon, which is tested while drawing; a
	 * release there only counts after that.
	 */
	private boolean hasBeenFocusedLeaderboard;
	/**
	 * Six texts: five score lines plus the total label, which is drawn at the end.
	 */
	private String[] sScoresText;
	/**
	 * State of the five small top buttons; indices 3 and 4 need a focus frame before a release
	 * counts as a press.
	 */
	private final boolean[] isFocusMore = {false,false,false,false,false};
	private final boolean[] hasBeenFocusedMore = {false,false,false,false,false};
	private final boolean[] isPressMore = {false,false,false,false,false};

	/**
	 * 0 or 1; picks which of the two character sprite sheets is shown and which arrow is offered.
	 */
	private int iCharSelected;
	/**
	 * Taps on the top right corner of the about screen; 16 toggles the cheats.
	 */
	private int iCheatCount ;
	private static int ms_iTotalBombMillis;
	/**
	 * Offscreen image holding the rendered total of deactivated bombs, so the pulse effect can
	 * scale and fade it as one picture.
	 */
	private static Image ms_vTotalBombsImage;

	/**
	 * Controls editor built each time the controls screen opens; update and draw forward to it.
	 */
	private Controlable vConfigControls;
	/**
	 * Loads game assets in the background during the intro; its state decides when the intro can
	 * move on.
	 */
	private final AssetsManager vAssetsManager = new AssetsManager();

	/**
	 * The context is not kept; all setup happens per state in init.
	 */
	public AndroidMenu(Context _vContext) { }

	 /**
	  * Overwrites survival.txt in app private storage with the record as decimal text, so 12500 is
	  * stored as "12500"; write errors are only logged.
	  */
	 private static void			writeSurvivalPoints(int points)
	{
	         //Escribimos el fichero
	try (OutputStreamWriter fout=new OutputStreamWriter(ActivityMain.ms_vMain.openFileOutput("survival.txt", Context.MODE_PRIVATE)))
	{
                        fout.write(points + "");
	 }
	 catch (Exception ex)
	 {
	         Log.e("Ficheros", "Error al escribir fichero a memoria interna");
	 }
	}

	/**
	 * Returns the stored survival record, or 0 when the file is missing, unreadable, empty or does
	 * not hold a whole number.
	 */
	private static int readSurvivalPoints()
	{
		int points = 0;
        try (BufferedReader fin = new BufferedReader(
                                new InputStreamReader(ActivityMain.ms_vMain.openFileInput("survival.txt"))))
        {
                String sLine = fin.readLine();
                // An empty file or an empty first line keeps the default of 0.
                if (sLine != null && !sLine.equals(""))
                {
                        points = Integer.parseInt((sLine));

                        Log.e("Ficheros", "Se han cargado los puntos del modo survival");
                }
        }
        catch (IOException ex)
        {
                Log.e("Ficheros", "Error al leer fichero desde memoria interna (IOException)");
        }
        catch (NumberFormatException ex)
        {
                Log.e("Ficheros", "Error al leer fichero desde memoria interna (NumberFormatException)");
        }
        
        return points;
	}

	/**
	 * Zeroes every stage record in memory and then writes the zeroed table, so the file matches
	 * after a game reset.
	 */
	private void			resetAllPoints()
	{
		for (int i = 0; i < iLevelPoints.length; i++)
		{
			iLevelPoints[i] = 0;
		}
		writePoints();
	}
	
	private static void			writePoints()
	{
	// Failures are logged and swallowed, so the in-memory scores stay as they are even when the
	// file is not updated.
	         //Escribimos el fichero
	try (OutputStreamWriter fout=new OutputStreamWriter(ActivityMain.ms_vMain.openFileOutput("scores.txt", Context.MODE_PRIVATE)))
	{
	         //Como separador utilizaremos el caracter @
	         
	         for (int i = 0; i < iLevelPoints.length; i++)
	         {
	                 // Each score is followed by '@', so sixteen records of 0 except 120 in the
	                 // second stage are written as "0@120@0@...@" on one line.
	                 fout.write(iLevelPoints[i] + "@");
	         }
	 }
	 catch (Exception ex)
	 {
	         Log.e("Ficheros", "Error al escribir fichero a memoria interna");
	 }

	}
	
	/**
	 * Reads the single line of scores.txt and hands it to mountPoints; any error, including a
	 * missing file, is logged and leaves the table as it was.
	 */
	private static void readPoints()
	{
	        try (BufferedReader fin = new BufferedReader(
	                                new InputStreamReader(ActivityMain.ms_vMain.openFileInput("scores.txt"))))
	        {
	                allPoints = fin.readLine();
	                if (!allPoints.equals(""))
	                {
	                	mountPoints();
	
	                        Log.e("Ficheros", "Se han cargado los puntos");
	                }
	        }
	        catch (Exception ex)
	        {
	                Log.e("Ficheros", "Error al leer fichero desde memoria interna");
	        }
	}
	
	/**
	 * Splitting "0@120@0@...@" on '@' drops the trailing empty piece and yields sixteen numbers,
	 * copied in order into iLevelPoints.
	 */
	private static void mountPoints(){
	         String[] p = allPoints.split("@");
	         
	         for (int i = 0; i < iLevelPoints.length; i++)
				iLevelPoints[i] = Integer.parseInt(p[i]);
	}
	
	/**
	 * Kept empty; every screen loads its own images in init.
	 */
	@Override
	public void loadMenuGFX(int _iState){ }


	/**
	 * Releases the menu images so the garbage collector can reclaim them; because init loads
	 * behind null checks, the next screen reloads whatever it needs.
	 */
	protected void deleteMenuGFX() {
		if( vImgLogo != null)
			vImgLogo = null;
		
		if( vImgCharSelect != null)
			vImgCharSelect = null;
		
		if( vImgTrans != null)
			vImgTrans = null;
		
		if( vImgMenuBG != null)
			vImgMenuBG = null;
		if( vImgRain != null)
			vImgRain = null;
		if( vImgCharacterMenu != null)
			vImgCharacterMenu = null;
		if( vImgButtonArcade != null)
			vImgButtonArcade = null;
		if( vImgButtonSurvival != null)
			vImgButtonSurvival = null;
		if( vImgPlayArrowsArcade != null)
			vImgPlayArrowsArcade = null;
		if( vImgPlayArrowsSurvival != null)
			vImgPlayArrowsSurvival = null;
		if( vImgButtonsMore != null)
			vImgButtonsMore = null;
		if( vImgButtonBack != null)
			vImgButtonBack = null;
		if( vImgButtonCancel != null)
			vImgButtonCancel = null;
		if( vImgPanel != null)
			vImgPanel = null;	
		
		if( vImgFlags != null)
			vImgFlags = null;
		
		if( vImgBarVol != null)
			vImgBarVol = null;
		
		if( vImgBarVolTrans != null)
			vImgBarVolTrans = null;
		
		if( vImgIndexVol != null)
			vImgIndexVol = null;
		
		if( vImgButtonsMore != null)
			vImgButtonsMenu = null;			
		
		if( vImgMenuArrows != null)
			vImgMenuArrows = null;
		
		if( vImgButtonsMenu != null)
			vImgButtonsMenu = null;
		
		if( vImgBGUnder != null)
			vImgBGUnder = null;
		
		if( vImgCelda != null)
			vImgCelda = null;
		
		if( vImgLines != null)
			vImgLines = null;
		
		if( vImgBluePanel != null)
			vImgBluePanel = null;
		
		if( vImgCercles != null)
			vImgCercles = null;
		
		if( vImgBoomBox != null)
			vImgBoomBox = null;
		
		if( vImgSelectStage != null)
			vImgSelectStage = null;
		
		if( vImgSelectStageBoss != null)
			vImgSelectStageBoss = null;
		
		if( vImgDinamiteOff != null)
			vImgDinamiteOff = null;
		
		if( vImgDinamiteOn != null)
			vImgDinamiteOn = null;
		
		if( vImgDinamite != null)
			vImgDinamite = null;		
		
		if( vImgMystEquis != null)
			vImgMystEquis = null;
		if( vImgEarth != null)
			vImgEarth = null;
		
		
		if( vImgButtonsMenu != null)
			vImgButtonsMenu = null;
		
		if( vImgScores != null)
			vImgScores = null;
		
		if( vImgScoresSur != null)
			vImgScoresSur = null;
		
		if( vImgGlobalBox != null)
			vImgGlobalBox = null;

	}

	/**
	 * Clears all arcade progress: cursor back to the first stage, no character chosen, every map
	 * back to 10000, no bombs, bosses back to "1000", then saves the record data.
	 */
	private void resetData() {
		iSelectPosX = (int)fStagePositionsX[0][0];
		iSelectPosY = (int)fStagePositionsY[0][0];
		iSelectIndexX  = 0;
		iSelectIndexY  = 0;

		Game.character_selected = -1;
		// 10000 has no '1' after its first digit, so getNumberBooms counts zero bombs for each
		// map.
		Game.map11_bombs_deactivated = 10000;
		Game.map12_bombs_deactivated = 10000;
		Game.map13_bombs_deactivated = 10000;
		Game.map21_bombs_deactivated = 10000;
		Game.map22_bombs_deactivated = 10000;
		Game.map23_bombs_deactivated = 10000;
		Game.map31_bombs_deactivated = 10000;
		Game.map32_bombs_deactivated = 10000;
		Game.map33_bombs_deactivated = 10000;
		Game.mapbonus1_bombs_deactivated = 10000;
		Game.mapbonus2_bombs_deactivated = 10000;
		Game.mapbonus3_bombs_deactivated = 10000;

		Game.total_bombs_deactivated = 0;
		// Digits 1 to 3 are read as defeated flags for the first three worlds' bosses, and "1111"
		// means all are beaten.
		Game.boss_list = "1000";
		Game.msg_game_completed_showed = -1;
		// Buffers the bombs state first so SaveData stores the cleared values.
		Game.bufferBombs();
		SavedData.SaveData(SavedData.SAVE_REC);
	}

	/**
	 * Prepares the screen for _iState: loads its images (most only when still null), resets its
	 * animation values and sets fFlashAlpha to 1 to start the entry flash; super.init runs last.
	 */
	@Override
	public void init( int _iState )
	{
		System.out.println( "Change state " + _iState + " in frame " + Main.iFrame );

		switch( _iState )
		{
			case Main.ST_LOGO:
			{
                // System data is loaded first, before the language is started and the game record
                // data is read.
                SavedData.LoadData(SavedData.LOAD_SYS);
                readPoints();

				// init language for use in menu
				Main.startLanguage();

				SavedData.LoadData(SavedData.LOAD_REC);

				// Picks bar and box widths for the screen size class before the volume file is
				// read, because stored values are offsets along this bar.
				iSizeVolumeBar = (Settings.ms_iSize == 2)?300:(Settings.ms_iSize == 1)?210:150;
				iSizeVolumeBox = (Settings.ms_iSize == 2)?392:(Settings.ms_iSize == 1)?265:196;

				// readVolumeFile returns null when the file is missing or unreadable, and both
				// volumes then default to the full bar width, that is maximum volume.
				int iVolume[] = readVolumeFile();
				if(iVolume != null)
				{
					iValueIndexMusic = iVolume[0];
					iValueIndexFX    = iVolume[1];
				}
				else
				{
					iValueIndexMusic = iSizeVolumeBar;
					iValueIndexFX    = iSizeVolumeBar;
				}

				// Set values of volume
				float val = iValueIndexMusic * 1.0f / iSizeVolumeBar;
				SndManager.setVolumeMusic(val,SndManager.MUSIC_NOSOUND);

				val = iValueIndexFX * 1.0f / iSizeVolumeBar;
				SndManager.setVolumeFX(val);

				// Buttons used by the main menu are loaded here so they are ready once the intro
				// ends; any load failure is only logged.
				try
				{
					vImgLogo = Image.createImage("/renrolia.png");

					vImgButtonsMore = Image.createImage( "/buttons_more.png" );
					vImgButtonsGps = Image.createImage("/buttons_gps.png");
					vImgButtonArcade = Image.createImage("/button_play.png");
					vImgButtonSurvival = Image.createImage("/button_survival.png");
					vImgPlayArrowsArcade = Image.createImage("/anim_play.png");
					vImgPlayArrowsSurvival = Image.createImage("/anim_survival.png");
					vImgButtonBack = Image.createImage("/button_back.png");
					vImgButtonCancel = Image.createImage("/button_cancel.png");
				}
				catch( IOException e )
				{
					Log.e("Ficheros" ,"Error al leer fichero desde memoria interna (IOException)");
				}

				// Start time read by the inherited logo sequence.
				ms_lInitialLogoTime = System.currentTimeMillis();

                fLevelAlpha = 0.01f;
			}
			break;

			case Main.ST_SELECT_LANGUAGE:
			{
				// Each supported extra font adds one language button.
				if(FntManager.BENGAL_SUPPORT)
					iNumberLanguges++;

				if(FntManager.RUSSIAN_SUPPORT)
					iNumberLanguges++;
				
				if(FntManager.ARABIC_SUPPORT)
					iNumberLanguges++;
				
				// Maps button position to language id: the three base languages first, then
				// Bengali, Russian and Arabic in that order when supported.
				iPositionLanguage = new int[iNumberLanguges];
				iPositionLanguage[0] = Define.LANG_ENGLISH;
				iPositionLanguage[1] = Define.LANG_SPANISH;
				iPositionLanguage[2] = Define.LANG_BRASILEIRO;
				
				int count = 3;
				
				if		(FntManager.BENGAL_SUPPORT)
				{
					iPositionLanguage[count] = Define.LANG_BENGALI;
					count++;
				}
						
				if		(FntManager.RUSSIAN_SUPPORT)
				{
					iPositionLanguage[count] = Define.LANG_RUSSIAN;
					count++;
				}
				
				if		(FntManager.ARABIC_SUPPORT)
				{
					iPositionLanguage[count] = Define.LANG_ARABIC;
					count++;
				}

				sLanguages = new String[iNumberLanguges];

				for(int i=0;i<iNumberLanguges;i++)
				{
					// Language names sit in languageArray at the language id plus 19.
					sLanguages[i] = Main.languageArray[iPositionLanguage[i]+19];
				}

				try
				{
					if (vImgFlash == null)
					{
						// A full-screen image built from a solid colour; it serves as the flash
						// overlay for transitions.
						vImgFlash = Menu.createImageFromGraphics( 0x0FFFFFFF,Define.SIZEX, Define.SIZEY );
					}
					
					if (vImgButtonsMenu == null)
					{
						try{
							vImgButtonsMenu = new Image[2];
							vImgButtonsMenu[0] = Image.createImage("/button_menu_off.png");
							vImgButtonsMenu[1] = Image.createImage("/button_menu_on.png");
				        } catch(Exception e) {}
					}
					
					if( vImgCelda == null )
					{
						vImgCelda = Image.createImage("/celda.png");
					}

					if( vImgBGUnder == null )
					{
						vImgBGUnder = Image.createImage( "/bg2.png" );
					}
				}
				catch( Exception e )
				{
					Log.e("AndroidMenu","init(ST_SELECT_LANGUAGE)",e);
				}

				// Starts the 300 ms entry flash; runFlashToChangeState fades it and blocks input
				// meanwhile.
				fFlashAlpha = 1.0f;
			}
			break;

			case Main.ST_INTRO:
				// try to connect
				if( ActivityMain.ms_vMain.isOnline() )
				{
					if( ActivityMain.ms_vMain.isGooglePlayServicesAvailable() && ActivityMain.ms_vMain.mGoogleApiClient != null )
					{
						ActivityMain.ms_vMain.mGoogleApiClient.connect();
					}
				}

                // LOAD IMAGES AND ASSETS
				try
				{
					// load assets
					vAssetsManager.loadAssets();
					
					// load backgrounds
					initRenderImgBG();
					
					// load menu Bg
					vImgMenuBG = Image.createImage( "/bg.png" );
					vImgFlashBlack = Image.createImage("/flash_black.png");
					vImgTitle = Image.createImage("/title.png");
					vImgTitleBG = Image.createImage("/title_bg.png");
					vImgRain = Image.createImage("/anim_rain.png");
				}
				catch( Exception e )
				{
					Log.e("AndroidMenu","init(ST_INTRO)", e);
				}

				// Rain animation that overlays the intro background.
				vAnimRain = new SpriteImage( vImgRain.getWidth(), vImgRain.getHeight(), 80L, 3 );

				// The intro always begins in ST_INIT_TO_BLACK with both fades at 0, timed from
				// lInitTimes.
				fAlphaBGInit     = 0.0f;
				fAlphaTitle      = 0.0f;
				iStateInit       = ST_INIT_TO_BLACK;

				lInitTimes       = System.currentTimeMillis();

				break;

			case Main.ST_MAIN_MENU:
				// Reconnects the Play Games client whenever the main menu opens without a
				// connection.
				if( ActivityMain.ms_vMain.mGoogleApiClient != null && ! ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
					ActivityMain.ms_vMain.mGoogleApiClient.connect();

				// Menu music and the animated background restart only when the previous state
				// index is outside 4 to 10, so those screens keep the music and background
				// running.
				if(Main.ms_iLastState < 4 || Main.ms_iLastState > 10)
				{
					SndManager.PlayMusic( SndManager.MUSIC_MENU, true, 0 );
					
					initRenderImgBG();
					initRenderDataBG();
				}

				try
				{
					if( vImgButtonsMore == null )
						vImgButtonsMore = Image.createImage( "/buttons_more.png" );
				    if( vImgButtonsGps == null )
				    	vImgButtonsGps = Image.createImage("/buttons_gps.png");
				    if( vImgButtonArcade == null )
				    	vImgButtonArcade = Image.createImage("/button_play.png");
				    if( vImgButtonSurvival == null )
				    	vImgButtonSurvival = Image.createImage("/button_survival.png");
				    if( vImgPlayArrowsArcade == null )
				    	vImgPlayArrowsArcade = Image.createImage("/anim_play.png");
				    if( vImgPlayArrowsSurvival == null )
				    	vImgPlayArrowsSurvival = Image.createImage("/anim_survival.png");
				    if( vImgButtonBack == null )
				    	vImgButtonBack = Image.createImage("/button_back.png");
				    if(vImgButtonCancel == null )
				    	vImgButtonCancel = Image.createImage("/button_cancel.png");
				}
				catch( Exception e )
				{
					Log.e("AndroidMenu", "init(ST_MAIN_MENU)", e);
				}

				// The play arrows start with no pause time counted.
				lCountPauseArrows = 0;

				// Both arrow animations are rebuilt from their images, so those images must have
				// loaded above.
				vAnimArrowsArcade   = new SpriteImage( vImgPlayArrowsArcade.getWidth( ),   vImgPlayArrowsArcade.getHeight( ),   100L, 4 );
				vAnimArrowsSurvival = new SpriteImage( vImgPlayArrowsSurvival.getWidth( ), vImgPlayArrowsSurvival.getHeight( ), 100L, 4 );

				fFlashAlpha = 1.0f;
				break;

			case Main.ST_OPTIONS:
				try
				{
					if( vImgPanel == null )
						vImgPanel = Image.createImage( "/panel.png" );

					if( vImgFlags == null )
						vImgFlags = Image.createImage( "/flags.png" );

					if( vImgBarVol == null )
						vImgBarVol = Image.createImage("/bar_vol.png");

					if( vImgBarVolTrans == null )
						vImgBarVolTrans = Image.createImage("/bar_vol_trans.png");

					if( vImgIndexVol == null )
						vImgIndexVol = Image.createImage("/index_vol.png");
				}
				catch(Exception e)
				{
					Log.e("AndroidMenu", "init(ST_OPTIONS)", e);
				}

				// Right-aligns the volume box inside the screen margin; it is the panel's resting
				// x.
				fPosElement = (Define.SIZEX - iSizeVolumeBox - MRG_PLAY_LEFT);
				// Returning from the controls screen keeps the current slide distance, so the
				// panel does not slide in again.
				if(Main.ms_iLastState != Main.ST_CONFIG_CONTROLS) {
					fDistElement= fPosElement + vImgPanel.getWidth();
				}
				fFlashAlpha = 1.0f;


				iSubStateOptions = SUB_ST_GENERAL;
				iMenuOption= 0;
				fPosElement = (Define.SIZEX - iSizeVolumeBox - MRG_PLAY_LEFT);
				// Knob x is the bar's left end plus the stored value; with fPosElement 500, box
				// 265, bar 210 and value 105 it is 500 + 132 - 105 + 105 = 632.
				iPosIndexMusic = (int) fPosElement + (iSizeVolumeBox>>1) - (iSizeVolumeBar>>1) + iValueIndexMusic;
	 		    iPosIndexFX  = (int) fPosElement + (iSizeVolumeBox>>1) - (iSizeVolumeBar>>1) + iValueIndexFX;
				break;

			case Main.ST_EXIT_GAME:
				if(vImgButtonsMenu == null){
					try{
						vImgButtonsMenu = new Image[2];
						vImgButtonsMenu[0] = Image.createImage("/button_menu_off.png");
						vImgButtonsMenu[1] = Image.createImage("/button_menu_on.png");
			        } catch(Exception e) {
			        	Log.e("AndroidMenu", "init(ST_EXIT_GAME)", e);
			        }
				}

				fFlashAlpha = 1.0f;
				fButtonsSize = 1.0f;

				break;

			case Main.ST_ABOUT:
			case Main.ST_HOWTOPLAY:
				// The tap counter restarts every time the about or help screen opens.
				iCheatCount = 0;
				
				fFlashAlpha  = 1.0f;
				
				// Arabic help text is shown whole at once; other languages are revealed one
				// character per frame.
				if(Define.iLanguage != Define.LANG_ARABIC)
					iNumbersCharsHelp = 0;
				else
					iNumbersCharsHelp = 999;
				break;
			
			case Main.ST_CONTINUE:
			case Main.ST_CONFIRM_DELETE:
				if(vImgButtonsMenu == null){
					try{
						vImgButtonsMenu = new Image[2];
						vImgButtonsMenu[0] = Image.createImage("/button_menu_off.png");
						vImgButtonsMenu[1] = Image.createImage("/button_menu_on.png");
			        } catch(Exception e) {
			        	Log.e("AndroidMenu", "init(ST_CONTINUE/ST_CONFIRM_DELETE)", e);
			        }
				}

				fButtonsSize = 1.0f;
				break;

			case Main.ST_SURVIVAL_DESCRIPTION:
				fFlashAlpha = 1.0f;
				fButtonsSize = 1.0f;

				if(vImgButtonsMenu == null)
				{
					try
					{
						vImgButtonsMenu = new Image[2];
						vImgButtonsMenu[0] = Image.createImage("/button_menu_off.png");
						vImgButtonsMenu[1] = Image.createImage("/button_menu_on.png");
			        }
					catch(Exception e)
					{
			        	Log.e("AndroidMenu", "init(ST_SURVIVAL_DESCRIPTION)", e);
			        }
				}

				// The array is shared with the scores and survival end screens, which all rewrite
				// it on entry.
				if(iPosBottonStartGame == null)
					iPosBottonStartGame = new int[2];

				// Centres the start button horizontally, its bottom a little above the bottom edge
				// (a 480 high screen gives 480 - 5 - buttonHeight / 4).
				iPosBottonStartGame[0] = Define.SIZEX2 - vImgButtonsMenu[0].getWidth()/2;
				iPosBottonStartGame[1] = Define.SIZEY  - Define.SIZEY/86 - vImgButtonsMenu[0].getHeight()/4;

				try
				{
					if( vImgCelda == null )
					{
						vImgCelda = Image.createImage("/celda.png");
					}
	
					if( vImgBGUnder == null )
					{
						vImgBGUnder = Image.createImage( "/bg2.png" );
					}

					if( vImgButtonBack == null )
						vImgButtonBack = Image.createImage("/button_back.png");
				}
				catch( Exception e )
				{
					Log.e("AndroidMenu","init(ST_SURVIVAL_DESCRIPTION)",e);
				}
				
				// Local record first, so the screen has a value even offline.
				iRecordSurvivalPoints = readSurvivalPoints();
				
				// sync the local survival record with the player's leaderboard score
				if( ActivityMain.ms_vMain.isGooglePlayServicesAvailable() && ActivityMain.ms_vMain.isOnline() 
						&& ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
				{
					// Asks for the signed-in player's survival leaderboard score; the result
					// arrives later in the callback, which may run after the screen is drawn.
					Games.Leaderboards.loadCurrentPlayerLeaderboardScore( ActivityMain.ms_vMain.mGoogleApiClient,
							ActivityMain.ms_vMain.getString(R.string.leaderboard_survival), 2, 0 ).
						setResultCallback( new ResultCallback<Leaderboards.LoadPlayerScoreResult>(){
							@Override
							public void onResult( Leaderboards.LoadPlayerScoreResult result )
							{
								if( result != null && result.getScore() != null )
								{
									int iCloudPoints = (int)result.getScore().getRawScore();
									
									// The higher of the two scores wins: a higher cloud score
									// replaces the local file and field, a higher local score is
									// sent to the leaderboard, and equal scores change nothing.
									if( iCloudPoints > iRecordSurvivalPoints )
									{
										writeSurvivalPoints(iCloudPoints);
										iRecordSurvivalPoints = iCloudPoints;
										Log.i("AndroidMenu", "loadCurrentPlayerLeaderboardScore(); gps -score in cloud is higher, refresh our local score");
									}
									else if( iCloudPoints < iRecordSurvivalPoints )
									{
										Games.Leaderboards.submitScoreImmediate( ActivityMain.ms_vMain.mGoogleApiClient, 
												ActivityMain.ms_vMain.getString(R.string.leaderboard_survival), iRecordSurvivalPoints );

										Log.i("AndroidMenu", "loadCurrentPlayerLeaderboardScore(); gps - local score is higher than score in cloud, send to google server");
									}
								}
							}
						});
				}

				// A new survival run starts with no points and no stages cleared.
				iSurvivalPoints = 0;
				iSurvivalLevel  = 0;
				break;

			case Main.ST_MAP_SELECTION:
				// Coming from a state index above 17, sound effects stop and the menu music starts
				// again.
				if(Main.ms_iLastState > 17) {
					SndManager.StopFX();
					SndManager.PlayMusic(SndManager.MUSIC_MENU, true, 0);
				}

				 try
				 {
					// Renders the total of deactivated bombs once into an image just large enough
					// for the text, centred, so the draw loop can scale it.
					int iImageW = FntManager.StringWidth(2, "" + Game.total_bombs_deactivated);
					int iImageH = FntManager.GetHeight(2);

					ms_vTotalBombsImage = Image.createImage(iImageW, iImageH);

					Graphics gBomb = ms_vTotalBombsImage.getGraphics();
					FntManager.DrawFont(gBomb, 2, "" + Game.total_bombs_deactivated,
							iImageW >> 1, iImageH >> 1, 3, 0xFFFFFFFF);

					// The purchase banner image is only needed while the extra row is locked.
					if( Main.ms_iExtraStageState == Main.EXTRA_STAGE_LOCKED )
					{
						vImgUnlockedSelect  = Image.createImage( "/locked_select.png" );
					}

					// These map images are reloaded on every entry, unlike most other screens.
					vImgBGUnder = Image.createImage ("/bg2.png");
					vImgCelda   = Image.createImage ("/celda.png");
					vImgLines   = Image.createImage ("/lines.png");
					vImgBluePanel = Image.createImage("/blue_panel.png");

					if(vImgButtonBack == null)
				    {
						vImgButtonBack = Image.createImage("/button_back.png");
				    }
                    vImgCercles = Image.createImage ("/cercles.png");
					vImgBoomBox = Image.createImage ("/boom_box.png");
					vImgSelectStage     = Image.createImage ("/select_stage.png");
					vImgSelectStageBoss = Image.createImage ("/select_stage_boss.png");
					vImgDinamiteOn      = Image.createImage ("/dinamite_off.png");
					vImgDinamiteOff     = Image.createImage ("/dinamite_on.png");
					vImgDinamite        = Image.createImage ("/dinamite.png");
					vImgMystEquis       = Image.createImage ("/myst_equis.png");

					if(vImgMenuArrows == null )
					    vImgMenuArrows = Image.createImage("/arrows_menu.png");

					// The cell pulse starts from 0, the screen alpha at its upper bound 160 and
					// the cursor pulse from 0.
					iAlphaCelda  = 0; fAlphaScreen = 160; fPosScreenX = 0;
					iAlphaSelect = 0;

					iIcrAlphaCelda  = 1 * Define.FRAME_SPEED_DEC;
					fIcrAlphaScreen = 0.5f;

					iIcrAlphaSelect = 2 * Define.FRAME_SPEED_DEC;

				 }
				 catch(Exception e)
				 {
				    Log.e("AndroidMenu", "init(ST_MAP_SELECTION)", e);
				 }
				 
				 fFlashAlpha = 1.0f;

				 // After character selection, each boss marked defeated in boss_list (digits 1 to
				 // 3) unlocks its achievement when the client is connected.
				 if (Main.ms_iLastState == Main.ST_CHARACTER_SELECTION)
				 {
					 if( Game.boss_list.charAt(1) == '1' )
					 {
						 if( ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
						 {
							 Games.Achievements.unlock( ActivityMain.ms_vMain.mGoogleApiClient,
									 ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_1));
						 }
					 }
					 if( Game.boss_list.charAt(2) == '1' )
					 {
						 if( ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
						 {
							 Games.Achievements.unlock( ActivityMain.ms_vMain.mGoogleApiClient,
									 ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_2));
						 }
					 }
					 if( Game.boss_list.charAt(3) == '1' )
					 {
						 if( ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
						 {
							 Games.Achievements.unlock( ActivityMain.ms_vMain.mGoogleApiClient,
									 ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_3));
						 }
					 }
				 }
				 break;

			case Main.ST_SURVIVAL_END:
				if( vImgButtonsMenu == null )
				{
					try
					{
						vImgButtonsMenu = new Image[2];
						vImgButtonsMenu[0] = Image.createImage( "/button_menu_off.png" );
						vImgButtonsMenu[1] = Image.createImage( "/button_menu_on.png" );
					}catch( Exception e ){}
				}

				if( vImgEarth == null )
				{
					try
					{
						vImgEarth = Image.createImage( "/earth.png" );
					}
					catch (IOException e)
					{
						Log.e("AndroidMenu", "init(ST_SURVIVAL_END)", e);
					}
				}

				// Five-frame globe animation shown while a score request is marked as waiting.
				vAnimEarth = new SpriteImage( vImgEarth.getWidth( ), vImgEarth.getHeight( ), 120L, 5 );

				
				ms_bRequestScoreWaiting = false;

				if( ActivityMain.ms_vMain.isGooglePlayServicesAvailable() && ActivityMain.ms_vMain.isOnline() )
				{
					if( ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
					{
						// Opens the survival leaderboard screen; 1004 is the request code the
						// activity receives back.
						ActivityMain.ms_vMain.startActivityForResult( Games.Leaderboards.getLeaderboardIntent(
								ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString( R.string.leaderboard_survival) ),
								1004 );
					}

					iConnectionWait = 0;
				}

				if(iPosBottonStartGame == null)
					iPosBottonStartGame = new int[2];

				iPosBottonStartGame[0] = Define.SIZEX2 - vImgButtonsMenu[0].getWidth()/2;
				iPosBottonStartGame[1] = Define.SIZEY  - Define.SIZEY/86 - vImgButtonsMenu[0].getHeight()/4;

				fFlashAlpha  = 1.0f;
				fButtonsSize = 1.0f;

				// Saves the run's points if they beat the stored record.
				if(iSurvivalPoints > iRecordSurvivalPoints)
					writeSurvivalPoints(iSurvivalPoints);

				break;
				
			case Main.ST_CONFIG_CONTROLS:
				// A fresh controls editor each time, so earlier edits on screen are not kept in
				// this object.
				vConfigControls = new ConfigControl();
				vConfigControls.init();

				try
				{
					vImgButtonBack = Image.createImage("/button_back.png");
				}
				catch(Exception e)
				{
			    	Log.e("AndroidMenu", "init(ST_CONFIG_CONTROLS)", e);
			    }

				fFlashAlpha = 1.0f;

				break;
				
			case Main.ST_CHARACTER_SELECTION:
				// Zoom starts at scale 1 with a full step and no zoom running; the first character
				// is selected.
				iSelectZoom = iSelectZoomInc = 1;
				isActiveZoomSelect = false;
				iCharSelected = 0;
			
				try
				{
				    vImgCharSelect = Image.createImage("/anim_jax.png");
				    vImgTrans = Image.createImage("/anim_trans.png");
				    vImgMenuArrows = Image.createImage("/arrows_menu.png");
				    if(vImgButtonBack == null)
				    	vImgButtonBack = Image.createImage("/button_back.png");
				    if(vImgButtonsMenu == null)
				    {
				    	vImgButtonsMenu = new Image[2];
				    	vImgButtonsMenu[0] = Image.createImage("/button_menu_off.png");
				    	vImgButtonsMenu[1] = Image.createImage("/button_menu_on.png");
			        }
				}
				catch(Exception e)
				{
					Log.e("AndroidMenu", "init(ST_CHARACTER_SELECTION)", e);
				}

				// The transition animation is stopped here and only replays when a character
				// switch resets it.
				vAnimTrans = new SpriteImage(vImgTrans.getWidth(), vImgTrans.getHeight(), 80L, 4);
				vAnimChar  = new SpriteImage(vImgCharSelect.getWidth(), vImgCharSelect.getHeight(), 100L, 2);
				vAnimTrans.stopAnimation();

				fFlashAlpha = 1.0f;
				break;
				
			case Main.ST_PAUSE:

				try
				{
					if( vImgButtonsMenu == null )
					{
						try
						{
							vImgButtonsMenu    = new Image[2];
							vImgButtonsMenu[0] = Image.createImage( "/button_menu_off.png" );
							vImgButtonsMenu[1] = Image.createImage( "/button_menu_on.png" );
						}catch( Exception e ){}
					}

					if(vImgCelda == null)
					{
						vImgCelda = Image.createImage( "/celda.png" );
					}
	
					if(vImgBGUnder == null)
					{
						vImgBGUnder = Image.createImage("/bg2.png");
					}
				}
				catch(Exception e)
				{
					Log.e("AndroidMenu", "init(ST_PAUSE)", e);
				}

				fFlashAlpha = 1.0f;

				break;
				
			case Main.ST_CONFIG_VOLUME:

				try
				{
					if(vImgBarVol == null)
						vImgBarVol = Image.createImage("/bar_vol.png");

					if(vImgBarVolTrans == null)
						vImgBarVolTrans = Image.createImage("/bar_vol_trans.png");

					if(vImgIndexVol == null)
						vImgIndexVol = Image.createImage("/index_vol.png");

					if(vImgButtonBack == null)
						vImgButtonBack = Image.createImage("/button_back.png");
				}
				catch(Exception e)
				{
					Log.e("AndroidMenu", "init(ST_CONFIG_VOLUME)", e);
				}

				// Music is switched off while the pause volume screen is open; update restores the
				// saved preference on leaving unless the music knob was moved.
				SndManager.isMusic = false;
				// This screen centres the bar on the screen, so the knob sits at SIZEX2 - bar / 2
				// + value.
				iPosIndexMusic = ((Define.SIZEX2))     -  (iSizeVolumeBar>>1) + iValueIndexMusic;
	 		    iPosIndexFX    = ((Define.SIZEX2) )    -  (iSizeVolumeBar>>1) + iValueIndexFX;
	 		    
	 		    fFlashAlpha = 1.0f;

				break;

			case Main.ST_CONFIRM_EXIT:

				try{
					if(vImgButtonsMenu == null){
						try{
							vImgButtonsMenu = new Image[2];
							vImgButtonsMenu[0] = Image.createImage("/button_menu_off.png");
							vImgButtonsMenu[1] = Image.createImage("/button_menu_on.png");
				        } catch(Exception e) {}
					}

					if(vImgCelda == null)
					{
						vImgCelda = Image.createImage("/celda.png");
					}

					if(vImgBGUnder == null)
					{
						vImgBGUnder = Image.createImage("/bg2.png");
					}
				 }catch(Exception e){
					 Log.e("AndroidMenu",
								"init(ST_CONFIRM_EXIT)",
								e);
				 }

				 fFlashAlpha = 1.0f;

				break;
			case Main.ST_GAME_COMPLETED:
				 try{

					 if(vImgCelda == null)
						 vImgCelda = Image.createImage("/celda.png");
					 if(vImgBGUnder == null)
						 vImgBGUnder = Image.createImage("/bg2.png");
					 if(vImgSoftkeys == null)
						 vImgSoftkeys = Image.createImage("/softkeys.png");

				 }catch(Exception e){Log.e("AndroidMenu", "init(ST_GAME_COMPLETED)", e);}

				 iNumbersCharsHelp = 0;

				 fFlashAlpha = 1.0f;

			 break;	

			case Main.ST_GAME_SCORES:
				// Every scores screen adds the stage's total to the running survival total, even
				// in arcade mode, where it is cleared again when survival starts.
				iSurvivalPoints += Game.gPoints.getTotalPoins(Game.isInTheGetho());

				// Arcade compares the stage total with that stage's best; survival compares the
				// running total with the stored record, and any positive total counts when no
				// record exists yet.
				if( !Game.isModeSurvival )
					isNewRecord = (Game.gPoints.getTotalPoins(Game.isInTheGetho()) > iLevelPoints[Main.ms_iLevel]);
				else
					isNewRecord = (iSurvivalPoints > iRecordSurvivalPoints) || (iRecordSurvivalPoints == 0);

				isDrawRecord = false;
				
				// The record badge starts large and shrinks in runScores.
				fSizeNewRecord = MAX_SIZE_RECORD;
				

				try{
					if(vImgButtonsMenu == null){
						try{
							vImgButtonsMenu = new Image[2];
							vImgButtonsMenu[0] = Image.createImage("/button_menu_off.png");
							vImgButtonsMenu[1] = Image.createImage("/button_menu_on.png");
				        } catch(Exception e) {
				        	Log.e("AndroidMenu", "init(ST_GAME_SCORES)", e);
				        }
					}

					if(vImgCelda == null)
					{
						vImgCelda = Image.createImage("/celda.png");
					}

					if(vImgBGUnder == null)
					{
						vImgBGUnder = Image.createImage("/bg2.png");
					}
					if(vImgNewRecord == null)
					{
						vImgNewRecord  = Image.createImage("/new_record.png");
					}
					if(vImgGlobalBox == null)
					{
						vImgGlobalBox  = Image.createImage("/global_box.png");
					}
					if(vImgScoresSur == null)
					{
						vImgScoresSur = Image.createImage("/score_sur.png");
					}
					if(vImgScores == null)
					{
						vImgScores = Image.createImage("/score.png");
					}
				 } catch(Exception e){
					 Log.e("AndroidMenu",
								"init(ST_GAME_SCORES)",
								e);
				 }
				 
				 fFlashAlpha = 1.0f;

				fButtonsSize = 1.0f;
				 
				// iStScore counts the score lines that have finished sliding in.
				iStScore = 0;
				
				int pointItems = 5; 
	
				// Allocated once and reused; every entry is rewritten below.
				if(sScoresText == null)
					sScoresText = new String[pointItems+1];
				
				for(int i = 0; i < fScoresModX.length; i++)
					fScoresModX[i] = Define.SIZEX;
				// Five score lines, each with x and y.
				fScoresPositions = new float[pointItems][2];
				
				for(int i=0;i<fScoresModX.length;i++)
					fScoresModX[i] = Define.SIZEX;
			 
				iLinesScoresPosition = new int [2];
				iLinesScoresPosition[0] = Define.SIZEX2;
			 
				// In arcade mode the panel is raised by a quarter button height to leave room for
				// the start button below.
				if(Game.isModeSurvival)
				    iLinesScoresPosition[1] = Define.SIZEY2;
			 	else
			 		iLinesScoresPosition[1] = Define.SIZEY2 - vImgButtonsMenu[0].getHeight()/4;
			 
				
				int modY = 0;
				
				// The survival panel image is taller, so lines move up by half the height
				// difference.
				if(Game.isModeSurvival)
				    modY = (vImgScoresSur.getHeight() - vImgScores.getHeight())/2;
				
				
				// Each line's x is 91.8% across the panel from its left edge; a 500 wide panel
				// centred at 400 gives 150 + 459 = 609.
				fScoresPositions[0][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (918f*vImgScores.getWidth()/1000);
				fScoresPositions[1][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (918f*vImgScores.getWidth()/1000);
				fScoresPositions[2][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (918f*vImgScores.getWidth()/1000);
				fScoresPositions[3][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (918f*vImgScores.getWidth()/1000);
				fScoresPositions[4][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (918f*vImgScores.getWidth()/1000);
				
				if(Game.isModeSurvival)
				{
					// Line heights as thousandths of the panel height: with a 400 high panel the
					// first survival line is 86.8 pixels below its top, before modY.
					fScoresPositions[0][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (217f*vImgScores.getHeight()/1000) - modY;
					fScoresPositions[1][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (408f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[2][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (600f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[3][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (797f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[4][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (986f*vImgScores.getHeight()/1000) - modY;
				}
				else
				{
				    fScoresPositions[0][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (87f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[1][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (278f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[2][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (470f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[3][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (667f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[4][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (856f*vImgScores.getHeight()/1000) - modY;
				}
				
				
				// Total label and total value anchors, at 17.6% across and two heights down the
				// panel.
				fLevelPosition = new float[2][2];
				fLevelPosition[0][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2) + (176f*vImgScores.getWidth()/1000);
				fLevelPosition[1][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2) + (176f*vImgScores.getWidth()/1000);
				
				if(Game.isModeSurvival)
				{
					fLevelPosition[0][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (500f*vImgScores.getHeight()/1000)- modY;
				    fLevelPosition[1][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (660f*vImgScores.getHeight()/1000)- modY;

				}
				else
				{
					fLevelPosition[0][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (480f*vImgScores.getHeight()/1000)- modY;
					fLevelPosition[1][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (640f*vImgScores.getHeight()/1000)- modY;
				}
				
				

				 // Running survival total label and value, near the bottom of the panel and one
				 // below it.
				 fTotalPosition = new float[2][2];
				 fTotalPosition[0][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2)+ (176f*vImgScores.getWidth()/1000);
				 fTotalPosition[0][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (930f*vImgScores.getHeight()/1000);
				 fTotalPosition[1][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2)+ (176f*vImgScores.getWidth()/1000);
				 fTotalPosition[1][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (1078f*vImgScores.getHeight()/1000);
				
                 String levelSt = " " + Game.gPoints.getPoints();
				 String compSt  = " " + Game.gPoints.getLevelPoints(Game.isInTheGetho());
				 String sDamage ;
				 String sCombos ;

				 // A positive damage figure is shown with a minus sign; anything else shows " 0".
				 if(Game.gPoints.getDamagePoints(Game.isInTheGetho()) > 0)
					 sDamage = " - " + Game.gPoints.getDamagePoints(Game.isInTheGetho());
				 else
					 sDamage = " 0";
				

				sScoresText[0] = Main.languageArray[49] + levelSt;
				sScoresText[1] = Main.languageArray[51] + compSt;

				if(Define.iLanguage != Define.LANG_ARABIC)
				{
					// When Game.isInTheGetho() is true the time line shows how its points were
					// reached: e.g. with QUANTITY values 1000 and 5 and 90 seconds, 1000 - 450 =
					// 550 > 0, so the text reads the base followed by "- ( 90s x 5 )".
					if(Game.isInTheGetho())
					{
						// Whole seconds of the stage: 1 minute and 30 seconds gives 90.
						int sec = (int)(Game.gPoints.getSeconds() + Game.gPoints.getMinutes()*60L);
						int res = GamePoints.QUANTITY[GamePoints.IDX_LEVEL] - GamePoints.QUANTITY[GamePoints.IDX_TIME]*sec;
						// A negative result is clamped to 0 and then shown as the plain number.
						if (res < 0)
							res = 0;

						if(res > 0)
						{
							sScoresText[2] = Main.languageArray[52] + " " + GamePoints.QUANTITY[GamePoints.IDX_LEVEL] + " - ( "+   sec + "s x " + GamePoints.QUANTITY[GamePoints.IDX_TIME] + " )";
						}
						else
							sScoresText[2] = Main.languageArray[52] + res;
					} else
						sScoresText[2] = Main.languageArray[52] + " " + Game.gPoints.getTimePoints(Game.isInTheGetho());

					// Combo points are recomputed from the combo count times the combo rate; the
					// Arabic branch asks GamePoints directly instead.
					sCombos = " " + (GamePoints.cManager.comboCount * GamePoints.QUANTITY[GamePoints.IDX_COMBO]);
				} 
				else
				{
					sScoresText[2] = Main.languageArray[52] + " " + Game.gPoints.getTimePoints(Game.isInTheGetho());
					sCombos = " " + Game.gPoints.getComboPoints();
				}

				sScoresText[3] = Main.languageArray[50]+ sCombos;
				sScoresText[4] = Main.languageArray[53]+ sDamage;
				sScoresText[5] = Main.languageArray[62];
				
				
				//position of start game
				if(iPosBottonStartGame == null)
					iPosBottonStartGame = new int[2];
				
				// In survival the button sits at the panel's right edge, vertically between the
				// two running-total anchors; otherwise it is centred near the bottom.
				if(Game.isModeSurvival)
				{
					iPosBottonStartGame[0] = iLinesScoresPosition[0] + vImgScores.getWidth() / 2 - vImgButtonsMenu[0].getWidth();
					iPosBottonStartGame[1] = (int)(fTotalPosition[0][1] + (fTotalPosition[1][1] - fTotalPosition[0][1]) / 2.0f) + vImgButtonsMenu[0].getHeight()/2;
				}
				else
				{
					iPosBottonStartGame[0] = Define.SIZEX2 - vImgButtonsMenu[0].getWidth()/2;
					iPosBottonStartGame[1] = Define.SIZEY  - Define.SIZEY/86 - vImgButtonsMenu[0].getHeight()/4;
				}
				
				 // Allows one leaderboard submission from this scores screen.
				 ms_bScoreSubmitted = false;
				
			break;

			default:
				break;

		}//end switch( _iState )

		// Called last, after this state's fields are set.
		super.init(_iState);
	}

	/**
	 * Advances the screen for _iState by one frame: runs its animations, reads focus and press
	 * input and changes state. Most screens do nothing else until runFlashToChangeState reports
	 * the entry flash is over.
	 */
	@Override
	public void update(int _iState) {
		// Runs before the per-state code.
		super.update(_iState);

		// A finger release clears the focus code, so the next focus on any target plays the select
		// sound again.
		if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP)
			iSelectOp = -1;
		switch (_iState) {
		case Main.ST_LOGO: // logo and preload
			// Once the logo sequence ends: without saved data, purchases are fetched and the
			// language screen is shown if no language was chosen; with data, the stored volumes
			// are applied again and the intro starts.
			if (!runLogo()) {
				if (!SavedData.isDataFound) {

					HttpManager.getPurcharses();

					if (Main.isNoLanguage)
						Main.changeState(Main.ST_SELECT_LANGUAGE, true, false);
					else
						Main.changeState(Main.ST_INTRO, true, false);

				} else {
					float value = 0;
					value = iValueIndexMusic * 1.0f / iSizeVolumeBar;
					SndManager.setVolumeMusic(value, SndManager.MUSIC_NOSOUND);
					value = iValueIndexFX * 1.0f / iSizeVolumeBar;
					SndManager.setVolumeFX(value);

					Main.changeState(Main.ST_INTRO, true, false);

				}
			}
			break;
		case Main.ST_SELECT_LANGUAGE: // language selection

			// Buttons follow iPositionLanguage order, so button i selects that language id,
			// reloads the texts, saves the system data and moves to the intro.
			if (!runFlashToChangeState()) {
				{
					runAlphaCelda();
					for (int i = 0; i < iNumberLanguges; i++)
						if (isPressButtonLanguage(iNumberLanguges, i)) {

							Define.iLanguage = (byte) iPositionLanguage[i];
							System.out
									.println("Idioma cambiado a: "
											+ (Define.iLanguage == Define.LANG_ENGLISH ? "INGLES"
													: (Define.iLanguage == Define.LANG_SPANISH ? "ESPANYOL"
															: (Define.iLanguage == Define.LANG_BRASILEIRO ? "BRASILEIRO"
																	: (Define.iLanguage == Define.LANG_BENGALI ? "BENGALI"
																			: (Define.iLanguage == Define.LANG_RUSSIAN ? "RUSO"
																					: "ARABE"))))));

							Main.languageArray = RscManager
									.getlanguage(Define.iLanguage);
							SavedData.SaveData(SavedData.SAVE_SYS);
							Main.changeState(Main.ST_INTRO, true, false);
							break;
						}
				}

			}
			break;
		case Main.ST_INTRO: // intro

			// Time-based fades, so a pause would otherwise jump them forward; while paused nothing
			// advances.
			if (!isPaused) {
				switch (iStateInit) {
				case ST_INIT_TO_BLACK:
					// A 500 ms fade to black, then the intro music starts and the title phase
					// begins.
					if (fAlphaBGInit < 1) {
						fAlphaBGInit = (System.currentTimeMillis() - lInitTimes)
								/ 500.0f;
						if (fAlphaBGInit >= 1) {

							fAlphaBGInit = 0.0f;
							lInitTimes = System.currentTimeMillis();
							iStateInit = ST_INIT_TO_TITLE;
							SndManager.PlayMusic(SndManager.MUSIC_INTRO, false, 0);
						}
					}
					break;
				case ST_INIT_TO_TITLE:
					// The title fades in over 2500 ms; then both fades restart from 0 for the
					// running title phase.
					if (fAlphaTitle < 1) {
						fAlphaTitle = (System.currentTimeMillis() - lInitTimes)
								/ 2500.0f;
						if (fAlphaTitle >= 1) {
							fAlphaTitle = 0.0f;
							fAlphaBGInit = 0.0f;
							fAlphaTitleInc = 0.008f * Define.FRAME_SPEED_DEC;
							lInitTimes = System.currentTimeMillis();
							iStateInit = ST_INIT_RUN_TITLE;

						}
					}
					break;
				case ST_INIT_RUN_TITLE:
					vAnimRain.updateAnimation(Main.deltaTime);

					// Reverses the title pulse at full brightness and again at 0.4 after the first
					// climax, then clamps it to 0..1.
					if (fAlphaTitle >= 1) {
						fAlphaTitleInc *= -1;
						isFirstClimax = true;

					} else if (fAlphaTitle <= 0.4f && isFirstClimax) {
						fAlphaTitleInc *= -1;
					}
					fAlphaTitle += fAlphaTitleInc;
					fAlphaTitle = fAlphaTitle > 1 ? 1 : fAlphaTitle;
					fAlphaTitle = fAlphaTitle < 0 ? 0 : fAlphaTitle;

					// wait until the assets have been loaded
					if (fAlphaBGInit < 1) {
						fAlphaBGInit = (System.currentTimeMillis() - lInitTimes)
								/ 5500.0f;
						// After 5500 ms of background fade the menu opens, but only once the
						// assets report ST_LOADED; until then later frames take the else branch
						// and keep waiting.
						if (fAlphaBGInit >= 1
								&& vAssetsManager.getState() == AssetsManager.ST_LOADED) {
							fAlphaBGInit = 1;
							Main.changeState(Main.ST_MAIN_MENU, false, false);
						}
					} else {

						if (vAssetsManager.getState() == AssetsManager.ST_LOADED) {
							fAlphaBGInit = 1;
							Main.changeState(Main.ST_MAIN_MENU, false, false);
						}
					}

					break;

				}
			}

			break;

		case Main.ST_MAIN_MENU: // main menu

			// The animated portrait background keeps running behind the main menu.
			runRenderBG(Main.deltaTime);
			// The arcade arrows play until they wrap to frame 0, then pause; after 800 ms they
			// restart at frame 1.
			if (!vAnimArrowsArcade.isPause()) {
				vAnimArrowsArcade.updateAnimation(Main.deltaTime);

				if (vAnimArrowsArcade.getFrame() == 0) {
					vAnimArrowsArcade.pauseAnimation();

				}

			} else {

				if (lCountPauseArrows < 800) {
					lCountPauseArrows += Main.deltaTime;
				} else {
					vAnimArrowsArcade.unpauseAnimation();
					lCountPauseArrows = 0;
					vAnimArrowsArcade.setFrame(1);

				}
			}
			// The survival arrows show whatever frame the arcade arrows show.
			vAnimArrowsSurvival.setFrame(vAnimArrowsArcade.getFrame());

			if (!runFlashToChangeState()) {

				// Any arcade progress (a deactivated bomb or a score on the first stage) leads to
				// the continue/new game screen; otherwise a new game starts at character
				// selection.
				if (isPressPlay()) {
					Game.isModeSurvival = false;
					if (Game.total_bombs_deactivated > 0 || iLevelPoints[0] > 0) {
						Main.changeState(Main.ST_CONTINUE, false, false);
					} else {
						if (IS_HACK_STAGES) {
							Game.map11_bombs_deactivated = 11111;
							Game.map12_bombs_deactivated = 11111;
							Game.map13_bombs_deactivated = 11111;
							Game.map21_bombs_deactivated = 11111;
							Game.map22_bombs_deactivated = 11111;
							Game.map23_bombs_deactivated = 11111;
							Game.map31_bombs_deactivated = 11111;
							Game.map32_bombs_deactivated = 11111;
							Game.map33_bombs_deactivated = 11111;
							Game.mapbonus1_bombs_deactivated = 11111;
							Game.mapbonus2_bombs_deactivated = 11111;
							Game.mapbonus3_bombs_deactivated = 11111;
							// Twelve maps each at 11111, four bombs each by getNumberBooms, gives
							// 12 * 4 = 48.
							Game.total_bombs_deactivated = 48;
						}
						Main.changeState(Main.ST_CHARACTER_SELECTION, false, false);

					}
				}
				if (isPressSurvival()) {
					Game.isModeSurvival = true;
					Main.changeState(Main.ST_SURVIVAL_DESCRIPTION, true, false);
				}

				// runFocusMore and runPressMore first clear and then refill the isFocusMore and
				// isPressMore flags for this frame, so the checks below see fresh values.
				runFocusMore();
				runPressMore();

				if (isPressBack()) {

					Main.changeState(Main.ST_EXIT_GAME, false, false);
				}
				// Top buttons 0 to 2 open about, help and options; 3 and 4 clear their own flag
				// because they do not change state.
				if (isPressMore[0]) {

					Main.changeState(Main.ST_ABOUT, false, false);
				} else if (isPressMore[1]) {

					Main.changeState(Main.ST_HOWTOPLAY, false, false);

				} else if (isPressMore[2]) {
					Main.changeState(Main.ST_OPTIONS, false, false);

				} else if (isPressMore[3]) {
					isPressMore[3] = false;

					// Tries the store app's market URI and falls back to the web store address
					// when no app handles it.
					if (ActivityMain.ms_vMain.isOnline()) {
						try {
							ActivityMain.ms_vMain
									.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://search?q=pub:Example Studio")));

						} catch (ActivityNotFoundException anfe) {
							ActivityMain.ms_vMain
									.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/search?q=pub:Example Studio")));

						}
					}

				} else if (isPressMore[4]) {
					isPressMore[4] = false;
					Log.i("***GPS.startActivityForResult", "Achievements");
					if (ActivityMain.ms_vMain.isGooglePlayServicesAvailable()
							&& ActivityMain.ms_vMain.isOnline()
							&& ActivityMain.ms_vMain.mGoogleApiClient != null
							&& ActivityMain.ms_vMain.mGoogleApiClient
									.isConnected()) {

						// Opens the achievements screen; 1003 is the request code passed back to
						// the activity.
						Intent intent = Games.Achievements
								.getAchievementsIntent(ActivityMain.ms_vMain.mGoogleApiClient);
						ActivityMain.ms_vMain.startActivityForResult(intent,
								1003);
					}

				}

			}
			break;

		case Main.ST_OPTIONS: // options

			runRenderBG(Main.deltaTime);
			if (!runFlashToChangeState())

			{
				// The panel slides in by an eighth of the remaining distance per frame (scaled by
				// FRAME_SPEED_DEC) and snaps to 0 below 1; 600 becomes 525, then 459. Options
				// input waits until then.
				if (fDistElement > 0) {

					fDistElement -= (fDistElement * Define.FRAME_SPEED_DEC / 8.0f);
					if (fDistElement < 1)
						fDistElement = 0;

				} else {

					runMenuOptions();

					if (isPressBack()) {
						// Back from the main options saves system data and leaves; back from the
						// volume panel returns to the main options and writes the volume file.
						if (iSubStateOptions == SUB_ST_GENERAL) {
							SavedData.SaveData(SavedData.SAVE_SYS);
							Main.changeState(Main.ST_MAIN_MENU, false, false);
						} else if (iSubStateOptions == SUB_ST_VOLUME) {
							iSubStateOptions = SUB_ST_GENERAL;
							Main.resetControls();
							Main.resetTouch();
							writeVolumeFile(new int[] { iValueIndexMusic,
									iValueIndexFX });
						}
					}
				}
			}
			break;
		case Main.ST_EXIT_GAME: // exit confirmation
			runRenderBG(Main.deltaTime);
			if (!runFlashToChangeState()) {
				// Buttons grow in over several frames before the yes and no buttons accept
				// touches.
				if (fButtonsSize > 0.01f) {

					fButtonsSize -= fButtonsSize
							/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

				} else {
					fButtonsSize = 0;

					if (isPressButtonUp()) {
						Main.changeState(Main.ST_MAIN_MENU, false, false);
					} else if (isPressButtonDown()) {
						// Clearing the touch before closing keeps this release from being handled
						// again.
						Main.ms_iScreenTouched_Map[0] = Main.NO_ACTION;
						Settings.closeApp();
					}
				}
			}
			break;
		case Main.ST_ABOUT: // about
			runRenderBG(Main.deltaTime);

			if (!runFlashToChangeState()) {
				// The credits run while the about screen is up; back and the cheat taps only work
				// while they are not showing.
				updateCredits(Main.deltaTime);
				{

					if (!isDrawCredits) {
						updateCheat();

						if (isPressBack())
							Main.changeState(Main.ST_MAIN_MENU, false, false);
					}

					break;
				}
			}
			break;
		case Main.ST_HOWTOPLAY: // help
			runRenderBG(Main.deltaTime);

			if (!runFlashToChangeState()) {
				// One more character of help text per frame, up to 999.
				if (iNumbersCharsHelp < 999) {
					iNumbersCharsHelp++;
				}

				if (isPressBack()) {
					Main.resetTouch();
					// first press shows the whole text, second one leaves
					if (iNumbersCharsHelp < Main.languageArray[26].length()) {
						iNumbersCharsHelp = 999;
					} else
						Main.changeState(Main.ST_MAIN_MENU, false, false);
				}
				// A touch anywhere except on the back button shows the whole text.
				if (Main.isTouchScreen()) {
					{
						if (!isFocusBack())
							iNumbersCharsHelp = 999;
					}

				}

			}
			break;
		case Main.ST_CONFIRM_DELETE: // restart confirmation
			runRenderBG(Main.deltaTime);
			if (!runFlashToChangeState()) {
				if (fButtonsSize > 0.01f) {

					fButtonsSize -= fButtonsSize
							/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

				} else {
					fButtonsSize = 0;
					if (isPressButtonUp()) {

						Main.changeState(Main.ST_MAIN_MENU, false, false);
					} else if (isPressButtonDown()) {
						// Clears the stage records and all progress before a new game starts.
						resetAllPoints();
						resetData();
						if (IS_HACK_STAGES) {
							Game.map11_bombs_deactivated = 11111;
							Game.map12_bombs_deactivated = 11111;
							Game.map13_bombs_deactivated = 11111;
							Game.map21_bombs_deactivated = 11111;
							Game.map22_bombs_deactivated = 11111;
							Game.map23_bombs_deactivated = 11111;
							Game.map31_bombs_deactivated = 11111;
							Game.map32_bombs_deactivated = 11111;
							Game.map33_bombs_deactivated = 11111;
							Game.mapbonus1_bombs_deactivated = 11111;
							Game.mapbonus2_bombs_deactivated = 11111;
							Game.mapbonus3_bombs_deactivated = 11111;
							Game.total_bombs_deactivated = 48;
						}

						Main.changeState(Main.ST_CHARACTER_SELECTION, true, false);
					}
				}
			}
			break;

		case Main.ST_CONTINUE: // continue / new game menu
			runRenderBG(Main.deltaTime);

			// Grows the continue and new game buttons before they take touches; this screen uses
			// no entry flash.
			if (fButtonsSize > 0.01f) {

				fButtonsSize -= fButtonsSize / 6.0f * Define.FRAME_SPEED_DEC;

			} else {
				fButtonsSize = 0;

				runFocusMore();
				runPressMore();

				if (isPressButtonUp()) {
					Main.changeState(Main.ST_CHARACTER_SELECTION, true, false);
				} else if (isPressButtonDown()) {

					Main.changeState(Main.ST_CONFIRM_DELETE, false, false);
				}

				else if (isPressMore[0]) {

					Main.changeState(Main.ST_ABOUT, false, false);
				} else if (isPressMore[1]) {

					Main.changeState(Main.ST_HOWTOPLAY, false, false);

				} else if (isPressMore[2]) {
					Main.changeState(Main.ST_OPTIONS, false, false);

				} else if (isPressMore[3]) {
					isPressMore[3] = false;

					if (ActivityMain.ms_vMain.isOnline()) {
						try {
							ActivityMain.ms_vMain
									.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("market://search?q=pub:EXAMPLESTUDIO")));

						} catch (ActivityNotFoundException anfe) {
							ActivityMain.ms_vMain
									.startActivity(new Intent(
											Intent.ACTION_VIEW,
											Uri.parse("http://play.google.com/store/search?q=pub:EXAMPLESTUDIO")));

						}
					}

				} else if (isPressMore[4]) {
					isPressMore[4] = false;
					Log.i("***GPS.startActivityForResult", "Achievements");
					if (ActivityMain.ms_vMain.isGooglePlayServicesAvailable()
							&& ActivityMain.ms_vMain.isOnline()
							&& ActivityMain.ms_vMain.mGoogleApiClient != null
							&& ActivityMain.ms_vMain.mGoogleApiClient
									.isConnected()) {

						Intent intent = Games.Achievements
								.getAchievementsIntent(ActivityMain.ms_vMain.mGoogleApiClient);
						ActivityMain.ms_vMain.startActivityForResult(intent,
								1003);
					}

				}

				else {
					// Back, or tapping the greyed play button again, returns to the main menu.
					if (isPressBack() || isPressPlay()) {
						Main.changeState(Main.ST_MAIN_MENU, false, false);
					}

				}
			}
			break;

		case Main.ST_SURVIVAL_DESCRIPTION: // survival menu
			if (!runFlashToChangeState()) {
				runAlphaCelda();
				// The start button waits for its grow animation before taking touches.
				if (fButtonsSize > 0.01f) {

					fButtonsSize -= fButtonsSize
							/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

				} else {
					fButtonsSize = 0;
					if (isPressButtonStartPlay()) {
						Main.changeState(Main.ST_CHARACTER_SELECTION, true, false);
					} else if (isPressBack()) {
						Main.changeState(Main.ST_MAIN_MENU, false, false);
					} else if (isPressLeaderboard()) {

						// Opens the survival leaderboard screen with request code 1004.
						Intent i = Games.Leaderboards.getLeaderboardIntent(
								ActivityMain.ms_vMain.mGoogleApiClient,
								ActivityMain.ms_vMain
										.getString(R.string.leaderboard_survival));
						ActivityMain.ms_vMain
								.startActivityForResult(
										i,
										1004);
					}
				}
			}
			break;
		case Main.ST_MAP_SELECTION: // map selection
			if (!runFlashToChangeState()) {

				// Pulses: cell overlay between 200 and 255, background between 140 and 160 by 0.5,
				// cursor between 180 and 255.
				if (iAlphaCelda >= 255) {
					iIcrAlphaCelda = -1 * Define.FRAME_SPEED_DEC;
				} else if (iAlphaCelda < 200) {
					iIcrAlphaCelda = 1 * Define.FRAME_SPEED_DEC;
				}
				iAlphaCelda += iIcrAlphaCelda;

				iAlphaCelda = iAlphaCelda > 255 ? 255 : iAlphaCelda;

				if (fAlphaScreen >= 160) {
					fIcrAlphaScreen = -0.50f;
				} else if (fAlphaScreen < 140) {
					fIcrAlphaScreen = 0.50f;
				}
				fAlphaScreen += fIcrAlphaScreen;

				fAlphaScreen = fAlphaScreen > 255 ? 255 : fAlphaScreen;

				if (iAlphaSelect >= 255) {
					iIcrAlphaSelect = -2 * Define.FRAME_SPEED_DEC;
				} else if (iAlphaSelect < 180) {
					iIcrAlphaSelect = 2 * Define.FRAME_SPEED_DEC;
				}

				iAlphaSelect += iIcrAlphaSelect;
				iAlphaSelect = iAlphaSelect > 255 ? 255 : iAlphaSelect;

				// Scrolls a quarter pixel left per frame and wraps after a full screen width.
				fPosScreenX -= 0.25f;
				if (fPosScreenX < -Define.SIZEX) {
					fPosScreenX = 0;

				}
				// Touch focus moves the cursor first; pressStage then starts a stage on a release
				// over an open stage.
				putStageFocus(); // to use in pointer device

				pressStage();
				boolean change = false;
				// Each arrow key is cleared after use, so a held key moves the cursor one step.
				if (Main.pressUp) {
					if (iSelectIndexY > 0) {
						iSelectIndexY--;
						change = true;
					}
					Main.pressUp = false;
				}
				if (Main.pressDown) {
					// There are rows 0 to 3 and columns 0 to 3. While ms_iExtraStageState is 0,
					// moving down from row 2 starts a purchase instead of entering row 3.
					if (iSelectIndexY < 3) {

						// the last row is locked until it is purchased
						if (Main.ms_iExtraStageState == Main.EXTRA_STAGE_LOCKED
								&& iSelectIndexY == 2) {
							SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
							HttpManager.purcharseItem(0);
						} else {
							iSelectIndexY++;
							change = true;
						}
					}
					Main.pressDown = false;
				}
				if (Main.pressLeft) {
					if (iSelectIndexX > 0) {
						iSelectIndexX--;
						change = true;
					}
					Main.pressLeft = false;
				}
				if (Main.pressRight) {
					if (iSelectIndexX < 3) {
						iSelectIndexX++;
						change = true;

					}
					Main.pressRight = false;
				}

				if (change) {
					// Only a real move updates the cursor, the boss flag and the select sound.
					iSelectPosX = (int) fStagePositionsX[iSelectIndexY][iSelectIndexX];
					iSelectPosY = (int) fStagePositionsY[iSelectIndexY][iSelectIndexX];

					iLastSelectOp = iSelectOp;
					// Keyboard focus code 100 + column * 10 + row: column 2 of row 1 gives 121.
					iSelectOp = 100 + iSelectIndexX * 10 + iSelectIndexY;
					isTouchBoss = iSelectIndexX == 3;

					if (iLastSelectOp != iSelectOp)
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
				}

				// Fire starts the cursor's stage only when enough bombs have been deactivated;
				// otherwise the key is just cleared.
				if (Main.pressFire) {
					if (Game.total_bombs_deactivated >= getBoomsNeeded(
							iSelectIndexY, iSelectIndexX)) {
						SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);

						Main.ms_iWorld = iSelectIndexY;
						// Level index is world * 4 + stage, so row 2 column 1 is level 9.
						Main.ms_iLevel = iSelectIndexX + iSelectIndexY
								* 4;
						Log.i("info", "Seleccionado level :" + Main.ms_iLevel);
						Game.numberBombs = SavedData
								.getBombsLevel(Game.getBombsTOCompleted(
										Main.ms_iWorld, iSelectIndexX));
						Main.changeState(Main.ST_GAME, true, false);
					}
					Main.pressFire = false;
				}

				// A tap on the locked banner at the bottom centre, widened by half an arrow image
				// on each side, starts the purchase.
				if (Main.ms_iExtraStageState == Main.EXTRA_STAGE_LOCKED
						&& Main.GameScreenTouched(Define.SIZEX2
								- (vImgUnlockedSelect.getWidth() >> 1)
								- (vImgMenuArrows.getWidth() >> 1), Define.SIZEY
								- vImgUnlockedSelect.getHeight(), Define.SIZEX2
								+ (vImgUnlockedSelect.getWidth() >> 1)
								+ (vImgMenuArrows.getWidth() >> 1), Define.SIZEY,
								true, false)) {
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					HttpManager.purcharseItem(0);
				}

				if (isPressBack()) {
					Main.changeState(Main.ST_CHARACTER_SELECTION, true, false);
				}
			}
			break;
		case Main.ST_SURVIVAL_END: // waiting for the score request
			runRenderBG(Main.deltaTime);
			// The globe and wait counter only advance while a score request is flagged as waiting.
			if (ms_bRequestScoreWaiting) {

				vAnimEarth.updateAnimation(Main.deltaTime);
				iConnectionWait += Main.deltaTime;

			}
			if (!runFlashToChangeState()) {
				runAlphaCelda();
				// The button only grows in, and only accepts a press, when no request is waiting.
				if (!ms_bRequestScoreWaiting) {

					if (fButtonsSize > 0.01f) {

						fButtonsSize -= fButtonsSize
								/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

					} else {
						fButtonsSize = 0;

						if (isPressButtonStartPlay()) {
							SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);

							Main.changeState(Main.ST_MAIN_MENU, true, false);

						}
					}
				}
			}
			break;

		case Main.ST_CHARACTER_SELECTION: // character selection
			if (!runFlashToChangeState()) {
				if (!isActiveZoomSelect) {

					// While the transition plays nothing else happens this frame.
					if (!vAnimTrans.isEndAnimation()) {
						vAnimTrans.updateAnimation(Main.deltaTime);
						break;
					} else {
						vAnimChar.updateAnimation(Main.deltaTime);

						// With two characters only one direction applies: from the first, right
						// drag, arrow or key moves to the second; from the second, left moves
						// back.
						if (iCharSelected == 0) {
							if (isDragSelectCharToRight() || isPressArrowRight()
									|| Main.pressRight) {
								iSelectOp = 1;
								Main.resetTouch();
								Main.loadTouchPoints();
								Main.pressRight = false;
								SndManager.PlayFX(SndManager.FX_MENU_CHANGE_CHAR); // SOUND MENU SELECTION
								try {

									if (iCharSelected == 1) {
										vAnimTrans.resetAnimation();
									} else {
										vAnimTrans.resetAnimationRevert();
									}
									// Toggles between 0 and 1 and loads that character's sprite
									// sheet; the transition plays forwards or reversed depending
									// on the side left.
									iCharSelected = (iCharSelected + 1) % 2;
									vImgCharSelect = Image
											.createImage(iCharSelected == 0 ? "/anim_jax.png"
													: "/anim_hal.png");
								} catch (IOException ex) {
									Log.e("AndroidMenu",
											"update(ST_CHARACTER_SELECTION)", ex);
								}
							}
						} else {
							if ((isDragSelectCharToLeft() && Main.iLastTouchX < Main.ms_iScreenTouched_X[0])
									|| isPressArrowLeft() || Main.pressLeft) {
								iSelectOp = 1;
								Main.resetTouch();
								Main.loadTouchPoints();
								Main.pressLeft = false;
								SndManager.PlayFX(SndManager.FX_MENU_CHANGE_CHAR); // SOUND MENU SELECTION

								try {

									if (iCharSelected == 1) {
										vAnimTrans.resetAnimation();
									} else {
										vAnimTrans.resetAnimationRevert();
									}
									iCharSelected = (iCharSelected + 1) % 2;
									vImgCharSelect = Image
											.createImage(iCharSelected == 0 ? "/anim_jax.png"
													: "/anim_hal.png");
								} catch (IOException ex) {
									Log.e("AndroidMenu",
											"update(ST_CHARACTER_SELECTION)", ex);
								}
							}
						}

						// Selecting starts the zoom; the rest of the frame is skipped.
						if (isPressSelectChar()) {
							isActiveZoomSelect = true;
							break;
						}

						if (isPressBack())
							Main.changeState(Main.ST_MAIN_MENU, true, false);

						break;
					}
				} else {

					// zoom on the selected character
					iSelectZoom += 0.5f * iSelectZoomInc / 2.0f
							* Define.FRAME_SPEED_DEC;
					// Each frame the step shrinks by a quarter while the scale grows by a quarter
					// of the step; with FRAME_SPEED_DEC 1 the step passes 1, 0.75, 0.5625 and
					// drops below 0.05 after eleven frames, the scale reaching about 1.96.
					iSelectZoomInc -= iSelectZoomInc / 4.0f
							* Define.FRAME_SPEED_DEC;

					// The zoom ends here: survival starts the first level with 10000 as the bomb
					// value, arcade goes to map selection.
					if (iSelectZoomInc < 0.05f) {

						Game.character_selected = iCharSelected;
						if (Game.isModeSurvival) {
							Log.i("info", "Seleccionado level :" + Main.ms_iLevel);
							Log.i("info", "Seleccionado mundo :" + Main.ms_iWorld);
							Game.numberBombs = SavedData.getBombsLevel(10000);
							Main.ms_iLevel = Main.LEVEL11;
							Main.ms_iWorld = Main.WORLD1;
							Main.changeState(Main.ST_GAME, true, false);
						} else {

							// An online non-debug arcade start shows a skippable video first.
							if (ActivityMain.ms_vMain.isOnline() && !Main.isDebug) {
								ActivityMain.ms_vMain.showSkipableVideo();
							}

							Main.changeState(Main.ST_MAP_SELECTION, true, false);
						}

					}
				}
			}
			break;
		case Main.ST_CONFIG_CONTROLS: // controls configuration
			if (!runFlashToChangeState()) {
				vConfigControls.update(Main.deltaTime);

				// Returns to whatever screen opened the controls, then frees each button's
				// graphics.
				if (isPressBack()) {
					Main.changeState(Main.ms_iLastState, false, false);
					// release the button graphics of the controls configuration
					for (Boton vButton : ConfigControl.boton) {
						vButton.delecteGfx();
					}
				}
			}
			break;
		case Main.ST_PAUSE: // pause menu

			if (!runFlashToChangeState()) {

				runAlphaCelda();

				// Four evenly spaced buttons: resume, sound, controls and quit.
				if (isPressButtonMenu(4, 0)) // resume
				{
					// Resuming frees the menu background images, asks for a collection and
					// rebuilds the game's touch buttons before unpausing.
					vImgCelda = null;
					vImgBGUnder = null;
					System.gc();
					Game.initTouchButtons();
					Game.UnpauseGame();
					// Boss levels also receive the paused time so their timers skip the pause.
					switch (Main.ms_iLevel) {
					case Main.LEVEL14BOSS:
						Game.littleBad.SetStunTime(Game.paused_time);
						break;
					case Main.LEVEL34BOSS:

						Game.madTank.SetTime(Game.paused_time);
						break;
					}

				} else if (isPressButtonMenu(4, 1)) // sound options
				{

					isTouchedMusicBar = false;
					isLastMusicPreference = SndManager.isMusic;
					Main.changeState(Main.ST_CONFIG_VOLUME, false, false);
				} else if (isPressButtonMenu(4, 2)) // controls
				{

					Main.changeState(Main.ST_CONFIG_CONTROLS, false, false);
				} else if (isPressButtonMenu(4, 3)) // quit question
				{
					Main.changeState(Main.ST_CONFIRM_EXIT, false, false);
				}

			}
			break;
		case Main.ST_CONFIG_VOLUME: // pause sound options

			if (!runFlashToChangeState()) {
				if (iAlphaCelda >= 255) {

					iIcrAlphaCelda = -1 * Define.FRAME_SPEED_DEC;
				} else if (iAlphaCelda < 200) {

					iIcrAlphaCelda = 1 * Define.FRAME_SPEED_DEC;
				}

				// The screen is split into fifths: a touch between 1/5 and 3/5 of the height
				// adjusts music, 3/5 to 5/5 adjusts effects; with 480 pixels these are 96..288 and
				// 288..480.
				final int portionY = Define.SIZEY / 5;
				final int sizeYScreen = Define.SIZEY;
				if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2
						- (sizeYScreen >> 1) + portionY * 1
						&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2
								- (sizeYScreen >> 1) + portionY * 3
						&& Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {

					if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2
							- (iSizeVolumeBar >> 1)
							&& Main.ms_iScreenTouched_X[0] < Define.SIZEX2
									+ (iSizeVolumeBar >> 1)) {

						// The knob only follows a finger that lands within two knob widths of it,
						// e.g. within 40 pixels of a 20 wide knob.
						if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP
								&& Main.ms_iScreenTouched_X[0] >= iPosIndexMusic
										- (vImgIndexVol.getWidth() << 1)
								&& Main.ms_iScreenTouched_X[0] <= iPosIndexMusic
										+ (vImgIndexVol.getWidth() << 1)

								&& Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {

							isTouchedMusicBar = true;

							iPosIndexMusic = Main.ms_iScreenTouched_X[0];
							// Value is the finger's distance from the bar's left end: screen
							// centre 400, bar 300, finger at 325 gives 300 - (400 + 150 - 325) =
							// 75, volume 0.25.
							iValueIndexMusic = iSizeVolumeBar
									- (Define.SIZEX2 + (iSizeVolumeBar >> 1) - iPosIndexMusic);

							float value = iValueIndexMusic * 1.0f
									/ iSizeVolumeBar;
							// boss levels use a different music track
							if (Main.ms_iLevel == Main.LEVEL14BOSS || Main.ms_iLevel == Main.LEVEL24BOSS
									|| Main.ms_iLevel == Main.LEVEL34BOSS
									|| Main.ms_iLevel == Main.LEVEL44BOSS) {
								SndManager.setVolumeMusic(value, SndManager.MUSIC_BOSS);
							} else {
								SndManager.setVolumeMusic(value, SndManager.MUSIC_GAMEPLAY);
							}
						}

					}
				} else if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2
						- (sizeYScreen >> 1) + portionY * 3
						&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2
								- (sizeYScreen >> 1) + portionY * 5
						&& Main.ms_iScreenTouched_Map[0] != Main.NO_ACTION) {
					// The effects knob follows the finger the same way; releasing it plays a
					// sample effect at the new level.
					if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2
							- (iSizeVolumeBar >> 1)
							&& Main.ms_iScreenTouched_X[0] < Define.SIZEX2
									+ (iSizeVolumeBar >> 1))
						if (Main.ms_iScreenTouched_X[0] >= iPosIndexFX
								- (vImgIndexVol.getWidth() << 1)
								&& Main.ms_iScreenTouched_X[0] <= iPosIndexFX
										+ (vImgIndexVol.getWidth() << 1)) {
							if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {
								iPosIndexFX = Main.ms_iScreenTouched_X[0];
								iValueIndexFX = iSizeVolumeBar
										- (Define.SIZEX2
												+ (iSizeVolumeBar >> 1) - iPosIndexFX);
								float value = iValueIndexFX * 1.0f
										/ iSizeVolumeBar;
								SndManager.setVolumeFX(value);
							} else if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {

								SndManager.PlayFX(SndManager.FX_GAME_DESARMAR_BOMBA);
								Main.resetTouch();
							}
						}

				}
				// Leaving saves both volumes, stops the music, frees the bar images and returns to
				// pause.
				if (isPressBack()) {

					writeVolumeFile(new int[] { iValueIndexMusic, iValueIndexFX });
					SndManager.StopMusic(false);
					vImgBarVol = null;
					vImgBarVolTrans = null;
					vImgIndexVol = null;
					vImgButtonBack = null;
					System.gc();

					if (!isTouchedMusicBar)
						SndManager.isMusic = isLastMusicPreference;

					Main.changeState(Main.ST_PAUSE, false, false);
				}

			}
			break;
		case Main.ST_CONFIRM_EXIT: // quit question

			if (!runFlashToChangeState()) {

				runAlphaCelda();

				// Two-button question: the first returns to pause, the second abandons the stage.
				if (isPressButtonMenuQuest(2, 0)) {
					// NOT TO QUIT
					Main.changeState(Main.ST_PAUSE, false, false);
				} else if (isPressButtonMenuQuest(2, 1)) {
					// SI ABANDON

					Game.bufferBombs();

					// Effects stop before leaving the stage; survival returns to the main menu,
					// arcade to map selection.
					SndManager.StopFX();
					if (Game.isModeSurvival)
						Main.changeState(Main.ST_MAIN_MENU, true, true);
					else
						Main.changeState(Main.ST_MAP_SELECTION, true, true);
				}

			}
			break;

		case Main.ST_GAME_SCORES: // scores
			// The cell pulse and the score animation run every frame; presses are read first.
			if (!runFlashToChangeState()) {
				runAlphaCelda();

				// Fire or a release on the start button continues from the scores.
				if (isPressButtonStartPlay()) {
					// check if the score is better than the last record
					if (Game.gPoints
							.getTotalPoins(Game.isInTheGetho()) > iLevelPoints[Main.ms_iLevel]
							&& !Game.isModeSurvival) {
						// Arcade only: the stage's best is replaced and the whole table written
						// when beaten.
						iLevelPoints[Main.ms_iLevel] = Game.gPoints
								.getTotalPoins(Game.isInTheGetho());
						writePoints();
					}

					// The first arcade score after all four bosses are beaten shows the ending
					// once and marks it as shown.
					if (!Game.isModeSurvival
							&& Game.boss_list.equals("1111")
							&& Game.msg_game_completed_showed == -1) {
						Game.msg_game_completed_showed = 1;
						SavedData.SaveData(SavedData.SAVE_REC);

						Main.changeState(Main.ST_GAME_COMPLETED, true, false);

					}

					else if (Game.isModeSurvival) {

						// When Game.isInTheGetho() is true the survival run continues with the
						// next stage; otherwise the run ends and its score is handled below.
						if (Game.isInTheGetho()) {
							iSurvivalLevel++;
							// After the last boss the run wraps back to the first stage and
							// unlocks the survivor achievement.
							if (Main.ms_iLevel == Main.LEVEL44BOSS) {
								Main.ms_iLevel = Main.LEVEL11;
								Main.ms_iWorld = Main.WORLD1;
								Log.i("Send Achievement", "achievements_complete_survivor");
								if (ActivityMain.ms_vMain.mGoogleApiClient != null
										&& ActivityMain.ms_vMain.mGoogleApiClient
										.isConnected()) {
									Games.Achievements
											.unlock(ActivityMain.ms_vMain.mGoogleApiClient,
													ActivityMain.ms_vMain
															.getString(R.string.achievements_complete_survivor));
								}
							} else {
								// Moves to the next stage; crossing a multiple of 4, e.g. from 7
								// to 8, also moves to the next world.
								Main.ms_iLevel++;
								if (Main.ms_iLevel % 4 == 0)
									Main.ms_iWorld ++;
							}

							Log.i("info", "Seleccionado level :" + Main.ms_iLevel);
							Log.i("info", "Seleccionado mundo :" + Main.ms_iWorld);
							Main.changeState(Main.ST_GAME, true, false);

						} else {
							if (ActivityMain.ms_vMain
									.isGooglePlayServicesAvailable()
									&& ActivityMain.ms_vMain.isOnline()
									&& ActivityMain.ms_vMain.mGoogleApiClient != null
									&& ActivityMain.ms_vMain.mGoogleApiClient
											.isConnected()) {

								// The run's total is captured for the submission.
								final int record = iSurvivalPoints;
								// The flag allows one submission, so repeated presses while
								// waiting for the callback do nothing.
								if (!ms_bScoreSubmitted) {
									Games.Leaderboards
											.submitScoreImmediate(
													ActivityMain.ms_vMain.mGoogleApiClient,
													ActivityMain.ms_vMain
															.getString(R.string.leaderboard_survival),
													record)
											.setResultCallback(
													new ResultCallback<Leaderboards.SubmitScoreResult>() {
														@Override
														public void onResult(
																Leaderboards.SubmitScoreResult res) {
															if (ActivityMain.ms_vMain
																	.isGooglePlayServicesAvailable()
																	&& ActivityMain.ms_vMain
																			.isOnline()
																	&& ActivityMain.ms_vMain.mGoogleApiClient != null
																	&& ActivityMain.ms_vMain.mGoogleApiClient
																			.isConnected()) {

																Intent i = Games.Leaderboards
																		.getLeaderboardIntent(
																				ActivityMain.ms_vMain.mGoogleApiClient,
																				ActivityMain.ms_vMain
																						.getString(R.string.leaderboard_survival));
																ActivityMain.ms_vMain
																		.startActivityForResult(
																				i,
																				1004);
															}

															// The callback opens the leaderboard if still
															// connected, saves a beaten record and returns to
															// the survival description.
															if (iSurvivalPoints > iRecordSurvivalPoints)
																writeSurvivalPoints(iSurvivalPoints);

															Main.changeState(
																	Main.ST_SURVIVAL_DESCRIPTION,
																	true, false);

														}
													});
									ms_bScoreSubmitted = true;
								}

							} else {
								// Without a connection the record is saved locally and the
								// description screen opens at once.
								if (iSurvivalPoints > iRecordSurvivalPoints)
									writeSurvivalPoints(iSurvivalPoints);
								Main.changeState(Main.ST_SURVIVAL_DESCRIPTION, true, false);

							}

						}
					}

					else
						Main.changeState(Main.ST_MAP_SELECTION, true, false);

				}
				// Runs after the press check, so a press and the slide can happen in the same
				// frame.
				runScores();

			}
			break;
		case Main.ST_GAME_COMPLETED: // ending text

			if (!runFlashToChangeState()) {
				runAlphaCelda();

				// The ending text is revealed one character per frame; OK only works once it is
				// complete.
				if (iNumbersCharsHelp < Main.languageArray[37].length())
					iNumbersCharsHelp++;
				else if (Main.isPressSoftOK(vImgSoftkeys.getWidth() >> 1,
						vImgSoftkeys.getHeight() >> 1)) {
					SndManager.StopFX();
					Main.changeState(Main.ST_MAIN_MENU, false, false);

				}

				// Any touch reveals the whole text.
				if (Main.isTouchScreen())
					iNumbersCharsHelp = 999;
			}
			break;

		default:
			break;
		}

	}
	

	/**
	 * Slides the score lines in one after another, then runs the new record badge and grows the
	 * start button.
	 */
	private void runScores(){
		
		if( iStScore < sScoresText.length-1 ){
			// The offset loses 1 plus half itself each frame: 800 becomes 399, 198.5, 98.25 and so
			// on, passing 0 after nine frames, when the next line starts with a hammer sound.
			fScoresModX[iStScore] -= 1f + fScoresModX[iStScore]/2;
			
			if(fScoresModX[iStScore] <= 0){
				fScoresModX[iStScore] = 0;
				iStScore++;
				SndManager.PlayFX(SndManager.FX_GAME_GOLPE_MARTILLO);
			}
		}else{
			
			// Starts the badge once every line is in, with a punch sound.
			if(isNewRecord && !isDrawRecord){
				isDrawRecord = true;
				SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
			}

			if(isDrawRecord){
				// Badge fade derived from its scale: scale 8 gives 255, drawn as 255 - 255 = 0,
				// that is invisible; scale 1 gives 31, drawn at 224.
				iAlphaNewRecord = (int)(fSizeNewRecord * 255/8);
		
				// Shrinks by a tenth of its scale plus 0.005 per frame, down to 1 in arcade or 0.6
				// in survival, and plays a second punch on landing.
				if( fSizeNewRecord > (Game.isModeSurvival ? 0.6f:1f) ){
					fSizeNewRecord -= fSizeNewRecord/10 * Define.FRAME_SPEED_DEC + 0.005f;
					if( fSizeNewRecord <= (Game.isModeSurvival ? 0.6f:1f) ){
						fSizeNewRecord = !Game.isModeSurvival ? 1f:0.6f;
						SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
					}
				}
			}
	
			// The start button grows in only after the lines are done.
			if( fButtonsSize>0.01f ){
				fButtonsSize = fButtonsSize -  fButtonsSize/6 * Define.FRAME_SPEED_DEC;
			}else{
				fButtonsSize = 0;
			}
		}
	}
	
	/**
	 * Cell overlay pulse: rises by FRAME_SPEED_DEC per frame until 255, then falls until below
	 * 120, and never exceeds 255.
	 */
	private void runAlphaCelda(){
		
		if( iAlphaCelda >= 255){
			iIcrAlphaCelda = -1 * Define.FRAME_SPEED_DEC;
		}else if( iAlphaCelda < 120){
			iIcrAlphaCelda = 1 * Define.FRAME_SPEED_DEC;
		}

		iAlphaCelda += iIcrAlphaCelda ;
		iAlphaCelda = (iAlphaCelda <= 255) ? iAlphaCelda:255;
}	
	
	/**
	 * Returns true while the entry flash still shows; alpha is 1 minus the time since
	 * lInitStateTime over 300 ms, so 150 ms in it is 0.5. Once at or below 0.01 it is no longer
	 * recomputed and the method returns false until a new state sets it to 1.
	 */
	private boolean runFlashToChangeState(){

		boolean isRunFlashState = false;
	
	// flash de transicion entre estados
		if( fFlashAlpha > 0.01 ){
			fFlashAlpha = 1.f - (float)(System.currentTimeMillis()-lInitStateTime) / 300;
			isRunFlashState = true;
		}

		return isRunFlashState;
	}	
	/**
	 * The back button area is the top left corner, up to the button width plus margin across and
	 * half its height plus margin down; a finger held there focuses it with code 0.
	 */
	private boolean isFocusBack(){
		
		if(	
				Main.ms_iScreenTouched_X[0] < vImgButtonBack.getWidth() + MARGIN_BUTTON && Main.ms_iScreenTouched_X[0] > 0 &&
				Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Y[0] > 0 &&
				Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP
				){

			iLastSelectOp = iSelectOp;
			iSelectOp = 0;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(SndManager.FX_MENU_SELECT);
			}	
			
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * True for the device back key, a release on the back button area or the jump key; each source
	 * is cleared so one press is handled once, and the back sound plays.
	 */
	private boolean isPressBack(){
		boolean isPress = false;

		if( Main.isButtonBack ||
				(	
						Main.ms_iScreenTouched_X[0] < vImgButtonBack.getWidth() + MARGIN_BUTTON && Main.ms_iScreenTouched_X[0] > 0 &&
						Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Y[0] > 0 &&
						Main.ms_iScreenTouched_Map[0]==Main.ACTION_UP
				)
		){	
			isPress = true;
			// Cleared so one back key press is handled once, like the jump press below.
			Main.isButtonBack = false;

			SndManager.PlayFX(SndManager.FX_MENU_BACK);
		}else{
			if( Main.pressJump ){
				Main.pressJump = false;
				isPress = true;
				SndManager.PlayFX(SndManager.FX_MENU_BACK);
			}
		}

		return isPress;
	}
	
	
	/**
	 * The leaderboard icon takes the top right corner, mirroring the back button; the first frame
	 * of focus plays the select sound.
	 */
	private boolean isFocusLeaderboard(){
		boolean isFocus = false;

		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonBack.getWidth() - MARGIN_BUTTON &&
				Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP
		){
			isFocus = true;

			if( !hasBeenFocusedLeaderboard ){
				SndManager.PlayFX(SndManager.FX_MENU_SELECT);
				hasBeenFocusedLeaderboard = true;
			}
		}
		
		return isFocus;
							
	}
	
	/**
	 * A release over the icon counts only after focus was seen there; it then clears the focus
	 * flag.
	 */
	private boolean isPressLeaderboard(){
		boolean isPress = false;

		if( Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonBack.getWidth() - MARGIN_BUTTON && Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP && hasBeenFocusedLeaderboard){
			isPress = true;
			hasBeenFocusedLeaderboard = false;
			SndManager.PlayFX(SndManager.FX_MENU_BACK);
		}

		return isPress;
	}		

	/**
	 * Five small buttons run right to left along the top in a zig-zag: each steps W - M to the
	 * left and every second one is half a button lower. With W 60, M 12 and width 800 they start
	 * at 608, 656, 704, 560 and 512 for buttons 0 to 4.
	 */
	private void runFocusMore(){
		final int iWidthButton = vImgButtonsMore.getWidth()>>4;
		final int iHeightButton = vImgButtonsMore.getHeight()>>1;

		// The button sheet holds three columns, so one button is a third of its width and half its
		// height.
		final int iWidthButtonMenu = vImgButtonsMore.getWidth()/3;

// Reseteamos los focus
			isFocusMore[0] = false;
			isFocusMore[1] = false;
			isFocusMore[2] = false;
			isFocusMore[3] = false;
			isFocusMore[4] = false;			
	//1
			if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu*3 - MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu*3 - MRG_PLAY_LEFT + iWidthButtonMenu && 
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP){
					isFocusMore[0] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 1;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}

	//2
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton  && Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP ){
					isFocusMore[1] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 2;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}

	//3
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP ){
					isFocusMore[2] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 3;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}

	//4
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<2) &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<2) + iWidthButtonMenu &&					
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP ){
					isFocusMore[3] = true;
					hasBeenFocusedMore[3] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 4;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}
	//5
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP ){
					isFocusMore[4] = true;
					hasBeenFocusedMore[4] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 5;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}
			}

			
	}

	// presiona event
	private void runPressMore(){
		// Same five rectangles as runFocusMore, but checked on release; each hit plays the confirm
		// sound.
		final int iWidthButtonMenu = vImgButtonsMore.getWidth()/3;
		final int iHeightButton = vImgButtonsMore.getHeight()>>1;

// Reseteamos las pulsaciones
			isPressMore[0] = false;
			isPressMore[1] = false;
			isPressMore[2] = false;
			isPressMore[3] = false;
			isPressMore[4] = false;			
	//1
			if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu*3 - MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu*3 - MRG_PLAY_LEFT + iWidthButtonMenu && 
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP){
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					isPressMore[0] = true;

	//2
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP ){
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					isPressMore[1] = true;

	//3
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP ){
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					isPressMore[2] = true;

	//4
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<2) &&
						Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<2) + iWidthButtonMenu &&					
						Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
						Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP ){
					// A release on button 3 without a prior focus is ignored.
					if( hasBeenFocusedMore[3] ){
						SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
						isPressMore[3] = true;
						hasBeenFocusedMore[3] = false;
					}
					
	//5
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT + iWidthButtonMenu &&
						Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
						Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP
						 && hasBeenFocusedMore[4]){
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					isPressMore[4] = true;
					hasBeenFocusedMore[4] = false;
			}

			
	}	

	/**
	 * Play button area: the button's width at the right margin and half its height, centred a
	 * margin above screen middle; a finger there gives focus code 4.
	 */
	private boolean isFocusPlay(){
		
		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_X[0] < Define.SIZEX - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP


		){
			
			iLastSelectOp = iSelectOp;
			iSelectOp = 4;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(SndManager.FX_MENU_SELECT);
			}

			return true;
		}

		return false;
	}

	/**
	 * Release over the play area; it does not clear the touch itself.
	 */
	private boolean isPressPlay(){
		boolean isPress = false;

		if(	
						Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_X[0] < Define.SIZEX - MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
						Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
						Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP
		){	
			SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);

			isPress = true;

		}

		return isPress;		
	}

	/**
	 * Survival area is the half-height strip right under play, and only the main menu treats it as
	 * focusable.
	 */
	private boolean isFocusSurvival(){
		boolean bResult = false;
		
		if( Main.ms_iState == Main.ST_MAIN_MENU ){
			if(	
					Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
					Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>1) - MRG_PLAY_UP &&
					Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP
			){
				bResult = true;
				
				
				iLastSelectOp = iSelectOp;
				iSelectOp = 5;
				if( iLastSelectOp != iSelectOp ){
					SndManager.PlayFX(SndManager.FX_MENU_SELECT);
				}
			}else{
				bResult = false;
			}
		}

		return bResult;
	}

	private boolean isPressSurvival(){
		boolean isPress = false;

		if(	
						Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_X[0] < Define.SIZEX - MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
						Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>1) - MRG_PLAY_UP &&
						Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP
		){	
			SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);

			isPress = true;

		}

		return isPress;		
	}
	
	/**
	 * Upper button of the two-button screens: one menu button in size, starting where the survival
	 * button would be; focus code 6.
	 */
	private boolean isFocusButtonUp(){
		
		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth() &&
				Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight() &&
				Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP


		){
			iLastSelectOp = iSelectOp;
			iSelectOp = 6;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(SndManager.FX_MENU_SELECT);
			}

			return true;
		}

		return false;
	}

	/**
	 * Lower button, one menu button height below the upper one; focus code 7.
	 */
	private boolean isFocusButtonDown(){
		
		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth() &&
				Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight() &&
				Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP


		){
			iLastSelectOp = iSelectOp;
			iSelectOp = 7;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(SndManager.FX_MENU_SELECT);
			}

			return true;
		}

		return false;
	}

	/**
	 * Release inside the upper button's rectangle.
	 */
	private boolean isPressButtonUp() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT
				&& Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth()) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight() >> 2) - MRG_PLAY_UP && Main.ms_iScreenTouched_Y[0] < Define.SIZEY2
					+ (vImgButtonArcade.getHeight() >> 2) - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight()) {
				if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPressButtonDown() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT
				&& Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth()) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight() >> 2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP
					&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight() >> 2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight()) {
				if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The select button sits centred on the bottom edge; focus code 8.
	 */
	private boolean isFocusSelectChar() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
				+ vImgButtonsMenu[0].getWidth()) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - vImgButtonsMenu[0].getHeight() && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {
					iLastSelectOp = iSelectOp;
					iSelectOp = 8;
					if (iLastSelectOp != iSelectOp) {
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A release on the bottom centre button, or the fire key (which is cleared), selects the
	 * character.
	 */
	private boolean isPressSelectChar() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
				+ vImgButtonsMenu[0].getWidth()) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - vImgButtonsMenu[0].getHeight() && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
					return true;
				}
			}
		}

		if (Main.pressFire) {
			Main.pressFire = false;
			SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
			return true;
		}

		return false;
	}

	
	/**
	 * A drag counts once the finger has moved more than a third plus an eighth of the width, 366
	 * pixels on an 800 wide screen; a finger now right of its last x means a drag to the left
	 * side's character.
	 */
	private boolean isDragSelectCharToLeft() {
		if (Math.abs(Main.iDistanceX) > Define.SIZEX / 3 + Define.SIZEX / 8) {
			if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_DRAG) {
				return (Main.iLastTouchX < Main.ms_iScreenTouched_X[0]);
			}
		}
		return false;
	}

	private boolean isDragSelectCharToRight() {
		if (Math.abs(Main.iDistanceX) > Define.SIZEX / 3 + Define.SIZEX / 8) {
			if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_DRAG) {
				return (Main.iLastTouchX > Main.ms_iScreenTouched_X[0]);
			}
		}
		return false;
	}

	/**
	 * Arrow areas are squares half the arrow image wide at the bottom corners; a held finger
	 * (neither released nor idle) focuses them with codes 9 and 10.
	 */
	private boolean isFocusArrowLeft() {

		if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP && Main.ms_iScreenTouched_Map[0] != Main.NO_ACTION) {

			if (Main.ms_iScreenTouched_X[0] > 0 && Main.ms_iScreenTouched_X[0] < vImgMenuArrows.getWidth() >> 1) {
				if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
					iLastSelectOp = iSelectOp;
					iSelectOp = 9;
					if (iLastSelectOp != iSelectOp) {
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}
					return true;
				}
			}
		}
		return false;
	}

	private boolean isFocusArrowRight() {
		if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP && Main.ms_iScreenTouched_Map[0] != Main.NO_ACTION) {
			if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - (vImgMenuArrows.getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX) {
				if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
					iLastSelectOp = iSelectOp;
					iSelectOp = 10;
					if (iLastSelectOp != iSelectOp) {
						SndManager.PlayFX(SndManager.FX_MENU_SELECT);
					}
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The arrows only report presses and play no sound; update plays it when it switches.
	 */
	private boolean isPressArrowLeft() {
		if (Main.ms_iScreenTouched_X[0] > 0 && Main.ms_iScreenTouched_X[0] < vImgMenuArrows.getWidth() >> 1) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPressArrowRight() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - (vImgMenuArrows.getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Moves the cursor to an open stage held under the finger; locked stages and, while locked,
	 * the fourth row are skipped. The first hit ends the search.
	 */
	private void putStageFocus() {
		outerloop: for (int i = 0; (i < ((Main.ms_iExtraStageState == Main.EXTRA_STAGE_LOCKED)?3:4)); i++) {
			for (int j = 0; j < 4; j++) {
				
				// A stage is open once the total of deactivated bombs reaches its getBoomsNeeded
				// threshold.
				if(Game.total_bombs_deactivated < getBoomsNeeded(i,j)){
					continue;
				}
				
				if (Main.ms_iScreenTouched_X[0] > fStagePositionsX[i][j] - ((vImgSelectStage.getWidth() - 0) >> 1)
						&& Main.ms_iScreenTouched_X[0] < fStagePositionsX[i][j] + ((vImgSelectStage.getWidth() - 0) >> 1)) {
					if (Main.ms_iScreenTouched_Y[0] > fStagePositionsY[i][j] - ((vImgSelectStage.getHeight() - 0) >> 1)
							&& Main.ms_iScreenTouched_Y[0] < fStagePositionsY[i][j] + ((vImgSelectStage.getHeight() - 0) >> 1)) {
						if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {
							iSelectIndexY = i;
							iSelectIndexX = j;
							iSelectPosX = (int) fStagePositionsX[i][j];
							iSelectPosY = (int) fStagePositionsY[i][j];

							isTouchBoss = false;
							if (j == 3) {
								isTouchBoss = true;
							}
							iLastSelectOp = iSelectOp;
							// Touch focus code is 100 + row * 10 + column, so row 1 column 2 gives
							// 112.
							iSelectOp = 100 + (i * 10) + j;
							if (iLastSelectOp != iSelectOp) {
								SndManager.PlayFX(SndManager.FX_MENU_SELECT);
							}

							break outerloop;
						}
					}
				}

			}
		}
	}

	/**
	 * A release over an open stage starts it directly, setting world, level and bomb data the same
	 * way as the fire key.
	 */
	private void pressStage() {
		outerloop: for (int i = 0; (i < ((Main.ms_iExtraStageState == Main.EXTRA_STAGE_LOCKED)?3:4)); i++) {
			for (int j = 0; j < 4; j++) {

				if(Game.total_bombs_deactivated < getBoomsNeeded(i,j)){
					continue;
				}

				if (Main.ms_iScreenTouched_X[0] > fStagePositionsX[i][j] - ((vImgSelectStage.getWidth() - 0) >> 1)
						&& Main.ms_iScreenTouched_X[0] < fStagePositionsX[i][j] + ((vImgSelectStage.getWidth() - 0) >> 1)) {
					if (Main.ms_iScreenTouched_Y[0] > fStagePositionsY[i][j] - ((vImgSelectStage.getHeight() - 0) >> 1)
							&& Main.ms_iScreenTouched_Y[0] < fStagePositionsY[i][j] + ((vImgSelectStage.getHeight() - 0) >> 1)) {
						if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
							SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
							
							Main.ms_iWorld = i;
							// Row 3 column 2 is level 14.
							Main.ms_iLevel = Main.ms_iWorld * 4 + j;
							
							Log.i("info", "Seleccionado level :"+Main.ms_iLevel);
							
							Game.numberBombs = SavedData.getBombsLevel(Game.getBombsTOCompleted(Main.ms_iWorld, j));
							Main.changeState(Main.ST_GAME, true, false);
							break outerloop;
						}
					}
				}
			}
		}

	}

	/**
	 * Handles the options panel: in the main list the finger highlights and opens rows; in the
	 * volume list it drags the two knobs. All positions follow the panel's current x.
	 */
	private void runMenuOptions() {
		// The panel border is a sixteenth of its width on each side; a 320 by 320 panel gives a
		// margin of 20 and an inner area 280 high, split into quarters of 70.
		final int marg_graphic = (vImgPanel.getWidth()/16);
		final int sizeYScreen  = vImgPanel.getHeight() - (marg_graphic<<1);
		final int sizeXScreen  = vImgPanel.getWidth() - (marg_graphic<<1);

		switch (iSubStateOptions) {
		case SUB_ST_GENERAL:
			
			// The inner area is split into quarters: the first holds the title, and the next three
			// are volume, controls and language. With the centre at 240 and an inner height of 280
			// these bands are 170..240, 240..310 and 310..380.
			if ((Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen))
				&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>2)
						&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>2) + (sizeYScreen>>2))) {
				iMenuOption = 0;
			} else if ((Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen))
					&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>1)
					&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>1) + (sizeYScreen>>2))) {
				iMenuOption = 1;
			} else if ((Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen))
					&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + (((sizeYScreen>>2) << 1) + (sizeYScreen >> 2))
					&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + (((sizeYScreen>>2) << 1) + ((sizeYScreen>>2) << 1)))) {
				iMenuOption = 2;
			}
			
			// Releases open the volume sub-list, the controls screen or step the language.
			if (Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen)
				&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>2) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1)
						+ (sizeYScreen>>2) + (sizeYScreen>>2))
				&& Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP)
				{
	
				iSubStateOptions = SUB_ST_VOLUME;
				Main.resetControls();
				Main.resetTouch();
			}

			if (Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen)
				&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1)
					+ (sizeYScreen>>1) + (sizeYScreen>>2))
				&& Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP){
					Main.changeState(Main.ST_CONFIG_CONTROLS, false, false);
			}
			
			if (Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen)
					&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + sizeYScreen / 4 * 3
					&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + sizeYScreen / 4 * 3
				+ (sizeYScreen >> 2)) && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
				
				// Steps to the next of six language ids, skipping unsupported fonts in a chain:
				// Bengali moves to Russian, Russian to Arabic, Arabic to English. Texts are
				// reloaded and saved at once.
				Define.iLanguage = (byte) ((Define.iLanguage +1)%6);
				
				//Si el idioma bengali no esta soportado saltamos a ruso....
				if (Define.iLanguage == Define.LANG_BENGALI && !FntManager.BENGAL_SUPPORT)
					Define.iLanguage = Define.LANG_RUSSIAN;
				//Si el idioma RUSO no esta soportado saltamos a arabe....
				if (Define.iLanguage == Define.LANG_RUSSIAN && !FntManager.RUSSIAN_SUPPORT)
					Define.iLanguage = Define.LANG_ARABIC;
				if (Define.iLanguage == Define.LANG_ARABIC && !FntManager.ARABIC_SUPPORT)
					Define.iLanguage = Define.LANG_ENGLISH;
				
				System.out.println("Idioma cambiado a: " + ((Define.iLanguage == Define.LANG_ENGLISH)?"INGLES":(Define.iLanguage == Define.LANG_SPANISH)?"ESPANYOL":(Define.iLanguage == Define.LANG_BRASILEIRO)?"BRASILEIRO":
					(Define.iLanguage == Define.LANG_BENGALI)?"BENGALI":(Define.iLanguage == Define.LANG_RUSSIAN)?"RUSO":"ARABE"));
				
				Main.languageArray = RscManager.getlanguage(Define.iLanguage);
				
				SavedData.SaveData(SavedData.SAVE_SYS);

				Main.resetTouch();
			}

			break;

		case SUB_ST_VOLUME:

			// The volume list divides the inner height into fifths: music between 1/5 and 3/5,
			// effects between 3/5 and 5/5.
			int portionY = sizeYScreen/5;
			
			//VOLUMEN MUSICA (ARRIBA)
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + portionY*1 &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + portionY*3){
				
				if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP){
					if (Main.ms_iScreenTouched_X[0] > (int)(fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) - (vImgBarVol.getWidth() >> 1) &&
						Main.ms_iScreenTouched_X[0] < (int)(fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) + (vImgBarVol.getWidth() >> 1)){
						
						if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {
							if (Main.ms_iScreenTouched_X[0] >= iPosIndexMusic - (vImgIndexVol.getWidth() << 1)
									&& Main.ms_iScreenTouched_X[0] <= iPosIndexMusic + (vImgIndexVol.getWidth() << 1)) {
								if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {

									iPosIndexMusic = Main.ms_iScreenTouched_X[0];

									// Here the value is measured against the bar image width and
									// the panel's centre; with the panel at 500, 320 wide and a
									// 200 bar, a finger at 620 gives 200 - (500 + 160 + 100 - 620)
									// = 60, volume 0.3.
									iValueIndexMusic = vImgBarVol.getWidth() - (((int) (fPosElement - fDistElement) + (vImgPanel
																	.getWidth() >> 1)
																	+ (vImgBarVol.getWidth() >> 1) - iPosIndexMusic));

									final float value = ((float) iValueIndexMusic / (float) vImgBarVol.getWidth());
									SndManager.setVolumeMusic(value,SndManager.MUSIC_MENU);
								}
							}
						}
					}
				}
			}else
			
			//VOLUMEN FX
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + ((portionY*3))
				&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + (portionY*5)){
				// The effects band reacts to any touch but idle; dragging sets the level and a
				// release plays a sample sound.
				if (Main.ms_iScreenTouched_Map[0] != Main.NO_ACTION){
					if ((Main.ms_iScreenTouched_X[0] > (int) (fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) - (vImgBarVol.getWidth() >> 1))
						&& Main.ms_iScreenTouched_X[0] < (int) (fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) + (vImgBarVol.getWidth() >> 1)) {

						if (Main.ms_iScreenTouched_X[0] >= iPosIndexFX - (vImgIndexVol.getWidth() << 1)
								&& Main.ms_iScreenTouched_X[0] <= iPosIndexFX + (vImgIndexVol.getWidth() << 1)) {
							if (Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {
	
								iPosIndexFX = Main.ms_iScreenTouched_X[0];
		
								iValueIndexFX  = vImgBarVol.getWidth() - ((int) (fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) + (vImgBarVol.getWidth() >> 1) - iPosIndexFX);
								
								final float value = ((float) iValueIndexFX / (float) vImgBarVol.getWidth());
								
								SndManager.setVolumeFX(value);
								
							}else if (Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP){
								
								SndManager.PlayFX(SndManager.FX_GAME_DESARMAR_BOMBA);
								Main.resetTouch();
							}
							
						}
					}
				}
			}else
			
			
			break;

		}
	}
	
	/**
	 * Draws the sliding options panel: the highlight bar, the four row texts and the current flag,
	 * or the two volume bars with their knobs.
	 */
	private void drawMenuOptions(Graphics _g)
	{
		int marg_graphic =vImgPanel.getWidth()/16;
		int sizeYScreen = vImgPanel.getHeight() - (marg_graphic<<1);
		int sizeXScreen = vImgPanel.getWidth() - (marg_graphic<<1);
		
		switch (iSubStateOptions){
			case SUB_ST_GENERAL:
				_g.setColor(0xffffffff);
				switch(iMenuOption){
					// The highlight fills the row after the title row for iMenuOption, widened by
					// MAGIC_ADJUST on both sides.
					case 0:_g.fillRect((int) (fPosElement  - fDistElement) + marg_graphic - MAGIC_ADJUST[Settings.ms_iSize],(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2), sizeXScreen+(MAGIC_ADJUST[Settings.ms_iSize]<<1), (sizeYScreen>>2));
						break;
					case 1:_g.fillRect((int) (fPosElement  - fDistElement) + marg_graphic - MAGIC_ADJUST[Settings.ms_iSize],(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>1), sizeXScreen+(MAGIC_ADJUST[Settings.ms_iSize]<<1), (sizeYScreen>>2));
						break;
					case 2:_g.fillRect((int) (fPosElement  - fDistElement) + marg_graphic - MAGIC_ADJUST[Settings.ms_iSize],(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen/4*3), sizeXScreen+(MAGIC_ADJUST[Settings.ms_iSize]<<1), (sizeYScreen>>2));
						break;
				}
				
				_g.drawImage(vImgPanel, (int)(fPosElement  - fDistElement), (Define.SIZEY2 - (vImgPanel.getHeight()>>1)), 0);
				// language 5 is laid out right-aligned
				if (Define.iLanguage!=Define.LANG_ARABIC)
				{
					FntManager.DrawFont(_g, 2,Main.languageArray[5],				(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[43],			(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*2 - (sizeYScreen>>3),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[39],				(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*3 - (sizeYScreen>>3),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[7],				(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3),6,0xffffffff);
				}
				else{
					FntManager.DrawFont(_g, 2,Main.languageArray[5],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[43],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*2 - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[39],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*3 - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[7],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3),10,0xffffffff);
				}
				// the flags image is a strip of 6 flags; clip to the current language's flag
				int flagSizeX = vImgFlags.getWidth()/6;
				int flagSizeY = vImgFlags.getHeight();
				// The flag strip holds six flags side by side; shifting it left by the language id
				// times one flag width puts that flag in the clip, e.g. id 2 on a 300 wide strip
				// shifts 100.
				int modLanguage = flagSizeX*Define.iLanguage;
				if (Define.iLanguage!=Define.LANG_ARABIC)
				{
					_g.setClip((int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)+(sizeXScreen>>2)-(flagSizeX >>1),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1),flagSizeX,flagSizeY);
					_g.drawImage(vImgFlags,(int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)+(sizeXScreen>>2)-(flagSizeX >>1) - modLanguage,(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1), 0);
				}
				else
				{
					_g.setClip((int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)-(sizeXScreen>>2)-(flagSizeX >>1),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1),flagSizeX,flagSizeY);
					_g.drawImage(vImgFlags,(int)(fPosElement  - fDistElement)+marg_graphic+(sizeXScreen>>1)-(sizeXScreen>>2)-(flagSizeX >>1) - modLanguage,(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2)*4 - (sizeYScreen>>3) - (flagSizeY>>1), 0);
				}
				break;
			case SUB_ST_VOLUME:
				_g.drawImage(vImgPanel, (int)(fPosElement  - fDistElement), (Define.SIZEY2 - (vImgPanel.getHeight()>>1)), 0);
				int portionY = (sizeYScreen/5);
				if (Define.iLanguage!=Define.LANG_ARABIC)
				{
					FntManager.DrawFont(_g, 2,Main.languageArray[6],			(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),			6,0xffffffff);
					FntManager.DrawFont(_g, 0,">> ",(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[44],		(vImgBarVol.getWidth()>>3>>1) + (vImgBarVol.getWidth()>>3) + (int)(fPosElement  - fDistElement)+marg_graphic+(marg_graphic>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),6,0xffffffff);
					FntManager.DrawFont(_g, 0,">> ",(marg_graphic>>1)+((int)(fPosElement  - fDistElement)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),6,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[45],		(vImgBarVol.getWidth()>>3>>1) + (vImgBarVol.getWidth()>>3) + (int)(fPosElement  - fDistElement)+marg_graphic+(marg_graphic>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),6,0xffffffff);
				}
				else
				{
					FntManager.DrawFont(_g, 2,Main.languageArray[6],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(sizeYScreen>>2) - (sizeYScreen>>3),10,0xffffffff);
					FntManager.DrawFont(_g, 0," <<",(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[44],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-marg_graphic-(marg_graphic>>1)-(vImgBarVol.getWidth()>>3)-(vImgBarVol.getWidth()>>3>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*2) - (portionY>>1),10,0xffffffff);
					FntManager.DrawFont(_g, 0," <<",(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-((marg_graphic>>1)+marg_graphic),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),10,0xffffffff);
					FntManager.DrawFont(_g, 0,Main.languageArray[45],(int)(fPosElement  - fDistElement)+vImgPanel.getWidth()-marg_graphic-(marg_graphic>>1)-(vImgBarVol.getWidth()>>3)-(vImgBarVol.getWidth()>>3>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*4) - (portionY>>1),10,0xffffffff);
				}
				_g.drawImage(vImgBarVolTrans,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*3) - (portionY),3);
				
				// clip the filled bar to the current volume value
				_g.setClip((int)(fPosElement  - fDistElement)+(iSizeVolumeBox>>1) - (iSizeVolumeBar>>1),0,iValueIndexMusic,Define.SIZEY);
				// The filled bar is clipped to the stored value's width, so only that part of it
				// shows over the empty bar.
				_g.drawImage(vImgBarVol,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*3) - (portionY), 3);
				
				_g.setClip(0,0,Define.SIZEX,Define.SIZEY);
				_g.drawImage(vImgIndexVol,iPosIndexMusic,(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*3) - (portionY), 3);
				
				
				_g.drawImage(vImgBarVolTrans,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*5) - (portionY), 3);
				
				_g.setClip((int)(fPosElement  - fDistElement)+(iSizeVolumeBox>>1) - (iSizeVolumeBar>>1),0,iValueIndexFX,Define.SIZEY);
				_g.drawImage(vImgBarVol,(int)(fPosElement  - fDistElement)+(vImgPanel.getWidth()>>1),(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*5) - (portionY), 3);
				
				_g.setClip(0,0,Define.SIZEX,Define.SIZEY);
				_g.drawImage(vImgIndexVol,iPosIndexFX,(Define.SIZEY2 - (sizeYScreen>>1))+(portionY*5) - (portionY), 3);
				break;
		}
	}
	
	
	
	/**
	 * Bombs needed to open each stage, by world and stage; a stage is open once
	 * Game.total_bombs_deactivated reaches the value. The WORLD2 row needs 9, 12, 15 and 16, so 12
	 * bombs open its first two stages but not the third.
	 */
	private int getBoomsNeeded(int _iWorld, int _iStage) 
	{
		int boomsNeeded = 0;
		switch (_iWorld)
		{
			case Main.WORLD1:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=0;
						break;

					case 1:
						boomsNeeded=2;
						break;

					case 2:
						boomsNeeded=5;
						break;

					default:
						boomsNeeded=6;
				}
				break;
			case Main.WORLD2:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=9;
						break;

					case 1:
						boomsNeeded=12;
						break;

					case 2:
						boomsNeeded=15;
						break;

					default:
						boomsNeeded=16;
				}
				break;
			case Main.WORLD3:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=20;
						break;

					case 1:
						boomsNeeded=24;
						break;

					case 2:
						boomsNeeded=29;
						break;

					default:
						boomsNeeded=35;
				}
				break;
			default:
				switch (_iStage)
				{
					case 0:
						boomsNeeded=0;
						break;

					case 1:
						boomsNeeded=15;
						break;

					case 2:
						boomsNeeded=29;
						break;

					default:
						boomsNeeded=33;
				}
		}
		
		return boomsNeeded;
	}

	// counts the '1' digits of the value, skipping its first digit
	public int getNumberBooms(int _sLevelBooms)
	{
		// 10110 becomes "10110"; skipping the leading '1' leaves "0110", which holds two '1's.
		String levelText = "" + (_sLevelBooms);
		int numberBooms = 0;

		for (int index=1; index<levelText.length(); ++index)
		{
			if (((""+levelText.charAt(index))).equals("1"))
			{
				++numberBooms;
			}
		}

		return numberBooms;
	}

    /**
     * Renders the screen for _iState; each case paints its background, buttons and texts, usually
     * ending with the entry flash overlay. Any exception is logged and the rest of that frame's
     * drawing is skipped.
     */
    @Override
    public void draw( Graphics _g, int _iState )
    {
        super.draw(_g, _iState);

        try
        {
            switch(_iState)
            {
                case Main.ST_LOGO:
                    _g.setColor(-1);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEX);
                    // The logo fades in with the inherited fLevelAlpha, clamped to 255.
                    if(iStateLogo > Menu.ST_LOGO_0)
                    {
                        // Converting a 0..1 fade to alpha: 255 * f when below 256, else 255.
                        int iAlpha = ((255*fLevelAlpha < 256) ? (int)(255*fLevelAlpha) : 255);
                        _g.setAlpha(iAlpha);
                        _g.drawImage(vImgLogo, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER | Graphics.HCENTER);
                        _g.setAlpha(255);
                    }
                    break;

                case Main.ST_SELECT_LANGUAGE:
                    //FILL SCREEN
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setColor(0);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                    // The plain background first, then the pulsing cell overlay, then the language
                    // buttons.
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);

                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);
                    _g.setAlpha(255);

                    drawLanguges(_g, sLanguages);

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_INTRO:
                    switch(iStateInit)
                    {
                        case ST_INIT_TO_BLACK:
                            _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                            _g.setColor(-1);
                            _g.fillRect(0, 0, Define.SIZEX, Define.SIZEX);
                            // Black image faded in over white, giving the 500 ms fade to black.
                            int iAlpha = ((255*fAlphaBGInit < 256) ? (int)(255*fAlphaBGInit) : 255);
                            _g.setAlpha(iAlpha);
                            _g.drawImage(vImgFlashBlack, 0, 0, 0);
                            _g.setAlpha(255);
                            break;

                        case ST_INIT_TO_TITLE:
                            _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                            _g.setColor(0);
                            _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);
                            iAlpha = ((255*fAlphaTitle < 256) ? (int)(255*fAlphaTitle) : 255);
                            _g.setAlpha(iAlpha);
                            _g.drawImage(vImgTitle, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);
                            _g.setAlpha(255);
                            break;

                        case ST_INIT_RUN_TITLE:
                            _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                            _g.setColor(0);
                            _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                            // Background and rain share the slow background fade; the title
                            // backing uses the pulsing title alpha and the title itself is always
                            // opaque.
                            iAlpha = ((255*fAlphaBGInit < 256) ? (int)(255*fAlphaBGInit) : 255);
                            _g.setAlpha(iAlpha);

                            _g.drawImage(vImgMenuBG, 0, 0, 0);
                            if(vImgRain != null)
                                vAnimRain.drawFrame(_g, vImgRain, 0, 0, 20);
                            _g.setAlpha(255);
                            iAlpha = ((255*fAlphaTitle < 256) ? (int)(255*fAlphaTitle) : 255);
                            _g.setAlpha(iAlpha);
                            _g.drawImage(vImgTitleBG, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);
                            _g.setAlpha(255);
                            _g.drawImage(vImgTitle, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER| Graphics.VCENTER);

                            // Loading bar for the sound effects still to load
                            if(fAlphaBGInit >= 1.0f && vAssetsManager.getState() == AssetsManager.ST_LOADING)
                            {
                                if(!isFirstShow)
                                {
                                    // Remembers on the first frame how many effects remain and how
                                    // many were already loaded, so the bar measures progress from
                                    // that point.
                                    iTotalFX = SndManager.NUM_FXS - SndManager.iNumberFXLoaded;
                                    iFXLoadedInPass = SndManager.iNumberFXLoaded;
                                    isFirstShow = true;
                                }
                                int iMarginY = Define.SIZEY/32;
                                int iHeightLoaded = Define.SIZEY/48;
                                int iTotalSizeLoaded = Define.SIZEX - (iMarginY - iHeightLoaded);
                                // Bar width is effects loaded since then over those remaining,
                                // times the full width: 5 of 20 on a 795 wide bar gives 198.
                                int iSizeLoaded = ((SndManager.iNumberFXLoaded - iFXLoadedInPass)*iTotalSizeLoaded)/iTotalFX;

                                _g.setColor(0x00FF0000);
                                _g.fillRect(Define.SIZEX2 - iTotalSizeLoaded/2, Define.SIZEY - iMarginY/2 - iHeightLoaded/2, iSizeLoaded, iHeightLoaded);
                                FntManager.DrawFont(_g, 0, Main.languageArray[2], Define.SIZEX2, Define.SIZEY - FntManager.GetHeight(0), Graphics.VCENTER|Graphics.HCENTER, -1);
                            }
                        break;
                    }
                    break;

                case Main.ST_MAIN_MENU:
                    drawRenderBG(_g);

                    // Each big button image stacks a normal half above a focused half; the clip
                    // shows one half and focus shifts the image up by half its height.
                    _g.setClip(Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonArcade.getWidth(), vImgButtonArcade.getHeight()>>1);
                    _g.drawImage(vImgButtonArcade, Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT,
                            (isFocusPlay())?(Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - (vImgButtonArcade.getHeight()>>1) - MRG_PLAY_UP)
                                                        :(Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);

                    vAnimArrowsArcade.drawFrame(_g, vImgPlayArrowsArcade,
                            (Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonArcade.getWidth() >> 1),
                            Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER);

                    FntManager.DrawFont(_g, 2, Main.languageArray[3], (Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT)
                            + (vImgButtonArcade.getWidth() >> 1),
                            Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);

                    _g.setClip(Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonSurvival.getWidth(), vImgButtonSurvival.getHeight()>>1);
                    _g.drawImage(vImgButtonSurvival, Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT,
                            (isFocusSurvival())?(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - (vImgButtonSurvival.getHeight()>>1) - MRG_PLAY_UP)
                                                                :(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);

                    vAnimArrowsSurvival.drawFrame(_g, vImgPlayArrowsSurvival,
                            (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT)+ (vImgButtonSurvival.getWidth() >> 1),
                            Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER);

                    FntManager.DrawFont(_g, 1, Main.languageArray[60], (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT)
                            + (vImgButtonSurvival.getWidth() >> 1),
                            Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);

                    drawButtonsMore(_g);
                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_CONFIRM_DELETE:
                case Main.ST_EXIT_GAME:
                    drawRenderBG(_g);

                    _g.setClip(Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonArcade.getWidth(), vImgButtonArcade.getHeight()>>1);
                    _g.drawImage(vImgButtonArcade, Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT,
                                    (Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);

                    // The two-button screens reuse the play button area as a text box for their
                    // question.
                    String [] szOut = (Main.ms_iState == Main.ST_EXIT_GAME)?
                                new String[]{Main.languageArray[15]}:new String[]{Main.languageArray[32]};
                    FntManager.DrawFontInRectangle(_g, 0, szOut,
                         ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonArcade.getWidth() >> 1)),
                                ((Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP) + (vImgButtonArcade.getHeight()>>2)),
                                vImgButtonArcade.getWidth() - vImgButtonArcade.getWidth()/6, FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0), 1, 2, -1, true);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

                    // While growing, both buttons are drawn scaled across by 1 - fButtonsSize;
                    // once full size they use the focused or normal image and show their labels.
                    if(fButtonsSize != 0.0f)
                    {
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                    }else
                    {
                        _g.drawImage((isFocusButtonUp())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[16],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);

                        _g.drawImage((isFocusButtonDown())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[17],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);
                    }

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_CONTINUE:
                    drawRenderBG(_g);

                    _g.setClip(Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonArcade.getWidth(), vImgButtonArcade.getHeight()>>1);
                    // The play button dims as the new buttons grow: alpha falls from 255 to 105.
                    _g.setAlpha(255 - (int)(150.0f*(1.0f - fButtonsSize)));
                    _g.drawImage(vImgButtonArcade, Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT,
                                    (Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);
                    _g.setAlpha(255 - (int)(180.0f*(1.0f - fButtonsSize)));
                    FntManager.DrawFont(_g, 2, Main.languageArray[3], (Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT)
                            + (vImgButtonArcade.getWidth() >> 1),
                            Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);

                    // The survival button slides right and fades out as the menu buttons grow
                    float fDist = vImgButtonSurvival.getWidth()/2.0f*(1.0f - fButtonsSize);
                    _g.setClip(Define.SIZEX + (int)fDist - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT, Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP, vImgButtonSurvival.getWidth(), vImgButtonSurvival.getHeight()>>1);
                    // Alpha from 255 down to 0 as fButtonsSize falls to 0.
                    _g.setAlpha(255 - (int)(255.0f*(1.0f - fButtonsSize)));
                    _g.drawImage(vImgButtonSurvival, (int)fDist + (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT),
                            (isFocusSurvival())?(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - (vImgButtonSurvival.getHeight()>>1) - MRG_PLAY_UP)
                                                                :(Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP), 0);
                    _g.setAlpha(255 - (int)(255.0f*(1.0f - fButtonsSize)));
                    FntManager.DrawFont(_g, 0, Main.languageArray[60], (int)fDist + (Define.SIZEX - vImgButtonSurvival.getWidth() - MRG_PLAY_LEFT
                            + (vImgButtonSurvival.getWidth() >> 1)),
                            Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>2) - MRG_PLAY_UP, Graphics.VCENTER|Graphics.HCENTER, -1);
                    _g.setAlpha(255);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

                    if(fButtonsSize != 0.0f)
                    {
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
						drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                    }else
                    {
                        _g.drawImage((isFocusButtonUp())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[30],
                                    ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                            (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1) - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);

                        _g.drawImage((isFocusButtonDown())?vImgButtonsMenu[1]:vImgButtonsMenu[0],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER));
                        FntManager.DrawFont(_g, 0, Main.languageArray[31],
                                        ((Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT) + (vImgButtonsMenu[0].getWidth()>>1)),
                                                (Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonsMenu[0].getHeight()>>1)+vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP), (Graphics.VCENTER|Graphics.HCENTER), -1);
                    }

                    drawButtonsMore(_g);
                    drawButtonBack(_g);
                    break;

                case Main.ST_OPTIONS:
                    
                    drawRenderBG(_g);
                    drawMenuOptions(_g);
                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_CONFIG_VOLUME:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    // Fifths of the screen height: bar rows sit at the second and fourth fifth.
                    int iPortionY = Define.SIZEY/5;
                    int iSizeYScreen = Define.SIZEY;
                    FntManager.DrawFont(_g, 2, Main.languageArray[43], Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + (iSizeYScreen>>2) - (iSizeYScreen>>3), Graphics.VCENTER|Graphics.HCENTER, -1);
                    if(Define.iLanguage != Define.LANG_ARABIC)
                    {
                        FntManager.DrawFont(_g, 0, ">> ", Define.SIZEX2 - (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);
                        FntManager.DrawFont(_g, 0, Main.languageArray[44],
                                Define.SIZEX2 - (vImgBarVol.getWidth()>>1) + (vImgBarVol.getWidth()>>3) + ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);

                        FntManager.DrawFont(_g, 0, ">> ", Define.SIZEX2 - (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);
                        FntManager.DrawFont(_g, 0, Main.languageArray[45],
                                Define.SIZEX2 - (vImgBarVol.getWidth()>>1) + (vImgBarVol.getWidth()>>3) + ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.LEFT, -1);
                    }else
                    {
                        FntManager.DrawFont(_g, 0, " <<", Define.SIZEX2 + (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);
                        FntManager.DrawFont(_g, 0, Main.languageArray[44],
                                Define.SIZEX2 + (vImgBarVol.getWidth()>>1) - (vImgBarVol.getWidth()>>3) - ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*2 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);

                        FntManager.DrawFont(_g, 0, " <<", Define.SIZEX2 + (vImgBarVol.getWidth()>>1), Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);
                        FntManager.DrawFont(_g, 0, Main.languageArray[45],
                                Define.SIZEX2 + (vImgBarVol.getWidth()>>1) - (vImgBarVol.getWidth()>>3) - ((vImgBarVol.getWidth()>>3)>>1),
                                Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*4 - (iPortionY>>1), Graphics.VCENTER|Graphics.RIGHT, -1);
                    }

                    _g.drawImage(vImgBarVolTrans, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*3 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    // Clip from the bar's left end, as wide as the stored value, shows only the
                    // filled part.
                    _g.setClip(Define.SIZEX2 - (iSizeVolumeBar>>1), 0, iValueIndexMusic, Define.SIZEY);
                    _g.drawImage(vImgBarVol, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*3 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgIndexVol, iPosIndexMusic, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*3 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);

                    _g.drawImage(vImgBarVolTrans, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*5 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setClip(Define.SIZEX2 - (iSizeVolumeBar>>1), 0, iValueIndexFX, Define.SIZEY);
                    _g.drawImage(vImgBarVol, Define.SIZEX2, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*5 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgIndexVol, iPosIndexFX, Define.SIZEY2 - (iSizeYScreen>>1) + iPortionY*5 - iPortionY, Graphics.VCENTER|Graphics.HCENTER);

                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_CONFIRM_EXIT:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    // The question text differs between survival and arcade; the two buttons read
                    // the same texts.
                    drawQuestionMenu(_g, (Game.isModeSurvival)?Main.languageArray[32]:Main.languageArray[47], new String[]{Main.languageArray[16], Main.languageArray[17]}, -1);
                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_GAME_COMPLETED:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    FntManager.DrawFont(_g, 2, Main.languageArray[36], Define.SIZEX2, FntManager.GetHeight(2)*2, Graphics.VCENTER|Graphics.HCENTER, -1);
                    FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[37]}, Define.SIZEX2, Define.SIZEY2, Define.SIZEX2, FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0), 1, 2, iNumbersCharsHelp, true);

                    // The OK key blinks once the whole text is shown.
                    if(iNumbersCharsHelp >= Main.languageArray[37].length() && Main.isIntervalTwo(50))
                        drawSoftKeyOK(_g);

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_SURVIVAL_DESCRIPTION:
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    // With a stored record, the description moves up by half a button and the
                    // record is printed below it.
                    if(iRecordSurvivalPoints > 0)
                    {
                        FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[61]},
                                Define.SIZEX2,
                                Define.SIZEY2 - (vImgButtonsMenu[0].getHeight() >> 1),
                                ((Define.iLanguage > 2)?
                                        (Define.SIZEX - Define.SIZEX16):Define.SIZEX2+Define.SIZEX8),
                                FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0),
                                3, 2, -1, true);

                        FntManager.DrawFont(_g, 0, Main.languageArray[63] + " " + iRecordSurvivalPoints,
                                Define.SIZEX2,
                                Define.SIZEY2 - (vImgButtonsMenu[0].getHeight() >> 1) + (FntManager.GetHeight(0) << 1) + FntManager.GetHeight(0),
                                Graphics.VCENTER|Graphics.HCENTER, -1);
                    }else
                    {
                        FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[61]},
                                Define.SIZEX2,
                                Define.SIZEY2,
                                ((Define.iLanguage > 2)?
                                    (Define.SIZEX - Define.SIZEX16):Define.SIZEX2+Define.SIZEX8),
                                FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0),
                                3, 2, -1, true);
                    }

                    _g.drawImage(((isFocusButtonStartPlay())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));

                    FntManager.DrawFont(_g, 0, Main.languageArray[64],
                                   iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                   iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);

                    drawButtonBack(_g);

                    drawFlashToChangeState(_g);

                    // The leaderboard icon is drawn only while connected; its sheet has three
                    // columns and the clip shows the third.
                    if(ActivityMain.ms_vMain.isGooglePlayServicesAvailable()
                            && ActivityMain.ms_vMain.isOnline() &&
                            ActivityMain.ms_vMain.mGoogleApiClient != null &&
                            ActivityMain.ms_vMain.mGoogleApiClient.isConnected())
                    {
                        int iIconWidth = vImgButtonsGps.getWidth()/3;
                        _g.setClip(Define.SIZEX - MARGIN_BUTTON - iIconWidth, MARGIN_BUTTON, iIconWidth, (vImgButtonBack.getHeight()>>1));
                        _g.drawImage(vImgButtonsGps, Define.SIZEX - MARGIN_BUTTON - iIconWidth*3, ((isFocusLeaderboard())?(-(vImgButtonsGps.getHeight()>>1) + MARGIN_BUTTON):(MARGIN_BUTTON)), 0);
                    }
                    break;

                case Main.ST_MAP_SELECTION:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    int iCercleOffsetX = 0;

                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setColor(0);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                    _g.setAlpha(0xFF);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);

                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(0xFF);

                    _g.setAlpha(iAlphaSelect);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    // Cursor drawn under the route lines with its own pulse; the boss column uses
                    // a different cursor image.
                    if(!isTouchBoss)
                        _g.drawImage(vImgSelectStage, iSelectPosX - (vImgSelectStage.getWidth()>>1), iSelectPosY - (vImgSelectStage.getHeight()>>1), 0);
                    else
                        _g.drawImage(vImgSelectStageBoss, iSelectPosX - (vImgSelectStageBoss.getWidth()>>1), iSelectPosY - (vImgSelectStageBoss.getHeight()>>1), 0);

                    _g.setAlpha(255);
                    _g.drawImage(vImgLines, Define.SIZEX2, Define.SIZEY2, Graphics.HCENTER|Graphics.VCENTER);

                    if (Main.ms_iExtraStageState == Main.EXTRA_STAGE_LOCKED)
                    {
                        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                        _g.drawImage(vImgUnlockedSelect, Define.SIZEX2, Define.SIZEY2 + (vImgLines.getHeight()>>1) - (vImgUnlockedSelect.getHeight()>>1), Graphics.HCENTER|Graphics.VCENTER);
                    }

                    // A quarter of the dynamite image height lifts the dynamite above the bottom
                    // of its box.
                    int iOffY = ((vImgDinamiteOn.getHeight()>>2));
                    _g.drawImage(vImgBluePanel, (Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON, MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1), Graphics.HCENTER|Graphics.VCENTER);
                    _g.setClip((Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, vImgDinamite.getWidth(), vImgDinamite.getHeight());
                    _g.drawImage(vImgDinamite, (Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, 0);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

                    // Pulse of the total bombs counter every 1.5 seconds
                    ms_iTotalBombMillis += Main.deltaTime;
                    // Keeps the pulse clock within 0..1500 ms.
                    if(ms_iTotalBombMillis > TOTAL_BOMBS_TIME)
                        ms_iTotalBombMillis -= TOTAL_BOMBS_TIME;

                    int iScale;
                    if(ms_iTotalBombMillis < TOTAL_BOMBS_EFFECT_TIME)
                    {
                        // Scale runs from 256 to 512 and alpha from 128 to 0 over the first
                        // second: at 500 ms scale is 384 and alpha 64.
                        iScale = ((ms_iTotalBombMillis<<8)/TOTAL_BOMBS_EFFECT_TIME) + 256;
                        int iAlpha = 128 - ((ms_iTotalBombMillis<<7)/TOTAL_BOMBS_EFFECT_TIME);

                        _g.setImageSize(iScale, iScale);
                        _g.setAlpha(iAlpha);
                        _g.drawRegion(ms_vTotalBombsImage, 0, 0, ms_vTotalBombsImage.getWidth(), ms_vTotalBombsImage.getHeight(), 0,
                                    (Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON, MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1)-3,
                                    Graphics.VCENTER | Graphics.HCENTER);
                        _g.setImageSize(256, 256);
                        _g.setAlpha(255);
                    }
                    _g.drawImage(ms_vTotalBombsImage,(Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON,
                            MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1)-3, Graphics.VCENTER | Graphics.HCENTER);

                    int iMOD_ANGLE_LOCK_Y = 0;
                    // Stage box: 0 locked, 1 open, 2 completed
                    int iFrame = 0;

                    // Numbers are nudged down 6 pixels on size class 2 for the first three
                    // languages.
                    if(Settings.ms_iSize == 2 && Define.iLanguage <= 2)
                        iMOD_ANGLE_LOCK_Y = ((Settings.ms_iSize+1)*2);
                    for(int iWN = 0; iWN < ((Main.ms_iExtraStageState == Main.EXTRA_STAGE_LOCKED) ? 3 : 4); iWN++)
                    {   
                        for(int iSt = 0; iSt < 4; iSt++)
                        {
                            //Seleccion el que se puede abrir
                            if(Game.total_bombs_deactivated >= getBoomsNeeded(iWN, iSt))
                            {
                                // Normal stages count as completed when getNumberBooms gives 4 for
                                // their bomb value.
                                if(iSt < 3)
                                {
                                    if(getNumberBooms(Game.getBombsTOCompleted(iWN, iSt)) == 4)
                                        iFrame = 2;
                                    else
                                        iFrame = 1;
                                }else
                                {
                                    if(iWN < 3)
                                    {
                                        // Boss boxes of the first three worlds follow digits 1 to
                                        // 3 of boss_list.
                                        String iBossState = ""+Game.boss_list.charAt(iWN+1);
                                        if(iBossState.equals("1"))
                                            iFrame = 2;
                                        else
                                            iFrame = 1;
                                    }else
                                    {
                                        if(iBonusBossDefeated == 0)
                                            iFrame = 1;
                                        else
                                            iFrame = 2;
                                    }
                                }
                            }else
                            {
                                iFrame = 0;
                                // The circles image holds four columns, one per world; the offset
                                // shifts to this world's column.
                                iCercleOffsetX = (vImgCercles.getWidth()>>2)*iWN;
                            }

                            switch(iFrame)
                            {
                                case 0:
                                    if(iSt < 3)
                                    {
                                        // Locked stages show a world-coloured circle with the
                                        // bombs needed; the boss column shows the left half of the
                                        // mystery image.
                                        int iWidthBall = (vImgCercles.getWidth()>>2);
                                        int iHeightBall = (vImgCercles.getHeight());
                                        
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - (iWidthBall>>1), (int)fStagePositionsY[iWN][iSt] - (iHeightBall>>1), iWidthBall, iHeightBall);
                                        _g.drawImage(vImgCercles, ((int)fStagePositionsX[iWN][iSt] - (iWidthBall>>1)) - iCercleOffsetX, (int)fStagePositionsY[iWN][iSt] - (iHeightBall>>1), 0);

                                        FntManager.DrawFont(_g, 0, ""+getBoomsNeeded(iWN, iSt), (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);
                                    }else
                                    {
                                         _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2)),
                                                 (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), vImgMystEquis.getWidth()>>1, vImgMystEquis.getHeight());
                                         _g.drawImage(vImgMystEquis, ((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2))),
                                                 (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), 0);

                                        FntManager.DrawFont(_g, 0, "" + getBoomsNeeded(iWN, iSt), (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);
                                    }
                                break;

                                case 1:
                                    if(iSt < 3)
                                    {
                                        // Open stages show the top half of the box with the stage
                                        // record and a dynamite strip of five frames, picked by
                                        // bomb count and blinking between two images by frame
                                        // parity.
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgBoomBox.getWidth())>>1), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2), vImgBoomBox.getWidth(), vImgBoomBox.getHeight()>>1);
                                        _g.drawImage(vImgBoomBox, ((int)fStagePositionsX[iWN][iSt] - (vImgBoomBox.getWidth()>>1)), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2), 0);

                                        int iBombs = getNumberBooms(Game.getBombsTOCompleted(iWN, iSt));

                                        FntManager.DrawFont(_g, 0, "" + iLevelPoints[getIndexLevel(iWN, iSt)], (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);

                                        int wd = vImgDinamiteOff.getWidth()/5;
                                        int ht = vImgDinamiteOff.getHeight();

                                        // Shifting the strip left by bomb count times frame width
                                        // shows frame 3 for three bombs.
                                        int iMOD_PLUS_BOOMS = (iBombs)*wd;

                                        _g.setClip(((int)fStagePositionsX[iWN][iSt] - (wd>>1)), ((int)fStagePositionsY[iWN][iSt] + ((vImgBoomBox.getHeight()>>2)) - iOffY), wd, ht);
                                        if(Main.iFrame%2 == 0)
                                            _g.drawImage(vImgDinamiteOff, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                        else
                                            _g.drawImage(vImgDinamiteOn, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                    }
                                break;

                                case 2:
                                    if(iSt < 3)
                                    {
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgBoomBox.getWidth())>>1), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2), vImgBoomBox.getWidth(), vImgBoomBox.getHeight()>>1);
                                        // Completed stages shift the box image up by half its
                                        // height, so its lower half shows through the same clip.
                                        _g.drawImage(vImgBoomBox, ((int)fStagePositionsX[iWN][iSt] - (vImgBoomBox.getWidth()>>1)), (int)fStagePositionsY[iWN][iSt] - (vImgBoomBox.getHeight()>>2) - (vImgBoomBox.getHeight()>>1), 0);

                                        int iBombs = getNumberBooms(Game.getBombsTOCompleted(iWN, iSt));

                                        FntManager.DrawFont(_g, 0, "" + iLevelPoints[getIndexLevel(iWN, iSt)], (int)fStagePositionsX[iWN][iSt], (int)fStagePositionsY[iWN][iSt] + iMOD_ANGLE_LOCK_Y, Graphics.HCENTER|Graphics.VCENTER, -1);

                                        int wd = vImgDinamiteOff.getWidth()/5;
                                        int ht = vImgDinamiteOff.getHeight();

                                        int iMOD_PLUS_BOOMS = (iBombs)*wd;
                                        _g.setClip(((int)fStagePositionsX[iWN][iSt] - (wd>>1)), ((int)fStagePositionsY[iWN][iSt] + ((vImgBoomBox.getHeight()>>2)) - iOffY), wd, ht);
                                        if(Main.iFrame%2 == 0)
                                            _g.drawImage(vImgDinamiteOff, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                        else
                                            _g.drawImage(vImgDinamiteOn, ((int)fStagePositionsX[iWN][iSt] - (wd>>1)) - iMOD_PLUS_BOOMS, ((int)fStagePositionsY[iWN][iSt] + (vImgBoomBox.getHeight()>>2) - iOffY), 0);
                                    }else
                                    {
                                        _g.setClip((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2)),
                                                (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), vImgMystEquis.getWidth()>>1, vImgMystEquis.getHeight());
                                        // Beaten bosses shift the mystery image left by half,
                                        // showing its right half.
                                        _g.drawImage(vImgMystEquis, ((int)fStagePositionsX[iWN][iSt] - ((vImgMystEquis.getWidth()>>2)) - (vImgMystEquis.getWidth()>>1)),
                                                (int)fStagePositionsY[iWN][iSt] - ((vImgMystEquis.getHeight()>>1)), 0);
                                    }
                                break;
                            }
                        }
                    }
                    
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    drawButtonBack(_g);
                    drawFlashToChangeState(_g);

                    // Counter panel and dynamite are drawn again after the flash overlay, so they
                    // stay above it.
                    iOffY = ((vImgDinamiteOn.getHeight()>>2));
                    _g.drawImage(vImgBluePanel, (Define.SIZEX - (vImgBluePanel.getWidth()>>1)) - MARGIN_BUTTON, MARGIN_BUTTON + (vImgBluePanel.getHeight()>>1), Graphics.HCENTER|Graphics.VCENTER);
                    _g.setClip((Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, vImgDinamite.getWidth(), vImgDinamite.getHeight());
                    _g.drawImage(vImgDinamite, (Define.SIZEX - (vImgBluePanel.getWidth()>>1) - MARGIN_BUTTON) - (vImgDinamite.getWidth()>>1), MARGIN_BUTTON + (vImgBluePanel.getHeight()) - iOffY, 0);
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    break;

                case Main.ST_SURVIVAL_END:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);

                    // Three outcomes: a result screen when no request is waiting, the globe while
                    // waiting, or an offline or error message.
                    if(!ms_bRequestScoreWaiting && ms_iRequestScoreResult == 0)
                    {
                        if(Main.isIntervalTwo(120))
                            FntManager.DrawFont(_g, 2, Main.languageArray[59] + " " + ms_iLeaderboardScore.getDisplayRank(),
                                    Define.SIZEX2, Define.SIZEY2 - FntManager.GetHeight(2), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 0, ms_iLeaderboardScore.getScoreHolderDisplayName() + " " + ms_iLeaderboardScore.getDisplayScore(),
                                Define.SIZEX2, Define.SIZEY2 + (FntManager.GetHeight(2)>>1), Graphics.VCENTER|Graphics.HCENTER, -1);
                    }else if(ms_bRequestScoreWaiting)
                    {
                        vAnimEarth.drawFrame(_g, vImgEarth, Define.SIZEX2, Define.SIZEY2 - (vImgEarth.getHeight()>>2), Graphics.VCENTER|Graphics.HCENTER);
                        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                        FntManager.DrawFont(_g, 0, Main.languageArray[58],
                                Define.SIZEX2, Define.SIZEY2 + (vImgEarth.getHeight()>>2) + FntManager.GetHeight(0), Graphics.VCENTER|Graphics.HCENTER, -1);
                    }else if(!ActivityMain.ms_vMain.isOnline() || ms_iRequestScoreResult != 0)
                    {
                        FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[57]}, Define.SIZEX2, Define.SIZEY2, Define.SIZEX2 + Define.SIZEX4,
                                FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):(FntManager.GetHeight(0)/8)), 1, 2, -1, true);
                    }

                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    if(fButtonsSize != 0.0f)
                    {
                        drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                        iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));
                    }else
                    {
                        _g.drawImage(((isFocusButtonStartPlay())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                        iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                    iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));

                        if(Main.ms_iLastState == Main.ST_MAP_SELECTION)
                            FntManager.DrawFont(_g, 0, Main.languageArray[3],
                                iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                    iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                        else
                            FntManager.DrawFont(_g, 0, Main.languageArray[30],
                                iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                    iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                    }

                    if(Main.ms_iLastState == Main.ST_MAP_SELECTION)
                        drawButtonBack(_g);

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_GAME_SCORES:

                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    // The survival panel image differs; the line positions already account for its
                    // height.
                    if(Game.isModeSurvival)
                    {
                        _g.drawImage(vImgScoresSur, iLinesScoresPosition[0],  iLinesScoresPosition[1], (Graphics.VCENTER|Graphics.HCENTER));
                    }
                    else
					{
                        _g.drawImage(vImgScores, iLinesScoresPosition[0],  iLinesScoresPosition[1], (Graphics.VCENTER|Graphics.HCENTER));
                    }

                    //Puntuaciones
                    for(int iSCO = 0; iSCO < fScoresPositions.length; iSCO++)
                    {
                        _g.setAlpha(255);
                        // Each line is drawn at its resting x minus its remaining slide offset.
                        FntManager.DrawFont(_g, 0, sScoresText[iSCO], (int)fScoresPositions[iSCO][0] - (int)fScoresModX[iSCO], (int)fScoresPositions[iSCO][1], 72, -1);
                        _g.setAlpha(255);
                    }

                    //TOTALES
                    if(iStScore == sScoresText.length - 1)
                    {
                        // Totals appear once all five lines are in; size class 0 uses the smaller
                        // font.
                        FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, sScoresText[sScoresText.length-1], (int)fLevelPosition[0][0], (int)fLevelPosition[0][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, "" + Game.gPoints.getTotalPoins(Game.isInTheGetho()), (int)fLevelPosition[1][0], (int)fLevelPosition[1][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                        if(Game.isModeSurvival)
                        {
                            FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, Main.languageArray[54], (int)fTotalPosition[0][0], (int)fTotalPosition[0][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                            FntManager.DrawFont(_g, (Settings.ms_iSize==0)?0:2, "" + iSurvivalPoints, (int)fTotalPosition[1][0], (int)fTotalPosition[1][1], Graphics.VCENTER|Graphics.HCENTER, -1);
                        }
                    }

                    // The start button shows once the last line has begun sliding.
                    if(iStScore > fScoresPositions.length-2)
                    {
                        if(fButtonsSize != 0.0f)
                        {
                            drawTransformedImage(_g, vImgButtonsMenu[0], 1.0f - fButtonsSize, 1.0f,
                                            iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                            iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));

                        }else
                        {
                            _g.drawImage(((isFocusButtonStartPlay())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                            iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));
                            
                            if(Main.ms_iLastState == Main.ST_MAP_SELECTION)
                                FntManager.DrawFont(_g, 0, Main.languageArray[3],
                                    iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                            else
                                FntManager.DrawFont(_g, 0, Main.languageArray[30],
                                    iPosBottonStartGame[0] + (vImgButtonsMenu[0].getWidth()>>1),
                                        iPosBottonStartGame[1] - (vImgButtonsMenu[0].getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER), -1);
                        }
                    }

                    if(isNewRecord && isDrawRecord)
                    {
                        // The badge is scaled and faded together, with alpha 255 - iAlphaNewRecord
                        // so it becomes more opaque as it shrinks.
                        _g.setImageSize(fSizeNewRecord, fSizeNewRecord);
                        _g.setAlpha(255 - iAlphaNewRecord);

                        if(!Game.isModeSurvival)
                        {
                            _g.drawImage(vImgNewRecord, (vImgNewRecord.getWidth()>>3) + (vImgNewRecord.getWidth()>>1),
                                                    (vImgNewRecord.getHeight()>>2) + (vImgNewRecord.getHeight()>>1), (Graphics.VCENTER|Graphics.HCENTER));
                        }else
                        {
                            _g.drawImage(vImgNewRecord, (vImgNewRecord.getWidth()>>3) + (vImgNewRecord.getWidth()>>1) -
                                                        vImgNewRecord.getWidth()/8 - vImgNewRecord.getWidth()/6,
                                                    (vImgNewRecord.getHeight()>>2) + (vImgNewRecord.getHeight()>>1) + vImgScores.getHeight()/2 + vImgScores.getHeight()/4, (Graphics.VCENTER|Graphics.HCENTER));
                        }

                        _g.setAlpha(255);
                        _g.setImageSize(1.0f, 1.0f);
                    }

                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_HOWTOPLAY:
                    drawRenderBG(_g);

                    FntManager.DrawFontInRectangle(_g, 0, new String[]{Main.languageArray[26]},
                            Define.SIZEX2,
                            Define.SIZEY2 + (vImgButtonBack.getHeight()>>2),
                            ((Define.iLanguage > 2)?
                                    (Define.SIZEX - Define.SIZEX16):Define.SIZEX2+Define.SIZEX8),
                            FntManager.GetHeight(0)+((Define.iLanguage > 2)?(FntManager.GetHeight(0)/4):0),
                            3, 2, iNumbersCharsHelp, true);

                    drawButtonBack(_g);
                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_PAUSE:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.drawImage(vImgBGUnder, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(iAlphaCelda);
                    _g.drawImage(vImgCelda, Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER);
                    _g.setAlpha(255);

                    drawMenu(_g, new String[]{Main.languageArray[30], Main.languageArray[6], Main.languageArray[46], Main.languageArray[14]});
                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_CHARACTER_SELECTION:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    if(!vAnimTrans.isEndAnimation())
                        vAnimTrans.drawFrame(_g, vImgTrans, Define.SIZEX>>1, Define.SIZEY>>1, Graphics.VCENTER | Graphics.HCENTER);
                    else
                    {
                        // During the zoom the character is drawn from the left half of its
                        // two-frame sheet at the zoom scale.
                        if(isActiveZoomSelect && iSelectZoomInc < 1.0f)
                        {
                            _g.setImageSize(iSelectZoom, iSelectZoom);
                            _g.drawRegion(vImgCharSelect, 0, 0, vImgCharSelect.getWidth()>>1, vImgCharSelect.getHeight(), 0, Define.SIZEX>>1, Define.SIZEY>>1, Graphics.VCENTER | Graphics.HCENTER);
                            _g.setImageSize(1.0f, 1.0f);
                        }else
                            vAnimChar.drawFrame(_g, vImgCharSelect, Define.SIZEX>>1, Define.SIZEY>>1, Graphics.VCENTER | Graphics.HCENTER);
                            
                    }


                    // Focus on the select button swaps it to the focused image.
                    _g.drawImage(((isFocusSelectChar())?vImgButtonsMenu[1]:vImgButtonsMenu[0]),
                                Define.SIZEX2 - (vImgButtonsMenu[0].getWidth()>>1),
                                   Define.SIZEY - vImgButtonsMenu[0].getHeight(), 0);

                    FntManager.DrawFont(_g, 0, (iCharSelected == 0)?(IS_GOD)?"JAX CHEATER":"JAX":(IS_GOD)?"HAL CHEATER":"HAL",
                                    Define.SIZEX2, (Define.SIZEY - (vImgButtonsMenu[0].getHeight()>>1)), (Graphics.VCENTER|Graphics.HCENTER), -1);

                    // Only the arrow leading to the other character is drawn, blinking unless
                    // focused; each arrow sheet half is selected by shifting the image.
                    int iOffArrow = (vImgMenuArrows.getWidth()>>1);
                    if(iCharSelected == 0)
                    {
                        _g.setClip(Define.SIZEX - iOffArrow, Define.SIZEY - iOffArrow, iOffArrow, iOffArrow);
                        if(Main.isIntervalTwo(100) || isFocusArrowRight())
                            _g.drawImage(vImgMenuArrows, (isFocusArrowRight())?(Define.SIZEX - (iOffArrow<<1)):(Define.SIZEX - (iOffArrow)), Define.SIZEY - (iOffArrow<<1), 0);
                    }else if(iCharSelected == 1)
                    {
                        _g.setClip(0, Define.SIZEY - iOffArrow, iOffArrow, iOffArrow);
                        if(Main.isIntervalTwo(200) || isFocusArrowLeft())
                            _g.drawImage(vImgMenuArrows, (isFocusArrowLeft())?(-iOffArrow):(0), Define.SIZEY - (iOffArrow), 0);
                    }


                    drawButtonBack(_g);

                    if(isActiveZoomSelect)
                    {
                        // The white flash grows as the zoom step shrinks: step 0.25 gives alpha
                        // 191.
                        int iVisAlpha = Math.min(255, (int)(255.0f - (255.0f*iSelectZoomInc)));
                        _g.setAlpha(iVisAlpha);
                        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                        _g.drawImage(vImgFlash, 0, 0, 0);
                    }

                    _g.setAlpha(255);
                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_CONFIG_CONTROLS:
                    _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
                    _g.setColor(0);
                    _g.fillRect(0, 0, Define.SIZEX, Define.SIZEY);

                    vConfigControls.draw(_g);

                    drawButtonBack(_g);
                    drawFlashToChangeState(_g);
                    break;

                case Main.ST_ABOUT:
                    drawRenderBG(_g);

                    // The about text hides during the credits run and while the credits are
                    // showing.
                    if(!isDrawCredits && iStCredits != ST_CREDITS_RUN)
                    {
                        FntManager.DrawFont(_g, 2, MidletPBSP.ms_zMIDletName,   Define.SIZEX2, Define.SIZEY2 - (FntManager.GetHeight(2)<<2), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "v." + MidletPBSP.ms_zMIDletVersion, Define.SIZEX2, Define.SIZEY2 - (FntManager.GetHeight(2)<<1), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "Example Games Studio", Define.SIZEX2, Define.SIZEY2, Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "All rights reserved", Define.SIZEX2, Define.SIZEY2 + (FntManager.GetHeight(2)<<1), Graphics.VCENTER|Graphics.HCENTER, -1);
                        FntManager.DrawFont(_g, 2, "Copyright 2015", Define.SIZEX2, Define.SIZEY2 + (FntManager.GetHeight(2)<<2), Graphics.VCENTER|Graphics.HCENTER, -1);

                        drawButtonBack(_g);
                    }

                    drawCheat(_g);
                    drawCredits(_g);

                    drawFlashToChangeState(_g);
                    break;
            }
        }catch(Exception e)
        {
            // Logging here keeps a failed frame from stopping later frames.
            System.out.println("Exception to draw in state " + _iState + " in frame " + Main.iFrame);
            Log.e("AndroidMenu", "draw(" + _iState + ")", e);
        }
    }

    /**
     * OK softkey: left half of the softkeys image in the bottom left, shifted when focused.
     */
    private void drawSoftKeyOK(Graphics _g) {
        _g.setClip(0, Define.SIZEY - (vImgSoftkeys.getHeight() >> 1), vImgSoftkeys.getWidth() >> 1, vImgSoftkeys.getHeight() >> 1);
        _g.drawImage(vImgSoftkeys, Main.isFocusSoftOK(vImgSoftkeys.getWidth() >> 1, vImgSoftkeys.getHeight() >> 1) ? -(vImgSoftkeys.getWidth() >> 1) : 0, Define.SIZEY - vImgSoftkeys.getHeight(), 0);
    }
    
    /**
     * The main menu shows the cancel graphic in the back button's place; focus shifts the sheet to
     * its lower half.
     */
    private void drawButtonBack(Graphics _g) {
        _g.setClip(MARGIN_BUTTON, MARGIN_BUTTON, vImgButtonBack.getWidth() , vImgButtonBack.getHeight() >> 1);
        _g.drawImage(Main.ms_iState == Main.ST_MAIN_MENU  ? vImgButtonCancel : vImgButtonBack, MARGIN_BUTTON,  (isFocusBack() ? -(vImgButtonBack.getHeight() >> 1) + MARGIN_BUTTON : MARGIN_BUTTON), 0);
    }
    
    /**
     * Draws the top buttons from right to left with the same positions as runFocusMore; buttons 3
     * and 4 come from the services sheet and only appear online or when connected.
     */
    private void drawButtonsMore(Graphics _g) {
        final int BUTTON_MORE_W = vImgButtonsMore.getWidth() / 3;
        final int BUTTON_MORE_H = vImgButtonsMore.getHeight() >> 1;
        int startX = 0;
        // Rightmost slot belongs to button 2, drawn from the third column of the sheet.
        startX = Define.SIZEX - BUTTON_MORE_W - MRG_PLAY_LEFT * 3;
        _g.setClip(startX, MRG_PLAY_UP >> 1,  BUTTON_MORE_W , BUTTON_MORE_H);
        _g.drawImage(vImgButtonsMore,  startX - (BUTTON_MORE_W << 1) , (!isFocusMore[2])  ?   MRG_PLAY_UP >> 1 : (MRG_PLAY_UP >> 1) - BUTTON_MORE_H, 0);
        startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
        
        _g.setClip(startX, (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1),  BUTTON_MORE_W , BUTTON_MORE_H);
        _g.drawImage(vImgButtonsMore,  startX - (BUTTON_MORE_W )  , (!isFocusMore[1]) ?  (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) : (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) - BUTTON_MORE_H, 0);
        
        startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
        _g.setClip(startX, MRG_PLAY_UP >> 1,  BUTTON_MORE_W , BUTTON_MORE_H);
        _g.drawImage(vImgButtonsMore,  startX   , (!isFocusMore[0]) ?  MRG_PLAY_UP >> 1 : (MRG_PLAY_UP >> 1) - BUTTON_MORE_H, 0);
        
        // Button 3 is drawn while online; button 4 additionally needs a connected client.
        if(ActivityMain.ms_vMain.isOnline()) {
            startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
            _g.setClip(startX, (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1),  BUTTON_MORE_W , BUTTON_MORE_H);
            _g.drawImage(vImgButtonsGps,  startX - (BUTTON_MORE_W )  , (!isFocusMore[3]) ?  (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) : (MRG_PLAY_UP >> 1) + (BUTTON_MORE_H >> 1) - BUTTON_MORE_H, 0);
        }

        if(ActivityMain.ms_vMain.isGooglePlayServicesAvailable() && ActivityMain.ms_vMain.isOnline() &&  ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected()) {
            startX -= (BUTTON_MORE_W - MRG_PLAY_LEFT) ;
            _g.setClip(startX, MRG_PLAY_UP >> 1,  BUTTON_MORE_W , BUTTON_MORE_H);
            _g.drawImage(vImgButtonsGps,  startX   , (!isFocusMore[4]) ?  MRG_PLAY_UP >> 1 : (MRG_PLAY_UP >> 1) - BUTTON_MORE_H, 0);
        }

    }
    
    /**
     * Overlay alpha is fFlashAlpha times 255; below 0.01 nothing is drawn.
     */
    private void drawFlashToChangeState(Graphics _g){
        if(fFlashAlpha <= 0.01){
            return;
        }
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        _g.setAlpha((fFlashAlpha * 255 < 256 ) ? (int)(fFlashAlpha * 255) : 255);
        _g.drawImage(vImgFlash, vImgFlash.getWidth() >> 1, vImgFlash.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
        _g.setAlpha(255);
       
    }
    
    /**
     * Loads only the background images still missing; the portrait follows iCharRender.
     */
    private void initRenderImgBG() {
        try {
            if(vImgFlash == null){
                vImgFlash = Image.createImage("/flash.png");
            }

            if(vImgMenuBG == null){
                vImgMenuBG = Image.createImage("/bg.png");
            }

            if(vImgRain == null){
                vImgRain = Image.createImage("/anim_rain.png");
            }

            if(vImgCharacterMenu == null){
                vImgCharacterMenu = Image.createImage(CHARS_PATH[iCharRender]);

            }
        } catch(Exception e){
            Log.e("AndroidMenu", "initRenderImgBG()", e);
        }
    }

    /**
     * Restarts the background loop with the first portrait, a new rain animation and the flash
     * phase, timed from now.
     */
    private void initRenderDataBG() {
        this.iCharRender = 0;
        this.fDistZoomREND = 0.1f;
        this.fCharZoomREND = 1f;
        this.fCharAlphaREND = 0.01f;
        this.fFlashAlphaREND = 0.01f;
        vAnimRain = new SpriteImage(vImgRain.getWidth(), vImgRain.getHeight(), 80, Graphics.HCENTER | Graphics.VCENTER);
        this.iStRender = ST_FLASH_ON;
        this.lInitCharTimeREND = System.currentTimeMillis();
    }

    /**
     * Advances to the next portrait (after the sixth back to the first), resets zoom and fades,
     * and enters the given phase timed from now.
     */
    private void changeChar(int _iStateRender) {
        iCharRender = (iCharRender + 1)%CHARS_PATH.length;

        try {
            vImgCharacterMenu = Image.createImage(CHARS_PATH[iCharRender]);
        } catch(Exception e) {
            Log.e("AndroidMenu", "changeChar("+ _iStateRender + ")", e);
        }


        fCharZoomREND = 1f;
        fCharAlphaREND = 0.01f;
        fFlashAlphaREND = 1f;

        iStRender = _iStateRender;

        lInitCharTimeREND = System.currentTimeMillis();
    }

    /**
     * Background loop: a 300 ms flash, the portrait fading in over 500 ms, slowly zooming, fading
     * out over 500 ms, then the next portrait. Rain advances in every phase except the flash.
     */
    private void runRenderBG(long _lDeltaTime) {
        switch (iStRender) {

            case ST_FLASH_ON:
                // Flash alpha falls from 1 over 300 ms; then the portrait phase begins.
                fFlashAlphaREND = 1 - (System.currentTimeMillis() - lInitCharTimeREND) / 300f;

                if(fFlashAlphaREND <= 0.01) {
                    fFlashAlphaREND = 1f;
                    lInitCharTimeREND = System.currentTimeMillis();
                    iStRender = ST_CHAR_APPEARING;
                }
                break;

            case ST_CHAR_APPEARING:
                // Keeps the alpha just above 0 at the very start of the fade.
                fCharAlphaREND = (System.currentTimeMillis() - lInitCharTimeREND) / 500f;

                if(fCharAlphaREND == 0) {
                    fCharAlphaREND = 0.01f;
                }

                if (fCharAlphaREND > 1) {
                    fCharAlphaREND = 1;
                    iStRender = ST_CHAR_TO_MINE;
                }

                vAnimRain.updateAnimation(_lDeltaTime);
                break;

            case ST_CHAR_TO_MINE:
                // The zoom grows by a fixed 0.0003 per call, so going from 1 to 1.2 takes about
                // 667 frames.
                if(fCharZoomREND < 1.2f) {
                    fCharZoomREND += 0.0003f;
                } else {
                    iStRender = ST_CHAR_WAIT;
                    lInitCharTimeREND = System.currentTimeMillis();
                }


                vAnimRain.updateAnimation(_lDeltaTime);
                break;

            case ST_CHAR_WAIT:
                // The wait phase passes straight to the fade out.
                iStRender = ST_CHAR_DISAPPEARING;
                fDistZoomREND = 0.1f;
                lInitCharTimeREND = System.currentTimeMillis();

                vAnimRain.updateAnimation(_lDeltaTime);
                break;

            case ST_CHAR_DISAPPEARING:
                // Fade out over 500 ms; at the bottom the next portrait starts appearing.
                fCharAlphaREND = 1 - (System.currentTimeMillis() - lInitCharTimeREND) / 500f;

                if(fCharAlphaREND < 0.01f) {
                    fCharAlphaREND = 0.01f;
                   changeChar(ST_CHAR_APPEARING);
                }


                vAnimRain.updateAnimation(_lDeltaTime);
                break;
        }
    }

    /**
     * Paints the menu background for the current loop phase: background plus flash during the
     * flash phases, otherwise background, faded and zoomed portrait and rain.
     */
    private void drawRenderBG(Graphics _g) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        if(iStRender == ST_FLASH_ON || iStRender == ST_FLASH_OFF){

            _g.drawImage(vImgMenuBG, 0, 0, 0);

            _g.setAlpha((fFlashAlphaREND * 255 < 256 ) ? (int)(fFlashAlphaREND * 255) : 255);
            _g.drawImage(vImgFlash, vImgFlash.getWidth() >> 1, vImgFlash.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            _g.setAlpha(255);

        } else {
            _g.drawImage(vImgMenuBG, 0, 0, 0);

            _g.setAlpha((fCharAlphaREND * 255 < 256 ) ? (int)(fCharAlphaREND * 255) : 255);

            _g.setImageSize(fCharZoomREND, fCharZoomREND);
            _g.drawImage(vImgCharacterMenu, vImgCharacterMenu.getWidth() >> 1, vImgCharacterMenu.getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
            _g.setAlpha(255);
            _g.setImageSize(1.0f, 1.0f);

            if(vImgRain != null) {
                vAnimRain.drawFrame(_g,  vImgRain, 0, 0, Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Question box and buttons share the height: spacing is (height - box - buttons * n) / n. With
     * 480, a box of 120, 60 high buttons and two options that is 120, putting the text at 120 and
     * the buttons at 300 and 420.
     */
    private void drawQuestionMenu(Graphics _g, String _vTextBox, String[] vTextBottons, int _iNumberChars) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        int FONT = 0;
        
        int SPACE_BOTTONS  = (Define.SIZEY - (BOX_H + vImgButtonsMenu[0].getHeight() * vTextBottons.length)) / vTextBottons.length;
                
        FntManager.DrawFontInRectangle(_g,  FONT, new String[]{ _vTextBox}, Define.SIZEX2, (BOX_H  >> 1) +(SPACE_BOTTONS >> 1), vImgButtonsMenu[0].getWidth(), FntManager.GetHeight(FONT) + ( Define.iLanguage > 2 ? FntManager.GetHeight(FONT)/4 : 0) , Graphics.HCENTER , Graphics.VCENTER, _iNumberChars, true);
 
                
        for (int i = 0; i < vTextBottons.length; i++) {

            _g.drawImage(isFocusButtonMenuQuest(vTextBottons.length, i) ? vImgButtonsMenu[1] : vImgButtonsMenu[0] , Define.SIZEX2, (SPACE_BOTTONS >> 1) + BOX_H  + (i + 1) * SPACE_BOTTONS, Graphics.HCENTER | Graphics.VCENTER);
           
            FntManager.DrawFont(_g, FONT, vTextBottons[i], Define.SIZEX2, (i + 1) * SPACE_BOTTONS +( (SPACE_BOTTONS >> 1) + BOX_H)  , Graphics.HCENTER | Graphics.VCENTER, -1);
        }
    }

    /**
     * Focus test for the question buttons, using the same spacing formula as the drawing; the
     * focus code is the option index.
     */
    private  boolean isFocusButtonMenuQuest(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS  = (Define.SIZEY - (BOX_H + vImgButtonsMenu[0].getHeight() * _iNumberOptions)) / _iNumberOptions;

        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
            Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) && 
                    Main.ms_iScreenTouched_Y[0] < (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                        Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {

            iLastSelectOp = iSelectOp;
            iSelectOp = _iNumberOption;

            if (iLastSelectOp != iSelectOp) {
                SndManager.PlayFX(SndManager.FX_MENU_SELECT);

            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Release test for the question buttons.
     */
    private boolean isPressButtonMenuQuest(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS  = (Define.SIZEY - (BOX_H + vImgButtonsMenu[0].getHeight() * _iNumberOptions)) / _iNumberOptions;

        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Y[0] < (SPACE_BOTTONS >> 1) + BOX_H + (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {

            SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Spaces buttons evenly: height / (n + 1), so four buttons on 480 are centred at 96, 192, 288
     * and 384.
     */
    private void drawMenu(Graphics _g, String[] vTextBottons) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

        int SPACE_BOTTONS  = Define.SIZEY / (vTextBottons.length + 1);

        for (int i = 0; i < vTextBottons.length; i++) {

            _g.drawImage( isFocusButtonMenu(vTextBottons.length, i) ? vImgButtonsMenu[1] : vImgButtonsMenu[0] , Define.SIZEX2, (i + 1) * SPACE_BOTTONS, Graphics.HCENTER | Graphics.VCENTER);
           
            FntManager.DrawFont(_g, 0, vTextBottons[i], Define.SIZEX2, SPACE_BOTTONS * (i + 1), Graphics.HCENTER | Graphics.VCENTER, -1);
        }
    }

    /**
     * Focus on the start button needs its grow animation finished; focus code 0.
     */
    private boolean isFocusButtonStartPlay() {

        if (Main.ms_iScreenTouched_X[0] > iPosBottonStartGame[0] &&
                Main.ms_iScreenTouched_X[0] < iPosBottonStartGame[0] + vImgButtonsMenu[0].getWidth() &&
                Main.ms_iScreenTouched_Y[0] > iPosBottonStartGame[1] - vImgButtonsMenu[0].getHeight() &&
                Main.ms_iScreenTouched_Y[0] < iPosBottonStartGame[1] &&
                Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP &&
                fButtonsSize == 0) {

            iLastSelectOp = iSelectOp;
            iSelectOp = 0;

            if (iLastSelectOp != iSelectOp) {
                SndManager.PlayFX(SndManager.FX_MENU_SELECT);
            }

            return true;
        } else {
            return false;
        }
    }
    /**
     * A release on the start button after growing, or the fire key at any time (cleared after
     * use).
     */
    private boolean isPressButtonStartPlay() {
        if (Main.ms_iScreenTouched_X[0] > iPosBottonStartGame[0] &&
                Main.ms_iScreenTouched_X[0] < iPosBottonStartGame[0] + vImgButtonsMenu[0].getWidth() &&
                Main.ms_iScreenTouched_Y[0] > iPosBottonStartGame[1] - vImgButtonsMenu[0].getHeight() &&
                Main.ms_iScreenTouched_Y[0] < iPosBottonStartGame[1] &&
                Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP &&
                fButtonsSize == 0) {

            SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
            return true;
        } else if(Main.pressFire) {
            Main.pressFire = false;
            SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Focus and press tests mirror drawMenu's spacing; the focus code is the option index.
     */
    private boolean isFocusButtonMenu(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS = Define.SIZEY / (_iNumberOptions + 1);

        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)  &&
            Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP) {

            iLastSelectOp = iSelectOp;
            iSelectOp = _iNumberOption;

            if (iLastSelectOp != iSelectOp) {
                SndManager.PlayFX(SndManager.FX_MENU_SELECT);
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean isPressButtonMenu(int _iNumberOptions, int _iNumberOption) {
        int SPACE_BOTTONS = Define.SIZEY / (_iNumberOptions + 1);

        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)  &&
                Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1) &&
                Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * SPACE_BOTTONS - (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * SPACE_BOTTONS + (vImgButtonsMenu[0].getHeight() >> 1) &&
                Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP) {
            SndManager.PlayFX(SndManager.FX_GAME_DISPARO_SPIDER);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Language buttons use the same even spacing as drawMenu.
     */
    private void drawLanguges(Graphics _g, String[] vTextBottons) {
        _g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

        int SPACE_BOTTONS  = Define.SIZEY / (vTextBottons.length + 1);

        for (int i = 0; i < vTextBottons.length; i++) {

            _g.drawImage( isFocusButtonLanguages(vTextBottons.length, i) ? vImgButtonsMenu[1] : vImgButtonsMenu[0] , Define.SIZEX2, (i + 1) * SPACE_BOTTONS, Graphics.HCENTER | Graphics.VCENTER);

           // each language name is drawn in its own language
           byte idioma = Define.iLanguage;
           Define.iLanguage = (byte)iPositionLanguage[i];
            FntManager.DrawFont(_g, 0, vTextBottons[i], Define.SIZEX2, SPACE_BOTTONS * (i + 1), Graphics.HCENTER | Graphics.VCENTER, -1);
           
           // Restores the selected language so the rest of the frame draws in it.
           Define.iLanguage = idioma;

        }
    }

    /**
     * Focus on a language button, with the same spacing as the drawing.
     */
    private boolean isFocusButtonLanguages(int _iNumberOptions, int _iNumberOption)
    {
        int iSep = Define.SIZEY / (_iNumberOptions + 1);

        if ((Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * iSep - (vImgButtonsMenu[0].getHeight() >> 1)
                && Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * iSep
                        + (vImgButtonsMenu[0].getHeight() >> 1) && Main.ms_iScreenTouched_Map[0] != Main.ACTION_UP))
        {
            iLastSelectOp = iSelectOp;
            iSelectOp = _iNumberOption;

            if (iLastSelectOp != iSelectOp)
              SndManager.PlayFX(   SndManager.FX_MENU_SELECT);
            return true;
        }

        return false;
    }

    /**
     * Release on a language button.
     */
    private boolean isPressButtonLanguage(int _iNumberOptions, int _iNumberOption)
    {
        int iSep = Define.SIZEY / (_iNumberOptions + 1);

        if ((Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 + (vImgButtonsMenu[0].getWidth() >> 1)
                && Main.ms_iScreenTouched_Y[0] > (_iNumberOption + 1) * iSep - (vImgButtonsMenu[0].getHeight() >> 1)
                && Main.ms_iScreenTouched_Y[0] < (_iNumberOption + 1) * iSep + (vImgButtonsMenu[0].getHeight() >> 1) && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP))
        {
            SndManager.PlayFX(   SndManager.FX_GAME_DISPARO_SPIDER);
            return true;
        }
        return false;
    }

    /**
     * Called from the about screen's update while the credits are not showing.
     */
    private void updateCheat()
    {
        // Sixteen taps on the top right corner toggle god mode and the stage hack
        if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Y[0] < Define.SCR_MIDLE / 12 && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP)
        {
            iCheatCount++;
            // Clearing the touch keeps one release from counting again on the next frame.
            Main.resetTouch();
            if (iCheatCount == 16)
            {
                if (!IS_GOD)
                {
                    IS_GOD = true;
                    IS_HACK_STAGES = true;
                    SndManager.PlayFX(SndManager.FX_GAME_DESARMAR_BOMBA);
                }
                else
                {
                    IS_GOD = false;
                    IS_HACK_STAGES = false;
                }

                iCheatCount = 0;
            }
        }

        // A tap on the bottom left corner enables the stage hack
        if (Main.ms_iScreenTouched_X[0] < (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Y[0] > Define.SCR_HEIGHT - (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP)
        {
            IS_HACK_STAGES = true;
        }
    }

    private void drawCheat(Graphics _g)
    {

    }

    /**
     * Counts taps to start the credits, then runs them: fade in, scroll and fade out, restoring
     * the language and menu music at the end.
     */
    private void updateCredits(long _lDeltaTime)
    {
        if (!isDrawCredits)
        {
            // Sixteen taps on the bottom left corner start the credits
            if (Main.ms_iScreenTouched_X[0] < (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (Define.SCR_MIDLE / 12) && Main.ms_iScreenTouched_Map[0] == Main.ACTION_UP)
            {
                iCreditsCount++;
                Main.resetTouch();
                if (iCreditsCount == 16)
                {
                    if (sTextCredits == null)
                    {
                        // Credits text is read once and kept.
                        StreamReader eOutTxt = new StreamReader("/texts/creditos.txt", NUMBER_LINES);
                        sTextCredits = eOutTxt.read();
                    }

                    // Credits always use English; the previous language is saved and restored
                    // after.
                    iSaveLanguage = Define.iLanguage;

                    Define.iLanguage = Define.LANG_ENGLISH;

                    // Text block height in lines, with extra lines for smaller size classes: size
                    // 1 adds 4, so 30 lines at a 20 pixel font is 600.
                    int iSizeString = (((Settings.ms_iSize == 3 ? 0 : (Settings.ms_iSize == 2 ? 2 : (Settings.ms_iSize == 1 ? 4 : 8))) + NUMBER_LINES)) * FntManager.GetHeight(2);

                    // The scroll starts half a block below its anchor and runs to the negative of
                    // its start.
                    iScrollTextY = Define.SIZEX2 + iSizeString / 2;
                    iTotalScrollTextY = iScrollTextY;
                    iPosCreditsY = Define.SIZEY2;

                    isDrawCredits = true;
                    iCreditsCount = 0;

                    iAlhaCredits = 0;
                    iStCredits = ST_CREDITS_TO_BLACK;

                    // Stops the current music.
                    SndManager.StopMusic(false);

                    // Plays the credits music in loop.
                    SndManager.PlayMusic(SndManager.MUSIC_GAMEPLAY, true, 0);
                }
            }
        } else
        {
            // Steps scale with FRAME_SPEED_DEC to follow the frame rate.
            float fStepByFrame = Define.FRAME_SPEED_DEC;
            switch (iStCredits)
            {
                case ST_CREDITS_TO_BLACK:
                    // Fade in
                    if (iAlhaCredits < 180)
                    {
                        // Rises by 4 per step until at least 180: 45 frames at step 1.
                        iAlhaCredits += fStepByFrame * 4;
                    } else
                    {
                        iStCredits = ST_CREDITS_RUN;
                        isFirstDraw = true;
                    }
                    break;
                case ST_CREDITS_RUN:
                    // Scroll the text up
                    float fVelY = 1;
                    // Speed is SCR_MIDLE / 128 / 2 in whole numbers times the step, or 1 when that
                    // is 0; 640 gives 2 per step.
                    if (Define.SCR_MIDLE / 128 / 2 > 0)
                    {
                        fVelY = Define.SCR_MIDLE / 128 / 2 * fStepByFrame;
                    } else
                    {
                        fVelY = 1 * fStepByFrame;
                    }

                    if (iScrollTextY > iTotalScrollTextY * -1)
                    {
                        iScrollTextY -= fVelY;
                    } else
                    {
                        iStCredits = ST_CREDITS_TO_BG;
                    }
                    break;
                case ST_CREDITS_TO_BG:
                    // Fade out and back to the menu
                    if (iAlhaCredits > 0)
                    {
                        iAlhaCredits -= fStepByFrame * 4;
                    } else
                    {
                        Main.resetTouch();
                        isDrawCredits = false;
                        SndManager.StopMusic(false);
                        SndManager.PlayMusic(SndManager.MUSIC_MENU, true, 0);
                        // The saved language comes back only when the fade out ends.
                        Define.iLanguage = iSaveLanguage;
                    }
                    break;
            }
        }
    }

    /**
     * Draws the darkening layer and the scrolling credits text while they are showing.
     */
    private void drawCredits(Graphics _g)
    {
        if (!isDrawCredits)
        {
            System.out.println(":-O");
        } else
        {
            _g.setAlpha(iAlhaCredits);
            _g.drawImage(vImgFlashBlack, 0, 0, 0);
            _g.setAlpha(255);

            // The first frame after the fade in passes true as the last argument to
            // DrawFontInRectangle, then false.
            FntManager.DrawFontInRectangle(_g, 2, sTextCredits, Define.SIZEX2, iPosCreditsY + iScrollTextY, Define.SIZEX, FntManager.GetHeight(2) + (FntManager.GetHeight(2) >> 1),
                    1, 2, -1, isFirstDraw);
            if (isFirstDraw)
            {
                isFirstDraw = false;
            }
        }
    }

    /**
     * Writes each value on its own line, music then effects; errors are printed and the writer
     * closed.
     */
    public void writeVolumeFile(int[] _iData)
    {
        OutputStreamWriter outWriter = null;
        try
        {
            outWriter = new OutputStreamWriter(MIDlet.ms_Activity.openFileOutput("volumedata.dat", 0));
            for (int i = 0; i < _iData.length; i++)
            {
                // Two lines such as "150" and "210".
                outWriter.write(_iData[i] + "\n");
            }

            outWriter.close();
            System.out.println("Exito guardando el volumen");
        } catch (Exception e)
        {
            System.out.println("Error guardando el volumen");
            if (outWriter != null)
            {
                try
                {
                    outWriter.close();
                } catch (IOException _eEx)
                {
                    Log.e("AndroidMenu", "writeVolumeFile(" + Arrays.toString(_iData), e);
                }
            }
        }

    }

    /**
     * Reads up to two integer lines, music then effects; a missing file or bad number returns
     * null, which callers treat as full volume.
     */
    public static int[] readVolumeFile()
    {
        BufferedReader bufReader = null;
        int[] iData = new int[2];
        try
        {
            bufReader = new BufferedReader(new InputStreamReader(MIDlet.ms_Activity.openFileInput("volumedata.dat")));

            String linea;
            int nextLinea = 0;
            do
            {
                linea = bufReader.readLine();
                if (linea != null)
                {
                    // Line order fixes meaning: first music, second effects.
                    iData[nextLinea] = Integer.parseInt("" + linea);
                    nextLinea++;
                }
            } while (linea != null);
            bufReader.close();
        } catch (IOException ex)
        {
            if (bufReader != null)
            {
                try
                {
                    bufReader.close();
                } catch (IOException _eEx)
                {
                    Log.e("AndroidMenu", "readVolumeFile()", _eEx);
                }
            }
            iData = null;
        } catch (NumberFormatException ex)
        {
            if (bufReader != null)
            {
                try
                {
                    bufReader.close();
                } catch (IOException _eEx)
                {
                    Log.e("AndroidMenu", "readVolumeFile()", _eEx);
                }
            }
            iData = null;
        }

        return iData;
    }

    /**
     * Flattens world and stage into the index of iLevelPoints: the stage plus 0, 4, 8 or 12, so
     * stage 2 of the WORLD3 case gives 10.
     */
    public static int getIndexLevel(int indxW_0x3, int indxL_0x3)
    {
        switch (indxW_0x3)
        {
            case Main.WORLD1:
                return indxL_0x3 += 0;
            case Main.WORLD2:
                return indxL_0x3 += 4;
            case Main.WORLD3:
                return indxL_0x3 += 8;
            default:
                return indxL_0x3 += 12;
        }
    }	

}
