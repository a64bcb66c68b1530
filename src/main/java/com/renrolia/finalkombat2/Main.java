/*
 * Drives the game: a Canvas whose run() loop updates and repaints each frame, sends work to the
 * menu object for states below ST_GAME and to Game from ST_GAME on, and paces frames with
 * controlFPS. A state change is requested through the public changeState, which only queues the
 * target. update3BufferRender then holds state logic for a few passes before the private
 * changeState releases and loads graphics, logs analytics events and initialises the new state.
 * Key and pointer callbacks write into shared static flags and per-pointer arrays, which menus and
 * Game poll through helpers such as GameScreenTouched and the soft-key tests. While some states
 * load, a separate thread repaints a loading clock; the remaining statics cover language
 * detection, vibration and random numbers.
 */
package com.renrolia.finalkombat2;

import WelderTools.WeeldSprite;

import com.flurry.android.FlurryAgent;
import com.renrolia.finalkombat2.resources.RscManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import javax.microedition.ActivityMain;
import javax.microedition.Settings;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

// clase principal, contiene los bucles y el control de estados
public class Main extends Canvas implements Runnable {
	// si es true se muestran trazas de depuracion
	public static boolean isDebug = false;
	
	/**
	 * Checked by the run() loop on each pass; once it is true the loop ends and the app is asked
	 * to quit.
	 */
	public static boolean ms_bFinishApp = false;//salir app
	
	public static int hackBombs = 0 ;
	
	//**************************
	//EXTRA
	//**************************
	//STAGES EXTRAS
	public static final int EXTRA_STAGE_LOCKED=0;
	public static final int EXTRA_STAGE_UNLOCKED=1;
	public static int ms_iExtraStageState=EXTRA_STAGE_LOCKED;
	
	public static byte nivelVolumen=50;
	//
	//
	// VARIABLES TOUCH
	//
	private static final int				NUM_POINTERS		= 10;
	
	// ULTIMA ACCION TOUCH DE CADA PUNTERO
	public static byte						ms_iScreenTouched_Map[]	= new byte[NUM_POINTERS];
	
	// TOUCH SCREEN PRESSING TEMP VARS
	public static boolean					ms_bScreenTouched[]		= new boolean[NUM_POINTERS];
	
	/**
	 * Pointer coordinates are -1 after a reset, so every rectangle test below fails for a cleared
	 * pointer, since each needs coordinates above 0 or above an edge.
	 */
	public static int						ms_iScreenTouched_X[]	= new int[NUM_POINTERS];	// TOUCH SCREEN PRESSING X POSITION
	
	public static int						ms_iScreenTouched_Y[]	= new int[NUM_POINTERS];	// TOUCH SCREEN PRESSING Y POSITION
	
	public static int						ms_iScreenOrigin_X[]	= new int[NUM_POINTERS];	// TOUCH SCREEN PRESSING ORIGIN X
	
	public static int						ms_iScreenOrigin_Y[]	= new int[NUM_POINTERS];	// TOUCH SCREEN PRESSING ORIGIN Y
	
	/**
	 * Counts press and drag events per pointer and is set to 0 on release; GameScreenTouched
	 * treats a drag as a fresh tap only while this is under 5, and sets it to 5 to consume a tap.
	 */
	public static int						ms_iScreenTouched_Frames[] = new int[NUM_POINTERS];	// TOUCH SCREEN PRESSING FRAMES
	
	/**
	 * Recomputed on release: it stays true while any pointer is still down or dragging.
	 */
	public static boolean					ms_isTouchingScreen;								// TELL US IF USER IS TOUCHING THE SCREEN
	
	/**
	 * Set by GameScreenTouched to the pointer that last matched.
	 */
	public static int						ms_iScreenTouched_Index;							// TELL US CURRENT POINTER
	
	/**
	 * Restores pointer 0 to the position that resetTouch() saved before it cleared the slot.
	 */
	public static void loadTouchPoints()
	{
		ms_iScreenTouched_X[0]=iSaveTouchX;
		ms_iScreenTouched_Y[0]=iSaveTouchY;
		
	}
	
	static int pointX_new;
	static int widthPad;
	public static   int iLastTouchX;
	public static   int iLastTouchY;
	public static   int iDistanceX;
	public static   int iDistanceY;
	public static   int iSaveTouchX;
	public static   int iSaveTouchY;
	public static boolean isFingerInTouch= false;
	/**
	 * Release timer in milliseconds: pointerReleased sets it to 1 to start it, and
	 * initCounterTouch adds deltaTime until it passes timePressRelease.
	 */
	private static int	  timePressing=0;
	public static int iTouchFrames=0;
	
	// TIME SHOW PAD WHEN PLAYING THE GAME
	public static int						ms_iShowPadTime;
	/**
	 * Milliseconds without an active pointer before timePad hides the in-game pad.
	 */
	public static final int					SHOW_PAD_TIME		= 3500;
	public static final int					SHOW_PAD_FADE_TIME	= 2000;
	public static boolean					ms_bShowPad;			// TRUE: PAD NEEDS TO BE DRAWN
	
	// PRIVATE TOUCH SCREEN BOOLEANS
	public static final byte				NO_ACTION			= 0;
	/**
	 * Order matters: tests of the form value > ACTION_UP count only ACTION_DOWN and ACTION_DRAG as
	 * a finger still on the screen, never NO_ACTION (0) or ACTION_UP (1).
	 */
	public static final byte				ACTION_UP			= 1;
	public static final byte				ACTION_DOWN			= 2;
	public static final byte				ACTION_DRAG			= 3;
	
	//VIBRATION*********************************************************
	static boolean 					ms_bVibration 				= true;		// VIBRATION ON/OFF
	
	/**
	 * Set by vibrationCheck; VibrationStart does nothing while it is false.
	 */
	static boolean 					VIBRATION_SUPPORTED 			= false;
	
	public static int iStateLaunch;
	public static int iStateConnect;
	
	private static boolean	isDeleteMenuGFX;
	private static boolean	isDeleteGameGFX;
	private static boolean	isPausedLogic;
	/**
	 * Starts equal to NUMBER_BUFFERS, which update3BufferRender reads as no pending state change;
	 * changeState sets it to 0 to queue one.
	 */
	private static int		i3Bufferwait = 3;
	private static final int				NUMBER_BUFFERS		= 3;
	public static boolean pause=false;
	
	public static String debug;
	public static int debugkeycode;
	public static boolean isFastDevice = true;
	
	// PUBLIC VARS
	public static Main						vSP;
	public static Menu vMenu;
	
	public static boolean isDataStarted;
	public static boolean isDataRunning;
	
    private static final int FRAMES = 4; // frames de la animacion del reloj de carga
    
    /**
     * Recomputed from Define.FPS on every controlFPS call.
     */
    private static long MINIM_DURATION_FRAME;
    public static int FRAMES_X_SECOND;
    
