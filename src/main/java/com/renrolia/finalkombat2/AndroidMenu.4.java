package com.renrolia.finalkombat2;
import javax.microedition.lcdui.Image;

public class AndroidMenu extends Menu{
	private static Image vImgButtonArcade;
	private static Image vImgButtonBack;
	private static Image vImgButtonSurvival;
	private static Image[] vImgButtonsMenu;
	private static Image vImgButtonsMore;

	private static final int MRG_PLAY_LEFT					= Define.SIZEX64;
	private static final int MRG_PLAY_UP					= Define.SIZEY12;
	private final static int MARGIN_BUTTON					= (Define.SCR_MIDLE/86);

	private boolean hasBeenFocusedLeaderboard;
	
// Values
	private final boolean[] isFocusMore						= new boolean[] { false, false, false, false, false };
	private final boolean[] isPressMore					 	= new boolean[] { false, false, false, false, false };
	private final boolean[] hasBeenFocusedMore				= new boolean[] { false, false, false, false, false };
	private final float fScoresModX[]						= new float[] { Define.SIZEX, Define.SIZEX, Define.SIZEX, Define.SIZEX, Define.SIZEX };

	private float fButtonsSize;
	private float fFlashAlpha;
	
	private int iIcrAlphaCelda;
	
	private int iSelectOp;
	private int iLastSelectOp;
	
	private int iAlphaCelda;
	private int iStScore;

// Animacion
	private int iAlphaNewRecord;
	private float fSizeNewRecord;
	private boolean isDrawRecord;
	private boolean isNewRecord;

	private String[] sScoresText;
	

	/**
	 * Each score row slides in from the right edge, one row at a time; once every sliding row has
	 * landed, the new-record badge and the buttons animate instead.
	 */
	private void runScores(){
		
		// iStScore indexes the five-slot fScoresModX, so sScoresText may have at most six entries.
		// The last entry never slides and is not waited for.
		if( iStScore < sScoresText.length-1 ){
			// Each frame the offset becomes x/2 - 1. With Define.SIZEX = 480 it goes 480, 239,
			// 118.5, 58.25, 28.1, 13.1, 5.5, 1.8, then below 0, so a row lands in about eight
			// frames.
			fScoresModX[iStScore] -= 1f + fScoresModX[iStScore]/2;
			
			if(fScoresModX[iStScore] <= 0){
				fScoresModX[iStScore] = 0;
				iStScore++;
				SndManager.PlayFX(8);
			}
		}else{
			
			// FX 16 plays once when the badge appears and once more when it settles.
			if(isNewRecord && !isDrawRecord){
				isDrawRecord = true;
				SndManager.PlayFX(16);
			}

			if(isDrawRecord){
				// The alpha follows the badge scale: scale 8 gives 255, scale 1 gives about 31. It
				// is taken before this frame's shrink, so it lags by one frame.
				iAlphaNewRecord = (int)(fSizeNewRecord * 255/8);
		
				if( fSizeNewRecord > (Game.isModeSurvival ? 0.6f:1f) ){
					// The scale shrinks by a tenth per frame, scaled by Define.FRAME_SPEED_DEC.
					// The extra 0.005 keeps it from crawling as it nears the target. The target is
					// 0.6 in survival and 1 otherwise.
					fSizeNewRecord -= fSizeNewRecord/10 * Define.FRAME_SPEED_DEC + 0.005f;
					if( fSizeNewRecord <= (Game.isModeSurvival ? 0.6f:1f) ){
						fSizeNewRecord = !Game.isModeSurvival ? 1f:0.6f;
						SndManager.PlayFX(16);
					}
				}
			}
	
			// The buttons shrink by a sixth per frame and snap to 0 below 0.01, so the decay
			// always ends.
			if( fButtonsSize>0.01f ){
				fButtonsSize = fButtonsSize -  fButtonsSize/6 * Define.FRAME_SPEED_DEC;
			}else{
				fButtonsSize = 0;
			}
		}
	}
	
	private void runAlphaCelda(){
		
		// The cell alpha pulses between about 120 and 255. The direction flips only at the bounds
		// and keeps its sign in between. The top is clamped below, but the bottom can dip under
		// 120 by up to one step.
		if( iAlphaCelda >= 255){
			iIcrAlphaCelda = -1 * Define.FRAME_SPEED_DEC;
		}else if( iAlphaCelda < 120){
			iIcrAlphaCelda = 1 * Define.FRAME_SPEED_DEC;
		}

		iAlphaCelda += iIcrAlphaCelda ;
		iAlphaCelda = (iAlphaCelda <= 255) ? iAlphaCelda:255;
}	
	
