/*
 * A boss enemy that waits near its spawn point, walks toward the player once they enter a box
 * around that point, and swings an attack that either lands or leaves it stunned. UpdateIA is the
 * per-frame entry: it advances the sprite, turns to face the player, runs the Behavior state
 * machine, checks whether the player struck it, then matches the animation to the state. Timing
 * relies on the millisecond stamps in `time` and `stunnedTimer`. Fists only hurt it while stunned,
 * and once the death animation ends it sets a game-wide flag through Game.setIsInTheGetho.
 */
package com.renrolia.finalkombat2.boss;

import WelderTools.WeeldSprite;

import android.util.Log;

import com.google.android.gms.games.Games;
import com.renrolia.finalkombat2.AndroidMenu;
import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.R;
import com.renrolia.finalkombat2.SndManager;
import com.renrolia.finalkombat2.enemigos.Enemy;
import com.renrolia.finalkombat2.points.GamePoints;

import javax.microedition.ActivityMain;
import javax.microedition.lcdui.Graphics;

public class LittleBad extends Enemy {

	private int		ms_iState = 0;

	private boolean playerHitted = false;

	/**
	 * These state values are passed directly to setAnimation as animation indices, so renumbering
	 * one changes which animation plays for that state.
	 */
	private final int ST_IDLE			= 0;
	private final int ST_WALK			= 1;
	private final int ST_STUCK			= 2;
	private final int ST_HITTED			= 3;
	private final int ST_ATTACK			= 4;
	private final int ST_DEAD			= 5;
	private final int ST_ATTACK_RECOVER	= 6;
	
	private final String littleBadPngPath = "/littleBad.png";
	private final String littleBadAnuPath = "/littleBad.anu";
	
	private final boolean 			hitted = false;						// Flag to indicate when they've been hit
	private final int 				strength;						// Hardness of the enemy
	private final int 				width;						// Amplada
	private final int 				height;						// Alcada
	private boolean 				facingRight = true;					// Looking direction
	private final int 				moveSpeed;						// Movement speed on the X axis
	private final int 				attackDistanceX;
	private final int 				attackDistanceY;
	private final int actionDelay;
	private final int stunnedTime;
	/**
	 * Moment the current stun began; the stun ends stunnedTime milliseconds after it, and
	 * SetStunTime moves it.
	 */
	private int stunnedTimer;
	/**
	 * Millisecond stamp truncated to int; differences of two truncated stamps stay correct across
	 * wraparound while the gap is under 2^31 ms.
	 */
	private int time;

	private final int initialPosX, initialPosY;
	private final int reactionDistanceXLeft, reactionDistanceXRight, reactionDistanceYTop, reactionDistanceYBottom;

	public LittleBad ( int _ID, int _posX, int _posY) {
		
		health = (AndroidMenu.IS_GOD) ? 1 : 60;
		strength	= 25;
		width		= Define.TILE_SIZE_X * 3;
		height 		= Define.TILE_SIZE_Y + (Define.TILE_SIZE_Y >> 1);
		moveSpeed	= 1;
		attackDistanceX = (Define.TILE_SIZE_X << 1) + (Player.getWidth() >> 1);
		attackDistanceY = Define.TILE_SIZE_Y + (Define.TILE_SIZE_Y >> 1);
		actionDelay = 2000;
		ms_iState = ST_IDLE;

		m_iPosX = _posX;
		m_iPosY = _posY;
		
		enemySprite = new WeeldSprite(_ID , new String[] { littleBadPngPath , "/fx_01.png", "/fx_03.png" } , littleBadAnuPath , _posX , _posY , Gfx.totalWeeldSprite);
		enemySprite.loadPoolImage();
			
		stunnedTime = 4000;
		
		enemySprite.setAnimation(ST_IDLE , true);
		
		time = (int) System.currentTimeMillis();
		
		initialPosX = m_iPosX;
		initialPosY = m_iPosY;

		// The reaction box reaches 11 tiles left and 3 right of the spawn; e.g. with 16-pixel
		// tiles and spawn x 320 it spans x 144..368.
		reactionDistanceXLeft = initialPosX - (Define.TILE_SIZE_X * 11);
		reactionDistanceXRight = initialPosX + (Define.TILE_SIZE_X * 3);
		reactionDistanceYTop = initialPosY - (Define.TILE_SIZE_Y * 4);
		// The bottom edge is a tile and a quarter below the spawn and is compared against the
		// player's feet (y plus height).
		reactionDistanceYBottom = initialPosY + Define.TILE_SIZE_Y + (Define.TILE_SIZE_Y >> 2);
		
	}

