package com.renrolia.finalkombat2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.renrolia.finalkombat2.resources.RscManager;
import com.renrolia.finalkombat2.resources.SavedData;
import java.io.IOException;

import javax.microedition.ActivityMain;
import javax.microedition.Settings;
import javax.microedition.lcdui.Image;

public class AndroidMenu extends Menu {
	final private static int[] iLevelPoints = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
	public static int iRecordSurvivalPoints;
	public static int iSurvivalPoints;
	public static int iSurvivalLevel;
	private float fDistElement;
	private float fButtonsSize;
	private static boolean ms_bRequestScoreWaiting = false;
	private static SpriteImage vAnimEarth;
	private static boolean ms_bScoreSubmitted = false;
	private static int iSelectPosX = (int) fStagePositionsX[0][0];
	private static int iSelectPosY = (int) fStagePositionsY[0][0];
	private static int iSelectIndexX = 0;
	private static int iSelectIndexY = 0;
	private static Image vImgSoftkeys;
	private static Image vImgBGUnder;
	private static Image vImgCelda;
	private int iStateInit;

	private SpriteImage vAnimRain;
	private SpriteImage vAnimArrowsArcade;
	private SpriteImage vAnimArrowsSurvival;
	private int iLastSelectOp;

	private static Image vImgButtonBack;
	private static Image vImgCharSelect;
	private static SpriteImage vAnimChar;
	private static SpriteImage vAnimTrans;
	private static Image vImgUnlockedSelect;

	// OPCIONES
	private static Image vImgBarVol;
	private static Image vImgIndexVol;
	private int iSizeVolumeBar;
	private int iSubStateOptions;

	private int iNumbersCharsHelp;

	private float fAlphaBGInit;
	private float fAlphaTitle;
	private float fAlphaTitleInc;

	private static Image vImgMenuArrows;
	private float iSelectZoom;
	private float iSelectZoomInc;
	private float fAlphaScreen;
	private float fIcrAlphaScreen;
	private int iAlphaSelect;
	private int iIcrAlphaSelect;
	private int iAlphaCelda;
	private int iIcrAlphaCelda;
	private float fPosScreenX;
	private long lInitTimes;
	private boolean isFirstClimax;
	private int iCharSelected = 0;
	private boolean isActiveZoomSelect;
	private boolean isDrawCredits;

	private long lCountPauseArrows;
	private static boolean isTouchBoss;

	private final boolean[] isPressMore = { false, false, false, false, false };

	private static Image vImgBarVolTrans;

	private int iSelectOp;
	public static int iValueIndexMusic;
	public static int iValueIndexFX;
	private int iPosIndexFX;
	private int iPosIndexMusic;
	private boolean isTouchedMusicBar;
	private boolean isLastMusicPreference;

	public static int iConnectionWait;
	private Controlable vConfigControls;

	private int iNumberLanguges = 3;
	private int[] iPositionLanguage;

	private final AssetsManager vAssetsManager = new AssetsManager();

	public static boolean IS_HACK_STAGES = false;

