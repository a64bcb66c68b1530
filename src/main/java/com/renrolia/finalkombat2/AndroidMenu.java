package com.renrolia.finalkombat2;
import android.content.Context;
import android.util.Log;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.renrolia.finalkombat2.resources.SavedData;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.microedition.ActivityMain;
import javax.microedition.lcdui.Image;

public class AndroidMenu extends Menu {
	public static boolean IS_HACK_STAGES = false;
	public static boolean IS_GOD = false;

	/**
	 * Flash and character animation states
	 */
	private static final int ST_FLASH_ON		= 0;
	/**
	 * One state group for the flash and character animation. Each group starts at 0, so values
	 * from different groups must not be compared.
	 */
	private static final int ST_CHAR_APPEARING	= 1;
	private static final int ST_CHAR_TO_MINE	= 2;
	private static final int ST_CHAR_WAIT		= 3;
	private static final int ST_CHAR_DISAPPEARING 	= 4;
	private static final int ST_FLASH_OFF 		= 5;
	
	private final static int TOTAL_BOMBS_EFFECT_TIME = 1000;
	private final static int TOTAL_BOMBS_TIME = 1500;
	
	/**
	 * Init screen states
	 */
	private static final int ST_INIT_TO_BLACK 	= 0;	
	/**
	 * Init screen states, numbered separately from the other groups.
	 */
	private static final int ST_INIT_TO_TITLE 	= 1;
	private static final int ST_INIT_RUN_TITLE 	= 2;

	/**
	 * Credits states; these are public, so code outside this class can read them.
	 */
	public static final int ST_CREDITS_TO_BLACK = 0;
	public static final int ST_CREDITS_RUN		= 1;
	public static final int ST_CREDITS_TO_BG	= 2;

	
	/**
	 * Stage marker positions laid out on an 800x480 reference screen and scaled to the real one.
	 * With Define.SIZEX = 1600, the first entry 218 becomes 436. Rows are indexed by iSelectIndexY
	 * and columns by iSelectIndexX, and both tables are 4x4.
	 */
	public static final float[][] fStagePositionsX = { 	
		{218 * (Define.SIZEX / 800.f), 404 * (Define.SIZEX/ 800.f), 535 * (Define.SIZEX/ 800.f),  675 * (Define.SIZEX/ 800.f) },
		{277 * (Define.SIZEX/ 800.f), 440 * (Define.SIZEX/ 800.f), 567 * (Define.SIZEX/ 800.f), 675 * (Define.SIZEX/ 800.f) },
		{191 * (Define.SIZEX/ 800.f), 327 * (Define.SIZEX/ 800.f), 506 * (Define.SIZEX/ 800.f), 675 * (Define.SIZEX/ 800.f) },
		{255 * (Define.SIZEX/ 800.f), 415 * (Define.SIZEX/ 800.f), 563 * (Define.SIZEX/ 800.f), 675 * (Define.SIZEX/ 800.f) } };

	public static final float[][] fStagePositionsY = { 	
		{100 * (Define.SIZEY/ 480.f), 101 * (Define.SIZEY/ 480.f), 110* (Define.SIZEY/ 480.f),  109* (Define.SIZEY/ 480.f) },
		{173 * (Define.SIZEY/ 480.f), 173 * (Define.SIZEY / 480.f), 184 * (Define.SIZEY/ 480.f),  200* (Define.SIZEY/ 480.f) },
		{273 * (Define.SIZEY/ 480.f), 288 * (Define.SIZEY/ 480.f), 288 * (Define.SIZEY/ 480.f), 293* (Define.SIZEY/ 480.f) },
		{361 * (Define.SIZEY/ 480.f), 357 * (Define.SIZEY/ 480.f), 357 * (Define.SIZEY/ 480.f), 381* (Define.SIZEY/ 480.f) } };


	public static int iConnectionWait = 0;
	public static final int CONECTION_WAIT = 10000; 

	
	private int[] iLinesScoresPosition;
	
	/**
	 * Static initializers run in text order, so fStagePositionsX and fStagePositionsY must stay
	 * declared above these lines.
	 */
	private static int iSelectPosX = (int)fStagePositionsX[0][0];
	private static int iSelectPosY = (int)fStagePositionsY[0][0];
	private static int iSelectIndexX  = 0;
	private static int iSelectIndexY  = 0;

	private final static int[] MAGIC_ADJUST = new int[] { 5 , 8 , 10 , 12};
	
	private static final String[] CHARS_PATH = { "/p1.png", "/p2.png", "/p3.png", "/p4.png", "/p5.png", "/p6.png" };

	private float fCharZoomREND;
	private float fCharAlphaREND;
	private long lCountPauseArrows;
	
