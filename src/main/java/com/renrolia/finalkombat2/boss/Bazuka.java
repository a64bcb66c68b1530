/*
 * A boss enemy that attacks only while the player stands inside a box around its spawn point. It
 * shoots single bullets from a pool, aiming upward, downward or alternating between the two
 * depending on remaining health. After a non-fatal hit it is stunned and then launches a missile
 * rain before resting. UpdateIA is the per-frame entry point: it advances the bullets, missiles
 * and sprite, then runs CheckAnimation, which moves state forward when an animation ends, and
 * Behavior, which picks a phase and starts attacks through PhaseA or PhaseB. These methods share
 * state, phase, phase_state and the millisecond timestamps, all truncated to int, and
 * SubstractHealth changes them from outside that flow.
 */
package com.renrolia.finalkombat2.boss;

import WelderTools.WeeldSprite;

import com.renrolia.finalkombat2.AndroidMenu;
import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.SndManager;
import com.renrolia.finalkombat2.enemigos.Bullet;
import com.renrolia.finalkombat2.enemigos.Enemy;
import com.renrolia.finalkombat2.points.GamePoints;
import com.renrolia.finalkombat2.resources.MissileRainSystem;

import javax.microedition.lcdui.Graphics;

public class Bazuka extends Enemy {

/////////////////////////////////////////////////////////////////////////////
//  CONSTANTS
/////////////////////////////////////////////////////////////////////////////	

	//phase states
	private final int PHASE_START = 0;
	/**
	 * PHASE_START waits for Recover, PHASE_PROCESING runs the phase's attack, and PHASE_ENDED
	 * hands over to the next phase that Behavior picks.
	 */
	private final int PHASE_PROCESING = 1;
	private final int PHASE_ENDED = 2;
	
	//phases
	private final int PHASE_A = 0;
	/**
	 * Phase A attacks through the aim-up states and phase B through the aim-down states.
	 */
	private final int PHASE_B = 1;
	
	//states	
	private final int IDLE = 0;
	/**
	 * Each state's number equals the sprite animation index that CheckAnimation plays for it; for
	 * example, SHOOTING_DOWN 6 plays animation 6.
	 */
	private final int PRE_AIM_UP = 1;
	private final int AIMING_UP = 2;
	private final int SHOOTING_UP = 3;
	private final int PRE_AIM_DOWN = 4;
	private final int AIMING_DOWN = 5;
	private final int SHOOTING_DOWN = 6;
	private final int HITTED_UP = 7;
	private final int HITTED_DOWN = 8;
	private final int PRE_SPECIAL_HIT_AIM = 9;
	private final int SPECIAL_HIT_AIMING = 10;
	private final int SPECIAL_HIT_SHOOTING = 11;
	private final int DEATH_DOWN = 12;
	private final int DEATH_UP = 13;
	
	/**
	 * A shot takes the first bullet that is not alive, so if all five are alive that shot fires
	 * nothing.
	 */
	private Bullet[] bulletPool = new Bullet[5];
	private boolean  camera_locked = false;
	
/////////////////////////////////////////////////////////////////////////////
//  ATTRIBUTES
/////////////////////////////////////////////////////////////////////////////
	private String   bazukaPngPath 			  = "/bazooka.png";
	private String   bazukaAnuPath			  = "/bazooka.anu";
	/**
	 * Limits each shooting state to one bullet; it is cleared when IDLE moves into a pre-aim
	 * state.
	 */
	private boolean  shooted				  = false;		
	private int      width;
	private int      height;
	private int      state;
	private int      initialPosX;
	private int      initialPosY;
	/**
	 * These are absolute world bounds fixed at construction. Player X is compared against the left
	 * and right values, and the player's feet (Y plus height) against the top and bottom values.
	 */
	private int      reactionDistanceXLeft;
	private int      reactionDistanceXRight;
	private int      reactionDistanceYTop;
	private int      reactionDistanceYBottom;
	private boolean  facingRight;
	private int 	 phase;
	private int 	 phase_state;
	private int 	 previous_phase;
	private boolean  blink;
	/**
	 * Stays 0 until the player first enters the area and is never reset afterwards.
	 */
	private int      reaction_timer;
	/**
	 * Stamped when the missile rain launches, so Recover holds new phases for
	 * special_hit_rest_time after it.
	 */
	private int		 recover_timer;
	/**
	 * Shared timestamp with several meanings: the end of the last shot (which paces fire_rate),
	 * the last hit (which paces stunned_time) and the start of the special aim.
	 */
	private int      time;
	private int      reaction_time;
	private int      stunned_time;
	private int      fire_rate;
	private int      special_hit_aiming_time;
	private int      special_hit_rest_time;
	