    public static long lInitTime;
    /**
     * Frame time and frame count gathered toward the next one-second sample stored in
     * iFramesXSecond.
     */
    private static long lAcumulativeTime;
    private static int iAcumulativeTicks;
    public static int iFramesXSecond;

	
	public static boolean isNoLanguage;
	public static long	lCounter;

	/**
	 * Counts passes through controlFPS; isIntervalTwo derives its blink pattern from it.
	 */
	public static int		iFrame;
	public static int		iPaintFrame;

	public static boolean	isButtonBack;
	
	// CONSTANTES LENGUAJE
	public static String	languageArray[];
	public static int		iLanguageIndex;
	
	// CONSTANTES COLORES
	public static final int	COLOR_WRHITE		= 0xFFFFFFFF;
	public static final int	COLOR_BLACK			= 0x00000000;
	public static final int	COLOR_BLUE			= 0xff202080;
	public static final int	COLOR_RED			= 0x00FF0000;
	public static final int	COLOR_PURPLE		= 0xffcc00ff;
	public static final int	COLOR_GREEN			= 0xff0ee50e;
	public static final int	COLOR_YELLOW		= 0xfffcff00;
	public static final int	COLOR_ORANGE		= 0xffff7800;
	public static final int COLOR_WHITE         = 0xffffffff;
	
	public static long oldDT;
	/**
	 * Milliseconds since the previous loop pass, capped in run(); the touch timers add it up.
	 */
	public static long deltaTime;
	// VARIABLES ESTADO
	public static int		ms_iState			= 0;
	/**
	 * Holds -1 until the first state change; after that it is the state just left, which the
	 * analytics code reads.
	 */
	public static int		ms_iLastState		= -1;
	
	public static final int	STATE_NONE			= 0;
	public static final int	STATE_ASKED			= 1;
	public static final int	STATE_RESOLVED		= 2;
	public static final int	STATE_FAILED		= 3;

	public static final int	ST_SELECT_LANGUAGE	= 1;
	public static final int	ST_INTRO			= 3;
	public static final int	ST_MAIN_MENU		= 4;
	public static final int	ST_CHARACTER_SELECTION				= 17;
	public static final int	ST_SURVIVAL_DESCRIPTION	= 12;
	public static final int	ST_SURVIVAL_END	= 14;
	public static final int	ST_MAP_SELECTION	= 13;
	public static final int	ST_ABOUT			= 8;
	public static final int	ST_HOWTOPLAY		= 9;
	public static final int	ST_OPTIONS			= 5;
	public static final int	ST_CONFIG_CONTROLS	= 16;
	public static final int	ST_CONFIG_VOLUME	= 19;
	public static final int	ST_ASKSOUND			= 7;
	public static final int	ST_ACHIEVEMENT		= 15;
	public static final int	ST_GAME_SCORES		= 22;
	public static final int	ST_LOGO				= 0;
	public static final int	ST_GAME_COMPLETED 	= 21;
	public static final int	ST_EXIT_GAME		= 6;
	public static final int	ST_CONTINUE			= 10;
	public static final int	ST_CONFIRM_DELETE	= 11;
	public static final int	ST_CONFIRM_EXIT		= 20;
	/**
	 * Every state value below ST_GAME is handled by the menu object, while ST_GAME and
	 * ST_GAME_OVER go to Game, so menu states have to stay below 50.
	 */
	public static final int	ST_GAME				= 50;
	public static final int	ST_GAME_OVER		= 51;
	public static final int	ST_PAUSE			= 18;
	
	public static boolean canControl=true;
	public static boolean pauseSet=true;
	public static boolean vibrateActive=true;
	
	public static boolean modoTouch=false;
	
	public static int iFrameOrder=0;
	
	public static int ms_iWorld;
	public static final int	WORLD1				= 0;
	public static final int	WORLD2				= 1;
	public static final int	WORLD3				= 2;
	public static final int	WORLD4BONUS			= 3;
	
	/**
	 * Four level ids per world, numbered world * 4 + position: LEVEL23 is 1 * 4 + 2 = 6, and the
	 * fourth level of each world is the boss.
	 */
	public static final int	LEVEL11				= 0;
	public static final int	LEVEL12				= 1;
	public static final int	LEVEL13				= 2;		
	public static final int	LEVEL14BOSS			= 3;
	
	public static final int	LEVEL21				= 4;
	public static final int	LEVEL22				= 5;
	public static final int	LEVEL23				= 6;
	public static final int	LEVEL24BOSS			= 7;
	
	public static final int	LEVEL31				= 8;
	public static final int	LEVEL32				= 9;
	public static final int	LEVEL33				= 10;
	public static final int	LEVEL34BOSS			= 11;
	
	public static final int	LEVEL41				= 12;
	public static final int	LEVEL42				= 13;
	public static final int	LEVEL43				= 14;
	public static final int	LEVEL44BOSS			= 15;
	
	/**
	 * Zero based; analytics report it plus one, so LEVEL11 is sent as level 1.
	 */
	public static int ms_iLevel = LEVEL11; // Nivel activado
	public static boolean JAX_HAL=true;
	
	// VARIABLES CONTROL BUCLE PRINCIPAL
	private static int	ms_iFrame;

	public static long	ms_lDeltaTime;
	public static long	ms_lCurrentTime;
	private static long	ms_lChronoPauseInit;

	// PRIVATE CONSTANTES
	private static final int	SPEED_ANIMATION		= 10/Define.FRAME_SPEED_DEC;

	// PUBLIC VARIABLES
	public static boolean	ms_isClock			= false;
	public static Image		ms_Clock;

	// PRIVATE VARIABLES
	private static int		iClockFrame;
	/**
	 * Repaint thread for the loading clock; it loops while ms_isClock is true, so stopClock ends
	 * it by clearing the flag.
	 */
	private static Thread	ms_tClockThre;
	//
	//
	//
	public static boolean	TouchDevice;
	
	private static Random	vRandom;

	public static Font		vDefaultFont;

	static final int	FONT_SMALL			= 0;
	static final int	FONT_BIG			= 1;
	static final int	FONT_BIG2			= 2;

	private String			sTextTrace1			= "";
	private String			sTextTrace2			= "";

	MIDlet					vMidlet;

	public static boolean num1;
	public static boolean num3;
	public static boolean num7;
	public static boolean num9;
	public static boolean num0;
	public static boolean num5;
	
	public static boolean pressFire;
	public static boolean pressUp;
	public static boolean pressDown;
	public static boolean pressLeft;
	public static boolean pressRight;
	public static boolean pressJump;
	public static boolean pressMagic;
	
	public static boolean sk_right;
	public static boolean sk_left;
	public static boolean isLoading;
	public static boolean gameStarted=false;
	/**
	 * On each state change this clears fire, the four directions, both soft keys and num1/num3;
	 * jump, magic and the other number flags keep their values.
	 */
	public static void resetControls()
	{
		pressFire=false;
		pressUp=false;
		pressDown=false;
		pressLeft=false;
		pressRight=false;
		sk_left=false;
		sk_right=false;
		num1=false;
		num3=false;
	}
	
