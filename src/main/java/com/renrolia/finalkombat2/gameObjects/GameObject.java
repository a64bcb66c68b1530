package com.renrolia.finalkombat2.gameObjects;

import android.graphics.Rect;

/**
 * Basic game object class
 * 
 */
public abstract class GameObject {
	/** x position*/
	protected int m_iPosX;
	/** y position*/
	protected int m_iPosY;
	/** object width*/
	protected int m_iWidth;
	/** object height*/
	protected int m_iHeight;
	/** object collision rectangle*/
	protected Rect ms_vCollisionRect;


}