	@Override
	public void update(int _iState) {
		super.update(_iState);

		// A touch whose first slot reports state 1 drops the key highlight before any screen runs.
		if (Main.ms_iScreenTouched_Map[0] == 1)
			iSelectOp = -1;
		switch (_iState) {
		case 0: // logo and preload
			if (!runLogo()) {
				// With no saved data, purchases are fetched, then the game goes to language
				// selection or the intro. With saved data, the stored volumes are applied first.
				if (!SavedData.isDataFound) {

					HttpManager.getPurcharses();

					if (Main.isNoLanguage)
						Main.changeState(1, true, false);
					else
						Main.changeState(3, true, false);

				} else {
					float value = 0;
					value = iValueIndexMusic * 1.0f / iSizeVolumeBar;
					SndManager.setVolumeMusic(value, -1);
					value = iValueIndexFX * 1.0f / iSizeVolumeBar;
					SndManager.setVolumeFX(value);

					Main.changeState(3, true, false);

				}
			}
			break;
		case 1: // language selection

			if (!runFlashToChangeState()) {
				{
					runAlphaCelda();
					// The button index is mapped through iPositionLanguage to the language id; the
					// break leaves only this loop.
					for (int i = 0; i < iNumberLanguges; i++)
						if (isPressButtonLanguage(iNumberLanguges, i)) {

							Define.iLanguage = (byte) iPositionLanguage[i];
							System.out
									.println("Idioma cambiado a: "
											+ (Define.iLanguage == 0 ? "INGLES"
													: (Define.iLanguage == 1 ? "ESPANYOL"
															: (Define.iLanguage == 2 ? "BRASILEIRO"
																	: (Define.iLanguage == 3 ? "BENGALI"
																			: (Define.iLanguage == 4 ? "RUSO"
																					: "ARABE"))))));

							Main.languageArray = RscManager
									.getlanguage(Define.iLanguage);
							SavedData.SaveData(1);
							Main.changeState(3, true, false);
							break;
						}
				}

			}
			break;
		case 3: // intro

			if (!isPaused) {
				switch (iStateInit) {
				case 0:
					if (fAlphaBGInit < 1) {
						// The fade follows elapsed time, not frames, so 250 ms of a 500 ms fade
						// gives 0.5.
						fAlphaBGInit = (System.currentTimeMillis() - lInitTimes)
								/ 500.0f;
						if (fAlphaBGInit >= 1) {

							// Resetting the clock makes the next sub-state's fade start from zero.
							fAlphaBGInit = 0.0f;
							lInitTimes = System.currentTimeMillis();
							iStateInit = 1;
							SndManager.PlayMusic(0, false, 0);
						}
					}
					break;
				case 1:
					if (fAlphaTitle < 1) {
						fAlphaTitle = (System.currentTimeMillis() - lInitTimes)
								/ 2500.0f;
						if (fAlphaTitle >= 1) {
							fAlphaTitle = 0.0f;
							fAlphaBGInit = 0.0f;
							fAlphaTitleInc = 0.008f * Define.FRAME_SPEED_DEC;
							lInitTimes = System.currentTimeMillis();
							iStateInit = 2;

						}
					}
					break;
				case 2:
					vAnimRain.updateAnimation(Main.deltaTime);

					// isFirstClimax stays false until the title first reaches full alpha. So the
					// first pass climbs from 0 to 1 without bouncing at 0.4, and after that it
					// pulses between 0.4 and 1.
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
						// The intro ends only when at least 5.5 s have passed and the assets
						// manager reports state 2. If the time runs out first, the else branch
						// keeps polling each frame until loading finishes.
						if (fAlphaBGInit >= 1
								&& vAssetsManager.getState() == 2) {
							fAlphaBGInit = 1;
							Main.changeState(4, false, false);
						}
					} else {

						if (vAssetsManager.getState() == 2) {
							fAlphaBGInit = 1;
							Main.changeState(4, false, false);
						}
					}

					break;

				}
			}

			break;

		case 4: // main menu

			runRenderBG(Main.deltaTime);
			// The arcade arrows play until they wrap back to frame 0, then hold for 800 ms. They
			// restart from frame 1 because restarting at frame 0 would pause them again on the
			// next frame.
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
			// The survival arrows copy the arcade frame so both stay in step.
			vAnimArrowsSurvival.setFrame(vAnimArrowsArcade.getFrame());

			if (!runFlashToChangeState()) {

				if (isPressPlay()) {
					Game.isModeSurvival = false;
					// The continue/new game menu appears only when there is progress; otherwise
					// play goes straight to character selection.
					if (Game.total_bombs_deactivated > 0 || iLevelPoints[0] > 0) {
						Main.changeState(10, false, false);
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
							Game.total_bombs_deactivated = 48;
						}
						Main.changeState(17, false, false);

					}
				}
				if (isPressSurvival()) {
					Game.isModeSurvival = true;
					Main.changeState(12, true, false);
				}

				runFocusMore();
				runPressMore();

				if (isPressBack()) {

					Main.changeState(6, false, false);
				}
				// Entry 0 opens About, 1 Help and 2 Options. Entries 3 and 4 keep this state, so
				// they are cleared here so each press opens the store or achievements once.
				if (isPressMore[0]) {

					Main.changeState(8, false, false);
				} else if (isPressMore[1]) {

					Main.changeState(9, false, false);

				} else if (isPressMore[2]) {
					Main.changeState(5, false, false);

				} else if (isPressMore[3]) {
					isPressMore[3] = false;

					if (ActivityMain.ms_vMain.isOnline()) {
						// The market scheme is tried first. If no activity handles it, the web
						// store search is opened instead.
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
					// All four checks must pass before the achievements screen opens. The client
					// is checked for null before isConnected is called.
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

			}
			break;

		case 5: // options

			runRenderBG(Main.deltaTime);
			if (!runFlashToChangeState())

			{
				// The options panel slides in, losing an eighth of its remaining distance each
				// frame (80 becomes 70 at speed 1). It snaps to 0 below 1 because this decay never
				// reaches zero, and input is read only after that.
				if (fDistElement > 0) {

					fDistElement -= (fDistElement * Define.FRAME_SPEED_DEC / 8.0f);
					if (fDistElement < 1)
						fDistElement = 0;

				} else {

					runMenuOptions();

					if (isPressBack()) {
						// Sub-state 0 saves and returns to the main menu. Sub-state 1 stores the
						// volumes and goes back to sub-state 0.
						if (iSubStateOptions == 0) {
							SavedData.SaveData(1);
							Main.changeState(4, false, false);
						} else if (iSubStateOptions == 1) {
							iSubStateOptions = 0;
							Main.resetControls();
							Main.resetTouch();
							writeVolumeFile(new int[] { iValueIndexMusic,
									iValueIndexFX });
						}
					}
				}
			}
			break;
		case 6: // exit confirmation
			runRenderBG(Main.deltaTime);
			if (!runFlashToChangeState()) {
				if (fButtonsSize > 0.01f) {

					fButtonsSize -= fButtonsSize
							/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

				} else {
					fButtonsSize = 0;

					if (isPressButtonUp()) {
						Main.changeState(4, false, false);
					} else if (isPressButtonDown()) {
						Main.ms_iScreenTouched_Map[0] = 0;
						Settings.closeApp();
					}
				}
			}
			break;
		case 8: // about
			runRenderBG(Main.deltaTime);

			if (!runFlashToChangeState()) {
				updateCredits(Main.deltaTime);
				{

					if (!isDrawCredits) {
						updateCheat();

						if (isPressBack())
							Main.changeState(4, false, false);
					}

					break;
				}
			}
			break;
		case 9: // help
			runRenderBG(Main.deltaTime);

			if (!runFlashToChangeState()) {
				// Help text appears one character per frame; 999 is the cap that means show
				// everything.
				if (iNumbersCharsHelp < 999) {
					iNumbersCharsHelp++;
				}

				if (isPressBack()) {
					Main.resetTouch();
					// first press shows the whole text, second one leaves
					if (iNumbersCharsHelp < Main.languageArray[26].length()) {
						iNumbersCharsHelp = 999;
					} else
						Main.changeState(4, false, false);
				}
				// On touch screens the text is shown in full on any frame where Back has no focus.
				if (Main.isTouchScreen()) {
					{
						if (!isFocusBack())
							iNumbersCharsHelp = 999;
					}

				}

			}
			break;
		case 11: // restart confirmation
			runRenderBG(Main.deltaTime);
			if (!runFlashToChangeState()) {
				if (fButtonsSize > 0.01f) {

					fButtonsSize -= fButtonsSize
							/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

				} else {
					fButtonsSize = 0;
					if (isPressButtonUp()) {

						Main.changeState(4, false, false);
					} else if (isPressButtonDown()) {
						resetAllPoints();
						resetData();
						// This is applied after resetAllPoints and resetData so the reset does not
						// wipe it. It repeats the block in the main menu, and the two should be
						// changed together.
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

						Main.changeState(17, true, false);
					}
				}
			}
			break;

		case 10: // continue / new game menu
			runRenderBG(Main.deltaTime);

			if (fButtonsSize > 0.01f) {

				// The buttons shrink geometrically, 1.0 to about 0.833 per frame at speed 1. Below
				// 0.01 they snap to 0 and input is accepted. Unlike the other screens, this state
				// runs without waiting for runFlashToChangeState.
				fButtonsSize -= fButtonsSize / 6.0f * Define.FRAME_SPEED_DEC;

			} else {
				fButtonsSize = 0;

				runFocusMore();
				runPressMore();

				if (isPressButtonUp()) {
					Main.changeState(17, true, false);
				} else if (isPressButtonDown()) {

					Main.changeState(11, false, false);
				}

				else if (isPressMore[0]) {

					Main.changeState(8, false, false);
				} else if (isPressMore[1]) {

					Main.changeState(9, false, false);

				} else if (isPressMore[2]) {
					Main.changeState(5, false, false);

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
					if (isPressBack() || isPressPlay()) {
						Main.changeState(4, false, false);
					}

				}
			}
			break;

		case 12: // survival menu
			if (!runFlashToChangeState()) {
				runAlphaCelda();
				if (fButtonsSize > 0.01f) {

					fButtonsSize -= fButtonsSize
							/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

				} else {
					fButtonsSize = 0;
					if (isPressButtonStartPlay()) {
						Main.changeState(17, true, false);
					} else if (isPressBack()) {
						Main.changeState(4, false, false);
					} else if (isPressLeaderboard()) {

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
		case 13: // map selection
			if (!runFlashToChangeState()) {

				// The cell alpha pulses between 200 and 255, the screen between 140 and 160, and
				// the selection between 180 and 255. Each is clamped at 255 because a step can
				// overshoot.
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

				// The background scrolls 0.25 px per frame and wraps after one screen width.
				fPosScreenX -= 0.25f;
				if (fPosScreenX < -Define.SIZEX) {
					fPosScreenX = 0;

				}
				putStageFocus(); // to use in pointer device

				pressStage();
				boolean change = false;
				if (Main.pressUp) {
					if (iSelectIndexY > 0) {
						iSelectIndexY--;
						change = true;
					}
					Main.pressUp = false;
				}
				if (Main.pressDown) {
					// There are rows 0 to 3 and columns 0 to 4. While ms_iExtraStageState is 0,
					// moving down from row 2 starts a purchase instead of entering row 3.
					if (iSelectIndexY < 3) {

						// the last row is locked until it is purchased
						if (Main.ms_iExtraStageState == 0
								&& iSelectIndexY == 2) {
							SndManager.PlayFX(3);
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
					if (iSelectIndexX < 4) {
						iSelectIndexX++;
						change = true;

					}
					Main.pressRight = false;
				}

				if (change) {
					iSelectPosX = (int) fStagePositionsX[iSelectIndexY][iSelectIndexX];
					iSelectPosY = (int) fStagePositionsY[iSelectIndexY][iSelectIndexX];

					iLastSelectOp = iSelectOp;
					// The selection code packs the cell as 100 + column*10 + row, so column 2, row
					// 1 gives 121. The move sound plays only when this code changes.
					iSelectOp = 100 + iSelectIndexX * 10 + iSelectIndexY;
					isTouchBoss = iSelectIndexX == 3;

					if (iLastSelectOp != iSelectOp)
						SndManager.PlayFX(0);
				}

				if (Main.pressFire) {
					// A stage can be entered only when enough bombs have been deactivated in total
					// for that cell.
					if (Game.total_bombs_deactivated >= getBoomsNeeded(
							iSelectIndexY, iSelectIndexX)) {
						SndManager.PlayFX(3);

						Main.ms_iWorld = iSelectIndexY;
						// The level index is column + row*4, so column 1, row 2 gives level 9.
						Main.ms_iLevel = iSelectIndexX + iSelectIndexY
								* 4;
						Log.i("info", "Seleccionado level :" + Main.ms_iLevel);
						Game.numberBombs = SavedData
								.getBombsLevel(Game.getBombsTOCompleted(
										Main.ms_iWorld, iSelectIndexX));
						Main.changeState(50, true, false);
					}
					Main.pressFire = false;
				}

				// The unlock button is centred at the bottom edge, as wide as the unlock image
				// plus the arrows image.
				if (Main.ms_iExtraStageState == 0
						&& Main.GameScreenTouched(Define.SIZEX2
								- (vImgUnlockedSelect.getWidth() >> 1)
								- (vImgMenuArrows.getWidth() >> 1), Define.SIZEY
								- vImgUnlockedSelect.getHeight(), Define.SIZEX2
								+ (vImgUnlockedSelect.getWidth() >> 1)
								+ (vImgMenuArrows.getWidth() >> 1), Define.SIZEY,
								true, false)) {
					SndManager.PlayFX(3);
					HttpManager.purcharseItem(0);
				}

				// Back here returns to character selection, not the main menu.
				if (isPressBack()) {
					Main.changeState(17, true, false);
				}
			}
			break;
		case 14: // waiting for the score request
			runRenderBG(Main.deltaTime);
			// The waiting animation and iConnectionWait advance even while a flash is playing.
			if (ms_bRequestScoreWaiting) {

				vAnimEarth.updateAnimation(Main.deltaTime);
				iConnectionWait += Main.deltaTime;

			}
			if (!runFlashToChangeState()) {
				runAlphaCelda();
				if (!ms_bRequestScoreWaiting) {

					if (fButtonsSize > 0.01f) {

						fButtonsSize -= fButtonsSize
								/ (6 / Define.FRAME_SPEED_DEC * Define.FRAME_SPEED_DEC);

					} else {
						fButtonsSize = 0;

						if (isPressButtonStartPlay()) {
							SndManager.PlayFX(3);

							Main.changeState(4, true, false);

						}
					}
				}
			}
			break;

		case 17: // character selection
			if (!runFlashToChangeState()) {
				if (!isActiveZoomSelect) {

					// Character input waits until the transition animation ends; this break leaves
					// the switch.
					if (!vAnimTrans.isEndAnimation()) {
						vAnimTrans.updateAnimation(Main.deltaTime);
						break;
					} else {
						vAnimChar.updateAnimation(Main.deltaTime);

						// Character 0 accepts a move to the right and character 1 a move to the
						// left. The transition is reset before the index toggles, forward when
						// leaving 1 and reversed when leaving 0.
						if (iCharSelected == 0) {
							if (isDragSelectCharToRight() || isPressArrowRight()
									|| Main.pressRight) {
								iSelectOp = 1;
								Main.resetTouch();
								Main.loadTouchPoints();
								Main.pressRight = false;
								SndManager.PlayFX(2); // SOUND MENU SELECTION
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
						} else {
							if ((isDragSelectCharToLeft() && Main.iLastTouchX < Main.ms_iScreenTouched_X[0])
									|| isPressArrowLeft() || Main.pressLeft) {
								iSelectOp = 1;
								Main.resetTouch();
								Main.loadTouchPoints();
								Main.pressLeft = false;
								SndManager.PlayFX(2); // SOUND MENU SELECTION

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

						if (isPressSelectChar()) {
							isActiveZoomSelect = true;
							break;
						}

						if (isPressBack())
							Main.changeState(4, true, false);

						break;
					}
				} else {

					// zoom on the selected character
					iSelectZoom += 0.5f * iSelectZoomInc / 2.0f
							* Define.FRAME_SPEED_DEC;
					iSelectZoomInc -= iSelectZoomInc / 4.0f
							* Define.FRAME_SPEED_DEC;

					if (iSelectZoomInc < 0.05f) {

						Game.character_selected = iCharSelected;
						// Survival always starts at level 0, world 0. The level logs above run
						// before this reset, so they show the previous values.
						if (Game.isModeSurvival) {
							Log.i("info", "Seleccionado level :" + Main.ms_iLevel);
							Log.i("info", "Seleccionado mundo :" + Main.ms_iWorld);
							Game.numberBombs = SavedData.getBombsLevel(10000);
							Main.ms_iLevel = 0;
							Main.ms_iWorld = 0;
							Main.changeState(50, true, false);
						} else {

							if (ActivityMain.ms_vMain.isOnline() && !Main.isDebug) {
								ActivityMain.ms_vMain.showSkipableVideo();
							}

							Main.changeState(13, true, false);
						}

					}
				}
			}
			break;
		case 16: // controls configuration
			if (!runFlashToChangeState()) {
				vConfigControls.update(Main.deltaTime);

				if (isPressBack()) {
					// Back returns to whichever state opened the controls screen.
					Main.changeState(Main.ms_iLastState, false, false);
					// release the button graphics of the controls configuration
					for (Boton vButton : ConfigControl.boton) {
						vButton.delecteGfx();
					}
				}
			}
			break;
		case 18: // pause menu

			if (!runFlashToChangeState()) {

				runAlphaCelda();

				if (isPressButtonMenu(4, 0)) // resume
				{
					// The menu images are dropped before resuming. Levels 3 and 11 get the paused
					// time so their boss timers account for the pause.
					vImgCelda = null;
					vImgBGUnder = null;
					System.gc();
					Game.initTouchButtons();
					Game.UnpauseGame();
					switch (Main.ms_iLevel) {
					case 3:
						Game.littleBad.SetStunTime(Game.paused_time);
						break;
					case 11:

						Game.madTank.SetTime(Game.paused_time);
						break;
					}

				} else if (isPressButtonMenu(4, 1)) // sound options
				{

					isTouchedMusicBar = false;
					// The music preference is remembered here. State 19 restores it on Back if the
					// music bar was never touched.
					isLastMusicPreference = SndManager.isMusic;
					Main.changeState(19, false, false);
				} else if (isPressButtonMenu(4, 2)) // controls
				{

					Main.changeState(16, false, false);
				} else if (isPressButtonMenu(4, 3)) // quit question
				{
					Main.changeState(20, false, false);
				}

			}
			break;
		case 19: // pause sound options

			if (!runFlashToChangeState()) {
				if (iAlphaCelda >= 255) {

					iIcrAlphaCelda = -1 * Define.FRAME_SPEED_DEC;
				} else if (iAlphaCelda < 200) {

					iIcrAlphaCelda = 1 * Define.FRAME_SPEED_DEC;
				}

				// The pause sound screen is split into fifths measured from SIZEY2 - SIZEY/2. The
				// music bar takes fifths 1 to 3 and the FX bar fifths 3 to 5. With SIZEY 480 each
				// fifth is 96 px.
				final int portionY = Define.SIZEY / 5;
				final int sizeYScreen = Define.SIZEY;
				if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2
						- (sizeYScreen >> 1) + portionY * 1
						&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2
								- (sizeYScreen >> 1) + portionY * 3
						&& Main.ms_iScreenTouched_Map[0] != 1) {

					if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2
							- (iSizeVolumeBar >> 1)
							&& Main.ms_iScreenTouched_X[0] < Define.SIZEX2
									+ (iSizeVolumeBar >> 1)) {

						// A drag moves the knob only if it starts within twice the knob image's
						// width of the knob's current position.
						if (Main.ms_iScreenTouched_Map[0] != 1
								&& Main.ms_iScreenTouched_X[0] >= iPosIndexMusic
										- (vImgIndexVol.getWidth() << 1)
								&& Main.ms_iScreenTouched_X[0] <= iPosIndexMusic
										+ (vImgIndexVol.getWidth() << 1)

								&& Main.ms_iScreenTouched_Map[0] != 1) {

							isTouchedMusicBar = true;

							iPosIndexMusic = Main.ms_iScreenTouched_X[0];
							// The knob value is the touch X minus the bar's left edge (SIZEX2
							// minus half the bar). For example, with SIZEX2 400 and a bar of 200,
							// the left edge is 300, so a touch at 350 gives 50, which is a volume
							// of 0.25.
							iValueIndexMusic = iSizeVolumeBar
									- (Define.SIZEX2 + (iSizeVolumeBar >> 1) - iPosIndexMusic);

							float value = iValueIndexMusic * 1.0f
									/ iSizeVolumeBar;
							// boss levels use a different music track
							if (Main.ms_iLevel == 3 || Main.ms_iLevel == 7
									|| Main.ms_iLevel == 11
									|| Main.ms_iLevel == 15) {
								SndManager.setVolumeMusic(value, 5);
							} else {
								SndManager.setVolumeMusic(value, 2);
							}
						}

					}
				} else if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2
						- (sizeYScreen >> 1) + portionY * 3
						&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2
								- (sizeYScreen >> 1) + portionY * 5
						&& Main.ms_iScreenTouched_Map[0] != 0) {
					if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2
							- (iSizeVolumeBar >> 1)
							&& Main.ms_iScreenTouched_X[0] < Define.SIZEX2
									+ (iSizeVolumeBar >> 1))
						if (Main.ms_iScreenTouched_X[0] >= iPosIndexFX
								- (vImgIndexVol.getWidth() << 1)
								&& Main.ms_iScreenTouched_X[0] <= iPosIndexFX
										+ (vImgIndexVol.getWidth() << 1)) {
							if (Main.ms_iScreenTouched_Map[0] != 1) {
								iPosIndexFX = Main.ms_iScreenTouched_X[0];
								iValueIndexFX = iSizeVolumeBar
										- (Define.SIZEX2
												+ (iSizeVolumeBar >> 1) - iPosIndexFX);
								float value = iValueIndexFX * 1.0f
										/ iSizeVolumeBar;
								SndManager.setVolumeFX(value);
							} else if (Main.ms_iScreenTouched_Map[0] == 1) {

								SndManager.PlayFX(4);
								Main.resetTouch();
							}
						}

				}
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

					Main.changeState(18, false, false);
				}

			}
			break;
		case 20: // quit question

			if (!runFlashToChangeState()) {

				runAlphaCelda();

				if (isPressButtonMenuQuest(2, 0)) {
					// NOT TO QUIT
					Main.changeState(18, false, false);
				} else if (isPressButtonMenuQuest(2, 1)) {
					// SI ABANDON

					Game.bufferBombs();

					SndManager.StopFX();
					if (Game.isModeSurvival)
						Main.changeState(4, true, true);
					else
						Main.changeState(13, true, true);
				}

			}
			break;

		case 22: // scores
			if (!runFlashToChangeState()) {
				runAlphaCelda();

				if (isPressButtonStartPlay()) {
					// check if the score is better than the last record
					if (Game.gPoints
							.getTotalPoins(Game.isInTheGetho()) > iLevelPoints[Main.ms_iLevel]
							&& !Game.isModeSurvival) {
						iLevelPoints[Main.ms_iLevel] = Game.gPoints
								.getTotalPoins(Game.isInTheGetho());
						writePoints();
					}

					// The completion text is shown once. The flag goes from -1 to 1 and is saved
					// before the ending state.
					if (!Game.isModeSurvival
							&& Game.boss_list.equals("1111")
							&& Game.msg_game_completed_showed == -1) {
						Game.msg_game_completed_showed = 1;
						SavedData.SaveData(2);

						Main.changeState(21, true, false);

					}

					else if (Game.isModeSurvival) {

						// A survival win moves to the next level, and every fourth level starts a
						// new world (level 4 is world 1). After level 15 the run wraps back to
						// level 0, world 0 and unlocks the survivor achievement.
						if (Game.isInTheGetho()) {
							iSurvivalLevel++;
							if (Main.ms_iLevel == 15) {
								Main.ms_iLevel = 0;
								Main.ms_iWorld = 0;
								Log.i("Send Achievement", "achievements_defeat_boss_1");
								if (ActivityMain.ms_vMain.mGoogleApiClient
										.isConnected()) {
									Games.Achievements
											.unlock(ActivityMain.ms_vMain.mGoogleApiClient,
													ActivityMain.ms_vMain
															.getString(R.string.achievements_complete_survivor));
								}
							} else {
								Main.ms_iLevel++;
								if (Main.ms_iLevel % 4 == 0)
									Main.ms_iWorld ++;
							}

							Log.i("info", "Seleccionado level :" + Main.ms_iLevel);
							Log.i("info", "Seleccionado mundo :" + Main.ms_iWorld);
							Main.changeState(50, true, false);

						} else {
							if (ActivityMain.ms_vMain
									.isGooglePlayServicesAvailable()
									&& ActivityMain.ms_vMain.isOnline()
									&& ActivityMain.ms_vMain.mGoogleApiClient != null
									&& ActivityMain.ms_vMain.mGoogleApiClient
											.isConnected()) {

								final int record = iSurvivalPoints;
								// The score is submitted only once. The local record write and the
								// change to state 12 happen in the result callback, so this screen
								// stays up until the result arrives. The offline branch does both
								// straight away.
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

															if (iSurvivalPoints > iRecordSurvivalPoints)
																writeSurvivalPoints(iSurvivalPoints);

															Main.changeState(
																	12,
																	true, false);

														}
													});
									ms_bScoreSubmitted = true;
								}

							} else {
								if (iSurvivalPoints > iRecordSurvivalPoints)
									writeSurvivalPoints(iSurvivalPoints);
								Main.changeState(12, true, false);

							}

						}
					}

					else
						Main.changeState(13, true, false);

				}
				runScores();

			}
			break;
		case 21: // ending text

			if (!runFlashToChangeState()) {
				runAlphaCelda();

				// The ending text types out like Help, and OK is checked only once the string at
				// index 37 is complete.
				if (iNumbersCharsHelp < Main.languageArray[37].length())
					iNumbersCharsHelp++;
				else if (Main.isPressSoftOK(vImgSoftkeys.getWidth() >> 1,
						vImgSoftkeys.getHeight() >> 1)) {
					SndManager.StopFX();
					Main.changeState(4, false, false);

				}

				if (Main.isTouchScreen())
					iNumbersCharsHelp = 999;
			}
			break;

		default:
			break;
		}

	}

}