	public static int time;
	public static byte optionSelect;
	
	/**
	 * Keeps this canvas in vSP for static code, prepares fonts, sound and touch detection, creates
	 * the menu and queues ST_LOGO. The logo state is not loaded here; update3BufferRender loads it
	 * a few passes into run().
	 */
	public Main(final MIDlet vMid) {
		vSP = this;
		vMidlet = vMid;
		vDefaultFont = Font.getFont( Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL );
		
		// Sets the fullscreen mode on
		setFullScreenMode( true );
		
		FntManager.InitFontManager();
		SndManager.InitSndManager(MIDlet.ms_Activity);
		
		// Runs before anything reads TouchDevice, since update and changeState branch on it.
		checkTouch();
		// start ACTIVITY instance creation
		vMenu = new AndroidMenu(MIDlet.ms_Activity);	// ANDROID
		// end ACTIVITY instance creation
		changeState(ST_LOGO, true, false);
		
		System.out.println("SIZE_DIV:"+Define.SIZE_DIV+ " para "+ Define.SCR_MIDLE);
		System.out.println("SIZE_MULT:"+Define.SIZE_MULT+ " para "+ Define.SCR_MIDLE);
		
		if (isDebug){
			vSP.putText("scrX:"+Settings.ms_iScreenWidth+ " SIZEX:"+Define.SIZEX ,"scrY:"+Settings.ms_iScreenHeight+" SIZEY:"+Define.SIZEY);
		}
	}

	//CAMBIOS PARA ANDROID
	public void putText(final String _sText1, final String _sText2) {
		// Stores two debug lines, which paint shows only when isDebug is set, then forces an
		// immediate repaint.
		sTextTrace1 = _sText1;
		sTextTrace2 = _sText2;
		// ANDROID
		repaint();
		serviceRepaints();
	}

	@Override
	public final void run() {
		
		// Main Loop
		ms_lCurrentTime = System.currentTimeMillis();
		// One pass per frame: measure time, update, repaint, then wait in controlFPS so that each
		// frame lasts at least 1000 / Define.FPS ms.
		while (!ms_bFinishApp) {
			// Exceptions from a frame are caught below, so one failing frame does not end the
			// loop.
			try {
				// ms_lDeltaTime is the raw gap between passes; showNotify moves ms_lCurrentTime
				// forward by the hidden time, so the gap after a pause leaves that time out.
				ms_lDeltaTime = System.currentTimeMillis() - ms_lCurrentTime;
				ms_lCurrentTime = System.currentTimeMillis();
				
				WeeldSprite.setCurrentTime(ms_lCurrentTime);//actualizamos tiempo actual
				// Update
				
				update();
				
				// Repaint
				repaint();

				// deltaTime is measured separately from oldDT. Any gap above 100 ms becomes 30: a
				// 250 ms stall counts as 30, and so does the first pass, where oldDT is still 0.
				deltaTime = System.currentTimeMillis() - oldDT;
				
				// limita los saltos grandes de tiempo
				if (deltaTime>100)
					{deltaTime=30;}
				oldDT=System.currentTimeMillis();
				
				// Pause tast elapsed for keeping consistent FPS
				 controlFPS();
					
			} catch (final Exception vException) {
				// ANDROID
				if (isDebug) vException.printStackTrace();
			}

		}

		// Reached only after ms_bFinishApp is set.
		MidletPBSP.ms_vInstance.quitApp();
	}
		
	
	/**
	 * Skips all state logic while a queued state change is pending, but update3BufferRender runs
	 * on every pass so the change can complete.
	 */
	public static void update() {
	if (!isPausedLogic) {		
			// Menu states run through the menu object; ST_CONFIG_CONTROLS also gets
			// ConfigControl.update().
			if (ms_iState < ST_GAME) {
				vMenu.update(ms_iState);
				if (ms_iState == ST_CONFIG_CONTROLS) {
					ConfigControl.update();
				}
			} else  {
				Game.update(ms_iState);
			}
			
			// Outside the game the release timer runs; in the game the pad hide timer runs
			// instead.
			if (TouchDevice){if (ms_iState != Main.ST_GAME)
				{Main.initCounterTouch();
				}else
				{timePad();
					}
			}//control touch fingers
			
		}
		update3BufferRender();
	}

	@Override
	public final void paint(Graphics _g) {
		final Graphics g = _g;
		
		// Counts paints separately from iFrame, which counts loop passes.
		iPaintFrame++;
				
		// Menus and game are not drawn while a state loads or while the clock shows. Game is also
		// skipped until isInited is set again, because changeState clears it before Game.init.
		if (!Main.ms_isClock && !isLoading )
		{
			if (ms_iState < ST_GAME)// DRAW MENUS, PANELS
				{
				
				vMenu.draw(g, ms_iState);
				}else {if (Game.isInited) {
					Game.draw(g, ms_iState);
				}
			}
			}
				// Cheat banner: a translucent green bar at the bottom, one and a half font heights
				// tall, with centred text.
				if (AndroidMenu.IS_GOD)
		{
			g.setClip(0,0, Define.SIZEX, Define.SIZEY);
			
			g.setColor(0xaa027c11);
			g.fillRect(Define.SIZEX2-Define.SIZEX12, Define.SIZEY-FntManager.GetHeight(0) -(FntManager.GetHeight(0)>>1), Define.SIZEX/6, FntManager.GetHeight(0)+(FntManager.GetHeight(0)>>1));
			
				g.setAlpha(255);
				FntManager.DrawFont(g, 0, "CHEAT ON", Define.SIZEX2,Define.SIZEY-(FntManager.GetHeight(0)), Graphics.TOP | Graphics.HCENTER, COLOR_WHITE);
		}
		
		// Draws a black strip two font lines high at the top, holding the two putText strings.
		if (isDebug) {
			g.setFont(vDefaultFont);
			g.setClip( 0, 0, Define.SIZEX, Define.SIZEY );
			g.setColor( 0, 0, 0 );
			g.fillRect( 0, 0, Define.SIZEX, vDefaultFont.getHeight() * 2 );
			g.setColor( COLOR_WRHITE );
			g.drawString( sTextTrace1 != null ? sTextTrace1 : "", 0, 0, 0 );
			g.drawString( sTextTrace2 != null ? sTextTrace2 : "", 0, vDefaultFont.getHeight(), 0 );
		}
		
		// DRAW CLOCK WHILE ASYNCHRONOUS GFX LOAD
		drawClock(g);	
		
	}

	private static void update3BufferRender() {
		// Each pass raises the counter, so from 0 it takes three passes to reach NUMBER_BUFFERS,
		// and state logic is paused meanwhile. On the third pass the queued change runs and logic
		// resumes, while repaint keeps drawing the old state until then.
		if (i3Bufferwait < NUMBER_BUFFERS) {
			i3Bufferwait++;
			isPausedLogic = true;
			if (i3Bufferwait >= NUMBER_BUFFERS) {
				changeState(iNewState,isDeleteMenuGFX,isDeleteGameGFX,false);
				isPausedLogic = false;
			}
		}
	}
	