	private boolean runFlashToChangeState(){

		boolean isRunFlashState = false;
	
	// flash de transicion entre estados
		if( fFlashAlpha > 0.01 ){
			// The flash fades linearly from 1 to 0 over 300 ms after lInitStateTime. Once it is at
			// or below 0.01 it stops updating until something sets it above that again. The last
			// update can go negative and still reports true.
			fFlashAlpha = 1.f - (float)(System.currentTimeMillis()-lInitStateTime) / 300;
			isRunFlashState = true;
		}

		return isRunFlashState;
	}	
	private boolean isFocusBack(){
		
		// The back area is the top-left corner: the back image width and half its height, plus
		// MARGIN_BUTTON. Touches at x or y equal to 0 miss. Focus checks need Map[0] != 1 and
		// press checks need Map[0] == 1, so one call never both focuses and presses an area.
		if(	
				Main.ms_iScreenTouched_X[0] < vImgButtonBack.getWidth() + MARGIN_BUTTON && Main.ms_iScreenTouched_X[0] > 0 &&
				Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Y[0] > 0 &&
				Main.ms_iScreenTouched_Map[0] != 1
				){

			iLastSelectOp = iSelectOp;
			iSelectOp = 0;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(0);
			}	
			
			return true;
		}else{
			return false;
		}
	}
	
	private boolean isPressBack(){
		boolean isPress = false;

		if( Main.isButtonBack ||
				(	
						Main.ms_iScreenTouched_X[0] < vImgButtonBack.getWidth() + MARGIN_BUTTON && Main.ms_iScreenTouched_X[0] > 0 &&
						Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Y[0] > 0 &&
						Main.ms_iScreenTouched_Map[0]==1
				)
		){	
			isPress = true;

			SndManager.PlayFX(1);
		}else{
			// Only checked when back was not pressed. The flag is cleared here so one jump press
			// is handled once.
			if( Main.pressJump ){
				Main.pressJump = false;
				isPress = true;
				SndManager.PlayFX(1);
			}
		}

		return isPress;
	}
	
	
	private boolean isFocusLeaderboard(){
		boolean isFocus = false;

		// The leaderboard area mirrors the back area at the right edge and reuses the back image
		// size.
		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonBack.getWidth() - MARGIN_BUTTON &&
				Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Map[0] != 1
		){
			isFocus = true;

			// The sound plays only the first time. The flag is cleared only by a press, not when
			// the touch moves away.
			if( !hasBeenFocusedLeaderboard ){
				SndManager.PlayFX(0);
				hasBeenFocusedLeaderboard = true;
			}
		}
		
		return isFocus;
							
	}
	
	private boolean isPressLeaderboard(){
		boolean isPress = false;

		// A press counts only after a focus, and it re-arms the focus sound.
		if( Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonBack.getWidth() - MARGIN_BUTTON && Main.ms_iScreenTouched_Y[0] < (vImgButtonBack.getHeight()>>1) + MARGIN_BUTTON && Main.ms_iScreenTouched_Map[0] == 1 && hasBeenFocusedLeaderboard){
			isPress = true;
			hasBeenFocusedLeaderboard = false;
			SndManager.PlayFX(1);
		}

		return isPress;
	}		

	private void runFocusMore(){
		final int iWidthButton = vImgButtonsMore.getWidth()>>4;
		final int iHeightButton = vImgButtonsMore.getHeight()>>1;

		// Five buttons, each a third of the image wide. With an image width w and MRG_PLAY_LEFT =
		// m, their left edges are SIZEX-3w-m, SIZEX-2w-2m, SIZEX-w-3m, SIZEX-4w and SIZEX-5w+m.
		// Buttons 2 and 4 sit half a button lower. Where areas overlap, the earlier branch wins.
		// runPressMore must keep the same areas and order.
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
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != 1){
					isFocusMore[0] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 1;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(0);
					}

	//2
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton  && Main.ms_iScreenTouched_Map[0] != 1 ){
					isFocusMore[1] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 2;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(0);
					}

	//3
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != 1 ){
					isFocusMore[2] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 3;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(0);
					}

	//4
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<2) &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<2) + iWidthButtonMenu &&					
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != 1 ){
					isFocusMore[3] = true;
					// Buttons 4 and 5 only accept a press after they have been focused.
					hasBeenFocusedMore[3] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 4;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(0);
					}
	//5
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] != 1 ){
					isFocusMore[4] = true;
					hasBeenFocusedMore[4] = true;

					iLastSelectOp = iSelectOp;
					iSelectOp = 5;
					if( iLastSelectOp != iSelectOp ){
						SndManager.PlayFX(0);
					}
			}

			
	}

	// presiona event
	private void runPressMore(){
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
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == 1){
					SndManager.PlayFX(3);
					isPressMore[0] = true;

	//2
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<1) - (MRG_PLAY_LEFT<<1) + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == 1 ){
					SndManager.PlayFX(3);
					isPressMore[1] = true;

	//3
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu - MRG_PLAY_LEFT*3 + iWidthButtonMenu &&
					Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
					Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == 1 ){
					SndManager.PlayFX(3);
					isPressMore[2] = true;

	//4
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - (iWidthButtonMenu<<2) &&
						Main.ms_iScreenTouched_X[0] < Define.SIZEX - (iWidthButtonMenu<<2) + iWidthButtonMenu &&					
						Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) + (iHeightButton>>1) &&
						Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + (iHeightButton>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == 1 ){
					// If button 4's area matches without a prior focus, the press is swallowed,
					// and button 5 is not tested.
					if( hasBeenFocusedMore[3] ){
						SndManager.PlayFX(3);
						isPressMore[3] = true;
						hasBeenFocusedMore[3] = false;
					}
					
	//5
			}else if(	Main.ms_iScreenTouched_X[0] > Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_X[0] < Define.SIZEX - iWidthButtonMenu*5 + MRG_PLAY_LEFT + iWidthButtonMenu &&
						Main.ms_iScreenTouched_Y[0] > (MRG_PLAY_UP>>1) &&
						Main.ms_iScreenTouched_Y[0] < (MRG_PLAY_UP>>1) + iHeightButton && Main.ms_iScreenTouched_Map[0] == 1
						 && hasBeenFocusedMore[4]){
					SndManager.PlayFX(3);
					isPressMore[4] = true;
					hasBeenFocusedMore[4] = false;
			}

			
	}	

	private boolean isFocusPlay(){
		
		// The play area is centred on SIZEY2 - MRG_PLAY_UP and reaches a quarter of the arcade
		// image height above and below it.
		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_X[0] < Define.SIZEX - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Map[0] != 1


		){
			
			iLastSelectOp = iSelectOp;
			iSelectOp = 4;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(0);
			}

			return true;
		}

		return false;
	}

	private boolean isPressPlay(){
		boolean isPress = false;

		if(	
						Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_X[0] < Define.SIZEX - MRG_PLAY_LEFT &&
						Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 - (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
						Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
						Main.ms_iScreenTouched_Map[0] == 1
		){	
			SndManager.PlayFX(3);

			isPress = true;

		}

		return isPress;		
	}

	private boolean isFocusSurvival(){
		boolean bResult = false;
		
		// Survival focus is only tested when Main.ms_iState is 4. Its area starts where play ends
		// and is half the survival image tall.
		if( Main.ms_iState == 4 ){
			if(	
					Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_X[0] < Define.SIZEX - MRG_PLAY_LEFT &&
					Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
					Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + (vImgButtonSurvival.getHeight()>>1) - MRG_PLAY_UP &&
					Main.ms_iScreenTouched_Map[0] != 1
			){
				bResult = true;
				
				
				iLastSelectOp = iSelectOp;
				iSelectOp = 5;
				if( iLastSelectOp != iSelectOp ){
					SndManager.PlayFX(0);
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
						Main.ms_iScreenTouched_Map[0] == 1
		){	
			SndManager.PlayFX(3);

			isPress = true;

		}

		return isPress;		
	}
	
	private boolean isFocusButtonUp(){
		
		// The up button sits at play's left edge, starting where survival starts, and is one
		// menu-button image in size.
		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth() &&
				Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight() &&
				Main.ms_iScreenTouched_Map[0] != 1


		){
			iLastSelectOp = iSelectOp;
			iSelectOp = 6;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(0);
			}

			return true;
		}

		return false;
	}

	private boolean isFocusButtonDown(){
		
		// The down button is the same size, one button height below up.
		if(	
				Main.ms_iScreenTouched_X[0] > Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT &&
				Main.ms_iScreenTouched_X[0] < Define.SIZEX - vImgButtonArcade.getWidth() - MRG_PLAY_LEFT + vImgButtonsMenu[0].getWidth() &&
				Main.ms_iScreenTouched_Y[0] > Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP &&
				Main.ms_iScreenTouched_Y[0] < Define.SIZEY2 + (vImgButtonArcade.getHeight()>>2) + vImgButtonsMenu[0].getHeight() - MRG_PLAY_UP + vImgButtonsMenu[0].getHeight() &&
				Main.ms_iScreenTouched_Map[0] != 1


		){
			iLastSelectOp = iSelectOp;
			iSelectOp = 7;
			if( iLastSelectOp != iSelectOp ){
				SndManager.PlayFX(0);
			}

			return true;
		}

		return false;
	}

	
}
