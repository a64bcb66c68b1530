/*
 * Level obstacles, chosen by a type code: four car kinds, a box, and left and right train heads.
 * The constructor sets size and position for each type; an unknown type leaves every field at its
 * default. update runs each frame. A car detects the player standing on its roof and runs a bounce
 * state machine (IDLE, MOVING_DOWN, MOVINg_UP, then IDLE again) that moves the car and the player
 * together. The box and the train heads register tile collision blocks with Player in screen
 * coordinates. paint draws each type relative to the scroll, and isNearPlayer caches a visibility
 * test that getNear returns.
 */
package com.renrolia.finalkombat2.enemigos;

import android.util.Log;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;

import javax.microedition.lcdui.Graphics;

public class Obstaculo 
{
	public static final int VAGON_IZQ = 5;
	public static final int VAGON_DER = 6;
	public static final int CAR1 = 0;
	public static final int CAR2 = 1;
	public static final int CAR3 = 2;
	public static final int CAR_POLICE = 3;
	public static final int BOX = 4;
	
	
	private static final int timeNextFrame = 300;
	private boolean isABove;
	private static final int IDLE = 0;
	private static final int MOVING_DOWN = 1;
	private static final int MOVINg_UP = 2;
	private boolean 	bNearPlayer;
	private int			widht;
	private int         height;
	private int			posX;
	private int			posY;
	private int initPosY;
	private int			tipo;
	
	private int deltaY;
	private int brakeDelta;
	private int brakeBrakeDelta;
	private int STATE;
	private int time;
	private boolean nextFrame;
	public static boolean isInOtherCar;
	
	private int deltaMoveDown;
	
	public Obstaculo( int _x, int _y, int _tipo )
	{		
		switch(_tipo)
		{
			case CAR1:
			case CAR2:
			case CAR3:
			case CAR_POLICE:
				
				// Four tiles minus half a tile; a 32-pixel tile gives 112.
				widht = Define.TILE_SIZE_X * 4 - (Define.TILE_SIZE_X>>1);
				height = Define.TILE_SIZE_Y;
				posX = _x;
				posY = _y;
				initPosY = _y;
				tipo = _tipo;
				
				deltaY = 0;
				STATE = IDLE;
				time = 0;
				
				break;
				
			case BOX:
				
				widht = Define.TILE_SIZE_X;
				height = Define.TILE_SIZE_Y;
				posX = _x;
				posY = _y;
				initPosY = _y;
				tipo = _tipo;
				
				deltaY = 0;
				STATE = IDLE;
				
				// Extra downward offset for the box's collision block, used in update.
				deltaMoveDown = Define.BOX_MORE_DOWN * Game.getLimitLaserY( posX, posY, widht );
				
				break;
				
			case VAGON_IZQ:
			
				widht  = Define.TILE_SIZE_X * 3;
				height =  Define.TILE_SIZE_Y * 5;
				// The left head starts one tile left of _x, and update adds that tile back, so its
				// collision column still sits at _x.
				posX = _x - Define.TILE_SIZE_X;
				posY = _y;
				initPosY = _y;
				tipo = _tipo;
				
				deltaY = 0;
				STATE = IDLE;
				time = 0;
				break;
			case VAGON_DER:
			
				widht  = Define.TILE_SIZE_X * 3;
				height =  Define.TILE_SIZE_Y * 5;
				posX = _x;
				posY = _y;
				initPosY = _y;
				tipo = _tipo;
				
				deltaY = 0;
				STATE = IDLE;
				time = 0;
				break;
			default:
					
				break;	
		}	
	}
	
	
	
