package com.renrolia.finalkombat2.points;

import com.renrolia.finalkombat2.Define;
import com.renrolia.finalkombat2.SndManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Handles the combos
 * 
 */
public class ComboManager {
	public enum ComboStates {
		ST_COMING,
		ST_SHOWING,
		ST_CLOSING,
		ST_NONE;
	};

	private ComboStates comboState  = ComboStates.ST_NONE;
	/** Time window in which the hits must happen to make a combo */
	public static final long TIME_FOR_COMBO = 1800;
	/** Duration maximum for the animation of the combination should be displayed on the screen*/
	public static final long TIME_SHOW_COMBO = 1200;
	/** Time the combination was displayed on the screen so far*/
	private long comboDurationShow;
	/** Time of the first kill of the current combo*/
	private long timeOfFirstDead;
	/** Text Image that appears on the screen when the combination is displayed*/
	private Image imgCombo;
	/** Image what is being drawn when displayed combos*/
	private Image imgTextCombo;
	/** control position on the X axis that the text combination*/
	private float modComboX;
	/** control position on the Y axis that the text combination*/
	private float modComboY;
	/** Number of combos so far */
	public int comboCount;
	/** Number of hits so far */
	public int hitCount;
	/** Number of hits to make a combo*/
	private static final int NUMBER_DEADS_FOR_COMBO = 3;

	public ComboManager(Image combo, Image textCombo) {
		imgCombo = combo;
		imgTextCombo = textCombo;
		comboCount = 0;
	}

	/**
	 * Add a blow and see if you need to perform a combination
	 */
	void addHit() {
		// This uses wall-clock time, not deltaTime, so time spent paused counts against the combo
		// window.
		long currentTime = System.currentTimeMillis();
		if ( hitCount == 0 )
			timeOfFirstDead = currentTime;
		// Cummulative number of hits
		hitCount++;
		// Check if the blows were in the right timing
		if ( currentTime - timeOfFirstDead < TIME_FOR_COMBO  ) {
			if ( hitCount >= NUMBER_DEADS_FOR_COMBO ) {
				hitCount = 0;
				modComboY = imgCombo.getHeight();
				modComboX = Define.SIZEX2;
				SndManager.PlayFX(SndManager.FX_GAME_ALERT);
				comboState = ComboStates.ST_COMING;
				comboCount++;
			}
		} else {
			hitCount = 1;
			timeOfFirstDead = currentTime;
		}
	}

	void updateComboShow(long deltaTime) {
		switch(comboState) {
		case ST_COMING:
			// Each update moves a quarter of the rest plus 1, so the text reaches 0 in finite
			// steps. modComboX shrinks in proportion from SIZEX2.
			modComboY -= (modComboY / 4) + 1;
			modComboX = ((modComboY * Define.SIZEX2 ) / imgCombo.getHeight());
			if(modComboY <= 0) {
				modComboY = 0;
				modComboX = 0;
				comboDurationShow = 0;
				comboState = ComboStates.ST_SHOWING;
			}
			break;
		case ST_SHOWING:
			if(comboDurationShow < TIME_SHOW_COMBO) {
				comboDurationShow += deltaTime;
			} else {
				comboState = ComboStates.ST_CLOSING;
			}
			break;
		case ST_CLOSING:
			// modComboY starts here at 0, so the closing relies on SCR_MIDLE / 64 being above 0.
			modComboY += (modComboY / 4) + Define.SCR_MIDLE / 64;
			modComboX = ((modComboY * Define.SIZEX2) / imgCombo.getHeight());
			if(modComboY >= imgCombo.getHeight())
				comboState = ComboStates.ST_NONE;
			break;
		}

	}

	void drawComboShow(Graphics g) {
		if(comboState != ComboStates.ST_NONE) {
			int comboOffsetX = imgCombo.getWidth() >> 3;
			// Anchor 36 is BOTTOM | LEFT and 40 is BOTTOM | RIGHT.
			g.drawImage(imgCombo, Define.SIZEX2 - comboOffsetX, Define.SCR_HEIGHT + (int) modComboY, 36);
			g.drawImage(imgTextCombo, Define.SIZEX2 + comboOffsetX - (int) modComboX , Define.SCR_HEIGHT, 40);
		}
	}
}