	public void UpdateIA () {
		runStopframesByHit();
		enemySprite.update();
		
		// Facing is only updated while idle or walking, so the boss cannot turn mid-swing or while
		// stunned.
		if ((ms_iState == ST_IDLE || ms_iState == ST_WALK)) {
			Flip();
		}
		
		// Once the player is dead the state machine stops advancing and the idle animation is
		// forced.
		if (!Player.isDead()) {
			Behavior();
		} else if (enemySprite.getAnimation() != ST_IDLE) {
			enemySprite.setAnimation(ST_IDLE, true);
		}
		
		// PlayerHitBoss runs only while the inherited m_iHittedCount is below the player's hit
		// counter.
		if (m_iHittedCount < Player.ms_lPlayeHitCount) {
			PlayerHitBoss();
		}
		
		// Runs last so state changes made by Behavior or SubstractHealth reach the sprite in the
		// same update.
		CheckAnimation();
	}
	
	private void CheckAnimation () {
		switch (ms_iState) {
			case ST_IDLE:
				if (enemySprite.getAnimation() != ST_IDLE) {
					enemySprite.setAnimation(ST_IDLE, true);
				}
			break;
			case ST_WALK:
				if (enemySprite.getAnimation() != ST_WALK) {
					enemySprite.setAnimation(ST_WALK, true);
				}
			break;
			case ST_STUCK:
				if (enemySprite.getAnimation() != ST_STUCK) {
					enemySprite.setAnimation(ST_STUCK, true);
				}
			break;
			case ST_HITTED:
				if (enemySprite.getAnimation() != ST_HITTED) {
					// The punch sound plays once, when the non-looping hit animation is first
					// selected.
					enemySprite.setAnimation(ST_HITTED, false);
					SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
				}
			break;
			case ST_ATTACK:
				if (enemySprite.getAnimation() != ST_ATTACK) {
					enemySprite.setAnimation(ST_ATTACK, false);
				}
			break;
			case ST_DEAD:
				if (enemySprite.getAnimation() != ST_DEAD) {
					enemySprite.setAnimation(ST_DEAD, false);
				}
				// `time` is stamped at death in SubstractHealth, so this passes once the animation
				// ends and at least a millisecond has elapsed.
				if (enemySprite.loopFinished() && (int) System.currentTimeMillis() - time > 0) {
					Game.setIsInTheGetho(true);
				}
			break;
			case ST_ATTACK_RECOVER:
				if (enemySprite.getAnimation() != ST_ATTACK_RECOVER) {
					enemySprite.setAnimation(ST_ATTACK_RECOVER, false);
				}
			break;
		}
	}

