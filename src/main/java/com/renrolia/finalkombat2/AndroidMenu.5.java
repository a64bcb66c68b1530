package com.renrolia.finalkombat2;

import android.util.Log;
import com.renrolia.finalkombat2.resources.RscManager;
import com.renrolia.finalkombat2.resources.SavedData;
import javax.microedition.lcdui.Image;

/*
 * Touch and key handling for the menu: detecting presses and drags on buttons, arrows,
 * stage icons and option sliders, and reacting to them with sounds, state changes and
 * settings updates.
 */
public class AndroidMenu extends Menu {
	private static Image vImgButtonsMenu[];

	private static final int MRG_PLAY_LEFT = Define.SIZEX64;

	private static final int MRG_PLAY_UP = Define.SIZEY12;

	private int iSubStateOptions;

	private static Image vImgPanel;

	// Panel de opciones motion
	private float fPosElement;
	private float fDistElement;

	private static Image		vImgBarVol;
	private int  				iPosIndexMusic;
	/**
	 * Slider offsets in pixels from the bar's left edge. They are public so other classes can read
	 * the current volume.
	 */
	public  static int  				iValueIndexMusic;
	private int  				iPosIndexFX;
	public  static int  				iValueIndexFX;
	private static Image vImgIndexVol;

	private int iMenuOption;

