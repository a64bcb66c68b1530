/*
 * Lays out options in a row spaced fSeparation apart and tracks one scroll offset, fModificator,
 * that places every option relative to the one on screen. The caller feeds each frame into
 * updatePositions, which follows the finger while in ST_MOVING and, on release, chooses to snap to
 * a neighbour or back to the current option. The animated states then ease the offset onto the
 * target and return to ST_MOVING, after which getCurrentOption reports the new option.
 * getOptionPosition turns the shared offset into a pixel position for drawing.
 */
package com.renrolia.finalkombat2.onlinescores.view;

/**
 * Used for scrolling the ranking options
 * 
 */
public class OptionPosition {
	// Scroll position of each option.
	private float[] fPositions;
	// The ammount of blank space between each position
	private float fSeparation;
	// "imprecision" that the ranking must go.
	private float fModificator;
	/**
	 * Offset from the previous touch frame, compared on release to measure how fast the finger was
	 * moving.
	 */
	private float fLastModificator;
	// What option is top currently.
	private int iCurrentOption;
	// If is true the list scrolls infinitely.
	private boolean doLooping;
	// Saves the number of frames the screen has been touched.
	private int iTouchFrames;
	// Is being touched the screen.
	private boolean isTouchPressed;
	// Variable for calculating the distance to the position of the next option
	private float fDistance;
	// Next option to scroll.
	private int iNextOption;
	// State of his position
	private int iState;

	/**
	 * ST_MOVING follows the finger, while the two GO states animate the offset toward
	 * fPositions[iNextOption].
	 */
	private static final int ST_MOVING     = 0;
	private static final int ST_GO_TO_LEFT = 1;
	private static final int ST_GO_TO_RIGHT= 2;

	public OptionPosition(int _iNumberOptions, float _fSeparation, int _iStartOption, boolean _bDoLopping){
		fPositions    = new float[_iNumberOptions];

		fSeparation = _fSeparation;
		fDistance   = fSeparation;
		iCurrentOption= _iStartOption;
		iNextOption   = _iStartOption;
		doLooping     = _bDoLopping;

		for(int i = 0; i < _iNumberOptions; i++){
			fPositions[i]=i*_fSeparation;
		}

		// The start option must be a valid index, and it begins exactly at offset zero on screen.
		fModificator=fPositions[_iStartOption];

		iState = ST_MOVING;
	}

	public void resetDistance(){
		iTouchFrames=0;
	}

	public void updatePositions(float _fCurrentPoint, float _fOriginPoint, int _iFSPMultiplicator, boolean _isTouching, int _iTouchFrames){
		switch(iState){
		case ST_MOVING: {
			updateFingerMovement(_fCurrentPoint, _fOriginPoint, _iFSPMultiplicator, _isTouching , _iTouchFrames);
		}break;

		case ST_GO_TO_LEFT: {
			if( fModificator > fPositions[iNextOption] ){
				// Each step is a sixth of the remaining distance, scaled by the frame multiplier;
				// with a separation of 100 and a multiplier of 1, the first step is about 16.7 and
				// then 13.9, so the motion slows near the end.
				float modificator = ((fDistance / 6) * _iFSPMultiplicator);
				fDistance  -= modificator;

				// The extra 1 keeps the offset moving even when fDistance has shrunk close to
				// zero.
				fModificator -= modificator + 1;

				if(fModificator<=fPositions[iNextOption]){
					fModificator = fPositions[iNextOption];
					fDistance    = fSeparation;
					iState = ST_MOVING;
					iCurrentOption=iNextOption;
				}
			}

		}break;

		case ST_GO_TO_RIGHT: {
			if( fModificator < fPositions[iNextOption] ){
				float modificator = ((fDistance / 6) * _iFSPMultiplicator);
				fDistance  -= modificator;

				fModificator += modificator + 1;

				if(fModificator>=fPositions[iNextOption]){
					fDistance=fSeparation;
					fModificator=fPositions[iNextOption];
					iState = ST_MOVING;
					iCurrentOption=iNextOption;
				}
			}

		}break;
		}
	}


