/*
 * Runs a boss enemy for a side-scrolling game: a sprite that hovers at a start height, drops to a
 * ground line three tiles below, and attacks with walks, stomps on the player and a laser sweep.
 * UpdateIA is the per-frame entry point. It advances the sprite, maps the state to an animation in
 * CheckAnimation, picks the next attack in Behavior, then applies contact damage and checks the
 * player's hits. The attack order depends on remaining health and is tracked in phase, phase_state
 * and previous_phase. Health only drops when the player air-kicks during the laser, and each such
 * hit restarts the order at phase A.
 */
package com.renrolia.finalkombat2.boss;

import WelderTools.WeeldSprite;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.AndroidMenu;
import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.R;
import com.renrolia.finalkombat2.SndManager;
import com.renrolia.finalkombat2.enemigos.Enemy;
import com.renrolia.finalkombat2.points.GamePoints;

import javax.microedition.ActivityMain;
import javax.microedition.lcdui.Graphics;

public class Spider extends Enemy
{
	//SOUNDS---------------------------------
	private final static int iHelipStreamSound = -1; 
	/**
	 * Handle of the looping laser sound, kept so CheckAnimation can stop the previous loop before
	 * it starts the next one.
	 */
	private static int iLaserStreamSound = -1;
	
	/**
	 * Millisecond timestamp shared by two states: the stomp wait in PhaseC and the death sequence
	 * started in SubstractHealth.
	 */
	private int time;
	/**
	 * Accumulates Main.deltaTime while the laser is on; the laser sound is restarted each time it
	 * passes 500.
	 */
	private int timeLaser;
	private int timeWalk;
	//STATES---------------------------------
	private final int PHASE_START = 0;
	private final int PHASE_PROCESING = 1;
	private final int PHASE_ENDED = 2;
	/**
	 * Toggled on every DrawLaser call so the pale inner stripe is drawn only on alternate frames.
	 */
	private boolean blinked = false;

	private final int PHASE_A = 0;
	private final int PHASE_B = 1;
	private final int PHASE_C = 2;
	private final int PHASE_D = 3;

	
	private final int ST_IDLE = 0;
	private final int ST_MOVING_LEGS = 1;
	private final int ST_TWIST_START = 2;
	private final int ST_TWIST = 3;
	private final int ST_LASER_START = 4;
	private final int ST_LASER = 5;
	private final int ST_HITTED = 6;
	private final int ST_DEAD = 7;
	
	private final String spiderPngPath = "/spider.png";
	private final String spiderAnuPath = "/spider.anu";
	/**
	 * Holds LEFT, RIGHT or CENTER; the phases read it as the next edge to travel to, and Behavior
	 * presets it before a phase starts.
	 */
	private int direction = 0;
	private final int LEFT = 1;
	private final int RIGHT = 2;
	private final int CENTER = 0;
	/**
	 * Counts edge arrivals in PhaseB and completed stomps in PhaseC; Behavior resets it while
	 * repositioning and ends the phase once it reaches the limit.
	 */
	private int loopCount = 0;
	/**
	 * Stomp sub-step in PhaseC: 0 tracks the player from the air, 1 waits and then drops, 2 climbs
	 * back up.
	 */
	private int twist_phase = 0;
	
	private final int UP = 2;
	private final int DOWN = 1;
	
	//MORE VARS--------------------------------
	private final int SEARCH_PLAYER = 0;	
	
	private final int width;
	private final int height;
	private int m_iState;

	
	/**
	 * Patrol limits in world X, compared against GetPivotX(), that lie seven tiles either side of
	 * a center point.
	 */
	private final int hitCenterX;
	private final int hitLeftX;
	private final int hitRightX;
	private final int initialPosX;
	private final int initialPosY;
	
	private final int reactionDistanceX;
	private final int reactionDistanceY;
	
	private final int moveSpeed;
	private final int reaction_time;
	private final int groundPosY;
		
	private int phase;
	
	private final int laserLength;
	private final int laserWidth;
	private int phase_state;
	private int previous_phase;
	