	/**
	 * Target state queued by the public changeState until update3BufferRender applies it.
	 */
	private static int iNewState;	
	
	/**
	 * Only queues the change and its unload flags; nothing loads until update3BufferRender has
	 * waited NUMBER_BUFFERS passes. A second call before then replaces the queued target and
	 * flags.
	 */
	public static void	changeState(final int _iNewState, final boolean _isDeleteMenuGFX, final boolean _isDeleteGameGFX) {
		i3Bufferwait = 0;
		iNewState = _iNewState;
		isDeleteMenuGFX =_isDeleteMenuGFX;
		isDeleteGameGFX = _isDeleteGameGFX;
	}

	/**
	 * Performs the actual switch; _isWait true returns at once, and the one call shown passes
	 * false.
	 */
	private static void	changeState(final int _iNewState, final boolean _isDeleteMenuGFX, final boolean _isDeleteGameGFX, boolean _isWait) {
		if (_isWait) return;
		// isLoading blocks pointer callbacks and menu or game drawing until the new state is
		// initialised; input is cleared so presses from the old state do not carry into the new
		// one.
		isLoading=true;
		resetControls();
		resetTouch();
		// The clock thread starts only for map selection to game and for exit confirmation back to
		// map selection; stopClock below ends it.
		if ((_iNewState==ST_GAME && ms_iState==ST_MAP_SELECTION)  || (_iNewState==ST_MAP_SELECTION && ms_iState==ST_CONFIRM_EXIT)) {runClock();}
		ms_iLastState = ms_iState;
		ms_iState = _iNewState;
		
	// Analytics events are sent only while online; at this point ms_iState already holds the new
	// state and ms_iLastState the old one.
	if (ActivityMain.ms_vMain.isOnline()) 
		{

			Map<String, String> params;
			params = new HashMap<String, String>();
			
			switch(ms_iState) {
			case ST_MAIN_MENU:
				FlurryAgent.logEvent("Main Menu", null);
				break;
			case ST_GAME_COMPLETED:
				FlurryAgent.logEvent("Game Completed", null);
				break;
				case ST_HOWTOPLAY:
					FlurryAgent.logEvent("How to play", null);
					break;
					case ST_CHARACTER_SELECTION:
						FlurryAgent.logEvent("Character selection", null);
						break;
						case ST_GAME_SCORES:
							// Entering scores from character selection logs nothing. Otherwise the
							// level, counted from 1, is logged as completed when
							// Game.isInTheGetho() is true, else as failed, and a failure also ends
							// the timed gameplay event.
							if (ms_iLastState!=ST_CHARACTER_SELECTION) {
								params.put("level",""+(ms_iLevel+1));
								if (Game.isInTheGetho()){
									FlurryAgent.logEvent("Level completed.", params);
								}
								else {FlurryAgent.logEvent("Level failed.", params);
								params.put("level",""+(ms_iLevel+1));
								params.put("Hero",(Game.character_selected==0)? "Jax" : "Hal");
								FlurryAgent.endTimedEvent(Game.isModeSurvival ? "Gameplay Level-Survival" : "Gameplay Level-Arcade", params);}
								
							}
							break;
							// Starts a timed gameplay event, survival or arcade, carrying the hero
							// and the level counted from 1; the third argument true makes it
							// timed, and endTimedEvent on failure closes it.
							case ST_GAME:
							
								if (ActivityMain.ms_vMain.isOnline()) {
									params.put("Hero",(Game.character_selected==0)? "Jax" : "Hal");
								}
								if (Game.isModeSurvival) {params.put("level",""+(ms_iLevel+1));
								FlurryAgent.logEvent("Gameplay Level-Survival", params,true);}
								else {params.put("level",""+(ms_iLevel+1));
								FlurryAgent.logEvent("Gameplay Level-Arcade", params,true);}
							
							break;
						 default:
						 break;
			
		}
		}
	
		
		// Old graphics are released as requested before Gfx.loadGFX loads for the new state.
		if (_isDeleteMenuGFX) {
			vMenu.deleteMenuGFX();
		}
		
		if (_isDeleteGameGFX) {
			Gfx.deleteGameData();
		}
		
		Gfx.loadGFX();
		
		if (ms_iState < ST_GAME) {
			vMenu.init(ms_iState);
		} else   {
			// Cleared first so paint skips Game.draw until isInited is set again.
			Game.isInited = false;
			Game.init(ms_iState);
		}

		// Stops the clock thread, if it is running, before drawing resumes.
		stopClock();
		isLoading=false;
		
		// Touch devices enter the new state with no finger recorded, and ms_iShowPadTime restarts
		// the in-game pad hide count.
		if(TouchDevice){isFingerInTouch=false;ms_iShowPadTime=1;	//use for pressReleased time start
		}
		
	}

	// codigos de tecla Android
	@Override
	protected void keyPressed(final int keyCode) {
		// Any key press turns off touch mode and the on-screen pad, and on touch devices it clears
		// all pointer state.
		debugkeycode=keyCode;
		ms_bShowPad=false;
		if (TouchDevice)
			{resetTouch();
			modoTouch=false;		 
			}
		// The diagonals on 1, 3, 7 and 9 are exclusive: pressing one clears the other three. Soft
		// keys are ignored while the loading clock shows.
		switch (keyCode) {
		case Define.KEYCODE_NUM1:			num1=true;num3=false;num7=false;num9=false;break;
		case Define.KEYCODE_NUM2:		case Define.KEYCODE_UP:			pressUp = true;break;
		case Define.KEYCODE_NUM3:			num3=true;num1=false;num7=false;num9=false;break;
		case Define.KEYCODE_NUM4:	case Define.KEYCODE_LEFT:		pressLeft = true;break;
		case Define.KEYCODE_NUM5:	case Define.KEYCODE_FIRE:	case Define.KEY_BUTTON_A:	case Define.KEY_BUTTON_D:		pressFire = true;break;
		case Define.KEYCODE_NUM6:	case Define.KEYCODE_RIGHT:		pressRight = true;break;
		case Define.KEYCODE_NUM7:			num7=true;num1=false;num3=false;num9=false;break;
		case Define.KEYCODE_NUM8:	case Define.KEYCODE_DOWN:		pressDown = true;break;
		case Define.KEYCODE_NUM9:			num9=true;num1=false;num3=false;num7=false;break;
		case Define.KEY_BUTTON_B:			pressJump = true;break;
		case Define.KEY_BUTTON_C:			pressMagic = true;break;
		case Define.KEYCODE_SK_RIGHT:if (!ms_isClock)sk_right=true;break;
		case Define.KEYCODE_SK_LEFT: case Define.KEY_BUTTON_L1:case Define.KEY_BUTTON_R1:case Define.KEY_BUTTON_L2:case Define.KEY_BUTTON_R2:if (!ms_isClock)sk_left=true;break;
		case Define.BUTTON_ANDROID_SK_LEFT: case Define.BUTTON_BACK: isButtonBack=true ;break;
		default: break;
	}
	}

