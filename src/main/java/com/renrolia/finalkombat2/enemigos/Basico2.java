/*
 * An enemy that turns to face the player, then shoots at range or strikes up close, driven by a
 * small state machine. Each frame `updateIA` advances the sprite. `CheckAnimation` then plays the
 * animation for the current state and moves on from one-shot states when their loop ends.
 * `Behavior` and `Attack` choose the next state from the player's position. The `time` field is
 * shared by the shot and melee paths and spaces their attacks by `actionDelay` milliseconds.
 * Bullets come from a fixed pool that is updated and painted through separate calls.
 */
package com.renrolia.finalkombat2.enemigos;

import WelderTools.WeeldSprite;

import android.util.Log;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.SndManager;
import com.renrolia.finalkombat2.points.GamePoints;

import javax.microedition.lcdui.Graphics;

public class Basico2 extends Enemy {

	private static final String eBasicoPngPath = "/eBasico2.png";

	private static final String eBasicoAnuPath = "/eBasico2.anu";

	// ENEMY CONTROL VARIABLE
	private boolean blink;

	private boolean bNearPlayer;

	private boolean facingRight;

	private int width;

	private int height;

	private int strength;

	/**
	 * Holds one of IDLE to DEATH. The same value is passed straight to `enemySprite.setAnimation`,
	 * so each constant is also an animation index in the sprite data. `updateIA` relies on DEATH
	 * being the largest value.
	 */
	private int state;

	private final static int IDLE = 0;

	private final static int PREPARING = 1;

	private final static int AIM = 2;

	private final static int SHOOT = 3;

	private final static int MELEE = 4;

	private final static int HITTED = 5;

	private final static int DEATH = 6;

	/**
	 * Adds up `Main.deltaTime` once the death animation has finished. When it passes 800, `alive`
	 * is cleared.
	 */
	private int blinkTimer;

	private boolean alive;

	private static final int HIT_PUSH_DISTANCE = Define.TILE_SIZE_X >> 2;

	// Bullet variables
	private final Bullet bulletPool[] = new Bullet[5];

	private final int shootAttackDistance;

	private final int meleeAttackDistance;

	/**
	 * Timestamp of the last shot or melee strike. The int casts keep working across wrap-around
	 * because only differences are compared.
	 */
	private int time;

	private final int actionDelay;

	private static final int BULLET_ADJUST_X = Define.BULLET_ADJUST_X;

	private static final int BULLET_ADJUST_Y = Define.BULLET_ADJUST_Y;

	// METODO INICIALIZADOR

	public Basico2(int _ID, int _posX, int _posY) {
		// All five bullets start inactive at the spawn point. Shots reuse them, so no more than
		// five can be in flight at once.
		for (int i = 0; i < bulletPool.length; i++)
			bulletPool[i] = new Bullet(_posX, _posY, true, false);
		health = 4;
		strength = 10;
		width = Define.TILE_SIZE_X;
		height = Define.TILE_SIZE_Y * 2;
		facingRight = true;
		// The range is half the screen plus one to three enemy widths. For example, when SCR_WIDTH
		// is 480 the range is 240 plus three widths.
		if (Define.SCR_WIDTH == 800)
			shootAttackDistance = (Define.SCR_WIDTH >> 1) + width;
		else if (Define.SCR_WIDTH == 480)
			shootAttackDistance = (Define.SCR_WIDTH >> 1) + width * 3;
		else
			shootAttackDistance = (Define.SCR_WIDTH >> 1) + width * 2;
		Log.e("test", "Distancia activa: " + shootAttackDistance);
		meleeAttackDistance = Define.TILE_SIZE_X + (Define.TILE_SIZE_X >> 1);
		actionDelay = 1000;

		// basic values
		state = IDLE;
		m_iPosX = _posX;
		// Moves the top up so the two-tile-tall body stands on the spawn tile. The result is
		// `_posY` minus one tile.
		m_iPosY = _posY - height + Define.TILE_SIZE_Y;

		// Weelder sprite creation

		enemySprite = new WeeldSprite(_ID, new String[] { eBasicoPngPath, "/fx_01.png", "/fx_05.png" }, eBasicoAnuPath, _posX, _posY,
				Gfx.totalWeeldSprite);
		enemySprite.loadPoolImage();
		blink = true;
		alive = true;
		enemySprite.setAnimation(state, true);
		// Starting the clock here makes the first attack wait `actionDelay` after spawning.
		time = (int) System.currentTimeMillis();
	}

