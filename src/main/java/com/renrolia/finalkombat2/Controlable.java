/*
 * Contract for parts driven by init, timed update, draw and finish check.
 */
package com.renrolia.finalkombat2;

import javax.microedition.lcdui.Graphics;

public interface Controlable
{
	void init();
        void update(long a_ElapsedTime);
        void draw(Graphics g);
        boolean isFinish();
}
