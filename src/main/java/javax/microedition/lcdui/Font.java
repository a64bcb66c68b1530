/*
 * Provides the MIDP Font for the port, wrapping an anti-aliased Android Paint. getFont builds a
 * new Font on each call, and Graphics reads the paint through the package-private getPaint.
 */
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.Settings;

/**
 * MIDP Font backed by an Android Paint with the device's default typeface. The game only uses it
 * for the debug trace (Graphics.drawString); its own text goes through FntManager.
 */
public class Font {
	public static final int FACE_PROPORTIONAL = 64;
	public static final int STYLE_PLAIN = 0;
	public static final int SIZE_SMALL = 8;

	private final Paint m_vPaint;

	private Font(int _iPixelSize) {
		m_vPaint = new Paint();
		m_vPaint.setAntiAlias(true);
		m_vPaint.setTypeface(Typeface.DEFAULT);
		m_vPaint.setTextSize(_iPixelSize);
	}

	/** Plain proportional font; the small size is 1/30 of the screen height (16 px at 480). */
	public static Font getFont(int _iFace, int _iStyle, int _iSize) {
		// Face, style and size are all ignored. Every call returns the same size, derived from the
		// current screen height.
		return new Font(Settings.getHeight() / 30);
	}

	/** Line height in pixels. */
	public int getHeight() {
		Paint.FontMetricsInt vMetrics = m_vPaint.getFontMetricsInt();
		// Android's ascent is negative, so subtracting it gives the full height from the top of
		// the ascent to the bottom of the descent.
		return vMetrics.descent - vMetrics.ascent;
	}

	Paint getPaint() {
		return m_vPaint;
	}
}