	@Override
	protected void keyReleased(final int keyCode) {
		
		// Mirrors keyPressed but clears only the released key's flag; the soft keys clear whether
		// or not the clock shows.
		switch (keyCode) {
		case Define.KEYCODE_NUM1:			num1=false;break;
		case Define.KEYCODE_NUM2:		case Define.KEYCODE_UP:			pressUp = false;break;
		case Define.KEYCODE_NUM3:			num3=false;break;
		case Define.KEYCODE_NUM4:	case Define.KEYCODE_LEFT:		pressLeft = false;break;
		case Define.KEYCODE_NUM5:	case Define.KEYCODE_FIRE:	case Define.KEY_BUTTON_A:	case Define.KEY_BUTTON_D:		pressFire = false;break;
		case Define.KEYCODE_NUM6:	case Define.KEYCODE_RIGHT:		pressRight = false;break;
		case Define.KEYCODE_NUM7:			num7=false;break;
		case Define.KEYCODE_NUM8:	case Define.KEYCODE_DOWN:		pressDown = false;break;
		case Define.KEYCODE_NUM9:			num9=false;break;
		case Define.KEY_BUTTON_B:			pressJump = false;break;
		case Define.KEY_BUTTON_C:			pressMagic = false;break;
		case Define.KEYCODE_SK_RIGHT:sk_right=false;break;
		case Define.KEYCODE_SK_LEFT: case Define.KEY_BUTTON_L1:case Define.KEY_BUTTON_R1:case Define.KEY_BUTTON_L2:case Define.KEY_BUTTON_R2:sk_left=false;break;
		case Define.BUTTON_ANDROID_SK_LEFT: case Define.BUTTON_BACK: isButtonBack=false ;break;
		default: break;
	}
	}

	@Override
	protected void keyRepeated(final int keyCode) {

	}

	public final void checkTouch() {
    	// Touch needs both pointer press and pointer motion events. Non-touch devices get
    	// isFingerInTouch true, and the code that clears it runs only on touch devices or in
    	// pointer callbacks.
    	TouchDevice = hasPointerEvents() && hasPointerMotionEvents();
		if (TouchDevice)
		{isFingerInTouch=false;
		}else
		{isFingerInTouch=true;
		}
	}

	/**
	 * Clears one pointer to -1 coordinates and NO_ACTION; its frame counter keeps its value.
	 */
	public static void resetTouch(final int _ID) {
		ms_bScreenTouched[_ID] = false;
		ms_iScreenOrigin_X[_ID] = -1;
		ms_iScreenOrigin_Y[_ID] = -1;
		ms_iScreenTouched_X[_ID] = -1;
		ms_iScreenTouched_Y[_ID] = -1;
		ms_iScreenTouched_Map[_ID] = NO_ACTION;
		}

	/**
	 * Saves pointer 0's position for loadTouchPoints before clearing, then resets the drag
	 * distances, every pointer slot and the touch frame count.
	 */
	public static void resetTouch() {
		ms_isTouchingScreen = false;
		iSaveTouchX=ms_iScreenTouched_X[0];
    	iSaveTouchY=ms_iScreenTouched_Y[0];
		iLastTouchX=0;
    	iLastTouchY=0;
    	iDistanceX=0;
    	iDistanceY=0;
		ms_iScreenTouched_X[0] = -1;
    	ms_iScreenTouched_Y[0] = -1;
		for (int i = 0; i < ms_iScreenTouched_Map.length; i++) {
			resetTouch(i);
		}
		iTouchFrames=0;
	}

	@Override
	protected void pointerPressed(final int pointer, final int x, final int y) {
		// All pointer input is dropped while a state is loading.
		if (!isLoading)
		{
		// Only pointer 0 drives ConfigControl and the touching flag; other pointers just fill
		// their own slots.
		if (pointer == 0) {
			if (ms_iState == ST_CONFIG_CONTROLS) {
				ConfigControl.update();
			}
			ms_isTouchingScreen = true;
		}
		modoTouch=true;
		ms_bShowPad = true;
		ms_bScreenTouched[pointer] = true;
		ms_iScreenOrigin_X[pointer] = x;
		ms_iScreenOrigin_Y[pointer] = y;
		ms_iScreenTouched_X[pointer] = ms_iScreenOrigin_X[pointer];
		ms_iScreenTouched_Y[pointer] = ms_iScreenOrigin_Y[pointer];
		ms_iScreenTouched_Frames[pointer]++;
		
			ms_iScreenTouched_Map[pointer] = ACTION_DOWN;
		// In game the touch also goes straight to Game.touchControlLogic.
		if (ms_iState == ST_GAME){
			Game.touchControlLogic(pointer, x, y, ACTION_DOWN);
			ms_iScreenTouched_X[pointer] = x;
		}
		
		
		isFingerInTouch=true;
		ms_iShowPadTime=0;
		iTouchFrames++;
		}
	}

	
	@Override
	protected void pointerDragged(final int pointer, final int x, final int y) {
		if (!isLoading)
		{
		// For pointer 0 the drag distance builds up from the previous position before that
		// position is overwritten: moving from x 100 to 130 adds 30 to iDistanceX and leaves
		// iLastTouchX at 100.
		if (pointer == 0) {
			if (ms_iState == ST_CONFIG_CONTROLS) {
				ConfigControl.update();
			}
			ms_isTouchingScreen = true;
			
				iLastTouchX=ms_iScreenTouched_X[0];
		    	iLastTouchY=ms_iScreenTouched_Y[0];
		    	iDistanceX+=x-ms_iScreenTouched_X[0];
		    	iDistanceY+=y-ms_iScreenTouched_Y[0];
		    }
			
		
		ms_bShowPad = true;
		ms_bScreenTouched[pointer] = true;
		pointX_new=x;
		ms_iScreenTouched_X[pointer] = x;
		ms_iScreenTouched_Y[pointer] = y;
		ms_iScreenTouched_Frames[pointer]++;
		
			ms_iScreenTouched_Map[pointer] = ACTION_DRAG;
		
		if (ms_iState == ST_GAME) {
			Game.touchControlLogic(pointer, x, y, ACTION_DRAG);
		}
		isFingerInTouch=true;
		iTouchFrames++;
		
		}
	}

	
	@Override
	protected void pointerReleased(final int pointer, final int x, final int y) {
		if (!isLoading)
		{
		// ConfigControl sees the release only if pointer 0 had an action recorded.
		if (pointer == 0 && ms_iScreenTouched_Map[pointer] != NO_ACTION) {
			if (ms_iState == ST_CONFIG_CONTROLS) {
				ConfigControl.update();
			}
		}
				modoTouch=true;
		
		ms_bScreenTouched[pointer] = false;
		ms_iScreenTouched_Frames[pointer] = 0;
		
			// ACTION_UP stays in the map, so the isPress and isTouchScreenUP tests can read it as
			// a finished tap until the next reset.
			ms_iScreenTouched_Map[pointer] = ACTION_UP;
		
		
		// Another pointer still down or dragging keeps ms_isTouchingScreen true.
		ms_isTouchingScreen = false;
		for (int i = 0; i < ms_iScreenTouched_Map.length; i++) {
			if (ms_iScreenTouched_Map[i] > ACTION_UP) {
				ms_isTouchingScreen = true;
				break;
			}
		}
		if (ms_iState == ST_GAME) {
			Game.touchControlLogic(pointer, x, y, ACTION_UP);
		}
		
		// Starts the release timer that initCounterTouch advances.
		timePressing=1;//use for pressReleased time start
		isFingerInTouch=false;
		iTouchFrames=0;
		}
	}
	
