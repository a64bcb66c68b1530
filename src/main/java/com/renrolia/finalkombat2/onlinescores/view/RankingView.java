package com.renrolia.finalkombat2.onlinescores.view;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.FntManager;
import com.renrolia.finalkombat2.Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Ranking screen and player position
 * 
 */
public class RankingView {
	/** Screen center (in pixels) on the X axis*/
	private int rankPosX;
	/** Screen center (in pixels) on the Y axis*/
	private int rankPosY;
	/** Visible area of standings*/
	private int windowHeight;
	/** Total height of the table standings*/
	private int totalHeight;
	/** Height of each row in the ranking*/
	private int fileHeight;
	/** Scroll position*/
	private float modY;
	/** General counter. Used for sprite animations */
	private int frame;
	/** Image counter */
	private int imgFrame;
	/** Time between sprite changes */
	private int countTime;
	/** Player position in the ranking (starting from 1) */
	private int playerPosition;
	/** Time between sprite changes */
	private final static int DURATION_FRAME= 200;

	// ACTIONS
	public static final byte NO_ACTION = 0;
	public static final byte ACTION_UP = 1;
	public static final byte ACTION_DOWN = 2;
	public static final byte ACTION_DRAG = 3;

	/** In desp record the finger displacement */
	private float desp;
	/** In originTouchY past physical touch position */
	private int   originTouchY;

	public int getwindowHeight(){
		return windowHeight;
	}

	public int getPosX() {
		return rankPosX;
	}

	public int getPosY() {
		return rankPosY;
	}

	public RankingView (int numberFiles, int rankPosX, int rankPosY, int windowHeight, int playerPosition, int fileHeight) {
		this.rankPosX = rankPosX;
		this.rankPosY = rankPosY;
		this.fileHeight = fileHeight;
		this.windowHeight = windowHeight;
		this.playerPosition = playerPosition;
		// This is the largest scroll value: 20 rows of 30 in a 300 window give 300. Rows that all
		// fit in the window give 0, and drawScrollBar then draws no marker.
		this.totalHeight = Math.max(0, numberFiles * fileHeight - windowHeight);
		frame = 0;
		imgFrame = 0;
		countTime = 0;
	}

	public void moveToPlayer(int numberFiles) {
		// Move to player position
		int modYLastFile = totalHeight - fileHeight;
		// Integer maths: position 10 of 20 rows with modYLastFile 270 gives 135 - 150 + 15 = 0.
		// The result is not clamped until the next updateFingerMovement.
		modY = playerPosition * modYLastFile / (numberFiles) - windowHeight / 2 + fileHeight / 2;
		desp = 0.0f;
	}

	public void update(int deltaTime) {
		countTime += deltaTime;
		if(countTime > DURATION_FRAME) {
			frame++;
			countTime = 0;
		}
	}

	public void updateFingerMovement(int touchAction, int currentPointY, int iFSPMultiplicator, boolean isTouching, int iTouchFrames) {
		if ( touchAction == ACTION_DOWN ) {
			originTouchY = currentPointY;
			desp = 0;
			Main.vSP.putText("desp:"+desp,"DOWN");
		} else if ( touchAction == ACTION_DRAG ) {
			// desp holds only the distance moved since the last event, because the origin follows
			// the finger.
			desp = originTouchY - currentPointY;
			originTouchY = currentPointY;
			Main.vSP.putText("desp:"+desp,"DRAG");
		}

		// Slow down the scroll
		if (desp > 0) {
			// Each call removes a sixteenth plus 0.025, so the glide stops after a finite number
			// of calls. For example, 16 becomes 14.975.
			desp -= desp / 16 + 0.025f;
			if (desp < 0)
				desp = 0;
		} else if (desp < 0) {
			desp -= desp / 16 - 0.025f;
			if (desp > 0)
				desp = 0;
		}

		if(iTouchFrames<2)
			originTouchY = currentPointY;

		modY += desp;
		if ( modY < 0 )
			modY = 0;
		else if ( modY > totalHeight )
			modY = totalHeight;
	}

	public void drawWaiting(Graphics g, int screenWidth, int screenHeight, Image imageFrames, int numberFrames) {
		int clockWidth = imageFrames.getWidth();
		int clockHeight = imageFrames.getHeight() / numberFrames;
		g.setClip((screenWidth >> 1) - (clockWidth >> 1), (screenHeight >> 1) - (clockHeight >> 1), clockWidth, clockHeight);
		// The frames are stacked vertically. The clip shows one frame, and the image is shifted up
		// by frame index times frame height.
		g.drawImage(imageFrames, Define.SCR_WIDTH2 - (clockWidth >> 1), Define.SCR_HEIGHT2 - (clockHeight >> 1) - ((frame % numberFrames) * clockHeight), 0);
	}

	public void draw(Graphics g, String[] table, int screenWidth, int screenHeight) {
		g.setClip(0, rankPosY - windowHeight / 2 , Define.SIZEX, windowHeight);
		for ( int i = 0; i < table.length; i++ ) {
			// playerPosition counts from 1 while rows count from 0.
			if ( i == playerPosition - 1 )
				g.setColor(0x4409FF01);
			else if(Main.isModule(i))
				g.setColor(0x11FFFFFF);
			else
				g.setColor(0x22FFFFFF);
			g.fillRect(0, rankPosY - windowHeight / 2 + fileHeight * i - (int)modY, Define.SIZEX, fileHeight);
			g.setAlpha(0xFF);
			FntManager.DrawFont(g, 0 ,table[i], rankPosX, rankPosY - windowHeight / 2 + (i + 1) * fileHeight - (int)modY - fileHeight / 2, Graphics.HCENTER | Graphics.VCENTER, 0xFFFFFFFF);
		}
		g.setClip(0, 0, Define.SIZEX, Define.SIZEY);

		// Scroll bar
		drawScrollBar(g);
	}

	public void drawScrollBar(Graphics g) {
		g.setClip(0, rankPosY - windowHeight / 2 , Define.SIZEX, windowHeight);
		int sizeBar = Define.SIZEY / 86;
		int sizeMark = Define.SIZEY / 6;
		g.setColor(0x44ffffff);
		g.fillRect(Define.SIZEX - Define.SIZEX8, rankPosY - windowHeight / 2 , sizeBar, windowHeight);


		if(totalHeight > 0) {
		float mY;
		// mY ends up as min(modY, totalHeight - modY), so the marker shrinks toward either end.
		// With totalHeight 300 and modY 150, sizeMark is halved.
		if(modY < totalHeight / 2)
			mY =  ( totalHeight / 2 ) - ((totalHeight / 2) - modY);
		else
			mY =  ( totalHeight / 2 ) - (modY - (totalHeight / 2));

		sizeMark = (int)mY * sizeMark / totalHeight;
		int posMark = (int)(modY * windowHeight)/ totalHeight;
		g.setColor(0x99F40101);
		g.fillRect(Define.SIZEX - Define.SIZEX8, rankPosY - windowHeight / 2 + posMark - sizeMark / 2 - 2, sizeBar, sizeMark + 4);
		}

		g.setAlpha(255);
		g.setClip(0 ,0 , Define.SIZEX, Define.SIZEY);
	}
}