	private boolean isPressButtonUp() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT
				&& Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth()) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight() >> 2) - MRG_PLAY_UP && Main.ms_iScreenTouched_Y[0] < Define.SIZEY2
					+ (vImgButtonArcade.getHeight() >> 2) - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight()) {
				if (Main.ms_iScreenTouched_Map[0] == 1) {
					SndManager.PlayFX(3);
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPressButtonDown() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT
				&& Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth()) {
			// This button sits one button height below the up button. Both use the arcade button
			// size for position and the menu button size for extent.
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight() >> 2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP
					&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight() >> 2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight()) {
				if (Main.ms_iScreenTouched_Map[0] == 1) {
					SndManager.PlayFX(3);
					return true;
				}
			}
		}
		return false;
	}

	private boolean isFocusSelectChar() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
				+ vImgButtonsMenu[0].getWidth()) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - vImgButtonsMenu[0].getHeight() && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] != 1) {
					iLastSelectOp = iSelectOp;
					iSelectOp = 8;
					// The focus sound plays only when the selection changes, not on every frame of
					// a held touch.
					if (iLastSelectOp != iSelectOp) {
						SndManager.PlayFX(0);
					}
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPressSelectChar() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX2 - (vImgButtonsMenu[0].getWidth() >> 1)
				+ vImgButtonsMenu[0].getWidth()) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - vImgButtonsMenu[0].getHeight() && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] == 1) {
					SndManager.PlayFX(3);
					return true;
				}
			}
		}

		if (Main.pressFire) {
			// The fire flag is consumed here so one key press selects only once.
			Main.pressFire = false;
			SndManager.PlayFX(3);
			return true;
		}

		return false;
	}

	
	private boolean isDragSelectCharToLeft() {
		// The drag must exceed SIZEX / 3 + SIZEX / 8 using integer division. A 480-pixel width
		// needs more than 220 pixels.
		if (Math.abs(Main.iDistanceX) > Define.SIZEX / 3 + Define.SIZEX / 8) {
			if (Main.ms_iScreenTouched_Map[0] == 3) {
				// Returns true when the current X lies right of iLastTouchX.
				return (Main.iLastTouchX < Main.ms_iScreenTouched_X[0]);
			}
		}
		return false;
	}

	private boolean isDragSelectCharToRight() {
		if (Math.abs(Main.iDistanceX) > Define.SIZEX / 3 + Define.SIZEX / 8) {
			if (Main.ms_iScreenTouched_Map[0] == 3) {
				// Returns true when the current X lies left of iLastTouchX.
				return (Main.iLastTouchX > Main.ms_iScreenTouched_X[0]);
			}
		}
		return false;
	}

	private boolean isFocusArrowLeft() {

		// Focus ignores map values 0 and 1, so only a held or moving touch highlights the arrow.
		if (Main.ms_iScreenTouched_Map[0] != 1 && Main.ms_iScreenTouched_Map[0] != 0) {

			if (Main.ms_iScreenTouched_X[0] > 0 && Main.ms_iScreenTouched_X[0] < vImgMenuArrows.getWidth() >> 1) {
				if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
					iLastSelectOp = iSelectOp;
					iSelectOp = 9;
					if (iLastSelectOp != iSelectOp) {
						SndManager.PlayFX(0);
					}
					return true;
				}
			}
		}
		return false;
	}

	private boolean isFocusArrowRight() {
		if (Main.ms_iScreenTouched_Map[0] != 1 && Main.ms_iScreenTouched_Map[0] != 0) {
			if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - (vImgMenuArrows.getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX) {
				if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
					iLastSelectOp = iSelectOp;
					iSelectOp = 10;
					if (iLastSelectOp != iSelectOp) {
						SndManager.PlayFX(0);
					}
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPressArrowLeft() {
		if (Main.ms_iScreenTouched_X[0] > 0 && Main.ms_iScreenTouched_X[0] < vImgMenuArrows.getWidth() >> 1) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] == 1) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isPressArrowRight() {
		if (Main.ms_iScreenTouched_X[0] > Define.SIZEX - (vImgMenuArrows.getWidth() >> 1) && Main.ms_iScreenTouched_X[0] < Define.SIZEX) {
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY - (vImgMenuArrows.getHeight() >> 1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY) {
				if (Main.ms_iScreenTouched_Map[0] == 1) {
					return true;
				}
			}
		}
		return false;
	}

	private static boolean isTouchBoss;

	private static int iSelectPosX = (int) AndroidMenu.fStagePositionsX[0][0];
	private static int iSelectPosY = (int) AndroidMenu.fStagePositionsY[0][0];

	private static int iSelectIndexX = 0;
	private static int iSelectIndexY = 0;

	private static Image vImgMenuArrows;
	private static Image vImgSelectStage;

	private static Image vImgButtonArcade;

	private int iLastSelectOp;
	private int iSelectOp;

	private void putStageFocus() {
		// Three rows are checked, or four once ms_iExtraStageState is nonzero. The labelled break
		// keeps the first icon hit.
		outerloop: for (int i = 0; (i < ((Main.ms_iExtraStageState == 0)?3:4)); i++) {
			for (int j = 0; j < 4; j++) {
				
				// Stages needing more deactivated bombs than the player has are skipped, so they
				// can be neither focused nor pressed.
				if(Game.total_bombs_deactivated < getBoomsNeeded(i,j)){
					continue;
				}
				
				if (Main.ms_iScreenTouched_X[0] > fStagePositionsX[i][j] - ((vImgSelectStage.getWidth() - 0) >> 1)
						&& Main.ms_iScreenTouched_X[0] < fStagePositionsX[i][j] + ((vImgSelectStage.getWidth() - 0) >> 1)) {
					if (Main.ms_iScreenTouched_Y[0] > fStagePositionsY[i][j] - ((vImgSelectStage.getHeight() - 0) >> 1)
							&& Main.ms_iScreenTouched_Y[0] < fStagePositionsY[i][j] + ((vImgSelectStage.getHeight() - 0) >> 1)) {
						if (Main.ms_iScreenTouched_Map[0] != 1) {
							iSelectIndexY = i;
							iSelectIndexX = j;
							iSelectPosX = (int) fStagePositionsX[i][j];
							iSelectPosY = (int) fStagePositionsY[i][j];

							isTouchBoss = false;
							// Column 3 of each row is the boss stage.
							if (j == 3) {
								isTouchBoss = true;
							}
							iLastSelectOp = iSelectOp;
							// Stage focus ids are 100 + row * 10 + column, so row 2, column 3
							// gives 123. They cannot clash with the ids 8, 9 and 10 used for the
							// other buttons.
							iSelectOp = 100 + (i * 10) + j;
							if (iLastSelectOp != iSelectOp) {
								SndManager.PlayFX(0);
							}

							break outerloop;
						}
					}
				}

			}
		}
	}

	private void pressStage() {
		outerloop: for (int i = 0; (i < ((Main.ms_iExtraStageState == 0)?3:4)); i++) {
			for (int j = 0; j < 4; j++) {

				if(Game.total_bombs_deactivated < getBoomsNeeded(i,j)){
					continue;
				}

				if (Main.ms_iScreenTouched_X[0] > fStagePositionsX[i][j] - ((vImgSelectStage.getWidth() - 0) >> 1)
						&& Main.ms_iScreenTouched_X[0] < fStagePositionsX[i][j] + ((vImgSelectStage.getWidth() - 0) >> 1)) {
					if (Main.ms_iScreenTouched_Y[0] > fStagePositionsY[i][j] - ((vImgSelectStage.getHeight() - 0) >> 1)
							&& Main.ms_iScreenTouched_Y[0] < fStagePositionsY[i][j] + ((vImgSelectStage.getHeight() - 0) >> 1)) {
						if (Main.ms_iScreenTouched_Map[0] == 1) {
							SndManager.PlayFX(3);
							
							// ms_iWorld must be set first, because the level and the bomb count
							// are both derived from it. Row 2, column 1 gives level 9.
							Main.ms_iWorld = i;
							Main.ms_iLevel = Main.ms_iWorld * 4 + j;
							
							Log.i("info", "Seleccionado level :"+Main.ms_iLevel);
							
							Game.numberBombs = SavedData.getBombsLevel(Game.getBombsTOCompleted(Main.ms_iWorld, j));
							Main.changeState(50, true, false);
							break outerloop;
						}
					}
				}
			}
		}

	}

	private void runMenuOptions() {
		// Margins are a sixteenth of the panel width, taken from both sides. A 320-pixel panel
		// gives a margin of 20 and a usable width of 280. Rows are quarters of the usable height,
		// counted from the panel top, and the panel X follows fPosElement - fDistElement while it
		// slides.
		final int marg_graphic = (vImgPanel.getWidth()/16);
		final int sizeYScreen  = vImgPanel.getHeight() - (marg_graphic<<1);
		final int sizeXScreen  = vImgPanel.getWidth() - (marg_graphic<<1);

		switch (iSubStateOptions) {
		case 0:
			
			// The highlight follows any touch state; the actions below fire only when the map
			// value is 1.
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
			
			if (Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen)
				&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>2) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1)
						+ (sizeYScreen>>2) + (sizeYScreen>>2))
				&& Main.ms_iScreenTouched_Map[0] == 1)
				{
	
				// Controls and touch are cleared so the same press is not handled again by the
				// volume sub-state on the next frame.
				iSubStateOptions = 1;
				Main.resetControls();
				Main.resetTouch();
			}

			if (Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen)
				&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + (sizeYScreen>>1) && Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1)
					+ (sizeYScreen>>1) + (sizeYScreen>>2))
				&& Main.ms_iScreenTouched_Map[0] == 1){
					Main.changeState(16, false, false);
			}
			
			if (Main.ms_iScreenTouched_X[0] > ((int) (fPosElement - fDistElement)) + marg_graphic && (Main.ms_iScreenTouched_X[0]) < (((int) (fPosElement - fDistElement)) + marg_graphic + sizeXScreen)
					&& (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + sizeYScreen / 4 * 3
					&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + sizeYScreen / 4 * 3
				+ (sizeYScreen >> 2)) && Main.ms_iScreenTouched_Map[0] == 1) {
				
				// The language cycles through six values. The checks below run in ascending order,
				// so an unsupported language falls through to the next one. Since 0 is never
				// skipped, the cycle always ends on a usable language.
				Define.iLanguage = (byte) ((Define.iLanguage +1)%6);
				
				//Si el idioma bengali no esta soportado saltamos a ruso....
				if (Define.iLanguage == 3 && !FntManager.BENGAL_SUPPORT)
					Define.iLanguage = 4;
				//Si el idioma RUSO no esta soportado saltamos a arabe....
				if (Define.iLanguage == 4 && !FntManager.RUSSIAN_SUPPORT)
					Define.iLanguage = 5;
				if (Define.iLanguage == 5 && !FntManager.ARABIC_SUPPORT)
					Define.iLanguage = 0;
				
				System.out.println("Idioma cambiado a: " + ((Define.iLanguage == 0)?"INGLES":(Define.iLanguage == 1)?"ESPANYOL":(Define.iLanguage == 2)?"BRASILEIRO":
					(Define.iLanguage == 3)?"BENGALI":(Define.iLanguage == 4)?"RUSO":"ARABE"));
				
				// The language texts are reloaded before saving, so the screen and the stored
				// setting agree.
				Main.languageArray = RscManager.getlanguage(Define.iLanguage);
				
				SavedData.SaveData(1);

				Main.resetTouch();
			}

			break;

		case 1:

			// The volume area splits into fifths: the music band covers fifths one to three and
			// the FX band fifths three to five, measured from the top of the drawable panel.
			int portionY = sizeYScreen/5;
			
			//VOLUMEN MUSICA (ARRIBA)
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + portionY*1 &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + portionY*3){
				
				if (Main.ms_iScreenTouched_Map[0] != 1){
					if (Main.ms_iScreenTouched_X[0] > (int)(fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) - (vImgBarVol.getWidth() >> 1) &&
						Main.ms_iScreenTouched_X[0] < (int)(fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) + (vImgBarVol.getWidth() >> 1)){
						
						if (Main.ms_iScreenTouched_Map[0] != 1) {
							// The handle is only grabbed when the touch lands within twice the
							// handle width of its current position, so touching far along the bar
							// does not make the handle jump there.
							if (Main.ms_iScreenTouched_X[0] >= iPosIndexMusic - (vImgIndexVol.getWidth() << 1)
									&& Main.ms_iScreenTouched_X[0] <= iPosIndexMusic + (vImgIndexVol.getWidth() << 1)) {
								if (Main.ms_iScreenTouched_Map[0] != 1) {

									iPosIndexMusic = Main.ms_iScreenTouched_X[0];

									// The value equals the touch X minus the bar's left edge, so
									// it stays strictly between 0 and the bar width. With a
									// 200-pixel bar whose left edge is at 100, a touch at 150
									// gives 50 and a volume of 0.25.
									iValueIndexMusic = vImgBarVol.getWidth() - (((int) (fPosElement - fDistElement) + (vImgPanel
																	.getWidth() >> 1)
																	+ (vImgBarVol.getWidth() >> 1) - iPosIndexMusic));

									final float value = ((float) iValueIndexMusic / (float) vImgBarVol.getWidth());
									SndManager.setVolumeMusic(value,1);
								}
							}
						}
					}
				}
			}else
			
			//VOLUMEN FX
			if (Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (sizeYScreen >> 1) + ((portionY*3))
				&& Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 - (sizeYScreen >> 1) + (portionY*5)){
				if (Main.ms_iScreenTouched_Map[0] != 0){
					if ((Main.ms_iScreenTouched_X[0] > (int) (fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) - (vImgBarVol.getWidth() >> 1))
						&& Main.ms_iScreenTouched_X[0] < (int) (fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) + (vImgBarVol.getWidth() >> 1)) {

						if (Main.ms_iScreenTouched_X[0] >= iPosIndexFX - (vImgIndexVol.getWidth() << 1)
								&& Main.ms_iScreenTouched_X[0] <= iPosIndexFX + (vImgIndexVol.getWidth() << 1)) {
							if (Main.ms_iScreenTouched_Map[0] != 1) {
	
								iPosIndexFX = Main.ms_iScreenTouched_X[0];
		
								// Same mapping as the music slider: the touch X minus the bar's
								// left edge, a pixel offset strictly inside the bar width.
								iValueIndexFX  = vImgBarVol.getWidth() - ((int) (fPosElement - fDistElement) + (vImgPanel.getWidth() >> 1) + (vImgBarVol.getWidth() >> 1) - iPosIndexFX);
								
								final float value = ((float) iValueIndexFX / (float) vImgBarVol.getWidth());
								
								SndManager.setVolumeFX(value);
								
							}else if (Main.ms_iScreenTouched_Map[0] == 1){
								
								// Lifting the finger on the FX bar plays a sample at the new
								// volume; resetting the touch stops that release from repeating on
								// the next frame.
								SndManager.PlayFX(4);
								Main.resetTouch();
							}
							
						}
					}
				}
			}else
			
			
			break;

		}
	}
}
