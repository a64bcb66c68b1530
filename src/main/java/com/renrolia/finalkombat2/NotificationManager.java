/*
 * Shows one notification at a time as a coloured bar that widens, opens vertically, scrolls its
 * text upward and then closes in reverse. All state is static, so each generateNotification
 * replaces whatever is showing. After it, runNotifications must be called every frame with the
 * elapsed milliseconds to advance the state, and drawNotifications paints according to that state.
 * cancelNotification starts closing, and isRunNotification reports whether anything is left on
 * screen.
 */
package com.renrolia.finalkombat2;

import javax.microedition.lcdui.Graphics;

public class NotificationManager {
	
	/**
	 * Scroll offsets carry this many fractional bits, so 256 units make one pixel.
	 */
	public static final int PRECISION_BITS = 8;
	
	//Is debug
	private static final boolean IS_DEBUG = false;
	
	// Offsets
	private static int MARGIN_X = Define.SCR_MIDLE / 32;
	private static int MARGIN_Y = Define.SCR_MIDLE / 64;
	
	//Speed
	private static final long SPEED_SCROLL = 6000;
	private static final long DURATION_TRANS_IMG   = 200;  // ms of the transition.
	private static final long DURATION_TRANS_RECT  = 400;  
	
	// Variables
	private static int iCuBoxWidthRect;
	private static int iCuBoxHeightClip;
	private static int iBoxWidthRect;
	private static int iBoxHeightRect;
	private static int iPosY;
	private static int iColor;
	private static int iBoxWidthTxt;
	private static int iBoxHeightTxt;
	private static int iTextX;
	private static int iTextY;
	private static int iStringHeight;
	private static int iTextScrollY;
	private static int iModScrollY;
	private static int iTextSizeY;
	
	//States
	private static int iSTNotification = -1;
	public static final int ST_NONE          = -1;
	public static final int ST_OPENING_1     = 0;
	public static final int ST_OPENING_2     = 1;
	public static final int ST_RUNNING       = 2;
	public static final int ST_ENDING_1      = 3;
	public static final int ST_ENDING_2      = 4;
	
	private static String[] sTextNotification;
	
	private static int lineasTextoRegalo;
	
	/**
	 * _iPosY is used as the bar's vertical centre and _iBoxHeight as its full height, as
	 * drawNotifications shows.
	 */
	public static void generateNotification(String _zText, int _iPosY, int _iBoxHeight, int _iColor) {
		try { 
			lineasTextoRegalo = FntManager.getNumberLinesInRect(0, new String[] { Main.languageArray[28] }, Define.SCR_WIDTH);
			
			 // Set state to Opening 1
	        iSTNotification = ST_OPENING_1;
	        
	        // String
	        sTextNotification = new String[] { _zText };
	        
	        // Variables Initialization
	        iBoxWidthRect     = Define.SIZEX;
	        iBoxHeightRect    = _iBoxHeight;
	        iPosY             = _iPosY;
	        iColor            = _iColor;
	        iCuBoxWidthRect   = 0;
	        iCuBoxHeightClip  = 0;
	        
	        // Text parameters
	        iBoxWidthTxt      = Define.SIZEX - 2 * MARGIN_X;
	        // Text area is three quarters of the bar height, minus a margin at top and bottom.
	        iBoxHeightTxt     = 3*(_iBoxHeight/4) - 2 * MARGIN_Y;
	        iTextX            = Define.SIZEX2 + ( MARGIN_X >> 1 );
	        iTextY            = _iPosY + _iBoxHeight;
	        
	        int number_lines = FntManager.getNumberLinesInRect(0, sTextNotification, iBoxWidthTxt);
	        
	        iStringHeight     = FntManager.GetHeight(0);
	        iTextSizeY        = iStringHeight * number_lines;
	        // Starting offset is half the text height plus half the text area, in fixed point: 60
	        // px of text in a 40 px area starts at 50 << 8 = 12800.
	        iTextScrollY      = ( (iTextSizeY/2 + iBoxHeightTxt/2) << PRECISION_BITS);
	        iModScrollY       = iTextScrollY;
	        
	        System.out.println("Notification created width "+number_lines+" linies");
	        System.out.println("Size: "+iTextSizeY);
	        System.out.println(_zText);
        } catch (Exception ex) {
        	System.out.println("Notification error!");
        }
    }
	