	private MissileRainSystem missile;

	
/////////////////////////////////////////////////////////////////////////////
//  CONSTRUCTORS
/////////////////////////////////////////////////////////////////////////////
	public Bazuka(int _ID, int _posX, int _posY) {
		
		m_iPosX  = _posX;
		m_iPosY  = _posY;

		// The boss is two tiles each way; width and height size both collision boxes.
		width    = Define.TILE_SIZE_X << 1;
		height   = Define.TILE_SIZE_Y << 1;
		state    = IDLE;
		// Starts at 13 health. Behavior and SubstractHealth split it into the bands 10+, 6 to 9
		// and 1 to 5.
		health   = (AndroidMenu.IS_GOD)?1:13;
		
		initialPosX             = m_iPosX;
		initialPosY             = m_iPosY;
		// The box is 8 tiles either side of the spawn X, 5 tiles above the spawn Y and one and a
		// quarter tiles below it.
		reactionDistanceXLeft   = initialPosX - (Define.TILE_SIZE_X * 8);
		reactionDistanceXRight  = initialPosX  + (Define.TILE_SIZE_X * 8);
		reactionDistanceYTop    = initialPosY  - (Define.TILE_SIZE_Y * 5);
		reactionDistanceYBottom = initialPosY  + (Define.TILE_SIZE_Y) + (Define.TILE_SIZE_Y >> 2);
		
		// Loads the boss sheet plus two effect sheets and starts the looping idle animation 0.
		enemySprite = new WeeldSprite(_ID, new String[]{bazukaPngPath, "/fx_01.png", "/fx_04.png"}, bazukaAnuPath, _posX, _posY, Gfx.totalWeeldSprite);
		enemySprite.loadPoolImage();
		enemySprite.setAnimation(0, true);
		
		facingRight = true;
		phase = PHASE_A;
		phase_state = PHASE_START;
		phase = PHASE_A;
		previous_phase = phase;
		camera_locked = false;
		
		phase_state = PHASE_START;
		
		for(int i=0; i<bulletPool.length; i++){
			// Bullets are built dead at the pivot and only get their real position when fired.
			bulletPool[i] = new Bullet(GetPivotX(), GetPivotY(), true, true);
			bulletPool[i].setAlive(false);
		}
		
		blink           = false;
		reaction_timer  = 0;
		// Because recover_timer starts at construction, Recover blocks the first phase until 3000
		// ms after spawn.
		recover_timer   = (int)System.currentTimeMillis();
		time            =  (int)System.currentTimeMillis();
		shooted         = false;
		// All durations are in milliseconds and are compared against truncated currentTimeMillis
		// differences.
		reaction_time   = 1300;
		stunned_time    = 1300;
		fire_rate       = 1100;
		special_hit_aiming_time = 700;
		special_hit_rest_time   = 3000;
		
		// The missile system is anchored four tiles above the boss pivot.
		missile    = new MissileRainSystem(6,(GetPivotX()), (GetPivotY()-Define.TILE_SIZE_Y*4));

	}
	
/////////////////////////////////////////////////////////////////////////////
//  MAIN LOGIC METHODS
/////////////////////////////////////////////////////////////////////////////
	public void UpdateIA() {

		runStopframesByHit();
		
		// Live bullets keep moving even while the player is outside the boss area.
		for(int i = 0; i<bulletPool.length; i++) {
			if(bulletPool[i].isAlive())   		
				bulletPool[i].update();
		}
		
		//do flip anim
		if(state != DEATH_DOWN && state != DEATH_UP) 
			Flip();
		
		//update missile system
		missile.Update();

		
		//update anims
		enemySprite.update();
		
		// The AI waits reaction_time after the player's first entry. Because reaction_timer is
		// never reset, later entries react at once.
		if(PlayerIsInBossArea()) {		
				if( (int)System.currentTimeMillis()-reaction_timer > reaction_time ) {
					// CheckAnimation runs first, so a state change at the end of an animation is
					// already visible to Behavior in the same frame.
					CheckAnimation();				
					if(state != DEATH_DOWN && state != DEATH_UP) {
						// While the player is dead the boss stops attacking and holds the idle
						// animation.
						if(!Player.isDead())
							Behavior();
						else if(enemySprite.getAnimation() != 0)
							enemySprite.setAnimation(0, true);
					}
					// Contact damage applies only in the shooting and special-aim states; see
					// CheckCollisionWithPlayer.
					if(CheckCollisionWithPlayer()) {
						// The knockback flag is the opposite of the player's current orientation.
						Player.substractLife(20, (Player.getOrientation())?false:true, true);

					}
					PlayerHitBoss();
				} 
		} else {
				if(enemySprite.getAnimation() != 0)
					enemySprite.setAnimation(0, true);						
		}
		
		
		//prevent player going too down
		if(Player.getY()+Player.getHeight() > (Define.TILE_SIZE_Y*28)) {
			// Pushes the player up one pixel at a time until their feet are no lower than tile row
			// 28.
			while(Player.getY()+Player.getHeight() > (Define.TILE_SIZE_Y*28)) {
				Player.posYplayer--;
			}
		}
	}

