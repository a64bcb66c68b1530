/*
 * A basic melee enemy that stands idle, walks toward the player, and when close either guards or
 * attacks; once its health runs out it hops, falls, blinks and is then flagged as no longer alive.
 * Each frame updateIA advances the sprite and lets CheckAnimation turn ms_iState into the matching
 * animation. While the enemy is not dead it also faces the player, runs Behavior and, through
 * CheckPlayerHit, takes the player's hits. The ST_ state values are also the animation indices
 * passed to the sprite, so ms_iState set in one update is shown by CheckAnimation.
 */
package com.renrolia.finalkombat2.enemigos;

import WelderTools.WeeldSprite;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.SndManager;
import com.renrolia.finalkombat2.points.GamePoints;

import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class Basico extends Enemy {
	private static final int ST_GUARD = 0;
	private static final int ST_WALK = 1;
	private static final int ST_HITTED = 2;
	private static final int ST_ATTACK = 3;
	private static final int ST_IDLE = 5;
	private static final int ST_DEAD = 6;
	private static final int ST_DEAD_ON_FLOOR = 7;
	/**
	 * Reach is one tile; sight reaches eight tiles (shift by 3) horizontally and half a tile
	 * vertically.
	 */
	private static final int attackDistance = Define.TILE_SIZE_X;
	private static final int sightDistanceX = Define.TILE_SIZE_X << 3;
	private static final int sightDistanceY = Define.TILE_SIZE_Y >> 1;

	private static final String eBasicoPngPath = "/eBasico.png";
	private static final String eBasicoAnuPath = "/eBasico.anu";

	/**
	 * States below ST_DEAD are active; ST_DEAD and ST_DEAD_ON_FLOOR skip AI and hit checks in
	 * updateIA.
	 */
	private int ms_iState = 0;
	private int actionDelay;
	private int strength;
	private int moveSpeed;
	private int width;
	private int height;
	private int time;
	private int blockRate;
	/**
	 * deltaYDead and aceleration drive the death hop and both start at 0, so the hop is played
	 * once per instance.
	 */
	private int deltaYDead;
	private int aceleration;
	private int blinkTimer;
	private boolean isJumpingDown;
	/**
	 * Feet level of the spawn, reached again at the end of the death fall.
	 */
	private final int posYfloor;

	private final int HIT_PUSH_DISTANCE = Define.TILE_SIZE_X >> 2;
	private boolean facingRight;
	private boolean bNearPlayer;
	private boolean hitted = false;
	private boolean forceGuardAnim;
	private boolean blink; // dead
	private boolean alive;
	private Random random;

	public Basico(int _ID, int _posX, int _posY) {

		health = 3; // vida
		strength = 10;
		width = Define.TILE_SIZE_X;
		// Two tiles minus a third of a tile; with a tile height of 24 this gives 48 - 8 = 40.
		height = (Define.TILE_SIZE_Y << 1) - (Define.TILE_SIZE_Y / 3);
		facingRight = true;
		moveSpeed = 2;
		blockRate = 50;
		actionDelay = 500;

		ms_iState = ST_IDLE;
		m_iPosX = _posX;
		// Puts the feet (m_iPosY + height) at the bottom of the spawn tile, _posY + TILE_SIZE_Y.
		m_iPosY = _posY - height + Define.TILE_SIZE_Y;

		String[] spriteFiles = { eBasicoPngPath, "/fx_01.png" };
		enemySprite = new WeeldSprite(_ID, spriteFiles, eBasicoAnuPath, _posX,
				_posY, Gfx.totalWeeldSprite);
		enemySprite.loadPoolImage();

		blink = true;
		alive = true;

		enemySprite.setAnimation(ms_iState, true);

		// Starts the action clock so the first guard-or-attack choice waits actionDelay (500 ms).
		time = (int) System.currentTimeMillis();

		if (random == null)
			{
			random = new Random();
			}
		
		
		posYfloor = m_iPosY;
		}

	public void updateIA() {

		// Damage is tried from animation frame 5 on, before update moves to the next frame;
		// attackPlayer rechecks range and the player's vulnerability.
		if (enemySprite.getAnimation() == ST_ATTACK
				&& enemySprite.getFrameCount() >= 5)
			{
			attackPlayer(strength);
			}
		runStopframesByHit(); 

		enemySprite.update();
		CheckAnimation();

		if (ms_iState < ST_DEAD) {
			Flip();
			// In this game mode the enemy is forced to idle instead of acting.
			if (!Game.isInTheGetho())
				Behavior();
			else if (enemySprite.getAnimation() != ST_IDLE) {
				enemySprite.setAnimation(ST_IDLE, true);
				ms_iState = ST_IDLE;
				}

			if (m_iHittedCount < Player.ms_lPlayeHitCount)
				CheckPlayerHit();
			}
		}

	private void Behavior() {

		// Attack and hit states are left alone so their animations finish; CheckAnimation returns
		// them to idle.
		if ((ms_iState != ST_ATTACK && ms_iState != ST_HITTED)) {
			// If the tile ahead is not platform, the enemy never walks and only fights when feet
			// are exactly level and within one tile.
			if (Game.isPlattform(Game.getTileX(m_iPosX, m_iPosY, width, height,
					facingRight, false))) {
				if (PlayerSight()) {
					// Out of reach and not guarding it walks; otherwise it fights only if its feet
					// lie between the player's feet and half a player height below them, e.g.
					// player feet at 100 and height 40 allow 100 to 119.
					if (ms_iState != ST_GUARD
							&& Math.abs(Player.getX() - m_iPosX) > attackDistance)
						Walk();
					else
					if (m_iPosY + height >= Player.getY() + Player.getHeight()
							&& m_iPosY + height < Player.getY()
									+ Player.getHeight()
									+ (Player.getHeight() >> 1)) {
						BlockOrAttack();
						} else
						Walk();

					} else {
					ms_iState = ST_IDLE;
					}
				} else
			if (m_iPosY + height == Player.getY() + Player.getHeight()
					&& Math.abs(m_iPosX - Player.getX()) < Define.TILE_SIZE_X) {
				BlockOrAttack();
				} else {
				ms_iState = ST_IDLE;
				}
			}

		}

	private boolean checkCollision() {
		boolean ok;

		ok = false;

		// Player box is widened by half its width on each side; only the player's upper half must
		// overlap the enemy vertically.
		if (m_iPosX < Player.getX() + Player.getWidth()
				+ (Player.getWidth() >> 1)
				&& m_iPosX + width > Player.getX() - (Player.getWidth() >> 1)
				&& Player.getY() < m_iPosY + height
				&& Player.getY() + (Player.getHeight() >> 1) > m_iPosY) {
			// Returns Player.getOrientation() when the enemy's centre is right of the player's,
			// its negation otherwise, so only a player facing the enemy counts.
			if (m_iPosX + (getWidth() >> 1) > Player.getX()
					+ (Player.getWidth() >> 1)) {
				ok = Player.getOrientation();
				} else {
				if (Player.getOrientation() == false)
					ok = true;
				}

			}
		return ok;

		}

	/**
	 * The player's feet must also not be lower than the enemy's.
	 */
	private boolean PlayerSight() {
		// Jugador y enemigo en el mismo plano de altura y cerca en x
		return ((Math.abs(Player.getX() - m_iPosX) < sightDistanceX) && (Math
				.abs((Player.getY() + Player.getHeight())
						- (m_iPosY + height)) < sightDistanceY))
				&& ((Player.getY() + Player.getHeight()) <= (m_iPosY + height));
		}

	private void CheckAnimation() {

		// setAnimation is called only on a change so looping animations are not restarted each
		// frame.
		switch (ms_iState) {

			case ST_GUARD:
				if (enemySprite.getAnimation() != ST_GUARD) {
					enemySprite.setAnimation(ST_GUARD, false);
					}
				break;

			case ST_WALK:
				if (enemySprite.getAnimation() != ST_WALK) {
					enemySprite.setAnimation(ST_WALK, true);
					}

				break;

			case ST_HITTED:
				if (enemySprite.getAnimation() != ST_HITTED) {
					enemySprite.setAnimation(ST_HITTED, false);

					SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
					}
				if (enemySprite.loopFinished()) {
					ms_iState = ST_IDLE;

					}
				break;

			case ST_ATTACK:
				if (enemySprite.getAnimation() != ST_ATTACK) {
					enemySprite.setAnimation(ST_ATTACK, true);
					
					if ( Player.isInvulnerable())
						{
						SndManager.PlayFX(SndManager.FX_GAME_PUNCH);
						}
					}
				if (enemySprite.loopFinished())
					ms_iState = ST_IDLE;

				break;

			case ST_IDLE:
				if (enemySprite.getAnimation() != ST_IDLE) {
					enemySprite.setAnimation(ST_IDLE, true);
					}
				break;

			case ST_DEAD:
				// The death sequence is frozen while the player's stop time is nonzero.
				if (Player.ms_lPlayeStopTime == 0) {
					// Smaller y is higher, so this runs until the hop falls below the floor. Each
					// frame moves up by deltaYDead; rising adds half the jump speed minus a
					// growing aceleration, so with half-speed 6 and step 2 deltaYDead goes 6, 10,
					// 12, 12, 10, 6, 0, then falling subtracts a restarted, growing aceleration.
					if (getPosY() <= posYfloor) {
						if (enemySprite.getAnimation() != ST_DEAD) {
							enemySprite.setAnimation(ST_DEAD, false);
							setPosY(m_iPosY
									- (Define.SPEED_PLAYER_JUMPING >> 1));
							SndManager.PlayFX(SndManager.FX_GAME_MUERTE_ENEMIGO_PUNK);

							}
						setPosY(m_iPosY - deltaYDead);
						if (!isJumpingDown) {
							deltaYDead = deltaYDead
									+ ((Define.SPEED_PLAYER_JUMPING >> 1) - aceleration);
							aceleration = aceleration + Define.DELTA_ACELERATION;
							if (deltaYDead <= 0) {
								isJumpingDown = true;
								aceleration = Define.DELTA_ACELERATION;
								}
							} else {
							deltaYDead = deltaYDead - aceleration;
							aceleration = aceleration + Define.DELTA_ACELERATION;
							}
						} else {
						// One pixel below posYfloor keeps the branch above from running again.
						setPosY(posYfloor + 1);

						if (enemySprite.getAnimation() != ST_DEAD_ON_FLOOR) {
							enemySprite.setAnimation(ST_DEAD_ON_FLOOR, false);
							}

						// After 1 s the sprite toggles every frame on fast devices (paint skips
						// drawing when blink is false); after 1.8 s alive becomes false.
						blinkTimer += Main.deltaTime;
						if (blinkTimer > 1000 && Main.isFastDevice) {
							blink = blink ? false : true;
							}

						if (blinkTimer > 1800) {
							alive = false;
							}
						}
					}
				break;

			default:
				break;
			}

		// Cancel hit if player not hitting
		if (hitted && (Player.getAnimation() != Player.ANIM_AIR_KICK)) {

			hitted = false;
			}
		}

	private void BlockOrAttack() {

		/*
		 * Pequeño retardo entre accion (pelea) y accion (espera)
		 */
		if (((int) System.currentTimeMillis()) - time > actionDelay) {

			time = (int) System.currentTimeMillis();

			if (Math.abs(random.nextInt()) % 100 < (blockRate)) {
				ms_iState = ST_GUARD;
				actionDelay = 2000;
				blockRate = 10;
				}

			else {
				ms_iState = ST_ATTACK;
				actionDelay = 1000;
				blockRate = 40;

				}
			} else if (ms_iState == ST_WALK)
			ms_iState = ST_IDLE;

		// Si ha transcurrido el tiempo de guardia pero seguimos con la misma
		// animación, es que no se ha cumplido el loop completo
		// por lo que necesitamos hacer un update para forzar el último frame

		if (ms_iState == ST_GUARD
				&& (int) System.currentTimeMillis() - time > actionDelay) {
			enemySprite.update();
			if (enemySprite.loopFinished()) {
				ms_iState = ST_IDLE;
				}
			}
		}

	private void Walk() {
		ms_iState = ST_WALK;

		// Flip runs first in updateIA, so this moves toward the player.
		if (facingRight)
			m_iPosX += moveSpeed;
		else
			m_iPosX -= moveSpeed;

		}

	private void Flip() {

		// Equal x keeps the current facing.
		if (Player.getX() > m_iPosX && !facingRight) {
			enemySprite.setSpriteOrientation((byte) 0);
			facingRight = true;
			}

		else if (Player.getX() < m_iPosX && facingRight) {
			enemySprite.setSpriteOrientation((byte) 1);
			facingRight = false;
			}

		}

	public void paint(Graphics g) {

		// A blocked hit asks for the guard animation for one paint only.
		if (forceGuardAnim)
			enemySprite.setAnimation(ST_GUARD, false);

		// The sprite is anchored at the box's horizontal centre and bottom, in screen space, plus
		// the hit-shake offset.
		enemySprite.setDrawPosition(m_iPosX + (width >> 1) - Game.getScrollX()
				+ m_iHittedExtraX, m_iPosY + height - (Game.getScrollY()));
		if (blink)
			enemySprite.drawFrame(g);

		forceGuardAnim = false;

		}

	/**
	 * E.g. health 3 hit by 2 gives 1 and ST_HITTED; another 2 gives -1, clamped to 0, and ST_DEAD.
	 */
	public void SubstractHealth(int _amount) {

		if (health > 0) {
			health -= _amount;
			ms_iState = ST_HITTED;
			}

		if (health <= 0) {
			health = 0;
			ms_iState = ST_DEAD;
			}

		// Points are added on every call, including when health was already 0.
		putPoints(GamePoints.IDX_BASIC1);

		}

	private void HitReceived(int _hitStr) {
		// Si el player nos está mirando
		if (facingRight != Player.getOrientation() && canPlayerHit()) {

			// A zero-strength hit still pushes and sets hitted but deals no damage.
			if (_hitStr > 0) {
				SubstractHealth(_hitStr);
				enemySprite.setFrame(0);
				Game.setQuake(_hitStr * 5);

				Player.colisionFist(_hitStr, true, false);
				}
			PushEnemy(HIT_PUSH_DISTANCE);
			hitted = true;
			if (alive)
				initStopframesByHit(_hitStr);
			}

		}

	private boolean canPlayerHit()
		{
		// The enemy box is widened by the player's attack distance on both sides; feet must be
		// less than one enemy height apart.
		return m_iPosX + width + Player.getAttackDistance() > Player.getX()
				&& m_iPosX - Player.getAttackDistance() < (Player.getX() + Player
						.getWidth())
				&& Math.abs((Player.getY() + Player.getHeight())
						- (m_iPosY + height)) < height;
		}

	private void PushEnemy(int _pushStr) {

		// Looks at the tile behind the enemy and moves back only when that tile is one of the
		// block or floor types.
		int nextTile = Game.getTileX(m_iPosX, m_iPosY, width, height, !facingRight,
				false);

		switch (nextTile) {
			case Define.TILE_BLOCK:
			case Define.TILE_BLOCK_IZQ:
			case Define.TILE_BLOCK_DER:
			case Define.TILE_FLOOR:
			case Define.TILE_FLOOR_IZQ:
			case Define.TILE_FLOOR_DER:
				if (facingRight)
					m_iPosX -= _pushStr;
				else
					m_iPosX += _pushStr;

				break;
			}

		}

	private void CheckPlayerHit() {
		switch (Player.getAnimation()) {

		// CASE COMBAT
			case Player.ANIM_HIT_1:
			case Player.ANIM_HIT_2:
			case Player.ANIM_HIT_3:
			case Player.ANIM_AIR_KICK:
				if (Player.canHit() && checkCollision()) {

					Player.setHasHit(true);

					// A guarded hit deals no damage: the player gains magic equal to the damage,
					// both pause and the enemy is pushed back.
					if (ms_iState == ST_GUARD) {
						int iHitDamage = Player.getHitDamage();

						if (SndManager.ms_iCurrentFXClip != SndManager.FX_GAME_GUARD)
							{
							SndManager.PlayFX(SndManager.FX_GAME_GUARD);
							}

						Player.addMagic(iHitDamage);
						initStopframesByHit(iHitDamage);
						PushEnemy(HIT_PUSH_DISTANCE);

						// Para que se muestre la animación
						forceGuardAnim = true;
						return;

					}

					// Else we have hitted enemy
					else {
					HitReceived(Player.getHitDamage());
					Player.canHit();
					Main.pressFire = false;
					}

				}
				break;

				// CASE CHARGE
				case Player.ANIM_SUPER_HIT:
					// The charged hit always deals 3, through the same facing and reach checks.
					int pushStrength = 3;
					if (Player.canHit() && checkCollision())
						{
						Player.setHasHit(true);
						HitReceived(pushStrength);
						Player.canHit();
						}
					break;

				case Player.ANIM_MAGIC_ATTACK:
					// From frame 17 on, the magic attack hits an enemy whose drawn x is on screen,
					// within a player height vertically and facing the player, for 10 damage,
					// enough to kill from full health.
					if (Player.getFrame() > 16
							&& ((m_iPosX + (width >> 1) - Game.getScrollX() + m_iHittedExtraX > 0) && (m_iPosX
									+ (width >> 1) - Game.getScrollX() + m_iHittedExtraX < Define.SIZEX))
							&& getPosY() > Player.getY() - Player.getHeight()
							&& getPosY() < Player.getY() + Player.getHeight()
							&& Player.getOrientation() == !facingRight
							)
						{
						SubstractHealth(10);
						PushEnemy(HIT_PUSH_DISTANCE);
						hitted = true;
						}

					break;

				default:
					break;
				}
			// Runs unless the guard branch returned: a small extra push on the third frame of a
			// normal combo hit.
			if (facingRight != Player.getOrientation()
					&& canPlayerHit()
					&& (Player.getAnimation() == Player.ANIM_HIT_1
							|| Player.getAnimation() == Player.ANIM_HIT_2 || Player
							.getAnimation() == Player.ANIM_HIT_3)
							&& Player.getFrame() == 4 - 1) {
							PushEnemy(HIT_PUSH_DISTANCE >> 2);
							}
		}

	public int getAnimation() {
		return ms_iState;
		}

	public void setAnimation(int animation) {
		ms_iState = animation;
		}

	public boolean isFacingRight() {
		return facingRight;
		}

	public void setFacingRight(boolean facingRight) {
		this.facingRight = facingRight;
		}

	public int getHealth() {
		return health;
		}

	public int getHeight() {
		return height;
		}

	public void setHeight(int height) {
		this.height = height;
		}

	public int getMoveSpeed() {
		return moveSpeed;
		}

	public void setMoveSpeed(int moveSpeed) {
		this.moveSpeed = moveSpeed;
		}

	public int getPosX() {
		return m_iPosX;
		}

	public void setPosX(int posX) {
		this.m_iPosX = posX;
		}

	public int getPosY() {
		return m_iPosY;
		}

	public void setPosY(int posY) {
		this.m_iPosY = posY;
		}

	public int getStrength() {
		return strength;
		}

	public void setStrength(int strength) {
		this.strength = strength;
		}

	public int getWidth() {
		return width;
		}

	public void setWidth(int width) {
		this.width = width;
		}

	public int getState() {
		return ms_iState;
		}

	/**
	 * Returns the value cached by the last isNearPlayer call.
	 */
	public boolean getNear() {

		if (!alive)
			return false;

		return bNearPlayer;
		}

	public boolean isNearPlayer() {

		boolean ret = false;
		if (alive) {
			// Near means within a screen width horizontally and a screen height plus own height
			// vertically; when not alive bNearPlayer is left unchanged.
			if (Math.abs(m_iPosX - Player.getX()) < Define.SCR_WIDTH
					&& Math.abs(m_iPosY - Player.getY()) < Define.SCR_HEIGHT
					+ getHeight()) {
				bNearPlayer = true;
				ret = true;
				}

			else {
				bNearPlayer = false;
				}

			}
		return ret;

		}

	public void DeleteMotionWeelderData() {
		// Errors are ignored; enemySprite is null afterward, so updateIA and paint must not be
		// called again.
		try {
			enemySprite.unloadPoolImage();
			enemySprite.unloadSpriteData();
			enemySprite = null;
			} catch (Exception e) {
			}
		}

	private void attackPlayer(int _strong) {
		// Needs frame 4 or later, one tile of horizontal reach, vertical overlap and a vulnerable
		// player; facingRight sets the knockback direction.
		if (getAnimation() == ST_ATTACK && enemySprite.getCurrentFrame() >= 4
				&& Math.abs(m_iPosX - Player.getX()) <= attackDistance
				&&
		( Player.getY() +  Player.getHeight()) > m_iPosY &&
				Player.getY()< m_iPosY + height 
				
				&& Player.getIsVulnerable()) {
			Player.substractLife(_strong, facingRight, false);
			}
		}
	}