	/**
	 * Derives every arena bound from the spawn position. For example, with 32-pixel tiles and
	 * _posX 1000 the pivot is 1016, hitCenterX 984, hitLeftX 760 and hitRightX 1208. The player is
	 * engaged within 8 tiles horizontally and 5 vertically, and groundPosY is 96 pixels below the
	 * spawn Y. Health is 1 when AndroidMenu.IS_GOD is set and 4 otherwise, which chooses the
	 * attack order in Behavior.
	 */
	public Spider(int _ID, int _posX, int _posY) 
	{
		m_iPosX = _posX;
		m_iPosY = _posY;		
		
		width = Define.TILE_SIZE_X * 2;
		height = Define.TILE_SIZE_Y;
		m_iState = ST_IDLE;
		
		health = AndroidMenu.IS_GOD ? 1 : 4;
		 
		hitCenterX = GetPivotX() - (Define.TILE_SIZE_X);
		hitLeftX = hitCenterX - ( Define.TILE_SIZE_X * 7 );
		hitRightX =  hitCenterX + ( Define.TILE_SIZE_X * 7  ) ;
		
		
		initialPosX = hitCenterX;
		initialPosY = m_iPosY;
		
		
		reactionDistanceX = (Define.TILE_SIZE_X * 8);
		reactionDistanceY = (Define.TILE_SIZE_Y * 5);
		
		enemySprite = new WeeldSprite(_ID, new String[]{ spiderPngPath, "/fx_01.png", "/fx_03.png" }, spiderAnuPath, _posX, _posY, Gfx.totalWeeldSprite );
		enemySprite.loadPoolImage();
		enemySprite.setAnimation( 0, true );
		
		moveSpeed = Define.TILE_SIZE_X/9;
		reaction_time = 600;
		groundPosY = initialPosY + ( Define.TILE_SIZE_Y*3 );
		phase = PHASE_A;
		laserLength = (Define.TILE_SIZE_Y << 2) + Define.BOX_MORE_DOWN;
		// With 32-pixel tiles, width is 64, so laserWidth is 2; the drawn beam is 4 pixels wide
		// and its hit zone is 8 pixels either side of the pivot.
		laserWidth = width >> 5;
		phase_state = PHASE_START;
		phase = PHASE_A;
		previous_phase = phase;
	}

	/**
	 * Order matters here: the animation state is settled before Behavior decides, so state changes
	 * from finished animations take effect the same frame. AI and contact damage run only while
	 * the player is inside the boss area. Outside that area, or once the player is dead, the boss
	 * is held on animation 0.
	 */
	public void UpdateIA()
	{
		runStopframesByHit();
		enemySprite.update();
	
		if( PlayerIsInBossArea() )
		{
			CheckAnimation();

			if( m_iState!= ST_HITTED && m_iState!= ST_DEAD  )
			{
					if (!Player.isDead() )
					Behavior();
					else
					if ( enemySprite.getAnimation() != 0 )
						enemySprite.setAnimation( 0, true );
			}
			
			
			// Touching the boss costs the player 18 life in any living state, using the box that
			// CheckCollisionWithPlayer picks for the current state.
			if(  CheckCollisionWithPlayer() && m_iState!= ST_HITTED && m_iState!= ST_DEAD )
			{
				Player.substractLife( 18, Player.getOrientation(), true );
			}
			PlayerHitBoss();
		}
		else if (enemySprite.getAnimation()!=0)
			enemySprite.setAnimation( 0, true );
		
		// Keep the player from walking past the right edge of the boss arena
		while (Player.getX() > Define.TILE_SIZE_X *34)
			Player.moveX(-1);
	}
	
