/*
 * Runs a laser trap anchored to a tile, with a vertical or horizontal beam whose length comes from
 * Game's tile scan at construction. Each tick, updateIA cycles a non-permanent laser through OFF,
 * START and ON, one step per second; a permanent laser stays ON. While ON, the laser hurts a
 * player who overlaps the beam and raises a sound flag in Game when the player is close. paint
 * draws both emitter sprites for every state and adds the gradient beam only when ON. A permanent
 * beam forces the player's death.
 */
package com.renrolia.finalkombat2.trampas;

import android.graphics.LinearGradient;
import android.graphics.Shader;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;

import javax.microedition.lcdui.Graphics;

public class Laser
{
	private boolean		horizontal			= false;
	private boolean		permanent			= true;
	/**
	 * State codes shared by paint and LaserOnOff; they advance in the order OFF, START, ON and
	 * then back to OFF.
	 */
	private final int	OFF					= 0, START = 1, ON = 2;
	private final int	actionDelay;
	private int			state;
	/**
	 * Time of the last state change, kept as a truncated int; int subtraction wraps, so elapsed
	 * times stay correct as long as they are under about 24 days.
	 */
	private int			time;

	private final boolean	blinked				= true;
	/**
	 * Emitter frame used while in START; it flips between 0 and 1 on every paint call.
	 */
	private int				actualFrame			= 0;

	private final int		strength;
	private final int		width;
	private final int		height;
	private final int		posX;
	private final int		posY;
	private final int		laserLength;

	private boolean			bNearPlayer;

	public static int		soundLaserId;

	public static final int	RED					= 0xbbe83b05;
	public static final int	RED_LIGHT			= 0xbbe1aa99;
	public static final int	RED_MORE_LIGHT		= 0xbbffcab9;
	public static float[]	ms_fPosColorGradiants	=
	{
			0.0f, 0.2f, 0.4f, 0.5f, 0.6f, 0.8f, 1.0f
	};

	/**
	 * Permanent lasers start ON and never change state; the others start OFF.
	 */
	public Laser(int _posX, int _posY, boolean _permanent, boolean _horizontal)
	{
		permanent = _permanent;

		if (permanent)
		{
			state = ON;
		}
		else
		{
			state = OFF;
		}

		horizontal = _horizontal;
		strength = 1;
		width = Gfx.laser_top.getWidth();
		height = Gfx.laser_top.getHeight();
		// Centres the emitter sprite horizontally in its tile. For example, a 16-wide tile, a
		// sprite 8 wide and _posX 32 give 8 + 32 - 4 = 36.
		posX = (Define.TILE_SIZE_X >> 1) + _posX - (width >> 1);
		posY = _posY;
		if (!horizontal)
		{
			// Game returns the reach as a number of tiles, so the beam length in pixels is that
			// count times the tile size.
			laserLength = (Define.TILE_SIZE_Y * Game.getLimitLaserY(posX, posY, width));
		}
		else
		{
			laserLength = (Define.TILE_SIZE_X * Game.getLimitLaserX(posX, posY, width));
		}

		time = (int) System.currentTimeMillis();
		actionDelay = 1000;
	}

	public void updateIA()
	{
		LaserOnOff();
	}

