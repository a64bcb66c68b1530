/*
 * Steps a frame counter over a horizontal strip image according to elapsed time. updateAnimation
 * adds each delta to an accumulator and advances one frame per full frame time. In looping mode
 * the counter wraps; after resetAnimation or resetAnimationRevert it walks once in one direction
 * and then sets the end flag. drawFrame cuts the current frame's cell out of whatever image the
 * caller passes in.
 */
package com.renrolia.finalkombat2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Time-based animation over a strip image whose frames sit side by side; the image itself is
 * passed at draw time. It loops from creation; resetAnimation / resetAnimationRevert play it once
 * forwards / backwards and then it ends (isEndAnimation), stopAnimation ends it at once.
 */
public class SpriteImage
{
	private final int	m_iFrameWidth;
	private final int	m_iFrameHeight;
	private final long	m_lFrameMillis;
	private final int	m_iNumFrames;

	/**
	 * Starts at frame 0 in looping mode, because every field defaults to zero or false.
	 */
	private int			m_iFrame;
	private long		m_lMillis;
	private boolean		m_bPause;
	private boolean		m_bOnce;
	private boolean		m_bRevert;
	private boolean		m_bEnd;

	/**
	 * @param _iWidth - Width of the whole strip image
	 * @param _iHeight - Height of the strip image
	 * @param _lFrameMillis - Time each frame is shown
	 * @param _iNumFrames - Number of frames in the strip
	 */
	public SpriteImage(int _iWidth, int _iHeight, long _lFrameMillis, int _iNumFrames)
	{
		// Integer division. For example, a 300 px strip of 4 frames gives 75 px cells, and any
		// remainder columns are never drawn.
		m_iFrameWidth = _iWidth / _iNumFrames;
		m_iFrameHeight = _iHeight;
		m_lFrameMillis = _lFrameMillis;
		m_iNumFrames = _iNumFrames;
	}

	public void updateAnimation(long _lDeltaTime)
	{
		if (m_bPause || m_bEnd)
		{
			return;
		}

		m_lMillis += _lDeltaTime;
		// A large delta can advance several frames in one call. For example, with 100 ms frames
		// and a 250 ms delta, the counter steps twice and 50 ms carry over.
		while (m_lMillis >= m_lFrameMillis)
		{
			m_lMillis -= m_lFrameMillis;

			if (!m_bOnce)
			{
				m_iFrame = (m_iFrame + 1) % m_iNumFrames;
			}
			else if (!m_bRevert && m_iFrame < m_iNumFrames - 1)
			{
				m_iFrame++;
			}
			else if (m_bRevert && m_iFrame > 0)
			{
				m_iFrame--;
			}
			else
			{
				// The last frame of a single run has been shown
				m_bEnd = true;
				return;
			}
		}
	}

	public void drawFrame(Graphics _g, Image _vImage, int _iX, int _iY, int _iAnchor)
	{
		// Transform 0 is MIDP's TRANS_NONE, so frames are never flipped. The anchor applies to the
		// single frame cell, not to the whole strip.
		_g.drawRegion(_vImage, m_iFrame * m_iFrameWidth, 0, m_iFrameWidth, m_iFrameHeight, 0, _iX, _iY, _iAnchor);
	}

	public int getFrame()
	{
		return m_iFrame;
	}

	public void setFrame(int _iFrame)
	{
		// The accumulated time is kept, so the new frame may advance sooner than a full frame
		// time.
		m_iFrame = _iFrame;
	}

	public void pauseAnimation()
	{
		m_bPause = true;
	}

	public void unpauseAnimation()
	{
		m_bPause = false;
	}

	public boolean isPause()
	{
		return m_bPause;
	}

	/** Plays the frames once, first to last. */
	public void resetAnimation()
	{
		startOnce(false, 0);
	}

	/** Plays the frames once, last to first. */
	public void resetAnimationRevert()
	{
		startOnce(true, m_iNumFrames - 1);
	}

	private void startOnce(boolean _bRevert, int _iFrame)
	{
		m_bOnce = true;
		m_bRevert = _bRevert;
		m_iFrame = _iFrame;
		// Clears the leftover time so the first frame of the run is shown for a full frame time.
		m_lMillis = 0;
		m_bPause = false;
		m_bEnd = false;
	}

	/** Ends the animation now: isEndAnimation() is true until the next reset. */
	public void stopAnimation()
	{
		m_bEnd = true;
	}

	/** True once a single run (or stopAnimation) has finished; a looping animation never ends. */
	public boolean isEndAnimation()
	{
		return m_bEnd;
	}
}