	public static void runNotifications(long _lDeltaTime) {      
		switch(iSTNotification) {
	        case ST_OPENING_1:
	            if (iCuBoxWidthRect < iBoxWidthRect) {
	                // Width grows with frame time, reaching full width in about 400 ms: 480 px at
	                // 40 ms frames adds 48 px a frame. The next call snaps any overshoot back to
	                // full width.
	                iCuBoxWidthRect += ( iBoxWidthRect * _lDeltaTime ) / DURATION_TRANS_RECT;
	            } else {
	                iCuBoxWidthRect       = iBoxWidthRect;
	                iSTNotification = ST_OPENING_2;
	            }
	        break;
	        
	        
	        case ST_OPENING_2:
	            // Opening sets the clip to full height in one frame, while closing takes 200 ms.
	            iCuBoxHeightClip      = iBoxHeightRect;
	            iSTNotification = ST_RUNNING;
	        break;
	        
	        
	        case ST_RUNNING:
	        	// Text rises one bar height every 6000 ms and stops once the whole-pixel offset is
	        	// no more than bar height minus text height. The state then stays ST_RUNNING until
	        	// cancelNotification.
	        	if ((iModScrollY >> (PRECISION_BITS)) > -iTextSizeY+iBoxHeightRect) {
	        	   iModScrollY -= ( ( iBoxHeightRect << PRECISION_BITS ) * _lDeltaTime ) / SPEED_SCROLL;
	        	}
	        	
	        	System.out.println("K "+(iModScrollY >> (PRECISION_BITS)));
	        break;
	        
	        case ST_ENDING_1:
	            if(iCuBoxHeightClip > 0) {
	                // Clip height shrinks over about 200 ms and width over 400 ms; either can pass
	                // below 0 on the last step before the state changes.
	                iCuBoxHeightClip -= (iBoxHeightRect * _lDeltaTime ) / DURATION_TRANS_IMG;
	            } else {
	                iCuBoxHeightClip      = 0;
	                iSTNotification = ST_ENDING_2;
	            }
	        break;
	        
	        case ST_ENDING_2:
	            if(iCuBoxWidthRect > 0) {
	                iCuBoxWidthRect -= (iBoxWidthRect * _lDeltaTime ) / DURATION_TRANS_RECT;
	            } else {
	            	iSTNotification = ST_NONE;
	            }
	        break;
		}
	}
	
	public static void drawNotifications(Graphics _g) {
		switch(iSTNotification) {
			// While the width animates, the bar is centred on the screen middle at its current
			// width.
			case ST_OPENING_1:
        	case ST_ENDING_2:
        		_g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        		
                // - Dibuixar el quadre blanc
            	_g.setColor(iColor);
            	_g.fillRect( Define.SIZEX2 - (iCuBoxWidthRect >> 1), iPosY - (iBoxHeightRect >> 1), iCuBoxWidthRect, iBoxHeightRect );
            break;
            
			case ST_OPENING_2:
			case ST_ENDING_1:
        		_g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        		
                // - Dibuixar el quadre blanc
            	_g.setColor(iColor);
                _g.fillRect( 0, iPosY - (iBoxHeightRect>>1), iBoxWidthRect, iBoxHeightRect );
                
                // - imatge de dins de la caja
                _g.setClip( 0, iPosY - (iCuBoxHeightClip >> 1), Define.SIZEX, iCuBoxHeightClip );
            break;
	            
	        case ST_RUNNING:
        		_g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
        		
                // - Dibuixar el quadre blanc
            	_g.setColor(iColor);
                _g.fillRect( 0, iPosY - (iBoxHeightRect>>1), iBoxWidthRect, iBoxHeightRect );
                
                // - imatge de dins de la caja
                _g.setClip( 0, iPosY - (iBoxHeightTxt >> 1), Define.SIZEX, iBoxHeightTxt );
                
                // Text is placed in the text band and shifted down by the scroll offset in whole
                // pixels.
                FntManager.DrawFontInRectangle( _g, 
                		0,
                		sTextNotification, 
                		iTextX, iTextY + (iStringHeight>>1) + (iModScrollY >> (PRECISION_BITS)), 
                		iBoxWidthTxt, iStringHeight,
                		3, 
                		2, 
                		-1, 
                		true );
            break;
        }
	}
	
	public static void cancelNotification() {
        // Only an opening or running notification moves to ST_ENDING_1; calls while closing or
        // with nothing shown do nothing, so closing never restarts.
        if(iSTNotification != ST_NONE && iSTNotification < ST_ENDING_1) {
        	iSTNotification = ST_ENDING_1; 
        }
	}
	
	public static boolean isRunNotification() {
        return iSTNotification!=ST_NONE;
	}
	
	public static int getState() {
		return iSTNotification;
	}
	
}