	private void Behavior() {
		switch (ms_iState) {
			case ST_IDLE:
				if ((int) System.currentTimeMillis() - time > actionDelay) {
					if (PlayerIsInBossArea()) {
						ms_iState = ST_WALK;
					}
				}
			break;
			case ST_WALK:
				// `time` is not refreshed while walking, so if idling began over actionDelay ago
				// the attack starts on the first update of contact.
				if (!CheckCollisionWithPlayer()) {
					if (PlayerIsInBossArea()) {
						Walk();
					} else {
						ms_iState = ST_IDLE;
					}
				} else {
					if ((int) System.currentTimeMillis() - time > actionDelay) {
						ms_iState = ST_ATTACK;
						time = (int) System.currentTimeMillis();
					}
				}
			break;
			case ST_STUCK:
				if (enemySprite.getAnimation() != ST_STUCK) {
					enemySprite.setAnimation(ST_STUCK, true);
				}
				if ((int) System.currentTimeMillis() - stunnedTimer > stunnedTime) {
					ms_iState = ST_ATTACK_RECOVER;
					time = (int) System.currentTimeMillis();
				}
			break;
			case ST_HITTED:
				// stunnedTimer is not reset here, so being hit does not lengthen the stun.
				if (enemySprite.loopFinished()) {
					ms_iState = ST_STUCK;
				}
			break;
			case ST_ATTACK:
				if (enemySprite.loopFinished()) {
					if (playerHitted) {
						ms_iState = ST_ATTACK_RECOVER;
					} else {
						// A missed swing starts a stun, the only state in which fist hits cause
						// damage.
						ms_iState = ST_STUCK;
						stunnedTimer = (int) System.currentTimeMillis();
					}
				} else {
					// Damage is dealt only on frame 3, only if the player is within the contact
					// box on the side the boss faces, and at most once per swing via playerHitted.
					// The quake and sound repeat on every update spent on frame 3.
					if (enemySprite.getCurrentFrame() == 3) {
						if (CheckCollisionWithPlayer()) {
							if (!playerHitted) {
								if (facingRight) {
									if (Player.getX() + (Player.getWidth() >> 1) > GetPivotX()) {
										Player.substractLife(strength, facingRight, true);
										playerHitted = true;
									}
								} else {
									if (Player.getX() + (Player.getWidth() >> 1) < GetPivotX()) {
										Player.substractLife(strength, facingRight, true);
										playerHitted = true;
									}
								}
							}
						}
						Game.setQuake(20);
						SndManager.PlayFX(SndManager.FX_GAME_GOLPE_MARTILLO);
					}
				}
				// Refreshed on every attack update, so later delays count from the end of the
				// swing.
				time = (int) System.currentTimeMillis();
			break;
			case ST_DEAD:

			break;
			case ST_ATTACK_RECOVER:
				if (enemySprite.loopFinished()) {
					ms_iState = ST_IDLE;
					time = (int) System.currentTimeMillis();
					// Cleared here so the next swing can deal damage again.
					playerHitted = false;
				}
			break;
		}
	}
	
	private void Walk () {
		if (facingRight) {
			m_iPosX += moveSpeed;
		} else {
			m_iPosX -= moveSpeed;
		}
	}
	
	private void Flip() {
		if (ms_iState != ST_STUCK && ms_iState != ST_HITTED && ms_iState != ST_DEAD) {
			if (Player.getX() > m_iPosX && !facingRight) {
				// Orientation 0 is used when facing right, 1 when facing left.
				enemySprite.setSpriteOrientation((byte) 0);
				facingRight = true;
			} else if (Player.getX() < m_iPosX && facingRight) {
				enemySprite.setSpriteOrientation((byte) 1);
				facingRight = false;
			}
		}
	}
	
	/**
	 * Paint the enemy
	 */
	public void Paint ( Graphics g ) {
		enemySprite.setDrawPosition(m_iPosX + (Define.TILE_SIZE_X >> 1) - Game.getScrollX() + m_iHittedExtraX, m_iPosY + Define.TILE_SIZE_Y - Game.getScrollY() );
		enemySprite.drawFrame(g);
	}

	/**
	 * Substract health
	 */
	public void SubstractHealth(int _amount) {
		SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
		Player.colisionFist(_amount, true, true);
		
		// Health is only reduced while positive, then clamped to zero; either way the boss enters
		// a hit or dead state.
		if (health > 0) {
			health -= _amount;
			ms_iState = ST_HITTED;
		}
		
		if (health <= 0) {
			health = 0;
			ms_iState = ST_DEAD;
			
			time = (int) System.currentTimeMillis();
			Game.ms_iTimeMillis = (int) System.currentTimeMillis();
			Log.i("Send Achievement", "achievements_defeat_boss_1");
			// The achievement is unlocked only if the client is connected; otherwise nothing is
			// sent.
			if ( ActivityMain.ms_vMain.mGoogleApiClient.isConnected()) {
				Games.Achievements.unlock(ActivityMain.ms_vMain.mGoogleApiClient, ActivityMain.ms_vMain.getString(R.string.achievements_defeat_boss_1));
			}
		}
		
		// Points are awarded on every hit, including the fatal one.
		putPoints(GamePoints.IDX_BOSS);
		
		// Screen shake scales with damage: a 3-point magic hit gives 30.
		Game.setQuake(_amount * 10);
	}
	
