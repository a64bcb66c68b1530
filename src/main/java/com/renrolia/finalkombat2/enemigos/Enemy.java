/*
 * Base class for enemies that adds a hit-stop effect and point awards on top of GameObject.
 * initStopframesByHit sets the shared Player.ms_lPlayeStopTime and flags the enemy as hit.
 * runStopframesByHit, run repeatedly afterwards, keeps pushing the sprite's delayCount ahead and
 * shakes the enemy sideways while that stop time stays positive, then clears the hit state.
 * putPoints awards hit points while health remains and kill points once it reaches zero or below.
 */
package com.renrolia.finalkombat2.enemigos;

import WelderTools.WeeldSprite;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.gameObjects.GameObject;
import com.renrolia.finalkombat2.points.GamePoints;

public abstract class Enemy extends GameObject
{
	public static final int STOP_TIME = 100;
	/**
	 * Sideways shake offset, one sixteenth of a tile; a 32-pixel tile gives 2.
	 */
	public static final int STOP_THUMBLE = Define.TILE_SIZE_X / 16;

	protected WeeldSprite enemySprite;
	protected int health;
	protected boolean m_bHitted;
	protected int m_iHittedCount;
	protected int m_iHittedExtraX;
	protected int m_iHittedFrame;
	
	
	public void runStopframesByHit()
	{
		if( m_bHitted )
		{
			if( Player.ms_lPlayeStopTime > 0 )
			{				
				// Keeping delayCount ahead of the current time holds the sprite on its frame
				// during the stop.
				enemySprite.delayCount = Main.ms_lCurrentTime + STOP_TIME;
				
				// Even frames shift right and odd frames shift left, so the enemy jitters.
				if( m_iHittedFrame % 2 == 0 )
					m_iHittedExtraX = STOP_THUMBLE;
				else
					m_iHittedExtraX = -STOP_THUMBLE;	
				
				m_iHittedFrame++;
			}
			else
			{
				enemySprite.delayCount = Main.ms_lCurrentTime;
				m_bHitted 		 = false;
				m_iHittedExtraX  = 0;
			}
		}
	}
	
	public void initStopframesByHit( int _iStopMillics )
	{
		m_iHittedCount = Player.ms_lPlayeHitCount;
			
		if( _iStopMillics > 0 )
		{			
			//  only stop the camera if the player is not in animation 15
			if( Player.getAnimation() != Player.ANIM_MAGIC_ATTACK )
			{
				// A value of 3 gives a stop time of 300 and stops the camera; during the magic
				// attack it gives 150 and the camera keeps moving.
				Player.ms_lPlayeStopTime = ( _iStopMillics * 100 );
				Game.stopCamera( true );
			}
			else
				Player.ms_lPlayeStopTime = ( _iStopMillics * 50 );

			m_iHittedFrame = 0;
			m_bHitted 		 = true;
		}
	}
	
	public int getHealt()
	{
		return health;
	}
	
	protected void putPoints( int _iType )
	{
		if( health > 0 )
		{
			if( Player.getAnimation() == Player.ANIM_AIR_KICK )
				Game.gPoints.addPoints( m_iPosX, m_iPosY, GamePoints.QUANTITY[GamePoints.IDX_HIT_STRONG], true );
			else
				Game.gPoints.addPoints( m_iPosX, m_iPosY, GamePoints.QUANTITY[GamePoints.IDX_HIT], true );
		}
			
		if( health <= 0 )
		{
			// _iType indexes GamePoints.QUANTITY for the base kill reward.
			int points = GamePoints.QUANTITY[_iType];
			
			// kill bonus multiplier depends on the player's current animation
			if( Player.getAnimation() == Player.ANIM_SUPER_HIT )
				points *= GamePoints.QUANTITY[GamePoints.IDX_EXTRA_2];
			else if( Player.getAnimation() == Player.ANIM_MAGIC_ATTACK )
				points *= GamePoints.QUANTITY[GamePoints.IDX_EXTRA_3];
			
			Game.gPoints.addPoints( m_iPosX, m_iPosY, points, true );
		}
	}
}