	public void update()
	{
		switch(tipo)
		{
			case CAR1:
			case CAR2:
			case CAR3:
			case CAR_POLICE:
				
				
				// The collision area starts half a tile in from the left and covers only the top
				// half of the car's height.
				Player.checkCollisionObject( posX + ( Define.TILE_SIZE_X >> 1 ), posY, widht - ( Define.TILE_SIZE_X >> 1), height >> 1);
				
				// The player counts as standing on the car when their feet are within 4 pixels of
				// its top, they overlap it horizontally (with SPEED_PLAYER of slack on the right),
				// and they are not jumping.
				if( Player.getY() + Player.getHeight() > posY - 4  && Player.getY() + Player.getHeight() < posY + 4 && Player.getX() + Player.getWidth() >= posX && Player.getX() <= posX + widht + Define.SPEED_PLAYER && !Player.isPlayerJumping() )
				{
					Player.isInOtherCar = true;
					isABove = true;	
				}
				else
					isABove = false;
				
				if( tipo == CAR_POLICE )
				{
					// The police car flips its light frame once more than 300 units of deltaTime
					// have built up.
					time += Main.deltaTime;
					if( time > timeNextFrame )
					{
						time = 0;
						nextFrame = !nextFrame;
					}
				}
				if( !Player.isOverCar && isABove && !Player.isInOtherCar )
				{
					Player.isCollision = false;
					Log.e("test", "No debo llamarme");
				}
				
				// deltaY is fixed point with 6 fractional bits
				switch( STATE )
				{
					case Obstaculo.IDLE:
						
					
						if( isABove )
						{
							STATE = MOVING_DOWN;
						}
						else
						{
							// Once the player has left, the car climbs back one pixel per update;
							// at its start height the damping resets, so the next landing bounces
							// fully.
							if( posY > initPosY  )
								posY--;
							else
							{
								posY = initPosY;
								brakeBrakeDelta = 0;
							}
						}
						break;
						
					case MOVING_DOWN:						  
						// Each update adds DELTA_MOVE_CAR minus a growing brake to deltaY. For
						// example, with 64 and 8 and no damping, the added amounts run 64, 56, ...
						// 0, -8, so deltaY peaks at 288 and returns to 0 after 17 updates.
						deltaY += Define.DELTA_MOVE_CAR - brakeDelta - brakeBrakeDelta;
						brakeDelta += Define.DELTA_MOVE_CAR_BREAK;
						posY += deltaY >> 6;					
						// The player moves by the same whole pixels, so they stay on the roof.
						Player.moveY( deltaY >> 6 );
						
						if( deltaY <= 0 )
						{						
							STATE = MOVINg_UP;
							deltaY = 0;
							brakeDelta = 0;
							
							// Each phase end adds half a brake step to the damping until it
							// reaches half of DELTA_MOVE_CAR. Then it is set to the full
							// DELTA_MOVE_CAR, so each later phase adds at most zero and ends on
							// its first update, which stops the bounce.
							if( brakeBrakeDelta < Define.DELTA_MOVE_CAR >> 1 )
								 brakeBrakeDelta += ( Define.DELTA_MOVE_CAR_BREAK >> 1 );
							else
								brakeBrakeDelta = Define.DELTA_MOVE_CAR;
						}
						
						break;
						
					case MOVINg_UP:
						
						deltaY += Define.DELTA_MOVE_CAR - brakeDelta - brakeBrakeDelta;
						brakeDelta += Define.DELTA_MOVE_CAR_BREAK;
						posY -= deltaY >> 6;	
						Player.moveY( -( deltaY >> 6 ) );
						
						if( deltaY <= 0 )
						{	
							STATE = IDLE;
							deltaY = 0;
							brakeDelta = 0;
							
							if( brakeBrakeDelta < Define.DELTA_MOVE_CAR >> 1 )
								brakeBrakeDelta += ( Define.DELTA_MOVE_CAR_BREAK >> 1 );
							else
								brakeBrakeDelta = Define.DELTA_MOVE_CAR;
						}
						
						break;
				}
				
				
				break;
				
			case BOX:
				
				// Only collision is handled for the box; paint draws nothing for it.
				Player.checkCollisionBlock( posX - Game.getScrollX(), ( posY - Game.getScrollY()) + deltaMoveDown );
				
				break;
				
			case VAGON_IZQ:
				
				// Five tile blocks stacked in one column cover the five-tile height of the head.
				Player.checkCollisionBlock( posX + Define.TILE_SIZE_X - Game.getScrollX( ), posY - Game.getScrollY( ) );
				Player.checkCollisionBlock( posX + Define.TILE_SIZE_X - Game.getScrollX( ), posY + Define.TILE_SIZE_Y - Game.getScrollY( ) );
				Player.checkCollisionBlock( posX + Define.TILE_SIZE_X - Game.getScrollX( ), posY + Define.TILE_SIZE_Y * 2  - Game.getScrollY( ) );
				Player.checkCollisionBlock( posX + Define.TILE_SIZE_X - Game.getScrollX( ), posY + Define.TILE_SIZE_Y * 3 - Game.getScrollY( ) );
				Player.checkCollisionBlock( posX + Define.TILE_SIZE_X - Game.getScrollX( ), posY + Define.TILE_SIZE_Y * 4 - Game.getScrollY( ) );
				break;
				
			case VAGON_DER:
				
				Player.checkCollisionBlock( posX - Game.getScrollX(), posY - Game.getScrollY() );
				Player.checkCollisionBlock( posX - Game.getScrollX(), posY + Define.TILE_SIZE_Y - Game.getScrollY() );
				Player.checkCollisionBlock( posX - Game.getScrollX(), posY + Define.TILE_SIZE_Y * 2 - Game.getScrollY() );
				Player.checkCollisionBlock( posX - Game.getScrollX(), posY + Define.TILE_SIZE_Y * 3 - Game.getScrollY() );
				Player.checkCollisionBlock( posX - Game.getScrollX(), posY + Define.TILE_SIZE_Y * 4 - Game.getScrollY() );
				break;
		}	
	}
	
