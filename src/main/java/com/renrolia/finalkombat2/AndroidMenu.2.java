package com.renrolia.finalkombat2;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.renrolia.finalkombat2.points.GamePoints;
import com.renrolia.finalkombat2.resources.SavedData;
import java.io.IOException;

import javax.microedition.ActivityMain;
import javax.microedition.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * This class holds the per-state menu setup. Images are static and mostly loaded only when null,
 * so they survive between states. Some states reload certain images unconditionally.
 */
public class AndroidMenu extends Menu
{
	/**
	 * This array is indexed by Main.ms_iLevel and holds 16 entries.
	 */
	private static final int iLevelPoints[] = {0,0,0,0,0,0,0,0,0,0,0,0,0,0,0,0};
	private static final int MRG_PLAY_LEFT = Define.SIZEX64;

	/**
	 * There is one x offset per score row; the count must match the five rows built in state 22.
	 */
	private final float [] fScoresModX = {Define.SIZEX,Define.SIZEX,Define.SIZEX,Define.SIZEX,Define.SIZEX};

	private float fPosElement;

	private Image                 vImgMenuBG;
	private Image                 vImgFlash;

	private float        		   fDistElement;

	private Controlable        vConfigControls;

	private static int [] iPosBottonStartGame;

	private int                   iStateInit;
	private float                      fAlphaBGInit;

	private float 				   fAlphaScreen, fIcrAlphaScreen;
	private float 				   fPosScreenX;

	private long                  lInitTimes;
	private float                      fAlphaTitle;

	private float                      iSelectZoomInc;

	private SpriteImage        vAnimRain;

	private static Image        vImgScores, vImgLogo;
	private static Image 		vImgButtonsMore,  vImgButtonsGps, vImgButtonBack, vImgButtonCancel;
	private static Image        vImgButtonsMenu[], vImgBGUnder, vImgScoresSur, vImgNewRecord, vImgGlobalBox;
	private Image               vImgRain;

	private static Image        vImgButtonArcade, vImgButtonSurvival;
	private static Image        vImgPlayArrowsArcade, vImgPlayArrowsSurvival;

	private SpriteImage        vAnimArrowsArcade, vAnimArrowsSurvival;
	private long 			     lCountPauseArrows;
	private int                   iMenuOption;
	private static Image        vImgPanel, vImgFlags, vImgBarVol, vImgBarVolTrans, vImgIndexVol, vImgCelda;

	private static SpriteImage vAnimChar, vAnimEarth, vAnimTrans;
	private static Image        vImgCharSelect, vImgTitle, vImgTitleBG, vImgTrans,vImgSoftkeys, vImgEarth;

	private String		        sLanguages[];
	private int                  iNumberLanguges      = 3;

	private int                []iPositionLanguage;

	private static Image        vImgBluePanel, vImgUnlockedSelect, vImgSelectStageBoss, vImgSelectStage, vImgBoomBox, vImgDinamite, vImgDinamiteOff, vImgDinamiteOn;
	private static Image        vImgCercles, vImgMystEquis, vImgLines;

	private float fButtonsSize;

	public   static int         iRecordSurvivalPoints;
	public   static int         iSurvivalLevel, iSurvivalPoints;

	public static  int         iValueIndexMusic, iValueIndexFX;

	private int                   iSubStateOptions;

	private int              iPosIndexMusic, iPosIndexFX;
	private int              iSizeVolumeBar;

	private int              iSizeVolumeBox;

	private int                   iCheatCount;
	private int                   iNumbersCharsHelp;

	private float                 fFlashAlpha;

	private int[]              	iLinesScoresPosition;
	private static float    	[][]fScoresPositions;
	private float           	[][]fLevelPosition;
	private float           	[][]fTotalPosition;
	private String              []sScoresText;

	private static Image        vImgFlashBlack, vImgMenuArrows;

	private int                  iCharSelected;
	private float                      iSelectZoom;

	private boolean              isActiveZoomSelect;

	private int              iAlphaCelda, iIcrAlphaCelda;
	private int              iAlphaSelect, iIcrAlphaSelect;