	private boolean CheckCollisionWithPlayer () {
		// Contact means the centres are within three quarters of the boss's width and height; e.g.
		// with 16-pixel tiles width is 48, so the horizontal gap must be under 36.
		return ((Math.abs(GetPivotX() - (Player.getX() + (Player.getWidth() >> 1))) < (width >> 1) + (width >> 2)) && (Math.abs(GetPivotY() - (Player.getY() + (Player.getHeight() >> 1))) < (height >> 1) + (height >> 2)));
	}
	
	private void PlayerHitBoss() {
		if (Player.getAnimation() != Player.ANIM_MAGIC_ATTACK) {
			// Fist reach is three tiles horizontally, wider than the contact box.
			if (Math.abs(GetPivotX() - (Player.getX() + (Player.getWidth() >> 1))) < Define.TILE_SIZE_X * 3 && Math.abs(GetPivotY() - (Player.getY() + (Player.getHeight() >> 1))) < (height >> 1) + (height >> 2)) {
				boolean bHittable;
				// Both branches agree except when the player's centre equals the pivot:
				// getOrientation must be true when the player stands left of the pivot and false
				// when right.
				if (facingRight) {
					if (Player.getX() + (Player.getWidth() >> 1) > GetPivotX()) {
						bHittable = (!Player.getOrientation());
					} else {
						bHittable = (Player.getOrientation());
					}
				} else {
					if (Player.getX() + (Player.getWidth() >> 1) < GetPivotX()) {
						bHittable = (Player.getOrientation());
					} else {
						bHittable = (!Player.getOrientation());
					}
				}
				if (bHittable) {
					if (Player.canHit()) {
						// Outside a stun the blow is guarded: a guard sound plays and the player
						// gains magic worth twice the hit damage.
						if (ms_iState == ST_STUCK) {
							SubstractHealth(Player.getHitDamage());
							Player.setHasHit(true);
							enemySprite.setFrame(0);
						} else {
							SndManager.PlayFX(SndManager.FX_GAME_GUARD);
							Player.addMagic(Player.getHitDamage() * 2);
						}
						// Stop-frames run whether the hit landed or was guarded.
						initStopframesByHit(Player.getHitDamage());
					}
				}
			}
		} else {
			if (ms_iState == ST_STUCK || ms_iState == ST_HITTED) {
				// Checked every update, so 3 damage may apply on each update the player's frame
				// sits on one of these values while facing the boss.
				if (Player.getFrame() == 16 || Player.getFrame() == 19 || Player.getFrame() == 22 || Player.getFrame() == 25) {
					if (GetPivotX() > Player.getX() + (Player.getWidth() >> 1)) {
						if (Player.getOrientation()) {
							SubstractHealth(3);
						}
					} else {
						if (!Player.getOrientation()) {
							SubstractHealth(3);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Exceptions are swallowed; afterwards enemySprite is null, so UpdateIA and Paint must not be
	 * called again.
	 */
	public void DeleteMotionWeelderData() {
		try {
			// Unload the pool image
			enemySprite.unloadPoolImage();
	
			// Access to the animation data of the character and delete
			enemySprite.unloadSpriteData();
	
			// Fer-li el nul al item
			enemySprite = null;
		} catch (Exception e) {
	
		}
	}

	private boolean PlayerIsInBossArea() {
		return (Player.getX() >= reactionDistanceXLeft && Player.getX() <= reactionDistanceXRight
				&& Player.getY() + Player.getHeight() >= reactionDistanceYTop
				&& Player.getY() + Player.getHeight() <= reactionDistanceYBottom);
	}
	
	/**
	 * Half a tile right of the position, matching the x offset used in Paint.
	 */
	private int GetPivotX () {
		return m_iPosX + (Define.TILE_SIZE_X >> 1);
	}
	
	private int GetPivotY () {
		return m_iPosY;
	}

	/**
	 * Moving the stun start forward by a positive amount lengthens the current stun; it only has
	 * an effect while stuck.
	 */
	public void SetStunTime(int _time) {
		stunnedTimer += _time;
	}
	
}