	public void paint(  Graphics g )
	{
		switch(tipo)
		{
			case CAR1:
				// Cars are drawn MOVE_CAR_MORE_UP pixels above their logical position.
				g.drawImage( Gfx.coche1, posX - Game.getScrollX(), posY - Game.getScrollY() - Define.MOVE_CAR_MORE_UP, 0 );
				break;
				
			case CAR2:
				g.drawImage( Gfx.coche2, posX - Game.getScrollX(), posY - Game.getScrollY() - Define.MOVE_CAR_MORE_UP, 0 );
				break;
				
			case CAR3:
				g.drawImage( Gfx.coche3, posX - Game.getScrollX(), posY - Game.getScrollY() - Define.MOVE_CAR_MORE_UP, 0 );
				break;
				
			case CAR_POLICE:
								
				// The clip shows only the top half of the two-frame police image. The other frame
				// shifts the image up by half its height, so its lower half shows through the
				// clip.
				g.setClip( posX - Game.getScrollX(), posY - Game.getScrollY() - Define.MOVE_CAR_MORE_UP, Gfx.cochePolicia.getWidth(), ( Gfx.cochePolicia.getHeight() >> 1 ) );
								
				if( nextFrame )
					g.drawImage(Gfx.cochePolicia, posX - Game.getScrollX(), posY - Game.getScrollY() - Define.MOVE_CAR_MORE_UP, 0  );	
				else
					g.drawImage(Gfx.cochePolicia, posX - Game.getScrollX(), ( posY - Game.getScrollY() - ( Gfx.cochePolicia.getHeight() >> 1 ) ) - Define.MOVE_CAR_MORE_UP, 0  );	

				// The full-screen clip is restored so later drawing is not cut off.
				g.setClip( 0, 0, Define.SCR_WIDTH, Define.SCR_HEIGHT );
				break;
				
			case BOX:
				break;
				
			case VAGON_IZQ:
				
				g.drawImage(Gfx.cabezaTrenIzquierda, posX - Game.getScrollX(), posY - Game.getScrollY(),0 );
				break;
				
			case VAGON_DER:
				
				g.drawImage(Gfx.cabezaTrenDerecha, posX - Game.getScrollX(), posY - Game.getScrollY(),0 );
				break;
		}
		
	}
	
	public int getX(){ return posX; }
	public int getY(){ return posY; }
	public int getWidth(){ return widht; }
	public int getHeight(){ return height; }
	public boolean getNear(){ return bNearPlayer; }
	
	
	public boolean isNearPlayer()
	{
		// Near means less than SCR_WIDTH + SCR_WIDTH3 from the camera horizontally and less than
		// the screen height plus the obstacle's own height vertically.
		if (Math.abs( posX - Game.getCameraX()) < Define.SCR_WIDTH + Define.SCR_WIDTH3 &&
			Math.abs( posY - Game.getCameraY()) < Define.SCR_HEIGHT + getHeight())
		{
			bNearPlayer = true;
			
		}
		else
			bNearPlayer = false;
		
		return bNearPlayer;
	}
	
}