	/**
	 * Only draws. State changes happen in updateIA, so painting never moves the laser to another
	 * state.
	 */
	public void paint(Graphics g)
	{
		switch (state)
		{
			case OFF:
				if (!horizontal)
				{
					Gfx.laser_top.setFrame(0);
					Gfx.laser_bottom.setFrame(0);
					Gfx.laser_top.setPosition(posX - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_top.paint(g);

					// Places the far emitter so that its bottom edge lines up with the beam end,
					// moved down by BOX_MORE_DOWN.
					Gfx.laser_bottom.setPosition(posX - Game.getScrollX(), posY - height + laserLength + Define.BOX_MORE_DOWN - Game.getScrollY());
					Gfx.laser_bottom.paint(g);
				}
				else
				{
					Gfx.laser_left.setFrame(0);
					Gfx.laser_right.setFrame(0);
					Gfx.laser_left.setPosition(posX - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_left.paint(g);

					Gfx.laser_right.setPosition(posX + laserLength - width - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_right.paint(g);
				}
				break;

			case START:
				// Toggling here makes the emitters flicker while the laser charges, once per paint
				// call.
				switch (actualFrame)
				{
					case 0:
						actualFrame = 1;
						break;

					case 1:
						actualFrame = 0;
						break;
				}

				if (!horizontal)
				{
					Gfx.laser_top.setFrame(actualFrame);
					Gfx.laser_bottom.setFrame(actualFrame);
					Gfx.laser_top.setPosition(posX - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_top.paint(g);

					Gfx.laser_bottom.setPosition(posX - Game.getScrollX(), posY - height + laserLength + Define.BOX_MORE_DOWN - Game.getScrollY());
					Gfx.laser_bottom.paint(g);
				}
				else
				{
					Gfx.laser_left.setFrame(actualFrame);
					Gfx.laser_right.setFrame(actualFrame);
					Gfx.laser_left.setPosition(posX - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_left.paint(g);

					Gfx.laser_right.setPosition(posX + laserLength - width - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_right.paint(g);
				}
				break;

			case ON:
				// The beam is drawn before the emitters so that the emitter sprites sit on top of
				// its ends.
				DrawLaser(g);

				if (!horizontal)
				{
					Gfx.laser_top.setFrame(1);
					Gfx.laser_bottom.setFrame(1);
					Gfx.laser_top.setPosition(posX - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_top.paint(g);

					Gfx.laser_bottom.setPosition(posX - Game.getScrollX(), posY - height + laserLength + Define.BOX_MORE_DOWN - Game.getScrollY());
					Gfx.laser_bottom.paint(g);
				}
				else
				{

					Gfx.laser_left.setFrame(1);
					Gfx.laser_right.setFrame(1);
					Gfx.laser_left.setPosition(posX - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_left.paint(g);

					Gfx.laser_right.setPosition(posX + laserLength - width - Game.getScrollX(), posY - Game.getScrollY());
					Gfx.laser_right.paint(g);
				}
				break;
		}
	}

	/**
	 * Fills a thin strip along the beam with a seven-stop gradient across its width, which matches
	 * ms_fPosColorGradiants. The colour set changes with the parity of Main.iFrame, so the beam
	 * pulses every frame.
	 */
	private void DrawLaser(Graphics g)
	{

		g.setColor(255, 0, 0);

		if (!horizontal)
		{
			int[] vColor;

			if (Main.iFrame % 2 == 0)
			{
				vColor = new int[]
				{
						0xaab67662, RED_LIGHT, RED_MORE_LIGHT, 0xaaffffff, RED_MORE_LIGHT, RED_LIGHT, 0xaab67662
				};
			}
			else
			{
				vColor = new int[]
				{
						0xaab62d02, RED, RED_LIGHT, 0xaaffffff, RED_LIGHT, RED, 0xaab62d02
				};
			}

			// The gradient spans exactly the strip filled below. With a width of 32, the strip
			// starts 16 - 2 = 14 px into the sprite and is 4 + 1 = 5 px wide.
			g.m_vPaint.setShader(new LinearGradient(posX + (width >> 1) - (width >> 4) - Game.getScrollX(), posY - Game.getScrollY(), posX + (width >> 1) - (width >> 4) - Game.getScrollX() + (width >> 3) + (width >> 5), posY - Game.getScrollY(), vColor, ms_fPosColorGradiants, Shader.TileMode.CLAMP));
			g.fillRect(posX + (width >> 1) - (width >> 4) - Game.getScrollX(), posY - Game.getScrollY(), (width >> 3) + (width >> 5), laserLength);
			// Clears the shader so that later fills using the shared paint are not
			// gradient-shaded.
			g.m_vPaint.setShader(null);

		}
		else
		{

			int[] vColor;

			if (Main.iFrame % 2 == 0)
			{
				vColor = new int[]
				{
						0xaab67662, RED_LIGHT, RED_MORE_LIGHT, 0xaaffffff, RED_MORE_LIGHT, RED_LIGHT, 0xaab67662
				};
			}
			else
			{
				vColor = new int[]
				{
						0xaab62d02, RED, RED_LIGHT, 0xaaffffff, RED_LIGHT, RED, 0xaab62d02
				};
			}

			g.m_vPaint.setShader(new LinearGradient(posX - Game.getScrollX(), posY + (height >> 1) - (height >> 4) - Game.getScrollY(), posX - Game.getScrollX(), posY + (height >> 1) - (height >> 4) - Game.getScrollY() + (height >> 3) + (height >> 5), vColor, ms_fPosColorGradiants, Shader.TileMode.CLAMP));

			g.fillRect(posX - Game.getScrollX(), posY + (height >> 1) - (height >> 4) - Game.getScrollY(), laserLength, (height >> 3) + (height >> 5));
			g.m_vPaint.setShader(null);

		}

	}

	/**
	 * The timer is reset on every transition, so each of OFF, START and ON lasts just over
	 * actionDelay. Damage is applied on every tick while ON, not once.
	 */
	private void LaserOnOff()
	{
		if (!permanent)
			if ((int) System.currentTimeMillis() - time > actionDelay)
			{
				time = (int) System.currentTimeMillis();
				switch (state)
				{
					case OFF:
						state = START;
						break;

					case START:
						state = ON;
						break;

					case ON:
						state = OFF;
						break;
				}
			}
		if (state == ON)
		{
			attackPlayer(10);
			if (isNearToPlayFX2())
			{
				// Permanent and timed lasers set separate sound flags.
				if (permanent)
					Game.laserSound = true;
				else
					Game.laserSound2 = true;
			}
		}
	}

	public static int[] getNearPosition(Laser laser)
	{
		int distance[] =
		{
				0, 0
		};


		return distance;
	}

	/**
	 * True when the player is within three quarters of a screen width and half a screen height of
	 * either end of the beam.
	 */
	public boolean isNearToPlayFX()
	{
		return (Math.abs(Player.getX() - getPosX()) < ((Define.SCR_WIDTH >> 1) + (Define.SCR_WIDTH >> 2))) && (Math.abs(Player.getY() - getPosY()) < Define.SCR_HEIGHT >> 1) || (Math.abs(Player.getX() - (getPosX() + (horizontal ? laserLength : 0))) < ((Define.SCR_WIDTH >> 1) + (Define.SCR_WIDTH >> 2))) && (Math.abs(Player.getY() - (getPosY() + (horizontal ? 0 : laserLength))) < Define.SCR_HEIGHT >> 1);
	}

	/**
	 * For a vertical beam, distance is measured from the beam's midpoint, allowing three quarters
	 * of a screen width and a full screen height. For a horizontal beam, either end counts within
	 * half a screen width and three quarters of a screen height.
	 */
	public boolean isNearToPlayFX2()
	{
		if (!horizontal)
			if ((Math.abs(Player.getX() - getPosX()) < (Define.SCR_WIDTH >> 1) + (Define.SCR_WIDTH >> 2)) && (Math.abs(Player.getY() - (getPosY() + (laserLength >> 1))) < Define.SCR_HEIGHT))
				return true;
			else
				return false;
		else
		{
			if (Math.abs(Player.getX() - (getPosX() + laserLength)) < (Define.SCR_WIDTH >> 1) && (Math.abs(Player.getY() - getPosY()) < (Define.SCR_HEIGHT >> 1) + (Define.SCR_HEIGHT >> 2)) || Math.abs(Player.getX() - getPosX()) < (Define.SCR_WIDTH >> 1) && ((Math.abs(Player.getY() - getPosY()) < (Define.SCR_HEIGHT >> 1) + (Define.SCR_HEIGHT >> 2))))
				return true;
			else
				return false;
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

	/**
	 * Returns the value cached by the last isNearPlayer call; it is not recomputed here.
	 */
	public boolean getNear()
	{
		return bNearPlayer;
	}

	public boolean isNearPlayer()
	{
		boolean bNear = true;

		// The range is twice the screen size in each axis, measured from the emitter's top-left
		// corner.
		if ((Math.abs(posX - Player.getX()) < Define.SCR_WIDTH << 1) && (Math.abs(posY - Player.getY()) < Define.SCR_HEIGHT << 1))
		{
			bNearPlayer = true;
		}
		else
		{
			bNearPlayer = false;

			bNear = false;
		}

		return (bNear);
	}

	private void attackPlayer(int _strong)
	{

		if (!horizontal)
		{
			// A hit needs the player's centre within three quarters of the sprite width of the
			// beam centre, for example within 24 px when the width is 32, and a vertical overlap
			// with the beam.
			if (Math.abs(posX + (width >> 1) - (Player.getX() + (Player.getWidth() >> 1))) < (width - (width / 4)) && Player.getY() + Player.getHeight() > posY && Player.getY() < posY + laserLength)
			{
				if (permanent)
				{
					boolean right;


					// right is true when the beam lies left of the player's centre; it is passed
					// on as the knock-back side.
					if (posX + (getWidth() >> 1) < Player.getX() + (Player.getWidth() >> 1))
						right = true;
					else
						right = false;

					// Only on the first hit: marks the player to die, empties the life buffer and
					// drops invulnerability so that the damage lands.
					if (permanent && !Player.youMustDie)
					{
						Player.youMustDie = true;
						Player.bufferLife = 0;
						Player.ms_bInvulnerable = false;
					}

					Player.substractLife(_strong, right, true);
				}
				else
				{

					// Skipped while the player is already in the hit-fall animation, so a timed
					// beam does not hit again during knock-back.
					if (Player.getAnimation() != Player.ANIM_HITTING_FALLING)
					{

						boolean right;


						if (posX + (getWidth() >> 1) < Player.getX() + (Player.getWidth() >> 1))
							right = true;
						else
							right = false;

						if (permanent && !Player.youMustDie)
						{
							Player.youMustDie = true;
							Player.bufferLife = 0;
							Player.ms_bInvulnerable = false;
						}

						Player.substractLife(_strong, right, true);

					}
				}

			}
		}
		else
		{

			// The vertical test only uses the lower half of the emitter height; the horizontal
			// test covers the full beam length.
			if (Player.getY() + Player.getHeight() > posY + (height >> 1) && Player.getY() < posY + height && Player.getX() + Player.getWidth() > posX && Player.getX() < posX + laserLength)
			{
				if (Player.getAnimation() != Player.ANIM_HITTING_FALLING && Player.getAnimation() != Player.ANIM_DEAD_FALLING)
				{

					if (permanent && !Player.youMustDie)
					{
						Player.youMustDie = true;
						Player.bufferLife = 0;
						Player.ms_bInvulnerable = false;
					}
					// With no relative position computed, the knock-back side is taken as the
					// opposite of the player's current orientation.
					Player.substractLife(_strong, !Player.getOrientation(), true);
				}

			}
		}

	}

}
