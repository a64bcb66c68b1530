/*
 * Frame numbers are turned into a source rectangle only in paint, which hands all the drawing to
 * Graphics.drawRegion with the current transform. getWidth and getHeight report the size after
 * that transform, matching the swap that drawRegion makes for turned frames.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * MIDP Sprite: equal frames cut from one image, numbered row by row, drawn with their top-left
 * corner at the sprite position and with one of the eight TRANS_* transforms.
 */
public class Sprite {
	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR_ROT90 = 7;

	private final Image m_vImage;
	private final int m_iFrameWidth;
	private final int m_iFrameHeight;
	private final int m_iColumns;
	private final int m_iNumFrames;
	private int m_iFrame;
	private int m_iX;
	private int m_iY;
	private int m_iTransform = TRANS_NONE;

	public Sprite(Image _vImage, int _iFrameWidth, int _iFrameHeight) {
		m_vImage = _vImage;
		m_iFrameWidth = _iFrameWidth;
		m_iFrameHeight = _iFrameHeight;
		// Partial frames at the right or bottom edge are dropped: a 100x64 image cut into 32x32
		// frames has 3 columns, 2 rows and 6 frames. If a frame is larger than the image, the
		// count is 0, and nextFrame and paint divide by zero.
		m_iColumns = _vImage.getWidth() / _iFrameWidth;
		m_iNumFrames = m_iColumns * (_vImage.getHeight() / _iFrameHeight);
	}

	public void setFrame(int _iFrame) {
		m_iFrame = _iFrame;
	}

	/** Next frame, back to the first after the last. */
	public void nextFrame() {
		m_iFrame = (m_iFrame + 1) % m_iNumFrames;
	}

	public void setPosition(int _iX, int _iY) {
		m_iX = _iX;
		m_iY = _iY;
	}

	public void setTransform(int _iTransform) {
		m_iTransform = _iTransform;
	}

	/** Width of the transformed frame. */
	public int getWidth() {
		// Transforms 4 and up include a quarter turn, so the frame's sides swap.
		return (m_iTransform >= TRANS_MIRROR_ROT270) ? m_iFrameHeight : m_iFrameWidth;
	}

	/** Height of the transformed frame. */
	public int getHeight() {
		return (m_iTransform >= TRANS_MIRROR_ROT270) ? m_iFrameWidth : m_iFrameHeight;
	}

	public void paint(Graphics _g) {
		// Frame 4 of that 3-column sheet is column 1, row 1, so its source is (32, 32). The TOP |
		// LEFT anchor puts the transformed frame's corner at the position, and the Graphics'
		// current image scale still applies.
		_g.drawRegion(m_vImage, (m_iFrame % m_iColumns) * m_iFrameWidth, (m_iFrame / m_iColumns) * m_iFrameHeight,
				m_iFrameWidth, m_iFrameHeight, m_iTransform, m_iX, m_iY, Graphics.TOP | Graphics.LEFT);
	}
}