	public void updateIA() {
		// `CheckAnimation` runs before `Behavior`, so a state that `Behavior` sets is only turned
		// into an animation on the next update.
		runStopframesByHit();
		enemySprite.update();

		CheckAnimation();
		// Once in DEATH, the enemy no longer turns, attacks or takes hits. Only the death
		// animation and blink keep running.
		if (state < DEATH) {
			Flip();
			if (!Game.isInTheGetho())
				Behavior();
			else {

				// While `Game.isInTheGetho()` is true, the enemy is held in its idle animation,
				// although `state` itself is not changed.
				if (enemySprite.getAnimation() != IDLE)
					enemySprite.setAnimation(IDLE, true);
			}
			if (m_iHittedCount < Player.ms_lPlayeHitCount)
				CheckPlayerHit();
		}
	}

	/**
	 * This loop ignores the enemy's state, so bullets already fired keep moving after the enemy
	 * dies.
	 */
	public void updateBullet() {
		for (Bullet bullet : bulletPool) {
			if (bullet.isAlive())
				bullet.update();
		}
	}

	// METODO DE IA ---------------------------------

	private void Behavior() {
		// MELEE and HITTED are never interrupted here. Losing sight of the player, or a wall in
		// between, resets any other state to IDLE, including a shot that is still being prepared.
		if (state != MELEE && state != HITTED)
			if (PlayerSight()
					&& !Game.checkWallBetweenPLayer(m_iPosX + (width >> 1),
							m_iPosY, height, width))
				Attack();
			else
				state = IDLE;
	}

	private void Attack() {

		// Beyond melee range, only IDLE and AIM react here. PREPARING and SHOOT move on in
		// `CheckAnimation`, when their animations end.
		if (Math.abs(Player.getX() - m_iPosX) > meleeAttackDistance) {
			switch (state) {
			case IDLE: // first touch close range
				state = PREPARING;
				break;
			case AIM:
				// FIRE!!! Only once the action delay has passed since the last attack
				if (!Player.isDead() && (int) System.currentTimeMillis() - time > actionDelay) {
					time = (int) System.currentTimeMillis();
					// Takes the first inactive bullet. If all five are alive, nothing is launched,
					// but the sound, the SHOOT state and the timestamp still apply.
					for (Bullet bullet : bulletPool) {
						if (!bullet.isAlive()) {

							if (facingRight) {
								// The spawn point sits ahead of the body on the side being faced,
								// half a tile below the top, and is shifted by the global bullet
								// adjustments.
								bullet.setPosX(m_iPosX + (Define.TILE_SIZE_X * 2 - (Define.TILE_SIZE_X >> 2)) + BULLET_ADJUST_X);
								bullet.setPosY(m_iPosY + (Define.TILE_SIZE_Y >> 1) - BULLET_ADJUST_Y);
							} else {
								bullet.setPosX(m_iPosX - (Define.TILE_SIZE_X >> 1) - BULLET_ADJUST_X);
								bullet.setPosY(m_iPosY + (Define.TILE_SIZE_Y >> 1) - BULLET_ADJUST_Y);
							}
							bullet.setDirection(facingRight);
							bullet.setAlive(true);
							break;
						}
					}
					SndManager.PlayFX(SndManager.FX_GAME_DISPARO);
					state = SHOOT;
				}
				break;
			}
		} else {
			// Check if player in attack range
			if (Player.getY() + Player.getHeight() > m_iPosY && Player.getY() < m_iPosY + height)
				if ((int) System.currentTimeMillis() - time > actionDelay)
					state = MELEE;
		}
	}