	/**
	 * Each case starts its animation once, when the current animation differs, which means a sound
	 * plays only on that first frame. When loopFinished reports the end, the case advances to the
	 * next state; only the idle animation loops.
	 */
	private void CheckAnimation() {
		switch(state) {
		//idle
		case IDLE:
			if(enemySprite.getAnimation() != 0) {
				enemySprite.setAnimation(0, true);
			}
				break;
			//pre aim up	
			case PRE_AIM_UP:
				if(enemySprite.getAnimation() != 1)
					enemySprite.setAnimation(1, false);
				if(enemySprite.loopFinished()) {
					state = AIMING_UP;
				}
				break;
			//aim up	
			case AIMING_UP:
				if(enemySprite.getAnimation() != 2)
					enemySprite.setAnimation(2, false); 
				if(enemySprite.loopFinished()) {
					state = SHOOTING_UP;
				}
				break;
			//shooting up	
			case SHOOTING_UP:
				if(enemySprite.getAnimation() != 3) {
					enemySprite.setAnimation(3, false);
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO);
					}
				if(enemySprite.loopFinished()) {
					state = IDLE;
					// The shot ends its phase here, before Behavior sees the state as idle.
					time = (int)System.currentTimeMillis();
					phase_state = PHASE_ENDED;
				}
				break;
			//pre aim down
			case PRE_AIM_DOWN:
				if(enemySprite.getAnimation() != 4)
					enemySprite.setAnimation(4, false);
				if(enemySprite.loopFinished()) {
						state = AIMING_DOWN;
				}
				break;
			//aiming down
			case AIMING_DOWN:
				if(enemySprite.getAnimation() != 5)
					enemySprite.setAnimation(5, false);
				if(enemySprite.loopFinished()) {
						state = SHOOTING_DOWN;
				}
				break;
			//shooting down
			case SHOOTING_DOWN:
				if(enemySprite.getAnimation() != 6) {
					enemySprite.setAnimation(6, false);
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO);
					}
				if(enemySprite.loopFinished()) {
						state = IDLE;
						time = (int)System.currentTimeMillis();
						phase_state = PHASE_ENDED;
				}
				break;
			//hitted up
			case HITTED_UP:
				if(enemySprite.getAnimation() != 7) {
					enemySprite.setAnimation(7, false);
					SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
					}
				if(enemySprite.loopFinished()) {
					// The stun waits for both the animation end and stunned_time since the hit
					// stamped time, then always leads into the special missile attack.
					if((int)System.currentTimeMillis()-time > stunned_time)
						state = PRE_SPECIAL_HIT_AIM;
				}
				break;
			//hitted down
			case HITTED_DOWN:
				if(enemySprite.getAnimation() != 8) {
					enemySprite.setAnimation(8, false);
					SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
					}
				if(enemySprite.loopFinished()) {
					if((int)System.currentTimeMillis()-time > stunned_time)
						state = PRE_SPECIAL_HIT_AIM;
				}
				break;
			//pre special hit aim
			case PRE_SPECIAL_HIT_AIM:
				if(enemySprite.getAnimation() != 9) {
					enemySprite.setAnimation(9, false);
					}
				if(enemySprite.loopFinished()) {
					// Restarts time so the aiming hold below is measured from the end of this
					// animation.
					time  = (int)System.currentTimeMillis();
					state = SPECIAL_HIT_AIMING;
				}
				break;
			//special hit aiming
			case SPECIAL_HIT_AIMING:
				if(enemySprite.getAnimation() != 10)
					enemySprite.setAnimation(10, false);
				if(enemySprite.loopFinished()) {
					// The aim is held until at least special_hit_aiming_time (700 ms) has passed
					// since the pre-aim finished.
					if((int)System.currentTimeMillis()-time > special_hit_aiming_time)
						state = SPECIAL_HIT_SHOOTING;
				}
				break;
			//special hit shooting
			case SPECIAL_HIT_SHOOTING:
				if(enemySprite.getAnimation() != 11) {
					enemySprite.setAnimation(11, false);
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO);
					}
				if(enemySprite.loopFinished()) {
					//launch rockets
					missile.LaunchMissiles();
					state = IDLE;
					recover_timer  = (int)System.currentTimeMillis();
				}
				break;
			//death down
			case DEATH_DOWN:
				if(enemySprite.getAnimation() != 12) {
					enemySprite.setAnimation(12, false);
				}
				if(enemySprite.loopFinished()) {
					// When the death animation has finished, the game is notified through
					// Game.setIsInTheGetho.
					if((int)System.currentTimeMillis()-time > 0) {
						Game.setIsInTheGetho(true);
					}
				}
				break;
				
			//death up
			case DEATH_UP:
				if(enemySprite.getAnimation() != 13) {
					enemySprite.setAnimation(13, false);
				}
				if(enemySprite.loopFinished()) {
					if((int)System.currentTimeMillis()-time > 0) {
						Game.setIsInTheGetho(true);
					}
				}
				break;
		} //end switch state;	
	}
	
	/**
	 * Picks the phase by health band. At 10 or more, phase A repeats. From 6 to 9, phase B
	 * repeats. From 1 to 5, A and B alternate each time one ends. At 0 or less nothing runs. A
	 * band only acts on its own phase, so SubstractHealth keeps phase in step with the band.
	 */
	private void Behavior() {
		if(health >= 10) {
			switch(phase) {
			case PHASE_A:
				switch(phase_state) {
				case PHASE_START:
					// A new phase starts only once Recover reports idle and the post-missile rest
					// has passed.
					if(Recover()) 
						phase_state = PHASE_PROCESING;
					break;
				case PHASE_PROCESING:
					PhaseA();
					break;
				case PHASE_ENDED:
					previous_phase = phase;
					phase = PHASE_A;
					phase_state = PHASE_START;
					break;				
				}//end switch phaseA
			break;
			}//end switch phase
		} else {
			if(health >= 6) {
				switch(phase) {
				case PHASE_B:
					switch(phase_state) {
					case PHASE_START:
						if(Recover()) 
							phase_state = PHASE_PROCESING;
						break;
					case PHASE_PROCESING:
						PhaseB();
						break;
					case PHASE_ENDED:
						previous_phase = phase;
						phase = PHASE_B;
						phase_state = PHASE_START;
						break;				
					}//end switch phaseB
				break;
				}//end switch phase

				
			} else {
				if(health >= 1) {
					switch(phase) {
					case PHASE_A:
						switch(phase_state) {
						case PHASE_START:
							if(Recover()) 
								phase_state = PHASE_PROCESING;
							break;
						case PHASE_PROCESING:
							PhaseA();
							break;
						// In the lowest band an ended phase A hands over to B, and an ended B
						// hands back to A.
						case PHASE_ENDED:
							previous_phase = phase;
							phase = PHASE_B;
							phase_state = PHASE_START;
							break;				
						}//end switch phaseA
					break;
					case PHASE_B:
						switch(phase_state) {
						case PHASE_START:
							if(Recover()) 
								phase_state = PHASE_PROCESING;
							break;
						case PHASE_PROCESING:
							PhaseB();
							break;
						case PHASE_ENDED:
							previous_phase = phase;
							phase = PHASE_A;
							phase_state = PHASE_START;
							break;				
						}//end switch phaseB
					break;
				}//end switch phase
				}
			}
		}
	}
	
	
	/**
	 * IDLE waits fire_rate after the last shot, then starts the aim-up chain. CheckAnimation walks
	 * that chain PRE_AIM_UP, AIMING_UP, SHOOTING_UP, and SHOOTING_UP fires one bullet here.
	 */
	private void PhaseA()   {
		if(phase != PHASE_A) 
			phase = PHASE_A;
	
		switch(state) {
		
		case IDLE:
				if((int)System.currentTimeMillis()-time > fire_rate) {
					state = PRE_AIM_UP;
					shooted = false;
				}
			break;
		case SHOOTING_UP:
			if(!shooted) {
				for(int i=0; i<bulletPool.length; i++) {

					if(!bulletPool[i].isAlive()) {
						if(facingRight)
							bulletPool[i].setPosX(GetPivotX()+(Define.TILE_SIZE_X<<1) -   (Define.TILE_SIZE_X >> 2));
						else
							bulletPool[i].setPosX(GetPivotX()-(Define.TILE_SIZE_X<<1) +   (Define.TILE_SIZE_X >> 2));
						
						bulletPool[i].setPosY(GetPivotY()-Define.TILE_SIZE_Y);
						bulletPool[i].setDirection(facingRight);
						bulletPool[i].setAlive(true);
						shooted = true;
						break;
					}
				}
			}
			// CheckAnimation also ends the phase at this animation end; both stamp time for the
			// next fire_rate wait.
			if(enemySprite.loopFinished()) {
				time = (int)System.currentTimeMillis();
				phase_state = PHASE_ENDED;
			}
			break;
				
		}//end switch state
	}
		
	/**
	 * This is the mirror of PhaseA using the aim-down chain, with a lower muzzle.
	 */
	private void PhaseB()   {
			if(phase != PHASE_B) 
				phase = PHASE_B;
		
			switch(state) {
			
			case IDLE:
					if((int)System.currentTimeMillis()-time > fire_rate) {
						state = PRE_AIM_DOWN;
						shooted = false;
					}
				break;
			case SHOOTING_DOWN:
				if(!shooted) {
					for(int i=0; i<bulletPool.length; i++) {

						if(!bulletPool[i].isAlive()) {
							// The low muzzle sits 1.5 tiles in front of the pivot and a fifth of a
							// tile above the pivot Y.
							if(facingRight)
							bulletPool[i].setPosX(GetPivotX()+(Define.TILE_SIZE_X<<1) - (Define.TILE_SIZE_X >> 1));
							else
							bulletPool[i].setPosX(GetPivotX()-(Define.TILE_SIZE_X<<1) + (Define.TILE_SIZE_X >> 1));
							
							bulletPool[i].setPosY(GetPivotY() - (Define.TILE_SIZE_Y/5));
							bulletPool[i].setDirection(facingRight);
							bulletPool[i].setAlive(true);
							shooted = true;
							break;
						}
					}
				}
				if(enemySprite.loopFinished()) {
					time = (int)System.currentTimeMillis();
					phase_state = PHASE_ENDED;
				}
				break;
					
			}//end switch state
		}
	
	public void Paint(Graphics g){
		//Draw Rocket
	
		for(int i=0; i < bulletPool.length; i++) {
			if(bulletPool[i].isAlive())
			bulletPool[i].paint(g);
		}
		
		// Converts world position to screen position: half a tile right and one tile down from
		// m_iPos, minus scroll, plus m_iHittedExtraX.
		enemySprite.setDrawPosition((m_iPosX+(Define.TILE_SIZE_X >> 1))-Game.getScrollX()+m_iHittedExtraX,m_iPosY+(Define.TILE_SIZE_Y)-Game.getScrollY());
	
		if(!blink)
		enemySprite.drawFrame(g); 
		
		// Missiles draw last, on top of the boss.
		missile.Draw(g);
	}
	