	private void updateFingerMovement(float _fCurrentPoint, float _fOriginPoint, int _iFSPMultiplicator, boolean _isTouching, int _iTouchFrames){
		// Only a new touch frame recomputes the offset, so a repeated frame count leaves it
		// unchanged.
		if(_isTouching&&iTouchFrames!=_iTouchFrames){
			fLastModificator=fModificator;

			// Dragging left (the current point is below the origin) raises the offset and moves
			// toward the next option.
			fModificator = fPositions[iCurrentOption] + (_fOriginPoint - _fCurrentPoint);
			iTouchFrames=_iTouchFrames;
			isTouchPressed=true;

			// Without looping, a drag past either end moves at a quarter of the finger's speed.
			if(!doLooping){
				if(fModificator > fPositions[iCurrentOption] && iNextOption >= fPositions.length -1 ){
					fModificator = fPositions[iCurrentOption] + (_fOriginPoint - _fCurrentPoint)/4;
				}
				if(fModificator < fPositions[iCurrentOption] && iNextOption <= 0 ){
					fModificator = fPositions[iCurrentOption] + (_fOriginPoint - _fCurrentPoint)/4;
				}
			}

		}

		if(!_isTouching&&isTouchPressed){
			if(fModificator > fPositions[iCurrentOption]){
				boolean bCanGoNext = false;
				if(iNextOption < fPositions.length -1 ){
					bCanGoNext = true;
				}
				else if(doLooping){
					bCanGoNext = true;
				}

				// A fast release lowers the threshold. With a separation of 100, a 30 offset and a
				// last-frame change of 4, the speed is 100 and the threshold is -50, so the list
				// advances.
				float fSpeedMove=Math.abs(fLastModificator-fModificator)*25;

				if(bCanGoNext && fModificator > fPositions[iCurrentOption]+(fSeparation/2) - fSpeedMove){
					if(iNextOption < fPositions.length -1 ){
						iNextOption++;
						fDistance = fSeparation - Math.abs(fPositions[iCurrentOption] - Math.abs(fModificator));

					}
					else{
						// When wrapping, the offset jumps to one slot before option 0, and
						// ST_GO_TO_RIGHT then slides it onto option 0.
						iNextOption = 0;
						fModificator = -fSeparation;
						fDistance = fSeparation;
					}

					iState = ST_GO_TO_RIGHT;
					resetDistance();
				}else{
					iState = ST_GO_TO_LEFT;
					// The threshold was not passed, so the offset eases back down to the current
					// option.
					fDistance =Math.abs(fPositions[iCurrentOption] - Math.abs(fModificator));
				}

			}else if(fModificator < fPositions[iCurrentOption]){
				boolean bCanGoNext = false;
				if(iNextOption > 0){
					bCanGoNext = true;
				}
				else if(doLooping){
					bCanGoNext = true;
				}
				float fSpeedMove=Math.abs(fLastModificator-fModificator)*25;

				if(bCanGoNext && fModificator < fPositions[iCurrentOption]-(fSeparation/2) + fSpeedMove){
					if(iNextOption > 0){
						iNextOption--;
						fDistance = fSeparation - Math.abs(fPositions[iCurrentOption] - Math.abs(fModificator));

					}
					else{
						iNextOption = fPositions.length - 1;
						// When wrapping backwards, the offset is placed one slot past the last
						// option and then slides left onto it.
						fModificator = fPositions[fPositions.length-1]+fSeparation;
						fDistance = fSeparation;
					}

					iState = ST_GO_TO_LEFT;
					resetDistance();
				}else{
					iState = ST_GO_TO_RIGHT;
					fDistance =Math.abs(fPositions[iCurrentOption] - Math.abs(fModificator));
				}
			}

			isTouchPressed=false;
		}

	}

	public int getOptionPosition(int _iOption){
		// The option at the scroll offset returns 0. Later options return positive values, such as
		// 100 for the next one with a separation of 100.
		return (int)(fPositions[_iOption] - fModificator);
	}

	public int getCurrentOption(){
		return iCurrentOption;
	}
}