	public static int           iConnectionWait  = 0;
	private static boolean		 ms_bRequestScoreWaiting, ms_bScoreSubmitted;

	private boolean              isNewRecord = false;
	private boolean              isDrawRecord = false;

	private float                 fSizeNewRecord;
	private static Image          ms_vTotalBombsImage;

	private int                   iStScore;

	private final AssetsManager 		vAssetsManager = new AssetsManager();

	@Override
	public void init( int _iState )
	{
		// Every state change is logged together with the frame number.
		System.out.println( "Change state " + _iState + " in frame " + Main.iFrame );

		switch( _iState )
		{
			case 0:
			{
                // Slot 1 is loaded before readPoints, and the language is started before slot 2
                // and the volume setup.
                SavedData.LoadData(1);
                readPoints();

				// init language for use in menu
				Main.startLanguage();

				SavedData.LoadData(2);

				// The bar and box widths depend on the screen size class (2, 1 or anything else).
				// The stored volume offsets are only meaningful against the bar length of the same
				// size class.
				iSizeVolumeBar = (Settings.ms_iSize == 2)?300:(Settings.ms_iSize == 1)?210:150;
				iSizeVolumeBox = (Settings.ms_iSize == 2)?392:(Settings.ms_iSize == 1)?265:196;

				int iVolume[] = readVolumeFile();
				if(iVolume != null)
				{
					iValueIndexMusic = iVolume[0];
					iValueIndexFX    = iVolume[1];
				}
				else
				{
					// With no volume file, both knobs start at the end of the bar, which gives
					// volume 1.0.
					iValueIndexMusic = iSizeVolumeBar;
					iValueIndexFX    = iSizeVolumeBar;
				}

				// Set values of volume
				float val = (float)(iValueIndexMusic * 1.0f / iSizeVolumeBar);
				SndManager.setVolumeMusic(val,-1);

				val = (float)(iValueIndexFX * 1.0f / iSizeVolumeBar);
				SndManager.setVolumeFX(val);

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

				// This starts the timer for the logo screen.
				ms_lInitialLogoTime = System.currentTimeMillis();

                fLevelAlpha = 0.01f;
			}
			break;

			case 1: // ST_SELECT_LANGUAGE
			{
				if(FntManager.BENGAL_SUPPORT)
					iNumberLanguges++;

				if(FntManager.RUSSIAN_SUPPORT)
					iNumberLanguges++;
				
				if(FntManager.ARABIC_SUPPORT)
					iNumberLanguges++;
				
				// The first three languages are always present. Optional ones are appended in the
				// fixed order 3, 4, 5 after them, so list slots and language ids differ when one
				// is missing.
				iPositionLanguage = new int[iNumberLanguges];
				iPositionLanguage[0] = 0;
				iPositionLanguage[1] = 1;
				iPositionLanguage[2] = 2;
				
				int count = 3;
				
				if		(FntManager.BENGAL_SUPPORT)
				{
					iPositionLanguage[count] = 3;
					count++;
				}
						
				if		(FntManager.RUSSIAN_SUPPORT)
				{
					iPositionLanguage[count] = 4;
					count++;
				}
				
				if		(FntManager.ARABIC_SUPPORT)
				{
					iPositionLanguage[count] = 5;
					count++;
				}

				sLanguages = new String[iNumberLanguges];

				for(int i=0;i<iNumberLanguges;i++)
				{
					// Language names start at entry 19 of languageArray. For example, id 4 reads
					// entry 23.
					sLanguages[i] = Main.languageArray[iPositionLanguage[i]+19];
				}

				try
				{
					if (vImgFlash == null)
					{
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

				fFlashAlpha = 1.0f;
			}
			break;

			case 3: // ST_INTRO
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

				// The sprite takes its size from the rain image, so this line needs the load above
				// to have succeeded.
				vAnimRain = new SpriteImage( vImgRain.getWidth(), vImgRain.getHeight(), 80L, 3 );

				fAlphaBGInit     = 0.0f;
				fAlphaTitle      = 0.0f;
				iStateInit       = 0;

				lInitTimes       = System.currentTimeMillis();

				break;

			case 4: // ST_MAIN_MENU
				// Entering the main menu retries the connection whenever a client exists but is
				// not connected.
				if( ActivityMain.ms_vMain.mGoogleApiClient != null && ! ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
					ActivityMain.ms_vMain.mGoogleApiClient.connect();

				// Music and the rendered background restart only when arriving from outside states
				// 4..10, so moving between those menu screens keeps them running.
				if(Main.ms_iLastState < 4 || Main.ms_iLastState > 10)
				{
					SndManager.PlayMusic( 1, true, 0 );
					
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

				lCountPauseArrows = 0;

				// These sprites size themselves from the arrow images. The images must be non-null
				// here even if the reload above failed.
				vAnimArrowsArcade   = new SpriteImage( vImgPlayArrowsArcade.getWidth( ),   vImgPlayArrowsArcade.getHeight( ),   100L, 4 );
				vAnimArrowsSurvival = new SpriteImage( vImgPlayArrowsSurvival.getWidth( ), vImgPlayArrowsSurvival.getHeight( ), 100L, 4 );

				fFlashAlpha = 1.0f;
				break;

			case 5: // ST_OPTIONS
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

				fPosElement = (Define.SIZEX - iSizeVolumeBox - MRG_PLAY_LEFT);
				// When returning from the control configuration state (16), the previous
				// fDistElement is kept. Otherwise it starts one panel width beyond fPosElement.
				if(Main.ms_iLastState != 16) {
					fDistElement= fPosElement + vImgPanel.getWidth();
				}
				fFlashAlpha = 1.0f;


				iSubStateOptions = 0;
				iMenuOption= 0;
				fPosElement = (Define.SIZEX - iSizeVolumeBox - MRG_PLAY_LEFT);
				// Each knob sits at the box's left edge, plus the margin that centers the bar
				// inside the box, plus the stored offset. With box 265 and bar 210 the margin is
				// 132 - 105 = 27.
				iPosIndexMusic = (int) fPosElement + (iSizeVolumeBox>>1) - (iSizeVolumeBar>>1) + iValueIndexMusic;
	 		    iPosIndexFX  = (int) fPosElement + (iSizeVolumeBox>>1) - (iSizeVolumeBar>>1) + iValueIndexFX;
				break;

			case 6: // ST_EXIT_GAME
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

			case 8:
			case 9:
				iCheatCount = 0;
				
				fFlashAlpha  = 1.0f;
				
				// For language 5 the help character counter starts at 999 instead of 0.
				if(Define.iLanguage != 5)
					iNumbersCharsHelp = 0;
				else
					iNumbersCharsHelp = 999;
				break;
			
			case 10: // ST_CONTINUE
			case 11: // ST_CONFIRM_DELETE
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

			case 12: // ST_SURVIVAL_DESCRIPTION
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

				if(iPosBottonStartGame == null)
					iPosBottonStartGame = new int[2];

				// The button is centered horizontally. Its y is the screen bottom minus a margin
				// of SIZEY/86 minus a quarter of the button height; SIZEY = 860 gives a 10 pixel
				// margin.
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
				}
				catch( Exception e )
				{
					Log.e("AndroidMenu","init(ST_SURVIVAL_DESCRIPTION)",e);
				}
				
				iRecordSurvivalPoints = readSurvivalPoints();
				
				// sync the local survival record with the player's leaderboard score
				if( ActivityMain.ms_vMain.isGooglePlayServicesAvailable() && ActivityMain.ms_vMain.isOnline() 
						&& ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
				{
					// The arguments 2 and 0 select the all-time span and the public collection of
					// the Play Games leaderboard API.
					Games.Leaderboards.loadCurrentPlayerLeaderboardScore( ActivityMain.ms_vMain.mGoogleApiClient,
							ActivityMain.ms_vMain.getString(R.string.leaderboard_survival), 2, 0 ).
						setResultCallback( new ResultCallback<Leaderboards.LoadPlayerScoreResult>(){
							@Override
							public void onResult( Leaderboards.LoadPlayerScoreResult result )
							{
								// The higher score wins in each direction. A higher cloud score
								// overwrites the local file and field, a higher local score is
								// submitted, and equal scores leave both untouched.
								if( result != null && result.getScore() != null )
								{
									int iCloudPoints = (int)result.getScore().getRawScore();
									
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

				// These are cleared for the new run after the local record has been read.
				iSurvivalPoints = 0;
				iSurvivalLevel  = 0;
				break;

			case 13: // ST_MAP_SELECTION
				if(Main.ms_iLastState > 17) {
					SndManager.StopFX();
					SndManager.PlayMusic(1, true, 0);
				}

				 try
				 {
					// The bomb counter is rendered once into an image sized to the text in font 2.
					// The text is drawn at the image's center coordinates.
					int iImageW = FntManager.StringWidth(2, "" + Game.total_bombs_deactivated);
					int iImageH = FntManager.GetHeight(2);

					ms_vTotalBombsImage = Image.createImage(iImageW, iImageH);

					Graphics gBomb = ms_vTotalBombsImage.getGraphics();
					FntManager.DrawFont(gBomb, 2, "" + Game.total_bombs_deactivated,
							iImageW >> 1, iImageH >> 1, 3, 0xFFFFFFFF);

					if( Main.ms_iExtraStageState == 0 )
					{
						vImgUnlockedSelect  = Image.createImage( "/locked_select.png" );
					}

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

					// Cell and selection alphas start at 0 and the screen alpha at 160. Their step
					// sizes follow the frame speed factor.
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

				 // Only when arriving from character selection (17), characters 1 to 3 of
				 // boss_list are checked. A '1' unlocks the matching boss achievement; character 0
				 // is not checked.
				 if (Main.ms_iLastState == 17)
				 {
					 if( Game.boss_list.charAt(1) == '1' )
					 {
						 if( ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
						 {
							 Games.Achievements.unlock( ActivityMain.ms_vMain.mGoogleApiClient,
									 ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_1));
						 }
					 }
					 if( Game.boss_list.charAt(2) == '1' )
					 {
						 if( ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
						 {
							 Games.Achievements.unlock( ActivityMain.ms_vMain.mGoogleApiClient,
									 ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_2));
						 }
					 }
					 if( Game.boss_list.charAt(3) == '1' )
					 {
						 if( ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
						 {
							 Games.Achievements.unlock( ActivityMain.ms_vMain.mGoogleApiClient,
									 ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_3));
						 }
					 }
				 }
				 break;

			case 14: // ST_SURVIVAL_END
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

				// This needs vImgEarth to be loaded, either earlier or just above.
				vAnimEarth = new SpriteImage( vImgEarth.getWidth( ), vImgEarth.getHeight( ), 120L, 5 );

				
				ms_bRequestScoreWaiting = false;

				if( ActivityMain.ms_vMain.isGooglePlayServicesAvailable() && ActivityMain.ms_vMain.isOnline() )
				{
					if( ActivityMain.ms_vMain.mGoogleApiClient != null && ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
					{
						// 1004 is the request code the activity receives back when the leaderboard
						// screen closes.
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

				// The record file is written only when the finished run beats the stored record.
				// The static record field itself is not updated here.
				if(iSurvivalPoints > iRecordSurvivalPoints)
					writeSurvivalPoints(iSurvivalPoints);

				break;
				
			case 16: // ST_CONFIG_CONTROLS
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
				
			case 17: // ST_CHARACTER_SELECTION
				// The zoom starts at 1 with the first character selected.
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

				vAnimTrans = new SpriteImage(vImgTrans.getWidth(), vImgTrans.getHeight(), 80L, 4);
				vAnimChar  = new SpriteImage(vImgCharSelect.getWidth(), vImgCharSelect.getHeight(), 100L, 2);
				// The transition animation is created stopped.
				vAnimTrans.stopAnimation();

				fFlashAlpha = 1.0f;
				break;
				
			case 18: // ST_PAUSE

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
				
			case 19: // ST_CONFIG_VOLUME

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

				SndManager.isMusic = false;
				// On this screen the bar is centered on the screen instead of inside a box. With
				// SIZEX2 = 400, bar 300 and value 150, the knob lands at x = 400.
				iPosIndexMusic = ((Define.SIZEX2))     -  (iSizeVolumeBar>>1) + iValueIndexMusic;
	 		    iPosIndexFX    = ((Define.SIZEX2) )    -  (iSizeVolumeBar>>1) + iValueIndexFX;
	 		    
	 		    fFlashAlpha = 1.0f;

				break;

			case 20: // ST_CONFIRM_EXIT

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
			case 21: // ST_GAME_COMPLETED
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

			case 22: // ST_GAME_SCORES
				if( !Game.isModeSurvival )
					isNewRecord = (Game.gPoints.getTotalPoins(Game.isInTheGetho()) > iLevelPoints[Main.ms_iLevel]);
				else
					isNewRecord = (iSurvivalPoints > iRecordSurvivalPoints) || (iRecordSurvivalPoints == 0);
				
				// iSurvivalPoints keeps growing across stages until the survival description
				// screen resets it to 0.
				iSurvivalPoints += Game.gPoints.getTotalPoins(Game.isInTheGetho());

				isDrawRecord = false;
				
				fSizeNewRecord = 8.0f;
				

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
				 
				iStScore = 0;
				
				int pointItems = 5; 
	
				if(sScoresText == null)
					sScoresText = new String[pointItems+1];
				
				// Every row's x offset starts at SIZEX, so rows begin at the screen width.
				for(int i = 0; i < fScoresModX.length; i++)
					fScoresModX[i] = Define.SIZEX;
				fScoresPositions = new float[pointItems][2];
				
				for(int i=0;i<fScoresModX.length;i++)
					fScoresModX[i] = Define.SIZEX;
			 
				iLinesScoresPosition = new int [2];
				iLinesScoresPosition[0] = Define.SIZEX2;
			 
				// Outside survival the sheet is raised by a quarter of the button height.
				if(Game.isModeSurvival)
				    iLinesScoresPosition[1] = Define.SIZEY2;
			 	else
			 		iLinesScoresPosition[1] = Define.SIZEY2 - vImgButtonsMenu[0].getHeight()/4;
			 
				
				int modY = 0;
				
				// Positions are measured on vImgScores. In survival the taller survival sheet is
				// used, so rows shift up by half the height difference to keep them aligned.
				if(Game.isModeSurvival)
				    modY = (vImgScoresSur.getHeight() - vImgScores.getHeight())/2;
				
				
				// Offsets are per-mille of the sheet size. With width 500, x = center - 250 + 459
				// = center + 209.
				fScoresPositions[0][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (float)(918f*vImgScores.getWidth()/1000);
				fScoresPositions[1][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (float)(918f*vImgScores.getWidth()/1000);
				fScoresPositions[2][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (float)(918f*vImgScores.getWidth()/1000);
				fScoresPositions[3][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (float)(918f*vImgScores.getWidth()/1000);
				fScoresPositions[4][0] = (iLinesScoresPosition[0] - vImgScores.getWidth()/2)  + (float)(918f*vImgScores.getWidth()/1000);
				
				if(Game.isModeSurvival)
				{
					// Survival row heights are 217, 408, 600, 797 and 986 per-mille of the regular
					// sheet height.
					fScoresPositions[0][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(217f*vImgScores.getHeight()/1000) - modY;
					fScoresPositions[1][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(408f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[2][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(600f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[3][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(797f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[4][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(986f*vImgScores.getHeight()/1000) - modY;
				}
				else
				{
				    // Regular row heights are 87, 278, 470, 667 and 856 per-mille.
				    fScoresPositions[0][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(87f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[1][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(278f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[2][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(470f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[3][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(667f*vImgScores.getHeight()/1000) - modY;
				    fScoresPositions[4][1] = (iLinesScoresPosition[1] - vImgScores.getHeight()/2) + (float)(856f*vImgScores.getHeight()/1000) - modY;
				}
				
				
				fLevelPosition = new float[2][2];
				fLevelPosition[0][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2) + (float)(176f*vImgScores.getWidth()/1000);
				fLevelPosition[1][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2) + (float)(176f*vImgScores.getWidth()/1000);
				
				if(Game.isModeSurvival)
				{
					fLevelPosition[0][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (float)(500f*vImgScores.getHeight()/1000)- modY;
				    fLevelPosition[1][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (float)(660f*vImgScores.getHeight()/1000)- modY;

				}
				else
				{
					fLevelPosition[0][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (float)(480f*vImgScores.getHeight()/1000)- modY;
					fLevelPosition[1][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (float)(640f*vImgScores.getHeight()/1000)- modY;
				}
				
				

				 // Total rows do not subtract modY, unlike the score and level rows.
				 fTotalPosition = new float[2][2];
				 fTotalPosition[0][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2)+ (float)(176f*vImgScores.getWidth()/1000);
				 fTotalPosition[0][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (float)(930f*vImgScores.getHeight()/1000);
				 fTotalPosition[1][0] =(iLinesScoresPosition[0] - vImgScores.getWidth()/2)+ (float)(176f*vImgScores.getWidth()/1000);
				 fTotalPosition[1][1] =(iLinesScoresPosition[1] - vImgScores.getHeight()/2)+ (float)(1078f*vImgScores.getHeight()/1000);
				
                 String levelSt = " " + Game.gPoints.getPoints();
				 String compSt  = " " + Game.gPoints.getLevelPoints(Game.isInTheGetho());
				 String sDamage ;
				 String sCombos ;

				 // Damage is shown as a negative figure only when positive; otherwise a plain 0 is
				 // shown.
				 if(Game.gPoints.getDamagePoints(Game.isInTheGetho()) > 0)
					 sDamage = " - " + Game.gPoints.getDamagePoints(Game.isInTheGetho());
				 else
					 sDamage = " 0";
				

				sScoresText[0] = Main.languageArray[49] + levelSt;
				sScoresText[1] = Main.languageArray[51] + compSt;

				// Language 5 shows the plain time and combo points instead of the broken-down
				// formula.
				if(Define.iLanguage != 5)
				{
					if(Game.isInTheGetho())
					{
						// The time bonus is QUANTITY[10] minus QUANTITY[12] per elapsed second,
						// clamped at 0. With 1000 and 5 per second, 90 s gives 550, and 200 s
						// gives 0.
						int sec = (int)(Game.gPoints.getSeconds() + Game.gPoints.getMinutes()*60L);
						int res = GamePoints.QUANTITY[10] - GamePoints.QUANTITY[12]*sec;
						if (res < 0)
							res = 0;

						// The formula is spelled out only while the bonus is still positive.
						if(res > 0)
						{
							sScoresText[2] = Main.languageArray[52] + " " + GamePoints.QUANTITY[10] + " - ( "+   sec + "s x " + GamePoints.QUANTITY[12] + " )";
						}
						else
							sScoresText[2] = Main.languageArray[52] + res;
					} else
						sScoresText[2] = Main.languageArray[52] + " " + Game.gPoints.getTimePoints(Game.isInTheGetho());

					// The combo figure is recomputed as the combo count times QUANTITY[11].
					sCombos = " " + (GamePoints.cManager.comboCount * GamePoints.QUANTITY[11]);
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
				
				// In survival, the button's right edge lines up with the sheet's right edge. It is
				// centered vertically between the two total rows, then moved down half a button.
				if(Game.isModeSurvival)
				{
					iPosBottonStartGame[0] = (int)iLinesScoresPosition[0] + vImgScores.getWidth() / 2 - vImgButtonsMenu[0].getWidth();
					iPosBottonStartGame[1] = (int)(fTotalPosition[0][1] + (fTotalPosition[1][1] - fTotalPosition[0][1]) / 2.0f) + vImgButtonsMenu[0].getHeight()/2;
				}
				else
				{
					iPosBottonStartGame[0] = Define.SIZEX2 - vImgButtonsMenu[0].getWidth()/2;
					iPosBottonStartGame[1] = Define.SIZEY  - Define.SIZEY/86 - vImgButtonsMenu[0].getHeight()/4;
				}
				
				 // This is cleared on every entry, so each score screen starts unsubmitted.
				 ms_bScoreSubmitted = false;
				
			break;

			default:
				break;

		}//end switch( _iState )

		// The base init runs last, for every state including unlisted ones, after the per-state
		// setup here.
		super.init(_iState);
	}
}