/////////////////////////////////////////////////////////////////////////////
//  UTIL METHODS
/////////////////////////////////////////////////////////////////////////////
	private boolean PlayerIsInBossArea() {
		boolean player_is_in_area;
		// As a side effect, the first frame inside the area stamps reaction_timer, which UpdateIA
		// uses to delay the AI.
		if((Player.getX() >= reactionDistanceXLeft && Player.getX() <= reactionDistanceXRight) &&
		   (Player.getY() + Player.getHeight() >= reactionDistanceYTop && Player.getY() + Player.getHeight() <= reactionDistanceYBottom)) { 
				player_is_in_area = true; 
				if(reaction_timer == 0)
				reaction_timer = (int)System.currentTimeMillis();
		} else   player_is_in_area = false;
		
		return player_is_in_area;
	}

	private boolean Recover() {
		// True only when the boss is IDLE and more than special_hit_rest_time (3000 ms) has passed
		// since recover_timer.
		return (state == IDLE && (int)System.currentTimeMillis()-recover_timer > special_hit_rest_time)?true:false;
	}

	
	
	/**
	 * Frees the sprite's images and animation data and nulls the reference, so it belongs after
	 * the boss's last update and paint.
	 */
	public void DeleteMotionWeelderData() {
		try {
			enemySprite.unloadPoolImage();
			enemySprite.unloadSpriteData();
			enemySprite = null;
		} catch(Exception e) {}
	}
	
	/**
	 * The pivot is the horizontal centre of the boss's tile and the boss's top Y; bullets,
	 * missiles and collisions all measure from it.
	 */
	private int GetPivotX() {
		return m_iPosX +(Define.TILE_SIZE_X >> 1);
	}
	
	private int GetPivotY() {
		return m_iPosY;
	}
	
	private boolean CheckCollisionWithPlayer() {
		// Compares the pivot against the player's centre using half-extents of three quarters of
		// width and height. For example, with 16-pixel tiles the width is 32, so the player must
		// be within 24 pixels horizontally.
		return (state == SHOOTING_UP || state == SHOOTING_DOWN || state == PRE_SPECIAL_HIT_AIM || state == SPECIAL_HIT_AIMING)?
		((Math.abs(GetPivotX()-(Player.getX()+(Player.getWidth() >> 1))) < (width >> 1)+(width >> 2) ) && 
		 (Math.abs(GetPivotY()-(Player.getY()+(Player.getHeight() >> 1))) < (height >> 1)+(height >> 2)    ))?true:false:false;
	}
	
	private void PlayerHitBoss() {

		// Runs only when m_iHittedCount is below Player.ms_lPlayeHitCount and the boss is not
		// dying, stunned or in its special attack, so the boss takes no damage in those states.
		if (m_iHittedCount < Player.ms_lPlayeHitCount && (state != DEATH_DOWN && state != DEATH_UP)
				&& state != PRE_SPECIAL_HIT_AIM && state != SPECIAL_HIT_AIMING	&& state != SPECIAL_HIT_SHOOTING && state != HITTED_DOWN && state != HITTED_UP ) {
			// The melee range is the full width horizontally and half the height vertically from
			// the pivot, and also requires Player.canHit.
			if (Math.abs(GetPivotX()
					- (Player.getX() + (Player.getWidth() >> 1))) < width
					&& Math.abs(GetPivotY()
							- (Player.getY() + (Player.getHeight() >> 1))) < (height >> 1)
					&& Player.canHit()) {
				SubstractHealth(Player.getHitDamage());
				Player.setHasHit(true);
				// For the three punch animations, the boss sprite's current animation restarts at
				// frame 0.
				if (Player.getAnimation() == Player.ANIM_HIT_1 || Player.getAnimation() == Player.ANIM_HIT_2
						|| Player.getAnimation() == Player.ANIM_HIT_3)
					enemySprite.setFrame(0);
			} else {
				// Out of melee range, a magic attack deals 1 damage when the player faces the boss
				// and the player's frame is between 17 and 23.
				if (Player.getAnimation() == Player.ANIM_MAGIC_ATTACK) {
					if (GetPivotX() > Player.getX()
							+ (Player.getWidth() >> 1)) {
						if (Player.getOrientation() == true) {
							if (Player.getFrame() > 16 && Player.getFrame() < 24) {
								SubstractHealth(1);
								Player.setHasHit(true);
							}
						}
					} else {
						if (Player.getOrientation() == false) {
							if (Player.getFrame() > 16 && Player.getFrame() < 24) {
								SubstractHealth(1);
								Player.setHasHit(true);
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Every hit sets a quake, stamps time (which starts the stun wait) and calls
	 * Player.colisionFist.
	 */
	private void SubstractHealth(int _amount) {
		health-=_amount;
		Player.colisionFist(_amount, true, true);
		Game.setQuake(25);
		time = (int)System.currentTimeMillis();
		
		// A non-fatal hit while idle or aiming up stuns upward, and while aiming down stuns
		// downward. In any other state the state is kept.
		if(health > 0) {
				//check if pre special attack
				switch(state) {
					case IDLE:
					case PRE_AIM_UP: 
					case AIMING_UP:
						state = HITTED_UP;
						break;
					case PRE_AIM_DOWN:
					case AIMING_DOWN:
						state = HITTED_DOWN;
						break;
				}
		} else     {
				// A fatal hit picks the death animation matching the current aim. States not
				// listed here, such as the stun or special states, keep their state.
				switch(state) {
					case IDLE:
					case PRE_AIM_UP: 
					case AIMING_UP:
					case SHOOTING_UP:
						time = (int)System.currentTimeMillis();
						Game.ms_iTimeMillis = (int) System.currentTimeMillis();
						state = DEATH_UP;
						break;
					case PRE_AIM_DOWN:
					case AIMING_DOWN:
					case SHOOTING_DOWN:
						time = (int)System.currentTimeMillis();
						Game.ms_iTimeMillis = (int) System.currentTimeMillis();
						state = DEATH_DOWN;
						break;
				}
		}
		// Passes the damage amount to the inherited hit-stop that UpdateIA runs each frame.
		initStopframesByHit(_amount);
		
		//force go ended phase...
		phase_state = PHASE_ENDED;
		
		// Keeps phase matched to the health band. For example, 13 minus 4 leaves 9, which selects
		// PHASE_B. Below 6 the phase is left as it was so alternation continues.
		if(health >= 10 ) //PhaseA
			phase = PHASE_A;
		else if(health >= 6) 
			phase = PHASE_B;
		// Points are awarded on every hit, not only on the kill.
		putPoints(GamePoints.IDX_BOSS);
	}
	
	
	/**
	 * Turns to face the player by comparing X positions; when the X values are equal the current
	 * facing is kept.
	 */
	private void Flip() {
		if(Player.getX() > m_iPosX && !facingRight) {
			enemySprite.setSpriteOrientation((byte) 0);
			facingRight = true;
		} else
		if(Player.getX() < m_iPosX && facingRight){
			enemySprite.setSpriteOrientation((byte) 1);
			facingRight = false;
		}
	}
	

}