	/**
	 * Both facing branches test the same window: ±`shootAttackDistance` horizontally and vertical
	 * overlap with the body. While the player jumps, the top edge is raised by half the enemy's
	 * height.
	 */
	private boolean PlayerSight() {
		boolean inSight = true;

		if (Player.isPlayerJumping()) {
			if (facingRight) {
				if (Player.getX() >= m_iPosX + shootAttackDistance || Player.getX() <= m_iPosX - shootAttackDistance || Player.getY() + Player.getHeight() <= m_iPosY - (height >> 1)
						|| Player.getY() >= m_iPosY + height)
					inSight = false;
			} else {
				if (Player.getX() <= m_iPosX - shootAttackDistance || Player.getX() >= m_iPosX + shootAttackDistance || Player.getY() + Player.getHeight() <= m_iPosY - (height >> 1)
						|| Player.getY() >= m_iPosY + height)
					inSight = false;
			}
		} else {
			if (facingRight) {
				if (Player.getX() >= m_iPosX + shootAttackDistance || Player.getX() <= m_iPosX - shootAttackDistance || Player.getY() + Player.getHeight() <= m_iPosY
						|| Player.getY() >= m_iPosY + height)
					inSight = false;
			} else {
				if (Player.getX() <= m_iPosX - shootAttackDistance || Player.getX() >= m_iPosX + shootAttackDistance || Player.getY() + Player.getHeight() <= m_iPosY
						|| Player.getY() >= m_iPosY + height)
					inSight = false;
			}

		}
		return inSight;
	}

	private boolean checkCollision() {
		boolean hit = false;
		// The player's box is widened by one player width on each side. The vertical test uses a
		// point a quarter of the way down the player.
		if (m_iPosX < Player.getX() + Player.getWidth() + Player.getWidth() && m_iPosX + width > Player.getX() - Player.getWidth()) {
			if (m_iPosY < Player.getY() + (Player.getHeight() >> 2) && m_iPosY + height > Player.getY() + (Player.getHeight() >> 2)) {
				// With the enemy's centre to the right of the player's, the hit counts only when
				// `getOrientation()` is true. With it to the left, the hit counts only when that
				// is false.
				if (m_iPosX + (getWidth() >> 1) > Player.getX() + (Player.getWidth() >> 1))
					hit = Player.getOrientation();
				else if (Player.getOrientation() == false)
					hit = true;
			}
		}
		return hit;
	}

	// ANIMATION CONTROLLER
	private void CheckAnimation() {
		switch (state) {
		case IDLE:
			if (enemySprite.getAnimation() != IDLE)
				enemySprite.setAnimation(IDLE, true);
			break;
		case PREPARING:
			// One-shot animations are started only on a change, so they are not restarted every
			// frame before `loopFinished()` can report true.
			if (enemySprite.getAnimation() != PREPARING)
				enemySprite.setAnimation(PREPARING, false);
			if (enemySprite.loopFinished())
				state = AIM;
			break;
		case AIM:
			if (enemySprite.getAnimation() != AIM)
				enemySprite.setAnimation(AIM, true);
			break;
		case SHOOT: // Attack state to avoid repetitive fire
			if (enemySprite.getAnimation() != SHOOT)
				enemySprite.setAnimation(SHOOT, false);
			if (enemySprite.loopFinished()) {
				time = (int) System.currentTimeMillis();
				state = AIM;
			}
			break;
		case MELEE:
			if (enemySprite.getAnimation() != MELEE)
				enemySprite.setAnimation(MELEE, false);
			// Damage is attempted on every update while frame 4 is showing. `attackPlayer` then
			// decides whether it lands.
			if (enemySprite.getCurrentFrame() == 4)
				attackPlayer(strength);
			if (enemySprite.loopFinished()) {
				time = (int) System.currentTimeMillis();
				state = IDLE;
			}
			break;
		case HITTED:
			if (enemySprite.getAnimation() != HITTED) {
				enemySprite.setAnimation(HITTED, false);
				SndManager.PlayFX(SndManager.FX_GAME_PUNCH_METAL);
			}
			if (enemySprite.loopFinished())
				state = IDLE;
			break;
		case DEATH:
			if (enemySprite.getAnimation() != DEATH) {
				enemySprite.setAnimation(DEATH, false);
				SndManager.PlayFX(SndManager.FX_GAME_PUNCH_METAL);
			}
			if (enemySprite.loopFinished()) {
				// Blinking toggles on every update only on fast devices. Elsewhere the sprite
				// stays visible until `alive` is cleared.
				blinkTimer += Main.deltaTime;
				if (Main.isFastDevice) blink = !blink;
				if (blinkTimer > 800)
					alive = false;
			}
			break;
		}
	}