	/**
	 * Returns the fire state; with _bLock it also consumes the press, so later calls return false
	 * until the key is pressed again.
	 */
	public static boolean GameFireKeyPressed( boolean _bLock)
	{
		boolean _bFire = pressFire;
		if(_bLock)pressFire = false;
		return _bFire;
	}	
	
	/**
	 * True when the pointer just went down, has dragged for fewer than 5 events, or is dragging
	 * while _bGetMove asks for movement, and also lies strictly inside the box: a touch at x 100
	 * fails a box ending at 100. With reset and no _bGetMove, the tap becomes ACTION_UP with 5
	 * frames, so it matches only once.
	 */
	public static boolean GameScreenTouched( final int _iPointerID,  final int _iX0, final int _iY0, final int _iX1, final int _iY1
			,final boolean _bResetTouch, final boolean _bGetMove)
	{
		boolean bPressed = (Main.ms_iScreenTouched_Map[_iPointerID]==Main.ACTION_DOWN || (Main.ms_iScreenTouched_Map[_iPointerID]==Main.ACTION_DRAG && Main.ms_iScreenTouched_Frames[_iPointerID] < 5))
			|| (Main.ms_iScreenTouched_Map[_iPointerID]==Main.ACTION_DRAG && _bGetMove);
		bPressed &= Main.ms_iScreenTouched_X[_iPointerID] > _iX0 && Main.ms_iScreenTouched_X[_iPointerID] < _iX1
		&& Main.ms_iScreenTouched_Y[_iPointerID] > _iY0 && Main.ms_iScreenTouched_Y[_iPointerID] < _iY1;
		
		if(bPressed && _bResetTouch && !_bGetMove)
		{
			Main.ms_iScreenTouched_Map[_iPointerID] = Main.ACTION_UP;
			Main.ms_iScreenTouched_Frames[_iPointerID] = 5;
		}
		if(bPressed)
			Main.ms_iScreenTouched_Index = _iPointerID;
		return(bPressed);		
	}	
	
	
	/**
	 * Same test over pointers 0 and 1 only; it returns at the first match and records its index,
	 * leaving the later pointer unchecked and unreset.
	 */
	public static boolean GameScreenTouched( final int _iX0, final int _iY0, final int _iX1, final int _iY1
			,final boolean _bResetTouch, final boolean _bGetMove)
	{
		
		for(int i = 0 ; i < 2 ; i++)
		{

			boolean bPressed = (Main.ms_iScreenTouched_Map[i]==Main.ACTION_DOWN || (Main.ms_iScreenTouched_Map[i]==Main.ACTION_DRAG && Main.ms_iScreenTouched_Frames[i] < 5))
				|| (Main.ms_iScreenTouched_Map[i]==Main.ACTION_DRAG && _bGetMove);
			bPressed &= Main.ms_iScreenTouched_X[i] > _iX0 && Main.ms_iScreenTouched_X[i] < _iX1
			&& Main.ms_iScreenTouched_Y[i] > _iY0 && Main.ms_iScreenTouched_Y[i] < _iY1;
			
			if(bPressed && _bResetTouch && !_bGetMove)
			{
				Main.ms_iScreenTouched_Map[i] = Main.ACTION_UP;
				Main.ms_iScreenTouched_Frames[i] = 5;
			}
			if(bPressed)
			{
				Main.ms_iScreenTouched_Index = i;
				return(true);
			}
		}
		return(false);
	}
	
	/**
	 * Adds deltaTime to timePressing on each non-game pass. With 30 ms passes it goes 1, 31, 61 …
	 * 211, and on the pass that crosses 200 it clears isFingerInTouch and stops; nothing happens
	 * while loading or while the timer is 0.
	 */
	private static void initCounterTouch(){
		if (!isLoading){
		if(timePressing>0){timePressing+=deltaTime;
		if (timePressing>timePressRelease){isFingerInTouch=false;timePressing=0;}}}
	}
	
	/**
	 * In game, time is counted only while no pointer is down or dragging. After more than
	 * SHOW_PAD_TIME (3500 ms) the pad is hidden and the count restarts; a new touch sets it back
	 * to 0 in pointerPressed.
	 */
	private static void timePad(){
		boolean bTouchPressed = false;
		
		for (int i = 0; i < Main.ms_iScreenTouched_Map.length; i++) {
			if (Main.ms_iScreenTouched_Map[i] > Main.ACTION_UP) {
				bTouchPressed=true;
				break;
			}
			
		}
		if(!bTouchPressed)
		{
		ms_iShowPadTime+=deltaTime;
		if (ms_iShowPadTime > Main.SHOW_PAD_TIME)
		{ ms_iShowPadTime=0;ms_bShowPad=false;}
		}
	}

	// ------------------------------------------------
	//
	// EVENTOS NOKIA
	//
	// ------------------------------------------------

	@Override
	public void hideNotify() {
		// Records when the canvas was hidden, so showNotify can shift the clock by the hidden
		// time.
		ms_lChronoPauseInit = System.currentTimeMillis();
		ms_lDeltaTime = 0;

		vMenu.isPaused = true;

		// Sound
		SndManager.enginePaused=false;
		// Music pauses in every state past the logo, and a running game is paused unless the
		// player is dead or Game.isInTheGetho() holds.
		if (ms_iState > ST_LOGO) {
			SndManager.PauseMusic();
		}

		if (ms_iState == ST_GAME && !Player.isDead() && !Game.isInTheGetho())
		{
			Game.PauseGame();
		}

	}

	@Override
	public void showNotify() {
		// Moving ms_lCurrentTime forward by the hidden time keeps the pause out of the next frame
		// delta.
		ms_lCurrentTime += System.currentTimeMillis() - ms_lChronoPauseInit;

		ms_lDeltaTime = 0;

		vMenu.isPaused = false;
		SndManager.enginePaused=false;

					// Music resumes except in the pause and scores states, where it stays paused.
					if (ms_iState!=ST_PAUSE && ms_iState !=ST_GAME_SCORES ) {
					SndManager.UnpauseMusic();
					}
	}

