/*
 * An enemy projectile that runs in one of two modes. A horizontal bullet moves a fixed `speed` per
 * update and stops at walls. An aimed bullet fixes an angle toward the player on its first update
 * and travels along it in fixed point, scaled by frame time. The owner sets position, direction
 * and `alive`, after which the bullet handles its own damage. It is switched off when it leaves
 * the screen horizontally, hits the player, or meets the player's magic attack.
 */
package com.renrolia.finalkombat2.enemigos;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Main;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.tool.Math2D;

import javax.microedition.lcdui.Graphics;

public class Bullet {

	private int posX;

	private int posY;

	private int bufferPosX;

	private int bufferPosY;

	private boolean alive;

	private boolean direction;

	private final int speed;

	private final int width;

	private final int height;

	private final boolean leftAndRight;

	private final boolean bigBullet;

	private int angle;

	public Bullet(int _posX, int _posY, boolean _leftAndRight, boolean _bigBullet) {
		leftAndRight = _leftAndRight;
		posX = _posX;
		posY = _posY;
		alive = false;
		bigBullet = _bigBullet;
		// Horizontal bullets move three quarters of the player's speed per update; with
		// `SPEED_PLAYER` 8, that is 8 - 2 = 6. Aimed bullets use 30 times that, because their step
		// is scaled by `deltaTime >> 10`.
		if (_leftAndRight) speed = Define.SPEED_PLAYER - (Define.SPEED_PLAYER / 4);
		else speed = (Define.SPEED_PLAYER - (Define.SPEED_PLAYER / 4)) * 30;
		width = Define.TILE_SIZE_X >> 2;
		height = (Define.TILE_SIZE_Y >> 1) + (Define.TILE_SIZE_Y >> 3);
		angle = 0;
	}

	// UPDATE & PAINT

	public void update() {
		if (alive) {
			if (leftAndRight) {
				if (direction)
					posX += speed;
				else
					posX -= speed;
				// The wall check uses half the bullet's height.
				if (Game.chechWallBullet(direction, posX, posY, width, height >> 1)) {
					alive = false;
				}
			} else {
				// An angle of 0 means "not yet aimed". The aim point is a sixteenth of the
				// player's height below its Y when crouching, and a quarter below otherwise.
				if (angle == 0) {
					if (Player.getAnimation() == Player.ANIM_CROUCH)
						angle = Math2D.getAngle360(posX, posY, Player.getX(), Player.getY() + (Player.getHeight() >> 4));
					else
						angle = Math2D.getAngle360(posX, posY, Player.getX(), Player.getY() + (Player.getHeight() >> 2));
				}
				// Movement is accumulated in 12-bit fixed point. The buffers are cleared when the
				// bullet dies.
				bufferPosX += Math2D.cos(angle) * (speed * Main.deltaTime >> 10);
				bufferPosY += Math2D.sin(angle) * (speed * Main.deltaTime >> 10);
				// The buffers are never reduced by the amount already applied. Each update
				// therefore adds the whole running total, and the step grows over the bullet's
				// flight.
				posX += (bufferPosX >> 12);
				posY -= (bufferPosY >> 12);
			}
			// The bullet dies once it is more than `SCR_WIDTH2` beyond either side of the visible
			// area. Resetting the angle lets the next launch aim again.
			if ((posX - Game.getScrollX() > Define.SCR_WIDTH + Define.SCR_WIDTH2) || (posX - Game.getScrollX() < (-Define.SCR_WIDTH2))) {
				bufferPosX = 0;
				bufferPosY = 0;
				angle = 0;
				alive = false;
			}

			if (CollidesWithPlayer()) {
				if (Player.getAnimation() != Player.ANIM_MAGIC_ATTACK) {
					// Any hit costs 20 life. Only the last flag differs, depending on whether the
					// player is crouching.
					if (Player.isCrouch) Player.substractLife(20, direction, false);
					else Player.substractLife(20, direction, true);
				}
				bufferPosX = 0;
				bufferPosY = 0;
				angle = 0;
				alive = false;
			}

			// Past frame 16 of the magic attack, bullets ahead of the player within its vertical
			// span are cancelled without causing damage.
			if (Player.getAnimation() == Player.ANIM_MAGIC_ATTACK && ((Player.getOrientation() && Player.getX() < posX) || (!Player.getOrientation() && Player.getX() > posX))
					&& posY >= Player.getY() && posY <= Player.getY() + Player.getHeight() && Player.getFrame() > 16) {
				bufferPosX = 0;
				bufferPosY = 0;
				angle = 0;
				alive = false;
			}
		}
	}

	public void paint(Graphics g) {
		if (bigBullet) g.drawImage(Gfx.bulletBig, posX - Game.getScrollX(), posY - Game.getScrollY(), Graphics.HCENTER | Graphics.VCENTER);
		else g.drawImage(Gfx.bulletSmall, posX - Game.getScrollX(), posY - Game.getScrollY(), Graphics.HCENTER | Graphics.VCENTER);
	}

	// GETTER & SETTER -------------------------------------------------

	public int getPosX() {
		return posX;
	}

	public void setPosX(int posX) {
		this.posX = posX;
	}

	public int getPosY() {
		return posY;
	}

	public void setPosY(int posY) {
		this.posY = posY;
	}

	public boolean isDirection() {
		return direction;
	}

	public void setDirection(boolean direction) {
		this.direction = direction;
	}

	public boolean isAlive() {
		return alive;
	}

	public void setAlive(boolean alive) {
		this.alive = alive;
	}

	private boolean CollidesWithPlayer() {
		boolean collides = true;

		// Collision needs the bullet within half a player width of the player's X and a living
		// player. While the player jumps, the lowest quarter of its height does not count.
		if (!Player.isDead() && posX < Player.getX() + (Player.getWidth() >> 1) && posX > Player.getX() - (Player.getWidth() >> 1)) {
			if (Player.isPlayerJumping()) {
				if (posY < Player.getY() || posY > Player.getY() + Player.getHeight() - (Player.getHeight() >> 2)) collides = false;
			} else {
				if (posY < Player.getY() || posY > Player.getY() + Player.getHeight()) collides = false;

			}
		} else collides = false;

		return collides;
	}
}