	// ORIENTATION CONTROLLER
	private void Flip() {
		// Matching X leaves the facing as it is. Orientation byte 0 goes with facing right and 1
		// with facing left.
		if (Player.getX() > m_iPosX && !facingRight) {
			enemySprite.setSpriteOrientation((byte) 0);
			facingRight = true;
		} else if (Player.getX() < m_iPosX && facingRight) {
			enemySprite.setSpriteOrientation((byte) 1);
			facingRight = false;
		}
	}

	// DRAW
	public void paint(Graphics g) {
		// Anchors the sprite at the body's horizontal centre and bottom edge, in screen
		// coordinates, plus the `m_iHittedExtraX` offset.
		enemySprite.setDrawPosition(m_iPosX + (width >> 1) - Game.getScrollX() + m_iHittedExtraX, m_iPosY + height - Game.getScrollY());
		if (blink)
			enemySprite.drawFrame(g);
	}

	public void paintBullet(Graphics g) {
		for (Bullet bullet : bulletPool) {
			if (bullet.isAlive())
				bullet.paint(g);
		}
	}

	// PLAYER ATTACKS ------------

	public void SubstractHealth(int _amount) {
		// With health 4, a 3-point hit leaves 1 and sets HITTED. A second 3-point hit gives -2,
		// which is clamped to 0 and sets DEATH. Points are added on every call, even when health
		// is already 0.
		if (health > 0) {
			health -= _amount;
			state = HITTED;
		}
		if (health <= 0) {
			health = 0;
			state = DEATH;
		}
		putPoints(GamePoints.IDX_BASIC2);
	}

	private void HitReceived(int _hitStr) {

		// A hit needs the enemy's facing to differ from the player's orientation, and the enemy to
		// be within reach. The robot sound plays even when `_hitStr` is 0.
		if (facingRight != Player.getOrientation()) if (canPlayerHit()) {

			if (_hitStr > 0) {
				SubstractHealth(_hitStr);
				enemySprite.setFrame(0);
				Game.setQuake(_hitStr * 5);
				Player.colisionFist(_hitStr, true, false);
			}
			SndManager.PlayFX(SndManager.FX_GAME_MUERTE_ENEMIGO_ROBOT);
			if (alive) {
				initStopframesByHit(_hitStr);
			}
		}

	}

	private boolean canPlayerHit() {
		// The player's box is extended by twice the attack distance on each side. The two bottom
		// edges must lie within one player height of each other.
		return (Player.getX() + Player.getWidth() + (Player.getAttackDistance() << 1) > m_iPosX 
				&& Player.getX() - (Player.getAttackDistance() << 1) < m_iPosX + width
				&& Math.abs((Player.getY() + Player.getHeight()) - (m_iPosY + height)) <= Player.getHeight());
	}