	/**
	 * Busy-waits, yielding, until the frame has lasted 1000 / Define.FPS ms (20 fps gives 50 ms),
	 * then adds the frame time to a one-second window. When the window reaches 1000 ms, its tick
	 * count becomes iFramesXSecond and both restart; lInitTime marks the start of the next frame.
	 */
	public void controlFPS() {
		FRAMES_X_SECOND = Define.FPS;
		MINIM_DURATION_FRAME = 1000 / FRAMES_X_SECOND;
		// espera activa hasta cumplir la duracion minima del frame
		while (System.currentTimeMillis() - lInitTime < MINIM_DURATION_FRAME) {
			Thread.yield();
		}
		lAcumulativeTime += System.currentTimeMillis() - lInitTime;
		if (lAcumulativeTime < 1000) {
			iAcumulativeTicks++;
		} else {
			iFramesXSecond = iAcumulativeTicks;
			lAcumulativeTime = 0;
			iAcumulativeTicks = 0;
		}
		lInitTime = System.currentTimeMillis();
		iFrame++;
	}

	// ------------------------------------------------
	//
	// EVENTOS BOTONES
	//
	// ------------------------------------------------

	public boolean trackwheelRoll(final int a, final int b, final int c) {
		return false;
	}

	public boolean trackwheelUnclick(final int _iStatus, final int _iTime) {
		return true;
	}

	public boolean trackwheelClick(final int _iStatus, final int _iTime) {
		return true;
	}

	public boolean keyStatus(final int _iKeyCode, final int _iTime) {
		return false;
	}

	public boolean keyRepeat(final int _iKeyCode, final int _iTime) {
		return false;
	}

	public boolean keyChar(final char _iChar, final int _iKeyCode, final int _iTime) {
		return false;
	}

