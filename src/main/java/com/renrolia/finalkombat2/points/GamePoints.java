/*
 * Keeps one level's score, elapsed clock, damage count and floating score popups, and draws them
 * as the HUD. The constructor loads the shared static images only while they are still null,
 * creates a fresh static ComboManager and fills a pool of 16 AnimatedPoints. Each frame, update
 * advances the popups and the combo display and counts a frame toward the clock, and draw then
 * renders the score, the clock, the popups and the combo. At level end the get*Points methods
 * combine score, combo count, clock and damage into one total.
 */
package com.renrolia.finalkombat2.points;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GamePoints 
{
	
	//CANTIDADES ACTUALES DE PUNTOS
	public static final int IDX_HIT = 0;
	/**
	 * Positions inside QUANTITY (IDX_HIT above is 0), so QUANTITY[IDX_LEVEL] is 5000 and
	 * QUANTITY[IDX_TIME] is 2.
	 */
	public static final int IDX_HIT_STRONG = 1;
	public static final int IDX_DAMAGE = 2;
	public static final int IDX_BASIC1 = 3;
	public static final int IDX_BASIC2 = 4;
	public static final int IDX_BASIC3 = 5;
	public static final int IDX_BOSS = 6;
	public static final int IDX_EXTRA_1 = 7;
	public static final int IDX_EXTRA_2 = 8;
	public static final int IDX_EXTRA_3 = 9;
	public static final int IDX_LEVEL = 10;
	public static final int IDX_COMBO = 11;
	public static final int IDX_TIME = 12;


	/**
	 * Static, so every GamePoints shares these images and they load only once.
	 */
	public static Image vImgNumbers;
	public static Image vImgDots;
	public static Image vImgGameClock;
	public static Image vImgNumbersGreen;
	public static Image vImgNumbersSmall;
	
	public static Image vImgPlus;

	//COMBO
	public static Image vImgHalCombo;
	public static Image vImgTextCombo;
	public static ComboManager cManager;
	
	/**
	 * Fixed pool of popups; a slot whose state is ST_NONE is free for reuse.
	 */
	private AnimatedPoints animPoints[];
	private int points;
	private int seconds;
	private int minutes;
	/**
	 * Counts update calls since construction and is what drives the clock, not a rate.
	 */
	private int fps;
	private int damage;
	

	public int getFps() 
	{
		return fps;
	}

	public int getPoints() 
	{
		return points;
	}

	public int getDamage() 
	{
		return damage;
	}

	public long getSeconds() 
	{
		return seconds;
	}

	public long getMinutes() 
	{
		return minutes;
	}


	//VALORES DE LA QUANTITY DE PUNTOS
	public static final int QUANTITY[] = new int[]{10, 20, 100, 100, 200, 400, 1000, 1, 2, 3, 5000, 100 ,2};


	public GamePoints()
	{
		
		if(vImgNumbers==null)
		{
			try 
			{
				vImgNumbers = Image.createImage("/numbers.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		if(vImgDots==null)
		{
			try 
			{
				vImgDots = Image.createImage("/dots.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}

		
		if(vImgGameClock==null)
		{
			try 
			{
				vImgGameClock = Image.createImage("/game_clock.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}

		
		if(vImgNumbersGreen==null)
		{
			try 
			{
				vImgNumbersGreen = Image.createImage("/numbers_green.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		if(vImgNumbersSmall==null)
		{
			try 
			{
				vImgNumbersSmall = Image.createImage("/numbers_small.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		if(vImgPlus==null)
		{
			try 
			{
				vImgPlus = Image.createImage("/plus.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}

	
		//COMBO
		if(vImgHalCombo==null)
		{
			try 
			{
				vImgHalCombo = Image.createImage("/hal_combo.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		if(vImgTextCombo==null)
		{
			try 
			{
				vImgTextCombo = Image.createImage("/combo.png");
			} 
			catch(java.io.IOException e) 
			{
				e.printStackTrace();
			}
		}
		
		// Built on every construction, replacing the static instance, so a new GamePoints starts
		// with a new combo state.
		cManager = new ComboManager(vImgHalCombo,vImgTextCombo);
		
		
		animPoints = new AnimatedPoints[16];

		points = 0;
		seconds = 0;
		minutes = 0;

		fps = 0;

		damage = 0;
		
		// Every slot is filled here so update and draw can call into each one without null checks.
		for (int i = 0; i < animPoints.length; i++) 
		{
			animPoints[i] = new AnimatedPoints();
		}
	}

	/**
	 * The score is always added, but a popup appears only if a free slot exists; with all 16 busy
	 * the points count with no popup.
	 */
	public void addPoints(int posX, int posY, int points, boolean isDead)
	{
		int i = 0;
		this.points+=(points);
		
		if(isDead)
			cManager.addHit();
		
		while (i < animPoints.length) 
		{
			if(animPoints[i].state==AnimatedPoints.States.ST_NONE)
			{
				// The fourth argument is QUANTITY[5] + QUANTITY[9] = 400 + 3 = 403.
				animPoints[i].putPoints(posX, posY, points,(QUANTITY[IDX_BASIC3]+QUANTITY[IDX_EXTRA_3]), vImgNumbers,vImgPlus);
				break;
			}
			else
				i++;
		}
	}

	public void addDamage()
	{
		damage++;
	}

	public void update(long deltaTime)
	{
		for (int i = 0; i < animPoints.length; i++) 
		{
			animPoints[i].updatePoints(deltaTime);
		}
		
		cManager.updateComboShow(deltaTime);

		fps++;

		// One second passes every Define.FPS-th call; at 60 seconds it rolls into minutes. Seconds
		// never stays at 60, so the guard stops the clock once minutes reaches 60.
		if(seconds < 60 && minutes < 60 && fps % Define.FPS == 0)
		{
			seconds++;
			if(seconds==60)
			{
				seconds = 0;
				minutes++;
			}
		}

	}

	public void draw(Graphics g, int x1, int y1, int x2, int y2) 
	{
		String t, s;
		
		//GAME POINTS
		g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
		AnimatedPoints.drawSpriteNumber(g, vImgNumbersSmall, ""+points, x1, y1,1, 1, Graphics.TOP|Graphics.HCENTER);


		g.setClip(0, 0, Define.SIZEX, Define.SIZEY);
		g.drawImage(vImgGameClock, x2, y2, Graphics.TOP|Graphics.LEFT);

		// Pads to two digits, so 7 minutes shows as "07".
		if(minutes < 10)
			t = "0"+minutes;
		else
			t = ""+minutes;

		if(seconds < 10)
			s = "0"+seconds;
		else
			s = ""+seconds;

		// The clock digits start one and a half clock-icon widths right of x2, and each digit is a
		// tenth of the green numbers image wide. The dots go after two digits and the seconds
		// after three.
		AnimatedPoints.drawSpriteNumber(g, vImgNumbersGreen, t, x2+vImgGameClock.getWidth()+(vImgGameClock.getWidth()/2), y2, 1, 1,Graphics.TOP|Graphics.LEFT);
		g.drawImage(vImgDots,(x2+vImgGameClock.getWidth()+(vImgGameClock.getWidth()/2)+((vImgNumbersGreen.getWidth()/10))*2), y2, Graphics.TOP|Graphics.LEFT);
		AnimatedPoints.drawSpriteNumber(g, vImgNumbersGreen, s, (x2+vImgGameClock.getWidth()+(vImgGameClock.getWidth()/2)+((vImgNumbersGreen.getWidth()/10))*3), y2, 1, 1,Graphics.TOP|Graphics.LEFT);
	
		for (int i = 0; i < animPoints.length; i++) 
		{
			// Popups hold world coordinates, so the negated scroll moves them into screen space.
			animPoints[i].drawPoints(g,vImgNumbers,vImgPlus,-Game.getScrollX(), -Game.getScrollY());
		}
		
		//PINTAR EL COMBO
		cManager.drawComboShow(g);
	}

	//-- EXTRA POINTS --------------------------------------------------------------
	
	public int getComboPoints()
	{
		// Example: a comboCount of 4 gives 4 * 100 = 400.
		return (cManager.comboCount*QUANTITY[IDX_COMBO]);
	}
	
	public int getLevelPoints(boolean levelCompleted)
	{
		int points = 0;
		
		if(levelCompleted)
			points = QUANTITY[IDX_LEVEL];
		
		return points*1;
	}


	/**
	 * Starts from 5000 and takes away 2 per elapsed second, with a floor of 0; example: 2:30 is
	 * 150 s, giving 5000 - 300 = 4700. It reads the clock through Game.gPoints, not through this
	 * instance.
	 */
	public int getTimePoints(boolean levelCompleted)
	{
		int points = 0;
		int timeSecondsTotal;
		
		if(levelCompleted)
		{
			timeSecondsTotal = (int) (Game.gPoints.getSeconds() + (Game.gPoints.getMinutes()*60));
			
			points = QUANTITY[IDX_LEVEL]-(timeSecondsTotal*QUANTITY[IDX_TIME]);
			
			if(points <=0)
				points = 0;
		}
		
		return points;
	}
	
	/**
	 * Example: 3 hits taken give 3 * 100 = 300, which the total subtracts.
	 */
	public int getDamagePoints(boolean levelCompleted)
	{
		int points = 0;
		
		if(levelCompleted)
			points = QUANTITY[IDX_DAMAGE]*damage;
		
		return points;
	}
	
	
	/**
	 * Example for a completed level: 1200 score + 400 combo + 5000 + 4700 time - 300 damage =
	 * 11000. If the level is not completed, only score and combo count.
	 */
	public int getTotalPoins(boolean levelCompleted)
	{
		int total = 0;
		
		total = points+getComboPoints();
		
		if(levelCompleted)
			total += (QUANTITY[IDX_LEVEL]);
		
		total += getTimePoints(levelCompleted);	
		
		total -= getDamagePoints(levelCompleted);
		
		//return point finally of this level
		return total;
	}
}