	/**
	 * Maps each state to the animation with the same index. The non-looping ones (2, 4, 6 and 7)
	 * move to their follow-up state when loopFinished reports the end: twist start to twist, laser
	 * start to laser, hit to idle. It also raises Game.helicopteroSound every frame the boss is
	 * engaged; SubstractHealth lowers it on death.
	 */
	private void CheckAnimation() 
	{
		Game.helicopteroSound = true;
		switch(m_iState)
		{
			case ST_IDLE: //=0 
				if (enemySprite.getAnimation() != 0 )
					enemySprite.setAnimation( 0, true );
			break;
			case ST_MOVING_LEGS: //=1
				if (enemySprite.getAnimation() != 1 )
					enemySprite.setAnimation( 1, true );
			break;
			case ST_TWIST_START: //= 2
				if (enemySprite.getAnimation() != 2 ) 
					enemySprite.setAnimation( 2, false );
				
				MoveUp();
				if ( enemySprite.loopFinished() )
					m_iState = ST_TWIST; 
			break;
			case ST_TWIST: //=3
				if (enemySprite.getAnimation() != 3 )
					enemySprite.setAnimation( 3, true );
			break;
			case ST_LASER_START: //=4
				if (enemySprite.getAnimation() != 4 )
					enemySprite.setAnimation( 4, false );
					
				if ( enemySprite.loopFinished() )
					m_iState = ST_LASER;
					
			break;
			case ST_LASER: //=5
				if (enemySprite.getAnimation() != 5 ) 
					enemySprite.setAnimation( 5, true );
					
				// Uses deltaTime, not frames, so the laser sound is restarted roughly every 500 ms
				// whatever the frame rate.
				timeLaser +=Main.deltaTime;
				if (timeLaser> 500)
				{
					SndManager.StopFX( iLaserStreamSound );
					iLaserStreamSound = SndManager.PlayFX( SndManager.FX_GAME_LASER_BUCLE );
					timeLaser = 0;
				}
			
			break;
			case ST_HITTED: //=6
				if (enemySprite.getAnimation() != 6 ) {
						enemySprite.setAnimation( 6, false );
						SndManager.PlayFX( SndManager.FX_GAME_GOLPE_MARTILLO );
				}

				if ( enemySprite.loopFinished() )
					m_iState = ST_IDLE;
					
			break;				
			case ST_DEAD: //=7
				if (enemySprite.getAnimation() != 7 )
				{
						enemySprite.setAnimation( 7, false );
						SndManager.PlayFX( SndManager.FX_GAME_GOLPE_MARTILLO );
						SndManager.PlayFX( SndManager.FX_GAME_EXPLOSION );
				}
				
				// While dying the boss sinks to the ground. After the death animation ends, and
				// the time since the death timestamp is positive, Game.setIsInTheGetho(true) is
				// signalled.
				MoveDown();
				if (enemySprite.loopFinished() )
				{
					if ((int)System.currentTimeMillis() - time > 0)
					{
						Game.setIsInTheGetho(true);
					}
				}
				
				
			break;
		}
	}
	
