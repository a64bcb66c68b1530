/*
 * Drops a rain of missiles in two diagonal rows, one to the right and one to the left of a start
 * point. The missiles start inactive. LaunchMissiles turns them all on, Update moves each live one
 * down until it touches a block tile, and Draw renders missiles and explosions. Each explosion
 * animates inside Draw, damages and shakes the player while it overlaps them, and finally sends
 * its missile back to its start height.
 */
package com.renrolia.finalkombat2.resources;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.SndManager;

import javax.microedition.lcdui.Graphics;

/**
 * MISSILES
 */
public class MissileRainSystem 
{
	//CONSTRUCTOR
	public MissileRainSystem(int _amount, int _initialPositionX,int _initialPositionY)
	{
		// Doubled because _amount missiles go on each side of the start point.
		amount = _amount << 1;
		
		missiles = new Missile[amount];
		
		for(int i = 0; i < missiles.length; i++)
		{
			if(i < missiles.length >> 1)
			{
				// Right row: missile i sits i+1 tiles right and 2*i tile heights higher, so the
				// missiles land one after another.
				missiles[i] = new Missile(_initialPositionX + (Define.TILE_SIZE_X * (i+1)),(_initialPositionY - ((Define.TILE_SIZE_Y << 1) * i) ));
				// Missiles stay idle until LaunchMissiles is called.
				missiles[i].setAlive(false);
			}
			else
			{
				// Left row mirrors the right one with index i - _amount; with _amount 3, i = 5
				// sits 3 tiles left and 4 tile heights up.
				missiles[i] = new Missile(_initialPositionX - (Define.TILE_SIZE_X * (i - _amount +1)),(_initialPositionY - ((Define.TILE_SIZE_Y << 1) * (i - _amount)) ));
				missiles[i].setAlive(false);
			}
		}
	}
	
	private Missile[] missiles;
	private int amount;
	
	public void Update()
	{
		for(int i = 0; i < missiles.length; i++)
		{
			if(missiles[i].getAlive())
			{
				missiles[i].update();
			}
		}
	}
//---------------------------------------------------------------DRAW-----------------------------------------	
	public void Draw(Graphics g)
	{
		// An explosion is drawn apart from alive, because a missile stops being alive at the
		// moment it hits and starts exploding.
		for(int i = 0; i < missiles.length; i++)
		{
			if(missiles[i].getAlive())
				missiles[i].draw(g);
			
			if(missiles[i].spawnExplosion)
				missiles[i].DrawExplosion(g);
		}
	}
//---------------------------------------------------------------LAUNCH-----------------------------------------	
	public void LaunchMissiles()
	{
		// Missiles resume from their current posY, which goes back to the start height only when
		// their explosion finishes.
		for(int i = 0; i < missiles.length; i++)
		{
			missiles[i].setAlive(true);
		}
	}
	
	public class Missile
	{
		private boolean alive;
		private int explosionX, explosionY;
		private int explosionFrame = 0;
		private boolean spawnExplosion = false;
		private int loopCount = 0;
		private int posX;
		private int posY;
		private int initialPosY;
		private int moveSpeed;

		//CONSTRUCTOR--------------------------------------------
		public Missile(int _posX, int _posY)
		{
			this.posX = _posX;
			this.posY = _posY;
			initialPosY = posY;
			// Falls a fifth of a tile width on each update.
			moveSpeed = Define.TILE_SIZE_X / 5;
		}
//---------------------------------------------------------------UPDATE-----------------------------------------
		private void update()
		{
			if(alive)
			{
				// The explosion box is stored in world coordinates before the move;
				// hitPlayerExplosion uses it on later draws.
				explosionX = posX - (Gfx.explosion.getWidth() >> 1);
				explosionY = posY - (Gfx.explosion.getHeight() >> 1) + Define.BOX_MORE_DOWN;
				posY +=moveSpeed;
				
				// Checks the tiles under the missile sprite box; any block tile ends the fall and
				// starts the explosion.
				switch(Game.getTileY(posX - Gfx.missile.getWidth(), posY - Gfx.missile.getHeight(), Define.TILE_SIZE_X, Gfx.missile.getHeight(),false))
					{
						case Define.TILE_BLOCK:
						case Define.TILE_BLOCK_IZQ:
						case Define.TILE_BLOCK_DER:
							//parar el disparo y pintar la explosion en todo mi ancho.
							alive = false;
							SpawnExplosion();
						break;
					}
			}
			
			
		}

//---------------------------------------------------------------DRAW-----------------------------------------
		private void draw(Graphics g)
		{
			// The sprite is drawn 4 * BOX_MORE_DOWN lower than the logical position and shifted
			// into screen space by the scroll.
			if(alive)
				g.drawImage(Gfx.missile,
						posX - Game.getScrollX(),
						posY + (Define.BOX_MORE_DOWN<<2) - Game.getScrollY(), Graphics.BOTTOM | Graphics.HCENTER);
		}
//---------------------------------------------------------------ALIVE-----------------------------------------
		public void setAlive(boolean _alive)
		{
			alive = _alive;
		}
		
		public boolean getAlive()
		{
			return alive;
		}
//---------------------------------------------------------------EXPLOSION-----------------------------------------	
		private void SpawnExplosion()
		{
			spawnExplosion = true;
		}
		
		/**
		 * The animation advances once per draw. Frames 0-6 play once, then 4-6 loop, and each
		 * arrival at frame 6 bumps loopCount. It resets after the 8th time, which is 7 + 7*3 = 28
		 * drawn frames. The sound plays only on frame 0.
		 */
		private void DrawExplosion(Graphics g)
		{
			Gfx.explosion.setPosition(
					posX - (Gfx.explosion.getWidth() >> 1) - Game.getScrollX(),
					(posY - (Gfx.explosion.getHeight() >> 1) + Define.BOX_MORE_DOWN) - Game.getScrollY());
			
			Gfx.explosion.setFrame(explosionFrame);
			Gfx.explosion.paint(g);
			
			switch(explosionFrame)
			{
				case 0:
					explosionFrame = 1;
					SndManager.PlayFX(SndManager.FX_GAME_EXPLOSION);
					break;
				case 1:
					explosionFrame = 2;
					break;
				case 2:
					explosionFrame = 3;
					break;
				case 3:
					explosionFrame = 4;
					break;
				case 4:
					explosionFrame = 5;
					break;
				case 5:
					explosionFrame = 6;
					break;
				case 6:
					loopCount++;
					explosionFrame = 4;
					break;
			}
			
			if(loopCount > 7)
			{
				spawnExplosion = false;
				posY = initialPosY;
				explosionFrame = 0;
				loopCount = 0;
			}
			
			// Runs on every drawn explosion frame, so a player who stays inside it takes damage
			// again on each frame.
			hitPlayerExplosion(20);
		}
		
//---------------------------------------------------------------HIT PLAYER EXPLOSION-----------------------------------------		
		private void hitPlayerExplosion(int _strong)
		{
			boolean direction;
				
			if (Player.getY()<explosionY+Gfx.explosion.getHeight() && 
					Player.getY()+Player.getHeight()>explosionY && 
					Player.getX()+Player.getWidth()>explosionX && 
					Player.getX()<explosionX+Gfx.explosion.getWidth())
			{
					
				// saber donde esta el jugador 
				if(posX+(Define.TILE_SIZE_X>>1)<Player.getX()+(Player.getWidth()>>1))
					direction = true;
				else
					direction = false;
					
				//Golpeamos al jugador
				Player.substractLife(_strong, direction, true);
					
				//Agitamos todo!!
				Game.setQuake(_strong);
					
			}
		}
		
	}
	
}
