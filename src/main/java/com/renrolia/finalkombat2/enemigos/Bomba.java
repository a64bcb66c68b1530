/*
 * A bomb the player defuses by touching it. While ACTIVE, each update animates the bomb and tests
 * for overlap with the player. On contact it becomes INACTIVE, plays a sound, increments
 * `Game.numberBombs` and records its `idRecolected` in `Game.bufferBombs` as a decimal digit.
 * Because INACTIVE bombs skip the collision test, each bomb is counted at most once. The state
 * value doubles as the animation index.
 */
package com.renrolia.finalkombat2.enemigos;

import WelderTools.WeeldSprite;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.Game;
import com.renrolia.finalkombat2.Gfx;
import com.renrolia.finalkombat2.Player;
import com.renrolia.finalkombat2.SndManager;

import javax.microedition.lcdui.Graphics;

public class Bomba {
	private int state;

	private boolean bNearPlayer;

	private final int ACTIVE;

	private final int INACTIVE;

	private int width;

	private int height;

	private int posX;

	private int posY;

	private String eBombaPngPath;

	private String eBombaAnuPath;

	private WeeldSprite eBomba;

	private int idRecolected;

	/**
	 * `_actived` picks the starting state, so a bomb can be created already defused.
	 */
	public Bomba(int _ID, int _posX, int _posY, int _idRecolected, boolean _actived) {
		state = 0;
		ACTIVE = 0;
		INACTIVE = 1;
		bNearPlayer = false;
		eBombaPngPath = "/bomba.png";
		eBombaAnuPath = "/bomba.anu";
		width = Define.TILE_SIZE_X;
		height = Define.TILE_SIZE_Y;
		if (_actived)
			state = ACTIVE;
		else
			state = INACTIVE;
		bNearPlayer = false;
		posX = _posX;
		// Since the height is exactly one tile, this leaves `posY` equal to `_posY`.
		posY = _posY - height + Define.TILE_SIZE_Y;

		// Weelder sprite creation
		eBomba = new WeeldSprite(_ID, new String[] { eBombaPngPath, "/fx_02.png" }, eBombaAnuPath, _posX, _posY, Gfx.totalWeeldSprite);
		eBomba.loadPoolImage();
		eBomba.setAnimation(state, true);
		idRecolected = _idRecolected;
	}

	public void updateIA() {
		// 0 = ACTIVE, 1 = INACTIVE
		switch (state) {
		// The literals 0 and 1 must stay equal to ACTIVE and INACTIVE as set in the constructor.
		case 0:
			eBomba.update();
			isCollision();
			if (eBomba.getAnimation() != ACTIVE)
				eBomba.setAnimation(ACTIVE, true);
			break;
		case 1:
			if (eBomba.getAnimation() != INACTIVE)
				eBomba.setAnimation(INACTIVE, true);
			break;
		}
	}

	public void paint(Graphics g) {
		// Draws from the horizontal centre and bottom edge, shifted down by
		// `Define.BOX_MORE_DOWN`.
		eBomba.setDrawPosition(posX + (width >> 1) - Game.getScrollX(), posY + height - Game.getScrollY() + Define.BOX_MORE_DOWN);
		eBomba.drawFrame(g);
	}

	// GETTER & SETTER ---------------------------

	public int getAnimation() { return state; }

	public void setAnimation(int animation) { state = animation; }

	public int getHeight() { return height; }

	public void setHeight(int height) { this.height = height; }

	public int getPosX() { return posX; }

	public void setPosX(int posX) { this.posX = posX; }

	public int getPosY() { return posY; }

	public void setPosY(int posY) { this.posY = posY; }

	public int getWidth() { return width; }

	public void setWidth(int width) { this.width = width; }

	public int getState() { return state; }

	public boolean getNear() { return bNearPlayer; }

	public boolean isNearPlayer() {
		boolean near = true;
		// Uses the same screen-sized window as the enemies. The flag read by `getNear` is
		// refreshed only by this call.
		if (Math.abs(posX - Player.getX()) < Define.SCR_WIDTH && Math.abs(posY - Player.getY()) < Define.SCR_HEIGHT + getHeight()) {
			bNearPlayer = true;
		} else {
			bNearPlayer = false;
			near = false;
		}
		return near;
	}

	public void isCollision() {
		if (Game.colision(posX, posY, width, height, Player.getX(), Player.getY(), Player.getWidth(), Player.getHeight())) {
			state = INACTIVE;
			SndManager.PlayFX(SndManager.FX_GAME_DESARMAR_BOMBA);
			Game.numberBombs++;
			saveBombs();
		}
	}

	public void DeleteMotionWeelderData() {
		// Errors are swallowed. `eBomba` becomes null, so later `updateIA` or `paint` calls would
		// fail.
		try {
			eBomba.unloadPoolImage();
			eBomba.unloadSpriteData();
			eBomba = null;
		} catch (Exception e) {

		}
	}

	/**
	 * Ids 0 to 3 add 1000, 100, 10 or 1 on top of a base of 10000, which replaces a zero buffer.
	 * For example, 0 with id 2 gives 10010, and then id 0 gives 11010. Other ids leave the value
	 * unchanged.
	 */
	private int getIdPosition(int _id, int _numBombsLevel) {
		int numBomb = _numBombsLevel;
		if (numBomb == 0)
			numBomb = 10000;
		switch (_id) {
		case 0:
			numBomb += 1000;
			break;
		case 1:
			numBomb += 100;
			break;
		case 2:
			numBomb += 10;
			break;
		case 3:
			numBomb += 1;
			break;
		}

		return numBomb;
	}

	private void saveBombs() {
		Game.bufferBombs = getIdPosition(idRecolected, Game.bufferBombs);
	}

}
