/*
 * Loads and frees the graphics and map data for each game level, and supplies small math and
 * image-processing helpers. For game states, loadGFX picks the tile sheet and background for the
 * current world, loads the HUD, trap and control images, then calls loadMapBin, builds the player
 * sprite and finally calls loadTiles. That order matters: loadMapBin sets totalWeeldSprite, which
 * the player constructor receives, and loadTiles needs the tile array and tileImage prepared
 * earlier. loadMapBin decodes three run-length-encoded map layers and fills the static object
 * arrays in Game, while deleteGameData releases their motion data and drops the references again.
 * The motion helpers share static angle counters, and the image helpers rewrite pixels through
 * getRGB and createRGBImage.
 */
package com.renrolia.finalkombat2;

import WelderTools.WeeldSprite;

import android.util.Log;

import com.renrolia.finalkombat2.boss.Bazuka;
import com.renrolia.finalkombat2.boss.LittleBad;
import com.renrolia.finalkombat2.boss.MadTank;
import com.renrolia.finalkombat2.boss.Spider;
import com.renrolia.finalkombat2.enemigos.Basico;
import com.renrolia.finalkombat2.enemigos.Basico2;
import com.renrolia.finalkombat2.enemigos.Bomba;
import com.renrolia.finalkombat2.enemigos.Obstaculo;
import com.renrolia.finalkombat2.resources.SavedData;
import com.renrolia.finalkombat2.tool.Math2D;
import com.renrolia.finalkombat2.trampas.Laser;
import com.renrolia.finalkombat2.trampas.Mina;
import com.renrolia.finalkombat2.trampas.Patrulla;
import com.renrolia.finalkombat2.trampas.Sierra;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.Settings;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Gfx
{
	/**
	 * Sprite id handed to the player's WeeldSprite; the ids that loadMapBin gives to animated
	 * enemies start at 1, so they never collide with it.
	 */
	public static final int 
		PlayerID = 0;
		

	public final static int 
		playerID = 0;
	
	/**
	 * Animation and image paths for the two selectable characters; loadGFX chooses the pair that
	 * matches Game.character_selected.
	 */
	public final static String
		anuHal = "/hal.anu",
		anuJax = "/jax.anu",
		imagenHal 	= "/hal.png",
		imagenJax 	= "/jax.png";
	
	/**
	 * Density folder names indexed by Settings.ms_iSize; ANUS_PATH reads that index when the class
	 * initializes, so ms_iSize must already be 0 to 3 by then, or class initialization fails.
	 */
	public final static	 String[] SET_PATH = { "ldpi", "mdpi", "hdpi", "xhdpi"};
	
	public final static String
		MAPS_PATH =  "/bin/maps",
		ANUS_PATH =  "/bin/anu/" + SET_PATH[Settings.ms_iSize];
	
	// Valores de Transformacion de tiles
	
	public final static int 
		HORIZONTAL    = 0,
		VERTICAL_LEFT = 1,
		VERTICAL_RIGHT= 2,
		HORIZONTAL_UP = 3;
	
	
	/**
	 * Number of car variants that the obstacle loader cycles through; loadGFX resets it to 4 and
	 * subtracts one for each of the police, coche3 and coche2 images that fails to load.
	 */
	public static int iMaxDiferentsCars= 4;
	/**
	 * Count of animated sprites in the level: the player plus every basic enemy, patrol, bomb,
	 * boss and container marker. loadMapBin computes it and the player's WeeldSprite receives it;
	 * it keeps its last value until the next map load.
	 */
	public static int totalWeeldSprite = 1;
	
	/**
	 * World number as a string, set by each world branch of loadGFX.
	 */
	private static String sWorld;
	
	/**
	 * Scratch buffers used only inside loadMapBin for raw reads, decoded output and the trimmed
	 * enemy layer; all are set back to null once the map has been parsed.
	 */
	private static byte[] bufferTileMapMatrix;
	private static byte[] bufferTileMapMatrix2;
	private static byte[] bufferTileMapMatrix3;
	/**
	 * Holds only the bytes actually read from one map stream, trimmed to the read length.
	 */
	private static byte[] bufferTileMatrixCompress;
	/**
	 * Decoded terrain layer, one byte per map cell, stored row by row.
	 */
	public static byte[] tileMapMatrix;
	/**
	 * Decoded decoration layer, laid out the same way as tileMapMatrix.
	 */
	public static byte[] tileMapMatrixAtrezzo;
	
	  /**
	   * Images for the current level and the HUD; loadGFX fills them and deleteGameData drops most
	   * of them.
	   */
	  public static Image     bufferTiles,
							  cochePolicia,
							  coche1,
							  coche2,
							  coche3,
							  iSierra,
							  cabezaTrenDerecha,
							  cabezaTrenIzquierda,
							  fondoFijo,
							  fondoFijoMirror,
							  fondoScroll,
							  exit,
							  tileImage, 
							  shadow, 
							  light1, 
							  light2, 
							  bulletSmall, 
							  bulletBig, 
							  btn_pause, 
							  btn_magic, 
							  hudCountBombs, 
							  hudLife, 
							  touchFist, 
							  touchFistOn, 
							  touchJump, 
							  touchJumpOn, 
							  touchDirection, 
							  touchMagic, 
							  touchMagicOn,
							  red_box_left,
							  red_box_right,
							  red_box_center,
							  green_box_center,
							  green_box_left,
							  green_box_right,
							  padBall,
							  iBotonBomb,
							  iLaser,
							  iMina,
							  iExplosion,
							  logoRenrolia,
							  missile,
							  vImgButtonContinue,
							  vImgButtonWatchVideo,
							  vImgButtonYouLose;
		
		/**
		 * Tile images cut from tileImage by loadTiles; the index is row times COLUMNSTILE plus
		 * column.
		 */
		public static Image tile[];
		/**
		 * Player sprite; it survives repeated calls to loadGFX and is rebuilt only when null,
		 * which deleteGameData causes.
		 */
		public static WeeldSprite player;
		/**
		 * Effect image paths listed in sImagenes; fx01 and fx02 are also passed with the character
		 * sheet when the player sprite is created.
		 */
		public static final String fx01 = "/fx_01.png";
		public static final String fx02 = "/fx_02.png";
		public static final String fx03 = "/fx_03.png";
		public static final String fx04 = "/fx_04.png";
		public static final String fx05 = "/fx_05.png";
		public static final String fx06 = "/fx_06.png";
		
		/**
		 * Image paths in a fixed order; iImagenesEnemigos is allocated with one slot per entry of
		 * this array.
		 */
		public static final String sImagenes[] = 
		{
			imagenJax,			//0
			"/ePatrulla.png",	//1
			"/eBasico.png",		//2
			"/bomba.png",		//3
			"/eBasico2.png", 	//4
			"/littleBad.png", 	//5
			"/container.png", 	//6
			imagenHal, 			//7
			"/spider.png", 		//8
			"/tank.png", 		//9
			"/bazooka.png", 	//10
			fx01, 				//11
			fx02, 				//12
			fx03, 				//13
			fx04, 				//14
			fx05, 				//15
			fx06
		};
		
		public static Image[] 	iImagenesEnemigos;
	
		/**
		 * Animated sprites built in loadGFX; the frame width passed to each constructor decides
		 * how many frames its image strip holds.
		 */
		public static Sprite explosion,
							 sierra,
							 laser_top,
							 laser_bottom,
							 laser_right,
							 laser_left,
							 mina,
							 sBotonBomb;		
		
		/**
		 * Below ST_GAME the menu loads its own graphics. Otherwise the level assets load in
		 * sequence, and any exception not caught locally skips everything after it, including the
		 * map, player and tiles, and is only logged.
		 */
		public static void loadGFX()
		{
				if (Main.ms_iState < Main.ST_GAME)
				{
					Main.vMenu.loadMenuGFX(Main.ms_iState);
				}else{
					
					try 
					{
						try
						{
							// The goal image is optional: a failure is printed and loading goes
							// on, with exit left as it was.
							exit = Image.createImage("/meta.png");
						}
						catch(Exception e)
						{
							System.out.println("Error cargando META");
						}
						
						// Each world sets LINEINCREMENT, which adds rows to the tile sheet; it has
						// to be set before the tile array is sized and before loadTiles reads it.
						switch (Main.ms_iLevel)
						{
							case Main.LEVEL11:
							case Main.LEVEL12:
							case Main.LEVEL13:
							case Main.LEVEL14BOSS:
							{
								Define.LINEINCREMENT = 0;
								sWorld = "1";
								try
								{
									// Both images sit in one try, so a failed tile sheet also
									// skips the background load in world 1.
									tileImage 	= Image.createImage("/tiles1.png");
									
									fondoFijo   = Image.createImage("/fondo1.png");
								}catch(Exception e){}
								
								// The mirrored copy is made only when a background is present;
								// TRANS_MIRROR flips it horizontally.
								if(fondoFijo != null)
								{
									fondoFijoMirror = Image.createImage(fondoFijo, 0, 0, fondoFijo.getWidth(), fondoFijo.getHeight(), Sprite.TRANS_MIRROR);
									fondoFijoMirror = makeAlplha(fondoFijoMirror);
								}
								
							}break;
								
							case Main.LEVEL21:
							case Main.LEVEL22:
							case Main.LEVEL23:
							case Main.LEVEL24BOSS:
								{
									// The world 2 tile sheet is cut with one more row than the
									// other worlds.
									Define.LINEINCREMENT = 1;
									sWorld = "2";
									
									try
									{
										tileImage 	= Image.createImage("/tiles2.png");
									}catch(Exception e){}
									
									try
									{
										fondoFijo   = Image.createImage("/fondo2.png");
									}catch(Exception e){}
									
									if(fondoFijo != null)
									{
										fondoFijoMirror = Image.createImage(fondoFijo, 0, 0, fondoFijo.getWidth(), fondoFijo.getHeight(), Sprite.TRANS_MIRROR);
										fondoFijoMirror = makeAlplha(fondoFijoMirror);
									}
									
									// The train head is loaded facing left and flipped to get the
									// right-facing copy; this load has no local try, so a missing
									// file ends loadGFX through the outer catch.
									cabezaTrenIzquierda = Image.createImage("/cabeza_tren.png");
									cabezaTrenDerecha = Image.createImage(cabezaTrenIzquierda, 0, 0, cabezaTrenIzquierda.getWidth(),cabezaTrenIzquierda.getHeight(), Sprite.TRANS_MIRROR);
									cabezaTrenDerecha = makeAlplha(cabezaTrenDerecha);
								}break;
							
							case Main.LEVEL31:
							case Main.LEVEL32:
							case Main.LEVEL33:
							case Main.LEVEL34BOSS:
							{
								Define.LINEINCREMENT = 0;
								sWorld = "3";
								try
								{
									tileImage 	= Image.createImage("/tiles3.png");
								}catch(Exception e){}
								
								try
								{
									fondoFijo   = Image.createImage("/fondo3.png");
								}catch(Exception e){}
								
								if(fondoFijo != null)
								{
									fondoFijoMirror = Image.createImage(fondoFijo, 0, 0, fondoFijo.getWidth(), fondoFijo.getHeight(), Sprite.TRANS_MIRROR);
									fondoFijoMirror = makeAlplha(fondoFijoMirror);
								}
							}break;
							
							
							case Main.LEVEL41:
							case Main.LEVEL42:
							case Main.LEVEL43:
							case Main.LEVEL44BOSS:
							{
								Define.LINEINCREMENT = 0;
								
								// The missile image is loaded only on the final boss level.
								if(Main.ms_iLevel == Main.LEVEL44BOSS)
									missile = Image.createImage("/missile.png");
								
								sWorld = "4";
								try
								{
									tileImage 	= Image.createImage("/tiles4.png");
								}catch(Exception e){}
								
								try
								{
									fondoFijo   = Image.createImage("/fondo4.png");
								}catch(Exception e){}
								
								if(fondoFijo != null)
								{
									fondoFijoMirror = Image.createImage(fondoFijo, 0, 0, fondoFijo.getWidth(), fondoFijo.getHeight(), Sprite.TRANS_MIRROR);
									fondoFijoMirror = makeAlplha(fondoFijoMirror);
								}
							}break;
						}
						
						
						
						// Non-touch devices get soft-key pause and power images; touch devices get
						// only a pause image here.
						if(!Main.TouchDevice)
						{
							btn_pause 	 = Image.createImage("/sk_pause.png");
							btn_magic 	 = Image.createImage("/sk_power.png");	
						}
						else 
							btn_pause	 = Image.createImage("/pausetouch.png");
						
						
						// Sized before loadTiles fills it; with LINESTILE 8, LINEINCREMENT 1 and
						// COLUMNSTILE 10 it would hold 90 tiles.
						tile = new Image[(Define.LINESTILE+Define.LINEINCREMENT) * Define.COLUMNSTILE]; // TILES EN TOTAL 
					 

						shadow	  	 =Image.createImage("/shadow.png");
						light1		 =Image.createImage("/light1.png");
						light2		 =Image.createImage("/light2.png");
						// Reset before the optional car loads, so each failure counts down from a
						// full 4 again on every level load.
						iMaxDiferentsCars = 4;
						try{
							cochePolicia =Image.createImage("/cochepol.png");
						}catch(Exception e){
							iMaxDiferentsCars--;
						}
						try{
							coche3      =Image.createImage("/coche3.png");
						}catch(Exception e){
							iMaxDiferentsCars--;
						}
						try{
							coche2      =Image.createImage("/coche2.png");
						}catch(Exception e){
							iMaxDiferentsCars--;
						}
						
						// The first car and the images after it have no local try; a failure here
						// jumps to the outer catch.
						coche1      =Image.createImage("/coche1.png");
						iSierra		=Image.createImage("/sierra.png");
						bulletSmall	=Image.createImage("/bullet2.png");
						bulletBig	=Image.createImage("/bullet.png");
						// Half the width per frame, so the saw image is read as two frames of full
						// height.
						sierra		=new Sprite(iSierra, iSierra.getWidth() >> 1  ,iSierra.getHeight());
						
						
						iLaser		=Image.createImage("/laser_trap.png");
						// All four laser sprites share one image and differ only in their
						// transform.
						laser_top 	= new Sprite(iLaser, iLaser.getWidth() >> 1  ,iLaser.getHeight());
						laser_bottom 	= new Sprite(iLaser, iLaser.getWidth() >> 1  ,iLaser.getHeight());
						laser_bottom.setTransform(Sprite.TRANS_MIRROR_ROT180);
						laser_right 	= new Sprite(iLaser, iLaser.getWidth() >> 1  ,iLaser.getHeight());
						laser_right.setTransform(Sprite.TRANS_ROT90);
						laser_left	= new Sprite(iLaser, iLaser.getWidth() >> 1  ,iLaser.getHeight());
						laser_left.setTransform(Sprite.TRANS_MIRROR_ROT270);
						iMina		=Image.createImage("/mina.png");
						mina		=new Sprite(iMina, iMina.getWidth() >> 1  ,iMina.getHeight());
						iExplosion	=Image.createImage("/explosion.png");
						// The explosion strip is split into seven frames across its width.
						explosion	=new Sprite(iExplosion, iExplosion.getWidth() / 7  ,iExplosion.getHeight());
						
						
						hudCountBombs 	= Image.createImage("/bombscounter.png");
						hudLife 	  	= Image.createImage("/live.png");
						
						
						iBotonBomb	=Image.createImage("/botonbomb.png");
						sBotonBomb	=new Sprite(iBotonBomb, iBotonBomb.getWidth() >> 1  ,iBotonBomb.getHeight());
						
						
						green_box_left   = Image.createImage("/corner_green.png");
						// The right corners are mirrored copies of the left corner images.
						green_box_right  = Image.createImage(green_box_left, 0, 0, green_box_left.getWidth(),green_box_left.getHeight(), Sprite.TRANS_MIRROR);
						green_box_center = Image.createImage("/green.png");
						
						red_box_left     = Image.createImage("/corner_red.png");
						red_box_right    = Image.createImage(red_box_left, 0, 0, red_box_left.getWidth(),red_box_left.getHeight(), Sprite.TRANS_MIRROR);
						red_box_center   = Image.createImage("/red.png");
						
						
						
						// These source image references are dropped after the sprites built from
						// them exist; the Sprite objects keep their own reference to the image.
						iSierra 	 = null;
						iLaser 		 = null;
						iMina 		 = null;
						iExplosion 	 = null;
						
						
						// SEGUN LA PANTALLA
						if (Main.TouchDevice == true)
						{
							try
							{
								 touchFist 		= Image.createImage("/fist.png");
								 touchFistOn 	= Image.createImage("/fist_on.png");
								 touchJump  	= Image.createImage("/jump.png");
								 touchJumpOn 	= Image.createImage("/jump_on.png");
								 touchDirection	= Image.createImage("/direction.png");
								 touchMagic 	= Image.createImage("/magic.png");
								 touchMagicOn 	= Image.createImage("/magic_on.png");
								 padBall 		= Image.createImage("/padball.png");
							}
							catch (Exception e)
							{
								// If any touch image fails, the device is treated as non-touch
								// from then on.
								System.out.println("No hay touchpad cargado, touchDevice se pondra a false");
								Main.TouchDevice = false;
							}
						}						
						
						
						 // Allocated with one empty slot per path in sImagenes.
						 iImagenesEnemigos = new Image[sImagenes.length];

						
						// The map must be parsed before the player is built, because it sets
						// totalWeeldSprite, which the constructor receives.
						loadMapBin();	
						
						if(player == null)
						{
							switch (Game.character_selected) {
								case 0:
									// Character 0 uses the Jax sheet plus the first two effect
									// images.
									player = new WeeldSprite (PlayerID, new String[]{imagenJax,fx01, fx02}, anuJax, 100, 100, totalWeeldSprite);
									break;
								case 1:
									// If the Hal assets throw, the player falls back to Jax and
									// the selection is reset to 0, so later code sees the
									// character that actually loaded.
									try{
										player = new WeeldSprite (PlayerID, new String[]{imagenHal,fx01, fx02}, anuHal, 100, 100, totalWeeldSprite);
									}catch(Exception e){
										
									}
									if(player==null){
										player = new WeeldSprite (PlayerID, new String[]{imagenJax,fx01, fx02}, anuJax, 100, 100, totalWeeldSprite);
										Game.character_selected=0;
									}
									break;

								default:
									break;
							}
							// Loads the player's image pool once, right after the sprite is
							// created.
							player.loadPoolImage();
						}
						
						
						// Runs last because it needs tileImage from the world switch and the tile
						// array allocated above.
						loadTiles();
					} 
					catch (Exception e)
					{
						e.printStackTrace();
						Log.e("error", "Error leyendo game");
					} 
				}
		}
		 
		
		
		/**
		 * Drops the trap and effect source images and the enemy image table; deleteGameData calls
		 * it first.
		 */
		public static void deleteGameObjects()
		{
			// ESTA CARGA ES PARA BORRAR LOS DATOS DE LOS OBSTACULOS Y ENEMIGOS
			
			iSierra 		= null;
			iLaser 			= null;
			iMina 			= null;
			iExplosion 	 	= null;
			
			iImagenesEnemigos = null;
			
				
		}
		
		/**
		 * Full teardown of a level, so that the next loadGFX reloads everything, including a fresh
		 * player, since player is set to null here.
		 */
		public static void deleteGameData()
		{

			deleteGameObjects();
			hudCountBombs   = null;
			hudLife 	 	= null;
			laser_top		= null;
			btn_pause 	 	= null;
			btn_magic 	 	= null;
			laser_bottom 	= null;
			mina			= null;
			explosion		= null;
			touchFist 		= null;
			touchFistOn		= null;
			touchJump		= null;
			touchJumpOn		= null;
			touchDirection	= null;
			touchMagic 		= null; 
			touchMagicOn	= null;
			 tile 			= null;
			 bufferTiles 	= null;
			
			 tileImage 		= null;
			 fondoFijo 		= null;
			 cochePolicia 	= null;
			 coche1      	= null;
			 coche2      	= null;
			 coche3      	= null;
			 cabezaTrenDerecha = null;
			 cabezaTrenIzquierda = null;
			 fondoScroll 	=	null;
			 
			 missile 		= null;
			 
				 
			 red_box_center = null;
			 red_box_left 	= null;
			 red_box_right 	= null;
			 
			 green_box_center = null;
			 green_box_left   = null;
			 green_box_right  = null;
			 
			 shadow = null;
			 light1 = null;
			 light2 = null;
			 
			 iImagenesEnemigos = null;
			 vImgButtonContinue	= null;
			 vImgButtonWatchVideo = null;
			vImgButtonYouLose	= null;
		
			// The player may already be null; the resulting exception is swallowed so the teardown
			// continues.
			try {
				
				player.unloadPoolImage();
				player.unloadSpriteData();
				player = null;
			}
			catch (Exception e)
			{
			}
		
				// Each enemy releases its motion data before the arrays are dropped; the arrays
				// are null when no map was loaded, and the checks skip them.
				if(Game.eBasico != null)
					for(int a = 0 ; a < Game.eBasico.length; a++)
						Game.eBasico[a].DeleteMotionWeelderData();
				
				
				if(Game.eBasico2 != null)
					for(int a = 0 ; a < Game.eBasico2.length; a++)
						Game.eBasico2[a].DeleteMotionWeelderData();
						
				
				if(Game.ePatrulla != null)
					for(int a = 0 ; a < Game.ePatrulla.length; a++)
						Game.ePatrulla[a].DeleteMotionWeelderData();
				
							
				if(Game.eBomba != null)
					for(int a = 0 ; a < Game.eBomba.length; a++)
						Game.eBomba[a].DeleteMotionWeelderData();
				
				if(Game.containers != null)
					for(int a = 0 ; a < Game.containers.length; a++)
						Game.containers[a].DeleteMotionWeelderData();

				
				if(Game.littleBad != null)
					Game.littleBad.DeleteMotionWeelderData();
				
				if(Game.spider != null)
					Game.spider.DeleteMotionWeelderData();
						
				if(Game.madTank != null)
				Game.madTank.DeleteMotionWeelderData();
						
				if(Game.bazuka != null)
					Game.bazuka.DeleteMotionWeelderData();
			
			 // The static references are cleared so the System.gc call below can reclaim the level
			 // objects.
			 Game.eBasico = null;
			 Game.eBasico2 = null;
			 Game.eBomba = null;
			 Game.eLaser = null;
			 Game.eMina = null;
			 Game.eObstaculo = null;
			 Game.ePatrulla = null;
			 Game.eSierra = null;
			 Game.containers = null;
			 Game.littleBad = null;
			
			 Game.spider = null;
			 Game.madTank = null;
			Game.bazuka = null;
			
			 System.gc();
		}
		

	    private static Random rand;
	    /**
	     * Returns a value from 0 to numero-1; numero must be non-zero, because the modulo throws
	     * ArithmeticException on zero. The generator is created on first use and then reused.
	     */
	    public static int random(int numero)
	    {
	        if (rand == null)
	            rand = new Random();
	        
	        return (Math.abs(rand.nextInt())) % numero;
	    }

	    
	    /**
	     * Angle shared by sinMovement and sinMovementY, so a call to either advances the same
	     * phase.
	     */
	    private static int anguloSin = 0;
	    
	    /**
	     * Advances the shared angle by _strong and scales the sine of it by _deltaY, then divides
	     * by 1024 through the shift. With _strong 10 and the angle at 355, it becomes 365, passes
	     * 360 and restarts at 0.
	     */
	    public static int sinMovement( int _strong, int _deltaY)
	    {
	        anguloSin += _strong;
	        
	        if (anguloSin > 360)
	            anguloSin = 0;
	        
	        return (Math2D.sin(anguloSin)*_deltaY)>>10;
	    }
	    
	    /**
	     * Same phase step as sinMovement, returned as an offset added to _y.
	     */
	    public static int sinMovementY( int _y, int _strong, int _deltaY)
	    {
	        anguloSin += _strong;
	        
	        if (anguloSin > 360)
	            anguloSin = 0;
	        
	        int resultado = (Math2D.sin(anguloSin)*_deltaY)>>10;
	        
	        return _y + resultado;
	    }
	    
	    /**
	     * Angle for cosMovement only, kept separate from anguloSin.
	     */
	    private static int anguloCos = 0;
	    
	    /**
	     * Scales the angle step by elapsed time in whole steps: _strong 5 and _dt 33 give
	     * 5*(33/10)/10 = 15/10 = 1 degree, and any _dt under 10 adds nothing. The amplitude is
	     * half of _deltaX before the shift by 10.
	     */
	    public static int cosMovement(int _strong, int _deltaX, long _dt)
	    {
	        anguloCos += ((_strong * (_dt/10))/10);
	        
	        if (anguloCos > 360)
	            anguloCos = 0;
	        
	        return (Math2D.cos(anguloCos)*(_deltaX>>1))>>10;
	    }

	    /**
	     * Integer blend of from and to by percent, which is clamped outside 0 to 100. From 200 to
	     * 100 at percent 25 gives (100*25 + 200*75)/100 = 17500/100 = 175.
	     */
	    public static int lerp(int from, int to, int percent)
	    {
	    	if (percent < 0)
	    	      return from;

	    	  if (percent > 100)
	    	      return to;

	    	  if (from < to)
	    	      from++;
	    	  
	    	  return (to * percent + from * (100 - percent)) / 100;
	    }
	 
	    /**
	     * Blends the red, green and blue bytes separately through lerp and packs them back, so for
	     * percent 0 to 100 the alpha byte of the result is zero. From 0xFF0000 to 0x0000FF at 50:
	     * red is (0*50 + 255*50)/100 = 127; blue, with from raised to 1, is (255*50 + 1*50)/100 =
	     * 128; the result is 0x7F0080.
	     */
	    public static int lerpRGB(int from, int to, int percent)
	    {
	    	if (percent < 0)
	    	      return from;

	    	  if (percent > 100)
	    	      return to;

	    	  int R = lerp((from&0x00ff0000) >>> 16, (to&0x00ff0000) >>> 16, percent);
	    	  int G = lerp((from&0x0000ff00) >>> 8, (to&0x0000ff00) >>> 8, percent);
	    	  int B = lerp(from&0x000000ff, to&0x000000ff, percent);
	    	   
	    	  int c = (R << 16) | (G << 8) | B;
	    	  return c;
	    }
	    
	    
	    /**
	     * Fills the rectangle with _iSteps horizontal bands that go from _iColor1 to _iColor2;
	     * _iSteps must be non-zero, since it divides both the height and the color deltas. Alpha
	     * bytes of the inputs are ignored.
	     */
	    public static void drawGradientBG( Graphics _g, int _iColor1, int _iColor2, int _iX, int _iY, int _iWidth, int _iHeight, int _iSteps )
		{
		    // Calcula el tamaño de los pasos
		    int stepSize = _iHeight / _iSteps;

		   
		    // Recolocamos los datos de las RGB's de los colores.
			int[] _iColor1RGB, _iColor2RGB;
			
			_iColor1RGB = new int[3];
			_iColor2RGB = new int[3];
		    
			 
		    _iColor1RGB[0] = _iColor1 >> 16 & 0xff;
		    _iColor1RGB[1] = _iColor1 >> 8 & 0xff;
		    _iColor1RGB[2] = _iColor1 >> 0 & 0xff;
		    
		    _iColor2RGB[0] = _iColor2 >> 16 & 0xff;
		    _iColor2RGB[1] = _iColor2 >> 8 & 0xff;
		    _iColor2RGB[2] = _iColor2 >> 0 & 0xff;
		    
		    // Calculamos las diferencias.
		    int[] colorCalc; 
			colorCalc = new int[3];
		
					    
		    // Per-step change of each channel in 16.16 fixed point, so fractions build up across
		    // steps: black to red in 4 steps gives (255<<16)/4 = 4177920, and at i = 2 red is
		    // 4177920*2 >> 16 = 127.
		    colorCalc[0] = ((_iColor2RGB[0] - _iColor1RGB[0]) << 16) / _iSteps;
		    colorCalc[1] = ((_iColor2RGB[1] - _iColor1RGB[1]) << 16) / _iSteps;
		    colorCalc[2] = ((_iColor2RGB[2] - _iColor1RGB[2]) << 16) / _iSteps;
		    
		    
		    // repartimos colores por la pantalla usando scanline
		    for( int i = 0; i < _iSteps ; i++ )
		    {
		        // Addition binds tighter than the shifts, so each channel gets its offset first
		        // and is then moved into its byte position.
		        _g.setColor(	_iColor1RGB[0]+(colorCalc[0]*i >> 16) << 16 | 
		        				_iColor1RGB[1]+(colorCalc[1]*i >> 16) << 8 |
		        				_iColor1RGB[2]+(colorCalc[2]*i >> 16));
		        
			    // The last band is 30 pixels taller to cover the remainder of the integer
			    // division: 100 pixels in 3 steps gives bands of 33 starting at 0, 33 and 66, and
			    // the last one reaches 129, past the 1-pixel remainder.
			    if ( i != _iSteps-1 )
			    {
			        _g.fillRect(_iX, (i*stepSize)+_iY, _iWidth, stepSize);
			    }else{
					_g.fillRect(_iX, (i*stepSize)+_iY, _iWidth, stepSize + 30);	    	
			    }
		    }
		    
		}    	    
		




		/** Reads until the buffer is full or the stream ends; -1 when the stream is empty. */
		private static int readMap(DataInputStream _vIn, byte[] _vBuffer) throws IOException
		{
			// The first read may return fewer bytes than asked for, so the loop continues from
			// offset iRead until the buffer is full or read returns 0 or -1; loadMapBin uses the
			// result directly as an array length.
			int iRead = _vIn.read(_vBuffer), i;
			while (iRead > 0 && iRead < _vBuffer.length && (i = _vIn.read(_vBuffer, iRead, _vBuffer.length - iRead)) > 0)
				iRead += i;
			return iRead;
		}

    	/**
    	 * Opens the terrain, decoration and enemy streams for the current level and decodes each
    	 * with the same run-length scheme. It then walks the enemy layer twice: first to count
    	 * each object kind so the Game arrays get exact sizes, then to build the objects at their
    	 * tile positions.
    	 */
    	private static void loadMapBin() throws IOException 
	{
			System.out.println("Empezamos a leer mapa");

			DataInputStream mapFileEnemies = null;
			DataInputStream mapFile = null;
			DataInputStream mapFileAtrezzo = null;
			// Each level maps to three files sharing a base name; the suffixes 2 and 3 are the
			// decoration and enemy layers.
			switch (Main.ms_iLevel)
			{
				case Main.LEVEL11: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa1a.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa1a2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa1a3.map"));break;
				case Main.LEVEL12: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa1b.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa1b2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa1b3.map"));break;
				case Main.LEVEL13: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa1c.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa1c2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa1c3.map"));break;
				case Main.LEVEL14BOSS: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa1d.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa1d2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa1d3.map"));break;
				case Main.LEVEL21: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa2a.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa2a2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa2a3.map"));break;
				case Main.LEVEL22: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa2b.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa2b2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa2b3.map"));break;
				case Main.LEVEL23: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa2c.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa2c2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa2c3.map"));break;
				case Main.LEVEL24BOSS: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa2d.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa2d2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa2d3.map"));break;
				case Main.LEVEL31: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa3a.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa3a2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa3a3.map"));break;
				case Main.LEVEL32: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa3b.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa3b2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa3b3.map"));break;
				case Main.LEVEL33: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa3c.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa3c2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa3c3.map"));break;
				case Main.LEVEL34BOSS: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa3d.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa3d2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa3d3.map"));break;
				case Main.LEVEL41: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa4a.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa4a2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa4a3.map"));break;
				case Main.LEVEL42: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa4b.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa4b2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa4b3.map"));break;
				case Main.LEVEL43: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa4c.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa4c2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa4c3.map"));break;
				case Main.LEVEL44BOSS: mapFile = new DataInputStream(Settings.getResourceAsStream("/mapa4d.map"));mapFileAtrezzo = new DataInputStream(Settings.getResourceAsStream("/mapa4d2.map"));mapFileEnemies = new DataInputStream(Settings.getResourceAsStream("/mapa4d3.map"));break;
			}

			// The streams are created with new whenever a level case matched, so these checks fail
			// only when ms_iLevel matches no case.
			if (mapFile != null)
			{
				if(mapFileEnemies != null)
				{
					// The read buffer is fixed at 8000 bytes, so only the first 8000 bytes of a
					// layer file are used, and each decoded layer also has to fit in 8000 bytes.
					bufferTileMapMatrix = new byte[8000];
					bufferTileMatrixCompress = new byte[readMap(mapFile, bufferTileMapMatrix)];

					for (int a = 0; a < bufferTileMatrixCompress.length; a++)
					{
						bufferTileMatrixCompress[a] = bufferTileMapMatrix[a];
					}

					System.out.println("Abierto con exito el mapa comprimido de tiles. Ultimo tile: "	+ bufferTileMatrixCompress[bufferTileMatrixCompress.length - 1]);

					int j = 0;
					int k = 0;
					

					// Decoding example: compressed 5, -3, 7 writes 5 at position 0, then three
					// more 5s at positions 1 to 3, copied from the byte before the marker, then 7
					// at position 4, giving 5 5 5 5 7 with j = 5.
					bufferTileMapMatrix2 = new byte[8000];

					// un valor negativo -n repite n veces el byte anterior
					for (int i1 = 0; i1 < bufferTileMatrixCompress.length; i1++) 
					{
						// An error on a single byte, such as a marker in the first position (which
						// reads index -1) or output past 8000, is logged, and decoding goes on
						// with the next byte.
						try
						{
							if ((bufferTileMatrixCompress[i1]) >= 0)
							{
								bufferTileMapMatrix2[j] = (bufferTileMatrixCompress[i1]);
								j++;
							}
							else
							{
								for (int k1 = 0; k1 < -(bufferTileMatrixCompress[i1]); k1++)
								{

									bufferTileMapMatrix2[j + k] = (bufferTileMatrixCompress[i1 - 1]);
									k++;
								}

								j += k;
								k = 0;
							}
						}
						catch (Exception e)
						{
							System.out.println("ERROR con i1: " + i1);
							Log.e("test", "ERROR con i1: " + i1 + "de tipo " + e);
						}

					}
					j--;

					System.out.println("Bytes TOTALES: " + j);
					Log.e("test", "Bytes TOTALES: " + j);

					// Copies the decoded prefix into an exactly sized array for the terrain layer.
					tileMapMatrix = new byte[j];

					for (int i1 = 0; i1 < j; i1++)
					{
						tileMapMatrix[i1] = bufferTileMapMatrix2[i1];
					}

					Log.e("test", "Tama\ufffdo del mapa en tiles: "	+ tileMapMatrix.length);
					// ///////////////////////////ATREZZOS //////////////////////////////////
					

					bufferTileMapMatrix = new byte[8000];

					// Same read-and-decode sequence as above, this time for the decoration layer.
					bufferTileMatrixCompress = new byte[readMap(mapFileAtrezzo, bufferTileMapMatrix)];

					for (int a = 0; a < bufferTileMatrixCompress.length; a++) 
					{
						bufferTileMatrixCompress[a] = bufferTileMapMatrix[a];
					}

					System.out.println("Abierto con \u00e9xito el mapa comprimido de tiles. \u00daltimo tile: "+ bufferTileMatrixCompress[bufferTileMatrixCompress.length - 1]);

					j = 0;
					k = 0;

					bufferTileMapMatrix2 = new byte[8000];

					for (int i1 = 0; i1 < bufferTileMatrixCompress.length; i1++) 
					{
						try
						{
							if ((bufferTileMatrixCompress[i1]) >= 0)
							{
								bufferTileMapMatrix2[j] = (bufferTileMatrixCompress[i1]);
								j++;
							}
							else
							{

								for (int k1 = 0; k1 < -(bufferTileMatrixCompress[i1]); k1++) 
								{

									bufferTileMapMatrix2[j + k] = (bufferTileMatrixCompress[i1 - 1]);
									k++;
								}

								j += k;
								k = 0;
							}
						}
						catch (Exception e)
						{
							System.out.println("ERROR con i1: " + i1);
						}

					}
				
					j--;

					System.out.println("Bytes TOTALES: " + j);

					tileMapMatrixAtrezzo = new byte[j];

					for (int i1 = 0; i1 < j; i1++)
					{
						tileMapMatrixAtrezzo[i1] = bufferTileMapMatrix2[i1];
					}

					// /////////////////////////// ENEMIGOS //////////////////////////////////
					

					bufferTileMapMatrix = new byte[8000];

					// Enemy layer: it is decoded into bufferTileMapMatrix3, which is used only for
					// the two passes below and then dropped.
					bufferTileMatrixCompress = new byte[readMap(mapFileEnemies, bufferTileMapMatrix)];


					for (int a = 0; a < bufferTileMatrixCompress.length; a++)
					{
						bufferTileMatrixCompress[a] = bufferTileMapMatrix[a];
					}

					System.out.println("Abierto con \u00e9xito el mapa comprimido de tiles. \u00daltimo tile: "+ bufferTileMatrixCompress[bufferTileMatrixCompress.length - 1]);
					
					Log.e("test","Abierto con Exito el mapa comprimido de tiles. Ultimo tile: "+ bufferTileMatrixCompress[bufferTileMatrixCompress.length - 1]);

					j = 0;
					k = 0;

					bufferTileMapMatrix2 = new byte[8000];

					for (int i1 = 0; i1 < bufferTileMatrixCompress.length; i1++ )
					{
						try
						{
							if ((bufferTileMatrixCompress[i1]) >= 0)
							{
								bufferTileMapMatrix2[j] = (bufferTileMatrixCompress[i1]);
								j++;
							}
							else 
							{

								for (int k1 = 0; k1 < -(bufferTileMatrixCompress[i1]); k1++)
								{

									bufferTileMapMatrix2[j + k] = (bufferTileMatrixCompress[i1 - 1]);
									k++;
								}

								j += k;
								k = 0;
							}
						}
						catch (Exception e) 
						{
							System.out.println("ERROR con i2: " + i1);
							Log.e("test", "ERROR con i2: " + i1);
						}
					}
					
					j--;

					System.out.println("Bytes TOTALES: " + j);

					bufferTileMapMatrix3 = new byte[j];

					for (int i1 = 0; i1 < j; i1++)
					{
						bufferTileMapMatrix3[i1] = bufferTileMapMatrix2[i1];
					}

					// SACAMOS EL TOTAL DE LOS ENEMIGOS DE CADA TIPO PARA QUE EL ARRAY NO SEA DIMENSIONABLE
					// PODRIAMOS HACER ALGO PERO POR LA VELOCIDAD Y LA MEMORIA DEJAMOS UN ARRAY ESTATICO
					
					int numObstaculo = 0;
					int numEnemigoBasico = 0;
					int numEnemigoBasico2 = 0;
					int numEnemigoPatrulla = 0;
					int numEnemigoSierra = 0;
					int numEnemigoLaser = 0;
					int numEnemigoMina = 0;
					int numEnemigoBomba = 0;
					int numEnemigoBoss = 0;
					int numContainer = 0;
					int numMeta = 0;
					
					// The first pass counts each marker kind. Several codes feed one counter: all
					// four saw orientations go into numEnemigoSierra, and cars plus both wagon
					// directions go into numObstaculo. Codes not listed, including the player
					// marker, are not counted.
					for (int a = 0; a < bufferTileMapMatrix3.length; a++)
					{
						switch (bufferTileMapMatrix3[a])
						{
							case Define.TILE_ENEMIGO_BASICO: numEnemigoBasico++; break;
							case Define.TILE_ENEMIGO_BASICO2: numEnemigoBasico2++; break;
							case Define.TILE_BOSS: numEnemigoBoss++; break;
							case Define.TILE_ENEMIGO_PATRULLA: numEnemigoPatrulla++; break;
							case Define.TILE_BOMBA: numEnemigoBomba++; break;
							case Define.TILE_SIERRA_HORIZONTAL: numEnemigoSierra++; break;
							case Define.TILE_SIERRA_VERT_DER: numEnemigoSierra++; break;
							case Define.TILE_SIERRA_VERT_IZQ: numEnemigoSierra++; break;
							case Define.TILE_LASER_V_DINAMIC: numEnemigoLaser++; break;
							case Define.TILE_LASER_V_STATIC: numEnemigoLaser++; break;
							case Define.TILE_LASER_H_DINAMIC: numEnemigoLaser++; break;
							case Define.TILE_LASER_H_STATIC: numEnemigoLaser++; break;
							case Define.TILE_MINA: numEnemigoMina++; break;
							case Define.TILE_SIERRA_HORIZONTAL_UP: numEnemigoSierra++; break;
							case Define.TILE_CONTAINER: numContainer++; break;
							case Define.TILE_CAR: numObstaculo++; break;
							case Define.TILE_VAGON_DER: numObstaculo++; break;
							case Define.TILE_VAGON_IZQ: numObstaculo++; break;
							case Define.TILE_META: numMeta++; break;
						}
					}
					
					// Counts only the kinds that receive a motion id below, plus one for the
					// player: 3 basic enemies, 1 bomb and 1 boss give 3 + 1 + 1 + 1 = 6.
					totalWeeldSprite = numEnemigoBasico + 1/* por el hero*/ + numEnemigoBasico2 + numEnemigoPatrulla + numEnemigoBomba + numEnemigoBoss + numContainer;
					
					// ESTAMOS INICIALIZANDO SELECTIVAMENTE LOS OBJETOS DE JUEGO PREVIAMENTE CALCULADOS
					Game.eObstaculo = new Obstaculo [numObstaculo]; int nextObstaculo = 0; int nextCar = 0;
					Game.eBasico = new Basico [numEnemigoBasico]; int nextEnemigoBasico = 0;
					Game.eBasico2 = new Basico2 [numEnemigoBasico2]; int nextEnemigoBasico2 = 0;
					Game.ePatrulla = new Patrulla [numEnemigoPatrulla]; int nextEnemigoPatrulla = 0;
					Game.eSierra = new Sierra [numEnemigoSierra]; int nextEnemigoSierra = 0;
					Game.eLaser = new Laser [numEnemigoLaser]; int nexteEnemigoLaser = 0;
					Game.eMina = new Mina [numEnemigoMina]; int nextEnemigoMina = 0;
					Game.eBomba = new Bomba [numEnemigoBomba]; int nextEnemigoBomba = 0;
					Game.containers = new Container [numContainer]; int nextContainer = 0;
					// Motion ids start at 1 because 0 is PlayerID. Only the animated kinds (basic
					// enemies, patrols, containers, bombs and bosses) take an id, in map order.
					int nextMotionWelder = 1;
		
					// el mapa tiene 80 tiles por fila
					for (int i1 = 0; i1 < bufferTileMapMatrix3.length; i1++)
					{
						try
						{
							switch (bufferTileMapMatrix3[i1])
							{
							case Define.TILE_CAR:
								// Cars cycle through the first iMaxDiferentsCars kinds in map
								// order; with iMaxDiferentsCars at 2 they alternate CAR1 and CAR2.
								switch (nextCar) {
								case 0: Game.eObstaculo[nextObstaculo] = new Obstaculo((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, Obstaculo.CAR1);	break;
								case 1: Game.eObstaculo[nextObstaculo] = new Obstaculo((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, Obstaculo.CAR2);	break;
								case 2: Game.eObstaculo[nextObstaculo] = new Obstaculo((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, Obstaculo.CAR3);	break;
								case 3: Game.eObstaculo[nextObstaculo] = new Obstaculo((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, Obstaculo.CAR_POLICE);	break;
								}
								nextObstaculo++; nextCar++; if(nextCar>=iMaxDiferentsCars) nextCar = 0;
								break;
							case Define.TILE_VAGON_DER:
								Game.eObstaculo[nextObstaculo] = new Obstaculo((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, Obstaculo.VAGON_DER);
								nextObstaculo++;
								break;
							case Define.TILE_VAGON_IZQ:
								Game.eObstaculo[nextObstaculo] = new Obstaculo((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, Obstaculo.VAGON_IZQ);
								nextObstaculo++;
								break;
							case Define.TILE_MINA:
								Game.eMina[nextEnemigoMina] = new Mina(	(i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
								nextEnemigoMina++;
								break;
							case Define.TILE_LASER_V_DINAMIC:
								// The two flags separate static from moving lasers and horizontal
								// from vertical ones: V dynamic passes false, false and H static
								// passes true, true.
								Game.eLaser[nexteEnemigoLaser] = new Laser((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y,false, false);
								nexteEnemigoLaser++;
								Log.e("test", "Laser TILE_LASER_V_DINAMIC " + nexteEnemigoLaser);
								break;
							case Define.TILE_LASER_V_STATIC:
								Game.eLaser[nexteEnemigoLaser] = new Laser((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y,true, false);
								nexteEnemigoLaser++;
								Log.e("test", "Laser TILE_LASER_V_STATIC " + nexteEnemigoLaser);
								break;
							case Define.TILE_LASER_H_DINAMIC:
								Game.eLaser[nexteEnemigoLaser] = new Laser((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, false, true);
								nexteEnemigoLaser++;
								Log.e("test", "Laser TILE_LASER_H_DINAMIC " + nexteEnemigoLaser);
								break;
							case Define.TILE_LASER_H_STATIC:
								Game.eLaser[nexteEnemigoLaser] = new Laser((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, true, true);
								nexteEnemigoLaser++;
								Log.e("test", "Laser TILE_LASER_H_STATIC " + nexteEnemigoLaser);
								break;
							case Define.TILE_ENEMIGO_BASICO:
								Game.eBasico[nextEnemigoBasico] = new Basico(nextMotionWelder, (i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
								nextEnemigoBasico++;
								nextMotionWelder++;
								break;
							case Define.TILE_ENEMIGO_BASICO2:
								Game.eBasico2[nextEnemigoBasico2] = new Basico2(	nextMotionWelder, (i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H)* Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
								nextEnemigoBasico2++;
								nextMotionWelder++;
								break;
							case Define.TILE_ENEMIGO_PATRULLA:
								Game.ePatrulla[nextEnemigoPatrulla] = new Patrulla(nextMotionWelder,(i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H)* Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
								nextEnemigoPatrulla++;
								nextMotionWelder++;
								break;
							case Define.TILE_CONTAINER:
								Game.containers[nextContainer] = new Container(nextMotionWelder,	(i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H)* Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
								nextContainer++;
								nextMotionWelder++;
								break;
							case Define.TILE_SIERRA_HORIZONTAL_UP:
								Game.eSierra[nextEnemigoSierra] = new Sierra((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y,HORIZONTAL_UP);
								nextEnemigoSierra++;
								break;
							case Define.TILE_SIERRA_HORIZONTAL:
								Game.eSierra[nextEnemigoSierra] = new Sierra((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, HORIZONTAL);
								nextEnemigoSierra++;
								break;
							case Define.TILE_SIERRA_VERT_DER:
								Game.eSierra[nextEnemigoSierra] = new Sierra((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, VERTICAL_RIGHT);
								nextEnemigoSierra++;
								break;
							case Define.TILE_SIERRA_VERT_IZQ:
								Game.eSierra[nextEnemigoSierra] = new Sierra((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y,VERTICAL_LEFT);
								nextEnemigoSierra++;
								break;
							case Define.TILE_BOMBA:
								// Each bomb gets its map-order index and the saved flag for that
								// index on this level, so reordering bombs in the map changes
								// which saved state each one receives.
								Game.eBomba[nextEnemigoBomba] = new Bomba(nextMotionWelder,(i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y, nextEnemigoBomba,SavedData.getDesactivatedBombs(Main.ms_iLevel, nextEnemigoBomba));
								nextEnemigoBomba++;
								nextMotionWelder++;
								break;
							case Define.TILE_META:
								// The goal and the player start are both placed one tile above
								// their marker row.
								Game.metaX = (i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H)* Define.TILE_SIZE_X;
								Game.metaY =	(i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y - Define.TILE_SIZE_Y;
								break;
							case Define.TILE_PLAYER:
								Player.setPosition((i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y - Define.TILE_SIZE_Y);
								break;
							case Define.TILE_BOSS:
								// The boss class depends only on the level, not on the marker; on
								// any other level no boss is built, but the motion id still
								// advances.
								switch (Main.ms_iLevel) {
								case Main.LEVEL14BOSS:
									Game.littleBad = new LittleBad(nextMotionWelder,	(i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H)* Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
									break;
								case Main.LEVEL24BOSS:
									Game.spider = new Spider(nextMotionWelder, (i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
									break;
								case Main.LEVEL34BOSS:
									Game.madTank = new MadTank(nextMotionWelder,	(i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H)* Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
									break;
								case Main.LEVEL44BOSS:
									Game.bazuka = new Bazuka(nextMotionWelder,(i1 - (i1 / Define.MAP_SIZE_H) * Define.MAP_SIZE_H) * Define.TILE_SIZE_X, (i1 / Define.MAP_SIZE_H) * Define.TILE_SIZE_Y);
									break;
								}
								nextMotionWelder++;
								break;
								}
								
						}
						catch (Exception e)
						{
								System.out.println("Error en la creaci\u00f3n de los enemigos y objetos del tipo "	+ e + "del enemigo n\u00ba "	+ bufferTileMapMatrix3[i1]);
								Log.e("test","Error en la creaci\u00f3n de los enemigos y objetos del tipo " + e+ "del enemigo n\u00ba " + bufferTileMapMatrix3[i1]);
								e.printStackTrace();
						}
					}

					System.out.println("Abierto con \u00e9xito el mapa de enemigos y obst\u00e1culos.");

					// Closes the three streams and drops the scratch buffers so their memory can
					// be reclaimed.
					mapFile.close();
					mapFileAtrezzo.close();
					mapFileEnemies.close();

					bufferTileMapMatrix = null;
					bufferTileMatrixCompress = null;
					bufferTileMapMatrix2 = null;
					bufferTileMapMatrix3 = null;
					System.gc();
				} else {
					System.out.println("Mapa no encontrado");
				}
			}
			else
			{
				System.out.println("Mapa no encontrado");
			}
		}

		// CARGA DE TILES
		
		public static void loadTiles()
		{
			// Cuts tileImage into TILE_SIZE_X by TILE_SIZE_Y cells, row by row, into tile. It
			// needs tile allocated and tileImage loaded, and it clears tileImage at the end, so it
			// cannot run again without loadGFX. With COLUMNSTILE 10, the cell at row 2, column 3
			// lands at index 23.
			int nextTile = 0;

			for(int i = 0; i<Define.LINESTILE+Define.LINEINCREMENT;i++)
			{
				for(int j = 0; j <Define.COLUMNSTILE; j++)
				{
					tile[nextTile] = Image.createImage(tileImage, j*Define.TILE_SIZE_X, i*Define.TILE_SIZE_Y, Define.TILE_SIZE_X, Define.TILE_SIZE_Y,0);
						// Each tile's pixels are read out so that a fixed set of colors can be
						// replaced before the tile is rebuilt.
						int[] rgb = new int[tile[nextTile].getWidth() * tile[nextTile].getHeight()];
						tile[nextTile].getRGB(rgb, 0, tile[nextTile].getWidth(), 0, 0, tile[nextTile].getWidth(),  tile[nextTile].getHeight());

						for(int k =0; k < rgb.length;k++)
				        {
				          // The listed ARGB values are replaced by 16777215, which is 0x00FFFFFF
				          // with a zero alpha byte, so those pixels become transparent in the
				          // rebuilt image.
				          switch (rgb[k]) 
				          {
				            case -15988435:
				            case -15655120:
				            case -5340284:
				            case -460552:
				            case -1:rgb[k] = 16777215;	break;
				            default: break;
				          }
				        }
				        // processAlpha is true, so the alpha bytes are kept, and that is what
				        // makes the replaced pixels transparent.
				        tile[nextTile] = Image.createRGBImage(rgb, tile[nextTile].getWidth(), tile[nextTile].getHeight(), true);
				  nextTile++;
				}

			}
			tileImage=null;
			System.gc();
		}
		
		/**
		 * Returns the image passed in, so loadGFX uses the mirrored images exactly as created.
		 */
		public static Image makeAlplha(Image _image)
		{
			return _image;
		}
		
		/**
		 * Value of the first pixel ever processed by makeBlackAlplha; it is recorded only once,
		 * because getAlpha is set to true and nothing in the class resets it.
		 */
		public static int alphaReal = 0;
		private static boolean getAlpha = false;
		
		/**
		 * Returns a copy in which opaque black pixels (0xff000000) become 0xffffff with a zero
		 * alpha byte, and so turn transparent; other pixels are unchanged. Returns null if reading
		 * or rebuilding the pixels fails.
		 */
		public static Image makeBlackAlplha(Image _image)
		{
			Image alpha = null;
	
			
			int[] rgb = new int[_image.getWidth() * _image.getHeight()];
			
			try
			{
				_image.getRGB(rgb, 0, _image.getWidth(), 0, 0, _image.getWidth(), _image.getHeight());
		        
		        for(int k =0; k < rgb.length; k++)
		        {
		        	if(!getAlpha)
		        	{
		        		getAlpha = true;
		        		alphaReal = rgb[k];
		        	}
		        	
		          switch (rgb[k]) 
		          {
		        		 case 0xff000000: rgb[k] = 0xffffff; break;
		            default: break;
		          }
		        }
		        
		        alpha = Image.createRGBImage(rgb, _image.getWidth(), _image.getHeight(), true);
			}
			catch(Exception e)
			{
				System.out.println("Error creando alpha en MakeAlpha de tipo " + e);
			}
			
			
			
			return alpha;
		}
		
		
		
		
		/**
		 * Grayscale copy that keeps alpha. Each channel is divided by 3 before the sum, so pure
		 * red (255, 0, 0) becomes 85 in all three channels, and white stays 255.
		 */
		public static Image makeBlackAndWhite(Image _image) 
		{
		    int width = _image.getWidth();
		    int height = _image.getHeight();
		    
		    int screenSizeInPixels = width * height;
		    int[] rgbData = new int[width * height];

		    _image.getRGB(rgbData, 0, width, 0, 0, width, height);

		    for(int x = 0; x < screenSizeInPixels; x++) 
		    {
		        rgbData[x] = getGrayScale(rgbData[x]) ;
		    }
		    
		    
		    Image grayImage = Image.createRGBImage(rgbData, width, height, true);
		    return grayImage;
		}

		/**
		 * Scratch array shared by getGrayScale and getGreenScale to hold the alpha and color bytes
		 * of one pixel.
		 */
		private static int[] p = new int[4];
		private static int getGrayScale(int c) 
		{
		     p[0] = (c & 0xFF000000) >>> 24;
		     p[1] = (c & 0x00FF0000) >>> 16;
		     p[2] = (c & 0x0000FF00) >>> 8;
		     p[3] = (c & 0x000000FF);
		     int nc = p[1]/3 + p[2]/3 + p[3]/3;
		     p[1] = nc;
		     p[2] = nc;
		     p[3] = nc;
		     int gc = (p[0] << 24) | (p[1] << 16) | (p[2] << 8) | p[3];

		     return gc;
		}
		
		/**
		 * Same pass as makeBlackAndWhite, but the gray value is tinted green and alpha is kept.
		 */
		public static Image makeGreen(Image _image) 
		{
		    int width = _image.getWidth();
		    int height = _image.getHeight();
		    
		    int screenSizeInPixels = width * height;
		    int[] rgbData = new int[width * height];

		    _image.getRGB(rgbData, 0, width, 0, 0, width, height);

		    for(int x = 0; x < screenSizeInPixels; x++) 
		    {
		        rgbData[x] = getGreenScale(rgbData[x]) ;
		    }
		    
		    
		    Image greenImage = Image.createRGBImage(rgbData, width, height, true);
		    return greenImage;
		}

		
		private static int getGreenScale(int c) 
		{
		     p[0] = (c & 0xFF000000) >>> 24;
		     p[1] = (c & 0x00FF0000) >>> 16;
		     p[2] = (c & 0x0000FF00) >>> 8;
		     p[3] = (c & 0x000000FF);
		     // The gray value is halved and offset into a green tint: nc 85 gives 47 for red and
		     // blue and 169 for green; the highest nc, 255, gives 132 and 254, so every channel
		     // stays within a byte.
		     int nc = p[1]/3 + p[2]/3 + p[3]/3;
		     
		     p[1] = nc/2+5 ;
		     p[2] = nc/2+127;
		     p[3] = nc/2+5;
		     int gc = (p[0] << 24) | (p[1] << 16) | (p[2] << 8) | p[3];

		     return gc;
		}
		
		
		/**
		 * Tiles the image over the screen from the top-left corner: SCR_WIDTH 240 with an image
		 * 100 pixels wide gives 240/100 + 1 = 3 columns covering 300 pixels, and the rows follow
		 * the same rule with SCR_HEIGHT.
		 */
		public static void tiledBackground(Graphics g, Image imagen) {
			
			int anchoImage = imagen.getWidth();
			int altoImage =imagen.getHeight();
			
			for (int i = 0;i < (Define.SCR_WIDTH/anchoImage+1);i++){
				
				g.drawImage (imagen, anchoImage * i, 0, Graphics.TOP |Graphics.LEFT);
				
				for (int q = 0;q < (Define.SCR_HEIGHT/altoImage+1);q++){
					g.drawImage (imagen, anchoImage * i, altoImage * q, Graphics.TOP |Graphics.LEFT);
				}
			}
			
		}

}