	private int iCharRender = 0;
	public int iStCredits ;
	private int iStRender ;
	private int iStateInit ;
	private int iStScore ;
	
	private int iNumbersCharsHelp = 0;
	
	private long lInitTimes;
	private long lInitCharTimeREND;
	
	private float fDistZoomREND;
	
	private float fAlphaTitle ;
	private float fAlphaScreen ;
	private float fIcrAlphaScreen ;
	private float fPosElement ;
	private float fDistElement ;
	private int iPosCreditsY ;
	private float fPosScreenX ;
	private float fButtonsSize ;
	public int iAlhaCredits ;
	private float fAlphaBGInit ;
	private float fAlphaTitleInc ;
	private float fFlashAlpha ;
	private float fFlashAlphaREND ;
	private boolean isFirstClimax ;
	private boolean isDrawCredits ;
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

	private static String allPoints = "";
	/**
	 * The array reference is final but its contents are rewritten by mountPoints and
	 * resetAllPoints. Its length of 16 sets how many values are saved and how many readPoints
	 * expects.
	 */
	private static final int[] iLevelPoints = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};	// 0 points for each of 16 stages
	public static int iRecordSurvivalPoints;
	public static int iSurvivalPoints;
	public static int iSurvivalLevel;
	public static int iBonusBossDefeated;
	private int		iFXLoadedInPass;
	private int		iTotalFX;
	
	private static SpriteImage vAnimChar;

	
	private static final float MAX_SIZE_RECORD = 8.0f;
	private static final int BOX_W = Define.SIZEX2;
	private static final int BOX_H = Define.SIZEY4;

	private static final int MRG_PLAY_LEFT		= Define.SIZEX64;
	private static final int MRG_PLAY_UP		= Define.SIZEY12;

	private static final int MARGIN_BUTTON = Define.SCR_MIDLE / 86;
	

	private boolean isFirstDraw;
	private int iMenuOption;
	private int iSubStateOptions;
	
	public int iScrollTextY ;
	public int iTotalScrollTextY ;
	
	private boolean isActiveZoomSelect ;
	private float iSelectZoom ;
	private float iSelectZoomInc ;
	private int iAlphaSelect ;
	private int iIcrAlphaSelect ;
	private int iAlphaCelda ;
	private int iIcrAlphaCelda ;
	private int iAlphaNewRecord ;
	private float fSizeNewRecord ;
	private int iSelectOp ;
	private int iLastSelectOp ;
	
	private int iCreditsCount;

	private static SpriteImage vAnimEarth;
	private static SpriteImage vAnimTrans;
	
	private float[][] fTotalPosition;
	private float[][] fLevelPosition;
	private static int[] iPosBottonStartGame;
	private static int iPosScoreButtonX;
	private static int iPosScoreButtonY;
	
	public static final int NUMBER_LINES = 26;

	private static boolean isTouchBoss;
	
	private boolean isNewRecord = false;
	private boolean isDrawRecord = false;
	

	/**
	 * Options Screen
	 */
	private static final int SUB_ST_GENERAL = 0;
	/**
	 * Options sub-states for the general panel and the volume panel.
	 */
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
	
	private int iSizeVolumeBar;
	private int iSizeVolumeBox;
	private int iPosIndexMusic;
	private int iPosIndexFX;
	public static int iValueIndexMusic = 0;
	public static int iValueIndexFX = 0;
	
	private boolean isTouchedMusicBar ;
	private boolean isLastMusicPreference ;

	private int iNumberLanguges = 3;

	public static String[] sTextCredits = null;
	
	/**
	 * Leaderboard RequestScore
	 */
	private static boolean ms_bScoreSubmitted;
	private static boolean ms_bRequestScoreWaiting = false;
	private static int ms_iRequestScoreResult; 

	/**
	 * Leaderboard Scores
	 */
	private final float[] fScoresModX = { Define.SIZEX,Define.SIZEX,Define.SIZEX,Define.SIZEX,Define.SIZEX };
	private static float[][] fScoresPositions;
	private static LeaderboardScore ms_iLeaderboardScore;
	private boolean hasBeenFocusedLeaderboard;
	private String[] sScoresText;
	private final boolean[] isFocusMore = {false,false,false,false,false};
	private final boolean[] hasBeenFocusedMore = {false,false,false,false,false};
	private final boolean[] isPressMore = {false,false,false,false,false};

	private int iCharSelected;
	private int iCheatCount ;
	private static int ms_iTotalBombMillis;
	private static Image ms_vTotalBombsImage;

	private Controlable vConfigControls;
	private final AssetsManager vAssetsManager = new AssetsManager();

	public AndroidMenu(Context _vContext) { }

	 /**
	  * Stores the value as decimal text in a private file, replacing any earlier content. Write
	  * errors are only logged, so the caller cannot tell the write failed.
	  */
	 private static void			writeSurvivalPoints(int points)
	{
	try
	{
	         //Escribimos el fichero
	         OutputStreamWriter fout=new OutputStreamWriter(ActivityMain.ms_vMain.openFileOutput("survival.txt", Context.MODE_PRIVATE));

                        fout.write(points + "");
	         fout.close();
	 }
	 catch (Exception ex)
	 {
	         Log.e("Ficheros", "Error al escribir fichero a memoria interna");
	 }
	}

	/**
	 * Returns 0 when the file is absent or unreadable (IOException) or not a whole number. The
	 * stored value is the decimal text written by writeSurvivalPoints.
	 */
	private static int readSurvivalPoints()
	{
		int points = 0;
        try
        {

                BufferedReader fin = new BufferedReader(
                                new InputStreamReader(ActivityMain.ms_vMain.openFileInput("survival.txt")));
                String _allPoints = fin.readLine();
                fin.close();
                // An empty first line keeps the default of 0.
                if (!_allPoints.equals(""))
                {
                        points = Integer.parseInt((_allPoints));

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
	 * Zeroes every stage score and then writes the zeros to disk, so the saved file matches
	 * memory.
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
	try
	{
	         //Escribimos el fichero
	         OutputStreamWriter fout=new OutputStreamWriter(ActivityMain.ms_vMain.openFileOutput("scores.txt", Context.MODE_PRIVATE));
	         //Como separador utilizaremos el caracter @
	         
	         for (int i = 0; i < iLevelPoints.length; i++)
	         {
	                 // Every value, the last included, is followed by '@'. Sixteen zeros give
	                 // "0@0@...0@" on one line, which readPoints reads back with a single
	                 // readLine.
	                 fout.write(iLevelPoints[i] + "@");
	         }
	         fout.close();
	 }
	 catch (Exception ex)
	 {
	         Log.e("Ficheros", "Error al escribir fichero a memoria interna");
	 }

	}
	
	private static void readPoints()
	{
	        // Any failure, including a missing file or a malformed line, leaves iLevelPoints as it
	        // was apart from entries mountPoints had already set.
	        try
	        {
	
	                BufferedReader fin = new BufferedReader(
	                                new InputStreamReader(ActivityMain.ms_vMain.openFileInput("scores.txt")));
	                // mountPoints parses the static allPoints, so the line must be stored here
	                // before that call.
	                allPoints = fin.readLine();
	                fin.close();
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
	 * Expects the '@'-separated line written by writePoints. Since split drops the trailing empty
	 * token, "0@0@...@0@" with 16 values gives exactly 16 tokens. Fewer tokens or a non-number
	 * throws, and readPoints catches that. Entries parsed before the bad token keep their new
	 * values, and the rest keep their old ones.
	 */
	private static void mountPoints(){
	         String[] p = allPoints.split("@");
	         
	         for (int i = 0; i < iLevelPoints.length; i++)
				iLevelPoints[i] = Integer.parseInt(p[i]);
	}
	
	@Override
	public void loadMenuGFX(int _iState){ }


	/**
	 * Drops the references so the images can be reclaimed. Most of them are static and shared by
	 * every instance, so this clears them for all menus.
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
	 * Returns the stage cursor to the first cell and clears per-map bomb progress and the boss
	 * list. The cursor's pixel position and its indices are reset together so they point at the
	 * same cell.
	 */
	private void resetData() {
		iSelectPosX = (int)fStagePositionsX[0][0];
		iSelectPosY = (int)fStagePositionsY[0][0];
		iSelectIndexX  = 0;
		iSelectIndexY  = 0;

		Game.character_selected = -1;
		Game.map11_bombs_deactivated = 0;
		Game.map12_bombs_deactivated = 0;
		Game.map13_bombs_deactivated = 0;
		Game.map21_bombs_deactivated = 0;
		Game.map22_bombs_deactivated = 0;
		Game.map23_bombs_deactivated = 0;
		Game.map31_bombs_deactivated = 0;
		Game.map32_bombs_deactivated = 0;
		Game.map33_bombs_deactivated = 0;
		Game.mapbonus1_bombs_deactivated = 0;
		Game.mapbonus2_bombs_deactivated = 0;
		Game.mapbonus3_bombs_deactivated = 0;

		Game.total_bombs_deactivated = 0;
		Game.boss_list = "1000";
		Game.msg_game_completed_showed = -1;
		Game.bufferBombs();
		// Runs after every Game field above is reset, so the save reflects the cleared values.
		SavedData.SaveData(2);
	}	

}