	private void CheckPlayerHit() {
		if (Player.getAnimation() != Player.ANIM_MAGIC_ATTACK) {
			if (Player.canHit()) {
				if (checkCollision()) {
					HitReceived(Player.getHitDamage());
					Player.setHasHit(true);
				}
			}
		} else if (Player.getFrame() > 16 && m_iPosX + (width >> 1) - Game.getScrollX() + m_iHittedExtraX > 0 && m_iPosX + (width >> 1) - Game.getScrollX() + m_iHittedExtraX < Define.SIZEX
				&& getPosY() > Player.getY() - Player.getHeight() && getPosY() < Player.getY() + Player.getHeight() && Player.getOrientation() == (!facingRight)) {
			SubstractHealth(10);
			PushEnemy(HIT_PUSH_DISTANCE);
		}
	}

	private void PushEnemy(int _pushStr) {
		// The tile queried is on the side opposite the facing. The enemy moves away from the
		// player only when that tile is one of the listed block or floor types; any other result
		// leaves it in place.
		switch (Game.getTileX(m_iPosX, m_iPosY, width, height, !facingRight, false)) {

		case Define.TILE_BLOCK:
		case Define.TILE_BLOCK_IZQ:
		case Define.TILE_BLOCK_DER:
		case Define.TILE_FLOOR:
		case Define.TILE_FLOOR_IZQ:
		case Define.TILE_FLOOR_DER:
			if (facingRight) {
				m_iPosX -= _pushStr;
			} else {
				m_iPosX += _pushStr;
			}
			break;

		}

	}

	// GETTER & SETTER ---------------------------

	public int getAnimation() { return state; }

	public void setAnimation(int animation) { state = animation; }

	public boolean isFacingRight() { return facingRight; }

	public void setFacingRight(boolean facingRight) { this.facingRight = facingRight; }

	public int getHealth() { return health; }

	public void setHealth(int health) { this.health = health; }

	public int getHeight() { return height; }

	public void setHeight(int height) { this.height = height; }

	public int getPosX() { return m_iPosX; }

	public void setPosX(int posX) { this.m_iPosX = posX; }

	public int getPosY() { return m_iPosY; }

	public void setPosY(int posY) { this.m_iPosY = posY; }

	public int getStrength() { return strength; }

	public void setStrength(int strength) { this.strength = strength; }

	public int getWidth() { return width; }

	public void setWidth(int width) { this.width = width; }

	public int getState() { return state; }

	/**
	 * Reports false after death, whatever the last cached value was.
	 */
	public boolean getNear() { return !alive ? false : bNearPlayer; }

	public boolean isNearPlayer() {
		boolean near = false;
		if (alive) {
			// The enemy counts as near within one screen width horizontally, and within one screen
			// height plus its own height vertically. Dead enemies return false and leave
			// `bNearPlayer` unchanged.
			if (Math.abs(m_iPosX - Player.getX()) < Define.SCR_WIDTH && Math.abs(m_iPosY - Player.getY()) < Define.SCR_HEIGHT + getHeight()) {
				bNearPlayer = true;
				near = true;
			} else
				bNearPlayer = false;
		}
		return near;
	}

	public void DeleteMotionWeelderData() {
		// Exceptions are ignored. Afterwards `enemySprite` is null, so `update` and `paint` must
		// not be called again.
		try {
			enemySprite.unloadPoolImage();
			enemySprite.unloadSpriteData();
			enemySprite = null;
		} catch (Exception e) {

		}
	}

	private void attackPlayer(int _strong) {
		if (state == MELEE)
			if (m_iPosX < Player.getX() + Player.getWidth() + Player.getWidth() && m_iPosX + width > Player.getX() - Player.getWidth()) {
				if (Player.getY() + Player.getHeight() > m_iPosY && Player.getY() < m_iPosY + height) {
					if (Player.getIsVulnerable())
						Player.substractLife(_strong, facingRight, false);
				}
			}
	}
}