	//=================================================================================================
	// BEHAVIOR
	//=================================================================================================
	private void Behavior()
	{
		switch ( health )
		{
			case 0:
				m_iState = ST_DEAD;
			break;
			case 1:
				// A - B - C - B - D
				switch (phase)
				{
					case PHASE_A:
						switch (phase_state )
						{
							case PHASE_START:
								if ( Reposition() )
								{
									phase_state = PHASE_PROCESING;
								}
								else direction = CENTER;
								break;
							case PHASE_PROCESING: 
								PhaseA();
								break;
							case PHASE_ENDED:
								previous_phase = phase; 
								phase = PHASE_B;
								phase_state = PHASE_START;
								break;
						}
					break;
					case PHASE_B:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() )
								{
									phase_state = PHASE_PROCESING;
								}
								else {
									loopCount = 0;									
									direction = LEFT;
								}
								break;
							case PHASE_PROCESING: 
								// Phase B walks on the ground, so the boss is pulled down each
								// frame before it sweeps. Four edge arrivals make two full
								// left-right round trips.
								MoveDown();
								if (loopCount < 4) PhaseB();								
								else	phase_state = PHASE_ENDED;
							break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								if (previous_phase == PHASE_C) {
									previous_phase = phase; 
									phase = PHASE_D;									
								}else {
									previous_phase = phase; 
									phase = PHASE_C;
								}
								
							break;
						}
					
					break;
					case PHASE_C:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() )
									phase_state = PHASE_PROCESING;
								else {									
									loopCount = 0;
								}								
								break;
							case PHASE_PROCESING: 
								if (loopCount < 3) PhaseC();								
								else	phase_state = PHASE_ENDED;								
							break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								previous_phase = phase; 
								phase = PHASE_B;
							break;
						}
					break;
					case PHASE_D:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() )
								{
									phase_state = PHASE_PROCESING;
								}
								else direction = LEFT;									
								break;
							case PHASE_PROCESING: 
								PhaseD();
								break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								direction = CENTER;
								previous_phase = phase; 
								phase = PHASE_A;
								break;
						}
						
					break;
					}
			break;
			case 2:
				// A - B - A - D
				switch (phase)
				{
					case PHASE_A:
						switch (phase_state )
						{
							case PHASE_START:
								if ( Reposition() )
									phase_state = PHASE_PROCESING;
								else direction = CENTER;								
								break;
							case PHASE_PROCESING: 
								PhaseA();
								break;
							case PHASE_ENDED:
								// After a laser hit previous_phase is -1, so the first A pass here
								// always leads to B, then back to A, and only then to D.
								if (previous_phase == PHASE_B) {
									previous_phase = phase; 
									phase = PHASE_D;									
								}else {
									previous_phase = phase; 
									phase = PHASE_B;
								}
									
								phase_state = PHASE_START;
								break;
						}
						break;
					case PHASE_B:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() )
									phase_state = PHASE_PROCESING;								
								else {
									loopCount = 0;
									direction = LEFT;
								}	
								break;
							case PHASE_PROCESING: 
								MoveDown();
								if (loopCount < 4) PhaseB();								
								else	phase_state = PHASE_ENDED;
							break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								previous_phase = phase; 
								phase = PHASE_A;								
							break;
						}
						break;
					case PHASE_D:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() )
									phase_state = PHASE_PROCESING;
								else direction = LEFT;									
								break;
							case PHASE_PROCESING: 
								PhaseD();								
								break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								direction = CENTER;
								previous_phase = phase; 
								phase = PHASE_A;
								break;
						}
						break;
					}
			break;
			case 3:
				// A - B - D
				switch (phase)
				{
					case PHASE_A:
						switch (phase_state )
						{
							case PHASE_START:
								if ( Reposition() ) 
									phase_state = PHASE_PROCESING;
								else direction = CENTER;									
							break;
							case PHASE_PROCESING: 
								PhaseA();
							break;
							case PHASE_ENDED:
								previous_phase = phase; 
								phase = PHASE_B;
								phase_state = PHASE_START;
							break;
						}
					break;
					case PHASE_B:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() ) 
									phase_state = PHASE_PROCESING;
								else {
									loopCount = 0;									
									direction = LEFT;
								}
							break;
							case PHASE_PROCESING: 
								MoveDown();
								if (loopCount < 4) PhaseB();								
								else	phase_state = PHASE_ENDED;
							break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								previous_phase = phase; 
								phase = PHASE_D;								
							break;
						}
					break;
					case PHASE_D:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() ) 
									phase_state = PHASE_PROCESING;
								else direction = LEFT;									
							break;
							case PHASE_PROCESING: 
								PhaseD();
							break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								direction = CENTER;
								previous_phase = phase; 
								phase = PHASE_A; 
							break;
						}
					break;
				}
	
			break;
			case 4 :
				// A - D
				switch (phase)
				{
					case PHASE_A:	
						switch (phase_state )
						{
							case PHASE_START:
								if ( Reposition() ) 
									phase_state = PHASE_PROCESING;
								else direction = CENTER;
								break;
							case PHASE_PROCESING: 
								PhaseA();							
								break;
							case PHASE_ENDED:
								previous_phase = phase; 
								phase = PHASE_D;
								phase_state = PHASE_START;
								break;
						}
					break;					
					case PHASE_D:
						switch (phase_state)
						{
							case PHASE_START:
								if ( Reposition() )
									phase_state = PHASE_PROCESING;
								else direction = LEFT;									
								break;
							case PHASE_PROCESING: 
								PhaseD();
								break;
							case PHASE_ENDED:
								phase_state = PHASE_START;
								previous_phase = phase; 
								phase = PHASE_A;
								break;
						}
						
					break;
				}				
			break;
		}
	}

	/**
	 * Starts from hitRightX, because Reposition has just run, with direction CENTER. The boss
	 * flies at the hover height to the center, lands, flies to the left edge, lands, then flies
	 * back to the right edge. It ends the phase only after that last landing, when m_iPosY equals
	 * groundPosY.
	 */
	private void PhaseA()
	{ 
		m_iState = ST_MOVING_LEGS;
		if ( phase != PHASE_A)
		{
			phase = PHASE_A;
		}

		switch (direction)
		{
			case CENTER:
				if ( GetPivotX() > hitCenterX )
				{
					MoveUp();
					m_iPosX -= moveSpeed;						
				}
				else
				{
					MoveDown();
					
					if (m_iPosY == groundPosY )
						direction = LEFT;
				}
			break;
			case LEFT:
				if ( GetPivotX() > hitLeftX )
				{
					MoveUp();
					m_iPosX -= moveSpeed;
				}
				else
				{
					MoveDown(); 	

					if (m_iPosY == groundPosY )
						direction = RIGHT;
				}	
			break;
			case RIGHT: 
				if ( GetPivotX() < hitRightX)
				{
					MoveUp();
					m_iPosX += moveSpeed;
				}
				else
				{
					MoveDown(); 				
					 
					if (m_iPosY == groundPosY )
					{
							direction = CENTER;
							phase_state = PHASE_ENDED;
					}
				}
			break;
		}
	}
	
	
	
	
	/**
	 * Runs only after Behavior has lowered the boss. Reaching either limit flips direction and
	 * increments loopCount; Behavior stops calling this at 4.
	 */
	private void PhaseB()
	{
		m_iState = ST_MOVING_LEGS;
		
		if ( phase != PHASE_B)
		{
			phase = PHASE_B;
		}
		
		
		switch (direction)
		{
			
			case LEFT: 				
				if ( GetPivotX() > hitLeftX )
					m_iPosX -= moveSpeed;
				
				if ( GetPivotX() <= hitLeftX )
				{
					direction = RIGHT;
					loopCount++;
				}
			break;
			case RIGHT: 
				if ( GetPivotX() < hitRightX)
					m_iPosX += moveSpeed;
				else
				{
					loopCount++;
					direction = LEFT;
				}			
			break;
		}		
	}
	
	
	/**
	 * On first entry the state is not ST_TWIST, so the state becomes ST_TWIST_START;
	 * CheckAnimation raises the boss and switches it to ST_TWIST when the start animation ends. In
	 * ST_TWIST the boss tracks the player's X until the pivot is within 3/8 of a tile of the
	 * player's center (12 pixels with 32-pixel tiles). It then waits reaction_time, 600 ms, drops
	 * to groundPosY and climbs back, which counts as one stomp.
	 */
	private void PhaseC()
	{	
		if ( phase != PHASE_C)
		{
			phase = PHASE_C;
		}
	
		
		switch (m_iState )
		{
			case ST_TWIST:			
				switch(twist_phase) 
				{
					case 0:
						MoveUp();
						if( Math.abs( GetPivotX() - (Player.getX()+  (Player.getWidth()>>1) ) ) > ( Define.TILE_SIZE_X >> 2) + ( Define.TILE_SIZE_X >> 3) )
							m_iPosX =	Gfx.lerp( m_iPosX, Player.getX(), 12 );
						else {
							 twist_phase = 1;
							 time = (int)System.currentTimeMillis();
						}
					break;
					case 1:
						if ( (int)System.currentTimeMillis() - time > reaction_time )
						{						
							if (m_iPosY != groundPosY)
								MoveDown();
							else
								twist_phase = 2;
						}
					break;
					case 2:
						if (m_iPosY != initialPosY)
							MoveUp();
						else
						{							 
							loopCount++;
							twist_phase = 0; 
						}
					break;
						
				}
			break;
			default:
				m_iState = ST_TWIST_START;
		}
	}
	
	
	/**
	 * Behavior enters with direction LEFT from hitRightX. The first call starts the laser
	 * animation, and movement waits until CheckAnimation reaches ST_LASER. The boss then crawls
	 * left at a third of moveSpeed, at least 1 pixel a frame (3 pixels with 32-pixel tiles), and
	 * the phase ends at hitLeftX.
	 */
	private void PhaseD()
	{
		
		if ( phase != PHASE_D)
		{
			phase = PHASE_D;
		}		
		
	
		switch(direction)
		{
		case LEFT:			
			switch(m_iState)
			{
				case ST_LASER:
					if ( GetPivotX() > hitLeftX )
					{
						if (moveSpeed/3 > 0)
							m_iPosX -= moveSpeed/3;
						else m_iPosX--; 
					}
					
					if ( GetPivotX() <= hitLeftX ) 
						 phase_state = PHASE_ENDED;
				break;
				case ST_LASER_START:
				break;
				default:
					m_iState = ST_LASER_START;
				
			}
		
			
			
		
		break;
		case RIGHT: 
			if ( GetPivotX() < hitRightX)
				m_iPosX += moveSpeed;
			else					
				direction = LEFT;			
		break;
		}
	}
	
	
	/**
	 * The laser is drawn before the sprite, so the sprite covers its top. The sprite is placed
	 * half a tile right and one tile down from its world position, shifted by the inherited
	 * m_iHittedExtraX.
	 */
	public void Paint(Graphics g)
	{
		if (m_iState == ST_LASER) 
			DrawLaser( g );
		
		enemySprite.setDrawPosition(m_iPosX + (Define.TILE_SIZE_X >> 1)  - Game.getScrollX() + m_iHittedExtraX, m_iPosY + (Define.TILE_SIZE_Y)   - Game.getScrollY()  );
		enemySprite.drawFrame(g);
	}
	
	
	/**
	 * Measures X against the player's left edge and Y against the player's feet, both taken from
	 * the fixed spawn point rather than the boss's current position.
	 */
	private boolean PlayerIsInBossArea() {
		return 
			( 	
				Math.abs ( ( initialPosX) - ( Player.getX() ) ) < reactionDistanceX
				&&
				Math.abs ( ( initialPosY  ) - ( Player.getY()+Player.getHeight() ) ) <= reactionDistanceY
			); 
	}
	
	/**
	 * Forces the idle state and steps X toward hitRightX and Y toward the hover height. It reports
	 * arrival only when both match exactly, so the caller's phase waits in PHASE_START until then.
	 */
	private boolean Reposition()
	{
		m_iState = ST_IDLE;
		
		boolean atTarget=false;
		if( m_iPosX == hitRightX && m_iPosY == initialPosY )		
	    	atTarget=true;
		else
		{
			m_iPosX =	Gfx.lerp( m_iPosX, hitRightX, 9 );
		    MoveUp();
		}
		
		return atTarget;
	}
	
	/**
	 * Releases the sprite's images and data and drops the reference, ignoring any exception;
	 * UpdateIA and Paint dereference enemySprite, so this must come after their last use.
	 */
	public void DeleteMotionWeelderData()
	{
		try
		{
			enemySprite.unloadPoolImage();
			enemySprite.unloadSpriteData();
			enemySprite = null;
		}catch(Exception e){}

	}
	
	private int GetPivotX()
	{
		return m_iPosX + (Define.TILE_SIZE_X>>1); 
	}
	
	private int GetPivotY()
	{
		return m_iPosY + 0;
	}
	
	
	
	/**
	 * Uses a different box per state. During the laser the box is a narrow column, laserWidth*4
	 * either side of the pivot and laserLength in depth. During the twist it is half the width by
	 * the full height. Otherwise it is three quarters of each; with 32-pixel tiles that is 48 by
	 * 24 pixels around the pivot.
	 */
	private boolean CheckCollisionWithPlayer()
	{
		if (m_iState == ST_LASER) 
		{
			if(  Math.abs( GetPivotX() - ( Player.getX()+  (Player.getWidth()>>1) ) ) <=  ( laserWidth << 2 ) 
					&&
				 Math.abs( GetPivotY() - ( Player.getY() + (Player.getHeight()>>1) ) ) <  ( laserLength )	)
				return true;
		}
		else
		 if (m_iState == ST_TWIST) 
		{
			if(  Math.abs( GetPivotX() - ( Player.getX()+  (Player.getWidth()>>1) ) ) <  ( width >> 1 ) 
					&&
				 Math.abs( GetPivotY() - ( Player.getY() + (Player.getHeight()>>1) ) ) <  height )
				return true;
		} else 
		{	
			if(  Math.abs( GetPivotX() - ( Player.getX()+  (Player.getWidth()>>1) ) ) <  ( (width >> 1) + (width >> 2) ) 
					&&
				 Math.abs( GetPivotY() - ( Player.getY() + (Player.getHeight()>>1) ) ) <  ( (height >> 1) + (height >> 2) )	)
				return true;
		}
		
		return false;
		
	}


	/**
	 * Acts only when the player's hit counter is ahead of this enemy's m_iHittedCount. An air kick
	 * that connects during the laser costs one health and resets the order to phase A with no
	 * previous phase. A hit in any other living state is only blocked: it plays the guard sound
	 * and starts the hit stop frames without reducing health.
	 */
	private void PlayerHitBoss()
	{
		if( m_iHittedCount < Player.ms_lPlayeHitCount 
			)
		{
			if ( m_iState == ST_LASER )
			{
				if(  
						Math.abs( GetPivotX() - ( Player.getX()+ (Player.getWidth()>>1) ) ) < (width >> 1) + (width >> 2)
					     &&
							  		Math.abs( GetPivotY() - ( Player.getY() +   (Player.getHeight()>>1) ) ) < (height >> 1) + height
					   &&
					   Player.getAnimation() == Player.ANIM_AIR_KICK && Player.canHit()
					   )				
				{
					phase = PHASE_A;
					previous_phase = -1;
					phase_state = PHASE_START;
					SubstractHealth( 1 );
					Player.setHasHit( true );
				}
			}
			else
			
			if ( ( m_iState == ST_IDLE  || m_iState == ST_MOVING_LEGS || m_iState == ST_TWIST_START || m_iState == ST_TWIST || m_iState == ST_LASER_START || m_iState == ST_LASER ) )	
			{
				
				if   (  Math.abs( GetPivotX() - ( Player.getX()+  (Player.getWidth()>>1) ) ) < width
				     &&
				  Math.abs( GetPivotY() - ( Player.getY() +  (Player.getHeight()>>1) ) ) < (height >> 1) + height && Player.canHit()
			   )
				{
					Player.setHasHit( true );
					SndManager.PlayFX( SndManager.FX_GAME_GUARD ); //--> En Spider se pone fuera, si el player hace el sonido en spider es raro
					initStopframesByHit( Player.getHitDamage());
					

				}
			}


		}
	}
	
	

	

	/**
	 * Every damaging hit shakes the screen, awards boss points and starts the hit stop frames.
	 * When health reaches zero, the death timestamps are stored and the helicopter flag is
	 * cleared. The defeat achievement is unlocked only if the Google API client is connected.
	 */
	private void SubstractHealth( int amount )
	{
		health -= amount;

		Player.colisionFist(amount, true, true);
		Game.setQuake( 35 );
		
		
		if( (health) > 0 )
			m_iState = ST_HITTED;
		else
		{
			time = (int)System.currentTimeMillis();
			Game.ms_iTimeMillis = (int)System.currentTimeMillis();
			m_iState = ST_DEAD;
			
			SndManager.StopFX(iHelipStreamSound);
			Game.helicopteroSound = false;

			Log.i("Send Achievement","achievements_defeat_boss_2");
			
			if( ActivityMain.ms_vMain.mGoogleApiClient.isConnected() )
			{
				Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_2));
			}
		}
		
		putPoints( GamePoints.IDX_BOSS );
		
		initStopframesByHit( amount);
		
		
	}
	
	//-----------------------------------------------------------------------------------------
	private void MoveUp() {
		if (m_iState == ST_TWIST)		
			m_iPosY = Gfx.lerp( m_iPosY, initialPosY, 10 );
		else
			m_iPosY = Gfx.lerp( m_iPosY, initialPosY, 16 );
	
	}
	
	private void MoveDown() {
		if (m_iState == ST_TWIST)		
			m_iPosY = Gfx.lerp( m_iPosY, groundPosY, 16 );
		else
			m_iPosY = Gfx.lerp( m_iPosY, groundPosY, 10 );
	}
	
	/**
	 * The beam is a red rectangle twice laserWidth wide, hanging laserLength down from the pivot.
	 * On alternate frames a pale stripe half laserWidth wide is drawn over it at the pivot.
	 */
	private void DrawLaser(Graphics g)
	{		
		g.setColor( 255, 0, 0);  
		g.fillRect( GetPivotX() + (laserWidth / 3) - laserWidth   - Game.getScrollX() , GetPivotY() - Game.getScrollY(), laserWidth << 1, laserLength );
		
		
		if (blinked)
		{
			g.setColor(255, 200, 200);
		    g.fillRect( GetPivotX() - Game.getScrollX() , GetPivotY() - Game.getScrollY(), laserWidth>>1, laserLength );
		    blinked = false;
		}
		else blinked = true;
	}
}