	/**
	 * Forwards only the two soft keys to keyPressed and returns true for them; any other code
	 * returns false.
	 */
	public boolean keyDown( int keycode, int time ) {
		boolean ret = true;
		if ( keycode == Define.KEYCODE_SK_LEFT ) {
			keyPressed( Define.KEYCODE_SK_LEFT );
		} else if ( keycode == Define.KEYCODE_SK_RIGHT ) {
			keyPressed( Define.KEYCODE_SK_RIGHT );
		} else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Release counterpart of keyDown, forwarding the two soft keys to keyReleased.
	 */
	public boolean keyUp( int keycode, int time ) {
		boolean ret = true;
		if ( keycode == Define.KEYCODE_SK_LEFT ) {
			keyReleased( Define.KEYCODE_SK_LEFT );
		} else if ( keycode == Define.KEYCODE_SK_RIGHT ) {
			keyReleased( Define.KEYCODE_SK_RIGHT );
		} else {
			ret = false;
		}
		return ret;
	}
	
	// ------------------------------------------------
	//
	// AUXILIARES
	//
	// ------------------------------------------------
	
	private static final char[]	QK				= new char[12];
	/**
	 * Milliseconds the release timer must exceed before isFingerInTouch is cleared.
	 */
	private static final int timePressRelease=200;
	public static boolean		QWERTY	= false;
	static 
	{
		// Runs once when the class loads: a Custom-QWERTY property turns QWERTY on and copies at
		// most its first 12 characters into QK, so a 15-character value keeps the first 12.
		String zQWERTY_KEYS	= MidletPBSP.ms_vInstance.getAppProperty("Custom-QWERTY" );
		if(zQWERTY_KEYS != null ) {
			QWERTY	= true;
			for (int i=0; i < zQWERTY_KEYS.length()&& i<QK.length; i++)
			{
				QK[i]	= zQWERTY_KEYS.charAt(i);
			}
		}
	}

	// selecciona el idioma segun el locale del dispositivo
	public static void detectLanguage() {
		try {
			// Portuguese is chosen only with country BRA. Any unlisted language falls back to
			// English with isNoLanguage set, and on an exception isNoLanguage is set while
			// Define.iLanguage keeps its value.
			ActivityMain.ms_zLanguage = Locale.getDefault().getLanguage();
			ActivityMain.ms_zCountry = Locale.getDefault().getISO3Country();
			if (ActivityMain.ms_zLanguage.equals("en")) {
				Define.iLanguage = Define.LANG_ENGLISH;
			} else if (ActivityMain.ms_zLanguage.equals("es")) {
				Define.iLanguage = Define.LANG_SPANISH;
			} else if (ActivityMain.ms_zLanguage.equals("pt") && ActivityMain.ms_zCountry.equals("BRA")) {
				Define.iLanguage = Define.LANG_BRASILEIRO;
			} else if (ActivityMain.ms_zLanguage.equals("bn")) {
				Define.iLanguage = Define.LANG_BENGALI;
			} else if (ActivityMain.ms_zLanguage.equals("ru")) {
				Define.iLanguage = Define.LANG_RUSSIAN;
			} else if (ActivityMain.ms_zLanguage.equals("ar")) {
				Define.iLanguage = Define.LANG_ARABIC;
			} else {
				isNoLanguage = true;
				Define.iLanguage = Define.LANG_ENGLISH;
			}
		} catch (Exception e) {
			isNoLanguage = true;
		}
	}

	public static void startLanguage() {
		// Loads strings for the current Define.iLanguage, so that index has to be set first, for
		// example by detectLanguage.
		languageArray = RscManager.getlanguage(Define.iLanguage);
	}

	static void vibrationCheck() {
		// A zero-length vibrate call works as a probe: its result records whether vibration is
		// supported, and VibrationStart checks it.
		VIBRATION_SUPPORTED = Display.getDisplay(MidletPBSP.ms_vInstance).vibrate(0);
	}

	static void VibrationStart(int _iDuration) {
		try {
			// Exceptions from the display are swallowed, so a failed vibration makes no noise.
			if (VIBRATION_SUPPORTED && ms_bVibration) {
				MidletPBSP.ms_vDisplay.vibrate(_iDuration);
			}
		} catch (Exception e) {}
	}

	public static int getRandom(int _iMin, int _iMax) {
		// The generator is created on first use and shared by both overloads.
		if (vRandom == null) vRandom= new Random();
		// The range is inclusive and needs _iMax >= _iMin. For (3,5), nextInt % 3 lies in -2..2, abs
		// gives 0..2, and adding 3 gives 3..5.
		return (Math.abs(vRandom.nextInt() % ((_iMax + 1) - _iMin)) + _iMin);
	}
	
	public static int getRandom(int _iNumber) {
		int i;
		if (vRandom == null) vRandom= new Random();
		// A negative bound gives a result from -(|n|-1) to |n|-1, so -5 yields -4..4. A bound of 0
		// throws ArithmeticException in the modulo below, which is caught and returns 0.
		if (_iNumber < 0){
			i = vRandom.nextInt() % -_iNumber;
		}else{
			try {
				i =Math.abs(vRandom.nextInt()) % _iNumber;
			} catch (Exception e) {
				e.printStackTrace();
				i=0;
			}
		}
		return i;
	}
	
	/**
	 * True for even numbers (4 gives true), false when number % 2 is 1 (3 gives false).
	 */
	public static boolean isModule(int number) {
		if (number % 2 == 1) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Blink pattern over a cycle of _iSpeed / Define.FRAME_SPEED_DEC frames: false while the
	 * position in the cycle is below _iSpeed/10 or strictly between _iSpeed/5 and _iSpeed/3, true
	 * otherwise. With _iSpeed 50 that is false below 5 and from 11 to 15; values under 1 become
	 * 50.
	 */
	public static boolean isIntervalTwo(int _iSpeed)
	{
		if (_iSpeed < 1) _iSpeed=50;
		
		if( iFrame % (_iSpeed/Define.FRAME_SPEED_DEC) < _iSpeed/10
			|| iFrame % (_iSpeed/Define.FRAME_SPEED_DEC) > _iSpeed/5 && iFrame % (_iSpeed/Define.FRAME_SPEED_DEC) < _iSpeed/3 )
		{
			return false;
		}
		
		return true;
	}
	
	/**********************************************************************************
	 * 
	 * CLOCK
	 * 
	 **********************************************************************************
	 */
	public static void runClock() {
		// Starts the repaint thread, which calls updateClock in a tight loop until stopClock
		// clears ms_isClock.
		ms_isClock = true;
		ms_iFrame = 0;
		iClockFrame = 0;
		ms_tClockThre = new Thread() {
			@Override
			public void run() {
				while (ms_isClock) {
					updateClock();
				}
			}
		};

		ms_tClockThre.start();
	}

	public static void stopClock() {
		if (ms_isClock == true) {
			ms_isClock = false;
			ms_tClockThre = null;
		}
	}

	private static void updateClock() {
		// Counts clock updates; drawClock moves to the next image frame every SPEED_ANIMATION of
		// them.
		ms_iFrame++;
		vSP.repaint();								
		vSP.serviceRepaints();
	}
	
	/**
	 * clock.png holds FRAMES (4) images stacked vertically. The clip covers one frame centred on
	 * screen, and the image is shifted up by iClockFrame frame heights so only that frame shows;
	 * frames cycle 0, 1, 2, 3, 0, and the image loads on first draw and is kept.
	 */
	public static void drawClock(Graphics _g) {
		if (ms_isClock) {

			if (ms_Clock == null) {
				try {
					ms_Clock = Image.createImage("/clock.png");
				} catch (IOException e) {

					System.out.println("No se encuentra ninguna imagen de rejoj de carga");
					e.printStackTrace();
				}
			}
			final int clockWidth = ms_Clock.getWidth();
			final int clockHeight =  ms_Clock.getHeight() / FRAMES;

			_g.setClip(Define.SCR_WIDTH2 - (clockWidth >> 1), Define.SCR_HEIGHT2
					- (clockHeight >> 1), clockWidth, clockHeight);

			if (ms_iFrame % SPEED_ANIMATION == 0) {
				iClockFrame = (++iClockFrame) % FRAMES;
			}
			
			_g.drawImage(ms_Clock, Define.SCR_WIDTH2 - (clockWidth >> 1), Define.SCR_HEIGHT2
					- (clockHeight >> 1) - (iClockFrame * clockHeight), 0);			
		}
	}

	public void prepareSubmitScore() {
	}

	public void prepareScoreTablesPetition() {
	}

	public void processScoreTables() {
	}

/**
 * Bottom-left soft key area with open bounds: pointer 0 inside and not yet released means focus,
 * while the isPress variants need ACTION_UP, a finished tap. After a reset, the -1 coordinates
 * fail every test here.
 */
public static boolean isFocusSoftOK( int _iSoftWidth, int _iSoftHeight ) {
	return ( Main.ms_iScreenTouched_X[ 0 ] > 0 && Main.ms_iScreenTouched_X[ 0 ] < _iSoftWidth
			&& Main.ms_iScreenTouched_Y[ 0 ] > Define.SIZEY - _iSoftHeight && Main.ms_iScreenTouched_Y[ 0 ] < Define.SIZEY && Main.ms_iScreenTouched_Map[ 0 ] != Main.ACTION_UP);
}

/**
 * Same as isFocusSoftOK for the bottom-right area, from SIZEX - _iSoftWidth to SIZEX.
 */
public static boolean isFocusSoftCANCEL( int _iSoftWidth, int _iSoftHeight ) {
		return ( Main.ms_iScreenTouched_X[ 0 ] > Define.SIZEX - _iSoftWidth && Main.ms_iScreenTouched_X[ 0 ] < Define.SIZEX 
				&& Main.ms_iScreenTouched_Y[ 0 ] > Define.SIZEY - _iSoftHeight && Main.ms_iScreenTouched_Y[ 0 ] < Define.SIZEY && Main.ms_iScreenTouched_Map[ 0 ] != Main.ACTION_UP );
	}

public static boolean isPressSoftOK( int _iSoftWidth, int _iSoftHeight ) {
		return ( Main.ms_iScreenTouched_X[ 0 ] > 0 && Main.ms_iScreenTouched_X[ 0 ] < _iSoftWidth
				&& Main.ms_iScreenTouched_Y[ 0 ] > Define.SIZEY - _iSoftHeight && Main.ms_iScreenTouched_Y[ 0 ] < Define.SIZEY && Main.ms_iScreenTouched_Map[ 0 ]==Main.ACTION_UP);
	}

public static boolean isPressSoftCANCEL( int _iSoftWidth, int _iSoftHeight ) {
		return ( Main.ms_iScreenTouched_X[ 0 ] > Define.SIZEX - _iSoftWidth&& Main.ms_iScreenTouched_X[ 0 ] < Define.SIZEX 
				&& Main.ms_iScreenTouched_Y[ 0 ] > Define.SIZEY - _iSoftHeight && Main.ms_iScreenTouched_Y[ 0 ] < Define.SIZEY && Main.ms_iScreenTouched_Map[ 0 ]==Main.ACTION_UP );
	}
	
	/**
	 * Anywhere on screen with pointer 0 not released; isTouchScreenUP is the released counterpart.
	 */
	public static boolean isTouchScreen( ) {
		return ( Main.ms_iScreenTouched_X[ 0 ] > 0 && Main.ms_iScreenTouched_X[ 0 ] < Define.SIZEX
				&& Main.ms_iScreenTouched_Y[ 0 ] > 0 && Main.ms_iScreenTouched_Y[ 0 ] < Define.SIZEY && Main.ms_iScreenTouched_Map[ 0 ] != Main.ACTION_UP);
	}
	
	public static boolean isTouchScreenUP( ) {
		return ( Main.ms_iScreenTouched_X[ 0 ] > 0 && Main.ms_iScreenTouched_X[ 0 ] < Define.SIZEX
				&& Main.ms_iScreenTouched_Y[ 0 ] > 0 && Main.ms_iScreenTouched_Y[ 0 ] < Define.SIZEY
				&& Main.ms_iScreenTouched_Map[ 0 ]==Main.ACTION_UP);
	}
}
