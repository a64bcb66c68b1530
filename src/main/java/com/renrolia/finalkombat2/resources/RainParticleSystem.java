/*
 * Simulates falling rain with a fixed pool of particles drawn as short white slanted lines. While
 * emit is true, update revives every dead particle at a random spot above the screen, then moves
 * each live one down and sideways with horizontal wrap-around, killing it once it falls below the
 * screen.
 */
package com.renrolia.finalkombat2.resources;

import com.renrolia.finalkombat2.Define;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

/**
 * Particle System to simulate rain falling.
 */
public class RainParticleSystem 
{

	//VARIABLES----------------------------------------------------------------------------------------
	private RainParticle particles[];
	/**
	 * When false, live drops keep falling until they leave the screen, and then no new ones
	 * replace them.
	 */
	public boolean emit;
	
	//CONSTRUCTORS-------------------------------------------------------------------------------------
	public RainParticleSystem(int max_particles) 
	{
		particles = new RainParticle[max_particles];
		for (int i = 0; i < particles.length; i++) 
			particles[i] = new RainParticle();
	}

	public static class RainParticle 
	{
		//VARIABLES------------------------------------------------------------------------------------
		int x, y, lenght, dx, dy;
		/**
		 * Shared by all particles and seeded once, by the first particle constructed.
		 */
		private static Random rand;
		boolean isAlive;
		private static final int MIN_LENGHT=4,  MAX_LENGHT=8;
		private static final int MIN_DY=2,		  MAX_DY = 10;

		//CONSTRUCTORS---------------------------------------------------------------------------------
		public RainParticle() 
		{
			if(rand == null)
				rand = new Random(System.currentTimeMillis());
		}
		
		//RESET FUNCTION-------------------------------------------------------------------------------
		public void reset() 
		{
			// x lands in 0..SCR_WIDTH-1 and y in -(SCR_HEIGHT-1)..0, so drops enter the screen at
			// staggered times. Length is 4..7 (value mod 4, plus 4), the fall speed is always 8 +
			// 2 = 10, and the drift is -8.
			isAlive = true;
			x = Math.abs(rand.nextInt()) % Define.SCR_WIDTH;
			y = -(Math.abs(rand.nextInt()) % Define.SCR_HEIGHT);
			lenght = (Math.abs(rand.nextInt()) % (MAX_LENGHT - MIN_LENGHT)) + MIN_LENGHT;
			dy = Math.abs(8) + MIN_DY;
			dx = -8;
		}

		//UPDATE FUNCTIONS-----------------------------------------------------------------------------
		private void update(long dt, int edx) 
		{
			y += dy;
			// edx is subtracted so the drift follows the caller's scroll. Example: x = 3 with no
			// scroll gives -5, which wraps to SCR_WIDTH - 5.
			x += dx-edx;

			if(x<0)
				x+=Define.SCR_WIDTH;

			if(x>Define.SCR_WIDTH)
				x-=Define.SCR_WIDTH;

			if(y>Define.SCR_HEIGHT)
				isAlive = false;
		}

		//DRAW FUNCTIONS-------------------------------------------------------------------------------
		public void draw(Graphics g) 
		{
			g.setColor(0xffffff);
			// Slants down-left, matching the leftward drift.
			g.drawLine(x, y, x - lenght, y+lenght);
		}
		
	}

	public void update(long dt, int dx) 
	{
		for (int i = 0; i < particles.length; i++) 
		{
			// A particle revived here also moves in the same call.
			if (emit && !particles[i].isAlive) 
				particles[i].reset();
			
			if(particles[i].isAlive)
				particles[i].update(dt, dx);
		}
	}

	public void draw(Graphics g) 
	{
		for (int i = 0; i < particles.length; i++) 
		{
			if(particles[i].isAlive)
				particles[i].draw(g);
		}
	}
}
