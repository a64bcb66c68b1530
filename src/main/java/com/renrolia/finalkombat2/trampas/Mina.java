/*
 * Runs a ground mine whose state changes with the player's distance on each updateIA call. The
 * mine arms when the player is one to two tiles away, starts a one-second countdown when the
 * player stands within a tile on its level, and explodes when the countdown ends. paint plays the
 * explosion frames, deals the damage and then marks the mine dead; after that, getNear and
 * isNearPlayer report false.
 */
package com.renrolia.finalkombat2.trampas;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.SndManager;

import javax.microedition.lcdui.Graphics;

public class Mina
{
	/**
	 * EXPLODE is final: CheckPlayerPos never leaves it, and paint ends the mine from there.
	 */
	private final int		OFF					= 0, ACTIVE = 1, ON = 2, EXPLODE = 3;
	private boolean			alive				= true;

	private int				explosionFrame		= 0;
	private int				actualFrame			= 0;
	private int				state				= OFF;
	private final int		strength;
	private final int		width;
	private final int		height;
	private final int		posX;
	private final int		posY;

	private int				time;
	private int				activationDistanceX, activationDistanceY;
	private int				explodeDistanceX, explodeDistanceY;
	private int				activationTime;

	private boolean			bNearPlayer;

	private int				explosionWidth, explosionHeight;

	private int				timeAnimationExplotion	= 0;

	public Mina(int _posX, int _posY)
	{
		strength = 1;
		width = Gfx.mina.getWidth();
		height = Gfx.mina.getHeight();
		posX = (Define.TILE_SIZE_X >> 1) + _posX - (width >> 1);
		// Places the mine so that its bottom edge rests on the bottom of its tile.
		posY = Define.TILE_SIZE_Y + _posY - height;

		time = (int) System.currentTimeMillis();
		activationDistanceX = Define.TILE_SIZE_X << 1;
		activationDistanceY = Define.TILE_SIZE_Y << 1;
		explodeDistanceX = Define.TILE_SIZE_X;
		explodeDistanceY = Define.TILE_SIZE_Y;

		activationTime = 1000;


		explosionWidth = Gfx.explosion.getWidth();
		explosionHeight = Gfx.explosion.getHeight();

	}

	public void updateIA()
	{
		CheckPlayerPos();
	}

	public void paint(Graphics g)
	{

		switch (state)
		{
			case OFF:
				Gfx.mina.setPosition(posX - Game.getScrollX(), posY + Define.BOX_MORE_DOWN - Game.getScrollY());
				Gfx.mina.setFrame(1);
				Gfx.mina.paint(g);
				break;

			case ACTIVE:
				Gfx.mina.setPosition(posX - Game.getScrollX(), posY + Define.BOX_MORE_DOWN - Game.getScrollY());
				Gfx.mina.setFrame(0);
				Gfx.mina.paint(g);
				break;
			case ON:
				Gfx.mina.setPosition(posX - Game.getScrollX(), posY + Define.BOX_MORE_DOWN - Game.getScrollY());
				switch (actualFrame)
				{
					case 0:
						actualFrame = 1;
						break;

					case 1:
						actualFrame = 0;
						break;
				}
				Gfx.mina.setFrame(actualFrame);
				Gfx.mina.paint(g);
				break;

			case EXPLODE:
				// Centres the blast about one mine width to the left and raises it by five eighths
				// of its height above the mine's top.
				Gfx.explosion.setPosition(posX - width - Game.getScrollX(), posY - (explosionHeight >> 1) - (explosionHeight >> 3) - Game.getScrollY());
				Gfx.explosion.setFrame(explosionFrame);
				Gfx.explosion.paint(g);
				// True only on the first paint in EXPLODE, so the damage and the sound happen
				// once. They depend on paint being called.
				if (explosionFrame == 0 && timeAnimationExplotion == 0)
				{
					attackPlayer(20);
					SndManager.PlayFX(SndManager.FX_GAME_EXPLOSION);
				}

				timeAnimationExplotion += Main.deltaTime;

				// Moves to the next frame after more than 100 ms of accumulated Main.deltaTime;
				// after three frames the mine is dead.
				if (timeAnimationExplotion > 100)
				{
					explosionFrame++;
					timeAnimationExplotion = 0;
				}

				if (explosionFrame >= 3)
				{
					alive = false;
				}
				break;

			default:
		}
	}

	private void CheckPlayerPos()
	{
		// Sets ACTIVE for a player in the ring between one and two tiles away on both axes.
		if (state != EXPLODE && (Math.abs(Player.getX() - posX) < activationDistanceX) && (Math.abs(Player.getX() - posX) > explodeDistanceX) && (Math.abs(Player.getY() - posY) <= activationDistanceY) && (Math.abs(Player.getY() - posY) > explodeDistanceY))
		{
			state = ACTIVE;
		}
		else if (state != ON && state != EXPLODE && (Math.abs(Player.getX() - posX) < explodeDistanceX) && (Math.abs(Player.getY() - posY) <= activationDistanceY))
		{
			state = ON;
			time = (int) System.currentTimeMillis();
		}
		else if (state != EXPLODE && ((Math.abs(Player.getX() - posX) > explodeDistanceX) || (Player.getY() + Player.getHeight() != posY + height)))
		{
			state = OFF;
		}

		// Checked after the distance rules, so the mine only explodes if it is still ON after one
		// second.
		if (state == ON && ((int) System.currentTimeMillis() - time) > activationTime)
		{
			state = EXPLODE;
		}
	}

	public int getHeight()
	{
		return height;
	}

	public int getPosX()
	{
		return posX;
	}

	public int getPosY()
	{
		return posY;
	}

	public int getStrength()
	{
		return strength;
	}

	public int getWidth()
	{
		return width;
	}

	public boolean getNear()
	{
		// Once the mine is dead it always reports false, whatever is cached.
		return (!alive) ? alive : bNearPlayer;
	}

	public boolean isNearPlayer()
	{
		boolean bNear = true;

		if (!alive)
			bNear = alive;
		else
		{
			if ((Math.abs(posX - Player.getX()) < Define.SCR_WIDTH) && (Math.abs(posY - Player.getY()) < Define.SCR_HEIGHT + getHeight()))
			{
				bNearPlayer = true;
			}
			else
			{
				bNearPlayer = false;

				bNear = false;
			}
		}

		return (bNear);
	}

	private void attackPlayer(int _strong)
	{
		// Damages the player only within twice the player's size on each axis, and shakes the
		// screen with the same strength.
		if (Math.abs(posX - Player.getX()) < (Player.getWidth() << 1) && Math.abs(posY - Player.getY()) < (Player.getHeight() << 1))
		{
			boolean right;


			if (posX + (getWidth() >> 1) < Player.getX() + (Player.getWidth() >> 1))
				right = true;
			else
				right = false;

			Player.substractLife(_strong, right, true);
			Game.setQuake(_strong);
		}
	}
}
