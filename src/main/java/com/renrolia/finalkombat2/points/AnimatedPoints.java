package com.renrolia.finalkombat2.points;

import com.renrolia.finalkombat2.Define;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Show points animation 
 * 
 */
public class AnimatedPoints {
	public enum States {
		ST_INIT,
		ST_OPENING,
		ST_RUNNING,
		ST,
		ST_NONE;
	}

	/**
	 * These sizes are static and not final, and maxCurrentSize is shared. The last putPoints call
	 * sets the target for every instance.
	 */
	public static float MAX_SIZE = 0.8f;
	public static float MINIM_SIZE = 0.3f;
	public static final long MAX_DURATION = 2000; 
	
	/** Position on the X axis where drawn numbers*/
	int posX = 0;
	/** Position on the Y axis where will draw numbers*/
	int posY = 0;
	/** Points to show*/
	int points = 0;
	/** Control the movement of the numbers*/
	float modPosY = 0; 
	/** Transparency used to draw the numbers*/
	int alpha = 0;
	/** Size*/
	float size = 0;
	/** maximum possible size that the animation can get*/
	public static float maxCurrentSize;
	States state = States.ST_NONE;
	Image imgPoints;
	boolean isFirstDraw;
	/** Time the current animation phase has lasted so far*/
	long duration;

	private void putmaxCurrentSize(int pointsTomaxCurrentSize){
		float dif = MAX_SIZE - MINIM_SIZE;
		// 50 points with pointsTomaxCurrentSize 100 give 0.3 + 50 * 0.5 / 100 = 0.55. Nothing
		// clamps the result, so more points exceed MAX_SIZE.
		maxCurrentSize = MINIM_SIZE + (points * dif / pointsTomaxCurrentSize);	
	}

	public void putPoints(int posX, int posY, int points, int pointsTomaxCurrentSize, Image imgNumbers, Image imgPlus ){
		this.posX = posX;
		this.posY = posY;
		this.points = points;
		modPosY = 0;
		putmaxCurrentSize(pointsTomaxCurrentSize);

		duration = 0;
		size = 0.0f;
		alpha = 255;
		isFirstDraw = true;
		String p = "" + points;
		// The width is the plus sign plus one digit cell per character, since imgNumbers holds ten
		// digits side by side.
		imgPoints = Image.createImage(imgPlus.getWidth() + ( (imgNumbers.getWidth() / 10) * p.length() ), imgNumbers.getHeight());
		state = States.ST_INIT;
	}

	public void updatePoints(long deltaTime){
		switch(state){
		case ST_INIT:
			state = States.ST_OPENING; 
			break;
		case ST_OPENING:
			duration += deltaTime;
			if(size < maxCurrentSize) {
				// Growth is linear and reaches maxCurrentSize after about MAX_DURATION / 8 = 250
				// ms. It can overshoot by one step before the else branch clamps it.
				size = (( ( duration * maxCurrentSize )/ (float)MAX_DURATION )) * 8; 
			} else {
				size = maxCurrentSize;
				duration = 0;
				state = States.ST_RUNNING;
			}
			break;
		case ST_RUNNING:
			duration += deltaTime;
			// Over 2000 ms the alpha fades from 255 to 0 while the points rise by SIZEY4.
			alpha = 255 - (int)((255 * (float)duration) /  (float) MAX_DURATION);
			modPosY = ((float)duration * Define.SIZEY4) / (float) MAX_DURATION ;
			if(duration > MAX_DURATION) {
				state = States.ST_NONE;
			}
			break;
		}
	}

	public void drawPoints(Graphics g, Image imgNumbers, Image imgPlus, int modX, int modY) {
		if(state != States.ST_NONE) {
			// The first call only composes imgPoints off screen and draws nothing, so the points
			// appear from the second call on.
			if(isFirstDraw) {
				g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
				// Anchor 20 is TOP | LEFT.
				imgPoints.getGraphics().drawImage(imgPlus, 0, imgPoints.getHeight() / 2 - imgPlus.getHeight() / 2, 20);
				drawSpriteNumber(imgPoints.getGraphics(), imgNumbers, "" + points, imgPlus.getWidth(),  0 , 1, 1, 20);
				isFirstDraw = false;
			} else {
				g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
				g.setAlpha(alpha);
				g.setImageSize(size, size);					
				g.drawImage(imgPoints, posX + modX, posY - (int)modPosY + modY, Graphics.VCENTER | Graphics.HCENTER);					
				g.setImageSize(1.0f, 1.0f);
				g.setAlpha(0xFF);
			}
		}
	}

	/**
	 * Draw numbers sprites. Is used for numbers of points
	 * @param _g - Instance of Graphics
	 * @param _vImage - Image with the ten digits side by side
	 * @param _sNumber - Points displayed
	 * @param _iPosX - Position on the X axis
	 * @param _iPosY - Position on the Y axis
	 * @param _fSizeX - Horizontal scale
	 * @param _fSizeY - Vertical scale
	 * @param _iAnchor - Alignment
	 */
	public static void drawSpriteNumber( Graphics _g, Image _vImage, String _sNumber, int _iPosX, int _iPosY, float _fSizeX, float _fSizeY, int _iAnchor )
	{
		float ORIGINAL_WIDTH_NUMBER	= _vImage.getWidth() / 10;
		float ORIGINAL_HEIGHT_NUMBER	= _vImage.getHeight();

		float SIZE_X = _fSizeX * ORIGINAL_WIDTH_NUMBER;
		float SIZE_Y = _fSizeY * ORIGINAL_HEIGHT_NUMBER;
		int iExtra_X = 0;
		int iExtra_Y = 0;

		if ( ( _iAnchor & Graphics.BOTTOM )
				!= 0 )
		{
			iExtra_Y = (int) SIZE_Y;
		}
		if ( ( _iAnchor & Graphics.RIGHT )
				!= 0 )
		{
			iExtra_X = (int) ( _sNumber.length() * SIZE_X );
		}
		if ( ( _iAnchor & Graphics.VCENTER )
				!= 0 )
		{
			// These checks come after BOTTOM and RIGHT, so centering overrides those alignments.
			iExtra_Y = (int) ( SIZE_Y / 2 );
		}
		if ( ( _iAnchor & Graphics.HCENTER )	!= 0 )
		{
			iExtra_X = (int) ( ( _sNumber.length() * SIZE_X ) / 2 );
		}

		for ( int i = 0; i < _sNumber.length(); i++ )
		{
			String n = "" + _sNumber.charAt( i );
			// Every character is parsed as a digit, so the number must be non-negative and contain
			// digits only.
			float digitMod = ( float ) Integer.parseInt( n );

			_g.setClip( ( int ) ( i * SIZE_X ) + _iPosX - iExtra_X, _iPosY - iExtra_Y , ( int ) SIZE_X, ( int ) SIZE_Y );
			_g.setImageSize( _fSizeX, _fSizeY );
			// The strip is shifted left by digit times cell width, and the clip above leaves just
			// that one digit visible.
			_g.drawImage( _vImage,
					( ( int ) ( i * SIZE_X ) + _iPosX ) - ( ( int ) ( SIZE_X * digitMod ) ) - iExtra_X,
					_iPosY - iExtra_Y,
					0 );
		}

		_g.setAlpha( 255 );
		_g.setImageSize( 1.0f, 1.0f );
		_g.setClip( 0, 0, Define.SIZEX, Define.SIZEY );
	}

}
